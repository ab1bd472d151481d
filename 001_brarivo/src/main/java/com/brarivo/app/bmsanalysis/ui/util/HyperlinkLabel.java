/*
 * A label that shows a URL as an HTML link with a hand cursor, and opens that URL in the system
 * browser when clicked.
 */
package com.brarivo.app.bmsanalysis.ui.util;

import com.brarivo.app.bmsanalysis.util.Log;

import java.awt.Cursor;
import java.awt.Desktop;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.IOException;
import java.net.URI;

import javax.swing.JLabel;

/**
 * クリックでリンク先を開くハイパーリンク表示ラベルです。
 */
public class HyperlinkLabel extends JLabel {
    /**
     * Hyperlink Label のマウスイベントアダプタです。
     */
    private class MyMouseAdapter extends MouseAdapter {
        /**
         * {@inheritDoc}
         */
        @Override
        public void mouseClicked(final MouseEvent e) {
            Log.start();
            // Without desktop support a click does nothing, and a failed browse is only logged,
            // never shown to the user.
            if (Desktop.isDesktopSupported()) {
                final Desktop desktop = Desktop.getDesktop();
                try {
                    desktop.browse(URI.create(mUrl));
                    Log.debug("Browse %s", mUrl); //$NON-NLS-1$
                } catch (IOException e1) {
                    Log.stackTrace("Failed to browse", e1); //$NON-NLS-1$
                }
            }
            Log.end();
            return;
        }
    }

    /** このラベルに対応する URL。 */
    private String mUrl;

    /**
     * インスタンスを生成します。
     * @param url URL 文字列
     */
    public HyperlinkLabel(final String url) {
        // The URL serves as both the link target and the visible text, and the <html> prefix makes
        // Swing render the label as HTML.
        super(String.format("<html><a href=\"%s\">%s</a></html>", url, url)); //$NON-NLS-1$
        mUrl = url;
        setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
        addMouseListener(new MyMouseAdapter());
    }
}
