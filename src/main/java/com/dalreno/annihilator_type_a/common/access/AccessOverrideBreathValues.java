/*
 * Reads the tuning values for one breath ability from a JSON resource, found through the server's
 * resource manager. Every getter calls load first, so the first getter that gets a non-null player
 * does the read. Until then, getters return the field initializers. All values are static and
 * shared across the process. The loaded flag stops any further read until clear() resets it, even
 * if the read failed or found nothing. load and clear are synchronized, but the getters read the
 * fields directly.
 */
package com.dalreno.annihilator_type_a.common.access;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mojang.serialization.JsonOps;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.util.GsonHelper;
import net.minecraft.world.item.enchantment.LevelBasedValue;
import org.jetbrains.annotations.Nullable;

public final class AccessOverrideBreathValues {
    /**
     * The file's top-level "access_override" object holds the sections read in load, one per group
     * of fields below.
     */
    private static final ResourceLocation ABILITY = ResourceLocation.fromNamespaceAndPath("dragonsurvival", "dragonsurvival/dragon_ability/annihilator_type_a_breath.json");

    private static boolean loaded;
    /**
     * Null means no multiplier was parsed, and damageMultiplier then answers 1.
     */
    private static LevelBasedValue damageMultiplier;
    private static float armorBreakChance;
    /**
     * These initializers must agree with the fallbacks in load and the resets in clear(), or a
     * value would depend on which path last set it.
     */
    private static int armorBreakDuration = 600;
    private static int armorBreakAmplifier;
    private static float healRatio;
    private static float maxHealRatio;
    private static int maxDuration = 200;
    private static int cooldown = 200;
    private static float markDamageReduction;
    private static int markMaxStacks = 10;
    private static int markDelayAfterEnd = 60;
    private static float markDamageRatio;
    private static int losslessCastTime = 100;
    private static float losslessMoveSpeed = -0.2f;
    private static float losslessManaCost;

    private AccessOverrideBreathValues() {
    }

    /**
     * A null player returns without setting loaded, so a later call that has a player still
     * performs the read.
     */
    public static synchronized void load(final @Nullable ServerPlayer player) {
        if (loaded || player == null) {
            return;
        }

        // Set before the read so that a missing resource or a parse error is not retried on every
        // getter call; only clear() allows another attempt.
        loaded = true;

        try {
            final Resource resource = player.server.getResourceManager().getResource(ABILITY).orElse(null);

            if (resource == null) {
                return;
            }

            try (final Reader reader = new InputStreamReader(resource.open(), StandardCharsets.UTF_8)) {
                final JsonObject root = GsonHelper.parse(reader);
                // Gson's getAsJsonObject returns null for an absent member and throws
                // ClassCastException when the member is not an object; the outer catch absorbs
                // that throw.
                final JsonObject block = root.getAsJsonObject("access_override");

                if (block == null) {
                    return;
                }

                final JsonObject damage = block.getAsJsonObject("damage_specialization");
                final @Nullable JsonElement multiplier = damage == null ? null : damage.get("damage_multiplier");
                if (multiplier != null) {
                    // If the codec cannot decode the element, result() is empty and the field
                    // becomes null, which makes damageMultiplier fall back to 1.
                    damageMultiplier = LevelBasedValue.CODEC.parse(JsonOps.INSTANCE, multiplier).result().orElse(null);
                }

                final JsonObject armor = block.getAsJsonObject("armor_break");
                // Inside a present section, every omitted key is reset to its default. A section
                // that is absent leaves its fields untouched.
                if (armor != null) {
                    armorBreakChance = armor.has("chance") ? armor.get("chance").getAsFloat() : 0f;
                    armorBreakDuration = armor.has("duration") ? armor.get("duration").getAsInt() : 600;
                    armorBreakAmplifier = armor.has("amplifier") ? armor.get("amplifier").getAsInt() : 0;
                }

                final JsonObject regeneration = block.getAsJsonObject("regeneration");
                if (regeneration != null) {
                    healRatio = regeneration.has("heal_ratio") ? regeneration.get("heal_ratio").getAsFloat() : 0f;
                    maxHealRatio = regeneration.has("max_heal_ratio") ? regeneration.get("max_heal_ratio").getAsFloat() : 0f;
                    maxDuration = regeneration.has("max_duration") ? regeneration.get("max_duration").getAsInt() : 200;
                    cooldown = regeneration.has("cooldown") ? regeneration.get("cooldown").getAsInt() : 200;
                }

                final JsonObject mark = block.getAsJsonObject("mark_detonation");
                if (mark != null) {
                    markDamageReduction = mark.has("damage_reduction") ? mark.get("damage_reduction").getAsFloat() : 0f;
                    markMaxStacks = mark.has("max_stacks") ? mark.get("max_stacks").getAsInt() : 10;
                    markDelayAfterEnd = mark.has("delay_after_end") ? mark.get("delay_after_end").getAsInt() : 60;
                    markDamageRatio = mark.has("damage_ratio") ? mark.get("damage_ratio").getAsFloat() : 0f;
                }

                final JsonObject lossless = block.getAsJsonObject("lossless_release");
                if (lossless != null) {
                    losslessCastTime = lossless.has("cast_time") ? lossless.get("cast_time").getAsInt() : 100;
                    losslessMoveSpeed = lossless.has("move_speed") ? lossless.get("move_speed").getAsFloat() : -0.2f;
                    losslessManaCost = lossless.has("mana_cost") ? lossless.get("mana_cost").getAsFloat() : 0f;
                }
            }
        } catch (final Throwable ignored) {
        }
    }

