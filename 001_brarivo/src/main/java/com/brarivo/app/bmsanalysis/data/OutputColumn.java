/*
 * Defines the catalog of result-table columns. Each constant pairs a UI resource key for its
 * header with an optional AnalysisAdapter, which binds a stored field name to an AnalyzeResult
 * getter and setter, plus a ColumnFormat, an OcWidth, OcFlags bits, a sorting Comparator, a
 * function that renders the value as text, and extra OcOption entries. The constructor unpacks
 * those options into fields. Instance methods answer flag, link, export and rating queries and
 * render values per OutputType. Static methods filter values() into lists for output, analysis,
 * web detail and variables. Header names come from UiText unless a custom name is stored under the
 * constant's name.
 */
package com.brarivo.app.bmsanalysis.data;

import com.brarivo.app.bmsanalysis.data.analysis.Analysis;
import com.brarivo.app.bmsanalysis.data.analysis.AnalysisAdapter;
import com.brarivo.app.bmsanalysis.data.column.OcActualFileLinkCreator;
import com.brarivo.app.bmsanalysis.data.column.OcBasedFileLinkCreator;
import com.brarivo.app.bmsanalysis.data.column.OcFlags;
import com.brarivo.app.bmsanalysis.data.column.OcLinkCreator;
import com.brarivo.app.bmsanalysis.data.column.OcNonBaseFileLinkCreator;
import com.brarivo.app.bmsanalysis.data.column.OcOption;
import com.brarivo.app.bmsanalysis.data.column.OcUrlLinkCreator;
import com.brarivo.app.bmsanalysis.data.column.OcUtil;
import com.brarivo.app.bmsanalysis.data.column.OcWidth;
import com.brarivo.app.bmsanalysis.util.Util;
import com.brarivo.lib.bldt.Presets;
import com.brarivo.lib.bms.bemusic.BeMusicDevice;
import com.brarivo.lib.bms.bemusic.BeMusicDifficulty;
import com.brarivo.lib.bms.bemusic.BeMusicLongNoteMode;
import com.brarivo.lib.bms.bemusic.BeMusicPlayer;
import com.brarivo.lib.bms.bemusic.BeMusicRank;
import com.brarivo.lib.bms.bemusic.BeMusicRatingType;
import com.brarivo.lib.bms.bemusic.BeMusicScratchMode;
import com.brarivo.lib.bmsanalysis.AnalyzeResult;

import java.net.URI;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.List;
import java.util.function.Function;
import java.util.stream.Stream;

/**
 * 出力項目を定義するEnumです。
 */
