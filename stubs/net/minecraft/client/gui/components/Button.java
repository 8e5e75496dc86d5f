// Stand-in for the game's class of the same name: a labelled box that runs its action when
// clicked with the left button.
package net.minecraft.client.gui.components;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.network.chat.Component;

public class Button implements GuiEventListener, Renderable {
    private final Component message;
    private final OnPress onPress;
    private final int x;
    private final int y;
    private final int width;
    private final int height;

    private Button(Component message, OnPress onPress, int x, int y, int width, int height) {
        this.message = message;
        this.onPress = onPress;
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    public static Builder builder(Component message, OnPress onPress) {
        return new Builder(message, onPress);
    }

    public void onPress() {
        onPress.onPress(this);
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        // There is no active or visible check and no click sound before the action runs, unlike
        // the game's button.
        if (button == 0 && mouseX >= x && mouseX < x + width && mouseY >= y && mouseY < y + height) {
            onPress();
            return true;
        }
        return false;
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        // Drawn as a flat grey box with centred white text rather than the game's button sprite.
        graphics.fill(x, y, x + width, y + height, 0xFF4A4A4A);
        graphics.drawCenteredString(Minecraft.getInstance().font, message.getString(), x + width / 2, y + (height - 8) / 2, 0xFFFFFFFF);
    }

    public Component getMessage() {
        return message;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    @FunctionalInterface
    public interface OnPress {
        void onPress(Button button);
    }

    public static class Builder {
        private final Component message;
        private final OnPress onPress;
        private int x;
        private int y;
        private int width = 150;
        private int height = 20;

        private Builder(Component message, OnPress onPress) {
            this.message = message;
            this.onPress = onPress;
        }

        public Builder bounds(int x, int y, int width, int height) {
            this.x = x;
            this.y = y;
            this.width = width;
            this.height = height;
            return this;
        }

        public Button build() {
            return new Button(message, onPress, x, y, width, height);
        }
    }
}
