// Stand-in for the host class by.dragonsurvivalteam.dragonsurvival.registry.dragon.ability.entity_effects.AbilityEntityEffect.
package by.dragonsurvivalteam.dragonsurvival.registry.dragon.ability.entity_effects;

import by.dragonsurvivalteam.dragonsurvival.registry.dragon.ability.DragonAbilityInstance;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;

/** One effect an ability applies to each entity it targets. */
public interface AbilityEntityEffect {
    /** Stand-in: effects that the stand-in does not run (summons) do nothing. */
    default void apply(ServerPlayer dragon, DragonAbilityInstance ability, Entity entity) {
    }
}
