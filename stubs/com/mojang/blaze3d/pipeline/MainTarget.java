// Stand-in for the host class com.mojang.blaze3d.pipeline.MainTarget.
package com.mojang.blaze3d.pipeline;

/** The window's frame buffer. */
public class MainTarget extends RenderTarget {
    public MainTarget(int width, int height) {
        resize(width, height, false);
    }
}
