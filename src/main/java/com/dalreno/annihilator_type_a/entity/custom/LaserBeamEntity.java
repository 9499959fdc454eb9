/*
 * A server-driven laser projectile that advances a fixed step each tick, or steers straight at a
 * homing target, and ends on the first living entity or block along that step, or once its range
 * or lifetime runs out. Every ending goes through impact, which damages and refracts off a living
 * hit, then explodes, plays effects and discards the beam. The constructor reads the caster's
 * access-override flags and values once into fields that tick, damage and refract later use.
 * Refraction spawns more beams of this class with canRefract false and a homing target, so a chain
 * never goes past one level. The client only draws trail particles, and visual scale is the only
 * synced value.
 */
package com.dalreno.annihilator_type_a.entity.custom;

import com.dalreno.annihilator_type_a.common.access.AccessOverrideHandler;
import com.dalreno.annihilator_type_a.common.access.AccessOverrideLaserValues;
import com.dalreno.annihilator_type_a.damage.ModDamageTypes;
import com.dalreno.annihilator_type_a.entity.ModEntities;
import com.dalreno.annihilator_type_a.util.DragonMagic;
import com.dalreno.annihilator_type_a.util.PhaseLock;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import net.minecraft.core.Holder;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.entity.projectile.ProjectileUtil;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Explosion;
import net.minecraft.world.level.ExplosionDamageCalculator;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

public class LaserBeamEntity extends Projectile {
    /**
     * Blocks moved per tick, both from shoot and from homing steering; with MAX_RANGE 40 a
     * straight beam ends on its 12th moving tick (11 × 3.5 = 38.5, 12 × 3.5 = 42).
     */
    public static final float SPEED = 3.5F;
    public static final double MAX_RANGE = 40.0;
    public static final double VISUAL_LENGTH = 8.0;
    /**
     * A backstop in ticks for beams that never reach their range; tick ends the beam once
     * tickCount exceeds it.
     */
    public static final int MAX_LIFETIME = 100;
    /**
     * Used instead of MAX_RANGE while a homing target is valid; 80 / 3.5 means the beam ends on
     * its 23rd moving tick.
     */
    public static final double HOMING_MAX_RANGE = 80.0;

    private static final ResourceLocation LASER_ABILITY = ResourceLocation.fromNamespaceAndPath("dragonsurvival", "annihilator_type_a_laser");
    /**
     * Explosion power grows with level: 0.05 + 0.05 × (level − 1), so level 1 gives 0.05 and level
     * 8 gives 0.40.
     */
    private static final float BASE_EXPLOSION_POWER = 0.05F;
    private static final float EXPLOSION_PER_LEVEL = 0.05F;
    private static final double MAX_EXPLOSION_UPWARD_SPEED = 0.12;
    private static final ResourceLocation ABILITY_DAMAGE_ID = ResourceLocation.fromNamespaceAndPath("dragonsurvival", "dragon_ability_damage");
    /**
     * Synced so clients can read it; defaults to 1 and the setter clamps it to 0.1–2.
     */
    private static final EntityDataAccessor<Float> DATA_VISUAL_SCALE = SynchedEntityData.defineId(LaserBeamEntity.class, EntityDataSerializers.FLOAT);
    private static Holder<Attribute> abilityDamageAttribute;
    /**
     * Lazy cache shared by all beams; the flag makes sure the registry is queried once even when
     * the lookup finds nothing and leaves the holder null.
     */
    private static boolean abilityDamageLookedUp;

    private int abilityLevel = 1;
    /**
     * Distance covered so far, summed from each step's motion length and compared against the
     * range in tick.
     */
    private double traveled;
    private boolean phasePenetration;
    /**
     * Multiplier on the maximum range, applied only when phasePenetration is set; for example 0.5
     * cuts a normal beam to 20 blocks.
     */
    private float phaseRange = 1F;
    /**
     * Fraction taken off damage while phasePenetration is set; 0.3 leaves 70%.
     */
    private float phaseReduction;
    /**
     * Final damage multiplier, never below zero; the constructor folds override bonuses and
     * penalties into it, and refraction passes smaller values to child beams.
     */
    private float damageScale = 1F;
    private boolean canRefract = true;
    private boolean perfectOverride;
    /**
     * While set, block collision is off, only this entity can be hit, and the longer homing range
     * applies.
     */
    @Nullable private LivingEntity homingTarget;

