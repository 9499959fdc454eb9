/*
 * While a player has the random-fault effect, a per-player tick counter runs up to an interval
 * that grows with the amplifier. When it gets there, the counter resets and one roll is made
 * against a chance that shrinks with the amplifier; a success applies one of five debuff bundles.
 * The counter lives in an in-memory map. It is copied to the player's persistent data every 20
 * ticks, on each reset and on logout, so progress survives a relog. Losing the effect clears the
 * map entry and zeroes the stored copy.
 */
package com.dalreno.annihilator_type_a.common.handler;

import com.dalreno.annihilator_type_a.registry.ATAEffects;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.player.Player;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.server.ServerStoppingEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

/**
 * 随机故障效果处理器
 *
 * 约每1分钟判定一次故障，随等级越高间隔越长、概率越低。
 * 触发时随机施加一种效果（均持续400 tick）：
 * 1. 关节锁死 → 缓慢 II + 挖掘疲劳 II
 * 2. 视觉模糊 → 失明
 * 3. 系统重启 → 反胃
 * 4. 护盾过载 → 抗性提升 V，但饥饿消耗骤增且虚弱 X
 * 5. 核心过热 → 虚弱 I + 破甲
 */
@EventBusSubscriber(modid = "annihilator_type_a")
public class RandomFaultHandler {

    private static final Random RANDOM = new Random();

    /** 基础检查间隔：1200 tick = 1分钟 */
    private static final int CHECK_INTERVAL = 1200;

    /** 随等级增加的间隔：每级+100 tick = +5秒 */
    private static final int INTERVAL_PER_LEVEL = 100;

    /** 基础触发概率40%，随等级降低 */
    private static final float BASE_CHANCE = 0.40f;

    /**
     * Persistent-data key for the saved copy of the counter. It is read only when the map has no
     * entry for the player.
     */
    private static final String TIMER_KEY = "AnnihilatorRandomFaultTimer";
    /** 玩家UUID → tick计数器 */
    private static final Map<UUID, Integer> tickCounter = new HashMap<>();

    @SubscribeEvent
    public static void onPlayerTick(PlayerTickEvent.Post event) {
        Player player = event.getEntity();
        if (player == null || player.level().isClientSide) return;

        MobEffectInstance effect = player.getEffect(ATAEffects.RANDOM_FAULT);
        if (effect == null) {
            // 效果消失时清理计数器与 NBT 定时器
            if (tickCounter.remove(player.getUUID()) != null) {
                // Zero is written only when an in-memory counter existed, so players who never had
                // the effect get no data written each tick.
                player.getPersistentData().putInt(TIMER_KEY, 0);
            }
            return;
        }

        int amplifier = effect.getAmplifier(); // 等级 = amplifier + 1
        // Example: amplifier 2 gives 1200 + 2 × 100 = 1400 ticks between rolls.
        int checkInterval = CHECK_INTERVAL + amplifier * INTERVAL_PER_LEVEL;
        // 概率: 1级40%, 2级36%, 3级32%, 4级28%，每级-4%
        float finalChance = Math.max(0, BASE_CHANCE - amplifier * 0.04f);
        // Enough levels use up the 0.40 base, and then no fault can trigger. Counting stops and
        // the in-memory entry is dropped, while the stored copy stays as it was.
        if (finalChance <= 0) {
            tickCounter.remove(player.getUUID());
            return;
        }

        // 优先使用内存缓存，否则从 NBT 恢复计数器（用于重启后恢复）
        int count = tickCounter.getOrDefault(player.getUUID(), player.getPersistentData().getInt(TIMER_KEY));
        count++;
        tickCounter.put(player.getUUID(), count);

        // 定期将计数器写回 NBT（每20 tick一次）
        if (count % 20 == 0) {
            player.getPersistentData().putInt(TIMER_KEY, count);
        }

        // Uses >= rather than ==, so a restored count already past a shorter interval (after the
        // amplifier drops) still triggers at once.
        if (count >= checkInterval) {
            tickCounter.put(player.getUUID(), 0);
            player.getPersistentData().putInt(TIMER_KEY, 0);

            // The reset above happens whether or not the roll succeeds, so each interval gives
            // exactly one roll.
            if (RANDOM.nextFloat() < finalChance) {
                triggerRandomFault(player);
            }
        }
    }

    // ──────────────────────────────────────
    //  生命周期清理
    // ──────────────────────────────────────

    /**
     * 玩家登出时清除内部缓存的计数器
     */
    @SubscribeEvent
    public static void onPlayerLoggedOut(PlayerEvent.PlayerLoggedOutEvent event) {
        // 登出时保存当前计数器到 NBT
        Integer count = tickCounter.remove(event.getEntity().getUUID());
        // Only a player with an in-memory counter has it saved; otherwise the stored value stays
        // unchanged.
        if (count != null) {
            event.getEntity().getPersistentData().putInt(TIMER_KEY, count);
        }
    }

    /**
     * 服务器关闭时清理所有计数器数据
     */
    @SubscribeEvent
    public static void onServerStopping(ServerStoppingEvent event) {
        // Only memory is cleared here; counts reached since the last save are not written by this
        // handler.
        tickCounter.clear();
    }

    // ──────────────────────────────────────
    //  故障触发
    // ──────────────────────────────────────

    private static void triggerRandomFault(Player player) {
        // Uniform over 0–4, so each fault has a one-in-five share of triggers.
        int faultType = RANDOM.nextInt(5);

        switch (faultType) {
            // ── 1. 关节锁死：缓慢 + 挖掘疲劳 ──
            case 0 -> applyJointStuck(player);
            // ── 2. 视觉模糊：失明 ──
            case 1 -> applyBlurredVision(player);
            // ── 3. 系统重启：反胃 ──
            case 2 -> applySystemRestart(player);
            // ── 4. 护盾过载：高伤害免疫但饥饿骤增且无法攻击 ──
            case 3 -> applyShieldOverload(player);
            // ── 5. 核心过热：虚弱 + 破甲 ──
            case 4 -> applyCoreOverheat(player);
        }
    }

    // ── 1. 关节锁死 ──
    private static void applyJointStuck(Player player) {
        player.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, 400, 1)); // 缓慢 II（-30%速度）
        player.addEffect(new MobEffectInstance(MobEffects.DIG_SLOWDOWN, 400, 1));
    }

    // ── 2. 视觉模糊 ──
    private static void applyBlurredVision(Player player) {
        player.addEffect(new MobEffectInstance(MobEffects.BLINDNESS, 400, 0));
    }

    // ── 3. 系统重启 ──
    private static void applySystemRestart(Player player) {
        player.addEffect(new MobEffectInstance(MobEffects.CONFUSION, 400, 0));
    }

    // ── 4. 护盾过载 ──
    private static void applyShieldOverload(Player player) {
        player.addEffect(new MobEffectInstance(MobEffects.DAMAGE_RESISTANCE, 400, 4)); // 高伤免疫V级
        // A one-off exhaustion bump added on trigger, not a lasting effect.
        player.getFoodData().addExhaustion(5.0f);                              // 饥饿骤增
        player.addEffect(new MobEffectInstance(MobEffects.WEAKNESS, 400, 9));   // 近乎无法攻击
    }

    // ── 5. 核心过热 ──
    private static void applyCoreOverheat(Player player) {
        player.addEffect(new MobEffectInstance(MobEffects.WEAKNESS, 400, 0));
        player.addEffect(new MobEffectInstance(ATAEffects.ARMOR_BREAK, 400, 0));
    }
}
