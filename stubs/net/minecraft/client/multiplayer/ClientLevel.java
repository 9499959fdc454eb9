// Stand-in for the host class net.minecraft.client.multiplayer.ClientLevel.
package net.minecraft.client.multiplayer;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.Level;

/**
 * The client's level. It holds what the client is shown (the server's entities as the connection
 * adds, moves and removes them); tick() advances its time and tickEntities() ticks its entities, as
 * each client tick does.
 */
public class ClientLevel extends Level {
    private final List<AbstractClientPlayer> players = new ArrayList<>();
    private RecipeManager recipeManager;

    public ClientLevel(ResourceKey<Level> dimension, RegistryAccess registryAccess) {
        super(dimension, true, registryAccess);
    }

    @Override
    public List<AbstractClientPlayer> players() {
        return players;
    }

    @Override
    public RecipeManager getRecipeManager() {
        if (recipeManager == null) {
            recipeManager = new RecipeManager(registryAccess());
        }
        return recipeManager;
    }

    /** Adds an entity the server told the client about, in place of one with its id (players join the player list). */
    public void addEntity(Entity entity) {
        removeEntity(entity.getId(), Entity.RemovalReason.DISCARDED);
        addFreshEntity(entity);
    }

    @Override
    public boolean addFreshEntity(Entity entity) {
        boolean added = super.addFreshEntity(entity);
        if (added && entity instanceof AbstractClientPlayer player && !players.contains(player)) {
            players.add(player);
        }
        return added;
    }

    public void removeEntity(int entityId, Entity.RemovalReason reason) {
        Entity entity = getEntity(entityId);
        if (entity != null) {
            entity.remove(reason);
        }
    }

    @Override
    public void onEntityRemoved(Entity entity) {
        super.onEntityRemoved(entity);
        if (entity instanceof AbstractClientPlayer player) {
            players.remove(player);
        }
    }

    /** Advances the level's time by one tick. */
    public void tick(BooleanSupplier hasTimeLeft) {
        tickTime();
    }

    /** Ticks every entity present at the start that is still in this level. */
    public void tickEntities() {
        for (Entity entity : allEntities()) {
            if (!entity.isRemoved() && entity.level() == this && !entity.isPassenger()) {
                entity.tick();
            }
        }
    }
}
