/*
 * Exercises the GN001_SUMMON and MINIATURE_UAV_SUMMON marker effects on an 81 x 81 stone floor.
 * Casting places units owned by the player and puts a lifetime effect on the player, and recasting
 * replaces them. The tests then follow the units through ownership, dismissal, friendly-fire
 * cancelling, attacks, lifetime expiry, death and client rendering. A local Husk subclass records
 * each successful hit, so damage types, direct and credited entities, and amounts can be checked.
 * Each test builds its own game with game() and casts through cast(), which applies the marker and
 * ticks once.
 */
package com.dalreno.annihilator_type_a.summon;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import by.dragonsurvivalteam.dragonsurvival.common.capability.DragonStateProvider;
import com.dalreno.annihilator_type_a.ModFixture;
import com.dalreno.annihilator_type_a.damage.ModDamageTypes;
import com.dalreno.annihilator_type_a.entity.ModEntities;
import com.dalreno.annihilator_type_a.entity.client.Gn001ClientAnimStates;
import com.dalreno.annihilator_type_a.entity.client.Gn001ProjectileRenderer;
import com.dalreno.annihilator_type_a.entity.client.MiniatureUAVModel;
import com.dalreno.annihilator_type_a.entity.client.MiniatureUAVRenderer;
import com.dalreno.annihilator_type_a.entity.custom.Gn001Entity;
import com.dalreno.annihilator_type_a.entity.custom.Gn001Projectile;
import com.dalreno.annihilator_type_a.entity.custom.MiniatureUAVEntity;
import com.dalreno.annihilator_type_a.registry.ATAEffects;
import com.dalreno.annihilator_type_a.util.DragonMagic;
import com.dalreno.annihilator_type_a.util.SummonedUnit;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.AnimationState;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import org.junit.jupiter.api.Test;
import standin.Game;

class SummonTest {
    /** A hostile mob that keeps the damage sources that hurt it and their amounts. */
    static class Husk extends Monster {
        /**
         * Filled only when super.hurt reports that the hit took effect, so cancelled damage leaves
         * both lists unchanged. Index i of one list matches index i of the other.
         */
        final List<DamageSource> hits = new ArrayList<>();
        final List<Float> amounts = new ArrayList<>();

        Husk(EntityType<? extends Monster> type, Level level) {
            super(type, level);
        }

        @Override
        public boolean hurt(DamageSource source, float amount) {
            boolean hurt = super.hurt(source, amount);
            if (hurt) {
                hits.add(source);
                amounts.add(amount);
            }
            return hurt;
        }
    }

    /**
     * An entity type built here with a 0.6 x 1.95 box; its instances come from HUSK.create.
     */
    static final EntityType<Husk> HUSK = EntityType.Builder.<Husk>of(Husk::new, MobCategory.MONSTER).sized(0.6F, 1.95F).build("husk");

    /** A game on a stone floor (y 63), the player at (0.5, 64, 0.5) facing +Z. */
    static Game game() {
        Game game = ModFixture.newGame();
        // 81 x 81 blocks, with x and z from -40 to 40. Flag 3 makes each placement update
        // neighbours and notify clients.
        for (int x = -40; x <= 40; x++) {
            for (int z = -40; z <= 40; z++) {
                game.level.setBlock(new BlockPos(x, 63, z), Blocks.STONE.defaultBlockState(), 3);
            }
        }
        return game;
    }

    /**
     * Spawns a Husk standing on the floor at y 64.
     */
    static Husk husk(Game game, double x, double z) {
        Husk husk = HUSK.create(game.level);
        husk.setPos(x, 64, z);
        game.level.addFreshEntity(husk);
        return husk;
    }

    /** The marker effect as the DS ability applies it (amplifier = level - 1), then one tick. */
    static void cast(Game game, Holder<MobEffect> marker, int level) {
        // Level 1 becomes amplifier 0, so level must be at least 1. The tests count units only
        // after this single tick.
        game.player.addEffect(new MobEffectInstance(marker, 20, level - 1));
        game.tick(1);
    }

    static <T extends Entity> List<T> units(Game game, Class<T> type) {
        // Searches 100 blocks around the player in every direction, which covers anything summoned
        // on the floor.
        return game.level.getEntitiesOfClass(type, game.player.getBoundingBox().inflate(100));
    }

    static void tickUntil(Game game, int max, java.util.function.BooleanSupplier done) {
        // Stops as soon as done is true or after max ticks, whichever comes first. Callers assert
        // afterwards, so running out shows up in their assertions, not here.
        for (int i = 0; i < max && !done.getAsBoolean(); i++) {
            game.tick(1);
        }
    }

