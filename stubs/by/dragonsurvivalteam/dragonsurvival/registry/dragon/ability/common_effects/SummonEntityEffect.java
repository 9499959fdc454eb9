// Stand-in for the host class by.dragonsurvivalteam.dragonsurvival.registry.dragon.ability.common_effects.SummonEntityEffect.
package by.dragonsurvivalteam.dragonsurvival.registry.dragon.ability.common_effects;

import by.dragonsurvivalteam.dragonsurvival.registry.dragon.ability.entity_effects.AbilityEntityEffect;
import java.util.List;
import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.item.enchantment.LevelBasedValue;

/** Summons entities (at most maxSummons at a time), their attributes scaled by the ability level. */
public record SummonEntityEffect(LevelBasedValue maxSummons, List<AttributeScale> attributeScales) implements AbilityEntityEffect {
    /** Multiplies the summon's attributes by a level-based scale (1 = unchanged). */
    public record AttributeScale(List<Holder<Attribute>> attributes, LevelBasedValue scale) {
        private static final ResourceLocation ID = ResourceLocation.fromNamespaceAndPath("dragonsurvival", "summon_scale");

        public void apply(LivingEntity entity, int level) {
            for (Holder<Attribute> attribute : attributes) {
                AttributeInstance instance = entity.getAttribute(attribute);
                if (instance != null) {
                    instance.addOrReplacePermanentModifier(new AttributeModifier(ID, scale.calculate(level) - 1, AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL));
                }
            }
        }
    }
}
