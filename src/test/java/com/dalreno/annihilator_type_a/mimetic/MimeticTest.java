/*
 * Checks Mimetic Rewrite from end to end: the anchor skill sits in wheel slot 4, and the cast
 * marker effect opens a card panel on the client while sending a MimeticOpenPayload with each
 * card's costs. Picking a card replaces the anchor in its slot and records the copy both in
 * MimeticState on the server and in MimeticClientState. Revert, relog, respawn, periodic upkeep
 * and losing the species each either keep one copy or the anchor in the slot, or clear the stored
 * copy. The assertions right after each sendToServer show the payload is handled before the call
 * returns.
 */
package com.dalreno.annihilator_type_a.mimetic;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.dalreno.annihilator_type_a.ModFixture;
import com.dalreno.annihilator_type_a.client.MimeticClientState;
import com.dalreno.annihilator_type_a.client.MimeticRewriteScreen;
import com.dalreno.annihilator_type_a.common.mimetic.MimeticSkills;
import com.dalreno.annihilator_type_a.common.mimetic.MimeticState;
import com.dalreno.annihilator_type_a.network.MimeticOpenPayload;
import com.dalreno.annihilator_type_a.network.MimeticRevertPayload;
import com.dalreno.annihilator_type_a.network.MimeticSelectPayload;
import com.dalreno.annihilator_type_a.network.WheelSlotPayload;
import com.dalreno.annihilator_type_a.registry.ATAEffects;
import com.dalreno.annihilator_type_a.util.DragonMagic;
import by.dragonsurvivalteam.dragonsurvival.common.capability.DragonStateProvider;
import java.util.List;
import net.minecraft.network.chat.contents.TranslatableContents;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.PacketDistributor;
import org.junit.jupiter.api.Test;
import standin.Game;

class MimeticTest {
    /**
     * SpellsTest imports this constant as the skill expected back in the slot after a copy is
     * used.
     */
    static final ResourceLocation ANCHOR = MimeticSkills.MIMETIC;

    /** Choosing Mimetic Rewrite on the skill wheel puts the anchor in slot 4. */
    static Game gameWithAnchor() {
        // gameWithAnchor and slot are also used by SpellsTest to start every spell test from the
        // same slot-4 setup.
        Game game = ModFixture.newGame();
        PacketDistributor.sendToServer(new WheelSlotPayload(ANCHOR));
        return game;
    }

    static String lastMessage(ServerPlayer player) {
        // Reads the translation key of the newest action bar message rather than its rendered
        // text. The cast fails if that message is not a translatable component, and the list
        // lookup fails if there is no message.
        return ((TranslatableContents) player.actionBarMessages.get(player.actionBarMessages.size() - 1).getContents()).getKey();
    }

    static ResourceLocation slot(Player player, int slot) {
        return DragonMagic.slotKey(player, slot);
    }

    @Test
    void markerOpensThePanelWithTheCardCostsOnlyWithTheAnchor() {
        Game game = ModFixture.newGame();
        // Before any anchor is on the wheel, the marker only gives the no_skill message and opens
        // no screen.
        game.player.addEffect(new MobEffectInstance(ATAEffects.MIMETIC_REWRITE_CAST, 20));
        game.tick(1);
        assertNull(game.minecraft.screen);
        assertEquals("message.annihilator_type_a.mimetic.no_skill", lastMessage(game.player));

        PacketDistributor.sendToServer(new WheelSlotPayload(ANCHOR));
        // Clearing here means the list below counts only packets from the second cast, not the
        // wheel packet.
        PacketDistributor.clearSent();
        game.player.addEffect(new MobEffectInstance(ATAEffects.MIMETIC_REWRITE_CAST, 20));
        game.tick(3);
        assertInstanceOf(MimeticRewriteScreen.class, game.minecraft.screen);
        // Only delivered payloads count, so a packet that was queued but never arrived cannot make
        // the count pass.
        List<MimeticOpenPayload> opened = PacketDistributor.sent().stream()
                .filter(s -> s.delivered() && s.payload() instanceof MimeticOpenPayload).map(s -> (MimeticOpenPayload) s.payload()).toList();
        // Opened once; the costs come from card_tuning of the DS data (Gae Bolg's fallback would be 0.4).
        assertEquals(1, opened.size());
        // The pairs are cost fraction and overload ticks for Railgun, The Skies Descend and Gae
        // Bolg. Gae Bolg's 0.2 instead of 0.4 shows the values were read from the data.
        assertEquals(List.of(0.15F, 80, 0.4F, 200, 0.2F, 120), List.of(opened.get(0).railgunCost(), opened.get(0).railgunOverload(),
                opened.get(0).skiesCost(), opened.get(0).skiesOverload(), opened.get(0).bolgCost(), opened.get(0).bolgOverload()));
        // Writes the rendered panel to an image file.
        game.saveFrame("mimetic-panel.png");
        game.stop();
    }

