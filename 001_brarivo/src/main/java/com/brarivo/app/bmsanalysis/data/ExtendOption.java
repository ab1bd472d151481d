package com.brarivo.app.bmsanalysis.data;

import com.brarivo.app.bmsanalysis.data.web.CatalogType;
import com.brarivo.app.bmsanalysis.data.web.CompressStatus;
import com.brarivo.app.bmsanalysis.data.web.DoStatus;
import com.brarivo.app.bmsanalysis.data.web.ElementBackground;
import com.brarivo.app.bmsanalysis.data.web.ElementCharacter;
import com.brarivo.app.bmsanalysis.data.web.GroupDecoration;
import com.brarivo.app.bmsanalysis.data.web.SplitUnit;
import com.brarivo.app.bmsanalysis.util.Bundle;

import java.awt.Font;

/**
 * 拡張オプションをまとめたクラス。
 *
 */
public class ExtendOption {
    /** 設定値のキー文字列: 拡張オプション。 */
    public static final String KEY_BASE = "data.outset.ext.";

    // ======================================================================
    // 解析結果出力関連
    // ======================================================================

    /** 設定値のキー文字列: 解析結果出力。 */
    public static final String KEY_ANALYSIS = KEY_BASE + "analysis.";
    /** 設定値のキー文字列: 解析結果保存用に使うタイトル。 */
    public static final String KEY_ANALYSIS_TITLE = KEY_ANALYSIS + "title";
    /** 設定値のキー文字列: 出力ファイルに書き込むフォルダ表記形式。 */
    public static final String KEY_ANALYSIS_PATHFROM = KEY_ANALYSIS + "pathfrom";
    /** 設定値のキー文字列: 解析結果出力時のグループ単位。 */
    public static final String KEY_ANALYSIS_GROUPING = KEY_ANALYSIS + "grouping";
    /** 設定値のキー文字列: 解析結果出力時のソート順。 */
    public static final String KEY_ANALYSIS_SORTORDER = KEY_ANALYSIS + "sortorder";
    /** 解析結果出力時、出力したファイルを開くかどうか。 */
    public static final String KEY_ANALYSIS_OPENAFTEROUT = KEY_ANALYSIS + "openafterout";

    // ======================================================================
    // CSV出力関連
    // ======================================================================

    /** 設定値のキー文字列: CSV出力。 */
    public static final String KEY_CSV = KEY_BASE + "xsv.";
    /** 設定値のキー文字列: CSV出力時のフィールド区切り文字。 */
    public static final String KEY_CSV_SEPARATOR = KEY_CSV + "separator";
    /** 設定値のキー文字列: CSV出力時のヘッダ出力状態。 */
    public static final String KEY_CSV_HEADOUT = KEY_CSV + "headout";
    /** 設定値のキー文字列: CSV出力時のヘッダ言語。 */
    public static final String KEY_CSV_HEADLANG = KEY_CSV + "headlang";

    // ======================================================================
    // XLSX出力関連
    // ======================================================================

    /** 設定値のキー文字列: XLSX出力。 */
    public static final String KEY_XLSX = KEY_BASE + "xlsx.";
    /** 設定値のキー文字列: XLSX出力時のシートタイトル文字。 */
    public static final String KEY_XLSX_TITLE = KEY_XLSX + "title";
    /** 設定値のキー文字列: XLSX出力時のフォント種類。 */
    public static final String KEY_XLSX_FONTNAME = KEY_XLSX + "fontname";
    /** 設定値のキー文字列: XLSX出力時のフォントサイズ。 */
    public static final String KEY_XLSX_FONTSIZE = KEY_XLSX + "fontsize";
    /** 設定値のキー文字列: XLSX出力時の見出し言語。 */
    public static final String KEY_XLSX_HEADLANG = KEY_XLSX + "headlang";
    /** 設定値のキー文字列: XLSX出力時の見出し色。 */
    public static final String KEY_XLSX_HEADCOLOR = KEY_XLSX + "headcolor";
    /** 設定値のキー文字列: XLSX出力時の列幅。 */
    public static final String KEY_XLSX_COLUMNWIDTH = KEY_XLSX + "columnwidth";
    /** 設定値のキー文字列: XLSX出力時のヘッダウィンドウ固定有無。 */
    public static final String KEY_XLSX_FIXWINDOW = KEY_XLSX + "fixwindow";
    /** 設定値のキー文字列: XLSX出力時のオートフィルタ有無。 */
    public static final String KEY_XLSX_AUTOFILTER = KEY_XLSX + "autofilter";
    /** 設定値のキー文字列: XLSX出力時の罫線なし指定。 */
    public static final String KEY_XLSX_NOBORDER = KEY_XLSX + "noborder";
    /** 設定値のキー文字列: XLSX出力時のリンク設置有無。 */
    public static final String KEY_XLSX_SETLINK = KEY_XLSX + "setlink";

