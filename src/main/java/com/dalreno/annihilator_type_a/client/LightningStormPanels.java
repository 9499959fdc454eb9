package com.dalreno.annihilator_type_a.client;

import com.dalreno.annihilator_type_a.AnnihilatorTypeA;
import com.dalreno.annihilator_type_a.network.StormCastClientHandler;
import com.dalreno.annihilator_type_a.registry.ATAEffects;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.LightTexture;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.client.event.RenderLevelStageEvent;

import org.joml.Matrix4f;

/**
 * The lightning storm's panels: charge and release timers driven by the
 * player's effects, converging motes while charging and a particle burst on
 * release. Client-only, drawn after particles.
 */
public final class LightningStormPanels {

    /**
     * Six panels spaced 60 degrees apart; the count also scales how many charge motes spawn.
     */
    private static final int PANEL_COUNT = 6;
    private static final double RING_RADIUS = 1.6;

    private static final float PANEL_WIDTH = 0.78f;
    private static final float PANEL_HEIGHT = 1.12f;
    // Lifted off the ground a touch so the panel reads as standing on it.
    private static final float PANEL_BOTTOM = 0.35f;

    private static final ResourceLocation PANEL_TEXTURE =
            AnnihilatorTypeA.id("textures/effect/lightning_panel.png");
    private static final ResourceLocation WARNING_TEXTURE =
            AnnihilatorTypeA.id("textures/effect/lightning_warning.png");

    private static final RenderType PANEL = RenderType.energySwirl(PANEL_TEXTURE, 0.0f, 0.0f);
    private static final RenderType WARNING = RenderType.energySwirl(WARNING_TEXTURE, 0.0f, 0.0f);

    // Cyan while gathering, red on release.
    private static final int CYAN = 0xFF59D8FF;
    private static final int RED = 0xFFFF4040;

    /**
     * Ticks for a full charge: 40 normally, 120 for a long cast (see castTicks).
     */
    private static final int CAST_TICKS = 40;
    private static final float CHARGING_SPIN = 0.0f;
    private static final float SPIN_PER_TICK = 2.25f;
    // How long the release display runs after the storm effect appears.
    private static final int RELEASE_TICKS = 80;

    /**
     * Counts down from RELEASE_TICKS; any value above zero means the release display is running.
     */
    private static int releaseTicks;

    // Storm effect state from the previous tick, to catch its start.
    private static boolean wasReleased;

    /**
     * Capped at castTicks() while charging, and cleared only on a tick with neither effect.
     */
    private static int chargeTicks;
    /**
     * Kept in 0..1, advancing 0.012 per tick, so one wrap takes about 83 ticks.
     */
    private static float scroll;
    private static float spinDegrees;
    // Ticks over which the release colour fades out.
    private static final int BURST_TICKS = 12;

    private LightningStormPanels() {}

    private static int castTicks() {
        // Long casts take three times as long to gather.
        return StormCastClientHandler.isLongCast() ? CAST_TICKS * 3 : CAST_TICKS;
    }

    /** Advances the charge and release timers from the player's effects. */
    public static void tick(Minecraft minecraft) {
        // Advances every tick, even with no player.
        scroll += 0.012f;
        if (scroll > 1.0f) {
            scroll -= 1.0f;
        }
        Player player = minecraft.player;
        final boolean released = player != null
                && player.hasEffect(ATAEffects.LIGHTNING_STORM);
        // Only the tick the effect appears restarts the display, so an effect that lasts past 80
        // ticks does not restart it.
        if (released && !wasReleased) {
            releaseTicks = RELEASE_TICKS;
        }
        wasReleased = released;
        // This runs on the start tick too, so the first tick of a release leaves 79.
        if (releaseTicks > 0) {
            releaseTicks--;
        }
        if (player != null && player.hasEffect(ATAEffects.LIGHTNING_CHARGE)) {
            // Clamped on every charging tick, so if the cast length drops from 120 to 40, the next
            // tick brings the count back to 40.
            chargeTicks = Math.min(chargeTicks + 1, castTicks());
            // The panels hold still while gathering.
            spinDegrees = CHARGING_SPIN;
            drawConvergingMotes(player);
        } else if (!released) {
            chargeTicks = 0;
            spinDegrees = 0.0f;
            // Called on every idle tick, not just once when charging stops.
            StormCastClientHandler.reset();
        }
    }

