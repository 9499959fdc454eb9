/*
 * Server-to-client message carrying four integers and a selection string.
 * AccessOverrideClientHandler passes them, in this order, to AccessOverrideScreen.open.
 */
package com.dalreno.annihilator_type_a.network;

import com.dalreno.annihilator_type_a.AnnihilatorTypeA;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

import org.jetbrains.annotations.NotNull;

public record AccessOverrideOpenPayload(
        int level,
        int points,
        int perfectPoints,
        int perfectCancelSeconds,
        String selectionData) implements CustomPacketPayload {
    public static final Type<AccessOverrideOpenPayload> TYPE = new Type<>(AnnihilatorTypeA.id("access_override_open"));
    /**
     * composite writes the fields in the listed order and reads them back into the canonical
     * constructor, so each codec and getter pair must follow the record's component order.
     * STRING_UTF8 enforces a maximum length, so an oversized selectionData fails when encoded.
     */
    public static final StreamCodec<FriendlyByteBuf, AccessOverrideOpenPayload> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.VAR_INT,
            AccessOverrideOpenPayload::level,
            ByteBufCodecs.VAR_INT,
            AccessOverrideOpenPayload::points,
            ByteBufCodecs.VAR_INT,
            AccessOverrideOpenPayload::perfectPoints,
            ByteBufCodecs.VAR_INT,
            AccessOverrideOpenPayload::perfectCancelSeconds,
            ByteBufCodecs.STRING_UTF8,
            AccessOverrideOpenPayload::selectionData,
            AccessOverrideOpenPayload::new);

    @Override
    public @NotNull Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
