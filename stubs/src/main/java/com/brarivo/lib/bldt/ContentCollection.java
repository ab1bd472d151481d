// This project's stand-in for the difficulty-table library (com.brarivo.lib.bldt), written from BMS Analysis' callers.
package com.brarivo.lib.bldt;

import java.time.ZonedDateTime;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

/**
 * Chart entries of one difficulty table, as read from its file in the database folder.
 */
public class ContentCollection {
    private final ZonedDateTime mLastUpdate;
    /** Entries by lower-case MD5 and by lower-case SHA-256 of the BMS file */
    private final Map<String, ContentDescription> mByHash;
    private final int mCount;

    ContentCollection(ZonedDateTime lastUpdate, Map<String, ContentDescription> byHash, int count) {
        mLastUpdate = lastUpdate;
        mByHash = byHash;
        mCount = count;
    }

    /**
     * Date and time of the table's last update.
     * @return last update, null when unknown
     */
    public ZonedDateTime getLastUpdateDateTime() {
        return mLastUpdate;
    }

    /**
     * Finds a chart by the hash of its BMS file.
     * @param title not used by this stand-in (charts are found by hash)
     * @param artist not used by this stand-in (charts are found by hash)
     * @param style play style of the chart
     * @param md5 MD5 of the BMS file (hex), null or empty when not known
     * @param sha256 SHA-256 of the BMS file (hex), null or empty when not known
     * @return the entry, null when the table has no such chart of that play style
     */
    public ContentDescription query(String title, String artist, PlayStyle style, String md5, String sha256) {
        for (var hash : new String[] { md5, sha256 }) {
            var cd = (hash == null || hash.isEmpty()) ? null : mByHash.get(hash.toLowerCase(Locale.ROOT));
            if (Objects.nonNull(cd) && cd.getPlayStyle() == style) {
                return cd;
            }
        }
        return null;
    }

    /** Number of entries. */
    int size() {
        return mCount;
    }
}
