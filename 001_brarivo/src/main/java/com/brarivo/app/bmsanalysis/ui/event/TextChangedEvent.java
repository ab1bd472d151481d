/*
 * Adapts Swing's three DocumentListener callbacks into one abstract updated method, passing an
 * UpdateType that tells which callback fired, along with the original event.
 */
package com.brarivo.app.bmsanalysis.ui.event;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * テキスト変更イベント
 *
 */
public abstract class TextChangedEvent implements DocumentListener {
    /**
     * CHANGE comes from changedUpdate, which Swing uses for attribute changes rather than for
     * inserted or removed text.
     */
    protected enum UpdateType {
        INSERT,
        REMOVE,
        CHANGE
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void insertUpdate(DocumentEvent e) {
        updated(UpdateType.INSERT, e);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void removeUpdate(DocumentEvent e) {
        updated(UpdateType.REMOVE, e);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void changedUpdate(DocumentEvent e) {
        updated(UpdateType.CHANGE, e);
    }

    /**
     * テキスト変更毎のイベント
     *
     * @param updType 変更種別
     * @param e ドキュメントイベント
     */
    protected abstract void updated(UpdateType updType, DocumentEvent e);
}
