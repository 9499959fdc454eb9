package com.dalreno.annihilator_type_a.client.hud;

import com.dalreno.annihilator_type_a.client.ClientConfig;
import com.dalreno.annihilator_type_a.client.MarkAdjudicateBeams;
import com.dalreno.annihilator_type_a.registry.ATAEffects;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.player.Player;

/**
 * The Suit Mark "Adjudicate" cast as a heads-up display: during the ~3 s
 * channel, status readouts appear one after another at fixed screen slots and
 * a reticle tightens; after a full cast a FIRE prompt is shown. While a beam
 * is active, the screen edges glow red and a JUDGMENT banner appears.
 *
 * Layout scales with the GUI height (reference height 720px), so the readouts
 * stay a comfortable size at any setting.
 */
public final class MarkAdjudicateHud {

    private MarkAdjudicateHud() {
    }

    private static final int CAST_TICKS = 60; // ~3 s channel

    // "Mystic engineering" readouts, arriving in order as energy accumulates.
    private static final String[] LINES = {
        "ENERGY ACCUMULATING",
        "DATA VERIFICATION",
        "CALCULATING TARGET VECTOR",
        "ACCESS GRANTED",
        "ALL SYSTEMS NOMINAL",
        "FULL RELEASE"
    };

    // Screen anchors (as fractions of half width/height) so each status panel
    // "activates" in its own place, like tiles flaring on around the HUD.
    private static final float[][] SLOTS = {
        {-0.34F, -0.40F}, {0.34F, -0.28F}, {-0.60F, -0.02F},
        {0.60F, 0.06F}, {-0.32F, 0.32F}, {0.32F, 0.44F}
    };

    private static final int CYAN = 0xFF6FE3FF;
    private static final int SUBTITLE = 0xFF2E6EFF;
    private static final int RED = 0xFFFF4040;
    private static final int WHITE = 0xFFFFFFFF;

    /** GUI height at which the HUD was laid out; all sizes scale from this. */
    private static final float REFERENCE_HEIGHT = 720.0F;
    /**
     * Scale the readout text is drawn at; the pose is scaled by its inverse
     * and text coordinates are divided accordingly.
     */
    private static final float TEXT_SCALE = 1.0F;

    /** Ticks the FIRE prompt stays up after a full cast. */
    private static final int FIRE_HOLD_TICKS = 30;

    /**
     * Charge ticks, capped at CAST_TICKS; this drives progress and which readouts show.
     */
    private static int chargeTicks;
    /**
     * Countdown of the FIRE window; state resets once it reaches zero.
     */
    private static int holdTicks;
    private static boolean released;
    /**
     * Consecutive charging ticks, uncapped and cleared on the first non-charging tick.
     */
    private static int armedTicks;
    /**
     * Readouts that have already blipped this cast.
     */
    private static int shownLines;
    private static int fireBeeps;
    private static int fireBeepTimer;

    /** Called every client tick; advances the charge/hold state machine. */
    public static void tick(Minecraft minecraft) {
        Player player = minecraft.player;
        boolean charging = player != null
                && player.hasEffect(ATAEffects.MARK_ADJUDICATE_CHARGE);

        if (charging) {
            // The cap keeps progress at or below 1.0, which keeps the reticle alpha at or below
            // 255.
            chargeTicks = Math.min(chargeTicks + 1, CAST_TICKS);
            armedTicks++;
            // Resuming the charge hides any FIRE prompt still on screen.
            released = false;
            // Each newly shown readout plays a blip.
            int shown = Math.min(LINES.length, Math.max(0, (chargeTicks - 4) / 8));
            // The count only grows during a cast, so each readout blips once.
            if (shown > shownLines) {
                shownLines = shown;
                blip(player, 1.15F, 0.95F + shown * 0.10F);
            }
        } else {
            // A full cast needs 50 held ticks, fewer than CAST_TICKS. This runs once per release
            // because armedTicks is cleared right after; a shorter hold arms nothing.
            if (armedTicks >= 50) {
                released = true; // the cast was held long enough: FIRE window
                holdTicks = FIRE_HOLD_TICKS;
                fireBeeps = 3;
                fireBeepTimer = 0;
            }
            armedTicks = 0;
            // A release below 50 ticks finds holdTicks at 0 and clears the readouts at once.
            if (holdTicks > 0) {
                holdTicks--;
            } else {
                released = false;
                chargeTicks = 0;
                shownLines = 0;
            }
        }

        // Three rising blips once FIRE is armed, a few ticks apart.
        if (fireBeeps > 0) {
            if (fireBeepTimer <= 0) {
                fireBeeps--;
                blip(player, 1.20F, 1.55F + (3 - fireBeeps) * 0.10F);
                fireBeepTimer = 3;
            } else {
                fireBeepTimer--;
            }
        }
    }

