/*
 * Plays vanilla sounds that follow the storm: occasional sand or glass impacts on each client
 * tick, and a gust whistle that other code triggers with a strength. Both paths return early
 * without a world, a player, or storm sounds enabled in the settings, and both scale volume by the
 * settings' sound volume. The tick path keeps a cooldown in impactTimer between calls. When that
 * cooldown runs out, it rolls a per-tick chance and then re-arms the cooldown.
 */
package com.FenraNo.DesertStorms.client;

import com.FenraNo.DesertStorms.logic.SandstormManager;

import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.sounds.SoundEvents;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientTickEvent;

/** Environmental storm cues played from vanilla sounds. */
@EventBusSubscriber(modid = "desertstorms", bus = EventBusSubscriber.Bus.GAME, value = Dist.CLIENT)
public final class StormEnvironmentalAudio {

    /**
     * Shared client instance; its level and player are null outside a world, so every entry point
     * checks them first.
     */
    private static final Minecraft MC = Minecraft.getInstance();
    /**
     * Ticks left before another impact may be rolled. It is reset to 0 whenever storm sounds stop,
     * so a new storm can play an impact at once.
     */
    private static int impactTimer;

    private StormEnvironmentalAudio() {}

    /**
     * Nothing plays at exposure 0.08 or below. With strength 0.5, exposure 1 and volume 1, the
     * volume is 0.10 + 0.16 = 0.26 (capped at 0.55) and the pitch is 0.78 + 0.17 = 0.95.
     */
    public static void playGustWhistle(float strength) {
        if (MC.level == null || MC.player == null || !ClientStormSettings.get().stormSounds) return;
        float exposure = StormExposureTracker.getExposure();
        if (exposure <= 0.08f) return;
        float volume = Math.min(0.55f, (0.10f + strength * 0.32f) * exposure * ClientStormSettings.get().soundVolume);
        MC.getSoundManager().play(SimpleSoundInstance.forLocalAmbience(
                SoundEvents.BREEZE_WHIRL, volume, 0.78f + strength * 0.34f));
    }

    @SubscribeEvent
    public static void onClientTick(ClientTickEvent.Post event) {
        if (MC.level == null || MC.player == null || !SandstormManager.isActive() || !ClientStormSettings.get().stormSounds) {
            impactTimer = 0;
            return;
        }
        if (impactTimer > 0) {
            impactTimer--;
            return;
        }

        float exposure = StormExposureTracker.getExposure();
        // Impacts play only at partial exposure, from 0.05 to 0.78, so a fully open or a deeply
        // sheltered player hears none.
        if (exposure < 0.05f || exposure > 0.78f) return;

        float gust = StormAtmosphereController.getGust();
        int phase = SandstormManager.getPhase().ordinal() + 1;
        // Phase 1 with gust 0 gives 0.035 per tick; phase 3 with gust 0.5 gives 0.025 + 0.03 +
        // 0.0275 = 0.0825.
        float chance = 0.025f + phase * 0.01f + gust * 0.055f;
        if (MC.level.random.nextFloat() > chance) return;

        // nextInt(30) returns 0 to 29, so the cooldown lasts 14 to 43 ticks.
        impactTimer = 14 + MC.level.random.nextInt(30);
        // About 30% of impacts are glass, pitched 0.65 to 0.83; sand is pitched 0.85 to 1.05.
        boolean glass = MC.level.random.nextFloat() < 0.30f;
        float volume = (0.08f + gust * 0.14f) * ClientStormSettings.get().soundVolume;
        MC.getSoundManager().play(SimpleSoundInstance.forLocalAmbience(
                glass ? SoundEvents.GLASS_HIT : SoundEvents.SAND_HIT,
                volume,
                glass ? 0.65f + MC.level.random.nextFloat() * 0.18f : 0.85f + MC.level.random.nextFloat() * 0.20f));
    }
}
