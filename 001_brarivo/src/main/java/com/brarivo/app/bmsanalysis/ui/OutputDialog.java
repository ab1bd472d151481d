/*
 * Runs a table output job in a modal progress dialog: when the window opens, a DocumentWorker is
 * built from the basic and extended options set beforehand and started. The worker reports back
 * through MyWorkerListener, whose callbacks update the labels, progress bar and log area in the
 * order start, opening of each source, scanning, processing of each file, writing and finish. One
 * abort/close button first asks the worker to pause, and is switched to closing the dialog once
 * the job is aborted or finished. The flags mAborted, mWrote and mUnexpected are reset in onStart
 * and set by the callbacks, and together they decide isCompletedOutput. After the run, the error
 * button writes the collected per-file errors to a UTF-8 text file in the application home
 * directory and opens it through the shell.
 */
package com.brarivo.app.bmsanalysis.ui;

import com.brarivo.app.bmsanalysis.data.Application;
import com.brarivo.app.bmsanalysis.data.BasicOption;
import com.brarivo.app.bmsanalysis.data.ErrorInfo;
import com.brarivo.app.bmsanalysis.data.Settings;
import com.brarivo.app.bmsanalysis.data.UiText;
import com.brarivo.app.bmsanalysis.document.DocumentWorker;
import com.brarivo.app.bmsanalysis.document.WorkerListener;
import com.brarivo.app.bmsanalysis.util.Bundle;
import com.brarivo.app.bmsanalysis.util.Log;
import com.brarivo.app.bmsanalysis.util.UiUtil;
import com.brarivo.lib.bms.BmsCompatException;
import com.brarivo.lib.bms.BmsException;
import com.brarivo.lib.bms.BmsInt;
import com.brarivo.lib.bmsanalysis.BmCache;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDateTime;
import java.util.List;
import java.util.stream.Collectors;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

/**
 * Because the dialog is modal, its setVisible call blocks until it is disposed, so a caller calls
 * both option setters first, shows the dialog, and reads isCompletedOutput afterwards.
 */
public class OutputDialog extends JDialog {

	private final JPanel contentPanel = new JPanel();
	private JLabel mInputSourceProgressLabel;
	private JLabel mInputSourceFileNameLabel;
	private JLabel mInputSourceStatusPanel;
	private JLabel mOutputFileProgressLabel;
	private JLabel mOutputFileNamePanel;
	private JProgressBar mProgressBar;
	private JTextArea mLogTextArea;
	/**
	 * A single button serves as both abort and close; which one it does depends on the attached
	 * listener, which onAbort and onFinish swap.
	 */
	private JButton mAbortCloseButton;
	/**
	 * Disabled at construction, and enabled in onFinish only when some ErrorInfo reports an error.
	 */
	private JButton mShowErrorButton;

	/** ユーザの設定値 */
	private BasicOption mBasicOption;
	/** ユーザの設定値 */
	private Bundle mExtendOption;
	/** 処理実行 */
	private DocumentWorker mWorker;
	/** エラー情報を記録したファイルのパス */
	private Path mErrorInfoPath = null;

	/** 中断されたかどうか */
	private boolean mAborted = false;
	/** 出力が完了したかどうか */
	private boolean mWrote = false;
	/** 想定外のエラーが発生したかどうか */
	private boolean mUnexpected = false;

	/**
	 * The listener instances are kept in fields because removeActionListener needs the very
	 * instance that was added; onAbort and onFinish remove mAbortButtonListener this way before
	 * adding mCloseButtonListener.
	 */
	private ShowErrorButtonListener mShowErrorButtonListener = new ShowErrorButtonListener();
	private AbortButtonListener mAbortButtonListener = new AbortButtonListener();
	private CloseButtonListener mCloseButtonListener = new CloseButtonListener();

	/**
	 * ユーザが設定した出力オプションを設定します。
	 * @param basicOption テーブル出力を行うための基本設定値
	 */
	public final void setBasicOption(BasicOption basicOption) {
		// Must be called before the dialog is shown, since windowOpened passes this value to the
		// DocumentWorker and onStart reads its columns and sort items for the start log.
		mBasicOption = basicOption;
	}

	/**
	 * ユーザが設定した出力オプションを設定します。
	 * @param extendOption テーブル出力を行うための拡張設定値
	 */
	public final void setExtendOption(Bundle extendOption) {
		// Also read when the window opens: it is passed to the worker, and its string form is
		// written to the start log.
		mExtendOption = extendOption;
	}

	/**
	 * テーブルの出力または中断の操作を行った後の状態を取得します。
	 * @return 中断されず、想定外のエラーも無く、結果の出力が完了していればtrue、それ以外の場合はfalse。
	 */
	public final boolean isCompletedOutput() {
		// All three conditions are required; for example, a run with mWrote true but an unexpected
		// error passed to onFinish still returns false, as does any aborted run.
		if (!mAborted && mWrote && !mUnexpected) {
			return true;
		}

		return false;
	}

