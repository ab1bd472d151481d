/*
 * Runs a batch over a list of content folders on a SwingWorker background thread and forwards
 * progress to a ProcessingEvent listener on the event thread. For each root path, doInBackground
 * publishes a next-path record, then processContent lists the folder and sorts its entries into
 * subfolders, BMS/BME/BML files and other files. It hands these to the subclass's onProcessContent
 * and, when recursive, descends into subfolders depth first. Pause and cancel are polled between
 * steps through waitNext.
 */
package com.brarivo.app.previewbuilder.processing;

import com.brarivo.lib.logger.Log;
import com.brarivo.lib.util.Valutil;

import java.awt.EventQueue;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Stream;

import javax.swing.SwingWorker;

/**
 * 背景処理ワーカー
 */
public abstract class ProcessingWorker extends SwingWorker<Void, ProgressInfo> {
	/** BMSパスリスト */
	private List<Path> mBmsPaths;
	/** サブディレクトリを再帰処理する */
	private boolean mRecursive;
	/** イベントリスナ */
	private ProcessingEvent mEventHandler;
	/** 一時停止フラグ */
	private boolean mPause;
	/** 背景処理完了フラグ */
	private boolean mBackgroundFinished;
	/** 処理中の入出力パスのインデックス */
	private int mProcessingIndex;
	
	/**
	 * Constructor.
	 * @param bmsPaths BMSパスリスト
	 * @param recursive サブディレクトリ再帰検索を行う
	 * @param eventHandler イベントリスナ
	 */
	protected ProcessingWorker(List<Path> bmsPaths, boolean recursive, ProcessingEvent eventHandler) {
		mPause = false;
		mBackgroundFinished = false;
		mBmsPaths = bmsPaths;
		// The index is -1 until doInBackground starts; getProcessingRootPath and
		// makeRelativeContentPath need it set to a valid index.
		mProcessingIndex = -1;
		mRecursive = recursive;
		mEventHandler = eventHandler;
	}
	
	/**
	 * プレビュー情報の抽出処理を一時停止
	 */
	public void pause() {
		Log.start();
		mPause = true;
		// The listener is notified on the Swing event thread rather than on the caller's thread.
		EventQueue.invokeLater(mEventHandler::onPause);
		Log.end();
	}
	
	/**
	 * プレビュー情報の抽出処理を再開
	 */
	public void resume() {
		Log.start();
		mPause = false;
		EventQueue.invokeLater(mEventHandler::onResume);
		Log.end();
	}

	/**
	 * 処理が実行中か否かを判定
	 * @return 実行中ならtrue
	 */
	public boolean isRunning() {
		// A paused worker counts as not running even though its background thread is still alive.
		return !mPause && !isCancelled() && !isDone();
	}
	
	/**
	 * 背景処理の終了を待機する
	 */
	public void waitForBackgroundFinish() {
		// Polls every 10 ms until the finally block of doInBackground sets the flag; an interrupt
		// ends the wait early.
		while (!mBackgroundFinished) {
			try {
				Thread.sleep(10); // 10ms_wait
			} catch (InterruptedException e) {
				break;
			}
		}
	}

	@Override
	protected final Void doInBackground() throws Exception {
		try {
			mBackgroundFinished = false;
			int numPath = mBmsPaths.size();
			Log.start("class=%s, numBmsPath=%d", getClass().getSimpleName(), numPath);
			for (int i = 0; i < numPath; i++) {
				mProcessingIndex = i;
				Path path = mBmsPaths.get(i);
				Log.info("%d/%d %s", i + 1, numPath, path);
				// The count starts at 1, so process can tell this record from progress records,
				// which carry 0.
				publish(ProgressInfo.newBmsPath(path, i + 1)); // Abort対象としてもカウントアップする
				// False means cancel or completion was seen while waiting; the remaining root
				// paths are skipped.
				if (!processContent(path)) {
					break;
				}
			}
			return null;
		} finally {
			mBackgroundFinished = true;
		}
	}
	
