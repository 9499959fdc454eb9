// Stand-in for the host class net.minecraft.client.MouseHandler.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;
import com.mojang.blaze3d.platform.Window;

import net.minecraft.client.gui.screens.Screen;
import net.neoforged.neoforge.client.event.InputEvent;
import net.neoforged.neoforge.common.NeoForge;

/**
 * The cursor (window pixels) and mouse buttons. onMove, onPress and onScroll are what the window
 * calls; they reach the open screen in GUI units, or the key mappings when no screen is open.
 */
public class MouseHandler {
    private final Minecraft minecraft;
    private double xpos;
    private double ypos;
    private int activeButton = -1;
    private boolean mouseGrabbed;

    public MouseHandler(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    /**
     * windowPointer is never checked here, whereas the game ignores events that come from any
     * window but its own.
     */
    public void onPress(long windowPointer, int button, int action, int modifiers) {
        if (NeoForge.EVENT_BUS.post(new InputEvent.MouseButton.Pre(button, action, modifiers)).isCanceled()) {
            return;
        }
        boolean press = action == InputConstants.PRESS;
        if (press) {
            activeButton = button;
        } else if (activeButton == button) {
            activeButton = -1;
        }
        Screen screen = minecraft.screen;
        if (screen != null) {
            double x = guiX();
            double y = guiY();
            if (press) {
                screen.mouseClicked(x, y, button);
            } else {
                screen.mouseReleased(x, y, button);
            }
        } else {
            if (press && !mouseGrabbed) {
                grabMouse();
            }
            InputConstants.Key key = InputConstants.Type.MOUSE.getOrCreate(button);
            KeyMapping.set(key, press);
            if (press) {
                KeyMapping.click(key);
            }
        }
        NeoForge.EVENT_BUS.post(new InputEvent.MouseButton.Post(button, action, modifiers));
    }

    public void onScroll(long windowPointer, double xOffset, double yOffset) {
        double x = guiX();
        double y = guiY();
        if (NeoForge.EVENT_BUS.post(new InputEvent.MouseScrollingEvent(xOffset, yOffset, x, y)).isCanceled()) {
            return;
        }
        // Without a screen this stub does nothing with the scroll; the game instead moves the
        // player's selected hotbar slot.
        if (minecraft.screen != null) {
            minecraft.screen.mouseScrolled(x, y, xOffset, yOffset);
        }
    }

    public void onMove(long windowPointer, double xpos, double ypos) {
        double oldX = guiX();
        double oldY = guiY();
        this.xpos = xpos;
        this.ypos = ypos;
        Screen screen = minecraft.screen;
        // With no screen open the move is dropped here; the game turns the player's view by it
        // while the mouse is grabbed.
        if (screen != null) {
            double x = guiX();
            double y = guiY();
            screen.mouseMoved(x, y);
            if (activeButton != -1) {
                screen.mouseDragged(x, y, activeButton, x - oldX, y - oldY);
            }
        }
    }

    private double guiX() {
        Window window = minecraft.getWindow();
        return xpos * window.getGuiScaledWidth() / window.getScreenWidth();
    }

    private double guiY() {
        Window window = minecraft.getWindow();
        return ypos * window.getGuiScaledHeight() / window.getScreenHeight();
    }

    public double xpos() {
        return xpos;
    }

    public double ypos() {
        return ypos;
    }

    public void grabMouse() {
        if (minecraft.screen == null) {
            mouseGrabbed = true;
            Window window = minecraft.getWindow();
            xpos = window.getScreenWidth() / 2.0;
            ypos = window.getScreenHeight() / 2.0;
        }
    }

    public void releaseMouse() {
        if (mouseGrabbed) {
            mouseGrabbed = false;
            Window window = minecraft.getWindow();
            xpos = window.getScreenWidth() / 2.0;
            ypos = window.getScreenHeight() / 2.0;
        }
    }
}
