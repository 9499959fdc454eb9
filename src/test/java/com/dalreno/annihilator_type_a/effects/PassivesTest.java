/*
 * Tests Random Fault, removal of species passives from non-annihilators, Weakness Calibration,
 * Combat Calibration overrides and Phase Lock. Random Fault is driven through its timer in the
 * player's persistent data: the test writes the timer just short of the interval, re-adds the
 * effect, and checks that one tick resets it. Combat Calibration overrides are chosen by a client
 * payload and take effect when a short charge, started by select, ends. Phase Lock is checked
 * through the dust particles the level records and through the target a drone picks.
 */
package com.dalreno.annihilator_type_a.effects;

import static com.dalreno.annihilator_type_a.ModFixture.*;

import static com.dalreno.annihilator_type_a.effects.EffectsTest.give;
import static com.dalreno.annihilator_type_a.effects.EffectsTest.hit;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import by.dragonsurvivalteam.dragonsurvival.common.capability.DragonStateProvider;
import com.dalreno.annihilator_type_a.ModFixture;
import com.dalreno.annihilator_type_a.ModFixture.TestMob;
import com.dalreno.annihilator_type_a.common.access.AccessOverrideCombatValues;
import com.dalreno.annihilator_type_a.entity.ModEntities;
import com.dalreno.annihilator_type_a.entity.custom.MiniatureUAVEntity;
import com.dalreno.annihilator_type_a.network.AccessOverrideExchangePayload;
import com.dalreno.annihilator_type_a.network.AccessOverrideSelectPayload;
import com.dalreno.annihilator_type_a.registry.ATAEffects;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;
import net.minecraft.core.Holder;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.neoforged.neoforge.network.PacketDistributor;
import org.junit.jupiter.api.Test;
import standin.Game;

/** Random Fault, species cleanup, Weakness Calibration and Phase Lock (jobs C10, C11, C17, C18). */
class PassivesTest {
    /**
     * Key of the Random Fault timer in the player's persistent data, counted in ticks.
     */
    static final String TIMER = "AnnihilatorRandomFaultTimer";

    @Test
    void randomFaultGivesOneOfItsFaultsWhenItsTimerRolls() {
        Game game = ModFixture.newGame();
        ServerPlayer player = withoutPassives(game);
        // The five possible faults, each a set of effects given together.
        List<Set<Holder<MobEffect>>> faults = List.of(Set.of(MobEffects.MOVEMENT_SLOWDOWN, MobEffects.DIG_SLOWDOWN), Set.of(MobEffects.BLINDNESS),
                Set.of(MobEffects.CONFUSION), Set.of(MobEffects.DAMAGE_RESISTANCE, MobEffects.WEAKNESS), Set.of(MobEffects.WEAKNESS, ATAEffects.ARMOR_BREAK));
        Set<Holder<MobEffect>> given = Set.of();
        // Each roll after a full interval (1200 ticks at level I) succeeds 40 % of the time.
        for (int roll = 0; roll < 80 && given.isEmpty(); roll++) {
            player.removeEffect(ATAEffects.RANDOM_FAULT);
            game.tick(1);
            // With the timer at 1199, the next tick completes the 1200-tick interval, which resets
            // it to 0.
            player.getPersistentData().putInt(TIMER, 1199);
            give(player, ATAEffects.RANDOM_FAULT, 0);
            game.tick(1);
            assertEquals(0, player.getPersistentData().getInt(TIMER));
            // Effects other than Random Fault are mapped by is() to the matching holder in faults,
            // so holders that differ as objects still compare equal in the sets.
            given = player.getActiveEffects().stream().map(MobEffectInstance::getEffect).filter(e -> !e.is(ATAEffects.RANDOM_FAULT))
                    .map(e -> faults.stream().flatMap(Set::stream).filter(e::is).findFirst().orElse(e)).collect(Collectors.toSet());
        }
        // The effects given must equal one fault's set exactly.
        assertTrue(faults.contains(given), "faults given: " + given);

        // Level II waits 1300 ticks; from level XII (chance 40 % - 4 % a level) the timer stops.
        player.removeAllEffects();
        game.tick(1);
        // 1190 plus 10 ticks reaches 1200 with no reset at level II; 100 more ticks pass 1300,
        // which resets it.
        player.getPersistentData().putInt(TIMER, 1190);
        give(player, ATAEffects.RANDOM_FAULT, 1);
        game.tick(10);
        assertEquals(1200, player.getPersistentData().getInt(TIMER));
        game.tick(100);
        assertEquals(0, player.getPersistentData().getInt(TIMER));
        player.removeAllEffects();
        game.tick(1);
        player.getPersistentData().putInt(TIMER, 1199);
        // Amplifier 11 is level XII; 40 ticks later the timer is still at 1199.
        give(player, ATAEffects.RANDOM_FAULT, 11);
        game.tick(40);
        assertEquals(1199, player.getPersistentData().getInt(TIMER));
        game.stop();
    }

