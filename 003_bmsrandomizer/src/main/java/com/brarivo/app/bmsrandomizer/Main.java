/*
 * Starts the application in a fixed order: create the home folder, load settings, set up logging,
 * set the BMS library's default charsets, record the install location, pick the display language,
 * set the look-and-feel and fonts, hook uncaught UI exceptions, then open the UI. Settings load
 * before logging because their debug flag decides how detailed the log is. Only a home-folder or
 * log-file failure stops the launch. Every other failure is logged and startup continues. With no
 * arguments the normal UI starts; otherwise the first argument goes to direct analysis.
 */
package com.brarivo.app.bmsrandomizer;

import com.brarivo.app.bmsanalysis.util.Util;
import com.brarivo.app.bmsrandomizer.data.AppSpec;
import com.brarivo.app.bmsrandomizer.data.Language;
import com.brarivo.app.bmsrandomizer.data.Settings;
import com.brarivo.app.bmsrandomizer.ui.MainFrame;
import com.brarivo.app.bmsrandomizer.ui.util.UiUtil;
import com.brarivo.app.bmsrandomizer.util.Bundle;
import com.brarivo.app.bmsrandomizer.util.Log;
import com.brarivo.lib.bms.BmsLibrary;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Locale;

import javax.swing.UIManager;

@SuppressWarnings("javadoc")
public class Main {
    /**
     * Constructor.
     */
    public Main() {
        /* Do nothing */
    }

    /**
     * Main method.
     * @param args Execution argument.
     */
    public static void main(String[] args) {
        // Create home folders
        try {
            // Creates any missing parent folders and does nothing if the folder already exists; on
            // failure main returns and nothing else is set up.
            Files.createDirectories(AppSpec.getHomePath());
        } catch (IOException e) {
            // Can't create home directory
            System.err.printf("Failed to create home directory: %s\n", AppSpec.getHomePath());
            e.printStackTrace();
            return;
        }

        // Initialize/Load application settings
        var settings = Settings.getInstance();
        try {
            // A load failure is only logged, so the app runs with the settings state that
            // getInstance supplied.
            settings.load(AppSpec.getSettingFilePath().toFile());
        } catch (IOException e) {
            // Failed to load setting. But continue launch.
            Log.stackTrace("Failed to load settings.", e);
        }

        // Initialize log
        try {
            // This one flag sets console output, thread and caller fields, and the level (DEBUG
            // when set, INFO otherwise).
            var isDebug = settings.getDebugMode();
            var logFile = AppSpec.getLogFilePath();
            var logHandler = new Log.StandardHandler();
            // The file output is bounded by the AppSpec size and count limits.
            logHandler.setOutputFile(logFile, AppSpec.LOG_MAX_BYTES, AppSpec.LOG_MAX_COUNT);
            logHandler.setOutputConsole(isDebug);
            logHandler.setOutputTime(true);
            logHandler.setOutputProcessId(true);
            logHandler.setOutputThreadName(isDebug);
            logHandler.setOutputCallerClass(isDebug);
            logHandler.setOutputCallerMethod(isDebug);
            logHandler.setSimplyClassName(true);
            Log.setHandler(logHandler);
            Log.setLevel(isDebug ? Log.Level.DEBUG : Log.Level.INFO);
        } catch (IOException e) {
            // Can't create log file
            System.err.printf("Failed to setup log file: %s\n", AppSpec.getLogFilePath());
            e.printStackTrace();
            // Returning here ends the launch, because the app cannot run without its log file.
            return;
        }

        // Initialize BMS library
        BmsLibrary.setDefaultCharsets(
                StandardCharsets.UTF_8,         // For UTF-8
                Charset.forName("MS932"),       // For Japanese
                Charset.forName("GB2312"),      // For Simplified Chinese
                Charset.forName("CP949")        // For KOR
                );

        // Check application location
        try {
            var location = new Bundle();
            var locationFile = AppSpec.getLocationFilePath().toFile();
            if (locationFile.isFile()) {
                location.load(locationFile);
                Log.debug("Loaded: %s", locationFile.getAbsolutePath());
            } else {
                Log.debug("No location: %s", locationFile.getAbsolutePath());
            }
            // The current location is the grandparent of the module path of this class, and it is
            // compared with the saved "path" value.
            var currentLocationPath = Util.getModulePath(Main.class).getParent().getParent();
            // When nothing is saved yet, the default Path.of("") never equals a real location, so
            // the first launch always writes the file.
            var lastLocationPath = location.getValue("path", Path.of(""), Path::of);
            if (!currentLocationPath.equals(lastLocationPath)) {
                var locationPathString = currentLocationPath.toString();
                location.set("path", locationPathString);
                // The location file is rewritten only when the location has changed.
                location.save(locationFile);
                Log.debug("Updated location to '%s'", locationPathString);
            } else {
                Log.debug("Location is same as before '%s'", currentLocationPath);
            }
        } catch (IOException e) {
            // Failed to update location. But continue launch.
            Log.warn("Failed to update location. But continue app.", e);
        }

        // Set locale for application
        // BUT notice: Java default locale determined before application start.
        // We will get the default locale when first setting is not found.
        Language lang = null;
        // A saved language wins; otherwise the language is derived from the JVM default locale and
        // stored in settings, so later launches keep it even if the system locale changes.
        if (settings.containsDisplayLanguage() ){
            lang = settings.getDisplayLanguage();
            Locale.setDefault(lang.getLocale());
        } else {
            lang = Language.fromLocale(Locale.getDefault());
            Locale.setDefault(lang.getLocale());
            settings.setDisplayLanguage(lang);
        }

        // Set look-and-feel.
        // Use the system default look-and-feel.
        try {
            var lafName = UIManager.getSystemLookAndFeelClassName();
            UIManager.setLookAndFeel(lafName);
            Log.debug("Look-and-feel=%s", lafName);

            // This shares a try with the look-and-feel, so if setting the look-and-feel fails, the
            // language font is not applied either.
            UiUtil.setSwingUiFonts(lang.getFont());
        } catch (Exception e) {
            // Failed to set laf. Use default laf.
            Log.stackTrace("Failed to set look and feel.", e);
        }

        // Hook UNCAUGHT EXCEPTION
        UiUtil.setupSystemEventQueue("ui", e -> {
            // Uncaught exceptions from the event queue named "ui" are only logged and do not end
            // the application.
            Log.stackTrace("Un-expected exception!!", e);
        });

        // Start UI
        if (args.length <= 0) {
            // Start UI-mode
            Log.info("Application-start: As UI mode");
            Log.info("Settings=%s", settings);
            // No arguments means the interactive UI mode.
            MainFrame.main(args);
        } else {
            // Start direct-analysis mode
            Log.info("Application-start: As direct analysis mode");
            Log.info("Settings=%s", settings);
            // Only the first argument is used; any further arguments are ignored.
            MainFrame.mainAsDirectAnalysis(args[0]);
        }
    }
}
