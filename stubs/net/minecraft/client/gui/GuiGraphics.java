// Stand-in for the game's class of the same name: paints GUI fills and text into an ARGB image.
package net.minecraft.client.gui;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.imageio.ImageIO;

public class GuiGraphics {
    static {
        if (System.getProperty("java.awt.headless") == null) System.setProperty("java.awt.headless", "true");
    }

    /** Small monospaced glyphs; each is placed on the stand-in Font's 6-pixel advance. */
    private static final java.awt.Font GLYPHS = new java.awt.Font(java.awt.Font.MONOSPACED, java.awt.Font.PLAIN, 9);
    /** Baseline offset from the top of the 9-pixel line, leaving room for descenders. */
    private static final int BASELINE = 7;

    private final BufferedImage image;
    private final Graphics2D graphics;
    private final List<String> drawnText = new ArrayList<>();

    public GuiGraphics(int width, int height) {
        this.image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        this.graphics = image.createGraphics();
        graphics.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);
        graphics.setFont(GLYPHS);
    }

    /** Blends the ARGB colour over the rectangle; swapped corners are put in order. */
    public void fill(int x1, int y1, int x2, int y2, int argb) {
        graphics.setColor(new Color(argb, true));
        graphics.fillRect(Math.min(x1, x2), Math.min(y1, y2), Math.abs(x2 - x1), Math.abs(y2 - y1));
    }

    /** Draws with a drop shadow; returns the x after the text. */
    public int drawString(Font font, String text, int x, int y, int color) {
        return drawString(font, text, x, y, color, true);
    }

    /** A colour whose alpha byte is 0 is drawn opaque. Returns the x after the text. */
    public int drawString(Font font, String text, int x, int y, int color, boolean dropShadow) {
        drawnText.add(text);
        if ((color >>> 24) == 0) color |= 0xFF000000;
        if (dropShadow) {
            int shadow = (color & 0xFF000000) | ((color >> 2) & 0x3F3F3F);
            paintGlyphs(text, x + 1, y + 1, shadow);
        }
        paintGlyphs(text, x, y, color);
        return x + font.width(text);
    }

    public void drawCenteredString(Font font, String text, int centerX, int y, int color) {
        drawString(font, text, centerX - font.width(text) / 2, y, color);
    }

    /** Every string drawn so far, in order. */
    public List<String> drawnText() {
        return Collections.unmodifiableList(drawnText);
    }

    public BufferedImage image() {
        return image;
    }

    public void writePng(Path file) throws IOException {
        Path parent = file.toAbsolutePath().getParent();
        if (parent != null) Files.createDirectories(parent);
        if (!ImageIO.write(image, "png", file.toFile())) throw new IOException("No PNG writer available");
    }

    private void paintGlyphs(String text, int x, int y, int argb) {
        graphics.setColor(new Color(argb, true));
        for (int i = 0; i < text.length(); i++) {
            graphics.drawString(String.valueOf(text.charAt(i)), x + i * 6, y + BASELINE);
        }
    }
}
