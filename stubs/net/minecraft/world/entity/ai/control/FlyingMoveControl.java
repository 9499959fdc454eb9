// Stand-in for the host class net.minecraft.world.entity.ai.control.FlyingMoveControl.
package net.minecraft.world.entity.ai.control;

import net.minecraft.util.Mth;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.phys.Vec3;

/**
 * Flies straight at the wanted position: speed = speed modifier * FLYING_SPEED (MOVEMENT_SPEED on
 * the ground) blocks per tick, in three dimensions, never past the point; it stops on the first tick
 * without a wanted position.
 */
public class FlyingMoveControl extends MoveControl {
    private final int maxTurn;
    private final boolean hoversInPlace;

    public FlyingMoveControl(Mob mob, int maxTurn, boolean hoversInPlace) {
        super(mob);
        this.maxTurn = maxTurn;
        this.hoversInPlace = hoversInPlace;
    }

    @Override
    public void tick() {
        if (operation == Operation.MOVE_TO) {
            operation = Operation.WAIT;
            mob.setNoGravity(true);
            double dx = wantedX - mob.getX();
            double dy = wantedY - mob.getY();
            double dz = wantedZ - mob.getZ();
            double distanceSqr = dx * dx + dy * dy + dz * dz;
            if (distanceSqr < MIN_SPEED_SQR) {
                mob.setYya(0.0F);
                mob.setZza(0.0F);
                return;
            }
            float yaw = (float) (Mth.atan2(dz, dx) * (180F / Math.PI)) - 90.0F;
            mob.setYRot(rotlerp(mob.getYRot(), yaw, 90.0F));
            float speed = mob.onGround()
                    ? (float) (speedModifier * mob.getAttributeValue(Attributes.MOVEMENT_SPEED))
                    : (float) (speedModifier * mob.getAttributeValue(Attributes.FLYING_SPEED));
            mob.setSpeed(speed);
            double horizontal = Math.sqrt(dx * dx + dz * dz);
            if (Math.abs(dy) > 1.0E-5F || Math.abs(horizontal) > 1.0E-5F) {
                float pitch = (float) (-(Mth.atan2(dy, horizontal) * (180F / Math.PI)));
                mob.setXRot(rotlerp(mob.getXRot(), pitch, (float) maxTurn));
            }
            double distance = Math.sqrt(distanceSqr);
            double step = Math.min(speed, distance);
            mob.setDeltaMovement(dx / distance * step, dy / distance * step, dz / distance * step);
            moved = true;
        } else {
            if (!hoversInPlace) {
                mob.setNoGravity(false);
            }
            mob.setYya(0.0F);
            mob.setZza(0.0F);
            if (moved) {
                // The flight this control set ends when nothing asks it to move.
                moved = false;
                mob.setDeltaMovement(Vec3.ZERO);
            }
        }
    }
}
