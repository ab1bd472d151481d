package com.brarivo.lib.config;

/**
 * 設定値が許容範囲外であることを示す例外.
 */
public class ConfigValueException extends RuntimeException {
	/**
	 * コンストラクタ.
	 *
	 * @param message メッセージ
	 */
	public ConfigValueException(String message) {
		super(message);
	}
}
