/*
 * Computes size-based scaling for an ability from the owner's standing height and an optional
 * owner_size_damage block in the ability's dragonsurvival JSON. ownerScale divides the standing
 * height by height_divisor, and damageScale raises that result to at least min_damage_scale. Both
 * read their values through load, which parses the JSON once per ability id through a
 * ServerPlayer's resource manager and caches the result. Owners that are not server players get
 * defaults without caching, so a later server lookup can still fill the cache; clear empties the
 * cache so the files are read again.
 */
package com.dalreno.annihilator_type_a.util;

import com.dalreno.annihilator_type_a.common.DragonSpecies;
import com.google.gson.JsonObject;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.util.GsonHelper;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.player.Player;

import org.jetbrains.annotations.Nullable;

/**
 * Reads and caches the optional {@code owner_size_damage} object in the
 * Dragon Survival JSON for an ability.
 */
public final class OwnerSize {
    public static final float DEFAULT_HEIGHT = 1.8F;

    private static final Map<ResourceLocation, SizeDamage> CACHE = new HashMap<>();

    private OwnerSize() {
    }

    /**
     * Standing height of the owner: the dragon height for players if known,
     * otherwise the entity's standing height, falling back to
     * {@link #DEFAULT_HEIGHT}.
     */
    public static float standingHeight(@Nullable LivingEntity owner) {
        if (owner == null) {
            return DEFAULT_HEIGHT;
        }
        if (owner instanceof Player player) {
            float dragonHeight = DragonSpecies.getStandingHeight(player);
            // The 0.1 threshold treats a zero or unknown dragon height as missing, so the entity's
            // own dimensions are used instead.
            if (dragonHeight > 0.1F) {
                return dragonHeight;
            }
        }
        float entityHeight = owner.getDimensions(Pose.STANDING).height();
        return entityHeight > 0.1F ? entityHeight : DEFAULT_HEIGHT;
    }

    public static float ownerScale(@Nullable LivingEntity owner, ResourceLocation ability) {
        SizeDamage data = load(owner, ability);
        // The clamp keeps a zero or negative divisor from the JSON from causing a division by
        // zero. Example: height 3.6 with the default divisor 1.8 gives 2.0.
        float divisor = Math.max(0.01F, data.heightDivisor);
        return standingHeight(owner) / divisor;
    }

    public static float damageScale(@Nullable LivingEntity owner, ResourceLocation ability) {
        SizeDamage data = load(owner, ability);
        float scale = ownerScale(owner, ability);
        // Example: a 0.9-tall owner with divisor 1.8 gets 0.5, which the default minimum of 1.0
        // raises to 1.0. Small owners therefore lose damage only if min_damage_scale is set below
        // 1.
        return Math.max(data.minDamageScale, scale);
    }

    /**
     * synchronized protects the shared HashMap, which both load and clear change.
     */
    private static synchronized SizeDamage load(@Nullable LivingEntity owner, ResourceLocation ability) {
        SizeDamage cached = CACHE.get(ability);
        if (cached != null) {
            return cached;
        }
        if (!(owner instanceof ServerPlayer player)) {
            return new SizeDamage();
        }

        SizeDamage values = new SizeDamage();
        ResourceLocation json = ResourceLocation.fromNamespaceAndPath(
                "dragonsurvival",
                "dragonsurvival/dragon_ability/" + ability.getPath() + ".json");

        try {
            Resource resource = player.server.getResourceManager().getResource(json).orElse(null);
            if (resource != null) {
                try (Reader reader = new InputStreamReader(resource.open(), StandardCharsets.UTF_8)) {
                    JsonObject root = GsonHelper.parse(reader);
                    JsonObject scaling = root.getAsJsonObject("owner_size_damage");
                    // A missing block returns null here and leaves the defaults of 1.8 and 1.0 in
                    // place.
                    if (scaling != null) {
                        values.heightDivisor = scaling.has("height_divisor")
                                ? scaling.get("height_divisor").getAsFloat()
                                : DEFAULT_HEIGHT;
                        values.minDamageScale = scaling.has("min_damage_scale")
                                ? scaling.get("min_damage_scale").getAsFloat()
                                : 1.0F;
                    }
                }
            }
        } catch (Throwable ignored) {
        }

        // Any failure, such as a missing file, bad JSON or a non-numeric field, still caches
        // whatever values were set before it. The file is then not read again until clear runs.
        CACHE.put(ability, values);
        return values;
    }

    public static synchronized void clear() {
        CACHE.clear();
    }

    private static final class SizeDamage {
        /**
         * The default divisor equals DEFAULT_HEIGHT, so an owner of standard height scales to
         * exactly 1.0.
         */
        private float heightDivisor = DEFAULT_HEIGHT;
        private float minDamageScale = 1.0F;
    }
}