    /**
     * Evaluates the parsed level-based value, with the level clamped to at least 1; for example,
     * level 0 or -3 is computed as level 1. With nothing parsed, or if calculate throws, the
     * answer is 1.
     */
    public static float damageMultiplier(final @Nullable ServerPlayer player, final int level) {
        load(player);
        if (damageMultiplier == null) {
            return 1f;
        }

        try {
            return damageMultiplier.calculate(Math.max(1, level));
        } catch (final Throwable ignored) {
            return 1f;
        }
    }

    public static float armorBreakChance(final @Nullable ServerPlayer player) {
        load(player);
        return armorBreakChance;
    }

    public static int armorBreakDuration(final @Nullable ServerPlayer player) {
        load(player);
        return armorBreakDuration;
    }

    public static int armorBreakAmplifier(final @Nullable ServerPlayer player) {
        load(player);
        return armorBreakAmplifier;
    }

    public static float healRatio(final @Nullable ServerPlayer player) {
        load(player);
        return healRatio;
    }

    public static float maxHealRatio(final @Nullable ServerPlayer player) {
        load(player);
        return maxHealRatio;
    }

    public static int maxDuration(final @Nullable ServerPlayer player) {
        load(player);
        return maxDuration;
    }

    public static int cooldown(final @Nullable ServerPlayer player) {
        load(player);
        return cooldown;
    }

    public static float markDamageReduction(final @Nullable ServerPlayer player) {
        load(player);
        return markDamageReduction;
    }

    public static int markMaxStacks(final @Nullable ServerPlayer player) {
        load(player);
        return markMaxStacks;
    }

    public static int markDelayAfterEnd(final @Nullable ServerPlayer player) {
        load(player);
        return markDelayAfterEnd;
    }

    public static float markDamageRatio(final @Nullable ServerPlayer player) {
        load(player);
        return markDamageRatio;
    }

    public static int losslessCastTime(final @Nullable ServerPlayer player) {
        load(player);
        return losslessCastTime;
    }

    public static float losslessMoveSpeed(final @Nullable ServerPlayer player) {
        load(player);
        return losslessMoveSpeed;
    }

    public static float losslessManaCost(final @Nullable ServerPlayer player) {
        load(player);
        return losslessManaCost;
    }

    /**
     * Puts every field back to its initializer value and clears loaded, so the next getter call
     * with a non-null player reads the resource again.
     */
    public static synchronized void clear() {
        loaded = false;
        damageMultiplier = null;
        armorBreakChance = 0f;
        armorBreakDuration = 600;
        armorBreakAmplifier = 0;
        healRatio = 0f;
        maxHealRatio = 0f;
        maxDuration = 200;
        cooldown = 200;
        markDamageReduction = 0f;
        markMaxStacks = 10;
        markDelayAfterEnd = 60;
        markDamageRatio = 0f;
        losslessCastTime = 100;
        losslessMoveSpeed = -0.2f;
        losslessManaCost = 0f;
    }
}
