/*
 * Base for batch jobs that show an AnalysisFrame and block the batch thread until the user closes
 * it. The frame is set up and shown through ui. The calling thread then waits on a one-shot latch,
 * which the frame's dispose callback releases after saving the settings.
 */
package com.brarivo.app.bmsanalysis;

import com.brarivo.app.bmsanalysis.data.Application;
import com.brarivo.app.bmsanalysis.data.Settings;
import com.brarivo.app.bmsanalysis.data.analysis.AnalysisContent;
import com.brarivo.app.bmsanalysis.toolkit.BatchProcessing;
import com.brarivo.app.bmsanalysis.ui.AnalysisFrame;
import com.brarivo.app.bmsanalysis.util.Log;

import java.io.IOException;
import java.util.concurrent.CountDownLatch;

public abstract class AnalysisFrameBatch extends BatchProcessing {
	protected AnalysisFrameBatch(String threadName) {
		super(threadName);
	}

	protected void showAnalysisFrameAndWaitForDispose(AnalysisContent content, boolean savedContent) throws Throwable {
		Log.start();
		var callback = new Callback();
		var analysisViewer = new AnalysisFrame();
		ui(() -> {
			analysisViewer.setAnalysisContent(content, savedContent);
			analysisViewer.setCallback(callback);
			analysisViewer.setVisible(true);
		});
		try {
			Log.debug("Waiting for dispose AnalysisFrame(%s)...", content.getDisplayPath());
			// Blocks until onDispose counts the latch down. An interrupt ends the wait early, and
			// the method returns even if the frame is still open.
			callback.forShowingLock.await();
			Log.debug("AnalysisFrame is disposed");
		} catch (InterruptedException e) {
			// Do nothing
		}
		Log.end();
	}

	private class Callback implements AnalysisFrame.Callback {
		CountDownLatch forShowingLock = new CountDownLatch(1);

		@Override
		public void onDispose(AnalysisFrame frame) {
			try {
				Log.start();
				Settings.getInstance().save(Application.getSettingFilePath().toFile());
			} catch (IOException e) {
				Log.stackTrace("Failed to save settings", e);
			} finally {
				Log.end();
				// Counted down in finally so that the waiting batch thread is released even when
				// saving the settings fails.
				forShowingLock.countDown();
			}
		}
	}
}
