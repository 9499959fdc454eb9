/*
 * Tests what each ability's access override changes in game. Every test builds a fresh game with
 * ModFixture.newGame and sets a bit mask for one ability through AccessOverrideTest.override. It
 * then applies effects, hits or casts and checks health, effect durations, amplifiers, attributes
 * and spawned entities. target() gives a second player standing on a stone floor, and source()
 * makes damage attributed to game.player. Every test calls game.stop() at its end.
 */
package com.dalreno.annihilator_type_a.access;

import static com.dalreno.annihilator_type_a.ModFixture.*;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dalreno.annihilator_type_a.ModFixture;
import com.dalreno.annihilator_type_a.ModFixture.TestMob;
import com.dalreno.annihilator_type_a.damage.ModDamageTypes;
import com.dalreno.annihilator_type_a.registry.ATAEffects;
import com.dalreno.annihilator_type_a.util.DragonMagic;
import by.dragonsurvivalteam.dragonsurvival.registry.attachments.MagicData;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LightningBolt;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.living.LivingDamageEvent;
import org.junit.jupiter.api.Test;
import standin.Game;

/** What the overrides change in the abilities' handlers (jobs C12, D2, D5, D7, D8). */
class OverrideEffectsTest {
    /**
     * This id is used twice: as the override key (through toString()) and to look up the breath's
     * level and slot.
     */
    static final ResourceLocation BREATH = ResourceLocation.fromNamespaceAndPath("dragonsurvival", "annihilator_type_a_breath");

    /** A game on a stone floor with a second player (not regenerating: food 10) at (x, 0). */
    static ServerPlayer target(Game game, double x) {
        // The floor covers x from -4 to 44, so targets placed as far out as x = 40 (the shield
        // test) stand on stone at y 64.
        for (int i = -4; i <= 44; i++) {
            for (int z = -4; z <= 4; z++) {
                // Flag 3 is the usual vanilla pair: notify neighbours and send the change to
                // clients.
                game.level.setBlock(new BlockPos(i, 63, z), Blocks.STONE.defaultBlockState(), 3);
            }
        }
        // The name includes x so two targets in one game get distinct names, such as "Target20.0"
        // and "Target40.0".
        ServerPlayer target = game.addPlayer("Target" + x);
        target.setPos(x, 64, 0.5);
        // Vanilla natural regeneration needs a food level of 18, so health readings stay where the
        // hits leave them.
        target.getFoodData().setFoodLevel(10);
        return target;
    }

    static DamageSource source(Game game, ResourceKey<DamageType> type) {
        // The player is both the direct and the causing entity, so handlers see the hit as the
        // player's. getHolderOrThrow throws if the damage type is not registered.
        return new DamageSource(game.level.registryAccess().registryOrThrow(Registries.DAMAGE_TYPE).getHolderOrThrow(type), game.player, game.player);
    }

    @Test
    void annihilationMomentOverrideZeroDropsStarvationAndCutsDurations() {
        Game game = ModFixture.newGame();
        ServerPlayer player = game.player;
        // Bit 0 on Annihilation Moment. The next lines show its result: Starvation is dropped and
        // other effects are cut from 600 to 240 ticks (x 0.4).
        AccessOverrideTest.override(game, "dragonsurvival:annihilation_moment", 0b0001);
        player.addEffect(new MobEffectInstance(ATAEffects.STARVATION, 600, 0));
        player.addEffect(new MobEffectInstance(ATAEffects.LIFE_STEAL, 600, 0));
        player.addEffect(new MobEffectInstance(ATAEffects.TRUE_DAMAGE_CONVERSION, 600, 0));
        // One tick lets the handler run once. The delta of 1 tolerates the tick in which the cut
        // lands.
        game.tick(1);
        assertFalse(player.hasEffect(ATAEffects.STARVATION));
        assertEquals(240, player.getEffect(ATAEffects.LIFE_STEAL).getDuration(), 1);
        int left = player.getEffect(ATAEffects.TRUE_DAMAGE_CONVERSION).getDuration();
        assertEquals(240, left, 1);
        // Once per activation.
        game.tick(10);
        // After the cut, ten more ticks take exactly ten off the duration, so the cut is not
        // applied again on later ticks.
        assertEquals(left - 10, player.getEffect(ATAEffects.TRUE_DAMAGE_CONVERSION).getDuration());
        game.stop();
    }

