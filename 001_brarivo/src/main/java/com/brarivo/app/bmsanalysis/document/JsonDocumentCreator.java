package com.brarivo.app.bmsanalysis.document;

import java.io.IOException;

//----------------------------------------------------------------------------------------------------------------------------------------------------
/**
 * JSONを作成する
 */
public class JsonDocumentCreator extends DocumentCreator {

	//----------------------------------------------------------------
	/**
	 * コンストラクタ
	 */
	public JsonDocumentCreator() {
	}

	//----------------------------------------------------------------
	/**
	 * JSONファイルの作成準備を行う
	 */
	@Override
	public void open() throws IOException {
	}

	//----------------------------------------------------------------
	/**
	 * JSONファイルを作成する
	 */
	@Override
	public void write() throws IOException {
	}

	//----------------------------------------------------------------
	/**
	 * JSONファイルをクローズする
	 */
	@Override
	public void close() throws IOException {
	}
}
