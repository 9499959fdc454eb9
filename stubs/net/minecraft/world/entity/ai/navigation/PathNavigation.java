// Stand-in for the host class net.minecraft.world.entity.ai.navigation.PathNavigation.
package net.minecraft.world.entity.ai.navigation;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import org.jetbrains.annotations.Nullable;

/**
 * Straight-line navigation: moveTo remembers a point (an entity's position at the call), and each
 * tick hands it to the mob's move control until the mob is within reach of it, is stuck for 100
 * ticks, or stop() is called.
 */
public abstract class PathNavigation {
    protected final Mob mob;
    @Nullable
    protected Vec3 target;
    protected double speedModifier;
    protected int tick;
    protected int lastStuckCheck;
    protected Vec3 lastStuckCheckPos = Vec3.ZERO;
    protected float maxDistanceToWaypoint = 0.5F;

    protected PathNavigation(Mob mob, Level level) {
        this.mob = mob;
    }

    public boolean moveTo(double x, double y, double z, double speed) {
        return moveTo(new Vec3(x, y, z), speed);
    }

    public boolean moveTo(Entity entity, double speed) {
        return moveTo(entity.position(), speed);
    }

    /**
     * This stub stores the point as the goal without any path search. Minecraft's PathNavigation
     * builds a Path with its PathFinder and returns false when no path is found.
     */
    private boolean moveTo(Vec3 point, double speed) {
        if (!canUpdatePath()) {
            return false;
        }
        if (target == null || !target.equals(point)) {
            lastStuckCheck = tick;
            lastStuckCheckPos = mob.position();
        }
        this.target = point;
        this.speedModifier = speed;
        return true;
    }

    public void tick() {
        tick++;
        if (isDone()) {
            return;
        }
        updateMaxDistanceToWaypoint();
        if (hasReached(target)) {
            stop();
            return;
        }
        doStuckDetection();
        if (!isDone()) {
            // The mob is sent straight at the target. In Minecraft, the move control is aimed at
            // each node of the computed path in turn.
            mob.getMoveControl().setWantedPosition(target.x, targetY(target), target.z, speedModifier);
        }
    }

    protected double targetY(Vec3 point) {
        return point.y;
    }

    protected void updateMaxDistanceToWaypoint() {
        float width = mob.getBbWidth();
        maxDistanceToWaypoint = width > 0.75F ? width / 2.0F : 0.75F - width / 2.0F;
    }

    /** Within the waypoint distance horizontally and less than a block vertically. */
    protected boolean hasReached(Vec3 point) {
        double dx = Math.abs(mob.getX() - point.x);
        double dy = Math.abs(mob.getY() - point.y);
        double dz = Math.abs(mob.getZ() - point.z);
        return dx < maxDistanceToWaypoint && dz < maxDistanceToWaypoint && dy < 1.0;
    }

    protected void doStuckDetection() {
        Vec3 position = mob.position();
        if (tick - lastStuckCheck > 100) {
            float speed = mob.getSpeed() >= 1.0F ? mob.getSpeed() : mob.getSpeed() * mob.getSpeed();
            float minDistance = speed * 100.0F * 0.25F;
            if (position.distanceToSqr(lastStuckCheckPos) < minDistance * minDistance) {
                stop();
            }
            lastStuckCheck = tick;
            lastStuckCheckPos = position;
        }
    }

    public boolean isDone() {
        return target == null;
    }

    public void stop() {
        target = null;
    }

    protected abstract boolean canUpdatePath();
}
