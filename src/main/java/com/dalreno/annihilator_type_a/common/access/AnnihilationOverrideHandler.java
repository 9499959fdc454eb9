/*
 * On every server-side player tick while TRUE_DAMAGE_CONVERSION is active, changes the player's
 * other effects according to which of the four override slots of the annihilation_moment skill are
 * set, as reported by AccessOverrideHandler. Per-player UUID sets record which change has already
 * run, so each one-time change happens once per activation; the sets are emptied when the effect
 * ends, on logout and when the server stops. The perfect state takes its own branch, skips the
 * per-slot changes and reapplies the absorption level on every tick. The helpers change an effect
 * by removing it and adding a new instance, keeping its ambient, visible and icon flags.
 */
package com.dalreno.annihilator_type_a.common.access;

import com.dalreno.annihilator_type_a.registry.ATAEffects;
import com.dalreno.annihilator_type_a.util.DragonMagic;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.server.ServerStoppingEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

/**
 * 歼灭时刻权限覆写效果.
 */
@EventBusSubscriber(modid = "annihilator_type_a")
public final class AnnihilationOverrideHandler {
    private static final String SKILL = "dragonsurvival:annihilation_moment";
    /**
     * One set per one-time change: APPLIED for slot 0, COST_APPLIED for slot 1, EXTREME_APPLIED
     * for slot 2, NOTHING_APPLIED for slot 3, and PERFECT_APPLIED for the perfect branch.
     */
    private static final Set<UUID> APPLIED = new HashSet<>();
    private static final Set<UUID> COST_APPLIED = new HashSet<>();
    private static final Set<UUID> EXTREME_APPLIED = new HashSet<>();
    private static final Set<UUID> NOTHING_APPLIED = new HashSet<>();
    private static final Set<UUID> PERFECT_APPLIED = new HashSet<>();

    private AnnihilationOverrideHandler() {
    }

    private static boolean isPerfect(ServerPlayer player) {
        // && binds tighter than ||, so the player counts as perfect when the handler says so or
        // when all of slots 0 to 3 are set.
        return AccessOverrideHandler.isPerfect(player, SKILL)
                || AccessOverrideHandler.hasOverride(player, SKILL, 0)
                && AccessOverrideHandler.hasOverride(player, SKILL, 1)
                && AccessOverrideHandler.hasOverride(player, SKILL, 2)
                && AccessOverrideHandler.hasOverride(player, SKILL, 3);
    }

