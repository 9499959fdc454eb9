package com.dalreno.annihilator_type_a.common.handler;

import com.dalreno.annihilator_type_a.AnnihilatorTypeA;
import com.dalreno.annihilator_type_a.common.ServerConfig;
import com.dalreno.annihilator_type_a.common.access.AccessOverrideHandler;
import com.dalreno.annihilator_type_a.damage.ModDamageTypes;
import com.dalreno.annihilator_type_a.network.MarkAdjudicatePayload;
import com.dalreno.annihilator_type_a.registry.ATAEffects;
import com.dalreno.annihilator_type_a.util.DragonMagic;
import com.dalreno.annihilator_type_a.util.MarkAdjudicateAim;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.Registries;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.level.BlockEvent;
import net.neoforged.neoforge.event.server.ServerStoppingEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;
import net.neoforged.neoforge.network.PacketDistributor;

/**
 * Server-side resolution of the Mark Adjudication strike.
 *
 * <p>When a player carries {@code MARK_ADJUDICATE_IMPACT}, the effect is removed
 * and a strike is queued at the aimed point. It lands in three stages:
 *
 * <ol>
 *   <li><b>Arrow</b> ({@link #ARROW_DELAY} ticks after queueing): a small AoE
 *       using damage slot 0.</li>
 *   <li><b>Laser</b> ({@link #LASER_DELAY} ticks after queueing): one heavy AoE
 *       using damage slot 1, and the config-gated crater mining.</li>
 *   <li><b>Pulse</b>: weak AoE ticks using damage slot 2, spaced
 *       {@link #LASER_INTERVAL} ticks apart.</li>
 * </ol>
 *
 * <p>Access overrides adjust damage, radius, pulse count and whether targets
 * receive execution marks. One {@link MarkAdjudicatePayload} is sent to nearby
 * players with the pulse window as {@code holdTicks}.
 */
@EventBusSubscriber(modid = "annihilator_type_a")
public final class MarkAdjudicateStrikeHandler {
    /** Ticks from queueing until the arrow stage lands. */
    private static final int ARROW_DELAY = 100;
    /** Ticks from queueing until the laser stage lands. */
    private static final int LASER_DELAY = 130;
    /** Default number of pulses after the laser. */
    private static final int LASER_PULSES = 50;
    /** Ticks between pulses. */
    private static final int LASER_INTERVAL = 2;

    private static final double ARROW_RADIUS = 3.0D;
    private static final double DAMAGE_RADIUS = 8.0D;

    private static final double PULSE_RADIUS = 7.0D;

    // --- Crater (config-gated) ---------------------------------------------------
    /** Crater radius at the rim, blocks. */
    private static final double BLOCK_RADIUS = 4.5D;
    /** Maximum excavation depth below the impact point. */
    private static final double CRATER_DEPTH = 8.0D;
    /** Height of the beam shaft cleared above the crater. */
    private static final double BEAM_CLEAR_HEIGHT = 120.0D;
    private static final double BEAM_CLEAR_RADIUS = 4.5D;
    /**
     * The cap covers crater and shaft together. At 120 blocks per tick, a full 6000 takes at least
     * 50 ticks to carve.
     */
    private static final int MAX_BLOCKS = 6000;
    /** Blocks stripped per server tick. */
    private static final int BLOCKS_PER_TICK = 120;
    /** Crater-cell tests evaluated per tick while scanning (bounds the worst case). */
    private static final int SCAN_PER_TICK = 1200;

    private static final int STAGE_ARROW = 0;
    private static final int STAGE_LASER = 1;
    private static final int STAGE_PULSE = 2;

    /**
     * These are plain collections, touched only from server tick and event callbacks. They hold
     * level references until the server stops.
     */
    private static final List<Pending> PENDING = new ArrayList<>();
    private static final List<Crater> CRATERS = new ArrayList<>();
    private static final Map<UUID, ExecutionMark> EXECUTION_MARKS = new HashMap<>();
    private static int spreadDepth;

