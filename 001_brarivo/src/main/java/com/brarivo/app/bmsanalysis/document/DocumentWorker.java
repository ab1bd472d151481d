/*
 * Runs document creation on a SwingWorker background thread. workMain opens the creator chosen by
 * the output type, gathers analysis results either by scanning archives and analyzing each
 * matching chart file or by loading an earlier analysis file, then sorts, writes and closes. Each
 * step is published as a ProgressInfo phase, and process forwards these on the event thread to the
 * listener. pause and resume toggle a flag that the background thread polls in processPause, where
 * a cancel during a pause aborts. Archives opened during scanning are collected and closed in
 * doInBackground's finally block.
 */
package com.brarivo.app.bmsanalysis.document;

import com.brarivo.app.bmsanalysis.data.BasicOption;
import com.brarivo.app.bmsanalysis.data.ErrorInfo;
import com.brarivo.app.bmsanalysis.data.Settings;
import com.brarivo.app.bmsanalysis.data.analysis.AnalysisContent;
import com.brarivo.app.bmsanalysis.util.Bundle;
import com.brarivo.app.bmsanalysis.util.Log;
import com.brarivo.app.bmsanalysis.util.Util;
import com.brarivo.lib.common.io.Archive;
import com.brarivo.lib.common.io.ArchiveManager;
import com.brarivo.lib.bms.BmsException;
import com.brarivo.lib.bmsanalysis.AnalyzeResult;
import com.brarivo.lib.bmsanalysis.BmAnalyzer;

import java.io.IOException;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingWorker;

//----------------------------------------------------------------------------------------------------------------------------------------------------
/**
 * ドキュメント作成を行うワーカ
 */
public final class DocumentWorker extends SwingWorker<Void, ProgressInfo> {

	/** 基本オプション */
	private BasicOption mBasicOption;

	/** 拡張オプション */
	private Bundle mExtendOption;

	/** ワーカ用リスナ */
	private WorkerListener mListener;

	/** 中断要求中か */
	private boolean mIsPausing;

	/** PMS形式を解析対象に含めるか */
	private boolean mIncludePms;

	/** オープンしたアーカイブ一覧 */
	private List<Archive> mOpenedArchives = new ArrayList<>();

	/** ドキュメント作成時のエラー情報 */
	private List<ErrorInfo> mErrorInfoList = new ArrayList<>();

	//----------------------------------------------------------------
	private record ScanResult(boolean isContinue, AnalysisContent analysisContent) {
	}

	//----------------------------------------------------------------
	/**
	 * コンストラクタ
	 *
	 * @param basicOption 基本オプション
	 * @param extendOption 拡張オプション
	 * @param listener ワーカ用リスナ
	 */
	public DocumentWorker(BasicOption basicOption, Bundle extendOption, WorkerListener listener) {
		mBasicOption = basicOption;
		mExtendOption = extendOption;
		// The PMS setting is read once here, so changing the setting later has no effect on this
		// run.
		mIncludePms = Settings.getInstance().isAnalyzePms();
		mListener = listener;
		mIsPausing = false;
	}

	//----------------------------------------------------------------
	/**
	 * 処理を中断する
	 */
	public final void pause() {
		// This only sets the flag; the background thread notices it at its next processPause call,
		// which comes after opening a source, per scanned entry, or after each analyzed file.
		mIsPausing = true;
	}

	//----------------------------------------------------------------
	/**
	 * 処理を再開する
	 */
	public final void resume() {
		mIsPausing = false;
	}

	//----------------------------------------------------------------
	/**
	 * ドキュメント作成時のエラー情報を取得する
	 */
	public final List<ErrorInfo> getErrorInfoList() {
		// Filled on the background thread, one entry per analyzed or failed file in archive mode;
		// loading an earlier analysis adds nothing.
		return mErrorInfoList;
	}

