// Stand-in for NeoForge's event of the same name, posted on the game bus once per stage of a frame.
package net.neoforged.neoforge.client.event;

import net.minecraft.client.Camera;
import net.minecraft.client.DeltaTracker;
import net.neoforged.bus.api.Event;

public class RenderLevelStageEvent extends Event {
    private final Stage stage;
    private final Camera camera;
    private final DeltaTracker partialTick;

    public RenderLevelStageEvent(Stage stage, Camera camera, DeltaTracker partialTick) {
        this.stage = stage;
        this.camera = camera;
        this.partialTick = partialTick;
    }

    public Stage getStage() {
        return stage;
    }

    public Camera getCamera() {
        return camera;
    }

    public DeltaTracker getPartialTick() {
        return partialTick;
    }

    /** In frame order. */
    public enum Stage {
        AFTER_SKY, AFTER_SOLID_BLOCKS, AFTER_TRANSLUCENT_BLOCKS, AFTER_TRIPWIRE_BLOCKS, AFTER_PARTICLES, AFTER_WEATHER, AFTER_LEVEL
    }
}
