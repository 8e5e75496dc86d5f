/*
 * Checks that the storm vignette and the lightning flash draw fullscreen quads with the expected
 * uniforms. A storm is started and a flash sent to all players. Draw records are reset before each
 * frame, so lastDrawn answers for that frame alone. The vignette's corners and its screen size,
 * wind, phase, proximity and time uniforms are checked, along with the flash uniform. The test
 * then checks that turning the vignette off leaves the flash drawn, and that the flash stops being
 * drawn once it has decayed.
 */
package com.FenraNo.DesertStorms.client;

import static com.mojang.blaze3d.vertex.BufferUploader.*;
import static org.junit.jupiter.api.Assertions.*;

import com.FenraNo.DesertStorms.TestWorld;
import com.FenraNo.DesertStorms.client.render.StormShaderRegistry;
import com.FenraNo.DesertStorms.logic.SandstormManager;
import com.FenraNo.DesertStorms.network.LightningFlashPacket;
import com.FenraNo.DesertStorms.network.PacketHandler;
import com.mojang.blaze3d.systems.RenderSystem;

import java.util.List;

import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

/** Job 18: the storm vignette and lightning flash are fullscreen quads with their uniforms. */
class StormPostEffectsTest {
    @Test
    void vignetteAndFlashDrawFullscreenQuadsWithUniforms() {
        TestWorld world = TestWorld.create();
        world.startStorm();
        PacketHandler.sendToAll(new LightningFlashPacket(10));
        // Clears earlier draw records, so a null from lastDrawn later means nothing was drawn in
        // this frame.
        resetCounts();
        world.frame();
        // The four corners of the 854 by 480 screen, in this order.
        assertEquals(List.of(List.of(0F, 0F), List.of(0F, 480F), List.of(854F, 480F), List.of(854F, 0F)),
                lastDrawn("storm_vignette").vertices().stream().map(v -> List.of(v.x(), v.y())).toList());
        float exposure = StormExposureTracker.getExposure();
        Vec3 wind = SandstormManager.getCurrentWindVec().normalize();
        assertArrayEquals(new float[] {854, 480}, vignette("ScreenSize"));
        // The wind uniform is the normalised wind's x and z.
        assertArrayEquals(new float[] {(float) wind.x, (float) wind.z}, vignette("Wind"), 1e-6F);
        // Phase 1: proximity (1 here) * fade-in * exposure * 0.55.
        assertArrayEquals(new float[] {1, StormVisualTransition.getStrength() * exposure * 0.55F,
                TestWorld.MC.level.getGameTime() / 20F}, new float[] {vignette("Phase")[0], vignette("Proximity")[0],
                vignette("Time")[0]}, 1e-6F);
        // The flash is also drawn as a four-vertex quad.
        assertEquals(4, lastDrawn("storm_flash").vertexCount());
        // The flash uniform is the flash strength scaled by the player's exposure.
        assertEquals(SandstormClientEffects.getLightningFlashStrength() * exposure,
                StormShaderRegistry.getStormFlashShader().getUniform("Flash").getValues()[0], 1e-6);
        // After the frame, depth testing is on and blending off, so the effects leave this state
        // for later drawing.
        assertTrue(RenderSystem.isDepthTestEnabled() && !RenderSystem.isBlendEnabled());

        ClientStormSettings.get().vignette = false;
        resetCounts();
        world.frame();
        // Turning the vignette off drops only the vignette; the flash is still drawn.
        assertNull(lastDrawn("storm_vignette"));
        assertNotNull(lastDrawn("storm_flash"));
        // Sixteen ticks are enough for the flash to decay fully, so the next frame draws no flash
        // quad.
        world.ticks(16);
        resetCounts();
        world.frame();
        assertNull(lastDrawn("storm_flash"));
    }

    private static float[] vignette(String uniform) {
        return StormShaderRegistry.getStormVignetteShader().getUniform(uniform).getValues();
    }
}
