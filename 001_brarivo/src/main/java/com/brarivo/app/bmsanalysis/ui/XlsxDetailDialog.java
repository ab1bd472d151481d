/*
 * Builds a modal Swing dialog for the Excel output options and moves them between its widgets and
 * a Bundle under keys prefixed "data.outset.ext.xlsx.". The constructor creates every widget and
 * lays them out, so it must run before either settings hook. onInitializeSettings loads stored
 * values into the widgets, with fallbacks for the font name and header colour.
 * onDeterminateSettings writes the widget state back under the same keys. The shared
 * mIsInitialized flag stops the header-colour listener from moving focus while values are still
 * being loaded.
 */
package com.brarivo.app.bmsanalysis.ui;

import com.brarivo.app.bmsanalysis.data.Language;
import com.brarivo.app.bmsanalysis.data.OutputType;
import com.brarivo.app.bmsanalysis.data.Settings;
import com.brarivo.app.bmsanalysis.data.XlsxColor;
import com.brarivo.app.bmsanalysis.data.XlsxWidth;
import com.brarivo.app.bmsanalysis.ui.parts.DetailDialog;
import com.brarivo.app.bmsanalysis.ui.parts.XlsxColorComboBox;
import com.brarivo.app.bmsanalysis.util.Bundle;
import com.brarivo.app.bmsanalysis.util.Log;
import com.brarivo.app.bmsanalysis.util.UiUtil;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;
import javax.swing.border.EmptyBorder;

/**
 * Excel固有設定ダイアログ
 */
public class XlsxDetailDialog extends DetailDialog {

	/**
	 * Holds the six option rows in a single-column GridBag; the OK/Cancel row sits in a separate
	 * panel at the dialog's SOUTH edge.
	 */
	private final JPanel contentPanel = new JPanel();		// 全てのコンポーネントを収めるパネル
	private JTextField mSheetTitleTextField;				// シート見出し
	private JComboBox<String> mFontNameComboBox;			// フォント名
	private JSpinner mFontSizeSpinner;						// フォントサイズスピナー
	private JComboBox<Language> mHeadLangComboBox;			// ヘッダ言語
	private XlsxColorComboBox mHeadColorComboBox;			// ヘッダ背景色コンボボックス
	private JComboBox<XlsxWidth> mColumnWidthComboBox;		// 列の太さコンボボックス
	private JCheckBox mFixBorderCheckBox;					// 固定枠チェックボックス
	private JCheckBox mEnableAutoFilterCheckBox;			// オートフィルター追加チェックボックス
	private JCheckBox mHideGridCheckBox;					// 枠線非表示チェックボックス
	private JCheckBox mSetLinkCheckBox;						// リンク設定チェックボックス
	private JButton mOkButton;								// OKボタン
	private JButton mCancelButton;							// キャンセルボタン

	/**
	 * Stays false until the last step of onInitializeSettings and is not cleared again anywhere in
	 * this class; HeaderColorSelection reads it.
	 */
	private boolean mIsInitialized = false;					// このクラスの初期化完了

	/**
	 * ヘッダカラー選択の、コンボボックスへのアイテムリスナーインナークラス。
	 * 初期化完了後の選択時に、フォーカスを固定枠チェックボックスへ移す
	 */
	private class HeaderColorSelection implements ItemListener {
		/**
		 * A JComboBox sends item events for the old item's DESELECTED and the new item's SELECTED
		 * state, so one user pick can call grabFocus twice; the state type is not checked.
		 */
		@Override
		public void itemStateChanged(ItemEvent e) {
			// Without this guard, the setSelectedItem calls in onInitializeSettings would move
			// focus to the fixed-pane checkbox while the dialog is still being filled.
			if (mIsInitialized) {
				// 選択後、フォーカスをコンボボックスから外す
				mFixBorderCheckBox.grabFocus();
			}
		}
	}

	/**
	 * Returns the button created in the constructor; the same instance is also the root pane's
	 * default button.
	 */
	@Override
	protected JButton onGetOkButton() {
		return mOkButton;
	}