public enum OutputColumn {
    /** ファイルパス */
    SOURCE_PATH(
        "data.outclm.srcpath",
        null,
        ColumnFormat.FILE,
        OcWidth.XXWIDE,
        OcFlags.NO_WEBDETAIL,
        (lhs, rhs) -> lhs.getInputSourcePath().compareTo(rhs.getInputSourcePath()),
        ar -> ar.getInputSourcePath().toString(),
        o(OcOption.LINKABLE, new OcNonBaseFileLinkCreator(true)),
        o(OcOption.VARIABLE, "inputSource")
    ),
    /** ファイルのロケーション */
    SOURCE_LOCATION(
        "data.outclm.srcloc",
        null,
        ColumnFormat.FILE,
        OcWidth.XWIDE,
        OcFlags.NO_WEBDETAIL,
        (lhs, rhs) -> lhs.getInputSourceLocationPath().compareTo(rhs.getInputSourceLocationPath()),
        ar -> ar.getInputSourceLocationPath().toString(),
        o(OcOption.LINKABLE, new OcNonBaseFileLinkCreator(true))
    ),
    /** ファイル名 */
    SOURCE_NAME(
        "data.outclm.srcname",
        null,
        ColumnFormat.FILE,
        OcWidth.NORMAL,
        OcFlags.NO_WEBDETAIL,
        (lhs, rhs) -> lhs.getInputSourceFileName().compareTo(rhs.getInputSourceFileName()),
        ar -> ar.getInputSourceFileName(),
        o(OcOption.LINKABLE, new OcBasedFileLinkCreator(true, "SOURCE_LOCATION"))
    ),
    /** ファイルパス(コンプリート) */
    FILE_COMP_PATH(
        "data.outclm.fileabspath",
        null,
        ColumnFormat.FILE,
        OcWidth.XXWIDE,
        OcFlags.HIDDEN,
        Compare.NONE,
        ar -> ar.getCompletelyFilePath(),
        o(OcOption.VARIABLE, "filePath")
    ),
    /** ファイルパス(絶対) */
    FILE_ABS_PATH(
        "data.outclm.fileabspath",
        null,
        ColumnFormat.FILE,
        OcWidth.XXWIDE,
        OcFlags.NO_WEBDETAIL,
        (lhs, rhs) -> lhs.getAbsoluteFilePath().compareTo(rhs.getAbsoluteFilePath()),
        ar -> ar.getAbsoluteFilePath().toString(),
        o(OcOption.LINKABLE, new OcNonBaseFileLinkCreator(false))
    ),
    /** ファイルパス(相対) */
    FILE_REL_PATH(
        "data.outclm.filerelpath",
        Analysis.pathValue("filePath", ar -> ar.getFilePath(), (ar, v) -> ar.setFilePath(v)),
        ColumnFormat.FILE,
        OcWidth.XWIDE,
        OcFlags.NO_WEBDETAIL,
        (lhs, rhs) -> lhs.getFilePath().compareTo(rhs.getFilePath()),
        ar -> ar.getFilePath().toString(),
        o(OcOption.LINKABLE, new OcBasedFileLinkCreator(false, "SOURCE_PATH"))
    ),
    /** ファイルロケーション(コンプリート) */
    FILE_COMP_LOCATION(
        "data.outclm.fileloc",
        null,
        ColumnFormat.FILE,
        OcWidth.XXWIDE,
        OcFlags.HIDDEN,
        Compare.NONE,
        ar -> ar.getCompletelyLocationPath(),
        o(OcOption.VARIABLE, "locationPath")
    ),
    /** ファイルロケーション */
    FILE_LOCATION(
        "data.outclm.fileloc",
        null,
        ColumnFormat.FILE,
        OcWidth.WIDE,
        OcFlags.NO_WEBDETAIL,
        (lhs, rhs) -> lhs.getFileLocationPath().compareTo(rhs.getFileLocationPath()),
        ar -> {
            // The location path is turned into text through Path.toString, so its separators
            // follow the file system that produced the path, and sorting in the comparator above
            // works on the Path itself rather than on this string.
            var fileLocation = ar.getFileLocationPath().toString();
            // An empty location string is shown as "." so the cell is never blank. For example, an
            // empty location renders ".", while a location such as "songs/a" renders unchanged.
            return fileLocation.isEmpty() ? "." : fileLocation;
        },
        o(OcOption.LINKABLE, new OcBasedFileLinkCreator(false, "SOURCE_PATH"))
    ),
    /** ファイル名 */
    FILE_NAME(
        "data.outclm.filename",
        null,
        ColumnFormat.FILE,
        OcWidth.NORMAL,
        OcFlags.NONE,
        Compare.FILE_NAME,
        ar -> ar.getFileName(),
        o(OcOption.LINKABLE, new OcBasedFileLinkCreator(false, "SOURCE_PATH", "FILE_LOCATION"))
    ),
    /** ファイルサイズ */
    FILE_SIZE(
        "data.outclm.filesize",
        Analysis.longLarger("fileSize", 0L, ar -> ar.getFileSize(), (ar, v) -> ar.setFileSize(v)),
        ColumnFormat.INTEGER,
        OcWidth.NARROW,
        OcFlags.NONE,
        (lhs, rhs) -> Long.compare(lhs.getFileSize(), rhs.getFileSize()),
        ar -> Long.toString(ar.getFileSize())
    ),
    /** 文字コード */
    CHAR_CODE(
        "data.outclm.charcode",
        Analysis.charsetValue("charCode", ar -> ar.getCharset(), (ar, v) -> ar.setCharset(v)),
        ColumnFormat.STRING,
        OcWidth.NARROW,
        OcFlags.NONE,
        (lhs, rhs) -> lhs.getCharset().compareTo(rhs.getCharset()),
        ar -> ar.getCharset().displayName(),
        o(OcOption.VARIABLE, "charCode")
    ),
    /** BOM有無 */
    HAS_BOM(
        "data.outclm.hasbom",
        Analysis.boolValue("hasBom", ar -> ar.getHasBom(), (ar, v) -> ar.setHasBom(v)),
        ColumnFormat.STRING,
        OcWidth.XXNARROW,
        OcFlags.NONE,
        (lhs, rhs) -> Boolean.compare(lhs.getHasBom(), rhs.getHasBom()),
        ar -> UiText.getInstance().get(ar.getHasBom() ? "ui.common.has.yes" : "ui.common.has.no")
    ),
    /** ファイル最終修正日時 */
    FILE_MTIME(
        "data.outclm.filemtime",
        Analysis.utcDate("fileMDate", ar -> ar.getFileMTime(), (ar, v) -> ar.setFileMTime(v)),
        ColumnFormat.STRING,
        OcWidth.NARROW,
        OcFlags.NONE,
        (lhs, rhs) -> Long.compare(lhs.getFileMTime(), rhs.getFileMTime()),
        ar -> ar.getFileMTimeDescription()
    ),
    /** BMSデータのハッシュ値 */
    DATA_HASH(
        "data.outclm.hash",
        Analysis.strHash("hashLib", ar -> ar.getDataHash(), (ar, v) -> ar.setDataHash(v)),
        ColumnFormat.STRING,
        OcWidth.NORMAL,
        OcFlags.HASH_LIB,
        (lhs, rhs) -> lhs.getDataHash().compareTo(rhs.getDataHash()),
        ar -> ar.getDataHash(),
        o(OcOption.VARIABLE, "dataHash")
    ),
    /** BMSデータのMD5値 */
    MD5(
        "data.outclm.md5",
        Analysis.strHash("hashMd5", ar -> ar.getMd5(), (ar, v) -> ar.setMd5(v)),
        ColumnFormat.STRING,
        OcWidth.NORMAL,
        OcFlags.HASH_MD5,
        (lhs, rhs) -> lhs.getMd5().compareTo(rhs.getMd5()),
        ar -> ar.getMd5(),
        o(OcOption.VARIABLE, "md5")
    ),
    /** BMSデータのSHA-1値 */
    SHA1(
        "data.outclm.sha1",
        Analysis.strHash("hashSha1", ar -> ar.getSha1(), (ar, v) -> ar.setSha1(v)),
        ColumnFormat.STRING,
        OcWidth.NORMAL,
        OcFlags.HASH_SHA1,
        (lhs, rhs) -> lhs.getSha1().compareTo(rhs.getSha1()),
        ar -> ar.getSha1(),
        o(OcOption.VARIABLE, "sha1")
    ),
    /** BMSデータのSHA-256値 */
    SHA256(
        "data.outclm.sha256",
        Analysis.strHash("hashSha256", ar -> ar.getSha256(), (ar, v) -> ar.setSha256(v)),
        ColumnFormat.STRING,
        OcWidth.WIDE,
        OcFlags.HASH_SHA256,
        (lhs, rhs) -> lhs.getSha256().compareTo(rhs.getSha256()),
        ar -> ar.getSha256(),
        o(OcOption.VARIABLE, "sha256")
    ),
    /** 基数 */
    BASE(
        "data.outclm.base",
        Analysis.intList("base", List.of(16, 36, 62), v -> 36, ar -> ar.getBase(), (ar, v) -> ar.setBase(v)),
        ColumnFormat.INTEGER,
        OcWidth.XXNARROW,
        OcFlags.NONE,
        (lhs, rhs) -> Integer.compare(lhs.getBase(), rhs.getBase()),
        ar -> String.valueOf(ar.getBase())
    ),
    /** 楽曲ジャンル */
    GENRE(
        "data.outclm.genre",
        Analysis.str("genre", "", false, 500, ar -> ar.getGenre(), (ar, v) -> ar.setGenre(v)),
        ColumnFormat.STRING,
        OcWidth.NARROW,
        OcFlags.NO_WEBDETAIL,
        (lhs, rhs) -> lhs.getGenre().compareToIgnoreCase(rhs.getGenre()),
        ar -> ar.getGenre(),
        o(OcOption.VARIABLE, "genre")
    ),
    /** 楽曲タイトル */
    TITLE(
        "data.outclm.title",
        Analysis.str("title", "", false, 500, ar -> ar.getTitle(), (ar, v) -> ar.setTitle(v)),
        ColumnFormat.STRING,
        OcWidth.NORMAL,
        OcFlags.NO_WEBDETAIL,
        Compare.TITLE,
        ar -> ar.getTitle(),
        o(OcOption.VARIABLE, "title")
    ),
    /** 楽曲タイトル2 */
    TITLE2(
        "data.outclm.title2",
        null,
        ColumnFormat.STRING,
        OcWidth.NORMAL,
        OcFlags.NO_WEBDETAIL,
        (lhs, rhs) -> lhs.getTitle2().compareToIgnoreCase(rhs.getTitle2()),
        ar -> ar.getTitle2()
    ),
    /** 楽曲サブタイトル */
    SUB_TITLE(
        "data.outclm.subtitle",
        Analysis.str("subTitle", "", false, 500, ar -> ar.getSubTitle(), (ar, v) -> ar.setSubTitle(v)),
        ColumnFormat.STRING,
        OcWidth.NORMAL,
        OcFlags.NO_WEBDETAIL,
        (lhs, rhs) -> lhs.getSubTitle().compareToIgnoreCase(rhs.getSubTitle()),
        ar -> ar.getSubTitle(),
        o(OcOption.VARIABLE, "subTitle")
    ),
    /** 楽曲サブタイトル2 */
    SUB_TITLE2(
        "data.outclm.subtitle2",
        Analysis.str("songSubTitle", "", false, 500, ar -> ar.getSubTitle2(), (ar, v) -> ar.setSubTitle2(v)),
        ColumnFormat.STRING,
        OcWidth.NORMAL,
        OcFlags.NO_WEBDETAIL,
        Compare.SUB_TITLE2,
        ar -> ar.getSubTitle2()
    ),
    /** 楽曲タイトル（フル） */
    FULL_TITLE(
        "data.outclm.fulltitle",
        null,
        ColumnFormat.STRING,
        OcWidth.WIDE,
        OcFlags.NO_WEBDETAIL,
        Compare.FULL_TITLE,
        ar -> ar.getFullTitle()
    ),
    /** 楽曲タイトル（フル） */
    FULL_TITLE_FOR_SEARCH(
        "data.outclm.fulltitle",
        null,
        ColumnFormat.STRING,
        OcWidth.WIDE,
        OcFlags.HIDDEN,
        Compare.NONE,
        ar -> ar.getFullTitle().replace('-', ' '),
        o(OcOption.VARIABLE, "fullTitle")
    ),
    /** アーティスト名 */
    ARTIST(
        "data.outclm.artist",
        Analysis.str("artist", "", false, 500, ar -> ar.getArtist(), (ar, v) -> ar.setArtist(v)),
        ColumnFormat.STRING,
        OcWidth.NORMAL,
        OcFlags.NO_WEBDETAIL,
        (lhs, rhs) -> lhs.getArtist().compareToIgnoreCase(rhs.getArtist()),
        ar -> ar.getArtist(),
        o(OcOption.VARIABLE, "artist")
    ),
    /** サブアーティスト名 */
    SUB_ARTIST(
        "data.outclm.subartist",
        Analysis.str("subArtists", "", false, 500, ar -> ar.getSubArtist(), (ar, v) -> ar.setSubArtist(v)),
        ColumnFormat.STRING,
        OcWidth.WIDE,
        OcFlags.NO_WEBDETAIL,
        (lhs, rhs) -> lhs.getSubArtist().compareToIgnoreCase(rhs.getSubArtist()),
        ar -> ar.getSubArtist(),
        o(OcOption.VARIABLE, "subArtists")
    ),
    /** 報告用グループ1 */
    GROUP_REPORT1(
        "data.outclm.groupreport1",
        null,
        ColumnFormat.STRING,
        OcWidth.WIDE,
        OcFlags.NO_WEBDETAIL | OcFlags.DEBUG,
        (lhs, rhs) -> lhs.getGroupReport1().compareTo(rhs.getGroupReport1()),
        ar -> ar.getGroupReport1()
    ),
    /** ジャケット */
    JACKET(
        "data.outclm.jacket",
        Analysis.str("stageFile", "", false, 256, ar -> ar.getJacket(), (ar, v) -> ar.setJacket(v)),
        ColumnFormat.FILE,
        OcWidth.NARROW,
        OcFlags.NO_WEBDETAIL,
        (lhs, rhs) -> lhs.getJacket().compareToIgnoreCase(rhs.getJacket()),
        ar -> ar.getJacketDescription(),
        o(OcOption.LINKABLE, new OcActualFileLinkCreator(false, "SOURCE_PATH", "FILE_LOCATION")),
        o(OcOption.EXPORTABLE, WebPath.JACKET),
        o(OcOption.IMAGE_FILE, WebPath.THUMB_JACKET_INSTEAD),
        o(OcOption.ACTUAL_FILE, (Function<AnalyzeResult, String>) ar -> ar.getActualJacket())
    ),
    /** ジャケット(実物) */
    ACTUAL_JACKET(
        "data.outclm.jacket",
        Analysis.str("actualStageFile", "", false, 256, ar -> ar.getActualJacket(), (ar, v) -> ar.setActualJacket(v)),
        ColumnFormat.FILE,
        OcWidth.NARROW,
        OcFlags.HIDDEN,
        Compare.NONE,
        ar -> ar.getCompletelyJacketPath(),
        o(OcOption.VARIABLE, "stageFile")
    ),
    /** バナー */
    BANNER(
        "data.outclm.banner",
        Analysis.str("banner", "", false, 256, ar -> ar.getBanner(), (ar, v) -> ar.setBanner(v)),
        ColumnFormat.FILE,
        OcWidth.NARROW,
        OcFlags.NONE,
        (lhs, rhs) -> lhs.getBanner().compareToIgnoreCase(rhs.getBanner()),
        ar -> ar.getBannerDescription(),
        o(OcOption.LINKABLE, new OcActualFileLinkCreator(false, "SOURCE_PATH", "FILE_LOCATION")),
        o(OcOption.EXPORTABLE, WebPath.BANNER),
        o(OcOption.IMAGE_FILE, WebPath.THUMB_BANNER_INSTEAD),
        o(OcOption.ACTUAL_FILE, (Function<AnalyzeResult, String>) ar -> ar.getActualBanner())
    ),
    /** バナー(実物) */
    ACTUAL_BANNER(
        "data.outclm.banner",
        Analysis.str("actualBanner", "", false, 256, ar -> ar.getActualBanner(), (ar, v) -> ar.setActualBanner(v)),
        ColumnFormat.FILE,
        OcWidth.NARROW,
        OcFlags.HIDDEN,
        Compare.NONE,
        ar -> ar.getCompletelyBannerPath(),
        o(OcOption.VARIABLE, "banner")
    ),
    /** 背景 */
    BACKGROUND(
        "data.outclm.background",
        Analysis.str("backBmp", "", false, 256, ar -> ar.getBackground(), (ar, v) -> ar.setBackground(v)),
        ColumnFormat.FILE,
        OcWidth.NARROW,
        OcFlags.NONE,
        (lhs, rhs) -> lhs.getBackground().compareToIgnoreCase(rhs.getBackground()),
        ar -> ar.getBackgroundDescription(),
        o(OcOption.LINKABLE, new OcActualFileLinkCreator(false, "SOURCE_PATH", "FILE_LOCATION")),
        o(OcOption.EXPORTABLE, WebPath.BACKGROUND),
        o(OcOption.IMAGE_FILE, WebPath.THUMB_BACKGROUND_INSTEAD),
        o(OcOption.ACTUAL_FILE, (Function<AnalyzeResult, String>) ar -> ar.getActualBackground())
    ),
    /** 背景(実物) */
    ACTUAL_BACKGROUND(
        "data.outclm.background",
        Analysis.str("actualBackBmp", "", false, 256, ar -> ar.getActualBackground(), (ar, v) -> ar.setActualBackground(v)),
        ColumnFormat.FILE,
        OcWidth.NARROW,
        OcFlags.HIDDEN,
        Compare.NONE,
        ar -> ar.getCompletelyBackgroundPath(),
        o(OcOption.VARIABLE, "backbmp")
    ),
    /** プレビュー */
    PREVIEW(
        "data.outclm.preview",
        Analysis.str("preview", "", false, 256, ar -> ar.getPreview(), (ar, v) -> ar.setPreview(v)),
        ColumnFormat.FILE,
        OcWidth.NARROW,
        OcFlags.NONE,
        (lhs, rhs) -> lhs.getPreview().compareToIgnoreCase(rhs.getPreview()),
        ar -> ar.getPreviewDescription(),
        o(OcOption.LINKABLE, new OcActualFileLinkCreator(false, "SOURCE_PATH", "FILE_LOCATION")),
        o(OcOption.EXPORTABLE, WebPath.PREVIEW),
        o(OcOption.ACTUAL_FILE, (Function<AnalyzeResult, String>) ar -> ar.getActualPreview())
    ),
    /** プレビュー(実物) */
    ACTUAL_PREVIEW(
        "data.outclm.preview",
        Analysis.str("actualPreview", "", false, 256, ar -> ar.getActualPreview(), (ar, v) -> ar.setActualPreview(v)),
        ColumnFormat.FILE,
        OcWidth.NARROW,
        OcFlags.HIDDEN,
        Compare.NONE,
        ar -> ar.getCompletelyPreviewPath(),
        o(OcOption.VARIABLE, "preview")
    ),
    /** ムービー */
    MOVIE(
        "data.outclm.movie",
        Analysis.str("movieFile", "", false, 256, ar -> ar.getMovie(), (ar, v) -> ar.setMovie(v)),
        ColumnFormat.FILE,
        OcWidth.NORMAL,
        OcFlags.COLLECT_BMP,
        (lhs, rhs) -> lhs.getMovie().compareToIgnoreCase(rhs.getMovie()),
        ar -> ar.getMovieDescription(),
        o(OcOption.LINKABLE, new OcActualFileLinkCreator(false, "SOURCE_PATH", "FILE_LOCATION")),
        o(OcOption.EXPORTABLE, WebPath.MOVIE),
        o(OcOption.ACTUAL_FILE, (Function<AnalyzeResult, String>) ar -> ar.getActualMovie())
    ),
    /** ムービー(実物) */
    ACTUAL_MOVIE(
        "data.outclm.movie",
        Analysis.str("actualMovieFile", "", false, 256, ar -> ar.getActualMovie(), (ar, v) -> ar.setActualMovie(v)),
        ColumnFormat.FILE,
        OcWidth.NARROW,
        OcFlags.HIDDEN,
        Compare.NONE,
        ar -> ar.getCompletelyMoviePath(),
        o(OcOption.VARIABLE, "movie")
    ),
    /** ビジュアル演出 */
    VISUAL_PRESENTATION(
        "data.outclm.visualpresentation",
        Analysis.enumOrDefault("visualPresentation", VisualPresentation.NONE, ar -> ar.getVisualPresentation(), (ar, v) -> ar.setVisualPresentation(v)),
        ColumnFormat.STRING,
        OcWidth.NARROW,
        OcFlags.COLLECT_BMP,
        (lhs, rhs) -> lhs.getVisualPresentation().compareTo(rhs.getVisualPresentation()),
        ar -> ar.getVisualPresentation().toString()
    ),
    /** YouTubeリンク */
    LINK_YOUTUBE(
        "data.outclm.linkyoutube",
        null,
        ColumnFormat.URL,
        OcWidth.XNARROW,
        OcFlags.NO_WEBDETAIL | OcFlags.MOVIE_SEARCH,
        (lhs, rhs) -> lhs.getFullTitle().compareToIgnoreCase(rhs.getFullTitle()),
        OcUtil::toYouTubeUrlString,
        o(OcOption.LINK_FORCIBLY, new OcUrlLinkCreator()),
        oDisplayXlsx(ar -> UiText.getInstance().get("data.link.youtube.xlsx")),
        oDisplayWeb(ar -> "")
    ),
    /** URL */
    URL(
        "data.outclm.url",
        Analysis.str("url", "", false, 2048, ar -> ar.getUrl(), (ar, v) -> ar.setUrl(v)),
        ColumnFormat.URL,
        OcWidth.NORMAL,
        OcFlags.NONE,
        (lhs, rhs) -> lhs.getUrl().compareToIgnoreCase(rhs.getUrl()),
        ar -> ar.getUrl(),
        o(OcOption.LINKABLE, new OcUrlLinkCreator())
    ),
    /** 作者メールアドレス */
    MAIL(
        "data.outclm.mail",
        Analysis.str("email", "", false, 500, ar -> ar.getMail(), (ar, v) -> ar.setMail(v)),
        ColumnFormat.STRING,
        OcWidth.NARROW,
        OcFlags.NONE,
        (lhs, rhs) -> lhs.getMail().compareToIgnoreCase(rhs.getMail()),
        ar -> ar.getMail()
    ),
    /** プレイヤー */
    PLAYER(
        "data.outclm.player",
        Analysis.enumOrDefault("player", BeMusicPlayer.OTHER, ar -> ar.getPlayer(), (ar, v) -> ar.setPlayer(v)),
        ColumnFormat.STRING,
        OcWidth.XNARROW,
        OcFlags.NONE,
        (lhs, rhs) -> Compare.player(lhs.getPlayer(), rhs.getPlayer()),
        ar -> ar.getPlayerDescription()
    ),
    /** 難易度 */
    DIFFICULTY(
        "data.outclm.difficulty",
        Analysis.enumOrDefault("difficulty", BeMusicDifficulty.OTHER, ar -> ar.getDifficulty(), (ar, v) -> ar.setDifficulty(v)),
        ColumnFormat.STRING,
        OcWidth.NARROW,
        OcFlags.NONE,
        (lhs, rhs) -> lhs.getDifficulty().compareTo(rhs.getDifficulty()),
        ar -> ar.getDifficulty().getString()
    ),
    /** プレイタイプ */
    PLAY_TYPE(
        "data.outclm.playtype",
        null,
        ColumnFormat.STRING,
        OcWidth.NARROW,
        OcFlags.NO_WEBDETAIL,
        Compare.PLAY_TYPE,
        ar -> ar.getPlayType()
    ),
    /** プレイレベル */
    PLAY_LEVEL(
        "data.outclm.playlevel",
        Analysis.doubleLarger("playLevel", 0.0, ar -> ar.getPlayLevel(), (ar, v) -> ar.setPlayLevel(v)),
        ColumnFormat.INTEGER,
        OcWidth.XNARROW,
        OcFlags.NONE,
        (lhs, rhs) -> Double.compare(lhs.getPlayLevel(), rhs.getPlayLevel()),
        ar -> Long.toString((long) ar.getPlayLevel())
    ),
    /** 初期BPM */
    INITIAL_BPM(
        "data.outclm.initialbpm",
        Analysis.doubleRange("bpm", 1e-05, 2.147483647E9, v -> 130.0, ar -> ar.getInitialBpm(), (ar, v) -> ar.setInitialBpm(v)),
        ColumnFormat.INTEGER,
        OcWidth.XNARROW,
        OcFlags.NONE,
        (lhs, rhs) -> Double.compare(lhs.getInitialBpm(), rhs.getInitialBpm()),
        ar -> String.format("%d", (long) ar.getInitialBpm())
    ),
    /** 判定ランク */
    JUDGE_RANK(
        "data.outclm.judgerank",
        Analysis.enumOrDefault("rank", BeMusicRank.OTHER, ar -> ar.getRank(), (ar, v) -> ar.setRank(v)),
        ColumnFormat.STRING,
        OcWidth.XNARROW,
        OcFlags.NONE,
        (lhs, rhs) -> lhs.getRank().compareTo(rhs.getRank()),
        ar -> ar.getRank().getString()
    ),
    /** スクラッチモード */
    SCR_MODE(
        "data.outclm.scrmode",
        Analysis.enumOrDefault("scratchMode", BeMusicScratchMode.NORMAL, ar -> ar.getScratchMode(), (ar, v) -> ar.setScratchMode(v)),
        ColumnFormat.STRING,
        OcWidth.XXNARROW,
        OcFlags.NONE,
        (lhs, rhs) -> lhs.getScratchMode().compareTo(rhs.getScratchMode()),
        ar -> OcUtil.toScratchModeString(ar.getScratchMode())
    ),
    /** ロングノートモード */
    LN_MODE(
        "data.outclm.lnmode",
        Analysis.enumOrDefault("longNoteMode", BeMusicLongNoteMode.LN, ar -> ar.getLnMode(), (ar, v) -> ar.setLnMode(v)),
        ColumnFormat.STRING,
        OcWidth.XXNARROW,
        OcFlags.NONE,
        (lhs, rhs) -> lhs.getLnMode().compareTo(rhs.getLnMode()),
        ar -> ar.getLnMode().toString()
    ),
    /** TOTAL値 */
    TOTAL(
        "data.outclm.total",
        Analysis.longLarger("total", 0L, ar -> ar.getTotal(), (ar, v) -> ar.setTotal(v)),
        ColumnFormat.INTEGER,
        OcWidth.XNARROW,
        OcFlags.NONE,
        (lhs, rhs) -> Long.compare(lhs.getTotal(), rhs.getTotal()),
        ar -> Long.toString(ar.getTotal())
    ),
    /** 推奨TOTAL値1 */
    RECOMMEND_TOTAL1(
        "data.outclm.recommendtotal1",
        Analysis.longLarger("recommendTotal1", 0L, ar -> ar.getRecommendTotal1(), (ar, v) -> ar.setRecommendTotal1(v)),
        ColumnFormat.INTEGER,
        OcWidth.XNARROW,
        OcFlags.NONE,
        (lhs, rhs) -> Long.compare(lhs.getRecommendTotal1(), rhs.getRecommendTotal1()),
        ar -> Long.toString(ar.getRecommendTotal1())
    ),
    /** 推奨TOTAL値2 */
    RECOMMEND_TOTAL2(
        "data.outclm.recommendtotal2",
        Analysis.longLarger("recommendTotal2", 0L, ar -> ar.getRecommendTotal2(), (ar, v) -> ar.setRecommendTotal2(v)),
        ColumnFormat.INTEGER,
        OcWidth.XNARROW,
        OcFlags.NONE,
        (lhs, rhs) -> Long.compare(lhs.getRecommendTotal2(), rhs.getRecommendTotal2()),
        ar -> Long.toString(ar.getRecommendTotal2())
    ),
    /** プレイ時間 */
    PLAY_TIME(
        "data.outclm.playtime",
        Analysis.doubleLarger("time", 0.0, ar -> ar.getPlayTime(), (ar, v) -> ar.setPlayTime(v)),
        ColumnFormat.STRING,
        OcWidth.XNARROW,
        OcFlags.NONE,
        (lhs, rhs) -> Double.compare(lhs.getPlayTime(), rhs.getPlayTime()),
        ar -> String.format("%d:%02d", (long) (ar.getPlayTime() / 60.0), (long) (ar.getPlayTime() % 60.0))
    ),
    /** 最小BPM */
    MIN_BPM(
        "data.outclm.minbpm",
        Analysis.doubleRange("bpmMin", 1e-05, 2.147483647E9, v -> 130.0, ar -> ar.getMinBpm(), (ar, v) -> ar.setMinBpm(v)),
        ColumnFormat.INTEGER,
        OcWidth.XNARROW,
        OcFlags.NONE,
        (lhs, rhs) -> Double.compare(lhs.getMinBpm(), rhs.getMinBpm()),
        ar -> Long.toString((long) ar.getMinBpm())
    ),
    /** 最大BPM */
    MAX_BPM(
        "data.outclm.maxbpm",
        Analysis.doubleRange("bpmMax", 1e-05, 2.147483647E9, v -> 130.0, ar -> ar.getMaxBpm(), (ar, v) -> ar.setMaxBpm(v)),
        ColumnFormat.INTEGER,
        OcWidth.XNARROW,
        OcFlags.NONE,
        (lhs, rhs) -> Double.compare(lhs.getMaxBpm(), rhs.getMaxBpm()),
        ar -> Long.toString((long) ar.getMaxBpm())
    ),
    /** フルBPM */
    FULL_BPM(
        "data.outclm.fullbpm",
        null,
        ColumnFormat.STRING,
        OcWidth.NARROW,
        OcFlags.NO_WEBDETAIL,
        (lhs, rhs) -> lhs.getBpmDescription().compareTo(rhs.getBpmDescription()),
        ar -> ar.getBpmDescription()
    ),
    /** DS難易度：complex */
    COMPLEX(
        "data.outclm.complex",
        Analysis.intTendency("complex", BeMusicRatingType.COMPLEX),
        ColumnFormat.FLOAT2,
        OcWidth.XNARROW,
        OcFlags.STATISTICS,
        Compare.COMPLEX,
        ar -> OcUtil.toDsRatingString(ar, BeMusicRatingType.COMPLEX),
        o(OcOption.RATING, List.of(BeMusicRatingType.COMPLEX))
    ),
    /** DS難易度：power */
    POWER(
        "data.outclm.power",
        Analysis.intTendency("power", BeMusicRatingType.POWER),
        ColumnFormat.FLOAT2,
        OcWidth.XNARROW,
        OcFlags.STATISTICS,
        Compare.POWER,
        ar -> OcUtil.toDsRatingString(ar, BeMusicRatingType.POWER),
        o(OcOption.RATING, List.of(BeMusicRatingType.POWER))
    ),
    /** DS難易度：rhythm */
    RHYTHM(
        "data.outclm.rhythm",
        Analysis.intTendency("rhythm", BeMusicRatingType.RHYTHM),
        ColumnFormat.FLOAT2,
        OcWidth.XNARROW,
        OcFlags.STATISTICS,
        Compare.RHYTHM,
        ar -> OcUtil.toDsRatingString(ar, BeMusicRatingType.RHYTHM),
        o(OcOption.RATING, List.of(BeMusicRatingType.RHYTHM))
    ),
    /** DS難易度：scratch */
    SCRATCH(
        "data.outclm.scratch",
        Analysis.intTendency("scratch", BeMusicRatingType.SCRATCH),
        ColumnFormat.FLOAT2,
        OcWidth.XNARROW,
        OcFlags.STATISTICS,
        Compare.SCRATCH,
        ar -> OcUtil.toDsRatingString(ar, BeMusicRatingType.SCRATCH),
        o(OcOption.RATING, List.of(BeMusicRatingType.SCRATCH))
    ),
    /** DS難易度：holding */
    HOLDING(
        "data.outclm.holding",
        Analysis.intTendency("holding", BeMusicRatingType.HOLDING),
        ColumnFormat.FLOAT2,
        OcWidth.XNARROW,
        OcFlags.STATISTICS,
        Compare.HOLDING,
        ar -> OcUtil.toDsRatingString(ar, BeMusicRatingType.HOLDING),
        o(OcOption.RATING, List.of(BeMusicRatingType.HOLDING))
    ),
    /** DS難易度：gimmick */
    GIMMICK(
        "data.outclm.gimmick",
        Analysis.intTendency("gimmick", BeMusicRatingType.GIMMICK),
        ColumnFormat.FLOAT2,
        OcWidth.XNARROW,
        OcFlags.STATISTICS,
        Compare.GIMMICK,
        ar -> OcUtil.toDsRatingString(ar, BeMusicRatingType.GIMMICK),
        o(OcOption.RATING, List.of(BeMusicRatingType.GIMMICK))
    ),
    /** DS難易度：main_theme */
    MAIN_THEME(
        "data.outclm.main_theme",
        Analysis.enumOrNull("mainTheme", BeMusicRatingType.class, ar -> ar.getMainTheme(), (ar, v) -> ar.setMainTheme(v)),
        ColumnFormat.STRING,
        OcWidth.NARROW,
        OcFlags.STATISTICS,
        (lhs, rhs) -> Integer.compare(OcUtil.toDsRatingIndex(lhs.getMainTheme()), OcUtil.toDsRatingIndex(rhs.getMainTheme())),
        ar -> OcUtil.toDsRatingName(ar.getMainTheme()),
        o(OcOption.RATING, BeMusicRatingType.tendencies())
    ),
    /** DS難易度：main_theme の値 */
    MAIN_THEME_VALUE(
        "data.outclm.main_theme_value",
        null,
        ColumnFormat.FLOAT2,
        OcWidth.XNARROW,
        OcFlags.STATISTICS,
        Compare.MAIN_THEME_VALUE,
        ar -> OcUtil.toDsRatingString(ar, ar.getMainTheme()),
        o(OcOption.RATING, BeMusicRatingType.tendencies())
    ),
    /** DS難易度：sub_theme */
    SUB_THEME(
        "data.outclm.sub_theme",
        Analysis.enumOrNull("subTheme", BeMusicRatingType.class, ar -> ar.getSubTheme(), (ar, v) -> ar.setSubTheme(v)),
        ColumnFormat.STRING,
        OcWidth.NARROW,
        OcFlags.STATISTICS,
        (lhs, rhs) -> Integer.compare(OcUtil.toDsRatingIndex(lhs.getSubTheme()), OcUtil.toDsRatingIndex(rhs.getSubTheme())),
        ar -> OcUtil.toDsRatingName(ar.getSubTheme()),
        o(OcOption.RATING, BeMusicRatingType.tendencies())
    ),
    /** DS難易度：sub_theme の値 */
    SUB_THEME_VALUE(
        "data.outclm.sub_theme_value",
        null,
        ColumnFormat.FLOAT2,
        OcWidth.XNARROW,
        OcFlags.STATISTICS,
        Compare.SUB_THEME_VALUE,
        ar -> OcUtil.toDsRatingString(ar, ar.getSubTheme()),
        o(OcOption.RATING, BeMusicRatingType.tendencies())
    ),
    /** LDT難易度：GENOCIDE_NORMAL */
    GENOCIDE_NORMAL(
        "data.outclm.ldt.genocide_n",
        Analysis.str("ldtGenocideN", "", false, 20, ar -> ar.getGenocideNormal(), (ar, v) -> ar.setGenocideNormal(v)),
        ColumnFormat.STRING,
        OcWidth.XXNARROW,
        OcFlags.HASH_MD5 | OcFlags.HASH_SHA256,
        Compare.ofLdt(Presets.GENOCIDE_NORMAL, ar -> ar.getGenocideNormal()),
        ar -> ar.getGenocideNormal()
    ),
    /** LDT難易度：GENOCIDE_INSANE */
    GENOCIDE_INSANE(
        "data.outclm.ldt.genocide_i",
        Analysis.str("ldtGenocideI", "", false, 20, ar -> ar.getGenocideInsane(), (ar, v) -> ar.setGenocideInsane(v)),
        ColumnFormat.STRING,
        OcWidth.XXNARROW,
        OcFlags.HASH_MD5 | OcFlags.HASH_SHA256,
        Compare.ofLdt(Presets.GENOCIDE_INSANE, ar -> ar.getGenocideInsane()),
        ar -> ar.getGenocideInsane()
    ),
    /** LDT難易度：DELTA_NORMAL */
    DELTA_NORMAL(
        "data.outclm.ldt.delta_n",
        Analysis.str("ldtDeltaN", "", false, 20, ar -> ar.getDeltaNormal(), (ar, v) -> ar.setDeltaNormal(v)),
        ColumnFormat.STRING,
        OcWidth.XXNARROW,
        OcFlags.HASH_MD5 | OcFlags.HASH_SHA256,
        Compare.ofLdt(Presets.DELTA_NORMAL, ar -> ar.getDeltaNormal()),
        ar -> ar.getDeltaNormal()
    ),
    /** LDT難易度：DELTA_INSANE */
    DELTA_INSANE(
        "data.outclm.ldt.delta_i",
        Analysis.str("ldtDeltaI", "", false, 20, ar -> ar.getDeltaInsane(), (ar, v) -> ar.setDeltaInsane(v)),
        ColumnFormat.STRING,
        OcWidth.XXNARROW,
        OcFlags.HASH_MD5 | OcFlags.HASH_SHA256,
        Compare.ofLdt(Presets.DELTA_INSANE, ar -> ar.getDeltaInsane()),
        ar -> ar.getDeltaInsane()
    ),
    /** LDT難易度：NEW_GENERATION_NORMAL */
    NEW_GENERATION_NORMAL(
        "data.outclm.ldt.newgen_n",
        Analysis.str("ldtNewGenN", "", false, 20, ar -> ar.getNewGenerationNormal(), (ar, v) -> ar.setNewGenerationNormal(v)),
        ColumnFormat.STRING,
        OcWidth.XXNARROW,
        OcFlags.HASH_MD5 | OcFlags.HASH_SHA256,
        Compare.ofLdt(Presets.NEW_GENERATION_NORMAL, ar -> ar.getNewGenerationNormal()),
        ar -> ar.getNewGenerationNormal()
    ),
    /** LDT難易度：NEW_GENERATION_INSANE */
    NEW_GENERATION_INSANE(
        "data.outclm.ldt.newgen_i",
        Analysis.str("ldtNewGenI", "", false, 20, ar -> ar.getNewGenerationInsane(), (ar, v) -> ar.setNewGenerationInsane(v)),
        ColumnFormat.STRING,
        OcWidth.XXNARROW,
        OcFlags.HASH_MD5 | OcFlags.HASH_SHA256,
        Compare.ofLdt(Presets.NEW_GENERATION_INSANE, ar -> ar.getNewGenerationInsane()),
        ar -> ar.getNewGenerationInsane()
    ),
    /** LDT難易度：STARDUST */
    STARDUST(
        "data.outclm.ldt.stardust",
        Analysis.str("ldtStardust", "", false, 20, ar -> ar.getStardust(), (ar, v) -> ar.setStardust(v)),
        ColumnFormat.STRING,
        OcWidth.XXNARROW,
        OcFlags.HASH_MD5 | OcFlags.HASH_SHA256,
        Compare.ofLdt(Presets.STARDUST, ar -> ar.getStardust()),
        ar -> ar.getStardust()
    ),
    /** LDT難易度：STARLIGHT */
    STARLIGHT(
        "data.outclm.ldt.starlight",
        Analysis.str("ldtStarlight", "", false, 20, ar -> ar.getStarlight(), (ar, v) -> ar.setStarlight(v)),
        ColumnFormat.STRING,
        OcWidth.XXNARROW,
        OcFlags.HASH_MD5 | OcFlags.HASH_SHA256,
        Compare.ofLdt(Presets.STARDUST, ar -> ar.getStarlight()),
        ar -> ar.getStarlight()
    ),
    /** LDT難易度：SATELLITE */
    SATELLITE(
        "data.outclm.ldt.satellite",
        Analysis.str("ldtSatellite", "", false, 20, ar -> ar.getSatellite(), (ar, v) -> ar.setSatellite(v)),
        ColumnFormat.STRING,
        OcWidth.XXNARROW,
        OcFlags.HASH_MD5 | OcFlags.HASH_SHA256,
        Compare.ofLdt(Presets.SATELLITE, ar -> ar.getSatellite()),
        ar -> ar.getSatellite()
    ),
    /** LDT難易度：STELLA */
    STELLA(
        "data.outclm.ldt.stella",
        Analysis.str("ldtStella", "", false, 20, ar -> ar.getStella(), (ar, v) -> ar.setStella(v)),
        ColumnFormat.STRING,
        OcWidth.XXNARROW,
        OcFlags.HASH_MD5 | OcFlags.HASH_SHA256,
        Compare.ofLdt(Presets.STELLA, ar -> ar.getStella()),
        ar -> ar.getStella()
    ),
    /** LDT難易度：SOLAR */
    SOLAR(
        "data.outclm.ldt.solar",
        Analysis.str("ldtSolar", "", false, 20, ar -> ar.getSolar(), (ar, v) -> ar.setSolar(v)),
        ColumnFormat.STRING,
        OcWidth.XXNARROW,
        OcFlags.HASH_MD5 | OcFlags.HASH_SHA256,
        Compare.ofLdt(Presets.SOLAR, ar -> ar.getSolar()),
        ar -> ar.getSolar()
    ),
    /** LDT難易度：SUPERNOVA */
    SUPERNOVA(
        "data.outclm.ldt.supernova",
        Analysis.str("ldtSupernova", "", false, 20, ar -> ar.getSupernova(), (ar, v) -> ar.setSupernova(v)),
        ColumnFormat.STRING,
        OcWidth.XXNARROW,
        OcFlags.HASH_MD5 | OcFlags.HASH_SHA256,
        Compare.ofLdt(Presets.SUPERNOVA, ar -> ar.getSupernova()),
        ar -> ar.getSupernova()
    ),
    /** LDT難易度：OVERJOY */
    OVERJOY(
        "data.outclm.ldt.overjoy",
        Analysis.str("ldtOverjoy", "", false, 20, ar -> ar.getOverjoy(), (ar, v) -> ar.setOverjoy(v)),
        ColumnFormat.STRING,
        OcWidth.XXNARROW,
        OcFlags.HASH_MD5 | OcFlags.HASH_SHA256,
        Compare.ofLdt(Presets.OVERJOY, ar -> ar.getOverjoy()),
        ar -> ar.getOverjoy()
    ),
    /** LDT難易度：LN */
    LN(
        "data.outclm.ldt.ln",
        Analysis.str("ldtLn", "", false, 20, ar -> ar.getLn(), (ar, v) -> ar.setLn(v)),
        ColumnFormat.STRING,
        OcWidth.XXNARROW,
        OcFlags.HASH_MD5 | OcFlags.HASH_SHA256,
        Compare.ofLdt(Presets.LONG_NOTE, ar -> ar.getLn()),
        ar -> ar.getLn()
    ),
    /** LDT難易度：LUMINOUS */
    LUMINOUS(
        "data.outclm.ldt.luminous",
        Analysis.str("ldtLuminous", "", false, 20, ar -> ar.getLuminous(), (ar, v) -> ar.setLuminous(v)),
        ColumnFormat.STRING,
        OcWidth.XXNARROW,
        OcFlags.HASH_MD5 | OcFlags.HASH_SHA256,
        Compare.ofLdt(Presets.LUMINOUS, ar -> ar.getLuminous()),
        ar -> ar.getLuminous()
    ),
    /** LDT難易度：3rdSCR */
    SCRATCH_3RD(
        "data.outclm.ldt.scratch3rd",
        Analysis.str("ldtScratch3rd", "", false, 20, ar -> ar.getScratch3rd(), (ar, v) -> ar.setScratch3rd(v)),
        ColumnFormat.STRING,
        OcWidth.XXNARROW,
        OcFlags.HASH_MD5 | OcFlags.HASH_SHA256,
        Compare.ofLdt(Presets.SCRATCH_3RD, ar -> ar.getScratch3rd()),
        ar -> ar.getScratch3rd()
    ),
    /** LDT難易度：SCRAMBLE */
    SCRAMBLE(
        "data.outclm.ldt.scramble",
        Analysis.str("ldtScramble", "", false, 20, ar -> ar.getScramble(), (ar, v) -> ar.setScramble(v)),
        ColumnFormat.STRING,
        OcWidth.XXNARROW,
        OcFlags.HASH_MD5 | OcFlags.HASH_SHA256,
        Compare.ofLdt(Presets.SCRAMBLE, ar -> ar.getScramble()),
        ar -> ar.getScramble()
    ),
    /** LDT難易度：UNIQUE */
    UNIQUE(
        "data.outclm.ldt.unique",
        Analysis.str("ldtUnique", "", false, 20, ar -> ar.getUnique(), (ar, v) -> ar.setUnique(v)),
        ColumnFormat.STRING,
        OcWidth.XXNARROW,
        OcFlags.HASH_MD5 | OcFlags.HASH_SHA256,
        Compare.ofLdt(Presets.UNIQUE, ar -> ar.getUnique()),
        ar -> ar.getUnique()
    ),
    /** TOTAL NOTES */
    TOTAL_NOTES(
        "data.outclm.totalnotes",
        Analysis.longLarger("totalNotes", 0L, ar -> ar.getTotalNotes(), (ar, v) -> ar.setTotalNotes(v)),
        ColumnFormat.INTEGER,
        OcWidth.XNARROW,
        OcFlags.NONE,
        Compare.TOTAL_NOTES,
        ar -> Long.toString(ar.getTotalNotes())
    ),
    /** Scratch個数 */
    SCR_COUNT(
        "data.outclm.scrcount",
        null,
        ColumnFormat.INTEGER,
        OcWidth.XNARROW,
        OcFlags.NONE,
        (lhs, rhs) -> Long.compare(lhs.getScratchCount(), rhs.getScratchCount()),
        ar -> Long.toString(ar.getScratchCount())
    ),
    /** Scratch比率 */
    SCR_RATE(
        "data.outclm.scrrate",
        null,
        ColumnFormat.PERCENT,
        OcWidth.XNARROW,
        OcFlags.NONE,
        (lhs, rhs) -> Double.compare(lhs.getScratchRate(), rhs.getScratchRate()),
        ar -> String.format("%.4f", ar.getScratchRate())
    ),
    /** ロングノート個数 */
    LN_COUNT(
        "data.outclm.lncount",
        Analysis.longLarger("lnCount", 0L, ar -> ar.getLongNoteCount(), (ar, v) -> ar.setLongNoteCount(v)),
        ColumnFormat.INTEGER,
        OcWidth.XNARROW,
        OcFlags.NONE,
        (lhs, rhs) -> Long.compare(lhs.getLongNoteCount(), rhs.getLongNoteCount()),
        ar -> Long.toString(ar.getLongNoteCount())
    ),
    /** ロングノート比率 */
    LN_RATE(
        "data.outclm.lnrate",
        null,
        ColumnFormat.PERCENT,
        OcWidth.XNARROW,
        OcFlags.NONE,
        (lhs, rhs) -> Double.compare(lhs.getLongNoteRate(), rhs.getLongNoteRate()),
        ar -> String.format("%.4f", ar.getLongNoteRate())
    ),
    /** 平均密度 */
    AVG_DENSITY(
        "data.outclm.avgdensity",
        Analysis.doubleLarger("densityAvg", 0.0, ar -> ar.getAverageDensity(), (ar, v) -> ar.setAverageDensity(v)),
        ColumnFormat.FLOAT2,
        OcWidth.XNARROW,
        OcFlags.STATISTICS,
        Compare.AVG_DENSITY,
        ar -> String.format("%.2f", ar.getAverageDensity())
    ),
    /** 最大密度 */
    MAX_DENSITY(
        "data.outclm.maxdensity",
        Analysis.doubleLarger("densityMax", 0.0, ar -> ar.getMaxDensity(), (ar, v) -> ar.setMaxDensity(v)),
        ColumnFormat.FLOAT2,
        OcWidth.XNARROW,
        OcFlags.STATISTICS,
        Compare.MAX_DENSITY,
        ar -> String.format("%.2f", ar.getMaxDensity())
    ),
    /** 左画面状況把握範囲(GAZE POINT) */
    GAZE_POINT(
        "data.outclm.gazepoint",
        Analysis.doubleRange(
            "gazePointL",
            -1.0,
            1.0,
            v -> 0.0,
            ar -> ar.getGazePoint(),
            (ar, v) -> ar.setGazePoint(v, ar.getGazePointR())
        ),
        ColumnFormat.FLOAT3,
        OcWidth.XNARROW,
        OcFlags.STATISTICS,
        (lhs, rhs) -> Double.compare(lhs.getGazePoint(), rhs.getGazePoint()),
        ar -> String.format("%.3f", ar.getGazePoint())
    ),
    /** 右画面状況把握範囲(GAZE POINT) */
    GAZE_POINT_R(
        "data.outclm.gazepointr",
        Analysis.doubleRange(
            "gazePointR",
            -1.0,
            1.0,
            v -> 0.0,
            ar -> ar.getGazePointR(),
            (ar, v) -> ar.setGazePoint(ar.getGazePoint(), v)
        ),
        ColumnFormat.FLOAT3,
        OcWidth.XNARROW,
        OcFlags.STATISTICS,
        (lhs, rhs) -> Double.compare(lhs.getGazePointR(), rhs.getGazePointR()),
        ar -> String.format("%.3f", ar.getGazePointR())
    ),
    /** 左視点移動量(GAZE SWINGLEY) */
    GAZE_SWINGLEY(
        "data.outclm.gazeswingley",
        Analysis.doubleLarger("gazeSwingleyL", 0.0, ar -> ar.getGazeSwingley(), (ar, v) -> ar.setGazeSwingley(v, ar.getGazeSwingleyR())),
        ColumnFormat.FLOAT3,
        OcWidth.XNARROW,
        OcFlags.STATISTICS,
        (lhs, rhs) -> Double.compare(lhs.getGazeSwingley(), rhs.getGazeSwingley()),
        ar -> String.format("%.3f", ar.getGazeSwingley())
    ),
    /** 右視点移動量(GAZE SWINGLEY) */
    GAZE_SWINGLEY_R(
        "data.outclm.gazeswingleyr",
        Analysis.doubleLarger("gazeSwingleyR", 0.0, ar -> ar.getGazeSwingleyR(), (ar, v) -> ar.setGazeSwingley(ar.getGazeSwingley(), v)),
        ColumnFormat.FLOAT3,
        OcWidth.XNARROW,
        OcFlags.STATISTICS,
        (lhs, rhs) -> Double.compare(lhs.getGazeSwingleyR(), rhs.getGazeSwingleyR()),
        ar -> String.format("%.3f", ar.getGazeSwingleyR())
    ),
    /** 左視覚領域幅(VIEW WIDTH) */
    VIEW_WIDTH(
        "data.outclm.viewwidth",
        Analysis.doubleLarger("viewWidthL", 0.0, ar -> ar.getViewWidth(), (ar, v) -> ar.setViewWidth(v, ar.getViewWidthR())),
        ColumnFormat.FLOAT3,
        OcWidth.XNARROW,
        OcFlags.STATISTICS,
        (lhs, rhs) -> Double.compare(lhs.getViewWidth(), rhs.getViewWidth()),
        ar -> String.format("%.3f", ar.getViewWidth())
    ),
    /** 右視覚領域幅(VIEW WIDTH) */
    VIEW_WIDTH_R(
        "data.outclm.viewwidthr",
        Analysis.doubleLarger("viewWidthR", 0.0, ar -> ar.getViewWidthR(), (ar, v) -> ar.setViewWidth(ar.getViewWidth(), v)),
        ColumnFormat.FLOAT3,
        OcWidth.XNARROW,
        OcFlags.STATISTICS,
        (lhs, rhs) -> Double.compare(lhs.getViewWidthR(), rhs.getViewWidthR()),
        ar -> String.format("%.3f", ar.getViewWidthR())
    ),
    /** 左視覚移動量(VIEW SWINGLEY) */
    VIEW_SWINGLEY(
        "data.outclm.viewswingley",
        Analysis.doubleLarger("viewSwingleyL", 0.0, ar -> ar.getViewSwingley(), (ar, v) -> ar.setViewSwingley(v, ar.getViewSwingleyR())),
        ColumnFormat.FLOAT3,
        OcWidth.XNARROW,
        OcFlags.STATISTICS,
        (lhs, rhs) -> Double.compare(lhs.getViewSwingley(), rhs.getViewSwingley()),
        ar -> String.format("%.3f", ar.getViewSwingley())
    ),
    /** 右視覚移動量(VIEW SWINGLEY) */
    VIEW_SWINGLEY_R(
        "data.outclm.viewswingleyr",
        Analysis.doubleLarger("viewSwingleyR", 0.0, ar -> ar.getViewSwingleyR(), (ar, v) -> ar.setViewSwingley(ar.getViewSwingley(), v)),
        ColumnFormat.FLOAT3,
        OcWidth.XNARROW,
        OcFlags.STATISTICS,
        (lhs, rhs) -> Double.compare(lhs.getViewSwingleyR(), rhs.getViewSwingleyR()),
        ar -> String.format("%.3f", ar.getViewSwingleyR())
    ),
    /** 7Keyノーツ個数(1P) */
    KEY1(
        "data.outclm.key1",
        Analysis.strNotes("notes1", ar -> ar.getPrimaryNotes(), (ar, v) -> ar.setPrimaryNotes(v)),
        ColumnFormat.STRING,
        OcWidth.NORMAL,
        OcFlags.NONE,
        (lhs, rhs) -> Long.compare(lhs.getNoteCount(BeMusicDevice.SWITCH11), rhs.getNoteCount(BeMusicDevice.SWITCH11)),
        ar -> String.format("%d / %d / %d / %d / %d / %d / %d / %d", 
                            ar.getNoteCount(BeMusicDevice.SWITCH11),
                            ar.getNoteCount(BeMusicDevice.SWITCH12),
                            ar.getNoteCount(BeMusicDevice.SWITCH13),
                            ar.getNoteCount(BeMusicDevice.SWITCH14),
                            ar.getNoteCount(BeMusicDevice.SWITCH15),
                            ar.getNoteCount(BeMusicDevice.SWITCH16),
                            ar.getNoteCount(BeMusicDevice.SWITCH17),
                            ar.getNoteCount(BeMusicDevice.SCRATCH1))
    ),
    /** 1P ノーツ個数/11Key */
    KEY1_1(
        "data.outclm.key11",
        null,
        ColumnFormat.INTEGER,
        OcWidth.XXNARROW,
        OcFlags.NO_WEBDETAIL,
        (lhs, rhs) -> Long.compare(lhs.getNoteCount(BeMusicDevice.SWITCH11), rhs.getNoteCount(BeMusicDevice.SWITCH11)),
        ar -> Long.toString(ar.getNoteCount(BeMusicDevice.SWITCH11))
    ),
    /** 1P ノーツ密度/11Key */
    KEY_RATE1_1(
        "data.outclm.keyrate11",
        null,
        ColumnFormat.PERCENT,
        OcWidth.XNARROW,
        OcFlags.NO_WEBDETAIL,
        (lhs, rhs) -> Double.compare(lhs.getNoteRate(BeMusicDevice.SWITCH11), rhs.getNoteRate(BeMusicDevice.SWITCH11)),
        ar -> String.format("%.4f", ar.getNoteRate(BeMusicDevice.SWITCH11))
    ),
    /** 1P ノーツ個数/12Key */
    KEY1_2(
        "data.outclm.key12",
        null,
        ColumnFormat.INTEGER,
        OcWidth.XXNARROW,
        OcFlags.NO_WEBDETAIL,
        (lhs, rhs) -> Long.compare(lhs.getNoteCount(BeMusicDevice.SWITCH12), rhs.getNoteCount(BeMusicDevice.SWITCH12)),
        ar -> Long.toString(ar.getNoteCount(BeMusicDevice.SWITCH12))
    ),
    /** 1P ノーツ密度/12Key */
    KEY_RATE1_2(
        "data.outclm.keyrate12",
        null,
        ColumnFormat.PERCENT,
        OcWidth.XNARROW,
        OcFlags.NO_WEBDETAIL,
        (lhs, rhs) -> Double.compare(lhs.getNoteRate(BeMusicDevice.SWITCH12), rhs.getNoteRate(BeMusicDevice.SWITCH12)),
        ar -> String.format("%.4f", ar.getNoteRate(BeMusicDevice.SWITCH12))
    ),
    /** 1P ノーツ個数/13Key */
    KEY1_3(
        "data.outclm.key13",
        null,
        ColumnFormat.INTEGER,
        OcWidth.XXNARROW,
        OcFlags.NO_WEBDETAIL,
        (lhs, rhs) -> Long.compare(lhs.getNoteCount(BeMusicDevice.SWITCH13), rhs.getNoteCount(BeMusicDevice.SWITCH13)),
        ar -> Long.toString(ar.getNoteCount(BeMusicDevice.SWITCH13))
    ),
    /** 1P ノーツ密度/13Key */
    KEY_RATE1_3(
        "data.outclm.keyrate13",
        null,
        ColumnFormat.PERCENT,
        OcWidth.XNARROW,
        OcFlags.NO_WEBDETAIL,
        (lhs, rhs) -> Double.compare(lhs.getNoteRate(BeMusicDevice.SWITCH13), rhs.getNoteRate(BeMusicDevice.SWITCH13)),
        ar -> String.format("%.4f", ar.getNoteRate(BeMusicDevice.SWITCH13))
    ),
    /** 1P ノーツ個数/14Key */
    KEY1_4(
        "data.outclm.key14",
        null,
        ColumnFormat.INTEGER,
        OcWidth.XXNARROW,
        OcFlags.NO_WEBDETAIL,
        (lhs, rhs) -> Long.compare(lhs.getNoteCount(BeMusicDevice.SWITCH14), rhs.getNoteCount(BeMusicDevice.SWITCH14)),
        ar -> Long.toString(ar.getNoteCount(BeMusicDevice.SWITCH14))
    ),
    /** 1P ノーツ密度/14Key */
    KEY_RATE1_4(
        "data.outclm.keyrate14",
        null,
        ColumnFormat.PERCENT,
        OcWidth.XNARROW,
        OcFlags.NO_WEBDETAIL,
        (lhs, rhs) -> Double.compare(lhs.getNoteRate(BeMusicDevice.SWITCH14), rhs.getNoteRate(BeMusicDevice.SWITCH14)),
        ar -> String.format("%.4f", ar.getNoteRate(BeMusicDevice.SWITCH14))
    ),
    /** 1P ノーツ個数/15Key */
    KEY1_5(
        "data.outclm.key15",
        null,
        ColumnFormat.INTEGER,
        OcWidth.XXNARROW,
        OcFlags.NO_WEBDETAIL,
        (lhs, rhs) -> Long.compare(lhs.getNoteCount(BeMusicDevice.SWITCH15), rhs.getNoteCount(BeMusicDevice.SWITCH15)),
        ar -> Long.toString(ar.getNoteCount(BeMusicDevice.SWITCH15))
    ),
    /** 1P ノーツ密度/15Key */
    KEY_RATE1_5(
        "data.outclm.keyrate15",
        null,
        ColumnFormat.PERCENT,
        OcWidth.XNARROW,
        OcFlags.NO_WEBDETAIL,
        (lhs, rhs) -> Double.compare(lhs.getNoteRate(BeMusicDevice.SWITCH15), rhs.getNoteRate(BeMusicDevice.SWITCH15)),
        ar -> String.format("%.4f", ar.getNoteRate(BeMusicDevice.SWITCH15))
    ),
    /** 1P ノーツ個数/16Key */
    KEY1_6(
        "data.outclm.key16",
        null,
        ColumnFormat.INTEGER,
        OcWidth.XXNARROW,
        OcFlags.NO_WEBDETAIL,
        (lhs, rhs) -> Long.compare(lhs.getNoteCount(BeMusicDevice.SWITCH16), rhs.getNoteCount(BeMusicDevice.SWITCH16)),
        ar -> Long.toString(ar.getNoteCount(BeMusicDevice.SWITCH16))
    ),
    /** 1P ノーツ密度/16Key */
    KEY_RATE1_6(
        "data.outclm.keyrate16",
        null,
        ColumnFormat.PERCENT,
        OcWidth.XNARROW,
        OcFlags.NO_WEBDETAIL,
        (lhs, rhs) -> Double.compare(lhs.getNoteRate(BeMusicDevice.SWITCH16), rhs.getNoteRate(BeMusicDevice.SWITCH16)),
        ar -> String.format("%.4f", ar.getNoteRate(BeMusicDevice.SWITCH16))
    ),
    /** 1P ノーツ個数/17Key */
    KEY1_7(
        "data.outclm.key17",
        null,
        ColumnFormat.INTEGER,
        OcWidth.XXNARROW,
        OcFlags.NO_WEBDETAIL,
        (lhs, rhs) -> Long.compare(lhs.getNoteCount(BeMusicDevice.SWITCH17), rhs.getNoteCount(BeMusicDevice.SWITCH17)),
        ar -> Long.toString(ar.getNoteCount(BeMusicDevice.SWITCH17))
    ),
    /** 1P ノーツ密度/17Key */
    KEY_RATE1_7(
        "data.outclm.keyrate17",
        null,
        ColumnFormat.PERCENT,
        OcWidth.XNARROW,
        OcFlags.NO_WEBDETAIL,
        (lhs, rhs) -> Double.compare(lhs.getNoteRate(BeMusicDevice.SWITCH17), rhs.getNoteRate(BeMusicDevice.SWITCH17)),
        ar -> String.format("%.4f", ar.getNoteRate(BeMusicDevice.SWITCH17))
    ),
    /** 1P ノーツ個数/SC(1P) */
    SCRATCH1(
        "data.outclm.scratch1",
        null,
        ColumnFormat.INTEGER,
        OcWidth.XXNARROW,
        OcFlags.NO_WEBDETAIL,
        (lhs, rhs) -> Long.compare(lhs.getNoteCount(BeMusicDevice.SCRATCH1), rhs.getNoteCount(BeMusicDevice.SCRATCH1)),
        ar -> Long.toString(ar.getNoteCount(BeMusicDevice.SCRATCH1))
    ),
    /** 1P ノーツ密度/SC(1P) */
    SCRATCH_RATE1(
        "data.outclm.scratchrate1",
        null,
        ColumnFormat.PERCENT,
        OcWidth.XNARROW,
        OcFlags.NO_WEBDETAIL,
        (lhs, rhs) -> Double.compare(lhs.getNoteRate(BeMusicDevice.SCRATCH1), rhs.getNoteRate(BeMusicDevice.SCRATCH1)),
        ar -> String.format("%.4f", ar.getNoteRate(BeMusicDevice.SCRATCH1))
    ),
    /** 7Keyノーツ個数(2P) */
    KEY2(
        "data.outclm.key2",
        Analysis.strNotes("notes2", ar -> ar.getSecondaryNotes(), (ar, v) -> ar.setSecondaryNotes(v)),
        ColumnFormat.STRING,
        OcWidth.NORMAL,
        OcFlags.NONE,
        (lhs, rhs) -> Long.compare(lhs.getNoteCount(BeMusicDevice.SWITCH21), rhs.getNoteCount(BeMusicDevice.SWITCH21)),
        ar -> String.format("%d / %d / %d / %d / %d / %d / %d / %d", 
                            ar.getNoteCount(BeMusicDevice.SWITCH21),
                            ar.getNoteCount(BeMusicDevice.SWITCH22),
                            ar.getNoteCount(BeMusicDevice.SWITCH23),
                            ar.getNoteCount(BeMusicDevice.SWITCH24),
                            ar.getNoteCount(BeMusicDevice.SWITCH25),
                            ar.getNoteCount(BeMusicDevice.SWITCH26),
                            ar.getNoteCount(BeMusicDevice.SWITCH27),
                            ar.getNoteCount(BeMusicDevice.SCRATCH2))
    ),
    /** 2P ノーツ個数/21Key */
    KEY2_1(
        "data.outclm.key21",
        null,
        ColumnFormat.INTEGER,
        OcWidth.XXNARROW,
        OcFlags.NO_WEBDETAIL,
        (lhs, rhs) -> Long.compare(lhs.getNoteCount(BeMusicDevice.SWITCH21), rhs.getNoteCount(BeMusicDevice.SWITCH21)),
        ar -> Long.toString(ar.getNoteCount(BeMusicDevice.SWITCH21))
    ),
    /** 2P ノーツ密度/21Key */
    KEY_RATE2_1(
            "data.outclm.keyrate21",
            null,
            ColumnFormat.PERCENT,
            OcWidth.XNARROW,
            OcFlags.NO_WEBDETAIL,
            (lhs, rhs) -> Double.compare(lhs.getNoteRate(BeMusicDevice.SWITCH21), rhs.getNoteRate(BeMusicDevice.SWITCH21)),
            ar -> String.format("%.4f", ar.getNoteRate(BeMusicDevice.SWITCH21))
        ),
    /** 2P ノーツ個数/22Key */
    KEY2_2(
        "data.outclm.key22",
        null,
        ColumnFormat.INTEGER,
        OcWidth.XXNARROW,
        OcFlags.NO_WEBDETAIL,
        (lhs, rhs) -> Long.compare(lhs.getNoteCount(BeMusicDevice.SWITCH22), rhs.getNoteCount(BeMusicDevice.SWITCH22)),
        ar -> Long.toString(ar.getNoteCount(BeMusicDevice.SWITCH22))
    ),
    /** 2P ノーツ密度/22Key */
    KEY_RATE2_2(
            "data.outclm.keyrate22",
            null,
            ColumnFormat.PERCENT,
            OcWidth.XNARROW,
            OcFlags.NO_WEBDETAIL,
            (lhs, rhs) -> Double.compare(lhs.getNoteRate(BeMusicDevice.SWITCH22), rhs.getNoteRate(BeMusicDevice.SWITCH22)),
            ar -> String.format("%.4f", ar.getNoteRate(BeMusicDevice.SWITCH22))
        ),
    /** 2P ノーツ個数/23Key */
    KEY2_3(
        "data.outclm.key23",
        null,
        ColumnFormat.INTEGER,
        OcWidth.XXNARROW,
        OcFlags.NO_WEBDETAIL,
        (lhs, rhs) -> Long.compare(lhs.getNoteCount(BeMusicDevice.SWITCH23), rhs.getNoteCount(BeMusicDevice.SWITCH23)),
        ar -> Long.toString(ar.getNoteCount(BeMusicDevice.SWITCH23))
    ),
    /** 2P ノーツ密度/23Key */
    KEY_RATE2_3(
            "data.outclm.keyrate23",
            null,
            ColumnFormat.PERCENT,
            OcWidth.XNARROW,
            OcFlags.NO_WEBDETAIL,
            (lhs, rhs) -> Double.compare(lhs.getNoteRate(BeMusicDevice.SWITCH23), rhs.getNoteRate(BeMusicDevice.SWITCH23)),
            ar -> String.format("%.4f", ar.getNoteRate(BeMusicDevice.SWITCH23))
        ),
    /** 2P ノーツ個数/24Key */
    KEY2_4(
        "data.outclm.key24",
        null,
        ColumnFormat.INTEGER,
        OcWidth.XXNARROW,
        OcFlags.NO_WEBDETAIL,
        (lhs, rhs) -> Long.compare(lhs.getNoteCount(BeMusicDevice.SWITCH24), rhs.getNoteCount(BeMusicDevice.SWITCH24)),
        ar -> Long.toString(ar.getNoteCount(BeMusicDevice.SWITCH24))
    ),
    /** 2P ノーツ密度/24Key */
    KEY_RATE2_4(
            "data.outclm.keyrate24",
            null,
            ColumnFormat.PERCENT,
            OcWidth.XNARROW,
            OcFlags.NO_WEBDETAIL,
            (lhs, rhs) -> Double.compare(lhs.getNoteRate(BeMusicDevice.SWITCH24), rhs.getNoteRate(BeMusicDevice.SWITCH24)),
            ar -> String.format("%.4f", ar.getNoteRate(BeMusicDevice.SWITCH24))
        ),
    /** 2P ノーツ個数/25Key */
    KEY2_5(
        "data.outclm.key25",
        null,
        ColumnFormat.INTEGER,
        OcWidth.XXNARROW,
        OcFlags.NO_WEBDETAIL,
        (lhs, rhs) -> Long.compare(lhs.getNoteCount(BeMusicDevice.SWITCH25), rhs.getNoteCount(BeMusicDevice.SWITCH25)),
        ar -> Long.toString(ar.getNoteCount(BeMusicDevice.SWITCH25))
    ),
    /** 2P ノーツ密度/25Key */
    KEY_RATE2_5(
            "data.outclm.keyrate25",
            null,
            ColumnFormat.PERCENT,
            OcWidth.XNARROW,
            OcFlags.NO_WEBDETAIL,
            (lhs, rhs) -> Double.compare(lhs.getNoteRate(BeMusicDevice.SWITCH25), rhs.getNoteRate(BeMusicDevice.SWITCH25)),
            ar -> String.format("%.4f", ar.getNoteRate(BeMusicDevice.SWITCH25))
        ),
    /** 2P ノーツ個数/26Key */
    KEY2_6(
        "data.outclm.key26",
        null,
        ColumnFormat.INTEGER,
        OcWidth.XXNARROW,
        OcFlags.NO_WEBDETAIL,
        (lhs, rhs) -> Long.compare(lhs.getNoteCount(BeMusicDevice.SWITCH26), rhs.getNoteCount(BeMusicDevice.SWITCH26)),
        ar -> Long.toString(ar.getNoteCount(BeMusicDevice.SWITCH26))
    ),
    /** 2P ノーツ密度/26Key */
    KEY_RATE2_6(
            "data.outclm.keyrate26",
            null,
            ColumnFormat.PERCENT,
            OcWidth.XNARROW,
            OcFlags.NO_WEBDETAIL,
            (lhs, rhs) -> Double.compare(lhs.getNoteRate(BeMusicDevice.SWITCH26), rhs.getNoteRate(BeMusicDevice.SWITCH26)),
            ar -> String.format("%.4f", ar.getNoteRate(BeMusicDevice.SWITCH26))
        ),
    /** 2P ノーツ個数/27Key */
    KEY2_7(
        "data.outclm.key27",
        null,
        ColumnFormat.INTEGER,
        OcWidth.XXNARROW,
        OcFlags.NO_WEBDETAIL,
        (lhs, rhs) -> Long.compare(lhs.getNoteCount(BeMusicDevice.SWITCH27), rhs.getNoteCount(BeMusicDevice.SWITCH27)),
        ar -> Long.toString(ar.getNoteCount(BeMusicDevice.SWITCH27))
    ),
    /** 2P ノーツ密度/27Key */
    KEY_RATE2_7(
            "data.outclm.keyrate27",
            null,
            ColumnFormat.PERCENT,
            OcWidth.XNARROW,
            OcFlags.NO_WEBDETAIL,
            (lhs, rhs) -> Double.compare(lhs.getNoteRate(BeMusicDevice.SWITCH27), rhs.getNoteRate(BeMusicDevice.SWITCH27)),
            ar -> String.format("%.4f", ar.getNoteRate(BeMusicDevice.SWITCH27))
        ),
    /** 2P ノーツ個数/SC(2P) */
    SCRATCH2(
        "data.outclm.scratch2",
        null,
        ColumnFormat.INTEGER,
        OcWidth.XXNARROW,
        OcFlags.NO_WEBDETAIL,
        (lhs, rhs) -> Long.compare(lhs.getNoteCount(BeMusicDevice.SCRATCH2), rhs.getNoteCount(BeMusicDevice.SCRATCH2)),
        ar -> Long.toString(ar.getNoteCount(BeMusicDevice.SCRATCH2))
    ),
    /** 2P ノーツ密度/SC(2P) */
    SCRATCH_RATE2(
        "data.outclm.scratchrate2",
        null,
        ColumnFormat.PERCENT,
        OcWidth.XNARROW,
        OcFlags.NO_WEBDETAIL,
        (lhs, rhs) -> Double.compare(lhs.getNoteRate(BeMusicDevice.SCRATCH2), rhs.getNoteRate(BeMusicDevice.SCRATCH2)),
        ar -> String.format("%.4f", ar.getNoteRate(BeMusicDevice.SCRATCH2))
    ),
    /** BPM変更回数 */
    CHG_BPM_COUNT(
        "data.outclm.chgbpmcount",
        Analysis.longLarger("changeBpmCount", 0L, ar -> ar.getChgBpmCount(), (ar, v) -> ar.setChgBpmCount(v)),
        ColumnFormat.INTEGER,
        OcWidth.XNARROW,
        OcFlags.NONE,
        (lhs, rhs) -> Long.compare(lhs.getChgBpmCount(), rhs.getChgBpmCount()),
        ar -> Long.toString(ar.getChgBpmCount())
    ),
    /** SCROLL変更回数 */
    CHG_SCROLL_COUNT(
        "data.outclm.chgscrollcount",
        Analysis.longLarger("changeScrollCount", 0L, ar -> ar.getChgScrollCount(), (ar, v) -> ar.setChgScrollCount(v)),
        ColumnFormat.INTEGER,
        OcWidth.XNARROW,
        OcFlags.NONE,
        (lhs, rhs) -> Long.compare(lhs.getChgScrollCount(), rhs.getChgScrollCount()),
        ar -> Long.toString(ar.getChgScrollCount())
    ),
    /** 譜面スピード変更回数 */
    SOFLAN_COUNT(
        "data.outclm.soflancount",
        null,
        ColumnFormat.INTEGER,
        OcWidth.XNARROW,
        OcFlags.NONE,
        (lhs, rhs) -> Long.compare(lhs.getSoflanCount(), rhs.getSoflanCount()),
        ar -> Long.toString(ar.getSoflanCount())
    ),
    /** STOP回数 */
    STOP_COUNT(
        "data.outclm.stopcount",
        Analysis.longLarger("stopCount", 0L, ar -> ar.getStopCount(), (ar, v) -> ar.setStopCount(v)),
        ColumnFormat.INTEGER,
        OcWidth.XNARROW,
        OcFlags.NONE,
        (lhs, rhs) -> Long.compare(lhs.getStopCount(), rhs.getStopCount()),
        ar -> Long.toString(ar.getStopCount())
    ),
    /** MINE個数 */
    MINE_COUNT(
        "data.outclm.minecount",
        Analysis.longLarger("mineCount", 0L, ar -> ar.getMineCount(), (ar, v) -> ar.setMineCount(v)),
        ColumnFormat.INTEGER,
        OcWidth.XNARROW,
        OcFlags.NONE,
        (lhs, rhs) -> Long.compare(lhs.getMineCount(), rhs.getMineCount()),
        ar -> Long.toString(ar.getMineCount())
    ),
    /** WAVリソース数 */
    WAV_COUNT(
        "data.outclm.wavcount",
        Analysis.intLarger("wavCount", 0, ar -> ar.getWavCount(), (ar, v) -> ar.setWavCount(v)),
        ColumnFormat.INTEGER,
        OcWidth.XNARROW,
        OcFlags.COLLECT_WAV,
        (lhs, rhs) -> Integer.compare(lhs.getWavCount(), rhs.getWavCount()),
        ar -> Integer.toString(ar.getWavCount())
    ),
    /** BMPリソース数 */
    BMP_COUNT(
        "data.outclm.bmpcount",
        Analysis.intLarger("bmpCount", 0, ar -> ar.getBmpCount(), (ar, v) -> ar.setBmpCount(v)),
        ColumnFormat.INTEGER,
        OcWidth.XNARROW,
        OcFlags.COLLECT_BMP,
        (lhs, rhs) -> Integer.compare(lhs.getBmpCount(), rhs.getBmpCount()),
        ar -> Integer.toString(ar.getBmpCount())
    ),
    /** エラー件数 */
    ERROR_COUNT(
        "data.outclm.errorcount",
        null,
        ColumnFormat.INTEGER,
        OcWidth.XNARROW,
        OcFlags.NONE,
        (lhs, rhs) -> Integer.compare(lhs.getErrorCount(), rhs.getErrorCount()),
        ar -> Integer.toString(ar.getErrorCount())
    ),
    /** エラーリスト */
    ERROR_LIST(
        "",
        Analysis.strCompress("errors", "", ar -> ar.getErrorLines(), (ar, v) -> ar.setErrors(v)),
        ColumnFormat.STRING,
        OcWidth.WIDE,
        OcFlags.HIDDEN,
        Compare.NONE,
        ar -> ""
    ),
    /** ジャケットの有無 */
    HAS_JACKET(
        "data.outclm.hasjacket",
        null,
        ColumnFormat.STRING,
        OcWidth.XXNARROW,
        OcFlags.NONE,
        (lhs, rhs) -> Boolean.compare(lhs.getHasJacket(), rhs.getHasJacket()),
        ar -> UiText.getInstance().get(ar.getHasJacket() ? "ui.common.has.yes" : "ui.common.has.no")
    ),
    /** バナーの有無 */
    HAS_BANNER(
        "data.outclm.hasbanner",
        null,
        ColumnFormat.STRING,
        OcWidth.XXNARROW,
        OcFlags.NONE,
        (lhs, rhs) -> Boolean.compare(lhs.getHasBanner(), rhs.getHasBanner()),
        ar -> UiText.getInstance().get(ar.getHasBanner() ? "ui.common.has.yes" : "ui.common.has.no")
    ),
    /** 背景の有無 */
    HAS_BACKGROUND(
        "data.outclm.hasbackground",
        null,
        ColumnFormat.STRING,
        OcWidth.XXNARROW,
        OcFlags.NONE,
        (lhs, rhs) -> Boolean.compare(lhs.getHasBackground(), rhs.getHasBackground()),
        ar -> UiText.getInstance().get(ar.getHasBackground() ? "ui.common.has.yes" : "ui.common.has.no")
    ),
    /** プレビューの有無 */
    HAS_PREVIEW(
        "data.outclm.haspreview",
        null,
        ColumnFormat.STRING,
        OcWidth.XXNARROW,
        OcFlags.NONE,
        (lhs, rhs) -> Boolean.compare(lhs.getHasPreview(), rhs.getHasPreview()),
        ar -> UiText.getInstance().get(ar.getHasPreview() ? "ui.common.has.yes" : "ui.common.has.no")
    ),
    /** BPM変更有無 */
    HAS_CHG_BPM(
        "data.outclm.haschgbpm",
        null,
        ColumnFormat.STRING,
        OcWidth.XXNARROW,
        OcFlags.NONE,
        (lhs, rhs) -> Boolean.compare(lhs.getHasChgBpm(), rhs.getHasChgBpm()),
        ar -> UiText.getInstance().get(ar.getHasChgBpm() ? "ui.common.has.yes" : "ui.common.has.no")
    ),
    /** SCROLL変更有無 */
    HAS_CHG_SCROLL(
        "data.outclm.haschgscroll",
        null,
        ColumnFormat.STRING,
        OcWidth.XXNARROW,
        OcFlags.NONE,
        (lhs, rhs) -> Boolean.compare(lhs.getHasChgScroll(), rhs.getHasChgScroll()),
        ar -> UiText.getInstance().get(ar.getHasChgScroll() ? "ui.common.has.yes" : "ui.common.has.no")
    ),
    /** SOFLANの有無 */
    HAS_SOFLAN(
        "data.outclm.hassoflan",
        null,
        ColumnFormat.STRING,
        OcWidth.XXNARROW,
        OcFlags.NONE,
        (lhs, rhs) -> Boolean.compare(lhs.getHasSoflan(), rhs.getHasSoflan()),
        ar -> UiText.getInstance().get(ar.getHasSoflan() ? "ui.common.has.yes" : "ui.common.has.no")
    ),
    /** STOPの有無 */
    HAS_STOP(
        "data.outclm.hasstop",
        null,
        ColumnFormat.STRING,
        OcWidth.XXNARROW,
        OcFlags.NONE,
        (lhs, rhs) -> Boolean.compare(lhs.getHasStop(), rhs.getHasStop()),
        ar -> UiText.getInstance().get(ar.getHasStop() ? "ui.common.has.yes" : "ui.common.has.no")
    ),
    /** ロングノートの有無 */
    HAS_LN(
        "data.outclm.hasln",
        Analysis.boolValue("hasLn", ar -> ar.getHasLn(), (ar, v) -> ar.setHasLn(v)),
        ColumnFormat.STRING,
        OcWidth.XXNARROW,
        OcFlags.NONE,
        (lhs, rhs) -> Boolean.compare(lhs.getHasLn(), rhs.getHasLn()),
        ar -> UiText.getInstance().get(ar.getHasLn() ? "ui.common.has.yes" : "ui.common.has.no")
    ),
    /** MINEの有無 */
    HAS_MINE(
        "data.outclm.hasmine",
        Analysis.boolValue("hasMine", ar -> ar.getHasMine(), (ar, v) -> ar.setHasMine(v)),
        ColumnFormat.STRING,
        OcWidth.XXNARROW,
        OcFlags.NONE,
        (lhs, rhs) -> Boolean.compare(lhs.getHasMine(), rhs.getHasMine()),
        ar -> UiText.getInstance().get(ar.getHasMine() ? "ui.common.has.yes" : "ui.common.has.no")
    ),
    /** 仕掛けの有無 */
    HAS_GIMMICK(
        "data.outclm.hasgimmick",
        Analysis.boolValue("hasGimmick", ar -> ar.getHasGimmick(), (ar, v) -> ar.setHasGimmick(v)),
        ColumnFormat.STRING,
        OcWidth.XXNARROW,
        OcFlags.NONE,
        (lhs, rhs) -> Boolean.compare(lhs.getHasGimmick(), rhs.getHasGimmick()),
        ar -> UiText.getInstance().get(ar.getHasGimmick() ? "ui.common.has.yes" : "ui.common.has.no")
    ),
    /** 制御フローの有無 */
    HAS_CONTROL_FLOW(
        "data.outclm.hasctrlflow",
        Analysis.boolValue("hasControlFlow", ar -> ar.getHasControlFlow(), (ar, v) -> ar.setHasControlFlow(v)),
        ColumnFormat.STRING,
        OcWidth.XXNARROW,
        OcFlags.NONE,
        (lhs, rhs) -> Boolean.compare(lhs.getHasControlFlow(), rhs.getHasControlFlow()),
        ar -> UiText.getInstance().get(ar.getHasControlFlow() ? "ui.common.has.yes" : "ui.common.has.no")
    ),
    /** エラーの有無 */
    HAS_ERROR(
        "data.outclm.haserror",
        null,
        ColumnFormat.STRING,
        OcWidth.XXNARROW,
        OcFlags.NONE,
        (lhs, rhs) -> Boolean.compare(lhs.getHasError(), rhs.getHasError()),
        ar -> UiText.getInstance().get(ar.getHasError() ? "ui.common.has.yes" : "ui.common.has.no")
    ),
    /**
     * The semicolon ends the constant list. Declaration order fixes ordinal() and the order of
     * values(), so getAll, getAnalysisColumns, getWebDetailColumns, getVariableSupportColumns and
     * getExcludeColumns all return columns in this order. Inserting a constant in the middle
     * shifts the ordinal of every later constant.
     */
    ;

