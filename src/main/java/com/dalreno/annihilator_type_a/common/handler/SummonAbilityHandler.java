/*
 * Runs the server-side lifecycle of two kinds of owned summon: a single GN001 companion and a ring
 * of miniature UAVs. Each server tick, a one-shot summon effect on a player is turned into spawned
 * entities, with the skill level read from the effect's amplifier. Every few ticks, players who
 * are no longer the Annihilator species lose their summons, and the owner's lifetime effects are
 * kept in step with the summons still alive. Spawned entity UUIDs are kept per owner in two static
 * maps that discardSummons, logout and server stop empty. SummonInteractionHandler calls
 * onSummonDismissed after removing a single unit.
 */
package com.dalreno.annihilator_type_a.common.handler;

import com.dalreno.annihilator_type_a.common.DragonSpecies;
import com.dalreno.annihilator_type_a.common.access.AccessOverrideHandler;
import com.dalreno.annihilator_type_a.common.access.AccessOverrideUavValues;
import com.dalreno.annihilator_type_a.entity.ModEntities;
import com.dalreno.annihilator_type_a.entity.custom.Gn001Entity;
import com.dalreno.annihilator_type_a.entity.custom.MiniatureUAVEntity;
import com.dalreno.annihilator_type_a.registry.ATAEffects;
import com.dalreno.annihilator_type_a.util.DragonMagic;
import com.dalreno.annihilator_type_a.util.OwnerSize;
import com.dalreno.annihilator_type_a.util.SummonedUnit;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.server.ServerStoppingEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

import org.jetbrains.annotations.Nullable;

@EventBusSubscriber(modid = "annihilator_type_a")
public final class SummonAbilityHandler {

    /**
     * Kind tag that SummonedUnit.mark writes onto each GN001 and that onSummonDismissed matches;
     * it is also the path of the GN001 ability ID.
     */
    public static final String KIND_GN001 = "gn001";

    public static final String KIND_UAV = "miniature_uav";

    /**
     * In ticks, so 6000 is five minutes at 20 ticks per second; used for both the unit's mark and
     * the owner's lifetime effect.
     */
    private static final int GN001_LIFETIME = 6000;

    /**
     * UAV lifetime is base + per-level × (level − 1), so level 1 gives 1200 ticks and level 3
     * gives 1200 + 1200 × 2 = 3600.
     */
    private static final int UAV_LIFETIME_BASE = 1200;

    private static final int UAV_LIFETIME_PER_LEVEL = 1200;

    /**
     * The species check runs only on ticks where the player's tickCount is a multiple of this
     * value.
     */
    private static final int SPECIES_CHECK_INTERVAL = 10;

    /**
     * Ability IDs passed to DragonMagic to look up the count and attribute scaling for each summon
     * kind.
     */
    private static final ResourceLocation GN001_ABILITY =
            ResourceLocation.fromNamespaceAndPath("dragonsurvival", KIND_GN001);

    private static final ResourceLocation UAV_ABILITY =
            ResourceLocation.fromNamespaceAndPath("dragonsurvival", KIND_UAV);

    /**
     * Maps owner UUID to the UUIDs of that owner's spawned GN001s; track adds entries, and
     * discardSummons, onLoggedOut and onServerStopping remove them.
     */
    private static final Map<UUID, List<UUID>> GN001_SUMMONS = new HashMap<>();

    private static final Map<UUID, List<UUID>> UAV_SUMMONS = new HashMap<>();

    private SummonAbilityHandler() {}