	/**
	 * ウィンドウ関連のイベントリスナ
	 */
	private class DialogAdapter extends WindowAdapter {
		@Override
		public void windowOpened(WindowEvent e) {
			// Runs when the dialog first becomes visible; the sample texts set in the constructor,
			// such as 9999/9999, are cleared here before the worker starts.
			Log.start();

			// 表示を初期化
			mInputSourceProgressLabel.setText("");
			mInputSourceFileNameLabel.setText("");
			mInputSourceStatusPanel.setText("");
			mOutputFileProgressLabel.setText("");
			mOutputFileNamePanel.setText("");
			mProgressBar.setValue(0);
			// ログをクリア
			mLogTextArea.setText("");

			// Worker作成
			mWorker = new DocumentWorker(mBasicOption, mExtendOption, new MyWorkerListener());
			// The worker is created here rather than in the constructor so that it receives the
			// options set after construction; the button listeners and worker callbacks that use
			// mWorker rely on this having run.
			mWorker.execute();

			Log.end();
		}
	}

	/**
	 * エラー表示ボタンのアクションリスナ
	 */
	private class ShowErrorButtonListener implements ActionListener {
		/**
		 * Writes the error file on the first successful click only, and tries to open it on each
		 * click; if writing fails, the path stays null, so opening is skipped and the next click
		 * tries to write again.
		 */
		public void actionPerformed(ActionEvent e) {
			Log.start();

			this.createErrorInfoFile();
			this.transitionErrorInfo();

			Log.end();
		}

		/**
		 * エラー情報のテキストファイルを作成します。
		 */
		private void createErrorInfoFile() {
			Log.start();

			// mErrorInfoPath is set only after the content has been written, so later clicks reuse
			// the same file instead of creating another one with a new timestamp.
			if (mErrorInfoPath != null) {
				Log.end("Error info file is already created: %s", mErrorInfoPath);
				return;
			}

			// エラー情報出力ファイルを作成
			// ファイル名は <日時>_errors.txt (例：YYYYMMDD_hhmmss_errors.txt)
			LocalDateTime t = LocalDateTime.now();
			// The name comes from the current local date and time, and the file is placed under
			// Application.getHomeDirectoryPath().
			String fileName = String.format("%02d%02d%02d_%02d%02d%02d_errors.txt",
					t.getYear(), t.getMonthValue(), t.getDayOfMonth(), t.getHour(), t.getMinute(), t.getSecond());
			Path path = Application.getHomeDirectoryPath().resolve(fileName);
			// The three resources close in reverse order, so the PrintWriter is flushed through
			// the UTF-8 writer into the stream before the file itself is closed.
			try (
				var fos = new FileOutputStream(path.toFile());
				var osw = new OutputStreamWriter(fos, StandardCharsets.UTF_8);
				var out = new PrintWriter(osw);
			){
				// BOMを出力
				fos.write(0xEF);
				// The UTF-8 byte order mark goes straight to the FileOutputStream before anything
				// is printed through the writers, so it lands at the start of the file ahead of
				// the buffered text.
				fos.write(0xBB);
				fos.write(0xBF);

				// 読み込み結果をまとめて出力
				List<ErrorInfo> list = mWorker.getErrorInfoList().stream().filter(ei -> ei.hasError()).collect(Collectors.toList());
				// Only entries whose hasError() is true are written; each one becomes its path
				// line, its load errors indented by one space, the exception's stack trace if
				// there is one, and a blank separator line.
				for (ErrorInfo ei : list) {
					out.println(ei.getPath());

					// エラーがあれば列挙
					if (ei.hasLoadError()) {
						ei.getErrors().forEach(le -> out.printf(" %s\n", le));
					}
					if (ei.hasException()) {
						ei.getException().printStackTrace(out);
					}
					out.println();
				}

				mErrorInfoPath = path;

			} catch (IOException e) {
				// On failure mErrorInfoPath stays null, so transitionErrorInfo then logs that it
				// can't read the file.
				Log.stackTrace("Failed to create error list file", e);
			}

			Log.end();
		}

		/**
		 * エラー情報が記録されたテキストファイルを関連付けられたアプリケーションで開きます。
		 */
		private void transitionErrorInfo() {
			Log.start();

			// Opening requires both a path produced by createErrorInfoFile and a file that is
			// still readable on disk.
			if (mErrorInfoPath != null && Files.isReadable(mErrorInfoPath)) {
				try {
					// Passing the file path as the command to cmd.exe /c lets the Windows shell
					// open the text file with its associated application; exec returns without
					// waiting for that application.
					Runtime.getRuntime().exec(new String[] { "cmd.exe", "/c",  mErrorInfoPath.toString() });

				} catch (IOException e) {
					Log.stackTrace("Failed to open error list file", e);
				}

				Log.end();
				return;
			}

			// Reached when no file was written or it is no longer readable; the logged path may be
			// null.
			Log.end("Can't read error info file: %s", mErrorInfoPath);
		}
	}

	/**
	 * キャンセルボタンのアクションリスナ
	 */
	private class AbortButtonListener implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			Log.start();

			// Only asks the worker to pause; the confirmation appears when the worker calls back
			// onPause, and the button stays disabled until onResume, onAbort or onFinish enables
			// it again.
			mWorker.pause();

			mAbortCloseButton.setEnabled(false);
			setTitle(UiText.getInstance().get("ui.prog.title.plzwait"));

