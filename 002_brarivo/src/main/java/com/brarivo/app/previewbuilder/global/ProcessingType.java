package com.brarivo.app.previewbuilder.global;

/**
 * 処理種別
 */
public enum ProcessingType {
	/** プレビュー作成 */
	BUILD("ui.main.menu.preview.build", "ui.comp.label.message.build"),
	/** プレビュー削除 */
	DELETE("ui.main.menu.preview.delete", "ui.comp.label.message.delete");

	/** 処理タイトルのテキストキー */
	private final String mTitleKey;
	/** 完了メッセージのテキストキー */
	private final String mCompleteKey;

	/**
	 * Constructor.
	 * @param titleKey 処理タイトルのテキストキー
	 * @param completeKey 完了メッセージのテキストキー
	 */
	private ProcessingType(String titleKey, String completeKey) {
		mTitleKey = titleKey;
		mCompleteKey = completeKey;
	}

	/**
	 * 処理タイトルを取得する
	 * @return 処理タイトル
	 */
	public String getProcessingTitle() {
		return Texts.get(mTitleKey);
	}

	/**
	 * 完了メッセージを取得する
	 * @return 完了メッセージ
	 */
	public String getCompleteMessage() {
		return Texts.get(mCompleteKey);
	}
}
