/*
 * Main window of a desktop tool: the user collects input sources (folders, archive files, or a
 * single analysis file), picks an output type, the output columns, the sort keys and a
 * destination, and then runs the output through a modal dialog. Edit actions are inner listener
 * classes. Each one changes one of five DefaultListModel instances or the detail bundles held by
 * Application, then calls updateUi with bit flags to re-enable controls, and then calls
 * onOutputOptionChanged, which may suggest a destination. Output settings travel through key/value
 * Bundle files that loadOutputSettings and saveOutputSettings read and write one
 * OutputSettingsType section at a time. The static main holds a lock file and reruns runMainFrame
 * while a reboot is requested, polling a running flag that the frame clears when it closes;
 * analysis viewers opened from here are tracked in a case-insensitive map and closed together with
 * the frame.
 */
package com.brarivo.app.bmsanalysis.ui;

import com.brarivo.app.bmsanalysis.data.Application;
import com.brarivo.app.bmsanalysis.data.BasicOption;
import com.brarivo.app.bmsanalysis.data.ExtendOption;
import com.brarivo.app.bmsanalysis.data.Language;
import com.brarivo.app.bmsanalysis.data.OutputColumn;
import com.brarivo.app.bmsanalysis.data.OutputSettingsType;
import com.brarivo.app.bmsanalysis.data.OutputType;
import com.brarivo.app.bmsanalysis.data.PathFrom;
import com.brarivo.app.bmsanalysis.data.Settings;
import com.brarivo.app.bmsanalysis.data.SortItem;
import com.brarivo.app.bmsanalysis.data.SortOrder;
import com.brarivo.app.bmsanalysis.data.UiText;
import com.brarivo.app.bmsanalysis.data.analysis.Analysis;
import com.brarivo.app.bmsanalysis.data.analysis.AnalysisContent;
import com.brarivo.app.bmsanalysis.ui.parts.DetailDialog;
import com.brarivo.app.bmsanalysis.util.ArchivePath;
import com.brarivo.app.bmsanalysis.util.Bundle;
import com.brarivo.app.bmsanalysis.util.Log;
import com.brarivo.app.bmsanalysis.util.UiUtil;
import com.brarivo.app.bmsanalysis.util.Util;
import com.brarivo.lib.common.io.ArchiveType;
import com.brarivo.lib.bldt.ContentDatabase;
import com.brarivo.lib.bldt.DifficultyTables;
import com.brarivo.lib.bmsanalysis.LdtDatabase;
import com.brarivo.lib.util.LockFile;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Desktop;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;
import java.util.function.BiConsumer;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.IntStream;
import java.util.stream.Stream;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.filechooser.FileNameExtensionFilter;

public class MainFrame extends JFrame {
	/**
	 * Root panel of the frame; openAndShowAnalysisContent puts a wait cursor on it while an
	 * analysis content file loads, and restores the default cursor afterwards.
	 */
	private JPanel contentPane;

	// UI Member
	private JList<Path> mInputSourceList;
	private JButton mAddFolderButton;
	private JButton mAddFileButton;
	private JButton mAddAnalysisButton;
	private JButton mRemoveSourceButton;
	/**
	 * The selected OutputType drives most of the window: which detail dialog opens, the chooser
	 * mode and filter for the destination, whether column and sort editing is allowed, and whether
	 * a destination is recommended.
	 */
	private JComboBox<OutputType> mOutputTypeComboBox;
	private JButton mOutputDetailButton;
	/**
	 * The scroll panes are kept as fields so that updateUi can disable their vertical scroll bars
	 * together with the lists when the ANALYSIS type is selected.
	 */
	private JScrollPane mOutputColumnPane;
	private JList<OutputColumn> mOutputColumnList;
	private JScrollPane mOutputColumnExcludePane;
	private JList<OutputColumn> mOutputColumnExcludeList;
	private JButton mOutputColumnAddButton;
	private JButton mOutputColumnRemoveButton;
	private JButton mOutputColumnUpButton;
	private JButton mOutputColumnDownButton;
	private JButton mEditNameButton;
	private JButton mOutputColumnAddAllButton;
	private JButton mOutputColumnRemoveAllButton;
	private JButton mOutputColumnDefaultButton;
	private JScrollPane mSortPane;
	private JList<SortItem> mSortList;
	private JScrollPane mSortExcludePane;
	private JList<OutputColumn> mSortExcludeList;
	private JButton mSortAscButton;
	private JButton mSortDescButton;
	private JButton mSortAddButton;
	private JButton mSortRemoveButton;
	private JButton mSortUpButton;
	private JButton mSortDownButton;
	private JButton mSortDefaultButton;
	/**
	 * Read-only field; its text changes only through the destination chooser, the recommendation,
	 * or being cleared on type, detail or settings changes. An empty text keeps the start button
	 * disabled.
	 */
	private JTextField mOutputDestinationEditField;
	private JButton mOutputDestinationRefButton;
	private JButton mStartOutputButton;

	// MainFrame member
	private boolean mInputAnalysisFile = false;
	/**
	 * The include and exclude models work in pairs: the add and remove actions take an entry out
	 * of one model and insert it into the other, so moving a column never copies it into both.
	 */
	private DefaultListModel<Path> mInputSourcesModel;
	private DefaultListModel<OutputColumn> mOutputColumnsModel;
	private DefaultListModel<OutputColumn> mOutputColumnsExcludeModel;
	private DefaultListModel<SortItem> mSortItemsModel;
	private DefaultListModel<OutputColumn> mSortItemsExcludeModel;
	/**
	 * Open analysis viewers keyed by content path string. TreeMap with CASE_INSENSITIVE_ORDER
	 * makes "C:\A.analysis" and "c:\a.analysis" the same key.
	 */
	private Map<String, AnalysisFrame> mAnalysisViewerMap;

	// Update UI Flags
	private static final int UI_INPUT_SOURCE = (1 << 0);
	/**
	 * Flags are ORed to refresh several sections at once: UI_OUTPUT_TYPE | UI_OUTPUT_COLUMN |
	 * UI_SORT is 0x02 | 0x04 | 0x08 = 0x0E. The start button is refreshed on every call, so
	 * passing 0 refreshes only that button.
	 */
	private static final int UI_OUTPUT_TYPE = (1 << 1);
	private static final int UI_OUTPUT_COLUMN = (1 << 2);
	private static final int UI_SORT = (1 << 3);
	private static final int UI_COLUMN_NAMES = (1 << 4);
	/**
	 * 0xff sets bits 0 to 7, which covers all five defined flags (0x1F) and leaves room for more
	 * bits without changing callers.
	 */
	private static final int UI_ALL = 0xff;

	/**
	 * Load default output settings
	 */
	private void loadDefaultOutputSettings() {
		// Restores every section to the built-in defaults. Callers use it when no registered
		// default file is readable or when that file fails to load. The destination text is not
		// cleared here directly; it is cleared only if selecting CSV changes the combo selection
		// and so runs OutputTypeSelection.
		mOutputTypeComboBox.setSelectedItem(OutputType.CSV);  // Default of output type
		OutputColumn.getAll().forEach(c->c.updateName(null));  // Default of output column name
		List<OutputColumn> outColumns = OutputColumn.getDefaultOutputColumns();  // Default of output columns
		List<OutputColumn> outExcludes = OutputColumn.getDefaultOutputExcludeColumns();  // Default of output exclude columns
		// Each model is cleared before it is refilled, so the default lists replace the current
		// entries rather than being appended to them.
		mOutputColumnsModel.clear();
		mOutputColumnsModel.addAll(outColumns);
		mOutputColumnsExcludeModel.clear();
		mOutputColumnsExcludeModel.addAll(outExcludes);
		List<SortItem> sortItems = SortItem.getDefaultSortItems();  // Default of sort items
		List<OutputColumn> sortExcludes = OutputColumn.getDefaultSortExcludeColumns();  // Default of sort exclude columns
		mSortItemsModel.clear();
		mSortItemsModel.addAll(sortItems);
		mSortItemsExcludeModel.clear();
		mSortItemsExcludeModel.addAll(sortExcludes);
		// The five detail bundles held by Application are reset in place rather than replaced by
		// new objects.
		Application.getAnalysisSettings().reset(ExtendOption.createDefaultAnalysisSettings());  // Default of analysis extend option
		Application.getCsvSettings().reset(ExtendOption.createDefaultCsvSettings());  // Default of CSV extend option
		Application.getTsvSettings().reset(ExtendOption.createDefaultTsvSettings());  // Default of TSV extend option
		Application.getXlsxSettings().reset(ExtendOption.createDefaultXlsxSettings());  // Default of XLSX extend option
		Application.getWebSettings().reset(ExtendOption.createDefaultWebSettings());  // Default of web extend option
		// UI_ALL includes UI_COLUMN_NAMES, which is needed here because the column names were just
		// reset and the lists must redraw them.
		updateUi(UI_ALL);
	}

	/**
	 * Loads the output settings file.
	 * @param filePath File path load the output settings
	 * @param isSilentMode The silent mode of dialog display on error
	 * @return The list of loaded output settings types.<br>
	 *      Returns null if loading fails.
	 */
	private List<OutputSettingsType> loadOutputSettings(Path filePath, boolean isSilentMode) {
		// --------------------------------
		// Load output settings
		// --------------------------------
		Bundle outset = new Bundle();
		// A read failure returns before any control or setting changes, so the current state stays
		// intact. isSilentMode only suppresses the dialog (windowOpened uses it at startup); the
		// stack trace is always logged.
		try {
			outset.load(filePath.toFile());
		} catch (IOException e) {
			// Display error message if catch IOException
			String msg = String.format("Failed to load output settings: %s", filePath);
			Log.stackTrace(msg, e);
			if (!isSilentMode) {
				String errMsg = UiText.getInstance().get("ui.msg.failedloadfile");
				JOptionPane.showMessageDialog(this, errMsg, this.getTitle(), JOptionPane.ERROR_MESSAGE);
			}
			return null;
		}

		// --------------------------------
		// Determine which types to load
		// --------------------------------
		String[] types = outset.getString("data.outset.types").split(",");
		// The types entry is a comma list of OutputSettingsType names. Entries that of() turns
		// into null are dropped, so "SELECTED_TYPE,XYZ" loads only SELECTED_TYPE. An empty result
		// is treated like a read failure and returns null.
		List<OutputSettingsType> loadTypes = Stream.of(types).map(OutputSettingsType::of).filter(t->t != null).toList();
		if (loadTypes.size() == 0) {
			// No need to load
			Log.error("No load types in '%s'", filePath);
			if (!isSilentMode) {
				String errMsg = UiText.getInstance().get("ui.msg.failedloadfile");
				JOptionPane.showMessageDialog(this, errMsg, this.getTitle(), JOptionPane.ERROR_MESSAGE);
			}
			return null;
		}

		// --------------------------------
		// Load output settings
		// --------------------------------
		for (OutputSettingsType loadType: loadTypes) {
			// Sections are applied in the order the file lists them. A section missing from the
			// list keeps its current state untouched.
			switch (loadType) {
			case SELECTED_TYPE: {
				// If the stored value maps to null, the type falls back to CSV, so the combo box
				// never ends up without a selection.
				OutputType outputType = outset.getValue("data.outset.outputtype", v->OutputType.of(v));
				mOutputTypeComboBox.setSelectedItem(Objects.requireNonNullElse(outputType, OutputType.CSV));
				break;
			}
			case COLUMN_NAME: {
				Bundle newClmNames = new Bundle();
				// Keys under "data.outset.outnames." are re-keyed without that 21-character
				// prefix, so "data.outset.outnames.X" becomes "X". This is the reverse of the
				// prefix that saveOutputSettings adds.
				outset.toMap().entrySet().stream().filter(e->e.getKey().startsWith("data.outset.outnames.")).forEach(e->newClmNames.set(e.getKey().substring(21), e.getValue()));
				Application.getColumnNames().reset(newClmNames);
				break;
			}
			case OUTPUT_COLUMN: {
				// Unknown names are dropped and distinct() removes repeats, so "A,B,A" yields [A,
				// B]. The exclude list is then derived from whichever columns are not in that
				// list.
				List<OutputColumn> outs = Stream.of(outset.getString("data.outset.outcolumns").split(",")).map(OutputColumn::of).filter(c->c != null).distinct().toList();
				List<OutputColumn> excludes = OutputColumn.getExcludeColumns(outs);
				mOutputColumnsModel.clear();
				mOutputColumnsModel.addAll(outs);
				mOutputColumnsExcludeModel.clear();
				mOutputColumnsExcludeModel.addAll(excludes);
				break;
			}
			case SORT_ORDER: {
				// Each token is parsed by SortItem.fromSettings, the reverse of toSettingsString
				// in saveOutputSettings; rejected tokens are dropped. The sort exclude list is
				// rebuilt from the columns the kept items use.
				List<SortItem> sorts = Stream.of(outset.getString("data.outset.sortitems").split(",")).map(SortItem::fromSettings).filter(s->s != null).toList();
				List<OutputColumn> columns = sorts.stream().map(s->s.getColumn()).toList();
				List<OutputColumn> excludes = OutputColumn.getExcludeColumns(columns);
				mSortItemsModel.clear();
				mSortItemsModel.addAll(sorts);
				mSortItemsExcludeModel.clear();
				mSortItemsExcludeModel.addAll(excludes);
				break;
			}
			case ANALYSIS_DETAIL: {
				// Detail sections start from the built-in defaults and overlay only the keys found
				// in the file. A key missing from an older file therefore gets its default value,
				// not the value currently in use.
				Bundle analysis = ExtendOption.createDefaultAnalysisSettings();
				outset.toMap().entrySet().stream().filter(e->e.getKey().startsWith("data.outset.ext.analysis.")).forEach(e->analysis.set(e.getKey(), e.getValue()));
				Application.getAnalysisSettings().reset(analysis);
				break;
			}
			case CSV_DETAIL: {
				Bundle csv = ExtendOption.createDefaultCsvSettings();
				// CSV and TSV share the data.outset.ext.xsv. keys and are told apart by a ".c" or
				// ".t" suffix. Dropping the last two characters turns "data.outset.ext.xsv.K.c"
				// back into "data.outset.ext.xsv.K".
				outset.toMap().entrySet().stream().filter(e->e.getKey().startsWith("data.outset.ext.xsv.")&&e.getKey().endsWith(".c")).forEach(e->csv.set(e.getKey().substring(0, e.getKey().length()-2), e.getValue()));
				Application.getCsvSettings().reset(csv);
				break;
			}
			case TSV_DETAIL: {
				Bundle tsv = ExtendOption.createDefaultTsvSettings();
				// Same scheme as CSV, but this section takes the entries ending in ".t".
				outset.toMap().entrySet().stream().filter(e->e.getKey().startsWith("data.outset.ext.xsv.")&&e.getKey().endsWith(".t")).forEach(e->tsv.set(e.getKey().substring(0, e.getKey().length()-2), e.getValue()));
				Application.getTsvSettings().reset(tsv);
				break;
			}
			case XLSX_DETAIL: {
				Bundle xlsx = ExtendOption.createDefaultXlsxSettings();
				// XLSX and web detail keys are stored unchanged, so the prefix filter alone
				// selects them and the keys are used as they are.
				outset.toMap().entrySet().stream().filter(e->e.getKey().startsWith("data.outset.ext.xlsx.")).forEach(e->xlsx.set(e.getKey(), e.getValue()));
				Application.getXlsxSettings().reset(xlsx);
				break;
			}
			case WEB_DETAIL: {
				Bundle web = ExtendOption.createDefaultWebSettings();
				outset.toMap().entrySet().stream().filter(e->e.getKey().startsWith("data.outset.ext.web.")).forEach(e->web.set(e.getKey(), e.getValue()));
				Application.getWebSettings().reset(web);
				break;
			}
			default:
				break;
			}
		}
		// The destination is cleared because the loaded type or detail settings may no longer fit
		// it. UI_ALL then re-enables the controls and redraws any renamed columns.
		mOutputDestinationEditField.setText("");
		updateUi(UI_ALL);

		// Callers use the returned list to tell the user which sections were applied.
		return loadTypes;
	}

