/*
 * Passes the ability string from a wheel sync payload to SkillWheelState on the client game
 * thread.
 */
package com.dalreno.annihilator_type_a.network;

import com.dalreno.annihilator_type_a.client.SkillWheelState;

import net.neoforged.neoforge.network.handling.IPayloadContext;

public final class WheelSyncClientHandler {
    private WheelSyncClientHandler() {
    }

    public static void handle(WheelSyncPayload payload, IPayloadContext context) {
        context.enqueueWork(() -> SkillWheelState.sync(payload.ability()));
    }
}
