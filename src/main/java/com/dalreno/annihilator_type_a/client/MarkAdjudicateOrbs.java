/*
 * Plays a one-shot client effect after a long charge: six orbs spiral inward and upward around the
 * player, then meet overhead in a white flash with an expanding ring. tick() must run once per
 * client tick. It watches the charge effect, counts how long it has been held without a break, and
 * when a long enough charge ends it arms a short delay and then advances a flight counter.
 * render() takes that counter as progress t and the player's interpolated position, and passes
 * them to renderAt(). renderAt() uses orbPosition() for every orb, trail ghost and arc point, then
 * flushes the shared buffer source once.
 */
package com.dalreno.annihilator_type_a.client;

import com.dalreno.annihilator_type_a.AnnihilatorTypeA;
import com.dalreno.annihilator_type_a.registry.ATAEffects;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.LightTexture;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.client.event.RenderLevelStageEvent;

import org.joml.Matrix4f;

/**
 * The mark adjudicate orbs: after a full charge, six glowing orbs spiral in
 * and up around the caster, linked by sparkling arcs, then merge overhead in
 * a flash with an expanding ring. Client-only, drawn after particles.
 */
public final class MarkAdjudicateOrbs {

    /**
     * Flight length in ticks. The counter runs 1..45, so t goes from 1/45 up to exactly 1.0.
     */
    private static final int DURATION = 45;
    /**
     * Starting spiral radius before scaling by size. orbPosition shrinks it by 92% over the flight
     * and floors it at 1.6 * size.
     */
    private static final double RING_RADIUS = 7.0;
    /**
     * The orbs climb linearly by this much, times size, above the 0.9 base height, reaching the
     * full climb at t = 1.
     */
    private static final double RISE_HEIGHT = 4.6;
    private static final ResourceLocation ORB_TEXTURE =
            AnnihilatorTypeA.id("textures/effect/orb_glow.png");
    private static final ResourceLocation CORE_TEXTURE =
            AnnihilatorTypeA.id("textures/effect/orb_core.png");
    /**
     * The dark core uses a fixed translucent type, while every glow quad asks ShaderCompat for its
     * type at draw time.
     */
    private static final RenderType CORE = RenderType.entityTranslucent(CORE_TEXTURE);
    // Glow render type, picked by ShaderCompat.
    private static RenderType orbType() {
        return ShaderCompat.effectType(ORB_TEXTURE);
    }
    // Per-orb colours.
    private static final int[] COLOURS = {
            0xFF3A2E6E, 0xFFFF4040, 0xFF2E6EFF,
            0xFFFF4040, 0xFF3A2E6E, 0xFF2E6EFF
    };

    /**
     * Flight counter: 0 means idle, and 1..45 is the current frame of the flight that render
     * draws.
     */
    private static int ticks;
    /**
     * Charge effect state from the previous tick, used to catch the tick on which the charge ends.
     */
    private static boolean wasCharging;
    /** Ticks the charge effect has been held without a break. */
    private static int armedTicks;
    /** Ticks left before the flight starts after a release. */
    private static int startDelay;

    private MarkAdjudicateOrbs() {
    }

    /**
     * Clears all four fields, so a pending delay or a running flight stops at once.
     */
    public static void reset() {
        ticks = 0;
        startDelay = 0;
        armedTicks = 0;
        wasCharging = false;
    }

    /**
     * Order matters: update the held-charge count, detect the end of the charge, then advance
     * either the delay or the flight.
     */
    public static void tick(final Minecraft minecraft) {
        final var player = minecraft.player;
        final boolean charging = player != null
                && player.hasEffect(ATAEffects.MARK_ADJUDICATE_CHARGE);
        if (charging) {
            armedTicks++;
        } else {
            // A charge held for at least 58 ticks that ends starts the
            // flight 15 ticks later.
            if (wasCharging && armedTicks >= 58) {
                // Example: the effect is held for 60 ticks and missing on tick 61. 60 >= 58 sets
                // 15, and the decrement below runs in the same tick, so the flight starts on tick
                // 75.
                startDelay = 15;
            }
            // Any single tick without the effect restarts the count from zero, so the 58 ticks
            // must be consecutive.
            armedTicks = 0;
        }
        // Updated only after the end check above, which needs last tick's value.
        wasCharging = charging;
        // While a delay is pending the flight counter is frozen. A release during a running flight
        // therefore restarts the flight at frame 1 once the delay runs out.
        if (startDelay > 0) {
            startDelay--;
            if (startDelay == 0) {
                // Starts at 1 rather than 0, because 0 means idle.
                ticks = 1;
            }
        } else if (ticks > 0) {
            ticks++;
            // The counter reaches 46 on the tick after frame 45 and drops back to idle, so render
            // never sees a value above 45.
            if (ticks > DURATION) {
                ticks = 0;
            }
        }
    }

