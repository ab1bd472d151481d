// このプロジェクトにおける外部 BMS ライブラリの代替実装 (stubs/)。呼び出し側から必要な分だけを書き起こしたもの。
package com.brarivo.lib.bms.bemusic;

import com.brarivo.lib.bms.BmsContent;

import java.util.Collections;
import java.util.Map;
import java.util.TreeMap;
import java.util.stream.Collectors;

/**
 * BMS コンテンツのヘッダ情報 (メタ情報) を型付きで参照するクラス。
 * <p>生成時のフラグで索引付きの表を収集する: 1 = #WAVxx、2 = #BMPxx (組み合わせ可)。収集しない表は空になる。
 * 文字列は未定義なら "" を返す。</p>
 */
public class BeMusicHeader {
    private final BeMusicPlayer mPlayer;
    private final String mGenre;
    private final String mTitle;
    private final String mSubTitle;
    private final String mArtist;
    private final java.util.List<String> mSubArtists;
    private final double mInitialBpm;
    private final String mPlayLevelRaw;
    private final double mPlayLevel;
    private final BeMusicRank mRank;
    private final double mTotal;
    private final BeMusicDifficulty mDifficulty;
    private final String mStageFile;
    private final String mBanner;
    private final String mBackBmp;
    private final String mPreview;
    private final BeMusicLongNoteMode mLnMode;
    private final int mBase;
    private final String mEmail;
    private final String mUrl;
    private final Map<Integer, String> mWavs;
    private final Map<Integer, String> mBmps;

    /**
     * コンストラクタ。
     * @param content BMS コンテンツ
     * @param flags 収集する表 (1: #WAVxx, 2: #BMPxx)
     */
    public BeMusicHeader(BmsContent content, int flags) {
        mPlayer = BeMusicPlayer.fromNativeValue(integer(content, BeMusicMeta.PLAYER));
        mGenre = string(content, BeMusicMeta.GENRE);
        mTitle = string(content, BeMusicMeta.TITLE);
        mSubTitle = string(content, BeMusicMeta.SUBTITLE);
        mArtist = string(content, BeMusicMeta.ARTIST);
        mSubArtists = content.getMultipleMetas(BeMusicMeta.SUBARTIST.getName()).stream()
                .map(Object::toString).collect(Collectors.toUnmodifiableList());
        mInitialBpm = content.getInitialBpm();
        mPlayLevelRaw = string(content, BeMusicMeta.PLAYLEVEL);
        double level;
        try {
            level = Double.parseDouble(mPlayLevelRaw.strip());
        } catch (NumberFormatException e) {
            level = 0.0;
        }
        mPlayLevel = level;
        if (!content.containsMeta(BeMusicMeta.RANK) && content.containsMeta(BeMusicMeta.DEFEXRANK)) {
            mRank = BeMusicRank.fromDefExRank(((Number)content.getSingleMeta(BeMusicMeta.DEFEXRANK.getName())).doubleValue());
        } else {
            mRank = BeMusicRank.fromNativeValue(integer(content, BeMusicMeta.RANK));
        }
        mTotal = ((Number)content.getSingleMeta(BeMusicMeta.TOTAL.getName())).doubleValue();
        mDifficulty = BeMusicDifficulty.fromNativeValue(integer(content, BeMusicMeta.DIFFICULTY));
        mStageFile = string(content, BeMusicMeta.STAGEFILE);
        mBanner = string(content, BeMusicMeta.BANNER);
        mBackBmp = string(content, BeMusicMeta.BACKBMP);
        mPreview = string(content, BeMusicMeta.PREVIEW);
        mLnMode = BeMusicLongNoteMode.fromNativeValue(integer(content, BeMusicMeta.LNMODE));
        mBase = (integer(content, BeMusicMeta.BASE) == 62) ? 62 : 36;
        mEmail = string(content, BeMusicMeta.EMAIL);
        mUrl = string(content, BeMusicMeta.URL);
        mWavs = ((flags & 1) != 0) ? table(content, BeMusicMeta.WAV.getName()) : Collections.emptyMap();
        mBmps = ((flags & 2) != 0) ? table(content, BeMusicMeta.BMP.getName()) : Collections.emptyMap();
    }

