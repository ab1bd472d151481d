/*
 * Describes the single software-mixer device with fixed values. It reports the software-mixer
 * architecture, one name for both device and display name, a recommend level of 0 and a default
 * rate of 44100. It has no input channels, up to two output channels, is neither default input nor
 * default output, and supports only the manual stream.
 */
package com.brarivo.lib.audio.swmixer;

import com.brarivo.lib.audio.ArchitectureType;
import com.brarivo.lib.audio.DeviceDescription;

public class SwmDescription implements DeviceDescription
{
	// ---------------------------------------------------------------------------
	///
	/// public メソッド / Public methods
	///
	// ---------------------------------------------------------------------------
	/***********************************************************************************************
	 * アーキテクチャタイプを取得します。
	 * 
	 * @return アーキテクチャタイプ
	 */
	@Override
	public ArchitectureType getArchitectureType()
	{
		return ArchitectureType.SOFTWARE_MIXER;
	}


	/***********************************************************************************************
	 * デバイス名を取得します。
	 * 
	 * @return デバイス名
	 */
	@Override
	public String getDeviceName()
	{
		// Device name and presentation name both return NAME, so lookups by either name match the
		// same text.
		return NAME;
	}


	/***********************************************************************************************
	 * 表示用のデバイス名を取得します。
	 * 
	 * @return 表示用デバイス名
	 */
	@Override
	public String getPresentationName()
	{
		return NAME;
	}


	/***********************************************************************************************
	 * 推奨レベルを取得します。
	 * 
	 * @return 推奨レベル
	 */
	@Override
	public int getRecommendLevel()
	{
		// A constant level of 0 for every instance; how it ranks against other devices is decided
		// by whatever compares these levels.
		return 0;
	}


	/***********************************************************************************************
	 * デフォルトのサンプリングレートを取得します。
	 * 
	 * @return デフォルトのサンプリングレート
	 */
	@Override
	public int getDefaultSampleRate()
	{
		// A fixed 44100 whatever the host hardware supports.
		return 44100;
	}


	/***********************************************************************************************
	 * 入力可能な最大チャンネル数を取得します。
	 * 
	 * @return 入力可能な最大チャンネル数
	 */
	@Override
	public int getMaxInputChannels()
	{
		// Zero input channels makes this an output-only device.
		return 0;
	}


	/***********************************************************************************************
	 * 出力可能な最大チャンネル数を取得します。
	 * 
	 * @return 出力可能な最大チャンネル数
	 */
	@Override
	public int getMaxOutputChannels()
	{
		// At most two output channels, so mono or stereo.
		return 2;
	}


	/***********************************************************************************************
	 * このディスクリプタがデフォルトインプットデバイスであるか調べます。
	 * 
	 * @return デフォルトインプットデバイスであるか
	 */
	@Override
	public boolean isDefaultInput()
	{
		// Neither default flag is set, so this device is never reported as a default input or
		// output.
		return false;
	}


	/***********************************************************************************************
	 * このディスクリプタがデフォルトアウトプットデバイスであるか調べます。
	 * 
	 * @return デフォルトアウトプットデバイスであるか
	 */
	@Override
	public boolean isDefaultOutput()
	{
		return false;
	}


	/***********************************************************************************************
	 * デバイスディスクリプタが Normal Stream を使用可能か調べます。
	 * 
	 * @return Normal Stream が使用可能か
	 */
	@Override
	public boolean supportNormalStream()
	{
		// Normal stream is reported unsupported; paired with supportManualStream returning true,
		// manual stream is the only stream mode this description offers.
		return false;
	}


	/***********************************************************************************************
	 * デバイスディスクリプタが Manual Stream を使用可能か調べます。
	 * 
	 * @return Manual Stream が使用可能か
	 */
	@Override
	public boolean supportManualStream()
	{
		return true;
	}


	// ---------------------------------------------------------------------------
	///
	/// Private static 定数群 / Private static constants
	///
	// ---------------------------------------------------------------------------
	private static final String NAME = "Software Mixer";

}
