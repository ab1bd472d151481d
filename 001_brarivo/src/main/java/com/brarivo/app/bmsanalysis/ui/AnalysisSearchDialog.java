/*
 * Shows a modal wait dialog while an AnalysisSearcher looks for analysis data in an archive, and
 * reports how the search ended. Opening the window starts the search. Completion arrives through a
 * callback that hands the result to the event thread, while the cancel button marks the dialog as
 * cancelled. Both routes end in disposeDialog, which stops the searcher and keeps the dialog on
 * screen for at least MAX_SHOWING_TIME_MS. Callers set the archive path before showing the dialog
 * and read getResult, isCancelledSearch, isFoundAnalysis or isErrorOccurred after the modal show
 * returns.
 */
package com.brarivo.app.bmsanalysis.ui;

import com.brarivo.app.bmsanalysis.data.analysis.AnalysisSearcher;
import com.brarivo.app.bmsanalysis.util.Log;
import com.brarivo.app.bmsanalysis.util.UiUtil;

import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.nio.file.Path;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;

public class AnalysisSearchDialog extends JDialog {

	private static final long serialVersionUID = 1L;
	/**
	 * Minimum time the dialog stays visible, counted from windowOpened.
	 */
	private static final long MAX_SHOWING_TIME_MS = 1500;

    /** Archive path to search */
    private Path mArchivePath;

	/** Search start time */
	private long mStartTime;
	/**
	 * cancelled.
	 */
	private boolean mCancelled;
	/** Search result */
	private AnalysisSearcher.Result mResult;
	/** Searcher */
	private AnalysisSearcher mSearcher;

    /**
     * The dialog event handler class.
     */
    private class DialogAdapter extends WindowAdapter {
    	@Override
    	public void windowOpened(final WindowEvent e) {
    		// Runs when the window first opens, so the search start time and the per-run state are
    		// reset here rather than in the constructor.
    		Log.start();
    		// Search analysis ...
    		mStartTime = System.currentTimeMillis();
    		mCancelled = false;
    		mResult = null;

    		// The searcher calls searchComplete once it finishes, and mArchivePath must already be
    		// set by setArchivePath.
    		mSearcher = new AnalysisSearcher(result -> searchComplete(result));
    		mSearcher.search(mArchivePath);

    		Log.end();
    	}
    }

    private class CancelButtonAction implements ActionListener {
    	public void actionPerformed(final ActionEvent e) {
    		Log.start();
    		// The flag is set before disposing, so it is already true when the modal show returns
    		// to the caller.
    		mCancelled = true;
			disposeDialog();
    		Log.end();
    	}
    }

    public void setArchivePath(final Path archivePath) {
    	mArchivePath = archivePath;
    }

    public AnalysisSearcher.Result getResult() {
    	return mResult;
    }

	public boolean isCancelledSearch() {
		return mCancelled;
	}

	/**
	 * True only when a result exists and carries analysis bytes; a null result gives false.
	 */
	public boolean isFoundAnalysis() {
		if (mResult != null && mResult.analysisBytes() != null) {
			return true;
		}
		return false;
	}

	public boolean isErrorOccurred() {
		if (mResult != null && mResult.caughtException() != null) {
			return true;
		}
		return false;
	}

	/**
	 * Search complete action.
	 * @param result Result
	 */
	private void searchComplete(final AnalysisSearcher.Result result) {
		Log.start("loaded=%s, exception=%s", result.analysisBytes() != null, result.caughtException());
		// Storing the result and disposing are queued to the event thread, where Swing components
		// are to be handled.
		EventQueue.invokeLater(() -> {
        	mResult = result;
        	disposeDialog();
		});
		Log.end();
	}

	/**
	 * Dispose dialog.
	 */
	private void disposeDialog() {
		Log.start();

		var stopBasisTime = System.currentTimeMillis();
		// Stops the searcher, passing 1000, and logs how long stopping took.
		mSearcher.stop(1000);
		var stopProcessingTime = System.currentTimeMillis() - stopBasisTime;
		Log.debug("Stopped search: stopProcessingTime=%dms", stopProcessingTime);

		// Wait for dispose
		var showingTime = System.currentTimeMillis() - mStartTime;
		// For example, if a result arrives 400 ms after opening, the thread sleeps 1100 ms more;
		// at 1500 ms or later it disposes at once. The sleep runs on the calling thread, which for
		// the cancel button and for the queued completion is the event thread.
		if (showingTime < MAX_SHOWING_TIME_MS) {
			var waitTime = MAX_SHOWING_TIME_MS - showingTime;
			try {
				Log.debug("Wait dispose %dms...", waitTime);
				Thread.sleep(waitTime);
			} catch (InterruptedException e) {
			}
		}
		dispose();

		Log.end();
	}

	/**
	 * Launch the dialog.
	 */
	public static void main(String[] args) {
		EventQueue.invokeLater(new Runnable() {
			public void run() {
				try {
					var dialog = new AnalysisSearchDialog();
					dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
					dialog.setVisible(true);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Create the dialog.
	 */
	public AnalysisSearchDialog() {
		setTitle("*ui.analysissearch.title*");
		setResizable(false);
		setModal(true);
		// The window's close button does nothing, so the dialog ends only through cancel or search
		// completion.
		setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
		setBounds(100, 100, 350, 130);
		addWindowListener(new DialogAdapter());
		GridBagLayout gridBagLayout = new GridBagLayout();
		gridBagLayout.columnWidths = new int[] { 0, 0 };
		gridBagLayout.rowHeights = new int[] { 0, 0, 0, 0 };
		gridBagLayout.columnWeights = new double[]{1.0, Double.MIN_VALUE};
		gridBagLayout.rowWeights = new double[]{1.0, 0.0, 0.0, Double.MIN_VALUE};
		getContentPane().setLayout(gridBagLayout);
		{
			JLabel messageLabel1 = new JLabel("*ui.analysissearch.label1*");
			GridBagConstraints gbc_messageLabel1 = new GridBagConstraints();
			gbc_messageLabel1.anchor = GridBagConstraints.SOUTH;
			gbc_messageLabel1.insets = new Insets(0, 0, 5, 0);
			gbc_messageLabel1.gridx = 0;
			gbc_messageLabel1.gridy = 0;
			getContentPane().add(messageLabel1, gbc_messageLabel1);
		}
		JButton cancelButton = new JButton("*ui.common.cancel*");
		cancelButton.addActionListener(new CancelButtonAction());
		{
			JLabel messageLabel2 = new JLabel("*ui.analysissearch.label2*");
			GridBagConstraints gbc_messageLabel2 = new GridBagConstraints();
			gbc_messageLabel2.insets = new Insets(0, 0, 10, 0);
			gbc_messageLabel2.gridx = 0;
			gbc_messageLabel2.gridy = 1;
			getContentPane().add(messageLabel2, gbc_messageLabel2);
		}
		{
			cancelButton.setPreferredSize(new Dimension(100, 25));
			GridBagConstraints gbc_cancelButton = new GridBagConstraints();
			gbc_cancelButton.insets = new Insets(0, 0, 10, 0);
			gbc_cancelButton.gridx = 0;
			gbc_cancelButton.gridy = 2;
			getContentPane().add(cancelButton, gbc_cancelButton);
		}
		UiUtil.localizeComponents(this);
	}
}
