// Stand-in for the shared part of Brigadier's number arguments: parse a word, then check it lies
// within the inclusive bounds.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.function.Function;

abstract class BoundedArgumentType<T extends Comparable<T>> implements ArgumentType<T> {
    private final String kind;
    private final Function<String, T> reader;
    private final T minimum;
    private final T maximum;

    BoundedArgumentType(String kind, Function<String, T> reader, T minimum, T maximum) {
        this.kind = kind;
        this.reader = reader;
        this.minimum = minimum;
        this.maximum = maximum;
    }

    @Override
    public T parse(String word) throws CommandSyntaxException {
        T value;
        try {
            // Float.parseFloat also accepts forms such as 1e5 or 2f, which Brigadier's own number
            // reader does not take as one argument.
            value = reader.apply(word);
        } catch (NumberFormatException e) {
            throw new CommandSyntaxException("Expected " + kind.toLowerCase() + " but found '" + word + "'");
        }
        if (value.compareTo(minimum) < 0) {
            throw new CommandSyntaxException(kind + " must not be less than " + minimum + ", found " + value);
        }
        if (value.compareTo(maximum) > 0) {
            throw new CommandSyntaxException(kind + " must not be more than " + maximum + ", found " + value);
        }
        return value;
    }
}
