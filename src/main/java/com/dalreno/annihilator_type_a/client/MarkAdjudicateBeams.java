/*
 * Drives a client-side cast timeline and draws its world-space visuals and camera effects. tick
 * watches the local player's charge effect; releasing a charge held for at least 50 ticks locks a
 * target, waits out a delay, then advances the static ticks counter through arrow, mark, orbital
 * charge and laser stages, firing sounds, particles and shake at fixed ticks. render passes the
 * local player's interpolated position to renderAt, which temporarily swaps the static timeline
 * state so the same drawing helpers also serve remote casters. onComputeFov and
 * onComputeCameraAngles read the shared punch, shakeTicks and laser stage to widen the view and
 * shake the camera. Every shape is built from double-sided quads emitted by the geometry kit at
 * the bottom.
 */
package com.dalreno.annihilator_type_a.client;

import com.dalreno.annihilator_type_a.AnnihilatorTypeA;
import com.dalreno.annihilator_type_a.registry.ATAEffects;
import com.dalreno.annihilator_type_a.util.MarkAdjudicateAim;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.client.event.RenderLevelStageEvent;
import net.neoforged.neoforge.client.event.ViewportEvent;

import org.joml.Matrix4f;

/**
 * Client timeline for Mark: Adjudicate.
 * After the charge is released and a short delay has passed, a guide arrow
 * forms above the caster, holds, pivots toward the locked target and thrusts
 * into it; the mark lands, an orbital point charges in the sky, and a laser
 * descends onto the target before fading out.
 */
public final class MarkAdjudicateBeams {
    /**
     * Countdown started on release. The release call already decrements it, so ticks becomes 1 on
     * the 56th call counting the release call itself.
     */
    private static final int START_DELAY = 56;
    /**
     * Arrow stage bounds in timeline ticks: the arrow grows through tick 5, hovers vertically
     * through 16, pivots toward the aim through 26, then thrusts until it lands at IMPACT_TICK.
     */
    private static final int FORM_END = 5;
    private static final int HOLD_END = 16;
    private static final int PIVOT_END = 26;
    private static final int IMPACT_TICK = 40;
    /**
     * The laser starts at timeline tick 70. LASER_HOLD and LASER_FADE count laser ages (ticks
     * minus LASER_START), so full strength lasts to age 100 (tick 170) and the fade ends at age
     * 124 (tick 194).
     */
    private static final int LASER_START = 70;
    private static final int LASER_HOLD = 100;
    private static final int LASER_FADE = 24;
    /**
     * Once ticks passes 230 the timeline drops back to 0, which stops tick events and rendering;
     * the last drawn laser age is 160, leaving room for the closing flash at the emitter.
     */
    private static final int DURATION = 230;

    /**
     * The arrow forms MERGE_BASE + MERGE_RISE * ringScale above the caster's feet: 5.5 blocks at
     * ring scale 1, 10.1 at ring scale 2.
     */
    private static final double MERGE_BASE = 0.90;
    private static final double MERGE_RISE = 4.6;
    /**
     * The orbital emitter, uplink column, guide beam and laser all sit this far straight above the
     * locked target.
     */
    private static final double ORBITAL_HEIGHT = 120.0;
    private static final float LASER_WIDTH = 8.0f;
    /**
     * Radius of the four spiralling arcs around the laser column; LASER_WIDTH above is the base
     * laser radius before flicker.
     */
    private static final double ARC_RADIUS = 9.0;
    /**
     * Full shake length: shakeTicks / SHAKE_TICKS is the shake trauma, so 26 pending ticks means
     * full strength.
     */
    private static final int SHAKE_TICKS = 26;

    private static final ResourceLocation BEAM_TEXTURE = AnnihilatorTypeA.id("textures/effect/orb_glow.png");
    /**
     * All three layers use energy-swirl render types with zero texture offsets. The target marker,
     * arrow and trail draw into BEAM; the landed mark, orbital point, guide beam and laser
     * envelope into LASER; the core cylinders into LASER_SOLID.
     */
    private static final RenderType BEAM = RenderType.energySwirl(BEAM_TEXTURE, 0f, 0f);
    private static final ResourceLocation LASER_TEXTURE = AnnihilatorTypeA.id("textures/effect/beam.png");
    private static final RenderType LASER = RenderType.energySwirl(LASER_TEXTURE, 0f, 0f);
    // Solid inner-core layer drawn over the translucent outer envelope.
    private static final ResourceLocation LASER_SOLID_TEXTURE = AnnihilatorTypeA.id("textures/effect/laser_solid.png");
    private static final RenderType LASER_SOLID = RenderType.energySwirl(LASER_SOLID_TEXTURE, 0f, 0f);

    /**
     * Every colour constant carries a full alpha byte; withAlpha scales that byte by a fraction,
     * so these always pass through it before drawing.
     */
    private static final int ARROW_CORE = 0xFFFFFFFF;
    private static final int ARROW_BODY = 0xFFD8F4FF;
    private static final int ARROW_GLOW = 0xFF5FD8FF;
    private static final int ARROW_FIN = 0xFF9FE8FF;
    private static final int STRIKE = 0xFFFF3838;
    private static final int STRIKE_HOT = 0xFFFFD8C8;
    private static final int MARK = 0xFFFF5050;
    private static final int ARC = 0xFFA8D4FF;

    /**
     * Timeline position: 0 means idle, otherwise 1 to DURATION. The draw helpers read it together
     * with lockedTarget and lockedGround, which is why renderAt swaps all three.
     */
    private static int ticks;
    /**
     * Calls left before the timeline starts; while it is above 0 the timeline counter does not
     * advance.
     */
    private static int startDelay;
    /**
     * Consecutive calls with the charge effect present; any call without it resets this to 0, so
     * only an unbroken hold of 50 calls arms a release.
     */
    private static int armedTicks;
    /**
     * Charge state from the previous call, used to detect the charging-to-released edge.
     */
    private static boolean wasCharging;
    /**
     * Target captured at release; lockedGround below falls back to this point when no ground point
     * is found.
     */
    private static Vec3 lockedTarget;
    private static Vec3 lockedGround;
    /**
     * Remaining shake ticks, decremented once per call and raised with Math.max so a weaker source
     * never shortens a stronger shake already running.
     */
    private static int shakeTicks;
    /**
     * FOV and pitch punch from 0 to 1, decaying by 0.72 per call and snapping to 0 below 0.02; a
     * punch of 1.0 reaches 0 on its 12th decay step, the mark's 0.18 on its 7th.
     */
    private static float punch;
    /**
     * Camera position of the frame being drawn, set by renderAt and read by billboardSide and
     * cylinder to orient faces toward the viewer.
     */
    private static Vec3 renderCamera;
    /**
     * Once-per-cast guards for fireMark and fireLaser, cleared when a new cast is captured and
     * again when the delay ends.
     */
    private static boolean markFired;
    private static boolean laserFired;
    private static boolean loggedCameraShake;
    /**
     * Frame counter that drives the shake noise; fireLaser sets it back to 0 so each laser shake
     * begins from the same phase.
     */
    private static int shakeFrames;

    private MarkAdjudicateBeams() {}

    /**
     * Returns the timeline, charge, target and shake state to idle, so rendering and camera
     * effects stop until a new charge is released.
     */
    public static void reset() {
        ticks = 0;
        startDelay = 0;
        armedTicks = 0;
        wasCharging = false;
        lockedTarget = null;
        lockedGround = null;
        shakeTicks = 0;
        punch = 0f;
        markFired = false;
        laserFired = false;
        loggedCameraShake = false;
        shakeFrames = 0;
    }

    /**
     * Each call is one timeline tick. It first tracks the charge effect to detect a release, then
     * advances either the start delay or the timeline, fires any event for the current tick, and
     * finally decays shakeTicks and punch. The decay runs in the same call as the event, so a
     * shake set to 26 is already 25 when this returns.
     */
    public static void tick(Minecraft minecraft) {
        Player player = minecraft.player;
        // A missing player counts as not charging, which also clears armedTicks.
        boolean charging = player != null && player.hasEffect(ATAEffects.MARK_ADJUDICATE_CHARGE);
        if (charging) {
            armedTicks++;
        } else {
            // Only a release after 50 or more held ticks starts a cast. Holding 49 ticks then
            // releasing does nothing; holding 50 captures the target and restarts the timeline,
            // even one already running, since ticks goes back to 0.
            if (wasCharging && armedTicks >= 50 && player != null) {
                captureTarget(player);
                startDelay = START_DELAY;
                ticks = 0;
                markFired = false;
                laserFired = false;
            }
            armedTicks = 0;
        }
        wasCharging = charging;

        // While the delay runs the timeline stays put; because the branch below is an else, ticks
        // moves only after the delay is over.
        if (startDelay > 0) {
            startDelay--;
            // The tick that ends the delay sets ticks to 1 and plays the opening whoosh. Counting
            // resumes on the next call, because the branch below is an else.
            if (startDelay == 0) {
                ticks = 1;
                markFired = false;
                laserFired = false;
                whoosh(0.85f);
            }
        } else if (ticks > 0) {
            // Each event below matches one tick value, so each fires at most once per pass; the
            // branches are exclusive, so the shake upkeep skips tick 170, where powerDown runs
            // instead.
            ticks++;
            // Past DURATION the counter returns to 0; the chain below then matches nothing, and
            // later calls leave the timeline idle.
            if (ticks > DURATION) ticks = 0;
            if (ticks == 1) {
                whoosh(0.85f);
            } else if (ticks == FORM_END + 22) {
                whoosh(1.25f);
            } else if (ticks == IMPACT_TICK) {
                fireMark();
            } else if (ticks == LASER_START) {
                fireLaser();
            } else if (ticks == LASER_START + LASER_HOLD) {
                powerDown();
            } else if (ticks > LASER_START && ticks < LASER_START + LASER_HOLD + LASER_FADE) {
                int age = ticks - LASER_START;
                shakeTicks = Math.max(shakeTicks,
                        age < LASER_HOLD ? SHAKE_TICKS : Math.round(SHAKE_TICKS * 0.55f));
                if (age < LASER_HOLD) rainSparks();
            }
        }

        // Decay runs after the events, so an event's new shake and punch are already reduced once
        // before the camera hooks read them.
        if (shakeTicks > 0) shakeTicks--;
        if (punch > 0f) {
            punch *= 0.72f;
            if (punch < 0.02f) punch = 0f;
        }
    }

