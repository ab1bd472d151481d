// This project's stand-in for the difficulty-table library (com.brarivo.lib.bldt), written from BMS Analysis' callers.
package com.brarivo.lib.bldt;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.ZonedDateTime;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

/**
 * Difficulty-table database: one collection per table, read from the JSON files in a folder.
 *
 * <p>Each table is one UTF-8 file in the folder, usually named after the table id:</p>
 * <pre>
 * { "id": "genocide_i", "lastUpdate": "2026-12-10T21:00:00Z",
 *   "entries": [ { "md5": "…", "sha256": "…", "level": "3" } ] }
 * </pre>
 * <p>"id" is a {@link Presets} id, "lastUpdate" an ISO date-time (may be left out), "level" a label of the table's level
 * system without symbol; an entry needs "md5" or "sha256" (hex) or both and takes the play style the table covers.
 * Entries with an unknown level and files of unknown tables are skipped. A table without a file is empty.</p>
 */
public class ContentDatabase {
    private final Path mLocation;
    private volatile Map<String, ContentCollection> mCollections;

    /**
     * Reads the database.
     * @param location database folder
     * @param readOnly whether the database is only read; this stand-in never writes the folder
     * @throws IOException the folder or a table file could not be read
     */
    public ContentDatabase(Path location, boolean readOnly) throws IOException {
        mLocation = location;
        load(new PrintWriter(Writer.nullWriter()));
    }

    /**
     * Entries of a table.
     * @param tableId table id
     * @return entries of the table, never null for the id of a {@link Presets} table; null for an unknown id
     */
    public ContentCollection get(String tableId) {
        return mCollections.get(tableId);
    }

    /** Database folder. */
    Path getLocation() {
        return mLocation;
    }

    /**
     * (Re-)reads all table files of the database folder and tells what was read. The database is left as it was when
     * a file cannot be read.
     * @param log receives one line per file and skipped entry
     * @throws IOException the folder or a table file could not be read
     */
    void load(PrintWriter log) throws IOException {
        var collections = new HashMap<String, ContentCollection>();
        for (var preset : Presets.values()) {
            collections.put(preset.getId(), new ContentCollection(null, Map.of(), 0));
        }
        try (var files = Files.list(mLocation)) {
            for (var file : files.filter(p -> p.toString().endsWith(".json")).sorted().toList()) {
                var fileName = file.getFileName();
                try {
                    var json = new JSONObject(Files.readString(file, StandardCharsets.UTF_8));
                    var id = json.getString("id");
                    var table = findTable(id);
                    if (table == null) {
                        log.printf("%s: unknown table id '%s', skipped%n", fileName, id);
                        continue;
                    }
                    var style = table.getPlayStyle();
                    var psd = table.getPlayStyleDescription(style);
                    var lastUpdate = json.optString("lastUpdate", "");
                    var byHash = new HashMap<String, ContentDescription>();
                    var entries = json.optJSONArray("entries");
                    var count = 0;
                    for (var i = 0; entries != null && i < entries.length(); i++) {
                        var entry = entries.getJSONObject(i);
                        var level = entry.getString("level");
                        var levelIndex = psd.getLevelIndex(level);
                        if (levelIndex < 0) {
                            log.printf("%s: entry %d skipped, unknown level '%s'%n", fileName, i, level);
                            continue;
                        }
                        var cd = new ContentDescription(style, levelIndex);
                        for (var key : new String[] { "md5", "sha256" }) {
                            var hash = entry.optString(key, "");
                            if (!hash.isEmpty()) {
                                byHash.put(hash.toLowerCase(Locale.ROOT), cd);
                            }
                        }
                        count++;
                    }
                    var dt = lastUpdate.isEmpty() ? null : ZonedDateTime.parse(lastUpdate);
                    collections.put(id, new ContentCollection(dt, byHash, count));
                    log.printf("%s: %s (%s), %d entries, last update %s%n", fileName, table.getName(), id, count,
                            lastUpdate.isEmpty() ? "-" : lastUpdate);
                } catch (RuntimeException e) {  // JSONException, DateTimeParseException
                    throw new IOException(file + ": " + e.getMessage(), e);
                }
            }
        }
        mCollections = collections;
    }

    private static TableDescription findTable(String id) {
        for (var preset : Presets.values()) {
            if (preset.getId().equals(id)) {
                return preset.getTableDescription();
            }
        }
        return null;
    }
}
