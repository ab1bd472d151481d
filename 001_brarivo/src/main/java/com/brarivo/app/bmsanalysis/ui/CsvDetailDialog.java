/*
 * Edits the header settings for delimiter-separated output: whether a header line is written and
 * in which language. onInitializeSettings fills the controls from a Bundle, onDeterminateSettings
 * writes them back, and the OK and Cancel buttons are handed to the DetailDialog base through the
 * onGet overrides. The separator cannot be edited here; it only picks the title (CSV for comma,
 * TSV for tab) and is written back unchanged. The language combo box is enabled only while the
 * header check box is selected, and HeadOutCheckAction keeps the two in sync.
 */
package com.brarivo.app.bmsanalysis.ui;

import com.brarivo.app.bmsanalysis.data.Language;
import com.brarivo.app.bmsanalysis.data.OutputType;
import com.brarivo.app.bmsanalysis.ui.parts.DetailDialog;
import com.brarivo.app.bmsanalysis.util.Bundle;
import com.brarivo.app.bmsanalysis.util.Log;
import com.brarivo.app.bmsanalysis.util.UiUtil;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

/**
 * The detail settings dialog class for CSV.
 */
public class CsvDetailDialog extends DetailDialog {

	/** UI(Content panel) */
	private final JPanel contentPanel = new JPanel();

	/** UI */
	private JCheckBox mHeadOutCheckBox;
	private JComboBox<Language> mHeadLangComboBox;
	private JButton mOkButton;
	private JButton mCancelButton;

	/**
	 * Empty until onInitializeSettings runs; a missing bundle entry also leaves it empty, which
	 * gives an empty title.
	 */
	private String mSeparator = "";

	/**
	 * Supplies the base class with the buttons created in the constructor.
	 */
	@Override
	protected JButton onGetOkButton() {
		return mOkButton;
	}

	@Override
	protected JButton onGetCancelButton() {
		return mCancelButton;
	}

	@Override
	protected void onInitializeSettings(final Bundle bundle) {
		Log.start("bundle=%s", bundle);

		// Any value other than comma or tab, including the empty default, leaves the title blank.
		mSeparator = bundle.getString("data.outset.ext.xsv.separator", "");
		if (mSeparator.equals("comma")) {
			setDialogTitle(OutputType.CSV);
		} else if (mSeparator.equals("tab")) {
			setDialogTitle(OutputType.TSV);
		} else {
			setTitle("");
		}

		boolean isHeadOut = bundle.getBoolean("data.outset.ext.xsv.headout");
		mHeadOutCheckBox.setSelected(isHeadOut);
		var headLang = Language.fromKey(bundle.getString("data.outset.ext.xsv.headlang"));
		// setSelected does not fire an ActionEvent, so the combo box's enabled state is set here
		// directly instead of through HeadOutCheckAction.
		mHeadLangComboBox.setEnabled(isHeadOut);
		mHeadLangComboBox.setSelectedItem(headLang);
		Log.end();
	}

	@Override
	protected void onDeterminateSettings(final Bundle bundle) {
		Log.start();

		// Separator, header flag and language key are written under the same keys they were read
		// from.
		var headLang = (Language)mHeadLangComboBox.getSelectedItem();
		bundle.set("data.outset.ext.xsv.separator", mSeparator);
		bundle.set("data.outset.ext.xsv.headout", mHeadOutCheckBox.isSelected());
		bundle.set("data.outset.ext.xsv.headlang", headLang.getKey());
		Log.debug("bundle=%s", bundle);

		Log.end();
	}

	/**
	 * Update the enabled state of the header language selection.
	 */
	private void updateUi() {
		// Called from the check box listener after each user click.
		mHeadLangComboBox.setEnabled(mHeadOutCheckBox.isSelected());
	}

	/**
	 * Header output check box action.
	 */
	private class HeadOutCheckAction implements ActionListener {
		public void actionPerformed(final ActionEvent e) {
			Log.start("check=%s", mHeadOutCheckBox.isSelected());
			updateUi();
			Log.end();
		}
	}

