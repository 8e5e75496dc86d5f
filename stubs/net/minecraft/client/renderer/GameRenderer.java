// Stand-in for the game's class of the same name: the camera, the lightmap and the fog the last
// frame used.
package net.minecraft.client.renderer;

import net.minecraft.client.Camera;

public class GameRenderer {
    private final Camera mainCamera = new Camera();
    private final LightTexture lightTexture = new LightTexture();
    private float fogStart;
    private float fogEnd;
    private final float[] fogColor = new float[3];

    public Camera getMainCamera() {
        return mainCamera;
    }

    public LightTexture lightTexture() {
        return lightTexture;
    }

    public void setFog(float start, float end, float red, float green, float blue) {
        fogStart = start;
        fogEnd = end;
        fogColor[0] = red;
        fogColor[1] = green;
        fogColor[2] = blue;
    }

    public float getFogStart() {
        return fogStart;
    }

    public float getFogEnd() {
        return fogEnd;
    }

    public float[] getFogColor() {
        return fogColor.clone();
    }
}
