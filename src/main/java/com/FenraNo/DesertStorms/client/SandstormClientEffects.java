/*
 * Client-side sandstorm effects: the start, stop and phase-change handlers write storm state into
 * SandstormManager, and each client tick then drives a lightning-flash countdown, counts down the
 * storm's remaining time, runs the ambient sound loop and pushes the player along the wind. A
 * render hook draws a one-line timer or warning while the storm or its warning is shown. All state
 * is static and shared between these paths. The sound loop keeps a current and a previous instance
 * so that a newly queued sound overlaps the old one briefly before the old one is stopped.
 */
package com.FenraNo.DesertStorms.client;

import com.FenraNo.DesertStorms.client.screenshake.Easing;
import com.FenraNo.DesertStorms.client.screenshake.ScreenShakeHandler;
import com.FenraNo.DesertStorms.client.screenshake.ScreenshakeBuilder;
import com.FenraNo.DesertStorms.config.StormConfig;
import com.FenraNo.DesertStorms.logic.SandstormManager;
import com.FenraNo.DesertStorms.logic.SandstormPhase;
import com.FenraNo.DesertStorms.logic.SandstormUtils;
import com.FenraNo.DesertStorms.logic.ShelterDetector;
import com.FenraNo.DesertStorms.sounds.SandstormSounds;

import java.util.stream.Stream;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.RenderGuiEvent;

@EventBusSubscriber(
        modid = "desertstorms",
        value = Dist.CLIENT
)
public final class SandstormClientEffects {

    private static final Minecraft mc = Minecraft.getInstance();

    /**
     * Set to the same value when a flash is triggered; the tick counts this one down, and their
     * difference is the flash age used for fading.
     */
    private static int lightningFlashTicks = 0;
    private static int lightningFlashDuration = 0;

    /**
     * Ticks left until handleStormSounds queues the next sound; zero means a new sound is picked
     * on the next eligible tick.
     */
    private static int stormSoundTimer = 0;
    /**
     * Ticks left before previousStormSound is stopped, giving the old and new sounds a short
     * overlap.
     */
    private static int previousStormSoundStopTimer = 0;

    private static SoundInstance currentStormSound;
    private static SoundInstance previousStormSound;
    /**
     * Phase that currentStormSound was picked for; a mismatch with the manager's phase stops all
     * storm sounds.
     */
    private static SandstormPhase currentStormSoundPhase;

    private SandstormClientEffects() {
    }

    /**
     * Sounds are stopped before the new state is applied, so a restart never keeps the old phase's
     * sound playing.
     */
    public static void handleStart(SandstormPhase phase, float angle, int duration) {
        stopStormSounds();
        SandstormManager.setPhase(phase);
        SandstormManager.setAngle(angle);
        SandstormManager.setDuration(duration);
        SandstormManager.setActive(true);
    }

    public static void handleStop() {
        SandstormManager.setActive(false);
        // A stop during the warning ends the warning too.
        StormWarningController.cancel();
        stopStormSounds();
    }

    public static void handlePhaseChange(SandstormPhase phase) {
        stopStormSounds();
        SandstormManager.setPhase(phase);
    }

    /**
     * Clamps to 1..16 ticks, so 40 becomes 16 and 0 becomes 1; a new flash restarts the fade from
     * full strength.
     */
    public static void triggerLightningFlash(int duration) {
        lightningFlashDuration = Math.min(16, Math.max(1, duration));
        lightningFlashTicks = lightningFlashDuration;
    }

    public static float getLightningFlashStrength() {
        if (!ClientStormSettings.get().lightningFlash) {
            return 0f;
        }

        if (lightningFlashTicks <= 0 || lightningFlashDuration <= 0) {
            return 0f;
        }

        // Age is 0 on the first tick and grows as the tick counter drops; with a duration of 8,
        // the age runs 0..7.
        int age = lightningFlashDuration - lightningFlashTicks;

        float strength;
        if (age <= 0) {
            strength = 0.52f;
        } else if (age == 1) {
            strength = 0.30f;
        } else if (age == 2) {
            strength = 0.14f;
        } else if (age == 3) {
            strength = 0.06f;
        } else {
            // Continues from 0.06 at age 3 and shrinks by a factor of e^-0.95 (about 0.39) per
            // tick, so age 5 gives about 0.009.
            strength = 0.06f * (float) Math.exp(-(age - 3) * 0.95f);
        }

        // In phase 5 every step is weakened, so the first frame's 0.52 becomes about 0.37.
        if (SandstormManager.getPhase() == SandstormPhase.PHASE_5) {
            strength *= 0.72f;
        }

        return Math.max(0.0f, Math.min(1.0f, strength));
    }

