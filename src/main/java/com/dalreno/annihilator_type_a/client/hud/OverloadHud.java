/*
 * Draws a scaled holographic status panel for the player's overload overclocking effect and keeps
 * a client-side fuse timer for it. tick runs once per client tick and advances tenTicks while the
 * player holds 10 or more stacks; render reads that shared static state each frame to show a fuse
 * countdown or a paused countdown. Stack counts and the stack cap come from OverloadOverclocking
 * on every call, so only the fuse progress, last stack count and absence counter live here.
 */
package com.dalreno.annihilator_type_a.client.hud;

import com.dalreno.annihilator_type_a.client.ClientConfig;
import com.dalreno.annihilator_type_a.common.effects.OverloadOverclocking;
import com.dalreno.annihilator_type_a.registry.ATAEffects;

import java.util.Locale;

import net.minecraft.Util;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;

public final class OverloadHud {
    private static final int WIDTH = 152;
    private static final int HEIGHT = 84;
    private static final float SCALE = 0.85F;
    private static final int TEN_TICKS = OverloadOverclocking.TEN_STACK_TICKS; // 10 seconds
    private static final int ORANGE = 0xFFFF9E3C;
    private static final int RED = 0xFFFF3B30;
    private static final int CYAN = 0xFF66E0FF;
    private static final int AMBER = 0xFFFFD27A;
    private static final int DIM = 0xFF8A5A44;
    private static final int TEXT = 0xFFEAF6FF;
    /**
     * Fuse progress in ticks, from 0 up to TEN_TICKS; shared between tick, which advances it, and
     * render, which shows it.
     */
    private static int tenTicks;
    /**
     * -1 means no stack count has been seen since the last reset.
     */
    private static int lastStacks = -1;
    private static int missingTicks;

    private OverloadHud() {
    }

    /**
     * Once the effect has been missing for three ticks in a row, all fuse state is cleared; a gap
     * of one or two ticks keeps the progress.
     */
    public static void tick(Minecraft minecraft) {
        Player player = minecraft.player;
        if (player == null || !player.hasEffect(ATAEffects.OVERLOAD_OVERCLOCKING)) {
            missingTicks++;
            if (missingTicks > 2) {
                tenTicks = 0;
                lastStacks = -1;
                missingTicks = 0;
            }

            return;
        }

        missingTicks = 0;
        int stacks = getStacks(player);
        int maxStacks = OverloadOverclocking.getMaxStacks(player);

        // Dropping straight from 10 or more stacks to zero clears the fuse, while dropping to a
        // count between 1 and 9 keeps tenTicks, which render then shows as PAUSED.
        if (lastStacks >= 10 && stacks == 0) {
            tenTicks = 0;
        }

        // Progress only grows while at 10 or more stacks and stops at TEN_TICKS instead of
        // wrapping.
        if (stacks >= 10) {
            tenTicks = Math.min(TEN_TICKS, tenTicks + 1);
        }

        lastStacks = stacks;
    }

