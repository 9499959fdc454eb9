// Stand-in for the host class by.dragonsurvivalteam.dragonsurvival.registry.dragon.ability.targeting.AbilityTargeting.
package by.dragonsurvivalteam.dragonsurvival.registry.dragon.ability.targeting;

import by.dragonsurvivalteam.dragonsurvival.registry.dragon.ability.entity_effects.AbilityEntityEffect;
import com.mojang.datafixers.util.Either;
import java.util.List;

/** Which blocks or entities an action reaches (left: block effects, right: entity effects). */
public interface AbilityTargeting {
    Either<BlockTargeting, EntityTargeting> target();

    record BlockTargeting(List<Object> effects) {
    }

    record EntityTargeting(List<AbilityEntityEffect> effects) {
    }
}
