package com.brarivo.app.bmsanalysis.document;

import java.nio.file.Path;
import java.util.List;

/**
 * 作業進捗に対するリスナーです。<br>
 *
 */
public interface WorkerListener {

	/**
	 * 作業進捗を中止させます。外部から作業を中断するためのものであり直接呼び出すものではないことに注意してください。<br>
	 */
	public void onAbort();

	/**
	 * 作業進捗を一時停止させます。外部から作業を一時停止させるためのものであり直接呼び出すものではないことに注意してください。<br>
	 */
	public void onPause();

	/**
	 * 作業進捗を再開させます。外部から作業を再開させるためのものであり直接呼び出すものではないことに注意してください。<br>
	 */
	public void onResume();

	/**
	 * 作業進捗の開始を通知します。<br>
	 *
	 * @param outputPath 書出し先ファイル
	 * @param t エラーが無ければnull
	 */
	public void onStart(Path outputPath, Throwable t);

	/**
	 * 作業進捗のドキュメントを開く処理の進捗状況を通知します。<br>
	 *
	 * @param numerator 処理済のドキュメント件数
	 * @param denominator ドキュメント件数の合計
	 * @param path 対象のパス
	 */
	public void onOpening(int numerator, int denominator, Path path);

	/**
	 * 作業進捗のドキュメントを開く処理の終了を通知します。<br>
	 *
	 * @param t エラーが無ければnull
	 */
	public void onOpened(Throwable t);

	/**
	 * 作業進捗のドキュメントを列挙アップする処理の開始を通知します。<br>
	 */
	public void onScanStart();

	/**
	 * 作業進捗のドキュメントを列挙アップする処理の列挙完了を通知します。<br>
	 *
	 * @param count 列挙されたファイルの件数
	 */
	public void onScanning(int count);

	/**
	 * 作業進捗のドキュメントを列挙アップする処理の終了を通知します。<br>
	 *
	 * @param count 列挙されたファイルの件数
	 * @param t エラーが無ければnull
	 */
	public void onScanned(int count, Throwable t);

	/**
	 * 作業進捗の解析／出力処理の開始を通知します。<br>
	 */
	public void onProcessStart();

	/**
	 * 作業進捗の解析／出力処理の進捗状況を通知します。<br>
	 *
	 * @param numerator 処理済のドキュメント件数
	 * @param denominator ドキュメント件数の合計
	 * @param path 対象のパス
	 */
	public void onProcessing(int numerator, int denominator, Path path);

	/**
	 * 作業進捗の解析／出力処理の終了を通知します。<br>
	 *
	 * @param errors 詳細と共に提示するエラーメッセージ
	 * @param t エラーが無ければnull
	 */
	public void onProcessed(List<String> errors, Throwable t);

	/**
	 * 作業進捗の書き出し処理の開始を通知します。<br>
	 */
	public void onWriting();

	/**
	 * 作業進捗の書き出し処理の各種レポート出力完了を通知します。<br>
	 *
	 * @param name 出力されたレポートの名前
	 */
	public void onWritingReport(String name);

	/**
	 * 作業進捗の書き出し処理の終了を通知します。<br>
	 *
	 * @param t エラーが無ければnull
	 */
	public void onWrote(Throwable t);

	/**
	 * 作業進捗の終了を通知します。<br>
	 *
	 * @param t エラーが無ければnull
	 */
	public void onFinish(Throwable t);
}
