/*
 * Tests the mod's passive effects on a player's melee hits, falls, mined blocks and hunger. The
 * helpers make hits comparable: give applies an effect for 6000 ticks, and hit sets the attack
 * damage, waits 25 ticks, sets the player's health, attacks once and returns what the target lost.
 * The lost amount therefore includes any extra damage the effects add. mine and dropAt place a
 * block, break it and return the type of the item dropped there. New targets are spawned at
 * distinct z, and OverloadTest and PassivesTest reuse give and hit.
 */
package com.dalreno.annihilator_type_a.effects;

import static com.dalreno.annihilator_type_a.ModFixture.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dalreno.annihilator_type_a.ModFixture.TestMob;
import com.dalreno.annihilator_type_a.ModFixture;
import com.dalreno.annihilator_type_a.item.EnergySwordItem;
import com.dalreno.annihilator_type_a.item.ModItems;
import com.dalreno.annihilator_type_a.item.ModToolTiers;
import com.dalreno.annihilator_type_a.registry.ATAEffects;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.Blocks;
import org.junit.jupiter.api.Test;
import standin.Game;

/** The passive effects on a player's hits, falls and mined blocks (jobs C1-C9, B5). */
class EffectsTest {
    static void give(ServerPlayer player, Holder<MobEffect> effect, int amplifier) {
        // 6000 ticks outlast the tick counts these tests run, so no effect runs out mid-test.
        player.addEffect(new MobEffectInstance(effect, 6000, amplifier));
    }

    /**
     * Hits with the player at the vanilla full health of 20.
     */
    static float hit(Game game, TestMob target, double attackDamage) {
        return hit(game, target, attackDamage, 20);
    }

    /** A full-strength melee hit by a player at the given health; returns the health the target lost. */
    static float hit(Game game, TestMob target, double attackDamage, float health) {
        // The 25-tick wait lets attack strength recharge fully and lets an earlier hit's hurt
        // invulnerability on the target pass. Health is set afterwards, so nothing during the wait
        // changes it.
        game.player.getAttribute(Attributes.ATTACK_DAMAGE).setBaseValue(attackDamage);
        game.tick(25);
        game.player.setHealth(health);
        float before = target.getHealth();
        game.player.attack(target);
        return before - target.getHealth();
    }

    @Test
    void parameterOverloadScalesAttackByActiveEffectCount() {
        Game game = ModFixture.newGame();
        // The species' five passives: 1.4 % an active effect at level I, 1.8 % at level II.
        assertEquals(10 * 1.07F, hit(game, spawn(game, 2, 64, 0, 20), 10), 1e-4);
        give(game.player, ATAEffects.PARAMETER_OVERLOAD, 1);
        // Level II still counts five effects: 5 × 1.8 % = 9 %, so 10.9.
        assertEquals(10 * 1.09F, hit(game, spawn(game, 2, 64, 1, 20), 10), 1e-4);
        withoutPassives(game);
        // After withoutPassives, the hit is the bare 10.
        assertEquals(10F, hit(game, spawn(game, 2, 64, 2, 20), 10), 1e-4);
        game.stop();
    }

    @Test
    void ignoreInvincibilityLetsASecondHitLandAtOnce() {
        Game game = ModFixture.newGame();
        withoutPassives(game);
        TestMob target = spawn(game, 2, 64, 0, 20);
        // The first 4-damage hit lands (20 to 16). An attack six ticks later falls inside the
        // target's invulnerability and does nothing.
        hit(game, target, 4);
        game.tick(6);
        game.player.attack(target);
        assertEquals(16F, target.getHealth(), 1e-4);
        // With Ignore Invincibility both hits land: 16 − 4 − 4 = 8.
        give(game.player, ATAEffects.IGNORE_INVINCIBILITY, 0);
        hit(game, target, 4);
        game.tick(6);
        game.player.attack(target);
        assertEquals(8F, target.getHealth(), 1e-4);
        game.stop();
    }

