/*
 * Lets the user pick where to save an analysis file, as a save-settings dialog built on the
 * analysis detail dialog. On OK it opens a file chooser that starts either at the analyzed
 * location or at the last-used save folder, depending on the path-from setting in the detail
 * bundle. An approved choice is stored, its folder is remembered in Settings, and a missing
 * extension is completed. getAnalysisPath then returns the result, or null if nothing was
 * approved.
 */
package com.brarivo.app.bmsanalysis.ui;

import com.brarivo.app.bmsanalysis.data.OutputType;
import com.brarivo.app.bmsanalysis.data.PathFrom;
import com.brarivo.app.bmsanalysis.data.Settings;
import com.brarivo.app.bmsanalysis.data.UiText;
import com.brarivo.app.bmsanalysis.data.analysis.Analysis;
import com.brarivo.app.bmsanalysis.util.Bundle;
import com.brarivo.app.bmsanalysis.util.Log;
import com.brarivo.app.bmsanalysis.util.Util;

import java.io.File;
import java.nio.file.Path;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileNameExtensionFilter;

/**
 * The AnalysisSave dialog class.
 */
public class AnalysisSaveDialog extends AnalysisDetailDialog {

	/**
	 * Dereferenced on OK when the path source is ANALYSIS_RELATIVE, so setAnalyzedLocation must be
	 * called before that.
	 */
	private Path mAnalyzedLocation = null;
	/**
	 * Stays null until a file is approved in the chooser.
	 */
	private Path mAnalysisPath = null;

	public void setAnalyzedLocation(Path location) {
		mAnalyzedLocation = location;
	}

	public Path getAnalysisPath() {
		return mAnalysisPath;
	}

	@Override
	protected void setDialogTitle(final OutputType outputType) {
		setTitle(UiText.getInstance().get("ui.anasave.title"));
	}

	@Override
	protected void onInitializeSettings(final Bundle bundle) {
		super.onInitializeSettings(bundle);
		// The title field is blanked and the open-after-output option is forced off and locked,
		// overriding whatever the base class loaded from the bundle.
		Log.start();
		mTitleText.setText("");
		mOpenAfterOutCheck.setSelected(false);
		mOpenAfterOutCheck.setEnabled(false);
		Log.end();
	}

	@Override
	protected void onOkAction() {
		super.onOkAction();
		Log.start();

		Bundle detail = getDetailSettings();
		PathFrom pathFrom = detail.getValue("data.outset.ext.analysis.pathfrom", PathFrom::of);

		// initialFile stays null outside relative mode, so the chooser then preselects no file
		// name.
		File initialDir = null;
		File initialFile = null;
		if (pathFrom == PathFrom.ANALYSIS_RELATIVE) {
			initialDir = mAnalyzedLocation.toFile();
			initialFile = Analysis.DEFAULT_FILE_NAME_PATH.toFile();
		} else {
			initialDir = Settings.getInstance().getSaveAnalysisLastFolder();
		}
		var uit = UiText.getInstance();
		var chooser = new JFileChooser(initialDir);
		chooser.setSelectedFile(initialFile);
		chooser.setDialogTitle(uit.get("ui.anasave.title"));
		chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
		chooser.setMultiSelectionEnabled(false);
		chooser.setAcceptAllFileFilterUsed(false);
		chooser.addChoosableFileFilter(
				new FileNameExtensionFilter(uit.get("ui.common.analysisfile"), "analysis"));
		// showSaveDialog blocks until the chooser closes, so everything below runs after the user
		// has decided.
		int selected = chooser.showSaveDialog(this);
		if (selected == JFileChooser.APPROVE_OPTION) {
			mAnalysisPath = chooser.getSelectedFile().toPath();

			// Save last folder
			Settings.getInstance().setSaveAnalysisLastFolder(mAnalysisPath.getParent().toFile());

			// Modify extension
			var fileName = mAnalysisPath.getFileName().toString();
			var fileExt = Util.getFileExtension(fileName);
			// For example, a typed name of result becomes result.analysis in the same folder,
			// while a name that already has an extension is kept as typed.
			if (fileExt.isEmpty()) {
				var pathParent = mAnalysisPath.getParent();
				var newFileName = fileName + ".analysis";
				mAnalysisPath = pathParent.resolve(newFileName);
			}

			super.onOkAction();
			Log.end("analysisPath=%s", mAnalysisPath);
		} else {
			Log.end("File is not selected");
		}
	}
}
