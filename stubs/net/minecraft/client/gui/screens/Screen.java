// Stand-in for the game's class of the same name: a full-window screen with widgets; clicks go
// to the first widget that takes them.
package net.minecraft.client.gui.screens;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Renderable;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.network.chat.Component;

public abstract class Screen {
    protected final Component title;
    protected Minecraft minecraft;
    protected Font font;
    public int width;
    public int height;
    private final List<GuiEventListener> children = new ArrayList<>();

    protected Screen(Component title) {
        this.title = title;
    }

    public final void init(Minecraft minecraft, int width, int height) {
        this.minecraft = minecraft;
        this.font = minecraft.font;
        this.width = width;
        this.height = height;
        children.clear();
        init();
    }

    protected void init() {
    }

    public <T extends GuiEventListener> T addRenderableWidget(T widget) {
        children.add(widget);
        return widget;
    }

    public List<GuiEventListener> children() {
        return children;
    }

    public Component getTitle() {
        return title;
    }

    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        for (GuiEventListener child : children) {
            if (child instanceof Renderable renderable) {
                renderable.render(graphics, mouseX, mouseY, partialTick);
            }
        }
    }

    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        // Unlike the game, the child that takes the click is not made focused or set dragging.
        for (GuiEventListener child : List.copyOf(children)) {
            if (child.mouseClicked(mouseX, mouseY, button)) {
                return true;
            }
        }
        return false;
    }

    /**
     * This always returns false, while the game's screen passes drags and releases on to the
     * focused, dragging child.
     */
    public boolean mouseDragged(double mouseX, double mouseY, int button, double dragX, double dragY) {
        return false;
    }

    public boolean mouseReleased(double mouseX, double mouseY, int button) {
        return false;
    }

    public void onClose() {
        minecraft.setScreen(null);
    }

    public boolean isPauseScreen() {
        return true;
    }
}
