/*
 * Drives a client-side railgun effect through static fields shared by every entry point.
 * startCharge opens a 20-tick wind-up in which a token drops in front of the caster amid growing
 * arcs. fire switches to a 30-tick discharge between two world points, and tick counts both phases
 * down once per game tick, spawning particles and easing the FOV punch that onComputeFov applies.
 * render runs once per frame and records the camera position first, because every camera-facing
 * primitive reads it. It then feeds arcs, a layered tube, glow billboards and the token into four
 * translucent emissive batches.
 */
package com.dalreno.annihilator_type_a.client;

import com.dalreno.annihilator_type_a.AnnihilatorTypeA;
import com.dalreno.annihilator_type_a.registry.ATASounds;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.Random;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.core.Holder;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.client.event.RenderLevelStageEvent;
import net.neoforged.neoforge.client.event.ViewportEvent;

import org.joml.Matrix4f;

/**
 * 轨道电磁炮前摇与发射特效（客户端）。
 *
 * 前摇时代币从上方落到施法者视线前方，周围产生电弧；发射后渲染沿弹道的发光圆柱主体、
 * 电弧与分支，以及枪口和命中点的闪光。
 */
public final class RailgunFx {
  /**
   * Each texture gets its own batch in render: BEAM_TEX is sampled by every arc and ring strip,
   * GLOW_TEX by every round flash billboard.
   */
  private static final ResourceLocation BEAM_TEX =
      AnnihilatorTypeA.id("textures/effect/laser_beam.png");
  private static final ResourceLocation GLOW_TEX =
      AnnihilatorTypeA.id("textures/effect/orb_glow.png");
  // 代币贴图只用于前摇
  private static final ResourceLocation TOKEN_TEX =
      AnnihilatorTypeA.id("textures/effect/railgun_token.png");
  // 主体圆柱用的实色贴图
  private static final ResourceLocation SOLID_TEX =
      AnnihilatorTypeA.id("textures/effect/laser_solid.png");

  /**
   * Phase lengths are in client ticks. Progress elsewhere is derived as 1 - chargeTicks /
   * CHARGE_TICKS for the wind-up, or as FIRE_TICKS - fireTicks ("used", ticks since firing) for
   * the discharge.
   */
  private static final int CHARGE_TICKS = 20;
  private static final int FIRE_TICKS = 30;

  // 前摇代币：下落高度、沿 lookAngle 的前伸距离、下落所占前摇比例
  private static final double COIN_DROP = 4.6;
  private static final double COIN_FORWARD = 2.1;
  /**
   * 0.58 of 20 ticks means the token reaches its anchor after 11.6 ticks and only bobs for the
   * rest of the wind-up.
   */
  private static final float COIN_FALL_PART = 0.58F;

  /**
   * Colours carry a full 0xFF alpha byte; withAlpha scales that byte, so each starts fully opaque.
   */
  private static final int WHITE = 0xFFFFFFFF;
  private static final int HOT = 0xFFFFF4D6;
  private static final int WARM = 0xFFFFD48A;
  private static final int ORANGE = 0xFFFFA24A;
  private static final int ARC_CORE = 0xFFEAF7FF;
  private static final int ARC_EDGE = 0xFF6FC0FF;
  private static final int FLASH = 0xFFD8ECFF;

  /**
   * One generator with a fixed seed feeds every random offset, and render draws from it each
   * frame, so arc shapes are not stored and change from frame to frame.
   */
  private static final Random RANDOM = new Random(0x5EED2026L);

  /**
   * Counters above zero mean the phase is active; tick decrements them. A caster id of -1 means no
   * caster.
   */
  private static int chargeTicks;
  private static int chargeCaster = -1;
  private static int fireTicks;
  private static int fireCaster = -1;
  /**
   * The shot's endpoints are read only while fireTicks > 0; reset leaves them in place.
   */
  private static Vec3 fireFrom = Vec3.ZERO;
  private static Vec3 fireTo = Vec3.ZERO;
  /**
   * Written at the start of each render pass and read by every camera-facing primitive; it is ZERO
   * before the first pass.
   */
  private static Vec3 cameraPos = Vec3.ZERO;
  /**
   * Set to 1 by fire and lowered by 0.045 per tick, so it reaches 0 after 23 ticks.
   */
  private static float punch;

  private RailgunFx() {
  }

  /** 前摇开始；同一施法者前摇未结束时重复请求会被忽略。 */
  public static void startCharge(int casterId) {
    // A different caster, or the same caster after its wind-up has ended, restarts the countdown
    // at full length.
    if (chargeTicks > 0 && chargeCaster == casterId) return;
    chargeTicks = CHARGE_TICKS;
    chargeCaster = casterId;
    // chargeCaster is already set, so play places the sound at the token's starting point,
    // COIN_DROP above the anchor, unless a previous shot is still active.
    play(ATASounds.RAILGUN_CHARGE, 0.75F, 1f);
  }

  /** 发射。from=发射起点；to=命中点。 */
  public static void fire(int casterId, Vec3 from, Vec3 to) {
    AnnihilatorTypeA.LOGGER.info("[RailgunFx] fire packet received");
    // Clearing chargeTicks stops the wind-up drawing and makes caster() resolve fireCaster from
    // now on.
    chargeTicks = 0;
    fireTicks = FIRE_TICKS;
    fireCaster = casterId;
    fireFrom = from;
    fireTo = to;
    punch = 1f;
    // fireTicks is already positive, so play places this sound at from.
    play(ATASounds.RAILGUN_FIRE, 1f, 1f);

    Minecraft mc = Minecraft.getInstance();
    if (mc.level != null) {
      Vec3 dir = to.subtract(from);
      // Sparks appear only for a non-zero shot direction, and they burst from 0.7 blocks below the
      // start point.
      if (dir.lengthSqr() > 1.0E-4) {
        // 施法者位置迸发火花
        spawnCasterSparks(mc.level, from.add(0, -0.7, 0));
      }
    }
  }