    private static final class ExecutionMark {
        private final UUID owner;
        private final long expiresAt;
        private final float impactDamage;

        private ExecutionMark(UUID owner, long expiresAt, float impactDamage) {
            this.owner = owner;
            this.expiresAt = expiresAt;
            this.impactDamage = impactDamage;
        }
    }

    private MarkAdjudicateStrikeHandler() {
    }

    /** Drops all gameplay state so integrated servers never leak it across worlds. */
    @SubscribeEvent
    public static void onServerStopping(ServerStoppingEvent event) {
        PENDING.clear();
        CRATERS.clear();
        EXECUTION_MARKS.clear();
        spreadDepth = 0;
    }

    /**
     * Effects are turned into strikes before tickPending, so a strike queued now starts counting
     * down in this same tick.
     */
    @SubscribeEvent
    public static void onServerTick(ServerTickEvent.Post event) {
        MinecraftServer server = event.getServer();
        // The overworld's game time is the clock that mark expiry is compared against.
        long now = server.overworld().getGameTime();
        // Marks leave this map either by expiring here or by their holder's death in onDeath.
        EXECUTION_MARKS.entrySet().removeIf(entry -> now >= entry.getValue().expiresAt);
        for (ServerPlayer player : server.getPlayerList().getPlayers()) {
            MobEffectInstance impact = player.getEffect(ATAEffects.MARK_ADJUDICATE_IMPACT);
            if (impact == null) {
                continue;
            }
            // The effect is removed first so each application queues exactly one strike instead of
            // one every tick it lasts.
            player.removeEffect(ATAEffects.MARK_ADJUDICATE_IMPACT);
            // Amplifier 0 is level 1.
            queue(player, impact.getAmplifier() + 1);
        }
        tickPending();
        tickCraters();
    }

    private static void queue(ServerPlayer player, int level) {
        ServerLevel world = player.serverLevel();
        Vec3 target = MarkAdjudicateAim.resolve(world, player);

        // Ground point below the target, sent to clients for the laser visuals.
        Vec3 laserLanding = groundUnder(world, target);
        // Only the stored level is clamped to at least 1; the damage call receives the raw level.
        Pending pending = new Pending(world, player.getUUID(), target, Math.max(1, level), ARROW_DELAY, DragonMagic.markAdjudicateDamage(player, level));
        PENDING.add(pending);

        // A perfect rating or all four overrides unlock the full rite; otherwise
        // each override applies on its own.
        boolean desolation = AccessOverrideHandler.isPerfect(player, "dragonsurvival:mark_adjudicate")
                || (AccessOverrideHandler.hasOverride(player, "dragonsurvival:mark_adjudicate", 0)
                && AccessOverrideHandler.hasOverride(player, "dragonsurvival:mark_adjudicate", 1)
                && AccessOverrideHandler.hasOverride(player, "dragonsurvival:mark_adjudicate", 2)
                && AccessOverrideHandler.hasOverride(player, "dragonsurvival:mark_adjudicate", 3));
        // The full rite takes both damage boosts and execution marks but, unlike overrides 2 and 3
        // alone, keeps the pulses, with 100 of them.
        if (desolation) {
            pending.damage[0] *= 1.5F;
            pending.damage[1] *= 4.0F;
            pending.radiusMultiplier = 1.5D;
            pending.pulseCount = 100;
            pending.noPulse = false;
            pending.executionMark = true;
        } else {
            // Overrides stack by multiplication and never touch damage slot 2. For example,
            // overrides 0 and 2 give slot 0 a factor of 0.4 × 1.5 = 0.6 and slot 1 a factor of 0.7
            // × 4 = 2.8, and override 2 still disables the pulses.
            if (AccessOverrideHandler.hasOverride(player, "dragonsurvival:mark_adjudicate", 0)) {
                pending.damage[0] *= 0.4F;
                pending.damage[1] *= 0.7F;
                pending.pulseCount = 100;
            }
            if (AccessOverrideHandler.hasOverride(player, "dragonsurvival:mark_adjudicate", 1)) {
                pending.damage[0] *= 0.7F;
                pending.damage[1] *= 0.7F;
                pending.radiusMultiplier = 1.5D;
            }
            if (AccessOverrideHandler.hasOverride(player, "dragonsurvival:mark_adjudicate", 2)) {
                pending.damage[0] *= 1.5F;
                pending.damage[1] *= 4.0F;
                pending.noPulse = true;
            }
            if (AccessOverrideHandler.hasOverride(player, "dragonsurvival:mark_adjudicate", 3)) {
                pending.noPulse = true;
                pending.executionMark = true;
            }
        }

        // Example: 50 pulses × 2 ticks = 100 ticks, 200 with 100 pulses, and 0 when the strike
        // ends at the laser.
        int syncTicks = pending.noPulse ? 0 : pending.pulseCount * LASER_INTERVAL;
        MarkAdjudicatePayload payload = new MarkAdjudicatePayload(player.getId(), syncTicks,
                (float)pending.radiusMultiplier, target.x, target.y, target.z,
                laserLanding.x, laserLanding.y, laserLanding.z);
        // The caster is passed as the excluded player here, so it gets its own copy below, also
        // when it stands beyond 128 blocks from the target.
        PacketDistributor.sendToPlayersNear(world, player, target.x, target.y, target.z, 128.0D, payload);
        PacketDistributor.sendToPlayer(player, payload);
    }