	/**
	 * Save the output settings to file.
	 * @param filePath File path to save to.
	 * @param saveTypes The list of types to be saved.
	 * @return The execution result (true:Success, false:Failure)
	 */
	private boolean saveOutputSettings(Path filePath, List<OutputSettingsType> saveTypes) {
		// --------------------------------
		// Generate output settings
		// --------------------------------
		// Types to save (mandatory)
		String typesValue = saveTypes.stream().map(t->t.name()).collect(Collectors.joining(","));
		// The mandatory types entry records which sections follow, for example
		// "SELECTED_TYPE,OUTPUT_COLUMN". loadOutputSettings reads this entry first and applies
		// only the sections it names.
		Bundle outset = new Bundle();
		outset.set("data.outset.types", typesValue);

		// Optional
		for (OutputSettingsType saveType: saveTypes) {
			// Each case writes exactly the keys that the matching case in loadOutputSettings reads
			// back.
			switch (saveType) {
				case SELECTED_TYPE: {
					OutputType outputType = (OutputType)mOutputTypeComboBox.getSelectedItem();
					// Stored by enum name; OutputType.of turns the name back into a type when the
					// file is loaded.
					outset.set("data.outset.outputtype", outputType.name());  // Output type
					break;
				}
				case COLUMN_NAME: {
					Map<String, String> names = Application.getColumnNames().toMap();
					// Each name gets the same "data.outset.outnames." prefix that loading strips
					// off at character 21.
					names.forEach((k, v)->outset.set(String.format("data.outset.outnames.%s", k), v));
					break;
				}
				case OUTPUT_COLUMN: {
					// Columns are written in list order as enum names joined by commas, which
					// keeps their display order across a save and load.
					String outClms = IntStream.range(0, mOutputColumnsModel.getSize()).mapToObj(i->mOutputColumnsModel.get(i).name()).collect(Collectors.joining(","));
					outset.set("data.outset.outcolumns", outClms);  // Output columns
					break;
				}
				case SORT_ORDER: {
					// Sort items keep their list order because the order of sort keys is
					// significant; each item writes its own token through toSettingsString.
					String sortOrders = IntStream.range(0, mSortItemsModel.getSize()).mapToObj(i->mSortItemsModel.get(i).toSettingsString()).collect(Collectors.joining(","));
					outset.set("data.outset.sortitems", sortOrders);
					break;
				}
				case ANALYSIS_DETAIL: {
					// These bundles are put in under their own keys; loading finds them again by
					// their data.outset.ext.analysis., .xlsx. and .web. prefixes.
					outset.put(Application.getAnalysisSettings());  // Analysis
					break;
				}
				case CSV_DETAIL: {
					// Appending ".c" keeps CSV entries apart from TSV entries that use the same
					// xsv key, e.g. "data.outset.ext.xsv.K" is written as
					// "data.outset.ext.xsv.K.c".
					Application.getCsvSettings().toMap().entrySet().stream().forEach(e->outset.set(String.format("%s.c", e.getKey()), e.getValue()));
					break;
				}
				case TSV_DETAIL: {
					// TSV counterpart of the CSV loop, using the ".t" suffix.
					Application.getTsvSettings().toMap().entrySet().stream().forEach(e->outset.set(String.format("%s.t", e.getKey()), e.getValue()));
					break;
				}
				case XLSX_DETAIL: {
					outset.put(Application.getXlsxSettings());  // Xlsx
					break;
				}
				case WEB_DETAIL: {
					outset.put(Application.getWebSettings());  // Web
					break;
				}
				default:
					break;
				}
		}

		// --------------------------------
		// Save to file
		// --------------------------------
		boolean result = false;
		// Saving has no silent mode, so a write failure always shows a dialog. The false result
		// lets RegisterDefaultOutputSettingsAction skip its success message.
		try {
			outset.save(filePath.toFile());
			result = true;
		} catch (IOException e) {
			// Display error message if catch IOException
			String msg = String.format("Failed to save output settings: %s", filePath);
			Log.stackTrace(msg, e);
			String errMsg = UiText.getInstance().get("ui.msg.failedsavefile");
			JOptionPane.showMessageDialog(this, errMsg, this.getTitle(), JOptionPane.ERROR_MESSAGE);
		}
		return result;
	}

	/**
	 * Update UI status on MainFrams.
	 * @param uiFlags flags of UI change.
	 */
	private void updateUi(int uiFlags) {
		// --------------------------------
		// Input sources
		// --------------------------------
		if ((uiFlags & UI_INPUT_SOURCE) != 0) {
			// There are three states. An empty list lets any kind of source be added. An analysis
			// file, flagged by mInputAnalysisFile, must stand alone, so all add buttons turn off.
			// Otherwise folders and archives can be mixed, but an analysis file can no longer be
			// added.
			if (mInputSourcesModel.getSize() == 0) {
				mAddFolderButton.setEnabled(true);
				mAddFileButton.setEnabled(true);
				mAddAnalysisButton.setEnabled(true);
			}
			else if (mInputAnalysisFile) {
				mAddFolderButton.setEnabled(false);
				mAddFileButton.setEnabled(false);
				mAddAnalysisButton.setEnabled(false);
			}
			else {
				mAddFolderButton.setEnabled(true);
				mAddFileButton.setEnabled(true);
				mAddAnalysisButton.setEnabled(false);
			}
			// Remove needs a selected row, and the input source list allows only a single
			// selection.
			mRemoveSourceButton.setEnabled(!mInputSourceList.isSelectionEmpty());
		}

		// --------------------------------
		// Output type
		// --------------------------------
		OutputType outputType = (OutputType)mOutputTypeComboBox.getSelectedItem();
		// The type is read whatever the flags are, because analysisType also decides the start
		// button at the end of this method.
		if ((uiFlags & UI_OUTPUT_TYPE) != 0) {
			mOutputDetailButton.setEnabled(outputType.hasDetail());
		}

		// --------------------------------
		// Output columns
		// --------------------------------
		boolean analysisType = (outputType == OutputType.ANALYSIS);

		// The ANALYSIS type freezes both column lists and all their buttons; as the last block
		// shows, it is also the only type that can start without any output column.
		if ((uiFlags & UI_OUTPUT_COLUMN) != 0) {
			// Enabled:
			//  - Include columns
			//  - Ecxlude columns
			mOutputColumnPane.getVerticalScrollBar().setEnabled(!analysisType);
			mOutputColumnList.setEnabled(!analysisType);
			mOutputColumnExcludePane.getVerticalScrollBar().setEnabled(!analysisType);
			mOutputColumnExcludeList.setEnabled(!analysisType);

			// Enabled:
			//  - Add button
			//  - Remove button
			//  - Up button
			//  - Down button
			//  - Add all button
			//  - Remove all button
			//  - Default button (Not depends selecting)
			boolean isExcClmEmpty = mOutputColumnExcludeList.isSelectionEmpty();
			// Add works from a selection in the exclude list, and Remove works from a selection in
			// the include list.
			mOutputColumnAddButton.setEnabled(!analysisType && !isExcClmEmpty);
			boolean isOutClmEmpty = mOutputColumnList.isSelectionEmpty();
			mOutputColumnRemoveButton.setEnabled(!analysisType && !isOutClmEmpty);
			int outClmSelIdx = mOutputColumnList.getSelectedIndex();
			// Up and Down stay within the list: with 5 columns, selecting index 0 disables Up and
			// selecting index 4 disables Down. moveVertical relies on this because it does not
			// check the range itself.
			mOutputColumnUpButton.setEnabled(!analysisType && !isOutClmEmpty && (outClmSelIdx > 0));
			int outClmCount = mOutputColumnList.getModel().getSize();
			mOutputColumnDownButton.setEnabled(!analysisType && !isOutClmEmpty && (outClmSelIdx < outClmCount - 1));

			int excClmCount = mOutputColumnExcludeList.getModel().getSize();
			// Add All needs at least one excluded column, and Remove All needs at least one
			// included column; neither depends on the selection.
			mOutputColumnAddAllButton.setEnabled(!analysisType && excClmCount > 0);
			mOutputColumnRemoveAllButton.setEnabled(!analysisType && outClmCount > 0);

			// Default resets the lists and only depends on the output type, not on any selection.
			mOutputColumnDefaultButton.setEnabled(!analysisType);
		}

		// --------------------------------
		// Sort
		// --------------------------------
		if ((uiFlags & UI_SORT) != 0) {
			// Enabled:
			//  - Include columns
			//  - Ecxlude columns
			mSortPane.getVerticalScrollBar().setEnabled(!analysisType);
			mSortList.setEnabled(!analysisType);
			mSortExcludePane.getVerticalScrollBar().setEnabled(!analysisType);
			mSortExcludeList.setEnabled(!analysisType);

			// Enabled:
			//  - Ascending button
			//  - Descending button
			//  - Add button
			//  - Remove button
			//  - Up button
			//  - Down button
			//  - Default button (Not depends selecting)
			boolean isSortEmpty = mSortList.isSelectionEmpty();
			// The sort section follows the same rules: Asc, Desc, Remove, Up and Down need a
			// selected sort item, and Add needs a selected exclude column.
			mSortAscButton.setEnabled(!analysisType && !isSortEmpty);
			mSortDescButton.setEnabled(!analysisType && !isSortEmpty);

			boolean isSortExcEmpty = mSortExcludeList.isSelectionEmpty();
			mSortAddButton.setEnabled(!analysisType && !isSortExcEmpty);
			mSortRemoveButton.setEnabled(!analysisType && !isSortEmpty);
			int sortSelIdx = mSortList.getSelectedIndex();
			mSortUpButton.setEnabled(!analysisType && !isSortEmpty && (sortSelIdx > 0));
			int sortCount = mSortList.getModel().getSize();
			// As with the columns, selecting the last of N sort items (index N-1) disables Down.
			mSortDownButton.setEnabled(!analysisType && !isSortEmpty && (sortSelIdx < sortCount - 1));

			// Default is always enabled unless the type is ANALYSIS.
			mSortDefaultButton.setEnabled(!analysisType);
		}

		// --------------------------------
		// Dirty fixing (Bad code...)
		// --------------------------------
		if ((uiFlags & UI_COLUMN_NAMES) != 0) {
			// Force apply column names change
			mOutputColumnList.updateUI();
			// updateUI reinstalls each list's UI delegate, so cell sizes and text are computed
			// again. This picks up column names that changed without the models being told.
			mOutputColumnExcludeList.updateUI();
			mSortList.updateUI();
			mSortExcludeList.updateUI();
		}

		// --------------------------------
		// Start output
		// --------------------------------
		boolean isOkInSrc = mInputSourceList.getModel().getSize() > 0;
		// The start button needs at least one input source, a destination, and at least one output
		// column unless the type is ANALYSIS.
		boolean isOkOutClm = mOutputColumnList.getModel().getSize() > 0;
		boolean isOkOutDest = ! mOutputDestinationEditField.getText().isEmpty();
		// Example: 1 source, 0 columns and a destination set gives enabled for ANALYSIS (true &&
		// true && true) and disabled for CSV (false for the column check).
		mStartOutputButton.setEnabled(isOkInSrc && (analysisType || isOkOutClm) && isOkOutDest);
	}

	/**
	 * The handler after output has completed.<br>
	 * (This has no processing)
	 * @param basicOption
	 * @param extendOption
	 */
	private void afterOutputNothing(BasicOption basicOption, Bundle extendOption) {
		//Nothing
	}

	/**
	 * The handler after output 'Analysis' has completed.<br>
	 * @param basicOption
	 * @param extendOption
	 */
	private void afterOutputAnalysis(BasicOption basicOption, Bundle extendOption) {
		// The flag is read from extendOption, the bundle StartOutputAction built from the detail
		// settings before the output ran.
		boolean openAfterOut = extendOption.getBoolean("data.outset.ext.analysis.openafterout");
		Log.start("openAfterOut=%s", openAfterOut);

		if (openAfterOut) {
			// Open output result
			Path filePath = basicOption.getOutputPath();
			// The output path is split into folder and file name, the same form used when a file
			// is picked in the open dialog.
			openAndShowAnalysisContent(filePath.getParent(), filePath.getFileName());
		}
		Log.end();
	}

	/**
	 * Open the analysis content file, and show viewer.
	 * @param archivePath The archive path for load the analysis content.
	 *     or The base path of relative analysis content path.
	 * @param analysisPath The path of analysis content file relative from the {@code archivePath}.
	 */
	private void openAndShowAnalysisContent(Path archivePath, Path analysisPath) {
		Log.start("archivePath=%s, analysisPath=%s", archivePath, analysisPath);

		// Determines if the Analysis to show already exists
		String completelyPath = ArchivePath.completely(archivePath, ArchiveType.FOLDER, analysisPath);
		// Viewers enter the map through AnalysisFrameCallback.onShow. If a key matches
		// completelyPath case-insensitively, the existing viewer is brought forward and nothing is
		// loaded again.
		AnalysisFrame analysisFrame = mAnalysisViewerMap.get(completelyPath);
		if (analysisFrame != null) {
			// The Analysis is already showing, and ignore
			analysisFrame.toFront();
			analysisFrame.requestFocus();
			Log.end("Already showing, and moves it to foreground");
			return;
		}

		// Load the analysis content
		AnalysisContent content = null;
		// The finally block restores the default cursor on both the success path and the
		// IOException path, which returns early.
		try {
			// Set cursor while loading
			contentPane.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			content = new AnalysisContent(archivePath, analysisPath);
		} catch (IOException ex) {
			// A load failure is logged with both paths, shows a generic message, and opens no
			// viewer.
			String msg = "Failed to load analyze result: archive=%s, analysis=%s".formatted(archivePath, analysisPath);
			Log.stackTrace(msg, ex);
			String errMsg = UiText.getInstance().get("ui.msg.failedloadfile");
			JOptionPane.showMessageDialog(this, errMsg, this.getTitle(), JOptionPane.ERROR_MESSAGE);
			Log.end("Did not open because an error occurred");
			return;
		} finally {
			// Reset cursor after loading
			contentPane.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		}

		// Show the analysis content
		AnalysisFrame newFrame = new AnalysisFrame();
		// The frame is not added to the map here; the AnalysisFrameCallback set next adds it in
		// onShow and removes it in onDispose.
		newFrame.setAnalysisContent(content, true);
		newFrame.setCallback(new AnalysisFrameCallback());
		newFrame.setVisible(true);
		Log.end();
	}

	/**
	 * Close the all of analysis content viewers.
	 */
	private void closeAllAnalysisViewers() {
		Log.start();
		// The loop runs over a list taken from the map values, so changes to the map while a
		// viewer is disposed do not affect the iteration.
		List<AnalysisFrame> viewers = mAnalysisViewerMap.values().stream().toList();
		for (AnalysisFrame viewer: viewers) {
			Log.debug("Close analysis viewer: %s", viewer.getAnalysisContentPath());
			viewer.dispose();
		}
		Log.end();
	}

	/**
	 * The handler on changed any option of output.
	 */
	private void onOutputOptionChanged() {
		// Hook called by edit actions after they refresh the UI; all it does is run the
		// destination recommendation.
		Log.start();
		// ** Recommendation for creating analysis file path **
		recommendAnalysisFilePath();
		Log.end();
	}

	/**
	 * Recommendation for creating analysis file path.<br>
	 * <br>
	 * NOTE: Recommendation occur under the following conditions:<br>
	 * <ul style="margin: 0; padding-left: 2em;">
	 * <li>'Output path from is relative' is true</li>
	 * <li>The output destination has not been determined</li>
	 * <li>The number of input sources is 1</li>
	 * <li>Input sources are a folder or a file (Except for the *.analysis file)</li>
	 * </ul>
	 */
	private void recommendAnalysisFilePath() {
		Log.start();

		// Check if the output type is 'Analysis'
		OutputType outputType = (OutputType)mOutputTypeComboBox.getModel().getSelectedItem();
		// Each guard below returns without touching the destination, so a destination the user
		// already chose is never overwritten.
		if (outputType != OutputType.ANALYSIS) {
			Log.end("Output type is not ANALYSIS");
			return;
		}

		// Check if the input source path is relative
		Bundle detail = outputType.getCurrentDetailSettings();
		// A recommendation is made only when the analysis detail settings say input paths are
		// stored relative to the analysis file, as PathFrom.ANALYSIS_RELATIVE.
		PathFrom pathFrom = detail.getValue("data.outset.ext.analysis.pathfrom", (v)->PathFrom.of(v));
		if (pathFrom != PathFrom.ANALYSIS_RELATIVE) {
			Log.end("Input source path is not relative");
			return;
		}

		// Check if the output destination is not set yet
		if (!mOutputDestinationEditField.getText().isEmpty()) {
			Log.end("Output destination is alread determined");
			return;
		}

		// Check if input source is 1 item
		if (mInputSourceList.getModel().getSize() != 1) {
			Log.end("Input source is not 1 item");
			return;
		}

		// Determine recommended output destination
		Path path = mInputSourceList.getModel().getElementAt(0);
		// Example: the folder /songs/packA gives Analysis.DEFAULT_FILE_NAME_PATH resolved inside
		// /songs/packA, and the archive /songs/packA.zip gives the same name resolved in /songs. A
		// path that is neither an existing folder nor a regular file gets no recommendation.
		Path dest = null;
		if (Files.isDirectory(path)) {
			// Input source is a folder
			dest = path.resolve(Analysis.DEFAULT_FILE_NAME_PATH);
		}
		else if (Files.isRegularFile(path)) {
			// Input source is a file
			if (Util.getFileExtension(path.getFileName().toString()).equals("analysis")) {
				// Ignore the analysis file
				Log.end("Input source is an analysis file");
				return;
			}
			// Others are near the input source file contents
			dest = path.getParent().resolve(Analysis.DEFAULT_FILE_NAME_PATH);
		}
		else {
			Log.end("%s: File? or folder?", path);
			return;
		}

		// Recommends showing the results
		String destStr = dest.toString();
		mOutputDestinationEditField.setText(destStr);
		// Flags 0 skip every section except the start button, which may now become enabled because
		// the destination is no longer empty.
		updateUi(0);  // Update only start output button

		Log.end("Recommend=%s", destStr);
	}

