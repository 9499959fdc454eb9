package com.dalreno.annihilator_type_a.common.effects;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

/**
 * A cost of Annihilation Moment: while active it drains the holder's food bar the way the game's
 * own Hunger effect does, adding food exhaustion every tick. Each amplifier level adds another
 * 0.005 per tick, so amplifier 0 costs 0.1 exhaustion a second and amplifier 3 costs 0.4. Only
 * players have a food bar; other entities are left alone.
 */
public class StarvationEffect extends MobEffect {
    /** Exhaustion per tick for each level (amplifier + 1), the same rate as Hunger. */
    private static final float EXHAUSTION_PER_LEVEL = 0.005F;

    public StarvationEffect(MobEffectCategory category, int color) {
        super(category, color);
    }

    @Override
    public boolean shouldApplyEffectTickThisTick(int duration, int amplifier) {
        // Every tick, like Hunger.
        return true;
    }

    @Override
    public boolean applyEffectTick(LivingEntity entity, int amplifier) {
        // causeFoodExhaustion itself ignores the client side and players who cannot lose food.
        if (entity instanceof Player player) {
            player.causeFoodExhaustion(EXHAUSTION_PER_LEVEL * (amplifier + 1));
        }
        return true; // Keep the effect active
    }
}
