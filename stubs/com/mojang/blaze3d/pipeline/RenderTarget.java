// Stand-in for the host class com.mojang.blaze3d.pipeline.RenderTarget.
package com.mojang.blaze3d.pipeline;

import java.awt.image.BufferedImage;

/** A frame buffer; the stand-in keeps its colour as an ARGB image. */
public abstract class RenderTarget {
    public int width;
    public int height;
    public int viewWidth;
    public int viewHeight;
    private BufferedImage colour;

    protected RenderTarget() {
    }

    public void resize(int width, int height, boolean clearError) {
        this.width = width;
        this.height = height;
        this.viewWidth = width;
        this.viewHeight = height;
        this.colour = new BufferedImage(Math.max(1, width), Math.max(1, height), BufferedImage.TYPE_INT_ARGB);
    }

    /** Clears the colour to transparent black. */
    public void clear(boolean clearError) {
        resize(width, height, clearError);
    }

    /** The colour image (stand-in: what the GUI draws onto and a screenshot saves). */
    public BufferedImage getColorImage() {
        return colour;
    }
}
