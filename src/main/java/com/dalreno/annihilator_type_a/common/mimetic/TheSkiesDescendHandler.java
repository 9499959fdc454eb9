/*
 * Every server tick, each player's release marker is consumed. Release pays the health cost,
 * overload and cooldown from the `the_skies_descend` tuning card, drops the aim point to the
 * ground, and queues a Pending entry. It then sends a render packet and reverts the rewrite. After
 * the player loop, `tickPending` ages every queued entry by one per tick: at `IMPACT_DELAY` the
 * impact stage collects candidates and hits those inside the radius, and each later tick up to age
 * 100 the wave stage hits the remaining candidates as its radius grows. `PENDING` is shared state
 * on the server thread, and it is emptied when the server stops.
 */
package com.dalreno.annihilator_type_a.common.mimetic;

import com.dalreno.annihilator_type_a.AnnihilatorTypeA;
import com.dalreno.annihilator_type_a.network.TheSkiesDescendPayload;
import com.dalreno.annihilator_type_a.registry.ATAEffects;
import com.dalreno.annihilator_type_a.util.DragonMagic;

import java.util.UUID;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.Registries;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.NeutralMob;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.tick.ServerTickEvent;
import net.neoforged.neoforge.network.PacketDistributor;

import org.slf4j.Logger;

/**
 * 灭离崩世结算。玩家身上出现 {@link ATAEffects#THE_SKIES_DESCEND_RELEASE} 标记效果时，在服务端 tick 中
 * 移除标记并释放：扣代价、定落点、登记在途结算并下发渲染包。
 *
 * 分步（由在途条目的 age 驱动）：
 * - 第 40 tick：落地一击——落点 50 格内的目标被击飞、附加效果并受伤。
 * - 第 41~100 tick：冲击波半径由 50 格线性扩至 200 格，对未被落地一击命中的目标补击一次。
 * - 超过 100 tick 后移除条目。
 */
@EventBusSubscriber(modid = "annihilator_type_a")
public final class TheSkiesDescendHandler {
    private static final Logger LOGGER = AnnihilatorTypeA.LOGGER;

    private TheSkiesDescendHandler() {}

    /** 在途结算条目：落点、伤害、候选目标与已命中记录。 */
    private static final class Pending {
        /**
         * The level is stored so that both stages run where the release happened, wherever the
         * caster goes afterwards.
         */
        private final ServerLevel world;
        /**
         * Only the UUID is kept. The caster is looked up again at each stage and is null when
         * offline, which gives magic damage and skips the ally and pet filters.
         */
        private final UUID caster;
        private final Vec3 point;
        /** [0] 落地一击伤害，[1] 冲击波伤害。 */
        private final float[] damage;
        /**
         * This is the starting radius for both stages, and it never changes for an entry.
         */
        private final double radius = MimeticSkills.IMPACT_RADIUS;
        private final java.util.Set<UUID> waveHits = new java.util.HashSet<>();
        /**
         * Together with `waveHits`, this set makes each victim take at most one hit from the two
         * stages combined.
         */
        private final java.util.Set<UUID> impactHits = new java.util.HashSet<>();
        /**
         * The list stays empty until the impact stage fills it. The wave stage only walks this
         * snapshot, so entities that arrive later are never hit.
         */
        private java.util.List<LivingEntity> victims = java.util.List.of();
        /**
         * `age` is incremented before the stage checks, so the first tick an entry is processed
         * counts as age 1.
         */
        private int age;

        private Pending(final ServerLevel world, final UUID caster, final Vec3 point, final float[] damage) {
            this.world = world;
            this.caster = caster;
            this.point = point;
            this.damage = damage;
        }
    }

    /** 在途结算表（服务端线程读写）。 */
    private static final java.util.List<Pending> PENDING = new java.util.ArrayList<>();

    @SubscribeEvent
    public static void onServerStopping(final net.neoforged.neoforge.event.server.ServerStoppingEvent event) {
        // This drops in-flight entries, which hold ServerLevel references, when the server shuts
        // down.
        PENDING.clear();
    }

    @SubscribeEvent
    public static void onServerTick(final ServerTickEvent.Post event) {
        final MinecraftServer server = event.getServer();
        for (final ServerPlayer player : server.getPlayerList().getPlayers()) {
            final MobEffectInstance inst = player.getEffect(ATAEffects.THE_SKIES_DESCEND_RELEASE);
            if (inst == null) continue;
            player.removeEffect(ATAEffects.THE_SKIES_DESCEND_RELEASE);
            release(player, Math.max(1, inst.getAmplifier() + 1));
        }
        // This runs after the release loop, so an entry released this tick already reaches age 1
        // in the same tick.
        tickPending();
    }

