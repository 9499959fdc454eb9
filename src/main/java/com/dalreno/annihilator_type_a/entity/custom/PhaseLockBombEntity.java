/*
 * A server-driven projectile moves by its own fixed motion each tick and sweeps that step for
 * block and entity hits. It detonates on the nearest hit, once 40 blocks are covered, or after 100
 * ticks. explode() sets the radius and damage from the owning player's state and overrides, then
 * hurts and phase-locks each valid target in range. The exploded flag stops a second detonation
 * and is saved to NBT along with the level and the distance covered. On the client the entity only
 * draws a trail.
 */
package com.dalreno.annihilator_type_a.entity.custom;

import com.dalreno.annihilator_type_a.common.access.AccessOverrideHandler;
import com.dalreno.annihilator_type_a.damage.ModDamageTypes;
import com.dalreno.annihilator_type_a.entity.ModEntities;
import com.dalreno.annihilator_type_a.registry.ATAEffects;
import com.dalreno.annihilator_type_a.util.DragonMagic;
import com.dalreno.annihilator_type_a.util.PhaseLock;

import net.minecraft.core.Holder;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.entity.projectile.ProjectileUtil;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

/**
 * Forward-flying bomb that detonates on impact, at max range or lifetime,
 * damaging and phase-locking hostile mobs in its radius.
 */
public class PhaseLockBombEntity extends Projectile {
    /**
     * shoot() turns this into a constant motion of about 2.5 blocks per tick, because nothing here
     * applies drag. At that speed MAX_RANGE is reached on the 16th tick, well before MAX_LIFETIME.
     */
    public static final float SPEED = 2.5F;
    public static final double MAX_RANGE = 40.0D;
    public static final int MAX_LIFETIME = 100;
    public static final float EXPLOSION_RADIUS = 4.0F;

    /**
     * Key for the DragonMagic damage lookup; its string form is repeated in the override checks in
     * explode().
     */
    private static final ResourceLocation PHASE_BOMB_ABILITY = ResourceLocation.fromNamespaceAndPath("dragonsurvival", "phase_lock_bomb");

    /**
     * Clamped to 1..8 wherever it is set; explode() uses it as the phase-lock amplifier minus one,
     * so the amplifier runs 0..7.
     */
    private int abilityLevel = 1;
    /**
     * Sum of the per-tick motion lengths, saved so the range limit survives a reload.
     */
    private double traveled;
    private boolean exploded;

    public PhaseLockBombEntity(EntityType<? extends PhaseLockBombEntity> type, Level level) {
        super(type, level);
        noCulling = true;
        setNoGravity(true);
    }

    public PhaseLockBombEntity(Level level, LivingEntity owner, int abilityLevel, Vec3 spawn, Vec3 direction) {
        this(ModEntities.PHASE_LOCK_BOMB.get(), level);
        setOwner(owner);
        // For example, 0 becomes 1 and 12 becomes 8.
        this.abilityLevel = Mth.clamp(abilityLevel, 1, 8);
        setPos(spawn.x, spawn.y, spawn.z);
        // With zero inaccuracy, the motion is the direction normalized and scaled by SPEED.
        shoot(direction.x, direction.y, direction.z, SPEED, 0.0F);
    }

    public void setAbilityLevel(int abilityLevel) {
        this.abilityLevel = Mth.clamp(abilityLevel, 1, 8);
    }

    public int getAbilityLevel() {
        return abilityLevel;
    }

