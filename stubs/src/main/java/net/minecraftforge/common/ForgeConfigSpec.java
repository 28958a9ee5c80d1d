// Stand-in for Forge 47's net.minecraftforge.common.ForgeConfigSpec: sections, values and ranges over night-config's TOML.
package net.minecraftforge.common;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

import com.electronwill.nightconfig.core.file.CommentedFileConfig;

/**
 * Forge's spec has no load method; its config tracker loads the file and saves it only after
 * correcting it, whereas this load saves the file on every call.
 */
public class ForgeConfigSpec {
    private final List<ConfigValue<?>> values;
    private CommentedFileConfig file;

    private ForgeConfigSpec(List<ConfigValue<?>> values) {
        this.values = values;
    }

    /**
     * Loads the spec from a TOML file: a missing file or key gets its default, a value of the wrong
     * type or out of range is corrected; the file is written back when anything was corrected.
     * Returns the keys that were corrected.
     */
    public List<String> load(Path path) {
        List<String> corrected = new ArrayList<>();
        try {
            Files.createDirectories(path.getParent());
        } catch (java.io.IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
        CommentedFileConfig config = CommentedFileConfig.builder(path).sync().preserveInsertionOrder().build();
        config.load();
        for (ConfigValue<?> v : values) {
            Object raw = config.get(v.path);
            Object fixed = v.correct(raw);
            if (fixed != raw) {
                config.set(v.path, fixed);
                if (raw != null) corrected.add(String.join(".", v.path) + " = " + raw + " -> " + fixed);
            }
            if (v.comment != null) config.setComment(v.path, v.comment);
            v.spec = this;
        }
        config.save();
        file = config;
        return corrected;
    }

    public static class Builder {
        private final List<String> path = new ArrayList<>();
        private final List<ConfigValue<?>> values = new ArrayList<>();
        private String comment;

        public Builder comment(String... lines) {
            comment = " " + String.join("\n ", lines);
            return this;
        }

        public Builder push(String section) {
            path.add(section);
            return this;
        }

        public Builder pop() {
            // With no open section this throws IndexOutOfBoundsException; Forge throws
            // IllegalArgumentException for too many pops.
            path.remove(path.size() - 1);
            return this;
        }

        private <V extends ConfigValue<?>> V add(V value) {
            values.add(value);
            comment = null;
            return value;
        }

        public BooleanValue define(String key, boolean defaultValue) {
            return add(new BooleanValue(key(key), comment, defaultValue));
        }

        public DoubleValue defineInRange(String key, double defaultValue, double min, double max) {
            return add(new DoubleValue(key(key), comment, defaultValue, min, max));
        }

        public IntValue defineInRange(String key, int defaultValue, int min, int max) {
            return add(new IntValue(key(key), comment, defaultValue, min, max));
        }

        private List<String> key(String key) {
            List<String> full = new ArrayList<>(path);
            full.add(key);
            return full;
        }

        public ForgeConfigSpec build() {
            return new ForgeConfigSpec(new ArrayList<>(values));
        }
    }

    public abstract static class ConfigValue<T> implements java.util.function.Supplier<T> {
        final List<String> path;
        final String comment;
        final T defaultValue;
        ForgeConfigSpec spec;

        ConfigValue(List<String> path, String comment, T defaultValue) {
            this.path = path;
            this.comment = comment;
            this.defaultValue = defaultValue;
        }

        /** The value as loaded; before its spec is loaded there is none, as in Forge. */
        @Override
        public T get() {
            if (spec == null || spec.file == null)
                throw new IllegalStateException("Cannot get config value before config is loaded: " + String.join(".", path));
            return convert(spec.file.get(path));
        }

        abstract T convert(Object raw);

        /** Returns raw itself when it is valid, else the corrected value. */
        abstract Object correct(Object raw);
    }

    public static class BooleanValue extends ConfigValue<Boolean> {
        BooleanValue(List<String> path, String comment, boolean defaultValue) {
            super(path, comment, defaultValue);
        }

        @Override
        Boolean convert(Object raw) {
            return (Boolean) raw;
        }

        @Override
        Object correct(Object raw) {
            return raw instanceof Boolean ? raw : defaultValue;
        }
    }

    /** A number kept within [min, max]: values outside are clamped, non-numbers reset to the default. */
    abstract static class RangedValue<T extends Number & Comparable<T>> extends ConfigValue<T> {
        private final T min, max;
        private final Function<Number, T> cast;

        RangedValue(List<String> path, String comment, T defaultValue, T min, T max, Function<Number, T> cast) {
            super(path, comment, defaultValue);
            this.min = min;
            this.max = max;
            this.cast = cast;
        }

        @Override
        T convert(Object raw) {
            return cast.apply((Number) raw);
        }

        @Override
        Object correct(Object raw) {
            if (!(raw instanceof Number n)) return defaultValue;
            T v = cast.apply(n);
            if (v.compareTo(min) < 0) return min;
            if (v.compareTo(max) > 0) return max;
            return raw;
        }
    }

    public static class DoubleValue extends RangedValue<Double> {
        DoubleValue(List<String> path, String comment, double defaultValue, double min, double max) {
            super(path, comment, defaultValue, min, max, Number::doubleValue);
        }
    }

    public static class IntValue extends RangedValue<Integer> {
        IntValue(List<String> path, String comment, int defaultValue, int min, int max) {
            super(path, comment, defaultValue, min, max, Number::intValue);
        }
    }
}
