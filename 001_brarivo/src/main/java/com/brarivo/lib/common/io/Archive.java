/*
 * Abstract base for reading an archive whose storage is handled by a subclass. The public methods
 * check arguments and that the archive is still open, then delegate to the abstract hooks for
 * opening content, listing entries, looking up entry info and closing. scanEntries builds a
 * LocationEntry tree one folder at a time through onEnumEntries, keeping only entries the tester
 * accepts and descending into accepted locations. The archive counts as open from construction;
 * close runs the closing hook once, after which the entry-accessing methods fail their open-state
 * check.
 */
package com.brarivo.lib.common.io;

import com.brarivo.lib.util.Assertion;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

public abstract class Archive implements Closeable {
    // 型
    // ====================================================

    /** {@link #enumEntries(EntryCallback)}で列挙されたエントリを受け取るコールバック */
    @FunctionalInterface
    public interface EntryCallback {
        /**
         * @param entry エントリ
         * @param index 列挙した順の番号 (0～)
         * @param name エントリ名
         * @return 列挙を続ける場合はtrue
         */
        boolean onEntry(ArchiveEntry entry, int index, String name);
    }

    // メンバ変数
    // ====================================================
    private ArchiveType mArchiveType;
    private String mPath;
    /**
     * Set in the constructor and cleared only by close; checked by assertIsOpen.
     */
    private boolean mIsOpen;

    // コンストラクタ
    // ====================================================

    protected Archive(ArchiveType archiveType, String path) {
        mArchiveType = archiveType;
        mPath = path;
        mIsOpen = true;
    }

    // メソッド
    // ====================================================

    public InputStream openContent(String path) throws IOException {
        // The path must be non-empty and must not end in '/'. It is checked before the open state,
        // so a malformed path is reported even on a closed archive.
        IoEntry.assertPathCorrectly(path, false, false);
        assertIsOpen();
        return onOpenContent(path);
    }

    public InputStream openContent(Path path) throws IOException {
        Assertion.assertArgNotNull(path, "path");
        // Separators are converted before validation, so "img\a.png" from a Windows Path becomes
        // "img/a.png".
        return openContent(toEntryPath(path));
    }

    public LocationEntry scanEntries(String path, boolean isRecursive, Predicate<IoEntry> tester)
                                                                            throws IOException {
        // An empty path is allowed and means the root, but a trailing '/' is rejected.
        IoEntry.assertPathCorrectly(path, true, false);
        Assertion.assertArgNotNull(tester, "tester");
        assertIsOpen();

        // ロケーションを作成
        var name = "";
        // The result node is named after the scanned folder: "[root]" for the root, otherwise the
        // last segment, so "img/cover" gives "cover".
        if(path.isEmpty()) {
            name = "[root]";
        } else {
            name = path.substring(path.lastIndexOf('/') + 1);
        }
        var result = new LocationEntry(name);

        // ファイル/ロケーションの列挙
        scanMain(path, isRecursive, tester, result);

        // 実行結果を返す
        return result;
    }

    public LocationEntry scanEntries(boolean isRecursive, Predicate<IoEntry> tester)
                                                                            throws IOException {
        return scanEntries("", isRecursive, tester);
    }

    public LocationEntry scanEntries(Predicate<IoEntry> tester) throws IOException {
        return scanEntries("", true, tester);
    }

    public EntryInfo getEntryInfo(String path) {
        // Only null is checked here; the path reaches the hook without the format check that
        // getEntry applies.
        Assertion.assertArgNotNull(path, "path");
        assertIsOpen();
        return onGetEntryInfo(path);
    }

    /**
     * ルートからのパスでエントリを取得します。
     *
     * @param path ルートからのパス
     * @return エントリ／存在しない場合、またはエントリのパスとして不正な場合はnull
     */
    public ArchiveEntry getEntry(Path path) {
        Assertion.assertArgNotNull(path, "path");
        assertIsOpen();
        var entryPath = toEntryPath(path);
        // A malformed path gives null rather than an exception, as for a missing entry.
        if(IoEntry.isEntryPathCorrectly(entryPath)) {
            var info = onGetEntryInfo(entryPath);
            if(info != null) {
                return new ArchiveEntry(info);
            }
        }
        return null;
    }

    /**
     * 全てのエントリを再帰的に列挙します。コールバックがfalseを返すと列挙を終了します。
     *
     * @param callback コールバック
     * @throws IOException エントリの列挙に失敗
     */
    public void enumEntries(EntryCallback callback) throws IOException {
        Assertion.assertArgNotNull(callback, "callback");
        // One-element arrays let the lambda update the counter and the stop flag; index counts
        // only entries passed to the callback.
        var index = new int[] { 0 };
        var isContinue = new boolean[] { true };
        // Entries arrive in scan order: each folder's contents first, then its locations, depth
        // first. The returned tree is discarded.
        scanEntries(entry -> {
            // Once the callback returns false, the tester rejects every later entry, so no further
            // folders are entered; entries already listed in the current folders are still tested
            // and refused.
            if(isContinue[0]) {
                isContinue[0] = callback.onEntry(new ArchiveEntry(entry), index[0]++, entry.getName());
            }
            return isContinue[0];
        });
    }

