/*
 * Loads, once, combat tuning values from a JSON resource reached through the server's resource
 * manager. The values cover three sections: weakness bonus, auto-smelt duration, and defense
 * strength. Every getter calls load with its player, and a null player leaves the defaults in
 * place without marking the load done. loaded is set before reading, so a missing file or a parse
 * failure is not retried until clear() resets the flag and every field.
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
import org.jetbrains.annotations.Nullable;

public final class AccessOverrideCombatValues {
    /**
     * The values sit under "access_override", in the sections "fatal_weakness",
     * "underground_combat" and "defense_strategy".
     */
    private static final ResourceLocation ABILITY = ResourceLocation.fromNamespaceAndPath("dragonsurvival", "dragonsurvival/dragon_ability/combat_calibration.json");

    private static boolean loaded;
    /**
     * Defaults here must match the key fallbacks in load and the values restored by clear().
     */
    private static float weaknessBaseBonus = 0.2f;
    private static float weaknessBonusPerLevel = 0.15f;
    private static int weaknessLevelsPerSkillLevel = 1;
    private static int autoSmeltDurationBase = 800;
    private static int autoSmeltDurationPerLevel = 400;
    private static int defenseResistanceAmplifier = 1;
    private static int defenseAbsorptionPerLevel = 3;

    private AccessOverrideCombatValues() {
    }

    /**
     * Synchronized together with clear(), so a reset cannot run while a read is halfway through.
     */
    public static synchronized void load(final @Nullable ServerPlayer player) {
        if (loaded || player == null) {
            return;
        }

        loaded = true;

        try {
            final Resource resource = player.server.getResourceManager().getResource(ABILITY).orElse(null);

            if (resource == null) {
                return;
            }

            try (final Reader reader = new InputStreamReader(resource.open(), StandardCharsets.UTF_8)) {
                final JsonObject root = GsonHelper.parse(reader);
                final JsonObject block = root.getAsJsonObject("access_override");
                // When "access_override" is absent, block is null and every section lookup yields
                // null. No field is overwritten, yet loaded stays true.
                final JsonObject weakness = block == null ? null : block.getAsJsonObject("fatal_weakness");

                // An omitted key inside a present section falls back to the same default as its
                // initializer.
                if (weakness != null) {
                    weaknessBaseBonus = weakness.has("weakness_base_bonus") ? weakness.get("weakness_base_bonus").getAsFloat() : 0.2f;
                    weaknessBonusPerLevel = weakness.has("weakness_bonus_per_level") ? weakness.get("weakness_bonus_per_level").getAsFloat() : 0.15f;
                    weaknessLevelsPerSkillLevel = weakness.has("weakness_levels_per_skill_level") ? weakness.get("weakness_levels_per_skill_level").getAsInt() : 1;
                }

                final JsonObject underground = block == null ? null : block.getAsJsonObject("underground_combat");
                if (underground != null) {
                    autoSmeltDurationBase = underground.has("auto_smelt_duration_base") ? underground.get("auto_smelt_duration_base").getAsInt() : 800;
                    autoSmeltDurationPerLevel = underground.has("auto_smelt_duration_per_level") ? underground.get("auto_smelt_duration_per_level").getAsInt() : 400;
                }

                final JsonObject defense = block == null ? null : block.getAsJsonObject("defense_strategy");
                if (defense != null) {
                    defenseResistanceAmplifier = defense.has("resistance_amplifier") ? defense.get("resistance_amplifier").getAsInt() : 1;
                    defenseAbsorptionPerLevel = defense.has("absorption_per_level") ? defense.get("absorption_per_level").getAsInt() : 3;
                }
            }
        } catch (final Throwable ignored) {
        }
    }

    public static float weaknessBaseBonus(final @Nullable ServerPlayer player) {
        load(player);
        return weaknessBaseBonus;
    }

    public static float weaknessBonusPerLevel(final @Nullable ServerPlayer player) {
        load(player);
        return weaknessBonusPerLevel;
    }

    public static int weaknessLevelsPerSkillLevel(final @Nullable ServerPlayer player) {
        load(player);
        return weaknessLevelsPerSkillLevel;
    }

    public static int autoSmeltDurationBase(final @Nullable ServerPlayer player) {
        load(player);
        return autoSmeltDurationBase;
    }

    public static int autoSmeltDurationPerLevel(final @Nullable ServerPlayer player) {
        load(player);
        return autoSmeltDurationPerLevel;
    }

    public static int defenseResistanceAmplifier(final @Nullable ServerPlayer player) {
        load(player);
        return defenseResistanceAmplifier;
    }

    public static int defenseAbsorptionPerLevel(final @Nullable ServerPlayer player) {
        load(player);
        return defenseAbsorptionPerLevel;
    }

    /**
     * Restores the initializer values and clears loaded, so the next getter call with a player
     * reads the file again.
     */
    public static synchronized void clear() {
        loaded = false;
        weaknessBaseBonus = 0.2f;
        weaknessBonusPerLevel = 0.15f;
        weaknessLevelsPerSkillLevel = 1;
        autoSmeltDurationBase = 800;
        autoSmeltDurationPerLevel = 400;
        defenseResistanceAmplifier = 1;
        defenseAbsorptionPerLevel = 3;
    }
}
