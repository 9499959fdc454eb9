// Stand-in for the host class net.neoforged.neoforge.client.event.RenderLevelStageEvent.
package net.neoforged.neoforge.client.event;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.client.Camera;
import net.minecraft.client.DeltaTracker;
import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.bus.api.Event;

import org.jetbrains.annotations.Nullable;
import org.joml.Matrix4f;

/**
 * Fired on the game bus once per stage of level rendering, in the order of {@link Stage#values()}.
 * The stand-in draws nothing: the pose stack only keeps matrices.
 */
public class RenderLevelStageEvent extends Event {
    private final Stage stage;
    private final PoseStack poseStack;
    private final DeltaTracker partialTick;
    private final Camera camera;
    private final Frustum frustum;

    public RenderLevelStageEvent(Stage stage, LevelRenderer levelRenderer, @Nullable PoseStack poseStack,
            Matrix4f modelViewMatrix, Matrix4f projectionMatrix, int renderTick, DeltaTracker partialTick,
            Camera camera, Frustum frustum) {
        this.stage = stage;
        // As in the game, a pose stack is made from the model-view matrix when none is given.
        PoseStack stack = poseStack;
        if (stack == null) {
            stack = new PoseStack();
            stack.last().pose().mul(modelViewMatrix);
        }
        this.poseStack = stack;
        this.partialTick = partialTick;
        this.camera = camera;
        this.frustum = frustum;
    }

    public Stage getStage() {
        return stage;
    }

    public PoseStack getPoseStack() {
        return poseStack;
    }

    public DeltaTracker getPartialTick() {
        return partialTick;
    }

    public Camera getCamera() {
        return camera;
    }

    public Frustum getFrustum() {
        return frustum;
    }

    /** A point of level rendering at which the event fires. */
    public static final class Stage {
        private static final List<Stage> STAGES = new ArrayList<>();

        public static final Stage AFTER_ENTITIES = register("after_entities");
        public static final Stage AFTER_PARTICLES = register("after_particles");

        private final String name;

        private Stage(String name) {
            this.name = name;
        }

        private static Stage register(String path) {
            Stage stage = new Stage(ResourceLocation.withDefaultNamespace(path).toString());
            STAGES.add(stage);
            return stage;
        }

        /** The built-in stages in the order the level renderer reaches them. */
        public static List<Stage> values() {
            return Collections.unmodifiableList(STAGES);
        }

        @Override
        public String toString() {
            return name;
        }
    }
}
