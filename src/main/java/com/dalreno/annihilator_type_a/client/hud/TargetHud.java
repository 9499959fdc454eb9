/*
 * Shows a right-edge panel for the living entity under the player's crosshair within the
 * configured range. render checks the config and isMechanicalDragon gates, then calls refresh when
 * the tick has changed or the last lookup found nothing. refresh uses findTarget, which clips the
 * eye ray against blocks and then searches for entities up to the block hit, and fills the cached
 * name, health, ratio, attribute text and effect list. draw picks the tall layout only when
 * attribute text or effects exist, and drawDetailRow fits the effect chips next to the attribute
 * text, with a "+N" marker for any chips that do not fit.
 */
package com.dalreno.annihilator_type_a.client.hud;

import com.dalreno.annihilator_type_a.client.AnnihilationClientState;
import com.dalreno.annihilator_type_a.client.ClientConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.minecraft.Util;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.core.Holder;
import net.minecraft.network.chat.Component;
import net.minecraft.util.Mth;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.ProjectileUtil;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

/**
 * Right-side readout for the entity under the player's crosshair. The target
 * is resolved with a block-then-entity raytrace, and every derived string is
 * cached once per game tick.
 */
public final class TargetHud {
    private static final int WIDTH = 118;
    private static final int DETAIL_HEIGHT = 30;
    private static final int COMPACT_HEIGHT = 22;
    private static final int CHIP = 7;
    private static final int CHIP_STRIDE = 8;

    private static LivingEntity cachedTarget;
    private static String cachedName = "";
    private static String cachedHealth = "";
    private static float cachedRatio;
    private static String cachedAttributes = "";
    private static List<MobEffectInstance> cachedEffects = List.of();
    /**
     * False means the last lookup found no target; render then draws nothing.
     */
    private static boolean cachedValid;
    private static long cachedTick = Long.MIN_VALUE;

    private TargetHud() {
    }

    public static void render(GuiGraphics graphics) {
        if (!ClientConfig.loaded()
                || !ClientConfig.HUD_ENABLED.get()
                || !ClientConfig.HUD_TARGET_ENABLED.get()
                || (ClientConfig.HUD_TARGET_ONLY_WHILE_ACTIVE.get() && !AnnihilationClientState.isActive())) {
            return;
        }
        Minecraft minecraft = Minecraft.getInstance();
        Player player = minecraft.player;
        if (player == null || minecraft.level == null || !AnnihilationClientState.isMechanicalDragon(player)) {
            return;
        }

        long tick = minecraft.level.getGameTime();
        // Because of the !cachedValid clause, the lookup is retried on every frame while there is
        // no target, not just once per tick.
        if (tick != cachedTick || !cachedValid) {
            refresh(minecraft, player, tick);
        }
        if (!cachedValid) {
            return;
        }

        // The detail row is only drawn when there is something to put in it; otherwise the compact
        // 22 px panel is used.
        boolean detailed = !cachedAttributes.isEmpty() || !cachedEffects.isEmpty();
        int height = detailed ? DETAIL_HEIGHT : COMPACT_HEIGHT;

        int screenWidth = minecraft.getWindow().getGuiScaledWidth();
        int screenHeight = minecraft.getWindow().getGuiScaledHeight();
        // The panel is anchored to the right edge. For example, a scaled width of 427 with an
        // offset of 4 gives x = 427 - 118 - 4 = 305.
        int x = screenWidth - WIDTH - ClientConfig.HUD_RIGHT_OFFSET_X.get();
        int y = (screenHeight - height) / 2 + ClientConfig.HUD_RIGHT_OFFSET_Y.get();
        draw(graphics, x, y, detailed);
    }

    private static void draw(GuiGraphics graphics, int x, int y, boolean detailed) {
        Minecraft minecraft = Minecraft.getInstance();
        int height = detailed ? DETAIL_HEIGHT : COMPACT_HEIGHT;
        HudTheme.panel(graphics, x, y, WIDTH, height);
        HudTheme.sweep(graphics, x + 1, y + 1, WIDTH - 2, height - 2, (Util.getMillis() % 2400L) / 2400.0F);

        graphics.drawString(minecraft.font, cachedName, x + 5, y + 3, HudTheme.TEXT, false);
        Component healthText = Component.literal(cachedHealth);
        graphics.drawString(minecraft.font, healthText, x + WIDTH - 5 - minecraft.font.width(healthText), y + 3, 0xFFFF5A4D, false);
        // The bar's second colour moves from red toward orange as the target's health ratio rises.
        HudTheme.bar(graphics, x + 5, y + 13, WIDTH - 10, 4, cachedRatio, 0xFFFF3B30, HudTheme.lerpColor(0xFFFF3B30, 0xFFFF9A6B, cachedRatio), HudTheme.TRACK);

        if (detailed) {
            // The detail row starts at y + 19, just below the 4 px bar that starts at y + 13.
            drawDetailRow(graphics, minecraft, cachedEffects, cachedAttributes, x, y + 19);
        }
    }

