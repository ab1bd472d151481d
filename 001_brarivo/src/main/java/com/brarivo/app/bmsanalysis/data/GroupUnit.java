/*
 * Defines the grouping choices for song analysis. Each constant bundles five things: a UI text
 * key, two flags for whether it is offered in analysis options or in web output, a supplier that
 * builds a grouping spec, a comparator for ordering results inside a group, and a function that
 * writes a caption for each result. Two static arrays, filtered from values() by those flags, back
 * the name lookups ofAnalysis/ofWeb and the lists analysisValues/webValues. createSpec,
 * getListComparator and getCaptionMaker hand out the per-constant behaviour. Captions come from
 * private helpers that join a metric value, the full title and the file name.
 */
package com.brarivo.app.bmsanalysis.data;

import com.brarivo.app.bmsanalysis.data.grouping.AnalysisGroupingSpec;
import com.brarivo.app.bmsanalysis.data.grouping.spec.AverageDensitySpec;
import com.brarivo.app.bmsanalysis.data.grouping.spec.FileLocationSpec;
import com.brarivo.app.bmsanalysis.data.grouping.spec.FolderHierarchySpec;
import com.brarivo.app.bmsanalysis.data.grouping.spec.InputSourceSpec;
import com.brarivo.app.bmsanalysis.data.grouping.spec.LdtSpec;
import com.brarivo.app.bmsanalysis.data.grouping.spec.MaxDensitySpec;
import com.brarivo.app.bmsanalysis.data.grouping.spec.NoGroupingSpec;
import com.brarivo.app.bmsanalysis.data.grouping.spec.PlayLevelSpec;
import com.brarivo.app.bmsanalysis.data.grouping.spec.PlayTypeSpec;
import com.brarivo.app.bmsanalysis.data.grouping.spec.SameSongSpec;
import com.brarivo.app.bmsanalysis.data.grouping.spec.TendencySpec;
import com.brarivo.app.bmsanalysis.data.grouping.spec.ThemeSpec;
import com.brarivo.app.bmsanalysis.data.grouping.spec.ThemeValueSpec;
import com.brarivo.app.bmsanalysis.data.grouping.spec.TotalNotesSpec;
import com.brarivo.app.bmsanalysis.util.Util;
import com.brarivo.lib.bldt.Presets;
import com.brarivo.lib.bms.bemusic.BeMusicRatingType;
import com.brarivo.lib.bms.bemusic.BeMusicRatings;
import com.brarivo.lib.bmsanalysis.AnalyzeResult;

import java.util.Comparator;
import java.util.function.Function;
import java.util.function.Supplier;
import java.util.function.ToIntFunction;
import java.util.stream.Stream;

/**
 * BMS解析オプションの統合グルーピングオプションの種別。
 */