    @Test
    void speciesCleanupStripsPassivesFromNonAnnihilators() {
        Game game = ModFixture.newGame();
        ServerPlayer dev = game.player;
        // The test expects this added player not to be an annihilator.
        ServerPlayer human = game.addPlayer("Human");
        for (ServerPlayer player : List.of(dev, human)) {
            give(player, ATAEffects.NO_FALL_DAMAGE, 0);
            give(player, ATAEffects.ORE_FORTUNE, 0);
            give(player, MobEffects.NIGHT_VISION, 0);
        }
        // 105 ticks give the cleanup time to run. The non-annihilator loses the mod's passives but
        // keeps vanilla night vision.
        game.tick(105);
        assertTrue(dev.hasEffect(ATAEffects.NO_FALL_DAMAGE) && dev.hasEffect(ATAEffects.ORE_FORTUNE));
        assertFalse(human.hasEffect(ATAEffects.NO_FALL_DAMAGE) || human.hasEffect(ATAEffects.ORE_FORTUNE));
        assertTrue(human.hasEffect(MobEffects.NIGHT_VISION));

        // Leaving the species also takes the night vision it came with.
        DragonStateProvider.getData(dev).setSpecies(dev, null);
        game.tick(5);
        assertFalse(dev.hasEffect(ATAEffects.NO_FALL_DAMAGE) || dev.hasEffect(ATAEffects.ORE_FORTUNE) || dev.hasEffect(MobEffects.NIGHT_VISION));
        game.stop();
    }

    @Test
    void weaknessCalibrationMarksThenSpendsTheMark() {
        Game game = ModFixture.newGame();
        ServerPlayer player = withoutPassives(game);
        // Bonus values come from the mod's own reader, so the expected damage follows any change
        // in them.
        float base = AccessOverrideCombatValues.weaknessBaseBonus(player);
        float perLevel = AccessOverrideCombatValues.weaknessBonusPerLevel(player);
        give(player, ATAEffects.WEAKNESS_CALIBRATION, 0);
        TestMob target = spawn(game, 2, 64, 0, 20);
        // The first hit only places a mark, the second spends it for 2 × (1 + base), and the third
        // finds none and marks again.
        assertEquals(2F, hit(game, target, 2), 1e-4);
        assertEquals(2 * (1 + base), hit(game, target, 2), 1e-4);
        assertEquals(2F, hit(game, target, 2), 1e-4);
        // The attacker's level when the mark is spent counts.
        give(player, ATAEffects.WEAKNESS_CALIBRATION, 2);
        // Level III spends the third hit's mark with two extra per-level bonuses.
        assertEquals(2 * (1 + base + 2 * perLevel), hit(game, target, 2), 1e-4);
        // A mark lasts 100 ticks; a later hit places a new one.
        hit(game, target, 2);
        // hit waits 25 ticks first, so this hit comes 105 ticks after the mark, past its 100.
        game.tick(80);
        assertEquals(2F, hit(game, target, 2), 1e-4);
        game.stop();
    }

