/*
 * Describes each selectable element background as a set of CSS class names and java.awt Color
 * values, covering the background itself plus a suggested text color and a suggested link color
 * for content placed on it. The constructor builds all eight fields once per constant and the
 * getters only return them, so nothing changes after the enum is initialised. of maps a stored
 * name back to a constant, passing TRANSPARENT as the default to the shared lookup.
 */
package com.brarivo.app.bmsanalysis.data.web;

import com.brarivo.app.bmsanalysis.util.Util;

import java.awt.Color;

public enum ElementBackground {
    /** 白系 */
    WHITE("light", 0xf8f9fa, "dark", 0x212529, "primary", 0x0d6dfd),
    /** 黒系 */
    BLACK("dark", 0x212529, "white", 0xffffff, "primary", 0x0d6dfd),
    /** 灰系 */
    GRAY("secondary", 0x6c757d, "white", 0xffffff, "info", 0x0dcaf0),
    /** 赤系 */
    RED("danger", 0xdc3545, "white", 0xffffff, "primary", 0x0d6dfd),
    /** 緑系 */
    GREEN("success", 0x198754, "white", 0xffffff, "info", 0x0dcaf0),
    /** 青系 */
    BLUE("primary", 0x0d6dfd, "white", 0xffffff, "info", 0x0dcaf0),
    /** 黄系 */
    YELLOW("warning", 0xffc107, "dark", 0x212529, "primary", 0x0d6dfd),
    /** 水色系 */
    CYAN("info", 0x0dcaf0, "dark", 0x212529, "primary", 0x0d6dfd),
    /** 透明 */
    TRANSPARENT("transparent", 0xffffff, "dark", 0x212529, "primary", 0x0d6dfd),
    ;

    /**
     * コンストラクタ
     * @param colorName 背景色名
     * @param color 背景色相当インスタンスカラー値
     * @param rcmTextName 推奨テキスト色名
     * @param textColor 推奨テキスト色インスタンスカラー値
     * @param rcmLinkColorName 推奨リンク色名
     * @param linkColor 推奨リンク色インスタンスカラー値
     */
    private ElementBackground(String colorName, int color, String rcmTextName, int textColor,
                                String rcmLinkColorName, int linkColor) {
        // Each class name is a fixed prefix plus the given color name; for RED this yields
        // bg-danger, border-danger and text-danger, with text-white as the suggested text class
        // and text-primary as the suggested link class.
        mBsBackground = "bg-" + colorName;
        mBsBorder = "border-" + colorName;
        mBsText = "text-" + colorName;
        mBsRecommendText = "text-" + rcmTextName;
        mBsRecommendLink = "text-" + rcmLinkColorName;

        // new Color(int) reads the value as 0xRRGGBB and always sets full opacity, so TRANSPARENT
        // still gets an opaque Color here; callers must use isTransparent rather than the Color's
        // alpha to detect it.
        mColor = new Color(color);
        mRecommendTextColor = new Color(textColor);
        mRecommendLinkColor = new Color(linkColor);
    }

    /**
     * 背景CSSクラス名取得
     * @return CSSクラス名
     */
    public final String getBackgroundClass() {
        return mBsBackground;
    }

    /**
     * ボーダーCSSクラス名取得
     * @return CSSクラス名
     */
    public final String getBorderClass() {
        return mBsBorder;
    }

    /**
     * テキストCSSクラス名取得
     * @return CSSクラス名
     */
    public final String getTextClass() {
        return mBsText;
    }

    /**
     * 推奨テキストCSSクラス名取得
     * @return CSSクラス名
     */
    public final String getRecommendTextClass() {
        return mBsRecommendText;
    }

    /**
     * 推奨リンクCSSクラス名取得
     * @return CSSクラス名
     */
    public final String getRecommendLinkClass() {
        return mBsRecommendLink;
    }

    /**
     * 色取得
     * @return インスタンスカラー値
     */
    public final Color getColor() {
        return mColor;
    }

    /**
     * 推奨テキスト色取得
     * @return インスタンスカラー値
     */
    public final Color getRecommendTextColor() {
        return mRecommendTextColor;
    }

    /**
     * 推奨リンク色取得
     * @return インスタンスカラー値
     */
    public final Color getRecommendLinkColor() {
        return mRecommendLinkColor;
    }

    /**
     * 透明判定
     * @return true で透明
     */
    public final boolean isTransparent() {
        // Identity comparison is enough because each enum constant exists exactly once.
        if(this == TRANSPARENT) {
            return true;
        }

        return false;
    }

    /**
     * 名前から値へ変換
     * @param name 値名
     * @return 値インスタンス
     */
    public static ElementBackground of(String name) {
        // TRANSPARENT is the default value handed to the shared name lookup.
        return Util.findEnumByName(values(), TRANSPARENT, name);
    }

    private String mBsBackground;
    private String mBsBorder;
    private String mBsText;
    private String mBsRecommendText;
    private String mBsRecommendLink;
    /**
     * Color objects are immutable, so the getters can hand out these shared instances without
     * copying.
     */
    private Color mColor;
    private Color mRecommendTextColor;
    private Color mRecommendLinkColor;
}
