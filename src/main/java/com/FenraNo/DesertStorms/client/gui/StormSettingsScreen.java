/*
 * Draws and runs a full-screen settings menu for the storm client visuals, with a tab sidebar,
 * four preset cards, and toggle and slider rows that read and write the shared
 * ClientStormSettings.Data object. Nothing caches the layout: render and mouseClicked each
 * recompute the same panel, sidebar, card and row positions from the screen size and compact(), so
 * a change to one side's geometry must be mirrored in the other. A left click on a slider row
 * stores it in activeSlider, and mouseDragged keeps updating that setting until mouseReleased
 * clears it. Most edits call markCustom before changing a field, and row edits and drags call
 * ClientStormSettings.save().
 */
package com.FenraNo.DesertStorms.client.gui;

import com.FenraNo.DesertStorms.client.ClientStormSettings;
import com.FenraNo.DesertStorms.client.ClientStormSettings.Preset;

import java.util.Locale;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public final class StormSettingsScreen extends Screen {
    /**
     * Colors are packed as ARGB ints with alpha in the top byte, so the background and panel
     * colors are nearly opaque and the row colors are partly translucent.
     */
    private static final int BG = 0xF20B0A09;
    private static final int PANEL = 0xF3171512;
    private static final int SIDEBAR = 0xF5100F0D;
    private static final int ROW = 0xA824211D;
    private static final int ROW_HOVER = 0xC8322D26;

    private static final int ACCENT = 0xFFF0A43A;
    private static final int ACCENT_DARK = 0xFF8B5520;
    private static final int TEXT = 0xFFF3EEE7;
    private static final int MUTED = 0xFF9C948A;
    private static final int GREEN = 0xFF6FCF84;
    private static final int RED = 0xFFE36B61;

    private final Screen parent;
    /**
     * Decides which row set is drawn and hit-tested; the screen opens on the graphics tab.
     */
    private Tab tab = Tab.GRAPHICS;
    /**
     * Slider being dragged, or null when no drag is in progress. It is set by a click on a slider
     * row, read by mouseDragged, and cleared on mouse release or on a tab switch.
     */
    private Slider activeSlider;

    /**
     * The parent screen is shown again by onClose.
     */
    public StormSettingsScreen(Screen parent) {
        super(Component.literal("Desert Storms Settings"));
        this.parent = parent;
    }

    @Override
    public void render(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        // Covers the whole screen before any panel is drawn.
        g.fill(0, 0, this.width, this.height, BG);

        // The panel is capped at 780 by 440 and keeps a margin on small screens. For example, at
        // 854 by 480 it is 780 by 440, placed at x 37 and y 20.
        int panelW = Math.min(780, this.width - 30);
        int panelH = Math.min(440, this.height - 16);
        int panelX = (this.width - panelW) / 2;
        int panelY = (this.height - panelH) / 2;
        // The sidebar width 154 is repeated as a literal in mouseClicked and mouseDragged, and all
        // three must stay equal for clicks to line up with what is drawn.
        int sidebarW = 154;
        int contentX = panelX + sidebarW;

        // A translucent rectangle 2 pixels larger on each side acts as a border around the panel.
        g.fill(panelX - 2, panelY - 2, panelX + panelW + 2, panelY + panelH + 2, 0x7A000000);
        g.fill(panelX, panelY, panelX + panelW, panelY + panelH, PANEL);
        g.fill(panelX, panelY, contentX, panelY + panelH, SIDEBAR);
        g.fill(contentX, panelY, contentX + 1, panelY + panelH, 0xFF332A20);
        g.fill(panelX, panelY, panelX + panelW, panelY + 3, ACCENT);

        renderSidebar(g, mouseX, mouseY, panelX, panelY, sidebarW, panelH);
        renderContent(g, mouseX, mouseY, contentX, panelY, panelW - sidebarW, panelH);
    }

    private void renderSidebar(GuiGraphics g, int mouseX, int mouseY, int x, int y, int w, int h) {
        g.drawString(this.font, "DESERT", x + 18, y + 22, TEXT, false);
        g.drawString(this.font, "STORMS", x + 18, y + 34, ACCENT, false);
        g.drawString(this.font, "CLIENT VISUALS", x + 18, y + 53, MUTED, false);

        // Tabs start lower when there is room. Each tab takes 26 or 30 pixels with a 30 or 36
        // pixel pitch, and mouseClicked steps through the same values.
        int tabY = y + (compact() ? 70 : 88);
        for (Tab value : Tab.values()) {
            boolean hovered = inside(mouseX, mouseY, x + 10, tabY, w - 20, compact() ? 26 : 30);
            boolean selected = this.tab == value;
            if (selected) {
                g.fill(x + 10, tabY, x + w - 10, tabY + (compact() ? 26 : 30), 0xFF2E261D);
                g.fill(x + 10, tabY, x + 13, tabY + (compact() ? 26 : 30), ACCENT);
            } else if (hovered) {
                g.fill(x + 10, tabY, x + w - 10, tabY + 30, 0x8A28231E);
            }
            g.drawString(this.font, value.label, x + 22, tabY + (compact() ? 9 : 11), selected ? TEXT : MUTED, false);
            tabY += compact() ? 30 : 36;
        }

        // The profile footer is anchored to the panel's bottom edge, so it stays in place whatever
        // the tab count.
        ClientStormSettings.Data d = ClientStormSettings.get();
        g.drawString(this.font, "PROFILE", x + 18, y + h - 56, MUTED, false);
        g.drawString(this.font, d.preset.name(), x + 18, y + h - 42, d.preset == Preset.HIGH ? ACCENT : TEXT, false);
        g.drawString(this.font, "Saved automatically", x + 18, y + h - 24, 0xFF6F685F, false);
    }

    private void renderContent(GuiGraphics g, int mouseX, int mouseY, int x, int y, int w, int h) {
        g.drawString(this.font, tab.title, x + 22, y + 20, TEXT, false);
        g.drawString(this.font, tab.subtitle, x + 22, y + 34, MUTED, false);

        // The preset strip and the rows below it use the same compact offsets (46/58 and 80/116)
        // that mouseClicked adds to panelY.
        renderPresets(g, mouseX, mouseY, x + 22, y + (compact() ? 46 : 58), w - 44);

        int rowsY = y + (compact() ? 80 : 116);
        switch (tab) {
            case GRAPHICS -> renderGraphics(g, mouseX, mouseY, x + 22, rowsY, w - 44);
            case PERFORMANCE -> renderPerformance(g, mouseX, mouseY, x + 22, rowsY, w - 44);
            case EFFECTS -> renderEffects(g, mouseX, mouseY, x + 22, rowsY, w - 44);
        }

        // The button sits 18 pixels from the content's right edge. mouseClicked finds the same x
        // as contentX + panelW - sidebarW - 94.
        int doneW = 76;
        int doneX = x + w - doneW - 18;
        int doneY = y + h - 24;
        boolean hovered = inside(mouseX, mouseY, doneX, doneY, doneW, 18);
        g.fill(doneX, doneY, doneX + doneW, doneY + 18, hovered ? ACCENT : ACCENT_DARK);
        g.drawCenteredString(this.font, "DONE", doneX + doneW / 2, doneY + 5, 0xFFFFFFFF);
    }

    private void renderPresets(GuiGraphics g, int mouseX, int mouseY, int x, int y, int w) {
        // Array order sets left-to-right card order and must match the array in mouseClicked.
        Preset[] presets = {Preset.LOW, Preset.MEDIUM, Preset.HIGH, Preset.ULTRA};
        int gap = 6;
        // Three 6-pixel gaps are taken out first and the rest is split four ways. With a 582-pixel
        // strip each card is (582 - 18) / 4 = 141 pixels wide.
        int cardW = (w - gap * 3) / 4;
        ClientStormSettings.Data d = ClientStormSettings.get();

        for (int i = 0; i < presets.length; i++) {
            Preset preset = presets[i];
            int cardX = x + i * (cardW + gap);
            boolean hovered = inside(mouseX, mouseY, cardX, y, cardW, compact() ? 28 : 38);
            boolean selected = d.preset == preset;
            int color = selected ? 0xFF4B351F : hovered ? 0xFF302A24 : 0xFF24201C;
            g.fill(cardX, y, cardX + cardW, y + (compact() ? 28 : 38), color);
            if (selected) {
                g.fill(cardX, y + (compact() ? 25 : 35), cardX + cardW, y + (compact() ? 28 : 38), ACCENT);
            }
            g.drawCenteredString(this.font, preset.name(), cardX + cardW / 2, y + (compact() ? 6 : 8), selected ? 0xFFFFFFFF : 0xFFD6CFC5);
            // Any preset not listed here gets an empty detail line.
            String detail = switch (preset) {
                case LOW -> "fast";
                case MEDIUM -> "balanced";
                case HIGH -> "cinematic";
                case ULTRA -> "maximum";
                default -> "";
            };
            if (!compact()) {
                g.drawCenteredString(this.font, detail, cardX + cardW / 2, y + 22, preset == Preset.HIGH ? ACCENT : MUTED);
            }
        }
    }

    private void renderGraphics(GuiGraphics g, int mouseX, int mouseY, int x, int y, int w) {
        ClientStormSettings.Data d = ClientStormSettings.get();
        // Row pitch is 44 pixels, or 26 in compact mode, and clickGraphics must use the same
        // pitch.
        int step = compact() ? 26 : 44;
        rowToggle(g, mouseX, mouseY, x, y, w, "Sand cloud field", "Large world-space storm masses", d.stormClouds);
        rowToggle(g, mouseX, mouseY, x, y + step, w, "Wind debris", "Client-side low-poly debris renderer", d.debris);
        rowToggle(g, mouseX, mouseY, x, y + step * 2, w, "Storm fog", "Phase-based Minecraft fog", d.fog);
        rowToggle(g, mouseX, mouseY, x, y + step * 3, w, "Cinematic cloud shader", "Higher-detail storm cloud shader", d.cinematicCloudShader);
        rowToggle(g, mouseX, mouseY, x, y + step * 4, w, "Vignette", "Dust veil and dark storm edges", d.vignette);
        rowToggle(g, mouseX, mouseY, x, y + step * 5, w, "World darkness", "Darkens actual world lighting", d.worldDarkness);
        // Darkness runs from 0 to 1.25, so dividing by 1.25 gives the knob position. A value of
        // 0.625 places the knob mid-track and reads 63%.
        rowSlider(g, mouseX, mouseY, x, y + step * 6, w, "Darkness strength", String.format(Locale.ROOT, "%d%%", Math.round(d.darknessIntensity * 100F)), d.darknessIntensity / 1.25F);
    }

    private void renderPerformance(GuiGraphics g, int mouseX, int mouseY, int x, int y, int w) {
        ClientStormSettings.Data d = ClientStormSettings.get();
        int step = compact() ? 26 : 44;
        // Render distance covers 4 to 18 chunks. A value of 11 gives (11 - 4) / 14 = 0.5, the
        // middle of the track.
        rowSlider(g, mouseX, mouseY, x, y, w, "Cloud render distance", d.renderDistanceChunks + " chunks", (d.renderDistanceChunks - 4F) / 14F);
        // Cloud density spans 0.15 to 1.2, the inverse of the mapping in updateSlider.
        rowSlider(g, mouseX, mouseY, x, y + step, w, "Cloud density", Math.round(d.cloudDensity * 100F) + "%", (d.cloudDensity - 0.15F) / 1.05F);
        rowSlider(g, mouseX, mouseY, x, y + step * 2, w, "Particle density", Math.round(d.particleDensity * 100F) + "%", d.particleDensity / 1.5F);
        rowSlider(g, mouseX, mouseY, x, y + step * 3, w, "Debris density", Math.round(d.debrisDensity * 100F) + "%", d.debrisDensity / 1.5F);

        // The budget shown is always the one for phase 5, whatever phase a storm is in.
        int phase = 5;
        rowInfo(g, x, y + step * 4, w, "Phase 5 cloud budget", String.valueOf(ClientStormSettings.getCloudMaxClumps(phase)));
        // These two info rows are drawn only, and clickPerformance does not hit-test them.
        rowInfo(g, x, y + step * 5, w, "Cloud shader", d.cinematicCloudShader ? "CINEMATIC" : "OPTIMIZED");

        // The warning line sits below the six rows and appears only for HIGH when not compact.
        if (!compact() && d.preset == Preset.HIGH) {
            g.drawString(this.font, "HIGH enables maximum cloud density and the cinematic shader. It is intentionally heavy.", x + 10, y + step * 6 + 12, ACCENT, false);
        }
    }

    private void renderEffects(GuiGraphics g, int mouseX, int mouseY, int x, int y, int w) {
        ClientStormSettings.Data d = ClientStormSettings.get();
        // This tab uses a tighter 38/25 pitch than the others, and clickEffects repeats it.
        int step = compact() ? 25 : 38;
        rowToggle(g, mouseX, mouseY, x, y, w, "Lightning flash", "White fullscreen lightning flash", d.lightningFlash);
        rowToggle(g, mouseX, mouseY, x, y + step, w, "Camera shake", "Lightning and gust screen shake", d.lightningShake);
        // Slider rows on this tab are 32 pixels tall outside compact mode, which is shorter than
        // the 38-pixel toggles.
        rowSliderCompact(g, mouseX, mouseY, x, y + step * 2, w, "Shake strength", Math.round(d.shakeIntensity * 100F) + "%", d.shakeIntensity / 1.5F);
        rowToggle(g, mouseX, mouseY, x, y + step * 3, w, "Storm sounds", "Local wind and sand ambience", d.stormSounds);
        rowSliderCompact(g, mouseX, mouseY, x, y + step * 4, w, "Sound volume", Math.round(d.soundVolume * 100F) + "%", d.soundVolume);
        // Fade times are whole seconds from 0 to 60, so 30 s places the knob mid-track.
        rowSliderCompact(g, mouseX, mouseY, x, y + step * 5, w, "Fade in", d.fadeInSeconds + " s", d.fadeInSeconds / 60F);
        rowSliderCompact(g, mouseX, mouseY, x, y + step * 6, w, "Fade out", d.fadeOutSeconds + " s", d.fadeOutSeconds / 60F);
        rowToggle(g, mouseX, mouseY, x, y + step * 7, w, "Navigation interference", "Scrambles coordinate readouts during storms", d.coordinateInterference);
    }

    /**
     * The whole row is highlighted on hover because a click anywhere in it flips the setting. The
     * switch graphic only shows the state.
     */
    private void rowToggle(GuiGraphics g, int mouseX, int mouseY, int x, int y, int w, String label, String description, boolean enabled) {
        int rowH = compact() ? 24 : 38;
        boolean hovered = inside(mouseX, mouseY, x, y, w, rowH);
        g.fill(x, y, x + w, y + rowH, hovered ? ROW_HOVER : ROW);
        g.drawString(this.font, label, x + 10, y + 8, TEXT, false);
        if (!compact()) {
            g.drawString(this.font, description, x + 10, y + 22, MUTED, false);
        }

        // A 42-pixel switch is drawn 10 pixels from the right edge, with its knob moved to the
        // right end when enabled.
        int tw = 42;
        int tx = x + w - tw - 10;
        int ty = y + (compact() ? 3 : 10);
        g.fill(tx, ty, tx + tw, ty + 18, enabled ? 0xFF315E3C : 0xFF3B3530);
        int knobX = enabled ? tx + tw - 16 : tx + 3;
        g.fill(knobX, ty + 3, knobX + 13, ty + 15, enabled ? GREEN : 0xFF8B8278);
    }

    /**
     * Uses a 38-pixel row outside compact mode, the height used by clickGraphics and
     * clickPerformance.
     */
    private void rowSlider(GuiGraphics g, int mouseX, int mouseY, int x, int y, int w, String label, String value, float normalized) {
        rowSliderBase(g, mouseX, mouseY, x, y, w, compact() ? 24 : 38, label, value, normalized);
    }

    /**
     * Uses a 32-pixel row outside compact mode, matching the heights passed to rowHit in
     * clickEffects.
     */
    private void rowSliderCompact(GuiGraphics g, int mouseX, int mouseY, int x, int y, int w, String label, String value, float normalized) {
        rowSliderBase(g, mouseX, mouseY, x, y, w, compact() ? 24 : 32, label, value, normalized);
    }

    /**
     * The track is centered vertically in the row, with the value text in the 54 pixels past it.
     */
    private void rowSliderBase(GuiGraphics g, int mouseX, int mouseY, int x, int y, int w, int h, String label, String value, float normalized) {
        boolean hovered = inside(mouseX, mouseY, x, y, w, h);
        g.fill(x, y, x + w, y + h, hovered ? ROW_HOVER : ROW);
        g.drawString(this.font, label, x + 10, y + 8, TEXT, false);

        // The 150-pixel track and the 64-pixel right inset must match updateSlider, or the knob
        // drifts from the mouse during a drag.
        int trackW = 150;
        int trackX = x + w - trackW - 64;
        int trackY = y + h / 2;
        // Clamped so that a stored value outside the slider range still puts the knob on the
        // track.
        float t = clamp01(normalized);
        g.fill(trackX, trackY, trackX + trackW, trackY + 3, 0xFF4A4138);
        g.fill(trackX, trackY, trackX + Math.round(trackW * t), trackY + 3, ACCENT);
        int knobX = trackX + Math.round(trackW * t);
        g.fill(knobX - 2, trackY - 3, knobX + 3, trackY + 7, 0xFFF4D2A0);
        g.drawString(this.font, value, x + w - 54, y + 8, ACCENT, false);
    }

    /**
     * Has a fixed 38-pixel height and right-aligns the value by measuring its width in the current
     * font.
     */
    private void rowInfo(GuiGraphics g, int x, int y, int w, String label, String value) {
        g.fill(x, y, x + w, y + 38, ROW);
        g.drawString(this.font, label, x + 10, y + 14, TEXT, false);
        int valueWidth = this.font.width(value);
        g.drawString(this.font, value, x + w - valueWidth - 10, y + 14, ACCENT, false);
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        // Other buttons go straight to the default Screen handling.
        if (button != 0) {
            return super.mouseClicked(mouseX, mouseY, button);
        }

        int panelW = Math.min(780, this.width - 30);
        int panelH = Math.min(440, this.height - 16);
        int panelX = (this.width - panelW) / 2;
        int panelY = (this.height - panelH) / 2;
        int sidebarW = 154;
        int contentX = panelX + sidebarW;

        int tabY = panelY + (compact() ? 70 : 88);
        for (Tab value : Tab.values()) {
            if (inside(mouseX, mouseY, panelX + 10, tabY, sidebarW - 20, compact() ? 26 : 30)) {
                tab = value;
                // Slider identity is tied to the tab's rows, so any drag in progress is dropped on
                // a tab switch.
                activeSlider = null;
                return true;
            }
            tabY += compact() ? 30 : 36;
        }

        int presetX = contentX + 22;
        int presetY = panelY + (compact() ? 46 : 58);
        int presetW = panelW - sidebarW - 44;
        int gap = 6;
        int cardW = (presetW - gap * 3) / 4;
        Preset[] presets = {Preset.LOW, Preset.MEDIUM, Preset.HIGH, Preset.ULTRA};
        for (int i = 0; i < presets.length; i++) {
            int cardX = presetX + i * (cardW + gap);
            if (inside(mouseX, mouseY, cardX, presetY, cardW, compact() ? 28 : 38)) {
                // Returns without calling save() here, unlike row edits.
                ClientStormSettings.applyPreset(presets[i]);
                return true;
            }
        }

        // Repeats the DONE geometry from renderContent: 76 by 18, 18 pixels in from the content's
        // right edge.
        int doneX = contentX + panelW - sidebarW - 76 - 18;
        int doneY = panelY + panelH - 24;
        if (inside(mouseX, mouseY, doneX, doneY, 76, 18)) {
            onClose();
            return true;
        }

        int x = contentX + 22;
        int y = panelY + (compact() ? 80 : 116);
        int w = panelW - sidebarW - 44;
        // Saves only when a row consumed the click. Clicks that miss every row fall through to the
        // default handling.
        boolean handled = switch (tab) {
            case GRAPHICS -> clickGraphics(mouseX, mouseY, x, y, w);
            case PERFORMANCE -> clickPerformance(mouseX, mouseY, x, y, w);
            case EFFECTS -> clickEffects(mouseX, mouseY, x, y, w);
        };
        if (handled) {
            ClientStormSettings.save();
            return true;
        }
        return super.mouseClicked(mouseX, mouseY, button);
    }

    /**
     * Each test covers the full row rectangle, so clicking a row's label toggles it just as the
     * switch does. The row pitch and heights mirror renderGraphics.
     */
    private boolean clickGraphics(double mouseX, double mouseY, int x, int y, int w) {
        ClientStormSettings.Data d = ClientStormSettings.get();
        int step = compact() ? 26 : 44;
        if (rowHit(mouseX, mouseY, x, y, w, compact() ? 24 : 38)) { custom(); d.stormClouds = !d.stormClouds; return true; }
        if (rowHit(mouseX, mouseY, x, y + step, w, compact() ? 24 : 38)) { custom(); d.debris = !d.debris; return true; }
        if (rowHit(mouseX, mouseY, x, y + step * 2, w, compact() ? 24 : 38)) { custom(); d.fog = !d.fog; return true; }
        if (rowHit(mouseX, mouseY, x, y + step * 3, w, compact() ? 24 : 38)) { custom(); d.cinematicCloudShader = !d.cinematicCloudShader; return true; }
        if (rowHit(mouseX, mouseY, x, y + step * 4, w, compact() ? 24 : 38)) { custom(); d.vignette = !d.vignette; return true; }
        if (rowHit(mouseX, mouseY, x, y + step * 5, w, compact() ? 24 : 38)) { custom(); d.worldDarkness = !d.worldDarkness; return true; }
        // Clicking anywhere on the darkness row starts a drag and moves the value at once to the
        // mouse's x position on the track.
        if (rowHit(mouseX, mouseY, x, y + step * 6, w, compact() ? 24 : 38)) { activeSlider = Slider.DARKNESS; updateSlider(activeSlider, mouseX, x, w); return true; }
        return false;
    }

    /**
     * The two info rows below these four sliders are not tested, so clicks on them are not handled
     * here.
     */
    private boolean clickPerformance(double mouseX, double mouseY, int x, int y, int w) {
        int step = compact() ? 26 : 44;
        if (rowHit(mouseX, mouseY, x, y, w, compact() ? 24 : 38)) { activeSlider = Slider.RENDER_DISTANCE; updateSlider(activeSlider, mouseX, x, w); return true; }
        if (rowHit(mouseX, mouseY, x, y + step, w, compact() ? 24 : 38)) { activeSlider = Slider.CLOUD_DENSITY; updateSlider(activeSlider, mouseX, x, w); return true; }
        if (rowHit(mouseX, mouseY, x, y + step * 2, w, compact() ? 24 : 38)) { activeSlider = Slider.PARTICLE_DENSITY; updateSlider(activeSlider, mouseX, x, w); return true; }
        if (rowHit(mouseX, mouseY, x, y + step * 3, w, compact() ? 24 : 38)) { activeSlider = Slider.DEBRIS_DENSITY; updateSlider(activeSlider, mouseX, x, w); return true; }
        return false;
    }

    /**
     * Slider rows are hit-tested at 32 pixels and toggles at 38 outside compact mode, matching the
     * two row heights drawn by renderEffects.
     */
    private boolean clickEffects(double mouseX, double mouseY, int x, int y, int w) {
        ClientStormSettings.Data d = ClientStormSettings.get();
        int step = compact() ? 25 : 38;
        if (rowHit(mouseX, mouseY, x, y, w, compact() ? 24 : 38)) { custom(); d.lightningFlash = !d.lightningFlash; return true; }
        if (rowHit(mouseX, mouseY, x, y + step, w, compact() ? 24 : 38)) { custom(); d.lightningShake = !d.lightningShake; return true; }
        if (rowHit(mouseX, mouseY, x, y + step * 2, w, compact() ? 24 : 32)) { activeSlider = Slider.SHAKE; updateSlider(activeSlider, mouseX, x, w); return true; }
        if (rowHit(mouseX, mouseY, x, y + step * 3, w, compact() ? 24 : 38)) { custom(); d.stormSounds = !d.stormSounds; return true; }
        if (rowHit(mouseX, mouseY, x, y + step * 4, w, compact() ? 24 : 32)) { activeSlider = Slider.SOUND; updateSlider(activeSlider, mouseX, x, w); return true; }
        if (rowHit(mouseX, mouseY, x, y + step * 5, w, compact() ? 24 : 32)) { activeSlider = Slider.FADE_IN; updateSlider(activeSlider, mouseX, x, w); return true; }
        if (rowHit(mouseX, mouseY, x, y + step * 6, w, compact() ? 24 : 32)) { activeSlider = Slider.FADE_OUT; updateSlider(activeSlider, mouseX, x, w); return true; }
        if (rowHit(mouseX, mouseY, x, y + step * 7, w, compact() ? 24 : 38)) { d.coordinateInterference = !d.coordinateInterference; return true; }
        return false;
    }

    @Override
    public boolean mouseDragged(double mouseX, double mouseY, int button, double dragX, double dragY) {
        if (button == 0 && activeSlider != null) {
            int panelW = Math.min(780, this.width - 30);
            int panelX = (this.width - panelW) / 2;
            int contentX = panelX + 154;
            int x = contentX + 22;
            int w = panelW - 154 - 44;
            updateSlider(activeSlider, mouseX, x, w);
            ClientStormSettings.save();
            return true;
        }
        return super.mouseDragged(mouseX, mouseY, button, dragX, dragY);
    }

    @Override
    public boolean mouseReleased(double mouseX, double mouseY, int button) {
        // Clears the drag for any button before passing the event on.
        activeSlider = null;
        return super.mouseReleased(mouseX, mouseY, button);
    }

    /**
     * Converts the mouse x into a 0 to 1 fraction of the track and scales it into each setting's
     * range. For example, with the mouse 75 pixels past trackX, t is 0.5, giving 11 chunks, 0.675
     * cloud density or 30 seconds of fade.
     */
    private void updateSlider(Slider slider, double mouseX, int rowX, int rowW) {
        ClientStormSettings.Data d = ClientStormSettings.get();
        int trackW = 150;
        int trackX = rowX + rowW - trackW - 64;
        // Clamping lets a drag past either end of the track hold the minimum or maximum value.
        float t = clamp01(((float) mouseX - trackX) / trackW);
        // Every slider change marks the settings as custom before the field is written.
        custom();
        switch (slider) {
            case DARKNESS -> d.darknessIntensity = t * 1.25F;
            case RENDER_DISTANCE -> d.renderDistanceChunks = 4 + Math.round(t * 14F);
            case CLOUD_DENSITY -> d.cloudDensity = 0.15F + t * 1.05F;
            case PARTICLE_DENSITY -> d.particleDensity = t * 1.5F;
            case DEBRIS_DENSITY -> d.debrisDensity = t * 1.5F;
            case SHAKE -> d.shakeIntensity = t * 1.5F;
            case SOUND -> d.soundVolume = t;
            case FADE_IN -> d.fadeInSeconds = Math.round(t * 60F);
            case FADE_OUT -> d.fadeOutSeconds = Math.round(t * 60F);
        }
    }

    /**
     * Shared shorthand so toggle handlers and updateSlider all report a manual change the same
     * way.
     */
    private void custom() {
        ClientStormSettings.markCustom();
    }

    private static boolean rowHit(double mouseX, double mouseY, int x, int y, int w, int h) {
        return inside(mouseX, mouseY, x, y, w, h);
    }

    /**
     * Half-open bounds, so a point on the right or bottom edge is outside. Adjacent areas
     * therefore never both claim one pixel.
     */
    private static boolean inside(double mouseX, double mouseY, int x, int y, int w, int h) {
        return mouseX >= x && mouseX < x + w && mouseY >= y && mouseY < y + h;
    }

    /**
     * Below 456 pixels tall, where the panel is shorter than its full 440, descriptions and preset
     * detail lines are hidden and rows and steps get shorter so everything fits. Drawing and hit
     * testing both call this on each use.
     */
    private boolean compact() {
        return this.height < 456;
    }

    /**
     * Pins a value into 0 to 1 for both slider fractions and knob positions.
     */
    private static float clamp01(float value) {
        return Math.max(0F, Math.min(1F, value));
    }

    @Override
    public void onClose() {
        ClientStormSettings.save();
        this.minecraft.setScreen(this.parent);
    }

    @Override
    public boolean isPauseScreen() {
        return true;
    }

    /**
     * Declaration order sets the order of the sidebar tabs, both drawn and clicked. The label
     * appears in the sidebar, and the title and subtitle head the content area.
     */
    private enum Tab {
        GRAPHICS("GRAPHICS", "Graphics", "Storm appearance and world rendering"),
        PERFORMANCE("PERFORMANCE", "Performance", "Cloud density, distance and particles"),
        EFFECTS("EFFECTS", "Effects & Audio", "Lightning, shake, sound and transitions");

        private final String label;
        private final String title;
        private final String subtitle;

        Tab(String label, String title, String subtitle) {
            this.label = label;
            this.title = title;
            this.subtitle = subtitle;
        }
    }

    /**
     * Names each draggable setting so updateSlider can choose its range. Each value is set only by
     * the click handler for its row.
     */
    private enum Slider {
        DARKNESS,
        RENDER_DISTANCE,
        CLOUD_DENSITY,
        PARTICLE_DENSITY,
        DEBRIS_DENSITY,
        SHAKE,
        SOUND,
        FADE_IN,
        FADE_OUT
    }
}
