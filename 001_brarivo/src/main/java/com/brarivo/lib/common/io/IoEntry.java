/*
 * Base node of an in-memory entry tree, carrying a type, a validated name, an optional parent,
 * size, timestamp and an arbitrary tag. setParent tells the old and new parent through the child
 * hooks, so subclasses can keep their own child lists in step. Paths are built by walking parent
 * links up to the top entry. Static helpers check names and '/'-separated paths, returning
 * NameError codes; the assert variants turn those codes into exceptions.
 */
package com.brarivo.lib.common.io;

import com.brarivo.lib.util.Assertion;

import java.util.ArrayList;

public abstract class IoEntry implements EntryInfo {
    // 定数
    // ====================================================
    enum NameError {
        NONE,           // エラー無し
        NULL,           // ヌル
        EMPTY_PATH,     // パスが空 (/だけの場合EMPTY_ENTRYになります)
        EMPTY_ENTRY,    // パスのエントリーが空
        USE_DOT,        // .が使用されました
        USE_2DOT,       // ..が使用されました
        BAD_CHAR,       // 使用不可な文字が使用されました
        PATH,           // パスが/で終わっています
    }

    // メンバ変数
    // ====================================================
    private EntryType mType;
    private String mName;
    /**
     * Null means no parent; a LOCATION without a parent counts as a root.
     */
    private IoEntry mParent = null;
    private long mSize = 0;
    private long mLastModified = 0;
    private Object mTag = null;

    // コンストラクタ
    // ====================================================

    protected IoEntry(EntryType type, String name) {
        Assertion.assertArgNotNull(type, "type");
        // Rejects null, empty, ".", ".." and names with banned characters before any field is set.
        assertNameCorrectly(name);
        mType = type;
        mName = name;
    }

    // メソッド
    // ====================================================

    @Override
    public EntryType getEntryType() { return mType; }

    public void setName(String name) {
        assertNameCorrectly(name);
        mName = name;
    }

    @Override
    public String getName() { return mName; }

    /**
     * The old parent is told before the field changes and the new one after. Passing null only
     * detaches, and setting the same parent again causes a detach followed by an attach.
     */
    public void setParent(IoEntry parent) {

        // 現在の親に切り離されたことを教える
        if(mParent != null) {
            mParent.onChildDetached(this);
        }

        // 親を設定
        mParent = parent;

        // 新規の親に取り付けられたことを教える
        if(mParent != null) {
            mParent.onChildAttached(this);
        }
    }

    public IoEntry getParent() { return mParent; }

    public void setSize(long size) { mSize = size; }

    @Override
    public long getSize() { return mSize; }

    public void setLastModified(long time) { mLastModified = time; }

    @Override
    public long getLastModified() { return mLastModified; }

    public void setTag(Object tag) { mTag = tag; }

    public Object getTag() { return mTag; }

    @Override
    public String getPath() { return getPath(0); }

    @Override
    public String getPathFromRoot() { return getPath(1); }

    public IoEntry getRoot() {
        IoEntry entry = null;
        // The walk stops at the first parentless LOCATION; if the top entry is CONTENT, the loop
        // runs past it and null is returned.
        for(entry = this; entry != null; entry = entry.getParent()) {
            if(entry.isRoot()) {
                break;
            }
        }
        return entry;
    }

    public boolean isRoot() {
        if(mType == EntryType.LOCATION && mParent == null) {
            return true;
        }
        return false;
    }

    // static - Public
    // ====================================================

    public static boolean isEntryNameCorrectly(String name) {
        if(parseName(name) == NameError.NONE) {
            return true;
        }
        return false;
    }

    public static boolean isEntryPathCorrectly(String path) {
        // Rejects empty paths and paths ending in '/'.
        if(parsePath(path, false, false) == NameError.NONE) {
            return true;
        }
        return false;
    }

    public static boolean isLocationPathCorrectly(String path) {
        // Allows a trailing '/', so "a/b/" passes, but still rejects empty paths.
        if(parsePath(path, false, true) == NameError.NONE) {
            return true;
        }
        return false;
    }

