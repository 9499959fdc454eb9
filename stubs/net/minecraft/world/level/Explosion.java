// Stand-in for the host class net.minecraft.world.level.Explosion.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import net.minecraft.core.BlockPos;
import net.minecraft.util.Mth;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import org.jetbrains.annotations.Nullable;

/**
 * One blast: explode() hurts and pushes entities within twice the radius (as in the game) and, when
 * it interacts with blocks, gathers the blocks its rays break; finalizeExplosion() removes them.
 * Block resistance here: air 0, every other block 6 (stone).
 */
public class Explosion {
    private static final ExplosionDamageCalculator EXPLOSION_DAMAGE_CALCULATOR = new ExplosionDamageCalculator();
    private static final float OTHER_BLOCK_RESISTANCE = 6.0F;

    private final boolean fire;
    private final BlockInteraction blockInteraction;
    private final Level level;
    private final double x;
    private final double y;
    private final double z;
    @Nullable
    private final Entity source;
    private final float radius;
    private final DamageSource damageSource;
    private final ExplosionDamageCalculator damageCalculator;
    private final List<BlockPos> toBlow = new ArrayList<>();
    private final Map<Player, Vec3> hitPlayers = new HashMap<>();

    public Explosion(Level level, @Nullable Entity source, @Nullable DamageSource damageSource,
                     @Nullable ExplosionDamageCalculator damageCalculator, double x, double y, double z, float radius,
                     boolean fire, BlockInteraction blockInteraction) {
        this.level = level;
        this.source = source;
        this.radius = radius;
        this.x = x;
        this.y = y;
        this.z = z;
        this.fire = fire;
        this.blockInteraction = blockInteraction;
        this.damageSource = damageSource == null ? level.damageSources().explosion(source, getIndirectSourceEntityInternal(source)) : damageSource;
        this.damageCalculator = damageCalculator == null ? EXPLOSION_DAMAGE_CALCULATOR : damageCalculator;
    }

    /** The share of sample points on the entity's box that see the centre without a block between. */
    public static float getSeenPercent(Vec3 explosionVector, Entity entity) {
        AABB box = entity.getBoundingBox();
        double stepX = 1.0 / ((box.maxX - box.minX) * 2.0 + 1.0);
        double stepY = 1.0 / ((box.maxY - box.minY) * 2.0 + 1.0);
        double stepZ = 1.0 / ((box.maxZ - box.minZ) * 2.0 + 1.0);
        double offsetX = (1.0 - Math.floor(1.0 / stepX) * stepX) / 2.0;
        double offsetZ = (1.0 - Math.floor(1.0 / stepZ) * stepZ) / 2.0;
        if (stepX < 0.0 || stepY < 0.0 || stepZ < 0.0) {
            return 0.0F;
        }
        int seen = 0;
        int total = 0;
        for (double fx = 0.0; fx <= 1.0; fx += stepX) {
            for (double fy = 0.0; fy <= 1.0; fy += stepY) {
                for (double fz = 0.0; fz <= 1.0; fz += stepZ) {
                    double px = Mth.lerp(fx, box.minX, box.maxX);
                    double py = Mth.lerp(fy, box.minY, box.maxY);
                    double pz = Mth.lerp(fz, box.minZ, box.maxZ);
                    Vec3 point = new Vec3(px + offsetX, py, pz + offsetZ);
                    if (entity.level().clip(new ClipContext(point, explosionVector, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, entity)).getType() == HitResult.Type.MISS) {
                        seen++;
                    }
                    total++;
                }
            }
        }
        return total == 0 ? 0.0F : (float) seen / (float) total;
    }

    public float radius() {
        return radius;
    }

    public Vec3 center() {
        return new Vec3(x, y, z);
    }

