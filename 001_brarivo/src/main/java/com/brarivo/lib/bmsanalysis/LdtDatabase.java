/*
 * Opens the content database at its default location on the first call to get and returns the same
 * object after that. A failed open is logged and leaves null, and it is not retried.
 */
package com.brarivo.lib.bmsanalysis;

import com.brarivo.app.bmsanalysis.util.Log;
import com.brarivo.lib.bldt.ContentDatabase;
import com.brarivo.lib.bldt.DifficultyTables;

import java.io.IOException;
import java.util.Objects;

public class LdtDatabase {
    private static boolean sTriedLoad = false;
    private static ContentDatabase sDb = null;

    public static ContentDatabase get() {
        // The flag is set before the attempt, so after an IOException later calls return null
        // without trying again.
        if (!sTriedLoad) {
            // ロードを試したのでフラグオン
            sTriedLoad = true;
            try {
                sDb = new ContentDatabase(DifficultyTables.DEFAULT_LOCATION, true);
            } catch (IOException e) {
                // どうしようもないので握り潰す
                Log.stackTrace("Failed to load LDT database", e);
            }
        }
        return sDb;
    }

    /** 既にLDTデータベースを読み込んだかどうかを調べる */
    public static boolean isLoaded() {
        // This is true only after a successful open. It is false both before the first get and
        // after a failed one.
        return Objects.nonNull(sDb);
    }
}
