/*
 * Draws particle effects on the server around an entity under phase lock. The effect tick runs on
 * even remaining durations, and each run draws a rotating ring of dust and sparks, a crown of end
 * rods and a pulsing core. It adds a one-time burst while the remaining duration is still close to
 * the full length that PhaseLock.durationTicks gives for the effect's level. Particles are the
 * only thing this effect changes.
 */
package com.dalreno.annihilator_type_a.common.effects;

import com.dalreno.annihilator_type_a.registry.ATAEffects;
import com.dalreno.annihilator_type_a.util.PhaseLock;

import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;

import org.joml.Vector3f;

public class PhaseLockEffect extends MobEffect {
    private static final DustParticleOptions PHASE_DUST = new DustParticleOptions(new Vector3f(0.54F, 0.36F, 1.0F), 0.9F);
    private static final DustParticleOptions PHASE_DUST_BRIGHT = new DustParticleOptions(new Vector3f(0.78F, 0.68F, 1.0F), 0.7F);

    public PhaseLockEffect(MobEffectCategory category, int color) {
        super(category, color);
    }

    @Override
    public boolean shouldApplyEffectTickThisTick(int duration, int amplifier) {
        // Runs on every other tick of the remaining duration, halving particle traffic.
        return duration % 2 == 0;
    }

    @Override
    public boolean applyEffectTick(LivingEntity living, int amplifier) {
        if (living.level() instanceof net.minecraft.server.level.ServerLevel level) {
            // Burst while the remaining duration is still within 2 ticks of the
            // full duration for this level, i.e. right after the lock is applied.
            net.minecraft.world.effect.MobEffectInstance inst =
                    living.getEffect(ATAEffects.PHASE_LOCK);
            // The window covers three consecutive duration values, so at least one of them is even
            // and passes the every-other-tick gate.
            boolean freshlyApplied = inst != null
                    && inst.getDuration() >= PhaseLock.durationTicks(inst.getAmplifier() + 1) - 2;
            if (freshlyApplied) burst(level, living);
            ring(level, living);
            // Both paths return true so the effect stays on; on the client nothing is drawn.
            return true;
        }
        return true;
    }

    private static void ring(ServerLevel level, LivingEntity living) {
        // Radius is 0.78 times the entity's width, kept between 0.45 and 2.6; a width of 0.5 gives
        // 0.39, which is raised to 0.45.
        double radius = Math.max(0.45D, Math.min(2.6D, living.getBbWidth() * 0.78D));
        double y = living.getY() + living.getBbHeight() * 0.55D;
        // The entity id offsets the phase, so locked entities next to each other do not spin in
        // step.
        double spin = living.tickCount * 0.28D + living.getId() * 0.7D;

        // Rotating purple orb ring — two nested counter-rotating elements.
        int points = 8;
        for (int i = 0; i < points; i++) {
            // Eight dust points spaced 45 degrees apart, bobbing by up to 0.1 blocks.
            double angle = spin + i * (Math.PI * 2.0D / points);
            double x = living.getX() + Math.cos(angle) * radius;
            double z = living.getZ() + Math.sin(angle) * radius;
            double bob = Math.sin(angle * 2.0D + spin) * 0.10D;
            level.sendParticles(PHASE_DUST, x, y + bob, z, 1, 0.0D, 0.0D, 0.0D, 0.0D);

            // The spark ring turns the other way at 1.35 times the speed and sits 0.16 blocks
            // outside the dust ring.
            double innerAngle = -spin * 1.35D + i * (Math.PI * 2.0D / points);
            double innerX = living.getX() + Math.cos(innerAngle) * (radius + 0.16D);
            double innerZ = living.getZ() + Math.sin(innerAngle) * (radius + 0.16D);
            level.sendParticles(ParticleTypes.ELECTRIC_SPARK, innerX, y - 0.05D, innerZ, 1, 0.0D, 0.0D, 0.0D, 0.005D);
        }

        // Crown — sparse END_RODs above the target.
        double topY = living.getY() + living.getBbHeight() + 0.25D;
        // Four rods 90 degrees apart at 55% of the radius, turning at 0.6 times the ring speed.
        for (int i = 0; i < 4; i++) {
            double a = spin * 0.6D + i * (Math.PI / 2.0D);
            double px = living.getX() + Math.cos(a) * (radius * 0.55D);
            double pz = living.getZ() + Math.sin(a) * (radius * 0.55D);
            level.sendParticles(ParticleTypes.END_ROD, px, topY, pz, 1, 0.0D, 0.02D, 0.0D, 0.0D);
        }

        // Small bright core puff that pulses.
        if (living.tickCount % 4 < 2) {
            level.sendParticles(PHASE_DUST_BRIGHT,
                    living.getX(), y + 0.4D, living.getZ(),
                    1, 0.18D, 0.22D, 0.18D, 0.0D);
        }
    }

    /** Bright burst shown when the lock has just been applied. */
    private static void burst(ServerLevel level, LivingEntity living) {
        // Centered at 55% of the entity's height, the same height as the ring.
        double x = living.getX();
        double y = living.getY() + living.getBbHeight() * 0.55D;
        double z = living.getZ();

        level.sendParticles(PHASE_DUST, x, y, z, 20, 0.35D, 0.45D, 0.35D, 0.05D);
        level.sendParticles(PHASE_DUST_BRIGHT, x, y, z, 8, 0.2D, 0.3D, 0.2D, 0.02D);
        level.sendParticles(ParticleTypes.END_ROD, x, y, z, 10, 0.25D, 0.35D, 0.25D, 0.03D);
        level.sendParticles(ParticleTypes.ELECTRIC_SPARK, x, y, z, 6, 0.25D, 0.3D, 0.25D, 0.05D);
    }
}
