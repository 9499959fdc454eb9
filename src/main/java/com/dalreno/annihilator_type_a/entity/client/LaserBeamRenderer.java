/*
 * render works in coordinates relative to the entity, because the pose stack arrives already moved
 * to the entity's interpolated position. The beam head therefore sits at the origin and the tail
 * lies along the negative beam direction. It builds two axes across the beam for drawStrip and a
 * camera-facing pair for drawGlow. Both helpers emit quads through vertex, with colours packed by
 * withAlpha.
 */
package com.dalreno.annihilator_type_a.entity.client;

import com.dalreno.annihilator_type_a.AnnihilatorTypeA;
import com.dalreno.annihilator_type_a.entity.custom.LaserBeamEntity;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.LightTexture;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;

import org.joml.Matrix4f;

/**
 * Renders the laser as a trail behind the entity that grows with its age up
 * to a maximum length, drawn as two crossed ribbons per layer (halo, midline
 * and white core), plus a camera-facing glow at the head. All sizes follow
 * the entity's visual scale.
 */
public class LaserBeamRenderer extends EntityRenderer<LaserBeamEntity> {
    private static final ResourceLocation BEAM_TEXTURE =
            AnnihilatorTypeA.id("textures/effect/laser_beam.png");
    private static final ResourceLocation GLOW_TEXTURE =
            AnnihilatorTypeA.id("textures/effect/orb_glow.png");

	private static final RenderType BEAM_TYPE = RenderType.entityTranslucentEmissive(BEAM_TEXTURE, false);
	private static final RenderType GLOW_TYPE = RenderType.entityTranslucentEmissive(GLOW_TEXTURE, false);

	// Sky-blue halo -> pale cyan midline -> white core.
	private static final int HALO_COLOR = 0x66CCFF;
	/**
	 * The colours are plain 0xRRGGBB values, and each layer adds its own alpha later.
	 */
	private static final int MID_COLOR = 0xA8F0FF;
	private static final int CORE_COLOR = 0xFFFFFF;

    public LaserBeamRenderer(EntityRendererProvider.Context context) {
        super(context);
    }

    @Override
    public ResourceLocation getTextureLocation(LaserBeamEntity entity) {
        return BEAM_TEXTURE;
    }

    @Override
    public void render(LaserBeamEntity entity, float entityYaw, float partialTick, PoseStack poseStack, MultiBufferSource buffer, int packedLight) {
        Vec3 direction = entity.getBeamDirection();
        // A zero-length direction cannot be normalized, so nothing is drawn.
        if (direction.lengthSqr() < 1.0E-7) {
            return;
        }
        direction = direction.normalize();

        // The trail grows with age until it reaches its maximum length.
        float age = entity.tickCount + partialTick;
        float size = entity.getVisualScale();
		// For example, at age 0 the travel is 0.8 blocks and at age 10 it is 18.8. The beam stops
		// growing once this passes VISUAL_LENGTH times the scale.
		double orbTravel = 0.8 + age * 1.8;
        float beamLength = (float) Math.min(LaserBeamEntity.VISUAL_LENGTH * size, orbTravel);
        if (beamLength <= 0.05f) {
            return;
        }
        // Fade in over the first few ticks so the beam "materialises"
        // instead of popping into existence the moment it spawns.
		float spawnFade = Mth.clamp(age / 2f, 0f, 1f);

        Vec3 anchor = entity.getPosition(partialTick);
        Vec3 view = Minecraft.getInstance().gameRenderer.getMainCamera().getPosition();
        Vec3 toCamera = view.subtract(anchor);
        // With the camera at the beam head there is no view direction to orient the ribbons by.
        if (toCamera.lengthSqr() < 1.0E-6) {
            return;
        }

        // The first ribbon spans the beam and this axis, so its face points toward the camera.
        // When the beam points straight at or away from the camera this cross product vanishes,
        // and world up is used instead, then world X.
        Vec3 side = direction.cross(toCamera);
        if (side.lengthSqr() < 1.0E-5) {
            side = direction.cross(new Vec3(0.0, 1.0, 0.0));
            if (side.lengthSqr() < 1.0E-5) {
                side = direction.cross(new Vec3(1.0, 0.0, 0.0));
            }
        }
        side = side.normalize();
        // A second axis at right angles gives the crossed ribbon, so the beam keeps visible width
        // when the first ribbon is seen edge-on.
        Vec3 up = direction.cross(side).normalize();

        Matrix4f pose = poseStack.last().pose();
		Vec3 tail = direction.scale(-beamLength);

		VertexConsumer beamBuffer = buffer.getBuffer(BEAM_TYPE);
		// Wide dim halo, then a thinner midline, then a near-opaque core.
		drawStrip(beamBuffer, pose, tail, side, 0.45f * size, HALO_COLOR, 0.20f * spawnFade);
		drawStrip(beamBuffer, pose, tail, up, 0.45f * size, HALO_COLOR, 0.20f * spawnFade);
		drawStrip(beamBuffer, pose, tail, side, 0.22f * size, MID_COLOR, 0.50f * spawnFade);
		drawStrip(beamBuffer, pose, tail, up, 0.22f * size, MID_COLOR, 0.50f * spawnFade);
		drawStrip(beamBuffer, pose, tail, side, 0.065f * size, CORE_COLOR, 0.95f * spawnFade);
		drawStrip(beamBuffer, pose, tail, up, 0.065f * size, CORE_COLOR, 0.95f * spawnFade);

        // The glow axes span the plane facing the camera. World X stands in for world up when the
        // camera is straight above or below.
        Vec3 facing = toCamera.normalize();
        Vec3 glowRight = facing.cross(new Vec3(0.0, 1.0, 0.0));
        if (glowRight.lengthSqr() < 1.0E-5) {
            glowRight = facing.cross(new Vec3(1.0, 0.0, 0.0));
        }
        glowRight = glowRight.normalize();
        Vec3 glowUp = glowRight.cross(facing).normalize();

		VertexConsumer glowBuffer = buffer.getBuffer(GLOW_TYPE);
		drawGlow(glowBuffer, pose, glowRight, glowUp, 0.85f * size, HALO_COLOR, 0.30f * spawnFade);
		drawGlow(glowBuffer, pose, glowRight, glowUp, 0.40f * size, CORE_COLOR, 0.85f * spawnFade);
    }

