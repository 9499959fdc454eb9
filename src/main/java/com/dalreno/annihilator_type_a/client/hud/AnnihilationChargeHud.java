package com.dalreno.annihilator_type_a.client.hud;

import com.dalreno.annihilator_type_a.client.ClientConfig;
import com.dalreno.annihilator_type_a.registry.ATAEffects;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.player.Player;

/**
 * The screen overlay while the Annihilation Moment charges, drawn entirely at the GUI layer.
 * Two phases:
 * <ul>
 *   <li><b>Charge</b> ({@code ANNIHILATION_CHARGE}): dark top/bottom bars widen, a red overlay
 *   pulses at the screen edges, scanlines scroll and a few glitch bands tear across the frame.</li>
 *   <li><b>Sustain</b> ({@code IGNORE_INVINCIBILITY}): a dark dim along the top and bottom edges at
 *   a fixed brightness, fading in and out with the effect.</li>
 * </ul>
 * Pixel sizes are authored against a 720-line reference and scaled by the window height.
 */
public final class AnnihilationChargeHud {

    /**
     * chargeTicks is capped here, so the charge overlays reach full strength after 40 ticks.
     */
    private static final int CAST_TICKS = 40;
    /** Reference vertical resolution the pixel sizes below were authored at. */
    private static final float REFERENCE_HEIGHT = 720F;
    private static final int WHITE = 0xFFFFFFFF;
    private static final int CYAN = 0xFF6FE3FF;
    private static final int RED = 0xFFFF4040;

    /**
     * This counts ticks under the charge effect. It resets to 0 on the first tick the effect is
     * absent, so a recast starts from zero.
     */
    private static int chargeTicks;
    /** 0 (off) → 1 (full); ramps up while sustain is active and fades out afterwards. */
    private static float shatter;

    private AnnihilationChargeHud() {
    }

    public static void tick(final Minecraft minecraft) {
        final Player player = minecraft.player;
        if (player != null && player.hasEffect(ATAEffects.ANNIHILATION_CHARGE)) {
            chargeTicks = Math.min(chargeTicks + 1, CAST_TICKS);
        } else {
            chargeTicks = 0;
        }

        // The sustain dim follows the invincibility-ignoring effect.
        final boolean active = player != null && player.hasEffect(ATAEffects.IGNORE_INVINCIBILITY);
        // Fade-in steps 0.16 and reaches 1 after 7 ticks (7 × 0.16 = 1.12, clamped). Fade-out
        // steps 0.09, so the dim drops below the 0.01 cutoff after about 11 ticks.
        shatter = Mth.clamp(shatter + (active ? 0.16F : -0.09F), 0F, 1F);
    }

    public static void render(final GuiGraphics graphics, final int screenWidth, final int screenHeight) {
        // Nothing is drawn until the charge effect has been seen for at least one tick.
        if (chargeTicks <= 0 || !ClientConfig.loaded() || !ClientConfig.HUD_ENABLED.get()) {
            return;
        }

        // Example: 10 ticks gives 10 / 40 = 0.25.
        final float progress = chargeTicks / (float) CAST_TICKS;
        final long tick = Minecraft.getInstance().level == null ? 0L : Minecraft.getInstance().level.getGameTime();

        // Order matters: the letterbox is drawn first, and the scanlines and red pulse blend over
        // it.
        drawLetterbox(graphics, screenWidth, screenHeight, progress);
        drawScanlines(graphics, screenWidth, screenHeight, progress, tick);
        drawRedPulse(graphics, screenWidth, screenHeight, progress, tick);
    }

    /**
     * The dark edge dim that holds during the damage window. Stacked bands along the top and bottom
     * edges whose alpha falls off toward the centre, so the dim is strongest at the screen border and
     * the middle stays clear. Constant brightness, fading in/out only with {@code shatter}.
     */
    public static void renderSustainDim(final GuiGraphics graphics, final int screenWidth, final int screenHeight) {
        if (shatter <= 0.01F || !ClientConfig.loaded() || !ClientConfig.HUD_ENABLED.get()) {
            return;
        }

        // Example: a 360-high screen gives scale 0.5 and step max(2, round(3)) = 3.
        final float scale = screenHeight / REFERENCE_HEIGHT;
        final int bands = 10;
        final int step = Math.max(2, Math.round(6F * scale));
        for (int band = 0; band < bands; band++) {
            // The outermost band is the most opaque; alpha falls off linearly inward.
            final float weight = 1F - band / (float) bands;
            // At full shatter, band 0 gets alpha 70 and band 9 (weight 0.1) gets 7.
            final int alpha = Math.round(70F * shatter * weight);
            if (alpha <= 1) {
                continue;
            }
            // Only the alpha bits are set, so the band is black.
            final int color = (alpha << 24);
            final int inset = band * step;
            // A single band is never taller than half the screen.
            final int bandHeight = Math.min(step, screenHeight / 2);
            graphics.fill(0, inset, screenWidth, Math.min(screenHeight, inset + bandHeight), color);
            graphics.fill(0, Math.max(0, screenHeight - inset - bandHeight), screenWidth, screenHeight - inset, color);
        }
    }

