package com.dalreno.annihilator_type_a.util;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.CollisionContext;

import org.jetbrains.annotations.Nullable;

/**
 * The aim point of Mark: Adjudicate and of The Skies Descend, shared by the server strike and the
 * client visuals so both agree on where the strike lands.
 *
 * <p>The ray and its tests mirror the Gae Bolg impact lock (GaeBolgHandler.resolveImpact): a block
 * clip along the look direction, then the nearest living entity along the ray before that block,
 * else the end of the range. The ground probe mirrors the strike handler's straight-down clip.
 * Only the level's blocks and entities and the player's eye position and look direction are read,
 * so the client and the server compute the same point from the same state.
 */
public final class MarkAdjudicateAim {
    /** Length of the aim ray from the eyes, in blocks. */
    public static final double RANGE = 40.0D;
    /** How far below the target the ground probe looks, in blocks. */
    public static final double GROUND_DEPTH = 96.0D;
    /** An entity counts as on the ray when its chest is within this much plus half its width. */
    private static final double ENTITY_TOLERANCE = 1.4D;

    private MarkAdjudicateAim() {
    }

    /**
     * The aimed point: the nearest living entity on the ray (the ray's point closest to its
     * chest), else the first block hit, else the end of the range. Never null.
     */
    public static Vec3 resolve(Level level, Player player) {
        Vec3 eye = player.getEyePosition();
        Vec3 dir = player.getLookAngle();
        // A zero look vector has no direction; the eye itself is the only point it can name.
        if (dir.lengthSqr() < 1.0E-6D) {
            return eye;
        }
        dir = dir.normalize();
        Vec3 end = eye.add(dir.scale(RANGE));
        BlockHitResult blockHit = level.clip(new ClipContext(eye, end,
                ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, CollisionContext.empty()));
        boolean miss = blockHit.getType() == HitResult.Type.MISS;
        // The block hit, or the full ray on a miss, caps how far a target may be, so entities
        // behind a wall are ignored.
        double bestDist = miss ? RANGE : eye.distanceTo(blockHit.getLocation());
        Vec3 aim = miss ? end : blockHit.getLocation();

        AABB scan = new AABB(eye, end).inflate(1.0D);
        for (LivingEntity entity : level.getEntitiesOfClass(LivingEntity.class, scan,
                e -> e != player && e.isAlive() && !e.isSpectator())) {
            Vec3 chest = entity.position().add(0.0D, entity.getBbHeight() * 0.5D, 0.0D);
            double along = chest.subtract(eye).dot(dir);
            // Behind the eye, or beyond the current nearest hit.
            if (along < 0.0D || along > bestDist) {
                continue;
            }
            Vec3 closest = eye.add(dir.scale(along));
            if (closest.distanceTo(chest) > ENTITY_TOLERANCE + entity.getBbWidth() * 0.5D) {
                continue;
            }
            // Each accepted entity shortens the cap, so the nearest one along the ray wins.
            bestDist = along;
            aim = closest;
        }
        return aim;
    }

    /**
     * The surface under {@code target}: a straight-down block clip of {@link #GROUND_DEPTH}
     * blocks. Null when nothing is hit.
     */
    public static @Nullable Vec3 ground(Level level, Player player, Vec3 target) {
        HitResult hit = level.clip(new ClipContext(target, target.add(0.0D, -GROUND_DEPTH, 0.0D),
                ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, CollisionContext.empty()));
        return hit.getType() == HitResult.Type.MISS ? null : hit.getLocation();
    }
}
