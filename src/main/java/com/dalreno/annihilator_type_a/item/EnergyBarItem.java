package com.dalreno.annihilator_type_a.item;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/**
 * The energy bar: a single-stack item holding energy in the ENERGY component. Crafting it with
 * minerals adds their energy (event/EnergyBarCraftingHandler); crafting it into the lightsaber
 * hands its energy over.
 */
public class EnergyBarItem extends Item {

    public EnergyBarItem() {
        super(new Item.Properties().stacksTo(1));
    }

    /** Stored energy in the ENERGY component, kept as the lightsaber keeps its own; 0 without it. */
    public static int getEnergy(ItemStack stack) {
        return EnergySwordItem.getEnergy(stack);
    }

    /** Negative values are stored as 0. */
    public static void setEnergy(ItemStack stack, int value) {
        EnergySwordItem.setEnergy(stack, value);
    }
}
