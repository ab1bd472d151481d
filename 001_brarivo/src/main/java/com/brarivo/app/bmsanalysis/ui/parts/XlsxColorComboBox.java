/*
 * Feeds ColorComboBox the colours it asks for on each XlsxColor item, using the value's
 * getTextColor for text and getColor for background.
 */
package com.brarivo.app.bmsanalysis.ui.parts;

import com.brarivo.app.bmsanalysis.data.XlsxColor;

import java.awt.Color;

/**
 * XlsxColor専用のコンボボックスクラス。
 */
public class XlsxColorComboBox extends ColorComboBox<XlsxColor> {

    @Override
    protected Color getTextColor(XlsxColor value) {
        return value.getTextColor();
    }

    @Override
    protected Color getBackgroundColor(XlsxColor value) {
        return value.getColor();
    }

}