	/**
	 * Shared base of the four Up and Down buttons, for both the column list and the sort list.
	 * moveVertical trusts updateUi to have enabled the button only when a row is selected and the
	 * move stays in range.
	 */
	private abstract class UpDownAction implements ActionListener {
		/**
		 * Process to move up or down items.<br>
		 * @param list
		 * @param model
		 * @param offset the offset to move.<br>
		 *     for example -1 in case up, 1 in case down.
		 * @param updateUiFlags The flag of UI update.
		 */
		protected<T> void moveVertical(JList<T> list, DefaultListModel<T> model, int offset, int updateUiFlags) {
			Log.start("list=%s, model=%s, offset=%d, uiFlag=0x%08x", list.getClass().getSimpleName(), model.getClass().getSimpleName(), offset, updateUiFlags);

			// Move element
			int targetIdx = list.getSelectedIndex();
			// Example: selected index 3 with offset -1 removes row 3 and inserts it at 2. The
			// selection follows the item, so repeated clicks keep moving the same entry.
			int movedIdx = targetIdx + offset;
			T removedColumn = model.remove(targetIdx);
			model.add(movedIdx, removedColumn);
			list.setSelectedIndex(movedIdx);

			// Scroll include list
			Rectangle rect = list.getCellBounds(movedIdx, movedIdx);
			// Scrolling to the new cell keeps the moved row visible when it crosses the edge of
			// the viewport.
			list.scrollRectToVisible(rect);

			// Update UI
			updateUi(updateUiFlags);

			// Output option change event
			onOutputOptionChanged();
			Log.end();
		}
	}

	/**
	 * Handler of the start button: it builds the options from the current controls, asks for two
	 * confirmations, runs the modal output dialog, and then runs the post-output step for the
	 * type.
	 */
	private class StartOutputAction implements ActionListener {
		/**
		 * Start output button action
		 */
		@Override
		public void actionPerformed(ActionEvent e) {
			Log.start();

			// --------------------------------
			// Initialize
			// --------------------------------
			OutputType outputType = (OutputType)mOutputTypeComboBox.getSelectedItem();

			// BasicOption takes the entries of the three models through UiUtil.getAllElements, the
			// output type, and the destination text as a Path.
			BasicOption basicOption = new BasicOption();
			basicOption.setInputSources(UiUtil.getAllElements(mInputSourcesModel));
			basicOption.setOutputType(outputType);
			basicOption.setOutputColumns(UiUtil.getAllElements(mOutputColumnsModel));
			basicOption.setSortItems(UiUtil.getAllElements(mSortItemsModel));
			basicOption.setOutputPath(Paths.get(mOutputDestinationEditField.getText()));  // TODO: Error handling

			// extendOption is a new Bundle filled from the current type's detail settings.
			// computeSummary, the confirm message and OutputDialog all receive this same bundle.
			Bundle extendOption = new Bundle();
			extendOption.reset(outputType.getCurrentDetailSettings());
			basicOption.computeSummary(extendOption);

			// --------------------------------
			// Confirm dialog
			// --------------------------------
			int confirm = JOptionPane.showConfirmDialog(
					MainFrame.this,
					outputType.generateConfirmMessage(basicOption, extendOption),
					getTitle(),
					JOptionPane.YES_NO_OPTION);
			// Any answer other than Yes, including closing the dialog, cancels the output before
			// anything runs.
			if (confirm != JOptionPane.YES_OPTION) {
				Log.end("Output is cancelled");
				return;
			}

			// --------------------------------
			// Check input sources
			// --------------------------------
			List<Path> sources = basicOption.getInputSources();
			// The second check asks about archive full scans for the sources; anything but Yes
			// cancels here as well.
			if (UiUtil.confirmArchiveFullScanIfNeeded(MainFrame.this, sources) != JOptionPane.YES_OPTION) {
				Log.end("Output is cancelled because an archive is denied");
				return;
			}

			// --------------------------------
			// Start output
			// --------------------------------
			OutputDialog reportDialog = new OutputDialog();
			// The dialog is modal, so setVisible below blocks until output ends or the dialog
			// closes, and isCompletedOutput is read only afterwards.
			reportDialog.setBasicOption(basicOption);
			reportDialog.setExtendOption(extendOption);
			reportDialog.setModal(true);
			reportDialog.setVisible(true);

			// --------------------------------
			// Post output
			// --------------------------------
			if (reportDialog.isCompletedOutput()) {
				// Execute the output type specific processing after output has been completed
				// To create the Callback function, add Callback functions to the following:
				// 1. Add a call to this Callback function in this afterOutputMap variable
				Map<OutputType, BiConsumer<BasicOption, Bundle>> fnMapAfterOutput = Map.of(
						OutputType.ANALYSIS, (basic, extend)->afterOutputAnalysis(basic, extend)
					);

				// 2. Create the Callback function in the following (In this block)
				java.util.function.BiConsumer<BasicOption, Bundle> fnAfterOutput = fnMapAfterOutput.getOrDefault(outputType, (basic, extend)->afterOutputNothing(basic, extend));
				// Only ANALYSIS has a post-output step (opening the result). getOrDefault gives
				// every other type the no-op afterOutputNothing.
				fnAfterOutput.accept(basicOption, extendOption);
			}
			Log.end();
		}
	}
	/**
	 * Moves the selected sort item up one row (offset -1) and refreshes only the sort section.
	 */
	private class SortUpAction extends UpDownAction {
		@Override
		public void actionPerformed(ActionEvent e) {
			Log.start();
			moveVertical(mSortList, mSortItemsModel, -1, UI_SORT);
			Log.end();
		}
	}
	/**
	 * Moves the selected sort item's column back to the sort exclude list. The item's sort order
	 * is discarded, and SortAddAction later re-adds the column as ascending.
	 */
	private class SortRemoveAction implements ActionListener {
		@Override
		public void actionPerformed(ActionEvent e) {
			Log.start();

			// Move to exclude model
			int targetIdx = mSortList.getSelectedIndex();
			SortItem targetItem = mSortItemsModel.get(targetIdx);
			OutputColumn targetClm = targetItem.getColumn();
			mSortItemsModel.remove(targetIdx);
			// The column is inserted before the first excluded column with a higher ordinal,
			// keeping the exclude list in enum order. Example: excluded ordinals [1, 4, 7] and
			// removed ordinal 5 give index 2, so the list becomes [1, 4, 5, 7]. When no ordinal is
			// higher, the search returns a negative index and the column is appended.
			int insertIdx = UiUtil.findFirstFrom(mSortItemsExcludeModel, c->c.ordinal()>targetClm.ordinal());
			insertIdx = (insertIdx < 0) ? mSortItemsExcludeModel.getSize() : insertIdx;
			mSortItemsExcludeModel.add(insertIdx, targetClm);
			// Selecting the same index, or the new last row, lets repeated clicks remove the
			// following items one by one.
			mSortList.setSelectedIndex(Math.min(targetIdx, mSortItemsModel.getSize()-1));
			// Clearing the exclude selection keeps the Add button off until the user picks a
			// column again.
			mSortExcludeList.clearSelection();

			// Update UI
			updateUi(UI_SORT);

			// Output option change event
			onOutputOptionChanged();

			Log.end();
		}
	}
	/**
	 * Base of the Asc and Desc buttons; changeSelectedSortOrder needs a selected sort item, which
	 * updateUi guarantees by enabling those buttons only then.
	 */
	private abstract class SortOrderAction implements ActionListener {
		protected void changeSelectedSortOrder(SortOrder sortOrder) {
			Log.start("sortOrder=%s", sortOrder.name());

			// Set new sort order
			int targetIdx = mSortList.getSelectedIndex();
			SortItem targetItem = mSortItemsModel.get(targetIdx);
			// The item is changed in place and the model fires no change event, so the list is
			// repainted explicitly to show the new order.
			targetItem.setSortOrder(sortOrder);

			// Update UI
			mSortList.repaint();

			updateUi(UI_SORT);

			// Output option change event
			onOutputOptionChanged();

			Log.end();
		}
	}
	/**
	 * A selection change in the sort list only re-evaluates the sort buttons; it does not change
	 * any option.
	 */
	private class SortListSelection implements ListSelectionListener {
		@Override
		public void valueChanged(ListSelectionEvent e) {
			Log.start("first=%d, last=%d", e.getFirstIndex(), e.getLastIndex());
			updateUi(UI_SORT);
			Log.end();
		}
	}
	/**
	 * A selection change in the sort exclude list only affects whether Add is enabled.
	 */
	private class SortExcludeListSelection implements ListSelectionListener {
		@Override
		public void valueChanged(ListSelectionEvent e) {
			Log.start("first=%d, last=%d", e.getFirstIndex(), e.getLastIndex());
			updateUi(UI_SORT);
			Log.end();
		}
	}
	/**
	 * Moves the selected sort item down one row (offset +1).
	 */
	private class SortDownAction extends UpDownAction {
		@Override
		public void actionPerformed(ActionEvent e) {
			Log.start();
			moveVertical(mSortList, mSortItemsModel, 1, UI_SORT);
			Log.end();
		}
	}
	/**
	 * Sets the selected sort item to descending.
	 */
	private class SortDescAction extends SortOrderAction {
		@Override
		public void actionPerformed(ActionEvent e) {
			Log.start();
			changeSelectedSortOrder(SortOrder.DESC);
			Log.end();
		}
	}
	/**
	 * Replaces both sort lists with the defaults, scrolls them to the top, and fires the
	 * option-changed hook like the other edits.
	 */
	private class SortDefaultAction implements ActionListener {
		@Override
		public void actionPerformed(ActionEvent e) {
			Log.start();
			mSortItemsModel.clear();
			mSortItemsModel.addAll(SortItem.getDefaultSortItems());
			mSortItemsExcludeModel.clear();
			mSortItemsExcludeModel.addAll(OutputColumn.getDefaultSortExcludeColumns());

			// Scroll selection top
			mSortList.scrollRectToVisible(mSortList.getCellBounds(0, 0));
			mSortExcludeList.scrollRectToVisible(mSortExcludeList.getCellBounds(0, 0));

			updateUi(UI_SORT);

			// Output option change event
			onOutputOptionChanged();

			Log.end();
		}
	}
	/**
	 * Sets the selected sort item to ascending.
	 */
	private class SortAscAction extends SortOrderAction {
		@Override
		public void actionPerformed(ActionEvent e) {
			Log.start();
			changeSelectedSortOrder(SortOrder.ASC);
			Log.end();
		}
	}
	/**
	 * Moves the selected sort exclude column into the sort list as a new item.
	 */
	private class SortAddAction implements ActionListener {
		@Override
		public void actionPerformed(ActionEvent e) {
			Log.start();

			// Move from exclude model
			int targetIdx = mSortExcludeList.getSelectedIndex();
			OutputColumn targetClm = mSortItemsExcludeModel.get(targetIdx);
			mSortItemsExcludeModel.remove(targetIdx);
			int selectedIdx = mSortList.getSelectedIndex();
			// The new item goes in front of the selected sort item, or at the end when nothing is
			// selected. Example: with 3 items and row 1 selected, it lands at index 1 and the old
			// rows 1 and 2 shift to 2 and 3.
			int insertIdx = (selectedIdx < 0) ? mSortItemsModel.getSize() : selectedIdx;
			// A newly added sort key always starts as ascending; the Desc button changes it
			// afterwards.
			mSortItemsModel.add(insertIdx, new SortItem(SortOrder.ASC, targetClm));

			// Scroll include list
			Rectangle rect = mSortList.getCellBounds(insertIdx, insertIdx);
			mSortList.scrollRectToVisible(rect);

			// Select include list
			mSortList.setSelectedIndex((selectedIdx < 0) ? -1 : insertIdx);

			// Select exclude list
			mSortExcludeList.setSelectedIndex(Math.min(targetIdx, mSortItemsExcludeModel.getSize()-1));

			// Update UI
			updateUi(UI_SORT);

			// Output option change event
			onOutputOptionChanged();

			Log.end();
		}
	}
	/**
	 * Asks a dialog for the target file and the sections to write, then saves; a cancelled dialog
	 * writes nothing.
	 */
	private class SaveOutputSettingsAction implements ActionListener {
		/**
		 * Save output settings menu action.
		 */
		@Override
		public void actionPerformed(ActionEvent e) {
			Log.start();

			// Open the save output settings dialog
			SaveOutputSettingsDialog dialog = new SaveOutputSettingsDialog();
			dialog.setLocationRelativeTo(MainFrame.this);
			dialog.setVisible(true);
			// isSaveDetermined is false when the user leaves the dialog without confirming; then
			// nothing is saved.
			if (!dialog.isSaveDetermined()) {
				Log.end("Cancelled save output settings");
				return;
			}

			// Get save output settings parameters
			Path filePath = dialog.getOutputSettingsFilePath();
			List<OutputSettingsType> saveTypes = dialog.getOutputSettingsTypeList();

			// Save
			saveOutputSettings(filePath, saveTypes);

			Log.end();
		}
	}
	/**
	 * After a confirmation, reloads the registered default settings file, or the built-in defaults
	 * when there is none.
	 */
	private class RestoreDefaultOutputSettingsAction implements ActionListener {
		/**
		 * Restore default output settings
		 */
		@Override
		public void actionPerformed(ActionEvent e) {
			Log.start();

			// Confirm
			String msg = UiText.getInstance().get("ui.msg.restoredefaultoutsetconfirm");
			int confirm = JOptionPane.showConfirmDialog(MainFrame.this, msg, getTitle(), JOptionPane.YES_NO_OPTION);
			if (confirm != JOptionPane.YES_OPTION) {
				Log.end("Restore default output settings is cancelled");
				return;
			}

			Path filePath = Application.getDefaultOutputSettingsFilePath();
			// If the registered file exists but fails to load, loadOutputSettings shows an error
			// and the current state is kept, with no fallback to the built-in defaults.
			if (Files.isReadable(filePath)) {
				Log.debug("Load default output settings from '%s'", filePath);
				loadOutputSettings(filePath, false);
			}
			else {
				Log.debug("No registered default output settings. Load application default.");
				loadDefaultOutputSettings();
			}

			Log.end();
		}
	}
	/**
	 * Removes the selected input source and clears the selection, so the Remove button turns off
	 * until another row is picked.
	 */
	private class RemoveSourceAction implements ActionListener {
		@Override
		public void actionPerformed(ActionEvent e) {
			Log.start();
			// Remove input source from model
			int selIdx = mInputSourceList.getSelectedIndex();
			// Nothing happens when no row is selected.
			if (selIdx >= 0) {
				mInputSourcesModel.remove(selIdx);
				mInputSourceList.clearSelection();

				// Clear the analysis file flag when no input sources remain
				if (mInputSourcesModel.getSize() == 0) {
					// An analysis file is only ever the sole source, so the flag can only be
					// cleared when the list becomes empty.
					mInputAnalysisFile = false;
				}

				// Update UI
				updateUi(UI_INPUT_SOURCE);

				// Output option change event
				onOutputOptionChanged();
			}

			Log.end();
		}
	}
	/**
	 * Writes every section (all OutputSettingsType values) to the default settings path that
	 * windowOpened and the restore action read.
	 */
	private class RegisterDefaultOutputSettingsAction implements ActionListener {
		/**
		 * Register default output settings
		 */
		@Override
		public void actionPerformed(ActionEvent e) {
			Log.start();

			Path filePath = Application.getDefaultOutputSettingsFilePath();
			// Passing all values means a later restore applies every section, not just some of
			// them.
			List<OutputSettingsType> saveTypes = List.of(OutputSettingsType.values());
			if (saveOutputSettings(filePath, saveTypes)) {
				String msg = UiText.getInstance().get("ui.msg.savedefaultoutset");
				JOptionPane.showMessageDialog(MainFrame.this, msg, getTitle(), JOptionPane.INFORMATION_MESSAGE);
			}

			Log.end();
		}
	}
	/**
	 * Swing calls itemStateChanged both for the deselected item and for the newly selected one.
	 * The body does not look at the event, so it runs twice per change, repeating the same
	 * clearing and refresh each time.
	 */
	private class OutputTypeSelection implements ItemListener {
		/**
		 * Output type combobox on change action.
		 */
		@Override
		public void itemStateChanged(ItemEvent e) {
			Log.start();

			// Undetermined output destination
			mOutputDestinationEditField.setText("");

			// Update UI
			updateUi(UI_OUTPUT_TYPE | UI_OUTPUT_COLUMN | UI_SORT);

			// Output option change event
			onOutputOptionChanged();

			Log.end();
		}
	}
	private class OutputDetailAction implements ActionListener {
		/**
		 * Output detail settings dialog.
		 */
		@Override
		public void actionPerformed(ActionEvent e) {
			Log.start();

			// Determine current output type
			OutputType outputType = (OutputType)mOutputTypeComboBox.getSelectedItem();

			// Determine and set detail settings
			Bundle extendOption = outputType.getCurrentDetailSettings();
			// The directory flag is captured before the dialog because the detail settings can
			// switch the type between file and folder output.
			boolean isDirectoryOld = outputType.isDirectoryType();
			DetailDialog detailDialog = outputType.createDetailDialog();
			// Types without a detail bundle or a dialog simply return; updateUi normally keeps the
			// button disabled for them via hasDetail.
			if (extendOption == null || detailDialog == null) {
				Log.end("'%s' Nothing detail settings", outputType.name());
				return;
			}
			detailDialog.setLocationRelativeTo(MainFrame.this);
			detailDialog.setDetailSettings(extendOption);
			detailDialog.setVisible(true);
			// A null result means the dialog was cancelled, and the current settings stay as they
			// were.
			Bundle newOption = detailDialog.getDetailSettings();
			if (newOption != null) {
				// Apply new detail settings
				outputType.getCurrentDetailSettings().reset(newOption);

				// Output destination clear if difference file/directory type
				boolean isDirectory = outputType.isDirectoryType();
				// A file path is no use as a folder destination and the other way round, so the
				// destination is cleared only when the kind changes.
				if (isDirectory != isDirectoryOld) {
					mOutputDestinationEditField.setText(""); // Undetermined output destination
					updateUi(UI_OUTPUT_TYPE);  // Update UI
				}

				// Output option change event
				onOutputOptionChanged();
			}

			Log.end();
		}
	}
	private class OutputDestinationRefAction implements ActionListener {
		/**
		 * Set output destination with JFileChooser.<br>
		 * <br>
		 * Unify the extension of the chosen file if the output type is file.<br>
		 * for example: 'settings' -> 'settings.csv'.
		 */
		@Override
		public void actionPerformed(ActionEvent e) {
			Log.start();
			// The chooser mode follows the type: folders only for directory types, otherwise files
			// filtered by the type's extension with the all-files filter removed.
			OutputType outputType = (OutputType)mOutputTypeComboBox.getSelectedItem();
			boolean isDirectory = outputType.isDirectoryType();
			UiText uiText = UiText.getInstance();

			// Create file chooser
			JFileChooser chooser = new JFileChooser(Settings.getInstance().getOutDestinationLastFolder());
			chooser.setDialogTitle(uiText.get("ui.main.title.outdst"));
			chooser.setFileSelectionMode(isDirectory ? JFileChooser.DIRECTORIES_ONLY : JFileChooser.FILES_ONLY);
			chooser.setMultiSelectionEnabled(false);
			chooser.setAcceptAllFileFilterUsed(false);
			if (!isDirectory) {
				chooser.addChoosableFileFilter(new FileNameExtensionFilter(outputType.toString(), outputType.getOutputFileExtension()));
			}

			// Show save dialog
			int selected = chooser.showSaveDialog(MainFrame.this);
			if (selected != JFileChooser.APPROVE_OPTION) {
				Log.end("File is not selected");
				return;
			}
			// The path may lack an extension, which makeSuffix adds before the text is shown.
			File selectedFile = chooser.getSelectedFile();
			String selectedAbsPath = selectedFile.getAbsolutePath();

			// Append the extension to the output file path
			String additionalStr = makeSuffix(outputType, selectedAbsPath);

			// Output destination
			mOutputDestinationEditField.setText(chooser.getSelectedFile().getAbsolutePath() + additionalStr);
			updateUi(0);  // Update only start output button

			// Remember output destination folder
			File saveFolder = (selectedFile.isDirectory()) ? selectedFile : selectedFile.getParentFile();
			// For a file, the parent folder is remembered so the next chooser opens where the user
			// saved last.
			Settings.getInstance().setOutDestinationLastFolder(saveFolder);

			// Output option change event
			onOutputOptionChanged();

			Log.end("%s", selectedAbsPath);
		}

