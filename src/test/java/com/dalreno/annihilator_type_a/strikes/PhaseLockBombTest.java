/*
 * Checks the thrown phase-lock bomb. A PHASE_LOCK_BOMB_CAST effect on the player throws bombs, and
 * each BREEZE_SHOOT sound counts as one throw. The tests then read the struck mob's health and its
 * PHASE_LOCK effect under several override strings.
 */
package com.dalreno.annihilator_type_a.strikes;

import static com.dalreno.annihilator_type_a.ModFixture.*;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dalreno.annihilator_type_a.ModFixture;
import com.dalreno.annihilator_type_a.ModFixture.TestMob;
import com.dalreno.annihilator_type_a.registry.ATAEffects;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.effect.MobEffectInstance;
import org.junit.jupiter.api.Test;
import standin.Game;

class PhaseLockBombTest {
    /**
     * Counts every BREEZE_SHOOT sound played in the level so far, one per bomb thrown.
     */
    private static long thrown(Game game) {
        return game.level.playedSounds.stream().filter(s -> s.sound() == SoundEvents.BREEZE_SHOOT).count();
    }

    @Test
    void thrownBombDamagesAndLocksTheMobItHits() {
        Game game = ModFixture.newGame();
        TestMob mob = spawn(game, 0.5, 64, 10.5, 200);
        aim(game).addEffect(new MobEffectInstance(ATAEffects.PHASE_LOCK_BOMB_CAST, 20));
        game.tick(1);
        // The cast effect is used up on its first tick.
        assertFalse(game.player.hasEffect(ATAEffects.PHASE_LOCK_BOMB_CAST));
        game.tick(9);
        // Level 1: 50 damage (DS data); the lock lasts 200 ticks at amplifier 0.
        assertEquals(150, mob.getHealth(), 1e-3);
        MobEffectInstance lock = mob.getEffect(ATAEffects.PHASE_LOCK);
        assertEquals(0, lock.getAmplifier());
        // The lock has ticked down a little since it was applied, so only a window just under 200
        // is checked.
        assertTrue(lock.getDuration() > 190 && lock.getDuration() <= 200);
        assertEquals(1, thrown(game));
        game.stop();
    }

    @Test
    void overridesThrowThreeBombsScaleDamageAndLengthenOrDropTheLock() {
        Game game = ModFixture.newGame();
        TestMob mob = spawn(game, 0.5, 64, 10.5, 200);
        // Overrides 0 (full lock, x0.4) and 2 (two more bombs, x0.6), cast at level 3 (70 damage).
        overrides(aim(game), "dragonsurvival:phase_lock_bomb=5=0");
        game.player.addEffect(new MobEffectInstance(ATAEffects.PHASE_LOCK_BOMB_CAST, 20, 2));
        game.tick(20);
        assertEquals(3, thrown(game));
        // Each bomb deals 70 x 0.4 x 0.6 = 16.8, so three bombs deal 50.4 and leave 149.6.
        assertEquals(200 - 3 * 70 * 0.4F * 0.6F, mob.getHealth(), 1e-3);
        MobEffectInstance lock = mob.getEffect(ATAEffects.PHASE_LOCK);
        assertEquals(2, lock.getAmplifier());
        // With the full lock, the amplifier rises to 2 and the duration runs past 390.
        assertTrue(lock.getDuration() > 390);

        // Override 1: x1.3 and no lock.
        TestMob other = spawn(game, 0.5, 64, 10.5, 200);
        // The old mob is discarded so that the next bomb hits the new one at the same spot.
        mob.discard();
        overrides(game.player, "dragonsurvival:phase_lock_bomb=2=0");
        game.player.addEffect(new MobEffectInstance(ATAEffects.PHASE_LOCK_BOMB_CAST, 20));
        game.tick(10);
        // The bomb deals 50 x 1.3 = 65, so 200 becomes 135.
        assertEquals(200 - 50 * 1.3F, other.getHealth(), 1e-3);
        assertNull(other.getEffect(ATAEffects.PHASE_LOCK));
        game.stop();
    }
}
