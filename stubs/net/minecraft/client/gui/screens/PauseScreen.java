// Stand-in for the game's class of the same name: the menu Escape opens, here with one button.
package net.minecraft.client.gui.screens;

import net.minecraft.client.gui.components.Button;
import net.minecraft.network.chat.Component;

public class PauseScreen extends Screen {
    public PauseScreen(boolean showPauseMenu) {
        super(Component.literal("Game Menu"));
    }

    @Override
    protected void init() {
        addRenderableWidget(Button.builder(Component.literal("Back to Game"), b -> minecraft.setScreen(null))
                .bounds(width / 2 - 102, height / 4 + 24, 204, 20).build());
    }
}
