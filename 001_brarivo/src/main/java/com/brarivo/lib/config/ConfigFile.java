package com.brarivo.lib.config;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Properties;
import java.util.TreeMap;
import java.util.function.Function;
import java.util.function.UnaryOperator;
import java.util.stream.Collectors;

/**
 * Wraps a Properties object that keeps every value as a string. Typed getters parse on read and
 * fall back to a default when the key is missing or unparseable. The DataType inner classes bind a
 * key, a default and a filter to this instance.
 */
public class ConfigFile {
    /**
     * Configファイルの項目データ型定義
     */
    public abstract class DataType<T> {
        /** key */
        protected final String key;

        /** 既定値 */
        protected final T defaultValue;

        /** 値フィルター処理 */
        protected final UnaryOperator<T> filter;

        /**
         * データ型定義を生成する
         *
         * @param key key文字列
         * @param defaultValue 既定値
         * @param filter フィルター処理。nullの場合入力された値をそのまま返す
         */
        protected DataType(String key, T defaultValue, UnaryOperator<T> filter) {
            this.key = key;
            this.defaultValue = defaultValue;
            // A null filter becomes the identity, so get and set can always call filter.apply.
            this.filter = Objects.isNull(filter) ? (v) -> v : filter;
        }

        /** この項目が既に保存されているかどうか */
        public boolean contains() {
            return ConfigFile.this.contains(key);
        }

        /** 既定値を取得する */
        public T defaultValue() {
            return defaultValue;
        }
    }

    /**
     * 文字列設定項目データ型
     */
    public class StringType extends DataType<String> {
        /**
         * 文字列項目生成
         *
         * @param key key
         * @param defaultValue 既定値
         * @param filter フィルター処理。nullの場合入力された値をそのまま返す
         */
        public StringType(String key, String defaultValue, UnaryOperator<String> filter) {
            super(key, defaultValue, filter);
        }

        /**
         * 設定された文字列を取得する
         *
         * @return 設定された文字列
         */
        public String get() {
            // The filter runs on read as well as on write, so a value edited by hand in the file
            // still goes through it.
            return (String)filter.apply(ConfigFile.this.getString(key, defaultValue));
        }

        /**
         * 文字列を設定する
         *
         * @param value 設定する文字列
         */
        public void set(String value) {
            // The filter's result is what gets stored. If the filter returns null, the key is
            // removed instead.
            ConfigFile.this.set(key, filter.apply(value));
        }
    }

    /**
     * 数値設定項目データ基底型
     *
     * @param <N> 数値データ型
     */
    public abstract class NumberType<N extends Comparable<N>> extends DataType<N> {
        /** 最小値 */
        private N mMin;

        /** 最大値 */
        private N mMax;

        /**
         * 数値項目生成
         *
         * @param key key
         * @param defaultValue 既定値
         * @param min 最小値
         * @param max 最大値
         */
        public NumberType(String key, N defaultValue, N min, N max) {
            // The same range filter applies on both get and set, so an out-of-range value already
            // in the file is filtered when read.
            super(key, defaultValue, ValueFilter.range(min, max));
            this.mMin = min;
            this.mMax = max;
        }

        /**
         * 設定された数値を取得する
         *
         * @return 設定された数値
         */
        public N get() {
            return (N)filter.apply(getOriginal());
        }

        /**
         * 数値を設定する
         *
         * @param value 設定する数値
         */
        public void set(N value) {
            // The cast selects set(String, Object), which stores value.toString(), e.g. "42" for a
            // Long or "0.5" for a Double.
            ConfigFile.this.set(key, (Object)filter.apply(value));
        }

        /**
         * 閾値フィルタリング前の保存値を取得する
         * @return 保存値
         */
        public abstract N getOriginal();

        /**
         * 最小値を取得する
         *
         * @return 設定される最小値
         */
        public N min() {
            return mMin;
        }

        /**
         * 最大値を取得する
         *
         * @return 設定される最大値
         */
        public N max() {
            return mMax;
        }
    }

    /**
     * 整数設定項目データ型
     */
    public class IntType extends NumberType<Long> {
        /**
         * 整数値項目生成
         *
         * @param key key
         * @param defaultValue 既定値
         * @param min 最小値
         * @param max 最大値
         */
        public IntType(String key, long defaultValue, long min, long max) {
            super(key, defaultValue, min, max);
        }

        @Override
        public Long getOriginal() {
            // defaultValue comes from a primitive long, so the unboxing here never meets null.
            return ConfigFile.this.getInteger(key, defaultValue);
        }
    }

