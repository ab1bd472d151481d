package com.brarivo.app.bmsanalysis.data;

import java.nio.file.Path;
import java.util.List;

/**
 * 解析読込エラーを示す情報クラス。
 *
 */
public class ErrorInfo {
    /** ファイルパス。 */
    private Path mFullPath;

    /** エラー文字列。 */
    private List<String> mErrors;

    /** 例外。 */
    private Exception mException;

    /**
     * 読込エラー用コンストラクタ。
     * @param path ファイルパス
     * @param errors エラー文字列
     */
    public ErrorInfo(Path path, List<String> errors) {
        // This constructor leaves the exception null, so hasException is false for load errors.
        mFullPath = path;
        mErrors = errors;
        mException = null;
    }

    /**
     * 例外用コンストラクタ。
     * @param path ファイルパス
     * @param exception 例外
     */
    public ErrorInfo(Path path, Exception exception) {
        // This constructor leaves the error list null, so getErrors returns null here, not an
        // empty list.
        mFullPath = path;
        mErrors = null;
        mException = exception;
    }

    /**
     * ファイルパスを取得する。
     * @return ファイルパス
     */
    public final Path getPath() {
        return mFullPath;
    }

    /**
     * エラー文字列を取得する。
     * <p>該当する文字列が無いときはnullを返す。</p>
     * @return エラー文字列
     */
    public final List<String> getErrors() {
        return mErrors;
    }

    /**
     * 例外を取得する。
     * <p>該当する例外が無いときはnullを返す。</p>
     * @return 例外
     */
    public final Exception getException() {
        return mException;
    }

    /**
     * エラーや例外を持つか確認する。
     * @return エラーや例外を持つときtrue
     */
    public final boolean hasError() {
        return hasLoadError() || hasException();
    }

    /**
     * 読込エラーを持つか確認する。
     * @return 読込エラーを持つときtrue
     */
    public final boolean hasLoadError() {
        // A non-null but empty list counts as no load error, so hasError can be false for an
        // instance built with errors.
        return (mErrors != null) && (mErrors.size() > 0);
    }

    /**
     * 例外を持つか確認する。
     * @return 例外を持つときtrue
     */
    public final boolean hasException() {
        return mException != null;
    }
}
