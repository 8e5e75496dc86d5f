package com.FenraNo.DesertStorms.client.screenshake;

/**
 * Fluent setup of a ScreenshakeInstance: duration in ticks, strength at start, middle and end,
 * and the curves for the first and second half.
 */
public final class ScreenshakeBuilder {
    private int duration = 20;
    private float start;
    private float middle;
    private float end;
    private Easing first = Easing.SINE_OUT;
    private Easing second = Easing.SINE_OUT;

    private ScreenshakeBuilder() {
    }

    public static ScreenshakeBuilder create() {
        return new ScreenshakeBuilder();
    }

    /** At least one tick, so the instance never divides by zero. */
    public ScreenshakeBuilder duration(int ticks) {
        this.duration = Math.max(1, ticks);
        return this;
    }

    public ScreenshakeBuilder strength(float start, float middle, float end) {
        this.start = start;
        this.middle = middle;
        this.end = end;
        return this;
    }

    public ScreenshakeBuilder easing(Easing first, Easing second) {
        this.first = first;
        this.second = second;
        return this;
    }

    public ScreenshakeInstance build() {
        return new ScreenshakeInstance(duration, start, middle, end, first, second);
    }
}
