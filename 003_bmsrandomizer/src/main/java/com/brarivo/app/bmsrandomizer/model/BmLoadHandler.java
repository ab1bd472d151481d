/*
 * Extends the library load handler to record each parse error and whether an IF meta was seen
 * during one load. startLoad resets both, so it must run before any error arrives, and the getters
 * then report the state of the most recent load.
 */
package com.brarivo.app.bmsrandomizer.model;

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

/**
 * 読み込み時のエラー情報を収集できるように {@link BeMusicLoadHandler} を拡張します。
 * <br>また、{@link #testMeta} にて #IF を検出した場合、制御構文の存在を記録します。
 */
public class BmLoadHandler extends BeMusicLoadHandler {
    /** 読み込み時に収集したエラー情報 */
    private List<BmsError> mErrors = Collections.emptyList();
    /** 制御構文の存在有無 */
    private boolean mDetectControlFlow;

    /**
     * {@inheritDoc}
     * <p>内部的にエラー情報リストと制御構文の存在有無をクリアします。</p>
     */
    @Override
    public void startLoad(BmsLoaderSettings spec) {
        super.startLoad(spec);
        // A fresh list replaces the initial empty list, which does not support add; parseError
        // before startLoad would throw UnsupportedOperationException.
        mErrors = new ArrayList<>();
        mDetectControlFlow = false;
    }

    /**
     * {@inheritDoc}
     * <p>このメソッドをオーバーライドし制御構文の有無を取得するようにします。</p>
     * @see #isControlFlowDetected
     */
    @Override
    public BmsTestResult testMeta(BmsMeta meta, int index, Object value) {
        var result = super.testMeta(meta, index, value);
        // OR-assignment makes the flag sticky: once an IF meta is tested it stays true until the
        // next startLoad. The superclass result is passed on unchanged.
        mDetectControlFlow |= (BeMusicMeta.IF.equals(meta));
        return result;
    }

    /**
     * {@inheritDoc}
     * <p>このメソッドをオーバーライドし、収集したエラー情報をフィールド変数に蓄積します。</p>
     */
    @Override
    public boolean parseError(BmsScriptError error) {
        // Every error is stored, PANIC included, before the return value is chosen; the return is
        // false only for PANIC and true for every other type.
        mErrors.add(error);
        return error.getType() != BmsErrorType.PANIC;
    }

    /**
     * エラー情報リストを取得します。
     * @return エラー情報リスト
     */
    public final List<BmsError> getErrors() {
        // The list object is returned directly; a later startLoad swaps in a new list rather than
        // clearing this one.
        return mErrors;
    }

    /**
     * 制御構文の存在有無を取得します。
     * @return 制御構文の存在有無
     */
    public final boolean isControlFlowDetected() {
        return mDetectControlFlow;
    }
}
