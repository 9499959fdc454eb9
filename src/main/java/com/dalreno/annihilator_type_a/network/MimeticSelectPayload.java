/*
 * Client-to-server message carrying one skill id string. ModNetworking routes it to
 * MimeticRewriteHandler.handleSelect.
 */
package com.dalreno.annihilator_type_a.network;

import com.dalreno.annihilator_type_a.AnnihilatorTypeA;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

import org.jetbrains.annotations.NotNull;

public record MimeticSelectPayload(String skillId) implements CustomPacketPayload {

    public static final Type<MimeticSelectPayload> TYPE = new Type<>(AnnihilatorTypeA.id("mimetic_select"));

    /**
     * The payload is a single length-prefixed UTF-8 string, decoded straight into the record
     * constructor.
     */
    public static final StreamCodec<FriendlyByteBuf, MimeticSelectPayload> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.STRING_UTF8, MimeticSelectPayload::skillId,
            MimeticSelectPayload::new);

    @Override public @NotNull Type<? extends CustomPacketPayload> type() { return TYPE; }
}
