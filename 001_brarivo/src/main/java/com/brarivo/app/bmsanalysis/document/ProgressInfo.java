package com.brarivo.app.bmsanalysis.document;

import java.nio.file.Path;
import java.util.List;

//----------------------------------------------------------------------------------------------------------------------------------------------------
/**
 * ドキュメント作成の進捗状況を伝えるクラス
 */
public class ProgressInfo {

	// @formatter:off

	/** 開始を表す */
	public static final int START = 0;

	/** アーカイブを開く動作を表す */
	public static final int OPENING = 1;

	/** アーカイブを開いた動作を表す */
	public static final int OPENED = 2;

	/** スキャンを始めたことを表す */
	public static final int SCAN_START = 3;

	/** スキャンを行っていることを表す */
	public static final int SCANNING = 4;

	/** スキャンが終わったことを表す */
	public static final int SCANNED = 5;

	/** ドキュメント作成を始めたことを表す */
	public static final int PROCESS_START = 6;

	/** ドキュメント作成を行っていることを表す */
	public static final int PROCESSING = 7;

	/** ドキュメント作成が終わったことを表す */
	public static final int PROCESSED = 8;

	/** ファイル出力を行っていることを表す */
	public static final int WRITING = 9;

	/** レポート出力用の進捗メッセージを表す */
	public static final int WRITING_REPORT = 10;

	/** ファイル出力が済んだことを表す */
	public static final int WROTE = 11;

	/** 終了を表す */
	public static final int FINISH = 12;

	/** 中断が要求されていることを表す */
	public static final int PAUSE = -2;

	/** 中断から復帰したことを表す */
	public static final int RESUME = -1;

	/** 処理を中止したことを表す */
	public static final int ABORT = -3;
	// @formatter:on

	/** フェーズ */
	public int phase;

	/** 入力元順番 */
	public int inputSourceNumber;

	/** 入力元数 */
	public int inputSourceCount;

	/** 入力元パス */
	public Path inputSourcePath;

	/** 出力ファイル順番 */
	public int outputFileNumber;

	/** 出力ファイル数 */
	public int outputFileCount;

	/** 出力ファイルパス */
	public Path outputFilePath;

	/** エラーメッセージリスト（不具合があったときのみ） */
	public List<String> errors = null;

	/** レポート出力進捗メッセージ（レポート出力フェーズのみ） */
	public String message = null;

	/** 例外オブジェクト（ドキュメント作成・書き出し時の異常終了） */
	public Throwable exception = null;

	//----------------------------------------------------------------
	/**
	 * コンストラクタ
	 *
	 * @param phase フェーズ
	 */
	public ProgressInfo(int phase) {
		// Every position and path field is zero or null; only the phase carries information.
		this(phase, 0, 0, null, 0, 0, null);
	}

	//----------------------------------------------------------------
	/**
	 * コンストラクタ
	 *
	 * @param phase フェーズ
	 * @param exception 例外オブジェクト
	 */
	public ProgressInfo(int phase, Throwable exception) {
		// The exception is set after delegation because the full constructor always leaves it
		// null.
		this(phase, 0, 0, null, 0, 0, null);
		this.exception = exception;
	}

	//----------------------------------------------------------------
	/**
	 * コンストラクタ
	 *
	 * @param phase フェーズ
	 * @param errors エラーメッセージリスト
	 */
	public ProgressInfo(int phase, List<String> errors) {
		this(phase, 0, 0, null, 0, 0, null);
		this.errors = errors;
	}

	//----------------------------------------------------------------
	/**
	 * コンストラクタ
	 *
	 * @param phase フェーズ
	 * @param inSrcNum 入力元順番
	 * @param inSrcCnt 入力元数
	 * @param inSrcPath 入力元パス
	 */
	public ProgressInfo(int phase, int inSrcNum, int inSrcCnt, Path inSrcPath) {
		this(phase, inSrcNum, inSrcCnt, inSrcPath, 0, 0, null);
	}

	//----------------------------------------------------------------
	/**
	 * コンストラクタ
	 *
	 * @param phase フェーズ
	 * @param outFileCnt 出力ファイル数
	 */
	public ProgressInfo(int phase, int outFileCnt) {
		// For SCANNING and SCANNED this count is the running number of matching files found so
		// far, not the final total.
		this(phase, 0, 0, null, 0, outFileCnt, null);
	}

	//----------------------------------------------------------------
	/**
	 * コンストラクタ
	 *
	 * @param phase フェーズ
	 * @param message レポート出力進捗メッセージ
	 */
	public ProgressInfo(int phase, String message) {
		this(phase, 0, 0, null, 0, 0, null);
		this.message = message;
	}

	//----------------------------------------------------------------
	/**
	 * コンストラクタ
	 *
	 * @param phase フェーズ
	 * @param outFileCnt 出力ファイル数
	 * @param exception 例外オブジェクト
	 */
	public ProgressInfo(int phase, int outFileCnt, Throwable exception) {
		this(phase, 0, 0, null, 0, outFileCnt, null);
		this.exception = exception;
	}

	//----------------------------------------------------------------
	/**
	 * コンストラクタ
	 *
	 * @param phase フェーズ
	 * @param inSrcNum 入力元順番
	 * @param inSrcCnt 入力元数
	 * @param inSrcPath 入力元パス
	 * @param outFileNum 出力ファイル順番
	 * @param outFileCnt 出力ファイル数
	 * @param outFilePath 出力ファイルパス
	 */
	public ProgressInfo(int phase,
		int inSrcNum, int inSrcCnt, Path inSrcPath,
		int outFileNum, int outFileCnt, Path outFilePath) {
		// The phase is stored without validation. The negative values (PAUSE, RESUME, ABORT) fall
		// outside the forward sequence from 0 to 12.
		this.phase = phase;
		inputSourceNumber = inSrcNum;
		inputSourceCount = inSrcCnt;
		inputSourcePath = inSrcPath;
		outputFileNumber = outFileNum;
		outputFileCount = outFileCnt;
		outputFilePath = outFilePath;
	}

	//----------------------------------------------------------------
	/**
	 * ドキュメント作成処理に不具合があるかを返す
	 */
	public final boolean hasError() {
		// 例外が発生したらエラーとみなす
		if (exception != null) {
			// Only an exception counts as an error. A non-empty errors list from a PROCESSED phase
			// does not make this true.
			return true;
		}

		return false;
	}
}
