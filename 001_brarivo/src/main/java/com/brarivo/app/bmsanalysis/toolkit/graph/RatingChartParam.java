package com.brarivo.app.bmsanalysis.toolkit.graph;

import com.brarivo.lib.bms.bemusic.BeMusicLongNoteMode;
import com.brarivo.lib.bms.bemusic.BeMusicRatingType;
import com.brarivo.lib.bms.bemusic.BeMusicScratchMode;
import com.brarivo.lib.bmsanalysis.AnalyzeResult;

import java.util.Arrays;

/**
 * レーティングチャートのパラメータクラス。
 */
public class RatingChartParam {
    /** チャートサイズ：最小値 */
    public static final int SIZE_MIN = 300;
    /** チャートサイズ：最大値 */
    public static final int SIZE_MAX = 1500;

    /** レーティング全項目0のレーティング配列 */
    private static final int[] RATINGS_0 = new int[7];

    /** チャートサイズ */
    private int mSize;
    /** MD5 */
    private String mMd5;
    /** フルタイトル */
    private String mFullTitle;
    /** レーティング */
    private int[] mRatings = new int[7];
    /** 主テーマ */
    private BeMusicRatingType mPrimary;
    /** 副テーマ */
    private BeMusicRatingType mSecondary;
    /** LNモード */
    private BeMusicLongNoteMode mLnMode;
    /** スクラッチモード */
    private BeMusicScratchMode mScrMode;
    /** SOFLANの有無 */
    private boolean mHasSoflan;
    /** STOPの有無 */
    private boolean mHasStop;
    /** MINEの有無 */
    private boolean mHasMine;
    /** ガイドを描画するかどうか */
    private boolean mDrawGuide;
    /** データなし状態であるかどうか */
    private boolean mIsNoData;

    /**
     * コンストラクタ。
     * @param size チャートサイズ
     * @param md5 MD5
     * @param fullTitle フルタイトル
     * @param complex 譜面複雑度
     * @param power パワー
     * @param rhythm リズム
     * @param scratch スクラッチ
     * @param holding 蓄積
     * @param gimmick ギミック
     * @param primary 主テーマ
     * @param secondary 副テーマ
     * @param lnMode LNモード
     * @param scrMode スクラッチモード
     * @param hasSoflan SOFLANの有無
     * @param hasStop STOPの有無
     * @param hasMine MINEの有無
     * @param drawGuide ガイドを描画するかどうか
     */
    public RatingChartParam(int size, String md5, String fullTitle,
            int complex, int power, int rhythm, int scratch, int holding, int gimmick,
            BeMusicRatingType primary, BeMusicRatingType secondary,
            BeMusicLongNoteMode lnMode, BeMusicScratchMode scrMode,
            boolean hasSoflan, boolean hasStop, boolean hasMine,
            boolean drawGuide) {
        // 引数チェック
        if (size < SIZE_MIN || size > SIZE_MAX) {
            // Sizes outside SIZE_MIN..SIZE_MAX (300..1500 px) are rejected here, before any member
            // is set, so an instance never holds an out-of-range size.
            throw new IllegalArgumentException(String.format("%dpx: Illegal rating chart size.", size));
        }

        // メンバ初期化
        mSize = size;
        // The MD5 and title are stored as given; null is not checked here.
        mMd5 = md5;
        mFullTitle = fullTitle;
        // Each rating is clamped to 0..20000, so 25000 is stored as 20000 and -5 as 0.
        mRatings[BeMusicRatingType.COMPLEX.getIndex()] = Math.max(0, Math.min(20000, complex));
        mRatings[BeMusicRatingType.POWER.getIndex()] = Math.max(0, Math.min(20000, power));
        mRatings[BeMusicRatingType.RHYTHM.getIndex()] = Math.max(0, Math.min(20000, rhythm));
        mRatings[BeMusicRatingType.SCRATCH.getIndex()] = Math.max(0, Math.min(20000, scratch));
        mRatings[BeMusicRatingType.HOLDING.getIndex()] = Math.max(0, Math.min(20000, holding));
        mRatings[BeMusicRatingType.GIMMICK.getIndex()] = Math.max(0, Math.min(20000, gimmick));
        mPrimary = primary;
        mSecondary = secondary;
        mLnMode = lnMode;
        mScrMode = scrMode;
        mHasSoflan = hasSoflan;
        mHasStop = hasStop;
        mHasMine = hasMine;
        mDrawGuide = drawGuide;
        // The no-data check gets the ratings as passed, not the clamped ones. The leading 0 pads
        // the list to seven values, because Arrays.equals only matches RATINGS_0 when the lengths
        // are equal.
        mIsNoData = isNoData(primary, secondary, 0, complex, power, rhythm, scratch, holding, gimmick);
    }