	@Override
	protected JButton onGetCancelButton() {
		return mCancelButton;
	}

	/**
	 * Fills each widget from the bundle, using the defaults given here when a key is absent, and
	 * sets mIsInitialized only at the end. Its keys and value forms mirror onDeterminateSettings,
	 * so a store followed by a load reproduces the same widget state.
	 */
	@Override
	protected void onInitializeSettings(Bundle bundle) {
		Log.start("bundle=%s", bundle);
		Language lang = Settings.getInstance().getDisplayLanguage();

		// An empty default leaves the sheet title blank when the key is missing.
		mSheetTitleTextField.setText(bundle.getString("data.outset.ext.xlsx.title", ""));
		// A non-editable JComboBox ignores an item that is not in its model and keeps its previous
		// selection; only a null item clears the selection to index -1, which the following checks
		// detect.
		mFontNameComboBox.setSelectedItem(bundle.getString("data.outset.ext.xlsx.fontname"));
		// The first fallback is the font of the current display language from Settings. For
		// example, if the stored name clears the selection, the display-language font name is
		// tried next.
		if (mFontNameComboBox.getSelectedIndex() < 0) {
			// フォント名を設定していないとき
			mFontNameComboBox.setSelectedItem(lang.getFont().getName());
		}
		// If the display-language font is also not selected, the first font in the list is chosen.
		// When the list is empty the selection stays empty.
		if (mFontNameComboBox.getSelectedIndex() < 0 && mFontNameComboBox.getItemCount() > 0) {
			// 見つからないとき
			mFontNameComboBox.setSelectedIndex(0);
		}
		// No default is given for this key, unlike the others; the value goes directly to the
		// spinner model built with the range 5 to 120.
		mFontSizeSpinner.setValue(bundle.getInteger("data.outset.ext.xlsx.fontsize"));

		// Language.fromKey turns the stored key back into an enum; onDeterminateSettings stores
		// Language.getKey, the inverse mapping.
		mHeadLangComboBox.setSelectedItem(
				bundle.getValue("data.outset.ext.xlsx.headlang", v -> Language.fromKey(v)));

		// ヘッダカラー
		mHeadColorComboBox.setSelectedItem(
				XlsxColor.fromIndex((int)bundle.getInteger("data.outset.ext.xlsx.headcolor", -1L)));
		// An empty selection after the lookup falls back to XlsxColor.DEFAULT_HEADER, for example
		// when the key was missing and -1 was looked up.
		if (mHeadColorComboBox.getSelectedIndex() < 0) {
			// ヘッダ背景色を設定していないとき
			mHeadColorComboBox.setSelectedItem(XlsxColor.DEFAULT_HEADER);
		}

		// 列の太さ
		mColumnWidthComboBox.setSelectedItem(
				XlsxWidth.of(bundle.getString("data.outset.ext.xlsx.columnwidth", "")));

		// All four option checkboxes default to unchecked when their keys are missing.
		mFixBorderCheckBox.setSelected(bundle.getBoolean("data.outset.ext.xlsx.fixwindow", false));

		mEnableAutoFilterCheckBox.setSelected(bundle.getBoolean("data.outset.ext.xlsx.autofilter", false));

		mHideGridCheckBox.setSelected(bundle.getBoolean("data.outset.ext.xlsx.noborder", false));

		mSetLinkCheckBox.setSelected(bundle.getBoolean("data.outset.ext.xlsx.setlink", false));

		// Set last so the header-colour listener ignores every selection change made above and
		// reacts only to later user picks.
		mIsInitialized = true;	// ここで初期化完了（上記処理では初期化途中のためfalseにする）
		Log.end();
	}

