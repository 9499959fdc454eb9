/*
 * Draws red lock boxes with a rounded distance label around hostile living entities near the
 * camera. tick() gathers hostile entities within a 48-block box, nearest first. Each one that
 * projects onto the screen and has a clear line of sight goes into a UUID-keyed map, up to eight
 * per tick; the map is then pruned and capped. render() reads that map every frame: it re-projects
 * each entry with the current camera, falls back to the stored box when projection fails, and
 * fades entries that have gone unseen. The map and the tick counter are the only shared state, and
 * render() has nothing to draw until tick() has filled the map.
 */
package com.dalreno.annihilator_type_a.client.hud;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.OwnableEntity;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;
import org.joml.Vector3f;

/**
 * Red lock boxes with a distance label around hostile mobs in view. Screen positions are computed from the
 * camera vectors and the configured FOV.
 */
public final class LaserTargetHud {
    /** Maximum radius searched for hostile mobs worth boxing. */
    private static final double TARGET_RANGE = 48.0;
    /** At most this many visible targets are refreshed per tick. */
    private static final int MAX_VISIBLE = 8;
    /** Upper bound on the number of retained targets. */
    private static final int MAX_TRACKED = 12;
    /** Ticks a target stays tracked and fading after it was last seen. */
    private static final int LINGER_TICKS = 20;

    private static final int RED = 0xFF3B30;

    private static final int WHITE = 0xFFFFFF;

    /**
     * Keyed by UUID so a mob seen again keeps one entry; tick() adds, refreshes and prunes
     * entries, while render() reads them and writes back the latest box and distance.
     */
    private static final Map<UUID, TrackedTarget> TRACKED = new HashMap<>();
    /**
     * Advances on every tick() call, including inactive ones; an entry's age is tickCounter minus
     * its lastSeenTick.
     */
    private static int tickCounter;

    private LaserTargetHud() {
    }

    /**
     * The counter is rewound together with the map, so no remaining lastSeenTick can be newer than
     * the counter.
     */
    public static void reset() {
        TRACKED.clear();
        tickCounter = 0;
    }

    public static void tick(Minecraft minecraft, boolean active) {
        tickCounter++;
        if (!active) {
            // Drop all locks while inactive, so the next activation starts clean.
            TRACKED.clear();
            return;
        }

        Player player = minecraft.player;
        if (player == null || minecraft.level == null) {
            TRACKED.clear();
            return;
        }

        Camera camera = minecraft.gameRenderer.getMainCamera();
        Vec3 cameraPos = camera.getPosition();

        // A cube with half-side 48 around the camera, so its corners reach about 83 blocks; no
        // exact-radius filter follows.
        AABB searchBox = new AABB(cameraPos, cameraPos).inflate(TARGET_RANGE);
        List<LivingEntity> candidates = minecraft.level.getEntitiesOfClass(LivingEntity.class, searchBox,
                entity -> isHostile(entity, player));
        // Sorting nearest first means the cap of eight below keeps the closest visible mobs.
        candidates.sort(Comparator.comparingDouble(entity -> entity.distanceToSqr(cameraPos)));

        int screenWidth = minecraft.getWindow().getGuiScaledWidth();
        int screenHeight = minecraft.getWindow().getGuiScaledHeight();
        int liveVisible = 0;
        for (LivingEntity entity : candidates) {
            // liveVisible counts only entities that projected and passed the sight test;
            // candidates past the cap are not refreshed this tick, but their existing entries keep
            // lingering.
            if (liveVisible >= MAX_VISIBLE) {
                break;
            }

            ScreenBox box = project(entity, camera, screenWidth, screenHeight);
            if (box == null || !hasLineOfSight(minecraft, cameraPos, entity)) {
                continue;
            }

            // Rounded straight-line distance from the camera; for example a squared distance of
            // 110.25 gives 10.5, which rounds to 11.
            int distance = (int) Math.round(Math.sqrt(entity.distanceToSqr(cameraPos)));
            UUID id = entity.getUUID();
            TrackedTarget tracked = TRACKED.get(id);
            if (tracked == null) {
                TRACKED.put(id, new TrackedTarget(entity, tickCounter, box, distance));
            } else {
                tracked.entity = entity;
                // Resetting lastSeenTick sets the age back to zero, which restores full opacity in
                // lingerAlpha.
                tracked.lastSeenTick = tickCounter;
                tracked.lastBox = box;
                tracked.lastDistance = distance;
            }
            liveVisible++;
        }

        // An entry older than 20 ticks is dropped, so one last seen at tick 100 is removed at tick
        // 121; render() skips the same age, so nothing older is ever drawn.
        TRACKED.entrySet().removeIf(entry -> {
            TrackedTarget tracked = entry.getValue();
            return !tracked.entity.isAlive()
                    || tracked.entity.level() != minecraft.level
                    || tickCounter - tracked.lastSeenTick > LINGER_TICKS;
        });

        // If there are more than 12 entries, the least recently seen ones go first: with 14
        // entries, they are sorted by lastSeenTick ascending and the first two are removed.
        if (TRACKED.size() > MAX_TRACKED) {
            List<Map.Entry<UUID, TrackedTarget>> oldest = new ArrayList<>(TRACKED.entrySet());
            oldest.sort(Comparator.comparingInt(entry -> entry.getValue().lastSeenTick));
            int overflow = oldest.size() - MAX_TRACKED;
            for (int i = 0; i < overflow; i++) {
                TRACKED.remove(oldest.get(i).getKey());
            }
        }
    }

