/*
 * Drives the client-side visuals of a spear attack in three stages: a charge shown above a caster,
 * a spear flying to a target, and an explosion with camera shake and a screen flash. Outside code
 * calls spin() to start a charge and throwSpear() to launch a shot, and tick() must run every
 * client tick to advance the countdowns, spawn particles, turn finished shots into blasts and age
 * the blasts. render(), the two camera handlers and renderScreenFlash() only read that shared
 * static state, except that renderCharging may freeze the charge anchors. reset() returns
 * everything to idle and runs when the level is gone or when drawing throws.
 */
package com.dalreno.annihilator_type_a.client;

import com.dalreno.annihilator_type_a.AnnihilatorTypeA;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.client.event.RenderLevelStageEvent;
import net.neoforged.neoforge.client.event.ViewportEvent;

import org.joml.Matrix4f;

/**
 * Gae Bolg 客户端视觉：蓄力、投掷飞行、落点爆炸、镜头震动与屏幕闪光。
 *
 * 渲染分段：
 *  1. renderCharging —— 蓄力期的枪身、光环与能量线
 *  2. renderShots    —— 飞行中的枪 + 冲击环 + 拖尾
 *  3. renderBlasts   —— 落点爆炸的环与圆盘
 *  4. renderGlows    —— 各阶段的辉光贴片
 *  5. renderAir      —— 爆炸的旋绕能量带
 */
public final class GaeBolgFx {
    /**
     * All state and behaviour are static, so no instances are ever made.
     */
    private GaeBolgFx() {}

    // ============ 纹理 ============
    private static final ResourceLocation SOLID_TEX =
            AnnihilatorTypeA.id("textures/effect/laser_solid.png");
    /**
     * Each texture backs exactly one draw batch in render(): SOLID_TEX for spears, rings and
     * discs, GLOW_TEX for billboards and BEAM_TEX for the ribbons.
     */
    private static final ResourceLocation GLOW_TEX =
            AnnihilatorTypeA.id("textures/effect/orb_glow.png");
    private static final ResourceLocation BEAM_TEX =
            AnnihilatorTypeA.id("textures/effect/laser_beam.png");

    // ============ 配色 ============
    private static final int WHITE = 0xFFFFF4F6;
    /**
     * Every palette entry is full-alpha ARGB, but every draw replaces the top byte with its own
     * alpha through withAlpha or the same shift-and-mask, so only the low 24 bits of these
     * constants reach the screen.
     */
    private static final int PALE = 0xFFFFC6CE;
    private static final int BRIGHT = 0xFFFF6A80;
    private static final int CORE = 0xFFD81430;
    private static final int DARK = 0xFF7A0A1C;
    /** 光晕色。 */
    private static final int HALO = 0xFFFF2440;
    private static final int BLUE_WHITE = 0xFFDCEFFF;
    private static final int YELLOW = 0xFFFFE24A;
    private static final int ORANGE = 0xFFFF9A2E;
    private static final int DEEP_ORANGE = 0xFFC2481A;

    /** 蓄力上升阶段的时长（tick）。 */
    private static final int RISE_TICKS = 30;
    private static final int APEX_TICKS = 10;
    /**
     * A fixed seed makes the random sequence repeat from class load. It is shared by the particle
     * code in tick() and by renderShots, which draws new trail offsets every frame, so the trails
     * jitter from frame to frame.
     */
    private static final Random RANDOM = new Random(0xB0162026L);

    // ============ 状态 ============
    /** 蓄力剩余 tick；0 表示未在蓄力。 */
    private static int spinTicks;
    /**
     * spinTotal starts at 1 and is reset to 1, so it never becomes zero. The value elapsed =
     * spinTotal - spinTicks counts ticks since the charge began; for example, spin(id, 60)
     * followed by 10 ticks gives spinTicks 50 and elapsed 10.
     */
    private static int spinTotal = 1;
    /**
     * -1 means there is no caster, and caster() returns null for any negative id.
     */
    private static int spinCaster = -1;

    /**
     * Set at the start of each render() pass before anything is drawn, then read by ribbon,
     * billboard and the camera-facing blast rings. It stays ZERO until the first frame that has
     * something to draw.
     */
    private static Vec3 cameraPos = Vec3.ZERO;

    /** 蓄力期固定锚点；进入蓄力时冻结。 */
    private static Vec3 frozenCentre = null;
    /**
     * frozenStart is the chest-height point the spear rises from. All three anchors are always set
     * or cleared together in spin, throwSpear, reset and renderCharging.
     */
    private static Vec3 frozenDir = null;
    private static Vec3 frozenStart = null;

    /** 爆炸屏幕震动计时（ticks）。 */
    private static int shakeTicks;
    /** 本波震动基准幅度。 */
    private static float shakeAmp;

    // ============ 弹幕 + 爆炸 ============
    private static final List<Shot> SHOTS = new ArrayList<>();
    /**
     * A shot leaves SHOTS on the tick its countdown reaches zero, and a Blast for its landing
     * point is added here at the same time. Blasts are removed once age passes Blast.LIFETIME.
     */
    private static final List<Blast> BLASTS = new ArrayList<>();
    /**
     * Base size in blocks for the blast rings, ribbons and glows. For example, the expanding
     * horizontal ring has radius 42 × 0.30 = 12.6 at age 0 and 42 at age 20.
     */
    private static final double BLAST_RADIUS = 42.0;

    /** 开始蓄力，并冻结施放者当前的悬浮点、朝向与起点。 */
    public static void spin(int casterId, int ticks) {
        // Clamping to at least 1 keeps spinTotal nonzero, so spin(id, 0) still runs a one-tick
        // charge.
        spinTicks = Math.max(1, ticks);
        spinTotal = spinTicks;
        spinCaster = casterId;
        // The anchors are cleared first so that, if the caster is not found yet, they stay null
        // and renderCharging freezes them on the first frame that finds it.
        frozenCentre = null;
        frozenDir = null;
        frozenStart = null;
        Minecraft mc = Minecraft.getInstance();
        if (mc.level != null) {
            Entity caster = mc.level.getEntity(casterId);
            if (caster != null) {
                frozenCentre = hoverPos(caster);
                frozenDir = aimDir(caster);
                // The start point is the caster's feet raised by 45% of its bounding-box height,
                // then pushed about 0.45 blocks along the look direction. renderCharging uses the
                // same formula as its fallback.
                frozenStart = caster.position().add(0, caster.getBbHeight() * 0.45, 0)
                        .add(aimDir(caster).scale(0.44999999999999996));
            }
        }
    }

    /** 蓄力结束 + 投掷飞向落点。 */
    public static void throwSpear(int casterId, Vec3 from, Vec3 to, int travelTicks) {
        // Zeroing spinTicks stops charge particles and the charge drawing at once. The spear then
        // continues as a Shot.
        spinTicks = 0;
        frozenCentre = null;
        frozenDir = null;
        frozenStart = null;
        // The clamp keeps progress() from dividing by zero. With travelTicks 1, the next tick()
        // drops left to 0 and the blast starts immediately.
        SHOTS.add(new Shot(from, to, Math.max(1, travelTicks)));
    }

