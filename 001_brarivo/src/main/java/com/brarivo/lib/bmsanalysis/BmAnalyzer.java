/*
 * Turns one BMS chart stored in an archive into an AnalyzeResult, and later assigns song groups
 * across a full set of results. The constructor reads the related output columns once and fixes
 * which header parts, rating types, digests, statistics and graph data every analysis produces.
 * doAnalyze reads the chart bytes, loads a header and chart, then fills the result with metadata,
 * assets that really exist, counts, optional statistics, compressed graph strings and table
 * levels, and appends missing-file errors. doAnalyzeOverall must run after every doAnalyze call,
 * since it groups the complete list and then drops the wav lists.
 */
package com.brarivo.lib.bmsanalysis;

import com.brarivo.app.bmsanalysis.data.BasicOption;
import com.brarivo.app.bmsanalysis.data.OutputColumn;
import com.brarivo.app.bmsanalysis.data.OutputType;
import com.brarivo.app.bmsanalysis.data.VisualPresentation;
import com.brarivo.app.bmsanalysis.data.web.DoStatus;
import com.brarivo.app.bmsanalysis.toolkit.title.TitleSplitter;
import com.brarivo.app.bmsanalysis.util.Bundle;
import com.brarivo.app.bmsanalysis.util.Util;
import com.brarivo.app.bmsanalysis.util.grouping.GroupEntry;
import com.brarivo.app.bmsanalysis.util.grouping.Grouper;
import com.brarivo.lib.common.io.Archive;
import com.brarivo.lib.common.io.ArchiveEntry;
import com.brarivo.lib.bldt.ContentCollection;
import com.brarivo.lib.bldt.ContentDatabase;
import com.brarivo.lib.bldt.ContentDescription;
import com.brarivo.lib.bldt.PlayStyle;
import com.brarivo.lib.bldt.Presets;
import com.brarivo.lib.bldt.TableDescription;
import com.brarivo.lib.bms.BmsContent;
import com.brarivo.lib.bms.BmsException;
import com.brarivo.lib.bms.BmsInt;
import com.brarivo.lib.bms.BmsLoader;
import com.brarivo.lib.bms.BmsMeta;
import com.brarivo.lib.bms.BmsSpec;
import com.brarivo.lib.bms.bemusic.BeMusic;
import com.brarivo.lib.bms.bemusic.BeMusicChart;
import com.brarivo.lib.bms.bemusic.BeMusicChartBuilder;
import com.brarivo.lib.bms.bemusic.BeMusicDevice;
import com.brarivo.lib.bms.bemusic.BeMusicHeader;
import com.brarivo.lib.bms.bemusic.BeMusicMeta;
import com.brarivo.lib.bms.bemusic.BeMusicNoteLayout;
import com.brarivo.lib.bms.bemusic.BeMusicPlayer;
import com.brarivo.lib.bms.bemusic.BeMusicPoint;
import com.brarivo.lib.bms.bemusic.BeMusicRatingType;
import com.brarivo.lib.bms.bemusic.BeMusicSpec;
import com.brarivo.lib.bms.bemusic.BeMusicStatistics;
import com.brarivo.lib.bms.bemusic.BeMusicStatisticsBuilder;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.InvalidPathException;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

/**
 * BMS解析を行うクラスです。
 */
public class BmAnalyzer {
    /** BEMUSIC BMS仕様 */
    private static final BmsSpec BMS_SPEC = BeMusicSpec.create(0, null, null);
    /** ノートレイアウト */
    private static final BeMusicNoteLayout LAYOUT = new BeMusicNoteLayout("1234567S", "ABCDEFGS");
    /** オーディオファイルサポート拡張子一覧 */
    private static final List<String> AUDIO_EXTS = List.of("ogg", "wav", "mp3");
    /** 静止画ファイルサポート拡張子一覧 */
    private static final List<String> IMAGE_EXTS = List.of("png", "jpg", "bmp", "gif");
    /** 動画ファイルサポート拡張子一覧 */
    private static final List<String> MOVIE_EXTS = List.of("mp4", "wmv", "mpg", "mpeg", "m4v", "webm", "m1v", "m2v", "avi");
    /** プレビュー音声の規定ファイル名 */
    private static final String DEFAULT_PREVIEW = String.format("preview.%s", AUDIO_EXTS.get(0));