    @SubscribeEvent
    public static void onPlayerTick(PlayerTickEvent.Post event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }
        UUID id = player.getUUID();
        MobEffectInstance active = player.getEffect(ATAEffects.TRUE_DAMAGE_CONVERSION);
        // Clearing the marks once the effect is gone lets the next activation apply every change
        // again.
        if (active == null) {
            APPLIED.remove(id);
            COST_APPLIED.remove(id);
            EXTREME_APPLIED.remove(id);
            NOTHING_APPLIED.remove(id);
            PERFECT_APPLIED.remove(id);
            return;
        }
        if (isPerfect(player)) {
            // Set.add is true only the first time for this activation, so the one-time halving and
            // scaling do not compound from tick to tick.
            if (PERFECT_APPLIED.add(id)) {
                player.removeEffect(ATAEffects.STARVATION);
                halveLevel(player, ATAEffects.HEALTH_REDUCTION);
                halveLevel(player, ATAEffects.ATADebuff);
                halveLevel(player, ATAEffects.ATADebuffStack);
                halveLevel(player, ATAEffects.VISION_DISTORTION);
                scaleLevel(player, ATAEffects.TRUE_DAMAGE_CONVERSION, 1.2F);
                scaleLevel(player, MobEffects.DAMAGE_BOOST, 1.2F);
            }
            int level = Math.max(1, DragonMagic.abilityLevel(player,
                    ResourceLocation.fromNamespaceAndPath("dragonsurvival", "annihilation_moment")));
            // Level 1 gives 5 and level 3 gives 5 + 4 * 2 = 13, which is then doubled to
            // absorption level 26 (amplifier 25); setLevel does nothing once the amplifier already
            // matches, so the per-tick call does not re-add the effect.
            int absorption = 5 + 4 * (level - 1);
            setLevel(player, MobEffects.ABSORPTION, absorption * 2);
            // Perfect players skip the slot branches below, even though they may have all four
            // slots set.
            return;
        }
        // The slot branches run in this order: when slots 1 and 2 are both newly applied, slot 1
        // has already removed DAMAGE_BOOST and ABSORPTION before slots 2 and 3 try to scale them.
        if (AccessOverrideHandler.hasOverride(player, SKILL, 1) && COST_APPLIED.add(id)) {
            player.removeEffect(MobEffects.DAMAGE_BOOST);
            player.removeEffect(MobEffects.DIG_SPEED);
            player.removeEffect(MobEffects.MOVEMENT_SPEED);
            player.removeEffect(MobEffects.ABSORPTION);
            player.removeEffect(ATAEffects.HEALTH_REDUCTION);
            player.removeEffect(ATAEffects.STARVATION);
        }
        if (AccessOverrideHandler.hasOverride(player, SKILL, 2) && EXTREME_APPLIED.add(id)) {
            player.removeEffect(ATAEffects.DAMAGE_CAP);
            scaleLevel(player, ATAEffects.TRUE_DAMAGE_CONVERSION, 1.2F);
            scaleLevel(player, MobEffects.DAMAGE_BOOST, 1.2F);
        }
        if (AccessOverrideHandler.hasOverride(player, SKILL, 3) && NOTHING_APPLIED.add(id)) {
            scaleLevel(player, MobEffects.ABSORPTION, 2.0F);
        }
        // Short-circuit: APPLIED is marked only when slot 0 is set, so setting slot 0 later in the
        // same activation still applies it once.
        if (!AccessOverrideHandler.hasOverride(player, SKILL, 0) || !APPLIED.add(id)) {
            return;
        }
        player.removeEffect(ATAEffects.HEALTH_REDUCTION);
        player.removeEffect(ATAEffects.STARVATION);
        player.removeEffect(ATAEffects.ATADebuff);
        player.removeEffect(ATAEffects.VISION_DISTORTION);
        // Each listed effect keeps its amplifier and keeps 40% of its remaining duration.
        reduceDuration(player, MobEffects.DAMAGE_BOOST);
        reduceDuration(player, MobEffects.DIG_SPEED);
        reduceDuration(player, MobEffects.ABSORPTION);
        reduceDuration(player, MobEffects.MOVEMENT_SPEED);
        reduceDuration(player, ATAEffects.TRUE_DAMAGE_CONVERSION);
        reduceDuration(player, ATAEffects.LOST_HEALTH_BOOST);
        reduceDuration(player, ATAEffects.IGNORE_INVINCIBILITY);
        reduceDuration(player, ATAEffects.LIFE_STEAL);
        reduceDuration(player, ATAEffects.MINERAL_SACRIFICE);
        reduceDuration(player, ATAEffects.DAMAGE_CAP);
    }

    private static void halveLevel(ServerPlayer player, net.minecraft.core.Holder<net.minecraft.world.effect.MobEffect> effect) {
        MobEffectInstance active = player.getEffect(effect);
        if (active == null) {
            return;
        }
        int level = active.getAmplifier() + 1;
        // Rounds the level up when halving: level 5 (amplifier 4) becomes 3, and level 1 stays 1.
        int halved = Math.max(1, (level + 1) / 2);
        int duration = active.getDuration();
        // Removing before re-adding makes the new instance replace the old one outright instead of
        // being merged with it.
        player.removeEffect(effect);
        player.addEffect(new MobEffectInstance(effect, Math.max(1, duration), halved - 1,
                active.isAmbient(), active.isVisible(), active.showIcon()));
    }

    private static void setLevel(ServerPlayer player, net.minecraft.core.Holder<net.minecraft.world.effect.MobEffect> effect, int level) {
        MobEffectInstance active = player.getEffect(effect);
        // Returns when the effect is absent, so this only changes an existing effect and never
        // grants a new one.
        if (active == null || active.getAmplifier() == Math.max(0, level - 1)) {
            return;
        }
        int duration = active.getDuration();
        player.removeEffect(effect);
        player.addEffect(new MobEffectInstance(effect, Math.max(1, duration), Math.max(0, level - 1),
                active.isAmbient(), active.isVisible(), active.showIcon()));
    }

    private static void scaleLevel(ServerPlayer player,
                                   net.minecraft.core.Holder<net.minecraft.world.effect.MobEffect> effect,
                                   float factor) {
        MobEffectInstance active = player.getEffect(effect);
        if (active == null) {
            return;
        }
        int level = active.getAmplifier() + 1;
        // Never lowers the level: with factor 1.2, level 3 gives round(3.6) = 4, while levels 1
        // and 2 round back to themselves.
        int scaled = Math.max(level, Math.round(level * factor));
        int duration = active.getDuration();
        player.removeEffect(effect);
        player.addEffect(new MobEffectInstance(effect, Math.max(1, duration), scaled - 1,
                active.isAmbient(), active.isVisible(), active.showIcon()));
    }

    private static void reduceDuration(ServerPlayer player, net.minecraft.core.Holder<net.minecraft.world.effect.MobEffect> effect) {
        MobEffectInstance active = player.getEffect(effect);
        if (active == null) {
            return;
        }
        // Keeps 40% of the remaining time, at least 1 tick: 600 ticks become 240.
        int duration = Math.max(1, Math.round(active.getDuration() * 0.4F));
        player.removeEffect(effect);
        player.addEffect(new MobEffectInstance(effect, duration, active.getAmplifier(),
                active.isAmbient(), active.isVisible(), active.showIcon()));
    }

    @SubscribeEvent
    public static void onLoggedOut(PlayerEvent.PlayerLoggedOutEvent event) {
        // Drops every mark for the player so a later login starts fresh.
        APPLIED.remove(event.getEntity().getUUID());
        COST_APPLIED.remove(event.getEntity().getUUID());
        EXTREME_APPLIED.remove(event.getEntity().getUUID());
        NOTHING_APPLIED.remove(event.getEntity().getUUID());
        PERFECT_APPLIED.remove(event.getEntity().getUUID());
    }

    @SubscribeEvent
    public static void onServerStopping(ServerStoppingEvent event) {
        // Empties all sets, since static state would otherwise outlive the server.
        APPLIED.clear();
        COST_APPLIED.clear();
        EXTREME_APPLIED.clear();
        NOTHING_APPLIED.clear();
        PERFECT_APPLIED.clear();
    }
}
