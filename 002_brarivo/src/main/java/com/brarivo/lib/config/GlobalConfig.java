/*
 * Holds the app-wide settings: where each helper tool lives and which revision it is, stored in a
 * properties file under the user's home folder. acquire creates the folder, takes a lock file,
 * loads the file into one static ConfigFile and returns a new instance whose typed fields all read
 * and write that shared ConfigFile. Callers change values through the fields or the update
 * methods, call save to write them to disk, and close to clear the values and release the lock.
 * The update methods share one rule for deciding when a stored location and revision must be
 * replaced.
 */
package com.brarivo.lib.config;

import com.brarivo.lib.util.LockFile;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Objects;

/**
 * このアプリ共通のコンフィグです。
 *
 */
public class GlobalConfig implements AutoCloseable {

    //--- Beatoraja
    // ソフト
    public final ConfigFile.ValueType<Path> beatorajaLocation = FILE.valueType("beatoraja.location",
            null, (s) -> Path.of(s), Path::toString);

    //--- Beatoraja Analysis
    // ソフト
    public final ConfigFile.ValueType<Path> bmsAnalysisLocation = FILE.valueType("bmsanalysis.location",
            null, (s) -> Path.of(s), Path::toString);

    // ソフト最大リビジョン 999
    public final ConfigFile.IntType bmsAnalysisRevision = FILE.intType("bmsanalysis.revision", 0, 0, 999);

    //--- JBM Player
    // ソフト
    public final ConfigFile.ValueType<Path> jbmplayLocation = FILE.valueType("jbmplay.location",
            null, (s) -> Path.of(s), Path::toString);

    // ソフト最大リビジョン 999
    public final ConfigFile.IntType jbmplayRevision = FILE.intType("jbmplay.revision", 0, 0, 999);

    //--- Preview Builder
    // ソフト
    public final ConfigFile.ValueType<Path> previewBuilderLocation = FILE.valueType("previewbuilder.location",
            null, (s) -> Path.of(s), Path::toString);

    // ソフト最大リビジョン 999
    public final ConfigFile.IntType previewBuilderRevision = FILE.intType("previewbuilder.revision", 0, 0, 999);

    /** 設定ファイルの格納先。 このアプリのフォルダ ~/.com.brarivo/common */
    private static final Path LOCATION = Path.of(System.getProperty("user.home"), ".com.brarivo", "common");

    /** ロックファイル。 config.properties の編集ロックに使う。 */
    private static final Path PATH_LOCK = LOCATION.resolve(".config.properties.lock");

    /** ロックファイルオブジェクト。 */
    private static final LockFile LOCK = new LockFile(PATH_LOCK);

    /** ConfigFileオブジェクト。 */
    private static final ConfigFile FILE = new ConfigFile();

    // リビジョン未設定を表す値
    private static final int REVISION_UNKNOWN = 0;

    /** 設定ファイルのパス。 */
    public static final Path PATH = LOCATION.resolve("config.properties");

    /** オープンフラグ。 */
    private boolean mIsOpen = true;



    /**
     * インスタンスを取得します。
     * 設定ファイルを変更できるのはロックを獲得した１つのインスタンスのみです。
     *
     * @return インスタンス。
     *
     * @exception IOException ロックの獲得、または設定ファイルの読み込みに失敗。
     */
    public static GlobalConfig acquire() throws IOException {

        // The folder must exist before the lock file inside it can be created.
        if (!Files.isDirectory(LOCATION)) {
            Files.createDirectories(LOCATION);
        }

        // ロックの取得。取得できなければ IOException とする。
        if (!LOCK.lock(true)) {
            // The message names the lock file so a user can find the lock that blocked them.
            final String msg = "Failed to acquire global config's lock: %s";
            throw new IOException(msg.formatted(PATH_LOCK));
        }

        // 設定ファイルの読み込み。
        if (Files.isRegularFile(PATH)) {
            // When no file exists yet, the shared ConfigFile stays empty and every typed field
            // returns its default, such as a null location and revision 0.
            FILE.load(PATH);
        }

        return new GlobalConfig();
    }

    /**
     * 設定ファイルを保存します。
     *
     * @exception IOException 書き込み失敗。
     */
    public void save() throws IOException {
        // The whole shared ConfigFile is written at once, including changes made through any
        // instance.
        FILE.save(PATH);
    }

    /**
     * 終了します。
     * 設定内容を破棄してロックを解放します。クローズ後は再びインスタンスを取得できます。
     */
    @Override
    public void close() {
        // Clearing the values before unlocking means the next acquire starts only from what is on
        // disk; unsaved changes are lost.
        FILE.reset();
        LOCK.unlock();
        // From here on the update methods throw IllegalStateException.
        mIsOpen = false;
    }

