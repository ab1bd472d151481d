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
 * Properties形式を参照するファイルのラッパーです。
 *
 * <p>
 * このクラスは型変換機能を提供します。
 *
 * <table border="1">
 *   <thead>
 *     <tr><th>get</th><th>set</th>                   </tr>
 *   </thead>
 *   <tbody>
 *     <tr><td>String</td><td>String</td></tr>
 *     <tr><td>long</td>  <td>long</td></tr>
 *     <tr><td>double</td><td>double</td></tr>
 *     <tr><td>boolean</td><td>boolean</td></tr>
 *     <tr><td>EnumType</td><td>EnumType.toString()</td></tr>
 *   </tbody>
 * </table>
 *
 * <p>
 * 値が無い場合や型変換に失敗した場合は、デフォルト値が戻ります。
 *
 */
public class ConfigFile {

    /**
     * データ型のベースクラスです。
     */
    public abstract class DataType<T> {
        /** キー。 */
        protected final String key;

        /** Get 時のデフォルト値。 */
        protected final T    defaultValue;

        /** 値のフィルタ。値が格納・取得される時にフックされます。 */
        protected final UnaryOperator<T> filter;

        /**
         * インスタンスを初期化します。
         *
         * @param key キー。
         * @param defaultValue Get 時のデフォルト値。
         * @param filter 値のフィルタ。
         */
        protected DataType(final String key, final T defaultValue, final UnaryOperator<T> filter) {
            // DataType is an inner class, so every key it reads or writes goes to the ConfigFile
            // instance that created it.
            this.key = key;
            this.defaultValue = defaultValue;
            // A null filter becomes the identity, so get and set can always call filter.apply.
            this.filter = Objects.isNull(filter) ? ((v) -> v) : filter;
        }

        /**
         * このインスタンスのキーがファイルに存在するか否かを取得します。
         * @return true ... 存在する。
         */
        public boolean contains() {
            return ConfigFile.this.contains(key);
        }

        /**
         * このインスタンスのデフォルト値を取得します。
         * @return デフォルト値。
         */
        public T defaultValue() { return this.defaultValue; }
    }

    /**
     * 文字列データです。
     * さらに、{@link ValueFilter}の指定ができます。
     */
    public class StringType extends DataType<String> {

        /**
         * インスタンスを初期化します。
         * @param key キー。
         * @param defaultValue Get 時のデフォルト値。
         * @param filter 値のフィルタ。
         */
        public StringType(final String key, final String defaultValue, final UnaryOperator<String> filter) {
            super(key, defaultValue, filter);
        }

        /**
         * 値を取得します。
         * キーが存在しない場合、{@link #defaultValue()} を返します。
         * @return 値。
         */
        public String get() {
            // The filter runs on the stored text or, if the key is missing, on defaultValue, which
            // may be null.
            return filter.apply(getString(key, defaultValue));
        }

        /**
         * 値をセットします。
         * すでに値が存在する場合は、古い値について上書きします。
         */
        public void set(final String value) {
            // A null result from the filter removes the key through set(String, String).
            ConfigFile.this.set(key, filter.apply(value));
        }
    }

    /**
     * 数値データのベースクラスです。
     * 値は許容最小値・最大値の範囲に丸められます。
     */
    public abstract class NumberType<N extends Comparable<N>> extends DataType<N> {

        /** 許容最小値。 */
        private N mMin;

        /** 許容最大値。 */
        private N mMax;

        /**
         * インスタンスを初期化します。
         * @param key キー。
         * @param defaultValue デフォルト値。
         * @param minValue 許容最小値。
         * @param maxValue 許容最大値。
         */
        public NumberType(final String key, final N defaultValue, final N minValue, final N maxValue) {
            // The same range filter clamps on both get and set.
            super(key, defaultValue, ValueFilter.range(minValue, maxValue));
            mMin = minValue;
            mMax = maxValue;
        }

        /**
         * 値を取得します。フィルタを通した値です。
         * キーが存在しない場合、{@link #defaultValue()} を返します。
         * @return 値。
         */
        public N get() {
            // Clamps on every read. A stored out-of-range value keeps its text in the file until
            // the next set.
            return filter.apply(getOriginal());
        }

        /**
         * 値をセットします。
         * すでに値が存在する場合は、古い値について上書きします。
         */
        public void set(final N value) {
            // N is a type variable, so this resolves to set(String, Object) and stores
            // value.toString(). For Long and Double that is the same text as set(long) and
            // set(double). A null value fails in the range filter's compareTo.
            ConfigFile.this.set(key, filter.apply(value));
        }

