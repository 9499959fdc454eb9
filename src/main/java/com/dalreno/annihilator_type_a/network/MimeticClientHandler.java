/*
 * Client-side receivers for the two Mimetic server messages, each queued onto the main thread. The
 * open handler records the copied skill id, refreshes the cached costs and overload values for the
 * three skills, then shows the rewrite screen. The sync handler updates the copied id, and when
 * nothing is copied it also points the skill wheel back at the base Mimetic skill.
 */
package com.dalreno.annihilator_type_a.network;

import com.dalreno.annihilator_type_a.client.MimeticClientState;
import com.dalreno.annihilator_type_a.client.MimeticCostCache;
import com.dalreno.annihilator_type_a.client.MimeticRewriteScreen;
import com.dalreno.annihilator_type_a.client.SkillWheelState;
import com.dalreno.annihilator_type_a.common.mimetic.MimeticSkills;

import net.minecraft.client.Minecraft;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public final class MimeticClientHandler {
    private MimeticClientHandler() {}

    public static void handleOpen(MimeticOpenPayload payload, IPayloadContext context) {
        context.enqueueWork(() -> {
            MimeticClientState.sync(payload.copyId());
            // Both updates happen before setScreen, so anything the new screen reads from
            // MimeticClientState or MimeticCostCache is already current.
            MimeticCostCache.update(payload.railgunCost(), payload.railgunOverload(),
                    payload.skiesCost(), payload.skiesOverload(),
                    payload.bolgCost(), payload.bolgOverload());
            Minecraft.getInstance().setScreen(new MimeticRewriteScreen(payload.copyId()));
        });
    }

    public static void handleSync(MimeticSyncPayload payload, IPayloadContext context) {
        context.enqueueWork(() -> {
            MimeticClientState.sync(payload.copyId());
            // The null check covers direct callers. A decoded payload carries an empty string for
            // the no-copy case, and either way the wheel is synced to MIMETIC.
            if (payload.copyId() == null || payload.copyId().isEmpty()) {
                SkillWheelState.sync(MimeticSkills.MIMETIC.toString());
            }
        });
    }
}
