package com.dalreno.annihilator_type_a.client;

import static com.dalreno.annihilator_type_a.client.GaeBolgFx.ring;
import static com.dalreno.annihilator_type_a.client.GaeBolgFx.segment;
import static com.dalreno.annihilator_type_a.client.GaeBolgFx.vertex;
import static com.dalreno.annihilator_type_a.client.GaeBolgFx.withAlpha;

import com.dalreno.annihilator_type_a.AnnihilatorTypeA;
import com.dalreno.annihilator_type_a.network.TheSkiesDescendPayload;
import com.dalreno.annihilator_type_a.registry.ATASounds;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.client.event.RenderLevelStageEvent;
import net.neoforged.neoforge.client.event.ViewportEvent;

import org.joml.Matrix4f;

/**
 * The Skies Descend client visual: a fireball falls from the sky onto the impact point, lands with
 * a flash, a camera shake and an FOV punch, and a shockwave ring spreads from 50 to 200 blocks.
 *
 * The timeline follows the server (common/mimetic/TheSkiesDescendHandler): the impact lands at age
 * 40 and the wave runs over ages 41 to 100, after which the strike is dropped. Only the visual is
 * scaled by the client config; the radii carried in the payload and the 200-block wave are the
 * server's.
 */
public final class TheSkiesDescendFx {
    private TheSkiesDescendFx() {}

    // ============ textures ============
    private static final ResourceLocation GLOW_TEX =
            AnnihilatorTypeA.id("textures/effect/orb_glow.png");
    private static final ResourceLocation SOLID_TEX =
            AnnihilatorTypeA.id("textures/effect/laser_solid.png");

    // ============ colours ============
    private static final int WHITE = 0xFFFFF8EE;
    private static final int YELLOW = 0xFFFFE24A;
    private static final int GOLD = 0xFFFFC040;
    private static final int ORANGE = 0xFFFF9A2E;
    private static final int DEEP_ORANGE = 0xFFC2481A;
    private static final int SMOKE = 0xFF3A2A24;

    // ============ timeline (ticks, same as the server) ============
    private static final int IMPACT_TICK = 40;
    private static final int WAVE_END = 100;
    private static final double WAVE_MAX_RADIUS = 200.0;
    /** Shake and FOV punch after the impact. */
    private static final int SHAKE_TICKS = 24;
    private static final int PUNCH_TICKS = 10;
    /** Full-screen flash after the impact. */
    private static final int FLASH_TICKS = 14;

    // ============ fall path ============
    /** The fireball starts this high above the impact point... */
    private static final double DROP_HEIGHT = 140.0;
    /** ...and this far out along the payload's azimuth. */
    private static final double DROP_SLANT = 70.0;
    private static final float FIREBALL_RADIUS = 6.0f;
    /** Shake and flash fall off linearly with distance to the point, down to this floor. */
    private static final double FALLOFF_RANGE = 256.0;
    private static final float FALLOFF_FLOOR = 0.15f;

    /** Normal of the flat rings on the ground. */
    private static final Vec3 UP = new Vec3(0, 1, 0);

    private static final List<Strike> STRIKES = new ArrayList<>();
    private static Vec3 cameraPos = Vec3.ZERO;

    /** A cast seen by this client; every nearby caster gets its own entry. */
    public static void start(TheSkiesDescendPayload payload) {
        Strike strike = new Strike(new Vec3(payload.x(), payload.y(), payload.z()), payload.radius(),
                payload.azimuth());
        STRIKES.add(strike);
        Minecraft mc = Minecraft.getInstance();
        if (mc.level == null) {
            return;
        }
        Entity caster = mc.level.getEntity(payload.casterId());
        Vec3 from = caster != null ? caster.position() : strike.point;
        play(from, ATASounds.THE_SKIES_DESCEND_CAST, 1.5f, 1.0f);
        play(from, ATASounds.THE_SKIES_DESCEND_MISSILE, 2.0f, 1.0f);
    }

    public static void reset() {
        STRIKES.clear();
    }

    // ============ tick ============
    public static void tick(Minecraft mc) {
        // Without a level the strikes belong to a world that is gone.
        if (mc.level == null) {
            reset();
            return;
        }
        Iterator<Strike> it = STRIKES.iterator();
        while (it.hasNext()) {
            Strike s = it.next();
            s.age++;
            if (s.age == IMPACT_TICK) {
                // The hit is heard across the whole 256-block send range (16 blocks per volume).
                play(s.point, ATASounds.THE_SKIES_DESCEND_HIT, 16.0f, 1.0f);
            }
            if (s.age > WAVE_END) {
                it.remove();
            }
        }
    }