    /**
     * Registry constructor; noCulling keeps the renderer from skipping the beam based on its small
     * bounding box.
     */
    public LaserBeamEntity(final EntityType<? extends LaserBeamEntity> entityType, final Level level) {
        super(entityType, level);
        noCulling = true;
        setNoGravity(true);
    }

    public LaserBeamEntity(final Level level, final LivingEntity owner, final int abilityLevel, final Vec3 start, final Vec3 direction) {
        this(level, owner, abilityLevel, start, direction, null);
    }

    public LaserBeamEntity(final Level level, final LivingEntity owner, final int abilityLevel, final Vec3 start, final Vec3 direction, @Nullable final LivingEntity homingTarget) {
        this(level, owner, abilityLevel, start, direction, homingTarget, 1F, true);
    }

    /**
     * Level is clamped to 1–8. With a server player as owner, override 0 turns on phase
     * penetration, override 1 lowers own damage for refraction (skipped when perfect), and
     * override 3 adds a heavy bonus. Both damage adjustments need canRefract, so refracted
     * children never get them again. Example: refraction reduction 0.2 and heavy bonus 0.5 give 1
     * × 0.8 × 1.5 = 1.2. A perfect override fixes range at 1 and reduction at 0.
     */
    public LaserBeamEntity(final Level level, final LivingEntity owner, final int abilityLevel, final Vec3 start, final Vec3 direction, @Nullable final LivingEntity homingTarget, final float damageScale, final boolean canRefract) {
        this(ModEntities.LASER_BEAM.get(), level);
        setOwner(owner);
        this.abilityLevel = Mth.clamp(abilityLevel, 1, 8);
        this.homingTarget = homingTarget;
        this.damageScale = Math.max(0F, damageScale);
        this.canRefract = canRefract;

        if (owner instanceof final ServerPlayer p) {
            perfectOverride = AccessOverrideHandler.isPerfect(p, "dragonsurvival:annihilator_type_a_laser");
            phasePenetration = AccessOverrideHandler.hasOverride(p, "dragonsurvival:annihilator_type_a_laser", 0);
            phaseRange = perfectOverride ? 1F : AccessOverrideLaserValues.penetrationRange(p);
            phaseReduction = perfectOverride ? 0F : AccessOverrideLaserValues.penetrationReduction(p);
            if (!perfectOverride && canRefract && AccessOverrideHandler.hasOverride(p, "dragonsurvival:annihilator_type_a_laser", 1)) {
                this.damageScale *= 1F - Math.max(0F, AccessOverrideLaserValues.refractionReduction(p));
            }
            if (canRefract && AccessOverrideHandler.hasOverride(p, "dragonsurvival:annihilator_type_a_laser", 3)) {
                final float heavy = AccessOverrideHandler.isPerfect(p, "dragonsurvival:annihilator_type_a_laser") ? AccessOverrideLaserValues.heavyPerfectDamageBonus(p) : AccessOverrideLaserValues.heavyDamageBonus(p);
                this.damageScale *= 1F + Math.max(0F, heavy);
            }
        }

        setPos(start.x, start.y, start.z);
        // Zero inaccuracy, so the motion is the direction scaled to exactly SPEED and the rotation
        // follows it.
        shoot(direction.x, direction.y, direction.z, SPEED, 0F);
    }

    @Override
    protected void defineSynchedData(final SynchedEntityData.Builder builder) {
        builder.define(DATA_VISUAL_SCALE, 1F);
    }

    public float getVisualScale() {
        return entityData.get(DATA_VISUAL_SCALE);
    }

    public void setVisualScale(final float scale) {
        // Refracted beams set 0.45 here right after being built.
        entityData.set(DATA_VISUAL_SCALE, Mth.clamp(scale, 0.1F, 2F));
    }

