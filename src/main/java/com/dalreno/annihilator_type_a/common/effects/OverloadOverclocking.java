/*
 * Tracks per-player overload stacks on the server and turns them into combat effects. Stacks live
 * in the static STACKS map keyed by UUID, are mirrored into the player's persistent data under
 * STACKS_NBT, and are pushed to the client as OverloadStacksPayload, which the client stores
 * through syncClientStacks. The damage Pre handler scales a player's outgoing damage by the
 * current stacks. The Post handler adds stacks and calls ArcFlash.tryTrigger. The per-tick handler
 * raises effect levels from access overrides, refreshes the attack-speed modifier, drains health
 * and counts time at full stacks toward detonate. Login, logout and server-stop handlers keep the
 * map and the persisted value in step.
 */
package com.dalreno.annihilator_type_a.common.effects;

import com.dalreno.annihilator_type_a.common.access.AccessOverrideHandler;
import com.dalreno.annihilator_type_a.damage.ModDamageTypes;
import com.dalreno.annihilator_type_a.network.OverloadStacksPayload;
import com.dalreno.annihilator_type_a.registry.ATAEffects;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.core.Holder;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.LivingDamageEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.server.ServerStoppingEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;
import net.neoforged.neoforge.network.PacketDistributor;

import org.joml.Vector3f;

@EventBusSubscriber(modid = "annihilator_type_a")
public class OverloadOverclocking extends MobEffect {
    /**
     * Stack cap at effect levels 1 and 3 and above.
     */
    public static final int MAX_STACKS = 10;
    /**
     * Stack cap at level 2, which is below both the health-drain threshold of 7 and the detonation
     * threshold of 10, so only level 1 can reach them.
     */
    public static final int TIER2_MAX_STACKS = 6;
    /**
     * Ticks at 10 stacks needed before a detonation, about 10 seconds at the normal 20 ticks per
     * second.
     */
    public static final int TEN_STACK_TICKS = 200;
    /**
     * The drain fires on ticks where the player's tickCount is a multiple of this, not counted
     * from when the effect started.
     */
    private static final int HEALTH_DRAIN_INTERVAL = 100;
    /**
     * Fraction of max health lost per drain; at 20 max health that is 0.2 true damage.
     */
    private static final double HEALTH_DRAIN_PERCENT = 0.01D;
    /**
     * Recoil fraction of max health; enemies take twice this, so at 20 max health the player takes
     * 2 and each enemy takes 4.
     */
    private static final double DETONATION_SELF_PERCENT = 0.10D;
    /**
     * Added to every side of the player's bounding box, so the hit area is a box, not a sphere.
     */
    private static final double DETONATION_RADIUS = 5.0D;
    /**
     * Fixed id that lets updateAttackSpeed find, replace and remove its single modifier.
     */
    private static final ResourceLocation ATTACK_SPEED_ID = ResourceLocation.fromNamespaceAndPath("annihilator_type_a", "overload_attack_speed");
    private static final DustParticleOptions OVERLOAD_DUST = new DustParticleOptions(new Vector3f(1.0F, 0.35F, 0.1F), 0.65F);
    /**
     * Per-player detonation counters; an entry is created on the first tick the player holds the
     * effect.
     */
    private static final Map<UUID, PlayerState> STATES = new HashMap<>();
    /**
     * Server-side stack count for each player; setStacks and logout also write it to persistent
     * data so it can be restored.
     */
    private static final Map<UUID, Integer> STACKS = new HashMap<>();
    private static final String STACKS_NBT = "AnnihilatorOverloadStacks";

    // Client-side copy of the local player's stacks, set through syncClientStacks.
    private static int clientStacks;

    public OverloadOverclocking(MobEffectCategory category, int color) {
        super(category, color);
    }

