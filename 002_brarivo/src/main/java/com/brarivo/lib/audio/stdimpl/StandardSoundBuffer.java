/*
 * Manages one window of frames over a shared 16-bit PCM buffer, plus the tracks currently sounding
 * it for a parent device. The constructor copies the device's sample rate, channel count and frame
 * rate. It turns the frame window into interleaved sample indices and a duration in seconds. play
 * asks the device for a track and stores it in a fixed array sized by the device's polyphony. The
 * per-id getters, setters, pause, resume and stop find tracks by playback id, while stop and
 * dispose hand them back to the device. Public methods lock on the device object; the
 * package-private PCM accessors take no lock and are described as mixer-only.
 */
package com.brarivo.lib.audio.stdimpl;

import com.brarivo.lib.audio.AudioSystem;
import com.brarivo.lib.audio.SoundBuffer;
import com.brarivo.lib.util.Assertion;
import com.brarivo.lib.util.Valutil;

import java.nio.ShortBuffer;
import java.util.Arrays;
import java.util.Objects;

public abstract class StandardSoundBuffer implements SoundBuffer
{
	// configration
	protected StandardDevice mDevice;
	/**
	 * Copied from the device once in the constructor and never reassigned here, which is why the
	 * three getters below read them without taking the device lock.
	 */
	protected int mSampleRate;
	protected int mChannels;
	protected int mFrameRate;

	// static info
	protected ShortBuffer mPcm;		// キャッシュ範囲のPCMバッファ
	/**
	 * Frame offset of this window inside mPcm; a sub-buffer adds its own start to it, so nested
	 * windows still index the same shared buffer.
	 */
	protected int mStartFrame;		// 読み込み、切り出し開始フレーム
	protected int mNumFrames;		// フレーム数
	protected int mNumSamples;
	/**
	 * Index of the window's first sample, startFrame * channels; in stereo with startFrame 100
	 * this is 200.
	 */
	protected int mPcmStartIndex;	// 配列アクセス用
	/**
	 * Exclusive end index: 50 stereo frames after a start index of 200 end at 300.
	 */
	protected int mPcmEndIndex;		// 配列アクセス用
	/**
	 * Length in seconds, numFrames / sampleRate; 44100 frames at 44100 Hz give 1.0.
	 */
	protected double mDuration;

	// playing informations
	protected SoundTrack[] mTracks;	// 発音中のトラック。要素数は最大同時発音数
	protected int mNumPlaying;		// mTracksのうち有効なトラック数





	// ===========================================================================
	///
	/// サブクラス共通 / Common for subclasses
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
	protected StandardSoundBuffer(StandardDevice device, ShortBuffer pcm, int startFrame, int numFrames)
	{
		mDevice = device;
		mSampleRate = mDevice.getSampleRate();
		mChannels = mDevice.getChannels();
		mFrameRate = mDevice.getFrameRate();

		mPcm = pcm;
		mStartFrame = startFrame;
		mNumFrames = numFrames;
		// Same value as numFrames * mChannels, since both channel counts come from the same device
		// getter.
		mNumSamples = numFrames * mDevice.getChannels();
		mPcmStartIndex = mStartFrame * mChannels;
		mPcmEndIndex = mPcmStartIndex + (mNumFrames * mChannels);
		// The divisor is cast to double so a short buffer does not truncate to zero seconds.
		mDuration = numFrames / (double)mDevice.getSampleRate();

		// Capacity is fixed here; play refuses new sounds once every slot is used rather than
		// growing the array.
		mTracks = new SoundTrack[device.getSoundPolyphony()];
		mNumPlaying = 0;
	}


	/***********************************************************************************************
	 * サンプリングレートを取得します。CDは44100。
	 *
	 * @return サンプリングレート
	 */
	@Override
	public int getSampleRate()
	{
		return  mSampleRate;
	}


	/***********************************************************************************************
	 * チャンネル数を取得します。通常は1-2。
	 *
	 * @return チャンネル数
	 */
	@Override
	public int getChannels()
	{
		return mChannels;
	}


	/***********************************************************************************************
	 * フレームレートを取得します。
	 *
	 * @return フレームレート
	 */
	@Override
	public int getFrameRate()
	{
		return mFrameRate;
	}


	/***********************************************************************************************
	 * サンプル数を取得します。サンプルはフレーム x チャンネル数。
	 *
	 * @return サンプル数
	 */
	@Override
	public int getSampleCount()
	{
		// Locking the device object serializes these reads with play, stop and the other track
		// changes that run under the same lock.
		synchronized (mDevice)
		{
			mDevice.assertIsAlive();
			return mNumSamples;
		}
	}


	/***********************************************************************************************
	 * フレーム数を取得します。
	 *
	 * @return フレーム数
	 */
	@Override
	public int getFrameCount()
	{
		synchronized (mDevice)
		{
			mDevice.assertIsAlive();
			return mNumFrames;
		}
	}


