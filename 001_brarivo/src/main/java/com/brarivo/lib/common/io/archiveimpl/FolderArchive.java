/*
 * Presents a real directory through the same archive interface: nothing is read up front. Each
 * content open, listing or info request joins the relative path onto the stored base path and asks
 * the file system at that moment. Opening only checks that the base path exists and is a
 * directory, and closing has nothing to release. Info results are snapshots in a small read-only
 * holder.
 */
package com.brarivo.lib.common.io.archiveimpl;

import com.brarivo.lib.util.Assertion;
import com.brarivo.lib.common.io.Archive;
import com.brarivo.lib.common.io.ArchiveType;
import com.brarivo.lib.common.io.ContentEntry;
import com.brarivo.lib.common.io.EntryInfo;
import com.brarivo.lib.common.io.EntryType;
import com.brarivo.lib.common.io.LocationEntry;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Path;
import java.util.List;

/**
 * フォルダ「アーカイブ」
 *
 */
public class FolderArchive extends Archive {

	/**
	 * EntryInfoのみ持つオブジェクト（EntryInfo本体は各メンバのコンフィグ不可）
	 *
	 */
	private static class EntryInfoImpl implements EntryInfo {

		/**
		 * コンストラクタ
		 *
		 * @param type エントリ種別
		 * @param name エントリ名
		 * @param size エントリサイズ
		 * @param lastModified エントリ最終更新日
		 * @param path エントリフルパス
		 * @param pathFromRoot アーカイブのルートからのパス
		 */
		EntryInfoImpl(EntryType type, String name, long size, long lastModified, String path, String pathFromRoot) {
			// Values are set once and exposed only through getters, so an instance does not follow
			// later changes on disk.
			mType = type;
			mName = name;
			mSize = size;
			mLastModified = lastModified;
			mPath = path;
			mPathFromRoot = pathFromRoot;

		}

		@Override
		public EntryType getEntryType() {
			return mType;
		}

		@Override
		public String getName() {
			return mName;
		}

		@Override
		public long getSize() {
			return mSize;
		}

		@Override
		public long getLastModified() {
			return mLastModified;
		}

		@Override
		public String getPath() {
			return mPath;
		}

		@Override
		public String getPathFromRoot() {
			return mPathFromRoot;
		}

		/** エントリ種別 */
		private EntryType mType;
		/** エントリ名 */
		private String mName;
		/** エントリサイズ */
		private long mSize;
		/** エントリ最終更新日 */
		private long mLastModified;
		/** エントリ完全パス名 */
		private String mPath;
		/** このエントリの、このアーカイブのルートからのパス */
		private String mPathFromRoot;
	}

	/**
	 * コンストラクタ
	 *
	 * @param archivePath アーカイブパス
	 * @throws IOException I/O エラーが発生
	 */
	public FolderArchive(File archivePath) throws IOException {
		// The stored base path uses forward slashes, which makePath then extends with '/'.
		super(ArchiveType.FOLDER, archivePath.getAbsolutePath().replace('\\', '/'));
		onOpenArchive(getPath());
	}

	/**
	 * 指定されたパスの位置にあるフォルダを「アーカイブ」とします。
	 *
	 * @param file パス（ディレクトリ）
	 * @return 実体化された{@link FolderArchive}
	 * @throws IOException 指定されたパスの位置にはフォルダ（ディレクトリ）が存在しない
	 * @throws IllegalArgumentException 引数の値が不正
	 */
	public static FolderArchive open(File file) throws IOException {
		Assertion.assertArgNotNull(file, "file");
		return new FolderArchive(file);
	}

	/**
	 * 指定されたパスの位置にあるフォルダを「アーカイブ」とします。
	 *
	 * @param path パス（ディレクトリ）
	 * @return 実体化された{@link FolderArchive}
	 * @throws IOException 指定されたパスの位置にはフォルダ（ディレクトリ）が存在しない
	 * @throws IllegalArgumentException 引数の値が不正
	 */
	public static FolderArchive open(String path) throws IOException {
		Assertion.assertArgNotNull(path, "path");
		// Each open form ends in the same constructor, which validates the folder.
		return new FolderArchive(new File(path));
	}

	/**
	 * 指定されたパスの位置にあるフォルダを「アーカイブ」とします。
	 *
	 * @param path パス（ディレクトリ）
	 * @return 実体化された{@link FolderArchive}
	 * @throws IOException 指定されたパスの位置にはフォルダ（ディレクトリ）が存在しない
	 * @throws IllegalArgumentException 引数の値が不正
	 */
	public static FolderArchive open(Path path) throws IOException {
		Assertion.assertArgNotNull(path, "path");
		return new FolderArchive(path.toFile());
	}

	@Override
	protected void onOpenArchive(String path) throws IOException {

		// ファイルが存在しないか、ファイルだった場合はエラー。
		File pathFile = new File(path);
		String actualPath = pathFile.getPath();
		if (!pathFile.exists()) {
			throw new FileNotFoundException(String.format("%s: No such folder.", actualPath));
		}
		if (!pathFile.isDirectory()) {
			throw new IOException(String.format("%s: This is NOT folder.", actualPath));
		}
	}

	@Override
	protected void onCloseArchive() throws IOException {
		// 何もしない
	}

	@Override
	protected InputStream onOpenContent(String path) throws IOException {
		// Each call opens a new file stream that only the caller holds.
		String fullPath = makePath(path);
		return new FileInputStream(fullPath);
	}

	@Override
	protected void onEnumEntries(String path, List<ContentEntry> contents, List<LocationEntry> locations) throws IOException {
		String fullPath = makePath(path);
		File directory = new File(fullPath);
		// A missing path and a path naming a file both end here as FileNotFoundException.
		if (!directory.isDirectory()) {
			throw new FileNotFoundException(String.format("%s: No such directory.", fullPath));
		}

		// Entries come in the order File.listFiles returns, not sorted as in the tree-backed
		// archives, and carry only a name, with no size or time.
		for (File file : directory.listFiles()) {
			String name = file.getName();

			// ディレクトリはLocation、ファイルはContent
			if (file.isDirectory()) {
				locations.add(new LocationEntry(name));
			}
			else {
				contents.add(new ContentEntry(name));
			}
		}
	}

	@Override
	protected EntryInfo onGetEntryInfo(String path) {
		// makePath(path)にて「getPath()」+「/」+「path」
		String fullPath = makePath(path);

		// そもそも存在しない -> null
		File file = new File(fullPath);
		if (!file.exists()) {
			return null;
		}

		// EntryInfoimpl生成
		EntryInfoImpl result = null;

		// Anything that exists but is not a regular file is reported as a location.
		EntryType type = file.isFile()? EntryType.CONTENT : EntryType.LOCATION;
		String name = file.getName();
		long size   = file.length();
		long lastModified = file.lastModified();
		// The info path is absolute with forward slashes, while pathFromRoot keeps the argument
		// exactly as given.
		String path4Info = file.getAbsolutePath().replace('\\', '/');
		String pathFromRoot = path;
		result = new EntryInfoImpl(type, name, size, lastModified, path4Info, pathFromRoot);

		return result;
	}

	/**
	 * Joins with a single '/' and no normalising: base "/data/book" and "ch1/p1.png" give
	 * "/data/book/ch1/p1.png", and an empty path gives "/data/book/".
	 */
	private String makePath(String path) {
		String basePath = getPath();
		StringBuilder sb = new StringBuilder(basePath.length() + 1 + path.length());
		String result = sb.append(basePath).append('/').append(path).toString();
		return result;
	}
}
