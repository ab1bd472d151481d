package com.brarivo.app.bmsanalysis.data.analysis;

import java.io.IOException;

/**
 * AnalysisFormatException
 */
public class AnalysisFormatException extends IOException {
    /**
     * <blockquote><pre>
     * AnalysisFormatException 'の新しいインスタンスを構築します。
     * </pre></blockquote>
     */
    public AnalysisFormatException() {
    }

    /**
     * <blockquote><pre>
     * AnalysisFormatException 'の新しいインスタンスを構築します。
     * </pre></blockquote>
     *
     * @param  message 詳細メッセージ。
     */
    public AnalysisFormatException(String message) {
        // Extends IOException so that malformed analysis data can travel through the same "throws
        // IOException" paths as read failures, and callers can still catch it separately.
        super(message);
    }

    /**
     * <blockquote><pre>
     * AnalysisFormatException 'の新しいインスタンスを構築します。
     * </pre></blockquote>
     *
     * @param  message 詳細メッセージ。
     * @param  cause   原因。
     */
    public AnalysisFormatException(String message, Throwable cause) {
        super(message, cause);
    }
}
