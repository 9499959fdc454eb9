// Stand-in for the host class net.minecraft.client.model.geom.EntityModelSet.
package net.minecraft.client.model.geom;

import java.util.Map;

import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.server.packs.resources.ResourceManager;

/** The layer definitions by location; bakeLayer builds a fresh part tree from one. */
public class EntityModelSet {
    private Map<ModelLayerLocation, LayerDefinition> roots;

    public EntityModelSet() {
    }

    public ModelPart bakeLayer(ModelLayerLocation modelLayerLocation) {
        if (roots == null) {
            onResourceManagerReload(null);
        }
        LayerDefinition definition = roots.get(modelLayerLocation);
        if (definition == null) {
            throw new IllegalArgumentException("No model for layer " + modelLayerLocation);
        }
        return definition.bakeRoot();
    }

    public void onResourceManagerReload(ResourceManager resourceManager) {
        roots = Map.copyOf(LayerDefinitions.createRoots());
    }
}
