package com.brarivo.app.previewbuilder.processing;

import static org.junit.Assert.*;

import com.brarivo.lib.audio.ArchitectureType;
import com.brarivo.lib.audio.AudioSystem;
import com.brarivo.lib.avio.SoundReader;

import java.awt.EventQueue;
import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.swing.SwingWorker;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Preview Builder's jobs (build, delete, pause/resume/abort) through its workers, on chart folders the test writes.
 */
public class PreviewWorkersTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@BeforeClass
	public static void setUpClass() throws Exception {
		if (!AudioSystem.getInstance().isInitialized()) {
			AudioSystem.getInstance().initialize(ArchitectureType.SOFTWARE_MIXER);
		}
	}

	/** Records the events a worker sends, as the progress window receives them. */
	private static class Recorder implements ProcessingEvent {
		final List<String> messages = Collections.synchronizedList(new ArrayList<>());
		final CountDownLatch finished = new CountDownLatch(1);
		volatile boolean completed;

		public void onPause() { }
		public void onResume() { }
		public void onNotifiedProgress(ProgressInfo info) { messages.add(info.contentPath.getFileName() + ":" + info.messageKey); }
		public void onNotifiedNextBmsPath(ProgressInfo info) { }
		public void onFinishedProcessing(boolean isCompleted) { completed = isCompleted; finished.countDown(); }

		String last(String folder) {
			synchronized (messages) {
				return messages.stream().filter(m -> m.startsWith(folder + ":")).reduce((a, b) -> b).orElse(null);
			}
		}
	}

	private static Recorder run(ProcessingWorker worker, Recorder rec) throws Exception {
		if (worker.getState() == SwingWorker.StateValue.PENDING) {
			worker.execute();
		}
		assertTrue("worker did not finish", rec.finished.await(60, TimeUnit.SECONDS));
		Thread.sleep(300);                  // progress reaches the event thread in batches
		EventQueue.invokeAndWait(() -> { });
		return rec;
	}

	private static Recorder build(Path root) throws Exception {
		var rec = new Recorder();
		return run(new BuildWorker(List.of(root), true, rec), rec);
	}

	/** A chart of the given measures at BPM 120 (2 s each), with a BGM and two key sounds. */
	private static Path chart(Path folder, String name, int measures, String extraHeader) throws Exception {
		Files.createDirectories(folder);
		var sb = new StringBuilder("#PLAYER 1\n#TITLE t\n#BPM 120\n#WAV01 kick.wav\n#WAV02 snare.wav\n#WAV03 bgm.wav\n");
		sb.append(extraHeader).append("\n#00001:03\n");
		for (int m = 0; m < measures; m++) {
			sb.append("#%03d11:01000100\n#%03d13:00020002\n".formatted(m, m));
		}
		Files.writeString(folder.resolve(name), sb);
		wav(folder.resolve("kick.wav"), 0.15, 80.0);
		wav(folder.resolve("snare.wav"), 0.2, 1200.0);
		wav(folder.resolve("bgm.wav"), measures * 2.0, 330.0);
		return folder;
	}

	/** Writes a 16-bit stereo 44.1 kHz sine WAV file. */
	private static void wav(Path path, double seconds, double hz) throws Exception {
		int frames = (int)(seconds * 44100);
		ByteBuffer pcm = ByteBuffer.allocate(frames * 4).order(ByteOrder.LITTLE_ENDIAN);
		for (int i = 0; i < frames; i++) {
			short s = (short)(Math.sin(2 * Math.PI * hz * i / 44100) * 8000);
			pcm.putShort(s).putShort(s);
		}
		ByteBuffer h = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN);
		h.put("RIFF".getBytes()).putInt(36 + pcm.capacity()).put("WAVEfmt ".getBytes()).putInt(16)
				.putShort((short)1).putShort((short)2).putInt(44100).putInt(44100 * 4).putShort((short)4).putShort((short)16)
				.put("data".getBytes()).putInt(pcm.capacity());
		var out = new ByteArrayOutputStream();
		out.write(h.array());
		out.write(pcm.array());
		Files.write(path, out.toByteArray());
	}

	/** Seconds of the preview decoded through the project's SoundReader (44.1 kHz, stereo, 16 bit). */
	private static double decodedSeconds(Path preview) throws Exception {
		return new SoundReader(44100, 2).read(preview).remaining() / 4 / 44100.0;
	}

	private static int peak(java.nio.ShortBuffer pcm, int from, int count) {
		int max = 0;
		for (int i = from; i < from + count; i++) {
			max = Math.max(max, Math.abs(pcm.get(i)));
		}
		return max;
	}

	@Test
	public void testBuildWritesPreviewAndHistory() throws Exception {
		Path root = tmp.getRoot().toPath();
		Path song = chart(root.resolve("song"), "song.bms", 24, "");     // 48 s: 30 s from 53 %
		Path shortSong = chart(root.resolve("pack").resolve("short"), "short.bme", 4, "");   // 8 s: whole song
		var rec = build(root);
		assertTrue(rec.completed);
		assertEquals("song:ui.proc.progress.built", rec.last("song"));
		assertEquals("short:ui.proc.progress.built", rec.last("short"));

		// Vorbis, 44.1 kHz, stereo, 30 s
		Path preview = song.resolve("preview.ogg");
		ByteBuffer head = ByteBuffer.wrap(Files.readAllBytes(preview)).order(ByteOrder.LITTLE_ENDIAN);
		assertEquals("\u0001vorbis", new String(head.array(), 28, 7, "ISO-8859-1"));
		assertEquals(2, head.get(39));
		assertEquals(44100, head.getInt(40));
		assertEquals(30.0, decodedSeconds(preview), 0.1);
		// faded in and out
		var pcm = new SoundReader(44100, 2).read(preview).asShortBuffer();
		int body = peak(pcm, 10 * 88200, 88200), frames = pcm.limit() / 2;
		assertTrue(peak(pcm, 0, 441 * 2) < body / 20);
		assertTrue(peak(pcm, (frames - 441) * 2, 441 * 2) < body / 20);

		var hist = new BuildHistory();
		hist.load(song);
		assertTrue(hist.previewFile.success);
		assertEquals(Files.size(preview), hist.previewFile.fileSize);
		assertEquals(Path.of("song.bms"), hist.selectedBms.path);
		assertEquals(30.0, hist.previewFile.duration, 1e-6);
		double total = hist.selectedBms.duration;
		assertEquals(Math.min(total * 0.53, total - 30.0), hist.previewFile.startPos, 1e-6);

		// A song shorter than 30 s is used whole
		hist.load(shortSong);
		assertTrue(hist.selectedBms.duration < 30.0);
		assertEquals(0.0, hist.previewFile.startPos, 1e-6);
		assertEquals(hist.selectedBms.duration, decodedSeconds(shortSong.resolve("preview.ogg")), 0.1);
	}

	@Test
	public void testResampledSoundKeepsItsEnd() throws Exception {
		// A key sound of another rate is read whole: the resampler's last samples are not dropped
		Path sound = tmp.getRoot().toPath().resolve("s.wav");
		wav(sound, 1.0, 440.0);
		assertEquals(48000 * 4, new SoundReader(48000, 2).read(sound).remaining());
	}

	@Test
	public void testBuildSkipsFolders() throws Exception {
		Path root = tmp.getRoot().toPath();
		chart(root.resolve("built"), "a.bms", 4, "");
		wav(Files.createDirectories(root.resolve("nobms")).resolve("bgm.wav"), 1.0, 440.0);
		chart(root.resolve("defpreview"), "a.bms", 4, "#PREVIEW pv.ogg");
		wav(chart(root.resolve("foreign"), "a.bms", 4, "").resolve("preview_x.wav"), 1.0, 440.0);

		var rec = build(root);
		assertEquals("built:ui.proc.progress.built", rec.last("built"));
		assertEquals("nobms:ui.proc.progress.nobms", rec.last("nobms"));
		assertEquals("defpreview:ui.proc.progress.unnecessary", rec.last("defpreview"));
		assertEquals("foreign:ui.proc.progress.conflict", rec.last("foreign"));
		assertFalse(Files.exists(root.resolve("foreign").resolve("preview.ogg")));

		rec = build(root);
		assertEquals("built:ui.proc.progress.already", rec.last("built"));
	}

	@Test
	public void testDeleteRemovesOnlyUnchangedPreviews() throws Exception {
		Path root = tmp.getRoot().toPath();
		Path a = chart(root.resolve("a"), "a.bms", 4, "");
		Path b = chart(root.resolve("b"), "b.bms", 4, "");
		Path c = chart(root.resolve("c"), "c.bms", 4, "");
		build(root);
		Files.write(b.resolve("preview.ogg"), new byte[] { 0 }, java.nio.file.StandardOpenOption.APPEND);
		Files.writeString(c.resolve(".preview.log"), "{broken");

		var rec = new Recorder();
		run(new DeleteWorker(List.of(root), true, rec), rec);
		assertTrue(rec.completed);
		assertEquals("a:ui.proc.progress.deleted", rec.last("a"));
		assertFalse(Files.exists(a.resolve("preview.ogg")));
		assertFalse(BuildHistory.exists(a));
		assertEquals("b:ui.proc.progress.updated", rec.last("b"));
		assertTrue(Files.exists(b.resolve("preview.ogg")));
		assertTrue(BuildHistory.exists(b));
		assertEquals("c:ui.proc.progress.undeletable", rec.last("c"));
		assertTrue(Files.exists(c.resolve("preview.ogg")));
	}

	@Test
	public void testPauseResumeAndAbort() throws Exception {
		Path root = tmp.getRoot().toPath();
		Path a = chart(root.resolve("a"), "a.bms", 4, "");

		var rec = new Recorder();
		var worker = new BuildWorker(List.of(root), true, rec);
		worker.pause();
		worker.execute();
		Thread.sleep(500);
		assertFalse(Files.exists(a.resolve("preview.ogg")));
		worker.resume();
		run(worker, rec);
		assertTrue(rec.completed);
		assertTrue(Files.exists(a.resolve("preview.ogg")));

		Path b = chart(root.resolve("b"), "b.bms", 4, "");
		rec = new Recorder();
		worker = new BuildWorker(List.of(root), true, rec);
		worker.pause();
		worker.execute();
		Thread.sleep(300);
		worker.cancel(true);
		worker.waitForBackgroundFinish();
		assertTrue(rec.finished.await(10, TimeUnit.SECONDS));
		assertFalse(rec.completed);
		assertFalse(Files.exists(b.resolve("preview.ogg")));
	}
}
