/*
 * Turns a shift-held cast of a copyable mimetic ability into a revert of the mimetic rewrite. The
 * hook runs before attemptCast on either side. On the client it sends a MimeticRevertPayload to
 * the server. On the server it calls MimeticRewriteHandler.revert directly. Either way the cast
 * reports false, while every other case, reflection failures included, lets the normal cast run.
 */
package com.dalreno.annihilator_type_a.mixin;

import com.dalreno.annihilator_type_a.common.mimetic.MimeticRewriteHandler;
import com.dalreno.annihilator_type_a.common.mimetic.MimeticSkills;
import com.dalreno.annihilator_type_a.network.MimeticRevertPayload;

import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.PacketDistributor;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(targets = "by.dragonsurvivalteam.dragonsurvival.registry.attachments.MagicData")
public abstract class MimeticRevertMixin {
    @Inject(method = "attemptCast", at = @At("HEAD"), cancellable = true)
    private void annihilator$mimeticShiftRevert(Player player, int slot, CallbackInfoReturnable<Boolean> cir) {
        if (player == null || !player.isShiftKeyDown()) return;
        try {
            // Looks up the slot's ability through reflection on public fromSlot and key methods; a
            // null holder or a key that is not a ResourceKey leaves the cast alone.
            Object holder = this.getClass().getMethod("fromSlot", int.class).invoke(this, slot);
            if (holder == null) return;
            Object ability = holder.getClass().getMethod("key").invoke(holder);
            if (!(ability instanceof ResourceKey<?> rk)) return;
            if (!MimeticSkills.isCopyable(rk.location())) return;

            if (player.level().isClientSide) {
                PacketDistributor.sendToServer(new MimeticRevertPayload());
            } else if (player instanceof ServerPlayer sp) {
                MimeticRewriteHandler.revert(sp, true);
            }
            // Setting the return value cancels the original attemptCast, so the ability is not
            // cast.
            cir.setReturnValue(false);
        } catch (Throwable t) { }
    }
}