    private static void tickPending() {
        if (PENDING.isEmpty()) {
            return;
        }
        Iterator<Pending> iterator = PENDING.iterator();
        while (iterator.hasNext()) {
            Pending pending = iterator.next();
            // Pre-decrement: a delay of N lands on the N-th tickPending call, counting the tick in
            // which the strike was queued.
            if (--pending.ticks > 0) {
                continue;
            }
            switch (pending.stage) {
                case STAGE_ARROW -> {
                    arrowStrike(pending);
                    pending.stage = STAGE_LASER;
                    // Both delays count from queueing, so the laser waits the difference.
                    pending.ticks = LASER_DELAY - ARROW_DELAY;
                }
                case STAGE_LASER -> {
                    laserStrike(pending);
                    if (pending.noPulse) {
                        iterator.remove();
                    } else {
                        pending.stage = STAGE_PULSE;
                        // With 50 pulses, the last pulse lands 130 + 50 × 2 = 230 ticks after
                        // queueing.
                        pending.pulses = pending.pulseCount;
                        pending.ticks = LASER_INTERVAL;
                    }
                }
                // STAGE_PULSE is handled here as the default branch.
                default -> {
                    pulseStrike(pending);
                    // At least one pulse always fires once this stage is reached, whatever
                    // pulseCount holds.
                    if (--pending.pulses <= 0) {
                        iterator.remove();
                    } else {
                        pending.ticks = LASER_INTERVAL;
                    }
                }
            }
        }
    }

    private static void arrowStrike(Pending pending) {
        ServerLevel world = pending.world;
        float damage = pending.damage[0];
        hurt(world, pending, pending.point, ARROW_RADIUS * pending.radiusMultiplier, damage, 0.08D);
        world.sendParticles(ParticleTypes.END_ROD, pending.point.x, pending.point.y + 0.6D, pending.point.z,
                18, 1.2D, 1.2D, 1.2D, 0.2D);
        world.sendParticles(ParticleTypes.CRIT, pending.point.x, pending.point.y + 0.6D, pending.point.z,
                16, 1.0D, 1.0D, 1.0D, 0.3D);
    }

