package com.brarivo.lib.bmsanalysis;

import com.brarivo.app.bmsanalysis.data.VisualPresentation;
import com.brarivo.app.bmsanalysis.util.ArchivePath;
import com.brarivo.lib.common.io.Archive;
import com.brarivo.lib.common.io.ArchiveType;
import com.brarivo.lib.bms.BmsError;
import com.brarivo.lib.bms.bemusic.BeMusicDevice;
import com.brarivo.lib.bms.bemusic.BeMusicDifficulty;
import com.brarivo.lib.bms.bemusic.BeMusicLongNoteMode;
import com.brarivo.lib.bms.bemusic.BeMusicPlayer;
import com.brarivo.lib.bms.bemusic.BeMusicRank;
import com.brarivo.lib.bms.bemusic.BeMusicRatingType;
import com.brarivo.lib.bms.bemusic.BeMusicScratchMode;

import java.nio.charset.Charset;
import java.nio.file.Path;
import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

/**
 * BMS譜面解析結果を保持するクラスです。
 *
 */
public class AnalyzeResult {
    /** プレースタイルの説明文(SP) */
    public static final String PLAYMODE_SP = "SP";
    /** プレースタイルの説明文(DP) */
    public static final String PLAYMODE_DP = "DP";

    /** 空のパス */
    private static final Path EMPTY_PATH = Path.of("");

    /** 入力元のアーカイブインスタンスです。 */
    private Archive mInputSource;

    //----[入力元]------------------------------------------------------------------------

    /** 入力元の種類です。 */
    private ArchiveType mInputSourceType;
    /** 入力元の完全パスです。 */
    private Path mInputSourcePath;
    /** 入力元の親パスです。 */
    private Path mInputSourceLocationPath;
    /** 入力元のファイル名です。 */
    private String mInputSourceFileName;
    /** 入力元の楽曲IDです。 */
    private int mInputSourceId;

    //----[解析対象]----------------------------------------------------------------------

    /** リソース検索用ルートパスです。 */
    private Path mResourceRootPath;
    /** ファイルパスです。 */
    private Path mFilePath;
    /** ファイル名です。 */
    private String mFileName;
    /** ファイルの親パスです。 */
    private Path mFileLocationPath;
    /** 入力元アーカイブから見た絶対パスです。 */
    private Path mAbsoluteFilePath;
    /** ファイルサイズです。 */
    private long mFileSize;
    /** ファイル最終更新時間です。 */
    private long mFileMTime;
    /** ファイルエンコードです。 */
    private Charset mCharset;
    /** BOMの有無 */
    private boolean mHasBom;

    //----[ハッシュ値]--------------------------------------------------------------------

    /** データハッシュです。 */
    private String mDataHash;
    /** md5ハッシュです。 */
    private String mMd5;
    /** SHA1ハッシュです。 */
    private String mSha1;
    /** SHA256ハッシュです。 */
    private String mSha256;

    //----[タイトル/情報]-----------------------------------------------------------------

    /** #BASE です。 */
    private int mBase;
    /** #GENRE です。 */
    private String mGenre;
    /** #TITLE です。 */
    private String mTitle;
    /** #TITLE2 です。 */
    private String mTitle2;
    /** #SUBTITLE です。 */
    private String mSubTitle;
    /** #SUBTITLE2 です。 */
    private String mSubTitle2;
    /** 楽曲IDです。 */
    private int mSongId;
    /** 楽曲グループIDです。 */
    private String mSongGroupId;
    /** #TITLE + #SUBTITLE の連結文字列です。 */
    private String mFullTitle;
    /** #ARTIST です。 */
    private String mArtist;
    /** #SUBARTIST です。 */
    private String mSubArtist;
    /** #JACKET です。 */
    private String mJacket;
    /** #JACKET の実ファイル名です。 */
    private String mActualJacket;
    /** #BANNER です。 */
    private String mBanner;
    /** #BANNER の実ファイル名です。 */
    private String mActualBanner;
    /** #BACKGROUND です。 */
    private String mBackground;
    /** #BACKGROUND の実ファイル名です。 */
    private String mActualBackground;
    /** #PREVIEW です。 */
    private String mPreview;
    /** #PREVIEW の実ファイル名です。 */
    private String mActualPreview;
    /** #MOVIE です。 */
    private String mMovie;
    /** #MOVIE の実ファイル名です。 */
    private String mActualMovie;
    /** 視覚効果です。 */
    private VisualPresentation mVisualPresentation;
    /** #URL です。 */
    private String mUrl;
    /** #EMAIL です。 */
    private String mMail;

    //----[得点]--------------------------------------------------------------------------

    /** プレイ人数です。 */
    private BeMusicPlayer mPlayer;
    /** 難易度です。 */
    private BeMusicDifficulty mDifficulty;
    /** プレースタイル名です。 */
    private String mPlayType;
    /** 難易度レベルです。 */
    private double mPlayLevel;
    /** 初期BPMです。#BPM の値を表します。 */
    private double mInitialBpm;
    /** #RANK です。 */
    private BeMusicRank mRank;
    /** スクラッチモードです。 */
    private BeMusicScratchMode mScrMode;
    /** #LNMODE です。 */
    private BeMusicLongNoteMode mLnMode;
    /** TOTALゲージ増加量です。 */
    private long mTotal;
    /** TOTAL1推奨値です。 */
    private long mRecommendTotal1;
    /** TOTAL2推奨値です。 */
    private long mRecommendTotal2;
    /** 楽曲の最小BPMです。 */
    private double mMinBpm;
    /** 楽曲の最大BPMです。 */
    private double mMaxBpm;
    /** 演奏時間(秒)です。 */
    private double mPlayTime;

    //----[ノーツ情報]--------------------------------------------------------------------

    /** 総合ノーツ数 */
    private long mTotalNotes;
    /** ロングノーツ数 */
    private long mLnCount;
    /** 平均密度です。 */
    private double mAvgDensity;
    /** 最大密度です。 */
    private double mMaxDensity;
    /** 1P側譜面注視点です。 */
    private double mGazePoint;
    /** 2P側譜面注視点です。 */
    private double mGazePointR;
    /** 1P側譜面注視点のスイングリーです。 */
    private double mGazeSwingley;
    /** 2P側譜面注視点のスイングリーです。 */
    private double mGazeSwingleyR;
    /** 1P側見開き幅です。 */
    private double mViewWidth;
    /** 2P側見開き幅です。 */
    private double mViewWidthR;
    /** 1P側見開き幅のスイングリーです。 */
    private double mViewSwingley;
    /** 2P側見開き幅のスイングリーです。 */
    private double mViewSwingleyR;
    /** 各難易度のレーティングです。 */
    private int[] mRatings = new int[7];
    /** メインテーマです。 */
    private BeMusicRatingType mMainTheme;
    /** サブテーマです。 */
    private BeMusicRatingType mSubTheme;
    /** LDTの ◆GENOCIDE(N) ～ */
    private String mLdtGenocideN;
    /** LDTの ◆GENOCIDE(I) ～ */
    private String mLdtGenocideI;
    /** LDTの ◇DELTA(N) ～ */
    private String mLdtDeltaN;
    /** LDTの ◇DELTA(I) ～ */
    private String mLdtDeltaI;
    /** LDTの ◎新生代(N) ～ */
    private String mLdtNewGenN;
    /** LDTの ◎新生代(I) ～ */
    private String mLdtNewGenI;
    /** LDTの ☆Stardust ～ */
    private String mLdtStardust;
    /** LDTの ★Starlight ～ */
    private String mLdtStarlight;
    /** LDTの ▲SATELLITE ～ */
    private String mLdtSatellite;
    /** LDTの △stella ～ */
    private String mLdtStella;
    /** LDTの ▼SOLAR ～ */
    private String mLdtSolar;
    /** LDTの ▽supernova ～ */
    private String mLdtSupernova;
    /** LDTの ●OVERJOY ～ */
    private String mLdtOverjoy;
    /** LDTの ○【理論値】 ～ */
    private String mLdtLn;
    /** LDTの ■【Luminous】 ～ */
    private String mLdtLuminous;
    /** LDTの ▣【coming】 ～ */
    private String mLdtScratch3rd;
    /** LDTの ＊scramble ～ */
    private String mLdtScramble;
    /** LDTの ＃unique ～ */
    private String mLdtUnique;

    /** キー別の有効ノーツ数 */
    private int[] mNoteCounts = new int[16];

