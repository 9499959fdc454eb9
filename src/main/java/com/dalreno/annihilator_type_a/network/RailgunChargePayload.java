/*
 * Carries only the caster's entity id. RailgunClientHandler.handleCharge hands it to
 * RailgunFx.startCharge.
 */
package com.dalreno.annihilator_type_a.network;

import com.dalreno.annihilator_type_a.AnnihilatorTypeA;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

import org.jetbrains.annotations.NotNull;

/**
 * S2C: tells a client that the given caster started charging Railgun.
 */
public record RailgunChargePayload(int casterId) implements CustomPacketPayload {

    public static final Type<RailgunChargePayload> TYPE = new Type<>(AnnihilatorTypeA.id("railgun_charge"));

    /**
     * The entity id is a plain VarInt, and the reader rebuilds the record from it with no checks
     * at this layer.
     */
    public static final StreamCodec<FriendlyByteBuf, RailgunChargePayload> STREAM_CODEC = StreamCodec.of(
            (buf, p) -> buf.writeVarInt(p.casterId),
            buf -> new RailgunChargePayload(buf.readVarInt()));

    @Override public @NotNull Type<? extends CustomPacketPayload> type() { return TYPE; }
}
