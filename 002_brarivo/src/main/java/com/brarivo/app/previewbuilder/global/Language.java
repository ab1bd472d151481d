package com.brarivo.app.previewbuilder.global;

import java.awt.Font;
import java.util.Locale;

/**
 * 表示言語
 */
public enum Language {
	/** 英語 */
	ENGLISH("en", Locale.ENGLISH, "Meiryo UI"),
	/** 日本語 */
	JAPANESE("ja", Locale.JAPANESE, "Meiryo UI"),
	/** 韓国語 */
	KOREAN("ko", Locale.KOREAN, "Malgun Gothic");

	/** 言語キー(テキストリソースのファイル名に使う) */
	private final String mKey;
	/** 対応するロケール */
	private final Locale mLocale;
	/** メイン表示用フォント */
	private final Font mFont;

	/**
	 * Constructor.
	 * @param key 言語キー
	 * @param locale 対応するロケール
	 * @param fontName メイン表示用フォント名
	 */
	private Language(String key, Locale locale, String fontName) {
		mKey = key;
		mLocale = locale;
		mFont = new Font(fontName, Font.PLAIN, 12);
	}

	/**
	 * 言語キーを取得する
	 * @return 言語キー
	 */
	public String getKey() {
		return mKey;
	}

	/**
	 * メイン表示用フォントを取得する
	 * @return メイン表示用フォント
	 */
	public Font getFont() {
		return mFont;
	}

	/**
	 * プラットフォームの既定ロケールに対応する言語を取得する
	 * @return 対応する言語。該当しない場合は英語
	 */
	public static Language getPlatformDefault() {
		String lang = Locale.getDefault().getLanguage();
		for (Language l : values()) {
			if (l.mLocale.getLanguage().equals(lang)) {
				return l;
			}
		}
		return ENGLISH;
	}
}
