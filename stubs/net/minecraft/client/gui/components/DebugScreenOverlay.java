// Stand-in for the game's class of the same name: the F3 lines about where the player is. The
// two methods keep the names and return type the mixin targets.
package net.minecraft.client.gui.components;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.Entity;

public class DebugScreenOverlay {
    private final Minecraft minecraft;

    public DebugScreenOverlay(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    public List<String> getGameInformation() {
        List<String> lines = new ArrayList<>();
        Entity e = minecraft.player;
        if (e == null) {
            return lines;
        }
        lines.add(String.format(Locale.ROOT, "XYZ: %.3f / %.5f / %.3f", e.getX(), e.getY(), e.getZ()));
        lines.add(String.format(Locale.ROOT, "Block: %d %d %d", e.getBlockX(), e.getBlockY(), e.getBlockZ()));
        lines.add(String.format(Locale.ROOT, "Chunk: %d %d %d", e.getBlockX() >> 4, e.getBlockY() >> 4, e.getBlockZ() >> 4));
        return lines;
    }

    public List<String> getSystemInformation() {
        List<String> lines = new ArrayList<>();
        Entity e = minecraft.player;
        if (e != null) {
            lines.add("Targeted Block: " + e.getBlockX() + ", " + (e.getBlockY() - 1) + ", " + e.getBlockZ());
        }
        return lines;
    }
}
