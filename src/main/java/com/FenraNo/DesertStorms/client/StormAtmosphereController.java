/*
 * Keeps a smoothed gust value and, each client tick while the storm visuals are showing, spawns
 * wind-carried dust around the player. Network gusts raise a target and hold it for a number of
 * ticks. updateGust eases the current gust toward that target, scaled by desert proximity and
 * exposure. spawnDust then uses the gust, the phase and the particle-density setting to choose how
 * many particles to spawn and how fast they move. The state is exposed through getters and is
 * cleared on logout or whenever the storm is not visible.
 */
package com.FenraNo.DesertStorms.client;

import com.FenraNo.DesertStorms.client.screenshake.Easing;
import com.FenraNo.DesertStorms.client.screenshake.ScreenShakeHandler;
import com.FenraNo.DesertStorms.client.screenshake.ScreenshakeBuilder;
import com.FenraNo.DesertStorms.logic.SandstormManager;
import com.FenraNo.DesertStorms.logic.SandstormUtils;
import com.FenraNo.DesertStorms.registry.ModParticles;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.client.event.ClientTickEvent;

@EventBusSubscriber(modid = "desertstorms", value = Dist.CLIENT, bus = EventBusSubscriber.Bus.GAME)
public final class StormAtmosphereController {
    private static final Minecraft MC = Minecraft.getInstance();

    /**
     * Current smoothed gust strength, read by other client code and used here to scale dust amount
     * and speed.
     */
    private static float gust;
    /**
     * Level the gust moves toward; it is held for gustHoldTicks and then decays.
     */
    private static float gustTarget;
    private static int gustHoldTicks;
    /**
     * Seed received with the last network gust, stored as given and exposed through getGustSeed.
     */
    private static long gustSeed;

    private StormAtmosphereController() {
    }

    public static float getGust() {
        return gust;
    }

    public static long getGustSeed() {
        return gustSeed;
    }

    /**
     * The target and hold only ever grow here, so a weaker gust arriving during a stronger one
     * never cuts the stronger one short; the strength is clamped to 0..1.
     */
    public static void triggerNetworkGust(float strength, int duration, long seed) {
        gustTarget = Math.max(gustTarget, Math.max(0f, Math.min(1f, strength)));
        gustHoldTicks = Math.max(gustHoldTicks, Math.max(1, duration));
        gustSeed = seed;
        // The whistle receives the unclamped strength from the network.
        StormEnvironmentalAudio.playGustWhistle(strength);

        // Maps ordinal 0 to 0 and each further ordinal up by 0.25, so phaseT ≥ 0.25 below excludes
        // only the first phase.
        float phaseT = (SandstormManager.getPhase().ordinal() + 1 - 1.0f) / 4.0f;

        ClientStormSettings.Data settings = ClientStormSettings.get();
        float visualExposure = StormExposureTracker.getExposure();

        if (settings.lightningShake
                && settings.shakeIntensity > 0.001f
                && gustTarget > 0.45f
                && phaseT >= 0.25f
                && visualExposure > 0.08f) {

            // At phaseT 1 with full target, settings and exposure, the shake lasts 20 ticks with
            // strengths of 0.19, 0.12 and 0.063; at phaseT 0.25 it lasts 11 ticks.
            ScreenShakeHandler.add(
                    ScreenshakeBuilder.create()
                            .duration(8 + Math.round(phaseT * 12.0f))
                            .strength(
                                    (0.060f + phaseT * 0.130f * gustTarget)
                                            * settings.shakeIntensity
                                            * visualExposure,

                                    (0.040f + phaseT * 0.080f * gustTarget)
                                            * settings.shakeIntensity
                                            * visualExposure,

                                    (0.018f + phaseT * 0.045f * gustTarget)
                                            * settings.shakeIntensity
                                            * visualExposure
                            )
                            .easing(Easing.SINE_OUT, Easing.QUAD_OUT)
                            .build()
            );
        }
    }

    @SubscribeEvent
    public static void onClientTick(ClientTickEvent.Post event) {
        LocalPlayer player = MC.player;
        ClientLevel level = MC.level;

        // Whenever the storm visuals are hidden, all gust state is cleared, including any held
        // network gust.
        if (player == null || level == null || !StormVisualTransition.isVisible()) {
            reset();
            return;
        }

        float proximity = SandstormUtils.getDesertProximity(player);

        // Outside the desert, only the current gust fades (by 16% per tick); the target and hold
        // are left untouched.
        if (proximity <= 0.05f) {
            gust *= 0.84f;
            return;
        }

        float exposure = StormExposureTracker.getExposure();
        float visualStrength = StormVisualTransition.getStrength();
        int phase = SandstormManager.getPhase().ordinal() + 1;
        float phaseT = (phase - 1.0f) / 4.0f;

        // The gust keeps updating while the game is paused; only particle spawning stops.
        updateGust(proximity, exposure);

        if (!MC.isPaused()) {
            spawnDust(level, player, phase, phaseT, proximity, exposure, visualStrength);
        }
    }

