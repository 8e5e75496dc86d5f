// Stand-in for the game's class of the same name: the 16x16 lightmap (x = block light, y = sky light).
package net.minecraft.client.renderer;

import com.mojang.blaze3d.platform.NativeImage;

import net.minecraft.client.renderer.texture.DynamicTexture;
import net.minecraft.util.FastColor;

public class LightTexture {
    private final NativeImage lightPixels;
    private final DynamicTexture lightTexture;

    public LightTexture() {
        this.lightPixels = new NativeImage(16, 16, false);
        this.lightTexture = new DynamicTexture(lightPixels);
    }

    /**
     * Fills a plain brightness ramp, grey by max(block, sky) / 15 and warmer where block light
     * outweighs sky light, then uploads it. The partial tick is unused in the stand-in.
     */
    public void updateLightTexture(float partialTick) {
        for (int sky = 0; sky < 16; sky++) {
            for (int block = 0; block < 16; block++) {
                float grey = Math.max(block, sky) / 15.0F * 255.0F;
                float warmth = Math.max(0, block - sky) / 15.0F;
                int red = Math.round(grey);
                int green = Math.round(grey * (1.0F - 0.15F * warmth));
                int blue = Math.round(grey * (1.0F - 0.40F * warmth));
                lightPixels.setPixelRGBA(block, sky, FastColor.ABGR32.color(255, blue, green, red));
            }
        }
        this.lightTexture.upload();
    }

    public DynamicTexture getTexture() {
        return lightTexture;
    }
}
