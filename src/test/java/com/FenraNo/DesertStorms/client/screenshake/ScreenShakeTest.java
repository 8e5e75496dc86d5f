/*
 * Checks the strength curve of one shake and how the handler combines several. The curve test
 * reads strength before each tick and walks a 10-tick shake to expiry. The handler test adds flat
 * shakes and lets world ticks age them out.
 */
package com.FenraNo.DesertStorms.client.screenshake;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.FenraNo.DesertStorms.TestWorld;

import org.junit.jupiter.api.Test;

/** Job 11: the shake curve, and the handler's capped sum and removal of expired shakes. */
class ScreenShakeTest {
    @Test
    void curveRunsFromStartOverMiddleToEndEasedPerHalf() {
        TestWorld.create();
        // The first half eases with QUAD_OUT: at tick 4 it is 4/5 done, quadOut(0.8) = 1 - 0.2 *
        // 0.2 = 0.96, and 2 - 0.96 gives 1.04.
        ScreenshakeInstance shake = ScreenshakeBuilder.create().duration(10).strength(2, 1, 0)
                .easing(Easing.QUAD_OUT, Easing.SINE_OUT).build();
        // Ticks 0, 4, 5, 7, 10: start, 2 - quadOut(0.8), middle, 1 - sineOut(0.4), end.
        float[] expected = {2, 1.04f, 1, 1 - (float) Math.sin(0.2 * Math.PI), 0};
        int[] at = {0, 4, 5, 7, 10};
        // The tick counter advances on every pass, but i advances only on a match, so the loop
        // ends after reading tick 10 and calling tick() once more.
        for (int tick = 0, i = 0; i < at.length; tick++) {
            if (tick == at[i]) {
                assertEquals(expected[i++], shake.getStrength(null), 1e-5f);
            }
            shake.tick();
        }
        assertTrue(shake.isExpired());
        // A duration under one tick is held at one.
        assertEquals(3, ScreenshakeBuilder.create().duration(0).strength(3, 2, 1).build().getStrength(null));
    }

    @Test
    void handlerSumsCapsAtTenIgnoresNegativesAndDropsExpiredShakes() {
        TestWorld world = TestWorld.create();
        // Shakes of 4 for 2 ticks and 4 for 5 ticks sum to 8, and the negative one adds nothing; a
        // third 4 would make 12, which is capped at 10.
        ScreenShakeHandler.add(flat(4, 2));
        ScreenShakeHandler.add(flat(4, 5));
        ScreenShakeHandler.add(flat(-3, 5));
        assertEquals(8, ScreenShakeHandler.getIntensity(null));
        ScreenShakeHandler.add(flat(4, 5));
        assertEquals(10, ScreenShakeHandler.getIntensity(null));
        // After 2 ticks the short shake has expired, leaving 4 + 4 = 8; three more ticks expire
        // the rest.
        world.ticks(2);
        assertEquals(8, ScreenShakeHandler.getIntensity(null));
        world.ticks(3);
        assertEquals(0, ScreenShakeHandler.getIntensity(null));
    }

    private static ScreenshakeInstance flat(float strength, int ticks) {
        return ScreenshakeBuilder.create().duration(ticks).strength(strength, strength, strength).build();
    }
}
