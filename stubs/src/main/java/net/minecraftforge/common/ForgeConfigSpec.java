// Stand-in of the host's API for building and running the mod here.
package net.minecraftforge.common;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;
import java.util.function.Predicate;

import org.apache.commons.lang3.tuple.Pair;

import com.electronwill.nightconfig.core.file.CommentedFileConfig;
import com.electronwill.nightconfig.toml.TomlFormat;

/** A list of typed, range-checked values; load(file) reads them from a TOML file and writes back corrected or missing ones. */
public class ForgeConfigSpec {
    private final List<ConfigValue<?>> values;
    private boolean loaded;

    private ForgeConfigSpec(List<ConfigValue<?>> values) {
        this.values = values;
    }

    public boolean isLoaded() {
        return loaded;
    }

    /**
     * Forge itself has no public load(Path), since its config tracker reads and saves the file;
     * here the mod calls this, and until then every value holds its default.
     */
    public void load(Path file) {
        try {
            if (file.getParent() != null)
                Files.createDirectories(file.getParent());
            boolean exists = Files.exists(file);
            try (CommentedFileConfig cfg = CommentedFileConfig.builder(file, TomlFormat.instance()).preserveInsertionOrder().build()) {
                if (exists)
                    cfg.load();
                boolean dirty = !exists;
                for (ConfigValue<?> v : values) {
                    Object raw = cfg.get(v.path);
                    if (!v.accept(raw)) {
                        cfg.set(v.path, v.defaultValue);
                        v.reset();
                        dirty = true;
                    }
                    if (v.comment != null)
                        cfg.setComment(v.path, v.comment);
                }
                if (dirty)
                    cfg.save();
            }
        } catch (java.io.IOException e) {
            throw new RuntimeException("Cannot load config " + file, e);
        }
        loaded = true;
    }

    public static class Builder {
        private final List<String> section = new ArrayList<>();
        private final List<ConfigValue<?>> values = new ArrayList<>();
        private String comment;

        public <T> Pair<T, ForgeConfigSpec> configure(Function<Builder, T> consumer) {
            T owner = consumer.apply(this);
            return Pair.of(owner, build());
        }

        public ForgeConfigSpec build() {
            return new ForgeConfigSpec(new ArrayList<>(values));
        }

        public Builder comment(String text) {
            comment = text;
            return this;
        }

        /** A section's own comment is not kept. */
        public Builder push(String name) {
            section.add(name);
            comment = null;
            return this;
        }

        public Builder pop() {
            if (section.isEmpty())
                throw new IllegalArgumentException("Attempted to pop off more sections than pushed");
            section.remove(section.size() - 1);
            return this;
        }

        private <V extends ConfigValue<?>> V add(V v) {
            values.add(v);
            comment = null;
            return v;
        }

        private List<String> path(String name) {
            List<String> p = new ArrayList<>(section);
            p.add(name);
            return p;
        }

        public BooleanValue define(String name, boolean defaultValue) {
            return add(new BooleanValue(path(name), comment, defaultValue));
        }

        public IntValue defineInRange(String name, int defaultValue, int min, int max) {
            return add(new IntValue(path(name), comment, defaultValue, min, max));
        }

        public DoubleValue defineInRange(String name, double defaultValue, double min, double max) {
            return add(new DoubleValue(path(name), comment, defaultValue, min, max));
        }
    }

    public static class ConfigValue<T> {
        final List<String> path;
        final String comment;
        final T defaultValue;
        private final Predicate<Object> valid;
        private final Function<Object, T> convert;
        private T value;

        ConfigValue(List<String> path, String comment, T defaultValue, Predicate<Object> valid, Function<Object, T> convert) {
            this.path = path;
            this.comment = comment;
            this.defaultValue = defaultValue;
            this.valid = valid;
            this.convert = convert;
            this.value = defaultValue;
        }

        boolean accept(Object raw) {
            if (raw == null || !valid.test(raw))
                return false;
            value = convert.apply(raw);
            return true;
        }

        void reset() {
            value = defaultValue;
        }

        /** The loaded value; the default until a file was loaded. */
        public T get() {
            // Forge throws IllegalStateException when a value is read before its config is loaded;
            // this stub returns the default instead.
            return value;
        }

        /**
         * Only the in-memory value changes here, and nothing reaches the file; Forge's set writes
         * into the backing config, which its save then stores.
         */
        public void set(T v) {
            value = v;
        }
    }

    public static class BooleanValue extends ConfigValue<Boolean> {
        BooleanValue(List<String> path, String comment, boolean def) {
            super(path, comment, def, o -> o instanceof Boolean, o -> (Boolean) o);
        }
    }

    public static class IntValue extends ConfigValue<Integer> {
        IntValue(List<String> path, String comment, int def, int min, int max) {
            super(path, comment, def, o -> o instanceof Number n && n.doubleValue() == n.longValue() && n.longValue() >= min && n.longValue() <= max,
                    o -> ((Number) o).intValue());
        }
    }

    public static class DoubleValue extends ConfigValue<Double> {
        DoubleValue(List<String> path, String comment, double def, double min, double max) {
            super(path, comment, def, o -> o instanceof Number n && n.doubleValue() >= min && n.doubleValue() <= max, o -> ((Number) o).doubleValue());
        }
    }
}
