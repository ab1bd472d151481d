/*
 * Holds the application's fixed values and the state shared across it: file paths in a home folder
 * under the user's home directory, one BasicOption, an empty column-name bundle, six default
 * settings bundles, a boot flag and a main-running flag. The paths and objects are created once,
 * in the static initializer, when the class is first used. Every getter returns the stored object
 * itself, so a change one caller makes to the option or a bundle is seen by every other caller,
 * and the two flags change only through their setters.
 */
package com.brarivo.app.bmsanalysis.data;

import com.brarivo.app.bmsanalysis.util.Bundle;

import java.nio.file.Path;
import java.nio.file.Paths;

/**
 * アプリケーションに関する情報
 * <p>アプリケーションで共有するデータの保持や、固定値の管理を行う。</p>
 */
public class Application {
    /** アプリケーション名 */
    public static final String NAME = "BMS Analysis";

    /** アプリケーションのバージョン */
    public static final String VERSION = "1.1.0-alpha";

    /** リビジョン */
    public static final int REVISION = 4;

    /** データフォーマットバージョン */
    public static final String DATA_VERSION = "1.0.0";

    /** コピーライト年 */
    public static final String COPYRIGHT_YEAR = "2022-2026";

    /** コピーライト名 */
    public static final String COPYRIGHT_NAME = "Sample Maker";

    /** ログファイル最大バイト数 */
    public static final long LOG_MAX_BYTES = 5 * 1024 * 1024;

    /** ログファイルバックアップ最大数 */
    public static final int LOG_MAX_COUNT = 10;

    /** 画像情報キャッシュ最大容量 */
    public static final long IMGCACHE_MAX_BYTES = 20 * 1024 * 1024;

    /** 本アプリケーション紹介サイトURL */
    public static final String URL_HOME = "https://www.app-site.example/content/bmsanalysis/";

    /** 本アプリケーション使い方紹介サイトURL */
    public static final String URL_HOW_TO_USE = URL_HOME + "howtouse.html";

    /** [使い方を読む] 分析カラム説明獲得URL */
    public static final String URL_OUTPUT_COLUMNS = URL_HOME + "outputcolumns.html";

    /** [使い方を読む] サイト内 DELTAシステム紹介URL */
    public static final String URL_DELTA_SYSTEM = "https://www.app-site.example/content/bmslibrary/doc/deltasystem/";

    /** [使い方を読む] サイト内 DELTAシステム用イメージ画像URL */
    public static final String URL_RATING_CHART_SPEC = URL_DELTA_SYSTEM + "ratingchart_specification.jpg";

    /** ホームディレクトリフォルダ */
    private static final Path HOME_DIR;

    /** かつてこのアプリで使用していたホームディレクトリフォルダ */
    private static final Path LEGACY_HOME_DIR;

    /** バージョンファイル */
    private static final Path VERSION_FILE;

    /** 設置場所定義ファイル */
    private static final Path LOCATION_FILE;

    /** 実行ログファイル */
    private static final Path LOG_FILE;

    /** ロックファイル */
    private static final Path LOCK_FILE;

    /** 設定ファイル */
    private static final Path SETTING_FILE;

    /** ユーザ指定デフォルト出力設定ファイル */
    private static final Path DEFAULT_OUTSET_FILE;



    /** 基本オプション */
    private static BasicOption sBasicOption;

    /** カラム表示名設定 */
    private static Bundle sColumnNames;

    /** 各種分析設定(非カラム) */
    private static Bundle sAnalysisSettings;

    /** CSV設定 */
    private static Bundle sCsvSettings;

    /** TSV設定 */
    private static Bundle sTsvSettings;

    /** EXCEL設定 */
    private static Bundle sXlsxSettings;

    /** JSON設定 */
    private static Bundle sJsonSettings;

    /** WEB設定 */
    private static Bundle sWebSettings;



    /** 初回起動であることを示すフラグ */
    private static boolean sIsBoot = true;

    /** メイン処理実行中であることを示すフラグ */
    private static boolean sIsMainRunning = false;