    /**
     * Resource key handed to UiText for the default header name. Several constants share a key,
     * such as JACKET and ACTUAL_JACKET, so their original names match and only name() tells them
     * apart. ERROR_LIST passes an empty key.
     */
    private String mNameKey;
    /**
     * Null for derived columns such as TITLE2, FULL_BPM or the per-key count columns. A non-null
     * adapter marks the column as one whose value is stored and restored through Analysis, which
     * is what isAnalysisItem and getAnalysisColumns test.
     */
    private AnalysisAdapter<?> mAnalysisAdapter;
    /**
     * Decides isNumeric and, for Web output without a dedicated display adapter, how
     * getDisplayValue reformats the raw string through formatForWeb.
     */
    private ColumnFormat mFormat;
    /**
     * Width category whose numeric value getWidthRatio returns for HTML layout; the constants
     * range from XXNARROW for yes/no cells to XXWIDE for full paths.
     */
    private OcWidth mWidth;
    /**
     * Bit mask built by OR-ing OcFlags constants, for example HASH_MD5 | HASH_SHA256 on the LDT
     * columns, so one column can answer true to several isXxx queries at once.
     */
    private int mFlags;
    /**
     * Sort comparator over whole AnalyzeResult objects, so a column may sort by something other
     * than its displayed text. LINK_YOUTUBE, for example, sorts by full title while showing a URL.
     */
    private Comparator<AnalyzeResult> mComparator;
    /**
     * Produces the raw string value used by getValue and as the fallback for every output type in
     * getDisplayValue.
     */
    private Function<AnalyzeResult, String> mValueAdapter;
    /**
     * XLSX-only display override. It stays null unless DISPLAY_XLSX is given, which in this enum
     * happens only for LINK_YOUTUBE.
     */
    private Function<AnalyzeResult, String> mDisplayAdapterXlsx;
    /**
     * Web-only display override. It stays null unless DISPLAY_WEB is given; LINK_YOUTUBE uses it
     * to show an empty string.
     */
    private Function<AnalyzeResult, String> mDisplayAdapterWeb;
    /**
     * Builds link URIs for getLocalLink. It is left null unless LINKABLE or LINK_FORCIBLY supplies
     * one, and isLinkable reports exactly that.
     */
    private OcLinkCreator mLinkCreator;
    /**
     * True only after a LINK_FORCIBLY option, meaning the link is emitted whether or not a local
     * file exists.
     */
    private boolean mLinkForce;
    /**
     * Destination folder for exported files taken from WebPath. It is null unless EXPORTABLE is
     * given, which isExportable tests.
     */
    private Path mExportLocation;
    /**
     * Substitute image path used in place of a missing image. It is set by IMAGE_FILE for JACKET,
     * BANNER and BACKGROUND, and otherwise stays null.
     */
    private Path mInsteadImagePath;
    /**
     * Returns the name of the file actually found on disk for the column. It never holds null
     * after construction, because the constructor installs an empty-string default.
     */
    private Function<AnalyzeResult, String> mActualFileGetter;
    /**
     * Rating types this column needs computed, or null when no RATING option is given. The
     * isComputeXxx methods check membership in this list.
     */
    private List<BeMusicRatingType> mRatingTypes;
    /**
     * Placeholder text in braces, or null when the column supports no variable. It is built once
     * in the constructor from the VARIABLE option.
     */
    private String mVariableName;

