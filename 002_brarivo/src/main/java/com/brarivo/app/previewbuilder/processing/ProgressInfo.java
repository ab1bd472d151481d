package com.brarivo.app.previewbuilder.processing;

import java.nio.file.Path;

/**
 * プレビュー情報の抽出進捗情報
 */
public class ProgressInfo {
	/** 入出力パス */
	public final Path contentPath;
	/** 進捗メッセージキー */
	public final String messageKey;
	/** BMSor素材ファイルnumber(乱暴!) */
	public final int number;
	/** メッセージ追記 */
	public final boolean append;
	
	/**
	 * Constructor.
	 * @param contentPath 入出力パス
	 * @param progressMessageKey 進捗メッセージキー
	 * @param number BMSor素材ファイルnumber(乱暴!)
	 * @param append メッセージ追記
	 */
	private ProgressInfo(Path contentPath, String progressMessageKey, int number, boolean append) {
		this.contentPath = contentPath;
		this.messageKey = progressMessageKey;
		this.number = number;
		this.append = append;
	}
	
	/**
	 * 次BMS処理遷移通知イベントペイロード生成
	 * @param path 次BMSパス
	 * @param numBms 次BMSnumber
	 * @return ProgressInfo
	 */
	public static ProgressInfo newBmsPath(Path path, int numBms) {
		// numBms must be 1 or more. 0 would be treated as a progress update by the receiver.
		return new ProgressInfo(path, null, numBms, false);
	}
	
	/**
	 * 進捗通知イベントペイロード生成(追記型)
	 * @param sourcePath 入出力パス
	 * @param messageKey 進捗メッセージキー
	 * @return ProgressInfo
	 */
	public static ProgressInfo appendProgress(Path sourcePath, String messageKey) {
		// append true adds the key to the path's current message instead of replacing it.
		return new ProgressInfo(sourcePath, messageKey, 0, true);
	}
	
	/**
	 * 進捗通知イベントペイロード生成(差し替え型)
	 * @param sourcePath 入出力パス
	 * @param messageKey 進捗メッセージキー
	 * @return ProgressInfo
	 */
	public static ProgressInfo updateProgress(Path sourcePath, String messageKey) {
		return new ProgressInfo(sourcePath, messageKey, 0, false);
	}
	
	/**
	 * ユーザ提示用のパス文字列生成
	 * @param rootStartPath 開始パス(起点)
	 * @param sourcePath 処理パス
	 * @return 提示用パス表現
	 */
	public static String makePresentationPath(Path rootStartPath, Path sourcePath) {
		// Equal paths give the full root text rather than the empty path relativize would return.
		// Otherwise root "music" and source "music/a/b" give "a/b".
		if (rootStartPath.equals(sourcePath)) {
			return rootStartPath.toString();
		}
		return rootStartPath.relativize(sourcePath).toString();
	}
}
