/*
 * Starts a storm, renders frames, and checks the storm_dome draw and the uniforms on the dome
 * shader. The shader is fetched once and read again after a phase change, so the phase-3 assert
 * shows the uniform is rewritten on that same instance. With storm clouds off, the dome must not
 * be drawn at all.
 */
package com.FenraNo.DesertStorms.client.render;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.FenraNo.DesertStorms.TestWorld;
import com.FenraNo.DesertStorms.client.ClientStormSettings;
import com.FenraNo.DesertStorms.logic.SandstormPhase;
import com.FenraNo.DesertStorms.network.PacketHandler;
import com.FenraNo.DesertStorms.network.PhaseChangePacket;
import com.FenraNo.DesertStorms.network.StartSandstormPacket;
import com.mojang.blaze3d.vertex.BufferUploader;

import net.minecraft.client.renderer.ShaderInstance;

import org.junit.jupiter.api.Test;

/** Job 15: the storm dome sphere drawn with the storm_dome shader and its uniforms. */
class StormVolumeRendererTest {
    @Test
    void domeDrawsItsSphereWithUniformsUnlessCloudsOff() {
        TestWorld world = TestWorld.create();
        world.startStorm();
        // Counts are cleared first, so the tally read below covers this one frame only.
        BufferUploader.resetCounts();
        world.frame();
        // 12 rings of 40 quads.
        assertEquals(1920, BufferUploader.drawnVertices().get("storm_dome"));
        ShaderInstance dome = StormShaderRegistry.getStormDomeShader();
        assertArrayEquals(new float[] {1}, dome.getUniform("Phase").getValues());
        float proximity = dome.getUniform("Proximity").getValues()[0];
        assertTrue(proximity > 0 && proximity <= 1);
        // Wind is the unit vector for the start packet's angle in degrees, with no phase strength
        // applied.
        double angle = Math.toRadians(world.received(StartSandstormPacket.class).get(0).angle());
        assertArrayEquals(new float[] {(float) Math.cos(angle), (float) Math.sin(angle)},
                dome.getUniform("Wind").getValues(), 1e-5f);
        assertArrayEquals(new float[] {0.5f, (float) TestWorld.MC.player.getEyeY(), 0.5f},
                dome.getUniform("CameraPos").getValues());

        PacketHandler.sendToClient(world.player, new PhaseChangePacket(SandstormPhase.PHASE_3));
        world.frame();
        assertArrayEquals(new float[] {3}, dome.getUniform("Phase").getValues());

        ClientStormSettings.get().stormClouds = false;
        // Counts are reset again, so a missing entry means this frame drew no dome.
        BufferUploader.resetCounts();
        world.frame();
        assertNull(BufferUploader.drawnVertices().get("storm_dome"));
    }
}