	/**
	 * Copies every widget back into the bundle. Each enum is stored in the form the loader
	 * expects: Language as its key, XlsxColor as its colour index and XlsxWidth as its constant
	 * name. Booleans are stored as booleans, and the font size is stored as text.
	 */
	@Override
	protected void onDeterminateSettings(Bundle bundle) {
		Log.start();
		bundle.set("data.outset.ext.xlsx.title", mSheetTitleTextField.getText());
		// Calls toString on the selected item, so a font must be selected when this runs.
		bundle.set("data.outset.ext.xlsx.fontname", mFontNameComboBox.getSelectedItem().toString());
		// Stored as text, such as "12" for the spinner's initial value; onInitializeSettings reads
		// it back with getInteger.
		bundle.set("data.outset.ext.xlsx.fontsize", mFontSizeSpinner.getValue().toString());
		// These casts depend on each combo box holding a selection of its model's type; each model
		// is filled from that enum in the constructor.
		bundle.set("data.outset.ext.xlsx.headlang", ((Language) mHeadLangComboBox.getSelectedItem()).getKey());
		bundle.set("data.outset.ext.xlsx.headcolor", ((XlsxColor) mHeadColorComboBox.getSelectedItem()).getColorIndex());
		bundle.set("data.outset.ext.xlsx.columnwidth", ((XlsxWidth) mColumnWidthComboBox.getSelectedItem()).name());
		bundle.set("data.outset.ext.xlsx.fixwindow", mFixBorderCheckBox.isSelected());
		bundle.set("data.outset.ext.xlsx.autofilter", mEnableAutoFilterCheckBox.isSelected());
		bundle.set("data.outset.ext.xlsx.noborder", mHideGridCheckBox.isSelected());
		bundle.set("data.outset.ext.xlsx.setlink", mSetLinkCheckBox.isSelected());

		// Logs the bundle only after all ten keys have been written, so the log shows the complete
		// result.
		Log.debug("bundle=%s", bundle);
		Log.end();
	}

