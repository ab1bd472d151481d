/*
 * A modal Swing dialog for creating or editing an external application launcher, working on a copy
 * built in setLauncher. The caller must call setLauncher and setIsAddNew before showing it,
 * because the window-opened handler reads both to fill the fields and decide which ones are
 * editable. Text, list-selection and button listeners all go through updateParameterUi and
 * updateAddButtonUi, which enable the parameter Add/Delete buttons and the OK button only when the
 * current input is usable. OK writes the fields back into the working launcher and sets the
 * determined flag; Cancel sets the working launcher to null. Because the dialog is modal, the
 * caller reads isDetermined and getLauncher after setVisible returns.
 */
package com.brarivo.app.bmsanalysis.ui;

import com.brarivo.app.bmsanalysis.data.UiText;
import com.brarivo.app.bmsanalysis.toolkit.launch.ApplicationLauncher;
import com.brarivo.app.bmsanalysis.toolkit.launch.Launcher;
import com.brarivo.app.bmsanalysis.ui.event.LengthDocumentFilter;
import com.brarivo.app.bmsanalysis.ui.event.TextChangedEvent;
import com.brarivo.app.bmsanalysis.util.Log;
import com.brarivo.app.bmsanalysis.util.UiUtil;

import java.awt.Dimension;
import java.awt.EventQueue;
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
import java.util.ArrayList;
import java.util.Collections;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.event.DocumentEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.filechooser.FileFilter;
import javax.swing.filechooser.FileNameExtensionFilter;
import javax.swing.text.AbstractDocument;

/**
 * Application add dialog
 */
public class AddExternalAppDialog extends JDialog {
    private JTextField mNameText;
    private JTextField mPathText;
    private JTextField mParametersText;
    private JButton mParametersHelpButton;
    private JButton mPathRefButton;
    private JList<String> mParametersList;
    private JButton mParametersAddButton;
    private JButton mParametersDelButton;
    private JCheckBox mAllowFileInArchiveCheck;
    private JButton mAddButton;

    /**
     * Backs the parameter list. It is filled from the launcher's parameters when the window opens
     * and copied back, in display order, on OK.
     */
    private DefaultListModel<String> mParametersModel = new DefaultListModel<>();
    /**
     * Working launcher created in setLauncher. Only the OK action writes user input into it, and
     * Cancel sets it to null.
     */
    private ApplicationLauncher mLauncher;
    /**
     * Set by setIsAddNew before display. It decides whether the name starts blank and is editable,
     * how the path chooser is set up, and whether the archive checkbox can be changed.
     */
    private boolean mIsAddNew;
    /**
     * Set to true only by the OK action, so it stays false when the dialog is cancelled or closed
     * from the window frame.
     */
    private boolean mIsDetermined = false;

    /**
     * Window listener
     */
    private class DialogAdapter extends WindowAdapter {
        /**
         * Runs when the dialog first opens, not in the constructor, so the setter calls made after
         * construction are already applied. If setLauncher was never called, the first call on
         * mLauncher here throws a NullPointerException.
         */
        @Override
        public void windowOpened(WindowEvent e) {
            Log.start();
            // Try to get bundled official applications path
            Path officialAppPath = mLauncher.tryResolveOfficialAppPath();
            // When a bundled official path resolves, the path field and its browse button are
            // locked to it; when it does not resolve, the user must supply the path.
            boolean pathEnable = officialAppPath == null;

            // Load launcher information
            mNameText.setText(mIsAddNew ? "" : mLauncher.getApplicationName());
            // The field shows only the resolved official path, so otherwise it starts empty.
            // Because the listener is already installed, this setText also runs PathChanged and
            // re-validates OK.
            mPathText.setText(officialAppPath == null ? "" : officialAppPath.toString());
            mPathText.setEnabled(pathEnable);
            mPathRefButton.setEnabled(pathEnable);

            // Appends to the model, which holds nothing until this point.
            mParametersModel.addAll(mLauncher.getParameters());
            mAllowFileInArchiveCheck.setSelected(mLauncher.isAllowFileInArchive());

            // beatoraja needs no parameters
            boolean isParamEnable = !mLauncher.getApplicationType().isBeatoraja();
            boolean isOfficial = mLauncher.getApplicationType().isOfficial();
            // The name is editable only in add-new mode; when editing, it shows the launcher's
            // existing name and is locked.
            mNameText.setEnabled(mIsAddNew);
            mParametersText.setEnabled(isParamEnable);
            mParametersHelpButton.setEnabled(isParamEnable);
            mParametersList.setEnabled(isParamEnable);
            mParametersAddButton.setEnabled(isParamEnable);
            mParametersDelButton.setEnabled(isParamEnable);
            // "Allow file in archive" is editable only for new or official applications.
            mAllowFileInArchiveCheck.setEnabled(mIsAddNew || isOfficial);

            // Called after all fields are loaded, so the button states match the loaded values;
            // adding to the list model above does not trigger updateParameterUi by itself.
            updateUi();
            Log.end();
        }
    }

