/*
 * Kinds of entry: a folder-like location, a content item, or unknown.
 */
package com.brarivo.lib.common.io;

public enum  EntryType {
    // 定数
    // ====================================================

    LOCATION,
    CONTENT,
    UNKNOWN,
    ;
}