	//----------------------------------------------------------------
	/**
	 * 処理の進捗情報を受け取る
	 */
	@Override
	protected void process(List<ProgressInfo> chunks) {
		// SwingWorker may merge several publish calls into one chunk list, so each entry is
		// forwarded in publish order.
		for (var p : chunks) {
			switch (p.phase) {
			case ProgressInfo.START:
				// The exception is set only when the creator failed to open.
				mListener.onStart(mBasicOption.getOutputPath(), p.exception);
				break;

			case ProgressInfo.OPENING:
				mListener.onOpening(p.inputSourceNumber, p.inputSourceCount, p.inputSourcePath);
				break;

			case ProgressInfo.OPENED:
				mListener.onOpened(p.exception);
				break;

			case ProgressInfo.SCAN_START:
				mListener.onScanStart();
				break;

			case ProgressInfo.SCANNING:
				mListener.onScanning(p.outputFileCount);
				break;

			case ProgressInfo.SCANNED:
				mListener.onScanned(p.outputFileCount, p.exception);
				break;

			case ProgressInfo.PROCESS_START:
				mListener.onProcessStart();
				break;

			case ProgressInfo.PROCESSING:
				mListener.onProcessing(p.outputFileNumber, p.outputFileCount, p.outputFilePath);
				break;

			case ProgressInfo.PROCESSED:
				mListener.onProcessed(p.errors, p.exception);
				break;

			case ProgressInfo.WRITING:
				mListener.onWriting();
				break;

			case ProgressInfo.WRITING_REPORT:
				mListener.onWritingReport(p.message);
				break;

			case ProgressInfo.WROTE:
				mListener.onWrote(p.exception);
				break;

			case ProgressInfo.FINISH:
				mListener.onFinish(p.exception);
				break;

			case ProgressInfo.PAUSE:
				mListener.onPause();
				break;

			case ProgressInfo.RESUME:
				mListener.onResume();
				break;

			case ProgressInfo.ABORT:
				mListener.onAbort();
				break;
			}
		}
	}

	//----------------------------------------------------------------
	/**
	 * 処理を行う
	 */
	@Override
	protected Void doInBackground() {
		try {
			// FINISH is published exactly once, with the throwable when workMain failed and
			// without it otherwise.
			workMain();
			// 正常終了
			publish(new ProgressInfo(ProgressInfo.FINISH));
		}
		catch (Exception e) {
			// 異常終了１
			publish(new ProgressInfo(ProgressInfo.FINISH, e));
			return null;
		}
		catch (Error e) {
			// 異常終了２
			System.gc();
			// Errors are reported through FINISH like exceptions rather than propagated, so the
			// listener still sees the end of the run.
			publish(new ProgressInfo(ProgressInfo.FINISH, e));
			return null;
		}
		finally {
			// Runs on every path, including aborts and failures, closing each archive that
			// scanFromArchive opened.
			mOpenedArchives.forEach(a -> Util.closeIfNeeded(a));
			mOpenedArchives.clear();
		}

		return null;
	}

	//----------------------------------------------------------------
	/**
	 * ドキュメント作成処理（メイン）
	 */
	private void workMain() throws Exception {
		Log.start();
		Log.debug("Setup document creator: Start");

		// オプションからドキュメント作成クラスを生成
		DocumentCreator creator = mBasicOption.getOutputType().createDocumentCreator();

		// ドキュメント書き出し準備
		try {
			// Both options and the handler must be set before open, because creators such as
			// AnalysisDocumentCreator read them there.
			creator.setBasicOption(mBasicOption);
			creator.setExtendOption(mExtendOption);
			// Messages from the creator reach the listener as WRITING_REPORT progress.
			creator.setMessageHandler(m -> publish(new ProgressInfo(ProgressInfo.WRITING_REPORT, m)));
			creator.open();
			// START without an exception is published only after open succeeds.
			publish(new ProgressInfo(ProgressInfo.START));
			Log.debug("Setup document creator: Done");
		}
		catch (IOException e) {
			publish(new ProgressInfo(ProgressInfo.START, e));
			Log.debug("Setup document creator: Fail");
			// When open fails, nothing is scanned or written and the creator is not closed;
			// doInBackground still publishes FINISH.
			return;
		}

		// 以後の処理は、入力元種別に応じて分岐
		var scanResult = mBasicOption.isInputFromAnalysis()
			? scanFromAnalysis(creator)
			: scanFromArchive(creator);

		// スキャンが問題なく行われた場合、ファイルを書き出す
		if (scanResult.isContinue()) {
			// Output is written only if the scan was neither aborted nor stopped by a fatal open
			// error.
			publish(new ProgressInfo(ProgressInfo.WRITING));
			try {
				// Sorting has to happen before write so the creator writes results in the
				// configured order.
				creator.fixAnalyzeResult();
				creator.write();
				publish(new ProgressInfo(ProgressInfo.WROTE));
			}
			catch (IOException e) {
				// A write failure is reported through WROTE instead of being thrown, so closing
				// still runs and FINISH carries no exception.
				publish(new ProgressInfo(ProgressInfo.WROTE, e));
			}
		}

		// クローズ処理
		Util.closeIfNeeded(scanResult.analysisContent());
		// The creator is closed here whether or not anything was written.
		Util.closeIfNeeded(creator);

		Log.end();
	}

