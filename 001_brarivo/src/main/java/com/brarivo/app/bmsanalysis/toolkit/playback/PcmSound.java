/*
 * OpenAL sound built from a PcmFileHandle instead of a file. It fills in OpenALSound's channel,
 * rate and duration fields and uploads the 16-bit PCM into a new OpenAL buffer while no buffer id
 * is set.
 */
package com.brarivo.app.bmsanalysis.toolkit.playback;

import com.badlogic.gdx.backends.lwjgl3.audio.OpenALLwjgl3Audio;
import com.badlogic.gdx.backends.lwjgl3.audio.OpenALSound;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.GdxRuntimeException;
import com.brarivo.app.bmsanalysis.util.Util;

import java.nio.ByteBuffer;

import org.lwjgl.openal.AL10;

public class PcmSound extends OpenALSound {
    public static final String FILE_EXTENSION = "pcm";

    public PcmSound(OpenALLwjgl3Audio audio, FileHandle file) {
        super(audio);
        // Any other FileHandle type fails here with ClassCastException.
        var pcm = (PcmFileHandle) file;
        pcmSetup(pcm.getPcmBuffer(), pcm.getChannels(), pcm.getSampleRate());
    }

    private void pcmSetup(ByteBuffer pcmBuffer, int channels, int sampleRate) {
        Util.setf(this, OpenALSound.class, "channels", channels);
        Util.setf(this, OpenALSound.class, "sampleRate", sampleRate);
        int pcmLength = pcmBuffer.limit();
        // Trims to whole frames: 176403 stereo bytes become 176400, which is 44100 frames and a
        // duration of 1.0 s at 44100 Hz.
        int bytes = pcmLength - (pcmLength % (channels > 1 ? 4 : 2));
        int samples = bytes / (2 * channels);
        Util.setf(this, OpenALSound.class, "duration", ((float) samples / sampleRate));
        // Uploads only while the inherited buffer id is still -1, so an id that is already set is
        // kept.
        if ((int) Util.getf(this, OpenALSound.class, "bufferID") == -1) {
            int bufferID = AL10.alGenBuffers();
            if (bufferID == 0) {
                throw new GdxRuntimeException("Failed to allocate buffer");
            }
            // More than one channel is sent as 16-bit stereo, one channel as 16-bit mono.
            int format = (channels > 1) ? AL10.AL_FORMAT_STEREO16 : AL10.AL_FORMAT_MONO16;
            AL10.alBufferData(bufferID, format, pcmBuffer.asShortBuffer(), sampleRate);
            Util.setf(this, OpenALSound.class, "bufferID", bufferID);
        }
    }
}
