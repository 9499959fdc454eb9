/*
 * Carries the ability a client picked for its skill wheel to the server, as the string form of its
 * id. On the server thread the handler first checks for a server player. It then either reapplies
 * the existing mimetic copy, when mimetic is chosen and a copy exists, or saves the id in the
 * player's persistent data and assigns it to the wheel slot.
 */
package com.dalreno.annihilator_type_a.network;

import com.dalreno.annihilator_type_a.AnnihilatorTypeA;
import com.dalreno.annihilator_type_a.common.mimetic.MimeticRewriteHandler;
import com.dalreno.annihilator_type_a.common.mimetic.MimeticSkills;
import com.dalreno.annihilator_type_a.common.mimetic.MimeticState;
import com.dalreno.annihilator_type_a.util.DragonMagic;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.handling.IPayloadContext;

import org.jetbrains.annotations.NotNull;

public record WheelSlotPayload(ResourceLocation ability) implements CustomPacketPayload {
    public static final Type<WheelSlotPayload> TYPE = new Type<>(AnnihilatorTypeA.id("wheel_slot"));

    /**
     * Decoding goes through ResourceLocation.parse, which throws on text that is not a valid id,
     * so a malformed string fails in the codec rather than reaching handleServer.
     */
    public static final StreamCodec<FriendlyByteBuf, WheelSlotPayload> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.STRING_UTF8,
            payload -> payload.ability().toString(),
            WheelSlotPayload::fromString
    );

    private static WheelSlotPayload fromString(String raw) {
        return new WheelSlotPayload(ResourceLocation.parse(raw));
    }

    public static void handleServer(WheelSlotPayload payload, IPayloadContext context) {
        context.enqueueWork(() -> {
            // Anything other than a server player is ignored and nothing is stored.
            if (!(context.player() instanceof ServerPlayer player)) {
                return;
            }
            // In this case the saved key and the wheel slot stay as they were, and only the
            // mimetic copy is reapplied.
            if (MimeticSkills.MIMETIC.equals(payload.ability()) && MimeticState.copy(player) != null) {
                MimeticRewriteHandler.reapply(player);
                return;
            }
            // The id is saved under a fixed key in persistent NBT before assignWheelSlot runs.
            player.getPersistentData().putString("annihilator_type_a:wheel_ability", payload.ability().toString());
            DragonMagic.assignWheelSlot(player, payload.ability());
        });
    }

    @Override
    public @NotNull Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
