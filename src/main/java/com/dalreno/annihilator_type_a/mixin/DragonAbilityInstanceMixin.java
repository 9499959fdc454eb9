/*
 * Changes a Dragon Survival ability instance on the server for two abilities matched by resource
 * location. After release it zeroes the breath ability's cooldown unless the player has the
 * level-1 breath override. With that override it blocks breath activation during the regen
 * cooldown. In tickActions it sets a minimum cast time for breath and lightning storm when the
 * player's override is not perfect. Non-server players and other keys pass through, and any
 * throwable leaves the original behaviour in place.
 */
package com.dalreno.annihilator_type_a.mixin;

import com.dalreno.annihilator_type_a.common.access.AccessOverrideBreathHandler;
import com.dalreno.annihilator_type_a.common.access.AccessOverrideBreathValues;
import com.dalreno.annihilator_type_a.common.access.AccessOverrideHandler;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.ModifyVariable;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(targets = "by.dragonsurvivalteam.dragonsurvival.registry.dragon.ability.DragonAbilityInstance")
public abstract class DragonAbilityInstanceMixin {

    private static final ResourceLocation BREATH =
            ResourceLocation.fromNamespaceAndPath("dragonsurvival", "annihilator_type_a_breath");

    private static final ResourceLocation LIGHTNING_STORM =
            ResourceLocation.fromNamespaceAndPath("dragonsurvival", "lightning_storm");

    /**
     * Shadowed from the target instance so the release hook can write the remaining cooldown
     * directly.
     */
    @Shadow private int cooldown;

    @Shadow public abstract ResourceKey<?> key();

    /**
     * Runs after the original release has finished, so the cooldown it just set is overwritten
     * rather than skipped.
     */
    @Inject(method = "release", at = @At("TAIL"))
    private void annihilator$clearNormalBreathCooldown(Player player, CallbackInfo ci) {
        if (!(player instanceof ServerPlayer sp)) return;
        try {
            if (!key().location().equals(BREATH)) return;
            if (AccessOverrideHandler.hasOverride(sp, "dragonsurvival:annihilator_type_a_breath", 1)) return;
            this.cooldown = 0;
        } catch (Throwable t) { }
    }

    /**
     * Only activation (newValue true) is intercepted; deactivation always passes through, so an
     * active breath can still be turned off.
     */
    @Inject(method = "setActive", at = @At("HEAD"), cancellable = true)
    private void annihilator$blockBreathDuringRegenCooldown(Player player, boolean newValue, CallbackInfo ci) {
        if (!newValue) return;
        if (!(player instanceof ServerPlayer sp)) return;
        try {
            if (!key().location().equals(BREATH)) return;
            if (!AccessOverrideHandler.hasOverride(sp, "dragonsurvival:annihilator_type_a_breath", 1)) return;
            if (AccessOverrideBreathHandler.isRegenCooldown(sp)) {
                ci.cancel();
            }
        } catch (Throwable t) { }
    }

    /**
     * Replaces the first int stored as a local in tickActions, used here as the cast time;
     * Math.max only raises it, e.g. a stored 40 becomes 120 for lightning storm while a stored 150
     * stays 150.
     */
    @ModifyVariable(method = "tickActions", at = @At(value = "STORE", ordinal = 0))
    private int annihilator$losslessCastTime(int castTime, Player player) {
        if (!(player instanceof ServerPlayer sp)) return castTime;
        try {
            if (!key().location().equals(BREATH)) {
                if (!key().location().equals(LIGHTNING_STORM)) return castTime;
                if (!AccessOverrideHandler.hasOverride(sp, "dragonsurvival:lightning_storm", 1)) return castTime;
                if (AccessOverrideHandler.isPerfect(sp, "dragonsurvival:lightning_storm")) return castTime;
                return Math.max(castTime, 120);
            }
            // The breath path requires the override at level 3 rather than 1, and its floor is the
            // player's lossless cast time.
            if (!AccessOverrideHandler.hasOverride(sp, "dragonsurvival:annihilator_type_a_breath", 3)) return castTime;
            if (AccessOverrideHandler.isPerfect(sp, "dragonsurvival:annihilator_type_a_breath")) return castTime;
            return Math.max(castTime, AccessOverrideBreathValues.losslessCastTime(sp));
        } catch (Throwable t) {
            return castTime;
        }
    }
}
