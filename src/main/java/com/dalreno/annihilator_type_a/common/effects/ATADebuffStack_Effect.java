/*
 * Turns this effect into an upgrade of the ATADebuff effect as soon as it starts on the server. It
 * reads the entity's current debuff and stack instances, builds one combined debuff, adds it, then
 * removes the stack effect so only the debuff stays on.
 */
package com.dalreno.annihilator_type_a.common.effects;

import com.dalreno.annihilator_type_a.registry.ATAEffects;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;

import org.jetbrains.annotations.NotNull;

public class ATADebuffStack_Effect extends MobEffect {
    public ATADebuffStack_Effect(MobEffectCategory category, int color) {
        super(category, color);
    }

    @Override
    public void onEffectStarted(@NotNull LivingEntity entity, int amplifier) {
        // The client side skips the merge, so the stack-to-debuff swap only happens on the server.
        if(entity.level().isClientSide()) {
            super.onEffectStarted(entity, amplifier);
            return;
        }
        MobEffectInstance debuff = entity.getEffect(ATAEffects.ATADebuff);
        MobEffectInstance stack = entity.getEffect(ATAEffects.ATADebuffStack);
        // The combined debuff is added before the stack is removed, so the stack's duration is
        // still read here.
        entity.addEffect(upgradeDebuff(stack, debuff));
        entity.removeEffect(ATAEffects.ATADebuffStack);
        super.onEffectStarted(entity, amplifier);
    }

    @NotNull
    private static MobEffectInstance upgradeDebuff(MobEffectInstance stack, MobEffectInstance debuff) {
        // With neither effect present the result is amplifier 0 and 100 ticks.
        int newAmplifier = 0;
        if(stack != null) {
            newAmplifier += stack.getAmplifier();
        }
        if(debuff != null) {
            // The debuff counts as one more than its amplifier, e.g. stack 0 plus debuff 1 gives 0
            // + 1 + 1 = 2.
            newAmplifier += debuff.getAmplifier() + 1;
        }
        // Capped at 3, so stack 2 on debuff 3 gives 3, not 6.
        newAmplifier = Math.min(newAmplifier, 3);
        int newDuration = 100;
        if(stack != null) {
            newDuration = stack.getDuration();
        }

        return new MobEffectInstance(
            ATAEffects.ATADebuff,
            newDuration,
            newAmplifier,
            false,
            true
        );
    }
}
