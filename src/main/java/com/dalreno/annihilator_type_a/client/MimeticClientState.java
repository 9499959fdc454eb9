package com.dalreno.annihilator_type_a.client;

import net.minecraft.resources.ResourceLocation;

/** The id from the last sync. Null = blank. */
public final class MimeticClientState {
    private static ResourceLocation copy;

    private MimeticClientState() {
    }

    /** Apply a sync: null, empty or unparseable means blank. */
    public static void sync(final String id) {
        // The empty check runs first, so an empty string never reaches tryParse.
        copy = id == null || id.isEmpty() ? null : ResourceLocation.tryParse(id);
    }

    public static ResourceLocation copy() {
        return copy;
    }

    public static boolean hasCopy() {
        return copy != null;
    }

    public static void reset() {
        copy = null;
    }
}