	//----------------------------------------------------------------
	/**
	 * 入力元はアーカイブである場合に実行される処理
	 */
	private ScanResult scanFromArchive(DocumentCreator creator) throws Exception {
		// 解析オブジェクト生成
		var analyzer = new BmAnalyzer(mBasicOption, mExtendOption);

		// 入力元を順にオープンして処理する
		boolean isContinue = true;

		final List<Path> inSrcs = mBasicOption.getInputSources();
		final int inSrcCnt = inSrcs.size();
		for (int i = 0; (i < inSrcCnt) && isContinue; i++) {
			// Numbers are 1-based for display; with three sources OPENING reports 1/3, 2/3 and
			// 3/3.
			final int inSrcNum = i + 1;
			final Path inSrcPath = inSrcs.get(i);

			publish(new ProgressInfo(ProgressInfo.OPENING, inSrcNum, inSrcCnt, inSrcPath));

			// Open input source
			Archive archive = null;
			try {
				Log.debug("Open input source: Start: %s", inSrcPath);
				archive = ArchiveManager.getInstance().open(inSrcPath);
				// The archive is registered at once so doInBackground's finally closes it even
				// after an abort.
				mOpenedArchives.add(archive);
				publish(new ProgressInfo(ProgressInfo.OPENED));
			}
			catch (IOException e) {
				publish(new ProgressInfo(ProgressInfo.OPENED, e));
				// A source that fails to open is skipped and isContinue stays true, so the
				// remaining sources are still tried.
				continue;
			}

			// 中断チェック
			isContinue = processPause();
			if (!isContinue) {
				Log.debug("Aborted at after opened input source");
				break;
			}

			// 解析対象ファイルを列挙する
			publish(new ProgressInfo(ProgressInfo.SCAN_START));
			var outFiles = new ArrayList<Path>();
			try {
				archive.enumEntries((entry, index, name) -> {
					// 中断チェック
					if (!processPause()) {
						Log.debug("Aborted at scanning input source");
						// A bare RuntimeException is the abort signal from inside the callback;
						// the catch below recognizes it by its exact class.
						throw new RuntimeException();
					}

					// Entries that are not content are skipped, and returning true keeps the
					// enumeration going.
					if (!entry.isContent()) {
						// ファイルでないなら対象外
						return true;
					}

					if (isAnalyzeTargetFile(entry.getPath().getFileName().toString())) {
						outFiles.add(entry.getPath());
						// SCANNING carries the running count of matching files found so far.
						publish(new ProgressInfo(ProgressInfo.SCANNING, outFiles.size()));
					}

					// すべてのファイルを処理する
					return true;
				});
				publish(new ProgressInfo(ProgressInfo.SCANNED, outFiles.size()));
			}
			catch (IOException e) {
				// アーカイブを開くことはできたが、中身を分析できなかった。
				// この時点ではどのファイルが原因なのか分からないので、エラーを登録する。
				publish(new ProgressInfo(ProgressInfo.SCANNED, outFiles.size(), e));
				// Enumeration failed partway, so the error is reported for the whole source and
				// processing moves on to the next one.
				continue;
			}
			catch (RuntimeException e) {
				// Only the exact RuntimeException class means an abort; subclasses such as
				// IllegalStateException are real errors and are reported.
				if (e.getClass().equals(RuntimeException.class)) {
					// 中断時は例外を無視する
					isContinue = false;
					// isContinue stays false, so the write step is skipped, but doAnalyzeOverall
					// below still runs on whatever was collected.
					break;
				}
				else {
					// 中断以外の例外はエラーとして通知する
					publish(new ProgressInfo(ProgressInfo.SCANNED, outFiles.size(), e));
					continue;
				}
			}

			// 解析処理を実行
			publish(new ProgressInfo(ProgressInfo.PROCESS_START));
			final int outFileCnt = outFiles.size();
			for (int j = 0; (j < outFileCnt) && isContinue; j++) {
				final int outFileNum = j + 1;
				final Path outFilePath = outFiles.get(j);

				// Input source fields are zero or null because PROCESSING uses only the output
				// file fields.
				publish(new ProgressInfo(ProgressInfo.PROCESSING,
					0, 0, null,
					outFileNum, outFileCnt, outFilePath));

				// 解析オブジェクトを使用して解析を行う
				try {
					var analyzeResult = analyzer.doAnalyze(archive, outFilePath);

					creator.putAnalyzeResult(analyzeResult);
					// An ErrorInfo is recorded for every successful analysis too, even when its
					// error list is empty.
					mErrorInfoList.add(new ErrorInfo(analyzeResult.getAbsoluteFilePath(), analyzeResult.getErrors()));
					var info = new ProgressInfo(ProgressInfo.PROCESSED, analyzeResult.getErrors());
					publish(info);
				}
				catch (IOException | BmsException e) {
					// 解析に失敗したファイルのエラーを登録し、次のファイルへ進む
					mErrorInfoList.add(new ErrorInfo(Path.of(archive.getPath()).resolve(outFilePath), e));
					// PROCESSED carries the exception instead of an error list, so the listener
					// can tell a failed file from one analyzed with warnings; the failure is
					// recorded under the archive path resolved against the entry path.
					publish(new ProgressInfo(ProgressInfo.PROCESSED, e));
				}

				// 中断チェック
				isContinue = processPause();
				if (!isContinue) {
					Log.debug("Aborted at proccessing BMS file");
				}
			}
		}

		// 全体を走査して解析処理を実行
		analyzer.doAnalyzeOverall(creator.getAnalyzeResults());

		// doAnalyzeOverall has already run over the shared result list; archive mode has no
		// analysis content to close, hence null.
		return new ScanResult(isContinue, null);
	}

