/*
 * Base class for page generators that write static HTML for analysis results, using Bootstrap CSS
 * classes. A caller injects every input through the public setters and then calls the subclass's
 * create(). setExtendOption must come first, because the style helpers, page header and footer
 * writers and processCell all read the flags and element styles it derives. processCell turns one
 * result column into table-cell markup: it copies resources or builds thumbnails into the output
 * root, records each outcome in the shared WebResourceFiles cache, and wraps the result in an
 * audio, video or link element. All caption and cell text passes through text(), which escapes
 * HTML.
 */
package com.brarivo.app.bmsanalysis.document.web;

import com.brarivo.app.bmsanalysis.data.BasicOption;
import com.brarivo.app.bmsanalysis.data.Language;
import com.brarivo.app.bmsanalysis.data.OutputColumn;
import com.brarivo.app.bmsanalysis.data.OutputType;
import com.brarivo.app.bmsanalysis.data.UiText;
import com.brarivo.app.bmsanalysis.data.WebPath;
import com.brarivo.app.bmsanalysis.data.web.ElementBackground;
import com.brarivo.app.bmsanalysis.data.web.ElementCharacter;
import com.brarivo.app.bmsanalysis.data.web.GroupDecoration;
import com.brarivo.app.bmsanalysis.data.web.pagination.PageEntry;
import com.brarivo.app.bmsanalysis.util.Bundle;
import com.brarivo.app.bmsanalysis.util.Util;
import com.brarivo.lib.bmsanalysis.AnalyzeResult;

import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.net.URI;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.function.Consumer;

/**
 * WEBコンテンツのページ作成クラスの抽象親クラスです。
 */
public abstract class PageDesigner {

    /** オプション：ページデザイン設定：画像ファイル名 */
    public static final String DESIGN_IMAGE_FILE_NAME = "image_file_name";

    // ---------------------------------------------------------------
    // 外部から設定されるパラメーター

    private BasicOption mBasic;
    /**
     * Read again each time a page header, footer or group header is written (language, local
     * framework, group decoration), not only in setExtendOption, so it must stay set while pages
     * are written.
     */
    private Bundle mExtend;
    private Bundle mDesign;
    private Path mRoot;
    private UiText mUiText;
    private List<PageEntry> mPages;
    private int mIndex;
    /**
     * Cache shared across page designers, keyed by the source file's absolute path. It maps to an
     * exported path or a thumbnail path, and an empty string marks an earlier failed attempt so
     * that it is not retried.
     */
    private WebResourceFiles mResources;
    /**
     * publishMessage calls this handler directly, so it must be set before processCell can hit a
     * failed copy or a failed thumbnail.
     */
    private Consumer<String> mMsgHandler;
    /**
     * Defaults to false. It only matters while resources are exported; see
     * isDisabledLinkableColumn.
     */
    private boolean mDisableLocalLink = false;

    // ---------------------------------------------------------------
    // 拡張オプションから設定されるフラグ

    private boolean mShowImage;
    /**
     * When false, processCell writes plain text and never a link, unless the column forces a link.
     * It also disables resource export and both media players.
     */
    private boolean mSetLink;
    private boolean mExportResource;
    private boolean mShowPreviewPlayer;
    private boolean mShowMoviePlayer;

    // ---------------------------------------------------------------
    // パラメーターから設定されるメンバー変数

    private ElementBackground mBaseBg;
    /**
     * All ten element styles stay null until setExtendOption runs, and the text-class helpers
     * dereference them without null checks.
     */
    private ElementCharacter mBaseCh;
    private ElementBackground mGrpBg;
    private ElementCharacter mGrpCh;
    private ElementBackground mMinfBg;
    private ElementCharacter mMinfCh;
    private ElementBackground mHdrBg;
    private ElementCharacter mHdrCh;
    private ElementBackground mOutBg;
    private ElementCharacter mOutCh;

    /**
     * 基本オプションを取得。
     *
     * @return 基本オプション
     */
    protected final BasicOption getBasicOption() { return mBasic; }
    /**
     * 基本オプションを設定。
     *
     * @param basic 基本オプション
     */
    public final void setBasicOption(BasicOption basic) { mBasic = basic; }

