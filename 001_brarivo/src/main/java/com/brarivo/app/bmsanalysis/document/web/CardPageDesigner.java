/*
 * Writes one group's songs as a grid of Bootstrap cards, one card per analysis result. The first
 * configured output column becomes each card's caption, and every remaining column becomes one row
 * of a table inside the card. When the header option is on, each row also gets a header cell with
 * the column's name. The style classes and the two web options are read once before the loop and
 * reused for every card. Detail links use detailFileName, the same name CatalogPageDesigner gives
 * each generated detail page.
 */
package com.brarivo.app.bmsanalysis.document.web;

import com.brarivo.app.bmsanalysis.data.OutputColumn;
import com.brarivo.app.bmsanalysis.data.UiText;
import com.brarivo.app.bmsanalysis.data.web.DoStatus;
import com.brarivo.app.bmsanalysis.util.Bundle;
import com.brarivo.lib.bmsanalysis.AnalyzeResult;

import java.io.PrintWriter;
import java.util.List;

public class CardPageDesigner extends CatalogPageDesigner {
    public CardPageDesigner() {
    }

    @Override
    protected void writeSongList(PrintWriter pw, int idxP, int idxG, List<AnalyzeResult> list) {
        List<OutputColumn> columns = getBasicOption().getOutputColumns();
        int columnCount = columns.size();
        // An empty output-column list makes columns.get(0) throw IndexOutOfBoundsException.
        OutputColumn topColumn = columns.get(0);
        // Captions that hold an image or a player are aligned to the top of their table, and plain
        // text captions are vertically centred.
        String topAlign = topColumn.isImageFile() || isAudioPlayerCell(topColumn) || isMoviePlayerCell(topColumn) ?
                "align-top" : "align-middle";
        pw.println("<div class=\"container mt-2 mb-4\">");
        pw.println("<div class=\"row row-cols-md-3\">");
        UiText uiText = getUiText();
        Bundle ext = getExtendOption();
        boolean doOutHdr = ext.getValue("data.outset.ext.web.outputheader", DoStatus::of) == DoStatus.DO;
        boolean doOutDet = ext.getValue("data.outset.ext.web.detailpage", DoStatus::of) == DoStatus.DO;
        String minfChClass = minfCh().getCharClass();
        String hdrBgClass = hdrBg().getBackgroundClass();
        String hdrChClass = hdrCh().getCharClass();
        String outBgClass = outBg().getBackgroundClass();
        String outChClass = outCh().getCharClass();
        // This compares object references, not class names. If headers are off, or headers share
        // the output background object, one background class goes on the tbody. Otherwise each th
        // and td carries its own class; for example, doOutHdr false gives bgTbody " " + outBgClass
        // and leaves bgHdr and bgOut empty.
        boolean isBgSingle = !doOutHdr || (hdrBg() == outBg());
        String bgTbody = isBgSingle ? " " + outBgClass : "";
        String bgHdr   = !isBgSingle ? " " + hdrBgClass : "";
        String bgOut   = !isBgSingle ? " " + outBgClass : "";

        int dataCount = list.size();
        for (int i = 0; i < dataCount; ++i) {
            AnalyzeResult ar = list.get(i);
            String cardCaption = processCell(topColumn, minfCh(), ar, idxP, idxG, i);

            pw.println();
            pw.println("<div class=\"col-md-4 mt-2 mb-2\">");
            // The doubled %% makes printf emit a literal percent sign, so the card gets
            // height:100%.
            pw.printf("<div class=\"card %s\" style=\"height:100%%\">\n", minfBg().getBackgroundClass());
            pw.println(" <div class=\"card-body\">");
            pw.printf("  <table class=\"table table-sm table-borderless mt-0 mb-0 %s\">\n", topAlign);
            pw.println("   <tbody>");
            pw.printf("    <td class=\"col p-0 text-wrap text-break %s %s\">%s</td>\n", minfChClass, minfTextClass(), cardCaption);
            // The detail icon cell is added to the caption row only when detail pages are
            // generated, so the link never points at a file that was not written.
            if (doOutDet) {
                String tagA = String.format("<a href=\"detail/%s\" target=\"ba_detail_view\">", detailFileName(idxP, idxG, i));
                String tagImg = String.format("<img src=\"img/ic_detail.png\" width=\"auto\" height=\"%d\">", outCh().getIconHeight());
                pw.printf("    <td class=\"col p-0\"><div class=\"text-end\">%s%s</a></div></td>\n", tagA, tagImg);
            }
            pw.println("   </tbody>");
            pw.println("  </table>");
            pw.println("  <table class=\"table table-sm align-middle mt-2 mb-0\" style=\"table-layout:fixed\">");
            pw.printf("   <tbody class=\"text-wrap text-break%s\">\n", bgTbody);

            // The loop starts at 1 because column 0 is already used as the caption.
            for (int j = 1; j < columnCount; ++j) {
                OutputColumn c = columns.get(j);
                // Widths are set only on the first row. Under table-layout:fixed the first row
                // fixes the column widths for the whole table, which gives a 30/70 split between
                // header and value.
                String widthOut = (j == 1 && doOutHdr) ? " style=\"width:70%\"" : "";
                String tagOut = String.format("<td class=\"col-3%s %s %s\"%s>", bgOut, outChClass, outTextClass(), widthOut);
                String textOut = processCell(c, outCh(), ar, idxP, idxG, i);

                if (doOutHdr) {
                    String widthHdr = (j == 1) ? " style=\"width:30%\"" : "";
                    String tagHdr = String.format("<th scope=\"row\" class=\"col-1%s %s %s\"%s>", bgHdr, hdrChClass, hdrTextClass(), widthHdr);
                    // The header text is the column's name resolved through the current UiText.
                    String textHdr = text(c.getNameValue(uiText));
                    pw.printf("    <tr>%s%s</th>%s%s</td></tr>\n", tagHdr, textHdr, tagOut, textOut);
                } else {
                    pw.printf("    <tr>%s%s</td></tr>\n", tagOut, textOut);
                }
            }

            pw.println("   </tbody>");
            pw.println("  </table>");
            pw.println(" </div>");
            pw.println("</div>");
            pw.println("</div>");
        }
        // These close the row and container divs opened before the loop.
        pw.println("</div>");
        pw.println("</div>");
    }
}
