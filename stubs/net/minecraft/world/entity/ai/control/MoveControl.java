// Stand-in for the host class net.minecraft.world.entity.ai.control.MoveControl.
package net.minecraft.world.entity.ai.control;

import net.minecraft.util.Mth;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.phys.Vec3;

/**
 * Turns a wanted position (set each tick by navigation) into the mob's heading and
 * horizontal motion: speed = speed modifier * MOVEMENT_SPEED blocks per tick, never past the point.
 * The motion is set directly (the walking inputs stay 0), and the mob's travel applies it; on the
 * first tick without a wanted position the horizontal motion it set is stopped.
 */
public class MoveControl implements Control {
    public static final float MIN_SPEED_SQR = 2.5000003E-7F;
    protected static final int MAX_TURN = 90;
    protected final Mob mob;
    protected double wantedX;
    protected double wantedY;
    protected double wantedZ;
    protected double speedModifier;
    protected Operation operation = Operation.WAIT;
    /** Whether this control drove the motion last tick; the first idle tick then stops that motion. */
    protected boolean moved;

    public MoveControl(Mob mob) {
        this.mob = mob;
    }

    public void setWantedPosition(double x, double y, double z, double speed) {
        this.wantedX = x;
        this.wantedY = y;
        this.wantedZ = z;
        this.speedModifier = speed;
        if (operation != Operation.JUMPING) {
            operation = Operation.MOVE_TO;
        }
    }

    public void tick() {
        if (operation == Operation.MOVE_TO) {
            operation = Operation.WAIT;
            double dx = wantedX - mob.getX();
            double dy = wantedY - mob.getY();
            double dz = wantedZ - mob.getZ();
            double distanceSqr = dx * dx + dy * dy + dz * dz;
            if (distanceSqr < MIN_SPEED_SQR) {
                mob.setZza(0.0F);
                return;
            }
            float yaw = (float) (Mth.atan2(dz, dx) * (180F / Math.PI)) - 90.0F;
            mob.setYRot(rotlerp(mob.getYRot(), yaw, MAX_TURN));
            float speed = (float) (speedModifier * mob.getAttributeValue(Attributes.MOVEMENT_SPEED));
            mob.setSpeed(speed);
            mob.setZza(0.0F);
            double horizontal = Math.sqrt(dx * dx + dz * dz);
            Vec3 motion = mob.getDeltaMovement();
            if (horizontal > 1.0E-4) {
                double step = Math.min(speed, horizontal);
                mob.setDeltaMovement(dx / horizontal * step, motion.y, dz / horizontal * step);
            } else {
                mob.setDeltaMovement(0.0, motion.y, 0.0);
            }
            moved = true;
            if (dy > mob.maxUpStep() && dx * dx + dz * dz < Math.max(1.0F, mob.getBbWidth())) {
                mob.getJumpControl().jump();
                operation = Operation.JUMPING;
            }
        } else if (operation == Operation.JUMPING) {
            mob.setSpeed((float) (speedModifier * mob.getAttributeValue(Attributes.MOVEMENT_SPEED)));
            if (mob.onGround()) {
                operation = Operation.WAIT;
            }
        } else {
            mob.setZza(0.0F);
            stopOwnMotion();
        }
    }

    /** The walk this control set ends when nothing asks it to move (vertical motion is kept). */
    protected void stopOwnMotion() {
        if (moved) {
            moved = false;
            Vec3 motion = mob.getDeltaMovement();
            mob.setDeltaMovement(0.0, motion.y, 0.0);
        }
    }

    protected float rotlerp(float sourceAngle, float targetAngle, float maximumChange) {
        float change = Mth.wrapDegrees(targetAngle - sourceAngle);
        if (change > maximumChange) {
            change = maximumChange;
        }
        if (change < -maximumChange) {
            change = -maximumChange;
        }
        float result = sourceAngle + change;
        if (result < 0.0F) {
            result += 360.0F;
        } else if (result > 360.0F) {
            result -= 360.0F;
        }
        return result;
    }

    protected enum Operation {
        WAIT,
        MOVE_TO,
        JUMPING
    }
}
