package com.brarivo.app.bmsanalysis.data.web;

import com.brarivo.app.bmsanalysis.data.UiText;
import com.brarivo.app.bmsanalysis.util.Util;

public enum ElementCharacter {
    /** 特大標準 */
    HUGE_REGULAR("data.elementchar.hugeregular", "hg", false, 28, 112, 56, 256),
    /** 特大太字 */
    HUGE_BOLD("data.elementchar.hugebold", "hg", true, 28, 112, 56, 256),
    /** 大標準 */
    LARGE_REGULAR("data.elementchar.largeregular", "lg", false, 20, 96, 40, 238),
    /** 大太字 */
    LARGE_BOLD("data.elementchar.largebold", "lg", true, 20, 96, 40, 238),
    /** やや大標準 */
    ALLARGE_REGULAR("data.elementchar.allargeregular", "allg", false, 16, 80, 32, 220),
    /** やや大太字 */
    ALLARGE_BOLD("data.elementchar.allargebold", "allg", true, 16, 80, 32, 220),
    /** 標準 */
    REGULAR("data.elementchar.regular", "nm", false, 12, 64, 24, 192),
    /** 太字 */
    BOLD("data.elementchar.bold", "nm", true, 12, 64, 24, 192),
    /** やや小標準 */
    ALSMALL_REGULAR("data.elementchar.alsmallregular", "alsm", false, 10, 48, 20, 134),
    /** やや小太字 */
    ALSMALL_BOLD("data.elementchar.alsmallbold", "alsm", true, 10, 48, 20, 134),
    /** 小標準 */
    SMALL_REGULAR("data.elementchar.smallregular", "sm", false, 8, 36, 18, 96),
    /** 小太字 */
    SMALL_BOLD("data.elementchar.smallbold", "sm", true, 8, 36, 18, 96),
    /** 極小標準 */
    TINY_REGULAR("data.elementchar.tinyregular", "tn", false, 6, 28, 16, 64),
    /** 極小太字 */
    TINY_BOLD("data.elementchar.tinybold", "tn", true, 6, 28, 16, 64),
    ;

    /**
     * コンストラクタ
     * @param strKey UI文字列キー
     * @param cssName CSS名
     * @param bold 太字フラグ。true で太字
     * @param sizePt フォントサイズ(pt)
     * @param thumbHeight サムネイルの縦px
     * @param iconHeight アイコンの縦px
     * @param movieHeight 動画パネルの縦px
     */
    private ElementCharacter(String strKey, String cssName, boolean bold, int sizePt, int thumbHeight,
                                int iconHeight, int movieHeight) {
        mStrKey = strKey;

        mCssName = "ba-ec-" + cssName + (bold ? "b" : "");
        mCssNameL = mCssName + "-l";
        mCssNameG = mCssName + "-g";
        mCssNameS = mCssName + "-s";

        mIsBold = bold;
        mFontSize = sizePt;
        mThumbHeight = thumbHeight;
        mIconHeight = iconHeight;
        mMovieHeight = movieHeight;
    }

    /**
     * 文字列化
     * @return 値名
     */
    @Override
    public String toString() {
        return UiText.getInstance().get(mStrKey);
    }

    /**
     * 標準CSSクラス名取得
     * @return CSSクラス名
     */
    public final String getCharClass() {
        return mCssName;
    }

    /**
     * 大CSSクラス名取得
     * @return CSSクラス名
     */
    public final String getLargeCharClass() {
        return mCssNameL;
    }

    /**
     * 特大CSSクラス名取得
     * @return CSSクラス名
     */
    public final String getGiganticCharClass() {
        return mCssNameG;
    }

    /**
     * 小CSSクラス名取得
     * @return CSSクラス名
     */
    public final String getSmallCharClass() {
        return mCssNameS;
    }

    /**
     * 太字か判定
     * @return true で太字
     */
    public final boolean isBold() {
        return mIsBold;
    }

    /**
     * フォントサイズ取得
     * @return pt
     */
    public final int getFontSize() {
        return (int)(mFontSize * 1.33333334);
    }

    /**
     * サムネイルの高さ取得
     * @return px
     */
    public final int getThumbnailHeight() {
        return mThumbHeight;
    }

    /**
     * アイコンの高さ取得
     * @return px
     */
    public final int getIconHeight() {
        return mIconHeight;
    }

    /**
     * 動画パネルの高さ取得
     * @return px
     */
    public final int getMovieHeight() {
        return mMovieHeight;
    }

    /**
     * 標準CSS文字列作成
     * @return 作成したCSS文字列
     */
    public final String createCssDefinition() {
        return makeCss(mCssName, mFontSize, mIsBold);
    }

    /**
     * 大CSS文字列作成
     * @return 作成したCSS文字列
     */
    public final String createLargeCssDefinition() {
        return makeCss(mCssNameL, (int)(mFontSize * 1.2), mIsBold);
    }

    /**
     * 特大CSS文字列作成
     * @return 作成したCSS文字列
     */
    public final String createGiganticCssDefinition() {
        return makeCss(mCssNameG, (int)(mFontSize * 1.65), true);
    }

    /**
     * 小CSS文字列作成
     * @return 作成したCSS文字列
     */
    public final String createSmallCssDefinition() {
        return makeCss(mCssNameS, (int)(mFontSize * 0.75), mIsBold);
    }

    /**
     * 名前から値へ変換
     * @param name 値名
     * @return 値インスタンス
     */
    public static ElementCharacter of(String name) {
        return Util.findEnumByName(values(), REGULAR, name);
    }

    /**
     * CSS文字列作成(共通処理)
     * @param name CSS名
     * @param size フォントサイズ
     * @param bold 太字かどうか
     * @return 作成したCSS文字列
     */
    private static String makeCss(String name, int size, boolean bold) {
        StringBuilder buffer = new StringBuilder();

        buffer.append(".").append(name).append(" {\n");
        buffer.append("  font-size: ").append(size).append("pt;\n");
        buffer.append("  font-weight: ").append(bold ? "bold" : "normal").append(";\n");
        buffer.append("}\n");

        return buffer.toString();
    }

    private String mStrKey;
    private String mCssName;
    private String mCssNameL;
    private String mCssNameG;
    private String mCssNameS;
    private boolean mIsBold;
    private int mFontSize;
    private int mThumbHeight;
    private int mIconHeight;
    private int mMovieHeight;
}
