/*
 * Registered on the event bus through its annotation, this stateless static listener checks every
 * falling living entity for a custom effect and cancels the fall event, so that fall deals no
 * damage.
 */
package com.dalreno.annihilator_type_a.common.handler;

import com.dalreno.annihilator_type_a.registry.ATAEffects;

import net.minecraft.world.entity.LivingEntity;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.LivingFallEvent;

@EventBusSubscriber(modid = "annihilator_type_a")
public class FallDamageHandler {

    /**
     * 取消有跌落伤害免疫效果的实体的摔落伤害。
     * 如果实体有“免疫落地伤害”效果，则取消摔落事件。
     *
     * @param event 摔落事件
     */
    @SubscribeEvent
    public static void onLivingFall(LivingFallEvent event) {
        LivingEntity entity = event.getEntity();
        // The effect's level is never read, so any active instance of it cancels the fall.
        if (entity.hasEffect(ATAEffects.NO_FALL_DAMAGE)) {
            event.setCanceled(true);
        }
    }
}
