package com.dalreno.annihilator_type_a.strikes;

import static com.dalreno.annihilator_type_a.ModFixture.*;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dalreno.annihilator_type_a.ModFixture;
import com.dalreno.annihilator_type_a.ModFixture.TestMob;
import com.dalreno.annihilator_type_a.network.StormCastClientHandler;
import com.dalreno.annihilator_type_a.network.StormCastPayload;
import com.dalreno.annihilator_type_a.registry.ATAEffects;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.projectile.Projectile;
import net.neoforged.neoforge.network.PacketDistributor;
import org.junit.jupiter.api.Test;
import standin.Game;

class LightningStormTest {
    /** DS throws its generic ball along the caster's look; it flies for a few ticks and hits. */
    private static Entity throwBall(Game game) {
        Projectile ball = (Projectile) BuiltInRegistries.ENTITY_TYPE.get(ResourceLocation.fromNamespaceAndPath("dragonsurvival", "generic_ball_entity")).create(game.level);
        ball.setOwner(game.player);
        ball.setPos(game.player.getEyePosition().add(0, -0.5, 1.5));
        ball.shoot(0, 0, 1, 1.0F, 0);
        game.level.addFreshEntity(ball);
        game.tick(8);
        return ball;
    }

    private static double health(Game game) {
        return game.level.getEntitiesOfClass(TestMob.class, game.player.getBoundingBox().inflate(20)).stream().mapToDouble(TestMob::getHealth).sum();
    }

    @Test
    void ballImpactWithTheStormEffectStrikesEntitiesInTheRadiusButNotTheCaster() throws InterruptedException {
        Game game = ModFixture.newGame();
        spawn(game, 0.5, 64, 6.5, 200);
        TestMob near = spawn(game, 8.5, 64, 12.5, 200);
        TestMob far = spawn(game, 40.5, 64, 6.5, 200);
        aim(game).addEffect(new MobEffectInstance(ATAEffects.LIGHTNING_STORM, 200));
        assertTrue(throwBall(game).isRemoved());
        assertTrue(game.level.isThundering());
        // The strikes come in real time, from 1.5 s after the impact, on the server thread.
        for (int i = 0; i < 100 && near.getHealth() == 200; i++) {
            Thread.sleep(50);
            game.tick(1);
        }
        // Attack damage 1 x storm multiplier 1 (DS data) x laser multiplier 1.
        assertEquals(199, near.getHealth(), 1e-3);
        assertEquals(200, far.getHealth());
        assertEquals(20, game.player.getHealth());
        game.stop();
    }

    @Test
    void withoutTheEffectTheBallHitsAsUsualAndOverridesGiveResonanceOrACloudStorm() {
        Game game = ModFixture.newGame();
        spawn(game, 0.5, 64, 6.5, 200);
        aim(game);
        assertTrue(throwBall(game).isRemoved());
        assertFalse(game.level.isRaining());

        // Override 0: a cloud storm over the caster, a strike every 10 ticks (x1.2), weather back after 800.
        game.player.addEffect(new MobEffectInstance(ATAEffects.LIGHTNING_STORM, 2000));
        overrides(game.player, "dragonsurvival:lightning_storm=1=0");
        spawn(game, 3.5, 64, -3.5, 200);
        throwBall(game);
        assertTrue(game.level.isThundering());
        double before = health(game);
        game.tick(10);
        assertEquals(before - 1.2, health(game), 1e-3);
        game.tick(800);
        assertFalse(game.level.isRaining());

        // Override 2: Lightning Resonance for the caster, no storm.
        overrides(game.player, "dragonsurvival:lightning_storm=4=0");
        throwBall(game);
        assertTrue(game.player.hasEffect(ATAEffects.LIGHTNING_RESONANCE));
        assertFalse(game.level.isRaining());

        // The long-cast cue (sent from DS's magic data) reaches the charging client.
        game.player.addEffect(new MobEffectInstance(ATAEffects.LIGHTNING_CHARGE, 100));
        PacketDistributor.sendToPlayer(game.player, new StormCastPayload(true));
        game.tick(1);
        assertTrue(StormCastClientHandler.isLongCast());
        game.stop();
    }
}
