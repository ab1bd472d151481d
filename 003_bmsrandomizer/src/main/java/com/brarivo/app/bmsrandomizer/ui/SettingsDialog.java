/*
 * Modal Swing dialog for editing three preferences kept in the Settings singleton: display
 * language, default play side and default layout type. The constructor builds the controls and
 * keeps them in fields. When the window first opens, MyWindowAdapter copies the current Settings
 * values into those controls. OK reads the controls back, writes them into Settings, saves the
 * settings file and shows an info message if the language changed. Cancel only disposes, so
 * nothing typed into the controls is kept. The listeners read the fields, so the constructor must
 * have assigned every control before the window opens.
 */
package com.brarivo.app.bmsrandomizer.ui;

import com.brarivo.app.bmsrandomizer.data.AppSpec;
import com.brarivo.app.bmsrandomizer.data.Language;
import com.brarivo.app.bmsrandomizer.data.LayoutType;
import com.brarivo.app.bmsrandomizer.data.PlaySide;
import com.brarivo.app.bmsrandomizer.data.Settings;
import com.brarivo.app.bmsrandomizer.ui.util.Mb;
import com.brarivo.app.bmsrandomizer.util.Log;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.IOException;
import java.util.ResourceBundle;

import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.border.EmptyBorder;

public class SettingsDialog extends JDialog {

    /**
     * Centre panel holding the three setting rows, one per grid row (gridy 0 to 2).
     */
    private final JPanel panelContent = new JPanel();
    /**
     * Assigned in the constructor and read later by MyWindowAdapter and OkButtonAction, so these
     * cannot be locals.
     */
    private JComboBox<Language> mComboDisplayLanguage;
    private JRadioButton mRadioDefaultPlaySide1P;
    private JRadioButton mRadioDefaultPlaySide2P;
    private JRadioButton mRadioLayoutTypeRandom;
    private JRadioButton mRadioLayoutTypeRrandom;

    /**
     * Each group allows at most one selected button, but it does not force a selection: if the
     * stored value matches neither button, both stay unselected, and OK then falls back to
     * defaultValue().
     */
    private final ButtonGroup mButtonGroupDefaultPlaySide = new ButtonGroup();
    private final ButtonGroup mButtonGroupDefaultOption = new ButtonGroup();
    /**
     * Loaded once at class initialization; every label, title and message key in this class is
     * looked up here, and getString throws if a key is absent.
     */
    private static final ResourceBundle TEXTS = ResourceBundle.getBundle("com.brarivo.app.bmsrandomizer.data.Texts");

    /**
     * Fills the controls from Settings on the window's first opening, so the dialog shows saved
     * values rather than the blank initial state the constructor leaves.
     */
    private class MyWindowAdapter extends WindowAdapter {

        /** {@inheritDoc} */
        @Override
        public void windowOpened(WindowEvent e) {
            Log.start();
            Settings settings = Settings.getInstance();
            Language dispLang = settings.getDisplayLanguage();
            PlaySide defaultPlaySide = settings.getDefaultPlaySide();
            LayoutType defaultLayoutType = settings.getDefaultLayoutType();
            Log.debug("Display language = %s", dispLang);
            Log.debug("Default play side = %s", defaultPlaySide);
            Log.debug("Default layout type = %s", defaultLayoutType);
            // The model holds Language.values(), so any enum value returned by Settings matches an
            // item in the list.
            mComboDisplayLanguage.setSelectedItem(dispLang);
            // Each comparison selects at most one button per group; a value equal to neither
            // option leaves that group with no selection.
            mRadioDefaultPlaySide1P.setSelected(defaultPlaySide == PlaySide.LEFT);
            mRadioDefaultPlaySide2P.setSelected(defaultPlaySide == PlaySide.RIGHT);
            mRadioLayoutTypeRandom.setSelected(defaultLayoutType == LayoutType.RANDOM);
            mRadioLayoutTypeRrandom.setSelected(defaultLayoutType == LayoutType.R_RANDOM);
            Log.end();
        }
    }

    /**
     * Copies the control state into Settings, persists it, and closes the dialog whether or not
     * saving succeeded.
     */
    private class OkButtonAction implements ActionListener {

