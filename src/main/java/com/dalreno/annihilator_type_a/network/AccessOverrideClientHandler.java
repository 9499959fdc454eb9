/*
 * Client-side receiver for AccessOverrideOpenPayload that opens the access override screen with
 * the payload's five values, passed in the same order.
 */
package com.dalreno.annihilator_type_a.network;

import com.dalreno.annihilator_type_a.client.AccessOverrideScreen;

import net.neoforged.neoforge.network.handling.IPayloadContext;

public final class AccessOverrideClientHandler {
    private AccessOverrideClientHandler() {
    }

    public static void handle(AccessOverrideOpenPayload payload, IPayloadContext context) {
        // enqueueWork defers the call to the main game thread, so the screen is not opened from
        // the network thread.
        context.enqueueWork(() -> AccessOverrideScreen.open(
                payload.level(),
                payload.points(),
                payload.perfectPoints(),
                payload.perfectCancelSeconds(),
                payload.selectionData()));
    }
}