    @SubscribeEvent
    public static void onServerTick(ServerTickEvent.Post event) {
        MinecraftServer server = event.getServer();

        for (ServerPlayer player : server.getPlayerList().getPlayers()) {
            MobEffectInstance summonEffect = player.getEffect(ATAEffects.GN001_SUMMON);
            if (summonEffect != null) {
                // The amplifier is zero-based, so amplifier 0 means skill level 1.
                int skillLevel = summonEffect.getAmplifier() + 1;
                // The request effect is removed before summoning, which makes it one-shot; while
                // it remained, each tick would summon again.
                player.removeEffect(ATAEffects.GN001_SUMMON);
                summonGn001(player, skillLevel);
            }

            MobEffectInstance uavEffect = player.getEffect(ATAEffects.MINIATURE_UAV_SUMMON);
            if (uavEffect != null) {
                int skillLevel = uavEffect.getAmplifier() + 1;
                player.removeEffect(ATAEffects.MINIATURE_UAV_SUMMON);
                summonUavs(player, skillLevel);
            }

            // A player who has stopped being an Annihilator loses both summon kinds and both
            // lifetime effects, checked every 10 ticks.
            if (player.tickCount % SPECIES_CHECK_INTERVAL == 0 && !DragonSpecies.isAnnihilator(player)) {
                discardSummons(player, GN001_SUMMONS, Gn001Entity.class);
                discardSummons(player, UAV_SUMMONS, MiniatureUAVEntity.class);
                player.removeEffect(ATAEffects.GN001_LIFETIME);
                player.removeEffect(ATAEffects.MINIATURE_UAV_LIFETIME);
            }

            // Once a second, the GN001 lifetime effect is dropped when no live owned GN001 remains
            // within the search box, and the UAV effect is recomputed from the drones that are
            // left.
            if (player.tickCount % 20 == 0) {
                if (player.hasEffect(ATAEffects.GN001_LIFETIME)
                        && !hasSummon(player, Gn001Entity.class, null)) {
                    player.removeEffect(ATAEffects.GN001_LIFETIME);
                }

                if (player.hasEffect(ATAEffects.MINIATURE_UAV_LIFETIME)) {
                    updateUavLifetime(player, null);
                }
            }

            // Runs every tick for every player; it adds, refreshes or removes the per-drone skill
            // damage modifier.
            updateUavSkillBonus(player);
        }
    }

    private static void summonGn001(ServerPlayer player, int skillLevel) {
        ServerLevel level = player.serverLevel();
        // The previous GN001 is discarded first, so a new summon replaces the old one rather than
        // adding to it.
        discardSummons(player, GN001_SUMMONS, Gn001Entity.class);

        // If creation fails, nothing spawns, although the earlier GN001 has already been
        // discarded.
        Gn001Entity gn001 = ModEntities.GN001.get().create(level);
        if (gn001 == null) {
            return;
        }

        // Spawns three blocks ahead of the player's horizontal facing, at ground level.
        Vec3 spawn = findSpawn(player, 3.0, 0.0, false, gn001);
        gn001.moveTo(spawn.x, spawn.y, spawn.z, player.getYRot(), 0.0F);
        gn001.setOwnerUUID(player.getUUID());
        gn001.setTame(true, true);
        applyGn001Scales(gn001, skillLevel, player);
        // Marked before joining the level, so the entity already carries its owner, kind and
        // lifetime when it is added.
        SummonedUnit.mark(gn001, player, KIND_GN001, GN001_LIFETIME);

        // A rejected entity is not tracked, and no lifetime effect, particles or sound follow.
        if (!level.addFreshEntity(gn001)) {
            return;
        }

        track(player, GN001_SUMMONS, gn001);
        // The hidden effect (not ambient, no particles, no icon) mirrors the unit's lifetime on
        // the owner.
        player.addEffect(new MobEffectInstance(ATAEffects.GN001_LIFETIME, GN001_LIFETIME, 0, false, false, false));
        summonEffects(level, spawn, true);
    }

