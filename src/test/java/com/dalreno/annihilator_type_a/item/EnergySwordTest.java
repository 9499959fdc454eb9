/*
 * Checks the lightsaber's right-click plasma fan, its tooltip on client and server, and the
 * two-stage damage formulas. The fan test puts other players along the z axis around a caster who
 * faces +z. It checks which of them are hurt, the 100-energy cost, the cooldown, and the refusal
 * when energy is short.
 */
package com.dalreno.annihilator_type_a.item;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dalreno.annihilator_type_a.ModFixture;
import java.util.List;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import org.junit.jupiter.api.Test;
import standin.Game;

class EnergySwordTest {
    private static ItemStack saber(int energy) {
        ItemStack saber = new ItemStack(ModItems.ANNIHILATION_LIGHTSABER.get());
        EnergySwordItem.setEnergy(saber, energy);
        return saber;
    }

    /**
     * x 0.5 puts the player at the centre of block column 0 on the same line as the caster, so
     * only z differs between the targets.
     */
    private static ServerPlayer playerAt(Game game, String name, double z) {
        ServerPlayer player = game.addPlayer(name);
        player.setPos(0.5, 64, z);
        return player;
    }

    @Test
    void rightClickHitsTheFanInFrontCostsEnergyAndCoolsDown() {
        Game game = ModFixture.newGame();
        ServerPlayer player = game.player;
        // Yaw 0 and pitch 0 face +z on the level. That puts Front (z 6.5) inside the fan, Behind
        // (z -5.5) at the caster's back and Beyond (z 14.5) past the fan's reach.
        player.setYRot(0);
        player.setXRot(0);
        ServerPlayer front = playerAt(game, "Front", 6.5);
        ServerPlayer behind = playerAt(game, "Behind", -5.5);
        ServerPlayer beyond = playerAt(game, "Beyond", 14.5);
        ItemStack saber = saber(1000);
        player.setItemInHand(InteractionHand.MAIN_HAND, saber);

        player.gameMode.useItem(player, game.level, saber, InteractionHand.MAIN_HAND);
        assertTrue(front.getHealth() < front.getMaxHealth());
        assertEquals(behind.getMaxHealth(), behind.getHealth());
        assertEquals(beyond.getMaxHealth(), beyond.getHealth());
        // One use costs 100, so 1000 becomes 900.
        assertEquals(900, EnergySwordItem.getEnergy(saber));
        assertTrue(player.getCooldowns().isOnCooldown(saber.getItem()));

        // While the cooldown runs, a second use neither fires nor costs energy.
        player.gameMode.useItem(player, game.level, saber, InteractionHand.MAIN_HAND);
        assertEquals(900, EnergySwordItem.getEnergy(saber));
        // Twenty ticks are enough for the cooldown to end.
        game.tick(20);
        assertFalse(player.getCooldowns().isOnCooldown(saber.getItem()));

        // 99 is one short of the 100 cost. The use returns FAIL, spends nothing, hurts no one and
        // starts no cooldown, and it only shows the action bar message.
        EnergySwordItem.setEnergy(saber, 99);
        float health = front.getHealth();
        assertEquals(InteractionResult.FAIL, player.gameMode.useItem(player, game.level, saber, InteractionHand.MAIN_HAND));
        assertEquals(99, EnergySwordItem.getEnergy(saber));
        assertEquals(health, front.getHealth());
        assertFalse(player.getCooldowns().isOnCooldown(saber.getItem()));
        assertEquals("Not enough energy: needs 100", player.actionBarMessages.get(player.actionBarMessages.size() - 1).getString());
        game.stop();
    }

    @Test
    void tooltipShowsEnergyBonusAndOnTheClientTheScale() {
        Game game = ModFixture.newGame();
        ItemStack saber = saber(105_501);
        List<String> client = saber.getTooltipLines(Item.TooltipContext.of(game.clientLevel), game.localPlayer, TooltipFlag.NORMAL)
                .stream().map(Component::getString).toList();
        // At 105,501 energy the bonus is 21, the same value getExtraDamage gives below. The last
        // line, the size scale, appears only on the client.
        assertEquals(List.of("Annihilation Lightsaber", "Grows stronger with the energy it stores", "Energy: 105501",
                "Bonus attack damage: +21.0 (base 0.0)", "Plasma damage: 48.0", "Right-click: plasma fan, costs 100 energy",
                "Charge it by crafting it with energy bars", "Size scale: x1.00"), client);
        List<Component> server = saber.getTooltipLines(Item.TooltipContext.of(game.level), game.player, TooltipFlag.NORMAL);
        // The server's tooltip is the same list without the client-only size scale line.
        assertEquals(client.size() - 1, server.size());
        game.stop();
    }

    @Test
    void bonusDamageGrowsInTwoStages() {
        // Stage one: 2 per 10,000 energy up to 20 at 100,000; then each level costs 5,500, 6,000, ...
        assertEquals(19, EnergySwordItem.getExtraDamage(99_999));
        assertEquals(20, EnergySwordItem.getExtraDamage(100_000));
        // 100,000 + 5,500 = 105,500, so 105,501 has passed the first stage-two step.
        assertEquals(21, EnergySwordItem.getExtraDamage(105_501));
        // The next step costs 6,000, so it ends at 111,500, and 111,501 reaches 22.
        assertEquals(22, EnergySwordItem.getExtraDamage(111_501));
        // Because each step costs more than the one before, even Integer.MAX_VALUE only reaches
        // 2940.
        assertEquals(2940, EnergySwordItem.getExtraDamage(Integer.MAX_VALUE));
        // The plasma's stage one ends at 10 for 50,000.
        assertEquals(10, EnergySwordItem.getOPlasmaExtraDamage(50_000));
        assertEquals(11, EnergySwordItem.getOPlasmaExtraDamage(55_501));
    }
}
