// Stand-in for the host class net.minecraft.world.level.block.state.BlockBehaviour.
package net.minecraft.world.level.block.state;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.BlockHitResult;

/** What every block shares: its properties (hardness, resistance, collision). */
public abstract class BlockBehaviour {
    protected final boolean hasCollision;
    protected final float destroyTime;
    protected final boolean isAir;

    protected BlockBehaviour(Properties properties) {
        this.hasCollision = properties.hasCollision;
        this.destroyTime = properties.destroyTime;
        this.isAir = properties.isAir;
    }

    protected void onProjectileHit(Level level, BlockState state, BlockHitResult hit, Projectile projectile) {
    }

    public static class Properties {
        boolean hasCollision = true;
        float destroyTime;
        boolean isAir;

        public static Properties of() {
            return new Properties();
        }

        public Properties noCollission() {
            hasCollision = false;
            return this;
        }

        /**
         * Explosion resistance is dropped in this stub; the game stores it for explosions to read.
         */
        public Properties strength(float destroyTime, float explosionResistance) {
            return destroyTime(destroyTime);
        }

        public Properties destroyTime(float destroyTime) {
            this.destroyTime = destroyTime;
            return this;
        }

        public Properties air() {
            this.isAir = true;
            return this;
        }

        /**
         * A no-op here; in the game it makes drops need the correct tool.
         */
        public Properties requiresCorrectToolForDrops() {
            return this;
        }
    }

    /** A block in a given state (the stand-in's blocks have one state each). */
    public abstract static class BlockStateBase {
        private final Block owner;

        protected BlockStateBase(Block owner) {
            this.owner = owner;
        }

        public Block getBlock() {
            return owner;
        }

        public boolean is(Block block) {
            return owner == block;
        }

        public boolean isAir() {
            return ((BlockBehaviour) owner).isAir;
        }

        public boolean blocksMotion() {
            return ((BlockBehaviour) owner).hasCollision && !isAir();
        }

        public FluidState getFluidState() {
            return FluidState.EMPTY;
        }

        public boolean isSolid() {
            return blocksMotion();
        }

        /**
         * Always false in this stub, so no block state reports a block entity.
         */
        public boolean hasBlockEntity() {
            return false;
        }

        public float getDestroySpeed(BlockGetter level, BlockPos pos) {
            return ((BlockBehaviour) owner).destroyTime;
        }

        public void onProjectileHit(Level level, BlockState state, BlockHitResult hit, Projectile projectile) {
            owner.onProjectileHit(level, state, hit, projectile);
        }
    }
}
