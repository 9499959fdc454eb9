/*
 * Carries the caster entity id, a hold duration in ticks, a radius multiplier and two world
 * points, a target and a ground position. ModNetworking registers it client-bound with
 * MarkAdjudicateClientHandler.handle.
 */
package com.dalreno.annihilator_type_a.network;

import com.dalreno.annihilator_type_a.AnnihilatorTypeA;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

/** S2C: cue for Mark's Adjudication. */
public record MarkAdjudicatePayload(int casterId, int holdTicks, float radiusMultiplier,
        double targetX, double targetY, double targetZ,
        double groundX, double groundY, double groundZ) implements CustomPacketPayload {
    public static final Type<MarkAdjudicatePayload> TYPE = new Type<>(AnnihilatorTypeA.id("mark_adjudicate"));

    /**
     * After the two VarInts the layout is fixed: one 4-byte float and six 8-byte doubles, 52 bytes
     * in all. Target coordinates come before ground coordinates in both the writer and the reader,
     * and the two must stay in step.
     */
    public static final StreamCodec<FriendlyByteBuf, MarkAdjudicatePayload> STREAM_CODEC = StreamCodec.of(
            (buf, payload) -> {
                buf.writeVarInt(payload.casterId);
                buf.writeVarInt(payload.holdTicks);
                buf.writeFloat(payload.radiusMultiplier);
                buf.writeDouble(payload.targetX);
                buf.writeDouble(payload.targetY);
                buf.writeDouble(payload.targetZ);
                buf.writeDouble(payload.groundX);
                buf.writeDouble(payload.groundY);
                buf.writeDouble(payload.groundZ);
            },
            buf -> new MarkAdjudicatePayload(
                    buf.readVarInt(), buf.readVarInt(), buf.readFloat(),
                    buf.readDouble(), buf.readDouble(), buf.readDouble(),
                    buf.readDouble(), buf.readDouble(), buf.readDouble()));

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
