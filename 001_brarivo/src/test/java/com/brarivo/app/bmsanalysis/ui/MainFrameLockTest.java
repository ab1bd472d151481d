/*
 * While another holder keeps the app's lock file, MainFrame.main returns without booting, so
 * isBootNecessary stays true. A later lock succeeds, showing that main did not keep the lock.
 */
package com.brarivo.app.bmsanalysis.ui;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.brarivo.app.bmsanalysis.data.Application;
import com.brarivo.lib.util.LockFile;

/**
 * MainFrame の二重起動防止のテストです。
 */
public class MainFrameLockTest {
	/**
	 * 起動中のアプリがロックを持つ間、2 回目の起動はメインフレームを作らずに戻ること。
	 */
	@Test
	public void testMain_SecondStartStopsAtLock() {
		LockFile running = new LockFile(Application.getLockFilePath());
		assertTrue(running.lock());
		try {
			MainFrame.main(new String[0]);
			assertTrue(Application.isBootNecessary());
		} finally {
			running.unlock();
		}
		LockFile next = new LockFile(Application.getLockFilePath());
		assertTrue(next.lock());
		next.unlock();
	}
}
