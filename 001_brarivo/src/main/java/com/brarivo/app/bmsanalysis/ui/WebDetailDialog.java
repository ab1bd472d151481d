/*
 * Modal settings dialog for the WEB output type. It loads a Bundle of "data.outset.ext.web.*" keys
 * into combo boxes, text fields, a spinner and check boxes, and writes the user's choices back
 * under the same keys. The constructor only builds the layout. onInitializeSettings fills the
 * controls, then arms an InitializedRunner and calls updateUi once, so listener-driven refreshes
 * are held back while values are being loaded. After that, selection listeners enable or disable
 * dependent controls and repaint one of five sample labels that preview a background/character
 * pair, and onDeterminateSettings reads every control back.
 */
package com.brarivo.app.bmsanalysis.ui;

import com.brarivo.app.bmsanalysis.data.GroupOrder;
import com.brarivo.app.bmsanalysis.data.GroupUnit;
import com.brarivo.app.bmsanalysis.data.Language;
import com.brarivo.app.bmsanalysis.data.MovieLink;
import com.brarivo.app.bmsanalysis.data.OutputType;
import com.brarivo.app.bmsanalysis.data.Settings;
import com.brarivo.app.bmsanalysis.data.UiText;
import com.brarivo.app.bmsanalysis.data.web.CatalogType;
import com.brarivo.app.bmsanalysis.data.web.CompressStatus;
import com.brarivo.app.bmsanalysis.data.web.DoStatus;
import com.brarivo.app.bmsanalysis.data.web.ElementBackground;
import com.brarivo.app.bmsanalysis.data.web.ElementCharacter;
import com.brarivo.app.bmsanalysis.data.web.GroupDecoration;
import com.brarivo.app.bmsanalysis.data.web.SplitUnit;
import com.brarivo.app.bmsanalysis.ui.parts.DetailDialog;
import com.brarivo.app.bmsanalysis.ui.parts.ElementBackgroundComboBox;
import com.brarivo.app.bmsanalysis.util.Bundle;
import com.brarivo.app.bmsanalysis.util.UiUtil;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.File;
import java.util.List;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

/**
 * Plugs into DetailDialog through four overrides: the OK and Cancel buttons come from
 * onGetOkButton and onGetCancelButton, and loading and storing happen in onInitializeSettings and
 * onDeterminateSettings. The output type handed to the superclass constructor is always
 * OutputType.WEB.
 */
public class WebDetailDialog extends DetailDialog {

	/**
	 * Upper part of the content pane, placed at BorderLayout.NORTH. It is a six-row grid that
	 * alternates a section title with its panel: basic settings, design settings, then
	 * miscellaneous. The OK/Cancel row is a separate panel at SOUTH.
	 */
	private final JPanel contentPanel = new JPanel();

	/**
	 * Basic-settings controls. Each combo's model is filled in the constructor from an enum's
	 * constants, or from a subset method, and each control maps to exactly one bundle key in both
	 * onInitializeSettings and onDeterminateSettings.
	 */
	private JComboBox<CatalogType> mCatalogTypeComboBox;
	private JComboBox<CompressStatus> mCompressStatusComboBox;
	private JComboBox<Language> mLanguageComboBox;
	private JTextField mPageTitleTextField;
	private JCheckBox mPageTitleImageCheckBox;
	private JTextField mPageTitleImageTextField;
	private JButton mPageTitleImageRefButton;
	/**
	 * DoStatus switches. Choosing DO in the group, output-header, split-page or detail-page combo
	 * enables the controls that depend on it, through the listener classes below.
	 */
	private JComboBox<DoStatus> mGroupComboBox;
	private JComboBox<GroupUnit> mGroupUnitComboBox;
	private JComboBox<GroupOrder> mGroupOrderComboBox;
	private JComboBox<GroupDecoration> mGroupDecorationComboBox;
	private JComboBox<DoStatus> mOutputHeaderComboBox;
	private JComboBox<DoStatus> mSplitPageComboBox;
	private JSpinner mSplitCountSpinner;
	private JComboBox<SplitUnit> mSplitUnitComboBox;
	private JComboBox<DoStatus> mDetailPageComboBox;
	/**
	 * These labels are fields, unlike most labels here, because updateUiOutputDetailPage greys
	 * them out together with their combos.
	 */
	private JLabel mDisplayErrorsLabel;
	private JComboBox<DoStatus> mDisplayErrorsComboBox;
	private JLabel mMovieLinkLabel;
	private JComboBox<MovieLink> mMovieLinkComboBox;
	private JLabel mOutputChartLabel;
	private JComboBox<DoStatus> mOutputChartComboBox;
	private JLabel mOutputGraphLabel;
	private JComboBox<DoStatus> mOutputGraphComboBox;
	/**
	 * Five background/character/sample triples, one per page element. onInitializeSettings wraps
	 * each triple in a DesignUi, so a change in either combo repaints only its own sample label.
	 */
	private ElementBackgroundComboBox mBaseBackgroundComboBox;
	private JComboBox<ElementCharacter> mBaseCharacterComboBox;
	private JLabel mBaseSampleLabel;
	private ElementBackgroundComboBox mGroupBackgroundComboBox;
	private JComboBox<ElementCharacter> mGroupCharacterComboBox;
	private JLabel mGroupSampleLabel;
	private ElementBackgroundComboBox mMusicInfoBackgroundComboBox;
	private JComboBox<ElementCharacter> mMusicInfoCharacterComboBox;
	private JLabel mMusicInfoSampleLabel;
	private ElementBackgroundComboBox mHeaderBackgroundComboBox;
	private JComboBox<ElementCharacter> mHeaderCharacterComboBox;
	private JLabel mHeaderSampleLabel;
	private ElementBackgroundComboBox mOutputBackgroundComboBox;
	private JComboBox<ElementCharacter> mOutputCharacterComboBox;
	private JLabel mOutputSampleLabel;
	/**
	 * Miscellaneous check boxes. Only mSetLinkCheckBox has a listener; it gates the
	 * export-resource, preview-player and movie-player boxes, while show image and export web fw
	 * stand alone.
	 */
	private JCheckBox mShowImageCheckBox;
	private JCheckBox mSetLinkCheckBox;
	private JCheckBox mExportResourceCheckBox;
	private JCheckBox mShowPreviewPlayerCheckBox;
	private JCheckBox mShowMoviePlayerCheckBox;
	private JCheckBox mExportWebFwCheckBox;
	/**
	 * Created in the constructor's button row and handed to the base class through the two button
	 * hooks.
	 */
	private JButton mOkButton;
	private JButton mCancelButton;

	/**
	 * 初期化後に実行可能となるランナー
	 */
	private static class InitializedRunner {

		/** 初期化済み? */
		private boolean mInitialized = false;

		/**
		 * 初期化済みを指示する。
		 */
		void initialized() {
			// Within one runner the flag only ever goes from false to true; nothing here sets it
			// back. onInitializeSettings creates a fresh, unarmed runner on every call, which
			// disarms the guarded listeners again.
			mInitialized = true;
		}

		/**
		 * 指定処理を実行する。未初期化であれば非実行とする。
		 *
		 * @param r 処理
		 */
		void run(Runnable r) {
			// Before initialized() the runnable is dropped, not queued. The events fired by the
			// setSelectedItem calls made while loading are therefore lost, which is why
			// onInitializeSettings ends with one full updateUi.
			if (mInitialized) {
				r.run();
			}
		}
	}

	/**
	 * 装飾外観UI設定情報
	 */
	private class DesignUi {

		/**
		 * The two combos whose selections are previewed and the label that shows the preview. The
		 * triple is fixed when the DesignUi is created.
		 */
		JComboBox<ElementBackground> cbBg;
		JComboBox<ElementCharacter> cbChar;
		JLabel lblSample;

		DesignUi(JComboBox<ElementBackground> cbBg, JComboBox<ElementCharacter> cbChar, JLabel lblSample) {
			this.cbBg = cbBg;
			this.cbChar = cbChar;
			this.lblSample = lblSample;
		}
		/**
		 * Compares by reference against an event source, so only these exact two combo instances
		 * match; the sample label never matches.
		 */
		boolean matchUi(Object ui) {
			return (ui == cbBg || ui == cbChar);
		}
		/**
		 * Rebuilds the preview from the current selections. The font family comes from the display
		 * language's font, the style and point size from the ElementCharacter, and the colours and
		 * opacity from the ElementBackground.
		 */
		void updateSample() {
			ElementBackground bg = (ElementBackground) cbBg.getSelectedItem();
			ElementCharacter chr = (ElementCharacter) cbChar.getSelectedItem();
			// Either combo can report no selection, for example after setSelectedItem(null). The
			// label is then left as it was rather than failing on a null.
			if (bg == null || chr == null) {
				return;
			}
			Font dispFont = Settings.getInstance().getDisplayLanguage().getFont();
			// Example: if the display language's font has family F and the character element is
			// bold with size 14, the label gets new Font(F, Font.BOLD, 14); a non-bold element
			// gives Font.PLAIN with its own size.
			Font font = new Font(dispFont.getName(), chr.isBold() ? Font.BOLD : Font.PLAIN, chr.getFontSize());
			lblSample.setFont(font);
			lblSample.setBackground(bg.getColor());
			// The text colour is the background's recommended text colour, so it follows the
			// background choice; the character choice affects only the font.
			lblSample.setForeground(bg.getRecommendTextColor());
			// A JLabel paints its background only when opaque. For TRANSPARENT the colour set
			// above is therefore not drawn and the parent shows through; every other background
			// fills the label area.
			lblSample.setOpaque(!ElementBackground.TRANSPARENT.equals(bg));
		}
	}

	/**
	 * ページタイトル画像状態変更イベントリスナ
	 */
	private class PageTitleImageListener implements ItemListener {

		@Override
		public void itemStateChanged(ItemEvent e) {
			// An ItemListener also fires when setSelected is called in code, as happens at load
			// time. The refresh is therefore routed through the runner and skipped until loading
			// is finished.
			mRunner.run(() -> updateUiPageTitleImage());
		}
	}

	/**
	 * グループ動作変更イベントリスナ
	 */
	private class GroupAction implements ActionListener {

		@Override
		public void actionPerformed(ActionEvent e) {
			// Refreshes the group sub-settings and the group design combos each time the group
			// combo fires, once the runner is armed.
			mRunner.run(() -> updateUiGroup());
		}
	}

	/**
	 * 出力項目行変更イベントリスナ
	 */
	private class OutputHeaderAction implements ActionListener {

		@Override
		public void actionPerformed(ActionEvent e) {
			// Header design combos depend on this combo and on the detail-page combo, so only the
			// header rule is rerun here.
			mRunner.run(() -> updateUiOutputHeader());
		}
	}

	/**
	 * ページ分割変更イベントリスナ
	 */
	private class SplitPageAction implements ActionListener {

		@Override
		public void actionPerformed(ActionEvent e) {
			// Re-evaluates whether the split count and split unit can be edited.
			mRunner.run(() -> updateUiSplitPage());
		}
	}

	/**
	 * 詳細ページ生成動作変更イベントリスナ
	 */
	private class OutputDetailPageAction implements ActionListener {

		@Override
		public void actionPerformed(ActionEvent e) {
			// The detail-page choice feeds three rules. It enables the detail sub-options
			// directly, and updateUiGroup and updateUiOutputHeader both OR it into their
			// conditions for the group and header design combos. All three must rerun; running
			// only the first would leave those design combos stale.
			mRunner.run(() -> {
				updateUiOutputDetailPage();
				updateUiGroup();
				updateUiOutputHeader();
			});
		}
	}

	/**
	 * 装飾変更イベントリスナ
	 */
	private class DesignAction implements ActionListener {

		@Override
		public void actionPerformed(ActionEvent e) {
			// Passes the event source so that only the DesignUi owning that combo repaints its
			// sample, not all five.
			mRunner.run(() -> updateUiDesign(e.getSource()));
		}
	}

