/*
 * Writes one chart's detail HTML page under the "detail" folder of the web output root, together
 * with the rating chart and graph images it links to. The caller sets the group index, file index
 * and file name before calling create(), which uses them to pick one AnalyzeResult from the page
 * entries. create() writes the header, then the main information block, then the optional error
 * notice and graph section, then the detail table, then the optional error list, and finally the
 * footer. The chart and graph image file names come from the page, group and file indices, so each
 * chart gets its own images.
 */
package com.brarivo.app.bmsanalysis.document.web;

import com.brarivo.app.bmsanalysis.data.MovieLink;
import com.brarivo.app.bmsanalysis.data.OutputColumn;
import com.brarivo.app.bmsanalysis.data.OutputType;
import com.brarivo.app.bmsanalysis.data.WebPath;
import com.brarivo.app.bmsanalysis.data.column.OcUtil;
import com.brarivo.app.bmsanalysis.data.web.DoStatus;
import com.brarivo.app.bmsanalysis.data.web.ElementCharacter;
import com.brarivo.app.bmsanalysis.toolkit.graph.DensityGraphCreator;
import com.brarivo.app.bmsanalysis.toolkit.graph.DensityGraphParam;
import com.brarivo.app.bmsanalysis.toolkit.graph.GimmickGraphCreator;
import com.brarivo.app.bmsanalysis.toolkit.graph.GimmickGraphParam;
import com.brarivo.app.bmsanalysis.toolkit.graph.RatingChartParam;
import com.brarivo.lib.bms.bemusic.BeMusicRatingType;
import com.brarivo.lib.bmsanalysis.AnalyzeResult;

import java.io.IOException;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

/**
 * Web出力用詳細ページのデザイン情報
 */
public class DetailPageDesigner extends PageDesigner {
    /**
     * Read once for the class. The list order sets the row order of the detail table, and its
     * first entry sets the column widths.
     */
    private static final List<OutputColumn> DETAIL_COLUMNS = OutputColumn.getWebDetailColumns();

    /**
     * Pixel size passed to RatingChartParam as its first argument.
     */
    private static final int RATING_CHART_SIZE = 600;
    /**
     * Size passed to both graph creators' create().
     */
    private static final int CHART_GRAPH_SIZE = 1200;
    /**
     * Column widths in percent for the main information table. Without a chart, 33 + 67 = 100;
     * with a chart, 33 + 43 + 24 = 100.
     */
    private static final int WIDTH_JACKET = 33;
    private static final int WIDTH_INFO_WIDE = 67;
    private static final int WIDTH_INFO_NARROW = 43;
    private static final int WIDTH_RATING_CHART = 24;
    /**
     * Width in percent of each rating name cell in makeRatingCode. Each table row holds two
     * name/value pairs.
     */
    private static final int WIDTH_TENDENCY_NAME = 28;

    /**
     * These three fields pick the target result, and the indices also name the exported images.
     * All three must be set before create().
     */
    private int mGroupIndex;
    private int mFileIndex;
    private String mFileName;

    /**
     * 対象となる対象グループのインデックスを設定します。
     * @param index グループインデックス
     */
    public final void setTargetGroupIndex(int index) {
        mGroupIndex = index;
    }

    /**
     * 対象となるグループ内の譜面のインデックスを設定します。
     * @param index ファイルインデックス
     */
    public final void setTargetFileIndex(int index) {
        mFileIndex = index;
    }

    /**
     * 詳細ページのファイル名を設定します。
     * @param fileName ファイル名
     */
    public final void setFileName(String fileName) {
        // Used as the output file name and also in the error notice's link.
        mFileName = fileName;
    }