	//----------------------------------------------------------------
	/**
	 * 入力元は作品信息である場合に実行される処理
	 */
	private ScanResult scanFromAnalysis(DocumentCreator creator) throws Exception {
		// 作品信息を保持／オープンする
		AnalysisContent content = null;
		try {
			// Only the first input source is used; an empty list throws IndexOutOfBoundsException,
			// which the generic catch rethrows so FINISH reports it.
			final Path inSrcPath = mBasicOption.getInputSources().get(0);

			// 入力元情報を通知する
			publish(new ProgressInfo(ProgressInfo.OPENING, 1, 1, inSrcPath));

			// Open analysis file
			Log.debug("Open analysis file: %s", inSrcPath);
			final Path archivePath = inSrcPath.getParent();
			// The input path is split into its directory and file name, for example
			// /data/work/list becomes /data/work and list; getParent is null for a bare file name.
			final Path analysisPath = inSrcPath.getFileName();
			List<AnalyzeResult> results = null;
			// content is assigned before the sources are opened so both catch blocks can close it.
			content = new AnalysisContent(archivePath, analysisPath);
			Log.debug("Open analysis file: Done");

			// アーカイブの場合と異なり、作品資料群は事前にすべてオープンする
			Log.debug("Open all sources: Start");
			for (var source : content.sources()) {
				Log.debug("Open source [%d]: path=%s", source.id(), source.path());
				// Every source is opened before the first pause check, so a pause takes effect
				// only after all of them are open.
				content.openSource(source.id());
				Log.debug("Open source [%d]: Done", source.id());
			}
			Log.debug("Open all sources: Done");

			// 中断チェック
			if (!processPause()) {
				Log.debug("Aborted at after opened input source");
				// The open content is returned so workMain closes it.
				return new ScanResult(false, content);
			}
			// OPENED is published only after all sources have opened and no abort has occurred.
			publish(new ProgressInfo(ProgressInfo.OPENED));

			// ドキュメント作成処理を開始する
			results = List.copyOf(content.results());
			publish(new ProgressInfo(ProgressInfo.PROCESS_START));
			// The results come from List.copyOf, an unmodifiable snapshot that also rejects null
			// elements.
			final int outFileCnt = results.size();
			for (int i = 0; i < outFileCnt; i++) {
				var result = results.get(i);
				final int outFileNum = i + 1;
				final Path outFilePath = result.getFilePath();

				// 処理中のファイル名を通知する
				publish(new ProgressInfo(ProgressInfo.PROCESSING,
					0, 0, null,
					outFileNum, outFileCnt, outFilePath));

				// 解析結果をドキュメント作成処理に渡す
				publish(new ProgressInfo(ProgressInfo.PROCESSED, result.getErrors()));
				// The stored errors are reported as loaded and no ErrorInfo is added; the result
				// goes to the creator after its PROCESSED notice.
				creator.putAnalyzeResult(result);

				// 中断チェック
				if (!processPause()) {
					Log.debug("Aborted at proccessing BMS file");
					return new ScanResult(false, content);
				}
			}

			// content stays open through the write and is closed by workMain afterwards.
			return new ScanResult(true, content);
		}
		catch (IOException e) {
			// 戻らない致命的なエラー
			Util.closeIfNeeded(content);
			// Any I/O failure in this method is reported as an OPENED error and returns false, so
			// nothing is written.
			publish(new ProgressInfo(ProgressInfo.OPENED, e));
			return new ScanResult(false, null);
		}
		catch (Exception e) {
			// Other exceptions close the content and then propagate to doInBackground, which
			// reports them through FINISH.
			Util.closeIfNeeded(content);
			throw e;
		}
	}

