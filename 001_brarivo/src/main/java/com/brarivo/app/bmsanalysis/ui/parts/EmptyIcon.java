package com.brarivo.app.bmsanalysis.ui.parts;

import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;

/**
 * Empty icon class.
 */
public class EmptyIcon implements Icon {
    /** Width */
    private final int mWidth;
    /** Height */
    private final int mHeight;

    /**
     * Constructor
     * 
     * @param width Width
     * @param height Height
     */
    public EmptyIcon(int width, int height) {
        // Sizes are stored unchecked. The icon only reserves this much space, and since nothing is
        // painted, whatever lies behind shows through.
        mWidth = width;
        mHeight = height;
    }

    /** {@inheritDoc} */
    @Override
    public int getIconWidth() {
        return mWidth;
    }

    /** {@inheritDoc} */
    @Override
    public int getIconHeight() {
        return mHeight;
    }

    /** {@inheritDoc} */
    @Override
    public void paintIcon(Component c, Graphics g, int x, int y) {
        // No action
    }
}
