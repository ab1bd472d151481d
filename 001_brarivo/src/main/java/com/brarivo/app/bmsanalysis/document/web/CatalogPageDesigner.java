/*
 * Writes one catalog page as a UTF-8 HTML file named by pageFileName for the target page index
 * under the root path. The writing order is page header, title, optional top pagination, then each
 * group of the page, then optional bottom pagination and the footer. Each group gets an optional
 * group header, the subclass's writeSongList output and, if enabled, one generated detail page per
 * song. Page entries, the target index and the options come from PageDesigner getters, so they
 * must be set before create is called. Subclasses supply only the per-group song markup.
 */
package com.brarivo.app.bmsanalysis.document.web;

import com.brarivo.app.bmsanalysis.data.web.DoStatus;
import com.brarivo.app.bmsanalysis.data.web.pagination.PageEntry;
import com.brarivo.app.bmsanalysis.util.Bundle;
import com.brarivo.lib.bmsanalysis.AnalyzeResult;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.List;

public abstract class CatalogPageDesigner extends PageDesigner {
    protected CatalogPageDesigner() {
    }

    @Override
    public Path create() throws IOException {
        // リソースのクローズ処理
        List<PageEntry> pages = getPageEntries();
        int index = getTargetPageIndex();
        Bundle extend = getExtendOption();
        Path filePath = getRootPath().resolve(pageFileName(index));

        // Try-with-resources closes PrintWriter, OutputStreamWriter and FileOutputStream in
        // reverse order, flushing the text before the path is returned.
        try (FileOutputStream fos = new FileOutputStream(filePath.toFile());
                OutputStreamWriter osw = new OutputStreamWriter(fos, StandardCharsets.UTF_8);
                PrintWriter pw = new PrintWriter(osw)) {
            String pageTitle = extend.getString("data.outset.ext.web.pagetitle");
            // For example, pageTitle "List", index 0 and 3 pages give "List 1/3".
            String htmlTitle = String.format("%s %d/%d", pageTitle, index + 1, pages.size());
            writePageHeader(pw, htmlTitle, null);
            writePageTitle(pw, pageTitle);
            // When splitting is on, the same pagination bar is written both above and below the
            // groups.
            DoStatus doPagination = extend.getValue("data.outset.ext.web.splitpage", DoStatus::of);
            if (doPagination == DoStatus.DO) {
                writePagination(pw);
            }

            // A target index outside the page list makes get throw before any group is written,
            // leaving a partly written file.
            PageEntry page = pages.get(index);
            int groupCount = page.getGroupCount();
            DoStatus grpDo = extend.getValue("data.outset.ext.web.group", DoStatus::of);
            DoStatus detailDo = extend.getValue("data.outset.ext.web.detailpage", DoStatus::of);
            for (int i = 0; i < groupCount; ++i) {
                PageEntry.Group group = page.getGroup(i);

                if (grpDo == DoStatus.DO) {
                    String groupCaption = group.tag.getGroupLabel();
                    writeGroupHeader(pw, groupCaption, null);
                }

                pw.println();
                // The group index is passed on so the subclass builds detail file names that match
                // those given to the detail designers.
                writeSongList(pw, index, i, group.list);

                if (detailDo == DoStatus.DO) {
                    // 全ての詳細ページのHTMLを生成
                    writeAllDetailPages(i);
                }
            }
            if (doPagination == DoStatus.DO) {
                writePagination(pw);
            }
            writePageFooter(pw);
        }

        return filePath;
    }

    /**
     * 1グループ分の楽曲リストを出力します
     * @param pw 出力ストリーム
     * @param idxP 現在ページのインデックス
     * @param idxG 現在グループのインデックス
     * @param list 現在グループのリスト
     */
    protected abstract void writeSongList(PrintWriter pw, int idxP, int idxG, List<AnalyzeResult> list);

    /**
     * ページタイトルを記述します
     * @param pw 出力ストリーム
     */
    private void writePageTitle(PrintWriter pw, String title) {
        // Unlike the other switches, this one is read as a boolean rather than a DoStatus.
        boolean imgTitle = getExtendOption().getBoolean("data.outset.ext.web.imagetitle");

        pw.println();
        pw.println("<div class=\"container\">");
        pw.printf("<div class=\"%s %s pt-2 pb-2\">\n", baseCh().getGiganticCharClass(), baseBg().getRecommendTextClass());

        // タイトル本体の出力
        if (imgTitle) {
            String titleImgFileName = getDesignOption().getString(DESIGN_IMAGE_FILE_NAME);
            // The configured image replaces the text, and the title is kept as its alt text.
            pw.printf(" <img src=\"img/%s\" alt=\"%s\">\n", titleImgFileName, text(title));
        } else {
            pw.printf(" %s\n", text(title));
        }
        pw.println("</div>");
        pw.println("</div>");
    }