    /** 基本解析設定情報 */
    private BasicOption mBasicOption;
    /** 拡張解析設定情報 */
    private Bundle mExtendOption;
    /** BMSヘッダ要素のうち、読み込み対象にするフラグ */
    private int mHeaderFlags;
    /** 統計情報を必要とするかどうかのフラグ */
    private boolean mStatisticsNecessary;
    /** 詳細分布グラフ向け情報を必要とするかどうかのフラグ */
    private boolean mGraphSourceNecessary;
    /** 視覚プレゼン判定を行うかどうかのフラグ */
    private boolean mComputeVisualPresentation;
    /** ライブラリハッシュを計算するかどうかのフラグ */
    private boolean mLibHash;
    /** MD5計算用 */
    private MessageDigest mMd5;
    /** SHA-1計算用 */
    private MessageDigest mSha1;
    /** SHA-256計算用 */
    private MessageDigest mSha256;
    /** 解析対象の難易度種別一覧 */
    private BeMusicRatingType[] mRatingTypes = {};
    /** LDTデータベースインスタンス */
    private ContentDatabase mLdtDb = null;

    /**
     * コンストラクタ
     * @param basicOption 基本解析設定
     * @param extendOption 拡張解析設定
     */
    public BmAnalyzer(BasicOption basicOption, Bundle extendOption) {
        mBasicOption = basicOption;
        mExtendOption = extendOption;

        // BMSヘッダ要素のうち、読み込み対象にするフラグを選定する
        var clms = mBasicOption.getRelatedColumns();
        // Value 1 is always set, and bit 2 is added only when some related column collects BMP
        // definitions; the combined value is handed to BeMusicHeader to choose which header
        // elements it reads.
        mHeaderFlags = 1;
        mHeaderFlags |= clms.stream().anyMatch(o -> o.isCollectWav()) ? 1 : 0;
        mHeaderFlags |= clms.stream().anyMatch(o -> o.isCollectBmp()) ? 2 : 0;

        // 各種フラグ
        mGraphSourceNecessary = mBasicOption.getOutputType() == OutputType.ANALYSIS ||
                mBasicOption.getOutputType() == OutputType.WEB &&
                mExtendOption.getValue("data.outset.ext.web.detailoutgraph", DoStatus::of) == DoStatus.DO;
        // The graph flag above groups as ANALYSIS, or WEB with the detail-graph option set to DO,
        // because && binds tighter than ||. Statistics are forced on whenever graph data is
        // needed, since the graph generators read spans from the statistics object and would fail
        // on a null one.
        mStatisticsNecessary = mGraphSourceNecessary || mBasicOption.isStatisticsNecessary();

        // 解析対象にする難易度種別一覧を作成する
        var rts = new ArrayList<BeMusicRatingType>();
        // Each rating type is added at most once, in this fixed order, when any related column
        // needs it; the array feeds the statistics builder and decides which ratings are copied
        // into the result. With no such column it stays empty and no rating is computed.
        if (clms.stream().anyMatch(o -> o.isComputeComplex()))  { rts.add(BeMusicRatingType.COMPLEX); }
        if (clms.stream().anyMatch(o -> o.isComputePower()))    { rts.add(BeMusicRatingType.POWER); }
        if (clms.stream().anyMatch(o -> o.isComputeRhythm()))   { rts.add(BeMusicRatingType.RHYTHM); }
        if (clms.stream().anyMatch(o -> o.isComputeScratch()))  { rts.add(BeMusicRatingType.SCRATCH); }
        if (clms.stream().anyMatch(o -> o.isComputeHolding()))  { rts.add(BeMusicRatingType.HOLDING); }
        if (clms.stream().anyMatch(o -> o.isComputeGimmick()))  { rts.add(BeMusicRatingType.GIMMICK); }
        mRatingTypes = rts.toArray(i -> new BeMusicRatingType[i]);

        // 視覚プレゼンテーション情報
        mComputeVisualPresentation = clms.stream().anyMatch(o -> o == OutputColumn.VISUAL_PRESENTATION);

        // メッセージダイジェストを準備する
        try {
            // A digest is created only when some column needs it, and a null field later means
            // that hash is skipped and never set on the result. The same instances serve every
            // file, which works because digest(byte[]) resets the digest after returning.
            mLibHash = clms.stream().anyMatch(c -> c.isLibraryHashNecessary());
            mMd5 = clms.stream().anyMatch(c -> c.isMd5Necessary()) ? MessageDigest.getInstance("MD5") : null;
            mSha1 = clms.stream().anyMatch(c -> c.isSha1Necessary()) ? MessageDigest.getInstance("SHA-1") : null;
            mSha256 = clms.stream().anyMatch(c -> c.isSha256Necessary()) ? MessageDigest.getInstance("SHA-256") : null;
        } catch (NoSuchAlgorithmException e) {
            // ありえない
            throw new RuntimeException("Failed to create message digest algorithm", e);
        }

        // LDTデータベースインスタンスを取得する
        mLdtDb = LdtDatabase.get();
    }

