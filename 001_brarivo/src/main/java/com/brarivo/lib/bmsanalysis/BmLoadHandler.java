/*
 * A BeMusic load handler that also records every script error it is given and notes whether any
 * #IF meta appeared. startLoad must run before each load, because it swaps the immutable empty
 * error list for a fresh one and clears the #IF flag. Afterwards, getErrors and
 * isControlFlowDetected report what was seen during that load.
 */
package com.brarivo.lib.bmsanalysis;

import com.brarivo.lib.bms.BmsError;
import com.brarivo.lib.bms.BmsErrorType;
import com.brarivo.lib.bms.BmsLoaderSettings;
import com.brarivo.lib.bms.BmsMeta;
import com.brarivo.lib.bms.BmsScriptError;
import com.brarivo.lib.bms.bemusic.BeMusicLoadHandler;
import com.brarivo.lib.bms.bemusic.BeMusicMeta;
import com.brarivo.lib.bms.parse.BmsTestResult;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BmLoadHandler extends BeMusicLoadHandler {
    /** データ読み込み時に検出されたエラー */
    private List<BmsError> mErrors = Collections.emptyList();

    /** 分岐命令を検出したかどうか */
    private boolean mDetectControlFlow;

    @Override
    public void startLoad(BmsLoaderSettings spec) {
        super.startLoad(spec);

        // 読み込み開始時にエラーリストと分岐命令出現状態をクリア
        mErrors = new ArrayList<>();
        mDetectControlFlow = false;
    }

    @Override
    public BmsTestResult testMeta(BmsMeta meta, int index, Object value) {
        // 親クラスの実装を呼び出す
        var result = super.testMeta(meta, index, value);

        // もし検出対象のメタ情報が#IF命令であれば、分岐命令出現状態を true にする
        mDetectControlFlow |= BeMusicMeta.IF.equals(meta);

        return result;
    }

    /**
     * Each error is stored whatever its type. Returning false only for PANIC stops the load, while
     * every other error lets it go on.
     */
    public boolean parseError(BmsScriptError error) {
        ((List)mErrors).add(error);
        // PANIC以外のエラーは読み込みを続行する
        return error.getType() != BmsErrorType.PANIC;
    }

    /**
     * データ読み込み時に検出されたエラーのリストを取得する
     * @return データ読み込み時に検出されたエラーリスト
     */
    public final List<BmsError> getErrors() {
        return mErrors;
    }

    /**
     * 分岐命令が使用されているかどうかを取得する
     * @return 分岐命令が使用されていれば true
     */
    public final boolean isControlFlowDetected() {
        return mDetectControlFlow;
    }
}
