/*
 * Writes the collected analysis results through an AnalysisWriter created on the basic option's
 * output path. open must run first because write and close both use the writer it creates, and the
 * options must be set before open reads them.
 */
package com.brarivo.app.bmsanalysis.document;

import com.brarivo.app.bmsanalysis.data.analysis.AnalysisWriter;
import com.brarivo.app.bmsanalysis.util.Log;

import java.io.IOException;

//----------------------------------------------------------------------------------------------------------------------------------------------------
/**
 * 作品信息を作成する
 */
public class AnalysisDocumentCreator extends DocumentCreator {

	/** 解析結果書き出し用オブジェクト */
	private AnalysisWriter mAnalysisWriter;

	//----------------------------------------------------------------
	/**
	 * コンストラクタ
	 */
	public AnalysisDocumentCreator() {
	}

	//----------------------------------------------------------------
	/**
	 * 作品信息の作成準備を行う
	 */
	@Override
	public void open() throws IOException {
		Log.start("option=%s", getExtendOption());

		// The basic option must already be set, or getBasicOption returns null here;
		// DocumentWorker sets both options before it calls open.
		mAnalysisWriter = new AnalysisWriter(getBasicOption().getOutputPath());

		Log.end();
	}

	//----------------------------------------------------------------
	/**
	 * 作品信息を生成する
	 */
	@Override
	public void write() throws IOException {
		Log.start();

		// The list passed here is the one the worker filled and then sorted with fixAnalyzeResult
		// just before calling write.
		mAnalysisWriter.write(getAnalyzeResults(), getExtendOption());

		Log.end();
	}

	//----------------------------------------------------------------
	/**
	 * ファイル書き出しストリームをクローズする
	 */
	@Override
	public void close() throws IOException {
		Log.start();

		// The writer exists only if open succeeded; if open never ran, the field is still null.
		mAnalysisWriter.close();

		Log.end();
	}
}
