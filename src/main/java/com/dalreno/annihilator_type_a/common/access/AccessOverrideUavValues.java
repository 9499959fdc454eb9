/*
 * Lazily reads drone tuning values from four optional groups under "access_override" in a
 * miniature-UAV ability JSON: self_destruct, skill_enhancement, larger_uav and heavy_attack.
 * Loading runs once, on the first accessor call that has a non-null player, and every accessor
 * calls load() before it returns its field. Each group is applied only when present, and within a
 * group each key falls back to the field's default. A missing resource, a parse error or a missing
 * "access_override" object keeps the current values, and clear() restores the defaults and the
 * flag so values are read again.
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
 * Reads the shared miniature UAV ability JSON for tuning values.
 */
public final class AccessOverrideUavValues {
    private static final ResourceLocation ABILITY = ResourceLocation.fromNamespaceAndPath("dragonsurvival", "dragonsurvival/dragon_ability/miniature_uav.json");
    private static boolean loaded;
    /**
     * attackReduction and healthBonus default to 0 through field initialisation; load() and
     * clear() use the same value.
     */
    private static float attackReduction;
    private static float healthBonus;
    private static float explosionRatio = 1.0F;
    private static float explosionRadius = 3.0F;
    /**
     * The skill-enhancement values have separate normal and "perfect" variants, chosen by the
     * caller.
     */
    private static float skillDamagePerDrone = 0.05F;
    private static float perfectSkillDamagePerDrone = 0.10F;
    /**
     * The larger-UAV counts also have a normal and a "perfect" variant.
     */
    private static int largerCount = 1;
    private static int largerPerfectCount = 3;
    private static float extraAttackRatio = 0.6F;
    private static float extraHealthRatio = 0.6F;
    private static float extraArmorRatio = 0.3F;
    private static float largerSizeMultiplier = 2.0F;
    private static float heavyAttackSpeed = 0.5F;
    private static float heavyDamageBonus = 1.1F;
    private static float heavyPerfectDamageBonus = 0.5F;