    /**
     * コンストラクタ
     * @param nameKey 名前のリソースキー
     * @param analysisAdapter 分析結果へ適用するアダプタ
     * @param format フォーマットタイプ
     * @param width 幅の区分
     * @param flags 各種フラグ
     * @param comparator ソート比較関数
     * @param valueAdapter 分析結果から値を取り出すアダプタ
     * @param options オプション
     */
    private OutputColumn(
        String nameKey,
        AnalysisAdapter<?> analysisAdapter,
        ColumnFormat format,
        OcWidth width,
        int flags,
        Comparator<AnalyzeResult> comparator,
        Function<AnalyzeResult, String> valueAdapter,
        OcOption... options)
    {
        // Fields from the fixed arguments are copied first, so the option loop below can override
        // only the fields that options own.
        mNameKey = nameKey;
        mAnalysisAdapter = analysisAdapter;
        mFormat = format;
        mWidth = width;
        mFlags = flags;
        mComparator = comparator;
        mValueAdapter = valueAdapter;
        // Both display adapters start null, so getDisplayValue falls back to getValue or Web
        // formatting unless a DISPLAY_XLSX or DISPLAY_WEB option supplies one.
        mDisplayAdapterXlsx = null;
        mDisplayAdapterWeb = null;
        // Reset to false here. Only the LINK_FORCIBLY branch sets it to true, and a plain LINKABLE
        // option leaves it false.
        mLinkForce = false;
        // The default getter returns an empty string rather than null, so getActualFileName is
        // safe to call on every column. Only JACKET, BANNER, BACKGROUND, PREVIEW and MOVIE replace
        // it through ACTUAL_FILE.
        mActualFileGetter = ar -> "";

        // Options are applied in the order given, so a later option with the same key overwrites
        // an earlier one. A key with no matching case is silently ignored because the switch has
        // no default branch.
        for (var opt : options) {
            // The key is one of the int constants defined on OcOption, and the value is an untyped
            // Object that each branch casts to the type its field expects.
            switch (opt.key) {
            case OcOption.LINKABLE:
                // A value of another type fails this cast with ClassCastException while the enum
                // initializes. That failure surfaces as ExceptionInInitializerError on the first
                // use of OutputColumn.
                mLinkCreator = (OcLinkCreator) opt.value;
                break;
            case OcOption.LINK_FORCIBLY:
                // LINK_FORCIBLY sets the creator and the force flag together. A column with it is
                // both linkable and forced, and LINK_YOUTUBE is the only such column.
                mLinkCreator = (OcLinkCreator) opt.value;
                mLinkForce = true;
                break;
            case OcOption.EXPORTABLE:
                // The export folder and the substitute image come from WebPath constants. Without
                // EXPORTABLE, isExportable stays false and getExportLocation returns null.
                mExportLocation = (Path) opt.value;
                break;
            case OcOption.IMAGE_FILE:
                // Only the jacket, banner and background columns pass IMAGE_FILE. PREVIEW and
                // MOVIE are exportable but have no substitute image, so isImageFile is false for
                // them.
                mInsteadImagePath = (Path) opt.value;
                break;
            case OcOption.ACTUAL_FILE:
                // This is an unchecked cast, because the generic type is erased at runtime; a
                // function of the wrong type would fail only when applied. The constants cast
                // their lambdas to Function<AnalyzeResult, String> explicitly because o takes
                // Object and a lambda needs a target type.
                mActualFileGetter = (Function<AnalyzeResult, String>) opt.value;
                break;
            case OcOption.RATING:
                // Also unchecked. The DS rating columns pass a single-element list, while the
                // theme columns pass BeMusicRatingType.tendencies(), so those columns answer every
                // isComputeXxx for whatever that list holds.
                mRatingTypes = (List<BeMusicRatingType>) opt.value;
                break;
            case OcOption.VARIABLE:
                // The value is inserted through %s, so any object's toString is used. For example,
                // "title" becomes "{title}" and "inputSource" becomes "{inputSource}".
                mVariableName = "{%s}".formatted(opt.value);
                break;
            case OcOption.DISPLAY_XLSX:
                // Unchecked cast of the XLSX display function, supplied through the oDisplayXlsx
                // helper so the lambda already has the Function target type.
                mDisplayAdapterXlsx = (Function<AnalyzeResult, String>) opt.value;
                break;
            case OcOption.DISPLAY_WEB:
                // Unchecked cast of the Web display function, supplied through oDisplayWeb. When
                // present it fully replaces formatForWeb in getDisplayValue.
                mDisplayAdapterWeb = (Function<AnalyzeResult, String>) opt.value;
                break;
            }
        }
    }

