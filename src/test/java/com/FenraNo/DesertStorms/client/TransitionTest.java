/*
 * Checks the client's smooth ramps. The first test follows the warning strength from
 * StormWarningController through a short triggered countdown and a full 200-tick warning. It
 * tracks the visual transition at 0.32 of the warning, the warning's fade once the storm is
 * active, and linear fades in and out over the configured seconds. The second test puts a roof
 * over the player and checks that the exposure falls by a fixed step per tick, rises by a smaller
 * one, and is clamped exactly to 0 and 1.
 */
package com.FenraNo.DesertStorms.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.FenraNo.DesertStorms.TestWorld;
import com.FenraNo.DesertStorms.logic.SandstormManager;
import com.FenraNo.DesertStorms.logic.SandstormPhase;

import net.minecraft.world.level.block.Blocks;

import org.junit.jupiter.api.Test;

/** Job 12: the storm warning, the visual transition and the exposure tracker ramp in and out smoothly. */
class TransitionTest {
    @Test
    void warningRampsThenLingersWhileVisualsFadeInAndOut() {
        TestWorld world = TestWorld.create();
        // A countdown that runs out before the storm starts fades out from full strength.
        StormWarningController.trigger(SandstormPhase.PHASE_1, 10);
        world.ticks(10);
        // At the end of the 10-tick countdown the strength is full, and one tick later it has
        // fallen by 0.1.
        assertEquals(1f, StormWarningController.getStrength());
        world.ticks(1);
        assertEquals(0.9f, StormWarningController.getStrength(), 1e-6f);

        world.command("/sandstorm start");
        for (int t = 1; t < 200; t++) {
            world.ticks(1);
            // At t = 100 the smoothstep gives 0.5, so the visual transition is at 0.16.
            float warning = smoothstep(t / 200f);
            assertEquals(warning, StormWarningController.getStrength(), 1e-6f);
            assertEquals(0.32f * warning, StormVisualTransition.getStrength(), 1e-6f);
        }
        world.ticks(1);
        assertTrue(SandstormManager.isActive());
        // The storm is active on tick 200 and the warning fades from its last ramp value by the
        // same 0.9 factor per tick seen above.
        assertEquals(0.9f * smoothstep(199 / 200f), StormWarningController.getStrength(), 1e-6f);

        // The first active tick already took one step of the fade-in.
        int fadeIn = ClientStormSettings.get().fadeInSeconds * 20;
        world.ticks(fadeIn / 2 - 1);
        // Halfway through the fade-in the warning is fully gone.
        assertEquals(0f, StormWarningController.getStrength());
        // The fade-in is linear: half the ticks give half the strength.
        assertEquals(0.5f, StormVisualTransition.getStrength(), 1e-4f);
        world.ticks(fadeIn / 2);
        assertEquals(1f, StormVisualTransition.getStrength(), 1e-4f);

        world.command("/sandstorm stop");
        int fadeOut = ClientStormSettings.get().fadeOutSeconds * 20;
        world.ticks(fadeOut / 2);
        assertEquals(0.5f, StormVisualTransition.getStrength(), 1e-4f);
        // At half strength on the way out the storm is still visible; only at 0 is it hidden.
        assertTrue(StormVisualTransition.isVisible());
        world.ticks(fadeOut / 2);
        assertEquals(0f, StormVisualTransition.getStrength(), 1e-4f);
        assertFalse(StormVisualTransition.isVisible());

        ClientStormSettings.get().fadeInSeconds = 0;
        world.startStorm();
        // With zero fade-in seconds the visuals are at full strength as soon as the warning ends.
        assertEquals(1f, StormVisualTransition.getStrength());
    }

    @Test
    void exposureFallsFasterUnderCoverThanItRisesAndSettlesExactly() {
        TestWorld world = TestWorld.create();
        world.ticks(1);
        // In the open the exposure is exactly 1 after one tick.
        assertEquals(1f, StormExposureTracker.getExposure());
        // The plank roof at y 73 covers a 7x7 area nine blocks above the player's feet.
        world.level.fill(-3, 73, -3, 3, 73, 3, Blocks.OAK_PLANKS.defaultBlockState());
        world.ticks(1);
        // Exposure falls by 0.42 per tick under cover, so it hits 0 within three ticks and is
        // clamped there.
        assertEquals(1f - 0.42f, StormExposureTracker.getExposure(), 1e-6f);
        world.ticks(30);
        assertEquals(0f, StormExposureTracker.getExposure());
        world.level.fill(-3, 73, -3, 3, 73, 3, Blocks.AIR.defaultBlockState());
        world.ticks(1);
        // It rises by only 0.16 per tick, so it needs seven ticks to reach 1 and is clamped there,
        // well within the 60.
        assertEquals(0.16f, StormExposureTracker.getExposure(), 1e-6f);
        world.ticks(60);
        assertEquals(1f, StormExposureTracker.getExposure());
    }

    private static float smoothstep(float t) {
        // The smoothstep 3t^2 - 2t^3, which is 0 at t = 0, 0.5 at t = 0.5 and 1 at t = 1.
        return t * t * (3 - 2 * t);
    }
}