    private static void laserStrike(Pending pending) {
        ServerLevel world = pending.world;
        float damage = pending.damage[1];
        // Execution marks halve the laser radius. In the full rite this is 8 × 1.5 × 0.5 = 6
        // blocks, against 4.5 for the arrow and 10.5 for the pulses.
        double radius = DAMAGE_RADIUS * pending.radiusMultiplier * (pending.executionMark ? 0.5D : 1.0D);
        hurt(world, pending, pending.point, radius, damage, 0.15D);
        if (pending.executionMark) applyExecutionMarks(world, pending, radius);
        Vec3 ground = groundUnder(world, pending.point);
        if (ServerConfig.markAdjudicateDestroysBlocks()) {
            // The crater is carved around the ground below the strike point.
            CRATERS.add(new Crater(world, ground, pending.caster));
        }
        float size = (float)(4.0D * pending.radiusMultiplier);
        world.sendParticles(ParticleTypes.END_ROD, ground.x, ground.y + 1.0D, ground.z,
                70, size, size, size, 0.35D);
        world.sendParticles(ParticleTypes.ELECTRIC_SPARK, ground.x, ground.y + 2.0D, ground.z,
                60, size * 0.75F, size, size * 0.75F, 0.5D);
    }

    private static void pulseStrike(Pending pending) {
        ServerLevel world = pending.world;
        float damage = pending.damage[2];
        double radius = PULSE_RADIUS * pending.radiusMultiplier;
        hurt(world, pending, pending.point, radius, damage, 0.05D);
        if (pending.executionMark) applyExecutionMarks(world, pending, radius);
        float size = (float)(2.0D * pending.radiusMultiplier);
        world.sendParticles(ParticleTypes.ELECTRIC_SPARK, pending.point.x, pending.point.y + 1.0D,
                pending.point.z, 8, size * 0.8F, size, size * 0.8F, 0.25D);
    }

    /** Hurts living entities in {@code radius} of {@code centre} with flat per-point damage. */
    private static void hurt(ServerLevel world, Pending pending, Vec3 centre, double radius, float damage, double knockback) {
        // The caster may be offline, giving a null attacker.
        Player caster = world.getPlayerByUUID(pending.caster);
        DamageSource source = damageSource(world, caster);
        // The search area is a cube of half-width radius, so entities in its corners are hit too.
        AABB box = new AABB(centre, centre).inflate(radius);
        for (LivingEntity entity : world.getEntitiesOfClass(LivingEntity.class, box,
                candidate -> candidate.isAlive() && !candidate.isSpectator() && !candidate.getUUID().equals(pending.caster))) {
            Vec3 push = entity.position().subtract(centre);
            // An entity standing at the centre gets no push at all, not even the vertical part.
            if (push.lengthSqr() > 1.0E-4D) {
                push = push.normalize().scale(knockback);
                // The lift is always 40% of the knockback, whatever the height difference.
                entity.push(push.x, knockback * 0.4D, push.z);
            }
            // Pulses land every few ticks, well inside the hurt cooldown left by the previous hit.
            if (pending.stage == STAGE_PULSE) {
                entity.invulnerableTime = 0;
            }
            entity.hurt(source, damage);
        }
    }

    private static Vec3 groundUnder(ServerLevel world, Vec3 target) {
        // The search looks at most 96 blocks down. On a miss, the target itself stands in for the
        // ground.
        HitResult ground = world.clip(new ClipContext(target, target.add(0.0D, -96.0D, 0.0D),
                ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, CollisionContext.empty()));
        return ground.getType() == HitResult.Type.MISS ? target : ground.getLocation();
    }

    private static void applyExecutionMarks(ServerLevel world, Pending pending, double radius) {
        // 300 ticks is 15 seconds at the normal 20 ticks per second.
        long expiresAt = world.getGameTime() + 300L;
        Player player = world.getPlayerByUUID(pending.caster);
        DamageSource source = damageSource(world, player);
        AABB box = new AABB(pending.point, pending.point).inflate(radius);
        for (LivingEntity entity : world.getEntitiesOfClass(LivingEntity.class, box,
                e -> e.isAlive() && !e.getUUID().equals(pending.caster)
                        && (player == null || !e.isAlliedTo(player)))) {
            // Only unmarked entities take the impact, so later pulses of the same strike skip them
            // until the mark expires or their death spreads it.
            boolean newMark = !EXECUTION_MARKS.containsKey(entity.getUUID());
            if (newMark) {
                EXECUTION_MARKS.put(entity.getUUID(),
                        new ExecutionMark(pending.caster, expiresAt, pending.damage[1]));
                // This entity was just hit by the same strike in this tick. Without the reset, the
                // hurt cooldown would swallow an impact of equal damage.
                entity.invulnerableTime = 0;
                entity.hurt(source, pending.damage[1]);
                spawnExecutionImpact(world, entity);
            }
        }
    }

