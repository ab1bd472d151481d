package com.brarivo.lib.audio.swmixer;

import com.brarivo.lib.audio.DeviceDescription;
import com.brarivo.lib.audio.DeviceOption;
import com.brarivo.lib.audio.stdimpl.StandardDevice;
import com.brarivo.lib.audio.stdimpl.StandardSoundBuffer;
import com.brarivo.lib.util.Assertion;

import java.nio.ShortBuffer;

/**
 * Device with no output of its own. The caller pulls mixed samples with advanceFrame.
 */
public class SwmDevice extends StandardDevice
{
	// ===========================================================================
	///
	/// Constructor / コンストラクタ
	/// Constructor.
	///
	// ===========================================================================
	/***********************************************************************************************
	 * Constructor.
	 * 
	 * @param description デバイス記述子
	 * @param option オプション
	 */
	public SwmDevice(DeviceDescription description, DeviceOption option)
	{
		super(description, option);
	}


	// ---------------------------------------------------------------------------
	///
	/// public メソッド / Public methods
	///
	// ---------------------------------------------------------------------------
	/***********************************************************************************************
	 * advanceFrame メソッドの引数 frameCount に指定できる最大フレーム数を取得します。
	 * advanceFrame へ引数 0 は指定できます。
	 *
	 * @return バッファフレーム数
	 */
	@Override
	public int getMaxAdvanceFrameCount()
	{
		// frameCount passed to advanceFrame may be 0 up to this value.
		return mNumBufferFrames;
	}


	/***********************************************************************************************
	 * 指定のフレーム分発音ステートを進め、指定のバッファに合成データを書き込みます。
	 * frameCount は 0 以上 getMaxAdvanceFrameCount() メソッドで取得できる値以下である必要があります。
	 * また mixedPcm は frameCount * channels 以上の長さである必要があります。
	 * 
	 * @param mixedPcm 合成データを入れるバッファ
	 * @param frameCount 進むフレーム数
	 * @return 書き込んだサンプル数
	 */
	@Override
	public int advanceFrame(float[] mixedPcm, int frameCount)
	{
		assertIsAlive();

		Assertion.assertArgNotNull(mixedPcm, "mixedPcm");
		// 0 frames is allowed and writes nothing.
		Assertion.assertArgRange(frameCount, 0, mNumBufferFrames, "frameCount");

		// Example: 512 frames in stereo needs 1024 floats.
		int requireLength = frameCount * mChannels;
		Assertion.assertArg(mixedPcm.length >= requireLength, "Too small mixedPcm");

		// 合成データを mixedPcm へ書き込む
		mixing(mixedPcm, frameCount);
		// Returns samples, not frames.
		return requireLength;
	}


	/***********************************************************************************************
	 * 標準サウンドバッファの作成を行います。
	 * 
	 * @param pcm PCMデータ
	 * @param startFrame 開始フレーム
	 * @param numFrames フレーム数
	 * @return 標準サウンドバッファ
	 */
	@Override
	protected StandardSoundBuffer onCreateSoundBuffer(ShortBuffer pcm, int startFrame, int numFrames)
	{
		// Every buffer created by this device is a SwmSoundBuffer.
		return new SwmSoundBuffer(this, pcm, startFrame, numFrames);
	}
}
