package com.FenraNo.DesertStorms.client.screenshake;

/**
 * Curves that map progress 0..1 to 0..1, both starting fast and settling at the end.
 */
public enum Easing {
    QUAD_OUT {
        @Override
        public float ease(float t) {
            return 1.0F - (1.0F - t) * (1.0F - t);
        }
    },
    SINE_OUT {
        @Override
        public float ease(float t) {
            return (float) Math.sin(t * Math.PI / 2.0D);
        }
    };

    public abstract float ease(float t);
}