    /**
     * 小数点付き数値設定項目データ型
     */
    public class FloatType extends NumberType<Double> {
        /**
         * 小数点付き数値項目生成
         *
         * @param key key
         * @param defaultValue 既定値
         * @param min 最小値
         * @param max 最大値
         */
        public FloatType(String key, double defaultValue, double min, double max) {
            super(key, defaultValue, min, max);
        }

        @Override
        public Double getOriginal() {
            return ConfigFile.this.getFloat(key, defaultValue);
        }
    }

    /**
     * 論理値設定項目データ型
     */
    public class BoolType extends DataType<Boolean> {
        /**
         * 論理項目生成
         *
         * @param key key
         * @param defaultValue 既定値
         */
        public BoolType(String key, boolean defaultValue) {
            super(key, defaultValue, null);
        }

        /**
         * 設定された論理値を取得する
         *
         * @return 設定された論理値
         */
        public boolean get() {
            // No filter applies here. Any stored text other than "true" (ignoring case) reads as
            // false, not as the default.
            return ConfigFile.this.getBoolean(key, defaultValue);
        }

        /**
         * 論理値を設定する
         *
         * @param value 設定する論理値
         */
        public void set(boolean value) {
            ConfigFile.this.set(key, value);
        }
    }

    /**
     * 任意値設定項目データ型
     */
    public class ValueType<T> extends DataType<T> {
        /** デコーダ */
        private Function<String, T> mDecoder;

        /** エンコーダ */
        private Function<T, String> mEncoder;

        /**
         * 任意データ項目生成
         *
         * @param key key
         * @param defaultValue 既定値
         * @param decoder デコーダ
         * @param encoder エンコーダ
         */
        public ValueType(String key, T defaultValue, Function<String, T> decoder, Function<T, String> encoder) {
            super(key, defaultValue, null);
            mDecoder = decoder;
            mEncoder = encoder;
        }

        /**
         * 設定された任意データを取得する
         *
         * @return 設定された任意データ
         */
        public T get() {
            // A decoder exception or a missing key yields defaultValue.
            return ConfigFile.this.getValue(key, defaultValue, mDecoder);
        }

        /**
         * 任意データを設定する
         *
         * @param value 設定する任意データ
         */
        public void set(T value) {
            // If the encoder returns null, the key is removed.
            ConfigFile.this.set(key, mEncoder.apply(value));
        }
    }

    /** プロパティファイル */
    private Properties mProperties = new Properties();

    public ConfigFile() {
        // Do nothing
    }

    /**
     * プロパティファイルを読み込む
     *
     * @param path 読み込むファイルのパス
     * @throws IOException ロードに失敗した
     */
    public ConfigFile(Path path) throws IOException {
        load(path);
    }

    /**
     * プロパティファイルを読み込む
     *
     * @param path 読み込むプロパティファイルのパス
     * @throws IOException ロードに失敗した
     */
    public void load(Path path) throws IOException {
        // Properties.load merges into the existing entries: keys in the file overwrite, and all
        // other keys stay. Call reset() first for a clean load.
        try (var is = new FileInputStream(path.toFile())) {
            load(is);
        }
    }

    /**
     * プロパティファイルを読み込む
     *
     * @param is 読み込むプロパティファイルのストリーム
     * @throws IOException ロードに失敗した
     */
    public void load(InputStream is) throws IOException {
        // プロパティファイルはUTF-8で読み込む
        try (var isr = new InputStreamReader(is, StandardCharsets.UTF_8);
             var br = new BufferedReader(isr)) {
            mProperties.load(br);
        } catch (IllegalArgumentException e) {
            // ファイルの読み込み経路ではIOException限定したい
            throw new IOException(e);
        }
    }

    /**
     * ConfigファイルをJavaプロパティ互換ファイルとして保存する
     *
     * @param path 保存先ファイルパス
     * @throws IOException 保存に失敗した
     */
    public void save(Path path) throws IOException {
        // FileOutputStream truncates an existing file before writing.
        try (var fos = new FileOutputStream(path.toFile());
             var osr = new OutputStreamWriter(fos, StandardCharsets.UTF_8);
             var bw = new BufferedWriter(osr)) {
            // A null comment adds no comment of its own, though store still writes its date line.
            // Keys and values are escaped so that load reads them back unchanged.
            mProperties.store(bw, null);
        }
    }

    /**
     * 設定をクリアする
     */
    public void reset() {
        mProperties.clear();
    }