    @Test
    void lostHealthMineralsAndDamageCapChangeTheHit() {
        Game game = ModFixture.newGame();
        ServerPlayer player = withoutPassives(game);
        give(player, ATAEffects.LOST_HEALTH_BOOST, 0);
        // Half the health lost: five tens of 10 % each.
        assertEquals(15F, hit(game, spawn(game, 2, 64, 0, 20), 10, 10), 1e-4);
        player.removeEffect(ATAEffects.LOST_HEALTH_BOOST);

        give(player, ATAEffects.MINERAL_SACRIFICE, 1);
        // With two diamonds in the offhand, Mineral Sacrifice II raises 10 to 12.2 and uses one
        // diamond. Sticks give no bonus, and none is used.
        player.setItemInHand(InteractionHand.OFF_HAND, new ItemStack(Items.DIAMOND, 2));
        assertEquals(12.2F, hit(game, spawn(game, 2, 64, 1, 20), 10), 1e-4);
        assertEquals(1, player.getOffhandItem().getCount());
        player.setItemInHand(InteractionHand.OFF_HAND, new ItemStack(Items.STICK, 2));
        assertEquals(10F, hit(game, spawn(game, 2, 64, 2, 20), 10), 1e-4);
        assertEquals(2, player.getOffhandItem().getCount());
        player.removeEffect(ATAEffects.MINERAL_SACRIFICE);

        // The cap is the target's: 50 % of max health at level I, 5 % less a level, 5 % at least.
        TestMob capped = spawn(game, 2, 64, 3, 20);
        capped.addEffect(new MobEffectInstance(ATAEffects.DAMAGE_CAP, 6000, 0));
        assertEquals(10F, hit(game, capped, 18), 1e-4);
        TestMob floor = spawn(game, 2, 64, 4, 20);
        // Amplifier 12 is level XIII: 50 − 5 × 12 = −10 %. The 5 % floor applies instead, so 18
        // becomes 1 of 20 health, leaving 19.
        floor.addEffect(new MobEffectInstance(ATAEffects.DAMAGE_CAP, 6000, 12));
        floor.hurt(floor.damageSources().generic(), 18);
        assertEquals(19F, floor.getHealth(), 1e-4);
        game.stop();
    }

    @Test
    void trueDamageAndLifeStealAfterTheHit() {
        Game game = ModFixture.newGame();
        ServerPlayer player = withoutPassives(game);
        give(player, ATAEffects.TRUE_DAMAGE_CONVERSION, 1);
        give(player, ATAEffects.LIFE_STEAL, 2);
        TestMob target = spawn(game, 2, 64, 0, 20);
        // 15 % of the attack damage as true damage; 7 % of max health healed.
        assertEquals(11.5F, hit(game, target, 10, 10), 1e-4);
        assertEquals(11.4F, player.getHealth(), 1e-4);
        // The target, at 8.5, dies to this hit; the test expects the player to stay at the 10 that
        // hit set.
        hit(game, target, 8, 10);
        assertTrue(target.isDeadOrDying());
        assertEquals(10F, player.getHealth(), 1e-4);
        game.stop();
    }

    @Test
    void autoSmeltSmeltsMinedDropsButNotWithSilkTouchOrInCreative() {
        Game game = ModFixture.newGame();
        ServerPlayer player = game.player;
        give(player, ATAEffects.AUTO_SMELT, 0);
        // Each mined block gets its own z, so dropAt finds only that block's drop.
        assertEquals(Items.IRON_INGOT, mine(game, Blocks.IRON_ORE, 0));
        assertEquals(Items.GOLD_INGOT, mine(game, Blocks.GOLD_ORE, 1));

        // A stick carrying Silk Touch is enough to keep the ore unsmelted.
        ItemStack pickaxe = new ItemStack(Items.STICK);
        pickaxe.enchant(game.level.registryAccess().registryOrThrow(Registries.ENCHANTMENT).getHolderOrThrow(Enchantments.SILK_TOUCH), 1);
        player.setItemInHand(InteractionHand.MAIN_HAND, pickaxe);
        assertEquals(Items.IRON_ORE, mine(game, Blocks.IRON_ORE, 2));

        player.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
        // In creative, vanilla player mining drops nothing, so the block is destroyed through the
        // level with drops on; the drop is still unsmelted ore.
        player.setGameMode(GameType.CREATIVE);
        BlockPos pos = new BlockPos(5, 60, 3);
        game.level.setBlock(pos, Blocks.IRON_ORE.defaultBlockState(), 3);
        game.level.destroyBlock(pos, true, player);
        assertEquals(Items.IRON_ORE, dropAt(game, pos));
        game.stop();
    }