    @Override
    public void tick() {
        // Only the client trail runs on the client; all movement, hit tests and impacts happen on
        // the server. Order matters: lifetime, homing update, proximity hit, ray tests, then move
        // and range check.
        super.tick();

        if (level().isClientSide()) {
            clientTrail();
            return;
        }

        if (tickCount > MAX_LIFETIME) {
            impact(position(), null);
            return;
        }

        boolean hasHomingTarget = updateHoming();
        final Vec3 start = position();
        final Vec3 motion = getDeltaMovement();
        final Vec3 end = start.add(motion);
        if (hasHomingTarget && homingTarget != null) {
            // A homing hit is counted by distance, not by ray: a target 0.6 wide gives a radius of
            // 0.85 + 0.3 = 1.15 blocks around its center, which catches the beam even if a step
            // would overshoot.
            final double hitRadius = 0.85 + homingTarget.getBbWidth() * 0.5;
            if (position().distanceToSqr(homingTarget.getBoundingBox().getCenter()) <= hitRadius * hitRadius) {
                impact(homingTarget.getBoundingBox().getCenter(), homingTarget);
                return;
            }
        }

        // Homing beams pass through blocks
        final BlockHitResult blockHit = hasHomingTarget ? null : level().clip(new ClipContext(start, end, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, this));
        // The search box is the current box swept by this tick's motion and grown by 0.35,
        // filtered through canHit.
        final EntityHitResult entityHit = ProjectileUtil.getEntityHitResult(
                level(),
                this,
                start,
                end,
                getBoundingBox().expandTowards(motion).inflate(0.35),
                this::canHit
        );

        // The entity hit wins when there is no block hit, the block ray missed, or the entity is
        // no farther from the start than the block.
        if (entityHit != null && (blockHit == null || blockHit.getType() == HitResult.Type.MISS || entityHit.getLocation().distanceToSqr(start) <= blockHit.getLocation().distanceToSqr(start))) {
            impact(entityHit.getLocation(), entityHit.getEntity());
            return;
        }

        if (blockHit != null && blockHit.getType() != HitResult.Type.MISS) {
            final BlockState state = level().getBlockState(blockHit.getBlockPos());
            // Lets the struck block run its own projectile reaction before the beam ends.
            state.onProjectileHit(level(), state, blockHit, this);
            impact(blockHit.getLocation(), null);
            return;
        }

        // The position is set directly instead of through movement physics, because collisions
        // were already resolved by the ray tests above.
        setPos(end.x, end.y, end.z);
        traveled += motion.length();
        double maxRange = hasHomingTarget ? HOMING_MAX_RANGE : MAX_RANGE;
        if (phasePenetration) {
            maxRange *= Math.max(0F, phaseRange);
        }
        // When homing drops a target mid-flight, the range falls back to 40, so a beam already
        // past 40 blocks ends on that tick.
        if (traveled >= maxRange) {
            impact(position(), null);
        }
    }

    /**
     * Returns true only while the target is alive and in the same level; otherwise it clears the
     * target, which turns block collision back on and lets canHit accept any entity. Steering has
     * no turn limit: each tick the velocity is replaced by a SPEED-long vector straight at the
     * target's center, except when within 0.001 of it, where the old velocity is kept.
     */
    private boolean updateHoming() {
        if (homingTarget == null) {
            return false;
        }

        if (!homingTarget.isAlive() || homingTarget.level() != level()) {
            homingTarget = null;
            return false;
        }

        final Vec3 toTarget = homingTarget.getBoundingBox().getCenter().subtract(position());
        if (toTarget.lengthSqr() > 1.0E-6) {
            setDeltaMovement(toTarget.normalize().scale(SPEED));
        }
        return true;
    }

    /**
     * A homing beam accepts only its target. Otherwise it takes any living, alive, non-spectator
     * entity except the owner and anything that shares the owner's root vehicle, such as its mount
     * or riders.
     */
    private boolean canHit(final Entity target) {
        final Entity owner = getOwner();
        if (homingTarget != null && target != homingTarget) {
            return false;
        }
        return target != owner && (owner == null || target.getRootVehicle() != owner.getRootVehicle()) && target instanceof LivingEntity && target.isAlive() && !target.isSpectator();
    }

