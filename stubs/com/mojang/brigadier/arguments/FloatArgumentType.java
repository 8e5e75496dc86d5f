// Stand-in for Brigadier's class of the same name: a float argument with inclusive bounds.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.context.CommandContext;

public final class FloatArgumentType extends BoundedArgumentType<Float> {
    private FloatArgumentType(float min, float max) {
        super("Float", Float::parseFloat, min, max);
    }

    public static FloatArgumentType floatArg(float min, float max) {
        return new FloatArgumentType(min, max);
    }

    public static float getFloat(CommandContext<?> context, String name) {
        return context.getArgument(name, Float.class);
    }
}