    /**
     * 拡張オプションを取得。
     *
     * @return 拡張オプション
     */
    protected final Bundle getExtendOption() { return mExtend; }
    /**
     * 拡張オプションを設定。
     *
     * @param extend 拡張オプション
     */
    public final void setExtendOption(Bundle extend) {
        // Every flag and style is derived here once. A later change to the bundle's contents is
        // not seen by these fields, but it is seen by the methods that read mExtend directly.
        mExtend = extend;
        // 拡張オプションの各項目を取得。
        // フラグ
        mShowImage = mExtend.getBoolean("data.outset.ext.web.showimage");
        mSetLink = mExtend.getBoolean("data.outset.ext.web.setlink");
        // Export needs both options. For example, exportresource=true with setlink=false gives
        // false, so processCell falls back to the local-link branch.
        mExportResource =
            mSetLink &&
            mExtend.getBoolean("data.outset.ext.web.exportresource");
        mShowPreviewPlayer = mExtend.getBoolean("data.outset.ext.web.showpreviewplayer");
        mShowMoviePlayer = mExtend.getBoolean("data.outset.ext.web.showmovieplayer");
        // UI部品定義
        mBaseBg = mExtend.getValue("data.outset.ext.web.basebackground", ElementBackground::of);
        // Each option value is parsed by the element type's of factory into an object that
        // supplies CSS class names.
        mBaseCh = mExtend.getValue("data.outset.ext.web.basecharacter", ElementCharacter::of);
        mGrpBg = mExtend.getValue("data.outset.ext.web.groupbackground", ElementBackground::of);
        mGrpCh = mExtend.getValue("data.outset.ext.web.groupcharacter", ElementCharacter::of);
        mMinfBg = mExtend.getValue("data.outset.ext.web.minfobackground", ElementBackground::of);
        mMinfCh = mExtend.getValue("data.outset.ext.web.minfocharacter", ElementCharacter::of);
        mHdrBg = mExtend.getValue("data.outset.ext.web.headerbackground", ElementBackground::of);
        mHdrCh = mExtend.getValue("data.outset.ext.web.headercharacter", ElementCharacter::of);
        mOutBg = mExtend.getValue("data.outset.ext.web.outputbackground", ElementBackground::of);
        mOutCh = mExtend.getValue("data.outset.ext.web.outputcharacter", ElementCharacter::of);
    }

    /**
     * デザインオプションを取得。
     *
     * @return デザインオプション
     */
    protected final Bundle getDesignOption() { return mDesign; }
    /**
     * デザインオプションを設定。
     *
     * @param design デザインオプション
     */
    public final void setDesignOption(Bundle design) { mDesign = design; }

    /**
     * HTMLドキュメントを生成するルートディレクトリを取得。
     *
     * @return ルートディレクトリのパス
     */
    protected final Path getRootPath() { return mRoot; }
    /**
     * HTMLドキュメントを生成するルートディレクトリを設定。
     *
     * @param root ルートディレクトリのパス
     */
    public final void setRootPath(Path root) { mRoot = root; }

    /**
     * 言語リソースを取得。
     *
     * @return 言語リソース
     */
    protected final UiText getUiText() { return mUiText; }
    /**
     * 言語リソースを設定。
     *
     * @param uiText 言語リソース
     */
    public final void setUiText(UiText uiText) { mUiText = uiText; }

    /**
     * 含めるリスト項目全体を取得。
     *
     * @return リスト項目全体
     */
    protected final List<PageEntry> getPageEntries() { return mPages; }
    /**
     * 含めるリスト項目全体を設定。
     *
     * @param pages リスト項目全体
     */
    public final void setPageEntries(List<PageEntry> pages) { mPages = pages; }

    /**
     * 対象ページインデックスを取得。
     *
     * @return ページインデックス
     */
    protected final int getTargetPageIndex() { return mIndex; }
    /**
     * 対象ページインデックスを設定。
     *
     * @param index ページインデックス
     */
    public final void setTargetPageIndex(int index) { mIndex = index; }

    /**
     * 出力済みリソースファイル情報を取得。
     *
     * @return 出力済みリソースファイル情報
     */
    protected final WebResourceFiles getResources() { return mResources; }
    /**
     * 出力済みリソースファイル情報を設定。
     *
     * @param resources 出力済みリソースファイル情報
     */
    public final void setResources(WebResourceFiles resources) { mResources = resources; }

    /**
     * メッセージを出力。
     *
     * @param message メッセージ
     */
    protected final void publishMessage(String message) { mMsgHandler.accept(message); }

