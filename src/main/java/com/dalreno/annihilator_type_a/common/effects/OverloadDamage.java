package com.dalreno.annihilator_type_a.common.effects;

import com.dalreno.annihilator_type_a.damage.ModDamageTypes;

import java.util.Optional;

import net.minecraft.core.Holder;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;

/**
 * Shared helpers for overload damage and particle effects.
 */
public final class OverloadDamage {

    private OverloadDamage() {}

    /** Whether the source is one of the overload effects' own damage types. */
    public static boolean isInternal(final DamageSource source) {
        // The damage handlers check this so the effects' own damage never re-enters them.
        return source.is(ModDamageTypes.ARC_FLASH)
            || source.is(ModDamageTypes.OVERLOAD_BACKLASH)
            || source.is(ModDamageTypes.OVERLOAD_DETONATION);
    }

    /** Builds a damage source of the given type — falls back to a player attack or generic damage if the type is not registered. */
    public static DamageSource source(final ServerLevel level, final ResourceKey<DamageType> key, final Entity cause) {
        final Optional<Holder.Reference<DamageType>> holder =
            level.registryAccess().registryOrThrow(Registries.DAMAGE_TYPE).getHolder(key);
        // If the type is missing from the registry, the fallback source is not one of the internal
        // types, so isInternal returns false for it.
        if (holder.isPresent()) {
            return new DamageSource(holder.get(), cause);
        }
        return cause instanceof Player player ? level.damageSources().playerAttack(player) : level.damageSources().generic();
    }

    /**
     * Deals true damage by lowering health directly (bypasses armour and absorption);
     * kills the target if its health would reach zero.
     */
    public static void dealTrueDamage(final LivingEntity target, final float amount) {
        // Health is set directly instead of calling hurt, so armour, absorption, invulnerability
        // ticks and damage events do not apply.
        if (amount <= 0.0F || !target.isAlive()) return;
        final float newHealth = target.getHealth() - amount;
        if (newHealth <= 0.0F) {
            target.setHealth(0.0F);
            // The death is credited to generic damage, not to the caster.
            target.die(target.damageSources().generic());
        } else {
            target.setHealth(newHealth);
        }
    }

    /**
     * Spawns a jagged arc between two points — random perpendicular kinks rendered
     * with end-rod / electric-spark particles.
     */
    public static void spawnJaggedArc(final ServerLevel level, final Vec3 from, final Vec3 to) {
        final Vec3 delta = to.subtract(from);
        // This is the horizontal perpendicular to the arc. A purely vertical arc has none, so the
        // x axis is used instead.
        Vec3 side = new Vec3(-delta.z, 0.0D, delta.x);
        if (side.lengthSqr() < 1.0E-4D) {
            side = new Vec3(1.0D, 0.0D, 0.0D);
        }
        side = side.normalize();

        final int segments = 5;
        Vec3 previous = from;
        for (int i = 1; i <= segments; i++) {
            final double t = (double) i / segments;
            Vec3 point;
            // The last point snaps to the target so the arc always ends exactly there.
            if (i == segments) {
                point = to;
            } else {
                // Kinks reach up to ±0.55 sideways and ±0.225 vertically.
                point = from.add(delta.scale(t))
                    .add(side.scale((level.random.nextDouble() - 0.5D) * 1.1D))
                    .add(0.0D, (level.random.nextDouble() - 0.5D) * 0.45D, 0.0D);
            }

            // Interpolate particles between previous and current point
            final int interp = 5;
            // j runs from 0 to 5 inclusive, so the shared segment endpoints are drawn twice. Each
            // arc gives 30 END_ROD and 15 spark particles.
            for (int j = 0; j <= interp; j++) {
                final double tt = (double) j / interp;
                final double px = previous.x + (point.x - previous.x) * tt;
                final double py = previous.y + (point.y - previous.y) * tt;
                final double pz = previous.z + (point.z - previous.z) * tt;
                
                level.sendParticles(ParticleTypes.END_ROD, px, py, pz, 1, 0.0D, 0.0D, 0.0D, 0.0D);
                if (j % 2 == 0) {
                    level.sendParticles(ParticleTypes.ELECTRIC_SPARK, px, py, pz, 1, 0.0D, 0.0D, 0.0D, 0.01D);
                }
            }
            previous = point;
        }
    }

    /** Scatters sparks around a point — used wherever the electricity "bursts". */
    public static void spawnElectricBurst(final ServerLevel level, final Vec3 centre, final int count, final double spread) {
        level.sendParticles(ParticleTypes.ELECTRIC_SPARK, centre.x, centre.y, centre.z,
                count, spread, spread, spread, 0.08D);
        // There are a third as many end rods, with at least one: count 12 gives 4 and count 2
        // gives 1.
        level.sendParticles(ParticleTypes.END_ROD, centre.x, centre.y, centre.z,
                Math.max(1, count / 3), spread * 0.7D, spread * 0.7D, spread * 0.7D, 0.02D);
    }
}
