package com.brarivo.lib.common.io;

import com.brarivo.lib.util.Assertion;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

public abstract class Archive implements Closeable {
    // メンバ変数
    // ====================================================
    private ArchiveType mArchiveType;
    private String mPath;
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
        IoEntry.assertPathCorrectly(path, false, false);
        assertIsOpen();
        return onOpenContent(path);
    }

    public LocationEntry scanEntries(String path, boolean isRecursive, Predicate<IoEntry> tester)
                                                                            throws IOException {
        IoEntry.assertPathCorrectly(path, true, false);
        Assertion.assertArgNotNull(tester, "tester");
        assertIsOpen();

        // ロケーションを作成
        var name = "";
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
        Assertion.assertArgNotNull(path, "path");
        assertIsOpen();
        return onGetEntryInfo(path);
    }

    @Override
    public void close() throws IOException {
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

    protected abstract void onEnumEntries(String path, List<ContentEntry> contents,
                                                        List<LocationEntry> locations)
                                                                            throws IOException;

    protected abstract EntryInfo onGetEntryInfo(String path);

    // 内部メソッド
    // ====================================================

    private void scanMain(String path, boolean isRecursive, Predicate<IoEntry> tester,
                                                                    LocationEntry outResult)
                                                                            throws IOException {
        // ファイル/ロケーションの列挙
        ArrayList<ContentEntry> contents = new ArrayList<>();
        ArrayList<LocationEntry> locations = new ArrayList<>();
        onEnumEntries(path, contents, locations);

        // 列挙結果のフィルタリング (ファイル)
        for(ContentEntry content : contents) {
            content.setParent(outResult);
            if(!tester.test(content)) {
                content.setParent(null);
            }
        }

        // 列挙結果のフィルタリング (ロケーション) と再帰的スキャン
        for(LocationEntry location : locations) {
            location.setParent(outResult);
            if(!tester.test(location)) {
                location.setParent(null);
                continue;
            }

            // 再帰的列挙
            if(isRecursive) {
                var subLocationName = location.getName();
                var sb = new StringBuilder(path.length() + 1 + subLocationName.length());
                if(path.isEmpty()) {
                    sb.append(subLocationName);
                } else {
                    sb.append(path).append('/').append(subLocationName);
                }
                scanMain(sb.toString(), isRecursive, tester, location);
            }
        }
    }

    private void assertIsOpen() {
        Assertion.assertState(mIsOpen, "Archive is NOT open. [%s]", this);
    }
}
