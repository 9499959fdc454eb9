/*
 * Copies the local player's IGNORE_INVINCIBILITY effect into static fields on each client tick, so
 * other client code can read its level, its remaining time and a 0..1 progress fraction without
 * querying the effect. tick must run before these values are read in the same frame. When there is
 * no player or no effect, every field resets and isActive reports false.
 */
package com.dalreno.annihilator_type_a.client;

import com.dalreno.annihilator_type_a.registry.ATAEffects;

import net.minecraft.client.Minecraft;
import net.minecraft.util.Mth;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.player.Player;

public final class AnnihilationClientState
{
    private static boolean active;
    private static int level = 1;
    private static int remainingTicks;
    private static int totalTicks;

    private AnnihilationClientState()
    {
    }

    public static void tick(final Minecraft minecraft)
    {
        final Player player = minecraft.player;
        final MobEffectInstance effect = player == null
            ? null
            : player.getEffect(ATAEffects.IGNORE_INVINCIBILITY);
        if (effect == null)
        {
            active = false;
            level = 1;
            remainingTicks = 0;
            totalTicks = 0;
            return;
        }

        final int duration = effect.getDuration();
        // The total restarts when the effect first appears or its duration grows, as on a refresh;
        // otherwise it keeps the largest value seen. Example: first tick 200 sets total 200, the
        // next tick's 199 keeps 200, and a refresh to 300 sets total 300.
        if (!active || duration > remainingTicks)
        {
            totalTicks = Math.max(duration, 1);
        }
        else
        {
            totalTicks = Math.max(totalTicks, duration);
        }
        active = true;
        remainingTicks = duration;
        // Amplifier 0 shows as level 1.
        level = effect.getAmplifier() + 1;
    }

    public static boolean isActive()
    {
        return active;
    }

    public static boolean isMechanicalDragon(final Player player)
    {
        return player != null && player.hasEffect(ATAEffects.RANDOM_FAULT);
    }

    public static int getLevel()
    {
        return level;
    }

    public static int getRemainingTicks()
    {
        return remainingTicks;
    }

    public static int getTotalTicks()
    {
        return totalTicks;
    }

    public static float getRemainingSeconds()
    {
        // 20 ticks per second, so 50 ticks gives 2.5.
        return remainingTicks / 20.0F;
    }

    public static float getProgress()
    {
        // Example: 100 of 200 ticks left gives 0.5; a zero total returns 0 instead of dividing.
        return totalTicks <= 0 ? 0.0F : Mth.clamp((float) remainingTicks / totalTicks, 0.0F, 1.0F);
    }
}
