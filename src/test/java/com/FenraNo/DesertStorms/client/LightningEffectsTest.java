/*
 * Drives the client's lightning handling with packets sent through PacketHandler and reads the
 * results back. The first test follows the flash strength tick by tick: its fixed opening values,
 * its strictly falling decay, the cap on a long duration, the phase-5 dimming and the setting that
 * turns it off. The second test sends shake packets and reads the starting intensity from
 * ScreenShakeHandler, scaled by the shake setting and by StormExposureTracker's exposure. It then
 * renders frames and checks that the shared main camera is turned, and left untouched once the
 * player is shielded.
 */
package com.FenraNo.DesertStorms.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.FenraNo.DesertStorms.TestWorld;
import com.FenraNo.DesertStorms.client.screenshake.ScreenShakeHandler;
import com.FenraNo.DesertStorms.logic.SandstormPhase;
import com.FenraNo.DesertStorms.network.LightningFlashPacket;
import com.FenraNo.DesertStorms.network.LightningShakePacket;
import com.FenraNo.DesertStorms.network.PacketHandler;
import com.FenraNo.DesertStorms.network.PhaseChangePacket;

import net.minecraft.client.Camera;
import net.minecraft.world.level.block.Blocks;

import org.junit.jupiter.api.Test;

/** Job 11: the lightning flash strength and the camera shake the lightning packets start. */
class LightningEffectsTest {
    /**
     * The one main camera shared by both tests; rendering a frame applies the shake to its angles.
     */
    private static final Camera CAMERA = TestWorld.MC.gameRenderer.getMainCamera();

    @Test
    void flashDecaysOverItsClampedDurationIsDimmedInPhase5AndOffBySetting() {
        TestWorld world = TestWorld.create();
        // Asks for 40 ticks, yet the loop below sees the strength reach 0 after 16, so the
        // duration is held to a shorter cap.
        PacketHandler.sendToClient(world.player, new LightningFlashPacket(40));
        float previous = 1;
        for (int age = 0; age < 16; age++) {
            float strength = SandstormClientEffects.getLightningFlashStrength();
            if (age < 4) {
                // The first four strengths are fixed values, independent of the requested
                // duration.
                assertEquals(new float[] {0.52f, 0.30f, 0.14f, 0.06f}[age], strength, 1e-6f);
            }
            // previous starts at 1, so even the first strength must be under 1, and every later
            // tick must be lower but still positive.
            assertTrue(strength > 0 && strength < previous);
            previous = strength;
            world.ticks(1);
        }
        assertEquals(0, SandstormClientEffects.getLightningFlashStrength());
        // Even a zero duration starts at 0.52, and one tick later it is gone.
        assertEquals(0.52f, flash(world, 0), 1e-6f);
        world.ticks(1);
        assertEquals(0, SandstormClientEffects.getLightningFlashStrength());

        PacketHandler.sendToClient(world.player, new PhaseChangePacket(SandstormPhase.PHASE_5));
        // In phase 5 the starting strength is scaled by 0.72: 0.52 * 0.72 = 0.3744.
        assertEquals(0.52f * 0.72f, flash(world, 8), 1e-6f);
        ClientStormSettings.get().lightningFlash = false;
        // Turning the setting off reads 0 at once, even while a flash is still running.
        assertEquals(0, SandstormClientEffects.getLightningFlashStrength());
    }

    @Test
    void shakeTurnsTheCameraScaledBySettingAndExposure() {
        TestWorld world = TestWorld.create();
        ClientStormSettings.Data settings = ClientStormSettings.get();
        settings.lightningShake = false;
        assertEquals(0, shake(world));
        settings.lightningShake = true;
        settings.shakeIntensity = 0.5f;
        // Packet intensity 2 times shakeIntensity 0.5 gives 1 in the open, where exposure is 1.
        assertEquals(1, shake(world), 1e-6f);
        world.frame();
        float yaw = CAMERA.getYRot();
        float pitch = CAMERA.getXRot();
        float roll = CAMERA.getRoll();
        // A non-zero product means yaw, pitch and roll all moved.
        assertTrue(yaw * pitch * roll != 0);
        // Each angle stays within its own bound: yaw 1, pitch 0.75, roll 0.45.
        assertTrue(Math.abs(yaw) <= 1 && Math.abs(pitch) <= 0.75f && Math.abs(roll) <= 0.45f);

        // Under a roof the exposure drops and the shake with it.
        world.level.fill(-2, 67, -2, 2, 67, 2, Blocks.STONE.defaultBlockState());
        // Thirty ticks let the exposure settle under the roof before it is read.
        world.ticks(30);
        float exposure = StormExposureTracker.getExposure();
        assertTrue(exposure > 0.05f && exposure < 0.9f);
        // The shake is 2 * 0.5 * exposure, so it equals the exposure itself.
        assertEquals(exposure, shake(world), 1e-6f);
        // Walled in as well, the player is shielded: no shake.
        world.level.fill(-2, 64, -2, 2, 66, 2, Blocks.STONE.defaultBlockState());
        // Hollowing out the stone leaves a one-block shell of walls around a 3x3 space under the
        // roof at y 67.
        world.level.fill(-1, 64, -1, 1, 66, 1, Blocks.AIR.defaultBlockState());
        // Ticks until the exposure is at or below 0.05; if it never got there, this loop would not
        // end.
        while (StormExposureTracker.getExposure() > 0.05f) {
            world.ticks(1);
        }
        // The exposure is still above zero while the shake reads 0, so low exposure cuts the shake
        // off entirely instead of only scaling it.
        assertTrue(StormExposureTracker.getExposure() > 0);
        assertEquals(0, shake(world));
        world.frame();
        assertEquals(0, Math.abs(CAMERA.getYRot()) + Math.abs(CAMERA.getXRot()) + Math.abs(CAMERA.getRoll()));
    }

    private static float flash(TestWorld world, int duration) {
        PacketHandler.sendToClient(world.player, new LightningFlashPacket(duration));
        return SandstormClientEffects.getLightningFlashStrength();
    }

    /** Sends a shake of intensity 2 and returns the shake strength it starts with. */
    private static float shake(TestWorld world) {
        // Clears any running shake so the reading comes from this packet alone.
        ScreenShakeHandler.clear();
        PacketHandler.sendToClient(world.player, new LightningShakePacket(2, 20));
        // Read straight after sending, before any tick, so this is the starting intensity.
        return ScreenShakeHandler.getIntensity(CAMERA);
    }
}
