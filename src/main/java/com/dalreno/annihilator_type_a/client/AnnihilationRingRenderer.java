/*
 * Draws stacked, rotating, flat textured quads around each nearby player who has
 * IGNORE_INVINCIBILITY, during the after-particles stage of world rendering. onRenderLevelStage
 * reads the client config, computes the time-based angles once per frame, then filters each player
 * by distance and view frustum, picks a detail level, and calls drawLayer. drawLayer turns a unit
 * square built by vertex into a layer of the given radius and height. ringScale sizes each ring
 * from the config and, optionally, from the player's bounding-box height. The two render-type
 * batches are flushed only when at least one ring was queued.
 */
package com.dalreno.annihilator_type_a.client;

import com.dalreno.annihilator_type_a.AnnihilatorTypeA;
import com.dalreno.annihilator_type_a.registry.ATAEffects;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.LightTexture;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.client.event.RenderLevelStageEvent;

import org.joml.Matrix4f;

public final class AnnihilationRingRenderer
{
    public static final float OUTER_GEAR_RADIUS = 3.9F;
    private static final float ENCODER_DIAL_RADIUS = 3.0F;
    private static final float INDEX_DIAL_RADIUS = 2.0F;
    private static final float SCANNER_RADIUS = 3.7F;

    private static final double OUTER_GEAR_HEIGHT = 0.14D;
    private static final double ENCODER_DIAL_HEIGHT = 0.72D;
    private static final double INDEX_DIAL_HEIGHT = 0.04D;
    private static final double SCANNER_HEIGHT = 0.22D;
    public static final int GEAR_TEETH = 32;

    private static final float MAX_SIZE_RATIO = 4.0F;
    private static final float MIN_SIZE_RATIO = 0.35F;
    private static final float REFERENCE_HEIGHT = 1.0F;
    private static final ResourceLocation DIAL_TEXTURE =
        AnnihilatorTypeA.id("textures/effect/annihilation_ring.png");
    private static final ResourceLocation SCANNER_TEXTURE =
        AnnihilatorTypeA.id("textures/effect/annihilation_scanner.png");
    private static final RenderType DIAL = RenderType.energySwirl(DIAL_TEXTURE, 0.0F, 0.0F);
    private static final RenderType SCANNER = RenderType.energySwirl(SCANNER_TEXTURE, 0.0F, 0.0F);

    private AnnihilationRingRenderer()
    {
    }

    /**
     * A steady 9 degrees per second plus a small wobble of up to 1.1 degrees. At 10 seconds the
     * linear part is 90 degrees.
     */
    public static float gearAngleDegrees(final double seconds)
    {
        return (float) (seconds * 9.0D) + 1.1F * Mth.sin((float) (seconds * 11.0D));
    }

    /**
     * Advances in discrete steps of 10 degrees, six per second, so the dial ticks instead of
     * turning smoothly. At 2.5 seconds, floor(15) gives 150 degrees.
     */
    private static float indexAngleDegrees(final double seconds)
    {
        return (float) (Math.floor(seconds * 6.0D) * 10.0D);
    }

    public static void onRenderLevelStage(final RenderLevelStageEvent event)
    {
        // Returns before any config value is read if the config is not loaded yet.
        if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_PARTICLES || !ClientConfig.loaded())
        {
            return;
        }
        final Minecraft minecraft = Minecraft.getInstance();
        final ClientLevel world = minecraft.level;
        if (world == null || !ClientConfig.RING_ENABLED.get())
        {
            return;
        }

        final Vec3 camera = event.getCamera().getPosition();
        final float partialTick = event.getPartialTick().getGameTimeDeltaPartialTick(false);
        // Adding the partial tick keeps the animation smooth between game ticks, and every
        // player's ring shares these angles.
        final double seconds = (world.getGameTime() + partialTick) / 20.0D;
        final double visibleDistance = ClientConfig.RING_VISIBLE_DISTANCE.get();
        // Compared against squared distances, so no square root is needed for players out of
        // range.
        final double visibleDistanceSq = visibleDistance * visibleDistance;
        final float opacity = ClientConfig.RING_OPACITY.get().floatValue();
        final PoseStack pose = event.getPoseStack();
        final var buffers = minecraft.renderBuffers().bufferSource();
        final Frustum frustum = event.getFrustum();
        final boolean cull = ClientConfig.RING_CULL_OFFSCREEN.get();
        final boolean lod = ClientConfig.RING_DISTANCE_LOD.get();
        boolean drewAny = false;

        final long token = DebugTimings.begin();
        final float gearAngle = gearAngleDegrees(seconds);
        final float encoderAngle = (float) (-seconds * 22.0D);
        final float indexAngle = indexAngleDegrees(seconds);
        final float scannerAngle = (float) (-seconds * 95.0D);