    /**
     * The target stays fixed during the hold, then loses 12% per tick.
     */
    private static void updateGust(float proximity, float exposure) {
        if (gustHoldTicks > 0) {
            gustHoldTicks--;
        } else {
            gustTarget *= 0.88f;
        }

        float effectiveTarget = gustTarget * proximity * exposure;
        // The gust rises faster than it falls: from 0 toward a target of 1, the first tick reaches
        // 0.22.
        float response = effectiveTarget > gust ? 0.22f : 0.085f;

        gust += (effectiveTarget - gust) * response;

        // Tiny values snap to zero so the gust does not trail off forever.
        if (gust < 0.001f) {
            gust = 0f;
        }
    }

    private static void spawnDust(
            ClientLevel level,
            LocalPlayer player,
            int phase,
            float phaseT,
            float proximity,
            float exposure,
            float visualStrength
    ) {
        if (exposure <= 0.03f) {
            return;
        }

        float particleDensity = ClientStormSettings.get().particleDensity;

        if (particleDensity <= 0.001f) {
            return;
        }

        Vec3 wind = SandstormManager.getCurrentWindVec();

        // A near-zero wind vector falls back to +X so the direction math below stays defined.
        if (wind.lengthSqr() < 1.0e-6) {
            wind = new Vec3(1.0, 0.0, 0.0);
        } else {
            wind = wind.normalize();
        }

        // The wind direction rotated 90° in the horizontal plane, used to spread particles across
        // the wind.
        Vec3 side = new Vec3(-wind.z, 0.0, wind.x);

        float intensity = proximity * exposure * visualStrength * (0.55f + phaseT * 1.15f + gust * 1.55f);
        // At intensity 1, phase 5 and density 1, the count is round(1.5 + 8.6) = 10; it is always
        // clamped to 1..18.
        int count = Math.min(
                18,
                Math.max(
                        1,
                        Math.round(1.5f + intensity * (2.6f + phase * 1.2f) * particleDensity)
                )
        );

        double px = player.getX();
        double py = player.getEyeY();
        double pz = player.getZ();

        for (int i = 0; i < count; i++) {
            // A positive forward value places particles upwind of the player (the position
            // subtracts wind × forward), so they drift toward and past the player.
            double lateral = (level.random.nextDouble() - 0.5) * (10.0 + phase * 1.6);
            double y = -1.45 + level.random.nextDouble() * (3.3 + phase * 0.42);
            double forward = -1.5 + level.random.nextDouble() * (6.0 + phase * 1.25);

            double x = px - wind.x * forward + side.x * lateral;
            double z = pz - wind.z * forward + side.z * lateral;

            double speed = 0.12 + phaseT * 0.22 + gust * 0.34 + level.random.nextDouble() * 0.10;
            double crossDrift = (level.random.nextDouble() - 0.5) * 0.045;
            double vx = wind.x * speed + side.x * crossDrift;
            double vy = (level.random.nextDouble() - 0.44) * (0.018 + phaseT * 0.012);
            double vz = wind.z * speed + side.z * crossDrift;

            // About 56% of particles are grains, 30% fast flat streaks and 14% slower clumps.
            float pick = level.random.nextFloat();

            if (pick < 0.56f) {
                level.addParticle(ModParticles.STORM_GRAIN.get(), x, py + y, z, vx, vy, vz);
            } else if (pick < 0.86f) {
                level.addParticle(ModParticles.STORM_STREAK.get(), x, py + y, z, vx * 1.35, vy * 0.55, vz * 1.35);
            } else {
                level.addParticle(ModParticles.STORM_CLUMP.get(), x, py + y, z, vx * 0.62, vy, vz * 0.62);
            }
        }

        // Bursts only happen above gust 0.5; at gust 0.8 and density 1, the chance per tick is
        // 0.24 + 0.256 ≈ 0.50.
        if (gust > 0.50f && level.random.nextFloat() < (0.24f + gust * 0.32f) * Math.min(1.5f, particleDensity)) {
            int burst = Math.max(
                    1,
                    Math.round((2 + level.random.nextInt(3 + phase)) * particleDensity)
            );

            for (int i = 0; i < burst; i++) {
                double lateral = (level.random.nextDouble() - 0.5) * 8.0;
                // Burst clumps start 2.5 blocks upwind, between 0.25 and 2.05 blocks above the
                // player's feet.
                double x = px - wind.x * 2.5 + side.x * lateral;
                double z = pz - wind.z * 2.5 + side.z * lateral;
                double y = player.getY() + 0.25 + level.random.nextDouble() * 1.8;
                double speed = 0.23 + gust * 0.30 + level.random.nextDouble() * 0.12;

                level.addParticle(
                        ModParticles.STORM_CLUMP.get(),
                        x,
                        y,
                        z,
                        wind.x * speed,
                        0.006 + level.random.nextDouble() * 0.020,
                        wind.z * speed
                );
            }
        }
    }

    @SubscribeEvent
    public static void onLogout(ClientPlayerNetworkEvent.LoggingOut event) {
        reset();
    }

    private static void reset() {
        gust = 0.0f;
        gustTarget = 0.0f;
        gustHoldTicks = 0;
        gustSeed = 0L;
    }
}