public enum GroupUnit {
    /**
     * Both flags are false, so NONE never enters FOR_ANALYSIS or FOR_WEB and is reachable only
     * through of(String), where it is also the fallback. It sorts with Compare.NONE and every
     * caption is the empty string.
     */
    NONE(
            "data.groupunit.none",
            false, false,
            NoGroupingSpec::new,
            Compare.NONE,
            ar -> ""
    ),
    // フォルダ系
    FOLDER_TREE(
            "data.groupunit.foldertree",
            true, false,
            () -> new FolderHierarchySpec(Integer.MAX_VALUE),
            Compare.FILE_NAME,
            ar -> ar.getFileName()
    ),
    /**
     * The four layer entries differ only in the depth they pass to FolderHierarchySpec (1 to 4),
     * while FOLDER_TREE above passes Integer.MAX_VALUE. All five folder entries are analysis-only
     * (forWeb false). The layers sort by full title, then file name, and caption as "full title
     * (file name)"; FOLDER_TREE captions with the file name alone.
     */
    FOLDER_LAYER1(
            "data.groupunit.folderlayer1",
            true, false,
            () -> new FolderHierarchySpec(1),
            Compare.of(Compare.FULL_TITLE, Compare.FILE_NAME),
            GroupUnit::captionAsTitleAndFileName
    ),
    FOLDER_LAYER2(
            "data.groupunit.folderlayer2",
            true, false,
            () -> new FolderHierarchySpec(2),
            Compare.of(Compare.FULL_TITLE, Compare.FILE_NAME),
            GroupUnit::captionAsTitleAndFileName
    ),
    FOLDER_LAYER3(
            "data.groupunit.folderlayer3",
            true, false,
            () -> new FolderHierarchySpec(3),
            Compare.of(Compare.FULL_TITLE, Compare.FILE_NAME),
            GroupUnit::captionAsTitleAndFileName
    ),
    FOLDER_LAYER4(
            "data.groupunit.folderlayer4",
            true, false,
            () -> new FolderHierarchySpec(4),
            Compare.of(Compare.FULL_TITLE, Compare.FILE_NAME),
            GroupUnit::captionAsTitleAndFileName
    ),
    // 曲タイトル系
    SAME_SONG(
            "data.groupunit.samesong",
            true, true,
            SameSongSpec::new,
            Compare.of(Compare.SUB_TITLE2, Compare.FILE_NAME),
            ar -> ar.getSubTitle2().isEmpty() ? ar.getPlayType() : ar.getSubTitle2()
    ),
    /**
     * Sorting uses the title comparator rather than the full title, but the caption still shows
     * the full title and file name.
     */
    PLAY_TYPE(
            "data.groupunit.playtype",
            true, true,
            PlayTypeSpec::new,
            Compare.of(Compare.TITLE, Compare.FILE_NAME),
            GroupUnit::captionAsTitleAndFileName
    ),
    /**
     * Offered for web output only (forAnalysis false), so it is absent from FOR_ANALYSIS and
     * cannot be picked through ofAnalysis. Like NONE, it has no ordering and an empty caption.
     */
    INPUT_SOURCE(
            "data.groupunit.inputsource",
            false, true,
            InputSourceSpec::new,
            Compare.NONE,
            ar -> ""
    ),
    /**
     * Web-only as well, with no ordering and an empty caption, so groups built by FileLocationSpec
     * carry no per-song caption text.
     */
    FILE_LOCATION(
            "data.groupunit.filelocation",
            false, true,
            FileLocationSpec::new,
            Compare.NONE,
            ar -> ""
    ),
    // 数値系
    PLAYLEVEL(
            "data.groupunit.playlevel",
            true, true,
            PlayLevelSpec::new,
            Compare.of(Compare.PLAY_TYPE, Compare.FILE_NAME),
            GroupUnit::captionAsTitleAndFileName
    ),
    /**
     * The caption puts the note count first, e.g. 1500 notes, full title "Song [A]" and file
     * "a.bms" give "1500 - Song [A] (a.bms)". Results are sorted by total notes, then by file
     * name.
     */
    TOTAL_NOTES(
            "data.groupunit.totalnotes",
            true, true,
            TotalNotesSpec::new,
            Compare.of(Compare.TOTAL_NOTES, Compare.FILE_NAME),
            ar -> "%d - %s (%s)".formatted(ar.getTotalNotes(), ar.getFullTitle(), ar.getFileName())
    ),
    /**
     * "%.2f" keeps two decimals, so a density of 12.3 is shown as "12.30". String.formatted uses
     * the default format locale, so the decimal separator can differ between locales.
     */
    AVERAGE_DENSITY(
            "data.groupunit.averagedensity",
            true, true,
            AverageDensitySpec::new,
            Compare.of(Compare.AVG_DENSITY, Compare.FILE_NAME),
            ar -> "%.2f - %s (%s)".formatted(ar.getAverageDensity(), ar.getFullTitle(), ar.getFileName())
    ),
    /**
     * Same layout as AVERAGE_DENSITY, but using the maximum density for the sort key, the caption
     * value and the spec.
     */
    MAX_DENSITY(
            "data.groupunit.maxdensity",
            true, true,
            MaxDensitySpec::new,
            Compare.of(Compare.MAX_DENSITY, Compare.FILE_NAME),
            ar -> "%.2f - %s (%s)".formatted(ar.getMaxDensity(), ar.getFullTitle(), ar.getFileName())
    ),
    // 傾向
    COMPLEX(
            "data.groupunit.complex",
            true, true,
            () -> new TendencySpec(OutputColumn.COMPLEX, BeMusicRatingType.COMPLEX),
            Compare.of(Compare.COMPLEX, Compare.FILE_NAME),
            ar -> captionAsTendency(ar, BeMusicRatingType.COMPLEX)
    ),
    /**
     * As with COMPLEX above, each tendency entry hands TendencySpec an OutputColumn and a
     * BeMusicRatingType of the same name, and captionAsTendency reads that same rating type. Spec,
     * sort key and caption therefore describe one rating; when adding an entry, change all three
     * together.
     */
    POWER(
            "data.groupunit.power",
            true, true,
            () -> new TendencySpec(OutputColumn.POWER, BeMusicRatingType.POWER),
            Compare.of(Compare.POWER, Compare.FILE_NAME),
            ar -> captionAsTendency(ar, BeMusicRatingType.POWER)
    ),
    RHYTHM(
            "data.groupunit.rhythm",
            true, true,
            () -> new TendencySpec(OutputColumn.RHYTHM, BeMusicRatingType.RHYTHM),
            Compare.of(Compare.RHYTHM, Compare.FILE_NAME),
            ar -> captionAsTendency(ar, BeMusicRatingType.RHYTHM)
    ),
    SCRATCH(
            "data.groupunit.scratch",
            true, true,
            () -> new TendencySpec(OutputColumn.SCRATCH, BeMusicRatingType.SCRATCH),
            Compare.of(Compare.SCRATCH, Compare.FILE_NAME),
            ar -> captionAsTendency(ar, BeMusicRatingType.SCRATCH)
    ),
    HOLDING(
            "data.groupunit.holding",
            true, true,
            () -> new TendencySpec(OutputColumn.HOLDING, BeMusicRatingType.HOLDING),
            Compare.of(Compare.HOLDING, Compare.FILE_NAME),
            ar -> captionAsTendency(ar, BeMusicRatingType.HOLDING)
    ),
    GIMMICK(
            "data.groupunit.gimmick",
            true, true,
            () -> new TendencySpec(OutputColumn.GIMMICK, BeMusicRatingType.GIMMICK),
            Compare.of(Compare.GIMMICK, Compare.FILE_NAME),
            ar -> captionAsTendency(ar, BeMusicRatingType.GIMMICK)
    ),
    // 特性値
    MAIN_THEME(
            "data.groupunit.main_theme",
            true, true,
            () -> new ThemeSpec(AnalyzeResult::getMainTheme),
            Compare.of(Compare.MAIN_THEME_VALUE, Compare.FILE_NAME),
            ar -> captionAsTheme(ar, AnalyzeResult::getMainThemeValue)
    ),
    /**
     * Unlike MAIN_THEME, the caption reads the rating of whatever type getMainTheme returns and
     * prints "No Theme" when there is none. MAIN_THEME instead prints the int from
     * getMainThemeValue. Both entries sort by the main theme value comparator.
     */
    MAIN_THEME_VALUE(
            "data.groupunit.main_theme_value",
            true, true,
            () -> new ThemeValueSpec(AnalyzeResult::getMainTheme, "data.tendency.maintheme"),
            Compare.of(Compare.MAIN_THEME_VALUE, Compare.FILE_NAME),
            ar -> captionAsThemeValue(ar, AnalyzeResult::getMainTheme)
    ),
    /**
     * Mirrors MAIN_THEME, using the sub-theme getters for the spec, the caption and the sort key.
     */
    SUB_THEME(
            "data.groupunit.sub_theme",
            true, true,
            () -> new ThemeSpec(AnalyzeResult::getSubTheme),
            Compare.of(Compare.SUB_THEME_VALUE, Compare.FILE_NAME),
            ar -> captionAsTheme(ar, AnalyzeResult::getSubThemeValue)
    ),
    SUB_THEME_VALUE(
            "data.groupunit.sub_theme_value",
            true, true,
            () -> new ThemeValueSpec(AnalyzeResult::getSubTheme, "data.tendency.subtheme"),
            Compare.of(Compare.SUB_THEME_VALUE, Compare.FILE_NAME),
            ar -> captionAsThemeValue(ar, AnalyzeResult::getSubTheme)
    ),
    // LDTチャート特性
    LDT_GENOCIDE_NORMAL(
            "data.groupunit.ldtgenocidenormal",
            true, true,
            () -> new LdtSpec(Presets.GENOCIDE_NORMAL, AnalyzeResult::getGenocideNormal),
            Compare.of(Compare.FULL_TITLE, Compare.FILE_NAME),
            GroupUnit::captionAsTitleAndFileName
    ),
    /**
     * Each LDT entry pairs a Presets constant with the AnalyzeResult getter for the same chart,
     * and all of them sort and caption by full title, then file name.
     */
    LDT_GENOCIDE_INSANE(
            "data.groupunit.ldtgenocideinsane",
            true, true,
            () -> new LdtSpec(Presets.GENOCIDE_INSANE, AnalyzeResult::getGenocideInsane),
            Compare.of(Compare.FULL_TITLE, Compare.FILE_NAME),
            GroupUnit::captionAsTitleAndFileName
    ),
    LDT_DELTA_NORMAL(
            "data.groupunit.ldtdeltanormal",
            true, true,
            () -> new LdtSpec(Presets.DELTA_NORMAL, AnalyzeResult::getDeltaNormal),
            Compare.of(Compare.FULL_TITLE, Compare.FILE_NAME),
            GroupUnit::captionAsTitleAndFileName
    ),
    LDT_DELTA_INSANE(
            "data.groupunit.ldtdeltainsane",
            true, true,
            () -> new LdtSpec(Presets.DELTA_INSANE, AnalyzeResult::getDeltaInsane),
            Compare.of(Compare.FULL_TITLE, Compare.FILE_NAME),
            GroupUnit::captionAsTitleAndFileName
    ),
    LDT_NEW_GENERATION_NORMAL(
            "data.groupunit.ldtnewgennormal",
            true, true,
            () -> new LdtSpec(Presets.NEW_GENERATION_NORMAL, AnalyzeResult::getNewGenerationNormal),
            Compare.of(Compare.FULL_TITLE, Compare.FILE_NAME),
            GroupUnit::captionAsTitleAndFileName
    ),
    LDT_NEW_GENERATION_INSANE(
            "data.groupunit.ldtnewgeninsane",
            true, true,
            () -> new LdtSpec(Presets.NEW_GENERATION_INSANE, AnalyzeResult::getNewGenerationInsane),
            Compare.of(Compare.FULL_TITLE, Compare.FILE_NAME),
            GroupUnit::captionAsTitleAndFileName
    ),
    LDT_STARDUST(
            "data.groupunit.ldtstardust",
            true, true,
            () -> new LdtSpec(Presets.STARDUST, AnalyzeResult::getStardust),
            Compare.of(Compare.FULL_TITLE, Compare.FILE_NAME),
            GroupUnit::captionAsTitleAndFileName
    ),
    LDT_STARLIGHT(
            "data.groupunit.ldtstarlight",
            true, true,
            () -> new LdtSpec(Presets.STARLIGHT, AnalyzeResult::getStarlight),
            Compare.of(Compare.FULL_TITLE, Compare.FILE_NAME),
            GroupUnit::captionAsTitleAndFileName
    ),
    LDT_SATELLITE(
            "data.groupunit.ldtsatellite",
            true, true,
            () -> new LdtSpec(Presets.SATELLITE, AnalyzeResult::getSatellite),
            Compare.of(Compare.FULL_TITLE, Compare.FILE_NAME),
            GroupUnit::captionAsTitleAndFileName
    ),
    LDT_STELLA(
            "data.groupunit.ldtstella",
            true, true,
            () -> new LdtSpec(Presets.STELLA, AnalyzeResult::getStella),
            Compare.of(Compare.FULL_TITLE, Compare.FILE_NAME),
            GroupUnit::captionAsTitleAndFileName
    ),
    LDT_SOLAR(
            "data.groupunit.ldtsolar",
            true, true,
            () -> new LdtSpec(Presets.SOLAR, AnalyzeResult::getSolar),
            Compare.of(Compare.FULL_TITLE, Compare.FILE_NAME),
            GroupUnit::captionAsTitleAndFileName
    ),
    LDT_SUPERNOVA(
            "data.groupunit.ldtsupernova",
            true, true,
            () -> new LdtSpec(Presets.SUPERNOVA, AnalyzeResult::getSupernova),
            Compare.of(Compare.FULL_TITLE, Compare.FILE_NAME),
            GroupUnit::captionAsTitleAndFileName
    ),
    LDT_OVERJOY(
            "data.groupunit.ldtoverjoy",
            true, true,
            () -> new LdtSpec(Presets.OVERJOY, AnalyzeResult::getOverjoy),
            Compare.of(Compare.FULL_TITLE, Compare.FILE_NAME),
            GroupUnit::captionAsTitleAndFileName
    ),
    /**
     * Here the preset name (LONG_NOTE) and the getter name (getLn) differ; the pairing must still
     * point at the same chart.
     */
    LDT_LN(
            "data.groupunit.ldtln",
            true, true,
            () -> new LdtSpec(Presets.LONG_NOTE, AnalyzeResult::getLn),
            Compare.of(Compare.FULL_TITLE, Compare.FILE_NAME),
            GroupUnit::captionAsTitleAndFileName
    ),
    LDT_LUMINOUS(
            "data.groupunit.ldtluminous",
            true, true,
            () -> new LdtSpec(Presets.LUMINOUS, AnalyzeResult::getLuminous),
            Compare.of(Compare.FULL_TITLE, Compare.FILE_NAME),
            GroupUnit::captionAsTitleAndFileName
    ),
    LDT_SCRATCH_3RD(
            "data.groupunit.ldtscratch3rd",
            true, true,
            () -> new LdtSpec(Presets.SCRATCH_3RD, AnalyzeResult::getScratch3rd),
            Compare.of(Compare.FULL_TITLE, Compare.FILE_NAME),
            GroupUnit::captionAsTitleAndFileName
    ),
    LDT_SCRAMBLE(
            "data.groupunit.ldtscramble",
            true, true,
            () -> new LdtSpec(Presets.SCRAMBLE, AnalyzeResult::getScramble),
            Compare.of(Compare.FULL_TITLE, Compare.FILE_NAME),
            GroupUnit::captionAsTitleAndFileName
    ),
    LDT_UNIQUE(
            "data.groupunit.ldtunique",
            true, true,
            () -> new LdtSpec(Presets.UNIQUE, AnalyzeResult::getUnique),
            Compare.of(Compare.FULL_TITLE, Compare.FILE_NAME),
            GroupUnit::captionAsTitleAndFileName
    ),
    /**
     * Declaration order matters: the fallbacks FOR_ANALYSIS[0] and FOR_WEB[0] are the first
     * flagged constants, currently FOLDER_TREE and SAME_SONG. Reordering or inserting entries
     * above them changes what unknown names resolve to.
     */
    ;

