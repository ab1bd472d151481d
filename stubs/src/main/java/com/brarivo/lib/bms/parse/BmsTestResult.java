// このプロジェクトにおける外部 BMS ライブラリの代替実装 (stubs/)。呼び出し側から必要な分だけを書き起こしたもの。
package com.brarivo.lib.bms.parse;

/**
 * ロードハンドラによるメタ情報の検査結果。
 */
public final class BmsTestResult {
    /** 受け入れる */
    public static final BmsTestResult OK = new BmsTestResult(null);

    private final String mReason;

    private BmsTestResult(String reason) {
        mReason = reason;
    }

    /**
     * 拒否する結果を生成する (メタ情報は登録されず、エラーとして報告される)。
     * @param reason 理由
     * @return 検査結果
     */
    public static BmsTestResult fail(String reason) {
        return new BmsTestResult(reason);
    }

    /**
     * 受け入れるかどうか。
     * @return 受け入れるなら true
     */
    public boolean isOk() {
        return mReason == null;
    }

    /**
     * 拒否の理由を取得する。
     * @return 理由 (受け入れる場合は null)
     */
    public String getReason() {
        return mReason;
    }
}
