/*
 * Server-to-client update of the copied skill id. MimeticClientHandler.handleSync stores it and,
 * when it is empty, resets the skill wheel to the base Mimetic entry.
 */
package com.dalreno.annihilator_type_a.network;

import com.dalreno.annihilator_type_a.AnnihilatorTypeA;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

import org.jetbrains.annotations.NotNull;

public record MimeticSyncPayload(String copyId) implements CustomPacketPayload {

    public static final Type<MimeticSyncPayload> TYPE = new Type<>(AnnihilatorTypeA.id("mimetic_sync"));

    /**
     * The decoded copyId is always a string read from the buffer, so the no-copy case reaches
     * handleSync as an empty string.
     */
    public static final StreamCodec<FriendlyByteBuf, MimeticSyncPayload> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.STRING_UTF8, MimeticSyncPayload::copyId,
            MimeticSyncPayload::new);

    @Override public @NotNull Type<? extends CustomPacketPayload> type() { return TYPE; }
}