    // ======================================================================
    // Web出力関連
    // ======================================================================

    /** 設定値のキー文字列: Web出力。 */
    public static final String KEY_WEB = KEY_BASE + "web.";
    /** 設定値のキー文字列: Webカタログデータ種類。 */
    public static final String KEY_WEB_CATALOGTYPE = KEY_WEB + "catalogtype";
    /** 設定値のキー文字列: Web圧縮状態。 */
    public static final String KEY_WEB_COMPRESSSTATUS = KEY_WEB + "compressstatus";
    /** 設定値のキー文字列: Web言語。 */
    public static final String KEY_WEB_LANGUAGE = KEY_WEB + "language";
    /** 設定値のキー文字列: Webページタイトル文字列。 */
    public static final String KEY_WEB_PAGETITLE = KEY_WEB + "pagetitle";
    /** 設定値のキー文字列: Webページタイトルで画像使用状態。 */
    public static final String KEY_WEB_IMAGETITLE = KEY_WEB + "imagetitle";
    /** 設定値のキー文字列: Webページタイトルで画像として使用するファイルパス。 */
    public static final String KEY_WEB_IMAGETITLEPATH = KEY_WEB + "imagetitlepath";
    /** 設定値のキー文字列: Web表グループ有無。 */
    public static final String KEY_WEB_GROUP = KEY_WEB + "group";
    /** 設定値のキー文字列: Webグループ単位。 */
    public static final String KEY_WEB_GROUPUNIT = KEY_WEB + "groupunit";
    /** 設定値のキー文字列: Webグループ順序。 */
    public static final String KEY_WEB_GROUPORDER = KEY_WEB + "grouporder";
    /** 設定値のキー文字列: Webグループ装飾。 */
    public static final String KEY_WEB_GROUPDECORATION = KEY_WEB + "groupdecoration";
    /** 設定値のキー文字列: Web表ヘッダ出力有無。 */
    public static final String KEY_WEB_OUTPUTHEADER = KEY_WEB + "outputheader";
    /** 設定値のキー文字列: Web表分割有無。 */
    public static final String KEY_WEB_SPLITPAGE = KEY_WEB + "splitpage";
    /** 設定値のキー文字列: Web分割時のページ区切り要素数。 */
    public static final String KEY_WEB_SPLITCOUNT = KEY_WEB + "splitcount";
    /** 設定値のキー文字列: Web分割時のページ区切り要素単位。 */
    public static final String KEY_WEB_SPLITUNIT = KEY_WEB + "splitunit";
    /** 設定値のキー文字列: Web詳細ページ出力有無。 */
    public static final String KEY_WEB_DETAILPAGE = KEY_WEB + "detailpage";
    /** 設定値のキー文字列: Web詳細ページエラー出力有無。 */
    public static final String KEY_WEB_DETAILERRORS = KEY_WEB + "detailerrors";
    /** 設定値のキー文字列: Web詳細ページムービーリンク先。 */
    public static final String KEY_WEB_DETAILMOVIE = KEY_WEB + "detailmovie";
    /** 設定値のキー文字列: Web詳細ページ譜面出力有無。 */
    public static final String KEY_WEB_DETAILOUTCHART = KEY_WEB + "detailoutchart";
    /** 設定値のキー文字列: Web詳細ページグラフ出力有無。 */
    public static final String KEY_WEB_DETAILOUTGRAPH = KEY_WEB + "detailoutgraph";
    /** 設定値のキー文字列: Web全体の装飾:背景色。 */
    public static final String KEY_WEB_BASEBACKGROUND = KEY_WEB + "basebackground";
    /** 設定値のキー文字列: Web全体の装飾:文字。 */
    public static final String KEY_WEB_BASECHARACTER = KEY_WEB + "basecharacter";
    /** 設定値のキー文字列: Webグループ要素の装飾:背景色。 */
    public static final String KEY_WEB_GROUPBACKGROUND = KEY_WEB + "groupbackground";
    /** 設定値のキー文字列: Webグループ要素の装飾:文字。 */
    public static final String KEY_WEB_GROUPCHARACTER = KEY_WEB + "groupcharacter";
    /** 設定値のキー文字列: Web MINFO要素の装飾:背景色。 */
    public static final String KEY_WEB_MINFOBACKGROUND = KEY_WEB + "minfobackground";
    /** 設定値のキー文字列: Web MINFO要素の装飾:文字。 */
    public static final String KEY_WEB_MINFOCHARACTER = KEY_WEB + "minfocharacter";
    /** 設定値のキー文字列: Web表ヘッダ要素の装飾:背景。 */
    public static final String KEY_WEB_HEADERBACKGROUND = KEY_WEB + "headerbackground";
    /** 設定値のキー文字列: Web表ヘッダ要素の装飾:文字。 */
    public static final String KEY_WEB_HEADERCHARACTER = KEY_WEB + "headercharacter";
    /** 設定値のキー文字列: Web表行要素の装飾:背景。 */
    public static final String KEY_WEB_OUTPUTBACKGROUND = KEY_WEB + "outputbackground";
    /** 設定値のキー文字列: Web表行要素の装飾:文字。 */
    public static final String KEY_WEB_OUTPUTCHARACTER = KEY_WEB + "outputcharacter";
    /** 設定値のキー文字列: Web画像表示有無。 */
    public static final String KEY_WEB_SHOWIMAGE = KEY_WEB + "showimage";
    /** 設定値のキー文字列: Webリンク設置有無。 */
    public static final String KEY_WEB_SETLINK = KEY_WEB + "setlink";
    /** 設定値のキー文字列: Web出力時に素材ファイルを出力先にエクスポート。 */
    public static final String KEY_WEB_EXPORTRESOURCE = KEY_WEB + "exportresource";
    /** 設定値のキー文字列: Web出力時、プレビュープレイヤー表示有無。 */
    public static final String KEY_WEB_SHOWPREVIEWPLAYER = KEY_WEB + "showpreviewplayer";
    /** 設定値のキー文字列: Web出力時、ムービープレイヤー表示有無。 */
    public static final String KEY_WEB_SHOWMOVIEPLAYER = KEY_WEB + "showmovieplayer";
    /** 設定値のキー文字列: Web出力時、共通フレームワークファイルを出力先にエクスポート。 */
    public static final String KEY_WEB_EXPORTWEBFW = KEY_WEB + "exportwebfw";

