/*
 * Server-to-client message carrying the currently copied skill id plus a cost and an overload
 * count for each of railgun, skies and bolg. MimeticClientHandler.handleOpen consumes it.
 */
package com.dalreno.annihilator_type_a.network;

import com.dalreno.annihilator_type_a.AnnihilatorTypeA;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

import org.jetbrains.annotations.NotNull;

public record MimeticOpenPayload(String copyId,
                                  float railgunCost, int railgunOverload,
                                  float skiesCost, int skiesOverload,
                                  float bolgCost, int bolgOverload) implements CustomPacketPayload {

    public static final Type<MimeticOpenPayload> TYPE = new Type<>(AnnihilatorTypeA.id("mimetic_open"));

    public static final StreamCodec<FriendlyByteBuf, MimeticOpenPayload> STREAM_CODEC = StreamCodec.of(
            (buf, p) -> {
                // A null copyId is written as an empty string, so after decoding the client always
                // sees a string, never null.
                buf.writeUtf(p.copyId == null ? "" : p.copyId);
                // Each skill is written as a float cost followed by a VarInt overload, and the
                // reader below pairs them in the same skill order.
                buf.writeFloat(p.railgunCost);   buf.writeVarInt(p.railgunOverload);
                buf.writeFloat(p.skiesCost);     buf.writeVarInt(p.skiesOverload);
                buf.writeFloat(p.bolgCost);      buf.writeVarInt(p.bolgOverload);
            },
            buf -> new MimeticOpenPayload(
                    buf.readUtf(),
                    buf.readFloat(), buf.readVarInt(),
                    buf.readFloat(), buf.readVarInt(),
                    buf.readFloat(), buf.readVarInt()));

    @Override public @NotNull Type<? extends CustomPacketPayload> type() { return TYPE; }
}
