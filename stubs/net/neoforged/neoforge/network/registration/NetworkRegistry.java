// Stand-in for the host class net.neoforged.neoforge.network.registration.NetworkRegistry.
package net.neoforged.neoforge.network.registration;

import io.netty.buffer.Unpooled;
import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.function.Supplier;
import net.minecraft.core.RegistryAccess;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.PacketFlow;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.handling.IPayloadHandler;

/** The registered play payloads of each direction, and their delivery: encode, decode, handle. */
public final class NetworkRegistry {
    /**
     * version is only stored in this stub and never compared, unlike NeoForge, which checks it
     * against the other side's during connection negotiation.
     */
    public record Entry<T extends CustomPacketPayload>(CustomPacketPayload.Type<T> type, StreamCodec<? super RegistryFriendlyByteBuf, T> codec, IPayloadHandler<T> handler, String version) {
    }

    private static final Map<PacketFlow, Map<ResourceLocation, Entry<?>>> ENTRIES = new EnumMap<>(PacketFlow.class);

    static {
        for (PacketFlow flow : PacketFlow.values()) {
            ENTRIES.put(flow, new LinkedHashMap<>());
        }
    }

    private NetworkRegistry() {
    }

    static synchronized <T extends CustomPacketPayload> void register(PacketFlow flow, CustomPacketPayload.Type<T> type, StreamCodec<? super RegistryFriendlyByteBuf, T> codec, IPayloadHandler<T> handler, String version) {
        Map<ResourceLocation, Entry<?>> entries = ENTRIES.get(flow);
        if (entries.containsKey(type.id())) {
            throw new IllegalStateException("Payload " + type.id() + " is already registered for " + flow);
        }
        entries.put(type.id(), new Entry<>(type, codec, handler, version));
    }

    public static synchronized Entry<?> entry(PacketFlow flow, ResourceLocation id) {
        return ENTRIES.get(flow).get(id);
    }

    /** Writes the payload with its registered codec and reads a new payload back from the bytes. */
    @SuppressWarnings("unchecked")
    public static <T extends CustomPacketPayload> T roundTrip(PacketFlow flow, T payload, RegistryAccess registryAccess) {
        ResourceLocation id = payload.type().id();
        Entry<T> entry = (Entry<T>) entry(flow, id);
        if (entry == null) {
            throw new IllegalStateException("Payload " + id + " is not registered for " + flow);
        }
        RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf(Unpooled.buffer(), registryAccess);
        try {
            entry.codec().encode(buf, payload);
            T decoded = entry.codec().decode(buf);
            if (buf.readableBytes() > 0) {
                throw new IllegalStateException("Payload " + id + " left " + buf.readableBytes() + " unread bytes");
            }
            return decoded;
        } finally {
            buf.release();
        }
    }

    /**
     * Sends one payload across: round-trips it through its codec and calls the handler registered
     * for that direction with the decoded payload. Returns the payload the handler got.
     */
    @SuppressWarnings("unchecked")
    public static <T extends CustomPacketPayload> T deliver(PacketFlow flow, T payload, Player receiver, RegistryAccess registryAccess) {
        T decoded = roundTrip(flow, payload, registryAccess);
        ((Entry<T>) entry(flow, payload.type().id())).handler().handle(decoded, new Context(flow, receiver));
        return decoded;
    }

    private record Context(PacketFlow flow, Player player) implements IPayloadContext {
        @Override
        public CompletableFuture<Void> enqueueWork(Runnable task) {
            // The task runs at once on the calling thread, so a task that throws ends the handler
            // and deliver with that exception; NeoForge instead hands it to the receiving side's
            // main thread.
            task.run();
            return CompletableFuture.completedFuture(null);
        }

        @Override
        public <T> CompletableFuture<T> enqueueWork(Supplier<T> task) {
            return CompletableFuture.completedFuture(task.get());
        }
    }
}