    /**
     * Used wherever the constant is shown as text, such as in lists and combo boxes. With a custom
     * name "Song" over an original name "Title" it gives "Song (Title)"; with no custom name it
     * gives just "Title".
     */
    @Override
    public String toString() {
        // Both names are looked up on every call with no caching, so a rename through updateName
        // shows up on the next call.
        var orgName = getOriginalName();
        var customName = getCustomName();
        // The empty check on the custom name decides the form. A custom name is never shown alone
        // here, unlike getNameValue, which returns it without the original.
        return customName.isEmpty() ? orgName : "%s (%s)".formatted(customName, orgName);
    }

    /**
     * 指定した名前に対応するEnumを返します。
     * @param name 名前
     * @return Enum
     */
    public static OutputColumn of(String name) {
        // Delegates to Util.findEnumByName over values(); how an unknown or differently cased name
        // is handled is decided by that helper.
        return Util.findEnumByName(values(), name);
    }

    /**
     * 設定されている名前を返します。
     * 上書きされた名前がない場合はデフォルトの翻訳による名前を返します。
     * @return 設定されている名前
     */
    public final String getNameValue() {
        // Convenience overload that uses the shared UiText instance; call the other overload to
        // resolve names against a different resource set.
        return getNameValue(UiText.getInstance());
    }

