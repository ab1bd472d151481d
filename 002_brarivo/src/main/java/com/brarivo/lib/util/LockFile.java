/*
 * Wraps an exclusive OS file lock on one path. lock opens the file, creating it and its parent
 * folders, and keeps the FileLock while it is held; unlock releases it and closes its channel.
 * Both methods are synchronized, and the object holds at most one lock at a time.
 */
package com.brarivo.lib.util;

import java.io.IOException;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.nio.channels.OverlappingFileLockException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;

/**
 * ロックファイル.
 *
 * ファイルのロックにより、同じファイルをロックする他のプロセスを締め出す。
 * ロックはプロセスが終了すると OS によって解放される。
 */
public class LockFile {
	/**
	 * コンストラクタ.
	 *
	 * @param path ロックファイルのパス
	 */
	public LockFile(Path path) {
		mPath = path;
	}


	/**
	 * ロックを獲得する. 他がロック中の場合は待たずに失敗する.
	 *
	 * @return ロックを獲得できた場合 true
	 */
	public boolean lock() {
		return lock(false);
	}


	/**
	 * ロックを獲得する.
	 *
	 * このオブジェクトが既にロック中の場合は失敗する。
	 *
	 * @param wait 他のプロセスがロック中の場合、解放されるまで待つ場合 true
	 * @return ロックを獲得できた場合 true
	 */
	public synchronized boolean lock(boolean wait) {
		if (mLock != null) {
			return false;
		}

		FileChannel channel = null;
		try {
			Path parent = mPath.toAbsolutePath().getParent();
			if (parent != null) {
				Files.createDirectories(parent);
			}
			channel = FileChannel.open(mPath, StandardOpenOption.CREATE, StandardOpenOption.WRITE);
			// tryLock returns null while another process holds the lock, and an overlapping lock
			// inside this JVM throws OverlappingFileLockException; both cases end as false.
			mLock = wait ? channel.lock() : channel.tryLock();
		} catch (IOException | OverlappingFileLockException e) {
			mLock = null;
		}

		// Closing the channel on failure leaves no file handle open without a lock.
		if ((mLock == null) && (channel != null)) {
			try {
				channel.close();
			} catch (IOException e) {
				// 無視する
			}
		}

		return mLock != null;
	}


	/**
	 * ロックを解放する. ロック中でなければ何もしない.
	 */
	public synchronized void unlock() {
		if (mLock == null) {
			return;
		}

		try {
			mLock.release();
			mLock.channel().close();
		} catch (IOException e) {
			// 無視する
		}
		mLock = null;
	}


	private final Path mPath;
	private FileLock mLock;
}