    private static void summonUavs(ServerPlayer player, int skillLevel) {
        ServerLevel level = player.serverLevel();
        discardSummons(player, UAV_SUMMONS, MiniatureUAVEntity.class);

        int baseCount = DragonMagic.summonMaxCount(player, UAV_ABILITY, skillLevel, 1);
        // With the override checked under 2, the drone count comes from AccessOverrideUavValues
        // (perfect or normal) instead of the DragonMagic base count.
        boolean largerOverride = AccessOverrideHandler.hasOverride(player, "dragonsurvival:" + KIND_UAV, 2);
        boolean perfectOverride = AccessOverrideHandler.isPerfect(player, "dragonsurvival:" + KIND_UAV);
        int count = largerOverride
                ? (perfectOverride
                        ? AccessOverrideUavValues.largerPerfectCount(player)
                        : AccessOverrideUavValues.largerCount(player))
                : baseCount;
        // Under that override, each base drone beyond the first becomes a stat bonus on every
        // drone; for example, a baseCount of 4 gives extraCount 3, and without the override it is
        // 0.
        int extraCount = largerOverride ? Math.max(0, baseCount - 1) : 0;
        int lifetime = UAV_LIFETIME_BASE + UAV_LIFETIME_PER_LEVEL * Math.max(0, skillLevel - 1);
        boolean anySummoned = false;
        int aliveCount = 0;

        for (int index = 0; index < count; index++) {
            MiniatureUAVEntity uav = ModEntities.MINIATUREUAV.get().create(level);
            if (uav == null) {
                continue;
            }

            // Drones are spaced evenly on a circle of radius 2.6, with cos as forward and sin as
            // sideways; for a count of 4 they sit ahead, to one side, behind and to the other
            // side. A count of 0 never enters the loop, so no division by zero happens.
            double angle = index * (Math.PI * 2.0 / count);
            Vec3 spawn = findSpawn(player, Math.cos(angle) * 2.6, Math.sin(angle) * 2.6, true, uav);
            uav.moveTo(spawn.x, spawn.y, spawn.z, player.getYRot(), 0.0F);
            uav.setOwnerUUID(player.getUUID());
            uav.setTame(true, true);
            applyUavScales(uav, skillLevel, player, extraCount);
            SummonedUnit.mark(uav, player, KIND_UAV, lifetime);

            // Only drones the level accepted are tracked and counted toward aliveCount.
            if (level.addFreshEntity(uav)) {
                track(player, UAV_SUMMONS, uav);
                anySummoned = true;
                aliveCount++;
            }
        }

        if (anySummoned) {
            // The amplifier packs the max count in the high bits and the current count minus one in the low four bits.
            int maxCount = Math.min(8, Math.max(1, count));
            int packedCount = Math.min(aliveCount, maxCount);
            // Example: 5 drones with 5 alive gives (5 << 4) | 4 = 84; a count of 12 is capped to
            // 8, giving (8 << 4) | 7 = 135.
            int packedAmplifier = (maxCount << 4) | (Math.max(1, packedCount) - 1);

            // Removing first makes the new duration and amplifier replace the old instance instead
            // of being merged with it.
            player.removeEffect(ATAEffects.MINIATURE_UAV_LIFETIME);
            player.addEffect(new MobEffectInstance(
                    ATAEffects.MINIATURE_UAV_LIFETIME, lifetime, packedAmplifier, false, false, false));
        }

        // The particles and sound play even if no drone was spawned.
        Vec3 center = player.position().add(0.0, 2.0, 0.0);
        level.sendParticles(ParticleTypes.PORTAL, center.x, center.y, center.z, 30, 1.2, 0.8, 1.2, 0.15);
        level.playSound(null, center.x, center.y, center.z,
                SoundEvents.ENDERMAN_TELEPORT, SoundSource.PLAYERS, 0.7F, 1.4F);
    }

    /**
     * The big burst uses 45 end-rod particles and the small one 20; electric sparks use half as
     * many, 22 or 10.
     */
    private static void summonEffects(ServerLevel level, Vec3 position, boolean big) {
        int count = big ? 45 : 20;
        level.sendParticles(ParticleTypes.END_ROD, position.x, position.y + 1.0, position.z,
                count, 0.7, 1.0, 0.7, 0.05);
        level.sendParticles(ParticleTypes.ELECTRIC_SPARK, position.x, position.y + 0.8, position.z,
                count / 2, 0.6, 0.8, 0.6, 0.08);
        level.playSound(null, position.x, position.y, position.z,
                SoundEvents.BEACON_ACTIVATE, SoundSource.PLAYERS, 0.7F, 1.55F);
    }

    /**
     * Returns a point `forward` blocks along the player's horizontal facing and `side` blocks to
     * its right, lifted until the mob fits. The mob's position is changed as a side effect, and
     * callers then move it to the returned point.
     */
    private static Vec3 findSpawn(ServerPlayer player, double forward, double side,
                                  boolean flying, Mob mob) {
        Vec3 look = player.getLookAngle();
        Vec3 horizontal = new Vec3(look.x, 0.0, look.z);
        // When looking straight up or down the horizontal vector is near zero and cannot be
        // normalized, so +z is used as the facing instead.
        if (horizontal.lengthSqr() < 0.0001) {
            horizontal = new Vec3(0.0, 0.0, 1.0);
        }

        horizontal = horizontal.normalize();
        // Rotates the facing by 90 degrees in the XZ plane to get the right-hand direction.
        Vec3 right = new Vec3(-horizontal.z, 0.0, horizontal.x);
        double x = player.getX() + horizontal.x * forward + right.x * side;
        double z = player.getZ() + horizontal.z * forward + right.z * side;
        double y = player.getY();

        if (flying) {
            // Flying units go 2.2 blocks above the player's feet, with no ground search.
            y += 2.2;
        } else {
            BlockPos.MutableBlockPos columnPos = BlockPos.containing(x, player.getY(), z).mutable();
            // Ground units are raised to the first free block at or above the player's feet in
            // that column, so a roof or cave ceiling is not taken for the ground, and never placed
            // below the player.
            while (player.level().getBlockState(columnPos).blocksMotion()) {
                columnPos.move(0, 1, 0);
            }
            y = Math.max(y, columnPos.getY());
        }

        mob.setPos(x, y, z);

        // Raises the point one block at a time, up to six times, until the mob's box is
        // collision-free; if it still collides after that, the last position is returned as it is.
        for (int attempt = 0; attempt < 6 && !player.level().noCollision(mob); attempt++) {
            y += 1.0;
            mob.setPos(x, y, z);
        }

        return new Vec3(x, y, z);
    }

