// Stand-in for the host class by.dragonsurvivalteam.dragonsurvival.common.codecs.ability.ActionContainer.
package by.dragonsurvivalteam.dragonsurvival.common.codecs.ability;

import by.dragonsurvivalteam.dragonsurvival.registry.dragon.ability.DragonAbilityInstance;
import by.dragonsurvivalteam.dragonsurvival.registry.dragon.ability.entity_effects.AbilityEntityEffect;
import by.dragonsurvivalteam.dragonsurvival.registry.dragon.ability.targeting.AbilityTargeting;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.enchantment.LevelBasedValue;

/**
 * One action of an ability: its targeting (with the effects it applies), how often it triggers,
 * and (stand-in) whether it runs while the cast charges instead of once the cast time has passed.
 */
public record ActionContainer(AbilityTargeting effect, LevelBasedValue triggerRate, boolean charging) {
    /** Applies the entity effects to each entity that the targeting reaches. */
    public void run(ServerPlayer dragon, DragonAbilityInstance ability) {
        effect.target().ifRight(entities -> {
            for (Entity target : effect.targets(dragon)) {
                for (AbilityEntityEffect entityEffect : entities.effects()) {
                    entityEffect.apply(dragon, ability, target);
                }
            }
        });
    }
}
