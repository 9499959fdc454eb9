/*
 * Declares the mod's client-side options and builds them into one ModConfigSpec in the static
 * initializer. Each public field is a handle that is read by calling get() once the spec has been
 * loaded, and loaded() lets callers check that first. Dotted keys such as "ring.enabled" become
 * nested sections (ring, hud, lightning, the_skies_descend) in the config file. defineInRange
 * limits each numeric value to its range, and values out of range are corrected by the spec. The
 * comment and translation strings feed the file's comments and the labels on the config screen.
 */
package com.dalreno.annihilator_type_a.client;

import net.neoforged.neoforge.common.ModConfigSpec;

/**
 * Holds static config handles only and is never instantiated.
 */
public final class ClientConfig {
    /**
     * Master switch for the dial drawn around affected entities, default on.
     */
    public static final ModConfigSpec.BooleanValue RING_ENABLED;
    /**
     * Brightness multiplier for the dial, default 0.85 within 0.0 to 2.0. At 0.0 the dial is fully
     * dimmed, and values above 1.0 brighten it.
     */
    public static final ModConfigSpec.DoubleValue RING_OPACITY;
    /**
     * Cut-off distance in blocks for drawing rings, default 64 within 8 to 256.
     */
    public static final ModConfigSpec.DoubleValue RING_VISIBLE_DISTANCE;
    /**
     * When on, the ring scales with the entity's body height, with one block as the reference
     * height.
     */
    public static final ModConfigSpec.BooleanValue RING_FOLLOW_SIZE;
    /**
     * Extra multiplier on the ring size, applied after the height scaling, default 1.0 within 0.25
     * to 4.0.
     */
    public static final ModConfigSpec.DoubleValue RING_SIZE_MULTIPLIER;
    /**
     * Blends between ignoring the body height (0.0) and following it fully (1.0), default 1.0.
     */
    public static final ModConfigSpec.DoubleValue RING_SIZE_FOLLOW_STRENGTH;
    /**
     * Upper bound on the final ring scale, default 2.5 within 0.35 to 4.0. The covered area grows
     * with the square of the scale. Worked case: 2.5² / 4.0² = 6.25 / 16 ≈ 0.39, so lowering the
     * cap from 4.0 to 2.5 leaves about 39% of the area, a cut of about 61%.
     */
    public static final ModConfigSpec.DoubleValue RING_MAX_SCALE;
    /**
     * Turns on distance-based layer reduction for the dial, with the 24- and 40-block thresholds
     * given in its config comment.
     */
    public static final ModConfigSpec.BooleanValue RING_DISTANCE_LOD;
    /**
     * Turns on frustum culling of rings, so rings entirely off screen are skipped.
     */
    public static final ModConfigSpec.BooleanValue RING_CULL_OFFSCREEN;

    /**
     * Master switch for the annihilation HUD panels, default on.
     */
    public static final ModConfigSpec.BooleanValue HUD_ENABLED;
    /**
     * Toggles the corner brackets and the sweeping highlight on the panels.
     */
    public static final ModConfigSpec.BooleanValue HUD_DECORATIONS;
    // Gate the left self-status panel to the annihilation moment.
    public static final ModConfigSpec.BooleanValue HUD_SELF_ONLY_WHILE_ACTIVE;
    public static final ModConfigSpec.BooleanValue HUD_TARGET_ENABLED;
    // Gate the crosshair target panel to the annihilation moment (off = shows whenever
    // a creature is simply under the crosshair).
    public static final ModConfigSpec.BooleanValue HUD_TARGET_ONLY_WHILE_ACTIVE;
    // Show the target's armour + attack damage in the right panel.
    public static final ModConfigSpec.BooleanValue HUD_TARGET_ATTRIBUTES;
    // Show the target's active mob effects in the right panel.
    public static final ModConfigSpec.BooleanValue HUD_TARGET_BUFFS;
    /**
     * How far the crosshair search for a target creature reaches, default 24 blocks within 4 to
     * 64.
     */
    public static final ModConfigSpec.DoubleValue HUD_TARGET_RANGE;

