/*
 * Casts each of the three copies and checks health costs, the slot going back to the anchor, the
 * damage and when it lands, the client's field of view and drawn visuals, and block breaking.
 * copying sets up a caster with 100 max health who aims along +z and holds the chosen copy. cast
 * adds the marker effect and runs one tick, so every later tick count starts from tick 1.
 * destroyBlocks turns a spell's block breaking on only inside try, and the finally turns it back
 * off.
 */
package com.dalreno.annihilator_type_a.mimetic;

import static com.dalreno.annihilator_type_a.ModFixture.*;
import static com.dalreno.annihilator_type_a.mimetic.MimeticTest.ANCHOR;
import static com.dalreno.annihilator_type_a.mimetic.MimeticTest.slot;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import by.dragonsurvivalteam.dragonsurvival.registry.DSEffects;
import com.dalreno.annihilator_type_a.common.mimetic.MimeticSkills;
import com.dalreno.annihilator_type_a.network.MimeticSelectPayload;
import com.dalreno.annihilator_type_a.network.RailgunChargePayload;
import com.dalreno.annihilator_type_a.registry.ATAEffects;
import java.util.function.Consumer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.level.BlockEvent;
import net.neoforged.neoforge.network.PacketDistributor;
import org.junit.jupiter.api.Test;
import standin.Game;

/** The three copies, cast as DS casts them: their marker effect on the caster, who looks along +z. */
class SpellsTest {
    static Game copying(ResourceLocation skill) {
        Game game = MimeticTest.gameWithAnchor();
        // With 100 max health the card cost fractions become round numbers: 0.4 leaves 60, 0.15
        // leaves 85 and 0.2 leaves 80.
        game.player.getAttribute(Attributes.MAX_HEALTH).setBaseValue(100);
        game.player.setHealth(100);
        aim(game);
        // Clearing before the select means sent() later holds only packets from this spell's use.
        PacketDistributor.clearSent();
        PacketDistributor.sendToServer(new MimeticSelectPayload(skill.toString()));
        return game;
    }

    static void cast(Game game, Holder<MobEffect> marker) {
        game.player.addEffect(new MobEffectInstance(marker, 20));
        game.tick(1);
    }

    @Test
    void theSkiesDescendCostsHealthAndStrikesTheAimedPointAtTick40() {
        Game game = copying(MimeticSkills.THE_SKIES_DESCEND);
        TestMob near = spawn(game, 0.5, 64, 20.5, 1000);
        TestMob far = spawn(game, 60.5, 64, 20.5, 1000);
        cast(game, ATAEffects.THE_SKIES_DESCEND_RELEASE);
        // 40% of max health, magic overloaded, and the used copy gives the anchor back.
        assertEquals(60, game.player.getHealth(), 1e-3);
        assertTrue(game.player.hasEffect(DSEffects.MAGIC_DISABLED));
        assertEquals(ANCHOR, slot(game.player, 4));
        assertTrue(drawn(game) > 0);
        // cast's tick plus 38 is tick 39, still before the strike, and the next tick is tick 40.
        game.tick(38);
        assertEquals(1000, near.getHealth());
        assertEquals(70, fov(game));
        game.tick(1);
        // The impact (300) at the aimed point, the FOV punch on the caster's client.
        assertEquals(700, near.getHealth(), 1e-3);
        assertEquals(1000, far.getHealth());
        // The caster is not hurt by the strike, so health stays at 60 or more.
        assertTrue(game.player.getHealth() >= 60);
        assertTrue(fov(game) > 70);
        game.tick(59);
        // The shockwave (72%) reached the one 60 blocks away; the one hit at impact is not hit again.
        assertEquals(784, far.getHealth(), 1e-3);
        assertEquals(700, near.getHealth(), 1e-3);
        assertTrue(drawn(game) > 0);
        // The visuals are still drawn at tick 99 and are gone by tick 101.
        game.tick(2);
        assertEquals(0, drawn(game));
        game.stop();
    }