	// **************************************
	/**
	 * メインメソッド。<br>
	 * ダイアログを単体で表示する
	 *
	 * @param args 引数リスト
	 */
	public static void main(String[] args) {
		// Shows the dialog on its own with no bundle loaded, so the widgets keep the defaults set
		// in the constructor.
		try {
			XlsxDetailDialog dialog = new XlsxDetailDialog();
			// The constructor already sets DISPOSE_ON_CLOSE; this repeats it on the new instance.
			dialog.setDefaultCloseOperation(DISPOSE_ON_CLOSE);
			dialog.setVisible(true);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// =========================================================
	// コンストラクタ
	// =========================================================
	/**
	 * コンストラクタ
	 */
	public XlsxDetailDialog() {
		// Passes the XLSX output type to DetailDialog before any widgets are built.
		super(OutputType.XLSX);

		// ダイアログの設定
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		// Fixed 575 by 385 pixel window at screen position (100, 100); setResizable(false) keeps
		// the GridBag rows at this size.
		setBounds(100, 100, 575, 385);
		setResizable(false);
		// Modal, so setVisible(true) blocks the caller until the dialog closes.
		setModal(true);
		getContentPane().setLayout(new BorderLayout());

		contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
		{
			getContentPane().add(contentPanel, BorderLayout.CENTER);
			GridBagLayout gridBagLayout = new GridBagLayout();
			// One column and eight rows. Rows 1 to 6 hold the option panels, and rows 0 and 7 stay
			// empty with weight 0.5 each. Spare height is therefore split evenly above and below,
			// which centres the options vertically.
			gridBagLayout.columnWidths = new int[] {0};
			gridBagLayout.rowHeights = new int[] {0, 0, 0, 0, 0, 0, 0, 0};
			gridBagLayout.columnWeights = new double[] {1.0};
			gridBagLayout.rowWeights = new double[] {0.5, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.5};
			contentPanel.setLayout(gridBagLayout);
		}
		{
			// シート見出しパネル
			JPanel sheetTitlePanel = new JPanel();
			GridBagConstraints gbc_sheetTitlePanel = new GridBagConstraints();
			gbc_sheetTitlePanel.insets = new Insets(0, 0, 5, 0);
			gbc_sheetTitlePanel.fill = GridBagConstraints.BOTH;
			gbc_sheetTitlePanel.gridx = 0;
			gbc_sheetTitlePanel.gridy = 1;
			contentPanel.add(sheetTitlePanel, gbc_sheetTitlePanel);

			GridBagLayout gbl_sheetTitlePanel = new GridBagLayout();
			// Every row panel fixes its label column at 150 pixels, so the right-aligned labels
			// form one aligned column across the rows.
			gbl_sheetTitlePanel.columnWidths = new int[] {150, 0, 0};
			gbl_sheetTitlePanel.rowHeights = new int[] {0, 0};
			gbl_sheetTitlePanel.columnWeights = new double[] {0.0, 1.0, Double.MIN_VALUE};
			gbl_sheetTitlePanel.rowWeights = new double[] {0.0, Double.MIN_VALUE};
			sheetTitlePanel.setLayout(gbl_sheetTitlePanel);
			{
				// The asterisk-wrapped text is a message key; UiUtil.localizeComponents at the end
				// of the constructor processes the components after they all exist.
				JLabel sheetTitleLabel = new JLabel("*ui.xlsdet.label.sheettitle*");
				GridBagConstraints gbc_sheetTitleLabel = new GridBagConstraints();
				gbc_sheetTitleLabel.insets = new Insets(0, 0, 5, 10);
				gbc_sheetTitleLabel.anchor = GridBagConstraints.EAST;
				gbc_sheetTitleLabel.gridx = 0;
				gbc_sheetTitleLabel.gridy = 0;
				sheetTitlePanel.add(sheetTitleLabel, gbc_sheetTitleLabel);
			}
			{
				mSheetTitleTextField = new JTextField();
				// The height is pinned to 25 pixels, while width follows the column: fill
				// HORIZONTAL plus weight 1.0 in column 1 stretches the field across the rest of
				// the row.
				mSheetTitleTextField.setPreferredSize(new Dimension(7, 25));
				mSheetTitleTextField.setMinimumSize(new Dimension(7, 25));
				mSheetTitleTextField.setMaximumSize(new Dimension(Integer.MAX_VALUE, 25));
				GridBagConstraints gbc_mSheetTitleTextField = new GridBagConstraints();
				gbc_mSheetTitleTextField.insets = new Insets(0, 0, 5, 10);
				gbc_mSheetTitleTextField.fill = GridBagConstraints.HORIZONTAL;
				gbc_mSheetTitleTextField.gridx = 1;
				gbc_mSheetTitleTextField.gridy = 0;
				sheetTitlePanel.add(mSheetTitleTextField, gbc_mSheetTitleTextField);
				mSheetTitleTextField.setColumns(10);
			}
		}
		{
			// フォントパネル
			JPanel fontPanel = new JPanel();
			GridBagConstraints gbc_fontPanel = new GridBagConstraints();
			gbc_fontPanel.insets = new Insets(0, 0, 5, 0);
			gbc_fontPanel.fill = GridBagConstraints.BOTH;
			gbc_fontPanel.gridx = 0;
			gbc_fontPanel.gridy = 2;
			contentPanel.add(fontPanel, gbc_fontPanel);

			GridBagLayout gbl_fontPanel = new GridBagLayout();
			// Four columns: the 150-pixel label, the font name (weight 1.0, takes the spare
			// width), a 70-pixel size label and the fixed-width spinner.
			gbl_fontPanel.columnWidths = new int[] {150, 0, 70, 0};
			gbl_fontPanel.rowHeights = new int[] {0};
			gbl_fontPanel.columnWeights = new double[] {0.0, 1.0, 0.0, 0.0};
			gbl_fontPanel.rowWeights = new double[] {1.0};
			fontPanel.setLayout(gbl_fontPanel);
			{
				JLabel fontNameLabel = new JLabel("*ui.xlsdet.label.fontname*");
				GridBagConstraints gbc_fontNameLabel = new GridBagConstraints();
				gbc_fontNameLabel.insets = new Insets(0, 0, 5, 10);
				gbc_fontNameLabel.anchor = GridBagConstraints.EAST;
				gbc_fontNameLabel.gridx = 0;
				gbc_fontNameLabel.gridy = 0;
				fontPanel.add(fontNameLabel, gbc_fontNameLabel);
			}
			{
				mFontNameComboBox = new JComboBox<>();
				// The font list comes from UiUtil.getFontNames; the fallback chain in
				// onInitializeSettings can only select names in this list.
				mFontNameComboBox.setModel(new DefaultComboBoxModel<>(UiUtil.getFontNames()));
				mFontNameComboBox.setPreferredSize(new Dimension(28, 25));
				mFontNameComboBox.setMinimumSize(new Dimension(28, 25));
				mFontNameComboBox.setMaximumSize(new Dimension(32767, 25));
				GridBagConstraints gbc_mFontNameComboBox = new GridBagConstraints();
				gbc_mFontNameComboBox.insets = new Insets(0, 0, 5, 10);
				gbc_mFontNameComboBox.fill = GridBagConstraints.HORIZONTAL;
				gbc_mFontNameComboBox.gridx = 1;
				gbc_mFontNameComboBox.gridy = 0;
				fontPanel.add(mFontNameComboBox, gbc_mFontNameComboBox);
			}
			{
				JLabel fontSizeLabel = new JLabel("*ui.xlsdet.label.fontsize*");
				GridBagConstraints gbc_fontSizeLabel = new GridBagConstraints();
				gbc_fontSizeLabel.anchor = GridBagConstraints.EAST;
				gbc_fontSizeLabel.insets = new Insets(0, 0, 5, 5);
				gbc_fontSizeLabel.gridx = 2;
				gbc_fontSizeLabel.gridy = 0;
				fontPanel.add(fontSizeLabel, gbc_fontSizeLabel);
			}
			{
				mFontSizeSpinner = new JSpinner();
				// Initial value 12, minimum 5, maximum 120 and step 1; the spinner's arrows stay
				// inside that range.
				mFontSizeSpinner.setModel(new SpinnerNumberModel(12, 5, 120, 1));
				mFontSizeSpinner.setPreferredSize(new Dimension(50, 25));
				mFontSizeSpinner.setMinimumSize(new Dimension(50, 25));
				mFontSizeSpinner.setMaximumSize(new Dimension(50, 25));
				GridBagConstraints gbc_mFontSizeSpinner = new GridBagConstraints();
				gbc_mFontSizeSpinner.insets = new Insets(0, 0, 5, 10);
				gbc_mFontSizeSpinner.gridx = 3;
				gbc_mFontSizeSpinner.gridy = 0;
				fontPanel.add(mFontSizeSpinner, gbc_mFontSizeSpinner);
			}
		}
		{
			// ヘッダ言語パネル
			JPanel headLangPanel = new JPanel();
			GridBagConstraints gbc_headLangPanel = new GridBagConstraints();
			gbc_headLangPanel.insets = new Insets(0, 0, 5, 0);
			gbc_headLangPanel.fill = GridBagConstraints.BOTH;
			gbc_headLangPanel.gridx = 0;
			gbc_headLangPanel.gridy = 3;
			contentPanel.add(headLangPanel, gbc_headLangPanel);

			GridBagLayout gbl_headLangPanel = new GridBagLayout();
			gbl_headLangPanel.columnWidths = new int[] {150, 0, 0};
			gbl_headLangPanel.rowHeights = new int[] {0, 0};
			gbl_headLangPanel.columnWeights = new double[] {0.0, 1.0, Double.MIN_VALUE};
			gbl_headLangPanel.rowWeights = new double[] {0.0, Double.MIN_VALUE};
			headLangPanel.setLayout(gbl_headLangPanel);
			{
				JLabel headLangLabel = new JLabel("*ui.xlsdet.label.headlang*");
				GridBagConstraints gbc_headLangLabel = new GridBagConstraints();
				gbc_headLangLabel.insets = new Insets(0, 0, 5, 10);
				gbc_headLangLabel.anchor = GridBagConstraints.EAST;
				gbc_headLangLabel.gridx = 0;
				gbc_headLangLabel.gridy = 0;
				headLangPanel.add(headLangLabel, gbc_headLangLabel);
			}
			{
				mHeadLangComboBox = new JComboBox<>();
				// Lists every Language constant in declaration order; setSelectedItem in
				// onInitializeSettings matches against these same instances.
				mHeadLangComboBox.setModel(new DefaultComboBoxModel<>(Language.values()));
				mHeadLangComboBox.setPreferredSize(new Dimension(150, 25));
				mHeadLangComboBox.setMinimumSize(new Dimension(150, 25));
				mHeadLangComboBox.setMaximumSize(new Dimension(150, 25));
				GridBagConstraints gbc_mHeadLangComboBox = new GridBagConstraints();
				gbc_mHeadLangComboBox.insets = new Insets(0, 0, 5, 0);
				gbc_mHeadLangComboBox.anchor = GridBagConstraints.WEST;
				gbc_mHeadLangComboBox.gridx = 1;
				gbc_mHeadLangComboBox.gridy = 0;
				headLangPanel.add(mHeadLangComboBox, gbc_mHeadLangComboBox);
			}
		}
		{
			// ヘッダ背景色パネル
			JPanel headColorPanel = new JPanel();
			GridBagConstraints gbc_headColorPanel = new GridBagConstraints();
			gbc_headColorPanel.insets = new Insets(0, 0, 5, 0);
			gbc_headColorPanel.fill = GridBagConstraints.BOTH;
			gbc_headColorPanel.gridx = 0;
			gbc_headColorPanel.gridy = 4;
			contentPanel.add(headColorPanel, gbc_headColorPanel);

			GridBagLayout gbl_headColorPanel = new GridBagLayout();
			gbl_headColorPanel.columnWidths = new int[] {150, 0};
			gbl_headColorPanel.rowHeights = new int[] {0, 0};
			gbl_headColorPanel.columnWeights = new double[] {0.0, Double.MIN_VALUE};
			gbl_headColorPanel.rowWeights = new double[] {0.0, Double.MIN_VALUE};
			headColorPanel.setLayout(gbl_headColorPanel);
			{
				JLabel headColorLabel = new JLabel("*ui.xlsdet.label.headcol*");
				GridBagConstraints gbc_headColorLabel = new GridBagConstraints();
				gbc_headColorLabel.anchor = GridBagConstraints.EAST;
				gbc_headColorLabel.insets = new Insets(0, 0, 5, 10);
				gbc_headColorLabel.gridx = 0;
				gbc_headColorLabel.gridy = 0;
				headColorPanel.add(headColorLabel, gbc_headColorLabel);
			}
			{
				// The colour list is installed after the listener is attached; the mIsInitialized
				// guard makes any event received before loading completes a no-op.
				mHeadColorComboBox = new XlsxColorComboBox();
				// アイテムリスナー設定（セレクト時）
				mHeadColorComboBox.addItemListener(new HeaderColorSelection());
				// XlsxColor.allIndexedColorList supplies the choices; the fallback
				// XlsxColor.DEFAULT_HEADER is selected from this same model.
				mHeadColorComboBox.setModel(new DefaultComboBoxModel<>(XlsxColor.allIndexedColorList()));
				mHeadColorComboBox.setPreferredSize(new Dimension(200, 25));
				mHeadColorComboBox.setMinimumSize(new Dimension(200, 25));
				mHeadColorComboBox.setMaximumSize(new Dimension(200, 25));
				GridBagConstraints gbc_mHeaderColorComboBox = new GridBagConstraints();
				gbc_mHeaderColorComboBox.anchor = GridBagConstraints.WEST;
				gbc_mHeaderColorComboBox.insets = new Insets(0, 0, 5, 0);
				gbc_mHeaderColorComboBox.gridx = 1;
				gbc_mHeaderColorComboBox.gridy = 0;
				headColorPanel.add(mHeadColorComboBox, gbc_mHeaderColorComboBox);
			}
		}
		{
			// 列の太さパネル
			JPanel columnWidthPanel = new JPanel();
			GridBagConstraints gbc_columnWidthPanel = new GridBagConstraints();
			gbc_columnWidthPanel.insets = new Insets(0, 0, 5, 0);
			gbc_columnWidthPanel.fill = GridBagConstraints.BOTH;
			gbc_columnWidthPanel.gridx = 0;
			gbc_columnWidthPanel.gridy = 5;
			contentPanel.add(columnWidthPanel, gbc_columnWidthPanel);

			GridBagLayout gbl_columnWidthPanel = new GridBagLayout();
			gbl_columnWidthPanel.columnWidths = new int[] {150, 0};
			gbl_columnWidthPanel.rowHeights = new int[] {0, 0};
			gbl_columnWidthPanel.columnWeights = new double[] {0.0, Double.MIN_VALUE};
			gbl_columnWidthPanel.rowWeights = new double[] {0.0, Double.MIN_VALUE};
			columnWidthPanel.setLayout(gbl_columnWidthPanel);
			{
				JLabel columnWidthLabel = new JLabel("*ui.xlsdet.label.colwidth*");
				GridBagConstraints gbc_columnWidthLabel = new GridBagConstraints();
				gbc_columnWidthLabel.anchor = GridBagConstraints.EAST;
				gbc_columnWidthLabel.insets = new Insets(0, 0, 5, 10);
				gbc_columnWidthLabel.gridx = 0;
				gbc_columnWidthLabel.gridy = 0;
				columnWidthPanel.add(columnWidthLabel, gbc_columnWidthLabel);
			}
			{
				mColumnWidthComboBox = new JComboBox<>();
				// Every XlsxWidth constant is offered; the chosen constant's name() is what gets
				// stored.
				mColumnWidthComboBox.setModel(new DefaultComboBoxModel<>(XlsxWidth.values()));
				mColumnWidthComboBox.setPreferredSize(new Dimension(120, 25));
				mColumnWidthComboBox.setMinimumSize(new Dimension(120, 25));
				mColumnWidthComboBox.setMaximumSize(new Dimension(120, 25));
				GridBagConstraints gbc_mColumnWidthComboBox = new GridBagConstraints();
				gbc_mColumnWidthComboBox.anchor = GridBagConstraints.WEST;
				gbc_mColumnWidthComboBox.insets = new Insets(0, 0, 0, 5);
				gbc_mColumnWidthComboBox.gridx = 1;
				gbc_mColumnWidthComboBox.gridy = 0;
				columnWidthPanel.add(mColumnWidthComboBox, gbc_mColumnWidthComboBox);
			}
		}
		{
			// オプションパネル
			JPanel miscOptionPanel = new JPanel();
			GridBagConstraints gbc_miscOptionPanel = new GridBagConstraints();
			gbc_miscOptionPanel.fill = GridBagConstraints.BOTH;
			gbc_miscOptionPanel.gridx = 0;
			gbc_miscOptionPanel.gridy = 6;
			contentPanel.add(miscOptionPanel, gbc_miscOptionPanel);

			GridBagLayout gbl_miscOptionPanel = new GridBagLayout();
			gbl_miscOptionPanel.columnWidths = new int[] {150, 0};
			// Five rows: the label shares row 1 with the first checkbox and the other checkboxes
			// fill rows 2 to 4. Spare height goes half to the empty row 0 and half to row 4.
			gbl_miscOptionPanel.rowHeights = new int[] {0, 0, 0, 0, 0};
			gbl_miscOptionPanel.columnWeights = new double[] {0.0, 1.0};
			gbl_miscOptionPanel.rowWeights = new double[] {0.5, 0.0, 0.0, 0.0, 0.5};
			miscOptionPanel.setLayout(gbl_miscOptionPanel);
			{
				JLabel miscOptionLabel = new JLabel("*ui.xlsdet.label.misc*");
				GridBagConstraints gbc_miscOptionLabel = new GridBagConstraints();
				gbc_miscOptionLabel.anchor = GridBagConstraints.EAST;
				gbc_miscOptionLabel.insets = new Insets(0, 0, 5, 10);
				gbc_miscOptionLabel.gridx = 0;
				gbc_miscOptionLabel.gridy = 1;
				miscOptionPanel.add(miscOptionLabel, gbc_miscOptionLabel);
			}
			{
				mFixBorderCheckBox = new JCheckBox("*ui.xlsdet.chkbox.fixborder*");
				GridBagConstraints gbc_mFixBorderCheckBox = new GridBagConstraints();
				gbc_mFixBorderCheckBox.anchor = GridBagConstraints.WEST;
				gbc_mFixBorderCheckBox.insets = new Insets(0, 0, 5, 0);
				gbc_mFixBorderCheckBox.gridx = 1;
				gbc_mFixBorderCheckBox.gridy = 1;
				miscOptionPanel.add(mFixBorderCheckBox, gbc_mFixBorderCheckBox);
			}
			{
				mEnableAutoFilterCheckBox = new JCheckBox("*ui.xlsdet.chkbox.enableautofilter*");
				GridBagConstraints gbc_mEnableAutoFilterCheckBox = new GridBagConstraints();
				gbc_mEnableAutoFilterCheckBox.anchor = GridBagConstraints.WEST;
				gbc_mEnableAutoFilterCheckBox.insets = new Insets(0, 0, 5, 0);
				gbc_mEnableAutoFilterCheckBox.gridx = 1;
				gbc_mEnableAutoFilterCheckBox.gridy = 2;
				miscOptionPanel.add(mEnableAutoFilterCheckBox, gbc_mEnableAutoFilterCheckBox);
			}
			{
				mHideGridCheckBox = new JCheckBox("*ui.xlsdet.chkbox.hidegrid*");
				GridBagConstraints gbc_mHideGridCheckBox = new GridBagConstraints();
				gbc_mHideGridCheckBox.insets = new Insets(0, 0, 5, 0);
				gbc_mHideGridCheckBox.anchor = GridBagConstraints.WEST;
				gbc_mHideGridCheckBox.gridx = 1;
				gbc_mHideGridCheckBox.gridy = 3;
				miscOptionPanel.add(mHideGridCheckBox, gbc_mHideGridCheckBox);
			}
			{
				mSetLinkCheckBox = new JCheckBox("*ui.xlsdet.chkbox.setlink*");
				GridBagConstraints gbc_mSetLinkCheckBox = new GridBagConstraints();
				gbc_mSetLinkCheckBox.anchor = GridBagConstraints.WEST;
				gbc_mSetLinkCheckBox.insets = new Insets(0, 0, 5, 0);
				gbc_mSetLinkCheckBox.gridx = 1;
				gbc_mSetLinkCheckBox.gridy = 4;
				miscOptionPanel.add(mSetLinkCheckBox, gbc_mSetLinkCheckBox);
			}
		}
		{
			JPanel buttonPane = new JPanel();
			// Buttons are right-aligned with 10-pixel gaps horizontally and vertically.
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
				// The action commands "OK" and "Cancel" tag the two buttons' action events.
				mOkButton.setActionCommand("OK");
				buttonPane.add(mOkButton);
				// As the root pane's default button, OK is triggered by Enter wherever focus is in
				// the dialog, unless the focused component consumes the key.
				getRootPane().setDefaultButton(mOkButton);
			}
			{
				mCancelButton = new JButton("*ui.common.cancel*");
				mCancelButton.setMaximumSize(new Dimension(100, 25));
				mCancelButton.setMinimumSize(new Dimension(100, 25));
				mCancelButton.setPreferredSize(new Dimension(100, 25));
				mCancelButton.setActionCommand("Cancel");
				buttonPane.add(mCancelButton);
			}
		}

		// ラベルの国際化
		UiUtil.localizeComponents(this);
	}
}
