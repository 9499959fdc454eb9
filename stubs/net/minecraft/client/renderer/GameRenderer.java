// Stand-in for the host class net.minecraft.client.renderer.GameRenderer.
package net.minecraft.client.renderer;

/** The game renderer; the stand-in draws no frame. */
public class GameRenderer {
    /**
     * One frame. The GUI part (helper "hud"): the main render target is cleared, then the HUD
     * (Gui.render: layers between RenderGuiEvent.Pre/Post) when a level is shown, then the open
     * screen with the cursor in GUI units.
     */
    public void render(net.minecraft.client.DeltaTracker deltaTracker, boolean renderLevel) {
        net.minecraft.client.Minecraft minecraft = net.minecraft.client.Minecraft.getInstance();
        com.mojang.blaze3d.platform.Window window = minecraft.getWindow();
        com.mojang.blaze3d.pipeline.RenderTarget target = minecraft.getMainRenderTarget();
        if (target.width != window.getWidth() || target.height != window.getHeight()) {
            target.resize(window.getWidth(), window.getHeight(), false);
        } else {
            target.clear(false);
        }
        net.minecraft.client.gui.GuiGraphics graphics = new net.minecraft.client.gui.GuiGraphics(minecraft, target.getColorImage());
        if (renderLevel && minecraft.level != null) {
            renderLevel(deltaTracker);
            minecraft.gui.render(graphics, deltaTracker);
        }
        if (minecraft.screen != null) {
            int mouseX = (int) (minecraft.mouseHandler.xpos() * window.getGuiScaledWidth() / window.getScreenWidth());
            int mouseY = (int) (minecraft.mouseHandler.ypos() * window.getGuiScaledHeight() / window.getScreenHeight());
            minecraft.screen.render(graphics, mouseX, mouseY, deltaTracker.getRealtimeDeltaTicks());
        }
        graphics.flush();
    }

    private final net.minecraft.client.Camera mainCamera = new net.minecraft.client.Camera();

    public net.minecraft.client.Camera getMainCamera() {
        return mainCamera;
    }

    public GameRenderer() {
    }

    private final LevelRenderer levelRenderer = new LevelRenderer();

    /**
     * The level part of a frame (helper "fx"): the camera is set on the local player's eyes, the
     * FOV option goes through ViewportEvent.ComputeFov, the angles through
     * ViewportEvent.ComputeCameraAngles (roll turns the projection), and the level renderer fires
     * RenderLevelStageEvent for every stage. Nothing is drawn.
     */
    public void renderLevel(net.minecraft.client.DeltaTracker deltaTracker) {
        net.minecraft.client.Minecraft minecraft = net.minecraft.client.Minecraft.getInstance();
        net.minecraft.world.entity.Entity viewer = minecraft.player;
        if (minecraft.level == null || viewer == null) {
            return;
        }
        float partialTick = deltaTracker.getGameTimeDeltaPartialTick(true);
        net.minecraft.client.Camera camera = mainCamera;
        camera.setup(minecraft.level, viewer, false, false, partialTick);

        double fov = getFov(camera, partialTick, true);
        com.mojang.blaze3d.platform.Window window = minecraft.getWindow();
        float aspect = (float) window.getWidth() / (float) Math.max(1, window.getHeight());
        org.joml.Matrix4f projection = new org.joml.Matrix4f()
                .perspective((float) Math.toRadians(fov), aspect, 0.05F, 1024.0F);

        net.neoforged.neoforge.client.event.ViewportEvent.ComputeCameraAngles angles =
                new net.neoforged.neoforge.client.event.ViewportEvent.ComputeCameraAngles(this, camera, partialTick,
                        camera.getYRot(), camera.getXRot(), 0.0F);
        net.neoforged.neoforge.common.NeoForge.EVENT_BUS.post(angles);
        camera.setAnglesInternal(angles.getYaw(), angles.getPitch());
        projection.rotateZ((float) Math.toRadians(angles.getRoll()));

        org.joml.Matrix4f modelView = new org.joml.Matrix4f()
                .rotation(camera.rotation().conjugate(new org.joml.Quaternionf()));
        levelRenderer.prepareCullFrustum(camera.getPosition(), modelView, projection);
        levelRenderer.renderLevel(deltaTracker, false, camera, this, null, modelView, projection);
    }

    /** The FOV option (degrees) after ViewportEvent.ComputeFov. */
    private double getFov(net.minecraft.client.Camera camera, float partialTick, boolean useFovSetting) {
        double fov = 70.0;
        if (useFovSetting) {
            fov = net.minecraft.client.Minecraft.getInstance().options.fov().get().intValue();
        }
        net.neoforged.neoforge.client.event.ViewportEvent.ComputeFov event =
                new net.neoforged.neoforge.client.event.ViewportEvent.ComputeFov(this, camera, partialTick, fov,
                        useFovSetting);
        net.neoforged.neoforge.common.NeoForge.EVENT_BUS.post(event);
        return event.getFOV();
    }
}
