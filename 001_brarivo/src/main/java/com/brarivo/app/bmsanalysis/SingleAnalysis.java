/*
 * Runs the one-shot analysis started with a single path argument: it sets up the display language
 * and Swing fonts, checks the argument, and routes the input by its extension and file type. A
 * chart file is analysed into a web result page inside the outtemp folder under the home folder,
 * after the oldest timestamped result folders are pruned, and the page is then opened in the
 * default browser. An .analysis file or any other path is handed to separate handlers. Every
 * outcome ends the JVM through System.exit, and each failure that stops the run shows a popup
 * built by errorMessage before exiting with -1.
 */
package com.brarivo.app.bmsanalysis;

import com.brarivo.app.bmsanalysis.data.Application;
import com.brarivo.app.bmsanalysis.data.BasicOption;
import com.brarivo.app.bmsanalysis.data.ExtendOption;
import com.brarivo.app.bmsanalysis.data.Language;
import com.brarivo.app.bmsanalysis.data.OutputColumn;
import com.brarivo.app.bmsanalysis.data.OutputType;
import com.brarivo.app.bmsanalysis.data.Settings;
import com.brarivo.app.bmsanalysis.data.UiText;
import com.brarivo.app.bmsanalysis.data.grouping.GroupTag;
import com.brarivo.app.bmsanalysis.data.web.pagination.NonePagination;
import com.brarivo.app.bmsanalysis.document.web.DetailPageDesigner;
import com.brarivo.app.bmsanalysis.document.web.WebResource;
import com.brarivo.app.bmsanalysis.document.web.WebResourceFiles;
import com.brarivo.app.bmsanalysis.ui.PopupMsg;
import com.brarivo.app.bmsanalysis.util.Bundle;
import com.brarivo.app.bmsanalysis.util.Log;
import com.brarivo.app.bmsanalysis.util.UiUtil;
import com.brarivo.app.bmsanalysis.util.Util;
import com.brarivo.lib.common.io.Archive;
import com.brarivo.lib.common.io.ArchiveManager;
import com.brarivo.lib.bms.BmsException;
import com.brarivo.lib.bmsanalysis.AnalyzeResult;
import com.brarivo.lib.bmsanalysis.BmAnalyzer;

import java.awt.Desktop;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDateTime;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.regex.Pattern;

/**
 * シングル分析
 */
public class SingleAnalysis {
    /** 分析結果履歴の最大保持数 */
    private static final int MAX_HISTORY_COUNT = 30;

    /** 分析実行履歴フォルダ名正規表現 */
    private static final Pattern PTN_HISTORY = Pattern.compile("^[0-9]{8}-[0-9]{6}-[0-9]{3}$");

    /**
     * シングル分析実行
     * @param args 分析対象パス
     */
    public static void execute(String[] args) {
        // Declared outside the try so the final catch can still name the input; it stays null
        // until args[0] is read, and errorMessage then leaves the path line out.
        String pathStr = null;
        try {
            // UI設定
            Log.debug("Setting UI and language resource: Start");
            // Language and UI text are set up before any argument check because every errorMessage
            // call below reads its text from UiText.
            Language lang = Settings.getInstance().getDisplayLanguage();
            UiUtil.setSwingUiFonts(lang.getFont());
            UiText.getInstance().setup(lang);
            Log.debug("Setting UI and language resource: Done");

            // 引数のBMSファイルパス取得
            if (args.length != 1) {
                // Exactly one argument is accepted; zero arguments, or two and more, all end with
                // the illegal-argument popup and exit code -1.
                Log.error("Illegal argument. count=%d", args.length);
                errorMessage(null, "ui.msg.single.illegalarg");
                System.exit(-1);
            }
            Path path = null;
            try {
                pathStr = args[0];
                // A relative argument is resolved against the working directory; a string that
                // Path.of cannot parse throws, is logged, and leaves path null.
                path = Path.of(args[0]).toAbsolutePath();
                // A path that does not exist becomes null, so the finally block below handles it
                // the same way as an unparsable one.
                path = Files.exists(path) ? path : null;
            } catch (Exception e) {
                Log.error("Illegal input BMS file path: %s", pathStr);
            } finally {
                // Runs after both the normal branch and the exception branch, so any null path
                // ends here with the not-found popup and exit -1 before the type check
                // dereferences it.
                if (path == null) {
                    errorMessage(pathStr, "ui.msg.single.filenotfound");
                    System.exit(-1);
                }
            }

            // 入力を判定
            boolean isFile = Files.isRegularFile(path);
            String ext = Util.getFileExtension(path.getFileName().toString());
            // Only a regular file with one of the five chart extensions, compared
            // case-insensitively, is analysed here; for example Song.BME passes, while a directory
            // named x.bms fails the isFile test and falls to the last branch.
            if ((ext.equalsIgnoreCase("bms") ||
                    ext.equalsIgnoreCase("bme") ||
                    ext.equalsIgnoreCase("bml") ||
                    ext.equalsIgnoreCase("bmson") ||
                    ext.equalsIgnoreCase("pms")) && isFile) {    // BMSファイル
                executeAsSingleFileAnalysis(path);
            } else if (ext.equalsIgnoreCase("analysis") && isFile) {    // 分析結果ファイル
                // The handler's return value becomes the process exit code.
                int exitCode = (new OpenRawAnalysisFile(path)).execute();
                System.exit(exitCode);
            } else {    // その他
                // Everything else, including directories and files with other extensions, goes to
                // the archive handler.
                int exitCode = (new OpenArchiveDirectly(path)).execute();
                System.exit(exitCode);
            }

        } catch (Throwable e) {
            // メモリ解放を試みてからエラーログ出力
            System.gc();
            Log.stackTrace("Un-expected error occurred", e);
            // e.getMessage() may be null, and the popup then shows only the path and the localized
            // text.
            errorMessage(pathStr, "ui.msg.single.unexpect", e.getMessage());
            System.exit(-1);
        }
    }