    /** Retro synth blip (note-block bit + bass) for the charging cues. */
    private static void blip(Player player, float volume, float pitch) {
        // Pending fire beeps can outlive the player, for example after leaving a world.
        if (player == null) {
            return;
        }
        player.playSound(SoundEvents.NOTE_BLOCK_BIT.value(), volume, pitch);
        player.playSound(SoundEvents.NOTE_BLOCK_BASS.value(), volume * 0.95F, pitch * 0.5F);
    }

    public static void render(GuiGraphics guiGraphics, int screenWidth, int screenHeight) {
        if (!ClientConfig.loaded() || !ClientConfig.HUD_ENABLED.get()) {
            return;
        }
        Minecraft minecraft = Minecraft.getInstance();
        // The cast visuals stay up while charging and through the FIRE window.
        if (chargeTicks > 0 || holdTicks > 0) {
            long time = minecraft.level == null ? 0 : minecraft.level.getGameTime();
            float progress = chargeTicks / (float) CAST_TICKS;

            drawSequence(guiGraphics, minecraft, screenWidth, screenHeight, progress);
            drawReticle(guiGraphics, screenWidth, screenHeight, progress, time);
            drawFire(guiGraphics, minecraft, screenWidth, screenHeight, progress);
        }

        // While a laser is active: red screen edges and a short-lived
        // JUDGMENT banner.
        int laserAge = MarkAdjudicateBeams.laserAge();
        // A negative age skips the beam effects.
        if (laserAge >= 0) {
            drawLaserEdges(guiGraphics, minecraft, screenWidth, screenHeight, laserAge);
            drawImpactBanner(guiGraphics, minecraft, screenWidth, screenHeight, laserAge);
        }
    }

    /**
     * Red glow over the top and bottom edges plus striped side bands, fading
     * out over 34 ticks, with a brief white flash over the first 5 ticks.
     */
    private static void drawLaserEdges(GuiGraphics g, Minecraft minecraft, int width,
            int height, int age) {
        // Sizes scale from a 720-pixel GUI height; at 360 the scale is 0.5 and the band is 32 px.
        float scale = height / REFERENCE_HEIGHT;
        // The fade goes from 1 to 0 over 34 ticks; age 34 and later draws nothing.
        float fade = 1.0F - Mth.clamp(age / 34.0F, 0.0F, 1.0F);
        if (fade <= 0.0F) {
            return;
        }
        int band = Math.round(64.0F * scale);
        // Brief white flash at the laser's arrival.
        if (age < 5) {
            // Flash alpha is 230 at age 0 and 62 at age 4, and it stays non-negative only for ages
            // under 5.
            int solid = (230 - age * 42) << 24 | 0x00FFFFFF;
            g.fillGradient(0, 0, width, band, solid, 0x00000000);
            g.fillGradient(0, height - band, width, height, 0x00000000, solid);
        }
        int alpha = Math.round(85.0F * fade) << 24;
        int red = alpha | 0x00FF5A38;
        int steps = 6;
        // Six side strips at 7 px reach 42 px at 720. Their alpha falls per strip, 85, 71, 57 ...
        // 14 at full fade.
        int step = Math.max(2, Math.round(7.0F * scale));
        g.fillGradient(0, 0, width, band, red, 0x00000000);
        g.fillGradient(0, height - band, width, height, 0x00000000, red);
        for (int i = 0; i < steps; i++) {
            int a = Math.round((alpha >>> 24) * (1.0F - i / (float) steps)) << 24;
            int c = a | 0x00FF5A38;
            g.fill(i * step, 0, (i + 1) * step, height, c);
            g.fill(width - (i + 1) * step, 0, width - i * step, height, c);
        }
    }

