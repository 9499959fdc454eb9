// Stand-in for the host class by.dragonsurvivalteam.dragonsurvival.network.magic.SyncMagicData.
package by.dragonsurvivalteam.dragonsurvival.network.magic;

import by.dragonsurvivalteam.dragonsurvival.registry.attachments.MagicData;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/** The server's magic data of a player, sent to that player's client, which takes it over. */
public record SyncMagicData(CompoundTag nbt) implements CustomPacketPayload {
    public static final Type<SyncMagicData> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath("dragonsurvival", "sync_magic_data"));
    public static final StreamCodec<FriendlyByteBuf, SyncMagicData> STREAM_CODEC = StreamCodec.composite(ByteBufCodecs.COMPOUND_TAG, SyncMagicData::nbt, SyncMagicData::new);

    public static void handleClient(SyncMagicData packet, IPayloadContext context) {
        context.enqueueWork(() -> MagicData.getData(context.player()).deserializeNBT(context.player().registryAccess(), packet.nbt()));
    }

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
