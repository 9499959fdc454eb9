/*
 * Keeps the copied skill id and its slot under two keys in the player's persistent NBT data. Every
 * accessor tolerates a null player and swallows any exception, returning a neutral default
 * instead: null, -1, or no change.
 */
package com.dalreno.annihilator_type_a.common.mimetic;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;

/**
 * 复写 · 状态 —— 存在玩家持久数据里的复写技能 id 与所在槽位。
 */
public final class MimeticState {

    public static final String KEY_COPY = "annihilator_type_a:mimetic_copy";
    public static final String KEY_SLOT = "annihilator_type_a:mimetic_slot";

    private MimeticState() {
    }

    public static ResourceLocation copy(Player player) {
        String raw = raw(player);
        // A missing key reads as "" and gives null; a malformed string also gives null through
        // tryParse.
        return raw.isEmpty() ? null : ResourceLocation.tryParse(raw);
    }

    /** 记录的槽位，没有时为 -1。 */
    public static int slot(Player player) {
        if (player == null) return -1;
        try {
            CompoundTag data = player.getPersistentData();
            // The contains check makes a missing key read -1 rather than getInt's default of 0.
            return data.contains(KEY_SLOT) ? data.getInt(KEY_SLOT) : -1;
        } catch (Throwable ignored) {
            return -1;
        }
    }

    public static void set(Player player, ResourceLocation skill, int slot) {
        if (player == null || skill == null) return;
        try {
            CompoundTag data = player.getPersistentData();
            data.putString(KEY_COPY, skill.toString());
            data.putInt(KEY_SLOT, slot);
        } catch (Throwable ignored) {
        }
    }

    public static void clear(Player player) {
        if (player == null) return;
        try {
            CompoundTag data = player.getPersistentData();
            data.remove(KEY_COPY);
            data.remove(KEY_SLOT);
        } catch (Throwable ignored) {
        }
    }

    public static void copyTo(Player from, Player to) {
        if (from == null || to == null) return;
        ResourceLocation skill = copy(from);
        // The slot is copied together with the skill, even when it is -1.
        if (skill != null) set(to, skill, slot(from));
    }

    private static String raw(Player player) {
        if (player == null) return "";
        try {
            return player.getPersistentData().getString(KEY_COPY);
        } catch (Throwable ignored) {
            return "";
        }
    }
}