    /**
     * メッセージ出力ハンドラを取得。
     *
     * @return メッセージ出力ハンドラ
     */
    protected final Consumer<String> getMessageHandler() { return mMsgHandler; }
    /**
     * メッセージ出力ハンドラを設定。
     *
     * @param msgHandler メッセージ出力ハンドラ
     */
    public final void setMessageHandler(Consumer<String> msgHandler) { mMsgHandler = msgHandler; }

    /**
     * ローカルリンクの無効化を取得。
     *
     * @return 無効化設定
     */
    protected final boolean isDisableLocalLink() { return mDisableLocalLink; }
    /**
     * ローカルリンクの無効化を設定。
     *
     * @param disable 無効化設定
     */
    public final void setDisableLocalLink(boolean disable) { mDisableLocalLink = disable; }

    /**
     * コンテンツを作成。
     *
     * @return 作成したコンテンツのファイルパス
     * @throws IOException ファイル入出力エラー
     */
    public abstract Path create() throws IOException;

    /**
     * ElementBackgroundを取得します。
     *
     * @return ElementBackground
     */
    protected final ElementBackground baseBg() { return mBaseBg; }
    /**
     * ElementCharacterを取得します。
     *
     * @return ElementCharacter
     */
    protected final ElementCharacter baseCh() { return mBaseCh; }
    /**
     * ElementBackgroundを取得します。
     *
     * @return ElementBackground
     */
    protected final ElementBackground grpBg() { return mGrpBg; }
    /**
     * ElementCharacterを取得します。
     *
     * @return ElementCharacter
     */
    protected final ElementCharacter grpCh() { return mGrpCh; }
    /**
     * ElementBackgroundを取得します。
     *
     * @return ElementBackground
     */
    protected final ElementBackground minfBg() { return mMinfBg; }
    /**
     * ElementCharacterを取得します。
     *
     * @return ElementCharacter
     */
    protected final ElementCharacter minfCh() { return mMinfCh; }
    /**
     * ElementBackgroundを取得します。
     *
     * @return ElementBackground
     */
    protected final ElementBackground hdrBg() { return mHdrBg; }
    /**
     * ElementCharacterを取得します。
     *
     * @return ElementCharacter
     */
    protected final ElementCharacter hdrCh() { return mHdrCh; }
    /**
     * ElementBackgroundを取得します。
     *
     * @return ElementBackground
     */
    protected final ElementBackground outBg() { return mOutBg; }
    /**
     * ElementCharacterを取得します。
     *
     * @return ElementCharacter
     */
    protected final ElementCharacter outCh() { return mOutCh; }

    /**
     * グループエリアのテキストCSSクラス名を取得します。
     *
     * @return クラス名
     */
    protected final String grpTextClass() {
        // A transparent group background shows the page background behind the text, so the text
        // class recommended for the base background is used instead.
        return mGrpBg.isTransparent() ? mBaseBg.getRecommendTextClass() : mGrpBg.getRecommendTextClass();
    }

    /**
     * メタ情報エリアのテキストCSSクラス名を取得します。
     *
     * @return クラス名
     */
    protected final String minfTextClass() {
        // Same fallback as the group area: transparent means the base background's text class.
        return mMinfBg.isTransparent() ? mBaseBg.getRecommendTextClass() : mMinfBg.getRecommendTextClass();
    }

    /**
     * ヘッダエリアのテキストCSSクラス名を取得します。
     *
     * @return クラス名
     */
    protected final String hdrTextClass() {
        // This falls back through minfTextClass, so the chain is header, then meta info, then
        // base. For example, with transparent header and meta-info backgrounds, the base
        // background's recommended text class is returned.
        return mHdrBg.isTransparent() ? minfTextClass() : mHdrBg.getRecommendTextClass();
    }

    /**
     * 出力エリアのテキストCSSクラス名を取得します。
     *
     * @return クラス名
     */
    protected final String outTextClass() {
        // Same chain as the header: output, then meta info, then base.
        return mOutBg.isTransparent() ? minfTextClass() : mOutBg.getRecommendTextClass();
    }