    /**
     * Returns every counter, anchor and list to the idle state. tick() calls it when no level is
     * loaded, and render() calls it after any throwable.
     */
    public static void reset() {
        shakeTicks = 0;
        shakeAmp = 0f;
        frozenCentre = null;
        frozenDir = null;
        frozenStart = null;
        spinTicks = 0;
        spinTotal = 1;
        spinCaster = -1;
        SHOTS.clear();
        BLASTS.clear();
    }

    // ============ Tick ============
    public static void tick(Minecraft mc) {
        // Leaving a world discards all effects so they cannot carry into the next level.
        if (mc.level == null) {
            reset();
            return;
        }
        // ---- shake 衰减 ----
        if (shakeTicks > 0) {
            // Amplitude is zeroed on the last tick, so both camera handlers fall back to their
            // early return.
            shakeTicks--;
            if (shakeTicks == 0) {
                shakeAmp = 0f;
            }
        }
        // ---- 蓄力粒子（每 2 tick 一次）----
        if (spinTicks > 0) {
            // The counter is decremented before the parity test. A 60-tick charge therefore spawns
            // particles at spinTicks 58, 56, …, 0, which is 30 spawns including the final tick.
            spinTicks--;
            if (spinTicks % 2 == 0) {
                spawnChargingParticles(mc.level);
            }
        }
        // ---- 飞行弹幕 ----
        Iterator<Shot> it = SHOTS.iterator();
        while (it.hasNext()) {
            Shot s = it.next();
            // Each tick either lands the shot at s.to, adding a Blast and removing the shot
            // through the iterator, or emits one spore at its current position with small
            // horizontal drift and a slow fall.
            s.left--;
            if (s.left <= 0) {
                spawnExplosion(s.to);
                BLASTS.add(new Blast(s.to));
                it.remove();
            } else {
                Vec3 p = s.position();
                mc.level.addParticle(ParticleTypes.CRIMSON_SPORE,
                        p.x, p.y, p.z,
                        (RANDOM.nextDouble() - 0.5) * 0.04,
                        -0.01,
                        (RANDOM.nextDouble() - 0.5) * 0.04);
            }
        }
        // ---- 爆炸衰减 ----
        Iterator<Blast> bi = BLASTS.iterator();
        while (bi.hasNext()) {
            Blast b = bi.next();
            // Blasts added by the shot loop above are aged in this same tick, so the first age
            // ever drawn is 1. Removal happens when age reaches 93, so ages 1 to 92 are drawn.
            b.age++;
            if (b.age > Blast.LIFETIME) {
                bi.remove();
            }
        }
    }

    /** 蓄力粒子：上升期在悬浮点下方绕圈上飘，之后从四周向枪尖聚拢。 */
    private static void spawnChargingParticles(Level level) {
        Entity caster = caster();
        if (caster == null) {
            return;
        }
        // The ring particles follow the caster's live hover point, but tipPos uses the frozen
        // anchors once they exist.
        int elapsed = spinTotal - spinTicks;
        Vec3 orbCenter = hoverPos(caster);
        // During the rise, each spawn puts one spore 1 block below the hover point on a 0.7-block
        // circle, with the angle advancing 0.5 rad per elapsed tick. It then drifts upward at
        // 0.35.
        if (elapsed < RISE_TICKS) {
            double ang = elapsed * 0.5;
            Vec3 spawn = orbCenter.add(Math.cos(ang) * 0.7, -1.0, Math.sin(ang) * 0.7);
            level.addParticle(ParticleTypes.CRIMSON_SPORE, spawn.x, spawn.y, spawn.z,
                    0, 0.35, 0);
        } else {
            // After the rise, the spore starts at a random point 1.6 to 3.0 blocks around the tip,
            // within ±0.5 vertically, and moves at 0.4 straight toward the tip.
            Vec3 muzzle = tipPos(caster);
            double ang = RANDOM.nextDouble() * Math.PI * 2;
            double r = 1.6 + RANDOM.nextDouble() * 1.4;
            Vec3 spawn = muzzle.add(Math.cos(ang) * r, (RANDOM.nextDouble() - 0.5) * 1.0, Math.sin(ang) * r);
            Vec3 toward = muzzle.subtract(spawn).normalize().scale(0.4);
            level.addParticle(ParticleTypes.CRIMSON_SPORE, spawn.x, spawn.y, spawn.z,
                    toward.x, toward.y, toward.z);
        }
    }

    /** 落点爆炸：火花 + 闪光 + 烟团，并启动屏幕震动。 */
    private static void spawnExplosion(Vec3 pos) {
        Minecraft mc = Minecraft.getInstance();
        if (mc.level == null) {
            return;
        }
        // 四散火花
        for (int i = 0; i < 90; i++) {
            // Speeds range from 0.8 to 4.0. A normalised vector of three Gaussians points in a
            // uniformly random direction, so the 90 sparks spread evenly in all directions.
            double speed = 0.8 + RANDOM.nextDouble() * 3.2;
            Vec3 dir = new Vec3(
                    RANDOM.nextGaussian(), RANDOM.nextGaussian(), RANDOM.nextGaussian())
                    .normalize()
                    .scale(speed);
            mc.level.addParticle(ParticleTypes.CRIT,
                    pos.x, pos.y, pos.z, dir.x, dir.y, dir.z);
        }
        // 中心闪光（命中瞬间）
        mc.level.addParticle(ParticleTypes.FLASH, pos.x, pos.y, pos.z, 0, 0, 0);
        // 向上偏的烟团
        for (int i = 0; i < 18; i++) {
            // Taking the absolute value of the vertical Gaussian keeps every smoke direction level
            // or upward. The 1.6–6.8 magnitude is scaled by 0.3 for the spawn offset and by 0.18
            // for the velocity.
            Vec3 dir = new Vec3(
                    RANDOM.nextGaussian(), Math.abs(RANDOM.nextGaussian()) * 0.6, RANDOM.nextGaussian())
                    .normalize()
                    .scale(1.6 + RANDOM.nextDouble() * 5.2);
            mc.level.addParticle(ParticleTypes.LARGE_SMOKE,
                    pos.x + dir.x * 0.3, pos.y + 0.5 + dir.y * 0.3, pos.z + dir.z * 0.3,
                    dir.x * 0.18, dir.y * 0.18 + 0.05, dir.z * 0.18);
            mc.level.addParticle(ParticleTypes.CAMPFIRE_COSY_SMOKE,
                    pos.x, pos.y + 1.0, pos.z, dir.x * 0.1, dir.y * 0.1 + 0.06, dir.z * 0.1);
        }
        // 启动镜头震动
        shakeTicks = 12;
        // A new explosion restarts the shake at the full 12 ticks and 0.55 amplitude; it does not
        // add to a shake already running.
        shakeAmp = 0.55f;
    }

