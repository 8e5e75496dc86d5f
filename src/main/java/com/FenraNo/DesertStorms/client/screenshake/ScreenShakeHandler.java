/*
 * Holds the active shake instances in one static list shared by every caller. add registers a
 * shake, tick advances each shake and drops the expired ones, getIntensity sums their strengths
 * for a camera, and clear empties the list.
 */
package com.FenraNo.DesertStorms.client.screenshake;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.minecraft.client.Camera;

public final class ScreenShakeHandler {
    private static final List<ScreenshakeInstance> ACTIVE = new ArrayList<>();

    private ScreenShakeHandler() {
    }

    public static void add(ScreenshakeInstance shake) {
        // Null shakes are ignored.
        if (shake != null) {
            ACTIVE.add(shake);
        }
    }

    public static void clear() {
        ACTIVE.clear();
    }

    public static void tick() {
        Iterator<ScreenshakeInstance> iterator = ACTIVE.iterator();
        while (iterator.hasNext()) {
            ScreenshakeInstance shake = iterator.next();
            shake.tick();
            if (shake.isExpired()) {
                // Removing through the iterator avoids a ConcurrentModificationException during
                // the loop.
                iterator.remove();
            }
        }
    }

    public static float getIntensity(Camera camera) {
        float total = 0.0f;
        for (ScreenshakeInstance shake : ACTIVE) {
            // Negative strengths count as zero, and the sum is capped at 10, so three shakes of
            // strength 4 give 10 rather than 12.
            total += Math.max(0.0f, shake.getStrength(camera));
        }
        return Math.min(total, 10.0f);
    }
}