    //----[負荷・チェック項目]------------------------------------------------------------

    /** 途中スクロール変化回数です。 */
    private long mChgScrollCount;
    /** 途中BPM変化回数です。 */
    private long mChgBpmCount;
    /** STOP回数です。 */
    private long mStopCount;
    /** 地雷ノーツ数です。 */
    private long mMineCount;
    /** ユニークWAV数です。 */
    private int mWavCount;
    /** ユニークBMP数です。 */
    private int mBmpCount;
    /** 読み込みエラー情報リストです。 */
    private List<String> mErrors = null;

    //----[補助情報]----------------------------------------------------------------------

    /** LN存在有無です。 */
    private boolean mHasLn;
    /** 地雷存在有無です。 */
    private boolean mHasMine;
    /** ギミック存在有無です。 */
    private boolean mHasGimmick;
    /** フロー制御存在有無です。 */
    private boolean mHasControlFlow;
    /** ノーツ情報です。 */
    private String mNotes;
    /** BPM変化をCSV形式で取得したものです。 */
    private String mBpms;
    /** STOPをCSV形式で取得したものです。 */
    private String mStops;
    /** 地雷をCSV形式で取得したものです。 */
    private String mMines;
    /** 分析1グループレポートです。 */
    private String mGroupReport1;
    /** ユニークWAVです。 */
    private Set<String> mWavs;

    /**
     * インスタンスを生成します。
     */
    public AnalyzeResult() {
    }

    /**
     * 入力元アーカイブのインスタンスを取得します。
     * @return アーカイブインスタンス
     */
    public final Archive getInputSource() {
        return mInputSource;
    }

    /**
     * 入力元アーカイブのインスタンスを設定します。
     * @param inputSource アーカイブインスタンス
     */
    public final void setInputSource(Archive inputSource) {
        mInputSource = inputSource;
    }

    /**
     * 入力元の種別を取得します。
     * @return 種別
     */
    public final ArchiveType getInputSourceType() {
        return mInputSourceType;
    }

    /**
     * 入力元の種別を設定します。
     * @param inputSourceType 種別
     */
    public final void setInputSourceType(ArchiveType inputSourceType) {
        mInputSourceType = inputSourceType;
    }

    /**
     * 入力元の絶対パスを取得します。
     * @return 絶対パス
     */
    public final Path getInputSourcePath() {
        return mInputSourcePath;
    }

    /**
     * 入力元の親パスを取得します。
     * @return 親パス
     */
    public final Path getInputSourceLocationPath() {
        return mInputSourceLocationPath;
    }

    /**
     * 入力元のファイル名を取得します。
     * @return ファイル名
     */
    public final String getInputSourceFileName() {
        return mInputSourceFileName;
    }

    /**
     * 入力元の絶対パスを設定します。
     * @param value 絶対パス
     */
    public final void setInputSourcePath(Path value) {
        // value must not be null: getParent and getFileName below would throw
        // NullPointerException.
        mInputSourcePath = BmCache.get(value);
        // A root or single-element path has no parent, so the empty path stands in rather than
        // null.
        mInputSourceLocationPath = BmCache.get(Objects.requireNonNullElse(value.getParent(), EMPTY_PATH));
        // getFileName returns null for a root path, which is why the empty path is used before
        // toString.
        mInputSourceFileName = BmCache.get(Objects.requireNonNullElse(value.getFileName(), EMPTY_PATH).toString());

        // mFilePath is still null when this runs before setFilePath, which gives an empty absolute
        // path. setFilePath recomputes it later, so the two setters may be called in either order.
        setAbsoluteFilePath(value, mFilePath);
    }

    /**
     * 入力元の楽曲番号を取得します。
     * @return 楽曲番号
     */
    public final int getInputSourceId() {
        return mInputSourceId;
    }

    /**
     * 入力元の楽曲番号を設定します。
     * @param sourceId 楽曲番号
     */
    public final void setInputSourceId(int sourceId) {
        mInputSourceId = sourceId;
    }

    /**
     * リソース検索用ルートパスを取得します。
     * @return パス
     */
    public final Path getResourceRootPath() {
        return mResourceRootPath;
    }

    /**
     * リソース検索用ルートパスを設定します。
     * @param value パス
     */
    public final void setResourceRootPath(Path value) {
        // A null root is stored as the empty path, so getCompletelyPath never returns null just
        // because this was set to null.
        mResourceRootPath = BmCache.get(Objects.requireNonNullElse(value, EMPTY_PATH));
    }

    /**
     * ファイルパスを取得します。
     * @return ファイルパス
     */
    public final Path getFilePath() {
        return mFilePath;
    }

    /**
     * ファイル名を取得します。
     * @return ファイル名
     */
    public final String getFileName() {
        return mFileName;
    }

    /**
     * パスを設定します。
     * @param value パス
     */
    public final void setFilePath(Path value) {
        // value must not be null, for the same reason as in setInputSourcePath.
        mFilePath = BmCache.get(value);
        mFileName = BmCache.get(Objects.requireNonNullElse(value.getFileName(), EMPTY_PATH).toString());
        // A bare file name such as "a.bms" has no parent, so the location becomes the empty path.
        // getCompletelyPath then resolves the file directly under the resource root.
        mFileLocationPath = BmCache.get(Objects.requireNonNullElse(value.getParent(), EMPTY_PATH));

        // Mirrors setInputSourcePath. Whichever of the two setters runs last produces the resolved
        // absolute path.
        setAbsoluteFilePath(mInputSourcePath, value);
    }

    /**
     * ファイルの親パスを取得します。親パスが無い場合は空が返ります。
     * @return ファイルの親パス
     */
    public final Path getFileLocationPath() {
        return mFileLocationPath;
    }

    /**
     * ファイルの絶対パスを取得します。
     * @return パス
     */
    public final Path getAbsoluteFilePath() {
        return mAbsoluteFilePath;
    }

    /**
     * ファイルの絶対パスを設定します。
     * @param inputSource 入力元アーカイブパス
     * @param filePath アーカイブからみた相対パス
     */
    private void setAbsoluteFilePath(Path inputSource, Path filePath) {
        // Stays the empty path until both the input source path and the file path are known. Once
        // both are set it becomes inputSource/filePath, for example "/songs/pack.zip" and
        // "a/b.bms" give "/songs/pack.zip/a/b.bms".
        mAbsoluteFilePath = BmCache.get((inputSource == null || filePath == null) ? EMPTY_PATH : inputSource.resolve(filePath));
    }

    /**
     * ファイルサイズを取得します。
     * @return ファイルサイズ(バイト単位)
     */
    public final long getFileSize() {
        return mFileSize;
    }

    /**
     * ファイルサイズを設定します。
     * @param value ファイルサイズ(バイト単位)
     */
    public final void setFileSize(long value) {
        mFileSize = value;
    }

    /**
     * ファイルの最終更新時間(ミリ秒)を取得します。
     * @return 最終更新時間(ミリ秒)
     */
    public final long getFileMTime() {
        return mFileMTime;
    }

    /**
     * ファイルの最終更新日時の表示文字列(yyyy-MM-dd HH:mm)を取得します。
     * @return ファイルの最終更新日時の表示文字列
     */
    public final String getFileMTimeDescription() {
        // Converts epoch milliseconds in the JVM's default time zone, so the same mtime can show
        // different text on machines in other zones. Seconds are dropped.
        var dt = LocalDateTime.ofInstant(Instant.ofEpochMilli(mFileMTime), ZoneId.systemDefault());
        return String.format("%04d-%02d-%02d %02d:%02d", dt.getYear(), dt.getMonthValue(), dt.getDayOfMonth(), dt.getHour(), dt.getMinute());
    }

    /**
     * ミリ秒単位のファイル最終更新時間を設定します。
     * @param value 最終更新時間(ミリ秒)
     */
    public final void setFileMTime(long value) {
        mFileMTime = value;
    }

    /**
     * ファイルエンコードを取得します。
     * @return ファイルエンコード
     */
    public final Charset getCharset() {
        return mCharset;
    }

    /**
     * ファイルエンコードを設定します。
     * @param value ファイルエンコード
     */
    public final void setCharset(Charset value) {
        mCharset = value;
    }

    /**
     * BOM有無を取得します。
     * @return BOM有無
     */
    public final boolean getHasBom() {
        return mHasBom;
    }