    private static boolean isRunning() {
        return ticks > 0 && ClientConfig.loaded();
    }

    public static void render(final RenderLevelStageEvent event) {
        // All drawing happens only in the after-particles stage; any other stage returns at once.
        if (!isRunning() || event.getStage() != RenderLevelStageEvent.Stage.AFTER_PARTICLES) {
            return;
        }
        final Minecraft minecraft = Minecraft.getInstance();
        final var player = minecraft.player;
        if (player == null) {
            return;
        }
        // Blends the previous and current tick positions, so the orbs follow the player smoothly
        // between ticks.
        final float partialTick = event.getPartialTick().getGameTimeDeltaPartialTick(false);
        final Vec3 caster = new Vec3(
                Mth.lerp(partialTick, player.xo, player.getX()),
                Mth.lerp(partialTick, player.yo, player.getY()),
                Mth.lerp(partialTick, player.zo, player.getZ()));
        // The ring renderer's body scale times the beams' effect scale.
        final float size = (player instanceof AbstractClientPlayer local
                ? AnnihilationRingRenderer.ringScale(local) : 1.0f)
                * MarkAdjudicateBeams.effectScale();
        // Progress t = ticks / 45. For example, frame 9 gives t = 0.2.
        renderAt(event, caster, size, ticks / (float) DURATION);
    }

    /**
     * Draws the orbs' flight around {@code caster} at progress {@code t}
     * (0..1) with the given scale.
     */
    public static void renderAt(final RenderLevelStageEvent event, final Vec3 caster, final float size, final float t) {
        // renderAt is public and does not go through render's guard, so it checks the stage
        // itself.
        if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_PARTICLES) {
            return;
        }
        final Minecraft minecraft = Minecraft.getInstance();
        // Reaches 1 at t = 1/3. For example, t = 0.2 gives grow = 0.6, so orbSize = (0.14 + 0.096)
        // * size.
        final float grow = Mth.clamp(t * 3.0f, 0.0f, 1.0f);
        // Merge phase: the last 22% of the flight.
        final float merge = Mth.clamp((t - 0.78f) / 0.22f, 0.0f, 1.0f);
        double radius = Math.max(1.6 * size, (RING_RADIUS * size) * (1.0 - 0.92 * t));
        radius *= 1.0 - merge;
        // Only the flash uses this climb. orbPosition computes the same climb and adds a per-orb
        // wobble on top.
        final double rise = RISE_HEIGHT * size * t;
        // The orbs start small and grow over the first third.
        final float orbSize = (0.14f + 0.16f * grow) * size;

        final Camera camera = event.getCamera();
        final Vec3 cameraPos = camera.getPosition();
        final PoseStack poseStack = event.getPoseStack();
        // Every quad below goes into this buffer source, which is flushed once by endBatch at the
        // end.
        final MultiBufferSource.BufferSource buffers = minecraft.renderBuffers().bufferSource();

