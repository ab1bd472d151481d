/*
 * Copies the bundled difficulty-table JSON files into DifficultyTables.DEFAULT_LOCATION when that
 * folder has no JSON file yet. If the folder exists, a .write.lock file is locked first and the
 * run stops if the lock is busy. The folder's top level is then checked for any .json file, and if
 * one is found the run stops as well. Otherwise the folder is created and each file in DB_FILES is
 * copied from resources next to this class. A file that fails to copy is logged and skipped, and
 * the lock is released in a finally block.
 */
package com.brarivo.app.bmsanalysis.migration;

import com.brarivo.app.bmsanalysis.util.Log;
import com.brarivo.lib.bldt.DifficultyTables;
import com.brarivo.lib.util.LockFile;

import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

/**
 * BLDT database snapshot.
 * 
 * <p>Places the bundled BLDT database files when none exist yet.
 * 
 */
public class BldtDatabaseSnapshot {
    
    // BLDT DB ファイル
    private static final List<String> DB_FILES = List.of(
            "genocide_i.json",
            "genocide_n.json",
            "delta_i.json",
            "delta_n.json",
            "newgen_i.json",
            "newgen_n.json",
            "stardust.json",
            "starlight.json",
            "satellite.json",
            "stella.json",
            "solar.json",
            "supernova.json",
            "overjoy.json",
            "long_note.json",
            "luminous.json",
            "scratch3.json",
            "scramble.json",
            "unique.json");
    
    /**
     * BLDTスナップショット
     */
    public static void setup() throws IOException {
        // Log.start is matched by a Log.end on each of the three return paths.
        Log.start();
        
        //--[芳しくない場合は中断]--
        Path bldtHome = DifficultyTables.DEFAULT_LOCATION;
        // The lock file sits inside the data folder, so it is only taken when that folder exists.
        LockFile writeLock = new LockFile(bldtHome.resolve(".write.lock"));
        // A missing folder skips both the lock and the JSON check and goes straight to placement.
        if (Files.isDirectory(bldtHome)) {
            //--[書き込みロックが取れない場合は中断]--
            if (!writeLock.lock()) {
                // Another writer holds the lock, so the snapshot is skipped instead of waiting.
                Log.end("Abort snapshot because locked write");
                return;
            }
            
            //--[jsonファイルが存在する=配置済み。それ以上のことは何もしない]--
            Path json = Files.walk(bldtHome, 1)
                    .filter(p -> Files.isRegularFile(p))
                    .map(Path::getFileName)
                    .map(Path::toString)
                    .filter(fn -> fn.endsWith(".json"))
                    .findFirst().map(Path::of).orElse(null);
            // A single .json file at depth 1 counts as already placed, whatever its name.
            if (json != null) {
                // The lock is released before returning, because this early return is outside the
                // try/finally below.
                writeLock.unlock();
                Log.end("Un-necessary snapshot");
                return;
            }
        }
        
        //--[BLDT: 同梱スナップショットの配置]--
        Log.info("Setup BLDT database");
        
        //--[存在しなければフォルダを作成する]--
        try {
            // A failure here propagates to the caller, but the finally block still runs the
            // unlock.
            Files.createDirectories(bldtHome);
            
            //--[各DBファイルのスナップショットを配置する。失敗したファイルはスキップする]--
            for (String fileName : DB_FILES) {
                //--[スナップショットを取得する]--
                try (InputStream snapshot = BldtDatabaseSnapshot.class.getResourceAsStream(fileName)) {
                    //--[ファイルコピー]--
                    Files.copy(snapshot, bldtHome.resolve(fileName));
                    // Only files that were actually copied are logged as done.
                    Log.info("DONE %s", fileName);
                } catch (IOException e) {
                    // An IOException here, including FileAlreadyExistsException for a file that is
                    // already present, skips just this file, and the loop goes on to the next.
                    Log.warn("FAIL %s", fileName);
                }
            }
        } finally {
            // The lock is released whether the copy loop finished or createDirectories threw.
            writeLock.unlock();
        }
        // Completed is logged even when some files failed; those failures appear only as warnings.
        Log.end("Completed");
    }
}