    /**
     * BOM有無を設定します。
     * @param value BOM有無
     */
    public final void setHasBom(boolean value) {
        mHasBom = value;
    }

    /**
     * データハッシュ値を取得します。
     * @return ハッシュ値
     */
    public final String getDataHash() {
        return mDataHash;
    }

    /**
     * データハッシュ値を設定します。
     * @param value ハッシュ値
     */
    public final void setDataHash(String value) {
        mDataHash = BmCache.get(value);
    }

    /**
     * md5ハッシュ値を取得します。
     * @return ハッシュ値
     */
    public final String getMd5() {
        return mMd5;
    }

    /**
     * md5ハッシュ値を設定します。
     * @param value ハッシュ値
     */
    public final void setMd5(String value) {
        mMd5 = BmCache.get(value);
    }

    /**
     * SHA1ハッシュ値を取得します。
     * @return ハッシュ値
     */
    public final String getSha1() {
        return mSha1;
    }

    /**
     * SHA1ハッシュ値を設定します。
     * @param value ハッシュ値
     */
    public final void setSha1(String value) {
        mSha1 = BmCache.get(value);
    }

    /**
     * SHA256ハッシュ値を取得します。
     * @return ハッシュ値
     */
    public final String getSha256() {
        return mSha256;
    }

    /**
     * SHA256ハッシュ値を設定します。
     * @param value ハッシュ値
     */
    public final void setSha256(String value) {
        mSha256 = BmCache.get(value);
    }

    /**
     * #BASE を取得します。
     * @return #BASE の値
     */
    public final int getBase() {
        return mBase;
    }

    /**
     * #BASE を設定します。
     * @param value #BASE の値
     */
    public final void setBase(int value) {
        mBase = value;
    }

    /**
     * #GENRE を取得します。
     * @return #GENRE の値
     */
    public final String getGenre() {
        return mGenre;
    }

    /**
     * #GENRE を設定します。
     * @param value #GENRE の値
     */
    public final void setGenre(String value) {
        mGenre = BmCache.get(value);
    }

    /**
     * #TITLE を取得します。
     * @return #TITLE の値
     */
    public final String getTitle() {
        return mTitle;
    }

    /**
     * #TITLE を設定します。
     * @param value #TITLE の値
     */
    public final void setTitle(String value) {
        mTitle = BmCache.get(value);
        // The full title is rebuilt from the current subtitle, so setTitle and setSubTitle may be
        // called in either order.
        setFullTitle(value, mSubTitle);
    }

    /**
     * #TITLE2 を取得します。
     * @return #TITLE2 の値
     */
    public final String getTitle2() {
        return mTitle2;
    }

    /**
     * #TITLE2 を設定します。
     * @param value #TITLE2 の値
     */
    public final void setTitle2(String value) {
        mTitle2 = BmCache.get(value);
    }

    /**
     * #SUBTITLE を取得します。
     * @return #SUBTITLE の値
     */
    public final String getSubTitle() {
        return mSubTitle;
    }

    /**
     * #SUBTITLE を設定します。
     * @param value #SUBTITLE の値
     */
    public final void setSubTitle(String value) {
        mSubTitle = BmCache.get(value);
        // Rebuilt from the current title, for the same reason as in setTitle.
        setFullTitle(mTitle, value);
    }

    /**
     * #SUBTITLE2 を取得します。
     * @return #SUBTITLE2 の値
     */
    public final String getSubTitle2() {
        return mSubTitle2;
    }

    /**
     * #SUBTITLE2 を設定します。
     * @param value #SUBTITLE2 の値
     */
    public final void setSubTitle2(String value) {
        mSubTitle2 = BmCache.get(value);
    }

    /**
     * 楽曲IDを取得します。
     * @return 楽曲ID
     */
    public final int getSongId() {
        return mSongId;
    }

    /**
     * 楽曲IDを設定します。
     * @param songId 楽曲ID
     */
    public final void setSongId(int songId) {
        mSongId = songId;
    }

    /**
     * 楽曲グループIDを取得します。
     * @return 楽曲グループID
     */
    public final String getSongGroupId() {
        return mSongGroupId;
    }

    /**
     * 楽曲グループIDを設定します。
     * @param value 楽曲グループID
     */
    public final void setSongGroupId(String value) {
        mSongGroupId = BmCache.get(value);
    }

    /**
     * #TITLE に #SUBTITLE を連結した表記の #TITLE を取得します。
     * @return #TITLE + #SUBTITLE
     */
    public final String getFullTitle() {
        return mFullTitle;
    }

    /**
     * #TITLE と #SUBTITLE を連結したフルタイトルを設定します。
     * @param title #TITLE の値
     * @param subTitle #SUBTITLE の値
     */
    private void setFullTitle(String title, String subTitle) {
        // trim removes the separating space when the subtitle is empty, so "Song" with "" becomes
        // "Song". "Song" with "[Another]" becomes "Song [Another]".
        mFullTitle = BmCache.get(String.format("%s %s", title, subTitle).trim());
    }

    /**
     * #ARTIST を取得します。
     * @return #ARTIST の値
     */
    public final String getArtist() {
        return mArtist;
    }

    /**
     * #ARTIST を設定します。
     * @param value #ARTIST の値
     */
    public final void setArtist(String value) {
        mArtist = BmCache.get(value);
    }

    /**
     * #SUBARTIST を取得します。
     * @return #SUBARTIST の値
     */
    public final String getSubArtist() {
        return mSubArtist;
    }

    /**
     * #SUBARTIST を設定します。
     * @param value #SUBARTIST の値
     */
    public final void setSubArtist(String value) {
        mSubArtist = BmCache.get(value);
    }

    /**
     * #JACKET の値を取得します。
     * @return #JACKET の値
     */
    public final String getJacket() {
        return mJacket;
    }

    /**
     * #JACKET が設定されているか否かを取得します。
     * @return 論理値
     */
    public final boolean getHasJacket() {
        return getHasFile(mJacket);
    }

    /**
     * #JACKET の値を設定します。
     * @param value #JACKET の値
     */
    public final void setJacket(String value) {
        mJacket = BmCache.get(value);
    }

    /**
     * #JACKET の実ファイル名を取得します。
     * @return #JACKET の実ファイル名
     */
    public final String getActualJacket() {
        return mActualJacket;
    }

    /**
     * #JACKET の実ファイル名が取得できたか否かを取得します。
     * @return 論理値
     */
    public final boolean getHasActualJacket() {
        return getHasFile(mActualJacket);
    }

    /**
     * #JACKET の実ファイル名を設定します。
     * @param value #JACKET の実ファイル名
     */
    public final void setActualJacket(String value) {
        mActualJacket = BmCache.get(value);
    }

    /**
     * JACKETの説明文を取得します。
     * @return 説明文
     */
    public final String getJacketDescription() {
        return getFileDescription(mJacket, mActualJacket);
    }

    /**
     * #BANNER の値を取得します。
     * @return #BANNER の値
     */
    public final String getBanner() {
        return mBanner;
    }

    /**
     * #BANNER が設定されているか否かを取得します。
     * @return 論理値
     */
    public final boolean getHasBanner() {
        return getHasFile(mBanner);
    }

    /**
     * #BANNER の値を設定します。
     * @param value #BANNER の値
     */
    public final void setBanner(String value) {
        mBanner = BmCache.get(value);
    }

    /**
     * #BANNER の実ファイル名を取得します。
     * @return #BANNER の実ファイル名
     */
    public final String getActualBanner() {
        return mActualBanner;
    }

    /**
     * #BANNER の実ファイル名が取得できたか否かを取得します。
     * @return 論理値
     */
    public final boolean getHasActualBanner() {
        return getHasFile(mActualBanner);
    }

    /**
     * #BANNER の実ファイル名を設定します。
     * @param value #BANNER の実ファイル名
     */
    public final void setActualBanner(String value) {
        mActualBanner = BmCache.get(value);
    }

    /**
     * BANNERの説明文を取得します。
     * @return 説明文
     */
    public final String getBannerDescription() {
        return getFileDescription(mBanner, mActualBanner);
    }

    /**
     * #BACKGROUND の値を取得します。
     * @return #BACKGROUND の値
     */
    public final String getBackground() {
        return mBackground;
    }

    /**
     * #BACKGROUND が設定されているか否かを取得します。
     * @return 論理値
     */
    public final boolean getHasBackground() {
        return getHasFile(mBackground);
    }

