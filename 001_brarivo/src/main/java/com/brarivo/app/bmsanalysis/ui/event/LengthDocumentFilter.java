/*
 * A document filter that shortens inserted or replacing text so the document never grows beyond
 * the maximum length.
 */
package com.brarivo.app.bmsanalysis.ui.event;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DocumentFilter;

/**
 * 文字数制限フィルタ
 * <p>
 * 入力後の文字数が最大文字数を超える場合、入力された文字列を収まる長さまで切り詰める。
 * </p>
 */
public class LengthDocumentFilter extends DocumentFilter {
    /** 最大文字数 */
    private int mMaxLength;

    /**
     * コンストラクタ
     * @param maxLength 最大文字数
     */
    public LengthDocumentFilter(int maxLength) {
        mMaxLength = maxLength;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void insertString(FilterBypass fb, int offset, String string, AttributeSet attr)
            throws BadLocationException {
        // An insert is treated as a replace of zero characters, so the limit is applied in one
        // place.
        replace(fb, offset, 0, string, attr);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void replace(FilterBypass fb, int offset, int length, String text, AttributeSet attrs)
            throws BadLocationException {
        // Null text, which is a plain deletion, passes through unchanged.
        if (text != null) {
            // The room left is the maximum minus the length that remains after the replaced part
            // is removed. With a maximum of 10, a document of 8 and 2 characters replaced by
            // "abcde", room = 10 - 6 = 4, so "abcd" is inserted.
            int room = Math.max(0, mMaxLength - (fb.getDocument().getLength() - length));
            if (text.length() > room) {
                text = text.substring(0, room);
            }
        }
        super.replace(fb, offset, length, text, attrs);
    }
}
