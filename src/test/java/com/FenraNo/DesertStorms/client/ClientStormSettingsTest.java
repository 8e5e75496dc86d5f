/*
 * Tests ClientStormSettings through its JSON file, comparing Gson trees of the in-memory Data with
 * what was parsed from disk. The steps run in order and share the static settings: first-launch
 * defaults, each preset writing the file, custom densities deriving clump and debris caps,
 * clamping on save, then reading an unknown preset and broken JSON. The private load is reached by
 * reflection. The finally block puts MEDIUM and coordinateInterference back, because these
 * settings outlive the test and later tests start from them.
 */
package com.FenraNo.DesertStorms.client;

import static com.FenraNo.DesertStorms.client.ClientStormSettings.*;
import static org.junit.jupiter.api.Assertions.*;

import com.FenraNo.DesertStorms.TestWorld;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

/** Job 21: the client settings file with its presets, clamping and reload. */
class ClientStormSettingsTest {
    /**
     * The file the settings code reads and writes, which the test deletes, overwrites and parses
     * directly.
     */
    private static final Path FILE = TestWorld.MC.gameDirectory.toPath().resolve("config/desertstorms-client.json");

    @Test
    void presetsClampingAndReloadGoThroughTheFile() throws Exception {
        TestWorld.create();
        try {
            // First launch: no file, so MEDIUM (Data's defaults) is written.
            Files.delete(FILE);
            // Compared as parsed JSON trees, so formatting and key order don't matter, only the
            // values.
            assertEquals(json(new Data()), json(load()));
            assertEquals(json(new Data()), file());

            List<List<Number>> presets = new ArrayList<>();
            for (Preset preset : List.of(Preset.LOW, Preset.MEDIUM, Preset.HIGH, Preset.ULTRA)) {
                applyPreset(preset);
                assertEquals(json(get()), file());
                // For each preset this records the density read back from the file, the phase-2
                // clump cap and the debris cap.
                presets.add(List.of(file().getAsJsonObject().get("cloudDensity").getAsFloat(), getCloudMaxClumps(2),
                        getDebrisMaxObjects()));
            }
            assertEquals(List.of(List.of(0.34F, 200, 14), List.of(0.62F, 440, 30), List.of(1F, 1260, 58),
                    List.of(1.2F, 1560, 88)), presets);

            Data d = get();
            d.cloudDensity = 0.62F;
            d.debrisDensity = 0.62F;
            // CUSTOM keeps the hand-set densities instead of overwriting them, and still writes
            // the file.
            applyPreset(Preset.CUSTOM);
            assertEquals(json(d), file());
            // round(504 * 0.62) clumps at phase 2 and round(58 * 0.62) debris, at least 120 clumps.
            assertEquals(List.of(0.62F, 312, 36), List.of(d.cloudDensity, getCloudMaxClumps(2), getDebrisMaxObjects()));
            // round(504 * 0.15) = 76 is under the floor of 120, so the clump cap becomes 120; with
            // debris turned off the debris cap is 0 whatever the density.
            d.cloudDensity = 0.15F;
            d.debris = false;
            assertEquals(List.of(120, 0), List.of(getCloudMaxClumps(2), getDebrisMaxObjects()));

            d.soundVolume = 3F;
            d.renderDistanceChunks = 99;
            d.fadeInSeconds = -5;
            // save clamps the fields in place before writing: volume 3 to 1, render distance 99 to
            // 18, fade-in -5 to 0, and the clamped values are what reach the file.
            save();
            assertEquals(List.of(1F, 18, 0), List.of(d.soundVolume, d.renderDistanceChunks, d.fadeInSeconds));
            assertEquals(json(d), file());

            // An unknown preset name falls back to MEDIUM, an out-of-range volume is clamped on
            // load, and a valid field such as fog keeps its value.
            Files.writeString(FILE, "{\"preset\": \"EXTREME\", \"soundVolume\": 3, \"fog\": false}");
            Data read = load();
            assertEquals(List.of(Preset.MEDIUM, 1F, false), List.of(read.preset, read.soundVolume, read.fog));
            // Malformed JSON makes load return all defaults rather than throw.
            Files.writeString(FILE, "{ broken");
            assertEquals(json(new Data()), json(load()));
        } finally {
            applyPreset(Preset.MEDIUM);
            get().coordinateInterference = true;
        }
    }

    private static Data load() throws Exception {
        // load is private and static, so it is reached by reflection and invoked with a null
        // receiver.
        Method load = ClientStormSettings.class.getDeclaredMethod("load");
        load.setAccessible(true);
        return (Data) load.invoke(null);
    }

    private static JsonElement json(Object settings) {
        // A fresh Gson serialises the object, so in-memory Data can be compared with the file as
        // the same kind of tree.
        return JsonParser.parseString(new Gson().toJson(settings));
    }

    private static JsonElement file() throws Exception {
        return JsonParser.parseString(Files.readString(FILE));
    }
}
