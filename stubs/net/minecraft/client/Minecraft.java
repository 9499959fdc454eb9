// Stand-in for the host class net.minecraft.client.Minecraft.
package net.minecraft.client;

import com.mojang.blaze3d.pipeline.MainTarget;
import com.mojang.blaze3d.pipeline.RenderTarget;
import com.mojang.blaze3d.platform.Window;

import java.io.File;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.particle.ParticleEngine;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.RenderBuffers;
import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.resources.MultiPackResourceManager;
import net.minecraft.server.packs.resources.ResourceManager;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.level.LevelEvent;

/**
 * The client: one window (854x480 pixels, GUI scale 2 by default), options, font, GUI, input
 * handlers, and the local player and level that a test or the start sets. tick() runs one client
 * tick (ClientTickEvent.Pre/Post around it); the game renderer draws a frame into the main render
 * target.
 */
public class Minecraft {
    private static Minecraft instance;

    public final File gameDirectory;
    public final Options options;
    public final Font font;
    public final Gui gui;
    public final MouseHandler mouseHandler;
    public final KeyboardHandler keyboardHandler;
    public final GameRenderer gameRenderer;
    public final ParticleEngine particleEngine;
    public LocalPlayer player;
    public ClientLevel level;
    public Screen screen;

    private final Window window;
    private final DeltaTracker.Timer timer;
    private final RenderBuffers renderBuffers;
    private final net.minecraft.client.model.geom.EntityModelSet entityModels = new net.minecraft.client.model.geom.EntityModelSet();
    private final net.minecraft.client.renderer.entity.EntityRenderDispatcher entityRenderDispatcher =
            new net.minecraft.client.renderer.entity.EntityRenderDispatcher(entityModels);
    private final RenderTarget mainRenderTarget;
    private final ResourceManager resourceManager;
    private final ClientPacketListener connection = new ClientPacketListener(this);
    private boolean pause;

    public Minecraft(File gameDirectory) {
        instance = this;
        System.setProperty("java.awt.headless", "true");
        this.gameDirectory = gameDirectory;
        this.window = new Window(854, 480);
        this.options = new Options(this);
        this.font = new Font();
        this.mouseHandler = new MouseHandler(this);
        this.keyboardHandler = new KeyboardHandler(this);
        this.timer = new DeltaTracker.Timer();
        this.renderBuffers = new RenderBuffers();
        this.gameRenderer = new GameRenderer();
        this.particleEngine = new ParticleEngine();
        this.gui = new Gui(this);
        this.mainRenderTarget = new MainTarget(window.getWidth(), window.getHeight());
        this.resourceManager = new MultiPackResourceManager(PackType.CLIENT_RESOURCES);
    }

    /** The client of this process, made on first use (run folder: the working directory). */
    public static Minecraft getInstance() {
        Minecraft current = instance;
        if (current == null) {
            synchronized (Minecraft.class) {
                if (instance == null) {
                    net.neoforged.fml.ModLoader loader = net.neoforged.fml.ModLoader.get();
                    new Minecraft(loader != null ? loader.runDir.toFile() : new File("."));
                }
                current = instance;
            }
        }
        return current;
    }

    public Window getWindow() {
        return window;
    }

    public DeltaTracker getTimer() {
        return timer;
    }

    public net.minecraft.client.renderer.entity.EntityRenderDispatcher getEntityRenderDispatcher() {
        return entityRenderDispatcher;
    }

    public RenderBuffers renderBuffers() {
        return renderBuffers;
    }

    public RenderTarget getMainRenderTarget() {
        return mainRenderTarget;
    }

    public ResourceManager getResourceManager() {
        return resourceManager;
    }

    /** The connection to the integrated server, while a player is in a level. */
    public ClientPacketListener getConnection() {
        return player == null ? null : connection;
    }

    public boolean isLocalServer() {
        return true;
    }

    /**
     * One client tick: ClientTickEvent.Pre, the open screen, the GUI, the client level's entities
     * and time (unless paused), particles, then ClientTickEvent.Post.
     */
    public void tick() {
        NeoForge.EVENT_BUS.post(new ClientTickEvent.Pre());
        pause = screen != null && screen.isPauseScreen() && isLocalServer();
        timer.updatePauseState(pause);
        if (screen != null) {
            screen.tick();
        }
        gui.tick(pause);
        if (level != null && !pause) {
            level.tickEntities();
            level.tick(() -> true);
        }
        particleEngine.tick();
        NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
    }

    /**
     * Opens a screen (null closes the current one): the old screen is removed, held keys are
     * released, and the new screen is initialised with the GUI-scaled window size.
     */
    public void setScreen(Screen guiScreen) {
        if (screen != null) {
            screen.removed();
        }
        screen = guiScreen;
        if (guiScreen != null) {
            mouseHandler.releaseMouse();
            KeyMapping.releaseAll();
            guiScreen.added();
            guiScreen.init(this, window.getGuiScaledWidth(), window.getGuiScaledHeight());
        } else {
            mouseHandler.grabMouse();
        }
    }

    public void popGuiLayer() {
        setScreen(null);
    }

    /** Recomputes the GUI scale from the options and re-lays out the open screen. */
    public void resizeDisplay() {
        window.setGuiScale(window.calculateScale(options.guiScale().get(), false));
        mainRenderTarget.resize(window.getWidth(), window.getHeight(), false);
        if (screen != null) {
            screen.resize(this, window.getGuiScaledWidth(), window.getGuiScaledHeight());
        }
    }

    /** Joins a level: the old one is unloaded (LevelEvent.Unload), the new one loaded (LevelEvent.Load). */
    public void setLevel(ClientLevel newLevel) {
        if (level != null && level != newLevel) {
            NeoForge.EVENT_BUS.post(new LevelEvent.Unload(level));
        }
        level = newLevel;
        if (newLevel != null) {
            NeoForge.EVENT_BUS.post(new LevelEvent.Load(newLevel));
            if (screen == null) {
                mouseHandler.grabMouse();
            }
        }
    }

    /** Leaves the world: LoggingOut for the player, LevelEvent.Unload for the level, no screen. */
    public void disconnect() {
        if (player != null) {
            NeoForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingOut(player));
        }
        if (level != null) {
            NeoForge.EVENT_BUS.post(new LevelEvent.Unload(level));
        }
        player = null;
        level = null;
        if (screen != null) {
            screen.removed();
            screen = null;
        }
    }
}
