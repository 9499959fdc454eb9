// Stand-in for the host class net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal.
package net.minecraft.world.entity.ai.goal.target;

import java.util.EnumSet;
import java.util.List;
import java.util.function.Predicate;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.targeting.TargetingConditions;
import net.minecraft.world.phys.AABB;
import org.jetbrains.annotations.Nullable;

/** Picks the nearest entity of a class inside the follow range that passes the targeting test. */
public class NearestAttackableTargetGoal<T extends LivingEntity> extends TargetGoal {
    private static final int DEFAULT_RANDOM_INTERVAL = 10;
    protected final Class<T> targetType;
    protected final int randomInterval;
    @Nullable
    protected LivingEntity target;
    protected TargetingConditions targetConditions;

    public NearestAttackableTargetGoal(Mob mob, Class<T> targetType, boolean mustSee) {
        this(mob, targetType, DEFAULT_RANDOM_INTERVAL, mustSee, false, null);
    }

    public NearestAttackableTargetGoal(Mob mob, Class<T> targetType, int randomInterval, boolean mustSee, boolean mustReach,
                                       @Nullable Predicate<LivingEntity> targetPredicate) {
        super(mob, mustSee, mustReach);
        this.targetType = targetType;
        this.randomInterval = reducedTickDelay(randomInterval);
        setFlags(EnumSet.of(Goal.Flag.TARGET));
        this.targetConditions = TargetingConditions.forCombat().range(getFollowDistance()).selector(targetPredicate);
    }

    @Override
    public boolean canUse() {
        if (randomInterval > 0 && mob.getRandom().nextInt(randomInterval) != 0) {
            return false;
        }
        findTarget();
        return target != null;
    }

    protected AABB getTargetSearchArea(double targetDistance) {
        return mob.getBoundingBox().inflate(targetDistance, 4.0, targetDistance);
    }

    protected void findTarget() {
        TargetingConditions conditions = targetConditions.range(getFollowDistance());
        // Players are searched like any other class, inside this box; Minecraft tests every player
        // in the level instead, so a player more than 4 blocks above or below can be found there.
        List<T> candidates = mob.level().getEntitiesOfClass(targetType, getTargetSearchArea(getFollowDistance()), entity -> true);
        double x = mob.getX();
        double y = mob.getEyeY();
        double z = mob.getZ();
        LivingEntity nearest = null;
        double best = -1.0;
        for (T candidate : candidates) {
            if (conditions.test(mob, candidate)) {
                double distance = candidate.distanceToSqr(x, y, z);
                if (best == -1.0 || distance < best) {
                    best = distance;
                    nearest = candidate;
                }
            }
        }
        target = nearest;
    }

    @Override
    public void start() {
        mob.setTarget(target);
        super.start();
    }
}
