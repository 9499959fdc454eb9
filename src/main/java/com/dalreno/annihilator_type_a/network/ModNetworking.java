/*
 * Registers the mod's custom payloads with NeoForge when the mod bus fires
 * RegisterPayloadHandlersEvent. Each call binds a payload's type id and codec to a handler.
 * playToClient is used for messages the server sends and playToServer for messages the client
 * sends. Client handlers in this package, such as RailgunClientHandler, queue their work onto the
 * main thread, while server-bound messages go to handlers in the common packages.
 */
package com.dalreno.annihilator_type_a.network;

import com.dalreno.annihilator_type_a.common.access.AccessOverrideHandler;
import com.dalreno.annihilator_type_a.common.mimetic.MimeticRewriteHandler;

import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

/**
 * Static subscriber on the mod event bus, so register runs during mod loading without a listener
 * being attached by hand.
 */
@EventBusSubscriber(modid = "annihilator_type_a", bus = EventBusSubscriber.Bus.MOD)
public final class ModNetworking {
    private ModNetworking() {
    }

    @SubscribeEvent
    public static void register(RegisterPayloadHandlersEvent event) {
        // Client and server compare this version string when they connect, so bump it whenever any
        // codec's wire layout changes.
        PayloadRegistrar registrar = event.registrar("1");
        // Each payload type appears once here. A payload that is not registered cannot be sent or
        // received, and registering the same type twice fails.
        registrar.playToClient(MarkAdjudicatePayload.TYPE, MarkAdjudicatePayload.STREAM_CODEC, MarkAdjudicateClientHandler::handle);
        registrar.playToClient(WheelSyncPayload.TYPE, WheelSyncPayload.STREAM_CODEC, WheelSyncClientHandler::handle);
        registrar.playToClient(OverloadStacksPayload.TYPE, OverloadStacksPayload.STREAM_CODEC, OverloadStacksClientHandler::handle);
        registrar.playToClient(AccessOverrideOpenPayload.TYPE, AccessOverrideOpenPayload.STREAM_CODEC, AccessOverrideClientHandler::handle);
        registrar.playToClient(StormCastPayload.TYPE, StormCastPayload.STREAM_CODEC, StormCastClientHandler::handle);
        // Requests from clients go to common-side handlers, which decide on the server what each
        // selection or exchange actually does.
        registrar.playToServer(AccessOverrideSelectPayload.TYPE, AccessOverrideSelectPayload.STREAM_CODEC, AccessOverrideHandler::handleSelect);
        registrar.playToServer(AccessOverrideExchangePayload.TYPE, AccessOverrideExchangePayload.STREAM_CODEC, AccessOverrideHandler::handleExchange);
        // A lambda rather than a method reference, but it only forwards to
        // WheelSlotPayload.handleServer.
        registrar.playToServer(WheelSlotPayload.TYPE, WheelSlotPayload.STREAM_CODEC, (payload, ctx) -> WheelSlotPayload.handleServer(payload, ctx));
        registrar.playToClient(MimeticOpenPayload.TYPE, MimeticOpenPayload.STREAM_CODEC, MimeticClientHandler::handleOpen);
        registrar.playToClient(MimeticSyncPayload.TYPE, MimeticSyncPayload.STREAM_CODEC, MimeticClientHandler::handleSync);
        registrar.playToClient(TheSkiesDescendPayload.TYPE, TheSkiesDescendPayload.STREAM_CODEC, TheSkiesDescendClientHandler::handle);
        registrar.playToServer(MimeticSelectPayload.TYPE, MimeticSelectPayload.STREAM_CODEC, MimeticRewriteHandler::handleSelect);
        registrar.playToServer(MimeticRevertPayload.TYPE, MimeticRevertPayload.STREAM_CODEC, MimeticRewriteHandler::handleRevert);
        // The charge, fire, Gae Bolg spin and Gae Bolg throw cues all share RailgunClientHandler.
        registrar.playToClient(RailgunChargePayload.TYPE, RailgunChargePayload.STREAM_CODEC, RailgunClientHandler::handleCharge);
        registrar.playToClient(RailgunFirePayload.TYPE, RailgunFirePayload.STREAM_CODEC, RailgunClientHandler::handleFire);
        registrar.playToClient(GaeBolgSpinPayload.TYPE, GaeBolgSpinPayload.STREAM_CODEC, RailgunClientHandler::handleGaeBolgSpin);
        registrar.playToClient(GaeBolgThrowPayload.TYPE, GaeBolgThrowPayload.STREAM_CODEC, RailgunClientHandler::handleGaeBolgThrow);
    }
}