    /** Status readouts at their screen slots; the newest is drawn at full alpha. */
    private static void drawSequence(GuiGraphics g, Minecraft minecraft, int width,
            int height, float progress) {
        float scale = height / REFERENCE_HEIGHT;
        final float inverseTextScale = 1.0F / TEXT_SCALE;
        int centerX = width / 2;
        int centerY = height / 2;
        int halfWidth = width / 2;
        int halfHeight = height / 2;
        // This must match the formula in tick(), or the blips and the visible readouts disagree.
        int shown = Math.min(LINES.length, Math.max(0, (chargeTicks - 4) / 8));

        for (int i = 0; i < shown; i++) {
            String line = LINES[i];
            int textWidth = minecraft.font.width(line);
            // Slots are fractions of the half-size; at width 1280, -0.34 places the panel 218 px
            // left of center.
            int panelX = centerX + Math.round(SLOTS[i][0] * halfWidth);
            int panelY = centerY + Math.round(SLOTS[i][1] * halfHeight);
            int boxWidth = textWidth + Math.round(8.0F * scale);
            int boxHeight = Math.round(4.0F * scale) + 9;
            int left = panelX - boxWidth / 2;
            int top = panelY - boxHeight / 2;
            boolean fresh = i == shown - 1; // the most recently activated readout
            int lineAlpha = fresh ? 0xFF : 0x66;
            int lineCol = (lineAlpha << 24) | (SUBTITLE & 0x00FFFFFF);
            // The backing is black: alpha 0xBF for the newest readout and 0x73 for older ones,
            // under the 0xC0 cap.
            int bg = Math.min(0xC0, (lineAlpha >> 1) + 0x40) << 24;

            // inverseTextScale = 1 / TEXT_SCALE. Dividing the text position by it offsets the pose
            // scale, so text lands at pl + 5 * scale on screen.
            int scaledWidth = Math.round(textWidth * inverseTextScale);
            int scaledHeight = Math.round(9 * inverseTextScale);
            int panelW = scaledWidth + Math.round(10.0F * scale);
            int panelH = scaledHeight + Math.round(6.0F * scale);
            int pl = panelX - panelW / 2;
            int pt = panelY - panelH / 2;
            g.fill(pl, pt, pl + panelW, pt + panelH, bg);
            g.fill(pl, pt, pl + panelW, pt + 1, lineCol);
            g.fill(pl, pt + panelH - 1, pl + panelW, pt + panelH, lineCol);

            // Push and pop keep the text scale from leaking into later draws.
            g.pose().pushPose();
            g.pose().scale(inverseTextScale, inverseTextScale, 1.0F);
            g.drawString(minecraft.font, line,
                    Math.round((pl + 5.0F * scale) / inverseTextScale),
                    Math.round((pt + 3.0F * scale) / inverseTextScale), lineCol, true);
            g.pose().popPose();
        }
    }

    /** A locked rune-circle reticle that tightens over the channel. */
    private static void drawReticle(GuiGraphics g, int width, int height,
            float progress, long time) {
        float scale = height / REFERENCE_HEIGHT;
        int centerX = width / 2;
        int centerY = height / 2;
        // The radius shrinks to 45% at full progress: 64 to about 29 px at 720.
        int radius = Math.round(64.0F * scale * (1.0F - 0.55F * progress)); // converges
        // The minimums of 3 and 1 px keep the ticks visible on small GUIs.
        int size = Math.max(3, Math.round(10.0F * scale));                  // to tight ticks
        int thick = Math.max(1, Math.round(2.0F * scale));
        // Alpha rises from 120 to 255 as progress reaches 1.
        int alpha = Math.round(120.0F + 135.0F * progress);
        int color = (alpha << 24) | (CYAN & 0x00FFFFFF);

        // Four corner ticks of a targeting reticle.
        for (int corner = 0; corner < 4; corner++) {
            int dx = (corner & 1) == 0 ? -1 : 1;
            int dy = (corner & 2) == 0 ? -1 : 1;
            int cx = centerX + dx * radius;
            int cy = centerY + dy * radius;
            // Arm length is capped at half the screen so arms stay on screen.
            int sx = Math.min(size, width / 2);
            int sy = Math.min(size, height / 2);
            // min/max keeps the rectangle ordered whichever way the arm points.
            g.fill(Math.min(cx, cx + dx * sx), cy, Math.max(cx, cx + dx * sx), cy + thick, color);
            g.fill(cx, Math.min(cy, cy + dy * sy), cx + thick, Math.max(cy, cy + dy * sy), color);
        }

        // A spinning identification ring of ticks (the "locking" rune circle).
        int ticks = 28;
        // The ring tightens from 74 to 28 scaled pixels, and its spin speeds up from 0.04 to 0.14
        // radians per game tick.
        float ringR = (74.0F - 46.0F * progress) * scale;
        double spin = time * (0.04 + progress * 0.10);
        int tickAlpha = Math.round(100.0F + 130.0F * progress);
        int tickColor = (tickAlpha << 24) | 0x00FFFFFF;
        int t = Math.max(1, Math.round(2.0F * scale));
        for (int i = 0; i < ticks; i++) {
            double a = Math.PI * 2.0 * i / ticks + spin;
            int tx = centerX + (int) Math.round(Math.cos(a) * ringR);
            int ty = centerY + (int) Math.round(Math.sin(a) * ringR);
            g.fill(tx, ty, tx + t, ty + t, tickColor);
        }
    }

