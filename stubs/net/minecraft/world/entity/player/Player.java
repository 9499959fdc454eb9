// Stand-in for the host class net.minecraft.world.entity.player.Player.
package net.minecraft.world.entity.player;

import com.mojang.authlib.GameProfile;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.food.FoodData;
import net.minecraft.world.item.ItemCooldowns;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.common.CommonHooks;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

/**
 * A player: inventory (the selected hotbar slot is the main hand), abilities, food, item cooldowns,
 * attack strength. tick() fires PlayerTickEvent.Pre and .Post around the living tick; attack()
 * fires AttackEntityEvent, then hits with the attack damage scaled by the attack strength.
 */
public abstract class Player extends LivingEntity {
    public static final String PERSISTED_NBT_TAG = "PlayerPersisted";
    /** A player's absorption is synched data, so its own client knows it. */
    private static final EntityDataAccessor<Float> DATA_PLAYER_ABSORPTION_ID = SynchedEntityData.defineId(Player.class, EntityDataSerializers.FLOAT);

    private final Inventory inventory = new Inventory(this);
    private final Abilities abilities = new Abilities();
    protected FoodData foodData = new FoodData();
    private final ItemCooldowns cooldowns = new ItemCooldowns();
    private final GameProfile gameProfile;
    protected int attackStrengthTicker;
    public int experienceLevel;
    public int totalExperience;
    public float experienceProgress;

    public Player(Level level, BlockPos pos, float yRot, GameProfile gameProfile) {
        super(EntityType.PLAYER, level);
        setUUID(gameProfile.getId());
        this.gameProfile = gameProfile;
        moveTo(pos.getX() + 0.5D, pos.getY(), pos.getZ() + 0.5D, yRot, 0.0F);
    }

    public static AttributeSupplier.Builder createAttributes() {
        return LivingEntity.createLivingAttributes()
                .add(Attributes.ATTACK_DAMAGE, 1.0D)
                .add(Attributes.MOVEMENT_SPEED, 0.1F)
                .add(Attributes.ATTACK_SPEED)
                .add(Attributes.LUCK)
                .add(Attributes.BLOCK_INTERACTION_RANGE, 4.5D)
                .add(Attributes.ENTITY_INTERACTION_RANGE, 3.0D)
                .add(Attributes.BLOCK_BREAK_SPEED)
                .add(Attributes.SUBMERGED_MINING_SPEED)
                .add(Attributes.SNEAKING_SPEED)
                .add(Attributes.MINING_EFFICIENCY)
                .add(Attributes.SWEEPING_DAMAGE_RATIO)
                .add(Attributes.FLYING_SPEED);
    }

    public GameProfile getGameProfile() {
        return gameProfile;
    }

    @Override
    public Component getName() {
        return Component.literal(gameProfile.getName());
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        super.defineSynchedData(builder);
        builder.define(DATA_PLAYER_ABSORPTION_ID, 0.0F);
    }

    @Override
    public float getAbsorptionAmount() {
        return entityData.get(DATA_PLAYER_ABSORPTION_ID);
    }

    @Override
    protected void internalSetAbsorptionAmount(float amount) {
        entityData.set(DATA_PLAYER_ABSORPTION_ID, amount);
    }

    public Inventory getInventory() {
        return inventory;
    }

    public Abilities getAbilities() {
        return abilities;
    }

    public FoodData getFoodData() {
        return foodData;
    }

    public ItemCooldowns getCooldowns() {
        return cooldowns;
    }

    public abstract boolean isSpectator();

    public abstract boolean isCreative();

    public boolean isHurt() {
        return getHealth() > 0.0F && getHealth() < getMaxHealth();
    }

    public boolean canEat(boolean canAlwaysEat) {
        return abilities.invulnerable || canAlwaysEat || foodData.needsFood();
    }