    public byte[] readAllBytes(ArchiveEntry entry) throws IOException {
        Assertion.assertArgNotNull(entry, "entry");
        // try-with-resources closes the stream even when reading fails.
        try(var stream = openContent(entry.getPath())) {
            return stream.readAllBytes();
        }
    }

    /**
     * エントリにパスで直接アクセスできるかを返します。<br>
     * 各実装はフォルダを直接参照するか、開く時に全エントリを索引するため、常にtrueです。
     *
     * @return 常にtrue
     */
    public boolean canUsePath() { return true; }

    /**
     * エントリ情報をキャッシュします。<br>
     * ファイル型アーカイブは開く時に全エントリを索引済みのため、追加で行うことはありません。
     */
    public void cacheEntries() {
        // Nothing needs caching here, so the call only checks that the archive is open.
        assertIsOpen();
    }

    /**
     * コンテンツを個別に直接開けるかを返します。<br>
     * 各実装はコンテンツをエントリ単位で開くため、常にtrueです。
     *
     * @return 常にtrue
     */
    public boolean canFastOpen() { return true; }

    @Override
    public void close() throws IOException {
        // Repeated calls are ignored. mIsOpen is cleared only after the hook returns, so if
        // closing throws, the archive stays open and close can be tried again.
        if(isOpen()) {
            onCloseArchive();
            mIsOpen = false;
        }
    }

    public ArchiveType getArchiveType() { return mArchiveType; }

    public String getPath() { return mPath; }

    public boolean isExist(String path) {
        Assertion.assertArgNotNull(path, "path");
        assertIsOpen();
        // Malformed paths, including the empty root path, give false instead of throwing.
        if(IoEntry.isEntryPathCorrectly(path)) {
            return onGetEntryInfo(path) != null;
        }
        return false;
    }

    public boolean isLocation(String path) {
        Assertion.assertArgNotNull(path, "path");
        assertIsOpen();
        EntryInfo info = null;
        if(IoEntry.isEntryPathCorrectly(path)) {
            info = onGetEntryInfo(path);
        }
        // An UNKNOWN entry is neither a location nor content, so both isLocation and isContent
        // return false for it.
        if(info != null && info.getEntryType() == EntryType.LOCATION) {
            return true;
        }
        return false;
    }

    public boolean isContent(String path) {
        Assertion.assertArgNotNull(path, "path");
        assertIsOpen();
        EntryInfo info = null;
        if(IoEntry.isEntryPathCorrectly(path)) {
            info = onGetEntryInfo(path);
        }
        if(info != null && info.getEntryType() == EntryType.CONTENT) {
            return true;
        }
        return false;
    }

    public boolean isOpen() { return mIsOpen; }

    // protected - サブクラスのためのメソッド
    // ====================================================

    protected abstract void onOpenArchive(String path) throws IOException;

    protected abstract void onCloseArchive() throws IOException;

    protected abstract InputStream onOpenContent(String path) throws IOException;

    /**
     * The subclass fills the two lists with the direct children of path, where "" is the root.
     */
    protected abstract void onEnumEntries(String path, List<ContentEntry> contents,
                                                        List<LocationEntry> locations)
                                                                            throws IOException;

    /**
     * Returns null when no entry exists at path; getEntry, isExist, isLocation and isContent rely
     * on this.
     */
    protected abstract EntryInfo onGetEntryInfo(String path);

    // 内部メソッド
    // ====================================================

    private void scanMain(String path, boolean isRecursive, Predicate<IoEntry> tester,
                                                                    LocationEntry outResult)
                                                                            throws IOException {
        // ファイル/ロケーションの列挙
        ArrayList<ContentEntry> contents = new ArrayList<>();
        ArrayList<LocationEntry> locations = new ArrayList<>();
        // Fresh lists are used at every level, so each call sees only one folder's children.
        onEnumEntries(path, contents, locations);

        // 列挙結果のフィルタリング (ファイル)
        for(ContentEntry content : contents) {
            // The entry is attached before testing so the tester can use getPath and getParent; a
            // rejected entry is detached again.
            content.setParent(outResult);
            if(!tester.test(content)) {
                content.setParent(null);
            }
        }

        // 列挙結果のフィルタリング (ロケーション) と再帰的スキャン
        for(LocationEntry location : locations) {
            location.setParent(outResult);
            // A rejected location is detached and never descended into, so nothing beneath it is
            // scanned.
            if(!tester.test(location)) {
                location.setParent(null);
                continue;
            }

            // 再帰的列挙
            if(isRecursive) {
                var subLocationName = location.getName();
                // The child path is the parent path plus the name: "" with "img" gives "img", and
                // "img" with "sub" gives "img/sub". The capacity covers the longer case.
                var sb = new StringBuilder(path.length() + 1 + subLocationName.length());
                if(path.isEmpty()) {
                    sb.append(subLocationName);
                } else {
                    sb.append(path).append('/').append(subLocationName);
                }
                // The location becomes the parent for the next level, so its accepted children
                // hang under it in the result tree.
                scanMain(sb.toString(), isRecursive, tester, location);
            }
        }
    }

    private static String toEntryPath(Path path) {
        return path.toString().replace(File.separatorChar, '/');
    }

    private void assertIsOpen() {
        // Fails with this archive in the message when close has already run.
        Assertion.assertState(mIsOpen, "Archive is NOT open. [%s]", this);
    }
}