    /** Returns the entity's current stacks, clamped to 0 and its max stacks. */
    public static int getStacks(LivingEntity entity) {
        // Without the effect the answer is 0 even if STACKS still holds a stale value.
        if (entity == null || !entity.hasEffect(ATAEffects.OVERLOAD_OVERCLOCKING)) return 0;

        int raw;
        if (entity.level().isClientSide()) {
            raw = clientStacks;
        } else if (entity instanceof ServerPlayer player) {
            // Read persistent data on first access so stacks survive server restart.
            raw = STACKS.computeIfAbsent(player.getUUID(), id -> player.getPersistentData().getInt(STACKS_NBT));
        } else {
            // Only server players carry stacks; other server-side entities always read 0.
            raw = 0;
        }
        // Clamping on read means a stored 10 reads as 6 once the level rises to 2, without the
        // stored value being rewritten.
        return Mth.clamp(raw, 0, getMaxStacks(entity));
    }

    /** Only meaningful on the client. */
    public static void syncClientStacks(int stacks) {
        clientStacks = stacks;
    }

    /**
     * Returns the amplifier+1 of the OVERLOAD_OVERCLOCKING effect on this entity.
     * Returns 1 if the entity is null or lacks the effect.
     */
    public static int getLevel(LivingEntity entity) {
        // The default of 1 makes getMaxStacks return MAX_STACKS for a null entity or one without
        // the effect.
        if (entity == null) return 1;
        MobEffectInstance eff = entity.getEffect(ATAEffects.OVERLOAD_OVERCLOCKING);
        return eff == null ? 1 : eff.getAmplifier() + 1;
    }

    /** Alias for {@link #getLevel}. */
    public static int getTier(LivingEntity entity) {
        return getLevel(entity);
    }

    /**
     * Max tracker-stacks possible at the entity's current effect level.
     *   Level 1: 10
     *   Level 2: 6
     *   Level 3+: 10
     */
    public static int getMaxStacks(LivingEntity entity) {
        int lvl = getLevel(entity);
        if (lvl >= 3) return MAX_STACKS;
        if (lvl >= 2) return TIER2_MAX_STACKS;
        return MAX_STACKS;
    }

    public static boolean hasOverload(LivingEntity entity) {
        return entity.hasEffect(ATAEffects.OVERLOAD_OVERCLOCKING);
    }

    public static void setStacks(ServerPlayer player, int stacks) {
        // Stacks can only exist while the effect is active.
        if (!player.hasEffect(ATAEffects.OVERLOAD_OVERCLOCKING)) return;

        // For example, 9 requested at level 2 is stored as 6, and negative values become 0.
        int clamped = Mth.clamp(stacks, 0, getMaxStacks(player));
        STACKS.put(player.getUUID(), clamped);
        player.getPersistentData().putInt(STACKS_NBT, clamped);
        updateAttackSpeed(player, clamped);
        // The client copy is resent on every call, even when the value did not change.
        PacketDistributor.sendToPlayer(player, new OverloadStacksPayload(clamped));
    }

    public static boolean consumeStack(ServerPlayer player, int amount) {
        return consumeStack(player, amount, false);
    }

    /**
     * Consume stacks. At tier 2, regular stack consumption becomes sticky
     * (returns true without decrementing) unless {@code bypassTier2} is true.
     *
     * @return true if a stack requirement was "met" (either consumed or sticky-absorbed)
     *         false if no stacks were available to consume.
     */
    public static boolean consumeStack(ServerPlayer player, int amount, boolean bypassTier2) {
        // The tier check comes after this, so at tier 2 and above a player with 0 stacks still
        // gets false.
        int stacks = getStacks(player);
        if (stacks <= 0) return false;
        if (getTier(player) >= 2 && !bypassTier2) {
            // Tier 2: requirement "met" but no actual consumption.
            return true;
        }
        // Over-consumption bottoms out at 0 and still counts as met; 3 stacks with amount 5 leaves
        // 0 and returns true.
        setStacks(player, Math.max(0, stacks - amount));
        return true;
    }