        /**
         * 許容最小値を取得します。
         * @return 許容最小値。
         */
        public N min() { return mMin; }

        /**
         * 許容最大値を取得します。
         * @return 許容最大値。
         */
        public N max() { return mMax; }

        /**
         * フィルタを通す前の値を取得します。
         * @return　値。
         */
        public abstract N getOriginal();
    }

    /**
     * 整数データです。
     * 値は許容最小値・最大値の範囲に丸められます。
     */
    public class IntType extends NumberType<Long> {

        /**
         * インスタンスを初期化します。
         * @param key キー。
         * @param defaultValue デフォルト値。
         * @param minValue 許容最小値。
         * @param maxValue 許容最大値。
         */
        public IntType(final String key, final long defaultValue, final long minValue, final long maxValue) {
            super(key, defaultValue, minValue, maxValue);
        }

        /**
         * フィルタを通す前の値を取得します。
         * 親クラスのメソッドを Override しています。
         * @return　値。
         */
        @Override
        public Long getOriginal() {
            // A missing key, or text that Long.valueOf rejects, gives defaultValue before
            // clamping.
            return getInteger(key, defaultValue);
        }
    }

    /**
     * 浮動小数点データです。
     * 値は許容最小値・最大値の範囲に丸められます。
     */
    public class FloatType extends NumberType<Double> {

        /**
         * インスタンスを初期化します。
         * @param key キー。
         * @param defaultValue デフォルト値。
         * @param minValue 許容最小値。
         * @param maxValue 許容最大値。
         */
        public FloatType(final String key, final double defaultValue, final double minValue, final double maxValue) {
            super(key, defaultValue, minValue, maxValue);
        }

        /**
         * フィルタを通す前の値を取得します。
         * 親クラスのメソッドを Override しています。
         * @return　値。
         */
        @Override
        public Double getOriginal() {
            // Double.valueOf also accepts NaN, Infinity and exponent forms such as 1e3.
            return getFloat(key, defaultValue);
        }
    }

    /**
     * 真偽値データです。
     */
    public class BoolType extends DataType<Boolean> {

        /**
         * インスタンスを初期化します。
         * @param key キー。
         * @param defaultValue デフォルト値。
         */
        public BoolType(final String key, final boolean defaultValue) {
            // No filter, since booleans have no range.
            super(key, defaultValue, null);
        }

        /**
         * 値を取得します。
         * キーが存在しない場合、{@link #defaultValue()} を返します。
         * @return 値。
         */
        public boolean get() {
            return getBoolean(key, defaultValue);
        }

        /**
         * 値をセットします。
         * すでに値が存在する場合は、古い値について上書きします。
         */
        public void set(final boolean value) {
            ConfigFile.this.set(key, value);
        }
    }

    /**
     * 特殊値データです。
     * 指定された変換器で文字列と「値の型」を相互に変換して取得・設定します。
     */
    public class ValueType<T> extends DataType<T> {

        /** 文字列データから型を変換する変換器。 */
        private Function<String, T> mDecoder;

        /** 型から文字列データを変換する変換器。 */
        private Function<T, String> mEncoder;

        /**
         * インスタンスを初期化します。
         * @param key キー。
         * @param defaultValue デフォルト値。なくてもよいが、 get 直後の値で null チェックをする場合は指定する。
         * @param decoder 文字列から型に型変換する変換器。
         * @param encoder 型から文字列に型変換する変換器。
         */
        public ValueType(final String key, final T defaultValue, final Function<String, T> decoder, final Function<T, String> encoder) {
            // No filter; all conversion is left to decoder and encoder.
            super(key, defaultValue, null);
            mDecoder = decoder;
            mEncoder = encoder;
        }

        /**
         * 値を取得します。
         * キーが存在しない場合、{@link #defaultValue()} を返します。
         * @return 値。
         */
        public T get() {
            // Any exception thrown by decoder yields defaultValue, while a null from decoder is
            // returned as null.
            return getValue(key, defaultValue, mDecoder);
        }

        /**
         * 値をセットします。
         * すでに値が存在する場合は、古い値について上書きします。
         */
        public void set(final T value) {
            // The encoder receives value as is, so a null value must be handled by the encoder. A
            // null result removes the key.
            ConfigFile.this.set(key, mEncoder.apply(value));
        }
    }