    /**
     * Scales the shake by the user setting and the visual exposure: intensity 1.0 with a setting
     * of 0.5 and exposure 0.8 gives a main strength of 0.4 and a secondary strength of 0.26.
     */
    public static void triggerLightningShake(float intensity, int duration) {
        ClientStormSettings.Data settings = ClientStormSettings.get();

        if (!settings.lightningShake || settings.shakeIntensity <= 0.001f) {
            return;
        }

        float visualExposure = StormExposureTracker.getExposure();

        if (visualExposure <= 0.05f) {
            return;
        }

        intensity *= settings.shakeIntensity * visualExposure;

        ScreenShakeHandler.add(
                ScreenshakeBuilder.create()
                        .duration(duration)
                        .strength(intensity, intensity * 0.65f, 0.0f)
                        .easing(Easing.QUAD_OUT, Easing.SINE_OUT)
                        .build()
        );
    }

    /**
     * When the shelter system is disabled, the player always counts as uncovered.
     */
    public static boolean isWellCoveredClient(Player player) {
        if (!StormConfig.ENABLE_SHELTER_SYSTEM.get()) {
            return false;
        }

        return ShelterDetector.isWellSheltered(player);
    }

    @SubscribeEvent
    public static void onRenderOverlay(RenderGuiEvent.Post event) {
        if (mc.player == null) {
            return;
        }

        // Draws during an active storm or while the pre-storm warning is visible, and only when
        // the player is at least partly in the desert.
        if (!SandstormManager.isActive() && !StormWarningController.isWarningVisible()) {
            return;
        }

        float proximity = SandstormUtils.getDesertProximity(mc.player);

        if (proximity <= 0f) {
            return;
        }

        GuiGraphics gui = event.getGuiGraphics();
        int h = mc.getWindow().getGuiScaledHeight();

        // Remaining time is in ticks, so 2530 ticks gives 126 s, shown as "02:06".
        int secondsLeft = SandstormManager.getRemainingTime() / 20;
        String text;

        if (SandstormManager.isActive()) {
            String timeStr = String.format("%02d:%02d", secondsLeft / 60, secondsLeft % 60);
            text = Component.translatable(
                    "desertstorms.ui.storm_active",
                    String.valueOf(SandstormManager.getPhase().ordinal() + 1),
                    timeStr
            ).getString();
        } else {
            text = Component.translatable("desertstorms.ui.storm_warning").getString();
        }

        // Drawn 10 px from the left and 20 px above the bottom of the scaled window, using the
        // given value as the text colour.
        gui.drawString(mc.font, text, 10, h - 20, 0xF4C542);
    }

    @SubscribeEvent
    public static void onClientTick(ClientTickEvent.Post event) {
        LocalPlayer player = mc.player;

        if (player == null || mc.level == null) {
            return;
        }

        // The flash countdown runs on every tick with a loaded player, whether or not a storm is
        // active.
        if (lightningFlashTicks > 0) {
            lightningFlashTicks--;
        }

        // The client counts the storm's remaining time down itself, one tick at a time, and stops
        // at zero.
        if (SandstormManager.isActive() && SandstormManager.getRemainingTime() > 0) {
            SandstormManager.setDuration(SandstormManager.getRemainingTime() - 1);
        }

        // With the shelter system disabled, the shelter factor is 0, which means full exposure.
        float shelterFactor = StormConfig.ENABLE_SHELTER_SYSTEM.get()
                ? ShelterDetector.getShelterFactor(player)
                : 0f;

        // Sounds are handled before the active check, so warning-phase sounds can play and stale
        // sounds are still stopped after a storm ends.
        handleStormSounds(player, getArmorProtection(player), shelterFactor);

        if (!SandstormManager.isActive()) {
            return;
        }

        // Creative and spectator players are never pushed by the wind.
        if (player.isCreative() || player.isSpectator()) {
            return;
        }

        float proximity = SandstormUtils.getDesertProximity(player);

        if (proximity <= 0.1f) {
            return;
        }

        float realExposure = 1.0f - shelterFactor;

        if (realExposure <= 0.02f) {
            return;
        }

        float armorProtection = getArmorProtection(player);

        // Armour cuts the wind by at most 70%: four pieces give a protection of 1.0, which is
        // capped at 0.7, leaving 0.3 of the wind.
        double wind = SandstormManager.getPhase().getWindStrength()
                * (1.0f - Math.min(0.7f, armorProtection));

        // At wind 1 with full proximity and exposure, the force is 0.5; with full armour, 0.3^1.3
        // ≈ 0.209, so the force is about 0.10.
        double force = 0.5 * Math.pow(wind, 1.3) * proximity * realExposure;

        // Sneaking keeps only 30% of the push.
        if (player.isShiftKeyDown()) {
            force *= 0.3;
        }

        Vec3 dir = SandstormManager.getCurrentWindVec();

        if (force > 0.01) {
            // The direction is normalised, so only the computed force sets the size of the added
            // velocity.
            player.setDeltaMovement(player.getDeltaMovement().add(dir.normalize().scale(force)));
        }
    }

