/*
 * Alters the annihilator breath for players who hold override slots on it, through damage events
 * and a per-tick server loop. Slot 0 scales breath damage. Slot 1 heals the caster from damage
 * dealt. Slot 2 stacks a mark on targets that detonates later. Slot 3 adds a movement slow and the
 * lossless effect while breathing. A perfect state lets several slot effects apply on one hit and
 * skips the cooldown, duration cap, slow and mark reduction. Three static maps carry state between
 * handlers: heal windows per caster, marks per target, and pre-armour damage per target. They are
 * cleared on server stop, and a player's windows and owned marks are dropped at logout.
 */
package com.dalreno.annihilator_type_a.common.access;

import com.dalreno.annihilator_type_a.damage.ModDamageTypes;
import com.dalreno.annihilator_type_a.registry.ATAEffects;
import com.dalreno.annihilator_type_a.util.DragonMagic;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.Holder;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.LivingDamageEvent;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.server.ServerStoppingEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

@EventBusSubscriber(modid = "annihilator_type_a")
public final class AccessOverrideBreathHandler {

    private static final ResourceLocation BREATH_ID = ResourceLocation.fromNamespaceAndPath(
        "dragonsurvival",
        "annihilator_type_a_breath"
    );
    /**
     * Skill key used for override lookups; BREATH_ID is the same id as a ResourceLocation for the
     * ability-data calls.
     */
    private static final String BREATH_SKILL = "dragonsurvival:annihilator_type_a_breath";
    /**
     * Keyed by caster UUID. Each entry records when the current heal window began and how much it
     * has healed.
     */
    private static final Map<UUID, RegenState> REGEN = new HashMap<>();
    /**
     * Keyed by target UUID, so a target carries at most one mark. A hit from a different caster
     * replaces the old owner's mark and resets its stacks and stored damage.
     */
    private static final Map<UUID, EntropyMark> ENTROPY = new HashMap<>();
    /**
     * Keyed by target UUID. Filled on incoming damage and taken out by onDamagePost when applying
     * a mark.
     */
    private static final Map<UUID, Float> PRE_ARMOR_DAMAGE = new HashMap<>();
    private static final ResourceLocation LOSSLESS_SLOW_ID = ResourceLocation.fromNamespaceAndPath(
        "annihilator_type_a",
        "breath_lossless_slow"
    );

    private AccessOverrideBreathHandler() {
    }

    /**
     * LOW priority runs after normal-priority listeners, so the recorded amount includes their
     * changes but not armour reduction.
     */
    @SubscribeEvent(priority = EventPriority.LOW)
    public static void onIncomingDamage(LivingIncomingDamageEvent event) {
        if (!event.getSource().is(ModDamageTypes.ANNIHILATOR_BREATH)) return;
        if (!(event.getSource().getEntity() instanceof ServerPlayer player)) return;
        // Only mark detonation (slot 2) needs the pre-armour figure. When slot 0 is also held, its
        // multiplier is applied here too, so the mark stores the boosted amount.
        if (!AccessOverrideHandler.hasOverride(player, BREATH_SKILL, 2)) return;
        float preReduction = event.getAmount();
        if (AccessOverrideHandler.hasOverride(player, BREATH_SKILL, 0)) {
            int level = DragonMagic.abilityLevel(player, BREATH_ID);
            preReduction *= AccessOverrideBreathValues.damageMultiplier(player, level);
        }
        PRE_ARMOR_DAMAGE.put(event.getEntity().getUUID(), preReduction);
    }

    @SubscribeEvent(priority = EventPriority.HIGH)
    public static void onDamagePre(LivingDamageEvent.Pre event) {
        if (!event.getSource().is(ModDamageTypes.ANNIHILATOR_BREATH)) return;
        if (!(event.getSource().getEntity() instanceof ServerPlayer player)) return;
        boolean specialization = AccessOverrideHandler.hasOverride(player, BREATH_SKILL, 0);
        boolean markDetonation = AccessOverrideHandler.hasOverride(player, BREATH_SKILL, 2);
        boolean perfect = AccessOverrideHandler.isPerfect(player, BREATH_SKILL);
        // Example: specialization with multiplier 1.5 plus a non-perfect mark reduction of 0.3
        // gives 1 + 0.5 - 0.3 = 1.2. The factor is clamped at 0, so the damage never turns
        // negative.
        if (!specialization && !markDetonation) return;
        int level = DragonMagic.abilityLevel(player, BREATH_ID);
        float multiplier = 1F;
        if (specialization) {
            multiplier += AccessOverrideBreathValues.damageMultiplier(player, level) - 1F;
        }
        if (markDetonation && !perfect) {
            multiplier -= AccessOverrideBreathValues.markDamageReduction(player);
        }
        event.setNewDamage(event.getNewDamage() * Math.max(0F, multiplier));
    }

