package com.brarivo.app.bmsanalysis.data.column;

/**
 * 出力カラムのオプション定義。
 */
public class OcOption {
    /**
     * リンク機能を提供する。
     */
    public static final int LINKABLE = 0;

    /**
     * 強制リンク機能を提供する。
     */
    public static final int LINK_FORCIBLY = 1;

    /**
     * エクスポートをサポートする。
     */
    public static final int EXPORTABLE = 2;

    /**
     * 画像ファイルである。
     */
    public static final int IMAGE_FILE = 3;

    /**
     * ファイルの実体を取得する機能を提供する。
     */
    public static final int ACTUAL_FILE = 4;

    /**
     * 難易度表レベルを表す。
     */
    public static final int RATING = 5;

    /**
     * 可変フラグ。
     */
    public static final int VARIABLE = 6;

    /**
     * xlsx表示向け表記。
     */
    public static final int DISPLAY_XLSX = 11;

    /**
     * Web画面表示向け表記。
     */
    public static final int DISPLAY_WEB = 12;

    /** オプション種別。 */
    public int key;

    /** オプション値。 */
    public Object value;
}
