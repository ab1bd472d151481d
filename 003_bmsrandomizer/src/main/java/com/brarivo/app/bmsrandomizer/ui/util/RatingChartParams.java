package com.brarivo.app.bmsrandomizer.ui.util;

import com.brarivo.lib.bms.bemusic.BeMusicLongNoteMode;
import com.brarivo.lib.bms.bemusic.BeMusicRatingType;
import com.brarivo.lib.bms.bemusic.BeMusicScratchMode;

import java.util.Arrays;
import java.util.stream.IntStream;

/**
 * 各種難易度指標グラフ描画クラスの、描画要求単位の設定を保持するデータ構造。
 */
public class RatingChartParams
{
    /** チャート描画サイズの最小値。 (50) */
    public static final int SIZE_MIN = 50;
    /** チャート描画サイズの最大値。(1500) */
    public static final int SIZE_MAX = 1500;

    /** レーダー・チャートの描画サイズ (幅 x 高さ) [pixel]。 */
    private int mSize;
    /** 難易度指標値。[難易度タイプ] */
    private int[] mRatings = new int[7];
    /** 第一傾向。 */
    private BeMusicRatingType mPrimary;
    /** 第二傾向。 */
    private BeMusicRatingType mSecondary;
    /** 難易度指標値。(主に展開済み譜面で使用) [難易度タイプ] */
    private int[] mRatingsOv = new int[7];
    /** 第一傾向。(主に展開済み譜面で使用) */
    private BeMusicRatingType mPrimaryOv;
    /** 第二傾向。(主に展開済み譜面で使用) */
    private BeMusicRatingType mSecondaryOv;
    /** ロングノートモード。 */
    private BeMusicLongNoteMode mLnMode;
    /** スクラッチモード。 */
    private BeMusicScratchMode mScrMode;
    /** SOFLANの有無。 */
    private boolean mHasSoflan;
    /** STOPの有無。 */
    private boolean mHasStop;
    /** 地雷の有無。 */
    private boolean mHasMine;

    /**
     * コンストラクタ。
     * <p>レーダー・チャートの描画サイズの指定範囲は {@value #SIZE_MIN}～{@value #SIZE_MAX} [ピクセル] である。</p>
     * @param size レーダー・チャートの描画サイズ (幅 x 高さ) [pixel]
     * @param ratings 通常譜面の難易度指標値
     * @param primary 通常譜面の第一傾向
     * @param secondary 通常譜面の第二傾向
     * @param ratingsOv 展開済み譜面の難易度指標値。通常譜面のみ描画する場合は <code>null</code> を設定。
     * @param primaryOv 展開済み譜面の第一傾向
     * @param secondaryOv 展開済み譜面の第二傾向
     * @param lnMode ロングノートモード
     * @param scrMode スクラッチモード
     * @param hasSoflan SOFLANの有無
     * @param hasStop STOPの有無
     * @param hasMine 地雷の有無
     */
    public RatingChartParams(
        int size, int[] ratings, BeMusicRatingType primary, BeMusicRatingType secondary,
        int[] ratingsOv, BeMusicRatingType primaryOv, BeMusicRatingType secondaryOv,
        BeMusicLongNoteMode lnMode, BeMusicScratchMode scrMode,
        boolean hasSoflan, boolean hasStop, boolean hasMine)
    {
        // Sizes outside 50 to 1500 pixels are rejected, so callers must clamp before constructing.
        if ((size < SIZE_MIN) || (size > SIZE_MAX)) {
            throw new IllegalArgumentException(String.format("%dpx: Illegal rating chart size.", size));
        }

        mSize = size;
        // The copy keeps later changes by the caller out of this object and always yields seven
        // entries. A shorter array is padded with zeros and a longer one is cut. A null array
        // throws NullPointerException.
        mRatings = Arrays.copyOf(ratings, 7);
        mPrimary = primary;
        mSecondary = secondary;
        // Null keeps the overlay off. isRatingOverridden() then returns false and
        // getOverriddenRating() returns -1.
        mRatingsOv = (ratingsOv == null) ? null : Arrays.copyOf(ratingsOv, 7);
        mPrimaryOv = primaryOv;
        mSecondaryOv = secondaryOv;
        mLnMode = lnMode;
        mScrMode = scrMode;
        mHasSoflan = hasSoflan;
        mHasStop = hasStop;
        mHasMine = hasMine;
    }