    /**
     * #BACKGROUND の値を設定します。
     * @param value #BACKGROUND の値
     */
    public final void setBackground(String value) {
        mBackground = BmCache.get(value);
    }

    /**
     * #BACKGROUND の実ファイル名を取得します。
     * @return #BACKGROUND の実ファイル名
     */
    public final String getActualBackground() {
        return mActualBackground;
    }

    /**
     * #BACKGROUND の実ファイル名が取得できたか否かを取得します。
     * @return 論理値
     */
    public final boolean getHasActualBackground() {
        return getHasFile(mActualBackground);
    }

    /**
     * #BACKGROUND の実ファイル名を設定します。
     * @param value #BACKGROUND の実ファイル名
     */
    public final void setActualBackground(String value) {
        mActualBackground = BmCache.get(value);
    }

    /**
     * BACKGROUNDの説明文を取得します。
     * @return 説明文
     */
    public final String getBackgroundDescription() {
        return getFileDescription(mBackground, mActualBackground);
    }

    /**
     * #PREVIEW の値を取得します。
     * @return #PREVIEW の値
     */
    public final String getPreview() {
        return mPreview;
    }

    /**
     * #PREVIEW が設定されているか否かを取得します。
     * @return 論理値
     */
    public final boolean getHasPreview() {
        return getHasFile(mPreview);
    }

    /**
     * #PREVIEW の値を設定します。
     * @param value #PREVIEW の値
     */
    public final void setPreview(String value) {
        mPreview = BmCache.get(value);
    }

    /**
     * #PREVIEW の実ファイル名を取得します。
     * @return #PREVIEW の実ファイル名
     */
    public final String getActualPreview() {
        return mActualPreview;
    }

    /**
     * #PREVIEW の実ファイル名が取得できたか否かを取得します。
     * @return 論理値
     */
    public final boolean getHasActualPreview() {
        return getHasFile(mActualPreview);
    }

    /**
     * #PREVIEW の実ファイル名を設定します。
     * @param value #PREVIEW の実ファイル名
     */
    public final void setActualPreview(String value) {
        mActualPreview = BmCache.get(value);
    }

    /**
     * PREVIEWの説明文を取得します。
     * @return 説明文
     */
    public final String getPreviewDescription() {
        return getFileDescription(mPreview, mActualPreview);
    }

    /**
     * #MOVIE の値を取得します。
     * @return #MOVIE の値
     */
    public final String getMovie() {
        return mMovie;
    }

    /**
     * #MOVIE が設定されているか否かを取得します。
     * @return 論理値
     */
    public final boolean getHasMovie() {
        return getHasFile(mMovie);
    }

    /**
     * #MOVIE の値を設定します。
     * @param value #MOVIE の値
     */
    public final void setMovie(String value) {
        mMovie = BmCache.get(value);
    }

    /**
     * #MOVIE の実ファイル名を取得します。
     * @return #MOVIE の実ファイル名
     */
    public final String getActualMovie() {
        return mActualMovie;
    }

    /**
     * #MOVIE の実ファイル名が取得できたか否かを取得します。
     * @return 論理値
     */
    public final boolean getHasActualMovie() {
        return getHasFile(mActualMovie);
    }

    /**
     * #MOVIE の実ファイル名を設定します。
     * @param value #MOVIE の実ファイル名
     */
    public final void setActualMovie(String value) {
        mActualMovie = BmCache.get(value);
    }

    /**
     * MOVIEの説明文を取得します。
     * @return 説明文
     */
    public final String getMovieDescription() {
        return getFileDescription(mMovie, mActualMovie);
    }

    /**
     * 視覚効果を取得します。
     * @return 視覚効果
     */
    public final VisualPresentation getVisualPresentation() {
        return mVisualPresentation;
    }

    /**
     * 視覚効果を設定します。
     * @param value 視覚効果
     */
    public final void setVisualPresentation(VisualPresentation value) {
        mVisualPresentation = value;
    }

    /**
     * #URL を取得します。
     * @return #URL の値
     */
    public final String getUrl() {
        return mUrl;
    }

    /**
     * #URL を設定します。
     * @param value #URL の値
     */
    public final void setUrl(String value) {
        mUrl = BmCache.get(value);
    }

    /**
     * #EMAIL を取得します。
     * @return #EMAIL の値
     */
    public final String getMail() {
        return mMail;
    }

    /**
     * #EMAIL を設定します。
     * @param value #EMAIL の値
     */
    public final void setMail(String value) {
        mMail = BmCache.get(value);
    }

    /**
     * プレイ人数を取得します。
     * @return プレイ人数
     */
    public final BeMusicPlayer getPlayer() {
        return mPlayer;
    }

    /**
     * プレイ人数の説明文を取得します。
     * @return プレイ人数の説明文
     */
    public final String getPlayerDescription() {
        // SINGLE and OTHER both count as SP. Every other value, including null, yields DP.
        return mPlayer == BeMusicPlayer.SINGLE || mPlayer == BeMusicPlayer.OTHER ? PLAYMODE_SP : PLAYMODE_DP;
    }

    /**
     * プレイ人数を設定します。
     * @param value プレイ人数
     */
    public final void setPlayer(BeMusicPlayer value) {
        mPlayer = value;
        // Keeps the play type in step with the new player value.
        setPlayType();
    }

    /**
     * 難易度を取得します。
     * @return 難易度
     */
    public final BeMusicDifficulty getDifficulty() {
        return mDifficulty;
    }

    /**
     * 難易度を設定します。
     * @param value 難易度
     */
    public final void setDifficulty(BeMusicDifficulty value) {
        mDifficulty = value;
        // Keeps the play type in step with the new difficulty value.
        setPlayType();
    }

    /**
     * プレースタイル名(SP Beginner など)文字列を取得します。
     * @return プレースタイル名(SP Beginner など) (プレイ人数または難易度が未設定の場合はNULL)
     */
    public final String getPlayType() {
        return mPlayType;
    }

    /**
     * プレースタイル名(SP Beginner など)を設定します。
     */
    private void setPlayType() {
        // Stays null until both player and difficulty are set. It is rebuilt by both setters, so
        // their order does not matter. The result is the SP/DP label, a space and the difficulty
        // string.
        mPlayType = (mPlayer == null || mDifficulty == null) ? null : String.format("%s %s",
                getPlayerDescription(),
                mDifficulty.getString());
    }

    /**
     * 難易度レベルを取得します。
     * @return 難易度レベル
     */
    public final double getPlayLevel() {
        return mPlayLevel;
    }

    /**
     * 難易度レベルを設定します。
     * @param value 難易度レベル
     */
    public final void setPlayLevel(double value) {
        mPlayLevel = value;
    }

    /**
     * 初期BPMを取得します。
     * @return #BPM の値
     */
    public final double getInitialBpm() {
        return mInitialBpm;
    }

    /**
     * 初期BPMを設定します。
     * @param value #BPM の値
     */
    public final void setInitialBpm(double value) {
        mInitialBpm = value;
    }

    /**
     * #RANK を取得します。
     * @return #RANK の値
     */
    public final BeMusicRank getRank() {
        return mRank;
    }

    /**
     * #RANK を設定します。
     * @param value #RANK の値
     */
    public final void setRank(BeMusicRank value) {
        mRank = value;
    }

    /**
     * スクラッチモードを取得します。
     * @return スクラッチモード
     */
    public final BeMusicScratchMode getScratchMode() {
        return mScrMode;
    }

    /**
     * スクラッチモードを設定します。
     * @param value スクラッチモード
     */
    public final void setScratchMode(BeMusicScratchMode value) {
        mScrMode = value;
    }

    /**
     * ロングノーツモードを取得します。
     * @return ロングノーツモード
     */
    public final BeMusicLongNoteMode getLnMode() {
        return mLnMode;
    }

    /**
     * ロングノーツモードを設定します。
     * @param lnMode ロングノーツモード
     */
    public final void setLnMode(BeMusicLongNoteMode lnMode) {
        mLnMode = lnMode;
    }

    /**
     * #TOTAL を取得します。
     * @return #TOTAL の値
     */
    public final long getTotal() {
        return mTotal;
    }

    /**
     * #TOTAL を設定します。
     * @param value #TOTAL の値
     */
    public final void setTotal(long value) {
        mTotal = value;
    }

    /**
     * TOTAL1推奨値を取得します。
     * @return TOTAL1推奨値
     */
    public final long getRecommendTotal1() {
        return mRecommendTotal1;
    }

