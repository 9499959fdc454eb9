/*
 * Builds a NeoForge config spec holding three boolean server flags, each defaulting to false, that
 * decide whether three abilities may break blocks. The static block defines each flag on one
 * shared builder and then builds SPEC, so every flag belongs to that spec. Each accessor checks
 * SPEC.isLoaded before reading its flag and reports false until the spec is loaded.
 */
package com.dalreno.annihilator_type_a.common;

import net.neoforged.neoforge.common.ModConfigSpec;

/**
 * Server config. The flags here change how much of the world an ability is allowed to break; by
 * default they change nothing.
 */
public final class ServerConfig {

    public static final ModConfigSpec SPEC;

    public static final ModConfigSpec.BooleanValue MARK_ADJUDICATE_DESTROY_BLOCKS;
    public static final ModConfigSpec.BooleanValue RAILGUN_DESTROY_BLOCKS;
    public static final ModConfigSpec.BooleanValue GAE_BOLG_DESTROY_BLOCKS;

    /**
     * Static initialisers run in textual order, so this builder exists before the static block
     * below uses it.
     */
    private static final ModConfigSpec.Builder BUILDER = new ModConfigSpec.Builder();

    static {
        MARK_ADJUDICATE_DESTROY_BLOCKS = BUILDER
            .comment(
                "Whether Mark Adjudication's orbital beam destroys blocks.",
                "Off by default: the ability damages creatures and plays every effect, but leaves",
                "the terrain alone. Turn it on for the full crater and the shaft through the ceiling."
            )
            .translation("annihilator_type_a.configuration.mark_adjudicate.destroy_blocks")
            .define("mark_adjudicate.destroy_blocks", false);

        RAILGUN_DESTROY_BLOCKS = BUILDER
            .comment(
                "Whether the railgun carves a tunnel through terrain.",
                "Off by default; blocks broken this way count as broken by the caster."
            )
            .translation("annihilator_type_a.configuration.railgun.destroy_blocks")
            .define("railgun.destroy_blocks", false);

        GAE_BOLG_DESTROY_BLOCKS = BUILDER
            .comment(
                "Whether Gae Bolg blasts a shallow crater (radius 9, depth 3).",
                "Off by default; blocks broken this way count as broken by the caster."
            )
            .translation("annihilator_type_a.configuration.gae_bolg.destroy_blocks")
            .define("gae_bolg.destroy_blocks", false);

        // Built only after all three define calls, so the spec includes every flag.
        SPEC = BUILDER.build();
    }

    private ServerConfig() {}

    public static boolean markAdjudicateDestroysBlocks() {
        // Returns false while the spec is not loaded instead of reading the value, so an early
        // caller sees the default behaviour.
        return SPEC.isLoaded() && MARK_ADJUDICATE_DESTROY_BLOCKS.get();
    }

    public static boolean railgunDestroysBlocks() {
        return SPEC.isLoaded() && RAILGUN_DESTROY_BLOCKS.get();
    }

    public static boolean gaeBolgDestroysBlocks() {
        return SPEC.isLoaded() && GAE_BOLG_DESTROY_BLOCKS.get();
    }
}
