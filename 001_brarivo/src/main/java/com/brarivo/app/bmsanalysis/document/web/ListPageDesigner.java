/*
 * Writes analysis results as a Bootstrap-styled HTML table to a PrintWriter, replacing the
 * song-list step of the catalog page designer. Each column's width percentage is computed once
 * from its width ratio. When the detail page option is on, an extra fixed 5% link column is added.
 * Widths go on the header cells when a header is written, otherwise on the first body row. Cell
 * text comes from processCell and link targets from detailFileName, with idxP, idxG and the row
 * index passed through.
 */
package com.brarivo.app.bmsanalysis.document.web;

import com.brarivo.app.bmsanalysis.data.OutputColumn;
import com.brarivo.app.bmsanalysis.data.UiText;
import com.brarivo.app.bmsanalysis.data.web.DoStatus;
import com.brarivo.lib.bmsanalysis.AnalyzeResult;

import java.io.PrintWriter;
import java.util.List;

/**
 * デザイナークラス(Web/リスト)
 *
 */
public class ListPageDesigner extends CatalogPageDesigner {
	/** 「詳細」列の列幅 */
	private static final double DETAIL_COLUMN_PERCENT = 5.0;

	/**
	 * idxP and idxG are not used here; they are only passed on, with the row index, to processCell
	 * and detailFileName.
	 */
	@Override
	protected void writeSongList(PrintWriter pw, int idxP, int idxG, List<AnalyzeResult> list) {

		//-------------------------------------------------
		//■検索結果出力先の初期化

		var columns = getBasicOption().getOutputColumns();
		int columnCount = columns.size();
		// The width percentages below share what the detail column leaves. For example, with
		// detail on and ratios 1 and 3, the sum is 95, so the columns get 23.75% and 71.25%. No
		// column gets less than 0.1%.
		DoStatus doDetail = getExtendOption().getValue("data.outset.ext.web.detailpage", DoStatus::of);

		// 各列の幅(列固定)を求める
		// 「詳細」列を除いた分の割合
		var widthSumPer = 100.0 - ((doDetail == DoStatus.DO) ? DETAIL_COLUMN_PERCENT : 0.0);
		// ユーザーが設定したバランス補正値(列毎)の合計
		var widthSumRatio = columns.stream().mapToDouble(column -> column.getWidthRatio()).sum();
		// 列毎の幅（補正値に対する割合）
		var widths = columns.stream()
				.mapToDouble(column -> Math.max((column.getWidthRatio() / widthSumRatio) * widthSumPer, 0.1)).toArray();

		var minfBgClass = minfBg().getBackgroundClass();

		pw.println("<div class=\"container mt-3 mb-4\">");
		pw.printf("<div class=\"table-responsive border %s ps-2 pe-2 pt-1 pb-1 rounded-2\" style=\"border-color:#dfdfdf\">\n", minfBgClass);
		pw.println("<table class=\"table table-sm\">");

		// ヘッダコンテンツの生成
		DoStatus doOutHdr = getExtendOption().getValue("data.outset.ext.web.outputheader", DoStatus::of);
		if (doOutHdr == DoStatus.DO) {
			UiText uiText = getUiText();
			String hdrChClass = hdrCh().getCharClass();
			String hdrTxClass = hdrTextClass();
			String hdrBgClass = hdrBg().getBackgroundClass();
			// The first format leaves "%.2f%%" in the tag, so the second format at each use
			// produces, for example, style="width:23.75%".
			String hdrTagFmt = String.format("<th scope=\"col\" class=\"%s\" style=\"width:%%.2f%%%%\">",
					(hdrCh().isBold()) ? "fw-bold" : "fw-normal");

			pw.printf(" <thead class=\"%s %s %s align-middle text-wrap text-break\">\n",
					hdrChClass, hdrTxClass, hdrBgClass);
			pw.println("  <tr>");
			{
				for (int i = 0; i < columnCount; i++) {
					OutputColumn c = columns.get(i);
					String hdrTag = String.format(hdrTagFmt, widths[i]);
					pw.printf("   %s%s</th>\n", hdrTag, c.getNameValue(uiText));
				}
				//「詳細」列
				if (doDetail == DoStatus.DO) {
					String hdrTag = String.format(hdrTagFmt, DETAIL_COLUMN_PERCENT);
					pw.printf("   %s&nbsp;</th>\n", hdrTag);
				}
			}
			pw.println("  </tr>");
			pw.println(" </thead>");
		}

		// データ生成
		String outChClass = outCh().getCharClass();
		String outTxClass = outTextClass();
		String outBgClass = outBg().getBackgroundClass();
		int dataCount = list.size();
		pw.printf(" <tbody class=\"%s %s %s align-middle text-wrap text-break\">\n", outChClass, outTxClass, outBgClass);
		for (int i = 0; i < dataCount; i++) {
			AnalyzeResult ar = list.get(i);
			pw.println("  <tr>");
			{
				for (int j = 0; j < columnCount; j++) {
					OutputColumn c = columns.get(j);
					String textOut = processCell(c, outCh(), ar, idxP, idxG, i);

					// ヘッダを出力しない場合は先頭行で列幅を指定する
					String tagSScope = (j == 0) ? " scope=\"row\"" : "";
					String tagS = "";
					// When there is no header, only the first row sets the widths, and later rows
					// take the column sizes from it.
					if ((i == 0) && (doOutHdr != DoStatus.DO)) {
						tagS = String.format("<td%s style=\"width:%.2f%%\">", tagSScope, widths[j]);
					} else {
						// HEADが出力される場合はwidthを指定しなくとも、<th>で指定されているサイズになる
						tagS = String.format("<td%s>", tagSScope);
					}
					pw.printf("   %s%s</td>\n", tagS, textOut);
				}
				//「詳細」列
				if (doDetail == DoStatus.DO) {
					// Each row's link opens its own detail file in the named window
					// ba_detail_view.
					String tagA = String.format("<a href=\"detail/%s\" target=\"ba_detail_view\">", detailFileName(idxP, idxG, i));
					String tagImg = String.format("<img src=\"img/ic_detail.png\" width=\"auto\" height=\"%d\">",
							outCh().getIconHeight());
					pw.printf("   <td>%s<div class=\"text-end\">%s</a></div></td>\n", tagA, tagImg);
				}
			}
			pw.println("  </tr>");
		}
		// These close the tags opened before the header, in reverse order.
		pw.println(" </tbody>");
		pw.println("</table>");
		pw.println("</div>");
		pw.println("</div>");

	}

}
