/*
 * Replays other players' Mark Adjudicate casts on this client from network payloads. add queues
 * each cast with its caster id, target point and ground point. tick ages every queued cast, fires
 * mark, laser and shake cues at fixed ages, and drops casts older than LIFETIME. render draws orbs
 * and beams around the caster's current position at the after-particles stage. All of these share
 * the static CASTS list, and clear empties it.
 */
package com.dalreno.annihilator_type_a.client;

import com.dalreno.annihilator_type_a.network.MarkAdjudicatePayload;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.client.event.RenderLevelStageEvent;

/**
 * Client-side playback for other players' Mark Adjudicate casts. The visual chain (orbs,
 * arrow, impact and beam) is driven by a per-cast tick counter, so each client runs it
 * locally from the caster and the strike points carried in the payload.
 */
public final class MarkAdjudicateRemote {
    /** Ticks a cast is kept before it is dropped. */
    private static final int LIFETIME = 300;
    /**
     * The orb phase begins the tick after ORB_START and runs for ORB_LENGTH ticks, so ages 20 to
     * 64 are drawn.
     */
    private static final int ORB_START = 19;
    private static final int ORB_LENGTH = 45;
    /**
     * Arrow-relative ages are counted from ARROW_START and compared against the impact and laser
     * ticks that MarkAdjudicateBeams defines.
     */
    private static final int ARROW_START = 60;
    /**
     * Number of ticks after the laser tick during which the shake keeps repeating.
     */
    private static final int BEAM_TICKS = 124;

    private static final List<Cast> CASTS = new ArrayList<>();

    private MarkAdjudicateRemote() {
    }

    /**
     * A cast whose caster id matches the local player is skipped; every other cast is queued
     * starting at age 0.
     */
    public static void add(MarkAdjudicatePayload payload) {
        Minecraft mc = Minecraft.getInstance();
        if (mc.player != null && mc.player.getId() == payload.casterId()) {
            return; // The local player's own cast is rendered elsewhere.
        }
        CASTS.add(new Cast(payload.casterId(),
                new Vec3(payload.targetX(), payload.targetY(), payload.targetZ()),
                new Vec3(payload.groundX(), payload.groundY(), payload.groundZ())));
    }

    public static void clear() {
        CASTS.clear();
    }

    public static void tick(Minecraft mc) {
        if (CASTS.isEmpty()) {
            return;
        }
        Iterator<Cast> it = CASTS.iterator();
        while (it.hasNext()) {
            Cast c = it.next();
            // Age rises before the checks, so a cast first seen at age 0 is handled here as age 1.
            c.age++;
            int a = c.age - ARROW_START;
            // The mark and laser cues use equality, so each fires on one tick only. With laser
            // tick L, the shake fires on L and then on every tick from L+1 through L+123, scaled
            // by the local player's distance to the target.
            if (a == MarkAdjudicateBeams.arrowImpactTick()) {
                MarkAdjudicateBeams.playRemoteMark(c.target);
            } else if (a == MarkAdjudicateBeams.arrowLaserTick()) {
                MarkAdjudicateBeams.playRemoteLaser(c.target);
                if (mc.player != null) {
                    MarkAdjudicateBeams.remoteShake(mc.player.position().distanceTo(c.target));
                }
            } else if (a > MarkAdjudicateBeams.arrowLaserTick()
                    && a < MarkAdjudicateBeams.arrowLaserTick() + BEAM_TICKS
                    && mc.player != null) {
                MarkAdjudicateBeams.remoteShake(mc.player.position().distanceTo(c.target));
            }
            // A cast is removed only once its age exceeds 300.
            if (c.age > LIFETIME) {
                it.remove();
            }
        }
    }

    public static void render(RenderLevelStageEvent event) {
        if (CASTS.isEmpty() || event.getStage() != RenderLevelStageEvent.Stage.AFTER_PARTICLES
                || !ClientConfig.loaded()) {
            return;
        }
        Minecraft mc = Minecraft.getInstance();
        if (mc.level == null) {
            return;
        }
        for (Cast c : CASTS) {
            // If the caster is unloaded or is not a player, this cast is not drawn this frame, but
            // tick still ages it.
            Entity entity = mc.level.getEntity(c.casterId);
            if (!(entity instanceof Player player)) {
                continue;
            }
            Vec3 centre = player.position();
            // The ring scale is used only for client-player entities; any other player falls back
            // to 1.
            float scale = player instanceof AbstractClientPlayer clientPlayer
                    ? AnnihilationRingRenderer.ringScale(clientPlayer) : 1f;
            int o = c.age - ORB_START;
            if (o >= 1 && o <= ORB_LENGTH) {
                // The progress fraction o/45 stays within (0, 1], reaching 1 at age 64.
                MarkAdjudicateOrbs.renderAt(event, centre, scale, o / (float) ORB_LENGTH);
            }
            int a = c.age - ARROW_START;
            if (a >= 1) {
                MarkAdjudicateBeams.renderAt(event, centre, scale, a, c.target, c.ground);
            }
        }
    }

    /**
     * Per-cast state, in which only age changes after construction.
     */
    private static final class Cast {
        private final int casterId;
        private final Vec3 target;
        private final Vec3 ground;
        private int age;

        private Cast(int casterId, Vec3 target, Vec3 ground) {
            this.casterId = casterId;
            this.target = target;
            this.ground = ground;
        }
    }
}
