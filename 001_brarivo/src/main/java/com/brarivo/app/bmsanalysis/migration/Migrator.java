package com.brarivo.app.bmsanalysis.migration;

import com.brarivo.app.bmsanalysis.util.Log;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.List;

/**
 * マイグレータ
 * 
 * <p>各バージョンでデータが破壊的に変更していた場合に、マイグレートする処理を「担う」
 * 
 */
abstract class Migrator {
    
    /**
     * 移行誘引
     * 
     */
    enum Reason {
        
        //--[旧ホームディレクトリからの移行]--
        MODERNIZE,
        
        //--[セットアップ実行]--
        SETUP,
        
        //--[バージョンアップ]--
        VERSION_UP,
        
        //--[クリーンな状態からのリカバリ]--
        RECOVERY,
    }
    
    //--[移行誘引]--
    private Reason mReason;
    
    /**
     * マイグレートします.
     * 
     * @throws Exception マイグレートに失敗
     */
    abstract void migrate() throws Exception;

    /**
     * @return 移行誘引
     */
    protected Reason getReason() {
        return mReason;
    }

    /**
     * 移行誘引を設定します.
     * 
     * @param reason 移行誘引
     */
    protected void setReason(Reason reason) {
        mReason = reason;
    }
    
    /**
     * データフォルダを掃除します.
     * 
     * <p>引数パスを起点にあらゆるファイル・フォルダを削除します。引数パスは残されます。
     * 
     * @param location ロケーション
     * @throws IOException フォルダの走査に失敗
     */
    protected static void cleanupDataFolder(Path location) throws IOException {
        //--[起点パスより順列取得したものを削除]--
        Log.info("Cleanup data folder");
        // In reverse order, a child path sorts before its parent, so files and subfolders are gone
        // before their folder is deleted. The start folder is excluded and kept.
        List<Path> paths = Files.walk(location)
                .filter(p -> (!p.equals(location))) //Base以外
                .sorted(Comparator.reverseOrder()) //順位逆
                .toList();
        
        //--[指定されたパスを削除する]--
        for (Path path : paths) {
            // File.delete returns false instead of throwing. A failed entry is only logged, and
            // the loop continues.
            boolean deleted = path.toFile().delete();
            Log.info("DELETE %s - %s", path, deleted ? "OK" : "Fail");
        }
    }
    
    /**
     * 安全にファイルを引出し複写します.
     * 
     * @param from 引出し元
     * @param to 複写先
     * @throws IOException 複写に失敗
     */
    protected static void copyFileIfExists(Path from, Path to) throws IOException {
        //--[存在しない場合、何もしない]--
        if (Files.isRegularFile(from)) {
            //--[ファイルの複写]--
            Files.copy(from, to);
            // This copy fails if the target already exists, because no replace option is given.
            Log.info("IMPORT COPY %s to %s", from, to);
        } else {
            //--[安全な処理。こういうときもある]--
            Log.info("IMPORT SKIP %s", from);
        }
    }
    
    /**
     * バージョンファイルを作成します.
     * 
     * @param file バージョンファイルのパス
     * @param dataVer データバージョン
     * @throws IOException バージョンファイルの作成に失敗
     */
    protected static void createVersionFile(Path file, DataVersion dataVer) throws IOException {
        //--[バージョンを書き出す]--
        String version = dataVer.getLabel();
        // writeString replaces any existing content. Only the bare label is written, with no
        // newline, matching the exact comparison in MigrationManager.
        Files.writeString(file, version, StandardCharsets.US_ASCII);
        Log.info("VERSION %s -> %s", version, file);
    }
}
