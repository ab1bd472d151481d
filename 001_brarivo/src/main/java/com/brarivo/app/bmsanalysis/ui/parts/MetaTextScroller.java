package com.brarivo.app.bmsanalysis.ui.parts;

import com.brarivo.app.bmsanalysis.util.UiUtil;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;

import javax.swing.JScrollPane;
import javax.swing.JViewport;
import javax.swing.ScrollPaneConstants;
import javax.swing.text.JTextComponent;

/**
 * Scroller to display multiple lines of meta-information.
 */
public class MetaTextScroller extends JScrollPane {
    /**
     * Set the size of the parent component when the component inside the viewport is resized.
     */
    private class MetaTextListener extends ComponentAdapter {
        @Override
        public void componentResized(ComponentEvent e) {
            // Set minimum, maximum and preferred dimensions of parent scroller.
            Component component = e.getComponent();
            // Assumes the resized view sits directly in a viewport, as setViewportView arranges.
            JViewport viewport = (JViewport)component.getParent();
            int paneWidth = viewport.getWidth();
            // Width follows the viewport and height follows the content, so the scroller becomes
            // as tall as its full text.
            int paneHeight = component.getHeight();
            Dimension min = new Dimension(paneWidth, paneHeight);
            // Unbounded height lets layouts grow the scroller. Scroll bars are never shown, so the
            // whole text has to fit.
            Dimension max = new Dimension(paneWidth, Integer.MAX_VALUE);
            Dimension pref = new Dimension(paneWidth, paneHeight);

            MetaTextScroller.this.setMinimumSize(min);
            MetaTextScroller.this.setMaximumSize(max);
            MetaTextScroller.this.setPreferredSize(pref);
        }
    }

    /**
     * Disables wheel scrolling by passing wheel events on to the parent component.
     */
    private class MouseWheelDisabler implements MouseWheelListener {
        @Override
        public void mouseWheelMoved(MouseWheelEvent e) {
            // Forwarding lets an enclosing scroll pane scroll, instead of this pane swallowing the
            // wheel.
            getParent().dispatchEvent(e);
        }
    }

    /**
     * Constructor.
     */
    public MetaTextScroller() {
        setBorder(null);
        setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER);
        addMouseWheelListener(new MouseWheelDisabler());
    }

    /** {@inheritDoc} */
    @Override
    public void setViewportView(Component view) {
        super.setViewportView(view);
        // The listener goes on the view because the content's height drives the scroller's size.
        view.addComponentListener(new MetaTextListener());
    }

    /**
     * Update text on panel.
     * 
     * @param text Text to display.
     */
    public void updateMetaText(String text) {
        // The viewport view must be a text component and the text must be non-null. Empty text
        // hides the whole scroller.
        JTextComponent textArea = (JTextComponent)getViewport().getComponent(0);
        UiUtil.setText(textArea, text);

        // Display this panel only if text is set.
        setVisible(!text.isEmpty());
    }
}
