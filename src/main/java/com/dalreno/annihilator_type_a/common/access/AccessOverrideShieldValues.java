/*
 * Lazily reads shield tuning from the "access_override.shield_values" object of a shield ability
 * JSON, once, on the first accessor call that has a non-null player. The absorption amplifier and
 * the duration are each a base value plus a per-level step, counted from level 1. A missing
 * resource, object or key, or a parse error, keeps the defaults. clear() restores the defaults and
 * the flag so the values are read again.
 */
package com.dalreno.annihilator_type_a.common.access;

import com.google.gson.JsonObject;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.util.GsonHelper;

/**
 * Reads the shared shield ability JSON for the access-override shield values.
 */
public final class AccessOverrideShieldValues {
    private static final ResourceLocation ABILITY = ResourceLocation.fromNamespaceAndPath("dragonsurvival", "dragonsurvival/dragon_ability/shield.json");
    private static boolean loaded;
    private static int absorptionBase = 3;
    private static int absorptionPerLevel = 7;
    /**
     * Defaults to 0 through field initialisation, the same value load() and clear() use.
     */
    private static int resistanceAmplifier;
    private static int resistanceBoostAmplifier = 1;
    private static int durationBase = 1200;
    private static int durationPerLevel = 1200;
    private static float radius = 30.0F;

    private AccessOverrideShieldValues() {
    }

    public static synchronized void load(ServerPlayer player) {
        if (loaded || player == null) {
            return;
        }
        // Set before the read, so a failed read stays on the defaults until clear().
        loaded = true;
        try {
            Resource resource = player.server.getResourceManager().getResource(ABILITY).orElse(null);
            if (resource == null) {
                return;
            }
            try (Reader reader = new InputStreamReader(resource.open(), StandardCharsets.UTF_8)) {
                JsonObject root = GsonHelper.parse(reader);
                JsonObject ao = root.getAsJsonObject("access_override");
                JsonObject sv = ao == null ? null : ao.getAsJsonObject("shield_values");
                if (sv == null) {
                    return;
                }
                // Each key is optional and falls back to the same default as its field
                // initialiser.
                absorptionBase = sv.has("absorption_amplifier_base") ? sv.get("absorption_amplifier_base").getAsInt() : 3;
                absorptionPerLevel = sv.has("absorption_amplifier_per_level") ? sv.get("absorption_amplifier_per_level").getAsInt() : 7;
                resistanceAmplifier = sv.has("resistance_amplifier") ? sv.get("resistance_amplifier").getAsInt() : 0;
                resistanceBoostAmplifier = sv.has("resistance_boost_amplifier") ? sv.get("resistance_boost_amplifier").getAsInt() : 1;
                durationBase = sv.has("duration_base") ? sv.get("duration_base").getAsInt() : 1200;
                durationPerLevel = sv.has("duration_per_level") ? sv.get("duration_per_level").getAsInt() : 1200;
                radius = sv.has("radius") ? sv.get("radius").getAsFloat() : 30.0F;
            }
        } catch (Throwable ignored) {
        }
    }

    public static int absorptionAmplifier(ServerPlayer player, int level) {
        load(player);
        // With the defaults, level 3 gives 3 + 7 * 2 = 17; a level of 0 or below counts as 1 and
        // gives 3.
        return absorptionBase + absorptionPerLevel * (Math.max(1, level) - 1);
    }

    public static int resistanceAmplifier(ServerPlayer player) {
        load(player);
        return resistanceAmplifier;
    }

    public static int resistanceBoostAmplifier(ServerPlayer player) {
        load(player);
        return resistanceBoostAmplifier;
    }

    public static int duration(ServerPlayer player, int level) {
        load(player);
        // Result is in ticks: with the defaults, level 2 gives 1200 + 1200 = 2400.
        return durationBase + durationPerLevel * (Math.max(1, level) - 1);
    }

    /**
     * Takes no player and never calls load(), so it shows the defaults until some other accessor
     * has loaded the resource. It divides ticks by 20 with truncation, so level 2 gives 2400 / 20
     * = 120 seconds.
     */
    public static int durationSeconds(int level) {
        return (durationBase + durationPerLevel * (Math.max(1, level) - 1)) / 20;
    }

    public static float radius(ServerPlayer player) {
        load(player);
        return radius;
    }

    /**
     * Resets every field to its initialiser value so the next accessor call reloads from the
     * resource.
     */
    public static synchronized void clear() {
        loaded = false;
        absorptionBase = 3;
        absorptionPerLevel = 7;
        resistanceAmplifier = 0;
        resistanceBoostAmplifier = 1;
        durationBase = 1200;
        durationPerLevel = 1200;
        radius = 30.0F;
    }
}
