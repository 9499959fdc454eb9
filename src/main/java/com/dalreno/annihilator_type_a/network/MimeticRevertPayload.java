/*
 * Empty client-to-server message that ModNetworking routes to MimeticRewriteHandler.handleRevert.
 * Its meaning comes only from its type id.
 */
package com.dalreno.annihilator_type_a.network;

import com.dalreno.annihilator_type_a.AnnihilatorTypeA;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

import org.jetbrains.annotations.NotNull;

/** C→S: revert Mimetic to its base skill. */
public record MimeticRevertPayload() implements CustomPacketPayload {

    public static final Type<MimeticRevertPayload> TYPE = new Type<>(AnnihilatorTypeA.id("mimetic_revert"));

    /**
     * unit writes no bytes, and decoding always yields this one instance.
     */
    public static final StreamCodec<FriendlyByteBuf, MimeticRevertPayload> STREAM_CODEC =
            StreamCodec.unit(new MimeticRevertPayload());

    @Override public @NotNull Type<? extends CustomPacketPayload> type() { return TYPE; }
}
