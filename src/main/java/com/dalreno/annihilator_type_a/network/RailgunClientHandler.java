/*
 * Client-side receivers for the Railgun and Gae Bolg combat cues. Each handler queues its work
 * onto the main thread and passes the caster id, positions and durations to RailgunFx or
 * GaeBolgFx. The fire and spin cues also start SystemOverloadHud when they carry a positive
 * overload duration. Positions arrive as separate doubles and are rebuilt into Vec3 start and end
 * points here.
 */
package com.dalreno.annihilator_type_a.network;

import com.dalreno.annihilator_type_a.AnnihilatorTypeA;
import com.dalreno.annihilator_type_a.client.GaeBolgFx;
import com.dalreno.annihilator_type_a.client.RailgunFx;
import com.dalreno.annihilator_type_a.client.hud.SystemOverloadHud;

import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public final class RailgunClientHandler {
    private RailgunClientHandler() {
    }

    public static void handleCharge(RailgunChargePayload payload, IPayloadContext context) {
        // This log call runs on the network thread before the work is queued, so it fires for
        // every charge packet received.
        AnnihilatorTypeA.LOGGER.info("[RailgunFx] charge packet received");
        context.enqueueWork(() -> RailgunFx.startCharge(payload.casterId()));
    }

    public static void handleFire(RailgunFirePayload payload, IPayloadContext context) {
        context.enqueueWork(() -> {
            // Start the overload HUD timer together with the beam.
            if (payload.overloadTicks() > 0) {
                SystemOverloadHud.start(payload.overloadTicks());
            }
            // The beam plays whether or not the HUD timer started. Zero or negative overloadTicks
            // only skip the HUD.
            RailgunFx.fire(
                    payload.casterId(),
                    new Vec3(payload.fromX(), payload.fromY(), payload.fromZ()),
                    new Vec3(payload.toX(), payload.toY(), payload.toZ()));
        });
    }

    public static void handleGaeBolgSpin(GaeBolgSpinPayload payload, IPayloadContext context) {
        context.enqueueWork(() -> {
            // Same rule as handleFire: only a positive overloadTicks starts the HUD timer, and it
            // starts before the spin effect runs for ticks.
            if (payload.overloadTicks() > 0) {
                SystemOverloadHud.start(payload.overloadTicks());
            }
            GaeBolgFx.spin(payload.casterId(), payload.ticks());
        });
    }

    public static void handleGaeBolgThrow(GaeBolgThrowPayload payload, IPayloadContext context) {
        context.enqueueWork(() -> {
            // from and to become Vec3 start and end points, and travelTicks is passed through
            // unchanged. A throw never starts the overload HUD.
            GaeBolgFx.throwSpear(
                    payload.casterId(),
                    new Vec3(payload.fromX(), payload.fromY(), payload.fromZ()),
                    new Vec3(payload.toX(), payload.toY(), payload.toZ()),
                    payload.travelTicks());
        });
    }
}
