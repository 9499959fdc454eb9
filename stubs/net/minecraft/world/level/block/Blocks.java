// Stand-in for the host class net.minecraft.world.level.block.Blocks.
package net.minecraft.world.level.block;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.state.BlockBehaviour;

/** Some of the game's blocks (hardness and resistance as in the game). */
public class Blocks {
    public static final Block AIR = register("air", new Block(BlockBehaviour.Properties.of().noCollission().air()));
    /**
     * This stub's Properties ignore the tool rule, so stone drops its own item with any tool; in
     * the game it needs a pickaxe and gives cobblestone.
     */
    public static final Block STONE = register("stone", new Block(BlockBehaviour.Properties.of().requiresCorrectToolForDrops().strength(1.5F, 6.0F)));
    public static final Block BEDROCK = register("bedrock", new Block(BlockBehaviour.Properties.of().strength(-1.0F, 3600000.0F)));
    public static final Block GOLD_ORE = register("gold_ore", new Block(BlockBehaviour.Properties.of().requiresCorrectToolForDrops().strength(3.0F, 3.0F)));
    public static final Block IRON_ORE = register("iron_ore", new Block(BlockBehaviour.Properties.of().requiresCorrectToolForDrops().strength(3.0F, 3.0F)));

    private Blocks() {
    }

    private static Block register(String name, Block block) {
        return Registry.register(BuiltInRegistries.BLOCK, ResourceLocation.withDefaultNamespace(name), block);
    }
}
