package com.dalreno.annihilator_type_a.client.hud;

import net.minecraft.client.gui.GuiGraphics;

/**
 * Shared holographic UI primitives.
 *
 * <p>Everything here is drawn from filled quads. All time-based animation
 * takes an externally-supplied millisecond timestamp so callers stay in
 * control of their own clock.
 */
public final class HoloTheme {
    private HoloTheme() {
    }

    /**
     * Fills a chamfered (clipped-corner) translucent panel with a soft top
     * gradient and an accent frame. The chamfer eats {@code chamfer} pixels
     * from each of the four corners, giving the sci-fi silhouette.
     */
    public static void panel(
            final GuiGraphics g,
            final int x,
            final int y,
            final int w,
            final int h,
            final int fillColor,
            final int accentColor,
            final int chamfer
    ) {
        // Filled row by row so each row can be inset, cutting the four corners.
        for (int row = 0; row < h; row++) {
            final int inset = insetFor(row, h, chamfer);
            g.fill(x + inset, y + row, x + w - inset, y + row + 1, fillColor);
        }
        // soft inner top-to-bottom fade for depth
        g.fillGradient(x + 2, y + 2, x + w - 2, y + h / 2, 0x18FFFFFF, 0x00FFFFFF);

        // chamfered frame
        g.fill(x + chamfer, y, x + w - chamfer, y + 1, accentColor);
        g.fill(x + chamfer, y + h - 1, x + w - chamfer, y + h, accentColor);
        g.fill(x, y + chamfer, x + 1, y + h - chamfer, accentColor);
        g.fill(x + w - 1, y + chamfer, x + w, y + h - chamfer, accentColor);
        // diagonal chamfer edges (stair-stepped)
        for (int step = 0; step < chamfer; step++) {
            // Edge alpha rises with the step. A chamfer of 8 runs from 150 to 206.
            final int c = withAlpha(accentColor, 150 + step * 8);
            // One pixel per step on each of the four diagonals, from the side edge toward the top
            // or bottom edge.
            g.fill(x + step, y + chamfer - step - 1, x + step + 1, y + chamfer - step, c);
            g.fill(x + w - step - 1, y + chamfer - step - 1, x + w - step, y + chamfer - step, c);
            g.fill(x + step, y + h - chamfer + step, x + step + 1, y + h - chamfer + step + 1, c);
            g.fill(x + w - step - 1, y + h - chamfer + step, x + w - step, y + h - chamfer + step + 1, c);
        }
    }

    /**
     * A faint HUD grid inside the panel.
     */
    public static void grid(
            final GuiGraphics g,
            final int x,
            final int y,
            final int w,
            final int h,
            final int color,
            final int stepX,
            final int stepY
    ) {
        // Starts one step in, so no grid line sits on the left or top border.
        for (int gx = x + stepX; gx < x + w; gx += stepX) {
            g.fill(gx, y + 2, gx + 1, y + h - 2, color);
        }
        for (int gy = y + stepY; gy < y + h; gy += stepY) {
            g.fill(x + 2, gy, x + w - 2, gy + 1, color);
        }
    }

    /**
     * A bright horizontal sweep line that travels down the panel on a loop.
     */
    public static void scanline(
            final GuiGraphics g,
            final int x,
            final int y,
            final int w,
            final int h,
            final long timeMs,
            final int color
    ) {
        // At least 1 so the modulo below never divides by zero on panels 4 pixels high or less.
        final int span = Math.max(1, h - 4);
        // Moves one pixel every 11 ms. With h = 104 the span is 100, so one pass takes 1.1
        // seconds.
        final int offset = (int) ((timeMs / 11) % span);
        g.fill(x + 2, y + 2 + offset, x + w - 2, y + 3 + offset, color);
    }

