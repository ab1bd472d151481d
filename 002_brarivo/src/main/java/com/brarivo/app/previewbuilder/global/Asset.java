package com.brarivo.app.previewbuilder.global;

import java.net.URL;

/**
 * 画像などのアセット
 */
public class Asset {
	/** アセットの格納先リソースフォルダ */
	private static final String BASE = "/assets/common/";

	/**
	 * アセットのURLを取得する
	 * @param fileName ファイル名
	 * @return アセットのURL。無い場合はnull
	 */
	public static URL get(String fileName) {
		return Asset.class.getResource(BASE + fileName);
	}
}
