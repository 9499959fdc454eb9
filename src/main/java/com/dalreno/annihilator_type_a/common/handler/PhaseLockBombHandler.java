/*
 * Throws phase-lock bombs from the server tick when a player carries the cast-marker effect. Each
 * marker is consumed and one bomb is thrown in the same tick. If the override check passes, a
 * TripleBurst entry is queued so two more bombs follow, 5 ticks apart. The UUID-keyed TRIPLE map
 * is the only state shared between the tick pass and the stopping handler. Queued bursts are
 * handled before new markers, and every throw goes through throwBomb, which places the bomb one
 * block ahead of the eyes, or just short of a block in the way.
 */
package com.dalreno.annihilator_type_a.common.handler;

import com.dalreno.annihilator_type_a.common.access.AccessOverrideHandler;
import com.dalreno.annihilator_type_a.entity.ModEntities;
import com.dalreno.annihilator_type_a.entity.custom.PhaseLockBombEntity;
import com.dalreno.annihilator_type_a.registry.ATAEffects;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.server.ServerStoppingEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

/**
 * same-tick投掷 + 三连发：
 * - MobEffectInstance marker存在时，立即消费并投掷；三连发额外两颗延后继续投掷
 */
@EventBusSubscriber(modid = "annihilator_type_a")
public final class PhaseLockBombHandler {

    private PhaseLockBombHandler() {
    }

    /**
     * Pending follow-up throws for one player: the ability level from the original marker, the
     * throws still owed, and the server tick at or after which the next one may fire.
     */
    private static final class TripleBurst {
        private final int abilityLevel;
        private int shotsLeft;
        private int nextTick;

        private TripleBurst(int abilityLevel, int shotsLeft, int nextTick) {
            this.abilityLevel = abilityLevel;
            this.shotsLeft = shotsLeft;
            this.nextTick = nextTick;
        }
    }

    /**
     * Keyed by player UUID, so a new triple cast replaces any burst still pending for that player
     * instead of stacking. Static, so it outlives a single server run unless cleared.
     */
    private static final Map<UUID, TripleBurst> TRIPLE = new HashMap<>();

    @SubscribeEvent
    public static void onServerTick(ServerTickEvent.Post event) {
        int now = event.getServer().getTickCount();

        // 处理三连发的后续投掷（每5 tick补一颗）
        Iterator<Map.Entry<UUID, TripleBurst>> it = TRIPLE.entrySet().iterator();
        // An explicit iterator lets finished or orphaned bursts be removed during the loop without
        // a ConcurrentModificationException.
        while (it.hasNext()) {
            Map.Entry<UUID, TripleBurst> entry = it.next();
            ServerPlayer player = event.getServer().getPlayerList().getPlayer(entry.getKey());
            // The player is offline or dead, so the rest of the burst is dropped rather than fired
            // later.
            if (player == null || !player.isAlive()) {
                it.remove();
                continue;
            }
            TripleBurst tb = entry.getValue();
            if (now < tb.nextTick) continue;

            throwBomb(player, tb.abilityLevel);

            // Example: a burst made at tick 100 with shotsLeft 2 fires at 105 (1 left, next at
            // 110), then at 110 (0 left, removed). With the same-tick throw that makes three bombs
            // in all.
            tb.shotsLeft--;
            if (tb.shotsLeft <= 0) {
                it.remove();
            } else {
                tb.nextTick = now + 5;
            }
        }

        // 处理本tick到达的 marker：立即投掷一颗（同tick）、并记录三连发额外两颗
        for (ServerPlayer player : event.getServer().getPlayerList().getPlayers()) {
            MobEffectInstance inst = player.getEffect(ATAEffects.PHASE_LOCK_BOMB_CAST);
            if (inst == null) continue;

            // Amplifier 0 maps to ability level 1.
            int abilityLevel = inst.getAmplifier() + 1;
            // The marker is removed before throwing so one application gives one cast; left in
            // place, it would throw again every tick until it expired.
            player.removeEffect(ATAEffects.PHASE_LOCK_BOMB_CAST);

            // 同tick立即投掷第一颗
            throwBomb(player, abilityLevel);

            // 三连发：额外补两颗（每5 tick一颗）
            if (AccessOverrideHandler.hasOverride(
                    player,
                    "dragonsurvival:phase_lock_bomb",
                    2
            )) {
                // Only the two extra shots are queued, because the first was already thrown above.
                TRIPLE.put(player.getUUID(), new TripleBurst(abilityLevel, 2, now + 5));
            }
        }
    }

    @SubscribeEvent
    public static void onServerStopping(ServerStoppingEvent event) {
        // Drops pending bursts so they cannot fire into a later server started in the same
        // process.
        TRIPLE.clear();
    }

    /**
     * 实际投掷
     */
    private static void throwBomb(ServerPlayer player, int abilityLevel) {
        if (!player.isAlive() || player.isSpectator()) return;

        ServerLevel level = player.serverLevel();
        Vec3 eye = player.getEyePosition();
        Vec3 dir = player.getLookAngle();
        // A near-zero look vector gives no usable throw direction, so nothing is thrown.
        if (dir.lengthSqr() < 1e-6) return;
        dir = dir.normalize();

        Vec3 spawn = eye.add(dir.scale(1.0));

        // Ray-traces block colliders from the eyes to the intended spawn point, ignoring fluids,
        // so the bomb is not placed inside a wall.
        BlockHitResult hit = level.clip(new ClipContext(
                eye,
                spawn,
                ClipContext.Block.COLLIDER,
                ClipContext.Fluid.NONE,
                player
        ));
        if (hit.getType() != HitResult.Type.MISS) {
            // Backs off 0.15 blocks from the hit point so the bomb starts just in front of the
            // surface.
            spawn = hit.getLocation().subtract(dir.scale(0.15));
        }

        PhaseLockBombEntity bomb = ModEntities.PHASE_LOCK_BOMB.get().create(level);
        if (bomb == null) return;

        bomb.setPos(spawn.x, spawn.y, spawn.z);
        bomb.setOwner(player);
        bomb.setAbilityLevel(abilityLevel);

        // Speed 2.5 with zero inaccuracy, so the bomb flies exactly along the look direction.
        bomb.shoot(dir.x, dir.y, dir.z, 2.5F, 0.0F);

        // Sounds play only when the entity was actually added to the level.
        if (!level.addFreshEntity(bomb)) return;

        level.playSound(null, spawn.x, spawn.y, spawn.z,
                SoundEvents.BREEZE_SHOOT, SoundSource.PLAYERS, 0.65F, 1.15F);
        level.playSound(null, spawn.x, spawn.y, spawn.z,
                SoundEvents.AMETHYST_BLOCK_CHIME, SoundSource.PLAYERS, 0.35F, 1.7F);
    }
}