    /**
     * BMSファイルを解析します。
     * @param archive 譜面ファイルを格納したアーカイブ
     * @param content 譜面ファイルのアーカイブ内パス
     * @return 解析結果
     * @throws NullPointerException {@code archive},{@code content}に{@code null}が指定された
     * @throws FileNotFoundException {@code archive}から譜面ファイルを取得できない
     * @throws IOException 解析処理に失敗した
     * @throws BmsException BMS仕様に基づいた解析処理に失敗した
     */
    public AnalyzeResult doAnalyze(Archive archive, Path content) throws IOException, BmsException {
        // 譜面ファイルのエントリ情報を取得
        var entryInfo = archive.getEntry(content);
        // A missing entry, or one that is not chart content, ends the call before any result is
        // built.
        if ((entryInfo == null) || !entryInfo.isContent()) {
            throw new FileNotFoundException(String.format("%s: No such BMS file.", content));
        }

        try {
            // 解析結果インスタンスを生成し、ファイルアーカイブ情報を設定
            var result = new AnalyzeResult();
            result.setInputSource(archive);
            result.setInputSourceType(archive.getArchiveType());
            result.setInputSourcePath(Path.of(archive.getPath()));
            result.setFilePath(content);
            result.setFileSize(entryInfo.getSize());
            result.setFileMTime(entryInfo.getLastModified());

            // 譜面ファイルの格納先パスを取得
            var location = result.getFileLocationPath();

            // 計算用
            BmsContent bms = null;
            // These live outside the try-with-resources so the parsed objects and raw bytes stay
            // usable after the stream is closed; they are non-null afterwards because load either
            // returns or throws.
            BeMusicHeader header = null;
            BeMusicChart chart = null;
            BmLoadHandler handler = null;
            byte[] bmsData = null;

            // BMSコンテンツを読み込む
            try (var bmsStream = archive.openContent(content)) {
                // 譜面ファイルのバイト列を取得
                bmsData = bmsStream.readAllBytes();

                // ローダ設定
                handler = new BmLoadHandler();
                // Control-flow statements are processed with the random value forced to 1, so the
                // loader picks the same branch each time this file is analyzed; the handler also
                // records whether control flow was seen, which is copied into the result further
                // down.
                handler.setEnableControlFlow(true)
                        .setForceRandomValue(1L);
                // The loader is chosen from the content path, reports syntax errors and allows
                // redefinition, and the ignore switches are all false, so unknown metas, unknown
                // channels and wrong data are not skipped silently by the loader.
                var loader = BeMusic.createLoaderFor(content)
                        .setSpec(BMS_SPEC)
                        .setHandler(handler)
                        .setSyntaxErrorEnable(true).setAllowRedefine(true).setFixSpecViolation(false)
                        .setIgnoreUnknownMeta(false).setIgnoreUnknownChannel(false).setIgnoreWrongData(false)
                        .setSkipReadTimeline(false);

                // BMSをロードする
                bms = loader.load(bmsData);
                header = new BeMusicHeader(bms, mHeaderFlags);
                // Measure lines, visible notes, mines and BGA are collected while invisible notes,
                // BGM and text are not; BGA must stay enabled because computeVisualPresentation
                // counts points that carry BGA.
                chart = new BeMusicChartBuilder(bms)
                        .setSeekMeasureLine(true)
                        .setSeekVisible(true)
                        .setSeekInvisible(false)
                        .setSeekMine(true)
                        .setSeekBgm(false)
                        .setSeekBga(true)
                        .setSeekText(false)
                        .createChart();

                // BMSの文字セット・BOM有無情報を設定
                result.setCharset(loader.getLastProcessedCharset());
                // Charset and BOM are read from the loader right after load, as they describe the
                // last file it processed.
                result.setHasBom(loader.getLastProcessedHasBom());
            }

            // ライブラリハッシュを計算
            if (mLibHash) {
                // The library hash comes from the parsed content, whereas the hashes below are
                // taken over the raw file bytes, so byte-identical files always share their MD5,
                // SHA-1 and SHA-256 strings.
                result.setDataHash(Util.byteArrayToString(bms.generateHash(), false));
            }

            // その他のハッシュを編集
            if (mMd5 != null) {
                // Every digest is printed through Util.byteArrayToString with the same false
                // argument, so all hash strings share one format.
                result.setMd5(Util.byteArrayToString(mMd5.digest(bmsData), false));
            }
            if (mSha1 != null) {
                result.setSha1(Util.byteArrayToString(mSha1.digest(bmsData), false));
            }
            if (mSha256 != null) {
                result.setSha256(Util.byteArrayToString(mSha256.digest(bmsData), false));
            }

            // 以下、ジャンル、タイトル、アーティスト等
            result.setBase(header.getBase());
            result.setGenre(header.getGenre());
            result.setTitle(header.getTitle());
            result.setSubTitle(header.getSubTitle());
            result.setArtist(header.getArtist());
            // Sub-artist entries are joined into one string with " / " between them.
            result.setSubArtist(header.getSubArtist(" / "));
            result.setJacket(header.getStageFile());
            // Each asset pairs the declared name with the name that really exists in the archive
            // next to the chart; with no declared value and a null fallback the actual name is the
            // empty string.
            result.setActualJacket(findActualFile(archive, location, header.getStageFile(), null, IMAGE_EXTS));
            result.setBanner(header.getBanner());
            result.setActualBanner(findActualFile(archive, location, header.getBanner(), null, IMAGE_EXTS));
            result.setBackground(header.getBackBmp());
            result.setActualBackground(findActualFile(archive, location, header.getBackBmp(), null, IMAGE_EXTS));
            result.setPreview(header.getPreview());
            // Preview is the only asset with a fallback: when its header value is empty,
            // DEFAULT_PREVIEW, built from the first audio extension as "preview.ogg", is looked up
            // instead.
            result.setActualPreview(findActualFile(archive, location, header.getPreview(), DEFAULT_PREVIEW, AUDIO_EXTS));
            // The movie has no header field of its own; it is the BMP01 definition when that name
            // has a movie extension, and empty otherwise.
            result.setMovie(getMovieFile(header));
            result.setActualMovie(findActualFile(archive, location, result.getMovie(), null, MOVIE_EXTS));
            result.setVisualPresentation(computeVisualPresentation(header, chart));

            result.setUrl(header.getUrl());
            result.setMail(header.getEmail());

            result.setPlayer(header.getPlayer());
            result.setDifficulty(header.getDifficulty());
            result.setPlayLevel(header.getPlayLevel());
            result.setInitialBpm(header.getInitialBpm());
            result.setRank(header.getRank());
            result.setScratchMode(chart.getScratchMode());
            result.setLnMode(header.getLnMode());
            // The casts to long drop any fractional part of the totals.
            result.setTotal((long)header.getTotal());
            result.setRecommendTotal1((long)chart.getRecommendTotal1());
            result.setRecommendTotal2((long)chart.getRecommendTotal2());
            result.setPlayTime(chart.getPlayTime());
            result.setMinBpm(bms.getMinBpm());
            result.setMaxBpm(bms.getMaxBpm());
            result.setChgScrollCount(chart.getChangeScrollCount());
            result.setChgBpmCount(chart.getChangeBpmCount());
            result.setStopCount(chart.getStopCount());
            result.setMineCount(chart.getMineCount());
            result.setWavCount(header.getWavs().size());
            result.setBmpCount(header.getBmps().size());
            // The handler's error list becomes the result's list, and checkAdditionalErrors
            // appends to it at the end.
            result.setErrors(handler.getErrors());

            result.setWavs(header.getWavs().values());
            result.setTotalNotes(chart.getNoteCount());
            result.setLongNoteCount(chart.getLongNoteCount());
            result.setHasLn(chart.hasLongNote());
            result.setHasMine(chart.hasMine());
            result.setHasGimmick(chart.hasGimmick());
            result.setHasControlFlow(handler.isControlFlowDetected());

            // Note counts are copied per device for indexes 0 through 15, each mapped through
            // BeMusicDevice.fromIndex.
            for (int i = 0; i < 16; i++) {
                var dev = BeMusicDevice.fromIndex(i);
                result.setNoteCount(dev, chart.getNoteCount(dev));
            }

            // Title and subtitle are split again by TitleSplitter and stored as the second pair,
            // leaving the header values unchanged in the first pair.
            var titleSplitter = new TitleSplitter(header.getTitle(), header.getSubTitle());
            result.setTitle2(titleSplitter.getTitle());
            result.setSubTitle2(titleSplitter.getSubTitle());

            // 統計情報を解析
            BeMusicStatistics stat = null;
            // When statistics are not needed stat stays null; the graph step below still works
            // because mGraphSourceNecessary implies mStatisticsNecessary.
            if (mStatisticsNecessary) {
                stat = new BeMusicStatisticsBuilder(header, chart)
                    .setNoteLayout(LAYOUT)
                    .setSpanLength(0.7)
                    .addRating(mRatingTypes)
                    .statistics();

                result.setAverageDensity(stat.getAverageDensity());
                result.setMaxDensity(stat.getMaxDensity());
                result.setGazePoint(stat.getAverageGazePoint(), stat.getAverageGazePointR());
                result.setGazeSwingley(stat.getAverageGazeSwingley(), stat.getAverageGazeSwingleyR());
                result.setViewWidth(stat.getAverageViewWidth(), stat.getAverageViewWidthR());
                result.setViewSwingley(stat.getAverageViewSwingley(), stat.getAverageViewSwingleyR());
                result.setMainTheme(stat.getPrimaryTendency());
                result.setSubTheme(stat.getSecondaryTendency());
                // Only the rating types selected in the constructor are set; ratings of other
                // types are left untouched on the result.
                for (var ratingType : mRatingTypes) {
                    result.setRating(ratingType, stat.getRating(ratingType));
                }
            }

            // 詳細分布グラフ向け情報
            if (mGraphSourceNecessary) {
                // Each generator returns compressed text, and the BPM, stop and mine strings are
                // empty when the chart has no such events.
                result.setNotes(generateNoteSource(chart, stat));
                result.setBpms(generateBpmSource(chart, stat));
                result.setStops(generateStopSource(chart, stat));
                result.setMines(generateMineSource(chart, stat));
            }

            // LDT譜面難易度情報を取得
            var player = result.getPlayer();
            // These hashes are the ones set above, so a lookup only receives an MD5 or SHA-256
            // that was computed when its digest was enabled in the constructor.
            var md5 = result.getMd5();
            var sha256 = result.getSha256();
            result.setGenocideNormal(getLdtLevel(Presets.GENOCIDE_NORMAL, player, md5, sha256));
            result.setGenocideInsane(getLdtLevel(Presets.GENOCIDE_INSANE, player, md5, sha256));
            result.setDeltaNormal(getLdtLevel(Presets.DELTA_NORMAL, player, md5, sha256));
            result.setDeltaInsane(getLdtLevel(Presets.DELTA_INSANE, player, md5, sha256));
            result.setNewGenerationNormal(getLdtLevel(Presets.NEW_GENERATION_NORMAL, player, md5, sha256));
            result.setNewGenerationInsane(getLdtLevel(Presets.NEW_GENERATION_INSANE, player, md5, sha256));
            result.setStardust(getLdtLevel(Presets.STARDUST, player, md5, sha256));
            result.setStarlight(getLdtLevel(Presets.STARLIGHT, player, md5, sha256));
            result.setSatellite(getLdtLevel(Presets.SATELLITE, player, md5, sha256));
            result.setStella(getLdtLevel(Presets.STELLA, player, md5, sha256));
            result.setSolar(getLdtLevel(Presets.SOLAR, player, md5, sha256));
            result.setSupernova(getLdtLevel(Presets.SUPERNOVA, player, md5, sha256));
            result.setOverjoy(getLdtLevel(Presets.OVERJOY, player, md5, sha256));
            result.setLn(getLdtLevel(Presets.LONG_NOTE, player, md5, sha256));
            result.setLuminous(getLdtLevel(Presets.LUMINOUS, player, md5, sha256));
            result.setScratch3rd(getLdtLevel(Presets.SCRATCH_3RD, player, md5, sha256));
            result.setScramble(getLdtLevel(Presets.SCRAMBLE, player, md5, sha256));
            result.setUnique(getLdtLevel(Presets.UNIQUE, player, md5, sha256));

            // 追加エラーをチェック
            checkAdditionalErrors(result);

            // 最終的な解析結果を返す
            return result;
        } catch (IOException e) {
            // 例外が発生したら、そのままスロー
            throw e;
        } catch (Exception e) {
            // その他の例外はやや分かりにくいため何かメッセージをつけて再スロー
            var msg = String.format("%s: Thrown unexpected exception.", content);
            // IOException, including FileNotFoundException from opening the content, passes
            // through unchanged; any other exception is wrapped in an IOException whose message
            // names the chart path, with the original kept as cause.
            throw new IOException(msg, e);
        }
    }

