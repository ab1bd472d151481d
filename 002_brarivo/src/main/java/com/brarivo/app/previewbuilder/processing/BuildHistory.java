/*
 * Holds one folder's preview-build record in plain fields and moves it to and from a
 * pretty-printed UTF-8 JSON file in that folder. save writes the preview file, the selected BMS,
 * the candidate paths and the errors. load reads back everything except errors, so the errors
 * object keeps whatever it held before loading. A null date or path is stored as an empty string
 * and read back as null.
 */
package com.brarivo.app.previewbuilder.processing;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * プレビュー作成履歴
 * <p>
 * BMSフォルダ内の履歴ファイル ".preview.log" (JSON) に保存する。
 * </p>
 */
class BuildHistory {
	/** 履歴ファイル名 */
	private static final String FILE_NAME = ".preview.log";

	/** 作成したプレビューファイルの情報 */
	static class PreviewFile {
		/** 作成に成功した */
		boolean success;
		/** 作成日時(失敗時はnull) */
		ZonedDateTime createdAt;
		/** ファイルサイズ */
		long fileSize;
		/** ファイルのSHA-256 */
		String fileHash = "";
		/** 楽曲内の開始位置(秒) */
		double startPos;
		/** 長さ(秒) */
		double duration;
	}

	/** 音源に選定したBMSの情報 */
	static class SelectedBms {
		/** BMSフォルダからの相対パス */
		Path path;
		/** ファイルサイズ */
		int fileSize;
		/** ファイルのSHA-256 */
		String fileHash = "";
		/** 音源のハッシュ値 */
		String audioHash = "";
		/** 再生時間(秒、終端の余白を含む) */
		double duration;
	}

	/** 音源ファイルのエラー */
	static class WavError {
		/** #WAV定義 */
		String define;
		/** 原因 */
		String cause;
	}

	/** 発生したエラー */
	static class Errors {
		/** 予期せぬエラー(無い場合はnull) */
		String unexpect;
		/** BMSのエラー */
		List<String> bms = new ArrayList<>();
		/** 音源ファイルのエラー */
		List<WavError> wavs = new ArrayList<>();
	}

	/** プレビューファイル */
	PreviewFile previewFile = new PreviewFile();
	/** 選定したBMS */
	SelectedBms selectedBms = new SelectedBms();
	/** 同じ音源のBMS */
	List<Path> candidates = new ArrayList<>();
	/** エラー */
	Errors errors = new Errors();

	/**
	 * 履歴ファイルが存在するか
	 * @param folder BMSフォルダ
	 * @return 存在する場合はtrue
	 */
	static boolean exists(Path folder) {
		// Only a regular file counts, so a directory with this name gives false.
		return Files.isRegularFile(folder.resolve(FILE_NAME));
	}

	/**
	 * 履歴ファイルを読み込む
	 * @param folder BMSフォルダ
	 * @throws IOException 読み込みに失敗した
	 * @throws JSONException 履歴ファイルの内容が不正
	 */
	void load(Path folder) throws IOException {
		// Required keys use get accessors, so a missing key or wrong type throws JSONException,
		// and a malformed createdAt makes ZonedDateTime.parse throw DateTimeParseException.
		JSONObject root = new JSONObject(Files.readString(folder.resolve(FILE_NAME), StandardCharsets.UTF_8));

		JSONObject pf = root.getJSONObject("previewFile");
		previewFile.success = pf.getBoolean("success");
		String createdAt = pf.optString("createdAt", "");
		// An absent or empty createdAt reads as null, matching how save writes a null date.
		previewFile.createdAt = createdAt.isEmpty() ? null : ZonedDateTime.parse(createdAt);
		previewFile.fileSize = pf.getLong("fileSize");
		previewFile.fileHash = pf.getString("fileHash");
		previewFile.startPos = pf.getDouble("startPos");
		previewFile.duration = pf.getDouble("duration");

		JSONObject sb = root.getJSONObject("selectedBms");
		String path = sb.optString("path", "");
		selectedBms.path = path.isEmpty() ? null : Path.of(path);
		selectedBms.fileSize = sb.getInt("fileSize");
		selectedBms.fileHash = sb.getString("fileHash");
		selectedBms.audioHash = sb.getString("audioHash");
		selectedBms.duration = sb.getDouble("duration");

		// Starts a fresh list so repeated loads do not append to the previous candidates.
		candidates = new ArrayList<>();
		// Each array element becomes a path through toString, so non-string entries are taken as
		// their text form.
		root.getJSONArray("candidates").forEach(p -> candidates.add(Path.of(p.toString())));
	}

	/**
	 * 履歴ファイルを保存する
	 * @param folder BMSフォルダ
	 * @throws IOException 書き込みに失敗した
	 */
	void save(Path folder) throws IOException {
		JSONObject root = new JSONObject();
		root.put("previewFile", new JSONObject()
				.put("success", previewFile.success)
				.put("createdAt", previewFile.createdAt == null ? "" : previewFile.createdAt.toString())
				.put("fileSize", previewFile.fileSize)
				.put("fileHash", previewFile.fileHash)
				.put("startPos", previewFile.startPos)
				.put("duration", previewFile.duration));
		root.put("selectedBms", new JSONObject()
				.put("path", selectedBms.path == null ? "" : selectedBms.path.toString())
				.put("fileSize", selectedBms.fileSize)
				.put("fileHash", selectedBms.fileHash)
				.put("audioHash", selectedBms.audioHash)
				.put("duration", selectedBms.duration));
		root.put("candidates", new JSONArray(candidates.stream().map(Path::toString).toList()));
		JSONArray wavs = new JSONArray();
		// Each WavError becomes a define/cause object; JSONObject.put with a null value removes
		// the key, so a null field is left out.
		errors.wavs.forEach(w -> wavs.put(new JSONObject().put("define", w.define).put("cause", w.cause)));
		// putOpt skips a null unexpect, so the key is absent when no unexpected error was
		// recorded.
		root.put("errors", new JSONObject()
				.putOpt("unexpect", errors.unexpect)
				.put("bms", new JSONArray(errors.bms))
				.put("wavs", wavs));
		// Indented by two spaces and written over any existing history file.
		Files.writeString(folder.resolve(FILE_NAME), root.toString(2), StandardCharsets.UTF_8);
	}
}
