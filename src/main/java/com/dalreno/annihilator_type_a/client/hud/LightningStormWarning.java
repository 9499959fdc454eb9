package com.dalreno.annihilator_type_a.client.hud;

import com.dalreno.annihilator_type_a.client.ClientConfig;
import com.dalreno.annihilator_type_a.registry.ATAEffects;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;

/**
 * "WARNING: LIGHTNING STORM CREATED" banner shown briefly when the local
 * player gains the Lightning Storm effect. It blinks during the first half and
 * then holds at a softer alpha until it ends. ClientConfig.LIGHTNING_WARNING
 * turns it off.
 */
public final class LightningStormWarning {

    private LightningStormWarning() {
    }

    private static final int WARNING_TICKS = 45; // ~2.25 s on screen

    private static final Component MESSAGE =
            Component.literal("WARNING: LIGHTNING STORM CREATED");

    private static final int RED = 0xFFFF3B30;
    private static final int RED_DIM = 0x55FF3B30;

    /**
     * Static state: one countdown is shared for the local player across ticks.
     */
    private static int ticksLeft;
    private static boolean wasActive;

    public static void tick(Minecraft minecraft) {
        Player player = minecraft.player;
        boolean active = player != null && player.hasEffect(ATAEffects.LIGHTNING_STORM);
        // Triggers only on the rising edge. Holding the effect never restarts the banner, but
        // losing and regaining it does; an effect already present on the first tick also triggers.
        if (active && !wasActive) {
            ticksLeft = WARNING_TICKS;
        }
        wasActive = active;
        // The decrement runs in the same tick the countdown is set, so the banner is visible for
        // 44 ticks (45 down to 1).
        if (ticksLeft > 0) {
            ticksLeft--;
        }
    }

    public static boolean isVisible() {
        // The countdown runs even while the option is off, so turning it back on mid-window shows
        // the remainder.
        return ticksLeft > 0 && ClientConfig.loaded()
                && ClientConfig.LIGHTNING_WARNING.get();
    }

    public static void render(GuiGraphics g, int screenWidth, int screenHeight) {
        if (!isVisible()) {
            return;
        }
        // Blinks during the first half, then holds at the softer alpha.
        boolean bright = ticksLeft > WARNING_TICKS / 2 && (ticksLeft / 4) % 2 == 0;
        int alpha = bright ? 0xFF : 0xCC;
        Minecraft minecraft = Minecraft.getInstance();
        int width = minecraft.font.width(MESSAGE);
        // The banner sits at one third of the screen height.
        int centerY = screenHeight / 3;

        // The backing band pads the text by 10 px each side and spans centerY - 8 to centerY + 12,
        // with 1-pixel red rules on its top and bottom rows.
        g.fill(screenWidth / 2 - width / 2 - 10, centerY - 8,
                screenWidth / 2 + width / 2 + 10, centerY + 12, RED_DIM);
        g.fill(screenWidth / 2 - width / 2 - 10, centerY - 8,
                screenWidth / 2 + width / 2 + 10, centerY - 7, RED);
        g.fill(screenWidth / 2 - width / 2 - 10, centerY + 11,
                screenWidth / 2 + width / 2 + 10, centerY + 12, RED);

        g.drawCenteredString(minecraft.font, MESSAGE, screenWidth / 2, centerY,
                (alpha << 24) | (RED & 0x00FFFFFF));
    }
}
