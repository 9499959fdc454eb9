/*
 * Draws a centred top-of-screen status panel while the annihilation state is active and the player
 * is a mechanical dragon. render checks config and state, recomputes the translated level and
 * remaining-time texts and their widths at most once per game tick, and then hands off to draw.
 * draw lays out the panel, icon, texts and progress bar from those cached statics. drawIcon stops
 * trying the sprite after its first failure.
 */
package com.dalreno.annihilator_type_a.client.hud;

import com.dalreno.annihilator_type_a.client.AnnihilationClientState;
import com.dalreno.annihilator_type_a.client.ClientConfig;

import net.minecraft.Util;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

/**
 * The top banner: ability icon, title, level, a countdown and a slim progress bar. The bar colour
 * interpolates from cyan to alert red as the duration runs out. The panel is centred horizontally
 * and positioned by the configurable top offsets.
 */
public final class AbilityHud {

    private static final ResourceLocation ICON = ResourceLocation.fromNamespaceAndPath("dragonsurvival", "abilities/annihilator_type_a/annihilation_formula");
    private static final Component TITLE = Component.translatable("dragon_ability.dragonsurvival.annihilation_moment");
    private static final int WIDTH = 162;
    private static final int HEIGHT = 26;
    private static final int ICON_SIZE = 16;
    /**
     * Set after the first failed blit and never cleared, so a missing sprite costs one exception,
     * not one per frame.
     */
    private static boolean iconUnavailable;

    /**
     * Starts at a value no real tick will match, so the first render always fills the cache.
     */
    private static long cachedTick = Long.MIN_VALUE;
    private static Component levelText = Component.empty();
    private static Component remainingText = Component.empty();
    private static int titleWidth;
    private static int remainingWidth;

    private AbilityHud() {
    }

    public static void render(final GuiGraphics graphics) {
        if (!ClientConfig.loaded() || !ClientConfig.HUD_ENABLED.get() || !AnnihilationClientState.isActive()) {
            return;
        }

        final Minecraft minecraft = Minecraft.getInstance();
        if (!AnnihilationClientState.isMechanicalDragon(minecraft.player)) {
            return;
        }

        final int screenWidth = minecraft.getWindow().getGuiScaledWidth();
        // Centres the panel before applying the offset: a 480-wide screen gives (480 - 162) / 2 =
        // 159.
        final int x = (screenWidth - WIDTH) / 2 + ClientConfig.HUD_TOP_OFFSET_X.get();
        final int y = ClientConfig.HUD_TOP_OFFSET_Y.get();
        // With no level, the tick stays 0, so the texts are built once and then frozen until a
        // level exists.
        final long tick = minecraft.level == null ? 0L : minecraft.level.getGameTime();
        // Text and widths are rebuilt at most once per game tick.
        if (tick != cachedTick) {
            cachedTick = tick;
            titleWidth = minecraft.font.width(TITLE);
            levelText = Component.translatable("hud.annihilator_type_a.level", AnnihilationClientState.getLevel());
            remainingText = Component.translatable("hud.annihilator_type_a.remaining", HudTheme.seconds(AnnihilationClientState.getRemainingTicks()));
            remainingWidth = minecraft.font.width(remainingText);
        }
        draw(graphics, x, y);
    }

    private static void draw(final GuiGraphics graphics, final int x, final int y) {
        final Minecraft minecraft = Minecraft.getInstance();
        final float progress = AnnihilationClientState.getProgress();
        HudTheme.panel(graphics, x, y, WIDTH, HEIGHT);
        // The sweep phase cycles through 0 to 2 every two seconds; at 3500 ms it is 1.5.
        HudTheme.sweep(graphics, x + 1, y + 1, WIDTH - 2, HEIGHT - 2, (Util.getMillis() % 2000L) / 1000.0F);

        drawIcon(graphics, x + 4, y + 5, ICON_SIZE);

        graphics.drawString(minecraft.font, TITLE, x + ICON_SIZE + 8, y + 5, HudTheme.TEXT, true);
        // The level text starts 4 px after the title, which begins at x + 24.
        graphics.drawString(minecraft.font, levelText, x + ICON_SIZE + 12 + titleWidth, y + 5, HudTheme.ACCENT, true);

        // The countdown turns to the warning colour once under a quarter of the duration remains.
        final int remainingColour = progress < 0.25F ? HudTheme.WARN : HudTheme.TEXT;
        graphics.drawString(minecraft.font, remainingText, x + WIDTH - 5 - remainingWidth, y + 5, remainingColour, true);

        // Uses 1 - progress as the blend factor, so progress 0.75 blends 0.25 toward the warning
        // colour.
        final int barResolved = HudTheme.lerpColor(HudTheme.ACCENT, HudTheme.WARN, 1.0F - progress);
        HudTheme.bar(graphics, x + ICON_SIZE + 8, y + HEIGHT - 8, WIDTH - ICON_SIZE - 14, 3, progress, HudTheme.ACCENT, barResolved, HudTheme.TRACK);
    }

    private static void drawIcon(final GuiGraphics graphics, final int x, final int y, final int size) {
        if (iconUnavailable) {
            return;
        }

        // blitSprite failures surface as RuntimeException, which disables the icon from then on.
        try {
            graphics.blitSprite(ICON, x, y, size, size);
        } catch (final RuntimeException exception) {
            iconUnavailable = true;
        }
    }
}
