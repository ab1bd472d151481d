// このプロジェクトにおける外部 BMS ライブラリの代替実装 (stubs/)。呼び出し側から必要な分だけを書き起こしたもの。
package com.brarivo.lib.bms;

/**
 * チャンネルの定義。
 * <p>チャンネル番号は 2 文字のチャンネル ID ("11", "D1" など) を36進数で読んだ値 ({@link BmsInt#to36i(String)})。
 * 配列型のチャンネルはノートを持ち、それ以外は小節ごとに 1 つの値 (小節値、例: 02 小節長) を持つ。</p>
 */
public final class BmsChannel {
    private final int mNumber;
    private final BmsType mType;
    private final String mRef;
    private final boolean mMultiple;
    private final Object mDefaultValue;

    /**
     * コンストラクタ。
     * @param number チャンネル番号
     * @param type データ型
     * @param ref ノートの値が参照する索引付きメタ情報の名前 ("#wav" など、無ければ null)
     * @param multiple 同じ小節に複数のデータ行 (索引 0,1,2...) を持てるかどうか (BGM など)
     * @param defaultValue 小節値が未定義の時の値 (配列型では未使用)
     */
    public BmsChannel(int number, BmsType type, String ref, boolean multiple, Object defaultValue) {
        mNumber = number;
        mType = type;
        mRef = ref;
        mMultiple = multiple;
        mDefaultValue = defaultValue;
    }

    /**
     * チャンネル番号を取得する。
     * @return チャンネル番号
     */
    public int getNumber() {
        return mNumber;
    }

    /**
     * データ型を取得する。
     * @return データ型
     */
    public BmsType getType() {
        return mType;
    }

    /**
     * ノートの値が参照する索引付きメタ情報の名前を取得する。
     * @return メタ情報の名前、参照しなければ null
     */
    public String getRef() {
        return mRef;
    }

    /**
     * 同じ小節に複数のデータ行を持てるかどうか。
     * @return 複数持てれば true
     */
    public boolean isMultiple() {
        return mMultiple;
    }

    /**
     * 配列型 (ノートを持つ) チャンネルかどうか。
     * @return 配列型なら true
     */
    public boolean isArrayType() {
        return mType.isArrayType();
    }

    /**
     * 小節値が未定義の時の値を取得する。
     * @return 未定義時の値
     */
    public Object getDefaultValue() {
        return mDefaultValue;
    }

    @Override
    public String toString() {
        return "#CH" + BmsInt.to36s(mNumber);
    }
}
