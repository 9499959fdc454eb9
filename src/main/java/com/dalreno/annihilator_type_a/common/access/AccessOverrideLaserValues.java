/*
 * Lazily reads tuning numbers for four laser overrides from a JSON resource in the server's
 * resource manager and keeps them in static fields that start at defaults. Every getter calls load
 * with the caller's player, and the file is read only once; clear restores the defaults and allows
 * a new read. A missing section leaves its fields as they are, a missing key in a present section
 * falls back to the same default as the field initializer, and a missing file or failed parse
 * keeps the values set so far.
 */
package com.dalreno.annihilator_type_a.common.access;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.GsonHelper;

public final class AccessOverrideLaserValues {
    private static final ResourceLocation ABILITY = ResourceLocation.fromNamespaceAndPath(
            "dragonsurvival", "dragonsurvival/dragon_ability/annihilator_type_a_laser.json");
    /**
     * Set before reading, so a missing or failing file is not read again until clear runs.
     */
    private static boolean loaded;
    private static float penetrationReduction;
    private static float penetrationRange = 1.0F;
    private static float refractionReduction;
    private static int refractionCount = 6;
    private static float refractionRadius = 10.0F;
    private static float refractionDamageMultiplier = 0.9F;
    private static float scorchReduction;
    private static int scorchDelay = 100;
    private static float scorchDamageRatio;
    private static float heavyAttackSpeed = 0.5F;
    private static float heavyDamageBonus = 1.1F;
    private static float heavyPerfectDamageBonus = 0.5F;

    private AccessOverrideLaserValues() {}

    /**
     * Synchronized so only one thread reads the file. A null player returns without setting
     * loaded, so a later call with a player still loads.
     */
    public static synchronized void load(ServerPlayer player) {
        if (loaded || player == null) return;
        loaded = true;
        try {
            var resource = player.server.getResourceManager().getResource(ABILITY).orElse(null);
            if (resource == null) return;
            try (var reader = new InputStreamReader(resource.open(), StandardCharsets.UTF_8)) {
                var root = GsonHelper.parse(reader);
                // Every value sits under the "access_override" object, one sub-object per
                // override.
                var values = root.getAsJsonObject("access_override");
                if (values == null) return;
                var penetration = values.getAsJsonObject("phase_penetration");
                if (penetration != null) {
                    // Each key is read on its own, so a section that omits a key resets that field
                    // to its default.
                    penetrationReduction = penetration.has("damage_reduction") ? penetration.get("damage_reduction").getAsFloat() : 0.0F;
                    penetrationRange = penetration.has("range_multiplier") ? penetration.get("range_multiplier").getAsFloat() : 1.0F;
                }
                var refraction = values.getAsJsonObject("refraction_prism");
                if (refraction != null) {
                    refractionReduction = refraction.has("damage_reduction") ? refraction.get("damage_reduction").getAsFloat() : 0.0F;
                    refractionCount = refraction.has("count") ? refraction.get("count").getAsInt() : 6;
                    refractionRadius = refraction.has("radius") ? refraction.get("radius").getAsFloat() : 10.0F;
                    refractionDamageMultiplier = refraction.has("damage_multiplier") ? refraction.get("damage_multiplier").getAsFloat() : 0.9F;
                }
                var scorch = values.getAsJsonObject("scorch_mark");
                if (scorch != null) {
                    scorchReduction = scorch.has("damage_reduction") ? scorch.get("damage_reduction").getAsFloat() : 0.0F;
                    scorchDelay = scorch.has("delay_ticks") ? scorch.get("delay_ticks").getAsInt() : 100;
                    scorchDamageRatio = scorch.has("damage_ratio") ? scorch.get("damage_ratio").getAsFloat() : 0.0F;
                }
                var heavyAttack = values.getAsJsonObject("heavy_attack");
                if (heavyAttack != null) {
                    heavyAttackSpeed = heavyAttack.has("attack_speed_multiplier")
                            ? heavyAttack.get("attack_speed_multiplier").getAsFloat() : 0.5F;
                    heavyDamageBonus = heavyAttack.has("damage_bonus")
                            ? heavyAttack.get("damage_bonus").getAsFloat() : 1.1F;
                    heavyPerfectDamageBonus = heavyAttack.has("perfect_damage_bonus")
                            ? heavyAttack.get("perfect_damage_bonus").getAsFloat() : 0.5F;
                }
            }
        } catch (Throwable ignored) {
        }
    }

    /**
     * Each getter calls load first, so whichever getter runs first with a non-null player triggers
     * the read.
     */
    public static float penetrationReduction(ServerPlayer player) { load(player); return penetrationReduction; }
    public static float penetrationRange(ServerPlayer player) { load(player); return penetrationRange; }
    public static float refractionReduction(ServerPlayer player) { load(player); return refractionReduction; }
    public static int refractionCount(ServerPlayer player) { load(player); return refractionCount; }
    public static float refractionRadius(ServerPlayer player) { load(player); return refractionRadius; }
    public static float refractionDamageMultiplier(ServerPlayer player) { load(player); return refractionDamageMultiplier; }
    public static float scorchReduction(ServerPlayer player) { load(player); return scorchReduction; }
    public static int scorchDelay(ServerPlayer player) { load(player); return scorchDelay; }
    public static float scorchDamageRatio(ServerPlayer player) { load(player); return scorchDamageRatio; }

    public static float heavyAttackSpeed(ServerPlayer player) { load(player); return heavyAttackSpeed; }

    public static float heavyDamageBonus(ServerPlayer player) { load(player); return heavyDamageBonus; }

    public static float heavyPerfectDamageBonus(ServerPlayer player) { load(player); return heavyPerfectDamageBonus; }

    /**
     * Restores the same defaults as the field initializers and clears loaded, so the next getter
     * with a player reads the file again.
     */
    public static synchronized void clear() {
        loaded = false;
        penetrationReduction = 0.0F;
        penetrationRange = 1.0F;
        refractionReduction = 0.0F;
        refractionCount = 6;
        refractionRadius = 10.0F;
        refractionDamageMultiplier = 0.9F;
        scorchReduction = 0.0F;
        scorchDelay = 100;
        scorchDamageRatio = 0.0F;
        heavyAttackSpeed = 0.5F;
        heavyDamageBonus = 1.1F;
        heavyPerfectDamageBonus = 0.5F;
    }
}