    @Test
    void gn001MarkerSummonsOneOwnedScaledUnitAheadAndASecondCastReplacesIt() {
        Game game = game();
        cast(game, ATAEffects.GN001_SUMMON, 2);
        List<Gn001Entity> summoned = units(game, Gn001Entity.class);
        assertEquals(1, summoned.size());
        Gn001Entity gn = summoned.get(0);
        assertSame(game.player, gn.getOwner());
        assertTrue(gn.isTame());
        // Three blocks ahead of the player's z of 0.5, and standing on the floor top at y 64.
        assertEquals(3.5, gn.getZ(), 1e-6);
        assertEquals(64.0, gn.getY(), 1e-6);
        // The unit's own counter and the owner's lifetime effect both start at 6000 ticks.
        assertEquals(6000, SummonedUnit.remainingTicks(gn));
        assertEquals(6000, game.player.getEffect(ATAEffects.GN001_LIFETIME).getDuration());
        assertFalse(game.player.hasEffect(ATAEffects.GN001_SUMMON));
        // DS summon data: x1.25 at level 2, health filled to the new maximum.
        assertEquals(125.0F, gn.getMaxHealth(), 1e-4);
        assertEquals(125.0F, gn.getHealth(), 1e-4);
        // Attack 30 from the loader x 1.25 = 37.5, and base health 100 x 1.25 = 125.
        assertEquals(37.5, gn.getAttributeValue(Attributes.ATTACK_DAMAGE), 1e-6);

        cast(game, ATAEffects.GN001_SUMMON, 2);
        assertEquals(1, units(game, Gn001Entity.class).size());
        // The count stays at one, the unit is a new instance, and the old one is removed.
        assertNotSame(gn, units(game, Gn001Entity.class).get(0));
        assertTrue(gn.isRemoved());

        // Under a roof the unit still stands on the floor beside the player, not on the roof.
        game.level.setBlockAndUpdate(new BlockPos(0, 70, 3), Blocks.STONE.defaultBlockState());
        cast(game, ATAEffects.GN001_SUMMON, 2);
        assertEquals(64.0, units(game, Gn001Entity.class).get(0).getY(), 1e-6);
    }

    @Test
    void uavMarkerSummonsTheDsCountOnARingAboveTheOwner() {
        Game game = game();
        cast(game, ATAEffects.MINIATURE_UAV_SUMMON, 3);
        List<MiniatureUAVEntity> uavs = units(game, MiniatureUAVEntity.class);
        // Level 3 yields three drones here.
        assertEquals(3, uavs.size());
        for (MiniatureUAVEntity uav : uavs) {
            assertSame(game.player, uav.getOwner());
            // Each drone sits 2.6 blocks horizontally from the owner at (0.5, 0.5), and 2.2 above
            // the floor at y 66.2.
            assertEquals(2.6, Math.hypot(uav.getX() - 0.5, uav.getZ() - 0.5), 1e-6);
            assertEquals(66.2, uav.getY(), 1e-6);
            assertEquals(3600, SummonedUnit.remainingTicks(uav));
            assertEquals(30.0F, uav.getHealth(), 1e-4);
        }
        MobEffectInstance lifetime = game.player.getEffect(ATAEffects.MINIATURE_UAV_LIFETIME);
        // The lifetime amplifier packs one value shifted left by four bits with another in the low
        // bits; here it must be (3 << 4) | 2 = 50.
        assertEquals((3 << 4) | 2, lifetime.getAmplifier());
        assertEquals(3600, lifetime.getDuration());

        cast(game, ATAEffects.MINIATURE_UAV_SUMMON, 1);
        // A level-1 recast removes all three earlier drones and leaves one, with the amplifier at
        // 1 << 4 = 16.
        assertEquals(1, units(game, MiniatureUAVEntity.class).size());
        assertTrue(uavs.stream().allMatch(Entity::isRemoved));
        assertEquals(1 << 4, game.player.getEffect(ATAEffects.MINIATURE_UAV_LIFETIME).getAmplifier());

        // A roof over the drone is not taken for the ground that it keeps its height above.
        for (int x = -4; x <= 4; x++) {
            for (int z = -4; z <= 4; z++) {
                game.level.setBlockAndUpdate(new BlockPos(x, 70, z), Blocks.STONE.defaultBlockState());
            }
        }
        cast(game, ATAEffects.MINIATURE_UAV_SUMMON, 1);
        game.tick(2);
        // Two ticks later the drone is still within 0.3 of 66.2, so it did not take the roof as
        // its ground.
        assertEquals(66.2, units(game, MiniatureUAVEntity.class).get(0).getY(), 0.3);
    }