    private static void drawEdgeCircuits(final GuiGraphics graphics, final int width, final int height, final float progress, final long tick) {
        final float scale = height / REFERENCE_HEIGHT;
        final int stroke = Math.max(1, Math.round(2F * scale));
        final int segment = Math.max(8, Math.round(26F * scale));
        final int spacing = Math.max(24, Math.round(90F * scale));
        final int alpha = Math.round(40F + progress * 90F);
        final int color = (alpha << 24) | 0x6FE3FF;

        final int shift = (int) ((tick * (2L + (long) (progress * 4F))) % spacing);
        for (int edge = 0; edge < 2; edge++) {
            final int y = edge == 0 ? 0 : height - stroke;
            for (int x = -spacing + shift; x < width; x += spacing) {
                final int left = Math.max(0, x);
                final int right = Math.min(width, x + segment);
                if (right > left) {
                    graphics.fill(left, y, right, y + stroke, color);
                }
            }
        }
        for (int edge = 0; edge < 2; edge++) {
            final int x = edge == 0 ? 0 : width - stroke;
            for (int y = -spacing + shift; y < height; y += spacing) {
                final int top = Math.max(0, y);
                final int bottom = Math.min(height, y + segment);
                if (bottom > top) {
                    graphics.fill(x, top, x + stroke, bottom, color);
                }
            }
        }
    }

    private static void drawCornerBrackets(final GuiGraphics graphics, final int width, final int height, final float progress) {
        final float scale = height / REFERENCE_HEIGHT;
        // Brackets bite in from the corners as the charge builds — a tightening targeting lock.
        final int inset = Math.round((10F + progress * 26F) * scale);
        final int arm = Math.max(6, Math.round(34F * scale));
        final int stroke = Math.max(1, Math.round(2F * scale));
        final int alpha = Math.round(110F + progress * 120F);
        final int color = (alpha << 24) | 0x6FE3FF;

        for (int corner = 0; corner < 4; corner++) {
            final int signX = (corner & 1) == 0 ? 1 : -1;
            final int signY = (corner & 2) == 0 ? 1 : -1;
            final int x = signX > 0 ? inset : width - inset;
            final int y = signY > 0 ? inset : height - inset;
            graphics.fill(Math.min(x, x + signX * arm), y, Math.max(x, x + signX * arm), y + stroke, color);
            graphics.fill(x, Math.min(y, y + signY * arm), x + stroke, Math.max(y, y + signY * arm), color);
        }
    }

    private static void drawLetterbox(final GuiGraphics graphics, final int width, final int height, final float progress) {
        // At full progress each bar covers 16% of the height, e.g. 720 × 0.16 = 115 px.
        final int bar = Math.round(height * 0.16F * progress);
        if (bar <= 0) {
            return;
        }
        // Alpha reaches its full 200 at half progress and holds there.
        final int alpha = Math.round(200F * Math.min(1F, progress * 2F));
        final int color = alpha << 24;
        graphics.fill(0, 0, width, bar, color);
        graphics.fill(0, height - bar, width, height, color);
    }

    private static void drawScanlines(final GuiGraphics graphics, final int width, final int height, final float progress, final long tick) {
        final float scale = height / REFERENCE_HEIGHT;
        final int spacing = Math.max(6, Math.round(11F * scale));
        // The lines move down one pixel per tick and wrap every spacing ticks.
        final int offset = (int) (tick % spacing);
        final int alpha = Math.round(20F + progress * 40F);
        final int color = (alpha << 24) | 0xC8F0FF;

        for (int y = offset; y < height; y += spacing) {
            graphics.fill(0, y, width, y + 1, color);
        }

        // A couple of glitch bands that tear across the frame in pseudo-random rows — a "broken
        // signal" flicker. Positions step every couple of ticks so they read as flicker, not motion.
        final int bands = 2;
        for (int index = 0; index < bands; index++) {
            // Dividing by 2 holds each band's position for two ticks. The 37-step offset gives the
            // two bands different seeds.
            final long seed = (tick / 2L) + (index * 37L);
            // The unsigned shift clears the sign bit even when the product overflows, so the row
            // always falls in [0, height). Math.max(1, ...) keeps a zero height from dividing by
            // zero.
            final int y = (int) (((seed * 2654435761L) >>> 9) % Math.max(1, height));
            final int bandHeight = Math.max(2, Math.round(3F * scale));
            // The band's left edge always lies within the first third of the width.
            final int left = (int) (((seed * 40503L) >>> 7) % Math.max(1, width / 3));
            // The right edge is left + half the width + up to a third more, so it can pass the
            // screen edge; the fill below clips it to the width.
            final int right = left + width / 2 + (int) (seed % Math.max(1, width / 3));
            final int bandAlpha = Math.round(30F + progress * 70F);
            graphics.fill(left, y, Math.min(width, right), y + bandHeight, (bandAlpha << 24) | 0x6FE3FF);
        }
    }