    /**
     * TOTAL1推奨値を設定します。
     * @param value TOTAL1推奨値
     */
    public final void setRecommendTotal1(long value) {
        mRecommendTotal1 = value;
    }

    /**
     * TOTAL2推奨値を取得します。
     * @return TOTAL2推奨値
     */
    public final long getRecommendTotal2() {
        return mRecommendTotal2;
    }

    /**
     * TOTAL2推奨値を設定します。
     * @param value TOTAL2推奨値
     */
    public final void setRecommendTotal2(long value) {
        mRecommendTotal2 = value;
    }

    /**
     * 楽曲全体の最低BPMを取得します。
     * @return 最低BPM
     */
    public final double getMinBpm() {
        return mMinBpm;
    }

    /**
     * 楽曲全体の最低BPMを設定します。
     * @param value 最低BPM
     */
    public final void setMinBpm(double value) {
        mMinBpm = value;
    }

    /**
     * 楽曲全体の最大BPMを取得します。
     * @return 最大BPM
     */
    public final double getMaxBpm() {
        return mMaxBpm;
    }

    /**
     * 楽曲全体の最大BPMを設定します。
     * @param value 最大BPM
     */
    public final void setMaxBpm(double value) {
        mMaxBpm = value;
    }

    /**
     * BPMの表示文字列を取得します。
     * @return BPMの表示文字列
     */
    public final String getBpmDescription() {
        // The exact double comparison shows only one number when the BPM never changes. The casts
        // truncate toward zero, so initial 150, minimum 75.5 and maximum 300.9 give "150
        // (75-300)". Equal values of 180.7 give "180".
        return (mInitialBpm == mMinBpm && mInitialBpm == mMaxBpm)
                ? Long.toString((long)mInitialBpm)
                : String.format("%d (%d-%d)", (long)mInitialBpm, (long)mMinBpm, (long)mMaxBpm);
    }

    /**
     * 楽曲の演奏時間を取得します。
     * @return 演奏時間
     */
    public final double getPlayTime() {
        return mPlayTime;
    }

    /**
     * 楽曲の演奏時間を設定します。
     * @param value 演奏時間
     */
    public final void setPlayTime(double value) {
        mPlayTime = value;
    }

    /**
     * 総合ノーツ数を取得します。
     * @return 総合ノーツ数
     */
    public final long getTotalNotes() {
        return mTotalNotes;
    }

    /**
     * 総合ノーツ数を設定します。
     * @param value 総合ノーツ数
     */
    public final void setTotalNotes(long value) {
        mTotalNotes = value;
    }

    /**
     * 総合皿ノーツ数を取得します。
     *
     * <p>1P/2P皿ノーツの合計数。</p>
     *
     * @return 総合皿ノーツ数
     */
    public final long getScratchCount() {
        // Sums the 1P and 2P scratch slots of the per-device counts, so the value follows
        // setNoteCount or setPrimaryNotes and setSecondaryNotes, not setTotalNotes.
        return mNoteCounts[BeMusicDevice.SCRATCH1.getIndex()]
                + mNoteCounts[BeMusicDevice.SCRATCH2.getIndex()];
    }

    /**
     * 皿ノーツ割合を取得します。
     *
     * <p>総合ノーツ数のうち、皿ノーツ数が占める割合。</p>
     *
     * @return 皿ノーツ割合
     */
    public final double getScratchRate() {
        var scrCount = getScratchCount();
        // Returns 0.0 when there are no scratch notes. For example, 50 scratch notes out of 1000
        // total gives 0.05.
        return scrCount == 0 ? 0.0 : (double) scrCount / mTotalNotes;
    }

    /**
     * ロングノーツ数を取得します。
     * @return ロングノーツ数
     */
    public final long getLongNoteCount() {
        return mLnCount;
    }

    /**
     * ロングノーツ数を設定します。
     * @param value ロングノーツ数
     */
    public final void setLongNoteCount(long value) {
        mLnCount = value;
    }

    /**
     * ロングノーツ率を取得します。
     *
     * <p>総合ノーツ数のうち、ロングノーツ数が占める割合。</p>
     *
     * @return ロングノーツ率
     */
    public final double getLongNoteRate() {
        // Returns 0.0 when there are no long notes. For example, 120 long notes out of 800 total
        // gives 0.15.
        return mLnCount == 0 ? 0.0 : (double) mLnCount / mTotalNotes;
    }

    /**
     * 平均密度を取得します。単位：ノーツ/秒
     * @return 平均密度
     */
    public final double getAverageDensity() {
        return mAvgDensity;
    }

    /**
     * 平均密度を設定します。単位：ノーツ/秒
     * @param value 平均密度
     */
    public final void setAverageDensity(double value) {
        mAvgDensity = value;
    }

    /**
     * 最大密度を取得します。単位：ノーツ/秒
     * @return 最大密度
     */
    public final double getMaxDensity() {
        return mMaxDensity;
    }

    /**
     * 最大密度を設定します。単位：ノーツ/秒
     * @param value 最大密度
     */
    public final void setMaxDensity(double value) {
        mMaxDensity = value;
    }

    /**
     * 譜面注視点を取得します。
     * @return 譜面注視点
     */
    public final double getGazePoint() {
        return mGazePoint;
    }

    /**
     * 譜面注視点(2P側)を取得します。
     * @return 譜面注視点(2P側)
     */
    public final double getGazePointR() {
        return mGazePointR;
    }

    /**
     * 譜面注視点を設定します。
     * @param gazeL 譜面注視点
     * @param gazeR 譜面注視点(2P側)
     */
    public final void setGazePoint(double gazeL, double gazeR) {
        mGazePoint = gazeL;
        mGazePointR = gazeR;
    }

    /**
     * 譜面注視点スイングリーを取得します。
     * @return 譜面注視点スイングリー
     */
    public final double getGazeSwingley() {
        return mGazeSwingley;
    }

    /**
     * 譜面注視点スイングリー（2P側)を取得します。
     * @return 譜面注視点スイングリー（2P側)
     */
    public final double getGazeSwingleyR() {
        return mGazeSwingleyR;
    }

    /**
     * 譜面注視点スイングリーを設定します。
     * @param swingleyL 譜面注視点スイングリー
     * @param swingleyR 譜面注視点スイングリー（2P側)
     */
    public final void setGazeSwingley(double swingleyL, double swingleyR) {
        mGazeSwingley = swingleyL;
        mGazeSwingleyR = swingleyR;
    }

    /**
     * 見開き幅を取得します。（1P側）
     * @return 見開き幅
     */
    public final double getViewWidth() {
        return mViewWidth;
    }

    /**
     * 見開き幅を取得します。（2P側）
     * @return 見開き幅
     */
    public final double getViewWidthR() {
        return mViewWidthR;
    }

    /**
     * 見開き幅を設定します。
     * @param widthL 見開き幅 (1P側)
     * @param widthR 見開き幅 (2P側)
     */
    public final void setViewWidth(double widthL, double widthR) {
        mViewWidth = widthL;
        mViewWidthR = widthR;
    }

    /**
     * 見開き幅スイングリーを取得します。（1P側）
     * @return 見開き幅スイングリー
     */
    public final double getViewSwingley() {
        return mViewSwingley;
    }

    /**
     * 見開き幅スイングリーを取得します。（2P側）
     * @return 見開き幅スイングリー
     */
    public final double getViewSwingleyR() {
        return mViewSwingleyR;
    }

    /**
     * 見開き幅スイングリーを設定します。
     * @param swingleyL 見開き幅スイングリー (1P側)
     * @param swingleyR 見開き幅スイングリー (2P側)
     */
    public final void setViewSwingley(double swingleyL, double swingleyR) {
        mViewSwingley = swingleyL;
        mViewSwingleyR = swingleyR;
    }

    /**
     * 指定したデバイスの有効ノート数を取得します。
     * @param device デバイス
     * @return 有効ノート数
     */
    public final long getNoteCount(BeMusicDevice device) {
        // device.getIndex() must lie within 0 to 15, the size of the per-device count array.
        return mNoteCounts[device.getIndex()];
    }

    /**
     * 指定したデバイスの有効ノート数を設定します。
     * @param device デバイス
     * @param value 有効ノート数
     */
    public final void setNoteCount(BeMusicDevice device, long value) {
        // Counts are held as int, so the cast narrows the long value.
        mNoteCounts[device.getIndex()] = (int)value;
    }

