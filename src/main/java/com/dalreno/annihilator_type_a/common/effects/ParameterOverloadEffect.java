/*
 * Declares an effect with no modifiers whose tick filter fires once every 20 ticks of remaining
 * duration.
 */
package com.dalreno.annihilator_type_a.common.effects;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;

public class ParameterOverloadEffect extends MobEffect {
    public ParameterOverloadEffect(MobEffectCategory category, int color) {
        super(category, color);
    }

    @Override
    public boolean shouldApplyEffectTickThisTick(int duration, int amplifier) {
        return (duration % 20) == 0;
    }
}
