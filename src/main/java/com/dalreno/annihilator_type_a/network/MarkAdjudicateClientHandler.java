/*
 * Hands each received mark payload to MarkAdjudicateRemote on the client.
 */
package com.dalreno.annihilator_type_a.network;

import com.dalreno.annihilator_type_a.client.MarkAdjudicateRemote;

import net.neoforged.neoforge.network.handling.IPayloadContext;

public final class MarkAdjudicateClientHandler {
    private MarkAdjudicateClientHandler() {}

    public static void handle(MarkAdjudicatePayload payload, IPayloadContext context) {
        // enqueueWork runs the add on the main game thread rather than the network thread.
        context.enqueueWork(() -> MarkAdjudicateRemote.add(payload));
    }
}
