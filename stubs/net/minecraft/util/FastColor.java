// Stand-in for the game's class of the same name: packing and unpacking of 32-bit colours.
package net.minecraft.util;

public final class FastColor {
    private FastColor() {}

    /** Alpha in the top byte, then blue, green, red in the lowest byte. */
    public static final class ABGR32 {
        private ABGR32() {}

        public static int alpha(int color) { return color >>> 24; }
        public static int red(int color) { return color & 0xFF; }
        public static int green(int color) { return (color >> 8) & 0xFF; }
        public static int blue(int color) { return (color >> 16) & 0xFF; }

        public static int color(int alpha, int blue, int green, int red) {
            return alpha << 24 | blue << 16 | green << 8 | red;
        }
    }

    /** Alpha in the top byte, then red, green, blue in the lowest byte. */
    public static final class ARGB32 {
        private ARGB32() {}

        public static int alpha(int color) { return color >>> 24; }
        public static int red(int color) { return (color >> 16) & 0xFF; }
        public static int green(int color) { return (color >> 8) & 0xFF; }
        public static int blue(int color) { return color & 0xFF; }

        public static int color(int alpha, int red, int green, int blue) {
            return alpha << 24 | red << 16 | green << 8 | blue;
        }
    }
}
