package com.dalreno.annihilator_type_a.common.mimetic;

import com.dalreno.annihilator_type_a.AnnihilatorTypeA;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.level.BlockEvent;

/**
 * Terrain damage of the Mimetic spells: the Railgun's tunnel and Gae Bolg's crater. Callers check
 * the matching ServerConfig flag first; nothing here reads the config.
 *
 * Both follow Mark Adjudication's crater: only non-air blocks without a block entity that can be
 * broken at all (destroy speed not negative) are taken, each break is first posted as a
 * {@link BlockEvent.BreakEvent} with the caster as the breaker, and the first refused break stops
 * the carving (blocks already broken stay broken). Blocks vanish without drops. Unlike the
 * crater, the carving runs at once, in the calling tick.
 */
public final class SpellTerrain {
    /** Radius of the Railgun tunnel around the line of the shot, blocks. */
    public static final double TUNNEL_RADIUS = 1.5;
    /** Step between samples along the shot, blocks. */
    private static final double TUNNEL_STEP = 0.5;
    /** The crater's rim radius as a share of the blast radius: 12 gives Gae Bolg's 9. */
    public static final double CRATER_RADIUS_SHARE = 0.75;
    /** The crater's depth as a share of the blast radius: 12 gives Gae Bolg's 3. */
    public static final double CRATER_DEPTH_SHARE = 0.25;
    /** Cap on the blocks one carving may break. */
    public static final int MAX_BLOCKS = 6000;

    private SpellTerrain() {
    }

    /**
     * Carves a round tunnel of {@link #TUNNEL_RADIUS} along the segment from {@code from} to
     * {@code to}, nearest blocks first. Returns the number of blocks broken.
     */
    public static int carveTunnel(ServerLevel level, Vec3 from, Vec3 to, Player player) {
        Vec3 line = to.subtract(from);
        double length = line.length();
        Vec3 dir = length < 1.0E-6 ? Vec3.ZERO : line.scale(1.0 / length);
        int reach = (int) Math.ceil(TUNNEL_RADIUS);
        double radiusSq = TUNNEL_RADIUS * TUNNEL_RADIUS;
        // Samples every half block along the shot; the cells around each sample whose centres lie
        // within the radius of the line are taken in that order, so the carving runs outwards
        // from the muzzle.
        Set<BlockPos> cells = new LinkedHashSet<>();
        for (double d = 0.0; d <= length + 1.0E-6 && cells.size() < MAX_BLOCKS; d += TUNNEL_STEP) {
            BlockPos around = BlockPos.containing(from.add(dir.scale(d)));
            for (int dx = -reach; dx <= reach; dx++) {
                for (int dy = -reach; dy <= reach; dy++) {
                    for (int dz = -reach; dz <= reach; dz++) {
                        BlockPos pos = around.offset(dx, dy, dz);
                        if (distanceToSegmentSq(pos.getCenter(), from, dir, length) <= radiusSq) {
                            cells.add(pos);
                        }
                    }
                }
            }
        }
        return carve(level, player, new ArrayList<>(cells));
    }

    /**
     * Carves a shallow bowl under {@code centre} for a blast of {@code radius}: the rim reaches
     * {@link #CRATER_RADIUS_SHARE} of it and the floor {@link #CRATER_DEPTH_SHARE} of it below
     * the centre (radius 9, depth 3 for Gae Bolg's 12). The layer of the centre and the one above
     * it are cleared out to the rim; below, the bowl narrows as an ellipse. Returns the number of
     * blocks broken.
     */
    public static int carveCrater(ServerLevel level, Vec3 centre, Player player, double radius) {
        double rim = radius * CRATER_RADIUS_SHARE;
        double depth = radius * CRATER_DEPTH_SHARE;
        int reach = (int) Math.ceil(rim);
        int floor = (int) Math.ceil(depth);
        BlockPos middle = BlockPos.containing(centre);
        List<BlockPos> cells = new ArrayList<>();
        // Top layer first, then down, as the Mark Adjudication crater scans.
        for (int dy = 1; dy >= -floor; dy--) {
            double below = Math.max(0.0, -dy);
            // Half a block of slack keeps a small disc on the floor layer.
            double share = 1.0 - (below * below) / ((depth + 0.5) * (depth + 0.5));
            if (share <= 0.0) {
                continue;
            }
            double allowanceSq = rim * rim * share;
            for (int dx = -reach; dx <= reach; dx++) {
                for (int dz = -reach; dz <= reach; dz++) {
                    if (dx * dx + dz * dz <= allowanceSq && cells.size() < MAX_BLOCKS) {
                        cells.add(middle.offset(dx, dy, dz));
                    }
                }
            }
        }
        return carve(level, player, cells);
    }

    /** Breaks the cells in order until one break is refused. */
    private static int carve(ServerLevel level, Player player, List<BlockPos> cells) {
        int broken = 0;
        for (BlockPos pos : cells) {
            if (broken >= MAX_BLOCKS) {
                break;
            }
            BlockState state = level.getBlockState(pos);
            // Skip air and anything with a block entity.
            if (state.isAir() || state.hasBlockEntity()) {
                continue;
            }
            // Skip unbreakable blocks such as bedrock.
            if (state.getDestroySpeed(level, pos) < 0.0F) {
                continue;
            }
            // One BreakEvent per block, with the caster as the breaker; a refusal stops the rest.
            if (NeoForge.EVENT_BUS.post(new BlockEvent.BreakEvent(level, pos, state, player)).isCanceled()) {
                break;
            }
            // A block that throws while breaking is skipped so the rest still gets carved.
            try {
                level.destroyBlock(pos, false);
                broken++;
            } catch (Throwable failure) {
                AnnihilatorTypeA.LOGGER.debug("Skipped a block that failed to break during a spell: {}", pos, failure);
            }
        }
        return broken;
    }

    private static double distanceToSegmentSq(Vec3 point, Vec3 from, Vec3 dir, double length) {
        Vec3 rel = point.subtract(from);
        double along = Math.max(0.0, Math.min(length, rel.dot(dir)));
        return rel.subtract(dir.scale(along)).lengthSqr();
    }
}
