/*
 * A flying tamed drone that follows its owner, roams near them, picks hostile Monster targets and
 * fires an instant laser at them, with ranges, heights and damage scaled by a value taken from the
 * owner. Each server tick, tick() keeps the drone between a floor cached from the ground below and
 * a ceiling above the owner, and counts down the shot and animation timers. UAVAttackGoal reads
 * shootCooldown and calls performRangedAttack, which resets it and raises the synced attacking
 * flag until the animation timer runs out. When the owner passes the override check, die() is
 * turned into a self-destruct run that tick() drives until explodeSelf() removes the drone.
 */
package com.dalreno.annihilator_type_a.entity.custom;

import com.dalreno.annihilator_type_a.entity.ModEntities;
import com.dalreno.annihilator_type_a.util.MiniLaser;

import java.util.EnumSet;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.control.FlyingMoveControl;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.ai.goal.target.OwnerHurtByTargetGoal;
import net.minecraft.world.entity.ai.navigation.FlyingPathNavigation;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.monster.RangedAttackMob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

/**
 * Owner scale is cached for 20 ticks, and heights, search ranges and follow distances grow with
 * it. The shot cooldown and animation timer are separate, so a shorter cooldown can fire again
 * while the animation flag is still on.
 */
public class MiniatureUAVEntity extends TamableAnimal implements RangedAttackMob {
    /**
     * Synced to clients so they can tell when the drone is firing; it is raised by
     * performRangedAttack and cleared by tick() once attackAnimTimer reaches zero.
     */
    private static final EntityDataAccessor<Boolean> DATA_ATTACKING =
            SynchedEntityData.defineId(MiniatureUAVEntity.class, EntityDataSerializers.BOOLEAN);
    /**
     * Synced size value, stored only through setSizeMultiplier and so kept within 0.5 to 4.0.
     */
    private static final EntityDataAccessor<Float> DATA_SIZE_MULTIPLIER =
            SynchedEntityData.defineId(MiniatureUAVEntity.class, EntityDataSerializers.FLOAT);

    /**
     * Ticks between ground rescans; with the countdown in tick() the rescan actually runs every 21
     * ticks.
     */
    private static final int GROUND_CHECK_INTERVAL = 20;
    private static final float MIN_FLIGHT_HEIGHT = 1.5f;
    /**
     * Laser reach in blocks; it sets the end of the search box and the largest distance at which a
     * hit still counts.
     */
    private static final float LASER_RANGE = 100.0f;
    private static final int ATTACK_ANIM_DURATION = 10;
    private static final net.minecraft.resources.ResourceLocation ABILITY =
            net.minecraft.resources.ResourceLocation.fromNamespaceAndPath(
                    "dragonsurvival", "miniature_uav");

    /**
     * Starts at 0 so the very first tick scans for ground; cachedGroundY stays NaN until then, and
     * while NaN no floor is enforced.
     */
    private int groundCheckCooldown = 0;
    private float cachedGroundY = Float.NaN;
    private int shootCooldown = 0;
    private int attackAnimTimer = 0;
    /**
     * Self-destruct state, set by die() and advanced by tickSelfDestruct().
     */
    private boolean selfDestructing;
    private int selfDestructTicks;
    @Nullable
    private LivingEntity selfDestructTarget;

    /**
     * Gravity is off and FlyingMoveControl turns at most 20 degrees per tick and holds its place
     * instead of falling when it has nowhere to go.
     */
    public MiniatureUAVEntity(EntityType<? extends MiniatureUAVEntity> entityType, Level level) {
        super(entityType, level);
        this.setNoGravity(true);
        this.moveControl = new FlyingMoveControl(this, 20, true);
    }