    /** {@inheritDoc} */
    @Override
    public Path create() throws IOException {
        // ファイルパスを生成
        var rootPath = getRootPath();
        // The header is written with the "../" prefix, so shared resources are reached from this
        // subfolder.
        var folderPath = rootPath.resolve("detail");
        var filePath = folderPath.resolve(mFileName);

        // ファイルを作成
        Files.createDirectories(folderPath);
        // Try-with-resources closes the writer even if a later step throws. PrintWriter does not
        // throw IOException on writes, so only opening the file raises it here.
        try (var pw = new PrintWriter(filePath.toFile(), StandardCharsets.UTF_8)) {
            // 対象ファイルの情報を取得
            var ar = getPageEntries()
                .get(getTargetPageIndex())
                .getGroup(mGroupIndex)
                .list.get(mFileIndex);

            // 追加オプションを参照
            var outErr = getExtendOption().getValue("data.outset.ext.web.detailerrors", DoStatus::of) == DoStatus.DO;
            var outGra = getExtendOption().getValue("data.outset.ext.web.detailoutgraph", DoStatus::of) == DoStatus.DO;

            // ページヘッダー出力
            writePageHeader(pw, ar.getTitle(), "../");

            // 楽曲情報出力
            writeMainInformation(pw, ar);

            // エラーリンク出力
            if (outErr && ar.getHasError()) {
                // Written only when error output is on and the result has errors. It links to the
                // "errors" anchor written below.
                writeErrorLink(pw, ar, mFileName);
            }

            // グラフ出力
            if (outGra) {
                writeGroupHeader(pw, getUiText().get("data.webdetail.graphheader"), null);
                writeChartGraph(pw, ar);
            }

            // 譜面情報出力
            writeGroupHeader(pw, getUiText().get("data.webdetail.detailheader"), null);
            writeDetailList(pw, ar);

            // エラー出力
            if (outErr) {
                // The "errors" id is the anchor that writeErrorLink points at.
                writeGroupHeader(pw, getUiText().get("data.webdetail.errorheader"), "errors");
                writeErrorList(pw, ar);
            }

            // ページフッター出力
            pw.println();
            // An empty container that adds space before the footer.
            pw.println("<div class=\"container\">&nbsp;</div>");
            writePageFooter(pw);
        }

        return filePath;
    }

