package com.dalreno.annihilator_type_a.item;

import net.minecraft.tags.BlockTags;
import net.minecraft.world.item.Tier;
import net.minecraft.world.item.crafting.Ingredient;
import net.neoforged.neoforge.common.SimpleTier;

/**
 * Tool tiers of the mod's items.
 */
public class ModToolTiers {
    /**
     * The annihilation lightsaber's tier: netherite-level block drops, 4000 uses, an attack bonus of
     * 5 (so the sword's +9 gives 14 over the base), enchantability 22, repaired with the energy bar.
     * The repair ingredient is read lazily, after the items are registered.
     */
    public static final Tier ENERGY_BAR = new SimpleTier(BlockTags.INCORRECT_FOR_NETHERITE_TOOL,
            4000, 9f, 5f, 22, () -> Ingredient.of(ModItems.ENERGY_BAR.get()));
}
