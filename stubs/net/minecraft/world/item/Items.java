// Stand-in for the host class net.minecraft.world.item.Items (the game's items the mod names).
package net.minecraft.world.item;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

public class Items {
    public static final Item AIR = register("air", new Item(new Item.Properties()));
    public static final Item IRON_INGOT = register("iron_ingot", new Item(new Item.Properties()));
    public static final Item GOLD_INGOT = register("gold_ingot", new Item(new Item.Properties()));
    public static final Item DIAMOND = register("diamond", new Item(new Item.Properties()));
    public static final Item NETHERITE_INGOT = register("netherite_ingot", new Item(new Item.Properties().fireResistant()));
    public static final Item EMERALD = register("emerald", new Item(new Item.Properties()));
    public static final Item LAPIS_LAZULI = register("lapis_lazuli", new Item(new Item.Properties()));
    public static final Item REDSTONE = register("redstone", new Item(new Item.Properties()));
    public static final Item COAL = register("coal", new Item(new Item.Properties()));
    public static final Item CHARCOAL = register("charcoal", new Item(new Item.Properties()));
    public static final Item QUARTZ = register("quartz", new Item(new Item.Properties()));
    public static final Item COPPER_INGOT = register("copper_ingot", new Item(new Item.Properties()));
    public static final Item AMETHYST_SHARD = register("amethyst_shard", new Item(new Item.Properties()));
    /**
     * Here the block, ore, dragon_egg and dragon_head entries are plain Items that place nothing,
     * unlike the game, which registers them as block items for their blocks.
     */
    public static final Item IRON_BLOCK = register("iron_block", new Item(new Item.Properties()));
    public static final Item GOLD_BLOCK = register("gold_block", new Item(new Item.Properties()));
    public static final Item DIAMOND_BLOCK = register("diamond_block", new Item(new Item.Properties()));
    public static final Item NETHERITE_BLOCK = register("netherite_block", new Item(new Item.Properties().fireResistant()));
    public static final Item EMERALD_BLOCK = register("emerald_block", new Item(new Item.Properties()));
    public static final Item LAPIS_BLOCK = register("lapis_block", new Item(new Item.Properties()));
    public static final Item REDSTONE_BLOCK = register("redstone_block", new Item(new Item.Properties()));
    public static final Item COAL_BLOCK = register("coal_block", new Item(new Item.Properties()));
    public static final Item QUARTZ_BLOCK = register("quartz_block", new Item(new Item.Properties()));
    public static final Item COPPER_BLOCK = register("copper_block", new Item(new Item.Properties()));
    public static final Item AMETHYST_BLOCK = register("amethyst_block", new Item(new Item.Properties()));
    public static final Item NETHER_STAR = register("nether_star", new Item(new Item.Properties().rarity(Rarity.UNCOMMON)));
    public static final Item DRAGON_EGG = register("dragon_egg", new Item(new Item.Properties().rarity(Rarity.EPIC)));
    public static final Item DRAGON_HEAD = register("dragon_head", new Item(new Item.Properties().rarity(Rarity.UNCOMMON)));
    public static final Item IRON_ORE = register("iron_ore", new Item(new Item.Properties()));
    public static final Item GOLD_ORE = register("gold_ore", new Item(new Item.Properties()));
    public static final Item RAW_IRON = register("raw_iron", new Item(new Item.Properties()));
    public static final Item RAW_GOLD = register("raw_gold", new Item(new Item.Properties()));
    public static final Item STICK = register("stick", new Item(new Item.Properties()));

    private static Item register(String name, Item item) {
        return Registry.register(BuiltInRegistries.ITEM, ResourceLocation.withDefaultNamespace(name), item);
    }
}