    /**
     * Writes the top table: jacket cell, title and info cell, and an optional rating chart cell.
     * It also creates the rating chart image file when the chart option is on.
     */
    private void writeMainInformation(PrintWriter pw, AnalyzeResult ar) {
        var chClass = baseCh().getCharClass();
        var chClassL = baseCh().getLargeCharClass();
        var chClassG = baseCh().getGiganticCharClass();
        var chClassS = baseCh().getSmallCharClass();
        var txClass = baseBg().getRecommendTextClass();
        var ext = getExtendOption();
        var movieLink = ext.getValue("data.outset.ext.web.detailmovie", MovieLink::of);
        var outChart = ext.getValue("data.outset.ext.web.detailoutchart", DoStatus::of);

        // ジャケット画像出力先設定
        var olColJacket = OutputColumn.JACKET;
        // processCell runs for the jacket column before its display value is read. Its returned
        // text is not used here.
        processCell(olColJacket, outCh(), ar, getTargetPageIndex(), mGroupIndex, mFileIndex);
        var jacketValue = olColJacket.getDisplayValue(OutputType.WEB, ar);
        // An empty display value gives a null path, so the exported-file lookup gets null.
        var jacketPath = jacketValue.isEmpty() ? null : contentFilePath(ar, jacketValue);
        var jacketHref = getResources().getExportedFile(jacketPath);
        // If no exported file is found, the column's local link is tried next. If that is also
        // null, the href becomes empty.
        if (jacketHref == null) {
            var jacketUrl = olColJacket.getLocalLink(ar);
            jacketHref = jacketUrl == null ? "" : jacketUrl.toString();
        }
        boolean jacketLinkable;
        // An empty href falls back to the bundled placeholder image, which is shown without a
        // link.
        if (jacketHref.isEmpty()) {
            jacketHref = "img/ic_stagefile_l.png";
            jacketLinkable = false;
        } else {
            jacketLinkable = true;
        }

        // チャート画像出力
        var infoWidthPer = WIDTH_INFO_WIDE;
        var chartWidthPer = 0;
        var chartFileRel = "";
        boolean chartNoData = false;
        // Turning the chart on narrows the info cell from 67 to 43 percent to make room for the 24
        // percent chart cell.
        if (outChart == DoStatus.DO) {
            // レーティングチャート作成
            infoWidthPer = WIDTH_INFO_NARROW;
            chartWidthPer = WIDTH_RATING_CHART;

            var params = new RatingChartParam(
                RATING_CHART_SIZE,
                ar.getMd5(),
                ar.getFullTitle(),
                ar.getRating(BeMusicRatingType.COMPLEX),
                ar.getRating(BeMusicRatingType.POWER),
                ar.getRating(BeMusicRatingType.RHYTHM),
                ar.getRating(BeMusicRatingType.SCRATCH),
                ar.getRating(BeMusicRatingType.HOLDING),
                ar.getRating(BeMusicRatingType.GIMMICK),
                ar.getMainTheme(),
                ar.getSubTheme(),
                ar.getHasLn() ? ar.getLnMode() : null,
                ar.getScratchMode(),
                ar.getHasChgSpeed(),
                ar.getHasStop(),
                ar.getHasMine(),
                false);
            // A failure to create the directory is ignored here. The image writes below then fail
            // inside their own try blocks.
            var chartDirAbs = getRootPath().resolve(WebPath.RATING_CHART);
            if (!Files.isDirectory(chartDirAbs)) {
                try {
                    Files.createDirectories(chartDirAbs);
                } catch (IOException ex) {
                    // NOP
                }
            }
            // When there is no rating data, every page points at one shared placeholder image. It
            // is copied from the internal resources only if it is not already present.
            chartNoData = params.isNoData();
            if (chartNoData) {
                var chartFile = "ic_chart_nodata.png";
                var chartFileAbs = chartDirAbs.resolve(chartFile);
                //チャートなし画像を指定
                chartFileRel = WebPath.RATING_CHART.resolve(chartFile).toString().replace('\\', '/');
                if (!Files.exists(chartFileAbs)) {
                    try {
                        WebResource.copyInternalFile(chartFile, chartDirAbs);
                    } catch (IOException ex) {
                        //NOP
                    }
                }
            } else {
                // The name is built from the page, group and file indices, so each detail page has
                // its own chart file.
                String file = exportedFileName(getTargetPageIndex(), mGroupIndex, mFileIndex, ".png");
                chartFileRel = WebPath.RATING_CHART.resolve(file).toString().replace('\\', '/');
                try {
                    var chartFileAbs = chartDirAbs.resolve(file);
                    var creator = WebResource.getRatingChartCreator();
                    creator.create(params, chartFileAbs);
                } catch (IOException ex) {
                    var msg = String.format("%s: Failed to create rating chart image.", chartFileRel);
                    publishMessage(msg);
                }
            }
        }

        // In the format string, %% prints a literal %, so width="100%" is written.
        var jacketImg = String.format("<img src=\"%s\" width=\"100%%\" height=\"auto\">", jacketHref);

        pw.println();
        pw.println("<div class=\"container mt-4 mb-4\">");
        pw.println(" <table class=\"table table-borderless align-middle mt-0 mb-0\" style=\"table-layout:fixed\">");
        pw.println("  <tbody>");
        pw.println("   <tr>");
        pw.printf("    <td class=\"p-0\" style=\"width:%d%%\">\n", WIDTH_JACKET);
        if (jacketLinkable) {
            pw.printf("     <a href=\"%s\" target=\"ba_res_view\">%s</a>\n", jacketHref, jacketImg);
        } else {
            pw.printf("     %s\n", jacketImg);
        }
        pw.println("    </td>");
        pw.printf("    <td class=\"ps-3 pe-3 pt-0 pb-0 %s\" style=\"width:%d%%\">\n", txClass, infoWidthPer);
        if (!ar.getGenre().isEmpty()) {
            pw.printf("     <div class=\"%s text-wrap text-break\">%s</div>\n", chClass, text(ar.getGenre()));
        }
        pw.printf("     <div class=\"%s mt-2 text-wrap text-break\">%s</div>\n", chClassG, text(ar.getTitle()));
        if (!ar.getSubTitle().isEmpty()) {
            pw.printf("     <div class=\"%s text-wrap text-break\">%s</div>\n", chClassS, text(ar.getSubTitle()));
        }
        pw.printf("     <div class=\"%s mt-2 text-wrap text-break\">%s</div>\n", chClassL, text(ar.getArtist()));
        if (!ar.getSubArtist().isEmpty()) {
            pw.printf("     <div class=\"%s text-wrap text-break\">%s</div>\n", chClassS, text(ar.getSubArtist()));
        }
        pw.printf("     <div class=\"%s mt-2 text-wrap text-break\">\n", chClass);
        // This line has no trailing newline. Either the movie link or a bare newline follows it.
        pw.printf("      BPM:%s&nbsp;Notes:%d&nbsp;(SCR=%d&nbsp;LN=%d)",
            text(ar.getBpmDescription()), ar.getTotalNotes(), ar.getScratchCount(), ar.getLongNoteCount());
        if (movieLink.isAvailable()) {
            // The movie URL is built from the result and the configured link type only when that
            // type reports itself as available.
            var href = OcUtil.toMovieUrlString(ar, movieLink);
            pw.print("&nbsp;&nbsp;\n");
            pw.printf("      <a href=\"%s\" target=\"_blank\">\n", href);
            pw.printf("       <img src=\"img/ic_movielink.png\" width=\"auto\" height=\"%d\">\n", baseCh().getIconHeight());
            pw.println("      </a>");
        } else {
            pw.print("\n");
        }
        pw.println("     </div>");
        pw.println("    </td>");

        // Uses the same condition as the chart creation above, so the cell appears exactly when
        // infoWidthPer was narrowed. The ratings are laid out in three rows of two name/value
        // pairs.
        if (outChart == DoStatus.DO) {
            pw.printf("    <td style=\"width:%d%%\">\n", WIDTH_RATING_CHART);
            pw.println("     <div class=\"border rounded-2\">");
            if (chartNoData) {
                pw.printf("      <img src=\"%s\" width=\"100%%\" height=\"auto\">\n", chartFileRel);
            } else {
                pw.printf("      <a href=\"%s\" target=\"ba_chart_view\">", chartFileRel);
                pw.printf("       <img src=\"%s\" width=\"100%%\" height=\"auto\">\n", chartFileRel);
                pw.println("      </a>");
            }
            pw.println("      <div class=\"border-top w-100\">");
            pw.println("       <table class=\"table-sm table-borderless w-100\">");
            pw.println("        <tbody class=\"text-wrap text-break\">");
            pw.println("         <tr class=\"lh-1\">");
            pw.printf("          %s\n", makeRatingCode(BeMusicRatingType.COMPLEX, ar));
            pw.printf("          %s\n", makeRatingCode(BeMusicRatingType.POWER, ar));
            pw.println("         </tr>");
            pw.println("         <tr class=\"lh-1\">");
            pw.printf("          %s\n", makeRatingCode(BeMusicRatingType.RHYTHM, ar));
            pw.printf("          %s\n", makeRatingCode(BeMusicRatingType.SCRATCH, ar));
            pw.println("         </tr>");
            pw.println("         <tr class=\"lh-1\">");
            pw.printf("          %s\n", makeRatingCode(BeMusicRatingType.GIMMICK, ar));
            pw.printf("          %s\n", makeRatingCode(BeMusicRatingType.HOLDING, ar));
            pw.println("         </tr>");
            pw.println("        </tbody>");
            pw.println("       </table>");
            pw.println("      </div>");
            pw.println("     </div>");
            pw.println("    </td>");
        }
        pw.println("   </tr>");
        pw.println("  </tbody>");
        pw.println(" </table>");
        pw.println("</div>");
    }