	/**
	 * Launch the dialog.
	 */
	public static void main(String[] args) {
		try {
			CsvDetailDialog dialog = new CsvDetailDialog();
			dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
			dialog.setVisible(true);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Create the dialog.
	 */
	public CsvDetailDialog() {
		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		setBounds(100, 100, 330, 180);
		setResizable(false);
		setModal(true);
		getContentPane().setLayout(new BorderLayout());
		contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
		getContentPane().add(contentPanel, BorderLayout.CENTER);

		GridBagLayout gbl_contentPanel = new GridBagLayout();
		gbl_contentPanel.columnWidths = new int[] { 0, 0, 0 };
		gbl_contentPanel.rowHeights = new int[] { 0, 0, 0, 0 };
		// Weights of 0.5 on the outer columns and rows split leftover space equally around the
		// middle, which centres the check box and language row in column 1, rows 1 and 2.
		gbl_contentPanel.columnWeights = new double[] { 0.5, 0.0, 0.5 };
		gbl_contentPanel.rowWeights = new double[] { 0.5, 0.0, 0.0, 0.5 };
		contentPanel.setLayout(gbl_contentPanel);
		{
			mHeadOutCheckBox = new JCheckBox("*ui.csvdet.chkbox.headout*");
			mHeadOutCheckBox.addActionListener(new HeadOutCheckAction());
			GridBagConstraints gbc_mHeadOutCheckBox = new GridBagConstraints();
			gbc_mHeadOutCheckBox.anchor = GridBagConstraints.WEST;
			gbc_mHeadOutCheckBox.insets = new Insets(0, 0, 5, 0);
			gbc_mHeadOutCheckBox.gridx = 1;
			gbc_mHeadOutCheckBox.gridy = 1;
			contentPanel.add(mHeadOutCheckBox, gbc_mHeadOutCheckBox);
		}
		JPanel panel = new JPanel();
		GridBagConstraints gbc_panel = new GridBagConstraints();
		gbc_panel.anchor = GridBagConstraints.WEST;
		gbc_panel.fill = GridBagConstraints.BOTH;
		gbc_panel.gridx = 1;
		gbc_panel.gridy = 2;
		contentPanel.add(panel, gbc_panel);
		{
			JLabel lblNewLabel = new JLabel("*ui.csvdet.label.headlang*");
			panel.add(lblNewLabel);
		}
		// Lists every Language constant in declaration order; equal preferred, minimum and maximum
		// sizes fix it at 150 by 25.
		mHeadLangComboBox = new JComboBox<Language>();
		mHeadLangComboBox.setModel(new DefaultComboBoxModel<Language>(Language.values()));
		mHeadLangComboBox.setPreferredSize(new Dimension(150, 25));
		mHeadLangComboBox.setMinimumSize(new Dimension(150, 25));
		mHeadLangComboBox.setMaximumSize(new Dimension(150, 25));
		panel.add(mHeadLangComboBox);
		{
			JPanel buttonPane = new JPanel();
			FlowLayout fl_buttonPane = new FlowLayout(FlowLayout.RIGHT);
			fl_buttonPane.setVgap(10);
			fl_buttonPane.setHgap(10);
			buttonPane.setLayout(fl_buttonPane);
			getContentPane().add(buttonPane, BorderLayout.SOUTH);
			{
				mOkButton = new JButton("*ui.common.ok*");
				mOkButton.setPreferredSize(new Dimension(100, 25));
				mOkButton.setMinimumSize(new Dimension(100, 25));
				mOkButton.setMaximumSize(new Dimension(100, 25));
				mOkButton.setActionCommand("OK");
				buttonPane.add(mOkButton);
				// As the root pane's default button, OK is triggered by Enter while the dialog has
				// focus.
				getRootPane().setDefaultButton(mOkButton);
			}
			{
				mCancelButton = new JButton("*ui.common.cancel*");
				mCancelButton.setPreferredSize(new Dimension(100, 25));
				mCancelButton.setMinimumSize(new Dimension(100, 25));
				mCancelButton.setMaximumSize(new Dimension(100, 25));
				mCancelButton.setActionCommand("Cancel");
				buttonPane.add(mCancelButton);
			}
		}
		// Runs after every component is added, so all of them exist when the dialog is passed to
		// localizeComponents.
		UiUtil.localizeComponents(this);
	}
}
