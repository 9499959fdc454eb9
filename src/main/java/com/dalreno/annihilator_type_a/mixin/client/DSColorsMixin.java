/*
 * Replaces the text Dragon Survival's dynamicValue builds for numbers, always in one fixed color.
 * Finite values within 0.0001 of an integer show as whole numbers, and others show two decimals.
 * Non-numbers, NaN and infinities fall through to the original method.
 */
package com.dalreno.annihilator_type_a.mixin.client;

import java.util.Locale;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(targets = "by.dragonsurvivalteam.dragonsurvival.util.DSColors")
public abstract class DSColorsMixin {

    @Inject(method = "dynamicValue",
            at = @At("HEAD"), cancellable = true)
    private static void annihilator$roundDynamicValue(Object value, CallbackInfoReturnable<MutableComponent> cir) {
        if (!(value instanceof Number n)) return;

        double d = n.doubleValue();
        if (!Double.isFinite(d)) return;

        // Whole numbers without decimals, everything else to two places
        String text = Math.abs(d - Math.rint(d)) < 0.0001
                ? String.valueOf((long) Math.rint(d))
                : String.format(Locale.ROOT, "%.2f", d);

        cir.setReturnValue(Component.literal(text).withColor(0x5555FF));
    }
}
