/*
 * Server-to-client message holding one integer: the overload stack count that
 * OverloadStacksClientHandler passes to OverloadOverclocking.syncClientStacks.
 */
package com.dalreno.annihilator_type_a.network;

import com.dalreno.annihilator_type_a.AnnihilatorTypeA;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

import org.jetbrains.annotations.NotNull;

public record OverloadStacksPayload(int stacks) implements CustomPacketPayload {
    public static final Type<OverloadStacksPayload> TYPE = new Type<>(AnnihilatorTypeA.id("overload_stacks"));
    /**
     * VarInt keeps small counts compact. For example, 3 stacks is sent as a single byte, while
     * negative counts take five bytes.
     */
    public static final StreamCodec<FriendlyByteBuf, OverloadStacksPayload> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.VAR_INT,
            OverloadStacksPayload::stacks,
            OverloadStacksPayload::new);

    @Override
    public @NotNull Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
