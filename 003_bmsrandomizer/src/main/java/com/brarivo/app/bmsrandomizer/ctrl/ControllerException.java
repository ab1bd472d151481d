/*
 * Checked exception carrying a user-facing message and a cause, which may be null.
 */
package com.brarivo.app.bmsrandomizer.ctrl;

/**
 * アプリケーションコントロール上の例外。
 *
 */
@SuppressWarnings("javadoc")
public class ControllerException extends Exception {
    public ControllerException(String message, Throwable e) {
        super(message, e);
    }
}
