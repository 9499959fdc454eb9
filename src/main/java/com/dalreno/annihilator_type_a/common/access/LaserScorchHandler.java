/*
 * Tracks scorch marks on targets that a player hits with laser or phase penetration damage while
 * holding override 2 of the annihilator laser skill, and detonates them after a delay.
 * onLaserDamage creates or extends one mark per target in the shared static MARKS map.
 * onServerTick scans that map each tick, discarding marks whose owner, dimension or target is gone
 * and detonating the rest once their expiry time is reached. detonate turns a fraction of the
 * accumulated damage into a scorch detonation hit with particles and sound, and logout and server
 * stop purge marks.
 */
package com.dalreno.annihilator_type_a.common.access;

import com.dalreno.annihilator_type_a.damage.ModDamageTypes;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.Holder;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.LivingDamageEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.server.ServerStoppingEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

@EventBusSubscriber(modid = "annihilator_type_a")
public final class LaserScorchHandler {
    /**
     * Keyed by target UUID, so a target carries at most one mark at a time; a hit from a different
     * owner replaces the mark and restarts its count.
     */
    private static final Map<UUID, ScorchMark> MARKS = new HashMap<>();

    private LaserScorchHandler() {
    }

    @SubscribeEvent
    public static void onLaserDamage(LivingDamageEvent.Post event) {
        boolean laser = event.getSource().is(ModDamageTypes.MY_LASER);
        boolean phase = event.getSource().is(ModDamageTypes.PHASE_PENETRATION);
        // Precedence makes this return when neither damage type matches or when the attacker is
        // not a server player, so player is bound whenever execution continues.
        if (!laser && !phase || !(event.getSource().getEntity() instanceof ServerPlayer player)) {
            return;
        }
        if (!AccessOverrideHandler.hasOverride(player, "dragonsurvival:annihilator_type_a_laser", 2)) {
            return;
        }
        LivingEntity target = event.getEntity();
        float damage = event.getNewDamage();
        // Self hits, hits fully mitigated to zero and hits that killed the target leave no mark.
        if (target == player || damage <= 0.0F || !target.isAlive()) {
            return;
        }
        long now = target.level().getGameTime();
        ScorchMark old = MARKS.get(target.getUUID());
        int stacks = 1;
        float total = damage;
        // Example: a first hit of 4 at game time 1000 with a delay of 40 gives expiry 1040; a
        // second hit of 6 at 1020 by the same owner yields stacks 2, total 10, expiry still 1040.
        long expiresAt = now + AccessOverrideLaserValues.scorchDelay(player);
        // Further hits from the same owner accumulate damage but keep the original detonation time
        if (old != null && old.owner.equals(player.getUUID())) {
            stacks = old.stacks + 1;
            total = old.totalDamage + damage;
            expiresAt = old.expiresAt;
        }
        // The whole mark object is replaced rather than mutated; the dimension is stored so the
        // tick can look the target up in the right level.
        MARKS.put(target.getUUID(), new ScorchMark(player.getUUID(), stacks, total, expiresAt, target.level().dimension()));
    }

    @SubscribeEvent
    public static void onServerTick(ServerTickEvent.Post event) {
        // One time value, read from the overworld, is compared against every mark regardless of
        // its dimension.
        long now = event.getServer().overworld().getGameTime();
        // An explicit iterator allows entries to be removed during the scan without a concurrent
        // modification failure.
        Iterator<Map.Entry<UUID, ScorchMark>> iterator = MARKS.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<UUID, ScorchMark> entry = iterator.next();
            ScorchMark mark = entry.getValue();
            ServerPlayer owner = event.getServer().getPlayerList().getPlayer(mark.owner);
            ServerLevel level = event.getServer().getLevel(mark.dimension);
            // Marks are discarded, not kept pending, when the owner is offline or the recorded
            // dimension is not loaded.
            if (owner == null || level == null) {
                iterator.remove();
                continue;
            }
            // The target is looked up only in the recorded dimension, so a target that unloaded or
            // changed dimension loses its mark.
            if (!(level.getEntity(entry.getKey()) instanceof LivingEntity target) || !target.isAlive()) {
                iterator.remove();
                continue;
            }
            if (now < mark.expiresAt) {
                continue;
            }
            // Removed before detonating so each mark fires exactly once.
            iterator.remove();
            detonate(owner, target, mark.totalDamage);
        }
    }

    private static void detonate(ServerPlayer player, LivingEntity target, float totalDamage) {
        // Example: accumulated 10 with a ratio of 0.5 deals 5; a zero or negative ratio skips the
        // detonation entirely.
        float damage = totalDamage * AccessOverrideLaserValues.scorchDamageRatio(player);
        if (damage <= 0.0F) {
            return;
        }
        Holder<DamageType> holder = target.level().registryAccess()
            .registryOrThrow(Registries.DAMAGE_TYPE)
            .getHolderOrThrow(ModDamageTypes.SCORCH_DETONATION);
        // Clearing the hurt cooldown left by the recent laser hits keeps it from blocking or
        // reducing this hit.
        target.invulnerableTime = 0;
        // The player is both direct and causing entity, so the kill is credited to the mark owner.
        target.hurt(new DamageSource(holder, player, player), damage);
        if (target.level() instanceof ServerLevel level) {
            Vec3 centre = target.getBoundingBox().getCenter();
            level.sendParticles(ParticleTypes.EXPLOSION, centre.x, centre.y, centre.z, 1, 0.0D, 0.0D, 0.0D, 0.0D);
            level.sendParticles(ParticleTypes.FLAME, centre.x, centre.y, centre.z, 20, 0.5D, 0.7D, 0.5D, 0.08D);
            level.sendParticles(ParticleTypes.LAVA, centre.x, centre.y, centre.z, 8, 0.4D, 0.5D, 0.4D, 0.0D);
            level.playSound(null, centre.x, centre.y, centre.z, SoundEvents.GENERIC_EXPLODE.value(), SoundSource.PLAYERS, 1.0F, 1.3F);
        }
    }

    @SubscribeEvent
    public static void onLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        // Drops every mark owned by the departing player; the tick would also drop them, since the
        // owner lookup returns null.
        MARKS.entrySet().removeIf(entry -> entry.getValue().owner.equals(event.getEntity().getUUID()));
    }

    @SubscribeEvent
    public static void onServerStopping(ServerStoppingEvent event) {
        // The static map outlives a server instance within the same process, so it is emptied when
        // the server stops.
        MARKS.clear();
    }

    /**
     * Immutable record of one pending detonation; updates in onLaserDamage replace it wholesale.
     */
    private static final class ScorchMark {
        private final UUID owner;
        private final int stacks;
        private final float totalDamage;
        private final long expiresAt;
        private final ResourceKey<Level> dimension;

        private ScorchMark(UUID owner, int stacks, float totalDamage, long expiresAt, ResourceKey<Level> dimension) {
            this.owner = owner;
            this.stacks = stacks;
            this.totalDamage = totalDamage;
            this.expiresAt = expiresAt;
            this.dimension = dimension;
        }
    }
}
