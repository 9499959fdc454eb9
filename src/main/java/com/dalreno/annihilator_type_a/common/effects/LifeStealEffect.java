package com.dalreno.annihilator_type_a.common.effects;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;

/**
 * Registers an effect with only its category and colour, and no modifiers or tick logic.
 */
public class LifeStealEffect extends MobEffect {

    public LifeStealEffect(MobEffectCategory category, int color) {
        super(category, color);
    }
}
