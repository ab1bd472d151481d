package com.brarivo.lib.common.struct;

import com.brarivo.lib.util.Assertion;

import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.Charset;
import java.nio.charset.CharsetEncoder;

/**
 * 文字列メンバーの定義
 *
 * <p> C言語の char 配列でヌル文字終端の文字列データをバイト配列で定義します。
 *
 */
public class CStringType extends ArrayType {
    private Charset mCs;

    CStringType(String name, int count, Charset charset) {
        // count single bytes; count is the full capacity, including any terminator.
        super(name, 1, count);
        Assertion.assertArgNotNull(charset, "charset");

        mCs = charset;
    }

    /**
     * 文字セットの取得
     *
     * <p> 設定されている文字セットを返します。
     *
     * @return 設定されている文字セット
     */
    public final Charset charset() {
        return mCs;
    }

    /**
     * 文字列型データの読み出し
     *
     * <p> C言語の char 配列からヌル文字終端までを文字列型として読み出します。
     * <p> ヌル文字が存在しない状態ではバッファ全体をデータとして読み出します。
     *
     * @param s 親となる構造体オブジェクト
     * @return 読み出し結果
     */
    public final String get(Struct s) {
        // Only bytes before the first zero are decoded, or the whole array if there is none. The
        // terminator is never part of the result.
        return new String(s.raw(), actualOffset(s), length(s), mCs);
    }

    /**
     * 文字列型データの書き込み
     *
     * <p> C言語の char 配列に指定文字列を書き込みを行います。
     * <p> 配列サイズ以上のテキストデータが渡された場合は、配列サイズ以内に切り詰められます。
     * <p> 書き込み後、配列サイズ内に収まる場合はヌル文字が追加されます。
     *
     * @param s 親となる構造体オブジェクト
     * @param value 書き込み値
     */
    public final void set(Struct s, String value) {
        Assertion.assertArgNotNull(value, "value");
        s.assertWriteable();

        byte[] dst = s.raw();
        int    doff = actualOffset(s);
        int    len = size();

        CharsetEncoder encoder = mCs.newEncoder();
        CharBuffer     in = CharBuffer.wrap(value);
        // The output window is exactly size() bytes of the struct storage, so encoding stops at
        // the array end and never spills into the next member.
        ByteBuffer     out = ByteBuffer.wrap(dst, doff, len);

        encoder.reset();
        encoder.encode(in, out, true);
        encoder.flush(out);

        int remaining = out.remaining();
        // A terminator is written only when space is left. A string that fills the array exactly
        // stays unterminated, and length() then returns size().
        if (remaining > 0) {
            int termIndex = out.position();
            dst[termIndex] = 0;
        }
    }

    /**
     * 内部の文字列の長さを取得する
     *
     * @param s 親となる構造体オブジェクト
     * @return 文字列長
     */
    public final int length(Struct s) {
        byte[] raw = s.raw();
        int    off = actualOffset(s);
        int    max = size();

        int len = 0;
        // The scan is capped at size(), so an unterminated array is never read past this member.
        while (len < max && raw[off+len] != 0)
            ++len;

        return len;
    }

}