	/***********************************************************************************************
	 * 再生時間を秒で取得します。
	 *
	 * @return 再生時間。秒
	 */
	@Override
	public double getDuration()
	{
		synchronized (mDevice)
		{
			mDevice.assertIsAlive();
			return mDuration;
		}
	}


	/***********************************************************************************************
	 * 指定の再生中のオーディオ再生位置を秒で取得します。
	 *
	 * @param playbackId PlaybackId
	 * @return 再生位置。秒
	 */
	@Override
	public double getPosition(long playbackId)
	{
		synchronized (mDevice)
		{
			mDevice.assertIsAlive();
			// An id not playing on this buffer does not throw; trackObj returns SoundTrack.INSTEAD
			// and its position is read instead.
			return trackObj(playbackId).position;
		}
	}


	/***********************************************************************************************
	 * 指定の再生中の音量を取得します。
	 *
	 * @param playbackId PlaybackId
	 * @return 音量
	 */
	@Override
	public float getVolume(long playbackId)
	{
		synchronized (mDevice)
		{
			mDevice.assertIsAlive();
			return trackObj(playbackId).volume;
		}
	}


	/***********************************************************************************************
	 * 指定の再生中の音量を変更します。音量は0から1の範囲に丸められます。
	 *
	 * @param playbackId PlaybackId
	 * @param volume 音量
	 */
	@Override
	public void setVolume(long playbackId, float volume)
	{
		synchronized (mDevice)
		{
			mDevice.assertIsAlive();
			// Clamped before the lookup, so any stored volume lies within the AudioSystem volume
			// limits.
			volume = Valutil.saturation(volume, AudioSystem.MIN_VOLUME, AudioSystem.MAX_VOLUME);
			SoundTrack track = trackObj(playbackId);
			// The write is gated on isValid() of whatever trackObj returned, either a live track
			// or the substitute for an unknown id.
			if (track.isValid()) track.volume = volume;
		}
	}


	/***********************************************************************************************
	 * 指定の再生中のピッチを取得します。
	 *
	 * @param playbackId PlaybackId
	 * @return ピッチ
	 */
	@Override
	public float getPitch(long playbackId)
	{
		synchronized (mDevice)
		{
			mDevice.assertIsAlive();
			return trackObj(playbackId).pitch;
		}
	}


	/***********************************************************************************************
	 * 指定の再生中ピッチを変更します。ピッチを変更するとPCM数は変わらず周波数が変わります。
	 * これは SoundBuffer 生成時のピッチに対する倍率になりますので 1.0 が読み込み時ピッチ。0.5で
	 * PCMのピッチが半分になります。例本体のピッチが440Hzであれば220Hzになります。
	 *
	 * @param playbackId PlaybackId
	 * @param pitch ピッチ
	 */
	@Override
	public void setPitch(long playbackId, float pitch)
	{
		synchronized (mDevice)
		{
			mDevice.assertIsAlive();
			pitch = Valutil.saturation(pitch, AudioSystem.MIN_PITCH, AudioSystem.MAX_PITCH);
			SoundTrack track = trackObj(playbackId);
			// Same gating as setVolume; the value is a multiplier on the loaded pitch, clamped to
			// the AudioSystem pitch limits.
			if (track.isValid()) track.pitch = pitch;
		}
	}


	/***********************************************************************************************
	 * 音の再生を開始します。再生は複数箇所同時に行われるため、任意の衝突しないPlaybackId値を返します。
	 * 不正音や発音失敗の場合-1が返ります。(PlaybackId=「自分の再生」識別ID)
	 *
	 * @param position 再生開始位置（秒）
	 * @param volume 音量
	 * @param pitch ピッチ
	 * @param loop ループ
	 * @return PlaybackId
	 */
	@Override
	public long play(double position, float volume, float pitch, boolean loop)
	{
		synchronized (mDevice)
		{
			// Check device and free track
			mDevice.assertIsAlive();
			// Capacity is checked first so a full buffer fails fast: the device is told a sound
			// was dropped, and -1 comes back before any clamping or track request.
			if (mNumPlaying >= mTracks.length)
			{
				// Fail: to lost playing sound.
				mDevice.notifyLostPlaybackSound(this);
				return -1;
			}

			// Arguments valid ragne
			position = Valutil.saturation(position, 0, mDuration);
			// Position was clamped to 0..mDuration just above; volume and pitch are clamped the
			// same way before they reach the device.
			volume = Valutil.saturation(volume, AudioSystem.MIN_VOLUME, AudioSystem.MAX_VOLUME);
			pitch = Valutil.saturation(pitch, AudioSystem.MIN_PITCH, AudioSystem.MAX_PITCH);

			// Acquire sound and start playing
			SoundTrack track = mDevice.obtainTrack(this, position, volume, pitch, loop);
			// A null track means the device could not supply one; this is reported as a
			// device-side loss, distinct from the polyphony loss above, and also returns -1.
			if (Objects.isNull(track))
			{
				// Fail: to lost playing device.
				mDevice.notifyLostPlaybackDevice(this);
				return -1;
			}

			// Appending at mNumPlaying keeps the filled-prefix rule of mTracks; the returned id is
			// the track's own, which trackIndex later matches by linear search.
			mTracks[mNumPlaying] = track;
			mNumPlaying ++;

			// Return playback id
			return track.playbackId;
		}
	}


