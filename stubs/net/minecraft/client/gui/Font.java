// Stand-in for the game's class of the same name: fixed-advance text metrics.
package net.minecraft.client.gui;

public class Font {
    public final int lineHeight = 9;

    /** Every character advances 6 pixels in the stand-in. */
    public int width(String text) {
        return text.length() * 6;
    }
}