    @SubscribeEvent
    public static void onDamagePost(LivingDamageEvent.Post event) {
        if (!event.getSource().is(ModDamageTypes.ANNIHILATOR_BREATH)) return;
        if (!(event.getSource().getEntity() instanceof ServerPlayer player)) return;
        LivingEntity target = event.getEntity();
        boolean perfect = AccessOverrideHandler.isPerfect(player, BREATH_SKILL);
        // Checks run slot 2, then slot 1, then slot 0, then the armour-break roll. Without
        // perfect, the first held slot ends the handler, so armour break rolls only when none of
        // those slots is held or the caster is perfect.
        if (AccessOverrideHandler.hasOverride(player, BREATH_SKILL, 2)) {
            if (target.isAlive() && !target.isDeadOrDying()) {
                // Prefer the damage recorded before armour reduction; fall back to the final damage.
                Float pre = PRE_ARMOR_DAMAGE.remove(target.getUUID());
                float preArmor = pre != null ? pre : event.getNewDamage();
                applyEntropy(player, target, preArmor);
            }
            if (!perfect) return;
        }
        if (AccessOverrideHandler.hasOverride(player, BREATH_SKILL, 1)) {
            if (target.isAlive() && !target.isDeadOrDying()) healFromBreath(player, event.getNewDamage());
            if (!perfect) return;
        }
        if (AccessOverrideHandler.hasOverride(player, BREATH_SKILL, 0) && !perfect) return;
        if (!target.isAlive() || target.isDeadOrDying()) return;
        float chance = AccessOverrideBreathValues.armorBreakChance(player);
        // nextFloat lies in [0,1). A chance of 0.25 debuffs about one hit in four; a chance of 1
        // or more debuffs every hit.
        if (chance <= 0F || target.getRandom().nextFloat() >= chance) return;
        target.addEffect(new MobEffectInstance(
            ATAEffects.ATADebuffStack,
            AccessOverrideBreathValues.armorBreakDuration(player),
            AccessOverrideBreathValues.armorBreakAmplifier(player),
            false,
            true
        ));
    }

    public static boolean isRegenCooldown(ServerPlayer player) {
        return player.hasEffect(ATAEffects.BREATH_REGEN_COOLDOWN);
    }

    @SubscribeEvent
    public static void onServerTick(ServerTickEvent.Post event) {
        // Overworld game time is the clock for every heal window and mark delay, whatever
        // dimension the player is in.
        long now = event.getServer().overworld().getGameTime();
        for (ServerPlayer player : event.getServer().getPlayerList().getPlayers()) {
            updateLosslessSlow(player);
            // Without slot 1, the heal window is dropped, and a raw breath cooldown above zero is
            // zeroed and synced.
            if (!AccessOverrideHandler.hasOverride(player, BREATH_SKILL, 1)) {
                REGEN.remove(player.getUUID());
                if (DragonMagic.abilityCooldownRaw(player, BREATH_ID) > 0) {
                    DragonMagic.setAbilityCooldownRaw(player, BREATH_ID, 0);
                    DragonMagic.syncMagicData(player);
                }
                continue;
            }
            int current = DragonMagic.abilityCurrentTick(player, BREATH_ID);
            RegenState state = REGEN.get(player.getUUID());
            boolean perfect = AccessOverrideHandler.isPerfect(player, BREATH_SKILL);
            // The breath is not running. If a window was open the cast has just ended, so a
            // non-perfect caster gets the regen cooldown and the ability is force-stopped.
            if (current <= 0) {
                if (state != null) {
                    if (!perfect) {
                        startRegenCooldown(player);
                        DragonMagic.forceStopAbility(player, BREATH_ID, 0);
                    }
                    REGEN.remove(player.getUUID());
                }
                continue;
            }
            // With slot 3 and without perfect, tracking starts only after losslessCastTime ticks
            // of casting; otherwise it starts on the first tick.
            int castTime = perfect
                ? 1
                : AccessOverrideHandler.hasOverride(player, BREATH_SKILL, 3)
                    ? AccessOverrideBreathValues.losslessCastTime(player)
                    : 1;
            if (current < castTime) continue;
            if (state == null) {
                REGEN.put(player.getUUID(), new RegenState(now, 0F));
            } else if (!perfect && now - state.startedAt >= AccessOverrideBreathValues.maxDuration(player)) {
                startRegenCooldown(player);
                DragonMagic.forceStopAbility(player, BREATH_ID, 0);
                REGEN.remove(player.getUUID());
            }
        }
        tickEntropy(event.getServer(), now);
    }

