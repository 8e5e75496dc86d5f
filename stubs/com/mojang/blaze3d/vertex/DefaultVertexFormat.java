// Stand-in for the game's class of the same name: the vertex formats this mod draws with.
package com.mojang.blaze3d.vertex;

import java.util.List;

public final class DefaultVertexFormat {
    public static final VertexFormat POSITION = new VertexFormat(List.of("Position"));
    public static final VertexFormat POSITION_TEX = new VertexFormat(List.of("Position", "UV0"));
    public static final VertexFormat POSITION_COLOR = new VertexFormat(List.of("Position", "Color"));

    private DefaultVertexFormat() {}
}
