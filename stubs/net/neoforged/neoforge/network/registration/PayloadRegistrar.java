// Stand-in for the host class net.neoforged.neoforge.network.registration.PayloadRegistrar.
package net.neoforged.neoforge.network.registration;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.PacketFlow;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.neoforged.neoforge.network.handling.IPayloadHandler;

/** Registers play payloads: their codec and the handler on the receiving side. */
public class PayloadRegistrar {
    private final String version;

    public PayloadRegistrar(String version) {
        this(version, false);
    }

    /**
     * optional is ignored in this stub; in NeoForge an optional registrar lets a side connect even
     * when the other side lacks those payloads.
     */
    private PayloadRegistrar(String version, boolean optional) {
        this.version = version;
    }

    public <T extends CustomPacketPayload> PayloadRegistrar playToClient(CustomPacketPayload.Type<T> type, StreamCodec<? super RegistryFriendlyByteBuf, T> codec, IPayloadHandler<T> handler) {
        NetworkRegistry.register(PacketFlow.CLIENTBOUND, type, codec, handler, version);
        return this;
    }

    public <T extends CustomPacketPayload> PayloadRegistrar playToServer(CustomPacketPayload.Type<T> type, StreamCodec<? super RegistryFriendlyByteBuf, T> codec, IPayloadHandler<T> handler) {
        NetworkRegistry.register(PacketFlow.SERVERBOUND, type, codec, handler, version);
        return this;
    }
}