    /**
     * Creates the density and gimmick graph images under the chart graph directory and writes a
     * section that shows each one as a linked, full-width image.
     */
    private void writeChartGraph(PrintWriter pw, AnalyzeResult ar) {
        // ファイルを作成
        var dirAbs = getRootPath().resolve(WebPath.CHART_GRAPH);
        if (!Files.isDirectory(dirAbs)) {
            try {
                Files.createDirectories(dirAbs);
            } catch (IOException ex) {
                // NOP
            }
        }

        // If a graph step throws before its path is assigned, the path stays empty and the img and
        // link get an empty src.
        var densityPath = "";
        var gimmickPath = "";
        try {
            // 密度変化グラフ作成
            var file = exportedFileName(getTargetPageIndex(), mGroupIndex, mFileIndex, "density.png");
            var path = dirAbs.resolve(file);
            var param = DensityGraphParam.from(ar);
            var creator = new DensityGraphCreator();
            // The relative path is computed before create(), so the failure message can name the
            // file.
            densityPath = WebPath.CHART_GRAPH.resolve(file).toString().replace('\\', '/');
            creator.setGradientBackground(false);
            creator.setParam(param);
            creator.create(CHART_GRAPH_SIZE, path);
        } catch (IOException ex) {
                // A failure is reported and the page is still written, with the img pointing at
                // the intended path.
                publishMessage("%s: Failed to create density graph image.".formatted(densityPath));
        }

        try {
            // 特殊譜面
            var file = exportedFileName(getTargetPageIndex(), mGroupIndex, mFileIndex, "gimmick.png");
            var path = dirAbs.resolve(file);
            var param = GimmickGraphParam.from(ar);
            var creator = new GimmickGraphCreator();
            gimmickPath = WebPath.CHART_GRAPH.resolve(file).toString().replace('\\', '/');
            creator.setGradientBackground(false);
            creator.setParam(param);
            creator.create(CHART_GRAPH_SIZE, path);
        } catch (IOException ex) {
            publishMessage("%s: Failed to create gimmick graph image.".formatted(gimmickPath));
        }

        pw.println();
        pw.println("<div class=\"container mt-3 mb-4\">");
        pw.printf(" <div class=\"ba-ec-nm\">%s</div>\n", getUiText().get("data.webdetail.densitylabel"));
        pw.println(" <div class=\"mt-2\">");
        pw.printf("  <a href=\"%s\" target=\"ba-graph-view\">\n", densityPath);
        pw.printf("   <img src=\"%s\" width=\"100%%\" height=\"auto\">\n", densityPath);
        pw.println("  </a>");
        pw.println(" </div>");
        pw.printf(" <div class=\"ba-ec-nm mt-3\">%s</div>\n", getUiText().get("data.webdetail.gimmicklabel"));
        pw.println(" <div class=\"mt-2\">");
        pw.printf("  <a href=\"%s\" target=\"ba-graph-view\">\n", gimmickPath);
        pw.printf("   <img src=\"%s\" width=\"100%%\" height=\"auto\">\n", gimmickPath);
        pw.println("  </a>");
        pw.println(" </div>");
        pw.println("</div>");
    }

