// Stand-in for the host class net.minecraft.world.entity.ai.navigation.GroundPathNavigation.
package net.minecraft.world.entity.ai.navigation;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/** Walks: usable on the ground, in water or while riding; the move control moves only horizontally. */
public class GroundPathNavigation extends PathNavigation {
    private boolean avoidSun;

    public GroundPathNavigation(Mob mob, Level level) {
        super(mob, level);
    }

    @Override
    protected boolean canUpdatePath() {
        return mob.onGround() || mob.isInLiquid() || mob.isPassenger() || mob.isNoGravity();
    }

    @Override
    protected Vec3 getTempMobPos() {
        return new Vec3(mob.getX(), mob.getY(), mob.getZ());
    }

    public void setCanOpenDoors(boolean canOpenDoors) {
    }

    public void setAvoidSun(boolean avoidSun) {
        this.avoidSun = avoidSun;
    }
}
