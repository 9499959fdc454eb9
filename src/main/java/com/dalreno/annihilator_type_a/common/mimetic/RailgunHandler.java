/*
 * Every server tick, each player's railgun marker effects are consumed: the charge marker sends a
 * throttled charge packet, and the fire marker fires at level amplifier + 1. Firing clips a
 * 50-block look ray against blocks and may carve a tunnel along the full ray. It then hits living
 * entities near the ray in order of their distance along it. Next it applies the health cost,
 * overload and cooldown from the `railgun` tuning card, sends a render packet and particles,
 * applies recoil, and reverts the rewrite. `CHARGE_SENT` links the two paths: firing clears a
 * player's throttle entry so that the next charge is broadcast at once.
 */
package com.dalreno.annihilator_type_a.common.mimetic;

import com.dalreno.annihilator_type_a.AnnihilatorTypeA;
import com.dalreno.annihilator_type_a.common.ServerConfig;
import com.dalreno.annihilator_type_a.network.RailgunChargePayload;
import com.dalreno.annihilator_type_a.network.RailgunFirePayload;
import com.dalreno.annihilator_type_a.registry.ATAEffects;
import com.dalreno.annihilator_type_a.util.DragonMagic;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.Registries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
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
 * 轨道炮结算。玩家身上出现 {@link ATAEffects#RAILGUN_CHARGE} / {@link ATAEffects#RAILGUN_FIRE} 标记效果时，
 * 在服务端 tick 中移除标记并分别处理蓄力广播与开火。
 *
 * 命中区域为沿视线的长圆柱，穿透路径上的所有生物。
 */
@EventBusSubscriber(modid = "annihilator_type_a")
public final class RailgunHandler {
    private static final Logger LOGGER = AnnihilatorTypeA.LOGGER;

    /** 射线长度（格）。 */
    private static final double RAY_RANGE = 50.0;

    private RailgunHandler() {}

    @SubscribeEvent
    public static void onServerTick(final ServerTickEvent.Post event) {
        // Both markers are checked for every player in the same tick, charge first, so a player
        // carrying both gets the charge packet and then fires in that tick.
        for (final ServerPlayer player : event.getServer().getPlayerList().getPlayers()) {
            final MobEffectInstance hold = player.getEffect(ATAEffects.RAILGUN_CHARGE);
            if (hold != null) {
                // Removing the marker makes each application of the effect act only once.
                player.removeEffect(ATAEffects.RAILGUN_CHARGE);
                charge(player);
            }
            final MobEffectInstance inst = player.getEffect(ATAEffects.RAILGUN_FIRE);
            if (inst == null) continue;
            player.removeEffect(ATAEffects.RAILGUN_FIRE);
            // Amplifier 0 gives level 1, and `max` keeps the level at 1 or more even for a
            // negative amplifier.
            fire(player, Math.max(1, inst.getAmplifier() + 1));
        }
    }

    /** 每人上次广播蓄力的游戏时间；40 tick 内不重复广播。 */
    private static final java.util.Map<java.util.UUID, Long> CHARGE_SENT = new java.util.HashMap<>();

    /** 蓄力时发一帧启动包给附近玩家与自身。 */
    private static void charge(final ServerPlayer player) {
        final long now = player.level().getGameTime();
        final Long last = CHARGE_SENT.get(player.getUUID());
        // Example: after a send at game time 1000, a charge at 1039 is skipped and a charge at
        // 1040 sends again.
        if (last != null && now - last < 40) return;
        CHARGE_SENT.put(player.getUUID(), now);
        final RailgunChargePayload packet = new RailgunChargePayload(player.getId());
        // The given player is excluded from the nearby send, so the caster gets the packet by the
        // separate call below.
        PacketDistributor.sendToPlayersNear(player.serverLevel(), player, player.getX(), player.getY(), player.getZ(), 64.0, packet);
        PacketDistributor.sendToPlayer(player, packet);
    }

    private static void fire(final ServerPlayer player, final int level) {
        // Clearing the throttle lets a charge right after firing broadcast without waiting out the
        // 40 ticks.
        CHARGE_SENT.remove(player.getUUID());
        final ServerLevel world = player.serverLevel();
        final Vec3 eye = player.getEyePosition();
        final Vec3 dir = player.getLookAngle();
        // `rayEnd` is an offset from the eye, not a point, so it is always added to `eye`.
        final Vec3 rayEnd = dir.scale(RAY_RANGE);

        // 视线射线定终点：命中方块处截止，未命中取满射程。
        final HitResult hit = world.clip(new ClipContext(eye, eye.add(rayEnd), ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, CollisionContext.empty()));
        final Vec3 endPoint = (hit.getType() == HitResult.Type.MISS) ? eye.add(rayEnd) : hit.getLocation();

        // 配置允许时沿整条射线开凿隧道。
        if (ServerConfig.railgunDestroysBlocks()) {
            // The tunnel uses the unclipped ray end, so carving covers the full 50 blocks even
            // when `endPoint` stops at a wall.
            SpellTerrain.carveTunnel(world, eye, eye.add(rayEnd), player);
        }

        // 沿视线取候选生物，按到眼睛的轴向距离排序逐个结算。
        final float base = MimeticSkills.railgunDamage(player, level);
        final DamageSource src = damageSource(world, player);
        // The box from eye to end, grown by 1.5, is only a coarse pre-filter. The cylinder test in
        // the loop decides which entities are hit.
        final java.util.List<LivingEntity> victims = new java.util.ArrayList<>(world.getEntitiesOfClass(LivingEntity.class, new AABB(eye, endPoint).inflate(1.5),
                ent -> ent != player && ent.isAlive() && !ent.isSpectator()));
        // Entities are sorted by the projection of their feet onto the look direction, so nearer
        // entities receive lower ranks.
        victims.sort(java.util.Comparator.comparingDouble(ent -> ent.position().subtract(eye).dot(dir)));
        int rank = 0;
        for (final LivingEntity victim : victims) {
            // 点到光轴距离判定（沿轴 [0, 终点距离] 且半径内才算命中）。
            final Vec3 toV = victim.position().add(0, victim.getBbHeight() * 0.5, 0).subtract(eye);
            final double along = toV.dot(dir);
            // Entities behind the eye, or beyond the block hit, are skipped.
            if (along < 0 || along > eye.distanceTo(endPoint)) continue;
            final double off = toV.subtract(dir.scale(along)).length();
            // The hit radius grows with body width. Example: width 0.6 gives 1.2 + 0.3 = 1.5
            // blocks.
            if (off > 1.2 + victim.getBbWidth() * 0.5) continue;
            // 按命中名次衰减（底数 1.0，即各目标同伤）。
            final float decay = (float) Math.pow(MimeticSkills.RAILGUN_PIERCE_FALLOFF, rank++);
            final float dmg = base * decay;
            try {
                // 沿射线方向推开目标。
                final Vec3 push = dir.scale(MimeticSkills.RAILGUN_KNOCKBACK);
                // The vertical push is at least 0.25, so a shot aimed downward still lifts its
                // target.
                victim.setDeltaMovement(push.x, Math.max(0.25, push.y), push.z);
                // `hurtMarked` makes the server send the new velocity to clients.
                victim.hurtMarked = true;
                victim.invulnerableTime = 0; // 每次穿透独立一击，免被无敌帧吞掉
                victim.hurt(src, dmg);
                world.sendParticles(ParticleTypes.END_ROD, victim.getX(), victim.getY() + victim.getBbHeight() * 0.5, victim.getZ(), 16, 0.3, 0.3, 0.3, 0.12);
            } catch (final Throwable t) {
                // A failure on one victim is logged and the loop goes on to the next victim.
                LOGGER.warn("[Railgun] 命中结算失败：{}", t.toString());
            }
        }

        // 代价：按最大生命值比例扣血，扣后不低于 20（已低于 20 则不变）。
        final MimeticTuning.Card cardCosts = MimeticTuning.card(player, "railgun");
        if (!player.isCreative() && !player.isSpectator()) {
            final float cap = player.getMaxHealth();
            final float hpBefore = player.getHealth();
            // Example with max health 40 and a cost of 0.4: at 40 HP, 40 − 16 = 24; at 30 HP, 14
            // is raised to 20; at 15 HP, health stays 15.
            player.setHealth(Math.min(hpBefore, Math.max(20.0F, hpBefore - cap * cardCosts.healthCost())));
            world.sendParticles(ParticleTypes.DAMAGE_INDICATOR, player.getX(), player.getY() + 1.0, player.getZ(), 12, 0.5, 0.8, 0.5, 0.05);
        }
        // 过载 + 冷却，数字读 mimetic_rewrite 外置表。
        DragonMagic.disableMagic(player, cardCosts.overloadTicks());
        // A cooldown of 0, the fallback value, leaves the ability cooldown unchanged.
        if (cardCosts.cooldown() > 0) DragonMagic.setAbilityCooldownRaw(player, com.dalreno.annihilator_type_a.common.mimetic.MimeticSkills.RAILGUN, cardCosts.cooldown());

        // 把射线起止点发给附近玩家与自身用于渲染，判定仍在服端。
        final RailgunFirePayload pay = new RailgunFirePayload(player.getId(), eye.x, eye.y, eye.z, endPoint.x, endPoint.y, endPoint.z, cardCosts.overloadTicks());
        PacketDistributor.sendToPlayersNear(world, player, eye.x, eye.y, eye.z, 128.0, pay);
        PacketDistributor.sendToPlayer(player, pay);
        LOGGER.info("[Railgun] fire from {} {} {} to {} {} {}", eye.x, eye.y, eye.z, endPoint.x, endPoint.y, endPoint.z);

        world.sendParticles(ParticleTypes.FLASH, endPoint.x, endPoint.y, endPoint.z, 2, 0, 0, 0, 0);
        final Vec3 step = dir.scale(1.5);
        // One spark is sent every 1.5 blocks, because `step.scale(d / 1.5)` equals `dir` scaled by
        // `d`.
        for (double d = 0; d < eye.distanceTo(endPoint); d += 1.5) {
            final Vec3 p = eye.add(step.scale(d / 1.5));
            world.sendParticles(ParticleTypes.ELECTRIC_SPARK, p.x, p.y, p.z, 1, 0.05, 0.05, 0.05, 0.0);
        }
        // 发射后反冲推回
        player.push(-dir.x * 0.25, 0.05, -dir.z * 0.25);
        player.hurtMarked = true;
        // 开火后回退复写。
        try {
            // A failure here is only logged, so the damage and costs already applied stand.
            MimeticRewriteHandler.revert(player, true);
        } catch (final Throwable throwable) {
            LOGGER.warn("[Railgun] 回退复写失败：{}", throwable.toString());
        }
    }

    private static DamageSource damageSource(final ServerLevel level, final Player attacker) {
        // A missing attacker, or a damage type absent from the registry, falls back to generic
        // magic damage.
        if (attacker == null) return level.damageSources().magic();
        return level.registryAccess().registryOrThrow(Registries.DAMAGE_TYPE)
                .getHolder(com.dalreno.annihilator_type_a.damage.ModDamageTypes.RAILGUN)
                .<DamageSource>map(holder -> new DamageSource(holder, attacker))
                .orElseGet(() -> level.damageSources().magic());
    }
}
