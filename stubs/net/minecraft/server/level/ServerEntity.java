// Stand-in for the host class net.minecraft.server.level.ServerEntity.
package net.minecraft.server.level;

import java.util.List;
import java.util.Set;
import java.util.function.Consumer;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientboundAddEntityPacket;
import net.minecraft.network.protocol.game.ClientboundSetEntityDataPacket;
import net.minecraft.network.protocol.game.ClientboundTeleportEntityPacket;
import net.minecraft.network.protocol.game.ClientboundUpdateAttributesPacket;
import net.minecraft.network.protocol.game.ClientboundUpdateMobEffectPacket;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.phys.Vec3;

/**
 * What the players who see one entity are told about it: on pairing the entity, its synched data,
 * client-synced attributes and effects; each tick its new position and rotation, its changed
 * synched data and its changed client-synced attributes. A player's own client is told its
 * pairing data when it joins, and its changed synched data and attributes.
 */
public class ServerEntity {
    private final Entity entity;
    private final Consumer<Packet<?>> broadcast;
    private Vec3 sentPos;
    private float sentYRot;
    private float sentXRot;

    public ServerEntity(Entity entity, Consumer<Packet<?>> broadcast) {
        this.entity = entity;
        this.broadcast = broadcast;
        this.sentPos = entity.position();
        this.sentYRot = entity.getYRot();
        this.sentXRot = entity.getXRot();
    }

    public void sendChanges() {
        if (!entity.position().equals(sentPos) || entity.getYRot() != sentYRot || entity.getXRot() != sentXRot) {
            // Any move or turn goes out as a full teleport on every tick. The game sends small
            // moves as relative move packets, and only at the entity's update interval.
            broadcast.accept(new ClientboundTeleportEntityPacket(entity));
            sentPos = entity.position();
            sentYRot = entity.getYRot();
            sentXRot = entity.getXRot();
        }
        List<SynchedEntityData.DataValue<?>> dirty = entity.getEntityData().packDirty();
        if (dirty != null) {
            broadcastAndSend(new ClientboundSetEntityDataPacket(entity.getId(), dirty));
        }
        Set<AttributeInstance> changed = entity instanceof LivingEntity living ? living.getAttributes().getAttributesToSync() : Set.of();
        if (!changed.isEmpty()) {
            broadcastAndSend(new ClientboundUpdateAttributesPacket(entity.getId(), changed));
            changed.clear();
        }
    }

    private void broadcastAndSend(Packet<?> packet) {
        broadcast.accept(packet);
        if (entity instanceof ServerPlayer player && player.connection != null) {
            player.connection.send(packet);
        }
    }

    public void addPairing(ServerPlayer player) {
        player.connection.send(new ClientboundAddEntityPacket(entity));
        sendPairingData(player);
    }

    public void sendPairingData(ServerPlayer player) {
        List<SynchedEntityData.DataValue<?>> values = entity.getEntityData().getNonDefaultValues();
        if (values != null) {
            player.connection.send(new ClientboundSetEntityDataPacket(entity.getId(), values));
        }
        if (entity instanceof LivingEntity living) {
            // This is sent even when no attribute is syncable, which the game skips. Equipment,
            // motion and passengers are not sent here, unlike the game.
            player.connection.send(new ClientboundUpdateAttributesPacket(entity.getId(), living.getAttributes().getSyncableAttributes()));
            for (MobEffectInstance effect : living.getActiveEffects()) {
                player.connection.send(new ClientboundUpdateMobEffectPacket(entity.getId(), effect));
            }
        }
    }
}
