package com.FenraNo.DesertStorms.logic;

/**
 * The five storm phases in rising strength. Packets send the ordinal, so the order here is the
 * wire order on both sides.
 */
public enum SandstormPhase {
    PHASE_1(0.04F),
    PHASE_2(0.06F),
    PHASE_3(0.08F),
    PHASE_4(0.10F),
    PHASE_5(0.13F);

    private final float windStrength;

    SandstormPhase(float windStrength) {
        this.windStrength = windStrength;
    }

    /**
     * Blocks per tick of wind. The client pushes players by 0.5 * wind^1.3 per tick, so PHASE_1
     * (0.0077) stays under the push threshold of 0.01 and PHASE_5 adds about 0.035.
     */
    public float getWindStrength() {
        return windStrength;
    }
}
