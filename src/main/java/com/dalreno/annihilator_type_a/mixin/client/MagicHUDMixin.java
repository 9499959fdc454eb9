/*
 * Lets Dragon Survival's magic HUD render while the selected ability slot is 4 or higher. At the
 * start of render, such a slot is remembered and the selection is switched to slot 0. During
 * render every Objects.requireNonNull call returns the ability at the real slot instead. At the
 * end the original selection is restored. The static fields carry this state between the three
 * hooks within one render call, and MagicHudGuard.active is set true as render starts.
 */
package com.dalreno.annihilator_type_a.mixin.client;

import com.dalreno.annihilator_type_a.client.MagicHudGuard;
import com.dalreno.annihilator_type_a.util.DragonMagic;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.world.entity.player.Player;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.Redirect;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(targets = "by.dragonsurvivalteam.dragonsurvival.client.gui.hud.MagicHUD")
public abstract class MagicHUDMixin {

    /**
     * Slot to put back after render, or -1 when the selection was not changed.
     */
    @Unique private static int annihilator$restoreSlot = -1;
    /**
     * Slot selected when render started, read by the redirect; stays -1 when there is no player.
     */
    @Unique private static int annihilator$realSlot = -1;

    @Inject(method = "render", at = @At("HEAD"))
    private static void annihilator$clampSelectedSlot(GuiGraphics graphics, DeltaTracker deltaTracker, CallbackInfo ci) {
        MagicHudGuard.active = true;
        annihilator$restoreSlot = -1;
        annihilator$realSlot = -1;
        Player player = Minecraft.getInstance().player;
        if (player == null) return;

        // Slots beyond the HUD's range are temporarily mapped to slot 0 during rendering
        int slot = DragonMagic.selectedSlot(player);
        annihilator$realSlot = slot;
        // Slots 0 to 3 render unchanged, with no swap and no substitution.
        if (slot < 4) return;

        annihilator$restoreSlot = slot;
        DragonMagic.selectSlot(player, 0);
    }

    /**
     * Redirects every requireNonNull call inside render, not only one; below slot 4 the argument
     * is passed back unchanged.
     */
    @Redirect(method = "render",
            at = @At(value = "INVOKE",
                    target = "Ljava/util/Objects;requireNonNull(Ljava/lang/Object;)Ljava/lang/Object;"))
    private static Object annihilator$castBarAbility(Object original) {
        if (annihilator$realSlot < 4) return original;
        Player player = Minecraft.getInstance().player;
        if (player == null) return original;
        // Falls back to the original argument when no ability is found at the real slot.
        Object actual = DragonMagic.fromSlot(player, annihilator$realSlot);
        return actual != null ? actual : original;
    }

    @Inject(method = "render", at = @At("RETURN"))
    private static void annihilator$restoreSelectedSlot(GuiGraphics graphics, DeltaTracker deltaTracker, CallbackInfo ci) {
        if (annihilator$restoreSlot >= 4) {
            Player player = Minecraft.getInstance().player;
            if (player != null) DragonMagic.selectSlot(player, annihilator$restoreSlot);
            annihilator$restoreSlot = -1;
        }
        // Cleared after each render so the redirect sees -1 outside a render call.
        annihilator$realSlot = -1;
    }
}
