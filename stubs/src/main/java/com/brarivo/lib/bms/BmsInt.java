// このプロジェクトにおける外部 BMS ライブラリの代替実装 (stubs/)。呼び出し側から必要な分だけを書き起こしたもの。
package com.brarivo.lib.bms;

import java.util.concurrent.atomic.AtomicLong;

/**
 * BMS の整数値ユーティリティ。
 * <p>索引値のボクシング (キャッシュ付き) と、16/36/62 進数 2 桁の索引文字列との相互変換を行う。</p>
 */
public final class BmsInt {
    private static final String DIGITS = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz";
    private static final int CACHE_SIZE = 62 * 62;
    private static final Integer[] BOX_CACHE = new Integer[CACHE_SIZE];
    private static final BmsInt BASE16 = new BmsInt(16);
    private static final BmsInt BASE36 = new BmsInt(36);
    private static final BmsInt BASE62 = new BmsInt(62);

    private static volatile boolean sStatistics = false;
    private static final AtomicLong sBoxRequest = new AtomicLong();
    private static final AtomicLong sBoxHit = new AtomicLong();
    private static final AtomicLong sStrRequest = new AtomicLong();
    private static final AtomicLong sStrHit = new AtomicLong();

    static {
        for (var i = 0; i < CACHE_SIZE; i++) {
            BOX_CACHE[i] = i;
        }
    }

    private final int mBase;
    private final String[] mStrings;

    private BmsInt(int base) {
        mBase = base;
        mStrings = new String[base * base];
        for (var i = 0; i < mStrings.length; i++) {
            mStrings[i] = new String(new char[] { DIGITS.charAt(i / base), DIGITS.charAt(i % base) });
        }
    }

    /**
     * 基数に対応するインスタンスを取得する。
     * @param base 基数 (16, 36, 62)
     * @return インスタンス
     * @throws IllegalArgumentException 未対応の基数
     */
    public static BmsInt of(int base) {
        switch (base) {
        case 16: return BASE16;
        case 36: return BASE36;
        case 62: return BASE62;
        default: throw new IllegalArgumentException("Unsupported base: " + base);
        }
    }

    /**
     * 基数を取得する。
     * @return 基数
     */
    public int base() {
        return mBase;
    }

    /**
     * 整数値を 2 桁の索引文字列に変換する。
     * @param value 0 以上 基数*基数 未満の値
     * @return 2 桁の文字列 (36進数は大文字)
     * @throws IllegalArgumentException 範囲外の値
     */
    public String tos(int value) {
        if ((value < 0) || (value >= mStrings.length)) {
            throw new IllegalArgumentException("Out of range for base " + mBase + ": " + value);
        }
        if (sStatistics) {
            sStrRequest.incrementAndGet();
            sStrHit.incrementAndGet();
        }
        return mStrings[value];
    }

    /**
     * 2 桁の索引文字列を整数値に変換する (16/36進数では大文字小文字を区別しない)。
     * @param s 文字列 (1 文字以上)
     * @return 整数値
     * @throws NumberFormatException 基数で表せない文字列
     */
    public int toi(String s) {
        if (s.isEmpty()) {
            throw new NumberFormatException("Empty string");
        }
        var value = 0;
        for (var i = 0; i < s.length(); i++) {
            var c = s.charAt(i);
            var d = DIGITS.indexOf((mBase == 62) ? c : Character.toUpperCase(c));
            if ((d < 0) || (d >= mBase)) {
                throw new NumberFormatException("'" + s + "' is not a base " + mBase + " value");
            }
            value = value * mBase + d;
        }
        return value;
    }

    /**
     * 整数値をボクシングする (索引値の範囲はキャッシュ済みのオブジェクトを返す)。
     * @param value 値
     * @return ボクシングされた値
     */
    public static Integer box(int value) {
        var hit = (value >= 0) && (value < CACHE_SIZE);
        if (sStatistics) {
            sBoxRequest.incrementAndGet();
            if (hit) { sBoxHit.incrementAndGet(); }
        }
        return hit ? BOX_CACHE[value] : Integer.valueOf(value);
    }

    /**
     * 36進数 2 桁の文字列に変換する。
     * @param value 値 (0..1295)
     * @return 文字列
     */
    public static String to36s(int value) {
        return BASE36.tos(value);
    }

    /**
     * 36進数の文字列を整数値に変換する。
     * @param s 文字列
     * @return 整数値
     */
    public static int to36i(String s) {
        return BASE36.toi(s);
    }

    /**
     * キャッシュ統計の収集を有効/無効にする。
     * @param enable 有効にするなら true
     */
    public static void cacheStatistics(boolean enable) {
        sStatistics = enable;
    }

    /**
     * キャッシュ統計のスナップショットを取得する。
     * @return [0]全要求数, [1]全ヒット数, [2]索引値キャッシュ要求数, [3]同ヒット数, [4]索引文字列キャッシュ要求数, [5]同ヒット数
     */
    public static long[] cacheSnapshotResult() {
        long br = sBoxRequest.get(), bh = sBoxHit.get(), sr = sStrRequest.get(), sh = sStrHit.get();
        return new long[] { br + sr, bh + sh, br, bh, sr, sh };
    }
}