    // ============ 摄像机震动 ============
    /** 处理于 ViewportEvent.ComputeCameraAngles —— yaw/pitch/roll 都加小幅扰动。 */
    public static void onCameraAngles(ViewportEvent.ComputeCameraAngles event) {
        if (shakeTicks <= 0 || shakeAmp <= 0) {
            return;
        }
        // t falls from 1 toward 1/12 as the countdown runs, and amplitude falls with t². For
        // example, at shakeTicks 6, t is 0.5 and a = 0.55 × 0.25 ≈ 0.14.
        float t = shakeTicks / 12f;
        float a = shakeAmp * t * t;
        // Each axis uses its own frequency so the axes do not move in step. Pitch is scaled to 0.7
        // and roll to 0.45 of the yaw wobble.
        event.setYaw(event.getYaw() + (float) Math.sin(shakeTicks * 2.1) * a);
        event.setPitch(event.getPitch() + (float) Math.cos(shakeTicks * 1.7) * a * 0.7f);
        event.setRoll(event.getRoll() + (float) Math.sin(shakeTicks * 1.3) * a * 0.45f);
    }

    /** 配合震动 —— FOV 短暂收窄。 */
    public static void onComputeFov(ViewportEvent.ComputeFov event) {
        if (shakeTicks <= 0) {
            return;
        }
        float t = shakeTicks / 12f;
        // The field of view narrows by 5% at shakeTicks 12 (factor 0.95) and returns linearly to
        // normal as the countdown runs out.
        event.setFOV(event.getFOV() * (1.0 - 0.05 * t));
    }

    // ============ helpers ============
    private static Entity caster() {
        // The entity is looked up by id on every call. The result is null when there is no level,
        // no caster id, or no such entity in the client level.
        Minecraft mc = Minecraft.getInstance();
        if (mc.level == null || spinCaster < 0) {
            return null;
        }
        return mc.level.getEntity(spinCaster);
    }

    /** 施放者头顶前方的悬浮点。 */
    private static Vec3 hoverPos(Entity caster) {
        // The point sits 4 blocks above the top of the bounding box and 1.5 blocks along the full
        // look vector, so looking up or down also raises or lowers it.
        return caster.position().add(0.0, caster.getBbHeight() + 4.0, 0.0)
                .add(caster.getLookAngle().normalize().scale(1.5));
    }

    private static Vec3 aimDir(Entity caster) {
        return caster.getLookAngle().normalize();
    }

    /** 枪尖位置；有冻结锚点时以其为准。 */
    private static Vec3 tipPos(Entity caster) {
        // The tip lies 2.6 blocks ahead of the centre along the aim, matching the tip that
        // renderCharging draws after the rise.
        if (frozenCentre != null && frozenDir != null) {
            return frozenCentre.add(frozenDir.scale(2.6));
        }
        return hoverPos(caster).add(aimDir(caster).scale(2.6));
    }