    /** UIテキスト上での表記に使用するキー */
    private String mStrKey;
    /** 解析オプションで使用するか */
    private boolean mForAnalysis;
    /** Web用に出力するか */
    private boolean mForWeb;
    /** 使用するグルーピングスペック生成関数 */
    private Supplier<AnalysisGroupingSpec> mSpecCreator;
    /** グループ内の楽曲リストのソート順 */
    private Comparator<AnalyzeResult> mListComparator;
    /** グループキャプション生成関数 */
    private Function<AnalyzeResult, String> mCaptionMaker;

    /**
     * Static fields of an enum are initialised after every constant is built, so values() is
     * complete here. The filter keeps declaration order and drops NONE, INPUT_SOURCE and
     * FILE_LOCATION, whose analysis flag is false.
     */
    private static GroupUnit[] FOR_ANALYSIS = Stream.of(GroupUnit.values())
            .filter(GroupUnit::forAnalysis)
            .toArray(GroupUnit[]::new);
    /**
     * Holds every constant except NONE and the five folder entries, with SAME_SONG first.
     */
    private static GroupUnit[] FOR_WEB = Stream.of(GroupUnit.values())
            .filter(GroupUnit::forWeb)
            .toArray(GroupUnit[]::new);

    /**
     * コンストラクタ
     * @param strKey UIテキスト上での表記に使用するキー
     * @param useHeader 解析オプションで使用するか
     * @param forWeb Webファイルに出力するか
     * @param specCreator 使用するグルーピングスペック生成関数
     * @param listComparator グループ内の楽曲リストのソート順
     * @param captionMaker グループキャプション生成関数
     */
    private GroupUnit(String strKey, boolean useHeader, boolean forWeb,
            Supplier<AnalysisGroupingSpec> specCreator,
            Comparator<AnalyzeResult> listComparator, Function<AnalyzeResult, String> captionMaker) {
        mStrKey = strKey;
        // The constructor parameter useHeader is stored as the analysis flag that forAnalysis()
        // and the FOR_ANALYSIS filter read.
        mForAnalysis = useHeader;
        mForWeb = forWeb;
        mSpecCreator = specCreator;
        mListComparator = listComparator;
        mCaptionMaker = captionMaker;
    }

