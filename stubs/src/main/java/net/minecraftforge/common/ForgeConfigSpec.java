// Stand-in of the host (Minecraft 1.20.1 / Forge) so the mod builds and runs here; not the real class.
package net.minecraftforge.common;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.function.Supplier;
import java.util.function.UnaryOperator;

import com.electronwill.nightconfig.core.CommentedConfig;

// A config's layout: values with paths, defaults, comments and valid ranges. Bound to a file
// config by ConfigTracker; until then every value answers its default.
public class ForgeConfigSpec {
    /**
     * Only boolean values and int ranges can be defined in this stub; Forge's Builder also offers
     * defineEnum, defineList, long and double ranges, translation and worldRestart, among others.
     */
    private final List<ConfigValue<?>> values;
    private final Map<List<String>, String> sectionComments;
    private CommentedConfig config;

    private ForgeConfigSpec(List<ConfigValue<?>> values, Map<List<String>, String> sectionComments) {
        this.values = values;
        this.sectionComments = sectionComments;
        for (ConfigValue<?> value : values) {
            value.spec = this;
        }
    }

    // Stand-in internal: fills missing or invalid entries of data (defaults, clamped numbers) and
    // writes the comments; returns the number of entries corrected.
    public int correct(CommentedConfig data) {
        int corrected = 0;
        for (Map.Entry<List<String>, String> e : sectionComments.entrySet()) {
            if (!(data.get(e.getKey()) instanceof CommentedConfig)) {
                data.set(e.getKey(), data.createSubConfig());
            }
            data.setComment(e.getKey(), e.getValue());
        }
        // Unlike Forge, which also removes entries that no value defines, this only fills and
        // fixes the spec's own paths and leaves any extra keys in data.
        for (ConfigValue<?> value : values) {
            Object raw = data.get(value.path);
            if (!value.validator.test(raw)) {
                data.set(value.path, value.corrector.apply(raw));
                corrected++;
            }
            if (value.comment != null) {
                data.setComment(value.path, value.comment);
            }
        }
        return corrected;
    }

    // Stand-in internal: the values read from (and write to) data from now on.
    public void setConfig(CommentedConfig data) {
        this.config = data;
    }

    public static class Builder {
        private final List<String> currentPath = new ArrayList<>();
        private final List<ConfigValue<?>> values = new ArrayList<>();
        private final Map<List<String>, String> sectionComments = new LinkedHashMap<>();
        private String comment;

        public Builder comment(String... lines) {
            comment = String.join("\n", lines);
            return this;
        }

        public Builder push(String path) {
            currentPath.addAll(Arrays.asList(path.split("\\.")));
            if (comment != null) {
                sectionComments.put(List.copyOf(currentPath), comment);
                comment = null;
            }
            return this;
        }

        public Builder pop() {
            if (currentPath.isEmpty()) {
                throw new IllegalArgumentException("Attempted to pop the root of the config");
            }
            currentPath.remove(currentPath.size() - 1);
            return this;
        }

        public BooleanValue define(String path, boolean defaultValue) {
            return add(new BooleanValue(fullPath(path), defaultValue, comment));
        }

        public IntValue defineInRange(String path, int defaultValue, int min, int max) {
            if (defaultValue < min || defaultValue > max) {
                throw new IllegalArgumentException("Default " + defaultValue + " is out of range " + min + " ~ " + max);
            }
            return add(new IntValue(fullPath(path), defaultValue, min, max, comment));
        }

        public ForgeConfigSpec build() {
            if (!currentPath.isEmpty()) {
                throw new IllegalStateException("Missing pop() for " + currentPath);
            }
            return new ForgeConfigSpec(List.copyOf(values), sectionComments);
        }

        private List<String> fullPath(String path) {
            List<String> full = new ArrayList<>(currentPath);
            full.addAll(Arrays.asList(path.split("\\.")));
            for (ConfigValue<?> value : values) {
                if (value.path.equals(full)) {
                    throw new IllegalArgumentException("Config value " + String.join(".", full) + " defined twice");
                }
            }
            return Collections.unmodifiableList(full);
        }

        private <V extends ConfigValue<?>> V add(V value) {
            values.add(value);
            comment = null;
            return value;
        }
    }

    public static class ConfigValue<T> implements Supplier<T> {
        private final List<String> path;
        private final T defaultValue;
        private final String comment;
        private final Predicate<Object> validator;
        private final UnaryOperator<Object> corrector;
        private ForgeConfigSpec spec;

        ConfigValue(List<String> path, T defaultValue, String comment, Predicate<Object> validator,
                UnaryOperator<Object> corrector) {
            this.path = path;
            this.defaultValue = defaultValue;
            this.comment = comment;
            this.validator = validator;
            this.corrector = corrector;
        }

        @Override
        public T get() {
            // Reads the bound config on each call, unlike Forge's ConfigValue, which caches the
            // value it read until the config reloads.
            if (spec == null || spec.config == null) {
                return defaultValue;
            }
            Object raw = spec.config.get(path);
            return raw == null ? defaultValue : convert(raw);
        }

        @SuppressWarnings("unchecked")
        protected T convert(Object raw) {
            return (T) raw;
        }

        public void set(T value) {
            if (spec == null || spec.config == null) {
                throw new IllegalStateException("Cannot set config value " + path + " before the config is loaded");
            }
            spec.config.set(path, value);
        }
    }

    public static class BooleanValue extends ConfigValue<Boolean> {
        BooleanValue(List<String> path, boolean defaultValue, String comment) {
            super(path, defaultValue, comment, raw -> raw instanceof Boolean, raw -> defaultValue);
        }
    }

    public static class IntValue extends ConfigValue<Integer> {
        IntValue(List<String> path, int defaultValue, int min, int max, String comment) {
            super(path, defaultValue, comment,
                    raw -> raw instanceof Integer i && i >= min && i <= max,
                    // A number out of range is clamped; anything else gets the default.
                    raw -> raw instanceof Number n ? (int) Math.max(min, Math.min(max, n.longValue())) : defaultValue);
        }

        @Override
        protected Integer convert(Object raw) {
            return ((Number) raw).intValue();
        }
    }
}