    private static void applyGn001Scales(LivingEntity entity, int skillLevel, ServerPlayer player) {
        DragonMagic.applySummonAttributeScales(player, GN001_ABILITY, skillLevel, entity);
        // Health is filled after scaling so the unit starts at its new maximum.
        entity.setHealth(entity.getMaxHealth());
    }

    /**
     * DragonMagic scaling comes first, then the self-destruct modifiers (override under 0), then
     * the larger-drone bonus. Health is filled last so it reflects every max-health modifier.
     */
    private static void applyUavScales(LivingEntity entity, int skillLevel, ServerPlayer player, int extraCount) {
        DragonMagic.applySummonAttributeScales(player, UAV_ABILITY, skillLevel, entity);

        if (AccessOverrideHandler.hasOverride(player, "dragonsurvival:" + KIND_UAV, 0)) {
            applyUavSelfDestructScales(entity, player);
        }

        if (extraCount > 0) {
            applyLargerUavScales(entity, player, extraCount);
        }

        entity.setHealth(entity.getMaxHealth());
    }

    /**
     * Each ratio is multiplied by extraCount; for example, a ratio of 0.25 with extraCount 3 adds
     * 0.75, and ADD_MULTIPLIED_TOTAL then scales the final value by 1.75.
     */
    private static void applyLargerUavScales(LivingEntity entity, ServerPlayer player, int extraCount) {
        applyMultiplied(entity, Attributes.ATTACK_DAMAGE,
                "uav_larger_attack", AccessOverrideUavValues.extraAttackRatio(player) * extraCount);
        applyMultiplied(entity, Attributes.MAX_HEALTH,
                "uav_larger_health", AccessOverrideUavValues.extraHealthRatio(player) * extraCount);
        applyMultiplied(entity, Attributes.ARMOR,
                "uav_larger_armor", AccessOverrideUavValues.extraArmorRatio(player) * extraCount);

        if (entity instanceof MiniatureUAVEntity uav) {
            uav.setSizeMultiplier(AccessOverrideUavValues.largerSizeMultiplier(player));
        }
    }

    private static void applyMultiplied(LivingEntity entity,
                                        Holder<Attribute> attribute, String path, float amount) {
        // Zero or negative amounts add nothing, so a ratio of 0 leaves the attribute untouched.
        if (amount <= 0.0F) {
            return;
        }

        AttributeInstance instance = entity.getAttribute(attribute);
        if (instance == null) {
            return;
        }

        ResourceLocation id = ResourceLocation.fromNamespaceAndPath("annihilator_type_a", path);
        // An attribute instance holds one modifier per ID, so an existing one is removed before
        // the new amount is added.
        if (instance.getModifier(id) != null) {
            instance.removeModifier(id);
        }

        instance.addPermanentModifier(new AttributeModifier(
                id, amount, AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL));
    }