		/**
		 * Make the extension string to the file path if no output extension type.
		 * @param outputType
		 * @param absPath
		 * @return extension string to be added or "".
		 */
		private String makeSuffix(OutputType outputType, String absPath) {
			String suffix = "";
			// Example with extension "csv": "C:\out\result" fails the pattern and gets ".csv",
			// while "C:\out\result.CSV" matches because the match ignores case, so nothing is
			// added. Types that are not file types always get "".
			if (outputType.isFileType()) {
				String patternStr = String.format("^.*\\.%s$", outputType.getOutputFileExtension());
				Pattern extPattern = Pattern.compile(patternStr, Pattern.CASE_INSENSITIVE);
				suffix = extPattern.matcher(absPath).matches() ? "" : "." + outputType.getOutputFileExtension(); 
			}
			return suffix;
		}
	}
	/**
	 * Moves the selected output column up one row (offset -1).
	 */
	private class OutputColumnUpAction extends UpDownAction {
		@Override
		public void actionPerformed(ActionEvent e) {
			Log.start();
			moveVertical(mOutputColumnList, mOutputColumnsModel, -1, UI_OUTPUT_COLUMN);
			Log.end();
		}
	}
	/**
	 * Moves every included column back to the exclude list while keeping that list in enum order.
	 */
	private class OutputColumnRemoveAllAction implements ActionListener {
		@Override
		public void actionPerformed(ActionEvent e) {
			Log.start();

			// Move all columns to exclude model
			int count = mOutputColumnsModel.getSize();
			// Each column is inserted before the first excluded column with a higher ordinal, the
			// same rule as a single remove. Example: excluded ordinals [2, 6] and included [5, 1]
			// become [2, 5, 6] and then [1, 2, 5, 6].
			for (int i = 0; i < count; i ++) {
				OutputColumn column = mOutputColumnsModel.get(i);
				int idx = UiUtil.findFirstFrom(mOutputColumnsExcludeModel, c->c.ordinal()>column.ordinal());
				mOutputColumnsExcludeModel.add((idx < 0) ? mOutputColumnsExcludeModel.size() : idx, column);
			}
			mOutputColumnsModel.clear();

			// Scroll top
			Rectangle rect = mOutputColumnExcludeList.getCellBounds(0, 0);
			mOutputColumnExcludeList.scrollRectToVisible(rect);

			// Clear selection
			mOutputColumnExcludeList.clearSelection();

			// Update UI
			updateUi(UI_OUTPUT_COLUMN);

			// Output option change event
			onOutputOptionChanged();

			Log.end();
		}
	}
	/**
	 * Moves the selected output column back to the exclude list at its ordinal position.
	 */
	private class OutputColumnRemoveAction implements ActionListener {
		@Override
		public void actionPerformed(ActionEvent e) {
			Log.start();

			// Move to exclude model
			int targetIdx = mOutputColumnList.getSelectedIndex();
			OutputColumn targetClm = mOutputColumnsModel.get(targetIdx);
			mOutputColumnsModel.remove(targetIdx);
			// Excluded ordinals [0, 3] and a removed column with ordinal 2 give index 1, so the
			// list becomes [0, 2, 3]; with no higher ordinal the column is appended.
			int insertIdx = UiUtil.findFirstFrom(mOutputColumnsExcludeModel, c->c.ordinal()>targetClm.ordinal());
			insertIdx = (insertIdx < 0) ? mOutputColumnsExcludeModel.getSize() : insertIdx;
			mOutputColumnsExcludeModel.add(insertIdx, targetClm);
			// Keeping the same index, or the new last row, selected lets repeated clicks remove
			// consecutive columns.
			mOutputColumnList.setSelectedIndex(Math.min(targetIdx, mOutputColumnsModel.getSize()-1));
			mOutputColumnExcludeList.clearSelection();

			// Update UI
			updateUi(UI_OUTPUT_COLUMN);

			// Output option change event
			onOutputOptionChanged();

			Log.end();
		}
	}
	/**
	 * A selection change in the include list only re-evaluates the column buttons.
	 */
	private class OutputColumnListSelection implements ListSelectionListener {
		@Override
		public void valueChanged(ListSelectionEvent e) {
			Log.start("first=%d, last=%d", e.getFirstIndex(), e.getLastIndex());
			updateUi(UI_OUTPUT_COLUMN);
			Log.end();
		}
	}
	/**
	 * A selection change in the exclude list only affects whether Add is enabled.
	 */
	private class OutputColumnExcludeListSelection implements ListSelectionListener {
		@Override
		public void valueChanged(ListSelectionEvent e) {
			Log.start("first=%d, last=%d", e.getFirstIndex(), e.getLastIndex());
			updateUi(UI_OUTPUT_COLUMN);
			Log.end();
		}
	}
	/**
	 * Moves the selected output column down one row (offset +1).
	 */
	private class OutputColumnDownAction extends UpDownAction {
		@Override
		public void actionPerformed(ActionEvent e) {
			Log.start();
			moveVertical(mOutputColumnList, mOutputColumnsModel, 1, UI_OUTPUT_COLUMN);
			Log.end();
		}
	}
	/**
	 * Replaces both column lists with the defaults and scrolls them to the top.
	 */
	private class OutputColumnDefaultAction implements ActionListener {
		@Override
		public void actionPerformed(ActionEvent e) {
			Log.start();
			mOutputColumnsModel.clear();
			mOutputColumnsModel.addAll(OutputColumn.getDefaultOutputColumns());
			mOutputColumnsExcludeModel.clear();
			mOutputColumnsExcludeModel.addAll(OutputColumn.getDefaultOutputExcludeColumns());
			mOutputColumnList.scrollRectToVisible(mOutputColumnList.getCellBounds(0,0));
			mOutputColumnExcludeList.scrollRectToVisible(mOutputColumnExcludeList.getCellBounds(0,0));
			updateUi(UI_OUTPUT_COLUMN);

			// Output option change event
			onOutputOptionChanged();

			Log.end();
		}
	}
	/**
	 * Appends every excluded column, in its current exclude order, after the included columns.
	 */
	private class OutputColumnAddAllAction implements ActionListener {
		@Override
		public void actionPerformed(ActionEvent e) {
			Log.start();

			// Move all columns to include model
			int count = mOutputColumnsExcludeModel.getSize();
			ArrayList<OutputColumn> columns = new ArrayList<OutputColumn>(count);
			for (int i = 0; i < count; i ++) {
				columns.add(mOutputColumnsExcludeModel.get(i));
			}
			// Existing included columns keep their positions; the added ones follow at the end.
			mOutputColumnsModel.addAll(columns);
			mOutputColumnsExcludeModel.clear();

			// Scroll bottom
			int bottomIdx = mOutputColumnsModel.getSize() - 1;
			// The view scrolls to the last row so the newly added columns are visible.
			Rectangle rect = mOutputColumnList.getCellBounds(bottomIdx, bottomIdx);
			mOutputColumnList.scrollRectToVisible(rect);

			// Clear selection
			mOutputColumnList.clearSelection();

			// Update UI
			updateUi(UI_OUTPUT_COLUMN);

			// Output option change event
			onOutputOptionChanged();

			Log.end();
		}
	}
	/**
	 * Moves the selected exclude column into the output column list.
	 */
	private class OutputColumnAddAction implements ActionListener {
		@Override
		public void actionPerformed(ActionEvent e) {
			Log.start();

			// Move from exclude model
			int targetIdx = mOutputColumnExcludeList.getSelectedIndex();
			OutputColumn targetClm = mOutputColumnsExcludeModel.get(targetIdx);
			mOutputColumnsExcludeModel.remove(targetIdx);
			int selectedIdx = mOutputColumnList.getSelectedIndex();
			// The column goes in front of the selected included column, or at the end when nothing
			// is selected. Example: 4 columns with row 2 selected put it at index 2.
			int insertIdx = (selectedIdx < 0) ? mOutputColumnsModel.getSize() : selectedIdx;
			mOutputColumnsModel.add(insertIdx, targetClm);

			// Scroll include list
			Rectangle rect = mOutputColumnList.getCellBounds(insertIdx, insertIdx);
			mOutputColumnList.scrollRectToVisible(rect);

			// Select include list
			mOutputColumnList.setSelectedIndex((selectedIdx < 0) ? -1 : insertIdx);

			// Select exclude list
			mOutputColumnExcludeList.setSelectedIndex(Math.min(targetIdx, mOutputColumnsExcludeModel.getSize()-1));

			// Update UI
			updateUi(UI_OUTPUT_COLUMN);

			// Output option change event
			onOutputOptionChanged();

			Log.end();
		}
	}
	/**
	 * Lets the user pick a single analysis file and opens it in a viewer, or brings an existing
	 * viewer forward.
	 */
	private class OpenAnalyzeResultAction implements ActionListener {
		/**
		 * Open analyze result action.
		 */
		@Override
		public void actionPerformed(ActionEvent e) {
			Log.start();

			UiText uit = UiText.getInstance();

			// Create file chooser
			JFileChooser chooser = new JFileChooser(Settings.getInstance().getAnalyzeResultLastFolder());
			chooser.setDialogTitle(uit.get("ui.main.menu.openanalyzeresult"));
			chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
			chooser.setMultiSelectionEnabled(false);
			chooser.setAcceptAllFileFilterUsed(false);
			chooser.addChoosableFileFilter(new FileNameExtensionFilter(uit.get("ui.common.analysisfile"), "analysis"));

			// Show open dialog
			int selected = chooser.showOpenDialog(MainFrame.this);
			if (selected != JFileChooser.APPROVE_OPTION) {
				Log.end("File is not selected");
				return;
			}
			// The picked file is split into folder and name for openAndShowAnalysisContent.
			Path filePath = chooser.getSelectedFile().toPath();

			// Open
			openAndShowAnalysisContent(filePath.getParent(), filePath.getFileName());

			// Remember analyze result file folder
			Settings.getInstance().setAnalyzeResultLastFolder(filePath.toFile());

			Log.end();
		}
	}
	/**
	 * Lets the user pick a settings file with the baos extension, applies it, and lists the
	 * sections that were loaded.
	 */
	private class LoadOutputSettingsAction implements ActionListener {
		/**
		 * Load output settings menu action.
		 */
		@Override
		public void actionPerformed(ActionEvent e) {
			Log.start();
			UiText uiText = UiText.getInstance();

			// Create file chooser
			JFileChooser chooser = new JFileChooser(Settings.getInstance().getOutputSettingsLastFolder());
			chooser.setDialogTitle(uiText.get("ui.main.menu.outset.load"));
			chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
			chooser.setMultiSelectionEnabled(false);
			chooser.setAcceptAllFileFilterUsed(false);
			chooser.addChoosableFileFilter(new FileNameExtensionFilter(uiText.get("ui.common.outsetfile"), "baos"));

			// Show open dialog
			int selected = chooser.showOpenDialog(MainFrame.this);
			if (selected != JFileChooser.APPROVE_OPTION) {
				Log.end("File is not selected");
				return;
			}
			Path filePath = Path.of(chooser.getSelectedFile().getAbsolutePath());

			// Load
			List<OutputSettingsType> loadTypes = loadOutputSettings(filePath, false);
			// A null result means the load failed and loadOutputSettings has already shown an
			// error, so no message appears and the last folder is not updated.
			if (loadTypes != null) {
				StringBuilder msg = new StringBuilder();
				msg.append(UiText.getInstance().get("ui.msg.loadoutset"));
				msg.append("\n");
				// Each loaded section goes on its own line, for example "- A" and "- B" below the
				// heading text.
				msg.append("- ").append(loadTypes.stream().map(t->t.toString()).collect(Collectors.joining("\n- ")));
				JOptionPane.showMessageDialog(MainFrame.this, msg, getTitle(), JOptionPane.INFORMATION_MESSAGE);

				// Remember the output settings file folder
				Path lastDir = filePath.getParent();
				Settings.getInstance().setOutputSettingsLastFolder(lastDir.toFile());
			}

			Log.end("Load from=%s, result=%s", filePath, loadTypes != null);
		}
	}
	/**
	 * Right-clicking a row that is already selected deselects everything and moves focus to the
	 * frame. It is attached to the input source list and the two include lists.
	 */
	private class ListCommonMouseAdapter extends MouseAdapter {
		@Override
		public void mouseClicked(MouseEvent e) {
			if (SwingUtilities.isRightMouseButton(e)) {
				@SuppressWarnings("unchecked")
				JList<Object> list = (JList<Object>)e.getComponent();
				// locationToIndex returns the nearest row, so a right-click in empty space below a
				// selected last row also clears the selection; on an empty list it returns -1,
				// which is never selected.
				int clickedIdx = list.locationToIndex(e.getPoint());
				if (list.isSelectedIndex(clickedIdx)) {
					// Clear selection after right click if an element item selected
					list.clearSelection();
					MainFrame.this.requestFocus();  // Move focus away from the list
				}
			}
		}
	}
	/**
	 * Opens the difficulty table browser over the content database returned by LdtDatabase.get.
	 */
	private class LdtToolAction implements ActionListener {
		@Override
		public void actionPerformed(ActionEvent e) {
			Log.start();
			ContentDatabase db = LdtDatabase.get();
			// When no database is available, the menu item does nothing.
			if (Objects.nonNull(db)) {
				DifficultyTables.guiBrowse(MainFrame.this, db, new LdtToolOption());
			}
			Log.end();
		}
	}
	/**
	 * A selection change in the input source list only re-evaluates the input buttons, mainly
	 * Remove.
	 */
	private class InputSourceListSelection implements ListSelectionListener {
		@Override
		public void valueChanged(ListSelectionEvent e) {
			Log.start("first=%d, last=%d", e.getFirstIndex(), e.getLastIndex());
			updateUi(UI_INPUT_SOURCE);
			Log.end();
		}
	}
	/**
	 * Shows the about dialog centred on the main window.
	 */
	private class HelpVersionInformationAction implements ActionListener {
		/**
		 * Help Version infomation dialog.
		 */
		@Override
		public void actionPerformed(ActionEvent e) {
			Log.start();
			AboutDialog aboutDialog = new AboutDialog();
			aboutDialog.setLocationRelativeTo(MainFrame.this);
			aboutDialog.setVisible(true);
			Log.end();
		}
	}
	/**
	 * Opens a fixed help page through HelpExternalSiteAction.
	 */
	private class HelpRatingChartSpecAction extends HelpExternalSiteAction {
		protected HelpRatingChartSpecAction() {
			super("https://www.vendor.example/content/bmslibrary/doc/deltasystem/ratingchart_specification.jpg");
		}
	}
	/**
	 * Opens a fixed help page through HelpExternalSiteAction.
	 */
	private class HelpOutputColumnsAction extends HelpExternalSiteAction {
		protected HelpOutputColumnsAction() {
			super("https://www.vendor.example/content/bmsanalysis/outputcolumns.html");
		}
	}
	/**
	 * Opens a fixed help page through HelpExternalSiteAction.
	 */
	private class HelpHowToUseAction extends HelpExternalSiteAction {
		protected HelpHowToUseAction() {
			super("https://www.vendor.example/content/bmsanalysis/howtouse.html");
		}
	}
	/**
	 * Base for help menu items that open a fixed address in the system browser; subclasses only
	 * supply the address.
	 */
	private abstract class HelpExternalSiteAction implements ActionListener {
		private String mExternalSiteUrl;

