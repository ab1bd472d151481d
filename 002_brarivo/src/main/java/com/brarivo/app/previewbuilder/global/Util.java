/*
 * Reads the configured beatoraja folder from GlobalConfig and throws IOException when it is unset.
 * Otherwise it starts beatoraja.exe with that folder as the working directory and with this
 * process's standard streams.
 */
package com.brarivo.app.previewbuilder.global;

import com.brarivo.lib.config.GlobalConfig;
import com.brarivo.lib.logger.Log;

import java.io.IOException;
import java.nio.file.Path;
import java.util.Objects;

/**
 * ユーティリティ
 */
public class Util {
	/**
	 * 設定済みの位置にあるbeatorajaを起動する
	 * @throws IOException beatorajaの位置が未設定、または起動に失敗した
	 */
	public static void launchBeatoraja() throws IOException {
		Path location;
		// Only the path is copied out, so the config is released before the process starts.
		try (GlobalConfig config = GlobalConfig.acquire()) {
			location = config.beatorajaLocation.get();
		}
		if (Objects.isNull(location)) {
			throw new IOException("beatoraja location is not set");
		}
		Path exe = location.resolve("beatoraja.exe");
		// start() does not wait for the program to exit.
		new ProcessBuilder(exe.toString()).directory(location.toFile()).inheritIO().start();
		Log.info("Launched beatoraja: %s", exe);
	}
}