    /**
     * HIGH priority applies the multiplier before listeners at normal priority see the amount.
     */
    @SubscribeEvent(priority = EventPriority.HIGH)
    public static void onLivingDamagePre(LivingDamageEvent.Pre event) {
        if (!(event.getSource().getEntity() instanceof Player player)) return;
        // Our own internal damage is never amplified by stacks.
        if (com.dalreno.annihilator_type_a.common.effects.OverloadDamage
                .isInternal(event.getSource())) return;

        int stacks = getStacks(player);
        // Adds 3% per stack: 10 stacks multiply damage by 1.3, and the level-2 cap of 6 multiplies
        // it by 1.18.
        if (stacks > 0) event.setNewDamage(event.getNewDamage() * (1.0F + 0.03F * stacks));
    }

    @SubscribeEvent
    public static void onLivingDamagePost(LivingDamageEvent.Post event) {
        // Stacks build on the attacking player; internal damage never feeds them.
        if (!(event.getSource().getEntity() instanceof ServerPlayer player)) return;
        if (com.dalreno.annihilator_type_a.common.effects.OverloadDamage
                .isInternal(event.getSource())) return;
        // Hits fully absorbed to 0 damage, or made after the attacker died, give no stacks and no
        // Arc Flash.
        if (event.getNewDamage() <= 0 || !player.isAlive()) return;

        int stacks = getStacks(player);
        // A hit whose direct entity is the player, such as melee, gives 2; hits through another
        // entity, such as a projectile, give 1.
        int gain = event.getSource().getDirectEntity() == player ? 2 : 1;
        int maxStacks = getMaxStacks(player);
        // For example, 9 stacks at level 1 plus a melee gain of 2 gives min(10, 11) = 10; at the
        // cap nothing is written, but ArcFlash still runs.
        if (stacks < maxStacks) {
            setStacks(player, Math.min(maxStacks, stacks + gain));
        }
        // Trigger Arc Flash alongside stack gain.
        ArcFlash.tryTrigger(player, event.getEntity(), event.getNewDamage());
    }

    @SubscribeEvent
    public static void onPlayerTick(PlayerTickEvent.Post event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;

        MobEffectInstance overload = player.getEffect(ATAEffects.OVERLOAD_OVERCLOCKING);
        // Runs every tick for any player without the effect, so the packet is sent only when a
        // positive count was cached, which keeps idle players from getting a packet each tick.
        if (overload == null || !player.isAlive()) {
            STATES.remove(player.getUUID());
            Integer old = STACKS.remove(player.getUUID());
            boolean hadStacks = old != null && old > 0;
            player.getPersistentData().remove(STACKS_NBT);
            removeAttackSpeed(player);
            if (hadStacks) PacketDistributor.sendToPlayer(player, new OverloadStacksPayload(0));
            return;
        }

        // Raise effect levels according to the access overrides unlocked for this kit.
        boolean kitDone = com.dalreno.annihilator_type_a.common.access.AccessOverrideHandler
                .isPerfect(player, "dragonsurvival:overload_overclocking");

        // A perfect kit raises the effect to amplifier 2 (level 3, which ends drain and
        // detonation); override 0 or 1 alone raises it to amplifier 1 (level 2).
        if (kitDone || com.dalreno.annihilator_type_a.common.access.AccessOverrideHandler
                .hasOverride(player, "dragonsurvival:overload_overclocking", 0)
                || com.dalreno.annihilator_type_a.common.access.AccessOverrideHandler
                .hasOverride(player, "dragonsurvival:overload_overclocking", 1)) {
            upgradeEffect(player, ATAEffects.OVERLOAD_OVERCLOCKING, kitDone ? 2 : 1);
        }
        // Override 1 also upgrades Arc Flash, override 2 Overload Backlash and override 3
        // Overclock Shield; upgradeEffect does nothing if the player lacks that effect.
        if (kitDone || com.dalreno.annihilator_type_a.common.access.AccessOverrideHandler
                .hasOverride(player, "dragonsurvival:overload_overclocking", 1)) {
            upgradeEffect(player, ATAEffects.ARC_FLASH,
                    kitDone ? 2 : 1);
        }
        if (kitDone || com.dalreno.annihilator_type_a.common.access.AccessOverrideHandler
                .hasOverride(player, "dragonsurvival:overload_overclocking", 2)) {
            upgradeEffect(player, ATAEffects.OVERLOAD_BACKLASH,
                    kitDone ? 2 : 1);
        }
        if (kitDone || com.dalreno.annihilator_type_a.common.access.AccessOverrideHandler
                .hasOverride(player, "dragonsurvival:overload_overclocking", 3)) {
            upgradeEffect(player, ATAEffects.OVERCLOCK_SHIELD,
                    kitDone ? 2 : 1);
        }

        // Read after the upgrades so the clamp uses the level just set.
        int stacks = getStacks(player);
        // Called every tick to restore the transient modifier; it returns early when the amount is
        // already right.
        updateAttackSpeed(player, stacks);

        // Health drain: only applies below level 3.
        if (getLevel(player) < 3 && stacks >= 7) {
            if (player.tickCount % HEALTH_DRAIN_INTERVAL == 0) {
                OverloadDamage.dealTrueDamage(player, player.getMaxHealth() * (float) HEALTH_DRAIN_PERCENT);
                // A drain that kills the player stops the tick here, before the detonation
                // counter.
                if (!player.isAlive()) return;
            }
        }

        PlayerState state = STATES.computeIfAbsent(player.getUUID(), id -> new PlayerState());
        // Below level 3, holding 10 stacks for TEN_STACK_TICKS triggers a detonation.
        if (getLevel(player) < 3 && stacks >= 10) {
            // The counter is not cleared when stacks drop below 10; only a detonation or removal
            // of the STATES entry resets it.
            state.tenStackTicks++;
            if (state.tenStackTicks >= TEN_STACK_TICKS) {
                // Reset before detonate so the next detonation needs another full TEN_STACK_TICKS.
                state.tenStackTicks = 0;
                detonate(player);
            }
        }
    }

