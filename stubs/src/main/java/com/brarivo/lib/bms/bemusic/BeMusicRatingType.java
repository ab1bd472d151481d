// このプロジェクトにおける外部 BMS ライブラリの代替実装 (stubs/)。呼び出し側から必要な分だけを書き起こしたもの。
package com.brarivo.lib.bms.bemusic;

import java.util.List;

/**
 * 譜面のレーティング(難易度傾向)の種別を表す列挙型です。
 * <p>レーティング値は100倍した整数(0～{@link #getMax()})で表します。算出は{@link BeMusicStatisticsBuilder}が行います。</p>
 */
public enum BeMusicRatingType {
    /** 譜面の複雑さ */
    COMPLEX(0),
    /** 物量(片手あたりの密度) */
    POWER(1),
    /** リズムの変化 */
    RHYTHM(2),
    /** スクラッチ */
    SCRATCH(3),
    /** ロングノートの押下継続 */
    HOLDING(4),
    /** ギミック(BPM変化、譜面停止、スクロール変化、地雷) */
    GIMMICK(5);

    /** 傾向を表すレーティング種別の一覧 */
    private static final List<BeMusicRatingType> TENDENCIES = List.of(values());

    /** インデックス */
    private final int mIndex;

    private BeMusicRatingType(int index) {
        mIndex = index;
    }

    /**
     * インデックスを取得します。
     * @return インデックス
     */
    public int getIndex() {
        return mIndex;
    }

    /**
     * レーティング値の最大値を取得します。
     * @return 最大値(20000 = 200.00)
     */
    public int getMax() {
        return 20000;
    }

    /**
     * レーティング値が有効範囲内かを判定します。
     * @param rating レーティング値
     * @return 0～最大値の範囲内であればtrue
     */
    public boolean isValid(int rating) {
        return rating >= 0 && rating <= getMax();
    }

    /**
     * レーティング値を実数に変換します。
     * @param rating レーティング値
     * @return 実数値(rating / 100)
     */
    public double toValue(int rating) {
        return rating / 100.0;
    }

    /**
     * レーティング値の文字列表現を取得します。
     * @param rating レーティング値
     * @return 小数点以下2桁の文字列表現
     */
    public String toString(int rating) {
        return BeMusicRatings.tendencyAsString(rating, true);
    }

    /**
     * インデックスからレーティング種別を取得します。
     * @param index インデックス
     * @return レーティング種別
     * @throws IndexOutOfBoundsException 該当するレーティング種別が無い
     */
    public static BeMusicRatingType fromIndex(int index) {
        for (var type : values()) {
            if (type.mIndex == index) {
                return type;
            }
        }
        throw new IndexOutOfBoundsException(index);
    }

    /**
     * 傾向を表すレーティング種別の一覧を取得します。
     * @return 変更不可のレーティング種別リスト
     */
    public static List<BeMusicRatingType> tendencies() {
        return TENDENCIES;
    }
}