    /** {@inheritDoc} */
    @Override
    public String toString() {
        // The display name is looked up in UiText on every call and never stored, so the text
        // follows whatever UiText returns at that moment.
        return UiText.getInstance().get(mStrKey);
    }

    /**
     * この要素を解析オプションの処理で使える場合のみ true を返す。
     * @return 解析オプションの処理で使える場合のみ true
     */
    public final boolean forAnalysis() {
        return mForAnalysis;
    }

    /**
     * この要素をWebファイルに出力する場合のみ true を返す。
     * @return Webファイルに出力する場合のみ true
     */
    public final boolean forWeb() {
        return mForWeb;
    }

    /**
     * この列挙要素に応じたグルーピングオプションを生成して返す。
     * @return この列挙要素に応じたグルーピングオプション
     */
    public final AnalysisGroupingSpec createSpec() {
        // The supplier runs on every call, and each supplier here is a constructor reference or a
        // lambda calling new, so every caller gets its own spec instance.
        return mSpecCreator.get();
    }

    /**
     * この列挙要素に応じたグループ内の楽曲リストのソート順を返す。
     * @return この列挙要素に応じたグループ内の楽曲リストのソート順
     */
    public final Comparator<AnalyzeResult> getListComparator() {
        // The same comparator object is returned to every caller; it is fixed when the constant is
        // built.
        return mListComparator;
    }

