// Stand-in for the game's interface of the same name: something on a screen that takes the mouse.
package net.minecraft.client.gui.components.events;

public interface GuiEventListener {
    default boolean mouseClicked(double mouseX, double mouseY, int button) {
        return false;
    }
}