    /**
     * Name text box changed listener
     */
    private class NameChanged extends TextChangedEvent {
        /**
         * Any insert or removal in the name field re-runs the OK validation.
         */
        @Override
        protected void updated(UpdateType type, DocumentEvent e) {
            Log.start();
            updateAddButtonUi();
            Log.end();
        }
    }

    /**
     * Path text box changed listener
     */
    private class PathChanged extends TextChangedEvent {
        /**
         * Any edit of the path text, typed or set by the chooser, re-runs the OK validation,
         * including the path existence check.
         */
        @Override
        protected void updated(UpdateType type, DocumentEvent e) {
            Log.start();
            updateAddButtonUi();
            Log.end();
        }
    }

    /**
     * Parameter text box changed listener
     */
    private class ParameterChanged extends TextChangedEvent {
        /**
         * Re-evaluates whether the parameter Add button can be used, so it enables as soon as text
         * is typed.
         */
        @Override
        protected void updated(UpdateType type, DocumentEvent e) {
            Log.start();
            updateParameterUi();
            Log.end();
        }
    }

    /**
     * Parameter variable help button action listener
     */
    private class ParametersHelpButtonAction implements ActionListener {
        /**
         * Opens a VariableViewDialog positioned relative to this dialog.
         */
        @Override
        public void actionPerformed(ActionEvent e) {
            Log.start();
            VariableViewDialog varViewDialog = new VariableViewDialog();
            varViewDialog.setLocationRelativeTo(AddExternalAppDialog.this);
            varViewDialog.setVisible(true);
            Log.end();
        }
    }

    /**
     * Parameter list selected listener
     */
    private class ParameterSelected implements ListSelectionListener {
        /**
         * A selection change enables or disables the Delete button.
         */
        @Override
        public void valueChanged(ListSelectionEvent e) {
            Log.start();
            updateParameterUi();
            Log.end();
        }
    }

