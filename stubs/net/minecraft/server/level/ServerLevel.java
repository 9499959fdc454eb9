// Stand-in for the host class net.minecraft.server.level.ServerLevel.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.BooleanSupplier;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.network.protocol.game.ClientboundRemoveEntitiesPacket;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.Level;
import org.jetbrains.annotations.Nullable;

/**
 * A server level. tick() advances time and ticks every entity in it, players included (the stand-in
 * has no connections to tick players separately), then tells the players' clients what became of
 * the entities.
 */
public class ServerLevel extends Level {
    private final MinecraftServer server;
    private final List<ServerPlayer> players = new ArrayList<>();
    /** The entities the players' clients were told of, each with the connections that were. */
    private final Map<Entity, TrackedEntity> entityMap = new LinkedHashMap<>();

    private record TrackedEntity(ServerEntity serverEntity, Set<ServerGamePacketListenerImpl> seenBy) {
    }

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension) {
        super(dimension, false, server.registryAccess());
        this.server = server;
    }

    @Override
    public MinecraftServer getServer() {
        return server;
    }

    @Override
    public RecipeManager getRecipeManager() {
        return server.getRecipeManager();
    }

    @Override
    public List<ServerPlayer> players() {
        return players;
    }

    @Nullable
    public Entity getEntity(UUID uuid) {
        for (Entity e : allEntities()) {
            if (e.getUUID().equals(uuid)) {
                return e;
            }
        }
        return null;
    }

    /** Adds the entity and tells the players' clients of it at once. */
    @Override
    public boolean addFreshEntity(Entity entity) {
        if (entity instanceof ServerPlayer player) {
            addNewPlayer(player);
            return true;
        }
        boolean added = super.addFreshEntity(entity);
        if (added) {
            track(entity);
        }
        return added;
    }

    public void addNewPlayer(ServerPlayer player) {
        if (!players.contains(player)) {
            players.add(player);
        }
        super.addFreshEntity(player);
        ServerEntity own = track(player).serverEntity();
        if (player.connection != null) {
            own.sendPairingData(player);
        }
    }

    public void addRespawnedPlayer(ServerPlayer player) {
        addNewPlayer(player);
    }

    public void removePlayerImmediately(ServerPlayer player, Entity.RemovalReason reason) {
        player.remove(reason);
        players.remove(player);
    }

    /** The entity leaves the level, and the clients that saw it remove it. */
    @Override
    public void onEntityRemoved(Entity entity) {
        super.onEntityRemoved(entity);
        if (entity instanceof ServerPlayer player) {
            players.remove(player);
        }
        TrackedEntity tracked = entityMap.remove(entity);
        if (tracked != null) {
            tracked.seenBy().forEach(connection -> connection.send(new ClientboundRemoveEntitiesPacket(entity.getId())));
        }
    }

    /** One tick: time, then each entity present at the start that is still there, then the clients are told. */
    public void tick(BooleanSupplier hasTimeLeft) {
        tickTime();
        for (Entity entity : allEntities()) {
            if (!entity.isRemoved() && entity.level() == this && !entity.isPassenger()) {
                entity.tick();
            }
        }
        sendEntityChanges();
    }

    /** The game's entity tracking, with the whole level in range: each entity's moves and changed synched data go to all who see it. */
    private void sendEntityChanges() {
        for (Entity entity : allEntities()) {
            track(entity).serverEntity().sendChanges();
        }
    }

    /** Pairs the entity with each connected player not yet told of it (but its own player). */
    private TrackedEntity track(Entity entity) {
        TrackedEntity tracked = entityMap.computeIfAbsent(entity, e -> {
            Set<ServerGamePacketListenerImpl> seenBy = new HashSet<>();
            return new TrackedEntity(new ServerEntity(e, packet -> seenBy.forEach(c -> c.send(packet))), seenBy);
        });
        for (ServerPlayer player : players) {
            if (player != entity && player.connection != null && tracked.seenBy().add(player.connection)) {
                tracked.serverEntity().addPairing(player);
            }
        }
        return tracked;
    }

    public void setWeatherParameters(int clearTime, int weatherTime, boolean raining, boolean thundering) {
        setWeatherFlags(raining, thundering);
    }

    /** Particles for the players around (recorded); returns how many players they were sent to. */
    public <T extends ParticleOptions> int sendParticles(T type, double x, double y, double z, int count, double xDist, double yDist, double zDist, double speed) {
        recordParticles(type, x, y, z, count, xDist, yDist, zDist, speed);
        int sent = 0;
        for (ServerPlayer player : players) {
            if (player.distanceToSqr(x, y, z) < 32.0D * 32.0D) {
                sent++;
            }
        }
        return sent;
    }

    public <T extends ParticleOptions> boolean sendParticles(ServerPlayer player, T type, boolean longDistance, double x, double y, double z, int count,
                                                             double xDist, double yDist, double zDist, double speed) {
        recordParticles(type, x, y, z, count, xDist, yDist, zDist, speed);
        return player.level() == this && player.distanceToSqr(x, y, z) < (longDistance ? 512.0D * 512.0D : 32.0D * 32.0D);
    }

    @Override
    public String toString() {
        return "ServerLevel[" + dimension().location() + "]";
    }
}
