/*
 * Casts abilities through a simulated client and server. Each test builds a fresh Game from
 * ModFixture, presses DS's ability key to cast the selected slot, advances server ticks, and then
 * checks effects, mob health, spawned bombs or cooldowns. Tick counts are set against cast times,
 * so the count from a press includes the one tick that abilityKey runs itself. Every test ends
 * with game.stop().
 */
package com.dalreno.annihilator_type_a.ds;

import static com.dalreno.annihilator_type_a.ModFixture.*;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dalreno.annihilator_type_a.ModFixture;
import com.dalreno.annihilator_type_a.ModFixture.TestMob;
import com.dalreno.annihilator_type_a.client.MagicHudGuard;
import com.dalreno.annihilator_type_a.client.SkillWheelClient;
import com.dalreno.annihilator_type_a.damage.ModDamageTypes;
import com.dalreno.annihilator_type_a.entity.custom.PhaseLockBombEntity;
import com.dalreno.annihilator_type_a.registry.ATAEffects;
import com.dalreno.annihilator_type_a.util.DragonMagic;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.phys.AABB;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.living.LivingDamageEvent;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;
import standin.Game;

/** Casts from the DS hotbar with DS's ability key, and the species' passives, as DS runs the mod's ability data. */
class CastTest {
    /** Presses (or releases) DS's ability key on the client, which casts the selected slot. */
    static void abilityKey(Game game, boolean down) {
        // Window handle 0, scan code 0 and no modifiers; only the key and the press or release
        // action matter here. The single tick afterwards is part of every test's timing.
        game.minecraft.keyboardHandler.keyPress(0L, GLFW.GLFW_KEY_C, 0, down ? GLFW.GLFW_PRESS : GLFW.GLFW_RELEASE, 0);
        game.tick(1);
    }

    @Test
    void aDragonOfTheSpeciesKeepsItsPassives() {
        Game game = ModFixture.newGame();
        // One tick is enough for all five passives to be present.
        game.tick(1);
        for (var effect : List.of(ATAEffects.ORE_FORTUNE, ATAEffects.NO_FALL_DAMAGE, ATAEffects.PARAMETER_OVERLOAD, ATAEffects.RANDOM_FAULT, MobEffects.NIGHT_VISION)) {
            assertTrue(game.player.hasEffect(effect));
        }
        // A passive removed by hand lasts only until the next tick, when it is back.
        game.player.removeEffect(ATAEffects.NO_FALL_DAMAGE);
        game.tick(1);
        assertTrue(game.player.hasEffect(ATAEffects.NO_FALL_DAMAGE));
        game.stop();
    }

    @Test
    void aSimpleCastBoundFromTheWheelThrowsItsBombOnceTheCastTimeHasPassed() {
        Game game = ModFixture.newGame();
        TestMob mob = spawn(game, 0.5, 64, 10.5, 200);
        aim(game);
        // The wheel binding is made while MagicHudGuard.active is true, and the flag is cleared
        // again before the key is pressed.
        MagicHudGuard.active = true;
        SkillWheelClient.assign(ResourceLocation.fromNamespaceAndPath("dragonsurvival", "phase_lock_bomb"));
        MagicHudGuard.active = false;
        abilityKey(game, true);
        // Ten ticks after the press (one inside abilityKey plus these nine), no bomb may exist
        // anywhere in the box.
        game.tick(9);
        assertTrue(game.level.getEntitiesOfClass(PhaseLockBombEntity.class, new AABB(-50, 0, -50, 50, 128, 50)).isEmpty());
        // At twenty ticks the bomb has struck: 200 health less 50 leaves 150.
        game.tick(10);
        abilityKey(game, false);
        // Level 1: 50 damage; then the cooldown runs.
        assertEquals(150, mob.getHealth(), 1e-3);
        assertTrue(DragonMagic.abilityCooldownRaw(game.player, ResourceLocation.fromNamespaceAndPath("dragonsurvival", "phase_lock_bomb")) > 250);
        game.stop();
    }

    @Test
    void theBreathBurnsWhatIsInFrontWhileHeld() {
        Game game = ModFixture.newGame();
        // One mob sits on each side along z; the test expects aim to leave the player facing the
        // mob at z 3.5.
        TestMob ahead = spawn(game, 0.5, 64, 3.5, 200);
        TestMob behind = spawn(game, 0.5, 64, -3.5, 200);
        List<DamageSource> taken = new ArrayList<>();
        // Records the damage sources that reach the mob ahead, so the type of the first pulse can
        // be checked.
        NeoForge.EVENT_BUS.addListener(LivingDamageEvent.Post.class, event -> {
            if (event.getEntity() == ahead) {
                taken.add(event.getSource());
            }
        });
        aim(game);
        abilityKey(game, true);
        // Twelve ticks after the press, the 10-tick cast is over and one pulse has landed: 200 − 4
        // = 196.
        game.tick(11);
        // Level 1: 4 annihilator_breath damage every 10 ticks once the 10-tick cast has passed.
        assertEquals(196, ahead.getHealth(), 1e-3);
        assertTrue(taken.get(0).is(ModDamageTypes.ANNIHILATOR_BREATH));
        // Ten more ticks bring the second pulse: 196 − 4 = 192.
        game.tick(10);
        assertEquals(192, ahead.getHealth(), 1e-3);
        abilityKey(game, false);
        // Once the key is released, twenty more ticks bring no further damage.
        game.tick(20);
        assertEquals(192, ahead.getHealth(), 1e-3);
        // The mob behind the player is never touched.
        assertEquals(200, behind.getHealth());
        game.stop();
    }

    @Test
    void combatCalibrationChargesThenItsUndergroundOverrideGrantsAutoSmelt() {
        Game game = ModFixture.newGame();
        ServerPlayer player = game.player;
        // Applies, through the fixture, the Combat Calibration override that the test name ties to
        // Auto-Smelt.
        overrides(player, "dragonsurvival:combat_calibration=2=0");
        // The key casts the client's selected slot, so slot 3 is chosen on the local player.
        DragonMagic.selectSlot(game.localPlayer, 3);
        abilityKey(game, true);
        // Twenty-one ticks after the press, the charge effect is on and nothing has been granted
        // yet.
        game.tick(20);
        assertTrue(player.hasEffect(ATAEffects.COMBAT_CALIBRATION_CHARGE));
        assertFalse(player.hasEffect(ATAEffects.AUTO_SMELT));
        // After 22 more ticks and the release (one more tick), the charge is gone and Auto-Smelt
        // is on.
        game.tick(22);
        abilityKey(game, false);
        assertFalse(player.hasEffect(ATAEffects.COMBAT_CALIBRATION_CHARGE));
        assertTrue(player.hasEffect(ATAEffects.AUTO_SMELT));
        game.stop();
    }
}
