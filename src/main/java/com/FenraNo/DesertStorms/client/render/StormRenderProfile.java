/*
 * Fixed visual numbers for each storm phase. From phase 1 to 5, height, layer count, density,
 * opacity, wind speed and particle scale rise, while visibility radius falls from 52 to 10.
 */
package com.FenraNo.DesertStorms.client.render;

import com.FenraNo.DesertStorms.logic.SandstormPhase;

/**
 * Visual parameters for each sandstorm phase.
 */
public record StormRenderProfile(
        float height,
        int horizontalLayers,
        float visibilityRadius,
        float density,
        float opacity,
        float windSpeed,
        float particleScale) {

    /**
     * The switch has no default, so a new phase constant will not compile until it gets a row
     * here.
     */
    public static StormRenderProfile forPhase(SandstormPhase phase) {
        return switch (phase) {
            case PHASE_1 -> new StormRenderProfile(28f, 4, 52f, 0.54f, 0.30f, 0.030f, 0.75f);
            case PHASE_2 -> new StormRenderProfile(40f, 5, 40f, 0.66f, 0.38f, 0.042f, 0.90f);
            case PHASE_3 -> new StormRenderProfile(56f, 6, 28f, 0.80f, 0.48f, 0.058f, 1.05f);
            case PHASE_4 -> new StormRenderProfile(76f, 7, 18f, 0.95f, 0.60f, 0.078f, 1.25f);
            case PHASE_5 -> new StormRenderProfile(104f, 8, 10f, 1.15f, 0.74f, 0.105f, 1.50f);
        };
    }
}