    /**
     * Resolves the aim through MarkAdjudicateAim; if the ground lookup yields null, the ground
     * marker is drawn at the target point itself.
     */
    private static void captureTarget(Player player) {
        lockedTarget = MarkAdjudicateAim.resolve(player.level(), player);
        Vec3 ground = MarkAdjudicateAim.ground(player.level(), player, lockedTarget);
        lockedGround = ground == null ? lockedTarget : ground;
    }

    /** Visual laser age in client ticks once the laser starts; -1 before then. */
    public static int laserAge() {
        // Example: ticks 75 returns 5; an idle timeline (ticks 0) returns -1.
        return ticks >= LASER_START ? ticks - LASER_START : -1;
    }

    /** Timeline tick at which the arrow lands on the target. */
    public static int arrowImpactTick() { return IMPACT_TICK; }

    /** Timeline tick at which the laser starts. */
    public static int arrowLaserTick() { return LASER_START; }

    /**
     * Scale of the beams' effect relative to the caster's ring scale. The beams keep no size of
     * their own: every part is drawn at the ring scale passed to renderAt (the arrow forms
     * MERGE_BASE + MERGE_RISE * ringScale above the caster), so this is 1 and the orbs, which
     * multiply their size by it, merge where the arrow forms, as in MarkAdjudicateRemote.
     */
    public static float effectScale() { return 1f; }

    /**
     * Draws the local cast, only in the after-particles stage, and skips when idle, when no target
     * is locked or when ClientConfig.loaded() is false.
     */
    public static void render(RenderLevelStageEvent event) {
        if (ticks <= 0 || lockedTarget == null || !ClientConfig.loaded()) return;
        if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_PARTICLES) return;
        Minecraft minecraft = Minecraft.getInstance();
        Player player = minecraft.player;
        if (player == null) return;

