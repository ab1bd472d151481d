/*
 * A modal Swing dialog that lets the user choose where the currently selected layouts are written,
 * then asks the shared AppController to export them there. When the dialog opens, it ticks the
 * same-location box and fills a read-only list with the file name the controller derives for each
 * selected layout. The checkbox, the destination field's document listener and the open handler
 * all call updateUi, which keeps the destination controls and the Export button enabled
 * consistently. Reference fills the destination field from a folder chooser and remembers that
 * folder in Settings. Export resolves the destination, asks for confirmation on large batches,
 * runs the export under a wait cursor and closes the dialog only on success.
 */
package com.brarivo.app.bmsrandomizer.ui;

import com.brarivo.app.bmsanalysis.util.Util;
import com.brarivo.app.bmsrandomizer.ctrl.AppController;
import com.brarivo.app.bmsrandomizer.ctrl.ControllerException;
import com.brarivo.app.bmsrandomizer.data.AppSpec;
import com.brarivo.app.bmsrandomizer.data.LayoutItem;
import com.brarivo.app.bmsrandomizer.data.Settings;
import com.brarivo.app.bmsrandomizer.data.Texts;
import com.brarivo.app.bmsrandomizer.ui.util.Mb;
import com.brarivo.app.bmsrandomizer.util.Log;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.nio.file.Files;
import java.nio.file.InvalidPathException;
import java.nio.file.Path;
import java.util.List;
import java.util.ResourceBundle;
import java.util.stream.Collectors;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.ScrollPaneConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Dialog class for configuring exports.
 *
 */
@SuppressWarnings("serial")
public class ExportDialog extends JDialog {
    /** Text resource */
    private final static ResourceBundle TEXTS = ResourceBundle.getBundle("com.brarivo.app.bmsrandomizer.data.Texts"); //$NON-NLS-1$

    /** Content panel */
    private final JPanel panelContent = new JPanel();

    /** [Check] Same location */
    private JCheckBox mCheckSameLocation;

    /** [Label] Destination */
    private JLabel mLabelDestination;

    /** [Text] Destination */
    private JTextField mTextDestination;

    /** [Text] BMS files to be exported */
    private JTextPane mTextBmsFiles;

    /** [Button] Reference */
    private JButton mButtonReference;

    /** [Button] Export */
    private JButton mButtonExport;

    /**
     * Event handling at time of Dialog activation.
     */
    private class MyWindowAdapter extends WindowAdapter {
        @Override
        public void windowOpened(WindowEvent e) {
            // Same location is ticked on every open, so the destination controls start disabled
            // whatever was chosen before; setSelected fires no ActionEvent, which is why updateUi
            // is called explicitly at the end.
            mCheckSameLocation.setSelected(true);
            var ctrl = AppController.getInstance();
            // Each selected item contributes one line, built from its stats.layout by the
            // controller's naming method and joined with newlines; an empty selection leaves the
            // pane empty.
            List<LayoutItem> selectedItems = AppController.getInstance().getSelectedLayoutList();
            var exportFiles = selectedItems.stream()
                    .map(i -> i.stats.layout)
                    .map(l -> ctrl.makeLayoutedContentFileName(l))
                    .collect(Collectors.joining("\n")); //$NON-NLS-1$
            mTextBmsFiles.setText(exportFiles);
            // Collapsing the selection to offset 0 puts the caret at the start, so the list is
            // viewed from its first entry rather than from where setText left the caret.
            mTextBmsFiles.setSelectionStart(0);
            mTextBmsFiles.setSelectionEnd(0);
            updateUi();
        }
    }

    /**
     * Same location option change action.
     */
    private class SameLocationChangeAction implements ActionListener {
        /**
         * Fires only on user clicks, not on programmatic setSelected, so windowOpened has to
         * refresh the UI itself.
         */
        @Override
        public void actionPerformed(ActionEvent e) {
            Log.start();
            updateUi();
            Log.end();
        }
    }

