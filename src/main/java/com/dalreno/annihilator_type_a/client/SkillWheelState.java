/*
 * Static client-side record of the wheel's assigned ability id, an active flag, a slot number (−1
 * when unset) and a restore flag. sync sets these from a string and requests a restore when an id
 * parses, while select sets them from a choice with a given slot and no restore. reset clears
 * everything, and isActive requires both the flag and an id.
 */
package com.dalreno.annihilator_type_a.client;

import com.dalreno.annihilator_type_a.util.DragonMagic;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;

public final class SkillWheelState {
    private static ResourceLocation abilityId;
    private static boolean active;
    private static int slot = -1;
    private static boolean restore;

    private SkillWheelState() {
    }

    public static void sync(String value) {
        // Null, empty or unparsable input, since tryParse gives null, clears the id and leaves the
        // state inactive with no restore.
        abilityId = value == null || value.isEmpty() ? null : ResourceLocation.tryParse(value);
        active = abilityId != null;
        slot = -1;
        restore = abilityId != null;
    }

    public static void select(ResourceLocation value, int heldSlot) {
        abilityId = value;
        active = value != null;
        slot = heldSlot;
        restore = false;
    }

    public static ResourceLocation id() {
        return abilityId;
    }

    public static boolean isActive() {
        return active && abilityId != null;
    }

    public static int slot() {
        return slot;
    }

    public static void setSlot(int value) {
        slot = value;
    }

    public static boolean needsRestore() {
        return restore;
    }

    public static void requestRestore() {
        // A restore is only requested while an id exists.
        restore = abilityId != null;
    }

    public static void clearRestore() {
        restore = false;
    }

    public static void deactivate() {
        active = false;
    }

    public static Object ability(Player player) {
        return abilityId == null ? null : DragonMagic.abilityById(player, abilityId);
    }

    public static void reset() {
        abilityId = null;
        active = false;
        slot = -1;
        restore = false;
    }
}
