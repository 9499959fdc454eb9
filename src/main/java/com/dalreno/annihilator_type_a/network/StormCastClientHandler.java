/*
 * Keeps one client-side flag from the latest storm-cast payload: handle stores it on the game
 * thread through enqueueWork, isLongCast reads it, and reset puts it back to false.
 */
package com.dalreno.annihilator_type_a.network;

import net.neoforged.neoforge.network.handling.IPayloadContext;

public final class StormCastClientHandler {
    private static boolean longCast;

    private StormCastClientHandler() {
    }

    public static void handle(StormCastPayload payload, IPayloadContext context) {
        context.enqueueWork(() -> longCast = payload.longCast());
    }

    public static boolean isLongCast() {
        return longCast;
    }

    public static void reset() {
        longCast = false;
    }
}
