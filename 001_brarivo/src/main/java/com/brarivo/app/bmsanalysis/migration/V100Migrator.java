/*
 * Brings the data folder to version 1.0.0. Under RECOVERY it first empties the home folder,
 * keeping the folder itself, and then writes the version file.
 */
package com.brarivo.app.bmsanalysis.migration;

import com.brarivo.app.bmsanalysis.data.Application;

/**
 * 移行 x -&gt; 1.0.0
 * 
 */
class V100Migrator extends Migrator {
    
    /*
     * (非 Javadoc)
     * @see com.brarivo.app.bmsanalysis.migration.Migrator#migrate()
     */
    @Override
    void migrate() throws Exception {
        //--[リカバリであるのでデータフォルダをクリーンアップ]--
        if (getReason() == Reason.RECOVERY) {
            // Cleanup has to come before the version file is written, otherwise the new file would
            // be deleted as well.
            cleanupDataFolder(Application.getHomeDirectoryPath());
        }
        // The label is written without a newline, so fromLabel matches it exactly on the next
        // start.
        createVersionFile(Application.getVersionFilePath(), DataVersion.V1_0_0);
    }
    
}