    // Full-screen visor frame shown while the annihilation moment is running.
    public static final ModConfigSpec.BooleanValue HUD_FRAME;
    // Inset of the frame corners from the screen edges, as a fraction.
    public static final ModConfigSpec.DoubleValue HUD_FRAME_INSET_X;
    public static final ModConfigSpec.DoubleValue HUD_FRAME_INSET_Y;
    // Length of the diagonal corner cuts, as a fraction of the screen height.
    public static final ModConfigSpec.DoubleValue HUD_FRAME_CHAMFER;
    // Opacity of the main contour.
    public static final ModConfigSpec.DoubleValue HUD_FRAME_ALPHA;
    /**
     * Frame accent colour, stored as a plain string with the default "4FD8FF", meaning six hex
     * digits of RGB.
     */
    public static final ModConfigSpec.ConfigValue<String> HUD_FRAME_COLOR;

    // The post-cast lightning storm feedback.
    public static final ModConfigSpec.BooleanValue LIGHTNING_WARNING;
    /**
     * Toggle for the on-screen lightning storm panel. LIGHTNING_WARNING above separately controls
     * the release banner.
     */
    public static final ModConfigSpec.BooleanValue LIGHTNING_HUD;

    /**
     * Panel offsets in GUI pixels. Each may range from -4000 to 4000. The defaults are top (0, 6),
     * left (8, 0) and right (8, 0).
     */
    public static final ModConfigSpec.IntValue HUD_TOP_OFFSET_X;
    public static final ModConfigSpec.IntValue HUD_TOP_OFFSET_Y;
    public static final ModConfigSpec.IntValue HUD_LEFT_OFFSET_X;
    public static final ModConfigSpec.IntValue HUD_LEFT_OFFSET_Y;
    public static final ModConfigSpec.IntValue HUD_RIGHT_OFFSET_X;
    public static final ModConfigSpec.IntValue HUD_RIGHT_OFFSET_Y;

    /**
     * Master switch for the The Skies Descend visuals.
     */
    public static final ModConfigSpec.BooleanValue SKY_FX_ENABLED;
    /**
     * Visual size multiplier for The Skies Descend, default 1.0 within 0.25 to 2.0. It changes
     * only what this client draws, not the damage radii.
     */
    public static final ModConfigSpec.DoubleValue SKY_FX_SCALE;
    /**
     * Opacity multiplier for The Skies Descend, default 1.5. The range accepted is 0.1 to 2.0.
     */
    public static final ModConfigSpec.DoubleValue SKY_FX_BRIGHTNESS;
    /**
     * Toggles the textured fire layer, off by default.
     */
    public static final ModConfigSpec.BooleanValue SKY_FX_FIRE;
    /**
     * Toggles the extra detail layers, on by default.
     */
    public static final ModConfigSpec.BooleanValue SKY_FX_DETAILED;

    /**
     * The built spec. Each handle above is defined on the same builder before this is assigned, so
     * the spec owns them all.
     */
    public static final ModConfigSpec SPEC;

    /**
     * Reports whether the spec has loaded its values from the file. Reading a handle before that
     * point does not yield the file's values, so code that can run early checks this first.
     */
    public static boolean loaded() {
        return SPEC.isLoaded();
    }

    /**
     * Not instantiated, because every member is static.
     */
    private ClientConfig() {
    }

