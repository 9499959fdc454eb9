// Stand-in for the host class net.minecraft.world.level.block.Block.
package net.minecraft.world.level.block;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.level.BlockDropsEvent;
import org.jetbrains.annotations.Nullable;

/**
 * A block with one state. Its drops (no loot tables here) are one of the item registered under the
 * block's own id, if any. dropResources fires BlockDropsEvent and, unless cancelled, spawns the
 * (possibly changed) item entities.
 */
public class Block extends BlockBehaviour implements ItemLike {
    private final BlockState defaultBlockState;
    @Nullable
    private Item item;

    public Block(BlockBehaviour.Properties properties) {
        super(properties);
        this.defaultBlockState = new BlockState(this);
    }

    public final BlockState defaultBlockState() {
        return defaultBlockState;
    }

    @Override
    public Item asItem() {
        if (item == null) {
            ResourceLocation id = BuiltInRegistries.BLOCK.getKey(this);
            Item found = id == null ? null : BuiltInRegistries.ITEM.get(id);
            item = found != null ? found : Items.AIR;
        }
        return item;
    }

    /**
     * Ignores level, position, block entity, entity and tool here; the game rolls the block's loot
     * table with them.
     */
    public static List<ItemStack> getDrops(BlockState state, ServerLevel level, BlockPos pos, @Nullable BlockEntity blockEntity,
                                           @Nullable Entity entity, ItemStack tool) {
        List<ItemStack> drops = new ArrayList<>();
        if (!state.isAir()) {
            Item item = state.getBlock().asItem();
            if (item != Items.AIR) {
                drops.add(new ItemStack(item));
            }
        }
        return drops;
    }

    /** The drops as item entities at the block, through BlockDropsEvent. */
    public static void dropResources(BlockState state, Level level, BlockPos pos, @Nullable BlockEntity blockEntity, @Nullable Entity entity, ItemStack tool) {
        if (!(level instanceof ServerLevel serverLevel)) {
            return;
        }
        List<ItemEntity> items = new ArrayList<>();
        for (ItemStack stack : getDrops(state, serverLevel, pos, blockEntity, entity, tool)) {
            double x = pos.getX() + 0.5D + Math.min(0.25D, Math.max(-0.25D, level.random.nextDouble() * 0.5D - 0.25D));
            double y = pos.getY() + 0.5D + Math.min(0.25D, Math.max(-0.25D, level.random.nextDouble() * 0.5D - 0.25D)) - 0.125D;
            double z = pos.getZ() + 0.5D + Math.min(0.25D, Math.max(-0.25D, level.random.nextDouble() * 0.5D - 0.25D));
            items.add(new ItemEntity(level, x, y, z, stack));
        }
        BlockDropsEvent event = NeoForge.EVENT_BUS.post(new BlockDropsEvent(serverLevel, pos, state, blockEntity, items, entity, tool));
        if (!event.isCanceled()) {
            for (ItemEntity item : event.getDrops()) {
                level.addFreshEntity(item);
            }
        }
    }

    /**
     * Only drops here; the game also counts the mined block in the player's stats and adds food
     * exhaustion.
     */
    public void playerDestroy(Level level, Player player, BlockPos pos, BlockState state, @Nullable BlockEntity blockEntity, ItemStack tool) {
        dropResources(state, level, pos, blockEntity, player, tool);
    }

    /**
     * Returns the state and does nothing else here; the game also spawns break particles and sends
     * a destroy game event.
     */
    public BlockState playerWillDestroy(Level level, BlockPos pos, BlockState state, Player player) {
        return state;
    }

    @Override
    public String toString() {
        ResourceLocation id = BuiltInRegistries.BLOCK.getKey(this);
        return "Block{" + (id == null ? "unregistered" : id) + "}";
    }
}
