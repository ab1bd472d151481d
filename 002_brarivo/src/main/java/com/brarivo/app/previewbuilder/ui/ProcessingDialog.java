/*
 * Shows a modal progress dialog that runs a build or delete worker over a list of BMS paths,
 * chosen by the processing type. setProcessingType and setBmsPaths must be called before the
 * dialog is shown, because windowOpened reads both to set the title and create the worker. Worker
 * callbacks in ProcessingEventHandler update a folder counter, the current path field and a
 * two-column table whose last row is either appended or has its progress cell rewritten. The main
 * button aborts through closeOrAbort while the worker runs and closes the dialog once it is done;
 * the sub button toggles pause and resume; the window close box aborts and then waits for the
 * worker.
 */
package com.brarivo.app.previewbuilder.ui;

import com.brarivo.app.previewbuilder.global.Asset;
import com.brarivo.app.previewbuilder.global.Language;
import com.brarivo.app.previewbuilder.global.ProcessingType;
import com.brarivo.app.previewbuilder.global.Texts;
import com.brarivo.app.previewbuilder.global.Util;
import com.brarivo.app.previewbuilder.processing.BuildWorker;
import com.brarivo.app.previewbuilder.processing.DeleteWorker;
import com.brarivo.app.previewbuilder.processing.ProcessingEvent;
import com.brarivo.app.previewbuilder.processing.ProcessingWorker;
import com.brarivo.app.previewbuilder.processing.ProgressInfo;
import com.brarivo.lib.logger.Log;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.IOException;
import java.nio.file.Path;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;

/**
 * <p>
 * Build or Delete preview progress dialog.
 * </p>
 *
 * <h3>Usage</h3>
 * @see #setProcessingType(ProcessingType)
 * @see #setBmsPaths(List)
 */
public class ProcessingDialog extends JDialog {
	private static final long serialVersionUID = 1L;

	/**
	 * Root panel in the centre, laid out as three grid rows: folder info, progress table, buttons.
	 */
	private final JPanel contentPanel = new JPanel();

	/**
	 * Shows the current folder number over the total as "num / total".
	 */
	private JLabel mNumFolderLabel;
	private JTextField mCurFolderText;
	private JTable mContentTable;
	private JButton mRunBeatorajaButton;
	/**
	 * Pause/resume toggle; its label follows the worker's onPause and onResume callbacks, not the
	 * click itself.
	 */
	private JButton mSubButton;
	/**
	 * Reads Abort while the worker runs and Close after onFinishedProcessing.
	 */
	private JButton mMainButton;

	/** Processing type of this dialog */
	private ProcessingType mProcType;
	/** All target BMS files */
	private List<Path> mBmsPaths;
	/** Current BMS file */
	private Path mCurBmsPath;
	/** Worker for processing */
	private ProcessingWorker mWorker;
	/** content table model */
	private DefaultTableModel mContentModel = new DefaultTableModel();

	/**
	 * <p>
	 * Dialog listener.
	 * </p>
	 */
	private class DialogAdapter extends WindowAdapter {
		/**
		 * Set control status and start preview builder.
		 */
		public void windowOpened(WindowEvent e) {
			Log.start();

			// Setup dialog control components
			setTitle(mProcType.getProcessingTitle());
			// Button states are set before the worker starts; the Beatoraja button stays disabled
			// until processing finishes.
			mMainButton.setEnabled(true);
			mMainButton.setText(Texts.get("ui.proc.button.main.abort"));
			mSubButton.setEnabled(true);
			mSubButton.setText(Texts.get("ui.proc.button.sub.pause"));
			mRunBeatorajaButton.setEnabled(false);

			// Start background worker
			mWorker = switch (mProcType) {
			case BUILD:
				yield new BuildWorker(mBmsPaths, true, new ProcessingEventHandler());
			case DELETE:
				yield new DeleteWorker(mBmsPaths, true, new ProcessingEventHandler());
			default:
				yield null;
			};
			// Starts the worker; from here on, control flow comes back through the
			// ProcessingEventHandler callbacks.
			mWorker.execute();

			Log.end();
		}

		/**
		 * Close the dialog unless the user cancelled the abort.
		 */
		public void windowClosing(WindowEvent e) {
			Log.start();
			// Passes true so an abort blocks until the background work has ended. A result of 0
			// means the user declined, so the dialog stays open; 1 (aborted) or 2 (already done)
			// disposes it. With DO_NOTHING_ON_CLOSE, this call is the only way the close box
			// closes the dialog.
			int ret = closeOrAbort(true);
			if (ret != 0) {
				dispose();
			}
			Log.end();
		}
	}