    /**
     * Attack is lowered by the clamped reduction unless the perfect override holds; for example, a
     * reduction of 0.4 gives ×0.6. Max health gains the clamped bonus. Each modifier is added only
     * when absent, so repeated calls do not stack.
     */
    private static void applyUavSelfDestructScales(LivingEntity entity, ServerPlayer player) {
        boolean perfectOverride = AccessOverrideHandler.isPerfect(player, "dragonsurvival:" + KIND_UAV);
        AttributeInstance attack = entity.getAttribute(Attributes.ATTACK_DAMAGE);

        if (attack != null && !perfectOverride) {
            ResourceLocation id = ResourceLocation.fromNamespaceAndPath("annihilator_type_a", "uav_self_destruct_attack");
            if (attack.getModifier(id) == null) {
                attack.addPermanentModifier(new AttributeModifier(
                        id,
                        -Math.max(0.0F, AccessOverrideUavValues.attackReduction(player)),
                        AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL));
            }
        }

        AttributeInstance maxHealth = entity.getAttribute(Attributes.MAX_HEALTH);
        if (maxHealth != null) {
            ResourceLocation id = ResourceLocation.fromNamespaceAndPath("annihilator_type_a", "uav_self_destruct_health");
            if (maxHealth.getModifier(id) == null) {
                maxHealth.addPermanentModifier(new AttributeModifier(
                        id,
                        Math.max(0.0F, AccessOverrideUavValues.healthBonus(player)),
                        AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL));
            }
        }
    }

    private static void track(ServerPlayer player, Map<UUID, List<UUID>> tracked, Entity entity) {
        // The owner's list is created on their first summon and then appended to.
        tracked.computeIfAbsent(player.getUUID(), ignored -> new ArrayList<>()).add(entity.getUUID());
    }

    /**
     * Works in two passes. Tracked IDs are looked up in every level, because a summon may be in
     * another dimension. A 128-block sweep of the player's current level then catches owned
     * entities of the type that the map does not list. The map entry is removed first, so nothing
     * stays tracked for this owner afterwards.
     */
    private static <T extends TamableAnimal> void discardSummons(ServerPlayer player,
                                                                 Map<UUID, List<UUID>> tracked,
                                                                 Class<T> type) {
        List<UUID> ids = tracked.remove(player.getUUID());
        MinecraftServer server = player.getServer();

        if (ids != null && server != null) {
            for (UUID id : ids) {
                for (ServerLevel level : server.getAllLevels()) {
                    Entity entity = level.getEntity(id);
                    if (entity != null) {
                        entity.discard();
                        // A UUID matches at most one entity on the server, so the search stops at
                        // the first level that has it.
                        break;
                    }
                }
            }
        }

        if (player.level() instanceof ServerLevel level) {
            AABB area = player.getBoundingBox().inflate(128.0);

            for (T entity : level.getEntitiesOfClass(type, area,
                    candidate -> player.getUUID().equals(candidate.getOwnerUUID()))) {
                entity.discard();
            }
        }
    }

    /**
     * Finds live, owned summons of the type within 256 blocks in the player's current level,
     * skipping `excluded` so a unit being dismissed is not counted. Off the server it returns an
     * empty list.
     */
    private static <T extends TamableAnimal> List<T> findSummons(ServerPlayer player,
                                                                 Class<T> type, @Nullable UUID excluded) {
        if (!(player.level() instanceof ServerLevel level)) {
            return List.of();
        }

        AABB area = player.getBoundingBox().inflate(256.0);
        return level.getEntitiesOfClass(type, area,
                entity -> player.getUUID().equals(entity.getOwnerUUID())
                        && entity.isAlive()
                        && (excluded == null || !excluded.equals(entity.getUUID())));
    }

    private static <T extends TamableAnimal> boolean hasSummon(ServerPlayer player,
                                                               Class<T> type, @Nullable UUID excluded) {
        return !findSummons(player, type, excluded).isEmpty();
    }

    /**
     * The ability-damage modifier is the per-drone amount × the live drone count; for example, 0.1
     * × 3 = 0.3 scales damage by 1.3. It is removed when the override under 1 is missing or no
     * drones are left, and left alone when the amount is unchanged, so it is not re-added every
     * tick. It is transient, so it is not saved with the player.
     */
    private static void updateUavSkillBonus(ServerPlayer player) {
        AttributeInstance attribute = DragonMagic.abilityDamageAttribute(player);
        if (attribute == null) {
            return;
        }

        ResourceLocation id = ResourceLocation.fromNamespaceAndPath("annihilator_type_a", "uav_skill_bonus");
        AttributeModifier existing = attribute.getModifier(id);

        if (!AccessOverrideHandler.hasOverride(player, "dragonsurvival:" + KIND_UAV, 1)) {
            if (existing != null) {
                attribute.removeModifier(existing);
            }
            return;
        }

        int aliveUavCount = 0;
        for (MiniatureUAVEntity uav : findSummons(player, MiniatureUAVEntity.class, null)) {
            if (uav.isAlive() && !uav.isRemoved()) {
                aliveUavCount++;
            }
        }

        if (aliveUavCount <= 0) {
            if (existing != null) {
                attribute.removeModifier(existing);
            }
            return;
        }

        boolean perfectOverride = AccessOverrideHandler.isPerfect(player, "dragonsurvival:" + KIND_UAV);
        double amountPerDrone = perfectOverride
                ? AccessOverrideUavValues.perfectSkillDamagePerDrone(player)
                : AccessOverrideUavValues.skillDamagePerDrone(player);
        double amount = amountPerDrone * aliveUavCount;

        if (existing != null && Math.abs(existing.amount() - amount) < 0.0001) {
            return;
        }

        if (existing != null) {
            attribute.removeModifier(existing);
        }

        attribute.addTransientModifier(new AttributeModifier(
                id, amount, AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL));
    }

