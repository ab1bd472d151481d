/*
 * Shows a search dialog for one archive and sends the outcome to one of four handlers. A found
 * analysis is wrapped, together with the still-open archive, in AnalysisContent and shown until
 * its frame is disposed; the archive is closed after that. When nothing is found, the user
 * confirms twice. An analysis is then generated into a temporary file through OutputDialog, shown
 * as unsaved content, and the file is deleted. Only the search-error path returns -1; the others
 * return 0 or throw.
 */
package com.brarivo.app.bmsanalysis;

import com.brarivo.app.bmsanalysis.data.BasicOption;
import com.brarivo.app.bmsanalysis.data.ExtendOption;
import com.brarivo.app.bmsanalysis.data.OutputColumn;
import com.brarivo.app.bmsanalysis.data.OutputType;
import com.brarivo.app.bmsanalysis.data.PathFrom;
import com.brarivo.app.bmsanalysis.data.UiText;
import com.brarivo.app.bmsanalysis.data.analysis.AnalysisContent;
import com.brarivo.app.bmsanalysis.data.analysis.AnalysisSearcher;
import com.brarivo.app.bmsanalysis.ui.AnalysisSearchDialog;
import com.brarivo.app.bmsanalysis.ui.OutputDialog;
import com.brarivo.app.bmsanalysis.ui.PopupMsg;
import com.brarivo.app.bmsanalysis.util.Log;
import com.brarivo.app.bmsanalysis.util.UiUtil;
import com.brarivo.app.bmsanalysis.util.Util;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import javax.swing.JOptionPane;

/**
 * <p>Activate <code>AnalysisSearchDialog</code> to search the analysis file in archive, and open the analysis file (if found).<br>
 * 
 * <p>If the analysis file is NOT found in the archive, output the new analysis file in the temporary folder.<br>
 * Then open that file in the <code>AnalysisFrame</code> and delete it after the frame closed.<br>
 */
public class OpenArchiveDirectly extends AnalysisFrameBatch {
	private Path mArchivePath;

	public OpenArchiveDirectly(Path archivePath) {
		super("arc");
		this.mArchivePath = archivePath;
	}

	@Override
	protected int process() throws Throwable {
		Log.start();
		var dialog = new AnalysisSearchDialog();
		ui(() -> {
			dialog.setArchivePath(mArchivePath);
			dialog.setLocationRelativeTo(null);
			dialog.setAlwaysOnTop(true);
			dialog.setVisible(true);
		});
		try {
			// Cancellation is checked before the error flag, so a cancelled search counts as a
			// user abort even if an error is also reported. The not-found branch runs only when
			// none of the three flags is set.
			if (dialog.isCancelledSearch()) {
				return this.processAbortedByUser();
			} else if (dialog.isErrorOccurred()) {
				return this.processErrorDuringSearch(dialog.getResult());
			} else if (dialog.isFoundAnalysis()) {
				return this.processFoundAnalysis(dialog.getResult());
			} else {
				return this.processNotFoundAnalysis();
			}
		} finally {
			Log.end();
		}
	}

	private int processAbortedByUser() throws Throwable {
		Log.start();
		Log.info("Archive=%s: Cancelled", mArchivePath);
		Log.end();
		return 0; // Cancelling it to search is not an error state.
	}

	private int processErrorDuringSearch(AnalysisSearcher.Result result) throws Throwable {
		Log.start();
		Log.error("Archive=%s: Occurred an error", mArchivePath);
		// The result's archive is closed before the error popup, because no frame will use it.
		Util.closeIfNeeded(result.archive());
		ui(() -> PopupMsg.err(null, "ui.msg.single.unexpect", result.caughtException().getMessage()));
		Log.end();
		return -1; // An error state.
	}

	private int processFoundAnalysis(AnalysisSearcher.Result result) throws Throwable {
		try {
			Log.start();
			var archiveType = result.archive().getArchiveType();
			Log.info("Archive=%s (%s), Analysis=%s", mArchivePath, archiveType.name(), result.analysisPath());
			var content = new AnalysisContent(
				result.archive(),
				result.analysisPath(),
				result.analysisBytes()
			);
			// savedContent is true here. The generated temporary analysis in
			// processNotFoundAnalysis is shown with false instead.
			showAnalysisFrameAndWaitForDispose(content, true);
		} catch (IOException e) {
			throw e;
		} catch (Throwable e) {
			throw e;
		} finally {
			// The archive stays open while the frame is shown, since the content refers to it. It
			// is closed only after the frame is disposed or an exception escapes.
			Util.closeIfNeeded(result.archive());
			Log.end();
		}
		return 0;
	}

	private int processNotFoundAnalysis() throws Throwable {
		Log.start();
		Log.info("Archive=%s: Analysis file not found", mArchivePath);
		String msg = "%s\n\n%s".formatted(mArchivePath, UiText.getInstance().get("ui.msg.notfoundanalysis"));
		// AtomicInteger lets the lambdas passed to ui store the dialog answer, because locals
		// captured by a lambda must be effectively final.
		AtomicInteger confirm = new AtomicInteger();
		ui(() -> confirm.set(PopupMsg.confirm(null, msg)));
		if (confirm.get() != JOptionPane.OK_OPTION) {
			Log.end(); // Cancelled by user. This is OK.
			return 0;
		}
		// The second confirmation is about a full scan of this one archive. Any answer other than
		// OK returns 0 without generating output.
		ui(() -> confirm.set(UiUtil.confirmArchiveFullScanIfNeeded(null, List.of(mArchivePath))));
		if (confirm.get() != JOptionPane.OK_OPTION) {
			Log.end("Cancelled because an archive is denied"); // Cancelled by user. This is OK.
			return 0;
		}
		// Created before the options so it can be set as the output path. The finally block
		// deletes it whether or not output completed and whether or not the frame threw.
		Path analysisFileTmp = Files.createTempFile("tmp_", ".analysis");
		try {
			var basicOption = new BasicOption();
			basicOption.setInputSources(List.of(mArchivePath));
			basicOption.setOutputType(OutputType.ANALYSIS);
			// Every output column is used with no sort items, and the summary is computed from the
			// extended analysis options before the dialog opens.
			basicOption.setOutputColumns(OutputColumn.getAll());
			basicOption.setSortItems(Collections.emptyList());
			basicOption.setOutputPath(analysisFileTmp);
			var extendOption = ExtendOption.createDefaultAnalysisSettings();
			extendOption.set(
				"data.outset.ext.analysis.pathfrom",
				PathFrom.SOURCE_ABSOLUTE.name()
			);
			basicOption.computeSummary(extendOption);
			var reportDialog = new OutputDialog();
			ui(() -> {
				reportDialog.setBasicOption(basicOption);
				reportDialog.setExtendOption(extendOption);
				reportDialog.setLocationRelativeTo(null);
				reportDialog.setAlwaysOnTop(true);
				reportDialog.setVisible(true);
			});
			if (reportDialog.isCompletedOutput()) {
				// The temporary directory is passed as the archive path and the bare file name as
				// the analysis path. This is the same directory-plus-name form that
				// OpenRawAnalysisFile uses.
				Path archivePathTmp = analysisFileTmp.getParent();
				Path analysisPathTmp = analysisFileTmp.getFileName();
				var content = new AnalysisContent(archivePathTmp, analysisPathTmp);
				showAnalysisFrameAndWaitForDispose(content, false);
			}
		} finally {
			analysisFileTmp.toFile().delete();
		}
		Log.end();
		return 0;
	}
}
