package com.obsatro.online.sdk.common.internal;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Ordered list of key/value arguments (KeyValueJson pairs). Pairs added with put may repeat a
 * key; setArgument keeps one value per name in a separate table that getOptions reads.
 */
public class ArgumentsBase extends BaseList<KeyValueJson> {
    protected final Map<String, String> arguments = new LinkedHashMap<>();

    public ArgumentsBase() {
        super("arguments");
    }

    public void put(String key, String value) {
        add(new KeyValueJson(key, value));
    }

    public ArgumentsBase putString(String key, String value) {
        put(key, value);
        return this;
    }

    public ArgumentsBase putInt(String key, int value) {
        add(new KeyValueJson(key, value));
        return this;
    }

    public ArgumentsBase putBoolean(String key, boolean value) {
        add(new KeyValueJson(key, value));
        return this;
    }

    public ArgumentsBase putDouble(String key, double value) {
        add(new KeyValueJson(key, value));
        return this;
    }

    /**
     * Sets the named argument, replacing an earlier value of the same name.
     */
    public ArgumentsBase setArgument(String name, String value) {
        synchronized (arguments) {
            arguments.put(name, value);
        }
        return this;
    }

    /**
     * The keys of the pairs, in order; a key that repeats is listed each time.
     */
    public BaseList<String> getKeys() {
        BaseList<String> keys = new BaseList<>("keys");
        for (KeyValueJson pair : getItems()) {
            keys.add(pair.getKey());
        }
        return keys;
    }

    /**
     * The values of the pairs, in the order of getKeys.
     */
    public BaseList<String> getValues() {
        BaseList<String> values = new BaseList<>("values");
        for (KeyValueJson pair : getItems()) {
            values.add(pair.getValue());
        }
        return values;
    }

    public Options getOptions() {
        return new Options();
    }

    /**
     * Lookup of the named arguments set with setArgument.
     */
    public class Options {
        public Option find(String name) {
            synchronized (arguments) {
                return new Option(arguments.get(name));
            }
        }
    }

    /**
     * A looked-up argument value, possibly absent.
     */
    public static class Option {
        private final Object value;

        Option(Object value) {
            this.value = value;
        }

        /**
         * This option if it has a value, else one holding the default.
         */
        public Option orDefault(Object defaultValue) {
            return value != null ? this : new Option(defaultValue);
        }

        public Object getValue() {
            return value;
        }
    }
}