    @SubscribeEvent
    public static void onDeath(LivingDeathEvent event) {
        // The mark is removed before anything else, so each marked death spreads at most once,
        // even if the same entity is hit again further down the chain.
        ExecutionMark mark = EXECUTION_MARKS.remove(event.getEntity().getUUID());
        if (mark == null || !(event.getEntity().level() instanceof ServerLevel world)
                || spreadDepth >= 24) {
            return;
        }
        // Killing a neighbour inside this loop fires this handler again before the loop finishes,
        // so each chain link adds one level. The guard at 24 levels stops the chain there.
        spreadDepth++;
        try {
            Player player = world.getPlayerByUUID(mark.owner);
            DamageSource source = damageSource(world, player);
            AABB box = event.getEntity().getBoundingBox().inflate(5.0D);
            for (LivingEntity entity : world.getEntitiesOfClass(LivingEntity.class, box,
                    e -> e.isAlive() && !e.getUUID().equals(mark.owner)
                            && (player == null || !e.isAlliedTo(player)))) {
                // putIfAbsent keeps an existing mark with its own expiry, but an already-marked
                // neighbour is still hit below.
                EXECUTION_MARKS.putIfAbsent(entity.getUUID(),
                        new ExecutionMark(mark.owner, world.getGameTime() + 300L, mark.impactDamage));
                // Clearing the hurt cooldown lets chain hits land on entities that were just
                // damaged by the strike or by an earlier link in the same tick.
                entity.invulnerableTime = 0;
                entity.hurt(source, mark.impactDamage);
                spawnExecutionImpact(world, entity);
            }
        } finally {
            spreadDepth--;
        }
    }

    private static void spawnExecutionImpact(ServerLevel world, LivingEntity entity) {
        Vec3 pos = entity.position();
        for (int i = 0; i < 16; i++) {
            double y = pos.y + i * 0.55D;
            world.sendParticles(ParticleTypes.END_ROD, pos.x, y, pos.z, 1, 0.02D, 0.0D, 0.02D, 0.0D);
        }
        world.sendParticles(ParticleTypes.ELECTRIC_SPARK, pos.x, pos.y + 0.8D, pos.z,
                28, 1.2D, 1.6D, 1.2D, 0.18D);
        world.sendParticles(ParticleTypes.EXPLOSION, pos.x, pos.y + 0.3D, pos.z, 1, 0.0D, 0.0D, 0.0D, 0.0D);
    }

    private static void tickCraters() {
        if (CRATERS.isEmpty()) {
            return;
        }
        Iterator<Crater> iterator = CRATERS.iterator();
        while (iterator.hasNext()) {
            Crater crater = iterator.next();
            crater.scan(SCAN_PER_TICK);

            // The caster is resolved once per tick; without an online caster no block breaks.
            Player player = crater.caster == null ? null : crater.world.getPlayerByUUID(crater.caster);
            int budget = BLOCKS_PER_TICK;
            // Carving can catch up with a scan that is still running. It then idles until more
            // positions arrive, and isDone keeps the crater alive until the scan finishes.
            while (budget-- > 0 && crater.carve < crater.positions.size()) {
                BlockPos pos = crater.positions.get(crater.carve++);
                // A cell that has already become air since the scan has nothing left to carve.
                if (crater.world.getBlockState(pos).isAir()) {
                    continue;
                }
                // `false`: blocks vanish without dropping items.
                if (canBreak(crater.world, pos, player)) {
                    // A block that throws while breaking is skipped so the rest
                    // of the crater still gets carved.
                    try {
                        crater.world.destroyBlock(pos, false);
                    } catch (Throwable failure) {
                        AnnihilatorTypeA.LOGGER.debug("Skipped a block that failed to break during Mark Adjudication: {}", pos, failure);
                    }
                } else {
                    // A refused break abandons the whole crater rather than
                    // posting a BreakEvent for every remaining cell.
                    crater.abandon();
                    break;
                }
            }
            if (crater.isDone()) {
                iterator.remove();
            }
        }
    }