    private static void play(Vec3 at, Holder<SoundEvent> sound, float volume, float pitch) {
        Minecraft mc = Minecraft.getInstance();
        if (mc.level == null) {
            return;
        }
        mc.level.playLocalSound(at.x, at.y, at.z, sound.value(), SoundSource.PLAYERS, volume, pitch, false);
    }

    // ============ config ============
    private static boolean enabled() {
        return ClientConfig.loaded() && ClientConfig.SKY_FX_ENABLED.get();
    }

    private static float scale() {
        return ClientConfig.SKY_FX_SCALE.get().floatValue();
    }

    private static float brightness() {
        return ClientConfig.SKY_FX_BRIGHTNESS.get().floatValue();
    }

    // ============ camera ============
    /** 1 near the point, falling linearly to the floor at 256 blocks; 1 with no local player. */
    private static float falloff(Vec3 point) {
        Minecraft mc = Minecraft.getInstance();
        if (mc.player == null) {
            return 1f;
        }
        double d = mc.player.position().distanceTo(point);
        return (float) Mth.clamp(1.0 - d / FALLOFF_RANGE, FALLOFF_FLOOR, 1.0);
    }

    /** Yaw, pitch and roll jitter for SHAKE_TICKS after each impact, fading with t². */
    public static void onComputeCameraAngles(ViewportEvent.ComputeCameraAngles event) {
        if (STRIKES.isEmpty() || !enabled()) {
            return;
        }
        for (Strike s : STRIKES) {
            int since = s.age - IMPACT_TICK;
            if (since < 0 || since >= SHAKE_TICKS) {
                continue;
            }
            float t = 1f - since / (float) SHAKE_TICKS;
            float a = 1.6f * t * t * falloff(s.point);
            event.setYaw(event.getYaw() + (float) Math.sin(s.age * 2.3) * a);
            event.setPitch(event.getPitch() + (float) Math.cos(s.age * 1.9) * a * 0.8f);
            event.setRoll(event.getRoll() + (float) Math.sin(s.age * 1.1) * a * 0.5f);
        }
    }

    /** The FOV widens by up to 8% at the impact and settles over PUNCH_TICKS. */
    public static void onComputeFov(ViewportEvent.ComputeFov event) {
        if (STRIKES.isEmpty() || !enabled()) {
            return;
        }
        for (Strike s : STRIKES) {
            int since = s.age - IMPACT_TICK;
            if (since < 0 || since >= PUNCH_TICKS) {
                continue;
            }
            float punch = (1f - since / (float) PUNCH_TICKS) * falloff(s.point);
            event.setFOV(event.getFOV() * (1.0 + 0.08 * punch));
        }
    }

    /** White full-screen flash at the impact, fading over FLASH_TICKS. */
    public static void renderScreenFlash(GuiGraphics graphics) {
        if (STRIKES.isEmpty() || !enabled()) {
            return;
        }
        float alpha = 0f;
        for (Strike s : STRIKES) {
            int since = s.age - IMPACT_TICK;
            if (since < 0 || since >= FLASH_TICKS) {
                continue;
            }
            float t = 1f - since / (float) FLASH_TICKS;
            alpha = Math.max(alpha, 0.75f * t * t * falloff(s.point));
        }
        alpha = Mth.clamp(alpha * brightness(), 0f, 0.9f);
        if (alpha <= 0.02f) {
            return;
        }
        graphics.fill(0, 0, graphics.guiWidth(), graphics.guiHeight(), withAlpha(WHITE, alpha));
    }

