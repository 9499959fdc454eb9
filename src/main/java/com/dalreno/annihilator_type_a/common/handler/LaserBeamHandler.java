/*
 * Turns the laser channel effect into a steady stream of beam entities fired by the server. On
 * each post-tick, onServerTick goes through the online players and uses LAST_SHOT and any
 * attack-speed override to decide whether a shot is due. When one is, it picks a homing target and
 * hands off to spawn, which places the beam, adds it and plays its sounds. LAST_SHOT is pruned
 * every 200 ticks and cleared, along with the override values, when the server stops.
 */
package com.dalreno.annihilator_type_a.common.handler;

import com.dalreno.annihilator_type_a.common.access.AccessOverrideHandler;
import com.dalreno.annihilator_type_a.entity.custom.LaserBeamEntity;
import com.dalreno.annihilator_type_a.registry.ATAEffects;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

/**
 * Drives the Laser Beam: every server tick, players who hold the laser channel
 * effect (with at least 4 ticks left) spawn one {@link LaserBeamEntity} every
 * {@link #SHOT_INTERVAL} ticks, which an attack speed override can shorten.
 * Clears the per-player state when the server stops.
 */
@EventBusSubscriber(modid = "annihilator_type_a")
public final class LaserBeamHandler {

    private static final int MAX_LEVEL = 8;

    /** Spawn one laser every N ticks per caster (3 ticks × 20 TPS = 6.7/s). */
    private static final int SHOT_INTERVAL = 3;

    /**
     * Maps each player's UUID to the server tick of their last shot; with no entry, the next due
     * check fires at once.
     */
    private static final Map<UUID, Integer> LAST_SHOT = new HashMap<>();

    private LaserBeamHandler() {}

    @SubscribeEvent
    public static void onServerStopping(net.neoforged.neoforge.event.server.ServerStoppingEvent event) {
        LAST_SHOT.clear();
        try {
            // Any Throwable from clearing the override values is swallowed, so the stopping
            // handler always finishes.
            com.dalreno.annihilator_type_a.common.access.AccessOverrideLaserValues.clear();
        } catch (Throwable ignored) {
        }
    }

    @SubscribeEvent
    public static void onServerTick(ServerTickEvent.Post event) {
        MinecraftServer server = event.getServer();
        int now = server.getTickCount();
        for (ServerPlayer player : server.getPlayerList().getPlayers()) {
            if (!player.isAlive() || player.isSpectator()) continue;
            MobEffectInstance channel = player.getEffect(ATAEffects.LASER_CHANNEL);
            // A channel with under 4 ticks left fires nothing, so an effect that is about to
            // expire adds no more beams.
            if (channel == null || channel.getDuration() < 4) continue;

            UUID id = player.getUUID();
            Integer last = LAST_SHOT.get(id);
            int shotInterval = SHOT_INTERVAL;
            // Attack speed override shortens the shot interval (not in perfect mode).
            if (AccessOverrideHandler.hasOverride(player, "dragonsurvival:annihilator_type_a_laser", 3) && !AccessOverrideHandler.isPerfect(player, "dragonsurvival:annihilator_type_a_laser")) {
                float atkSpeed = Math.max(0.05f, com.dalreno.annihilator_type_a.common.access.AccessOverrideLaserValues.heavyAttackSpeed(player));
                // The interval divided by attack speed, rounded: speed 2.0 gives round(1.5) = 2
                // ticks and 0.5 gives 6. The 0.05 floor caps this at 60 ticks, and max(1, …) keeps
                // speed 10, round(0.3) = 0, at 1 tick.
                shotInterval = Math.max(1, Math.round(SHOT_INTERVAL / atkSpeed));
            }
            // With an interval of 3, a shot at tick 100 allows the next at tick 103.
            if (last != null && now - last < shotInterval) continue;

            // Amplifier 0 is level 1; higher amplifiers are clamped to 8.
            int abilityLevel = Mth.clamp(channel.getAmplifier() + 1, 1, MAX_LEVEL);
            // Override 0 extends the laser target range.
            double homingRange = 64;
            if (AccessOverrideHandler.hasOverride(player, "dragonsurvival:annihilator_type_a_laser", 0)) {
                // The range multiplier scales the base 64 blocks, so a value of 1.5 gives 96.
                homingRange *= com.dalreno.annihilator_type_a.common.access.AccessOverrideLaserValues.penetrationRange(player);
            }
            LivingEntity lockedTarget = com.dalreno.annihilator_type_a.util.PhaseLock.findLaserTarget(player, homingRange);
            spawn(player, (net.minecraft.server.level.ServerLevel) player.level(),
                    abilityLevel, lockedTarget);
            // The tick is recorded even when spawn returns null, so a refused beam still uses up
            // its interval.
            LAST_SHOT.put(id, now);
        }

        // Periodic cleanup of stuck entries for players who've disconnected.
        if (now % 200 == 0) {
            // Every 200 ticks, entries whose UUID no longer resolves to an online player are
            // dropped.
            LAST_SHOT.keySet().removeIf(uuid -> server.getPlayerList().getPlayer(uuid) == null);
        }
    }

    private static LaserBeamEntity spawn(ServerPlayer player, net.minecraft.server.level.ServerLevel level, int abilityLevel, LivingEntity lockedTarget) {
        // Spawn the beam just ahead of the player's eyes, further out while flying.
        Vec3 eye = player.getEyePosition();
        Vec3 direction = player.getLookAngle();
        if (direction.lengthSqr() < 1.0e-6) {
            // A near-zero look vector falls back to +Z, so the direction still has length before
            // it is normalized.
            direction = new Vec3(0, 0, 1);
        }
        direction = direction.normalize();
        double offset = player.getAbilities().flying ? 2.0 : 1.0;
        Vec3 spawn = eye.add(direction.scale(offset));
        // Don't spawn inside a wall.
        net.minecraft.world.phys.BlockHitResult wall = level.clip(
            new net.minecraft.world.level.ClipContext(eye, spawn,
                net.minecraft.world.level.ClipContext.Block.COLLIDER,
                net.minecraft.world.level.ClipContext.Fluid.NONE, player));
        if (wall.getType() != net.minecraft.world.phys.HitResult.Type.MISS) {
            // If the collider clip from eye to spawn point hits a block, the beam starts 0.15 back
            // from the hit point along the direction, on the player's side of the surface.
            spawn = wall.getLocation().subtract(direction.scale(0.15));
        }

        LaserBeamEntity beam = new LaserBeamEntity(level, player, abilityLevel, spawn, direction, lockedTarget);
        // If the level refuses the entity, no sounds play and null is returned; onServerTick
        // ignores the result.
        if (!level.addFreshEntity(beam)) return null;

        level.playSound(null, spawn.x, spawn.y, spawn.z,
                SoundEvents.BREEZE_SHOOT, SoundSource.PLAYERS, 0.65f, 1.6f);
        level.playSound(null, spawn.x, spawn.y, spawn.z,
                SoundEvents.AMETHYST_BLOCK_CHIME, SoundSource.PLAYERS, 0.35f, 1.9f);
        return beam;
    }
}
