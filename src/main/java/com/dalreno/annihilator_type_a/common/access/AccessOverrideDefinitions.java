/*
 * Fixed catalogue of twelve skills in the dragonsurvival namespace, each with four numbered
 * override text slots. Callers find a skill by its full id string with byId, then resolve a slot's
 * translated text with text.
 */
package com.dalreno.annihilator_type_a.common.access;

import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import org.jetbrains.annotations.Nullable;

public final class AccessOverrideDefinitions {
    /**
     * Sets the valid slot indexes, 0 to 3, checked in text().
     */
    public static final int OVERRIDES_PER_SKILL = 4;

    public record Skill(ResourceLocation id) {
        /**
         * Only the id's path is used, so the shield skill maps to
         * "dragon_ability.dragonsurvival.shield".
         */
        public Component name() {
            return Component.translatable("dragon_ability.dragonsurvival." + id.getPath());
        }

        /**
         * The index is zero-based but the key is one-based: index 0 of shield gives
         * "access_override.shield.1".
         */
        public String overrideKey(final int index) {
            return "access_override." + id.getPath() + "." + (index + 1);
        }
    }

    private AccessOverrideDefinitions() {
    }

    public static final List<Skill> SKILLS = List.of(
            new Skill(ResourceLocation.fromNamespaceAndPath("dragonsurvival", "annihilator_type_a_breath")),
            new Skill(ResourceLocation.fromNamespaceAndPath("dragonsurvival", "annihilator_type_a_laser")),
            new Skill(ResourceLocation.fromNamespaceAndPath("dragonsurvival", "miniature_uav")),
            new Skill(ResourceLocation.fromNamespaceAndPath("dragonsurvival", "combat_calibration")),
            new Skill(ResourceLocation.fromNamespaceAndPath("dragonsurvival", "phase_lock_bomb")),
            new Skill(ResourceLocation.fromNamespaceAndPath("dragonsurvival", "overload_overclocking")),
            new Skill(ResourceLocation.fromNamespaceAndPath("dragonsurvival", "annihilation_moment")),
            new Skill(ResourceLocation.fromNamespaceAndPath("dragonsurvival", "lightning_storm")),
            new Skill(ResourceLocation.fromNamespaceAndPath("dragonsurvival", "shield")),
            new Skill(ResourceLocation.fromNamespaceAndPath("dragonsurvival", "gn001")),
            new Skill(ResourceLocation.fromNamespaceAndPath("dragonsurvival", "mark_adjudicate")),
            new Skill(ResourceLocation.fromNamespaceAndPath("dragonsurvival", "mimetic_rewrite"))
    );

    /**
     * Compares against the full "namespace:path" form, so "dragonsurvival:gn001" matches, but the
     * bare "gn001" returns null.
     */
    public static @Nullable Skill byId(final String id) {
        for (final Skill skill : SKILLS) {
            if (skill.id().toString().equals(id)) {
                return skill;
            }
        }

        return null;
    }

    /**
     * Returns an empty string for a null skill or an index outside 0 to 3, so callers need no
     * checks of their own.
     */
    public static String text(final @Nullable Skill skill, final int index) {
        if (skill == null || index < 0 || index >= OVERRIDES_PER_SKILL) {
            return "";
        }

        return Component.translatable(skill.overrideKey(index)).getString();
    }
}