    /**
     * Whether the crater is allowed to break {@code pos}: only non-air blocks,
     * only with the caster online, and only if no listener cancels the
     * {@link BlockEvent.BreakEvent} posted on the caster's behalf.
     */
    private static boolean canBreak(ServerLevel world, BlockPos pos, Player player) {
        if (player == null) {
            return false;
        }
        BlockState state = world.getBlockState(pos);
        if (state.isAir()) {
            return false;
        }
        // One BreakEvent is posted per block, with the caster as the breaker.
        return !NeoForge.EVENT_BUS.post(new BlockEvent.BreakEvent(world, pos, state, player)).isCanceled();
    }

    private static DamageSource damageSource(ServerLevel world, Player caster) {
        // Falls back to generic magic damage when the mod's damage type is absent from the
        // registry.
        Optional<Holder.Reference<DamageType>> holder = world.registryAccess()
                .registryOrThrow(Registries.DAMAGE_TYPE)
                .getHolder(ModDamageTypes.MARK_ADJUDICATE);
        if (holder.isPresent()) {
            return new DamageSource(holder.get(), caster);
        }
        return world.damageSources().magic();
    }

    /** One pending impact, falling through its stages over several ticks. */
    private static final class Pending {
        private final ServerLevel world;
        private final UUID caster;
        private final Vec3 point;
        private final int level;
        private final float[] damage;
        /** STAGE_ARROW -> STAGE_LASER -> STAGE_PULSE -> done. */
        private int stage = STAGE_ARROW;
        /** Remaining pulses in the current stage (only STAGE_PULSE uses this). */
        private int pulses;
        /** Ticks until the current stage lands. */
        private int ticks;
        /**
         * pulseCount is only read when noPulse is false.
         */
        private int pulseCount = LASER_PULSES;
        private double radiusMultiplier = 1.0D;
        private boolean noPulse;
        private boolean executionMark;

        private Pending(ServerLevel world, UUID caster, Vec3 point, int level, int firstDelay, float[] damage) {
            this.world = world;
            this.caster = caster;
            this.point = point;
            this.level = level;
            this.ticks = firstDelay;
            this.damage = damage;
        }
    }

    /**
     * One strike's crater. The crater volume and the beam shaft above it are
     * scanned into {@link #positions} over several ticks and carved a slice per
     * tick, keeping the per-tick cost bounded.
     */
    private static final class Crater {
        private static final int PHASE_CRATER = 0;
        private static final int PHASE_SHAFT = 1;
        private static final int PHASE_DONE = 2;

        private final ServerLevel world;
        private final BlockPos centre;
        private final UUID caster;
        private final List<BlockPos> positions = new ArrayList<>();
        /** Next index to carve. */
        private int carve;
        /** Which scan is currently running. */
        private int phase = PHASE_CRATER;
        /** Scan cursor for the active phase. */
        private int cursor;

        private Crater(ServerLevel world, Vec3 groundCentre, UUID caster) {
            this.world = world;
            // containing floors each coordinate to the block that holds the point.
            this.centre = BlockPos.containing(groundCentre);
            this.caster = caster;
        }