        // The caster position is interpolated between the previous and current tick positions with
        // the frame's partial tick, so the arrow follows the player smoothly between ticks.
        float partial = event.getPartialTick().getGameTimeDeltaPartialTick(false);
        Vec3 caster = new Vec3(Mth.lerp(partial, player.xo, player.getX()), Mth.lerp(partial, player.yo, player.getY()), Mth.lerp(partial, player.zo, player.getZ()));
        // A player that is not an AbstractClientPlayer draws at ring scale 1.
        float size = player instanceof AbstractClientPlayer local
                ? AnnihilationRingRenderer.ringScale(local) : 1f;
        renderAt(event, caster, size, ticks, lockedTarget, lockedGround);
    }

    /** Renders the MARK visuals at the given timeline tick for an arbitrary caster and target. */
    public static void renderAt(RenderLevelStageEvent event, Vec3 casterStart, float ringScale,
                                int arrowTicks, Vec3 locked, Vec3 lockedGnd) {
        // arrowTicks stands in for ticks here; the stage checks match render, without the config
        // and player checks.
        if (arrowTicks <= 0 || locked == null
                || event.getStage() != RenderLevelStageEvent.Stage.AFTER_PARTICLES) return;
        Minecraft minecraft = Minecraft.getInstance();
        MultiBufferSource.BufferSource buffers = minecraft.renderBuffers().bufferSource();
        // The draw helpers read ticks, lockedTarget and lockedGround directly, so this swaps in
        // the supplied values and restores the saved ones at the end; without the restore, drawing
        // a remote caster would overwrite the local timeline.
        int savedTicks = ticks;
        Vec3 savedTarget = lockedTarget;
        Vec3 savedGround = lockedGround;
        ticks = arrowTicks;
        lockedTarget = locked;
        lockedGround = lockedGnd;
        Vec3 camera = event.getCamera().getPosition();
        // Stored for billboardSide and cylinder, which face geometry toward this camera.
        renderCamera = camera;
        PoseStack pose = event.getPoseStack();
        pose.pushPose();
        // Translating by minus the camera position lets every helper pass world coordinates
        // straight to the vertex calls.
        pose.translate(-camera.x, -camera.y, -camera.z);
        Matrix4f matrix = pose.last().pose();
        // The target marker and arrow are drawn through IMPACT_TICK, and skipped when the merge
        // point is within 0.05 of the target, where no direction can be formed.
        if (ticks <= IMPACT_TICK) {
            VertexConsumer beam = buffers.getBuffer(BEAM);
            Vec3 merge = new Vec3(casterStart.x, casterStart.y + MERGE_BASE + MERGE_RISE * ringScale, casterStart.z);
            Vec3 toTarget = locked.subtract(merge);
            double distance = toTarget.length();
            if (distance >= 0.05) {
                // The arrow is 40 percent of the distance, capped at 2.2 * ringScale. At ring
                // scale 1 a target 20 blocks away gives min(8, 2.2) = 2.2; one 3 blocks away gives
                // 1.2.
                float length = (float) Math.min(distance * 0.4, 2.2 * ringScale);
                Vec3 direction = toTarget.scale(1.0 / distance);
                drawTargetMark(beam, matrix);
                drawArrowPhase(beam, matrix, merge, direction, length, ringScale);
            }
        }
        VertexConsumer laser = buffers.getBuffer(LASER);
        // The landed mark runs from tick 40 through 77, mark ages 0 to 37.
        int markAge = ticks - IMPACT_TICK;
        if (markAge >= 0 && ticks < LASER_START + 8) drawMark(laser, matrix, markAge);
        int laserAge = ticks - LASER_START;
        // The orbital point appears at tick 58, charge rising 1/12 per tick (0.5 at tick 64, full
        // at 70); drawOrbitalPoint then fades it over the first 10 laser ages.
        if (ticks >= LASER_START - 12) {
            float charge = Mth.clamp((ticks - (LASER_START - 12)) / 12.0f, 0.0f, 1.0f);
            drawOrbitalPoint(laser, matrix, charge, laserAge);
        }
        // The guide beam shows on ticks 59 to 69, bridging charge-up and laser; its argument rises
        // from 1/12 to 11/12.
        if (ticks > LASER_START - 12 && ticks < LASER_START) drawGuideBeam(laser, matrix, (ticks - (LASER_START - 12)) / 12.0f);
        // Envelope layers go to the LASER buffer, the nested core cylinders to LASER_SOLID.
        if (laserAge >= 0) {
            drawLaser(laser, matrix, ringScale, laserAge);
            VertexConsumer solid = buffers.getBuffer(LASER_SOLID);
            drawLaserCore(solid, matrix, laserAge);
        }
        pose.popPose();
        // Flushes every buffered layer for this caster before the static state is restored.
        buffers.endBatch();
        ticks = savedTicks;
        lockedTarget = savedTarget;
        lockedGround = savedGround;
    }

    /** Remote caster entry points — sounds/shake scaled by explicit falloff. */
    public static void playRemoteMark(Vec3 at) {
        // Plays the chime and rush that fireMark plays, at the given point and slightly quieter,
        // with no particles or shake.
        Minecraft minecraft = Minecraft.getInstance();
        if (minecraft.level == null) return;
        minecraft.level.playLocalSound(at.x, at.y, at.z, SoundEvents.AMETHYST_BLOCK_CHIME, SoundSource.PLAYERS, 1.2f, 1.6f, false);
        minecraft.level.playLocalSound(at.x, at.y, at.z, SoundEvents.BREEZE_SHOOT, SoundSource.PLAYERS, 0.8f, 0.55f, false);
    }
    public static void playRemoteLaser(Vec3 at) {
        Minecraft minecraft = Minecraft.getInstance();
        if (minecraft.level == null || minecraft.player == null) return;
        // Mirrors fireLaser's sounds at lower volumes; the first one is played at the listening
        // player rather than at the point.
        minecraft.player.playSound(SoundEvents.CONDUIT_ATTACK_TARGET, 1.0f, 0.85f);
        minecraft.level.playLocalSound(at.x, at.y, at.z, SoundEvents.BEACON_ACTIVATE, SoundSource.PLAYERS, 3.0f, 0.65f, false);
        minecraft.level.playLocalSound(at.x, at.y, at.z, SoundEvents.BEACON_AMBIENT, SoundSource.PLAYERS, 2.0f, 0.7f, false);
    }
    public static void remoteShake(double distance) {
        // Strength falls linearly with distance and never drops below 0.15. At 48 blocks it is
        // 0.5, giving round(26 * 0.5) = 13 shake ticks and a punch of 0.35; from 81.6 blocks on it
        // stays 0.15, giving 4 ticks and 0.105.
        float strength = (float) Mth.clamp(1.0 - distance / 96.0, 0.15, 1.0);
        shakeTicks = Math.max(shakeTicks, Math.round(SHAKE_TICKS * strength));
        punch = Math.max(punch, 0.7f * strength);
    }

    /**
     * Pre-impact marker on the ground that tightens and brightens as the arrow approaches. lock
     * goes 0 to 1 over ticks 0 to 40, so at tick 20 the radius is 2.25 and alpha 0.385; at impact
     * they reach 1.9 and 0.55.
     */
    private static void drawTargetMark(VertexConsumer beam, Matrix4f matrix) {
        if (lockedGround == null) return;
        float lock = Mth.clamp(ticks / (float) IMPACT_TICK, 0f, 1f);
        float radius = 2.6f - 0.7f * lock;
        float alpha = 0.22f + 0.33f * lock;
        Vec3 center = lockedGround.add(0, 0.05, 0);
        ring(beam, matrix, center, radius * 0.90f, radius, withAlpha(MARK, alpha), 36);
        ring(beam, matrix, center, radius * 1.18f, radius * 1.24f, withAlpha(MARK, alpha * 0.5f), 36);
        float arm = radius * 0.42f;
        for (int i = 0; i < 4; i++) {
            // Four tick arms at 45, 135, 225 and 315 degrees start at the inner ring's outer edge
            // and run 0.42 radius outward, narrowing and fading to zero alpha at their far end.
            double angle = Math.PI * 0.25 + i * Math.PI * 0.5;
            Vec3 direction = new Vec3(Math.cos(angle), 0.0, Math.sin(angle));
            Vec3 side = new Vec3(-Math.sin(angle), 0.0, Math.cos(angle));
            Vec3 inner = center.add(direction.scale(radius));
            gradient(beam, matrix,
                    inner.subtract(side.scale(0.10f)), inner.add(side.scale(0.10f)),
                    inner.add(direction.scale(arm)).add(side.scale(0.04f)),
                    inner.add(direction.scale(arm)).subtract(side.scale(0.04f)),
                    withAlpha(MARK, alpha), withAlpha(MARK, alpha), withAlpha(MARK, 0), withAlpha(MARK, 0));
        }
    }

    // ----------------------------------------------------------- arrow phase

    // Field marker on the ground plus an uplink column rising from the target
    // toward the orbital point.
    private static void drawMark(VertexConsumer beam, Matrix4f matrix, int age) {
        if (lockedGround == null) return;
        Vec3 center = lockedGround.add(0, 0.06, 0);
        // pulse swings between 0.4 and 1.0. fade stays 1 through age 30, then drops by 1/8 per
        // age, so the last drawn age, 37, sits at 0.125.
        float pulse = 0.7f + 0.3f * Mth.sin(age * 0.55f);
        float fade = age > 30 ? 1f - (age - 30) / 8f : 1f;
        fade = Mth.clamp(fade, 0f, 1f);
        // Brief flash burst on landing.
        if (age < 5) {
            // The burst's half-size grows from 0.6 to 1.56 by age 4 while alpha falls from 0.7 to
            // 0.14; quads in the XY, YZ and ZX planes keep it visible from any side.
            float burst = 1f - age / 5f;
            float rr = 0.6f + 1.2f * (1f - burst);
            for (int axes = 0; axes < 3; axes++) {
                Vec3 a0 = axes == 0 ? new Vec3(1, 0, 0) : axes == 1 ? new Vec3(0, 1, 0) : new Vec3(0, 0, 1);
                Vec3 b0 = axes == 0 ? new Vec3(0, 1, 0) : axes == 1 ? new Vec3(0, 0, 1) : new Vec3(1, 0, 0);
                quad(beam, matrix, center.add(a0.scale(rr)).subtract(b0.scale(rr)),
                        center.add(a0.scale(rr)).add(b0.scale(rr)),
                        center.subtract(a0.scale(rr)).add(b0.scale(rr)),
                        center.subtract(a0.scale(rr)).subtract(b0.scale(rr)),
                        withAlpha(STRIKE_HOT, 0.7f * burst));
            }
        }
        // Two pulsing ground rings.
        ring(beam, matrix, center, 1.85f, 2.1f, withAlpha(MARK, 0.6f * pulse * fade), 40);
        ring(beam, matrix, center, 2.42f, 2.52f, withAlpha(MARK, 0.32f * pulse * fade), 40);
        // Cross-hair through the mark.
        for (int i = 0; i < 2; i++) {
            Vec3 dir = i == 0 ? new Vec3(1, 0, 0) : new Vec3(0, 0, 1);
            Vec3 side = i == 0 ? new Vec3(0, 0, 1) : new Vec3(1, 0, 0);
            gradient(beam, matrix,
                    center.subtract(dir.scale(2.2f)).subtract(side.scale(0.05f)),
                    center.add(dir.scale(2.2f)).subtract(side.scale(0.05f)),
                    center.add(dir.scale(2.2f)).add(side.scale(0.05f)),
                    center.subtract(dir.scale(2.2f)).add(side.scale(0.05f)),
                    withAlpha(MARK, 0.45f * pulse * fade), withAlpha(MARK, 0.45f * pulse * fade),
                    withAlpha(MARK, 0.45f * pulse * fade), withAlpha(MARK, 0.45f * pulse * fade));
        }
        int arms = 4;
        for (int i = 0; i < arms; i++) {
            // Four outer arms at radius 3 turn 0.05 radians per mark age, fading from full to zero
            // alpha along their 0.55 length.
            double angle = i * (Math.PI * 2 / arms) + age * 0.05;
            Vec3 direction = new Vec3(Math.cos(angle), 0, Math.sin(angle));
            Vec3 side = new Vec3(-Math.sin(angle), 0, Math.cos(angle));
            Vec3 base = center.add(direction.scale(3.0));
            gradient(beam, matrix,
                    base.subtract(side.scale(0.12f)), base.add(side.scale(0.12f)),
                    base.add(direction.scale(0.55f)).add(side.scale(0.05f)),
                    base.add(direction.scale(0.55f)).subtract(side.scale(0.05f)),
                    withAlpha(MARK, 0.75f * fade), withAlpha(MARK, 0.75f * fade),
                    withAlpha(MARK, 0f), withAlpha(MARK, 0f));
        }

        // The uplink column climbs to ORBITAL_HEIGHT over 18 mark ages, reaching the emitter
        // height at tick 58, the same tick the orbital point starts charging. columnFade brings it
        // to 0 by age 36.
        float climb = Mth.clamp(age / 18.0f, 0f, 1f);
        float columnFade = age > 30 ? Mth.clamp(1f - (age - 30) / 6f, 0f, 1f) : 1f;
        Vec3 beamTip = lockedTarget.add(0, ORBITAL_HEIGHT * climb, 0);
        beam(beam, matrix, lockedTarget, beamTip, 0.20f, withAlpha(0xFFFF7050, 0.55f * columnFade));
        beam(beam, matrix, lockedTarget, beamTip, 0.07f, withAlpha(0xFFFFFFFF, 0.9f * columnFade));
        // Eight bands at 1/8 steps appear as the climb reaches them, and each fades once the climb
        // is 0.4 past it: at climb 0.5 the band at 0.25 has fade 1 - 0.25 * 2.5 = 0.375 and the
        // band at 0.625 is not drawn yet. The 0.001 slack lets a band draw when climb equals its
        // height despite float rounding.
        for (int band = 1; band <= 8; band++) {
            double t = band / 8.0;
            if (t > climb + 0.001) break;
            Vec3 bandCenter = lockedTarget.add(0, ORBITAL_HEIGHT * t, 0);
            float bandFade = (float) Math.max(0.0, 1.0 - (climb - t) * 2.5);
            ring(beam, matrix, bandCenter, 0.35f, 0.55f, withAlpha(0xFFFFD0C0, 0.30f * bandFade * columnFade), 16);
        }
        // While climbing, a bright 2-block tip rides the top of the column, brightest at half
        // height. Once arrived, two crowns travel up half a cycle apart, each crossing the height
        // every 25 ages; subtracting FORM_END + 13, which is 18, starts them at the bottom when
        // the climb completes.
        if (climb < 1f) {
            float tipPulse = 0.55f + 0.35f * (float) Math.sin(climb * Math.PI);
            beam(beam, matrix, beamTip.add(0, -1.0, 0), beamTip.add(0, 1.0, 0), 0.45f, withAlpha(0xFFFFFFFF, tipPulse));
        } else {
            for (int crown = 0; crown < 2; crown++) {
                double phase = ((age - (FORM_END + 13)) * 0.04 + crown * 0.5) % 1.0;
                Vec3 travel = lockedTarget.add(0, ORBITAL_HEIGHT * phase, 0);
                beam(beam, matrix, travel.add(0, -1.2, 0), travel.add(0, 1.2, 0), 0.30f, withAlpha(0xFFFFE0D0, 0.35f * columnFade));
            }
        }
    }

    /**
     * Charging emitter above the target: three crossed quads whose size grows from 1 to 4.5 with
     * charge and is scaled between 0.7 and 1.0 by a sine of ticks, plus two surrounding rings.
     * Once the laser starts it fades over 10 laser ages and stops drawing at age 10.
     */
    private static void drawOrbitalPoint(VertexConsumer beam, Matrix4f matrix, float charge,
                                         int laserAge) {
        Vec3 orbitalPoint = lockedTarget.add(0, ORBITAL_HEIGHT, 0);
        float fade = laserAge < 0 ? 1f : Mth.clamp(1f - laserAge / 10f, 0f, 1f);
        if (fade <= 0f) return;
        float radius = (1.0f + 3.5f * charge)
                * (0.85f + 0.15f * Mth.sin((ticks + 7) * 0.6f));
        for (int plane = 0; plane < 3; plane++) {
            Vec3 a = plane == 0 ? new Vec3(1, 0, 0) : plane == 1 ? new Vec3(0, 1, 0) : new Vec3(0, 0, 1);
            Vec3 b = plane == 0 ? new Vec3(0, 1, 0) : plane == 1 ? new Vec3(0, 0, 1) : new Vec3(1, 0, 0);
            quad(beam, matrix,
                    orbitalPoint.add(a.scale(radius)).subtract(b.scale(radius)),
                    orbitalPoint.add(a.scale(radius)).add(b.scale(radius)),
                    orbitalPoint.subtract(a.scale(radius)).add(b.scale(radius)),
                    orbitalPoint.subtract(a.scale(radius)).subtract(b.scale(radius)),
                    withAlpha(0xFFFFE0D0, 0.55f * charge * fade));
        }
        ring(beam, matrix, orbitalPoint, radius * 1.3f, radius * 1.5f, withAlpha(0xFFFFB090, 0.35f * charge * fade), 24);
        ring(beam, matrix, orbitalPoint, radius * 2.0f, radius * 2.1f, withAlpha(MARK, 0.20f * charge * fade), 24);
    }

    /**
     * merge is where the arrow's tail sits while hovering, aim is the unit vector from merge to
     * the target, and length is the resting arrow length. Each stage sets direction, center and
     * liveLength for this tick, and the tail is derived from them afterwards.
     */
    private static void drawArrowPhase(VertexConsumer beam, Matrix4f matrix, Vec3 merge, Vec3 aim,
                                       float length, float ringScale) {
        Vec3 direction;
        Vec3 center;
        boolean thrust = false;
        float progress = 0f;
        float liveLength = length;

        // A short fading flash at the merge point while the arrow forms.
        if (ticks <= 8) {
            // collapse falls from 1 at tick 1 to 0.125 at tick 8, while the flash half-size grows
            // from 0.7 to about 2.19 times ringScale.
            float collapse = 1f - (ticks - 1) / 8f;
            float r = (0.7f + 1.7f * (1f - collapse)) * ringScale;
            int color = withAlpha(0xFFFFFFFF, 0.55f * collapse);
            quad(beam, matrix,
                    merge.add(-r, -r, 0), merge.add(r, -r, 0), merge.add(r, r, 0), merge.add(-r, r, 0), color);
            quad(beam, matrix,
                    merge.add(0, -r, -r), merge.add(0, -r, r), merge.add(0, r, r), merge.add(0, r, -r), color);
            quad(beam, matrix,
                    merge.add(-r, 0, -r), merge.add(r, 0, -r), merge.add(r, 0, r), merge.add(-r, 0, r), color);
        }

        if (ticks <= FORM_END) {
            direction = new Vec3(0, 1, 0);
            // The arrow grows upward from merge by a fifth of its length per tick, full at tick 5;
            // center sits at half the live length so the tail stays on merge.
            liveLength = length * Mth.clamp(ticks / (float) FORM_END, 0f, 1f);
            center = merge.add(direction.scale(liveLength * 0.5));
        } else if (ticks <= HOLD_END) {
            direction = new Vec3(0, 1, 0);
            center = merge.add(direction.scale(length * 0.5));
        } else if (ticks <= PIVOT_END) {
            // The arrow swings from vertical toward the aim, leaving a ribbon behind its nose.
            float p = Mth.clamp((ticks - HOLD_END) / (float) (PIVOT_END - HOLD_END), 0f, 1f);
            // The 10-tick pivot is eased with smoothstep, and center stays fixed, so the arrow
            // turns about its own midpoint.
            float eased = smoothstep(p);
            direction = slerp(new Vec3(0, 1, 0), aim, eased);
            center = merge.add(0, length * 0.5, 0);
            Vec3 previous = null;
            // The ribbon samples nine nose positions, each 0.035 of eased progress behind the
            // previous, and joins them with eight segments that thin and dim toward the oldest.
            for (int trail = 0; trail <= 8; trail++) {
                float tp = Math.max(0f, eased - trail * 0.035f);
                Vec3 d = slerp(new Vec3(0, 1, 0), aim, tp);
                Vec3 nose = center.add(d.scale(length * 0.5));
                if (previous != null) {
                    float fade = 1f - trail / 9f;
                    beam(beam, matrix, previous, nose, 0.12f * fade, withAlpha(ARROW_GLOW, 0.30f * fade));
                }
                previous = nose;
            }
        } else {
            // Thrust from the hover position into the target, arcing upward on the way.
            progress = Mth.clamp((ticks - PIVOT_END) / (float) (IMPACT_TICK - PIVOT_END), 0f, 1f);
            // Over ticks 27 to 40 the arrow stretches to 1.9 times its length while its center
            // moves from hoverNose, the hovering arrow's center, to strikeNose, the center at
            // which the nose touches the target. The sine lift peaks at 2.6 blocks mid-flight and
            // is zero at both ends, so at tick 40 the nose lands on the target. Tick 33 gives
            // progress 0.5, eased 0.5, length 1.45 times and the full lift.
            float eased = smoothstep(progress);
            direction = aim;
            liveLength = length * (1f + 0.9f * eased);
            Vec3 hoverNose = merge.add(0, length * 0.5, 0);
            Vec3 strikeNose = lockedTarget.subtract(aim.scale(liveLength * 0.5));
            center = hoverNose.add(strikeNose.subtract(hoverNose).scale(eased));
            center = center.add(0, Math.sin(Math.PI * eased) * 2.6, 0);
            thrust = true;
        }
        // Skips a degenerate arrow when the live length is tiny, such as with a very small ring
        // scale.
        if (liveLength <= 0.01f) return;
        Vec3 tail = center.subtract(direction.scale(liveLength * 0.5));
        drawArrow(beam, matrix, tail, direction, liveLength);
        if (thrust) {
            Vec3 nose = tail.add(direction.scale(liveLength));
            // Near-vertical directions use the X axis as helper, since crossing with Y would give
            // a near-zero vector; drawArrow, drawTrail and cylinder use the same guard.
            Vec3 helper = Math.abs(direction.y) > 0.98 ? new Vec3(1, 0, 0) : new Vec3(0, 1, 0);
            Vec3 right = direction.cross(helper).normalize();
            Vec3 up = right.cross(direction).normalize();
            // Two crossed flame blades at the nose lengthen from 1 to 2.8 times ringScale and
            // brighten with progress before the trail is drawn behind the tail.
            float flame = (1.0f + 1.8f * progress) * ringScale;
            int color = withAlpha(0xFFFFFFFF, 0.30f * progress);
            blade(beam, matrix, nose, direction, right, 0, flame, 0.4f * ringScale, 0.02f, color);
            blade(beam, matrix, nose, direction, up, 0, flame, 0.4f * ringScale, 0.02f, color);
            drawTrail(beam, matrix, tail, direction, ringScale, progress);
        }
    }

    // Four-sided hull, pyramid head and three fins. The spin rotates the side
    // axes around the travel axis.
    private static void drawArrow(VertexConsumer beam, Matrix4f matrix, Vec3 tail, Vec3 direction, float length) {
        Vec3 helper = Math.abs(direction.y) > 0.98 ? new Vec3(1, 0, 0) : new Vec3(0, 1, 0);
        Vec3 side0 = direction.cross(helper).normalize();
        Vec3 side1 = side0.cross(direction).normalize();
        // The side axes turn 0.11 radians per tick, about one full turn every 57 ticks.
        double spin = ticks * 0.11;
        double c = Math.cos(spin);
        double s = Math.sin(spin);
        Vec3 right = side0.scale(c).add(side1.scale(s));
        Vec3 up = side1.scale(c).subtract(side0.scale(s));

        // Sizes scale with length but keep minimums so a short arrow stays visible. At length 2.2:
        // head 0.66, body max(0.26, 0.22) = 0.26, shaft 0.07, fins 0.572 long with span 0.34
        // starting 0.066 from the tail, and the shaft ending at 1.54.
        float head = length * 0.30f;
        float body = Math.max(0.26f, length * 0.10f);
        float shaft = Math.max(0.07f, length * 0.028f);
        float finLength = length * 0.26f;
        float finSpan = Math.max(0.34f, length * 0.13f);
        float finRoot = length * 0.03f;
        float shaftEnd = length - head;

        // Faint oversized glow shells come first, then the body and head, then thinner core
        // layers, so each inner layer sits inside the outer ones.
        prism(beam, matrix, tail, direction, right, up, finRoot, shaftEnd, shaft * 3.0f, withAlpha(ARROW_GLOW, 0.10f));
        pyramid(beam, matrix, tail, direction, right, up, shaftEnd, length, body * 1.8f, withAlpha(ARROW_GLOW, 0.14f));
        prism(beam, matrix, tail, direction, right, up, finRoot, shaftEnd, shaft, withAlpha(ARROW_BODY, 0.95f));
        prism(beam, matrix, tail, direction, right, up, finRoot, shaftEnd, shaft * 0.45f, withAlpha(ARROW_CORE, 1f));
        pyramid(beam, matrix, tail, direction, right, up, shaftEnd, length, body, withAlpha(ARROW_BODY, 1f));
        pyramid(beam, matrix, tail, direction, right, up, shaftEnd, length, body * 0.55f, withAlpha(ARROW_CORE, 1f));

        for (int i = 0; i < 3; i++) {
            // Three fins 120 degrees apart, the first along up, each running from just past
            // finRoot to finRoot + finLength.
            double angle = Math.PI * 0.5 + i * (Math.PI * 2.0 / 3.0);
            fin(beam, matrix, tail, direction, right, up, finRoot + 0.01f, finRoot + finLength, shaft, finSpan, angle);
        }
    }

    private static void drawTrail(VertexConsumer beam, Matrix4f matrix, Vec3 tail, Vec3 direction,
                                  float ringScale, float intensity) {
        // Trail length grows with intensity from 0.35 to 1.0 of 2.8 * ringScale: 0.98 at the start
        // of the thrust and 2.8 at impact for ring scale 1. Each layer runs from clear at the far
        // end to bright at the tail.
        float trailLength = 2.8f * ringScale * (0.35f + 0.65f * intensity);
        Vec3 helper = Math.abs(direction.y) > 0.98 ? new Vec3(1, 0, 0) : new Vec3(0, 1, 0);
        Vec3 side0 = direction.cross(helper).normalize();
        Vec3 side1 = side0.cross(direction).normalize();
        Vec3 start = tail.subtract(direction.scale(trailLength));
        float width = 0.30f * ringScale;
        int bright = withAlpha(ARROW_BODY, 0.55f * intensity);
        int clear = withAlpha(ARROW_BODY, 0f);
        // Each of the two crossed planes gets a wide glow and a narrower bright band; the loop
        // below adds a thin core to both.
        for (int plane = 0; plane < 2; plane++) {
            Vec3 side = plane == 0 ? side0 : side1;
            gradient(beam, matrix,
                    start.subtract(side.scale(width)), start.add(side.scale(width)),
                    tail.add(side.scale(width * 0.2f)), tail.subtract(side.scale(width * 0.2f)),
                    clear, clear,
                    withAlpha(ARROW_GLOW, 0.35f * intensity), withAlpha(ARROW_GLOW, 0.35f * intensity));
            gradient(beam, matrix,
                    start.subtract(side.scale(width * 0.45f)), start.add(side.scale(width * 0.45f)),
                    tail.add(side.scale(width * 0.1f)), tail.subtract(side.scale(width * 0.1f)),
                    clear, clear, bright, bright);
        }
        for (int plane = 0; plane < 2; plane++) {
            Vec3 side = plane == 0 ? side0 : side1;
            gradient(beam, matrix,
                    start.subtract(side.scale(width * 0.16f)), start.add(side.scale(width * 0.16f)),
                    tail.add(side.scale(width * 0.05f)), tail.subtract(side.scale(width * 0.05f)),
                    clear, clear,
                    withAlpha(ARROW_CORE, 0.55f * intensity), withAlpha(ARROW_CORE, 0.55f * intensity));
        }
        // Deterministic sparks placed from a hash of the spark index and tick.
        for (int i = 0; i < 7; i++) {
            // u places each spark between 12 and 92 percent along the trail and v offsets it up to
            // 0.85 width to either side; both change every tick, while size depends only on the
            // index. Sparks are small quads in the XY plane.
            double u = 0.12 + 0.80 * hash(i * 3.1 + ticks * 0.7);
            double v = (hash(i * 7.7 + ticks * 1.3) - 0.5) * width * 1.7;
            Vec3 spark = start.add(direction.scale(u * trailLength)).add(side0.scale(v));
            float size = (0.03f + 0.05f * (float) hash(i * 2.3)) * ringScale;
            quad(beam, matrix,
                    spark.add(-size, -size, 0), spark.add(size, -size, 0),
                    spark.add(size, size, 0), spark.add(-size, size, 0),
                    withAlpha(0xFFFFE0D0, 0.45f * intensity));
        }
    }

    private static double hash(double n) {
        // Math.floor removes the integer part, leaving a value in [0, 1), and equal inputs always
        // give equal outputs, so spark placement repeats for the same tick.
        double value = Math.sin(n * 12.9898) * 43758.5453;
        return value - Math.floor(value);
    }

    private static void drawGuideBeam(VertexConsumer beam, Matrix4f matrix, float p) {
        // Line and ground ring grow with p: at p 0.5 alpha is 0.375, the outer beam half-width
        // 0.15 and the ring's outer radius 0.67.
        float charge = Mth.clamp(p, 0f, 1f);
        float alpha = 0.10f + 0.55f * charge;
        // Guide beam from the sky down to the target locked at release.
        Vec3 sky = lockedTarget.add(0, ORBITAL_HEIGHT, 0);
        beam(beam, matrix, sky, lockedTarget, 0.10f + 0.10f * charge, withAlpha(0xFFFF4040, alpha));
        beam(beam, matrix, sky, lockedTarget, 0.03f + 0.03f * charge, withAlpha(0xFFFFE0D0, alpha * 0.9f));
        Vec3 ground = lockedGround == null ? lockedTarget : lockedGround;
        ring(beam, matrix, ground.add(0, 0.06, 0), 0.22f, 0.42f + 0.5f * charge,
                withAlpha(MARK, 0.30f + 0.55f * charge), 24);
    }

    // ----------------------------------------------------------- laser phase

    // Translucent layers of the orbital laser: end flash at the emitter, the
    // descending column with its cone, spiralling arcs, pulses, rising rings,
    // impact flashes and ground rings.
    private static void drawLaser(VertexConsumer beam, Matrix4f matrix, float ringScale, int age) {
        Vec3 base = lockedTarget;
        Vec3 ground = lockedGround == null ? base : lockedGround;
        Vec3 origin = base.add(0, ORBITAL_HEIGHT, 0);
        // fade is 1 through age 100 and falls linearly to 0 at age 124; retract lifts the column
        // bottom by up to 108 blocks, 0.9 of the height, over the same span. Age 112 gives fade
        // 0.5 and retract 54.
        float fade = 1.0f;
        if (age > LASER_HOLD) fade = 1.0f - Mth.clamp((age - LASER_HOLD) / (float) LASER_FADE, 0f, 1f);

        // flicker varies the width by up to 4 percent, keeping the base radius between 7.68 and
        // 8.32.
        float flicker = 1.0f + 0.04f * Mth.sin(age * 1.1f);
        float width = LASER_WIDTH * flicker;
        float retract = age > LASER_HOLD
                ? Mth.clamp((age - LASER_HOLD) / (float) LASER_FADE, 0f, 1f) * (float) ORBITAL_HEIGHT * 0.9f : 0f;

        // Closing flash and ring at the emitter as the beam finishes.
        int endAge = age - (LASER_HOLD + LASER_FADE);
        // Drawn for ages 118 to 145 and placed before the fade check, because fade is already 0
        // from age 124 and this closing flash outlives the beam. t runs from 1 to 0 while the
        // quads grow from 2.5 to 9.5 and the ring from 4 to 22.
        if (endAge >= -6 && endAge < 22) {
            float t = 1f - Mth.clamp((endAge + 6) / 28f, 0f, 1f);
            float pr = 2.5f + 7.0f * (1f - t);
            for (int i = 0; i < 3; i++) {
                Vec3 a = i == 0 ? new Vec3(1, 0, 0) : i == 1 ? new Vec3(0, 1, 0) : new Vec3(0, 0, 1);
                Vec3 b = i == 0 ? new Vec3(0, 1, 0) : i == 1 ? new Vec3(0, 0, 1) : new Vec3(1, 0, 0);
                quad(beam, matrix,
                        origin.add(a.scale(pr)).subtract(b.scale(pr)),
                        origin.add(a.scale(pr)).add(b.scale(pr)),
                        origin.subtract(a.scale(pr)).add(b.scale(pr)),
                        origin.subtract(a.scale(pr)).subtract(b.scale(pr)),
                        withAlpha(STRIKE_HOT, 0.45f * t));
            }
            float cr = 4f + 18f * (1f - t);
            ring(beam, matrix, origin, cr * 0.82f, cr, withAlpha(MARK, 0.4f * t), 32);
        }
        // Everything below is skipped once the beam has fully faded.
        if (fade <= 0f) return;

        // Arrival flash at the target.
        if (age < 8) {
            // Arrival flash over laser ages 0 to 7, growing from 2 to about 6.4 blocks as it dims.
            float t = 1f - age / 8f;
            float r = 2f + 5f * (1f - t);
            for (int i = 0; i < 3; i++) {
                Vec3 a = i == 0 ? new Vec3(1, 0, 0) : i == 1 ? new Vec3(0, 1, 0) : new Vec3(0, 0, 1);
                Vec3 b = i == 0 ? new Vec3(0, 1, 0) : i == 1 ? new Vec3(0, 0, 1) : new Vec3(1, 0, 0);
                quad(beam, matrix,
                        base.add(a.scale(r)).subtract(b.scale(r)),
                        base.add(a.scale(r)).add(b.scale(r)),
                        base.subtract(a.scale(r)).add(b.scale(r)),
                        base.subtract(a.scale(r)).subtract(b.scale(r)),
                        withAlpha(STRIKE_HOT, 0.8f * t));
            }
        }

        // The column drops from the emitter within two ticks and retracts upward while fading.
        float descend = Mth.clamp(age / 2.0f, 0f, 1f);
        // At age 0 descend is 0 and the column has zero length, so beam draws nothing; at age 1 it
        // reaches halfway, and from age 2 the bottom sits 5 blocks below the target, lifted by
        // retract while fading. drawLaserCore repeats this computation, so the two must stay in
        // step.
        Vec3 bottom = origin.add(base.subtract(origin).scale(descend)).add(0, -5.0 * descend + retract, 0);
        beam(beam, matrix, origin, bottom, width * 1.7f, withAlpha(STRIKE, 0.10f * fade));
        // A cone fades out over the first 55 ages: half-width 1.35 width at the bottom narrowing
        // to 0.22 width at the emitter, in two crossed planes, one facing the camera.
        if (age < 55) {
            float coneFade = (1f - age / 55f) * fade;
            Vec3 up = origin.subtract(bottom);
            double coneLength = up.length();
            if (coneLength > 0.01) {
                Vec3 direction = up.scale(1.0 / coneLength);
                Vec3 side = billboardSide(direction, bottom.add(origin).scale(0.5));
                int coneColor = withAlpha(0xFFFF8050, 0.05f * coneFade);
                blade(beam, matrix, bottom, direction, side, 0, (float) coneLength, width * 1.35f, width * 0.22f,
                        coneColor);
                blade(beam, matrix, bottom, direction, side.cross(direction).normalize(), 0, (float) coneLength,
                        width * 1.35f, width * 0.22f, coneColor);
            }
        }

        // Four arcs spiralling around the column between emitter and target.
        for (int bolt = 0; bolt < 4; bolt++) {
            // Each arc is twelve segments along the straight emitter-to-target line, winding 7.5
            // radians around it at radius 9; the four arcs start 90 degrees apart and turn 0.35
            // radians per age. They follow base, not the retracting bottom.
            double phase = age * 0.35 + bolt * Math.PI * 0.5;
            int samples = 12;
            Vec3 previous = null;
            for (int i = 0; i <= samples; i++) {
                double p = i / (double) samples;
                Vec3 spine = origin.add(base.subtract(origin).scale(p));
                double angle = phase + p * 7.5;
                Vec3 point = spine.add(
                        Math.cos(angle) * ARC_RADIUS,
                        0,
                        Math.sin(angle) * ARC_RADIUS);
                if (previous != null) {
                    beam(beam, matrix, previous, point, 0.22f, withAlpha(ARC, 0.32f * fade));
                }
                previous = point;
            }
        }

        // Energy pulses travelling down the column, and rings rising from the target.
        for (int i = 0; i < 4; i++) {
            // Four 6.4-block pulses travel from the emitter (p 0) to the target (p 1), a quarter
            // cycle apart, each taking about 22 ages per trip.
            double p = (age * 0.045 + i / 4.0) % 1.0;
            Vec3 c = origin.add(base.subtract(origin).scale(p));
            beam(beam, matrix, c.add(0, 3.2, 0), c.subtract(0, 3.2, 0), width * 0.42f,
                    withAlpha(0xFFFFB090, 0.40f * fade));
        }
        for (int i = 0; i < 3; i++) {
            // Three rings rise from the target to the emitter over 50 ages each, shrinking from
            // 1.1 to 0.8 of the width and dimming as they climb.
            double p = (age * 0.02 + i / 3.0) % 1.0;
            Vec3 c = base.add(0, p * ORBITAL_HEIGHT, 0);
            float ringRadius = width * (1.1f - 0.3f * (float) p);
            ring(beam, matrix, c, ringRadius * 0.8f, ringRadius, withAlpha(STRIKE_HOT, 0.4f * (1.0f - (float)p) * fade), 28);
        }

        // Pulsing pool of light on the ground under the beam.
        float pool = 0.3f + 0.12f * Mth.sin(age * 0.45f);
        // An inner radius of 0.01 turns the ring into a near-solid disc of radius 1.2 width.
        ring(beam, matrix, ground.add(0, 0.05, 0), 0.01f, width * 1.2f, withAlpha(0xFFFF6030, pool * fade), 32);

        // Cross flare at the emitter.
        if (age < 10) {
            // Horizontal cross flare at the emitter, arms 0.6 thick, half-length growing from 9 to
            // 15.3 while fading over 10 ages.
            float f = 1.0f - age / 10.0f;
            float size = 9.0f + 7.0f * (1.0f - f);
            int cc = withAlpha(0xFFFFE0D0, 0.3f * f);
            quad(beam, matrix,
                    origin.add(-size, -0.3f, 0), origin.add(size, -0.3f, 0),
                    origin.add(size, 0.3f, 0), origin.add(-size, 0.3f, 0), cc);
            quad(beam, matrix,
                    origin.add(0, -0.3f, -size), origin.add(0, -0.3f, size),
                    origin.add(0, 0.3f, size), origin.add(0, 0.3f, -size), cc);
        }

        // Flash at the emitter.
        if (age < 14) {
            // Emitter flash quads grow from 6 to about 9.7 over 14 ages.
            float f = 1f - age / 14f;
            float r = 6.0f + 4.0f * (1.0f - f);
            for (int i = 0; i < 3; i++) {
                Vec3 a = i == 0 ? new Vec3(1,0,0) : i == 1 ? new Vec3(0,1,0) : new Vec3(0,0,1);
                Vec3 b = i == 0 ? new Vec3(0,1,0) : i == 1 ? new Vec3(0,0,1) : new Vec3(1,0,0);
                quad(beam, matrix,
                        origin.add(a.scale(r)).subtract(b.scale(r)),
                        origin.add(a.scale(r)).add(b.scale(r)),
                        origin.subtract(a.scale(r)).add(b.scale(r)),
                        origin.subtract(a.scale(r)).subtract(b.scale(r)),
                        withAlpha(0xFFFFE0D0, 0.5f * f));
            }
        }
        // Expanding splash at the target.
        if (age < 10) {
            // Splash quads at the target grow from 3 to 11.1 while alpha falls from 0.6.
            float f = 1f - age / 10f;
            float wave = 3.0f + 9.0f * (age / 10f);
            for (int i = 0; i < 3; i++) {
                Vec3 a = i == 0 ? new Vec3(1,0,0) : i == 1 ? new Vec3(0,1,0) : new Vec3(0,0,1);
                Vec3 b = i == 0 ? new Vec3(0,1,0) : i == 1 ? new Vec3(0,0,1) : new Vec3(1,0,0);
                quad(beam, matrix,
                        base.add(a.scale(wave)).subtract(b.scale(wave)),
                        base.add(a.scale(wave)).add(b.scale(wave)),
                        base.subtract(a.scale(wave)).add(b.scale(wave)),
                        base.subtract(a.scale(wave)).subtract(b.scale(wave)),
                        withAlpha(0xFFFFC0A0, 0.6f * f));
            }
        }

        // Shockwave ring spreading across the ground.
        if (age < 34) {
            // The shockwave expands with an ease-out over 26 ages to radius 15 as its alpha
            // reaches zero. Age 13 gives t 0.5, eased 0.75, radius 11.625 and alpha 0.4.
            float t = Mth.clamp(age / 26f, 0f, 1f);
            float eased = 1f - (1f - t) * (1f - t);
            float a = (1.0f - t) * 0.8f;
            float radius = 1.5f + 13.5f * eased;
            Vec3 c = ground.add(0, 0.06, 0);
            ring(beam, matrix, c, radius * 0.85f, radius, withAlpha(STRIKE, a), 40);
            ring(beam, matrix, c, radius * 1.1f, radius * 1.18f, withAlpha(MARK, a * 0.5f), 40);
        }

        // Pulsing collar around the base of the beam.
        if (age < LASER_HOLD + LASER_FADE) {
            // collar oscillates between 0.2 and 0.7 before fade scales it.
            float collar = 0.45f + 0.25f * Mth.sin(age * 0.8f);
            Vec3 c = ground.add(0, 0.08, 0);
            ring(beam, matrix, c, 2.2f, 2.9f, withAlpha(0xFFFF7040, collar * fade), 30);
            ring(beam, matrix, c, 3.4f, 3.6f, withAlpha(MARK, collar * 0.5f * fade), 30);
        }
    }

    /**
     * Solid inner core of the laser, drawn with the {@code laser_solid} texture
     * as nested cylinders from the emitter to the current beam bottom.
     */
    private static void drawLaserCore(VertexConsumer solid, Matrix4f matrix, int age) {
        Vec3 base = lockedTarget;
        Vec3 origin = base.add(0, ORBITAL_HEIGHT, 0);
        float fade = 1.0f;
        if (age > LASER_HOLD) fade = 1.0f - Mth.clamp((age - LASER_HOLD) / (float) LASER_FADE, 0f, 1f);
        // No closing flash exists here, so the core stops as soon as fade reaches 0 at age 124.
        if (fade <= 0f) return;
        float flicker = 1.0f + 0.04f * Mth.sin(age * 1.1f);

        float width = LASER_WIDTH * flicker;
        float descend = Mth.clamp(age / 2.0f, 0f, 1f);
        float retract = age > LASER_HOLD
                ? Mth.clamp((age - LASER_HOLD) / (float) LASER_FADE, 0f, 1f) * (float) ORBITAL_HEIGHT * 0.9f : 0f;
        Vec3 bottom = origin.add(base.subtract(origin).scale(descend)).add(0, -5.0 * descend + retract, 0);
        // Four nested cylinders at 1, 0.55, 0.22 and 0.075 of the width, more opaque toward the
        // centre; at width 8 their radii are 8, 4.4, 1.76 and 0.6, with fewer segments for the
        // narrower ones.
        cylinder(solid, matrix, origin, bottom, width,        withAlpha(STRIKE, 0.34f * fade), 24);
        cylinder(solid, matrix, origin, bottom, width * 0.55f, withAlpha(0xFFFF6030, 0.6f * fade), 20);
        cylinder(solid, matrix, origin, bottom, width * 0.22f, withAlpha(STRIKE_HOT, 0.95f * fade), 16);
        cylinder(solid, matrix, origin, bottom, width * 0.075f, withAlpha(0xFFFFFFFF, fade), 12);
    }

    // --------------------------------------------------------------- effects

    private static void whoosh(float pitch) {
        // Three layered sounds one block above the listening player, pitched relative to the
        // argument: 0.85 for the opening, 1.25 for the thrust.
        Minecraft minecraft = Minecraft.getInstance();
        if (minecraft.level == null || minecraft.player == null) return;
        Vec3 c = minecraft.player.position().add(0, 1, 0);
        minecraft.level.playLocalSound(c.x, c.y, c.z, SoundEvents.BREEZE_SHOOT, SoundSource.PLAYERS, 1.4f, pitch, false);
        minecraft.level.playLocalSound(c.x, c.y, c.z, SoundEvents.PLAYER_ATTACK_SWEEP, SoundSource.PLAYERS, 1.1f, pitch * 0.85f, false);
        minecraft.level.playLocalSound(c.x, c.y, c.z, SoundEvents.TRIDENT_RIPTIDE_2.value(), SoundSource.PLAYERS, 0.8f, pitch * 1.35f, false);
    }

    private static void powerDown() {
        Minecraft minecraft = Minecraft.getInstance();
        // Played at the target on tick 170, when the laser starts fading.
        if (minecraft.level == null || lockedTarget == null) return;
        Vec3 c = lockedTarget;
        minecraft.level.playLocalSound(c.x, c.y, c.z, SoundEvents.BEACON_DEACTIVATE, SoundSource.PLAYERS, 2.2f, 0.6f, false);
    }

    private static void fireMark() {
        Minecraft minecraft = Minecraft.getInstance();
        // Runs at tick 40; markFired keeps it to once per cast. Fourteen END_ROD particles spread
        // within 1.2 blocks of the target, 0.4 to 1.4 above it, moving outward and up.
        if (markFired || minecraft.level == null || lockedTarget == null) return;
        markFired = true;
        Vec3 impact = lockedTarget;
        for (int i = 0; i < 14; i++) {
            double angle = minecraft.level.random.nextDouble() * Math.PI * 2.0;
            double reach = minecraft.level.random.nextDouble() * 1.2;
            minecraft.level.addParticle(ParticleTypes.END_ROD,
                    impact.x + Math.cos(angle) * reach, impact.y + 0.4 + minecraft.level.random.nextDouble(), impact.z + Math.sin(angle) * reach,
                    Math.cos(angle) * 0.12, 0.16, Math.sin(angle) * 0.12);
        }
        minecraft.level.playLocalSound(impact.x, impact.y, impact.z, SoundEvents.AMETHYST_BLOCK_CHIME, SoundSource.PLAYERS, 1.4f, 1.6f, false);
        minecraft.level.playLocalSound(impact.x, impact.y, impact.z, SoundEvents.BREEZE_SHOOT, SoundSource.PLAYERS, 0.9f, 0.55f, false);
        shakeTicks = 6; // a little shudder when the mark lands
        punch = 0.18f;  // light camera punch
    }

    private static void fireLaser() {
        Minecraft minecraft = Minecraft.getInstance();
        // Runs at tick 70 and, through laserFired, once per cast: full shake and punch, 140
        // END_ROD particles within 6 blocks, 70 ELECTRIC_SPARK particles within 4.5, and the laser
        // sounds, the first at the player.
        if (laserFired || minecraft.level == null || minecraft.player == null || lockedTarget == null) return;
        laserFired = true;
        loggedCameraShake = false;
        shakeFrames = 0;
        Vec3 impact = lockedTarget;
        shakeTicks = SHAKE_TICKS;
        punch = 1.0f; // full camera punch
        for (int i = 0; i < 140; i++) {
            double angle = minecraft.level.random.nextDouble() * Math.PI * 2.0;
            double reach = minecraft.level.random.nextDouble() * 6.0;
            double height = minecraft.level.random.nextDouble() * 6.0;
            minecraft.level.addParticle(ParticleTypes.END_ROD,
                    impact.x + Math.cos(angle) * reach, impact.y + height, impact.z + Math.sin(angle) * reach,
                    Math.cos(angle) * 0.35, 0.4 + minecraft.level.random.nextDouble() * 0.7, Math.sin(angle) * 0.35);
        }
        for (int i = 0; i < 70; i++) {
            double angle = minecraft.level.random.nextDouble() * Math.PI * 2.0;
            double reach = minecraft.level.random.nextDouble() * 4.5;
            minecraft.level.addParticle(ParticleTypes.ELECTRIC_SPARK,
                    impact.x + Math.cos(angle) * reach, impact.y + 0.4 + minecraft.level.random.nextDouble() * 8.0, impact.z + Math.sin(angle) * reach,
                    Math.cos(angle) * 0.9, 0.6, Math.sin(angle) * 0.9);
        }
        minecraft.player.playSound(SoundEvents.CONDUIT_ATTACK_TARGET, 1.4f, 0.85f);
        minecraft.level.playLocalSound(impact.x, impact.y, impact.z, SoundEvents.BEACON_ACTIVATE, SoundSource.PLAYERS, 4.0f, 0.65f, false);
        minecraft.level.playLocalSound(impact.x, impact.y, impact.z, SoundEvents.BEACON_AMBIENT, SoundSource.PLAYERS, 2.5f, 0.7f, false);
    }

    private static void rainSparks() {
        Minecraft minecraft = Minecraft.getInstance();
        // Called on ticks 71 to 169: four sparks per call start 10 to 18 blocks above the ground
        // point inside a 5 by 5 square and fall straight down.
        if (minecraft.level == null || lockedGround == null) return;
        for (int i = 0; i < 4; i++) {
            double x = (minecraft.level.random.nextDouble() - 0.5) * 5.0;
            double z = (minecraft.level.random.nextDouble() - 0.5) * 5.0;
            minecraft.level.addParticle(ParticleTypes.ELECTRIC_SPARK,
                    lockedGround.x + x, lockedGround.y + 10.0 + minecraft.level.random.nextDouble() * 8.0, lockedGround.z + z,
                    0, -0.5, 0);
        }
    }

    // ------------------------------------------------------------- FOV punch

    // Widens the FOV for the punch and adds a slight tremor while the beam is active.
    public static void onComputeFov(ViewportEvent.ComputeFov event) {
        // A punch of 1.0 widens the FOV by 18 percent; the mark's 0.18 by about 3.2 percent.
        if (punch > 0f) event.setFOV(event.getFOV() * (1.0 + punch * 0.18));
        float beam = beamStrength();
        if (beam > 0f) {
            Minecraft minecraft = Minecraft.getInstance();
            // Game time is wrapped to 3600 before adding the partial tick so the float keeps
            // enough precision for a smooth sine; the noise stays within plus or minus 1.5, at
            // most a 0.45 percent FOV change at full beam strength.
            float time = (minecraft.level == null ? 0f : (float) minecraft.level.getGameTime()) % 3600f
                    + (float) event.getPartialTick();
            float fovNoise = Mth.sin(time * 6.1f) + 0.5f * Mth.sin(time * 9.3f);
            event.setFOV(event.getFOV() * (1.0 + 0.003 * fovNoise * beam));
        }
    }

    /** 1 while the laser is fully alive, easing to 0 as the laser fades out. */
    private static float beamStrength() {
        // Example: age 112 gives 1 - 12/24 = 0.5; ticks at or below 70 and ages from 124 give 0.
        if (ticks <= LASER_START) return 0f;
        int age = ticks - LASER_START;
        if (age >= LASER_HOLD + LASER_FADE) return 0f;
        if (age < LASER_HOLD) return 1f;
        return 1f - (age - LASER_HOLD) / (float) LASER_FADE;
    }

    /** Camera shake from pending shake ticks or the active beam, plus the punch nod. */
    public static void onComputeCameraAngles(ViewportEvent.ComputeCameraAngles event) {
        // Trauma is the larger of the pending-shake fraction and the beam strength, so either
        // source alone can drive the shake.
        float trauma = Math.max(shakeTicks / (float) SHAKE_TICKS, beamStrength());
        if (trauma <= 0f && punch <= 0f) return;
        Minecraft minecraft = Minecraft.getInstance();
        long gameTime = minecraft.level == null ? 0L : minecraft.level.getGameTime();
        // shakeFrames advances once per camera-angle event, so the shake's speed follows how often
        // that event runs, not the tick rate.
        shakeFrames++;
        // Sum of sines per axis at different rates, driven by a frame counter.
        float time = shakeFrames * 0.41f;
        if (trauma > 0f) {
            // Each axis sums two waves at different rates; at full trauma the peaks are about 0.6
            // degrees of yaw, 0.5 of pitch and 0.33 of roll.
            float yaw   = Mth.sin(time * 5.7f) + 0.5f * Mth.sin(time * 8.9f);
            float pitch = Mth.cos(time * 6.3f) + 0.5f * Mth.cos(time * 9.7f);
            float roll  = Mth.sin(time * 4.9f) + 0.5f * Mth.cos(time * 8.1f);
            event.setYaw(event.getYaw() + yaw * 0.40f * trauma);
            event.setPitch(event.getPitch() + pitch * 0.33f * trauma);
            event.setRoll(event.getRoll() + roll * 0.22f * trauma);
        }
        // The punch tips the camera downward.
        if (punch > 0f) event.setPitch(event.getPitch() + punch * 9.0f);
    }

    // ----------------------------------------------------------- geometry kit

    /** A tapered blade between z0 and z1 along the direction axis. */
    private static void blade(VertexConsumer beam, Matrix4f matrix, Vec3 tail, Vec3 direction,
                              Vec3 side, float z0, float z1, float width0, float width1, int color) {
        // Quad from distance z0 along the axis with half-width width0 to z1 with half-width
        // width1; equal widths give a flat strip, unequal ones a taper.
        Vec3 a = tail.add(direction.scale(z0));
        Vec3 b = tail.add(direction.scale(z1));
        quad(beam, matrix,
                a.subtract(side.scale(width0)), a.add(side.scale(width0)),
                b.add(side.scale(width1)), b.subtract(side.scale(width1)), color);
    }

    /** Side axis for the given beam axis that faces the render camera. */
    private static Vec3 billboardSide(Vec3 direction, Vec3 midpoint) {
        // The cross product of the axis and the direction to the camera is perpendicular to both,
        // so a blade spread along it turns its face to the camera; if they are parallel it falls
        // back to world Y, then X. Without renderCamera, +Z serves as the view.
        Vec3 view = renderCamera == null
                ? new Vec3(0, 0, 1) : renderCamera.subtract(midpoint);
        Vec3 side = direction.cross(view);
        if (side.lengthSqr() < 1.0e-6) side = direction.cross(new Vec3(0, 1, 0));
        if (side.lengthSqr() < 1.0e-6) side = direction.cross(new Vec3(1, 0, 0));
        return side.normalize();
    }

    /** Two crossed blades along the segment, one of them facing the camera. */
    private static void beam(VertexConsumer beam, Matrix4f matrix, Vec3 a, Vec3 b, float width, int color) {
        Vec3 delta = b.subtract(a);
        double length = delta.length();
        // Segments shorter than 0.01 are skipped, which also avoids dividing by a near-zero
        // length.
        if (length < 0.01) return;
        Vec3 direction = delta.scale(1.0 / length);
        Vec3 side = billboardSide(direction, a.add(b).scale(0.5));
        blade(beam, matrix, a, direction, side, 0, (float) length, width, width, color);
        // The second blade lies perpendicular to the first, so the beam keeps visible width even
        // when the first is seen edge-on.
        Vec3 perpendicular = direction.cross(side).normalize();
        blade(beam, matrix, a, direction, perpendicular, 0, (float) length, width, width, color);
    }

    /** Quad sampled at the centre column of the texture (U 0.5), used for cylinder walls. */
    private static void quadSolid(VertexConsumer solid, Matrix4f matrix, Vec3 a, Vec3 b, Vec3 c, Vec3 d, int color) {
        // U stays at 0.5 for every corner; V runs from 1 on the a-b edge to 0 on the c-d edge.
        vertex(solid, matrix, a, color, 0.5f, 1f);
        vertex(solid, matrix, b, color, 0.5f, 1f);
        vertex(solid, matrix, c, color, 0.5f, 0f);
        vertex(solid, matrix, d, color, 0.5f, 0f);
        // Reversed winding so the quad is visible from both sides.
        vertex(solid, matrix, d, color, 0.5f, 0f);
        vertex(solid, matrix, c, color, 0.5f, 0f);
        vertex(solid, matrix, b, color, 0.5f, 1f);
        vertex(solid, matrix, a, color, 0.5f, 1f);
    }

    /**
     * Builds an open tube of flat facets around the a-b axis, with right and up spanning its
     * cross-section; nothing is drawn for a length under 0.01 or a radius at or below 0.
     */
    private static void cylinder(VertexConsumer beam, Matrix4f matrix, Vec3 a, Vec3 b, float radius, int color, int segments) {
        Vec3 delta = b.subtract(a);
        double length = delta.length();
        if (length < 0.01 || radius <= 0.0f) return;
        Vec3 direction = delta.scale(1.0 / length);
        Vec3 helper = Math.abs(direction.y) > 0.98 ? new Vec3(1, 0, 0) : new Vec3(0, 1, 0);
        Vec3 right = direction.cross(helper).normalize();
        Vec3 up = right.cross(direction).normalize();

        // Each facet's alpha is shaded by how directly it faces the camera.
        Vec3 midpoint = a.add(b).scale(0.5);
        Vec3 view = renderCamera == null
                ? new Vec3(0, 0, 1) : renderCamera.subtract(midpoint).normalize();
        for (int i = 0; i < segments; i++) {
            double start = Math.PI * 2 * i / segments;
            double end = Math.PI * 2 * (i + 1) / segments;
            double midAngle = (start + end) * 0.5;
            Vec3 s0 = right.scale(Math.cos(start)).add(up.scale(Math.sin(start)));
            Vec3 s1 = right.scale(Math.cos(end)).add(up.scale(Math.sin(end)));
            Vec3 mid = right.scale(Math.cos(midAngle)).add(up.scale(Math.sin(midAngle)));
            // The absolute cosine counts facets facing toward or away from the camera alike; the
            // factor runs from 0.22 edge-on to 1.0 face-on, so a colour alpha of 87 drops to 19 on
            // an edge-on facet.
            float facing = (float) Math.abs(mid.dot(view));
            int shaded = withAlpha(color, 0.22f + 0.78f * facing);
            quadSolid(beam, matrix, a.add(s0.scale(radius)), a.add(s1.scale(radius)),
                    b.add(s1.scale(radius)), b.add(s0.scale(radius)), shaded);
        }
    }

    /** Horizontal ring band made of one quad per segment. */
    private static void ring(VertexConsumer beam, Matrix4f matrix, Vec3 center, float inner, float outer, int color, int segments) {
        // Each segment is a flat quad at the center's height from the inner to the outer radius;
        // more segments give a rounder ring.
        for (int i = 0; i < segments; i++) {
            double a0 = Math.PI * 2 * i / segments;
            double a1 = Math.PI * 2 * (i + 1) / segments;
            Vec3 i0 = center.add(Math.cos(a0) * inner, 0, Math.sin(a0) * inner);
            Vec3 o0 = center.add(Math.cos(a0) * outer, 0, Math.sin(a0) * outer);
            Vec3 o1 = center.add(Math.cos(a1) * outer, 0, Math.sin(a1) * outer);
            Vec3 i1 = center.add(Math.cos(a1) * inner, 0, Math.sin(a1) * inner);
            quad(beam, matrix, i0, o0, o1, i1, color);
        }
    }

    /** Point at distance z along the axis and at the given radius and angle around it. */
    private static Vec3 radial(Vec3 tail, Vec3 direction, Vec3 right, Vec3 up, float z, float radius, double angle) {
        // At angle 0 the offset lies along right, at pi/2 along up.
        return tail.add(direction.scale(z)).add(right.scale(radius * Math.cos(angle))).add(up.scale(radius * Math.sin(angle)));
    }

    /** Four-sided hull segment between z0 and z1. */
    private static void prism(VertexConsumer beam, Matrix4f matrix, Vec3 tail, Vec3 direction, Vec3 right, Vec3 up,
                              float z0, float z1, float radius, int color) {
        // Corners sit at 0, 90, 180 and 270 degrees, so radius is the distance to each corner of
        // the square cross-section, not to its faces.
        for (int i = 0; i < 4; i++) {
            double a0 = i * (Math.PI * 0.5);
            double a1 = a0 + Math.PI * 0.5;
            quad(beam, matrix, radial(tail, direction, right, up, z0, radius, a0),
                    radial(tail, direction, right, up, z0, radius, a1),
                    radial(tail, direction, right, up, z1, radius, a1),
                    radial(tail, direction, right, up, z1, radius, a0), color);
        }
    }

    /** Four-sided pyramid from the base ring at z0 to the tip at z1: the arrow head. */
    private static void pyramid(VertexConsumer beam, Matrix4f matrix, Vec3 tail, Vec3 direction, Vec3 right, Vec3 up,
                                float z0, float z1, float radius, int color) {
        Vec3 point = tail.add(direction.scale(z1));
        for (int i = 0; i < 4; i++) {
            double a0 = i * (Math.PI * 0.5);
            double a1 = a0 + Math.PI * 0.5;
            // Repeating the tip as the last two corners collapses each quad into a triangle.
            quad(beam, matrix, radial(tail, direction, right, up, z0, radius, a0),
                    radial(tail, direction, right, up, z0, radius, a1), point, point, color);
        }
    }

    /** One tail fin: a fading triangle from the shaft out to the fin tip. */
    private static void fin(VertexConsumer beam, Matrix4f matrix, Vec3 tail, Vec3 direction, Vec3 right, Vec3 up,
                            float z0, float z1, float shaft, float span, double angle) {
        Vec3 tip = radial(tail, direction, right, up, z0, span, angle);
        Vec3 root = radial(tail, direction, right, up, z0, shaft * 0.8f, angle);
        Vec3 head = radial(tail, direction, right, up, z1, shaft * 0.8f, angle);
        // Passing head twice makes a triangle: alpha 0.65 at the outer tip, 0.4 where it meets the
        // shaft, fading to 0 toward the fin's forward end.
        gradient(beam, matrix, tip, root, head, head, withAlpha(ARROW_FIN, 0.65f), withAlpha(ARROW_FIN, 0.4f), withAlpha(ARROW_FIN, 0f), withAlpha(ARROW_FIN, 0f));
    }

    private static void gradient(VertexConsumer beam, Matrix4f matrix, Vec3 a, Vec3 b, Vec3 c, Vec3 d, int ca, int cb, int cc, int cd) {
        // Corners must be given in order around the quad; they get UVs (0,1), (1,1), (1,0) and
        // (0,0) with per-corner colours.
        vertex(beam, matrix, a, ca, 0, 1);
        vertex(beam, matrix, b, cb, 1, 1);
        vertex(beam, matrix, c, cc, 1, 0);
        vertex(beam, matrix, d, cd, 0, 0);
        // Reversed winding so the quad is visible from both sides.
        vertex(beam, matrix, d, cd, 0, 0);
        vertex(beam, matrix, c, cc, 1, 0);
        vertex(beam, matrix, b, cb, 1, 1);
        vertex(beam, matrix, a, ca, 0, 1);
    }

    private static void quad(VertexConsumer beam, Matrix4f matrix, Vec3 a, Vec3 b, Vec3 c, Vec3 d, int color) {
        gradient(beam, matrix, a, b, c, d, color, color, color, color);
    }

    private static void vertex(VertexConsumer beam, Matrix4f matrix, Vec3 point, int color, float u, float v) {
        // Every vertex gets the same fixed packed light, no overlay and an upward normal, so
        // brightness does not change with world lighting or face orientation.
        beam.addVertex(matrix, (float) point.x, (float) point.y, (float) point.z).setColor(color).setUv(u, v).setOverlay(OverlayTexture.NO_OVERLAY).setLight(0xF000F0).setNormal(0, 1, 0);
    }

    private static Vec3 slerp(Vec3 a, Vec3 b, float t) {
        // Rotates unit vector a toward unit vector b by fraction t of the angle between them,
        // about the axis a × b; a straight up and b horizontal with t 0.5 give a vector 45 degrees
        // from vertical. Near-identical inputs return b; opposite inputs pick a perpendicular
        // axis, since a × b vanishes.
        double cos = Mth.clamp(a.dot(b), -1.0, 1.0);
        double angle = Math.acos(cos);
        if (angle < 0.0001) return b;
        Vec3 axis = a.cross(b);
        if (axis.lengthSqr() < 1.0e-6) axis = Math.abs(a.y) > 0.9 ? a.cross(new Vec3(1, 0, 0)) : a.cross(new Vec3(0, 1, 0));
        axis = axis.normalize();
        double current = angle * t;
        // axis is perpendicular to a, so axis × a points within the a-b plane toward b, and the
        // cosine and sine of the current angle trace the arc between them.
        return a.scale(Math.cos(current)).add(axis.cross(a).scale(Math.sin(current))).normalize();
    }

    /**
     * Cubic ease 3p² - 2p³ with zero slope at both ends; 0.25 maps to 0.15625 and 0.5 to 0.5.
     */
    private static float smoothstep(float p) { return p * p * (3f - 2f * p); }

    private static int withAlpha(int color, float alpha) {
        // Scales the existing alpha byte by the clamped fraction and keeps RGB, so repeated calls
        // compound, as in cylinder; a full alpha byte with 0.5 gives round(127.5) = 128.
        int a = Math.round(((color >>> 24) & 0xFF) * Mth.clamp(alpha, 0f, 1f));
        return (a << 24) | (color & 0x00FFFFFF);
    }
}