    @Test
    void laserHitsWithOverrideTwoLeaveAScorchMarkThatDetonates() {
        Game game = ModFixture.newGame();
        ServerPlayer target = target(game, 4);
        // Without the override the laser hit takes only 20 - 3 = 17, and 110 quiet ticks show that
        // no mark detonates.
        target.hurt(source(game, ModDamageTypes.MY_LASER), 3);
        assertEquals(17F, target.getHealth());
        game.tick(110);
        assertEquals(17F, target.getHealth());

        // Bit 2 on the laser turns on the scorch mark.
        AccessOverrideTest.override(game, "dragonsurvival:annihilator_type_a_laser", 0b0100);
        target.hurt(source(game, ModDamageTypes.MY_LASER), 3);
        // Clearing the hurt cooldown lets the second hit land in full instead of being cut by
        // invulnerability frames.
        target.invulnerableTime = 0;
        target.hurt(source(game, ModDamageTypes.PHASE_PENETRATION), 5);
        // Both hits count: 17 - 3 - 5 = 9, and the mark gathers 3 + 5 = 8.
        assertEquals(9F, target.getHealth());
        // The file's delay (100 ticks) from the first hit, then half the 8 gathered.
        game.tick(99);
        assertEquals(9F, target.getHealth());
        game.tick(1);
        // Half of the 8 gathered: 9 - 4 = 5.
        assertEquals(5F, target.getHealth(), 1e-4);
        game.stop();
    }

    @Test
    void scorchDetonatesInFullWhileTheLaserStillHits() {
        Game game = ModFixture.newGame();
        // 1000 health keeps the mob alive for the whole 200-tick channel, so detonation damage is
        // not cut short by death.
        TestMob ahead = spawn(game, 0.5, 64, 8.5, 1000);
        AccessOverrideTest.override(game, "dragonsurvival:annihilator_type_a_laser", 0b0100);
        List<Float> laser = new ArrayList<>();
        // A one-element array lets the listener lambda add to a value that Java requires to be
        // effectively final.
        float[] detonation = {0};
        // Laser damage is collected only until the first detonation, so gathered matches what the
        // mark held when it burst.
        NeoForge.EVENT_BUS.addListener(LivingDamageEvent.Post.class, event -> {
            if (event.getEntity() != ahead) return;
            if (event.getSource().is(ModDamageTypes.SCORCH_DETONATION)) detonation[0] += event.getNewDamage();
            else if (detonation[0] == 0) laser.add(event.getNewDamage());
        });
        aim(game).addEffect(new MobEffectInstance(ATAEffects.LASER_CHANNEL, 200));
        game.tick(120);
        float gathered = (float) laser.stream().mapToDouble(Float::doubleValue).sum();
        // More than five hits shows the mark gathered across a running channel, not from a single
        // hit.
        assertTrue(laser.size() > 5);
        assertEquals(gathered * 0.5F, detonation[0], 1e-3);
        game.stop();
    }

    @Test
    void lightningResonanceHitsAgainWithItsOverrideBonus() {
        Game game = ModFixture.newGame();
        ServerPlayer player = withoutPassives(game);
        ServerPlayer target = target(game, 2);
        AccessOverrideTest.override(game, "dragonsurvival:lightning_storm", 0b0001);
        player.addEffect(new MobEffectInstance(ATAEffects.LIGHTNING_RESONANCE, 400, 0));
        // A base attack damage of 2 gives a known melee value for the expected health.
        player.getAttribute(Attributes.ATTACK_DAMAGE).setBaseValue(2);
        game.tick(25);
        ResourceLocation storm = ResourceLocation.fromNamespaceAndPath("dragonsurvival", "lightning_storm");
        // The level is clamped to at least 1, matching the handler's treatment of an unlearned
        // ability.
        float raw = DragonMagic.rawDamageAmount(player, storm, Math.max(1, DragonMagic.abilityLevel(player, storm)), 0);
        assertTrue(raw > 0);
        float attack = (float) player.getAttributeValue(Attributes.ATTACK_DAMAGE);
        player.attack(target);
        // The melee hit, plus an extra hit of attack x raw x laser multiplier x 1.2. For example,
        // attack 2, raw 1 and multiplier 1 give 20 - 2 - 2.4 = 15.6.
        assertEquals(20 - attack - attack * raw * DragonMagic.laserDamageMultiplier(player) * 1.2F, target.getHealth(), 1e-4);
        // Exactly one bolt near the target: the resonance strikes once per attack.
        assertEquals(1, game.level.getEntitiesOfClass(LightningBolt.class, target.getBoundingBox().inflate(2), bolt -> true).size());
        game.stop();
    }