    private static void applyEntropy(ServerPlayer player, LivingEntity target, float damage) {
        long now = player.level().getGameTime();
        EntropyMark old = ENTROPY.get(target.getUUID());
        // Stacks and stored damage carry over only from a mark owned by the same caster. Example
        // with a cap of 3 and pre-armour hits of 10, 12 and 8: the mark goes to 1 stack with 10,
        // then 2 with 22, and the third hit detonates with 30.
        int stacks = old != null && old.owner.equals(player.getUUID()) ? old.stacks + 1 : 1;
        float stored = (old != null && old.owner.equals(player.getUUID()) ? old.storedDamage : 0F)
            + Math.max(0F, damage);
        // Clamped to at least 1, so a cap of zero or less detonates on the first hit.
        int max = Math.max(1, AccessOverrideBreathValues.markMaxStacks(player));
        if (stacks >= max) {
            // Reaching the stack cap detonates the mark at once.
            ENTROPY.remove(target.getUUID());
            detonateEntropy(player, target, stored);
            return;
        }
        ENTROPY.put(
            target.getUUID(),
            new EntropyMark(player.getUUID(), stacks, stored, -1L, target.level().dimension())
        );
    }

    private static void updateLosslessSlow(ServerPlayer player) {
        var attribute = player.getAttribute(Attributes.MOVEMENT_SPEED);
        if (attribute == null) return;
        // Slot 3's slow and effect apply only while the breath is running.
        boolean active = AccessOverrideHandler.hasOverride(player, BREATH_SKILL, 3)
            && DragonMagic.abilityCurrentTick(player, BREATH_ID) > 0;
        boolean perfect = AccessOverrideHandler.isPerfect(player, BREATH_SKILL);
        var existing = attribute.getModifier(LOSSLESS_SLOW_ID);
        if (!active) {
            if (existing != null) attribute.removeModifier(existing);
            player.removeEffect(ATAEffects.BREATH_LOSSLESS);
            return;
        }
        // Re-applied for 10 ticks on each tick while the mana cost is zero or less, so it lapses
        // soon after the condition ends. The flags hide its particles and icon.
        if (AccessOverrideBreathValues.losslessManaCost(player) <= 0F) {
            player.addEffect(new MobEffectInstance(
                ATAEffects.BREATH_LOSSLESS,
                10,
                0,
                false,
                false,
                false
            ));
        } else {
            player.removeEffect(ATAEffects.BREATH_LOSSLESS);
        }
        if (perfect) {
            if (existing != null) attribute.removeModifier(existing);
            return;
        }
        // Added once and kept. Its amount is read only at this moment, so a change in
        // losslessMoveSpeed applies only after the breath stops and starts again.
        if (existing == null) {
            attribute.addTransientModifier(new AttributeModifier(
                LOSSLESS_SLOW_ID,
                AccessOverrideBreathValues.losslessMoveSpeed(player),
                AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL
            ));
        }
    }

