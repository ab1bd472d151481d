package com.brarivo.app.previewbuilder.ui;

import com.brarivo.app.previewbuilder.global.Asset;
import com.brarivo.app.previewbuilder.global.Language;
import com.brarivo.app.previewbuilder.global.Texts;
import com.brarivo.app.previewbuilder.ui.parts.HyperlinkLabel;
import com.brarivo.lib.bms.BmsLibrary;
import com.brarivo.lib.logger.Log;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * About画面
 */
public class AboutDialog extends JDialog {
	private static final long serialVersionUID = 1L;
	
	// Components
	private JLabel mIconLabel;
	/**
	 * These labels are created in the constructor, and initUi sets their text and fonts, so it
	 * must run after they exist.
	 */
	private JLabel mAppNameLabel;
	private JLabel mCopyrightLabel;
	private JLabel mBmsLibVerLabel;
	private HyperlinkLabel mUrlValueLabel;
	
	/**
	 * OK Action
	 */
	private class OkAction implements ActionListener {
		/**
		 * Disposing the modal dialog closes it and lets the blocked setVisible call of its opener
		 * return.
		 */
		@Override
		public void actionPerformed(ActionEvent e) {
			Log.start();
			AboutDialog.this.dispose();
			Log.end();
		}
	}
	
	/**
	 * Launcher for GUI Editor
	 * @param args Arguments
	 */
	public static void main(String[] args) {
		try {
			Language lang = Language.getPlatformDefault();
			// Texts must be set up before the dialog is constructed, because the constructor ends
			// in initUi, which reads texts through Texts.get.
			Texts.setup("/assets/common", lang);
			UiUtil.setSwingUiFonts(lang.getFont());

			AboutDialog dialog = new AboutDialog();
			dialog.setDefaultCloseOperation(DISPOSE_ON_CLOSE);
			// Because the dialog is modal, this call blocks until it is closed.
			dialog.setVisible(true);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * UI初期化
	 */
	private void initUi() {
		final Language lang = Language.getPlatformDefault();
		// Yields the localized main title followed by " ver " and a fixed version string.
		final String appName = "%s ver %s".formatted(Texts.get("ui.main.title"), "1.0.0");
		mAppNameLabel.setFont(lang.getFont().deriveFont(24f));
		mAppNameLabel.setText(appName);

		mCopyrightLabel.setFont(lang.getFont().deriveFont(16f));
		mCopyrightLabel.setText("Copyright(C) 2026 Example Developer");
		mBmsLibVerLabel.setText("BMS Library ver " + BmsLibrary.getVersion());

		// Runs after every component exists, with Texts::get as the text lookup for the whole
		// dialog.
		UiUtil.localizeComponents(this, Texts::get);
	}

	/**
	 * Create the dialog.
	 */
	public AboutDialog() {
		setTitle("*ui.about.title*"); //$NON-NLS-1$
		setResizable(false);
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		setModal(true);
		// The window is 500 by 270 pixels at (100, 100); with resizing off, the layout below must
		// fit this size.
		setBounds(100, 100, 500, 270);
		GridBagLayout gridBagLayout = new GridBagLayout();
		gridBagLayout.columnWidths = new int[] {0, 0};
		gridBagLayout.rowHeights = new int[] {0, 0, 0, 0};
		gridBagLayout.columnWeights = new double[]{1.0, Double.MIN_VALUE};
		// Row 0, holding the icon and info panel, takes all spare height; the link row and the OK
		// button row keep their preferred heights.
		gridBagLayout.rowWeights = new double[]{1.0, 0.0, 0.0, Double.MIN_VALUE};
		getContentPane().setLayout(gridBagLayout);
		
		JPanel aboutPanel = new JPanel();
		GridBagConstraints gbc_aboutPanel = new GridBagConstraints();
		gbc_aboutPanel.insets = new Insets(20, 20, 0, 20);
		gbc_aboutPanel.fill = GridBagConstraints.BOTH;
		gbc_aboutPanel.gridx = 0;
		gbc_aboutPanel.gridy = 0;
		getContentPane().add(aboutPanel, gbc_aboutPanel);
		GridBagLayout gbl_aboutPanel = new GridBagLayout();
		gbl_aboutPanel.columnWidths = new int[] {0, 0, 0};
		gbl_aboutPanel.rowHeights = new int[] {0, 0};
		// Column 0 holds the icon at its natural width, and column 1, with weight 1.0, gives the
		// info panel all spare width.
		gbl_aboutPanel.columnWeights = new double[]{0.0, 1.0, Double.MIN_VALUE};
		gbl_aboutPanel.rowWeights = new double[]{1.0, Double.MIN_VALUE};
		aboutPanel.setLayout(gbl_aboutPanel);
		
		mIconLabel = new JLabel(""); //$NON-NLS-1$
		mIconLabel.setIcon(new ImageIcon(Asset.get("app_icon.png")));
		GridBagConstraints gbc_mIconLabel = new GridBagConstraints();
		gbc_mIconLabel.gridx = 0;
		gbc_mIconLabel.gridy = 0;
		aboutPanel.add(mIconLabel, gbc_mIconLabel);
		
		JPanel appInfoPanel = new JPanel();
		GridBagConstraints gbc_appInfoPanel = new GridBagConstraints();
		gbc_appInfoPanel.insets = new Insets(0, 20, 0, 0);
		gbc_appInfoPanel.fill = GridBagConstraints.BOTH;
		gbc_appInfoPanel.gridx = 1;
		gbc_appInfoPanel.gridy = 0;
		aboutPanel.add(appInfoPanel, gbc_appInfoPanel);
		GridBagLayout gbl_appInfoPanel = new GridBagLayout();
		gbl_appInfoPanel.columnWidths = new int[] {0, 0};
		gbl_appInfoPanel.rowHeights = new int[] {0, 0, 0, 0};
		gbl_appInfoPanel.columnWeights = new double[]{1.0, Double.MIN_VALUE};
		// All three text rows have zero weight, so they keep their preferred heights inside the
		// info panel.
		gbl_appInfoPanel.rowWeights = new double[]{0.0, 0.0, 0.0, Double.MIN_VALUE};
		appInfoPanel.setLayout(gbl_appInfoPanel);
		
		mAppNameLabel = new JLabel("app name"); //$NON-NLS-1$
		GridBagConstraints gbc_mAppNameLabel = new GridBagConstraints();
		gbc_mAppNameLabel.fill = GridBagConstraints.HORIZONTAL;
		gbc_mAppNameLabel.gridx = 0;
		gbc_mAppNameLabel.gridy = 0;
		appInfoPanel.add(mAppNameLabel, gbc_mAppNameLabel);
		
		mCopyrightLabel = new JLabel("copyright"); //$NON-NLS-1$
		GridBagConstraints gbc_mCopyrightLabel = new GridBagConstraints();
		gbc_mCopyrightLabel.fill = GridBagConstraints.HORIZONTAL;
		gbc_mCopyrightLabel.gridx = 0;
		gbc_mCopyrightLabel.gridy = 1;
		appInfoPanel.add(mCopyrightLabel, gbc_mCopyrightLabel);
		
		mBmsLibVerLabel = new JLabel("bms library version"); //$NON-NLS-1$
		GridBagConstraints gbc_mBmsLibVerLabel = new GridBagConstraints();
		gbc_mBmsLibVerLabel.insets = new Insets(10, 0, 0, 0);
		gbc_mBmsLibVerLabel.fill = GridBagConstraints.HORIZONTAL;
		gbc_mBmsLibVerLabel.gridx = 0;
		gbc_mBmsLibVerLabel.gridy = 2;
		appInfoPanel.add(mBmsLibVerLabel, gbc_mBmsLibVerLabel);
		
		JPanel urlPanel = new JPanel();
		GridBagConstraints gbc_urlPanel = new GridBagConstraints();
		gbc_urlPanel.fill = GridBagConstraints.BOTH;
		gbc_urlPanel.insets = new Insets(20, 20, 0, 0);
		gbc_urlPanel.gridx = 0;
		gbc_urlPanel.gridy = 1;
		getContentPane().add(urlPanel, gbc_urlPanel);
		GridBagLayout gbl_urlPanel = new GridBagLayout();
		gbl_urlPanel.columnWidths = new int[] {0, 0, 0};
		gbl_urlPanel.rowHeights = new int[] {0, 0};
		gbl_urlPanel.columnWeights = new double[]{0.0, 1.0, Double.MIN_VALUE};
		gbl_urlPanel.rowWeights = new double[]{0.0, Double.MIN_VALUE};
		urlPanel.setLayout(gbl_urlPanel);
		
		JLabel urlLabel = new JLabel("*ui.about.label.url*"); //$NON-NLS-1$
		GridBagConstraints gbc_urlLabel = new GridBagConstraints();
		gbc_urlLabel.gridx = 0;
		gbc_urlLabel.gridy = 0;
		urlPanel.add(urlLabel, gbc_urlLabel);
		
		// HyperlinkLabel receives the web address as its only argument.
		mUrlValueLabel = new HyperlinkLabel("https://www.previewtool.example/content/preview-builder/");
		GridBagConstraints gbc_mUrlValueLabel = new GridBagConstraints();
		gbc_mUrlValueLabel.insets = new Insets(0, 10, 0, 10);
		gbc_mUrlValueLabel.fill = GridBagConstraints.HORIZONTAL;
		gbc_mUrlValueLabel.gridx = 1;
		gbc_mUrlValueLabel.gridy = 0;
		urlPanel.add(mUrlValueLabel, gbc_mUrlValueLabel);
		
		JButton okButton = new JButton("*ui.common.ok*"); //$NON-NLS-1$
		// A preferred size of 100 by 25 keeps the button width fixed whatever its localized
		// caption.
		okButton.setPreferredSize(new Dimension(100, 25));
		okButton.addActionListener(new OkAction());
		GridBagConstraints gbc_okButton = new GridBagConstraints();
		gbc_okButton.insets = new Insets(10, 0, 10, 10);
		// In the single content-pane column, the EAST anchor pushes the button to the right edge
		// instead of centering it.
		gbc_okButton.anchor = GridBagConstraints.EAST;
		gbc_okButton.gridx = 0;
		gbc_okButton.gridy = 2;
		getContentPane().add(okButton, gbc_okButton);
		
		// Initialize UI
		initUi();
	}
}