    public void explode() {
        Set<BlockPos> blown = new HashSet<>();
        if (interactsWithBlocks()) {
            for (int i = 0; i < 16; i++) {
                for (int j = 0; j < 16; j++) {
                    for (int k = 0; k < 16; k++) {
                        if (i == 0 || i == 15 || j == 0 || j == 15 || k == 0 || k == 15) {
                            double dx = i / 15.0F * 2.0F - 1.0F;
                            double dy = j / 15.0F * 2.0F - 1.0F;
                            double dz = k / 15.0F * 2.0F - 1.0F;
                            double length = Math.sqrt(dx * dx + dy * dy + dz * dz);
                            dx /= length;
                            dy /= length;
                            dz /= length;
                            float power = radius * (0.7F + level.random.nextFloat() * 0.6F);
                            double px = x;
                            double py = y;
                            double pz = z;
                            for (; power > 0.0F; power -= 0.22500001F) {
                                // This stub has no world-bounds stop; the game ends a ray as soon
                                // as its position leaves the level's build height.
                                BlockPos pos = BlockPos.containing(px, py, pz);
                                BlockState state = level.getBlockState(pos);
                                // The damage calculator is not asked about blocks here; the game
                                // takes each block's and fluid's resistance from it and lets it
                                // forbid breaking a block.
                                float resistance = state.isAir() ? 0.0F : OTHER_BLOCK_RESISTANCE;
                                power -= (resistance + 0.3F) * 0.3F;
                                if (power > 0.0F && !state.isAir()) {
                                    blown.add(pos);
                                }
                                px += dx * 0.3F;
                                py += dy * 0.3F;
                                pz += dz * 0.3F;
                            }
                        }
                    }
                }
            }
        }
        toBlow.addAll(blown);

        float diameter = radius * 2.0F;
        AABB area = new AABB(Mth.floor(x - diameter - 1.0), Mth.floor(y - diameter - 1.0), Mth.floor(z - diameter - 1.0),
                Mth.floor(x + diameter + 1.0), Mth.floor(y + diameter + 1.0), Mth.floor(z + diameter + 1.0));
        List<Entity> entities = level.getEntities(source, area);
        Vec3 center = center();
        for (Entity entity : entities) {
            if (entity.ignoreExplosion(this)) {
                continue;
            }
            double relative = Math.sqrt(entity.distanceToSqr(center)) / diameter;
            if (relative > 1.0) {
                continue;
            }
            double dx = entity.getX() - x;
            // Always the eye height here; the game aims at the feet when the entity is primed TNT.
            double dy = entity.getEyeY() - y;
            double dz = entity.getZ() - z;
            double length = Math.sqrt(dx * dx + dy * dy + dz * dz);
            if (length == 0.0) {
                continue;
            }
            dx /= length;
            dy /= length;
            dz /= length;
            if (damageCalculator.shouldDamageEntity(this, entity)) {
                entity.hurt(damageSource, damageCalculator.getEntityDamageAmount(this, entity));
            }
            double impact = (1.0 - relative) * getSeenPercent(center, entity) * damageCalculator.getKnockbackMultiplier(entity);
            double knockback = entity instanceof LivingEntity living
                    ? impact * (1.0 - living.getAttributeValue(Attributes.EXPLOSION_KNOCKBACK_RESISTANCE))
                    : impact;
            Vec3 push = new Vec3(dx * knockback, dy * knockback, dz * knockback);
            entity.setDeltaMovement(entity.getDeltaMovement().add(push));
            if (entity instanceof Player player && !player.isSpectator() && (!player.isCreative() || !player.getAbilities().flying)) {
                hitPlayers.put(player, push);
            }
        }
    }

    /** Removes the gathered blocks (server side; a trigger-only blast keeps them); no particles or sounds here. */
    public void finalizeExplosion(boolean spawnParticles) {
        // The fire flag is never read here, so no fire is placed, and removed blocks drop nothing;
        // the game lights fire when the flag is set and lets each broken block drop its loot.
        if (!level.isClientSide() && interactsWithBlocks() && blockInteraction != BlockInteraction.TRIGGER_BLOCK) {
            for (BlockPos pos : toBlow) {
                if (!level.getBlockState(pos).isAir()) {
                    level.removeBlock(pos, false);
                }
            }
        }
    }

    public boolean interactsWithBlocks() {
        return blockInteraction != BlockInteraction.KEEP;
    }

    @Nullable
    private static LivingEntity getIndirectSourceEntityInternal(@Nullable Entity source) {
        if (source == null) {
            return null;
        }
        if (source instanceof LivingEntity living) {
            return living;
        }
        // Primed TNT gives null here; the game credits the TNT's owner as the indirect source, as
        // it does a projectile's owner.
        if (source instanceof net.minecraft.world.entity.projectile.Projectile projectile && projectile.getOwner() instanceof LivingEntity owner) {
            return owner;
        }
        return null;
    }

    public enum BlockInteraction {
        KEEP,
        DESTROY,
        DESTROY_WITH_DECAY,
        TRIGGER_BLOCK
    }
}