    /**
     * Rejects the player, dead entities, spectators, entities owned by this player and allies, in
     * that order. Anything left counts only if it implements Enemy or its type's category is
     * MONSTER.
     */
    private static boolean isHostile(LivingEntity entity, Player player) {
        if (entity == player || !entity.isAlive() || entity.isSpectator()) {
            return false;
        }

        if (entity instanceof OwnableEntity ownable && ownable.getOwner() == player) {
            return false;
        }

        if (entity.isAlliedTo(player)) {
            return false;
        }

        return entity instanceof Enemy || entity.getType().getCategory() == MobCategory.MONSTER;
    }

    /**
     * Tries the bounding-box center first, then the eyes, so a mob whose body is hidden but whose
     * head shows over a block still counts as visible.
     */
    private static boolean hasLineOfSight(Minecraft minecraft, Vec3 cameraPos, LivingEntity entity) {
        if (minecraft.level == null || minecraft.player == null) {
            return false;
        }

        Vec3 center = entity.getBoundingBox().getCenter();
        Vec3 eyes = entity.getEyePosition();
        return canSee(minecraft, cameraPos, center) || canSee(minecraft, cameraPos, eyes);
    }

    /**
     * Ray-traces block collision shapes only, ignoring fluids. The target counts as seen on a
     * miss, or when the hit lands no nearer than the target less 0.5. Squared distances are
     * compared, so for a target 10 blocks away (100) a hit beyond about 9.97 blocks still passes.
     */
    private static boolean canSee(Minecraft minecraft, Vec3 cameraPos, Vec3 target) {
        BlockHitResult hit = minecraft.level.clip(new ClipContext(
                cameraPos,
                target,
                ClipContext.Block.COLLIDER,
                ClipContext.Fluid.NONE,
                minecraft.player));
        return hit.getType() == HitResult.Type.MISS
                || hit.getLocation().distanceToSqr(cameraPos) >= target.distanceToSqr(cameraPos) - 0.5;
    }

    /**
     * alpha fades the whole overlay and is multiplied by each entry's linger fade; below 0.02 an
     * entry or the whole pass is skipped.
     */
    public static void render(GuiGraphics graphics, int screenWidth, int screenHeight, float alpha) {
        if (TRACKED.isEmpty() || alpha <= 0.02F) {
            return;
        }

        Minecraft minecraft = Minecraft.getInstance();
        if (minecraft.level == null) {
            return;
        }

        Camera camera = minecraft.gameRenderer.getMainCamera();
        // Scales the drawing so 720 scaled pixels of height give 1.0 and 360 give 0.5; line
        // widths, corner sizes, the notch and the label offset all derive from it.
        float guiScale = screenHeight / 720.0F;

        for (TrackedTarget tracked : TRACKED.values()) {
            LivingEntity entity = tracked.entity;
            if (!entity.isAlive() || entity.level() != minecraft.level) {
                continue;
            }

            int linger = tickCounter - tracked.lastSeenTick;
            if (linger > LINGER_TICKS) {
                continue;
            }

            float entityAlpha = lingerAlpha(linger);
            if (entityAlpha <= 0.02F) {
                continue;
            }

            // Projecting again with the current camera keeps the box on the mob between ticks; a
            // successful projection overwrites the stored box and distance that the fallback below
            // uses.
            ScreenBox box = project(entity, camera, screenWidth, screenHeight);
            int distance;
            if (box != null) {
                distance = (int) Math.round(Math.sqrt(entity.distanceToSqr(camera.getPosition())));
                tracked.lastBox = box;
                tracked.lastDistance = distance;
            } else {
                // Keep the last known box briefly after the mob slips off-camera so the lock fades instead of
                // vanishing the instant the projection fails.
                box = tracked.lastBox;
                distance = tracked.lastDistance;
            }

            if (box == null) {
                continue;
            }

            drawBox(graphics, box, screenWidth, screenHeight, guiScale, alpha * entityAlpha, distance, minecraft);
        }
    }

