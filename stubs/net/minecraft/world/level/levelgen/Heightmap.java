// Stand-in for the host class net.minecraft.world.level.levelgen.Heightmap.
package net.minecraft.world.level.levelgen;

import java.util.function.Predicate;
import net.minecraft.world.level.block.state.BlockState;

public class Heightmap {
    static final Predicate<BlockState> NOT_AIR = state -> !state.isAir();
    static final Predicate<BlockState> MATERIAL_MOTION_BLOCKING = BlockState::blocksMotion;

    private Heightmap() {
    }

    public enum Types {
        WORLD_SURFACE_WG(NOT_AIR),
        WORLD_SURFACE(NOT_AIR),
        OCEAN_FLOOR_WG(MATERIAL_MOTION_BLOCKING),
        OCEAN_FLOOR(MATERIAL_MOTION_BLOCKING),
        /**
         * Both test blocksMotion alone here; in Minecraft they also count fluid-holding blocks,
         * and NO_LEAVES skips leaves.
         */
        MOTION_BLOCKING(MATERIAL_MOTION_BLOCKING),
        MOTION_BLOCKING_NO_LEAVES(MATERIAL_MOTION_BLOCKING);

        private final Predicate<BlockState> isOpaque;

        Types(Predicate<BlockState> isOpaque) {
            this.isOpaque = isOpaque;
        }

        /** Which blocks count as the column's surface for this map. */
        public Predicate<BlockState> isOpaque() {
            return isOpaque;
        }
    }
}