    /**
     * Path reference button action listener
     */
    private class PathReferenceButtonAction implements ActionListener {
        /**
         * Sets up a file chooser whose title, selection mode and filters depend on the mode and
         * the application type, then puts the chosen path into the path field.
         */
        @Override
        public void actionPerformed(ActionEvent e) {
            Log.start();
            UiText uiText = UiText.getInstance();
            // If name is unset, use a placeholder name for the dialog title
            String appName = mNameText.getText().isEmpty() ? "New application" : mNameText.getText();
            String dialogTitle = "";
            int selectionMode = -1;
            // Available file filters. For file, only executable file is available.
            // For directory, no file filter is used.
            ArrayList<FileFilter> filters = new ArrayList<>();

            // For add new, filter is unavailable
            if (mIsAddNew) {
                // In add-new mode only files can be picked, no extension filter is added, and the
                // all-files filter stays available (see setAcceptAllFileFilterUsed below).
                dialogTitle = uiText.get("ui.addapp.ref.addnew");
                selectionMode = JFileChooser.FILES_ONLY;
            } else {
                // Application path is directory?
                if (mLauncher.getApplicationType().isApplicationDirectoryPath()) {
                    // Application types whose path is a directory get a directory-only chooser.
                    dialogTitle = uiText.get("ui.addapp.ref.dir").replace("{}", appName);
                    selectionMode = JFileChooser.DIRECTORIES_ONLY;
                } else {
                    dialogTitle = uiText.get("ui.addapp.ref.file").replace("{}", appName);
                    selectionMode = JFileChooser.FILES_ONLY;
                    // File-type applications in edit mode get an "exe" extension filter. Since the
                    // all-files filter is turned off outside add-new mode, it is the only filter
                    // offered.
                    filters.add(new FileNameExtensionFilter(uiText.get("ui.common.appfile"), "exe"));
                }
            }

            JFileChooser chooser = new JFileChooser(System.getProperty("user.home"));
            chooser.setDialogTitle(dialogTitle);
            chooser.setFileSelectionMode(selectionMode);
            // Preselects the file name part of the launcher's current path, so the chooser
            // proposes that name inside the user's home directory.
            chooser.setSelectedFile(mLauncher.getApplicationPath().getFileName().toFile());
            chooser.setMultiSelectionEnabled(false);
            chooser.setAcceptAllFileFilterUsed(mIsAddNew);
            filters.forEach(filter -> chooser.addChoosableFileFilter(filter));
            // Start chooser dialog
            if (chooser.showOpenDialog(AddExternalAppDialog.this) != JFileChooser.APPROVE_OPTION) {
                Log.end("Path choose is canceled");
                return;
            }

            Path path = chooser.getSelectedFile().toPath();
            // setText already fires PathChanged, so the OK button state is updated for the chosen
            // path.
            mPathText.setText(path.toString());
            updateAddButtonUi();
            Log.end();
        }
    }

    /**
     * Parameter add button action listener
     */
    private class ParameterAddButtonAction implements ActionListener {
        @Override
        public void actionPerformed(ActionEvent e) {
            Log.start();
            // Inserts before the selected row, or appends when nothing is selected. Example: list
            // [a, b] with b selected (index 1) and text "c" gives [a, c, b], and index 1 is then
            // reselected, which is now "c".
            int selIndex = mParametersList.getSelectedIndex();
            if (selIndex == -1) {
                mParametersModel.addElement(mParametersText.getText());
            } else {
                mParametersModel.insertElementAt(mParametersText.getText(), selIndex);
                mParametersList.setSelectedIndex(selIndex);
            }
            // Clearing the input fires ParameterChanged, which disables Add again until new text
            // is typed.
            mParametersText.setText("");
            updateParameterUi();
            Log.end();
        }
    }

    /**
     * Parameter delete button action listener
     */
    private class ParameterDelButtonAction implements ActionListener {
        @Override
        public void actionPerformed(ActionEvent e) {
            Log.start();
            // Delete is enabled only while a row is selected (see updateParameterUi), so clicking
            // it removes that row.
            mParametersModel.remove(mParametersList.getSelectedIndex());
            updateParameterUi();
            Log.end();
        }
    }

    /**
     * Ok button action listener
     */
    private class OkButtonAction implements ActionListener {
        @Override
        public void actionPerformed(ActionEvent e) {
            Log.start();
            // OK copies every field into the working launcher. The name is stored as typed,
            // although validation ignores trailing spaces.
            mLauncher.setApplicationName(mNameText.getText());
            // updateAddButtonUi enables OK only after Path.of succeeded on the current text, and
            // every text edit re-runs that check.
            mLauncher.setApplicationPath(Path.of(mPathText.getText()));
            // The parameter write-back goes through the list returned by getParameters: it is
            // cleared and then refilled from the model in display order.
            mLauncher.getParameters().clear();
            mLauncher.getParameters().addAll(Collections.list(mParametersModel.elements()));
            mLauncher.setIsAllowFileInArchive(mAllowFileInArchiveCheck.isSelected());
            // The flag is set before dispose, so the caller sees true once the modal setVisible
            // call returns.
            mIsDetermined = true;
            dispose();
            Log.end();
        }
    }

    /**
     * Cancel button action listener
     */
    private class CancelButtonAction implements ActionListener {
        public void actionPerformed(ActionEvent e) {
            Log.start();
            // After Cancel, getLauncher returns null. Closing through the window frame skips this,
            // so the copy survives but isDetermined stays false.
            mLauncher = null;
            dispose();
            Log.end();
        }
    }

