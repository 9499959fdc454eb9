package com.dalreno.annihilator_type_a.entity.custom;

import com.dalreno.annihilator_type_a.entity.ModEntities;
import com.dalreno.annihilator_type_a.registry.ATAParticles;
import com.dalreno.annihilator_type_a.util.Gn001Sword;

import java.util.UUID;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.OwnableEntity;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.entity.projectile.ProjectileUtil;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

/**
 * GN-001's ranged shot: a straight, gravity-free bolt that deals its damage through the GN-001
 * sword damage type to the first living entity it meets, and is removed on any hit or when its
 * lifetime runs out. Its renderer draws nothing, so the bolt draws itself with particles.
 */
public class Gn001Projectile extends Projectile {
    /**
     * Ticks before the bolt is removed unhit. At the GN-001's 2.5 blocks per tick that is 150
     * blocks, far past its 16-block ranged band.
     */
    public static final int MAX_LIFETIME = 60;

    private float damage;

    public Gn001Projectile(EntityType<? extends Gn001Projectile> entityType, Level level) {
        super(entityType, level);
        noCulling = true;
        setNoGravity(true);
    }

    /**
     * The shooter becomes the owner, and the bolt starts at its eyes until the caller places it.
     * A negative damage is raised to 0.
     */
    public Gn001Projectile(Level level, LivingEntity shooter, float damage) {
        this(ModEntities.GN001_PROJECTILE.get(), level);
        setOwner(shooter);
        this.damage = Math.max(0.0F, damage);
        setPos(shooter.getX(), shooter.getEyeY() - 0.1D, shooter.getZ());
    }

    /**
     * Aims from the current position at {@code target} and flies there at {@code speed} blocks per
     * tick, with no spread. A target on top of the bolt leaves it flying along its rotation.
     */
    public void shoot(Vec3 target, float speed) {
        Vec3 direction = target.subtract(position());
        if (direction.lengthSqr() < 1.0E-7D) {
            direction = Vec3.directionFromRotation(getXRot(), getYRot());
        }
        shoot(direction.x, direction.y, direction.z, speed, 0.0F);
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
    }

    @Override
    public void tick() {
        super.tick();

        // Clients only draw the trail. Hits, damage and removal are decided on the server alone.
        if (level().isClientSide()) {
            clientTrail();
            return;
        }

        // With the strict comparison, the bolt is removed on tick 61.
        if (tickCount > MAX_LIFETIME) {
            discard();
            return;
        }

        // The step from start to start + motion is swept by hand, so a fast bolt cannot pass
        // through blocks or entities between ticks.
        Vec3 start = position();
        Vec3 motion = getDeltaMovement();
        Vec3 end = start.add(motion);

        BlockHitResult blockHit = level().clip(new ClipContext(start, end, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, this));
        EntityHitResult entityHit = ProjectileUtil.getEntityHitResult(level(), this, start, end, getBoundingBox().expandTowards(motion).inflate(0.3D), this::canHitEntity);

        // The entity wins when no block is in the way or when it is no farther than the block hit
        // point; ties go to the entity.
        if (entityHit != null && (blockHit.getType() == HitResult.Type.MISS || entityHit.getLocation().distanceToSqr(start) <= blockHit.getLocation().distanceToSqr(start))) {
            onHit(entityHit);
            return;
        }
        if (blockHit.getType() != HitResult.Type.MISS) {
            onHit(blockHit);
            return;
        }

        setPos(end.x, end.y, end.z);
        updateRotation();
    }

    /**
     * Only live, non-spectator living entities are hit. The shooter, anything allied to it (a tamed
     * shooter's owner) and units sharing the shooter's owner are flown through.
     */
    @Override
    protected boolean canHitEntity(Entity target) {
        if (!(target instanceof LivingEntity) || !target.isAlive() || target.isSpectator()) {
            return false;
        }
        Entity shooter = getOwner();
        if (shooter == null) {
            return true;
        }
        if (target == shooter || shooter.isAlliedTo(target) || target.isAlliedTo(shooter)) {
            return false;
        }
        if (shooter instanceof OwnableEntity shooterUnit && target instanceof OwnableEntity targetUnit) {
            UUID ownerId = shooterUnit.getOwnerUUID();
            return ownerId == null || !ownerId.equals(targetUnit.getOwnerUUID());
        }
        return true;
    }

    /**
     * The hit target's invulnerability is cleared first, like every GN-001 damage site, so a burst
     * lands in full. Like those sites, the hit is credited to the shooting unit's owner.
     */
    @Override
    protected void onHitEntity(EntityHitResult result) {
        super.onHitEntity(result);
        if (result.getEntity() instanceof LivingEntity living) {
            living.invulnerableTime = 0;
            Entity shooter = getOwner();
            LivingEntity owner = shooter instanceof OwnableEntity unit ? unit.getOwner() : null;
            Gn001Sword.Gn001SwordDamage(living, damage, this, owner != null ? owner : shooter);
        }
        impact(result.getLocation());
    }

    /**
     * The struck block gets its projectile reaction (in super) before the bolt is removed.
     */
    @Override
    protected void onHitBlock(BlockHitResult result) {
        super.onHitBlock(result);
        impact(result.getLocation());
    }

    private void impact(Vec3 point) {
        if (level() instanceof ServerLevel server) {
            server.sendParticles(ParticleTypes.ELECTRIC_SPARK, point.x, point.y, point.z, 8, 0.15D, 0.15D, 0.15D, 0.12D);
            server.sendParticles(ATAParticles.Annihilator_Type_A_Large_Fire.get(), point.x, point.y, point.z, 2, 0.05D, 0.05D, 0.05D, 0.05D);
        }
        discard();
    }

    /**
     * No trail is drawn on the first tick, so it does not start inside the shooter.
     */
    private void clientTrail() {
        if (tickCount < 2) {
            return;
        }
        Vec3 motion = getDeltaMovement();
        if (motion.lengthSqr() < 1.0E-7D) {
            return;
        }
        Vec3 point = position().subtract(motion.normalize().scale(0.3D));
        level().addParticle(ATAParticles.Annihilator_Type_A_Fire.get(), point.x, point.y, point.z, 0.0D, 0.0D, 0.0D);
        if (random.nextInt(3) == 0) {
            level().addParticle(ParticleTypes.ELECTRIC_SPARK, point.x + (random.nextDouble() - 0.5D) * 0.1D, point.y + (random.nextDouble() - 0.5D) * 0.1D, point.z + (random.nextDouble() - 0.5D) * 0.1D, 0.0D, 0.0D, 0.0D);
        }
    }
}