    /**
     * この列挙要素に応じたグループキャプション生成関数を返す。
     * @return この列挙要素に応じたグループキャプション生成関数
     */
    public final Function<AnalyzeResult, String> getCaptionMaker() {
        return mCaptionMaker;
    }

    /**
     * 列挙要素の名前からインスタンスを取得する。
     * @param name 列挙要素の名前
     * @return 対応する GroupUnit を返す。対応する列挙要素が見つからなかった場合は {@link GroupUnit#NONE} を返す。
     */
    public static GroupUnit of(String name) {
        // NONE is passed as the fallback, so names matching no constant resolve to the no-grouping
        // entry.
        return Util.findEnumByName(values(), NONE, name);
    }

    /**
     * 列挙要素の名前と {@link #forAnalysis} が true のみという条件でインスタンスを取得する。
     * @param name 列挙要素の名前
     * @return 対応する GroupUnit を返す。対応する列挙要素が見つからなかった場合は解析オプションで使える先頭の要素を返す。
     */
    public static GroupUnit ofAnalysis(String name) {
        // Only FOR_ANALYSIS is searched, so a web-only name such as "INPUT_SOURCE" is not a
        // candidate. The fallback is FOR_ANALYSIS[0], which is FOLDER_TREE given the current
        // order.
        return Util.findEnumByName(FOR_ANALYSIS, FOR_ANALYSIS[0], name);
    }

