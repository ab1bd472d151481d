/*
 * Writes the analysis results as a single-sheet XLSX workbook: a title row, a styled header row
 * and one row per result, with one column per configured output column. open opens the output file
 * stream and picks the header language. write builds the whole workbook in memory from the
 * extended options and writes it to that stream in one pass. close closes the stream and clears
 * both fields, so write needs open to have run first.
 */
package com.brarivo.app.bmsanalysis.document;

import com.brarivo.app.bmsanalysis.data.BasicOption;
import com.brarivo.app.bmsanalysis.data.Language;
import com.brarivo.app.bmsanalysis.data.OutputColumn;
import com.brarivo.app.bmsanalysis.data.OutputType;
import com.brarivo.app.bmsanalysis.data.UiText;
import com.brarivo.app.bmsanalysis.data.XlsxColor;
import com.brarivo.app.bmsanalysis.data.XlsxWidth;
import com.brarivo.app.bmsanalysis.util.Bundle;
import com.brarivo.app.bmsanalysis.util.Log;
import com.brarivo.app.bmsanalysis.util.Util;
import com.brarivo.lib.bmsanalysis.AnalyzeResult;

import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URI;
import java.util.HashMap;
import java.util.List;

import org.apache.poi.ss.usermodel.BorderStyle;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.CreationHelper;
import org.apache.poi.ss.usermodel.DataFormat;
import org.apache.poi.ss.usermodel.FillPatternType;
import org.apache.poi.ss.usermodel.Font;
import org.apache.poi.ss.usermodel.Hyperlink;
import org.apache.poi.ss.usermodel.IndexedColors;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;
import org.apache.poi.ss.util.CellRangeAddress;

/**
 * XLSX形式での書出しを行うドキュメントライターです。<br>
 *
 */
public final class XlsxDocumentCreator extends DocumentCreator {

	/** UIテキスト */
	private UiText mTexts = null;

	/** 出力ストリーム */
	private FileOutputStream mOutputStream = null;

	/**
	 * コンストラクタ
	 */
	public XlsxDocumentCreator() {
	}

	@Override
	public void open() throws IOException {
		Bundle ext = getExtendOption();

		Log.start("option=%s", ext);

		BasicOption basic = getBasicOption();

		// The output file is created or truncated here, before any workbook content exists.
		FileOutputStream fos = new FileOutputStream(basic.getOutputPath().toFile());

		Language lang = ext.getValue("data.outset.ext.xlsx.headlang", l -> Language.fromKey(l));
		UiText texts = UiText.create(lang);

		this.mOutputStream = fos;
		this.mTexts = texts;

		Log.end();
	}

