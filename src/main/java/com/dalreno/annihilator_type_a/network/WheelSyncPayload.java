/*
 * Sends the wheel ability to the client as plain text, handled there by WheelSyncClientHandler.
 */
package com.dalreno.annihilator_type_a.network;

import com.dalreno.annihilator_type_a.AnnihilatorTypeA;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

import org.jetbrains.annotations.NotNull;

public record WheelSyncPayload(String ability) implements CustomPacketPayload {
    public static final Type<WheelSyncPayload> TYPE = new Type<>(AnnihilatorTypeA.id("wheel_sync"));

    /**
     * Unlike WheelSlotPayload, the text is not parsed into a ResourceLocation, so any string
     * decodes and reaches SkillWheelState unchanged.
     */
    public static final StreamCodec<FriendlyByteBuf, WheelSyncPayload> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.STRING_UTF8,
            WheelSyncPayload::ability,
            WheelSyncPayload::new
    );

    @Override
    public @NotNull Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
