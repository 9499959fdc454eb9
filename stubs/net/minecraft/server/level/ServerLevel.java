// Stand-in for the host class net.minecraft.server.level.ServerLevel.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.function.BooleanSupplier;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.Level;
import org.jetbrains.annotations.Nullable;

/**
 * A server level. tick() advances time and ticks every entity in it, players included (the stand-in
 * has no connections to tick players separately).
 */
public class ServerLevel extends Level {
    private final MinecraftServer server;
    private final List<ServerPlayer> players = new ArrayList<>();
    private boolean tickingEntities;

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
    public ServerPlayer getRandomPlayer() {
        List<ServerPlayer> alive = players.stream().filter(p -> p.isAlive()).toList();
        return alive.isEmpty() ? null : alive.get(random.nextInt(alive.size()));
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

    public Iterable<Entity> getAllEntities() {
        return allEntities();
    }

    @Override
    public boolean addFreshEntity(Entity entity) {
        if (entity instanceof ServerPlayer player) {
            addNewPlayer(player);
            return true;
        }
        return super.addFreshEntity(entity);
    }

    public void addNewPlayer(ServerPlayer player) {
        if (!players.contains(player)) {
            players.add(player);
        }
        super.addFreshEntity(player);
    }

    public void addRespawnedPlayer(ServerPlayer player) {
        addNewPlayer(player);
    }

    public void addDuringTeleport(Entity entity) {
        addFreshEntity(entity);
    }

    public void removePlayerImmediately(ServerPlayer player, Entity.RemovalReason reason) {
        player.remove(reason);
        players.remove(player);
    }

    @Override
    public void onEntityRemoved(Entity entity) {
        super.onEntityRemoved(entity);
        if (entity instanceof ServerPlayer player) {
            players.remove(player);
        }
    }

    public boolean isTickingEntities() {
        return tickingEntities;
    }

    /** One tick: time, then each entity present at the start that is still there. */
    public void tick(BooleanSupplier hasTimeLeft) {
        tickTime();
        tickingEntities = true;
        try {
            for (Entity entity : allEntities()) {
                if (!entity.isRemoved() && entity.level() == this && !entity.isPassenger()) {
                    entity.tick();
                }
            }
        } finally {
            tickingEntities = false;
        }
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

    public long getSeed() {
        return 0L;
    }

    @Override
    public String toString() {
        return "ServerLevel[" + dimension().location() + "]";
    }
}