        /**
         * Evaluates up to {@code budget} cells, carrying the scan across phase
         * boundaries: moving on to the shaft once the crater runs out of cells,
         * and finishing once the shaft does or MAX_BLOCKS is reached.
         */
        private void scan(int budget) {
            int radius = (int)Math.ceil(BLOCK_RADIUS);
            int depth = (int)Math.ceil(CRATER_DEPTH);
            int side = 2 * radius + 1;
            // With radius 5 and depth 8, this is 10 layers of 11 by 11 cells, or 1210 cells,
            // covering y from 1 down to -8.
            int craterTotal = (depth + 2) * side * side;
            int shaftRadius = (int)Math.ceil(BEAM_CLEAR_RADIUS);
            int shaftSide = 2 * shaftRadius + 1;
            int shaftHeight = (int)Math.ceil(BEAM_CLEAR_HEIGHT);
            // The shaft runs from 120 blocks above the centre down to 2 above it: (120 - 1) layers
            // of 11 by 11 cells, or 14399 cells. It starts just above the crater's top layer, so
            // no cell is scanned twice.
            int shaftTotal = Math.max(0, shaftHeight - 1) * shaftSide * shaftSide;
            double shaftRadiusSq = BEAM_CLEAR_RADIUS * BEAM_CLEAR_RADIUS;

            while (budget-- > 0 && phase != PHASE_DONE) {
                // The cap counts accepted positions only. The crater is scanned first, so the
                // shaft gets whatever room is left.
                if (positions.size() >= MAX_BLOCKS) {
                    phase = PHASE_DONE;
                    return;
                }
                if (phase == PHASE_CRATER) {
                    if (cursor >= craterTotal) {
                        phase = PHASE_SHAFT;
                        cursor = 0;
                        continue;
                    }
                    int index = cursor++;
                    int y = 1 - index / (side * side); // surface layer first, then down
                    int rem = index % (side * side);
                    int x = -radius + rem / side;
                    int z = -radius + rem % side;
                    // The allowed radius narrows with depth, down to 45% of the rim at the floor.
                    double depthBelow = Math.max(0.0D, -y);
                    // At y = 0 and y = 1 the full 4.5 applies. At y = -4 the allowance is 3.26,
                    // and at y = -8 it is 2.03.
                    double allowance = BLOCK_RADIUS * (1.0D - 0.55D * depthBelow / CRATER_DEPTH);
                    if (x * x + z * z > allowance * allowance) {
                        continue;
                    }
                    tryAdd(x, y, z);
                } else {
                    if (cursor >= shaftTotal) {
                        phase = PHASE_DONE;
                        continue;
                    }
                    // Shaft: a round column from BEAM_CLEAR_HEIGHT above the centre downwards.
                    int index = cursor++;
                    int y = shaftHeight - index / (shaftSide * shaftSide);
                    int rem = index % (shaftSide * shaftSide);
                    int x = -shaftRadius + rem / shaftSide;
                    int z = -shaftRadius + rem % shaftSide;
                    if (x * x + z * z > shaftRadiusSq) {
                        continue;
                    }
                    tryAdd(x, y, z);
                }
            }
        }

        private void tryAdd(int dx, int dy, int dz) {
            BlockPos pos = centre.offset(dx, dy, dz);
            if (world.isOutsideBuildHeight(pos)) {
                return;
            }
            BlockState state = world.getBlockState(pos);
            // Skip air and anything with a block entity.
            if (state.isAir() || state.hasBlockEntity()) {
                return;
            }
            // Skip unbreakable blocks such as bedrock.
            if (state.getDestroySpeed(world, pos) < 0.0F) {
                return;
            }
            positions.add(pos.immutable());
        }

        /**
         * Drops all collected positions and stops scanning, so the crater is done.
         */
        private void abandon() {
            // Emptying the list makes isDone true at once, so the crater is removed in the same
            // tick.
            positions.clear();
            carve = 0;
            cursor = 0;
            phase = PHASE_DONE;
        }

        private boolean isDone() {
            return phase == PHASE_DONE && carve >= positions.size();
        }
    }
}