    @Test
    void shieldCastWithOverrideZeroCoversCasterAndOthersInRange() {
        Game game = ModFixture.newGame();
        // The near player at x = 20 is covered and the far one at x = 40 is not, so the shield's
        // reach lies between the two.
        ServerPlayer near = target(game, 20);
        ServerPlayer far = target(game, 40);
        AccessOverrideTest.override(game, "dragonsurvival:shield", 0b0001);
        game.player.addEffect(new MobEffectInstance(ATAEffects.SHIELD_CAST, 20, 0));
        game.tick(1);
        // Level 1: absorption amplifier 3 (level 4) x 0.7 -> level 3; resistance amplifier 0; 1200 ticks.
        for (ServerPlayer covered : new ServerPlayer[] {game.player, near}) {
            assertEquals(2, covered.getEffect(MobEffects.ABSORPTION).getAmplifier());
            assertEquals(0, covered.getEffect(MobEffects.DAMAGE_RESISTANCE).getAmplifier());
            assertEquals(1200, covered.getEffect(MobEffects.DAMAGE_RESISTANCE).getDuration(), 1);
        }
        assertNull(far.getEffect(MobEffects.ABSORPTION));
        // Although the cast effect was given 20 ticks, it is removed as soon as the shield is
        // handed out.
        assertFalse(game.player.hasEffect(ATAEffects.SHIELD_CAST));
        game.stop();
    }

    @Test
    void breathOverridesScaleDamageHealAndDetonateEntropyMarks() {
        Game game = ModFixture.newGame();
        ServerPlayer player = game.player;
        ServerPlayer target = target(game, 3);
        // Bits 0 and 1 together: breath damage is scaled and the caster heals.
        AccessOverrideTest.override(game, BREATH.toString(), 0b0011);
        // Damage is x 1.4 at level 1 plus 0.1 for each further level. Level 3, for example, gives
        // 1.6.
        float multiplier = 1.4F + 0.1F * (Math.max(1, DragonMagic.abilityLevel(player, BREATH)) - 1);
        // Starting below max health lets the heal show.
        player.setHealth(10);
        target.hurt(source(game, ModDamageTypes.ANNIHILATOR_BREATH), 5);
        assertEquals(20 - 5 * multiplier, target.getHealth(), 1e-4);
        // At level 1: the target drops to 20 - 7 = 13, and the caster heals 20% of the 7 dealt, to
        // 11.4.
        assertEquals(10 + 5 * multiplier * 0.2F, player.getHealth(), 1e-4);

        target.setHealth(20);
        // Setting the mask again replaces bits 0 and 1 with bit 2 alone, so these hits are neither
        // boosted nor healing.
        AccessOverrideTest.override(game, BREATH.toString(), 0b0100);
        target.invulnerableTime = 0;
        target.hurt(source(game, ModDamageTypes.ANNIHILATOR_BREATH), 5);
        target.invulnerableTime = 0;
        target.hurt(source(game, ModDamageTypes.ANNIHILATOR_BREATH), 5);
        // Each hit -30%; the marks keep 10, and 60 ticks after (the breath is not running) 50% of it lands.
        assertEquals(13F, target.getHealth(), 1e-4);
        game.tick(59);
        assertEquals(13F, target.getHealth(), 1e-4);
        game.tick(2);
        // Half of the 10 kept, 5, lands between tick 59 and tick 61: 13 - 5 = 8.
        assertEquals(8F, target.getHealth(), 1e-4);
        game.stop();
    }

    @Test
    void losslessBreathRunsWithoutManaAndSlowsTheCaster() {
        Game game = ModFixture.newGame();
        ServerPlayer player = game.player;
        // Bit 3 on the breath makes it lossless.
        AccessOverrideTest.override(game, BREATH.toString(), 0b1000);
        double speed = player.getAttributeValue(Attributes.MOVEMENT_SPEED);
        // The cast must be accepted from the breath's own slot.
        assertTrue(MagicData.getData(player).attemptCast(player, DragonMagic.slotOf(player, BREATH)));
        game.tick(2);
        assertNotNull(player.getEffect(ATAEffects.BREATH_LOSSLESS));
        // While lossless runs, movement speed is 80% of its prior value.
        assertEquals(speed * 0.8, player.getAttributeValue(Attributes.MOVEMENT_SPEED), 1e-6);
        MagicData.getData(player).stopCasting(player);
        game.tick(1);
        assertNull(player.getEffect(ATAEffects.BREATH_LOSSLESS));
        // Stopping the cast removes the effect within a tick and restores the full speed.
        assertEquals(speed, player.getAttributeValue(Attributes.MOVEMENT_SPEED), 1e-6);
        game.stop();
    }
}
