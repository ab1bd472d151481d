/*
 * Runs the migrators of several data versions in sequence. The constructor selects every
 * DataVersion whose ordinal lies between verFrom and verTo, both ends included, in declaration
 * order. migrate then creates each version's migrator and hands it the chain's reason, so a
 * V100Migrator in a RECOVERY chain cleans the data folder. For example, V0_X_X to V1_0_0 runs both
 * migrators, and V1_0_0 to V1_0_0 runs one.
 */
package com.brarivo.app.bmsanalysis.migration;

import com.brarivo.app.bmsanalysis.util.Log;

import java.util.List;

/**
 * 連鎖マイグレータ.
 * 
 * <p>指定範囲のバージョンのマイグレータを古い順に実行する。
 * 
 */
class ChainMigrator extends Migrator {
    
    // 連鎖してるバージョン群
    private List<DataVersion> mDataVersions;
    
    /**
     * 指定された範囲を連鎖的にマイグレーションします.
     * 
     * @param verFrom 開始バージョン
     * @param verTo 終了バージョン
     */
    private ChainMigrator(DataVersion verFrom, DataVersion verTo) {
        //--[マイグレートするバージョン群を収集する]--
        mDataVersions = DataVersion.ALL.stream()
                .filter(v -> v.ordinal() >= verFrom.ordinal())
                .filter(v -> v.ordinal() <= verTo.ordinal())
                .toList();
    }
    
    /*
     * (非 Javadoc)
     * @see com.brarivo.app.bmsanalysis.migration.Migrator#migrate()
     */
    @Override
    void migrate() throws Exception {
        //--[前処理。何かがおかしい]--
        if (mDataVersions.isEmpty()) {
            // The list is empty only when verFrom is declared after verTo.
            Log.warn("Migration sequence is empty ...");
            return;
        }
        
        //--[移行順序の取得]--
        DataVersion verFrom = mDataVersions.get(0);
        // The last element is verTo, because the list is kept in ordinal order.
        DataVersion verTo = mDataVersions.get(mDataVersions.size() - 1);
        Log.info("Perform migration from %s to %s, because %s", verFrom.getLabel(), verTo.getLabel(), getReason());
        
        //--[各マイグレータの実行]--
        for (DataVersion dataVersion : mDataVersions) {
            Log.info("# Migrate %s ...", dataVersion.getLabel());
            // Each step gets a new migrator from the version's supplier, so no instance is shared
            // between runs.
            Migrator migrator = dataVersion.newMigrator();
            // Steps take the chain's reason rather than their own, because some migrators branch
            // on it.
            migrator.setReason(getReason());
            // An exception stops the chain, so later versions are not migrated.
            migrator.migrate();
        }
        
        //--[後処理]--
        Log.info("Complete migration!");
    }
    
    /**
     * 連鎖マイグレータを作成します.
     * 
     * @param verFrom 開始バージョン
     * @param verTo 終了バージョン
     * @param reason 移行する理由
     * @return 連鎖マイグレータ
     */
    static Migrator of(DataVersion verFrom, DataVersion verTo, Migrator.Reason reason) {
        //--[シンプルな作成]--
        ChainMigrator migrator = new ChainMigrator(verFrom, verTo);
        
        //--[理由の設定]--
        migrator.setReason(reason);
        // Returns the Migrator type, so callers only call migrate.
        return migrator;
    }
}