        for (final AbstractClientPlayer player : world.players())
        {
            if (!player.hasEffect(ATAEffects.IGNORE_INVINCIBILITY))
            {
                continue;
            }
            final double distanceSq = player.distanceToSqr(camera.x, camera.y, camera.z);
            if (distanceSq > visibleDistanceSq)
            {
                continue;
            }
            final float scale = ringScale(player);
            final float radius = OUTER_GEAR_RADIUS * scale;
            // Inflating the box by the ring radius plus a margin keeps a ring drawn when it is on
            // screen but its player is not.
            if (cull && !frustum.isVisible(player.getBoundingBox().inflate(radius + 1.0F)))
            {
                continue;
            }
            // The previous and current positions are interpolated so motion is smooth. The camera
            // is subtracted because the pose stack is camera-relative.
            final double renderX = Mth.lerp(partialTick, player.xo, player.getX()) - camera.x;
            final double renderY = Mth.lerp(partialTick, player.yo, player.getY()) - camera.y;
            final double renderZ = Mth.lerp(partialTick, player.zo, player.getZ()) - camera.z;

            // Distant rings draw fewer layers: 4 up close, then 2, then only the outer gear.
            int detail = 4;
            if (lod)
            {
                final double distance = Math.sqrt(distanceSq);
                // Example: at 30 blocks the detail is 2, so only the outer gear and the scanner
                // are drawn.
                detail = distance <= 24.0D ? 4 : distance <= 40.0D ? 2 : 1;
            }

            // The push and pop keep this player's translation from carrying over to the next
            // player.
            pose.pushPose();
            pose.translate(renderX, renderY, renderZ);
            drawLayer(pose, buffers, DIAL, OUTER_GEAR_HEIGHT * scale, radius, gearAngle,
                1.0F, 0.55F, 0.88F, 1.0F, opacity);
            if (detail >= 2)
            {
                drawLayer(pose, buffers, SCANNER, SCANNER_HEIGHT * scale,
                    SCANNER_RADIUS * scale, scannerAngle, 0.85F, 0.40F, 0.86F, 1.0F, opacity);
            }
            if (detail >= 4)
            {
                drawLayer(pose, buffers, DIAL, ENCODER_DIAL_HEIGHT * scale,
                    ENCODER_DIAL_RADIUS * scale, encoderAngle, 0.5F, 0.62F, 0.90F, 1.0F, opacity);
                drawLayer(pose, buffers, DIAL, INDEX_DIAL_HEIGHT * scale,
                    INDEX_DIAL_RADIUS * scale, indexAngle, 0.32F, 0.45F, 0.72F, 1.0F, opacity);
            }
            pose.popPose();
            drewAny = true;
        }

        // endBatch submits the queued quads at this stage. It is skipped when nothing was queued.
        if (drewAny)
        {
            buffers.endBatch(DIAL);
            buffers.endBatch(SCANNER);
        }
        DebugTimings.end("ring", token);
    }

    /**
     * Without size following, the result is the base multiplier capped at the maximum. With it,
     * the result is the base times a factor moved toward the height ratio by the follow strength.
     * Example: height 1.8, strength 0.5 and base 1 give ratio 1.8, follow 1.4 and a scale of 1.4,
     * provided the maximum allows it.
     */
    public static float ringScale(final AbstractClientPlayer player)
    {
        final float base = ClientConfig.RING_SIZE_MULTIPLIER.get().floatValue();
        final float max = ClientConfig.RING_MAX_SCALE.get().floatValue();
        if (!ClientConfig.RING_FOLLOW_SIZE.get())
        {
            return Math.min(base, max);
        }
        // The height ratio is held between 0.35 and 4, so very small or very large hitboxes cannot
        // shrink or grow the ring without bound.
        final float ratio = Mth.clamp(player.getBbHeight() / REFERENCE_HEIGHT, MIN_SIZE_RATIO, MAX_SIZE_RATIO);
        final float strength = ClientConfig.RING_SIZE_FOLLOW_STRENGTH.get().floatValue();
        final float follow = 1.0F + (ratio - 1.0F) * strength;
        return Mth.clamp(base * Mth.clamp(follow, MIN_SIZE_RATIO, MAX_SIZE_RATIO), MIN_SIZE_RATIO, max);
    }

    private static void drawLayer(
        final PoseStack pose,
        final MultiBufferSource buffers,
        final RenderType layer,
        final double height,
        final float radius,
        final float yRotationDegrees,
        final float brightness,
        final float r,
        final float g,
        final float b,
        final float ringOpacity)
    {
        // The order is translate up, rotate about Y, then scale only X and Z. This turns the unit
        // square into a radius-sized layer while the height offset stays unscaled.
        pose.pushPose();
        pose.translate(0.0D, height, 0.0D);
        pose.mulPose(Axis.YP.rotationDegrees(yRotationDegrees));
        pose.scale(radius, 1.0F, radius);

        // Opacity is folded into the RGB color and alpha stays 1. With this additive render type,
        // a darker color shows as fainter.
        final float shade = brightness * ringOpacity;
        final float cr = r * shade;
        final float cg = g * shade;
        final float cb = b * shade;
        final Matrix4f matrix = pose.last().pose();
        final VertexConsumer consumer = buffers.getBuffer(layer);
        // The four corners at plus and minus 1 map the texture's UV 0..1 across the square, at y 0
        // so the quad lies flat.
        vertex(consumer, matrix, -1.0F, -1.0F, cr, cg, cb, 0.0F, 0.0F);
        vertex(consumer, matrix, -1.0F, 1.0F, cr, cg, cb, 0.0F, 1.0F);
        vertex(consumer, matrix, 1.0F, 1.0F, cr, cg, cb, 1.0F, 1.0F);
        vertex(consumer, matrix, 1.0F, -1.0F, cr, cg, cb, 1.0F, 0.0F);

        pose.popPose();
    }

    private static void vertex(
        final VertexConsumer consumer,
        final Matrix4f matrix,
        final float x,
        final float z,
        final float r,
        final float g,
        final float b,
        final float u,
        final float v)
    {
        // Full-bright light and an upward normal make the ring ignore world lighting.
        consumer.addVertex(matrix, x, 0.0F, z)
            .setColor(r, g, b, 1.0F)
            .setUv(u, v)
            .setOverlay(OverlayTexture.NO_OVERLAY)
            .setLight(LightTexture.FULL_BRIGHT)
            .setNormal(0.0F, 1.0F, 0.0F);
    }
}
