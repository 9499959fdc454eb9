// Stand-in for the host class net.minecraft.client.gui.Gui.
package net.minecraft.client.gui;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.client.event.RenderGuiEvent;
import net.neoforged.neoforge.client.gui.GuiLayerManager;
import net.neoforged.neoforge.client.gui.VanillaGuiLayers;
import net.neoforged.neoforge.common.NeoForge;

/**
 * The in-game HUD: the game's layers (the stand-in draws only the action-bar message) plus the
 * layers mods register, drawn in order between RenderGuiEvent.Pre and RenderGuiEvent.Post.
 */
public class Gui {
    private static final ResourceLocation[] VANILLA_LAYERS = {
        VanillaGuiLayers.CAMERA_OVERLAYS, VanillaGuiLayers.CROSSHAIR, VanillaGuiLayers.HOTBAR,
        VanillaGuiLayers.JUMP_METER, VanillaGuiLayers.EXPERIENCE_BAR, VanillaGuiLayers.PLAYER_HEALTH,
        VanillaGuiLayers.ARMOR_LEVEL, VanillaGuiLayers.FOOD_LEVEL, VanillaGuiLayers.VEHICLE_HEALTH,
        VanillaGuiLayers.AIR_LEVEL, VanillaGuiLayers.SELECTED_ITEM_NAME, VanillaGuiLayers.SPECTATOR_TOOLTIP,
        VanillaGuiLayers.EXPERIENCE_LEVEL, VanillaGuiLayers.EFFECTS, VanillaGuiLayers.BOSS_OVERLAY,
        VanillaGuiLayers.SLEEP_OVERLAY, VanillaGuiLayers.DEMO_OVERLAY, VanillaGuiLayers.DEBUG_OVERLAY,
        VanillaGuiLayers.SCOREBOARD_SIDEBAR, VanillaGuiLayers.OVERLAY_MESSAGE, VanillaGuiLayers.TITLE,
        VanillaGuiLayers.CHAT, VanillaGuiLayers.TAB_LIST, VanillaGuiLayers.SUBTITLE_OVERLAY,
        VanillaGuiLayers.SAVING_INDICATOR,
    };

    private final Minecraft minecraft;
    private final GuiLayerManager layerManager = new GuiLayerManager();
    private Component overlayMessageString;
    private int overlayMessageTime;
    private int tickCount;

    public Gui(Minecraft minecraft) {
        this.minecraft = minecraft;
        for (ResourceLocation id : VANILLA_LAYERS) {
            if (id.equals(VanillaGuiLayers.OVERLAY_MESSAGE)) {
                layerManager.add(id, this::renderOverlayMessage);
            } else {
                layerManager.add(id, (guiGraphics, deltaTracker) -> {
                });
            }
        }
    }

    /** The GUI's layers (RegisterGuiLayersEvent is posted with this list). */
    public GuiLayerManager getLayerManager() {
        return layerManager;
    }

    public void render(GuiGraphics guiGraphics, DeltaTracker deltaTracker) {
        if (!NeoForge.EVENT_BUS.post(new RenderGuiEvent.Pre(guiGraphics, deltaTracker)).isCanceled()) {
            layerManager.render(guiGraphics, deltaTracker);
        }
        NeoForge.EVENT_BUS.post(new RenderGuiEvent.Post(guiGraphics, deltaTracker));
    }

    public void tick(boolean paused) {
        // The action-bar timer runs down here even while paused; the game counts it down, like
        // tickCount, only when not paused.
        if (overlayMessageTime > 0) {
            overlayMessageTime--;
            if (overlayMessageTime == 0) {
                overlayMessageString = null;
            }
        }
        if (!paused) {
            tickCount++;
        }
    }

    /** Shows an action-bar message for 60 ticks. */
    public void setOverlayMessage(Component component, boolean animateColor) {
        // animateColor is ignored here; the game uses it to cycle the message's colour.
        this.overlayMessageString = component;
        this.overlayMessageTime = 60;
    }

    /** The action-bar message on screen, or null. */
    public Component getOverlayMessage() {
        return overlayMessageString;
    }

    private void renderOverlayMessage(GuiGraphics guiGraphics, DeltaTracker deltaTracker) {
        if (overlayMessageString == null || overlayMessageTime <= 0 || minecraft.options.hideGui) {
            return;
        }
        float remaining = overlayMessageTime - deltaTracker.getGameTimeDeltaPartialTick(false);
        int alpha = Math.min(255, (int) (remaining * 255.0F / 20.0F));
        if (alpha <= 8) {
            return;
        }
        Font font = minecraft.font;
        int width = font.width(overlayMessageString);
        guiGraphics.drawString(font, overlayMessageString, guiGraphics.guiWidth() / 2 - width / 2,
                guiGraphics.guiHeight() - 68 - 4, 0xFFFFFF | (alpha << 24));
    }
}
