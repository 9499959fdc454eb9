package com.dalreno.annihilator_type_a.client.hud;

import com.dalreno.annihilator_type_a.client.ClientConfig;

import java.util.Locale;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.util.Mth;

/**
 * Shared drawing primitives so every HUD reads as one deliberate system: a
 * cyan accent for "the suit is working" and red for warnings. Corner brackets
 * and sweeps respect the single decoration kill-switch.
 */
public final class HudTheme {

    private HudTheme() {
    }

    public static final int ACCENT      = 0xFF6FE3FF; // active / status
    public static final int ACCENT_DIM  = 0x7048A9C4; // faint structure
    public static final int WARN        = 0xFFFF5A4D; // incoming strike
    public static final int TEXT        = 0xFFEAF6FF;
    public static final int TEXT_DIM    = 0xFF9FB6C4;

    public static final int PANEL_BG    = 0xC8060C14;
    public static final int PANEL_SHEEN = 0x22FFFFFF;
    public static final int TRACK       = 0xFF0E1820;
    public static final int HAIRLINE    = 0x50203040;

    public static boolean decorationsEnabled() {
        return ClientConfig.HUD_DECORATIONS.get();
    }

    /**
     * Glassy inset panel: translucent body, a soft sheen across the upper
     * half, a hairline accent edge, and optional corner brackets.
     */
    public static void panel(GuiGraphics g, int x, int y, int width, int height) {
        // The body covers the whole rectangle first, so the sheen and outline drawn after it sit
        // on top.
        g.fill(x, y, x + width, y + height, PANEL_BG);
        // The sheen is inset by one pixel so it never covers the outline, and it spans only the
        // upper half (y + height / 2). It fades to fully transparent white.
        g.fillGradient(x + 1, y + 1, x + width - 1, y + height / 2,
                PANEL_SHEEN, 0x00FFFFFF);
        outline(g, x, y, width, height, ACCENT_DIM);
        if (decorationsEnabled()) {
            cornerBrackets(g, x, y, width, height);
        }
    }

    public static void outline(GuiGraphics g, int x, int y, int width, int height,
            int color) {
        // A zero or negative size draws nothing rather than an inverted rectangle.
        if (width <= 0 || height <= 0) {
            return;
        }
        g.fill(x, y, x + width, y + 1, color);
        g.fill(x, y + height - 1, x + width, y + height, color);
        // The side edges skip the top and bottom rows so corner pixels are filled once. A
        // translucent color drawn twice would show brighter corners.
        g.fill(x, y + 1, x + 1, y + height - 1, color);
        g.fill(x + width - 1, y + 1, x + width, y + height - 1, color);
    }

    /**
     * Bit 0 of the corner index picks the right side and bit 1 the bottom. Each corner gets two
     * 5-pixel arms pointing inward along its edges.
     */
    private static void cornerBrackets(GuiGraphics g, int x, int y, int width, int height) {
        final int arm = 5;
        for (int corner = 0; corner < 4; corner++) {
            boolean right = (corner & 1) != 0;
            boolean bottom = (corner & 2) != 0;
            int cx = right ? x + width - 1 : x;
            int cy = bottom ? y + height - 1 : y;
            int dx = right ? -1 : 1;
            int dy = bottom ? -1 : 1;
            for (int i = 0; i < arm; i++) {
                g.fill(cx + dx * i, cy, cx + dx * i + 1, cy + 1, ACCENT);
                g.fill(cx, cy + dy * i, cx + 1, cy + dy * i + 1, ACCENT);
            }
        }
    }

    /**
     * A single soft scanline crossing a panel: a hint of "live system" motion.
     * {@code phase} is any increasing scalar (e.g. {@code time * speed}).
     */
    public static void sweep(GuiGraphics g, int x, int y, int width, int height, float phase) {
        if (!decorationsEnabled() || height <= 2 || width <= 2) {
            return;
        }
        // This takes the fractional part, which stays in [0, 1) for negative phases too: 2.3 gives
        // 0.3 and -0.25 gives 0.75.
        float cycle = phase - (float) Math.floor(phase);
        // The offset stays in [0, height - 3], so the 1-pixel line always lands inside the outline
        // rows.
        int offset = (int) (cycle * (height - 2));
        g.fill(x + 1, y + 1 + offset, x + width - 1, y + 2 + offset, 0x1EFFFFFF);
    }

    /** Gradient progress bar with a bright leading edge. */
    public static void bar(GuiGraphics g, int x, int y, int width, int height,
            float progress, int colorStart, int colorEnd, int trackColor) {
        if (width <= 0 || height <= 0) {
            return;
        }
        g.fill(x, y, x + width, y + height, trackColor);
        // For example, width 100 at progress 0.456 fills 46 pixels; progress outside [0, 1] is
        // clamped.
        int filled = Math.round(width * Mth.clamp(progress, 0f, 1f));
        if (filled > 0) {
            g.fillGradient(x, y, x + filled, y + height, colorStart, colorEnd);
            // Bright leading edge.
            g.fill(x + filled - 1, y, x + filled, y + height, 0xFFFFFFFF);
        }
        // The hairline is drawn one pixel outside the given rectangle, so callers need a 1-pixel
        // margin around the bar.
        outline(g, x - 1, y - 1, width + 2, height + 2, HAIRLINE);
    }

    /** Linear mix of two ARGB colors. */
    public static int lerpColor(int from, int to, float delta) {
        float t = Mth.clamp(delta, 0f, 1f);
        // The unsigned shift keeps alpha from carrying the sign bit. The cast truncates, so 0x00
        // to 0xFF at 0.5 gives 127.
        int a = (int) Mth.lerp(t, (from >>> 24) & 0xFF, (to >>> 24) & 0xFF);
        int r = (int) Mth.lerp(t, (from >> 16) & 0xFF, (to >> 16) & 0xFF);
        int gg = (int) Mth.lerp(t, (from >> 8) & 0xFF, (to >> 8) & 0xFF);
        int bb = (int) Mth.lerp(t, from & 0xFF, to & 0xFF);
        return (a << 24) | (r << 16) | (gg << 8) | bb;
    }

    public static String seconds(int ticks) {
        // This assumes 20 ticks per second; 30 ticks gives "1.5s", and negatives print "0.0s".
        // Locale.ROOT keeps '.' as the decimal separator.
        return String.format(Locale.ROOT, "%.1fs", Math.max(ticks, 0) / 20f);
    }
}
