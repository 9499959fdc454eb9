// Stand-in for the host class net.minecraft.network.protocol.game.ClientboundRemoveEntitiesPacket.
package net.minecraft.network.protocol.game;

import java.util.Arrays;
import java.util.List;
import net.minecraft.network.protocol.Packet;

/** Entities the client is to remove, by id. */
public class ClientboundRemoveEntitiesPacket implements Packet<ClientGamePacketListener> {
    private final List<Integer> entityIds;

    public ClientboundRemoveEntitiesPacket(int... entityIds) {
        this.entityIds = Arrays.stream(entityIds).boxed().toList();
    }

    @Override
    public void handle(ClientGamePacketListener handler) {
        handler.handleRemoveEntities(this);
    }

    public List<Integer> getEntityIds() {
        return entityIds;
    }
}
