// Stand-in for the game's class of the same name: draws the HUD, which here is only what mods
// add through RenderGuiEvent. Its render method keeps the name and parameters the mixin targets.
package net.minecraft.client.gui;

import net.minecraft.client.DeltaTracker;
import net.neoforged.neoforge.client.event.RenderGuiEvent;
import net.neoforged.neoforge.common.NeoForge;

public class Gui {
    public void render(GuiGraphics guiGraphics, DeltaTracker deltaTracker) {
        NeoForge.EVENT_BUS.post(new RenderGuiEvent.Post(guiGraphics, deltaTracker));
    }
}
