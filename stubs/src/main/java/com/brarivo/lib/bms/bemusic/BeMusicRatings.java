// このプロジェクトにおける外部 BMS ライブラリの代替実装 (stubs/)。呼び出し側から必要な分だけを書き起こしたもの。
package com.brarivo.lib.bms.bemusic;

/**
 * レーティング値の変換ユーティリティです。
 */
public class BeMusicRatings {
    private BeMusicRatings() {
    }

    /**
     * 傾向のレーティング値を実数に変換します。
     * @param rating レーティング値(100倍した整数)
     * @return 実数値
     */
    public static double tendencyAsDouble(int rating) {
        return rating / 100.0;
    }

    /**
     * 傾向のレーティング値を文字列に変換します。
     * @param rating レーティング値(100倍した整数)
     * @param decimal 小数点以下2桁を含める場合はtrue、整数部のみの場合はfalse
     * @return 文字列表現
     */
    public static String tendencyAsString(int rating, boolean decimal) {
        return decimal ? String.format("%.2f", rating / 100.0) : String.valueOf(rating / 100);
    }
}
