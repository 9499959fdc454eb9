/*
 * Describes one skies-descend cast for clients: the caster's entity id, level, radius, azimuth,
 * overload length in ticks and world position, which TheSkiesDescendClientHandler uses to start
 * the effect and HUD.
 */
package com.dalreno.annihilator_type_a.network;

import com.dalreno.annihilator_type_a.AnnihilatorTypeA;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

import org.jetbrains.annotations.NotNull;

public record TheSkiesDescendPayload(
        int casterId,
        int level,
        float radius,
        float azimuth,
        int overloadTicks,
        double x,
        double y,
        double z
) implements CustomPacketPayload {
    public static final Type<TheSkiesDescendPayload> TYPE = new Type<>(AnnihilatorTypeA.id("the_skies_descend"));
    /**
     * Writer and reader must keep the same order and types: three ints as varints, radius and
     * azimuth as 4-byte floats, coordinates as 8-byte doubles. If one side is reordered, every
     * later value shifts instead of failing, because the bytes are still consumed in full.
     */
    public static final StreamCodec<FriendlyByteBuf, TheSkiesDescendPayload> STREAM_CODEC = StreamCodec.of(
            (buffer, payload) -> {
                buffer.writeVarInt(payload.casterId);
                buffer.writeVarInt(payload.level);
                buffer.writeFloat(payload.radius);
                buffer.writeFloat(payload.azimuth);
                buffer.writeVarInt(payload.overloadTicks);
                buffer.writeDouble(payload.x);
                buffer.writeDouble(payload.y);
                buffer.writeDouble(payload.z);
            },
            buffer -> new TheSkiesDescendPayload(
                    buffer.readVarInt(),
                    buffer.readVarInt(),
                    buffer.readFloat(),
                    buffer.readFloat(),
                    buffer.readVarInt(),
                    buffer.readDouble(),
                    buffer.readDouble(),
                    buffer.readDouble()
            )
    );

    @Override
    public @NotNull Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
