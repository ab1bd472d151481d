// This project's stand-in for the difficulty-table library (com.brarivo.lib.bldt), written from BMS Analysis' callers.
// Its LDT tool is a plain dialog: the tables' web servers can't be had here, so nothing is downloaded.
package com.brarivo.lib.bldt;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Window;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.time.format.DateTimeFormatter;
import java.time.format.FormatStyle;
import java.util.Locale;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.WindowConstants;
import javax.swing.table.DefaultTableModel;

/**
 * Entry point of the difficulty-table library.
 */
public class DifficultyTables {
    /** Default database folder */
    public static final Path DEFAULT_LOCATION = Path.of(System.getProperty("user.home"), ".com.brarivo", "bldt");

    private static Locale sLocale = Locale.getDefault();

    /**
     * Sets the locale of the library's GUI (used for its date format).
     * @param locale locale
     */
    public static void setLocale(Locale locale) {
        sLocale = locale;
    }

    /**
     * Shows the tables of a database in a modal dialog: name, entry count and last update of each table, with an Update
     * button that re-reads the table files from the database folder and writes what it read to the log, and a Show log
     * button, as the option allows.
     * @param owner owner of the dialog
     * @param db database
     * @param option what the dialog offers and where the log goes
     */
    public static void guiBrowse(Window owner, ContentDatabase db, GuiOption option) {
        var dialog = new JDialog(owner, "Difficulty tables", Dialog.ModalityType.APPLICATION_MODAL);
        dialog.setLocale(sLocale);
        var model = new DefaultTableModel(new Object[] { "Table", "Entries", "Last update" }, 0) {
            @Override
            public boolean isCellEditable(int row, int column) {
                return false;
            }
        };
        showTables(model, db);

        var buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        if (option.supportUpdate()) {
            var update = new JButton("Update");
            update.addActionListener(e -> {
                update(dialog, db, option);
                showTables(model, db);
            });
            buttons.add(update);
        }
        if (option.supportShowLog()) {
            var showLog = new JButton("Show log");
            showLog.addActionListener(e -> {
                try {
                    option.showLog(dialog);
                } catch (IOException ex) {
                    JOptionPane.showMessageDialog(dialog, ex.toString(), "Show log", JOptionPane.ERROR_MESSAGE);
                }
            });
            buttons.add(showLog);
        }
        var close = new JButton("Close");
        close.addActionListener(e -> dialog.dispose());
        buttons.add(close);

        dialog.add(new JScrollPane(new JTable(model)), BorderLayout.CENTER);
        dialog.add(buttons, BorderLayout.SOUTH);
        dialog.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        dialog.setSize(640, 420);
        dialog.setLocationRelativeTo(owner);
        dialog.setVisible(true);
    }

    private static void showTables(DefaultTableModel model, ContentDatabase db) {
        var format = DateTimeFormatter.ofLocalizedDateTime(FormatStyle.MEDIUM).withLocale(sLocale);
        model.setRowCount(0);
        for (var preset : Presets.values()) {
            var collection = db.get(preset.getId());
            var lastUpdate = collection.getLastUpdateDateTime();
            model.addRow(new Object[] { preset.getTableDescription().getName(), collection.size(),
                    (lastUpdate == null) ? "-" : lastUpdate.format(format) });
        }
    }

    private static void update(JDialog dialog, ContentDatabase db, GuiOption option) {
        String error = null;
        try (var log = new PrintWriter(new OutputStreamWriter(option.openLog(), StandardCharsets.UTF_8))) {
            log.printf("Update from %s%n", db.getLocation());
            try {
                db.load(log);
                log.println("Completed");
            } catch (IOException e) {
                error = e.getMessage();
                log.printf("Failed: %s%n", error);
            }
        } catch (IOException e) {
            error = e.toString();
        }
        if (error != null) {
            JOptionPane.showMessageDialog(dialog, error, "Update", JOptionPane.ERROR_MESSAGE);
        }
    }
}
