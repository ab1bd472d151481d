// このプロジェクトにおける外部 BMS ライブラリの代替実装 (stubs/)。呼び出し側から必要な分だけを書き起こしたもの。
package com.brarivo.lib.bms.bemusic;

/**
 * 判定ランク (#RANK、#DEFEXRANK)。
 */
public enum BeMusicRank {
    /** 不明な値 */
    OTHER(-1, "OTHER"),
    /** #RANK 0 */
    VERY_HARD(0, "VERY HARD"),
    /** #RANK 1 */
    HARD(1, "HARD"),
    /** #RANK 2 */
    NORMAL(2, "NORMAL"),
    /** #RANK 3 */
    EASY(3, "EASY"),
    /** #RANK 4 */
    VERY_EASY(4, "VERY EASY");

    private final long mNativeValue;
    private final String mString;

    private BeMusicRank(long nativeValue, String string) {
        mNativeValue = nativeValue;
        mString = string;
    }

    /**
     * #RANK の値から取得する。
     * @param nativeValue #RANK の値
     * @return 判定ランク (不明な値は OTHER)
     */
    public static BeMusicRank fromNativeValue(long nativeValue) {
        for (var r : values()) {
            if ((r != OTHER) && (r.mNativeValue == nativeValue)) { return r; }
        }
        return OTHER;
    }

    /**
     * #DEFEXRANK (判定幅の割合) から最も近い判定ランクを取得する。50, 75, 100, 125, 150 がそれぞれ VERY HARD..VERY EASY (100 が NORMAL)。
     * @param defExRank #DEFEXRANK の値
     * @return 判定ランク
     */
    public static BeMusicRank fromDefExRank(double defExRank) {
        var r = Math.round(defExRank / 25.0) - 2;
        return fromNativeValue(Math.min(4, Math.max(0, r)));
    }

    /**
     * 表示用の文字列を取得する。
     * @return 文字列
     */
    public String getString() {
        return mString;
    }
}
