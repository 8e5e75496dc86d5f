package com.FenraNo.DesertStorms.client;

import com.FenraNo.DesertStorms.logic.SandstormManager;
import com.FenraNo.DesertStorms.logic.SandstormPhase;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.client.event.ClientTickEvent;

/** Produces a short warning state that ramps up before a storm becomes active. */
@EventBusSubscriber(modid = "desertstorms", bus = EventBusSubscriber.Bus.GAME, value = Dist.CLIENT)
public final class StormWarningController {

    private static int ticks;
    private static int totalTicks;
    private static float linger;
    private static SandstormPhase phase = SandstormPhase.PHASE_1;

    private StormWarningController() {}

    /** Starts a warning for the given phase that ramps up over the given number of ticks. */
    public static void trigger(SandstormPhase nextPhase, int duration) {
        phase = nextPhase;
        // A floor of 1 keeps getStrength from dividing by zero.
        totalTicks = Math.max(1, duration);
        ticks = totalTicks;
        linger = 0f;
    }

    /** Ends a warning early; what it had reached fades out like a warning the storm took over. */
    public static void cancel() {
        linger = getStrength();
        ticks = 0;
    }

    public static float getStrength() {
        if (ticks > 0) {
            // Progress goes from 0 to 1 as ticks count down. For duration 100 with 25 ticks left,
            // progress is 0.75 and strength is 0.84.
            float progress = 1f - (float) ticks / totalTicks;
            return smoothstep(progress);
        }
        return linger;
    }

    public static boolean isWarningVisible() {
        return getStrength() > 0.001f;
    }

    public static SandstormPhase getPhase() {
        return phase;
    }

    @SubscribeEvent
    public static void onClientTick(ClientTickEvent.Post event) {
        if (SandstormManager.isActive()) {
            if (ticks > 0) {
                // A storm starting mid-ramp hands the current warning strength to linger, so the
                // warning fades out instead of dropping to zero.
                linger = Math.max(linger, getStrength());
                ticks = 0;
            }
            // Decays by 10% per tick. Starting from 1 it drops below 0.001 and snaps to 0 after
            // about 66 ticks.
            linger *= 0.90f;
            if (linger < 0.001f) linger = 0f;
            return;
        }

        if (ticks > 0) {
            // A countdown that runs out before the storm starts hands its full strength to linger,
            // so the warning fades out instead of dropping to zero.
            if (--ticks == 0) linger = 1f;
        } else {
            // Only decays here; the snap to zero happens just while a storm is active.
            linger *= 0.90f;
        }
    }

    @SubscribeEvent
    public static void onLogout(ClientPlayerNetworkEvent.LoggingOut event) {
        ticks = 0;
        totalTicks = 0;
        linger = 0f;
        phase = SandstormPhase.PHASE_1;
    }

    private static float smoothstep(float value) {
        float t = Math.max(0f, Math.min(1f, value));
        return t * t * (3f - 2f * t);
    }
}
