// Stand-in for the host class net.minecraft.network.protocol.game.ClientboundUpdateAttributesPacket.
package net.minecraft.network.protocol.game;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import net.minecraft.network.protocol.Packet;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;

/** Client-synced attributes of one entity: copies of their instances (base value and modifiers). */
public class ClientboundUpdateAttributesPacket implements Packet<ClientGamePacketListener> {
    private final int entityId;
    /**
     * Holds copied AttributeInstance objects, where the game's packet keeps AttributeSnapshot
     * records of each attribute's base value and modifiers.
     */
    private final List<AttributeInstance> values = new ArrayList<>();

    public ClientboundUpdateAttributesPacket(int entityId, Collection<AttributeInstance> instances) {
        this.entityId = entityId;
        for (AttributeInstance instance : instances) {
            AttributeInstance copy = new AttributeInstance(instance.getAttribute(), null);
            copy.replaceFrom(instance);
            values.add(copy);
        }
    }

    public int getEntityId() {
        return entityId;
    }

    public List<AttributeInstance> getValues() {
        return values;
    }

    @Override
    public void handle(ClientGamePacketListener handler) {
        handler.handleUpdateAttributes(this);
    }
}