    /**
     * ページネーションを記述します
     * @param pw 出力ストリーム
     */
    private void writePagination(PrintWriter pw) {
        List<PageEntry> pages = getPageEntries();
        int index = getTargetPageIndex();
        // The window shows up to five page numbers, centred on the current page and clamped at
        // both ends. With 10 pages (idxMax 9), index 0 shows 0..4, index 5 shows 3..7 and index 8
        // shows 5..9. With 4 pages, index 2 falls in the second branch and shows 0..3.
        int idxMax = pages.size() - 1;
        // Previous and next are clamped so they always stay valid indices, even on the first or
        // last page.
        int idxPrev = Math.max(0, index - 1);
        int idxNext = Math.min(idxMax, index + 1);
        final int idxBwd = 0;
        final int idxFwd = idxMax;
        int idxFirst = 0;
        int idxLast = 0;

        if (index < 2) {
            idxFirst = 0;
            idxLast = Math.min(4, idxMax);
        } else if (index > idxMax - 2) {
            idxFirst = Math.max(0, idxMax - 4);
            idxLast = idxMax;
        } else {
            idxFirst = index - 2;
            idxLast = index + 2;
        }

        String charClass = baseCh().getCharClass();
        pw.println();
        pw.println("<div class=\"container mt-2 mb-2\">");
        pw.printf("<ul class=\"list-group list-group-horizontal justify-content-center %s\">\n", charClass);
        pw.println(" <li class=\"list-group-item border-0 bg-transparent ps-2 pe-2\">");
        // "<<" and "<" are disabled only on the first page, and ">" and ">>" only on the last.
        // With a single page, all four are disabled.
        writePageLink(pw, idxBwd, index != idxBwd, "<<");
        pw.println(" </li>");

        pw.println(" <li class=\"list-group-item border-0 bg-transparent ps-2 pe-3\">");
        writePageLink(pw, idxPrev, index != idxBwd, "<");
        pw.println(" </li>");

        for (int i = idxFirst; i <= idxLast; ++i) {
            PageEntry page = pages.get(i);
            String caption = page.generatePaginationLabel();

            pw.println(" <li class=\"list-group-item border-0 bg-transparent ps-2 pe-2\">");
            // The current page is written as plain text, not as a link.
            writePageLink(pw, i, index != i, caption);
            pw.println(" </li>");
        }

        pw.println(" <li class=\"list-group-item border-0 bg-transparent ps-3 pe-2\">");
        writePageLink(pw, idxNext, index != idxFwd, ">");
        pw.println(" </li>");

        pw.println(" <li class=\"list-group-item border-0 bg-transparent ps-2 pe-2\">");
        writePageLink(pw, idxFwd, index != idxFwd, ">>");
        pw.println(" </li>");

        pw.println("</ul>");
        pw.println("</div>");
    }

    /**
     * ページネーションボタンのリンク部分を記述します。
     * @param pw 出力ストリーム
     * @param destIdx 遷移先HTMLのインデックス
     * @param link リンク有無。true:ファイルへのリンク、false:ボタン非活性化
     * @param caption ボタンキャプション
     */
    private void writePageLink(PrintWriter pw, int destIdx, boolean link, String caption) {
        // Disabled entries become a span so they keep the spacing of a link without being
        // clickable.
        if (!link) {
            String textClass = baseBg().getRecommendTextClass();
            pw.printf("  <span class=\"%s\">%s</span>\n", textClass, text(caption));
        } else {
            String linkClass = baseBg().getRecommendLinkClass();
            pw.printf("  <a href=\"%s\" class=\"%s\">%s</a>\n", pageFileName(destIdx), linkClass, text(caption));
        }
    }

    /**
     * 指定されたグループ内のすべての楽曲の詳細ページを生成します
     * @param groupIndex 対象グループインデックス
     */
    private void writeAllDetailPages(int groupIndex) throws IOException {
        // The group is looked up again from the page entries by page and group index, so it is the
        // same list that writeSongList received.
        PageEntry.Group group = getPageEntries().get(getTargetPageIndex()).getGroup(groupIndex);
        int fileCount = group.list.size();
        for (int fileIndex = 0; fileIndex < fileCount; ++fileIndex) {
            // A new designer is made for each song and copies every shared setting of this page.
            // The file name is set with detailFileName so it matches the link the card markup
            // writes.
            DetailPageDesigner designer = new DetailPageDesigner();
            designer.setBasicOption(getBasicOption());
            designer.setExtendOption(getExtendOption());
            designer.setDesignOption(getDesignOption());
            designer.setRootPath(getRootPath());
            designer.setUiText(getUiText());
            designer.setPageEntries(getPageEntries());
            designer.setTargetPageIndex(getTargetPageIndex());
            designer.setResources(getResources());
            designer.setMessageHandler(getMessageHandler());

            designer.setDisableLocalLink(true);
            designer.setTargetGroupIndex(groupIndex);
            designer.setTargetFileIndex(fileIndex);
            designer.setFileName(detailFileName(getTargetPageIndex(), groupIndex, fileIndex));

            // Each create call writes one file. An IOException stops the remaining detail pages
            // and propagates out of the catalog's create.
            designer.create();
        }
    }
}
