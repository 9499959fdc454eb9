/*
 * Cancels incoming damage between allied parties: one summon hitting another, an owner hitting
 * their own summon, and a summon hitting its owner. Both the entity that caused the damage and the
 * direct one, such as a projectile, are checked, and a match on either cancels the hit.
 */
package com.dalreno.annihilator_type_a.common.handler;

import com.dalreno.annihilator_type_a.util.SummonedUnit;

import java.util.UUID;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Player;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;

import org.jetbrains.annotations.Nullable;

@EventBusSubscriber(modid = "annihilator_type_a")
public final class SummonDamageHandler {

    private SummonDamageHandler() {}

    @SubscribeEvent
    public static void onIncomingDamage(LivingIncomingDamageEvent event) {
        LivingEntity target = event.getEntity();
        DamageSource source = event.getSource();

        if (isFriendlyFire(target, source.getEntity())
                || isFriendlyFire(target, source.getDirectEntity())) {
            event.setCanceled(true);
        }
    }

    private static boolean isFriendlyFire(LivingEntity target, @Nullable Entity attacker) {
        // Damage with no attacker, or self-inflicted damage, is never treated as friendly fire.
        if (attacker == null || attacker == target) {
            return false;
        }

        boolean targetIsSummon = target instanceof Mob mob && SummonedUnit.isSummon(mob);

        // Any two summons are allies here, even with different owners.
        if (targetIsSummon && attacker instanceof Mob other && SummonedUnit.isSummon(other)) {
            return true;
        }

        if (targetIsSummon) {
            UUID ownerId = SummonedUnit.ownerId((Mob) target);
            if (ownerId != null && attacker instanceof Player player && player.getUUID().equals(ownerId)) {
                return true;
            }
        }

        // Only the summon's own owner is shielded; other players can still be hit.
        if (target instanceof Player player && attacker instanceof Mob mob && SummonedUnit.isSummon(mob)) {
            UUID ownerId = SummonedUnit.ownerId(mob);
            return ownerId != null && player.getUUID().equals(ownerId);
        }

        return false;
    }
}