    /**
     * 全てのBMS解析が完了した後の集計処理を行います。
     * 集計に必要な情報を作成し、引数に指定されたリストの各要素に対して適用します。
     * 適用後、各要素のWav一覧は削除されます。
     * @param allResults 集計対象の解析結果リスト
     */
    public void doAnalyzeOverall(List<AnalyzeResult> allResults) {
        // タイトルグルーピングを実行
        var groupByTitle = new Grouper<>(new TitleGrouping())
                .put(allResults)
                .fix();

        // グループ情報と各要素に情報を適用
        for (var entry : groupByTitle.values()) {
            // The Grouper was filled with every result and fixed before its groups are read, so
            // group ids and reports reflect the whole list.
            var members = entry.getList();
            final var memberCount = members.size();
            var tag = entry.getTag();
            // A member's position i inside its group selects its report from the group's tag.
            for (int i = 0; i < memberCount; i++) {
                var result = members.get(i);
                result.setSongGroupId(tag.getGroupId());
                result.setGroupReport1(tag.getReport(i));
            }
        }

        // Wav一覧を削除
        allResults.forEach(a -> a.setWavs(null));
    }

    /**
     * 視覚プレゼン判定を行います。
     * @param header BMSヘッダ情報
     * @param chart 譜面情報
     * @return 視覚プレゼン種別
     */
    private VisualPresentation computeVisualPresentation(BeMusicHeader header, BeMusicChart chart) {
        // 処理しない場合は何もしない
        if (!mComputeVisualPresentation) {
            // With detection disabled the answer is NONE, whatever BMP or movie definitions exist.
            return VisualPresentation.NONE;
        }

        // BMPが定義されていなければNONE
        Map<Integer, String> bmps = header.getBmps();
        // A chart without BMP definitions is NONE; this runs before the movie check, which itself
        // reads BMP01.
        if (bmps.size() == 0) {
            return VisualPresentation.NONE;
        }

        // 動画が指定されていればMOVIE
        if (!getMovieFile(header).isEmpty()) {
            // A movie in BMP01 wins over any BGA usage, so a chart with many BMPs whose BMP01 is a
            // movie is MOVIE.
            return VisualPresentation.MOVIE;
        }

        // BMPが1つしかない場合はPICTURE
        if (bmps.size() < 2) {
            // With exactly one BMP the chart is PICTURE without scanning its points.
            return VisualPresentation.PICTURE;
        }

        // 小節1以降でBGAが使われる位置が2以上あればANIMATION、1以下ならPICTURE
        var bgaCount = chart.points()
                .filter(p -> p.getMeasure() >= 1 && p.hasBga())
                .count();

        // Points in measure 0 are ignored. Example: three BMPs with BGA at measures 0 and 4 count
        // 1 and give PICTURE; BGA at measures 2 and 5 count 2 and give ANIMATION.
        return (bgaCount >= 2L) ? VisualPresentation.ANIMATION : VisualPresentation.PICTURE;
    }

