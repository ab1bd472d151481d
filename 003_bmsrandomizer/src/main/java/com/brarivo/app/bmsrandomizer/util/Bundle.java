package com.brarivo.app.bmsrandomizer.util;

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
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;
import java.util.function.Function;
import java.util.stream.Collectors;

/**
 * 値をキー文字列で保持するクラス.
 */
public class Bundle {
    /** プロパティ..... 値の保持に利用する. */
    private Properties mProperties = new Properties();

    /**
     * コンストラクタ.
     */
    public Bundle() {
        // Empty
    }

    /**
     * Bundleデータを読み込む.
     * このデータは既存パラメータにマージされる.
     * @param path ファイルパス
     * @throws IOException 入出力エラー
     */
    public final void load(File path) throws IOException {
        try (var fis = new FileInputStream(path)) {
            load(fis);
        }
    }

    /**
     * Bundleデータを読み込む.
     * このデータは既存パラメータにマージされる.
     * @param is 入力ストリーム
     * @throws IOException 入出力エラー
     */
    public final void load(InputStream is) throws IOException {
        try {
            // Wrapped in a UTF-8 Reader because Properties.load(InputStream) would read
            // ISO-8859-1. Closing the reader also closes the caller's stream.
            try (var isr = new InputStreamReader(is, StandardCharsets.UTF_8);
                 var br = new BufferedReader(isr)) {
                // Merges into the current entries: keys in the stream overwrite equal keys, and
                // other existing keys are kept.
                mProperties.load(br);
            }
        }
        catch (IllegalArgumentException ex) {
            throw new IOException(ex);
        }
    }

    /**
     * Bundleデータを保存する.
     * @param path 保存先ファイル
     * @throws IOException 入出力エラー
     */
    public final void save(File path)
            throws IOException {
        try (var fos = new FileOutputStream(path);
             var osr = new OutputStreamWriter(fos, StandardCharsets.UTF_8);
             var bw = new BufferedWriter(osr)) {
            // Overwrites the file. store writes a timestamp comment line even with a null comment,
            // and the order of entries is not fixed. UTF-8 matches what load expects.
            mProperties.store(bw, null);
        }
    }

    /**
     * Bundleデータをクリアする.
     */
    public final void reset() {
        mProperties.clear();
    }

    /**
     * Bundleデータをクリア後、他のBundleデータで初期化する.
     * @param org このBundleの内容で初期化する
     */
    public final void reset(Bundle org) {
        // org must be another Bundle. With org == this, the clear leaves nothing to copy.
        mProperties.clear();
        put(org);
    }

    /**
     * パラメータを文字列型で取得する.
     * @param key キー
     * @return パラメータ
     */
    public final String getString(String key) {
         return getString(key, "");
    }

    /**
     * パラメータを文字列型で取得する.
     * @param key キー
     * @param defaultValue 未設定の場合のデフォルト値
     * @return パラメータ
     */
    public final String getString(String key, String defaultValue) {
        return mProperties.getProperty(key, defaultValue);
    }

    /**
     * パラメータを整数型で取得する.
     * @param key キー
     * @return パラメータ
     */
    public final long getInteger(String key) {
        return getInteger(key, 0L);
    }

    /**
     * パラメータを整数型で取得する.
     * @param key キー
     * @param defaultValue 未設定の場合のデフォルト値
     * @return パラメータ
     */
    public final long getInteger(String key, long defaultValue) {
        try {
            String value = mProperties.getProperty(key);
            // "12" gives 12. "1.5", " 12" and values past the long range such as
            // "9223372036854775808" throw NumberFormatException and yield defaultValue.
            return (value == null) ? defaultValue : Long.valueOf(value);
        }
        catch (NumberFormatException ex) {
            return defaultValue;
        }
    }

    /**
     * パラメータを浮動小数型で取得する.
     * @param key キー
     * @return パラメータ
     */
    public final double getFloat(String key) {
        return getFloat(key, 0.0);
    }

    /**
     * パラメータを浮動小数型で取得する.
     * @param key キー
     * @param defaultValue 未設定の場合のデフォルト値
     * @return パラメータ
     */
    public final double getFloat(String key, double defaultValue) {
        try {
            String value = mProperties.getProperty(key);
            // Double.valueOf trims whitespace and accepts "NaN", "Infinity" and a suffix as in
            // "1.5f" (1.5). Only text it cannot parse falls back to defaultValue.
            return (value == null) ? defaultValue : Double.valueOf(value);
        }
        catch (NumberFormatException ex) {
            return defaultValue;
        }
    }

