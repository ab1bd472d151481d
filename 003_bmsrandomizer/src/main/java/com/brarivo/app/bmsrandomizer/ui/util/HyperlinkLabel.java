/*
 * Shows a URL as an HTML link-styled label and, when the label is clicked, opens that URL in the
 * platform's default browser through java.awt.Desktop. The constructor keeps the URL string that
 * the inner click listener reads later, so the shown text and the opened address come from the
 * same value.
 */
package com.brarivo.app.bmsrandomizer.ui.util;

import com.brarivo.app.bmsrandomizer.util.Log;

import java.awt.Cursor;
import java.awt.Desktop;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.IOException;
import java.net.URI;

import javax.swing.JLabel;

/**
 * Hyperlink label.
 */
public class HyperlinkLabel extends JLabel
{
    /** URL. */
    private String mUrl;

    /**
     * Mouse adapter.
     */
    private class MyMouseAdapter extends MouseAdapter
    {
        @Override
        public void mouseClicked(MouseEvent e)
        {
            Log.start();

            // Without Desktop support a click only produces the start and end log calls.
            if (Desktop.isDesktopSupported()) {
                // 標準ブラウザで開く
                Desktop desktop = Desktop.getDesktop();
                try {
                    desktop.browse(URI.create(mUrl));
                    Log.debug("Browse %s", mUrl);
                }
                catch (IOException ex) {
                    // A browse failure is only logged, and no dialog is shown.
                    Log.stackTrace("Failed to browse", ex);
                }
            }

            Log.end();
        }
    }

    /**
     * コンストラクタ。
     * @param url URL文字列
     */
    public HyperlinkLabel(String url)
    {
        // The same URL string fills both the href and the visible link text.
        super(String.format("<html><a href=\"%s\">%s</a></html>", url, url));

        mUrl = url;
        setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
        addMouseListener(new MyMouseAdapter());
    }
}