	/***********************************************************************************************
	 * このバッファで発音している音を一時停止します。
	 *
	 */
	@Override
	public void pause()
	{
		synchronized (mDevice)
		{
			mDevice.assertIsAlive();
			// Only each live track's flag changes; tracks stay in mTracks with their ids, so
			// resume or stop can still reach them.
			for (int i = 0; i < mNumPlaying; i ++) mTracks[i].pausing = true;
		}
	}


	/***********************************************************************************************
	 * 指定のコンテキストの再生音を一時停止します。
	 *
	 * @param playbackId PlaybackId
	 */
	@Override
	public void pause(long playbackId)
	{
		synchronized (mDevice)
		{
			mDevice.assertIsAlive();
			SoundTrack ctx = trackObj(playbackId);
			// Uses the same isValid() gate as the setters.
			if (ctx.isValid()) ctx.pausing = true;
		}
	}


	/***********************************************************************************************
	 * このバッファで発音している音を再開します。
	 *
	 */
	@Override
	public void resume()
	{
		synchronized (mDevice)
		{
			mDevice.assertIsAlive();
			for (int i = 0; i < mNumPlaying; i ++) mTracks[i].pausing = false;
		}
	}


	/***********************************************************************************************
	 * 指定のコンテキストの再生音を再開します。
	 *
	 * @param playbackId PlaybackId
	 */
	@Override
	public void resume(long playbackId)
	{
		synchronized (mDevice)
		{
			mDevice.assertIsAlive();
			SoundTrack ctx = trackObj(playbackId);
			if (ctx.isValid()) ctx.pausing = false;
		}
	}


	/***********************************************************************************************
	 * このバッファの再生音を停止します。
	 */
	@Override
	public void stop()
	{
		synchronized (mDevice)
		{
			mDevice.assertIsAlive();
			// Hands every live track back to the device and empties the array in one pass.
			removePlaybackAll();
		}
	}


	/***********************************************************************************************
	 * 指定の再生音を停止します。
	 *
	 * @param playbackId PlaybackId
	 */
	@Override
	public void stop(long playbackId)
	{
		synchronized (mDevice)
		{
			mDevice.assertIsAlive();
			// An id not found on this buffer is ignored without error.
			removeTrackByPlaybackId(playbackId);
		}
	}


	/***********************************************************************************************
	 * 指定範囲の PCM を共有するサウンドバッファを作成します。
	 *
	 * @param start 開始位置
	 * @param duration 再生時間
	 * @return サブバッファ
	 */
	@Override
	public SoundBuffer subBuffer(double start, double duration)
	{
		// These checks run before the lock; duration must be at least 0.001 seconds and no longer
		// than the time left after start.
		Assertion.assertArgRange(start, 0, mDuration, "start");
		Assertion.assertArgRange(duration, 0.001, mDuration - start, "duration");

		synchronized (mDevice)
		{
			// The start is converted to frames and added to this buffer's own start frame, so
			// nested sub-buffers land in the right place of the original PCM. For example, if the
			// device converts 0.5 s to 22050 frames, a window starting at frame 1000 yields a
			// sub-buffer starting at frame 23050.
			int startFrame = mStartFrame + mDevice.secondsToFrames(start);
			int numFrames = mDevice.secondsToFrames(duration);
			// The new buffer shares mPcm instead of copying samples, and it is built through the
			// device's factory so the device subclass chooses the concrete type.
			StandardSoundBuffer sub = mDevice.createSoundBuffer(mPcm, startFrame, numFrames);
			mDevice.notifyCreatingSoundBuffer(sub);
			return sub;
		}
	}


	/***********************************************************************************************
	 * 保持資源を開放します。
	 */
	@Override
	public void dispose()
	{
		synchronized (mDevice)
		{
			// The device is notified before the tracks are released; unlike the other public
			// methods, this path does not call assertIsAlive.
			mDevice.notifyDisposingSoundBuffer(this);
			removePlaybackAll();
		}
	}


	/***********************************************************************************************
	 * 開始フレームを取得します。
	 *
	 * @return 先頭フレーム
	 */
	int getStartFrame()
	{
		return mStartFrame;
	}


