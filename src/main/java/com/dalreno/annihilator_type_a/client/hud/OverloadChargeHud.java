/*
 * Shows a charge meter on the right side of the screen while the player has the overload charge
 * effect. tick() counts effect ticks up to 40. When the effect ends after a full charge, it starts
 * a short completion hold that counts down. render() turns those two counters into a 0–1 progress
 * value, and draw() paints a themed panel with a ten-segment bar, a percentage, a status line and
 * animated arcs. The counters are static and are changed only by tick(), so the meter advances
 * once per tick() call rather than once per frame.
 */
package com.dalreno.annihilator_type_a.client.hud;

import com.dalreno.annihilator_type_a.client.ClientConfig;
import com.dalreno.annihilator_type_a.registry.ATAEffects;

import java.util.Locale;

import net.minecraft.Util;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;

public final class OverloadChargeHud {
    private static final int CAST_TICKS = 40;
    private static final int COMPLETE_HOLD_TICKS = 10;
    private static final int ORANGE = 0xFFFF9E3C;
    private static final int RED = 0xFFFF3B30;
    private static final int AMBER = 0xFFFFD27A;
    private static final int TEXT = 0xFFEAF6FF;
    private static final int TRACK = 0xFF1A1410;

    /**
     * chargeTicks runs from 0 to 40 during the effect; completeTicks counts the completion hold
     * down to 0; wasCharging remembers the previous tick so the moment the effect ends can be
     * detected.
     */
    private static int chargeTicks;
    private static int completeTicks;
    private static boolean wasCharging;

    private OverloadChargeHud() {
    }

    public static void tick(Minecraft minecraft) {
        Player player = minecraft.player;
        boolean charging = player != null
                && player.hasEffect(ATAEffects.OVERLOAD_CHARGE);

        if (charging) {
            chargeTicks = Math.min(chargeTicks + 1, CAST_TICKS);
            // Charging again cancels any completion hold that is still running.
            completeTicks = 0;
        } else {
            // The hold starts only on the first tick after a full 40-tick charge. The decrement
            // below runs on that same tick, so the hold is first seen at 9, and the meter stays up
            // for nine more ticks.
            if (wasCharging && chargeTicks >= CAST_TICKS) {
                completeTicks = COMPLETE_HOLD_TICKS;
            }
            chargeTicks = 0;
            if (completeTicks > 0) {
                completeTicks--;
            }
        }

        wasCharging = charging;
    }

    public static void render(GuiGraphics graphics, int screenWidth, int screenHeight) {
        if (chargeTicks <= 0 && completeTicks <= 0) {
            return;
        }
        // Both counters keep running even when the HUD is disabled; only drawing is suppressed.
        if (!ClientConfig.loaded() || !ClientConfig.HUD_ENABLED.get()) {
            return;
        }

        Minecraft minecraft = Minecraft.getInstance();
        // During the hold the meter reads full; otherwise 20 charge ticks give 0.5.
        float progress = completeTicks > 0 ? 1.0F : chargeTicks / (float) CAST_TICKS;
        draw(minecraft, graphics, screenWidth, screenHeight, progress, Util.getMillis());
    }

