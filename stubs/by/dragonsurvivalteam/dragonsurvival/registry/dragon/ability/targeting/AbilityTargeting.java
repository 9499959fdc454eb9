// Stand-in for the host class by.dragonsurvivalteam.dragonsurvival.registry.dragon.ability.targeting.AbilityTargeting.
package by.dragonsurvivalteam.dragonsurvival.registry.dragon.ability.targeting;

import by.dragonsurvivalteam.dragonsurvival.registry.dragon.ability.entity_effects.AbilityEntityEffect;
import com.mojang.datafixers.util.Either;
import java.util.List;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;

/** Which blocks or entities an action reaches (left: block effects, right: entity effects). */
public interface AbilityTargeting {
    Either<BlockTargeting, EntityTargeting> target();

    /** The entities that the action reaches around the dragon. */
    List<Entity> targets(ServerPlayer dragon);

    record BlockTargeting(List<Object> effects) {
    }

    record EntityTargeting(List<AbilityEntityEffect> effects) {
    }

    /**
     * Stand-in: the dragon itself ("dragonsurvival:self"), or the living entities within range in a
     * cone in front of it ("dragonsurvival:dragon_breath"); "non_allies" keeps only those that are
     * neither the dragon nor its allies.
     */
    record Selection(String type, String mode, double range, Either<BlockTargeting, EntityTargeting> target) implements AbilityTargeting {
        @Override
        public List<Entity> targets(ServerPlayer dragon) {
            Vec3 eye = dragon.getEyePosition();
            List<Entity> found = !type.equals("dragonsurvival:dragon_breath") ? List.of(dragon)
                    : dragon.level().getEntities(dragon, dragon.getBoundingBox().inflate(range), entity -> {
                        Vec3 to = entity.getBoundingBox().getCenter().subtract(eye);
                        return entity instanceof LivingEntity && entity.isAlive() && to.length() <= range
                                && to.normalize().dot(dragon.getLookAngle()) > 0.75;
                    });
            return mode.equals("non_allies") ? found.stream().filter(entity -> entity != dragon && !entity.isAlliedTo(dragon)).toList() : found;
        }
    }
}
