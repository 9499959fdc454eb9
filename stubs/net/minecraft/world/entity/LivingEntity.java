// Stand-in for the host class net.minecraft.world.entity.LivingEntity.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientboundRemoveMobEffectPacket;
import net.minecraft.network.protocol.game.ClientboundUpdateMobEffectPacket;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeMap;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.CommonHooks;
import net.neoforged.neoforge.common.damagesource.DamageContainer;
import org.jetbrains.annotations.Nullable;

/**
 * An entity with health, attributes and effects. hurt() runs as in NeoForge 21.1: invulnerability
 * checks, LivingIncomingDamageEvent (cancel = no damage), the invulnerability window (only the part
 * above the last hit lands while invulnerableTime > 10), then actuallyHurt: armour, Resistance,
 * LivingDamageEvent.Pre (its new damage is used), absorption first, health, LivingDamageEvent.Post;
 * at 0 health die() fires LivingDeathEvent.
 */
public abstract class LivingEntity extends Entity {
    /** Damage types whose hits ignore armour (the game's bypasses_armor tag). */
    private static final Set<ResourceKey<DamageType>> BYPASSES_ARMOR = Set.of(DamageTypes.ON_FIRE, DamageTypes.IN_WALL, DamageTypes.CRAMMING,
            DamageTypes.DROWN, DamageTypes.FLY_INTO_WALL, DamageTypes.GENERIC, DamageTypes.WITHER, DamageTypes.DRAGON_BREATH, DamageTypes.STARVE,
            DamageTypes.FALL, DamageTypes.ENDER_PEARL, DamageTypes.FREEZE, DamageTypes.STALAGMITE, DamageTypes.MAGIC, DamageTypes.INDIRECT_MAGIC,
            DamageTypes.FELL_OUT_OF_WORLD, DamageTypes.GENERIC_KILL, DamageTypes.SONIC_BOOM, DamageTypes.OUTSIDE_BORDER);
    /** Damage types that Resistance does not reduce (bypasses_resistance / bypasses_effects). */
    private static final Set<ResourceKey<DamageType>> BYPASSES_RESISTANCE = Set.of(DamageTypes.FELL_OUT_OF_WORLD, DamageTypes.GENERIC_KILL,
            DamageTypes.OUTSIDE_BORDER, DamageTypes.STARVE);
    /** Damage types that ignore the post-hit invulnerability window (bypasses_cooldown). */
    private static final Set<ResourceKey<DamageType>> BYPASSES_COOLDOWN = Set.of(DamageTypes.GENERIC_KILL, DamageTypes.FELL_OUT_OF_WORLD,
            DamageTypes.OUTSIDE_BORDER);

    private final AttributeMap attributes;
    private final Map<Holder<MobEffect>, MobEffectInstance> activeEffects = new LinkedHashMap<>();
    /**
     * The game's LivingEntity keeps no equipment of its own and leaves getItemBySlot, setItemSlot
     * and getArmorSlots to subclasses; this stub stores every slot in this map.
     */
    private final EnumMap<EquipmentSlot, ItemStack> equipment = new EnumMap<>(EquipmentSlot.class);
    /** What each slot held when its items' attribute modifiers were last applied. */
    private final EnumMap<EquipmentSlot, ItemStack> lastEquipmentItems = new EnumMap<>(EquipmentSlot.class);
    /** Health is synched data, so the clients that see the entity know it. */
    private static final EntityDataAccessor<Float> DATA_HEALTH_ID = SynchedEntityData.defineId(LivingEntity.class, EntityDataSerializers.FLOAT);
    private float absorptionAmount;
    protected boolean dead;
    public int hurtTime;
    public int hurtDuration;
    public int deathTime;
    protected float lastHurt;
    public float yBodyRot;
    public float yBodyRotO;
    public float yHeadRot;
    public float yHeadRotO;
    public final WalkAnimationState walkAnimation = new WalkAnimationState();
    public float xxa;
    public float yya;
    public float zza;
    protected boolean jumping;
    public boolean swinging;
    public InteractionHand swingingArm = InteractionHand.MAIN_HAND;
    public int swingTime;
    private float speed;
    @Nullable
    private LivingEntity lastHurtByMob;
    private int lastHurtByMobTimestamp;
    @Nullable
    private LivingEntity lastHurtMob;
    protected final java.util.Deque<DamageContainer> damageContainers = new java.util.ArrayDeque<>();