    public static void render(GuiGraphics guiGraphics) {
        if (!ClientConfig.loaded() || !ClientConfig.HUD_ENABLED.get()) {
            return;
        }

        Minecraft minecraft = Minecraft.getInstance();
        Player player = minecraft.player;
        if (player == null || !player.hasEffect(ATAEffects.OVERLOAD_OVERCLOCKING)) {
            return;
        }

        int stacks = getStacks(player);
        int maxStacks = OverloadOverclocking.getMaxStacks(player);
        long now = Util.getMillis();
        int screenWidth = minecraft.getWindow().getGuiScaledWidth();
        int screenHeight = minecraft.getWindow().getGuiScaledHeight();
        // The on-screen footprint is the scaled size, so the right and bottom margins are measured
        // from it; on a 480-wide screen, round(152 * 0.85) = 129 gives x = 480 - 129 - 14 = 337.
        int scaledWidth = Math.round(WIDTH * SCALE);
        int scaledHeight = Math.round(HEIGHT * SCALE);
        int x = Math.max(8, screenWidth - scaledWidth - 14);
        int y = Math.max(8, screenHeight - scaledHeight - 66);
        // Translate, scale, translate back scales everything about the panel's top-left corner, so
        // later draw calls can keep using unscaled x and y offsets.
        guiGraphics.pose().pushPose();
        guiGraphics.pose().translate(x, y, 0.0F);
        guiGraphics.pose().scale(SCALE, SCALE, 1.0F);
        guiGraphics.pose().translate(-x, -y, 0.0F);

        // Red at the cap, deeper orange within three of it, orange below; with a cap of 10, stacks
        // 7 to 9 get the deeper orange.
        int accent = stacks >= maxStacks ? RED : stacks >= Math.max(1, maxStacks - 3) ? 0xFFFF6A3C : ORANGE;
        HoloTheme.panel(guiGraphics, x, y, WIDTH, HEIGHT, 0xD008101C, accent, 7);
        HoloTheme.grid(guiGraphics, x, y, WIDTH, HEIGHT, 0x1648A9C4, 16, 12);
        HoloTheme.scanline(guiGraphics, x, y, WIDTH, HEIGHT, now, 0x22FFFFFF);
        HoloTheme.corners(guiGraphics, x, y, WIDTH, HEIGHT, accent, 5);
        if (stacks >= 7) {
            HoloTheme.hazard(guiGraphics, x + 7, y + 1, WIDTH - 14, 3, 0xCC1A0A0A, RED);
        }
        drawFrameArcs(guiGraphics, x, y, WIDTH, HEIGHT, stacks, now, accent);

        Component title = Component.translatable("dragon_ability.dragonsurvival.overload_overclocking");
        guiGraphics.drawString(minecraft.font, title, x + 11, y + 7, CYAN, true);
        // Climbs 4 points per stack from 52 and stops at 99; for example 5 stacks shows CORE 72%.
        String core = "CORE " + Math.min(99, 52 + stacks * 4) + "%";
        guiGraphics.drawString(minecraft.font, core, x + WIDTH - 11 - minecraft.font.width(core), y + 7, HoloTheme.withAlpha(CYAN, 170), true);

        int ringX = x + 29;
        int ringY = y + 32;
        HoloTheme.dottedRing(guiGraphics, ringX, ringY, 14, 12, HoloTheme.withAlpha(accent, 110), now * 0.0012 + stacks * 0.08);
        HoloTheme.tickRing(guiGraphics, ringX, ringY, 16, 18, 10, HoloTheme.withAlpha(accent, 190), -now * 0.0016);

        String big = Integer.toString(stacks);
        guiGraphics.pose().pushPose();
        guiGraphics.pose().scale(1.85F, 1.85F, 1F);
        // Text is drawn inside a 1.85 scale, so the position is divided by 1.85 to land at x + 15,
        // y + 18 in the outer coordinates.
        guiGraphics.drawString(minecraft.font, big, (int) ((x + 15) / 1.85F), (int) ((y + 18) / 1.85F), stacks >= maxStacks ? RED : AMBER, true);
        guiGraphics.pose().popPose();

        int suffixX = stacks >= maxStacks ? x + 42 : x + 32;
        guiGraphics.drawString(minecraft.font, "/" + maxStacks, suffixX, y + 29, stacks >= maxStacks ? RED : DIM, true);

        int bars = maxStacks;
        // stack bar
        int barX = x + 54;
        int barY = y + 21;
        int barWidth = WIDTH - 54 - 11;
        int gap = 1;
        // Segments share the bar width after removing the gaps and never go below 3 px; with a cap
        // of 10, (87 - 9) / 10 = 7 px each.
        int drawWidth = Math.max(3, (barWidth - gap * (bars - 1)) / bars);
        for (int i = 0; i < bars; i++) {
            int sx = barX + i * (drawWidth + gap);
            boolean filled = i < stacks;
            // The last segment is red and the three before it deeper orange, matching the accent
            // thresholds; unfilled segments use a dark translucent fill.
            int color = i >= bars - 1 ? RED : i >= Math.max(1, bars - 4) ? 0xFFFF6A3C : ORANGE;
            guiGraphics.fill(sx, barY, sx + drawWidth, barY + 10, filled ? color : 0x501A1410);
            if (filled) {
                guiGraphics.fill(sx, barY, sx + drawWidth, barY + 1, AMBER);
                guiGraphics.fill(sx, barY + 9, sx + drawWidth, barY + 10, HoloTheme.withAlpha(color, 90));
            }
            guiGraphics.fill(sx, barY - 2, sx + 1, barY, HoloTheme.withAlpha(CYAN, 120));
        }


        // For example 4 stacks shows DMG +12% and SPD +20%.
        String damage = "DMG +" + (stacks * 3) + "%";
        String speed = "SPD +" + (stacks * 5) + "%";
        guiGraphics.drawString(minecraft.font, damage, x + 11, y + 52, stacks > 0 ? TEXT : DIM, true);
        guiGraphics.drawString(minecraft.font, speed, x + 82, y + 52, stacks > 0 ? CYAN : DIM, true);

        //lower left status text
        String left;
        int leftColor;
        if (stacks >= 7) {
            left = "HP -1%/5s";
            leftColor = RED;
        } else if (stacks > 0) {
            left = "STABLE";
            leftColor = DIM;
        } else {
            left = "IDLE";
            leftColor = DIM;
        }
        guiGraphics.drawString(minecraft.font, left, x + 11, y + 64, leftColor, true);

        //lower right status text
        String right;
        int rightColor;
        if (stacks >= 10) {
            // Remaining fuse time in seconds, counting 20 ticks per second and never shown below
            // zero.
            right = String.format(Locale.ROOT, "FUSE %.1fs", Math.max(0.0F, (TEN_TICKS - tenTicks) / 20.0F));
            rightColor = RED;
        } else if (tenTicks > 0) {
            right = String.format(Locale.ROOT, "PAUSED %.1fs", Math.max(0.0F, (TEN_TICKS - tenTicks) / 20.0F));
            rightColor = AMBER;
        } else {
            right = "MELEE +2";
            rightColor = DIM;
        }
        guiGraphics.drawString(minecraft.font, right, x + WIDTH - 11 - minecraft.font.width(right), y + 64, rightColor, true);

        if (stacks >= 10 || tenTicks > 0) {
            int fuseX = x + 11;
            int fuseY = y + HEIGHT - 10;
            int fuseWidth = WIDTH - 22;
            // Fill grows with progress; at half of TEN_TICKS it covers 65 of the 130 px track.
            int filled = Math.round(fuseWidth * (tenTicks / (float) TEN_TICKS));
            guiGraphics.fill(fuseX, fuseY, fuseX + fuseWidth, fuseY + 3, 0x801A0A0A);
            guiGraphics.fill(fuseX, fuseY, fuseX + filled, fuseY + 3, stacks >= 10 ? RED : AMBER);
            guiGraphics.fill(fuseX, fuseY, fuseX + 1, fuseY + 3, AMBER);
        }

        guiGraphics.pose().popPose();
    }

