/*
 * Holds the client-only comfort and performance settings for storm rendering, sound and fades,
 * backed by a pretty-printed JSON file in the game's config directory. The file is read once, when
 * the class is first used, and a missing or empty file is filled with the MEDIUM preset and
 * written straight back. applyPreset overwrites the shared Data object and saves it, while
 * markCustom only changes the preset flag and does not save. save clamps every value before
 * writing. The getters turn the active preset into rendering budgets, using fixed numbers for the
 * named presets and scaling from the density sliders for CUSTOM.
 */
package com.FenraNo.DesertStorms.client;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.client.Minecraft;

/**
 * Lokale Spieler-Einstellungen für Komfort und Performance.
 *
 * Diese Datei enthält keine Minecraft-Mechanik. Sie steuert nur clientseitige
 * Renderdichte, Sound, Shader und Einblendphasen.
 */
public final class ClientStormSettings {

    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    /**
     * Resolved from the running client's game directory, so this class can only be loaded on the
     * client.
     */
    private static final Path FILE = Minecraft.getInstance().gameDirectory.toPath()
            .resolve("config")
            .resolve("desertstorms-client.json");

    /**
     * Single shared settings object. load() runs during class initialization after GSON and FILE
     * are set, which matters because load can call save().
     */
    private static Data data = load();

    private ClientStormSettings() {
    }

    /**
     * Returns the live object rather than a copy, so changes made through it take effect at once
     * but are only written by save().
     */
    public static Data get() {
        return data;
    }

    public static void save() {
        sanitize(data);
        // Write failures are swallowed, so on an I/O error the settings simply stay in memory
        // only.
        try {
            Files.createDirectories(FILE.getParent());
            try (Writer writer = Files.newBufferedWriter(FILE)) {
                GSON.toJson(data, writer);
            }
        } catch (IOException ignored) {
        }
    }

    /**
     * Each named preset sets every preset-controlled field, but none of them touches
     * coordinateInterference. The result is sanitized and then written to disk right away.
     */
    public static void applyPreset(Preset preset) {
        Data d = data;
        d.preset = preset;

        switch (preset) {
            case LOW -> {
                d.stormClouds = true;
                d.renderDistanceChunks = 7;
                d.cloudDensity = 0.34F;
                d.particleDensity = 0.45F;
                d.debris = true;
                d.debrisDensity = 0.30F;
                d.cinematicCloudShader = false;
                d.worldDarkness = true;
                d.darknessIntensity = 0.68F;
                d.vignette = true;
                d.fog = true;
                d.lightningFlash = true;
                d.lightningShake = true;
                d.shakeIntensity = 0.62F;
                d.stormSounds = true;
                d.soundVolume = 0.85F;
                d.fadeInSeconds = 8;
                d.fadeOutSeconds = 7;
            }
            case MEDIUM -> {
                d.stormClouds = true;
                d.renderDistanceChunks = 10;
                d.cloudDensity = 0.62F;
                d.particleDensity = 0.75F;
                d.debris = true;
                d.debrisDensity = 0.62F;
                d.cinematicCloudShader = false;
                d.worldDarkness = true;
                d.darknessIntensity = 0.82F;
                d.vignette = true;
                d.fog = true;
                d.lightningFlash = true;
                d.lightningShake = true;
                d.shakeIntensity = 0.82F;
                d.stormSounds = true;
                d.soundVolume = 0.95F;
                d.fadeInSeconds = 10;
                d.fadeOutSeconds = 8;
            }
            case HIGH -> {
                d.stormClouds = true;
                d.renderDistanceChunks = 18;
                d.cloudDensity = 1.00F;
                d.particleDensity = 1.00F;
                d.debris = true;
                d.debrisDensity = 1.00F;
                d.cinematicCloudShader = true;
                d.worldDarkness = true;
                d.darknessIntensity = 1.00F;
                d.vignette = true;
                d.fog = true;
                d.lightningFlash = true;
                d.lightningShake = true;
                d.shakeIntensity = 1.00F;
                d.stormSounds = true;
                d.soundVolume = 1.00F;
                d.fadeInSeconds = 12;
                d.fadeOutSeconds = 10;
            }
            // ULTRA goes past 1.0 on several values. sanitize keeps them, because its upper bounds
            // run from 1.20 to 1.50; soundVolume is the exception and is capped at 1.0.
            case ULTRA -> {
                d.stormClouds = true;
                d.renderDistanceChunks = 18;
                d.cloudDensity = 1.20F;
                d.particleDensity = 1.35F;
                d.debris = true;
                d.debrisDensity = 1.30F;
                d.cinematicCloudShader = true;
                d.worldDarkness = true;
                d.darknessIntensity = 1.08F;
                d.vignette = true;
                d.fog = true;
                d.lightningFlash = true;
                d.lightningShake = true;
                d.shakeIntensity = 1.12F;
                d.stormSounds = true;
                d.soundVolume = 1.00F;
                d.fadeInSeconds = 12;
                d.fadeOutSeconds = 10;
            }
            case CUSTOM -> {
                // Der aktuelle Slider-Stand bleibt einfach bestehen.
            }
        }

        sanitize(d);
        save();
    }

