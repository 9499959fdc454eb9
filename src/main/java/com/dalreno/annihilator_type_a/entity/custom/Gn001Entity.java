/*
 * Defines a tameable summoned fighter whose per-tick behaviour runs one of several exclusive
 * modes: an 80-tick spawn sequence, ground combat driven by UAVAttackGoal (three-step melee combo
 * plus finisher, ranged bursts, spin dash), a scripted fly mode, a scripted multi-pass ultimate,
 * and a 40-tick dying sequence. Mode flags, phases and animation selectors live in synced entity
 * data so clients can render them, while timers, counters and targets are plain server-side
 * fields. Fly mode and the ultimate turn off AI and gravity and move the body directly through
 * stepTo; their end methods turn both back on. Hits fill an ultimate meter capped at 100, and
 * owner-linked override indices and owner scale adjust damage, distances and which attacks may
 * run.
 */
package com.dalreno.annihilator_type_a.entity.custom;

import com.dalreno.annihilator_type_a.common.access.AccessOverrideHandler;
import com.dalreno.annihilator_type_a.common.ai.PhaseLockTargetGoal;
import com.dalreno.annihilator_type_a.registry.ATAParticles;
import com.dalreno.annihilator_type_a.util.Gn001Sword;
import com.dalreno.annihilator_type_a.util.OwnerSize;
import com.dalreno.annihilator_type_a.util.SummonedUnit;

import java.util.EnumSet;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.control.MoveControl;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.ai.goal.target.OwnerHurtByTargetGoal;
import net.minecraft.world.entity.ai.navigation.GroundPathNavigation;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

public class Gn001Entity extends TamableAnimal {

    /**
     * Each accessor gets its default value in defineSynchedData; the paired getters and setters
     * below read and write them so clients see mode, phase and animation changes made on the
     * server.
     */
    private static final EntityDataAccessor<Boolean> DATA_MELEE_ATTACK = SynchedEntityData.defineId(Gn001Entity.class, EntityDataSerializers.BOOLEAN);
    private static final EntityDataAccessor<Boolean> DATA_RANGED_ATTACK = SynchedEntityData.defineId(Gn001Entity.class, EntityDataSerializers.BOOLEAN);
    private static final EntityDataAccessor<Boolean> DATA_SPIN_ATTACK = SynchedEntityData.defineId(Gn001Entity.class, EntityDataSerializers.BOOLEAN);
    private static final EntityDataAccessor<Integer> DATA_ATTACK_ANIM_TYPE = SynchedEntityData.defineId(Gn001Entity.class, EntityDataSerializers.INT);
    private static final EntityDataAccessor<Boolean> DATA_SPAWNING = SynchedEntityData.defineId(Gn001Entity.class, EntityDataSerializers.BOOLEAN);
    private static final EntityDataAccessor<Boolean> DATA_DYING = SynchedEntityData.defineId(Gn001Entity.class, EntityDataSerializers.BOOLEAN);
    private static final EntityDataAccessor<Boolean> DATA_FLYING_MODE = SynchedEntityData.defineId(Gn001Entity.class, EntityDataSerializers.BOOLEAN);
    private static final EntityDataAccessor<Integer> DATA_FLY_PHASE = SynchedEntityData.defineId(Gn001Entity.class, EntityDataSerializers.INT);
    private static final EntityDataAccessor<Boolean> DATA_ULTIMATE_ACTIVE = SynchedEntityData.defineId(Gn001Entity.class, EntityDataSerializers.BOOLEAN);
    private static final EntityDataAccessor<Integer> DATA_ULTIMATE_ENERGY = SynchedEntityData.defineId(Gn001Entity.class, EntityDataSerializers.INT);
    private static final EntityDataAccessor<Integer> DATA_ULTIMATE_ANIM_INDEX = SynchedEntityData.defineId(Gn001Entity.class, EntityDataSerializers.INT);
    private static final EntityDataAccessor<Integer> DATA_ULTIMATE_SUB_PHASE = SynchedEntityData.defineId(Gn001Entity.class, EntityDataSerializers.INT);
    private static final EntityDataAccessor<Integer> DATA_ULTIMATE_FINAL_SUB_PHASE = SynchedEntityData.defineId(Gn001Entity.class, EntityDataSerializers.INT);
    private static final EntityDataAccessor<Boolean> DATA_ULTIMATE_FIRING = SynchedEntityData.defineId(Gn001Entity.class, EntityDataSerializers.BOOLEAN);
    
    /**
     * Durations are in ticks. MELEE_RANGE and RANGED_RANGE are compared against squared distances
     * in UAVAttackGoal, so the bands are 36 and 256 in squared blocks.
     */
    private static final int MELEE_COOLDOWN = 20;
    private static final int RANGED_COOLDOWN = 10;
    private static final int ANIMATION_DURATION = 50;
    private static final double MELEE_RANGE = 6.0;
    private static final double RANGED_RANGE = 16.0;
    /**
     * After this many ranged shots the burst counter resets and, if allowed, a spin dash follows
     * straight away.
     */
    private static final int MAX_RANGED_BURST = 3;
    private static final float RANGED_PROJECTILE_SPEED = 2.5f;
    private static final double MOVE_SPEED = 1.2;
    /**
     * Fly mode fires 2 shots per hover, hovers 3 times in all, then spends at most FLY_KICK_DELAY
     * ticks on the kick dive; FLY_TRIGGER_CHANCE is rolled once per ranged shot fired from the
     * mid-range band.
     */
    private static final int FLY_SHOOTS_PER_ROUND = 2;
    private static final int FLY_MAX_ROUNDS = 3;
    private static final double BASE_FLY_ALTITUDE = 3.0;
    private static final int FLY_SHOOT_DELAY = 10;
    private static final int FLY_KICK_DELAY = 40;
    private static final float FLY_TRIGGER_CHANCE = 0.20f;
    /**
     * The ultimate makes 7 dashes, each ending 18 blocks past the target, with reposition points
     * 18 to 32 blocks from the target between dashes; the final dive starts 8 blocks above the
     * target.
     */
    private static final int ULTIMATE_PASS_COUNT = 7;
    private static final int ULTIMATE_FINAL_RADIUS = 5;
    private static final double ULTIMATE_PASS_EXTRA_DIST = 18.0;
    private static final double ULTIMATE_REPOSITION_DIST_MIN = 18.0;
    private static final double ULTIMATE_REPOSITION_DIST_RANDOM = 14.0;
    private static final double ULTIMATE_FINAL_HEIGHT = 8.0;
    private static final double ULTIMATE_DASH_SPEED = 4.0;
    private static final double ULTIMATE_REPOSITION_SPEED = 2.0;
    private static final int ULTIMATE_FINAL_PAUSE_TICKS = 10;
    private static final double ULTIMATE_FINAL_DIVE_SPEED = 2.2;
    /**
     * A spin dash lasts 17 ticks at 0.5 blocks per tick, so it can travel up to 8.5 blocks; its
     * hit box is the body box grown by 4 blocks on every side.
     */
    private static final float SPIN_ATTACK_CHANCE = 0.20f;
    private static final int SPIN_ATTACK_DURATION = 17;
    private static final double SPIN_ATTACK_SPEED = 0.5;
    private static final double SPIN_ATTACK_RANGE = 4.0;
    private static final int SPIN_COOLDOWN = 60;
    /**
     * An open combo that sees more than 40 idle ticks falls back to the first swing.
     */
    private static final int COMBO_TIMEOUT = 40;

    /**
     * comboStep selects the next melee swing (0 to 2 are the chain, 3 is the finisher); hasCombo
     * marks a chain in progress so the idle timeout can reset it.
     */
    private int comboStep = 0;
    private boolean hasCombo = false;
    private int idleComboTimer = 0;
    
    /**
     * attackStartTick records tickCount at each melee swing; animTimer counts down the current
     * attack animation and, on reaching zero in tick, clears the melee and ranged flags.
     */
    public int attackStartTick = 0;
    private int idleTimeout = 0;
    private int meleeCooldown = 0;
    private int rangedCooldown = 0;
    public int animTimer = 0;
    public boolean isFlying = false;
    /**
     * Counts ranged shots since the last melee swing, spin or completed burst.
     */
    private int rangedBurstCount = 0;
    private int decisionCooldown = 0;
    /**
     * Spin state: the timer counts the dash ticks left, spinDirection is fixed when the dash
     * starts, and hasSpinDealtDamage limits the dash to one damage pass.
     */
    private int spinAttackTimer = 0;
    private int spinCooldown = 0;
    private boolean isPerformingSpinAttack = false;
    private Vec3 spinDirection = Vec3.ZERO;
    private boolean hasSpinDealtDamage = false;
    private boolean hasDealtKickDamage = false;
    /**
     * The spawn sequence runs once per instance, started on the first server tick in ground mode
     * because hasInitialSpawn is a plain field.
     */
    private int spawnTimer = 0;
    private boolean hasInitialSpawn = false;
    /**
     * Set to 40 in die and counted down in tick; reaching zero removes the entity.
     */
    private int deathTimer = 0;
    /**
     * Fly mode bookkeeping: shot and hover-round counters, a per-phase timer, a stall counter for
     * the approach, a total-ticks cap check, the current waypoint and the target being attacked.
     */
    private int flyShootCount = 0;
    private int flyRoundCount = 0;
    private int flyTimer = 0;
    private int flyStallTimer = 0;
    /**
     * Counts ticks spent in fly mode; tickFlyingMode ends the mode once it passes 600, which is 30
     * seconds at 20 ticks per second.
     */
    private int flyModeTicks = 0;
    private Vec3 flyTargetPos = null;
    private LivingEntity flyTarget = null;
    /**
     * ultimateEnergy is the server copy of the synced meter; the two are updated together in
     * addUltimateEnergy and startUltimate.
     */
    private int ultimateEnergy = 0;
    private boolean isUltimateActive = false;
    /**
     * ultimatePhase is 0 for the dash passes and 1 for the final dive; ultimateTick is reused as a
     * per-phase countdown; ultimateTargetPos is the current waypoint.
     */
    private int ultimatePhase = 0;
    private int ultimateTick = 0;
    private int ultimatePassCount = 0;
    private Vec3 ultimateTargetPos = null;
    private int ultimateStallTimer = 0;
    private Vec3 ultimateStartPos = null;
    private double ultimateSpeed = 0.6;
    private LivingEntity ultimateTarget = null;
    /**
     * ultimateSubPhase is 0 while dashing and 1 while repositioning; ultimateFinalSubPhase is -1
     * before the final phase, then 0 rise, 1 pause, 2 dive.
     */
    private int ultimateSubPhase = 0;
    private int ultimateFinalSubPhase = 0;
    private boolean isUltimateFiring = false;
    private int lastUltimateAnimIndex = -1;
    private int ultimateShootCount = 0;
    private int ultimateShootTimer = 0;

