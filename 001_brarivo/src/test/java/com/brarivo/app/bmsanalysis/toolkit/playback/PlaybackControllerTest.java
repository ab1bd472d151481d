/*
 * Plays a tiny chart through PlaybackController on OpenAL audio. It checks the duration for the
 * ALL and SHORT ranges and that playback stops by itself once the sound ends. The test writes two
 * short WAVs, a chart that uses them, and an .analysis file that points at the chart. load()
 * starts a controller, loads the first result and waits until loading ends.
 */
package com.brarivo.app.bmsanalysis.toolkit.playback;

import static org.junit.Assert.*;

import com.badlogic.gdx.backends.lwjgl3.audio.OpenALLwjgl3Audio;
import com.brarivo.app.bmsanalysis.data.PlaybackRange;
import com.brarivo.app.bmsanalysis.data.analysis.AnalysisContent;
import com.brarivo.lib.common.io.ArchiveManager;
import com.brarivo.lib.common.io.ArchiveType;

import java.io.ByteArrayInputStream;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * 再生コントローラのテスト。OpenAL Soft の null 出力(ALSOFT_DRIVERS=null)で動かす。
 */
public class PlaybackControllerTest {
    @Rule
    public TemporaryFolder mTemp = new TemporaryFolder();

    /** 0.5秒の音声ファイルを書く */
    private static void writeWav(Path path) throws Exception {
        // 44100 bytes of 16-bit mono audio is 22050 frames, which is 0.5 s at 44100 Hz.
        var data = new byte[44100];
        for (int i = 0; i < data.length / 2; i++) {
            // Little-endian samples, so only the high byte is set; the low byte stays 0.
            data[i * 2 + 1] = (byte)(40 * Math.sin(i * 0.05));
        }
        // The last argument is the frame count: 2 bytes per mono 16-bit frame.
        var stream = new AudioInputStream(new ByteArrayInputStream(data), new AudioFormat(44100, 16, 1, true, false), data.length / 2);
        AudioSystem.write(stream, AudioFileFormat.Type.WAVE, path.toFile());
    }

    private static PlaybackController load(OpenALLwjgl3Audio audio, AnalysisContent content, PlaybackRange range) throws Exception {
        var ctrl = new PlaybackController(audio, content, range, false, 1.0f, false);
        ctrl.startup();
        ctrl.load(content.getResult(0));
        // Loading finishes asynchronously; the test's 20 s timeout bounds this wait.
        while (ctrl.getStatus() == PlaybackStatus.LOADING) {
            Thread.sleep(20);
        }
        assertEquals(PlaybackStatus.STOPPED, ctrl.getStatus());
        return ctrl;
    }

    /** 再生範囲内のポイントの音だけが鳴り、鳴り終わると停止する(0秒と20秒に0.5秒の音)。 */
    @Test(timeout = 20000)
    public void testSequencerPlaysPointsInRange() throws Exception {
        ArchiveManager.getInstance().initialize(ArchiveType::of, Charset.forName("MS932"));
        var dir = mTemp.getRoot().toPath();
        writeWav(dir.resolve("a.wav"));
        writeWav(dir.resolve("b.wav"));
        // At BPM 120 a 4/4 measure lasts 2 s. WAV01 sounds in measure 000 at 0 s and WAV02 in
        // measure 010 at 20 s.
        Files.writeString(dir.resolve("a.bms"), "#BPM 120\n#WAV01 a.wav\n#WAV02 b.wav\n#00011:01\n#01001:02\n");
        Files.writeString(dir.resolve("x.analysis"), "{\"appName\":\"BMS Analysis\",\"version\":{},"
                + "\"sources\":[{\"id\":1,\"type\":\"FOLDER\"}],\"songs\":[{\"id\":1,\"title\":\"T\"}],"
                + "\"results\":[{\"sourceId\":1,\"songId\":1,\"filePath\":\"a.bms\"}]}");
        var content = new AnalysisContent(dir, Path.of("x.analysis"));
        // Source id 1 matches the sourceId of the only result, and it is opened before any load.
        content.openSource(1);
        var audio = new OpenALLwjgl3Audio(160, 9, 512);
        try {
            var all = load(audio, content, PlaybackRange.ALL);
            // The last sound starts at 20 s and lasts 0.5 s, giving 20.5.
            assertEquals(20.5, all.getDuration(), 0.01);
            all.shutdown();

            // Only the 0 s sound lies in this range, so the duration is one 0.5 s sound.
            var ctrl = load(audio, content, PlaybackRange.SHORT);
            assertEquals(0.5, ctrl.getDuration(), 0.01);
            ctrl.play();
            assertEquals(PlaybackStatus.PLAYING, ctrl.getStatus());
            // Waits for the controller to leave PLAYING on its own after the sound ends.
            while (ctrl.getStatus() == PlaybackStatus.PLAYING) {
                Thread.sleep(10);
            }
            assertEquals(PlaybackStatus.STOPPED, ctrl.getStatus());
            ctrl.shutdown();
        } finally {
            // Runs even when an assertion fails, so the audio device and the opened content are
            // always released.
            audio.dispose();
            content.close();
        }
    }
}
