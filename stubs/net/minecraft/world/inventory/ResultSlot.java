// Stand-in for the host class net.minecraft.world.inventory.ResultSlot.
package net.minecraft.world.inventory;

import net.minecraft.core.NonNullList;
import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeType;
import net.neoforged.neoforge.event.EventHooks;

/**
 * The crafting result slot. Taking the result fires ItemCraftedEvent with the grid as it is, then
 * uses up one of each ingredient (remainders stay in the grid).
 */
public class ResultSlot extends Slot {
    private final CraftingContainer craftSlots;
    private final Player player;
    private int removeCount;

    public ResultSlot(Player player, CraftingContainer craftSlots, Container container, int slot, int x, int y) {
        super(container, slot, x, y);
        this.player = player;
        this.craftSlots = craftSlots;
    }

    @Override
    public ItemStack remove(int amount) {
        if (hasItem()) {
            removeCount += Math.min(amount, getItem().getCount());
        }
        return super.remove(amount);
    }

    protected void checkTakeAchievements(ItemStack stack) {
        if (removeCount > 0) {
            stack.onCraftedBy(player.level(), player, removeCount);
            EventHooks.firePlayerCraftingEvent(player, stack, craftSlots);
        }
        // The game also awards the used recipes to the player at this point, which this stub does
        // not.
        removeCount = 0;
    }

    @Override
    public void onTake(Player player, ItemStack stack) {
        checkTakeAchievements(stack);
        NonNullList<ItemStack> remaining = player.level().getRecipeManager()
                .getRemainingItemsFor(RecipeType.CRAFTING, craftSlots.asCraftInput(), player.level());
        for (int i = 0; i < remaining.size(); i++) {
            if (!craftSlots.getItem(i).isEmpty()) {
                craftSlots.removeItem(i, 1);
            }
            ItemStack rest = remaining.get(i);
            if (!rest.isEmpty()) {
                if (craftSlots.getItem(i).isEmpty()) {
                    craftSlots.setItem(i, rest);
                } else {
                    // Unlike the game, this stub never merges a remainder into a matching grid
                    // stack and never drops it when the inventory is full.
                    player.getInventory().add(rest);
                }
            }
        }
    }
}
