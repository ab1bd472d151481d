/*
 * Creates comma-separated output by passing the CSV output type and a comma separator to the
 * shared separated-values base.
 */
package com.brarivo.app.bmsanalysis.document;

import com.brarivo.app.bmsanalysis.data.OutputType;

//----------------------------------------------------------------------------------------------------------------------------------------------------
/**
 * CSV(*.csv)を作成する
 */
public final class CsvDocumentCreator extends XsvDocumentCreator {

	/**
	 * コンストラクタ
	 */
	public CsvDocumentCreator() {
		super(OutputType.CSV, ",");
	}
}