    /**
     * Only changes the flag in memory; the caller must call save() for the change to persist.
     */
    public static void markCustom() {
        data.preset = Preset.CUSTOM;
    }

    /**
     * The named presets grow linearly with phase; for example, MEDIUM at phase 2 gives 320 + 120 =
     * 440. CUSTOM scales a base of 360 + 72 per phase by cloudDensity, with a floor of 120.
     * Density 0.62 at phase 2 gives round(504 × 0.62) = 312, and density 0.15 at phase 0 gives 54,
     * which is raised to 120.
     */
    public static int getCloudMaxClumps(int phase) {
        Data d = data;
        return switch (d.preset) {
            case LOW -> 150 + phase * 25;
            case MEDIUM -> 320 + phase * 60;
            case HIGH -> 900 + phase * 180;
            case ULTRA -> 1120 + phase * 220;
            case CUSTOM -> Math.max(120, Math.round((360.0F + phase * 72.0F) * d.cloudDensity));
        };
    }

    public static float getCloudKeepChance() {
        Data d = data;
        return switch (d.preset) {
            case LOW -> 0.34F;
            case MEDIUM -> 0.62F;
            case HIGH, ULTRA -> 1.0F;
            // At the lowest sanitized density of 0.15, this lower bound lifts the result to 0.18.
            case CUSTOM -> clamp(d.cloudDensity, 0.18F, 1.0F);
        };
    }

    public static float getSecondClumpChance() {
        Data d = data;
        return switch (d.preset) {
            case LOW -> 0.08F;
            case MEDIUM -> 0.24F;
            case HIGH -> 0.56F;
            case ULTRA -> 0.68F;
            // Maps the density linearly around 0.25. Density 0.62 gives 0.10 + 0.37 × 0.46 ≈ 0.27,
            // density 1.0 gives about 0.445, and density 0.15 gives 0.054.
            case CUSTOM -> clamp(0.10F + ((d.cloudDensity - 0.25F) * 0.46F), 0.04F, 0.68F);
        };
    }

    public static int getRenderDistanceChunks() {
        // Clamped again on read because the public Data fields can be changed without going
        // through sanitize.
        return Math.max(4, Math.min(18, data.renderDistanceChunks));
    }

    public static int getDebrisMaxObjects() {
        Data d = data;
        // The debris switch overrides every preset, including CUSTOM.
        if (!d.debris) return 0;
        return switch (d.preset) {
            case LOW -> 14;
            case MEDIUM -> 30;
            case HIGH -> 58;
            case ULTRA -> 88;
            // Scales the HIGH count of 58. Density 0.62 gives round(35.96) = 36, and the sanitized
            // maximum of 1.50 gives 87.
            case CUSTOM -> Math.max(0, Math.min(96, Math.round(58.0F * d.debrisDensity)));
        };
    }

