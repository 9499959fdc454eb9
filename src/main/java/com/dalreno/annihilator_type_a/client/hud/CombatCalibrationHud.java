/*
 * Tracks how long the local player has held the combat calibration charge effect and draws an
 * animated panel near the bottom of the screen from that count. tick advances two static counters,
 * chargeTicks and completeTicks, and render reads them back, so the panel only changes between
 * tick calls. render turns the counters into a progress value from 0 to 1 and places the panel.
 * drawVergeHud then layers HoloTheme primitives with the scanner ring, waveform, data columns and
 * segmented bar, all driven by that one progress value and a millisecond clock. Once a charge ends
 * at full, a short "locked" display with a fading bloom holds for a few ticks.
 */
package com.dalreno.annihilator_type_a.client.hud;

import com.dalreno.annihilator_type_a.client.ClientConfig;
import com.dalreno.annihilator_type_a.registry.ATAEffects;

import net.minecraft.Util;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;

/**
 * Combat calibration HUD.
 *
 * <p>Holographic scanner stack:
 * <ul>
 *   <li>Translucent panel with scanline sweep and corner brackets</li>
 *   <li>Rotating tick ring around a core reticle</li>
 *   <li>Animated oscilloscope waveform that settles as progress rises</li>
 *   <li>Mini data columns and a segmented progress lock bar</li>
 *   <li>Status text states the calibration intent</li>
 * </ul>
 */
public final class CombatCalibrationHud {
    /**
     * Number of charging ticks for full progress; chargeTicks is capped here, and the completion
     * hold only starts if this count was reached.
     */
    private static final int CAST_TICKS = 40;
    /**
     * Length of the lock display after a full charge ends; it is also the divisor for the bloom
     * fade.
     */
    private static final int COMPLETE_HOLD_TICKS = 12;
    /**
     * Unscaled panel height; render uses it to keep the panel 64 pixels above the bottom edge.
     */
    private static final int PANEL_HEIGHT = 104;

    /**
     * ARGB colours with opaque alpha; TRACK uses half alpha (0x80) for the unfilled backgrounds of
     * the bars.
     */
    private static final int ORANGE = 0xFFFF9E3C;
    private static final int AMBER = 0xFFFFD27A;
    private static final int CYAN = 0xFF6FE3FF;
    private static final int MUTED_CYAN = 0xFF3D7F98;
    private static final int TEXT = 0xFFEAF6FF;
    private static final int TRACK = 0x80111A24;

    /**
     * Ranges from 0 to CAST_TICKS and resets to 0 on any tick without the effect.
     */
    private static int chargeTicks;
    /**
     * Counts down after a completed charge; while it is positive, progress is forced to 1.
     */
    private static int completeTicks;
    /**
     * Charging state from the previous tick, used to detect the tick on which the effect ends.
     */
    private static boolean wasCharging;

    private CombatCalibrationHud() {
    }

    public static void tick(final Minecraft minecraft) {
        final Player player = minecraft.player;
        // With no player this is false, so the state winds down like an ended charge.
        final boolean charging = player != null && player.hasEffect(ATAEffects.COMBAT_CALIBRATION_CHARGE);

        if (charging) {
            // For example, the 41st charging tick still leaves chargeTicks at 40.
            chargeTicks = Math.min(chargeTicks + 1, CAST_TICKS);
            // Recharging cancels any lock display still running.
            completeTicks = 0;
        } else {
            // Only a charge that reached 40 ticks and ended on this tick starts the hold; an
            // interrupted charge, say at 30 ticks, just drops to 0.
            if (wasCharging && chargeTicks >= CAST_TICKS) {
                completeTicks = COMPLETE_HOLD_TICKS;
            }
            chargeTicks = 0;
            // This runs on the same tick the hold is set, so completeTicks shows 11 down to 1,
            // which is 11 ticks of lock display.
            if (completeTicks > 0) {
                completeTicks--;
            }
        }
        wasCharging = charging;
    }

