/*
 * Read-only view of an entry's type, name, size, timestamp and paths; the default methods compare
 * the type, so UNKNOWN is neither a location nor content.
 */
package com.brarivo.lib.common.io;

public interface EntryInfo {
    // メソッド
    // ====================================================

    EntryType getEntryType();

    String getName();

    long getSize();

    long getLastModified();

    String getPath();

    String getPathFromRoot();

    default boolean isLocation() {
        if(getEntryType() == EntryType.LOCATION) {
            return true;
        }
        return false;
    }

    default boolean isContent() {
        if(getEntryType() == EntryType.CONTENT) {
            return true;
        }
        return false;
    }
}
