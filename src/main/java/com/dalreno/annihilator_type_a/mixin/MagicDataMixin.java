/*
 * Hooks Dragon Survival magic data to set the cast timer when casting begins and to filter the
 * active ability list. Two separate TAIL injections on beginCasting find the ability being cast
 * through reflection and, for a matching key, overwrite castTimer. One uses the player's lossless
 * breath cast time under a level-3 breath override; the other fixes lightning storm at 120 and
 * tells the client with a StormCastPayload. A third injection strips mimetic copies from
 * getActiveAbilities while AbilityListFilter is active.
 */
package com.dalreno.annihilator_type_a.mixin;

import com.dalreno.annihilator_type_a.common.access.AccessOverrideBreathValues;
import com.dalreno.annihilator_type_a.common.access.AccessOverrideHandler;
import com.dalreno.annihilator_type_a.common.mimetic.AbilityListFilter;
import com.dalreno.annihilator_type_a.network.StormCastPayload;
import com.dalreno.annihilator_type_a.util.DragonMagic;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.PacketDistributor;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(targets = "by.dragonsurvivalteam.dragonsurvival.registry.attachments.MagicData")
public abstract class MagicDataMixin {

    private static final ResourceLocation BREATH =
            ResourceLocation.fromNamespaceAndPath("dragonsurvival", "annihilator_type_a_breath");

    private static final ResourceLocation LIGHTNING_STORM =
            ResourceLocation.fromNamespaceAndPath("dragonsurvival", "lightning_storm");

    /**
     * Shadowed cast countdown; both beginCasting hooks assign it after the original method has set
     * it, so their value is the one that stays.
     */
    @Shadow private int castTimer;

    @Inject(method = "beginCasting", at = @At("TAIL"))
    private void annihilator$losslessCastTime(Player player, CallbackInfo ci) {
        if (!(player instanceof ServerPlayer sp)) return;
        if (!AccessOverrideHandler.hasOverride(sp, "dragonsurvival:annihilator_type_a_breath", 3)) return;
        if (AccessOverrideHandler.isPerfect(sp, "dragonsurvival:annihilator_type_a_breath")) return;

        try {
            // Reflection on the runtime class needs a public getCurrentlyCasting; a missing method
            // or failed invoke throws, is caught, and leaves castTimer as the original set it.
            Object holder = this.getClass().getMethod("getCurrentlyCasting").invoke(this);
            if (holder == null) return;
            Object ability = holder.getClass().getMethod("key").invoke(holder);
            if (!(ability instanceof ResourceKey<?> rk)) return;
            if (!rk.location().equals(BREATH)) return;
            // This assigns outright rather than taking a max, so the original cast time is
            // replaced whether it was shorter or longer.
            this.castTimer = AccessOverrideBreathValues.losslessCastTime(sp);
        } catch (Throwable t) {
        }
    }

    @Inject(method = "beginCasting", at = @At("TAIL"))
    private void annihilator$stormCastTime(Player player, CallbackInfo ci) {
        if (!(player instanceof ServerPlayer sp)) return;
        // Override and perfect checks run before any reflection, so players without the lightning
        // storm override skip the lookup entirely.
        if (!AccessOverrideHandler.hasOverride(sp, "dragonsurvival:lightning_storm", 1)) return;
        if (AccessOverrideHandler.isPerfect(sp, "dragonsurvival:lightning_storm")) return;
        try {
            Object holder = this.getClass().getMethod("getCurrentlyCasting").invoke(this);
            if (holder == null) return;
            Object ability = holder.getClass().getMethod("key").invoke(holder);
            if (!(ability instanceof ResourceKey<?> rk)) return;
            if (!rk.location().equals(LIGHTNING_STORM)) return;
            this.castTimer = 120;
            // Sent only after castTimer is set, and only for lightning storm casts that passed
            // every check.
            PacketDistributor.sendToPlayer(sp, new StormCastPayload(true));
        } catch (Throwable t) { }
    }

    /**
     * When the filter is inactive or the list is null or empty, the original return value is kept.
     */
    @Inject(method = "getActiveAbilities", at = @At("RETURN"), cancellable = true)
    private void annihilator$hideInjectedAbility(CallbackInfoReturnable<List<?>> cir) {
        if (!AbilityListFilter.active()) return;
        List<?> list = cir.getReturnValue();
        if (list == null || list.isEmpty()) return;

        // Drop mimetic copies from the list while the filter is active
        List<Object> filtered = new ArrayList<>(list.size());
        for (Object instance : list) {
            ResourceLocation id = DragonMagic.location(instance);
            if (DragonMagic.MIMETIC_COPIES.contains(id)) continue;
            filtered.add(instance);
        }
        // A fresh list is returned, so the list built by the original method is not modified.
        cir.setReturnValue(filtered);
    }
}
