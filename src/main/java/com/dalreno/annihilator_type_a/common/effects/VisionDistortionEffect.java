/*
 * Once a second on the server, makes every other living entity near the holder glow. Each check
 * gives a fresh 60-tick glow, so targets stay lit while nearby.
 */
package com.dalreno.annihilator_type_a.common.effects;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.AABB;

public class VisionDistortionEffect extends MobEffect {
    public VisionDistortionEffect(MobEffectCategory category, int color) {
        super(category, color);
    }

    @Override
    public boolean shouldApplyEffectTickThisTick(int duration, int amplifier) {
        return (duration % 20) == 0; // Check once per second
    }

    @Override
    public boolean applyEffectTick(LivingEntity entity, int amplifier) {
        if (!entity.level().isClientSide) { // Server-side logic
            // The inflated box is a cube, so corners reach further than 64 blocks.
            AABB area = entity.getBoundingBox().inflate(64); // 64-block radius
            entity.level().getEntitiesOfClass(LivingEntity.class, area).forEach(target -> {
                // The holder is inside its own box and is skipped so it never glows itself.
                if (target != entity) {
                    // The 60-tick glow outlasts the 20-tick check interval, so a target that
                    // leaves the area can keep glowing for up to 3 seconds.
                    target.addEffect(new MobEffectInstance(MobEffects.GLOWING, 60, 0)); // 3s glowing
                }
            });
        }
        return true; // Keep the effect active
    }
}
