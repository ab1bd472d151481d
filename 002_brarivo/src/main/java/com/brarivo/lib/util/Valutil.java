package com.brarivo.lib.util;

import java.nio.file.Path;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HexFormat;

/**
 * 値の変換に関するユーティリティ.
 */
public class Valutil {
	private Valutil() {}


	/**
	 * ファイルの拡張子を得る.
	 *
	 * @param path ファイルパス
	 * @return 小文字の拡張子（"." を含まない）。拡張子が無い場合は空文字列
	 */
	public static String getFileExtension(Path path) {
		String fileName = path.getFileName().toString();
		int dotPos = fileName.lastIndexOf('.');
		return (dotPos == -1) ? "" : fileName.substring(dotPos + 1).toLowerCase();
	}


	/**
	 * バイト配列の SHA-256 ハッシュ値を得る.
	 *
	 * @param bytes バイト配列
	 * @return ハッシュ値の16進数文字列（小文字）
	 */
	public static String byteArrayToSha256(byte[] bytes) {
		try {
			return byteArrayToString(MessageDigest.getInstance("SHA-256").digest(bytes), false);
		} catch (NoSuchAlgorithmException e) {
			// SHA-256 は Java の全実装で必須のアルゴリズム
			throw new IllegalStateException(e);
		}
	}


	/**
	 * バイト配列を16進数文字列に変換する.
	 *
	 * @param bytes バイト配列
	 * @param upperCase 英字を大文字にする場合 true
	 * @return 16進数文字列
	 */
	public static String byteArrayToString(byte[] bytes, boolean upperCase) {
		HexFormat hex = upperCase ? HexFormat.of().withUpperCase() : HexFormat.of();
		return hex.formatHex(bytes);
	}


	/**
	 * ナノ秒を秒に変換する.
	 *
	 * @param nanos ナノ秒
	 * @return 秒
	 */
	public static double nanosToSec(long nanos) {
		return nanos / 1_000_000_000.0;
	}


	/**
	 * 値を範囲内に収める.
	 *
	 * @param value 値
	 * @param min 最小値
	 * @param max 最大値
	 * @return min 以上 max 以下に収めた値
	 */
	public static float saturation(float value, float min, float max) {
		return Math.max(min, Math.min(max, value));
	}


	/**
	 * 値を範囲内に収める.
	 *
	 * @param value 値
	 * @param min 最小値
	 * @param max 最大値
	 * @return min 以上 max 以下に収めた値
	 */
	public static double saturation(double value, double min, double max) {
		return Math.max(min, Math.min(max, value));
	}
}