    /** 内部で使っている properties ファイルです。  */
    private Properties mProperties;


    /**
     * デフォルト値の引数のないコンストラクタです。
     */
    public ConfigFile() {
        mProperties = new Properties();
    }

    /**
     * コンストラクタです。
     * {@link #load(Path)} を参照してください。
     * @param path 読み込むファイルのパス。
     * @throws IOException 読み込み失敗。
     */
    public ConfigFile(final Path path) throws IOException {
        this();
        load(path);
    }

    /**
     * ファイルからプロパティを読み込みます。
     * kv 形式のコンフィグファイルであることをチェックしています。
     *
     * @param path 読み込むファイルのパス。
     * @throws IOException 読み込み失敗。
     */
    public void load(final Path path) throws IOException {
        // Entries are added to those already held, and keys absent from the file keep their
        // previous values. Call reset first for a clean reload.
        try (FileInputStream fis = new FileInputStream(path.toFile())) {
            load(fis);
        }
    }

    /**
     * ファイルからプロパティを読み込みます。
     * kv 形式のコンフィグファイルであることをチェックしています。
     *
     * @param is 読み込む Stream
     * @throws IOException 読み込み失敗。
     */
    public void load(final InputStream is) throws IOException {
        // Closing the reader also closes is, so the caller's stream is closed when this returns.
        try (
                InputStreamReader isr = new InputStreamReader(is, StandardCharsets.UTF_8);
                BufferedReader br = new BufferedReader(isr)) {
            // Properties.load throws IllegalArgumentException for a malformed Unicode escape.
            // Reading through a Reader makes the file UTF-8 rather than ISO 8859-1.
            mProperties.load(br);
        } catch (IllegalArgumentException e) {
            // 不正な形式は IOException として通知する
            throw new IOException(e);
        }
    }

    /**
     * プロパティをファイルに保存します。
     * @param path 書き出し先。
     * @throws IOException 書き込み失敗。
     */
    public void save(final Path path) throws IOException {
        try (
            FileOutputStream fos = new FileOutputStream(path.toFile());
            OutputStreamWriter osr = new OutputStreamWriter(fos, StandardCharsets.UTF_8);
            BufferedWriter bw = new BufferedWriter(osr)) {
            // FileOutputStream truncates the target first. store writes a date comment line even
            // with a null comment, and key order follows Properties iteration.
            mProperties.store(bw, null);
        }
    }

    /**
     * このインスタンスをリセット、つまり、すべてのデータを消去します。
     * 元に戻すことはできません。
     * @see ConfigFile#reset(ConfigFile)
     */
    public void reset() {
        mProperties.clear();
    }

    /**
     * リセットし、さらに、引数の指定されたインスタンスの値をすべて代入します。
     * @param org 値を代入する ConfigFile。
     * @see ConfigFile#reset()
     */
    public void reset(final ConfigFile org) {
        // Clears before copying, so reset(this) leaves the instance empty.
        mProperties.clear();
        put(org);
    }

    /**
     * キーに対する文字列の値を取得します。
     * 値がない場合は空文字を返します。
     * @param  key 取得したい値のキー
     * @return 指定されたキーに対する値
     */
    public String getString(final String key) {
        return getString(key, "");
    }

    /**
     * 文字列データを取得します。
     * 値がない場合は defaultValue を返します。
     * @param key 引数のキー
     * @param defaultValue キーが存在しない場合の代替値
     * @return 指定されたキーに対する値
     */
    public String getString(final String key, final String defaultValue) {
        return mProperties.getProperty(key, defaultValue);
    }

    /**
     * 整数データを取得します。
     * 値がない場合は 0 を返します。
     * @param key 引数のキー
     * @return 指定されたキーに対する値
     */
    public long getInteger(final String key) {
        return getInteger(key, 0);
    }

    /**
     * 整数データを取得します。
     * 値がない場合は defaultValue を返します。
     * @param key 引数のキー
     * @param defaultValue キーが存在しない場合の代替値
     * @return 指定されたキーに対する値
     */
    public long getInteger(final String key, final long defaultValue) {
        try {
            final String value = mProperties.getProperty(key);
            // Long.valueOf does not trim, so "12 " or an out-of-range number yields defaultValue.
            // Properties.load strips leading spaces of a value but keeps trailing ones.
            return (value == null) ? defaultValue : Long.valueOf(value);
        } catch (final NumberFormatException e) {
            return defaultValue;
        }
    }

