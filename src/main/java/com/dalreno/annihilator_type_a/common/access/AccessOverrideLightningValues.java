/*
 * Lazily reads a lightning radius and a duration in ticks from a lightning-storm ability JSON,
 * found through the server's resource manager, on the first accessor call that passes a non-null
 * player. If the resource, the "access_override.lightning_resonance" object or a single key is
 * absent, or parsing throws, the built-in defaults stay in place. clear() restores the flag and
 * the defaults, so the next accessor call reads the resource again.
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
 * Reads the shared lightning-storm ability JSON for the resonance effect.
 */
public final class AccessOverrideLightningValues {
    private static final ResourceLocation ABILITY = ResourceLocation.fromNamespaceAndPath("dragonsurvival", "dragonsurvival/dragon_ability/lightning_storm.json");
    private static boolean loaded;
    private static float radius = 10.0F;
    private static int durationTicks = 400;

    private AccessOverrideLightningValues() {
    }

    /**
     * Synchronized so that concurrent first calls read the resource only once.
     */
    public static synchronized void load(ServerPlayer player) {
        // A null player returns without setting the flag, so a later call that has a player can
        // still load.
        if (loaded || player == null) {
            return;
        }
        // The flag is set before reading, so a missing or malformed resource leaves the defaults
        // and is not retried until clear().
        loaded = true;
        try {
            Resource resource = player.server.getResourceManager().getResource(ABILITY).orElse(null);
            if (resource == null) {
                return;
            }
            try (Reader reader = new InputStreamReader(resource.open(), StandardCharsets.UTF_8)) {
                JsonObject root = GsonHelper.parse(reader);
                JsonObject ao = root.getAsJsonObject("access_override");
                JsonObject res = ao == null ? null : ao.getAsJsonObject("lightning_resonance");
                if (res == null) {
                    return;
                }
                // Each key falls back to its default on its own; if the duration value throws
                // after the radius was read, the new radius is kept.
                radius = res.has("radius") ? res.get("radius").getAsFloat() : 10.0F;
                durationTicks = res.has("duration_ticks") ? res.get("duration_ticks").getAsInt() : 400;
            }
        } catch (Throwable ignored) {
        }
    }

    public static float radius(ServerPlayer player) {
        load(player);
        return radius;
    }

    public static int durationTicks(ServerPlayer player) {
        load(player);
        return durationTicks;
    }

    /**
     * Run this before values should be reread, for example after resources change.
     */
    public static synchronized void clear() {
        loaded = false;
        radius = 10.0F;
        durationTicks = 400;
    }
}
