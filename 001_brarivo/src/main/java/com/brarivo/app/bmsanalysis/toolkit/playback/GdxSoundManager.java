/*
 * Turns raw audio file bytes into OpenAL sounds for the generic material manager. The base class
 * drives the hooks: loadData fetches the bytes from the AnalysisContent by the key's source id and
 * actual path, and computeDataSize charges their count. createMaterial detects the format, decodes
 * WAVE or Ogg into PCM and wraps it in a PcmFileHandle for the OpenAL audio object.
 * computeMaterialSize charges the resulting sound and disposeMaterial releases it, with native
 * creation and disposal serialized on one static lock across all instances.
 */
package com.brarivo.app.bmsanalysis.toolkit.playback;

import com.badlogic.gdx.backends.lwjgl3.audio.OggInputStream;
import com.badlogic.gdx.backends.lwjgl3.audio.OpenALLwjgl3Audio;
import com.badlogic.gdx.backends.lwjgl3.audio.OpenALSound;
import com.brarivo.app.bmsanalysis.data.analysis.AnalysisContent;
import com.brarivo.app.bmsanalysis.toolkit.mms.LoadOption;
import com.brarivo.app.bmsanalysis.toolkit.mms.MaterialManager;
import com.brarivo.app.bmsanalysis.util.ByteArrayOutputStreamEx;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.ByteBuffer;
import java.nio.file.Path;
import java.util.Objects;

import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.UnsupportedAudioFileException;

public class GdxSoundManager extends MaterialManager<MaterialKey, OpenALSound, GdxSoundMaterial> {
    private static record DecodeResult(ByteBuffer pcmBuffer, int sampleRate, int channels) { }
    private static final int OUT_BITS = 16;

    private static final Object LOCK_NATIVE = new Object();
    /**
     * Diagnostic sink; printf writes nothing while this stays null.
     */
    private static PrintStream PW = null;

    private OpenALLwjgl3Audio mAudio;
    private AnalysisContent mContent;

    public static void printf(String format, Object...args) {
        if (Objects.nonNull(PW)) {
            PW.printf(format, args);
        }
    }

    public GdxSoundManager(OpenALLwjgl3Audio audio, AnalysisContent content) {
        mAudio = audio;
        mContent = content;
    }

    @Override
    protected GdxSoundMaterial newMaterial(MaterialKey key, LoadOption option) {
        // Returns a fresh empty GdxSoundMaterial on every call; the key and option are not used.
        return new GdxSoundMaterial();
    }

    @Override
    protected  ByteBuffer loadData(MaterialKey key, LoadOption option) throws IOException {
        var source = mContent.readContentBytes(key.getSourceId(), key.getActualPath());
        // wrap shares the array without copying it, which is why computeDataSize and
        // createMaterial can read data.array().
        return ByteBuffer.wrap(source);
    }

    @Override
    protected long computeDataSize(MaterialKey key, LoadOption option, ByteBuffer data) {
        return data.array().length;
    }

    @Override
    protected OpenALSound createMaterial(MaterialKey key, ByteBuffer data) throws IOException {
        var decResult = decode(key.getActualPath(), data.array());
        var file = new PcmFileHandle(decResult.pcmBuffer, decResult.sampleRate, decResult.channels);
        // Only newSound runs under the lock; decoding happens before it, so concurrent callers can
        // decode in parallel while native calls stay one at a time.
        synchronized(LOCK_NATIVE) {
            return mAudio.newSound(file);
        }
    }

    @Override
    protected long computeMaterialSize(ByteBuffer data, OpenALSound material) {
        // Counts samples, not bytes: 2.0 s of stereo at 44100 Hz gives 2.0 * 2 * 44100 = 176400.
        // The cast to double makes the multiplication run in double precision.
        return (long) ((double) material.duration() * material.getChannels() * material.getRate());
    }

    @Override
    protected void disposeMaterial(OpenALSound material) {
        // Uses the same lock as newSound, so disposal never overlaps native creation on another
        // thread.
        synchronized(LOCK_NATIVE) {
            material.dispose();
        }
    }