    static {
        // user.home is read once at class load, so changing that property later does not move any
        // of these paths.
        String userHomeDir = System.getProperty("user.home");
        // All the file paths below sit directly in this folder, and the single analysis also
        // writes its result folders into outtemp inside it.
        HOME_DIR           = Path.of(userHomeDir, ".com.brarivo", "bmsanalysis");
        // Kept apart from HOME_DIR; none of the paths here are derived from it.
        LEGACY_HOME_DIR    = Path.of(userHomeDir, ".bmsanalysis");
        VERSION_FILE           = HOME_DIR.resolve(".version");
        LOCATION_FILE          = HOME_DIR.resolve("location.properties");
        LOG_FILE               = HOME_DIR.resolve("log.txt");
        // Paths.get on the folder's string gives the same path that resolve gives for the other
        // files.
        LOCK_FILE              = Paths.get(HOME_DIR.toString(), ".lock");
        SETTING_FILE           = Paths.get(HOME_DIR.toString(), "settings.properties");
        DEFAULT_OUTSET_FILE    = HOME_DIR.resolve("default.baos");

        // Starts with empty lists and no output type or output path; computeSummary is not run
        // here, so its derived values keep their defaults.
        sBasicOption           = new BasicOption();
        // Column names start empty, unlike the other bundles, which come pre-filled from the
        // ExtendOption factories.
        sColumnNames           = new Bundle();
        sAnalysisSettings      = ExtendOption.createDefaultAnalysisSettings();
        sCsvSettings           = ExtendOption.createDefaultCsvSettings();
        sTsvSettings           = ExtendOption.createDefaultTsvSettings();
        sXlsxSettings          = ExtendOption.createDefaultXlsxSettings();
        sJsonSettings          = ExtendOption.createDefaultJsonSettings();
        // Built by the general web factory; the single analysis builds its own web bundle and does
        // not read this one.
        sWebSettings           = ExtendOption.createDefaultWebSettings();
    }



    /**
     * アプリケーションホームディレクトリパスの取得
     * @return アプリケーションホームディレクトリパス
     */
    public static Path getHomeDirectoryPath() {
        return HOME_DIR;
    }

    /**
     * かつて所持していたホームディレクトリパスの取得
     * @return 以前所持していたホームディレクトリパス
     */
    public static Path getLegacyHomeDirectoryPath() {
        return LEGACY_HOME_DIR;
    }

    /**
     * バージョンファイルパスの取得
     * @return バージョンファイルパス
     */
    public static Path getVersionFilePath() {
        return VERSION_FILE;
    }

    /**
     * 設置場所定義ファイルパスの取得
     * @return 設置場所定義ファイルパス
     */
    public static Path getLocationFilePath() {
        return LOCATION_FILE;
    }

    /**
     * 実行ログファイルパスの取得
     * @return ログファイルパス
     */
    public static Path getLogFilePath() {
        return LOG_FILE;
    }

    /**
     * ロックファイルパスの取得
     * @return 多重起動防止ロックファイルパス
     */
    public static Path getLockFilePath() {
        return LOCK_FILE;
    }

    /**
     * 設定ファイルパスの取得
     * @return 設定ファイルパス
     */
    public static Path getSettingFilePath() {
        return SETTING_FILE;
    }

    /**
     * デフォルト出力設定ファイルパスの取得
     * @return デフォルト出力設定ファイルパス
     */
    public static Path getDefaultOutputSettingsFilePath() {
        return DEFAULT_OUTSET_FILE;
    }

    /**
     * 基本オプション設定の取得
     * @return 基本オプション設定
     */
    public static BasicOption getBasicOption() {
        // Returns the shared instance, not a copy, so a caller that changes it changes it for the
        // whole application.
        return sBasicOption;
    }

    /**
     * カラム表示名設定の取得
     * @return カラム表示名設定
     */
    public static Bundle getColumnNames() {
        return sColumnNames;
    }

    /**
     * 分析設定の取得
     * @return 分析設定
     */
    public static Bundle getAnalysisSettings() {
        return sAnalysisSettings;
    }

    /**
     * CSV設定の取得
     * @return CSV設定
     */
    public static Bundle getCsvSettings() {
        return sCsvSettings;
    }

    /**
     * TSV設定の取得
     * @return TSV設定
     */
    public static Bundle getTsvSettings() {
        return sTsvSettings;
    }

    /**
     * EXCEL設定の取得
     * @return EXCEL設定
     */
    public static Bundle getXlsxSettings() {
        return sXlsxSettings;
    }

    /**
     * JSON設定の取得
     * @return JSON設定
     */
    public static Bundle getJsonSettings() {
        return sJsonSettings;
    }

    /**
     * WEB設定の取得
     * @return WEB設定
     */
    public static Bundle getWebSettings() {
        return sWebSettings;
    }

    /**
     * 起動の必要性判定
     * <p>初回起動であるかどうか(true:必要)</p>
     * @return 起動が必要な場合はtrue
     */
    public static boolean isBootNecessary() {
        // True from class load until setBoot(false) is called.
        return sIsBoot;
    }

    /**
     * 起動フラグの設定
     * @param flag 起動が必要な場合はtrue
     */
    public static void setBoot(boolean flag) {
        sIsBoot = flag;
    }

    /**
     * メイン処理実行中フラグの取得
     * <p>メイン処理実行中かどうか(true:実行中)</p>
     * @return 実行中の場合はtrue
     */
    public static boolean isMainRunning() {
        // False from class load until setMainRunning(true) is called.
        return sIsMainRunning;
    }

    /**
     * メイン処理実行中フラグの設定
     * @param flag 実行中の場合はtrue
     */
    public static void setMainRunning(boolean flag) {
        sIsMainRunning = flag;
    }
}
