/*
 * Lazily creates one translucent emissive entity render type for the plasma texture and caches it,
 * so every call after the first returns the same instance.
 */
package com.dalreno.annihilator_type_a.client;

import com.dalreno.annihilator_type_a.AnnihilatorTypeA;

import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;

public final class SkyFireLayer {
    private static final ResourceLocation TEXTURE = AnnihilatorTypeA.id("textures/effect/the_skies_plasma.png");
    private static RenderType fireType;

    private SkyFireLayer() {
    }

    public static RenderType type() {
        if (fireType == null) {
            fireType = RenderType.entityTranslucentEmissive(TEXTURE, false);
        }
        return fireType;
    }
}