    /**
     * 設定されている名前を返します。
     * 上書きされた名前がない場合はデフォルトの翻訳による名前を返します。
     * @param uiRes 国際化リソース
     * @return 設定されている名前
     */
    public final String getNameValue(UiText uiRes) {
        // The custom name is read first and wins when it is non-empty. For example, a stored name
        // "Song" is returned as is, while an empty one falls back to the translation.
        var customName = getCustomName();
        return customName.isEmpty() ? getOriginalName(uiRes) : customName;
    }

    /**
     * 翻訳による元の名前を返します。
     * @return 元の名前
     */
    public final String getOriginalName() {
        // Uses the shared UiText instance. Unlike getNameValue, this ignores any custom name.
        return getOriginalName(UiText.getInstance());
    }

    /**
     * 翻訳による元の名前を返します。
     * @param uiRes 国際化リソース
     * @return 元の名前
     */
    public final String getOriginalName(UiText uiRes) {
        // Resolves mNameKey in the given resources. Constants sharing a key, such as MOVIE and
        // ACTUAL_MOVIE, resolve to the same text.
        return uiRes.get(mNameKey);
    }

    /**
     * 上書きされた名前があればそれを返します。
     * @return 上書きされた名前、上書きされていなければ空文字列
     */
    public final String getCustomName() {
        // Looked up by name(), the constant identifier, not by the resource key or its
        // translation. Renaming a constant therefore detaches any custom name already stored under
        // the old identifier.
        return Application.getColumnNames().getString(name());
    }

