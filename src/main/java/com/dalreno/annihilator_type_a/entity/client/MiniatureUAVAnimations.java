package com.dalreno.annihilator_type_a.entity.client;

import net.minecraft.client.animation.AnimationDefinition;

/**
 * The clips MiniatureUAVModel plays. Keyframes are art and are not written yet: each clip is a
 * blank placeholder with a length and no channels, so the drone stays in its rest pose.
 */
public final class MiniatureUAVAnimations {
    /** Hover loop, played for the whole life of the drone. */
    public static final AnimationDefinition fly = AnimationDefinition.Builder.withLength(2.0F).looping().build();
    /** Firing recoil; MiniatureUAVEntity keeps the attacking flag for ATTACK_ANIM_DURATION (10 ticks). */
    public static final AnimationDefinition attack = AnimationDefinition.Builder.withLength(0.5F).build();

    private MiniatureUAVAnimations() {
    }
}
