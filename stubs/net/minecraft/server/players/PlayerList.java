// Stand-in for the host class net.minecraft.server.players.PlayerList.
package net.minecraft.server.players;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientboundPlayerInfoUpdatePacket;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.entity.Entity;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import org.jetbrains.annotations.Nullable;

/** The logged-in players: log-in, log-out and respawn fire NeoForge's player events. */
public class PlayerList {
    private final MinecraftServer server;
    private final List<ServerPlayer> players = new ArrayList<>();
    private final Map<UUID, ServerPlayer> playersByUUID = new LinkedHashMap<>();
    /** The saved player data (the world's playerdata folder), written at log-out, read at log-in. */
    private final Map<UUID, CompoundTag> playerData = new LinkedHashMap<>();

    public PlayerList(MinecraftServer server) {
        this.server = server;
    }

    /**
     * Stand-in log-in: loads its saved data, connects the player, lists it on every client (and the
     * others on its own), puts it in its level and fires PlayerLoggedInEvent.
     */
    public void placeNewPlayer(ServerPlayer player) {
        CompoundTag saved = playerData.get(player.getUUID());
        if (saved != null) {
            player.load(saved);
        }
        ServerPlayer linked = net.neoforged.neoforge.network.PacketDistributor.linkedPlayer();
        if (linked != null && linked.connection == null && linked.getUUID().equals(player.getUUID())) {
            // The client that logged out logs in again.
            net.neoforged.neoforge.network.PacketDistributor.linkClient(player);
        }
        new ServerGamePacketListenerImpl(server, player);
        players.add(player);
        playersByUUID.put(player.getUUID(), player);
        broadcastAll(ClientboundPlayerInfoUpdatePacket.createPlayerInitializing(List.of(player)));
        player.connection.send(ClientboundPlayerInfoUpdatePacket.createPlayerInitializing(players));
        player.serverLevel().addNewPlayer(player);
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
    }

    /** Log-out: PlayerLoggedOutEvent, its data saved, then the player leaves its level and the list. */
    public void remove(ServerPlayer player) {
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(player));
        playerData.put(player.getUUID(), player.saveWithoutId(new CompoundTag()));
        player.serverLevel().removePlayerImmediately(player, Entity.RemovalReason.UNLOADED_WITH_PLAYER);
        players.remove(player);
        if (playersByUUID.get(player.getUUID()) == player) {
            playersByUUID.remove(player.getUUID());
        }
        player.connection = null;
    }

    /**
     * A new player object replaces the old one (after death, or keeping everything when
     * keepAllPlayerData): restoreFrom (PlayerEvent.Clone), then PlayerRespawnEvent.
     */
    public ServerPlayer respawn(ServerPlayer player, boolean keepAllPlayerData, Entity.RemovalReason reason) {
        players.remove(player);
        ServerLevel level = player.serverLevel();
        level.removePlayerImmediately(player, reason);
        ServerPlayer fresh = new ServerPlayer(server, level, player.getGameProfile(), player.clientInformation());
        fresh.connection = player.connection;
        if (fresh.connection != null) {
            fresh.connection.player = fresh;
        }
        if (net.neoforged.neoforge.network.PacketDistributor.linkedPlayer() == player) {
            // The client's connection now belongs to the new player object.
            net.neoforged.neoforge.network.PacketDistributor.linkClient(fresh);
        }
        fresh.restoreFrom(player, keepAllPlayerData);
        fresh.setId(player.getId());
        level.addRespawnedPlayer(fresh);
        players.add(fresh);
        playersByUUID.put(fresh.getUUID(), fresh);
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerRespawnEvent(fresh, keepAllPlayerData));
        return fresh;
    }

    public List<ServerPlayer> getPlayers() {
        return players;
    }

    @Nullable
    public ServerPlayer getPlayer(UUID uuid) {
        return playersByUUID.get(uuid);
    }

    public void broadcastAll(Packet<?> packet) {
        for (ServerPlayer p : players) {
            p.connection.send(packet);
        }
    }

    public void removeAll() {
        for (ServerPlayer p : new ArrayList<>(players)) {
            remove(p);
        }
    }
}
