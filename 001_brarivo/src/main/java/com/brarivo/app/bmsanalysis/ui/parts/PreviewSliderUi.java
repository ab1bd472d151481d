package com.brarivo.app.bmsanalysis.ui.parts;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.event.MouseEvent;

import javax.swing.JSlider;
import javax.swing.plaf.basic.BasicSliderUI;

/**
 * Custom UI for preview slider.
 */
public class PreviewSliderUi extends BasicSliderUI {
    /** Background color of product bar. */
    private Color mColBw;
    /** Foreground color of product bar. */
    private Color mColFw;
    /** Background color of disabled product bar. */
    private Color mColBwDisable;
    /** Foreground color of disabled product bar. */
    private Color mColFwDisable;

    /** If set to false, dragging is prohibited. */
    private boolean mDraggable;

    /**
     * Track listener without dragging support.
     */
    private class Undraggable extends BasicSliderUI.TrackListener {
        /**
         * Empty handlers ignore press, release and drag, so the mouse cannot change the value
         * through the track or thumb.
         */
        private Undraggable() {
            // Constructor of private class. No operation.
        }
        @Override
        public void mousePressed(MouseEvent e) { }
        @Override
        public void mouseReleased(MouseEvent e) { }
        @Override
        public void mouseDragged(MouseEvent e) { }
    }

    /**
     * Constructor.
     * 
     * @param colBw Background color of product bar.
     * @param colFw Foreground color of product bar.
     * @param colBwDisable Background color of disabled product bar.
     * @param colFwDisable Foreground color of disabled product bar.
     * @param draggable If set to false, dragging is prohibited.
     */
    public PreviewSliderUi(Color colBw, Color colFw, Color colBwDisable, Color colFwDisable, boolean draggable) {
        mColBw = colBw;
        mColFw = colFw;
        mColBwDisable = colBwDisable;
        mColFwDisable = colFwDisable;
        mDraggable = draggable;
    }

    @Override
    protected BasicSliderUI.TrackListener createTrackListener(JSlider slider) {
        // Called while the UI is installed, which happens after the constructor has set
        // mDraggable.
        return mDraggable ? super.createTrackListener(slider) : new Undraggable();
    }

    /**
     * The 12 by 12 size also sets thumbRect, which paintThumb uses as the circle's bounds.
     */
    @Override
    protected Dimension getThumbSize() {
        // Thumb size.
        return new Dimension(12, 12);
    }

    @Override
    public void paintThumb(Graphics g) {
        if (slider.getOrientation() != JSlider.HORIZONTAL) {
            // If not horizontal slider, perform default processing.
            super.paintThumb(g);
            return;
        }

        // Use different colors for the enabled and disabled state.
        Color color = slider.isEnabled() ? mColBw : mColBwDisable;

        // Draw circles.
        Rectangle rc = thumbRect;
        Graphics2D g2 = (Graphics2D)g;
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

        // The thumb uses the background bar color, not the foreground one.
        g2.setColor(color);
        g2.fillOval(rc.x, rc.y, rc.width, rc.height);
    }

    @Override
    public void paintTrack(Graphics g) {
        // Vertical sliders keep the stock look. Only horizontal ones are custom drawn.
        if (slider.getOrientation() != JSlider.HORIZONTAL) {
            // If not horizontal slider, perform default processing.
            super.paintTrack(g);
            return;
        }

        // Use different colors for enabled and disabled states.
        Color colBw = slider.isEnabled() ? mColBw : mColBwDisable;
        Color colFw = slider.isEnabled() ? mColFw : mColFwDisable;

        // Trackbar drawing area and Thumb center coordinates.
        Rectangle rc = trackRect;
        // For example, thumb x 50 and width 12 give cx 56. The background part then spans from
        // rc.x to 56.
        int cx = thumbRect.x + thumbRect.width / 2;
        int th = rc.height / 2;
        // A band half the track height, centered vertically. A height of 8 gives th 4 and ty at
        // rc.y + 2.
        int ty = rc.y + rc.height / 4;

        // Draw a rectangle representing a track bar.
        Graphics2D g2 = (Graphics2D)g;
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

        g2.setColor(colBw);
        g2.fillRect(rc.x, ty, cx - rc.x, th);
        g2.setColor(colFw);
        g2.fillRect(cx, ty, rc.width - (cx - thumbRect.width / 2), th);
    }
}
