// Stand-in for the host class net.minecraft.world.entity.ai.navigation.FlyingPathNavigation.
package net.minecraft.world.entity.ai.navigation;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/** Flies straight at the point; reached when within the waypoint distance in all three axes. */
public class FlyingPathNavigation extends PathNavigation {
    public FlyingPathNavigation(Mob mob, Level level) {
        super(mob, level);
    }

    @Override
    protected boolean canUpdatePath() {
        return true;
    }

    @Override
    protected boolean hasReached(Vec3 point) {
        double dx = Math.abs(mob.getX() - point.x);
        double dy = Math.abs(mob.getY() - point.y);
        double dz = Math.abs(mob.getZ() - point.z);
        return dx < maxDistanceToWaypoint && dz < maxDistanceToWaypoint && dy < maxDistanceToWaypoint;
    }
}