    /**
     * パラメータをboolean型で取得する.
     * @param key キー
     * @return パラメータ
     */
    public final boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    /**
     * パラメータをboolean型で取得する.
     * @param key キー
     * @param defaultValue 未設定の場合のデフォルト値
     * @return パラメータ
     */
    public final boolean getBoolean(String key, boolean defaultValue) {
        String value = mProperties.getProperty(key);
        // Only "true", in any letter case, gives true. "yes" or "1" gives false even when
        // defaultValue is true.
        return (value == null) ? defaultValue : Boolean.valueOf(value);
    }

    /**
     * パラメータを汎用型で取得する.
     * @param key キー
     * @param converter 型変換関数
     * @return パラメータ（未設定の場合null）
     */
    public final <T> T getValue(String key, Function<String, T> converter) {
        return getValue(key, null, converter);
    }

    /**
     * パラメータを汎用型で取得する.
     * @param key キー
     * @param defaultValue 未設定の場合のデフォルト値
     * @param converter 型変換関数
     * @return パラメータ（未設定の場合デフォルト値）
     */
    public final <T> T getValue(String key, T defaultValue,
            Function<String, T> converter) {
        String value = mProperties.getProperty(key);
        // converter runs only for a present key. Any exception it throws reaches the caller.
        return (value == null) ? defaultValue : converter.apply(value);
    }

    /**
     * パラメータを設定する.
     * 既に値がある場合は上書きする.
     * @param key キー
     * @param value 設定値（nullはキーの削除）
     */
    public final void set(String key, String value) {
        // Properties cannot hold a null value (NullPointerException), so null is taken to mean
        // removal.
        if (value == null) {
            mProperties.remove(key);
        }
        else {
            mProperties.setProperty(key, value);
        }
    }

    /**
     * パラメータを設定する.
     * 既に値がある場合は上書きする.
     * @param key キー
     * @param value 設定値
     */
    public final void set(String key, long value) {
        set(key, Long.toString(value));
    }

    /**
     * パラメータを設定する.
     * 既に値がある場合は上書きする.
     * @param key キー
     * @param value 設定値
     */
    public final void set(String key, double value) {
        set(key, Double.toString(value));
    }

    /**
     * パラメータを設定する.
     * 既に値がある場合は上書きする.
     * @param key キー
     * @param value 設定値
     */
    public final void set(String key, boolean value) {
        set(key, Boolean.toString(value));
    }

    /**
     * パラメータを設定する.
     * 既に値がある場合は上書きする.
     * @param key キー
     * @param value 設定値
     */
    public final void set(String key, Object value) {
        set(key, value.toString());
    }

    /**
     * 指定したBundleの内容をこのBundleに取り込む.
     * 既に値がある場合は上書きする.
     * @param src 取り込み元Bundle
     */
    public final void put(Bundle src) {
        // Values from src overwrite equal keys. Keys found only in this Bundle stay.
        src.mProperties.entrySet().forEach(e -> {
            set(e.getKey().toString(), e.getValue().toString());
        });
    }

    /**
     * 指定のキーに値が設定されているか調べる.
     * @param key キー
     * @return true設定済み
     */
    public final boolean contains(String key) {
        return mProperties.containsKey(key);
    }

    /**
     * このBundleの内容をMapに変換する.
     * @return Map
     */
    public final Map<String, String> toMap() {
        // TreeMap gives sorted keys. The map is a new copy, so changing it does not touch this
        // Bundle.
        Map<String, String> map = new TreeMap<>();
        mProperties.forEach((k, v) -> {
            map.put(k.toString(), v.toString());
        });
        return map;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String toString() {
        // Uses the Properties iteration order, which is not sorted, e.g. "{b=2, a=1}".
        List<String> array = mProperties.entrySet().stream()
                .map(e -> String.format("%s=%s", e.getKey(), e.getValue()))
                .collect(Collectors.toList());
        String str =String.format("{%s}",
                String.join(", ", array.toArray(new String[array.size()])));
        return str;
    }
}
