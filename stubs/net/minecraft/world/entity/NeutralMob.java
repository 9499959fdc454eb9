// Stand-in for the host class net.minecraft.world.entity.NeutralMob.
package net.minecraft.world.entity;

import java.util.UUID;
import org.jetbrains.annotations.Nullable;

public interface NeutralMob {
    int getRemainingPersistentAngerTime();

    void setRemainingPersistentAngerTime(int time);

    @Nullable
    UUID getPersistentAngerTarget();

    void setPersistentAngerTarget(@Nullable UUID target);

    void startPersistentAngerTimer();

    default boolean isAngryAt(LivingEntity target) {
        if (!canAttack(target)) {
            return false;
        }
        return target.getUUID().equals(getPersistentAngerTarget());
    }

    default boolean isAngry() {
        return getRemainingPersistentAngerTime() > 0;
    }

    default void stopBeingAngry() {
        setLastHurtByMob(null);
        setPersistentAngerTarget(null);
        setTarget(null);
        setRemainingPersistentAngerTime(0);
    }

    @Nullable
    LivingEntity getLastHurtByMob();

    void setLastHurtByMob(@Nullable LivingEntity livingEntity);

    void setTarget(@Nullable LivingEntity livingEntity);

    boolean canAttack(LivingEntity entity);

    @Nullable
    LivingEntity getTarget();
}
