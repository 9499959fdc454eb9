// Stand-in for the host class by.dragonsurvivalteam.dragonsurvival.client.gui.screens.DragonAbilityScreen.
package by.dragonsurvivalteam.dragonsurvival.client.gui.screens;

import by.dragonsurvivalteam.dragonsurvival.registry.attachments.MagicData;
import by.dragonsurvivalteam.dragonsurvival.registry.dragon.ability.DragonAbilityInstance;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.network.chat.Component;
import net.minecraft.client.gui.screens.Screen;

/** DS's ability screen: lists the player's cast abilities. */
public class DragonAbilityScreen extends Screen {
    public final List<DragonAbilityInstance> shown = new ArrayList<>();

    public DragonAbilityScreen() {
        super(Component.translatable("ds.gui.dragon_ability_screen"));
    }

    @Override
    protected void init() {
        shown.clear();
        if (minecraft != null && minecraft.player != null) {
            shown.addAll(MagicData.getData(minecraft.player).getActiveAbilities());
        }
    }
}
