// Stand-in for the host class net.minecraft.client.Camera.
package net.minecraft.client;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

import org.joml.Quaternionf;
import org.joml.Vector3f;

/** The view point of a frame: position and rotation (degrees), as the game keeps them. */
public class Camera {
    private Vec3 position = Vec3.ZERO;
    private float xRot;
    private float yRot;
    private final Quaternionf rotation = new Quaternionf();
    private final Vector3f forwards = new Vector3f(0.0F, 0.0F, 1.0F);
    private final Vector3f up = new Vector3f(0.0F, 1.0F, 0.0F);
    private final Vector3f left = new Vector3f(1.0F, 0.0F, 0.0F);
    private Entity entity;
    private boolean detached;

    public Camera() {
    }

    /**
     * Places the camera at the entity's interpolated eye position looking along its view rotation;
     * when detached (third person) it backs off 4 blocks (the stand-in does not clip against blocks).
     */
    public void setup(net.minecraft.world.level.BlockGetter level, Entity entity, boolean detached,
            boolean thirdPersonReverse, float partialTick) {
        this.entity = entity;
        this.detached = detached;
        setRotation(entity.getViewYRot(partialTick), entity.getViewXRot(partialTick));
        Vec3 eye = entity.getEyePosition(partialTick);
        setPosition(eye);
        if (detached) {
            if (thirdPersonReverse) {
                setRotation(yRot + 180.0F, -xRot);
            }
            move(-4.0F, 0.0F, 0.0F);
        }
    }

    /** Moves along the camera's own axes: forwards, up and left. */
    protected void move(float distanceOffset, float verticalOffset, float horizontalOffset) {
        Vector3f offset = new Vector3f(horizontalOffset, verticalOffset, -distanceOffset).rotate(rotation);
        setPosition(new Vec3(position.x + offset.x(), position.y + offset.y(), position.z + offset.z()));
    }

    public Vec3 getPosition() {
        return position;
    }

    public float getXRot() {
        return xRot;
    }

    public float getYRot() {
        return yRot;
    }

    public Quaternionf rotation() {
        return rotation;
    }

    public Vector3f getLookVector() {
        return forwards;
    }

    public Vector3f getUpVector() {
        return up;
    }

    public Vector3f getLeftVector() {
        return left;
    }

    public Entity getEntity() {
        return entity;
    }

    public boolean isDetached() {
        return detached;
    }

    /** NeoForge's hook: the yaw and pitch that ViewportEvent.ComputeCameraAngles left. */
    public void setAnglesInternal(float yaw, float pitch) {
        setRotation(yaw, pitch);
    }

    protected void setPosition(Vec3 position) {
        this.position = position;
    }

    /** yRot and xRot in degrees, turned into the rotation and the three view vectors as in the game. */
    protected void setRotation(float yRot, float xRot) {
        this.xRot = xRot;
        this.yRot = yRot;
        rotation.rotationYXZ((float) Math.PI - yRot * ((float) Math.PI / 180.0F),
                -xRot * ((float) Math.PI / 180.0F), 0.0F);
        // Unrotated, the camera looks along -Z with +Y up and -X left; yRot 0 then looks south (+Z).
        forwards.set(0.0F, 0.0F, -1.0F).rotate(rotation);
        up.set(0.0F, 1.0F, 0.0F).rotate(rotation);
        left.set(-1.0F, 0.0F, 0.0F).rotate(rotation);
    }
}
