// Stand-in for the host class net.minecraft.client.model.geom.LayerDefinitions.
package net.minecraft.client.model.geom;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.neoforged.neoforge.client.ClientHooks;

/** All model layers: the stand-in has no vanilla ones, only those mods registered. */
public class LayerDefinitions {
    public static Map<ModelLayerLocation, LayerDefinition> createRoots() {
        Map<ModelLayerLocation, LayerDefinition> roots = new HashMap<>();
        ClientHooks.loadLayerDefinitions(roots);
        return roots;
    }
}