	//----------------------------------------------------------------
	/**
	 * 中断が要求された場合、再開・中止されるまで待機する
	 */
	private boolean processPause() {
		// Fast path: nothing is published when no pause is requested, so a cancel is seen here
		// only while paused.
		if (!mIsPausing) {
			return true;
		}

		// PAUSE is published once per pause, not on every poll.
		publish(new ProgressInfo(ProgressInfo.PAUSE));
		Log.debug("Waiting resume or abort...");

		while (mIsPausing) {
			// Cancelling during a pause clears the flag and ends the run with ABORT and a false
			// return.
			if (isCancelled()) {
				Log.debug("Aborted processing");
				mIsPausing = false;
				publish(new ProgressInfo(ProgressInfo.ABORT));
				return false;
			}

			try {
				// The flag is polled every 50 ms until resume clears it or the worker is cancelled
				// or interrupted.
				Thread.sleep(50);
			}
			catch (InterruptedException e) {
				Log.debug("Aborted because thread is interrupted");
				// An interrupt is treated like a cancel: the flag is cleared and ABORT is
				// published.
				mIsPausing = false;
				publish(new ProgressInfo(ProgressInfo.ABORT));
				return false;
			}
		}

		Log.debug("Resumed processing");
		// RESUME tells the listener that work continues after the pause.
		publish(new ProgressInfo(ProgressInfo.RESUME));
		return true;
	}

	//----------------------------------------------------------------
	/**
	 * 拡張子から解析の対象のファイルか判断する
	 */
	private boolean isAnalyzeTargetFile(String fileName) {
		// The extension is compared case-insensitively, so SONG.BME matches bme.
		String ext = Util.getFileExtension(fileName);

		// アーカイブ内にある *.bms, *.bme, *.bml, *.bmson ファイルを対象とする
		if (ext.equalsIgnoreCase("bms") || ext.equalsIgnoreCase("bme") || ext.equalsIgnoreCase("bml") || ext.equalsIgnoreCase("bmson")) {
			return true;
		}

		// 必要によってはPMS形式を読み込む
		if (mIncludePms && ext.equalsIgnoreCase("pms")) {
			// PMS files count only when the setting read in the constructor allowed them.
			return true;
		}

		// Any other extension, including none, is not analyzed.
		return false;
	}
}
