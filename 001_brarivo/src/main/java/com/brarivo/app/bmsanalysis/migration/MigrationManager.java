/*
 * Chooses which data migration to run at startup and runs it. The target version is resolved from
 * the label the caller passes in. When the home folder already existed, the label in the version
 * file is compared with it: a missing, unreadable or newer version means recovery, an older one
 * means a version-up chain, and an equal one means nothing is done. When there is no home folder,
 * a legacy home folder means a modernize chain from V0_X_X, and otherwise a setup from V1_0_0.
 */
package com.brarivo.app.bmsanalysis.migration;

import com.brarivo.app.bmsanalysis.data.Application;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Objects;

/**
 * マイグレーションマネージャ
 * 
 * <p>データのバージョン移行処理を管理します。
 * 
 */
public class MigrationManager {
    
    //--[インスタンス]--
    private static MigrationManager sInstance;
    
    //--[インスタンス生成]--
    static {
        // A single instance is built when the class is loaded and is shared by every caller.
        sInstance = new MigrationManager();
    }
    
    /**
     * @return インスタンス
     */
    public static MigrationManager getInstance() {
        // Always returns the instance built in the static block.
        return sInstance;
    }
    
    /**
     * マイグレーションを実行します.
     * 
     * @param existedHome 既存のホームディレクトリが存在した場合、真
     * @param currentDataVerLabel 現在のデータバージョンラベル
     * @throws Exception マイグレーションでの失敗
     */
    public void migrate(boolean existedHome, String currentDataVerLabel) throws Exception {
        //--[現在のデータバージョンの解決]--
        DataVersion currentDataVer = DataVersion.fromLabel(currentDataVerLabel);
        
        //--[実データバージョンと現在のデータバージョンの比較]--
        if (existedHome) {
            //--[ホームディレクトリが既に存在する場合。アップグレードの可能性]--
            Path verFile = Application.getVersionFilePath();
            // A version file missing here leads to a RECOVERY run from V1_0_0.
            if (Files.isRegularFile(verFile)) {
                //--[バージョンファイルが存在する]--
                String actualDataVerLabel = new String(Files.readAllBytes(verFile), StandardCharsets.US_ASCII);
                // fromLabel skips legacy versions and needs an exact match, so a file holding
                // "0.x.x", or "1.0.0" with a trailing newline, resolves to null and ends in
                // recovery.
                DataVersion actualDataVer = DataVersion.fromLabel(actualDataVerLabel);
                
                // Enum compareTo follows declaration order, so with only V0_X_X and V1_0_0
                // declared, a valid file label can only equal the current version or come before
                // it.
                if (Objects.isNull(actualDataVer)) {
                    //--[バージョンファイルが変。リカバリ試みるか]--
                    ChainMigrator.of(DataVersion.V1_0_0, currentDataVer, Migrator.Reason.RECOVERY).migrate();                    
                } else if (actualDataVer.compareTo(currentDataVer) > 0) {
                    //--[バージョンファイルのデータバージョンが未来なので、リカバリ試みるか]--
                    ChainMigrator.of(DataVersion.V1_0_0, currentDataVer, Migrator.Reason.RECOVERY).migrate();                    
                } else if (actualDataVer.compareTo(currentDataVer) < 0) {
                    //--[バージョンファイルのデータバージョンが過去なので、移行するか]--
                    ChainMigrator.of(actualDataVer, currentDataVer, Migrator.Reason.VERSION_UP).migrate();
                } else {
                    //--[データバージョンが一致する、つまり移行の必要がない]--
                    //NOP
                }
            } else {
                //--[バージョンファイルが存在しない]--
                //初期状態からのリカバリを試みるか
                ChainMigrator.of(DataVersion.V1_0_0, currentDataVer, Migrator.Reason.RECOVERY).migrate();                    
            }
        } else {
            //--[ホームディレクトリが存在しない場合。インストールまたは旧バージョンからの移行の可能性]--
            if (Files.isDirectory(Application.getLegacyHomeDirectoryPath())) {
                //--[過去のバージョンがわからないが、旧ホームから移行]--
                ChainMigrator.of(DataVersion.V0_X_X, currentDataVer, Migrator.Reason.MODERNIZE).migrate();
            } else {
                //--[セットアップするか]--
                ChainMigrator.of(DataVersion.V1_0_0, currentDataVer, Migrator.Reason.SETUP).migrate();
            }
        }
    }
}