    @Test
    void combatCalibrationOverridesChangeWhatItGrants() {
        Game game = ModFixture.newGame();
        ServerPlayer player = game.player;
        // A nether star goes into the inventory, and the exchange payload with 0 is sent from the
        // client before any selection.
        player.addItem(new ItemStack(Items.NETHER_STAR));
        PacketDistributor.sendToServer(new AccessOverrideExchangePayload(0));
        // Underground combat: Auto-Smelt once a calibration charge ends.
        select(game, 0b0010);
        assertFalse(player.hasEffect(ATAEffects.AUTO_SMELT));
        // select ticks once and starts a 5-tick charge, so after 7 more ticks it has ended.
        game.tick(7);
        assertTrue(player.hasEffect(ATAEffects.AUTO_SMELT));

        // Defense strategy: Resistance and Absorption instead (and no Auto-Smelt).
        select(game, 0b0100);
        game.tick(7);
        assertFalse(player.hasEffect(ATAEffects.AUTO_SMELT));
        // Both amplifiers follow the mod's values reader; Absorption's is its per-level value less
        // 1.
        assertEquals(AccessOverrideCombatValues.defenseResistanceAmplifier(player), player.getEffect(MobEffects.DAMAGE_RESISTANCE).getAmplifier());
        assertEquals(AccessOverrideCombatValues.defenseAbsorptionPerLevel(player) - 1, player.getEffect(MobEffects.ABSORPTION).getAmplifier());

        // Power strategy: Strength doubled once, and no calibration.
        select(game, 0b1000);
        // Strength II (amplifier 1) becomes amplifier 3 once the charge ends.
        give(player, MobEffects.DAMAGE_BOOST, 1);
        give(player, ATAEffects.WEAKNESS_CALIBRATION, 0);
        game.tick(7);
        assertEquals(3, player.getEffect(MobEffects.DAMAGE_BOOST).getAmplifier());
        assertFalse(player.hasEffect(ATAEffects.WEAKNESS_CALIBRATION));

        // Fatal weakness: calibration kept, other buffs dropped.
        select(game, 0b0001);
        give(player, ATAEffects.WEAKNESS_CALIBRATION, 0);
        // Two ticks into the new charge, Strength is already gone while the calibration stays.
        game.tick(2);
        assertFalse(player.hasEffect(MobEffects.DAMAGE_BOOST));
        assertTrue(player.hasEffect(ATAEffects.WEAKNESS_CALIBRATION));
        game.stop();
    }

    /** Selects the Combat Calibration overrides, then a 5-tick calibration charge starts. */
    static void select(Game game, int mask) {
        // Sent from the client with the ability id, the bit mask and false.
        PacketDistributor.sendToServer(new AccessOverrideSelectPayload("dragonsurvival:combat_calibration", mask, false));
        game.tick(1);
        game.player.addEffect(new MobEffectInstance(ATAEffects.COMBAT_CALIBRATION_CHARGE, 5, 0));
    }

    @Test
    void phaseLockDrawsItsRingAndDrawsDronesToTheLockedTarget() {
        Game game = ModFixture.newGame();
        TestMob locked = spawn(game, 2, 64, 0, 20);
        // A Phase Lock target shows a dust burst of count 20 within 4 ticks; 10 ticks later, two
        // ticks bring exactly 8 single-count dust particles.
        locked.addEffect(new MobEffectInstance(ATAEffects.PHASE_LOCK, 200, 0));
        game.level.spawnedParticles.clear();
        game.tick(4);
        assertTrue(game.level.spawnedParticles.stream().anyMatch(p -> p.particle() instanceof DustParticleOptions && p.count() == 20));
        game.tick(10);
        game.level.spawnedParticles.clear();
        game.tick(2);
        assertEquals(8, game.level.spawnedParticles.stream().filter(p -> p.particle() instanceof DustParticleOptions && p.count() == 1).count());

        // Drones hunt monsters anyway; a locked player is theirs only through the lock.
        locked.discard();
        ServerPlayer target = game.addPlayer("Target");
        // A player 30 blocks along x from the drone, which leaves them alone for 20 ticks while
        // unlocked.
        target.setPos(30.5, 64, 100.5);
        MiniatureUAVEntity drone = ModEntities.MINIATUREUAV.get().create(game.level);
        drone.setPos(0.5, 66, 100.5);
        game.level.addFreshEntity(drone);
        game.tick(20);
        assertNull(drone.getTarget());
        target.addEffect(new MobEffectInstance(ATAEffects.PHASE_LOCK, 200, 0));
        // The goal looks about one time in five.
        for (int i = 0; i < 100 && drone.getTarget() == null; i++) {
            game.tick(1);
        }
        assertEquals(target, drone.getTarget());
        target.removeEffect(ATAEffects.PHASE_LOCK);
        // Four ticks after the lock ends, the drone has dropped the target.
        game.tick(4);
        assertNull(drone.getTarget());
        game.stop();
    }
}
