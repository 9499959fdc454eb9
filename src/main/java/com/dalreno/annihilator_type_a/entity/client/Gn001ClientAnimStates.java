/*
 * Keeps one bundle of client-side animation states per GN-001 entity, looked up by UUID, so
 * rendering code can start, stop and time animations across frames without storing them on the
 * entity. get creates a bundle the first time an id is seen and returns that same object
 * afterwards. remove drops the bundle, so the next get for that id starts over with new
 * AnimationState objects and counters back at their defaults.
 */
package com.dalreno.annihilator_type_a.entity.client;

import java.util.Map;
import java.util.UUID;
import java.util.WeakHashMap;

import net.minecraft.world.entity.AnimationState;

/**
 * GN-001 客户端每实体动画状态缓存，按实体 UUID 存取。
 *
 * <p>An entry is kept until {@link #remove(UUID)} is called or its entity is no longer referenced.
 */
public final class Gn001ClientAnimStates {

    /**
     * One mutable holder per entity with a public AnimationState field for each animation and two
     * plain counters; callers read and write the fields directly, with no checks or locking.
     */
    public static final class States {
        // ---- 核心步态 / 被动 ----
        public final AnimationState walk = new AnimationState();
        public final AnimationState idle = new AnimationState();

        // ---- 武器 / 技能 ----
        public final AnimationState useItemRight = new AnimationState();
        public final AnimationState breath = new AnimationState();

        // ---- 飞行 ----
        public final AnimationState fly = new AnimationState();
        public final AnimationState flySoaring = new AnimationState();
        public final AnimationState flyDive = new AnimationState();
        public final AnimationState flyDiveAlt = new AnimationState();
        public final AnimationState flySpin = new AnimationState();
        public final AnimationState flyLand = new AnimationState();
        public final AnimationState flyLandEnd = new AnimationState();

        // ---- 施法 / 战斗 ----
        public final AnimationState castMassBuff = new AnimationState();
        public final AnimationState selfBuff = new AnimationState();
        public final AnimationState sleep = new AnimationState();

        // ---- 移动变体 ----
        public final AnimationState jump = new AnimationState();
        public final AnimationState land = new AnimationState();
        public final AnimationState fallLoop = new AnimationState();
        public final AnimationState sneak = new AnimationState();
        public final AnimationState swim = new AnimationState();
        public final AnimationState swimFast = new AnimationState();

        // ---- 其余动画 ----
        /** 雕像姿势 */
        public final AnimationState statuePose1 = new AnimationState();
        /** attack1 / attack2 / attack3：普通攻击 */
        public final AnimationState attack1 = new AnimationState();
        public final AnimationState attack2 = new AnimationState();
        public final AnimationState attack3 = new AnimationState();
        /** appearance：登场动画 */
        public final AnimationState appearance = new AnimationState();
        /** death：死亡动画 */
        public final AnimationState death = new AnimationState();
        /** fly_fire：空中开火 */
        public final AnimationState flyFire = new AnimationState();
        /** fly_kick：空中飞踢 */
        public final AnimationState flyKick = new AnimationState();
        /** blitz_attack1-7：闪电战攻击 */
        public final AnimationState blitzAttack1 = new AnimationState();
        /**
         * The seven blitz states are separate fields rather than an array, so code that picks one
         * by index, or compares it with lastBlitzIndex, must map that index to the matching field
         * itself.
         */
        public final AnimationState blitzAttack2 = new AnimationState();
        public final AnimationState blitzAttack3 = new AnimationState();
        public final AnimationState blitzAttack4 = new AnimationState();
        public final AnimationState blitzAttack5 = new AnimationState();
        public final AnimationState blitzAttack6 = new AnimationState();
        public final AnimationState blitzAttack7 = new AnimationState();
        /** downward_chop：下劈 */
        public final AnimationState downwardChop = new AnimationState();

        /** idle 计时（tick） */
        public int idleTimeout = 0;
        /** 上一次播放的闪电战攻击索引（-1 = 尚未播放过）。 */
        public int lastBlitzIndex = -1;
    }

    /**
     * No synchronization. Keys are the entity's own UUID instance held weakly, so an entry goes
     * away once its entity is no longer referenced.
     */
    private static final Map<UUID, States> CACHE = new WeakHashMap<>();

    /**
     * computeIfAbsent returns the cached bundle if there is one; otherwise it builds a new States,
     * stores it and returns it. Two calls with equal UUIDs therefore share one object for as long
     * as the entry stays cached. This lookup stores the given UUID instance as the weak key, so
     * the entry stays only while that instance is still referenced elsewhere.
     */
    public static States get(UUID id) {
        return CACHE.computeIfAbsent(id, k -> new States());
    }

    /**
     * Removing an id that isn't cached does nothing. Code still holding the old States can keep
     * using it, but get will no longer return it.
     */
    public static void remove(UUID id) {
        CACHE.remove(id);
    }

    /**
     * Private constructor, so the class is used only through its static methods.
     */
    private Gn001ClientAnimStates() {}
}
