// Stand-in for the game's class of the same name: "draws" a mesh by recording it against the current shader.
package com.mojang.blaze3d.vertex;

import com.mojang.blaze3d.systems.RenderSystem;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import net.minecraft.client.renderer.ShaderInstance;

public final class BufferUploader {
    private static final Map<String, Integer> DRAWN_VERTICES = new TreeMap<>();
    private static final Map<String, MeshData> LAST_DRAWN = new HashMap<>();

    private BufferUploader() {}

    /** Throws IllegalStateException when no shader is set or the mesh's format does not match the shader's attributes. */
    public static void drawWithShader(MeshData mesh) {
        ShaderInstance shader = RenderSystem.getShader();
        if (shader == null) throw new IllegalStateException("No shader set");
        if (!mesh.format().getElementAttributeNames().equals(shader.getAttributes())) {
            throw new IllegalStateException("Mesh format " + mesh.format().getElementAttributeNames()
                    + " does not match shader " + shader.getName() + " attributes " + shader.getAttributes());
        }
        DRAWN_VERTICES.merge(shader.getName(), mesh.vertexCount(), Integer::sum);
        LAST_DRAWN.put(shader.getName(), mesh);
    }

    /** Vertices drawn so far, per shader name. */
    public static Map<String, Integer> drawnVertices() {
        return Collections.unmodifiableMap(DRAWN_VERTICES);
    }

    public static MeshData lastDrawn(String shaderName) {
        return LAST_DRAWN.get(shaderName);
    }

    public static void resetCounts() {
        DRAWN_VERTICES.clear();
        LAST_DRAWN.clear();
    }
}
