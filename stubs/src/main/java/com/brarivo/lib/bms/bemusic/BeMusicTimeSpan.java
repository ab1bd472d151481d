// このプロジェクトにおける外部 BMS ライブラリの代替実装 (stubs/)。呼び出し側から必要な分だけを書き起こしたもの。
package com.brarivo.lib.bms.bemusic;

/**
 * 譜面統計情報の1区間(期間)の情報です。
 * <p>区間iは時間 i * 区間長 / 2 以上 i * 区間長 / 2 + 区間長 未満の範囲です(区間は半分ずつ重なります)。</p>
 */
public class BeMusicTimeSpan {
    /** 区間の開始時間(秒) */
    private final double mBeginTime;
    /** ノート数 */
    private final int mNoteCount;
    /** 地雷数 */
    private final int mMineCount;

    /**
     * コンストラクタ。
     * @param beginTime 区間の開始時間(秒)
     * @param noteCount ノート数
     * @param mineCount 地雷数
     */
    BeMusicTimeSpan(double beginTime, int noteCount, int mineCount) {
        mBeginTime = beginTime;
        mNoteCount = noteCount;
        mMineCount = mineCount;
    }

    /**
     * 区間の開始時間を取得します。
     * @return 開始時間(秒)
     */
    public double getBeginTime() {
        return mBeginTime;
    }

    /**
     * 区間内のノート数(総ノート数に数えるノート)を取得します。
     * @return ノート数
     */
    public int getNoteCount() {
        return mNoteCount;
    }

    /**
     * 区間内の地雷数を取得します。
     * @return 地雷数
     */
    public int getMineCount() {
        return mMineCount;
    }
}
