package com.dalreno.annihilator_type_a.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import by.dragonsurvivalteam.dragonsurvival.common.capability.DragonStateProvider;
import com.dalreno.annihilator_type_a.ModFixture;
import com.dalreno.annihilator_type_a.util.DragonMagic;
import com.mojang.blaze3d.platform.Window;
import java.util.List;
import net.minecraft.resources.ResourceLocation;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;
import standin.Game;

/** The skill wheel key, screen, slot binding (client and server) and the wheel slot HUD. */
class SkillWheelTest {
    static void key(Game game, int key, int action) {
        game.minecraft.keyboardHandler.keyPress(0L, key, 0, action, 0);
    }

    /** Moves the cursor to the given angle and GUI distance from the screen's centre, then draws a frame. */
    static void point(Game game, double angle, double distance) {
        Window window = game.minecraft.getWindow();
        double scale = window.getGuiScale();
        game.minecraft.mouseHandler.onMove(0L, window.getScreenWidth() / 2.0 + Math.cos(angle) * distance * scale,
                window.getScreenHeight() / 2.0 + Math.sin(angle) * distance * scale);
        assertTrue(HudTest.frameInk(game) > 0);
    }

    static int selected(Game game) {
        return DragonMagic.selectedSlot(game.localPlayer);
    }

    @Test
    void releasingTheKeyOverAnEntryBindsItToTheWheelSlotOnBothSides() {
        Game game = ModFixture.newGame();
        assertTrue(List.of(game.minecraft.options.keyMappings).contains(SkillWheelKeys.OPEN_WHEEL));
        MagicHudGuard.active = true; // MagicHUDMixin sets it when DS draws its skill bar
        game.tick(1);
        assertEquals(0, HudTest.layerInk(game, "hud/wheel_slot"));
        // The wheel lists the player's DS abilities in their order, the first at the top; the fifth
        // is on none of DS's four bar slots.
        List<Object> abilities = DragonMagic.activeAbilities(game.localPlayer);
        ResourceLocation chosen = DragonMagic.location(abilities.get(4));
        assertEquals(-1, DragonMagic.slotOf(game.localPlayer, chosen));

        key(game, GLFW.GLFW_KEY_R, GLFW.GLFW_PRESS);
        assertInstanceOf(SkillWheelScreen.class, game.minecraft.screen);
        point(game, -Math.PI / 2 + 4 * 2 * Math.PI / abilities.size(), 60);
        key(game, GLFW.GLFW_KEY_R, GLFW.GLFW_RELEASE);
        game.tick(1);

        assertNull(game.minecraft.screen);
        assertEquals(4, selected(game));
        assertEquals(chosen, DragonMagic.location(DragonMagic.fromSlot(game.localPlayer, 4)));
        assertEquals(chosen.toString(), game.player.getPersistentData().getString("annihilator_type_a:wheel_ability"));
        assertEquals(chosen, DragonMagic.location(DragonMagic.fromSlot(game.player, 4)));
        assertTrue(HudTest.layerInk(game, "hud/wheel_slot") > 0);

        // A tap (release without moving) drops the wheel back to slot 0, the next steps to 1.
        for (int expected : new int[] {0, 1}) {
            key(game, GLFW.GLFW_KEY_R, GLFW.GLFW_PRESS);
            key(game, GLFW.GLFW_KEY_R, GLFW.GLFW_RELEASE);
            assertNull(game.minecraft.screen);
            assertEquals(expected, selected(game));
        }
        game.stop();
    }