    /**
     * シングル分析
     * @param path BMSファイルパス
     */
    private static void executeAsSingleFileAnalysis(Path path) {
        // Stays -1 unless every step through the browser launch succeeds; each early return below
        // still passes through the finally block, which exits with this value.
        int exitCode = -1;
        try {
            // 基本/拡張オプション設定
            Path outTemp = Application.getHomeDirectoryPath().resolve("outtemp");
            // This is a fresh option set, not the shared one in Application: one input, web
            // output, all columns, no sorting, written under outtemp.
            BasicOption basic = new BasicOption();
            basic.setInputSources(List.of(path));
            basic.setOutputType(OutputType.WEB);
            basic.setOutputColumns(OutputColumn.getAll());
            basic.setSortItems(Collections.emptyList());
            basic.setOutputPath(outTemp);
            OutputColumn.getAll().forEach(c -> c.updateName(null));
            Bundle ext = ExtendOption.createDefaultWebSettingsForSingleAnalysis();
            // Must come after the setters above, because the summary reads the inputs, output
            // type, columns and sort items to fill in the related columns and the two flags.
            basic.computeSummary(ext);

            // 履歴フォルダをうまくまわす
            try {
                Log.debug("Delete older results: Start");
                // Only subfolders named like the timestamps created below are candidates, and
                // sorting by name puts them oldest first because every field is zero-padded and
                // runs from year down to millisecond. If outtemp does not exist yet, Files.list
                // throws an IOException and pruning is skipped.
                List<Path> deleteTargets = Files.list(outTemp)
                                                .filter(p -> Files.isDirectory(p))
                                                .filter(p -> PTN_HISTORY.matcher(p.getFileName().toString()).matches())
                                                .sorted((p1, p2) -> p1.compareTo(p2))
                                                .toList();
                // Leaves room for the folder about to be created: with 35 history folders, 35 - 30
                // + 1 = 6 of the oldest are removed, so 29 remain and 30 exist after this run;
                // with 29 or fewer, nothing is removed.
                int deleteCount = Math.max(0, deleteTargets.size() - MAX_HISTORY_COUNT + 1);
                for (int i = 0; i < deleteCount; i++) {
                    // Reverse order visits children before their parent, so each folder is already
                    // empty when File.delete reaches it.
                    Files.walk(deleteTargets.get(i))
                            .sorted(Comparator.reverseOrder())
                            .map(Path::toFile)
                            .forEach(File::delete);
                    Log.debug("Deleted history: %s", deleteTargets.get(i).getFileName());
                }
            } catch(IOException e) {
                // 例外は出るけど処理は継続(一部の履歴が削除されなくなる可能性はある)
                Log.warn("Failed to delete history! But continue processing. msg=%s", e);
            } finally {
                Log.debug("Delete older results: Done");
            }

            // 分析
            ArchiveManager am = ArchiveManager.getInstance();
            // The chart's parent folder is opened as the archive, and the chart is then addressed
            // inside it by its bare file name.
            Path inputSource = path.getParent();
            Path contentPath = path.getFileName();
            Path pagePath = null;
            // The archive is closed when this block ends, including after the early returns inside
            // it.
            try (Archive archive = am.open(inputSource)) {
                AnalyzeResult ar = null;
                Log.debug("Analyze BMS file: Start: inputSource=%s, content=%s", inputSource, contentPath);
                BmAnalyzer analyzer = new BmAnalyzer(basic, ext);
                ar = analyzer.doAnalyze(archive, contentPath);
                Log.debug("Analyze BMS file: Done");

                // 分析結果WEBページ出力
                try {
                    // Paired with WebResource.end in the finally block, so end runs whether or not
                    // the page is written.
                    WebResource.begin();
                    LocalDateTime tm = LocalDateTime.now();
                    // Produces the shape PTN_HISTORY matches: eight digits of date, six of time
                    // and three of milliseconds; for example, a nano field of 123456789 gives 123.
                    String folderName = String.format("%04d%02d%02d-%02d%02d%02d-%03d",
                                                    tm.getYear(), tm.getMonthValue(), tm.getDayOfMonth(),
                                                    tm.getHour(), tm.getMinute(), tm.getSecond(), tm.getNano() / 1_000_000);
                    Path root = outTemp.resolve(folderName);
                    Log.debug("Copy basic resource files: Start");
                    Bundle design = new Bundle();
                    // The same design bundle handed to copyBasicFiles is then given to the
                    // designer, so whatever that call puts into it reaches the page.
                    WebResource.copyBasicFiles(root, basic, ext, design);
                    Log.debug("Copy basic resource files: Done");
                    // The single result goes under one group with an empty tag; the designer below
                    // targets index 0 for page, group and file, which is this first entry.
                    NonePagination pagination = new NonePagination();
                    pagination.setBreakCount(0);
                    pagination.put(new GroupTag("", ""), ar);
                    Log.debug("Create result page: Start: rootPath=%s", root);
                    DetailPageDesigner designer = new DetailPageDesigner();
                    designer.setBasicOption(basic);
                    designer.setExtendOption(ext);
                    designer.setDesignOption(design);
                    designer.setRootPath(root);
                    designer.setUiText(UiText.getInstance());
                    designer.setPageEntries(pagination.fix());
                    designer.setTargetPageIndex(0);
                    designer.setResources(new WebResourceFiles());
                    designer.setMessageHandler((s) -> {});
                    designer.setTargetGroupIndex(0);
                    designer.setTargetFileIndex(0);
                    designer.setFileName("result.html");
                    // pagePath is assigned only here, and every failure before this point returns,
                    // so the browser step is reached only after create has returned.
                    pagePath = designer.create();
                    Log.debug("Create result page: Done: pagePath=%s", pagePath);
                } catch (IOException e) {
                    Log.stackTrace("Failed to create page", e);
                    errorMessage(path.toString(), "ui.msg.single.failedresult");
                    return;
                } finally {
                    WebResource.end();
                }
            } catch (IOException | BmsException e) {
                // Failures while opening the archive or analysing the chart land here;
                // page-writing failures are handled by the inner catch and do not reach this one.
                Log.stackTrace("Failed to analyze", e);
                errorMessage(path.toString(), "ui.msg.single.failedanalyze");
                return;
            }

            // ブラウザ起動
            try {
                Log.debug("Browse result page: Start");
                // Desktop throws when browsing is unsupported or no desktop is available, and any
                // such exception becomes the browse-failure popup with exit -1.
                Desktop.getDesktop().browse(pagePath.toUri());
                Log.debug("Browse result page: Done");
            } catch (Exception e) {
                Log.stackTrace("Failed to open browser", e);
                errorMessage(path.toString(), "ui.msg.single.failedbrowse");
                return;
            }

            exitCode = 0;
            Log.info("Completed analyze and browse: input=%s", path);

        } catch (Throwable e) {
            // メモリ解放を試みてからエラーログ出力
            System.gc();
            Log.stackTrace("Un-expected error occurred", e);
            errorMessage(path.toString(), "ui.msg.single.unexpect", e.getMessage());
        } finally {
            // Exits in every case, so control never returns to execute.
            System.exit(exitCode);
        }
    }

    /**
     * エラーメッセージ表示
     * @param path 処理対象BMSファイルパス(文字列)
     * @param msgId メッセージID
     */
    private static void errorMessage(String path, String msgId) {
        errorMessage(path, msgId, null);
    }

    /**
     * エラーメッセージ表示
     * @param path 処理対象BMSファイルパス(文字列)
     * @param msgId メッセージID
     * @param additional 補足情報(システムから発生させた場合のエラーメッセージ等)
     */
    private static void errorMessage(String path, String msgId, String additional) {
        // The popup text is the path, a blank line, the localized message, a blank line and the
        // extra detail, with a part omitted when its value is null; for example, path a.bms with
        // no detail gives a.bms, two newlines, then the message text.
        StringBuilder sb = new StringBuilder();
        if (path != null) {
            sb.append(path).append("\n\n");
        }
        sb.append(UiText.getInstance().get(msgId));
        if (additional != null) {
            sb.append("\n\n").append(additional);
        }
        PopupMsg.err(null, sb.toString());
    }
}
