// Stand-in for the game's class of the same name: a vertex layout given as a list of element names.
package com.mojang.blaze3d.vertex;

import java.util.List;

public class VertexFormat {
    private final List<String> elementNames;

    public VertexFormat(List<String> elementNames) {
        this.elementNames = List.copyOf(elementNames);
    }

    public List<String> getElementAttributeNames() {
        return elementNames;
    }

    public boolean has(String elementName) {
        return elementNames.contains(elementName);
    }

    @Override
    public String toString() {
        return "VertexFormat" + elementNames;
    }

    public enum Mode { QUADS, TRIANGLES, LINES }
}