    /** 释放：代价 + 过载 + 冷却 + 落点，登记进在途表并下发渲染包。 */
    private static void release(final ServerPlayer player, final int level) {
        final ServerLevel world = player.serverLevel();

        // 代价：按最大生命值比例扣血，扣后不低于 20（已低于 20 则不变）。
        if (!player.isCreative() && !player.isSpectator()) {
            final float cap = player.getMaxHealth();
            final float hpBefore = player.getHealth();
            // Example with the default cost of 0.4 and max health 40: at 40 HP, 40 − 16 = 24;
            // below 20 HP, health is left unchanged.
            final float cost = cap * MimeticTuning.card(player, "the_skies_descend").healthCost();
            final float newHealth = Math.min(hpBefore, Math.max(20.0F, hpBefore - cost));
            player.setHealth(newHealth);
            world.sendParticles(ParticleTypes.DAMAGE_INDICATOR, player.getX(), player.getY() + 1.0, player.getZ(), 18, 0.5, 0.8, 0.5, 0.05);
        }
        // 过载 + 冷却，数字读 mimetic_rewrite 外置表 card_tuning.the_skies_descend。
        final MimeticTuning.Card desc = MimeticTuning.card(player, "the_skies_descend");
        // The overload is applied even to creative and spectator players, unlike the health cost.
        DragonMagic.disableMagic(player, desc.overloadTicks());
        // A cooldown of 0, the fallback value, leaves the ability cooldown unchanged.
        if (desc.cooldown() > 0) DragonMagic.setAbilityCooldownRaw(player, MimeticSkills.THE_SKIES_DESCEND, desc.cooldown());

        // 落点 = 瞄准点向下探到的地面。
        final Vec3 point = com.dalreno.annihilator_type_a.util.MarkAdjudicateAim.resolve(world, player);
        final Vec3 ground = groundUnder(world, point);
        final float payAngle = world.random.nextFloat() * 360.0F;     // 渲染用随机方位角

        final float[] dmg = MimeticSkills.damage(player, level);

        PENDING.add(new Pending(world, player.getUUID(), ground, dmg));

        // 渲染包发给落点附近玩家与自身，客户端只负责表现。
        final TheSkiesDescendPayload pay = new TheSkiesDescendPayload(player.getId(), level, 50.0F, payAngle, 200, ground.x, ground.y, ground.z);
        // Players within 256 blocks of the ground point get the packet, except the caster, who is
        // sent it by the next call.
        PacketDistributor.sendToPlayersNear(world, player, ground.x, ground.y, ground.z, 256.0, pay);
        PacketDistributor.sendToPlayer(player, pay);

        // 释放后回退复写。
        try {
            MimeticRewriteHandler.revert(player, true);
        } catch (final Throwable throwable) {
            LOGGER.warn("[TheSkiesDescend] 回退复写失败：{}", throwable.toString());
        }
    }

    /** 每服务端 tick 推进在途结算。 */
    private static void tickPending() {
        if (PENDING.isEmpty()) return;
        final java.util.Iterator<Pending> it = PENDING.iterator();
        while (it.hasNext()) {
            final Pending item = it.next();
            item.age++;
            // Traced with an `IMPACT_DELAY` of 40: impact runs at age 40, the wave at ages 41 to
            // 100, and nothing runs at ages 1 to 39.
            if (item.age == MimeticSkills.IMPACT_DELAY) {
                impact(item);
            } else if (item.age > MimeticSkills.IMPACT_DELAY && item.age <= 100) {
                wave(item);
            }
            // Removal is checked after the stage dispatch, so the entry does nothing at age 101
            // and is removed through the iterator without disturbing the loop.
            if (item.age > 100) it.remove();
        }
    }

    /** 落地一击：收集候选目标，对落点半径内的目标击飞、附加效果并造成伤害。 */
    private static void impact(final Pending item) {
        final ServerLevel world = item.world;
        final Player attacker = world.getPlayerByUUID(item.caster);
        final DamageSource src = damageSource(world, attacker);
        final float dmg = item.damage[0];
        // The candidate snapshot is taken once, here, and the wave stage reuses it.
        item.victims = candidates(world, item);
        for (final LivingEntity victim : item.victims) {
            if (!victim.isAlive()) continue;
            // Distance is measured from the victim's feet to the ground point.
            if (victim.position().distanceTo(item.point) > item.radius) continue;
            try {
                // 从落点向外击飞。
                Vec3 fly = victim.position().subtract(item.point);
                // A victim almost exactly on the point keeps its tiny offset instead of being
                // normalized, so its launch is close to vertical.
                if (fly.lengthSqr() > 1.0E-4) fly = fly.normalize();
                final double lift = MimeticSkills.KNOCK_UP;
                // The horizontal speed is 0.55 times the upward lift.
                victim.setDeltaMovement(fly.x * lift * 0.55, lift, fly.z * lift * 0.55);
                victim.hurtMarked = true;
                victim.addEffect(new MobEffectInstance(com.dalreno.annihilator_type_a.registry.ATAEffects.RETURNED_TO_STARDUST, MimeticSkills.STARDUST_TICKS, 0, false, true, true));
                victim.invulnerableTime = 0; // 免被先前的无敌帧吞掉本击
                victim.hurt(src, dmg);
                // The UUID is recorded only after `hurt` returns. A victim whose hit throws stays
                // eligible for the wave.
                item.impactHits.add(victim.getUUID());
            } catch (final Throwable throwable) {
                LOGGER.warn("[TheSkiesDescend] 落地结算失败：{}", throwable.toString());
            }
        }
        world.sendParticles(ParticleTypes.EXPLOSION_EMITTER, item.point.x, item.point.y + 1.0, item.point.z, 8, 7.0, 1.2, 7.0, 0.0);
        world.sendParticles(ParticleTypes.END_ROD, item.point.x, item.point.y + 1.5, item.point.z, 160, 9.0, 6.0, 9.0, 0.7);
        world.sendParticles(ParticleTypes.FLASH, item.point.x, item.point.y + 1.0, item.point.z, 4, 0, 0, 0, 0);
    }

