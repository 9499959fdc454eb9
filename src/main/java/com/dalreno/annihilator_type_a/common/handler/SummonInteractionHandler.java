/*
 * Lets a player dismiss one of their own summons by shift-using it on the server. A match shows
 * particles and a sound, discards the unit, tells SummonAbilityHandler so the owner's lifetime
 * effects are updated, and cancels the event. Non-summons, other players' summons and interactions
 * without shift fall through untouched.
 */
package com.dalreno.annihilator_type_a.common.handler;

import com.dalreno.annihilator_type_a.util.SummonedUnit;

import java.util.UUID;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;

@EventBusSubscriber(modid = "annihilator_type_a")
public final class SummonInteractionHandler {

    private SummonInteractionHandler() {}

    @SubscribeEvent
    public static void onEntityInteract(PlayerInteractEvent.EntityInteract event) {
        Player player = event.getEntity();

        if (!player.isShiftKeyDown() || !(player instanceof ServerPlayer serverPlayer)) {
            return;
        }
        if (!(serverPlayer.level() instanceof ServerLevel level)) {
            return;
        }
        if (!(event.getTarget() instanceof Mob summon) || !SummonedUnit.isSummon(summon)) {
            return;
        }

        UUID ownerId = SummonedUnit.ownerId(summon);
        if (ownerId == null || !ownerId.equals(serverPlayer.getUUID())) {
            return;
        }

        Vec3 position = summon.getBoundingBox().getCenter();
        level.sendParticles(ParticleTypes.END_ROD, position.x, position.y, position.z,
                24, 0.35, 0.5, 0.35, 0.04);
        level.sendParticles(ParticleTypes.ELECTRIC_SPARK, position.x, position.y, position.z,
                16, 0.3, 0.45, 0.3, 0.08);
        level.playSound(null, position.x, position.y, position.z,
                SoundEvents.ENDERMAN_TELEPORT, SoundSource.PLAYERS, 0.7F, 1.55F);

        // The kind and UUID are read before the discard so that onSummonDismissed can exclude this
        // entity from its searches.
        String kind = SummonedUnit.kind(summon);
        UUID entityId = summon.getUUID();
        summon.discard();
        SummonAbilityHandler.onSummonDismissed(serverPlayer, kind, entityId);
        // Canceling stops the normal interaction from also running on the now-removed entity.
        event.setCanceled(true);
    }
}
