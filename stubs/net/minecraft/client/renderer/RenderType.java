// Stand-in for the host class net.minecraft.client.renderer.RenderType.
package net.minecraft.client.renderer;

import java.util.Arrays;
import java.util.Objects;

import net.minecraft.resources.ResourceLocation;

import org.jetbrains.annotations.Nullable;

/**
 * A named value: two render types with the same name, texture and parameters are equal. The
 * stand-in never sets up GPU state.
 */
public class RenderType {
    private final String name;
    @Nullable
    private final ResourceLocation texture;
    private final Object[] parameters;

    protected RenderType(String name, @Nullable ResourceLocation texture, Object... parameters) {
        this.name = name;
        this.texture = texture;
        this.parameters = parameters;
    }

    public static RenderType entityCutoutNoCull(ResourceLocation texture) {
        return entityCutoutNoCull(texture, true);
    }

    public static RenderType entityCutoutNoCull(ResourceLocation texture, boolean outline) {
        return new RenderType("entity_cutout_no_cull", texture, outline);
    }

    public static RenderType entityTranslucent(ResourceLocation texture) {
        return entityTranslucent(texture, true);
    }

    public static RenderType entityTranslucent(ResourceLocation texture, boolean outline) {
        return new RenderType("entity_translucent", texture, outline);
    }

    public static RenderType entityTranslucentEmissive(ResourceLocation texture, boolean outline) {
        return new RenderType("entity_translucent_emissive", texture, outline);
    }

    public static RenderType energySwirl(ResourceLocation texture, float u, float v) {
        return new RenderType("energy_swirl", texture, u, v);
    }

    public static RenderType itemEntityTranslucentCull(ResourceLocation texture) {
        return new RenderType("item_entity_translucent_cull", texture);
    }

    /** The texture the render type binds, or null for none (stand-in accessor). */
    @Nullable
    public ResourceLocation texture() {
        return texture;
    }

    /**
     * Equality by name, texture and parameters is particular to this stub; the game's render types
     * keep identity equality and depend on cached instances from their factory methods instead.
     */
    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof RenderType type)) {
            return false;
        }
        return name.equals(type.name) && Objects.equals(texture, type.texture)
                && Arrays.equals(parameters, type.parameters);
    }

    @Override
    public int hashCode() {
        return Objects.hash(name, texture, Arrays.hashCode(parameters));
    }

    @Override
    public String toString() {
        return "RenderType[" + name + (texture == null ? "" : ":" + texture) + "]";
    }
}
