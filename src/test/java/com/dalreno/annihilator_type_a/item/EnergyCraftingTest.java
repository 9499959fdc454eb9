/*
 * Checks that crafting the energy bar and the lightsaber through a real crafting menu moves energy
 * from the ingredients into the result. craft fills the grid, then takes the result the way a
 * player's click does, and bar builds a bar holding a chosen energy. Each test builds its own game
 * from ModFixture and stops it at the end.
 */
package com.dalreno.annihilator_type_a.item;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dalreno.annihilator_type_a.ModFixture;
import net.minecraft.world.inventory.CraftingMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import org.junit.jupiter.api.Test;
import standin.Game;

/** Crafting as a player does at a crafting table: the server's recipes (from data/), then ItemCraftedEvent. */
class EnergyCraftingTest {
    /**
     * Slot 0 of a CraftingMenu is the result and the grid starts at slot 1, so grid[i] goes to
     * slot 1 + i. Taking through safeTake, rather than reading slot 0, runs the take path that
     * fires the crafted event, and that event sets the energy on the returned stack.
     */
    private static ItemStack craft(Game game, ItemStack... grid) {
        CraftingMenu menu = new CraftingMenu(1, game.player.getInventory());
        for (int i = 0; i < grid.length; i++) {
            menu.getSlot(1 + i).set(grid[i]);
        }
        return menu.getSlot(0).safeTake(1, Integer.MAX_VALUE, game.player);
    }

    private static ItemStack bar(int energy) {
        ItemStack bar = new ItemStack(ModItems.ENERGY_BAR.get());
        EnergyBarItem.setEnergy(bar, energy);
        return bar;
    }

    @Test
    void barCraftedFromBarAndMineralsHoldsTheirSummedEnergy() {
        Game game = ModFixture.newGame();
        ItemStack fresh = craft(game, new ItemStack(Items.IRON_INGOT), new ItemStack(Items.IRON_INGOT), new ItemStack(Items.COPPER_INGOT),
                new ItemStack(Items.REDSTONE));
        assertTrue(fresh.is(ModItems.ENERGY_BAR.get()));
        assertEquals(0, EnergyBarItem.getEnergy(fresh));

        // Mineral table: a stack counts once; blocks 9x their item, quartz and amethyst blocks 4x.
        ItemStack charged = craft(game, bar(1000), new ItemStack(Items.DIAMOND, 3), new ItemStack(Items.IRON_BLOCK),
                new ItemStack(Items.QUARTZ_BLOCK), new ItemStack(Items.AMETHYST_BLOCK), new ItemStack(Items.REDSTONE));
        // Traced through the table: bar 1000, three diamonds counted once 600, iron block 9 x 150
        // = 1350, quartz block 4 x 75 = 300, amethyst block 4 x 250 = 1000, redstone 50, which
        // gives 4300.
        assertEquals(1000 + 600 + 1350 + 300 + 1000 + 50, EnergyBarItem.getEnergy(charged));

        // The int sum wraps past Integer.MAX_VALUE and the negative total is stored as 0.
        assertEquals(0, EnergyBarItem.getEnergy(craft(game, bar(Integer.MAX_VALUE - 100), new ItemStack(Items.DIAMOND))));
        game.stop();
    }

    @Test
    void lightsaberCraftedFromBarsTakesTheirEnergyAndKeepsItsOwn() {
        Game game = ModFixture.newGame();
        ItemStack saber = craft(game, bar(300), bar(700), new ItemStack(Items.NETHERITE_INGOT), new ItemStack(Items.STICK));
        assertTrue(saber.is(ModItems.ANNIHILATION_LIGHTSABER.get()));
        assertEquals(1000, EnergySwordItem.getEnergy(saber));

        // The saber's own 1000 is kept and the bar's 500 is added, which gives 1500.
        ItemStack recharged = craft(game, saber, bar(500));
        assertEquals(1500, EnergySwordItem.getEnergy(recharged));

        EnergySwordItem.setEnergy(recharged, Integer.MAX_VALUE);
        // Integer.MAX_VALUE + 1 wraps to a negative int, so the stored result is 0.
        assertEquals(0, EnergySwordItem.getEnergy(craft(game, recharged, bar(1))));
        game.stop();
    }
}
