/*
 * Tests Overload Overclocking stacks and the effects that spend or convert them. Hits made through
 * EffectsTest's give and hit build stacks on the server, and one tick later the client reads the
 * same count. Later tests tick once after giving the effect, then set stacks directly with
 * setStacks. Damage is checked as the health the target, the attacker or the player lost, with
 * stack bonuses, arcs, reflected damage and absorption traced in the expected numbers.
 */
package com.dalreno.annihilator_type_a.effects;

import static com.dalreno.annihilator_type_a.ModFixture.*;

import static com.dalreno.annihilator_type_a.effects.EffectsTest.give;
import static com.dalreno.annihilator_type_a.effects.EffectsTest.hit;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.dalreno.annihilator_type_a.ModFixture;
import com.dalreno.annihilator_type_a.ModFixture.TestMob;
import com.dalreno.annihilator_type_a.common.effects.OverloadOverclocking;
import com.dalreno.annihilator_type_a.registry.ATAEffects;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.ai.attributes.Attributes;
import org.junit.jupiter.api.Test;
import standin.Game;

/** Overload Overclocking stacks and the kit built on them (jobs C13-C16). */
class OverloadTest {
    @Test
    void hitsBuildStacksThatReachTheClientAndAmplifyLaterHits() {
        Game game = ModFixture.newGame();
        ServerPlayer player = withoutPassives(game);
        give(player, ATAEffects.OVERLOAD_OVERCLOCKING, 0);
        hit(game, spawn(game, 2, 64, 0, 20), 4);
        game.tick(1);
        assertEquals(2, OverloadOverclocking.getStacks(player));
        assertEquals(2, OverloadOverclocking.getStacks(game.localPlayer));
        assertEquals(4.4, player.getAttributeValue(Attributes.ATTACK_SPEED), 1e-6);
        // 3 % more damage a stack.
        assertEquals(10.6F * 1.3F, hit(game, spawn(game, 2, 64, 20, 20), 10), 1e-4);

        // Level 2: at most 6 stacks, and spending them keeps them.
        player.removeEffect(ATAEffects.OVERLOAD_OVERCLOCKING);
        // Removing the effect clears the client's stacks after one tick.
        game.tick(1);
        assertEquals(0, OverloadOverclocking.getStacks(game.localPlayer));
        give(player, ATAEffects.OVERLOAD_OVERCLOCKING, 1);
        // Four level II hits, each on a fresh mob 20 apart, end at the cap of 6.
        for (int i = 0; i < 4; i++) {
            hit(game, spawn(game, 2, 64, 40 + 20 * i, 20), 1);
        }
        assertEquals(6, OverloadOverclocking.getStacks(player));
        game.stop();
    }

    @Test
    void arcFlashChainsFromTheHitTargetToNearbyEnemies() {
        Game game = ModFixture.newGame();
        ServerPlayer player = withoutPassives(game);
        give(player, ATAEffects.OVERLOAD_OVERCLOCKING, 0);
        game.tick(1);
        OverloadOverclocking.setStacks(player, 5);
        // Targets sit at x 2, 4, 8 and 20, so arcs reach 2 and then 4 blocks further, while the
        // mob 12 blocks past the last is never hit.
        TestMob primary = spawn(game, 2, 64, 0, 20);
        TestMob near = spawn(game, 4, 64, 0, 20);
        TestMob next = spawn(game, 8, 64, 0, 20);
        TestMob far = spawn(game, 20, 64, 0, 20);
        // The hit is amplified by 5 stacks (11.5); each arc, the primary's too, deals 30 % of it, unamplified.
        assertEquals(11.5F + 3.45F, hit(game, primary, 10), 1e-4);
        assertEquals(20 - 3.45F, near.getHealth(), 1e-4);
        assertEquals(20 - 3.45F, next.getHealth(), 1e-4);
        assertEquals(20F, far.getHealth());
        // The player pays 1 health for the arc at this tier, and the hit adds a stack, taking 5 to
        // 6.
        assertEquals(19F, player.getHealth(), 1e-4);
        assertEquals(6, OverloadOverclocking.getStacks(player));

        // Tier 3: 45 % a hit and no backfire.
        give(player, ATAEffects.ARC_FLASH, 2);
        // A new pair far from the first, with the player moved next to them.
        TestMob second = spawn(game, 40, 64, 0, 20);
        TestMob beside = spawn(game, 42, 64, 0, 20);
        player.setPos(39, 64, 0);
        // Six stacks make 10 × 1.18 = 11.8, and the primary takes 45 % more of that.
        assertEquals(11.8F * 1.45F, hit(game, second, 10), 1e-4);
        assertEquals(20 - 0.45F * 11.8F, beside.getHealth(), 1e-4);
        // No backfire: the player stays at the 20 that hit set.
        assertEquals(20F, player.getHealth(), 1e-4);
        game.stop();
    }