    @Test
    void anOwnerWhoBecomesHumanLosesSummonsAndLifetimes() {
        Game game = game();
        cast(game, ATAEffects.GN001_SUMMON, 1);
        // The level-1 GN-001 gives one unit and the level-2 drones give two, which makes three in
        // all.
        cast(game, ATAEffects.MINIATURE_UAV_SUMMON, 2);
        game.tick(20);
        assertEquals(3, units(game, Gn001Entity.class).size() + units(game, MiniatureUAVEntity.class).size());

        // Clearing the species makes the player human. Within 20 ticks, every unit and both
        // lifetime effects are gone.
        DragonStateProvider.getData(game.player).setSpecies(game.player, null);
        game.tick(20);
        assertTrue(units(game, Gn001Entity.class).isEmpty());
        assertTrue(units(game, MiniatureUAVEntity.class).isEmpty());
        assertFalse(game.player.hasEffect(ATAEffects.GN001_LIFETIME));
        assertFalse(game.player.hasEffect(ATAEffects.MINIATURE_UAV_LIFETIME));
    }

    @Test
    void onlyTheOwnerSneakUsingASummonDismissesIt() {
        Game game = game();
        cast(game, ATAEffects.GN001_SUMMON, 1);
        cast(game, ATAEffects.MINIATURE_UAV_SUMMON, 2);
        MiniatureUAVEntity uav = units(game, MiniatureUAVEntity.class).get(0);
        ServerPlayer other = game.addPlayer("Other");
        // The other player sneaks and uses the drone, then the owner uses it without sneaking.
        // Neither use removes it.
        other.setShiftKeyDown(true);
        other.interactOn(uav, InteractionHand.MAIN_HAND);
        game.player.interactOn(uav, InteractionHand.MAIN_HAND);
        assertFalse(uav.isRemoved());

        game.player.setShiftKeyDown(true);
        game.player.interactOn(uav, InteractionHand.MAIN_HAND);
        // Once the owner sneaks, the use dismisses only that drone, leaving one of the two. The
        // lifetime amplifier then reads 2 << 4.
        assertTrue(uav.isRemoved());
        assertEquals(1, units(game, MiniatureUAVEntity.class).size());
        assertEquals(2 << 4, game.player.getEffect(ATAEffects.MINIATURE_UAV_LIFETIME).getAmplifier());
        // The owner is still sneaking, so using the GN-001 dismisses it. Because it was the only
        // one, its lifetime effect goes too.
        game.player.interactOn(units(game, Gn001Entity.class).get(0), InteractionHand.MAIN_HAND);
        assertTrue(units(game, Gn001Entity.class).isEmpty());
        assertFalse(game.player.hasEffect(ATAEffects.GN001_LIFETIME));
    }

    @Test
    void damageBetweenSummonsAndTheirOwnerIsCancelled() {
        Game game = game();
        cast(game, ATAEffects.GN001_SUMMON, 1);
        cast(game, ATAEffects.MINIATURE_UAV_SUMMON, 1);
        Gn001Entity gn = units(game, Gn001Entity.class).get(0);
        MiniatureUAVEntity uav = units(game, MiniatureUAVEntity.class).get(0);
        // hurt returns false for each pairing: owner on unit, unit on owner, and drone on GN-001.
        // The GN-001 keeps its full 100 health.
        assertFalse(gn.hurt(game.level.damageSources().playerAttack(game.player), 5));
        assertFalse(game.player.hurt(game.level.damageSources().mobAttack(gn), 5));
        assertFalse(gn.hurt(game.level.damageSources().mobAttack(uav), 5));
        assertEquals(100.0F, gn.getHealth(), 1e-4);

        // A player who is not the owner can still hurt the unit.
        assertTrue(gn.hurt(game.level.damageSources().playerAttack(game.addPlayer("Other")), 5));
    }