    static {
        // Runs once, when the class is first loaded. Each define call appends an entry to the
        // builder in order, and that order sets the layout of the generated config file.
        ModConfigSpec.Builder builder = new ModConfigSpec.Builder();

        // A boolean option built from the chain comment, then translation key, then define with
        // its default value.
        RING_ENABLED = builder
                .comment("Draw the machined dial around every entity affected by the annihilation moment.")
                .translation("annihilator_type_a.configuration.ring.enabled")
                .define("ring.enabled", true);
        RING_OPACITY = builder
                .comment("Brightness multiplier of the dial, 0.0 - 2.0.")
                .translation("annihilator_type_a.configuration.ring.opacity")
                .defineInRange("ring.opacity", 0.85D, 0.0D, 2.0D);
        // In a defineInRange(path, default, min, max) call, the default must itself lie inside the
        // range, as 64 does within 8 to 256.
        RING_VISIBLE_DISTANCE = builder
                .comment("Affected entities farther away than this (in blocks) are not drawn.")
                .translation("annihilator_type_a.configuration.ring.visibleDistance")
                .defineInRange("ring.visibleDistance", 64.0D, 8.0D, 256.0D);
        RING_FOLLOW_SIZE = builder
                .comment("Scale the dial and its sparks with the entity's body height, measured against",
                        "one block - the height the baseline radii are calibrated for. Taller entities",
                        "get a proportionally larger ring, shorter ones a proportionally smaller one.")
                .translation("annihilator_type_a.configuration.ring.followEntitySize")
                .define("ring.followEntitySize", true);
        RING_SIZE_MULTIPLIER = builder
                .comment("Overall size multiplier applied on top of the entity scaling, 0.25 - 4.0.",
                        "Use it to fine-tune the whole effect up or down.")
                .translation("annihilator_type_a.configuration.ring.sizeMultiplier")
                .defineInRange("ring.sizeMultiplier", 1.0D, 0.25D, 4.0D);
        RING_SIZE_FOLLOW_STRENGTH = builder
                .comment("How strongly the body height is followed, 0.0 - 1.0.",
                        "1.0 = the ring scales in proportion to the height measured against one block;",
                        "lower values damp the change in either direction.")
                .translation("annihilator_type_a.configuration.ring.sizeFollowStrength")
                .defineInRange("ring.sizeFollowStrength", 1.0D, 0.0D, 1.0D);
        // The default 2.5 sits inside 0.35 to 4.0, so a fresh config starts with a capped ring
        // rather than the largest one.
        RING_MAX_SCALE = builder
                .comment("Hard cap on the final ring scale, 0.35 - 4.0.",
                        "Cost grows with the square of this. Dropping it from 4.0 to 2.5 removes about",
                        "60% of the blended pixels the dial covers, which matters because the dial is",
                        "four large additive quads.")
                .translation("annihilator_type_a.configuration.ring.maxScale")
                .defineInRange("ring.maxScale", 2.5D, 0.35D, 4.0D);
        RING_DISTANCE_LOD = builder
                .comment("Draw fewer dial layers for distant rings: past 24 blocks the encoder and index",
                        "dials are only a few pixels across, and past 40 only the outer gear is drawn.")
                .translation("annihilator_type_a.configuration.ring.distanceLod")
                .define("ring.distanceLod", true);
        RING_CULL_OFFSCREEN = builder
                .comment("Skip rings whose area lies entirely outside the view frustum.")
                .translation("annihilator_type_a.configuration.ring.cullOffscreen")
                .define("ring.cullOffscreen", true);

        HUD_ENABLED = builder
                .comment("Draw the annihilation moment HUD panels.")
                .translation("annihilator_type_a.configuration.hud.enabled")
                .define("hud.enabled", true);
        HUD_DECORATIONS = builder
                .comment("Draw the decorative corner brackets and the sweeping highlight.")
                .translation("annihilator_type_a.configuration.hud.decorations")
                .define("hud.decorations", true);
        // The multi-line comment is passed as separate strings, and each string becomes its own
        // comment line in the config file.
        HUD_SELF_ONLY_WHILE_ACTIVE = builder
                .comment("Only show the left self-status panel while the annihilation moment is active.",
                        "Set to false to keep your own attributes on screen at all times.",
                        "Either way the panel is exclusive to the mechanical dragon - it is identified by",
                        "that species' permanent random fault marker - so no other species and no human",
                        "ever sees it.")
                .translation("annihilator_type_a.configuration.hud.selfPanelOnlyWhileActive")
                .define("hud.selfPanelOnlyWhileActive", true);
        HUD_TARGET_ENABLED = builder
                .comment("Show the right target panel for the creature under the crosshair.")
                .translation("annihilator_type_a.configuration.hud.targetPanel")
                .define("hud.targetPanel", true);
        HUD_TARGET_ONLY_WHILE_ACTIVE = builder
                .comment("Only show the right target panel while the annihilation moment is active.",
                        "Set to false to keep it up whenever something is targeted.",
                        "Either way the panel is exclusive to the mechanical dragon, so no other species",
                        "and no human ever sees it.")
                .translation("annihilator_type_a.configuration.hud.targetOnlyWhileActive")
                .define("hud.targetOnlyWhileActive", true);
        HUD_TARGET_ATTRIBUTES = builder
                .comment("Include the target's armour and attack damage in the right panel.")
                .translation("annihilator_type_a.configuration.hud.targetAttributes")
                .define("hud.targetAttributes", true);
        HUD_TARGET_BUFFS = builder
                .comment("Include the target's active effects in the right panel.")
                .translation("annihilator_type_a.configuration.hud.targetBuffs")
                .define("hud.targetBuffs", true);
        // The range keeps the search distance between 4 and 64 blocks whatever the file holds.
        HUD_TARGET_RANGE = builder
                .comment("How far (in blocks) the crosshair looks for a creature to inspect.")
                .translation("annihilator_type_a.configuration.hud.targetRange")
                .defineInRange("hud.targetRange", 24.0D, 4.0D, 64.0D);

        HUD_FRAME = builder
                .comment("Draw the full-screen visor frame while the annihilation moment is running.")
                .translation("annihilator_type_a.configuration.hud.frame")
                .define("hud.frame", true);
        HUD_FRAME_INSET_X = builder
                .comment("How far the frame sits in from the left and right edges, as a fraction,",
                        "0.0 - 0.45.")
                .translation("annihilator_type_a.configuration.hud.frameInsetX")
                .defineInRange("hud.frameInsetX", 0.14D, 0.0D, 0.45D);
        HUD_FRAME_INSET_Y = builder
                .comment("How far it sits in from the top and bottom edges, 0.0 - 0.45.")
                .translation("annihilator_type_a.configuration.hud.frameInsetY")
                .defineInRange("hud.frameInsetY", 0.12D, 0.0D, 0.45D);
        HUD_FRAME_CHAMFER = builder
                .comment("Length of the diagonal corner cuts, as a fraction of the screen height,",
                        "0.0 - 0.60. Larger values read more like a hexagon than a box.")
                .translation("annihilator_type_a.configuration.hud.frameChamfer")
                .defineInRange("hud.frameChamfer", 0.26D, 0.0D, 0.60D);
        HUD_FRAME_ALPHA = builder
                .comment("Opacity of the frame's main contour, 0.0 - 1.0.")
                .translation("annihilator_type_a.configuration.hud.frameAlpha")
                .defineInRange("hud.frameAlpha", 0.59D, 0.0D, 1.0D);
        // Defined with define rather than a range, so the string in the file is kept as given, and
        // turning it into a colour happens wherever it is read.
        HUD_FRAME_COLOR = builder
                .comment("Accent colour of the frame, as a hex RGB string such as \"4FD8FF\".")
                .translation("annihilator_type_a.configuration.hud.frameColor")
                .define("hud.frameColor", "4FD8FF");

        LIGHTNING_WARNING = builder
                .comment("Show the WARNING: LIGHTNING STORM CREATED banner the moment the storm is",
                        "released. An interrupted cast never reaches that point, so it shows nothing.")
                .translation("annihilator_type_a.configuration.lightning.warning")
                .define("lightning.warning", true);
        LIGHTNING_HUD = builder
                .comment("Show the on-screen panel with the cast progress and the release state, so the",
                        "effect stays readable even in first person, and the panels around the caster on release.")
                .translation("annihilator_type_a.configuration.lightning.hud")
                .define("lightning.hud", true);

        // Both bounds are generous at ±4000 GUI pixels, so a panel can be pushed fully off screen.
        HUD_TOP_OFFSET_X = builder
                .comment("Horizontal offset of the top ability panel, in GUI pixels.")
                .translation("annihilator_type_a.configuration.hud.top.offsetX")
                .defineInRange("hud.top.offsetX", 0, -4000, 4000);
        HUD_TOP_OFFSET_Y = builder
                .comment("Vertical offset of the top ability panel, in GUI pixels.")
                .translation("annihilator_type_a.configuration.hud.top.offsetY")
                .defineInRange("hud.top.offsetY", 6, -4000, 4000);
        HUD_LEFT_OFFSET_X = builder
                .comment("Horizontal offset of the left self-status panel, in GUI pixels.")
                .translation("annihilator_type_a.configuration.hud.left.offsetX")
                .defineInRange("hud.left.offsetX", 8, -4000, 4000);
        HUD_LEFT_OFFSET_Y = builder
                .comment("Vertical offset of the left self-status panel, in GUI pixels.")
                .translation("annihilator_type_a.configuration.hud.left.offsetY")
                .defineInRange("hud.left.offsetY", 0, -4000, 4000);
        HUD_RIGHT_OFFSET_X = builder
                .comment("Horizontal offset of the right target panel, in GUI pixels.")
                .translation("annihilator_type_a.configuration.hud.right.offsetX")
                .defineInRange("hud.right.offsetX", 8, -4000, 4000);
        HUD_RIGHT_OFFSET_Y = builder
                .comment("Vertical offset of the right target panel, in GUI pixels.")
                .translation("annihilator_type_a.configuration.hud.right.offsetY")
                .defineInRange("hud.right.offsetY", 0, -4000, 4000);

        SKY_FX_ENABLED = builder
                .comment("Draw the The Skies Descend effect.")
                .translation("annihilator_type_a.configuration.sky.enabled")
                .define("the_skies_descend.enabled", true);
        SKY_FX_SCALE = builder
                .comment("Overall visual size of The Skies Descend, 0.25 - 2.0.",
                        "This only changes what you SEE on your client; damage radii stay 50 / 200.")
                .translation("annihilator_type_a.configuration.sky.scale")
                .defineInRange("the_skies_descend.scale", 1.0D, 0.25D, 2.0D);
        // Default 1.5 within a range that reaches up to 2.0.
        SKY_FX_BRIGHTNESS = builder
                .comment("Overall opacity of The Skies Descend, 0.1 - 1.5.",
                        "Lower it when the effect washes out to white.")
                .translation("annihilator_type_a.configuration.sky.brightness")
                .defineInRange("the_skies_descend.brightness", 1.5D, 0.1D, 2.0D);
        // Off by default. When on, the fire layer uses a procedurally generated texture with alpha
        // blending.
        SKY_FX_FIRE = builder
                .comment("Draw the textured fire layer inside the fireball.",
                        "Uses a procedurally generated fire texture, alpha blended.",
                        "Off by default: the quad's mipmapped edge reads as a square rim up close.")
                .translation("annihilator_type_a.configuration.sky.fire")
                .define("the_skies_descend.fire", false);
        SKY_FX_DETAILED = builder
                .comment("Draw the extra detail layers: curl tongues, segmented gold ring,",
                        "smoke triangles and the dense star trail.",
                        "Turn this OFF on weak GPUs if the effect costs too many frames.")
                .translation("annihilator_type_a.configuration.sky.detailed")
                .define("the_skies_descend.detailed", true);

        // Built last, after every handle has been defined. A define call made after build() would
        // not belong to SPEC.
        SPEC = builder.build();
    }
}