    private static void drawRedPulse(final GuiGraphics graphics, final int width, final int height, final float progress, final long tick) {
        final float scale = height / REFERENCE_HEIGHT;
        // Nested red bands along all four edges whose strength grows with progress.
        final int layers = 6;
        final int thickness = Math.max(2, Math.round(6F * scale));
        // The pulse swings between 0.5 and 1.0 and speeds up as progress rises.
        final float pulse = 0.75F + 0.25F * (float) Math.sin(tick * (0.25 + progress * 0.55));
        for (int layer = 0; layer < layers; layer++) {
            // The outer layer dominates, deeper ones taper quickly.
            final float weight = 1F - layer / (float) layers;
            // Squaring the weight tapers fast: layer 0 keeps 1, layer 3 keeps 0.25. Layer 0 peaks
            // at alpha 90.
            final int alpha = Math.round(90F * progress * pulse * weight * weight);
            if (alpha <= 2) {
                continue;
            }
            final int color = (alpha << 24) | 0xFF4040;
            final int inset = layer * thickness;
            // Each strip is capped at half the width, so the left and right strips of one layer
            // never cross.
            final int span = Math.min(thickness, width / 2);
            // Left, right, top and bottom strips in that order, each moved inward by the layer
            // inset.
            graphics.fill(inset, 0, Math.min(width, inset + span), height, color);
            graphics.fill(Math.max(0, width - inset - span), 0, width - inset, height, color);
            graphics.fill(0, inset, width, Math.min(height, inset + span), color);
            graphics.fill(0, Math.max(0, height - inset - span), width, height - inset, color);
        }
    }

    private static void drawReticle(final GuiGraphics graphics, final int width, final int height, final float progress, final long tick) {
        final float scale = height / REFERENCE_HEIGHT;
        final int cx = width / 2;
        final int cy = height / 2;

        // Targeting brackets: start wide and tighten onto the centre as the charge builds.
        final int start = Math.round(64F * scale * (1F - progress * 0.55F));
        final int arm = Math.max(3, Math.round(10F * scale));
        final int stroke = Math.max(1, Math.round(2F * scale));
        final int bracketAlpha = Math.round(120F + progress * 135F);
        final int bracketColor = (bracketAlpha << 24) | 0x6FE3FF;
        for (int corner = 0; corner < 4; corner++) {
            final int signX = (corner & 1) == 0 ? -1 : 1;
            final int signY = (corner & 2) == 0 ? -1 : 1;
            final int x = cx + signX * start;
            final int y = cy + signY * start;
            // Horizontal arm
            graphics.fill(Math.min(x, x + signX * Math.min(arm, width / 2)), y, Math.max(x, x + signX * Math.min(arm, width / 2)), y + stroke, bracketColor);
            // Vertical arm
            graphics.fill(x, Math.min(y, y + signY * Math.min(arm, height / 2)), x + stroke, Math.max(y, y + signY * Math.min(arm, height / 2)), bracketColor);
        }

        // Charge-up ring: dots collapsing toward the centre and spinning faster as progress rises.
        final int segments = 28;
        final float ring = (74F - progress * 46F) * scale;
        final double spin = tick * (0.04 + progress * 0.10);
        final int dotAlpha = Math.round(100F + progress * 130F);
        final int dotColor = (dotAlpha << 24) | 0xFFFFFF;
        final int dotSize = Math.max(1, Math.round(2F * scale));
        for (int index = 0; index < segments; index++) {
            final double angle = (Math.PI * 2D * index) / segments + spin;
            final int dx = cx + (int) Math.round(Math.cos(angle) * ring);
            final int dy = cy + (int) Math.round(Math.sin(angle) * ring);
            graphics.fill(dx, dy, dx + dotSize, dy + dotSize, dotColor);
        }

    }
}