    /**
     * Base attribute values fed to createAttributes; AttackDamage of 30 is the base behind every
     * worked damage figure below, before the owner damage scale and override multiplier.
     */
    private static final double MaxHealth = 100;
    private static final double MovementSpeed = 0.7;
    private static final double AttackDamage = 30;
    private static final double FollowRange = 32;
    private static final double Armor = 20;
    private static final double ArmorToughness = 5;
    private static final double KnockbackResistance = 1.0;
    private static final double JumpStrength = 0.5;

    /**
     * Gravity starts on and a plain MoveControl handles ground movement; fly mode and the ultimate
     * bypass both by moving with stepTo.
     */
    public Gn001Entity(EntityType<? extends TamableAnimal> entityType, Level level) {
        super(entityType, level);
        this.setNoGravity(false);
        this.moveControl = new MoveControl(this);
    }

    /**
     * Starts from the default mob attribute set and overrides each value with the constants above.
     */
    public static AttributeSupplier.Builder createAttributes() {
        return PathfinderMob.createMobAttributes()
                .add(Attributes.MAX_HEALTH, MaxHealth)
                .add(Attributes.MOVEMENT_SPEED, MovementSpeed)
                .add(Attributes.ATTACK_DAMAGE, AttackDamage)
                .add(Attributes.FOLLOW_RANGE, FollowRange)
                .add(Attributes.ARMOR, Armor)
                .add(Attributes.ARMOR_TOUGHNESS, ArmorToughness)
                .add(Attributes.KNOCKBACK_RESISTANCE, KnockbackResistance)
                .add(Attributes.JUMP_STRENGTH, JumpStrength);
    }

    /**
     * Returning null means breeding never yields offspring.
     */
    @Override
    public @Nullable AgeableMob getBreedOffspring(ServerLevel serverLevel, AgeableMob ageableMob) {
        return null;
    }

