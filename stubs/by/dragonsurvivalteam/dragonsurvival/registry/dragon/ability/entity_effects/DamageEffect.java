// Stand-in for the host class by.dragonsurvivalteam.dragonsurvival.registry.dragon.ability.entity_effects.DamageEffect.
package by.dragonsurvivalteam.dragonsurvival.registry.dragon.ability.entity_effects;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.enchantment.LevelBasedValue;

/** Damage of the given type and level-based amount to each target. */
public record DamageEffect(ResourceLocation damageType, LevelBasedValue amount) implements AbilityEntityEffect {
}
