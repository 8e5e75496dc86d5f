// Stand-in for NeoForge's class of the same name: config values that answer their defaults
// until set; integer values keep to their range.
package net.neoforged.neoforge.common;

import java.util.ArrayList;
import java.util.List;

public class ModConfigSpec {
    private final List<ConfigValue<?>> values;

    private ModConfigSpec(List<ConfigValue<?>> values) {
        this.values = values;
    }

    public List<ConfigValue<?>> getValues() {
        return values;
    }

    public static class Builder {
        private final List<ConfigValue<?>> values = new ArrayList<>();
        private final List<String> path = new ArrayList<>();
        private String[] comment = new String[0];

        public Builder comment(String... lines) {
            this.comment = lines;
            return this;
        }

        public Builder push(String name) {
            path.add(name);
            return this;
        }

        /**
         * On an empty path this stub fails with the IndexOutOfBoundsException from List.remove,
         * where NeoForge throws an IllegalArgumentException for popping more levels than were
         * pushed.
         */
        public Builder pop() {
            path.remove(path.size() - 1);
            return this;
        }

        public BooleanValue define(String name, boolean defaultValue) {
            return add(new BooleanValue(key(name), comment, defaultValue));
        }

        public IntValue defineInRange(String name, int defaultValue, int min, int max) {
            return add(new IntValue(key(name), comment, defaultValue, min, max));
        }

        public ModConfigSpec build() {
            return new ModConfigSpec(List.copyOf(values));
        }

        private String key(String name) {
            List<String> parts = new ArrayList<>(path);
            parts.add(name);
            return String.join(".", parts);
        }

        private <V extends ConfigValue<?>> V add(V value) {
            values.add(value);
            comment = new String[0];
            return value;
        }
    }

    public static class ConfigValue<T> {
        private final String path;
        private final String[] comment;
        private final T defaultValue;
        private T value;

        ConfigValue(String path, String[] comment, T defaultValue) {
            this.path = path;
            this.comment = comment;
            this.defaultValue = defaultValue;
            this.value = defaultValue;
        }

        /**
         * No loaded config is needed here, unlike NeoForge, whose get throws IllegalStateException
         * before the config is loaded.
         */
        public T get() {
            return value;
        }

        public void set(T value) {
            this.value = value;
        }

        public T getDefault() {
            return defaultValue;
        }

        public String getPath() {
            return path;
        }

        public String[] getComment() {
            return comment;
        }
    }

    public static class BooleanValue extends ConfigValue<Boolean> {
        BooleanValue(String path, String[] comment, boolean defaultValue) {
            super(path, comment, defaultValue);
        }
    }

    public static class IntValue extends ConfigValue<Integer> {
        private final int min;
        private final int max;

        IntValue(String path, String[] comment, int defaultValue, int min, int max) {
            super(path, comment, defaultValue);
            this.min = min;
            this.max = max;
        }

        @Override
        public void set(Integer value) {
            if (value < min || value > max) {
                throw new IllegalArgumentException(getPath() + " must be within " + min + ".." + max + ", got " + value);
            }
            super.set(value);
        }
    }
}
