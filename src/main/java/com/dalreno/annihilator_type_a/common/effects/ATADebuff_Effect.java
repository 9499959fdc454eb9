/*
 * Defines an effect that lowers the holder's armour by a flat amount while it lasts. The modifier
 * is set once in the constructor, and the tick filter controls which ticks count as effect ticks.
 */
package com.dalreno.annihilator_type_a.common.effects;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;

public class ATADebuff_Effect extends MobEffect {
    private static final ResourceLocation ARMOR_MODIFIER_ID =
            ResourceLocation.fromNamespaceAndPath("armorbreak", "armor_break");

    public ATADebuff_Effect(MobEffectCategory category, int color) {
        super(category,color);
        // Subtracts 5 armour points, added straight to the attribute value.
        addAttributeModifier(Attributes.ARMOR, ARMOR_MODIFIER_ID, -5, AttributeModifier.Operation.ADD_VALUE);
    }

    @Override
    public boolean shouldApplyEffectTickThisTick(int duration, int amplifier) {
        // True on every third remaining tick, e.g. durations 9, 6, 3.
        return duration % 3 == 0;
    }
}
