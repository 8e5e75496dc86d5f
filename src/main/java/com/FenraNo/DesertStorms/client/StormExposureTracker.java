package com.FenraNo.DesertStorms.client;

import com.FenraNo.DesertStorms.logic.ShelterDetector;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.client.event.ClientTickEvent;

/**
 * Smooths how exposed the local player is to the storm so visuals
 * and audio follow surroundings slightly behind the underlying shelter detection.
 */
@EventBusSubscriber(modid = "desertstorms", bus = EventBusSubscriber.Bus.GAME, value = Dist.CLIENT)
public final class StormExposureTracker {

    private static final Minecraft MC = Minecraft.getInstance();
    /**
     * Starts fully exposed and returns to 1 whenever there is no world.
     */
    private static float exposure = 1.0F;

    private StormExposureTracker() {}

    public static float getExposure() {
        return exposure;
    }

    public static boolean isExposed() {
        return exposure > 0.02F;
    }

    @SubscribeEvent
    public static void onClientTick(ClientTickEvent.Post event) {
        LocalPlayer player = MC.player;
        if (player == null || MC.level == null) {
            exposure = 1.0F;
            return;
        }

        float target = ShelterDetector.getVisualExposure(player);

        // Falls toward shelter faster than it rises back toward full exposure.
        float response = target < exposure ? 0.42F : 0.16F;
        // Exponential approach: dropping from 1 toward 0 reaches 0.58 after one tick, while rising
        // from 0 toward 1 reaches only 0.16.
        exposure += (target - exposure) * response;
        // Snaps to the target so the value settles exactly instead of creeping toward it forever.
        if (Math.abs(target - exposure) < 0.002F) exposure = target;
    }

    @SubscribeEvent
    public static void onLogout(ClientPlayerNetworkEvent.LoggingOut event) {
        exposure = 1.0F;
    }
}