    @Test
    void uavLasersAHostileMobNearItsOwner() {
        Game game = game();
        cast(game, ATAEffects.MINIATURE_UAV_SUMMON, 1);
        // The husk stands 8 blocks along +X from the owner, at floor height.
        Husk husk = husk(game, 8.5, 0.5);
        // Waits up to 100 ticks for the first recorded hit. An empty list would make get(0) fail
        // below.
        tickUntil(game, 100, () -> !husk.hits.isEmpty());
        DamageSource hit = husk.hits.get(0);
        assertTrue(hit.is(ModDamageTypes.MINI_LASER));
        assertInstanceOf(MiniatureUAVEntity.class, hit.getDirectEntity());
        // The direct entity is the drone, but the damage is credited to the owner.
        assertSame(game.player, hit.getEntity());
        assertTrue(husk.getHealth() < 20.0F);
    }

    @Test
    void gn001WaitsOutItsSpawnThenCutsAMobInReachAndShootsOneAtRange() {
        Game game = game();
        // Ability damage 2 doubles the projectile damage checked at the end.
        DragonMagic.abilityDamageAttribute(game.player).setBaseValue(2.0);
        cast(game, ATAEffects.GN001_SUMMON, 1);
        Gn001Entity gn = units(game, Gn001Entity.class).get(0);
        // near shares the GN-001's z of 3.5, while far stands 16 blocks ahead of the player along
        // +Z.
        Husk near = husk(game, 3.5, 3.5);
        Husk far = husk(game, 0.5, 16.5);
        // 78 ticks after the cast, the unit is still in its spawning phase and has hit nothing.
        game.tick(78);
        assertTrue(gn.isSpawning());
        assertTrue(near.hits.isEmpty());

        // Runs until the ranged shot lands. The test expects the cut on near to have landed by
        // then.
        tickUntil(game, 120, () -> !far.hits.isEmpty());
        DamageSource cut = near.hits.get(0);
        assertTrue(cut.is(ModDamageTypes.GN001_SWORD));
        assertSame(gn, cut.getDirectEntity());
        assertSame(game.player, cut.getEntity());
        DamageSource shot = far.hits.get(0);
        assertTrue(shot.is(ModDamageTypes.GN001_SWORD));
        assertInstanceOf(Gn001Projectile.class, shot.getDirectEntity());
        // The shot is credited to the player and scaled by its ability damage: 0.7 x attack 30 x 2.
        assertSame(game.player, shot.getEntity());
        assertEquals(0.7F * 30.0F * 2.0F, far.amounts.get(0), 1e-3);
    }

    @Test
    void aUnitIsGoneWhenItsLifetimeEnds() {
        Game game = game();
        cast(game, ATAEffects.MINIATURE_UAV_SUMMON, 1);
        // After the cast tick and 1199 more ticks the drone is still there. It is gone on the next
        // tick.
        game.tick(1199);
        assertEquals(1, units(game, MiniatureUAVEntity.class).size());
        game.tick(1);
        assertTrue(units(game, MiniatureUAVEntity.class).isEmpty());
        // The owner's lifetime effect is given up to 20 more ticks to clear.
        game.tick(20);
        assertFalse(game.player.hasEffect(ATAEffects.MINIATURE_UAV_LIFETIME));
    }

    @Test
    void lethalDamageMakesAUavSelfDestructOnlyWithOverride0AndGn001PlaysItsDeath() {
        Game game = game();
        cast(game, ATAEffects.MINIATURE_UAV_SUMMON, 1);
        MiniatureUAVEntity plain = units(game, MiniatureUAVEntity.class).get(0);
        // Without the override, a lethal hit simply kills the drone.
        plain.hurt(game.level.damageSources().generic(), 1000);
        assertTrue(plain.isDeadOrDying());

        // The override as the player's saved data gives it at log-in.
        game.player.getPersistentData().putString("AnnihilatorAccessOverride", "dragonsurvival:miniature_uav=1=0");
        // The log-in event is posted by hand so the override string in persistent data is read.
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(game.player));
        cast(game, ATAEffects.MINIATURE_UAV_SUMMON, 1);
        MiniatureUAVEntity diver = units(game, MiniatureUAVEntity.class).get(0);
        Husk husk = husk(game, 6.5, 6.5);
        diver.hurt(game.level.damageSources().generic(), 1000);
        // With the override, the same lethal hit leaves the drone alive. Within 60 ticks it
        // removes itself, and the husk at (6.5, 6.5) takes self-destruct damage.
        assertTrue(diver.isAlive());
        tickUntil(game, 60, diver::isRemoved);
        assertTrue(diver.isRemoved());
        assertTrue(husk.hits.stream().anyMatch(hit -> hit.is(ModDamageTypes.UAV_SELF_DESTRUCT)));

