// Stand-in for the host class net.minecraft.network.protocol.game.ClientboundPlayerInfoUpdatePacket.
package net.minecraft.network.protocol.game;

import com.mojang.authlib.GameProfile;
import java.util.Collection;
import java.util.List;
import java.util.UUID;
import net.minecraft.network.protocol.Packet;
import net.minecraft.server.level.ServerPlayer;

/** Players joining the client's player list: their profiles (by which it adds them as remote players). */
public class ClientboundPlayerInfoUpdatePacket implements Packet<ClientGamePacketListener> {
    private final List<Entry> entries;

    private ClientboundPlayerInfoUpdatePacket(List<Entry> entries) {
        this.entries = entries;
    }

    public static ClientboundPlayerInfoUpdatePacket createPlayerInitializing(Collection<ServerPlayer> players) {
        return new ClientboundPlayerInfoUpdatePacket(players.stream().map(p -> new Entry(p.getUUID(), p.getGameProfile())).toList());
    }

    @Override
    public void handle(ClientGamePacketListener handler) {
        handler.handlePlayerInfoUpdate(this);
    }

    public List<Entry> entries() {
        return entries;
    }

    public record Entry(UUID profileId, GameProfile profile) {
    }
}
