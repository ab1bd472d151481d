/*
 * A color combo box for element backgrounds: each item is painted with its own color as the
 * background and its recommended text color for the text.
 */
package com.brarivo.app.bmsanalysis.ui.util;

import com.brarivo.app.bmsanalysis.data.web.ElementBackground;

import java.awt.Color;

/**
 * HTML 出力向けの分析指標の背景色選択用コンボボックスを表します。
 */
public class ElementBackgroundComboBox extends ColorComboBox<ElementBackground> {
    /**
     * {@inheritDoc}
     */
    @Override
    protected Color getTextColor(final ElementBackground value) {
        return value.getRecommendTextColor();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected Color getBackgroundColor(final ElementBackground value) {
        return value.getColor();
    }
}
