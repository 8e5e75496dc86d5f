package com.FenraNo.DesertStorms.client.gui;

import static org.junit.jupiter.api.Assertions.*;

import com.FenraNo.DesertStorms.TestWorld;
import com.FenraNo.DesertStorms.client.ClientStormSettings;
import com.FenraNo.DesertStorms.client.ClientStormSettings.Data;
import com.FenraNo.DesertStorms.client.ClientStormSettings.Preset;
import com.google.gson.Gson;

import java.nio.file.Files;
import java.util.List;

import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.PauseScreen;

import org.junit.jupiter.api.Test;

/** Job 22: the pause menu's DESERT STORMS button and the settings screen's tabs, presets, rows and DONE. */
class StormSettingsScreenTest {
    @Test
    void pauseButtonOpensScreenWhoseClicksEditAndSaveTheSettings() throws Exception {
        TestWorld world = TestWorld.create();
        try {
            PauseScreen pause = new PauseScreen(true);
            TestWorld.MC.setScreen(pause);
            Button button = (Button) pause.children().get(1);
            assertEquals(List.of("DESERT STORMS", 726, 8), List.of(button.getMessage().getString(), button.getX(),
                    button.getY()));
            pause.mouseClicked(730, 10, 0);
            StormSettingsScreen screen = (StormSettingsScreen) TestWorld.MC.screen;
            assertTrue(world.frame().drawnText().containsAll(List.of("DESERT", "GRAPHICS", "PERFORMANCE", "EFFECTS")));

            // 854x480: preset cards 141 wide from x 213, 6 apart, at y 78.
            Data d = ClientStormSettings.get();
            assertFalse(screen.mouseClicked(648, 80, 0));
            assertTrue(screen.mouseClicked(647, 80, 0));
            assertEquals(List.of(Preset.HIGH, 18), List.of(d.preset, d.renderDistanceChunks));
            // Rows from (213, 136), 44 apart; the sliders' 150-px track starts at x 581.
            screen.mouseClicked(300, 140, 0);
            assertEquals(List.of(Preset.CUSTOM, false), List.of(d.preset, d.stormClouds));
            screen.mouseClicked(656, 410, 0);
            assertEquals(0.625F, d.darknessIntensity);
            screen.mouseDragged(611, 410, 0, -45, 0);
            assertEquals(0.25F, d.darknessIntensity, 1e-6);

            screen.mouseClicked(100, 150, 0); // PERFORMANCE tab; its first row is a slider
            screen.mouseClicked(656, 140, 0);
            assertEquals(List.of(false, 11), List.of(d.stormClouds, d.renderDistanceChunks));

            // Compact rows start at y 88, 26 apart: y 120 is the debris row, a gap at full size.
            StormSettingsScreen compact = new StormSettingsScreen(pause);
            compact.init(TestWorld.MC, 854, 360);
            assertFalse(screen.mouseClicked(300, 120, 0));
            assertTrue(compact.mouseClicked(300, 120, 0));
            assertFalse(d.debris);
            // 430 tall is still compact: the full-size rows would run under DONE.
            compact.init(TestWorld.MC, 854, 430);
            assertTrue(compact.mouseClicked(300, 120, 0));
            assertTrue(d.debris);

            d.fog = false;
            screen.mouseClicked(730, 440, 0);
            assertSame(pause, TestWorld.MC.screen);
            Data saved = new Gson().fromJson(Files.readString(TestWorld.MC.gameDirectory.toPath()
                    .resolve("config/desertstorms-client.json")), Data.class);
            assertEquals(List.of(11, false), List.of(saved.renderDistanceChunks, saved.fog));
        } finally {
            TestWorld.MC.setScreen(null);
        }
    }
}