    @Test
    void clickingACardPutsTheCopyInTheAnchorSlotAndRevertPutsTheAnchorBack() {
        Game game = gameWithAnchor();
        game.player.addEffect(new MobEffectInstance(ATAEffects.MIMETIC_REWRITE_CAST, 20));
        game.tick(1);
        // The first card (The Skies Descend) starts 62 px below the panel, which sits 15 px from the top.
        game.minecraft.screen.mouseClicked(game.minecraft.screen.width / 2.0, 82, 0);
        assertNull(game.minecraft.screen);
        assertEquals(MimeticSkills.THE_SKIES_DESCEND, slot(game.player, 4));
        // -1 from slotOf means the anchor is nowhere on the wheel.
        assertEquals(-1, DragonMagic.slotOf(game.player, ANCHOR));
        assertEquals(MimeticSkills.THE_SKIES_DESCEND, MimeticState.copy(game.player));
        assertEquals(4, MimeticState.slot(game.player));
        // DS's magic data and the copy id reached the client.
        assertEquals(MimeticSkills.THE_SKIES_DESCEND, slot(game.localPlayer, 4));
        assertEquals(MimeticSkills.THE_SKIES_DESCEND, MimeticClientState.copy());

        // Revert restores the anchor on both sides and clears both stored copies.
        PacketDistributor.sendToServer(new MimeticRevertPayload());
        assertEquals(ANCHOR, slot(game.player, 4));
        assertEquals(ANCHOR, slot(game.localPlayer, 4));
        assertNull(MimeticState.copy(game.player));
        assertNull(MimeticClientState.copy());
        assertEquals("message.annihilator_type_a.mimetic.reverted", lastMessage(game.player));
        game.stop();
    }

    @Test
    void aRelogSettlesALeftOverCopy() {
        Game game = gameWithAnchor();
        // Sending the select payload directly skips the panel and has the same effect as clicking
        // a card.
        PacketDistributor.sendToServer(new MimeticSelectPayload(MimeticSkills.RAILGUN.toString()));
        assertEquals(MimeticSkills.RAILGUN, MimeticClientState.copy());
        // Removing the player and adding one back acts as a relog. The rejoined player finds the
        // anchor in slot 4 and no copy on either side.
        game.server.getPlayerList().remove(game.player);
        ServerPlayer back = game.addPlayer("Dev");
        assertEquals(ANCHOR, slot(back, 4));
        assertNull(MimeticState.copy(back));
        assertNull(MimeticClientState.copy());
        assertEquals(ANCHOR, slot(game.localPlayer, 4));
        game.stop();
    }

    @Test
    void switchingRespawnMaintainAndHealKeepOneCopyOrTheAnchorInTheSlot() {
        Game game = gameWithAnchor();
        PacketDistributor.sendToServer(new MimeticSelectPayload(MimeticSkills.RAILGUN.toString()));
        // Another copy takes the same slot; ids that are not copies change nothing.
        PacketDistributor.sendToServer(new MimeticSelectPayload(MimeticSkills.GAE_BOLG.toString()));
        // The first id is a skill that is not a copy and the second does not parse as an id.
        // Neither changes the slot or the state.
        PacketDistributor.sendToServer(new MimeticSelectPayload("dragonsurvival:mark_adjudicate"));
        PacketDistributor.sendToServer(new MimeticSelectPayload("Not An Id"));
        assertEquals(MimeticSkills.GAE_BOLG, slot(game.player, 4));
        // Gae Bolg replaced Railgun in slot 4 instead of being added beside it.
        assertEquals(-1, DragonMagic.slotOf(game.player, MimeticSkills.RAILGUN));
        assertEquals(MimeticSkills.GAE_BOLG, MimeticState.copy(game.player));

        // The respawned player is a new ServerPlayer, and the copy carries over to it and stays on
        // the client.
        ServerPlayer reborn = game.server.getPlayerList().respawn(game.player, false, Entity.RemovalReason.KILLED);
        assertEquals(MimeticSkills.GAE_BOLG, MimeticState.copy(reborn));
        assertEquals(MimeticSkills.GAE_BOLG, MimeticClientState.copy());
        // The periodic upkeep puts a stored copy back in its slot...
        DragonMagic.removeSlot(reborn, 4);
        game.tick(20);
        assertEquals(MimeticSkills.GAE_BOLG, slot(reborn, 4));
        // ...and turns a copy without a stored state back into the anchor.
        MimeticState.clear(reborn);
        game.tick(20);
        assertEquals(ANCHOR, slot(reborn, 4));

        // A player who is no longer an annihilator loses the stored copy, and the marker opens nothing.
        MimeticState.set(reborn, MimeticSkills.RAILGUN, 4);
        // Setting the species to null makes the player no longer an annihilator. The next upkeep
        // drops the stored copy, and the marker no longer opens the panel.
        DragonStateProvider.getData(reborn).setSpecies(reborn, null);
        reborn.addEffect(new MobEffectInstance(ATAEffects.MIMETIC_REWRITE_CAST, 20));
        game.tick(20);
        assertNull(MimeticState.copy(reborn));
        assertNull(game.minecraft.screen);
        game.stop();
    }
}