    // ============ rendering ============
    public static void render(RenderLevelStageEvent event) {
        if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_PARTICLES) {
            return;
        }
        if (STRIKES.isEmpty() || !enabled()) {
            return;
        }
        Minecraft mc = Minecraft.getInstance();
        if (mc.level == null) {
            return;
        }
        try {
            MultiBufferSource.BufferSource buffers = mc.renderBuffers().bufferSource();
            cameraPos = event.getCamera().getPosition();
            float partial = event.getPartialTick().getGameTimeDeltaPartialTick(false);
            float scale = scale();
            float bright = brightness();
            boolean detailed = ClientConfig.SKY_FX_DETAILED.get();
            PoseStack pose = event.getPoseStack();
            pose.pushPose();
            try {
                // Vertices are given in world coordinates, so the pose is moved by the camera.
                pose.translate(-cameraPos.x, -cameraPos.y, -cameraPos.z);
                Matrix4f m = pose.last().pose();

                // Rings and trail first, then the glows over them, then the fire layer on top.
                // Each texture needs its own render type, so each group is flushed on its own.
                VertexConsumer solid = buffers.getBuffer(RenderType.entityTranslucentEmissive(SOLID_TEX, false));
                for (Strike s : STRIKES) {
                    renderRings(solid, m, s, partial, scale, bright, detailed);
                }
                buffers.endBatch();

                VertexConsumer glow = buffers.getBuffer(RenderType.entityTranslucentEmissive(GLOW_TEX, false));
                for (Strike s : STRIKES) {
                    renderGlows(glow, m, s, partial, scale, bright, detailed);
                }
                buffers.endBatch();

                if (ClientConfig.SKY_FX_FIRE.get()) {
                    VertexConsumer fire = buffers.getBuffer(SkyFireLayer.type());
                    for (Strike s : STRIKES) {
                        renderFire(fire, m, s, partial, scale, bright);
                    }
                    buffers.endBatch();
                }
            } finally {
                pose.popPose();
                buffers.endBatch();
            }
        } catch (Throwable t) {
            AnnihilatorTypeA.LOGGER.warn("[TheSkiesDescend] render failed, effect cleared: {}", t);
            reset();
        }
    }

    /** Target ring during the fall, then the shockwave ring from the payload radius to 200. */
    private static void renderRings(VertexConsumer buf, Matrix4f m, Strike s, float partial, float scale,
                                    float bright, boolean detailed) {
        Vec3 ground = s.point.add(0, 0.3, 0);
        float time = s.age + partial;
        if (time < IMPACT_TICK) {
            // The marked area tightens in brightness as the fireball comes down.
            float p = time / IMPACT_TICK;
            ring(buf, m, ground, UP, s.radius * scale, 96, 0.35f * scale, GOLD, (0.15f + 0.45f * p) * bright);
            if (detailed) {
                ring(buf, m, ground, UP, s.radius * scale * 0.5, 64, 0.2f * scale, ORANGE, 0.3f * p * bright);
            }
            // The trail from the sky start to the fireball.
            Vec3 ball = fireballPos(s, time);
            segment(buf, m, s.skyStart(), ball, 1.4f * scale, DEEP_ORANGE, 0.25f * bright);
            segment(buf, m, s.skyStart().lerp(ball, 0.6), ball, 0.7f * scale, YELLOW, 0.45f * bright);
            return;
        }
        // Same radius curve as the server's wave: radius + (200 - radius) * progress.
        float progress = Mth.clamp((time - IMPACT_TICK) / (WAVE_END - IMPACT_TICK), 0f, 1f);
        double r = (s.radius + (WAVE_MAX_RADIUS - s.radius) * progress) * scale;
        float fade = 1f - progress;
        ring(buf, m, ground, UP, r, 128, 1.2f * scale, WHITE, 0.75f * fade * bright);
        ring(buf, m, ground, UP, r * 0.97, 128, 2.4f * scale, ORANGE, 0.4f * fade * bright);
        if (detailed) {
            ring(buf, m, ground, UP, r * 0.9, 128, 0.8f * scale, GOLD, 0.5f * fade * bright);
            ring(buf, m, ground.add(0, 2.0 * scale, 0), UP, r * 0.8, 96, 1.6f * scale, SMOKE, 0.35f * fade * bright);
        }
    }

    /** The fireball's glow during the fall; the impact flash and the dome after it. */
    private static void renderGlows(VertexConsumer buf, Matrix4f m, Strike s, float partial, float scale,
                                    float bright, boolean detailed) {
        float time = s.age + partial;
        float size = FIREBALL_RADIUS * scale;
        if (time < IMPACT_TICK) {
            Vec3 ball = fireballPos(s, time);
            billboard(buf, m, ball, size * 2.2f, withAlpha(DEEP_ORANGE, 0.55f * bright));
            billboard(buf, m, ball, size * 1.5f, withAlpha(ORANGE, 0.75f * bright));
            billboard(buf, m, ball, size * 0.9f, withAlpha(YELLOW, 0.9f * bright));
            billboard(buf, m, ball, size * 0.45f, withAlpha(WHITE, bright));
            if (detailed) {
                // Star trail: glows spaced back along the path, smaller and fainter with distance.
                for (int i = 1; i <= 8; i++) {
                    float back = Math.max(0f, time - i * 1.5f);
                    float k = 1f - i / 9f;
                    billboard(buf, m, fireballPos(s, back), size * 0.6f * k, withAlpha(GOLD, 0.5f * k * bright));
                }
            }
            return;
        }
        float since = time - IMPACT_TICK;
        Vec3 c = s.point.add(0, 4.0 * scale, 0);
        if (since < 20f) {
            // The flash grows from the fireball's size to five times it while fading.
            float p = since / 20f;
            float g = size * (1f + 4f * p);
            billboard(buf, m, c, g * 2.0f, withAlpha(DEEP_ORANGE, 0.6f * (1f - p) * bright));
            billboard(buf, m, c, g * 1.3f, withAlpha(ORANGE, 0.8f * (1f - p) * bright));
            billboard(buf, m, c, g * 0.7f, withAlpha(YELLOW, 0.9f * (1f - p) * bright));
            billboard(buf, m, c, g * 0.35f, withAlpha(WHITE, (1f - p) * bright));
        }
        // Embers on the ground for the rest of the wave.
        float rest = 1f - Mth.clamp(since / (WAVE_END - IMPACT_TICK), 0f, 1f);
        billboard(buf, m, s.point.add(0, 1.0, 0), size * 2.5f, withAlpha(DEEP_ORANGE, 0.3f * rest * bright));
    }

    /** The textured fire inside the fireball and the impact flash (SkyFireLayer). */
    private static void renderFire(VertexConsumer buf, Matrix4f m, Strike s, float partial, float scale,
                                   float bright) {
        float time = s.age + partial;
        float size = FIREBALL_RADIUS * scale;
        if (time < IMPACT_TICK) {
            billboard(buf, m, fireballPos(s, time), size * 1.1f, withAlpha(0xFFFFFFFF, 0.85f * bright));
        } else if (time < IMPACT_TICK + 20) {
            float p = (time - IMPACT_TICK) / 20f;
            billboard(buf, m, s.point.add(0, 4.0 * scale, 0), size * (1.5f + 4f * p),
                    withAlpha(0xFFFFFFFF, 0.8f * (1f - p) * bright));
        }
    }

    /** Accelerating fall (t²) from the sky start to the point, reached at IMPACT_TICK. */
    private static Vec3 fireballPos(Strike s, float time) {
        float p = Mth.clamp(time / IMPACT_TICK, 0f, 1f);
        return s.skyStart().lerp(s.point, p * p);
    }

    // ============ primitives ============
    /** A camera-facing quad of half-size radius. */
    private static void billboard(VertexConsumer buf, Matrix4f m, Vec3 center, float radius, int color) {
        Vec3 toCamera = cameraPos.subtract(center);
        if (toCamera.lengthSqr() < 1.0e-6 || radius <= 0f || (color >>> 24) == 0) {
            return;
        }
        toCamera = toCamera.normalize();
        Vec3 right = toCamera.cross(new Vec3(0, 1, 0));
        if (right.lengthSqr() < 1.0e-6) {
            right = new Vec3(1, 0, 0);
        }
        right = right.normalize().scale(radius);
        Vec3 up = right.cross(toCamera).normalize().scale(radius);
        vertex(buf, m, center.subtract(right).subtract(up), color, 0f, 0f);
        vertex(buf, m, center.add(right).subtract(up), color, 1f, 0f);
        vertex(buf, m, center.add(right).add(up), color, 1f, 1f);
        vertex(buf, m, center.subtract(right).add(up), color, 0f, 1f);
    }

    private static final class Strike {
        private final Vec3 point;
        private final double radius;
        private final float azimuth;
        /**
         * The payload arrives in the server tick of the release (whose entry reaches age 1 there)
         * and the client tick that follows counts this one to 1, so both land the impact together.
         */
        private int age;

        private Strike(Vec3 point, double radius, float azimuth) {
            this.point = point;
            this.radius = radius;
            this.azimuth = azimuth;
        }

        /** High above the point, offset along the azimuth (degrees) the server picked. */
        private Vec3 skyStart() {
            double rad = Math.toRadians(azimuth);
            return point.add(Math.cos(rad) * DROP_SLANT, DROP_HEIGHT, Math.sin(rad) * DROP_SLANT);
        }
    }
}