	/**
	 * <p>
	 * Processing worker event handler.
	 * </p>
	 */
	private class ProcessingEventHandler implements ProcessingEvent {
		public void onNotifiedProgress(ProgressInfo progress) {
			// An append notice adds a new row. Any other notice overwrites the progress cell of
			// the last row, so later states of one item replace its text instead of adding rows.
			if (progress.append) {
				// The displayed path is built from mCurBmsPath, so onNotifiedNextBmsPath for a
				// folder must arrive before that folder's progress rows.
				String relPath = ProgressInfo.makePresentationPath(mCurBmsPath, progress.contentPath);
				Object[] row = { relPath, Texts.get(progress.messageKey) };

				// Visibility is checked before the row is added: the new row would start
				// off-screen, so checking afterwards would not tell whether the user was following
				// the bottom. Auto-scroll happens only when the old last row was visible.
				boolean scroll = UiUtil.isTableLastRowVisible(mContentTable);
				mContentModel.addRow(row);
				if (scroll) {
					UiUtil.showTableRow(mContentTable, mContentModel.getRowCount() - 1);
				}
			} else {
				// A non-append notice that arrives before any row exists is ignored.
				if (mContentModel.getRowCount() > 0) {
					String newMsg = Texts.get(progress.messageKey);
					int row = mContentModel.getRowCount() - 1;
					// Column 1 is the progress column; column 0 keeps the path.
					mContentModel.setValueAt(newMsg, row, 1);
				}
			}
		}

		public void onNotifiedNextBmsPath(ProgressInfo progress) {
			Integer num = progress.number;
			// The total is the size of the copied path list, so the counter reads, for example, "3
			// / 10" when progress.number is 3 and ten paths were given.
			Integer total = mBmsPaths.size();
			Log.start("bmsPath=%s, progress=%d/%d", progress.contentPath, num, total);
			mNumFolderLabel.setText("%d / %d".formatted(num, total));
			mCurFolderText.setText(progress.contentPath.toString());

			// Stored for onNotifiedProgress, which builds each row's path from this folder.
			mCurBmsPath = progress.contentPath;
			Log.end();
		}

		public void onFinishedProcessing(boolean fullCompleted) {
			Log.start("fullCompleted=%s", fullCompleted);

			// Reset control buttons
			mMainButton.setEnabled(true);
			// The main button now reads Close; its action disposes the dialog once closeOrAbort
			// finds the worker done.
			mMainButton.setText(Texts.get("ui.common.close"));
			mSubButton.setEnabled(false);

			// When processing did not fully complete, no completion dialog is shown and the user
			// may still launch Beatoraja.
			if (!fullCompleted) {
				// Just enable Beatoraja launcher button
				mRunBeatorajaButton.setEnabled(true);

				Log.end("Not full completed");
				return;
			}

			CompleteDialog compDialog = new CompleteDialog();
			compDialog.setProcessingType(mProcType);
			compDialog.setLocationRelativeTo(ProcessingDialog.this);
			// isLaunchedBeatoraja is read only after setVisible returns, so the launcher button
			// stays enabled only if Beatoraja was not started from the completion dialog.
			compDialog.setVisible(true);

			// Enable Beatoraja launcher if it is not launched from the
			// completed dialog
			mRunBeatorajaButton.setEnabled(!compDialog.isLaunchedBeatoraja());

			Log.end();
		}

		public void onPause() {
			Log.start();
			// The label flips only when the worker reports the pause, so it mirrors the real
			// worker state.
			mSubButton.setText(Texts.get("ui.proc.button.sub.resume"));
			Log.end();
		}

		public void onResume() {
			Log.start();
			mSubButton.setText(Texts.get("ui.proc.button.sub.pause"));
			Log.end();
		}
	}

	/**
	 * <p>
	 * Beatoraja launch button action.
	 * </p>
	 */
	private class RunBeatorajaAction implements ActionListener {
		@Override
		public void actionPerformed(ActionEvent e) {
			Log.start();
			try {
				// The button is disabled only after a successful launch; on IOException it stays
				// enabled so the user can try again, and the error is only logged.
				Util.launchBeatoraja();

				mRunBeatorajaButton.setEnabled(false);
			} catch (IOException ex) {
				Log.stackTrace("Failed  to launch beatoraja", ex);
			}
			Log.end();
		}
	}

