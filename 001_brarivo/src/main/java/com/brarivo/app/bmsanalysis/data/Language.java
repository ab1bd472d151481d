package com.brarivo.app.bmsanalysis.data;

import com.brarivo.app.bmsanalysis.util.Util;

import java.awt.Font;
import java.util.Locale;

/**
 * 言語一覧
 */
public enum Language {
    /**
     * KOREAN uses the key "kr", which does not match its locale language "ko". ENGLISH alone uses
     * Locale.ROOT as its BMS-LDT locale.
     */
    ENGLISH("en", "data.lang.en", Locale.ENGLISH, Locale.ROOT, "Meiryo UI"),
    JAPANESE("ja", "data.lang.ja", Locale.JAPANESE, Locale.JAPANESE, "Meiryo UI"),
    KOREAN("kr", "data.lang.kr", Locale.KOREAN, Locale.KOREAN, "Malgun Gothic")
    ;

    /** 言語一覧に対応する言語キー値。 */
    private String mKey;
    /** 言語名取得のキー。 */
    private String mNameKey;
    /** 言語一覧に対応するロケールインスタンス。 */
    private Locale mLocale;
    private Locale mBldtLocale;
    private Font mFont;

    /**
     * コンストラクタ
     * @param key 言語一覧の言語キー値
     * @param nameKey 言語名取得のキー
     * @param locale 言語一覧のロケール
     * @param bldtLocale BMS-LDT用ロケール
     * @param fontName 言語一覧のメイン表示用フォント名
     */
    private Language(String key, String nameKey, Locale locale, Locale bldtLocale, String fontName) {
        mKey = key;
        mNameKey = nameKey;
        mLocale = locale;
        mBldtLocale = bldtLocale;
        // One Font is built per constant when the class loads, always plain 12 point. AWT
        // substitutes a default font if the named one is missing.
        mFont = new Font(fontName, Font.PLAIN, 12);
    }

    /** {@inheritDoc} */
    @Override
    public String toString() {
        return UiText.getInstance().get(mNameKey);
    }

    /**
     * 言語一覧の言語キー値を取得する。
     * @return 言語一覧の言語キー値
     */
    public final String getKey() {
        return mKey;
    }

    /**
     * 言語名取得のキーを取得する。
     * @return 言語名取得のキー
     */
    public final String getNameKey() {
        return mNameKey;
    }

    /**
     * 言語一覧のロケールを取得する。
     * @return 言語一覧のロケール
     */
    public final Locale getLocale() {
        return mLocale;
    }

    /**
     * BMS-LDT用ロケールを取得する。
     * @return BMS-LDT用ロケール
     */
    public final Locale getBldtLocale() {
        return mBldtLocale;
    }

    /**
     * 言語一覧のメイン表示用フォントを取得する。
     * @return 言語一覧のメイン表示用フォント
     */
    public final Font getFont() {
        return mFont;
    }

    /**
     * 現在のデフォルトロケールに対応する言語情報を返す。
     * @return 現在のデフォルトロケールに対応する言語情報
     */
    public static Language getDefault() {
        var defaultLocale = Locale.getDefault();
        // A default locale whose language matches no constant falls back to ENGLISH.
        return Language.fromLocale(defaultLocale);
    }

    /**
     * 列挙要素の定義するキー値からインスタンスを取得する。
     * @param key この列挙型の {@link #getKey()} が返す値
     * @return キー値に対応する列挙要素を返す
     */
    public static Language fromKey(String key) {
        // Matches on getKey(), so Korean is found by "kr". An unknown key gives ENGLISH.
        return Util.findFirstEnumFromValue(values(), ENGLISH, key, e -> e.getKey());
    }

    /**
     * {@link Locale} インスタンスから、それに対応する列挙要素を取得する。
     * @param locale Locale インスタンス
     * @return Locale インスタンスに対応する列挙要素を返す
     */
    public static Language fromLocale(Locale locale) {
        // 言語キー値はロケールの言語コードと一致しない場合があるため、ロケールの言語コード同士で比較する
        return Util.findFirstEnumFromValue(values(), ENGLISH, locale.getLanguage(), e -> e.getLocale().getLanguage());
    }
}