    /**
     * After a full cast: a FIRE prompt inside the reticle, drawn at
     * {@link #TEXT_SCALE} like the sequence panels.
     */
    private static void drawFire(GuiGraphics g, Minecraft minecraft, int width, int height,
            float progress) {
        if (!released) {
            return;
        }
        float scale = height / REFERENCE_HEIGHT;
        final float inverseTextScale = 1.0F / TEXT_SCALE;
        int centerX = width / 2;
        int centerY = height / 2;
        String text = "FIRE";
        int textWidth = minecraft.font.width(text);
        int boxW = textWidth + Math.round(16.0F * scale);
        int boxH = Math.round(6.0F * scale) + 11;
        int left = centerX - boxW / 2;
        int top = centerY - boxH / 2;

        // Red lock box framing the FIRE prompt.
        int alpha = chargeTicks >= CAST_TICKS - 4 ? 0xFF : 0xAA; // solid near full charge
        int col = (alpha << 24) | (RED & 0x00FFFFFF);
        // The border is at least 2 px thick so the box reads at small scales.
        int t = Math.max(2, Math.round(2.0F * scale));
        g.fill(left, top, left + boxW, top + t, col);                 // top
        g.fill(left, top + boxH - t, left + boxW, top + boxH, col);   // bottom
        g.fill(left, top, left + t, top + boxH, col);                 // left
        g.fill(left + boxW - t, top, left + boxW, top + boxH, col);   // right
        g.pose().pushPose();
        g.pose().scale(inverseTextScale, inverseTextScale, 1.0F);
        g.drawString(minecraft.font, text,
                Math.round((left + 8.0F * scale) / inverseTextScale),
                Math.round((top + t + 1) / inverseTextScale), col, true);
        g.pose().popPose();

        // Glow line below the prompt.
        int glow = (alpha >> 1) << 24;
        int reach = Math.round(28.0F * scale);
        g.fill(centerX - reach, centerY + reach, centerX + reach, centerY + reach + t,
                glow | (RED & 0x00FFFFFF));
    }

    /** JUDGMENT banner fading out over the first 30 ticks of the beam. */
    private static void drawImpactBanner(GuiGraphics g, Minecraft minecraft, int width,
            int height, int age) {
        float scale = height / REFERENCE_HEIGHT;
        // Linear fade over 30 ticks.
        float fade = 1.0F - Mth.clamp(age / 30.0F, 0.0F, 1.0F);
        int alpha = Math.round(255.0F * fade);
        // The banner is drawn for ages 0 through 29; at age 29 the alpha is still 9.
        if (alpha <= 2) {
            return;
        }

        // Red glow over the top and bottom edges during the first 12 ticks.
        if (age < 12) {
            // This edge glow fades from alpha 80 to 0 over 12 ticks.
            int glowAlpha = Math.round(80.0F * (1.0F - age / 12.0F)) << 24;
            int warn = glowAlpha | (RED & 0x00FFFFFF);
            int band = Math.round(52.0F * scale);
            g.fillGradient(0, 0, width, band, warn, 0x00000000);
            g.fillGradient(0, height - band, width, height, 0x00000000, warn);
        }

        String label = "JUDGMENT";
        int textWidth = minecraft.font.width(label);
        int centerX = width / 2;
        int centerY = height / 2 + Math.round(58.0F * scale);
        int padX = Math.round(15.0F * scale);
        int padY = Math.round(3.0F * scale);
        int boxW = textWidth + Math.round(30.0F * scale);
        int boxH = Math.round(6.0F * scale) + 11;
        int left = centerX - boxW / 2;
        int top = centerY - boxH / 2;

        int line = (alpha << 24) | (RED & 0x00FFFFFF);
        // The black backing is half the banner alpha, capped at 0xB4.
        int bg = Math.min(0xB4, alpha / 2) << 24; // a touch of backing, not a box
        g.fill(left, top, left + boxW, top + boxH, bg);
        g.fill(left, top, left + boxW, top + 1, line);
        g.fill(left, top + boxH - 1, left + boxW, top + boxH, line);
        g.drawString(minecraft.font, label, left + padX, top + padY + 1, line, true);

        // Corner ticks that spread outward as the banner ages.
        int tick = Math.max(4, Math.round(12.0F * scale));
        int thick = Math.max(1, Math.round(2.0F * scale));
        // The ticks move outward 4 scaled pixels per tick, so at 720 and age 10 they sit 40 px
        // further out.
        int spread = boxW / 2 + Math.round(14.0F * scale) + Math.round(age * 4.0F * scale);
        for (int corner = 0; corner < 4; corner++) {
            int dx = (corner & 1) == 0 ? -1 : 1;
            int dy = (corner & 2) == 0 ? -1 : 1;
            int cx = centerX + dx * spread;
            int cy = centerY + dy * Math.round(16.0F * scale);
            g.fill(Math.min(cx, cx + dx * tick), cy, Math.max(cx, cx + dx * tick), cy + thick, line);
            g.fill(cx, Math.min(cy, cy + dy * tick), cx + thick, Math.max(cy, cy + dy * tick), line);
        }
    }
}
