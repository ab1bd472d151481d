/*
 * Label that shows a URL as an HTML link under a hand cursor. On any mouse click it asks the
 * platform Desktop to open that URL in the default browser.
 */
package com.brarivo.app.bmsanalysis.ui.parts;

import com.brarivo.app.bmsanalysis.util.Log;

import java.awt.Cursor;
import java.awt.Desktop;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.IOException;
import java.net.URI;

import javax.swing.JLabel;

/**
 * Label component that implements hyperlink function.
 */
public class HyperlinkLabel extends JLabel {
    /** URL. */
    private String mUrl;

    /**
     * MouseAdapter for hyperlink control.
     */
    private class MyMouseAdapter extends MouseAdapter {
        @Override
        public void mouseClicked(MouseEvent e) {
            Log.start();
            // Without Desktop support, a click only logs start and end.
            if (Desktop.isDesktopSupported()) {
                Desktop desktop = Desktop.getDesktop();
                try {
                    desktop.browse(URI.create(mUrl));
                    Log.debug("Browse %s", mUrl);
                } catch (IOException ex) {
                    // A failed browse is logged and swallowed, so the label stays usable for later
                    // clicks.
                    Log.stackTrace("Failed to browse", ex);
                }
            }
            Log.end();
        }
    }

    /**
     * Constructor.
     * 
     * @param url URL of the destination. 
     */
    public HyperlinkLabel(String url) {
        // The URL goes in unchanged as both the href and the visible text. Opening it happens only
        // through the mouse listener.
        super(String.format("<html><a href=\"%s\">%s</a></html>", url, url));
        mUrl = url;
        setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
        addMouseListener(new MyMouseAdapter());
    }
}
