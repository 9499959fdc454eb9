// Stand-in for the host class by.dragonsurvivalteam.dragonsurvival.registry.dragon.ability.entity_effects.PotionEffect.
package by.dragonsurvivalteam.dragonsurvival.registry.dragon.ability.entity_effects;

import by.dragonsurvivalteam.dragonsurvival.registry.dragon.ability.DragonAbilityInstance;
import java.util.List;
import net.minecraft.core.Holder;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.enchantment.LevelBasedValue;

/** Mob effects with a level-based amplifier and duration (ticks, -1: infinite) on each living target. */
public record PotionEffect(List<Holder<MobEffect>> effects, LevelBasedValue amplifier, LevelBasedValue duration) implements AbilityEntityEffect {
    @Override
    public void apply(ServerPlayer dragon, DragonAbilityInstance ability, Entity entity) {
        if (entity instanceof LivingEntity living) {
            for (Holder<MobEffect> effect : effects) {
                living.addEffect(new MobEffectInstance(effect, Math.round(duration.calculate(ability.level())), Math.round(amplifier.calculate(ability.level()))), dragon);
            }
        }
    }
}
