/*
 * Drives a full game fixture to check the channelled laser strike. A LASER_CHANNEL effect on the
 * player fires beams that damage mobs ahead of it. A PHASE_LOCK effect on another mob pulls later
 * beams onto that mob, and an override string adds refraction to a second beam. Both the beam and
 * the bomb entities must add vertices to a rendered client frame. Each test builds its own game
 * and stops it at the end.
 */
package com.dalreno.annihilator_type_a.strikes;

import static com.dalreno.annihilator_type_a.ModFixture.*;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dalreno.annihilator_type_a.ModFixture;
import com.dalreno.annihilator_type_a.ModFixture.TestMob;
import com.dalreno.annihilator_type_a.entity.ModEntities;
import com.dalreno.annihilator_type_a.registry.ATAEffects;
import java.util.List;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import org.junit.jupiter.api.Test;
import standin.Game;

class LaserTest {
    @Test
    void channellingPlayerHurtsAZombieAheadThenHomesOnALockedOneOffAxis() {
        Game game = ModFixture.newGame();
        TestMob ahead = spawn(game, 0.5, 64, 8.5, 200);
        aim(game).addEffect(new MobEffectInstance(ATAEffects.LASER_CHANNEL, 100));
        // Six ticks are enough for one beam to land: a single 10-point hit leaves the mob straight
        // ahead at 190.
        game.tick(6);
        // Level 1 laser: 10 damage (DS data) x ability damage 1.
        assertEquals(190, ahead.getHealth(), 1e-3);

        TestMob locked = spawn(game, 12.5, 64, 6.5, 200);
        // The locked mob stands 12 blocks to the side, off the player's aim line, so only a beam
        // that turns can reach it.
        locked.addEffect(new MobEffectInstance(ATAEffects.PHASE_LOCK, 400));
        game.tick(8);
        // Every beam now turns toward the locked one and hits it for 10 x 1.5.
        assertEquals(185, locked.getHealth(), 1e-3);
        // Ahead is unchanged over these 8 ticks, so no beam went straight ahead once the lock was
        // on. The one 15-point hit takes the locked mob from 200 to 185.
        assertEquals(190, ahead.getHealth(), 1e-3);
        game.stop();
    }

    @Test
    void beamsComeEveryThirdTickUntilTheLastThreeAndRefractWithOverride1() {
        Game game = ModFixture.newGame();
        aim(game).addEffect(new MobEffectInstance(ATAEffects.LASER_CHANNEL, 10));
        game.tick(12);
        // A 10-tick channel run for 12 ticks gives exactly two BREEZE_SHOOT sounds, one for each
        // beam fired.
        assertEquals(2, game.level.playedSounds.stream().filter(s -> s.sound() == SoundEvents.BREEZE_SHOOT).count());

        overrides(game.player, "dragonsurvival:annihilator_type_a_laser=2=0");
        TestMob ahead = spawn(game, 0.5, 64, 8.5, 200);
        // The side mob is 4 blocks off the aim line, where only the refracted beam reaches it.
        TestMob side = spawn(game, 4.5, 64, 8.5, 200);
        game.player.addEffect(new MobEffectInstance(ATAEffects.LASER_CHANNEL, 100));
        game.tick(5);
        // The primary hit pays the refraction cost (x0.75); the refracted beam deals 0.75 x 0.9.
        assertEquals(192.5, ahead.getHealth(), 1e-3);
        // The refracted beam deals 10 x 0.75 x 0.9 = 6.75, so 200 becomes 193.25. The primary hit
        // deals 10 x 0.75 = 7.5, which gives 192.5.
        assertEquals(193.25, side.getHealth(), 1e-3);
        game.stop();
    }

    @Test
    void beamAndBombRenderersDrawInAClientFrame() {
        Game game = ModFixture.newGame();
        MultiBufferSource.BufferSource buffers = game.minecraft.renderBuffers().bufferSource();
        for (EntityType<?> type : List.of(ModEntities.LASER_BEAM.get(), ModEntities.PHASE_LOCK_BOMB.get())) {
            // The counts are reset before each frame, so the baseline holds only the vertices of a
            // frame without the shot.
            buffers.resetCounts();
            game.minecraft.gameRenderer.render(game.minecraft.getTimer(), true);
            int without = buffers.drawnVertexCount();
            Entity shot = type.create(game.level);
            // The shot is placed 6 blocks along +Z from the local player, at eye height, and
            // moving +Z.
            shot.setPos(game.localPlayer.getX(), game.localPlayer.getEyeY(), game.localPlayer.getZ() + 6);
            shot.setDeltaMovement(0, 0, 1);
            game.level.addFreshEntity(shot);
            buffers.resetCounts();
            game.minecraft.gameRenderer.render(game.minecraft.getTimer(), true);
            assertTrue(buffers.drawnVertexCount() > without, type.toString());
            // Discarding the shot keeps it out of the next type's baseline frame.
            shot.discard();
        }
        game.stop();
    }
}