    /**
     * プライマリプレイヤーの有効ノーツ数の文字列を取得します。
     * @return プライマリプレイヤーの有効ノーツ数(カンマ区切り)
     */
    public final String getPrimaryNotes() {
        // Slots 0 to 7 hold the primary side's devices.
        return getNotes(0);
    }

    /**
     * プライマリプレイヤーの有効ノーツ数の文字列を設定します。
     * @param notes プライマリプレイヤーの有効ノーツ数(カンマ区切り)
     */
    public final void setPrimaryNotes(String notes) {
        setNotes(0, notes);
    }

    /**
     * セカンダリプレイヤーの有効ノーツ数の文字列を取得します。
     * @return セカンダリプレイヤーの有効ノーツ数(カンマ区切り)
     */
    public final String getSecondaryNotes() {
        // Slots 8 to 15 hold the secondary side's devices.
        return getNotes(8);
    }

    /**
     * セカンダリプレイヤーの有効ノーツ数の文字列を設定します。
     * @param notes セカンダリプレイヤーの有効ノーツ数(カンマ区切り)
     */
    public final void setSecondaryNotes(String notes) {
        setNotes(8, notes);
    }

    /**
     * 指定したデバイスの有効ノーツ数の割合を取得します。
     * @param device デバイス
     * @return 有効ノーツの割合
     */
    public final double getNoteRate(BeMusicDevice device) {
        // The zero-total guard avoids a division by zero. For example, 200 notes on one device out
        // of 1000 total gives 0.2.
        return (mTotalNotes == 0) ? 0.0 : ((double) getNoteCount(device) / mTotalNotes);
    }

    /**
     * 指定した難易度のレーティングを取得します。
     * @param ratingType レーティングの種類
     * @return レーティング
     */
    public final int getRating(BeMusicRatingType ratingType) {
        // ratingType.getIndex() must lie within 0 to 6, the size of the rating array.
        return mRatings[ratingType.getIndex()];
    }

    /**
     * 指定した難易度のレーティングを設定します。
     * @param ratingType レーティングの種類
     * @param value レーティング
     */
    public final void setRating(BeMusicRatingType ratingType, int value) {
        // Same index range rule as getRating.
        mRatings[ratingType.getIndex()] = value;
    }

    /**
     * メインテーマを取得します。
     * @return レーティングの種類
     */
    public final BeMusicRatingType getMainTheme() {
        return mMainTheme;
    }

    /**
     * メインテーマを設定します。
     * @param value レーティングの種類
     */
    public final void setMainTheme(BeMusicRatingType value) {
        mMainTheme = value;
    }

    /**
     * サブテーマを取得します。
     * @return レーティングの種類
     */
    public final BeMusicRatingType getSubTheme() {
        return mSubTheme;
    }

    /**
     * サブテーマを設定します。
     * @param value レーティングの種類
     */
    public final void setSubTheme(BeMusicRatingType value) {
        mSubTheme = value;
    }

    /**
     * メインテーマ難易度値を取得します。
     * @return メインテーマ難易度値
     */
    public final int getMainThemeValue() {
        // An unset main theme reads as 0 rather than throwing.
        return (mMainTheme == null) ? 0 : getRating(mMainTheme);
    }

    /**
     * サブテーマ難易度値を取得します。
     * @return サブテーマ難易度値
     */
    public final int getSubThemeValue() {
        // An unset sub theme reads as 0 rather than throwing.
        return (mSubTheme == null) ? 0 : getRating(mSubTheme);
    }

    /**
     * ◆GENOCIDE(N) ～ の置き換え情報を取得します。
     * @return 置き換え情報
     */
    public final String getGenocideNormal() {
        return mLdtGenocideN;
    }

    /**
     * ◆GENOCIDE(N) ～ の置き換え情報を設定します。
     * @param value 置き換え情報
     */
    public final void setGenocideNormal(String value) {
        mLdtGenocideN = BmCache.get(value);
    }

    /**
     * ◆GENOCIDE(I) ～ の置き換え情報を取得します。
     * @return 置き換え情報
     */
    public final String getGenocideInsane() {
        return mLdtGenocideI;
    }

    /**
     * ◆GENOCIDE(I) ～ の置き換え情報を設定します。
     * @param value 置き換え情報
     */
    public final void setGenocideInsane(String value) {
        mLdtGenocideI = BmCache.get(value);
    }

    /**
     * ◇DELTA(N) ～ の置き換え情報を取得します。
     * @return 置き換え情報
     */
    public final String getDeltaNormal() {
        return mLdtDeltaN;
    }

    /**
     * ◇DELTA(N) ～ の置き換え情報を設定します。
     * @param value 置き換え情報
     */
    public final void setDeltaNormal(String value) {
        mLdtDeltaN = BmCache.get(value);
    }

    /**
     * ◇DELTA(I) ～ の置き換え情報を取得します。
     * @return 置き換え情報
     */
    public final String getDeltaInsane() {
        return mLdtDeltaI;
    }

    /**
     * ◇DELTA(I) ～ の置き換え情報を設定します。
     * @param value 置き換え情報
     */
    public final void setDeltaInsane(String value) {
        mLdtDeltaI = BmCache.get(value);
    }

    /**
     * ◎新生代(N) ～ の置き換え情報を取得します。
     * @return 置き換え情報
     */
    public final String getNewGenerationNormal() {
        return mLdtNewGenN;
    }

    /**
     * ◎新生代(N) ～ の置き換え情報を設定します。
     * @param value 置き換え情報
     */
    public final void setNewGenerationNormal(String value) {
        mLdtNewGenN = BmCache.get(value);
    }

    /**
     * ◎新生代(I) ～ の置き換え情報を取得します。
     * @return 置き換え情報
     */
    public final String getNewGenerationInsane() {
        return mLdtNewGenI;
    }

    /**
     * ◎新生代(I) ～ の置き換え情報を設定します。
     * @param value 置き換え情報
     */
    public final void setNewGenerationInsane(String value) {
        mLdtNewGenI = BmCache.get(value);
    }

    /**
     * ☆Stardust ～ の置き換え情報を取得します。
     * @return 置き換え情報
     */
    public final String getStardust() {
        return mLdtStardust;
    }

    /**
     * ☆Stardust ～ の置き換え情報を設定します。
     * @param value 置き換え情報
     */
    public final void setStardust(String value) {
        mLdtStardust = value;
    }

    /**
     * ★Starlight ～ の置き換え情報を取得します。
     * @return 置き換え情報
     */
    public final String getStarlight() {
        return mLdtStarlight;
    }

    /**
     * ★Starlight ～ の置き換え情報を設定します。
     * @param value 置き換え情報
     */
    public final void setStarlight(String value) {
        mLdtStarlight = value;
    }

    /**
     * ▲SATELLITE ～ の置き換え情報を取得します。
     * @return 置き換え情報
     */
    public final String getSatellite() {
        return mLdtSatellite;
    }

    /**
     * ▲SATELLITE ～ の置き換え情報を設定します。
     * @param value 置き換え情報
     */
    public final void setSatellite(String value) {
        mLdtSatellite = BmCache.get(value);
    }

    /**
     * △stella ～ の置き換え情報を取得します。
     * @return 置き換え情報
     */
    public final String getStella() {
        return mLdtStella;
    }

    /**
     * △stella ～ の置き換え情報を設定します。
     * @param value 置き換え情報
     */
    public final void setStella(String value) {
        mLdtStella = BmCache.get(value);
    }

    /**
     * ▼SOLAR ～ の置き換え情報を取得します。
     * @return 置き換え情報
     */
    public final String getSolar() {
        return mLdtSolar;
    }

    /**
     * ▼SOLAR ～ の置き換え情報を設定します。
     * @param value 置き換え情報
     */
    public final void setSolar(String value) {
        mLdtSolar = BmCache.get(value);
    }

    /**
     * ▽supernova ～ の置き換え情報を取得します。
     * @return 置き換え情報
     */
    public final String getSupernova() {
        return mLdtSupernova;
    }

    /**
     * ▽supernova ～ の置き換え情報を設定します。
     * @param value 置き換え情報
     */
    public final void setSupernova(String value) {
        mLdtSupernova = BmCache.get(value);
    }

    /**
     * ●OVERJOY ～ の置き換え情報を取得します。
     * @return 置き換え情報
     */
    public final String getOverjoy() {
        return mLdtOverjoy;
    }