    static Item mine(Game game, net.minecraft.world.level.block.Block block, int z) {
        BlockPos pos = new BlockPos(5, 60, z);
        // Flag 3 is Block.UPDATE_ALL, which notifies neighbours and clients.
        game.level.setBlock(pos, block.defaultBlockState(), 3);
        // Breaks the block as the player would, so the player's effects and held item take part.
        game.player.gameMode.destroyBlock(pos);
        return dropAt(game, pos);
    }

    static Item dropAt(Game game, BlockPos pos) {
        // Takes the first item entity inside the block's one-block box; with no drop there, get(0)
        // throws and the test fails.
        return game.level.getEntitiesOfClass(ItemEntity.class, new net.minecraft.world.phys.AABB(pos), e -> true).get(0).getItem().getItem();
    }

    @Test
    void noFallDamageCancelsTheLanding() {
        Game game = ModFixture.newGame();
        ServerPlayer player = game.player;
        give(player, ATAEffects.NO_FALL_DAMAGE, 0);
        // A 10-block fall, then landing. Vanilla deals the fall distance less 3 safe blocks, so
        // without the effect 7 damage leaves 13.
        player.doCheckFallDamage(0, -10, 0, false);
        player.doCheckFallDamage(0, 0, 0, true);
        assertEquals(20F, player.getHealth());
        player.removeEffect(ATAEffects.NO_FALL_DAMAGE);
        player.doCheckFallDamage(0, -10, 0, false);
        player.doCheckFallDamage(0, 0, 0, true);
        assertEquals(13F, player.getHealth());
        game.stop();
    }

    @Test
    void lightsaberHitsForItsTierAndAddsItsBonusUnderRandomFault() {
        Game game = ModFixture.newGame();
        withoutPassives(game);
        ItemStack saber = new ItemStack(ModItems.ANNIHILATION_LIGHTSABER.get());
        // The saber gets 50,000 energy before it is held.
        EnergySwordItem.setEnergy(saber, 50_000);
        game.player.setItemInHand(InteractionHand.MAIN_HAND, saber);
        // Held, it adds the sword's 9 and its tier's bonus to the player's base 1.
        float plain = hit(game, spawn(game, 2, 64, 0, 100), 1);
        assertEquals(1 + 9 + ModToolTiers.ENERGY_BAR.getAttackDamageBonus(), plain, 1e-4);
        give(game.player, ATAEffects.RANDOM_FAULT, 0);
        // Under Random Fault the same hit adds exactly getBonusDamage, which must be positive.
        assertEquals(plain + EnergySwordItem.getBonusDamage(saber, game.player), hit(game, spawn(game, 2, 64, 1, 100), 1), 1e-4);
        assertTrue(EnergySwordItem.getBonusDamage(saber, game.player) > 0);
        game.stop();
    }

    @Test
    void starvationAddsFoodExhaustionEveryTickByItsLevel() {
        Game game = ModFixture.newGame();
        // Starvation II for 100 ticks; over 10 ticks exhaustion must rise by 0.1, which is 0.01 a
        // tick.
        game.player.addEffect(new MobEffectInstance(ATAEffects.STARVATION, 100, 1));
        float before = game.player.getFoodData().getExhaustionLevel();
        game.tick(10);
        assertEquals(before + 10 * 0.01F, game.player.getFoodData().getExhaustionLevel(), 1e-4);
        game.stop();
    }
}
