// Stand-in for the host class net.neoforged.neoforge.network.PacketDistributor.
package net.neoforged.neoforge.network;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.network.protocol.PacketFlow;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.registration.NetworkRegistry;
import org.jetbrains.annotations.Nullable;

/**
 * Sends payloads. The stand-in has one client, linked to one ServerPlayer: payloads to that player
 * reach the client's handlers (context player: the client's LocalPlayer), payloads from the client
 * reach the server's handlers (context player: that ServerPlayer). Payloads to other players are
 * only recorded.
 */
public final class PacketDistributor {
    /** One send: the direction, the server-side player it went to or came from, and the payload. */
    public record Sent(PacketFlow flow, @Nullable ServerPlayer player, CustomPacketPayload payload, boolean delivered) {
    }

    private static ServerPlayer linkedPlayer;
    private static final List<Sent> SENT = new ArrayList<>();

    private PacketDistributor() {
    }

    /** Links this process's client to the given ServerPlayer (null unlinks). */
    public static synchronized void linkClient(@Nullable ServerPlayer player) {
        linkedPlayer = player;
    }

    public static synchronized @Nullable ServerPlayer linkedPlayer() {
        return linkedPlayer;
    }

    public static synchronized List<Sent> sent() {
        return List.copyOf(SENT);
    }

    public static synchronized void clearSent() {
        SENT.clear();
    }

    public static void sendToServer(CustomPacketPayload payload, CustomPacketPayload... payloads) {
        toServer(payload);
        for (CustomPacketPayload p : payloads) {
            toServer(p);
        }
    }

    public static void sendToPlayer(ServerPlayer player, CustomPacketPayload payload, CustomPacketPayload... payloads) {
        toClient(player, payload);
        for (CustomPacketPayload p : payloads) {
            toClient(player, p);
        }
    }

    /** Every player of the level closer than radius to (x, y, z), except excluded. */
    public static void sendToPlayersNear(ServerLevel level, @Nullable ServerPlayer excluded, double x, double y, double z, double radius, CustomPacketPayload payload, CustomPacketPayload... payloads) {
        for (ServerPlayer player : List.copyOf(level.players())) {
            if (player != excluded && player.distanceToSqr(x, y, z) < radius * radius) {
                sendToPlayer(player, payload, payloads);
            }
        }
    }

    private static void toServer(CustomPacketPayload payload) {
        ServerPlayer sender = linkedPlayer();
        if (sender == null) {
            // No client is linked: the payload is still written and read back, then dropped.
            record(new Sent(PacketFlow.SERVERBOUND, null, NetworkRegistry.roundTrip(PacketFlow.SERVERBOUND, payload, null), false));
            return;
        }
        record(new Sent(PacketFlow.SERVERBOUND, sender, payload, true));
        NetworkRegistry.deliver(PacketFlow.SERVERBOUND, payload, sender, sender.registryAccess());
    }

    private static void toClient(ServerPlayer player, CustomPacketPayload payload) {
        if (player == null || player != linkedPlayer()) {
            // A player without a client here: the payload is still written and read back, then dropped.
            record(new Sent(PacketFlow.CLIENTBOUND, player, NetworkRegistry.roundTrip(PacketFlow.CLIENTBOUND, payload, player == null ? null : player.registryAccess()), false));
            return;
        }
        record(new Sent(PacketFlow.CLIENTBOUND, player, payload, true));
        NetworkRegistry.deliver(PacketFlow.CLIENTBOUND, payload, Minecraft.getInstance().player, player.registryAccess());
    }

    private static synchronized void record(Sent sent) {
        SENT.add(sent);
    }
}
