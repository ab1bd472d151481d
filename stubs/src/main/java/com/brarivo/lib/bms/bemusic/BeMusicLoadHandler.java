// このプロジェクトにおける外部 BMS ライブラリの代替実装 (stubs/)。呼び出し側から必要な分だけを書き起こしたもの。
package com.brarivo.lib.bms.bemusic;

import com.brarivo.lib.bms.BmsLoadHandler;
import com.brarivo.lib.bms.BmsLoaderSettings;
import com.brarivo.lib.bms.BmsMeta;
import com.brarivo.lib.bms.BmsScriptError;
import com.brarivo.lib.bms.parse.BmsTestResult;

/**
 * Be-Music (BMS) 用のロードハンドラ。分岐命令 (#RANDOM/#IF など) の解釈の有無と、#RANDOM の値の固定を設定できる。
 * <p>既定では分岐命令を解釈せず、全てのメタ情報を受け入れ、全てのエラーで読み込みを続行する。</p>
 */
public class BeMusicLoadHandler implements BmsLoadHandler {
    private boolean mEnableControlFlow = false;
    private Long mForceRandomValue = null;

    /** コンストラクタ。 */
    public BeMusicLoadHandler() {
    }

    /**
     * 分岐命令を解釈し、#RANDOM の値を固定するハンドラを生成する。
     * @param forceRandomValue #RANDOM の値
     * @return ロードハンドラ
     */
    public static BeMusicLoadHandler withControlFlow(long forceRandomValue) {
        return new BeMusicLoadHandler().setEnableControlFlow(true).setForceRandomValue(forceRandomValue);
    }

    /**
     * 分岐命令を解釈するかどうかを設定する。
     * @param enable 解釈するなら true
     * @return このハンドラ
     */
    public BeMusicLoadHandler setEnableControlFlow(boolean enable) {
        mEnableControlFlow = enable;
        return this;
    }

    /**
     * #RANDOM の値を固定する。
     * @param value 固定する値 (null なら乱数)
     * @return このハンドラ
     */
    public BeMusicLoadHandler setForceRandomValue(Long value) {
        mForceRandomValue = value;
        return this;
    }

    @Override
    public void startLoad(BmsLoaderSettings settings) {
    }

    @Override
    public BmsTestResult testMeta(BmsMeta meta, int index, Object value) {
        return BmsTestResult.OK;
    }

    @Override
    public boolean parseError(BmsScriptError error) {
        return true;
    }

    @Override
    public boolean isControlFlowEnabled() {
        return mEnableControlFlow;
    }

    @Override
    public long generateRandom(long max) {
        return (mForceRandomValue != null) ? mForceRandomValue : BmsLoadHandler.super.generateRandom(max);
    }
}
