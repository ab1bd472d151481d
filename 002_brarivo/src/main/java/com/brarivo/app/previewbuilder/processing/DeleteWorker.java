/*
 * Deletes a generated preview from each content folder only when it still matches the recorded
 * build history. The checks run cheapest first: history existence, preview presence, history
 * parse, file size, then a SHA-256 of the whole file. Each failed check publishes its own progress
 * key and leaves the preview in place.
 */
package com.brarivo.app.previewbuilder.processing;

import com.brarivo.lib.logger.Log;
import com.brarivo.lib.util.Valutil;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.json.JSONException;

/**
 * BMSコンテンツを削除する
 */
public class DeleteWorker extends ProcessingWorker {
	/**
	 * Constructor.
	 * @param bmsPaths BMSパスリスト
	 * @param recursive サブディレクトリ再帰検索を行う
	 * @param eventHandler イベントリスナ
	 */
	public DeleteWorker(List<Path> bmsPaths, boolean recursive, ProcessingEvent eventHandler) {
		super(bmsPaths, recursive, eventHandler);
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void onProcessContent(ClassifiedPaths paths) {
		publish(ProgressInfo.updateProgress(paths.root, "ui.proc.progress.deleting"));
		// Without a history record the folder is treated as never built, and nothing is touched.
		if (!BuildHistory.exists(paths.root)) {
			// 履歴ファイルが存在しない(構築してない)
			Log.info("Not built (No history): %s", makeRelativeContentPath(paths.root));
			publish(ProgressInfo.updateProgress(paths.root, "ui.proc.progress.nobuilt"));
			return;
		}
		
		final Path historyFile = paths.root.resolve(".preview.log");
		final Path previewFile = paths.root.resolve("preview.ogg");

		if (!Files.isRegularFile(previewFile)) {
			// プレビューファイルが存在しない(ファイル削除済み)
			Log.info("Not built (No preview): %s", makeRelativeContentPath(paths.root));
			publish(ProgressInfo.updateProgress(paths.root, "ui.proc.progress.nobuilt"));
			try {
				// The preview is already gone, so only the leftover history file is removed; a
				// failure here is ignored and the folder still reports not built.
				Files.delete(historyFile);
			} catch (IOException e) {} // ignore
			return;
		}
		
		// プレビューファイルと履歴ファイルの情報突き合わせ(履歴ファイルのチェックも)
		BuildHistory hist = new BuildHistory();
		try {
			hist.load(paths.root);
		} catch (IOException | JSONException e) {
			Log.warn("Bad history file (%s): %s", e, makeRelativeContentPath(paths.root));
			publish(ProgressInfo.updateProgress(paths.root, "ui.proc.progress.undeletable"));
			return;
		}

		try {
			long actualFileSize = Files.size(previewFile);
			// Size is compared before hashing, so a changed file is rejected without reading it
			// fully.
			if (actualFileSize != hist.previewFile.fileSize) {
				// ファイルサイズが異なる(プレビューファイル更新済み)
				Log.info("Expected size %d, but %d: %s",
						hist.previewFile.fileSize, actualFileSize, makeRelativeContentPath(paths.root));
				publish(ProgressInfo.updateProgress(paths.root, "ui.proc.progress.updated"));
				return;
			}
			
			byte[] previewBytes = Files.readAllBytes(previewFile);
			String previewHash = Valutil.byteArrayToSha256(previewBytes);
			// Case is ignored, so the recorded hash may differ from the computed one only in
			// letter case.
			if (!previewHash.equalsIgnoreCase(hist.previewFile.fileHash)) {
				// ハッシュ値が異なる(プレビューファイル更新済み)
				Log.info("Expected hash %s, but %s: %s",
						hist.previewFile.fileHash, previewHash, makeRelativeContentPath(paths.root));
				publish(ProgressInfo.updateProgress(paths.root, "ui.proc.progress.updated"));
				return;
			}
			
			// 履歴ファイルとプレビューファイルの情報が一致(削除OK)
			Files.delete(previewFile);
			// The preview is deleted before its history; if deleting the history then fails, the
			// catch below reports a failed delete although the preview is already gone.
			Files.delete(historyFile);

			Log.info("Deleted: %s", makeRelativeContentPath(paths.root));
			publish(ProgressInfo.updateProgress(paths.root, "ui.proc.progress.deleted"));
		} catch (IOException e) {
			Log.warn("IO error (%s): %s", e, makeRelativeContentPath(paths.root));
			publish(ProgressInfo.updateProgress(paths.root, "ui.proc.progress.faileddel"));
		}
	}
}
