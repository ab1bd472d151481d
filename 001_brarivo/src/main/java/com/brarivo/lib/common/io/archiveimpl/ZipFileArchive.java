/*
 * Adapts the Apache Commons Compress ZipFile to FileArchive: the file is opened with the
 * configured charset for entry names. ZipFile offers an enumeration rather than a next-entry call,
 * so the enumeration is kept in a field and drained one entry per nextEntry call.
 */
package com.brarivo.lib.common.io.archiveimpl;

import com.brarivo.lib.common.io.ArchiveType;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.Enumeration;

import org.apache.commons.compress.archivers.zip.ZipArchiveEntry;
import org.apache.commons.compress.archivers.zip.ZipFile;

/**
 * Zipファイル型アーカイブ処理
 *
 */
public class ZipFileArchive extends FileArchive<ZipFile, ZipArchiveEntry> {

	/**
	 * コンストラクタ
	 *
	 * @param archivePath アーカイブパス
	 * @throws IOException I/O エラー発生
	 */
	public ZipFileArchive(File archivePath) throws IOException {
		super(ArchiveType.ZIP, archivePath);
	}

	@Override
	protected ZipFile newArchive(String filePath, Charset charset) throws IOException {
		// The charset's name is used to decode entry names.
		return new ZipFile(filePath, charset.name());
	}

	@Override
	protected void closeArchive(ZipFile archive) throws IOException {
		archive.close();
	}

	@Override
	protected InputStream openEntryStream(ZipFile archive, ZipArchiveEntry entry) throws IOException {
		return archive.getInputStream(entry);
	}

	@Override
	protected ZipArchiveEntry nextEntry(ZipFile archive) throws IOException {
		// This first runs inside the superclass constructor, before this class's field
		// initializer; that initializer then sets mEntries back to null once opening has finished.
		if (mEntries == null) {
			mEntries = archive.getEntries();
		}
		// null after the last entry ends FileArchive's read loop.
		return (mEntries.hasMoreElements())? mEntries.nextElement() : null;
	}

	@Override
	protected String getEntryPath(ZipArchiveEntry entry) {
		return entry.getName();
	}

	@Override
	protected boolean isDirectoryEntry(ZipArchiveEntry entry) {
		return entry.isDirectory();
	}

	@Override
	protected long getOriginalEntrySize(ZipArchiveEntry entry) {
		// May be -1 when the size is unknown, and that value is then stored on the tree node as
		// is.
		return entry.getSize();
	}

	@Override
	protected long getEntryLastModifiedTimeMillis(ZipArchiveEntry entry) {
        return entry.getLastModifiedDate().getTime();
	}

	/** Archive のエントリイテレータ */
	private Enumeration<ZipArchiveEntry> mEntries = null;
}
