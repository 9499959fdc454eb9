/*
 * Asks three questions about a player's dragon state: whether they are the annihilator species,
 * whether their dragon data exists yet, and how tall they stand. It answers them by calling an
 * external dragon API through reflection. The first call of any query runs init once, which looks
 * up four classes by name and caches seven Method handles. If any lookup throws, AVAILABLE stays
 * false and each query returns its fallback instead: true, true or -1. Otherwise each query
 * fetches the player's handler through GETDATA and walks further getters on it, catching any
 * throwable.
 */
package com.dalreno.annihilator_type_a.common;

import java.lang.reflect.Method;

import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;

/**
 * Bridge to Dragon Survival's API.
 *
 * Every Dragon Survival class is referenced by name and bound reflectively. If the bridge cannot
 * be bound, {@link #isAnnihilator(Player)} degrades to "everyone qualifies" instead of failing.
 */
public final class DragonSpecies {

    /** The species id. */
    public static final ResourceLocation ANNIHILATOR =
        ResourceLocation.fromNamespaceAndPath("dragonsurvival", "annihilator_type_a");

    /**
     * Reflective handles written once by init. They are read only after AVAILABLE is true, which
     * init sets only after all seven are assigned.
     */
    private static Method GETDATA;
    private static Method IS_DRAGON;
    private static Method SPECIES_ID;
    private static Method BODY;
    private static Method HOLDER_VALUE;
    private static Method SCALING_PROPORTIONS;
    private static Method SCALING_HEIGHT;
    /**
     * AVAILABLE is true only when every lookup succeeded. INITIALISED makes the lookups run at
     * most once, even when they failed.
     */
    private static boolean AVAILABLE;
    private static boolean INITIALISED;

    private DragonSpecies() {}

    private static synchronized void init() {
        if (INITIALISED) return;
        // Set before the lookups, so a failed bind is not retried on every later query.
        INITIALISED = true;
        try {
            Class<?> provider = Class.forName(
                "by.dragonsurvivalteam.dragonsurvival.common.capability.DragonStateProvider"
            );
            Class<?> handler = Class.forName(
                "by.dragonsurvivalteam.dragonsurvival.common.capability.DragonStateHandler"
            );
            Class<?> body = Class.forName(
                "by.dragonsurvivalteam.dragonsurvival.registry.dragon.body.DragonBody"
            );
            Class<?> proportions = Class.forName(
                "by.dragonsurvivalteam.dragonsurvival.registry.dragon.body.DragonBody$ScalingProportions"
            );

            // getData is invoked with a null receiver below, so it is called as a static method
            // taking the Player. The other handles are instance getters with no arguments.
            GETDATA = provider.getMethod("getData", Player.class);
            IS_DRAGON = handler.getMethod("isDragon");
            SPECIES_ID = handler.getMethod("speciesId");
            BODY = handler.getMethod("body");
            HOLDER_VALUE = Holder.class.getMethod("value");
            SCALING_PROPORTIONS = body.getMethod("scalingProportions");
            SCALING_HEIGHT = proportions.getMethod("height");
            AVAILABLE = true;
        } catch (Throwable ignored) {
            // Any failure, including a missing class, leaves the bridge unbound for the rest of
            // the run.
            AVAILABLE = false;
        }
    }

    public static boolean isAnnihilator(Player player) {
        init();
        // An unbound bridge or a throw during the calls counts as qualifying. A null handler or a
        // non-dragon gives false.
        if (!AVAILABLE) return true;
        try {
            Object handler = GETDATA.invoke(null, player);
            if (handler == null) return false;
            if (!(boolean) IS_DRAGON.invoke(handler)) return false;
            Object id = SPECIES_ID.invoke(handler);
            // equals is called on the constant, so a null species id yields false rather than
            // throwing.
            return ANNIHILATOR.equals(id);
        } catch (Throwable ignored) {
            return true;
        }
    }

    /**
     * Whether Dragon Survival's data for this player is present.
     */
    public static boolean isDataReady(Player player) {
        init();
        if (!AVAILABLE) return true;
        try {
            return GETDATA.invoke(null, player) != null;
        } catch (Throwable ignored) {
            return true;
        }
    }

    /**
     * The dragon's standing height in blocks, scale attribute included. {@code -1} when it cannot
     * be resolved.
     */
    public static float getStandingHeight(Player player) {
        init();
        if (!AVAILABLE) return -1f;
        try {
            Object handler = GETDATA.invoke(null, player);
            if (handler == null || !(boolean) IS_DRAGON.invoke(handler)) return -1f;
            Object bodyHolder = BODY.invoke(handler);
            if (bodyHolder == null) return -1f;
            Object body = HOLDER_VALUE.invoke(bodyHolder);
            Object proportions = SCALING_PROPORTIONS.invoke(body);
            double height = ((Number) SCALING_HEIGHT.invoke(proportions)).doubleValue();
            // Example: a body height of 1.8 and a scale attribute of 2.0 return 3.6. A null
            // handler, non-dragon, null body holder or any throw along the chain returns -1.
            return (float) (height * player.getAttributeValue(Attributes.SCALE));
        } catch (Throwable ignored) {
            return -1f;
        }
    }
}
