/*
 * Holds a linear storm-visual strength that moves toward 1 while a storm is active and toward 0
 * otherwise, by a per-tick step derived from the configured fade seconds. The getters ease that
 * value with smoothstep and raise it to a floor taken from the current warning strength, so
 * warnings show before the storm. The strength drops to 0 when there is no world or player, and on
 * logout.
 */
package com.FenraNo.DesertStorms.client;

import com.FenraNo.DesertStorms.logic.SandstormManager;

import net.minecraft.client.Minecraft;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.client.event.ClientTickEvent;

/** Provides a smoothed 0-to-1 strength for storm visuals instead of an instant on/off switch. */
@EventBusSubscriber(modid = "desertstorms", bus = EventBusSubscriber.Bus.GAME, value = Dist.CLIENT)
public final class StormVisualTransition {

    private static final Minecraft MC = Minecraft.getInstance();
    /**
     * Raw linear value from 0 to 1, changed only on tick or by reset; easing happens in the
     * getters.
     */
    private static float strength;

    private StormVisualTransition() {}

    /** Eased storm visual strength, never below a share of the warning strength. */
    public static float getStrength() {
        float activeStrength = smoothstep(strength);
        float warningStrength = StormWarningController.getStrength() * 0.32f;
        // Example: raw 0.5 eases to 0.5, and a full warning (1) gives a floor of 0.32.
        return Math.max(activeStrength, warningStrength);
    }

    /** Eased storm fog strength; the square root makes fog build up earlier than other effects. */
    public static float getFogStrength() {
        // Example: raw 0.25 eases to 0.15625, whose square root is about 0.395.
        float activeStrength = (float) Math.sqrt(smoothstep(strength));
        float warningStrength = StormWarningController.getStrength() * 0.12f;
        return Math.max(activeStrength, warningStrength);
    }

    public static boolean isVisible() {
        // Also true while the storm is active or a warning shows, so visuals begin before strength
        // rises.
        return strength > 0.001f || SandstormManager.isActive() || StormWarningController.isWarningVisible();
    }

    @SubscribeEvent
    public static void onClientTick(ClientTickEvent.Post event) {
        if (MC.level == null || MC.player == null) {
            reset();
            return;
        }

        boolean active = SandstormManager.isActive();
        ClientStormSettings.Data settings = ClientStormSettings.get();
        // Fade-in and fade-out durations are chosen by current state.
        int seconds = active ? settings.fadeInSeconds : settings.fadeOutSeconds;
        // Zero or negative seconds snap the strength to its end value instead of dividing by zero.
        if (seconds <= 0) {
            strength = active ? 1f : 0f;
            return;
        }
        // At 20 ticks per second, 5 seconds gives a step of 0.01, which is 100 ticks from 0 to 1.
        float step = 1f / (seconds * 20f);

        if (active) {
            strength = Math.min(1f, strength + step);
        } else {
            strength = Math.max(0f, strength - step);
        }
    }

    @SubscribeEvent
    public static void onLogout(ClientPlayerNetworkEvent.LoggingOut event) {
        reset();
    }

    private static float smoothstep(float value) {
        float t = Math.max(0f, Math.min(1f, value));
        // Clamped smoothstep, 3t² − 2t³: 0 stays 0, 0.5 stays 0.5, and 1 stays 1, with flat ends.
        return t * t * (3f - 2f * t);
    }

    private static void reset() {
        strength = 0f;
    }
}
