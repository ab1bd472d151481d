package com.brarivo.lib.audio.swmixer;

import com.brarivo.lib.audio.stdimpl.StandardDevice;
import com.brarivo.lib.audio.stdimpl.StandardSoundBuffer;

import java.nio.ShortBuffer;

/**
 * Adds nothing to StandardSoundBuffer. It is the concrete type that SwmDevice creates.
 */
public class SwmSoundBuffer extends StandardSoundBuffer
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
	 * @param device 親デバイス
	 * @param pcm PCMデータ
	 * @param startFrame 開始フレーム
	 * @param numFrames フレーム数
	 */
	public SwmSoundBuffer(StandardDevice device, ShortBuffer pcm, int startFrame, int numFrames)
	{
		super(device, pcm, startFrame, numFrames);
	}
}
