// Stand-in for the game's class of the same name: render state kept in plain static fields.
package com.mojang.blaze3d.systems;

import java.util.function.Supplier;

import net.minecraft.client.renderer.ShaderInstance;

public final class RenderSystem {
    private static boolean blend;
    private static boolean defaultBlendFunc;
    private static boolean depthTest;
    private static boolean depthMask = true;
    private static boolean cull = true;
    private static ShaderInstance shader;

    private RenderSystem() {}

    public static void enableBlend() { blend = true; }
    public static void disableBlend() { blend = false; }
    public static void defaultBlendFunc() { defaultBlendFunc = true; }
    public static void enableDepthTest() { depthTest = true; }
    public static void disableDepthTest() { depthTest = false; }
    public static void depthMask(boolean flag) { depthMask = flag; }
    public static void enableCull() { cull = true; }
    public static void disableCull() { cull = false; }

    /**
     * This runs the supplier at once. The game defers that call to the render thread when called
     * from another thread.
     */
    public static void setShader(Supplier<ShaderInstance> supplier) {
        shader = supplier.get();
    }

    public static ShaderInstance getShader() { return shader; }
    public static boolean isBlendEnabled() { return blend; }
    /** True once defaultBlendFunc() has been called (the stand-in has no other blend function). */
    public static boolean isDefaultBlendFunc() { return defaultBlendFunc; }
    public static boolean isDepthTestEnabled() { return depthTest; }
    public static boolean isDepthMask() { return depthMask; }
    public static boolean isCullEnabled() { return cull; }
}