    /**
     * 動画ファイル指定を取得します。
     * @param header BMSヘッダ情報
     * @return 動画ファイル指定。指定が無い場合は空文字列
     */
    private String getMovieFile(BeMusicHeader header) {
        // BMP01の定義を取得
        String bmp01 = header.getBmp(1);
        // Only BMP01 is checked, and a missing definition means no movie.
        if (bmp01 == null) {
            return "";
        }

        // 対応する動画の拡張子の場合は、動画定義として扱う
        var extPos = bmp01.lastIndexOf('.');
        // extPos > 0 treats a name whose only dot is its first character as having no extension;
        // matching is case-insensitive, so "clip.MP4" matches "mp4" and is returned as written.
        var extStr = (extPos > 0) ? bmp01.substring(extPos + 1) : "";
        extStr = extStr.toLowerCase();
        return MOVIE_EXTS.contains(extStr) ? bmp01 : "";
    }

    /**
     * LDT譜面難易度を取得します。
     * @param preset LDTプリセット種類
     * @param player プレイ人数
     * @param md5 BMSファイルのMD5ハッシュ値
     * @param sha256 BMSファイルのSHA-256ハッシュ値
     * @return LDTランク。定義が無い場合は空文字列
     */
    private String getLdtLevel(Presets preset, BeMusicPlayer player, String md5, String sha256) {
        // LDTデータベースが使用できない場合は何もしない
        if (Objects.isNull(mLdtDb)) {
            // Without a database every table level is the empty string.
            return "";
        }

        // LDTテーブル情報とプレイスタイルを取得
        var td = preset.getTableDescription();
        // Double play selects the DOUBLE style, every other player SINGLE.
        var ps = player.isDoublePlay() ? PlayStyle.DOUBLE : PlayStyle.SINGLE;

        // LDTからBMSに定義された譜面難易度情報を取得する
        var col = mLdtDb.get(td.getId());
        // The query passes two empty strings plus the style and both hashes; a null description
        // gives an empty level, otherwise ValueUtil.makeLdtLevel builds it from the preset and
        // description.
        var cd = col.query("", "", ps, md5, sha256);
        return Objects.nonNull(cd) ? ValueUtil.makeLdtLevel(preset, cd) : "";
    }

