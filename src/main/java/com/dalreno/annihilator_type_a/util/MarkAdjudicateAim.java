package com.dalreno.annihilator_type_a.util;

import com.dalreno.annihilator_type_a.common.mimetic.GaeBolgHandler;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.CollisionContext;

import org.jetbrains.annotations.Nullable;

/**
 * The aim point of Mark: Adjudicate and of The Skies Descend, shared by the server strike and the
 * client visuals so both agree on where the strike lands.
 *
 * <p>The ray is the Gae Bolg impact lock (GaeBolgHandler.resolveImpact): a 40-block clip along the
 * look direction, then the nearest living entity along the ray before that block, else the end of
 * the range. The ground probe mirrors the strike handler's straight-down clip.
 * Only the level's blocks and entities and the player's eye position and look direction are read,
 * so the client and the server compute the same point from the same state.
 */
public final class MarkAdjudicateAim {
    /** How far below the target the ground probe looks, in blocks. */
    public static final double GROUND_DEPTH = 96.0D;

    private MarkAdjudicateAim() {
    }

    /**
     * The aimed point: the nearest living entity on the ray (the ray's point closest to its
     * chest), else the first block hit, else the end of the range. Never null.
     */
    public static Vec3 resolve(Level level, Player player) {
        return GaeBolgHandler.resolveImpact(level, player, player.getEyePosition(), player.getLookAngle());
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