        /** {@inheritDoc} */
        @Override
        public void actionPerformed(ActionEvent e) {
            Log.start();
            Settings settings = Settings.getInstance();
            // Captured before setDisplayLanguage runs; read afterwards, it would be compared with
            // itself and the language-change message would never appear.
            Language orgDispLang = settings.getDisplayLanguage();
            Language dispLang = (Language)mComboDisplayLanguage.getSelectedItem();
            // Starting from defaultValue() guarantees a non-null value even when neither radio
            // button in a group is selected, e.g. when the stored layout type was neither RANDOM
            // nor R_RANDOM.
            PlaySide defaultPlaySide = PlaySide.defaultValue();
            LayoutType defaultLayoutType = LayoutType.defaultValue();
            // Applied in sequence, each ternary keeps the previous value unless its button is
            // selected; because the group allows at most one selection, at most one of the two
            // overrides the default.
            defaultPlaySide = mRadioDefaultPlaySide1P.isSelected() ? PlaySide.LEFT : defaultPlaySide;
            defaultPlaySide = mRadioDefaultPlaySide2P.isSelected() ? PlaySide.RIGHT : defaultPlaySide;
            defaultLayoutType = mRadioLayoutTypeRandom.isSelected() ? LayoutType.RANDOM : defaultLayoutType;
            defaultLayoutType = mRadioLayoutTypeRrandom.isSelected() ? LayoutType.R_RANDOM : defaultLayoutType;
            Log.debug("Display language = %s", dispLang);
            Log.debug("Default play side = %s", defaultPlaySide);
            Log.debug("Default layout type = %s", defaultLayoutType);
            // The setters run before save, so if save throws, they have already been called, and
            // the language message below is skipped.
            try {
                settings.setDisplayLanguage(dispLang);
                settings.setDefaultPlaySide(defaultPlaySide);
                settings.setDefaultLayoutType(defaultLayoutType);
                settings.save(AppSpec.getSettingFilePath().toFile());
                Log.info("New-settings=%s", settings);
                // Enum constants are singletons, so reference comparison is an exact equality
                // test; picking the same language as before shows no message.
                if (orgDispLang != dispLang) {
                    Mb.info(SettingsDialog.this, TEXTS.getString("ui.msg.changedlang"));
                }
            }
            catch (IOException ex) {
                // A save failure is only logged; the user is not told, and the dialog still closes
                // below.
                Log.stackTrace("Failed to save settings.", ex);
            }
            // Runs on both the success and the failure path, closing the dialog in either case.
            SettingsDialog.this.dispose();
            Log.end();
        }
    }

    /**
     * Closes without reading the controls, so any edits are discarded; Settings keeps the values
     * it had.
     */
    private class CancelButtonAction implements ActionListener {

        /** {@inheritDoc} */
        @Override
        public void actionPerformed(ActionEvent e) {
            Log.start();
            SettingsDialog.this.dispose();
            Log.end();
        }
    }

