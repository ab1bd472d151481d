/*
 * Wraps an EntryInfo, turning its path from the archive root into a Path and passing through its
 * content flag, size and last-modified time.
 */
package com.brarivo.lib.common.io;

import java.nio.file.Path;

/**
 * アーカイブ内のエントリ
 *
 * <p>パスはアーカイブのルートからの相対パスです。</p>
 */
public class ArchiveEntry {
    // メンバ変数
    // ====================================================
    private EntryInfo mInfo;
    private Path mPath;

    // コンストラクタ
    // ====================================================

    ArchiveEntry(EntryInfo info) {
        mInfo = info;
        // The path is parsed once, when the entry is constructed.
        mPath = Path.of(info.getPathFromRoot());
    }

    // メソッド
    // ====================================================

    public Path getPath() { return mPath; }

    public boolean isContent() { return mInfo.isContent(); }

    public long getSize() { return mInfo.getSize(); }

    public long getLastModified() { return mInfo.getLastModified(); }
}
