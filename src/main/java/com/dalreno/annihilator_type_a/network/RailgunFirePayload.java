package com.dalreno.annihilator_type_a.network;

import com.dalreno.annihilator_type_a.AnnihilatorTypeA;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

import org.jetbrains.annotations.NotNull;

/**
 * S2C: the Railgun shot of casterId, from the muzzle (from*) to the end of the beam (to*). A
 * positive overloadTicks also starts the overload HUD on the receiving client.
 */
public record RailgunFirePayload(int casterId,
                                 double fromX, double fromY, double fromZ,
                                 double toX, double toY, double toZ,
                                 int overloadTicks) implements CustomPacketPayload {

    public static final Type<RailgunFirePayload> TYPE = new Type<>(AnnihilatorTypeA.id("railgun_fire"));

    /**
     * Hand-written codec, because composite takes at most six fields: a VarInt, six doubles, then a
     * VarInt. The reader takes them in the same order the writer puts them.
     */
    public static final StreamCodec<FriendlyByteBuf, RailgunFirePayload> STREAM_CODEC = StreamCodec.of(
            (buf, p) -> {
                buf.writeVarInt(p.casterId);
                buf.writeDouble(p.fromX);
                buf.writeDouble(p.fromY);
                buf.writeDouble(p.fromZ);
                buf.writeDouble(p.toX);
                buf.writeDouble(p.toY);
                buf.writeDouble(p.toZ);
                buf.writeVarInt(p.overloadTicks);
            },
            buf -> new RailgunFirePayload(
                    buf.readVarInt(),
                    buf.readDouble(), buf.readDouble(), buf.readDouble(),
                    buf.readDouble(), buf.readDouble(), buf.readDouble(),
                    buf.readVarInt()));

    @Override
    public @NotNull Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