		/**
		 * Create ActionListener that guide navigate to external site.
		 * @param externalSiteUrl
		 */
		protected HelpExternalSiteAction(String externalSiteUrl) {
			mExternalSiteUrl = externalSiteUrl;
		}

		@Override
		public void actionPerformed(ActionEvent e) {
			// Any exception, such as an unsupported Desktop or a malformed URI, is only logged;
			// the user sees no message.
			try {
				Log.start();
				Log.debug("Browse external site: Start: URL=%s", mExternalSiteUrl);
				Desktop.getDesktop().browse(new URI(mExternalSiteUrl));
				Log.debug("Browse external site: Done");
			} catch (Exception ex) {
				Log.stackTrace("Failed to open browser", ex);
			} finally {
				Log.end();
			}
		}

	}
	/**
	 * Opens a fixed help page through HelpExternalSiteAction.
	 */
	private class HelpDeltaSystemAction extends HelpExternalSiteAction {
		protected HelpDeltaSystemAction() {
			super("https://www.vendor.example/content/bmslibrary/doc/deltasystem/");
		}
	}
	/**
	 * Opens a fixed help page through HelpExternalSiteAction.
	 */
	private class HelpAboutBmsAnalysisAction extends HelpExternalSiteAction {
		protected HelpAboutBmsAnalysisAction() {
			super("https://www.vendor.example/content/bmsanalysis/");
		}
	}
	/**
	 * Opens the general settings dialog and offers a restart when the display language changed,
	 * since texts and fonts are set up only when the frame starts.
	 */
	private class GeneralSettingsAction implements ActionListener {
		@Override
		public void actionPerformed(ActionEvent e) {
			Log.start();

			Settings s = Settings.getInstance();

			// Remember current display language
			Language currentLang = s.getDisplayLanguage();

			// Create settings dialog
			SettingsDialog settingsDialog = new SettingsDialog();
			settingsDialog.setLocationRelativeTo(MainFrame.this);
			settingsDialog.setVisible(true);

			// Check language change
			Language newLang = s.getDisplayLanguage();
			Log.debug("Selected language: %s", newLang);
			// Languages are compared by identity, so only an actual change leads to the restart
			// question.
			if (newLang == currentLang) {
				Log.end("No changed language");
				return;
			}

			// Reboot if language change
			int confirm = JOptionPane.showConfirmDialog(MainFrame.this, UiText.getInstance().get("ui.msg.langreboot"), getTitle(), JOptionPane.YES_NO_OPTION);
			if (confirm == JOptionPane.YES_OPTION) {
				// The reboot flag is set before dispose. When windowClosed clears the running
				// flag, main sees the flag and starts a new frame with the new language. Answering
				// No leaves the new language in Settings while this frame keeps its texts.
				Application.setBoot(true);
				MainFrame.this.dispose();
			}

			Log.end();
		}
	}
	/**
	 * Loads the output settings when the window first opens, and shuts down the viewers, the
	 * settings and the running flag when it closes.
	 */
	private class FrameAdapter extends WindowAdapter {
		@Override
		public void windowOpened(WindowEvent e) {
			Log.start();

			// Load default output settings
			boolean loaded = false;
			// The registered default settings are tried silently at startup; on a missing or
			// unreadable file or a failed load, the built-in defaults are used instead.
			Path filePath = Application.getDefaultOutputSettingsFilePath();
			if (Files.isReadable(filePath)) {
				// Load from default output settings
				loaded = (loadOutputSettings(filePath, true) != null);
			}
			if (!loaded) {
				// Load from application default
				loadDefaultOutputSettings();
			}

			Log.end();
		}
		@Override
		public void windowClosed(WindowEvent e) {
			Log.start();
			// windowClosed fires after dispose, both from the close box (DISPOSE_ON_CLOSE) and
			// from ExitAction or a language restart.
			super.windowClosed(e);

			// Close all of the analysis content viewers
			closeAllAnalysisViewers();

			// Settings are saved before the running flag is cleared below, because main may then
			// leave its wait loop, unlock the lock file and end. A save failure is only logged.
			try {
				// Save settings
				Path settingsPath = Application.getSettingFilePath();
				Settings.getInstance().save(settingsPath.toFile());
				Log.debug("Saved settings: %s", settingsPath);
			} catch (IOException ex) {
				// Display nothing (Log only)
				Log.stackTrace("Failed to save settings", ex);
			}

			// Main thread termination notification
			Application.setMainRunning(false);

			Log.end();
		}
	}
	/**
	 * Exit only disposes the frame; the cleanup and shutdown signal happen in
	 * FrameAdapter.windowClosed.
	 */
	private class ExitAction implements ActionListener {
		@Override
		public void actionPerformed(ActionEvent e) {
			Log.start();
			MainFrame.this.dispose();
			Log.end();
		}
	}
	/**
	 * Opens the column name editor and then refreshes the whole UI so that every list shows the
	 * edited names.
	 */
	private class EditNameAction implements ActionListener {
		@Override
		public void actionPerformed(ActionEvent e) {
			Log.start();

			// Create and show dialog
			EditNameDialog editNameDialog = new EditNameDialog();
			editNameDialog.setLocationRelativeTo(MainFrame.this);
			editNameDialog.setVisible(true);

			// UI_ALL includes UI_COLUMN_NAMES, which forces the lists to redraw the new names.
			updateUi(UI_ALL);

			// Output option change event
			onOutputOptionChanged();

			Log.end();
		}
	}
	/**
	 * Connects each viewer to mAnalysisViewerMap: onShow registers it and onDispose unregisters
	 * it, which keeps the duplicate check in openAndShowAnalysisContent in step.
	 */
	private class AnalysisFrameCallback implements AnalysisFrame.Callback {
		@Override
		public void onShow(AnalysisFrame frame) {
			Log.start("path=%s", frame.getAnalysisContentPath());
			// The key is the viewer's own content path; a later put with the same key, ignoring
			// case, replaces the entry.
			mAnalysisViewerMap.put(frame.getAnalysisContentPath(), frame);
			Log.end();
		}
		@Override
		public void onDispose(AnalysisFrame frame) {
			Log.start("path=%s", frame.getAnalysisContentPath());
			AnalysisFrame removed = mAnalysisViewerMap.remove(frame.getAnalysisContentPath());
			// When the last viewer closes, the main frame is briefly set always-on-top and then
			// reset, which brings it to the front.
			if (mAnalysisViewerMap.isEmpty()) {
				MainFrame.this.setAlwaysOnTop(true);
				MainFrame.this.toFront();
				MainFrame.this.setAlwaysOnTop(false);
			}
			Log.end("removed=%s", removed != null);
		}
	}
	/**
	 * Adds a folder as an input source. A folder already covered by an added folder is refused,
	 * and added folders inside the new one are replaced by it.
	 */
	private class AddFolderAction implements ActionListener {
		@Override
		public void actionPerformed(ActionEvent e) {
			Log.start();
			UiText uiText = UiText.getInstance();

			// Create file chooser
			JFileChooser chooser = new JFileChooser(Settings.getInstance().getAddFolderLastFolder());
			chooser.setDialogTitle(uiText.get("ui.main.button.addfolder"));
			chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
			chooser.setMultiSelectionEnabled(false);
			chooser.setAcceptAllFileFilterUsed(false);

			// Show open dialog
			int selected = chooser.showOpenDialog(MainFrame.this);
			if (selected != JFileChooser.APPROVE_OPTION) {
				Log.end("File is not selected");
				return;
			}
			File selectedFile = chooser.getSelectedFile();
			// The path is made absolute so that startsWith compares full paths against the stored
			// sources.
			Path inputSource = selectedFile.toPath().toAbsolutePath();

			// Check duplicate or including
			int inputCount = mInputSourcesModel.getSize();
			ArrayList<Integer> removeIndices = new ArrayList<>();
			for (int i = 0; i < inputCount; i ++) {
				Path path = mInputSourcesModel.get(i).toAbsolutePath();
				// Only directory entries are compared; archive and analysis file entries are never
				// treated as covering or covered.
				if (Files.isDirectory(path)) {
					if (inputSource.startsWith(path)) {
						// The input source already be included in an added path
						Log.end("'%s' Already included in an added path");
						return;
					}
					else if (path.startsWith(inputSource)) {
						// Collect an UI list indices that already included in the select path
						removeIndices.add(i);
					}
				}
			}
			// Remove exists input sources that is included in the select path
			Collections.reverse(removeIndices);
			// Indices are removed from the highest down, so earlier removals do not shift later
			// ones. Example: [/a/x, /b, /a/y] plus /a gives indices [0, 2], reversed to [2, 0],
			// leaving [/b], and then /a is appended.
			removeIndices.forEach((i)->mInputSourcesModel.remove(i));

			// Add new path to input sources
			mInputSourcesModel.add(mInputSourcesModel.getSize(), inputSource);
			// The list scrolls to the new last row so the added source is visible.
			mInputSourceList.ensureIndexIsVisible(mInputSourcesModel.getSize()-1);  // Scroll to visible the last

			// Update UI
			updateUi(UI_INPUT_SOURCE);

			// Remember the added folder path
			Settings.getInstance().setAddFolderLastFolder(selectedFile);

			// Output option change event
			onOutputOptionChanged();

			Log.end("%s", selectedFile.getAbsolutePath());
		}
	}
	/**
	 * Adds one archive file, filtered to zip, 7z or rar, as an input source, with no duplicate
	 * check.
	 */
	private class AddFileAction implements ActionListener {
		@Override
		public void actionPerformed(ActionEvent e) {
			Log.start();
			UiText uiText = UiText.getInstance();

			// Create file chooser
			JFileChooser chooser = new JFileChooser(Settings.getInstance().getAddFileLastFolder());
			chooser.setDialogTitle(uiText.get("ui.main.button.addfile"));
			chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
			chooser.setMultiSelectionEnabled(false);
			chooser.setAcceptAllFileFilterUsed(false);
			chooser.addChoosableFileFilter(new FileNameExtensionFilter(uiText.get("ui.common.allfiles"), "zip", "7z", "rar"));
			chooser.addChoosableFileFilter(new FileNameExtensionFilter(uiText.get("ui.common.zipfile"), "zip"));
			chooser.addChoosableFileFilter(new FileNameExtensionFilter(uiText.get("ui.common.7zfile"), "7z"));
			chooser.addChoosableFileFilter(new FileNameExtensionFilter(uiText.get("ui.common.rarfile"), "rar"));

			// Show open dialog
			int selected = chooser.showOpenDialog(MainFrame.this);
			if (selected !=  JFileChooser.APPROVE_OPTION) {
				Log.end("File is not selected");
				return;
			}
			File selectedFile = chooser.getSelectedFile();
			// Unlike AddFolderAction, the path is stored as the chooser returned it, without
			// toAbsolutePath.
			Path inputSource = selectedFile.toPath();

			// Add new file to input sources
			mInputSourcesModel.add(mInputSourcesModel.getSize(), inputSource);
			mInputSourceList.ensureIndexIsVisible(mInputSourcesModel.getSize()-1);  // Scroll to visible the last

			// Update UI
			updateUi(UI_INPUT_SOURCE);

			// Remember the added file folder
			Settings.getInstance().setAddFileLastFolder(selectedFile.getParentFile());

			// Output option change event
			onOutputOptionChanged();

			Log.end("%s", inputSource);
		}
	}
	/**
	 * Adds a single analysis file as the only input source; updateUi enables its button only while
	 * the list is empty.
	 */
	private class AddAnalysisButton implements ActionListener {
		@Override
		public void actionPerformed(ActionEvent e) {
			Log.start();
			UiText uiText = UiText.getInstance();

			// Create file chooser
			JFileChooser chooser = new JFileChooser(Settings.getInstance().getAddFileLastFolder());
			chooser.setDialogTitle(uiText.get("ui.main.button.addanalysis"));
			chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
			chooser.setMultiSelectionEnabled(false);
			chooser.setAcceptAllFileFilterUsed(false);
			chooser.addChoosableFileFilter(new FileNameExtensionFilter(uiText.get("ui.common.analysisfile"), "analysis"));

			// Show open dialog
			int selected = chooser.showOpenDialog(MainFrame.this);
			if (selected !=  JFileChooser.APPROVE_OPTION) {
				Log.end("File is not selected");
				return;
			}
			File selectedFile = chooser.getSelectedFile();
			Path inputSource = selectedFile.toPath();

			// Add new file to input sources
			mInputSourcesModel.add(mInputSourcesModel.getSize(), inputSource);
			mInputSourceList.ensureIndexIsVisible(mInputSourcesModel.getSize()-1);  // Scroll to visible the last
			// The flag makes updateUi disable all add buttons, so no other source can join the
			// analysis file until it is removed.
			mInputAnalysisFile = true;

			// Update UI
			updateUi(UI_INPUT_SOURCE);

			// Remember the added file folder
			Settings.getInstance().setAddFileLastFolder(selectedFile.getParentFile());

			// Output option change event
			onOutputOptionChanged();

			Log.end();
		}
	}