    @Test
    void wheelStaysClosedOrChangesNothingWhereItMustNot() {
        Game game = ModFixture.newGame();
        MagicHudGuard.active = true;
        DragonMagic.selectSlot(game.localPlayer, 3);
        key(game, GLFW.GLFW_KEY_R, GLFW.GLFW_PRESS);
        key(game, GLFW.GLFW_KEY_R, GLFW.GLFW_RELEASE);
        assertEquals(0, selected(game), "a tap wraps from slot 3 to 0");

        // Escape closes the wheel without a change.
        key(game, GLFW.GLFW_KEY_R, GLFW.GLFW_PRESS);
        point(game, -Math.PI / 2, 60);
        key(game, GLFW.GLFW_KEY_ESCAPE, GLFW.GLFW_PRESS);
        assertNull(game.minecraft.screen);
        assertEquals(0, selected(game));

        // No binding while DS's skill bar has not been drawn: a message, nothing sent.
        MagicHudGuard.active = false;
        List<Object> abilities = DragonMagic.activeAbilities(game.localPlayer);
        key(game, GLFW.GLFW_KEY_R, GLFW.GLFW_PRESS);
        point(game, -Math.PI / 2 + 4 * 2 * Math.PI / abilities.size(), 60);
        key(game, GLFW.GLFW_KEY_R, GLFW.GLFW_RELEASE);
        game.tick(1);
        assertEquals(0, selected(game));
        assertEquals("", game.player.getPersistentData().getString("annihilator_type_a:wheel_ability"));
        assertEquals("message.annihilator_type_a.wheel_slot_unavailable",
                ((net.minecraft.network.chat.contents.TranslatableContents) game.minecraft.gui.getOverlayMessage().getContents()).getKey());

        // Shift held, or a player who is no annihilator: the key opens nothing.
        key(game, GLFW.GLFW_KEY_LEFT_SHIFT, GLFW.GLFW_PRESS);
        key(game, GLFW.GLFW_KEY_R, GLFW.GLFW_PRESS);
        assertNull(game.minecraft.screen);
        key(game, GLFW.GLFW_KEY_LEFT_SHIFT, GLFW.GLFW_RELEASE);
        DragonStateProvider.getData(game.localPlayer).setSpecies(game.localPlayer, null);
        key(game, GLFW.GLFW_KEY_R, GLFW.GLFW_PRESS);
        assertNull(game.minecraft.screen);
        game.stop();
    }

    @Test
    void theWheelNeitherOpensNorStepsWhileTheLocalDragonCasts() {
        Game game = ModFixture.newGame();
        // DS's ability key casts the selected slot: slot 1, the laser, is simple, and its cast
        // ends once its 10 ticks have run, though C is still held.
        DragonMagic.selectSlot(game.localPlayer, 1);
        key(game, GLFW.GLFW_KEY_C, GLFW.GLFW_PRESS);
        game.tick(1);
        assertTrue(DragonMagic.isCasting(game.localPlayer));
        key(game, GLFW.GLFW_KEY_R, GLFW.GLFW_PRESS);
        assertNull(game.minecraft.screen);
        key(game, GLFW.GLFW_KEY_R, GLFW.GLFW_RELEASE);
        assertEquals(1, selected(game));
        game.tick(11);
        assertFalse(DragonMagic.isCasting(game.localPlayer));
        key(game, GLFW.GLFW_KEY_R, GLFW.GLFW_PRESS);
        assertInstanceOf(SkillWheelScreen.class, game.minecraft.screen);
        key(game, GLFW.GLFW_KEY_ESCAPE, GLFW.GLFW_PRESS);
        key(game, GLFW.GLFW_KEY_R, GLFW.GLFW_RELEASE);
        key(game, GLFW.GLFW_KEY_C, GLFW.GLFW_RELEASE);
        game.tick(1);

        // Slot 0, the breath, is channelled: it casts until C is let go.
        DragonMagic.selectSlot(game.localPlayer, 0);
        key(game, GLFW.GLFW_KEY_C, GLFW.GLFW_PRESS);
        game.tick(20);
        assertTrue(DragonMagic.isCasting(game.localPlayer));
        key(game, GLFW.GLFW_KEY_C, GLFW.GLFW_RELEASE);
        game.tick(1);
        assertFalse(DragonMagic.isCasting(game.localPlayer));
        key(game, GLFW.GLFW_KEY_R, GLFW.GLFW_PRESS);
        assertInstanceOf(SkillWheelScreen.class, game.minecraft.screen);
        game.stop();
    }
}