    @Test
    void railgunHitsWhatIsOnItsLineAndTunnelsOnlyWithTheConfigOn() throws Exception {
        Game game = copying(MimeticSkills.RAILGUN);
        // ahead stands on the line of fire and aside is 5 blocks off it.
        TestMob ahead = spawn(game, 0.5, 64, 10.5, 1000);
        TestMob aside = spawn(game, 5.5, 64, 10.5, 1000);
        cast(game, ATAEffects.RAILGUN_CHARGE);
        assertTrue(drawn(game) > 0);
        // A second charge within 40 ticks is not sent again.
        cast(game, ATAEffects.RAILGUN_CHARGE);
        // Only one RailgunChargePayload was sent for the two charges.
        assertEquals(1, PacketDistributor.sent().stream().filter(s -> s.payload() instanceof RailgunChargePayload).count());
        cast(game, ATAEffects.RAILGUN_FIRE);
        // The shot does 200 and costs 15% of the caster's 100.
        assertEquals(800, ahead.getHealth(), 1e-3);
        assertEquals(1000, aside.getHealth());
        assertEquals(85, game.player.getHealth(), 1e-3);
        assertEquals(ANCHOR, slot(game.player, 4));
        assertTrue(fov(game) < 70);
        // After the shot's tick the visuals last 28 more ticks and end on the 29th, when the field
        // of view is back to 70.
        game.tick(28);
        assertTrue(drawn(game) > 0);
        game.tick(1);
        assertEquals(0, drawn(game));
        assertEquals(70, fov(game));

        // A wall on the line stops the shot and stays while the config is off.
        ahead.setPos(0.5, 64, 10.5);
        // The block at (0.5, 65.6, 5.5) sits halfway along the line of fire to the target at z
        // 10.5.
        BlockPos wall = BlockPos.containing(0.5, 65.6, 5.5);
        game.level.setBlock(wall, Blocks.STONE.defaultBlockState(), 3);
        cast(game, ATAEffects.RAILGUN_FIRE);
        // The wall absorbs the shot, so the target keeps 800.
        assertEquals(800, ahead.getHealth(), 1e-3);
        assertTrue(!game.level.getBlockState(wall).isAir());
        // Turning on block breaking for the railgun lasts only for the try block. The finally
        // switches it back off even when an assertion fails.
        destroyBlocks(game, "railgun", true);
        try {
            // A refused break stops the carving.
            Consumer<BlockEvent.BreakEvent> refuse = event -> event.setCanceled(true);
            // Cancelling every BreakEvent stands for a break that is refused, and the wall
            // survives.
            NeoForge.EVENT_BUS.addListener(refuse);
            cast(game, ATAEffects.RAILGUN_FIRE);
            // Unregistering right after this cast lets the next cast break blocks again.
            NeoForge.EVENT_BUS.unregister(refuse);
            assertTrue(!game.level.getBlockState(wall).isAir());
            // The tunnel is carved after the shot's end was found, so the next shot goes through.
            cast(game, ATAEffects.RAILGUN_FIRE);
            assertTrue(game.level.getBlockState(wall).isAir());
            // The carving comes after the shot's end is found, so this shot still stops at the
            // wall and the target keeps 800.
            assertEquals(800, ahead.getHealth(), 1e-3);
            cast(game, ATAEffects.RAILGUN_FIRE);
            // Through the tunnel the shot lands: 800 - 200 = 600.
            assertEquals(600, ahead.getHealth(), 1e-3);
        } finally {
            destroyBlocks(game, "railgun", false);
        }
        game.stop();
    }

    @Test
    void gaeBolgSpinsThenThrowsAndBlastsAroundTheLockedPointWithACraterOnlyWithTheConfigOn() throws Exception {
        Game game = copying(MimeticSkills.GAE_BOLG);
        // target stands at the point the spell locks on, bystander 10 blocks aside, and far 30
        // blocks aside.
        TestMob target = spawn(game, 0.5, 64, 20.5, 1000);
        TestMob bystander = spawn(game, 10.5, 64, 20.5, 1000);
        TestMob far = spawn(game, 30.5, 64, 20.5, 1000);
        // floor is under the target, bedrock is beside it, and outside is 12 blocks away, past the
        // bystander.
        BlockPos floor = new BlockPos(0, 63, 20);
        BlockPos bedrock = new BlockPos(1, 63, 20);
        BlockPos outside = new BlockPos(12, 63, 20);
        game.level.setBlock(floor, Blocks.STONE.defaultBlockState(), 3);
        game.level.setBlock(bedrock, Blocks.BEDROCK.defaultBlockState(), 3);
        game.level.setBlock(outside, Blocks.STONE.defaultBlockState(), 3);
        cast(game, ATAEffects.GAE_BOLG_RELEASE);
        // The cost is 20% of 100, which leaves 80.
        assertEquals(80, game.player.getHealth(), 1e-3);
        assertEquals(ANCHOR, slot(game.player, 4));
        assertTrue(drawn(game) > 0);
        // 70 ticks of spin, the throw, 5 ticks of flight (19 blocks at 3.5 a tick): the blast at tick 76.
        game.tick(74);
        assertEquals(1000, target.getHealth());
        assertTrue(fov(game) < 70);
        game.tick(1);
        // The blast does 320 to target and bystander, and far, 30 blocks out, is untouched.
        assertEquals(680, target.getHealth(), 1e-3);
        assertEquals(680, bystander.getHealth(), 1e-3);
        assertEquals(1000, far.getHealth());
        // With block breaking off, the blast leaves the floor standing.
        assertTrue(!game.level.getBlockState(floor).isAir());
        // At tick 166 the visuals are still drawn, and at tick 167 they are gone.
        game.tick(90);
        assertTrue(drawn(game) > 0);
        game.tick(1);
        assertEquals(0, drawn(game));

        destroyBlocks(game, "gae_bolg", true);
        try {
            cast(game, ATAEffects.GAE_BOLG_RELEASE);
            // cast's tick plus 75 reaches the blast at tick 76.
            game.tick(75);
            // A second blast of 320 takes 680 down to 360.
            assertEquals(360, target.getHealth(), 1e-3);
            assertTrue(game.level.getBlockState(floor).isAir());
            // The crater removes the floor but keeps bedrock and does not reach the block 12
            // blocks away.
            assertTrue(!game.level.getBlockState(bedrock).isAir());
            assertTrue(!game.level.getBlockState(outside).isAir());
        } finally {
            destroyBlocks(game, "gae_bolg", false);
        }
        game.stop();
    }
}