	/**
	 * Boot main frame application.
	 * @param args Not supported
	 */
	public static void main(String[] args) {
		// The lock file allows only one running instance; a second launch logs a warning and
		// returns without opening a window.
		LockFile lockFile = new LockFile(Application.getLockFilePath());
		if (!lockFile.lock()) {
			Log.warn("Application is already running.");
			return;
		}

		// Each pass starts a frame and waits for it to close. GeneralSettingsAction sets the boot
		// flag again before disposing, which makes the loop start a new frame.
		while (Application.isBootNecessary()) {
			Application.setBoot(false);
			runMainFrame();

			// Wait until main thread exit
			Log.debug("Wait until finished MainFrame");
			// The flag is polled every 200 ms. runMainFrame sets it to true before posting to the
			// event thread and windowClosed clears it; an interrupt is ignored and polling
			// continues.
			while (Application.isMainRunning()) {
				try {
					Thread.sleep(200);
				} catch (InterruptedException e) {
				}
			}
			Log.debug("Finished MainFrame");
    	}

		// The lock is released only after the last frame has closed and no reboot is pending.
		lockFile.unlock();
	}

	/**
	 * Builds the frame on the Swing event thread, asking for the display language on first start,
	 * and sets up fonts, UiText and the difficulty table locale before the frame exists.
	 */
	private static void runMainFrame() {
		Log.debug("Starting MainFrame...");

		// The flag is set here on the main thread, before invokeLater, so main's wait loop cannot
		// see false before the frame has even started.
		Application.setMainRunning(true);
		EventQueue.invokeLater(new Runnable() {
			public void run() {
				try {
					Settings settings = Settings.getInstance();
					// With no stored language, the default locale picks a starting language that
					// the dialog then offers.
					if (!settings.hasDisplayLanguage()) {
						// No display language : First boot
						Log.debug("Display language should be determined");

						Locale defaultLocale = Locale.getDefault();
						Language defaultLang = Language.fromLocale(defaultLocale);
						Log.debug("Default language: %s", defaultLang);

						UiUtil.setSwingUiFonts(defaultLang.getFont());  // For LanguageDialog
						UiText.getInstance().setup(defaultLang);  // For LanguageDialog
						LanguageDialog langDialog = new LanguageDialog();
						// The dialog cannot be cancelled, so getSelectedLanguage below always
						// reflects a choice. The choice is saved at once so the next start skips
						// this dialog.
						langDialog.setIsCancelable(false);
						langDialog.setSelectedLanguage(defaultLang);
						langDialog.setVisible(true);

						Language selectedLang = langDialog.getSelectedLanguage();
						Log.debug("Selected language: %s", selectedLang);

						settings.setDisplayLanguage(selectedLang);
						settings.save(Application.getSettingFilePath().toFile());
					}

					// Display language already determined : Except first boot
					Language language = settings.getDisplayLanguage();

					Locale locale = language.getLocale();
					Font font = language.getFont();
					Log.debug("Use language: %s, Locale=%s, Font=%s", language.name(), locale, font);
					// Fonts and UiText are set up before the frame is built, because the MainFrame
					// constructor ends by localizing its components.
					UiUtil.setSwingUiFonts(language.getFont());  // For MainDialog
					UiText.getInstance().setup(language);  // For MainDialog
					// The difficulty tables library gets its own locale from the language, so its
					// browser matches the UI language.
					DifficultyTables.setLocale(language.getBldtLocale());

					// Application start: Logging
					Log.info("%s ver.%s lang=%s", "BMS Analysis", "1.1.0-alpha", language);

					// setVisible shows the frame, and FrameAdapter.windowOpened then loads the
					// output settings.
					MainFrame frame = new MainFrame();
					frame.setVisible(true);
				} catch (Throwable e) {
					// Any failure while starting clears the running flag, so main's wait loop ends
					// instead of polling forever.
					Application.setMainRunning(false);
					Log.stackTrace("Caught un-expected exception!!", e);
				}
			}
		});
	}

