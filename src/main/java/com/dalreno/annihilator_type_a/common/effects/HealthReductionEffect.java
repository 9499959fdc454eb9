/*
 * Lowers max health by 10% per effect level with one transient MAX_HEALTH modifier under a fixed
 * id. The modifier is added when the effect applies and removed by that id when the effect ends.
 */
package com.dalreno.annihilator_type_a.common.effects;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeMap;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;

public class HealthReductionEffect extends MobEffect {
    private static final ResourceLocation MODIFIER_ID = ResourceLocation.fromNamespaceAndPath("annihilator_type_a", "health_reduction");

    public HealthReductionEffect(MobEffectCategory category, int color) {
        super(category, color);
    }

    @Override
    public void addAttributeModifiers(AttributeMap attributeMap, int amplifier) {
        AttributeInstance instance = attributeMap.getInstance(Attributes.MAX_HEALTH);
        if (instance == null) {
            return;
        }

        // Removing first means that reapplying at a new amplifier replaces the old modifier
        // instead of stacking it.
        instance.removeModifier(MODIFIER_ID);
        // 10 % less max health per level
        double multiplier = -0.10D * (amplifier + 1);
        // ADD_MULTIPLIED_TOTAL scales the final value by (1 + amount). For example, amplifier 2
        // gives -0.30, so 20 max health becomes 14.
        instance.addOrUpdateTransientModifier(new AttributeModifier(MODIFIER_ID, multiplier, AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL));
    }

    @Override
    public void removeAttributeModifiers(AttributeMap attributeMap) {
        AttributeInstance instance = attributeMap.getInstance(Attributes.MAX_HEALTH);
        if (instance != null) {
            instance.removeModifier(MODIFIER_ID);
        }
    }
}