    /**
     * 列挙要素の名前と {@link #forWeb} が true のみという条件でインスタンスを取得する。
     * @param name 列挙要素の名前
     * @return 対応する GroupUnit を返す。対応する列挙要素が見つからなかった場合はWeb用の先頭の要素を返す。
     */
    public static GroupUnit ofWeb(String name) {
        // Only FOR_WEB is searched, so "FOLDER_TREE" is not a candidate here. The fallback
        // FOR_WEB[0] is SAME_SONG.
        return Util.findEnumByName(FOR_WEB, FOR_WEB[0], name);
    }

    /**
     * この種別のうち解析オプションで使えるもの ({@link #forAnalysis} が true) のみの配列を返す。
     * @return この種別のうち解析オプションで使えるもの ({@link #forAnalysis} が true) のみの配列
     */
    public static GroupUnit[] analysisValues() {
        // A new array is built on each call, so callers can change the result without touching
        // FOR_ANALYSIS.
        return Stream.of(FOR_ANALYSIS)
                .filter(u -> u != NONE)
                .toArray(GroupUnit[]::new);
    }

    /**
     * この種別のうち Web 用ファイルに出力するもの ({@link #forWeb} が true) のみの配列を返す。
     * @return この種別のうち Web 用ファイルに出力するもの ({@link #forWeb} が true) のみの配列
     */
    public static GroupUnit[] webValues() {
        // A new array is built per call, leaving FOR_WEB itself unchanged.
        return Stream.of(FOR_WEB)
                .filter(u -> u != NONE)
                .toArray(GroupUnit[]::new);
    }

