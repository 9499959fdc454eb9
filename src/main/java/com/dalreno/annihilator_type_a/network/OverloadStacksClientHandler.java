/*
 * Applies a server-sent overload stack count to the client-side copy kept by OverloadOverclocking,
 * queued onto the main thread.
 */
package com.dalreno.annihilator_type_a.network;

import com.dalreno.annihilator_type_a.common.effects.OverloadOverclocking;

import net.neoforged.neoforge.network.handling.IPayloadContext;

public final class OverloadStacksClientHandler {
    private OverloadStacksClientHandler() {
    }

    public static void handle(OverloadStacksPayload payload, IPayloadContext context) {
        context.enqueueWork(() -> OverloadOverclocking.syncClientStacks(payload.stacks()));
    }
}