    /**
     * Return true if user select determine (OK) button, otherwise false.
     * @return if user select determined return true.
     */
    public boolean isDetermined() {
        return mIsDetermined;
    }

    /**
     * Get launcher information.
     * @return result launcher information. If "isDetermined" is false, this value is undefined.
     */
    public ApplicationLauncher getLauncher() {
        // Returns the working copy, not the launcher passed to setLauncher. The result is null
        // after Cancel.
        return mLauncher;
    }

    /**
     * Set launcher information. This information is copied.
     * @param launcher launcher information you want edit.
     */
    public void setLauncher(ApplicationLauncher launcher) {
        // The working launcher is built with a freshly published id from Launcher.publishId rather
        // than reusing the source's id, and edits are applied only to this new object.
        String id = Launcher.publishId("a");
        mLauncher = new ApplicationLauncher(id, launcher);
    }

    /**
     * Set add new mode or not
     * @param isAddNew add
     */
    public void setIsAddNew(boolean isAddNew) {
        // Must be called before the dialog is shown, because windowOpened reads it.
        mIsAddNew = isAddNew;
    }

    /**
     * Update parameter part UI status
     */
    private void updateParameterUi() {
        // Any non-empty text enables Add, including text of only spaces; Delete needs a list
        // selection.
        mParametersAddButton.setEnabled(!mParametersText.getText().isEmpty());
        mParametersDelButton.setEnabled(!mParametersList.isSelectionEmpty());
    }

    /**
     * Update add button UI status
     */
    private void updateAddButtonUi() {
        // OK is enabled only when the name and path are both non-empty and the path points at
        // something that exists in the form the application type needs.
        try {
            // Only trailing whitespace is removed, so a name of only spaces counts as empty, while
            // leading spaces are kept.
            var appName = mNameText.getText().stripTrailing();
            // Path.of throws InvalidPathException for text the file system rejects; the catch
            // below then disables OK.
            var path = Path.of(mPathText.getText());
            var isDir = mLauncher.getApplicationType().isApplicationDirectoryPath();
            // Directory-type applications need an existing directory, and the others need a path
            // that Files.isReadable accepts.
            var exist = isDir ? Files.isDirectory(path) : Files.isReadable(path);
            // The explicit empty-text check is needed because Path.of("") is the empty path, which
            // resolves against the working directory and can pass the existence test.
            mAddButton.setEnabled(exist && !mPathText.getText().isEmpty() && !appName.isEmpty());
        } catch (InvalidPathException e) {
            mAddButton.setEnabled(false);
        }
    }

    /**
     * Update all UI status
     */
    private void updateUi() {
        // The two updates are independent, so their order does not matter.
        updateParameterUi();
        updateAddButtonUi();
    }