	/**
	 * Create the frame.
	 */
	public MainFrame() {
		// The models are created first because the lists built below are bound to them with
		// setModel.
		mInputSourcesModel = new DefaultListModel<>();
		mOutputColumnsModel = new DefaultListModel<>();
		mOutputColumnsExcludeModel = new DefaultListModel<>();
		mSortItemsModel = new DefaultListModel<>();
		mSortItemsExcludeModel = new DefaultListModel<>();
		// Case-insensitive keys make two paths that differ only in letter case count as the same
		// viewer.
		mAnalysisViewerMap = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
		setIconImage(Toolkit.getDefaultToolkit().getImage(MainFrame.class.getResource("/com/brarivo/app/bmsanalysis/ui/AppIconSmall.png")));
		setMinimumSize(new Dimension(500, 560));
		// Texts wrapped in asterisks, like this title, hold UiText keys for the localization step
		// at the end of the constructor.
		setTitle("*ui.main.title.main*");
		addWindowListener(new FrameAdapter());
		// DISPOSE_ON_CLOSE makes the close box fire windowClosed, where viewers are closed,
		// settings saved and main notified.
		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		setBounds(100, 100, 768, 630);

		contentPane = new JPanel();
		contentPane.setBorder(new EmptyBorder(0, 0, 0, 0));
		setContentPane(contentPane);
		GridBagLayout gbl_contentPane = new GridBagLayout();
		gbl_contentPane.columnWidths = new int[]{0};
		gbl_contentPane.rowHeights = new int[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
		gbl_contentPane.columnWeights = new double[]{1.0};
		// Twelve rows; only the output column row (6, weight 0.9) and the sort row (8, weight 0.1)
		// take extra height, so resizing mostly enlarges the column lists.
		gbl_contentPane.rowWeights = new double[]{0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.9, 0.0, 0.1, 0.0, 0.0, 0.0};
		contentPane.setLayout(gbl_contentPane);
		
		JMenuBar menuBar = new JMenuBar();
		GridBagConstraints gbc_menuBar = new GridBagConstraints();
		gbc_menuBar.insets = new Insets(0, 0, 5, 0);
		gbc_menuBar.anchor = GridBagConstraints.NORTH;
		gbc_menuBar.fill = GridBagConstraints.HORIZONTAL;
		gbc_menuBar.gridx = 0;
		gbc_menuBar.gridy = 0;
		contentPane.add(menuBar, gbc_menuBar);
		
		JMenu menuFile = new JMenu("*ui.main.menu.file*");
		menuFile.setMnemonic('F');
		menuBar.add(menuFile);
		
		JMenuItem openAnalyzeResultMenuItem = new JMenuItem("*ui.main.menu.openanalyzeresult*");
		openAnalyzeResultMenuItem.setIcon(new ImageIcon(MainFrame.class.getResource("/com/brarivo/app/bmsanalysis/ui/MenuOpenAnalyzeResultImage.png")));
		openAnalyzeResultMenuItem.addActionListener(new OpenAnalyzeResultAction());
		menuFile.add(openAnalyzeResultMenuItem);
		
		JSeparator menuSeparator1 = new JSeparator();
		menuFile.add(menuSeparator1);
		
		JMenu outsetMenu = new JMenu("*ui.main.menu.outset*");
		outsetMenu.setIcon(new ImageIcon(MainFrame.class.getResource("/com/brarivo/app/bmsanalysis/ui/MenuOutSetImage.png")));
		menuFile.add(outsetMenu);
		
		JMenuItem loadOutSetMenuItem = new JMenuItem("*ui.main.menu.outset.load*");
		loadOutSetMenuItem.setIcon(new ImageIcon(MainFrame.class.getResource("/com/brarivo/app/bmsanalysis/ui/MenuLoadOutSettingsImage.png")));
		loadOutSetMenuItem.addActionListener(new LoadOutputSettingsAction());
		outsetMenu.add(loadOutSetMenuItem);
		
		JMenuItem saveOutSetMenuItem = new JMenuItem("*ui.main.menu.outset.save*");
		saveOutSetMenuItem.setIcon(new ImageIcon(MainFrame.class.getResource("/com/brarivo/app/bmsanalysis/ui/MenuSaveOutSettingsImage.png")));
		saveOutSetMenuItem.addActionListener(new SaveOutputSettingsAction());
		outsetMenu.add(saveOutSetMenuItem);
		
		JMenuItem restoreDefaultOutSetMenuItem = new JMenuItem("*ui.main.menu.outset.restoredefault*");
		restoreDefaultOutSetMenuItem.setIcon(new ImageIcon(MainFrame.class.getResource("/com/brarivo/app/bmsanalysis/ui/MenuRestoreDefaultOutSettingsImage.png")));
		restoreDefaultOutSetMenuItem.addActionListener(new RestoreDefaultOutputSettingsAction());
		outsetMenu.add(restoreDefaultOutSetMenuItem);
		
		JMenuItem registerDefaultOutSetMenuItem = new JMenuItem("*ui.main.menu.outset.registerdefault*");
		registerDefaultOutSetMenuItem.setIcon(new ImageIcon(MainFrame.class.getResource("/com/brarivo/app/bmsanalysis/ui/MenuRegisterDefaultOutSettingsImage.png")));
		registerDefaultOutSetMenuItem.addActionListener(new RegisterDefaultOutputSettingsAction());
		outsetMenu.add(registerDefaultOutSetMenuItem);
		
		JMenuItem settingsMenuItem = new JMenuItem("*ui.main.menu.settings*");
		settingsMenuItem.setIcon(new ImageIcon(MainFrame.class.getResource("/com/brarivo/app/bmsanalysis/ui/MenuGeneralSettingsImage.png")));
		settingsMenuItem.addActionListener(new GeneralSettingsAction());
		menuFile.add(settingsMenuItem);
		
		JSeparator menuSeparator2 = new JSeparator();
		menuFile.add(menuSeparator2);
		
		JMenuItem ldtToolMenuItem = new JMenuItem("*ui.main.menu.ldttool*");
		ldtToolMenuItem.setIcon(new ImageIcon(MainFrame.class.getResource("/com/brarivo/app/bmsanalysis/ui/MenuLdtTool.png")));
		ldtToolMenuItem.addActionListener(new LdtToolAction());
		menuFile.add(ldtToolMenuItem);
		
		JSeparator menuSeparator3 = new JSeparator();
		menuFile.add(menuSeparator3);
		
		JMenuItem exitMenuItem = new JMenuItem("*ui.main.menu.exit*");
		exitMenuItem.setIcon(new ImageIcon(MainFrame.class.getResource("/com/brarivo/app/bmsanalysis/ui/MenuExitImage.png")));
		exitMenuItem.addActionListener(new ExitAction());
		menuFile.add(exitMenuItem);
		
		JMenu menuHelp = new JMenu("*ui.main.menu.help*");
		menuHelp.setMnemonic('H');
		menuBar.add(menuHelp);
		
		JMenuItem aboutBmsAnalysisMenuItem = new JMenuItem("*ui.main.menu.helpaboutbmsanalysis*");
		aboutBmsAnalysisMenuItem.setIcon(new ImageIcon(MainFrame.class.getResource("/com/brarivo/app/bmsanalysis/ui/MenuHelpAboutBmsAnalysis.png")));
		aboutBmsAnalysisMenuItem.addActionListener(new HelpAboutBmsAnalysisAction());
		menuHelp.add(aboutBmsAnalysisMenuItem);
		
		JMenuItem howToUseMenuItem = new JMenuItem("*ui.main.menu.helphowtouse*");
		howToUseMenuItem.setIcon(new ImageIcon(MainFrame.class.getResource("/com/brarivo/app/bmsanalysis/ui/MenuHelpHowToUse.png")));
		howToUseMenuItem.addActionListener(new HelpHowToUseAction());
		menuHelp.add(howToUseMenuItem);
		
		JMenuItem outputColumnsMenuItem = new JMenuItem("*ui.main.menu.helpoutputcolumns*");
		outputColumnsMenuItem.setIcon(new ImageIcon(MainFrame.class.getResource("/com/brarivo/app/bmsanalysis/ui/MenuHelpOutputColumns.png")));
		outputColumnsMenuItem.addActionListener(new HelpOutputColumnsAction());
		menuHelp.add(outputColumnsMenuItem);
		
		JSeparator menuSeparator4 = new JSeparator();
		menuHelp.add(menuSeparator4);
		
		JMenuItem deltaSystemMenuItem = new JMenuItem("*ui.main.menu.helpdeltasystem*");
		deltaSystemMenuItem.setIcon(new ImageIcon(MainFrame.class.getResource("/com/brarivo/app/bmsanalysis/ui/MenuHelpDeltaSystem.png")));
		deltaSystemMenuItem.addActionListener(new HelpDeltaSystemAction());
		menuHelp.add(deltaSystemMenuItem);
		
		JMenuItem ratingChartSpecMenuItem = new JMenuItem("*ui.main.menu.helpratingchartspec*");
		ratingChartSpecMenuItem.setIcon(new ImageIcon(MainFrame.class.getResource("/com/brarivo/app/bmsanalysis/ui/MenuHelpRatingChartSpec.png")));
		ratingChartSpecMenuItem.addActionListener(new HelpRatingChartSpecAction());
		menuHelp.add(ratingChartSpecMenuItem);
		
		JSeparator menuSeparator5 = new JSeparator();
		menuHelp.add(menuSeparator5);
		
		JMenuItem versionInfoMenuItem = new JMenuItem("*ui.main.menu.helpversioninfo*");
		versionInfoMenuItem.setIcon(new ImageIcon(MainFrame.class.getResource("/com/brarivo/app/bmsanalysis/ui/MenuHelpVersionInfo.png")));
		versionInfoMenuItem.addActionListener(new HelpVersionInformationAction());
		menuHelp.add(versionInfoMenuItem);
		
		JPanel inputSourceLabelPanel = new JPanel();
		GridBagConstraints gbc_inputSourceLabelPanel = new GridBagConstraints();
		gbc_inputSourceLabelPanel.insets = new Insets(0, 10, 5, 10);
		gbc_inputSourceLabelPanel.fill = GridBagConstraints.BOTH;
		gbc_inputSourceLabelPanel.gridx = 0;
		gbc_inputSourceLabelPanel.gridy = 1;
		contentPane.add(inputSourceLabelPanel, gbc_inputSourceLabelPanel);
		inputSourceLabelPanel.setLayout(new BoxLayout(inputSourceLabelPanel, BoxLayout.X_AXIS));
		
		JLabel lblNewLabel = new JLabel("*ui.main.label.insrc*");
		lblNewLabel.setHorizontalTextPosition(SwingConstants.LEADING);
		inputSourceLabelPanel.add(lblNewLabel);
		
		JPanel inputSourcePanel = new JPanel();
		GridBagConstraints gbc_inputSourcePanel = new GridBagConstraints();
		gbc_inputSourcePanel.insets = new Insets(0, 10, 5, 10);
		gbc_inputSourcePanel.fill = GridBagConstraints.BOTH;
		gbc_inputSourcePanel.gridx = 0;
		gbc_inputSourcePanel.gridy = 2;
		contentPane.add(inputSourcePanel, gbc_inputSourcePanel);
		GridBagLayout gbl_inputSourcePanel = new GridBagLayout();
		gbl_inputSourcePanel.columnWidths = new int[]{0, 0};
		gbl_inputSourcePanel.rowHeights = new int[]{0};
		gbl_inputSourcePanel.columnWeights = new double[]{1.0, 0.0};
		gbl_inputSourcePanel.rowWeights = new double[]{1.0};
		inputSourcePanel.setLayout(gbl_inputSourcePanel);
		
		JScrollPane scrollPane_4 = new JScrollPane();
		scrollPane_4.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
		scrollPane_4.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
		GridBagConstraints gbc_scrollPane_4 = new GridBagConstraints();
		gbc_scrollPane_4.insets = new Insets(0, 0, 0, 5);
		gbc_scrollPane_4.fill = GridBagConstraints.BOTH;
		gbc_scrollPane_4.gridx = 0;
		gbc_scrollPane_4.gridy = 0;
		inputSourcePanel.add(scrollPane_4, gbc_scrollPane_4);
		
		mInputSourceList = new JList<Path>();
		// Single selection matches RemoveSourceAction, which removes only getSelectedIndex.
		mInputSourceList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		// Only the input source list and the two include lists get the right-click clearing
		// adapter; the exclude lists do not.
		mInputSourceList.addMouseListener(new ListCommonMouseAdapter());
		mInputSourceList.addListSelectionListener(new InputSourceListSelection());
		mInputSourceList.setModel(mInputSourcesModel);
		scrollPane_4.setViewportView(mInputSourceList);
		
		JPanel panel = new JPanel();
		GridBagConstraints gbc_panel = new GridBagConstraints();
		gbc_panel.fill = GridBagConstraints.BOTH;
		gbc_panel.gridx = 1;
		gbc_panel.gridy = 0;
		inputSourcePanel.add(panel, gbc_panel);
		GridBagLayout gbl_panel = new GridBagLayout();
		gbl_panel.columnWidths = new int[]{0};
		gbl_panel.rowHeights = new int[]{0, 0, 0, 0};
		gbl_panel.columnWeights = new double[]{1.0};
		gbl_panel.rowWeights = new double[]{0.0, 0.0, 0.0, 0.0};
		panel.setLayout(gbl_panel);
		
		mAddFolderButton = new JButton("*ui.main.button.addfolder*");
		mAddFolderButton.setActionCommand("addFolder");
		mAddFolderButton.addActionListener(new AddFolderAction());
		mAddFolderButton.setMargin(new Insets(2, 2, 2, 2));
		mAddFolderButton.setMinimumSize(new Dimension(120, 23));
		mAddFolderButton.setPreferredSize(new Dimension(120, 23));
		mAddFolderButton.setMaximumSize(new Dimension(120, 23));
		GridBagConstraints gbc_mAddFolderButton = new GridBagConstraints();
		gbc_mAddFolderButton.gridx = 0;
		gbc_mAddFolderButton.gridy = 0;
		panel.add(mAddFolderButton, gbc_mAddFolderButton);
		
		mAddFileButton = new JButton("*ui.main.button.addfile*");
		mAddFileButton.addActionListener(new AddFileAction());
		mAddFileButton.setMargin(new Insets(2, 2, 2, 2));
		mAddFileButton.setPreferredSize(new Dimension(120, 23));
		mAddFileButton.setMinimumSize(new Dimension(120, 23));
		mAddFileButton.setMaximumSize(new Dimension(120, 23));
		GridBagConstraints gbc_mAddFileButton = new GridBagConstraints();
		gbc_mAddFileButton.gridx = 0;
		gbc_mAddFileButton.gridy = 1;
		panel.add(mAddFileButton, gbc_mAddFileButton);
		
		mAddAnalysisButton = new JButton("*ui.main.button.addanalysis*");
		mAddAnalysisButton.addActionListener(new AddAnalysisButton());
		mAddAnalysisButton.setMargin(new Insets(2, 2, 2, 2));
		mAddAnalysisButton.setPreferredSize(new Dimension(120, 23));
		mAddAnalysisButton.setMinimumSize(new Dimension(120, 23));
		mAddAnalysisButton.setMaximumSize(new Dimension(120, 23));
		GridBagConstraints gbc_mAddAnalysisButton = new GridBagConstraints();
		gbc_mAddAnalysisButton.gridx = 0;
		gbc_mAddAnalysisButton.gridy = 2;
		panel.add(mAddAnalysisButton, gbc_mAddAnalysisButton);
		
		mRemoveSourceButton = new JButton("*ui.main.button.removein*");
		mRemoveSourceButton.addActionListener(new RemoveSourceAction());
		mRemoveSourceButton.setMargin(new Insets(2, 2, 2, 2));
		mRemoveSourceButton.setMinimumSize(new Dimension(120, 23));
		mRemoveSourceButton.setMaximumSize(new Dimension(120, 23));
		mRemoveSourceButton.setPreferredSize(new Dimension(120, 23));
		GridBagConstraints gbc_mRemoveSourceButton = new GridBagConstraints();
		gbc_mRemoveSourceButton.gridx = 0;
		gbc_mRemoveSourceButton.gridy = 3;
		panel.add(mRemoveSourceButton, gbc_mRemoveSourceButton);
		
		JPanel outputTypeLabelPanel = new JPanel();
		GridBagConstraints gbc_outputTypeLabelPanel = new GridBagConstraints();
		gbc_outputTypeLabelPanel.insets = new Insets(0, 10, 5, 10);
		gbc_outputTypeLabelPanel.fill = GridBagConstraints.BOTH;
		gbc_outputTypeLabelPanel.gridx = 0;
		gbc_outputTypeLabelPanel.gridy = 3;
		contentPane.add(outputTypeLabelPanel, gbc_outputTypeLabelPanel);
		outputTypeLabelPanel.setLayout(new BoxLayout(outputTypeLabelPanel, BoxLayout.X_AXIS));
		
		JLabel lblNewLabel_1 = new JLabel("*ui.main.label.outtype*");
		lblNewLabel_1.setHorizontalTextPosition(SwingConstants.LEADING);
		outputTypeLabelPanel.add(lblNewLabel_1);
		
		JPanel outputTypePanel = new JPanel();
		GridBagConstraints gbc_outputTypePanel = new GridBagConstraints();
		gbc_outputTypePanel.insets = new Insets(0, 10, 5, 10);
		gbc_outputTypePanel.fill = GridBagConstraints.BOTH;
		gbc_outputTypePanel.gridx = 0;
		gbc_outputTypePanel.gridy = 4;
		contentPane.add(outputTypePanel, gbc_outputTypePanel);
		GridBagLayout gbl_outputTypePanel = new GridBagLayout();
		gbl_outputTypePanel.columnWidths = new int[]{0, 0, 0};
		gbl_outputTypePanel.rowHeights = new int[]{0};
		gbl_outputTypePanel.columnWeights = new double[]{0.0, 0.0, 1.0};
		gbl_outputTypePanel.rowWeights = new double[]{0.0};
		outputTypePanel.setLayout(gbl_outputTypePanel);
		
		mOutputTypeComboBox = new JComboBox<OutputType>();
		mOutputTypeComboBox.addItemListener(new OutputTypeSelection());
		mOutputTypeComboBox.setMaximumSize(new Dimension(32767, 25));
		mOutputTypeComboBox.setMinimumSize(new Dimension(28, 25));
		// The combo box lists only OutputType.supportedValues, not every enum constant.
		mOutputTypeComboBox.setModel(new DefaultComboBoxModel<OutputType>(OutputType.supportedValues()));
		mOutputTypeComboBox.setPreferredSize(new Dimension(200, 25));
		GridBagConstraints gbc_mOutputTypeComboBox = new GridBagConstraints();
		gbc_mOutputTypeComboBox.insets = new Insets(0, 0, 5, 5);
		gbc_mOutputTypeComboBox.fill = GridBagConstraints.HORIZONTAL;
		gbc_mOutputTypeComboBox.gridx = 0;
		gbc_mOutputTypeComboBox.gridy = 0;
		outputTypePanel.add(mOutputTypeComboBox, gbc_mOutputTypeComboBox);
		
		mOutputDetailButton = new JButton("*ui.main.button.typedetail*");
		mOutputDetailButton.addActionListener(new OutputDetailAction());
		mOutputDetailButton.setMargin(new Insets(2, 2, 2, 2));
		mOutputDetailButton.setMaximumSize(new Dimension(165, 25));
		mOutputDetailButton.setMinimumSize(new Dimension(165, 25));
		mOutputDetailButton.setPreferredSize(new Dimension(120, 25));
		GridBagConstraints gbc_mOutputDetailButton = new GridBagConstraints();
		gbc_mOutputDetailButton.insets = new Insets(0, 0, 5, 0);
		gbc_mOutputDetailButton.gridx = 1;
		gbc_mOutputDetailButton.gridy = 0;
		outputTypePanel.add(mOutputDetailButton, gbc_mOutputDetailButton);
		
		Component horizontalStrut = Box.createHorizontalStrut(20);
		GridBagConstraints gbc_horizontalStrut = new GridBagConstraints();
		gbc_horizontalStrut.gridx = 2;
		gbc_horizontalStrut.gridy = 0;
		outputTypePanel.add(horizontalStrut, gbc_horizontalStrut);
		
		JPanel outputColumnLabelPanel = new JPanel();
		GridBagConstraints gbc_outputColumnLabelPanel = new GridBagConstraints();
		gbc_outputColumnLabelPanel.insets = new Insets(0, 10, 5, 10);
		gbc_outputColumnLabelPanel.fill = GridBagConstraints.BOTH;
		gbc_outputColumnLabelPanel.gridx = 0;
		gbc_outputColumnLabelPanel.gridy = 5;
		contentPane.add(outputColumnLabelPanel, gbc_outputColumnLabelPanel);
		outputColumnLabelPanel.setLayout(new BoxLayout(outputColumnLabelPanel, BoxLayout.X_AXIS));
		
		JLabel lblNewLabel_2 = new JLabel("*ui.main.label.outclm*");
		lblNewLabel_2.setHorizontalTextPosition(SwingConstants.LEADING);
		outputColumnLabelPanel.add(lblNewLabel_2);
		
		JPanel outputColumnPanel = new JPanel();
		GridBagConstraints gbc_outputColumnPanel = new GridBagConstraints();
		gbc_outputColumnPanel.insets = new Insets(0, 10, 5, 10);
		gbc_outputColumnPanel.fill = GridBagConstraints.BOTH;
		gbc_outputColumnPanel.gridx = 0;
		gbc_outputColumnPanel.gridy = 6;
		contentPane.add(outputColumnPanel, gbc_outputColumnPanel);
		GridBagLayout gbl_outputColumnPanel = new GridBagLayout();
		gbl_outputColumnPanel.columnWidths = new int[]{0, 0, 0, 0};
		gbl_outputColumnPanel.rowHeights = new int[]{0};
		gbl_outputColumnPanel.columnWeights = new double[]{0.5, 0.0, 0.5, 0.0};
		gbl_outputColumnPanel.rowWeights = new double[]{1.0};
		outputColumnPanel.setLayout(gbl_outputColumnPanel);
		
		mOutputColumnPane = new JScrollPane();
		mOutputColumnPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
		mOutputColumnPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		GridBagConstraints gbc_mOutputColumnPane = new GridBagConstraints();
		gbc_mOutputColumnPane.insets = new Insets(0, 0, 5, 5);
		gbc_mOutputColumnPane.fill = GridBagConstraints.BOTH;
		gbc_mOutputColumnPane.gridx = 0;
		gbc_mOutputColumnPane.gridy = 0;
		outputColumnPanel.add(mOutputColumnPane, gbc_mOutputColumnPane);
		
		mOutputColumnList = new JList<OutputColumn>();
		mOutputColumnList.addMouseListener(new ListCommonMouseAdapter());
		mOutputColumnList.addListSelectionListener(new OutputColumnListSelection());
		mOutputColumnList.setModel(mOutputColumnsModel);
		mOutputColumnPane.setViewportView(mOutputColumnList);
		
		JPanel panel_2 = new JPanel();
		GridBagConstraints gbc_panel_2 = new GridBagConstraints();
		gbc_panel_2.insets = new Insets(0, 0, 5, 5);
		gbc_panel_2.fill = GridBagConstraints.BOTH;
		gbc_panel_2.gridx = 1;
		gbc_panel_2.gridy = 0;
		outputColumnPanel.add(panel_2, gbc_panel_2);
		GridBagLayout gbl_panel_2 = new GridBagLayout();
		gbl_panel_2.columnWidths = new int[]{0};
		gbl_panel_2.rowHeights = new int[]{0, 0, 0, 0};
		gbl_panel_2.columnWeights = new double[]{0.0};
		gbl_panel_2.rowWeights = new double[]{0.5, 0.0, 0.0, 0.5};
		panel_2.setLayout(gbl_panel_2);
		
		Box horizontalBox = Box.createHorizontalBox();
		GridBagConstraints gbc_horizontalBox = new GridBagConstraints();
		gbc_horizontalBox.anchor = GridBagConstraints.NORTH;
		gbc_horizontalBox.fill = GridBagConstraints.HORIZONTAL;
		gbc_horizontalBox.gridx = 0;
		gbc_horizontalBox.gridy = 1;
		panel_2.add(horizontalBox, gbc_horizontalBox);
		
		mOutputColumnAddButton = new JButton("*ui.main.button.add*");
		mOutputColumnAddButton.addActionListener(new OutputColumnAddAction());
		mOutputColumnAddButton.setMargin(new Insets(2, 2, 2, 2));
		mOutputColumnAddButton.setMaximumSize(new Dimension(50, 25));
		mOutputColumnAddButton.setMinimumSize(new Dimension(50, 25));
		mOutputColumnAddButton.setPreferredSize(new Dimension(50, 25));
		horizontalBox.add(mOutputColumnAddButton);
		
		mOutputColumnRemoveButton = new JButton("*ui.main.button.remove*");
		mOutputColumnRemoveButton.addActionListener(new OutputColumnRemoveAction());
		mOutputColumnRemoveButton.setMargin(new Insets(2, 2, 2, 2));
		mOutputColumnRemoveButton.setMaximumSize(new Dimension(50, 25));
		mOutputColumnRemoveButton.setPreferredSize(new Dimension(50, 25));
		mOutputColumnRemoveButton.setMinimumSize(new Dimension(50, 25));
		horizontalBox.add(mOutputColumnRemoveButton);
		
		Box horizontalBox_1 = Box.createHorizontalBox();
		GridBagConstraints gbc_horizontalBox_1 = new GridBagConstraints();
		gbc_horizontalBox_1.fill = GridBagConstraints.BOTH;
		gbc_horizontalBox_1.gridx = 0;
		gbc_horizontalBox_1.gridy = 2;
		panel_2.add(horizontalBox_1, gbc_horizontalBox_1);
		
		mOutputColumnUpButton = new JButton("*ui.main.button.up*");
		mOutputColumnUpButton.addActionListener(new OutputColumnUpAction());
		mOutputColumnUpButton.setMargin(new Insets(2, 2, 2, 2));
		mOutputColumnUpButton.setMaximumSize(new Dimension(50, 25));
		mOutputColumnUpButton.setMinimumSize(new Dimension(50, 25));
		mOutputColumnUpButton.setPreferredSize(new Dimension(50, 25));
		horizontalBox_1.add(mOutputColumnUpButton);
		
		mOutputColumnDownButton = new JButton("*ui.main.button.down*");
		mOutputColumnDownButton.addActionListener(new OutputColumnDownAction());
		mOutputColumnDownButton.setMargin(new Insets(2, 2, 2, 2));
		mOutputColumnDownButton.setMaximumSize(new Dimension(50, 25));
		mOutputColumnDownButton.setMinimumSize(new Dimension(50, 25));
		mOutputColumnDownButton.setPreferredSize(new Dimension(50, 25));
		horizontalBox_1.add(mOutputColumnDownButton);
		
		mOutputColumnExcludePane = new JScrollPane();
		mOutputColumnExcludePane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
		mOutputColumnExcludePane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		GridBagConstraints gbc_mOutputColumnExcludePane = new GridBagConstraints();
		gbc_mOutputColumnExcludePane.insets = new Insets(0, 0, 5, 5);
		gbc_mOutputColumnExcludePane.fill = GridBagConstraints.BOTH;
		gbc_mOutputColumnExcludePane.gridx = 2;
		gbc_mOutputColumnExcludePane.gridy = 0;
		outputColumnPanel.add(mOutputColumnExcludePane, gbc_mOutputColumnExcludePane);
		
		// The exclude list has a selection listener, so picking a column enables the Add button
		// through updateUi.
		mOutputColumnExcludeList = new JList<OutputColumn>();
		mOutputColumnExcludeList.addListSelectionListener(new OutputColumnExcludeListSelection());
		mOutputColumnExcludeList.setModel(mOutputColumnsExcludeModel);
		mOutputColumnExcludePane.setViewportView(mOutputColumnExcludeList);
		
		JPanel panel_4 = new JPanel();
		GridBagConstraints gbc_panel_4 = new GridBagConstraints();
		gbc_panel_4.insets = new Insets(0, 0, 5, 0);
		gbc_panel_4.fill = GridBagConstraints.BOTH;
		gbc_panel_4.gridx = 3;
		gbc_panel_4.gridy = 0;
		outputColumnPanel.add(panel_4, gbc_panel_4);
		panel_4.setLayout(new BoxLayout(panel_4, BoxLayout.Y_AXIS));
		
		mEditNameButton = new JButton("*ui.main.button.editname*");
		mEditNameButton.addActionListener(new EditNameAction());
		mEditNameButton.setMargin(new Insets(2, 2, 2, 2));
		mEditNameButton.setMinimumSize(new Dimension(100, 25));
		mEditNameButton.setPreferredSize(new Dimension(100, 25));
		mEditNameButton.setMaximumSize(new Dimension(100, 25));
		panel_4.add(mEditNameButton);

		mOutputColumnAddAllButton = new JButton("*ui.main.button.addall*");
		mOutputColumnAddAllButton.addActionListener(new OutputColumnAddAllAction());
		mOutputColumnAddAllButton.setMargin(new Insets(2, 2, 2, 2));
		mOutputColumnAddAllButton.setMinimumSize(new Dimension(100, 25));
		mOutputColumnAddAllButton.setPreferredSize(new Dimension(100, 25));
		mOutputColumnAddAllButton.setMaximumSize(new Dimension(100, 25));
		panel_4.add(mOutputColumnAddAllButton);

		mOutputColumnRemoveAllButton = new JButton("*ui.main.button.removeall*");
		mOutputColumnRemoveAllButton.addActionListener(new OutputColumnRemoveAllAction());
		mOutputColumnRemoveAllButton.setMargin(new Insets(2, 2, 2, 2));
		mOutputColumnRemoveAllButton.setMinimumSize(new Dimension(100, 25));
		mOutputColumnRemoveAllButton.setMaximumSize(new Dimension(100, 25));
		mOutputColumnRemoveAllButton.setPreferredSize(new Dimension(100, 25));
		panel_4.add(mOutputColumnRemoveAllButton);

		mOutputColumnDefaultButton = new JButton("*ui.main.button.default*");
		mOutputColumnDefaultButton.addActionListener(new OutputColumnDefaultAction());
		mOutputColumnDefaultButton.setMargin(new Insets(2, 2, 2, 2));
		mOutputColumnDefaultButton.setMinimumSize(new Dimension(100, 25));
		mOutputColumnDefaultButton.setMaximumSize(new Dimension(100, 25));
		mOutputColumnDefaultButton.setPreferredSize(new Dimension(100, 25));
		panel_4.add(mOutputColumnDefaultButton);
		
		JPanel sortOrderLabelPanel = new JPanel();
		GridBagConstraints gbc_sortOrderLabelPanel = new GridBagConstraints();
		gbc_sortOrderLabelPanel.insets = new Insets(0, 10, 5, 10);
		gbc_sortOrderLabelPanel.fill = GridBagConstraints.BOTH;
		gbc_sortOrderLabelPanel.gridx = 0;
		gbc_sortOrderLabelPanel.gridy = 7;
		contentPane.add(sortOrderLabelPanel, gbc_sortOrderLabelPanel);
		sortOrderLabelPanel.setLayout(new BoxLayout(sortOrderLabelPanel, BoxLayout.X_AXIS));
		
		JLabel lblNewLabel_3 = new JLabel("*ui.main.label.sort*");
		lblNewLabel_3.setHorizontalTextPosition(SwingConstants.LEADING);
		sortOrderLabelPanel.add(lblNewLabel_3);
		
		JPanel sortOrderPanel = new JPanel();
		GridBagConstraints gbc_sortOrderPanel = new GridBagConstraints();
		gbc_sortOrderPanel.insets = new Insets(0, 10, 5, 10);
		gbc_sortOrderPanel.fill = GridBagConstraints.BOTH;
		gbc_sortOrderPanel.gridx = 0;
		gbc_sortOrderPanel.gridy = 8;
		contentPane.add(sortOrderPanel, gbc_sortOrderPanel);
		GridBagLayout gbl_sortOrderPanel = new GridBagLayout();
		gbl_sortOrderPanel.columnWidths = new int[]{0, 0, 0, 0};
		gbl_sortOrderPanel.rowHeights = new int[]{0};
		gbl_sortOrderPanel.columnWeights = new double[]{0.5, 0.0, 0.5, 0.0};
		gbl_sortOrderPanel.rowWeights = new double[]{1.0};
		sortOrderPanel.setLayout(gbl_sortOrderPanel);
		
		mSortPane = new JScrollPane();
		mSortPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
		mSortPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		GridBagConstraints gbc_mSortPane = new GridBagConstraints();
		gbc_mSortPane.insets = new Insets(0, 0, 5, 5);
		gbc_mSortPane.fill = GridBagConstraints.BOTH;
		gbc_mSortPane.gridx = 0;
		gbc_mSortPane.gridy = 0;
		sortOrderPanel.add(mSortPane, gbc_mSortPane);
		
		mSortList = new JList<SortItem>();
		mSortList.addMouseListener(new ListCommonMouseAdapter());
		mSortList.addListSelectionListener(new SortListSelection());
		mSortList.setModel(mSortItemsModel);
		mSortPane.setViewportView(mSortList);
		
		JPanel panel_7 = new JPanel();
		GridBagConstraints gbc_panel_7 = new GridBagConstraints();
		gbc_panel_7.fill = GridBagConstraints.BOTH;
		gbc_panel_7.insets = new Insets(0, 0, 5, 5);
		gbc_panel_7.gridx = 1;
		gbc_panel_7.gridy = 0;
		sortOrderPanel.add(panel_7, gbc_panel_7);
		GridBagLayout gbl_panel_7 = new GridBagLayout();
		gbl_panel_7.columnWidths = new int[]{0};
		gbl_panel_7.rowHeights = new int[]{0, 0, 0, 0, 0};
		gbl_panel_7.columnWeights = new double[]{1.0};
		gbl_panel_7.rowWeights = new double[]{0.5, 0.0, 0.0, 0.0, 0.5};
		panel_7.setLayout(gbl_panel_7);
		
		Box horizontalBox_2 = Box.createHorizontalBox();
		GridBagConstraints gbc_horizontalBox_2 = new GridBagConstraints();
		gbc_horizontalBox_2.gridx = 0;
		gbc_horizontalBox_2.gridy = 1;
		panel_7.add(horizontalBox_2, gbc_horizontalBox_2);
		
		mSortAscButton = new JButton("*ui.main.button.asc*");
		mSortAscButton.addActionListener(new SortAscAction());
		mSortAscButton.setMargin(new Insets(2, 2, 2, 2));
		mSortAscButton.setMaximumSize(new Dimension(50, 25));
		mSortAscButton.setMinimumSize(new Dimension(50, 25));
		mSortAscButton.setPreferredSize(new Dimension(50, 25));
		horizontalBox_2.add(mSortAscButton);
		
		mSortDescButton = new JButton("*ui.main.button.desc*");
		mSortDescButton.addActionListener(new SortDescAction());
		mSortDescButton.setMargin(new Insets(2, 2, 2, 2));
		mSortDescButton.setPreferredSize(new Dimension(50, 25));
		mSortDescButton.setMinimumSize(new Dimension(50, 25));
		mSortDescButton.setMaximumSize(new Dimension(50, 25));
		horizontalBox_2.add(mSortDescButton);
		
		Box horizontalBox_3 = Box.createHorizontalBox();
		GridBagConstraints gbc_horizontalBox_3 = new GridBagConstraints();
		gbc_horizontalBox_3.gridx = 0;
		gbc_horizontalBox_3.gridy = 2;
		panel_7.add(horizontalBox_3, gbc_horizontalBox_3);
		
		mSortAddButton = new JButton("*ui.main.button.add*");
		mSortAddButton.addActionListener(new SortAddAction());
		mSortAddButton.setMargin(new Insets(2, 2, 2, 2));
		mSortAddButton.setMaximumSize(new Dimension(50, 25));
		mSortAddButton.setMinimumSize(new Dimension(50, 25));
		mSortAddButton.setPreferredSize(new Dimension(50, 25));
		horizontalBox_3.add(mSortAddButton);
		
		mSortRemoveButton = new JButton("*ui.main.button.remove*");
		mSortRemoveButton.addActionListener(new SortRemoveAction());
		mSortRemoveButton.setMargin(new Insets(2, 2, 2, 2));
		mSortRemoveButton.setPreferredSize(new Dimension(50, 25));
		mSortRemoveButton.setMinimumSize(new Dimension(50, 25));
		mSortRemoveButton.setMaximumSize(new Dimension(50, 25));
		horizontalBox_3.add(mSortRemoveButton);
		
		Box horizontalBox_4 = Box.createHorizontalBox();
		GridBagConstraints gbc_horizontalBox_4 = new GridBagConstraints();
		gbc_horizontalBox_4.gridx = 0;
		gbc_horizontalBox_4.gridy = 3;
		panel_7.add(horizontalBox_4, gbc_horizontalBox_4);
		
		mSortUpButton = new JButton("*ui.main.button.up*");
		mSortUpButton.addActionListener(new SortUpAction());
		mSortUpButton.setMargin(new Insets(2, 2, 2, 2));
		mSortUpButton.setMaximumSize(new Dimension(50, 25));
		mSortUpButton.setMinimumSize(new Dimension(50, 25));
		mSortUpButton.setPreferredSize(new Dimension(50, 25));
		horizontalBox_4.add(mSortUpButton);
		
		mSortDownButton = new JButton("*ui.main.button.down*");
		mSortDownButton.addActionListener(new SortDownAction());
		mSortDownButton.setMargin(new Insets(2, 2, 2, 2));
		mSortDownButton.setPreferredSize(new Dimension(50, 25));
		mSortDownButton.setMinimumSize(new Dimension(50, 25));
		mSortDownButton.setMaximumSize(new Dimension(50, 25));
		horizontalBox_4.add(mSortDownButton);
		
		mSortExcludePane = new JScrollPane();
		mSortExcludePane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
		mSortExcludePane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		GridBagConstraints gbc_mSortExcludePane = new GridBagConstraints();
		gbc_mSortExcludePane.insets = new Insets(0, 0, 5, 5);
		gbc_mSortExcludePane.fill = GridBagConstraints.BOTH;
		gbc_mSortExcludePane.gridx = 2;
		gbc_mSortExcludePane.gridy = 0;
		sortOrderPanel.add(mSortExcludePane, gbc_mSortExcludePane);
		
		mSortExcludeList = new JList<OutputColumn>();
		mSortExcludeList.addListSelectionListener(new SortExcludeListSelection());
		mSortExcludeList.setModel(mSortItemsExcludeModel);
		mSortExcludePane.setViewportView(mSortExcludeList);
		
		JPanel panel_9 = new JPanel();
		GridBagConstraints gbc_panel_9 = new GridBagConstraints();
		gbc_panel_9.fill = GridBagConstraints.BOTH;
		gbc_panel_9.insets = new Insets(0, 0, 5, 0);
		gbc_panel_9.gridx = 3;
		gbc_panel_9.gridy = 0;
		sortOrderPanel.add(panel_9, gbc_panel_9);
		panel_9.setLayout(new BoxLayout(panel_9, BoxLayout.Y_AXIS));
		
		mSortDefaultButton = new JButton("*ui.main.button.default*");
		mSortDefaultButton.addActionListener(new SortDefaultAction());
		mSortDefaultButton.setMargin(new Insets(2, 2, 2, 2));
		mSortDefaultButton.setMinimumSize(new Dimension(100, 25));
		mSortDefaultButton.setPreferredSize(new Dimension(100, 25));
		mSortDefaultButton.setMaximumSize(new Dimension(100, 25));
		panel_9.add(mSortDefaultButton);
		
		JPanel outputDestinationLabelPanel = new JPanel();
		GridBagConstraints gbc_outputDestinationLabelPanel = new GridBagConstraints();
		gbc_outputDestinationLabelPanel.insets = new Insets(0, 10, 5, 10);
		gbc_outputDestinationLabelPanel.fill = GridBagConstraints.BOTH;
		gbc_outputDestinationLabelPanel.gridx = 0;
		gbc_outputDestinationLabelPanel.gridy = 9;
		contentPane.add(outputDestinationLabelPanel, gbc_outputDestinationLabelPanel);
		outputDestinationLabelPanel.setLayout(new BoxLayout(outputDestinationLabelPanel, BoxLayout.X_AXIS));
		
		JLabel lblNewLabel_4 = new JLabel("*ui.main.label.outdst*");
		lblNewLabel_4.setHorizontalTextPosition(SwingConstants.LEADING);
		outputDestinationLabelPanel.add(lblNewLabel_4);
		
		JPanel outputDestinationPanel = new JPanel();
		GridBagConstraints gbc_outputDestinationPanel = new GridBagConstraints();
		gbc_outputDestinationPanel.insets = new Insets(0, 10, 5, 10);
		gbc_outputDestinationPanel.fill = GridBagConstraints.BOTH;
		gbc_outputDestinationPanel.gridx = 0;
		gbc_outputDestinationPanel.gridy = 10;
		contentPane.add(outputDestinationPanel, gbc_outputDestinationPanel);
		GridBagLayout gbl_outputDestinationPanel = new GridBagLayout();
		gbl_outputDestinationPanel.columnWidths = new int[]{0, 100};
		gbl_outputDestinationPanel.rowHeights = new int[]{0};
		gbl_outputDestinationPanel.columnWeights = new double[]{1.0, 0.0};
		gbl_outputDestinationPanel.rowWeights = new double[]{0.0};
		outputDestinationPanel.setLayout(gbl_outputDestinationPanel);
		
		mOutputDestinationEditField = new JTextField();
		// The field is not editable, so the destination can only come from the chooser or the
		// recommendation, never from typing.
		mOutputDestinationEditField.setEditable(false);
		mOutputDestinationEditField.setMinimumSize(new Dimension(7, 25));
		mOutputDestinationEditField.setMaximumSize(new Dimension(Integer.MAX_VALUE, 25));
		GridBagConstraints gbc_mOutputDestinationEditField = new GridBagConstraints();
		gbc_mOutputDestinationEditField.fill = GridBagConstraints.HORIZONTAL;
		gbc_mOutputDestinationEditField.insets = new Insets(0, 0, 0, 5);
		gbc_mOutputDestinationEditField.gridx = 0;
		gbc_mOutputDestinationEditField.gridy = 0;
		outputDestinationPanel.add(mOutputDestinationEditField, gbc_mOutputDestinationEditField);
		mOutputDestinationEditField.setColumns(10);
		
		mOutputDestinationRefButton = new JButton("*ui.main.button.ref*");
		mOutputDestinationRefButton.addActionListener(new OutputDestinationRefAction());
		mOutputDestinationRefButton.setMargin(new Insets(2, 2, 2, 2));
		mOutputDestinationRefButton.setPreferredSize(new Dimension(80, 25));
		mOutputDestinationRefButton.setMinimumSize(new Dimension(10, 25));
		mOutputDestinationRefButton.setMaximumSize(new Dimension(100, 25));
		GridBagConstraints gbc_mOutputDestinationRefButton = new GridBagConstraints();
		gbc_mOutputDestinationRefButton.anchor = GridBagConstraints.WEST;
		gbc_mOutputDestinationRefButton.gridx = 1;
		gbc_mOutputDestinationRefButton.gridy = 0;
		outputDestinationPanel.add(mOutputDestinationRefButton, gbc_mOutputDestinationRefButton);
		
		mStartOutputButton = new JButton("*ui.main.button.startout*");
		mStartOutputButton.addActionListener(new StartOutputAction());
		mStartOutputButton.setMinimumSize(new Dimension(150, 40));
		mStartOutputButton.setMaximumSize(new Dimension(150, 40));
		mStartOutputButton.setPreferredSize(new Dimension(150, 40));
		GridBagConstraints gbc_mStartOutputButton = new GridBagConstraints();
		gbc_mStartOutputButton.insets = new Insets(10, 10, 10, 10);
		gbc_mStartOutputButton.gridx = 0;
		gbc_mStartOutputButton.gridy = 11;
		// The start button sits alone in the last row; updateUi keeps it disabled until sources, a
		// destination and, unless the type is ANALYSIS, columns are all set.
		contentPane.add(mStartOutputButton, gbc_mStartOutputButton);

		// Localize components
		UiUtil.localizeComponents(this);
	}
}