    public static void render(final GuiGraphics graphics, final int screenWidth, final int screenHeight) {
        // This cheap state check comes first, so the config is not read when there is nothing to
        // draw.
        if (chargeTicks <= 0 && completeTicks <= 0) {
            return;
        }
        if (!ClientConfig.loaded() || !ClientConfig.HUD_ENABLED.get()) {
            return;
        }

        final Minecraft minecraft = Minecraft.getInstance();
        // For example, chargeTicks 20 gives 20 / 40 = 0.5; during the hold, progress is a full 1.
        final float progress = completeTicks > 0 ? 1F : chargeTicks / (float) CAST_TICKS;

        // Fixed 1.0 scale keeps the panel at native size. Clamp to fit narrow screens.
        final float scale = 1.0F;
        // The panel keeps a 12-pixel margin on each side and never grows past 560; for example, a
        // 427-pixel-wide screen gives 403.
        final int virtualWidth = Math.min(560, (int) ((screenWidth - 24) / scale));
        final int panelWidth = Math.round(virtualWidth * scale);
        final int panelHeight = Math.round(PANEL_HEIGHT * scale);
        // Integer division centres the panel horizontally.
        final int panelX = (screenWidth - panelWidth) / 2;
        // For example, screenHeight 240 gives 240 - 104 - 64 = 72; very short screens still keep
        // it 12 pixels below the top.
        final int panelY = Math.max(12, screenHeight - panelHeight - 64);

        // Pushing the pose keeps the translate and scale from leaking into later HUD drawing;
        // popPose below restores it.
        graphics.pose().pushPose();
        graphics.pose().translate(panelX, panelY, 0);
        graphics.pose().scale(scale, scale, 1F);

        // Draws at 0,0 because the pose already carries the panel offset.
        drawVergeHud(minecraft, graphics, 0, 0, virtualWidth, progress, Util.getMillis());

        graphics.pose().popPose();
    }

    private static void drawVergeHud(
            final Minecraft minecraft,
            final GuiGraphics g,
            final int x,
            final int y,
            final int w,
            final float progress,
            final long time
    ) {
        final int h = PANEL_HEIGHT;
        // The accent turns amber above 0.86, which is from chargeTicks 35 (0.875) on; at 34 the
        // value is 0.85.
        final int timingAccent = completeTicks > 0 ? AMBER : (progress > 0.86F ? AMBER : ORANGE);

        // --- panel base + chrome
        HoloTheme.panel(g, x, y, w, h, 0xD4080E1A, timingAccent, 8);
        HoloTheme.grid(g, x, y, w, h, 0x1648A9C4, 20, 14);
        HoloTheme.scanline(g, x, y, w, h, time, 0x22FFFFFF);
        HoloTheme.corners(g, x, y, w, h, CYAN, 6);

        // --- bottom energy rail
        for (int sx = x + 14; sx < x + w - 14; sx += 8) {
            // One-pixel ticks every 8 pixels along the bottom edge, inset 14 pixels from each
            // side.
            g.fill(sx, y + h - 2, sx + 1, y + h, HoloTheme.withAlpha(CYAN, 110));
        }

        // --- title (centered, tech-flanked)
        final Component title = Component.translatable("dragon_ability.dragonsurvival.combat_calibration");
        final int titleWidth = minecraft.font.width(title);
        // Centres the title; the small 3x3 square is drawn 10 pixels to its left.
        final int titleX = x + (w - titleWidth) / 2;
        g.fill(titleX - 10, y + 11, titleX - 7, y + 14, timingAccent);
        g.drawString(minecraft.font, title, titleX, y + 7, timingAccent, true);

        // --- corner telemetry (left phase, right sync)
        g.drawString(minecraft.font, "PHASE 02", x + 12, y + 8, MUTED_CYAN, true);
        // For example, progress 0.5 reads "SYNC 50%"; the label is right-aligned by subtracting
        // its measured width.
        final String syncLabel = "SYNC " + Math.round(progress * 100F) + "%";
        g.drawString(minecraft.font, syncLabel, x + w - 12 - minecraft.font.width(syncLabel), y + 8,
                progress >= 1F ? AMBER : CYAN, true);

        // --- faint divider under header
        g.fill(x + 12, y + 21, x + w - 12, y + 22, 0x2848A9C4);

        // --- animated scanner ring as the centerpiece
        final int coreX = x + 50;
        // The ring's outer radius is 23, so a centre 50 pixels in keeps it inside the panel.
        final int coreY = y + 56;
        drawScannerRing(g, coreX, coreY, progress, time);

        // --- oscilloscope strip
        final int scopeLeft = x + 84;
        // Leaves room for the data columns that start at w - 102; on panels 194 pixels wide or
        // less, scopeRight is not past scopeLeft and drawWaveform draws nothing.
        final int scopeRight = x + w - 110;
        drawWaveform(g, scopeLeft, scopeRight, y + 56, 14, progress, time);

        // --- mini data bars (frequency / power / lock)
        final int dataX = x + w - 102;
        // Three 18-wide columns at a 32-pixel pitch end 20 pixels from the right edge.
        final int dataY = y + 30;
        drawDataBars(g, minecraft, dataX, dataY, progress, time);

        // --- segmented progress lock bar
        final int barX = x + 14;
        // The bar sits 22 pixels above the bottom, above the status line at h - 10.
        final int barY = y + h - 22;
        final int barW = w - 28;
        drawProgressBar(g, barX, barY, barW, progress);

        // --- status line
        final String statusLine;
        final int statusColor;
        // The completion state takes priority, so the lock text also shows during the hold, when
        // progress is 1.
        if (completeTicks > 0) {
            statusLine = "CALIBRATION LOCKED";
            statusColor = AMBER;
        } else if (progress > 0.86F) {
            statusLine = "STABILIZING COMBAT RHYTHM";
            statusColor = AMBER;
        } else {
            statusLine = "CALIBRATING COMBAT PARAMETERS";
            statusColor = MUTED_CYAN;
        }
        final int statusWidth = minecraft.font.width(statusLine);
        g.drawString(minecraft.font, statusLine, x + (w - statusWidth) / 2, y + h - 10, statusColor, true);

        // --- completion bloom
        if (completeTicks > 0) {
            // The bloom fades with the hold; for example, completeTicks 11 gives round(70 * 11 /
            // 12) = 64, and 1 gives 6.
            final int bloomAlpha = Math.round(70F * completeTicks / (float) COMPLETE_HOLD_TICKS);
            g.fill(x, y, x + w, y + h, HoloTheme.withAlpha(AMBER, bloomAlpha));
            final String ready = "CALIBRATION LOCKED";
            final int readyWidth = minecraft.font.width(ready);
            // This label is drawn 4 pixels below the panel, outside its frame.
            g.drawString(minecraft.font, ready, x + (w - readyWidth) / 2, y + h + 4, AMBER, true);
        }
    }