  /**
   * Zeroing both counters makes render and tick do nothing further. The endpoints and the camera
   * position keep their last values.
   */
  public static void reset() {
    chargeTicks = 0;
    fireTicks = 0;
    punch = 0f;
    chargeCaster = -1;
    fireCaster = -1;
  }

  private static void play(Holder<SoundEvent> sound, float volume, float pitch) {
    Minecraft mc = Minecraft.getInstance();
    if (mc.level == null) return;
    // During a shot, sounds sit at the shot start; otherwise they sit at the token, or at the
    // origin when no caster is found.
    Vec3 pos = fireTicks > 0 ? fireFrom : coinPos();
    mc.level.playLocalSound(pos.x, pos.y, pos.z, sound.value(),
        SoundSource.PLAYERS, volume, pitch, false);
  }

  private static Entity caster() {
    Minecraft mc = Minecraft.getInstance();
    if (mc.level == null) return null;
    // The wind-up caster wins while charging. Null is returned for a negative id or an entity not
    // present in the client level.
    int id = chargeTicks > 0 ? chargeCaster : fireCaster;
    return id < 0 ? null : mc.level.getEntity(id);
  }

  private static Vec3 eyePos() {
    Entity e = caster();
    // Vec3.ZERO stands for "no caster"; callers skip drawing when a position lies within 0.01 of
    // the origin.
    return e == null ? Vec3.ZERO : e.getEyePosition();
  }

  private static Vec3 bodyCenter() {
    Entity e = caster();
    if (e == null) return Vec3.ZERO;
    // The point sits 55% of the bounding-box height above the entity's feet.
    return e.position().add(0, e.getBbHeight() * 0.55, 0);
  }

  private static Vec3 coinPos() {
    Entity e = caster();
    if (e == null) return Vec3.ZERO;
    Vec3 eye = e.getEyePosition();
    Vec3 look = e.getLookAngle();
    // The anchor sits 2.1 blocks along the look direction and 0.14 below eye height.
    Vec3 anchor = eye.add(look.scale(COIN_FORWARD)).add(0, -0.14, 0);
    // age counts whole ticks from 0 to 20 with no partial-tick interpolation, so the token moves
    // in per-tick steps.
    float age = CHARGE_TICKS - chargeTicks;
    float fp = CHARGE_TICKS * COIN_FALL_PART;
    float t = Mth.clamp(age / fp, 0f, 1f);
    // 代币从高处减速落到视线前方的锚点，落定后轻微浮动
    double fall = (1.0 - Math.pow(t, 1.7)) * COIN_DROP;
    // Bob amplitude is 0.01 blocks and is scaled by t, so there is no bob while the token is still
    // high.
    double bob = Math.sin(age * 0.55f) * 0.010 * t;
    return anchor.add(0, fall + bob, 0);
  }

  public static void tick(Minecraft mc) {
    // Leaving the world clears the effect, so it does not resume in the next level.
    if (mc.level == null) {
      reset();
      return;
    }
    if (chargeTicks > 0) chargeTicks--;
    if (fireTicks > 0) {
      fireTicks--;
      // 发射后第一 tick 沿弹道生成火花
      if (fireTicks == FIRE_TICKS - 1) spawnTrail(mc.level);
    }
    // Clamping at 0 keeps onComputeFov from widening the view.
    if (punch > 0f) punch = Math.max(0f, punch - 0.045f);
  }

  private static void spawnTrail(Level level) {
    Vec3 dir = fireTo.subtract(fireFrom);
    double len = dir.length();
    // A shot shorter than 0.01 gets neither trail nor impact flash.
    if (len < 1.0E-2) return;
    Vec3 unit = dir.scale(1.0 / len);
    // One spark every 1.2 blocks from fireFrom, each with random velocity within ±0.175 per axis.
    // Example: length 10 gives sparks at 0, 1.2 … 9.6, nine in all.
    for (double d = 0; d < len; d += 1.2) {
      Vec3 p = fireFrom.add(unit.scale(d));
      level.addParticle(ParticleTypes.ELECTRIC_SPARK, p.x, p.y, p.z,
          (RANDOM.nextDouble() - 0.5) * 0.35,
          (RANDOM.nextDouble() - 0.5) * 0.35,
          (RANDOM.nextDouble() - 0.5) * 0.35);
    }
    // 命中点闪光
    level.addParticle(ParticleTypes.FLASH, fireTo.x, fireTo.y, fireTo.z, 0, 0, 0);
  }

  public static void onComputeFov(ViewportEvent.ComputeFov event) {
    // 发射后视野轻微收缩，随后恢复
    if (punch > 0f) event.setFOV(event.getFOV() * (1.0 - punch * 0.06));
  }

  // ---------------- 渲染 ----------------

  public static void render(RenderLevelStageEvent event) {
    // The stage filter means drawing happens once per frame, after particles.
    if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_PARTICLES) return;
    if (chargeTicks <= 0 && fireTicks <= 0) return;