    /** 冲击波：半径随时间扩大，对进入范围且尚未被命中的目标补击一次。 */
    private static void wave(final Pending item) {
        final ServerLevel world = item.world;
        final Player attacker = world.getPlayerByUUID(item.caster);
        final DamageSource src = damageSource(world, attacker);
        // 60 tick 内由 50 格线性扩至 200 格。
        final double progress = (item.age - MimeticSkills.IMPACT_DELAY) / 60.0;
        // Because `radius` equals `IMPACT_RADIUS`, this reduces to `IMPACT_RADIUS + WAVE_SPAN *
        // progress`. With a delay of 40, age 41 gives progress 1/60 and age 100 gives progress 1.
        final double radius = item.radius + (MimeticSkills.IMPACT_RADIUS + MimeticSkills.WAVE_SPAN - item.radius) * progress;
        // 只补击落地一击未命中、且尚未被冲击波命中的目标。
        for (final LivingEntity victim : item.victims) {
            if (!victim.isAlive() || item.waveHits.contains(victim.getUUID()) || item.impactHits.contains(victim.getUUID())) continue;
            if (victim.position().distanceTo(item.point) > radius) continue;
            // The UUID is recorded before the hit, so a victim whose hit throws is not retried on
            // every later tick.
            item.waveHits.add(victim.getUUID());
            try {
                victim.addEffect(new MobEffectInstance(com.dalreno.annihilator_type_a.registry.ATAEffects.LINGERING_AWE, MimeticSkills.LINGERING_TICKS, 0, false, true, true));
                victim.invulnerableTime = 0;
                victim.hurt(src, item.damage[1]);
            } catch (final Throwable throwable) {
                LOGGER.warn("[TheSkiesDescend] 冲击波结算失败：{}", throwable.toString());
            }
        }
        // Ring particles are sent only every fourth tick, spread over 0.7 of the current radius.
        if (item.age % 4 == 0) {
            world.sendParticles(ParticleTypes.END_ROD, item.point.x, item.point.y + 0.4, item.point.z, 16, radius * 0.7, 0.25, radius * 0.7, 0.04);
        }
    }

    /** 候选目标：落点周围存活的敌对生物、玩家及对施法者发怒的中立生物；排除施法者本人、其盟友与其宠物。 */
    private static java.util.List<LivingEntity> candidates(final ServerLevel level, final Pending item) {
        final Player attacker = level.getPlayerByUUID(item.caster);
        // 覆盖冲击波最大半径 200 格并留余量。
        final double searchRadius = 202.0;
        // The search area is a cube of half-side 202. The stages then apply the round distance
        // checks.
        return level.getEntitiesOfClass(LivingEntity.class, new AABB(item.point, item.point).inflate(searchRadius),
                ent -> ent.isAlive() && !ent.isSpectator()
                        && !ent.getUUID().equals(item.caster)
                        && (attacker == null || !ent.isAlliedTo(attacker))
                        && ((ent instanceof Enemy)
                        || ent instanceof Player
                        || (ent instanceof NeutralMob nm && attacker != null && nm.isAngryAt(attacker)))
                        && !(ent instanceof net.minecraft.world.entity.TamableAnimal t && attacker != null && t.isOwnedBy(attacker)));
    }

    /**
     * 落点修正至地面：向下 96 格方块射线，命中即地面；未命中则原样返回。
     */
    private static Vec3 groundUnder(final ServerLevel level, final Vec3 start) {
        // If no block lies within 96 blocks below the point, the point is returned unchanged, so
        // an impact can land in mid-air.
        final HitResult hit = level.clip(new ClipContext(start, start.add(0, -96.0, 0), ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, CollisionContext.empty()));
        return hit.getType() == HitResult.Type.MISS ? start : hit.getLocation();
    }

    private static DamageSource damageSource(final ServerLevel level, final Player attacker) {
        // A missing caster, or a damage type absent from the registry, falls back to generic magic
        // damage.
        if (attacker == null) return level.damageSources().magic();
        return level.registryAccess().registryOrThrow(Registries.DAMAGE_TYPE)
                .getHolder(com.dalreno.annihilator_type_a.damage.ModDamageTypes.THE_SKIES_DESCEND)
                .<DamageSource>map(holder -> new DamageSource(holder, attacker))
                .orElseGet(() -> level.damageSources().magic());
    }
}
