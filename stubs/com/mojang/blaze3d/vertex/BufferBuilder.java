// Stand-in for the host class com.mojang.blaze3d.vertex.BufferBuilder.
package com.mojang.blaze3d.vertex;

import org.joml.Vector3f;

/** Counts the vertices it is given and remembers the last one; it builds no GPU buffer. */
public class BufferBuilder implements VertexConsumer {
    private int vertices;
    private final Vector3f lastPosition = new Vector3f();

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
        return this;
    }

    @Override
    public VertexConsumer setUv(float u, float v) {
        return this;
    }

    @Override
    public VertexConsumer setUv1(int u, int v) {
        return this;
    }

    @Override
    public VertexConsumer setUv2(int u, int v) {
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