    // ======================================================================
    // 各種出力の引数定数値用文字列
    // ======================================================================

    /** {@link #KEY_CSV_SEPARATOR}の値:カンマ。 */
    public static final String CSV_SEPARATOR_COMMA = "comma";
    /** {@link #KEY_CSV_SEPARATOR}の値:タブ。 */
    public static final String CSV_SEPARATOR_TAB = "tab";

    // ======================================================================

    /**
     * デフォルトのUI設定で解析結果出力の拡張オプション情報を作る。
     * <p>各値は以下のとおり。その他の値は未定義。</p>
     * <ul>
     * <li>{@link #KEY_ANALYSIS_TITLE} : "(UN-TITLE)".</li>
     * <li>{@link #KEY_ANALYSIS_PATHFROM} : {@link PathFrom#ANALYSIS_RELATIVE}.</li>
     * <li>{@link #KEY_ANALYSIS_GROUPING} : {@link GroupUnit#analysisValues()}の先頭.</li>
     * <li>{@link #KEY_ANALYSIS_SORTORDER} : {@link GroupOrder#ASC}.</li>
     * <li>{@link #KEY_ANALYSIS_OPENAFTEROUT} : true.</li>
     * </ul>
     * @return 作成した設定値を含むインスタンス
     */
    public static Bundle createDefaultAnalysisSettings() {
        // Each factory builds a new Bundle, so callers can change the returned settings without
        // affecting later defaults.
        Bundle s = new Bundle();
        s.set(KEY_ANALYSIS_TITLE, "(UN-TITLE)");
        // Enum settings are stored by name(), so they can be turned back into constants by name,
        // as GroupOrder.of does for the sort order.
        s.set(KEY_ANALYSIS_PATHFROM, PathFrom.ANALYSIS_RELATIVE.name());
        // This requires analysisValues() to be non-empty. Its first element becomes the default,
        // so reordering that array changes the default grouping.
        s.set(KEY_ANALYSIS_GROUPING, GroupUnit.analysisValues()[0].name());
        s.set(KEY_ANALYSIS_SORTORDER, GroupOrder.ASC.name());
        s.set(KEY_ANALYSIS_OPENAFTEROUT, true);
        return s;
    }

