/*
 * Draws the phase-lock bomb entity from flat quads: camera-facing glows and motion-aligned trail
 * strips. render builds a right/up basis facing the camera and draws a fading trail along the
 * entity's velocity when it is moving. It then layers three glow squares, six orbiting dots and
 * four bars around the center. drawStrip, drawGlow and drawBar compute quad corners, withAlpha
 * packs each color, and vertex emits every corner at full brightness through the pose matrix taken
 * once in render.
 */
package com.dalreno.annihilator_type_a.entity.client;

import com.dalreno.annihilator_type_a.AnnihilatorTypeA;
import com.dalreno.annihilator_type_a.entity.custom.PhaseLockBombEntity;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;

import org.joml.Matrix4f;

public class PhaseLockBombRenderer extends EntityRenderer<PhaseLockBombEntity> {
    private static final ResourceLocation GLOW_TEXTURE = AnnihilatorTypeA.id("textures/effect/orb_glow.png");
    private static final ResourceLocation BEAM_TEXTURE = AnnihilatorTypeA.id("textures/effect/laser_beam.png");
    /**
     * Both layers use translucent emissive types, and getTextureLocation reports the glow texture.
     */
    private static final RenderType GLOW_TYPE = RenderType.entityTranslucentEmissive(GLOW_TEXTURE, false);
    private static final RenderType BEAM_TYPE = RenderType.entityTranslucentEmissive(BEAM_TEXTURE, false);

    /**
     * Colors are plain RGB; withAlpha adds the alpha byte when each quad is drawn.
     */
    private static final int HALO_COLOR = 0x8A5CFF;
    private static final int MID_COLOR = 0xC09CFF;
    private static final int CORE_COLOR = 0xFFFFFF;
    private static final int LOCK_COLOR = 0x66E0FF;
    /**
     * Trail length in blocks, measured backwards from the center against the direction of motion.
     */
    private static final float BEAM_LENGTH = 2.2F;

    public PhaseLockBombRenderer(EntityRendererProvider.Context context) {
        super(context);
    }

    @Override
    public ResourceLocation getTextureLocation(PhaseLockBombEntity entity) {
        return GLOW_TEXTURE;
    }

    @Override
    public void render(PhaseLockBombEntity entity, float entityYaw, float partialTick, PoseStack poseStack,
                       MultiBufferSource buffer, int packedLight) {
        // center is used only to find the camera direction; all quads are placed as offsets from
        // the pose origin.
        Vec3 center = entity.getPosition(partialTick);
        Vec3 toCamera = Minecraft.getInstance().gameRenderer.getMainCamera().getPosition().subtract(center);
        // With the camera at the center there is no view direction to build a basis from, so
        // nothing is drawn.
        if (toCamera.lengthSqr() < 1.0E-6) {
            return;
        }

        Vec3 view = toCamera.normalize();
        // Crossing with world up gives a horizontal right vector, but it vanishes when the view is
        // vertical, so the X axis is used instead.
        Vec3 right = view.cross(new Vec3(0, 1, 0));
        if (right.lengthSqr() < 1.0E-5) {
            right = view.cross(new Vec3(1, 0, 0));
        }
        right = right.normalize();
        // up is perpendicular to both right and view, so right/up span a plane facing the camera.
        Vec3 up = right.cross(view).normalize();

        float age = entity.tickCount + partialTick;
        // pulse swings between 0.84 and 1.0, with a period of about 8.7 ticks (2π / 0.72).
        float pulse = 0.92F + 0.08F * Mth.sin(age * 0.72F);
        Matrix4f matrix = poseStack.last().pose();

        Vec3 axis = entity.getDeltaMovement();
        // A nearly stationary entity gets no trail.
        if (axis.lengthSqr() > 1.0E-5) {
            axis = axis.normalize();
            // side is perpendicular to both motion and view, so the first strip faces the camera;
            // the fallbacks cover motion straight toward or away from it.
            Vec3 side = axis.cross(toCamera);
            if (side.lengthSqr() < 1.0E-5) {
                side = axis.cross(new Vec3(0, 1, 0));
                if (side.lengthSqr() < 1.0E-5) {
                    side = axis.cross(new Vec3(1, 0, 0));
                }
            }
            side = side.normalize();
            // stripUp is perpendicular to side, so the two strips form a cross that stays visible
            // from any angle.
            Vec3 stripUp = axis.cross(side).normalize();
            Vec3 tail = axis.scale(-BEAM_LENGTH);
            VertexConsumer beam = buffer.getBuffer(BEAM_TYPE);
            // Three widths, each drawn in both planes: wide and faint first, then narrower and
            // brighter toward the white core.
            drawStrip(beam, matrix, tail, side, 0.30F, HALO_COLOR, 0.20F);
            drawStrip(beam, matrix, tail, stripUp, 0.30F, HALO_COLOR, 0.20F);
            drawStrip(beam, matrix, tail, side, 0.13F, MID_COLOR, 0.48F);
            drawStrip(beam, matrix, tail, stripUp, 0.13F, MID_COLOR, 0.48F);
            drawStrip(beam, matrix, tail, side, 0.045F, CORE_COLOR, 0.92F);
            drawStrip(beam, matrix, tail, stripUp, 0.045F, CORE_COLOR, 0.92F);
        }

        VertexConsumer glow = buffer.getBuffer(GLOW_TYPE);
        drawGlow(glow, matrix, Vec3.ZERO, right, up, 0.95F * pulse, HALO_COLOR, 0.32F);
        drawGlow(glow, matrix, Vec3.ZERO, right, up, 0.56F * pulse, MID_COLOR, 0.62F);
        drawGlow(glow, matrix, Vec3.ZERO, right, up, 0.28F * pulse, CORE_COLOR, 0.95F);

        // Six dots 60° apart on a 0.78 radius turn 0.22 rad per tick, so one full turn takes about
        // 28.6 ticks.
        for (int index = 0; index < 6; index++) {
            double angle = age * 0.22 + index * (Math.PI * 2 / 6.0);
            Vec3 offset = right.scale(Math.cos(angle) * 0.78).add(up.scale(Math.sin(angle) * 0.78));
            drawGlow(glow, matrix, offset, right, up, 0.075F, LOCK_COLOR, 0.90F);
        }

        // The bars sit just outside the dot ring, at 0.98, and are each long along their own
        // radial axis, giving four tick marks.
        drawBar(glow, matrix, right.scale(0.98), right, up, 0.16F, 0.022F, LOCK_COLOR, 0.75F);
        drawBar(glow, matrix, right.scale(-0.98), right, up, 0.16F, 0.022F, LOCK_COLOR, 0.75F);
        drawBar(glow, matrix, up.scale(0.98), right, up, 0.022F, 0.16F, LOCK_COLOR, 0.75F);
        drawBar(glow, matrix, up.scale(-0.98), right, up, 0.022F, 0.16F, LOCK_COLOR, 0.75F);
    }

