/*
 * A Swing label that shows a URL as HTML link text with a hand cursor and, when clicked, asks the
 * desktop to open that URL in the default browser. The inner listener reads the URL from the field
 * set in the constructor.
 */
package com.brarivo.app.previewbuilder.ui.parts;

import com.brarivo.lib.logger.Log;

import java.awt.Cursor;
import java.awt.Desktop;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.IOException;
import java.net.URI;

import javax.swing.JLabel;

/**
 * URL を設定し、クリックするとブラウザで開くようにする {@link JLabel}
 *
 */
public class HyperlinkLabel extends JLabel {
    private String mUrl;

    private class MyMouseAdapter extends MouseAdapter {
        @Override
        public void mouseClicked(MouseEvent e) {
            Log.start();

            // When the platform has no desktop support, a click does nothing beyond the start and
            // end log calls.
            if (Desktop.isDesktopSupported()) {
                Desktop desktop = Desktop.getDesktop();
                try {
                    desktop.browse(URI.create(mUrl));
                    Log.debug("Browse %s", mUrl);
                } catch (IOException e1) {
                    Log.stackTrace("Failed to browse", e1);
                }
            }

            Log.end();
        }
    }

    /**
     * 指定のURLを開くラベルを作成する
     * @param url URL文字列
     */
    public HyperlinkLabel(String url) {
        // The same string is used as both the href and the visible text, so the label shows the
        // raw URL.
        super("<html><a href=\"%s\">%s</a></html>".formatted(url, url));
        mUrl = url;

        setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
        addMouseListener(new MyMouseAdapter());
    }
}
