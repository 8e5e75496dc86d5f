/*
 * Builds a real LightTexture lightmap and reads it back as 768 colour channel values. It then
 * compares an untouched copy against copies run through the mixin's darken method at each storm
 * phase and setting. Each lightmap call makes a fresh texture, so darkening never stacks from one
 * call to the next.
 */
package com.FenraNo.DesertStorms.mixin.client;

import static org.junit.jupiter.api.Assertions.*;

import com.FenraNo.DesertStorms.TestWorld;
import com.FenraNo.DesertStorms.client.ClientStormSettings;
import com.FenraNo.DesertStorms.logic.SandstormPhase;
import com.FenraNo.DesertStorms.network.PacketHandler;
import com.FenraNo.DesertStorms.network.PhaseChangePacket;
import com.mojang.blaze3d.platform.NativeImage;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

import net.minecraft.client.renderer.LightTexture;

import org.junit.jupiter.api.Test;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/** Job 20: the lightmap mixin darkens the world by storm phase and the darkness setting. */
class StormLightTextureMixinTest {
    @Test
    void stormDarkensLightmapByPhaseAndIntensityWithinItsFloor() throws Exception {
        TestWorld world = TestWorld.create();
        var settings = ClientStormSettings.get();
        int[] lit = lightmap(false);
        // Before any storm, darkening must leave every channel unchanged.
        assertArrayEquals(lit, lightmap(true));

        settings.fadeInSeconds = 0;
        world.startStorm();
        int[] phase1 = lightmap(true);
        // The phase change goes out as a packet. No tick runs before the next sample, so handling
        // the packet alone must change the result.
        PacketHandler.sendToAll(new PhaseChangePacket(SandstormPhase.PHASE_5));
        int[] phase5 = lightmap(true);
        settings.darknessIntensity = 1.25F;
        int[] strongest = lightmap(true);
        // Red at full sky light and no block light darkens step by step, never below 58%.
        int sky = 15 * 16 * 3;
        assertTrue(lit[sky] > phase1[sky] && phase1[sky] > phase5[sky] && phase5[sky] > strongest[sky]);
        for (int i = 0; i < lit.length; i++) {
            // The floor is checked in the darkest case, phase 5 at intensity 1.25, against each
            // undarkened channel rounded.
            assertTrue(strongest[i] >= Math.round(lit[i] * 0.58F));
        }
        // Full block light without sky light stays brighter than full sky light.
        assertTrue(phase5[15 * 3] > phase5[sky]);

        settings.worldDarkness = false;
        // With worldDarkness off, phase 5 at intensity 1.25 must still leave the map untouched.
        assertArrayEquals(lit, lightmap(true));
    }

    /** Each colour channel of a real lightmap, darkened by the mixin if asked. */
    private static int[] lightmap(boolean darkened) throws Exception {
        LightTexture texture = new LightTexture();
        texture.updateLightTexture(0F);
        NativeImage pixels = (NativeImage) field(LightTexture.class, "lightPixels").get(texture);
        if (darkened) {
            StormLightTextureMixin mixin = new StormLightTextureMixin() {};
            for (String name : List.of("lightPixels", "lightTexture")) {
                // The texture's lightPixels and lightTexture are copied into the mixin's fields of
                // the same names, so the darken step edits this texture's image.
                field(StormLightTextureMixin.class, name).set(mixin, field(LightTexture.class, name).get(texture));
            }
            Method darken = StormLightTextureMixin.class.getDeclaredMethod("desertstorms$darkenWorld", float.class,
                    CallbackInfo.class);
            darken.setAccessible(true);
            // The call uses partial tick 0, matching updateLightTexture above, and a callback that
            // cannot be cancelled.
            darken.invoke(mixin, 0F, new CallbackInfo("updateLightTexture", false));
        }
        int[] channels = new int[16 * 16 * 3];
        for (int i = 0; i < channels.length; i++) {
            // % and * bind tighter than >>, and >> binds tighter than &, so this is (pixel >> (i %
            // 3 * 8)) & 0xFF. Channels 0, 1 and 2 are red, green and blue of the ABGR pixel; alpha
            // is skipped.
            channels[i] = pixels.getPixelRGBA(i / 3 % 16, i / 48) >> i % 3 * 8 & 0xFF;
        }
        return channels;
    }

    private static Field field(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }
}
