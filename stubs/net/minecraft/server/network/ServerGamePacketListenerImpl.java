// Stand-in for the host class net.minecraft.server.network.ServerGamePacketListenerImpl.
package net.minecraft.server.network;

import net.minecraft.client.Minecraft;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.PacketDistributor;

/** A connected player's server-side connection (present while the player is logged in). */
public class ServerGamePacketListenerImpl {
    public ServerPlayer player;
    protected final MinecraftServer server;

    public ServerGamePacketListenerImpl(MinecraftServer server, ServerPlayer player) {
        this.server = server;
        this.player = player;
        player.connection = this;
    }

    /** A game packet to this player's client: handled by the linked client's connection, dropped for players without one here. */
    @SuppressWarnings("unchecked")
    public void send(Packet<?> packet) {
        if (player == PacketDistributor.linkedPlayer() && Minecraft.getInstance().getConnection() != null) {
            ((Packet<ClientGamePacketListener>) packet).handle(Minecraft.getInstance().getConnection());
        }
    }
}