			Log.end();
		}
	}

	/**
	 * 閉じるボタンのアクションリスナ
	 */
	private class CloseButtonListener implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			Log.start();

			// Disposing ends the caller's blocking modal setVisible call, after which the caller
			// can query isCompletedOutput.
			dispose();

			Log.end();
		}
	}

	/**
	 * Workerのリスナクラス
	 */
	private class MyWorkerListener implements WorkerListener {
		/** 出力先 */
		private Path mOutPath;
		/** 現在の入力ソース番号 */
		private int mCurrentSrcNum;
		/** 総入力ソース数 */
		private int mCurrentSrcCnt;
		/** 現在の入力ソースのパス */
		private Path mCurrentSrcPath;
		/** 現在のファイル番号 */
		private int mCurrentFileNum;
		/** 総ファイル数 */
		private int mCurrentFileCnt;
		/** 現在のファイルパス */
		private Path mCurrentFilePath;

		/**
		 * Debug flag read once in onStart and used by onProcessed; onFinish reads Settings
		 * directly instead.
		 */
		private boolean mDebugMode;

		/**
		 * Called when the run has been aborted; it turns the button into a close button and marks
		 * the run as aborted so that isCompletedOutput returns false.
		 */
		@Override
		public void onAbort() {
			Log.start();

			setTitle(UiText.getInstance().get("ui.prog.title.aborted"));

			// ボタンの表示変更
			mAbortCloseButton.removeActionListener(mAbortButtonListener);
			// The abort listener is removed before the close listener is added, so that a single
			// click cannot both pause the worker and dispose the dialog.
			mAbortCloseButton.addActionListener(mCloseButtonListener);
			mAbortCloseButton.setEnabled(true);
			mAbortCloseButton.setText(UiText.getInstance().get("ui.prog.button.close"));

			mAborted = true;

			Log.end();
		}

		/**
		 * Shows a blocking Yes/No question: Yes calls cancel(false) on the worker, and No calls
		 * resume so the job continues.
		 */
		@Override
		public void onPause() {
			Log.start();

			int confirm = JOptionPane.showConfirmDialog(OutputDialog.this
					, UiText.getInstance().get("ui.msg.abortconfirm")
					, UiText.getInstance().get("ui.main.title.main")
					, JOptionPane.YES_NO_OPTION);
			if (confirm == JOptionPane.YES_OPTION) {
				// 処理停止
				mWorker.cancel(false);
				Log.debug("Cancelled");
			} else {
				// 処理再開
				mWorker.resume();
				Log.debug("Resumed");
			}

			Log.end();
		}

		/**
		 * Reverses what the abort button changed: the running title comes back and the button
		 * becomes usable again.
		 */
		@Override
		public void onResume() {
			Log.start();

			setTitle(UiText.getInstance().get("ui.prog.title.running"));
			mAbortCloseButton.setEnabled(true);

			Log.end();
		}

		/**
		 * Start of a run; a non-null e means the output destination could not be created, in which
		 * case the failure goes to the log area and the full trace to the log, and the run state
		 * is still reset.
		 */
		@Override
		public void onStart(Path outDst, Throwable e) {
			Log.start("outDst=%s, exception=%s", outDst, e);

			mDebugMode = Settings.getInstance().getDebugMode();

			mOutPath = outDst;
			// Clears counters left over from a previous run; onOpening fills the source counters,
			// and onScanning and onProcessing fill the file counters.
			mCurrentSrcNum = 0;
			mCurrentSrcCnt = 0;
			mCurrentSrcPath = null;
			mCurrentFileNum = 0;
			mCurrentFileCnt = 0;
			mCurrentFilePath = null;

			// 中断フラグをリセット
			mAborted = false;
			// All three result flags start false, so isCompletedOutput returns false until onWrote
			// succeeds.
			mWrote = false;
			// 例外発生フラグをリセット
			mUnexpected = false;

			// ログに開始メッセージを表示
			var columnNames = mBasicOption.getOutputColumns().stream().map(c -> c.name()).collect(Collectors.toList());
			var sortItems = mBasicOption.getSortItems().stream().map(c -> c.toLogString()).collect(Collectors.toList());
			// A single multi-line log entry lists the output type, the column names, the sort
			// items and the string form of the extended options.
			StringBuilder sb = new StringBuilder();
			sb.append("Start output\n");
			sb.append(String.format("OutputType: %s\n", mBasicOption.getOutputType()));
			sb.append(String.format("OutputColumns: %s\n", String.join(", ", columnNames)));
			sb.append(String.format("SortItems: %s\n", String.join(", ", sortItems)));
			sb.append(String.format("Options: %s", mExtendOption));
			Log.info(sb.toString());

			if (e != null) {
				// 確実にエラーログに出す
				String msgUi = String.format("%s %s\n", outDst, UiText.getInstance().get("ui.prog.log.failcreate"));
				mLogTextArea.append(msgUi);

				String msgLog = String.format("Failed to create: %s", outDst);
				Log.stackTrace(msgLog, e);
			}

			// キャッシュ統計はデバッグモード時のみ取る
			BmsInt.cacheStatistics(Settings.getInstance().getDebugMode());
			// BmsInt cache statistics are switched on only in debug mode, and BmCache is cleared
			// so that the statistics printed in onFinish start from this run.
			BmCache.reset();

			Log.end();
		}

		/**
		 * Called when an input source starts; updateProgressBar treats srcNum - 1 sources as
		 * already done, so srcNum counts from 1.
		 */
		@Override
		public void onOpening(int srcNum, int srcCount, Path srcPath) {
			Log.start("srcNum=%d, srcCount=%d, srcPath=%s", srcNum, srcCount, srcPath);

			mCurrentSrcNum = srcNum;
			mCurrentSrcCnt = srcCount;
			mCurrentSrcPath = srcPath;
			// The file counters are reset so that the bar falls back to this source's base until
			// scanning reports files.
			mCurrentFileNum = 0;
			mCurrentFileCnt = 0;
			mCurrentFilePath = null;

			mInputSourceProgressLabel.setText(String.format("%d/%d", srcNum, srcCount));
			mInputSourceFileNameLabel.setText(srcPath.toString());
			mInputSourceStatusPanel.setText(UiText.getInstance().get("ui.prog.label.opening"));
			mOutputFileProgressLabel.setText("");
			mOutputFileNamePanel.setText("");

			String msgUi = String.format("%s %s\n", srcPath, UiText.getInstance().get("ui.prog.log.processing"));
			mLogTextArea.append(msgUi);

			updateProgressBar();
			Log.end();
		}

		/**
		 * Only failures are reported here; on success the display stays as onOpening set it.
		 */
		@Override
		public void onOpened(Throwable e) {
			Log.start("exception=%s", e);

			if (e != null) {
				// 確実にエラーログに出す
				String msgUi = String.format("%s %s\n", mCurrentSrcPath, UiText.getInstance().get("ui.prog.log.failopen"));
				mLogTextArea.append(msgUi);

				String msgLog = String.format("Failed to open input source: %s", mCurrentSrcPath);
				Log.stackTrace(msgLog, e);
			}

			Log.end();
		}

		@Override
		public void onScanStart() {
			Log.start();

			mInputSourceStatusPanel.setText(UiText.getInstance().get("ui.prog.label.scanning"));

			Log.end();
		}

		/**
		 * ファイル走査中の進捗を反映します。
		 *
		 * @param foundCount 見つかったファイル数
		 */
		@Override
		public void onScanning(int foundCount) {
			// The found count is stored as the file total while mCurrentFileNum is still 0, which
			// puts updateProgressBar into its scanning branch; the label shows the bare count
			// without a total.
			mCurrentFileCnt = foundCount;
			mOutputFileProgressLabel.setText(String.format("%d", foundCount));

			updateProgressBar();
		}

		/**
		 * Scan failures reuse the failopen UI text, while the log entry reads Failed scan.
		 */
		@Override
		public void onScanned(int foundCount, Throwable e) {
			Log.start("foundCount=%d, exception=%s", foundCount, e);

			if (e != null) {
				// 確実にエラーログに出す
				String msgUi = String.format("%s %s\n", mCurrentSrcPath, UiText.getInstance().get("ui.prog.log.failopen"));
				mLogTextArea.append(msgUi);

				String msgLog = String.format("Failed scan: %s", mCurrentSrcPath);
				Log.stackTrace(msgLog, e);
			}

			Log.end();
		}

		@Override
		public void onProcessStart() {
			Log.start();

			mInputSourceStatusPanel.setText(UiText.getInstance().get("ui.prog.label.processing"));

			Log.end();
		}

		@Override
		public void onProcessing(int fileNum, int fileCount, Path filePath) {
			// A non-zero fileNum switches updateProgressBar from the scan estimate to the per-file
			// ratio.
			mCurrentFileNum = fileNum;
			mCurrentFileCnt = fileCount;
			mCurrentFilePath = filePath;

			mOutputFileProgressLabel.setText(String.format("%d/%d", fileNum, fileCount));
			mOutputFileNamePanel.setText(filePath.toString());

			updateProgressBar();
		}

		@Override
		public void onProcessed(List<String> errors, Throwable e) {
			// 問題のあるファイル以外はログ出力しない

			if (errors != null && errors.size() > 0) {
				// The localized haserror text becomes part of the format string, so any specifier
				// inside it receives errors.size(), and the current file path fills the leading
				// %s; a literal percent sign in that text would have to be written as %%.
				String format = String.format("%%s %s\n", UiText.getInstance().get("ui.prog.log.haserror"));
				mLogTextArea.append(String.format(format, mCurrentFilePath, errors.size()));

				// Individual error lines go to the log only in debug mode; otherwise only the log
				// area entry appears.
				if (mDebugMode) {
					Log.debug("%s Found %d errors", mCurrentFilePath, errors.size());
					for (String err : errors) {
						Log.debug("-> %s", err);
					}
				}
			}

			if (e != null) {
				Throwable cause = e.getCause();
				String msgToDisplay = "";
				// Only the exception itself and its direct cause are checked: a compatibility
				// exception selects the failcompat text, and anything else selects failopen.
				if (e instanceof BmsCompatException
						|| (cause != null && cause instanceof BmsCompatException)) {
					msgToDisplay = UiText.getInstance().get("ui.prog.log.failcompat");
				} else {
					msgToDisplay = UiText.getInstance().get("ui.prog.log.failopen");
				}

				mLogTextArea.append(String.format("%s %s\n", mCurrentFilePath, msgToDisplay));

				// Full stack traces are logged in debug mode or for BMS exceptions, whether direct
				// or as the cause; other exceptions log only their message.
				if (mDebugMode
						|| e instanceof BmsException
						|| (cause != null && cause instanceof BmsException)) {
					String msgLog = String.format("Failed to parse BMS: %s", mCurrentFilePath);
					Log.stackTrace(msgLog, e);
				} else {
					Log.error("Failed to open: %s", e.getMessage());
				}
			}

			// When the processed file is the last one of its source, because its number equals the
			// total, a completion line for the whole source is added; for example, file 12 of 12
			// prints it, and file 11 of 12 does not.
			if (mCurrentFileNum == mCurrentFileCnt) {
				// 完了ログ
				mLogTextArea.append(String.format("%s %s\n", mCurrentSrcPath, UiText.getInstance().get("ui.prog.log.completed")));
			}
		}

		@Override
		public void onWriting() {
			Log.start();

			// mOutPath is the destination received in onStart.
			mLogTextArea.append(String.format("%s %s\n", mOutPath, UiText.getInstance().get("ui.prog.log.creating")));

			Log.end();
		}

		@Override
		public void onWritingReport(String message) {
			// Each report message goes both to the log area and, at debug level, to the log.
			mLogTextArea.append(String.format("%s\n", message));

			Log.debug(message);
		}

		@Override
		public void onWrote(Throwable e) {
			Log.start("exception=%s", e);

			if (e != null) {
				String msgUi = String.format("%s %s\n", mOutPath, UiText.getInstance().get("ui.prog.log.failcreate"));
				mLogTextArea.append(msgUi);
				// The exception message is shown on its own line below the failure line.
				mLogTextArea.append("%s\n".formatted(e.getMessage()));

				String msgLog = String.format("Failed to write: %s", mOutPath);
				Log.stackTrace(msgLog, e);
			}

			// Only a write that ends without an exception marks the output as written; the next
			// onStart resets the flag.
			mWrote = (e == null);

			Log.end();
		}

		@Override
		public void onFinish(Throwable unexpect) {
			Log.start("unexpect=%s", unexpect);

			// A null unexpect means normal completion; otherwise the unexpected-error text and its
			// trace are logged, and in both cases the title, button and flags are updated below.
			if (unexpect == null) {
				// 全ての処理が完了
				String msgUi = String.format("%s\n", UiText.getInstance().get("ui.prog.log.allcomp"));
				mLogTextArea.append(msgUi);

				Log.info("Finished output");

			} else {
				String msgUi = String.format("%s\n", UiText.getInstance().get("ui.prog.log.unexpect"));
				mLogTextArea.append(msgUi);

				String msgLog = "Occurred un-expected error";
				Log.stackTrace(msgLog, unexpect);
			}

			// BMS Libraryのキャッシュ統計結果(デバッグモード時のみ有効)
			if (Settings.getInstance().getDebugMode()) {
				long[] stat = BmsInt.cacheSnapshotResult();
				// The snapshot array is read by position: 0 and 1 are total requests and hits, 2
				// and 3 are index requests and hits, and 4 and 5 are CHX requests and hits.
				long iHit = stat[3];
				long iReq = stat[2];
				// Zero requests give 0.0 rather than a NaN rate; for example, 30 hits out of 40
				// requests print as 75.00%.
				double iRate = iReq == 0 ? 0.0 : (double) iHit / (double) iReq * 100.0;
				long cHit = stat[5];
				long cReq = stat[4];
				double cRate = cReq == 0 ? 0.0 : (double) cHit / (double) cReq * 100.0;
				long tHit = stat[1];
				long tReq = stat[0];
				double tRate = tReq == 0 ? 0.0 : (double) tHit / (double) tReq * 100.0;

				Log.debug("===== Cache statistics of BMS Library's integer value ====");
				Log.debug("Total cache hit: %d/%d (%.2f%%)", tHit, tReq, tRate);
				Log.debug("Index cache hit: %d/%d (%.2f%%)", iHit, iReq, iRate);
				Log.debug("CHX   cache hit: %d/%d (%.2f%%)", cHit, cReq, cRate);
			}

			// BMS Analysisの解析用キャッシュ統計(デバッグモード時のみ有効)
			if (Settings.getInstance().getDebugMode()) {
				// BmCache statistics are read here, before the BmCache.reset at the end of this
				// method clears them.
				BmCache.Stat t = BmCache.stat();
				BmCache.Data<Path> p = t.paths;
				BmCache.Data<String> s = t.strings;

				Log.debug("===== Cache statistics of BMS Analysis's analyze result strings ====");
				// Byte estimates are divided by 1024 using integer division, so 1500 bytes print
				// as 1KB; hitRate() is multiplied by 100 for the percent column.
				Log.debug("Total  Cache={Size=%dKB, Obj=%d, Char=%d}, Hit={%d/%d (%.2f%%)}, Reduce={Size=%dKB, Obj=%d, Char=%d}"
						, t.estimatedBytes() / 1024, t.objectCount(), t.charCount(), t.hitCount(), t.requireCount(), t.hitRate() * 100.0
						, t.estimatedReducedBytes() / 1024, t.reducedObjectCount(), t.reducedCharCount());
				Log.debug("Path   Cache={Size=%dKB, Obj=%d, Char=%d}, Hit={%d/%d (%.2f%%)}, Reduce={Size=%dKB, Obj=%d, Char=%d}"
						, p.estimatedBytes() / 1024, p.objectCount, p.charCount, p.hitCount, p.requireCount, p.hitRate() * 100.0
						, p.estimatedReducedBytes() / 1024, p.reducedObjectCount, p.reducedCharCount);
				Log.debug("String Cache={Size=%dKB, Obj=%d, Char=%d}, Hit={%d/%d (%.2f%%)}, Reduce={Size=%dKB, Obj=%d, Char=%d}"
						, s.estimatedBytes() / 1024, s.objectCount, s.charCount, s.hitCount, s.requireCount, s.hitRate() * 100.0
						, s.estimatedReducedBytes() / 1024, s.reducedObjectCount, s.reducedCharCount);
			}


			setTitle(UiText.getInstance().get("ui.prog.title.completed"));

			// ボタンの表示変更
			mAbortCloseButton.removeActionListener(mAbortButtonListener);
			// The same listener swap as in onAbort, so the button closes the dialog once the run
			// has ended.
			mAbortCloseButton.addActionListener(mCloseButtonListener);
			mAbortCloseButton.setEnabled(true);
			mAbortCloseButton.setText(UiText.getInstance().get("ui.prog.button.close"));

			// 想定外のエラーが発生していたら true
			mUnexpected = (unexpect != null);

			// 読み込んだファイルにエラーが含まれているか
			List<ErrorInfo> errorList = mWorker.getErrorInfoList();
			// The error button is enabled only if some file recorded an error, which matches the
			// filter used when writing the error file.
			boolean hasError = errorList.stream().anyMatch(ei -> ei.hasError());
			mShowErrorButton.setEnabled(hasError);

			// BMS Analysisリソースをリセット
			BmCache.reset();

			Log.end();
		}

		/**
		 * リスナの各イベントの進捗率から、現在の処理の進捗率を計算して 進捗バーへ反映させます。
		 */
		private void updateProgressBar() {
			/** 各入力ソースに対する大雑把な処理の進捗割合 */
			double basePer = (double) (mCurrentSrcNum - 1) / mCurrentSrcCnt;
			/** 各入力ソースの処理が完了したときに増えるベース進捗割合 */
			double addPerAll = 1.0 / mCurrentSrcCnt;

			// 処理対象ファイルがある場合は詳細な進捗を増やす
			double progress = 0.0;
			// Each source gets an equal share, 1/srcCount, of the bar, starting at (srcNum -
			// 1)/srcCount; within a share, scanning fills up to 30% and processing fills the
			// remaining 70%. For example, source 2 of 4 gives a base of 0.25 and a share of 0.25,
			// and a source with no files yet stays at its base.
			if (mCurrentFileCnt == 0) {
				progress = basePer;

			} else {
				if (mCurrentFileNum == 0) {
					// まだファイルの走査中
					// 走査が5千ファイルに達した時点で、走査分の進捗が上限になるように進捗を増やす
					// (つまり、走査は全体の約3割ということ)
					// ファイル数をもとに大雑把に計算
					double ratio = Math.min(5_000.0, mCurrentFileCnt) / 5_000.0;
					// Scanning progress stops growing at 5,000 found files; with 2,500 found, the
					// ratio is 0.5, addPer is 0.25 * 0.15 = 0.0375, and progress is 0.2875 for
					// source 2 of 4.
					double addPer = addPerAll * (0.3 * ratio);
					progress = basePer + addPer;

				} else {
					// ファイルの処理中
					double ratio = (double) mCurrentFileNum / mCurrentFileCnt;
					// During processing, the 30% scan part counts as done; file 50 of 100 gives
					// 0.25 * (0.3 + 0.35) = 0.1625, so progress is 0.4125.
					double addPer = addPerAll * (0.3 + (0.7 * ratio));
					progress = basePer + addPer;
				}
			}

			// The fraction is scaled to the bar's default 0 to 100 range and truncated, so 0.4125
			// shows as 41.
			mProgressBar.setValue((int) (progress * 100.0));
		}
	}

	/**
	 * @wbp.parser.entryPoint
	 */
	public static void main(String[] args) {
		// テスト用
		try {
			// Shows the dialog without calling the option setters, which is enough to check the
			// layout.
			OutputDialog dialog = new OutputDialog();
			dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
			dialog.setVisible(true);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Create the dialog.
	 */
	public OutputDialog() {
		// Modal, so the call that shows the dialog blocks until dispose; closing the window frame
		// also disposes it.
		this.setModal(true);
		this.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		this.setMinimumSize(new Dimension(380, 300));
		// This window listener is what starts the worker on first display.
		this.addWindowListener(new DialogAdapter());
		setBounds(100, 100, 640, 400);
		getContentPane().setLayout(new BorderLayout());
		contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
		getContentPane().add(contentPanel, BorderLayout.CENTER);
		GridBagLayout gbl_contentPanel = new GridBagLayout();
		gbl_contentPanel.columnWidths = new int[]{0};
		gbl_contentPanel.rowHeights = new int[]{0, 0, 0, 0, 0, 0};
		gbl_contentPanel.columnWeights = new double[]{1.0};
		// Only row 4, the log area, has a weight, so any extra height goes to the log.
		gbl_contentPanel.rowWeights = new double[]{0.0, 0.0, 0.0, 0.0, 1.0, 0.0};
		contentPanel.setLayout(gbl_contentPanel);
		{
			JPanel inputSourcePanel = new JPanel();
			GridBagConstraints gbc_inputSourcePanel = new GridBagConstraints();
			gbc_inputSourcePanel.insets = new Insets(10, 20, 10, 20);
			gbc_inputSourcePanel.fill = GridBagConstraints.BOTH;
			gbc_inputSourcePanel.gridx = 0;
			gbc_inputSourcePanel.gridy = 0;
			contentPanel.add(inputSourcePanel, gbc_inputSourcePanel);
			GridBagLayout gbl_inputSourcePanel = new GridBagLayout();
			gbl_inputSourcePanel.columnWidths = new int[] { 0, 0, 0, 0 };
			gbl_inputSourcePanel.rowHeights = new int[] { 25 };
			gbl_inputSourcePanel.columnWeights = new double[] { 0.0, 0.0, 0.0, 1.0 };
			gbl_inputSourcePanel.rowWeights = new double[] { 1.0 };
			inputSourcePanel.setLayout(gbl_inputSourcePanel);
			{
				// Sample texts such as this one give the labels a size in the layout and are
				// cleared in windowOpened.
				mInputSourceProgressLabel = new JLabel("9999/9999");
				mInputSourceProgressLabel.setPreferredSize(new Dimension(80, 25));
				mInputSourceProgressLabel.setHorizontalAlignment(SwingConstants.TRAILING);
				GridBagConstraints gbc_mInputSourceProgressLabel = new GridBagConstraints();
				gbc_mInputSourceProgressLabel.insets = new Insets(0, 0, 0, 5);
				gbc_mInputSourceProgressLabel.gridx = 0;
				gbc_mInputSourceProgressLabel.gridy = 0;
				inputSourcePanel.add(mInputSourceProgressLabel, gbc_mInputSourceProgressLabel);
			}
			{
				mInputSourceFileNameLabel = new JLabel("XXXXX.7z");
				GridBagConstraints gbc_mInputSourceFileNameLabel = new GridBagConstraints();
				gbc_mInputSourceFileNameLabel.insets = new Insets(0, 0, 0, 5);
				gbc_mInputSourceFileNameLabel.gridx = 1;
				gbc_mInputSourceFileNameLabel.gridy = 0;
				inputSourcePanel.add(mInputSourceFileNameLabel, gbc_mInputSourceFileNameLabel);
			}
			{
				mInputSourceStatusPanel = new JLabel("XXXXX");
				GridBagConstraints gbc_mInputSourceStatusPanel = new GridBagConstraints();
				gbc_mInputSourceStatusPanel.gridx = 2;
				gbc_mInputSourceStatusPanel.gridy = 0;
				inputSourcePanel.add(mInputSourceStatusPanel, gbc_mInputSourceStatusPanel);
			}
		}
		{
			JPanel outputFilePanel = new JPanel();
			GridBagConstraints gbc_outputFilePanel = new GridBagConstraints();
			gbc_outputFilePanel.insets = new Insets(0, 20, 10, 20);
			gbc_outputFilePanel.fill = GridBagConstraints.BOTH;
			gbc_outputFilePanel.gridx = 0;
			gbc_outputFilePanel.gridy = 1;
			contentPanel.add(outputFilePanel, gbc_outputFilePanel);
			GridBagLayout gbl_outputFilePanel = new GridBagLayout();
			gbl_outputFilePanel.columnWidths = new int[]{0, 0, 0};
			gbl_outputFilePanel.rowHeights = new int[]{25};
			gbl_outputFilePanel.columnWeights = new double[]{0.0, 0.0, 1.0};
			gbl_outputFilePanel.rowWeights = new double[]{1.0};
			outputFilePanel.setLayout(gbl_outputFilePanel);
			{
				mOutputFileProgressLabel = new JLabel("99999/99999");
				mOutputFileProgressLabel.setHorizontalAlignment(SwingConstants.TRAILING);
				mOutputFileProgressLabel.setPreferredSize(new Dimension(80, 25));
				GridBagConstraints gbc_mOutputFileProgressLabel = new GridBagConstraints();
				gbc_mOutputFileProgressLabel.insets = new Insets(0, 0, 0, 5);
				gbc_mOutputFileProgressLabel.gridx = 0;
				gbc_mOutputFileProgressLabel.gridy = 0;
				outputFilePanel.add(mOutputFileProgressLabel, gbc_mOutputFileProgressLabel);
			}
			{
				mOutputFileNamePanel = new JLabel("XXXXX/YYYYY/ZZZZZ.bms");
				GridBagConstraints gbc_mOutputFileNamePanel = new GridBagConstraints();
				gbc_mOutputFileNamePanel.gridx = 1;
				gbc_mOutputFileNamePanel.gridy = 0;
				outputFilePanel.add(mOutputFileNamePanel, gbc_mOutputFileNamePanel);
			}
		}
		{
			mProgressBar = new JProgressBar();
			mProgressBar.setPreferredSize(new Dimension(146, 25));
			mProgressBar.setMaximumSize(new Dimension(32767, 25));
			mProgressBar.setMinimumSize(new Dimension(10, 25));
			GridBagConstraints gbc_mProgressBar = new GridBagConstraints();
			gbc_mProgressBar.fill = GridBagConstraints.HORIZONTAL;
			gbc_mProgressBar.insets = new Insets(0, 20, 10, 20);
			gbc_mProgressBar.gridx = 0;
			gbc_mProgressBar.gridy = 2;
			contentPanel.add(mProgressBar, gbc_mProgressBar);
		}
		{
			JLabel logLabel = new JLabel("*ui.prog.label.log*");
			GridBagConstraints gbc_logLabel = new GridBagConstraints();
			gbc_logLabel.anchor = GridBagConstraints.WEST;
			gbc_logLabel.insets = new Insets(0, 20, 5, 20);
			gbc_logLabel.gridx = 0;
			gbc_logLabel.gridy = 3;
			contentPanel.add(logLabel, gbc_logLabel);
		}
		{
			JScrollPane logScrollPane = new JScrollPane();
			logScrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
			logScrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
			GridBagConstraints gbc_logScrollPane = new GridBagConstraints();
			gbc_logScrollPane.insets = new Insets(0, 20, 5, 20);
			gbc_logScrollPane.fill = GridBagConstraints.BOTH;
			gbc_logScrollPane.gridx = 0;
			gbc_logScrollPane.gridy = 4;
			contentPanel.add(logScrollPane, gbc_logScrollPane);
			{
				mLogTextArea = new JTextArea();
				// Read-only for the user; within this class the text area is only appended to, and
				// it is cleared in windowOpened.
				mLogTextArea.setEditable(false);
				logScrollPane.setViewportView(mLogTextArea);
			}
		}
		{
			JPanel buttonPanel = new JPanel();
			GridBagConstraints gbc_buttonPanel = new GridBagConstraints();
			gbc_buttonPanel.fill = GridBagConstraints.BOTH;
			gbc_buttonPanel.gridx = 0;
			gbc_buttonPanel.gridy = 5;
			contentPanel.add(buttonPanel, gbc_buttonPanel);
			GridBagLayout gbl_buttonPanel = new GridBagLayout();
			gbl_buttonPanel.columnWidths = new int[]{110, 110};
			gbl_buttonPanel.rowHeights = new int[]{25};
			gbl_buttonPanel.columnWeights = new double[]{0.0, 0.0};
			gbl_buttonPanel.rowWeights = new double[]{0.0};
			buttonPanel.setLayout(gbl_buttonPanel);
			{
				// Starts with the abort listener; the close listener replaces it after onAbort or
				// onFinish.
				mAbortCloseButton = new JButton("*ui.prog.button.abort*");
				GridBagConstraints gbc_mAbortCloseButton = new GridBagConstraints();
				gbc_mAbortCloseButton.insets = new Insets(0, 0, 5, 0);
				gbc_mAbortCloseButton.gridx = 1;
				gbc_mAbortCloseButton.gridy = 0;
				buttonPanel.add(mAbortCloseButton, gbc_mAbortCloseButton);
				mAbortCloseButton.addActionListener(mAbortButtonListener);
				mAbortCloseButton.setPreferredSize(new Dimension(100, 25));
				mAbortCloseButton.setMaximumSize(new Dimension(100, 25));
				mAbortCloseButton.setMinimumSize(new Dimension(100, 25));
			}
			{
				mShowErrorButton = new JButton("*ui.prog.button.showerror*");
				// Stays disabled during the run; onFinish enables it if errors were recorded.
				mShowErrorButton.setEnabled(false);
				GridBagConstraints gbc_mShowErrorButton = new GridBagConstraints();
				gbc_mShowErrorButton.insets = new Insets(0, 0, 5, 0);
				gbc_mShowErrorButton.gridx = 0;
				gbc_mShowErrorButton.gridy = 0;
				buttonPanel.add(mShowErrorButton, gbc_mShowErrorButton);
				mShowErrorButton.addActionListener(mShowErrorButtonListener);
				mShowErrorButton.setPreferredSize(new Dimension(100, 25));
				mShowErrorButton.setMinimumSize(new Dimension(100, 25));
				mShowErrorButton.setMaximumSize(new Dimension(100, 25));
			}
		}

		// *...* で指定したキーのテキストで各コンポーネントの表示を局地化
		UiUtil.localizeComponents(this);
	}
}