    /**
     * ページヘッダーを出力。
     *
     * @param pw PrintWriter
     * @param title ページのタイトル文字列
     * @param baseHref ベースパス（nullの場合無効）
     */
    protected final void writePageHeader(PrintWriter pw, String title, String baseHref) {
        // The language is looked up on each call. Only its locale's language code goes into the
        // html lang attribute.
        Language language = mExtend.getValue("data.outset.ext.web.language", Language::fromKey);
        boolean exportWebFw = mExtend.getBoolean("data.outset.ext.web.exportwebfw");

        pw.println("<!doctype html>");
        pw.printf("<html lang=\"%s\">\n", language.getLocale().getLanguage());
        pw.println("<head>");
        pw.println("<meta charset=\"utf-8\">");
        pw.println("<meta name=\"viewport\" content=\"width=device-width, initial-scale=1\">");
        // With a base href, every relative URL below, such as the stylesheets, resolves against
        // it.
        if(baseHref != null) { pw.printf("<base href=\"%s\">\n", baseHref); }
        // The footer reads the same option, so the stylesheet and the script bundle always come
        // from the same source: local css/ and js/ files, or the CDN.
        if(exportWebFw) {
            pw.println("<link href=\"css/bootstrap.min.css\" rel=\"stylesheet\">");
        } else {
            // 標準CDN使用
            pw.println("<link href=\"https://cdn.jsdelivr.net/npm/bootstrap@5.0.2/dist/css/bootstrap.min.css\" rel=\"stylesheet\" integrity=\"sha384-EVSTQN3/azprG1Anm3QDgpJLIm9Nao0Yz1ztcQTwFspd3yD65VohhpuuCOmLASjC\" crossorigin=\"anonymous\">");
        }
        // The project stylesheet is always a relative link, whatever the framework source.
        pw.println("<link href=\"css/bmsanalysis.css\" rel=\"stylesheet\">");
        // The title is inserted verbatim without text(), so any escaping is the caller's job.
        pw.printf("<title>%s</title>\n", title);
        pw.println("</head>");
        // The body tag is left open here, and writePageFooter closes it.
        pw.printf("<body class=\"%s\">\n", baseBg().getBackgroundClass());
    }

    /**
     * ページフッターを出力。
     *
     * @param pw PrintWriter
     */
    protected final void writePageFooter(PrintWriter pw) {
        // Must match the choice made in writePageHeader so the script sits beside the stylesheet
        // of the same origin.
        boolean exportWebFw = mExtend.getBoolean("data.outset.ext.web.exportwebfw");

        pw.println();
        if(exportWebFw) {
            pw.println("<script src=\"js/bootstrap.bundle.min.js\"></script>");
        } else {
            // 標準CDN使用
            pw.println("<script src=\"https://cdn.jsdelivr.net/npm/bootstrap@5.0.2/dist/js/bootstrap.bundle.min.js\" integrity=\"sha384-MrcW6ZMFYlzcLA8Nl+NtUVF0sA7MsXsP1UyJoMp4YLEuNSfAP+JcXn/tWtIaxVXM\" crossorigin=\"anonymous\"></script>");
        }
        pw.println();
        pw.println("</body>");
        pw.println("</html>");
    }

    /**
     * グループ見出しを出力します。
     *
     * @param pw PrintWriter
     * @param caption グループ見出しに表示するテキスト
     * @param id 見出しのID（nullの場合無効）
     */
    protected final void writeGroupHeader(PrintWriter pw, String caption, String id) {
        // The decoration style picks one of the switch branches below. Any value other than the
        // three named cases gets the plain default heading.
        GroupDecoration grpDeco = mExtend.getValue("data.outset.ext.web.groupdecoration", GroupDecoration::of);
        // An empty string when id is null, so no id attribute is emitted at all.
        String idDef = (id == null) ? "" : String.format(" id=\"%s\"", id);

        pw.println();
        pw.printf("<div class=\"container\"%s>\n", idDef);
        switch(grpDeco) {
        case UNDERLINE: {
            String ul = String.format("%s %s mt-2", grpCh().getCharClass(),
                                                    baseBg().getRecommendTextClass());
            // A border colored by the group background is drawn only when that background is not
            // transparent. Otherwise only the text classes apply.
            if(grpBg().isTransparent()) {
                pw.printf(" <div class=\"%s\">\n", ul);
            } else {
                pw.printf(" <div class=\"%s border-bottom border-3 %s\">\n",
                    ul, grpBg().getBorderClass());
            }
            break;
        }
        case SINGLE_COLOR: {
            // The text class comes from grpTextClass so that it contrasts with the group
            // background, or with the base background when the group's is transparent.
            pw.printf(" <div class=\"%s %s %s ps-3 pe-3 pt-1 pb-1 rounded-2\">\n",
                grpCh().getCharClass(), grpTextClass(), grpBg().getBackgroundClass());
            break;
        }
        case GRADIENT: {
            // Same as SINGLE_COLOR, plus Bootstrap's bg-gradient class.
            pw.printf(" <div class=\"%s %s %s bg-gradient ps-3 pe-3 pt-1 pb-1 rounded-2\">\n",
                grpCh().getCharClass(), grpTextClass(), grpBg().getBackgroundClass());
            break;
        }
        // The text color is chosen for the base background, because no group background is painted
        // in this case.
        default: {
            pw.printf(" <div class=\"%s %s mt-2\">\n",
                grpCh().getCharClass(),
                baseBg().getRecommendTextClass());
            break;
        }}
        // The caption is escaped. An empty caption becomes &nbsp; so the heading keeps its height.
        pw.printf("  %s\n", text(caption));
        pw.println(" </div>");
        pw.println("</div>");
    }

