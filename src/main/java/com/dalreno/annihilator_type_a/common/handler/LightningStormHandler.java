package com.dalreno.annihilator_type_a.common.handler;

import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LightningBolt;
import net.neoforged.fml.common.EventBusSubscriber;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@EventBusSubscriber(modid = "annihilator_type_a")
public class LightningStormHandler {
    private static final Logger LOGGER = LoggerFactory.getLogger(LightningStormHandler.class);
    private static final ResourceLocation LIGHTNING_ABILITY = ResourceLocation.fromNamespaceAndPath("dragonsurvival", "lightning_storm");
    /**
     * Presence of a caster's UUID keeps that caster's scheduled strikes firing. There is one key
     * per caster, so the first cleanup among overlapping storms from one caster ends them all.
     */
    private static final ConcurrentHashMap<UUID, Boolean> activeStorms = new ConcurrentHashMap<>();
    /**
     * At most one cloud storm per caster. A new cast replaces the entry.
     */
    private static final java.util.Map<java.util.UUID, CloudStorm> CLOUD_STORMS = new java.util.concurrent.ConcurrentHashMap<>();
    /**
     * Strike tasks wait on this thread. Anything that touches the world is handed back to the
     * server thread through runOnServer.
     */
    private static final ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "lightning-storm-scheduler");
        t.setDaemon(true);
        return t;
    });

    /**
     * Every scheduled lightning-strike task, kept so they can all be cancelled
     * when the server stops.
     */
    private static final java.util.List<java.util.concurrent.ScheduledFuture<?>> PENDING =
            new java.util.concurrent.CopyOnWriteArrayList<>();

    /** Stop scheduling and cancel anything still pending as the server shuts down. */
    @net.neoforged.bus.api.SubscribeEvent
    public static void onServerStopping(net.neoforged.neoforge.event.server.ServerStoppingEvent event) {
        // cancel(false) lets a task that is already running finish. Tasks not yet started never
        // run.
        for (java.util.concurrent.ScheduledFuture<?> f : PENDING) f.cancel(false);
        PENDING.clear();
        activeStorms.clear();
        CLOUD_STORMS.clear();
        com.dalreno.annihilator_type_a.common.access.AccessOverrideLightningValues.clear();
        com.dalreno.annihilator_type_a.common.access.LightningResonanceHandler.clear();
    }

    /**
     * Drives all active cloud storms each tick: spawns the cloud particles,
     * strikes a random nearby target every 10 ticks, and restores the weather
     * once the storm expires or its caster is gone.
     */
    @net.neoforged.bus.api.SubscribeEvent
    public static void onServerTick(net.neoforged.neoforge.event.tick.ServerTickEvent.Post event) {
        if (CLOUD_STORMS.isEmpty()) return;
        // Expiry and the 2- and 10-tick cadences use overworld game time for every storm.
        long now = event.getServer().overworld().getGameTime();
        // An explicit iterator is used so entries can be removed mid-loop. The ConcurrentHashMap
        // iterator allows this.
        for (java.util.Iterator<java.util.Map.Entry<java.util.UUID, CloudStorm>> it = CLOUD_STORMS.entrySet().iterator(); it.hasNext(); ) {
            java.util.Map.Entry<java.util.UUID, CloudStorm> e = it.next();
            net.minecraft.server.level.ServerPlayer player =
                    event.getServer().getPlayerList().getPlayer(e.getKey());
            // A caster who is offline or dead ends the storm at once and restores the weather.
            if (player == null || !player.isAlive()) {
                it.remove();
                restoreWeather(event.getServer(), e.getValue());
                continue;
            }
            CloudStorm storm = e.getValue();
            // Expiry: revert to the storm state the caster found.
            if (now >= storm.expiresAt) {
                it.remove();
                restoreWeather(event.getServer(), storm);
                continue;
            }

            net.minecraft.server.level.ServerLevel lvl = (net.minecraft.server.level.ServerLevel) player.level();
            net.minecraft.world.phys.Vec3 pos = player.position().add(0, player.getBbHeight() + 2.0, 0);

            // Cloud particles every other tick above the caster.
            if (now % 2L == 0L) {
                lvl.sendParticles(net.minecraft.core.particles.ParticleTypes.CLOUD,
                        pos.x, pos.y, pos.z, 8, 2.0, 0.35, 2.0, 0.02);
                lvl.sendParticles(net.minecraft.core.particles.ParticleTypes.ELECTRIC_SPARK,
                        pos.x, pos.y - 0.8, pos.z, 4, 1.6, 0.4, 1.6, 0.04);
            }

            // Every 10 ticks, strike a random nearby non-allied entity (NOT
            // the caster). Uses the cast radius captured at activation.
            if (now % 10L == 0L) {
                // With radius 20 the box reaches 20 blocks past the caster's hitbox on every side.
                net.minecraft.world.phys.AABB box = player.getBoundingBox().inflate(storm.radius);
                java.util.List<net.minecraft.world.entity.LivingEntity> targets = lvl.getEntitiesOfClass(
                        net.minecraft.world.entity.LivingEntity.class, box,
                        e2 -> e2 != player && e2.isAlive() && !e2.isAlliedTo(player));
                if (!targets.isEmpty()) {
                    net.minecraft.world.entity.LivingEntity victim = targets.get(lvl.random.nextInt(targets.size()));
                    net.minecraft.world.phys.Vec3 vp = victim.position();
                    net.minecraft.world.entity.LightningBolt bolt =
                            net.minecraft.world.entity.EntityType.LIGHTNING_BOLT.create(lvl);
                    if (bolt != null) {
                        bolt.setPos(vp.x, vp.y, vp.z);
                        // Visual-only bolts deal no vanilla damage or fire. All damage comes from
                        // hurt below.
                        bolt.setVisualOnly(true);
                        lvl.addFreshEntity(bolt);
                    }
                    net.minecraft.world.damagesource.DamageSource ds = buildDamageSource(lvl, player);
                    // The factor falls in [minFactor, 1.5). With damage 10 and minFactor 0.5, a
                    // hit deals 5 to 15.
                    float dmg = storm.uncertain
                            ? storm.damage * (storm.minFactor + lvl.random.nextFloat() * (1.5f - storm.minFactor))
                            : storm.damage;
                    victim.hurt(ds, dmg);
                    lvl.sendParticles(net.minecraft.core.particles.ParticleTypes.ELECTRIC_SPARK,
                            vp.x, vp.y + 1.0, vp.z, 18, 0.7, 1.2, 0.7, 0.12);
                }
            }
        }
    }

    /** Per-player cloud-storm state. */
    private record CloudStorm(float radius, float damage, long expiresAt, net.minecraft.resources.ResourceKey<net.minecraft.world.level.Level> dim,
                               boolean wasRaining, boolean wasThundering, boolean uncertain, float minFactor) {}

    /**
     * Applies the Lightning Resonance effect to players within the configured
     * radius of the caster, and to the caster themself, binding each to the caster.
     * Duration and radius are read from {@link com.dalreno.annihilator_type_a.common.access.AccessOverrideLightningValues}.
     */
    private static void applyResonance(net.minecraft.server.level.ServerPlayer player,
                                        net.minecraft.server.level.ServerLevel level) {
        // Compared squared below. With radius 8, any player within 64 squared distance qualifies.
        float radius = com.dalreno.annihilator_type_a.common.access.AccessOverrideLightningValues.radius(player);
        int duration = com.dalreno.annihilator_type_a.common.access.AccessOverrideLightningValues.durationTicks(player);
        // Only players in the caster's own level are considered.
        for (net.minecraft.server.level.ServerPlayer ally : level.players()) {
            if (ally.distanceToSqr(player) <= radius * radius) {
                // Amplifier 0, not ambient, particles and icon shown.
                ally.addEffect(new net.minecraft.world.effect.MobEffectInstance(
                        com.dalreno.annihilator_type_a.registry.ATAEffects.LIGHTNING_RESONANCE,
                        duration, 0, false, true, true));
                com.dalreno.annihilator_type_a.common.access.LightningResonanceHandler.bind(ally, player);
            }
        }
        // Always give the caster Lightning Resonance + self-bond.
        player.addEffect(new net.minecraft.world.effect.MobEffectInstance(
                com.dalreno.annihilator_type_a.registry.ATAEffects.LIGHTNING_RESONANCE,
                duration, 0, false, true, true));
        com.dalreno.annihilator_type_a.common.access.LightningResonanceHandler.bind(player, player);
    }

    /** Restores the world weather to whatever it was before the storm. */
    private static void restoreWeather(net.minecraft.server.MinecraftServer server, CloudStorm state) {
        // If the storm's level is no longer loaded, the weather is left as it is.
        net.minecraft.server.level.ServerLevel lvl = server.getLevel(state.dim);
        if (lvl == null) return;
        if (state.wasRaining) {
            // Prior rain is restored for 6000 ticks with the prior thunder flag. Otherwise every
            // timer is set to 0, which returns the weather to its natural cycle.
            lvl.setWeatherParameters(0, 6000, /*raining*/ true, state.wasThundering);
        } else {
            lvl.setWeatherParameters(0, 0, /*raining*/ false, false);
        }
    }

    /**
     * Schedules a delayed task, tracking it and pruning completed futures. Any
     * throwable from the task is logged.
     */
    private static void scheduleTask(Runnable task, long delayMs) {
        // Finished futures are pruned on each schedule, so the list does not grow with every cast.
        PENDING.removeIf(java.util.concurrent.Future::isDone);
        // Without this wrapper, a throwable would only be stored in the future and never logged.
        PENDING.add(scheduler.schedule(() -> {
            try {
                task.run();
            } catch (Throwable t) {
                LOGGER.warn("Lightning storm task failed", t);
            }
        }, delayMs, TimeUnit.MILLISECONDS));
    }

    /**
     * Runs a world operation on the level's server thread, re-checking that the
     * server is still running immediately before it runs.
     */
    private static void runOnServer(net.minecraft.server.level.ServerLevel level, Runnable mutation) {
        net.minecraft.server.MinecraftServer server = level.getServer();
        // The server can stop between queueing and running, so the check is repeated inside the
        // task.
        if (server == null || !server.isRunning()) return;
        server.execute(() -> {
            if (!server.isRunning()) return;
            try {
                mutation.run();
            } catch (Throwable t) {
                LOGGER.warn("Lightning storm task failed on the server thread", t);
            }
        });
    }

    @net.neoforged.bus.api.SubscribeEvent
    public static void onProjectileHit(net.neoforged.neoforge.event.entity.ProjectileImpactEvent event) {
        net.minecraft.world.entity.projectile.Projectile projectile = event.getProjectile();
        String entityTypeKey = net.minecraft.world.entity.EntityType.getKey(projectile.getType()).toString();

        if (projectile.getOwner() instanceof net.minecraft.world.entity.player.Player player) {
            // Storms are only started on the server side.
            if (player.level().isClientSide()) return;
            var effect = player.getEffect(com.dalreno.annihilator_type_a.registry.ATAEffects.LIGHTNING_STORM);
            if (effect == null) return;

            // Only the dragonsurvival generic ball triggers the storm. Other projectiles from the
            // caster resolve normally.
            if (!"dragonsurvival:generic_ball_entity".equals(entityTypeKey)) return;
            projectile.discard();
            // Discarding and cancelling stops the ball's own impact from also applying.
            event.setCanceled(true);

            int levelScore = 0;
            effect = player.getEffect(com.dalreno.annihilator_type_a.registry.ATAEffects.LIGHTNING_STORM);
            if (effect != null) {
                levelScore = effect.getAmplifier() + 1;
            }
            net.minecraft.world.phys.Vec3 center = projectile.position();
            // levelScore is at least 1 here. Level 1 gives 16 blocks and level 3 gives 20.
            float radius = 16.0F + (levelScore - 1) * 2.0F;
            float attackDamage = (float) player.getAttributeValue(net.minecraft.world.entity.ai.attributes.Attributes.ATTACK_DAMAGE);
            float multiplier = com.dalreno.annihilator_type_a.util.DragonMagic.rawDamageAmount(player, LIGHTNING_ABILITY, levelScore, 0.0F);
            float damage = attackDamage * multiplier * com.dalreno.annihilator_type_a.util.DragonMagic.laserDamageMultiplier(player);

            // Override 1: +30% damage.
            if (player instanceof net.minecraft.server.level.ServerPlayer serverPlayer && com.dalreno.annihilator_type_a.common.access.AccessOverrideHandler.hasOverride(serverPlayer, "dragonsurvival:lightning_storm", 1)) {
                damage *= 1.3f;
            }

            // Level 1 lasts 200 ticks (10 s), and each extra level adds 20.
            int duration = 200 + (levelScore - 1) * 20;
            // A strike every 5 ticks, so level 1 schedules 200 / 5 = 40 strikes.
            double strikeInterval = 5.0;

            // Perfect mode: a further +30% damage, a cloud storm with uncertain
            // damage, a regular storm, and Lightning Resonance for nearby allies.
            if (player instanceof net.minecraft.server.level.ServerPlayer serverPlayer && com.dalreno.annihilator_type_a.common.access.AccessOverrideHandler.isPerfect(serverPlayer, "dragonsurvival:lightning_storm")) {
                damage *= 1.3f;
                var casterLevel = (net.minecraft.server.level.ServerLevel) player.level();
                int cloudDuration = 800;
                // The weather is captured before it is changed, so restoreWeather can put it back.
                boolean wasRaining = casterLevel.isRaining();
                boolean wasThundering = casterLevel.isThundering();
                // The cloud storm always uses uncertain damage with a 0.75 floor, based on the
                // fully multiplied damage.
                CLOUD_STORMS.put(player.getUUID(), new CloudStorm(20.0f, damage,
                        casterLevel.getGameTime() + cloudDuration,
                        casterLevel.dimension(), wasRaining, wasThundering,
                        /*uncertain*/ true, 0.75f));
                // Rain and thunder for 820 ticks, 20 ticks past the cloud storm's 800.
                casterLevel.setWeatherParameters(/*clear*/ 10, cloudDuration + 20,
                        /*raining*/ true, /*thundering*/ true);
                startStorm(casterLevel, center, duration, (int) strikeInterval, radius, damage, player.getUUID());
                applyResonance(serverPlayer, casterLevel);
                return;
            }

            // Override 2: Lightning Resonance only, no storm.
            if (player instanceof net.minecraft.server.level.ServerPlayer serverPlayer && com.dalreno.annihilator_type_a.common.access.AccessOverrideHandler.hasOverride(serverPlayer, "dragonsurvival:lightning_storm", 2)) {
                // No storm and no damage. The ball has already been discarded.
                var overLevel = (net.minecraft.server.level.ServerLevel) player.level();
                applyResonance(serverPlayer, overLevel);
                return;
            }

            // Override 0: +20% damage and a cloud storm that follows the caster.
            if (player instanceof net.minecraft.server.level.ServerPlayer serverPlayer && com.dalreno.annihilator_type_a.common.access.AccessOverrideHandler.hasOverride(serverPlayer, "dragonsurvival:lightning_storm", 0)) {
                damage *= 1.2f;
                var cloudLevel = (net.minecraft.server.level.ServerLevel) player.level();
                int cloudDuration = 800; // 40 seconds of storm
                boolean wasRaining = cloudLevel.isRaining();
                boolean wasThundering = cloudLevel.isThundering();
                // Override 3 alone decides whether this cloud storm's damage is randomised, with a
                // 0.5 floor.
                boolean uncertain = com.dalreno.annihilator_type_a.common.access.AccessOverrideHandler.hasOverride(serverPlayer, "dragonsurvival:lightning_storm", 3);
                CLOUD_STORMS.put(player.getUUID(), new CloudStorm(20.0f, damage, cloudLevel.getGameTime() + cloudDuration,
                        cloudLevel.dimension(), wasRaining, wasThundering,
                        uncertain, 0.5f));
                cloudLevel.setWeatherParameters(/*clear*/ 10, cloudDuration + 20,
                        /*raining*/ true, /*thundering*/ true);
                return;
            }

            // Default path: a storm at the impact point with no cloud storm.
            startStorm((net.minecraft.server.level.ServerLevel) player.level(), center, duration, (int) strikeInterval, radius, damage, player.getUUID());
        }
    }

    /**
     * Schedules strikes in wall-clock time at 50 ms per tick, which assumes 20 ticks per second.
     * interval must be above 0, since it divides duration.
     */
    public static void startStorm(net.minecraft.server.level.ServerLevel level, net.minecraft.world.phys.Vec3 center, int duration, int interval, float radius, float damage, java.util.UUID casterUUID) {
        activeStorms.put(casterUUID, true);
        // Rain and thunder for the storm's duration plus 20 ticks, unless the caster's cloud storm
        // already holds the weather.
        runOnServer(level, () -> {
            if (!CLOUD_STORMS.containsKey(casterUUID)) level.setWeatherParameters(10, duration + 20, true, true);
        });

        // Build the caster-attributed damage source once; without a caster
        // online, fall back to vanilla lightning.
        net.minecraft.world.entity.player.Player caster = level.getPlayerByUUID(casterUUID);
        net.minecraft.world.damagesource.DamageSource lightningSrc;
        if (caster != null) {
            lightningSrc = buildDamageSource(level, caster);
        } else {
            lightningSrc = level.damageSources().lightningBolt();
        }

        int strikes = duration / interval;
        // Override 3 randomises each hit between uncertainMin and 1.5x damage.
        net.minecraft.server.level.ServerPlayer stormCaster = caster instanceof net.minecraft.server.level.ServerPlayer sp ? sp : null;
        boolean perfect = stormCaster != null && com.dalreno.annihilator_type_a.common.access.AccessOverrideHandler.isPerfect(stormCaster, "dragonsurvival:lightning_storm");
        boolean uncertain = stormCaster != null && com.dalreno.annihilator_type_a.common.access.AccessOverrideHandler.hasOverride(stormCaster, "dragonsurvival:lightning_storm", 3);
        // Perfect mode raises the damage floor from 0.5x to 0.75x.
        float uncertainMin = perfect ? 0.75f : 0.5f;

        for (int i = 0; i < strikes; i++) {
            // The first strike comes 30 ticks (1500 ms) after the cast. With interval 5 the next
            // is at 35 ticks (1750 ms).
            int delay = 30 + i * interval;
            scheduleTask(() -> {
                // Checked on the scheduler thread. The world work runs later on the server thread.
                if (!activeStorms.containsKey(casterUUID)) return;

                runOnServer(level, () -> {
                    // Random location within radius
                    double angle = level.random.nextDouble() * 2 * Math.PI;
                    // The distance is uniform along the radius, so strike points cluster toward
                    // the centre.
                    double dist = level.random.nextDouble() * radius;
                    double dx = Math.cos(angle) * dist;
                    double dz = Math.sin(angle) * dist;

                    // The int cast truncates toward zero, not down, for negative coordinates. The
                    // bolt sits 2 blocks below the centre height.
                    BlockPos strikePos = new BlockPos((int)(center.x + dx), (int)(center.y - 2), (int)(center.z + dz));
                    LightningBolt bolt = EntityType.LIGHTNING_BOLT.create(level);
                    if (bolt != null) {
                        bolt.setPos(strikePos.getX(), strikePos.getY(), strikePos.getZ());
                        bolt.setVisualOnly(true);
                        level.addFreshEntity(bolt);
                    }
                    // Vertical column of END_ROD particles above the strike
                    // point so the lightning reads as a beam.
                    int beamHeight = 10;
                    for (int j = 0; j < beamHeight; j++) {
                        // Heights 0 to 13.5 above the centre.
                        double y = j * 1.5;  // 10 layers, 15 block column
                        level.sendParticles(net.minecraft.core.particles.ParticleTypes.END_ROD,
                                strikePos.getX(), center.y + y, strikePos.getZ(),
                                2, 0.3, 0.3, 0.3, 0.05);
                    }
                    // Ring of electric sparks around the ground-point
                    int ringParticles = 16;
                    for (int j = 0; j < ringParticles; j++) {
                        double ringAngle = (j / (double) ringParticles) * 2.0 * Math.PI
                                + level.random.nextDouble() * 0.5;
                        double ringDist = 2.0 + level.random.nextDouble() * 1.5;
                        double rx = Math.cos(ringAngle) * ringDist;
                        double rz = Math.sin(ringAngle) * ringDist;
                        level.sendParticles(net.minecraft.core.particles.ParticleTypes.ELECTRIC_SPARK,
                                strikePos.getX() + rx, center.y + 1.0 + level.random.nextDouble() * 4.0,
                                strikePos.getZ() + rz, 3, 0.2, 0.2, 0.2, 0.02);
                    }
                    // Flash at the impact point for visibility.
                    level.sendParticles(net.minecraft.core.particles.ParticleTypes.FIREWORK,
                            strikePos.getX(), center.y + 0.5, strikePos.getZ(),
                            5, 1.0, 0.5, 1.0, 0.1);

                    // Damage every living entity in the box except the caster,
                    // so the storm never self-strikes.
                    var aabb = new net.minecraft.world.phys.AABB(
                            center.x - radius, center.y - radius, center.z - radius,
                            center.x + radius, center.y + radius, center.z + radius);
                    var entities = level.getEntitiesOfClass(net.minecraft.world.entity.LivingEntity.class,
                            aabb, e -> !e.getUUID().equals(casterUUID) && e.isAlive());
                    for (var target : entities) {
                        // The random factor is rolled separately for each target.
                        float actualDmg = uncertain
                                ? damage * (uncertainMin + level.random.nextFloat() * (1.5f - uncertainMin))
                                : damage;
                        // Strikes land every few ticks, inside the hurt cooldown left by the last one.
                        target.invulnerableTime = 0;
                        target.hurt(lightningSrc, actualDmg);
                    }
                });
            }, delay * 50L);
        }

        // 200 ticks gives (30 + 200) × 50 + 1000 = 12500 ms, after the last strike.
        long cleanupDelay = ((30L + duration) * 50L) + (1000L);
        scheduleTask(() -> {
            activeStorms.remove(casterUUID);
            // Sets clear weather whatever the weather was before the storm, unless the caster's
            // cloud storm still holds it.
            runOnServer(level, () -> {
                if (!CLOUD_STORMS.containsKey(casterUUID)) level.setWeatherParameters(0, 0, false, false);
            });
        }, cleanupDelay);
    }

    /**
     * Builds a {@code LIGHTNING_STORM} damage source attributed to {@code caster},
     * or vanilla lightning if that damage type is not registered.
     */
    private static net.minecraft.world.damagesource.DamageSource buildDamageSource(
            net.minecraft.server.level.ServerLevel level,
            net.minecraft.world.entity.player.Player caster) {
        java.util.Optional<net.minecraft.core.Holder.Reference<net.minecraft.world.damagesource.DamageType>> holder =
                level.registryAccess()
                        .registryOrThrow(net.minecraft.core.registries.Registries.DAMAGE_TYPE)
                        .getHolder(com.dalreno.annihilator_type_a.damage.ModDamageTypes.LIGHTNING_STORM);
        if (holder.isPresent()) {
            // Attributing the hit to the caster gives them credit for damage and kills.
            return new net.minecraft.world.damagesource.DamageSource(holder.get(), caster);
        }
        // Damage type missing — fall back to vanilla lightning so the ability still damages.
        return level.damageSources().lightningBolt();
    }
}