    private static void draw(Minecraft minecraft, GuiGraphics graphics,
            int screenWidth, int screenHeight, float progress, long time) {
        int width = 74;
        int height = 132;
        // The panel sits 14 pixels from the right edge and 78 above the bottom. It never starts
        // higher than y = 12, which keeps the title drawn 12 pixels above it on screen. For
        // example, at 480×270, x is 392 and y is 60.
        int x = screenWidth - width - 14;
        int y = Math.max(12, screenHeight - height - 78);

        Component title = Component.translatable("dragon_ability.dragonsurvival.overload_overclocking");
        int titleWidth = minecraft.font.width(title);
        graphics.drawString(minecraft.font, title,
                x + (width - titleWidth) / 2,
                y - 12,
                progress >= 1.0F ? AMBER : ORANGE,
                true);

        // The accent and hazard strip switch at 0.8, which is 32 of 40 ticks; the status text
        // below switches only above 0.8.
        int accent = progress >= 0.8F ? RED : ORANGE;
        HoloTheme.panel(graphics, x, y, width, height, 0xD0080D18, accent, 7);
        HoloTheme.grid(graphics, x, y, width, height, 0x1648A9C4, 12, 12);
        HoloTheme.scanline(graphics, x, y, width, height, time, 0x22FFFFFF);
        HoloTheme.corners(graphics, x, y, width, height, accent, 5);

        if (progress >= 0.8F) {
            HoloTheme.hazard(graphics, x + 7, y + 1, width - 14, 3, 0xCC1A0A0A, RED);
        }

        drawArcs(graphics, x, y, width, height, progress, time, accent);

        int innerX = x + 16;
        int innerWidth = width - 32;
        int top = y + 18;
        int bottom = y + height - 28;
        int gap = 3;
        // The bar spans 86 pixels, and nine 3-pixel gaps leave 59, so each of the ten segments is
        // 5 pixels tall.
        int segmentHeight = Math.max(3, (bottom - top - gap * 9) / 10);
        // Truncates to whole segments, so 0.55 lights five; the tiny epsilon stops a product that
        // lands just under a whole number from losing a segment.
        int filled = (int) (progress * 10.0F + 0.0001F);

        for (int index = 0; index < 10; index++) {
            // Index 0 is the bottom segment, so the bar fills upward; the top two segments are red
            // and the two below them use a deeper orange.
            int segmentY = bottom - (index + 1) * segmentHeight - index * gap;
            int segmentColor = index >= 8 ? RED : index >= 6 ? 0xFFFF6A3C : ORANGE;
            boolean active = index < filled;
            graphics.fill(innerX, segmentY, innerX + innerWidth, segmentY + segmentHeight,
                    active ? segmentColor : TRACK);
            if (active) {
                graphics.fill(innerX, segmentY, innerX + innerWidth, segmentY + 1, AMBER);
            }
        }

        String percent = String.format(Locale.ROOT, "CHARGE %d%%",
                Math.round(progress * 100.0F));
        graphics.drawString(minecraft.font, percent,
                x + (width - minecraft.font.width(percent)) / 2,
                y + height - 22,
                progress >= 1.0F ? AMBER : TEXT,
                true);

        if (completeTicks > 0) {
            // The flash fades with the hold, from round(110 × 9 / 10) = 99 on its first visible
            // tick down to 11.
            int flashAlpha = Math.round(110.0F * completeTicks / COMPLETE_HOLD_TICKS);
            graphics.fill(x, y, x + width, y + height, (flashAlpha << 24) | 0xFFD27A);
            String ready = "OVERLOAD READY";
            int readyWidth = minecraft.font.width(ready);
            graphics.drawString(minecraft.font, ready, x + (width - readyWidth) / 2, y + height + 4, AMBER, true);
        } else if (progress > 0.8F) {
            String alert = "CRITICAL";
            graphics.drawString(minecraft.font, alert, x + (width - minecraft.font.width(alert)) / 2, y + height + 4, RED, true);
        } else {
            String status = "CORE CHARGE";
            graphics.drawString(minecraft.font, status, x + (width - minecraft.font.width(status)) / 2, y + height + 4, 0xFF8A5A44, true);
        }
    }

    private static void drawArcs(GuiGraphics graphics, int x, int y, int width, int height,
            float progress, long time, int color) {
        // The number of arcs grows with charge: 1 at progress 0, 4 at 0.5 (2.5 rounds up) and 6
        // when full.
        int arcCount = 1 + Math.round(progress * 5.0F);
        for (int i = 0; i < arcCount; i++) {
            double phase = time * 0.007D + i * 1.71D;
            int startX;
            int startY;
            int dirX;
            int dirY;

            // Arcs cycle through the top, right, bottom and left edges. Each starts at a point
            // that slides along its edge with a sine of the millisecond time, and is pushed
            // outward diagonally.
            int edge = i % 4;
            if (edge == 0) {
                startX = x + 8 + (int) ((Math.sin(phase) * 0.5D + 0.5D) * (width - 16));
                startY = y;
                dirX = 1;
                dirY = -1;
            } else if (edge == 1) {
                startX = x + width;
                startY = y + 10 + (int) ((Math.sin(phase * 1.2D) * 0.5D + 0.5D) * (height - 20));
                dirX = 1;
                dirY = 1;
            } else if (edge == 2) {
                startX = x + 8 + (int) ((Math.sin(phase * 0.8D) * 0.5D + 0.5D) * (width - 16));
                startY = y + height;
                dirX = -1;
                dirY = 1;
            } else {
                startX = x;
                startY = y + 10 + (int) ((Math.sin(phase * 1.1D) * 0.5D + 0.5D) * (height - 20));
                dirX = -1;
                dirY = -1;
            }

            int currentX = startX;
            int currentY = startY;
            for (int segment = 0; segment < 4; segment++) {
                // Each step moves 2 pixels in the outward direction, plus a sine/cosine jitter of
                // up to 2 pixels, which gives the jagged look.
                int nextX = currentX + dirX * 2 + (int) Math.round(Math.sin(phase + segment * 1.9D) * 2.0D);
                int nextY = currentY + dirY * 2 + (int) Math.round(Math.cos(phase + segment * 1.4D) * 2.0D);
                // Gives each arc its own alpha: arc 0 is 80, arc 1 is 97, arc 5 is 165.
                int alpha = 80 + (i * 17 % 112);
                graphics.fill(Math.min(currentX, nextX), Math.min(currentY, nextY),
                        Math.max(currentX, nextX) + 1, Math.max(currentY, nextY) + 1,
                        (alpha << 24) | (color & 0xFFFFFF));
                currentX = nextX;
                currentY = nextY;
            }
        }
    }
}
