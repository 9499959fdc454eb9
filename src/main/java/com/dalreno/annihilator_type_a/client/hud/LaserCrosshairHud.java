/*
 * Draws a centre-screen laser reticle that fades in while the local player has the laser channel
 * effect. tick moves a static alpha toward 1 or 0, advances the spin angle faster while firing and
 * keeps pulse within one turn, then passes the firing flag to LaserTargetHud; reset zeroes the
 * same state. render sizes everything against a 720-pixel screen height and draws LaserTargetHud's
 * overlay first. It then layers brackets, dashed rings, lock arcs, beacons, a core dot and a tag,
 * each tinted by the current alpha.
 */
package com.dalreno.annihilator_type_a.client.hud;

import com.dalreno.annihilator_type_a.client.ClientConfig;
import com.dalreno.annihilator_type_a.registry.ATAEffects;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.player.Player;

/**
 * Targeting reticle shown while the laser channel effect is active. Four
 * L-shaped corner brackets ease inward to frame the beam lane, dashed rings
 * and rotating lock arcs spin around the centre, and the target overlay is
 * drawn beneath it.
 */
public final class LaserCrosshairHud {
    /**
     * Geometry is authored for this height; a 360-pixel-high screen gives scale 0.5.
     */
    private static final float REFERENCE_HEIGHT = 720F;
    private static final float TAU = (float) (Math.PI * 2D);

    /**
     * RGB only; withAlpha adds the fade-dependent alpha byte during render.
     */
    private static final int CYAN = 0x6FE3FF;
    private static final int CYAN_SOFT = 0x3FA9FF;
    private static final int WHITE = 0xFFFFFF;
    private static final int DIM = 0x2E6EFF;

    /**
     * Fade level from 0 to 1; spin grows without bound in radians, and pulse is kept near 0 to
     * TAU.
     */
    private static float alpha;
    private static double spin;
    private static float pulse;

    private LaserCrosshairHud() {
    }

    public static void reset() {
        alpha = 0F;
        spin = 0D;
        pulse = 0F;
        LaserTargetHud.reset();
    }

    public static void tick(final Minecraft minecraft) {
        final Player player = minecraft.player;
        final boolean firing = player != null && player.hasEffect(ATAEffects.LASER_CHANNEL);

        if (firing) {
            // Fades in over 5 ticks (0.22 * 5, capped at 1) and out over 9 ticks.
            alpha = Math.min(1F, alpha + 0.22F);
            spin += 0.18D;
        } else {
            alpha = Math.max(0F, alpha - 0.12F);
            // Spin keeps advancing while not firing, so the rings still turn during the fade-out.
            spin += 0.05D;
        }
        pulse += 0.14F;
        // Subtracting one turn keeps the Mth.sin argument small.
        if (pulse > TAU) {
            pulse -= TAU;
        }
        LaserTargetHud.tick(minecraft, firing);
    }