    @SuppressWarnings("unchecked")
    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
        AttributeSupplier supplier = DefaultAttributes.getSupplier(type);
        // The game builds this map straight from the type's registered supplier; only this stub
        // falls back to createLivingAttributes when the type has none.
        this.attributes = new AttributeMap(supplier != null ? supplier : createLivingAttributes().build());
        setHealth(getMaxHealth());
        this.yHeadRot = getYRot();
        this.yBodyRot = getYRot();
        for (EquipmentSlot slot : EquipmentSlot.values()) {
            equipment.put(slot, ItemStack.EMPTY);
        }
    }

    public static AttributeSupplier.Builder createLivingAttributes() {
        return AttributeSupplier.builder()
                .add(Attributes.MAX_HEALTH)
                .add(Attributes.KNOCKBACK_RESISTANCE)
                .add(Attributes.MOVEMENT_SPEED)
                .add(Attributes.ARMOR)
                .add(Attributes.ARMOR_TOUGHNESS)
                .add(Attributes.MAX_ABSORPTION)
                .add(Attributes.STEP_HEIGHT)
                .add(Attributes.SCALE)
                .add(Attributes.GRAVITY)
                .add(Attributes.SAFE_FALL_DISTANCE)
                .add(Attributes.FALL_DAMAGE_MULTIPLIER)
                .add(Attributes.JUMP_STRENGTH)
                .add(Attributes.OXYGEN_BONUS)
                .add(Attributes.BURNING_TIME)
                .add(Attributes.EXPLOSION_KNOCKBACK_RESISTANCE)
                .add(Attributes.WATER_MOVEMENT_EFFICIENCY)
                .add(Attributes.MOVEMENT_EFFICIENCY)
                .add(Attributes.ATTACK_KNOCKBACK);
    }

    // ---- attributes ----

    /** The registry's own holder for a holder of the same key (so deferred holders and references meet). */
    @SuppressWarnings("unchecked")
    private static <T> Holder<T> canonical(Holder<T> holder, net.minecraft.core.Registry<T> registry) {
        if (holder instanceof Holder.Reference<T>) {
            return holder;
        }
        return holder.unwrapKey().flatMap(k -> registry.getHolder(k.location())).map(h -> (Holder<T>) h).orElse(holder);
    }

    public AttributeMap getAttributes() {
        return attributes;
    }

    @Nullable
    public AttributeInstance getAttribute(Holder<Attribute> attribute) {
        return attributes.getInstance(canonical(attribute, BuiltInRegistries.ATTRIBUTE));
    }

    public double getAttributeValue(Holder<Attribute> attribute) {
        return attributes.getValue(canonical(attribute, BuiltInRegistries.ATTRIBUTE));
    }

    /** After modifiers change: health and absorption stay within their maxima. */
    protected void refreshDirtyAttributes() {
        Set<AttributeInstance> dirty = attributes.getAttributesToUpdate();
        for (AttributeInstance instance : dirty) {
            onAttributeUpdated(instance.getAttribute());
        }
        dirty.clear();
    }

    protected void onAttributeUpdated(Holder<Attribute> attribute) {
        if (attribute.is(Attributes.MAX_HEALTH)) {
            float max = getMaxHealth();
            if (getHealth() > max) {
                setHealth(max);
            }
        } else if (attribute.is(Attributes.MAX_ABSORPTION)) {
            float max = getMaxAbsorption();
            if (getAbsorptionAmount() > max) {
                setAbsorptionAmount(max);
            }
        }
    }

    public int getArmorValue() {
        return Mth.floor(getAttributeValue(Attributes.ARMOR));
    }

    public float getSpeed() {
        return speed;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    // ---- health ----

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        builder.define(DATA_HEALTH_ID, 1.0F);
    }

    public float getHealth() {
        return entityData.get(DATA_HEALTH_ID);
    }

    public void setHealth(float health) {
        entityData.set(DATA_HEALTH_ID, Mth.clamp(health, 0.0F, getMaxHealth()));
    }

    public final float getMaxHealth() {
        return (float) getAttributeValue(Attributes.MAX_HEALTH);
    }

    public final float getMaxAbsorption() {
        return (float) getAttributeValue(Attributes.MAX_ABSORPTION);
    }

    public void heal(float amount) {
        // Unlike NeoForge, no LivingHealEvent is fired first, so listeners can neither change nor
        // cancel the amount.
        if (amount <= 0.0F) {
            return;
        }
        float current = getHealth();
        if (current > 0.0F) {
            setHealth(current + amount);
        }
    }

    public boolean isDeadOrDying() {
        return getHealth() <= 0.0F;
    }

    @Override
    public boolean isAlive() {
        return !isRemoved() && getHealth() > 0.0F;
    }

    public float getAbsorptionAmount() {
        return absorptionAmount;
    }

    public void setAbsorptionAmount(float amount) {
        internalSetAbsorptionAmount(Mth.clamp(amount, 0.0F, getMaxAbsorption()));
    }

    protected void internalSetAbsorptionAmount(float amount) {
        this.absorptionAmount = amount;
    }

    // ---- effects ----

    private Holder<MobEffect> effectKey(Holder<MobEffect> effect) {
        return canonical(effect, BuiltInRegistries.MOB_EFFECT);
    }

    public boolean canBeAffected(MobEffectInstance instance) {
        // Accepts every effect, whereas the game turns some away (such as poison and regeneration
        // on undead mobs) and lets NeoForge's MobEffectEvent.Applicable decide.
        return true;
    }

    public boolean addEffect(MobEffectInstance instance) {
        return addEffect(instance, null);
    }

    /** Adds the effect, or merges it into the one present (MobEffectInstance.update); then onEffectStarted runs. */
    public boolean addEffect(MobEffectInstance instance, @Nullable Entity source) {
        if (!canBeAffected(instance)) {
            return false;
        }
        Holder<MobEffect> key = effectKey(instance.getEffect());
        MobEffectInstance old = activeEffects.get(key);
        boolean changed = false;
        if (old == null) {
            activeEffects.put(key, instance);
            onEffectAdded(instance, source);
            changed = true;
            instance.onEffectAdded(this);
        } else if (old.update(instance)) {
            onEffectUpdated(old, true, source);
            changed = true;
        }
        instance.onEffectStarted(this);
        return changed;
    }

    public void forceAddEffect(MobEffectInstance instance, @Nullable Entity source) {
        if (canBeAffected(instance)) {
            Holder<MobEffect> key = effectKey(instance.getEffect());
            MobEffectInstance old = activeEffects.put(key, instance);
            if (old == null) {
                onEffectAdded(instance, source);
            } else {
                onEffectUpdated(instance, true, source);
            }
            instance.onEffectStarted(this);
        }
    }

    public boolean hasEffect(Holder<MobEffect> effect) {
        return activeEffects.containsKey(effectKey(effect));
    }

    @Nullable
    public MobEffectInstance getEffect(Holder<MobEffect> effect) {
        return activeEffects.get(effectKey(effect));
    }

    public Collection<MobEffectInstance> getActiveEffects() {
        return activeEffects.values();
    }

    @Nullable
    public MobEffectInstance removeEffectNoUpdate(Holder<MobEffect> effect) {
        return activeEffects.remove(effectKey(effect));
    }

    public boolean removeEffect(Holder<MobEffect> effect) {
        MobEffectInstance instance = removeEffectNoUpdate(effect);
        if (instance != null) {
            onEffectRemoved(instance);
            return true;
        }
        return false;
    }

    public boolean removeAllEffects() {
        if (level() != null && level().isClientSide()) {
            return false;
        }
        boolean any = false;
        for (MobEffectInstance instance : new ArrayList<>(activeEffects.values())) {
            removeEffect(instance.getEffect());
            any = true;
        }
        return any;
    }

    protected void onEffectAdded(MobEffectInstance instance, @Nullable Entity source) {
        if (level() == null || !level().isClientSide()) {
            instance.getEffect().value().addAttributeModifiers(getAttributes(), instance.getAmplifier());
            refreshDirtyAttributes();
            sendToClients(new ClientboundUpdateMobEffectPacket(getId(), instance));
        }
    }

    protected void onEffectUpdated(MobEffectInstance instance, boolean reapply, @Nullable Entity source) {
        if (reapply && (level() == null || !level().isClientSide())) {
            MobEffect effect = instance.getEffect().value();
            effect.removeAttributeModifiers(getAttributes());
            effect.addAttributeModifiers(getAttributes(), instance.getAmplifier());
            refreshDirtyAttributes();
            sendToClients(new ClientboundUpdateMobEffectPacket(getId(), instance));
        }
    }

    protected void onEffectRemoved(MobEffectInstance instance) {
        if (level() == null || !level().isClientSide()) {
            instance.getEffect().value().removeAttributeModifiers(getAttributes());
            refreshDirtyAttributes();
            sendToClients(new ClientboundRemoveMobEffectPacket(getId(), instance.getEffect()));
        }
    }

    /** Effect changes go to every client on the server, as the game's effect packets do (for all living entities here). */
    private void sendToClients(Packet<?> packet) {
        if (level() instanceof ServerLevel server) {
            // In the game a player is sent packets only for its own effects, through
            // ServerPlayer's overrides of these hooks; here every player on the server gets them
            // for any living entity.
            server.getServer().getPlayerList().broadcastAll(packet);
        }
    }

    /** Ticks every effect; those out of time are removed (their modifiers too). */
    protected void tickEffects() {
        // The game also spawns effect particles and updates invisibility from the effects while
        // ticking them; none of that happens here.
        for (Holder<MobEffect> key : new ArrayList<>(activeEffects.keySet())) {
            MobEffectInstance instance = activeEffects.get(key);
            if (instance == null) {
                continue;
            }
            if (!instance.tick(this, () -> onEffectUpdated(instance, true, null))) {
                if ((level() == null || !level().isClientSide()) && activeEffects.get(key) == instance) {
                    activeEffects.remove(key);
                    onEffectRemoved(instance);
                }
            }
        }
    }

    // ---- ticking ----

    @Override
    public void baseTick() {
        super.baseTick();
        if (isAlive() && invulnerableTime > 0) {
            invulnerableTime--;
        }
        if (isDeadOrDying() && level() != null) {
            tickDeath();
        }
        if (hurtTime > 0) {
            hurtTime--;
        }
        if (lastHurtByMob != null) {
            if (!lastHurtByMob.isAlive()) {
                lastHurtByMob = null;
            } else if (tickCount - lastHurtByMobTimestamp > 100) {
                setLastHurtByMob(null);
            }
        }
        tickEffects();
        yHeadRotO = yHeadRot;
        yBodyRotO = yBodyRot;
    }

    protected void tickDeath() {
        deathTime++;
        // The game first broadcasts the death entity event that shows the poof particles; here the
        // entity is only removed.
        if (deathTime >= 20 && !level().isClientSide() && !isRemoved()) {
            remove(RemovalReason.KILLED);
        }
    }

    @Override
    public void tick() {
        super.tick();
        updatingUsingItem();
        if (!level().isClientSide()) {
            detectEquipmentUpdates();
        }
        aiStep();
        if (swinging) {
            swingTime++;
            // Swings always last 6 ticks here; the game's swing length grows or shrinks with
            // Mining Fatigue and Haste.
            if (swingTime >= 6) {
                swingTime = 0;
                swinging = false;
            }
        } else {
            swingTime = 0;
        }
        refreshDirtyAttributes();
    }

    /** A slot whose item changed: the old item's attribute modifiers come off, the new one's go on. */
    private void detectEquipmentUpdates() {
        // Unlike the game, no equipment packet goes to clients and NeoForge's
        // LivingEquipmentChangeEvent is not fired when a slot's item changes.
        for (EquipmentSlot slot : EquipmentSlot.values()) {
            ItemStack old = lastEquipmentItems.getOrDefault(slot, ItemStack.EMPTY);
            ItemStack current = getItemBySlot(slot);
            if (!ItemStack.matches(old, current)) {
                old.forEachModifier(slot, (attribute, modifier) -> {
                    AttributeInstance instance = getAttribute(attribute);
                    if (instance != null) {
                        instance.removeModifier(modifier.id());
                    }
                });
                current.forEachModifier(slot, (attribute, modifier) -> {
                    AttributeInstance instance = getAttribute(attribute);
                    if (instance != null) {
                        instance.addOrUpdateTransientModifier(modifier);
                    }
                });
                lastEquipmentItems.put(slot, current.copy());
            }
        }
    }

    public void aiStep() {
        if (isImmobile()) {
            jumping = false;
            xxa = 0.0F;
            zza = 0.0F;
        } else if (isEffectiveAi()) {
            serverAiStep();
        }
        // There is no jump delay here, so a held jump fires on every grounded tick, where the game
        // waits 10 ticks between jumps and also handles jumping in fluids.
        if (jumping && onGround()) {
            jumpFromGround();
        }
        if (isEffectiveAi()) {
            travel(new Vec3(xxa, yya, zza));
        }
    }

    protected void serverAiStep() {
    }

    protected boolean isImmobile() {
        return isDeadOrDying();
    }

    public boolean isEffectiveAi() {
        return level() != null && !level().isClientSide();
    }

    /** Moves by the input (scaled by speed) and the motion, with gravity and drag. */
    public void travel(Vec3 input) {
        // Friction is fixed at that of an ordinary block (0.6 × 0.91 = 0.546), so ice or slime act
        // like stone, and the ground speed factor works out to 0.21600002 / 0.216, about 1; the
        // game's travel also handles water, lava, elytra, levitation and slow falling, none of
        // which apply here.
        float friction = onGround() ? 0.546F : 0.91F;
        float amount = onGround() ? getSpeed() * 0.21600002F / (0.6F * 0.6F * 0.6F) : getFlyingSpeed();
        moveRelative(amount, input);
        move(MoverType.SELF, getDeltaMovement());
        Vec3 motion = getDeltaMovement();
        double y = motion.y;
        if (!isNoGravity()) {
            y -= getGravity();
        }
        setDeltaMovement(motion.x * friction, y * 0.98D, motion.z * friction);
        calculateEntityAnimation(false);
    }

    /** Feeds the distance moved this tick (horizontal, or 3D when includeHeight) to the limb swing. */
    public void calculateEntityAnimation(boolean includeHeight) {
        double dx = getX() - xo;
        double dy = includeHeight ? getY() - yo : 0.0D;
        double dz = getZ() - zo;
        updateWalkAnimation((float) Math.sqrt(dx * dx + dy * dy + dz * dz));
    }

    protected void updateWalkAnimation(float movedDistance) {
        walkAnimation.update(Math.min(movedDistance * 4.0F, 1.0F), 0.4F);
    }

    protected float getFlyingSpeed() {
        return 0.02F;
    }

    @Override
    protected double getDefaultGravity() {
        return getAttributeValue(Attributes.GRAVITY);
    }

    public void setZza(float zza) {
        this.zza = zza;
    }

    public void setYya(float yya) {
        this.yya = yya;
    }

    @Override
    public float maxUpStep() {
        return (float) getAttributeValue(Attributes.STEP_HEIGHT);
    }

    /** How far away others notice this entity: 1, or 0.7 * armour cover (at least 0.1) when invisible. */
    public double getVisibilityPercent(@Nullable Entity lookingEntity) {
        // Unlike the game, sneaking does not lower visibility (×0.8 there), a matching mob head
        // worn by this entity does not halve it, and no NeoForge visibility event is fired.
        double visibility = 1.0D;
        if (isInvisible()) {
            int worn = 0;
            int total = 0;
            for (ItemStack stack : getArmorSlots()) {
                total++;
                if (!stack.isEmpty()) {
                    worn++;
                }
            }
            float cover = total > 0 ? (float) worn / (float) total : 0.0F;
            visibility *= 0.7D * Math.max(0.1F, cover);
        }
        return visibility;
    }

    public void setJumping(boolean jumping) {
        this.jumping = jumping;
    }

    protected float getJumpPower() {
        // Only the attribute counts here; the game also scales it by the jump factor of the block
        // underfoot, adds Jump Boost, and fires LivingJumpEvent after a jump.
        return (float) getAttributeValue(Attributes.JUMP_STRENGTH);
    }

    public void jumpFromGround() {
        float power = getJumpPower();
        if (power > 1.0E-5F) {
            Vec3 v = getDeltaMovement();
            setDeltaMovement(v.x, power, v.z);
            if (isSprinting()) {
                float yaw = getYRot() * Mth.DEG_TO_RAD;
                addDeltaMovement(new Vec3(-Mth.sin(yaw) * 0.2D, 0.0D, Mth.cos(yaw) * 0.2D));
            }
        }
    }

    @Override
    protected void onBelowWorld() {
        hurt(damageSources().fellOutOfWorld(), 4.0F);
    }

    // ---- rotation ----

    @Override
    public float getYHeadRot() {
        return yHeadRot;
    }

    @Override
    public void setYHeadRot(float rot) {
        this.yHeadRot = rot;
    }

    @Override
    public void setYBodyRot(float rot) {
        this.yBodyRot = rot;
    }

    // ---- falls ----

    /** Fires LivingFallEvent (cancel = no fall damage; distance and multiplier may change), then hurts by calculateFallDamage. */
    @Override
    public boolean causeFallDamage(float fallDistance, float multiplier, DamageSource source) {
        float[] changed = CommonHooks.onLivingFall(this, fallDistance, multiplier);
        if (changed == null) {
            return false;
        }
        fallDistance = changed[0];
        multiplier = changed[1];
        boolean result = super.causeFallDamage(fallDistance, multiplier, source);
        int damage = calculateFallDamage(fallDistance, multiplier);
        if (damage > 0) {
            hurt(source, (float) damage);
            return true;
        }
        return result;
    }

    protected int calculateFallDamage(float fallDistance, float multiplier) {
        double safe = getAttributeValue(Attributes.SAFE_FALL_DISTANCE);
        double over = fallDistance - safe;
        // The game returns 0 first for types in its fall_damage_immune tag; no such check is made
        // here.
        return Mth.ceil(over * multiplier * getAttributeValue(Attributes.FALL_DAMAGE_MULTIPLIER));
    }

    // ---- damage ----

    @Override
    public boolean hurt(DamageSource source, float amount) {
        if (isInvulnerableTo(source)) {
            return false;
        }
        if (level() != null && level().isClientSide()) {
            return false;
        }
        if (isDeadOrDying()) {
            return false;
        }
        // Only these three types are stopped by Fire Resistance here; the game uses its is_fire
        // tag, which also covers damage such as magma blocks and campfires.
        if ((source.is(DamageTypes.IN_FIRE) || source.is(DamageTypes.ON_FIRE) || source.is(DamageTypes.LAVA)) && hasEffect(MobEffects.FIRE_RESISTANCE)) {
            return false;
        }
        DamageContainer container = new DamageContainer(source, amount);
        damageContainers.push(container);
        try {
            if (CommonHooks.onEntityIncomingDamage(this, container)) {
                return false;
            }
            // Nothing here lets a raised shield block the hit, as the game checks at this step,
            // and no damage event is broadcast to clients for the hurt flash and sound.
            amount = container.getNewDamage();
            boolean fullHit = true;
            if (invulnerableTime > 10.0F && !BYPASSES_COOLDOWN.stream().anyMatch(source::is)) {
                if (amount <= lastHurt) {
                    return false;
                }
                container.setReduction(DamageContainer.Reduction.INVULNERABILITY, lastHurt);
                actuallyHurt(source, amount);
                lastHurt = amount;
                fullHit = false;
            } else {
                lastHurt = amount;
                invulnerableTime = container.getPostAttackInvulnerabilityTicks();
                actuallyHurt(source, amount);
                hurtDuration = 10;
                hurtTime = hurtDuration;
            }
            Entity attacker = source.getEntity();
            if (attacker != null) {
                if (attacker instanceof LivingEntity living && !source.is(DamageTypes.MOB_ATTACK_NO_AGGRO)) {
                    setLastHurtByMob(living);
                }
            }
            if (fullHit) {
                markHurt();
                Entity direct = source.getDirectEntity();
                // Only the two explosion types skip knockback here, where the game checks its
                // no_knockback damage type tag.
                if (direct != null && !source.is(DamageTypes.EXPLOSION) && !source.is(DamageTypes.PLAYER_EXPLOSION)) {
                    double dx = direct.getX() - getX();
                    double dz = direct.getZ() - getZ();
                    while (dx * dx + dz * dz < 1.0E-4D) {
                        dx = (Math.random() - Math.random()) * 0.01D;
                        dz = (Math.random() - Math.random()) * 0.01D;
                    }
                    knockback(0.4F, dx, dz);
                }
            }
            for (MobEffectInstance instance : new ArrayList<>(activeEffects.values())) {
                instance.onMobHurt(this, source, amount);
            }
            if (isDeadOrDying()) {
                die(source);
            }
            return true;
        } finally {
            damageContainers.pop();
        }
    }

    /** Armour, Resistance, LivingDamageEvent.Pre, absorption, health, LivingDamageEvent.Post. */
    protected void actuallyHurt(DamageSource source, float amount) {
        if (isInvulnerableTo(source)) {
            return;
        }
        DamageContainer container = damageContainers.peek();
        if (container == null) {
            container = new DamageContainer(source, amount);
        }
        // Armour is not worn down here, unlike the game, which damages the worn armour while
        // working out this reduction, and no enchantment changes how much armour counts.
        float afterArmor = getDamageAfterArmorAbsorb(source, container.getNewDamage());
        container.setReduction(DamageContainer.Reduction.ARMOR, container.getNewDamage() - afterArmor);
        // Only Resistance reduces damage at this step; the game also applies protection
        // enchantments here.
        float afterEffects = getDamageAfterMagicAbsorb(source, container.getNewDamage());
        container.setReduction(DamageContainer.Reduction.MOB_EFFECTS, container.getNewDamage() - afterEffects);
        float damage = CommonHooks.onLivingDamagePre(this, container);
        container.setReduction(DamageContainer.Reduction.ABSORPTION, Math.min(getAbsorptionAmount(), damage));
        float absorbed = container.getReduction(DamageContainer.Reduction.ABSORPTION);
        setAbsorptionAmount(getAbsorptionAmount() - absorbed);
        float toHealth = container.getNewDamage();
        if (toHealth > 0.0F && toHealth < 3.4028235E37F && source.getEntity() instanceof LivingEntity attacker) {
            attacker.setLastHurtMob(this);
        }
        if (toHealth != 0.0F) {
            // The combat tracker is not fed here, unlike the game, which records each hit just
            // before health changes.
            setHealth(getHealth() - toHealth);
        }
        CommonHooks.onLivingDamagePost(this, container);
    }

    protected float getDamageAfterArmorAbsorb(DamageSource source, float damage) {
        if (BYPASSES_ARMOR.stream().anyMatch(source::is)) {
            return damage;
        }
        float armor = getArmorValue();
        float toughness = (float) getAttributeValue(Attributes.ARMOR_TOUGHNESS);
        float f = 2.0F + toughness / 4.0F;
        float effective = Mth.clamp(armor - damage / f, armor * 0.2F, 20.0F);
        return damage * (1.0F - effective / 25.0F);
    }

    protected float getDamageAfterMagicAbsorb(DamageSource source, float damage) {
        if (BYPASSES_RESISTANCE.stream().anyMatch(source::is)) {
            return damage;
        }
        MobEffectInstance resistance = getEffect(MobEffects.DAMAGE_RESISTANCE);
        if (resistance != null) {
            int level = (resistance.getAmplifier() + 1) * 5;
            damage = Math.max(damage * (25 - level) / 25.0F, 0.0F);
        }
        return damage;
    }

    /** Fires LivingDeathEvent (cancel = no death); then marks the entity dead. */
    public void die(DamageSource source) {
        if (CommonHooks.onLivingDeath(this, source)) {
            return;
        }
        // Unlike the game, no loot or experience drops, the source's entity gets the score instead
        // of the kill-credit entity, and no death event goes to clients.
        if (!isRemoved() && !dead) {
            Entity killer = source.getEntity();
            dead = true;
            if (killer != null) {
                killer.awardKillScore(this, 0, source);
            }
            setPose(Pose.DYING);
        }
    }

    @Override
    public void kill() {
        hurt(damageSources().genericKill(), Float.MAX_VALUE);
    }

    public void knockback(double strength, double x, double z) {
        // Unlike NeoForge, no LivingKnockBackEvent is fired before resistance applies, so
        // listeners cannot change or cancel the push.
        strength *= 1.0D - getAttributeValue(Attributes.KNOCKBACK_RESISTANCE);
        if (strength > 0.0D) {
            Vec3 motion = getDeltaMovement();
            while (x * x + z * z < 1.0E-5D) {
                x = (Math.random() - Math.random()) * 0.01D;
                z = (Math.random() - Math.random()) * 0.01D;
            }
            Vec3 push = new Vec3(x, 0.0D, z).normalize().scale(strength);
            setDeltaMovement(motion.x / 2.0D - push.x, onGround() ? Math.min(0.4D, motion.y / 2.0D + strength) : motion.y, motion.z / 2.0D - push.z);
        }
    }

    public boolean canAttack(LivingEntity target) {
        // The game also refuses a player target on Peaceful difficulty; here only the target's own
        // state counts.
        return target.canBeSeenAsEnemy();
    }

    public boolean canBeSeenAsEnemy() {
        return !isInvulnerable() && canBeSeenByAnyone();
    }

    public boolean canBeSeenByAnyone() {
        return !isSpectator() && isAlive();
    }

    @Override
    public boolean isPickable() {
        return !isRemoved();
    }

    @Override
    public boolean isAttackable() {
        return true;
    }

    // ---- using an item (eating): started by Item.use, counted down each tick, finished by the item ----

    protected ItemStack useItem = ItemStack.EMPTY;
    protected int useItemRemaining;
    private InteractionHand usedHand = InteractionHand.MAIN_HAND;

    public boolean isUsingItem() {
        return !useItem.isEmpty();
    }

    public void startUsingItem(InteractionHand hand) {
        ItemStack stack = getItemInHand(hand);
        // Unlike the game, LivingEntityUseItemEvent.Start is not fired, so its duration change or
        // cancel never applies, and the using-item flag that clients read is never set.
        if (!stack.isEmpty() && !isUsingItem()) {
            useItem = stack;
            useItemRemaining = stack.getUseDuration(this);
            usedHand = hand;
        }
    }

    /** Counts the use down; at 0 the item finishes (food is eaten) and its result goes back in the hand. */
    protected void updatingUsingItem() {
        if (!isUsingItem()) {
            return;
        }
        // The hand is compared by object identity here, where the game compares the item kind and
        // keeps using when the stack object changes; the game also runs the item's per-tick use at
        // this step.
        if (getItemInHand(usedHand) != useItem) {
            stopUsingItem();
            return;
        }
        if (--useItemRemaining <= 0 && !level().isClientSide()) {
            completeUsingItem();
        }
    }

    protected void completeUsingItem() {
        if (isUsingItem()) {
            // LivingEntityUseItemEvent.Finish is not fired here, so listeners cannot replace the
            // result as they can in NeoForge.
            ItemStack result = useItem.finishUsingItem(level(), this);
            if (result != useItem) {
                setItemInHand(usedHand, result);
            }
            stopUsingItem();
        }
    }

    public void stopUsingItem() {
        useItem = ItemStack.EMPTY;
        useItemRemaining = 0;
    }

    /** Eating takes one item (unless materials are infinite); Player also feeds its food data. */
    public ItemStack eat(Level level, ItemStack food, net.minecraft.world.food.FoodProperties foodProperties) {
        // The game also plays the eating sound and applies the food's effects before consuming;
        // here only one item is taken.
        food.consume(1, this);
        return food;
    }

    /** Whether items used by this entity are not used up (creative players). */
    public boolean hasInfiniteMaterials() {
        return false;
    }

    public boolean isSleeping() {
        // Always false here; the game reports sleeping whenever a sleeping position is stored.
        return false;
    }

    /** True when no block stands between the two eyes. */
    public boolean hasLineOfSight(Entity other) {
        if (other.level() != level()) {
            return false;
        }
        Vec3 from = getEyePosition();
        Vec3 to = other.getEyePosition();
        if (to.distanceTo(from) > 128.0D) {
            return false;
        }
        return level().clip(new ClipContext(from, to, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, this)).getType() == HitResult.Type.MISS;
    }

    // ---- who hurt whom ----

    @Nullable
    public LivingEntity getLastHurtByMob() {
        return lastHurtByMob;
    }

    public int getLastHurtByMobTimestamp() {
        return lastHurtByMobTimestamp;
    }

    public void setLastHurtByMob(@Nullable LivingEntity mob) {
        lastHurtByMob = mob;
        lastHurtByMobTimestamp = tickCount;
    }

    @Nullable
    public LivingEntity getLastHurtMob() {
        return lastHurtMob;
    }

    public void setLastHurtMob(Entity entity) {
        lastHurtMob = entity instanceof LivingEntity living ? living : null;
    }

    // ---- equipment ----

    public ItemStack getItemBySlot(EquipmentSlot slot) {
        return equipment.getOrDefault(slot, ItemStack.EMPTY);
    }

    public void setItemSlot(EquipmentSlot slot, ItemStack stack) {
        equipment.put(slot, stack);
    }

    public Iterable<ItemStack> getArmorSlots() {
        List<ItemStack> list = new ArrayList<>();
        for (EquipmentSlot slot : EquipmentSlot.values()) {
            if (slot.getType() == EquipmentSlot.Type.HUMANOID_ARMOR) {
                list.add(getItemBySlot(slot));
            }
        }
        return list;
    }

    public ItemStack getMainHandItem() {
        return getItemBySlot(EquipmentSlot.MAINHAND);
    }

    public ItemStack getOffhandItem() {
        return getItemBySlot(EquipmentSlot.OFFHAND);
    }

    public ItemStack getItemInHand(InteractionHand hand) {
        return hand == InteractionHand.MAIN_HAND ? getMainHandItem() : getOffhandItem();
    }

    public void setItemInHand(InteractionHand hand, ItemStack stack) {
        setItemSlot(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND, stack);
    }

    // ---- removal and saved data ----

    @Override
    public void remove(RemovalReason reason) {
        if (reason == RemovalReason.KILLED || reason == RemovalReason.DISCARDED) {
            for (MobEffectInstance instance : new ArrayList<>(activeEffects.values())) {
                instance.onMobRemoved(this, reason);
            }
        }
        super.remove(reason);
    }

    @Override
    protected void addAdditionalSaveData(CompoundTag tag) {
        // Attributes are neither written nor read here, unlike the game, so base values and
        // modifiers are rebuilt from defaults on load.
        tag.putFloat("Health", getHealth());
        tag.putShort("HurtTime", (short) hurtTime);
        tag.putShort("DeathTime", (short) deathTime);
        tag.putFloat("AbsorptionAmount", getAbsorptionAmount());
        if (!activeEffects.isEmpty()) {
            ListTag list = new ListTag();
            for (MobEffectInstance instance : activeEffects.values()) {
                list.add(instance.save());
            }
            tag.put("active_effects", list);
        }
    }

    @Override
    protected void readAdditionalSaveData(CompoundTag tag) {
        internalSetAbsorptionAmount(tag.getFloat("AbsorptionAmount"));
        if (tag.contains("active_effects", Tag.TAG_LIST)) {
            ListTag list = tag.getList("active_effects", Tag.TAG_COMPOUND);
            for (int i = 0; i < list.size(); i++) {
                MobEffectInstance instance = MobEffectInstance.load(list.getCompound(i));
                if (instance != null) {
                    // Effects go straight into the map without their attribute modifiers; the game
                    // restores those from the saved attributes, so here a loaded Health Boost does
                    // not raise the max that Health is clamped to below.
                    activeEffects.put(effectKey(instance.getEffect()), instance);
                }
            }
        }
        if (tag.contains("Health", Tag.TAG_ANY_NUMERIC)) {
            setHealth(tag.getFloat("Health"));
        }
        hurtTime = tag.getShort("HurtTime");
        deathTime = tag.getShort("DeathTime");
    }
}