    private AccessOverrideUavValues() {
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
                JsonObject ao = root.getAsJsonObject("access_override");
                // Without the "access_override" object no group is read and all fields stay as
                // they are.
                if (ao == null) {
                    return;
                }
                JsonObject sd = ao.getAsJsonObject("self_destruct");
                // An absent group leaves its fields unchanged, but a present group resets any
                // missing key to its default rather than keeping the previous value.
                if (sd != null) {
                    attackReduction = sd.has("attack_reduction") ? sd.get("attack_reduction").getAsFloat() : 0.0F;
                    healthBonus = sd.has("health_bonus") ? sd.get("health_bonus").getAsFloat() : 0.0F;
                    explosionRatio = sd.has("explosion_ratio") ? sd.get("explosion_ratio").getAsFloat() : 1.0F;
                    explosionRadius = sd.has("explosion_radius") ? sd.get("explosion_radius").getAsFloat() : 3.0F;
                }
                // Groups are read in order; if a later group throws, the groups already applied
                // keep their new values.
                JsonObject se = ao.getAsJsonObject("skill_enhancement");
                if (se != null) {
                    skillDamagePerDrone = se.has("damage_bonus_per_drone") ? se.get("damage_bonus_per_drone").getAsFloat() : 0.05F;
                    perfectSkillDamagePerDrone = se.has("perfect_damage_bonus_per_drone") ? se.get("perfect_damage_bonus_per_drone").getAsFloat() : 0.10F;
                }
                // Count values are read as integers and the remaining larger-UAV values as floats.
                JsonObject lu = ao.getAsJsonObject("larger_uav");
                if (lu != null) {
                    largerCount = lu.has("count") ? lu.get("count").getAsInt() : 1;
                    largerPerfectCount = lu.has("perfect_count") ? lu.get("perfect_count").getAsInt() : 3;
                    extraAttackRatio = lu.has("extra_attack_ratio") ? lu.get("extra_attack_ratio").getAsFloat() : 0.6F;
                    extraHealthRatio = lu.has("extra_health_ratio") ? lu.get("extra_health_ratio").getAsFloat() : 0.6F;
                    extraArmorRatio = lu.has("extra_armor_ratio") ? lu.get("extra_armor_ratio").getAsFloat() : 0.3F;
                    largerSizeMultiplier = lu.has("size_multiplier") ? lu.get("size_multiplier").getAsFloat() : 2.0F;
                }
                // Only read when present; the heavy-attack fields otherwise keep their defaults.
                JsonObject ha = ao.getAsJsonObject("heavy_attack");
                if (ha != null) {
                    heavyAttackSpeed = ha.has("attack_speed_multiplier") ? ha.get("attack_speed_multiplier").getAsFloat() : 0.5F;
                    heavyDamageBonus = ha.has("damage_bonus") ? ha.get("damage_bonus").getAsFloat() : 1.1F;
                    heavyPerfectDamageBonus = ha.has("perfect_damage_bonus") ? ha.get("perfect_damage_bonus").getAsFloat() : 0.5F;
                }
            }
        } catch (Throwable ignored) {
        }
    }

    /**
     * Every accessor below follows the same pattern: load on first use with a player, then return
     * the cached static value.
     */
    public static float attackReduction(ServerPlayer player) {
        load(player);
        return attackReduction;
    }

    public static float healthBonus(ServerPlayer player) {
        load(player);
        return healthBonus;
    }

    public static float explosionRatio(ServerPlayer player) {
        load(player);
        return explosionRatio;
    }

    public static float explosionRadius(ServerPlayer player) {
        load(player);
        return explosionRadius;
    }

    public static float skillDamagePerDrone(ServerPlayer player) {
        load(player);
        return skillDamagePerDrone;
    }

    public static float perfectSkillDamagePerDrone(ServerPlayer player) {
        load(player);
        return perfectSkillDamagePerDrone;
    }

    public static int largerCount(ServerPlayer player) {
        load(player);
        return largerCount;
    }

    public static int largerPerfectCount(ServerPlayer player) {
        load(player);
        return largerPerfectCount;
    }

    public static float extraAttackRatio(ServerPlayer player) {
        load(player);
        return extraAttackRatio;
    }

    public static float extraHealthRatio(ServerPlayer player) {
        load(player);
        return extraHealthRatio;
    }

    public static float extraArmorRatio(ServerPlayer player) {
        load(player);
        return extraArmorRatio;
    }

    public static float largerSizeMultiplier(ServerPlayer player) {
        load(player);
        return largerSizeMultiplier;
    }

    public static float heavyAttackSpeed(ServerPlayer player) {
        load(player);
        return heavyAttackSpeed;
    }

    public static float heavyDamageBonus(ServerPlayer player) {
        load(player);
        return heavyDamageBonus;
    }

    public static float heavyPerfectDamageBonus(ServerPlayer player) {
        load(player);
        return heavyPerfectDamageBonus;
    }

    /**
     * Restores each field to the same value as its initialiser and clears the flag, so the next
     * accessor call reads the resource again.
     */
    public static synchronized void clear() {
        loaded = false;
        attackReduction = 0.0F;
        healthBonus = 0.0F;
        explosionRatio = 1.0F;
        explosionRadius = 3.0F;
        skillDamagePerDrone = 0.05F;
        perfectSkillDamagePerDrone = 0.10F;
        largerCount = 1;
        largerPerfectCount = 3;
        extraAttackRatio = 0.6F;
        extraHealthRatio = 0.6F;
        extraArmorRatio = 0.3F;
        largerSizeMultiplier = 2.0F;
        heavyAttackSpeed = 0.5F;
        heavyDamageBonus = 1.1F;
        heavyPerfectDamageBonus = 0.5F;
    }
}
