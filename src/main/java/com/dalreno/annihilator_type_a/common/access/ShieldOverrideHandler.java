/*
 * Applies the shield skill on the server. A SHIELD_CAST effect on a player acts as a one-shot
 * marker: each server tick it is consumed, and its amplifier plus one becomes the ability level
 * passed to applyShield. applyShield picks targets and grants absorption and resistance according
 * to overrides 0 through 3 of the shield skill, reading radius, amplifiers and duration from
 * AccessOverrideShieldValues, whose state is cleared when the server stops.
 */
package com.dalreno.annihilator_type_a.common.access;

import com.dalreno.annihilator_type_a.registry.ATAEffects;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.server.ServerStoppingEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

@EventBusSubscriber(modid = "annihilator_type_a")
public final class ShieldOverrideHandler {
    private static final String SKILL = "dragonsurvival:shield";
    private static final float RADIUS = 30.0F;

    private ShieldOverrideHandler() {
    }

    @SubscribeEvent
    public static void onStopping(ServerStoppingEvent event) {
        AccessOverrideShieldValues.clear();
    }

    @SubscribeEvent
    public static void onServerTick(ServerTickEvent.Post event) {
        for (ServerPlayer player : event.getServer().getPlayerList().getPlayers()) {
            MobEffectInstance marker = player.getEffect(ATAEffects.SHIELD_CAST);
            if (marker == null) {
                continue;
            }
            // Removing the marker before applying means each cast grants the shield once instead
            // of on every tick while the effect lasts.
            player.removeEffect(ATAEffects.SHIELD_CAST);
            // Example: amplifier 0 becomes ability level 1.
            applyShield(player, player.serverLevel(), marker.getAmplifier() + 1);
        }
    }

    private static void applyShield(ServerPlayer player, ServerLevel level, int abilityLevel) {
        // Because && binds tighter than ||, perfect holds either through isPerfect or when all
        // four overrides are present together.
        boolean perfect = AccessOverrideHandler.isPerfect(player, SKILL)
            || AccessOverrideHandler.hasOverride(player, SKILL, 0)
            && AccessOverrideHandler.hasOverride(player, SKILL, 1)
            && AccessOverrideHandler.hasOverride(player, SKILL, 2)
            && AccessOverrideHandler.hasOverride(player, SKILL, 3);
        boolean trueIndiscriminate = AccessOverrideHandler.hasOverride(player, SKILL, 0);
        boolean reverse = AccessOverrideHandler.hasOverride(player, SKILL, 1);
        boolean resistanceBoost = AccessOverrideHandler.hasOverride(player, SKILL, 2);
        boolean absorptionBoost = AccessOverrideHandler.hasOverride(player, SKILL, 3);

        List<LivingEntity> targets = new ArrayList<>();
        float radius = AccessOverrideShieldValues.radius(player);
        // Perfect covers every living entity in the inflated box plus the caster; reverse covers
        // only the caster; otherwise others in the box, plus the caster only with override 0.
        if (perfect) {
            targets.addAll(level.getEntitiesOfClass(LivingEntity.class,
                player.getBoundingBox().inflate(radius),
                entity -> entity != player && entity.isAlive()));
            targets.add(player);
        } else if (reverse) {
            targets.add(player);
        } else {
            targets.addAll(level.getEntitiesOfClass(LivingEntity.class,
                player.getBoundingBox().inflate(radius),
                entity -> entity != player && entity.isAlive()));
            if (trueIndiscriminate) {
                targets.add(player);
            }
        }

        int baseAmplifier = AccessOverrideShieldValues.absorptionAmplifier(player, abilityLevel);
        // The first matching flag in this order sets the multiplier, so for example override 0
        // takes precedence over overrides 2 and 3.
        float multiplier = perfect ? 1.5F
            : trueIndiscriminate ? 0.7F
            : resistanceBoost ? 0.5F
            : absorptionBoost ? 1.5F : 1.0F;
        // Scales the effect level rather than the amplifier. Example: base 2 (level 3) times 0.7
        // rounds 2.1 to 2, giving amplifier 1; times 1.5 rounds 4.5 to 5, giving 4. The floor
        // stops it from dropping below 0.
        int absorptionAmplifier = Math.max(0, Math.round((baseAmplifier + 1) * multiplier) - 1);
        int duration = AccessOverrideShieldValues.duration(player, abilityLevel);

        for (LivingEntity target : targets) {
            // The flags mark the effect as not ambient, with visible particles and an icon.
            target.addEffect(new MobEffectInstance(MobEffects.ABSORPTION, duration, absorptionAmplifier, false, true, true));
            // Perfect or override 2 grants boosted resistance; override 3 alone strips any
            // existing resistance; otherwise the default amplifier applies, and a negative value
            // grants none.
            if (perfect || resistanceBoost) {
                target.addEffect(new MobEffectInstance(MobEffects.DAMAGE_RESISTANCE, duration,
                    AccessOverrideShieldValues.resistanceBoostAmplifier(player), false, true, true));
            } else if (absorptionBoost) {
                target.removeEffect(MobEffects.DAMAGE_RESISTANCE);
            } else {
                int resistance = AccessOverrideShieldValues.resistanceAmplifier(player);
                if (resistance >= 0) {
                    target.addEffect(new MobEffectInstance(MobEffects.DAMAGE_RESISTANCE, duration, resistance, false, true, true));
                }
            }
            // Particles spawn at 60 percent of each target's height to mark who received the
            // shield.
            level.sendParticles(ParticleTypes.END_ROD,
                target.getX(), target.getY() + target.getBbHeight() * 0.6D, target.getZ(),
                12, 0.5D, 0.6D, 0.5D, 0.04D);
        }
    }
}
