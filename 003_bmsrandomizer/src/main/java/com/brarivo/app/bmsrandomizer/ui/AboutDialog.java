package com.brarivo.app.bmsrandomizer.ui;

import com.brarivo.app.bmsrandomizer.ui.util.HyperlinkLabel;
import com.brarivo.app.bmsrandomizer.ui.util.UiUtil;
import com.brarivo.app.bmsrandomizer.util.Log;
import com.brarivo.lib.bms.BmsLibrary;
import com.brarivo.lib.bms.bemusic.BeMusicStatistics;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ResourceBundle;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

public class AboutDialog extends JDialog {
    /** 本画面で使用する言語リソース */
    private static final ResourceBundle TEXTS = ResourceBundle.getBundle("com.brarivo.app.bmsrandomizer.data.Texts");

    /**
     * Created at declaration so it already exists when the constructor places it in the center of
     * the content pane.
     */
    private final JPanel panelContent = new JPanel();
    /**
     * These labels are assigned only in the constructor; initializeUi and windowOpened dereference
     * them, so both must run after the constructor has created them.
     */
    private JLabel mLabelAppName;
    private JLabel mLabelCopyright;
    private JLabel mLabelBmsLibraryVersion;
    private JLabel mLabelDeltaSystemVersion;

    /** ウィンドウリスナー */
    private class MyWindowAdapter extends WindowAdapter {
        /** {@inheritDoc} */
        @Override
        public void windowOpened(WindowEvent e) {
            // バージョン情報を取得
            String appName = "%s ver %s".formatted("BMS Randomizer", "0.1.0");
            String copyright = "Copyright(C) %s".formatted("2024 Example Author");
            // Library versions are read when the dialog opens rather than at construction, and are
            // formatted into fixed prefixes.
            String bmsLibraryVer = "BMS Library ver %s".formatted(BmsLibrary.getVersion());
            String deltaSystemVer = "Delta System ver %s".formatted(BeMusicStatistics.getDeltaSystemVersion());

            // 画面に反映
            mLabelAppName.setText(appName);
            // All four labels receive text together; since windowOpened fires only on a window's
            // first showing, this happens once per dialog instance.
            mLabelCopyright.setText(copyright);
            mLabelBmsLibraryVersion.setText(bmsLibraryVer);
            mLabelDeltaSystemVersion.setText(deltaSystemVer);
        }
    }

    /** [OK]ボタン */
    private class OkButtonAction implements ActionListener {
        /** {@inheritDoc} */
        @Override
        public void actionPerformed(ActionEvent e) {
            Log.start();
            // Because the dialog is modal, the caller's setVisible(true) returns once dispose
            // hides and releases the window.
            dispose();
            Log.end();
        }
    }

    /**
     * UI部品を初期化する。
     */
    private void initializeUi() {
        UiUtil.changeFontStyles(mLabelAppName, Font.BOLD, 20);
        UiUtil.changeFontStyles(mLabelBmsLibraryVersion, Font.BOLD, 14);
        UiUtil.changeFontStyles(mLabelDeltaSystemVersion, Font.BOLD, 14);
    }


