/*
 * Runs the gae_bolg cast on the server in two stages. Each tick, a player carrying
 * GAE_BOLG_RELEASE loses the effect and goes through release, which charges health, blocks magic,
 * sets the cooldown, locks an impact point and queues a Pending entry in the shared PENDING list.
 * tickPending then counts each entry through its charge time, calls fire once to set the flight
 * time and broadcast the throw, and after the flight calls impact for blast effects, optional
 * terrain carving and area damage. The entry is dropped from the list in that same tick.
 */
package com.dalreno.annihilator_type_a.common.mimetic;

import com.dalreno.annihilator_type_a.AnnihilatorTypeA;
import com.dalreno.annihilator_type_a.common.ServerConfig;
import com.dalreno.annihilator_type_a.damage.ModDamageTypes;
import com.dalreno.annihilator_type_a.network.GaeBolgSpinPayload;
import com.dalreno.annihilator_type_a.network.GaeBolgThrowPayload;
import com.dalreno.annihilator_type_a.registry.ATAEffects;
import com.dalreno.annihilator_type_a.registry.ATASounds;
import com.dalreno.annihilator_type_a.util.DragonMagic;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.core.Holder;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.Registries;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.server.ServerStoppingEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;
import net.neoforged.neoforge.network.PacketDistributor;

import org.slf4j.Logger;

/**
 * 贯继枪（{@code gae_bolg}）结算层。
 *
 * <p>执行顺序：
 *
 * <pre>
 *   玩家带有 GAE_BOLG_RELEASE 效果
 *     └─ release：扣血、封锁魔法、设置冷却，锁定命中点
 *     └─ broadcast GaeBolgSpinPayload（原地旋转飘浮）
 *     └─ revert(caster)
 *     └─ 蓄力结束后 fire：计算飞行时长
 *     └─ broadcast GaeBolgThrowPayload（投掷轨迹）
 *     └─ on impact: carveCrater + 半径 18 范围伤害
 * </pre>
 */
@EventBusSubscriber(modid = "annihilator_type_a")
public final class GaeBolgHandler {
    private static final Logger LOGGER = AnnihilatorTypeA.LOGGER;

    /**
     * Each entry stays here until it has fired and its flight countdown reaches zero, or until
     * fire drops it because the caster is gone; the list is touched only from server events.
     */
    private static final List<Pending> PENDING = new ArrayList<>();

    /** 锁定蓄力 tick 数。70tick ≈ 3.5s。 */
    private static final int FX_TICKS = 70;

    private GaeBolgHandler() {}

    @SubscribeEvent
    public static void onServerStopping(ServerStoppingEvent event) {
        // Entries hold a ServerLevel, so clearing here stops them from outliving the server that
        // owns those levels.
        PENDING.clear();
    }

    @SubscribeEvent
    public static void onServerTick(ServerTickEvent.Post event) {
        MinecraftServer server = event.getServer();
        for (ServerPlayer player : server.getPlayerList().getPlayers()) {
            if (!player.hasEffect(ATAEffects.GAE_BOLG_RELEASE)) continue;
            // The effect is removed before release, so one application of the effect triggers
            // exactly one cast instead of one per tick.
            player.removeEffect(ATAEffects.GAE_BOLG_RELEASE);
            release(player);
        }
        // Runs after the release loop, so an entry queued this tick is already counted down once
        // (70 becomes 69).
        tickPending();
    }