    /**
     * End-rod motes streaming inward toward the caster, denser and closer as
     * the charge progresses.
     */
    private static void drawConvergingMotes(Player player) {
        // Particles are only added in a client level; any other level spawns nothing.
        ClientLevel level = player.level() instanceof ClientLevel client ? client : null;
        if (level == null) {
            return;
        }
        float progress = (float) chargeTicks / (float) castTicks();
        RandomSource random = level.random;
        // Bigger bodies gather more motes from further out.
        float bodySize = player instanceof AbstractClientPlayer local
                ? AnnihilationRingRenderer.ringScale(local) : 1.0f;
        // At size 1 this gives 2 motes at no progress and 2 + 6 = 8 at full charge.
        int count = 2 + Math.round(progress * PANEL_COUNT * bodySize);
        // At size 1 motes start 3.2 blocks out and close to 1.6 at full charge; size 2 multiplies
        // both by 1.45.
        double reach = (3.2 - 1.6 * progress) * (0.55 + 0.45 * bodySize);
        double centreY = player.getY() + player.getBbHeight() * 0.5;
        for (int i = 0; i < count; i++) {
            double angle = random.nextDouble() * Math.PI * 2.0;
            // Each mote spawns at 60% to 100% of the reach.
            double distance = reach * (0.6 + random.nextDouble() * 0.4);
            double half = player.getBbHeight() * 0.5 * random.nextDouble();
            // The velocity points back at the player's axis at 0.28 blocks per tick, with no
            // vertical drift.
            level.addParticle(ParticleTypes.END_ROD,
                    player.getX() + Math.cos(angle) * distance,
                    centreY + (random.nextDouble() - 0.5) * 2.0 * half,
                    player.getZ() + Math.sin(angle) * distance,
                    -Math.cos(angle) * 0.28, 0.0, -Math.sin(angle) * 0.28);
        }
    }

    /** Charge progress, 0..1. */
    public static float chargeProgress() {
        // castTicks() is 40 or 120, never zero.
        return (float) chargeTicks / (float) castTicks();
    }

    /** Charging and not yet released. */
    public static boolean isCharging() {
        return chargeTicks > 0 && releaseTicks <= 0;
    }

    /** The release display is running. */
    public static boolean isReleased() {
        return releaseTicks > 0;
    }

    private static boolean isVisible() {
        // Draws only while charging or the release display runs, and the client config's lightning HUD is on.
        return ClientConfig.loaded() && ClientConfig.LIGHTNING_HUD.get()
                && (releaseTicks > 0 || chargeTicks > 0);
    }

    public static void render(RenderLevelStageEvent event) {
        if (!isVisible()
                || event.getStage() != RenderLevelStageEvent.Stage.AFTER_PARTICLES) {
            return;
        }
        Minecraft minecraft = Minecraft.getInstance();
        Player player = minecraft.player;
        if (player == null) {
            return;
        }
        float size = player instanceof AbstractClientPlayer local
                ? AnnihilationRingRenderer.ringScale(local) : 1.0f;
        final ClientLevel level = minecraft.level;
        // Positions grow slower than the panels: size 1 gives 1.0, size 2 gives 1.45, size 0 gives
        // 0.55.
        double distanceScale = 0.55 + 0.45 * size;
        // Wide ring on release; while charging it closes in as progress grows.
        double radius = (releaseTicks > 0
                ? RING_RADIUS * 1.6
                : Mth.lerp(chargeTicks / (float) castTicks(), 2.32, RING_RADIUS * 0.75)) * distanceScale;
        float panelWidth = PANEL_WIDTH * size;
        float panelHeight = PANEL_HEIGHT * size;
        // Matches PANEL_BOTTOM at size 1, scaled like the ring radius.
        double panelBottom = 0.35 * distanceScale;
        double spin = Math.toRadians(spinDegrees);

        Camera camera = event.getCamera();
        Vec3 cameraPos = camera.getPosition();
        // Interpolates between the last two tick positions so the panels follow the player
        // smoothly between ticks.
        float partialTick = event.getPartialTick().getGameTimeDeltaPartialTick(false);
        double playerX = Mth.lerp(partialTick, player.xo, player.getX());
        double feetYLerp = Mth.lerp(partialTick, player.yo, player.getY());
        double playerZ = Mth.lerp(partialTick, player.zo, player.getZ());

        // Red on release, fading out over the last BURST_TICKS.
        boolean released = releaseTicks > 0;
        // Stays at 1 until fewer than 12 ticks remain; at 6 ticks left the alpha is halved.
        float fade = released
                ? Mth.clamp(releaseTicks / (float) BURST_TICKS, 0.0f, 1.0f) : 1.0f;
        int colour = withAlpha(released ? RED : CYAN, fade);
        // While charging, panels join one at a time; all six on release.
        int shown = released ? PANEL_COUNT
                : Math.max(1, Math.round(PANEL_COUNT
                        * ((float) chargeTicks / (float) castTicks())));

        PoseStack poseStack = event.getPoseStack();
        MultiBufferSource.BufferSource buffers = minecraft.renderBuffers().bufferSource();
        for (int i = 0; i < shown; i++) {
            double angle = (Math.PI * 2.0) * i / PANEL_COUNT + spin;
            double offsetX = Math.sin(angle) * radius;
            double offsetZ = Math.cos(angle) * radius;

            poseStack.pushPose();
            // The pose is relative to the camera, so the camera position is subtracted from world
            // coordinates.
            poseStack.translate(playerX + offsetX - cameraPos.x,
                    feetYLerp + panelBottom - cameraPos.y,
                    playerZ + offsetZ - cameraPos.z);
            poseStack.mulPose(Axis.YP.rotationDegrees(-camera.getYRot()));
            quad(buffers.getBuffer(PANEL), poseStack.last().pose(), panelWidth, panelHeight, colour, scroll);
            quad(buffers.getBuffer(WARNING), poseStack.last().pose(), panelWidth, panelHeight, colour, 0.0f);
            // The release burst fires at most once per game tick, early in the release.
            if (level != null && releaseTicks > 68
                    && emitTick != level.getGameTime()) {
                emitTick = level.getGameTime();
                emitRelease(level, player, size);
            }
            poseStack.popPose();
        }
        buffers.endBatch();
    }

