/*
 * Renders frames before and during a storm and reads the game renderer's fog start, end and
 * colour. A clear frame first records the vanilla planes and sky colour, so the last step can
 * prove that turning fog off restores both exactly. Phase 1 and phase 5 are then checked in turn.
 */
package com.FenraNo.DesertStorms.client.render;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;

import com.FenraNo.DesertStorms.TestWorld;
import com.FenraNo.DesertStorms.client.ClientStormSettings;
import com.FenraNo.DesertStorms.logic.SandstormPhase;
import com.FenraNo.DesertStorms.network.PacketHandler;
import com.FenraNo.DesertStorms.network.PhaseChangePacket;

import net.minecraft.client.renderer.GameRenderer;

import org.junit.jupiter.api.Test;

/** Job 14: storm fog planes pulled in and tinted by phase. */
class StormFogRendererTest {
    /**
     * Read once when the class loads, so every assert reads fog from this one renderer.
     */
    private static final GameRenderer RENDERER = TestWorld.MC.gameRenderer;

    @Test
    void stormPullsFogInNearerByPhaseAndTintsItUnlessOff() {
        TestWorld world = TestWorld.create();
        world.frame();
        float[] vanilla = planes();
        float[] sky = RENDERER.getFogColor();
        world.startStorm();
        world.ticks(200);
        world.frame();
        assertArrayEquals(new float[] {8, 30}, planes(), 1e-3f);
        // Phase 1 sand (0.60, 0.45, 0.27) blended 80% over the sky colour (0.62, 0.78, 1.0).
        assertArrayEquals(new float[] {0.604f, 0.516f, 0.416f}, RENDERER.getFogColor(), 1e-4f);

        PacketHandler.sendToClient(world.player, new PhaseChangePacket(SandstormPhase.PHASE_5));
        world.frame();
        assertArrayEquals(new float[] {0, 3.4f}, planes(), 1e-3f);
        assertArrayEquals(new float[] {0.27f, 0.17f, 0.075f}, RENDERER.getFogColor(), 1e-4f);

        ClientStormSettings.get().fog = false;
        world.frame();
        // There is no tolerance here: with fog off, the values must be the very floats from the
        // clear frame.
        assertArrayEquals(vanilla, planes());
        assertArrayEquals(sky, RENDERER.getFogColor());
    }

    /**
     * Start then end, the same order the expected arrays such as {8, 30} use.
     */
    private static float[] planes() {
        return new float[] {RENDERER.getFogStart(), RENDERER.getFogEnd()};
    }
}
