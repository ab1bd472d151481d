package com.brarivo.app.previewbuilder.processing;

/**
 * 処理イベント受信リスナ
 */
public interface ProcessingEvent {
	/**
	 * 処理一時停止を受け取る
	 */
	void onPause();
	
	/**
	 * 処理再開を受け取る
	 */
	void onResume();
	
	/**
	 * 進捗更新通知を受け取る
	 * @param info 進捗情報
	 */
	void onNotifiedProgress(ProgressInfo info);
	
	/**
	 * 次BMSへの処理遷移通知を受け取る
	 * @param info 進捗情報
	 */
	void onNotifiedNextBmsPath(ProgressInfo info);
	
	/**
	 * 処理完了を受け取る
	 * @param isCompleted true:完了 false:キャンセル発生
	 */
	void onFinishedProcessing(boolean isCompleted);
}
