// Stand-in for the host class com.mojang.blaze3d.platform.Window.
package com.mojang.blaze3d.platform;

/**
 * The game window: a size in pixels and a GUI scale. The GUI draws in scaled units, e.g. an
 * 854x480 window at GUI scale 2 is 427x240 GUI units.
 */
public final class Window {
    private final long window = 1L;
    private int width;
    private int height;
    private int framebufferWidth;
    private int framebufferHeight;
    private int guiScaledWidth;
    private int guiScaledHeight;
    private double guiScale;

    /** A window of the given size in pixels; the GUI scale is the automatic one. */
    public Window(int width, int height) {
        setWindowed(width, height);
    }

    public long getWindow() {
        return window;
    }

    /**
     * Resizes the window. The GUI scale becomes the automatic one; Minecraft.resizeDisplay then
     * applies the GUI scale option.
     */
    public void setWindowed(int width, int height) {
        this.width = width;
        this.height = height;
        this.framebufferWidth = width;
        this.framebufferHeight = height;
        setGuiScale(calculateScale(0, false));
    }

    /** The largest scale (at most the option, 0 = automatic) that keeps the GUI at least 320x240. */
    public int calculateScale(int guiScale, boolean forceUnicode) {
        int scale = 1;
        while (scale != guiScale && scale < framebufferWidth && scale < framebufferHeight
                && framebufferWidth / (scale + 1) >= 320 && framebufferHeight / (scale + 1) >= 240) {
            scale++;
        }
        if (forceUnicode && scale % 2 != 0) {
            scale++;
        }
        return scale;
    }

    public void setGuiScale(double scale) {
        this.guiScale = scale;
        int w = (int) (framebufferWidth / scale);
        this.guiScaledWidth = framebufferWidth / scale > w ? w + 1 : w;
        int h = (int) (framebufferHeight / scale);
        this.guiScaledHeight = framebufferHeight / scale > h ? h + 1 : h;
    }

    public double getGuiScale() {
        return guiScale;
    }

    public int getWidth() {
        return framebufferWidth;
    }

    public int getHeight() {
        return framebufferHeight;
    }

    public int getScreenWidth() {
        return width;
    }

    public int getScreenHeight() {
        return height;
    }

    public int getGuiScaledWidth() {
        return guiScaledWidth;
    }

    public int getGuiScaledHeight() {
        return guiScaledHeight;
    }
}