    /**
     * Spawning defaults to true so a client shows the spawn state before the server's first tick
     * runs; fly phase -1 means not in fly mode, the same value endFlyingMode restores.
     */
    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        super.defineSynchedData(builder);
        builder.define(DATA_MELEE_ATTACK, false);
        builder.define(DATA_RANGED_ATTACK, false);
        builder.define(DATA_SPIN_ATTACK, false);
        builder.define(DATA_ATTACK_ANIM_TYPE, 0);
        builder.define(DATA_SPAWNING, true);
        builder.define(DATA_DYING, false);
        builder.define(DATA_FLYING_MODE, false);
        builder.define(DATA_FLY_PHASE, -1);
        builder.define(DATA_ULTIMATE_ACTIVE, false);
        builder.define(DATA_ULTIMATE_ENERGY, 0);
        builder.define(DATA_ULTIMATE_ANIM_INDEX, 0);
        builder.define(DATA_ULTIMATE_SUB_PHASE, 0);
        builder.define(DATA_ULTIMATE_FINAL_SUB_PHASE, 0);
        builder.define(DATA_ULTIMATE_FIRING, false);
    }

    public int getAttackAnimType() {
        return this.entityData.get(DATA_ATTACK_ANIM_TYPE);
    }

    public void setAttackAnimType(int type) {
        this.entityData.set(DATA_ATTACK_ANIM_TYPE, type);
    }

    public boolean isMeleeAttacking() {
        return this.entityData.get(DATA_MELEE_ATTACK);
    }

    public void setMeleeAttacking(boolean val) {
        this.entityData.set(DATA_MELEE_ATTACK, val);
    }

    public boolean isRangedAttacking() {
        return this.entityData.get(DATA_RANGED_ATTACK);
    }

    public void setRangedAttacking(boolean val) {
        this.entityData.set(DATA_RANGED_ATTACK, val);
    }

    public boolean isSpinAttacking() {
        return this.entityData.get(DATA_SPIN_ATTACK);
    }

    public void setSpinAttacking(boolean val) {
        this.entityData.set(DATA_SPIN_ATTACK, val);
    }

    public boolean isSpawning() {
        return this.entityData.get(DATA_SPAWNING);
    }

    public void setSpawning(boolean val) {
        this.entityData.set(DATA_SPAWNING, val);
    }

    public boolean isDying() {
        return this.entityData.get(DATA_DYING);
    }

    public void setDying(boolean val) {
        this.entityData.set(DATA_DYING, val);
    }

    public boolean isFlyingMode() {
        return this.entityData.get(DATA_FLYING_MODE);
    }

    public void setFlyingMode(boolean val) {
        this.entityData.set(DATA_FLYING_MODE, val);
    }

    public int getFlyPhase() {
        return this.entityData.get(DATA_FLY_PHASE);
    }

    public void setFlyPhase(int val) {
        this.entityData.set(DATA_FLY_PHASE, val);
    }

    public boolean isUltimateActive() {
        return this.entityData.get(DATA_ULTIMATE_ACTIVE);
    }

    private void setUltimateActive(boolean val) {
        this.entityData.set(DATA_ULTIMATE_ACTIVE, val);
    }

    public int getUltimateEnergy() {
        return this.entityData.get(DATA_ULTIMATE_ENERGY);
    }

    private void setUltimateEnergy(int val) {
        // Clamps to 0..100 before syncing, so 120 is stored as 100 and -5 as 0.
        this.entityData.set(DATA_ULTIMATE_ENERGY, Math.min(100, Math.max(0, val)));
    }

    private void setUltimateAnimIndex(int index) {
        this.entityData.set(DATA_ULTIMATE_ANIM_INDEX, index);
    }

    public int getUltimateAnimIndex() {
        return this.entityData.get(DATA_ULTIMATE_ANIM_INDEX);
    }

    /**
     * Writes the server field that tick logic reads and the synced copy that clients read, keeping
     * the two equal; the final-sub-phase and firing setters below do the same.
     */
    private void setUltimateSubPhase(int val) {
        this.ultimateSubPhase = val;
        this.entityData.set(DATA_ULTIMATE_SUB_PHASE, val);
    }

    public int getUltimateSubPhase() {
        return this.entityData.get(DATA_ULTIMATE_SUB_PHASE);
    }

    private void setUltimateFinalSubPhase(int val) {
        this.ultimateFinalSubPhase = val;
        this.entityData.set(DATA_ULTIMATE_FINAL_SUB_PHASE, val);
    }

    public int getUltimateFinalSubPhase() {
        return this.entityData.get(DATA_ULTIMATE_FINAL_SUB_PHASE);
    }

    private void setUltimateFiring(boolean val) {
        this.isUltimateFiring = val;
        this.entityData.set(DATA_ULTIMATE_FIRING, val);
    }

    public boolean isUltimateFiring() {
        return this.entityData.get(DATA_ULTIMATE_FIRING);
    }

    /**
     * Ground pathing is used only by the goals; fly and ultimate movement never use navigation.
     */
    @Override
    protected PathNavigation createNavigation(Level level) {
        return new GroundPathNavigation(this, level);
    }

    /**
     * Lower numbers win: the PhaseLockTargetGoal predicate ignores its argument and is true only
     * in plain ground combat (not flying, not in the ultimate, not spawning, not dying).
     * UAVAttackGoal at 0 and CustomFollowOwnerGoal at 1 both claim MOVE and LOOK, so when both can
     * run the attack goal takes precedence and following waits.
     */
    @Override
    protected void registerGoals() {
        this.targetSelector.addGoal(0, new PhaseLockTargetGoal(this,
                entity -> !isFlyingMode() && !isUltimateActive()
                        && !isSpawning() && !isDying()));
        this.targetSelector.addGoal(0, new OwnerHurtByTargetGoal(this));
        this.targetSelector.addGoal(1, new HurtByTargetGoal(this));
        this.targetSelector.addGoal(2, new CustomNearestAttackableTargetGoal<>(this, Monster.class, false));
        this.goalSelector.addGoal(0, new UAVAttackGoal(this));
        this.goalSelector.addGoal(1, new CustomFollowOwnerGoal(this));
        this.goalSelector.addGoal(3, new FloatGoal(this));
    }

    // Scales with the owner (see OwnerSize). The scale is cached and re-checked
    // only every 20 ticks; fly/ultimate/melee math reads the cache via getScaleFactor().
    private float ownerScale = 1f;
    /**
     * Starting at -100 makes the first getOwnerScale call refresh at once, since tickCount -
     * (-100) is at least 20 from tick 0.
     */
    private int ownerScaleTick = -100;
    /**
     * Key passed to OwnerSize for both the cached size scale and the uncached damage scale.
     */
    private static final ResourceLocation ABILITY =
            ResourceLocation.fromNamespaceAndPath("dragonsurvival", "gn001");
    /**
     * Refreshes at most once per 20 ticks; for example, a call at tick 25 after a refresh at tick
     * 10 returns the cached value, while a call at tick 30 asks OwnerSize again.
     */
    public float getOwnerScale() {
        if (tickCount - ownerScaleTick >= 20) {
            ownerScaleTick = tickCount;
            ownerScale = OwnerSize.ownerScale(getOwner(), ABILITY);
        }
        return ownerScale;
    }

    /**
     * getScaleFactor returns the cached owner scale, while getDamageScale asks OwnerSize on every
     * call.
     */
    private float getScaleFactor() { return getOwnerScale(); }
    private float getDamageScale() { return OwnerSize.damageScale(getOwner(), ABILITY); }

    // === Access override hooks ===
    private boolean hasOverride(int index) {
        // Only a ServerPlayer owner can hold overrides, so with no owner or a non-player owner
        // every index reads as false and every lock below is off.
        return getOwner() instanceof ServerPlayer player
                && AccessOverrideHandler.hasOverride(player, "dragonsurvival:gn001", index);
    }

    // Each override is a multiplier so they stack on top of the scale math.
    private float overrideDamageMultiplier() {
        // Perfect is a flat bonus; below it the overrides stack multiplicatively.
        if (perfectOverride()) return 1.5F;
        // Worked cases: overrides 0 and 3 give 1.2 × 1.3 = 1.56; 1, 2 and 3 give 1.2 × 0.8 × 1.3 =
        // 1.248; 0 and 1 together still count the 1.2 once; all four make perfectOverride true, so
        // the result is 1.5.
        float m = 1.0F;
        if (hasOverride(0) || hasOverride(1)) m *= 1.2F;
        if (hasOverride(2)) m *= 0.8F;
        if (hasOverride(3)) m *= 1.3F;
        return m;
    }
    /**
     * Perfect holds when the handler reports it for this key or when indices 0 to 3 are all set.
     */
    private boolean perfectOverride() {
        if (!(getOwner() instanceof ServerPlayer player)) return false;
        return AccessOverrideHandler.isPerfect(player, "dragonsurvival:gn001")
                || (hasOverride(0) && hasOverride(1) && hasOverride(2) && hasOverride(3));
    }
    // Override 0: melee is locked. Override 1: ranged and fly mode are locked.
    // Neither restriction applies at Perfect.
    private boolean rangedOnly() {
        return hasOverride(0) && !perfectOverride();
    }
    private boolean meleeOnly() {
        return hasOverride(1) && !perfectOverride();
    }
    // Override 3: spin, fly mode and ultimate are locked.
    private boolean noSpecialAttacks() {
        return hasOverride(3) && !perfectOverride();
    }

    // === Ultimate energy ===
    private void addUltimateEnergy(int amount) {
        // Energy only changes on the server; the server field and synced value are updated
        // together and capped at 100, with no lower clamp here since only gains arrive.
        if (!this.level().isClientSide()) {
            int newEnergy = Math.min(100, this.ultimateEnergy + amount);
            this.ultimateEnergy = newEnergy;
            this.setUltimateEnergy(newEnergy);
        }
    }

    // Tiered per-hit energy: ranged +2, spin/kick +15, melee +1. Override 2
    // doubles the gain.
    public void onAttackHit(boolean isSpecialMelee, boolean isRanged, boolean isKick) {
        // No gain while the ultimate runs. Flags are checked in order ranged, special melee, kick,
        // so a ranged hit gives 2 whatever the other flags; for example a spin hit with override 2
        // gives 30 and a basic melee hit gives 2.
        if (!this.level().isClientSide() && !this.isUltimateActive()) {
            int gain = isRanged ? 2 : (isSpecialMelee ? 15 : (isKick ? 15 : 1));
            addUltimateEnergy(hasOverride(2) ? gain * 2 : gain);
        }
    }

    /**
     * Returns true only after startUltimate has run; every failed check leaves energy and combo
     * state as they were, so the caller falls back to its normal attack.
     */
    private boolean tryActivateUltimate() {
        if (this.level().isClientSide()) return false;
        if (noSpecialAttacks()) return false;
        if (this.isUltimateActive()) return false;
        if (this.ultimateEnergy < 100) return false;
        LivingEntity currentTarget = this.getTarget();
        if (currentTarget != null && currentTarget.isAlive()) {
            startUltimate(currentTarget);
            return true;
        }
        return false;
    }

    /**
     * Runs on the server when the target is alive and the melee cooldown is spent; it either
     * starts a spin dash, plays the next combo swing, or on the finisher step with full energy
     * starts the ultimate.
     */
    private void performMeleeAttack(LivingEntity target) {
        if (rangedOnly()) return; // Ranged Only: melee locked
        if (!this.level().isClientSide() && target != null && target.isAlive() && meleeCooldown <= 0) {
            // The spin replaces the swing only on a 20% roll with the spin cooldown spent and the
            // target within 4 blocks; the combo is reset so the next swing starts the chain again.
            boolean shouldSpin = !noSpecialAttacks() && !rangedOnly() && this.random.nextFloat() < SPIN_ATTACK_CHANCE && spinCooldown <= 0
                    && this.distanceTo(target) <= SPIN_ATTACK_RANGE;
            if (shouldSpin) {
                comboStep = 0;
                hasCombo = false;
                idleComboTimer = 0;
                performSpinAttack(target);
                return;
            }

            int duration;
            int animType;
            float damageMultiplier;
            // Chain table: step 0 plays anim 0 for 10 ticks at ×1.0, step 1 anim 1 for 12 at ×0.9,
            // step 2 anim 2 for 12 at ×1.1, and step 3 the finisher anim 3 for 16 at ×1.2, after
            // which the chain restarts.
            switch (comboStep) {
                case 0: animType = 0; duration = 10; damageMultiplier = 1.0f; comboStep = 1; hasCombo = true; break;
                case 1: animType = 1; duration = 12; damageMultiplier = 0.9f; comboStep = 2; hasCombo = true; break;
                case 2: animType = 2; duration = 12; damageMultiplier = 1.1f; comboStep = 3; hasCombo = true; break;
                default:
                    // With a full meter the finisher is replaced by the ultimate; if
                    // tryActivateUltimate fails, for example with no living target, the normal
                    // finisher plays.
                    if (ultimateEnergy >= 100 && tryActivateUltimate()) {
                        comboStep = 0;
                        hasCombo = false;
                        idleComboTimer = 0;
                        return;
                    }
                    animType = 3; duration = 16; damageMultiplier = 1.2f; comboStep = 0; hasCombo = false; idleComboTimer = 0;
                    break;
            }
            this.setAttackAnimType(animType);
            this.attackStartTick = this.tickCount;
            // Worked damage: attack 30, damage scale 1, third swing ×1.1 and overrides 0 and 3
            // (×1.56) give 30 × 1.1 × 1.56 = 51.48.
            float baseDamage = (float) this.getAttributeValue(Attributes.ATTACK_DAMAGE) * getDamageScale();
            float damage = baseDamage * damageMultiplier * overrideDamageMultiplier();
            // Clears the target's post-hit immunity window so the hit is not absorbed by a recent
            // earlier hit; every damage path in this class does the same.
            target.invulnerableTime = 0;
            LivingEntity owner = this.getOwner();
            Gn001Sword.Gn001SwordDamage(target, damage, this, owner);
            onAttackHit(false, false, false);
            this.setMeleeAttacking(true);
            this.setRangedAttacking(false);
            this.setSpinAttacking(false);
            // tick counts animTimer down and clears the melee flag when it reaches zero;
            // meleeCooldown separately gates the next swing for 20 ticks.
            this.animTimer = duration;
            this.meleeCooldown = MELEE_COOLDOWN;
            // A melee swing restarts ranged burst counting, so a spin from a burst needs three
            // shots without melee between them.
            this.rangedBurstCount = 0;
        }
    }

    /**
     * Starts a 17-tick dash; spinDirection is fixed now from the full 3D offset, and because
     * tickSpinAttack uses only its x and z parts, a target above or below makes each horizontal
     * step shorter than 0.5.
     */
    private void performSpinAttack(LivingEntity target) {
        if (this.level().isClientSide() || target == null || !target.isAlive()) return;
        this.rangedBurstCount = 0;
        this.isPerformingSpinAttack = true;
        this.spinAttackTimer = SPIN_ATTACK_DURATION;
        this.hasSpinDealtDamage = false;
        this.spinCooldown = SPIN_COOLDOWN;
        // normalize() of a near-zero offset yields a zero vector, in which case the dash does not
        // move.
        this.spinDirection = target.position().subtract(this.position()).normalize();
        this.meleeCooldown = MELEE_COOLDOWN;
        this.rangedCooldown = RANGED_COOLDOWN;
        this.setSpinAttacking(true);
        this.setMeleeAttacking(false);
        this.setRangedAttacking(false);
        this.animTimer = SPIN_ATTACK_DURATION;
        // The fire burst centred 1 block above the feet only plays on a server level, which is
        // where this method runs.
        if (this.level() instanceof ServerLevel sl) {
            Vec3 pos = this.position();
            sl.sendParticles(ATAParticles.Annihilator_Type_A_Large_Fire.get(),
                    pos.x, pos.y + 1.0, pos.z, 15, 0.5, 0.5, 0.5, 0.2);
        }
    }

    /**
     * Called from tick while the dash runs; every tick moves along spinDirection, but damage is
     * applied only on the first dash tick to each living entity other than this unit and its owner
     * within the 4-block-grown box.
     */
    private void tickSpinAttack() {
        if (!isPerformingSpinAttack) return;
        if (spinAttackTimer > 0) {
            spinAttackTimer--;
            Vec3 move = spinDirection.scale(SPIN_ATTACK_SPEED);
            this.setDeltaMovement(move.x, 0, move.z);
            this.stepTo(this.getX() + move.x, this.getY(), this.getZ() + move.z);
            if (!hasSpinDealtDamage) {
                // Worked numbers: each entity caught takes 30 × 1.2 = 36 before scale and
                // overrides, gets a 1.2-block push away from the unit and gives +15 energy, so
                // catching three enemies adds 45.
                AABB damageBox = this.getBoundingBox().inflate(SPIN_ATTACK_RANGE);
                List<LivingEntity> entities = this.level().getEntitiesOfClass(LivingEntity.class, damageBox,
                        e -> e != this && e != this.getOwner() && e.isAlive());
                for (LivingEntity entity : entities) {
                    float damage = (float) this.getAttributeValue(Attributes.ATTACK_DAMAGE) * 1.2f * getDamageScale() * overrideDamageMultiplier();
                    entity.invulnerableTime = 0;
                    LivingEntity owner = this.getOwner();
                    Gn001Sword.Gn001SwordDamage(entity, damage, this, owner);
                    Vec3 knockback = entity.position().subtract(this.position()).normalize().scale(1.2);
                    entity.setDeltaMovement(entity.getDeltaMovement().add(knockback));
                    onAttackHit(true, false, false);
                }
                hasSpinDealtDamage = true;
            }
            // Ends the dash on the tick the timer reaches zero, clearing the synced spin flag and
            // stopping motion.
            if (spinAttackTimer <= 0) {
                isPerformingSpinAttack = false;
                this.setSpinAttacking(false);
                this.setDeltaMovement(0, 0, 0);
            }
        } else {
            isPerformingSpinAttack = false;
            this.setSpinAttacking(false);
            this.setDeltaMovement(0, 0, 0);
        }
    }

    /**
     * Damage is ×0.7 normally and ×1.5 in fly mode outside the ultimate, so base 30 gives 21 or 45
     * before scale and overrides; projectile speed is 2.5 or 3.75 in the same two cases.
     */
    private void shootProjectile(LivingEntity target) {
        if (this.level().isClientSide() || target == null || !target.isAlive()) return;
        float damageMultiplier = 0.7f;
        if (isFlyingMode() && !isUltimateActive()) {
            damageMultiplier = 1.5f;
        }
        float damage = (float) this.getAttributeValue(Attributes.ATTACK_DAMAGE) * damageMultiplier * getDamageScale() * overrideDamageMultiplier();
        Gn001Projectile projectile = new Gn001Projectile(this.level(), this, damage);
        float scale = getScaleFactor();
        // The launch point sits 0.5 blocks toward negative x from the eyes and 3.7 minus the owner
        // scale below them, so scale 1 gives 2.7 blocks down and scale 3 gives 0.7.
        Vec3 launchPos = getEyePosition().add(-0.5, -3.7 + scale, 0);
        projectile.setPos(launchPos.x, launchPos.y, launchPos.z);
        Vec3 targetPos = target.getBoundingBox().getCenter();
        // The projectile is aimed at the centre of the target's box, not its feet.
        float projectileSpeed = (isFlyingMode() && !isUltimateActive()) ? RANGED_PROJECTILE_SPEED * 1.5f : RANGED_PROJECTILE_SPEED;
        projectile.shoot(targetPos, projectileSpeed);
        this.level().addFreshEntity(projectile);
    }

    /**
     * Fires one shot when the ranged cooldown is spent, holds the ranged animation for 50 ticks
     * and adds 2 energy; canTriggerFlyMode lets the caller permit the 20% fly-mode roll.
     */
    private void performRangedAttack(LivingEntity target, boolean canTriggerFlyMode) {
        if (meleeOnly()) return; // Melee Only: ranged kit locked
        if (!this.level().isClientSide() && target != null && target.isAlive() && rangedCooldown <= 0) {
            shootProjectile(target);
            this.setRangedAttacking(true);
            this.setMeleeAttacking(false);
            this.animTimer = ANIMATION_DURATION;
            this.rangedCooldown = RANGED_COOLDOWN;
            this.rangedBurstCount++;
            onAttackHit(false, true, false);
            // On the third shot the counter resets and a spin dash starts if allowed; no distance
            // check is made here, so the dash begins from wherever the unit stands.
            if (this.rangedBurstCount >= MAX_RANGED_BURST) {
                this.rangedBurstCount = 0;
                if (target.isAlive() && spinCooldown <= 0 && !noSpecialAttacks() && !rangedOnly()) {
                    performSpinAttack(target);
                }
            }
            // The roll is skipped when already flying; startFlyingMode applies its own override
            // locks.
            if (canTriggerFlyMode && !this.isFlyingMode() && this.random.nextFloat() < FLY_TRIGGER_CHANCE) {
                startFlyingMode(target);
            }
        }
    }

    /**
     * Returns early when override index 1 is set or special attacks are locked; otherwise it
     * clears ground attack state, resets every fly counter and picks the first waypoint.
     */
    private void startFlyingMode(LivingEntity target) {
        if (hasOverride(1) || noSpecialAttacks()) return;
        if (this.level().isClientSide() || target == null || !target.isAlive()) return;
        
        this.setMeleeAttacking(false);
        this.setRangedAttacking(false);
        this.setSpinAttacking(false);
        this.isPerformingSpinAttack = false;
        this.setFlyingMode(true);
        this.setFlyPhase(0);
        this.flyShootCount = 0;
        this.flyRoundCount = 0;
        this.flyTimer = 0;
        this.flyStallTimer = 0;
        this.flyModeTicks = 0;
        this.flyTarget = target;
        
        if (this.getTarget() != target) {
            this.setTarget(target);
        }
        
        // Waypoint: a random angle, 10 to 18 blocks out horizontally, at 3 × scale above the
        // target's feet; for example scale 2 and distance 12 gives a point 12 blocks away and 6
        // blocks up.
        float scale = getScaleFactor();
        double altitude = BASE_FLY_ALTITUDE * scale;
        double angle = this.random.nextDouble() * 2 * Math.PI;
        double dist = 10.0 + this.random.nextDouble() * 8.0;
        double x = target.getX() + dist * Math.cos(angle);
        double z = target.getZ() + dist * Math.sin(angle);
        this.flyTargetPos = new Vec3(x, target.getY() + altitude, z);
        
        // Turning AI off stops goals and navigation from fighting the scripted moves, and turning
        // gravity off keeps the unit at the waypoint height; endFlyingMode turns both back on.
        this.setNoAi(true);
        this.setNoGravity(true);
        this.getNavigation().stop();
        this.setDeltaMovement(0, 0, 0);
        
        if (this.level() instanceof ServerLevel sl) {
            sl.sendParticles(ParticleTypes.CLOUD, this.getX(), this.getY(), this.getZ(), 10, 0.5, 0.5, 0.5, 0.1);
        }
    }

    /**
     * Restores ground state; a dead target is dropped so the target goals can choose a new one,
     * while a living target is kept.
     */
    private void endFlyingMode() {
        if (this.level().isClientSide()) return;
        LivingEntity currentTarget = this.getTarget();
        if (currentTarget != null && !currentTarget.isAlive()) {
            this.setTarget(null);
        }
        this.setFlyingMode(false);
        this.setFlyPhase(-1);
        this.flyTarget = null;
        this.flyTargetPos = null;
        this.setNoAi(false);
        this.setNoGravity(false);
        this.setRangedAttacking(false);
        this.setMeleeAttacking(false);
        this.setDeltaMovement(0, 0, 0);
    }

    /**
     * Yaw from atan2 minus 90 matches the game's convention where yaw 0 faces +Z; a target
     * straight along +Z gives 90 - 90 = 0, and one along +X gives -90. Setting yRotO as well
     * avoids interpolating the turn.
     */
    private void faceTarget() {
        if (flyTarget == null) return;
        Vec3 delta = flyTarget.position().subtract(this.position());
        double distSq = delta.lengthSqr();
        if (distSq > 0.01) {
            // The 0.01 squared-distance floor avoids computing a heading from a near-zero offset.
            float yRot = (float)(Math.atan2(delta.z, delta.x) * (180.0 / Math.PI)) - 90f;
            this.setYRot(yRot);
            this.yRotO = yRot;
        }
    }

    /**
     * Picks the nearest living, non-allied Monster within a box grown by 32 blocks, by squared
     * distance; unlike the goal's search, no line-of-sight or height check applies. Returns null
     * when none qualify.
     */
    private LivingEntity findReplacementTarget() {
        List<LivingEntity> candidates = this.level().getEntitiesOfClass(LivingEntity.class,
                this.getBoundingBox().inflate(32.0),
                e -> e != this && e != this.getOwner() && e.isAlive()
                        && !e.isAlliedTo(this) && e instanceof Monster);
        LivingEntity best = null;
        double bestDistance = Double.MAX_VALUE;
        for (LivingEntity candidate : candidates) {
            double distance = this.distanceToSqr(candidate);
            if (distance < bestDistance) {
                bestDistance = distance;
                best = candidate;
            }
        }
        return best;
    }

    /**
     * Restarts the whole fly cycle from the approach phase against the new target, or ends fly
     * mode when nothing qualifies.
     */
    private void retargetFlying() {
        LivingEntity next = findReplacementTarget();
        if (next == null) {
            endFlyingMode();
            return;
        }
        this.flyTarget = next;
        this.setTarget(next);
        this.setFlyPhase(0);
        this.flyShootCount = 0;
        this.flyRoundCount = 0;
        this.flyTimer = 0;
        this.flyStallTimer = 0;
        this.flyModeTicks = 0;
        float scale = getScaleFactor();
        double altitude = BASE_FLY_ALTITUDE * scale;
        double angle = this.random.nextDouble() * 2 * Math.PI;
        double dist = 10.0 + this.random.nextDouble() * 8.0;
        double x = next.getX() + dist * Math.cos(angle);
        double z = next.getZ() + dist * Math.sin(angle);
        this.flyTargetPos = new Vec3(x, next.getY() + altitude, z);
    }

    /**
     * Phases: 0 flies to the first waypoint at up to 1.2 blocks per tick, 1 hovers and fires, 2
     * flies to a new waypoint and counts a round, and 3 dives to kick the target; any other phase
     * value ends the mode.
     */
    private void tickFlyingMode() {
        if (flyTarget == null || !flyTarget.isAlive()) {
            // retargetFlying may have ended fly mode, so the tick stops here in that case.
            retargetFlying();
            if (!this.isFlyingMode() || flyTarget == null) return;
        }
        if (flyTarget == null || !flyTarget.isAlive()) {
            endFlyingMode();
            return;
        }

        // The 600-tick cap ends the mode even mid-phase, so a cycle that keeps stalling cannot run
        // indefinitely.
        if (++flyModeTicks > 600) {
            endFlyingMode();
            return;
        }
        
        // The no-gravity and no-AI flags are set again on every fly tick, so they stay on for the
        // whole mode.
        this.setNoGravity(true);
        this.setNoAi(true);
        this.getLookControl().setLookAt(flyTarget, 30.0F, 30.0F);
        int phase = getFlyPhase();
        float scale = getScaleFactor();
        double flySpeed = 1.2;
        double altitude = BASE_FLY_ALTITUDE * scale;
        
        switch (phase) {
            case 0:
                Vec3 currentTarget0 = this.flyTargetPos;
                Vec3 current0 = this.position();
                Vec3 delta0 = currentTarget0.subtract(current0);
                double distSq0 = delta0.lengthSqr();
                
                // Arrival means within √0.5 ≈ 0.71 blocks; the unit snaps onto the waypoint and
                // starts a hover with fresh shot counters.
                if (distSq0 < 0.5) {
                    this.stepTo(currentTarget0.x, currentTarget0.y, currentTarget0.z);
                    this.setDeltaMovement(0, 0, 0);
                    this.flyStallTimer = 0;
                    this.setFlyPhase(1);
                    this.flyShootCount = 0;
                    this.flyTimer = 0;
                } else {
                    // The step is clamped to the remaining distance so it never overshoots; for
                    // example 0.9 blocks away gives a 0.9-block move instead of 1.2.
                    Vec3 move = delta0.normalize().scale(Math.min(flySpeed, delta0.length()));
                    double before = this.position().distanceToSqr(currentTarget0);
                    this.stepTo(current0.x + move.x, current0.y + move.y, current0.z + move.z);
                    this.setDeltaMovement(0, 0, 0);
                    // A tick counts as stalled unless the squared distance fell by at least 0.5;
                    // after more than 30 stalled ticks in a row the approach is abandoned and the
                    // hover starts where the unit is.
                    if (this.position().distanceToSqr(currentTarget0) >= before - 0.5) {
                        if (++this.flyStallTimer > 30) {
                            this.flyStallTimer = 0;
                            this.setFlyPhase(1);
                            this.flyShootCount = 0;
                            this.flyTimer = 0;
                        }
                    } else {
                        this.flyStallTimer = 0;
                    }
                }
                break;
            case 1:
                this.setDeltaMovement(0, 0, 0);
                faceTarget();
                // Shots are spaced by FLY_SHOOT_DELAY decrements plus the firing tick, about 11
                // ticks apart; one more wait of that length follows the second shot before the
                // unit moves on.
                if (flyTimer <= 0) {
                    if (flyShootCount < FLY_SHOOTS_PER_ROUND) {
                        shootProjectile(flyTarget);
                        flyShootCount++;
                        flyTimer = FLY_SHOOT_DELAY;
                    } else {
                        this.setFlyPhase(2);
                        flyTimer = 0;
                        // The next waypoint is 14 to 24 blocks from the target at the same
                        // altitude, farther out than the first approach's 10 to 18.
                        double angle = this.random.nextDouble() * 2 * Math.PI;
                        double dist = 14.0 + this.random.nextDouble() * 10.0;
                        double x = flyTarget.getX() + dist * Math.cos(angle);
                        double z = flyTarget.getZ() + dist * Math.sin(angle);
                        this.flyTargetPos = new Vec3(x, flyTarget.getY() + altitude, z);
                    }
                } else {
                    flyTimer--;
                }
                break;
            case 2:
                Vec3 current2 = this.position();
                Vec3 targetPos2 = this.flyTargetPos;
                Vec3 delta2 = targetPos2.subtract(current2);
                double distSq2 = delta2.lengthSqr();
                
                // flyRoundCount counts arrivals in this phase, so the first two arrivals lead to
                // new hovers and the third leads to the kick: three hovers and six shots in all.
                if (distSq2 < 0.5) {
                    this.stepTo(targetPos2.x, targetPos2.y, targetPos2.z);
                    this.setDeltaMovement(0, 0, 0);
                    flyRoundCount++;
                    if (flyRoundCount >= FLY_MAX_ROUNDS) {
                        this.setFlyPhase(3);
                        flyTimer = FLY_KICK_DELAY;
                        hasDealtKickDamage = false;
                    } else {
                        this.setFlyPhase(1);
                        flyShootCount = 0;
                        flyTimer = 0;
                    }
                } else {
                    Vec3 move = delta2.normalize().scale(Math.min(flySpeed, delta2.length()));
                    this.stepTo(current2.x + move.x, current2.y + move.y, current2.z + move.z);
                    this.setDeltaMovement(0, 0, 0);
                }
                break;
            // The dive aims at the target's feet each tick at up to 2 blocks per tick; flyTimer
            // counts down from 40 during the approach too, so a target not reached in time ends
            // the mode with no kick.
            case 3:
                if (flyTarget == null || !flyTarget.isAlive()) {
                    endFlyingMode();
                    return;
                }
                Vec3 kickPos = flyTarget.position();
                Vec3 current3 = this.position();
                Vec3 kickDelta = kickPos.subtract(current3);
                double kickDistSq = kickDelta.lengthSqr();
                faceTarget();
                flyTimer--;
                if (!hasDealtKickDamage) {
                    if (kickDistSq > 1.0) {
                        double kickSpeed = Math.min(2.0, Math.sqrt(kickDistSq));
                        Vec3 move = kickDelta.normalize().scale(kickSpeed);
                        this.stepTo(current3.x + move.x, current3.y + move.y, current3.z + move.z);
                        this.setDeltaMovement(0, 0, 0);
                    } else {
                        // Within 1 block (squared distance 1) the kick lands once: 30 × 3 = 90
                        // before scale and overrides, +15 energy, then a 2.5-block horizontal hop
                        // away from where the target stood.
                        this.setDeltaMovement(0, 0, 0);
                        float kickDamage = (float) this.getAttributeValue(Attributes.ATTACK_DAMAGE) * 3.0f * getDamageScale() * overrideDamageMultiplier();
                        flyTarget.invulnerableTime = 0;
                        LivingEntity owner = this.getOwner();
                        Gn001Sword.Gn001SwordDamage(flyTarget, kickDamage, this, owner);
                        onAttackHit(false, false, true);
                        hasDealtKickDamage = true;
                        if (this.level() instanceof ServerLevel sl) {
                            Vec3 pos = flyTarget.position();
                            sl.sendParticles(ParticleTypes.EXPLOSION_EMITTER, pos.x, pos.y + 0.5, pos.z, 1, 0, 0, 0, 0);
                        }
                        // If the unit sits on the target's position, a random horizontal direction
                        // stands in for the away vector so normalize has a non-zero input.
                        Vec3 away = current3.subtract(kickPos);
                        if (away.lengthSqr() < 0.01) {
                            double randomAngle = this.random.nextDouble() * 2 * Math.PI;
                            away = new Vec3(Math.cos(randomAngle), 0, Math.sin(randomAngle));
                        }
                        away = away.normalize().scale(2.5);
                        this.stepTo(current3.x + away.x, current3.y, current3.z + away.z);
                        this.setDeltaMovement(0, 0, 0);
                    }
                }
                // After the kick the unit stays in phase 3 until the same 40-tick timer runs out.
                if (flyTimer <= 0) {
                    endFlyingMode();
                }
                break;
            default:
                endFlyingMode();
                break;
        }
    }

    /**
     * Same yaw formula as faceTarget but for any given target, with a smaller 0.001 dead zone.
     */
    private void lookAtTarget(LivingEntity target) {
        if (target == null) return;
        Vec3 delta = target.position().subtract(this.position());
        if (delta.lengthSqr() > 0.001) {
            float yRot = (float)(Math.atan2(delta.z, delta.x) * (180.0 / Math.PI)) - 90f;
            this.setYRot(yRot);
            this.yRotO = yRot;
        }
    }

    /**
     * Spends the whole meter, freezes AI and gravity, and aims the first dash along the line from
     * the unit through the target to a point 18 blocks past it, kept at the unit's own height. For
     * example, the unit at x 0 and the target at x 10 on the same z give a waypoint at x 28.
     */
    private void startUltimate(LivingEntity target) {
        if (this.level().isClientSide() || target == null || !target.isAlive()) return;
        isUltimateActive = true;
        this.setUltimateActive(true);
        this.ultimateTarget = target;
        ultimatePhase = 0;
        this.setUltimateSubPhase(0);
        ultimatePassCount = 0;
        ultimateTick = 0;
        ultimateEnergy = 0;
        this.setUltimateEnergy(0);
        this.setUltimateAnimIndex(0);
        lastUltimateAnimIndex = -1;
        ultimateShootCount = 0;
        ultimateShootTimer = 0;
        this.setUltimateFinalSubPhase(-1);
        this.setUltimateFiring(false);
        this.setNoAi(true);
        this.setNoGravity(true);
        this.getNavigation().stop();
        this.setDeltaMovement(0, 0, 0);
        Vec3 from = this.position();
        Vec3 toTarget = target.position().subtract(from);
        double distToTarget = toTarget.length();
        if (distToTarget < 0.1) distToTarget = 1.0;
        Vec3 dir = toTarget.normalize();
        Vec3 endPos = target.position().add(dir.scale(ULTIMATE_PASS_EXTRA_DIST));
        ultimateTargetPos = new Vec3(endPos.x, this.getY(), endPos.z);
        if (this.level() instanceof ServerLevel sl) {
            sl.playSound(null, this.getX(), this.getY(), this.getZ(), SoundEvents.PLAYER_ATTACK_SWEEP, SoundSource.HOSTILE, 1.0f, 0.8f);
        }
        this.setUltimateFinalSubPhase(-1);
    }

    /**
     * Called each server tick while the ultimate runs; a dead or missing target is swapped for the
     * nearest monster and the whole pass sequence restarts, or the ultimate ends if none is found.
     */
    private void tickUltimate() {
        if (!isUltimateActive) return;
        if (ultimateTarget == null || !ultimateTarget.isAlive()) {
            LivingEntity next = findReplacementTarget();
            if (next == null) {
                endUltimate();
                return;
            }
            ultimateTarget = next;
            this.setTarget(next);
            ultimatePhase = 0;
            this.setUltimateSubPhase(0);
            ultimatePassCount = 0;
            ultimateTick = 0;
            ultimateShootCount = 0;
            ultimateShootTimer = 0;
            this.setUltimateFinalSubPhase(-1);
            Vec3 from = this.position();
            Vec3 toTarget = next.position().subtract(from);
            // A unit standing on the new target uses +Z as the dash direction so the waypoint
            // still lands 18 blocks away.
            if (toTarget.lengthSqr() < 0.01) toTarget = new Vec3(0, 0, 1);
            Vec3 endPos = next.position().add(toTarget.normalize().scale(ULTIMATE_PASS_EXTRA_DIST));
            ultimateTargetPos = new Vec3(endPos.x, this.getY(), endPos.z);
        }
        this.setNoGravity(true);
        this.setNoAi(true);
        
        // Only phases 0 and 1 exist; each helper drives its own sub-phases and endUltimate is
        // reached from the final phase or from a failed retarget.
        if (ultimatePhase == 0) tickUltimatePierce();
        else if (ultimatePhase == 1) tickUltimateFinal();
    }

    /**
     * Progress means the squared distance dropped by more than 0.01; otherwise the shared counter
     * grows and a stall is reported after more than 30 such ticks in a row. The dash and
     * reposition paths share this counter.
     */
    private boolean ultimateStalled(double distanceBefore, Vec3 waypoint) {
        if (this.position().distanceToSqr(waypoint) < distanceBefore - 0.01) {
            ultimateStallTimer = 0;
            return false;
        }
        return ++ultimateStallTimer > 30;
    }

    /**
     * Sub-phase 0 dashes at up to 4 blocks per tick to the waypoint past the target, hurting
     * everything near the path; sub-phase 1 flies at up to 2 blocks per tick to a reposition point
     * while firing. Each dash arrival counts one pass, and the seventh starts the final phase.
     */
    private void tickUltimatePierce() {
        Vec3 current = this.position();
        Vec3 targetPos = ultimateTargetPos;
        Vec3 delta = targetPos.subtract(current);
        double distSq = delta.lengthSqr();
        lookAtTarget(ultimateTarget);
        if (ultimateSubPhase == 0) {
            if (distSq < 0.1) {
                ultimatePassCount++;
                // Passes 1 to 6 select animation indices 1 to 6; pass 7 gives 0 but the final
                // phase begins on the same tick.
                this.setUltimateAnimIndex(ultimatePassCount % 7);
                lastUltimateAnimIndex = -1;
                if (ultimatePassCount >= ULTIMATE_PASS_COUNT) {
                    ultimatePhase = 1;
                    // 25 ticks give the rise 15 ticks of travel on top of the 10-tick pause
                    // budget; the rise point is 8 blocks above the target's feet.
                    ultimateTick = ULTIMATE_FINAL_PAUSE_TICKS + 15;
                    this.setUltimateFinalSubPhase(0);
                    ultimateTargetPos = new Vec3(ultimateTarget.getX(), ultimateTarget.getY() + ULTIMATE_FINAL_HEIGHT, ultimateTarget.getZ());
                    if (this.level() instanceof ServerLevel sl) {
                        sl.playSound(null, this.getX(), this.getY(), this.getZ(), SoundEvents.PLAYER_ATTACK_SWEEP, SoundSource.HOSTILE, 1.0f, 0.5f);
                    }
                    return;
                }
                // After a pass the unit picks a point 18 to 32 blocks from the target at its
                // current height and resets the two-shot volley.
                this.setUltimateSubPhase(1);
                ultimateShootCount = 0;
                ultimateShootTimer = 0;
                double angle = this.random.nextDouble() * 2 * Math.PI;
                double dist = ULTIMATE_REPOSITION_DIST_MIN + this.random.nextDouble() * ULTIMATE_REPOSITION_DIST_RANDOM;
                double x = ultimateTarget.getX() + dist * Math.cos(angle);
                double z = ultimateTarget.getZ() + dist * Math.sin(angle);
                ultimateTargetPos = new Vec3(x, this.getY(), z);
                ultimateTick = 0;
            } else {
                Vec3 move = delta.normalize().scale(Math.min(ULTIMATE_DASH_SPEED, delta.length()));
                double before = this.position().distanceToSqr(targetPos);
                this.stepTo(current.x + move.x, current.y + move.y, current.z + move.z);
                // On a stall the waypoint becomes the current position, so next tick the arrival
                // branch runs and the dash counts as done.
                if (ultimateStalled(before, targetPos)) {
                    ultimateStallTimer = 0;
                    ultimateTargetPos = this.position(); // replan next tick
                }
                // Damage runs on every dash tick for everything non-allied within 2 blocks, at 30
                // × 1.5 = 45 before scale and overrides; with immunity cleared, something that
                // stays in the box for two ticks is hit twice.
                AABB damageBox = this.getBoundingBox().inflate(2.0);
                List<LivingEntity> entities = this.level().getEntitiesOfClass(LivingEntity.class, damageBox,
                        e -> e != this && e != this.getOwner() && e.isAlive() && !e.isAlliedTo(this));
                if (!entities.isEmpty()) {
                    float damage = (float) this.getAttributeValue(Attributes.ATTACK_DAMAGE) * 1.5f * getDamageScale() * overrideDamageMultiplier();
                    for (LivingEntity entity : entities) {
                        entity.invulnerableTime = 0;
                        LivingEntity owner = this.getOwner();
                        Gn001Sword.Gn001SwordDamage(entity, damage, this, owner);
                    }
                }
                ultimateTick++;
            }
        } else {
            // On reaching the reposition point the next dash is aimed from here through the
            // target's current position to 18 blocks beyond it, and the firing flag is cleared.
            if (distSq < 0.2) {
                this.stepTo(targetPos.x, targetPos.y, targetPos.z);
                this.setDeltaMovement(0, 0, 0);
                Vec3 dirToTarget = ultimateTarget.position().subtract(this.position()).normalize();
                Vec3 endPos = ultimateTarget.position().add(dirToTarget.scale(ULTIMATE_PASS_EXTRA_DIST));
                ultimateTargetPos = new Vec3(endPos.x, this.getY(), endPos.z);
                this.setUltimateSubPhase(0);
                lastUltimateAnimIndex = -1;
                ultimateShootCount = 0;
                ultimateShootTimer = 0;
                this.setUltimateFiring(false);
            } else {
                Vec3 move = delta.normalize().scale(Math.min(ULTIMATE_REPOSITION_SPEED, delta.length()));
                double before = this.position().distanceToSqr(targetPos);
                this.stepTo(current.x + move.x, current.y + move.y, current.z + move.z);
                if (ultimateStalled(before, targetPos)) {
                    ultimateStallTimer = 0;
                    ultimateTargetPos = this.position(); // replan next tick
                }
                // Fires at most 2 shots per reposition, 10 ticks apart; the synced firing flag
                // stays on while each shot's timer counts down and turns off when it reaches zero.
                if (ultimateShootTimer <= 0) {
                    if (ultimateShootCount < 2) {
                        shootProjectile(ultimateTarget);
                        ultimateShootCount++;
                        ultimateShootTimer = 10;
                        this.setUltimateFiring(true);
                    }
                } else {
                    ultimateShootTimer--;
                    if (ultimateShootTimer <= 0) this.setUltimateFiring(false);
                }
            }
        }
    }

    /**
     * Sub-phase 0 rises toward the point above the target at up to 1.2 blocks per tick; 1 holds
     * for the pause; 2 dives at the target's position taken when the pause ends, then a closing
     * blast ends the ultimate.
     */
    private void tickUltimateFinal() {
        Vec3 current = this.position();
        Vec3 targetPos = ultimateTargetPos;
        Vec3 delta = targetPos.subtract(current);
        double distSq = delta.lengthSqr();
        lookAtTarget(ultimateTarget);
        if (ultimateFinalSubPhase == 0) {
            // Sets the synced flying flag for the rise; tick handles the ultimate before fly mode,
            // so this does not start tickFlyingMode.
            this.setFlyingMode(true);
            if (ultimateTick > 0) {
                // The rise stops when within √0.5 blocks or when the budget is down to 1, so a
                // blocked rise still moves on after 25 ticks.
                if (distSq > 0.5 && ultimateTick > 1) {
                    double step = 1.2;
                    Vec3 move = delta.normalize().scale(Math.min(step, delta.length()));
                    this.stepTo(current.x + move.x, current.y + move.y, current.z + move.z);
                } else {
                    this.setUltimateFinalSubPhase(1);
                    ultimateTick = ULTIMATE_FINAL_PAUSE_TICKS;
                    ultimateTargetPos = new Vec3(ultimateTarget.getX(), ultimateTarget.getY(), ultimateTarget.getZ());
                    if (this.level() instanceof ServerLevel sl) {
                        sl.playSound(null, this.getX(), this.getY(), this.getZ(), SoundEvents.PLAYER_ATTACK_SWEEP, SoundSource.HOSTILE, 2.0f, 0.3f);
                    }
                }
                // This decrement also runs on the switching tick, so the pause starts counting
                // from 9 and sub-phase 1 lasts 10 ticks including its switching tick.
                ultimateTick--;
            }
        } else if (ultimateFinalSubPhase == 1) {
            if (ultimateTick > 0) {
                ultimateTick--;
            } else {
                // The dive aims at the target's position captured here; movement of the target
                // during the 10-tick dive is not followed.
                this.setFlyingMode(false);
                this.setUltimateFinalSubPhase(2);
                lastUltimateAnimIndex = -1;
                ultimateTargetPos = new Vec3(ultimateTarget.getX(), ultimateTarget.getY(), ultimateTarget.getZ());
                ultimateTick = 10;
            }
        } else {
            // Each dive tick moves up to 2.2 blocks, enough to cover the 8-block drop within 10
            // ticks, and hits everything non-allied within 2 blocks for 30 × 2 = 60 before scale
            // and overrides.
            if (ultimateTick > 0) {
                double step = Math.min(ULTIMATE_FINAL_DIVE_SPEED, Math.sqrt(distSq));
                Vec3 move = delta.normalize().scale(step);
                this.stepTo(current.x + move.x, current.y + move.y, current.z + move.z);
                ultimateTick--;
                AABB damageBox = this.getBoundingBox().inflate(2.0);
                List<LivingEntity> entities = this.level().getEntitiesOfClass(LivingEntity.class, damageBox,
                        e -> e != this && e != this.getOwner() && e.isAlive() && !e.isAlliedTo(this));
                if (!entities.isEmpty()) {
                    float damage = (float) this.getAttributeValue(Attributes.ATTACK_DAMAGE) * 2.0f * getDamageScale() * overrideDamageMultiplier();
                    for (LivingEntity entity : entities) {
                        entity.invulnerableTime = 0;
                        LivingEntity owner = this.getOwner();
                        Gn001Sword.Gn001SwordDamage(entity, damage, this, owner);
                    }
                }
            } else {
                // The closing blast hits everything non-allied within 5 blocks for 30 × 4 = 120
                // before scale and overrides and pushes each 2 blocks away from the unit.
                if (this.level() instanceof ServerLevel sl) {
                    AABB finalBox = this.getBoundingBox().inflate(ULTIMATE_FINAL_RADIUS);
                    List<LivingEntity> entities = sl.getEntitiesOfClass(LivingEntity.class, finalBox,
                            e -> e != this && e != this.getOwner() && e.isAlive() && !e.isAlliedTo(this));
                    float damage = (float) this.getAttributeValue(Attributes.ATTACK_DAMAGE) * 4.0f * getDamageScale() * overrideDamageMultiplier();
                    for (LivingEntity entity : entities) {
                        entity.invulnerableTime = 0;
                        LivingEntity owner = this.getOwner();
                        Gn001Sword.Gn001SwordDamage(entity, damage, this, owner);
                        Vec3 knockDir = entity.position().subtract(this.position()).normalize().scale(2.0);
                        entity.setDeltaMovement(entity.getDeltaMovement().add(knockDir));
                    }
                    sl.sendParticles(ParticleTypes.EXPLOSION_EMITTER, this.getX(), this.getY() + 0.5, this.getZ(), 1, 0, 0, 0, 0);
                    sl.playSound(null, this.getX(), this.getY(), this.getZ(), SoundEvents.GENERIC_EXPLODE, SoundSource.HOSTILE, 3.0f, 0.5f);
                }
                // A 3-block horizontal hop away from a living target, with a random direction when
                // the two positions nearly coincide.
                if (ultimateTarget != null && ultimateTarget.isAlive()) {
                    Vec3 away = this.position().subtract(ultimateTarget.position());
                    if (away.lengthSqr() < 0.1) {
                        double randomAngle = this.random.nextDouble() * 2 * Math.PI;
                        away = new Vec3(Math.cos(randomAngle), 0, Math.sin(randomAngle));
                    }
                    away = away.normalize().scale(3.0);
                    this.stepTo(this.getX() + away.x, this.getY(), this.getZ() + away.z);
                }
                endUltimate();
            }
        }
    }

    /**
     * Clears the ultimate flags and the flying flag set during the rise, resets the fly phase to
     * -1 and turns AI and gravity back on.
     */
    private void endUltimate() {
        if (this.level().isClientSide()) return;
        isUltimateActive = false;
        this.setUltimateActive(false);
        ultimateTarget = null;
        ultimateTargetPos = null;
        this.setFlyingMode(false);
        this.setFlyPhase(-1);
        this.setNoAi(false);
        this.setNoGravity(false);
        this.setDeltaMovement(0, 0, 0);
        this.setUltimateFiring(false);
        lastUltimateAnimIndex = -1;
    }

    /**
     * Order: the SummonedUnit hook may take the whole tick; then the ultimate wins over fly mode,
     * and both return early on client and server alike since they read synced flags; then the
     * spawn sequence, the dying freeze, and finally cooldowns, the combo timeout and the spin
     * dash.
     */
    @Override
    public void tick() {
        super.tick();
        // Skip the rest of the tick when SummonedUnit has handled this unit.
        if (SummonedUnit.tick(this)) return;
        if (isUltimateActive()) {
            if (!this.level().isClientSide) tickUltimate();
            return;
        }
        if (isFlyingMode()) {
            if (!this.level().isClientSide) tickFlyingMode();
            return;
        }
        // The first ground-mode server tick starts an 80-tick spawn with AI off.
        if (!this.level().isClientSide && !hasInitialSpawn) {
            spawnTimer = 80;
            this.setSpawning(true);
            hasInitialSpawn = true;
            this.setNoAi(true);
        }
        if (!this.level().isClientSide && isSpawning()) {
            ServerLevel serverLevel = (ServerLevel) this.level();
            Vec3 pos = this.position();
            // The timer is decremented before the band checks, so the first spawn tick sees 79; 79
            // to 41 draw the rising columns, 40 to 21 the mixed shower and widening ring, and 20
            // to 0 the burst and finish.
            if (spawnTimer > 0) {
                spawnTimer--;
                if (spawnTimer > 40) {
                    for (int i = 0; i < 50; i++) {
                        double height = 6.0 + random.nextDouble() * 14.0;
                        double radius = 0.8 + random.nextDouble() * 1.5;
                        double angle = random.nextDouble() * 2 * Math.PI;
                        double px = pos.x + radius * Math.cos(angle);
                        double pz = pos.z + radius * Math.sin(angle);
                        double py = pos.y + height;
                        serverLevel.sendParticles(ParticleTypes.HAPPY_VILLAGER, px, py, pz, 1, 0.0, -0.5, 0.0, 0.02);
                    }
                    for (int i = 0; i < 30; i++) {
                        double height = 4.0 + random.nextDouble() * 10.0;
                        double radius = 0.3 + random.nextDouble() * 0.6;
                        double angle = random.nextDouble() * 2 * Math.PI;
                        double px = pos.x + radius * Math.cos(angle);
                        double pz = pos.z + radius * Math.sin(angle);
                        double py = pos.y + height;
                        serverLevel.sendParticles(ParticleTypes.WARPED_SPORE, px, py, pz, 1, 0.0, -0.3, 0.0, 0.01);
                    }
                    for (int i = 0; i < 30; i++) {
                        double height = 2.0 + random.nextDouble() * 12.0;
                        double radius = 2.0 + Math.sin(tickCount * 0.1 + i) * 0.5;
                        double angle = tickCount * 0.15 + i * 0.4;
                        double px = pos.x + radius * Math.cos(angle);
                        double pz = pos.z + radius * Math.sin(angle);
                        double py = pos.y + height;
                        serverLevel.sendParticles(ParticleTypes.HAPPY_VILLAGER, px, py, pz, 1, 0.0, 0.3, 0.0, 0.01);
                    }
                    for (int i = 0; i < 15; i++) {
                        double radius = 1.5 + random.nextDouble() * 3.0;
                        double angle = random.nextDouble() * 2 * Math.PI;
                        double px = pos.x + radius * Math.cos(angle);
                        double pz = pos.z + radius * Math.sin(angle);
                        serverLevel.sendParticles(ParticleTypes.HAPPY_VILLAGER, px, pos.y + 0.1, pz, 1, 0.0, 0.1, 0.0, 0.01);
                    }
                } else if (spawnTimer > 20) {
                    for (int i = 0; i < 30; i++) {
                        double height = 2.0 + random.nextDouble() * 8.0;
                        double radius = 0.4 + random.nextDouble() * 0.8;
                        double angle = random.nextDouble() * 2 * Math.PI;
                        double px = pos.x + radius * Math.cos(angle);
                        double pz = pos.z + radius * Math.sin(angle);
                        double py = pos.y + height;
                        serverLevel.sendParticles(
                                random.nextBoolean() ? ParticleTypes.HAPPY_VILLAGER : ParticleTypes.WARPED_SPORE,
                                px, py, pz, 1, 0.0, -0.3, 0.0, 0.01);
                    }
                    if (spawnTimer % 2 == 0) {
                        // The ring grows as the timer falls: at 30 it draws (40 - 30) × 2 + 40 =
                        // 60 particles at radius 2 + 10 × 0.2 = 4, and at 22 it draws 76 at radius
                        // 5.6.
                        int count = (40 - spawnTimer) * 2 + 40;
                        for (int i = 0; i < count; i++) {
                            double radius = 2.0 + (40 - spawnTimer) * 0.2;
                            double angle = random.nextDouble() * 2 * Math.PI;
                            double px = pos.x + radius * Math.cos(angle);
                            double pz = pos.z + radius * Math.sin(angle);
                            serverLevel.sendParticles(ParticleTypes.HAPPY_VILLAGER, px, pos.y + 0.1, pz, 1, 0.0, 0.05, 0.0, 0.01);
                        }
                        for (int i = 0; i < 20; i++) {
                            double radius = 0.5 + (40 - spawnTimer) * 0.08;
                            double angle = tickCount * 0.1 + i * (Math.PI / 10);
                            double px = pos.x + radius * Math.cos(angle);
                            double pz = pos.z + radius * Math.sin(angle);
                            serverLevel.sendParticles(ParticleTypes.WARPED_SPORE, px, pos.y + 0.3, pz, 1, 0.0, 0.1, 0.0, 0.02);
                        }
                    }
                } else {
                    if (spawnTimer == 10) {
                        for (int i = 0; i < 200; i++) {
                            double radius = 1.5 + random.nextDouble() * 8.0;
                            double angle = random.nextDouble() * 2 * Math.PI;
                            double px = pos.x + radius * Math.cos(angle);
                            double pz = pos.z + radius * Math.sin(angle);
                            double py = pos.y + random.nextDouble() * 4.0;
                            serverLevel.sendParticles(
                                    random.nextFloat() > 0.3 ? ParticleTypes.HAPPY_VILLAGER : ParticleTypes.WARPED_SPORE,
                                    px, py, pz, 2, 0.3, 0.3, 0.3, 0.1);
                        }
                    }
                    if (spawnTimer % 2 == 0 && spawnTimer > 0) {
                        serverLevel.sendParticles(ParticleTypes.HAPPY_VILLAGER, pos.x, pos.y + 1.5, pos.z, 20, 0.5, 0.5, 0.5, 0.05);
                    }
                    // Reached on the tick the timer goes from 1 to 0, which clears the synced
                    // spawning flag and gives the AI back.
                    if (spawnTimer == 0) {
                        this.setSpawning(false);
                        this.setNoAi(false);
                        for (int i = 0; i < 80; i++) {
                            double radius = random.nextDouble() * 5.0;
                            double angle = random.nextDouble() * 2 * Math.PI;
                            double px = pos.x + radius * Math.cos(angle);
                            double pz = pos.z + radius * Math.sin(angle);
                            double py = pos.y + random.nextDouble() * 3.0;
                            serverLevel.sendParticles(ParticleTypes.HAPPY_VILLAGER, px, py, pz, 1, 0.1, 0.1, 0.1, 0.05);
                        }
                    }
                }
            }
        }
        // Both sides hold the unit still while the synced spawning flag is set.
        if (isSpawning()) {
            this.getNavigation().stop();
            this.setDeltaMovement(0, 0, 0);
        }
        // While dying the unit is frozen each tick; deathTimer is set only in die, so the
        // countdown and removal happen on the side where die ran.
        if (isDying()) {
            this.setNoAi(true);
            this.getNavigation().stop();
            this.setDeltaMovement(0, 0, 0);
            this.setNoGravity(true);
            this.setXRot(0);
            this.setYRot(this.yRotO);
            // Holding the inherited death counter at zero leaves removal to deathTimer.
            this.deathTime = 0;
            if (deathTimer > 0) {
                deathTimer--;
                if (deathTimer == 0) {
                    this.remove(Entity.RemovalReason.KILLED);
                }
            }
            return;
        }
        if (isSpawning()) return;
        // Cooldowns only count down in ground mode after spawning, so they are paused during fly
        // mode and the ultimate.
        if (meleeCooldown > 0) meleeCooldown--;
        if (rangedCooldown > 0) rangedCooldown--;
        if (decisionCooldown > 0) decisionCooldown--;
        if (spinCooldown > 0) spinCooldown--;
        // When an attack animation ends, the melee and ranged flags clear; the spin flag stays
        // while the dash is still running.
        if (animTimer > 0) {
            animTimer--;
            if (animTimer <= 0) {
                this.setMeleeAttacking(false);
                this.setRangedAttacking(false);
                if (!isPerformingSpinAttack) this.setSpinAttacking(false);
            }
        }
        // Idle ticks count only while a combo is open and nothing is animating; the 41st such tick
        // resets the chain to the first swing.
        if (animTimer > 0 || this.isMeleeAttacking() || isPerformingSpinAttack) {
            idleComboTimer = 0;
        } else if (hasCombo) {
            idleComboTimer++;
            if (idleComboTimer > COMBO_TIMEOUT) {
                comboStep = 0;
                hasCombo = false;
                idleComboTimer = 0;
            }
        }
        // isPerformingSpinAttack is only set on the server, so the dash moves and deals damage
        // there.
        if (isPerformingSpinAttack) {
            tickSpinAttack();
        }
    }

    @Override
    public void die(DamageSource damageSource) {
        // The guard makes repeat calls do nothing; fly mode and the ultimate are ended first so
        // their no-AI and no-gravity state is not left set.
        if (!isDying()) {
            if (isFlyingMode()) endFlyingMode();
            if (isUltimateActive()) endUltimate();
            this.setDying(true);
            deathTimer = 40;  // ~2s so the death animation/particles can play before removal
            this.setNoAi(true);
            this.getNavigation().stop();
            this.setDeltaMovement(0, 0, 0);
            this.setNoGravity(true);
            super.die(damageSource);
        }
    }

    /**
     * Falls never hurt it, including drops after fly mode or the ultimate turns gravity back on.
     */
    @Override public boolean causeFallDamage(float fallDistance, float multiplier, DamageSource source) { return false; }
    /**
     * No item counts as food for this animal.
     */
    @Override public boolean isFood(ItemStack stack) { return false; }

    /**
     * Stores only the player's UUID; getOwner resolves the owner from it.
     */
    public void setOwner(Player player) { this.setOwnerUUID(player.getUUID()); }

    /**
     * Turns an absolute point into a relative self-move, so block collisions apply and the unit
     * can stop short; the stall checks rely on that.
     */
    private void stepTo(double x, double y, double z) {
        this.move(MoverType.SELF, new Vec3(x - this.getX(), y - this.getY(), z - this.getZ()));
    }

    /**
     * A candidate needs line of sight and a height offset strictly between -12 and +20 blocks; 15
     * blocks above passes, 13 below fails.
     */
    private static boolean isReachableTarget(Mob mech, LivingEntity candidate) {
        if (!mech.hasLineOfSight(candidate)) return false;
        double dy = candidate.getY() - mech.getY();
        return dy > -12.0 && dy < 20.0;
    }

    /**
     * Runs only when the unit is farther than 20 + 2 × scale blocks from a living owner (22 blocks
     * at scale 1, compared squared as 484); it teleports beside the owner when it can and
     * otherwise walks.
     */
    private static class CustomFollowOwnerGoal extends Goal {
        private final Gn001Entity mob;
        private LivingEntity owner;
        private int teleportCooldown = 0;
        private static final int TELEPORT_INTERVAL = 20;
        private static final float BASE_MAX_DIST = 20.0f;
        private static final float DIST_SCALE = 2.0f;

        public CustomFollowOwnerGoal(Gn001Entity mob) {
            this.mob = mob;
            this.setFlags(EnumSet.of(Flag.MOVE, Flag.LOOK));
        }

        @Override
        public boolean canUse() {
            if (mob.isSpawning() || mob.isDying() || mob.isFlyingMode() || mob.isUltimateActive()) return false;
            owner = mob.getOwner();
            if (owner == null || !owner.isAlive()) return false;
            // The same threshold is checked in canUse, canContinueToUse and tick, so the goal ends
            // once the unit is back inside it.
            float scale = mob.getScaleFactor();
            double maxDist = BASE_MAX_DIST + DIST_SCALE * scale;
            return mob.distanceToSqr(owner) > maxDist * maxDist;
        }

        @Override
        public boolean canContinueToUse() {
            if (mob.isSpawning() || mob.isDying() || mob.isFlyingMode() || mob.isUltimateActive()) return false;
            if (owner == null || !owner.isAlive()) return false;
            float scale = mob.getScaleFactor();
            double maxDist = BASE_MAX_DIST + DIST_SCALE * scale;
            return mob.distanceToSqr(owner) > maxDist * maxDist;
        }

        @Override
        public void tick() {
            if (mob.isSpawning() || mob.isDying() || mob.isFlyingMode() || mob.isUltimateActive()) return;
            if (owner == null) return;
            float scale = mob.getScaleFactor();
            double maxDist = BASE_MAX_DIST + DIST_SCALE * scale;
            double dist = mob.distanceToSqr(owner);
            if (dist > maxDist * maxDist) {
                // Teleport lands 2 × (1 + 0.5 × scale) blocks to one side of the owner on x (4
                // blocks at scale 2), within 1 block on z and 0.5 up; it needs a solid block below
                // and air at the spot. A failed check leaves the cooldown at zero, so the unit
                // stays put and tries again next tick.
                if (teleportCooldown <= 0) {
                    Vec3 ownerPos = owner.position();
                    boolean left = mob.getRandom().nextBoolean();
                    double offsetX = left ? -2.0 : 2.0;
                    double x = ownerPos.x + offsetX * (1.0 + scale * 0.5);
                    double z = ownerPos.z + (mob.getRandom().nextDouble() - 0.5) * 2.0;
                    double y = ownerPos.y + 0.5;
                    BlockPos pos = BlockPos.containing(x, y, z);
                    if (mob.level().getBlockState(pos.below()).isSolid() && mob.level().getBlockState(pos).isAir()) {
                        mob.teleportTo(x, y, z);
                        mob.getNavigation().stop();
                        teleportCooldown = TELEPORT_INTERVAL;
                    }
                } else {
                    // While the teleport cooldown is running the unit paths toward the owner
                    // instead.
                    mob.getNavigation().moveTo(owner, 1.0);
                }
            } else {
                mob.getNavigation().stop();
            }
            if (teleportCooldown > 0) teleportCooldown--;
        }

        /**
         * Clears the owner and cooldown so the next start tries a teleport at once.
         */
        @Override
        public void stop() {
            this.owner = null;
            mob.getNavigation().stop();
            teleportCooldown = 0;
        }
    }

    /**
     * Looks for Monster targets out to 50 blocks without requiring sight, and stays idle during
     * fly mode and the ultimate.
     */
    private static class CustomNearestAttackableTargetGoal<T extends LivingEntity> extends NearestAttackableTargetGoal<T> {
        private final Gn001Entity mob;

        public CustomNearestAttackableTargetGoal(Gn001Entity mob, Class<T> targetClass, boolean checkVisibility) {
            super(mob, targetClass, checkVisibility);
            this.mob = mob;
        }

        @Override
        protected double getFollowDistance() {
            return 50.0;
        }

        @Override
        public boolean canUse() {
            if (mob.isFlyingMode() || mob.isUltimateActive()) return false;
            return super.canUse();
        }
    }

    /**
     * Splits combat by squared distance: within 6 blocks melee (or hold and shoot under override
     * 0), from 6 to 16 blocks creep forward and shoot with the fly roll allowed, and beyond 16
     * chase at full speed. attackCooldown adds a 10-tick gate on top of the unit's own cooldowns.
     */
    private static class UAVAttackGoal extends Goal {
        private final Gn001Entity mob;
        private LivingEntity target;
        private int attackCooldown = 0;
        private static final int COOLDOWN = 10;
        private boolean isRangedPhase = false;

        public UAVAttackGoal(Gn001Entity mob) {
            this.mob = mob;
            this.setFlags(EnumSet.of(Flag.MOVE, Flag.LOOK));
        }

        /**
         * Keeps the current living target, or finds the nearest reachable monster and sets it as
         * the unit's target.
         */
        @Override
        public boolean canUse() {
            if (mob.isSpawning() || mob.isDying() || mob.isFlyingMode() || mob.isUltimateActive()) return false;
            if (mob.getTarget() != null && mob.getTarget().isAlive()) {
                this.target = mob.getTarget();
                return true;
            }
            this.target = findNearestTarget();
            if (this.target != null) {
                mob.setTarget(this.target);
                return true;
            }
            return false;
        }

        private LivingEntity findNearestTarget() {
            float scale = mob.getScaleFactor();
            // Search box grows with owner scale: 16 + 10 × scale, so 26 blocks at scale 1 and 36
            // at scale 2, filtered to reachable, non-allied monsters.
            double range = RANGED_RANGE + 10.0f * scale;
            AABB aabb = mob.getBoundingBox().inflate(range);
            List<LivingEntity> entities = mob.level().getEntitiesOfClass(LivingEntity.class, aabb,
                    e -> e != mob && e != mob.getOwner() && e.isAlive() && !e.isAlliedTo(mob) && e instanceof Monster
                    && isReachableTarget(mob, e));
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

        @Override
        public boolean canContinueToUse() {
            if (mob.isSpawning() || mob.isDying() || mob.isFlyingMode() || mob.isUltimateActive()) return false;
            // A running spin dash keeps the goal alive even if the target has changed or died, so
            // stop does not clear it mid-dash.
            if (mob.isPerformingSpinAttack) return true;
            return target != null && target.isAlive() && mob.getTarget() == target;
        }

        @Override
        public void start() {
            this.attackCooldown = 0;
            this.isRangedPhase = false;
            mob.getNavigation().stop();
        }

        /**
         * Ending the goal also clears the unit's target, which lets the target goals pick again.
         */
        @Override
        public void stop() {
            target = null;
            mob.getNavigation().stop();
            mob.setTarget(null);
            isRangedPhase = false;
        }

        @Override
        public void tick() {
            if (mob.isSpawning() || mob.isDying() || mob.isFlyingMode() || mob.isUltimateActive()) return;
            // Nothing is done during a spin dash; tickSpinAttack moves the unit instead.
            if (target == null || !target.isAlive() || mob.isPerformingSpinAttack) return;
            double distance = mob.distanceToSqr(target);
            mob.getLookControl().setLookAt(target, 30.0F, 30.0F);
            if (attackCooldown > 0) attackCooldown--;
            if (!target.isAlive()) {
                target = findNearestTarget();
                if (target == null) {
                    mob.setTarget(null);
                    return;
                }
                mob.setTarget(target);
                distance = mob.distanceToSqr(target);
            }
            // The movement-speed attribute value is passed as the navigation speed modifier.
            double moveSpeed = mob.getAttributeValue(Attributes.MOVEMENT_SPEED);

            if (distance <= MELEE_RANGE * MELEE_RANGE) {
                isRangedPhase = false;
                // Ranged Only: hold position and fire instead of closing in.
                if (mob.rangedOnly()) {
                    // Under override 0 the unit stands its ground in melee range and fires without
                    // the fly roll.
                    mob.getNavigation().stop();
                    if (mob.rangedCooldown <= 0 && attackCooldown <= 0) {
                        mob.performRangedAttack(target, false);
                        attackCooldown = COOLDOWN;
                    }
                } else {
                    // Closes to within 1.5 blocks (2.25 squared) before stopping, and swings once
                    // both the unit's melee cooldown and this goal's cooldown are spent.
                    if (distance > 1.5 * 1.5) mob.getNavigation().moveTo(target, moveSpeed);
                    else mob.getNavigation().stop();
                    if (mob.meleeCooldown <= 0 && attackCooldown <= 0) {
                        mob.performMeleeAttack(target);
                        attackCooldown = COOLDOWN;
                    }
                }
            } else if (distance <= RANGED_RANGE * RANGED_RANGE) {
                isRangedPhase = true;
                // Creeps toward the target at 40% speed while shooting, with the fly-mode roll
                // allowed on each shot.
                mob.getNavigation().moveTo(target, moveSpeed * 0.4);
                if (!mob.meleeOnly() && mob.rangedCooldown <= 0 && attackCooldown <= 0) {
                    mob.performRangedAttack(target, true);
                    attackCooldown = COOLDOWN;
                }
            } else {
                // Beyond ranged range the unit only chases.
                isRangedPhase = false;
                mob.getNavigation().moveTo(target, moveSpeed);
            }
        }
    }
}
