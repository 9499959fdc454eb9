/*
 * Server-to-client spin cue. RailgunClientHandler.handleGaeBolgSpin starts the overload HUD when
 * overloadTicks is positive and then plays the spin for the caster over ticks.
 */
package com.dalreno.annihilator_type_a.network;

import com.dalreno.annihilator_type_a.AnnihilatorTypeA;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

import org.jetbrains.annotations.NotNull;

public record GaeBolgSpinPayload(int casterId, int ticks, int overloadTicks) implements CustomPacketPayload {
    public static final Type<GaeBolgSpinPayload> TYPE = new Type<>(AnnihilatorTypeA.id("gae_bolg_spin"));
    /**
     * The writer and reader are separate lambdas. They must list the three VarInts in the same
     * order, because nothing on the wire marks which field is which.
     */
    public static final StreamCodec<FriendlyByteBuf, GaeBolgSpinPayload> STREAM_CODEC = StreamCodec.of(
            (buf, p) -> {
                buf.writeVarInt(p.casterId);
                buf.writeVarInt(p.ticks);
                buf.writeVarInt(p.overloadTicks);
            },
            buf -> new GaeBolgSpinPayload(buf.readVarInt(), buf.readVarInt(), buf.readVarInt()));

    @Override
    public @NotNull Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
