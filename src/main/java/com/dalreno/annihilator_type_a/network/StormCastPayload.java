/*
 * Carries a single long-cast flag to the client, where StormCastClientHandler stores it.
 */
package com.dalreno.annihilator_type_a.network;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

public record StormCastPayload(boolean longCast) implements CustomPacketPayload {
    public static final Type<StormCastPayload> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath("annihilator_type_a", "storm_cast"));

    /**
     * The wire form is one boolean, so any new record component needs its own entry in this
     * composite or it will never be sent or read.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, StormCastPayload> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.BOOL, StormCastPayload::longCast,
            StormCastPayload::new
    );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
