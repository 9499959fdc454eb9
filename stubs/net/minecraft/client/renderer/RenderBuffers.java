// Stand-in for the host class net.minecraft.client.renderer.RenderBuffers.
package net.minecraft.client.renderer;

public class RenderBuffers {
    /**
     * The only buffer source kept here; the game's class also holds separate outline and crumbling
     * buffer sources.
     */
    private final MultiBufferSource.BufferSource bufferSource = new MultiBufferSource.BufferSource();

    public RenderBuffers() {
    }

    public MultiBufferSource.BufferSource bufferSource() {
        return bufferSource;
    }
}