    static void assertPathCorrectly(String path, boolean allowEmpty, boolean allowLocationPath) {
        // A null path raises NullPointerException; every other failure raises
        // IllegalArgumentException with the path in the message.
        switch(parsePath(path, allowEmpty, allowLocationPath)) {

        case NONE:
            // 何もしない
            break;

        case NULL:
            throw new NullPointerException("Path is null.");

        case EMPTY_PATH:
            throw new IllegalArgumentException("Path is empty.");

        case EMPTY_ENTRY:
            throw new IllegalArgumentException(String.format("%s: Illegal path format.", path));

        case USE_DOT:
            throw new IllegalArgumentException(
                                    String.format("%s: Can't use \".\" in path.", path));

        case USE_2DOT:
            throw new IllegalArgumentException(
                                    String.format("%s: Can't use \"..\" in path.", path));

        case BAD_CHAR:
            throw new IllegalArgumentException(
                                    String.format("%s: Includes an invalid character in path.",
                                                                                        path));

        case PATH:
            throw new IllegalArgumentException(
                                    String.format("%s: Location path is not allowed.", path));

        default:
            throw new IllegalArgumentException(
                                    String.format("%s: Unknown error occurred.", path));
        }
    }

    static void assertNameCorrectly(String name) {
        switch(parseName(name)) {

        case NONE:
            // 何もしない
            break;

        case NULL:
            throw new NullPointerException("Entry name is null.");

        case EMPTY_ENTRY:
            throw new IllegalArgumentException("Entry name is empty.");

        case USE_DOT:
            throw new IllegalArgumentException(
                                    String.format("%s: Can't use \".\" at entry name.", name));

        case USE_2DOT:
            throw new IllegalArgumentException(
                                    String.format("%s: Can't use \"..\" at entry name.", name));

        case BAD_CHAR:
            throw new IllegalArgumentException(
                                    String.format(
                                            "%s: Includes an invalid character at entry name.",
                                            name));

        default:
            throw new IllegalArgumentException(
                                    String.format("%s: Unknown error occurred.", name));
        }
    }

    static NameError parsePath(String path, boolean allowEmpty, boolean allowLocationPath) {

        // Nullチェック
        if(path == null) {
            return NameError.NULL;
        }

        // 空チェック
        if(path.isEmpty()) {
            // An empty path is valid only when allowEmpty is set, as for the root in scanEntries.
            return allowEmpty ? NameError.NONE : NameError.EMPTY_PATH;
        }

        // 最後の文字チェック
        if(!allowLocationPath && path.endsWith("/")) {
            return NameError.PATH;
        }
        if(path.equals("/")) {
            return NameError.EMPTY_ENTRY;
        }

        // パスのエントリをテスト
        String[] names = path.split("/");
        for(String name : names) {
            var ret = parseName(name);
            if(ret != NameError.NONE) {
                return ret;
            }
        }

        // 結果を返す
        return NameError.NONE;
    }

    static NameError parseName(String name) {

        // Nullチェック
        if(name == null) {
            return NameError.NULL;
        }

        // 空文字チェック
        if(name.isEmpty()) {
            return NameError.EMPTY_ENTRY;
        }

        // . , .. のチェック
        if(name.equals(".")) {
            return NameError.USE_DOT;
        }
        if(name.equals("..")) {
            return NameError.USE_2DOT;
        }

        // 使用禁止文字のチェック
        int length = name.length();
        // Any listed character gives BAD_CHAR. '/' is among them, so a single name can never
        // contain a separator; all other characters pass.
        for(int i = 0; i < length; ++i) {
            switch(name.charAt(i)) {
            case '<':
            case '>':
            case ':':
            case '"':
            case '/':
            case '\\':
            case '|':
            case '?':
            case '*':
                return NameError.BAD_CHAR;
            }
        }

        // 結果を返す
        return NameError.NONE;
    }

    // protected - IoEntry to サブクラスのためのメソッド
    // ====================================================

    protected abstract void onChildAttached(IoEntry child);

    /**
     * Called from setParent on the parent whenever a child is attached to it or detached from it.
     */
    protected abstract void onChildDetached(IoEntry child);

    // 内部メソッド
    // ====================================================

    private String getPath(int startIndex) {

        // 自身を含む上位の名前を取得
        var hierarchy = new ArrayList<String>(16);
        // Names are collected from this entry upward, so index 0 is this entry and the last index
        // is the top entry.
        for(IoEntry entry = this; entry != null; entry = entry.getParent()) {
            hierarchy.add(entry.getName());
        }

        // パスを組み立てる
        var sb = new StringBuilder(256);
        // startIndex 1 skips the top entry. With hierarchy [a.png, img, [root]], i runs 1 then 0,
        // giving "img/a.png". For a parentless entry with startIndex 1, the loop does not run and
        // "" is returned.
        for(int i = hierarchy.size() - 1 - startIndex; i >= 0; --i) {

            // パス名を入れる
            sb.append(hierarchy.get(i));

            // 最後のエントリ以外は区切り文字付きにする
            if(i != 0) {
                sb.append("/");
            }
        }

        // 名前を返す
        return sb.toString();
    }
}
