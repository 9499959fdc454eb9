// Stand-in for the host class net.minecraft.client.particle.SpriteSet.
package net.minecraft.client.particle;

/** The sprites of one particle type (the stand-in loads no textures). */
public interface SpriteSet {
}
