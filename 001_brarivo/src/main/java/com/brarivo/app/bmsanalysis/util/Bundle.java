/*
 * Keeps string settings in a Properties table that is read and written as UTF-8, with typed
 * getters and setters that convert through strings. load merges entries into the current table
 * rather than replacing it, so reset is needed first for a fresh state. Getters return the given
 * default, or "", 0, 0.0, false or null, when a key is absent, and the numeric getters also do so
 * when the text does not parse.
 */
package com.brarivo.app.bmsanalysis.util;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;
import java.util.function.Function;
import java.util.stream.Collectors;

public class Bundle {

    private Properties mProperties = new Properties();

    public Bundle() {}

    public final void load(File path) throws IOException {
        try (var fis = new FileInputStream(path)) {
            load(fis);
        }
    }

    public final void load(InputStream is) throws IOException {
        try {
            try (var isr = new InputStreamReader(is, StandardCharsets.UTF_8);
                    var br = new BufferedReader(isr)) {
                mProperties.load(br);
            }
        } catch (IllegalArgumentException e) {
            throw new IOException(e);
        }
    }

    public final void save(File path) throws IOException {
        try (var fos = new FileOutputStream(path); var osr= new OutputStreamWriter(fos, StandardCharsets.UTF_8);
                var bw = new BufferedWriter(osr)) {
            mProperties.store(bw, null);
        }
    }

    public final void reset() {
        mProperties.clear();
    }

    public final void reset(Bundle org) {
        mProperties.clear();
        // Values are copied as strings, so later changes to org do not reach this bundle.
        put(org);
    }

    public final String getString(String key) {
        return getString(key, "");
    }

    public final String getString(String key, String defaultValue) {
        return mProperties.getProperty(key, defaultValue);
    }

    public final long getInteger(String key) {
        return getInteger(key, 0L);
    }

    public final long getInteger(String key, long defaultValue) {
        try {
            var value = mProperties.getProperty(key);
            // Long.valueOf takes only plain decimal integers: "12" gives 12, while "1.5" or " 12"
            // throw and yield the default.
            return (value == null ? defaultValue : Long.valueOf(value));
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public final double getFloat(String key) {
        return getFloat(key, 0.0);
    }

    public final double getFloat(String key, double defaultValue) {
        try {
            var value = mProperties.getProperty(key);
            // Double.valueOf trims spaces and accepts forms like "1e3" (1000.0); "abc" yields the
            // default.
            return (value == null ? defaultValue : Double.valueOf(value));
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public final boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    public final boolean getBoolean(String key, boolean defaultValue) {
        var value = mProperties.getProperty(key);
        // A present value is true only for "true" in any case; "yes" or "1" give false, not the
        // default.
        return (value == null ? defaultValue : Boolean.valueOf(value));
    }

    public final <T> T getValue(String key, Function<String, T> converter) {
        return getValue(key, null, converter);
    }

    public final <T> T getValue(String key, T defaultValue, Function<String, T> converter) {
        var value = mProperties.getProperty(key);
        // The converter runs only for present values, and any exception it throws reaches the
        // caller.
        return (value == null ? defaultValue : converter.apply(value));
    }

    public final void set(String key, String value) {
        // A null value deletes the key, because Properties cannot hold null values.
        if (value == null) {
            mProperties.remove(key);
        } else {
            mProperties.setProperty(key, value);
        }
    }

    public final void set(String key, long value) {
        set(key, Long.toString(value));
    }

    public final void set(String key, double value) {
        set(key, Double.toString(value));
    }

    public final void set(String key, boolean value) {
        set(key, Boolean.toString(value));
    }

    /**
     * Only toString() is stored, so reading it back as the original type needs getValue with a
     * matching converter.
     */
    public final void set(String key, Object value) {
        set(key, value.toString());
    }

    public final void put(Bundle src) {
        // Keys present in src overwrite this bundle's values; other keys here are kept.
        src.mProperties.entrySet().forEach(e -> set(e.getKey().toString(), e.getValue().toString()));
    }

    public final boolean contains(String key) {
        return mProperties.containsKey(key);
    }

    public final Map<String, String> toMap() {
        // The TreeMap is a key-sorted copy, detached from the live table.
        var map = new TreeMap<String, String>();
        mProperties.forEach((k, v) -> map.put(k.toString(), v.toString()));
        return map;
    }

    @Override
    public String toString() {
        // Entries come in the Properties table's own unsorted order, unlike toMap.
        var arr = mProperties.entrySet().stream().map(e -> String.format("%s=%s", e.getKey(), e.getValue())).collect(Collectors.toList());
        return String.format("{%s}", String.join(", ", arr.toArray(new String[arr.size()])));
    }
}
