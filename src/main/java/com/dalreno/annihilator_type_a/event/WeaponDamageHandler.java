/*
 * Adds an Energy Sword's bonus damage to a player's hit before the damage is applied, but only
 * while the attacker holds the sword in the main hand and has Random Fault.
 */
package com.dalreno.annihilator_type_a.event;

import com.dalreno.annihilator_type_a.common.effects.OverloadDamage;
import com.dalreno.annihilator_type_a.item.EnergySwordItem;
import com.dalreno.annihilator_type_a.registry.ATAEffects;

import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.LivingDamageEvent;

@EventBusSubscriber(modid = "annihilator_type_a")
public class WeaponDamageHandler {

@SubscribeEvent
public static void onLivingDamagePre(LivingDamageEvent.Pre event) {
    // Internal damage is excluded so only ordinary hits get the bonus.
    if (OverloadDamage.isInternal(event.getSource())) {
        return;
    }
    if (!(event.getSource().getEntity() instanceof Player player)) return;

    ItemStack weapon = player.getMainHandItem();
    // Only the main-hand item is checked, so a sword in the offhand adds nothing.
    if (!(weapon.getItem() instanceof EnergySwordItem)) return;

    MobEffectInstance eff = player.getEffect(ATAEffects.RANDOM_FAULT);
    if (eff == null) return;

    // Energy sword adds its bonus damage while the player has Random Fault
    float bonus = EnergySwordItem.getBonusDamage(weapon, player);
    // The bonus is added to the current new damage, which may already be changed by other
    // handlers.
    event.setNewDamage(event.getNewDamage() + bonus);
}
}
