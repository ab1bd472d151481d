package com.brarivo.app.bmsanalysis.data;

import com.brarivo.app.bmsanalysis.util.Util;

/**
 * 出力設定種別。
 * 曲データ出力設定画面で選択可能な設定種別を表す列挙。
 */
public enum OutputSettingsType {
    /** 出力格納データの選択設定 */
    SELECTED_TYPE("data.outset.selectedtype"),
    /** CSV/TSV等出力カラム名設定 */
    COLUMN_NAME("data.outset.columnname"),
    /** カラムの出力/非出力設定 */
    OUTPUT_COLUMN("data.outset.outputcolumn"),
    /** 出力する曲データのソート順設定 */
    SORT_ORDER("data.outset.sortorder"),
    /** 楽曲解析データ出力設定 */
    ANALYSIS_DETAIL("data.outset.analysisdetail"),
    /** 楽曲一覧CSVファイル出力設定 */
    CSV_DETAIL("data.outset.csvdetail"),
    /** 楽曲一覧TSVファイル出力設定 */
    TSV_DETAIL("data.outset.tsvdetail"),
    /** 楽曲一覧Excelファイル出力設定 */
    XLSX_DETAIL("data.outset.xlsxdetail"),
    /** Web用ファイル出力設定 */
    WEB_DETAIL("data.outset.webdetail"),
    /**
     * of() resolves constants by name, so renaming a constant changes which names resolve.
     */
    ;

    /** 出力設定種別に対応するキー値。 */
    private String mKey;

    /**
     * コンストラクタ
     * @param key 出力設定種別に対応するキー値
     */
    private OutputSettingsType(String key) {
        mKey = key;
    }

    /**
     * 表示用のテキストを取得する。
     */
    @Override
    public String toString() {
        // This is the localized label, not the constant name that of() expects.
        return UiText.getInstance().get(mKey);
    }

    /**
     * 列挙要素の名前からインスタンスを取得する。
     * @param name 列挙要素の名前
     * @return 対応する {@link OutputSettingsType}
     */
    public static OutputSettingsType of(String name) {
        return Util.findEnumByName(values(), name);
    }
}
