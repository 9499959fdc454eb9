/*
 * Every 5 ticks, checks players who carry any of the four ATA effects, or who are remembered as
 * annihilator, and removes those effects once their species is confirmed to be something else.
 * Night vision is also removed, but only for players remembered as annihilator. The
 * WAS_ANNIHILATOR set is rewritten after each completed check. Checks are skipped during a
 * player's first 100 ticks and while species data is not ready, which leaves the remembered value
 * as it was.
 */
package com.dalreno.annihilator_type_a.common.handler;

import com.dalreno.annihilator_type_a.common.DragonSpecies;
import com.dalreno.annihilator_type_a.registry.ATAEffects;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffects;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

/**
 * 物种状态清理
 *
 * 每5 tick检查携带 ATA 效果（或曾是湮灭龙种）的玩家是否仍为湮灭龙种。
 * 一旦确认不是湮灭龙种，立即移除所有 ATA 效果。
 *
 * 检测条件：携带任一 ATA 效果，或 WAS_ANNIHILATOR 内存追踪中有记录。
 */
@EventBusSubscriber(modid = "annihilator_type_a")
public final class SpeciesCleanupHandler {

    private SpeciesCleanupHandler() {}

    /** 仅由 server tick 线程访问 */
    private static final Set<UUID> WAS_ANNIHILATOR = new HashSet<>();

    @SubscribeEvent
    public static void onPlayerTick(PlayerTickEvent.Post event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;

        // 条件1：当前携带任一 ATA 效果——持续监控
        // 条件2：内存追踪——上一次检查中是湮灭龙种，继续检查直到确认变成其他龙种
        boolean carries = player.hasEffect(ATAEffects.ORE_FORTUNE)
                || player.hasEffect(ATAEffects.NO_FALL_DAMAGE)
                || player.hasEffect(ATAEffects.PARAMETER_OVERLOAD)
                || player.hasEffect(ATAEffects.RANDOM_FAULT);

        boolean was = WAS_ANNIHILATOR.contains(player.getUUID());

        // 既没有效果，内存中也没有湮灭标记——跳过
        if (!carries && !was) return;

        // 每 5tick 检查一次，无需每帧检查
        if (player.tickCount % 5 != 0) return;

        // 进入不足 100 tick 或龙种数据未就绪时跳过，保留上一次内存值
        if (player.tickCount < 100 || !DragonSpecies.isDataReady(player)) return;

        // Reached only on every 5th tick, after the player's own tick count passes 100 and species
        // data is ready.
        boolean now = DragonSpecies.isAnnihilator(player);

        if (!now) {
            // 确认不是湮灭龙种：移除所有效果
            player.removeEffect(ATAEffects.ORE_FORTUNE);
            player.removeEffect(ATAEffects.NO_FALL_DAMAGE);
            player.removeEffect(ATAEffects.PARAMETER_OVERLOAD);
            player.removeEffect(ATAEffects.RANDOM_FAULT);
            // 只有之前确认为湮灭龙种时才移除夜视
            if (was) {
                // Night vision can come from other sources, so it is cleared only for players
                // previously confirmed as annihilator.
                player.removeEffect(MobEffects.NIGHT_VISION);
            }
        }

        // 确认为湮灭龙种时标记，否则清除标记
        if (now) {
            // Re-adding each check keeps a confirmed annihilator tracked even after their ATA
            // effects run out.
            WAS_ANNIHILATOR.add(player.getUUID());
        } else {
            WAS_ANNIHILATOR.remove(player.getUUID());
        }
    }

    // ──────────────────────────────────────
    //  生命周期清理
    // ──────────────────────────────────────

    /**
     * 玩家登出时清理内存中的湮灭种族标记UUID
     */
    @SubscribeEvent
    public static void onLoggedOut(PlayerEvent.PlayerLoggedOutEvent event) {
        // Stops a logged-out player's entry from lingering; after relog, tracking starts over from
        // their effects.
        WAS_ANNIHILATOR.remove(event.getEntity().getUUID());
    }
}
