package com.brarivo.app.bmsanalysis.data.column;

import com.brarivo.lib.bmsanalysis.AnalyzeResult;

import java.net.URI;
import java.net.URL;

/**
 * 値を素のURLとする{@link URI}を生成・取得する。
 */
public class OcUrlLinkCreator extends OcLinkCreator {
    /**
     * {@inheritDoc}
     */
    @Override
    protected URI createUri(AnalyzeResult ar, String value) throws Exception {
        // URLをそのまま変換する
        return new URL(value).toURI();
    }
}
