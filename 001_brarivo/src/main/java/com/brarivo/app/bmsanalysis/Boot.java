/*
 * Starts the application. It prepares the home directory and runs migration under a provisional
 * logger, then loads the settings and rebuilds the logger from them. Next it sets up the charsets,
 * the 7-Zip native library, the archive manager, the stored install location, the global config,
 * the look-and-feel and the BLDT database. Only a home-directory, migration or second logger
 * failure stops boot; the others are logged and skipped. It then opens the main window when there
 * are no arguments, or runs a single analysis with them.
 */
package com.brarivo.app.bmsanalysis;

import com.brarivo.app.bmsanalysis.data.Application;
import com.brarivo.app.bmsanalysis.data.Settings;
import com.brarivo.app.bmsanalysis.migration.BldtDatabaseSnapshot;
import com.brarivo.app.bmsanalysis.migration.MigrationManager;
import com.brarivo.app.bmsanalysis.ui.MainFrame;
import com.brarivo.app.bmsanalysis.ui.PopupMsg;
import com.brarivo.app.bmsanalysis.util.Bundle;
import com.brarivo.app.bmsanalysis.util.Log;
import com.brarivo.app.bmsanalysis.util.Util;
import com.brarivo.lib.common.io.ArchiveManager;
import com.brarivo.lib.common.io.ArchiveType;
import com.brarivo.lib.bms.BmsLibrary;
import com.brarivo.lib.config.GlobalConfig;

import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Objects;

import javax.swing.UIManager;

import net.sf.sevenzipjbinding.SevenZip;
import net.sf.sevenzipjbinding.SevenZipNativeInitializationException;

public class Boot {
	public static void main(String[] args) {
		try {
			Path homeDirPath = Application.getHomeDirectoryPath();
			{
				// Read before createDirectories, so it records whether the home directory existed
				// before this run; migrate receives this value.
				boolean existedHome = false;
				try {
					existedHome = Files.isDirectory(homeDirPath);
					Files.createDirectories(homeDirPath);
				} catch (IOException e) {
					System.err.printf("Failed to create home directory: %s\n", homeDirPath);
					e.printStackTrace();
					return;
				}
				try {
					// With null settings the logger writes to the log file and to the console at
					// INFO level, so migration messages are recorded before any settings exist. A
					// failure here is reported, but boot continues.
					setupLogger(null);
				} catch (IOException e) {
					System.err.printf("Failed to setup logger for migration: %s\n", e);
					e.printStackTrace();
				}
				try {
					MigrationManager.getInstance().migrate(existedHome, "1.0.0");
				} catch (Exception e) {
					Log.stackTrace("Failed to migration", e);
					String msg = "Could not boot %s because failed to migration.\nExit this application."
						.formatted("BMS Analysis");
					msg = "%s\n\n%s".formatted(msg, e);
					PopupMsg.err(null, msg);
					// A failed migration ends the process with status -1 after the error popup.
					System.exit(-1);
				}
			}
			try {
				var settings = Settings.getInstance();
				// If loading fails, the error is logged and boot continues with whatever state the
				// Settings instance already holds.
				settings.load(Application.getSettingFilePath().toFile());
			} catch (IOException e) {
				Log.stackTrace("Failed to load settings.", e);
			}
			try {
				// This second setup applies the loaded debug mode and caller patterns. Unlike the
				// first setup, a failure here stops boot.
				setupLogger(Settings.getInstance());
			} catch (IOException e) {
				System.err.printf("Failed to setup log file: %s\n", Application.getLogFilePath());
				e.printStackTrace();
				return;
			}
			// Set default character-sets.
			BmsLibrary.setDefaultCharsets(new Charset[] {
				StandardCharsets.UTF_8,
				Charset.forName("MS932"),
				Charset.forName("GB2312"),
				Charset.forName("CP949"),
			});
			// Set up the native library of 7zip.
			try {
				Path sevenZipLibPath = makeNativeLibPath("app.library.native.7zip");
				// An initialization failure only produces a warning, and startup goes on.
				SevenZip.initSevenZipFromPlatformJAR(sevenZipLibPath.toFile());
			} catch (SevenZipNativeInitializationException e) {
				Log.warn("FAILED TO INITIALIZE ARCHIVE LIBRARY!!: %s", e.getMessage());
			}
			// Initialize archive library.
			var am = ArchiveManager.getInstance();
			// Must come after settings loading, because the archive charset is read from Settings.
			am.initialize(ArchiveType::of, Settings.getInstance().getArchiveCharset());
			// Set location for stored external file.
			try {
				var location = new Bundle();
				var locationFile = Application.getLocationFilePath().toFile();
				if (locationFile.isFile()) {
					location.load(locationFile);
					Log.debug("Loaded: %s", locationFile.getAbsolutePath());
				} else {
					Log.debug("No location: %s", locationFile.getAbsolutePath());
				}
				// Two levels up from the module path, so a module path a/b/c gives a.
				Path latestPath = Util.getModulePath(Boot.class).getParent().getParent();
				// A missing entry defaults to an empty path, which differs from a real install
				// path, so a first run writes the file.
				Path orgPath = location.getValue("path", Path.of(""), s -> Path.of(s));
				// The location file is rewritten only when the recorded path differs from the
				// current one.
				if (!latestPath.equals(orgPath)) {
					String pathStr = latestPath.toString();
					location.set("path", pathStr);
					location.save(locationFile);
					Log.debug("Updated location to '%s'", pathStr);
				} else {
					Log.debug("Location is same as before '%s'", latestPath);
				}
			} catch (IOException e) {
				Log.warn("Failed to update location. But continue app.", e);
			}
			// Update the install location in the global config, if necessary.
			try {
				// try-with-resources closes the acquired config even when the update or the save
				// throws.
				try (var gCfg = GlobalConfig.acquire()) {
					var installedPath = Util.getModulePath(Boot.class).getParent().getParent();
					final int revision = 4;
					int result = gCfg.updateBmsAnalysisConfig(installedPath, revision);
					// A non-zero result is treated as a change, and only then is the config saved.
					if (result != 0) {
						gCfg.save();
						Log.info("Updated install path: result=%d, revision=%d, path=%s", result, revision, installedPath);
					}
				}
			} catch (Exception e) {
				Log.warn("Failed to update common properties. But continue app", e);
			}
			// Initialize UI related resources.
			try {
				String lafName = UIManager.getSystemLookAndFeelClassName();
				UIManager.setLookAndFeel(lafName);
				Log.debug("Look-and-feel=%s", lafName);
			} catch (Exception e) {
				Log.stackTrace("Failed to set look and feel.", e);
			}
			// Set up BLDT database.
			try {
				BldtDatabaseSnapshot.setup();
			} catch (Exception e) {
				Log.stackTrace("Filed to setup BLDT database", e);
			}
			// Boot main application
			if (args.length == 0) {
				Log.info("Boot as UI mode");
				MainFrame.main(args);
			} else {
				Log.info("Boot as single analysis mode");
				SingleAnalysis.execute(args);
			}
		} catch (Throwable thrown) {
			// Rethrows the original throwable unchanged. The throw keyword is there only for the
			// compiler, because rethrow never returns normally.
			throw rethrow(thrown);
		}
	}