    /**
     * Produces "full title (file name)", the caption shared by the folder-layer, play-type,
     * play-level and LDT entries.
     */
    private static String captionAsTitleAndFileName(AnalyzeResult ar) {
        return "%s (%s)".formatted(ar.getFullTitle(), ar.getFileName());
    }

    private static String captionAsTendency(AnalyzeResult ar, BeMusicRatingType ratingType) {
        // The numeric rating for the given type comes from getRating and is turned into text by
        // tendencyAsString; the result is laid out as "value - full title (file name)".
        var value = BeMusicRatings.tendencyAsString(ar.getRating(ratingType), true);
        return "%s - %s (%s)".formatted(value, ar.getFullTitle(), ar.getFileName());
    }

    private static String captionAsTheme(AnalyzeResult ar, ToIntFunction<AnalyzeResult> getter) {
        // Same layout as captionAsTendency, but the number comes from an int getter such as
        // getMainThemeValue instead of getRating.
        var value = BeMusicRatings.tendencyAsString(getter.applyAsInt(ar), true);
        return "%s - %s (%s)".formatted(value, ar.getFullTitle(), ar.getFileName());
    }

    private static String captionAsThemeValue(AnalyzeResult ar, Function<AnalyzeResult, BeMusicRatingType> getTheme) {
        var theme = getTheme.apply(ar);
        // A missing theme skips the rating lookup entirely and yields "No Theme - full title (file
        // name)", so getRating is never called with null.
        if (theme == null) {
            return "No Theme - %s (%s)".formatted(ar.getFullTitle(), ar.getFileName());
        }
        var value = BeMusicRatings.tendencyAsString(ar.getRating(theme), true);
        // The theme's string form sits between the value and the title, giving "value - theme -
        // full title (file name)".
        return "%s - %s - %s (%s)".formatted(value, theme, ar.getFullTitle(), ar.getFileName());
    }
}