    /**
     * Destination text changing action.
     */
    private class DestinationTextUpdate implements DocumentListener {
        /**
         * All three callbacks do the same thing: any edit of the destination text, typed or set by
         * the Reference button, re-evaluates whether Export may be enabled.
         */
        @Override
        public void changedUpdate(DocumentEvent e) {
            Log.start();
            updateUi();
            Log.end();
        }

        @Override
        public void insertUpdate(DocumentEvent e) {
            Log.start();
            updateUi();
            Log.end();
        }

        @Override
        public void removeUpdate(DocumentEvent e) {
            Log.start();
            updateUi();
            Log.end();
        }
    }

    /**
     * Reference button click action.
     */
    private class ReferenceButtonAction implements ActionListener {
        @Override
        public void actionPerformed(ActionEvent e) {
            Log.start();

            // Selection of destination
            var settings = Settings.getInstance();
            // The chooser opens in the folder last used for export, which this action stores below
            // after each approved choice.
            var lastFolder = Path.of(settings.getLastExportFolder());
            var chooser = new JFileChooser(lastFolder.toFile());
            chooser.setDialogTitle(Texts.getString("ui.export.label.destination")); //$NON-NLS-1$
            chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
            // With directory-only mode and no all-files filter, only folders can be approved.
            chooser.setAcceptAllFileFilterUsed(false);
            var selected = chooser.showOpenDialog(ExportDialog.this);
            if (selected == JFileChooser.APPROVE_OPTION) {
                var destPath = chooser.getSelectedFile().getAbsolutePath();
                // setText fires DestinationTextUpdate, so the Export button is re-enabled without
                // an explicit updateUi call.
                mTextDestination.setText(destPath);

                // Save the last reference destination
                settings.setLastExportFolder(Path.of(destPath));

                Log.debug("Selected destination = %s", destPath); //$NON-NLS-1$
            } else {
                // On cancel or error neither the text field nor the stored folder changes.
                Log.debug("Destination is not selected"); //$NON-NLS-1$
            }

            Log.end();
        }
    }

    /**
     * Export button click action.
     */
    private class ExportButtonAction implements ActionListener {
        @Override
        public void actionPerformed(ActionEvent e) {
            // The whole action sits in try/finally, so the cursor is restored and Log.end runs on
            // every exit, including the early return when the user declines the confirmation.
            try {
                Log.start();

                // Specify the output destination
                var ctrl = AppController.getInstance();
                // The default destination is the folder containing the current content file, used
                // as-is when same location is ticked.
                var destination = ctrl.getContentPath().getParent();
                if (!mCheckSameLocation.isSelected()) {
                    // If the same location is not used, specify the destination location
                    destination = Path.of(Util.removeQuote(mTextDestination.getText().strip()));
                    // A path that does not exist, or names a regular file, is reported through the
                    // same exception, so every unusable destination shows the bad-destination
                    // warning.
                    if (!Files.isDirectory(destination)) {
                        throw new InvalidPathException(destination.toString(), "No such directory");
                    }
                }

                // Confirm if there are too many cases
                var layouts = ctrl.getSelectedLayoutList();
                // At or above AppSpec.EXPORT_MANY layouts the user must confirm. Declining returns
                // without exporting and leaves the dialog open, with the finally block still
                // running.
                if (layouts.size() >= AppSpec.EXPORT_MANY) {
                    if (!Mb.confirm(ExportDialog.this, TEXTS.getString("ui.msg.export.manyexports"))) {
                        return;
                    }
                }

                // Produces the layout list for the log, for example "A, B" for two layouts, from
                // each layout's toString.
                var layoutsStr = layouts.stream()
                        .map(i -> i.stats.layout.toString()).collect(Collectors.joining(", ")); //$NON-NLS-1$
                Log.info("Export-start: dst='%s', layouts={%s}", destination, layoutsStr);

                // The timer brackets only the controller export, not the confirmation or the
                // completion message.
                var time = System.currentTimeMillis();
                // The wait cursor is set on the dialog just before the export; if the export
                // throws, the reset on the following line is skipped and the finally block
                // restores the cursor instead.
                setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                ctrl.exportSelectedLayouts(destination);
                setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                time = System.currentTimeMillis() - time;

                Log.info("Export-finish: processingTime=%dms", time);
                // Only a successful export reaches dispose; both catch branches leave the dialog
                // open so the user can correct the destination and retry.
                Mb.info(ExportDialog.this, TEXTS.getString("ui.msg.export.complete"));

                // 処理完了
                dispose();
            } catch (InvalidPathException ex) {
                Log.stackTrace("Invalid destination.", ex);
                Mb.warn(ExportDialog.this, TEXTS.getString("ui.msg.export.baddst"));
            } catch (ControllerException ex) {
                Log.stackTrace("Failed to write BMS.", ex);
                // The controller's own exception message is shown to the user as the warning text.
                Mb.warn(ExportDialog.this, ex.getMessage());
            } finally {
                // Runs on every path, including success, where the cursor was already reset.
                setCursor(Cursor.getDefaultCursor());
                Log.end();
            }
        }
    }