    private static void tickEntropy(MinecraftServer server, long now) {
        Iterator<Map.Entry<UUID, EntropyMark>> iterator = ENTROPY.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<UUID, EntropyMark> entry = iterator.next();
            EntropyMark mark = entry.getValue();
            ServerPlayer owner = server.getPlayerList().getPlayer(mark.owner);
            ServerLevel level = server.getLevel(mark.dimension);
            // An offline owner or unloaded dimension leaves the mark as it is, with its timer not
            // advanced.
            if (owner == null || level == null) {
                continue;
            }
            if (!(level.getEntity(entry.getKey()) instanceof LivingEntity target) || !target.isAlive()) {
                iterator.remove();
                continue;
            }
            int current = DragonMagic.abilityCurrentTick(owner, BREATH_ID);
            // While the owner is still breathing the timer is reset, so the delay counts from the
            // end of the last cast.
            if (current > 0) {
                mark.dueAt = -1L;
                continue;
            }
            if (mark.dueAt < 0L) {
                // Example: a delay of 20 set at tick 500 detonates on the first tick at or after
                // 520.
                mark.dueAt = now + AccessOverrideBreathValues.markDelayAfterEnd(owner);
            }
            if (now >= mark.dueAt) {
                // Removed through the iterator, the only way to drop an entry during this loop.
                iterator.remove();
                detonateEntropy(owner, target, mark.storedDamage);
            }
        }
    }

    private static void detonateEntropy(ServerPlayer player, LivingEntity target, float storedDamage) {
        // Example: 30 stored damage at a ratio of 0.5 deals 15. A zero or negative result skips
        // both the hit and the effects.
        float damage = storedDamage * AccessOverrideBreathValues.markDamageRatio(player);
        if (damage <= 0F) return;
        try {
            Holder<DamageType> holder = target.level().registryAccess()
                .registryOrThrow(Registries.DAMAGE_TYPE)
                .getHolderOrThrow(ModDamageTypes.ENTROPY_DETONATION);
            // This source's type is not the breath type, so the breath handlers above ignore the
            // hit and it adds no new mark. The caster is both the direct and the causing entity.
            target.hurt(new DamageSource(holder, player, player), damage);
            if (target.level() instanceof ServerLevel serverLevel) {
                Vec3 centre = target.getBoundingBox().getCenter();
                serverLevel.sendParticles(
                    ParticleTypes.EXPLOSION,
                    centre.x,
                    centre.y,
                    centre.z,
                    1,
                    0D,
                    0D,
                    0D,
                    0D
                );
                serverLevel.sendParticles(
                    ParticleTypes.DRAGON_BREATH,
                    centre.x,
                    centre.y,
                    centre.z,
                    24,
                    0.8D,
                    0.8D,
                    0.8D,
                    0.08D
                );
                serverLevel.playSound(
                    null,
                    centre.x,
                    centre.y,
                    centre.z,
                    SoundEvents.GENERIC_EXPLODE.value(),
                    SoundSource.PLAYERS,
                    1F,
                    1.2F
                );
            }
        } catch (Throwable ignored) {
            // If the damage type cannot be resolved, the detonation is skipped.
        }
    }

    private static void healFromBreath(ServerPlayer player, float damage) {
        if (damage <= 0F) return;
        long now = player.level().getGameTime();
        // Creates the window if the tick loop has not, for instance before the cast-time threshold
        // is reached.
        RegenState state = REGEN.computeIfAbsent(player.getUUID(), id -> new RegenState(now, 0F));
        // Example: max health 40 and maxHealRatio 0.25 cap healing at 10 per window. With
        // healRatio 0.2, a 30-damage hit heals 6 and the next heals at most 4.
        float cap = player.getMaxHealth() * AccessOverrideBreathValues.maxHealRatio(player);
        if (cap <= 0F || state.healed >= cap) return;
        float heal = Math.min(damage * AccessOverrideBreathValues.healRatio(player), cap - state.healed);
        if (heal <= 0F) return;
        player.heal(heal);
        state.healed += heal;
    }

    @SubscribeEvent
    public static void onLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        REGEN.remove(event.getEntity().getUUID());
        // Marks are keyed by target, so the leaving player's marks are found by owner.
        ENTROPY.entrySet().removeIf(entry -> entry.getValue().owner.equals(event.getEntity().getUUID()));
    }

    @SubscribeEvent
    public static void onServerStopping(ServerStoppingEvent event) {
        // Static maps outlive a single server within one process, so all state is emptied here.
        AccessOverrideBreathValues.clear();
        REGEN.clear();
        ENTROPY.clear();
        PRE_ARMOR_DAMAGE.clear();
    }

    private static void startRegenCooldown(ServerPlayer player) {
        int ticks = AccessOverrideBreathValues.cooldown(player);
        // A zero or negative cooldown applies no effect; isRegenCooldown checks only whether the
        // effect is present.
        if (ticks <= 0) return;
        player.addEffect(new MobEffectInstance(
            ATAEffects.BREATH_REGEN_COOLDOWN,
            ticks,
            0,
            false,
            true,
            true
        ));
    }

    /**
     * One heal window. healed grows in place while startedAt is fixed at creation.
     */
    private static final class RegenState {
        private final long startedAt;
        private float healed;

        private RegenState(long startedAt, float healed) {
            this.startedAt = startedAt;
            this.healed = healed;
        }
    }

    /**
     * Fixed except dueAt, which tickEntropy updates in place. A new hit replaces the whole mark
     * with dueAt back at -1.
     */
    private static final class EntropyMark {
        private final UUID owner;
        private final int stacks;
        private final float storedDamage;
        private final ResourceKey<Level> dimension;
        private long dueAt;

        private EntropyMark(
            UUID owner,
            int stacks,
            float storedDamage,
            long dueAt,
            ResourceKey<Level> dimension
        ) {
            this.owner = owner;
            this.stacks = stacks;
            this.storedDamage = storedDamage;
            this.dueAt = dueAt;
            this.dimension = dimension;
        }
    }
}
