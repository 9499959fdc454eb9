/*
 * Checks the bridge between the mod and Dragon Survival (DS). It covers DragonMagic's reflective
 * calls, how species and standing height follow DS's dragon state, and how ability damage and
 * hotbar slots are read, moved and synced to the client. It also checks that the skill-wheel
 * binding survives logout, login and respawn. Each test starts from a fresh ModFixture game whose
 * player is an annihilator with the species' abilities, and every ability id lives in the
 * dragonsurvival namespace.
 */
package com.dalreno.annihilator_type_a.ds;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import by.dragonsurvivalteam.dragonsurvival.common.capability.DragonStateHandler;
import by.dragonsurvivalteam.dragonsurvival.common.capability.DragonStateProvider;
import by.dragonsurvivalteam.dragonsurvival.registry.DSEffects;
import by.dragonsurvivalteam.dragonsurvival.registry.dragon.body.DragonBody;
import com.dalreno.annihilator_type_a.ModFixture;
import com.dalreno.annihilator_type_a.client.SkillWheelState;
import com.dalreno.annihilator_type_a.common.DragonSpecies;
import com.dalreno.annihilator_type_a.common.access.AccessOverrideBreathValues;
import com.dalreno.annihilator_type_a.common.access.AccessOverridePoints;
import com.dalreno.annihilator_type_a.common.mimetic.MimeticTuning;
import com.dalreno.annihilator_type_a.network.WheelSlotPayload;
import com.dalreno.annihilator_type_a.server.WheelPersistence;
import com.dalreno.annihilator_type_a.util.DragonMagic;
import com.dalreno.annihilator_type_a.util.OwnerSize;
import java.util.List;
import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.neoforged.neoforge.network.PacketDistributor;
import org.junit.jupiter.api.Test;
import standin.Game;

/**
 * Assertions on game.player check the server side, and those on game.localPlayer check what
 * reached the client.
 */
class DragonBridgeTest {
    /**
     * Ability ids under the dragonsurvival namespace, built by ds.
     */
    private static final ResourceLocation BREATH = ds("annihilator_type_a_breath"), LASER = ds("annihilator_type_a_laser"),
            UAV = ds("miniature_uav"), SHIELD = ds("shield"), MARK = ds("mark_adjudicate"), RAILGUN = ds("railgun");

    private static ResourceLocation ds(String path) {
        return ResourceLocation.fromNamespaceAndPath("dragonsurvival", path);
    }

    @Test
    void everyReflectiveGroupBinds() throws Exception {
        ServerPlayer player = ModFixture.newGame().player;
        // Each assertion below exercises one group of DragonMagic's reflective calls.
        assertTrue(DragonMagic.isAvailable());
        // The species has 14 abilities in its order.
        assertEquals(14, DragonMagic.abilityOrder(player).size());
        assertEquals(2, DragonMagic.summonMaxCount(player, UAV, 2, 9));
        assertNotNull(DragonMagic.abilityDamageAttribute(player));
        // disableMagic must report success and leave DS's MAGIC_DISABLED effect on the player.
        assertTrue(DragonMagic.disableMagic(player, 20) && player.hasEffect(DSEffects.MAGIC_DISABLED));
        // A railgun instance added fresh starts at level 1.
        assertTrue(DragonMagic.addAbilityInstance(player, RAILGUN));
        assertEquals(1, DragonMagic.abilityLevel(player, RAILGUN));
        // The mod's own blocks in its DS ability files, read by its readers.
        assertEquals(2400, MimeticTuning.card(player, "gae_bolg").cooldown());
        assertEquals(8, AccessOverridePoints.pointsPerLevel(player));
        assertEquals(0.25f, AccessOverrideBreathValues.maxHealRatio(player));
        assertEquals(1f, OwnerSize.damageScale(player, ds("gn001")));

    }

    @Test
    void speciesAndHeightFollowTheDragonState() {
        ServerPlayer player = ModFixture.newGame().player;
        DragonStateHandler state = DragonStateProvider.getData(player);
        assertTrue(DragonSpecies.isAnnihilator(player));
        // Before any body is set, the standing height is 1.8.
        assertEquals(1.8f, DragonSpecies.getStandingHeight(player), 1e-5f);
        // With body proportions 1, 2, 1.6 and a SCALE of 1.5, the height becomes 3, which matches
        // 2 × 1.5.
        state.setBody(Holder.direct(new DragonBody(new DragonBody.ScalingProportions(1, 2, 1.6))));
        player.getAttribute(Attributes.SCALE).setBaseValue(1.5);
        assertEquals(3f, DragonSpecies.getStandingHeight(player), 1e-5f);

        // Switching to DS's own cave species, built with an empty list, means the player is no
        // longer an annihilator and has no ability order.
        var cave = by.dragonsurvivalteam.dragonsurvival.registry.dragon.DragonSpecies.REGISTRY;
        state.setSpecies(player, new Holder.Reference<>(ResourceKey.create(cave, ds("cave")),
                new by.dragonsurvivalteam.dragonsurvival.registry.dragon.DragonSpecies(List.of())));
        assertFalse(DragonSpecies.isAnnihilator(player));
        assertTrue(DragonMagic.abilityOrder(player).isEmpty());
        // With no species at all, the height falls back to −1 and no abilities are active.
        state.setSpecies(player, null);
        assertFalse(DragonSpecies.isAnnihilator(player));
        assertEquals(-1f, DragonSpecies.getStandingHeight(player));
        assertTrue(DragonMagic.activeAbilities(player).isEmpty());
    }

