package com.dalreno.annihilator_type_a.client.hud;

import com.dalreno.annihilator_type_a.client.AnnihilationClientState;
import com.dalreno.annihilator_type_a.client.ClientConfig;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.util.Mth;

/**
 * An octagonal frame overlay: a chamfered outline with an outward echo contour, tick marks on the
 * straight sides and triangular markers on the top, right and bottom edges. The accent colour comes
 * from {@link ClientConfig#HUD_FRAME_COLOR}; inset, chamfer and alpha are configurable.
 * <p>
 * Strokes are filled rectangles rotated via pose transforms, so their width stays constant at any
 * angle and the lines meet the corner cuts.
 */
public final class HudFrame {

    private static final int CONTOUR_THICKNESS = 2;
    private static final int ECHO_THICKNESS = 1;
    private static final int TICK_THICKNESS = 1;
    private static final int MARKER_THICKNESS = 1;

    /** Outward offset of the echo contour. */
    private static final int ECHO_OFFSET = 10;
    /** Half-length of each perimeter tick mark, in pixels. */
    private static final int TICK_HALF = 5;
    /** Half-size of the triangular markers, in pixels. */
    private static final int MARKER_SIZE = 6;
    /** Positions along each straight edge where tick marks are drawn. */
    private static final float[] TICK_POSITIONS = {0.34F, 0.66F};

    private static final int MARKER_RGB = 0xFF4A2B;
    private static final int FALLBACK_ACCENT_RGB = 0x4FD8FF;
    private static final float ECHO_ALPHA_FACTOR = 0.4F;
    private static final float TICK_ALPHA_FACTOR = 0.8F;
    private static final float MARKER_ALPHA_FACTOR = 1.15F;

    private static String cachedColorSource = "";
    private static int cachedColorRgb = FALLBACK_ACCENT_RGB;

    private HudFrame() {
    }

    public static void render(final GuiGraphics graphics) {
        if (!ClientConfig.loaded()
            || !ClientConfig.HUD_ENABLED.get()
            || !ClientConfig.HUD_FRAME.get()
            || !AnnihilationClientState.isActive()) {
            return;
        }

        final Minecraft minecraft = Minecraft.getInstance();
        if (!AnnihilationClientState.isMechanicalDragon(minecraft.player)) {
            return;
        }

        final int screenWidth = minecraft.getWindow().getGuiScaledWidth();
        final int screenHeight = minecraft.getWindow().getGuiScaledHeight();
        // Below 64 scaled pixels on either axis the frame is skipped.
        if (screenWidth < 64 || screenHeight < 64) {
            return;
        }

        // Inset of each edge as a fraction of that screen dimension.
        final int left = (int) (screenWidth * Mth.clamp(ClientConfig.HUD_FRAME_INSET_X.get().floatValue(), 0F, 0.45F));
        final int top = (int) (screenHeight * Mth.clamp(ClientConfig.HUD_FRAME_INSET_Y.get().floatValue(), 0F, 0.45F));
        final int right = screenWidth - left - 1;
        final int bottom = screenHeight - top - 1;

        final float chamferRatio = Mth.clamp(ClientConfig.HUD_FRAME_CHAMFER.get().floatValue(), 0F, 0.60F);
        // Two bevels must leave a straight run on every side. Example: a 400-high screen with
        // ratio 0.1 wants 40, but the cap is half the inner width or height minus 1.
        final int chamfer = Math.min((int) (screenHeight * chamferRatio), Math.min((right - left) / 2 - 1, (bottom - top) / 2 - 1));

        // With a chamfer below 1 the octagon would collapse onto its bounding box, so nothing is
        // drawn.
        if (chamfer < 1) {
            return;
        }

        // Octagon outline, clockwise from the top-left bevel: indices 0/1 top, 2/3 right,
        // 4/5 bottom, 6/7 left.
        final int[][] ring = {
            {left + chamfer, top}, {right - chamfer, top},
            {right, top + chamfer}, {right, bottom - chamfer},
            {right - chamfer, bottom}, {left + chamfer, bottom},
            {left, bottom - chamfer}, {left, top + chamfer}
        };

        final int accent = accentRgb();
        // Example: a configured alpha of 0.5 gives (int) 127.5 = 127.
        final int alpha = (int) (Mth.clamp(ClientConfig.HUD_FRAME_ALPHA.get().floatValue(), 0F, 1F) * 255.0F);
        final int lineColor = argb(alpha, accent);
        final int echoColor = argb((int) (alpha * ECHO_ALPHA_FACTOR), accent);
        final int tickColor = argb((int) (alpha * TICK_ALPHA_FACTOR), accent);
        // Markers are 1.15 times brighter than the line, capped at 255.
        final int markerColor = argb((int) Math.min(255.0F, (float) alpha * MARKER_ALPHA_FACTOR), MARKER_RGB);

        final int hudCenterX = (left + right) / 2;
        final int hudCenterY = (top + bottom) / 2;

        // 1. Echo contour, pushed outward along the radius.
        final int[][] echo = new int[ring.length][];
        for (int index = 0; index < ring.length; index++) {
            echo[index] = pushedOutward(ring[index], hudCenterX, hudCenterY, ECHO_OFFSET);
        }
        strokePolygon(graphics, echo, ECHO_THICKNESS, echoColor);

        // 2. Main contour.
        strokePolygon(graphics, ring, CONTOUR_THICKNESS, lineColor);

        // 3. Fine tick marks along each straight edge; the chamfer cuts are skipped.
        for (int index = 0; index < ring.length; index++) {
            final int[] from = ring[index];
            final int[] to = ring[(index + 1) % ring.length];
            // An edge where both coordinates change is a diagonal chamfer cut.
            if (from[0] != to[0] && from[1] != to[1]) {
                continue;
            }

            // Unit normal of this edge.
            double normalX = -(to[1] - from[1]);
            double normalY = to[0] - from[0];
            final double normalLength = Math.hypot(normalX, normalY);
            if (normalLength < 0.0001) {
                continue;
            }
            normalX /= normalLength;
            normalY /= normalLength;

            for (final float factor : TICK_POSITIONS) {
                final int px = Math.round(from[0] + (to[0] - from[0]) * factor);
                final int py = Math.round(from[1] + (to[1] - from[1]) * factor);
                // Each tick is centred on the edge and spans 2 × TICK_HALF = 10 px across it.
                drawLine(graphics, px - (int) Math.round(normalX * TICK_HALF), py - (int) Math.round(normalY * TICK_HALF),
                    px + (int) Math.round(normalX * TICK_HALF), py + (int) Math.round(normalY * TICK_HALF), TICK_THICKNESS, tickColor);
            }
        }

        // 4. Triangular markers.
        drawMarker(graphics, ring, 0, 0.42F, markerColor); // top edge
        // Edge 4 runs right to left, so 0.58 measured from its start lands left of centre.
        drawMarker(graphics, ring, 4, 0.58F, markerColor); // bottom edge (slight offset to de-centre)
        drawMarker(graphics, ring, 2, 0.50F, markerColor); // right edge
    }

