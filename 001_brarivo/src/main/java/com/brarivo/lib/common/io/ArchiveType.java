/*
 * Classifies a File as a folder, one of three archive formats, or unknown. A directory is FOLDER;
 * any other path is judged only by its name's suffix. The three predicates let callers branch on
 * the result without comparing constants.
 */
package com.brarivo.lib.common.io;

import java.io.File;
import java.util.Locale;

/**
 * アーカイブ種別
 */
public enum ArchiveType {
    // 定数
    // ====================================================

    /** フォルダ */
    FOLDER,
    /** ZIPファイル */
    ZIP,
    /** 7Zipファイル */
    SEVEN_ZIP,
    /** RARファイル */
    RAR,
    /** 不明 */
    UNKNOWN,
    ;

    // メソッド
    // ====================================================

    public boolean isFolderArchive() { return this == FOLDER; }

    public boolean isFileArchive() { return (this == ZIP) || (this == SEVEN_ZIP) || (this == RAR); }

    public boolean isUnknown() { return this == UNKNOWN; }

    /**
     * ファイルのアーカイブ種別を判定します。<br>
     * フォルダはFOLDER、拡張子(大文字小文字は問わない)がzip/7z/rarのファイルはZIP/SEVEN_ZIP/RAR、
     * それ以外はUNKNOWNとします。
     *
     * @param file ファイル
     * @return アーカイブ種別
     */
    public static ArchiveType of(File file) {
        // Directories are checked first, so a folder named "x.zip" is still FOLDER.
        if (file.isDirectory()) {
            return FOLDER;
        }
        // Locale.ROOT keeps lowercasing independent of the default locale, so "A.ZIP" becomes
        // "a.zip" and matches; a path that does not exist is still classified by its name.
        var name = file.getName().toLowerCase(Locale.ROOT);
        if (name.endsWith(".zip")) {
            return ZIP;
        } else if (name.endsWith(".7z")) {
            return SEVEN_ZIP;
        } else if (name.endsWith(".rar")) {
            return RAR;
        } else {
            return UNKNOWN;
        }
    }
}
