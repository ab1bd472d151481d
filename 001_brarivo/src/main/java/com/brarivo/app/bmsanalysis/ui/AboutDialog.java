package com.brarivo.app.bmsanalysis.ui;

import com.brarivo.app.bmsanalysis.data.Application;
import com.brarivo.app.bmsanalysis.ui.parts.HyperlinkLabel;
import com.brarivo.app.bmsanalysis.util.Log;
import com.brarivo.app.bmsanalysis.util.UiUtil;
import com.brarivo.lib.bms.BmsLibrary;
import com.brarivo.lib.bms.bemusic.BeMusicStatistics;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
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
import javax.swing.border.EmptyBorder;

/**
 * Version information dialog.
 */
public class AboutDialog extends JDialog {
    /** UI(Content panel) */
    private final JPanel contentPanel = new JPanel();

    /**
     * OK button action.
     */
    private class OkButtonAction implements ActionListener {
        /**
         * Disposing closes the dialog, and Log.start and Log.end wrap that call.
         */
        @Override
        public void actionPerformed(ActionEvent e) {
            Log.start();
            dispose();
            Log.end();
        }
    }

    /**
     * Launch the dialog.
     */
    public static void main(String[] args) {
        // main() shows the dialog on its own and prints any exception it gets while building it.
        try {
            AboutDialog dialog = new AboutDialog();
            dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
            dialog.setVisible(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Create the dialog.
     */
    public AboutDialog() {
        setTitle("*ui.main.menu.helpversioninfo*");
        setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        // setResizable(false) keeps the fixed 520x260 bounds.
        setBounds(100, 100, 520, 260);
        setResizable(false);
        setModal(true);
        getContentPane().setLayout(new BorderLayout());
        contentPanel.setBorder(new EmptyBorder(20, 20, 10, 20));
        getContentPane().add(contentPanel, BorderLayout.CENTER);

        GridBagLayout gbl_contentPanel = new GridBagLayout();
        gbl_contentPanel.columnWidths = new int[] { 0, 0 };
        gbl_contentPanel.rowHeights = new int[] { 0, 0, 0, 0, 0 };
        // Only the text column takes extra width, so the icon column stays as narrow as the icon.
        gbl_contentPanel.columnWeights = new double[] { 0.0, 1.0 };
        // The last row (4) takes all extra height. Together with the SOUTHWEST anchor below, this
        // pushes the URL row to the bottom-left of the panel.
        gbl_contentPanel.rowWeights = new double[] { 0.0, 0.0, 0.0, 0.0, 1.0 };
        contentPanel.setLayout(gbl_contentPanel);
        {
            JLabel appIconLabel = new JLabel(new ImageIcon(AboutDialog.class.getResource("/com/brarivo/app/bmsanalysis/ui/AppIconSmall.png")));
            GridBagConstraints gbc_appIconLabel = new GridBagConstraints();
            gbc_appIconLabel.anchor = GridBagConstraints.NORTH;
            gbc_appIconLabel.insets = new Insets(0, 0, 0, 15);
            // The icon spans rows 0 to 3, so it stays beside all four text lines.
            gbc_appIconLabel.gridheight = 4;
            gbc_appIconLabel.gridx = 0;
            gbc_appIconLabel.gridy = 0;
            contentPanel.add(appIconLabel, gbc_appIconLabel);
        }
        String[] lines = {
                "%s ver %s".formatted(Application.NAME, Application.VERSION),
                "Copyright(C) %s %s".formatted(Application.COPYRIGHT_YEAR, Application.COPYRIGHT_NAME),
                "BMS Library ver %s".formatted(BmsLibrary.getVersion()),
                "Delta System ver %s".formatted(BeMusicStatistics.getDeltaSystemVersion()),
        };
        for (int i = 0; i < lines.length; i++) {
            JLabel label = new JLabel(lines[i]);
            if (i != 1) {
                UiUtil.changeFontStyles(label, Font.BOLD, (i == 0) ? 20 : 14);
            }
            GridBagConstraints gbc_label = new GridBagConstraints();
            gbc_label.anchor = GridBagConstraints.WEST;
            gbc_label.insets = new Insets(0, 0, (i == 1) ? 10 : 5, 0);
            gbc_label.gridx = 1;
            gbc_label.gridy = i;
            contentPanel.add(label, gbc_label);
        }
        {
            JPanel urlPane = new JPanel(new FlowLayout(FlowLayout.LEFT, 15, 0));
            urlPane.add(new JLabel("URL:"));
            urlPane.add(new HyperlinkLabel(Application.URL_HOME));
            GridBagConstraints gbc_urlPane = new GridBagConstraints();
            gbc_urlPane.anchor = GridBagConstraints.SOUTHWEST;
            // The URL row spans both columns, so it starts under the icon.
            gbc_urlPane.gridwidth = 2;
            gbc_urlPane.gridx = 0;
            gbc_urlPane.gridy = 4;
            contentPanel.add(urlPane, gbc_urlPane);
        }
        {
            JPanel buttonPane = new JPanel(new FlowLayout(FlowLayout.RIGHT, 10, 10));
            getContentPane().add(buttonPane, BorderLayout.SOUTH);
            JButton okButton = new JButton("*ui.common.ok*");
            okButton.setPreferredSize(new Dimension(100, 25));
            okButton.addActionListener(new OkButtonAction());
            buttonPane.add(okButton);
            // Pressing Enter in the dialog activates OK.
            getRootPane().setDefaultButton(okButton);
        }
        UiUtil.localizeComponents(this);
    }
}
