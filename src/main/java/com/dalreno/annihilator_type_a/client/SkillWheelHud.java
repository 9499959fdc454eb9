/*
 * Each call of render draws one extra ability slot just left of the skills bar, holding the wheel
 * ability's icon, a cooldown shade and its level. The ability comes from the slot recorded in
 * SkillWheelState, or from the state itself when that slot is empty. The slot is drawn with
 * brighter background and border colours while the wheel is active. Nothing is drawn for other
 * species, when abilities are hidden, or when the slot would fall off screen.
 */
package com.dalreno.annihilator_type_a.client;

import com.dalreno.annihilator_type_a.common.DragonSpecies;
import com.dalreno.annihilator_type_a.util.DragonMagic;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;

public final class SkillWheelHud {
    /**
     * Side of the square slot in pixels; the 16x16 icon is inset by 2 pixels on each side.
     */
    private static final int SLOT_SIZE = 20;

    private SkillWheelHud() {
    }

    public static void render(GuiGraphics graphics) {
        Minecraft minecraft = Minecraft.getInstance();
        Player player = minecraft.player;
        if (player == null || minecraft.options.hideGui) {
            return;
        }
        if (!DragonSpecies.isAnnihilator(player) || !DragonMagic.shouldRenderAbilities(player)) {
            return;
        }

        // Render the ability bound to the wheel's slot, falling back to the
        // ability stored in the wheel state.
        Object ability = null;
        int slot = SkillWheelState.slot();
        // A negative slot means none is recorded, so the code goes straight to the state's own
        // ability.
        if (slot >= 0) {
            ability = DragonMagic.fromSlot(player, slot);
        }
        if (ability == null) {
            ability = SkillWheelState.ability(player);
        }
        if (ability == null) {
            return;
        }
        ResourceLocation icon = DragonMagic.icon(ability);
        if (icon == null) {
            return;
        }

        // Place the extra slot just left of the skills bar, using its offsets.
        int baseX = graphics.guiWidth() - 100 + DragonMagic.skillbarXOffset();
        int baseY = graphics.guiHeight() - 20 + DragonMagic.skillbarYOffset();
        int x = baseX - SLOT_SIZE - 2;
        int y = baseY - 2;
        // If the skills bar offsets push the slot past the left or top edge, nothing is drawn.
        if (x < 0 || y < 0) {
            return;
        }

        boolean active = SkillWheelState.isActive();
        // Colours are ARGB; the active background uses alpha 0xD0 against 0xA0 when inactive.
        graphics.fill(x, y, x + SLOT_SIZE, y + SLOT_SIZE, active ? 0xD01A3A5A : 0xA00A1226);

        int borderColor = active ? 0xFF66E0FF : 0xFF2A4A6A;
        drawBorder(graphics, x, y, SLOT_SIZE, SLOT_SIZE, borderColor);

        graphics.blitSprite(icon, x + 2, y + 2, 0, 16, 16);

        int cooldown = DragonMagic.cooldown(ability);
        int maxCooldown = DragonMagic.maxCooldown(ability);
        if (cooldown > 0 && maxCooldown > 0) {
            // The shade grows from the bottom: cooldown 30 of 120 gives ratio 0.25 and a 4-pixel
            // overlay on the lowest icon rows, and the ratio is capped at 1.
            float ratio = Math.min(1f, (float) cooldown / (float) maxCooldown);
            int overlayHeight = (int) (16f * ratio);
            graphics.fill(x + 2, y + 2 + (16 - overlayHeight), x + 18, y + 18, 0x99000000);
        }

        int level = DragonMagic.level(ability);
        // Level 1 is drawn without a number.
        if (level > 1) {
            graphics.drawString(Minecraft.getInstance().font, String.valueOf(level),
                    x + 11, y + 10, 0xFFFF99, true);
        }
    }

    private static void drawBorder(GuiGraphics graphics, int x, int y, int w, int h, int color) {
        // Four one-pixel fills for the top, bottom, left and right edges; the corners are painted
        // twice.
        graphics.fill(x, y, x + w, y + 1, color);
        graphics.fill(x, y + h - 1, x + w, y + h, color);
        graphics.fill(x, y, x + 1, y + h, color);
        graphics.fill(x + w - 1, y, x + w, y + h, color);
    }
}