    private static void updateUavLifetime(ServerPlayer player, @Nullable UUID excluded) {
        List<MiniatureUAVEntity> uavs = findSummons(player, MiniatureUAVEntity.class, excluded);
        MobEffectInstance current = player.getEffect(ATAEffects.MINIATURE_UAV_LIFETIME);

        if (uavs.isEmpty()) {
            if (current != null) {
                player.removeEffect(ATAEffects.MINIATURE_UAV_LIFETIME);
            }
            return;
        }

        int currentPacked = current != null ? current.getAmplifier() : -1;
        // A stored amplifier of 16 or more keeps its max count in the high bits; with no effect,
        // current is −1, so the max becomes the drone count capped at 8.
        int storedMaxCount = currentPacked >= 16 ? currentPacked >> 4 : Math.min(8, uavs.size());
        storedMaxCount = Math.max(1, Math.min(8, storedMaxCount));
        int packedCount = Math.max(1, Math.min(uavs.size(), storedMaxCount));
        // Example: with an amplifier of 84 (max 5) and 3 drones left, the new value is (5 << 4) |
        // 2 = 82.
        int packedAmplifier = (storedMaxCount << 4) | (packedCount - 1);

        // When the packed count has not changed, the effect keeps its running duration untouched.
        if (current != null && current.getAmplifier() == packedAmplifier) {
            return;
        }

        // The new duration is the longest remaining lifetime among the surviving drones, and at
        // least 1 tick.
        int longestRemaining = 0;
        for (MiniatureUAVEntity uav : uavs) {
            longestRemaining = Math.max(longestRemaining, SummonedUnit.remainingTicks(uav));
        }

        player.removeEffect(ATAEffects.MINIATURE_UAV_LIFETIME);
        player.addEffect(new MobEffectInstance(
                ATAEffects.MINIATURE_UAV_LIFETIME,
                Math.max(1, longestRemaining),
                packedAmplifier,
                false,
                false,
                false));
    }

    /**
     * Called after a unit has already been discarded; the entity's UUID is passed so searches skip
     * it. Unknown or null kinds do nothing.
     */
    public static void onSummonDismissed(ServerPlayer player, String kind, UUID entityId) {
        if (KIND_GN001.equals(kind)) {
            if (!hasSummon(player, Gn001Entity.class, entityId)) {
                player.removeEffect(ATAEffects.GN001_LIFETIME);
            }
        } else if (KIND_UAV.equals(kind)) {
            updateUavLifetime(player, entityId);
        }
    }

    @SubscribeEvent
    public static void onLoggedOut(PlayerEvent.PlayerLoggedOutEvent event) {
        UUID playerId = event.getEntity().getUUID();

        // Only a server player has summons and effects to clear; the map entries below are removed
        // in every case.
        if (event.getEntity() instanceof ServerPlayer player) {
            discardSummons(player, GN001_SUMMONS, Gn001Entity.class);
            discardSummons(player, UAV_SUMMONS, MiniatureUAVEntity.class);
            player.removeEffect(ATAEffects.GN001_LIFETIME);
            player.removeEffect(ATAEffects.MINIATURE_UAV_LIFETIME);
        }

        GN001_SUMMONS.remove(playerId);
        UAV_SUMMONS.remove(playerId);
    }

    /**
     * Clears the static state so it does not carry over to a later server in the same process.
     * Failures from the two other caches are swallowed so the stop can continue.
     */
    @SubscribeEvent
    public static void onServerStopping(ServerStoppingEvent event) {
        GN001_SUMMONS.clear();
        UAV_SUMMONS.clear();
        try {
            AccessOverrideUavValues.clear();
            OwnerSize.clear();
        } catch (Throwable ignored) {
        }
    }
}