	@Override
	protected final void process(List<ProgressInfo> chunks) {
		for (ProgressInfo info : chunks) {
			if (info.number == 0) {
				mEventHandler.onNotifiedProgress(info);
			} else {
				mEventHandler.onNotifiedNextBmsPath(info);
			}
		}
	}
	
	@Override
	protected final void done() {
		// Passes true unless the worker was cancelled, including when doInBackground ended with an
		// exception.
		mEventHandler.onFinishedProcessing(!isCancelled());
	}
	
	/**
	 * 現在処理中のルートコンテンツのパスを取得する
	 * @return 処理中のルートコンテンツパス
	 */
	protected Path getProcessingRootPath() {
		return mBmsPaths.get(mProcessingIndex);
	}
	
	/**
	 * コンテンツパスを現在処理中の入力パスからの相対パスに変換する
	 * @param contentPath コンテンツパス
	 * @return 処理中の入力パスからの相対パス
	 */
	protected String makeRelativeContentPath(Path contentPath) {
		// For root /music and content /music/a/b this gives a/b; the root itself is shown as its
		// full path.
		return ProgressInfo.makePresentationPath(getProcessingRootPath(), contentPath);
	}
	
	/**
	 * コンテンツ処理を行う<br>
	 * コンテンツからBMS/BME/BMLと素材ファイルを特定して、呼び元に通知します。
	 * @param contentPath コンテンツパス
	 * @return 処理継続するならtrue<br>処理中断なら(キャンセルボタン押下)false
	 */
	private boolean processContent(Path contentPath) {
		publish(ProgressInfo.appendProgress(contentPath, "ui.proc.progress.reading"));

		ClassifiedPaths classified = new ClassifiedPaths(contentPath);
		try {
			List<Path> entries;
			try (Stream<Path> stream = Files.list(contentPath)) {
				entries = stream.toList();
			}
			// Pause and cancel are honoured after listing and before any entry is classified.
			if (!waitNext()) {
				Log.end("Aborted by user");
				return false;
			}
			
			for (Path entry : entries) {
				if (Files.isDirectory(entry)) {
					classified.subFolders.add(entry);
					continue;
				}
				if (Files.isRegularFile(entry)) {
					String ext = Valutil.getFileExtension(entry);
					if (ext.equals("bms") || ext.equals("bme") || ext.equals("bml")) {
						classified.bmss.add(entry);
					} else {
						classified.materials.add(entry);
					}
				}
			}
		} catch (IOException e) {
			Log.error("Could not access: %s: %s", contentPath, e);
			publish(ProgressInfo.updateProgress(contentPath, "ui.proc.progress.unexpect"));
		}
		
		try {
			onProcessContent(classified);
			if (!waitNext()) {
				Log.end("Aborted by user");
				return false;
			}
		} catch (Exception e) {
			Log.stackTrace("Un-expected error", e);
			publish(ProgressInfo.updateProgress(contentPath, "ui.proc.progress.unexpect"));
		}
		
		if (mRecursive) {
			for (Path subFolder : classified.subFolders) {
				if (!processContent(subFolder)) {
					Log.end("Aborted by user");
					return false;
				}
			}
		}

		return true;
	}
	
	/**
	 * 次処理の開始を待つ
	 * @return 処理継続するならtrue<br>処理中断なら(キャンセルボタン押下)false
	 */
	private boolean waitNext() {
		boolean isContinue = (!isCancelled() && !isDone());
		// Blocks in 10 ms steps while paused; cancel or completion ends the wait with false, and
		// an interrupt also returns false.
		while (mPause && isContinue) {
			try {
				Thread.sleep(10);
				isContinue = (!isCancelled() && !isDone());
			} catch (InterruptedException e) {
				isContinue = false;
			}
		}
		return isContinue;
	}
	
	/**
	 * コンテンツ処理
	 * @param paths 分類済みパス
	 */
	protected abstract void onProcessContent(ClassifiedPaths paths);
}
