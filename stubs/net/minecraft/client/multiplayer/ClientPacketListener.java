// Stand-in for the host class net.minecraft.client.multiplayer.ClientPacketListener.
package net.minecraft.client.multiplayer;

import com.mojang.authlib.GameProfile;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.RemotePlayer;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundAddEntityPacket;
import net.minecraft.network.protocol.game.ClientboundPlayerInfoUpdatePacket;
import net.minecraft.network.protocol.game.ClientboundRemoveEntitiesPacket;
import net.minecraft.network.protocol.game.ClientboundRemoveMobEffectPacket;
import net.minecraft.network.protocol.game.ClientboundSetEntityDataPacket;
import net.minecraft.network.protocol.game.ClientboundTeleportEntityPacket;
import net.minecraft.network.protocol.game.ClientboundUpdateAttributesPacket;
import net.minecraft.network.protocol.game.ClientboundUpdateMobEffectPacket;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;

/**
 * The client's end of the game connection: what the server tells it about entities (added, moved,
 * their synched data and attributes, removed), their effects and the other players is applied to the client's level.
 */
public class ClientPacketListener implements ClientGamePacketListener {
    private final Minecraft minecraft;
    private final Map<UUID, GameProfile> playerInfoMap = new HashMap<>();

    public ClientPacketListener(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    public ClientLevel getLevel() {
        return minecraft.level;
    }

    /** A new entity of the packet's type (another player: a remote player with its listed profile). */
    @Override
    public void handleAddEntity(ClientboundAddEntityPacket packet) {
        // The game's listener first hands each packet to the client thread, which this stub skips;
        // a player with no listed profile also gets null here, where the game skips adding it.
        Entity entity = packet.getType() == EntityType.PLAYER ? new RemotePlayer(getLevel(), playerInfoMap.get(packet.getUUID()))
                : packet.getType().create(getLevel());
        if (entity == null) {
            return;
        }
        entity.setId(packet.getId());
        entity.setUUID(packet.getUUID());
        entity.moveTo(packet.getX(), packet.getY(), packet.getZ(), packet.getYRot(), packet.getXRot());
        entity.setYHeadRot(packet.getYHeadRot());
        entity.setYBodyRot(packet.getYHeadRot());
        entity.setDeltaMovement(packet.getXa(), packet.getYa(), packet.getZa());
        getLevel().addEntity(entity);
    }

    @Override
    public void handleTeleportEntity(ClientboundTeleportEntityPacket packet) {
        Entity entity = getLevel().getEntity(packet.getId());
        if (entity != null) {
            entity.lerpTo(packet.getX(), packet.getY(), packet.getZ(), packet.getyRot(), packet.getxRot(), 3);
            entity.setOnGround(packet.isOnGround());
        }
    }

    @Override
    public void handleSetEntityData(ClientboundSetEntityDataPacket packet) {
        Entity entity = getLevel().getEntity(packet.id());
        if (entity != null) {
            entity.getEntityData().assignValues(packet.packedItems());
        }
    }

    @Override
    public void handleRemoveEntities(ClientboundRemoveEntitiesPacket packet) {
        packet.getEntityIds().forEach(id -> getLevel().removeEntity(id, Entity.RemovalReason.DISCARDED));
    }

    @Override
    public void handleUpdateMobEffect(ClientboundUpdateMobEffectPacket packet) {
        if (getLevel().getEntity(packet.getEntityId()) instanceof LivingEntity living) {
            living.forceAddEffect(new MobEffectInstance(packet.getEffect(), packet.getEffectDurationTicks(), packet.getEffectAmplifier(),
                    packet.isEffectAmbient(), packet.isEffectVisible(), packet.effectShowsIcon()), null);
        }
    }

    @Override
    public void handleRemoveMobEffect(ClientboundRemoveMobEffectPacket packet) {
        if (getLevel().getEntity(packet.entityId()) instanceof LivingEntity living) {
            living.removeEffectNoUpdate(packet.effect());
        }
    }

    @Override
    public void handleUpdateAttributes(ClientboundUpdateAttributesPacket packet) {
        if (getLevel().getEntity(packet.getEntityId()) instanceof LivingEntity living) {
            // The game's listener logs and skips an attribute the entity lacks; this stub makes no
            // such check.
            packet.getValues().forEach(value -> living.getAttribute(value.getAttribute()).replaceFrom(value));
        }
    }

    @Override
    public void handlePlayerInfoUpdate(ClientboundPlayerInfoUpdatePacket packet) {
        // Stores every entry's profile, replacing earlier ones; the game adds players only from
        // entries carrying the add action.
        packet.entries().forEach(entry -> playerInfoMap.put(entry.profileId(), entry.profile()));
    }
}