    /**
     * 国際化リソースのキーを返します。
     * @return 国際化リソースのキー
     */
    public final String getNameKey() {
        // Exposes the raw resource key for callers that resolve names themselves instead of going
        // through getOriginalName.
        return mNameKey;
    }

    /**
     * 分析結果へ適用するアダプタを返します。
     * @return アダプタ
     */
    public final AnalysisAdapter<?> getAnalysisAdapter() {
        // May return null for derived columns. Callers should check isAnalysisItem first or use
        // getAnalysisColumns, which only yields columns with an adapter.
        return mAnalysisAdapter;
    }

    /**
     * 分析結果へ適用するアイテムかどうかを返します。
     * @return 分析結果へ適用するアイテムの場合true
     */
    public final boolean isAnalysisItem() {
        // For example, TITLE is true and TITLE2 is false. Hidden columns such as ACTUAL_JACKET and
        // ERROR_LIST are also analysis items, because only the adapter's presence is checked.
        return mAnalysisAdapter != null;
    }

    /**
     * 項目のタイプが数値かどうかを返します。
     * @return 項目のタイプが数値の場合true
     */
    public final boolean isNumeric() {
        // Delegates to ColumnFormat, so the answer depends only on the format chosen for the
        // constant, not on the string getValue produces.
        return mFormat.isNumeric();
    }

    /**
     * 項目のタイプを返します。
     * @return 項目のタイプ
     */
    public final ColumnFormat getFormat() {
        // Returns the format constant itself, for callers that need more than the numeric test,
        // such as choosing cell styles.
        return mFormat;
    }

    /**
     * HTMLに出力する際の項目の幅の割合を返します。
     * @return HTMLに出力する際の項目の幅の割合
     */
    public final double getWidthRatio() {
        // Delegates to OcWidth.getValue, so every column sharing one width category gets the same
        // ratio.
        return mWidth.getValue();
    }

    /**
     * 変数定義をサポートするかどうかを返します。
     * @return 変数定義がサポートする場合true
     */
    public final boolean isVariableSupport() {
        // True exactly for constants built with a VARIABLE option, because only that branch
        // assigns mVariableName.
        return mVariableName != null;
    }

    /**
     * この出力項目に変数定義が実装されている場合、その変数名を返します。
     * サポートされていない場合はnullを返します。
     * @return この出力項目に変数定義が実装されている場合はその変数名、されていない場合はnull
     */
    public final String getVariableName() {
        // Returns the braced form, for example "{title}" for TITLE, or null for columns without a
        // VARIABLE option.
        return mVariableName;
    }

    /**
     * 統計情報が必要かどうかを返します。
     * @return 統計情報が必要な場合true
     */
    public final boolean isStatisticsNecessary() {
        // The STATISTICS bit is set on the DS rating and theme columns, the density columns and
        // the gaze and view columns.
        return (mFlags & OcFlags.STATISTICS) != 0;
    }

    /**
     * WAVリソースの収集が必要な項目かどうかを返します。
     * @return WAVリソースの収集が必要な場合true
     */
    public final boolean isCollectWav() {
        // In this enum only WAV_COUNT carries COLLECT_WAV, so selecting any other column leaves
        // this false.
        return (mFlags & OcFlags.COLLECT_WAV) != 0;
    }

    /**
     * BMPリソースの収集が必要な項目かどうかを返します。
     * @return BMPリソースの収集が必要な場合true
     */
    public final boolean isCollectBmp() {
        // COLLECT_BMP is set on MOVIE, VISUAL_PRESENTATION and BMP_COUNT, so selecting any of them
        // makes this true.
        return (mFlags & OcFlags.COLLECT_BMP) != 0;
    }

    /**
     * デバッグ用項目かどうかを返します。
     * @return デバッグ用項目の場合true
     */
    public final boolean isForDebug() {
        // Only GROUP_REPORT1 carries DEBUG. getAll drops it unless the settings report debug mode.
        return (mFlags & OcFlags.DEBUG) != 0;
    }

    /**
     * ライブラリが算出したハッシュ値が必要な項目かどうかを返します。
     * @return ライブラリが算出したハッシュ値が必要な項目の場合true
     */
    public final boolean isLibraryHashNecessary() {
        // HASH_LIB appears only on DATA_HASH, so this reports whether the library's own hash must
        // be produced.
        return (mFlags & OcFlags.HASH_LIB) != 0;
    }

    /**
     * MD5値が必要な項目かどうかを返します。
     * @return MD5値が必要な項目の場合true
     */
    public final boolean isMd5Necessary() {
        // HASH_MD5 is set on MD5 and on every LDT column, since those share the flag combination
        // HASH_MD5 | HASH_SHA256.
        return (mFlags & OcFlags.HASH_MD5) != 0;
    }

    /**
     * SHA-1値が必要な項目かどうかを返します。
     * @return SHA-1値が必要な項目の場合true
     */
    public final boolean isSha1Necessary() {
        // Only SHA1 carries HASH_SHA1, so this is true for that single column.
        return (mFlags & OcFlags.HASH_SHA1) != 0;
    }

    /**
     * SHA-256値が必要な項目かどうかを返します。
     * @return SHA-256値が必要な項目の場合true
     */
    public final boolean isSha256Necessary() {
        // HASH_SHA256 is set on SHA256 and on every LDT column, alongside HASH_MD5.
        return (mFlags & OcFlags.HASH_SHA256) != 0;
    }

    /**
     * Web出力時の分析結果表の中に表示されない項目かどうかを返します。
     * @return Web出力時の分析結果表の中に表示されない項目の場合true
     */
    public final boolean isNoWebDetail() {
        // True for columns carrying NO_WEBDETAIL, such as paths, titles and per-key counts.
        // getWebDetailColumns drops them.
        return (mFlags & OcFlags.NO_WEBDETAIL) != 0;
    }