    private void clientTrail() {
        // Skips the first two ticks and any tick within 8 blocks (64 squared) of the owner, so no
        // trail appears right at the caster.
        if (tickCount < 2) {
            return;
        }

        final Entity owner = getOwner();
        if (owner != null && distanceToSqr(owner) < 64.0) {
            return;
        }

        final Vec3 direction = getBeamDirection();
        // Sparks come from 0.75 blocks behind the head, jittered by up to ±0.05 on each axis; an
        // end-rod particle is added on about one tick in three.
        final Vec3 tail = position().subtract(direction.scale(0.75));
        final double spread = 0.10;
        level().addParticle(ParticleTypes.ELECTRIC_SPARK, tail.x + (random.nextDouble() - 0.5) * spread, tail.y + (random.nextDouble() - 0.5) * spread, tail.z + (random.nextDouble() - 0.5) * spread, 0, 0, 0);
        if (random.nextInt(3) == 0) {
            level().addParticle(ParticleTypes.END_ROD, tail.x, tail.y, tail.z, 0, 0, 0);
        }
    }

    /**
     * Every ending explodes and plays effects, even a range or lifetime expiry with nothing hit;
     * damage and refraction run only for a living entity, and damage comes before refraction.
     */
    private void impact(final Vec3 hitPoint, @Nullable final Entity hitEntity) {
        if (level().isClientSide()) {
            return;
        }

        if (hitEntity instanceof final LivingEntity living) {
            damage(living);
            refract(hitPoint, living);
        }

        explode(hitPoint);
        impactEffects(hitPoint);
        discard();
    }

    /**
     * Runs only for a beam that may refract, owned by a server player with override 1, and only
     * when radius, count and multiplier are all positive.
     */
    private void refract(final Vec3 hitPoint, final LivingEntity primary) {
        if (!canRefract || !(getOwner() instanceof final ServerPlayer caster) || !(level() instanceof final ServerLevel serverLevel)) {
            return;
        }

        if (!AccessOverrideHandler.hasOverride(caster, "dragonsurvival:annihilator_type_a_laser", 1)) {
            return;
        }

        final float radius = AccessOverrideLaserValues.refractionRadius(caster);
        final int count = Math.max(0, AccessOverrideLaserValues.refractionCount(caster));
        final float multiplier = Math.max(0F, AccessOverrideLaserValues.refractionDamageMultiplier(caster));
        if (radius <= 0F || count <= 0 || multiplier <= 0F) {
            return;
        }

        // The search area is a cube of side 2 × radius, so entities in its corners beyond the
        // radius itself can still be picked.
        final AABB area = AABB.ofSize(hitPoint, radius * 2.0, radius * 2.0, radius * 2.0);
        final List<LivingEntity> targets = new ArrayList<>(serverLevel.getEntitiesOfClass(
                LivingEntity.class,
                area,
                entity -> entity != caster && entity != primary && entity.isAlive() && !entity.isAlliedTo(caster)
        ));
        // Nearest targets come first, so when count is short the closest ones get beams.
        targets.sort(Comparator.comparingDouble(entity -> entity.distanceToSqr(hitPoint)));

        // Refracted beams start above the primary target; each further beam deals less damage
        final Vec3 origin = new Vec3(primary.getX(), primary.getY() + 2.0, primary.getZ());
        // Each child's scale is the previous one times the multiplier: with multiplier 0.5 and
        // damageScale 1 the children get 0.5, 0.25, 0.125. The next reduction is applied only
        // after a child is actually added.
        float nextDamageScale = damageScale * multiplier;
        int spawned = 0;
        for (final LivingEntity target : targets) {
            if (spawned >= count) {
                break;
            }
            final Vec3 direction = target.getBoundingBox().getCenter().subtract(origin);
            // A target whose center sits on the origin gives no usable direction and is skipped
            // without using a slot.
            if (direction.lengthSqr() < 1.0E-6) {
                continue;
            }
            // Children home on their own target and get canRefract false, which ends the chain.
            final LaserBeamEntity refracted = new LaserBeamEntity(serverLevel, caster, abilityLevel, origin, direction.normalize(), target, nextDamageScale, false);
            refracted.setVisualScale(0.45F);
            if (serverLevel.addFreshEntity(refracted)) {
                spawned++;
                nextDamageScale *= multiplier;
            }
        }
    }