    /**
     * ヘッダ情報を生成する。{@link #BeMusicHeader(BmsContent, int)} と同じ。
     * @param content BMS コンテンツ
     * @param flags 収集する表 (1: #WAVxx, 2: #BMPxx)
     * @return ヘッダ情報
     */
    public static BeMusicHeader of(BmsContent content, int flags) {
        return new BeMusicHeader(content, flags);
    }

    private static String string(BmsContent content, com.brarivo.lib.bms.BmsMeta meta) {
        return content.getSingleMeta(meta.getName()).toString();
    }

    private static long integer(BmsContent content, com.brarivo.lib.bms.BmsMeta meta) {
        return ((Number)content.getSingleMeta(meta.getName())).longValue();
    }

    private static Map<Integer, String> table(BmsContent content, String name) {
        var map = new TreeMap<Integer, String>();
        content.getIndexedMetas(name).forEach((i, v) -> map.put(i, v.toString()));
        return Collections.unmodifiableMap(map);
    }

    /** @return #PLAYER */
    public BeMusicPlayer getPlayer() { return mPlayer; }

    /** @return #GENRE */
    public String getGenre() { return mGenre; }

    /** @return #TITLE */
    public String getTitle() { return mTitle; }

    /** @return #SUBTITLE */
    public String getSubTitle() { return mSubTitle; }

    /** @return #ARTIST */
    public String getArtist() { return mArtist; }

    /**
     * 全ての #SUBARTIST を連結して取得する。
     * @param separator 区切り文字列
     * @return 連結した文字列 (無ければ "")
     */
    public String getSubArtist(String separator) {
        return String.join(separator, mSubArtists);
    }

    /** @return 初期 BPM (#BPM) */
    public double getInitialBpm() { return mInitialBpm; }

    /** @return #PLAYLEVEL を数値にしたもの (数値でなければ 0) */
    public double getPlayLevel() { return mPlayLevel; }

    /** @return 記述どおりの #PLAYLEVEL */
    public String getPlayLevelRaw() { return mPlayLevelRaw; }

    /** @return 判定ランク (#RANK、無ければ #DEFEXRANK から) */
    public BeMusicRank getRank() { return mRank; }

    /** @return #TOTAL */
    public double getTotal() { return mTotal; }

    /** @return #DIFFICULTY */
    public BeMusicDifficulty getDifficulty() { return mDifficulty; }

    /** @return #STAGEFILE */
    public String getStageFile() { return mStageFile; }

    /** @return #BANNER */
    public String getBanner() { return mBanner; }

    /** @return #BACKBMP */
    public String getBackBmp() { return mBackBmp; }

    /** @return #PREVIEW */
    public String getPreview() { return mPreview; }

    /** @return ロングノートの種類 (#LNMODE) */
    public BeMusicLongNoteMode getLnMode() { return mLnMode; }

    /** @return 基数 (#BASE、36 または 62) */
    public int getBase() { return mBase; }

    /** @return #EMAIL */
    public String getEmail() { return mEmail; }

    /** @return #URL */
    public String getUrl() { return mUrl; }

    /**
     * #WAVxx を取得する (フラグ 1 で収集した場合)。
     * @param index 索引
     * @return ファイル名、未定義なら ""
     */
    public String getWav(int index) {
        return mWavs.getOrDefault(index, "");
    }

    /** @return #WAVxx の索引→ファイル名 (フラグ 1 で収集した場合) */
    public Map<Integer, String> getWavs() { return mWavs; }

    /**
     * #BMPxx を取得する (フラグ 2 で収集した場合)。
     * @param index 索引
     * @return ファイル名、未定義なら null
     */
    public String getBmp(int index) {
        return mBmps.get(index);
    }

    /** @return #BMPxx の索引→ファイル名 (フラグ 2 で収集した場合) */
    public Map<Integer, String> getBmps() { return mBmps; }
}
