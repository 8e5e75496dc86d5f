/*
 * Draws a translucent sphere around the camera during a visible storm, after weather is rendered.
 * Each frame it checks the cloud setting, the level, the player and that the dome shader has
 * loaded. It weights desert proximity by transition strength and exposure, and builds a 40 by 12
 * quad sphere. It then sets blend and depth state and passes time, wind, phase, proximity, gust
 * and camera position to the shader as uniforms. Finally it draws and resets the state it changed.
 */
package com.FenraNo.DesertStorms.client.render;

import com.FenraNo.DesertStorms.client.ClientStormSettings;
import com.FenraNo.DesertStorms.client.StormAtmosphereController;
import com.FenraNo.DesertStorms.client.StormExposureTracker;
import com.FenraNo.DesertStorms.client.StormVisualTransition;
import com.FenraNo.DesertStorms.logic.SandstormManager;
import com.FenraNo.DesertStorms.logic.SandstormUtils;
import com.mojang.blaze3d.shaders.Uniform;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.BufferUploader;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.Tesselator;
import com.mojang.blaze3d.vertex.VertexFormat;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.ShaderInstance;
import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.RenderLevelStageEvent;

/**
 * Draws a blended, shader-driven sphere around the player as the storm
 * backdrop. The radius follows the render distance, clamped to 48..88 blocks.
 */
@EventBusSubscriber(modid = "desertstorms", value = Dist.CLIENT, bus = EventBusSubscriber.Bus.GAME)
public final class StormVolumeRenderer {
    private static final Minecraft MC = Minecraft.getInstance();
    /**
     * Longitude slices and latitude bands together make 480 quads and 1920 vertices per frame.
     */
    private static final int SEGMENTS = 40;
    private static final int RINGS = 12;

    private StormVolumeRenderer() {}

    @SubscribeEvent
    public static void onRenderLevel(RenderLevelStageEvent event) {
        if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_WEATHER) return;
        if (!ClientStormSettings.get().stormClouds || !StormVisualTransition.isVisible()) return;

        ClientLevel level = MC.level;
        if (level == null || MC.player == null) return;

        var shader = StormShaderRegistry.getStormDomeShader();
        if (shader == null) return;

        float proximity = SandstormUtils.getDesertProximity(MC.player);
        if (proximity <= 0.01f) return;
        // Uses the overall transition strength, not the fog strength that the fog handlers use.
        proximity *= StormVisualTransition.getStrength() * StormExposureTracker.getExposure();

        Vec3 wind = SandstormManager.getCurrentWindVec();
        // Only the horizontal wind direction is passed; wind with near-zero length falls back to
        // +X.
        float windX = 1.0f;
        float windZ = 0.0f;
        double windLen = Math.sqrt(wind.x * wind.x + wind.z * wind.z);
        if (windLen > 1e-6) {
            windX = (float) (wind.x / windLen);
            windZ = (float) (wind.z / windLen);
        }

        int phase = SandstormManager.getPhase().ordinal() + 1;
        float radius = getRadius();
        BufferBuilder buf = Tesselator.getInstance().begin(VertexFormat.Mode.QUADS, DefaultVertexFormat.POSITION);
        emitSphere(buf, radius);

        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        RenderSystem.enableDepthTest();
        // Depth testing stays on so terrain hides the sphere, but depth writes are off so the
        // translucent surface does not block what is drawn later.
        RenderSystem.depthMask(false);
        // Culling is off because the camera sits inside the sphere and sees its inner faces.
        RenderSystem.disableCull();
        RenderSystem.setShader(() -> shader);

        float partialTick = event.getPartialTick().getGameTimeDeltaPartialTick(false);
        // Seconds of game time, smoothed by the partial tick so motion does not step at the tick
        // rate.
        float t = (level.getGameTime() + partialTick) / 20.0f;
        Vec3 cam = event.getCamera().getPosition();
        setUniform(shader, "Time", t);
        setUniform(shader, "Wind", windX, windZ);
        // The int phase widens to float and uses the one-value overload, so the shader receives
        // 1.0 to 5.0.
        setUniform(shader, "Phase", phase);
        setUniform(shader, "Proximity", proximity);
        setUniform(shader, "Gust", StormAtmosphereController.getGust());
        // Vertices are emitted around the origin, and the shader receives the camera position
        // separately.
        setUniform(shader, "CameraPos", (float) cam.x, (float) cam.y, (float) cam.z);
        BufferUploader.drawWithShader(buf.buildOrThrow());

        // Restores depth writes, culling and blending; depth testing is left enabled.
        RenderSystem.depthMask(true);
        RenderSystem.enableCull();
        RenderSystem.disableBlend();
    }

    private static float getRadius() {
        // A render distance of 8 gives 8 * 16 * 0.58 = 74.24 blocks. A distance of 12 gives
        // 111.36, clamped to 88. Anything below 4 chunks counts as 4, giving 37.12, which is
        // raised to 48.
        int chunks = Math.max(4, MC.options.renderDistance().get());
        return Mth.clamp(chunks * 16.0f * 0.58f, 48.0f, 88.0f);
    }

    private static void emitSphere(BufferBuilder buf, float radius) {
        for (int ring = 0; ring < RINGS; ring++) {
            float v0 = ring / (float) RINGS;
            float v1 = (ring + 1) / (float) RINGS;
            // Latitude runs from the south pole at -PI/2 to the north pole at PI/2; cos is 0 at
            // the poles, so the first and last bands collapse to triangles.
            float latA = Mth.lerp(v0, (float) -Math.PI / 2.0f, (float) Math.PI / 2.0f);
            float latB = Mth.lerp(v1, (float) -Math.PI / 2.0f, (float) Math.PI / 2.0f);
            float cosA = Mth.cos(latA);
            float cosB = Mth.cos(latB);
            float yA = Mth.sin(latA) * radius;
            float yB = Mth.sin(latB) * radius;
            float rA = cosA * radius;
            float rB = cosB * radius;

            for (int seg = 0; seg < SEGMENTS; seg++) {
                float u0 = seg / (float) SEGMENTS;
                float u1 = (seg + 1) / (float) SEGMENTS;
                float lonA = u0 * Mth.TWO_PI;
                float lonB = u1 * Mth.TWO_PI;

                float x00 = Mth.cos(lonA) * rA;
                float z00 = Mth.sin(lonA) * rA;
                float x01 = Mth.cos(lonB) * rA;
                float z01 = Mth.sin(lonB) * rA;
                float x10 = Mth.cos(lonA) * rB;
                float z10 = Mth.sin(lonA) * rB;
                float x11 = Mth.cos(lonB) * rB;
                float z11 = Mth.sin(lonB) * rB;

                // Each quad takes its lower edge forward and then its upper edge backward, so the
                // four corners go around the perimeter in order.
                buf.addVertex(x00, yA, z00);
                buf.addVertex(x01, yA, z01);
                buf.addVertex(x11, yB, z11);
                buf.addVertex(x10, yB, z10);
            }
        }
    }

    /**
     * A uniform the shader does not declare is skipped, so programs may omit any of these names.
     */
    private static void setUniform(ShaderInstance shader, String name, float value) {
        Uniform uniform = shader.getUniform(name);
        if (uniform != null) uniform.set(value);
    }

    private static void setUniform(ShaderInstance shader, String name, float x, float y) {
        Uniform uniform = shader.getUniform(name);
        if (uniform != null) uniform.set(x, y);
    }

    private static void setUniform(ShaderInstance shader, String name, float x, float y, float z) {
        Uniform uniform = shader.getUniform(name);
        if (uniform != null) uniform.set(x, y, z);
    }
}