    // ============ 渲染 ============
    public static void render(RenderLevelStageEvent event) {
        // The event fires for several stages, and all drawing happens in this one.
        if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_PARTICLES) {
            return;
        }
        // When nothing is charging, flying or exploding, no buffers are touched.
        if (spinTicks <= 0 && SHOTS.isEmpty() && BLASTS.isEmpty()) {
            return;
        }
        Minecraft mc = Minecraft.getInstance();
        if (mc.level == null) {
            return;
        }
        try {
            MultiBufferSource.BufferSource buffers = mc.renderBuffers().bufferSource();
            // The camera position is stored before any drawing because the camera-facing helpers
            // read it.
            cameraPos = event.getCamera().getPosition();
            PoseStack pose = event.getPoseStack();
            pose.pushPose();
            try {
                // Translating by the negative camera position lets every helper pass world
                // coordinates straight to vertex().
                pose.translate(-cameraPos.x, -cameraPos.y, -cameraPos.z);
                Matrix4f m = pose.last().pose();

                // Each texture gets its own buffer, filled and then flushed with endBatch before
                // the next texture's buffer is requested. The extra endBatch in the finally block
                // flushes anything left if a draw throws partway through.
                VertexConsumer solidBuf = buffers.getBuffer(
                        RenderType.entityTranslucentEmissive(SOLID_TEX, false));
                renderCharging(solidBuf, m);
                renderShots(solidBuf, m);
                renderBlasts(solidBuf, m);
                buffers.endBatch();

                VertexConsumer glowBuf = buffers.getBuffer(
                        RenderType.entityTranslucentEmissive(GLOW_TEX, false));
                renderGlows(glowBuf, m);
                buffers.endBatch();

                VertexConsumer airBuf = buffers.getBuffer(
                        RenderType.entityTranslucentEmissive(BEAM_TEX, false));
                renderAir(airBuf, m);
                buffers.endBatch();
            } finally {
                pose.popPose();
                buffers.endBatch();
            }
        } catch (Throwable t) {
            // Any failure is logged and all effect state is cleared, so nothing draws again until
            // the next spin or throw.
            AnnihilatorTypeA.LOGGER.warn("[GaeBolg] 渲染异常，已中止：{}", t);
            reset();
        }
    }

    /** 1. 蓄力：上升期枪从胸前旋转升至悬浮点，之后定向并在枪尖聚能。 */
    private static void renderCharging(VertexConsumer buf, Matrix4f m) {
        Entity caster = caster();
        if (spinTicks <= 0 || caster == null) {
            return;
        }
        int elapsed = spinTotal - spinTicks;
        Vec3 center = frozenCentre != null ? frozenCentre : hoverPos(caster);
        Vec3 dir = frozenDir != null ? frozenDir : aimDir(caster);
        // If spin() could not find the caster, the anchors are frozen here, on the first frame
        // that sees it.
        if (frozenCentre == null) {
            frozenCentre = center;
            frozenDir = dir;
            frozenStart = caster.position().add(0, caster.getBbHeight() * 0.45, 0)
                    .add(dir.scale(0.44999999999999996));
        }

        // During the rise, p runs from 0 toward 1 with a quadratic ease-out. For example, elapsed
        // 15 gives p 0.5 and ease 0.75.
        if (elapsed < RISE_TICKS) {
            double p = (double) elapsed / RISE_TICKS;
            double ease = 1.0 - Math.pow(1.0 - p, 2.0);
            Vec3 drawFrom = frozenStart != null ? frozenStart
                    : caster.position().add(0, caster.getBbHeight() * 0.45, 0)
                    .add(dir.scale(0.44999999999999996));
            // The drawn centre slides from the chest start point to the frozen hover anchor.
            center = drawFrom.lerp(frozenCentre != null ? frozenCentre : center, ease);

            // The tumble uses only the horizontal part of the aim. Straight up or straight down
            // falls back to +Z.
            Vec3 forward = new Vec3(dir.x, 0.0, dir.z);
            if (forward.lengthSqr() < 1.0e-6) {
                forward = new Vec3(0, 0, 1);
            }
            forward = forward.normalize();
            // Bend sweeps 4.5π as ease goes from 0 to 1, so the spear axis turns 2.25 times in the
            // vertical plane of forward. It starts pointing up (cos 0 = 1) and ends level along
            // forward (cos 4.5π = 0, sin 4.5π = 1).
            double bend = ease * (Math.PI * 4.5);
            Vec3 raise = new Vec3(0.0, Math.cos(bend), 0.0);
            Vec3 drawAxis = raise.add(forward.scale(Math.sin(bend))).normalize();
            // During the rise the spear spans 2.1 blocks behind the centre to 2.3 ahead.
            drawSpear(buf, m, center.subtract(drawAxis.scale(2.1)),
                    center.add(drawAxis.scale(2.3)), 1.0f);
            return;
        }

        Vec3 c = center;
        Vec3 d = dir;
        // e is the number of ticks since the rise ended.
        double e = elapsed - RISE_TICKS;

        Vec3 tailTip = c.subtract(d.scale(2.2));
        Vec3 tipPos = c.add(d.scale(2.6));
        drawSpear(buf, m, tailTip, tipPos, 1.0f);

        // The max(1, …) guards charges no longer than RISE_TICKS. grow runs from 0 to 1 over the
        // rest of the charge; for example, total 60 gives span 30, so e 15 gives grow 0.5.
        double span = Math.max(1, spinTotal - RISE_TICKS);
        double grow = Math.min(1.0, e / span);
        double halo = Math.min(1.0, Math.max(0.0, e / 3.0));

        // The rings appear only after 3 ticks. Bloom then grows over 16 ticks: radius goes from
        // 0.55 to 4.15, plus up to 0.5 from grow, while alpha falls from 0.95 to about 0.27.
        if (halo > 0.0 && e > 3.0) {
            double bloom = Math.min(1.0, (e - 3.0) / 16.0);
            double r = 0.55 + bloom * 3.6 + grow * 0.5;
            float a = (float) (0.95 * (1.0 - bloom * 0.72));
            ring(buf, m, tipPos, d, r, 32, 0.06f, HALO, a);
            ring(buf, m, tipPos, d, r * 0.95, 30, 0.028f, PALE, a * 0.9f);
        }
        if (e > 2.0) {
            // side and perp form a unit basis perpendicular to the aim. A vertical aim falls back
            // to the X axis.
            Vec3 side = d.cross(new Vec3(0, 1, 0));
            if (side.lengthSqr() < 1.0e-6) {
                side = new Vec3(1, 0, 0);
            }
            side = side.normalize();
            Vec3 perp = d.cross(side).normalize();

            // Wall-clock time animates the bolts between ticks: spin repeats every 700 ms and
            // drift every 620 ms.
            double spin = (System.currentTimeMillis() % 700L) / 700.0;
            double drift = (System.currentTimeMillis() % 620L) / 620.0;
            int bolts = 14;
            for (int i = 0; i < bolts; i++) {
                double ang = (Math.PI * 2 * i / bolts) + spin * 0.35;
                // Through i % 4, the bolt offsets cycle through radii 0.10, 0.20, 0.30 and 0.40
                // around the aim line.
                double r = 0.10 + 0.30 * (i % 4) / 3.0;
                Vec3 perpPt = side.scale(Math.cos(ang) * r).add(perp.scale(Math.sin(ang) * r));

                // Bolts reach back from the tip against the aim, from 1.8 blocks at grow 0 to 5.2
                // at grow 1. They flare outward by up to 2.8 times their offset.
                double len = 1.8 + grow * 3.4;
                Vec3 farPerp = perpPt.scale(1.8 + grow * 1.0);
                Vec3 seg0 = tipPos.subtract(d.scale(0.3)).add(perpPt);
                Vec3 seg1 = tipPos.subtract(d.scale(len)).add(farPerp);
                segment(buf, m, seg0, seg1, 0.007f, HALO, (float) (0.10 + grow * 0.16));

                for (int k = 0; k < 3; k++) {
                    // Each bolt carries three pulses staggered by thirds of the cycle and shifted
                    // 0.17 per bolt. A pulse slides from 0.5 toward len, is trimmed at len, and is
                    // skipped when 0.05 or less of it remains.
                    double phase = (drift + k / 3.0 + i * 0.17) % 1.0;
                    double start = 0.5 + phase * (len - 0.6);
                    double trail = 0.6 + grow * 0.9;
                    double a0 = Math.min(len, start);
                    double a1 = Math.min(len, start + trail);
                    if (a1 <= a0 + 0.05) {
                        continue;
                    }
                    Vec3 d0 = tipPos.subtract(d.scale(a0)).add(perpPt.scale(1.0 + (a0 / len) * 1.6));
                    Vec3 d1 = tipPos.subtract(d.scale(a1)).add(perpPt.scale(1.0 + (a1 / len) * 1.6));
                    // Brightness fades as the pulse travels and rises with grow. For example,
                    // phase 0 at grow 1 gives 0.55.
                    float flash = (float) ((0.55 - 0.40 * phase) * (0.45 + 0.55 * grow));
                    // A wide faint HALO strip is drawn under a narrower CORE strip at full flash.
                    segment(buf, m, d0, d1, 0.022f, HALO, flash * 0.45f);
                    segment(buf, m, d0, d1, 0.011f, CORE, flash);
                }
            }
        }
    }

    /** 2. 飞行中的枪 + 起点冲击环 + 拖尾。 */
    private static void renderShots(VertexConsumer buf, Matrix4f m) {
        for (Shot s : SHOTS) {
            Vec3 p = s.position();
            Vec3 dir = s.direction();
            // 枪身沿飞行方向。
            drawSpear(buf, m, p.subtract(dir.scale(2.2)), p.add(dir.scale(2.6)), 1.0f);
            // 起点冲击环：随飞行进度扩大并淡出。
            double progress = s.progress();
            // The launch ring grows and fades with progress. For example, progress 0.5 gives
            // radius 4.5 and alpha 0.375, and the ring stops drawing once alpha is 0.02 or less,
            // at progress above about 0.973.
            double waveR = 1.4 + progress * 7.0;
            float waveA = (float) (0.75 * (1.0 - progress));
            if (waveA > 0.02f) {
                ring(buf, m, s.from, dir, waveR, 36, 0.13f, PALE, waveA);
                ring(buf, m, s.from, dir, waveR * 0.72, 30, 0.07f, WHITE, waveA * 0.9f);
            }
            // A unit basis across the flight line is used to offset the trails. A vertical flight
            // falls back to the X axis.
            Vec3 side = dir.cross(new Vec3(0, 1, 0));
            if (side.lengthSqr() < 1.0e-6) {
                side = new Vec3(1, 0, 0);
            }
            side = side.normalize();
            Vec3 up = dir.cross(side).normalize();
            // 6 条随机偏移的拖尾线。
            for (int i = 0; i < 6; i++) {
                // Offsets of up to ±0.15 and start points 2.2 to 4.0 blocks behind the shot are
                // drawn again every frame.
                double ox = (RANDOM.nextDouble() - 0.5) * 0.30;
                double oy = (RANDOM.nextDouble() - 0.5) * 0.30;
                Vec3 trailStart = p.subtract(dir.scale(2.2 + RANDOM.nextDouble() * 1.8))
                        .add(side.scale(ox)).add(up.scale(oy));
                segment(buf, m, trailStart, trailStart.add(dir.scale(2.2)), 0.020f, HALO, 0.26f);
            }
        }
    }

    /**
     * 3. 爆炸的环与圆盘，中心在落点上方 {@link Blast#LIFT}。
     *
     * timeline（age）：
     * <pre>
     *  0..34  水平环：0..20 扩张并淡出，21..34 收缩
     * 35..44  白色圆盘 + 面向相机的双环 + 水平环
     * 45..52  白色圆盘 + 收缩的面向相机环
     * 53..70  三个轴平面上的扩散冲击环
     * </pre>
     */
    private static void renderBlasts(VertexConsumer buf, Matrix4f m) {
        for (Blast b : BLASTS) {
            int age = b.age;
            // Every blast layer is centred 5 blocks above the landing point.
            Vec3 c = b.at.add(0, Blast.LIFT, 0);
            if (age <= 34) {
                // 0-34：扩张后收缩的水平环。
                double p = Math.min(1.0, age / 20.0);
                // Up to age 20 the radius grows from 0.30 to 1.0 of BLAST_RADIUS; after that, the
                // fade factor eases from 1 down to 0.12 by age 34. For example, age 10 gives r =
                // 42 × 0.65 = 27.3 at alpha 0.425.
                double fade = age <= 20 ? 1.0 : 1.0 - 0.88 * (1.0 - Math.pow(1.0 - (age - 20) / 14.0, 1.6));
                double r = BLAST_RADIUS * (0.30 + 0.70 * p) * fade;
                // Three concentric rings are drawn at 1.02, 1.18 and 1.34 times r.
                for (int i = 0; i < 3; i++) {
                    double rr = r * (1.02 + 0.16 * i);
                    ring(buf, m, c, new Vec3(0, 1, 0), rr, 52, 0.14f, WHITE,
                            (float) (0.85 * (1.0 - p)));
                }
            } else if (age <= 44) {
                // 35-44：白色圆盘 + 面向相机的双环 + 水平环。
                double p = (age - 20) / 24.0;
                // Because p is measured from age 20, it runs from 0.625 to 1.0 in this window. The
                // outer disc shrinks from 1.825 to 1.6, meeting the fixed 1.6 disc of the next
                // window.
                circle(buf, m, c, 2.2 - 0.6 * p, WHITE, 0.95f);
                circle(buf, m, c, 1.1 - 0.3 * p, WHITE, 1.0f);
                // The ring normal points at the camera so the ring appears round on screen. It
                // falls back to +Z when the camera sits at the centre.
                Vec3 facing = cameraPos.subtract(c);
                Vec3 normal = facing.lengthSqr() < 1.0e-6 ? new Vec3(0, 0, 1) : facing.normalize();
                ring(buf, m, c, normal, 10.5, 64, 0.10f, WHITE, (float) (0.85 - 0.20 * p));
                ring(buf, m, c, normal, 13.0, 64, 0.10f, WHITE, (float) (0.45 - 0.15 * p));
                ring(buf, m, c, new Vec3(0, 1, 0), 9.0, 56, 0.05f, BLUE_WHITE, (float) (0.50 - 0.15 * p));
            } else if (age <= 52) {
                // 45-52：白色圆盘 + 收缩的面向相机环。
                double p = (age - 44) / 8.0;
                // This disc keeps the 1.6 radius the previous window ended on.
                circle(buf, m, c, 1.6, WHITE, 1.0f);
                Vec3 facing = cameraPos.subtract(c);
                Vec3 n = facing.lengthSqr() < 1.0e-6 ? new Vec3(0, 0, 1) : facing.normalize();
                // Between ages 45 and 52 the ring shrinks from 10.5 to 6.3 while alpha falls from
                // 0.6 to 0.3.
                ring(buf, m, c, n, 10.5 * (1.0 - 0.40 * p), 56, 0.05f, WHITE, (float) (0.60 - 0.30 * p));
            } else if (age <= 70) {
                // 53-70：三个轴平面上的扩散冲击环。
                double p = (age - 52) / 18.0;
                // The radius starts from 42 × 0.25 = 10.5 and reaches 42 × 1.8 = 75.6 at age 70.
                double r = BLAST_RADIUS * (0.25 + 1.55 * p);
                float ringA = (float) (0.65 * (1.0 - p));
                for (int pl = 0; pl < 3; pl++) {
                    // Only the first basis vector is used as the normal, so the three passes draw
                    // rings about the X, Y and Z axes.
                    Vec3[] axes = axisBasis(pl);
                    ring(buf, m, c, axes[0], r, 44, 0.08f, WHITE, ringA * 0.7f);
                    ring(buf, m, c, axes[0], r * 0.78, 40, 0.06f, YELLOW, ringA * 0.45f);
                }
            }
        }
    }

    /**
     * 若干条沿球面均布方向放射的旋绕能量带。{@code burst} &gt; 0 时能量带向中心收拢，
     * 否则由内向外扩散。
     */
    private static void ribbonBurst(VertexConsumer buf, Matrix4f m, Vec3 c, double maxR,
                                    double p, float burst) {
        // The shape is 8 filaments of 7 points each, giving 6 segments per filament.
        int filaments = 8;
        for (int f = 0; f < filaments; f++) {
            // Fibonacci 球点：平均散向球面。
            double y = 1.0 - (2.0 * (f + 0.5) / filaments);
            double theta = f * 2.399963;
            double rr = Math.sqrt(Math.max(0.0, 1.0 - y * y));
            Vec3 axis = new Vec3(rr * Math.cos(theta), y, rr * Math.sin(theta));
            // side is perpendicular to the filament axis. Together the two vectors give the plane
            // each filament spirals in.
            Vec3 side = axis.cross(new Vec3(0, 1, 0));
            if (side.lengthSqr() < 1.0e-6) {
                side = new Vec3(1, 0, 0);
            }
            side = side.normalize();

            Vec3 prev = null;
            double seed = f * 0.7;
            for (int i = 0; i <= 6; i++) {
                double t = i / 6.0;
                double dist;
                if (burst > 0) {
                    // 向中心收拢：p、t 越大距离越小。
                    double out = Math.min(1.0, p * 0.80 + t * 0.60);
                    dist = maxR * (1.0 - 0.75 * Math.pow(out, 3.0));
                } else {
                    // 向外扩散。
                    dist = maxR * Math.min(1.0, p * 0.60 + t * 0.70);
                }
                // The wobble shifts a point along the axis by up to 22% of its distance. The
                // spiral angle covers 6.2 rad along the filament and turns with progress through p
                // × 5.
                double wob = Math.sin(t * 3.6 + seed + p * 5.0) * 0.22 * dist;
                double along = t * 6.2 + p * 5.0;
                Vec3 pt = c.add(axis.scale(Math.cos(along) * dist + wob))
                        .add(side.scale(Math.sin(along) * dist));
                if (prev != null) {
                    // Width follows a sine hump over t. The first drawn segment (t = 1/6) is about
                    // 0.245 wide, and near t = 1 the width falls under 0.02, so the end segment is
                    // skipped.
                    double td = Math.min(1.0, t * 1.02);
                    double thick = Math.sin(Math.PI * td);
                    float w = (float) (0.38 * Math.pow(Math.max(0.0, thick), 0.65));
                    float alpha = (float) (0.30 * (1.0 - t * 0.30));
                    if (w > 0.020f) {
                        ribbon(buf, m, prev, pt, w, WHITE, alpha);
                    }
                }
                prev = pt;
            }
        }
    }

    /**
     * 5. 爆炸能量带，固定 {@link #WHITE}，按 {@code age} 分期：
     * <ul>
     * <li>0-20   随爆炸半径扩张</li>
     * <li>21-52  固定半径收拢</li>
     * <li>53-70  随冲击环向外扩散</li>
     * </ul>
     */
    private static void renderAir(VertexConsumer buf, Matrix4f m) {
        for (Blast b : BLASTS) {
            int age = b.age;
            Vec3 c = b.at.add(0, Blast.LIFT, 0);
            if (age <= 20) {
                double p = age / 20.0;
                double r = BLAST_RADIUS * (0.30 + 0.70 * p);
                // While the fireball expands, the ribbons converge within 95% of its current
                // radius.
                ribbonBurst(buf, m, c, r * 0.95, p, 1.0f);
            } else if (age <= 44) {
                double p = (age - 20) / 24.0;
                // From age 21 to 52 the ribbons converge on a fixed 44.1-block radius (1.05 × 42).
                ribbonBurst(buf, m, c, BLAST_RADIUS * 1.05, p, 1.0f);
            } else if (age <= 52) {
                double p = (age - 44) / 8.0;
                ribbonBurst(buf, m, c, BLAST_RADIUS * 1.05, p, 1.0f);
            } else if (age <= 70) {
                // 53-70：向外扩散。
                double p = (age - 52) / 18.0;
                double r = BLAST_RADIUS * (0.25 + 1.55 * p);
                // A negative burst selects the outward branch of ribbonBurst, matching the
                // expanding shock rings of renderBlasts.
                ribbonBurst(buf, m, c, r, p, -1.0f);
            }
        }
    }

    /** 朝向相机的带状四边形，外加一层更宽更淡的光晕。 */
    private static void ribbon(VertexConsumer buf, Matrix4f m, Vec3 a, Vec3 b, float width,
                               int color, float alpha) {
        // A strip shorter than 0.001 blocks, or one almost fully transparent, is skipped.
        Vec3 dir = b.subtract(a);
        if (dir.lengthSqr() < 1.0e-6 || alpha <= 0.004f) {
            return;
        }
        dir = dir.normalize();
        Vec3 toCam = cameraPos.subtract(a);
        // Crossing the strip direction with the line to the camera makes the quad face the viewer.
        // Either degenerate case falls back to a fixed vector.
        Vec3 side = dir.cross(toCam.lengthSqr() < 1.0e-6 ? new Vec3(0, 1, 0) : toCam.normalize());
        if (side.lengthSqr() < 1.0e-6) {
            side = new Vec3(1, 0, 0);
        }
        side = side.normalize().scale(width);
        int c = Math.round(255f * Mth.clamp(alpha, 0f, 1f)) << 24 | (color & 0x00FFFFFF);
        vertex(buf, m, a.subtract(side), c, 0f, 0f);
        vertex(buf, m, b.subtract(side), c, 0f, 1f);
        vertex(buf, m, b.add(side), c, 1f, 1f);
        vertex(buf, m, a.add(side), c, 1f, 0f);
        // 外侧淡光晕。
        Vec3 haloSide = side.scale(2.6);
        int halo = Math.round(255f * Mth.clamp(alpha * 0.26f, 0f, 1f)) << 24 | (color & 0x00FFFFFF);
        vertex(buf, m, a.subtract(haloSide), halo, 0f, 0f);
        vertex(buf, m, b.subtract(haloSide), halo, 0f, 1f);
        vertex(buf, m, b.add(haloSide), halo, 1f, 1f);
        vertex(buf, m, a.add(haloSide), halo, 1f, 0f);
    }

    /** 水平圆盘，每段正反两面各一个三角形。 */
    private static void circle(VertexConsumer buf, Matrix4f m, Vec3 c, double r,
                               int color, float alpha) {
        // The entity render types take four vertices per face, so each triangle is written as a
        // quad with a repeated corner. The second one has reversed winding so the disc shows from
        // below too.
        if (r <= 0.05 || alpha <= 0.01f) {
            return;
        }
        int segs = 30;
        int col = Math.round(255f * Mth.clamp(alpha, 0f, 1f)) << 24 | (color & 0x00FFFFFF);
        Vec3 prev = null;
        for (int i = 0; i <= segs; i++) {
            double ang = Math.PI * 2 * i / segs;
            Vec3 pt = c.add(Math.cos(ang) * r, 0, Math.sin(ang) * r);
            if (prev != null) {
                vertex(buf, m, c, col, 0.5f, 0.5f);
                vertex(buf, m, prev, col, 0.5f, 0.5f);
                vertex(buf, m, pt, col, 0.5f, 0.5f);
                vertex(buf, m, pt, col, 0.5f, 0.5f);
                vertex(buf, m, c, col, 0.5f, 0.5f);
                vertex(buf, m, pt, col, 0.5f, 0.5f);
                vertex(buf, m, prev, col, 0.5f, 0.5f);
                vertex(buf, m, prev, col, 0.5f, 0.5f);
            }
            prev = pt;
        }
    }

    /** 第 {@code i} 个平面的「平面基底」（基底向量 1，基底向量 2）。 */
    private static Vec3[] axisBasis(int i) {
        // Any index other than 0 or 1 selects the Z/X plane.
        return switch (i) {
            case 0 -> new Vec3[]{new Vec3(1, 0, 0), new Vec3(0, 1, 0)};
            case 1 -> new Vec3[]{new Vec3(0, 1, 0), new Vec3(0, 0, 1)};
            default -> new Vec3[]{new Vec3(0, 0, 1), new Vec3(1, 0, 0)};
        };
    }

    /** 以 {@code n} 为法线、由 {@link #segment} 拼成的圆环。 */
    static void ring(VertexConsumer buf, Matrix4f m, Vec3 c, Vec3 n, double r,
                              int steps, float halfW, int color, float alpha) {
        // Choosing X as the helper when the normal is nearly vertical keeps the cross product from
        // collapsing. bx and by then span the ring plane.
        if (alpha <= 0.004f || r <= 0.01) {
            return;
        }
        Vec3 nn = n.normalize();
        Vec3 up = Math.abs(nn.y) > 0.9 ? new Vec3(1, 0, 0) : new Vec3(0, 1, 0);
        Vec3 bx = nn.cross(up).normalize();
        Vec3 by = nn.cross(bx).normalize();
        Vec3 prev = null;
        // steps + 1 points are generated, and the last equals the first, which closes the loop.
        for (int i = 0; i <= steps; i++) {
            double ang = Math.PI * 2 * i / steps;
            Vec3 pt = c.add(bx.scale(Math.cos(ang) * r)).add(by.scale(Math.sin(ang) * r));
            if (prev != null) {
                segment(buf, m, prev, pt, halfW, color, alpha);
            }
            prev = pt;
        }
    }

    private static void renderGlows(VertexConsumer buf, Matrix4f m) {
        Minecraft mc = Minecraft.getInstance();
        if (mc.level == null) {
            return;
        }
        Entity caster = caster();
        if (spinTicks > 0 && caster != null) {
            int elapsed = spinTotal - spinTicks;
            // During the rise the glow follows the caster's live hover point; afterwards it sits
            // at the tip.
            Vec3 pos = (elapsed < RISE_TICKS) ? hoverPos(caster) : tipPos(caster);
            // buildup matches grow in renderCharging and is clamped to 0–1, including during the
            // rise when e is negative.
            double buildup = Math.min(1.0, Math.max(0.0, (elapsed - RISE_TICKS) / (double) Math.max(1, spinTotal - RISE_TICKS)));
            double e = elapsed - RISE_TICKS;
            if (e >= 0) {
                double halo = Math.min(1.0, e / 3.0);
                billboard(buf, m, pos, (float) (0.4 + halo * 1.4 + buildup * 0.5), withAlpha(HALO, (float) (0.55 + buildup * 0.35)));
                billboard(buf, m, pos, (float) (0.18 + halo * 0.45), withAlpha(WHITE, 0.90f));
            } else {
                // 上升期：悬浮点处的弱辉光。
                billboard(buf, m, pos, 0.5f, withAlpha(HALO, 0.25f));
                billboard(buf, m, pos, 0.22f, withAlpha(WHITE, 0.45f));
            }
        }
        // 飞行弹头 glow
        for (Shot s : SHOTS) {
            // The glow sits at the spear tip, 2.6 blocks ahead of the shot position.
            Vec3 p = s.position().add(s.direction().scale(2.6));
            billboard(buf, m, p, 1.0f, withAlpha(HALO, 0.50f));
            billboard(buf, m, p, 0.36f, withAlpha(WHITE, 0.85f));
        }
        // 爆炸球 glow
        for (Blast b : BLASTS) {
            int age = b.age;
            Vec3 c = b.at.add(0, Blast.LIFT, 0);
            if (age <= 20) {
                double p = age / 20.0;
                // The layers nest from the largest dark-orange layer down to tiny white cores, and
                // g grows from 12.6 to 42 blocks.
                float g = (float) (BLAST_RADIUS * (0.30 + 0.70 * p));
                billboard(buf, m, c, g * 1.15f, withAlpha(DEEP_ORANGE, 0.85f));
                billboard(buf, m, c, g * 1.06f, withAlpha(ORANGE, 0.90f));
                billboard(buf, m, c, g * 0.92f, withAlpha(ORANGE, 0.88f));
                billboard(buf, m, c, g * 0.80f, withAlpha(YELLOW, 0.92f));
                billboard(buf, m, c, g * 0.68f, withAlpha(YELLOW, 0.95f));
                billboard(buf, m, c, g * 0.58f, withAlpha(BLUE_WHITE, 0.94f));
                billboard(buf, m, c, g * 0.48f, withAlpha(BLUE_WHITE, 0.96f));
                billboard(buf, m, c, g * 0.38f, withAlpha(WHITE, 0.97f));
                billboard(buf, m, c, g * 0.28f, withAlpha(WHITE, 0.98f));
                billboard(buf, m, c, g * 0.18f, withAlpha(WHITE, 1.0f));
                billboard(buf, m, c, g * 0.09f, withAlpha(WHITE, 1.0f));
                billboard(buf, m, c, g * 0.55f, withAlpha(YELLOW, 0.55f));
            } else if (age <= 34) {
                double p = (age - 20) / 14.0;
                // 平滑内爆收缩：1 - (1-p)^1.6。
                double eased = 1.0 - Math.pow(1.0 - p, 1.6);
                float g = (float) (BLAST_RADIUS * (1.0 - 0.88 * eased));
                float fade = (float) Math.max(0.0, 1.0 - p * 1.4);
                billboard(buf, m, c, g * 1.05f, withAlpha(DEEP_ORANGE, 0.55f * fade + 0.12f));
                billboard(buf, m, c, g * 0.92f, withAlpha(HALO, 0.60f));
                billboard(buf, m, c, g * 0.74f, withAlpha(BRIGHT, 0.70f));
                billboard(buf, m, c, g * 0.55f, withAlpha(BRIGHT, 0.80f));
                billboard(buf, m, c, g * 0.34f, withAlpha(ORANGE, 0.55f * fade));
                billboard(buf, m, c, g * 0.20f, withAlpha(PALE, 0.85f));
                billboard(buf, m, c, g * 0.09f, withAlpha(WHITE, 0.95f));
            } else if (age <= 70) {
                // The size holds at 3 through age 44, then shrinks 0.12 per tick down to a floor
                // of 0.8. Alpha holds until age 52, then drops 0.08 per tick and reaches zero at
                // age 65.
                float size = age <= 44 ? 3.0f : Math.max(0.8f, 3.0f - (age - 44) * 0.12f);
                float alpha = age <= 52 ? 1.0f : Math.max(0.0f, 1.0f - (age - 52) * 0.08f);
                billboard(buf, m, c, size * 3.2f, withAlpha(HALO, 0.30f * alpha));
                billboard(buf, m, c, size * 2.2f, withAlpha(BRIGHT, 0.45f * alpha));
                billboard(buf, m, c, size * 1.3f, withAlpha(BRIGHT, 0.75f * alpha));
                billboard(buf, m, c, size * 0.65f, withAlpha(PALE, 0.90f * alpha));
                billboard(buf, m, c, size * 0.28f, withAlpha(WHITE, alpha));
            } else {
                // From age 71 to 92, posFade climbs to 1 as the blast hits LIFETIME, so the embers
                // grow and fade out exactly as the blast is removed.
                float posFade = (age - 70) / 22f;
                float alpha = Math.max(0f, 1f - posFade);
                // 余烬
                billboard(buf, m, c.add(0, -2.5, 0), 7f + posFade * 5f, withAlpha(HALO, 0.16f * alpha));
                billboard(buf, m, c.add(0, -2.5, 0), 3f, withAlpha(BRIGHT, 0.22f * alpha));
            }
        }
    }

    /**
     * The spear is built from fractions of its length: a dark hilt from 0 to 0.34, a core shaft to
     * 0.60, a wider core to 0.70, bright sections to 0.93 and a white tip, plus a thin white line
     * from neck to tip. For a 4.8-block spear, the hilt is about 1.63 blocks.
     */
    private static void drawSpear(VertexConsumer buf, Matrix4f m, Vec3 tail, Vec3 tip, float alpha) {
        Vec3 dir = tip.subtract(tail);
        if (dir.lengthSqr() < 1.0e-6) {
            return;
        }
        double total = dir.length();
        dir = dir.scale(1.0 / total);
        Vec3 tailEnd = tail;
        Vec3 hiltEnd = tail.add(dir.scale(total * 0.34));
        Vec3 neck = tail.add(dir.scale(total * 0.60));
        Vec3 shoulder = tail.add(dir.scale(total * 0.82));

        segment(buf, m, tailEnd, hiltEnd, 0.055f, DARK, 0.95f * alpha);
        segment(buf, m, hiltEnd, neck, 0.048f, CORE, 0.98f * alpha);
        segment(buf, m, neck, tail.add(dir.scale(total * 0.70)), 0.085f, CORE, 0.98f * alpha);
        segment(buf, m, tail.add(dir.scale(total * 0.70)), shoulder, 0.070f, BRIGHT, 1.0f * alpha);
        segment(buf, m, shoulder, tail.add(dir.scale(total * 0.93)), 0.050f, BRIGHT, 1.0f * alpha);
        segment(buf, m, tail.add(dir.scale(total * 0.93)), tip, 0.022f, WHITE, 1.0f * alpha);
        segment(buf, m, neck, tip, 0.022f, WHITE, 0.95f * alpha);
    }

    /**
     * Two crossed quads give the strip visible width from most view angles. A near-vertical
     * direction uses X as the cross-product helper.
     */
    static void segment(VertexConsumer buf, Matrix4f m, Vec3 a, Vec3 b, float halfW, int color, float alpha) {
        Vec3 dir = b.subtract(a);
        if (dir.lengthSqr() < 1.0e-6 || alpha <= 0.004f) {
            return;
        }
        dir = dir.normalize();
        Vec3 seed = Math.abs(dir.y) > 0.92 ? new Vec3(1, 0, 0) : new Vec3(0, 1, 0);
        Vec3 side = dir.cross(seed).normalize().scale(halfW);
        Vec3 ortho = dir.cross(side.normalize()).normalize().scale(halfW);
        quad(buf, m, a, b, side, color, alpha);
        quad(buf, m, a, b, ortho, color, alpha);
    }

    /**
     * Each strip is written twice, the second time with reversed winding, so it shows from both
     * sides. UVs stay between 0.05 and 0.95.
     */
    private static void quad(VertexConsumer buf, Matrix4f m, Vec3 a, Vec3 b, Vec3 offset, int color, float alpha) {
        int c = Math.round(255f * Mth.clamp(alpha, 0f, 1f)) << 24 | (color & 0x00FFFFFF);
        vertex(buf, m, a.subtract(offset), c, 0.05f, 0.05f);
        vertex(buf, m, b.subtract(offset), c, 0.95f, 0.05f);
        vertex(buf, m, b.add(offset), c, 0.95f, 0.95f);
        vertex(buf, m, a.add(offset), c, 0.05f, 0.95f);
        vertex(buf, m, a.add(offset), c, 0.95f, 0.95f);
        vertex(buf, m, b.add(offset), c, 0.95f, 0.95f);
        vertex(buf, m, b.subtract(offset), c, 0.05f, 0.95f);
        vertex(buf, m, a.subtract(offset), c, 0.05f, 0.05f);
    }

    /** 只写入位置与颜色的顶点。 */
    private static void additive(VertexConsumer buf, Matrix4f m, Vec3 p, int color) {
        buf.addVertex(m, (float) p.x, (float) p.y, (float) p.z).setColor(color);
    }

    /**
     * Light uses the packed full block and sky value 0xF000F0, so every effect vertex draws at
     * full brightness wherever it is. The overlay and normal are fixed.
     */
    static void vertex(VertexConsumer buf, Matrix4f m, Vec3 p, int color, float u, float v) {
        buf.addVertex(m, (float) p.x, (float) p.y, (float) p.z)
                .setColor(color)
                .setUv(u, v)
                .setOverlay(OverlayTexture.NO_OVERLAY)
                .setLight(0xF000F0)
                .setNormal(0f, 1f, 0f);
    }

    /**
     * The result is a camera-facing square of half-width radius. It is skipped when the camera
     * sits at its centre, and looking straight up or down falls back to the X axis for right.
     */
    private static void billboard(VertexConsumer buf, Matrix4f m, Vec3 center, float radius, int color) {
        Vec3 toCamera = cameraPos.subtract(center);
        if (toCamera.lengthSqr() < 1.0e-6) {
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

    /**
     * 爆炸 age 44..70 期间的全屏闪烁：正半波叠白色，负半波叠近黑色，
     * 强度随时间衰减。
     */
    public static void renderScreenFlash(GuiGraphics graphics) {
        if (BLASTS.isEmpty()) {
            return;
        }
        int w = graphics.guiWidth();
        int h = graphics.guiHeight();
        for (Blast b : BLASTS) {
            int age = b.age;
            if (age < 44 || age > 70) {
                continue;
            }
            // Over ages 44 to 70, sin(3πp) gives three half-waves: white, then dark, then white,
            // under an envelope falling to half. For example, age 48 gives p ≈ 0.154 and alpha ≈
            // 0.32 × 0.993 × 0.923 ≈ 0.29, a byte of 75.
            double p = (age - 44) / 26.0;
            // sin(3πp) 的绝对值形成三次脉冲。
            double pulse = Math.sin(p * Math.PI * 3.0);
            float alpha = (float) (0.32 * Math.abs(pulse) * (1.0 - p * 0.5));
            if (alpha <= 0.02f) {
                continue;
            }
            int a = Math.round(255f * alpha);
            int col = pulse >= 0.0
                    ? (a << 24) | 0xFFFFFF               // 正半波：白色
                    : (a << 24) | 0x000A10;              // 负半波：近黑
            // Each blast in the window fills the whole screen, so overlapping blasts stack their
            // tints.
            graphics.fill(0, 0, w, h, col);
        }
    }

    /**
     * The alpha is clamped to 0–1 and written over the top byte. For example, 0.5 becomes
     * round(127.5) = 128.
     */
    static int withAlpha(int color, float alpha) {
        int a = Math.round(255f * Mth.clamp(alpha, 0f, 1f));
        return (a << 24) | (color & 0x00FFFFFF);
    }

    /**
     * A shot moves in a straight line from from to to, covering the distance evenly over total
     * ticks as tick() counts left down.
     */
    private static final class Shot {
        private final Vec3 from;
        private final Vec3 to;
        private final int total;
        private int left;

        private Shot(Vec3 from, Vec3 to, int total) {
            this.from = from;
            this.to = to;
            this.total = total;
            this.left = total;
        }

        private double progress() {
            // For example, total 20 with left 5 gives 0.75.
            return 1.0 - (left / (double) total);
        }

        private Vec3 position() {
            return from.lerp(to, Mth.clamp(progress(), 0.0, 1.0));
        }

        private Vec3 direction() {
            Vec3 dir = to.subtract(from);
            // When from and to are nearly the same point, the shot is treated as heading straight
            // down.
            return dir.lengthSqr() < 1.0e-4 ? new Vec3(0, -1, 0) : dir.normalize();
        }
    }

    private static final class Blast {
        /**
         * Ages 71 to 92 cover the 22-tick ember tail drawn by renderGlows after the 70-tick main
         * sequence.
         */
        private static final int LIFETIME = 92;
        private static final double LIFT = 5.0;
        private final Vec3 at;
        /**
         * Starts at 0 and only tick() increments it.
         */
        private int age;

        private Blast(Vec3 at) {
            this.at = at;
        }

    }
}
