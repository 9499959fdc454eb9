/*
 * Registers the skill-wheel key mapping, default R, on the mod bus, then watches raw keyboard and
 * mouse presses on the game bus at highest priority. A press that matches the mapping is passed to
 * tryOpenWheel, which applies every check before SkillWheelScreen is opened. Both handlers ignore
 * any GLFW action other than a press. The same mapping object is handed to the screen it opens.
 */
package com.dalreno.annihilator_type_a.client;

import com.dalreno.annihilator_type_a.common.DragonSpecies;
import com.dalreno.annihilator_type_a.util.DragonMagic;
import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.world.entity.player.Player;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.InputEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.client.settings.KeyConflictContext;
import org.lwjgl.glfw.GLFW;

/**
 * Registers and dispatches the skill-wheel key only.
 */
@EventBusSubscriber(modid = "annihilator_type_a", value = Dist.CLIENT)
public final class SkillWheelKeys {

    /**
     * The IN_GAME conflict context lets this key share a binding with mappings that only act in
     * GUIs.
     */
    public static final KeyMapping OPEN_WHEEL =
            new KeyMapping("key.annihilator_type_a.skill_wheel",
                    KeyConflictContext.IN_GAME,
                    InputConstants.Type.KEYSYM, GLFW.GLFW_KEY_R, "key.categories.annihilator_type_a");

    private SkillWheelKeys() {
    }

    /**
     * Key mappings are registered on the mod bus, so this handler has its own mod-bus subscriber.
     */
    @EventBusSubscriber(modid = "annihilator_type_a", bus = EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
    public static final class ModBusEvents {
        @SubscribeEvent
        public static void onRegisterKeyMappings(RegisterKeyMappingsEvent event) {
            event.register(OPEN_WHEEL);
        }
    }

    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onKey(InputEvent.Key event) {
        // Repeats and releases are ignored, so holding the key opens the wheel once per press.
        if (event.getAction() != GLFW.GLFW_PRESS) {
            return;
        }
        // The key code and scan code are turned into an InputConstants.Key, so the comparison
        // works with whatever key the player bound.
        InputConstants.Key clicked = InputConstants.getKey(event.getKey(), event.getScanCode());
        if (OPEN_WHEEL.isActiveAndMatches(clicked)) {
            tryOpenWheel();
        }
    }

    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onMouse(InputEvent.MouseButton.Pre event) {
        if (event.getAction() != GLFW.GLFW_PRESS) {
            return;
        }
        // Mouse buttons are converted through the MOUSE type, so a mapping rebound to a mouse
        // button also matches.
        InputConstants.Key clicked = InputConstants.Type.MOUSE.getOrCreate(event.getButton());
        if (OPEN_WHEEL.isActiveAndMatches(clicked)) {
            tryOpenWheel();
        }
    }

    /**
     * Opens the wheel GUI for an annihilator player who is not casting.
     */
    private static void tryOpenWheel() {
        Minecraft minecraft = Minecraft.getInstance();
        // The wheel never opens over another screen or without a player.
        if (minecraft.screen != null || minecraft.player == null) {
            return;
        }
        Player player = minecraft.player;
        if (player.isSpectator() || Screen.hasShiftDown()) {
            return;
        }
        if (!DragonSpecies.isAnnihilator(player)) {
            return;
        }
        // This call runs before the casting check, so it happens on every accepted annihilator
        // press, even when the wheel then stays closed.
        DragonMagic.consumeNextAbilityClick();
        if (DragonMagic.isCasting(player)) {
            return;
        }
        // The mapping object itself is handed to the screen.
        minecraft.setScreen(new SkillWheelScreen(OPEN_WHEEL));
    }
}
