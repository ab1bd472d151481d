package com.brarivo.lib.avio;

import java.io.IOException;
import java.util.Objects;
import java.util.function.Consumer;

import org.bytedeco.ffmpeg.global.avutil;
import org.bytedeco.javacpp.BytePointer;
import org.bytedeco.javacpp.Pointer;

/**
 * AVIO に関する静的ユーティリティ・クラス
 */
public class AvioUtil {

    /**
     * 式と引数を評価し、評価結果が真の場合は何もせず、偽の場合は指定したメッセージの IOException をスローします。
     *
     * @param expr 評価結果
     * @param fmt フォーマット文字列
     * @param args フォーマット引数
     * @throws IOException 評価結果が偽の場合に発生
     */
    public static void avAssertExpr(boolean expr, String fmt, Object...args) throws IOException {
        // The message is built with String.formatted, so a literal percent sign in fmt must be
        // written as %%.
        if ( !expr) {
            throw new IOException(fmt.formatted(args));
        }
    }

    /**
     * 処理結果が成功したかどうかを判定し、成功ならば何もせず、失敗ならば例外をスローします。
     * 通常は libavformat のメソッド呼び出し結果を評価するために使用します。
     * @param ret 処理結果を表す関数呼び出しの戻り値
     * @param functionName 関数名
     * @throws IOException ret < 0 の場合
     */
    public static void avAssertFnOk(int ret, String functionName) throws IOException {
        // Only negative values count as failure; zero and positive results pass.
        if (ret < 0) {
            String errMsg = avGetErrorMessage(ret);
            String msg = "Failed to %s(): result=%d, msg=%s".formatted(
                    functionName,
                    ret,
                    errMsg);
            throw new IOException(msg);
        }
    }

    /**
     * 指定したリソースが作成されたかどうかを判定します。
     * 作成されていた場合は何もせず、作成されていなければ例外をスローします。
     * @param ptr 判定対象
     * @param allocFn 作成メソッド名
     * @throws IOException 作成されていない場合
     */
    public static void avAssertAlloc(Pointer ptr, String allocFn) throws IOException  {
        // Both a Java null and a wrapper whose native address is zero are treated as a failed
        // allocation.
        if (Objects.isNull(ptr) || ptr.isNull()) {
            String msg = "Failed to allocate resource by %s()".formatted(allocFn);
            throw new IOException(msg);
        }
    }

    /**
     * リソースの解放を行いますが、既に解放済みの場合は何もしません。
     *
     * @param ptr 解放対象
     * @param fnFree 解放処理
     * @return 開放済みを表す null
     */
    public static <T extends Pointer> T avFreeIf(T ptr, Consumer<T> fnFree) {
        if (Objects.nonNull(ptr) && !ptr.isNull()) {
            fnFree.accept(ptr);
        }

        // Returning null lets callers write x = avFreeIf(x, ...), so the field is cleared and a
        // second call does nothing.
        return null;
    }

    /**
     * 指定したエラー番号に対応するエラーメッセージを取得します。
     *
     * @param ret エラー番号
     * @return エラーメッセージ
     */
    public static String avGetErrorMessage(int ret) {
        // This native buffer is released explicitly below rather than left to the garbage
        // collector.
        BytePointer errBuf = new BytePointer(1024);
        // 一致するエラー名が見つからなかった場合に備えてゼロクリアしておく
        errBuf.fill(0);

        avutil.av_strerror(ret, errBuf, errBuf.capacity());

        String msg = errBuf.getString();
        // The text is cut at the first NUL character; if none is found, the whole string is kept.
        int termIdx = msg.indexOf(0);
        errBuf.deallocate();

        return (termIdx == -1)
                ? msg
                : msg.substring(0, termIdx);
    }

    /**
     * AVIO のログ・レベルを変更します。
     *
     * @param level レベル
     */
    public static void avioSetLogLevel(int level) {
        avutil.av_log_set_level(level);
    }
}