    /**
     * Raise the effect's amplifier to a target, keeping its duration and display
     * flags. No-op if the effect is absent or already at least that amplifier.
     */
    private static void upgradeEffect(ServerPlayer player, Holder<MobEffect> holder, int targetAmp) {
        MobEffectInstance cur = player.getEffect(holder);
        if (cur == null || cur.getAmplifier() >= targetAmp) return;
        int dur = cur.getDuration();

        // The instance is rebuilt with the new amplifier; the duration floor of 1 keeps an
        // instance that has run out from being re-added with zero length.
        player.removeEffect(holder);
        player.addEffect(new MobEffectInstance(holder, Math.max(1, dur),
                targetAmp, cur.isAmbient(), cur.isVisible(), cur.showIcon()));
    }

    /**
     * Runs the effects, clears stacks, hits nearby enemies and then deals recoil to the player, in
     * that order.
     */
    private static void detonate(ServerPlayer player) {
        ServerLevel level = player.serverLevel();
        float selfDamage = player.getMaxHealth() * (float) DETONATION_SELF_PERCENT;
        Vec3 pos = player.position();
        AABB area = player.getBoundingBox().inflate(DETONATION_RADIUS);

        level.sendParticles(ParticleTypes.EXPLOSION_EMITTER, pos.x, pos.y + 0.8D, pos.z, 1, 0.0D, 0.0D, 0.0D, 0.0D);
        level.sendParticles(ParticleTypes.ELECTRIC_SPARK, pos.x, pos.y + 0.8D, pos.z, 80, 2.4D, 1.2D, 2.4D, 0.35D);
        level.sendParticles(ParticleTypes.END_ROD, pos.x, pos.y + 0.8D, pos.z, 30, 1.8D, 1.0D, 1.8D, 0.15D);
        level.sendParticles(OVERLOAD_DUST, pos.x, pos.y + 0.8D, pos.z, 45, 2.6D, 1.2D, 2.6D, 0.10D);
        level.playSound(null, pos.x, pos.y, pos.z, SoundEvents.GENERIC_EXPLODE.value(), SoundSource.PLAYERS, 1.4F, 0.75F);

        // Stacks are zeroed before the enemy hits, so onLivingDamagePre reads 0 stacks and adds no
        // multiplier to the detonation damage.
        setStacks(player, 0);

        Optional<Holder.Reference<DamageType>> overloadType =
                level.registryAccess().registryOrThrow(Registries.DAMAGE_TYPE).getHolder(ModDamageTypes.OVERLOAD_DETONATION);
        // Fall back to vanilla player_attack if the damage type isn't registered.
        DamageSource detonationSource = overloadType
                .map(holder -> new DamageSource(holder, player))
                .orElseGet(() -> level.damageSources().playerAttack(player));
        float aoeDamage = selfDamage * 2.0F;
        // Only Enemy mobs other than the player are hit; other players and passive mobs are left
        // out.
        for (LivingEntity target : level.getEntitiesOfClass(LivingEntity.class, area,
                entity -> entity != player && entity.isAlive() && entity instanceof Enemy)) {
            target.hurt(detonationSource, aoeDamage);
        }

        // Recoil is dealt as true damage.
        OverloadDamage.dealTrueDamage(player, selfDamage);
        level.sendParticles(ParticleTypes.CRIT, pos.x, pos.y + 1.0D, pos.z, 20, 1.2D, 0.8D, 1.2D, 0.2D);
    }

