package com.brarivo.app.bmsanalysis.document;

import java.io.IOException;

//----------------------------------------------------------------------------------------------------------------------------------------------------
/**
 * データベースファイルを作成する
 */
public class DbDocumentCreator extends DocumentCreator {

	//----------------------------------------------------------------
	/**
	 * コンストラクタ
	 */
	public DbDocumentCreator() {
	}

	//----------------------------------------------------------------
	/**
	 * データベースファイルの作成準備を行う
	 */
	@Override
	public void open() throws IOException {
	}

	//----------------------------------------------------------------
	/**
	 * データベースファイルを作成する
	 */
	@Override
	public void write() throws IOException {
	}

	//----------------------------------------------------------------
	/**
	 * データベースファイルをクローズする
	 */
	@Override
	public void close() throws IOException {
	}
}
