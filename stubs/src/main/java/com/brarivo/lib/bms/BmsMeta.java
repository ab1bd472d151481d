// このプロジェクトにおける外部 BMS ライブラリの代替実装 (stubs/)。呼び出し側から必要な分だけを書き起こしたもの。
package com.brarivo.lib.bms;

/**
 * メタ情報 (ヘッダ) の定義。
 * <p>名前は先頭の '#' を含む小文字 ("#title", "#wav") で、{@link BmsContent} のメタ情報アクセスのキーになる。
 * 同じ名前でも構造単位が異なれば別のメタ情報となる (単体 "#bpm" と索引付き "#bpm")。</p>
 */
public final class BmsMeta {
    private final String mName;
    private final BmsUnit mUnit;
    private final BmsType mType;
    private final Object mDefaultValue;
    private final double mMin;
    private final double mMax;

    /**
     * コンストラクタ。
     * @param name 名前 ('#' で始まる。小文字に変換される)
     * @param unit 構造単位
     * @param type データ型
     * @param defaultValue 未定義時の値 (型に合ったオブジェクト)
     * @param min 数値型の最小値 (範囲外は仕様違反)
     * @param max 数値型の最大値
     */
    public BmsMeta(String name, BmsUnit unit, BmsType type, Object defaultValue, double min, double max) {
        mName = name.toLowerCase();
        mUnit = unit;
        mType = type;
        mDefaultValue = defaultValue;
        mMin = min;
        mMax = max;
    }

    /**
     * 範囲制限の無いメタ情報のコンストラクタ。
     * @param name 名前
     * @param unit 構造単位
     * @param type データ型
     * @param defaultValue 未定義時の値
     */
    public BmsMeta(String name, BmsUnit unit, BmsType type, Object defaultValue) {
        this(name, unit, type, defaultValue, -Double.MAX_VALUE, Double.MAX_VALUE);
    }

    /**
     * 名前を取得する。
     * @return '#' を含む小文字の名前
     */
    public String getName() {
        return mName;
    }

    /**
     * 構造単位を取得する。
     * @return 構造単位
     */
    public BmsUnit getUnit() {
        return mUnit;
    }

    /**
     * データ型を取得する。
     * @return データ型
     */
    public BmsType getType() {
        return mType;
    }

    /**
     * 未定義時の値を取得する。
     * @return 未定義時の値
     */
    public Object getDefaultValue() {
        return mDefaultValue;
    }

    /**
     * 数値が仕様の範囲内かどうか。
     * @param value 値
     * @return 範囲内 (または数値でない) なら true
     */
    public boolean isValidValue(Object value) {
        if (!(value instanceof Number)) {
            return true;
        }
        var v = ((Number)value).doubleValue();
        return (v >= mMin) && (v <= mMax);
    }

    /**
     * 数値を仕様の範囲内に丸める。
     * @param value 値
     * @return 範囲内に収めた値 (元の型を維持)
     */
    public Object fixValue(Object value) {
        if (isValidValue(value)) {
            return value;
        }
        var v = Math.min(mMax, Math.max(mMin, ((Number)value).doubleValue()));
        return (value instanceof Double) ? (Object)v : (Object)(long)v;
    }

    @Override
    public String toString() {
        return mName.toUpperCase() + " (" + mUnit + ")";
    }
}
