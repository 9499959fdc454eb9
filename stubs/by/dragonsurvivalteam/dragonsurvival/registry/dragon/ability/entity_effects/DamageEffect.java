// Stand-in for the host class by.dragonsurvivalteam.dragonsurvival.registry.dragon.ability.entity_effects.DamageEffect.
package by.dragonsurvivalteam.dragonsurvival.registry.dragon.ability.entity_effects;

import by.dragonsurvivalteam.dragonsurvival.registry.dragon.ability.DragonAbilityInstance;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.enchantment.LevelBasedValue;

/** Damage of the given type and level-based amount to each target, dealt by the dragon. */
public record DamageEffect(ResourceLocation damageType, LevelBasedValue amount) implements AbilityEntityEffect {
    @Override
    public void apply(ServerPlayer dragon, DragonAbilityInstance ability, Entity entity) {
        entity.hurt(new DamageSource(dragon.registryAccess().registryOrThrow(Registries.DAMAGE_TYPE)
                .getHolderOrThrow(ResourceKey.create(Registries.DAMAGE_TYPE, damageType)), dragon), amount.calculate(ability.level()));
    }
}