    private static void updateAttackSpeed(ServerPlayer player, int stacks) {
        AttributeInstance attribute = player.getAttribute(Attributes.ATTACK_SPEED);
        if (attribute == null) return;

        AttributeModifier existing = attribute.getModifier(ATTACK_SPEED_ID);
        // 5% per stack with ADD_MULTIPLIED_TOTAL, so 10 stacks give 1.5 times attack speed and 6
        // give 1.3 times.
        double target = 0.05D * stacks;
        if (target <= 0.0D) {
            if (existing != null) attribute.removeModifier(existing);
            return;
        }
        // A match within 1e-6 skips the remove and add that would otherwise happen on every tick.
        if (existing != null && Math.abs(existing.amount() - target) <= 1.0E-6D) return;
        if (existing != null) attribute.removeModifier(existing);

        // A transient modifier is not saved with the player, so after a reload the tick handler
        // adds it again.
        attribute.addTransientModifier(new AttributeModifier(ATTACK_SPEED_ID, target, AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL));
    }

    private static void removeAttackSpeed(ServerPlayer player) {
        AttributeInstance attribute = player.getAttribute(Attributes.ATTACK_SPEED);
        if (attribute == null) return;
        AttributeModifier existing = attribute.getModifier(ATTACK_SPEED_ID);
        if (existing != null) attribute.removeModifier(existing);
    }

    @SubscribeEvent
    public static void onPlayerLoggedIn(PlayerEvent.PlayerLoggedInEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        // A missing key reads as 0, so a player who never had stacks is cached and synced as 0.
        int stacks = player.getPersistentData().getInt(STACKS_NBT);
        STACKS.put(player.getUUID(), stacks);
        // Sync actual stacks so the overlay shows correctly from the first frame.
        PacketDistributor.sendToPlayer(player, new OverloadStacksPayload(stacks));
    }

    @SubscribeEvent
    public static void onPlayerLoggedOut(PlayerEvent.PlayerLoggedOutEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            // Writes the cached count back before the entry is dropped, so the next login or
            // getStacks call restores it.
            Integer stacks = STACKS.remove(player.getUUID());
            if (stacks != null) {
                player.getPersistentData().putInt(STACKS_NBT, stacks);
            }
        }
        // Detonation progress and the Arc Flash cooldown are cleared for any logging-out player,
        // not only server players.
        STATES.remove(event.getEntity().getUUID());
        com.dalreno.annihilator_type_a.common.effects.ArcFlash.clearCooldown(event.getEntity().getUUID());
    }

    @SubscribeEvent
    public static void onServerStopping(ServerStoppingEvent event) {
        // Persisted values are left alone; STACKS refills from persistent data on the next login
        // or getStacks call.
        STATES.clear();
        STACKS.clear();
        com.dalreno.annihilator_type_a.common.effects.ArcFlash.clearAll();
    }

    /**
     * Mutable per-player holder for the detonation counter, kept in STATES.
     */
    private static final class PlayerState {
        private int tenStackTicks;
    }
}