    /**
     * Both synced values must be defined here, before anything reads or writes them, or entityData
     * access fails.
     */
    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        super.defineSynchedData(builder);
        builder.define(DATA_ATTACKING, false);
        builder.define(DATA_SIZE_MULTIPLIER, 1.0f);
    }

    public float getSizeMultiplier() {
        return this.entityData.get(DATA_SIZE_MULTIPLIER);
    }

    /**
     * Values outside the range are clamped; for example 10 is stored as 4.0 and 0.1 as 0.5.
     */
    public void setSizeMultiplier(float multiplier) {
        this.entityData.set(DATA_SIZE_MULTIPLIER, Mth.clamp(multiplier, 0.5f, 4.0f));
    }

    public boolean isAttacking() {
        return this.entityData.get(DATA_ATTACKING);
    }

    public void setAttacking(boolean attacking) {
        this.entityData.set(DATA_ATTACKING, attacking);
    }


    /**
     * ownerScaleTick starts at -100 so the first getOwnerScale call always refreshes the cache,
     * since tickCount minus -100 is at least 20.
     */
    private float ownerScale = 1.0f;
    private int ownerScaleTick = -100;
    private static final double MaxHealth = 20.0D;
    private static final double MovementSpeed = 1.0D;
    private static final double AttackDamage = 3.0D;
    private static final double FollowRange = 16.0D;
    private static final double FlyingSpeed = 1.0D;
    private static final double Armor = 2.0D;
    private static final double ArmorToughness = 2.0D;
    /**
     * Rereads the owner's scale at most once every 20 ticks and otherwise returns the cached
     * value, so every caller in a tick sees the same scale.
     */
    public float getOwnerScale() {
        if (this.tickCount - ownerScaleTick >= 20) {
            ownerScaleTick = this.tickCount;
            ownerScale = com.dalreno.annihilator_type_a.util.OwnerSize.ownerScale(getOwner(), ABILITY);
        }
        return ownerScale;
    }
    private float getScaleFactor() {
        return getOwnerScale();
    }
    /**
     * Not cached, unlike the owner scale; it is read once per laser hit.
     */
    private float getDamageScale() {
        return com.dalreno.annihilator_type_a.util.OwnerSize.damageScale(getOwner(), ABILITY);
    }

    /**
     * Snaps body, head and pitch straight at the target, also writing the previous-tick angles so
     * there is no turn between frames. The -90 matches Minecraft's yaw, where 0 faces +Z: a target
     * at dx 0, dz 1 gives atan2 90 degrees and yaw 0. A target above has positive dy and so a
     * negative pitch, which tilts the view up.
     */
    private void faceTarget(LivingEntity target) {
        if (target == null) return;
        double dx = target.getX() - this.getX();
        double dz = target.getZ() - this.getZ();
        double dy = target.getEyeY() - this.getEyeY();

        float yaw = (float) (Math.atan2(dz, dx) * (180.0 / Math.PI)) - 90.0f;
        this.setYRot(yaw);
        this.yRotO = yaw;
        this.setYHeadRot(yaw);

        double horizontalDist = Math.sqrt(dx * dx + dz * dz);
        float pitch = (float) (-Math.atan2(dy, horizontalDist) * (180.0 / Math.PI));
        this.setXRot(pitch);
        this.xRotO = pitch;
    }

    /**
     * Unlike faceTarget, this turns gradually through the look control, at most 30 degrees per
     * tick on each axis.
     */
    private void lookAtTarget(LivingEntity target) {
        if (target == null) return;
        this.getLookControl().setLookAt(target, 30.0f, 30.0f);
    }

    /**
     * Flying navigation lets paths go through the air, matching the disabled gravity and the
     * flying move control.
     */
    protected PathNavigation createNavigation(Level level) {
        return new FlyingPathNavigation(this, level);
    }

    /**
     * Target goals at priority 0 come before revenge at 2 and the 150-block monster search at 3.
     * Attacking and following the owner share priority 1 and both need MOVE, so whichever is
     * running keeps it until it stops. Random flight at 2 yields to either.
     */
    @Override
    protected void registerGoals() {
        this.goalSelector.addGoal(0, new FloatGoal(this));
        this.targetSelector.addGoal(0, new com.dalreno.annihilator_type_a.common.ai.PhaseLockTargetGoal(this, null));
        this.targetSelector.addGoal(0, new OwnerHurtByTargetGoal(this));
        this.targetSelector.addGoal(2, new HurtByTargetGoal(this));
        this.targetSelector.addGoal(3, new CustomNearestAttackableTargetGoal<>(this, Monster.class, false));

        this.goalSelector.addGoal(1, new UAVAttackGoal(this));
        this.goalSelector.addGoal(1, new CustomFollowOwnerGoal(this));
        this.goalSelector.addGoal(2, new CustomRandomFlyGoal(this));
    }

    /**
     * Base attributes; ATTACK_DAMAGE is the laser's base damage before the owner's damage scale
     * and bonuses.
     */
    public static AttributeSupplier.Builder createAttributes() {
        return PathfinderMob.createMobAttributes()
                .add(Attributes.MAX_HEALTH, MaxHealth)
                .add(Attributes.MOVEMENT_SPEED, MovementSpeed)
                .add(Attributes.ATTACK_DAMAGE, AttackDamage)
                .add(Attributes.FOLLOW_RANGE, FollowRange)
                .add(Attributes.FLYING_SPEED, FlyingSpeed)
                .add(Attributes.ARMOR, Armor)
                .add(Attributes.ARMOR_TOUGHNESS, ArmorToughness);
    }

    @Override
    public boolean causeFallDamage(float fallDistance, float multiplier, DamageSource source) {
        return false;
    }

    /**
     * No item counts as food, so breeding by feeding never starts.
     */
    @Override
    public boolean isFood(ItemStack itemStack) {
        return false;
    }

    @Nullable
    @Override
    public AgeableMob getBreedOffspring(ServerLevel level, AgeableMob otherParent) {
        return ModEntities.MINIATUREUAV.get().create(level);
    }

    /**
     * Fires a straight ray from just below the eyes toward the target's middle and hits the
     * nearest living entity within half a block of that line, which is not always the chosen
     * target. It returns early without touching the cooldown on the client, when a shot is still
     * cooling down, when the target is null or dead, or when the owner has override 1 but not the
     * perfect state. Blocks do not stop the ray. A miss still starts the cooldown and the firing
     * animation.
     */
    public void performRangedAttack(LivingEntity target, float distanceFactor) {
        if (this.level().isClientSide()) return;
        if (getOwner() instanceof ServerPlayer owner) {
            if (com.dalreno.annihilator_type_a.common.access.AccessOverrideHandler.hasOverride(owner, "dragonsurvival:miniature_uav", 1)
                    && !com.dalreno.annihilator_type_a.common.access.AccessOverrideHandler.isPerfect(owner, "dragonsurvival:miniature_uav")) {
                return;
            }
        }
        if (shootCooldown > 0 || target == null || !target.isAlive()) return;

        faceTarget(target);

        Vec3 start = new Vec3(this.getX(), this.getEyeY() - 0.1, this.getZ());
        Vec3 direction = new Vec3(
                target.getX() - this.getX(),
                target.getY(0.5) - this.getEyeY(),
                target.getZ() - this.getZ()
        ).normalize();
        Vec3 end = start.add(direction.scale(LASER_RANGE));

        // The box spans start to end and is grown by 1 block so bodies touching the line are
        // collected.
        AABB aabb = new AABB(start, end).inflate(1.0);
        List<LivingEntity> entities = this.level().getEntitiesOfClass(LivingEntity.class, aabb,
                e -> e != this && e != this.getOwner() && !e.isAlliedTo(this) && e.isAlive());

        LivingEntity hitEntity = null;
        double minDist = LASER_RANGE;

        for (LivingEntity entity : entities) {
            Vec3 entityPos = entity.getBoundingBox().getCenter();
            Vec3 toEntity = entityPos.subtract(start);
            double dot = toEntity.dot(direction);

            // Only entities ahead of the start count; the limit of three times the range is looser
            // than the box, so the box is what bounds the search.
            if (dot >= 0 && dot <= LASER_RANGE * 3) {
                Vec3 projected = start.add(direction.scale(dot));
                double distSq = entityPos.distanceToSqr(projected);

                // A squared distance of 0.25 means the entity's centre lies within 0.5 block of
                // the ray.
                if (distSq < 0.25) {
                    double dist = entityPos.distanceTo(start);
                    // Hits are ranked by straight distance from the start; minDist starts at
                    // LASER_RANGE, so anything 100 blocks or more away is never hit.
                    if (dist < minDist) {
                        minDist = dist;
                        hitEntity = entity;
                    }
                }
            }
        }

        if (hitEntity != null) {
            if (this.level() instanceof ServerLevel serverLevel) {
                net.minecraft.core.particles.SimpleParticleType fireParticle =
                        com.dalreno.annihilator_type_a.registry.ATAParticles.Annihilator_Type_A_Fire.get();
                net.minecraft.core.particles.SimpleParticleType largeFireParticle =
                        com.dalreno.annihilator_type_a.registry.ATAParticles.Annihilator_Type_A_Large_Fire.get();

                if (fireParticle != null && largeFireParticle != null) {
                    Vec3 hitPos = hitEntity.getBoundingBox().getCenter();
                    double steps = 20;
                    // Leaves a fire trail in steps of 1/20 of the way from the muzzle to the hit
                    // centre, two particles per point, then a burst of large fire at the hit
                    // point.
                    for (double i = 0; i <= 1; i += 1.0 / steps) {
                        Vec3 pos = start.lerp(hitPos, i);
                        serverLevel.sendParticles(fireParticle, pos.x, pos.y, pos.z, 2, 0, 0, 0, 0);
                    }
                    serverLevel.sendParticles(largeFireParticle, hitPos.x, hitPos.y, hitPos.z, 2, 0.05, 0.05, 0.05, 0.05);
                }
            }

            // For example, base damage 3 with damage scale 1.5 gives 4.5; an override-3 bonus of
            // 0.5 then raises it to 6.75. A negative bonus is treated as 0, so the bonus never
            // lowers damage.
            float damage = (float) getAttributeValue(Attributes.ATTACK_DAMAGE) * getDamageScale();
            net.minecraft.server.level.ServerPlayer heavyOwner = getOwner() instanceof net.minecraft.server.level.ServerPlayer p ? p : null;
            if (heavyOwner != null
                    && com.dalreno.annihilator_type_a.common.access.AccessOverrideHandler.hasOverride(
                    heavyOwner, "dragonsurvival:miniature_uav", 3)) {
                float bonus = com.dalreno.annihilator_type_a.common.access.AccessOverrideHandler.isPerfect(heavyOwner, "dragonsurvival:miniature_uav")
                        ? com.dalreno.annihilator_type_a.common.access.AccessOverrideUavValues.heavyPerfectDamageBonus(heavyOwner)
                        : com.dalreno.annihilator_type_a.common.access.AccessOverrideUavValues.heavyDamageBonus(heavyOwner);
                damage *= 1f + Math.max(0f, bonus);
            }
            // Clearing the hurt immunity window lets a hit land even if the entity was hurt a
            // moment ago.
            hitEntity.invulnerableTime = 0;
            LivingEntity owner = this.getOwner();
            MiniLaser.MiniLaserDamage(hitEntity, damage, this, owner);
        }

        // With override 3 but not the perfect state, the cooldown becomes 10 divided by the heavy
        // attack speed, rounded and at least 1: speed 2 gives 5 ticks, and the 0.05 floor caps it
        // at 200 ticks. Otherwise it stays 10.
        net.minecraft.server.level.ServerPlayer speedOwner = getOwner() instanceof net.minecraft.server.level.ServerPlayer p ? p : null;
        int cooldown = ATTACK_ANIM_DURATION;
        if (speedOwner != null
                && com.dalreno.annihilator_type_a.common.access.AccessOverrideHandler.hasOverride(
                speedOwner, "dragonsurvival:miniature_uav", 3)
                && !com.dalreno.annihilator_type_a.common.access.AccessOverrideHandler.isPerfect(speedOwner, "dragonsurvival:miniature_uav")) {
            cooldown = Math.max(1, Math.round(ATTACK_ANIM_DURATION
                    / Math.max(0.05f, com.dalreno.annihilator_type_a.common.access.AccessOverrideUavValues.heavyAttackSpeed(speedOwner))));
        }
        shootCooldown = cooldown;
        attackAnimTimer = ATTACK_ANIM_DURATION;
        setAttacking(true);
    }

    /**
     * For example, ground at y 63 gives topY 64 and a result of 65, two above the ground block.
     * The block at pos itself is checked first, so a solid block there gives pos.y plus 2. If
     * nothing is found, the scan stops at the world's minimum height and returns that height plus
     * 2.
     */
    public static float getGroundHeight(net.minecraft.world.level.Level level, net.minecraft.core.BlockPos pos) {
        // Scans down from pos to the first motion-blocking block or fluid, so caves, roofs and
        // ceilings above pos are not mistaken for the ground.
        BlockPos.MutableBlockPos cursor = pos.mutable();
        int minY = level.getMinBuildHeight();
        while (cursor.getY() > minY) {
            net.minecraft.world.level.block.state.BlockState state = level.getBlockState(cursor);
            if (state.blocksMotion() || !state.getFluidState().isEmpty()) {
                break;
            }
            cursor.move(0, -1, 0);
        }
        int topY = cursor.getY() + 1;
        // One block above the first free block over that ground.
        return topY + 1;
    }

    /**
     * Only the owner UUID is written; getOwner resolves the player from it later.
     */
    public void setOwner(Player player) {
        this.setOwnerUUID(player.getUUID());
    }

    /**
     * While self-destructing the drone takes no damage, so it cannot be killed again during its
     * run.
     */
    @Override
    public boolean hurt(DamageSource source, float amount) {
        if (selfDestructing) {
            return false;
        }
        return super.hurt(source, amount);
    }

    /**
     * On the server, when the owner has override 0 and no run has begun, death is cancelled.
     * Health is set to 1 and the current target and path are dropped. The MOVE and LOOK goal flags
     * are disabled so no goal steers while tickSelfDestruct flies the drone. A second death during
     * the run falls through to the normal death.
     */
    @Override
    public void die(DamageSource source) {
        if (!this.level().isClientSide() && !selfDestructing && hasSelfDestructOverride()) {
            selfDestructing = true;
            selfDestructTicks = 0;
            selfDestructTarget = findSelfDestructTarget();
            this.setHealth(1.0F);
            this.setTarget(null);
            this.getNavigation().stop();
            this.goalSelector.disableControlFlag(Goal.Flag.MOVE);
            this.goalSelector.disableControlFlag(Goal.Flag.LOOK);
            return;
        }
        super.die(source);
    }

    /**
     * True only for a ServerPlayer owner for whom hasOverride reports index 0.
     */
    private boolean hasSelfDestructOverride() {
        return getOwner() instanceof net.minecraft.server.level.ServerPlayer owner
                && com.dalreno.annihilator_type_a.common.access.AccessOverrideHandler.hasOverride(
                owner, "dragonsurvival:miniature_uav", 0);
    }

    /**
     * Tries the current live target first, then the owner's last hurt mob if it is alive and not
     * allied, then the nearest living Monster in a box 32 blocks around the drone, excluding the
     * owner and allies. It returns null when none qualifies.
     */
    @Nullable
    private LivingEntity findSelfDestructTarget() {
        LivingEntity owner = getOwner();
        if (this.getTarget() != null && this.getTarget().isAlive()) {
            return this.getTarget();
        }
        if (owner != null && owner.getLastHurtMob() != null && owner.getLastHurtMob().isAlive() && !owner.getLastHurtMob().isAlliedTo(this)) {
            return owner.getLastHurtMob();
        }
        List<LivingEntity> candidates = this.level().getEntitiesOfClass(LivingEntity.class, this.getBoundingBox().inflate(32.0D),
                entity -> entity != this && entity != owner && entity.isAlive() && entity instanceof Monster && !entity.isAlliedTo(this));
        return candidates.stream().min((a, b) -> Double.compare(a.distanceToSqr(this), b.distanceToSqr(this))).orElse(null);
    }

    /**
     * Ends in explodeSelf in one of three cases: after 120 ticks, when no target has been found
     * after 40 ticks, or when within 1.5 blocks of the target's centre (2.25 squared). A dead or
     * missing target is searched for again each tick. Otherwise the drone moves 0.65 block per
     * tick straight at the target with collisions. The near-zero check avoids normalizing a zero
     * vector.
     */
    private void tickSelfDestruct() {
        selfDestructTicks++;
        if (selfDestructTicks > 120) {
            explodeSelf();
            return;
        }
        LivingEntity target = selfDestructTarget;
        if (target == null || !target.isAlive()) {
            selfDestructTarget = findSelfDestructTarget();
            target = selfDestructTarget;
        }
        if (target == null) {
            if (selfDestructTicks > 40) {
                explodeSelf();
            }
            return;
        }
        Vec3 direction = target.getBoundingBox().getCenter().subtract(this.position());
        if (direction.lengthSqr() <= 2.25D) {
            explodeSelf();
            return;
        }
        if (direction.lengthSqr() > 1.0E-6D) {
            this.setDeltaMovement(direction.normalize().scale(0.65D));
            this.move(net.minecraft.world.entity.MoverType.SELF, this.getDeltaMovement());
        }
    }

    /**
     * Damage is the drone's max health, 20 by default, times the owner's explosion ratio, with a
     * negative ratio treated as 0. The radius is 3 blocks unless an owning player supplies one.
     * Each living entity in the grown box takes the hit, except the drone, its owner and allies,
     * with hurt immunity cleared first. The owner is credited as the cause when present, otherwise
     * the drone. discard() then removes the drone without a normal death.
     */
    private void explodeSelf() {
        if (this.level().isClientSide()) {
            return;
        }
        net.minecraft.server.level.ServerPlayer ownerPlayer = getOwner() instanceof net.minecraft.server.level.ServerPlayer p ? p : null;
        float damage = getMaxHealth();
        float radius = 3.0F;
        if (ownerPlayer != null) {
            damage *= Math.max(0f, com.dalreno.annihilator_type_a.common.access.AccessOverrideUavValues.explosionRatio(ownerPlayer));
            radius = com.dalreno.annihilator_type_a.common.access.AccessOverrideUavValues.explosionRadius(ownerPlayer);
        }
        var holder = this.level().registryAccess().registryOrThrow(net.minecraft.core.registries.Registries.DAMAGE_TYPE)
                .getHolderOrThrow(com.dalreno.annihilator_type_a.damage.ModDamageTypes.UAV_SELF_DESTRUCT);
        DamageSource source = new DamageSource(holder, this, getOwner() != null ? getOwner() : this);
        LivingEntity owner = getOwner();
        for (LivingEntity entity : this.level().getEntitiesOfClass(LivingEntity.class, this.getBoundingBox().inflate(radius),
                entity -> entity != this && entity != owner && entity.isAlive() && !entity.isAlliedTo(this))) {
            entity.invulnerableTime = 0;
            entity.hurt(source, damage);
        }
        if (this.level() instanceof ServerLevel serverLevel) {
            Vec3 centre = this.position();
            serverLevel.sendParticles(ParticleTypes.EXPLOSION_EMITTER, centre.x, centre.y, centre.z, 1, 0.0D, 0.0D, 0.0D, 0.0D);
            serverLevel.sendParticles(ParticleTypes.LAVA, centre.x, centre.y, centre.z, 16, 0.6D, 0.6D, 0.6D, 0.0D);
            serverLevel.sendParticles(ParticleTypes.SMOKE, centre.x, centre.y, centre.z, 24, 0.8D, 0.8D, 0.8D, 0.03D);
            serverLevel.playSound(null, centre.x, centre.y, centre.z, SoundEvents.GENERIC_EXPLODE.value(), SoundSource.PLAYERS, 1.2F, 1.0F);
        }
        this.discard();
    }

    /**
     * The order matters: the self-destruct run replaces all normal behaviour, and when
     * SummonedUnit.tick returns true the rest of the tick, including altitude limits and timers,
     * is skipped.
     */
    @Override
    public void tick() {
        super.tick();
        if (selfDestructing) {
            tickSelfDestruct();
            return;
        }

        if (com.dalreno.annihilator_type_a.util.SummonedUnit.tick(this)) return;

        float scale = getScaleFactor();

        // Rescans the ground only on a countdown and reuses the cached height between scans.
        if (groundCheckCooldown <= 0) {
            cachedGroundY = getGroundHeight(level(), this.blockPosition());
            groundCheckCooldown = GROUND_CHECK_INTERVAL;
        } else {
            groundCheckCooldown--;
        }

        // The floor is the cached height plus 1.5 times the owner scale; ground at 65 with scale 2
        // gives 68. Fall distance is reset after the drone is lifted.
        if (!Float.isNaN(cachedGroundY)) {
            float targetMinY = cachedGroundY + (MIN_FLIGHT_HEIGHT * scale);
            if (this.getY() < targetMinY) {
                stepTo(this.getX(), targetMinY, this.getZ());
                this.fallDistance = 0;
            }
        }

        LivingEntity owner = getOwner();
        if (owner != null) {
            // The ceiling is the owner's Y plus 20 times the scale, for example 40 blocks above
            // with scale 2.
            float maxAllowedY = (float) (owner.getY() + 20.0 * scale);
            if (this.getY() > maxAllowedY) {
                stepTo(this.getX(), maxAllowedY, this.getZ());
            }
        }


        if (shootCooldown > 0) {
            shootCooldown--;
        }

        // The attacking flag is cleared only when the timer goes from 1 to 0, so it stays on for
        // the 10 ticks after each shot.
        if (attackAnimTimer > 0) {
            attackAnimTimer--;
            if (attackAnimTimer <= 0) {
                setAttacking(false);
            }
        }
    }

    /**
     * Moves with collisions, so the drone can stop short of the requested point when blocked.
     */
    private void stepTo(double x, double y, double z) {
        this.move(MoverType.SELF, new Vec3(x - this.getX(), y - this.getY(), z - this.getZ()));
    }

    /**
     * Holds both MOVE and LOOK while a target lives. It closes in until the target is within 15
     * blocks and has been seen for 20 ticks in a row, then strafes around it, and it fires
     * whenever the shot cooldown has run out.
     */
    private static class UAVAttackGoal extends Goal {
        private final MiniatureUAVEntity mob;
        private LivingEntity target;
        private int strafingTime = -1;
        private boolean strafingClockwise;
        private boolean strafingBackwards;
        private int seeTime;

        public UAVAttackGoal(MiniatureUAVEntity mob) {
            this.mob = mob;
            this.setFlags(EnumSet.of(Flag.MOVE, Flag.LOOK));
        }

        /**
         * If the drone has no live target, this picks the nearest Monster itself and writes it
         * back as the drone's target, so target goals and this goal agree.
         */
        @Override
        public boolean canUse() {
            if (this.mob.getTarget() != null && this.mob.getTarget().isAlive()) {
                this.target = this.mob.getTarget();
                return true;
            }

            this.target = findNearestTarget();
            if (this.target != null) {
                this.mob.setTarget(this.target);
                return true;
            }
            return false;
        }

        /**
         * The search box reaches 24 plus 20 times the scale in each direction, 44 blocks with
         * scale 1, and the nearest entity is chosen by squared distance.
         */
        private LivingEntity findNearestTarget() {
            float scale = mob.getScaleFactor();
            double range = 24.0f + (20.0f * scale);
            AABB aabb = mob.getBoundingBox().inflate(range);
            List<LivingEntity> entities = mob.level().getEntitiesOfClass(LivingEntity.class, aabb,
                    e -> e != mob && e != mob.getOwner() && e.isAlive() && !e.isAlliedTo(mob) && e instanceof Monster);

            LivingEntity nearest = null;
            double nearestDist = Double.MAX_VALUE;
            for (LivingEntity entity : entities) {
                double dist = mob.distanceToSqr(entity);
                if (dist < nearestDist) {
                    nearestDist = dist;
                    nearest = entity;
                }
            }
            return nearest;
        }

        /**
         * Ends as soon as another goal changes the drone's target, since the stored target must
         * still be the drone's target.
         */
        @Override
        public boolean canContinueToUse() {
            return this.target != null && this.target.isAlive() && this.mob.getTarget() == this.target;
        }

        @Override
        public void start() {
            this.strafingTime = -1;
            this.seeTime = 0;
            this.mob.getNavigation().stop();
        }

        /**
         * Clears the drone's target too, so a target switch also leaves the drone with no target
         * until a goal sets one again.
         */
        @Override
        public void stop() {
            this.target = null;
            this.mob.getNavigation().stop();
            this.mob.setTarget(null);
        }

        @Override
        public void tick() {
            if (this.target == null || !this.target.isAlive()) return;

            double distance = this.mob.distanceToSqr(this.target);
            boolean canSee = this.mob.getSensing().hasLineOfSight(this.target);

            if (canSee) {
                this.seeTime++;
            } else {
                this.seeTime = 0;
            }

            this.mob.faceTarget(this.target);
            this.mob.lookAtTarget(this.target);

            // 225 is 15 squared. Losing sight resets seeTime, and moving or losing sight resets
            // strafingTime to -1, so strafing starts only after 20 further ticks in range.
            if (distance > 225.0 || this.seeTime < 20) {
                this.mob.getNavigation().moveTo(this.target, 1.0);
                this.strafingTime = -1;
            } else {

                this.mob.getNavigation().stop();
                this.strafingTime++;
            }


            // At exactly tick 20 of holding still, random strafe directions are picked and then
            // kept. Each tick after that, a 0.6-block forward or back and 0.6-block sideways
            // offset is rotated by the current yaw and sent to the move control.
            if (this.strafingTime >= 20) {
                if (this.strafingTime == 20) {
                    this.strafingClockwise = this.mob.getRandom().nextBoolean();
                    this.strafingBackwards = this.mob.getRandom().nextBoolean();
                }
                float forward = this.strafingBackwards ? -0.6f : 0.6f;
                float sideways = this.strafingClockwise ? 0.6f : -0.6f;
                float yawSin = Mth.sin(this.mob.getYRot() * Mth.DEG_TO_RAD);
                float yawCos = Mth.cos(this.mob.getYRot() * Mth.DEG_TO_RAD);
                double offX = sideways * yawCos - forward * yawSin;
                double offZ = forward * yawCos + sideways * yawSin;
                this.mob.getMoveControl().setWantedPosition(this.mob.getX() + offX, this.mob.getY(), this.mob.getZ() + offZ, 1.0);
                this.mob.faceTarget(this.target);
            }

            // The shot itself decides whether it can fire; this only gates on the cooldown.
            if (this.mob.shootCooldown <= 0) {
                this.mob.performRangedAttack(this.target, 1.0f);
            }
        }
    }


    /**
     * Widens the monster search to 150 blocks.
     */
    private static class CustomNearestAttackableTargetGoal<T extends LivingEntity> extends NearestAttackableTargetGoal<T> {
        public CustomNearestAttackableTargetGoal(MiniatureUAVEntity mob, Class<T> targetClass, boolean checkVisibility) {
            super(mob, targetClass, checkVisibility);
        }

        @Override
        protected double getFollowDistance() {
            return 150.0D;
        }
    }

    /**
     * Runs only while the drone has no target, and keeps choosing points around the owner (or the
     * drone when there is no owner) to fly to.
     */
    private static class CustomRandomFlyGoal extends Goal {
        private final MiniatureUAVEntity mob;
        private int cooldown = 0;
        private Vec3 targetPos;
        private static final float BASE_RANGE = 20.0f;
        private static final float RANGE_SCALE = 20.0f;

        public CustomRandomFlyGoal(MiniatureUAVEntity mob) {
            this.mob = mob;
            this.setFlags(EnumSet.of(Flag.MOVE));
        }

        @Override
        public boolean canUse() {
            return mob.getTarget() == null;
        }

        @Override
        public boolean canContinueToUse() {
            return mob.getTarget() == null;
        }

        @Override
        public void start() {
            chooseTarget();
        }

        /**
         * A new point is picked when the countdown runs out, after 60 to 119 ticks, or when the
         * drone is within 1 block of its point. A null point means no move this tick.
         */
        @Override
        public void tick() {
            if (cooldown-- <= 0) {
                chooseTarget();
                cooldown = 60 + mob.getRandom().nextInt(60);
            }

            if (targetPos != null) {
                if (mob.distanceToSqr(targetPos) < 1.0) {
                    chooseTarget();
                }
                if (targetPos != null) {
                    float scale = mob.getScaleFactor();
                    mob.getNavigation().moveTo(targetPos.x, targetPos.y, targetPos.z, 1.0 * scale);
                }
            }
        }

        /**
         * The two half-circle choices together give a direction anywhere around the centre. The
         * radius is 70 to 100 percent of 20 plus 20 times the scale, so 28 to 40 blocks with scale
         * 1, at a height 1 to 3 above the centre. The height is clamped between the ground under
         * the centre plus 1.5 and the centre plus 20. Non-air spots are moved up to 3 blocks
         * higher, otherwise the point is null until the next pick.
         */
        private void chooseTarget() {
            LivingEntity owner = mob.getOwner();
            Vec3 center = (owner != null) ? owner.position() : mob.position();
            float scale = mob.getScaleFactor();
            double range = BASE_RANGE + (RANGE_SCALE * scale);

            double angle;
            if (mob.getRandom().nextBoolean()) {
                angle = Math.PI / 2 + mob.getRandom().nextDouble() * Math.PI;
            } else {
                angle = -Math.PI / 2 + mob.getRandom().nextDouble() * Math.PI;
            }

            double radius = range * (0.7 + mob.getRandom().nextDouble() * 0.3);
            double dx = radius * Math.cos(angle);
            double dz = radius * Math.sin(angle);
            double dy = 1.0 + mob.getRandom().nextDouble() * 2.0;

            double targetX = center.x + dx;
            double targetZ = center.z + dz;
            double targetY = center.y + dy;

            // Ground is measured under the centre, not under the chosen spot.
            double groundY = getGroundHeight(center);
            double minY = groundY + MIN_FLIGHT_HEIGHT;
            double maxY = center.y + 20.0;
            if (targetY < minY) targetY = minY;
            if (targetY > maxY) targetY = maxY;

            BlockPos targetBlock = BlockPos.containing(targetX, targetY, targetZ);
            if (mob.level().getBlockState(targetBlock).isAir()) {
                targetPos = Vec3.atCenterOf(targetBlock);
            } else {
                for (int i = 1; i <= 3; i++) {
                    BlockPos up = targetBlock.above(i);
                    if (mob.level().getBlockState(up).isAir()) {
                        targetPos = Vec3.atCenterOf(up);
                        return;
                    }
                }
                targetPos = null;
            }
        }

        private float getGroundHeight(Vec3 pos) {
            return MiniatureUAVEntity.getGroundHeight(mob.level(), BlockPos.containing(pos.x, pos.y, pos.z));
        }

        @Override
        public void stop() {
            targetPos = null;
            mob.getNavigation().stop();
        }
    }

    /**
     * Takes over when the owner is alive and farther than 30 plus 10 times the scale, 40 blocks
     * with scale 1, and teleports the drone beside the owner.
     */
    private static class CustomFollowOwnerGoal extends Goal {
        private final MiniatureUAVEntity mob;
        private LivingEntity owner;
        private int teleportCooldown = 0;
        private static final int TELEPORT_INTERVAL = 20;
        private static final float BASE_MAX_DIST = 30.0f;
        private static final float DIST_SCALE = 10.0f;

        public CustomFollowOwnerGoal(MiniatureUAVEntity mob) {
            this.mob = mob;
            this.setFlags(EnumSet.of(Flag.MOVE, Flag.LOOK));
        }

        @Override
        public boolean canUse() {
            this.owner = mob.getOwner();
            if (this.owner == null || !this.owner.isAlive()) return false;
            float scale = mob.getScaleFactor();
            double maxDist = BASE_MAX_DIST + (DIST_SCALE * scale);
            return mob.distanceToSqr(this.owner) > maxDist * maxDist;
        }

        @Override
        public boolean canContinueToUse() {
            if (this.owner == null || !this.owner.isAlive()) return false;
            float scale = mob.getScaleFactor();
            double maxDist = BASE_MAX_DIST + (DIST_SCALE * scale);
            return mob.distanceToSqr(this.owner) > maxDist * maxDist;
        }

        /**
         * The landing spot is left or right of the owner by 2 times (1 plus half the scale), 3
         * blocks with scale 1, within 1 block along Z, and 1 to 3 blocks up. The teleport happens
         * only if that block is air, so a blocked spot is retried with new random values next
         * tick. After a successful teleport the owner is close again and the goal stops.
         */
        @Override
        public void tick() {
            if (this.owner == null) return;
            float scale = mob.getScaleFactor();
            double maxDist = BASE_MAX_DIST + (DIST_SCALE * scale);
            double dist = mob.distanceToSqr(this.owner);

            if (dist > maxDist * maxDist && teleportCooldown <= 0) {
                Vec3 ownerPos = owner.position();
                boolean left = mob.getRandom().nextBoolean();
                double offsetX = left ? -2.0 : 2.0;
                double x = ownerPos.x + offsetX * (1.0 + scale * 0.5);
                double z = ownerPos.z + (mob.getRandom().nextDouble() - 0.5) * 2.0;
                double y = ownerPos.y + 1.0 + mob.getRandom().nextDouble() * 2.0;

                BlockPos pos = BlockPos.containing(x, y, z);
                if (mob.level().getBlockState(pos).isAir()) {
                    mob.teleportTo(x, y, z);
                    mob.getNavigation().stop();
                    teleportCooldown = TELEPORT_INTERVAL;
                }
            }
            if (teleportCooldown > 0) teleportCooldown--;
        }

        /**
         * Resetting the cooldown lets the next activation teleport on its first tick.
         */
        @Override
        public void stop() {
            this.owner = null;
            mob.getNavigation().stop();
            teleportCooldown = 0;
        }
    }
}