    /**
     * Delegates to OverloadOverclocking so tick and render read stacks the same way.
     */
    private static int getStacks(Player player) {
        return OverloadOverclocking.getStacks(player);
    }

    /**
     * Draws small jagged sparks along the panel border; their number grows with stacks and they
     * move with the clock.
     */
    private static void drawFrameArcs(final GuiGraphics guiGraphics, final int x, final int y, final int width, final int height, final int stacks, final long now, final int accent) {
        // One arc plus one per two stacks; 7 stacks gives 4 arcs, one on each edge.
        int arcs = 1 + stacks / 2;
        for (int i = 0; i < arcs; i++) {
            // The 1.83 offset per arc keeps arcs that share an edge from moving together.
            double phase = now * 0.007 + i * 1.83;
            // Arcs cycle through top, right, bottom, left; each start point slides along its edge
            // by a sine kept 10 px from the horizontal ends and 9 px from the vertical ends.
            int edge = i % 4;
            int px;
            int py;
            int dx;
            int dy;
            if (edge == 0) {
                px = x + 10 + (int) ((Math.sin(phase) * 0.5 + 0.5) * (width - 20));
                py = y;
                dx = 1;
                dy = -1;
            } else if (edge == 1) {
                px = x + width;
                py = y + 9 + (int) ((Math.sin(phase * 1.2) * 0.5 + 0.5) * (height - 18));
                dx = 1;
                dy = 1;
            } else if (edge == 2) {
                px = x + 10 + (int) ((Math.sin(phase * 0.8) * 0.5 + 0.5) * (width - 20));
                py = y + height;
                dx = -1;
                dy = 1;
            } else {
                px = x;
                py = y + 9 + (int) ((Math.sin(phase * 1.1) * 0.5 + 0.5) * (height - 18));
                dx = -1;
                dy = -1;
            }

            // Each step moves 2 px outward along dx, dy plus a jitter of up to 2 px, and fills the
            // box between the old and new point, alternating cyan and accent.
            for (int step = 0; step < 4; step++) {
                int nx = px + dx * 2 + (int) Math.round(Math.sin(phase + step * 1.9) * 2.0);
                int ny = py + dy * 2 + (int) Math.round(Math.cos(phase + step * 1.4) * 2.0);
                int color = step % 2 == 0 ? HoloTheme.withAlpha(CYAN, 120) : HoloTheme.withAlpha(accent, 150);
                guiGraphics.fill(Math.min(px, nx), Math.min(py, ny), Math.max(px, nx) + 1, Math.max(py, ny) + 1, color);
                px = nx;
                py = ny;
            }
        }
    }
}