    private static void release(ServerPlayer player) {
        ServerLevel level = player.serverLevel();
        MimeticTuning.Card card = MimeticTuning.card(player, "gae_bolg");

        // 生命扣减（不低于 20），随后封锁魔法并写入冷却
        if (!player.isCreative() && !player.isSpectator()) {
            float maxHp = player.getMaxHealth();
            float curHp = player.getHealth();
            // Health can only go down, with a floor of 20. For example, max 40, current 30 and
            // cost 0.5 gives max(20, 10) = 20, so the player is set to 20. With current 15 the
            // result is min(15, 20) = 15, which leaves the player unchanged.
            float newHp = Math.min(curHp, Math.max(20.0F, curHp - maxHp * card.healthCost()));
            player.setHealth(newHp);
            level.sendParticles(ParticleTypes.DAMAGE_INDICATOR, player.getX(), player.getY() + 1.0, player.getZ(), 12, 0.5, 0.8, 0.5, 0.05);
        }
        // Unlike the health cost, the magic lock and cooldown also apply in creative and spectator
        // mode.
        DragonMagic.disableMagic(player, card.overloadTicks());
        if (card.cooldown() > 0) {
            DragonMagic.setAbilityCooldownRaw(player, MimeticSkills.GAE_BOLG, card.cooldown());
        }

        // 悬浮位置与视线（命中结算在蓄力结束、飞行到达后进行）
        Vec3 castPos = hoverOf(player);
        Vec3 castEye = player.getEyePosition(1.0F);
        Vec3 castDir = player.getLookAngle().normalize();
        // 锁定目标（命中点）——蓄力开始前就钉死，后续不再随视线变
        Vec3 impactAt = resolveImpact(level, player, castEye, castDir);

        GaeBolgSpinPayload spin = new GaeBolgSpinPayload(player.getId(), FX_TICKS, card.overloadTicks());
        PacketDistributor.sendToPlayersNear(level, player, castPos.x, castPos.y, castPos.z, 128.0, spin);
        // sendToPlayersNear leaves out the player passed to it, so the caster gets the payload
        // through this separate call.
        PacketDistributor.sendToPlayer(player, spin);

        level.playSound(null, player.getX(), player.getY(), player.getZ(), ATASounds.GAE_BOLG_CAST.value(), SoundSource.PLAYERS, 1.15F, 1.0F);

        Pending p = new Pending(level, player.getUUID(), castPos);
        p.impactAt = impactAt;
        p.ticksLeft = FX_TICKS;
        p.apexAt = 40;
        PENDING.add(p);

        // The entry is queued before this call, so a failed revert only logs and the throw still
        // happens.
        try {
            MimeticRewriteHandler.revert(player, true);
        } catch (Throwable t) {
            LOGGER.warn("[GaeBolg] revert failed: {}", t.toString());
        }
    }

    private static Vec3 hoverOf(ServerPlayer player) {
        return player.position().add(0.0, player.getBbHeight() + MimeticSkills.GAE_BOLG_HOVER, 0.0)
                .add(player.getLookAngle().normalize().scale(MimeticSkills.GAE_BOLG_FORWARD));
    }

    private static void tickPending() {
        // Goes backwards because fire may remove the current entry, and removing at index i does
        // not shift the entries still to be visited.
        for (int i = PENDING.size() - 1; i >= 0; i--) {
            Pending p = PENDING.get(i);
            try {
                if (p.ticksLeft > 0) {
                    p.ticksLeft--;
                    continue;
                }
                // Timeline: the countdown ends after 70 ticks, the next tick fires, and later
                // ticks count travelLeft down until impact. A failure is logged per entry, so
                // other casts keep running.
                if (!p.fired) {
                    fire(p);
                } else if (--p.travelLeft <= 0) {
                    impact(p);
                }
            } catch (Throwable t) {
                LOGGER.warn("[GaeBolg] tick failed: {}", t.toString());
            }
        }
        // An entry that has impacted, even one whose impact threw, matches here and is removed in
        // the same tick, so impact runs once.
        PENDING.removeIf(p -> p.fired && p.travelLeft <= 0);
    }

    private static void fire(Pending p) {
        ServerPlayer player = p.caster(p.world);
        if (player == null) {
            PENDING.remove(p);
            return;
        }
        Vec3 target = p.impactAt;
        // 飞行时长 ≈ 距离 / 速度（~3.5 格/tick），限制在 3~16 tick。
        double dist = p.hover.distanceTo(target);
        // Flight time examples: 35 blocks gives 10 ticks, 7 blocks gives 2 which is raised to 3,
        // and 100 blocks gives 28.57 which is capped at 16.
        p.travelLeft = (int) Math.max(3, Math.min(16, dist / 3.5));
        p.fired = true;
        GaeBolgThrowPayload driver = new GaeBolgThrowPayload(player.getId(), p.hover.x, p.hover.y, p.hover.z, target.x, target.y, target.z, p.travelLeft);
        PacketDistributor.sendToPlayersNear(p.world, player, p.hover.x, p.hover.y, p.hover.z, 128.0, driver);
        PacketDistributor.sendToPlayer(player, driver);
    }

