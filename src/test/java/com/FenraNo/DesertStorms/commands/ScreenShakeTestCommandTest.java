/*
 * Issues /testshake and checks the packet sent to the caller, the reply, and the camera's rotation
 * while the shake lasts. A second test covers the default arguments, a console caller and
 * out-of-range or incomplete arguments, each of which must send no packet.
 */
package com.FenraNo.DesertStorms.commands;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.FenraNo.DesertStorms.TestWorld;
import com.FenraNo.DesertStorms.network.LightningShakePacket;

import java.util.List;

import net.minecraft.client.Camera;
import net.minecraft.commands.CommandSourceStack;

import org.junit.jupiter.api.Test;

/** Job 4: /testshake sends the caller a shake that moves the camera for its duration. */
class ScreenShakeTestCommandTest {
    @Test
    void shakeReachesCallerAndMovesCameraForItsDuration() {
        TestWorld world = TestWorld.create();
        CommandSourceStack source = world.player.createCommandSourceStack();
        // Intensity 1.5 for 40 ticks.
        assertEquals(1, world.command(source, "/testshake 1.5 40"));
        assertEquals(List.of(new LightningShakePacket(1.5F, 40)), world.received(LightningShakePacket.class));
        assertEquals("Screen shake sent: intensity 1.5 for 40 ticks", source.messages().get(0).text().getString());

        Camera camera = TestWorld.MC.gameRenderer.getMainCamera();
        // A frame is rendered before each tick, so all 40 ticks of the shake must show some yaw,
        // pitch or roll.
        for (int tick = 0; tick < 40; tick++) {
            world.frame();
            assertTrue(Math.abs(camera.getYRot()) + Math.abs(camera.getXRot()) + Math.abs(camera.getRoll()) > 0, "tick " + tick);
            world.ticks(1);
        }
        // After 40 ticks the shake is over, and every camera angle is exactly zero again.
        world.frame();
        assertEquals(0.0F, camera.getYRot());
        assertEquals(0.0F, camera.getXRot());
        assertEquals(0.0F, camera.getRoll());
    }

    @Test
    void defaultsConsoleAndBadArguments() {
        TestWorld world = TestWorld.create();
        // With no arguments the shake is 2.0 for 30 ticks, and it still reaches world.player.
        assertEquals(1, world.command("/testshake"));
        assertEquals(List.of(new LightningShakePacket(2.0F, 30)), world.received(LightningShakePacket.class));

        // The server's own source is not a player, so the call returns 0.
        CommandSourceStack console = world.server.createCommandSourceStack();
        assertEquals(0, world.command(console, "/testshake 1.5 40"));
        assertEquals("This command must be run by a player.", console.messages().get(0).text().getString());
        // An intensity of 20, durations of 0 and 201, and an intensity given without a duration
        // are each refused.
        for (String bad : List.of("/testshake 20 40", "/testshake 1.5 0", "/testshake 1.5 201", "/testshake 1.5")) {
            CommandSourceStack source = world.player.createCommandSourceStack();
            assertEquals(0, world.command(source, bad), bad);
            assertFalse(source.messages().get(0).success(), bad);
        }
        // Only the default call from earlier sent a packet.
        assertEquals(1, world.received(LightningShakePacket.class).size());
    }
}
