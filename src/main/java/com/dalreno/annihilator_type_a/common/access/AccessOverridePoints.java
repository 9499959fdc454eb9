/*
 * Lazily reads an override point pool from an access-override ability JSON: points per level,
 * perfect points per level, and a maximum selection count for each of slots 1 to 4. Loading runs
 * once, on the first accessor call that has a non-null player. A missing resource, a missing
 * "override_points" object or a parse error leaves the defaults in place. clear() resets the
 * values and the flag so that the next accessor reloads them.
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
 * Reads the shared access-override ability JSON for the override point pool.
 */
public final class AccessOverridePoints {
    private static final ResourceLocation ABILITY = ResourceLocation.fromNamespaceAndPath("dragonsurvival", "dragonsurvival/dragon_ability/access_override.json");
    private static boolean loaded;
    private static int pointsPerLevel;
    private static int perfectPerLevel;
    /**
     * Index 0 is never returned because maxSelections() clamps the slot to 1..4, so the defaults
     * are 2, 3, 4 and 4 for slots 1 to 4.
     */
    private static int[] maxSelections = {0, 2, 3, 4, 4};

    private AccessOverridePoints() {
    }

    public static synchronized void load(ServerPlayer player) {
        if (loaded || player == null) {
            return;
        }
        // Set before the read, so a failed read is not retried until clear().
        loaded = true;
        try {
            Resource resource = player.server.getResourceManager().getResource(ABILITY).orElse(null);
            if (resource == null) {
                return;
            }
            try (Reader reader = new InputStreamReader(resource.open(), StandardCharsets.UTF_8)) {
                JsonObject root = GsonHelper.parse(reader);
                JsonObject pool = root.getAsJsonObject("override_points");
                if (pool == null) {
                    return;
                }
                // Both point counts fall back to 0 when their key is absent.
                pointsPerLevel = pool.has("per_level") ? pool.get("per_level").getAsInt() : 0;
                perfectPerLevel = pool.has("perfect_per_level") ? pool.get("perfect_per_level").getAsInt() : 0;
                JsonObject maxes = pool.getAsJsonObject("max_selections");
                if (maxes != null) {
                    // Only the keys "1" to "4" are read; a missing key keeps that slot's current
                    // value.
                    for (int level = 1; level <= 4; level++) {
                        String key = Integer.toString(level);
                        if (maxes.has(key)) {
                            // Each value is clamped to 0..4, so 7 becomes 4 and -2 becomes 0.
                            maxSelections[level] = Math.max(0, Math.min(4, maxes.get(key).getAsInt()));
                        }
                    }
                }
            }
        } catch (Throwable ignored) {
        }
    }

    public static int pointsPerLevel(ServerPlayer player) {
        load(player);
        return pointsPerLevel;
    }

    public static int perfectPerLevel(ServerPlayer player) {
        load(player);
        return perfectPerLevel;
    }

    public static int maxSelections(ServerPlayer player, int slotIndex) {
        load(player);
        // Out-of-range slots are clamped rather than rejected: 0 reads slot 1 and 9 reads slot 4.
        int index = Math.max(1, Math.min(4, slotIndex));
        return maxSelections[index];
    }

    public static synchronized void clear() {
        loaded = false;
        pointsPerLevel = 0;
        perfectPerLevel = 0;
        // A fresh array is needed because load() writes into the current one in place.
        maxSelections = new int[] {0, 2, 3, 4, 4};
    }
}
