/*
 * Client-to-server message holding a single integer kind. ModNetworking routes it to
 * AccessOverrideHandler.handleExchange, which decides what each kind value means.
 */
package com.dalreno.annihilator_type_a.network;

import com.dalreno.annihilator_type_a.AnnihilatorTypeA;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

import org.jetbrains.annotations.NotNull;

public record AccessOverrideExchangePayload(int kind) implements CustomPacketPayload {
    public static final Type<AccessOverrideExchangePayload> TYPE = new Type<>(AnnihilatorTypeA.id("access_override_exchange"));
    /**
     * The kind is written as a VarInt, so values 0 to 127 take one byte, while a negative value
     * always takes the full five bytes.
     */
    public static final StreamCodec<FriendlyByteBuf, AccessOverrideExchangePayload> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.VAR_INT,
            AccessOverrideExchangePayload::kind,
            AccessOverrideExchangePayload::new);

    @Override
    public @NotNull Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
