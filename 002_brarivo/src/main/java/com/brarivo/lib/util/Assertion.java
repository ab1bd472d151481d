package com.brarivo.lib.util;

/**
 * 引数・状態の検証を行うユーティリティクラス
 *
 * <p>検証に失敗すると、検証内容に応じた実行時例外をスローします。</p>
 */
public class Assertion {
	private Assertion() {}

	/**
	 * 引数の条件を検証します。
	 *
	 * @param success 条件の評価結果
	 * @param format 失敗時のメッセージ書式
	 * @param args 書式の引数
	 * @exception IllegalArgumentException 条件を満たさない場合
	 */
	public static void assertArg(boolean success, String format, Object...args) {
		if (!success) {
			throw new IllegalArgumentException(String.format(format, args));
		}
	}

	/**
	 * 引数が null でないことを検証します。
	 *
	 * @param arg 引数
	 * @param argName 引数名
	 * @exception NullPointerException 引数が null の場合
	 */
	public static void assertArgNotNull(Object arg, String argName) {
		if (arg == null) {
			throw new NullPointerException(String.format("Argument '%s' is null.", argName));
		}
	}

	/**
	 * 引数のインデックスが 0 以上 count 未満であることを検証します。
	 *
	 * @param index インデックス
	 * @param count 要素数
	 * @param argName 引数名
	 * @exception IndexOutOfBoundsException インデックスが範囲外の場合
	 */
	public static void assertArgIndexRange(int index, int count, String argName) {
		if ((index < 0) || (index >= count)) {
			throw new IndexOutOfBoundsException(String.format(
					"Argument '%s' is out of range. [index:%d / count:%d]", argName, index, count));
		}
	}

	/**
	 * 引数の値が min 以上 max 以下であることを検証します。
	 *
	 * @param value 値
	 * @param min 最小値
	 * @param max 最大値
	 * @param argName 引数名
	 * @exception IllegalArgumentException 値が範囲外の場合
	 */
	public static void assertArgValueRange(int value, int min, int max, String argName) {
		assertArgRange(value, min, max, argName);
	}

	/**
	 * 引数の値が min 以上 max 以下であることを検証します。
	 *
	 * @param value 値
	 * @param min 最小値
	 * @param max 最大値
	 * @param argName 引数名
	 * @exception IllegalArgumentException 値が範囲外の場合
	 */
	public static void assertArgRange(int value, int min, int max, String argName) {
		assertArg((value >= min) && (value <= max), "Argument '%s' is out of range. [value:%d / range:%d-%d]",
				argName, value, min, max);
	}

	/**
	 * 引数の値が min 以上 max 以下であることを検証します。
	 *
	 * @param value 値
	 * @param min 最小値
	 * @param max 最大値
	 * @param argName 引数名
	 * @exception IllegalArgumentException 値が範囲外の場合
	 */
	public static void assertArgRange(float value, float min, float max, String argName) {
		assertArg((value >= min) && (value <= max), "Argument '%s' is out of range. [value:%s / range:%s-%s]",
				argName, value, min, max);
	}

	/**
	 * 引数の値が min 以上 max 以下であることを検証します。
	 *
	 * @param value 値
	 * @param min 最小値
	 * @param max 最大値
	 * @param argName 引数名
	 * @exception IllegalArgumentException 値が範囲外の場合
	 */
	public static void assertArgRange(double value, double min, double max, String argName) {
		assertArg((value >= min) && (value <= max), "Argument '%s' is out of range. [value:%s / range:%s-%s]",
				argName, value, min, max);
	}

	/**
	 * オブジェクトの状態を検証します。
	 *
	 * @param success 条件の評価結果
	 * @param format 失敗時のメッセージ書式
	 * @param args 書式の引数
	 * @exception IllegalStateException 条件を満たさない場合
	 */
	public static void assertState(boolean success, String format, Object...args) {
		if (!success) {
			throw new IllegalStateException(String.format(format, args));
		}
	}

	/**
	 * フィールドの状態を検証します。
	 *
	 * @param success 条件の評価結果
	 * @param format 失敗時のメッセージ書式
	 * @param args 書式の引数
	 * @exception IllegalStateException 条件を満たさない場合
	 */
	public static void assertField(boolean success, String format, Object...args) {
		assertState(success, format, args);
	}
}