	@Override
	public void write() throws IOException {
		Log.start();

		BasicOption basic = getBasicOption();
		Bundle ext = getExtendOption();

		List<OutputColumn> columns = basic.getOutputColumns();
		int columnCount = columns.size();
		List<AnalyzeResult> results = getAnalyzeResults();

		// ワークブックを作成
		Row row = null;
		Cell cell = null;
		int colCount = 0;
		int rowCount = 0;

		// Passing true asks POI for an XSSF workbook, the XLSX format.
		Workbook workbook = WorkbookFactory.create(true);

		DataFormat dataFormat = workbook.createDataFormat();
		CreationHelper creationHelper = workbook.getCreationHelper();

		Font font = workbook.createFont();
		font.setFontName(ext.getString("data.outset.ext.xlsx.fontname"));
		font.setFontHeightInPoints((short) ext.getInteger("data.outset.ext.xlsx.fontsize"));

		// Same name and size as the body font, plus dark blue colour and a single underline, for
		// cells that get a hyperlink.
		Font linkFont = workbook.createFont();
		linkFont.setFontName(ext.getString("data.outset.ext.xlsx.fontname"));
		linkFont.setFontHeightInPoints((short) ext.getInteger("data.outset.ext.xlsx.fontsize"));
		linkFont.setColor(IndexedColors.DARK_BLUE.index);
		linkFont.setUnderline(Font.U_SINGLE);

		// 通常のフォントとして必要十分なフォントを作成しておく。
		// Workbookオブジェクトが内部で保持している最初のフォントを書き換えることで実現。
		workbook.getFontAt(0).setFontName(font.getFontName());
		workbook.getFontAt(0).setFontHeightInPoints(font.getFontHeightInPoints());

		Sheet sheet = workbook.createSheet();

		CellStyle rowStyle = workbook.createCellStyle(); // 新規追加行で全セルのデフォルトスタイルとして必要だが、それぞれのセルに設定するスタイルを経由しても影響しない情報のみ定義する。
		rowStyle.setFont(font);

		CellStyle titleStyle = workbook.createCellStyle();
		titleStyle.setFont(font);

		// ヘッダとして必要な情報を作成
		XlsxColor headColor = XlsxColor.fromIndex((int) ext.getInteger("data.outset.ext.xlsx.headcolor"));

		Font headFont = workbook.createFont();
		headFont.setFontName(ext.getString("data.outset.ext.xlsx.fontname"));
		headFont.setFontHeightInPoints((short) ext.getInteger("data.outset.ext.xlsx.fontsize"));
		headFont.setColor(headColor.getTextColorIndex());

		CellStyle headStyle = workbook.createCellStyle();
		headStyle.setFont(headFont);
		headStyle.setFillPattern(FillPatternType.SOLID_FOREGROUND);
		headStyle.setFillForegroundColor(headColor.getColorIndex());
		setBoxBorder(headStyle, BorderStyle.THIN);

		// One style per output column, carrying that column's Excel number format; data cells look
		// up their style here by column.
		HashMap<OutputColumn, CellStyle> cellStyles = new HashMap<>();
		for (OutputColumn column : columns) {
			CellStyle style = workbook.createCellStyle();
			style.setFont(font);
			setBoxBorder(style, BorderStyle.THIN);
			style.setDataFormat(dataFormat.getFormat(column.getFormat().getExcelFormat()));
			cellStyles.put(column, style);
		}

		// This style replaces a column's style on linked cells, so a linked cell shows the link
		// font and borders but not the column's number format.
		CellStyle linkCellStyle = workbook.createCellStyle();
		linkCellStyle.setFont(linkFont);
		setBoxBorder(linkCellStyle, BorderStyle.THIN);

		// タイトル
		row = sheet.createRow(rowCount++);
		row.setRowStyle(rowStyle);
		cell = row.createCell(0);
		cell.setCellStyle(titleStyle);
		cell.setCellValue(ext.getString("data.outset.ext.xlsx.title"));

		// ヘッダ
		XlsxWidth columnWidth = ext.getValue("data.outset.ext.xlsx.columnwidth", XlsxWidth::of);
		colCount = 0;

		// Row 1 is the header row; column widths are set here from the width option, one per
		// column index.
		row = sheet.createRow(rowCount++);
		row.setRowStyle(rowStyle);
		for (int i = 0; i < columnCount; i++) {
			OutputColumn column = columns.get(i);
			cell = row.createCell(colCount++);
			cell.setCellStyle(headStyle);
			cell.setCellValue(column.getNameValue(mTexts));
			sheet.setColumnWidth(i, columnWidth.computeWidth(column));
		}

		// データ挿入
		boolean isSetLink = ext.getBoolean("data.outset.ext.xlsx.setlink");
		for (AnalyzeResult result : results) {
			row = sheet.createRow(rowCount++);
			row.setRowStyle(rowStyle);
			colCount = 0;
			for (OutputColumn column : columns) {
				// Display value in its XLSX form. A numeric column must give text that
				// Double.parseDouble accepts, or write fails with NumberFormatException.
				String value = column.getDisplayValue(OutputType.XLSX, result);

				cell = row.createCell(colCount++);
				cell.setCellStyle(cellStyles.get(column));

				if (column.isNumeric()) {
					cell.setCellValue(Double.parseDouble(value));
				} else {
					cell.setCellValue(value);
				}

				// Reads as forced link OR (link option on AND column linkable); a null local URI
				// leaves the cell without a link.
				if (column.isLinkForcibly() || isSetLink && column.isLinkable()) {
					URI uri = column.getLocalLink(result);
					if (uri != null) {
						Hyperlink hyperlink = creationHelper.createHyperlink(column.getFormat().getExcelLinkType());
						hyperlink.setAddress(uri.toString());
						cell.setHyperlink(hyperlink);
						cell.setCellStyle(linkCellStyle);
					}
				}
			}
		}

		// 固定行数
		if (ext.getBoolean("data.outset.ext.xlsx.fixwindow")) {
			// Freezes no columns and the top two rows, which are the title and the header.
			sheet.createFreezePane(0, 2);
		}

		// 自動フィルター
		if (ext.getBoolean("data.outset.ext.xlsx.autofilter")) {
			// The filter spans the header row through the last data row: with three results
			// rowCount is 5, which gives rows 1 to 4 and columns 0 to columnCount-1.
			sheet.setAutoFilter(new CellRangeAddress(1, rowCount - 1, 0, columns.size() - 1));
		}

		// グリッド表示
		if (ext.getBoolean("data.outset.ext.xlsx.noborder")) {
			// Hides only the sheet gridlines; borders set on cell styles still show.
			sheet.setDisplayGridlines(false);
		}

		workbook.write(mOutputStream);

		Log.end();
	}

	@Override
	public void close() throws IOException {
		Log.start();
		// Closes the stream opened in open and clears both fields, so another open can follow.
		Util.closeIfNeeded(mOutputStream);
		mOutputStream = null;
		mTexts = null;
		Log.end();
	}

	/**
	 * スタイルの各辺に罫線を適用します。<br>
	 *
	 * @param style 罫線を適用するスタイル
	 * @param border 各辺に適用する罫線
	 */
	private static void setBoxBorder(CellStyle style, BorderStyle border) {
		// Applies the same border to all four edges; the header, data and link cell styles all use
		// this.
		style.setBorderLeft(border);
		style.setBorderRight(border);
		style.setBorderTop(border);
		style.setBorderBottom(border);
	}

}
