/*
 * Base for delimited text writers: a subclass supplies the output type and separator, and this
 * class writes a UTF-8 file with a byte order mark, an optional header row and one CRLF-terminated
 * line per result. open creates the file and the writer and decides whether a header is wanted;
 * write emits the lines; close releases the writer. A null mTexts after open means no header is
 * written.
 */
package com.brarivo.app.bmsanalysis.document;

import com.brarivo.app.bmsanalysis.data.BasicOption;
import com.brarivo.app.bmsanalysis.data.Language;
import com.brarivo.app.bmsanalysis.data.OutputColumn;
import com.brarivo.app.bmsanalysis.data.OutputType;
import com.brarivo.app.bmsanalysis.data.UiText;
import com.brarivo.app.bmsanalysis.util.Bundle;
import com.brarivo.app.bmsanalysis.util.Log;
import com.brarivo.app.bmsanalysis.util.Util;
import com.brarivo.lib.bmsanalysis.AnalyzeResult;

import java.io.BufferedWriter;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

/**
 * XSV形式のファイル出力の基底となる抽象ドキュメントライター クラスです。<br>
 *
 */
public abstract class XsvDocumentCreator extends DocumentCreator {

	/** 有効な出力タイプ */
	private OutputType mOutputType;

	/** 区切り文字 */
	private String mSeparator;

	/** UIテキスト */
	private UiText mTexts = null;

	/** 出力ライター */
	private BufferedWriter mWriter = null;

	/**
	 * コンストラクタ
	 *
	 * @param outputType 有効な出力タイプ
	 * @param separator 区切り文字
	 */
	protected XsvDocumentCreator(OutputType outputType, String separator) {
		Log.start("outputType=%s, separator='%s'", outputType, separator);

		mOutputType = outputType;
		mSeparator = separator;

		Log.end();
	}

	@Override
	public void open() throws IOException {
		BasicOption basic = getBasicOption();
		Bundle ext = getExtendOption();

		Log.start("option=%s", ext);

		// UIテキスト適用言語を取得
		UiText texts = null;
		// The header language is read only when header output is on; otherwise texts stays null
		// and write skips the header.
		if (ext.getBoolean("data.outset.ext.xsv.headout")) {
			Language language = ext.getValue("data.outset.ext.xsv.headlang", l -> Language.fromKey(l));
			Log.debug("headerLang=%s", language.name());

			texts = UiText.create(language);
		}

		Path outputPath = basic.getOutputPath();

		OutputStream os = null;
		BufferedWriter writer = null;
		try {
			os = new FileOutputStream(outputPath.toFile());

			// BOMを出力

			os.write(0xEF); os.write(0xBB); os.write(0xBF);
			os.flush();

			// ライターを作成

			writer = new BufferedWriter(new OutputStreamWriter(os, StandardCharsets.UTF_8));
		} catch (IOException e) {
			// On failure the raw stream is closed and the exception rethrown, leaving the fields
			// unset.
			Util.closeIfNeeded(os);

			throw e;
		}

		mTexts = texts;
		mWriter = writer;

		Log.end("path=%s", outputPath);
	}

	@Override
	public void write() throws IOException {
		Log.start();

		BasicOption basic = getBasicOption();

		List<OutputColumn> columns = basic.getOutputColumns();
		// One list is reused for the header and for every row, and it is cleared before each
		// result.
		ArrayList<String> rows = new ArrayList<>(columns.size());

		// ヘッダを出力
		if (mTexts != null) {
			columns.forEach(c -> rows.add(escapeCell(c.getNameValue(mTexts))));

			mWriter.write(String.join(mSeparator, rows));
			// Lines end with CRLF whatever the platform.
			mWriter.write("\r\n");
		}

		// 各行を出力
		for (AnalyzeResult result : getAnalyzeResults()) {
			rows.clear();
			columns.forEach(c -> rows.add(escapeCell(c.getDisplayValue(mOutputType, result))));

			mWriter.write(String.join(mSeparator, rows));
			mWriter.write("\r\n");
		}

		Log.end();
	}

	@Override
	public void close() throws IOException {
		Log.start();

		Util.closeIfNeeded(mWriter);

		// Fields are cleared so the instance can be opened again.
		mWriter = null;
		mTexts = null;

		Log.end();
	}

	/**
	 * 渡された文字列をXSV形式のセルに出力可能な形式に変換します。<br>
	 *
	 * @param value 変換する文字列
	 * @return 変換後の文字列
	 */
	private String escapeCell(String value) {
		String result = value;
		// Only a value that contains the separator is quoted, with its inner quotes doubled: with
		// separator "," the value a,"b" becomes "a,""b""".
		if (value.contains(mSeparator)) {
			result = String.format("\"%s\"", value.replace("\"", "\"\""));
		}
		return result;
	}
}