    /**
     * チャートサイズを取得する。
     * @return チャートサイズ
     */
    public final int getChartSize() {
        return mSize;
    }

    /**
     * MD5を取得する。
     * @return MD5
     */
    public final String getMd5() {
        return mMd5;
    }

    /**
     * フルタイトルを取得する。
     * @return フルタイトル
     */
    public final String getTitle() {
        return mFullTitle;
    }

    /**
     * レーティングを取得する。
     * @param ratingType レーティング種別
     * @return レーティング
     */
    public final int getRating(BeMusicRatingType ratingType) {
        // The one slot of the seven that no constructor line sets stays 0.
        return mRatings[ratingType.getIndex()];
    }

    /**
     * 主テーマを取得する。
     * @return 主テーマ
     */
    public final BeMusicRatingType getPrimary() {
        return mPrimary;
    }

    /**
     * 副テーマを取得する。
     * @return 副テーマ
     */
    public final BeMusicRatingType getSecondary() {
        return mSecondary;
    }

    /**
     * LN方式を取得する。
     * @return LN方式
     */
    public final BeMusicLongNoteMode getLnMode() {
        return mLnMode;
    }

    /**
     * スクラッチモードを取得する。
     * @return スクラッチモード
     */
    public final BeMusicScratchMode getScratchMode() {
        return mScrMode;
    }

    /**
     * SOFLANの有無を返す。
     * @return true: SOFLANあり / false: SOFLANなし
     */
    public final boolean hasSoflan() {
        return mHasSoflan;
    }

    /**
     * STOPの有無を返す。
     * @return true: STOPあり / false: STOPなし
     */
    public final boolean hasStop() {
        return mHasStop;
    }

    /**
     * MINEの有無を返す。
     * @return true: MINEあり / false: MINEなし
     */
    public final boolean hasMine() {
        return mHasMine;
    }

    /**
     * ガイドを描画するかどうかを返す。
     * @return true: ガイドを描画する / false: ガイドを描画しない
     */
    public final boolean isDrawGuide() {
        return mDrawGuide;
    }

    /**
     * データなし状態であるかどうかを返す。
     * @return true: データなし / false: データあり
     */
    public final boolean isNoData() {
        return mIsNoData;
    }

    /**
     * {@link AnalyzeResult}がデータなし状態かどうかを返す。
     * <p>{@link RatingChartParam#isNoData()}と同じ判定機構を利用するので、先に同機能の
     * オブジェクトを生成することなく判定だけできる点が利点。</p>
     * @param ar {@link AnalyzeResult}
     * @return true: データなし状態 / false: データあり
     */
    public static boolean isNoData(AnalyzeResult ar) {
        // ar must be non-null. The rule is the same one the constructor applies, including the
        // padding 0.
        return isNoData(
                ar.getMainTheme(), ar.getSubTheme(),
                0,
                ar.getRating(BeMusicRatingType.COMPLEX),
                ar.getRating(BeMusicRatingType.POWER),
                ar.getRating(BeMusicRatingType.RHYTHM),
                ar.getRating(BeMusicRatingType.SCRATCH),
                ar.getRating(BeMusicRatingType.HOLDING),
                ar.getRating(BeMusicRatingType.GIMMICK));
    }

    /**
     * データなし状態かどうかを返す。
     * @param primary 主テーマ
     * @param secondary 副テーマ
     * @param ratings レーティング
     * @return true: データなし状態 / false: データあり
     */
    private static boolean isNoData(BeMusicRatingType primary, BeMusicRatingType secondary, int... ratings) {
        // レーティング値がすべて0、または主テーマか副テーマがnullの場合はデータなし状態とする。
        return Arrays.equals(ratings, RATINGS_0) || primary == null || secondary == null;
    }
}
