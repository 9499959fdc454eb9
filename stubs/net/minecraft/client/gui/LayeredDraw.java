// Stand-in for the host class net.minecraft.client.gui.LayeredDraw.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.DeltaTracker;

/** Layers drawn in order, each 200 units above the previous one. */
public class LayeredDraw {
    public static final float Z_SEPARATION = 200.0F;
    /**
     * Nothing in this stub adds to the list, so render draws no layers; Minecraft's LayeredDraw
     * fills it through add.
     */
    private final List<Layer> layers = new ArrayList<>();

    public void render(GuiGraphics guiGraphics, DeltaTracker deltaTracker) {
        guiGraphics.pose().pushPose();
        renderInner(guiGraphics, deltaTracker);
        guiGraphics.pose().popPose();
    }

    private void renderInner(GuiGraphics guiGraphics, DeltaTracker deltaTracker) {
        for (Layer layer : layers) {
            layer.render(guiGraphics, deltaTracker);
            guiGraphics.pose().translate(0.0F, 0.0F, Z_SEPARATION);
        }
    }

    @FunctionalInterface
    public interface Layer {
        void render(GuiGraphics guiGraphics, DeltaTracker deltaTracker);
    }
}
