/*
 * Defines an effect that takes a flat 10 armour points off the holder. The modifier is set up once
 * in the constructor, and the tick filter limits effect ticks to one per second.
 */
package com.dalreno.annihilator_type_a.common.effects;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;

public class ArmorBreak extends MobEffect {
    private static final ResourceLocation ARMOR_MODIFIER_ID =
            ResourceLocation.fromNamespaceAndPath("annihilator_type_a", "armor_break");

    public ArmorBreak(MobEffectCategory category, int color) {
        super(category, color);

        // The modifier's namespaced id keeps it separate from other armour modifiers.
        this.addAttributeModifier(
                Attributes.ARMOR,
                ARMOR_MODIFIER_ID,
                -10.0,
                AttributeModifier.Operation.ADD_VALUE
        );
    }

    @Override
    public boolean shouldApplyEffectTickThisTick(int duration, int amplifier) {
        // True when the remaining duration is a multiple of 20 ticks.
        return (duration % 20) == 0;
    }
}
