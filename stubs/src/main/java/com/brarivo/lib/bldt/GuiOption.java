// This project's stand-in for the difficulty-table library (com.brarivo.lib.bldt), written from BMS Analysis' callers.
package com.brarivo.lib.bldt;

import java.awt.Window;
import java.io.IOException;
import java.io.OutputStream;

/**
 * What the application lets {@link DifficultyTables#guiBrowse} offer, and where the update log goes.
 */
public interface GuiOption {
    /**
     * Whether links to the tables' official sites may be shown. This stand-in shows none (no network here).
     * @return true to show them
     */
    boolean supportOfficialSite();

    /**
     * Whether the Update button is offered.
     * @return true to offer it
     */
    boolean supportUpdate();

    /**
     * Whether the Show log button is offered.
     * @return true to offer it
     */
    boolean supportShowLog();

    /**
     * Opens the stream that the update log is written to (UTF-8 text). The library closes it.
     * @return log stream
     * @throws IOException the log could not be opened
     */
    OutputStream openLog() throws IOException;

    /**
     * Shows the last update log.
     * @param dialog the library's dialog
     * @throws IOException the log could not be shown
     */
    void showLog(Window dialog) throws IOException;
}