    /**
     * ページファイル名を取得します。
     *
     * @param index リスト上のインデックス
     * @return ファイル名
     */
    protected static String pageFileName(int index) {
        // One-based and zero-padded to four digits: index 0 gives page0001.html and index 41 gives
        // page0042.html. From index 9999 the number simply grows wider (page10000.html).
        return String.format("page%04d.html", index + 1);
    }

    /**
     * エクスポートファイル名を作成します。
     *
     * @param idxP メインリストのインデックス
     * @param idxG 項目グループのインデックス
     * @param idxF 項目グループ内の連番
     * @param after ファイル名接尾辞
     * @return ファイル名
     */
    protected static String exportedFileName(int idxP, int idxG, int idxF, String after) {
        // No underscore is added when the suffix is empty or starts with a dot. For example,
        // (1,2,3,".png") gives 1_2_3.png, (1,2,3,"thumb") gives 1_2_3_thumb and (1,2,3,"") gives
        // 1_2_3. A null suffix throws.
        String separator = (after.isEmpty() || after.charAt(0) == '.') ? "" : "_";
        return String.format("%d_%d_%d%s%s", idxP, idxG, idxF, separator, after);
    }

    /**
     * 詳細ファイル名を取得します。
     *
     * @param idxP メインリストのインデックス
     * @param idxG 項目グループのインデックス
     * @param idxF 項目グループ内の連番
     * @return ファイル名
     */
    protected static String detailFileName(int idxP, int idxG, int idxF) {
        // Produces the same name as exportedFileName(idxP, idxG, idxF, ".html").
        return String.format("%d_%d_%d.html", idxP, idxG, idxF);
    }

    /**
     * 分析結果のファイルと同じフォルダを基準に、コンテンツの絶対パスを取得します。
     *
     * @param ar 分析完了譜面
     * @param value コンテンツのファイル名
     * @return コンテンツのファイルパス（取得できない場合、またはフォルダ外を指す場合null）
     */
    protected static Path contentFilePath(AnalyzeResult ar, String value) {
        try {
            // The base is the folder holding the analyzed file, and the returned path is absolute
            // and used as the resource-cache key.
            Path base = ar.getAbsoluteFilePath().getParent();
            Path path = base.resolve(value);
            // Both sides are normalized before the prefix check, so a value that climbs out is
            // rejected. For example, base /x/y with value ../z.png resolves to /x/z.png, which is
            // not under /x/y, so the method returns null.
            if(!path.normalize().startsWith(base.normalize())) {
                return null;
            }
            return path;
        } catch(Exception e) {
            // Any failure, such as a file path with no parent or a value that cannot be parsed as
            // a path, is reported as null, just like an out-of-folder path.
            return null;
        }
    }

    /**
     * 列がオーディオプレイヤー対象セルか判定します。
     *
     * @param c セル列挙
     * @return 対象セルの場合true
     */
    protected final boolean isAudioPlayerCell(OutputColumn c) {
        // An audio player is shown only for the PREVIEW column, and only when both link creation
        // and the preview-player option are on.
        if(c == OutputColumn.PREVIEW) {
            if(mSetLink && mShowPreviewPlayer) { return true; }
        }
        return false;
    }

    /**
     * 列がmovieプレイヤー対象セルか判定します。
     *
     * @param c セル列挙
     * @return 対象セルの場合true
     */
    protected final boolean isMoviePlayerCell(OutputColumn c) {
        if(c == OutputColumn.MOVIE) {
            if(mSetLink && mShowMoviePlayer) { return true; }
        }
        return false;
    }