    /**
     * Launch the application.
     */
    public static void main(String[] args) {
        // Standalone launcher; because the dialog is modal, setVisible(true) blocks until it is
        // disposed.
        try {
            SettingsDialog dialog = new SettingsDialog();
            // Makes the title-bar close button behave like Cancel: the dialog is disposed and
            // nothing is written.
            dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
            dialog.setVisible(true);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Create the dialog.
     */
    public SettingsDialog() {
        // The window listener is registered before the dialog can become visible, so windowOpened
        // is not missed.
        setResizable(false);
        setModal(true);
        addWindowListener(new MyWindowAdapter());
        setTitle(TEXTS.getString("ui.settings.title"));
        // Fixed 440 by 190 pixel window; with resizing disabled, the grid weights below matter
        // only for fitting the controls into this size.
        setBounds(100, 100, 440, 190);
        getContentPane().setLayout(new BorderLayout());
        panelContent.setBorder(new EmptyBorder(5, 5, 5, 5));
        getContentPane().add(panelContent, BorderLayout.CENTER);
        // One column and three rows of content. The trailing Double.MIN_VALUE entries describe an
        // extra empty row and column; the empty row has the only non-zero row weight, so it
        // absorbs spare height and keeps the three rows at the top. Column 0, weighted 1.0, takes
        // the spare width.
        GridBagLayout gbl_panelContent = new GridBagLayout();
        gbl_panelContent.columnWidths = new int[] { 0, 0 };
        gbl_panelContent.rowHeights = new int[] { 0, 0, 0, 0 };
        gbl_panelContent.columnWeights = new double[] { 1.0, Double.MIN_VALUE };
        gbl_panelContent.rowWeights = new double[] { 0.0, 0.0, 0.0, Double.MIN_VALUE };
        panelContent.setLayout(gbl_panelContent);
        {
            JPanel panelDisplayLanguage = new JPanel();
            GridBagConstraints gbc_panelDisplayLanguage = new GridBagConstraints();
            // Top inset 10 for the first row against 5 for the later rows gives the same gap at
            // the top as between rows.
            gbc_panelDisplayLanguage.insets = new Insets(10, 10, 5, 10);
            gbc_panelDisplayLanguage.fill = GridBagConstraints.HORIZONTAL;
            gbc_panelDisplayLanguage.gridx = 0;
            gbc_panelDisplayLanguage.gridy = 0;
            panelContent.add(panelDisplayLanguage, gbc_panelDisplayLanguage);
            GridBagLayout gbl_panelDisplayLanguage = new GridBagLayout();
            // A 120-pixel label column in each row (see the play-side and layout rows) lines the
            // controls up vertically across rows.
            gbl_panelDisplayLanguage.columnWidths = new int[] { 120, 200, 0 };
            gbl_panelDisplayLanguage.rowHeights = new int[] { 0, 0 };
            gbl_panelDisplayLanguage.columnWeights = new double[] { 0.0, 0.0, Double.MIN_VALUE };
            gbl_panelDisplayLanguage.rowWeights = new double[] { 0.0, Double.MIN_VALUE };
            panelDisplayLanguage.setLayout(gbl_panelDisplayLanguage);
            {
                JLabel labelDisplayLanguage = new JLabel(TEXTS.getString("ui.settings.label.displaylanguage"));
                GridBagConstraints gbc_labelDisplayLanguage = new GridBagConstraints();
                gbc_labelDisplayLanguage.insets = new Insets(0, 0, 0, 5);
                gbc_labelDisplayLanguage.anchor = GridBagConstraints.WEST;
                gbc_labelDisplayLanguage.gridx = 0;
                gbc_labelDisplayLanguage.gridy = 0;
                panelDisplayLanguage.add(labelDisplayLanguage, gbc_labelDisplayLanguage);
            }
            {
                mComboDisplayLanguage = new JComboBox<Language>();
                // Items appear in enum declaration order, and the selected item is a Language
                // constant, which is what OkButtonAction casts it back to.
                mComboDisplayLanguage.setModel(new DefaultComboBoxModel<Language>(Language.values()));
                GridBagConstraints gbc_mComboDisplayLanguage = new GridBagConstraints();
                gbc_mComboDisplayLanguage.fill = GridBagConstraints.HORIZONTAL;
                gbc_mComboDisplayLanguage.gridx = 1;
                gbc_mComboDisplayLanguage.gridy = 0;
                panelDisplayLanguage.add(mComboDisplayLanguage, gbc_mComboDisplayLanguage);
            }
        }
        {
            JPanel panelDefaultPlaySide = new JPanel();
            GridBagConstraints gbc_panelDefaultPlaySide = new GridBagConstraints();
            gbc_panelDefaultPlaySide.insets = new Insets(5, 10, 5, 10);
            gbc_panelDefaultPlaySide.fill = GridBagConstraints.HORIZONTAL;
            gbc_panelDefaultPlaySide.gridx = 0;
            gbc_panelDefaultPlaySide.gridy = 1;
            panelContent.add(panelDefaultPlaySide, gbc_panelDefaultPlaySide);
            GridBagLayout gbl_panelDefaultPlaySide = new GridBagLayout();
            gbl_panelDefaultPlaySide.columnWidths = new int[] { 120, 0, 0, 0 };
            gbl_panelDefaultPlaySide.rowHeights = new int[] { 0, 0 };
            gbl_panelDefaultPlaySide.columnWeights = new double[] { 0.0, 0.0, 0.0, Double.MIN_VALUE };
            gbl_panelDefaultPlaySide.rowWeights = new double[] { 0.0, Double.MIN_VALUE };
            panelDefaultPlaySide.setLayout(gbl_panelDefaultPlaySide);
            {
                JLabel labelDefaultPlaySide = new JLabel(TEXTS.getString("ui.settings.label.defaultplayside"));
                GridBagConstraints gbc_labelDefaultPlaySide = new GridBagConstraints();
                gbc_labelDefaultPlaySide.anchor = GridBagConstraints.WEST;
                gbc_labelDefaultPlaySide.insets = new Insets(0, 0, 0, 5);
                gbc_labelDefaultPlaySide.gridx = 0;
                gbc_labelDefaultPlaySide.gridy = 0;
                panelDefaultPlaySide.add(labelDefaultPlaySide, gbc_labelDefaultPlaySide);
            }
            {
                // This button stands for PlaySide.LEFT: windowOpened selects it for LEFT and OK
                // maps it back to LEFT.
                mRadioDefaultPlaySide1P = new JRadioButton(TEXTS.getString("data.playside.left"));
                // Grouping makes selecting 2P clear 1P and vice versa.
                mButtonGroupDefaultPlaySide.add(mRadioDefaultPlaySide1P);
                GridBagConstraints gbc_mRadioDefaultPlaySide1P = new GridBagConstraints();
                gbc_mRadioDefaultPlaySide1P.insets = new Insets(0, 0, 0, 10);
                gbc_mRadioDefaultPlaySide1P.gridx = 1;
                gbc_mRadioDefaultPlaySide1P.gridy = 0;
                panelDefaultPlaySide.add(mRadioDefaultPlaySide1P, gbc_mRadioDefaultPlaySide1P);
            }
            {
                // Stands for PlaySide.RIGHT, mirroring the 1P button.
                mRadioDefaultPlaySide2P = new JRadioButton(TEXTS.getString("data.playside.right"));
                mButtonGroupDefaultPlaySide.add(mRadioDefaultPlaySide2P);
                GridBagConstraints gbc_mRadioDefaultPlaySide2P = new GridBagConstraints();
                gbc_mRadioDefaultPlaySide2P.gridx = 2;
                gbc_mRadioDefaultPlaySide2P.gridy = 0;
                panelDefaultPlaySide.add(mRadioDefaultPlaySide2P, gbc_mRadioDefaultPlaySide2P);
            }
        }
        {
            JPanel panelDefaultLayoutType = new JPanel();
            GridBagConstraints gbc_panelDefaultLayoutType = new GridBagConstraints();
            gbc_panelDefaultLayoutType.insets = new Insets(5, 10, 5, 10);
            gbc_panelDefaultLayoutType.fill = GridBagConstraints.HORIZONTAL;
            gbc_panelDefaultLayoutType.gridx = 0;
            gbc_panelDefaultLayoutType.gridy = 2;
            panelContent.add(panelDefaultLayoutType, gbc_panelDefaultLayoutType);
            GridBagLayout gbl_panelDefaultLayoutType = new GridBagLayout();
            gbl_panelDefaultLayoutType.columnWidths = new int[] { 120, 0, 0, 0 };
            gbl_panelDefaultLayoutType.rowHeights = new int[] { 0, 0 };
            gbl_panelDefaultLayoutType.columnWeights = new double[] { 0.0, 0.0, 0.0, Double.MIN_VALUE };
            gbl_panelDefaultLayoutType.rowWeights = new double[] { 0.0, Double.MIN_VALUE };
            panelDefaultLayoutType.setLayout(gbl_panelDefaultLayoutType);
            {
                // The label key says "defaultoption", but the row edits the LayoutType value, like
                // the group name mButtonGroupDefaultOption.
                JLabel labelLayoutType = new JLabel(TEXTS.getString("ui.settings.label.defaultoption"));
                GridBagConstraints gbc_labelLayoutType = new GridBagConstraints();
                gbc_labelLayoutType.anchor = GridBagConstraints.WEST;
                gbc_labelLayoutType.insets = new Insets(0, 0, 0, 5);
                gbc_labelLayoutType.gridx = 0;
                gbc_labelLayoutType.gridy = 0;
                panelDefaultLayoutType.add(labelLayoutType, gbc_labelLayoutType);
            }
            {
                // Stands for LayoutType.RANDOM in both windowOpened and OK.
                mRadioLayoutTypeRandom = new JRadioButton(TEXTS.getString("data.layouttype.random"));
                mButtonGroupDefaultOption.add(mRadioLayoutTypeRandom);
                GridBagConstraints gbc_mRadioLayoutTypeRandom = new GridBagConstraints();
                gbc_mRadioLayoutTypeRandom.insets = new Insets(0, 0, 0, 10);
                gbc_mRadioLayoutTypeRandom.gridx = 1;
                gbc_mRadioLayoutTypeRandom.gridy = 0;
                panelDefaultLayoutType.add(mRadioLayoutTypeRandom, gbc_mRadioLayoutTypeRandom);
            }
            {
                // Stands for LayoutType.R_RANDOM in both windowOpened and OK.
                mRadioLayoutTypeRrandom = new JRadioButton(TEXTS.getString("data.layouttype.rrandom"));
                mButtonGroupDefaultOption.add(mRadioLayoutTypeRrandom);
                GridBagConstraints gbc_mRadioLayoutTypeRrandom = new GridBagConstraints();
                gbc_mRadioLayoutTypeRrandom.gridx = 2;
                gbc_mRadioLayoutTypeRrandom.gridy = 0;
                panelDefaultLayoutType.add(mRadioLayoutTypeRrandom, gbc_mRadioLayoutTypeRrandom);
            }
        }
        {
            JPanel panelButton = new JPanel();
            // Sits below the content panel, outside panelContent's grid.
            getContentPane().add(panelButton, BorderLayout.SOUTH);
            GridBagLayout gbl_panelButton = new GridBagLayout();
            // Empty column 0, with weight 1.0, soaks up spare width and pushes the two 100-pixel
            // button columns to the right edge.
            gbl_panelButton.columnWidths = new int[] { 0, 100, 100, 0 };
            gbl_panelButton.rowHeights = new int[] { 21, 0 };
            gbl_panelButton.columnWeights = new double[] { 1.0, 0.0, 0.0, Double.MIN_VALUE };
            gbl_panelButton.rowWeights = new double[] { 0.0, Double.MIN_VALUE };
            panelButton.setLayout(gbl_panelButton);
            {
                JButton buttonOk = new JButton(TEXTS.getString("ui.common.ok"));
                buttonOk.addActionListener(new OkButtonAction());
                // Neither listener reads the action command; each button has its own listener
                // class.
                buttonOk.setActionCommand("OK");
                GridBagConstraints gbc_buttonOk = new GridBagConstraints();
                gbc_buttonOk.fill = GridBagConstraints.HORIZONTAL;
                gbc_buttonOk.anchor = GridBagConstraints.NORTH;
                gbc_buttonOk.insets = new Insets(5, 0, 10, 10);
                gbc_buttonOk.gridx = 1;
                gbc_buttonOk.gridy = 0;
                panelButton.add(buttonOk, gbc_buttonOk);
                // Enter triggers OK, which saves the settings, rather than Cancel.
                getRootPane().setDefaultButton(buttonOk);
            }
            {
                // No default button role; Escape is not bound here, so cancelling takes this
                // button or the window's close control.
                JButton buttonCancel = new JButton(TEXTS.getString("ui.common.cancel"));
                buttonCancel.addActionListener(new CancelButtonAction());
                buttonCancel.setActionCommand("Cancel");
                GridBagConstraints gbc_buttonCancel = new GridBagConstraints();
                gbc_buttonCancel.fill = GridBagConstraints.HORIZONTAL;
                gbc_buttonCancel.insets = new Insets(5, 0, 10, 10);
                gbc_buttonCancel.anchor = GridBagConstraints.NORTH;
                gbc_buttonCancel.gridx = 2;
                gbc_buttonCancel.gridy = 0;
                panelButton.add(buttonCancel, gbc_buttonCancel);
            }
        }
    }
}