    /**
     * 設定をクリアし、別のConfigFileから設定を導入する
     *
     * @param org 別のConfigFileオブジェクト
     */
    public void reset(ConfigFile org) {
        // Clearing first ensures keys absent from org do not survive.
        mProperties.clear();
        put(org);
    }

    /**
     * 文字列項目を取得する
     * <p>
     * 既定値詳細は {@link #getString(String, String)} を参照。
     * </p>
     *
     * @param key キー文字列
     * @return 保存されている値。未設定の場合空文字列を返す
     */
    public String getString(String key) {
        return getString(key, "");
    }

    /**
     * 文字列項目を取得する
     * <p>
     * あからさまに不正な形式のデータが登録されている可能性があるので既定値を用意するようにする。
     * </p>
     *
     * @param key キー文字列
     * @param def 既定値
     * @return 保存されている値。未設定の場合def値
     */
    public String getString(String key, String def) {
        return mProperties.getProperty(key, def);
    }

    /**
     * 整数値項目を取得する
     * <p>
     * 既定値詳細は {@link #getInteger(String, long)} を参照。
     * </p>
     *
     * @param key キー文字列
     * @return 保存されている値。未設定の場合0
     */
    public long getInteger(String key) {
        return getInteger(key, 0);
    }

    /**
     * 整数値項目を取得する
     *
     * @param key キー文字列
     * @param def 既定値
     * @return 保存されている値。未設定の場合def値
     * @see #getValue(String, Object, Function)
     */
    public long getInteger(String key, long def) {
        try {
            var str = mProperties.getProperty(key);

            // Long.valueOf rejects text such as "1.5", or "12" with a trailing space. Any such
            // value returns def instead of throwing.
            return (str == null) ? def : Long.valueOf(str);
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /**
     * 小数点を含む整数値項目を取得する
     * <p>
     * 既定値詳細は {@link #getFloat(String, double)} を参照。
     * </p>
     *
     * @param key キー文字列
     * @return 保存されている値。未設定の場合0.0
     */
    public double getFloat(String key) {
        return getFloat(key, 0.0);
    }

    /**
     * 小数点を含む整数値項目を取得する
     *
     * @param key キー文字列
     * @param def 既定値
     * @return 保存されている値。未設定の場合def値
     * @see #getValue(String, Object, Function)
     */
    public double getFloat(String key, double def) {
        try {
            var str = mProperties.getProperty(key);

            // Double.valueOf trims surrounding whitespace and accepts forms like "1e3". Text it
            // cannot parse returns def.
            return (str == null) ? def : Double.valueOf(str);
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /**
     * 論理値項目を取得する
     * <p>
     * 既定値詳細は {@link #getBoolean(String, boolean)} を参照。
     * </p>
     *
     * @param key キー文字列
     * @return 保存されている値。未設定の場合false
     */
    public boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    /**
     * 論理値項目を取得する
     *
     * @param key キー文字列
     * @param def 既定値
     * @return 保存されている値。未設定の場合def値
     * @see #getValue(String, Object, Function)
     */
    public boolean getBoolean(String key, boolean def) {
        var str = mProperties.getProperty(key);

        // Unlike the numeric getters, this cannot fail to parse: any text other than "true"
        // (ignoring case) is false.
        return (str == null) ? def : Boolean.valueOf(str);
    }

    /**
     * 任意値項目を取得する
     * <p>
     * 既定値詳細は {@link #getValue(String, Object, Function)} を参照。
     * </p>
     *
     * @param key    キー文字列
     * @param conv 変換関数
     * @return 値、または値が存在しない、または値の変換に失敗した場合は既定値
     * @param <T>     値の型
     * @see #getValue(String, Object, Function)
     */
    public <T> T getValue(String key, Function<String, T> conv) {
        // With no default given, a missing key or a failed conversion returns null.
        return getValue(key, null, conv);
    }

    /**
     * 任意値項目を取得する
     *
     * @param key    キー文字列
     * @param def 既定値
     * @param conv 変換関数
     * @param <T>     値の型
     * @return 値、または値が存在しない、または値の変換に失敗した場合は既定値
     */
    public <T> T getValue(String key, T def, Function<String, T> conv) {
        try {
            var str = mProperties.getProperty(key);

            return (str == null) ? def : conv.apply(str);
        } catch (Exception e) {
            return def;
        }
    }

    /**
     * 文字列値を設定する
     *
     * @param key 設定するキー
     * @param value 設定する文字列値
     */
    public void set(String key, String value) {
        // Stringのputはnullを許容しない
        if (value == null) {
            // A null value clears the key, so contains() turns false and the getters fall back to
            // their defaults.
            mProperties.remove(key);
        } else {
            mProperties.setProperty(key, value);
        }
    }

    /**
     * 整数値を設定する
     *
     * @param key 設定するキー
     * @param value 設定する整数値
     */
    public void set(String key, long value) {
        set(key, Long.toString(value));
    }

    /**
     * 小数点値を設定する
     *
     * @param key 設定するキー
     * @param value 設定する小数点値
     */
    public void set(String key, double value) {
        set(key, Double.toString(value));
    }

    /**
     * 論理値を設定する
     *
     * @param key 設定するキー
     * @param value 設定する論理値
     */
    public void set(String key, boolean value) {
        set(key, Boolean.toString(value));
    }

    /**
     * 任意値を設定する
     * <p>
     * このメソッドは指定された値をString型に変換して設定する。
     * </p>
     * @param key 設定するキー
     * @param value 設定する任意値
     */
    public void set(String key, Object value) {
        set(key, value.toString());
    }

    /**
     * 別ConfigFileの内容を現Configファイルへ追加する
     * <p>
     * 同一キーが存在した場合は上書きされる。
     * </p>
     *
     * @param src コピー元のConfigFileオブジェクト
     */
    public void put(ConfigFile src) {
        // Copies every entry through set as strings, so matching keys are overwritten. src is left
        // unchanged.
        src.mProperties.entrySet().forEach((e) -> {
            set(e.getKey().toString(), e.getValue().toString());
        });
    }

    /**
     * 指定した値が登録されているかどうか
     *
     * @param key 調べるキー
     * @return 登録されていれば true
     */
    public boolean contains(String key) {
        return mProperties.containsKey(key);
    }

    /**
     * 文字列設定項目を生成する
     *
     * @param key key
     * @param def 既定値
     * @param filter フィルター処理。nullの場合は何もしない。
     * @return データ型定義
     */
    public StringType strType(String key, String def, UnaryOperator<String> filter) {
        return new StringType(key, def, filter);
    }

    /**
     * 整数値設定項目を生成する
     *
     * @param key key
     * @param def 既定値
     * @param min 最小値
     * @param max 最大値
     * @return データ型定義
     */
    public IntType intType(String key, long def, long min, long max) {
        return new IntType(key, def, min, max);
    }

    /**
     * 小数点つき数値設定項目を生成する
     *
     * @param key key
     * @param def 既定値
     * @param min 最小値
     * @param max 最大値
     * @return データ型定義
     */
    public FloatType floatType(String key, double def, double min, double max) {
        return new FloatType(key, def, min, max);
    }

    /**
     * 論理値設定項目を生成する
     *
     * @param key key
     * @param def 既定値
     * @return データ型定義
     */
    public BoolType boolType(String key, boolean def) {
        return new BoolType(key, def);
    }

    /**
     * 任意データ設定項目を生成する
     *
     * @param key key
     * @param def 既定値
     * @param dec デコーダ
     * @param enc エンコーダ
     * @return データ型定義
     * @param <T> データ型
     */
    public <T> ValueType<T> valueType(String key, T def, Function<String, T> dec, Function<T, String> enc) {
        return new ValueType<>(key, def, dec, enc);
    }

    /**
     * Mapに変換する
     *
     * @return Mapインスタンス
     */
    public Map<String, String> toMap() {
        // The TreeMap returns entries sorted by key, unlike the hash order of Properties.
        var map = new TreeMap<String, String>();

        mProperties.forEach((k,v) -> {
            map.put(k.toString(), v.toString());
        });

        return map;
    }

    /**
     * Key-Valueリストに変換する
     *
     * @return Key-Valueリスト
     */
    public List<Object> toKeyValueList() {
        // The list alternates key and value, sorted by key string, with two slots per entry: 3
        // entries give 6 elements.
        var l = new ArrayList<Object>(mProperties.size() * 2);

        mProperties.entrySet()
                .stream()
                .sorted((e1, e2) -> e1.getKey().toString().compareTo(e2.getKey().toString()))
                .forEach((e) -> {
                    l.add(e.getKey());
                    l.add(e.getValue());
                });

        return l;
    }

    @Override
    public String toString() {
        // 全項目を "key=value" 形式で列挙する
        List<String> entries = mProperties.entrySet().stream()
                .map(e -> String.format("%s=%s", e.getKey(), e.getValue()))
                .collect(Collectors.toList());
        // Entries appear in Properties' internal order, not sorted, e.g. "{a=1, b=2}".
        String str = String.format("{%s}", String.join(", ", entries.toArray(new String[entries.size()])));
        return str;
    }
}
