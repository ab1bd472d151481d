package com.brarivo.app.bmsanalysis.data.column;

import com.brarivo.app.bmsanalysis.data.MovieLink;
import com.brarivo.app.bmsanalysis.data.UiText;
import com.brarivo.lib.bms.bemusic.BeMusicRatingType;
import com.brarivo.lib.bms.bemusic.BeMusicScratchMode;
import com.brarivo.lib.bmsanalysis.AnalyzeResult;

/**
 * 出力カラムのための変換ユーティリティ。
 */
public class OcUtil {
    /**
     * 難易度指標を解析結果格納用の文字列表現に変換する。
     * <p>
     * 無効なレーティング値は0として扱う。
     * </p>
     * @param ar 解析結果。
     * @param ratingType 難易度指標。
     * @return 文字列表現。
     */
    public static String toDsRatingString(AnalyzeResult ar, BeMusicRatingType ratingType) {
        // 指標種類がnullならデフォルトのレーティング表現を戻す
        if (ratingType == null) {
            // A null type returns this fixed text without reading ar at all.
            return "0.00";
        }

        // レーティング値の有効性を確認する。無効値なら0に補正する
        int ratingValue = ar.getRating(ratingType);
        // A value the type reports as invalid is formatted as 0 instead of being passed through.
        ratingValue = ratingType.isValid(ratingValue) ? ratingValue : 0;

        // レーティング値を文字列表現に変換して戻す
        return ratingType.toString(ratingValue);
    }

    /**
     * 難易度指標を名称に変換する。
     * @param ratingType 難易度指標。
     * @return 名称。指標がnullの場合は空文字列。
     */
    public static String toDsRatingName(BeMusicRatingType ratingType) {
        return (ratingType != null) ? ratingType.name() : "";
    }

    /**
     * 難易度指標をインデックス値に変換する。
     * @param ratingType 難易度指標。
     * @return インデックス値。指標がnullの場合は-1。
     */
    public static int toDsRatingIndex(BeMusicRatingType ratingType) {
        // -1 stands for a missing type.
        return (ratingType != null) ? ratingType.getIndex() : -1;
    }

    /**
     * スクラッチ演奏モードを文字列表現に変換する。
     * @param scrMode スクラッチ演奏モード
     * @return 文字列表現
     */
    public static String toScratchModeString(BeMusicScratchMode scrMode) {
        // A null scrMode makes the switch throw NullPointerException. Any constant other than
        // BACKSPIN and MULTISPIN gets the normal text.
        switch (scrMode) {
        case BACKSPIN:
            return UiText.getInstance().get("data.scrmode.backspin");
        case MULTISPIN:
            return UiText.getInstance().get("data.scrmode.multispin");
        case NORMAL:
        default:
            return UiText.getInstance().get("data.scrmode.normal");
        }
    }

    /**
     * 動画検索URL文字列を生成する。
     * @param ar 対象BMS解析結果。
     * @param movieLink 動画配信サイト。
     * @return 検索URL文字列。
     */
    public static String toMovieUrlString(AnalyzeResult ar, MovieLink movieLink) {
        // "BMS <フルタイトル>"で検索する
        return movieLink.generateUrlString(String.format("BMS %s", ar.getFullTitle()));
    }

    /**
     * YouTube検索URL文字列を生成する。
     * @param ar 対象BMS解析結果。
     * @return 検索URL文字列。
     */
    public static String toYouTubeUrlString(AnalyzeResult ar) {
        // Uses the same "BMS <full title>" query as every other movie link.
        return toMovieUrlString(ar, MovieLink.YOUTUBE);
    }
}
