// Stand-in for the host class by.dragonsurvivalteam.dragonsurvival.network.magic.SyncAbilityCasting.
package by.dragonsurvivalteam.dragonsurvival.network.magic;

import by.dragonsurvivalteam.dragonsurvival.registry.attachments.MagicData;
import io.netty.buffer.ByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/** The client's ability key went down (cast the hotbar slot) or up (stop casting); the server does it. */
public record SyncAbilityCasting(boolean casting, int slot) implements CustomPacketPayload {
    public static final Type<SyncAbilityCasting> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath("dragonsurvival", "sync_ability_casting"));
    public static final StreamCodec<ByteBuf, SyncAbilityCasting> STREAM_CODEC = StreamCodec.composite(ByteBufCodecs.BOOL, SyncAbilityCasting::casting, ByteBufCodecs.VAR_INT, SyncAbilityCasting::slot, SyncAbilityCasting::new);

    public static void handleServer(SyncAbilityCasting packet, IPayloadContext context) {
        context.enqueueWork(() -> {
            MagicData magic = MagicData.getData(context.player());
            if (packet.casting()) {
                magic.attemptCast(context.player(), packet.slot());
            } else {
                magic.stopCasting(context.player());
            }
        });
    }

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