    /**
     * Launch the application.
     */
    public static void main(String[] args) {
        // Creates and shows the dialog on the event dispatch thread, and prints any exception from
        // construction or display.
        EventQueue.invokeLater(new Runnable() {
            public void run() {
                try {
                    AddExternalAppDialog dialog = new AddExternalAppDialog();
                    dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
                    dialog.setVisible(true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Create the dialog.
     */
    public AddExternalAppDialog() {
        // The asterisk-wrapped strings in the title and labels are passed through
        // UiUtil.localizeComponents at the end of the constructor.
        setTitle("*ui.addapp.title*");
        // Being modal makes setVisible block the caller until dispose, which is what lets the
        // caller read isDetermined and getLauncher right afterwards.
        setModal(true);
        setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        setResizable(false);
        // Field population is deferred to this listener, so the setters called after construction
        // take effect first.
        addWindowListener(new DialogAdapter());
        setBounds(100, 100, 650, 300);
        GridBagLayout gridBagLayout = new GridBagLayout();
        // Content pane rows: row 0 holds the main panel and takes all extra height (weight 1.0),
        // and row 1 holds the button panel.
        gridBagLayout.columnWidths = new int[]{0, 0};
        gridBagLayout.rowHeights = new int[]{0, 0, 0};
        gridBagLayout.columnWeights = new double[]{1.0, Double.MIN_VALUE};
        gridBagLayout.rowWeights = new double[]{1.0, 0.0, Double.MIN_VALUE};
        getContentPane().setLayout(gridBagLayout);

        JPanel mainPanel = new JPanel();
        GridBagConstraints gbc_mainPanel = new GridBagConstraints();
        gbc_mainPanel.insets = new Insets(20, 20, 10, 10);
        gbc_mainPanel.fill = GridBagConstraints.BOTH;
        gbc_mainPanel.gridx = 0;
        gbc_mainPanel.gridy = 0;
        getContentPane().add(mainPanel, gbc_mainPanel);
        GridBagLayout gbl_mainPanel = new GridBagLayout();
        // Main panel: the label column is 80 px wide, column 1 takes all extra width, and row 3
        // (the parameter list) takes all extra height.
        gbl_mainPanel.columnWidths = new int[]{80, 0, 0, 0};
        gbl_mainPanel.rowHeights = new int[]{0, 0, 0, 0, 0, 0};
        gbl_mainPanel.columnWeights = new double[]{0.0, 1.0, 0.0, Double.MIN_VALUE};
        gbl_mainPanel.rowWeights = new double[]{0.0, 0.0, 0.0, 1.0, 0.0, Double.MIN_VALUE};
        mainPanel.setLayout(gbl_mainPanel);

        JLabel nameLabel = new JLabel("*ui.addapp.label.name*");
        GridBagConstraints gbc_nameLabel = new GridBagConstraints();
        gbc_nameLabel.insets = new Insets(0, 0, 5, 5);
        gbc_nameLabel.anchor = GridBagConstraints.WEST;
        gbc_nameLabel.gridx = 0;
        gbc_nameLabel.gridy = 0;
        mainPanel.add(nameLabel, gbc_nameLabel);
        mNameText = new JTextField();
        mNameText.getDocument().addDocumentListener(new NameChanged());
        ((AbstractDocument) mNameText.getDocument()).setDocumentFilter(new LengthDocumentFilter(30));
        GridBagConstraints gbc_mNameText = new GridBagConstraints();
        gbc_mNameText.fill = GridBagConstraints.HORIZONTAL;
        gbc_mNameText.insets = new Insets(0, 0, 5, 5);
        gbc_mNameText.anchor = GridBagConstraints.WEST;
        gbc_mNameText.gridx = 1;
        gbc_mNameText.gridy = 0;
        mainPanel.add(mNameText, gbc_mNameText);

        JLabel pathLabel = new JLabel("*ui.addapp.label.path*");
        GridBagConstraints gbc_pathLabel = new GridBagConstraints();
        gbc_pathLabel.anchor = GridBagConstraints.WEST;
        gbc_pathLabel.insets = new Insets(0, 0, 5, 5);
        gbc_pathLabel.gridx = 0;
        gbc_pathLabel.gridy = 1;
        mainPanel.add(pathLabel, gbc_pathLabel);
        mPathText = new JTextField();
        mPathText.getDocument().addDocumentListener(new PathChanged());
        ((AbstractDocument) mPathText.getDocument()).setDocumentFilter(new LengthDocumentFilter(256));
        GridBagConstraints gbc_mPathText = new GridBagConstraints();
        gbc_mPathText.fill = GridBagConstraints.HORIZONTAL;
        gbc_mPathText.insets = new Insets(0, 0, 5, 5);
        gbc_mPathText.anchor = GridBagConstraints.WEST;
        gbc_mPathText.gridx = 1;
        gbc_mPathText.gridy = 1;
        mainPanel.add(mPathText, gbc_mPathText);
        mPathText.setColumns(10);

        mPathRefButton = new JButton("*ui.addapp.button.ref*");
        mPathRefButton.addActionListener(new PathReferenceButtonAction());
        GridBagConstraints gbc_mPathRefButton = new GridBagConstraints();
        gbc_mPathRefButton.anchor = GridBagConstraints.WEST;
        gbc_mPathRefButton.insets = new Insets(0, 0, 5, 0);
        gbc_mPathRefButton.gridx = 2;
        gbc_mPathRefButton.gridy = 1;
        mainPanel.add(mPathRefButton, gbc_mPathRefButton);

        JLabel parametersLabel = new JLabel("*ui.addapp.label.parameters*");
        GridBagConstraints gbc_parametersLabel = new GridBagConstraints();
        gbc_parametersLabel.anchor = GridBagConstraints.WEST;
        gbc_parametersLabel.insets = new Insets(0, 0, 5, 5);
        gbc_parametersLabel.gridx = 0;
        gbc_parametersLabel.gridy = 2;
        mainPanel.add(parametersLabel, gbc_parametersLabel);

        // The parameter text field and the "?" button are nested in a sub-panel, so they share
        // column 1 while the Add button sits in column 2 of the same row.
        JPanel parameterInputPane = new JPanel();
        GridBagConstraints gbc_parameterInputPane = new GridBagConstraints();
        gbc_parameterInputPane.fill = GridBagConstraints.BOTH;
        gbc_parameterInputPane.insets = new Insets(0, 0, 5, 5);
        gbc_parameterInputPane.gridx = 1;
        gbc_parameterInputPane.gridy = 2;
        mainPanel.add(parameterInputPane, gbc_parameterInputPane);
        GridBagLayout gbl_parameterInputPane = new GridBagLayout();
        gbl_parameterInputPane.columnWidths = new int[]{0, 0, 0};
        gbl_parameterInputPane.rowHeights = new int[]{0, 0};
        gbl_parameterInputPane.columnWeights = new double[]{1.0, 0.0, Double.MIN_VALUE};
        gbl_parameterInputPane.rowWeights = new double[]{0.0, Double.MIN_VALUE};
        parameterInputPane.setLayout(gbl_parameterInputPane);

        mParametersText = new JTextField();
        mParametersText.getDocument().addDocumentListener(new ParameterChanged());
        mParametersText.setColumns(10);
        GridBagConstraints gbc_mParametersText = new GridBagConstraints();
        gbc_mParametersText.insets = new Insets(0, 0, 0, 5);
        gbc_mParametersText.fill = GridBagConstraints.HORIZONTAL;
        gbc_mParametersText.gridx = 0;
        gbc_mParametersText.gridy = 0;
        parameterInputPane.add(mParametersText, gbc_mParametersText);

        mParametersHelpButton = new JButton("?");
        mParametersHelpButton.addActionListener(new ParametersHelpButtonAction());
        GridBagConstraints gbc_mParametersHelpButton = new GridBagConstraints();
        gbc_mParametersHelpButton.gridx = 1;
        gbc_mParametersHelpButton.gridy = 0;
        parameterInputPane.add(mParametersHelpButton, gbc_mParametersHelpButton);

        mParametersAddButton = new JButton("*ui.common.add*");
        mParametersAddButton.addActionListener(new ParameterAddButtonAction());
        GridBagConstraints gbc_mParametersAddButton = new GridBagConstraints();
        gbc_mParametersAddButton.anchor = GridBagConstraints.WEST;
        gbc_mParametersAddButton.fill = GridBagConstraints.HORIZONTAL;
        gbc_mParametersAddButton.insets = new Insets(0, 0, 5, 0);
        gbc_mParametersAddButton.gridx = 2;
        gbc_mParametersAddButton.gridy = 2;
        // Add goes in row 2 beside the input, and Delete in row 3 beside the list, anchored to its
        // top.
        mainPanel.add(mParametersAddButton, gbc_mParametersAddButton);

        JScrollPane parametersPane = new JScrollPane();
        GridBagConstraints gbc_parametersPane = new GridBagConstraints();
        gbc_parametersPane.insets = new Insets(0, 0, 5, 5);
        gbc_parametersPane.fill = GridBagConstraints.BOTH;
        gbc_parametersPane.gridx = 1;
        gbc_parametersPane.gridy = 3;
        mainPanel.add(parametersPane, gbc_parametersPane);

        mParametersList = new JList<>();
        // Single selection keeps one index driving both insert-before and delete.
        mParametersList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // The list shares the model that windowOpened fills and OK reads, so model changes appear
        // immediately.
        mParametersList.setModel(mParametersModel);
        mParametersList.addListSelectionListener(new ParameterSelected());
        parametersPane.setViewportView(mParametersList);

        mParametersDelButton = new JButton("*ui.common.del*");
        mParametersDelButton.addActionListener(new ParameterDelButtonAction());
        GridBagConstraints gbc_mParametersDelButton = new GridBagConstraints();
        gbc_mParametersDelButton.fill = GridBagConstraints.HORIZONTAL;
        gbc_mParametersDelButton.anchor = GridBagConstraints.NORTHWEST;
        gbc_mParametersDelButton.insets = new Insets(0, 0, 5, 0);
        gbc_mParametersDelButton.gridx = 2;
        gbc_mParametersDelButton.gridy = 3;
        mainPanel.add(mParametersDelButton, gbc_mParametersDelButton);

        JLabel optionsLabel = new JLabel("*ui.addapp.label.options*");
        GridBagConstraints gbc_optionsLabel = new GridBagConstraints();
        gbc_optionsLabel.anchor = GridBagConstraints.WEST;
        gbc_optionsLabel.insets = new Insets(0, 0, 0, 5);
        gbc_optionsLabel.gridx = 0;
        gbc_optionsLabel.gridy = 4;
        mainPanel.add(optionsLabel, gbc_optionsLabel);

        mAllowFileInArchiveCheck = new JCheckBox("*ui.addapp.check.allowfileinarchive*");
        GridBagConstraints gbc_mAllowFileInArchiveCheck = new GridBagConstraints();
        gbc_mAllowFileInArchiveCheck.anchor = GridBagConstraints.WEST;
        gbc_mAllowFileInArchiveCheck.insets = new Insets(0, 0, 0, 5);
        gbc_mAllowFileInArchiveCheck.gridx = 1;
        gbc_mAllowFileInArchiveCheck.gridy = 4;
        mainPanel.add(mAllowFileInArchiveCheck, gbc_mAllowFileInArchiveCheck);

        JPanel buttonPanel = new JPanel();
        GridBagConstraints gbc_buttonPanel = new GridBagConstraints();
        // Right-aligns the OK/Cancel pair under the main panel.
        gbc_buttonPanel.anchor = GridBagConstraints.EAST;
        gbc_buttonPanel.gridx = 0;
        gbc_buttonPanel.gridy = 1;
        getContentPane().add(buttonPanel, gbc_buttonPanel);
        GridBagLayout gbl_buttonPanel = new GridBagLayout();
        gbl_buttonPanel.columnWidths = new int[]{0, 0, 0};
        gbl_buttonPanel.rowHeights = new int[]{0, 0};
        gbl_buttonPanel.columnWeights = new double[]{0.0, 0.0, Double.MIN_VALUE};
        gbl_buttonPanel.rowWeights = new double[]{0.0, Double.MIN_VALUE};
        buttonPanel.setLayout(gbl_buttonPanel);

        // This button is OK. It is enabled by default until updateUi runs its validation when the
        // window opens.
        mAddButton = new JButton("*ui.common.ok*");
        mAddButton.addActionListener(new OkButtonAction());
        mAddButton.setMinimumSize(new Dimension(100, 25));
        mAddButton.setPreferredSize(new Dimension(100, 25));
        GridBagConstraints gbc_mAddButton = new GridBagConstraints();
        gbc_mAddButton.insets = new Insets(10, 0, 10, 10);
        gbc_mAddButton.gridx = 0;
        gbc_mAddButton.gridy = 0;
        buttonPanel.add(mAddButton, gbc_mAddButton);

        JButton cancelButton = new JButton("*ui.common.cancel*");
        cancelButton.addActionListener(new CancelButtonAction());
        cancelButton.setPreferredSize(new Dimension(100, 25));
        cancelButton.setMinimumSize(new Dimension(100, 25));
        GridBagConstraints gbc_cancelButton = new GridBagConstraints();
        gbc_cancelButton.insets = new Insets(10, 0, 10, 10);
        gbc_cancelButton.gridx = 1;
        gbc_cancelButton.gridy = 0;
        buttonPanel.add(cancelButton, gbc_cancelButton);

        // Runs last, so every component created above exists when it is called.
        UiUtil.localizeComponents(this);
    }

}
