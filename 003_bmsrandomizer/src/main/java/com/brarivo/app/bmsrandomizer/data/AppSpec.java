package com.brarivo.app.bmsrandomizer.data;

import java.nio.file.Path;

/**
 * App specifications.
 */
public class AppSpec {
    /** The application name. */
    public static final String APP_NAME = "BMS Randomizer";
    /** The application version. */
    public static final String VERSION = "0.1.0";
    /** The application copyright. */
    public static final String COPYRIGHT = "2024 Example Author";
    /** Home URL. */
    public static final String URL_HOME = "http://www.app-site.example/content/bmsrandomizer/";
    /** URL of the "How to use". */
    public static final String URL_HOW2USE = "http://www.app-site.example/content/bmsrandomizer/howtouse.html";
    /** URL of the "Rating Delta System" explanation. */
    public static final String URL_DELTA_SYSTEM = "http://www.app-site.example/content/bmslibrary/doc/deltasystem/";
    /** The RatingChart specification. */
    public static final String URL_RATING_CHART_SPEC = "http://www.app-site.example/content/bmslibrary/doc/deltasystem/ratingchart_specification.jpg";
    /** The one scroll of mouse wheel in the InfoArea is a scroll of that number of pixels. */
    public static final int INFO_SCROLL_SPEED = 20;
    /** The default value of Scores. */
    public static final int SCORES_DEFAULT = 10;
    /** Minimum threshold of the filter rate. */
    public static final int FILTER_MIN = 1;
    /** Maximum number of errors to be recorded in the log. */
    public static final int ERRORS_MAX = 100;
    /** Number of Manys */
    public static final int EXPORT_MANY = 100;
    /** The interval of refreshing the ProgressPanel. (msec) */
    public static final int PROGRESS_REFRESH_INTERVAL = 100;
    /** The ProgressPanel will be displayed for at least this amount of time. (msec) */
    public static final int PROGRESS_MIN_SHOW_TIME = 1000;
    /** The maximum length of one side of the storable image. (pixels) */
    public static final int IMAGE_LENGTH_MAX = 150;
    /** Maximum capacity of the log file. (bytes) */
    public static final long LOG_MAX_BYTES = 5 * 1024 * 1024;
    /** Maximum number to keep the logfile. */
    public static final int LOG_MAX_COUNT = 10;

    // BMSRandomizer home directory.
    private static final Path HOME_DIR;
    // Log output file.
    private static final Path LOG_FILE;
    // The frame position and size data file.
    private static final Path LOCATION_FILE;
    // The file that saves application settings.
    private static final Path SETTING_FILE;

    /**
     * Returns BMSRandomizer home directory path.
     * @return BMSRandomizer home directory path.
     */
    public static Path getHomePath() {
        // Returns the value set in the static initializer; this method does not create the
        // directory or check that it exists.
        return HOME_DIR;
    }

    /**
     * Returns log file path.
     * @return Log file path.
     */
    public static Path getLogFilePath() {
        // Always log.txt directly inside the home directory, next to the location and settings
        // files.
        return LOG_FILE;
    }

    /**
     * Returns frame position and size save file path.
     * @return Frame position and size save file path.
     */
    public static Path getLocationFilePath() {
        // Always location.properties inside the home directory; it sits beside the settings file,
        // so the two must keep distinct names.
        return LOCATION_FILE;
    }

    /**
     * Returns settings file path.
     * @return Settings file path.
     */
    public static Path getSettingFilePath() {
        return SETTING_FILE;
    }

    static {
        // Home directory
        Path userDir = Path.of(System.getProperty("user.home"));
        // Every path below is resolved under this directory and fixed once, when the class is
        // first used, from the user.home system property; changing that property later moves
        // nothing.
        HOME_DIR = userDir.resolve(".bmsrandomizer");
        // Logfile output file
        LOG_FILE = HOME_DIR.resolve("log.txt");
        // Frame position and size save file
        LOCATION_FILE = HOME_DIR.resolve("location.properties");
        // Settings file
        SETTING_FILE = HOME_DIR.resolve("settings.properties");
    }
}
