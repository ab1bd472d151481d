/*
 * Shared settings kept in a properties file in a folder under the user's home, guarded by a lock
 * file. acquire creates the folder, takes the lock, loads any existing file into the static
 * ConfigFile and returns an open instance. The item fields read and write that same static
 * ConfigFile. save writes it out, and close empties it and releases the lock. The two update
 * methods run an ordered set of checks to decide whether to replace a stored engine folder and
 * revision.
 */
package com.brarivo.lib.config;

import com.brarivo.lib.util.LockFile;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Objects;

/**
 * 共通設定クラス 
 */
public class GlobalConfig implements AutoCloseable {
    /**
     * The path is stored as its string form. A null default means it has not been set, which the
     * update logic treats as the first run.
     */
    public final ConfigFile.ValueType<Path> beatorajaLocation =
            FILE.valueType("beatoraja.location", null, (s) -> Path.of(s), Path::toString);

    public final ConfigFile.ValueType<Path> bmsAnalysisLocation =
            FILE.valueType("bmsanalysis.location", null, (s) -> Path.of(s), Path::toString);

    /**
     * リビジョンの最大値は3桁とする
     */
    public final ConfigFile.IntType bmsAnalysisRevision = FILE.intType("bmsanalysis.revision", 0, 0, 999);

    public final ConfigFile.ValueType<Path> jbmplayLocation =
            FILE.valueType("jbmplay.location", null, (s) -> Path.of(s), Path::toString);

    /**
     * リビジョンの最大値は3桁とする
     */
    public final ConfigFile.IntType jbmplayRevision = FILE.intType("jbmplay.revision", 0, 0, 999);

    private static final Path LOCATION = Path.of(System.getProperty("user.home"), ".com.brarivo", "common");

    private static final Path PATH_LOCK = LOCATION.resolve(".config.properties.lock");

    /**
     * The lock is static, so every instance in the process uses this one lock.
     */
    private static final LockFile LOCK = new LockFile(PATH_LOCK);

    /**
     * Because the ConfigFile is static and close resets it, items read after close give back their
     * defaults.
     */
    private static final ConfigFile FILE = new ConfigFile();

    /**
     * This equals the revision items' default of 0, so a missing revision reads as unknown.
     */
    private static final int REVISION_UNKNOWN = 0;

    public static final Path PATH = LOCATION.resolve("config.properties");

    private boolean mIsOpen;

    /**
     * The folder has to exist before the lock file inside it can be made, and the properties file
     * is read only once the lock is held. If locking fails, the method throws and nothing is
     * loaded.
     */
    public static GlobalConfig acquire() throws IOException {
        // 共通で使用できるフォルダがなければ生成する
        if (!Files.isDirectory(LOCATION)) {
            Files.createDirectories(LOCATION);
        }

        // 共通コンフィグ用のロックをとる
        if (!LOCK.lock(true)) {
            var msg = "Failed to acquire global config's lock: %s".formatted(PATH_LOCK);
            throw new IOException(msg);
        }

        // ファイルがすでに存在すれば読み込む
        if (Files.isRegularFile(PATH)) {
            // When there is no file yet, every item keeps its default until it is set and saved.
            FILE.load(PATH);
        }

        return new GlobalConfig();
    }

    public void save() throws IOException {
        FILE.save(PATH);
    }

    @Override
    public void close() {
        // close does not save, so changes made after the last save() are discarded here.
        FILE.reset();
        LOCK.unlock();

        mIsOpen = false;
    }

    /**
     * bmsanalysisパラメータを更新する
     * <p>
     * このメソッドが更新する条件は次のとおり。
     * <ul>
     * <li>座標情報が保存されていない場合</li>
     * <li>座標情報が有効なフォルダを指していない場合</li>
     * <li>座標情報が有効な実行ファイルを指していない場合</li>
     * <li>保存されていたリビジョンが {@link #REVISION_UNKNOWN} の場合</li>
     * <li>保存されていたリビジョンが新しいリビジョンよりも小さい場合</li>
     * <li>
     * 保存されていたリビジョンが新しいリビジョンと同じで、
     * かつ保存されていた場所が新しい場所と異なる場合
     * </li>
     * </ul>
     * </p>
     * <p>
     * なお実際に座標情報が保存されたかどうかは戻り値で判断すること。
     * </p>
     * @param newLocation 新しい座標情報。
     * @param newRevision 新しいリビジョン
     * @return 更新されたかどうか（更新された理由）。理由は以下の定数で表す。
     * <ul>
     * <li>{@link #UPDATE_LOCATION_INITIAL}: 有効な座標情報が保存されていなかった</li>
     * <li>{@link #UPDATE_LOCATION_INVALID}: 保存されていた座標情報が有効な場所を指していなかった</li>
     * <li>{@link #UPDATE_LOCATION_ENGINE_MISSING}: 保存されていた座標情報にエンジンが存在しない</li>
     * <li>{@link #UPDATE_REVISION_UNKNOWN}: 古い（リビジョン対応前の）形式から更新された</li>
     * <li>{@link #UPDATE_REVISION_UPDATED}: 保存されていたリビジョンが新しいリビジョンよりも小さい</li>
     * <li>{@link #UPDATE_REVISION_REGRESSION}: 保存されていた場所が新しい場所と異なり、かつリビジョンが同一だった</li>
     * <li>{@link #NOT_UPDATED}: 更新されなかった</li>
     * </ul>
     * @exception IllegalStateException 共通設定がすでにクローズされている
     */
    public int updateBmsAnalysisConfig(Path newLocation, int newRevision) {
        assertIsOpen();
        return updateLocationAndRevision(bmsAnalysisLocation, bmsAnalysisRevision,
                newLocation, newRevision, "bmsanalysis.exe");
    }

