// Stand-in for the game's class of the same name: the window size, at GUI scale 1.
package com.mojang.blaze3d.platform;

public class Window {
    private final int width;
    private final int height;

    public Window(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getGuiScaledWidth() {
        return width;
    }

    public int getGuiScaledHeight() {
        return height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
