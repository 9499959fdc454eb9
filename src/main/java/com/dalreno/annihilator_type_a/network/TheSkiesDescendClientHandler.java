/*
 * On the game thread, starts the skies-descend effect on every client that receives the payload,
 * and also starts the overload HUD for the payload's tick count when the local player is the
 * caster.
 */
package com.dalreno.annihilator_type_a.network;

import com.dalreno.annihilator_type_a.client.TheSkiesDescendFx;
import com.dalreno.annihilator_type_a.client.hud.SystemOverloadHud;

import net.minecraft.client.Minecraft;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public final class TheSkiesDescendClientHandler {
    private TheSkiesDescendClientHandler() {
    }

    public static void handle(TheSkiesDescendPayload payload, IPayloadContext context) {
        context.enqueueWork(() -> {
            TheSkiesDescendFx.start(payload);
            Minecraft minecraft = Minecraft.getInstance();
            // player is null while no world is joined, and the HUD is then skipped.
            if (minecraft.player != null && minecraft.player.getId() == payload.casterId()) {
                SystemOverloadHud.start(payload.overloadTicks());
            }
        });
    }
}
