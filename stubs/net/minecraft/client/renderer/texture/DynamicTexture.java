// Stand-in for the game's class of the same name: a texture whose uploads snapshot its image's pixels.
package net.minecraft.client.renderer.texture;

import com.mojang.blaze3d.platform.NativeImage;

public class DynamicTexture {
    private final NativeImage pixels;
    private int[] uploadedPixels;
    private int uploadCount;

    public DynamicTexture(NativeImage pixels) {
        this.pixels = pixels;
    }

    public NativeImage getPixels() {
        return pixels;
    }

    /** Copies the image into the uploaded snapshot, row by row. */
    public void upload() {
        int width = pixels.getWidth();
        int[] snapshot = new int[width * pixels.getHeight()];
        for (int y = 0; y < pixels.getHeight(); y++) {
            for (int x = 0; x < width; x++) {
                snapshot[y * width + x] = pixels.getPixelRGBA(x, y);
            }
        }
        uploadedPixels = snapshot;
        uploadCount++;
    }

    public int getUploadCount() {
        return uploadCount;
    }

    /** The ABGR pixels of the last upload (row-major), or null before the first upload. */
    public int[] getUploadedPixels() {
        return uploadedPixels == null ? null : uploadedPixels.clone();
    }
}
