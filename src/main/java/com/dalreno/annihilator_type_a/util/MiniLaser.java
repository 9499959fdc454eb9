package com.dalreno.annihilator_type_a.util;

import com.dalreno.annihilator_type_a.damage.ModDamageTypes;

import javax.annotation.Nullable;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

public class MiniLaser {
    /**
     * Damages the target with the mini laser damage type. The owner, if present,
     * is credited as the attacker; a player owner also scales the damage by
     * their laser damage multiplier.
     */
    public static void MiniLaserDamage(LivingEntity entity, float damage, Entity directDamageSource, @Nullable Entity DamageSourceOwner) {
        // Server only. Unlike the GN-001 sword helper, this one can hit players.
        if (!(entity.level() instanceof ServerLevel level)) {
            return;
        }

        // With no owner, the direct source is also credited as the attacker.
        Entity causingEntity = (DamageSourceOwner != null) ? DamageSourceOwner : directDamageSource;
        float tunedDamage = damage;
        // Only a player owner scales the damage. Any other owner deals the raw amount.
        if (DamageSourceOwner instanceof Player player) {
            tunedDamage *= DragonMagic.laserDamageMultiplier(player);
        }

        // Throws if MINI_LASER is absent from the level's damage type registry.
        Holder.Reference<DamageType> damageType = level.registryAccess()
                .registryOrThrow(Registries.DAMAGE_TYPE)
                .getHolderOrThrow(ModDamageTypes.MINI_LASER);

        DamageSource damagesource = new DamageSource(damageType, directDamageSource, causingEntity);
        entity.hurt(damagesource, tunedDamage);
    }
}