    /** Small angled corner brackets at the four corners. */
    public static void corners(
            final GuiGraphics g,
            final int x,
            final int y,
            final int w,
            final int h,
            final int color,
            final int arm
    ) {
        for (int i = 0; i < arm; i++) {
            // top-left
            g.fill(x, y + i, x + 1, y + i + 1, color);
            g.fill(x + i, y, x + i + 1, y + 1, color);
            // top-right
            g.fill(x + w - 1, y + i, x + w, y + i + 1, color);
            g.fill(x + w - i - 1, y, x + w - i, y + 1, color);
            // bottom-left
            g.fill(x, y + h - i - 1, x + 1, y + h - i, color);
            g.fill(x + i, y + h - 1, x + i + 1, y + h, color);
            // bottom-right
            g.fill(x + w - 1, y + h - i - 1, x + w, y + h - i, color);
            g.fill(x + w - i - 1, y + h - 1, x + w - i, y + h, color);
        }
    }

    /** Diagonal hazard stripes over a solid background. */
    public static void hazard(
            final GuiGraphics g,
            final int x,
            final int y,
            final int w,
            final int h,
            final int colorA,
            final int colorB
    ) {
        g.fill(x, y, x + w, y + h, colorA);
        // Starting at -h lets stripes that begin left of the box still cross its lower rows.
        // Pieces that would stick out either side are skipped. Row alpha 120 + row * 20 reaches
        // the 255 clamp from row 7.
        for (int sx = -h; sx < w; sx += 9) {
            for (int row = 0; row < h; row++) {
                final int left = x + sx + row;
                if (left < x || left + 4 > x + w) {
                    continue;
                }
                g.fill(left, y + row, left + 4, y + row + 1, withAlpha(colorB, 120 + row * 20));
            }
        }
    }

    /** Evenly spaced single-pixel dots around a circle, rotated by the given phase. */
    public static void dottedRing(
            final GuiGraphics g,
            final int cx,
            final int cy,
            final int radius,
            final int segments,
            final int color,
            final double rotationRad
    ) {
        for (int i = 0; i < segments; i++) {
            final double angle = rotationRad + (Math.PI * 2D / segments) * i;
            final int px = cx + (int) Math.round(Math.cos(angle) * radius);
            final int py = cy + (int) Math.round(Math.sin(angle) * radius);
            g.fill(px, py, px + 1, py + 1, color);
        }
    }

    /**
     * Tick-lined targeting ring. Each radial tick is filled as the bounding
     * box of its inner and outer end points.
     */
    public static void tickRing(
            final GuiGraphics g,
            final int cx,
            final int cy,
            final int innerRadius,
            final int outerRadius,
            final int ticks,
            final int color,
            final double rotationRad
    ) {
        for (int i = 0; i < ticks; i++) {
            // Ticks are evenly spaced, offset by the rotation phase.
            final double angle = rotationRad + (Math.PI * 2D / ticks) * i;
            final int x0 = cx + (int) Math.round(Math.cos(angle) * innerRadius);
            final int y0 = cy + (int) Math.round(Math.sin(angle) * innerRadius);
            final int x1 = cx + (int) Math.round(Math.cos(angle) * outerRadius);
            final int y1 = cy + (int) Math.round(Math.sin(angle) * outerRadius);
            final int left = Math.min(x0, x1);
            final int top = Math.min(y0, y1);
            final int right = Math.max(x0, x1);
            final int bottom = Math.max(y0, y1);
            // The +1 makes the box include both end points. A diagonal tick is drawn as a filled
            // rectangle, not a line.
            g.fill(left, top, right + 1, bottom + 1, color);
        }
    }

    /**
     * Replaces any existing alpha, clamped to 0..255. For example, withAlpha(CYAN, 110) gives
     * 0x6E6FE3FF.
     */
    public static int withAlpha(final int rgb, final int alpha) {
        final int a = Math.max(0, Math.min(255, alpha));
        return (a << 24) | (rgb & 0xFFFFFF);
    }

    /**
     * Inset per row for the chamfer. With chamfer 8 and h 104, rows 0 and 103 are inset 8, rows 7
     * and 96 are inset 1, and rows 8..95 are not inset. Assumes h is at least twice the chamfer.
     */
    private static int insetFor(final int row, final int h, final int chamfer) {
        if (row < chamfer) {
            return chamfer - row;
        }
        if (row >= h - chamfer) {
            return row - (h - chamfer) + 1;
        }
        return 0;
    }
}