	/**
	 * <p>
	 * Sub button action.
	 * </p>
	 * <p>
	 * This action controls the worker state that it is paused or resumed.
	 * </p>
	 */
	private class SubButtonAction implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			Log.start();

			// Chooses pause or resume from the worker's current state; the label change is left to
			// the onPause and onResume callbacks.
			if (mWorker.isRunning()) {
				mWorker.pause();
			} else {
				mWorker.resume();
			}

			Log.end();
		}
	}

	/**
	 * <p>
	 * Main button action.
	 * </p>
	 * <p>
	 * In running, this action aborts the processing by calling
	 * {@link #closeOrAbort(boolean)}.<br>
	 * After background processing finished, this action just
	 * dispose the dialog.
	 * </p>
	 */
	private class MainButtonAction implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			Log.start();

			// Passes false so the event thread does not block. Only a result of 2 (worker already
			// done) disposes the dialog; after an abort (1) the dialog stays open with its
			// controls disabled.
			int ret = closeOrAbort(false);
			if (ret == 2) {
				dispose();
			}

			Log.end();
		}
	}

	// ===========================================
	// Initialize and setup methods.
	// ===========================================

	/**
	 * Set processing type.
	 * @param procType Processing type
	 */
	public void setProcessingType(ProcessingType procType) {
		// Read in windowOpened for the title and the worker type, and in closeOrAbort for the
		// confirm title.
		mProcType = procType;
	}

	/**
	 * Set all target BMS paths.
	 * @param bmsPaths Target BMS folders
	 */
	public void setBmsPaths(List<Path> bmsPaths) {
		// Unmodifiable copy
		mBmsPaths = List.copyOf(bmsPaths);
	}

	/**
	 * Show abort confirm dialog and abort background processing.
	 *
	 * @param waitIfAborted <code>true</code> will wait for aborted. This is used
	 *                      on dialog closing.
	 * @return If worker is done at calling this method, 2 is returned.
	 *         Because it is needed to dispose dialog now.<br>
	 *         If user canceled abort, 0 is returned. Or user aborted
	 *         worker, 1 is returned.
	 */
	private int closeOrAbort(boolean waitIfAborted) {
		Log.start();

		// Return codes are 2 when the worker is already done, 0 when the user declined the abort,
		// and 1 when the abort was confirmed.
		if (mWorker.isDone()) {
			Log.end("Need dispose");
			return 2;
		}

		// Remembers whether the worker was running, so declining resumes it, while a worker the
		// user had paused stays paused.
		boolean needResume = mWorker.isRunning();

		// Pause the worker while asking for confirmation
		if (needResume) {
			mWorker.pause();
		}

		String msg = Texts.get("ui.msg.abortconfirm");
		String title = mProcType.getProcessingTitle();
		// Any answer other than Yes, including closing the confirm box, counts as declining the
		// abort.
		int result = JOptionPane.showConfirmDialog(
				this, msg, title, JOptionPane.YES_NO_OPTION);

		// User cancel abort
		if (result != JOptionPane.YES_OPTION) {
			if (needResume) {
				mWorker.resume();
			}

			Log.end("Cancelled abort");
			return 0;
		}

		// Disable controls after getting confirm
		mMainButton.setEnabled(false);
		mSubButton.setEnabled(false);
		mRunBeatorajaButton.setEnabled(false);

		mWorker.cancel(true);

		if (waitIfAborted) {
			try {
				Log.debug("Aborting worker");
				// Shows a wait cursor while this thread blocks in waitForBackgroundFinish; the
				// finally block restores the cursor even if the wait throws.
				setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

				// Block current thread, because it is dialog close event.
				mWorker.waitForBackgroundFinish();
				Log.debug("Aborted worker");

			} finally {
				setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			}
		}

		Log.end();
		return 1;
	}


