package com.dalreno.annihilator_type_a.common.effects;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;

/**
 * Declares an effect with only a category and colour, adding no modifiers or tick behaviour.
 */
public class MineralSacrificeEffect extends MobEffect {
    public MineralSacrificeEffect(MobEffectCategory category, int color) {
        super(category, color);
    }
}
