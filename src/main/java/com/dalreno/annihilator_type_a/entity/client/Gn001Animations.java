package com.dalreno.annihilator_type_a.entity.client;

import net.minecraft.client.animation.AnimationDefinition;

/**
 * The clips Gn001Model plays. Keyframes are art and are not written yet: each clip is a blank
 * placeholder with a length and no channels, so playing it leaves the model in its rest pose.
 * Lengths follow the Gn001Entity timings where it names one (20 ticks = 1 second); loops are the
 * clips the model keeps running while a state lasts.
 */
public final class Gn001Animations {
    // ---- Locomotion (looping) ----
    public static final AnimationDefinition idle = loop(4.0F);
    public static final AnimationDefinition walk = loop(1.0F);
    public static final AnimationDefinition run = loop(0.75F);
    public static final AnimationDefinition sneak = loop(2.0F);
    public static final AnimationDefinition sneak_walk = loop(1.0F);
    public static final AnimationDefinition swim = loop(1.5F);
    public static final AnimationDefinition swim_fast = loop(1.0F);
    public static final AnimationDefinition fall_loop = loop(1.0F);
    public static final AnimationDefinition sleep = loop(4.0F);

    // ---- Flight ----
    public static final AnimationDefinition fly = loop(2.0F);
    public static final AnimationDefinition fly_soaring = loop(2.0F);
    public static final AnimationDefinition fly_dive = once(1.0F);
    public static final AnimationDefinition fly_dive_alt = once(1.0F);
    public static final AnimationDefinition fly_land = once(1.0F);
    public static final AnimationDefinition fly_land_end = once(0.5F);
    /** Fly phase 1: two shots FLY_SHOOT_DELAY (10 ticks) apart. */
    public static final AnimationDefinition fly_fire = once(1.0F);
    /** Fly phase 3: FLY_KICK_DELAY is 40 ticks. */
    public static final AnimationDefinition fly_kick = once(2.0F);
    /** The 17-tick spin dash (0.85 s) played at 2/3 speed: 0.85 x 2/3 authored seconds. */
    public static final AnimationDefinition fly_spin = once(0.5667F);

    // ---- Melee combo and ranged ----
    /** Combo step 0: animTimer 10 ticks. */
    public static final AnimationDefinition use_item_right = once(0.5F);
    /** Combo steps 1 and 2: animTimer 12 ticks. */
    public static final AnimationDefinition attack_1 = once(0.6F);
    public static final AnimationDefinition attack_2 = once(0.6F);
    /** Finisher: animTimer 16 ticks. */
    public static final AnimationDefinition attack_3 = once(0.8F);
    /** Ranged shot: ANIMATION_DURATION is 50 ticks. */
    public static final AnimationDefinition breath = once(2.5F);

    // ---- Other movement and casting ----
    public static final AnimationDefinition jump = once(0.5F);
    public static final AnimationDefinition land = once(0.5F);
    public static final AnimationDefinition cast_mass_buff = once(1.5F);
    public static final AnimationDefinition self_buff = once(1.0F);
    public static final AnimationDefinition statue_pose_1 = once(1.0F);

    // ---- Spawn and death ----
    /** spawnTimer runs 80 ticks. */
    public static final AnimationDefinition appearance = once(4.0F);
    /** deathTimer runs 40 ticks. */
    public static final AnimationDefinition death = once(2.0F);

    // ---- Ultimate ----
    /** One dash pass at 4 blocks a tick, about 10 ticks. */
    public static final AnimationDefinition blitz_attack1 = once(0.5F);
    public static final AnimationDefinition blitz_attack2 = once(0.5F);
    public static final AnimationDefinition blitz_attack3 = once(0.5F);
    public static final AnimationDefinition blitz_attack4 = once(0.5F);
    public static final AnimationDefinition blitz_attack5 = once(0.5F);
    public static final AnimationDefinition blitz_attack6 = once(0.5F);
    public static final AnimationDefinition blitz_attack7 = once(0.5F);
    /** Final sub phase 2: a 10-tick pause, then the dive from 8 blocks up. */
    public static final AnimationDefinition downward_chop = once(0.75F);

    private Gn001Animations() {
    }

    private static AnimationDefinition loop(float seconds) {
        return AnimationDefinition.Builder.withLength(seconds).looping().build();
    }

    private static AnimationDefinition once(float seconds) {
        return AnimationDefinition.Builder.withLength(seconds).build();
    }
}
