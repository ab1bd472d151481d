// このプロジェクトにおける外部 BMS ライブラリの代替実装 (stubs/)。呼び出し側から必要な分だけを書き起こしたもの。
package com.brarivo.lib.bms;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.List;

/**
 * BMS ライブラリ全体の設定。
 */
public final class BmsLibrary {
    private static volatile List<Charset> sDefaultCharsets = List.of(StandardCharsets.UTF_8, Charset.forName("MS932"));

    private BmsLibrary() {}

    /**
     * ライブラリのバージョンを取得する。
     * @return バージョン文字列
     */
    public static String getVersion() {
        return "0.1.0";
    }

    /**
     * 文字コードが分からない BMS テキストを読み込む時に試す文字セットを設定する。
     * @param charsets 優先順の文字セット (1 つ以上)
     * @throws IllegalArgumentException 文字セットが無い
     */
    public static void setDefaultCharsets(Charset... charsets) {
        if (charsets.length == 0) {
            throw new IllegalArgumentException("No charsets");
        }
        sDefaultCharsets = List.of(charsets);
    }

    /**
     * 文字コードが分からない BMS テキストを読み込む時に試す文字セットを取得する。
     * @return 優先順の文字セット
     */
    public static List<Charset> getDefaultCharsets() {
        return sDefaultCharsets;
    }
}
