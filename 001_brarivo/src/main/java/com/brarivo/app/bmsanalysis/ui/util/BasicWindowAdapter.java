/*
 * Localizes a window's whole component tree when the window opens: any text written as *key* is
 * replaced with the matching UiText string, with debug logs before and after.
 */
package com.brarivo.app.bmsanalysis.ui.util;

import com.brarivo.app.bmsanalysis.data.UiText;
import com.brarivo.app.bmsanalysis.util.Log;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * ウィンドウ表示用の WindowAdapter です。
 */
public class BasicWindowAdapter extends WindowAdapter {
    /**
     * {@inheritDoc}
     */
    @Override
    public void windowOpened(final WindowEvent e) {
        Log.debug("Start localize for %s", e.getWindow().getClass().getSimpleName());

        UiUtil.localizeComponents(e.getWindow(), UiText.getInstance());

        Log.debug("End localize");
    }
}
