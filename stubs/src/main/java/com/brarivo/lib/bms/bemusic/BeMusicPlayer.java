// このプロジェクトにおける外部 BMS ライブラリの代替実装 (stubs/)。呼び出し側から必要な分だけを書き起こしたもの。
package com.brarivo.lib.bms.bemusic;

/**
 * プレイヤー種別 (#PLAYER)。
 */
public enum BeMusicPlayer {
    /** 1 人プレー (#PLAYER 1) */
    SINGLE(1),
    /** 2 人プレー (#PLAYER 2) */
    COUPLE(2),
    /** ダブルプレー (#PLAYER 3) */
    DOUBLE(3),
    /** バトルプレー (#PLAYER 4) */
    BATTLE(4),
    /** 不明な値 */
    OTHER(0);

    private final long mNativeValue;

    private BeMusicPlayer(long nativeValue) {
        mNativeValue = nativeValue;
    }

    /**
     * #PLAYER の値から取得する。
     * @param nativeValue #PLAYER の値
     * @return プレイヤー種別 (不明な値は OTHER)
     */
    public static BeMusicPlayer fromNativeValue(long nativeValue) {
        for (var p : values()) {
            if ((p != OTHER) && (p.mNativeValue == nativeValue)) { return p; }
        }
        return OTHER;
    }

    /**
     * シングルプレー (片側 7 鍵の譜面) かどうか。
     * @return SINGLE なら true
     */
    public boolean isSinglePlay() {
        return this == SINGLE;
    }

    /**
     * 両側の鍵盤を使う譜面かどうか。
     * @return COUPLE, DOUBLE, BATTLE なら true
     */
    public boolean isDoublePlay() {
        return (this == COUPLE) || (this == DOUBLE) || (this == BATTLE);
    }
}