        for (int orb = 0; orb < 6; orb++) {
            // Fading ghost copies trailing behind each orb along its spiral.
            for (int trail = 3; trail >= 1; trail--) {
                // Ghosts trail the orb by 0.012, 0.024 and 0.036 of progress. Any ghost that would
                // fall before the start of the flight is skipped.
                final float trailT = t - 0.012f * trail;
                if (trailT < 0.0f) {
                    continue;
                }
                final Vec3 ghost = caster.add(orbPosition(trailT, orb, size));
                // Trail 1 gives 0.10 * 0.75 = 0.075 and trail 3 gives 0.025. A full merge halves
                // both.
                final float ghostAlpha = 0.10f * (1.0f - trail / 4.0f) * (1.0f - merge * 0.5f);
                // The ghost half-size shrinks with distance: 0.47, 0.39 and 0.31 of orbSize for
                // trails 1 to 3.
                billboardGlow(buffers, poseStack, ghost, camera, cameraPos,
                        orbSize * (0.55f - 0.08f * trail), COLOURS[orb], ghostAlpha);
            }
            final Vec3 world = caster.add(orbPosition(t, orb, size));

            // Three layered glow quads and a dark core, facing the camera.
            final float alpha = 1.0f - merge * 0.35f;
            // A push/pop per orb keeps each translation from adding onto the next orb's.
            poseStack.pushPose();
            poseStack.translate(world.x - cameraPos.x, world.y - cameraPos.y, world.z - cameraPos.z);
            // Yaw, then pitch, turn the quad to face the camera. billboardGlow and the flash use
            // the same pair of rotations.
            poseStack.mulPose(Axis.YP.rotationDegrees(-camera.getYRot()));
            poseStack.mulPose(Axis.XP.rotationDegrees(camera.getXRot()));
            final Matrix4f pose = poseStack.last().pose();
            // Three nested glow layers with half-sizes 2.4, 1.6 and 1.1 times orbSize. The outer
            // layer is the faintest, at 0.55 of alpha.
            quad(buffers.getBuffer(orbType()), pose, orbSize * 2.4f, withAlpha(COLOURS[orb], alpha * 0.55f));
            quad(buffers.getBuffer(orbType()), pose, orbSize * 1.6f, withAlpha(COLOURS[orb], alpha * 0.85f));
            quad(buffers.getBuffer(orbType()), pose, orbSize * 1.1f, withAlpha(COLOURS[orb], alpha));
            // The core is near-black and smaller than every glow layer, so it shows as a dark
            // centre.
            quad(buffers.getBuffer(CORE), pose, orbSize * 0.62f, withAlpha(0xFF05050A, alpha));
            poseStack.popPose();
        }