    /**
     * 列がmovie検索対象セルか判定します。
     *
     * @param c セル列挙
     * @return 対象セルの場合true
     */
    protected final boolean isMovieSearchCell(OutputColumn c) {
        // Unlike the player checks, the movie-search column does not depend on any option flag.
        if(c == OutputColumn.LINK_YOUTUBE) {
            return true;
        }
        return false;
    }

    /**
     * 列が無効化対象セルか判定します。
     *
     * @param c セル列挙
     * @return 対象セルの場合true
     */
    protected final boolean isDisabledLinkableColumn(OutputColumn c) {
        // This takes effect only when local links are disabled and resources are being exported.
        // Then a linkable local file that is not exportable would point outside the exported
        // output, so its link is suppressed.
        if(isDisableLocalLink()) {
            // ローカルリンクを無効化した場合、以下のリンクカラムを無効化する。
            // ・コンテンツエクスポート時（mExportResource=true）
            //   +ローカルファイル（isLinkableFile()=true）
            //     +エクスポート対象外（isExportable()=false）
            if(mExportResource && c.isLinkableFile() && !c.isExportable()) {
                // For example, with export on, a column with isLinkableFile()=true and
                // isExportable()=false returns true. The same column with export off returns
                // false.
                return true;
            }
        }
        return false;
    }

