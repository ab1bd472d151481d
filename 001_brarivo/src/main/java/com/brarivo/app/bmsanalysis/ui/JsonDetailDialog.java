/*
 * A JSON output settings dialog that gives its OK and Cancel buttons to DetailDialog through the
 * two button getters. The settings hooks only log, because this dialog reads nothing from the
 * bundle and writes nothing back to it.
 */
package com.brarivo.app.bmsanalysis.ui;

import com.brarivo.app.bmsanalysis.data.OutputType;
import com.brarivo.app.bmsanalysis.ui.parts.DetailDialog;
import com.brarivo.app.bmsanalysis.util.Bundle;
import com.brarivo.app.bmsanalysis.util.Log;
import com.brarivo.app.bmsanalysis.util.UiUtil;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;

/**
 * The detail settings dialog class for JSON.
 * <p>
 * JSON output has no detail settings: the dialog only confirms or cancels.
 * </p>
 */
public class JsonDetailDialog extends DetailDialog {
	/** UI */
	private JButton mOkButton;
	/**
	 * Both buttons are created in the constructor. The getters return null before construction has
	 * finished.
	 */
	private JButton mCancelButton;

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
		// The bundle is only logged, never read.
		Log.start("bundle=%s", bundle);
		Log.end();
	}

	@Override
	protected void onDeterminateSettings(final Bundle bundle) {
		// Nothing is written back to the bundle when the settings are confirmed.
		Log.start();
		Log.end();
	}

	/**
	 * Create the dialog.
	 */
	public JsonDetailDialog() {
		super(OutputType.JSON);
		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		setBounds(100, 100, 330, 120);
		setResizable(false);
		// Being modal, the dialog blocks input to other windows while it is shown.
		setModal(true);
		getContentPane().setLayout(new BorderLayout());
		{
			JPanel buttonPane = new JPanel(new FlowLayout(FlowLayout.RIGHT, 10, 10));
			getContentPane().add(buttonPane, BorderLayout.SOUTH);
			{
				mOkButton = new JButton("*ui.common.ok*");
				mOkButton.setPreferredSize(new Dimension(100, 25));
				mOkButton.setActionCommand("OK");
				buttonPane.add(mOkButton);
				// Pressing Enter activates OK.
				getRootPane().setDefaultButton(mOkButton);
			}
			{
				mCancelButton = new JButton("*ui.common.cancel*");
				mCancelButton.setPreferredSize(new Dimension(100, 25));
				mCancelButton.setActionCommand("Cancel");
				buttonPane.add(mCancelButton);
			}
		}
		UiUtil.localizeComponents(this);
	}
}
