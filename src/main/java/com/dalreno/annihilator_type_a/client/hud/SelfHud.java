/*
 * Draws a left-edge panel with the local player's health, absorption, attack damage and attack
 * speed. It only draws when the client config is loaded and the HUD is enabled, and when the
 * player passes isMechanicalDragon; it can be limited to times when the client state is active.
 * render checks these gates, calls refresh only when the level's game time differs from
 * cachedTick, and then draw lays out four rows from the shared static fields. refresh therefore
 * formats the strings at most once per tick, and every frame in between reuses them.
 */
package com.dalreno.annihilator_type_a.client.hud;

import com.dalreno.annihilator_type_a.client.AnnihilationClientState;
import com.dalreno.annihilator_type_a.client.ClientConfig;

import java.util.Locale;

import net.minecraft.Util;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;

/**
 * Left-side readout for the local player: health, absorption, attack damage
 * and attack speed. Every value is cached per game tick; nothing is composed
 * per frame.
 */
public final class SelfHud {
    private static final int WIDTH = 104;
    private static final int ROW = 9;
    private static final int HEIGHT = 48;

    private static final Component LABEL_HEALTH = Component.translatable("hud.annihilator_type_a.health");
    private static final Component LABEL_ABSORPTION = Component.translatable("hud.annihilator_type_a.absorption");
    private static final Component LABEL_ATTACK = Component.translatable("hud.annihilator_type_a.attack");
    private static final Component LABEL_ATTACK_SPEED = Component.translatable("hud.annihilator_type_a.attack_speed");

    /**
     * Long.MIN_VALUE never matches a real game time, so the first render always refreshes.
     */
    private static long cachedTick = Long.MIN_VALUE;
    private static String healthValue = "";
    /**
     * "-" is what refresh also writes when absorption is zero, so the row reads the same before
     * the first refresh.
     */
    private static String absorptionValue = "-";
    private static String attackValue = "";
    private static String speedValue = "";
    private static float healthRatio;
    private static float absorptionRatio;

    private SelfHud() {
    }

    public static void render(GuiGraphics graphics) {
        if (!ClientConfig.loaded() || !ClientConfig.HUD_ENABLED.get()) {
            return;
        }
        Minecraft minecraft = Minecraft.getInstance();
        Player player = minecraft.player;
        if (player == null
                || !AnnihilationClientState.isMechanicalDragon(player)
                || (!AnnihilationClientState.isActive() && ClientConfig.HUD_SELF_ONLY_WHILE_ACTIVE.get())) {
            return;
        }

        long tick = player.level().getGameTime();
        // The check is a plain inequality, so any change of tick refreshes the values, including a
        // jump backwards after switching worlds.
        if (tick != cachedTick) {
            refresh(player, tick);
        }

        int screenHeight = minecraft.getWindow().getGuiScaledHeight();
        int x = ClientConfig.HUD_LEFT_OFFSET_X.get();
        // The panel is centred vertically and then shifted by the configured offset. For example,
        // a scaled height of 240 gives (240 - 48) / 2 = 96, plus HUD_LEFT_OFFSET_Y.
        int y = (screenHeight - HEIGHT) / 2 + ClientConfig.HUD_LEFT_OFFSET_Y.get();
        draw(graphics, x, y);
    }

    private static void draw(GuiGraphics graphics, int x, int y) {
        Minecraft minecraft = Minecraft.getInstance();
        HudTheme.panel(graphics, x, y, WIDTH, HEIGHT);
        // The sweep phase runs from 0 to 1 every 2400 ms. For example, 3600 ms gives 1200 / 2400 =
        // 0.5.
        HudTheme.sweep(graphics, x + 1, y + 1, WIDTH - 2, HEIGHT - 2, (Util.getMillis() % 2400L) / 2400.0F);

        int rowY = y + 4;
        // Health row with a fill bar on the second line of the row.
        row(graphics, minecraft, x, rowY, LABEL_HEALTH, healthValue, HudTheme.TEXT);
        HudTheme.bar(graphics, x + 5, rowY + ROW, WIDTH - 10, 3, healthRatio, 0xFFFF4D4D, 0xFFFFA36B, HudTheme.TRACK);
        // Absorption is overlaid on the top 2 px of the health bar, with a width proportional to
        // absorption over max health. For example, 4 absorption against 20 max health gives
        // round(94 * 0.2) = 19 px.
        if (absorptionRatio > 0.0F) {
            int absorptionWidth = Math.round((WIDTH - 10) * absorptionRatio);
            graphics.fill(x + 5, rowY + ROW, x + 5 + absorptionWidth, rowY + ROW + 2, 0xFFFFD54A);
        }
        // The extra 5 px beyond ROW leave room for the 3 px bar under the health text, plus a gap.
        rowY += ROW + 5;
        row(graphics, minecraft, x, rowY, LABEL_ABSORPTION, absorptionValue, absorptionRatio > 0.0F ? 0xFFFFD54A : HudTheme.TEXT_DIM);
        rowY += ROW;
        row(graphics, minecraft, x, rowY, LABEL_ATTACK, attackValue, HudTheme.TEXT);
        rowY += ROW;
        row(graphics, minecraft, x, rowY, LABEL_ATTACK_SPEED, speedValue, HudTheme.TEXT);
    }

    private static void refresh(Player player, long tick) {
        cachedTick = tick;
        float health = player.getHealth();
        // The floor of 1 keeps the ratios below from dividing by zero when max health reports 0 or
        // less.
        float maxHealth = Math.max(player.getMaxHealth(), 1.0F);
        float absorption = player.getAbsorptionAmount();

        // Locale.ROOT keeps a dot as the decimal separator whatever the user's locale is.
        healthValue = String.format(Locale.ROOT, "%.1f/%.1f", health, maxHealth);
        healthRatio = Mth.clamp(health / maxHealth, 0.0F, 1.0F);

        absorptionValue = absorption > 0.0F ? String.format(Locale.ROOT, "%.1f", absorption) : "-";
        // The ratio is measured against max health and clamped to 1, so the overlay never grows
        // wider than the health bar.
        absorptionRatio = absorption > 0.0F ? Mth.clamp(absorption / maxHealth, 0.0F, 1.0F) : 0.0F;

        attackValue = String.format(Locale.ROOT, "%.1f", player.getAttributeValue(Attributes.ATTACK_DAMAGE));
        speedValue = String.format(Locale.ROOT, "%.2f", player.getAttributeValue(Attributes.ATTACK_SPEED));
    }

    private static void row(GuiGraphics graphics, Minecraft minecraft, int x, int y, Component label, String value, int valueColor) {
        graphics.drawString(minecraft.font, label, x + 5, y, HudTheme.ACCENT, false);
        Component text = Component.literal(value);
        // Right-aligns the value so its last pixel sits 5 px inside the panel's right edge.
        graphics.drawString(minecraft.font, text, x + WIDTH - 5 - minecraft.font.width(text), y, valueColor, false);
    }
}
