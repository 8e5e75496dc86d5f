/*
 * Adjusts the vanilla fog while a storm is visible. Both handlers stop early unless the fog
 * setting is on, the storm is visible and a player exists. They then weight the player's desert
 * proximity by the transition's fog strength and the exposure. The distance handler picks near and
 * far targets per phase and shrinks them under gusts. The color handler fades toward a sand tint
 * that darkens with phase. Both blend from the vanilla values using that weight.
 */
package com.FenraNo.DesertStorms.client.render;

import com.FenraNo.DesertStorms.client.ClientStormSettings;
import com.FenraNo.DesertStorms.client.StormAtmosphereController;
import com.FenraNo.DesertStorms.client.StormExposureTracker;
import com.FenraNo.DesertStorms.client.StormVisualTransition;
import com.FenraNo.DesertStorms.logic.SandstormManager;
import com.FenraNo.DesertStorms.logic.SandstormUtils;

import net.minecraft.client.Minecraft;
import net.minecraft.world.level.material.FogType;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ViewportEvent;

/**
 * Pulls the fog in and tints it sandy while a storm is visible.
 * Higher phases bring the fog closer and darken the tint.
 */
@EventBusSubscriber(modid = "desertstorms", value = Dist.CLIENT, bus = EventBusSubscriber.Bus.GAME)
public final class StormFogRenderer {
    private static final Minecraft MC = Minecraft.getInstance();

    private StormFogRenderer() {}

    @SubscribeEvent
    public static void onRenderFog(ViewportEvent.RenderFog event) {
        if (!ClientStormSettings.get().fog || !StormVisualTransition.isVisible() || MC.player == null) return;
        // Only open-air fog is changed; fog inside water, lava or powder snow is left as vanilla
        // sets it.
        if (event.getType() != FogType.NONE) return;

        float proximity = SandstormUtils.getDesertProximity(MC.player);
        // The cutoff is tested on raw proximity, before the strength and exposure factors are
        // applied.
        if (proximity <= 0.01f) return;

        proximity *= StormVisualTransition.getFogStrength() * StormExposureTracker.getExposure();
        int phase = SandstormManager.getPhase().ordinal() + 1;
        float gust = StormAtmosphereController.getGust();
        float start = switch (phase) {
            case 1 -> 8.0f;
            case 2 -> 5.0f;
            case 3 -> 2.5f;
            case 4 -> 0.8f;
            default -> 0.0f;
        };
        float end = switch (phase) {
            case 1 -> 30.0f;
            case 2 -> 20.0f;
            case 3 -> 12.0f;
            case 4 -> 6.5f;
            default -> 3.4f;
        };
        // A full gust of 1.0 cuts start by 32% and end by 42%, so phase 3 gives start 1.7 and end
        // 6.96.
        start *= (1.0f - gust * 0.32f);
        end *= (1.0f - gust * 0.42f);
        // Keeps at least 2.5 blocks between near and far; phase 5 at full gust has end 1.97, which
        // is raised to 2.5.
        end = Math.max(start + 2.5f, end);

        float nearStorm = lerp(event.getNearPlaneDistance(), start, proximity);
        float farStorm = lerp(event.getFarPlaneDistance(), end, proximity);
        event.setNearPlaneDistance(nearStorm);
        event.setFarPlaneDistance(farStorm);
        // NeoForge applies the changed distances only when the event is canceled.
        event.setCanceled(true);
    }

    @SubscribeEvent
    public static void onFogColor(ViewportEvent.ComputeFogColor event) {
        if (!ClientStormSettings.get().fog || !StormVisualTransition.isVisible() || MC.player == null) return;
        float proximity = SandstormUtils.getDesertProximity(MC.player);
        if (proximity <= 0.01f) return;

        proximity *= StormVisualTransition.getFogStrength() * StormExposureTracker.getExposure();
        int phase = SandstormManager.getPhase().ordinal() + 1;
        // Maps phases 1 to 5 onto t = 0, 0.25, 0.5, 0.75 and 1, so phase 5 reaches the darkest
        // tint (0.27, 0.17, 0.075).
        float t = (phase - 1) / 4.0f;

        float gust = StormAtmosphereController.getGust();
        float stormR = lerp(0.60f, 0.27f, t);
        float stormG = lerp(0.45f, 0.17f, t);
        float stormB = lerp(0.27f, 0.075f, t);

        // Gusts briefly darken the tint.
        stormR *= (1.0f - gust * 0.08f);
        // Blue loses the most, so gusts also shift the tint toward red.
        stormG *= (1.0f - gust * 0.12f);
        stormB *= (1.0f - gust * 0.16f);

        // Blend tops out at 0.8 in phase 1 and 1.0 in phase 5; proximity 0.5 in phase 3 gives 0.5
        // * 0.9 = 0.45.
        float blend = Math.min(1.0f, proximity * (0.8f + t * 0.2f));
        event.setRed(lerp(event.getRed(), stormR, blend));
        event.setGreen(lerp(event.getGreen(), stormG, blend));
        event.setBlue(lerp(event.getBlue(), stormB, blend));
    }

    private static float lerp(float a, float b, float t) {
        return a + (b - a) * t;
    }
}