    /**
     * Movie Search機能を使用する項目かどうかを返します。
     * @return Movie Search機能を使用する場合true
     */
    public final boolean isMovieSearch() {
        // Only LINK_YOUTUBE carries MOVIE_SEARCH in this enum.
        return (mFlags & OcFlags.MOVIE_SEARCH) != 0;
    }

    /**
     * 項目が隠されているかどうかを返します。
     * @return 項目が隠されている場合true
     */
    public final boolean isHidden() {
        // HIDDEN marks the FILE_COMP_*, FULL_TITLE_FOR_SEARCH, ACTUAL_* and ERROR_LIST columns.
        // getAll and getWebDetailColumns exclude them, but getAnalysisColumns and
        // getVariableSupportColumns still return them.
        return (mFlags & OcFlags.HIDDEN) != 0;
    }

    /**
     * それぞれの項目のDS難易度を算出必要があるかどうかを判定します。
     * @return DS難易度を算出必要がある場合true
     */
    public final boolean isComputeComplex() {
        // The null check covers columns with no RATING option. The COMPLEX column's list holds
        // only COMPLEX, so it answers true here and false in the other five isComputeXxx methods.
        return (mRatingTypes == null) ? false : mRatingTypes.contains(BeMusicRatingType.COMPLEX);
    }

    /**
     * それぞれの項目のDS難易度を算出必要があるかどうかを判定します。
     * @return DS難易度を算出必要がある場合true
     */
    public final boolean isComputePower() {
        // Same membership test for POWER. A column without a rating list, such as TITLE, answers
        // false.
        return (mRatingTypes == null) ? false : mRatingTypes.contains(BeMusicRatingType.POWER);
    }

    /**
     * それぞれの項目のDS難易度を算出必要があるかどうかを判定します。
     * @return DS難易度を算出必要がある場合true
     */
    public final boolean isComputeRhythm() {
        // Same membership test for RHYTHM. The theme columns answer according to what
        // BeMusicRatingType.tendencies() contains.
        return (mRatingTypes == null) ? false : mRatingTypes.contains(BeMusicRatingType.RHYTHM);
    }

    /**
     * それぞれの項目のDS難易度を算出必要があるかどうかを判定します。
     * @return DS難易度を算出必要がある場合true
     */
    public final boolean isComputeScratch() {
        // Same membership test for SCRATCH. This refers to the rating type, not the SCR_COUNT or
        // SCRATCH1 note-count columns.
        return (mRatingTypes == null) ? false : mRatingTypes.contains(BeMusicRatingType.SCRATCH);
    }

    /**
     * それぞれの項目のDS難易度を算出必要があるかどうかを判定します。
     * @return DS難易度を算出必要がある場合true
     */
    public final boolean isComputeHolding() {
        // Same membership test for HOLDING, true for the HOLDING column because its list is
        // exactly that one type.
        return (mRatingTypes == null) ? false : mRatingTypes.contains(BeMusicRatingType.HOLDING);
    }

    /**
     * それぞれの項目のDS難易度を算出必要があるかどうかを判定します。
     * @return DS難易度を算出必要がある場合true
     */
    public final boolean isComputeGimmick() {
        // Same membership test for GIMMICK. This is unrelated to HAS_GIMMICK, whose value comes
        // from a stored boolean.
        return (mRatingTypes == null) ? false : mRatingTypes.contains(BeMusicRatingType.GIMMICK);
    }

    /**
     * ローカルに存在するかどうかにかかわらずリンクとして出力するかどうかを返します。
     * @return ローカルに存在するかどうかにかかわらずリンクとして出力する場合はtrue、そうでない場合false
     */
    public final boolean isLinkForcibly() {
        // Mirrors mLinkForce. It is true only for columns built with LINK_FORCIBLY, independent of
        // any file check.
        return mLinkForce;
    }

    /**
     * リンクが出力可能かどうかを返します。
     * @return リンクが出力可能な場合true
     */
    public final boolean isLinkable() {
        // A non-null creator is the whole test, so both LINKABLE and LINK_FORCIBLY columns count
        // as linkable.
        return (mLinkCreator != null);
    }

    /**
     * URL以外のローカルファイルへのリンクが出力可能かどうかを返します。
     * @return ローカルファイルへのリンクが出力可能な場合true
     */
    public final boolean isLinkableFile() {
        // Non-linkable columns are rejected first so the instanceof test below never runs against
        // a null creator.
        if (!isLinkable()) {
            return false;
        }
        // URL and LINK_YOUTUBE use OcUrlLinkCreator and so answer false. File columns, whose
        // creators are the based, non-base or actual-file variants, answer true.
        return !(mLinkCreator instanceof OcUrlLinkCreator);
    }

    /**
     * ローカルファイルの輸出が実装されているかどうかを返します。
     * @return ローカルファイルの輸出が実装されている場合true
     */
    public final boolean isExportable() {
        // True for JACKET, BANNER, BACKGROUND, PREVIEW and MOVIE, the only constants with an
        // EXPORTABLE option.
        return (mExportLocation != null);
    }

    /**
     * 代替画像が設定された画像ファイルの項目ならtrueを返します。
     * @return 画像ファイルの項目ならtrue
     */
    public final boolean isImageFile() {
        // True for the jacket, banner and background columns only, since IMAGE_FILE appears
        // nowhere else.
        return (mInsteadImagePath != null);
    }

    /**
     * 輸出先フォルダを取得します。
     * @return 輸出先フォルダ
     */
    public final Path getExportLocation() {
        // Null when isExportable is false, so callers should test that first.
        return mExportLocation;
    }

    /**
     * 代替画像ファイルのパスを返します。
     * @return 代替画像ファイルのパス
     */
    public final Path getInsteadImageFilePath() {
        // Null when isImageFile is false, so callers should test that first.
        return mInsteadImagePath;
    }

    /**
     * 分析結果から値を取り出して参照用文字列にして返します。
     * @param analyzeResult 分析結果
     * @return 参照用文字列
     */
    public final String getValue(AnalyzeResult analyzeResult) {
        // Applies the column's value function directly. No per-output formatting happens here,
        // which is why getDisplayValue uses this as its fallback.
        return mValueAdapter.apply(analyzeResult);
    }

    /**
     * 出力する際の値を返します。
     * @param outputType 出力タイプ
     * @param ar 分析結果
     * @return 出力する際の値
     */
    public final String getDisplayValue(OutputType outputType, AnalyzeResult ar) {
        // Chooses the rendering per output type. LINK_YOUTUBE, for example, yields a fixed UI text
        // in XLSX, an empty string on Web, and its URL string for other types.
        return switch (outputType) {
            // XLSX output uses the dedicated adapter if present and otherwise the raw value,
            // without passing through ColumnFormat.
            case XLSX -> (mDisplayAdapterXlsx != null) ? mDisplayAdapterXlsx.apply(ar) : getValue(ar);
            // Web output prefers its adapter. Without one, the raw value is passed to
            // formatForWeb, so percentages such as SCR_RATE's "%.4f" text are reshaped by the
            // PERCENT format.
            case WEB -> (mDisplayAdapterWeb != null) ? mDisplayAdapterWeb.apply(ar) : mFormat.formatForWeb(getValue(ar));
            // Any other output type gets the raw value unchanged.
            default -> getValue(ar);
        };
    }

    /**
     * ローカルファイルに対するリンクのURIを返します。
     * @param ar 分析結果
     * @return ローカルファイルに対するリンクのURI
     */
    public final URI getLocalLink(AnalyzeResult ar) {
        // Requires isLinkable to be true; with no creator, mLinkCreator is null and this call
        // throws NullPointerException. It passes this column together with the result to the
        // creator.
        return mLinkCreator.get(this, ar);
    }

    /**
     * この項目がイメージ画像の出力に対応している場合にエクスポートするファイルのファイル名を返します。
     * @param ar 分析結果
     * @return 輸出するファイル名
     */
    public final String getActualFileName(AnalyzeResult ar) {
        // Returns an empty string for columns without ACTUAL_FILE. For the five media columns it
        // returns the getter's actual file name from the result.
        return mActualFileGetter.apply(ar);
    }

    /**
     * 分析結果の比較関数を実行し、比較した値を返します。
     * @param lhs 比較する分析結果
     * @param rhs 比較する分析結果
     * @return 比較結果の値
     */
    public final int compare(AnalyzeResult lhs, AnalyzeResult rhs) {
        // Delegates to the comparator set at construction. Columns that pass Compare.NONE delegate
        // to whatever that comparator defines.
        return mComparator.compare(lhs, rhs);
    }

    /**
     * 出力項目に対して設定されている名前のみを新しい名前と入れ替えます。
     * 入れ替え前の名前は保持されません。
     * @param name 新しい名前
     */
    public final void updateName(String name) {
        // Stores the name under name(), the same key getCustomName reads, so toString and
        // getNameValue reflect it on their next call. The previous custom name is overwritten, not
        // kept.
        var names = Application.getColumnNames();
        names.set(name(), name);
    }

    /**
     * 定義されている出力項目のリストを返します。
     * 隠し項目と、デバッグモードでない場合のデバッグ用項目は除外されます。
     * @return 出力項目リスト
     */
    public static List<OutputColumn> getAll() {
        // Debug mode is read at every call, so switching the setting changes the result of the
        // next call without any cached list.
        var debugMode = Settings.getInstance().getDebugMode();
        // The second filter reduces to "not debug, or debug mode is on": GROUP_REPORT1 appears
        // only in debug mode, and hidden columns never appear.
        return Stream.of(values())
            .filter(it -> !it.isHidden())
            .filter(it -> !it.isForDebug() || debugMode && it.isForDebug())
            .toList();
    }

    /**
     * 分析結果からデータを取得する出力項目のリストを返します。
     * @return 分析結果からデータを取得する出力項目のリスト
     */
    public static List<OutputColumn> getAnalysisColumns() {
        // Keeps every column with an adapter, hidden ones included, in declaration order, so
        // stored fields such as actual file names are also covered.
        return Stream.of(values())
            .filter(it -> it.isAnalysisItem())
            .toList();
    }

    /**
     * HTMLに出力される項目のリストを返します。
     * @return HTMLに出力される出力項目リスト
     */
    public static List<OutputColumn> getWebDetailColumns() {
        // Drops hidden and NO_WEBDETAIL columns. The DEBUG flag is not consulted here, unlike
        // getAll.
        return Stream.of(values())
            .filter(it -> !it.isHidden())
            .filter(it -> !it.isNoWebDetail())
            .toList();
    }

    /**
     * 変数が設定されている出力項目のリストを返します。
     * @return 変数が設定されている出力項目のリスト
     */
    public static List<OutputColumn> getVariableSupportColumns() {
        // Includes hidden columns such as FILE_COMP_PATH and FULL_TITLE_FOR_SEARCH, because only
        // the presence of a variable name is tested.
        return Stream.of(values())
            .filter(it -> it.isVariableSupport())
            .toList();
    }

    /**
     * デフォルトの出力項目をリストにして返します。
     * @return デフォルトの出力項目リスト
     */
    public static List<OutputColumn> getDefaultOutputColumns() {
        // Fixed default set of fourteen columns, in display order. List.of yields an unmodifiable
        // list, so callers must copy it before editing.
        return List.of(SOURCE_NAME, FILE_LOCATION, FILE_NAME, GENRE, FULL_TITLE, ARTIST, SUB_ARTIST,
                       PLAYER, DIFFICULTY, PLAY_LEVEL, FULL_BPM, PLAY_TIME, TOTAL_NOTES, JUDGE_RANK);
    }

    /**
     * デフォルトの出力項目以外の項目を返します。
     * @return デフォルトの出力項目以外の項目リスト
     */
    public static List<OutputColumn> getDefaultOutputExcludeColumns() {
        // Complement of the defaults within getAll, so hidden columns are not offered and debug
        // columns appear only in debug mode.
        return getExcludeColumns(getDefaultOutputColumns());
    }

    /**
     * デフォルトのソート順をリストにして返します。
     * @return デフォルトのソート順リスト
     */
    public static List<OutputColumn> getDefaultSortColumns() {
        // Default sort keys, applied in this order: source name, location, player, difficulty,
        // level and finally full title to break ties.
        return List.of(SOURCE_NAME, FILE_LOCATION, PLAYER, DIFFICULTY, PLAY_LEVEL, FULL_TITLE);
    }

    /**
     * デフォルトのソート順以外の項目を返します。
     * @return デフォルトのソート順以外の項目リスト
     */
    public static List<OutputColumn> getDefaultSortExcludeColumns() {
        // Complement of the default sort keys within getAll, so it follows the same hidden and
        // debug filtering.
        return getExcludeColumns(getDefaultSortColumns());
    }

    /**
     * 指定された項目リストに含まれる項目以外の項目を返します。
     * @param outs 除外する項目リスト
     * @return 指定された項目リストに含まれる項目以外の項目リスト
     */
    public static List<OutputColumn> getExcludeColumns(List<OutputColumn> outs) {
        // Filters getAll rather than values(), so the result never contains hidden columns even if
        // the given list omits them. The order follows declaration, and duplicates in the given
        // list change nothing.
        return getAll().stream().filter(it -> !outs.contains(it)).toList();
    }

    /**
     * DS難易度の全項目を返します。
     * @return DS難易度の全項目
     */
    public static List<OutputColumn> getTendencyColumns() {
        // The six DS tendency columns in fixed order. The theme columns and their value columns
        // are deliberately not part of this list.
        return List.of(COMPLEX, POWER, RHYTHM, SCRATCH, HOLDING, GIMMICK);
    }

    /**
     * OcOption を生成します。
     * @param key 情報のタイプ
     * @param value 情報の値
     * @return OcOption
     */
    private static OcOption o(int key, Object value) {
        // Builds a plain key-value pair by assigning OcOption's fields directly; no validation
        // happens here, and the constructor's casts are where a mismatched value fails.
        OcOption opt = new OcOption();
        opt.key = key;
        opt.value = value;
        return opt;
    }

    /**
     * XLSX向け表示値変換関数を登録するOcOptionを生成します。
     * @param value 変換関数
     * @return OcOption
     */
    private static OcOption oDisplayXlsx(Function<AnalyzeResult, String> value) {
        // Wraps o with the DISPLAY_XLSX key. The typed parameter gives a lambda its target type,
        // so callers need no explicit cast.
        return o(OcOption.DISPLAY_XLSX, value);
    }

    /**
     * Web向け表示値変換関数を登録するOcOptionを生成します。
     * @param value 変換関数
     * @return OcOption
     */
    private static OcOption oDisplayWeb(Function<AnalyzeResult, String> value) {
        // Wraps o with the DISPLAY_WEB key, typed the same way so constants can pass a bare lambda
        // such as ar -> "".
        return o(OcOption.DISPLAY_WEB, value);
    }
}
