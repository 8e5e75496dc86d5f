/*
 * Dims the client lightmap during a visible storm, after it has been filled and just before it is
 * uploaded. Injecting at the DynamicTexture.upload call makes the changes reach the GPU in the
 * same frame. Strength multiplies desert proximity, the visual transition and exposure; it is then
 * scaled by the client darkness intensity setting and a factor that grows with storm phase.
 */
package com.FenraNo.DesertStorms.mixin.client;

import com.FenraNo.DesertStorms.client.ClientStormSettings;
import com.FenraNo.DesertStorms.client.StormExposureTracker;
import com.FenraNo.DesertStorms.client.StormVisualTransition;
import com.FenraNo.DesertStorms.logic.SandstormManager;
import com.FenraNo.DesertStorms.logic.SandstormUtils;
import com.mojang.blaze3d.platform.NativeImage;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.LightTexture;
import net.minecraft.client.renderer.texture.DynamicTexture;
import net.minecraft.util.FastColor;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(LightTexture.class)
public abstract class StormLightTextureMixin {
    @Shadow @Final private NativeImage lightPixels;
    @Shadow @Final private DynamicTexture lightTexture;

    @Inject(method = "updateLightTexture", at = @At(value = "INVOKE", target = "Lnet/minecraft/client/renderer/texture/DynamicTexture;upload()V"))
    private void desertstorms$darkenWorld(float partialTick, CallbackInfo ci) {
        Minecraft mc = Minecraft.getInstance();
        ClientStormSettings.Data settings = ClientStormSettings.get();
        if (!settings.worldDarkness || mc.level == null || mc.player == null || !StormVisualTransition.isVisible()) {
            return;
        }

        float proximity = SandstormUtils.getDesertProximity(mc.player);
        float transition = StormVisualTransition.getStrength();
        float strength = proximity * transition * StormExposureTracker.getExposure();
        // Near-zero strength skips the per-pixel loop entirely.
        if (strength <= 0.01F) {
            return;
        }

        // Darkness intensifies with storm phase
        int phase = SandstormManager.getPhase().ordinal() + 1;
        float phaseT = (phase - 1.0F) / 4.0F; // 0 at phase 1, 1 at phase 5

        // Base darkness multiplier: more aggressive at higher phases
        float baseDarkness = 0.08F + phaseT * 0.30F;
        float darkness = strength * settings.darknessIntensity * baseDarkness;

        for (int sky = 0; sky < 16; sky++) {
            float skyT = sky / 15.0F;
            for (int block = 0; block < 16; block++) {
                // The lightmap is 16×16: the x coordinate is the block light level and the y
                // coordinate is the sky light level.
                int color = lightPixels.getPixelRGBA(block, sky);
                int alpha = FastColor.ABGR32.alpha(color);
                int red = FastColor.ABGR32.red(color);
                int green = FastColor.ABGR32.green(color);
                int blue = FastColor.ABGR32.blue(color);

                // Sky light is heavily dimmed; block light slightly preserved for caves/torches.
                float blockT = block / 15.0F;
                // With darkness 0.3 at full sky light: block level 0 gives 1 − 0.3 = 0.7, while
                // block level 15 adds 0.3 × 0.52 to reach 0.856. The 0.58 floor caps dimming at 42
                // percent.
                float factor = 1.0F - darkness * (0.38F + skyT * 0.62F);
                factor += darkness * blockT * 0.52F; // keep torches/fire readable
                factor = Math.max(0.58F, Math.min(1.0F, factor));

                red = clamp(Math.round(red * factor));
                green = clamp(Math.round(green * factor));
                blue = clamp(Math.round(blue * factor));

                // Channels are repacked in ABGR order to match the ABGR32 reads above, with alpha
                // unchanged.
                int packed = (alpha << 24) | (blue << 16) | (green << 8) | red;
                lightPixels.setPixelRGBA(block, sky, packed);
            }
        }
    }

    private static int clamp(int value) {
        return Math.max(0, Math.min(255, value));
    }
}
