/*
 * Carries settings from the legacy home folder into the new one. Only default.baos and
 * settings.properties are copied; each is skipped with a log line when it does not exist.
 */
package com.brarivo.app.bmsanalysis.migration;

import com.brarivo.app.bmsanalysis.data.Application;

import java.nio.file.Path;

/**
 * 移行 v0.xx -&gt; 1.0.0
 * 
 */
class V0xxMigrator extends Migrator {
    
    /*
     * (非 Javadoc)
     * @see com.brarivo.app.bmsanalysis.migration.Migrator#migrate()
     */
    @Override
    void migrate() throws Exception {
        // The legacy folder exists here, since MigrationManager chooses this chain only when it
        // does.
        Path src = Application.getLegacyHomeDirectoryPath();
        Path dst = Application.getHomeDirectoryPath();
        
        //v0.xx の旧資産のうち、これらのファイルのみ引き継ぐ
        copyFileIfExists(src.resolve("default.baos"), dst.resolve("default.baos"));
        // A file already present at the destination makes this copy throw and stops the chain.
        copyFileIfExists(src.resolve("settings.properties"), dst.resolve("settings.properties"));
    }
}
