/*
 * Builds a local file URI whose leading path elements come from the base columns resolved by the
 * parent class and whose last element is the column's actual file name rather than its displayed
 * value. An empty actual file name therefore yields no link.
 */
package com.brarivo.app.bmsanalysis.data.column;

import com.brarivo.app.bmsanalysis.data.OutputColumn;
import com.brarivo.lib.bmsanalysis.AnalyzeResult;

/**
 * 最終要素を実体ファイル名とする{@link URI}を生成・取得する。
 * <p>最終要素には{@link OutputColumn#getActualFileName(AnalyzeResult)}が返す実体ファイル名を使用する。
 * <p>最終要素以外はコンストラクタで指定されたBMS解析結果カラムの値とする。
 * <p>パスがアーカイブ内のものである場合、そのファイルへのリンクを生成することができない場合があることに注意。
 */
public class OcActualFileLinkCreator extends OcBasedFileLinkCreator {
    /**
     * インスタンスを構築する。
     * @param linkableWhenArchive アーカイブモード中でもリンクを生成するかどうか。
     * @param bases リンク生成の起点となる{@link OutputColumn}名のある、可変個の文字列。
     */
    public OcActualFileLinkCreator(boolean linkableWhenArchive, String ...bases) {
        // Column resolution, path joining and the archive-mode check all stay in the superclasses;
        // this class only changes where the final path element comes from.
        super(linkableWhenArchive, bases);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected String getLinkValue(OutputColumn o, AnalyzeResult ar) {
        // 最終要素には実体ファイル名を使用する
        return o.getActualFileName(ar);
    }
}