	/**
	 * ページタイトル画像情報取得アクション
	 */
	private class PageTitleImageAction implements ActionListener {
		@Override
		public void actionPerformed(ActionEvent e) {
			// The chooser starts in the folder remembered in Settings from the previous pick.
			JFileChooser chooser = new JFileChooser(Settings.getInstance().getPageTitleImageLastFolder());
			chooser.setDialogTitle(UiText.getInstance().get("ui.webdet.chooseimage"));
			// Exactly one plain file can be picked, with the all-files filter offered, so any file
			// type is accepted here.
			chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
			chooser.setMultiSelectionEnabled(false);
			chooser.setAcceptAllFileFilterUsed(true);
			// Only APPROVE_OPTION changes anything. Cancelling or closing the chooser leaves both
			// the remembered folder and the path field untouched.
			int result = chooser.showSaveDialog(WebDetailDialog.this);
			if (result == JFileChooser.APPROVE_OPTION) {
				File selectedFile = chooser.getSelectedFile();
				// The parent folder is stored in the shared Settings instance, so the next chooser
				// opened here starts in it.
				Settings.getInstance().setPageTitleImageLastFolder(selectedFile.getParentFile());
				// The absolute path goes into the text field, which onDeterminateSettings later
				// stores under the imagetitlepath key.
				mPageTitleImageTextField.setText(selectedFile.getAbsolutePath());
			}
		}
	}

	/**
	 * リンク設定アクション
	 */
	private class SetLinkAction implements ActionListener {
		@Override
		public void actionPerformed(ActionEvent e) {
			// Not routed through the runner. A check box fires action events on user clicks, not
			// on setSelected, so this never runs during loading. It also reads only check box
			// states, so it is correct at any time.
			updateUiSetLink();
		}
	}

	/** 初期化後実行ランナー */
	private InitializedRunner mRunner;

	/** 装飾外観UI設定情報リスト */
	private List<DesignUi> mDesignUis;

	/**
	 * OK Buttonの取得
	 *
	 * @return OKボタン
	 */
	@Override
	protected JButton onGetOkButton() {
		// Base-class hook that gives DetailDialog the OK button built in the constructor.
		return mOkButton;
	}

	/**
	 * Cancel Buttonの取得
	 *
	 * @return Cancelボタン
	 */
	@Override
	protected JButton onGetCancelButton() {
		// Base-class hook that gives DetailDialog the Cancel button built in the constructor.
		return mCancelButton;
	}

	/**
	 * 設定反映
	 *
	 * @param bundle 設定データ
	 */
	@Override
	protected void onInitializeSettings(Bundle bundle) {
		// A new, unarmed runner for each load. Every guarded listener event caused by the
		// assignments below is suppressed until mRunner.initialized() near the end.
		mRunner = new InitializedRunner();
		// List.of builds an immutable list in this fixed order. Each combo appears in exactly one
		// entry, so updateUiDesign's first match is the only match, and at most one sample
		// repaints per event.
		mDesignUis = List.of(
			new DesignUi(mBaseBackgroundComboBox, mBaseCharacterComboBox, mBaseSampleLabel),
			new DesignUi(mGroupBackgroundComboBox, mGroupCharacterComboBox, mGroupSampleLabel),
			new DesignUi(mMusicInfoBackgroundComboBox, mMusicInfoCharacterComboBox, mMusicInfoSampleLabel),
			new DesignUi(mHeaderBackgroundComboBox, mHeaderCharacterComboBox, mHeaderSampleLabel),
			new DesignUi(mOutputBackgroundComboBox, mOutputCharacterComboBox, mOutputSampleLabel)
		);
		// Each background combo is first set to TRANSPARENT, and the stored value assigned below
		// then replaces it. Because the runner is not yet armed, none of these selections triggers
		// a refresh.
		mDesignUis.forEach(d -> d.cbBg.setSelectedItem(ElementBackground.TRANSPARENT));

		// Enum settings are parsed from stored strings by each type's of method. These are the
		// counterparts of name() in onDeterminateSettings. A non-null value that is not in a
		// non-editable combo's list leaves its current selection in place, as
		// JComboBox.setSelectedItem does.
		mCatalogTypeComboBox.setSelectedItem(bundle.getValue("data.outset.ext.web.catalogtype", CatalogType::of));
		mCompressStatusComboBox.setSelectedItem(bundle.getValue("data.outset.ext.web.compressstatus", CompressStatus::of));
		// The language is parsed with fromKey, matching the getKey() form it is saved in, not with
		// an enum name.
		mLanguageComboBox.setSelectedItem(bundle.getValue("data.outset.ext.web.language", Language::fromKey));
		mPageTitleTextField.setText(bundle.getString("data.outset.ext.web.pagetitle"));
		// The boolean and string reads pass false and "" as their fallback arguments; the page
		// title read passes none.
		mPageTitleImageCheckBox.setSelected(bundle.getBoolean("data.outset.ext.web.imagetitle", false));
		mPageTitleImageTextField.setText(bundle.getString("data.outset.ext.web.imagetitlepath", ""));
		mGroupComboBox.setSelectedItem(bundle.getValue("data.outset.ext.web.group", DoStatus::of));
		mGroupUnitComboBox.setSelectedItem(bundle.getValue("data.outset.ext.web.groupunit", GroupUnit::of));
		mGroupOrderComboBox.setSelectedItem(bundle.getValue("data.outset.ext.web.grouporder", GroupOrder::of));
		mGroupDecorationComboBox.setSelectedItem(bundle.getValue("data.outset.ext.web.groupdecoration", GroupDecoration::of));
		mOutputHeaderComboBox.setSelectedItem(bundle.getValue("data.outset.ext.web.outputheader", DoStatus::of));
		mSplitPageComboBox.setSelectedItem(bundle.getValue("data.outset.ext.web.splitpage", DoStatus::of));
		// The fallback 1 equals the spinner's initial value and minimum.
		// SpinnerNumberModel.setValue does not clamp to the 1..10000 bounds, so a stored value is
		// shown as it is.
		mSplitCountSpinner.setValue(bundle.getInteger("data.outset.ext.web.splitcount", 1L));
		mSplitUnitComboBox.setSelectedItem(bundle.getValue("data.outset.ext.web.splitunit", SplitUnit::of));
		// Unlike the earlier lookups, the detail-page key and its four sub-options pass an
		// explicit DoStatus.DONT or MovieLink.NONE along with the parser.
		mDetailPageComboBox.setSelectedItem(bundle.getValue("data.outset.ext.web.detailpage", DoStatus.DONT, DoStatus::of));
		mDisplayErrorsComboBox.setSelectedItem(bundle.getValue("data.outset.ext.web.detailerrors", DoStatus.DONT, DoStatus::of));
		mMovieLinkComboBox.setSelectedItem(bundle.getValue("data.outset.ext.web.detailmovie", MovieLink.NONE, MovieLink::of));
		mOutputChartComboBox.setSelectedItem(bundle.getValue("data.outset.ext.web.detailoutchart", DoStatus.DONT, DoStatus::of));
		mOutputGraphComboBox.setSelectedItem(bundle.getValue("data.outset.ext.web.detailoutgraph", DoStatus.DONT, DoStatus::of));
		// Each background/character pair feeds one DesignUi. The five previews are redrawn
		// together by updateUi, not by these selections, whose events are still suppressed.
		mBaseBackgroundComboBox.setSelectedItem(bundle.getValue("data.outset.ext.web.basebackground", ElementBackground::of));
		mBaseCharacterComboBox.setSelectedItem(bundle.getValue("data.outset.ext.web.basecharacter", ElementCharacter::of));
		mGroupBackgroundComboBox.setSelectedItem(bundle.getValue("data.outset.ext.web.groupbackground", ElementBackground::of));
		mGroupCharacterComboBox.setSelectedItem(bundle.getValue("data.outset.ext.web.groupcharacter", ElementCharacter::of));
		mMusicInfoBackgroundComboBox.setSelectedItem(bundle.getValue("data.outset.ext.web.minfobackground", ElementBackground::of));
		mMusicInfoCharacterComboBox.setSelectedItem(bundle.getValue("data.outset.ext.web.minfocharacter", ElementCharacter::of));
		mHeaderBackgroundComboBox.setSelectedItem(bundle.getValue("data.outset.ext.web.headerbackground", ElementBackground::of));
		mHeaderCharacterComboBox.setSelectedItem(bundle.getValue("data.outset.ext.web.headercharacter", ElementCharacter::of));
		mOutputBackgroundComboBox.setSelectedItem(bundle.getValue("data.outset.ext.web.outputbackground", ElementBackground::of));
		mOutputCharacterComboBox.setSelectedItem(bundle.getValue("data.outset.ext.web.outputcharacter", ElementCharacter::of));
		// The six miscellaneous flags. setSelected here fires no action event, so the link
		// dependents are enabled or disabled only by updateUi below.
		mShowImageCheckBox.setSelected(bundle.getBoolean("data.outset.ext.web.showimage", false));
		mSetLinkCheckBox.setSelected(bundle.getBoolean("data.outset.ext.web.setlink", false));
		mExportResourceCheckBox.setSelected(bundle.getBoolean("data.outset.ext.web.exportresource", false));
		mShowPreviewPlayerCheckBox.setSelected(bundle.getBoolean("data.outset.ext.web.showpreviewplayer", false));
		mShowMoviePlayerCheckBox.setSelected(bundle.getBoolean("data.outset.ext.web.showmovieplayer", false));
		mExportWebFwCheckBox.setSelected(bundle.getBoolean("data.outset.ext.web.exportwebfw", false));
		// Arming must come after every control is set and before updateUi. That way none of the
		// load-time events ran, and every later user change is handled.
		mRunner.initialized();
		// One full pass brings every enabled state and all five sample labels in line with the
		// values just loaded.
		updateUi();
	}

	/**
	 * 設定取得
	 *
	 * @param bundle 設定格納先データ
	 */
	@Override
	protected void onDeterminateSettings(Bundle bundle) {
		// Each enum is written with name() and the language with getKey(), the forms read back in
		// onInitializeSettings. Every combo is expected to have a non-null selection here, because
		// each selection is cast and dereferenced.
		bundle.set("data.outset.ext.web.catalogtype", ((CatalogType)mCatalogTypeComboBox.getSelectedItem()).name());
		bundle.set("data.outset.ext.web.compressstatus", ((CompressStatus)mCompressStatusComboBox.getSelectedItem()).name());
		bundle.set("data.outset.ext.web.language", ((Language)mLanguageComboBox.getSelectedItem()).getKey());
		bundle.set("data.outset.ext.web.pagetitle", mPageTitleTextField.getText());
		// Disabled controls are still written. A greyed-out image path, group unit or split count
		// keeps its value and is stored like any other.
		bundle.set("data.outset.ext.web.imagetitle", mPageTitleImageCheckBox.isSelected());
		bundle.set("data.outset.ext.web.imagetitlepath", mPageTitleImageTextField.getText());
		bundle.set("data.outset.ext.web.group", ((DoStatus)mGroupComboBox.getSelectedItem()).name());
		bundle.set("data.outset.ext.web.groupunit", ((GroupUnit)mGroupUnitComboBox.getSelectedItem()).name());
		bundle.set("data.outset.ext.web.grouporder", ((GroupOrder)mGroupOrderComboBox.getSelectedItem()).name());
		bundle.set("data.outset.ext.web.groupdecoration", ((GroupDecoration)mGroupDecorationComboBox.getSelectedItem()).name());
		bundle.set("data.outset.ext.web.outputheader", ((DoStatus)mOutputHeaderComboBox.getSelectedItem()).name());
		bundle.set("data.outset.ext.web.splitpage", ((DoStatus)mSplitPageComboBox.getSelectedItem()).name());
		// The spinner value is stored as text, so a count of 25 becomes "25". The check boxes pass
		// booleans to bundle.set.
		bundle.set("data.outset.ext.web.splitcount", mSplitCountSpinner.getValue().toString());
		bundle.set("data.outset.ext.web.splitunit", ((SplitUnit)mSplitUnitComboBox.getSelectedItem()).name());
		bundle.set("data.outset.ext.web.detailpage", ((DoStatus)mDetailPageComboBox.getSelectedItem()).name());
		bundle.set("data.outset.ext.web.detailerrors", ((DoStatus)mDisplayErrorsComboBox.getSelectedItem()).name());
		// The movie-link choice is a MovieLink, not a DoStatus, but it is stored by name() like
		// the others.
		bundle.set("data.outset.ext.web.detailmovie", ((MovieLink)mMovieLinkComboBox.getSelectedItem()).name());
		bundle.set("data.outset.ext.web.detailoutchart", ((DoStatus)mOutputChartComboBox.getSelectedItem()).name());
		bundle.set("data.outset.ext.web.detailoutgraph", ((DoStatus)mOutputGraphComboBox.getSelectedItem()).name());
		// The ten design keys mirror the five DesignUi triples: one background and one character
		// name per element.
		bundle.set("data.outset.ext.web.basebackground", ((ElementBackground)mBaseBackgroundComboBox.getSelectedItem()).name());
		bundle.set("data.outset.ext.web.basecharacter", ((ElementCharacter)mBaseCharacterComboBox.getSelectedItem()).name());
		bundle.set("data.outset.ext.web.groupbackground", ((ElementBackground)mGroupBackgroundComboBox.getSelectedItem()).name());
		bundle.set("data.outset.ext.web.groupcharacter", ((ElementCharacter)mGroupCharacterComboBox.getSelectedItem()).name());
		bundle.set("data.outset.ext.web.minfobackground", ((ElementBackground)mMusicInfoBackgroundComboBox.getSelectedItem()).name());
		bundle.set("data.outset.ext.web.minfocharacter", ((ElementCharacter)mMusicInfoCharacterComboBox.getSelectedItem()).name());
		bundle.set("data.outset.ext.web.headerbackground", ((ElementBackground)mHeaderBackgroundComboBox.getSelectedItem()).name());
		bundle.set("data.outset.ext.web.headercharacter", ((ElementCharacter)mHeaderCharacterComboBox.getSelectedItem()).name());
		bundle.set("data.outset.ext.web.outputbackground", ((ElementBackground)mOutputBackgroundComboBox.getSelectedItem()).name());
		bundle.set("data.outset.ext.web.outputcharacter", ((ElementCharacter)mOutputCharacterComboBox.getSelectedItem()).name());
		bundle.set("data.outset.ext.web.showimage", mShowImageCheckBox.isSelected());
		bundle.set("data.outset.ext.web.setlink", mSetLinkCheckBox.isSelected());
		bundle.set("data.outset.ext.web.exportresource", mExportResourceCheckBox.isSelected());
		bundle.set("data.outset.ext.web.showpreviewplayer", mShowPreviewPlayerCheckBox.isSelected());
		bundle.set("data.outset.ext.web.showmovieplayer", mShowMoviePlayerCheckBox.isSelected());
		bundle.set("data.outset.ext.web.exportwebfw", mExportWebFwCheckBox.isSelected());
	}