    /**
     * アプリ起動
     * @param args パラメータ
     */
    public static void main(String[] args) {
        try {
            AboutDialog dialog = new AboutDialog();
            // DISPOSE_ON_CLOSE frees the window when it is closed from the title bar, so the
            // standalone run does not leave a hidden dialog behind.
            dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
            dialog.setVisible(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * ダイアログ生成
     */
    public AboutDialog() {
        // ウィンドウ設定
        setModal(true);
        // Registered before the dialog becomes visible, so the first showing triggers windowOpened
        // and fills in the labels.
        addWindowListener(new MyWindowAdapter());
        setResizable(false);
        setTitle(TEXTS.getString("ui.about.title"));
        // Resizing is disabled, so these 520 by 260 pixels must hold every row, including the
        // button panel in the south region.
        setBounds(100, 100, 520, 260);
        getContentPane().setLayout(new BorderLayout());

        // コンテントペイン
        panelContent.setBorder(new EmptyBorder(5, 5, 5, 5));
        getContentPane().add(panelContent, BorderLayout.CENTER);
        GridBagLayout gbl_panelContent = new GridBagLayout();
        gbl_panelContent.columnWidths = new int[] {0, 0};
        gbl_panelContent.rowHeights = new int[] {0, 0, 0};
        // Each weight array ends with Double.MIN_VALUE for an extra trailing slot; row 0 takes
        // weight 1.0 and absorbs all spare height, while the URL row in row 1 keeps its preferred
        // height.
        gbl_panelContent.columnWeights = new double[] {1.0, Double.MIN_VALUE};
        gbl_panelContent.rowWeights = new double[] {1.0, 0.0, Double.MIN_VALUE};
        panelContent.setLayout(gbl_panelContent);

        // アプリアイコンと情報のパネル
        JPanel panelAllInformation = new JPanel();
        GridBagConstraints gbc_panelAllInformation = new GridBagConstraints();
        // Margins of 20 on the left and right match the URL panel's insets, so the two rows line
        // up horizontally.
        gbc_panelAllInformation.insets = new Insets(20, 20, 10, 20);
        gbc_panelAllInformation.fill = GridBagConstraints.BOTH;
        gbc_panelAllInformation.gridx = 0;
        gbc_panelAllInformation.gridy = 0;
        panelContent.add(panelAllInformation, gbc_panelAllInformation);
        GridBagLayout gbl_panelAllInformation = new GridBagLayout();
        gbl_panelAllInformation.columnWidths = new int[] {0, 0, 0};
        gbl_panelAllInformation.rowHeights = new int[] {0, 0};
        // The icon column has weight 0 and keeps its natural width; the information column takes
        // weight 1.0 and receives the remaining width.
        gbl_panelAllInformation.columnWeights = new double[] {0.0, 1.0, Double.MIN_VALUE};
        gbl_panelAllInformation.rowWeights = new double[] {1.0, Double.MIN_VALUE};
        panelAllInformation.setLayout(gbl_panelAllInformation);

        // アプリアイコン
        JLabel labelAppIcon = new JLabel("");
        // The leading slash resolves the path from the classpath root, so the PNG must be packaged
        // at exactly this location.
        labelAppIcon.setIcon(new ImageIcon(AboutDialog.class.getResource("/com/brarivo/app/bmsrandomizer/ui/AppIcon.png")));
        GridBagConstraints gbc_labelAppIcon = new GridBagConstraints();
        gbc_labelAppIcon.insets = new Insets(0, 0, 0, 5);
        gbc_labelAppIcon.gridx = 0;
        gbc_labelAppIcon.gridy = 0;
        panelAllInformation.add(labelAppIcon, gbc_labelAppIcon);

        // アプリ情報のパネル
        JPanel panelAppInformation = new JPanel();
        GridBagConstraints gbc_panelAppInformation = new GridBagConstraints();
        gbc_panelAppInformation.anchor = GridBagConstraints.NORTHWEST;
        gbc_panelAppInformation.insets = new Insets(0, 10, 5, 0);
        gbc_panelAppInformation.fill = GridBagConstraints.BOTH;
        gbc_panelAppInformation.gridx = 1;
        gbc_panelAppInformation.gridy = 0;
        panelAllInformation.add(panelAppInformation, gbc_panelAppInformation);
        GridBagLayout gbl_panelAppInformation = new GridBagLayout();
        gbl_panelAppInformation.columnWidths = new int[] {0, 0};
        gbl_panelAppInformation.rowHeights = new int[] {0, 0, 0, 0, 0, 0, 0};
        gbl_panelAppInformation.columnWeights = new double[] {1.0, Double.MIN_VALUE};
        // Rows 0 and 5 each carry weight 1.0, so they split any extra height equally and keep rows
        // 1 through 4 vertically centered beside the icon.
        gbl_panelAppInformation.rowWeights = new double[] {1.0, 0.0, 0.0, 0.0, 0.0, 1.0, Double.MIN_VALUE};
        panelAppInformation.setLayout(gbl_panelAppInformation);

        // アプリ情報の上部余白
        JPanel panelEmptyTop = new JPanel();
        GridBagConstraints gbc_panelEmptyTop = new GridBagConstraints();
        gbc_panelEmptyTop.fill = GridBagConstraints.BOTH;
        gbc_panelEmptyTop.gridx = 0;
        gbc_panelEmptyTop.gridy = 0;
        panelAppInformation.add(panelEmptyTop, gbc_panelEmptyTop);

        // アプリ名
        mLabelAppName = new JLabel("Application name ver X.X.X");
        GridBagConstraints gbc_mLabelAppName = new GridBagConstraints();
        gbc_mLabelAppName.insets = new Insets(0, 0, 5, 0);
        gbc_mLabelAppName.anchor = GridBagConstraints.WEST;
        gbc_mLabelAppName.gridx = 0;
        gbc_mLabelAppName.gridy = 1;
        panelAppInformation.add(mLabelAppName, gbc_mLabelAppName);

        // 著作権情報
        mLabelCopyright = new JLabel("Copyright(C) YYYY ZZZZ");
        GridBagConstraints gbc_mLabelCopyright = new GridBagConstraints();
        gbc_mLabelCopyright.anchor = GridBagConstraints.WEST;
        gbc_mLabelCopyright.insets = new Insets(0, 0, 10, 0);
        gbc_mLabelCopyright.gridx = 0;
        gbc_mLabelCopyright.gridy = 2;
        panelAppInformation.add(mLabelCopyright, gbc_mLabelCopyright);

        // BMS Libraryバージョン
        mLabelBmsLibraryVersion = new JLabel("BMS Library ver X.X.X");
        GridBagConstraints gbc_mLabelBmsLibraryVersion = new GridBagConstraints();
        gbc_mLabelBmsLibraryVersion.anchor = GridBagConstraints.WEST;
        gbc_mLabelBmsLibraryVersion.insets = new Insets(0, 0, 5, 0);
        gbc_mLabelBmsLibraryVersion.gridx = 0;
        gbc_mLabelBmsLibraryVersion.gridy = 3;
        panelAppInformation.add(mLabelBmsLibraryVersion, gbc_mLabelBmsLibraryVersion);

        // Delta Systemバージョン
        mLabelDeltaSystemVersion = new JLabel("Delta System ver X.X-X");
        GridBagConstraints gbc_mLabelDeltaSystemVersion = new GridBagConstraints();
        gbc_mLabelDeltaSystemVersion.anchor = GridBagConstraints.WEST;
        gbc_mLabelDeltaSystemVersion.insets = new Insets(0, 0, 5, 0);
        gbc_mLabelDeltaSystemVersion.gridx = 0;
        gbc_mLabelDeltaSystemVersion.gridy = 4;
        panelAppInformation.add(mLabelDeltaSystemVersion, gbc_mLabelDeltaSystemVersion);

        // アプリ情報の下部余白
        JPanel panelEmptyBottom = new JPanel();
        GridBagConstraints gbc_panelEmptyBottom = new GridBagConstraints();
        gbc_panelEmptyBottom.fill = GridBagConstraints.BOTH;
        gbc_panelEmptyBottom.gridx = 0;
        gbc_panelEmptyBottom.gridy = 5;
        panelAppInformation.add(panelEmptyBottom, gbc_panelEmptyBottom);

        // URL
        JPanel panelUrl = new JPanel();
        GridBagConstraints gbc_panelUrl = new GridBagConstraints();
        // Fill is HORIZONTAL only, and this row has weight 0.0 in the content layout, so the panel
        // never grows taller than its preferred height.
        gbc_panelUrl.insets = new Insets(0, 20, 5, 20);
        gbc_panelUrl.fill = GridBagConstraints.HORIZONTAL;
        gbc_panelUrl.gridx = 0;
        gbc_panelUrl.gridy = 1;
        panelContent.add(panelUrl, gbc_panelUrl);
        GridBagLayout gbl_panelUrl = new GridBagLayout();
        gbl_panelUrl.columnWidths = new int[] {0, 0, 0};
        gbl_panelUrl.rowHeights = new int[] {0, 0};
        gbl_panelUrl.columnWeights = new double[] {0.0, 0.0, Double.MIN_VALUE};
        gbl_panelUrl.rowWeights = new double[] {0.0, Double.MIN_VALUE};
        panelUrl.setLayout(gbl_panelUrl);

        // URLラベル
        JLabel labelUrl = new JLabel("URL:");
        GridBagConstraints gbc_labelUrl = new GridBagConstraints();
        gbc_labelUrl.insets = new Insets(0, 0, 0, 15);
        gbc_labelUrl.gridx = 0;
        gbc_labelUrl.gridy = 0;
        panelUrl.add(labelUrl, gbc_labelUrl);

        // URL
        JLabel labelUrlValue = new HyperlinkLabel("http://www.app-site.example/content/bmsrandomizer/");
        GridBagConstraints gbc_labelUrlValue = new GridBagConstraints();
        gbc_labelUrlValue.gridx = 1;
        gbc_labelUrlValue.gridy = 0;
        panelUrl.add(labelUrlValue, gbc_labelUrlValue);

        // ボタンパネル
        JPanel panelButton = new JPanel();
        getContentPane().add(panelButton, BorderLayout.SOUTH);
        GridBagLayout gbl_panelButton = new GridBagLayout();
        // Column 0 has weight 1.0 and takes up all free width, which pushes the button into column
        // 1 at the right edge; the 100 minimum width together with HORIZONTAL fill gives the
        // button a width of at least 100, and 21 sets the row's minimum height.
        gbl_panelButton.columnWidths = new int[] {0, 100, 0};
        gbl_panelButton.rowHeights = new int[] {21, 0};
        gbl_panelButton.columnWeights = new double[] {1.0, 0.0, Double.MIN_VALUE};
        gbl_panelButton.rowWeights = new double[] {0.0, Double.MIN_VALUE};
        panelButton.setLayout(gbl_panelButton);

        // [OK]ボタン
        JButton buttonOk = new JButton();
        buttonOk.addActionListener(new OkButtonAction());
        buttonOk.setText(TEXTS.getString("ui.common.ok"));
        buttonOk.setActionCommand("OK");
        GridBagConstraints gbc_buttonOk = new GridBagConstraints();
        gbc_buttonOk.fill = GridBagConstraints.HORIZONTAL;
        gbc_buttonOk.anchor = GridBagConstraints.EAST;
        // The right inset of 10 keeps the button off the dialog edge, and the bottom inset of 10
        // leaves space under it.
        gbc_buttonOk.insets = new Insets(5, 0, 10, 10);
        gbc_buttonOk.gridx = 1;
        gbc_buttonOk.gridy = 0;
        panelButton.add(buttonOk, gbc_buttonOk);
        // As the root pane's default button, it fires OkButtonAction when Enter is pressed while
        // focus is in the dialog.
        getRootPane().setDefaultButton(buttonOk);

        // UI部品初期化
        initializeUi();
    }
}