    /**
     * No synced data is declared; the client trail reads only motion and tickCount.
     */
    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
    }

    @Override
    public void tick() {
        super.tick();

        // Collision and detonation run only on the server; the client returns after drawing its
        // trail.
        if (level().isClientSide()) {
            clientTrail();
            return;
        }

        if (exploded) {
            return;
        }

        // Fallback that detonates on tick 101 even if the bomb never hits anything or reaches
        // range, for example when its motion is zero.
        if (tickCount > MAX_LIFETIME) {
            explode();
            return;
        }

        Vec3 start = position();
        Vec3 motion = getDeltaMovement();
        Vec3 end = start.add(motion);

        // Fluids are ignored, so the bomb passes through water and lava.
        BlockHitResult blockHit = level().clip(new ClipContext(start, end, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, this));
        // The box is stretched along the motion and padded by 0.35, so near misses still count.
        // canHit drops non-hostile entities, so the bomb flies through them.
        EntityHitResult entityHit = ProjectileUtil.getEntityHitResult(level(), this, start, end, getBoundingBox().expandTowards(motion).inflate(0.35D), this::canHit);

        // An entity wins over a block only when it is as close or closer. This keeps a mob behind
        // a wall from triggering the blast through it.
        if (entityHit != null && (blockHit.getType() == HitResult.Type.MISS || entityHit.getLocation().distanceToSqr(start) <= blockHit.getLocation().distanceToSqr(start))) {
            setPos(entityHit.getLocation().x, entityHit.getLocation().y, entityHit.getLocation().z);
            explode();
            return;
        }

        if (blockHit.getType() != HitResult.Type.MISS) {
            BlockState state = level().getBlockState(blockHit.getBlockPos());
            // Gives the struck block its usual projectile reaction before the blast.
            state.onProjectileHit(level(), state, blockHit, this);
            setPos(blockHit.getLocation().x, blockHit.getLocation().y, blockHit.getLocation().z);
            explode();
            return;
        }

        // The position moves before the range check, so the blast happens at the point where 40
        // blocks are reached or passed.
        setPos(end.x, end.y, end.z);
        traveled += motion.length();
        if (traveled >= MAX_RANGE) {
            explode();
        }

        if (!level().isClientSide() && tickCount % 2 == 0 && level() instanceof ServerLevel server) {
            server.sendParticles(ParticleTypes.DRAGON_BREATH, getX(), getY(), getZ(), 2, 0.1D, 0.1D, 0.1D, 0.01D);
        }
    }

    private boolean canHit(Entity target) {
        return target instanceof LivingEntity living && isValidTarget(living);
    }

    /**
     * Shared by the flight sweep and the blast area, so only Enemy or MONSTER-category mobs
     * trigger the bomb or take damage. When the owner is null, nobody is excluded as an ally.
     */
    private boolean isValidTarget(LivingEntity target) {
        if (!target.isAlive() || target.isSpectator()) {
            return false;
        }

        Entity owner = getOwner();
        if (owner != null && (target == owner || target.isAlliedTo(owner))) {
            return false;
        }

        return target instanceof Enemy || target.getType().getCategory() == MobCategory.MONSTER;
    }

    /**
     * The flag is set first, so any later call returns at once.
     */
    private void explode() {
        if (exploded) {
            return;
        }
        exploded = true;

        if (!(level() instanceof ServerLevel server)) {
            discard();
            return;
        }

        Vec3 center = position();
        LivingEntity owner = getOwner() instanceof LivingEntity living ? living : null;

        // Override 3 widens the radius from 4 to 6.
        float explosionRadius = EXPLOSION_RADIUS;
        if (owner instanceof Player player && player instanceof ServerPlayer serverPlayer
                && AccessOverrideHandler.hasOverride(serverPlayer, "dragonsurvival:phase_lock_bomb", 3)) {
            explosionRadius *= 1.5F;
        }
        explosionEffects(server, center, explosionRadius);

        // Overrides stack by multiplication, and "perfect" skips every reduction and the lock
        // loss. For example, base 10 with overrides 0 and 1 and not perfect gives 10 × 0.40 × 1.30
        // = 5.2, and noLock cancels the full lock. A non-player owner leaves the damage at 0, but
        // targets are still locked.
        boolean noLock = false;
        boolean fullLock = false;
        float damage = 0.0F;
        if (owner instanceof Player player) {
            damage = DragonMagic.rawDamageAmount(player, PHASE_BOMB_ABILITY, abilityLevel, 0.0F);
            damage *= (float) DragonMagic.dragonAbilityDamageScale(player);

            if (player instanceof ServerPlayer serverPlayer) {
                boolean perfect = AccessOverrideHandler.isPerfect(serverPlayer, "dragonsurvival:phase_lock_bomb");
                if (AccessOverrideHandler.hasOverride(serverPlayer, "dragonsurvival:phase_lock_bomb", 0)) {
                    fullLock = true;
                    if (!perfect) {
                        damage *= 0.40F;
                    }
                }
                if (AccessOverrideHandler.hasOverride(serverPlayer, "dragonsurvival:phase_lock_bomb", 1)) {
                    noLock = !perfect;
                    damage *= 1.30F;
                }
                if (!perfect && AccessOverrideHandler.hasOverride(serverPlayer, "dragonsurvival:phase_lock_bomb", 2)) {
                    damage *= 0.60F;
                }
                if (!perfect && AccessOverrideHandler.hasOverride(serverPlayer, "dragonsurvival:phase_lock_bomb", 3)) {
                    damage *= 0.85F;
                }
            }
        }

        DamageSource source = damageSource(server, owner);
        // An axis-aligned cube with half-side equal to the radius, so the corners reach beyond the
        // circle drawn in explosionEffects().
        AABB area = new AABB(center, center).inflate(explosionRadius);
        for (LivingEntity target : server.getEntitiesOfClass(LivingEntity.class, area, this::isValidTarget)) {
            // Clearing the hurt cooldown lets the blast land even if the target was just hit.
            target.invulnerableTime = 0;
            target.hurt(source, damage);
            // Only survivors are locked. The flags give a non-ambient effect with hidden particles
            // and a shown icon, and the owner is credited as the source.
            if (!noLock && target.isAlive() && !target.isDeadOrDying()) {
                target.addEffect(new MobEffectInstance(ATAEffects.PHASE_LOCK, PhaseLock.durationTicks(abilityLevel, fullLock), abilityLevel - 1, false, false, true), owner);
            }
        }

        discard();
    }

    private void explosionEffects(ServerLevel server, Vec3 center, float explosionRadius) {
        server.sendParticles(ParticleTypes.EXPLOSION_EMITTER, center.x, center.y, center.z, 1, 0.0D, 0.0D, 0.0D, 0.0D);
        server.sendParticles(ParticleTypes.DRAGON_BREATH, center.x, center.y, center.z, 55, explosionRadius * 0.45D, 1.0D, explosionRadius * 0.45D, 0.12D);
        server.sendParticles(ParticleTypes.END_ROD, center.x, center.y, center.z, 40, explosionRadius * 0.40D, 0.90D, explosionRadius * 0.40D, 0.08D);
        server.sendParticles(ParticleTypes.ELECTRIC_SPARK, center.x, center.y, center.z, 30, explosionRadius * 0.38D, 0.90D, explosionRadius * 0.38D, 0.18D);
        server.sendParticles(ParticleTypes.FLASH, center.x, center.y, center.z, 2, 0.0D, 0.0D, 0.0D, 0.0D);
        // Forty puffs 9 degrees apart mark the blast edge just above the center height.
        for (int index = 0; index < 40; index++) {
            double angle = index * (Math.PI * 2.0D / 40.0D);
            double x = center.x + Math.cos(angle) * explosionRadius;
            double z = center.z + Math.sin(angle) * explosionRadius;
            server.sendParticles(ParticleTypes.DRAGON_BREATH, x, center.y + 0.15D, z, 1, 0.0D, 0.05D, 0.0D, 0.0D);
        }
        // A null player sends the sound to everyone nearby, the owner included.
        server.playSound(null, center.x, center.y, center.z, SoundEvents.GENERIC_EXPLODE, SoundSource.PLAYERS, 1.4F, 1.25F);
        server.playSound(null, center.x, center.y, center.z, SoundEvents.AMETHYST_BLOCK_BREAK, SoundSource.PLAYERS, 1.0F, 1.4F);
    }

    private DamageSource damageSource(ServerLevel server, @Nullable LivingEntity owner) {
        // Falls back to generic magic damage if the custom type is missing from the registry;
        // otherwise the bomb is the direct cause and the owner the attacker.
        Holder<DamageType> type = server.registryAccess().registryOrThrow(Registries.DAMAGE_TYPE).getHolder(ModDamageTypes.PHASE_LOCK_BOMB).orElse(null);
        if (type == null) {
            return server.damageSources().magic();
        }
        return new DamageSource(type, this, owner);
    }

    private void clientTrail() {
        if (tickCount < 2) {
            return;
        }

        Vec3 motion = getDeltaMovement();
        // Near-zero motion gives no direction to place the trail behind.
        if (motion.lengthSqr() < 1.0E-7D) {
            return;
        }

        // The point sits 0.35 blocks behind along the motion, jittered by up to ±0.06 on each
        // axis.
        Vec3 point = position().subtract(motion.normalize().scale(0.35D));
        level().addParticle(ParticleTypes.DRAGON_BREATH, point.x + (random.nextDouble() - 0.5D) * 0.12D, point.y + (random.nextDouble() - 0.5D) * 0.12D, point.z + (random.nextDouble() - 0.5D) * 0.12D, 0.0D, 0.0D, 0.0D);
        // End rod sparks appear on about one tick in three.
        if (random.nextInt(3) == 0) {
            level().addParticle(ParticleTypes.END_ROD, point.x, point.y, point.z, 0.0D, 0.0D, 0.0D);
        }
    }

    /**
     * Always true, so neither setNoGravity nor loaded NBT can turn gravity back on.
     */
    @Override
    public boolean isNoGravity() {
        return true;
    }

    @Override
    protected void addAdditionalSaveData(CompoundTag tag) {
        super.addAdditionalSaveData(tag);
        tag.putInt("AbilityLevel", abilityLevel);
        tag.putDouble("Traveled", traveled);
        tag.putBoolean("Exploded", exploded);
    }

    @Override
    protected void readAdditionalSaveData(CompoundTag tag) {
        super.readAdditionalSaveData(tag);
        // Clamping turns a missing tag, read as 0, into level 1.
        abilityLevel = Mth.clamp(tag.getInt("AbilityLevel"), 1, 8);
        traveled = tag.getDouble("Traveled");
        // A bomb loaded with this set to true does nothing further in its server tick.
        exploded = tag.getBoolean("Exploded");
    }
}
