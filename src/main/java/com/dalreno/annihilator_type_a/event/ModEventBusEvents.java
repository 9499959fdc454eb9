package com.dalreno.annihilator_type_a.event;

import com.dalreno.annihilator_type_a.common.effects.OverloadDamage;
import com.dalreno.annihilator_type_a.entity.ModEntities;
import com.dalreno.annihilator_type_a.entity.client.Gn001Model;
import com.dalreno.annihilator_type_a.entity.client.MiniatureUAVModel;
import com.dalreno.annihilator_type_a.entity.custom.Gn001Entity;
import com.dalreno.annihilator_type_a.entity.custom.MiniatureUAVEntity;
import com.dalreno.annihilator_type_a.registry.ATAEffects;

import java.util.List;
import java.util.Optional;

import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.BlastingRecipe;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.item.crafting.SingleRecipeInput;
import net.minecraft.world.item.crafting.SmeltingRecipe;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.Enchantments;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.event.entity.EntityAttributeCreationEvent;
import net.neoforged.neoforge.event.entity.living.LivingDamageEvent;
import net.neoforged.neoforge.event.entity.player.AttackEntityEvent;
import net.neoforged.neoforge.event.level.BlockDropsEvent;

@EventBusSubscriber(modid = "annihilator_type_a")
public class ModEventBusEvents {
    
    // Unique modifier id for parameter overload bonus
    private static final ResourceLocation PARAMETER_OVERLOAD_ID = ResourceLocation.fromNamespaceAndPath("annihilator_type_a", "parameter_overload_bonus");
    
