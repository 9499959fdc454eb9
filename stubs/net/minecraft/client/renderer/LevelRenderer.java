// Stand-in for the host class net.minecraft.client.renderer.LevelRenderer.
package net.minecraft.client.renderer;

import net.minecraft.client.Camera;
import net.minecraft.client.DeltaTracker;
import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.client.event.RenderLevelStageEvent;
import net.neoforged.neoforge.common.NeoForge;

import org.joml.Matrix4f;

/**
 * The level renderer. The stand-in draws no blocks: a level frame sends the client level's
 * entities through their renderers (counting buffers) and fires RenderLevelStageEvent once per
 * stage, in the game's order, so world effects fill the buffers.
 */
public class LevelRenderer {
    private int ticks;
    private Frustum cullingFrustum;

    public LevelRenderer() {
    }

    public void prepareCullFrustum(Vec3 cameraPosition, Matrix4f frustumMatrix, Matrix4f projectionMatrix) {
        cullingFrustum = new Frustum(frustumMatrix, projectionMatrix);
        cullingFrustum.prepare(cameraPosition.x, cameraPosition.y, cameraPosition.z);
    }

    public void renderLevel(DeltaTracker deltaTracker, boolean renderBlockOutline, Camera camera,
            GameRenderer gameRenderer, LightTexture lightTexture, Matrix4f frustumMatrix, Matrix4f projectionMatrix) {
        if (cullingFrustum == null) {
            prepareCullFrustum(camera.getPosition(), frustumMatrix, projectionMatrix);
        }
        for (RenderLevelStageEvent.Stage stage : RenderLevelStageEvent.Stage.values()) {
            if (stage == RenderLevelStageEvent.Stage.AFTER_ENTITIES) {
                renderEntities(camera, deltaTracker.getGameTimeDeltaPartialTick(false));
            }
            // Each stage gets its own pose stack made from the model-view matrix.
            NeoForge.EVENT_BUS.post(new RenderLevelStageEvent(stage, this, null, new Matrix4f(frustumMatrix),
                    new Matrix4f(projectionMatrix), ticks, deltaTracker, camera, cullingFrustum));
        }
    }

    /** The client level's entities (not the camera's own in first person), drawn by their renderers. */
    private void renderEntities(Camera camera, float partialTick) {
        net.minecraft.client.Minecraft minecraft = net.minecraft.client.Minecraft.getInstance();
        MultiBufferSource.BufferSource buffers = minecraft.renderBuffers().bufferSource();
        Vec3 cam = camera.getPosition();
        for (net.minecraft.world.entity.Entity entity : minecraft.level.entitiesForRendering()) {
            if (entity == camera.getEntity() && !camera.isDetached()) {
                continue;
            }
            Vec3 pos = entity.getPosition(partialTick).subtract(cam);
            minecraft.getEntityRenderDispatcher().render(entity, pos.x, pos.y, pos.z, entity.getViewYRot(partialTick),
                    partialTick, new com.mojang.blaze3d.vertex.PoseStack(), buffers, LightTexture.FULL_BRIGHT);
        }
        buffers.endBatch();
    }
}