    /**
     * 浮動小数点データを取得します。
     * 値がない場合は 0 を返します。
     * @param key 引数のキー
     * @return 指定されたキーに対する値
     */
    public double getFloat(final String key) {
        return getFloat(key, 0);
    }

    /**
     * 浮動小数点データを取得します。
     * 値がない場合は defaultValue を返します。
     * @param key 引数のキー
     * @param defaultValue キーが存在しない場合の代替値
     * @return 指定されたキーに対する値
     */
    public double getFloat(final String key, final double defaultValue) {
        try {
            final String value = mProperties.getProperty(key);
            // Double.valueOf trims whitespace; an empty value yields defaultValue.
            return (value == null) ? defaultValue : Double.valueOf(value);
        } catch (final NumberFormatException e) {
            return defaultValue;
        }
    }

    /**
     * 真偽値を取得します。
     * 値がない場合は false を返します。
     * @param key 引数のキー
     * @return 指定されたキーに対する値
     */
    public boolean getBoolean(final String key) {
        return getBoolean(key, false);
    }

    /**
     * 真偽値を取得します。
     * 値がない場合は defaultValue を返します。
     * @param key 引数のキー
     * @param defaultValue キーが存在しない場合の代替値
     * @return 指定されたキーに対する値
     */
    public boolean getBoolean(final String key, final boolean defaultValue) {
        final String value = mProperties.getProperty(key);
        // Only "true" in any case gives true. Any other present text, such as "yes" or "1", gives
        // false rather than defaultValue.
        return (value == null) ? defaultValue : Boolean.valueOf(value);
    }

    /**
     * 文字列の値を型変換器で変換して取得します。
     * キーが存在しない場合、または型変換に失敗した場合は null を返します。
     * @param key 引数のキー。
     * @param converter 文字列から値型に型変換を行う型変換器。いわゆるパーサ。
     * @return　指定されたキーに対する値。
     */
    public <T> T getValue(final String key, final Function<String, T> converter) {
        return getValue(key, null, converter);
    }

    /**
     * 文字列の値を型変換器で変換して取得します。
     * <p>
     * キーが存在しない場合、または型変換に失敗した場合は defaultValue を返します。
     *
     * @param key 引数のキー。
     * @param defaultValue キーが存在しない場合の代替値。
     * @param converter 文字列から値型に型変換を行う関数。いわゆるパーサ。
     * @return 指定されたキーに対する値。
     */
    public <T> T getValue(final String key, final T defaultValue, final Function<String, T> converter) {
        try {
            final String value = mProperties.getProperty(key);
            // Any exception from converter, unchecked ones included, yields defaultValue. A null
            // from converter is returned as is.
            return (value == null) ? defaultValue : converter.apply(value);
        } catch (final Exception e) {
            return defaultValue;
        }
    }

    /**
     * 文字列のデータをセットします。
     * value == null の場合、そのキーを削除します。
     * すでに値が存在する場合は、古い値について上書きします。
     *
     * @param key 引数のキー
     * @param value 格納する値
     */
    public void set(final String key, final String value) {
        // Removing on null lets the DataType setters delete a key.
        if (value == null) {
            mProperties.remove(key);
        } else {
            mProperties.setProperty(key, value);
        }
    }

    /**
     * L型の値を Properties に格納します。
     * すでに値が存在する場合は、古い値について上書きします。
     *
     * @param key 引数のキー。
     * @param value L型の値。
     */
    public void set(final String key, final long value) {
        set(key, Long.toString(value));
    }

    /**
     * 倍精度浮動小数点数のデータをセットします。
     * すでに値が存在する場合は、古い値について上書きします。
     *
     * @param key 引数のキー
     * @param value 格納する値
     */
    public void set(final String key, final double value) {
        set(key, Double.toString(value));
    }

    /**
     * 真偽値のデータをセットします。
     * すでに値が存在する場合は、古い値について上書きします。
     *
     * @param key 引数のキー
     * @param value 格納する値
     */
    public void set(final String key, final boolean value) {
        set(key, Boolean.toString(value));
    }

    /**
     * 値型のデータを、文字列データとしてセットします。
     * すでに値が存在する場合は、古い値について上書きします。
     *
     * @param key 引数キー。
     * @param value セットするデータ。
     */
    public void set(final String key, final Object value) {
        set(key, value.toString());
    }

