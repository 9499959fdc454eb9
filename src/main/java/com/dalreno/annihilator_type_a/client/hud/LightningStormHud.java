/*
 * Draws the Lightning Storm overlay each frame from state read through LightningStormPanels, and
 * draws nothing unless the client config is loaded, LIGHTNING_HUD is on, and the storm is charging
 * or released. While charging, renderNumberFlow draws a scrolling column of hex text before the
 * panel, both cyan; once released, only the panel is drawn, in red with a full bar.
 */
package com.dalreno.annihilator_type_a.client.hud;

import com.dalreno.annihilator_type_a.client.ClientConfig;
import com.dalreno.annihilator_type_a.client.LightningStormPanels;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

/**
 * Suit-cast overlay for Lightning Storm: while the owner is charging it, a
 * scrolling column of hex readouts runs down the left side of the screen, and a panel
 * near the bottom shows the charge bar, full and red once the storm is released.
 * ClientConfig.LIGHTNING_HUD turns it off.
 */
public final class LightningStormHud {

    private LightningStormHud() {
    }

    private static final Component TITLE = Component.literal("LIGHTNING STORM");
    private static final Component CHARGING = Component.literal("CHARGING");
    private static final Component RELEASED = Component.literal("RELEASED");

    private static final int PANEL_WIDTH = 176;
    private static final int PANEL_HEIGHT = 34;
    private static final int BACKGROUND = 0xC00C1620;
    private static final int TRACK = 0x40FFFFFF;
    private static final int CYAN = 0xFF59D8FF;
    private static final int RED = 0xFFFF4040;

    /** Scrolling hex readouts on the left while the storm charges. */
    private static void renderNumberFlow(GuiGraphics guiGraphics, Minecraft minecraft, int screenHeight,
            int accent, float progress) {
        int lines = 14;
        // Centers the column of 14 rows spaced 10 px (half its height is 70), then lifts it 20 px;
        // at height 480 that gives 240 - 70 - 20 = 150.
        int baseY = screenHeight / 2 - lines * 5 - 20;
        long tick = minecraft.level == null ? 0L : minecraft.level.getGameTime();
        int percent = Math.round(progress * 100.0F);
        for (int line = 0; line < lines; line++) {
            // The seed steps once every 3 game ticks, and row n shows what row n + 1 showed last
            // step, so the text scrolls upward.
            long seed = tick / 3L + line;
            // Multiplicative hash for pseudo-random hex digits.
            int value = (int) (seed * 2654435761L >>> 11) & 0xFFFF;
            String text = String.format("%04X %02d%% %04X", value,
                    (percent + line * 7) % 100, value * 31 & 0xFFFF);
            // Alpha rises down the column, from 80 on the top row to 184 on row 13.
            int alpha = Math.min(255, 80 + line * 8);
            guiGraphics.drawString(minecraft.font, text, 8, baseY + line * 10,
                    (accent & 0xFFFFFF) | alpha << 24, false);
        }
    }

    public static void render(GuiGraphics guiGraphics, int screenWidth, int screenHeight) {
        // The loaded check comes first so the config value is read only after loading.
        if (!ClientConfig.loaded() || !ClientConfig.LIGHTNING_HUD.get()) {
            return;
        }
        boolean released = LightningStormPanels.isReleased();
        if (!released && !LightningStormPanels.isCharging()) {
            return;
        }

        float progress = LightningStormPanels.chargeProgress();
        int accent = released ? RED : CYAN;

        int x = (screenWidth - PANEL_WIDTH) / 2;
        int y = screenHeight - 58;

        Minecraft minecraft = Minecraft.getInstance();
        if (!released) {
            renderNumberFlow(guiGraphics, minecraft, screenHeight, accent, progress);
        }

        int barX = x + 7;
        // The bar is 6 px tall and starts 21 px below the panel top, leaving 7 px under it, with 7
        // px insets on each side.
        int barY = y + PANEL_HEIGHT - 13;
        int barWidth = PANEL_WIDTH - 14;
        // With the 162 px bar, 0.5 progress fills 81 px.
        int fill = Math.round(barWidth * (released ? 1.0F : progress));
        Component state = released ? RELEASED : CHARGING;
        guiGraphics.fill(x, y, x + PANEL_WIDTH, y + PANEL_HEIGHT, BACKGROUND);
        guiGraphics.drawString(minecraft.font, TITLE, x + 7, y + 6, accent, false);
        // Right-aligns the state label 7 px from the panel edge.
        guiGraphics.drawString(minecraft.font, state, x + PANEL_WIDTH - 7 - minecraft.font.width(state), y + 6, accent, false);
        guiGraphics.fill(barX, barY, barX + barWidth, barY + 6, TRACK);
        guiGraphics.fill(barX, barY, barX + fill, barY + 6, accent);
    }
}