    Minecraft mc = Minecraft.getInstance();
    if (mc.level == null) return;
    try {
      MultiBufferSource.BufferSource buffers = mc.renderBuffers().bufferSource();
      Vec3 cam = event.getCamera().getPosition();
      // This must be set before any primitive runs, since each one orients its quads toward this
      // point.
      cameraPos = cam;
      PoseStack pose = event.getPoseStack();
      pose.pushPose();
      try {
        // Translating by the negative camera position lets world coordinates be passed straight
        // into vertices through mat.
        pose.translate(-cam.x, -cam.y, -cam.z);
        Matrix4f mat = pose.last().pose();

        // Each batch is flushed with endBatch before the next one is opened. The order is arcs,
        // tube, glows, then token, so later layers blend over earlier ones.
        VertexConsumer laser = buffers.getBuffer(type(BEAM_TEX));
        chargeArcs(laser, mat);
        beamBolts(laser, mat);
        buffers.endBatch();

        // 主体圆柱
        VertexConsumer core = buffers.getBuffer(type(SOLID_TEX));
        beamTube(core, mat);
        buffers.endBatch();

        VertexConsumer glow = buffers.getBuffer(type(GLOW_TEX));
        chargeGlows(glow, mat);
        beamGlows(glow, mat);
        buffers.endBatch();

        // The token batch is opened only during the wind-up.
        if (chargeTicks > 0) {
          VertexConsumer token = buffers.getBuffer(type(TOKEN_TEX));
          chargeToken(token, mat);
          buffers.endBatch();
        }
      } finally {
        // Popping in finally keeps the PoseStack balanced for later renderers even when drawing
        // throws.
        pose.popPose();
        // 无论上方渲染是否抛错都必须收口
        buffers.endBatch();
      }
    } catch (Throwable oops) {
      // Any failure is logged once and the effect is reset, so a broken frame does not repeat on
      // every later frame.
      AnnihilatorTypeA.LOGGER.warn("[Railgun] 渲染异常，已中止：{}", oops);
      reset();
    }
  }

  private static RenderType type(ResourceLocation texture) {
    // Emissive translucent rendering with outline off; vertex() also supplies full-bright light.
    return RenderType.entityTranslucentEmissive(texture, false);
  }

  // ---- 前摇：代币与施法者身体周围的电弧 ----

  private static void chargeArcs(VertexConsumer laser, Matrix4f mat) {
    if (chargeTicks <= 0) return;
    Vec3 coin = coinPos();
    Vec3 body = bodyCenter();
    // A ZERO position means the caster is missing, so no arcs are drawn.
    if (coin.distanceTo(Vec3.ZERO) < 1.0E-2) return;

    // Example: at chargeTicks 20, prog is 0; at chargeTicks 1, prog is 0.95.
    float prog = 1f - chargeTicks / (float) CHARGE_TICKS;
    // 代币周围的短小放电
    int count = 3 + (int) (prog * 5);
    for (int i = 0; i < count; i++) {
      Vec3 start = coin.add(randomAround(0.06));
      Vec3 end = coin.add(randomAround(0.35 + prog * 0.55));
      arc(laser, mat, start, end, 3, 0.08, 0.012f + prog * 0.008f,
          ARC_EDGE, 0.45f + prog * 0.35f);
    }
    // 前摇过 35% 后，施法者身体周围出现逐渐增强的电弧
    float corona = Mth.clamp((prog - 0.35f) / 0.65f, 0f, 1f);
    if (corona <= 0f) return;
    int bolts = 3 + (int) (corona * 6);
    for (int i = 0; i < bolts; i++) {
      Vec3 start = body.add(randomAround(0.25 + 0.2 * corona));
      Vec3 end = body.add(randomAround(1.1 + 1.5 * corona));
      arc(laser, mat, start, end, 4 + (int) (corona * 3), 0.18 + 0.1 * corona,
          0.018f + 0.018f * corona, ARC_EDGE, 0.3f + 0.4f * corona);
    }
  }

  private static void chargeGlows(VertexConsumer glow, Matrix4f mat) {
    if (chargeTicks <= 0) return;
    Vec3 coin = coinPos();
    if (coin.distanceTo(Vec3.ZERO) < 1.0E-2) return;
    float prog = 1f - chargeTicks / (float) CHARGE_TICKS;
    // 外晕（暖色）
    billboard(glow, mat, coin, 0.45f + 0.5f * prog, withAlpha(WARM, 0.25f + 0.3f * prog));
    // 核心（热白）
    billboard(glow, mat, coin, 0.22f + 0.3f * prog, withAlpha(HOT, 0.4f + 0.4f * prog));
    // 前摇末段再叠加闪光与白色核心
    if (prog > 0.75f) {
      // p2 goes from 0 to 0.8 over the last ticks of the wind-up, from chargeTicks 4 down to 1.
      float p2 = (prog - 0.75f) / 0.25f;
      billboard(glow, mat, coin, 0.45f + 0.55f * p2, withAlpha(FLASH, 0.35f * p2));
      billboard(glow, mat, coin, 0.22f + 0.30f * p2, withAlpha(WHITE, 0.6f * p2));
    }
  }

  private static void chargeToken(VertexConsumer token, Matrix4f mat) {
    if (chargeTicks <= 0) return;
    Vec3 coin = coinPos();
    if (coin.distanceTo(Vec3.ZERO) < 1.0E-2) return;
    float age = CHARGE_TICKS - chargeTicks;
    // 代币旋转；宽度随翻转角度压扁，模拟硬币翻面
    float spin = age * 0.95f;
    // The width follows |cos| between 22% and 100% of the token's height, so the token looks
    // edge-on twice per flip.
    float thickness = 0.22f + 0.78f * Math.abs(Mth.cos(spin * 0.8f));
    tokenBillboard(token, mat, coin, 0.14f, thickness, spin, WHITE);
  }

  // ---- 发射后：沿弹道的电弧、电环与分支 ----

  private static void beamBolts(VertexConsumer laser, Matrix4f mat) {
    Vec3[] ends = beamEnds();
    if (ends == null) return;
    Vec3 a = ends[0];
    Vec3 b = ends[1];
    float overall = beamFade();
    // used is 0 right after fire and rises by 1 per tick.
    float used = FIRE_TICKS - fireTicks;
    double len = a.distanceTo(b);
    // The direction always runs from fireFrom to fireTo, which matches a→b because b lies on that
    // line.
    Vec3 forward = fireTo.subtract(fireFrom).normalize();

    // 主电弧：沿弹道随机分布的 3~5 束
    int primary = 3 + (int) Math.min(2, len / 20.0);
    for (int i = 0; i < primary; i++) {
      double d0 = RANDOM.nextDouble() * len;
      // d1 is capped at len so bolts never run past the current beam end while it is still
      // growing.
      double d1 = Math.min(len, d0 + 2.5 + RANDOM.nextDouble() * 12.0);
      double wander = 0.25 + RANDOM.nextDouble() * 0.85;
      Vec3 pa = a.add(forward.scale(d0))
          .add(randomPerpendicular(forward, wander * 0.5));
      Vec3 pb = a.add(forward.scale(d1))
          .add(randomPerpendicular(forward, wander));
      // 约 35% 的主电弧额外叠加一圈回绕
      boolean hairpin = RANDOM.nextFloat() < 0.35F;
      // Segment count grows with length. Example: a 36-block beam gives 10 segments.
      int scaleSteps = 7 + (int) (len / 12.0);
      arcCurved(laser, mat, pa, pb, scaleSteps, wander * (0.7 + 0.8 * RANDOM.nextDouble()),
          hairpin ? 0.45 + 0.5 * RANDOM.nextDouble() : 0.0, 0.10, 0.034f + 0.016f * overall, ARC_CORE,
          (0.42f + 0.3f * RANDOM.nextFloat()) * overall);
    }
    // 偏离弹道的外侧分支
    for (int i = 0; i < 1; i++) {
      double dd = RANDOM.nextDouble() * len;
      Vec3 p = a.add(forward.scale(dd)).add(randomPerpendicular(forward, 0.9 + RANDOM.nextDouble() * 0.7));
      Vec3 tip = p.add(forward.scale(6.0 + RANDOM.nextDouble() * 16.0))
          .add(randomPerpendicular(forward, 0.6));
      arcCurved(laser, mat, p, tip, 8,
          0.7 + RANDOM.nextDouble() * 0.7, RANDOM.nextFloat() < 0.5F ? 0.7 : 0.0, 0.14, 0.03f,
          ARC_EDGE, 0.20f * overall);
    }
    // 击发初期：枪口前方两圈绕弹道的电环
    if (used < 14) {
      float p = 1f - used / 14f;
      for (int i = 0; i < 2; i++) {
        // Ring centres sit at 1.2 and 5.5 blocks from the muzzle, capped at 85% of the current
        // length, with radii 1.1 and 3.0.
        double centerDistance = Math.min(len * 0.85, 1.2 + i * 4.3);
        Vec3 centre = a.add(forward.scale(centerDistance));
        loopArc(laser, mat, centre, forward, 1.1f + i * 1.9f, 18,
            0.07, 0.038f, ARC_CORE, 0.55f * p * overall);
      }
    }
    // 击发初期：施法者身体周围的电弧
    if (used < 12) {
      float p12 = 1f - used / 12f;
      // chargeTicks is 0 after fire, so bodyCenter resolves the firing entity here.
      Vec3 source = bodyCenter();
      if (source.distanceTo(Vec3.ZERO) > 1.0E-2) {
        int contacts = 3;
        for (int i = 0; i < contacts; i++) {
          Vec3 sourcePoint = source.add(randomAround(0.40 + RANDOM.nextDouble() * 0.30));
          Vec3 end = source.add(randomAround(0.90 + RANDOM.nextDouble() * 0.80));
          arcCurved(laser, mat, sourcePoint, end, 4,
              RANDOM.nextFloat() < 0.4F ? 0.30 : 0.0, 0.0, 0.10, 0.026f,
              ARC_CORE, 0.55f * p12);
        }
      }
    }
    // 击发初期：枪口处短促的放电
    if (used < 9) {
      // These muzzle discharges fade out linearly and are gone from the ninth tick.
      float p9 = 1f - used / 9f;
      for (int i = 0; i < 2; i++) {
        Vec3 tip = a.add(randomAround(1.2 + RANDOM.nextDouble() * 1.4));
        arcCurved(laser, mat, a, tip, 5, 0.25,
            0.0, 0.12, 0.028f, ARC_EDGE, 0.5f * p9);
      }
    }
  }

  // ---- 发射后：圆柱主体（沿 A→B 成束，径向渐变，越粗越淡；有效长度逐 tick 扩展） ----

  /** 主体圆柱：多层同轴圆柱，由中心白色渐变到外层橙色，越靠外越淡。 */
  private static void beamTube(VertexConsumer core, Matrix4f mat) {
    Vec3[] ends = beamEnds();
    if (ends == null) return;
    Vec3 a = ends[0];
    Vec3 b = ends[1];
    float overall = beamFade();
    // The tube is 12 coaxial shells, each with 28 sides, with radii from 0.032 up to 0.92.
    int sides = 28;
    int layers = 12;
    float radius = 0.92f;
    float core0 = 0.032f;
    for (int i = 0; i < layers; i++) {
      float ln = i / (float) (layers - 1);                 // 0 中心 → 1 边缘
      // Example for layer 6: ln ≈ 0.545 gives r ≈ 0.40 and alpha ≈ 0.10. The centre layer has
      // alpha 0.94 and the edge layer 0.028.
      float r = core0 + (radius - core0) * (float) Math.pow(ln, 1.45);
      float alpha = 0.028f + 0.912f * (float) Math.pow(1.0f - ln, 3.2);
      // Colour runs from white at the centre to orange at the edge; blend returns full alpha, so
      // withAlpha in cylinder applies the layer alpha directly.
      int rgb = blend(WHITE, ORANGE, ln);
      cylinder(a, b, core, mat, sides, r, rgb, alpha * overall);
    }
  }

  /** 枪口与命中点的闪光。 */
  private static void beamGlows(VertexConsumer glow, Matrix4f mat) {
    Vec3[] ends = beamEnds();
    if (ends == null) return;
    Vec3 a = ends[0];
    float used = FIRE_TICKS - fireTicks;
    // The muzzle flash is drawn at a, which is only non-null from the first tick after firing.
    if (used < 10) { // 枪口闪光，逐渐收缩变淡
      float p = 1f - used / 10f;
      billboard(glow, mat, a, 0.30f + 1.0f * p, withAlpha(FLASH, 0.35f * p));
      billboard(glow, mat, a, 0.15f + 0.55f * p, withAlpha(WHITE, 0.6f * p));
    }
    // 命中点：橙色外晕与白色核心
    if (used < 9) {
      float p = 1f - used / 9f;
      billboard(glow, mat, fireTo, 0.40f + 1.4f * p, withAlpha(ORANGE, 0.30f * p));
      billboard(glow, mat, fireTo, 0.20f + 0.70f * p, withAlpha(WHITE, 0.85f * p));
    }
  }

  /**
   * 圆柱主体端点。起点为枪口（沿 FROM→TO 前推，最多 2.6 格），
   * 终点逐 tick 自枪口伸向 TO（约两 tick 内扩展完成）。
   */
  private static Vec3[] beamEnds() {
    if (fireTicks <= 0) return null;
    // Returns null once beamFade drops to 0.01 or below, so all beam drawing stops together.
    if (beamFade() <= 0.01f) return null;
    Vec3 a = muzzle();
    if (a == null) return null;
    float used = FIRE_TICKS - fireTicks;
    // At used 0, b equals a and the distance check below returns null, so nothing is drawn until
    // the first tick. At used 1 the beam reaches halfway; from used 2 it reaches fireTo.
    float grow = Mth.clamp(used / 2f, 0f, 1f);             // 逐 tick 外推
    Vec3 b = a.add(fireTo.subtract(a).scale(grow));
    if (a.distanceTo(b) < 0.05) return null;
    return new Vec3[]{a, b};
  }

  private static Vec3 muzzle() {
    Vec3 dir = fireTo.subtract(fireFrom);
    double len = dir.length();
    // A zero-length shot has no muzzle, which makes beamEnds return null.
    if (len < 1.0E-2) return null;
    Vec3 unit = dir.scale(1.0 / len);
    // 起点沿射线前推，最多 2.6 格且不超过全长的 40%
    return fireFrom.add(unit.scale(Math.min(2.6, len * 0.40)));
  }

  private static float beamFade() {
    float used = FIRE_TICKS - fireTicks;
    // The fade stays 1 for the first 10 ticks, then falls linearly to 0 at tick 30. Example: used
    // 20 gives 0.5.
    return 1.0f - Mth.clamp((used - 10f) / 20f, 0f, 1f);
  }

  // ---------------- 图元 ----------------

  private static void cylinder(Vec3 a, Vec3 b, VertexConsumer vc, Matrix4f mat,
                               int sides, float r, int rgb, float alpha) {
    Vec3 axis = b.subtract(a);
    double len = axis.length();
    if (len < 1.0E-2 || r <= 0f || alpha <= 0.004f) return;
    Vec3 f = axis.scale(1.0 / len);
    // The reference vector is chosen away from the axis so the cross products below stay non-zero.
    Vec3 ref = Math.abs(f.y) > 0.9 ? new Vec3(1, 0, 0) : new Vec3(0, 1, 0);
    Vec3 right = f.cross(ref).normalize();
    Vec3 up = f.cross(right).normalize();
    int argb = withAlpha(rgb, alpha);
    // Each side is one quad between matching edges of the rings around a and b; the tube has no
    // end caps.
    for (int i = 0; i < sides; i++) {
      double theta0 = i * Math.PI * 2.0 / sides;
      double theta1 = (i + 1) * Math.PI * 2.0 / sides;
      Vec3 o0 = right.scale(Math.cos(theta0) * r).add(up.scale(Math.sin(theta0) * r));
      Vec3 o1 = right.scale(Math.cos(theta1) * r).add(up.scale(Math.sin(theta1) * r));
      Vec3 a0 = a.add(o0), a1 = a.add(o1), b1 = b.add(o1), b0 = b.add(o0);
      solidQuad(vc, mat, a0, a1, b1, b0, argb);
    }
  }

  /** 双面实色四边形：U/V 皆居中，靠径向渐变形成圆柱质感，沿轴方向无贴图边缘。 */
  private static void solidQuad(VertexConsumer vc, Matrix4f mat,
                                Vec3 p00, Vec3 p01, Vec3 p11, Vec3 p10, int argb) {
    // Every UV is the texture centre, so each quad takes one texel's colour. The eight vertices
    // emit the quad twice with reversed winding, so it shows from inside and outside.
    vertex(vc, mat, p00, argb, 0.5f, 0.5f);
    vertex(vc, mat, p01, argb, 0.5f, 0.5f);
    vertex(vc, mat, p11, argb, 0.5f, 0.5f);
    vertex(vc, mat, p10, argb, 0.5f, 0.5f);
    vertex(vc, mat, p10, argb, 0.5f, 0.5f);
    vertex(vc, mat, p11, argb, 0.5f, 0.5f);
    vertex(vc, mat, p01, argb, 0.5f, 0.5f);
    vertex(vc, mat, p00, argb, 0.5f, 0.5f);
  }

  /** 以 A→B 为轴、三片互成 60° 的交叉光带。 */
  private static void beamLayer(VertexConsumer vc, Matrix4f mat, Vec3 a, Vec3 b,
                                float width, int rgb, float alpha) {
    Vec3 axis = b.subtract(a);
    double len = axis.length();
    if (len < 0.01 || width <= 0f || alpha <= 0.004f) return;
    Vec3 dir = axis.scale(1.0 / len);
    Vec3 mid = a.add(b).scale(0.5);

    // 以垂直于轴与相机方向的面为基准
    Vec3 facing = dir.cross(cameraPos.subtract(mid));
    if (facing.lengthSqr() < 1.0E-4) facing = dir.cross(new Vec3(0, 1, 0));
    if (facing.lengthSqr() < 1.0E-4) facing = new Vec3(1, 0, 0);
    facing = facing.normalize();
    Vec3 side = dir.cross(facing).normalize();

    int argb = withAlpha(rgb, alpha);
    for (int arc = 0; arc < 3; arc++) {
      double angle = Math.PI * arc / 3;
      Vec3 across = facing.scale(Math.cos(angle)).add(side.scale(Math.sin(angle))).normalize().scale(width);
      ribbon(vc, mat, a.subtract(across), b.subtract(across), b.add(across), a.add(across), argb);
    }
  }

  /** 以指定轴为法向的闭合电环。jitter 给出半径的随机扰动。 */
  private static void loopArc(VertexConsumer vc, Matrix4f mat, Vec3 centre, Vec3 axis, float radius,
                              int segments, double jitter, float width, int rgb, float alpha) {
    if (radius <= 0f || alpha <= 0.004f || axis.lengthSqr() < 1.0E-6) return;
    Vec3 normal = axis.normalize();
    Vec3 helper = Math.abs(normal.y) > 0.9 ? new Vec3(1, 0, 0) : new Vec3(0, 1, 0);
    Vec3 right = normal.cross(helper).normalize();
    Vec3 up = normal.cross(right).normalize();
    // At least 8 segments are used so the ring stays round.
    int count = Math.max(8, segments);
    Vec3 previous = null;
    Vec3 first = null;
    for (int i = 0; i <= count; i++) {
      double theta = Math.PI * 2.0 * i / count;
      // The radius varies per point by up to ±jitter/2. Example: jitter 0.07 gives ±3.5%.
      double wobble = radius * (1.0 + (RANDOM.nextDouble() - 0.5) * jitter);
      Vec3 point = centre.add(right.scale(Math.cos(theta) * wobble))
          .add(up.scale(Math.sin(theta) * wobble));
      if (previous != null) segment(vc, mat, previous, point, width, rgb, alpha);
      else first = point;
      previous = point;
    }
    // The point at 2π gets its own random radius, so an explicit segment back to the first point
    // closes the ring.
    if (first != null && previous != null) {
      segment(vc, mat, previous, first, width, rgb, alpha);
    }
  }

  /**
   * 沿正弦包络弯曲的闪电，可叠加一圈回绕；两个端点固定，jitter 给出随机扰动，
   * 并附带一两条短分支。
   */
  private static void arcCurved(VertexConsumer vc, Matrix4f mat, Vec3 a, Vec3 b, int segments,
                                double bend, double coil, double jitter, float width, int rgb,
                                float alpha) {
    if (alpha <= 0.004f || width <= 0f) return;
    Vec3 axis = b.subtract(a);
    double len = axis.length();
    if (len < 0.05) return;
    Vec3 dir = axis.scale(1.0 / len);
    // The side direction is perpendicular to both the bolt and the line of sight from a, so
    // bending shows across the screen.
    Vec3 side = dir.cross(cameraPos.subtract(a));
    if (side.lengthSqr() < 1.0E-6) side = dir.cross(new Vec3(0, 1, 0));
    if (side.lengthSqr() < 1.0E-6) side = new Vec3(1, 0, 0);
    side = side.normalize();
    Vec3 up = dir.cross(side).normalize();

    int count = Math.max(3, segments);
    Vec3[] points = new Vec3[count + 1];
    for (int i = 0; i <= count; i++) {
      double t = i / (double) count;
      // falloff is 0 at both ends, so the endpoints stay at a and b, and every offset peaks
      // midway.
      double falloff = Math.sin(Math.PI * t);
      double bendOffset = bend * falloff;
      // coil adds one full sine period, which bends the two halves to opposite sides in an S
      // shape.
      if (coil > 0.0) bendOffset += Math.sin(t * Math.PI * 2.0) * coil * falloff;
      double slack = (RANDOM.nextDouble() - 0.5) * 2.0 * jitter * falloff;
      double lift = (RANDOM.nextDouble() - 0.5) * 2.0 * jitter * falloff;
      points[i] = a.add(axis.scale(t)).add(side.scale(bendOffset + slack)).add(up.scale(lift));
    }
    for (int i = 1; i <= count; i++) {
      segment(vc, mat, points[i - 1], points[i], width, rgb, alpha);
    }
    int branches = 1 + RANDOM.nextInt(2);
    for (int i = 0; i < branches; i++) {
      // Branches start only from interior points, indices 1 to count-1; count ≥ 3 keeps that range
      // non-empty.
      Vec3 start = points[1 + RANDOM.nextInt(count - 1)];
      Vec3 tip = start.add(dir.scale(len * (0.10 + 0.25 * RANDOM.nextDouble())))
          .add(side.scale((RANDOM.nextDouble() - 0.5) * bend * 1.6))
          .add(up.scale((RANDOM.nextDouble() - 0.5) * bend * 1.6));
      Vec3 previous = start;
      int branchSegments = 3;
      for (int j = 1; j <= branchSegments; j++) {
        // Each step covers the remaining distance divided by the steps left, so the three steps
        // split the way to the tip evenly, plus sideways jitter.
        Vec3 target = previous.add(tip.subtract(previous).scale(1.0 / (branchSegments - j + 1)))
            .add(side.scale((RANDOM.nextDouble() - 0.5) * jitter * 2.0));
        segment(vc, mat, previous, target, width * 0.60f, rgb, alpha * 0.70f);
        previous = target;
      }
    }
  }

  private static void spawnCasterSparks(Level level, Vec3 at) {
    for (int i = 0; i < 30; i++) {
      // 30 sparks leave in random directions at speeds of 0.9–1.8.
      Vec3 v = randomAround(0.9 + RANDOM.nextDouble() * 0.9);
      level.addParticle(ParticleTypes.ELECTRIC_SPARK, at.x, at.y, at.z, v.x, v.y, v.z);
    }
  }

  /** 闪电弧线：带横向随机扰动的多段实线 + 偶发短分支。 */
  private static void arc(VertexConsumer vc, Matrix4f mat, Vec3 a, Vec3 b, int segments,
                          double zigzag, float width, int rgb, float alpha) {
    if (alpha <= 0.004f) return;
    Vec3 axis = b.subtract(a);
    double len = axis.length();
    if (len < 0.02) return;
    Vec3 forward = axis.scale(1.0 / len);
    Vec3 right = forward.cross(cameraPos.subtract(a));
    if (right.lengthSqr() < 1.0E-6) right = forward.cross(new Vec3(0, 1, 0));
    if (right.lengthSqr() < 1.0E-6) right = new Vec3(1, 0, 0);
    right = right.normalize();
    Vec3 up = forward.cross(right).normalize();

    // Only interior points are displaced, within ±zigzag along right and up; pts[0] and pts[count]
    // stay exactly at a and b.
    int count = Math.max(3, segments);
    Vec3[] pts = new Vec3[count + 1];
    pts[0] = a;
    for (int i = 1; i < count; i++) {
      double t = i / (double) count;
      double wobble = (RANDOM.nextDouble() - 0.5) * 2.0 * zigzag;
      double wobble2 = (RANDOM.nextDouble() - 0.5) * 2.0 * zigzag;
      pts[i] = a.add(axis.scale(t)).add(right.scale(wobble)).add(up.scale(wobble2));
    }
    pts[count] = b;
    for (int i = 1; i <= count; i++) {
      segment(vc, mat, pts[i - 1], pts[i], width, rgb, alpha);
    }
    // 偶发短分支
    if (count >= 4 && width > 0.03f) {
      int branches = 1 + (RANDOM.nextBoolean() ? 1 : 0);
      for (int b2 = 0; b2 < branches; b2++) {
        // The start index falls in 1 to count-2, so a branch never begins at an endpoint.
        int from = 1 + RANDOM.nextInt(count - 2);
        Vec3 start = pts[from];
        Vec3 bend = start.add(forward.scale(len * (0.15 + 0.3 * RANDOM.nextDouble())))
            .add(right.scale((RANDOM.nextDouble() - 0.5) * zigzag * 6))
            .add(up.scale((RANDOM.nextDouble() - 0.5) * zigzag * 6));
        Vec3 prev = start;
        int subSegs = 2 + RANDOM.nextInt(2);
        for (int s = 1; s <= subSegs; s++) {
          Vec3 target = prev.add(bend.subtract(prev).scale(1.0 / (subSegs - s + 1)));
          target = target.add(right.scale((RANDOM.nextDouble() - 0.5) * zigzag * 2));
          segment(vc, mat, prev, target, width * 0.6f, rgb, alpha * 0.75f);
          prev = target;
        }
      }
    }
  }

  private static void segment(VertexConsumer vc, Matrix4f mat, Vec3 p0, Vec3 p1,
                              float width, int rgb, float alpha) {
    Vec3 dir = p1.subtract(p0);
    if (dir.lengthSqr() < 1.0E-8 || width <= 0f || alpha <= 0.004f) return;
    dir = dir.normalize();
    // right is perpendicular to the segment and to the view line, so the first strip of each pair
    // faces the camera.
    Vec3 right = dir.cross(cameraPos.subtract(p0));
    if (right.lengthSqr() < 1.0E-6) right = dir.cross(new Vec3(0, 1, 0));
    if (right.lengthSqr() < 1.0E-6) right = new Vec3(1, 0, 0);
    right = right.normalize();
    Vec3 up = dir.cross(right).normalize();
    // 两层：较宽的淡色外辉光，与较窄的电弧核心，各由两片交叉光带组成。
    int core = withAlpha(rgb, alpha);
    // The halo is 2.2–2.6 times wider than the core at 26% of its alpha; each layer is two crossed
    // strips.
    int halo = withAlpha(rgb, alpha * 0.26f);
    Vec3 haloA = right.scale(width * 2.6f);
    Vec3 haloB = up.scale(width * 2.2f);
    ribbon(vc, mat, p0.subtract(haloA), p1.subtract(haloA), p1.add(haloA), p0.add(haloA), halo);
    ribbon(vc, mat, p0.subtract(haloB), p1.subtract(haloB), p1.add(haloB), p0.add(haloB), halo);
    Vec3 widthA = right.scale(width);
    Vec3 widthB = up.scale(width * 0.85f);
    ribbon(vc, mat, p0.subtract(widthA), p1.subtract(widthA), p1.add(widthA), p0.add(widthA), core);
    ribbon(vc, mat, p0.subtract(widthB), p1.subtract(widthB), p1.add(widthB), p0.add(widthB), core);
  }

  private static void ribbon(VertexConsumer vc, Matrix4f mat,
                             Vec3 a, Vec3 b, Vec3 c, Vec3 d, int argb) {
    // U runs 0→1 from the a–d edge to the b–c edge, and V stays at 0.5. The second four vertices
    // repeat the quad with reversed winding.
    vertex(vc, mat, a, argb, 0f, 0.5f);
    vertex(vc, mat, b, argb, 1f, 0.5f);
    vertex(vc, mat, c, argb, 1f, 0.5f);
    vertex(vc, mat, d, argb, 0f, 0.5f);
    vertex(vc, mat, d, argb, 0f, 0.5f);
    vertex(vc, mat, c, argb, 1f, 0.5f);
    vertex(vc, mat, b, argb, 1f, 0.5f);
    vertex(vc, mat, a, argb, 0f, 0.5f);
  }

  private static void billboard(VertexConsumer vc, Matrix4f mat, Vec3 origin,
                                float halfSize, int argb) {
    Vec3 facing = cameraPos.subtract(origin);
    if (facing.lengthSqr() < 1.0E-6 || halfSize <= 0f) return;
    Vec3 f = facing.normalize();
    // The fallback to the X axis covers the camera looking straight up or down at the origin.
    Vec3 right = f.cross(new Vec3(0, 1, 0));
    if (right.lengthSqr() < 1.0E-6) right = new Vec3(1, 0, 0);
    right = right.normalize().scale(halfSize);
    // halfSize is half the edge, so a billboard spans twice that.
    Vec3 up = right.cross(f).normalize().scale(halfSize);
    texturedQuad(vc, mat,
        origin.subtract(right).subtract(up),
        origin.add(right).subtract(up),
        origin.add(right).add(up),
        origin.subtract(right).add(up),
        argb);
  }

  private static void tokenBillboard(VertexConsumer vc, Matrix4f mat, Vec3 origin,
                                     float halfSize, float thickness, float roll, int argb) {
    Vec3 facing = cameraPos.subtract(origin);
    if (facing.lengthSqr() < 1.0E-6 || halfSize <= 0f) return;
    Vec3 f = facing.normalize();
    Vec3 right = f.cross(new Vec3(0, 1, 0));
    if (right.lengthSqr() < 1.0E-6) right = new Vec3(1, 0, 0);
    right = right.normalize();
    Vec3 up = right.cross(f).normalize();
    float c = Mth.cos(roll);
    float s = Mth.sin(roll);
    // The camera-facing basis is rotated by roll, and only the width is scaled by thickness.
    Vec3 localRight = right.scale(c).add(up.scale(s)).normalize().scale(halfSize * thickness);
    Vec3 localUp = right.scale(-s).add(up.scale(c)).normalize().scale(halfSize);
    texturedQuad(vc, mat,
        origin.subtract(localRight).subtract(localUp),
        origin.add(localRight).subtract(localUp),
        origin.add(localRight).add(localUp),
        origin.subtract(localRight).add(localUp),
        argb);
  }

  private static void texturedQuad(VertexConsumer vc, Matrix4f mat,
                                   Vec3 p00, Vec3 p10, Vec3 p11, Vec3 p01, int argb) {
    // A single winding with the full 0→1 texture range, unlike the doubled strips.
    vertex(vc, mat, p00, argb, 0f, 0f);
    vertex(vc, mat, p10, argb, 1f, 0f);
    vertex(vc, mat, p11, argb, 1f, 1f);
    vertex(vc, mat, p01, argb, 0f, 1f);
  }

  private static void vertex(VertexConsumer vc, Matrix4f mat, Vec3 p, int argb,
                             float u, float v) {
    // 0xF000F0 is the maximum packed block and sky light, so the effect ignores world lighting.
    vc.addVertex(mat, (float) p.x, (float) p.y, (float) p.z)
        .setColor(argb)
        .setUv(u, v)
        .setOverlay(OverlayTexture.NO_OVERLAY)
        .setLight(0xF000F0)
        .setNormal(0, 1, 0);
  }

  private static Vec3 randomAround(double radius) {
    // The point is drawn in a cube and then normalized; directions are not uniform, but the length
    // always equals radius.
    Vec3 v = new Vec3(RANDOM.nextDouble() - 0.5, RANDOM.nextDouble() - 0.5, RANDOM.nextDouble() - 0.5)
        .scale(2.0);
    if (v.lengthSqr() < 1.0E-4) v = new Vec3(0, 1, 0);
    return v.normalize().scale(radius);
  }

  private static Vec3 randomPerpendicular(Vec3 forward, double magnitude) {
    Vec3 r = new Vec3(RANDOM.nextDouble() - 0.5, RANDOM.nextDouble() - 0.5, RANDOM.nextDouble() - 0.5);
    // The projection onto forward is removed, which assumes forward is a unit vector.
    r = r.subtract(forward.scale(r.dot(forward)));
    if (r.lengthSqr() < 1.0E-6) r = forward.cross(new Vec3(0, 1, 0));
    return r.normalize().scale(magnitude);
  }

  private static int blend(int rgb0, int rgb1, float t) {
    t = Mth.clamp(t, 0f, 1f);
    int r = Math.round(Mth.lerp(t, (rgb0 >> 16) & 0xFF, (rgb1 >> 16) & 0xFF));
    int g = Math.round(Mth.lerp(t, (rgb0 >> 8) & 0xFF, (rgb1 >> 8) & 0xFF));
    int bb = Math.round(Mth.lerp(t, rgb0 & 0xFF, rgb1 & 0xFF));
    // Output alpha is always 0xFF, whatever the inputs carried.
    return (0xFF << 24) | (r << 16) | (g << 8) | bb;
  }

  private static int withAlpha(int rgb, float alpha) {
    // Example: withAlpha(WARM, 0.25) gives an alpha byte of round(255 × 0.25) = 64.
    int a = Math.round(((rgb >>> 24) & 0xFF) * Mth.clamp(alpha, 0f, 1f));
    return (a << 24) | (rgb & 0xFFFFFF);
  }
}
