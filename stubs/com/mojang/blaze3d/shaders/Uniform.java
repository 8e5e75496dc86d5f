// Stand-in for the game's class of the same name: a named shader uniform holding its float values.
package com.mojang.blaze3d.shaders;

public class Uniform {
    private final String name;
    private final float[] values;

    /** The array length is the uniform's declared count. */
    public Uniform(String name, float[] values) {
        this.name = name;
        this.values = values.clone();
    }

    public void set(float x) {
        put(x);
    }

    public void set(float x, float y) {
        put(x, y);
    }

    public void set(float x, float y, float z) {
        put(x, y, z);
    }

    public String getName() {
        return name;
    }

    public float[] getValues() {
        return values.clone();
    }

    private void put(float... v) {
        if (v.length > values.length) {
            throw new IllegalArgumentException("Uniform " + name + " holds " + values.length + " values, got " + v.length);
        }
        System.arraycopy(v, 0, values, 0, v.length);
    }
}