    /**
     * Damage comes only from a player owner; any other owner leaves the amount at zero and returns
     * early. Player-versus-player rules can cancel it first. Multipliers apply in order: ability
     * damage attribute, phase-lock, phase reduction, scorch (override 2, skipped when perfect),
     * then damageScale. Example: raw 10, attribute 1, phase reduction 0.3 → 7, scorch 0.1 → 6.3,
     * damageScale 1.2 → 7.56.
     */
    private void damage(final LivingEntity target) {
        final LivingEntity owner = getOwner() instanceof final LivingEntity living ? living : null;
        if (owner instanceof final Player ownerPlayer && target instanceof final Player targetPlayer && !ownerPlayer.canHarmPlayer(targetPlayer)) {
            return;
        }

        final boolean locked = PhaseLock.isLocked(target);

        float amount = 0F;
        if (owner instanceof final Player ownerPlayer) {
            amount = DragonMagic.rawDamageAmount(ownerPlayer, LASER_ABILITY, abilityLevel, 0F);
            final AttributeInstance attribute = abilityDamageAttribute(ownerPlayer);
            if (attribute != null) {
                amount *= (float) attribute.getValue();
            }
        }
        if (amount <= 0F) {
            return;
        }

        if (locked) {
            amount *= PhaseLock.lockedDamageMultiplier(target, owner instanceof final Player ownerPlayer ? ownerPlayer : null);
        }

        if (phasePenetration) {
            amount *= 1F - Math.max(0F, phaseReduction);
        }

        if (!perfectOverride && owner instanceof final ServerPlayer caster && AccessOverrideHandler.hasOverride(caster, "dragonsurvival:annihilator_type_a_laser", 2)) {
            amount *= 1F - Math.max(0F, AccessOverrideLaserValues.scorchReduction(caster));
        }

        amount *= Math.max(0F, damageScale);

        // Phase-penetrating beams use a separate damage type; both sources fall back to magic if
        // the type is not registered.
        final boolean hurt = target.hurt(phasePenetration ? penetrationSource() : damageSource(), amount);
        if (hurt) {
            if (owner != null) {
                owner.setLastHurtMob(target);
            }
            // Extra sparks mark a hit on a phase-locked target, and only when the hurt call
            // succeeded.
            if (locked && level() instanceof final ServerLevel serverLevel) {
                final Vec3 center = target.getBoundingBox().getCenter();
                serverLevel.sendParticles(ParticleTypes.ELECTRIC_SPARK, center.x, center.y, center.z, 10, 0.30, 0.35, 0.30, 0.06);
                serverLevel.sendParticles(ParticleTypes.END_ROD, center.x, center.y, center.z, 6, 0.25, 0.30, 0.25, 0.03);
            }
        }
    }

    /**
     * The custom calculator spares the owner from explosion damage; no fire and
     * ExplosionInteraction.NONE mean no blocks are broken.
     */
    private void explode(final Vec3 hitPoint) {
        final float power = BASE_EXPLOSION_POWER + EXPLOSION_PER_LEVEL * (abilityLevel - 1);
        final Entity owner = getOwner();
        final ExplosionDamageCalculator calculator = new ExplosionDamageCalculator() {
            @Override
            public boolean shouldDamageEntity(final Explosion explosion, final Entity entity) {
                return entity != owner && super.shouldDamageEntity(explosion, entity);
            }
        };
        level().explode(owner, damageSource(), calculator, hitPoint.x, hitPoint.y, hitPoint.z, power, false, Level.ExplosionInteraction.NONE);

        // Cap the upward knockback from the explosion
        if (level() instanceof final ServerLevel serverLevel) {
            // The capping radius is 2 + 3 × power, 3.2 at level 8, with the same cube-shaped
            // search as refraction.
            final double radius = 2.0 + power * 3.0;
            final AABB area = AABB.ofSize(hitPoint, radius * 2.0, radius * 2.0, radius * 2.0);
            for (final LivingEntity entity : serverLevel.getEntitiesOfClass(LivingEntity.class, area, LivingEntity::isAlive)) {
                final Vec3 motion = entity.getDeltaMovement();
                // Only upward speed above the cap is lowered; horizontal and downward motion is
                // left as is.
                if (motion.y > MAX_EXPLOSION_UPWARD_SPEED) {
                    entity.setDeltaMovement(motion.x, MAX_EXPLOSION_UPWARD_SPEED, motion.z);
                }
            }
        }
    }

