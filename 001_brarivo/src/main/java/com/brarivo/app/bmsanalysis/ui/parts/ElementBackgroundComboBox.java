/*
 * Combo box of ElementBackground values. Each value is drawn on its own color, with that value's
 * recommended text color as the foreground.
 */
package com.brarivo.app.bmsanalysis.ui.parts;

import com.brarivo.app.bmsanalysis.data.web.ElementBackground;

import java.awt.Color;

/**
 * "Theme selection" combo box component.
 */
public class ElementBackgroundComboBox extends ColorComboBox<ElementBackground> {
    @Override
    protected Color getTextColor(ElementBackground value) {
        return value.getRecommendTextColor();
    }

    @Override
    protected Color getBackgroundColor(ElementBackground value) {
        return value.getColor();
    }
}
