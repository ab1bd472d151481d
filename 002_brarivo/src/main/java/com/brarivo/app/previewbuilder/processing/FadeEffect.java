/*
 * Scales each interleaved frame of a mixing block in place by an envelope based on time from the
 * first mixed frame. The gain rises linearly over the first 0.5 seconds and falls linearly from 29
 * seconds to silence at 30.
 */
package com.brarivo.app.previewbuilder.processing;

import com.brarivo.lib.audio.AudioEffect;
import com.brarivo.lib.audio.DeviceProperty;

/**
 * フェードオン/フェードアウト処理<br>
 * フェードオン　先頭0.5秒  終端1秒
 */
public class FadeEffect implements AudioEffect {
	/** フェードアウト開始タイミング */
	private static final double TAIL_FADEOUT_START = 29.0;

	@Override
	public void onMixing(float[] acc, long totalMixedFrames, int mixingFrames, DeviceProperty property) {
		int ch = property.getChannels();
		for (int f = 0; f < mixingFrames; f++) {
			double time = property.frameToTime(totalMixedFrames + f);
			if (time <= 0.5) {
				// Fadeon
				int start = f * ch;
				double ratio = time / 0.5;
				for (int i = 0; i < ch; i++) {
					acc[start + i] *= ratio;
				}
			}
			else if (time >= TAIL_FADEOUT_START) {
				// Fadeout (1秒)
				int start = f * ch;
				// At 29.5 s the ratio is 0.5; past 30 s it is clamped to 0.
				double ratio = 1.0 - ((time - TAIL_FADEOUT_START) / 1.0);
				ratio = Math.max(ratio, 0.0);
				for (int i = 0; i < ch; i++) {
					acc[start + i] *= ratio;
				}
			}
		}
	}
}
