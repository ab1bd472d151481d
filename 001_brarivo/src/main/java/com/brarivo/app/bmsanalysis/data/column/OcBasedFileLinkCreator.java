/*
 * Builds a local file URI by joining the values of the named base columns, followed by a final
 * element that get() obtains through getLinkValue. Column names are kept as strings and resolved
 * to OutputColumn constants on the first createUri call, then cached. Any exception from a bad
 * name, an empty name list or an invalid path reaches OcLinkCreator.get, which turns it into no
 * link.
 */
package com.brarivo.app.bmsanalysis.data.column;

import com.brarivo.app.bmsanalysis.data.OutputColumn;
import com.brarivo.lib.bmsanalysis.AnalyzeResult;

import java.net.URI;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

/**
 * 最終要素以外のパス要素をBMS解析結果の指定カラムの値で構成する{@link URI}を生成・取得するためのヘルパークラス。
 * <p>要素の構成順は次の通り：
 * <ul><li>第1要素：祖先（とするもの）。</li>
 * <li>第2要素～最終要素：パス要素。</li>
 * </ul>
 * 第1要素から最終要素の手前までは指定されたBMS解析結果カラムの値を使用する。
 * 最終要素の値はサブクラスに取得させる。
 */
public class OcBasedFileLinkCreator extends OcLinkCreator {
    /** 基準とするBMS解析結果カラムの名前（ソース）。 */
    private List<String> mBaseStrs;
    /** 基準とするBMS解析結果カラム列。 */
    private List<OutputColumn> mBases = null;

    /**
     * インスタンスを構築する。
     * @param linkableWhenArchive アーカイブモード中でもリンクを生成するかどうか。
     * @param bases リンク生成の起点となる{@link OutputColumn}名のある、可変個の文字列。
     */
    public OcBasedFileLinkCreator(boolean linkableWhenArchive, String ...bases) {
        super(linkableWhenArchive);
        // Names are not checked here, so a misspelled column name only fails later, inside
        // getColumns.
        mBaseStrs = Arrays.asList(bases);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected URI createUri(AnalyzeResult ar, String value) throws Exception {
        // 基準BMS解析結果カラムが1つ以上存在する前提
        var columns = getColumns();
        // With no base columns, columns.get(0) below throws, which get() reports as no link.
        int clmCount = columns.size();

        // 先頭要素を取得する
        String first = columns.get(0).getValue(ar);
        // 2番め以降の要素を取得する（これがPath.ofに渡す可変引数）。
        // 最終要素には渡された文字列をパス要素として使用する。
        var more = new String[clmCount];
        // Columns 1..n-1 fill slots 0..n-2 and the link value takes the last slot; bases A, B, C
        // give Path.of(A, B, C, value).
        for (int i = 1; i < clmCount; i++) {
            more[i - 1] = columns.get(i).getValue(ar);
        }
        more[clmCount - 1] = value;

        // URIに変換して戻す
        Path path = Path.of(first, more);
        return path.toUri();
    }

    /**
     * 基準カラム列を取得する。
     * @return 基準カラム列。
     */
    private List<OutputColumn> getColumns() {
        if (mBases == null) {
            // Enum.valueOf throws for an unknown name; mBases is assigned only after every name
            // resolves, so a failed lookup is retried on the next call.
            mBases = mBaseStrs.stream().map(s -> Enum.valueOf(OutputColumn.class, s)).collect(Collectors.toList());
        }
        return mBases;
    }
}
