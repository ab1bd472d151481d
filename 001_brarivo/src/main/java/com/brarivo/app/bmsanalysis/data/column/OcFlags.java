package com.brarivo.app.bmsanalysis.data.column;

/**
 * 出力カラムのフラグ定義。
 * 全フラグはビットフラグであり、それぞれのフラグが「特定のオプションが有効である」ことを表す。
 */
public class OcFlags {
    // ====================================================================================================================
    // 用途フラグ

    /**
     * フラグ未定義。
     */
    public static final int NONE = 0x00;

    /**
     * 統計的な数値データ。
     */
    public static final int STATISTICS = 0x01;

    /**
     * WAVに関するデータ。
     */
    public static final int COLLECT_WAV = 0x02;

    /**
     * BMPに関するデータ。
     */
    public static final int COLLECT_BMP = 0x04;

    // ====================================================================================================================
    // 動作フラグ

    /**
     * デバッグ用。
     */
    public static final int DEBUG = 0x08;

    /**
     * ハッシュ値用ハッシュライブラリのためのフラグ。
     */
    public static final int HASH_LIB = 0x10;

    /**
     * ハッシュ値用MD5のためのフラグ。
     */
    public static final int HASH_MD5 = 0x20;

    /**
     * ハッシュ値用SHA-1のためのフラグ。
     */
    public static final int HASH_SHA1 = 0x40;

    /**
     * ハッシュ値用SHA-256のためのフラグ。
     */
    public static final int HASH_SHA256 = 0x80;

    /**
     * Web詳細には出力しない。
     */
    public static final int NO_WEBDETAIL = 0x100;

    /**
     * 動画検索カラムである。
     */
    public static final int MOVIE_SEARCH = 0x200;

    /**
     * 非表示候補カラムである。
     */
    public static final int HIDDEN = 0x80000000;
}
