/*
 * Opens a single analysis file straight from disk and blocks until its AnalysisFrame is closed.
 */
package com.brarivo.app.bmsanalysis;

import com.brarivo.app.bmsanalysis.data.analysis.AnalysisContent;
import com.brarivo.app.bmsanalysis.util.Log;

import java.nio.file.Path;

public class OpenRawAnalysisFile extends AnalysisFrameBatch {
	private Path mAnalysisPath;

	public OpenRawAnalysisFile(Path analysisPath) {
		super("ana");
		this.mAnalysisPath = analysisPath;
	}

	@Override
	protected int process() throws Throwable {
		Log.start();
		// The path is split into its parent directory and its file name, and the content is shown
		// as saved.
		var content = new AnalysisContent(mAnalysisPath.getParent(), mAnalysisPath.getFileName());
		Log.info("Opened raw analysis file: input=%s", mAnalysisPath);
		showAnalysisFrameAndWaitForDispose(content, true);
		Log.end();
		return 0;
	}
}