    private DecodeResult decode(Path path, byte[] in) throws IOException {
        //WAVE or OGG ?
        if (in.length < 4) {
            printf("SMALL\t%d\n", in.length);
            throw new IOException("%s: Too small file (Bad format)".formatted(path));
        }
        // Chooses the decoder from the four-byte container signature, OggS for Ogg and RIFF for
        // WAVE; anything else fails.
        if (in[0] == 'O' && in[1] == 'g' && in[2] == 'g' && in[3] == 'S') {
            //Ogg
            return decodeOgg(path, in);
        } else if (in[0] == 'R' && in[1] == 'I' && in[2] == 'F' && in[3] == 'F') {
            //WAVE
            return decodeWav(path, in);
        }
        //bad format
        printf("BAD\t%d\n", in.length);
        throw new IOException("%s: Bad data format".formatted(path));
    }

    private DecodeResult decodeWav(Path path, byte[] in) throws IOException {
        AudioFileFormat format = null;
        try {
            // Probes the header on its own stream; the decoding streams below reread the array
            // from the start.
            format = AudioSystem.getAudioFileFormat(new ByteArrayInputStream(in));
        } catch (UnsupportedAudioFileException e) {
            printf("W-FAIL\t%d\n", in.length);
            throw new IOException("%s: Bad wav file".formatted(path), e);
        }
        if (format.getType() != AudioFileFormat.Type.WAVE) {
            printf("W-%s\t%d\n", format.getType(), in.length);
            throw new IOException("%s: '%s' Unsupported format".formatted(path, format.getType()));
        }

        var inFormat = format.getFormat();
        var inSample = inFormat.getSampleRate();
        var inBits = inFormat.getSampleSizeInBits();
        var inCh = inFormat.getChannels();
        var outEnc = AudioFormat.Encoding.PCM_SIGNED;
        // Target is signed 16-bit little-endian PCM at the source rate and channel count, 2 bytes
        // per channel per frame. For example, 24-bit stereo at 48000 Hz becomes 4-byte frames at
        // 48000 frames per second.
        var outFormat = new AudioFormat(outEnc, inSample, OUT_BITS, inCh, 2 * inCh, inSample, false);

        // Java Sound performs the conversion through the second stream; try-with-resources closes
        // all three streams.
        try (	var isIn = AudioSystem.getAudioInputStream(new ByteArrayInputStream(in));
                var isOut = AudioSystem.getAudioInputStream(outFormat, isIn);
                var osPcm = new ByteArrayOutputStreamEx()) {
            byte[] buffer = new byte[1024 * 4];
            int lenRead = 0;
            while ((lenRead = isOut.read(buffer)) != -1) {
                osPcm.write(buffer, 0, lenRead);
            }
            printf("W-OK\t%d\t%.1f\t%d\t%d\n", in.length, inSample, inBits, inCh);
            return new DecodeResult(osPcm.toDirectBuffer(), (int) inSample, inCh);

        } catch (Exception e) {
            printf("W-EXC\t%d\t%.1f\t%d\t%d\t\t\t\t\t%s\n", in.length, inSample, inBits, inCh, e);
            throw new IOException(e);
        }
    }

    private DecodeResult decodeOgg(Path path, byte[] in) throws IOException {
        // OggInputStream decodes while it is read, so the loop gathers the whole decoded stream in
        // memory before the buffer is built.
        try (   var isIn = new OggInputStream(new ByteArrayInputStream(in));
                var osOut = new ByteArrayOutputStreamEx()) {
            var inSample = isIn.getSampleRate();
            var inCh = isIn.getChannels();
            byte[] buffer = new byte[1024 * 4];
            int lenRead = 0;
            while ((lenRead = isIn.read(buffer)) != -1) {
                osOut.write(buffer, 0, lenRead);
            }
            printf("O-OK\t%d\t%d\t%d\t%d\n", in.length, inSample, OUT_BITS, inCh);
            return new DecodeResult(osOut.toDirectBuffer(), isIn.getSampleRate(), isIn.getChannels());

        } catch (Exception e) {
            printf("O-EXC\t%d\t\t\t\t%s\n", in.length, e);
            throw new IOException(e);
        }
    }
}
