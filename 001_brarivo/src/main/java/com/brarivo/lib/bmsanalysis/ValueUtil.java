package com.brarivo.lib.bmsanalysis;

import com.brarivo.lib.bldt.ContentDescription;
import com.brarivo.lib.bldt.PlayStyle;
import com.brarivo.lib.bldt.PlayStyleDescription;
import com.brarivo.lib.bldt.Presets;
import com.brarivo.lib.bldt.TableDescription;
import com.brarivo.lib.bms.bemusic.BeMusicPlayer;

/**
 * 便利メソッドクラス
 */
public class ValueUtil {
    public static final String LDT_LEVEL_NA = "N/A";

    /**
     * 難易度表の表示名文字列を生成する
     * <p>
     * このメソッドは "☆10" や "◆1" のような文字列を生成する。
     * </p>
     * @param preset LDTプリセット
     * @param cd 楽曲詳細データ
     * @return 難易度表示名
     */
    public static String makeLdtLevel(Presets preset, ContentDescription cd) {
        // The table comes from the preset, while the play style and level index come from cd.
        return makeLdtLevel(preset.getTableDescription(), cd.getPlayStyle(), cd.getLevelIndex());
    }

    /**
     * 難易度表の表示名文字列を生成する
     * <p>
     * このメソッドは "☆10" や "◆1" のような文字列を生成する。
     * 表示名はプレイスタイルのシンボルとレベルラベルを連結したものとなる。
     * </p>
     *
     * @param table テーブル情報
     * @param ps プレイスタイル
     * @param idx level段階数インデックス
     * @return 難易度表示名
     * @exception NullPointerException いずれか引数が{@code null}
     * @exception IndexOutOfBoundsException levelに対応するインデックスが存在しない
     */
    public static String makeLdtLevel(TableDescription table, PlayStyle ps, int idx) {
        var desc = table.getPlayStyleDescription(ps);
        var symbol = desc.getSymbol();
        // Labels are indexed by idx directly, so an index outside the list throws
        // IndexOutOfBoundsException.
        var label = (String)desc.getLabels().get(idx);
        return symbol + label;
    }

    /**
     * プレイスタイル表記の簡略化
     * <p>
     * {@link PlayStyle#SINGLE}は "SP" を、それ以外は "DP" を生成する。
     * </p>
     * @param style プレイスタイル
     * @return 簡略化されたプレイスタイル表記
     */
    public static String makePlayStyleShort(PlayStyle style) {
        // Any style other than SINGLE, including null, yields "DP".
        return (style == PlayStyle.SINGLE) ? "SP" : "DP";
    }

    /**
     * BeMusicPlayerを難易度表ライブラリのPlayStyleに変換する
     * @param player {@link BeMusicPlayer}
     * @return BeMusicPlayerに対応する{@link PlayStyle}
     */
    public static PlayStyle toPlayStyle(BeMusicPlayer player) {
        // Any player that is not single play maps to DOUBLE.
        return player.isSinglePlay() ? PlayStyle.SINGLE : PlayStyle.DOUBLE;
    }
}
