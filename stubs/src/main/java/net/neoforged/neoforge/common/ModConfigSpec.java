// Stand-in for NeoForge 21.1 (config): plain replacement that lets the mod's code run.
package net.neoforged.neoforge.common;

import com.electronwill.nightconfig.core.CommentedConfig;
import com.electronwill.nightconfig.core.UnmodifiableConfig;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.function.Supplier;
import net.neoforged.fml.config.IConfigSpec;

public class ModConfigSpec implements IConfigSpec {
    private final List<ConfigValue<?>> values;

    private ModConfigSpec(List<ConfigValue<?>> values) {
        this.values = List.copyOf(values);
    }

    @Override
    public void correct(CommentedConfig config) {
        List<Object> kept = new ArrayList<>();
        for (ConfigValue<?> v : values) {
            Object raw = config.get(v.path);
            kept.add(raw != null && v.validator.test(raw) ? raw : v.defaultForFile());
        }
        config.clear();
        config.clearComments();
        for (int i = 0; i < values.size(); i++) {
            ConfigValue<?> v = values.get(i);
            config.set(v.path, kept.get(i));
            if (v.comment != null) config.setComment(v.path, v.comment);
        }
    }

    @Override
    public void acceptConfig(UnmodifiableConfig config) {
        for (ConfigValue<?> v : values) v.bind(config.get(v.path));
    }

    /**
     * Sections come only from dotted paths, split on each dot; NeoForge's builder also nests them
     * through push and pop.
     */
    public static class Builder {
        private final List<ConfigValue<?>> values = new ArrayList<>();
        private String comment;

        public Builder comment(String comment) {
            this.comment = this.comment == null ? comment : this.comment + "\n" + comment;
            return this;
        }

        private <V extends ConfigValue<?>> V add(V value) {
            values.add(value);
            comment = null;
            return value;
        }

        public BooleanValue define(String path, boolean defaultValue) {
            return add(new BooleanValue(split(path), comment, defaultValue));
        }

        public <T> ConfigValue<T> define(String path, T defaultValue) {
            Class<?> cls = defaultValue.getClass();
            return add(new ConfigValue<T>(split(path), comment, defaultValue, cls::isInstance, raw -> {
                @SuppressWarnings("unchecked") T t = (T) raw;
                return t;
            }));
        }

        public IntValue defineInRange(String path, int defaultValue, int min, int max) {
            return add(new IntValue(split(path), comment, defaultValue, min, max));
        }

        public LongValue defineInRange(String path, long defaultValue, long min, long max) {
            return add(new LongValue(split(path), comment, defaultValue, min, max));
        }

        /**
         * newElementSupplier is ignored here; NeoForge keeps it for adding list entries in the
         * config screen.
         */
        public <T> ConfigValue<List<? extends T>> defineListAllowEmpty(String path, List<? extends T> defaultValue,
                Supplier<T> newElementSupplier, Predicate<Object> elementValidator) {
            Predicate<Object> validator = raw -> raw instanceof List<?> list && list.stream().allMatch(elementValidator);
            return add(new ConfigValue<List<? extends T>>(split(path), comment, defaultValue, validator, raw -> {
                @SuppressWarnings("unchecked") List<? extends T> list = (List<? extends T>) raw;
                return list;
            }));
        }

        public ModConfigSpec build() {
            return new ModConfigSpec(values);
        }

        private static List<String> split(String path) {
            return Arrays.asList(path.split("\\."));
        }
    }

    /**
     * No getDefault, set or save here; NeoForge's ConfigValue has all three.
     */
    public static class ConfigValue<T> implements Supplier<T> {
        private final List<String> path;
        private final String comment;
        private final T defaultValue;
        private final Predicate<Object> validator;
        private final Function<Object, T> converter;
        private T value;
        private boolean loaded;

        ConfigValue(List<String> path, String comment, T defaultValue, Predicate<Object> validator, Function<Object, T> converter) {
            this.path = path;
            this.comment = comment;
            this.defaultValue = defaultValue;
            this.validator = validator;
            this.converter = converter;
        }

        private Object defaultForFile() {
            return defaultValue instanceof List<?> list ? new ArrayList<>(list) : defaultValue;
        }

        private void bind(Object raw) {
            value = converter.apply(raw);
            loaded = true;
        }

        @Override
        public T get() {
            if (!loaded) throw new IllegalStateException("Cannot get config value before config is loaded");
            return value;
        }

    }

    public static class BooleanValue extends ConfigValue<Boolean> {
        BooleanValue(List<String> path, String comment, boolean defaultValue) {
            super(path, comment, defaultValue, raw -> raw instanceof Boolean, raw -> (Boolean) raw);
        }
    }

    public static class IntValue extends ConfigValue<Integer> {
        IntValue(List<String> path, String comment, int defaultValue, int min, int max) {
            // An integral value outside min..max is replaced by the default here; NeoForge's range
            // check clamps it to the nearer bound.
            super(path, comment, defaultValue,
                    raw -> isIntegral(raw) && ((Number) raw).longValue() >= min && ((Number) raw).longValue() <= max,
                    raw -> ((Number) raw).intValue());
        }
    }

    public static class LongValue extends ConfigValue<Long> {
        LongValue(List<String> path, String comment, long defaultValue, long min, long max) {
            super(path, comment, defaultValue,
                    raw -> isIntegral(raw) && ((Number) raw).longValue() >= min && ((Number) raw).longValue() <= max,
                    raw -> ((Number) raw).longValue());
        }
    }

    private static boolean isIntegral(Object raw) {
        return raw instanceof Integer || raw instanceof Long || raw instanceof Short || raw instanceof Byte;
    }
}