	/**
	 * UI状態反映
	 */
	private void updateUi() {
		// Runs every dependent-state rule and all five sample previews. updateUiGroup and
		// updateUiOutputHeader each read the detail-page combo themselves, so their order relative
		// to updateUiOutputDetailPage does not change the result.
		updateUiPageTitleImage();
		updateUiGroup();
		updateUiOutputHeader();
		updateUiSplitPage();
		updateUiOutputDetailPage();
		mDesignUis.forEach(DesignUi::updateSample);
		updateUiSetLink();
	}

	/**
	 * UI状態反映(ページタイトル)
	 */
	private void updateUiPageTitleImage() {
		// The path field and browse button follow the check box. The typed path is kept while they
		// are disabled.
		boolean enabled = mPageTitleImageCheckBox.isSelected();
		mPageTitleImageTextField.setEnabled(enabled);
		mPageTitleImageRefButton.setEnabled(enabled);
	}

	/**
	 * UI状態反映(グループ)
	 */
	private void updateUiGroup() {
		// Example: group DONT with detail page DO gives enabled=false and enabledDetail=true.
		// Unit, order and decoration are then greyed out, while the group background and character
		// combos stay usable.
		boolean enabled = DoStatus.DO.equals(mGroupComboBox.getSelectedItem());
		boolean enabledDetail = enabled || DoStatus.DO.equals(mDetailPageComboBox.getSelectedItem());
		mGroupUnitComboBox.setEnabled(enabled);
		mGroupOrderComboBox.setEnabled(enabled);
		mGroupDecorationComboBox.setEnabled(enabled);
		mGroupBackgroundComboBox.setEnabled(enabledDetail);
		mGroupCharacterComboBox.setEnabled(enabledDetail);
	}

	/**
	 * UI状態反映(出力対象項目)
	 */
	private void updateUiOutputHeader() {
		// Header design combos are usable when either the header row or the detail pages are set
		// to DO. With both set to DONT, both combos are disabled.
		boolean enabled = DoStatus.DO.equals(mOutputHeaderComboBox.getSelectedItem()) ||
				          DoStatus.DO.equals(mDetailPageComboBox.getSelectedItem());
		mHeaderBackgroundComboBox.setEnabled(enabled);
		mHeaderCharacterComboBox.setEnabled(enabled);
	}

	/**
	 * UI状態反映(ページ分割)
	 */
	private void updateUiSplitPage() {
		// The count spinner and the unit combo follow the split switch. The split count label has
		// no field and stays enabled.
		boolean enabled = DoStatus.DO.equals(mSplitPageComboBox.getSelectedItem());
		mSplitCountSpinner.setEnabled(enabled);
		mSplitUnitComboBox.setEnabled(enabled);
	}

	/**
	 * UI状態反映(詳細ページ生成)
	 */
	private void updateUiOutputDetailPage() {
		// All four detail sub-options and their labels share one flag, so they are greyed out and
		// restored together.
		boolean enabled = DoStatus.DO.equals(mDetailPageComboBox.getSelectedItem());
		mDisplayErrorsLabel.setEnabled(enabled);
		mDisplayErrorsComboBox.setEnabled(enabled);
		mMovieLinkLabel.setEnabled(enabled);
		mMovieLinkComboBox.setEnabled(enabled);
		mOutputChartLabel.setEnabled(enabled);
		mOutputChartComboBox.setEnabled(enabled);
		mOutputGraphLabel.setEnabled(enabled);
		mOutputGraphComboBox.setEnabled(enabled);
	}

	/**
	 * UI状態反映(装飾関連)
	 *
	 * @param ui 装飾に関連するUI
	 */
	private void updateUiDesign(Object ui) {
		// A source that matches no DesignUi is ignored. findFirst stops at the owning entry, which
		// is the only one.
		mDesignUis.stream().filter(d -> d.matchUi(ui)).findFirst().ifPresent(DesignUi::updateSample);
	}

	/**
	 * UI状態反映(リンク設定)
	 */
	private void updateUiSetLink() {
		// Only the three link-dependent boxes follow this check box; their checked state is kept
		// while they are disabled.
		boolean checked = mSetLinkCheckBox.isSelected();
		mExportResourceCheckBox.setEnabled(checked);
		mShowPreviewPlayerCheckBox.setEnabled(checked);
		mShowMoviePlayerCheckBox.setEnabled(checked);
	}