    private static Data load() {
        // First launch: the defaults are set through applyPreset, which also saves, so the file
        // exists afterwards.
        if (!Files.exists(FILE)) {
            Data d = new Data();
            // applyPreset works on the static field, so that field must point at the new object
            // before the preset is applied.
            data = d;
            applyPresetTo(d, Preset.MEDIUM);
            return d;
        }

        try (Reader reader = Files.newBufferedReader(FILE)) {
            Data loaded = GSON.fromJson(reader, Data.class);
            // Gson returns null for an empty file, and that case is rebuilt as MEDIUM and saved,
            // just like a missing file.
            if (loaded == null) {
                loaded = new Data();
                applyPresetTo(loaded, Preset.MEDIUM);
            }
            sanitize(loaded);
            return loaded;
        } catch (Exception ignored) {
            // An unreadable file is left as it is; Data starts with the MEDIUM values, unsaved.
            return new Data();
        }
    }

    /**
     * Lets applyPreset, which always edits the static field, fill a given object. data is left
     * pointing at d afterwards, which load relies on while the class is still initializing.
     */
    private static void applyPresetTo(Data d, Preset preset) {
        data = d;
        applyPreset(preset);
        data = d;
    }

    /**
     * Brings each value into its allowed range; for example, a renderDistanceChunks of 30 becomes
     * 18, and fade times are kept within 0 to 60 seconds. A null preset falls back to MEDIUM.
     */
    private static void sanitize(Data d) {
        if (d.preset == null) d.preset = Preset.MEDIUM;
        d.renderDistanceChunks = Math.max(4, Math.min(18, d.renderDistanceChunks));
        d.cloudDensity = clamp(d.cloudDensity, 0.15F, 1.20F);
        d.particleDensity = clamp(d.particleDensity, 0.0F, 1.50F);
        d.debrisDensity = clamp(d.debrisDensity, 0.0F, 1.50F);
        d.darknessIntensity = clamp(d.darknessIntensity, 0.0F, 1.25F);
        d.shakeIntensity = clamp(d.shakeIntensity, 0.0F, 1.50F);
        d.soundVolume = clamp(d.soundVolume, 0.0F, 1.0F);
        d.fadeInSeconds = Math.max(0, Math.min(60, d.fadeInSeconds));
        d.fadeOutSeconds = Math.max(0, Math.min(60, d.fadeOutSeconds));
    }

    private static float clamp(float value, float min, float max) {
        return Math.max(min, Math.min(max, value));
    }

    public enum Preset {
        LOW,
        MEDIUM,
        HIGH,
        ULTRA,
        CUSTOM
    }

    /**
     * The field defaults equal the MEDIUM preset, so a new Data already matches MEDIUM before any
     * preset is applied. Gson fills the public fields by name.
     */
    public static final class Data {
        public Preset preset = Preset.MEDIUM;

        // Hauptschalter für die Sturmwolken.
        public boolean stormClouds = true;

        // Atmosphäre: können einzeln abgeschaltet werden.
        public boolean fog = true;
        public boolean vignette = true;
        public boolean worldDarkness = true;
        public float darknessIntensity = 0.82F;

        // Farbiger Pseudo-Shader für HIGH/ULTRA.
        public boolean cinematicCloudShader = false;

        public int renderDistanceChunks = 10;
        public float cloudDensity = 0.62F;
        public float particleDensity = 0.75F;
        public boolean debris = true;
        public float debrisDensity = 0.62F;

        public boolean lightningFlash = true;
        public boolean lightningShake = true;
        public float shakeIntensity = 0.82F;

        public boolean stormSounds = true;
        public float soundVolume = 0.95F;

        public int fadeInSeconds = 10;
        public int fadeOutSeconds = 8;
        
        /**
         * Not set by any preset and not clamped by sanitize, so it keeps whatever value the file
         * holds.
         */
        public boolean coordinateInterference = true;
    }
}
