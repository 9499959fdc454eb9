// Stand-in for the host class by.dragonsurvivalteam.dragonsurvival.client.gui.hud.MagicHUD.
package by.dragonsurvivalteam.dragonsurvival.client.gui.hud;

import by.dragonsurvivalteam.dragonsurvival.registry.attachments.MagicData;
import by.dragonsurvivalteam.dragonsurvival.registry.dragon.ability.DragonAbilityInstance;
import java.util.Objects;
import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;

/** DS's ability hotbar (slots 0 to 3, with the cast bar of the selected ability while casting), moved by the offsets. */
public class MagicHUD {
    public static int skillbarXOffset;
    public static int skillbarYOffset;

    public static void render(GuiGraphics graphics, DeltaTracker deltaTracker) {
        Player player = Minecraft.getInstance().player;
        if (player == null || !MagicData.getData(player).shouldRenderAbilities()) {
            return;
        }
        MagicData magic = MagicData.getData(player);
        int x = graphics.guiWidth() / 2 + 100 + skillbarXOffset;
        int y = graphics.guiHeight() - 22 + skillbarYOffset;
        for (int slot = 0; slot < 4; slot++) {
            DragonAbilityInstance instance = magic.fromSlot(slot);
            ResourceLocation icon = instance == null ? null : instance.getIcon();
            if (icon != null) {
                graphics.blit(icon, x + slot * 20, y, 0, 0, 16, 16, 16, 16);
            }
        }
        if (magic.isCasting()) {
            DragonAbilityInstance casting = Objects.requireNonNull(magic.fromSlot(magic.getSelectedAbilitySlot()));
            graphics.drawString(Minecraft.getInstance().font, casting.getName(), x, y - 12, 0xFFFFFF);
        }
    }
}
