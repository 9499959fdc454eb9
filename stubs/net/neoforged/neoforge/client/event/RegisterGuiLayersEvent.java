// Stand-in for the host class net.neoforged.neoforge.client.event.RegisterGuiLayersEvent.
package net.neoforged.neoforge.client.event;

import java.util.List;
import java.util.function.UnaryOperator;

import net.minecraft.client.gui.LayeredDraw;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;
import net.neoforged.neoforge.client.gui.GuiLayerManager;

/** Fired on the mod bus on the client so mods can add GUI layers relative to the game's. */
public class RegisterGuiLayersEvent extends Event implements IModBusEvent {
    private final List<GuiLayerManager.NamedLayer> layers;

    public RegisterGuiLayersEvent(List<GuiLayerManager.NamedLayer> layers) {
        this.layers = layers;
    }

    public void registerBelowAll(ResourceLocation id, LayeredDraw.Layer layer) {
        check(id);
        layers.add(0, new GuiLayerManager.NamedLayer(id, layer));
    }

    public void registerBelow(ResourceLocation other, ResourceLocation id, LayeredDraw.Layer layer) {
        check(id);
        layers.add(indexOf(other), new GuiLayerManager.NamedLayer(id, layer));
    }

    public void registerAbove(ResourceLocation other, ResourceLocation id, LayeredDraw.Layer layer) {
        check(id);
        layers.add(indexOf(other) + 1, new GuiLayerManager.NamedLayer(id, layer));
    }

    public void registerAboveAll(ResourceLocation id, LayeredDraw.Layer layer) {
        check(id);
        layers.add(new GuiLayerManager.NamedLayer(id, layer));
    }

    public void wrapLayer(ResourceLocation id, UnaryOperator<LayeredDraw.Layer> wrapper) {
        int index = indexOf(id);
        layers.set(index, new GuiLayerManager.NamedLayer(id, wrapper.apply(layers.get(index).layer())));
    }

    public void replaceLayer(ResourceLocation id, LayeredDraw.Layer layer) {
        wrapLayer(id, old -> layer);
    }

    private void check(ResourceLocation id) {
        for (GuiLayerManager.NamedLayer named : layers) {
            if (named.name().equals(id)) {
                throw new IllegalArgumentException("GUI layer " + id + " is already registered");
            }
        }
    }

    private int indexOf(ResourceLocation id) {
        for (int i = 0; i < layers.size(); i++) {
            if (layers.get(i).name().equals(id)) {
                return i;
            }
        }
        throw new IllegalArgumentException("No GUI layer named " + id);
    }
}
