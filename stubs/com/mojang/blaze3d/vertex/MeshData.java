// Stand-in for the game's class of the same name: a finished mesh (format, mode and vertices).
package com.mojang.blaze3d.vertex;

import java.util.List;

public record MeshData(VertexFormat format, VertexFormat.Mode mode, List<Vertex> vertices) {
    public int vertexCount() {
        return vertices.size();
    }

    /** One vertex; uv and colour keep their defaults (0,0 and opaque white) when the format lacks them. */
    public record Vertex(float x, float y, float z, float u, float v, int r, int g, int b, int a) {}
}