    /**
     * ●OVERJOY ～ の置き換え情報を設定します。
     * @param value 置き換え情報
     */
    public final void setOverjoy(String value) {
        mLdtOverjoy = BmCache.get(value);
    }

    /**
     * ○【理論値】 ～ の置き換え情報を取得します。
     * @return 置き換え情報
     */
    public final String getLn() {
        return mLdtLn;
    }

    /**
     * ○【理論値】 ～ の置き換え情報を設定します。
     * @param value 置き換え情報
     */
    public final void setLn(String value) {
        mLdtLn = BmCache.get(value);
    }

    /**
     * ■【Luminous】 ～ の置き換え情報を取得します。
     * @return 置き換え情報
     */
    public final String getLuminous() {
        return mLdtLuminous;
    }

    /**
     * ■【Luminous】 ～ の置き換え情報を設定します。
     * @param value 置き換え情報
     */
    public final void setLuminous(String value) {
        mLdtLuminous = value;
    }

    /**
     * ▣【coming】 ～ の置き換え情報を取得します。
     * @return 置き換え情報
     */
    public final String getScratch3rd() {
        return mLdtScratch3rd;
    }

    /**
     * ▣【coming】 ～ の置き換え情報を設定します。
     * @param value 置き換え情報
     */
    public final void setScratch3rd(String value) {
        mLdtScratch3rd = value;
    }

    /**
     * ＊scramble ～ の置き換え情報を取得します。
     * @return 置き換え情報
     */
    public final String getScramble() {
        return mLdtScramble;
    }

    /**
     * ＊scramble ～ の置き換え情報を設定します。
     * @param value 置き換え情報
     */
    public final void setScramble(String value) {
        mLdtScramble = BmCache.get(value);
    }

    /**
     * ＃unique ～ の置き換え情報を取得します。
     * @return 置き換え情報
     */
    public final String getUnique() {
        return mLdtUnique;
    }

    /**
     * ＃unique ～ の置き換え情報を設定します。
     * @param value 置き換え情報
     */
    public final void setUnique(String value) {
        mLdtUnique = value;
    }

    /**
     * 速度/BPM変化の有無を取得します。
     * @return 速度/BPM変化の有無
     */
    public final boolean getHasChgSpeed() {
        // True when either BPM or SCROLL changes at least once. This is the same test as
        // getHasSoflan, written as a negation.
        return !(getHasChgBpm() == false && getHasChgScroll() == false);
    }

    /**
     * 途中SCROLL変化回数を取得します。
     * @return 途中SCROLL変化回数
     */
    public final long getChgScrollCount() {
        return mChgScrollCount;
    }

    /**
     * 途中SCROLL変化の有無を取得します。
     * @return 途中SCROLL変化の有無
     */
    public final boolean getHasChgScroll() {
        return mChgScrollCount > 0;
    }

    /**
     * 途中SCROLL変化回数を設定します。
     * @param value 途中SCROLL変化回数
     */
    public final void setChgScrollCount(long value) {
        mChgScrollCount = value;
    }

    /**
     * 途中BPM変化回数を取得します。
     * @return 途中BPM変化回数
     */
    public final long getChgBpmCount() {
        return mChgBpmCount;
    }

    /**
     * 途中BPM変化の有無を取得します。
     * @return 途中BPM変化の有無
     */
    public final boolean getHasChgBpm() {
        return mChgBpmCount > 0;
    }

    /**
     * 途中BPM変化回数を設定します。
     * @param value 途中BPM変化回数
     */
    public final void setChgBpmCount(long value) {
        mChgBpmCount = value;
    }

    /**
     * ソフラン回数を取得します。BPM変化 + SCROLL変化の合計回数となります。
     * @return ソフラン回数
     */
    public final long getSoflanCount() {
        // Sums the two counters. A chart with 3 BPM changes and 2 SCROLL changes gives 5.
        return getChgBpmCount() + getChgScrollCount();
    }

    /**
     * ソフランの有無を取得します。BPM変化とSCROLL変化の合計回数が1以上の場合に true となります。
     * @return ソフランの有無
     */
    public final boolean getHasSoflan() {
        return getSoflanCount() > 0;
    }

    /**
     * STOP回数を取得します。
     * @return STOP回数
     */
    public final long getStopCount() {
        return mStopCount;
    }

    /**
     * STOP有無を取得します。
     * @return STOP有無
     */
    public final boolean getHasStop() {
        return mStopCount > 0;
    }

    /**
     * STOP回数を設定します。
     * @param value STOP回数
     */
    public final void setStopCount(long value) {
        mStopCount = value;
    }

    /**
     * 地雷ノーツ数を取得します。
     * @return 地雷ノーツ数
     */
    public final long getMineCount() {
        return mMineCount;
    }

    /**
     * 地雷ノーツ数を設定します。
     * @param value 地雷ノーツ数
     */
    public final void setMineCount(long value) {
        mMineCount = value;
    }

    /**
     * WAV定義数を取得します。
     * @return WAVユニーク数
     */
    public final int getWavCount() {
        return mWavCount;
    }

    /**
     * WAV定義数を設定します。
     * @param value ユニークWAV数
     */
    public final void setWavCount(int value) {
        mWavCount = value;
    }

    /**
     * BMP定義数を取得します。
     * @return BMP定義数
     */
    public final int getBmpCount() {
        return mBmpCount;
    }

    /**
     * BMP定義数を設定します。
     * @param value ユニークBMP数
     */
    public final void setBmpCount(int value) {
        mBmpCount = value;
    }

    /**
     * エラーリストを取得します。
     * @return エラーリスト
     */
    public final List<String> getErrors() {
        // Null until one of the setErrors overloads has run.
        return mErrors;
    }

    /**
     * エラー情報の文字列表現を取得します。改行文字区切りの文字列です(行末の改行文字は含まれません)。
     * @return エラーリスト
     */
    public final String getErrorLines() {
        // Requires setErrors to have been called first. The lines are joined with "\n" and no
        // trailing newline, so setErrors(String) can read the result back.
        return mErrors.stream().collect(Collectors.joining("\n"));
    }

    /**
     * エラー数を取得します。
     * @return エラー数
     */
    public final int getErrorCount() {
        // Requires setErrors to have been called first, because the list starts null.
        return mErrors.size();
    }

    /**
     * エラー有無を取得します。
     * @return エラー有無
     */
    public final boolean getHasError() {
        // Requires setErrors to have been called first, for the same reason as getErrorCount.
        return mErrors.size() > 0;
    }

    /**
     * エラーリストを設定します。既存のエラーリストは上書きされます。
     * @param value エラーリスト
     */
    public final void setErrors(List<BmsError> value) {
        // Each BmsError is kept only as its toString text. The result is a new mutable ArrayList
        // that replaces any earlier list. A null list throws NullPointerException.
        mErrors = value.stream()
                .map(e -> e.toString())
                .collect(Collectors.toCollection(ArrayList::new));
    }

    /**
     * エラーリストを改行文字区切りの文字列として設定します。
     * @param errorLines エラーリスト
     */
    public final void setErrors(String errorLines) {
        // String.lines splits on "\n", "\r" and "\r\n" and yields no trailing empty entry. An
        // empty string gives an empty list, so "a\nb" gives two errors and "" gives none.
        mErrors = errorLines.lines().collect(Collectors.toCollection(ArrayList::new));
    }

    /**
     * LN存在有無を取得します。
     * @return LN存在有無
     */
    public final boolean getHasLn() {
        return mHasLn;
    }

    /**
     * LN存在有無を設定します。
     * @param value LN存在有無
     */
    public final void setHasLn(boolean value) {
        mHasLn = value;
    }

    /**
     * 地雷存在有無を取得します。
     * @return 地雷存在有無
     */
    public final boolean getHasMine() {
        return mHasMine;
    }

    /**
     * 地雷存在有無を設定します。
     * @param value 地雷存在有無
     */
    public final void setHasMine(boolean value) {
        mHasMine = value;
    }

    /**
     * ギミック存在有無を取得します。
     * @return ギミック存在有無
     */
    public final boolean getHasGimmick() {
        return mHasGimmick;
    }

    /**
     * ギミック存在有無を設定します。
     * @param value ギミック存在有無
     */
    public final void setHasGimmick(boolean value) {
        mHasGimmick = value;
    }