	/**
	 * Shows the dialog exactly as the constructor built it, without loading a bundle. The dialog
	 * is modal, so setVisible blocks until it is closed, and any exception during construction is
	 * printed rather than thrown.
	 */
	public static void main(String[] args) {
		try {
			WebDetailDialog dialog = new WebDetailDialog();
			dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
			dialog.setVisible(true);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Create the dialog.
	 */
	public WebDetailDialog() {
		// The window has a fixed size (950x700 at 100,20), is modal, and is disposed when closed.
		super(OutputType.WEB);
		setResizable(false);
		setModal(true);
		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		setBounds(100, 20, 950, 700);
		BorderLayout borderLayout = new BorderLayout();
		getContentPane().setLayout(borderLayout);
		contentPanel.setOpaque(false);
		contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
		// Because contentPanel sits at NORTH, the content keeps its preferred height, and the
		// button row at SOUTH stays at the bottom of the 700-pixel window.
		getContentPane().add(contentPanel, BorderLayout.NORTH);
		GridBagLayout gbl_contentPanel = new GridBagLayout();
		gbl_contentPanel.columnWidths = new int[]{0, 0};
		gbl_contentPanel.rowHeights = new int[]{0, 0, 0, 0, 0, 0};
		gbl_contentPanel.columnWeights = new double[]{1.0, Double.MIN_VALUE};
		// All six rows have zero weight and the single column has weight 1, so the sections stack
		// at their natural heights and share the full width.
		gbl_contentPanel.rowWeights = new double[]{0.0, 0.0, 0.0, 0.0, 0.0, 0.0};
		contentPanel.setLayout(gbl_contentPanel);

		// Texts between asterisks are text keys. The UiUtil.localizeComponents call at the end of
		// the constructor runs after every such component has been added to the dialog.
		JLabel basicSettingsLabel = new JLabel("*ui.webdet.label.basicsettings*");
		GridBagConstraints gbc_basicSettingsLabel = new GridBagConstraints();
		gbc_basicSettingsLabel.fill = GridBagConstraints.BOTH;
		gbc_basicSettingsLabel.insets = new Insets(10, 10, 5, 0);
		gbc_basicSettingsLabel.anchor = GridBagConstraints.WEST;
		gbc_basicSettingsLabel.gridx = 0;
		gbc_basicSettingsLabel.gridy = 0;
		contentPanel.add(basicSettingsLabel, gbc_basicSettingsLabel);

		JPanel basicSettingsPanel = new JPanel();
		GridBagConstraints gbc_basicSettingsPanel = new GridBagConstraints();
		gbc_basicSettingsPanel.anchor = GridBagConstraints.WEST;
		gbc_basicSettingsPanel.insets = new Insets(0, 20, 5, 0);
		gbc_basicSettingsPanel.gridx = 0;
		gbc_basicSettingsPanel.gridy = 1;
		contentPanel.add(basicSettingsPanel, gbc_basicSettingsPanel);
		GridBagLayout gbl_basicSettingsPanel = new GridBagLayout();
		gbl_basicSettingsPanel.columnWidths = new int[]{0, 0};
		// Six 28-pixel rows, one sub-panel each: catalog/compression/language, page title, group,
		// output header, split page and detail page. Only the last row carries weight.
		gbl_basicSettingsPanel.rowHeights = new int[]{28, 28, 28, 28, 28, 28, 0};
		gbl_basicSettingsPanel.columnWeights = new double[]{1.0, Double.MIN_VALUE};
		gbl_basicSettingsPanel.rowWeights = new double[]{0.0, 0.0, 0.0, 0.0, 0.0, 1.0, Double.MIN_VALUE};
		basicSettingsPanel.setLayout(gbl_basicSettingsPanel);

		JPanel catalogTypePanel = new JPanel();
		GridBagConstraints gbc_catalogTypePanel = new GridBagConstraints();
		gbc_catalogTypePanel.insets = new Insets(0, 0, 5, 0);
		gbc_catalogTypePanel.fill = GridBagConstraints.HORIZONTAL;
		gbc_catalogTypePanel.gridx = 0;
		gbc_catalogTypePanel.gridy = 0;
		basicSettingsPanel.add(catalogTypePanel, gbc_catalogTypePanel);
		GridBagLayout gbl_catalogTypePanel = new GridBagLayout();
		// Minimum widths for gridx 0 to 5 are 120, 100, natural, 120, natural and 150. The three
		// label columns (0, 2 and 4) are sized by their texts, or by the 120-pixel preferred width
		// in column 0.
		gbl_catalogTypePanel.columnWidths = new int[]{120, 100, 0, 120, 0, 150, 0};
		gbl_catalogTypePanel.rowHeights = new int[]{0, 0};
		gbl_catalogTypePanel.columnWeights = new double[]{0.0, 0.0, 0.0, 0.0, 0.0, 0.0, Double.MIN_VALUE};
		gbl_catalogTypePanel.rowWeights = new double[]{0.0, Double.MIN_VALUE};
		catalogTypePanel.setLayout(gbl_catalogTypePanel);

		JLabel catalogTypeLabel = new JLabel("*ui.webdet.label.catalogtype*");
		// Every first-column label in the basic section has a 120-pixel preferred width, which
		// lines the controls up across the separate row panels.
		catalogTypeLabel.setPreferredSize(new Dimension(120, 23));
		catalogTypeLabel.setHorizontalTextPosition(SwingConstants.LEFT);
		GridBagConstraints gbc_catalogTypeLabel = new GridBagConstraints();
		gbc_catalogTypeLabel.fill = GridBagConstraints.BOTH;
		gbc_catalogTypeLabel.anchor = GridBagConstraints.WEST;
		gbc_catalogTypeLabel.insets = new Insets(0, 0, 0, 5);
		gbc_catalogTypeLabel.gridx = 0;
		gbc_catalogTypeLabel.gridy = 0;
		catalogTypePanel.add(catalogTypeLabel, gbc_catalogTypeLabel);

		mCatalogTypeComboBox = new JComboBox<>();
		// Combo models are filled before any listener is attached; this combo has no listener, and
		// its value matters only when loading and storing.
		mCatalogTypeComboBox.setModel(new DefaultComboBoxModel<CatalogType>(CatalogType.values()));
		GridBagConstraints gbc_mCatalogTypeComboBox = new GridBagConstraints();
		gbc_mCatalogTypeComboBox.fill = GridBagConstraints.HORIZONTAL;
		gbc_mCatalogTypeComboBox.gridx = 1;
		gbc_mCatalogTypeComboBox.gridy = 0;
		catalogTypePanel.add(mCatalogTypeComboBox, gbc_mCatalogTypeComboBox);

		JLabel compressStatusLabel = new JLabel("*ui.webdet.label.compressstatus*");
		GridBagConstraints gbc_compressStatusLabel = new GridBagConstraints();
		gbc_compressStatusLabel.anchor = GridBagConstraints.WEST;
		gbc_compressStatusLabel.insets = new Insets(0, 20, 0, 5);
		gbc_compressStatusLabel.gridx = 2;
		gbc_compressStatusLabel.gridy = 0;
		catalogTypePanel.add(compressStatusLabel, gbc_compressStatusLabel);

		mCompressStatusComboBox = new JComboBox<>();
		mCompressStatusComboBox.setModel(new DefaultComboBoxModel<CompressStatus>(CompressStatus.values()));
		GridBagConstraints gbc_mCompressStatusComboBox = new GridBagConstraints();
		gbc_mCompressStatusComboBox.fill = GridBagConstraints.HORIZONTAL;
		gbc_mCompressStatusComboBox.gridx = 3;
		gbc_mCompressStatusComboBox.gridy = 0;
		catalogTypePanel.add(mCompressStatusComboBox, gbc_mCompressStatusComboBox);

		JLabel languageLabel = new JLabel("*ui.webdet.label.language*");
		GridBagConstraints gbc_languageLabel = new GridBagConstraints();
		gbc_languageLabel.anchor = GridBagConstraints.WEST;
		gbc_languageLabel.insets = new Insets(0, 20, 0, 5);
		gbc_languageLabel.gridx = 4;
		gbc_languageLabel.gridy = 0;
		catalogTypePanel.add(languageLabel, gbc_languageLabel);

		mLanguageComboBox = new JComboBox<>();
		mLanguageComboBox.setModel(new DefaultComboBoxModel<Language>(Language.values()));
		GridBagConstraints gbc_mLanguageComboBox = new GridBagConstraints();
		gbc_mLanguageComboBox.fill = GridBagConstraints.HORIZONTAL;
		gbc_mLanguageComboBox.gridx = 5;
		gbc_mLanguageComboBox.gridy = 0;
		catalogTypePanel.add(mLanguageComboBox, gbc_mLanguageComboBox);

		JPanel pageTitlePanel = new JPanel();
		GridBagConstraints gbc_pageTitlePanel = new GridBagConstraints();
		gbc_pageTitlePanel.insets = new Insets(0, 0, 5, 0);
		gbc_pageTitlePanel.fill = GridBagConstraints.HORIZONTAL;
		gbc_pageTitlePanel.gridx = 0;
		gbc_pageTitlePanel.gridy = 1;
		basicSettingsPanel.add(pageTitlePanel, gbc_pageTitlePanel);
		GridBagLayout gbl_pageTitlePanel = new GridBagLayout();
		// Columns: label 120, title field 220, check box at natural width, image path field 280,
		// browse button 100.
		gbl_pageTitlePanel.columnWidths = new int[]{120, 220, 0, 280, 100, 0};
		gbl_pageTitlePanel.rowHeights = new int[]{21, 0};
		gbl_pageTitlePanel.columnWeights = new double[]{0.0, 0.0, 0.0, 0.0, 0.0, Double.MIN_VALUE};
		gbl_pageTitlePanel.rowWeights = new double[]{0.0, Double.MIN_VALUE};
		pageTitlePanel.setLayout(gbl_pageTitlePanel);

		JLabel pageTitleLabel = new JLabel("*ui.webdet.label.pagetitletype*");
		pageTitleLabel.setPreferredSize(new Dimension(120, 23));
		pageTitleLabel.setHorizontalTextPosition(SwingConstants.LEFT);
		GridBagConstraints gbc_pageTitleLabel = new GridBagConstraints();
		gbc_pageTitleLabel.fill = GridBagConstraints.BOTH;
		gbc_pageTitleLabel.anchor = GridBagConstraints.WEST;
		gbc_pageTitleLabel.insets = new Insets(0, 0, 0, 5);
		gbc_pageTitleLabel.gridx = 0;
		gbc_pageTitleLabel.gridy = 0;
		pageTitlePanel.add(pageTitleLabel, gbc_pageTitleLabel);
		mPageTitleTextField = new JTextField();
		// The 7-pixel preferred width is overridden by the 220-pixel column minimum, so the column
		// sets the field's width and the 23-pixel height holds.
		mPageTitleTextField.setPreferredSize(new Dimension(7, 23));
		mPageTitleTextField.setMinimumSize(new Dimension(7, 23));
		GridBagConstraints gbc_mPageTitleTextField = new GridBagConstraints();
		gbc_mPageTitleTextField.fill = GridBagConstraints.HORIZONTAL;
		gbc_mPageTitleTextField.gridx = 1;
		gbc_mPageTitleTextField.gridy = 0;
		pageTitlePanel.add(mPageTitleTextField, gbc_mPageTitleTextField);
		mPageTitleTextField.setColumns(10);

		mPageTitleImageCheckBox = new JCheckBox("*ui.webdet.checkbox.titleimage*");
		// Added right after creation and before any setSelected, so no item event can reach the
		// listener while mRunner is still unset.
		mPageTitleImageCheckBox.addItemListener(new PageTitleImageListener());
		GridBagConstraints gbc_mPageTitleImageCheckBox = new GridBagConstraints();
		gbc_mPageTitleImageCheckBox.anchor = GridBagConstraints.NORTHWEST;
		gbc_mPageTitleImageCheckBox.insets = new Insets(0, 20, 0, 5);
		gbc_mPageTitleImageCheckBox.gridx = 2;
		gbc_mPageTitleImageCheckBox.gridy = 0;
		pageTitlePanel.add(mPageTitleImageCheckBox, gbc_mPageTitleImageCheckBox);

		mPageTitleImageTextField = new JTextField();
		mPageTitleImageTextField.setPreferredSize(new Dimension(7, 23));
		mPageTitleImageTextField.setMinimumSize(new Dimension(7, 23));
		GridBagConstraints gbc_mPageTitleImageTextField = new GridBagConstraints();
		gbc_mPageTitleImageTextField.fill = GridBagConstraints.HORIZONTAL;
		gbc_mPageTitleImageTextField.gridx = 3;
		gbc_mPageTitleImageTextField.gridy = 0;
		pageTitlePanel.add(mPageTitleImageTextField, gbc_mPageTitleImageTextField);
		mPageTitleImageTextField.setColumns(10);

		mPageTitleImageRefButton = new JButton("*ui.webdet.button.ref*");
		mPageTitleImageRefButton.setMinimumSize(new Dimension(10, 23));
		mPageTitleImageRefButton.setMaximumSize(new Dimension(100, 23));
		// Opens the file chooser. updateUiPageTitleImage enables the button only while the
		// title-image check box is ticked.
		mPageTitleImageRefButton.addActionListener(new PageTitleImageAction());
		mPageTitleImageRefButton.setPreferredSize(new Dimension(80, 23));
		GridBagConstraints gbc_mPageTitleImageRefButton = new GridBagConstraints();
		gbc_mPageTitleImageRefButton.insets = new Insets(0, 5, 0, 0);
		gbc_mPageTitleImageRefButton.gridx = 4;
		gbc_mPageTitleImageRefButton.gridy = 0;
		pageTitlePanel.add(mPageTitleImageRefButton, gbc_mPageTitleImageRefButton);

		JPanel groupPanel = new JPanel();
		GridBagConstraints gbc_groupPanel = new GridBagConstraints();
		gbc_groupPanel.insets = new Insets(0, 0, 5, 0);
		gbc_groupPanel.fill = GridBagConstraints.HORIZONTAL;
		gbc_groupPanel.gridx = 0;
		gbc_groupPanel.gridy = 2;
		basicSettingsPanel.add(groupPanel, gbc_groupPanel);
		GridBagLayout gbl_groupPanel = new GridBagLayout();
		// Columns: label 120, switch 60, then a label and control for unit (200), order (80) and
		// decoration (110).
		gbl_groupPanel.columnWidths = new int[]{120, 60, 0, 200, 0, 80, 0, 110, 0};
		gbl_groupPanel.rowHeights = new int[]{21, 0};
		gbl_groupPanel.columnWeights = new double[]{0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, Double.MIN_VALUE};
		gbl_groupPanel.rowWeights = new double[]{0.0, Double.MIN_VALUE};
		groupPanel.setLayout(gbl_groupPanel);

		JLabel groupLabel = new JLabel("*ui.webdet.label.group*");
		groupLabel.setPreferredSize(new Dimension(120, 23));
		groupLabel.setHorizontalTextPosition(SwingConstants.LEFT);
		GridBagConstraints gbc_groupLabel = new GridBagConstraints();
		gbc_groupLabel.anchor = GridBagConstraints.WEST;
		gbc_groupLabel.insets = new Insets(0, 0, 0, 5);
		gbc_groupLabel.gridx = 0;
		gbc_groupLabel.gridy = 0;
		groupPanel.add(groupLabel, gbc_groupLabel);

		mGroupComboBox = new JComboBox<>();
		mGroupComboBox.setModel(new DefaultComboBoxModel<DoStatus>(DoStatus.values()));
		// The listener is attached after setModel. Filling the model therefore does not call
		// GroupAction while mRunner is still null.
		mGroupComboBox.addActionListener(new GroupAction());
		GridBagConstraints gbc_mGroupComboBox = new GridBagConstraints();
		gbc_mGroupComboBox.fill = GridBagConstraints.HORIZONTAL;
		gbc_mGroupComboBox.gridx = 1;
		gbc_mGroupComboBox.gridy = 0;
		groupPanel.add(mGroupComboBox, gbc_mGroupComboBox);

		JLabel groupUnitLabel = new JLabel("*ui.webdet.label.groupunit*");
		GridBagConstraints gbc_groupUnitLabel = new GridBagConstraints();
		gbc_groupUnitLabel.anchor = GridBagConstraints.WEST;
		gbc_groupUnitLabel.insets = new Insets(0, 20, 0, 5);
		gbc_groupUnitLabel.gridx = 2;
		gbc_groupUnitLabel.gridy = 0;
		groupPanel.add(groupUnitLabel, gbc_groupUnitLabel);

		mGroupUnitComboBox = new JComboBox<>();
		// Filled from GroupUnit.webValues() rather than values(), so only that subset can be
		// chosen. A stored unit outside it leaves the selection unchanged on load.
		mGroupUnitComboBox.setModel(new DefaultComboBoxModel<GroupUnit>(GroupUnit.webValues()));
		GridBagConstraints gbc_mGroupUnitComboBox = new GridBagConstraints();
		gbc_mGroupUnitComboBox.fill = GridBagConstraints.HORIZONTAL;
		gbc_mGroupUnitComboBox.gridx = 3;
		gbc_mGroupUnitComboBox.gridy = 0;
		groupPanel.add(mGroupUnitComboBox, gbc_mGroupUnitComboBox);

		JLabel groupOrderLabel = new JLabel("*ui.webdet.label.grouporder*");
		GridBagConstraints gbc_groupOrderLabel = new GridBagConstraints();
		gbc_groupOrderLabel.anchor = GridBagConstraints.WEST;
		gbc_groupOrderLabel.insets = new Insets(0, 20, 0, 5);
		gbc_groupOrderLabel.gridx = 4;
		gbc_groupOrderLabel.gridy = 0;
		groupPanel.add(groupOrderLabel, gbc_groupOrderLabel);

		mGroupOrderComboBox = new JComboBox<>();
		mGroupOrderComboBox.setModel(new DefaultComboBoxModel<GroupOrder>(GroupOrder.values()));
		GridBagConstraints gbc_mGroupOrderComboBox = new GridBagConstraints();
		gbc_mGroupOrderComboBox.fill = GridBagConstraints.HORIZONTAL;
		gbc_mGroupOrderComboBox.gridx = 5;
		gbc_mGroupOrderComboBox.gridy = 0;
		groupPanel.add(mGroupOrderComboBox, gbc_mGroupOrderComboBox);

		JLabel groupDecorationLabel = new JLabel("*ui.webdet.label.groupdecoration*");
		GridBagConstraints gbc_groupDecorationLabel = new GridBagConstraints();
		gbc_groupDecorationLabel.anchor = GridBagConstraints.WEST;
		gbc_groupDecorationLabel.insets = new Insets(0, 20, 0, 5);
		gbc_groupDecorationLabel.gridx = 6;
		gbc_groupDecorationLabel.gridy = 0;
		groupPanel.add(groupDecorationLabel, gbc_groupDecorationLabel);

		mGroupDecorationComboBox = new JComboBox<>();
		mGroupDecorationComboBox.setModel(new DefaultComboBoxModel<GroupDecoration>(GroupDecoration.values()));
		GridBagConstraints gbc_mGroupDecorationComboBox = new GridBagConstraints();
		gbc_mGroupDecorationComboBox.fill = GridBagConstraints.BOTH;
		gbc_mGroupDecorationComboBox.anchor = GridBagConstraints.NORTHWEST;
		gbc_mGroupDecorationComboBox.gridx = 7;
		gbc_mGroupDecorationComboBox.gridy = 0;
		groupPanel.add(mGroupDecorationComboBox, gbc_mGroupDecorationComboBox);

		JPanel outputHeaderPanel = new JPanel();
		GridBagConstraints gbc_outputHeaderPanel = new GridBagConstraints();
		gbc_outputHeaderPanel.insets = new Insets(0, 0, 5, 0);
		gbc_outputHeaderPanel.fill = GridBagConstraints.HORIZONTAL;
		gbc_outputHeaderPanel.gridx = 0;
		gbc_outputHeaderPanel.gridy = 3;
		basicSettingsPanel.add(outputHeaderPanel, gbc_outputHeaderPanel);
		GridBagLayout gbl_outputHeaderPanel = new GridBagLayout();
		gbl_outputHeaderPanel.columnWidths = new int[] { 120, 60, 0 };
		gbl_outputHeaderPanel.rowHeights = new int[]{21, 0};
		gbl_outputHeaderPanel.columnWeights = new double[]{0.0, 0.0, Double.MIN_VALUE};
		gbl_outputHeaderPanel.rowWeights = new double[]{0.0, Double.MIN_VALUE};
		outputHeaderPanel.setLayout(gbl_outputHeaderPanel);

		JLabel outputHeaderLabel = new JLabel("*ui.webdet.label.outputheader*");
		outputHeaderLabel.setPreferredSize(new Dimension(120, 23));
		outputHeaderLabel.setHorizontalTextPosition(SwingConstants.LEFT);
		GridBagConstraints gbc_outputHeaderLabel = new GridBagConstraints();
		gbc_outputHeaderLabel.anchor = GridBagConstraints.WEST;
		gbc_outputHeaderLabel.insets = new Insets(0, 0, 0, 5);
		gbc_outputHeaderLabel.gridx = 0;
		gbc_outputHeaderLabel.gridy = 0;
		outputHeaderPanel.add(outputHeaderLabel, gbc_outputHeaderLabel);

		mOutputHeaderComboBox = new JComboBox<>();
		mOutputHeaderComboBox.setModel(new DefaultComboBoxModel<DoStatus>(DoStatus.values()));
		// Same ordering as the group combo: model first, then listener, so construction fires
		// nothing that needs the runner.
		mOutputHeaderComboBox.addActionListener(new OutputHeaderAction());
		GridBagConstraints gbc_mOutputHeaderComboBox = new GridBagConstraints();
		gbc_mOutputHeaderComboBox.fill = GridBagConstraints.HORIZONTAL;
		gbc_mOutputHeaderComboBox.gridx = 1;
		gbc_mOutputHeaderComboBox.gridy = 0;
		outputHeaderPanel.add(mOutputHeaderComboBox, gbc_mOutputHeaderComboBox);

		JPanel splitPagePanel = new JPanel();
		GridBagConstraints gbc_splitPagePanel = new GridBagConstraints();
		gbc_splitPagePanel.insets = new Insets(0, 0, 5, 0);
		gbc_splitPagePanel.fill = GridBagConstraints.HORIZONTAL;
		gbc_splitPagePanel.gridx = 0;
		gbc_splitPagePanel.gridy = 4;
		basicSettingsPanel.add(splitPagePanel, gbc_splitPagePanel);
		GridBagLayout gbl_splitPagePanel = new GridBagLayout();
		// Columns: label 120, switch 60, count label, spinner 70, unit combo 180.
		gbl_splitPagePanel.columnWidths = new int[]{120, 60, 0, 70, 180, 0};
		gbl_splitPagePanel.rowHeights = new int[]{21, 0};
		gbl_splitPagePanel.columnWeights = new double[]{0.0, 0.0, 0.0, 0.0, 0.0, Double.MIN_VALUE};
		gbl_splitPagePanel.rowWeights = new double[]{0.0, Double.MIN_VALUE};
		splitPagePanel.setLayout(gbl_splitPagePanel);

		JLabel splitPageLabel = new JLabel("*ui.webdet.label.splitpage*");
		splitPageLabel.setPreferredSize(new Dimension(120, 23));
		splitPageLabel.setHorizontalTextPosition(SwingConstants.LEFT);
		GridBagConstraints gbc_splitPageLabel = new GridBagConstraints();
		gbc_splitPageLabel.anchor = GridBagConstraints.WEST;
		gbc_splitPageLabel.insets = new Insets(0, 0, 0, 5);
		gbc_splitPageLabel.gridx = 0;
		gbc_splitPageLabel.gridy = 0;
		splitPagePanel.add(splitPageLabel, gbc_splitPageLabel);

		mSplitPageComboBox = new JComboBox<>();
		mSplitPageComboBox.setModel(new DefaultComboBoxModel<DoStatus>(DoStatus.values()));
		mSplitPageComboBox.addActionListener(new SplitPageAction());
		GridBagConstraints gbc_mSplitPageComboBox = new GridBagConstraints();
		gbc_mSplitPageComboBox.fill = GridBagConstraints.HORIZONTAL;
		gbc_mSplitPageComboBox.gridx = 1;
		gbc_mSplitPageComboBox.gridy = 0;
		splitPagePanel.add(mSplitPageComboBox, gbc_mSplitPageComboBox);

		JLabel splitCountLabel = new JLabel("*ui.webdet.label.splitcount*");
		GridBagConstraints gbc_splitCountLabel = new GridBagConstraints();
		gbc_splitCountLabel.anchor = GridBagConstraints.WEST;
		gbc_splitCountLabel.insets = new Insets(0, 20, 0, 5);
		gbc_splitCountLabel.gridx = 2;
		gbc_splitCountLabel.gridy = 0;
		splitPagePanel.add(splitCountLabel, gbc_splitCountLabel);

		mSplitCountSpinner = new JSpinner();
		// Starts at 1 and steps by 1 within 1 to 10000, so the spinner's arrows and editor keep
		// the count at 1 or more.
		mSplitCountSpinner.setModel(new SpinnerNumberModel(1, 1, 10000, 1));
		mSplitCountSpinner.setPreferredSize(new Dimension(30, 23));
		mSplitCountSpinner.setMinimumSize(new Dimension(30, 23));
		GridBagConstraints gbc_mSplitCountSpinner = new GridBagConstraints();
		gbc_mSplitCountSpinner.fill = GridBagConstraints.HORIZONTAL;
		gbc_mSplitCountSpinner.gridx = 3;
		gbc_mSplitCountSpinner.gridy = 0;
		splitPagePanel.add(mSplitCountSpinner, gbc_mSplitCountSpinner);

		mSplitUnitComboBox = new JComboBox<>();
		// Filled from SplitUnit.selectableValues(), so only those units can be chosen, and a
		// stored unit outside that list leaves the selection unchanged.
		mSplitUnitComboBox.setModel(new DefaultComboBoxModel<SplitUnit>(SplitUnit.selectableValues()));
		GridBagConstraints gbc_mSplitUnitComboBox = new GridBagConstraints();
		gbc_mSplitUnitComboBox.insets = new Insets(0, 10, 0, 0);
		gbc_mSplitUnitComboBox.fill = GridBagConstraints.HORIZONTAL;
		gbc_mSplitUnitComboBox.gridx = 4;
		gbc_mSplitUnitComboBox.gridy = 0;
		splitPagePanel.add(mSplitUnitComboBox, gbc_mSplitUnitComboBox);

		JPanel detailPagePanel = new JPanel();
		GridBagConstraints gbc_detailPagePanel = new GridBagConstraints();
		gbc_detailPagePanel.fill = GridBagConstraints.HORIZONTAL;
		gbc_detailPagePanel.gridx = 0;
		gbc_detailPagePanel.gridy = 5;
		basicSettingsPanel.add(detailPagePanel, gbc_detailPagePanel);
		GridBagLayout gbl_detailPagePanel = new GridBagLayout();
		// Columns: label 120, switch 60, then a label and combo for errors (60), movie link (100),
		// chart (60) and graph (60).
		gbl_detailPagePanel.columnWidths = new int[]{120, 60, 0, 60, 0, 100, 0, 60, 0, 60, 0};
		gbl_detailPagePanel.rowHeights = new int[]{21, 0};
		gbl_detailPagePanel.columnWeights = new double[]{0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, Double.MIN_VALUE};
		gbl_detailPagePanel.rowWeights = new double[]{0.0, Double.MIN_VALUE};
		detailPagePanel.setLayout(gbl_detailPagePanel);

		JLabel detailPageLabel = new JLabel("*ui.webdet.label.detailpage*");
		detailPageLabel.setPreferredSize(new Dimension(120, 23));
		GridBagConstraints gbc_detailPageLabel = new GridBagConstraints();
		gbc_detailPageLabel.insets = new Insets(0, 0, 0, 5);
		gbc_detailPageLabel.anchor = GridBagConstraints.WEST;
		gbc_detailPageLabel.gridx = 0;
		gbc_detailPageLabel.gridy = 0;
		detailPagePanel.add(detailPageLabel, gbc_detailPageLabel);

		mDetailPageComboBox = new JComboBox<>();
		mDetailPageComboBox.setModel(new DefaultComboBoxModel<DoStatus>(DoStatus.values()));
		// This listener refreshes three groups of controls, because the detail choice also gates
		// the group and header design combos.
		mDetailPageComboBox.addActionListener(new OutputDetailPageAction());
		GridBagConstraints gbc_mDetailPageComboBox = new GridBagConstraints();
		gbc_mDetailPageComboBox.fill = GridBagConstraints.HORIZONTAL;
		gbc_mDetailPageComboBox.gridx = 1;
		gbc_mDetailPageComboBox.gridy = 0;
		detailPagePanel.add(mDetailPageComboBox, gbc_mDetailPageComboBox);

		// Kept as a field so it can be disabled together with its combo when detail pages are set
		// to DONT.
		mDisplayErrorsLabel = new JLabel("*ui.webdet.label.detailerror*");
		GridBagConstraints gbc_mDisplayErrorsLabel = new GridBagConstraints();
		gbc_mDisplayErrorsLabel.anchor = GridBagConstraints.WEST;
		gbc_mDisplayErrorsLabel.insets = new Insets(0, 10, 0, 5);
		gbc_mDisplayErrorsLabel.gridx = 2;
		gbc_mDisplayErrorsLabel.gridy = 0;
		detailPagePanel.add(mDisplayErrorsLabel, gbc_mDisplayErrorsLabel);

		mDisplayErrorsComboBox = new JComboBox<>();
		mDisplayErrorsComboBox.setModel(new DefaultComboBoxModel<DoStatus>(DoStatus.values()));
		GridBagConstraints gbc_mDisplayErrorsComboBox = new GridBagConstraints();
		gbc_mDisplayErrorsComboBox.fill = GridBagConstraints.HORIZONTAL;
		gbc_mDisplayErrorsComboBox.gridx = 3;
		gbc_mDisplayErrorsComboBox.gridy = 0;
		detailPagePanel.add(mDisplayErrorsComboBox, gbc_mDisplayErrorsComboBox);

		mMovieLinkLabel = new JLabel("*ui.webdet.label.detailmovie*");
		GridBagConstraints gbc_mMovieLinkLabel = new GridBagConstraints();
		gbc_mMovieLinkLabel.anchor = GridBagConstraints.WEST;
		gbc_mMovieLinkLabel.insets = new Insets(0, 10, 0, 5);
		gbc_mMovieLinkLabel.gridx = 4;
		gbc_mMovieLinkLabel.gridy = 0;
		detailPagePanel.add(mMovieLinkLabel, gbc_mMovieLinkLabel);

		mMovieLinkComboBox = new JComboBox<>();
		mMovieLinkComboBox.setModel(new DefaultComboBoxModel<MovieLink>(MovieLink.values()));
		GridBagConstraints gbc_mMovieLinkComboBox = new GridBagConstraints();
		gbc_mMovieLinkComboBox.fill = GridBagConstraints.HORIZONTAL;
		gbc_mMovieLinkComboBox.gridx = 5;
		gbc_mMovieLinkComboBox.gridy = 0;
		detailPagePanel.add(mMovieLinkComboBox, gbc_mMovieLinkComboBox);

		mOutputChartLabel = new JLabel("*ui.webdet.label.detailoutchart*");
		GridBagConstraints gbc_mOutChartLabel = new GridBagConstraints();
		gbc_mOutChartLabel.anchor = GridBagConstraints.WEST;
		gbc_mOutChartLabel.insets = new Insets(0, 10, 0, 5);
		gbc_mOutChartLabel.gridx = 6;
		gbc_mOutChartLabel.gridy = 0;
		detailPagePanel.add(mOutputChartLabel, gbc_mOutChartLabel);

		mOutputChartComboBox = new JComboBox<>();
		mOutputChartComboBox.setModel(new DefaultComboBoxModel<DoStatus>(DoStatus.values()));
		GridBagConstraints gbc_mOutputChartComboBox = new GridBagConstraints();
		gbc_mOutputChartComboBox.fill = GridBagConstraints.HORIZONTAL;
		gbc_mOutputChartComboBox.gridx = 7;
		gbc_mOutputChartComboBox.gridy = 0;
		detailPagePanel.add(mOutputChartComboBox, gbc_mOutputChartComboBox);

		mOutputGraphLabel = new JLabel("*ui.webdet.label.detailoutgraph*");
		GridBagConstraints gbc_mOutputGraphLabel = new GridBagConstraints();
		gbc_mOutputGraphLabel.anchor = GridBagConstraints.WEST;
		gbc_mOutputGraphLabel.insets = new Insets(0, 10, 0, 5);
		gbc_mOutputGraphLabel.gridx = 8;
		gbc_mOutputGraphLabel.gridy = 0;
		detailPagePanel.add(mOutputGraphLabel, gbc_mOutputGraphLabel);

		mOutputGraphComboBox = new JComboBox<>();
		mOutputGraphComboBox.setModel(new DefaultComboBoxModel<DoStatus>(DoStatus.values()));
		GridBagConstraints gbc_mOutputGraphComboBox = new GridBagConstraints();
		gbc_mOutputGraphComboBox.fill = GridBagConstraints.HORIZONTAL;
		gbc_mOutputGraphComboBox.gridx = 9;
		gbc_mOutputGraphComboBox.gridy = 0;
		detailPagePanel.add(mOutputGraphComboBox, gbc_mOutputGraphComboBox);

		JLabel designSettingsLabel = new JLabel("*ui.webdet.label.designsettings*");
		GridBagConstraints gbc_designSettingsLabel = new GridBagConstraints();
		gbc_designSettingsLabel.fill = GridBagConstraints.BOTH;
		gbc_designSettingsLabel.insets = new Insets(0, 10, 5, 0);
		gbc_designSettingsLabel.anchor = GridBagConstraints.WEST;
		gbc_designSettingsLabel.gridx = 0;
		gbc_designSettingsLabel.gridy = 2;
		contentPanel.add(designSettingsLabel, gbc_designSettingsLabel);

		JPanel designSettingsPanel = new JPanel();
		GridBagConstraints gbc_designSettingsPanel = new GridBagConstraints();
		gbc_designSettingsPanel.insets = new Insets(0, 20, 5, 10);
		gbc_designSettingsPanel.fill = GridBagConstraints.BOTH;
		gbc_designSettingsPanel.gridx = 0;
		gbc_designSettingsPanel.gridy = 3;
		contentPanel.add(designSettingsPanel, gbc_designSettingsPanel);
		GridBagLayout gbl_designSettingsPanel = new GridBagLayout();
		// Five 40-pixel rows, one per element in DesignUi order: base, group, music info, header,
		// output. The columns hold the element name (120), a background label, the background
		// combo (130), a character label, the character combo (150) and the sample.
		gbl_designSettingsPanel.columnWidths = new int[]{120, 0, 130, 0, 150, 0};
		gbl_designSettingsPanel.rowHeights = new int[]{40, 40, 40, 40, 40, 0};
		gbl_designSettingsPanel.columnWeights = new double[]{0.0, 0.0, 0.0, 0.0, 0.0, Double.MIN_VALUE};
		gbl_designSettingsPanel.rowWeights = new double[]{0.0, 0.0, 0.0, 0.0, 0.0, Double.MIN_VALUE};
		designSettingsPanel.setLayout(gbl_designSettingsPanel);

		JLabel baseDesignLabel = new JLabel("*ui.webdet.label.design.base*");
		baseDesignLabel.setPreferredSize(new Dimension(120, 40));
		GridBagConstraints gbc_baseDesignLabel = new GridBagConstraints();
		gbc_baseDesignLabel.anchor = GridBagConstraints.WEST;
		gbc_baseDesignLabel.insets = new Insets(0, 0, 0, 5);
		gbc_baseDesignLabel.gridx = 0;
		gbc_baseDesignLabel.gridy = 0;
		designSettingsPanel.add(baseDesignLabel, gbc_baseDesignLabel);

		JLabel baseBackgroundLabel = new JLabel("*ui.webdet.label.design.background*");
		baseBackgroundLabel.setMinimumSize(new Dimension(10, 13));
		GridBagConstraints gbc_baseBackgroundLabel = new GridBagConstraints();
		gbc_baseBackgroundLabel.fill = GridBagConstraints.VERTICAL;
		gbc_baseBackgroundLabel.anchor = GridBagConstraints.WEST;
		gbc_baseBackgroundLabel.insets = new Insets(0, 0, 0, 10);
		gbc_baseBackgroundLabel.gridx = 1;
		gbc_baseBackgroundLabel.gridy = 0;
		designSettingsPanel.add(baseBackgroundLabel, gbc_baseBackgroundLabel);

		// Stored where DesignUi expects a JComboBox<ElementBackground>. Its model holds every
		// ElementBackground constant, including TRANSPARENT.
		mBaseBackgroundComboBox = new ElementBackgroundComboBox();
		mBaseBackgroundComboBox.setModel(new DefaultComboBoxModel<ElementBackground>(ElementBackground.values()));
		// Each design combo gets its own DesignAction instance. They hold no state, and the event
		// source tells updateUiDesign which sample to refresh.
		mBaseBackgroundComboBox.addActionListener(new DesignAction());
		GridBagConstraints gbc_mBaseBackgroundComboBox = new GridBagConstraints();
		gbc_mBaseBackgroundComboBox.fill = GridBagConstraints.HORIZONTAL;
		gbc_mBaseBackgroundComboBox.insets = new Insets(0, 0, 0, 20);
		gbc_mBaseBackgroundComboBox.gridx = 2;
		gbc_mBaseBackgroundComboBox.gridy = 0;
		designSettingsPanel.add(mBaseBackgroundComboBox, gbc_mBaseBackgroundComboBox);

		JLabel baseCharacterLabel = new JLabel("*ui.webdet.label.design.char*");
		baseCharacterLabel.setMinimumSize(new Dimension(10, 13));
		GridBagConstraints gbc_baseCharacterLabel = new GridBagConstraints();
		gbc_baseCharacterLabel.anchor = GridBagConstraints.WEST;
		gbc_baseCharacterLabel.insets = new Insets(0, 0, 0, 10);
		gbc_baseCharacterLabel.gridx = 3;
		gbc_baseCharacterLabel.gridy = 0;
		designSettingsPanel.add(baseCharacterLabel, gbc_baseCharacterLabel);

		mBaseCharacterComboBox = new JComboBox<>();
		mBaseCharacterComboBox.setModel(new DefaultComboBoxModel<ElementCharacter>(ElementCharacter.values()));
		mBaseCharacterComboBox.addActionListener(new DesignAction());
		GridBagConstraints gbc_mBaseCharacterComboBox = new GridBagConstraints();
		gbc_mBaseCharacterComboBox.insets = new Insets(0, 0, 0, 5);
		gbc_mBaseCharacterComboBox.fill = GridBagConstraints.HORIZONTAL;
		gbc_mBaseCharacterComboBox.gridx = 4;
		gbc_mBaseCharacterComboBox.gridy = 0;
		designSettingsPanel.add(mBaseCharacterComboBox, gbc_mBaseCharacterComboBox);

		mBaseSampleLabel = new JLabel("*ui.webdet.label.design.sample*");
		// The 5-pixel side padding keeps the sample text off the edge of its coloured area when
		// the label is opaque.
		mBaseSampleLabel.setBorder(new EmptyBorder(0, 5, 0, 5));
		// This font is only the starting face. updateSample replaces it with the display
		// language's family and the chosen style and size.
		mBaseSampleLabel.setFont(new Font("MS UI Gothic", Font.PLAIN, 12));
		GridBagConstraints gbc_mBaseSampleLabel = new GridBagConstraints();
		gbc_mBaseSampleLabel.anchor = GridBagConstraints.WEST;
		// fill BOTH stretches the sample across its 40-pixel row, so an opaque background shows as
		// a full coloured block.
		gbc_mBaseSampleLabel.fill = GridBagConstraints.BOTH;
		gbc_mBaseSampleLabel.insets = new Insets(0, 10, 0, 0);
		gbc_mBaseSampleLabel.gridx = 5;
		gbc_mBaseSampleLabel.gridy = 0;
		designSettingsPanel.add(mBaseSampleLabel, gbc_mBaseSampleLabel);

		JLabel groupDesignLabel = new JLabel("*ui.webdet.label.design.group*");
		groupDesignLabel.setPreferredSize(new Dimension(120, 40));
		groupDesignLabel.setHorizontalTextPosition(SwingConstants.LEFT);
		GridBagConstraints gbc_groupDesignLabel = new GridBagConstraints();
		gbc_groupDesignLabel.anchor = GridBagConstraints.WEST;
		gbc_groupDesignLabel.insets = new Insets(0, 0, 0, 5);
		gbc_groupDesignLabel.gridx = 0;
		gbc_groupDesignLabel.gridy = 1;
		designSettingsPanel.add(groupDesignLabel, gbc_groupDesignLabel);

		JLabel groupBackgroundLabel = new JLabel("*ui.webdet.label.design.background*");
		groupBackgroundLabel.setMinimumSize(new Dimension(10, 13));
		GridBagConstraints gbc_groupBackgroundLabel = new GridBagConstraints();
		gbc_groupBackgroundLabel.fill = GridBagConstraints.VERTICAL;
		gbc_groupBackgroundLabel.anchor = GridBagConstraints.WEST;
		gbc_groupBackgroundLabel.insets = new Insets(0, 0, 0, 10);
		gbc_groupBackgroundLabel.gridx = 1;
		gbc_groupBackgroundLabel.gridy = 1;
		designSettingsPanel.add(groupBackgroundLabel, gbc_groupBackgroundLabel);

		mGroupBackgroundComboBox = new ElementBackgroundComboBox();
		mGroupBackgroundComboBox.setModel(new DefaultComboBoxModel<ElementBackground>(ElementBackground.values()));
		// The group pair is also enabled and disabled by updateUiGroup, depending on the group
		// switch and the detail-page switch.
		mGroupBackgroundComboBox.addActionListener(new DesignAction());
		GridBagConstraints gbc_mGroupBackgroundComboBox = new GridBagConstraints();
		gbc_mGroupBackgroundComboBox.fill = GridBagConstraints.HORIZONTAL;
		gbc_mGroupBackgroundComboBox.insets = new Insets(0, 0, 0, 20);
		gbc_mGroupBackgroundComboBox.gridx = 2;
		gbc_mGroupBackgroundComboBox.gridy = 1;
		designSettingsPanel.add(mGroupBackgroundComboBox, gbc_mGroupBackgroundComboBox);

		JLabel groupCharacterLabel = new JLabel("*ui.webdet.label.design.char*");
		groupCharacterLabel.setMinimumSize(new Dimension(10, 13));
		GridBagConstraints gbc_groupCharacterLabel = new GridBagConstraints();
		gbc_groupCharacterLabel.anchor = GridBagConstraints.WEST;
		gbc_groupCharacterLabel.insets = new Insets(0, 0, 0, 10);
		gbc_groupCharacterLabel.gridx = 3;
		gbc_groupCharacterLabel.gridy = 1;
		designSettingsPanel.add(groupCharacterLabel, gbc_groupCharacterLabel);

		mGroupCharacterComboBox = new JComboBox<>();
		mGroupCharacterComboBox.setModel(new DefaultComboBoxModel<ElementCharacter>(ElementCharacter.values()));
		mGroupCharacterComboBox.addActionListener(new DesignAction());
		GridBagConstraints gbc_mGroupCharacterComboBox = new GridBagConstraints();
		gbc_mGroupCharacterComboBox.insets = new Insets(0, 0, 0, 5);
		gbc_mGroupCharacterComboBox.fill = GridBagConstraints.HORIZONTAL;
		gbc_mGroupCharacterComboBox.gridx = 4;
		gbc_mGroupCharacterComboBox.gridy = 1;
		designSettingsPanel.add(mGroupCharacterComboBox, gbc_mGroupCharacterComboBox);

		mGroupSampleLabel = new JLabel("*ui.webdet.label.design.sample*");
		mGroupSampleLabel.setBorder(new EmptyBorder(0, 5, 0, 5));
		mGroupSampleLabel.setFont(new Font("MS UI Gothic", Font.PLAIN, 12));
		GridBagConstraints gbc_mGroupSampleLabel = new GridBagConstraints();
		gbc_mGroupSampleLabel.anchor = GridBagConstraints.WEST;
		gbc_mGroupSampleLabel.fill = GridBagConstraints.BOTH;
		gbc_mGroupSampleLabel.insets = new Insets(0, 10, 0, 0);
		gbc_mGroupSampleLabel.gridx = 5;
		gbc_mGroupSampleLabel.gridy = 1;
		designSettingsPanel.add(mGroupSampleLabel, gbc_mGroupSampleLabel);

		JLabel musicInfoDesignLabel = new JLabel("*ui.webdet.label.design.songinfo*");
		musicInfoDesignLabel.setPreferredSize(new Dimension(120, 40));
		GridBagConstraints gbc_musicInfoDesignLabel = new GridBagConstraints();
		gbc_musicInfoDesignLabel.anchor = GridBagConstraints.WEST;
		gbc_musicInfoDesignLabel.insets = new Insets(0, 0, 0, 5);
		gbc_musicInfoDesignLabel.gridx = 0;
		gbc_musicInfoDesignLabel.gridy = 2;
		designSettingsPanel.add(musicInfoDesignLabel, gbc_musicInfoDesignLabel);

		JLabel musicInfoBackgroundLabel = new JLabel("*ui.webdet.label.design.background*");
		musicInfoBackgroundLabel.setMinimumSize(new Dimension(10, 13));
		GridBagConstraints gbc_musicInfoBackgroundLabel = new GridBagConstraints();
		gbc_musicInfoBackgroundLabel.fill = GridBagConstraints.VERTICAL;
		gbc_musicInfoBackgroundLabel.anchor = GridBagConstraints.WEST;
		gbc_musicInfoBackgroundLabel.insets = new Insets(0, 0, 0, 10);
		gbc_musicInfoBackgroundLabel.gridx = 1;
		gbc_musicInfoBackgroundLabel.gridy = 2;
		designSettingsPanel.add(musicInfoBackgroundLabel, gbc_musicInfoBackgroundLabel);

		mMusicInfoBackgroundComboBox = new ElementBackgroundComboBox();
		mMusicInfoBackgroundComboBox.setModel(new DefaultComboBoxModel<ElementBackground>(ElementBackground.values()));
		// The music-info pair has no enabling rule and stays editable at all times.
		mMusicInfoBackgroundComboBox.addActionListener(new DesignAction());
		GridBagConstraints gbc_mMusicInfoBackgroundComboBox = new GridBagConstraints();
		gbc_mMusicInfoBackgroundComboBox.fill = GridBagConstraints.HORIZONTAL;
		gbc_mMusicInfoBackgroundComboBox.insets = new Insets(0, 0, 0, 20);
		gbc_mMusicInfoBackgroundComboBox.gridx = 2;
		gbc_mMusicInfoBackgroundComboBox.gridy = 2;
		designSettingsPanel.add(mMusicInfoBackgroundComboBox, gbc_mMusicInfoBackgroundComboBox);

		JLabel musicInfoCharacterLabel = new JLabel("*ui.webdet.label.design.char*");
		musicInfoCharacterLabel.setMinimumSize(new Dimension(10, 13));
		GridBagConstraints gbc_musicInfoCharacterLabel = new GridBagConstraints();
		gbc_musicInfoCharacterLabel.anchor = GridBagConstraints.WEST;
		gbc_musicInfoCharacterLabel.insets = new Insets(0, 0, 0, 10);
		gbc_musicInfoCharacterLabel.gridx = 3;
		gbc_musicInfoCharacterLabel.gridy = 2;
		designSettingsPanel.add(musicInfoCharacterLabel, gbc_musicInfoCharacterLabel);

		mMusicInfoCharacterComboBox = new JComboBox<>();
		mMusicInfoCharacterComboBox.setModel(new DefaultComboBoxModel<ElementCharacter>(ElementCharacter.values()));
		mMusicInfoCharacterComboBox.addActionListener(new DesignAction());
		GridBagConstraints gbc_mMusicInfoCharacterComboBox = new GridBagConstraints();
		gbc_mMusicInfoCharacterComboBox.insets = new Insets(0, 0, 0, 5);
		gbc_mMusicInfoCharacterComboBox.fill = GridBagConstraints.HORIZONTAL;
		gbc_mMusicInfoCharacterComboBox.gridx = 4;
		gbc_mMusicInfoCharacterComboBox.gridy = 2;
		designSettingsPanel.add(mMusicInfoCharacterComboBox, gbc_mMusicInfoCharacterComboBox);

		mMusicInfoSampleLabel = new JLabel("*ui.webdet.label.design.sample*");
		mMusicInfoSampleLabel.setBorder(new EmptyBorder(0, 5, 0, 5));
		mMusicInfoSampleLabel.setFont(new Font("MS UI Gothic", Font.PLAIN, 12));
		GridBagConstraints gbc_mMusicInfoSampleLabel = new GridBagConstraints();
		gbc_mMusicInfoSampleLabel.anchor = GridBagConstraints.WEST;
		gbc_mMusicInfoSampleLabel.fill = GridBagConstraints.BOTH;
		gbc_mMusicInfoSampleLabel.insets = new Insets(0, 10, 0, 0);
		gbc_mMusicInfoSampleLabel.gridx = 5;
		gbc_mMusicInfoSampleLabel.gridy = 2;
		designSettingsPanel.add(mMusicInfoSampleLabel, gbc_mMusicInfoSampleLabel);

		JLabel headerDesignLabel = new JLabel("*ui.webdet.label.design.column*");
		headerDesignLabel.setPreferredSize(new Dimension(120, 40));
		GridBagConstraints gbc_headerDesignLabel = new GridBagConstraints();
		gbc_headerDesignLabel.anchor = GridBagConstraints.WEST;
		gbc_headerDesignLabel.insets = new Insets(0, 0, 0, 5);
		gbc_headerDesignLabel.gridx = 0;
		gbc_headerDesignLabel.gridy = 3;
		designSettingsPanel.add(headerDesignLabel, gbc_headerDesignLabel);

		JLabel headerBackgroundLabel = new JLabel("*ui.webdet.label.design.background*");
		headerBackgroundLabel.setMinimumSize(new Dimension(10, 13));
		GridBagConstraints gbc_headerBackgroundLabel = new GridBagConstraints();
		gbc_headerBackgroundLabel.fill = GridBagConstraints.VERTICAL;
		gbc_headerBackgroundLabel.anchor = GridBagConstraints.WEST;
		gbc_headerBackgroundLabel.insets = new Insets(0, 0, 0, 10);
		gbc_headerBackgroundLabel.gridx = 1;
		gbc_headerBackgroundLabel.gridy = 3;
		designSettingsPanel.add(headerBackgroundLabel, gbc_headerBackgroundLabel);

		mHeaderBackgroundComboBox = new ElementBackgroundComboBox();
		mHeaderBackgroundComboBox.setModel(new DefaultComboBoxModel<ElementBackground>(ElementBackground.values()));
		// The header pair is enabled and disabled by updateUiOutputHeader, depending on the header
		// switch and the detail-page switch.
		mHeaderBackgroundComboBox.addActionListener(new DesignAction());
		GridBagConstraints gbc_mHeaderBackgroundComboBox = new GridBagConstraints();
		gbc_mHeaderBackgroundComboBox.fill = GridBagConstraints.HORIZONTAL;
		gbc_mHeaderBackgroundComboBox.insets = new Insets(0, 0, 0, 20);
		gbc_mHeaderBackgroundComboBox.gridx = 2;
		gbc_mHeaderBackgroundComboBox.gridy = 3;
		designSettingsPanel.add(mHeaderBackgroundComboBox, gbc_mHeaderBackgroundComboBox);

		JLabel headerCharacterLabel = new JLabel("*ui.webdet.label.design.char*");
		headerCharacterLabel.setMinimumSize(new Dimension(10, 13));
		GridBagConstraints gbc_headerCharacterLabel = new GridBagConstraints();
		gbc_headerCharacterLabel.anchor = GridBagConstraints.WEST;
		gbc_headerCharacterLabel.insets = new Insets(0, 0, 0, 10);
		gbc_headerCharacterLabel.gridx = 3;
		gbc_headerCharacterLabel.gridy = 3;
		designSettingsPanel.add(headerCharacterLabel, gbc_headerCharacterLabel);

		mHeaderCharacterComboBox = new JComboBox<>();
		mHeaderCharacterComboBox.setModel(new DefaultComboBoxModel<ElementCharacter>(ElementCharacter.values()));
		mHeaderCharacterComboBox.addActionListener(new DesignAction());
		GridBagConstraints gbc_mHeaderCharacterComboBox = new GridBagConstraints();
		gbc_mHeaderCharacterComboBox.insets = new Insets(0, 0, 0, 5);
		gbc_mHeaderCharacterComboBox.fill = GridBagConstraints.HORIZONTAL;
		gbc_mHeaderCharacterComboBox.gridx = 4;
		gbc_mHeaderCharacterComboBox.gridy = 3;
		designSettingsPanel.add(mHeaderCharacterComboBox, gbc_mHeaderCharacterComboBox);

		mHeaderSampleLabel = new JLabel("*ui.webdet.label.design.sample*");
		mHeaderSampleLabel.setBorder(new EmptyBorder(0, 5, 0, 5));
		mHeaderSampleLabel.setFont(new Font("MS UI Gothic", Font.PLAIN, 12));
		GridBagConstraints gbc_mHeaderSampleLabel = new GridBagConstraints();
		gbc_mHeaderSampleLabel.anchor = GridBagConstraints.WEST;
		gbc_mHeaderSampleLabel.fill = GridBagConstraints.BOTH;
		gbc_mHeaderSampleLabel.insets = new Insets(0, 10, 0, 0);
		gbc_mHeaderSampleLabel.gridx = 5;
		gbc_mHeaderSampleLabel.gridy = 3;
		designSettingsPanel.add(mHeaderSampleLabel, gbc_mHeaderSampleLabel);

		JLabel outputDesignLabel = new JLabel("*ui.webdet.label.design.output*");
		outputDesignLabel.setPreferredSize(new Dimension(120, 40));
		GridBagConstraints gbc_outputDesignLabel = new GridBagConstraints();
		gbc_outputDesignLabel.anchor = GridBagConstraints.WEST;
		gbc_outputDesignLabel.insets = new Insets(0, 0, 0, 5);
		gbc_outputDesignLabel.gridx = 0;
		gbc_outputDesignLabel.gridy = 4;
		designSettingsPanel.add(outputDesignLabel, gbc_outputDesignLabel);

		JLabel outputBackgroundLabel = new JLabel("*ui.webdet.label.design.background*");
		outputBackgroundLabel.setMinimumSize(new Dimension(10, 13));
		GridBagConstraints gbc_outputBackgroundLabel = new GridBagConstraints();
		gbc_outputBackgroundLabel.fill = GridBagConstraints.VERTICAL;
		gbc_outputBackgroundLabel.anchor = GridBagConstraints.WEST;
		gbc_outputBackgroundLabel.insets = new Insets(0, 0, 0, 10);
		gbc_outputBackgroundLabel.gridx = 1;
		gbc_outputBackgroundLabel.gridy = 4;
		designSettingsPanel.add(outputBackgroundLabel, gbc_outputBackgroundLabel);

		mOutputBackgroundComboBox = new ElementBackgroundComboBox();
		mOutputBackgroundComboBox.setModel(new DefaultComboBoxModel<ElementBackground>(ElementBackground.values()));
		// The output pair, like music info and base, is never disabled.
		mOutputBackgroundComboBox.addActionListener(new DesignAction());
		GridBagConstraints gbc_mOutputBackgroundComboBox = new GridBagConstraints();
		gbc_mOutputBackgroundComboBox.fill = GridBagConstraints.HORIZONTAL;
		gbc_mOutputBackgroundComboBox.insets = new Insets(0, 0, 0, 20);
		gbc_mOutputBackgroundComboBox.gridx = 2;
		gbc_mOutputBackgroundComboBox.gridy = 4;
		designSettingsPanel.add(mOutputBackgroundComboBox, gbc_mOutputBackgroundComboBox);

		JLabel outputCharacterLabel = new JLabel("*ui.webdet.label.design.char*");
		outputCharacterLabel.setMinimumSize(new Dimension(10, 13));
		GridBagConstraints gbc_outputCharacterLabel = new GridBagConstraints();
		gbc_outputCharacterLabel.anchor = GridBagConstraints.WEST;
		gbc_outputCharacterLabel.insets = new Insets(0, 0, 0, 10);
		gbc_outputCharacterLabel.gridx = 3;
		gbc_outputCharacterLabel.gridy = 4;
		designSettingsPanel.add(outputCharacterLabel, gbc_outputCharacterLabel);

		mOutputCharacterComboBox = new JComboBox<>();
		mOutputCharacterComboBox.setModel(new DefaultComboBoxModel<ElementCharacter>(ElementCharacter.values()));
		mOutputCharacterComboBox.addActionListener(new DesignAction());
		GridBagConstraints gbc_mOutputCharacterComboBox = new GridBagConstraints();
		gbc_mOutputCharacterComboBox.insets = new Insets(0, 0, 0, 5);
		gbc_mOutputCharacterComboBox.fill = GridBagConstraints.HORIZONTAL;
		gbc_mOutputCharacterComboBox.gridx = 4;
		gbc_mOutputCharacterComboBox.gridy = 4;
		designSettingsPanel.add(mOutputCharacterComboBox, gbc_mOutputCharacterComboBox);

		mOutputSampleLabel = new JLabel("*ui.webdet.label.design.sample*");
		mOutputSampleLabel.setBorder(new EmptyBorder(0, 5, 0, 5));
		mOutputSampleLabel.setFont(new Font("MS UI Gothic", Font.PLAIN, 12));
		GridBagConstraints gbc_mOutputSampleLabel = new GridBagConstraints();
		gbc_mOutputSampleLabel.anchor = GridBagConstraints.WEST;
		gbc_mOutputSampleLabel.fill = GridBagConstraints.BOTH;
		// Only the last sample row has a 5-pixel bottom inset; the other samples use 0.
		gbc_mOutputSampleLabel.insets = new Insets(0, 10, 5, 0);
		gbc_mOutputSampleLabel.gridx = 5;
		gbc_mOutputSampleLabel.gridy = 4;
		designSettingsPanel.add(mOutputSampleLabel, gbc_mOutputSampleLabel);

		JLabel miscLabel = new JLabel("*ui.webdet.label.misc*");
		GridBagConstraints gbc_miscLabel = new GridBagConstraints();
		gbc_miscLabel.fill = GridBagConstraints.BOTH;
		gbc_miscLabel.insets = new Insets(0, 10, 5, 0);
		gbc_miscLabel.anchor = GridBagConstraints.WEST;
		gbc_miscLabel.gridx = 0;
		gbc_miscLabel.gridy = 4;
		contentPanel.add(miscLabel, gbc_miscLabel);

		JPanel miscPanel = new JPanel();
		GridBagConstraints gbc_miscPanel = new GridBagConstraints();
		gbc_miscPanel.anchor = GridBagConstraints.WEST;
		gbc_miscPanel.insets = new Insets(0, 20, 0, 0);
		gbc_miscPanel.gridx = 0;
		gbc_miscPanel.gridy = 5;
		contentPanel.add(miscPanel, gbc_miscPanel);
		GridBagLayout gbl_miscPanel = new GridBagLayout();
		gbl_miscPanel.columnWidths = new int[]{0, 0};
		// Two columns: show image and export web fw on the left, and set link with its three
		// dependents on the right.
		gbl_miscPanel.rowHeights = new int[]{0, 0, 0, 0, 0};
		gbl_miscPanel.columnWeights = new double[]{0.0, 0.0};
		gbl_miscPanel.rowWeights = new double[]{0.0, 0.0, 0.0, 0.0, Double.MIN_VALUE};
		miscPanel.setLayout(gbl_miscPanel);

		mShowImageCheckBox = new JCheckBox("*ui.webdet.checkbox.showimage*");
		GridBagConstraints gbc_mShowImageCheckBox = new GridBagConstraints();
		gbc_mShowImageCheckBox.fill = GridBagConstraints.HORIZONTAL;
		gbc_mShowImageCheckBox.anchor = GridBagConstraints.WEST;
		gbc_mShowImageCheckBox.gridx = 0;
		gbc_mShowImageCheckBox.gridy = 0;
		miscPanel.add(mShowImageCheckBox, gbc_mShowImageCheckBox);

		mExportWebFwCheckBox = new JCheckBox("*ui.webdet.checkbox.exportwebfw*");
		GridBagConstraints gbc_mExportWebFwCheckBox = new GridBagConstraints();
		gbc_mExportWebFwCheckBox.fill = GridBagConstraints.HORIZONTAL;
		gbc_mExportWebFwCheckBox.anchor = GridBagConstraints.WEST;
		gbc_mExportWebFwCheckBox.gridx = 0;
		gbc_mExportWebFwCheckBox.gridy = 1;
		miscPanel.add(mExportWebFwCheckBox, gbc_mExportWebFwCheckBox);

		mSetLinkCheckBox = new JCheckBox("*ui.webdet.checkbox.setlink*");
		// Uses an ActionListener, so it responds to user clicks only; the load-time state is
		// applied by updateUi.
		mSetLinkCheckBox.addActionListener(new SetLinkAction());
		GridBagConstraints gbc_mSetLinkCheckBox = new GridBagConstraints();
		// The 50-pixel left inset separates the link column from the left column; its three
		// dependents use the same inset.
		gbc_mSetLinkCheckBox.insets = new Insets(0, 50, 0, 0);
		gbc_mSetLinkCheckBox.anchor = GridBagConstraints.WEST;
		gbc_mSetLinkCheckBox.gridx = 1;
		gbc_mSetLinkCheckBox.gridy = 0;
		miscPanel.add(mSetLinkCheckBox, gbc_mSetLinkCheckBox);

		mExportResourceCheckBox = new JCheckBox("*ui.webdet.checkbox.exportresource*");
		GridBagConstraints gbc_mExportSourceCheckBox = new GridBagConstraints();
		gbc_mExportSourceCheckBox.insets = new Insets(0, 50, 0, 0);
		gbc_mExportSourceCheckBox.anchor = GridBagConstraints.WEST;
		gbc_mExportSourceCheckBox.gridx = 1;
		gbc_mExportSourceCheckBox.gridy = 1;
		miscPanel.add(mExportResourceCheckBox, gbc_mExportSourceCheckBox);

		mShowPreviewPlayerCheckBox = new JCheckBox("*ui.webdet.checkbox.previewplayer*");
		GridBagConstraints gbc_mShowPreviewPlayerCheckBox = new GridBagConstraints();
		gbc_mShowPreviewPlayerCheckBox.insets = new Insets(0, 50, 0, 0);
		gbc_mShowPreviewPlayerCheckBox.anchor = GridBagConstraints.WEST;
		gbc_mShowPreviewPlayerCheckBox.gridx = 1;
		gbc_mShowPreviewPlayerCheckBox.gridy = 2;
		miscPanel.add(mShowPreviewPlayerCheckBox, gbc_mShowPreviewPlayerCheckBox);

		mShowMoviePlayerCheckBox = new JCheckBox("*ui.webdet.checkbox.movieplayer*");
		GridBagConstraints gbc_mShowMoviePlayerCheckBox = new GridBagConstraints();
		gbc_mShowMoviePlayerCheckBox.anchor = GridBagConstraints.WEST;
		gbc_mShowMoviePlayerCheckBox.insets = new Insets(0, 50, 0, 0);
		gbc_mShowMoviePlayerCheckBox.gridx = 1;
		gbc_mShowMoviePlayerCheckBox.gridy = 3;
		miscPanel.add(mShowMoviePlayerCheckBox, gbc_mShowMoviePlayerCheckBox);
		{
			JPanel buttonPane = new JPanel();
			// Buttons are right-aligned with 10-pixel gaps on all sides.
			FlowLayout fl_buttonPane = new FlowLayout(FlowLayout.RIGHT);
			fl_buttonPane.setVgap(10);
			fl_buttonPane.setHgap(10);
			buttonPane.setLayout(fl_buttonPane);
			getContentPane().add(buttonPane, BorderLayout.SOUTH);
			{
				mOkButton = new JButton("*ui.common.ok*");
				mOkButton.setPreferredSize(new Dimension(100, 25));
				mOkButton.setActionCommand("OK");
				buttonPane.add(mOkButton);
				// As the root pane's default button, OK is triggered by Enter anywhere in the
				// dialog.
				getRootPane().setDefaultButton(mOkButton);
			}
			{
				mCancelButton = new JButton("*ui.common.cancel*");
				mCancelButton.setPreferredSize(new Dimension(100, 25));
				// The "OK" and "Cancel" action commands are set on the two buttons for any
				// listener that reads getActionCommand.
				mCancelButton.setActionCommand("Cancel");
				buttonPane.add(mCancelButton);
			}
		}
		// Runs last, after the button row, so every label, check box and button created above
		// already belongs to the dialog when it is passed in.
		UiUtil.localizeComponents(this);
	}
}
