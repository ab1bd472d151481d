/*
 * Treats the column's value as a local file path and turns it into a file URI. An invalid path
 * throws, and get() reports that as no link.
 */
package com.brarivo.app.bmsanalysis.data.column;

import com.brarivo.lib.bmsanalysis.AnalyzeResult;

import java.net.URI;
import java.nio.file.Path;

/**
 * 値で指定されたローカルファイルである{@link URI}を作成する。
 */
public class OcNonBaseFileLinkCreator extends OcLinkCreator {
    /**
     * インスタンスを構築する。
     * @param linkableWhenArchive アーカイブモード中でもリンクを生成するかどうか。
     */
    public OcNonBaseFileLinkCreator(boolean linkableWhenArchive) {
        super(linkableWhenArchive);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected URI createUri(AnalyzeResult ar, String value) throws Exception {
        // 値をファイルパスとみなしてURIに変換する
        return Path.of(value).toUri();
    }
}
