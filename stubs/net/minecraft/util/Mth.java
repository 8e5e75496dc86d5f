// Stand-in for the game's class of the same name: small maths helpers.
package net.minecraft.util;

public final class Mth {
    public static final float TWO_PI = (float) (Math.PI * 2.0);

    private Mth() {
    }

    /**
     * Math.sin and Math.cos give exact values here, where the game's Mth reads a 65536-entry
     * table, so its results differ slightly.
     */
    public static float sin(float value) {
        return (float) Math.sin(value);
    }

    public static float cos(float value) {
        return (float) Math.cos(value);
    }

    public static int floor(double value) {
        return (int) Math.floor(value);
    }

    public static float clamp(float value, float min, float max) {
        return value < min ? min : Math.min(value, max);
    }

    public static int clamp(int value, int min, int max) {
        return Math.max(min, Math.min(max, value));
    }

    public static double clamp(double value, double min, double max) {
        return value < min ? min : Math.min(value, max);
    }

    public static float lerp(float delta, float start, float end) {
        return start + delta * (end - start);
    }

    public static double lerp(double delta, double start, double end) {
        return start + delta * (end - start);
    }
}
