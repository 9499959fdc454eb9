// Stand-in for the host class net.minecraft.world.entity.projectile.ProjectileUtil.
package net.minecraft.world.entity.projectile;

import java.util.Optional;
import java.util.function.Predicate;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import org.jetbrains.annotations.Nullable;

public final class ProjectileUtil {
    private static final float DEFAULT_ENTITY_HIT_RESULT_MARGIN = 0.3F;

    private ProjectileUtil() {
    }

    /** The block hit along the entity's motion this tick, or the nearest entity before it. */
    public static HitResult getHitResultOnMoveVector(Entity projectile, Predicate<Entity> filter) {
        Vec3 motion = projectile.getDeltaMovement();
        Level level = projectile.level();
        Vec3 position = projectile.position();
        return getHitResult(position, projectile, filter, motion, level, DEFAULT_ENTITY_HIT_RESULT_MARGIN, ClipContext.Block.COLLIDER);
    }

    public static HitResult getHitResultOnMoveVector(Entity projectile, Predicate<Entity> filter, ClipContext.Block clipContext) {
        Vec3 motion = projectile.getDeltaMovement();
        return getHitResult(projectile.position(), projectile, filter, motion, projectile.level(), DEFAULT_ENTITY_HIT_RESULT_MARGIN, clipContext);
    }

    public static HitResult getHitResultOnViewVector(Entity projectile, Predicate<Entity> filter, double scale) {
        Vec3 view = projectile.getViewVector(0.0F).scale(scale);
        return getHitResult(projectile.getEyePosition(), projectile, filter, view, projectile.level(), 0.0F, ClipContext.Block.COLLIDER);
    }

    private static HitResult getHitResult(Vec3 position, Entity projectile, Predicate<Entity> filter, Vec3 motion, Level level,
                                          float margin, ClipContext.Block clipContext) {
        Vec3 end = position.add(motion);
        HitResult hit = level.clip(new ClipContext(position, end, clipContext, ClipContext.Fluid.NONE, projectile));
        if (hit.getType() != HitResult.Type.MISS) {
            end = hit.getLocation();
        }
        HitResult entityHit = getEntityHitResult(level, projectile, position, end, projectile.getBoundingBox().expandTowards(motion).inflate(1.0), filter, margin);
        if (entityHit != null) {
            hit = entityHit;
        }
        return hit;
    }

    /** The entity in the box, passing the filter, whose box (grown by 0.3) the segment enters first. */
    @Nullable
    public static EntityHitResult getEntityHitResult(Level level, Entity projectile, Vec3 startVec, Vec3 endVec, AABB boundingBox, Predicate<Entity> filter) {
        return getEntityHitResult(level, projectile, startVec, endVec, boundingBox, filter, DEFAULT_ENTITY_HIT_RESULT_MARGIN);
    }

    @Nullable
    public static EntityHitResult getEntityHitResult(Level level, Entity projectile, Vec3 startVec, Vec3 endVec, AABB boundingBox,
                                                     Predicate<Entity> filter, float inflationAmount) {
        double best = Double.MAX_VALUE;
        Entity hitEntity = null;
        for (Entity candidate : level.getEntities(projectile, boundingBox, filter)) {
            AABB box = candidate.getBoundingBox().inflate(inflationAmount);
            Optional<Vec3> clip = box.clip(startVec, endVec);
            if (clip.isPresent()) {
                double distance = startVec.distanceToSqr(clip.get());
                if (distance < best) {
                    hitEntity = candidate;
                    best = distance;
                }
            }
        }
        return hitEntity == null ? null : new EntityHitResult(hitEntity);
    }

    /** The nearest entity whose box the ray from the shooter's eye meets, within maxDistance squared. */
    @Nullable
    public static EntityHitResult getEntityHitResult(Entity shooter, Vec3 startVec, Vec3 endVec, AABB boundingBox,
                                                     Predicate<Entity> filter, double distance) {
        Level level = shooter.level();
        double best = distance;
        Entity hitEntity = null;
        Vec3 hitLocation = null;
        for (Entity candidate : level.getEntities(shooter, boundingBox, filter)) {
            AABB box = candidate.getBoundingBox().inflate(candidate.getPickRadius());
            Optional<Vec3> clip = box.clip(startVec, endVec);
            if (box.contains(startVec)) {
                if (best >= 0.0) {
                    hitEntity = candidate;
                    hitLocation = clip.orElse(startVec);
                    best = 0.0;
                }
            } else if (clip.isPresent()) {
                double candidateDistance = startVec.distanceToSqr(clip.get());
                if (candidateDistance < best || best == 0.0) {
                    if (candidate.getRootVehicle() == shooter.getRootVehicle()) {
                        if (best == 0.0) {
                            hitEntity = candidate;
                            hitLocation = clip.get();
                        }
                    } else {
                        hitEntity = candidate;
                        hitLocation = clip.get();
                        best = candidateDistance;
                    }
                }
            }
        }
        return hitEntity == null ? null : new EntityHitResult(hitEntity, hitLocation);
    }

    public static void rotateTowardsMovement(Entity projectile, float rotationSpeed) {
        Vec3 motion = projectile.getDeltaMovement();
        if (motion.lengthSqr() != 0.0) {
            double horizontal = motion.horizontalDistance();
            projectile.setYRot((float) (Mth.atan2(motion.z, motion.x) * 180.0F / (float) Math.PI) + 90.0F);
            projectile.setXRot((float) (Mth.atan2(horizontal, motion.y) * 180.0F / (float) Math.PI) - 90.0F);
            while (projectile.getXRot() - projectile.xRotO < -180.0F) {
                projectile.xRotO -= 360.0F;
            }
            while (projectile.getXRot() - projectile.xRotO >= 180.0F) {
                projectile.xRotO += 360.0F;
            }
            while (projectile.getYRot() - projectile.yRotO < -180.0F) {
                projectile.yRotO -= 360.0F;
            }
            while (projectile.getYRot() - projectile.yRotO >= 180.0F) {
                projectile.yRotO += 360.0F;
            }
            projectile.setXRot(Mth.lerp(rotationSpeed, projectile.xRotO, projectile.getXRot()));
            projectile.setYRot(Mth.lerp(rotationSpeed, projectile.yRotO, projectile.getYRot()));
        }
    }
}
