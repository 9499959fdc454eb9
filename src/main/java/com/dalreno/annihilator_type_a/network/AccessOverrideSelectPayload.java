/*
 * Client-to-server request naming a skill, an integer mask and a perfect flag. ModNetworking
 * routes it to AccessOverrideHandler.handleSelect.
 */
package com.dalreno.annihilator_type_a.network;

import com.dalreno.annihilator_type_a.AnnihilatorTypeA;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

import org.jetbrains.annotations.NotNull;

public record AccessOverrideSelectPayload(String skill, int mask, boolean perfect) implements CustomPacketPayload {
    public static final Type<AccessOverrideSelectPayload> TYPE = new Type<>(AnnihilatorTypeA.id("access_override_select"));
    /**
     * Wire layout is a length-prefixed UTF-8 string, then a VarInt, then a one-byte boolean.
     * Client and server share this codec, so reordering the pairs changes the format on both
     * sides.
     */
    public static final StreamCodec<FriendlyByteBuf, AccessOverrideSelectPayload> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.STRING_UTF8,
            AccessOverrideSelectPayload::skill,
            ByteBufCodecs.VAR_INT,
            AccessOverrideSelectPayload::mask,
            ByteBufCodecs.BOOL,
            AccessOverrideSelectPayload::perfect,
            AccessOverrideSelectPayload::new);

    @Override
    public @NotNull Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
