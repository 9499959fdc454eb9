// Stand-in for the host class net.minecraft.world.entity.ai.targeting.TargetingConditions.
package net.minecraft.world.entity.ai.targeting;

import java.util.function.Predicate;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import org.jetbrains.annotations.Nullable;

public class TargetingConditions {
    public static final TargetingConditions DEFAULT = forCombat();
    private static final double MIN_VISIBILITY_DISTANCE_FOR_INVISIBLE_TARGET = 2.0;

    private final boolean isCombat;
    private double range = -1.0;
    private boolean checkLineOfSight = true;
    private boolean testInvisible = true;
    @Nullable
    private Predicate<LivingEntity> selector;

    private TargetingConditions(boolean isCombat) {
        this.isCombat = isCombat;
    }

    public static TargetingConditions forCombat() {
        return new TargetingConditions(true);
    }

    public TargetingConditions range(double distance) {
        this.range = distance;
        return this;
    }

    public TargetingConditions ignoreLineOfSight() {
        this.checkLineOfSight = false;
        return this;
    }

    public TargetingConditions ignoreInvisibilityTesting() {
        this.testInvisible = false;
        return this;
    }

    public TargetingConditions selector(@Nullable Predicate<LivingEntity> customPredicate) {
        this.selector = customPredicate;
        return this;
    }

    public boolean test(@Nullable LivingEntity attacker, LivingEntity target) {
        if (attacker == target) {
            return false;
        }
        if (!target.canBeSeenByAnyone()) {
            return false;
        }
        if (selector != null && !selector.test(target)) {
            return false;
        }
        if (attacker == null) {
            // With no attacker, this stub only asks canBeSeenAsEnemy. Minecraft's combat check
            // also fails on Peaceful difficulty.
            return !isCombat || target.canBeSeenAsEnemy();
        }
        if (isCombat && (!attacker.canAttack(target) || attacker.isAlliedTo(target))) {
            return false;
        }
        if (range > 0.0) {
            double visibility = testInvisible ? target.getVisibilityPercent(attacker) : 1.0;
            double maxDistance = Math.max(range * visibility, MIN_VISIBILITY_DISTANCE_FOR_INVISIBLE_TARGET);
            double distanceSqr = attacker.distanceToSqr(target.getX(), target.getY(), target.getZ());
            if (distanceSqr > maxDistance * maxDistance) {
                return false;
            }
        }
        if (checkLineOfSight && attacker instanceof Mob mob && !mob.getSensing().hasLineOfSight(target)) {
            return false;
        }
        return true;
    }
}