        // Sparkling arcs between neighbouring orbs once they are close enough,
        // fading out as they merge.
        for (int orb = 0; orb < 6; orb++) {
            final Vec3 a = caster.add(orbPosition(t, orb, size));
            // The modulo wraps orb 5 back to orb 0, so the six arcs close the ring.
            final Vec3 b = caster.add(orbPosition(t, (orb + 1) % 6, size));
            // On the hexagon, neighbours sit one radius apart horizontally, and the wobble adds
            // vertical separation. With size 1, arcs appear roughly once 7 * (1 - 0.92t) drops
            // below 3.2, near t = 0.59. The threshold does not scale with size.
            if (a.distanceTo(b) < 3.2) {
                drawArc(buffers, poseStack, a, b, camera, cameraPos, t, orb, merge);
            }
        }
        // Late in the merge, a flat ring expands outward and fades.
        if (merge > 0.55f) {
            // merge = 0.55 corresponds to t of about 0.901, so the ring runs only through the last
            // tenth of the flight.
            final float ringT = (merge - 0.55f) / 0.45f;
            // Centred at the same height as the flash: 0.9 plus the climb.
            final Vec3 centre = caster.add(0, 0.9 + RISE_HEIGHT * size * t, 0);
            // Outer radius grows from 0.8 to 6.3 times size. The inner edge at 86% leaves a band
            // 14% of the radius wide.
            final float ringRadius = (0.8f + 5.5f * ringT) * size;
            flatRing(buffers, poseStack, centre, cameraPos, ringRadius * 0.86f,
                    ringRadius, withAlpha(0xFFFFFFFF, (1.0f - ringT) * 0.55f), 32);
        }
        // The merge: a growing white flash at the meeting point.
        if (merge > 0.0f) {
            // The flash is centred on the caster's axis, where the spiral radius reaches zero at
            // full merge.
            poseStack.pushPose();
            poseStack.translate(caster.x - cameraPos.x,
                    caster.y + 0.9 + rise - cameraPos.y,
                    caster.z - cameraPos.z);
            poseStack.mulPose(Axis.YP.rotationDegrees(-camera.getYRot()));
            poseStack.mulPose(Axis.XP.rotationDegrees(camera.getXRot()));
            // Half-size grows from 0.6 to 2.0 as merge goes 0 to 1, and alpha rises to 0.85.
            // Neither scales with size.
            final float flash = 0.6f + 1.4f * merge;
            quad(buffers.getBuffer(orbType()), poseStack.last().pose(), flash,
                    withAlpha(0xFFFFFFFF, 0.85f * merge));
            poseStack.popPose();
        }
        // Flushes every quad buffered above so the effect is drawn in this stage.
        buffers.endBatch();
    }

    /** Where on the spiral the given orb sits: ring in, corkscrew up. */
    private static Vec3 orbPosition(final float t, final int orb, final float size) {
        // Merge, radius and climb are recomputed from t, so a trail ghost at an earlier t sits on
        // its own, wider part of the spiral.
        final float merge = Mth.clamp((t - 0.78f) / 0.22f, 0.0f, 1.0f);
        double radius = Math.max(1.6 * size, (RING_RADIUS * size) * (1.0 - 0.92 * t));
        // At t = 1 merge is 1 and the radius is 0, so every orb sits on the caster's vertical
        // axis.
        radius *= 1.0 - merge;
        final double rise = RISE_HEIGHT * size * t;
        // Orbs start 60 degrees apart and sweep 260 degrees over the flight. For example, orb 2 at
        // t = 0.5 is at 120 + 130 = 250 degrees.
        final double angle = Math.toRadians(orb * 60.0 + t * 260.0f);
        // Vertical wobble, phased per orb.
        final double wobble = 0.55 * Math.sin(t * Math.PI * 2.0 + orb);
        final double height = rise + wobble;
        // Returns an offset from the caster; every caller adds the caster's position to it.
        return new Vec3(Math.cos(angle) * radius, 0.9 + height, Math.sin(angle) * radius);
    }

    /** A small camera-facing glow quad at a world position. */
    private static void billboardGlow(final MultiBufferSource.BufferSource buffers, final PoseStack poseStack,
                                      final Vec3 world, final Camera camera, final Vec3 cameraPos, final float half,
                                      final int colour, final float alpha) {
        // Uses the same translate-and-face-camera transform as the main orb quads.
        poseStack.pushPose();
        poseStack.translate(world.x - cameraPos.x, world.y - cameraPos.y, world.z - cameraPos.z);
        poseStack.mulPose(Axis.YP.rotationDegrees(-camera.getYRot()));
        poseStack.mulPose(Axis.XP.rotationDegrees(camera.getXRot()));
        quad(buffers.getBuffer(orbType()), poseStack.last().pose(), half, withAlpha(colour, alpha));
        poseStack.popPose();
    }

    /**
     * Places glows at fractions 1/7 to 6/7 along the segment, leaving out both ends, which sit on
     * the orbs.
     */
    private static void drawArc(final MultiBufferSource.BufferSource buffers, final PoseStack poseStack,
                                final Vec3 a, final Vec3 b, final Camera camera, final Vec3 cameraPos,
                                final float t, final int orb, final float merge) {
        final Vec3 delta = b.subtract(a);
        final int steps = 7;
        for (int step = 1; step < steps; step++) {
            final double f = step / (double) steps;
            // Deterministic vertical jitter from progress, orb and step.
            final double jitter = Math.sin(t * 53.0 + orb * 17.0 + step * 7.0) * 0.18;
            final Vec3 point = a.add(delta.scale(f)).add(0.0, jitter, 0.0);
            // Alpha peaks mid-arc and fades toward the orbs. For example, f = 3/7 gives sin of
            // about 0.975 and alpha of about 0.54 before merging.
            final float alpha = 0.55f * (1.0f - merge) * (float) Math.sin(f * Math.PI);
            billboardGlow(buffers, poseStack, point, camera, cameraPos, 0.10f, 0xFFB8D8FF, alpha);
        }
    }

    /** Flat horizontal ring of uniform colour. */
    private static void flatRing(final MultiBufferSource.BufferSource buffers, final PoseStack poseStack,
                                 final Vec3 centre, final Vec3 cameraPos, final float inner, final float outer,
                                 final int colour, final int segments) {
        poseStack.pushPose();
        poseStack.translate(centre.x - cameraPos.x, centre.y - cameraPos.y, centre.z - cameraPos.z);
        final Matrix4f pose = poseStack.last().pose();
        final VertexConsumer consumer = buffers.getBuffer(orbType());
        // Each segment spans a0 to a1 between the inner and outer radius. With 32 segments each
        // covers 11.25 degrees.
        for (int seg = 0; seg < segments; seg++) {
            final double a0 = Math.PI * 2.0 * seg / segments;
            final double a1 = Math.PI * 2.0 * (seg + 1) / segments;
            final float i0x = (float) (Math.cos(a0) * inner);
            final float i0z = (float) (Math.sin(a0) * inner);
            final float o0x = (float) (Math.cos(a0) * outer);
            final float o0z = (float) (Math.sin(a0) * outer);
            final float o1x = (float) (Math.cos(a1) * outer);
            final float o1z = (float) (Math.sin(a1) * outer);
            final float i1x = (float) (Math.cos(a1) * inner);
            final float i1z = (float) (Math.sin(a1) * inner);
            // Each segment is emitted in both windings so it shows from
            // above and below.
            vertexXZ(consumer, pose, i0x, i0z, colour);
            vertexXZ(consumer, pose, o0x, o0z, colour);
            vertexXZ(consumer, pose, o1x, o1z, colour);
            vertexXZ(consumer, pose, i1x, i1z, colour);
            // The same four corners again in reverse order: the second winding.
            vertexXZ(consumer, pose, i1x, i1z, colour);
            vertexXZ(consumer, pose, o1x, o1z, colour);
            vertexXZ(consumer, pose, o0x, o0z, colour);
            vertexXZ(consumer, pose, i0x, i0z, colour);
        }
        poseStack.popPose();
    }

    private static void vertexXZ(final VertexConsumer consumer, final Matrix4f pose, final float x, final float z,
                                 final int colour) {
        // The UV is pinned at the texture's centre, so the whole ring samples one spot of the glow
        // texture and takes its colour from the vertex.
        consumer.addVertex(pose, x, 0.0f, z)
                .setColor(colour)
                .setUv(0.5f, 0.5f)
                .setOverlay(OverlayTexture.NO_OVERLAY)
                .setLight(LightTexture.FULL_BRIGHT)
                .setNormal(0.0f, 1.0f, 0.0f);
    }

    /**
     * A centred square 2 * half wide in the pose's XY plane, mapped across the full texture.
     */
    private static void quad(final VertexConsumer consumer, final Matrix4f pose, final float half, final int colour) {
        consumer.addVertex(pose, -half, half, 0.0f)
                .setColor(colour).setUv(0.0f, 0.0f).setOverlay(OverlayTexture.NO_OVERLAY)
                .setLight(LightTexture.FULL_BRIGHT).setNormal(0.0f, 0.0f, 1.0f);
        consumer.addVertex(pose, half, half, 0.0f)
                .setColor(colour).setUv(1.0f, 0.0f).setOverlay(OverlayTexture.NO_OVERLAY)
                .setLight(LightTexture.FULL_BRIGHT).setNormal(0.0f, 0.0f, 1.0f);
        consumer.addVertex(pose, half, -half, 0.0f)
                .setColor(colour).setUv(1.0f, 1.0f).setOverlay(OverlayTexture.NO_OVERLAY)
                .setLight(LightTexture.FULL_BRIGHT).setNormal(0.0f, 0.0f, 1.0f);
        consumer.addVertex(pose, -half, -half, 0.0f)
                .setColor(colour).setUv(0.0f, 1.0f).setOverlay(OverlayTexture.NO_OVERLAY)
                .setLight(LightTexture.FULL_BRIGHT).setNormal(0.0f, 0.0f, 1.0f);
    }

    /**
     * Scales the existing alpha byte rather than replacing it. For example, 0xFF at 0.55 gives
     * round(140.25) = 140.
     */
    private static int withAlpha(final int argb, final float factor) {
        int alpha = Math.round(((argb >>> 24) & 0xFF) * factor);
        return (alpha << 24) | (argb & 0x00FFFFFF);
    }
}
