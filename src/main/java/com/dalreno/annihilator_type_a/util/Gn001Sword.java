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

public class Gn001Sword {
    /**
     * Damages a non-player target with the GN-001 sword damage type. The owner,
     * if present, is credited as the attacker; a player owner also scales the
     * damage by their laser damage multiplier.
     */
    public static void Gn001SwordDamage(LivingEntity entity, float damage, Entity directDamageSource, @Nullable Entity DamageSourceOwner) {
        // Players are never hurt through this helper.
        if (entity instanceof Player) {
            return;
        }
        // Damage is dealt only on the server. Calls on the client do nothing.
        if (!(entity.level() instanceof ServerLevel level)) {
            return;
        }

        // With no owner, the direct source is also credited as the attacker.
        Entity causingEntity = (DamageSourceOwner != null) ? DamageSourceOwner : directDamageSource;
        float tunedDamage = damage;
        // Only a player owner scales the damage. A mob owner deals the raw amount.
        if (DamageSourceOwner instanceof Player player) {
            tunedDamage *= DragonMagic.laserDamageMultiplier(player);
        }

        // Throws if GN001_SWORD is absent from the level's damage type registry.
        Holder.Reference<DamageType> damageType = level.registryAccess()
                .registryOrThrow(Registries.DAMAGE_TYPE)
                .getHolderOrThrow(ModDamageTypes.GN001_SWORD);

        DamageSource damagesource = new DamageSource(damageType, directDamageSource, causingEntity);
        entity.hurt(damagesource, tunedDamage);
    }
}