    /**
     * レーダー・チャートの描画サイズ (幅 x 高さ) [pixel] を取得する。
     * @return レーダー・チャートの描画サイズ
     */
    public final int getChartSize()
    {
        // Always within SIZE_MIN to SIZE_MAX, because the constructor checks the range.
        return mSize;
    }

    /**
     * 指定した難易度タイプの難易度指標値を取得する。
     * @param ratingType 難易度タイプ
     * @return 難易度指標値
     */
    public final int getRating(BeMusicRatingType ratingType)
    {
        // ratingType.getIndex() must lie in 0 to 6, the array length fixed by the constructor.
        return mRatings[ratingType.getIndex()];
    }

    /**
     * 指定した難易度タイプの展開済み譜面の難易度指標値を取得する。
     * 設定されていない (= {@link #isRatingOverridden()} が <code>false</code> の) 場合は -1 を返す。
     * @param ratingType 難易度タイプ
     * @return 難易度指標値。設定されていない場合は -1
     */
    public final int getOverriddenRating(BeMusicRatingType ratingType)
    {
        return isRatingOverridden() ? mRatingsOv[ratingType.getIndex()] : -1;
    }

    /**
     * 展開済み譜面の難易度指標値の設定有無を返す。
     * @return 設定されている場合は <code>true</code>
     */
    public final boolean isRatingOverridden()
    {
        return (mRatingsOv == null) ? false : true;
    }

    /**
     * 通常譜面の第一傾向を返す。
     * @return 通常譜面の第一傾向
     */
    public final BeMusicRatingType getPrimary()
    {
        return mPrimary;
    }

    /**
     * 通常譜面の第二傾向を返す。
     * @return 通常譜面の第二傾向
     */
    public final BeMusicRatingType getSecondary()
    {
        return mSecondary;
    }

    /**
     * 展開済み譜面の第一傾向を返す。
     * 設定されていない場合は <code>null</code> を返す。
     * @return 展開済み譜面の第一傾向。設定されていない場合は <code>null</code>
     */
    public final BeMusicRatingType getOverriddenPrimary()
    {
        // May be null even when overridden ratings are set, because the constructor takes the
        // tendencies independently of the ratings.
        return mPrimaryOv;
    }

    /**
     * 展開済み譜面の第二傾向を返す。
     * 設定されていない場合は <code>null</code> を返す。
     * @return 展開済み譜面の第二傾向。設定されていない場合は <code>null</code>
     */
    public final BeMusicRatingType getOverriddenSecondary()
    {
        return mSecondaryOv;
    }

    /**
     * ロングノートモードを取得する。
     * @return ロングノートモード。
     */
    public final BeMusicLongNoteMode getLnMode()
    {
        return mLnMode;
    }

    /**
     * スクラッチレーンモードを取得する。
     * @return スクラッチレーンモード。
     */
    public final BeMusicScratchMode getScratchMode()
    {
        return mScrMode;
    }

    /**
     * SOFLANの有無を取得する。
     * @return SOFLANがある場合は <code>true</code>
     */
    public final boolean hasSoflan()
    {
        return mHasSoflan;
    }

    /**
     * STOPの有無を取得する。
     * @return STOPがある場合は <code>true</code>
     */
    public final boolean hasStop()
    {
        return mHasStop;
    }

    /**
     * 地雷の有無を取得する。
     * @return 地雷がある場合は <code>true</code>
     */
    public final boolean hasMine()
    {
        return mHasMine;
    }

    /**
     * 難易度データ未設定かどうかを返す。
     * <p>全ての難易度データがゼロ以下、または第一傾向が未設定の場合は <code>true</code> を返す。</p>
     * @return 難易度データ未設定の場合は <code>true</code>
     */
    public final boolean isNoData()
    {
        // Ratings of zero or below count as absent, so an all-zero array reports no data, as the
        // panel passes before content is opened. A null primary tendency also reports no data,
        // whatever the ratings are.
        boolean hasRating = IntStream.of(mRatings).anyMatch(r -> r > 0);
        if (!hasRating || (mPrimary == null)) {
            return true;
        } else {
            return false;
        }
    }
}