    @Test
    void abilityDataIsReadMovedBoundAndSynced() {
        Game game = ModFixture.newGame();
        ServerPlayer player = game.player;
        // The last argument is the fallback value. The laser deals 10 at level 1 and 20 at level
        // 3, while the shield has no damage amount and returns the −1 it was given.
        assertEquals(10f, DragonMagic.rawDamageAmount(player, LASER, 1, -1f));
        assertEquals(20f, DragonMagic.rawDamageAmount(player, LASER, 3, -1f));
        assertEquals(-1f, DragonMagic.rawDamageAmount(player, SHIELD, 1, -1f));
        // Mark Adjudicate's three damage values at level 1.
        assertArrayEquals(new float[] {4, 6, 2}, DragonMagic.markAdjudicateDamage(player, 1));

        // Breath starts on slot 0, and the laser's default slot is 1.
        assertEquals(BREATH, DragonMagic.slotKey(player, 0));
        assertEquals(1, DragonMagic.defaultSlotFor(player, LASER));
        // Moving slot 1 to slot 3 succeeds. Slot 1 is then empty, so a second move from it fails
        // and it becomes the first free slot.
        assertTrue(DragonMagic.moveSlot(player, 1, 3));
        assertFalse(DragonMagic.moveSlot(player, 1, 2));
        assertEquals(1, DragonMagic.firstEmptySlot(player));
        // The client picks the shield on the wheel: slot 4; an ability already on slots 0-3 clears it.
        PacketDistributor.sendToServer(new WheelSlotPayload(SHIELD));
        assertTrue(DragonMagic.hasSlotAbility(player, 4, SHIELD));
        // Binding breath, already on slot 0, still returns true but leaves slot 4 empty.
        assertTrue(DragonMagic.assignWheelSlot(player, BREATH));
        assertNull(DragonMagic.slotKey(player, 4));
        // The shield goes back on slot 4 before the server's slots are pushed to the client, where
        // the laser moved earlier also shows on slot 3.
        DragonMagic.assignWheelSlot(player, SHIELD);
        DragonMagic.syncMagicData(player);
        assertEquals(SHIELD, DragonMagic.slotKey(game.localPlayer, 4));
        assertEquals(LASER, DragonMagic.slotKey(game.localPlayer, 3));
    }

    @Test
    void wheelBindingSurvivesLogoutLoginAndDeath() {
        Game game = ModFixture.newGame();
        ServerPlayer player = game.player;
        // An ability left on the wheel slot from before is moved to a free slot and becomes the binding.
        DragonMagic.putSlot(player, 4, SHIELD);
        DragonMagic.removeSlot(player, 2);
        DragonMagic.selectSlot(player, 4);
        // The client's wheel id is set to the empty string, so the SHIELD seen after login must
        // come from the login path.
        SkillWheelState.sync("");
        // Logging out resets the selected slot to 0.
        game.server.getPlayerList().remove(player);
        assertEquals(0, DragonMagic.selectedSlot(player));
        // Back in as Dev, one tick later the client wheel shows SHIELD again and the binding is
        // stored under WheelPersistence.KEY.
        ServerPlayer back = game.addPlayer("Dev");
        game.tick(1);
        assertEquals(SHIELD, SkillWheelState.id());
        assertEquals(2, DragonMagic.slotOf(back, SHIELD));
        assertEquals(SHIELD.toString(), back.getPersistentData().getString(WheelPersistence.KEY));

        // Mark Adjudicate is bound and the client cleared again. Respawning after death must carry
        // the stored id to the new player object, to the client wheel and to slot 4.
        PacketDistributor.sendToServer(new WheelSlotPayload(MARK));
        SkillWheelState.sync("");
        ServerPlayer respawned = game.server.getPlayerList().respawn(back, false, Entity.RemovalReason.KILLED);
        assertEquals(MARK.toString(), respawned.getPersistentData().getString(WheelPersistence.KEY));
        assertEquals(MARK, SkillWheelState.id());
        assertEquals(4, DragonMagic.slotOf(respawned, MARK));
    }
}