    /** Eating feeds the food data, then takes the item as any living entity does. */
    @Override
    public net.minecraft.world.item.ItemStack eat(net.minecraft.world.level.Level level, net.minecraft.world.item.ItemStack food,
            net.minecraft.world.food.FoodProperties foodProperties) {
        // Unlike Minecraft, this stub awards no stat and plays no burp sound.
        foodData.eat(foodProperties);
        return super.eat(level, food, foodProperties);
    }

    @Override
    public boolean hasInfiniteMaterials() {
        return abilities.instabuild;
    }

    public void causeFoodExhaustion(float exhaustion) {
        if (!abilities.invulnerable && !level().isClientSide()) {
            foodData.addExhaustion(exhaustion);
        }
    }

    /** Teams are not kept here, so one player may always harm another. */
    public boolean canHarmPlayer(Player other) {
        // Minecraft returns false when both players are on a team that disallows friendly fire.
        return true;
    }

    public void displayClientMessage(Component message, boolean actionBar) {
    }

    @Override
    public SoundSource getSoundSource() {
        return SoundSource.PLAYERS;
    }

    // ---- ticking ----

    @Override
    public void tick() {
        NeoForge.EVENT_BUS.post(new PlayerTickEvent.Pre(this));
        noPhysics = isSpectator();
        if (isSpectator()) {
            setOnGround(false);
        }
        attackStrengthTicker++;
        super.tick();
        if (!level().isClientSide()) {
            foodData.tick(this);
        }
        cooldowns.tick();
        NeoForge.EVENT_BUS.post(new PlayerTickEvent.Post(this));
    }

    /** The server does not move players (their client does), so no travel here. */
    @Override
    public void aiStep() {
        if (abilities.flying) {
            resetFallDistance();
        }
    }

    @Override
    public boolean isInvulnerableTo(DamageSource source) {
        if (super.isInvulnerableTo(source)) {
            return true;
        }
        // Minecraft also makes the player immune to drowning, fall, fire and freeze damage when
        // the matching game rule is off. This stub checks no game rules.
        return abilities.invulnerable && !source.is(net.minecraft.world.damagesource.DamageTypes.GENERIC_KILL)
                && !source.is(net.minecraft.world.damagesource.DamageTypes.FELL_OUT_OF_WORLD);
    }

    @Override
    public boolean causeFallDamage(float fallDistance, float multiplier, DamageSource source) {
        if (abilities.mayfly) {
            return false;
        }
        return super.causeFallDamage(fallDistance, multiplier, source);
    }

    // ---- attack ----

    public float getCurrentItemAttackStrengthDelay() {
        return (float) (1.0D / getAttributeValue(Attributes.ATTACK_SPEED) * 20.0D);
    }

    public float getAttackStrengthScale(float adjustTicks) {
        return Mth.clamp((attackStrengthTicker + adjustTicks) / getCurrentItemAttackStrengthDelay(), 0.0F, 1.0F);
    }

    public void resetAttackStrengthTicker() {
        attackStrengthTicker = 0;
    }

    /** A right-click on an entity: EntityInteract (cancel = its result), then the entity's own interaction. */
    public net.minecraft.world.InteractionResult interactOn(Entity entityToInteractOn, net.minecraft.world.InteractionHand hand) {
        if (isSpectator()) {
            return net.minecraft.world.InteractionResult.PASS;
        }
        net.minecraft.world.InteractionResult cancelResult = net.neoforged.neoforge.common.CommonHooks.onInteractEntity(this, entityToInteractOn, hand);
        if (cancelResult != null) {
            return cancelResult;
        }
        net.minecraft.world.InteractionResult result = entityToInteractOn.interact(this, hand);
        // When the entity does not consume the action, Minecraft tries the held item's
        // interactLivingEntity on a living target. This stub just returns PASS.
        return result.consumesAction() ? result : net.minecraft.world.InteractionResult.PASS;
    }