    @Test
    void backlashLowersAndReflectsHitsByTier() {
        Game game = ModFixture.newGame();
        ServerPlayer player = game.player;
        TestMob attacker = spawn(game, 2, 64, 0, 20);
        give(player, ATAEffects.OVERLOAD_BACKLASH, 0);
        // No stacks: 20 % more damage taken.
        assertEquals(12F, takeHit(game, attacker), 1e-4);
        give(player, ATAEffects.OVERLOAD_OVERCLOCKING, 0);
        game.tick(1);
        OverloadOverclocking.setStacks(player, 4);
        // Four stacks cut the same 10 to 8, reflect 1.6 (20 % of 8) to the attacker, and spend one
        // stack.
        assertEquals(8F, takeHit(game, attacker), 1e-4);
        assertEquals(20 - 1.6F, attacker.getHealth(), 1e-4);
        assertEquals(3, OverloadOverclocking.getStacks(player));
        give(player, ATAEffects.OVERLOAD_BACKLASH, 1);
        assertEquals(9F, takeHit(game, attacker), 1e-4);
        give(player, ATAEffects.OVERLOAD_BACKLASH, 2);
        assertEquals(8.5F, takeHit(game, attacker), 1e-4);
        assertEquals(20 - 1.6F - 1.7F, attacker.getHealth(), 1e-4);
        game.stop();
    }

    static float takeHit(Game game, TestMob attacker) {
        // Waits out invulnerability, restores full health, takes a 10-damage mob attack, and
        // returns the health lost.
        game.tick(25);
        game.player.setHealth(20);
        game.player.hurt(game.player.damageSources().mobAttack(attacker), 10);
        return 20 - game.player.getHealth();
    }

    @Test
    void overclockShieldTurnsStacksIntoAbsorptionAndShedsItWithout() {
        Game game = ModFixture.newGame();
        ServerPlayer player = game.player;
        give(player, ATAEffects.OVERLOAD_OVERCLOCKING, 0);
        give(player, ATAEffects.OVERCLOCK_SHIELD, 0);
        game.tick(1);
        OverloadOverclocking.setStacks(player, 3);
        // After 120 ticks the 3 stacks have become 2 and the player has 6 absorption; another 120
        // ticks double it to 12.
        game.tick(120);
        assertEquals(6F, player.getAbsorptionAmount(), 1e-4);
        assertEquals(2, OverloadOverclocking.getStacks(player));
        game.tick(120);
        assertEquals(12F, player.getAbsorptionAmount(), 1e-4);
        player.removeEffect(ATAEffects.OVERLOAD_OVERCLOCKING);
        // Without the stacks effect, the shield sheds 6 of the 12 in 120 ticks.
        game.tick(120);
        assertEquals(6F, player.getAbsorptionAmount(), 1e-4);
        // Tier 3 keeps what it granted.
        give(player, ATAEffects.OVERCLOCK_SHIELD, 2);
        game.tick(240);
        assertEquals(6F, player.getAbsorptionAmount(), 1e-4);
        game.stop();
    }
}
