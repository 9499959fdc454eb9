// Stand-in for the host class net.minecraft.world.entity.WalkAnimationState.
package net.minecraft.world.entity;

/** Limb swing of a walking entity: how far the limbs have swung (position) and how fast (speed). */
public class WalkAnimationState {
    private float speedOld;
    private float speed;
    private float position;

    /** Eases the speed toward newSpeed by the factor and advances the swing by it. */
    public void update(float newSpeed, float partialTick) {
        speedOld = speed;
        speed += (newSpeed - speed) * partialTick;
        position += speed;
    }

    public float speed(float partialTick) {
        return speedOld + (speed - speedOld) * partialTick;
    }

    public float position(float partialTick) {
        return position - speed * (1.0F - partialTick);
    }
}