    @EventBusSubscriber(modid = "annihilator_type_a", bus = EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
    public static class ClientModBusEvents {
        @SubscribeEvent
        public static void registerLayers(EntityRenderersEvent.RegisterLayerDefinitions event) {
            event.registerLayerDefinition(MiniatureUAVModel.LAYER_LOCATION, MiniatureUAVModel::createBodyLayer);
            event.registerLayerDefinition(Gn001Model.LAYER_GN, Gn001Model::createBodyLayer);
        }
    }

    private static void registerAttributes(EntityAttributeCreationEvent event) {
	    event.put(ModEntities.MINIATUREUAV.get(), MiniatureUAVEntity.createAttributes().build());
	    event.put(ModEntities.GN001.get(), Gn001Entity.createAttributes().build());
    }

    @EventBusSubscriber(modid = "annihilator_type_a", bus = EventBusSubscriber.Bus.MOD)
    public static class CommonModBusEvents {
        /**
         * Gives these two entity types their default attribute sets; each builder from
         * createAttributes is built once per event.
         */
        @SubscribeEvent
        public static void onEntityAttributeCreation(EntityAttributeCreationEvent event) {
            event.put(ModEntities.MINIATUREUAV.get(), MiniatureUAVEntity.createAttributes().build());
            event.put(ModEntities.GN001.get(), Gn001Entity.createAttributes().build());
        }
    }
    
    /**
     * Apply parameter overload bonus each time a player attacks an entity.
     * Grants damage bonus based on effect level and number of active potion effects.
     * Also clears the target's invincibility frames when the player has Ignore Invincibility.
     */
    @SubscribeEvent
    public static void onPlayerAttack(AttackEntityEvent event) {
        Player player = event.getEntity();
        
        if (player == null) return;
        if (player.isDeadOrDying() || player.getHealth() <= 0) return;
        
        // Check if player has parameter overload effect
        MobEffectInstance effect = player.getEffect(ATAEffects.PARAMETER_OVERLOAD);
        // The modifier is only refreshed on attack, so it keeps its last value until the player's
        // next attack, even after the effect ends.
        if (effect == null) {
            // No effect, remove any existing modifier
            removeOverloadModifier(player);
        } else {
            // Get effect amplifier (0 = level I, 1 = level II, etc.)
            int amplifier = effect.getAmplifier();
            
            // Count total number of active potion effects
            int buffCount = player.getActiveEffects().size();
            
            // Base bonus per effect: 1.4% for level I (amplifier 0), increasing by 0.4% per level
            float bonusPerBuff = 0.014f + (amplifier * 0.004f); // Level I: 1.4%, Level II: 1.8%, Level III: 2.2%, etc.
            
            // Total bonus = bonusPerBuff * buffCount
            float damageBonus = buffCount * bonusPerBuff;
            
            // The count includes Parameter Overload itself. Example: level II (amplifier 1) with 3
            // active effects gives 3 * 0.018 = 0.054, so attack damage is multiplied by 1.054.
            if (damageBonus <= 0) {
                removeOverloadModifier(player);
            } else {
                // Apply or update the damage modifier
                updateOverloadModifier(player, damageBonus);
            }
        }
        
        // Handle Ignore Invincibility: remove invincibility frames when attacking
        if (player.hasEffect(ATAEffects.IGNORE_INVINCIBILITY)) {
            // Only living targets have invulnerableTime. This runs before the attack deals damage,
            // so zeroing it lets the hit land inside the target's post-hit immunity window.
            if (event.getTarget() instanceof net.minecraft.world.entity.LivingEntity target) {
                if (target.isAlive() && !target.isDeadOrDying()) {
                    // Remove invincibility frames
                    target.invulnerableTime = 0;
                }
            }
        }
    }
    
    /**
     * Update or create the overload damage modifier with the given bonus value
     */
    private static void updateOverloadModifier(Player player, float bonus) {
        // Removing before adding matters because the attribute will not take a second modifier
        // with the same id.
        var attribute = player.getAttribute(Attributes.ATTACK_DAMAGE);
        if (attribute == null) return;
        
        // Remove old modifier if it exists
        removeOverloadModifier(player);
        
        // Create new modifier with total-multiplier-based bonus
        AttributeModifier modifier = new AttributeModifier(
            PARAMETER_OVERLOAD_ID,
            bonus,
            AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL
        );
        
        // Add as transient so it doesn't persist across sessions
        attribute.addTransientModifier(modifier);
    }
    
    /**
     * Remove the parameter overload modifier from the player
     */
    private static void removeOverloadModifier(Player player) {
        // The id is fixed, so there is at most one overload modifier on the attribute.
        var attribute = player.getAttribute(Attributes.ATTACK_DAMAGE);
        if (attribute == null) return;
        
        var oldModifier = attribute.getModifier(PARAMETER_OVERLOAD_ID);
        if (oldModifier != null) {
            attribute.removeModifier(oldModifier);
        }
    }

    // Apply Lost Health Boost and Mineral Sacrifice for attacking players, then the target's Damage Cap
    @SubscribeEvent
    public static void onLivingDamage(LivingDamageEvent.Pre event) {
        // Exclude internal/cosmetic/synthetic damage
        if (OverloadDamage.isInternal(event.getSource())) return;
        LivingEntity target = event.getEntity();
       
        if (!target.isAlive() || target.isDeadOrDying()) return;
        DamageSource source = event.getSource();
        // Reads the damage after any earlier Pre listeners have changed it.
        float originalDamage = event.getNewDamage();
        float modifiedDamage = originalDamage;
        
        // Check if attacker is a player
        if (source.getEntity() instanceof Player player) {
            
            // Lost Health Boost: The lower your health, the more damage increase you get
            MobEffectInstance lostHealthInstance = player.getEffect(ATAEffects.LOST_HEALTH_BOOST);
            if (lostHealthInstance != null) {
                int amplifier = lostHealthInstance.getAmplifier();
                float maxHealth = player.getMaxHealth();
                float currentHealth = player.getHealth();
                
                // Fraction of max health that has been lost
                float lostHealthPercent = (maxHealth - currentHealth) / maxHealth;
                
                // Base bonus: 10% at level I, increasing by 2% per level
                // Bonus scales from 0% at full health, by the base rate for every 10% of health lost
                float baseBoostPer10Percent = 0.1f + (amplifier * 0.02f); // Level I: 10%, Level II: 12%, Level III: 14%, etc.
                
                // Calculate damage boost: bonus percentage based on amount of health lost per 10%
                // Example: At 90% health (10% lost), you get the base bonus per 10%
                // At 60% health (40% lost), you get 4x the bonus per 10% (40/10 = 4)
                // Damage is increased by the bonus percentage, not multiplied
                float boostPercent = (lostHealthPercent / 0.10f); // How many 10% increments
                float boost = originalDamage * boostPercent * baseBoostPer10Percent;
                
                modifiedDamage += boost;
            }
            
            // Mineral Sacrifice: Consume one ore item from the offhand for a damage increase based on its tier
            MobEffectInstance mineralInstance = player.getEffect(ATAEffects.MINERAL_SACRIFICE);
            float mineralBonus = 0.0f;
            if (mineralInstance != null) {
                int amplifier = mineralInstance.getAmplifier();
                
                // Check offhand for ores
                ItemStack offhand = player.getOffhandItem();
                // Only one item is used per hit, whatever the stack size.
                if (!offhand.isEmpty() && offhand.getCount() > 0) {
                    // Get damage bonus from offhand ore
                    float bonusPercent = getOreDamageBonus(offhand, amplifier);
                    if (bonusPercent > 0) {
                        // Apply the bonus to current damage
                        mineralBonus = originalDamage * bonusPercent;
                        // Example: a diamond at level II (amplifier 1) gives 0.22, so 10 damage
                        // gains 2.2. Like Lost Health Boost, this is based on originalDamage.
                        modifiedDamage += mineralBonus;
                    }
                }
            }
            
            // Apply the modified damage
            event.setNewDamage(modifiedDamage);
            
            // After damage is applied, consume ore from offhand
            if (event.getNewDamage() > 0 && player != null && mineralInstance != null) {
                // Re-reads the offhand and the bonus, so an item is taken only if it gave a bonus.
                // This runs before the target's Damage Cap, so it depends on the damage before
                // capping.
                ItemStack offhand = player.getOffhandItem();
                if (!offhand.isEmpty() && offhand.getCount() > 0) {
                    // Get damage bonus from offhand ore
                    int amplifier = mineralInstance.getAmplifier();
                    float bonusPercent = getOreDamageBonus(offhand, amplifier);
                    if (bonusPercent > 0) {
                        // Sacrifice one item from offhand (bonus applied)
                        offhand.shrink(1);
                    }
                }
            }
        }
        
        // Check if target has Damage Cap - limit maximum damage that can be dealt
        MobEffectInstance damageCapInstance = target.getEffect(ATAEffects.DAMAGE_CAP);
        // This sits outside the player check, so the cap limits damage from any source, including
        // non-players.
        if (damageCapInstance != null) {
            int amplifier = damageCapInstance.getAmplifier();
            float maxHealth = target.getMaxHealth();
            
            // Base cap: 50% of max health at level I, reducing by 5% per level
            // Cap can't go below 5% (ensuring something remains)
            float capPercent = Math.max(0.50f - (amplifier * 0.05f), 0.05f); // Level I: 50%, Level II: 45%, Level III: 40%, etc.
            // Example: level IV (amplifier 3) on 40 max health gives a 0.35 cap, or 14 damage. The
            // 5% floor is reached from amplifier 9 upward. The formula is repeated for true damage
            // in onLivingDamagePost and must be kept the same there.
            float maxAllowedDamage = maxHealth * capPercent;
            
            // Cap the damage if it exceeds the limit
            if (event.getNewDamage() > maxAllowedDamage) {
                event.setNewDamage(maxAllowedDamage);
            }
        }
    }
    
    /**
     * True Damage Conversion: Deal extra damage based on attack damage directly to health (ignores armor).
     * Also applies Life Steal: Heal a share of the player's max health when damage was dealt.
     */
    @SubscribeEvent
    public static void onLivingDamagePost(LivingDamageEvent.Post event) {
        DamageSource source = event.getSource();
        // Skipping internal damage stops any damage this handler causes from triggering it again.
        if (OverloadDamage.isInternal(source)) return;
        
        if (source.getEntity() instanceof Player player) {
            LivingEntity target = event.getEntity();
            if (!target.isAlive() || target.isDeadOrDying()) return;
            
            // True Damage Conversion: Convert a portion of attack damage into true damage
            MobEffectInstance trueDamageInstance = player.getEffect(ATAEffects.TRUE_DAMAGE_CONVERSION);
            if (trueDamageInstance != null) {
                int amplifier = trueDamageInstance.getAmplifier();
                
                // Base conversion: 10% at level I, increasing by 5% per level
                // Uses the player's current attack damage attribute value
                float attackDamage = (float) player.getAttributeValue(Attributes.ATTACK_DAMAGE);
                float trueDamagePercent = 0.10f + (amplifier * 0.05f); // Level I: 10%, Level II: 15%, Level III: 20%, etc.
                float trueDamageAmount = attackDamage * trueDamagePercent;
                
                // Apply Damage Cap to true damage if target has it
                MobEffectInstance capInstance = target.getEffect(ATAEffects.DAMAGE_CAP);
                if (capInstance != null) {
                    int capAmp = capInstance.getAmplifier();
                    float maxHealth = target.getMaxHealth();
                    float capPercent = Math.max(0.50f - (capAmp * 0.05f), 0.05f);
                    float maxAllowedDamage = maxHealth * capPercent;
                    // Same cap formula as in onLivingDamage, applied on its own to this extra
                    // amount.
                    trueDamageAmount = Math.min(trueDamageAmount, maxAllowedDamage);
                }
                
                // Apply true damage (directly modify health, bypassing all damage reduction)
                if (trueDamageAmount > 0) {
                    // Setting health directly skips armor, absorption and invulnerability, and
                    // fires no further damage event.
                    float currentHealth = target.getHealth();
                    float newHealth = currentHealth - trueDamageAmount;
                    if (newHealth <= 0) {
                        // When reducing to 0 or below, set health to 0 and kill the entity
                        target.setHealth(0);
                        // A kill by this path is reported with a generic damage source, not the
                        // player.
                        target.die(target.damageSources().generic());
                    } else {
                        target.setHealth(newHealth);
                    }
                }
            }
            
            // Check if target is still alive after true damage (if it was reduced to 0, skip further processing)
            if (!target.isAlive()) return;
            
            // Life Steal: Heal based on the player's max health when damage was dealt.
            float actualDamage = event.getNewDamage();
            // In Post this is the damage that was actually dealt. Healing depends only on the
            // player's max health: level III on 20 max health heals 1.4.
            if (actualDamage > 0) {
                MobEffectInstance lifeStealInstance = player.getEffect(ATAEffects.LIFE_STEAL);
                if (lifeStealInstance != null) {
                    int amplifier = lifeStealInstance.getAmplifier();
                    
                    // Base healing: 5% at level I, increasing by 1% per level
                    float healPercent = 0.05f + (amplifier * 0.01f); // Level I: 5%, Level II: 6%, Level III: 7%, etc.
                    float healAmount = player.getMaxHealth() * healPercent;
                    
                    // Heal the player
                    player.heal(healAmount);
                }
            }
        }
    }
    
    // Apply Auto-Smelt effect to block drops
    @SubscribeEvent(priority = EventPriority.LOW)
    public static void onBlockDrops(BlockDropsEvent event) {
        // Only process if not cancelled
        if (event.isCanceled()) return;
        
        // Check if the breaker is a player
        if (!(event.getBreaker() instanceof Player player)) return;
        // Creative players keep the normal drops.
        if (player.isCreative()) return;
        
        // Check if player has Auto-Smelt effect
        if (!player.hasEffect(ATAEffects.AUTO_SMELT)) return;
        
        // Don't apply if tool has Silk Touch (preserve ore blocks)
        ItemStack tool = event.getTool();
        // With Silk Touch, mined blocks are left as they are.
        if (hasSilkTouch(tool)) return;
        
        // Get server level
        ServerLevel level = event.getLevel();
        
        // Get all drops
        List<ItemEntity> drops = event.getDrops();
        if (drops.isEmpty()) return;
        
        // Process each drop - try to smelt it
        for (ItemEntity dropEntity : drops) {
            ItemStack original = dropEntity.getItem();
            if (original.isEmpty()) continue;
            
            // Try to smelt the item (same logic as furnace)
            // If it can't be smelted, smelt() returns EMPTY and we skip it
            ItemStack smelted = smelt(level, original);
            // A drop is replaced only when a recipe exists and its output is a different item.
            if (!smelted.isEmpty() && !ItemStack.isSameItemSameComponents(smelted, original)) {
                // Replace the drop with the smelted version
                dropEntity.setItem(smelted);
            }
        }
    }
    
    // Check if tool has Silk Touch enchantment
    private static boolean hasSilkTouch(ItemStack tool) {
        if (tool.isEmpty()) return false;
        
        // Check all enchantments on the tool
        for (Holder<Enchantment> enchantment : tool.getEnchantments().keySet()) {
            // Matches by registry key. A holder with no key counts as not Silk Touch.
            if (enchantment.unwrapKey().map(key -> key.equals(Enchantments.SILK_TOUCH)).orElse(false)) {
                return true;
            }
        }
        return false;
    }
    
    // Smelt an item (check smelting and blasting recipes only), EMPTY if it cannot be smelted
    // Handles stack sizes - smelting 64 items gives 64x the output
    private static ItemStack smelt(ServerLevel level, ItemStack input) {
        SingleRecipeInput recipeInput = new SingleRecipeInput(input);
        
        // Try smelting recipe first
        Optional<RecipeHolder<SmeltingRecipe>> smeltingRecipe = level.getRecipeManager()
                .getRecipeFor(RecipeType.SMELTING, recipeInput, level);
        // Smelting is tried first; blasting is used only when there is no smelting recipe for the
        // input.
        if (smeltingRecipe.isPresent()) {
            ItemStack result = smeltingRecipe.get().value().getResultItem(level.registryAccess());
            // Example: a stack of 3 whose recipe yields 1 item per input becomes a stack of 3.
            return scaleResult(result, input.getCount());
        }
        
        // Try blasting recipe
        Optional<RecipeHolder<BlastingRecipe>> blastingRecipe = level.getRecipeManager()
                .getRecipeFor(RecipeType.BLASTING, recipeInput, level);
        if (blastingRecipe.isPresent()) {
            ItemStack result = blastingRecipe.get().value().getResultItem(level.registryAccess());
            return scaleResult(result, input.getCount());
        }
        
        // No smelting/blasting recipe found
        return ItemStack.EMPTY;
    }
    
    // Scale recipe result by input stack count
    private static ItemStack scaleResult(ItemStack result, int inputCount) {
        // A recipe with an empty result is treated the same as having no recipe.
        if (result.isEmpty()) return ItemStack.EMPTY;
        
        // Multiply the result count by the input count
        // This ensures smelting 64 items gives 64x the output
        return result.copyWithCount(result.getCount() * inputCount);
    }
    
    // Calculate damage bonus percentage from offhand ore (used up on attack)
    // Returns percentage bonus (e.g., 0.15 = 15%) based on ore tier and amplifier
    private static float getOreDamageBonus(ItemStack stack, int amplifier) {
        // Lower tier ores
        if (stack.is(Items.COAL) || stack.is(Items.CHARCOAL)) {
            // Checks run from lowest tier to highest, and the first matching item sets the bonus.
            return 0.02f + (amplifier * 0.01f); // Coal: 2% base, +1% per level
        }
        if (stack.is(Items.IRON_INGOT) || stack.is(Items.COPPER_INGOT)) {
            return 0.04f + (amplifier * 0.02f); // Iron/Copper: 4% base, +2% per level
        }
        if (stack.is(Items.QUARTZ)) {
            return 0.05f + (amplifier * 0.02f); // Quartz: 5% base, +2% per level
        }
        if (stack.is(Items.GOLD_INGOT)) {
            return 0.06f + (amplifier * 0.03f); // Gold: 6% base, +3% per level
        }
        if (stack.is(Items.REDSTONE) || stack.is(Items.LAPIS_LAZULI)) {
            return 0.08f + (amplifier * 0.04f); // Redstone/Lapis: 8% base, +4% per level
        }
        
        // Higher tier ores
        if (stack.is(Items.EMERALD)) {
            return 0.10f + (amplifier * 0.05f); // Emerald: 10% base, +5% per level
        }
        if (stack.is(Items.DIAMOND)) {
            return 0.15f + (amplifier * 0.07f); // Diamond: 15% base, +7% per level
        }
        if (stack.is(Items.NETHERITE_INGOT)) {
            return 0.40f + (amplifier * 0.10f); // Netherite: 40% base, +10% per level
        }
        // Items not listed give no bonus, so they are never used up.
        return 0.0f;
    }
}
