/*
 * Cancels Dragon Survival's mana consumption at its start whenever the player has the lossless
 * breath effect, so no mana is spent while it lasts; a null player falls through to the original
 * method.
 */
package com.dalreno.annihilator_type_a.mixin;

import com.dalreno.annihilator_type_a.registry.ATAEffects;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(targets = "by.dragonsurvivalteam.dragonsurvival.common.handlers.magic.ManaHandler")
public abstract class ManaHandlerMixin {

    private static final ResourceLocation BREATH =
            ResourceLocation.fromNamespaceAndPath("dragonsurvival", "annihilator_type_a_breath");

    /**
     * Static, to match the static target; cancelling at HEAD skips the whole original body.
     */
    @Inject(method = "consumeMana",
            at = @At("HEAD"), cancellable = true)
    private static void annihilator$losslessMana(Player player, float amount, CallbackInfo ci) {
        if (player == null) return;
        if (player.hasEffect(ATAEffects.BREATH_LOSSLESS)) {
            ci.cancel();
        }
    }
}
