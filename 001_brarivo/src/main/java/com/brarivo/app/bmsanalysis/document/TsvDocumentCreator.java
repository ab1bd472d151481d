/*
 * Creates tab-separated output by passing the TSV output type and a tab separator to the shared
 * separated-values base.
 */
package com.brarivo.app.bmsanalysis.document;

import com.brarivo.app.bmsanalysis.data.OutputType;

//----------------------------------------------------------------------------------------------------------------------------------------------------
/**
 * TSV(*.tsv)を作成する
 */
public final class TsvDocumentCreator extends XsvDocumentCreator {

	/**
	 * コンストラクタ
	 */
	public TsvDocumentCreator() {
		super(OutputType.TSV, "\t");
	}
}