    public static void render(final GuiGraphics graphics, final int screenWidth, final int screenHeight) {
        // Near-zero alpha draws nothing; the fade-out clamps at exactly 0, so this check ends
        // drawing.
        if (alpha <= 0.02F || !ClientConfig.loaded() || !ClientConfig.HUD_ENABLED.get()) {
            return;
        }
        final Minecraft minecraft = Minecraft.getInstance();
        if (minecraft.options.hideGui) {
            return;
        }

        final float scale = screenHeight / REFERENCE_HEIGHT;
        final float a = alpha;
        final int cx = screenWidth / 2;
        final int cy = screenHeight / 2;

        // 0) target overlay, drawn beneath the reticle
        LaserTargetHud.render(graphics, screenWidth, screenHeight, a);

        // For example, a = 0.5 gives 128 and the softer cyan round(128 * 0.8) = 102.
        final int alphaByte = Math.round(255F * a);
        final int cyan = withAlpha(CYAN, alphaByte);
        final int cyanSoft = withAlpha(CYAN_SOFT, Math.round(alphaByte * 0.8F));
        final int white = withAlpha(WHITE, Math.round(alphaByte * 0.9F));
        final int dim = withAlpha(DIM, Math.round(alphaByte * 0.7F));

        // 1) corner brackets framing the firing channel — ease inward as
        // the reticle fades in so it visibly "snaps" on
        final float charge = 1F - a;
        final float arm = 9F * scale;
        // Brackets start 59 units out at zero alpha and settle at 43 at full alpha, times scale.
        final float reach = (43F + charge * 16F) * scale;
        final int stroke = Math.max(1, Math.round(1.8F * scale));
        for (int i = 0; i < 4; i++) {
            // The two low bits of i pick the quadrant: 0 is top-left, 1 top-right, 2 bottom-left,
            // 3 bottom-right.
            final int sx = (i & 1) == 0 ? -1 : 1;
            final int sy = (i & 2) == 0 ? -1 : 1;
            final int ox = cx + Math.round(sx * reach);
            final int oy = cy + Math.round(sy * reach);
            // The arm end lies back toward the centre, so each bracket's corner points outward.
            final int ax = ox - sx * Math.round(arm);
            final int ay = oy - sy * Math.round(arm);
            // shadow then bracket
            graphics.fill(Math.min(ox, ax) + 1, oy + 1, Math.max(ox, ax) + 1,
                    oy + stroke + 1, 0x55000000);
            graphics.fill(ox + 1, Math.min(oy, ay) + 1, ox + stroke + 1,
                    Math.max(oy, ay) + 1, 0x55000000);
            // min and max order the edges, since the arm points left or right depending on the
            // quadrant.
            graphics.fill(Math.min(ox, ax), oy, Math.max(ox, ax), oy + stroke, cyan);
            graphics.fill(ox, Math.min(oy, ay), ox + stroke, Math.max(oy, ay), cyan);
        }

        // 2) outer dashed lock ring (slow spin)
        final int outerR = Math.round((32F + Mth.sin(pulse) * 1.5F) * scale);
        drawDashedRing(graphics, cx, cy, outerR, 28, cyanSoft, spin, scale);

        // 3) inner dashed ring (counter-rotating)
        final int innerR = Math.round(21F * scale);
        // Runs opposite to the outer ring at 1.4 times its rate.
        drawDashedRing(graphics, cx, cy, innerR, 16, dim, -spin * 1.4D, scale);

        // 4) segmented lock arcs outside the rings
        drawLockArcs(graphics, cx, cy, Math.round(38F * scale), 4, 7, cyan, spin * 0.55D, scale);

        // 5) diagonal beacons
        for (int i = 0; i < 4; i++) {
            // Angles of 45, 135, 225 and 315 degrees place the beacons on the diagonals.
            final double beaconAngle = Math.PI / 2D * i + Math.PI / 4D;
            final int bx = cx + (int) Math.round(Math.cos(beaconAngle) * 27D * scale);
            final int by = cy + (int) Math.round(Math.sin(beaconAngle) * 27D * scale);
            final int size = Math.max(1, Math.round(2F * scale));
            graphics.fill(bx, by, bx + size, by + size, white);
        }

        // 6) core aim dot
        final int core = Math.max(1, Math.round(1.2F * scale));
        // A square 2 * core wide, at least 2 pixels, centred on the screen.
        graphics.fill(cx - core, cy - core, cx + core, cy + core, white);

        // 7) designator tag
        final String tag = "LASER";
        final int textWidth = minecraft.font.width(tag);
        // The tag sits 47 units below centre, outside the bracket reach at full alpha.
        final int tagY = cy + Math.round(47F * scale);
        graphics.drawString(minecraft.font, tag, cx - textWidth / 2, tagY,
                withAlpha(CYAN, Math.round(alphaByte * 0.85F)), true);
    }

    /** Marching dashed ring from solid pixels. */
    private static void drawDashedRing(
            final GuiGraphics graphics, final int cx, final int cy, final int radius,
            final int count, final int color, final double phase, final float scale
    ) {
        // Each dot's top-left corner sits on the ring point, so larger dots extend down and right.
        final int size = Math.max(1, Math.round(2F * scale));
        for (int i = 0; i < count; i++) {
            final double angle = phase + i * (Math.PI * 2D / count);
            final int px = cx + (int) Math.round(Math.cos(angle) * radius);
            final int py = cy + (int) Math.round(Math.sin(angle) * radius);
            graphics.fill(px, py, px + size, py + size, color);
        }
    }

    /**
     * Tight segmented arcs — short groups of tick dots spaced around the
     * ring, each group covering 62% of its share of the circle.
     */
    private static void drawLockArcs(
            final GuiGraphics graphics, final int cx, final int cy, final int radius,
            final int groups, final int perGroup, final int color,
            final double phase, final float scale
    ) {
        final int size = Math.max(1, Math.round(1.5F * scale));
        final double groupSpan = Math.PI * 2D / groups;
        // With 4 groups, dotStep is (PI / 2) * 0.62 / 7, about 0.139 rad, so the first to last of
        // the seven dots span six steps, about 0.83 rad.
        final double dotStep = groupSpan * 0.62D / perGroup;
        for (int g = 0; g < groups; g++) {
            final double origin = phase + groupSpan * g;
            for (int d = 0; d < perGroup; d++) {
                final double angle = origin + dotStep * d;
                final int px = cx + (int) Math.round(Math.cos(angle) * radius);
                final int py = cy + (int) Math.round(Math.sin(angle) * radius);
                graphics.fill(px, py, px + size, py + size, color);
            }
        }
    }

    private static int withAlpha(final int rgb, final int alpha) {
        // Clamps to 0 to 255 before shifting into the top byte, so out-of-range alphas cannot
        // spill into other bits.
        final int clamped = Mth.clamp(alpha, 0, 255);
        return (clamped << 24) | (rgb & 0x00FFFFFF);
    }
}
