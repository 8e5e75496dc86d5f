// Stand-in for the game's class of the same name: an in-memory image of ABGR pixels.
package com.mojang.blaze3d.platform;

public class NativeImage {
    private final int width;
    private final int height;
    private final int[] pixels;

    /** Pixels start at 0 whatever {@code clear} says, as Java arrays are always zeroed. */
    public NativeImage(int width, int height, boolean clear) {
        this.width = width;
        this.height = height;
        this.pixels = new int[width * height];
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getPixelRGBA(int x, int y) {
        return pixels[index(x, y)];
    }

    public void setPixelRGBA(int x, int y, int abgr) {
        pixels[index(x, y)] = abgr;
    }

    private int index(int x, int y) {
        if (x < 0 || x >= width || y < 0 || y >= height) {
            throw new IllegalArgumentException("(" + x + ", " + y + ") outside " + width + "x" + height + " image");
        }
        return y * width + x;
    }
}
