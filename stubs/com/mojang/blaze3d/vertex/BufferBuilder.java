// Stand-in for the host class com.mojang.blaze3d.vertex.BufferBuilder.
package com.mojang.blaze3d.vertex;

import org.joml.Vector3f;

/** Counts the vertices it is given and remembers the last one; it builds no GPU buffer. */
public class BufferBuilder implements VertexConsumer {
    private int vertices;
    private final Vector3f lastPosition = new Vector3f();
    private int lastColor = -1;
    private int lastLight;
    private int lastOverlay;

    public BufferBuilder() {
    }

    @Override
    public VertexConsumer addVertex(float x, float y, float z) {
        vertices++;
        lastPosition.set(x, y, z);
        return this;
    }

    @Override
    public VertexConsumer setColor(int red, int green, int blue, int alpha) {
        lastColor = (alpha & 0xFF) << 24 | (red & 0xFF) << 16 | (green & 0xFF) << 8 | blue & 0xFF;
        return this;
    }

    @Override
    public VertexConsumer setUv(float u, float v) {
        return this;
    }

    @Override
    public VertexConsumer setUv1(int u, int v) {
        lastOverlay = u & 0xFFFF | (v & 0xFFFF) << 16;
        return this;
    }

    @Override
    public VertexConsumer setUv2(int u, int v) {
        lastLight = u & 0xFFFF | (v & 0xFFFF) << 16;
        return this;
    }

    @Override
    public VertexConsumer setNormal(float normalX, float normalY, float normalZ) {
        return this;
    }

    /** Vertices added since creation or the last {@link #reset()}. */
    public int vertexCount() {
        return vertices;
    }
}