    private void impactEffects(final Vec3 hitPoint) {
        if (!(level() instanceof final ServerLevel serverLevel)) {
            return;
        }

        serverLevel.sendParticles(ParticleTypes.ELECTRIC_SPARK, hitPoint.x, hitPoint.y, hitPoint.z, 18, 0.26, 0.26, 0.26, 0.22);
        serverLevel.sendParticles(ParticleTypes.END_ROD, hitPoint.x, hitPoint.y, hitPoint.z, 10, 0.20, 0.20, 0.20, 0.14);
        serverLevel.sendParticles(ParticleTypes.FIREWORK, hitPoint.x, hitPoint.y, hitPoint.z, 8, 0.16, 0.16, 0.16, 0.1);
        serverLevel.sendParticles(ParticleTypes.FLASH, hitPoint.x, hitPoint.y, hitPoint.z, 1, 0, 0, 0, 0);

        // A caster more than 32 blocks away (1024 squared) also gets a forced flash and sparks
        // sent only to them, so the hit shows beyond normal particle distance.
        if (getOwner() instanceof final ServerPlayer caster && caster.distanceToSqr(hitPoint) > 1024.0) {
            serverLevel.sendParticles(caster, ParticleTypes.FLASH, true, hitPoint.x, hitPoint.y, hitPoint.z, 1, 0, 0, 0, 0);
            serverLevel.sendParticles(caster, ParticleTypes.ELECTRIC_SPARK, true, hitPoint.x, hitPoint.y, hitPoint.z, 10, 0.22, 0.22, 0.22, 0.18);
        }

        // A null player means every nearby player hears both sounds.
        serverLevel.playSound(null, hitPoint.x, hitPoint.y, hitPoint.z, SoundEvents.AMETHYST_BLOCK_BREAK, SoundSource.PLAYERS, 0.9F, 1.55F);
        serverLevel.playSound(null, hitPoint.x, hitPoint.y, hitPoint.z, SoundEvents.FIREWORK_ROCKET_BLAST, SoundSource.PLAYERS, 0.3F, 1.65F);
    }

    /**
     * The beam is the direct source and the owner the cause, so kills and damage are credited to
     * the caster.
     */
    private DamageSource damageSource() {
        final Holder<DamageType> type = level().registryAccess().registryOrThrow(Registries.DAMAGE_TYPE).getHolder(ModDamageTypes.MY_LASER).orElse(null);
        if (type == null) {
            return level().damageSources().magic();
        }
        return new DamageSource(type, this, getOwner());
    }

    private DamageSource penetrationSource() {
        final Holder<DamageType> type = level().registryAccess().registryOrThrow(Registries.DAMAGE_TYPE).getHolder(ModDamageTypes.PHASE_PENETRATION).orElse(null);
        if (type == null) {
            return level().damageSources().magic();
        }
        return new DamageSource(type, this, getOwner());
    }

    @Nullable
    private static AttributeInstance abilityDamageAttribute(final Player player) {
        if (!abilityDamageLookedUp) {
            abilityDamageLookedUp = true;
            abilityDamageAttribute = BuiltInRegistries.ATTRIBUTE.getHolder(ABILITY_DAMAGE_ID).orElse(null);
        }
        return abilityDamageAttribute == null ? null : player.getAttribute(abilityDamageAttribute);
    }

    /**
     * Falls back to the stored rotation when the velocity is close to zero, so the client trail
     * still has a direction.
     */
    public Vec3 getBeamDirection() {
        final Vec3 motion = getDeltaMovement();
        if (motion.lengthSqr() > 1.0E-7) {
            return motion.normalize();
        }
        return Vec3.directionFromRotation(getXRot(), getYRot());
    }

    public int getAbilityLevel() {
        return abilityLevel;
    }

    @Override
    public boolean isNoGravity() {
        // Returns true whatever the stored no-gravity flag says.
        return true;
    }

    @Override
    protected void addAdditionalSaveData(final CompoundTag compound) {
        super.addAdditionalSaveData(compound);
        compound.putInt("AbilityLevel", abilityLevel);
        compound.putDouble("Traveled", traveled);
    }

    @Override
    protected void readAdditionalSaveData(final CompoundTag compound) {
        super.readAdditionalSaveData(compound);
        // The same 1–8 clamp as the constructor; a missing tag reads 0 and becomes 1.
        abilityLevel = Mth.clamp(compound.getInt("AbilityLevel"), 1, 8);
        traveled = compound.getDouble("Traveled");
    }
}