    /**
     * デフォルトのUI設定でCSV出力の拡張オプション情報を作る。
     * <p>各値は以下のとおり。その他の値は未定義。</p>
     * <ul>
     * <li>{@link #KEY_CSV_SEPARATOR} : {@link #CSV_SEPARATOR_COMMA}.</li>
     * <li>{@link #KEY_CSV_HEADOUT} : true.</li>
     * <li>{@link #KEY_CSV_HEADLANG} : {@link Language#JAPANESE}.</li>
     * </ul>
     * @return 作成した設定値を含むインスタンス
     */
    public static Bundle createDefaultCsvSettings() {
        return createDefaultXsvSettings(CSV_SEPARATOR_COMMA);
    }

    /**
     * デフォルトのUI設定でTSV出力の拡張オプション情報を作る。
     * <p>各値は以下のとおり。その他の値は未定義。</p>
     * <ul>
     * <li>{@link #KEY_CSV_SEPARATOR} : {@link #CSV_SEPARATOR_TAB}.</li>
     * <li>{@link #KEY_CSV_HEADOUT} : true.</li>
     * <li>{@link #KEY_CSV_HEADLANG} : {@link Language#JAPANESE}.</li>
     * </ul>
     * @return 作成した設定値を含むインスタンス
     */
    public static Bundle createDefaultTsvSettings() {
        return createDefaultXsvSettings(CSV_SEPARATOR_TAB);
    }

    /**
     * デフォルトのUI設定でExcel出力の拡張オプション情報を作る。
     * <p>各値は以下のとおり。その他の値は未定義。</p>
     * <ul>
     * <li>{@link #KEY_XLSX_TITLE} : "BMS List".</li>
     * <li>{@link #KEY_XLSX_FONTNAME} : {@link Language#getDefault()}のフォント名.</li>
     * <li>{@link #KEY_XLSX_FONTSIZE} : {@link Language#getDefault()}のフォントサイズ.</li>
     * <li>{@link #KEY_XLSX_HEADLANG} : {@link Language#getDefault()}.</li>
     * <li>{@link #KEY_XLSX_HEADCOLOR} : -1.</li>
     * <li>{@link #KEY_XLSX_COLUMNWIDTH} : {@link XlsxWidth#DEFAULT}.</li>
     * <li>{@link #KEY_XLSX_FIXWINDOW} : true.</li>
     * <li>{@link #KEY_XLSX_AUTOFILTER} : true.</li>
     * <li>{@link #KEY_XLSX_NOBORDER} : true.</li>
     * <li>{@link #KEY_XLSX_SETLINK} : false.</li>
     * </ul>
     * @return 作成した設定値を含むインスタンス
     */
    public static Bundle createDefaultXlsxSettings() {
        // Font name, font size and header language all come from this one default language, so the
        // three values stay consistent with each other.
        Language lang = Language.getDefault();
        Font font = lang.getFont();

        Bundle s = new Bundle();
        s.set(KEY_XLSX_TITLE, "BMS List");
        s.set(KEY_XLSX_FONTNAME, font.getName());
        s.set(KEY_XLSX_FONTSIZE, font.getSize());
        s.set(KEY_XLSX_HEADLANG, lang.getKey());
        s.set(KEY_XLSX_HEADCOLOR, -1L);
        s.set(KEY_XLSX_COLUMNWIDTH, XlsxWidth.DEFAULT.name());
        s.set(KEY_XLSX_FIXWINDOW, true);
        s.set(KEY_XLSX_AUTOFILTER, true);
        s.set(KEY_XLSX_NOBORDER, true);
        s.set(KEY_XLSX_SETLINK, false);
        return s;
    }

