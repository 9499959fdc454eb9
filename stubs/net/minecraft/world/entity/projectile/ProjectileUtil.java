// Stand-in for the host class net.minecraft.world.entity.projectile.ProjectileUtil.
package net.minecraft.world.entity.projectile;

import java.util.Optional;
import java.util.function.Predicate;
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

    public static HitResult getHitResultOnMoveVector(Entity projectile, Predicate<Entity> filter, ClipContext.Block clipContext) {
        Vec3 motion = projectile.getDeltaMovement();
        return getHitResult(projectile.position(), projectile, filter, motion, projectile.level(), DEFAULT_ENTITY_HIT_RESULT_MARGIN, clipContext);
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
}
