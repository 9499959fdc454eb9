// Stand-in for the host class by.dragonsurvivalteam.dragonsurvival.common.codecs.ability.ActionContainer.
package by.dragonsurvivalteam.dragonsurvival.common.codecs.ability;

import by.dragonsurvivalteam.dragonsurvival.registry.dragon.ability.targeting.AbilityTargeting;
import net.minecraft.world.item.enchantment.LevelBasedValue;

/** One action of an ability: its targeting (with the effects it applies) and how often it triggers. */
public record ActionContainer(AbilityTargeting effect, LevelBasedValue triggerRate) {
}