    /**
     * 制御フロー存在有無を取得します。
     * @return 制御フロー存在有無
     */
    public final boolean getHasControlFlow() {
        return mHasControlFlow;
    }

    /**
     * 制御フロー存在有無を設定します。
     * @param value 制御フロー存在有無
     */
    public final void setHasControlFlow(boolean value) {
        mHasControlFlow = value;
    }

    /**
     * ノーツ情報を取得します。
     * @return ノーツ情報
     */
    public final String getNotes() {
        return mNotes;
    }

    /**
     * ノーツ情報を設定します。
     * @param source ノーツ情報
     */
    public final void setNotes(String source) {
        mNotes = source;
    }

    /**
     * BPM変化格納情報(CSV)を取得します。
     * @return BPM変化格納情報(CSV)
     */
    public final String getBpms() {
        return mBpms;
    }

    /**
     * BPM変化格納情報(CSV)を設定します。
     * @param source BPM変化格納情報(CSV)
     */
    public final void setBpms(String source) {
        mBpms = source;
    }

    /**
     * STOP格納情報(CSV)を取得します。
     * @return STOP格納情報(CSV)
     */
    public final String getStops() {
        return mStops;
    }

    /**
     * STOP格納情報(CSV)を設定します。
     * @param source STOP格納情報(CSV)
     */
    public final void setStops(String source) {
        mStops = source;
    }

    /**
     * 地雷格納情報(CSV)を取得します。
     * @return 地雷格納情報(CSV)
     */
    public final String getMines() {
        return mMines;
    }

    /**
     * 地雷格納情報(CSV)を設定します。
     * @param source 地雷格納情報(CSV)
     */
    public final void setMines(String source) {
        mMines = source;
    }

    /**
     * 分析1グループレポートを取得します。
     * @return 分析1グループレポート
     */
    public final String getGroupReport1() {
        return mGroupReport1;
    }

    /**
     * 分析1グループレポートを設定します。
     * @param value 分析1グループレポート
     */
    public final void setGroupReport1(String value) {
        mGroupReport1 = value;
    }

    /**
     * 利用WAVを取得します。
     * @return 利用WAV(拡張子なし)
     */
    public final Set<String> getWavs() {
        return mWavs;
    }

    /**
     * 利用WAVを設定します。拡張子は取り除かれます。
     * @param value 利用WAV
     */
    public final void setWavs(Collection<String> value) {
        // Cleared first so a null collection leaves the set null rather than keeping the previous
        // contents.
        mWavs = null;
        if (value != null) {
            mWavs = new HashSet<>(value.size());
            for (var wav : value) {
                // Only the last extension is removed, so "a.b.wav" becomes "a.b".
                int dot = wav.lastIndexOf('.');
                // The dot > 0 test keeps a name that starts with its only dot, such as ".wav",
                // whole instead of reducing it to an empty string. Names that differ only in
                // extension collapse into one entry, so "kick.wav" and "kick.ogg" both become
                // "kick".
                mWavs.add((dot > 0) ? wav.substring(0, dot) : wav);
            }
        }
    }

    /**
     * ファイルの実パスを取得します。
     * @return ファイルの実パス
     */
    public final String getCompletelyFilePath() {
        return getCompletelyPath(mFileName);
    }

    /**
     * 譜面ファイルの親ロケーションを取得します。
     * @return 譜面ファイルの親ロケーション
     */
    public final String getCompletelyLocationPath() {
        // Passes an empty name with allowEmpty so the result is the chart's directory, not a file
        // inside it.
        return getCompletelyPath("", true);
    }

    /**
     * JACKETファイルの実パスを取得します。
     * @return JACKETファイルの実パス
     */
    public final String getCompletelyJacketPath() {
        return getCompletelyPath(mActualJacket);
    }

    /**
     * BANNERファイルの実パスを取得します。
     * @return BANNERファイルの実パス
     */
    public final String getCompletelyBannerPath() {
        return getCompletelyPath(mActualBanner);
    }

    /**
     * BACKGROUNDファイルの実パスを取得します。
     * @return BACKGROUNDファイルの実パス
     */
    public final String getCompletelyBackgroundPath() {
        return getCompletelyPath(mActualBackground);
    }

    /**
     * PREVIEWファイルの実パスを取得します。
     * @return PREVIEWファイルの実パス
     */
    public final String getCompletelyPreviewPath() {
        return getCompletelyPath(mActualPreview);
    }

    /**
     * MOVIEファイルの実パスを取得します。
     * @return MOVIEファイルの実パス
     */
    public final String getCompletelyMoviePath() {
        return getCompletelyPath(mActualMovie);
    }

    /**
     * プレイヤー単位の有効ノート数をカンマ区切りの文字列で取得します。
     * @param devIdxBase 先頭デバイスのインデックス(プライマリは 0、セカンダリは 8)
     * @return カンマ区切りの有効ノート数
     */
    private String getNotes(int devIdxBase) {
        // Reads slots devIdxBase to devIdxBase+7, the same range setNotes writes. Output from
        // getNotes can be fed back to setNotes unchanged.
        return IntStream.range(devIdxBase, devIdxBase + 8)
                .mapToObj(i -> String.valueOf(mNoteCounts[i]))
                .collect(Collectors.joining(","));
    }

    /**
     * プレイヤー単位の有効ノート数をカンマ区切りの文字列から設定します。
     * @param devIdxBase 先頭デバイスのインデックス(プライマリは 0、セカンダリは 8)
     * @param notes カンマ区切りの有効ノート数
     */
    private void setNotes(int devIdxBase, String notes) {
        // Expects at least 8 comma-separated integers, for example "10,20,30,40,50,60,70,5". Fewer
        // values throw ArrayIndexOutOfBoundsException and a non-numeric value throws
        // NumberFormatException, either of which can leave the earlier slots already overwritten.
        // Values past the eighth are ignored. A null string throws before any slot changes.
        var notesPerDev = notes.split(",");
        for (int i = 0; i < 8; i++) {
            // Writes slots devIdxBase to devIdxBase+7 of the 16-slot array, so only 0 or 8 keep
            // the write inside the array.
            mNoteCounts[devIdxBase + i] = Integer.parseInt(notesPerDev[i]);
        }
    }

    /**
     * 指定したファイル名のパスを生成します。
     * @param fileName ファイル名
     * @return ファイルパス
     */
    private String getCompletelyPath(String fileName) {
        return getCompletelyPath(fileName, false);
    }

    /**
     * 指定したファイル名のパスを生成します。
     * @param fileName ファイル名
     * @param allowEmpty ファイル名が空の場合を許可する。
     * @return ファイルパス
     */
    private String getCompletelyPath(String fileName, boolean allowEmpty) {
        // Returns null when the archive, resource root, file location or file name is missing. An
        // empty file name is also rejected unless allowEmpty is true.
        if ((mInputSource == null) || (mResourceRootPath == null) || (mFileLocationPath == null)
                || (fileName == null) || (fileName.isEmpty() && !allowEmpty)) {
            return null;
        }

        // Resolving an empty file name returns the location itself, which is how
        // getCompletelyLocationPath gets the directory. For example, root "r", location "a" and
        // "jk.png" give "r/a/jk.png".
        var contentPath = mResourceRootPath.resolve(mFileLocationPath).resolve(fileName);
        return ArchivePath.completely(mInputSource, contentPath);
    }

    /**
     * ファイル名が指定されているか否かを判定します。
     * @param defFile ファイル名
     * @return null でも空でもない場合は true、それ以外は false
     */
    private static boolean getHasFile(String defFile) {
        // True only for a non-null, non-empty string. A string of spaces counts as set.
        return defFile == null || defFile.isEmpty() ? false : true;
    }

    /**
     * ファイルの説明文を取得します。
     * @param defFile 基本ファイル名
     * @param actualFile 実ファイル名
     * @return 説明文
     */
    private static String getFileDescription(String defFile, String actualFile) {
        // The rules are: both names set and equal gives defFile; both set and different gives "def
        // (actual)", for example "bg.bmp (bg.png)"; only the actual name set gives "(actual)";
        // neither set gives an empty string, never null.
        if (getHasFile(defFile)) {
            if (getHasFile(actualFile)) {
                return defFile.equals(actualFile) ? defFile : String.format("%s (%s)", defFile, actualFile);
            }
            return defFile;
        } else if (getHasFile(actualFile)) {
            return String.format("(%s)", actualFile);
        }
        return "";
    }
}