    /**
     * ConfigFile の値をすべて格納します。
     * つまり、すべてのキーに対して、すでに値が存在する場合は、古い値を上書きセットします。
     * @param src　格納するデータが全て入った ConfigFile のインスタンス。
     */
    public void put(final ConfigFile src) {
        // Keys missing from src are kept, and src is only read.
        src.mProperties.entrySet().forEach(e -> set(e.getKey().toString(), e.getValue().toString()));
    }

    /**
     * このインスタンスに指定のキーが存在するか否かを取得します。
     * キーが存在する場合、その値が空文字列でも true を返します。
     * @param key 対象となるキー。
     * @return true ... キーが存在する。
     */
    public boolean contains(final String key) {
        return mProperties.containsKey(key);
    }

    /**
     * 文字列型のデータを手軽に扱うことができるデータ型を取得します。
     * @param key キー。
     * @param defaultValue デフォルト値。
     * @param filter フィルタ。
     * @return 扱いやすい文字列データ型。
     */
    public StringType strType(final String key, final String defaultValue, final UnaryOperator<String> filter) {
        return new StringType(key, defaultValue, filter);
    }

    /**
     * 整数型のデータを手軽に扱うことができるデータ型を取得します。
     * @param key キー。
     * @param defaultValue デフォルト値。
     * @param minValue 許容最小値。
     * @param maxValue 許容最大値。
     * @return 扱いやすい整数データ型。
     */
    public IntType intType(final String key, final long defaultValue, final long minValue, final long maxValue) {
        return new IntType(key, defaultValue, minValue, maxValue);
    }

    /**
     * 浮動小数点型のデータを手軽に扱うことができるデータ型を取得します。
     * @param key キー。
     * @param defaultValue デフォルト値。
     * @param minValue 許容最小値。
     * @param maxValue 許容最大値。
     * @return 扱いやすい浮動小数点データ型。
     */
    public FloatType floatType(final String key, final double defaultValue, final double minValue, final double maxValue) {
        return new FloatType(key, defaultValue, minValue, maxValue);
    }

    /**
     * 真偽値型のデータを手軽に扱うことができるデータ型を取得します。
     * @param key キー。
     * @param defaultValue デフォルト値。
     * @return 扱いやすい真偽値データ型。
     */
    public BoolType boolType(final String key, final boolean defaultValue) {
        return new BoolType(key, defaultValue);
    }

    /**
     * 「値の型」を扱うことができるデータ型を取得します。
     * @param key キー。
     * @param defaultValue デフォルト値。なくてもよいが、 get 直後の値で null チェックをする場合は指定する。
     * @param decoder 文字列から型に型変換する変換器。
     * @param encoder 型から文字列に型変換する変換器。
     * @return 値の型を扱うことができるデータ型。
     */
    public <T> ValueType<T> valueType(final String key, final T defaultValue, final Function<String, T> decoder, final Function<T, String> encoder) {
        return new ValueType<>(key, defaultValue, decoder, encoder);
    }

    /**
     * ファイルの内容を Map に変換します。
     * @return プロパティと同じ値の Map。
     */
    public Map<String, String> toMap() {
        // A sorted snapshot; later changes on either side are not reflected in the other.
        final TreeMap<String, String> map = new TreeMap<>();
        mProperties.forEach((k, v) -> map.put(k.toString(), v.toString()));
        return map;
    }

    /**
     * ファイルの中身をキーの順に並べたリストに変換します。
     * リストのサイズはプロパティ数の倍になり、
     * 指定のキーに対する値は、キーの次の要素に配置されます。
     *
     * @return List
     */
    public List<Object> toKeyValueList() {
        // Capacity 2 × size holds one key and one value per entry. Keys sort by their string form.
        final ArrayList<Object> l = new ArrayList<>(mProperties.size() * 2);
        mProperties
                .entrySet()
                .stream()
                .sorted((e1, e2) -> e1.getKey().toString().compareTo(e2.getKey().toString()))
                .forEach(e -> {
                    l.add(e.getKey());
                    l.add(e.getValue());
                });
        return l;
    }

    /**
     * 全エントリを「{key=value, ...}」形式で並べたデバッグ文字列を返します。
     *
     * @return デバッグ文字列
     */
    @Override
    public String toString() {
        // Order follows Properties iteration and is unsorted, unlike toMap and toKeyValueList.
        List<String> entries = mProperties.entrySet()
            .stream()
            .map(e -> String.format("%s=%s", e.getKey(), e.getValue()))
            .collect(Collectors.toList());
        String str = String.format("{%s}", String.join(", ", entries.toArray(new String[entries.size()])));
        return str;
    }
}