    /**
     * Writes the detail table with one row per entry in DETAIL_COLUMNS. Each row has the column
     * name in a header cell and the processed value in a data cell.
     */
    private void writeDetailList(PrintWriter pw, AnalyzeResult ar) {
        var uiText = getUiText();
        var minfBgClass = minfBg().getBackgroundClass();
        var hdrBgClass = hdrBg().getBackgroundClass();
        var hdrChClass = hdrCh().getCharClass();
        var outBgClass = outBg().getBackgroundClass();
        var outChClass = outCh().getCharClass();
        // When the header and output backgrounds share one class, it is set once on the tbody.
        // Otherwise each th gets the header class and each td gets the output class. For example,
        // if both are "X", the tbody class is "text-break text-wrap X" and the th class is "col "
        // followed by the character and text classes.
        var eqBg = hdrBgClass.equals(outBgClass);
        var columnCount = DETAIL_COLUMNS.size();
        var tbodyClass = String.format("text-break text-wrap%s", eqBg ? " " + hdrBgClass : "");
        var thClass = String.format("col%s %s %s",
            !eqBg ? " " + hdrBgClass : "", hdrChClass, hdrTextClass());
        var tdClass = String.format("col%s %s %s",
            !eqBg ? " " + outBgClass : "", outChClass, outTextClass());

        pw.println();
        pw.println("<div class=\"container mt-3 mb-4\">");
        pw.printf(" <div class=\"border ps-3 pe-3 pt-1 pb-3 rounded-2 %s\" style=\"border-color:#dfdfdf\">\n", minfBgClass);
        pw.println("  <table class=\"table table-sm align-middle mt-0 mb-0\" style=\"table-layout:fixed\">");
        pw.printf("   <tbody class=\"%s\">\n", tbodyClass);
        for (var i = 0; i < columnCount; i++) {
            // Only the first row carries widths (25 and 75 percent). With the fixed table layout,
            // those widths apply to every row.
            var thStyle = i == 0 ? " style=\"width:25%\"" : "";
            var tdStyle = i == 0 ? " style=\"width:75%\"" : "";
            var column = DETAIL_COLUMNS.get(i);
            // The cell text from processCell is printed as returned. Only the column name goes
            // through text().
            var textOut = processCell(column, outCh(), ar, getTargetPageIndex(), mGroupIndex, mFileIndex);
            pw.print("    <tr>");
            pw.printf("<th scope=\"row\" class=\"%s\"%s>%s</th>", thClass, thStyle, text(column.getNameValue(uiText)));
            pw.printf("<td class=\"%s\"%s>%s</td>", tdClass, tdStyle, textOut);
            pw.println("</tr>");
        }
        pw.println("   </tbody>");
        pw.println("  </table>");
        pw.println(" </div>");
        pw.println("</div>");
    }