    /**
     * Opacity stays full for the first half of the linger window, then falls linearly to zero: age
     * 10 gives 1.0, age 15 gives 0.5 and age 18 gives 0.2.
     */
    private static float lingerAlpha(int linger) {
        int hold = LINGER_TICKS / 2;
        if (linger <= hold) {
            return 1.0F;
        }
        return 1.0F - ((float) (linger - hold) / (LINGER_TICKS - hold));
    }

    private static void drawBox(GuiGraphics graphics, ScreenBox rawBox, int screenWidth, int screenHeight,
                                float guiScale, float alpha, int distance, Minecraft minecraft) {
        // Converting to integer pixels can leave an edge-hugging entity with a zero-area box. Clamp both axes
        // into [0, screenExtent] and enforce a minimum visible size so the lock stays a visible bracket box.
        int left = (int) Math.floor(rawBox.minX());
        int right = (int) Math.ceil(rawBox.maxX());
        int top = (int) Math.floor(rawBox.minY());
        int bottom = (int) Math.ceil(rawBox.maxY());
        left = Mth.clamp(left, 0, screenWidth - 1);
        right = Mth.clamp(right, left + 1, screenWidth);
        top = Mth.clamp(top, 0, screenHeight - 1);
        bottom = Mth.clamp(bottom, top + 1, screenHeight);

        // At guiScale 1 the minimum is 18 pixels. A box from 98 to 102 is centered at 100 and
        // widened to 91–109. Near the right edge the left side is clamped to screenWidth minus 18,
        // so the full width still fits.
        int minimumScreenSize = Math.max(10, Math.round(18.0F * guiScale));
        if (right - left < minimumScreenSize) {
            int center = (left + right) / 2;
            int safeLeft = Math.max(0, screenWidth - minimumScreenSize);
            left = Mth.clamp(center - minimumScreenSize / 2, 0, safeLeft);
            right = Math.min(screenWidth, left + minimumScreenSize);
        }

        if (bottom - top < minimumScreenSize) {
            int center = (top + bottom) / 2;
            int safeTop = Math.max(0, screenHeight - minimumScreenSize);
            top = Mth.clamp(center - minimumScreenSize / 2, 0, safeTop);
            bottom = Math.min(screenHeight, top + minimumScreenSize);
        }

        // For example, alpha 0.5 gives 128, and the label's alpha is then round(128 × 0.9) = 115.
        int alphaValue = Math.round(255.0F * alpha);
        int red = withAlpha(RED, alphaValue);
        int white = withAlpha(WHITE, Math.round(alphaValue * 0.9F));

        // At guiScale 0.5 these give thin 1, thick 1 and corner 5; the maxima keep every stroke at
        // least one pixel wide.
        int thin = Math.max(1, Math.round(1.0F * guiScale));
        int thick = Math.max(1, Math.round(2.0F * guiScale));
        int corner = Math.max(4, Math.round(9.0F * guiScale));
        // Corner brackets are capped at the box size so they never reach past the opposite side.
        int cornerX = Math.min(corner, right - left);
        int cornerY = Math.min(corner, bottom - top);

        // Thin outer frame, thick corner brackets and a small top notch.
        graphics.fill(left, top, right, top + thin, red);
        graphics.fill(left, bottom - thin, right, bottom, red);
        graphics.fill(left, top, left + thin, bottom, red);
        graphics.fill(right - thin, top, right, bottom, red);

        graphics.fill(left, top, left + cornerX, top + thick, red);
        graphics.fill(left, top, left + thick, top + cornerY, red);
        graphics.fill(right - cornerX, top, right, top + thick, red);
        graphics.fill(right - thick, top, right, top + cornerY, red);
        graphics.fill(left, bottom - thick, left + cornerX, bottom, red);
        graphics.fill(left, bottom - cornerY, left + thick, bottom, red);
        graphics.fill(right - cornerX, bottom - thick, right, bottom, red);
        graphics.fill(right - thick, bottom - cornerY, right, bottom, red);

        int centerX = (left + right) / 2;
        int notch = Math.max(2, Math.round(3.0F * guiScale));
        // Three fills form the notch: a one-pixel tick from 2×notch to notch above the top edge, a
        // bar 2×notch wide resting on the edge, and a tick running notch pixels down into the box;
        // at guiScale 1, notch is 3.
        graphics.fill(centerX, top - notch * 2, centerX + 1, top - notch, red);
        graphics.fill(centerX - notch, top - notch, centerX + notch, top, red);
        graphics.fill(centerX, top, centerX + 1, top + notch, red);

        String label = distance + "m";
        int textY = bottom + Math.round(2.0F * guiScale);
        // When the label would run below the screen, it moves inside the box above the bottom
        // edge.
        if (textY + minecraft.font.lineHeight > screenHeight) {
            textY = bottom - minecraft.font.lineHeight - Math.round(2.0F * guiScale);
        }
        // Tests the top six alpha bits, so the label is drawn only when its alpha is at least 4.
        if ((white & 0xFC000000) != 0) {
            graphics.drawString(minecraft.font, label, left, textY, white, true);
        }
    }