    private static void strokePolygon(final GuiGraphics graphics, final int[][] ring, final int thickness, final int color) {
        for (int index = 0; index < ring.length; index++) {
            final int[] start = ring[index];
            final int[] end = ring[(index + 1) % ring.length];
            drawLine(graphics, start[0], start[1], end[0], end[1], thickness, color);
        }
    }

    /** Hollow triangle, apex up, centred at the given fraction along the given edge. */
    private static void drawMarker(final GuiGraphics graphics, final int[][] ring, final int edge, final float factor, final int color) {
        final int[] from = ring[edge];
        final int[] to = ring[(edge + 1) % ring.length];
        final int cx = Math.round(from[0] + (to[0] - from[0]) * factor);
        final int cy = Math.round(from[1] + (to[1] - from[1]) * factor);

        // Apex at the top, base at cy + MARKER_SIZE: a 12 px wide, 12 px tall outline.
        drawLine(graphics, cx, cy - MARKER_SIZE, cx - MARKER_SIZE, cy + MARKER_SIZE, MARKER_THICKNESS, color);
        drawLine(graphics, cx - MARKER_SIZE, cy + MARKER_SIZE, cx + MARKER_SIZE, cy + MARKER_SIZE, MARKER_THICKNESS, color);
        drawLine(graphics, cx + MARKER_SIZE, cy + MARKER_SIZE, cx, cy - MARKER_SIZE, MARKER_THICKNESS, color);
    }

    /**
     * Draws a solid line of the given width between two points by rotating a filled rectangle about
     * the start point via the pose stack. This keeps the stroke width constant at any angle.
     */
    private static void drawLine(final GuiGraphics graphics, final int x1, final int y1, final int x2, final int y2, final int thickness, final int color) {
        final int dx = x2 - x1;
        final int dy = y2 - y1;
        if (dx == 0 && dy == 0) {
            return;
        }

        final float length = Mth.sqrt((float) (dx * dx + dy * dy));
        final float angle = (float) Math.toDegrees(Math.atan2(dy, dx));
        // Thickness 1 gives half 0 and a strip on one side of the path. Thickness 2 gives half 1,
        // a strip from -1 to 1.
        final int half = thickness / 2;

        final PoseStack pose = graphics.pose();
        // The push and pop pair keeps this line's transform out of later draws.
        pose.pushPose();
        // Translating before rotating makes the rectangle pivot about the start point, not the
        // origin.
        pose.translate(x1, y1, 0F);
        pose.mulPose(Axis.ZP.rotationDegrees(angle));
        // The length is rounded, e.g. a 3-by-4 step draws 5 px.
        graphics.fill(0, -half, Math.round(length), -half + thickness, color);
        pose.popPose();
    }

    /** Point displaced away from the centre along the point's radius (used for the echo contour). */
    private static int[] pushedOutward(final int[] point, final int centreX, final int centreY, final int offset) {
        final double dx = point[0] - centreX;
        final double dy = point[1] - centreY;
        final double length = Math.hypot(dx, dy);
        // A point at the centre has no outward direction, so it is returned unmoved.
        if (length < 0.0001) {
            return new int[] {point[0], point[1]};
        }
        return new int[] {(int) Math.round(point[0] + dx / length * offset), (int) Math.round(point[1] + dy / length * offset)};
    }

    private static int argb(final int alpha, final int rgb) {
        // Clamping before the shift keeps an out-of-range alpha from spilling into other bits.
        return (Mth.clamp(alpha, 0, 255) << 24) | (rgb & 0xFFFFFF);
    }

    private static int accentRgb() {
        final String hex = ClientConfig.HUD_FRAME_COLOR.get();
        // The string is parsed only when the configured value changes, not every frame.
        if (!hex.equals(cachedColorSource)) {
            cachedColorSource = hex;
            cachedColorRgb = parseHex(hex);
        }
        return cachedColorRgb;
    }

    private static int parseHex(final String hex) {
        try {
            final String digits = hex.startsWith("#") ? hex.substring(1) : hex;
            // A leading "#" is optional. The 24-bit mask drops any alpha digits of an 8-digit
            // value, and unparsable text falls back to the default accent.
            return Integer.parseUnsignedInt(digits.trim(), 16) & 0xFFFFFF;
        } catch (final RuntimeException exception) {
            return FALLBACK_ACCENT_RGB;
        }
    }
}
