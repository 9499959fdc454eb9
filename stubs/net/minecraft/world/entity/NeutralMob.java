// Stand-in for the host class net.minecraft.world.entity.NeutralMob.
package net.minecraft.world.entity;

import java.util.UUID;
import org.jetbrains.annotations.Nullable;

public interface NeutralMob {
    @Nullable
    UUID getPersistentAngerTarget();

    default boolean isAngryAt(LivingEntity target) {
        if (!canAttack(target)) {
            return false;
        }
        // Skips the game's universal-anger case for players.
        return target.getUUID().equals(getPersistentAngerTarget());
    }

    boolean canAttack(LivingEntity entity);
}
