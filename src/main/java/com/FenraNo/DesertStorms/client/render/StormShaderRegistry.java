/*
 * Builds seven storm shader programs from the mod's resources when shaders are registered, and
 * stores each in a static field once its load callback runs. Renderers read them through the
 * getters, which return null until that callback has fired, so callers must check for null before
 * drawing. Each program is tied to the vertex format its buffers must use: POSITION for volume,
 * dome, vignette and flash, POSITION_TEX for the two front programs, and POSITION_COLOR for
 * debris.
 */
package com.FenraNo.DesertStorms.client.render;

import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.logging.LogUtils;

import java.io.IOException;

import net.minecraft.client.renderer.ShaderInstance;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.RegisterShadersEvent;

import org.slf4j.Logger;

/**
 * Holds references to the storm shader programs registered on
 * {@link RegisterShadersEvent}, logging each one as it loads.
 */
@EventBusSubscriber(modid = "desertstorms", value = Dist.CLIENT, bus = EventBusSubscriber.Bus.MOD)
public final class StormShaderRegistry {
    private static final Logger LOGGER = LogUtils.getLogger();

    /**
     * Each field holds the instance last passed to its registration callback and stays null before
     * that.
     */
    private static ShaderInstance stormVolumeShader;
    private static ShaderInstance stormDomeShader;
    private static ShaderInstance stormVignetteShader;
    private static ShaderInstance stormFlashShader;
    private static ShaderInstance stormFrontShader;
    private static ShaderInstance stormFrontHighShader;
    private static ShaderInstance stormDebrisShader;

    private StormShaderRegistry() {}

    /**
     * Runs on the mod event bus, where RegisterShadersEvent is posted. The ShaderInstance
     * constructor reads the program's files and can throw IOException. That exception leaves this
     * method at once, so programs after the failing one are never built or registered.
     */
    @SubscribeEvent
    public static void registerShaders(RegisterShadersEvent event) throws IOException {
        ShaderInstance volume = new ShaderInstance(
                event.getResourceProvider(),
                ResourceLocation.fromNamespaceAndPath("desertstorms", "storm_volume"),
                DefaultVertexFormat.POSITION);
        // The field is set inside the callback, so it holds the instance the event hands back, and
        // the log line confirms that this step ran.
        event.registerShader(volume, s -> {
            stormVolumeShader = s;
            LOGGER.info("Desert Storms: storm_volume shader loaded");
        });

        ShaderInstance dome = new ShaderInstance(
                event.getResourceProvider(),
                ResourceLocation.fromNamespaceAndPath("desertstorms", "storm_dome"),
                DefaultVertexFormat.POSITION);
        event.registerShader(dome, s -> {
            stormDomeShader = s;
            LOGGER.info("Desert Storms: storm_dome shader loaded");
        });

        ShaderInstance vignette = new ShaderInstance(
                event.getResourceProvider(),
                ResourceLocation.fromNamespaceAndPath("desertstorms", "storm_vignette"),
                DefaultVertexFormat.POSITION);
        event.registerShader(vignette, s -> {
            stormVignetteShader = s;
            LOGGER.info("Desert Storms: storm_vignette shader loaded");
        });

        ShaderInstance flash = new ShaderInstance(
                event.getResourceProvider(),
                ResourceLocation.fromNamespaceAndPath("desertstorms", "storm_flash"),
                DefaultVertexFormat.POSITION);
        event.registerShader(flash, s -> {
            stormFlashShader = s;
            LOGGER.info("Desert Storms: storm_flash shader loaded");
        });

        // The front programs take texture coordinates, so buffers drawn with them must be built as
        // POSITION_TEX.
        ShaderInstance front = new ShaderInstance(
                event.getResourceProvider(),
                ResourceLocation.fromNamespaceAndPath("desertstorms", "storm_front"),
                DefaultVertexFormat.POSITION_TEX);
        event.registerShader(front, s -> {
            stormFrontShader = s;
            LOGGER.info("Desert Storms: storm_front shader loaded");
        });

        ShaderInstance frontHigh = new ShaderInstance(
                event.getResourceProvider(),
                ResourceLocation.fromNamespaceAndPath("desertstorms", "storm_front_high"),
                DefaultVertexFormat.POSITION_TEX);
        event.registerShader(frontHigh, s -> {
            stormFrontHighShader = s;
            LOGGER.info("Desert Storms: storm_front_high shader loaded");
        });

        // Debris vertices carry per-vertex color, which matches POSITION_COLOR.
        ShaderInstance debris = new ShaderInstance(
                event.getResourceProvider(),
                ResourceLocation.fromNamespaceAndPath("desertstorms", "storm_debris"),
                DefaultVertexFormat.POSITION_COLOR);
        event.registerShader(debris, s -> {
            stormDebrisShader = s;
            LOGGER.info("Desert Storms: storm_debris shader loaded");
        });
    }

    /**
     * Null until registration has delivered the shader; StormVolumeRenderer returns early in that
     * case for the dome shader.
     */
    public static ShaderInstance getStormVolumeShader() { return stormVolumeShader; }
    public static ShaderInstance getStormDomeShader() { return stormDomeShader; }
    public static ShaderInstance getStormVignetteShader() { return stormVignetteShader; }
    public static ShaderInstance getStormFlashShader() { return stormFlashShader; }
    public static ShaderInstance getStormFrontShader() { return stormFrontShader; }
    public static ShaderInstance getStormFrontHighShader() { return stormFrontHighShader; }
    public static ShaderInstance getStormDebrisShader() { return stormDebrisShader; }
}