	/**
	 * Initialize the logger with settings.<br>
	 *
	 * @param settings The application settings.
	 * @throws IOException Failed to setup log file.
	 */
	private static void setupLogger(Settings settings) throws IOException {
		final boolean normal = Objects.nonNull(settings);
		final boolean debugMode           = normal && settings.getDebugMode();
		final boolean outConsoleForcibly  = !normal; // When settings is null, force output to the console.
		final Path logPath = Application.getLogFilePath();
		var handler = Log.StandardHandler.getInstance();
		handler.setOutputFile(logPath, Application.LOG_MAX_BYTES, Application.LOG_MAX_COUNT);
		// Console output is on in debug mode or whenever settings is null. Thread, caller class
		// and caller method output follow debug mode only, and the caller filter patterns are
		// cleared when settings is null.
		handler.setOutputConsole(debugMode || outConsoleForcibly);
		handler.setOutputTime(true);
		handler.setOutputProcessId(false);
		handler.setOutputThreadName(debugMode);
		handler.setOutputCallerClass(debugMode);
		handler.setOutputCallerMethod(debugMode);
		handler.setSimplyClassName(true);
		Log.setHandler(handler);
		Log.setLevel(debugMode ? Log.Level.DEBUG : Log.Level.INFO);
		Log.setCallerThreadPattern(normal ? settings.getLoggerCallerThreadPattern() : null);
		Log.setCallerClassPattern( normal ? settings.getLoggerCallerClassPattern()  : null);
		Log.setCallerMethodPattern(normal ? settings.getLoggerCallerMethodPattern() : null);
	}

	/**
	 * Resolves the relative path held in the named system property against the module's parent
	 * directory, then normalizes it. For a module at lib/app.jar and a property of ../native/7z,
	 * the result is the absolute form of native/7z.
	 */
	private static Path makeNativeLibPath(String libPathPropName) {
		Path modulePath = Util.getModulePath(Boot.class);
		String libPathRel = System.getProperty(libPathPropName);
		Path libPath = modulePath.getParent().resolve(libPathRel).normalize().toAbsolutePath();
		return libPath;
	}

	// Rethrows any throwable without declaring it.
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		// The cast to T is unchecked and erased, so nothing is checked at run time. Because T is
		// inferred as RuntimeException at the call site, checked exceptions pass through without
		// being declared.
		throw (T) thrown;
	}
}
