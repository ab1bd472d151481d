/*
 * A color combo box for XLSX colors: each item is drawn with its own color as the background and
 * its text color as the foreground.
 */
package com.brarivo.app.bmsanalysis.ui.util;

import com.brarivo.app.bmsanalysis.data.XlsxColor;

import java.awt.Color;

/**
 * XLSX 出力向けの色選択用コンボボックスを表します。
 */
public class XlsxColorComboBox extends ColorComboBox<XlsxColor> {
    /**
     * {@inheritDoc}
     */
    @Override
    protected Color getTextColor(final XlsxColor color) {
        return color.getTextColor();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected Color getBackgroundColor(final XlsxColor color) {
        return color.getColor();
    }
}
