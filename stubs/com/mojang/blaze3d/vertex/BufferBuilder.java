// Stand-in for the game's class of the same name: collects vertices in memory for one mesh.
package com.mojang.blaze3d.vertex;

import java.util.ArrayList;
import java.util.List;

public class BufferBuilder {
    private final VertexFormat.Mode mode;
    private final VertexFormat format;
    private final List<MeshData.Vertex> vertices = new ArrayList<>();

    BufferBuilder(VertexFormat.Mode mode, VertexFormat format) {
        this.mode = mode;
        this.format = format;
    }

    public BufferBuilder addVertex(float x, float y, float z) {
        vertices.add(new MeshData.Vertex(x, y, z, 0f, 0f, 255, 255, 255, 255));
        return this;
    }

    /** Sets the texture coordinate of the last vertex. */
    public BufferBuilder setUv(float u, float v) {
        MeshData.Vertex last = last("UV0");
        vertices.set(vertices.size() - 1, new MeshData.Vertex(last.x(), last.y(), last.z(), u, v, last.r(), last.g(), last.b(), last.a()));
        return this;
    }

    /** Sets the colour of the last vertex. */
    public BufferBuilder setColor(int r, int g, int b, int a) {
        MeshData.Vertex last = last("Color");
        vertices.set(vertices.size() - 1, new MeshData.Vertex(last.x(), last.y(), last.z(), last.u(), last.v(), r, g, b, a));
        return this;
    }

    /** Throws IllegalStateException when no vertex was added. */
    public MeshData buildOrThrow() {
        if (vertices.isEmpty()) throw new IllegalStateException("BufferBuilder was empty");
        return new MeshData(format, mode, List.copyOf(vertices));
    }

    private MeshData.Vertex last(String element) {
        if (!format.has(element)) throw new IllegalStateException("Format " + format + " has no " + element + " element");
        if (vertices.isEmpty()) throw new IllegalStateException("No vertex to set " + element + " on");
        return vertices.get(vertices.size() - 1);
    }
}