    /**
     * Cancel button click action.
     */
    private class CancelButtonAction implements ActionListener {
        @Override
        public void actionPerformed(ActionEvent e) {
            // Cancel closes the dialog without exporting; a folder picked earlier via Reference
            // stays stored in Settings.
            Log.start();

            // 処理完了
            dispose();

            Log.end();
        }
    }

    /**
     * Update UI component state.
     */
    private void updateUi() {
        // Destination selection button
        var enableRef = !mCheckSameLocation.isSelected();
        // The label, field and Reference button are enabled only when same location is unticked,
        // since only then is the typed destination read.
        mLabelDestination.setEnabled(enableRef);
        mTextDestination.setEnabled(enableRef);
        mButtonReference.setEnabled(enableRef);

        // Determine if there is a destination
        var missingDest = enableRef && mTextDestination.getText().strip().isEmpty();

        // Export button
        var enableExport = !enableRef || !missingDest;
        // Export is enabled when same location is ticked, or when the field holds non-whitespace
        // text; for example, unticked with "   " strips to empty and disables it. Whether the
        // folder exists is checked only when Export is pressed.
        mButtonExport.setEnabled(enableExport);
    }

    /**
     * Launch the application.
     * @param args Startup argument
     */
    public static void main(String[] args) {
        // Builds and shows the dialog on its own; because it is modal, setVisible blocks until it
        // closes, and DISPOSE_ON_CLOSE frees it when the window is closed.
        try {
            var dialog = new ExportDialog();
            dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
            dialog.setVisible(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Constructor.
     */
    public ExportDialog() {
        setResizable(false);
        // Modal, so a caller's setVisible(true) blocks until dispose runs from Export, Cancel or
        // window close.
        setModal(true);
        // Registering the listener before the components exist works because windowOpened fires
        // only once the dialog is shown, after the constructor has created every field it touches.
        addWindowListener(new MyWindowAdapter());

        setTitle(TEXTS.getString("ui.export.title")); //$NON-NLS-1$
        // Fixed 530 by 320 bounds, kept as-is because resizing is turned off above.
        setBounds(100, 100, 530, 320);
        getContentPane().setLayout(new BorderLayout());

        panelContent.setBorder(new EmptyBorder(5, 5, 5, 5));
        getContentPane().add(panelContent, BorderLayout.CENTER);

        // A single cell with weight 1.0 lets panelParent fill the content panel in both
        // directions.
        var gbl_panelContent = new GridBagLayout();
        gbl_panelContent.columnWidths = new int[]{0, 0};
        gbl_panelContent.rowHeights = new int[]{0, 0};
        gbl_panelContent.columnWeights = new double[]{1.0, Double.MIN_VALUE};
        gbl_panelContent.rowWeights = new double[]{1.0, Double.MIN_VALUE};
        panelContent.setLayout(gbl_panelContent);

        var panelParent = new JPanel();
        var gbc_panelParent = new GridBagConstraints();
        gbc_panelParent.insets = new Insets(10, 10, 5, 10);
        gbc_panelParent.fill = GridBagConstraints.BOTH;
        gbc_panelParent.gridx = 0;
        gbc_panelParent.gridy = 0;
        panelContent.add(panelParent, gbc_panelParent);
        var gbl_panelParent = new GridBagLayout();
        gbl_panelParent.columnWidths = new int[]{0, 0};
        gbl_panelParent.rowHeights = new int[]{0, 0, 0, 0, 0};
        gbl_panelParent.columnWeights = new double[]{1.0, Double.MIN_VALUE};
        // Only row 3, the file-list scroll pane, takes extra vertical space; the checkbox,
        // destination row and label keep their preferred heights.
        gbl_panelParent.rowWeights = new double[]{0.0, 0.0, 0.0, 1.0, Double.MIN_VALUE};
        panelParent.setLayout(gbl_panelParent);

        mCheckSameLocation = new JCheckBox(TEXTS.getString("ui.export.check.samelocation")); //$NON-NLS-1$
        mCheckSameLocation.addActionListener(new SameLocationChangeAction());
        var gbc_mCheckSameLocation = new GridBagConstraints();
        gbc_mCheckSameLocation.anchor = GridBagConstraints.WEST;
        gbc_mCheckSameLocation.insets = new Insets(0, 0, 5, 0);
        gbc_mCheckSameLocation.gridx = 0;
        gbc_mCheckSameLocation.gridy = 0;
        panelParent.add(mCheckSameLocation, gbc_mCheckSameLocation);

        var panelDestination = new JPanel();
        var gbc_panelDestination = new GridBagConstraints();
        gbc_panelDestination.insets = new Insets(0, 0, 15, 0);
        gbc_panelDestination.fill = GridBagConstraints.HORIZONTAL;
        gbc_panelDestination.gridx = 0;
        gbc_panelDestination.gridy = 1;
        panelParent.add(panelDestination, gbc_panelDestination);
        var gbl_panelDestination = new GridBagLayout();
        gbl_panelDestination.columnWidths = new int[]{0, 0, 0, 0};
        gbl_panelDestination.rowHeights = new int[]{0, 0};
        // Only the middle column, the destination text field, stretches horizontally; the label
        // and Reference button keep their preferred widths.
        gbl_panelDestination.columnWeights = new double[]{0.0, 1.0, 0.0, Double.MIN_VALUE};
        gbl_panelDestination.rowWeights = new double[]{0.0, Double.MIN_VALUE};
        panelDestination.setLayout(gbl_panelDestination);

        mLabelDestination = new JLabel(TEXTS.getString("ui.export.label.destination")); //$NON-NLS-1$
        var gbc_mLabelDestination = new GridBagConstraints();
        gbc_mLabelDestination.insets = new Insets(0, 0, 0, 5);
        gbc_mLabelDestination.anchor = GridBagConstraints.EAST;
        gbc_mLabelDestination.gridx = 0;
        gbc_mLabelDestination.gridy = 0;
        panelDestination.add(mLabelDestination, gbc_mLabelDestination);

        mTextDestination = new JTextField();
        mTextDestination.getDocument().addDocumentListener(new DestinationTextUpdate());
        var gbc_mTextDestination = new GridBagConstraints();
        gbc_mTextDestination.insets = new Insets(0, 0, 0, 5);
        gbc_mTextDestination.fill = GridBagConstraints.HORIZONTAL;
        gbc_mTextDestination.gridx = 1;
        gbc_mTextDestination.gridy = 0;
        panelDestination.add(mTextDestination, gbc_mTextDestination);
        mTextDestination.setColumns(10);

        mButtonReference = new JButton(TEXTS.getString("ui.common.reference")); //$NON-NLS-1$
        mButtonReference.addActionListener(new ReferenceButtonAction());
        var gbc_mButtonReference = new GridBagConstraints();
        gbc_mButtonReference.gridx = 2;
        gbc_mButtonReference.gridy = 0;
        panelDestination.add(mButtonReference, gbc_mButtonReference);

        var labelBmsFiles = new JLabel(TEXTS.getString("ui.export.label.bmsfiles")); //$NON-NLS-1$
        var gbc_labelBmsFiles = new GridBagConstraints();
        gbc_labelBmsFiles.anchor = GridBagConstraints.WEST;
        gbc_labelBmsFiles.insets = new Insets(0, 0, 5, 0);
        gbc_labelBmsFiles.gridx = 0;
        gbc_labelBmsFiles.gridy = 2;
        panelParent.add(labelBmsFiles, gbc_labelBmsFiles);

        var panelBmsFilesContainer = new JScrollPane();
        // The vertical scrollbar is always shown, so the list's width stays the same whatever the
        // number of files.
        panelBmsFilesContainer.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
        var gbc_panelBmsFilesContainer = new GridBagConstraints();
        gbc_panelBmsFilesContainer.insets = new Insets(0, 0, 5, 0);
        gbc_panelBmsFilesContainer.fill = GridBagConstraints.BOTH;
        gbc_panelBmsFilesContainer.gridx = 0;
        gbc_panelBmsFilesContainer.gridy = 3;
        panelParent.add(panelBmsFilesContainer, gbc_panelBmsFilesContainer);

        mTextBmsFiles = new JTextPane();
        // Read-only, because the list only previews the file names the controller will produce.
        mTextBmsFiles.setEditable(false);
        mTextBmsFiles.setText(""); //$NON-NLS-1$
        panelBmsFilesContainer.setViewportView(mTextBmsFiles);

        var panelButton = new JPanel();
        getContentPane().add(panelButton, BorderLayout.SOUTH);
        var gbl_panelButton = new GridBagLayout();
        // Column 0 carries all the horizontal weight and stays empty, pushing the two 100-pixel
        // button columns to the right edge.
        gbl_panelButton.columnWidths = new int[]{0, 100, 100, 0};
        gbl_panelButton.rowHeights = new int[]{0, 0};
        gbl_panelButton.columnWeights = new double[]{1.0, 0.0, 0.0, Double.MIN_VALUE};
        gbl_panelButton.rowWeights = new double[]{0.0, Double.MIN_VALUE};
        panelButton.setLayout(gbl_panelButton);

        mButtonExport = new JButton(TEXTS.getString("ui.export.button.export")); //$NON-NLS-1$
        mButtonExport.addActionListener(new ExportButtonAction());
        // The action commands are not read by the listeners here; each button has its own listener
        // class.
        mButtonExport.setActionCommand("OK"); //$NON-NLS-1$
        var gbc_mButtonOutput = new GridBagConstraints();
        gbc_mButtonOutput.fill = GridBagConstraints.HORIZONTAL;
        gbc_mButtonOutput.anchor = GridBagConstraints.NORTH;
        gbc_mButtonOutput.insets = new Insets(5, 0, 10, 10);
        gbc_mButtonOutput.gridx = 1;
        gbc_mButtonOutput.gridy = 0;
        panelButton.add(mButtonExport, gbc_mButtonOutput);
        // As the default button, Export is triggered by Enter, but only while updateUi leaves it
        // enabled.
        getRootPane().setDefaultButton(mButtonExport);

        var buttonCancel = new JButton(TEXTS.getString("ui.common.cancel")); //$NON-NLS-1$
        buttonCancel.addActionListener(new CancelButtonAction());
        buttonCancel.setActionCommand("Cancel"); //$NON-NLS-1$
        var gbc_buttonCancel = new GridBagConstraints();
        gbc_buttonCancel.insets = new Insets(5, 0, 10, 10);
        gbc_buttonCancel.fill = GridBagConstraints.HORIZONTAL;
        gbc_buttonCancel.anchor = GridBagConstraints.NORTH;
        gbc_buttonCancel.gridx = 2;
        gbc_buttonCancel.gridy = 0;
        panelButton.add(buttonCancel, gbc_buttonCancel);
    }
}
