/*
 * Checks the Mark Adjudicate strike end to end. An impact effect on the player resolves an aim
 * point and sends a cue payload to nearby players. It then strikes that point at fixed tick
 * offsets, followed by a run of pulses. An override makes marks chain on death, and a config
 * switch lets the crater break blocks. The last test calls MarkAdjudicateAim directly to pin down
 * which hit along the look ray wins.
 */
package com.dalreno.annihilator_type_a.strikes;

import static com.dalreno.annihilator_type_a.ModFixture.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dalreno.annihilator_type_a.ModFixture.TestMob;
import com.dalreno.annihilator_type_a.ModFixture;
import com.dalreno.annihilator_type_a.network.MarkAdjudicatePayload;
import com.dalreno.annihilator_type_a.registry.ATAEffects;
import com.dalreno.annihilator_type_a.util.MarkAdjudicateAim;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.network.PacketDistributor;
import org.junit.jupiter.api.Test;
import standin.Game;

class MarkAdjudicateTest {
    /**
     * A stone block under the target mob, so the cue's ground height and the crater's block
     * breaking can both be checked.
     */
    private static final BlockPos GROUND = new BlockPos(0, 63, 12);

    /**
     * Places the stone, points the player with aim, and spawns a 200-health mob standing on
     * GROUND.
     */
    private static TestMob aimedAt(Game game) {
        game.level.setBlockAndUpdate(GROUND, Blocks.STONE.defaultBlockState());
        aim(game);
        return spawn(game, 0.5, 64, 12.5, 200);
    }

    @Test
    void impactStrikesTheAimedPointAtTicks100And130ThenPulsesAndTellsNearbyPlayers() throws Exception {
        Game game = ModFixture.newGame();
        destroyBlocks(game, "mark_adjudicate", false);
        ServerPlayer watcher = game.addPlayer("Watcher");
        watcher.setPos(6, 64, 4);
        // This player is 500 blocks away and must receive no cue.
        game.addPlayer("Far").setPos(500, 64, 0);
        TestMob mob = aimedAt(game);
        // Clears earlier sends, so only packets from this impact are inspected.
        PacketDistributor.clearSent();
        game.player.addEffect(new MobEffectInstance(ATAEffects.MARK_ADJUDICATE_IMPACT, 20));
        game.tick(1);
        List<PacketDistributor.Sent> sent = PacketDistributor.sent().stream().filter(s -> s.payload() instanceof MarkAdjudicatePayload).toList();
        // The watcher's cue is sent before the caster's, and the far player gets none.
        assertEquals(List.of(watcher, game.player), sent.stream().map(PacketDistributor.Sent::player).toList());
        MarkAdjudicatePayload cue = (MarkAdjudicatePayload) sent.get(1).payload();
        assertTrue(sent.get(1).delivered());
        assertEquals(12.5, cue.targetZ(), 1e-6);
        assertEquals(game.player.getEyeY(), cue.targetY(), 1e-6);
        // The ground height is the top face of GROUND: 63 + 1 = 64.
        assertEquals(64, cue.groundY(), 1e-6);
        assertEquals(100, cue.holdTicks());

        // The cast tick plus 98 more makes 99 ticks with no strike yet. The next tick, the 100th,
        // brings the arrow.
        game.tick(98);
        assertEquals(200, mob.getHealth());
        game.tick(1);
        // Level 1 (DS data): arrow 4, laser 6, pulses 2.
        assertEquals(196, mob.getHealth(), 1e-3);
        // Ticks 101 to 129 add nothing. Tick 130 lands the laser, so 196 - 6 = 190.
        game.tick(29);
        assertEquals(196, mob.getHealth(), 1e-3);
        game.tick(1);
        assertEquals(190, mob.getHealth(), 1e-3);
        game.tick(30);
        // Fifteen pulses of 2, one every 2 ticks.
        assertEquals(160, mob.getHealth(), 1e-3);
        // With block breaking off, the stone survives, and the nearby watcher takes no damage.
        assertEquals(Blocks.STONE, game.level.getBlockState(GROUND).getBlock());
        assertEquals(20, watcher.getHealth());
        game.stop();
    }

    @Test
    void override3MarksChainOnDeathAndTheCraterBreaksBlocksOnlyWhenAllowed() throws Exception {
        Game game = ModFixture.newGame();
        // Block breaking is switched on here so the crater can clear GROUND.
        destroyBlocks(game, "mark_adjudicate", true);
        TestMob marked = aimedAt(game);
        TestMob neighbour = spawn(game, 5.0, 64, 12.5, 200);
        overrides(game.player, "dragonsurvival:mark_adjudicate=8=0");
        game.player.addEffect(new MobEffectInstance(ATAEffects.MARK_ADJUDICATE_IMPACT, 20));
        // 135 ticks covers both strikes, at 100 and 130. The marked mob takes 4 + 6 + 6 = 16, so
        // 200 becomes 184.
        game.tick(135);
        // Arrow 4, laser 6, and the execution mark's own impact 6; the neighbour is out of reach.
        assertEquals(184, marked.getHealth(), 1e-3);
        assertEquals(200, neighbour.getHealth());
        assertTrue(game.level.getBlockState(GROUND).isAir());

        marked.kill();
        // Killing the marked mob passes the mark to the neighbour, which takes 6 and drops to 194.
        assertEquals(194, neighbour.getHealth(), 1e-3);
        // Puts block breaking back to false before the game stops.
        destroyBlocks(game, "mark_adjudicate", false);
        game.stop();
    }

    @Test
    void aimTakesTheNearestEntityOnTheRayThenTheBlockThenTheEndOfTheRange() {
        Game game = ModFixture.newGame();
        Vec3 eye = aim(game).getEyePosition();
        // With nothing on the ray, the point is the eye moved 40 blocks along +Z. There is no
        // ground under a point 20 blocks ahead.
        assertEquals(eye.add(0, 0, 40), MarkAdjudicateAim.resolve(game.level, game.player));
        assertNull(MarkAdjudicateAim.ground(game.level, game.player, eye.add(0, 0, 20)));
        BlockPos wall = BlockPos.containing(eye.add(0, 0, 20));
        game.level.setBlockAndUpdate(wall, Blocks.STONE.defaultBlockState());
        // The ray stops on the wall's near face, at z = 20.
        assertEquals(20.0, MarkAdjudicateAim.resolve(game.level, game.player).z, 1e-6);
        // The ground under a point 5 blocks above the wall is the wall's top, at wall y + 1.
        assertEquals(wall.getY() + 1, MarkAdjudicateAim.ground(game.level, game.player, eye.add(0, 5, 20)).y, 1e-6);
        // The mob is placed 0.975 below eye height so the ray passes through it. This one stands
        // behind the wall, and the wall, being nearer, still wins.
        spawn(game, 0.5, eye.y - 0.975, 30.5, 200);
        assertEquals(20.0, MarkAdjudicateAim.resolve(game.level, game.player).z, 1e-6);
        spawn(game, 1.5, eye.y - 0.975, 10.5, 200);
        // A mob in front of the wall wins. The point keeps the ray's x and y and takes the mob's
        // z, not the mob's x of 1.5.
        assertEquals(new Vec3(0.5, eye.y, 10.5), MarkAdjudicateAim.resolve(game.level, game.player));
        game.stop();
    }
}
