// Stand-in for the host class by.dragonsurvivalteam.dragonsurvival.common.handlers.magic.ManaHandler.
package by.dragonsurvivalteam.dragonsurvival.common.handlers.magic;

import by.dragonsurvivalteam.dragonsurvival.registry.attachments.MagicData;
import net.minecraft.world.entity.player.Player;

/** A dragon's mana: casting pays from it (never below zero); creative players pay nothing. */
public class ManaHandler {
    public static void consumeMana(Player player, float amount) {
        if (player == null || player.getAbilities().instabuild || amount <= 0) {
            return;
        }
        MagicData magic = MagicData.getData(player);
        magic.setCurrentMana(Math.max(0, magic.getCurrentMana() - amount));
    }
}