    /**
     * デフォルトのUI設定でJson出力の拡張オプション情報を作る。
     * <p>値は何も設定しない。</p>
     * @return 作成した設定値を含むインスタンス
     */
    public static Bundle createDefaultJsonSettings() {
        // A new empty Bundle is returned, because JSON output has no extended options set by
        // default.
        Bundle s = new Bundle();
        return s;
    }

    /**
     * デフォルトのUI設定でWeb出力の拡張オプション情報を作る。
     * <p>各値は以下のとおり。その他の値は未定義。</p>
     * <ul>
     * <li>{@link #KEY_WEB_CATALOGTYPE} : {@link CatalogType#LIST}.</li>
     * <li>{@link #KEY_WEB_COMPRESSSTATUS} : {@link CompressStatus#YES}.</li>
     * <li>{@link #KEY_WEB_LANGUAGE} : {@link Language#getDefault()}.</li>
     * <li>{@link #KEY_WEB_PAGETITLE} : "BMS List".</li>
     * <li>{@link #KEY_WEB_IMAGETITLE} : false.</li>
     * <li>{@link #KEY_WEB_IMAGETITLEPATH} : "".</li>
     * <li>{@link #KEY_WEB_GROUP} : {@link DoStatus#DO}.</li>
     * <li>{@link #KEY_WEB_GROUPUNIT} : {@link GroupUnit#SAME_SONG}.</li>
     * <li>{@link #KEY_WEB_GROUPORDER} : {@link GroupOrder#ASC}.</li>
     * <li>{@link #KEY_WEB_GROUPDECORATION} : {@link GroupDecoration#SINGLE_COLOR}.</li>
     * <li>{@link #KEY_WEB_OUTPUTHEADER} : {@link DoStatus#DO}.</li>
     * <li>{@link #KEY_WEB_SPLITPAGE} : {@link DoStatus#DO}.</li>
     * <li>{@link #KEY_WEB_SPLITCOUNT} : 30.</li>
     * <li>{@link #KEY_WEB_SPLITUNIT} : {@link SplitUnit#GROUP}.</li>
     * <li>{@link #KEY_WEB_DETAILPAGE} : {@link DoStatus#DONT}.</li>
     * <li>{@link #KEY_WEB_DETAILERRORS} : {@link DoStatus#DONT}.</li>
     * <li>{@link #KEY_WEB_DETAILMOVIE} : {@link MovieLink#NONE}.</li>
     * <li>{@link #KEY_WEB_DETAILOUTCHART} : {@link DoStatus#DONT}.</li>
     * <li>{@link #KEY_WEB_DETAILOUTGRAPH} : {@link DoStatus#DONT}.</li>
     * <li>{@link #KEY_WEB_BASEBACKGROUND} : {@link ElementBackground#WHITE}.</li>
     * <li>{@link #KEY_WEB_BASECHARACTER} : {@link ElementCharacter#REGULAR}.</li>
     * <li>{@link #KEY_WEB_GROUPBACKGROUND} : {@link ElementBackground#BLUE}.</li>
     * <li>{@link #KEY_WEB_GROUPCHARACTER} : {@link ElementCharacter#LARGE_BOLD}.</li>
     * <li>{@link #KEY_WEB_MINFOBACKGROUND} : {@link ElementBackground#WHITE}.</li>
     * <li>{@link #KEY_WEB_MINFOCHARACTER} : {@link ElementCharacter#ALLARGE_BOLD}.</li>
     * <li>{@link #KEY_WEB_HEADERBACKGROUND} : {@link ElementBackground#TRANSPARENT}.</li>
     * <li>{@link #KEY_WEB_HEADERCHARACTER} : {@link ElementCharacter#BOLD}.</li>
     * <li>{@link #KEY_WEB_OUTPUTBACKGROUND} : {@link ElementBackground#TRANSPARENT}.</li>
     * <li>{@link #KEY_WEB_OUTPUTCHARACTER} : {@link ElementCharacter#REGULAR}.</li>
     * <li>{@link #KEY_WEB_SHOWIMAGE} : true.</li>
     * <li>{@link #KEY_WEB_SETLINK} : true.</li>
     * <li>{@link #KEY_WEB_EXPORTRESOURCE} : false.</li>
     * <li>{@link #KEY_WEB_SHOWPREVIEWPLAYER} : false.</li>
     * <li>{@link #KEY_WEB_SHOWMOVIEPLAYER} : false.</li>
     * <li>{@link #KEY_WEB_EXPORTWEBFW} : true.</li>
     * </ul>
     * @return 作成した設定値を含むインスタンス
     */
    public static Bundle createDefaultWebSettings() {
        Bundle s = new Bundle();
        s.set(KEY_WEB_CATALOGTYPE, CatalogType.LIST.name());
        s.set(KEY_WEB_COMPRESSSTATUS, CompressStatus.YES.name());
        // The Web language follows Language.getDefault() here, and the single-analysis variant
        // replaces it with the display language from Settings.
        s.set(KEY_WEB_LANGUAGE, Language.getDefault().getKey());
        s.set(KEY_WEB_PAGETITLE, "BMS List");
        s.set(KEY_WEB_IMAGETITLE, false);
        // The image-title path is stored empty while KEY_WEB_IMAGETITLE is false.
        s.set(KEY_WEB_IMAGETITLEPATH, "");
        s.set(KEY_WEB_GROUP, DoStatus.DO.name());
        s.set(KEY_WEB_GROUPUNIT, GroupUnit.SAME_SONG.name());
        s.set(KEY_WEB_GROUPORDER, GroupOrder.ASC.name());
        s.set(KEY_WEB_GROUPDECORATION, GroupDecoration.SINGLE_COLOR.name());
        s.set(KEY_WEB_OUTPUTHEADER, DoStatus.DO.name());
        s.set(KEY_WEB_SPLITPAGE, DoStatus.DO.name());
        // The full key is "data.outset.ext.web.splitcount", built from KEY_BASE + "web." +
        // "splitcount". The count is passed as the long literal 30L, like the -1L head color in
        // the XLSX defaults.
        s.set(KEY_WEB_SPLITCOUNT, 30L);
        s.set(KEY_WEB_SPLITUNIT, SplitUnit.GROUP.name());
        s.set(KEY_WEB_DETAILPAGE, DoStatus.DONT.name());
        s.set(KEY_WEB_DETAILERRORS, DoStatus.DONT.name());
        s.set(KEY_WEB_DETAILMOVIE, MovieLink.NONE.name());
        s.set(KEY_WEB_DETAILOUTCHART, DoStatus.DONT.name());
        s.set(KEY_WEB_DETAILOUTGRAPH, DoStatus.DONT.name());
        s.set(KEY_WEB_BASEBACKGROUND, ElementBackground.WHITE.name());
        s.set(KEY_WEB_BASECHARACTER, ElementCharacter.REGULAR.name());
        s.set(KEY_WEB_GROUPBACKGROUND, ElementBackground.BLUE.name());
        s.set(KEY_WEB_GROUPCHARACTER, ElementCharacter.LARGE_BOLD.name());
        s.set(KEY_WEB_MINFOBACKGROUND, ElementBackground.WHITE.name());
        s.set(KEY_WEB_MINFOCHARACTER, ElementCharacter.ALLARGE_BOLD.name());
        s.set(KEY_WEB_HEADERBACKGROUND, ElementBackground.TRANSPARENT.name());
        s.set(KEY_WEB_HEADERCHARACTER, ElementCharacter.BOLD.name());
        s.set(KEY_WEB_OUTPUTBACKGROUND, ElementBackground.TRANSPARENT.name());
        s.set(KEY_WEB_OUTPUTCHARACTER, ElementCharacter.REGULAR.name());
        s.set(KEY_WEB_SHOWIMAGE, true);
        s.set(KEY_WEB_SETLINK, true);
        s.set(KEY_WEB_EXPORTRESOURCE, false);
        s.set(KEY_WEB_SHOWPREVIEWPLAYER, false);
        s.set(KEY_WEB_SHOWMOVIEPLAYER, false);
        s.set(KEY_WEB_EXPORTWEBFW, true);
        return s;
    }

