// このプロジェクトにおける外部 BMS ライブラリの代替実装 (stubs/)。呼び出し側から必要な分だけを書き起こしたもの。
package com.brarivo.lib.bms;

import com.brarivo.lib.bms.parse.BmsTestResult;

import java.util.concurrent.ThreadLocalRandom;

/**
 * BMS 読み込み中の通知を受けるハンドラ。
 * <p>ローダは読み込みごとに {@link #startLoad} を 1 回呼び、メタ情報の行 (分岐命令の #IF を含む) ごとに {@link #testMeta} を、
 * エラーごとに {@link #parseError} を呼ぶ。{@link #parseError} が false を返すと読み込みを中止し、ローダは
 * {@link BmsException} をスローする。</p>
 */
public interface BmsLoadHandler {
    /**
     * 読み込みの開始。
     * @param settings ローダの設定
     */
    default void startLoad(BmsLoaderSettings settings) {
    }

    /**
     * メタ情報を検査する。
     * @param meta メタ情報
     * @param index 索引付きメタ情報の索引 (それ以外は 0)
     * @param value 解析済みの値
     * @return 検査結果
     */
    default BmsTestResult testMeta(BmsMeta meta, int index, Object value) {
        return BmsTestResult.OK;
    }

    /**
     * エラーの通知。
     * @param error エラー
     * @return 読み込みを続行するなら true
     */
    default boolean parseError(BmsScriptError error) {
        return true;
    }

    /**
     * 分岐命令 (#RANDOM, #IF など) を解釈するかどうか。解釈しなければ分岐命令は無視され、全ての行が読み込まれる。
     * @return 解釈するなら true
     */
    default boolean isControlFlowEnabled() {
        return false;
    }

    /**
     * #RANDOM の値を生成する。
     * @param max 最大値 (#RANDOM の引数)
     * @return 1 以上 max 以下の値
     */
    default long generateRandom(long max) {
        return ThreadLocalRandom.current().nextLong(1, Math.max(1, max) + 1);
    }
}