    /**
     * 指定された値、または値が空の場合は代替値から、アーカイブ内に実在するファイル名を取得します。
     * @param inputSource アーカイブ
     * @param location BMSファイルの親Path
     * @param value 値候補
     * @param insteadValue 値が空の場合の代替値
     * @param exts 拡張子一覧
     * @return 対応するファイル名。値が空で{@code insteadValue}がnullの場合、およびファイルが見つからなかった場合は空文字列を返す
     */
    private static String findActualFile(Archive inputSource, Path location, String value, String insteadValue, Collection<String> exts) {
        // アセットファイル定義
        String fileName = value.isEmpty() ? insteadValue : value;
        // value must be non-null because isEmpty is called on it; an empty value falls back to
        // insteadValue, and a null fallback ends with the empty string.
        if (fileName == null) {
            return "";
        }

        // 対応する実ファイル情報を取得
        String actualFile = "";
        // resolve throws InvalidPathException for a name the file system rejects; that, like a
        // null lookup result, yields the empty string, so callers always get a non-null name.
        try {
            var filePath = location.resolve(fileName);
            actualFile = Util.getActuallyExistsFileName(inputSource, filePath, exts);
        } catch (InvalidPathException e) {
            return "";
        }

        // 最終的な戻り値を計算
        return Objects.requireNonNullElse(actualFile, "");
    }

