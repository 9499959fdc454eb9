// Stand-in for the host class net.minecraft.server.MinecraftServer.
package net.minecraft.server;

import java.util.ArrayDeque;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Queue;
import java.util.function.BooleanSupplier;
import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.resources.MultiPackResourceManager;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.server.ServerStoppingEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;
import org.jetbrains.annotations.Nullable;

/**
 * The server: its levels (the overworld made at start), player list, registries (damage types from
 * data/ on the class path), server data resources and recipes (data/ recipe files). tickServer fires
 * ServerTickEvent.Pre, runs queued tasks, ticks each level, then fires ServerTickEvent.Post.
 */
public class MinecraftServer {
    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    private final RegistryAccess.Frozen registries;
    private final ResourceManager resourceManager;
    private final RecipeManager recipeManager;
    private final PlayerList playerList;
    private final Queue<Runnable> tasks = new ArrayDeque<>();
    private final Thread serverThread;
    private int tickCount;
    private boolean running = true;

    public MinecraftServer() {
        this.serverThread = Thread.currentThread();
        this.registries = Level.classpathRegistries();
        // Resources are read straight from the class path, not from the world's selected data
        // packs as in the game.
        this.resourceManager = new MultiPackResourceManager(PackType.SERVER_DATA);
        this.recipeManager = new RecipeManager(registries);
        recipeManager.loadFromClasspath(MinecraftServer.class.getClassLoader());
        this.playerList = new PlayerList(this);
        // Only the overworld exists in this stub; the game also creates the Nether and the End at
        // start.
        levels.put(Level.OVERWORLD, new ServerLevel(this, Level.OVERWORLD));
        // The data resources are (re)loaded: listeners that cache them are told.
        NeoForge.EVENT_BUS.post(new net.neoforged.neoforge.event.AddReloadListenerEvent());
        NeoForge.EVENT_BUS.post(new net.neoforged.neoforge.event.level.LevelEvent.Load(overworld()));
    }

    public RegistryAccess.Frozen registryAccess() {
        return registries;
    }

    public ResourceManager getResourceManager() {
        return resourceManager;
    }

    public RecipeManager getRecipeManager() {
        return recipeManager;
    }

    public PlayerList getPlayerList() {
        return playerList;
    }

    public ServerLevel overworld() {
        return levels.get(Level.OVERWORLD);
    }

    @Nullable
    public ServerLevel getLevel(ResourceKey<Level> key) {
        return levels.get(key);
    }

    public Iterable<ServerLevel> getAllLevels() {
        return levels.values();
    }

    public int getTickCount() {
        return tickCount;
    }

    public boolean isRunning() {
        return running;
    }

    public boolean isSameThread() {
        return Thread.currentThread() == serverThread;
    }

    /** On the server thread the task runs now; from another thread it runs at the next tick. */
    public void execute(Runnable task) {
        if (isSameThread()) {
            task.run();
        } else {
            synchronized (tasks) {
                tasks.add(task);
            }
        }
    }

    public void runAllTasks() {
        while (true) {
            Runnable task;
            synchronized (tasks) {
                task = tasks.poll();
            }
            if (task == null) {
                return;
            }
            task.run();
        }
    }

    public void tickServer(BooleanSupplier hasTimeLeft) {
        NeoForge.EVENT_BUS.post(new ServerTickEvent.Pre(hasTimeLeft, this));
        tickCount++;
        runAllTasks();
        tickChildren(hasTimeLeft);
        NeoForge.EVENT_BUS.post(new ServerTickEvent.Post(hasTimeLeft, this));
    }

    public void tickChildren(BooleanSupplier hasTimeLeft) {
        for (ServerLevel level : levels.values()) {
            level.tick(hasTimeLeft);
        }
    }

    /** Fires ServerStoppingEvent, logs every player out, closes the levels and fires ServerStoppedEvent. */
    public void stopServer() {
        if (!running) {
            return;
        }
        NeoForge.EVENT_BUS.post(new ServerStoppingEvent(this));
        playerList.removeAll();
        running = false;
        for (ServerLevel level : levels.values()) {
            NeoForge.EVENT_BUS.post(new net.neoforged.neoforge.event.level.LevelEvent.Unload(level));
            level.close();
        }
        NeoForge.EVENT_BUS.post(new net.neoforged.neoforge.event.server.ServerStoppedEvent(this));
    }
}