        cast(game, ATAEffects.GN001_SUMMON, 1);
        Gn001Entity gn = units(game, Gn001Entity.class).get(0);
        gn.hurt(game.level.damageSources().generic(), 1000);
        // A GN-001 hit lethally enters its dying state and stays for 39 ticks, then is removed on
        // the 40th.
        assertTrue(gn.isDying());
        game.tick(39);
        assertFalse(gn.isRemoved());
        game.tick(1);
        assertTrue(gn.isRemoved());
    }

    @Test
    void attributeSetsComeFromTheLoader() {
        Game game = game();
        // Created straight from the registered types without a cast, so these are base values with
        // no level scaling.
        Gn001Entity gn = ModEntities.GN001.get().create(game.level);
        MiniatureUAVEntity uav = ModEntities.MINIATUREUAV.get().create(game.level);
        assertEquals(30.0, gn.getAttributeValue(Attributes.ATTACK_DAMAGE), 1e-6);
        assertEquals(20.0, gn.getAttributeValue(Attributes.ARMOR), 1e-6);
        assertEquals(3.0, uav.getAttributeValue(Attributes.ATTACK_DAMAGE), 1e-6);
        assertEquals(1.0, uav.getAttributeValue(Attributes.FLYING_SPEED), 1e-6);
    }

    @Test
    @SuppressWarnings("unchecked")
    void renderersDrawTheServersUnitsInTheClientWorldAndTheirClipsAdvance() throws Exception {
        Game game = game();
        Gn001Entity gn = ModEntities.GN001.get().create(game.level);
        gn.setPos(0.5, 64, 8.5);
        MiniatureUAVEntity uav = ModEntities.MINIATUREUAV.get().create(game.level);
        uav.setPos(3.5, 66, 6.5);
        // Putting the drone in attack mode gives its model's attack clip something to advance.
        uav.setAttacking(true);
        Gn001Projectile shot = ModEntities.GN001_PROJECTILE.get().create(game.level);
        shot.setPos(-2.5, 65, 6.5);
        for (Entity entity : List.of(gn, uav, shot)) {
            game.level.addFreshEntity(entity);
        }
        // One tick lets the server entities reach the client level before the frame is drawn.
        game.tick(1);
        MultiBufferSource.BufferSource buffers = game.minecraft.renderBuffers().bufferSource();
        buffers.resetCounts();
        game.saveFrame("summons.png");
        Map<String, Integer> byTexture = new HashMap<>();
        // Sums vertex counts by render type texture, so several render types that share one
        // texture add up.
        buffers.drawnVertexCounts().forEach((type, count) -> byTexture.merge(String.valueOf(type.texture()), count, Integer::sum));
        assertTrue(byTexture.getOrDefault("annihilator_type_a:textures/entity/gn001/gn001.png", 0) > 0);
        assertTrue(byTexture.getOrDefault("annihilator_type_a:textures/entity/miniature_uav/miniature_uav_java.png", 0) > 0);
        EntityRenderDispatcher dispatcher = game.minecraft.getEntityRenderDispatcher();
        // The projectile is looked up in the client level by its id, and its renderer is checked
        // by class rather than by vertices.
        assertInstanceOf(Gn001ProjectileRenderer.class, dispatcher.getRenderer(game.clientLevel.getEntity(shot.getId())));

        game.tick(5);
        game.saveFrame("summons.png");
        // After five more ticks, the GN-001's appearance clip has accumulated time, and the
        // drone's attack clip is checked next.
        assertTrue(Gn001ClientAnimStates.get(gn.getUUID()).appearance.getAccumulatedTime() > 0);
        // attackStates is private in MiniatureUAVModel, so it is read by reflection. It maps each
        // drone's UUID to its AnimationState.
        Field states = MiniatureUAVModel.class.getDeclaredField("attackStates");
        states.setAccessible(true);
        MiniatureUAVModel<?> model = ((MiniatureUAVRenderer) dispatcher.getRenderer(uav)).getModel();
        assertTrue(((Map<UUID, AnimationState>) states.get(model)).get(uav.getUUID()).getAccumulatedTime() > 0);

        // The client's GN-001 moves with the server's and goes when it does.
        gn.setPos(6.5, 64, 12.5);
        game.tick(1);
        // After one tick the client copy of the GN-001 is at the server's new position. One tick
        // after the discard, it is gone from the client level.
        assertEquals(gn.position(), game.clientLevel.getEntity(gn.getId()).position());
        gn.discard();
        game.tick(1);
        assertNull(game.clientLevel.getEntity(gn.getId()));
    }
}
