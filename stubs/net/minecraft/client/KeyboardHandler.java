// Stand-in for the host class net.minecraft.client.KeyboardHandler.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.gui.screens.Screen;
import net.neoforged.neoforge.client.event.InputEvent;
import net.neoforged.neoforge.common.NeoForge;

/**
 * Key input from the window. A press or release goes to the open screen first; when the screen
 * does not use it, the key mappings are updated (no screen open) and InputEvent.Key is posted.
 */
public class KeyboardHandler {
    private final Minecraft minecraft;

    public KeyboardHandler(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    public void keyPress(long windowPointer, int key, int scanCode, int action, int modifiers) {
        if (key != -1) {
            InputConstants.setKeyDown(key, action != InputConstants.RELEASE);
        }
        Screen screen = minecraft.screen;
        if (screen != null) {
            boolean handled;
            if (action == InputConstants.PRESS || action == InputConstants.REPEAT) {
                handled = screen.keyPressed(key, scanCode, modifiers);
            } else {
                handled = screen.keyReleased(key, scanCode, modifiers);
            }
            if (handled) {
                return;
            }
        }
        InputConstants.Key mapped = InputConstants.getKey(key, scanCode);
        if (action == InputConstants.RELEASE) {
            KeyMapping.set(mapped, false);
        } else if (minecraft.screen == null) {
            KeyMapping.set(mapped, true);
            KeyMapping.click(mapped);
        }
        NeoForge.EVENT_BUS.post(new InputEvent.Key(key, scanCode, action, modifiers));
    }

    public void charTyped(long windowPointer, int codePoint, int modifiers) {
        Screen screen = minecraft.screen;
        if (screen != null) {
            if (Character.charCount(codePoint) == 1) {
                screen.charTyped((char) codePoint, modifiers);
            } else {
                for (char c : Character.toChars(codePoint)) {
                    screen.charTyped(c, modifiers);
                }
            }
        }
    }
}