    /**
     * 基本解析で検出されなかったエラーをチェックします。
     * @param ar 解析結果
     */
    private void checkAdditionalErrors(AnalyzeResult ar) {
        // エラー配列にファイルが無いエラーを追加
        List<String> ers = ar.getErrors();
        // The movie is reported under BMP with index 1 because it comes from BMP01; the other
        // assets use index 0 and get no suffix.
        checkFileExist(ers, BeMusicMeta.STAGEFILE, 0, ar.getJacket(), ar.getHasJacket(), ar.getHasActualJacket());
        checkFileExist(ers, BeMusicMeta.BANNER, 0, ar.getBanner(), ar.getHasBanner(), ar.getHasActualBanner());
        checkFileExist(ers, BeMusicMeta.BACKBMP, 0, ar.getBackground(), ar.getHasBackground(), ar.getHasActualBackground());
        checkFileExist(ers, BeMusicMeta.PREVIEW, 0, ar.getPreview(), ar.getHasPreview(), ar.getHasActualPreview());
        checkFileExist(ers, BeMusicMeta.BMP, 1, ar.getMovie(), ar.getHasMovie(), ar.getHasActualMovie());
    }

    /**
     * ファイル定義存在チェックを行います。
     * @param errors エラーの追加先
     * @param meta メタ情報
     * @param index インデックス値
     * @param def 定義情報の値
     * @param has 定義が有効かどうか
     * @param hasActual 実在ファイルが検出されたかどうか
     */
    private static void checkFileExist(List<String> errors, BmsMeta meta, int index, String def, boolean has, boolean hasActual) {
        // An error is added only when the asset is defined but no actual file was found. The
        // message is the upper-cased meta name, the BmsInt.to36s index when nonzero, a space, the
        // definition and ": File not found"; a missing banner "b.png" ends in " b.png: File not
        // found".
        if (has && !hasActual) {
            var sb = new StringBuilder();
            sb.append(meta.getName().toUpperCase());
            sb.append(index == 0 ? "" : BmsInt.to36s(index));
            sb.append(" ");
            sb.append(def);
            sb.append(": File not found");
            errors.add(sb.toString());
        }
    }

