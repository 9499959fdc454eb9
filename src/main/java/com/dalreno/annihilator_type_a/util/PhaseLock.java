/*
 * Derives phase lock strength from the PHASE_LOCK effect's amplifier and converts that level into
 * durations in ticks and seconds and into damage multipliers. It also picks the laser target among
 * locked entities by scoring both how well each one lines up with the player's aim and how close
 * it is.
 */
package com.dalreno.annihilator_type_a.util;

import com.dalreno.annihilator_type_a.common.access.AccessOverrideHandler;
import com.dalreno.annihilator_type_a.registry.ATAEffects;

import java.util.List;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

/**
 * Shared helpers for the phase lock mechanic: the effect level, its
 * duration/damage scaling, and laser target selection.
 */
public final class PhaseLock {
    public static final int BASE_DURATION_TICKS = 200;
    public static final int DURATION_PER_LEVEL_TICKS = 100;
    public static final float BASE_LOCKED_DAMAGE_MULTIPLIER = 1.5F;
    public static final float LOCKED_DAMAGE_BONUS_PER_LEVEL = 0.1F;
    public static final double HOMING_RANGE = 64.0D;

    private PhaseLock() {
    }

    public static int durationTicks(int level) {
        // The duration does not scale with level.
        return BASE_DURATION_TICKS;
    }

    /**
     * Only a full lock gets longer with level; otherwise the base duration
     * applies.
     */
    public static int durationTicks(int level, boolean fullLock) {
        // The level is clamped to at least 1, so levels 0 and 1 both give 200 ticks. A full lock
        // at level 3 lasts 200 + 100 × 2 = 400 ticks.
        return fullLock
                ? BASE_DURATION_TICKS + DURATION_PER_LEVEL_TICKS * (Math.max(1, level) - 1)
                : BASE_DURATION_TICKS;
    }

    public static int durationSeconds(int level) {
        // Integer division by 20 ticks per second: 200 ticks become 10 seconds.
        return durationTicks(level) / 20;
    }

    public static int durationSeconds(int level, boolean fullLock) {
        return durationTicks(level, fullLock) / 20;
    }

    public static int level(LivingEntity entity) {
        if (entity == null) {
            return 0;
        }
        MobEffectInstance effect = entity.getEffect(ATAEffects.PHASE_LOCK);
        // Amplifier 0 maps to level 1, so 0 always means the effect is absent.
        return effect == null ? 0 : effect.getAmplifier() + 1;
    }

    public static float lockedDamageMultiplier(int level) {
        // Example: level 3 gives 1.5 + 0.1 × 2 = 1.7. An unlocked entity (level 0) still gets the
        // base 1.5, so the value alone does not show whether a lock is present.
        return BASE_LOCKED_DAMAGE_MULTIPLIER + LOCKED_DAMAGE_BONUS_PER_LEVEL * (Math.max(1, level) - 1);
    }

    public static float lockedDamageMultiplier(LivingEntity entity) {
        return lockedDamageMultiplier(level(entity));
    }

    /**
     * Attackers with the phase lock bomb override get a smaller per-level
     * bonus; everyone else uses the normal multiplier.
     */
    public static float lockedDamageMultiplier(LivingEntity entity, @Nullable Player attacker) {
        int level = level(entity);
        // The override is checked only for server-side players; any other attacker takes the
        // normal path.
        if (attacker instanceof ServerPlayer serverPlayer
                && AccessOverrideHandler.hasOverride(serverPlayer, "dragonsurvival:phase_lock_bomb", 0)) {
            // Example: level 3 gives 1.5 + 0.05 × 2 = 1.6 instead of 1.7.
            return BASE_LOCKED_DAMAGE_MULTIPLIER + 0.05F * (Math.max(1, level) - 1);
        }
        return lockedDamageMultiplier(level);
    }

    public static boolean isLocked(LivingEntity entity) {
        return entity != null && entity.hasEffect(ATAEffects.PHASE_LOCK);
    }

    /**
     * The locked, non-allied living entity within range that best matches the
     * player's aim, with a small bonus for proximity; null if nothing
     * qualifies.
     */
    public static LivingEntity findLaserTarget(ServerPlayer player, double range) {
        Vec3 eye = player.getEyePosition();
        Vec3 look = player.getLookAngle();
        // A near-zero look vector cannot be normalized, so no direction is available and no target
        // is chosen.
        if (look.lengthSqr() < 1.0E-6) {
            return null;
        }
        look = look.normalize();

        // The search box is a cube inflated by range around the player's bounding box. The
        // distance check in the loop, measured from the eye, trims it to a sphere.
        List<LivingEntity> candidates = player.level().getEntitiesOfClass(
                LivingEntity.class,
                player.getBoundingBox().inflate(range),
                entity -> entity.isAlive()
                        && !entity.isSpectator()
                        && entity != player
                        && !entity.isAlliedTo(player)
                        && isLocked(entity));

        LivingEntity best = null;
        double bestScore = -Double.MAX_VALUE;
        for (LivingEntity entity : candidates) {
            Vec3 toward = entity.getBoundingBox().getCenter().subtract(eye);
            double distance = toward.length();
            if (distance < 1.0E-4 || distance > range) {
                continue;
            }

            double alignment = look.dot(toward.scale(1.0D / distance));
            // Alignment is a cosine between −1 and 1 weighted by 4, minus the distance as a
            // fraction of range. Example with range 64: a target dead ahead at 32 scores 4 − 0.5 =
            // 3.5, while one 10 away and about 10° off (cosine 0.985) scores 3.94 − 0.16 = 3.78
            // and wins. No minimum alignment is required.
            double score = alignment * 4.0D - (distance / range);
            if (score > bestScore) {
                bestScore = score;
                best = entity;
            }
        }
        return best;
    }
}
