// このプロジェクトにおける外部 BMS ライブラリの代替実装 (stubs/)。呼び出し側から必要な分だけを書き起こしたもの。
package com.brarivo.lib.bms.bemusic;

/**
 * 難易度表記 (#DIFFICULTY)。宣言順は難易度の順。
 */
public enum BeMusicDifficulty {
    /** 未定義、不明な値 */
    OTHER(0, "OTHER"),
    /** #DIFFICULTY 1 */
    BEGINNER(1, "BEGINNER"),
    /** #DIFFICULTY 2 */
    NORMAL(2, "NORMAL"),
    /** #DIFFICULTY 3 */
    HYPER(3, "HYPER"),
    /** #DIFFICULTY 4 */
    ANOTHER(4, "ANOTHER"),
    /** #DIFFICULTY 5 */
    INSANE(5, "INSANE");

    private final long mNativeValue;
    private final String mString;

    private BeMusicDifficulty(long nativeValue, String string) {
        mNativeValue = nativeValue;
        mString = string;
    }

    /**
     * #DIFFICULTY の値から取得する。
     * @param nativeValue #DIFFICULTY の値
     * @return 難易度 (不明な値は OTHER)
     */
    public static BeMusicDifficulty fromNativeValue(long nativeValue) {
        for (var d : values()) {
            if (d.mNativeValue == nativeValue) { return d; }
        }
        return OTHER;
    }

    /**
     * 表示用の文字列を取得する。
     * @return 文字列
     */
    public String getString() {
        return mString;
    }
}
