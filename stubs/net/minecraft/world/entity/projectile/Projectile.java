// Stand-in for the host class net.minecraft.world.entity.projectile.Projectile.
package net.minecraft.world.entity.projectile;

import java.util.UUID;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import org.jetbrains.annotations.Nullable;

/**
 * An entity with an owner (kept by UUID, looked up in the server level), shot along a direction,
 * whose hits are dispatched by onHit to onHitEntity / onHitBlock. Until it has left its owner's box
 * it does not hit the owner.
 */
public abstract class Projectile extends Entity {
    @Nullable
    private UUID ownerUUID;
    @Nullable
    private Entity cachedOwner;
    private boolean leftOwner;
    private boolean hasBeenShot;

    protected Projectile(EntityType<? extends Projectile> entityType, Level level) {
        super(entityType, level);
    }

    public void setOwner(@Nullable Entity owner) {
        if (owner != null) {
            this.ownerUUID = owner.getUUID();
            this.cachedOwner = owner;
        }
    }

    @Nullable
    public Entity getOwner() {
        if (cachedOwner != null && !cachedOwner.isRemoved()) {
            return cachedOwner;
        }
        if (ownerUUID != null && level() instanceof ServerLevel serverLevel) {
            cachedOwner = serverLevel.getEntity(ownerUUID);
            return cachedOwner;
        }
        return null;
    }

    @Override
    protected void addAdditionalSaveData(CompoundTag compound) {
        if (ownerUUID != null) {
            compound.putUUID("Owner", ownerUUID);
        }
        if (leftOwner) {
            compound.putBoolean("LeftOwner", true);
        }
        compound.putBoolean("HasBeenShot", hasBeenShot);
    }

    @Override
    protected void readAdditionalSaveData(CompoundTag compound) {
        if (compound.hasUUID("Owner")) {
            ownerUUID = compound.getUUID("Owner");
            cachedOwner = null;
        }
        leftOwner = compound.getBoolean("LeftOwner");
        hasBeenShot = compound.getBoolean("HasBeenShot");
    }

    @Override
    public void tick() {
        if (!hasBeenShot) {
            // Minecraft also emits the projectile-shoot game event on this first tick. This stub
            // only sets the flag.
            hasBeenShot = true;
        }
        if (!leftOwner) {
            leftOwner = checkLeftOwner();
        }
        super.tick();
    }

    private boolean checkLeftOwner() {
        Entity owner = getOwner();
        if (owner != null) {
            for (Entity entity : level().getEntities(this, getBoundingBox().expandTowards(getDeltaMovement()).inflate(1.0),
                    candidate -> !candidate.isSpectator() && candidate.isPickable())) {
                if (entity.getRootVehicle() == owner.getRootVehicle()) {
                    return false;
                }
            }
        }
        return true;
    }

    /** The direction normalised, spread by inaccuracy, scaled to velocity blocks per tick. */
    public Vec3 getMovementToShoot(double x, double y, double z, float velocity, float inaccuracy) {
        return new Vec3(x, y, z)
                .normalize()
                .add(random.triangle(0.0, 0.0172275 * inaccuracy), random.triangle(0.0, 0.0172275 * inaccuracy), random.triangle(0.0, 0.0172275 * inaccuracy))
                .scale(velocity);
    }

    public void shoot(double x, double y, double z, float velocity, float inaccuracy) {
        Vec3 motion = getMovementToShoot(x, y, z, velocity, inaccuracy);
        setDeltaMovement(motion);
        hasImpulse = true;
        double horizontal = motion.horizontalDistance();
        setYRot((float) (Mth.atan2(motion.x, motion.z) * 180.0F / (float) Math.PI));
        setXRot((float) (Mth.atan2(motion.y, horizontal) * 180.0F / (float) Math.PI));
        yRotO = getYRot();
        xRotO = getXRot();
    }

    /** Dispatches a hit by its type. */
    protected void onHit(HitResult result) {
        HitResult.Type type = result.getType();
        if (type == HitResult.Type.ENTITY) {
            onHitEntity((EntityHitResult) result);
        } else if (type == HitResult.Type.BLOCK) {
            // Minecraft also emits a projectile-land game event at the struck block after
            // onHitBlock. This stub does not.
            onHitBlock((BlockHitResult) result);
        }
    }

    protected void onHitEntity(EntityHitResult result) {
    }

    /** The struck block gets its projectile reaction. */
    protected void onHitBlock(BlockHitResult result) {
        BlockState state = level().getBlockState(result.getBlockPos());
        state.onProjectileHit(level(), state, result, this);
    }

    protected boolean canHitEntity(Entity target) {
        if (!target.canBeHitByProjectile()) {
            return false;
        }
        Entity owner = getOwner();
        return owner == null || leftOwner || owner.getRootVehicle() != target.getRootVehicle();
    }

    protected void updateRotation() {
        Vec3 motion = getDeltaMovement();
        double horizontal = motion.horizontalDistance();
        setXRot(lerpRotation(xRotO, (float) (Mth.atan2(motion.y, horizontal) * 180.0F / (float) Math.PI)));
        setYRot(lerpRotation(yRotO, (float) (Mth.atan2(motion.x, motion.z) * 180.0F / (float) Math.PI)));
    }

    protected static float lerpRotation(float currentRotation, float targetRotation) {
        while (targetRotation - currentRotation < -180.0F) {
            currentRotation -= 360.0F;
        }
        while (targetRotation - currentRotation >= 180.0F) {
            currentRotation += 360.0F;
        }
        return Mth.lerp(0.2F, currentRotation, targetRotation);
    }
}
