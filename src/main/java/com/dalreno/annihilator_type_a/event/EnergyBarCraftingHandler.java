package com.dalreno.annihilator_type_a.event;

import com.dalreno.annihilator_type_a.item.EnergyBarItem;
import com.dalreno.annihilator_type_a.item.EnergySwordItem;
import com.dalreno.annihilator_type_a.item.ModItems;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.Container;
import net.minecraft.world.inventory.CraftingContainer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;

/**
 * Handles energy accumulation when crafting with the Energy Bar.
 *
 * Lightsaber: the crafted sword receives its previous energy plus the energy of all Energy Bars in the grid.
 *
 * Energy Bar + minerals -> Energy Bar: the crafted bar receives the input bar's energy plus the minerals' energy.
 */
@EventBusSubscriber(modid = "annihilator_type_a")
public class EnergyBarCraftingHandler {
    
    /**
     * These are energy values per item. Blocks are worth 9× their ingot, except quartz and
     * amethyst blocks at 4×, matching their 4-item recipes.
     */
    private static final Map<Item, Integer> MINERAL_ENERGY = new HashMap<>();

    /**
     * These are keyed by registry name, so items from other namespaces can be listed without
     * referencing their classes.
     */
    private static final Map<ResourceLocation, Integer> EXTRA_MINERAL_ENERGY = new HashMap<>();

    static {
        // Normal
        MINERAL_ENERGY.put(Items.IRON_INGOT, 150);
        MINERAL_ENERGY.put(Items.GOLD_INGOT, 200);
        MINERAL_ENERGY.put(Items.DIAMOND, 600);
        MINERAL_ENERGY.put(Items.NETHERITE_INGOT, 1000);
        MINERAL_ENERGY.put(Items.EMERALD, 200);
        MINERAL_ENERGY.put(Items.LAPIS_LAZULI, 125);
        MINERAL_ENERGY.put(Items.REDSTONE, 50);
        MINERAL_ENERGY.put(Items.COAL, 100);
        MINERAL_ENERGY.put(Items.QUARTZ, 75);
        MINERAL_ENERGY.put(Items.COPPER_INGOT, 100);
        MINERAL_ENERGY.put(Items.AMETHYST_SHARD, 250);

        // Blocks
        MINERAL_ENERGY.put(Items.IRON_BLOCK, 150 * 9);
        MINERAL_ENERGY.put(Items.GOLD_BLOCK, 200 * 9);
        MINERAL_ENERGY.put(Items.DIAMOND_BLOCK, 600 * 9);
        MINERAL_ENERGY.put(Items.NETHERITE_BLOCK, 1000 * 9);
        MINERAL_ENERGY.put(Items.EMERALD_BLOCK, 200 * 9);
        MINERAL_ENERGY.put(Items.LAPIS_BLOCK, 125 * 9);
        MINERAL_ENERGY.put(Items.REDSTONE_BLOCK, 50 * 9);
        MINERAL_ENERGY.put(Items.COAL_BLOCK, 100 * 9);
        MINERAL_ENERGY.put(Items.QUARTZ_BLOCK, 75 * 4);
        MINERAL_ENERGY.put(Items.COPPER_BLOCK, 100 * 9);
        MINERAL_ENERGY.put(Items.AMETHYST_BLOCK, 250 * 4);

    
        // Dragon Element
    
        // Heart Element
        EXTRA_MINERAL_ENERGY.put(
            ResourceLocation.parse("dragonsurvival:heart_element"), 400
        );
    
        // Weak Dragon Heart
        EXTRA_MINERAL_ENERGY.put(
            ResourceLocation.parse("dragonsurvival:weak_dragon_heart"), 800
        );
    
        // Elder Dragon Heart
        EXTRA_MINERAL_ENERGY.put(
            ResourceLocation.parse("dragonsurvival:elder_dragon_heart"), 2000
        );
    }
    
    /**
     * This reads the crafting grid, so it relies on the inputs still being there when the event
     * fires. The result stack is changed in place.
     */
    @SubscribeEvent
    public static void onItemCrafted(PlayerEvent.ItemCraftedEvent event) {
        ItemStack result = event.getCrafting();
        
        // === Lightsaber ===

        if (result.getItem() instanceof EnergySwordItem) {
            CraftingContainer grid = (CraftingContainer) event.getInventory();
            int savedEnergy = 0;
            int energyBarEnergy = 0;
            boolean energyBarFound = false;

            // Each slot counts once whatever its stack size.
            for (int i = 0; i < grid.getContainerSize(); i++) {
                ItemStack stack = grid.getItem(i);
                if (stack.isEmpty()) continue;

                // 收集 Energy Bar 能量
                if (stack.is(ModItems.ENERGY_BAR.get())) {
                    energyBarEnergy += EnergyBarItem.getEnergy(stack);
                    energyBarFound = true;
                }
                // 收集光剑已存储能量
                else if (stack.is(ModItems.ANNIHILATION_LIGHTSABER.get())) {
                    // With several lightsabers in the grid, the last slot scanned supplies the
                    // saved energy.
                    savedEnergy = EnergySwordItem.getEnergy(stack);
                }
            }

            // 只有放了能量核心才应用
            if (energyBarFound) {
                int total = savedEnergy + energyBarEnergy;
                EnergySwordItem.setEnergy(result, total);
            }

            return;
        }

        // Only Energy Bar results are handled below

        if (!result.is(ModItems.ENERGY_BAR.get())) {
            return;
        }
        
        // Get the crafting container to see what was placed in the grid
        Container inventory = event.getInventory();
        if (!(inventory instanceof CraftingContainer)) {
            return;
        }
        
        CraftingContainer grid = (CraftingContainer) inventory;
        
        // Scan the grid for contributing ingredients
        int energyToAdd = 0;
        boolean hasMineral = false;
        ItemStack existingEnergyBar = ItemStack.EMPTY;
        
        // With several Energy Bars, only the last one scanned supplies the base energy.
        for (int i = 0; i < grid.getContainerSize(); i++) {
            ItemStack stack = grid.getItem(i);
            if (stack.isEmpty()) continue;
            
            // Check for existing Energy Bar
            if (stack.is(ModItems.ENERGY_BAR.get())) {
                existingEnergyBar = stack;
                continue;
            }
            
            if (stack.is(ModItems.ENERGY_BAR.get())) {
                return;
            }
            // Any other item marks the recipe as an upgrade, even one worth 0 energy.
            hasMineral = true;
            int mineralEnergy = 0;
            
            // Check minerals (using the stack Item)
            mineralEnergy = MINERAL_ENERGY.getOrDefault(stack.getItem(), 0);
            
            // Fall back to a registry-name lookup for other mods' items
            if (mineralEnergy == 0) {
                // The registry-name table is only consulted when the item table gives 0.
                ResourceLocation key = BuiltInRegistries.ITEM.getKey(stack.getItem());
                mineralEnergy = EXTRA_MINERAL_ENERGY.getOrDefault(key, 0);
            }
            
            energyToAdd += mineralEnergy;
        }
        
        // Apply energy if we found an Energy Bar and at least one other ingredient in input
        if (hasMineral && !existingEnergyBar.isEmpty()) {
            int currentEnergy = EnergyBarItem.getEnergy(existingEnergyBar);
            // This is a plain int sum with no upper cap.
            int newEnergy = currentEnergy + energyToAdd;
            EnergyBarItem.setEnergy(result, newEnergy);
        }
    }

    private static boolean isMineral(ItemStack stack) {
        return MINERAL_ENERGY.containsKey(stack.getItem());
    }
}