    /**
     * Rotating targeting core: dotted ring, counter-rotating tick ring,
     * inner dotted ring, sweep line, crosshair and a core dot.
     */
    private static void drawScannerRing(
            final GuiGraphics g,
            final int cx,
            final int cy,
            final float progress,
            final long time
    ) {
        // The rotation rate grows with progress, from 0.001 rad per millisecond at 0 to 0.0026 at
        // full.
        final double spin = time * (0.001 + progress * 0.0016);

        // outer dotted ring
        HoloTheme.dottedRing(g, cx, cy, 23, 20, HoloTheme.withAlpha(CYAN, 100), spin);
        // mid tick ring (counter-rotation)
        HoloTheme.tickRing(g, cx, cy, 16, 21, 16, HoloTheme.withAlpha(CYAN, 190), -spin * 0.7);
        // inner dotted ring (accent)
        HoloTheme.dottedRing(g, cx, cy, 8, 10, HoloTheme.withAlpha(ORANGE, 200), -spin * 1.6);

        // rotating sweep line, fading outward
        for (int r = 0; r <= 23; r++) {
            // The angle is the same for every radius, so the dots form a straight spoke turning at
            // twice the outer ring's rate; its alpha falls from 170 at the centre to 78 at r = 23.
            final double ang = spin * 2D;
            final int px = cx + (int) Math.round(Math.cos(ang) * r);
            final int py = cy + (int) Math.round(Math.sin(ang) * r);
            g.fill(px, py, px + 1, py + 1, HoloTheme.withAlpha(CYAN, 170 - r * 4));
        }

        // crosshair
        g.fill(cx - 7, cy, cx + 7, cy + 1, HoloTheme.withAlpha(CYAN, 160));
        // Both crosshair lines run 14 pixels across the centre.
        g.fill(cx, cy - 7, cx + 1, cy + 7, HoloTheme.withAlpha(CYAN, 160));
        // core
        g.fill(cx - 1, cy - 1, cx + 2, cy + 2, AMBER);
    }

