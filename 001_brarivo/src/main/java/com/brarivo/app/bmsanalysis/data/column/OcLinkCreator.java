package com.brarivo.app.bmsanalysis.data.column;

import com.brarivo.app.bmsanalysis.data.OutputColumn;
import com.brarivo.lib.bmsanalysis.AnalyzeResult;

import java.net.URI;

/**
 * BMS解析結果カラムに対して{@link URI}を生成・取得するクラスの抽象親。
 * <p>リンクの生成・取得は{@link #get(OutputColumn, AnalyzeResult)}で行う。<br>
 * 実装によっては{@link #getLinkValue(OutputColumn, AnalyzeResult)}をオーバーライドすることで、
 * 実際の出力・表示用とは異なる文字列からURIを生成できることに注意。
 */
public abstract class OcLinkCreator {
    /** アーカイブモード中でもリンクを生成するかどうか。 */
    private boolean mLinkableWhenArchive;

    /**
     * インスタンスを構築する。引数なしの場合はアーカイブモード中でもリンクを生成する。
     */
    protected OcLinkCreator() {
        // The no-argument form allows links whatever the input source type is.
        this(true);
    }

    /**
     * インスタンスを構築する。
     * @param linkableWhenArchive アーカイブモード中でもリンクを生成するかどうか。
     */
    protected OcLinkCreator(boolean linkableWhenArchive) {
        mLinkableWhenArchive = linkableWhenArchive;
    }

    /**
     * BMS解析結果と{@link OutputColumn}からそのカラムのリンクを表す{@link URI}を生成する。
     * @param o {@link URI}を生成したい{@link OutputColumn}。
     * @param ar リンク先を解析したBMS解析結果。
     * @return 生成された{@link URI}。<br>
     *         リンク値が空の場合など、リンク生成が不可能な場合はnull。
     */
    public URI get(OutputColumn o, AnalyzeResult ar) {
        // アーカイブモード中にリンクを生成しない設定の場合はリンクなし
        if (!ar.getInputSourceType().isFolderArchive() && !mLinkableWhenArchive) {
            // Skips the link only when isFolderArchive() is false and the creator was built with
            // linkableWhenArchive false. In every other case it goes on to build the link.
            return null;
        }

        // リンク値が空ならリンクなし、そうでなければURIを生成する
        try {
            String value = getLinkValue(o, ar);
            // An empty value gives no link. Any exception from getLinkValue or createUri,
            // including a null value reaching isEmpty, also becomes null. Callers therefore see
            // only a URI or null.
            return value.isEmpty() ? null :  createUri(ar, value);
        } catch (Exception e) {
            // 生成に失敗した場合はリンクなし
            return null;
        }
    }

    /**
     * BMS解析結果カラムからリンク先生成に必要な情報を取得する。
     * @param o {@link URI}を生成したい{@link OutputColumn}。
     * @param ar リンク先を解析したBMS解析結果。
     * @return リンクを生成する基準情報文字列。
     */
    protected String getLinkValue(OutputColumn o, AnalyzeResult ar) {
        // 基本的にBMS解析結果カラムの値そのものを使用する
        return o.getValue(ar);
    }

    /**
     * 文字列を基準に{@link URI}を生成する。
     * <p>作成に失敗した場合はnullを戻すのではなく例外をスローする。
     * @param ar リンク先を解析したBMS解析結果。
     * @param value 基準文字列。
     * @return 生成された単数の{@link URI}。
     * @throws Exception 生成が不可能だった場合。
     */
    protected abstract URI createUri(AnalyzeResult ar, String value) throws Exception;
}
