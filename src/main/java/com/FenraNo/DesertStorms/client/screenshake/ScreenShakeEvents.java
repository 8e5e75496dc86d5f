/*
 * Client-only game-bus listeners that apply the shared shake state to the camera. Each client tick
 * advances and prunes the shakes in ScreenShakeHandler, or empties the list when no level is
 * loaded. Each camera-angle computation reads the summed intensity for the main camera and adds a
 * wobble to yaw, pitch and roll.
 */
package com.FenraNo.DesertStorms.client.screenshake;

import net.minecraft.client.Minecraft;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.ViewportEvent;

@EventBusSubscriber(modid = "desertstorms", value = Dist.CLIENT, bus = EventBusSubscriber.Bus.GAME)
public final class ScreenShakeEvents {
    private ScreenShakeEvents() {
    }

    @SubscribeEvent
    public static void onCameraAngles(ViewportEvent.ComputeCameraAngles event) {
        // The handler already caps this at 10, so it is in the range 0..10 here.
        float strength = ScreenShakeHandler.getIntensity(Minecraft.getInstance().gameRenderer.getMainCamera());
        if (strength <= 0.0f) {
            return;
        }

        // Two overlapping sine waves per axis give an irregular shake.
        long time = System.nanoTime();
        // Wall-clock time is used instead of game ticks, so the wobble changes every frame rather
        // than once per tick.
        double seconds = time / 1_000_000_000.0;
        double yawBlend = Math.sin(seconds * 33.0) * 0.72 + Math.sin(seconds * 51.0) * 0.28;
        double pitchBlend = Math.sin(seconds * 29.0) * 0.68 + Math.sin(seconds * 47.0) * 0.32;
        double rollBlend = Math.sin(seconds * 25.0) * 0.65 + Math.sin(seconds * 43.0) * 0.35;

        float yaw = (float) (strength * yawBlend);
        // Each blend's two weights sum to 1, so yaw peaks at plus or minus the strength in
        // degrees, pitch at 0.75 of it and roll at 0.45 of it. For example, strength 2 gives at
        // most 1.5 degrees of pitch.
        float pitch = (float) (strength * pitchBlend * 0.75);
        float roll = (float) (strength * rollBlend * 0.45);

        event.setYaw(event.getYaw() + yaw);
        event.setPitch(event.getPitch() + pitch);
        event.setRoll(event.getRoll() + roll);
    }

    @SubscribeEvent
    public static void onClientTick(ClientTickEvent.Post event) {
        Minecraft minecraft = Minecraft.getInstance();
        // Clearing while no world is loaded stops shakes from one world carrying over into the
        // next.
        if (minecraft.level == null) {
            ScreenShakeHandler.clear();
            return;
        }
        ScreenShakeHandler.tick();
    }
}
