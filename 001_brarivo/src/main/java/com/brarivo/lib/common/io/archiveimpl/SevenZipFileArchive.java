/*
 * Adapts Apache Commons Compress 7z reading to FileArchive: the file is opened as a SevenZFile,
 * entries are pulled one at a time with getNextEntry until it returns null, and each entry's
 * stream is requested from that same SevenZFile.
 */
package com.brarivo.lib.common.io.archiveimpl;

import com.brarivo.lib.common.io.ArchiveType;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;

import org.apache.commons.compress.archivers.sevenz.SevenZArchiveEntry;
import org.apache.commons.compress.archivers.sevenz.SevenZFile;

/**
 * 7Zipファイル型アーカイブ処理
 *
 */
public final class SevenZipFileArchive extends FileArchive<SevenZFile, SevenZArchiveEntry> {

	/**
	 * コンストラクタ
	 *
	 * @param archivePath アーカイブパス
	 * @throws IOException I/O エラー発生
	 */
	public SevenZipFileArchive(File archivePath) throws IOException {
		super(ArchiveType.SEVEN_ZIP, archivePath);
	}

	@Override
	protected SevenZFile newArchive(String filePath, Charset charset) throws IOException {
		// The charset argument is not passed on.
		return new SevenZFile(new File(filePath));
	}

	@Override
	protected void closeArchive(SevenZFile archive) throws IOException {
		archive.close();
	}

	@Override
	protected InputStream openEntryStream(SevenZFile archive, SevenZArchiveEntry entry) throws IOException {
		return archive.getInputStream(entry);
	}

	@Override
	protected SevenZArchiveEntry nextEntry(SevenZFile archive) throws IOException {
		return archive.getNextEntry();
	}

	@Override
	protected String getEntryPath(SevenZArchiveEntry entry) {
		return entry.getName();
	}

	@Override
	protected boolean isDirectoryEntry(SevenZArchiveEntry entry) {
		return entry.isDirectory();
	}

	@Override
	protected long getOriginalEntrySize(SevenZArchiveEntry entry) {
		// getSize is the entry's uncompressed size.
		return entry.getSize();
	}

	@Override
	protected long getEntryLastModifiedTimeMillis(SevenZArchiveEntry entry) {
        // Entries without a stored date report 0, which the FileArchive contract uses for a
        // missing time.
        return (entry.getHasLastModifiedDate())?  entry.getLastModifiedDate().getTime() : 0;
	}
}