    /**
     * Jbmplayパラメータを更新する
     * @param newLocation 新しい座標情報
     * @param newRevision 新しいリビジョン
     * @return 更新されたかどうか。
     * 戻り値の詳細については{@link #updateBmsAnalysisConfig(Path, int)}を参照すること。
     * @exception IllegalStateException 共通設定がすでにクローズされている
     */
    public int updateJbmplayConfig(Path newLocation, int newRevision) {
        assertIsOpen();
        return updateLocationAndRevision(jbmplayLocation, jbmplayRevision,
                newLocation, newRevision, "jbmplay.exe");
    }

    /**
     * location, revision更新処理の共通化を行う
     */
    private int updateLocationAndRevision(
            ConfigFile.ValueType<Path> cfgLocation, // locationを保存するための設定項目
            ConfigFile.IntType cfgRevision, // revisionを保存するための項目
            Path newLocation, // 新しい場所
            int newRevision, // 新しいrevision
            String exeFileName) // 場所が正しいかどうか判定するための実行ファイル名
    {
        // The checks run in order and the first one that matches decides the result. For example,
        // suppose the stored folder exists and holds the exe with revision 3: a new revision of 5
        // gives UPDATE_REVISION_UPDATED. If the stored revision is 5 and the new one is 5 with the
        // same path, the result is NOT_UPDATED. If the stored revision is 7 and the new one is 5,
        // the result is also NOT_UPDATED, so the stored newer entry is kept.
        int updateType = NOT_UPDATED;

        // 保存設定を取得
        var oldLocation = cfgLocation.get();
        var oldRevision = cfgRevision.get(); // 有効な場所があるのに0ってことは実行ファイルが更新されてるのでREVISION_UNKNOWN扱い

        if (Objects.isNull(oldLocation)) {
            // 初回時
            updateType = UPDATE_LOCATION_INITIAL;
        }
        else if (!Files.isDirectory(oldLocation)) {
            // なんか前回の場所が見つからない
            updateType = UPDATE_LOCATION_INVALID;
        }
        else if (!Files.isRegularFile(oldLocation.resolve(exeFileName))) {
            // 前回の場所にエンジンが存在しない
            updateType = UPDATE_LOCATION_ENGINE_MISSING;
        }
        else if (oldRevision == REVISION_UNKNOWN) {
            // リビジョンが保存されてない = リビジョンの無い旧バージョンから更新された
            updateType = UPDATE_REVISION_UNKNOWN;
        }
        else if (oldRevision < newRevision) {
            // 新しいリビジョンが見つかった
            updateType = UPDATE_REVISION_UPDATED;
        }
        else if ((oldRevision == newRevision) && (!oldLocation.equals(newLocation))) {
            // 新旧リビジョンが同一だが保存されてた場所がエンジンの場所と異なる
            updateType = UPDATE_REVISION_REGRESSION;
        }

        // 場所が更新されたなら、設定を保存
        if (updateType != NOT_UPDATED) {
            // This changes only the in-memory values, and save() must be called for the change to
            // reach the file.
            cfgLocation.set(newLocation);
            // The cast is there because IntType holds Long values.
            cfgRevision.set((long)newRevision);
        }

        return updateType;
    }

    /** 更新はされなかった */
    public static final int NOT_UPDATED = 0x00;

    /** 座標情報が保存されていなかったので更新された */
    public static final int UPDATE_LOCATION_INITIAL = 0x01;

    /** 保存されていた座標情報が無効な場所を指していたので更新された */
    public static final int UPDATE_LOCATION_INVALID = 0x02;

    /** 保存されていた座標情報で指定されたフォルダにエンジン実行ファイルが存在しなかったので更新された */
    public static final int UPDATE_LOCATION_ENGINE_MISSING = 0x03;

    /** 保存されていたリビジョンが存在しなかったので更新された */
    public static final int UPDATE_REVISION_UNKNOWN = 0x04;

    /** リビジョンが更新されたので更新された */
    public static final int UPDATE_REVISION_UPDATED = 0x05;

    /** リビジョンが同一で保存されていた場所が新しい場所と異なるので更新された */
    public static final int UPDATE_REVISION_REGRESSION = 0x06;

    /**
     * constructor
     */
    private GlobalConfig() {
        // Only acquire can create an instance, so an open instance always means the lock was
        // taken.
        mIsOpen = true;
    }

    /**
     * Only the two update methods call this check, while save and close run without it.
     */
    private void assertIsOpen() {
        if (!mIsOpen) {
            throw new IllegalStateException("Global config file is already closed");
        }
    }
}
