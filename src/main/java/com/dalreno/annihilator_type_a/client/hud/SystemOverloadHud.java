/*
 * Shows a timed overload warning banner near the top centre of the screen. start sets both the
 * remaining ticks and the total, tick counts the remainder down once per call, and reset clears
 * both; render draws nothing unless both are above zero. The bar shrinks as ticks falls against
 * the fixed total.
 */
package com.dalreno.annihilator_type_a.client.hud;

import java.util.Locale;

import net.minecraft.Util;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.util.Mth;

public final class SystemOverloadHud {
    private static final int WIDTH = 226;
    private static final int HEIGHT = 30;
    private static final int RED = 0xFFFF3B30;
    private static final int AMBER = 0xFFFFB43C;
    private static final int DIM = 0xFF4A1010;

    private static int ticks;
    private static int total;

    private SystemOverloadHud() {
    }

    /**
     * Clamping to at least 1 keeps total nonzero for render's ratio, so a zero or negative
     * duration still shows the banner for one tick.
     */
    public static void start(int duration) {
        ticks = Math.max(1, duration);
        total = ticks;
    }

    public static void tick() {
        if (ticks > 0) {
            ticks--;
        }
    }

    public static void reset() {
        ticks = 0;
        total = 0;
    }

    public static void render(GuiGraphics guiGraphics) {
        if (ticks <= 0 || total <= 0) {
            return;
        }

        Minecraft minecraft = Minecraft.getInstance();
        int screenWidth = minecraft.getWindow().getGuiScaledWidth();
        int screenHeight = minecraft.getWindow().getGuiScaledHeight();
        int x = (screenWidth - WIDTH) / 2;
        int y = Math.max(8, screenHeight / 6);
        long now = Util.getMillis();
        // sin spans -1 to 1, so pulse runs from 0.24 to 1.0 and alpha from 194 to 240.
        float pulse = 0.62F + 0.38F * Mth.sin(now * 0.012F);
        int alpha = Math.round(180.0F + 60.0F * pulse);

        guiGraphics.fill(x, y, x + WIDTH, y + HEIGHT, 0xE00A0508);
        guiGraphics.fill(x, y, x + WIDTH, y + 2, withAlpha(RED, pulse));
        guiGraphics.fill(x, y + HEIGHT - 2, x + WIDTH, y + HEIGHT, DIM);
        guiGraphics.fill(x, y, x + 2, y + HEIGHT, withAlpha(RED, 0.8F));
        guiGraphics.fill(x + WIDTH - 2, y, x + WIDTH, y + HEIGHT, withAlpha(RED, 0.8F));

        // Hazard stripes along the bottom edge.
        for (int i = 0; i < WIDTH - 12; i += 12) {
            int sx = x + 6 + i;
            guiGraphics.fill(sx, y + HEIGHT - 5, sx + 6, y + HEIGHT - 3, withAlpha(AMBER, 0.55F));
        }

        Component title = Component.translatable("hud.annihilator_type_a.overload");
        guiGraphics.drawString(minecraft.font, title, x + 10, y + 6, withAlpha(0xFFFFE7A8, 1.0F), true);
        // Locale.ROOT keeps a dot as the decimal mark; 50 ticks shows 2.5s.
        String seconds = String.format(Locale.ROOT, "%.1fs", ticks / 20.0F);
        guiGraphics.drawString(minecraft.font, seconds, x + WIDTH - 10 - minecraft.font.width(seconds), y + 6, withAlpha(RED, pulse), true);

        Component detail = Component.translatable("hud.annihilator_type_a.overload.detail");
        guiGraphics.drawString(minecraft.font, detail, x + 10, y + 17, 0xFFFF9E3C, true);

        int barX = x + 10;
        int barY = y + HEIGHT - 11;
        int barWidth = WIDTH - 20;
        guiGraphics.fill(barX, barY, barX + barWidth, barY + 3, 0x801A0A0A);
        // With 206 px of track, half the time left fills 103 px.
        int filled = Math.round(barWidth * (ticks / (float) total));
        // The pulsing alpha is packed into the colour directly; a factor of 1 leaves it unchanged.
        guiGraphics.fill(barX, barY, barX + filled, barY + 3, withAlpha((alpha << 24) | 0xFF3B30, 1.0F));
        guiGraphics.fill(barX, barY, barX + Math.max(2, filled / 12), barY + 3, AMBER);
    }

    /**
     * Scales the colour's existing alpha by the factor clamped to 0..1 and keeps its RGB; RED at
     * 0.8 gives alpha round(255 * 0.8) = 204.
     */
    private static int withAlpha(int argb, float factor) {
        int alpha = Math.round(((argb >>> 24) & 0xFF) * Mth.clamp(factor, 0.0F, 1.0F));
        return (alpha << 24) | (argb & 0x00FFFFFF);
    }
}