    /**
     * Quad running from the tail point to the center, with alpha fading from zero at the tail to
     * headAlpha at the center; v runs 0 at the tail to 1 at the head.
     */
    private static void drawStrip(VertexConsumer consumer, Matrix4f matrix, Vec3 tail, Vec3 widthAxis,
                                  float halfWidth, int color, float headAlpha) {
        Vec3 offset = widthAxis.scale(halfWidth);
        Vec3 tailLeft = tail.add(offset);
        Vec3 tailRight = tail.subtract(offset);
        Vec3 headRight = offset.scale(-1.0);
        Vec3 headLeft = offset;
        int tailColor = withAlpha(color, 0.0F);
        int headColor = withAlpha(color, headAlpha);
        vertex(consumer, matrix, tailLeft, tailColor, 0.0F, 0.0F);
        vertex(consumer, matrix, tailRight, tailColor, 1.0F, 0.0F);
        vertex(consumer, matrix, headRight, headColor, 1.0F, 1.0F);
        vertex(consumer, matrix, headLeft, headColor, 0.0F, 1.0F);
    }

    /**
     * Square of half-size size around center in the right/up plane, with corners a to d taken in
     * order around its edge.
     */
    private static void drawGlow(VertexConsumer consumer, Matrix4f matrix, Vec3 center, Vec3 right, Vec3 up,
                                 float size, int color, float alpha) {
        Vec3 a = center.add(right.scale(size)).add(up.scale(size));
        Vec3 b = center.add(right.scale(-size)).add(up.scale(size));
        Vec3 c = center.add(right.scale(-size)).add(up.scale(-size));
        Vec3 d = center.add(right.scale(size)).add(up.scale(-size));
        int argb = withAlpha(color, alpha);
        vertex(consumer, matrix, a, argb, 0.0F, 0.0F);
        vertex(consumer, matrix, b, argb, 1.0F, 0.0F);
        vertex(consumer, matrix, c, argb, 1.0F, 1.0F);
        vertex(consumer, matrix, d, argb, 0.0F, 1.0F);
    }

    /**
     * Same layout as drawGlow, but with separate half-extents along right and up.
     */
    private static void drawBar(VertexConsumer consumer, Matrix4f matrix, Vec3 center, Vec3 right, Vec3 up,
                                float halfWidth, float halfHeight, int color, float alpha) {
        Vec3 a = center.add(right.scale(halfWidth)).add(up.scale(halfHeight));
        Vec3 b = center.add(right.scale(-halfWidth)).add(up.scale(halfHeight));
        Vec3 c = center.add(right.scale(-halfWidth)).add(up.scale(-halfHeight));
        Vec3 d = center.add(right.scale(halfWidth)).add(up.scale(-halfHeight));
        int argb = withAlpha(color, alpha);
        vertex(consumer, matrix, a, argb, 0.0F, 0.0F);
        vertex(consumer, matrix, b, argb, 1.0F, 0.0F);
        vertex(consumer, matrix, c, argb, 1.0F, 1.0F);
        vertex(consumer, matrix, d, argb, 0.0F, 1.0F);
    }

    /**
     * The product is truncated, then clamped to a byte. For example, 0.32 gives 81 (0x51), so
     * HALO_COLOR becomes 0x518A5CFF.
     */
    private static int withAlpha(int rgb, float alpha) {
        int a = Mth.clamp((int) (alpha * 255.0F), 0, 255);
        return (a << 24) | (rgb & 0x00FFFFFF);
    }

    /**
     * 0xF000F0 is full block and sky light, so the effect ignores world lighting and the
     * packedLight passed to render; the normal is fixed to straight up.
     */
    private static void vertex(VertexConsumer consumer, Matrix4f matrix, Vec3 point, int argb, float u, float v) {
        consumer.addVertex(matrix, (float) point.x, (float) point.y, (float) point.z)
                .setColor(argb)
                .setUv(u, v)
                .setOverlay(OverlayTexture.NO_OVERLAY)
                .setLight(0xF000F0)
                .setNormal(0.0F, 1.0F, 0.0F);
    }
}
