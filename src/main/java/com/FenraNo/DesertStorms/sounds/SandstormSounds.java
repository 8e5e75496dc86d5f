package com.FenraNo.DesertStorms.sounds;

import com.FenraNo.DesertStorms.logic.SandstormPhase;
import com.FenraNo.DesertStorms.registry.ModSoundEvents;

import java.util.List;
import java.util.function.Supplier;

import net.minecraft.sounds.SoundEvent;
import net.minecraft.util.RandomSource;

/**
 * Which storm clips belong to which phase, and how long each one is. The lengths must match the
 * .ogg files shipped for them: the client schedules the next clip from these numbers.
 */
public final class SandstormSounds {
    private static final RandomSource RANDOM = RandomSource.create();
    /** storm_wind_pN_1.ogg runs 6 s and storm_wind_pN_2.ogg 8 s. */
    private static final int SHORT_CLIP_TICKS = 120;
    private static final int LONG_CLIP_TICKS = 160;
    /** Used for a sound that is not one of the storm clips. */
    private static final int DEFAULT_TICKS = 100;

    private static final List<Clip> CLIPS = List.of(
            new Clip(SandstormPhase.PHASE_1, ModSoundEvents.STORM_WIND_P1_1, SHORT_CLIP_TICKS),
            new Clip(SandstormPhase.PHASE_1, ModSoundEvents.STORM_WIND_P1_2, LONG_CLIP_TICKS),
            new Clip(SandstormPhase.PHASE_2, ModSoundEvents.STORM_WIND_P2_1, SHORT_CLIP_TICKS),
            new Clip(SandstormPhase.PHASE_2, ModSoundEvents.STORM_WIND_P2_2, LONG_CLIP_TICKS),
            new Clip(SandstormPhase.PHASE_3, ModSoundEvents.STORM_WIND_P3_1, SHORT_CLIP_TICKS),
            new Clip(SandstormPhase.PHASE_3, ModSoundEvents.STORM_WIND_P3_2, LONG_CLIP_TICKS),
            new Clip(SandstormPhase.PHASE_4, ModSoundEvents.STORM_WIND_P4_1, SHORT_CLIP_TICKS),
            new Clip(SandstormPhase.PHASE_4, ModSoundEvents.STORM_WIND_P4_2, LONG_CLIP_TICKS),
            new Clip(SandstormPhase.PHASE_5, ModSoundEvents.STORM_WIND_P5_1, SHORT_CLIP_TICKS),
            new Clip(SandstormPhase.PHASE_5, ModSoundEvents.STORM_WIND_P5_2, LONG_CLIP_TICKS));

    private SandstormSounds() {
    }

    /** A random clip of the phase, or null if the phase has none. */
    public static SoundEvent pickRandomSoundFor(SandstormPhase phase) {
        List<Clip> clips = CLIPS.stream().filter(clip -> clip.phase() == phase).toList();
        return clips.isEmpty() ? null : clips.get(RANDOM.nextInt(clips.size())).sound().get();
    }

    public static int getSoundDurationTicks(SoundEvent sound) {
        for (Clip clip : CLIPS) {
            if (clip.sound().get() == sound) {
                return clip.ticks();
            }
        }
        return DEFAULT_TICKS;
    }

    private record Clip(SandstormPhase phase, Supplier<SoundEvent> sound, int ticks) {
    }
}