    /**
     * Starts from the first solid block on the ray, or the ray end on a miss. A living entity then
     * replaces it when its chest lies ahead of that point and within 1.4 plus half its width of
     * the ray. The nearest such entity wins. dir must be unit length so that along is a distance
     * in blocks.
     */
    public static Vec3 resolveImpact(Level level, Player player, Vec3 eye, Vec3 dir) {
        final double range = MimeticSkills.GAE_BOLG_RANGE;
        Vec3 end = eye.add(dir.scale(range));
        BlockHitResult blockHit = level.clip(new ClipContext(eye, end, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, CollisionContext.empty()));
        double bestDist = blockHit.getType() == HitResult.Type.MISS ? eye.distanceTo(end) : eye.distanceTo(blockHit.getLocation());
        Vec3 impact = blockHit.getType() == HitResult.Type.MISS ? end : blockHit.getLocation();

        AABB searchBox = new AABB(eye, end).inflate(1.0);
        for (LivingEntity e : level.getEntitiesOfClass(LivingEntity.class, searchBox, e -> e != player && e.isAlive() && !e.isSpectator())) {
            Vec3 chest = e.position().add(0.0, e.getBbHeight() * 0.5, 0.0);
            Vec3 d = chest.subtract(eye);
            double along = d.dot(dir);
            if (along < 0.0 || along > bestDist) continue;
            // The point on the ray is the result, not the entity's position. For example, a chest
            // 10 blocks along and 1.0 off the ray, with width 0.6 (limit 1.7), gives eye + dir*10.
            Vec3 closest = eye.add(dir.scale(along));
            if (closest.distanceTo(chest) > 1.4 + e.getBbWidth() * 0.5) continue;
            bestDist = along;
            impact = closest;
        }
        return impact;
    }

    private static void impact(Pending p) {
        ServerPlayer player = p.caster(p.world);
        // If the caster has left, nothing happens and the entry is still removed by tickPending.
        if (player == null) return;
        Vec3 at = p.impactAt;
        p.world.sendParticles(ParticleTypes.FLASH, at.x, at.y, at.z, 1, 0, 0, 0, 0);
        p.world.sendParticles(ParticleTypes.CRIT, at.x, at.y, at.z, 140, 4.5, 3.2, 4.5, 1.1);
        p.world.sendParticles(ParticleTypes.CRIMSON_SPORE, at.x, at.y + 1.0, at.z, 90, 4.0, 3.0, 4.0, 0.35);
        p.world.playSound(null, at.x, at.y, at.z, ATASounds.GAE_BOLG_EXPLODE.value(), SoundSource.PLAYERS, 4.5F, 1.0F);

        // 地形破坏（受全局开关）
        if (ServerConfig.gaeBolgDestroysBlocks()) {
            SpellTerrain.carveCrater(p.world, at, player, 12.0);
        }

        // 命中结算（单次，无衰减）
        DamageSource source = damageSource(p.world, player);
        float dmg = MimeticSkills.gaeBolgDamage(player, 1);
        // The box is a cube of half-size AOE_RADIUS, so entities near its corners are hit beyond
        // that radius. Every target in it takes the same damage.
        AABB searchBox = new AABB(at, at).inflate(MimeticSkills.GAE_BOLG_AOE_RADIUS);
        for (LivingEntity e : p.world.getEntitiesOfClass(LivingEntity.class, searchBox, e -> e != player && e.isAlive() && !e.isSpectator())) {
            try {
                // The hurt cooldown is reset so the hit lands even on a target damaged moments
                // before; each target has its own try, so one failure does not skip the rest.
                e.invulnerableTime = 0;
                e.hurt(source, dmg);
            } catch (Throwable t) {
                LOGGER.warn("[GaeBolg] 命中结算失败：{}", t.toString());
            }
        }
    }

    private static DamageSource damageSource(ServerLevel world, Player attacker) {
        Optional<Holder.Reference<DamageType>> holder = world.registryAccess().registryOrThrow(Registries.DAMAGE_TYPE).getHolder(ModDamageTypes.GAE_BOLG);
        if (holder.isPresent()) {
            return new DamageSource(holder.get(), attacker);
        }
        // Plain magic damage is used when the mod's damage type is not in the registry.
        return world.damageSources().magic();
    }

    /**
     * State of one cast: impactAt is fixed at release, ticksLeft counts the charge, and travelLeft
     * and fired are set by fire.
     */
    private static final class Pending {
        private final ServerLevel world;
        private final UUID caster;
        private final Vec3 hover;
        private Vec3 impactAt = Vec3.ZERO;
        private int ticksLeft;
        private int apexAt;
        private int travelLeft;
        private boolean fired;

        private Pending(ServerLevel world, UUID caster, Vec3 hover) {
            this.world = world;
            this.caster = caster;
            this.hover = hover;
        }

        private ServerPlayer caster(ServerLevel level) {
            // The caster is looked up by UUID on each use, which gives null when they are offline.
            return level.getServer().getPlayerList().getPlayer(caster);
        }
    }
}
