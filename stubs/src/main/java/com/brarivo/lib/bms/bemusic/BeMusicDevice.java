// このプロジェクトにおける外部 BMS ライブラリの代替実装 (stubs/)。呼び出し側から必要な分だけを書き起こしたもの。
package com.brarivo.lib.bms.bemusic;

import com.brarivo.lib.bms.BmsChannel;
import com.brarivo.lib.bms.BmsInt;

/**
 * 入力デバイス(16個)を表す列挙型です。
 * <p>インデックスはSWITCH11～17が0～6、SCRATCH1が7、SWITCH21～27が8～14、SCRATCH2が15です。</p>
 */
public enum BeMusicDevice {
    /** 1P 1鍵 */
    SWITCH11(0, "1"),
    /** 1P 2鍵 */
    SWITCH12(1, "2"),
    /** 1P 3鍵 */
    SWITCH13(2, "3"),
    /** 1P 4鍵 */
    SWITCH14(3, "4"),
    /** 1P 5鍵 */
    SWITCH15(4, "5"),
    /** 1P 6鍵 */
    SWITCH16(5, "8"),
    /** 1P 7鍵 */
    SWITCH17(6, "9"),
    /** 1P スクラッチ */
    SCRATCH1(7, "6"),
    /** 2P 1鍵 */
    SWITCH21(8, "1"),
    /** 2P 2鍵 */
    SWITCH22(9, "2"),
    /** 2P 3鍵 */
    SWITCH23(10, "3"),
    /** 2P 4鍵 */
    SWITCH24(11, "4"),
    /** 2P 5鍵 */
    SWITCH25(12, "5"),
    /** 2P 6鍵 */
    SWITCH26(13, "8"),
    /** 2P 7鍵 */
    SWITCH27(14, "9"),
    /** 2P スクラッチ */
    SCRATCH2(15, "6");

    /** 入力デバイスの数 */
    static final int COUNT = 16;
    /** インデックス順の入力デバイス */
    private static final BeMusicDevice[] DEVICES = values();

    /** インデックス */
    private final int mIndex;
    /** 可視オブジェチャンネル(1P:11～19、2P:21～29) */
    private final BmsChannel mVisible;
    /** 不可視オブジェチャンネル(1P:31～39、2P:41～49) */
    private final BmsChannel mInvisible;
    /** 旧式ロングノートチャンネル(1P:51～59、2P:61～69) */
    private final BmsChannel mLegacyLong;
    /** 地雷チャンネル(1P:D1～D9、2P:E1～E9) */
    private final BmsChannel mLandmine;

    private BeMusicDevice(int index, String digit) {
        var primary = index < 8;
        mIndex = index;
        mVisible = channel((primary ? "1" : "2") + digit);
        mInvisible = channel((primary ? "3" : "4") + digit);
        mLegacyLong = channel((primary ? "5" : "6") + digit);
        mLandmine = channel((primary ? "D" : "E") + digit);
    }

    /**
     * Be-Music仕様のチャンネルを取得します。
     * @param id チャンネルID
     * @return チャンネル
     */
    private static BmsChannel channel(String id) {
        return BeMusicSpec.LATEST.getChannel(BmsInt.to36i(id));
    }

    /**
     * インデックスを取得します。
     * @return インデックス(0～15)
     */
    public int getIndex() {
        return mIndex;
    }

    /**
     * スクラッチかどうかを判定します。
     * @return スクラッチの場合はtrue
     */
    public boolean isScratch() {
        return this == SCRATCH1 || this == SCRATCH2;
    }

    /**
     * 可視オブジェのチャンネルを取得します。
     * @return チャンネル
     */
    public BmsChannel getVisibleChannel() {
        return mVisible;
    }

    /**
     * 不可視オブジェのチャンネルを取得します。
     * @return チャンネル
     */
    public BmsChannel getInvisibleChannel() {
        return mInvisible;
    }

    /**
     * 旧式(チャンネル指定)ロングノートのチャンネルを取得します。
     * @return チャンネル
     */
    public BmsChannel getLegacyLongChannel() {
        return mLegacyLong;
    }

    /**
     * 地雷オブジェのチャンネルを取得します。
     * @return チャンネル
     */
    public BmsChannel getLandmineChannel() {
        return mLandmine;
    }

    /**
     * インデックスから入力デバイスを取得します。
     * @param index インデックス(0～15)
     * @return 入力デバイス
     * @throws IndexOutOfBoundsException インデックスが範囲外
     */
    public static BeMusicDevice fromIndex(int index) {
        return DEVICES[index];
    }
}