    private static void handleStormSounds(Player player, float armorProtection, float shelterFactor) {
        ClientStormSettings.Data settings = ClientStormSettings.get();

        // The delayed stop of the previous sound runs first, before any early return, so an
        // overlapping sound is always ended on time.
        if (previousStormSoundStopTimer > 0) {
            previousStormSoundStopTimer--;

            if (previousStormSoundStopTimer == 0 && previousStormSound != null) {
                mc.getSoundManager().stop(previousStormSound);
                previousStormSound = null;
            }
        }

        // A disabled config or a paused game only skips this tick and leaves current sounds
        // playing; sounds are stopped only when the player setting is off or the volume is zero.
        if (!StormConfig.ENABLE_STORM_SOUNDS.get() || !settings.stormSounds || settings.soundVolume <= 0.001f || mc.isPaused()) {
            if (!settings.stormSounds || settings.soundVolume <= 0.001f) {
                stopStormSounds();
            }

            return;
        }

        float warningStrength = StormWarningController.getStrength();

        if (!SandstormManager.isActive() && warningStrength <= 0.001f) {
            stopStormSounds();
            return;
        }

        if (SandstormUtils.getDesertProximity(player) <= 0.1f) {
            stopStormSounds();
            return;
        }

        SandstormPhase currentPhase = SandstormManager.getPhase();

        // A phase change stops everything and clears the timer, so a sound for the new phase is
        // picked on this same tick.
        if (currentStormSoundPhase != null && currentStormSoundPhase != currentPhase) {
            stopStormSounds();
        }

        if (stormSoundTimer > 0) {
            stormSoundTimer--;
        }

        // A sound that ended early clears the timer, so the next sound starts without waiting.
        if (currentStormSound != null && !mc.getSoundManager().isActive(currentStormSound)) {
            currentStormSound = null;
            stormSoundTimer = 0;
        }

        if (stormSoundTimer > 0) {
            return;
        }

        SoundEvent next = SandstormSounds.pickRandomSoundFor(currentPhase);

        // With no sound for this phase, the timer stays at zero and the pick is retried every
        // tick.
        if (next == null) {
            return;
        }

        float proximity = SandstormUtils.getDesertProximity(player);
        float realExposure = 1.0f - shelterFactor;
        float visualExposure = StormExposureTracker.getExposure();
        // Exposure scales this muffling between 0.12 (fully covered) and 1.0.
        float caveDistanceMuffle = 0.12f + visualExposure * 0.88f;
        // During the warning, volume ranges from 0.12 to 0.55 as the warning strength rises.
        float actualStormFactor = SandstormManager.isActive()
                ? 1.0f
                : 0.12f + warningStrength * 0.43f;

        // Full proximity, exposure and volume with two armour pieces give 1 × 0.85 × 1 × 1 × 1 × 1
        // = 0.85, which the next line caps at 0.82.
        float finalVolume =
                proximity
                        * (1.0f - armorProtection * 0.30f)
                        * (0.18f + realExposure * 0.82f)
                        * caveDistanceMuffle
                        * actualStormFactor
                        * settings.soundVolume;

        finalVolume = Math.min(0.82f, finalVolume);

        // Too quiet a sound is skipped; the timer stays at zero, so the check is repeated on the
        // next tick.
        if (finalVolume <= 0.002f) {
            return;
        }

        // Pitch is randomised between 0.95 and 1.05.
        SoundInstance nextStormSound = SimpleSoundInstance.forLocalAmbience(
                next,
                finalVolume,
                0.95f + mc.level.random.nextFloat() * 0.10f
        );

        // A still-playing sound becomes the previous one and fades out over an 8-tick overlap; any
        // older previous sound is stopped at once, so at most two sounds play together.
        if (currentStormSound != null && mc.getSoundManager().isActive(currentStormSound)) {
            if (previousStormSound != null) {
                mc.getSoundManager().stop(previousStormSound);
            }

            previousStormSound = currentStormSound;
            previousStormSoundStopTimer = 8;
        }

        currentStormSound = nextStormSound;
        currentStormSoundPhase = currentPhase;

        mc.getSoundManager().play(currentStormSound);

        // The next sound is queued 6 ticks before this one ends, so a 100-tick sound schedules the
        // next at 94; the minimum is 1.
        stormSoundTimer = Math.max(
                1,
                SandstormSounds.getSoundDurationTicks(next) - 6
        );
    }

    /**
     * Clearing both timers and the phase lets the next eligible tick start a fresh sound
     * immediately.
     */
    private static void stopStormSounds() {
        if (currentStormSound != null) {
            mc.getSoundManager().stop(currentStormSound);
        }

        if (previousStormSound != null) {
            mc.getSoundManager().stop(previousStormSound);
        }

        currentStormSound = null;
        previousStormSound = null;
        currentStormSoundPhase = null;
        stormSoundTimer = 0;
        previousStormSoundStopTimer = 0;
    }

    /**
     * Counts non-empty armour slots regardless of what item fills them, giving 0, 0.25, 0.5, 0.75
     * or 1.0.
     */
    private static float getArmorProtection(Player player) {
        long pieces = Stream.of(
                        EquipmentSlot.HEAD,
                        EquipmentSlot.CHEST,
                        EquipmentSlot.LEGS,
                        EquipmentSlot.FEET
                )
                .filter(slot -> !player.getItemBySlot(slot).isEmpty())
                .count();

        return pieces * 0.25f;
    }
}