    /**
     * Project all 8 corners of the mob's world AABB to screen, returning the 2D bounding rect, or null if the mob
     * is behind the camera or entirely off-screen.
     */
    @Nullable
    private static ScreenBox project(LivingEntity entity, Camera camera, int screenWidth, int screenHeight) {
        Vec3 cameraPos = camera.getPosition();
        Vector3f forwardF = camera.getLookVector();
        Vector3f upF = camera.getUpVector();
        Vector3f leftF = camera.getLeftVector();
        Vec3 forward = new Vec3(forwardF.x, forwardF.y, forwardF.z);
        Vec3 up = new Vec3(upF.x, upF.y, upF.z);
        Vec3 left = new Vec3(leftF.x, leftF.y, leftF.z);

        double fovDegrees = Minecraft.getInstance().options.fov().get();
        // Uses a perspective projection built from the camera basis vectors: a point's offset
        // along forward is its depth, and its sideways and vertical offsets are divided by depth ×
        // tan(fov/2), with the aspect ratio applied on X. With a 70° FOV, tan is about 0.70, so a
        // point 10 blocks ahead and 7 blocks up maps to the top edge.
        double tanHalfFov = Math.tan(Math.toRadians(fovDegrees) * 0.5D);
        double aspectRatio = screenWidth / (double) screenHeight;

        Vec3 center = entity.getBoundingBox().getCenter();
        double centerDepth = center.subtract(cameraPos).dot(forward);
        if (centerDepth <= 0.5D) {
            return null; // Center behind or too close to the camera; skip rather than draw a degenerate box.
        }

        AABB box = entity.getBoundingBox();
        double minX = Double.MAX_VALUE;
        double minY = Double.MAX_VALUE;
        double maxX = -Double.MAX_VALUE;
        double maxY = -Double.MAX_VALUE;
        int projected = 0;

        for (int xi = 0; xi < 2; xi++) {
            double x = xi == 0 ? box.minX : box.maxX;
            for (int yi = 0; yi < 2; yi++) {
                double y = yi == 0 ? box.minY : box.maxY;
                for (int zi = 0; zi < 2; zi++) {
                    double z = zi == 0 ? box.minZ : box.maxZ;
                    Vec3 relative = new Vec3(x, y, z).subtract(cameraPos);
                    double depth = relative.dot(forward);
                    // Corners at or behind the near plane are skipped, so a box that straddles the
                    // camera uses only its front corners.
                    if (depth <= 0.05D) {
                        continue;
                    }

                    // Negating the dot with the left vector makes rightward offsets positive.
                    // screenY subtracts ndcY because screen Y grows downward.
                    double horizontal = -relative.dot(left);
                    double vertical = relative.dot(up);
                    double ndcX = horizontal / (depth * tanHalfFov * aspectRatio);
                    double ndcY = vertical / (depth * tanHalfFov);
                    double screenX = (ndcX * 0.5D + 0.5D) * screenWidth;
                    double screenY = (0.5D - ndcY * 0.5D) * screenHeight;
                    minX = Math.min(minX, screenX);
                    minY = Math.min(minY, screenY);
                    maxX = Math.max(maxX, screenX);
                    maxY = Math.max(maxY, screenY);
                    projected++;
                }
            }
        }

        // The rectangle may still run past the screen edges; only a fully off-screen rectangle is
        // rejected, and drawBox clamps the rest.
        if (projected < 2 || maxX < 0 || minX > screenWidth || maxY < 0 || minY > screenHeight) {
            return null;
        }

        return new ScreenBox(minX, minY, maxX, maxY);
    }

    /**
     * Replaces the top byte with the clamped alpha; alpha 300 becomes 255 and −5 becomes 0.
     */
    private static int withAlpha(int color, int alpha) {
        int clamped = Mth.clamp(alpha, 0, 255);
        return (clamped << 24) | (color & 0x00FFFFFF);
    }

    /**
     * Mutable so that tick() and render() can update an entry in place instead of replacing the
     * map value.
     */
    private static final class TrackedTarget {
        private LivingEntity entity;
        private int lastSeenTick;
        private ScreenBox lastBox;
        private int lastDistance;

        private TrackedTarget(LivingEntity entity, int lastSeenTick, ScreenBox lastBox, int lastDistance) {
            this.entity = entity;
            this.lastSeenTick = lastSeenTick;
            this.lastBox = lastBox;
            this.lastDistance = lastDistance;
        }
    }

    private record ScreenBox(double minX, double minY, double maxX, double maxY) {
    }
}
