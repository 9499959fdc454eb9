/*
 * Replaces the displayed name of the miniature UAV lifetime effect with a translated
 * current-of-maximum charge count unpacked from its amplifier; other effects keep their normal
 * name.
 */
package com.dalreno.annihilator_type_a.mixin.client;

import com.dalreno.annihilator_type_a.registry.ATAEffects;

import net.minecraft.client.gui.screens.inventory.EffectRenderingInventoryScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.effect.MobEffectInstance;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(EffectRenderingInventoryScreen.class)
public abstract class EffectRenderingInventoryScreenMixin {

    @Inject(
            method = "getEffectName(Lnet/minecraft/world/effect/MobEffectInstance;)Lnet/minecraft/network/chat/Component;",
            at = @At("HEAD"),
            cancellable = true
    )
    private void annihilator$uavCountName(MobEffectInstance effect, CallbackInfoReturnable<Component> cir) {
        // Compares the underlying effect objects by identity, not by registry key.
        if (effect.getEffect().value() != ATAEffects.MINIATURE_UAV_LIFETIME.value()) return;

        // Amplifier packs the maximum in the high bits and the current index in the low four bits
        int packed = effect.getAmplifier();
        // Example: amplifier 0x32 (50) gives max 50>>4 = 3 and current (50&15)+1 = 3; amplifier
        // 0x35 (53) gives current 6, clamped to 3 below. Both values are at least 1.
        int maxCharges = Math.max(1, packed >> 4);
        int currentCharges = Math.max(1, (packed & 0xF) + 1);
        if (currentCharges > maxCharges) currentCharges = maxCharges;

        cir.setReturnValue(Component.translatable(
                "effect.annihilator_type_a.miniature_uav_lifetime.count",
                currentCharges,
                maxCharges
        ));
    }
}