    /**
     * Writes a bordered notice whose link text is the UI format string filled with the result's
     * error count. The link targets the "errors" anchor of the detail page with this file name.
     */
    private void writeErrorLink(PrintWriter pw, AnalyzeResult ar, String fileName) {
        var baseChClass = baseCh().getLargeCharClass();
        var textFormat = getUiText().get("data.webdetail.errnoticeformat");
        var linkHref = String.format("detail/%s#errors", fileName);
        var linkText = text(String.format(textFormat, ar.getErrorCount()));
        pw.println();
        pw.println("<div class=\"container mt-4 mb-4\">");
        pw.println(" <span class=\"ps-3 pe-3 pt-2 pb-2 bg-white border border-1 border-dark\">");
        pw.printf("  <a class=\"%s text-danger\" style=\"font-weight:bolder\" href=\"%s\">\n", baseChClass, linkHref);
        pw.printf("   %s\n", linkText);
        pw.println("  </a>");
        pw.println(" </span>");
        pw.println("</div>");
    }

    /**
     * Writes the error lines inside a pre block, so line breaks are kept. Each error is passed
     * through text() on its own line.
     */
    private void writeErrorList(PrintWriter pw, AnalyzeResult ar) {
        var minfBgClass = minfBg().getBackgroundClass();
        var baseChClass = baseCh().getCharClass();
        var preVisualClass = String.format("%s %s %s", minfBgClass, baseChClass, minfTextClass());

        pw.println();
        pw.println("<div class=\"container mt-3\">");
        pw.printf("<pre class=\"border ps-3 pe-3 pt-2 pb-2 rounded-2 %s\" style=\"border-color:#dfdfdf\">",
                          preVisualClass);
        // Without errors, the block shows the UI "no error" text instead, so the section is never
        // empty.
        if (ar.getHasError()) {
            ar.getErrors().forEach(e -> pw.printf("%s\n", text(e)));
        } else {
            pw.printf("%s\n", getUiText().get("data.webdetail.noerror"));
        }
        pw.println("</pre>");
        pw.println("</div>");
    }

    /**
     * Builds two td cells for one rating type: its name, at WIDTH_TENDENCY_NAME percent width, and
     * its value. Both use the recommended text color class.
     */
    private String makeRatingCode(BeMusicRatingType ratingType, AnalyzeResult ar) {
        var cssName = ElementCharacter.SMALL_BOLD.getCharClass();
        var cssValue = ElementCharacter.SMALL_REGULAR.getCharClass();
        var cssColor = baseBg().getRecommendTextClass();
        var ratingValue = ar.getRating(ratingType);
        // A rating of 0 or less is shown as "-". Any other value is formatted by the rating type's
        // own toString(value).
        var ratingValueStr = ratingValue <= 0 ? "-" : ratingType.toString(ratingValue);
        return String.format("<td class=\"%s %s\" style=\"width:%d%%\">%s</td><td class=\"%s %s\">%s</td>",
            cssName, cssColor, WIDTH_TENDENCY_NAME, ratingType,
            cssValue, cssColor, ratingValueStr);
    }
}
