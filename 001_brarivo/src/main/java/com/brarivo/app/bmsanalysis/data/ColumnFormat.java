package com.brarivo.app.bmsanalysis.data;

import java.util.function.UnaryOperator;

import org.apache.poi.common.usermodel.HyperlinkType;

/**
 * カラム出力形式
 * <p>
 * EXCEL出力時やWeb出力時に使用されるカラムの出力形式を定義する
 * </p>
 */
public enum ColumnFormat {
    /** 文字列形式 */
    STRING(        false, "",       HyperlinkType.NONE, s -> s),

    /** ファイル形式 */
    FILE(          false, "",       HyperlinkType.FILE, s -> s),

    /** URL形式 */
    URL(           false, "",       HyperlinkType.URL,  s -> s),

    /** 整数形式 */
    INTEGER(       true,  "0",      HyperlinkType.NONE, s -> s),

    /** 小数点以下2桁形式 */
    FLOAT2(        true,  "0.00",   HyperlinkType.NONE, s -> String.format("%.2f" , Double.parseDouble(s))),

    /** 小数点以下3桁形式 */
    FLOAT3(        true,  "0.000",  HyperlinkType.NONE, s -> String.format("%.3f" , Double.parseDouble(s))),

    /** 割合形式 */
    PERCENT(       true,  "0.00%",  HyperlinkType.NONE, s -> String.format("%.2f%%", Double.parseDouble(s) * 100));

    /** 数値整形有効フラグ（true:有効） */
    private boolean mIsNumeric;

    /** Excelセルの書式設定文字列 */
    private String mExcelFormat;

    /** Excelセルの設定リンク形式 */
    private HyperlinkType mLinkType;

    /** WEB向けの文字列整形処理 */
    private UnaryOperator<String> mWebFormatter;


    /**
     * コンストラクタ
     * @param isNumeric 数値整形有効かどうか
     * @param excelFormat Excelセルの書式設定文字列
     * @param linkType Excelセルの設定リンク形式
     * @param webFormatter WEB向けの文字列整形処理
     */
    private ColumnFormat(boolean isNumeric, String excelFormat, HyperlinkType linkType, UnaryOperator<String> webFormatter) {
        // STRING, FILE, URL and INTEGER pass the web value through unchanged. The other formats
        // parse it as a double, so a non-numeric value throws NumberFormatException and null
        // throws NullPointerException.
        mIsNumeric     = isNumeric;
        mExcelFormat   = excelFormat;
        mLinkType      = linkType;
        mWebFormatter  = webFormatter;
    }

    /**
     * 数値整形有効フラグの取得
     * @return 数値整形有効な場合はtrue
     */
    public final boolean isNumeric() {
        // True exactly for the constants that also have a non-empty Excel format string.
        return mIsNumeric;
    }

    /**
     * Excelセルの書式設定文字列
     * @return Excelセルの書式設定文字列
     */
    public final String getExcelFormat() {
        return mExcelFormat;
    }

    /**
     * Excelセルの設定リンク形式
     * @return Excelセルの設定リンク形式
     */
    public final HyperlinkType getExcelLinkType() {
        return mLinkType;
    }

    /**
     * WEB向けの文字列整形
     * @param value 入力文字列
     * @return Web出力用、本Enumで定義された形式に整形された文字列
     */
    public final String formatForWeb(String value) {
        // PERCENT multiplies by 100, so "0.1234" becomes "12.34%". FLOAT2 turns "3.14159" into
        // "3.14". String.format uses the default locale, so the decimal separator follows it.
        return mWebFormatter.apply(value);
    }
}
