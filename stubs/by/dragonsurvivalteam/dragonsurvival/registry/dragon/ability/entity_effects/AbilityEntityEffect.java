// Stand-in for the host class by.dragonsurvivalteam.dragonsurvival.registry.dragon.ability.entity_effects.AbilityEntityEffect.
package by.dragonsurvivalteam.dragonsurvival.registry.dragon.ability.entity_effects;

/** One effect an ability applies to each entity it targets. */
public interface AbilityEntityEffect {
}
