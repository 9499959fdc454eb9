/*
 * Brackets the ability screen's init with AbilityListFilter push and pop, marking the span in
 * which the magic data hook may filter mimetic copies out of the active ability list.
 */
package com.dalreno.annihilator_type_a.mixin.client;

import com.dalreno.annihilator_type_a.common.mimetic.AbilityListFilter;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(targets = "by.dragonsurvivalteam.dragonsurvival.client.gui.screens.DragonAbilityScreen")
public abstract class DragonAbilityScreenMixin {
    @Inject(method = "init", at = @At("HEAD"))
    private void annihilator$hideBegin(CallbackInfo ci) {
        AbilityListFilter.push();
    }

    /**
     * Injected at each return point of init, so every normal exit pops what the HEAD hook pushed.
     */
    @Inject(method = "init", at = @At("RETURN"))
    private void annihilator$hideEnd(CallbackInfo ci) {
        AbilityListFilter.pop();
    }
}