    /**
     * Oscilloscope: a waveform plotted across the strip whose amplitude
     * settles as calibration progress rises.
     */
    private static void drawWaveform(
            final GuiGraphics g,
            final int left,
            final int right,
            final int baseline,
            final int amplitude,
            final float progress,
            final long time
    ) {
        // Guards narrow panels, where the strip has no width and u below would divide by a
        // non-positive span.
        if (right <= left) {
            return;
        }
        // baseline grid
        for (int gx = left; gx < right; gx += 20) {
            // Faint vertical guides every 20 pixels, spanning the full amplitude band.
            g.fill(gx, baseline - amplitude, gx + 1, baseline + amplitude, 0x143D7F98);
        }
        g.fill(left, baseline, right, baseline + 1, 0x503D7F98);

        final double t = time / 1000D;
        // Amplitude scale: 1 at progress 0, falling to 0.12 at full, so the trace flattens toward
        // the baseline.
        final double calm = 1D - progress * 0.88D; // settles into a clean lock line
        for (int px = left; px < right; px += 2) {
            final double u = (px - left) / (double) (right - left);
            // u runs from 0 to 1 across the strip; the envelope is 0.35 at the ends and 1 in the
            // middle.
            final double envelope = 0.35D + 0.65D * Math.sin(Math.PI * u);
            // The second term alone is damped by progress, down to 0.45 of its weight at full, and
            // the weights 0.65 and 0.35 keep |wave| at 1 or below.
            final double wave =
                    Math.sin(u * 16D + t * (3.2D + progress * 6D)) * 0.65D
                            + Math.sin(u * 29D - t * (4.6D + progress * 4D)) * 0.35D
                            * (1D - progress * 0.55D);
            // At progress 0, the middle of the strip can swing up to 14 pixels from the baseline.
            final int y = baseline + (int) Math.round(wave * calm * amplitude * envelope);
            // Clips the final 2-pixel segment to the strip's right edge.
            final int segW = Math.min(right, px + 2);
            g.fill(px, y, segW, y + 1, ORANGE);
            // soft glow around the trace every few pixels
            if (px % 6 == 0) {
                g.fill(px, y - 1, segW, y, 0x44FF9E3C);
                g.fill(px, y + 1, segW, y + 2, 0x22FF9E3C);
                g.fill(px, y + 2, segW, y + 3, 0x226FE3FF);
            }
        }
        // cursor sweeping with progress
        final int cursorX = left + Math.round((right - left) * progress);
        g.fill(cursorX, baseline - amplitude, cursorX + 1, baseline + amplitude, 0x99FFD27A);
        g.fill(cursorX - 1, baseline - 1, cursorX + 3, baseline + 2, AMBER);
    }

    /** Three little telemetry columns: FRQ / PWR / LCK. */
    private static void drawDataBars(
            final GuiGraphics g,
            final Minecraft minecraft,
            final int startX,
            final int startY,
            final float progress,
            final long time
    ) {
        final String[] labels = new String[]{"FRQ", "PWR", "LCK"};
        // FRQ rises from 0.45 to 0.90 and PWR from 0.58 to 0.88, while LCK equals progress.
        final float[] levels = new float[]{
                0.45F + 0.45F * progress,
                0.58F + 0.30F * progress,
                progress
        };
        for (int i = 0; i < 3; i++) {
            final int colX = startX + i * 32;
            final int colY = startY + 10;
            final int colW = 18;
            final int colH = 28;
            g.drawString(minecraft.font, labels[i], colX, startY, MUTED_CYAN, true);
            g.fill(colX, colY, colX + colW, colY + colH, TRACK);
            // Fill height in pixels out of 28; for example, LCK at 0.5 gives 14, drawn up from the
            // column's bottom.
            final int fill = Math.round(colH * Math.min(1F, levels[i]));
            final int color = i == 2 ? CYAN : ORANGE;
            g.fill(colX, colY + colH - fill, colX + colW, colY + colH, color);
            g.fill(colX, colY + colH - fill, colX + colW, colY + colH - fill + 1, AMBER);
            for (int k = 1; k < 4; k++) {
                // Divider lines at a quarter, half and three quarters of the column height: 7, 14
                // and 21.
                final int ty = colY + colH * k / 4;
                g.fill(colX, ty, colX + colW, ty + 1, 0x603D7F98);
            }
            g.fill(colX, colY, colX + colW, colY + 1, HoloTheme.withAlpha(CYAN, 120));
            final String value = Math.round(levels[i] * 100F) + "%";
            g.drawString(minecraft.font, value, colX - 1, colY + colH + 3, i == 2 ? CYAN : TEXT, true);
        }
    }

    /** Twenty-segment stepped lock bar; the last three segments use a hotter colour. */
    private static void drawProgressBar(
            final GuiGraphics g,
            final int x,
            final int y,
            final int w,
            final float progress
    ) {
        final int segments = 20;
        // For example, the widest bar, 532 pixels, gets gap 2 and segW (532 - 38) / 20 = 24.
        final int gap = Math.max(1, w / 200);
        final int segW = Math.max(2, (w - gap * (segments - 1)) / segments);
        // The small epsilon keeps float error from dropping a segment; 14 / 40 = 0.35 times 20
        // gives 7, not 6.
        final int filled = (int) (progress * segments + 0.0001F);
        for (int i = 0; i < segments; i++) {
            final int sx = x + i * (segW + gap);
            final boolean active = i < filled;
            // Segments 17, 18 and 19 use the hotter colour.
            final int color = i >= segments - 3 ? 0xFFFF6A3C : ORANGE;
            g.fill(sx, y, sx + segW, y + 6, active ? color : TRACK);
            if (active) {
                // bright top edge on each filled segment
                g.fill(sx, y, sx + segW, y + 1, AMBER);
            }
            // Cyan markers rise above segments 0, 5, 10 and 15.
            if (i % 5 == 0) {
                g.fill(sx, y - 3, sx + 1, y, HoloTheme.withAlpha(CYAN, 140));
            }
        }
    }
}
