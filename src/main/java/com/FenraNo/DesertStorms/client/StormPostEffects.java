/*
 * Draws a storm vignette and a lightning flash over the screen after the GUI, each through its own
 * shader on a full-screen quad. onRenderGui checks visibility and settings, scales the flash by
 * visual exposure and the vignette by desert proximity, transition strength and exposure, then
 * calls the two render helpers. Each helper builds the quad, turns on blending, turns off depth
 * testing, pushes its uniforms and draws. onRenderGui then re-enables depth testing and disables
 * blending to undo that state. A missing shader skips its effect, and a uniform the shader does
 * not declare is skipped.
 */
package com.FenraNo.DesertStorms.client;

import com.FenraNo.DesertStorms.client.render.StormShaderRegistry;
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
import net.minecraft.client.renderer.ShaderInstance;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.RenderGuiEvent;

/** Biome-scaled edge vignette and lightning flash drawn over the screen after the GUI. */
@EventBusSubscriber(modid = "desertstorms", bus = EventBusSubscriber.Bus.GAME, value = Dist.CLIENT)
public final class StormPostEffects {

    /**
     * Shared client instance; player and level are checked before use.
     */
    private static final Minecraft MC = Minecraft.getInstance();

    private StormPostEffects() {}

    @SubscribeEvent
    public static void onRenderGui(RenderGuiEvent.Post event) {
        // isVisible also holds during fade-out and during warnings, not only while a storm is
        // active.
        if (!StormVisualTransition.isVisible() || MC.player == null || MC.level == null) return;
        ClientStormSettings.Data settings = ClientStormSettings.get();
        float visualExposure = StormExposureTracker.getExposure();
        // The flash is zero when disabled in settings; otherwise it weakens as the player gets
        // more sheltered.
        float flash = settings.lightningFlash
                ? SandstormClientEffects.getLightningFlashStrength() * visualExposure
                : 0f;
        if (!settings.vignette && flash <= 0.001f) return;

        float proximity = SandstormUtils.getDesertProximity(MC.player);
        // Low desert proximity skips both effects, the flash included, even though the flash is
        // not scaled by proximity.
        if (proximity <= 0.01f) return;

        // From here on, proximity is the vignette weight only; renderFlash never receives it.
        proximity *= StormVisualTransition.getStrength() * visualExposure;

        // GUI-scaled size matches the coordinate space of the GUI pass, so the quad covers the
        // whole screen.
        int w = MC.getWindow().getGuiScaledWidth();
        int h = MC.getWindow().getGuiScaledHeight();

        if (settings.vignette) renderVignette(event, proximity, w, h);
        if (flash > 0.001f) renderFlash(flash, w, h);

        // Restores the state both helpers change; it also runs when a helper returned early for
        // lack of a shader.
        RenderSystem.enableDepthTest();
        RenderSystem.disableBlend();
    }

    private static void renderVignette(RenderGuiEvent.Post event, float proximity, int w, int h) {
        ShaderInstance shader = StormShaderRegistry.getStormVignetteShader();
        if (shader == null) return;

        // The phase ordinal plus one gives a phase number starting at 1; phaseT maps phase 1 to 0
        // and phase 5 to 1.
        int phase = SandstormManager.getPhase().ordinal() + 1;
        float phaseT = (phase - 1f) / 4f;
        float gust = StormAtmosphereController.getGust();
        // Example: proximity 0.8 at phase 3 gives phaseT 0.5 and strength 0.8 × 0.775 = 0.62,
        // capped at 1.
        float strength = Math.min(1.0f, proximity * (0.55f + phaseT * 0.45f));

        Vec3 wind = SandstormManager.getCurrentWindVec();
        // Only the horizontal wind is used. It is normalised to a unit direction, and near-zero
        // wind falls back to (1, 0) to avoid dividing by zero.
        double windLength = Math.sqrt(wind.x * wind.x + wind.z * wind.z);
        float windX = 1.0f;
        float windZ = 0.0f;
        if (windLength > 1.0E-6) {
            windX = (float) (wind.x / windLength);
            windZ = (float) (wind.z / windLength);
        }

        BufferBuilder builder = fullscreenQuad(w, h);
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        RenderSystem.disableDepthTest();
        RenderSystem.setShader(() -> shader);

        setUniform(shader, "ScreenSize", w, h);
        // The int phase widens to float through the single-value overload.
        setUniform(shader, "Phase", phase);
        setUniform(shader, "Proximity", strength);
        setUniform(shader, "Gust", gust);
        setUniform(shader, "Wind", windX, windZ);
        float partial = event.getPartialTick().getGameTimeDeltaPartialTick(false);
        // Adding the partial tick keeps Time smooth between ticks; dividing by 20 ticks per second
        // gives seconds.
        setUniform(shader, "Time", (MC.level.getGameTime() + partial) / 20.0f);

        BufferUploader.drawWithShader(builder.buildOrThrow());
    }

    private static void renderFlash(float flash, int w, int h) {
        ShaderInstance shader = StormShaderRegistry.getStormFlashShader();
        if (shader == null) return;

        BufferBuilder builder = fullscreenQuad(w, h);
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        RenderSystem.disableDepthTest();
        RenderSystem.setShader(() -> shader);
        setUniform(shader, "ScreenSize", w, h);
        setUniform(shader, "Flash", flash);
        BufferUploader.drawWithShader(builder.buildOrThrow());
    }

    /**
     * Builds one quad with corners (0,0), (0,h), (w,h), (w,0). The POSITION format carries no
     * colour, so the shader supplies all colour.
     */
    private static BufferBuilder fullscreenQuad(int w, int h) {
        BufferBuilder builder = Tesselator.getInstance().begin(VertexFormat.Mode.QUADS, DefaultVertexFormat.POSITION);
        builder.addVertex(0, 0, 0);
        builder.addVertex(0, h, 0);
        builder.addVertex(w, h, 0);
        builder.addVertex(w, 0, 0);
        return builder;
    }

    /**
     * getUniform is checked for null so a shader without this uniform still draws.
     */
    private static void setUniform(ShaderInstance shader, String name, float value) {
        Uniform uniform = shader.getUniform(name);
        if (uniform != null) uniform.set(value);
    }

    private static void setUniform(ShaderInstance shader, String name, float x, float y) {
        Uniform uniform = shader.getUniform(name);
        if (uniform != null) uniform.set(x, y);
    }
}
