/*
 * Checks that migrating copies only settings.properties and default.baos from the legacy home into
 * the new home and writes the given version to the version file. It then checks that a version
 * file naming a later version makes migrate empty the home folder and write the current version
 * again. Both folders are deleted first so that files from earlier runs cannot affect the result.
 */
package com.brarivo.app.bmsanalysis.migration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;

import org.junit.Test;

import com.brarivo.app.bmsanalysis.data.Application;

/**
 * MigrationManager のテストです。user.home は pom の surefire 設定で target 配下を指します。
 */
public class MigrationManagerTest {
	/**
	 * 旧ホーム ~/.bmsanalysis からの移行と、未来のバージョンファイルからのリカバリ。
	 */
	@Test
	public void testMigrate_LegacyHomeThenRecovery() throws Exception {
		Path home = Application.getHomeDirectoryPath();
		Path legacy = Application.getLegacyHomeDirectoryPath();
		for (Path p : new Path[] { home, legacy }) {
			if (Files.exists(p)) {
				// Reverse path order visits children before their parents, so each directory is
				// already empty when File::delete reaches it.
				Files.walk(p).sorted(Comparator.reverseOrder()).map(Path::toFile).forEach(File::delete);
			}
		}
		Files.createDirectories(legacy);
		Files.writeString(legacy.resolve("settings.properties"), "app.displang=kr\n");
		Files.writeString(legacy.resolve("default.baos"), "data.outset.types=SELECTED_TYPE\n");
		Files.writeString(legacy.resolve("other.txt"), "not taken over");
		Files.createDirectories(home); // Boot creates the home folder before it migrates

		MigrationManager.getInstance().migrate(false, "1.0.0");
		assertEquals("app.displang=kr\n", Files.readString(home.resolve("settings.properties")));
		assertEquals("data.outset.types=SELECTED_TYPE\n", Files.readString(home.resolve("default.baos")));
		assertFalse(Files.exists(home.resolve("other.txt")));
		// The version file holds exactly the version string passed to migrate, with no trailing
		// newline.
		assertEquals("1.0.0", Files.readString(Application.getVersionFilePath()));

		// A data version from the future: the home folder is wiped and set up again
		Files.writeString(Application.getVersionFilePath(), "9.9.9");
		MigrationManager.getInstance().migrate(true, "1.0.0");
		assertFalse(Files.exists(home.resolve("settings.properties")));
		// The legacy file is still present, yet the wiped home is not refilled from it.
		assertTrue(Files.exists(legacy.resolve("settings.properties")));
		assertEquals("1.0.0", Files.readString(Application.getVersionFilePath()));
	}
}