    /**
     * テーブルセルのテキストを加工します。
     *
     * @param c 出力セル列挙
     * @param outCh 出力欄文字デザイン
     * @param ar 分析完了譜面
     * @param idxP メインリストのインデックス
     * @param idxG 項目グループのインデックス
     * @param idxF 項目グループ内の連番
     * @return リンクを生成したテキスト
     */
    protected String processCell(OutputColumn c, ElementCharacter outCh, AnalyzeResult ar,
            int idxP, int idxG, int idxF) {
        // テキスト材料取得
        String value = c.getDisplayValue(OutputType.WEB, ar);
        String actualFile = c.getActualFileName(ar); // タイトル画像等の実際のファイル名
        // An empty linkPath at the end of this block means no link is produced, unless the column
        // forces one.
        String linkPath = ""; // コンテンツファイルのリンク先

        // 各種リンクパス取得
        if(mExportResource && c.isExportable() && !actualFile.isEmpty()) {
            // エクスポート済リソースのリンク
            Path sourceFile = contentFilePath(ar, actualFile);
            // A null path (the file is outside the result's folder, or it cannot be resolved)
            // leaves linkPath empty, and nothing is copied.
            if(sourceFile != null) {
                // コンテンツエクスポート処理
                String destFile = mResources.getExportedFile(sourceFile);
                // Null means this source has not been tried yet. A cached empty string means an
                // earlier copy failed, and that failure is reused as an empty link.
                if(destFile == null) {
                    // The relative location is what the result's input source opens. The absolute
                    // sourceFile is used only as the cache key and in messages.
                    Path sourceFileRel = ar.getFileLocationPath().resolve(actualFile);
                    // The name is built from the cell's indices plus a dot and the extension of
                    // actualFile, so the same source always gets the name of the first cell that
                    // exported it.
                    String fileName = exportedFileName(idxP, idxG, idxF, "." + Util.getFileExtension(actualFile));
                    try(InputStream fis = ar.getInputSource().openContent(sourceFileRel)) {
                        Path destFolder = mRoot.resolve(c.getExportLocation());
                        Path destFileTmp = destFolder.resolve(fileName);
                        // Files.copy without options throws if the target already exists. That
                        // case falls into the catch below and is reported as a failed copy.
                        Files.createDirectories(destFolder);
                        Files.copy(fis, destFileTmp);
                        // The stored path is relative to the output root and uses forward slashes,
                        // so it works as a URL on any platform.
                        destFile = c.getExportLocation().resolve(fileName).toString();
                        destFile = destFile.replace('\\', '/');
                    } catch(Exception e) {
                        String msg = String.format("%s: Failed to copy", sourceFile);
                        publishMessage(msg); // エクスポートに失敗しても、処理を継続する
                        destFile = "";
                    } finally {
                        // The cache is written even after a failure (empty string), so each source
                        // is tried at most once per resources object, and linkPath takes the same
                        // value.
                        mResources.putExportedFile(sourceFile, destFile);
                        linkPath = destFile;
                    }
                } else {
                    // On a cache hit, an earlier copy's path is reused, or its empty failure
                    // marker.
                    linkPath = destFile;
                }
            }
        } else if(c.isLinkable()) {
            // ローカルコンテンツのリンク
            URI sourceUri = c.getLocalLink(ar);
            // With no local URI, linkPath stays empty and the cell becomes plain text unless the
            // link is forced.
            if(sourceUri != null) {
                linkPath = sourceUri.toString();
            }
        }

        // リンクテキストの作成
        String cellText = null;
        // A thumbnail replaces the text only for image columns when images are enabled. Otherwise
        // the escaped display value is used.
        if(mShowImage && c.isImageFile()) {
            // 画像用テキストの作成
            if(!actualFile.isEmpty()) {
                // 画像サムネイル作成後のリンク先（画像表示）
                String destFile = "";
                // Same containment check as for export. A path outside the folder leaves destFile
                // empty, and the substitute image is used.
                Path sourcePath = contentFilePath(ar, actualFile);
                if(sourcePath != null) {
                    // 作成済みサムネイルがあれば再利用する
                    destFile = mResources.getThumbnail(sourcePath);
                    // Null means the image was never processed. A cached empty string means
                    // thumbnail creation failed before.
                    if(destFile == null) {
                        // 一度も処理していない場合
                        Path sourcePathRel = ar.getFileLocationPath().resolve(actualFile);
                        String fileName = exportedFileName(idxP, idxG, idxF, ".jpg");
                        // Thumbnails are written into the folder that holds the column's
                        // substitute image, not into the export location.
                        Path destFolderRel = c.getInsteadImageFilePath().getParent();
                        Path destFolderAbs = mRoot.resolve(destFolderRel);
                        Path destFilePath = destFolderAbs.resolve(fileName);
                        // Reset to empty so that a failure inside the try records an empty string
                        // in the cache.
                        destFile = "";
                        try(InputStream fis = ar.getInputSource().openContent(sourcePathRel)) {
                            int thumbHeight = outCh.getThumbnailHeight();
                            // The width is capped at 1.5 times the height and truncated to an int.
                            // For example, a height of 80 gives 120 and a height of 75 gives 112.
                            int thumbMaxWidth = (int)((double)thumbHeight * 1.5);
                            WebResource.copyImageFile(fis, destFilePath, thumbHeight, thumbMaxWidth);
                            destFile = destFolderRel.resolve(fileName).toString();
                            destFile = destFile.replace('\\', '/');
                        } catch(Exception e) {
                            String msg = String.format("%s: Failed to create thumbnail.", sourcePath);
                            publishMessage(msg); // サムネイルが出なくても処理続行
                        } finally {
                            // Success and failure are both cached, so the thumbnail is built or
                            // attempted only once per source image.
                            mResources.putThumbnail(sourcePath, destFile);
                        }
                    }
                }
                // The thumbnail img tag has no size attributes, because the image file was already
                // scaled.
                if(!destFile.isEmpty()) { cellText = String.format("<img src=\"%s\">", destFile); }
            }
            // Reached when there is no image file name, no usable path, or a failed thumbnail. The
            // substitute image is then scaled by the browser to the thumbnail height.
            if(cellText == null) {
                // サムネイルがない場合、代替画像を縮小してサムネイルの代用とする。
                String insteadPath = c.getInsteadImageFilePath().toString().replace('\\', '/');
                // Backslashes are replaced so that the path works as a URL on Windows.
                cellText = String.format("<img src=\"%s\" height=\"%dpx\">", insteadPath, outCh.getThumbnailHeight());
            }
        } else {
            // Non-image text is escaped, so an empty value shows as &nbsp;.
            cellText = text(value);
        }

        // テーブル項目の作成
        String cell = null;
        // Plain text is written unless the column forces a link or every link condition holds:
        // linking on, linkable column, non-empty path and not disabled. A forced column gets an
        // anchor even when linkPath is empty.
        if(!c.isLinkForcibly() && !(mSetLink && c.isLinkable() && !linkPath.isEmpty() && !isDisabledLinkableColumn(c))) {
            cell = cellText;
        } else {
            final String mediaStyle = "style=\"max-width:-webkit-fill-available;\"";
            // Links open in one shared named window by default. Only the movie-search icon
            // switches to a new tab.
            String targetName = "ba_res_view";
            // The player checks come first, so a preview or movie column with its player enabled
            // never becomes a plain anchor.
            if(isAudioPlayerCell(c)) {
                cell = String.format("<audio controls src=\"%s\" preload=\"none\" %s></audio>", linkPath, mediaStyle);
            } else if(isMoviePlayerCell(c)) {
                // The inner anchor is the fallback content shown by browsers that cannot play the
                // video.
                cell = String.format("<video controls src=\"%s\" preload=\"none\" height=\"%d\" %s>"
                                   + "<a href=\"%s\" target=\"ba_res_view\">%s</a>"
                                   + "</video>",
                                   linkPath, outCh.getMovieHeight(), mediaStyle, linkPath, cellText);
            } else if(isMovieSearchCell(c)) {
                // For the movie-search column the text is replaced by an icon, and cell stays
                // null, so the generic anchor below wraps the icon.
                String imgPath = WebPath.IMAGE.resolve("ic_moviesearch.png").toString().replace('\\', '/');
                targetName = "_blank"; // 新しいタブで開く
                cellText = String.format("<img src=\"%s\" width=\"auto\" height=\"%d\">", imgPath, outCh.getIconHeight());
            }
            // Covers every linked column that is not a player: ordinary links and the movie-search
            // icon.
            if(cell == null) {
                // その他リンクタグ
                cell = String.format("<a href=\"%s\" target=\"%s\">%s</a>", linkPath, targetName, cellText);
            }
        }

        return cell;
    }