    // Game tick of the last release burst.
    private static long emitTick = Long.MIN_VALUE;

    /**
     * The release hit: end-rod sparks bursting outward from the caster plus a
     * ring of electric sparks at ground level.
     */
    private static void emitRelease(final ClientLevel level, final Player player, final float size) {
        final RandomSource random = level.random;
        final double centreY = player.getY() + player.getBbHeight() * 0.5;
        // Radial pop: end-rod sparks sheeting outward with a slight rise.
        final int motes = (8 + Math.round(8.0f * size));
        for (int i = 0; i < motes; i++) {
            final double angle = random.nextDouble() * Math.PI * 2.0;
            // 0.28 to 0.50 blocks per tick, scaled like the positions.
            final double speed = (0.28 + random.nextDouble() * 0.22) * (0.55 + 0.45 * size);
            level.addParticle(ParticleTypes.END_ROD,
                    player.getX() + Math.cos(angle) * 0.5 * (0.55 + 0.45 * size),
                    centreY + (random.nextDouble() - 0.5) * player.getBbHeight() * 0.8,
                    player.getZ() + Math.sin(angle) * 0.5 * (0.55 + 0.45 * size),
                    Math.cos(angle) * speed,
                    (random.nextDouble() - 0.35) * 0.18,
                    Math.sin(angle) * speed);
        }
        // A ring of electric sparks spreading out along the ground.
        final int ring = 18;
        // Picked once per burst, so all 18 sparks share one radius of 1.2 to 1.8 blocks at size 1.
        final double ringRadius = (1.2 + random.nextDouble() * 0.6) * (0.55 + 0.45 * size);
        for (int i = 0; i < ring; i++) {
            final double angle = Math.PI * 2.0 * i / ring;
            level.addParticle(ParticleTypes.ELECTRIC_SPARK,
                    player.getX() + Math.cos(angle) * ringRadius, player.getY() + 0.1,
                    player.getZ() + Math.sin(angle) * ringRadius,
                    Math.cos(angle) * 0.45, 0.02, Math.sin(angle) * 0.45);
        }
    }

    /**
     * The quad is centred on x, sits on y = 0 and spans v from vOffset to vOffset + 1, with u
     * running 1 to 0 from left to right.
     */
    private static void quad(VertexConsumer consumer, Matrix4f pose, float width, float height,
                             int colour, float vOffset) {
        final float half = width * 0.5f;
        vertex(consumer, pose, -half, height, 0.0f, 1.0f, vOffset, colour);
        vertex(consumer, pose, half, height, 0.0f, 0.0f, vOffset, colour);
        vertex(consumer, pose, half, 0.0f, 0.0f, 0.0f, vOffset + 1.0f, colour);
        vertex(consumer, pose, -half, 0.0f, 0.0f, 1.0f, vOffset + 1.0f, colour);
    }

    private static void vertex(VertexConsumer consumer, Matrix4f pose, float x, float y, float z,
                               float u, float v, int colour) {
        consumer.addVertex(pose, x, y, z)
                .setColor(colour)
                .setUv(u, v)
                .setOverlay(OverlayTexture.NO_OVERLAY)
                .setLight(LightTexture.FULL_BRIGHT)
                .setNormal(0.0f, 0.0f, 1.0f);
    }

    /**
     * Only the alpha byte is scaled; factor is expected in 0..1. The unsigned shift stops the top
     * byte from being sign-extended.
     */
    private static int withAlpha(final int argb, final float factor) {
        int alpha = Math.round(((argb >>> 24) & 0xFF) * factor);
        return (alpha << 24) | (argb & 0x00FFFFFF);
    }
}
