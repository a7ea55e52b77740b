/*
 * Keeps string settings in a Properties table that is loaded once from the file when the object is
 * built and rewritten in full after every putString, putInt, putBoolean or remove. The typed
 * getters pass their default to getString as text and then parse the result. Read and write
 * failures are logged, not thrown, so the in-memory values stay as they were.
 */
package com.obsatro.online.sdk.common.internal;

import java.io.StringReader;
import java.io.StringWriter;
import java.util.Properties;

/**
 * A small settings file of "key=value" lines in the app's directory. It is read when made and
 * written again after each change.
 */
public class ConfigFile {

    private final String path;
    private final Properties values = new Properties();

    public ConfigFile(String path) {
        this.path = path;
        // A missing file or null text leaves the table empty, so every getter returns its default.
        if (FileUtils.exists(path)) {
            String text = FileUtils.readText(path);
            if (text != null) {
                try {
                    this.values.load(new StringReader(text));
                } catch (Exception e) {
                    Log2.exception("cannot read config " + path, e);
                }
            }
        }
    }

    public synchronized String getString(String key, String defaultValue) {
        return this.values.getProperty(key, defaultValue);
    }

    public int getInt(String key, int defaultValue) {
        try {
            // Stored " 42 " gives 42 after the trim; stored "abc" makes parseInt throw, and
            // defaultValue comes back.
            return Integer.parseInt(getString(key, "" + defaultValue).trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        // There is no fallback here: any stored text other than "true", in any case, gives false,
        // even when defaultValue is true.
        return Boolean.parseBoolean(getString(key, "" + defaultValue).trim());
    }

    public synchronized void putString(String key, String value) {
        this.values.setProperty(key, value);
        save();
    }

    public void putInt(String key, int value) {
        putString(key, "" + value);
    }

    public void putBoolean(String key, boolean value) {
        putString(key, "" + value);
    }

    public synchronized void remove(String key) {
        this.values.remove(key);
        save();
    }

    private void save() {
        try {
            StringWriter text = new StringWriter();
            this.values.store(text, null);
            FileUtils.writeText(this.path, text.toString());
        } catch (Exception e) {
            Log2.exception("cannot write config " + this.path, e);
        }
    }
}
