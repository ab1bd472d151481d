/*
 * Reads RAR archives through the junrar library for FileArchive: the handle is a junrar Archive
 * built on a file stream, and entries are its file headers fetched one after another. Header names
 * have backslashes turned into slashes so that the shared path tree can split them.
 */
package com.brarivo.lib.common.io.archiveimpl;

import com.github.junrar.Archive;
import com.github.junrar.exception.RarException;
import com.github.junrar.rarfile.FileHeader;
import com.brarivo.lib.common.io.ArchiveType;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;

/**
 * Rar ファイル型アーカイブ処理
 *
 */
public final class RarFileArchive extends FileArchive<Archive, FileHeader> {

	/**
	 * コンストラクタ
	 *
	 * @param archivePath アーカイブパス
	 * @throws IOException I/O エラー発生
	 */
	public RarFileArchive(File archivePath) throws IOException {
		super(ArchiveType.RAR, archivePath);
	}

	@Override
	protected Archive newArchive(String filePath, Charset charset) throws IOException {
		// The charset argument is not used here, and junrar errors are wrapped so callers see only
		// IOException.
		Archive archive = null;
		try {
			archive = new Archive(new FileInputStream(filePath));
		}
		catch(RarException e) {
			throw new IOException(e);
		}
		return archive;
	}

	@Override
	protected void closeArchive(Archive archive) throws IOException {
		archive.close();
	}

	@Override
	protected InputStream openEntryStream(Archive archive, FileHeader entry) throws IOException {
		return archive.getInputStream(entry);
	}

	@Override
	protected FileHeader nextEntry(Archive archive) throws IOException {
		// FileArchive stops its read loop when this returns null.
		return archive.nextFileHeader();
	}

	@Override
	protected String getEntryPath(FileHeader entry) {
		String name = entry.getFileName();
		return name.replace('\\', '/');
	}

	@Override
	protected boolean isDirectoryEntry(FileHeader entry) {
		return (entry.isDirectory());
	}

	@Override
	protected long getOriginalEntrySize(FileHeader entry) {
		// The unpacked size, as the contract asks for the uncompressed size.
		long size = entry.getUnpSize();
		return size;
	}

	@Override
	protected long getEntryLastModifiedTimeMillis(FileHeader entry) {
        // Date.getTime gives milliseconds since the epoch, the form the contract expects.
        return entry.getMTime().getTime();
	}
}