	/***********************************************************************************************
	 * ミキサ動作中のみのメソッドです。
	 *
	 * @return PCMバッファ
	 */
	ShortBuffer getPcmBuffer()
	{
		return mPcm;
	}


	/***********************************************************************************************
	 * ミキサ動作中のみのメソッドです。
	 * PCMのframeIndexを配列インデックスに変換します。
	 *
	 * @param frameIndex フレーム位置
	 * @return Pcm配列インデックス
	 */
	int getPcmIndex(int frameIndex)
	{
		// frameIndex counts from the window start; in stereo with a start index of 200, frame 5
		// maps to index 210.
		return mPcmStartIndex + (frameIndex * mChannels);
	}


	/***********************************************************************************************
	 * ミキサ動作中のみのメソッドです。
	 * PCMの終了インデックスを取得します。
	 *
	 * @return PCMの配列インデックス
	 */
	int getPcmEndIndex()
	{
		return mPcmEndIndex;
	}


	/***********************************************************************************************
	 * 指定位置から読み込み可能なサンプル数を取得します。
	 *
	 * @param startFrame 開始フレーム
	 * @param requireFrames 取得希望フレーム数
	 * @return 実際の取得サンプル数
	 */
	int getPcmReadableCount(int startFrame, int requireFrames)
	{
		// Takes the frames left from startFrame to the window end, caps them by the request,
		// floors them at zero and scales them to samples. With 100 frames, startFrame 90 and 20
		// requested in stereo, the result is min(20, 10) * 2 = 20; a startFrame past the end gives
		// 0.
		return Math.max(0, Math.min(requireFrames, mNumFrames - startFrame)) * mChannels;
	}


	/***********************************************************************************************
	 * バッファ領域のメモリバイト数を取得します。
	 * 
	 * @return バイト数
	 */
	long getBufferSize()
	{
		// short 1要素は2バイト
		return mPcm.limit() * 2L;
	}


	/***********************************************************************************************
	 * 全てのトラックをデバイスへ返却し、発音を終了します。
	 */
	void removePlaybackAll()
	{
		for (int i = 0; i < mNumPlaying; i ++)
		{
			SoundTrack track = mTracks[i];
			// Each track goes back with its own playback id before the array is cleared.
			mDevice.releaseTrack(track.playbackId, track);
		}

		// Clearing the whole array rather than just the live prefix drops every track reference
		// the buffer held.
		Arrays.fill(mTracks, 0, mTracks.length, null);
		// The count is reset only after the loop, which is bounded by the old count.
		mNumPlaying = 0;
	}


	/***********************************************************************************************
	 * 指定のトラック(発音)を強制終了します。再生中発音であるかないかの再生状態は関係なく存在している場合に消します。
	 * 
	 * @param playbackId PlaybackId
	 */
	void removeTrackByPlaybackId(long playbackId)
	{
		int index = trackIndex(playbackId);
		// Unknown ids return before any slot is touched.
		if (index == -1) return;

		// --- 消去するため消す配列が最後となるようにindex入れ替え ---
		int indexTail = mNumPlaying - 1;
		SoundTrack removedTrack = mTracks[index];
		// Swap-remove: the last live track fills the gap, which is O(1) but reorders mTracks; when
		// the removed track is already last, its slot is simply cleared.
		mTracks[index] = mTracks[indexTail];
		mTracks[indexTail] = null;

		mNumPlaying --;

		// --- デバイスへPlaybackIDを返却 ---
		long removedId = removedTrack.playbackId;
		// The track is released only after it has left mTracks, so the array never holds a track
		// the device has taken back.
		mDevice.releaseTrack(removedId, removedTrack);
	}


	/***********************************************************************************************
	 * 有効なPlaybackトラックのうち指定のトラックを取得します。トラックはnullになることはなく、
	 * 無効な場合は SoundTrack.INSTEAD を返します。
	 * 
	 * @param playbackId PlaybackId
	 * @return トラック
	 */
	private SoundTrack trackObj(long playbackId)
	{
		// --- 引数を持ったトラックを探す ---
		int index = trackIndex(playbackId);

		// --- 見つけたらそのトラックを返す ---
		if (index != -1) return mTracks[index];

		// --- 見つからなかった場合、代替のSoundTrackを返す ---
		return SoundTrack.INSTEAD;
	}


	/***********************************************************************************************
	 * 指定のトラックのインデックスを取得します。存在しない場合は-1が返ります。
	 * 
	 * @param playbackId PlaybackId
	 * @return トラックのインデックス
	 */
	private int trackIndex(long playbackId)
	{
		// --- 有効なトラック内に引数のトラックを探す ---
		for (int i = 0; i < mNumPlaying; i ++)
		{
			// --- トラックが存在していた場合、そのインデックスを返す ---
			if (mTracks[i].playbackId == playbackId) return i;
		}
		
		// --- トラックは無効 ---
		return -1;
	}
}
