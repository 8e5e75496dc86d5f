package com.FenraNo.DesertStorms.client.screenshake;

import net.minecraft.client.Camera;

/**
 * One shake: strength goes from start to middle over the first half of its ticks, then from
 * middle to end over the second half, each half along its own curve.
 */
public final class ScreenshakeInstance {
    private final int duration;
    private final float start;
    private final float middle;
    private final float end;
    private final Easing first;
    private final Easing second;
    private int ticks;

    ScreenshakeInstance(int duration, float start, float middle, float end, Easing first, Easing second) {
        this.duration = duration;
        this.start = start;
        this.middle = middle;
        this.end = end;
        this.first = first;
        this.second = second;
    }

    public void tick() {
        ticks++;
    }

    public boolean isExpired() {
        return ticks >= duration;
    }

    public float getStrength(Camera camera) {
        float progress = Math.min(1.0F, (float) ticks / duration);
        if (progress < 0.5F) {
            return start + (middle - start) * first.ease(progress * 2.0F);
        }
        return middle + (end - middle) * second.ease((progress - 0.5F) * 2.0F);
    }
}
