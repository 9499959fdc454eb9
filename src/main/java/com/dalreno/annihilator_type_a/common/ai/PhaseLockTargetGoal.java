/*
 * Makes a mob target the nearest living entity that has the phase-lock effect, searching up to 64
 * blocks without needing sight or a path. It drops that target once the target dies or loses the
 * effect, and an optional predicate can stop the goal from starting.
 */
package com.dalreno.annihilator_type_a.common.ai;

import com.dalreno.annihilator_type_a.registry.ATAEffects;

import java.util.function.Predicate;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;

import org.jetbrains.annotations.Nullable;

public class PhaseLockTargetGoal extends NearestAttackableTargetGoal<LivingEntity> {

    private final Predicate<Mob> allowUse;

    public PhaseLockTargetGoal(Mob mob, @Nullable Predicate<Mob> allowUse) {
        super(
            mob,
            LivingEntity.class,
            5,
            false,
            false,
            entity -> entity != null && entity.hasEffect(ATAEffects.PHASE_LOCK)
        );
        this.allowUse = allowUse;
    }

    @Override
    protected double getFollowDistance() {
        return 64.0D;
    }

    @Override
    public boolean canUse() {
        // A null predicate adds no gate. The predicate runs before the parent search, so a veto
        // skips the entity scan.
        return (allowUse == null || allowUse.test(mob)) && super.canUse();
    }

    @Override
    public boolean canContinueToUse() {
        // The parent's checks ignore the effect, so it is checked again here while the goal runs.
        LivingEntity current = mob.getTarget();
        return current != null
            && current.isAlive()
            && current.hasEffect(ATAEffects.PHASE_LOCK)
            && super.canContinueToUse();
    }
}