    /**
     * 譜面グラフ向け情報を生成します。
     * @param chart 譜面情報
     * @param stat 譜面統計情報
     * @return 生成結果
     */
    private static String generateNoteSource(BeMusicChart chart, BeMusicStatistics stat) {
        // One note count per statistics span, joined with commas before compression; spans holding
        // 3, 0 and 5 notes give "3,0,5". A non-null stat is required, which doAnalyze ensures
        // through the flag dependency.
        return Util.compressString(
                IntStream.range(0, stat.getSpanCount())
                    .mapToObj(i -> String.valueOf(stat.getSpan(i).getNoteCount()))
                    .collect(Collectors.joining(",")));
    }

    /**
     * BPMグラフ向け情報を生成します。
     * @param chart 譜面情報
     * @param stat 譜面統計情報
     * @return 生成結果
     */
    private static String generateBpmSource(BeMusicChart chart, BeMusicStatistics stat) {
        // Every point with a BPM value contributes "time:currentBpm"; when the chart has no BPM
        // change the result is the empty string rather than compressed text.
        return chart.hasChangeBpm() ? Util.compressString(
                chart.points()
                    .filter(BeMusicPoint::hasBpm)
                    .map(p -> "%s:%s".formatted(p.getTime(), p.getCurrentBpm()))
                    .collect(Collectors.joining(","))
                ) : "";
    }

    /**
     * STOPグラフ向け情報を生成します。
     * @param chart 譜面情報
     * @param stat 譜面統計情報
     * @return 生成結果
     */
    private static String generateStopSource(BeMusicChart chart, BeMusicStatistics stat) {
        // Same form for stops, pairing each stop point's time with its stop value; empty when the
        // chart has no stop.
        return chart.hasStop() ? Util.compressString(
                chart.points()
                    .filter(BeMusicPoint::hasStop)
                    .map(p -> "%s:%s".formatted(p.getTime(), p.getStop()))
                    .collect(Collectors.joining(","))
                ) : "";
    }

    /**
     * 地雷グラフ向け情報を生成します。
     * @param chart 譜面情報
     * @param stat 譜面統計情報
     * @return 生成結果
     */
    private static String generateMineSource(BeMusicChart chart, BeMusicStatistics stat) {
        // Unlike the BPM and stop strings, this pairs each span's begin time with its mine count,
        // spans with zero mines included, and is built only when the chart has any mine.
        return chart.hasMine() ? Util.compressString(
                IntStream.range(0, stat.getSpanCount()).mapToObj(i -> stat.getSpan(i))
                    .map(s -> "%s:%s".formatted(s.getBeginTime(), s.getMineCount()))
                    .collect(Collectors.joining(","))
                ) : "";
    }
}
