package com.brarivo.app.previewbuilder.global;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Objects;
import java.util.Properties;

/**
 * 表示テキスト
 * <p>
 * リソース "&lt;resourceBase&gt;/texts_&lt;言語キー&gt;.properties" (UTF-8) から読み込む。
 * </p>
 */
public class Texts {
	/** 読み込み済みテキスト */
	private static Properties sTexts = new Properties();

	/**
	 * 指定言語のテキストを読み込む
	 * @param resourceBase リソースフォルダ (例: "/assets/common")
	 * @param language 言語
	 * @throws IOException テキストリソースが無い、または読み込みに失敗した
	 */
	public static void setup(String resourceBase, Language language) throws IOException {
		String name = "%s/texts_%s.properties".formatted(resourceBase, language.getKey());
		try (InputStream in = Texts.class.getResourceAsStream(name)) {
			if (Objects.isNull(in)) {
				throw new IOException("Text resource not found: " + name);
			}
			Properties texts = new Properties();
			texts.load(new InputStreamReader(in, StandardCharsets.UTF_8));
			sTexts = texts;
		}
	}

	/**
	 * テキストを取得する
	 * @param key テキストキー
	 * @return テキスト。キーが無い場合は "!key!"
	 */
	public static String get(String key) {
		return sTexts.getProperty(key, "!%s!".formatted(key));
	}
}