    /**
     * BmsAnalysisのコンフィグを更新します。
     *
     * @param newLocation ソフトの実行ファイルが存在するフォルダパス。
     * @param newRevision リビジョン。
     * @return 0なら更新なし。それ以外は更新した理由。
     * @exception IllegalStateException すでにクローズ済み。
     */
    public int updateBmsAnalysisConfig(final Path newLocation, final int newRevision) {
        assertIsOpen();
        // The executable name is looked up inside the stored folder to check that the stored
        // location still holds the tool.
        return updateLocationAndRevision(
                bmsAnalysisLocation, bmsAnalysisRevision,
                newLocation, newRevision, "bmsanalysis.exe");
    }

    /**
     * JbmPlayのコンフィグを更新します。
     *
     * @param newLocation ソフトの実行ファイルが存在するフォルダパス。
     * @param newRevision リビジョン。
     * @return 0なら更新なし。それ以外は更新した理由。
     * @exception IllegalStateException すでにクローズ済み。
     */
    public int updateJbmplayConfig(final Path newLocation, final int newRevision) {
        assertIsOpen();
        return updateLocationAndRevision(
                jbmplayLocation, jbmplayRevision,
                newLocation, newRevision, "jbmplay.exe");
    }

    /**
     * PreviewBuilderのコンフィグを更新します。
     *
     * @param newLocation ソフトの実行ファイルが存在するフォルダパス。
     * @param newRevision リビジョン。
     * @return 0なら更新なし。それ以外は更新した理由。
     * @exception IllegalStateException すでにクローズ済み。
     */
    public int updatePreviewBuilderConfig(final Path newLocation, final int newRevision) {
        assertIsOpen();
        return updateLocationAndRevision(
                previewBuilderLocation, previewBuilderRevision,
                newLocation, newRevision, "preview-builder.exe");
    }

    /**
     * 共通のコンフィグ更新関数。
     * 現在の場所・リビジョンが無効、またはより新しいリビジョン・別の場所が指定された場合に更新する。
     *
     * @param cfgLocation  変更先ファイルパス(フォルダ)
     * @param cfgRevision  変更先リビジョン
     * @param newLocation  新しいソフトの実行ファイルが存在するフォルダパス。
     * @param newRevision  新しいリビジョン。
     * @param exeFileName  ソフトの名前(実行ファイル)
     * @return 0なら更新なし。それ以外は更新した理由。
     *         1: 場所が未設定、2: フォルダが無い、3: 実行ファイルが無い、
     *         4: リビジョンが未設定、5: より新しいリビジョン、6: 同じリビジョンで場所が異なる。
     */
    private int updateLocationAndRevision(
            final ConfigFile.ValueType<Path> cfgLocation, final ConfigFile.IntType cfgRevision,
            final Path newLocation, final int newRevision, final String exeFileName) {

        // 0 stays when none of the checks below pick a reason, so nothing is written.
        int updateType = 0;
        final Path oldLocation = cfgLocation.get();
        // The revision passes through the 0..999 clamp; a missing or unparsable value reads as 0,
        // which counts as unknown.
        final Long oldRevision = cfgRevision.get();

        // The checks run in order and the first match wins, so a broken location is reported
        // before any revision comparison.
        if (Objects.isNull(oldLocation)) {
            updateType = 1;
        } else if (!Files.isDirectory(oldLocation)) {
            updateType = 2;
        } else if (!Files.isRegularFile(oldLocation.resolve(exeFileName))) {
            updateType = 3;
        } else if (oldRevision.longValue() == REVISION_UNKNOWN) {
            updateType = 4;
        } else if (oldRevision < newRevision) {
            // A newer revision always replaces the stored one; for example, stored 12 and new 15
            // give reason 5, while stored 15 and new 12 fall through to 0.
            updateType = 5;
        } else if (oldRevision.longValue() == newRevision) {
            // With equal revisions only a different folder triggers an update (reason 6); the same
            // folder leaves updateType at 0.
            if (!oldLocation.equals(newLocation)) {
                updateType = 6;
            }
        }

        if (updateType != 0) {
            // Location and revision are written together, so they always describe the same
            // install; the revision is clamped to 0..999 on set.
            cfgLocation.set(newLocation);
            cfgRevision.set((long)newRevision);
        }

        return updateType;
    }

    /**
     * Instances come only from acquire, which takes the lock first.
     */
    private GlobalConfig() {
        // 初期化する項はなし。非公開コンストラクタ。
    }

    private void assertIsOpen() {
        if (!mIsOpen) {
            throw new IllegalStateException("Global config file is already closed");
        }
    }
}
