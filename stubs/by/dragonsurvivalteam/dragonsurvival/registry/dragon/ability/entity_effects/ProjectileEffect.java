// Stand-in for the host class by.dragonsurvivalteam.dragonsurvival.registry.dragon.ability.entity_effects.ProjectileEffect.
package by.dragonsurvivalteam.dragonsurvival.registry.dragon.ability.entity_effects;

import by.dragonsurvivalteam.dragonsurvival.common.entity.projectiles.GenericBallEntity;
import by.dragonsurvivalteam.dragonsurvival.registry.DSEntities;
import by.dragonsurvivalteam.dragonsurvival.registry.dragon.ability.DragonAbilityInstance;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.enchantment.LevelBasedValue;

/** Launches DS's generic ball (as many as the level gives) from each target's eyes along its look, owned by the dragon. */
public record ProjectileEffect(LevelBasedValue count, LevelBasedValue speed) implements AbilityEntityEffect {
    @Override
    public void apply(ServerPlayer dragon, DragonAbilityInstance ability, Entity entity) {
        for (int i = 0; i < Math.round(count.calculate(ability.level())); i++) {
            GenericBallEntity ball = DSEntities.GENERIC_BALL_ENTITY.get().create(entity.level());
            ball.setOwner(dragon);
            ball.setPos(entity.getX(), entity.getEyeY(), entity.getZ());
            ball.setDeltaMovement(entity.getLookAngle().scale(speed.calculate(ability.level())));
            entity.level().addFreshEntity(ball);
        }
    }
}