    /**
     * 元の文字列を、HTML用のエスケープ後の文字列に変換します。<br>
     * 改行は処理しません。
     *
     * @param s 元の文字列
     * @return 変換後の文字列
     */
    protected static String text(String s) {
        // 空文字列はnbsp変換する
        if(s.isEmpty()) { return "&nbsp;"; }

        // The builder is created lazily by textAppend on the first character that needs escaping,
        // so strings without special characters are never copied.
        StringBuilder sb = null;
        int length = s.length();
        for(int i = 0; i < length; ++i) {
            switch(s.charAt(i)) {
            // Spaces become &nbsp; so that runs of spaces are not collapsed by the browser.
            case ' ' /* 0x20 */: sb = textAppend(sb, s, i, "&nbsp;"); break;  // 変換：スペース
            case '&' /* 0x26 */: sb = textAppend(sb, s, i, "&amp;");  break;  // 変換：アンド
            case '\''/* 0x27 */: sb = textAppend(sb, s, i, "&#39;");  break;  // 変換：省略符号
            case '"' /* 0x22 */: sb = textAppend(sb, s, i, "&quot;"); break;  // 変換：二重引用符
            case '<' /* 0x3c */: sb = textAppend(sb, s, i, "&lt;");   break;  // 変換：小なり
            case '>' /* 0x3e */: sb = textAppend(sb, s, i, "&gt;");   break;  // 変換：大なり
            default: sb = textAppend(sb, s, i, null);
            }
        }
        // A null builder means no character was escaped, so the original string is returned as it
        // is.
        return sb == null ? s : sb.toString();
    }

    /**
     * StringBuilderの文字追加を行います。<br>
     * 変換後の文字をaddに指定しない場合、元の文字をそのまま使用します。<br>
     *
     * @param sb 追加先のStringBuilder
     * @param s 元の文字列
     * @param i 文字インデックス
     * @param add 変換後の文字
     * @return StringBuilder
     */
    private static StringBuilder textAppend(StringBuilder sb, String s, int i, String add) {
        // Until something has been escaped, plain characters are skipped, because the prefix is
        // copied in one step once a builder is needed.
        if(add == null) {
            // 変換無し
            if(sb != null) { sb.append(s.charAt(i)); } // 何も変換されてない場合は追加も無し
        } else {
            // 変換有り（この場合、元の文字列をそのまま使用できないため、StringBuilderを作成）
            if(sb == null) {
                // The capacity is sized for 1.5 times the input plus 10. For example, a
                // 20-character string gets 40, which leaves room for the longer entities.
                sb = new StringBuilder(10 + (int)((double)s.length() * 1.5));
                // この時点ではi未満の文字は変換無しのため、まとめて取得
                sb.append(s, 0, i);
            }
            // The escape sequence is appended in place of the original character at index i.
            sb.append(add);
        }
        return sb;
    }

}
