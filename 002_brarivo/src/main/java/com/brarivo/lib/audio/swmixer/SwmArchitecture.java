/*
 * Provides the software-mixer audio architecture: it reports its type, needs no setup or teardown,
 * and offers one fixed device description. Each call to createDevice builds a new SwmDevice from
 * the given description and option, and nothing here keeps track of the devices it hands out.
 */
package com.brarivo.lib.audio.swmixer;

import com.brarivo.lib.audio.ArchitectureType;
import com.brarivo.lib.audio.AudioArchitecture;
import com.brarivo.lib.audio.AudioDevice;
import com.brarivo.lib.audio.DeviceDescription;
import com.brarivo.lib.audio.DeviceOption;

import java.util.List;

public class SwmArchitecture implements AudioArchitecture
{
	// ---------------------------------------------------------------------------
	///
	/// public メソッド / Public methods
	///
	// ---------------------------------------------------------------------------
	/***********************************************************************************************
	 * 使用するアーキテクチャーのタイプを取得します。
	 *
	 * @return アーキテクチャタイプ
	 */
	@Override
	public ArchitectureType getArchitectureType()
	{
		return ArchitectureType.SOFTWARE_MIXER;
	}


	/***********************************************************************************************
	 * 初期化を行います。このアーキテクチャでは何もしません。
	 *
	 */
	@Override
	public void initialize()
	{}


	/***********************************************************************************************
	 * 開放処理を行います。このアーキテクチャでは何もしません。
	 *
	 */
	@Override
	public void terminate()
	{
	}


	/***********************************************************************************************
	 * デバイスのリストを取得します。
	 *
	 * @return デバイスリスト
	 */
	@Override
	public List<DeviceDescription> listDevices()
	{
		// Always the same immutable single-element List.of, so every caller shares one
		// SwmDescription and cannot modify the list.
		return DEVICE_LIST;
	}


	/***********************************************************************************************
	 * ソフトウェアミキサのサウンドデバイスを作成します。
	 * dispose メソッドで開放してください。
	 *
	 * @param description デバイス記述子
	 * @param option オプション
	 * @return サウンドデバイス
	 */
	@Override
	public AudioDevice createDevice(DeviceDescription description, DeviceOption option)
	{
		// The description and option go straight to the SwmDevice constructor without being
		// checked here, so any description passed in is accepted.
		return new SwmDevice(description, option);
	}


	// ---------------------------------------------------------------------------
	///
	/// Private static 定数群 / Private static constants
	///
	// ---------------------------------------------------------------------------
	private static final List<DeviceDescription> DEVICE_LIST =List.of(new SwmDescription());
		
}