///////////////////////////////////////////////////////////////
// DEBUG
///////////////////////////////////////////////////////////////

	public static void main(String[] args) {
		try {
			// Texts and fonts are set up before the dialog is built, because the constructor's
			// initUi localizes component texts through Texts.
			Language lang = Language.getPlatformDefault();
			Texts.setup("/assets/common", lang);
			UiUtil.setSwingUiFonts(lang.getFont());

			ProcessingDialog dialog = new ProcessingDialog();
			dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
			dialog.setVisible(true);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}


///////////////////////////////////////////////////////////////
// Initialize
///////////////////////////////////////////////////////////////

	private void initUi() {
		// Setup progress table
		Object[] columns = {
				Texts.get("ui.proc.table.column.folder"),
				Texts.get("ui.proc.table.column.progress")
		};
		// Starts empty with two localized headers; rows are added only by onNotifiedProgress.
		Object[][] data = new Object[][] { };
		mContentModel.setDataVector(data, columns);
		// A null default editor for Object makes every cell read-only.
		mContentTable.setDefaultEditor(Object.class, null);
		mContentTable.setModel(mContentModel);
		mContentTable.getTableHeader().setReorderingAllowed(false);

		// The folder column takes most of the width (preferred 500, minimum 150), and the progress
		// column gets the rest.
		TableColumn folderColumn = mContentTable.getColumnModel().getColumn(0);
		folderColumn.setMinWidth(150);
		folderColumn.setPreferredWidth(500);

		// Apply component texts for localization
		UiUtil.localizeComponents(this, Texts::get);
	}


///////////////////////////////////////////////////////////////
// GUI components for editor
///////////////////////////////////////////////////////////////

	/**
	 * Create the dialog.
	 */
	public ProcessingDialog() {
		setIconImage(Toolkit.getDefaultToolkit().getImage(
				Asset.get("app_icon_small.png")));

		// Closing is left to DialogAdapter.windowClosing, which decides through closeOrAbort
		// whether to dispose.
		setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
		// Because the dialog is modal, setVisible(true) blocks the caller until the dialog is
		// disposed.
		setModal(true);

		setMinimumSize(new Dimension(500, 200));
		setBounds(100, 100, 900, 500);
		getContentPane().setLayout(new BorderLayout());
		contentPanel.setBorder(new EmptyBorder(10, 10, 10, 10));
		getContentPane().add(contentPanel, BorderLayout.CENTER);

		addWindowListener(new DialogAdapter());

		GridBagLayout gbl_contentPanel = new GridBagLayout();
		gbl_contentPanel.columnWidths = new int[]{0, 0};
		gbl_contentPanel.rowHeights = new int[]{0, 0, 0, 0};
		gbl_contentPanel.columnWeights = new double[]{1.0, Double.MIN_VALUE};
		// Only row 1, the table, has weight, so it absorbs all extra height when the dialog is
		// resized.
		gbl_contentPanel.rowWeights = new double[]{0.0, 1.0, 0.0, Double.MIN_VALUE};
		contentPanel.setLayout(gbl_contentPanel);
		{
			JPanel folderPanel = new JPanel();
			GridBagConstraints gbc_panel = new GridBagConstraints();
			gbc_panel.insets = new Insets(10, 0, 0, 0);
			gbc_panel.fill = GridBagConstraints.BOTH;
			gbc_panel.gridx = 0;	gbc_panel.gridy = 0;
			contentPanel.add(folderPanel, gbc_panel);
			GridBagLayout gbl_panel = new GridBagLayout();
			gbl_panel.columnWidths = new int[]{0, 0, 0};
			gbl_panel.rowHeights = new int[]{0, 0};
			// Column 1, the path field, absorbs extra width, while the counter label keeps its
			// preferred 70 pixels.
			gbl_panel.columnWeights = new double[]{0.0, 1.0, Double.MIN_VALUE};
			gbl_panel.rowWeights = new double[]{0.0, Double.MIN_VALUE};
			folderPanel.setLayout(gbl_panel);
			{
				mNumFolderLabel = new JLabel("");
				mNumFolderLabel.setHorizontalAlignment(SwingConstants.CENTER);
				mNumFolderLabel.setPreferredSize(new Dimension(70, 13));

				GridBagConstraints gbc_mNumFolderLabel = new GridBagConstraints();
				gbc_mNumFolderLabel.anchor = GridBagConstraints.EAST;
				gbc_mNumFolderLabel.gridx = 0;	gbc_mNumFolderLabel.gridy = 0;
				folderPanel.add(mNumFolderLabel, gbc_mNumFolderLabel);
			}
			{
				mCurFolderText = new JTextField();
				mCurFolderText.setBorder(new EmptyBorder(5, 5, 5, 5));
				mCurFolderText.setEditable(false);

				GridBagConstraints gbc_mCurFolderText = new GridBagConstraints();
				gbc_mCurFolderText.insets = new Insets(0, 10, 0, 0);
				gbc_mCurFolderText.fill = GridBagConstraints.HORIZONTAL;
				gbc_mCurFolderText.gridx = 1;	gbc_mCurFolderText.gridy = 0;
				folderPanel.add(mCurFolderText, gbc_mCurFolderText);
				mCurFolderText.setColumns(10);
			}
		}
		{
			JScrollPane contentPane = new JScrollPane();
			// Both scrollbars are always shown, so the layout does not jump as rows are added or
			// long paths appear.
			contentPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
			contentPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
			GridBagConstraints gbc_scrollPane = new GridBagConstraints();
			gbc_scrollPane.insets = new Insets(20, 0, 0, 0);
			gbc_scrollPane.fill = GridBagConstraints.BOTH;
			gbc_scrollPane.gridx = 0;	gbc_scrollPane.gridy = 1;
			contentPanel.add(contentPane, gbc_scrollPane);
			{
				mContentTable = new JTable();
				mContentTable.setRowSelectionAllowed(false);
				mContentTable.setShowVerticalLines(false);
				mContentTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
				contentPane.setViewportView(mContentTable);
			}
		}
		{
			JPanel buttonPanel = new JPanel();
			GridBagConstraints gbc_buttonPanel = new GridBagConstraints();
			gbc_buttonPanel.insets = new Insets(10, 0, 0, 0);
			gbc_buttonPanel.fill = GridBagConstraints.BOTH;
			gbc_buttonPanel.gridx = 0;		gbc_buttonPanel.gridy = 2;
			contentPanel.add(buttonPanel, gbc_buttonPanel);
			GridBagLayout gbl_buttonPanel = new GridBagLayout();
			gbl_buttonPanel.columnWidths = new int[] {0, 0, 0, 0};
			gbl_buttonPanel.rowHeights = new int[] {0, 0};
			// Column 0 takes all extra width, so the Beatoraja button sits at the left and the sub
			// and main buttons are pushed to the right.
			gbl_buttonPanel.columnWeights = new double[]{1.0, 0.0, 0.0, Double.MIN_VALUE};
			gbl_buttonPanel.rowWeights = new double[]{0.0, Double.MIN_VALUE};
			buttonPanel.setLayout(gbl_buttonPanel);
			{
				// Text wrapped in asterisks is a key: localizeComponents strips the asterisks and
				// replaces the text with Texts.get of the key.
				mRunBeatorajaButton = new JButton("*ui.proc.button.runbo*");
				mRunBeatorajaButton.setPreferredSize(new Dimension(150, 25));
				mRunBeatorajaButton.addActionListener(new RunBeatorajaAction());

				GridBagConstraints gbc_mRunBeatorajaButton = new GridBagConstraints();
				gbc_mRunBeatorajaButton.anchor = GridBagConstraints.WEST;
				gbc_mRunBeatorajaButton.insets = new Insets(0, 0, 0, 5);
				gbc_mRunBeatorajaButton.gridx = 0;	gbc_mRunBeatorajaButton.gridy = 0;
				buttonPanel.add(mRunBeatorajaButton, gbc_mRunBeatorajaButton);
			}
			{
				// Left blank here; windowOpened sets the Pause label.
				mSubButton = new JButton("");
				mSubButton.setPreferredSize(new Dimension(100, 25));
				mSubButton.addActionListener(new SubButtonAction());

				GridBagConstraints gbc_mSubButton = new GridBagConstraints();
				gbc_mSubButton.insets = new Insets(0, 0, 0, 5);
				gbc_mSubButton.gridx = 1;	gbc_mSubButton.gridy = 0;
				buttonPanel.add(mSubButton, gbc_mSubButton);
			}
			{
				mMainButton = new JButton("");
				mMainButton.setPreferredSize(new Dimension(100, 25));
				mMainButton.addActionListener(new MainButtonAction());

				GridBagConstraints gbc_mMainButton = new GridBagConstraints();
				gbc_mMainButton.gridx = 2;	gbc_mMainButton.gridy = 0;
				buttonPanel.add(mMainButton, gbc_mMainButton);
			}
		}

		// Must run last, because it needs mContentTable and localizes every component built above.
		initUi();
	}
}