    /** A melee hit: AttackEntityEvent (cancel = no hit), then the attack damage scaled by strength (x1.5 on a critical fall hit). */
    public void attack(Entity target) {
        if (!CommonHooks.onPlayerAttackTarget(this, target)) {
            return;
        }
        if (!target.isAttackable() || target.skipAttackInteraction(this)) {
            return;
        }
        float damage = (float) getAttributeValue(Attributes.ATTACK_DAMAGE);
        float strength = getAttackStrengthScale(0.5F);
        damage *= 0.2F + strength * strength * 0.8F;
        // Minecraft's critical hit also needs the player to be off ladders and vines, out of water
        // and free of blindness, and NeoForge fires CriticalHitEvent. This stub checks none of
        // these.
        boolean critical = strength > 0.9F && fallDistance > 0.0F && !onGround() && !isPassenger() && target instanceof LivingEntity && !isSprinting();
        if (critical) {
            damage *= 1.5F;
        }
        resetAttackStrengthTicker();
        if (damage <= 0.0F) {
            return;
        }
        // Minecraft's attack also adds enchantment damage, sweeping, fire aspect, sounds and
        // particles. This stub has none of them.
        boolean hurt = target.hurt(damageSources().playerAttack(this), damage);
        if (hurt) {
            float knockback = (float) getAttributeValue(Attributes.ATTACK_KNOCKBACK) + (isSprinting() ? 1.0F : 0.0F);
            if (knockback > 0.0F && target instanceof LivingEntity living) {
                float yaw = getYRot() * Mth.DEG_TO_RAD;
                living.knockback(knockback * 0.5F, Mth.sin(yaw), -Mth.cos(yaw));
                setDeltaMovement(getDeltaMovement().multiply(0.6D, 1.0D, 0.6D));
                setSprinting(false);
            }
            setLastHurtMob(target);
        }
        causeFoodExhaustion(0.1F);
    }

    // ---- equipment from the inventory ----

    @Override
    public ItemStack getItemBySlot(EquipmentSlot slot) {
        return switch (slot) {
            case MAINHAND -> inventory.getSelected();
            case OFFHAND -> inventory.offhand.get(0);
            case FEET, LEGS, CHEST, HEAD -> inventory.armor.get(slot.getIndex());
            default -> ItemStack.EMPTY;
        };
    }

    @Override
    public void setItemSlot(EquipmentSlot slot, ItemStack stack) {
        switch (slot) {
            // Minecraft also runs onEquipItem, so equipping plays a sound. This stub only stores
            // the stack.
            case MAINHAND -> inventory.items.set(inventory.selected, stack);
            case OFFHAND -> inventory.offhand.set(0, stack);
            case FEET, LEGS, CHEST, HEAD -> inventory.armor.set(slot.getIndex(), stack);
            default -> {
            }
        }
    }

    @Override
    public Iterable<ItemStack> getArmorSlots() {
        return inventory.armor;
    }

    public boolean addItem(ItemStack stack) {
        return inventory.add(stack);
    }

    // ---- saved data ----

    @Override
    protected void addAdditionalSaveData(CompoundTag tag) {
        // The inventory contents, ender chest, score and experience progress are not saved here,
        // unlike Minecraft. Only the selected slot index is kept.
        super.addAdditionalSaveData(tag);
        tag.putInt("SelectedItemSlot", inventory.selected);
        tag.putInt("XpLevel", experienceLevel);
        tag.putInt("XpTotal", totalExperience);
        foodData.addAdditionalSaveData(tag);
        abilities.addSaveData(tag);
    }

    @Override
    protected void readAdditionalSaveData(CompoundTag tag) {
        super.readAdditionalSaveData(tag);
        inventory.selected = tag.getInt("SelectedItemSlot");
        experienceLevel = tag.getInt("XpLevel");
        totalExperience = tag.getInt("XpTotal");
        foodData.readAdditionalSaveData(tag);
        abilities.loadSaveData(tag);
    }
}
