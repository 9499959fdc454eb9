package com.dalreno.annihilator_type_a.item;

import com.dalreno.annihilator_type_a.component.ModDataComponents;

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

    /** Stored energy; a bar without the component holds 0. */
    public static int getEnergy(ItemStack stack) {
        return stack.getOrDefault(ModDataComponents.ENERGY.get(), 0);
    }

    /** Negative values are stored as 0. */
    public static void setEnergy(ItemStack stack, int value) {
        stack.set(ModDataComponents.ENERGY.get(), Math.max(0, value));
    }
}