    private static void refresh(Minecraft minecraft, Player player, long tick) {
        cachedTick = tick;
        LivingEntity target = findTarget(minecraft, player);
        if (target == null) {
            cachedTarget = null;
            cachedValid = false;
            return;
        }
        cachedTarget = target;
        // Max health goes through attributeOrZero and is floored at 1, so an entity without the
        // attribute still gives a finite ratio.
        float maxHealth = Math.max((float) attributeOrZero(target, Attributes.MAX_HEALTH), 1.0F);
        cachedHealth = String.format(Locale.ROOT, "%.1f/%.1f", target.getHealth(), maxHealth);
        // Names are cut to WIDTH - 12 px minus the health text width so they leave room for the
        // health text on the same line.
        cachedName = minecraft.font.plainSubstrByWidth(target.getDisplayName().getString(), WIDTH - 12 - minecraft.font.width(cachedHealth));
        cachedRatio = Mth.clamp(target.getHealth() / maxHealth, 0.0F, 1.0F);
        cachedAttributes = ClientConfig.HUD_TARGET_ATTRIBUTES.get() ? attributeText(target) : "";
        // A new list is built from the active effects, so the cached chips stay as they were until
        // the next refresh.
        cachedEffects = ClientConfig.HUD_TARGET_BUFFS.get() ? new ArrayList<>(target.getActiveEffects()) : List.of();
        cachedValid = true;
    }

    private static String attributeText(LivingEntity target) {
        StringBuilder text = new StringBuilder();
        // Armor is floored to a whole number, so 7.5 shows as 7, and the entry is left out when
        // the result is 0.
        int armor = Mth.floor(attributeOrZero(target, Attributes.ARMOR));
        if (armor > 0) {
            text.append(Component.translatable("hud.annihilator_type_a.armor_short", armor).getString());
        }
        double damage = attributeOrZero(target, Attributes.ATTACK_DAMAGE);
        if (damage > 0.0) {
            // The space is only added when armor text already precedes the damage entry.
            if (text.length() > 0) {
                text.append(' ');
            }
            text.append(Component.translatable("hud.annihilator_type_a.attack_short",
                    String.format(Locale.ROOT, "%.1f", damage)).getString());
        }
        return text.toString();
    }

    private static double attributeOrZero(LivingEntity entity, Holder<Attribute> attribute) {
        // An entity without the attribute reports 0. Callers treat a value that is not positive as
        // absent, so the entry is skipped.
        return entity.getAttributes().hasAttribute(attribute) ? entity.getAttributeValue(attribute) : 0.0;
    }

    private static void drawDetailRow(GuiGraphics graphics, Minecraft minecraft, List<MobEffectInstance> effects, String attributeText, int x, int rowY) {
        int cursor = x + 5;
        if (!attributeText.isEmpty()) {
            graphics.drawString(minecraft.font, attributeText, cursor, rowY, HudTheme.TEXT_DIM, false);
            cursor += minecraft.font.width(attributeText) + 6;
        }
        if (effects.isEmpty()) {
            return;
        }
        int available = x + WIDTH - 5 - cursor;
        // Capacity is how many 8 px chip slots fit in the remaining width. For example, 60 px
        // available holds 7 chips.
        int capacity = Math.max(0, available / CHIP_STRIDE);
        int shown = Math.min(effects.size(), capacity);
        int hidden = effects.size() - shown;
        // Give up chips until the remaining chips and the "+N" marker fit together.
        while (hidden > 0 && shown > 0 && shown * CHIP_STRIDE + minecraft.font.width("+" + hidden) > available) {
            shown--;
            hidden++;
        }
        for (int index = 0; index < shown; index++) {
            // Effect colours carry no alpha, so the alpha byte is forced to fully opaque before
            // filling.
            int color = 0xFF000000 | effects.get(index).getEffect().value().getColor();
            int chipX = cursor + index * CHIP_STRIDE;
            graphics.fill(chipX, rowY, chipX + CHIP, rowY + CHIP, color);
            HudTheme.outline(graphics, chipX, rowY, CHIP, CHIP, 0x60_FFFFFF);
        }
        if (hidden > 0) {
            Component more = Component.literal("+" + hidden);
            // The marker follows the last chip but is clamped so it never runs past the panel's
            // inner right edge.
            int moreX = Math.min(cursor + shown * CHIP_STRIDE, x + WIDTH - 5 - minecraft.font.width(more));
            graphics.drawString(minecraft.font, more, moreX, rowY, HudTheme.TEXT_DIM, false);
        }
    }

    private static LivingEntity findTarget(Minecraft minecraft, Player player) {
        double range = ClientConfig.HUD_TARGET_RANGE.get();
        // A partial tick of 1.0 uses the end-of-tick pose, which matches the once-per-tick
        // caching.
        float partialTick = 1.0F;
        Vec3 eye = player.getEyePosition(partialTick);
        Vec3 look = player.getViewVector(partialTick);
        Vec3 reach = eye.add(look.scale(range));
        BlockHitResult blockHit = minecraft.level.clip(new ClipContext(
                eye, reach, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, player));
        // Ending the ray at the first block hit keeps entities behind walls from being selected.
        Vec3 end = blockHit.getType() == HitResult.Type.MISS ? reach : blockHit.getLocation();
        // The search box covers the player's box swept along the look vector, plus 1 block on each
        // side, so entities near the ray are considered.
        AABB searchBox = player.getBoundingBox().expandTowards(look.scale(range)).inflate(1.0D);
        EntityHitResult hit = ProjectileUtil.getEntityHitResult(
                minecraft.level,
                player,
                eye,
                end,
                searchBox,
                entity -> entity instanceof LivingEntity && entity.isAlive() && entity != player && !entity.isSpectator());
        // The filter already admits only living, non-spectator entities other than the player; the
        // pattern match just gives the result its LivingEntity type.
        if (hit != null && hit.getEntity() instanceof LivingEntity living) {
            return living;
        }
        return null;
    }
}
