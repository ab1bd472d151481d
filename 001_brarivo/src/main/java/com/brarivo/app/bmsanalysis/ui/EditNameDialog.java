/*
 * Modal dialog that lets the user rename output columns. When the window opens, the list is filled
 * from OutputColumn.getAll(). Picking a row copies that column's current name into the text field,
 * and the buttons write the typed name back, or call updateName(null) on the selected column or on
 * every column. Each listener changes data first and then calls updateUi, whose bit flags choose
 * whether to refresh the button states, redraw the list, or both. The list model holds the objects
 * returned by getAll(), and the actions update those objects in place, so redrawing the list is
 * enough to show a new name.
 */
package com.brarivo.app.bmsanalysis.ui;

import com.brarivo.app.bmsanalysis.data.OutputColumn;
import com.brarivo.app.bmsanalysis.data.UiText;
import com.brarivo.app.bmsanalysis.util.Log;
import com.brarivo.app.bmsanalysis.util.UiUtil;

import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ScrollPaneConstants;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class EditNameDialog extends JDialog {
    private JList<OutputColumn> mColumnList;
    private JTextField mNameTextField;
    private JButton mSetButton;

    /**
     * Backing model for mColumnList. It stays empty until windowOpened adds the columns, so no
     * selection handler can run before then.
     */
    private DefaultListModel<OutputColumn> mColumnModel = new DefaultListModel<>();
    private JButton mInitNameButton;

    /**
     * Standalone launcher that builds and shows the dialog on the event dispatch thread. Any
     * exception thrown during construction is printed, not rethrown.
     */
    public static void main(String[] args) {
        EventQueue.invokeLater(new Runnable() {
            @Override
            public void run() {
                try {
                    EditNameDialog dialog = new EditNameDialog();
                    dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
                    dialog.setVisible(true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private class DialogAdapter extends WindowAdapter {
        @Override
        public void windowOpened(WindowEvent e) {
            Log.start();
            // windowOpened fires only the first time the window becomes visible, so the model is
            // filled once per dialog instance.
            mColumnModel.addAll(OutputColumn.getAll());
            // Full refresh. No row is selected yet, so both the Set button and the initialize
            // button end up disabled.
            updateUi();
            Log.end();
        }
    }

    private class ColumnListSelection implements ListSelectionListener {
        @Override
        public void valueChanged(ListSelectionEvent e) {
            /*
             * Update name.
             */
            int index = mColumnList.getSelectedIndex();
            Log.start("index=%d", Integer.valueOf(index));
            // The selected list index is used directly as the model index. This holds because the
            // list shows mColumnModel with no filtering or sorting.
            OutputColumn column = mColumnModel.get(index);
            // setText fires NameTextUpdate, which refreshes only the buttons. The updateUi call
            // after it also redraws the list.
            mNameTextField.setText(column.getNameValue());
            updateUi();
            Log.end();
        }
    }

    private class NameTextUpdate implements DocumentListener {
        @Override
        public void changedUpdate(DocumentEvent e) {
            Log.start();
            // Every edit, including setText from a selection change, decides again whether Set is
            // enabled. Only the buttons are refreshed, because typing does not change any list
            // entry.
            updateUi(UI_BUTTONS);
            Log.end();
        }

        @Override
        public void insertUpdate(DocumentEvent e) {
            Log.start();
            updateUi(UI_BUTTONS);
            Log.end();
        }

        @Override
        public void removeUpdate(DocumentEvent e) {
            Log.start();
            updateUi(UI_BUTTONS);
            Log.end();
        }
    }

    private class NameTextFocus extends FocusAdapter {
        @Override
        public void focusGained(FocusEvent e) {
            /*
             * To help user input, select text in name text field.
             */
            Log.start();
            // Selecting from 0 to the text length selects the whole name, so the first typed
            // character replaces it.
            mNameTextField.setSelectionStart(0);
            mNameTextField.setSelectionEnd(mNameTextField.getText().length());
            Log.end();
        }
    }

    private class SetButtonAction implements ActionListener {
        @Override
        public void actionPerformed(ActionEvent e) {
            /*
             * Register the name given by user.
             */
            String text = mNameTextField.getText().stripTrailing();
            // The text read above has only trailing whitespace removed: "  Name  " becomes "
            // Name", and a field holding only spaces becomes "", even though the raw non-empty
            // text enabled Set.
            int index = mColumnList.getSelectedIndex();
            Log.start("text='%s', index=%d", text, Integer.valueOf(index));

            // With no row selected the index is -1 and nothing is stored.
            if(index >= 0) {
                OutputColumn column = mColumnModel.get(index);

                String original = column.getOriginalName();
                // A name equal to the original skips updateName, so the column's stored value is
                // left as it was. For example, original "ID" and input "ID " strip to "ID" and
                // change nothing.
                if(!original.equals(text)) {
                    /*
                     * Entered name is not equal to original name.
                     */
                    column.updateName(text);
                    // Full refresh so the list redraws the renamed entry.
                    updateUi();
                }

            }

            Log.end();
        }
    }

    private class InitNameButtonAction implements ActionListener {
        @Override
        public void actionPerformed(ActionEvent e) {
            /*
             * Init name
             */
            int index = mColumnList.getSelectedIndex();
            Log.start("index=%d", Integer.valueOf(index));

            if(index >= 0) {
                OutputColumn column = mColumnModel.get(index);
                // The values before and after updateName(null) are read for the log, and the new
                // one is also shown in the field.
                String oldValue = column.getNameValue();
                column.updateName(null);
                String newValue = column.getNameValue();

                // Shows the resulting name so the field matches the selected column. This also
                // fires NameTextUpdate.
                mNameTextField.setText(newValue);
                updateUi();
                Log.end("old=%s, new=%s", oldValue, newValue);
            } else {
                Log.end();
            }
        }
    }

    private class InitNameAllButtonAction implements ActionListener {
        @Override
        public void actionPerformed(ActionEvent e) {
            Log.start();
            // YES_NO confirmation. Closing the prompt returns CLOSED_OPTION, which is not
            // YES_OPTION, so it counts as cancelling.
            int confirm = JOptionPane.showConfirmDialog(EditNameDialog.this,
                    UiText.getInstance().get("ui.msg.initnameall"),
                    EditNameDialog.this.getTitle(),
                    JOptionPane.YES_NO_OPTION);
            if(confirm != JOptionPane.YES_OPTION) {
                Log.end("Init all name is cancelled");
                return;
            }
            // Applies to every column from getAll(), not only the selected one. The text field
            // keeps its current text.
            OutputColumn.getAll().forEach(c -> c.updateName(null));
            updateUi();
            Log.end();
        }
    }

    private class CloseButtonAction implements ActionListener {
        @Override
        public void actionPerformed(ActionEvent e) {
            Log.start();
            // Disposing the modal dialog returns control to the code that called setVisible(true).
            dispose();
            Log.end();
        }
    }

    /**
     * Bit flags for updateUi, combined with |. For example, UI_ALL = 1 | 2 = 3 refreshes both
     * parts.
     */
    private static final int UI_BUTTONS = (1 << 0);
    private static final int UI_LIST = (1 << 1);
    private static final int UI_ALL = (UI_BUTTONS | UI_LIST);

    private void updateUi() {
        updateUi(UI_ALL);
    }

    /**
     * Each flag is tested with &. updateUi(UI_BUTTONS) passes 1, and 1 & 2 = 0 skips the list, so
     * only the buttons change.
     */
    private void updateUi(int uiFlags) {
        /*
         * Update the component that specific by UI flags.
         */
        int selIdx = mColumnList.getSelectedIndex();
        boolean selected = (selIdx >= 0);
        String name = mNameTextField.getText();

        if((uiFlags & UI_BUTTONS) != 0) {
            // Set needs a selected row and a non-empty raw field. The initialize button needs only
            // a selection.
            mSetButton.setEnabled(selected && !name.isEmpty());
            mInitNameButton.setEnabled(selected);
        }
        // updateUI reinstalls the list's look-and-feel delegate, which forces its cells to render
        // again and pick up names changed in place.
        if((uiFlags & UI_LIST) != 0) mColumnList.updateUI();
    }

    /**
     * Create the dialog.
     */
    public EditNameDialog() {
        // Modal, so setVisible(true) blocks the caller until the dialog is disposed.
        setModal(true);
        setResizable(false);
        setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        setTitle("*ui.editname.title*");

        // The columns are loaded by this listener when the window opens, not here.
        addWindowListener(new DialogAdapter());

        setBounds(100, 100, 530, 370);
        GridBagLayout gridBagLayout = new GridBagLayout();
        gridBagLayout.columnWidths = new int[]{0, 0};
        gridBagLayout.rowHeights = new int[]{0, 0};
        gridBagLayout.columnWeights = new double[]{1.0, Double.MIN_VALUE};
        gridBagLayout.rowWeights = new double[]{1.0, Double.MIN_VALUE};
        getContentPane().setLayout(gridBagLayout);
        {
            JPanel rootPanel = new JPanel();
            GridBagLayout gridBagLayout2 = new GridBagLayout();
            gridBagLayout2.columnWidths = new int[]{0, 0};
            gridBagLayout2.rowHeights = new int[]{0, 0};
            // rootPanel is a 2x2 grid. Row 0 holds the name panel and Set, and row 1 holds the
            // list and the button column. The weights give all extra width to the left column and
            // all extra height to the lower row, so only the list grows.
            gridBagLayout2.columnWeights = new double[]{1.0, 0.0};
            gridBagLayout2.rowWeights = new double[]{0.0, 1.0};
            rootPanel.setLayout(gridBagLayout2);
            GridBagConstraints gbc_rootPanel = new GridBagConstraints();
            gbc_rootPanel.insets = new Insets(10, 10, 10, 10);
            gbc_rootPanel.fill = GridBagConstraints.BOTH;
            gbc_rootPanel.gridx = 0;
            gbc_rootPanel.gridy = 0;
            getContentPane().add(rootPanel, gbc_rootPanel);
            {
                JPanel panel = new JPanel();
                GridBagConstraints gbc_panel = new GridBagConstraints();
                gbc_panel.fill = GridBagConstraints.BOTH;
                gbc_panel.gridx = 0;
                gbc_panel.gridy = 0;
                rootPanel.add(panel, gbc_panel);
                {
                    GridBagLayout gbl_panel = new GridBagLayout();
                    gbl_panel.columnWidths = new int[]{0, 0};
                    gbl_panel.rowHeights = new int[]{0, 0};
                    gbl_panel.columnWeights = new double[]{0.0, 1.0};
                    gbl_panel.rowWeights = new double[]{1.0, Double.MIN_VALUE};
                    panel.setLayout(gbl_panel);
                    {
                        JLabel lblNewLabel = new JLabel("*ui.editname.label.name*");
                        GridBagConstraints gbc_lblNewLabel = new GridBagConstraints();
                        gbc_lblNewLabel.gridx = 0;
                        gbc_lblNewLabel.gridy = 0;
                        panel.add(lblNewLabel, gbc_lblNewLabel);
                    }
                    {
                        mNameTextField = new JTextField();
                        // The document listener keeps Set's enabled state in step with typing. The
                        // focus listener selects the whole text on entry.
                        mNameTextField.getDocument().addDocumentListener(new NameTextUpdate());
                        mNameTextField.addFocusListener(new NameTextFocus());

                        GridBagConstraints gbc_mNameTextField = new GridBagConstraints();
                        gbc_mNameTextField.insets = new Insets(0, 10, 0, 0);
                        gbc_mNameTextField.fill = GridBagConstraints.BOTH;
                        gbc_mNameTextField.gridx = 1;
                        gbc_mNameTextField.gridy = 0;
                        panel.add(mNameTextField, gbc_mNameTextField);
                        mNameTextField.setColumns(10);
                    }
                }
            }
            {
                mSetButton = new JButton("*ui.editname.button.set*");
                mSetButton.addActionListener(new SetButtonAction());
                mSetButton.setPreferredSize(new Dimension(100, 25));
                mSetButton.setMinimumSize(new Dimension(100, 25));
                GridBagConstraints gbc_mSetButton = new GridBagConstraints();
                gbc_mSetButton.insets = new Insets(0, 10, 0, 0);
                gbc_mSetButton.gridx = 1;
                gbc_mSetButton.gridy = 0;
                rootPanel.add(mSetButton, gbc_mSetButton);
            }
            {
                JScrollPane scrollPane = new JScrollPane();
                // Always showing the vertical bar keeps the list's width the same whether or not
                // its rows overflow.
                scrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);

                GridBagConstraints gbc_scrollPane = new GridBagConstraints();
                gbc_scrollPane.fill = GridBagConstraints.BOTH;
                gbc_scrollPane.insets = new Insets(10, 0, 0, 0);
                gbc_scrollPane.gridx = 0;
                gbc_scrollPane.gridy = 1;
                rootPanel.add(scrollPane, gbc_scrollPane);
                {
                    mColumnList = new JList<OutputColumn>();
                    // Binding the model before the dialog opens means rows appear as soon as
                    // windowOpened fills it.
                    mColumnList.setModel(mColumnModel);
                    mColumnList.addListSelectionListener(new ColumnListSelection());
                    scrollPane.setViewportView(mColumnList);
                }
            }
            {
                JPanel panel_1 = new JPanel();
                GridBagConstraints gbc_panel_1 = new GridBagConstraints();
                gbc_panel_1.insets = new Insets(10, 10, 0, 0);
                gbc_panel_1.fill = GridBagConstraints.BOTH;
                gbc_panel_1.gridx = 1;
                gbc_panel_1.gridy = 1;
                rootPanel.add(panel_1, gbc_panel_1);
                {
                    GridBagLayout gbl_panel_1 = new GridBagLayout();
                    gbl_panel_1.columnWidths = new int[]{91};
                    gbl_panel_1.rowHeights = new int[3];
                    gbl_panel_1.columnWeights = new double[]{0.0};
                    // The third row takes all spare height. With the Close button anchored SOUTH,
                    // Close sits at the bottom while the two initialize buttons stay at the top.
                    gbl_panel_1.rowWeights = new double[]{0.0, 0.0, 1.0};
                    panel_1.setLayout(gbl_panel_1);
                    {
                        mInitNameButton = new JButton("*ui.editname.button.initname*");
                        mInitNameButton.addActionListener(new InitNameButtonAction());
                        mInitNameButton.setPreferredSize(new Dimension(100, 25));
                        GridBagConstraints gbc_mInitNameButton = new GridBagConstraints();
                        gbc_mInitNameButton.gridx = 0;
                        gbc_mInitNameButton.gridy = 0;
                        panel_1.add(mInitNameButton, gbc_mInitNameButton);
                    }
                    {
                        // Kept as a local because updateUi never changes its enabled state, so it
                        // works even with no row selected.
                        JButton initNameAllButton = new JButton("*ui.editname.button.initnameall*");
                        initNameAllButton.addActionListener(new InitNameAllButtonAction());
                        initNameAllButton.setPreferredSize(new Dimension(100, 25));
                        GridBagConstraints gbc_initNameAllButton = new GridBagConstraints();
                        gbc_initNameAllButton.insets = new Insets(5, 0, 0, 0);
                        gbc_initNameAllButton.gridx = 0;
                        gbc_initNameAllButton.gridy = 1;
                        panel_1.add(initNameAllButton, gbc_initNameAllButton);
                    }
                    {
                        JButton closeButton = new JButton("*ui.editname.button.close*");
                        closeButton.addActionListener(new CloseButtonAction());
                        closeButton.setPreferredSize(new Dimension(100, 25));
                        GridBagConstraints gbc_closeButton = new GridBagConstraints();
                        gbc_closeButton.anchor = GridBagConstraints.SOUTH;
                        gbc_closeButton.gridx = 0;
                        gbc_closeButton.gridy = 2;
                        panel_1.add(closeButton, gbc_closeButton);
                    }
                }
            }
        }

        // Runs last, so every label and button created above already belongs to the dialog when it
        // is called.
        UiUtil.localizeComponents(this);
    }
}