    /**
     * 単一ファイル解析用のWeb出力の拡張オプション情報を作る。
     * <p>{@link #createDefaultWebSettings()}の値を基に、圧縮なし、表示言語、
     * 詳細ページ関連の項目の出力({@link #KEY_WEB_DETAILMOVIE}はYouTube)などを設定する。</p>
     * @return 作成した設定値を含むインスタンス
     * @see #createDefaultWebSettings()
     */
    public static Bundle createDefaultWebSettingsForSingleAnalysis() {
        // This starts from the full Web defaults, so any key not overwritten below keeps its
        // createDefaultWebSettings value.
        Bundle s = createDefaultWebSettings();
        s.set(KEY_WEB_COMPRESSSTATUS, CompressStatus.NO.name());
        // Settings.getInstance() must be usable when this runs, because the display language is
        // read from it here.
        s.set(KEY_WEB_LANGUAGE, Settings.getInstance().getDisplayLanguage().getKey());
        // The output header, image, link, resource export, player and framework export values
        // match the base defaults. Restating them keeps the single-analysis output fixed if the
        // base defaults change.
        s.set(KEY_WEB_OUTPUTHEADER, DoStatus.DO.name());
        s.set(KEY_WEB_DETAILPAGE, DoStatus.DO.name());
        s.set(KEY_WEB_DETAILERRORS, DoStatus.DO.name());
        s.set(KEY_WEB_DETAILMOVIE, MovieLink.YOUTUBE.name());
        s.set(KEY_WEB_DETAILOUTCHART, DoStatus.DO.name());
        s.set(KEY_WEB_DETAILOUTGRAPH, DoStatus.DO.name());
        s.set(KEY_WEB_SHOWIMAGE, true);
        s.set(KEY_WEB_SETLINK, true);
        s.set(KEY_WEB_EXPORTRESOURCE, false);
        s.set(KEY_WEB_SHOWPREVIEWPLAYER, false);
        s.set(KEY_WEB_SHOWMOVIEPLAYER, false);
        s.set(KEY_WEB_EXPORTWEBFW, true);
        return s;
    }

    /**
     * CSV/TSV出力の拡張オプション情報構築処理本体。
     * @param separator フィールド区切り文字
     */
    private static Bundle createDefaultXsvSettings(String separator) {
        // CSV and TSV defaults differ only in the separator value passed in.
        Bundle s = new Bundle();
        s.set(KEY_CSV_SEPARATOR, separator);
        s.set(KEY_CSV_HEADOUT, true);
        // The CSV/TSV header language is fixed to JAPANESE, unlike XLSX and Web, which follow
        // Language.getDefault().
        s.set(KEY_CSV_HEADLANG, Language.JAPANESE.getKey());
        return s;
    }
}