    /**
     * Emits one quad whose head edge is centred on the origin and whose tail edge is centred on
     * tail, each reaching halfWidth to either side along widthAxis. u runs across the width, and v
     * runs from 0 at the tail to 1 at the head.
     */
    private static void drawStrip(VertexConsumer buffer, Matrix4f pose, Vec3 tail, Vec3 widthAxis, float halfWidth, int color, float headAlpha) {
        Vec3 offset = widthAxis.scale(halfWidth);
        Vec3 tl = tail.add(offset);
        Vec3 tr = tail.subtract(offset);
        Vec3 hr = offset.scale(-1.0);
        Vec3 hl = offset;
		int tailColor = withAlpha(color, 0.0f);
		int headColor = withAlpha(color, headAlpha);

        // Transparent at the tail, headAlpha at the head (the entity position).
		vertex(buffer, pose, tl, tailColor, 0f, 0f);
		vertex(buffer, pose, tr, tailColor, 1f, 0f);
		vertex(buffer, pose, hr, headColor, 1f, 1f);
		vertex(buffer, pose, hl, headColor, 0f, 1f);
    }

	/**
	 * Emits a square of side 2 * radius, centred on the origin in the plane of right and up, with
	 * one tint on every corner.
	 */
	private static void drawGlow(VertexConsumer buffer, Matrix4f pose, Vec3 right, Vec3 up, float radius, int color, float alpha) {
        Vec3 c0 = right.scale(radius).add(up.scale(radius));
        Vec3 c1 = right.scale(-radius).add(up.scale(radius));
        Vec3 c2 = right.scale(-radius).add(up.scale(-radius));
        Vec3 c3 = right.scale(radius).add(up.scale(-radius));
		int tint = withAlpha(color, alpha);
		vertex(buffer, pose, c0, tint, 0f, 0f);
		vertex(buffer, pose, c1, tint, 1f, 0f);
		vertex(buffer, pose, c2, tint, 1f, 1f);
		vertex(buffer, pose, c3, tint, 0f, 1f);
    }

	/**
	 * Packs an alpha in 0..1 into the top byte of an RGB colour and drops any alpha bits rgb
	 * already had. For example, HALO_COLOR with 0.5 gives a = 127 and 0x7F66CCFF. An out-of-range
	 * alpha is clamped to 0 or 255.
	 */
	private static int withAlpha(int rgb, float alpha) {
		int a = Mth.clamp((int)(alpha * 255f), 0, 255);
		return (a << 24) | (rgb & 0xFFFFFF);
	}

	/**
	 * Full-bright light makes every quad ignore world lighting, and each vertex gets the same
	 * upward normal.
	 */
	private static void vertex(VertexConsumer buffer, Matrix4f pose, Vec3 position, int color, float u, float v) {
        buffer.addVertex(pose, (float)position.x, (float)position.y, (float)position.z)
		    .setColor(color)
                .setUv(u, v)
                .setOverlay(OverlayTexture.NO_OVERLAY)
			.setLight(LightTexture.FULL_BRIGHT)
                .setNormal(0f, 1f, 0f);
    }
}
