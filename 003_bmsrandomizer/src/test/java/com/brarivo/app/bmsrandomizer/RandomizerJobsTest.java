/*
 * Runs the randomizer's jobs end to end on small generated charts, through the app's own classes.
 * The setup step points the app's home at a temporary folder before anything else reads it.
 * writeChart builds a seven-key chart in which each key has a different note count. analyze drives
 * LayoutAnalyzer as a MultiTaskWorker and blocks until the finish callback fires. Every test
 * shares the AppController singleton, so each one opens its own chart first rather than relying on
 * the order the tests run in.
 */
package com.brarivo.app.bmsrandomizer;

import static org.junit.Assert.*;

import com.brarivo.app.bmsrandomizer.ctrl.AppController;
import com.brarivo.app.bmsrandomizer.ctrl.ControllerException;
import com.brarivo.app.bmsrandomizer.data.AppSpec;
import com.brarivo.app.bmsrandomizer.data.FilterCondition;
import com.brarivo.app.bmsrandomizer.data.Language;
import com.brarivo.app.bmsrandomizer.data.LayoutType;
import com.brarivo.app.bmsrandomizer.data.PlaySide;
import com.brarivo.app.bmsrandomizer.data.Settings;
import com.brarivo.app.bmsrandomizer.data.Texts;
import com.brarivo.app.bmsrandomizer.model.ContentLoader;
import com.brarivo.app.bmsrandomizer.model.LayoutAnalyzer;
import com.brarivo.app.bmsrandomizer.model.LayoutFilter;
import com.brarivo.app.bmsrandomizer.util.MultiTaskWorker;
import com.brarivo.lib.bms.bemusic.BeMusicDevice;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * BMS Randomizer の各ジョブを、アプリ自身のクラスを通して小さな譜面で確認する.
 */
public class RandomizerJobsTest {
    /**
     * Temporary folder that holds the app home, all written charts and the export output.
     */
    private static Path sDir;

    @BeforeClass
    public static void setup() throws Exception {
        // アプリのホームは一時フォルダ (AppSpec は初回参照時に user.home を読む)
        sDir = Files.createTempDirectory("rand-test");
        // The real home is kept so it can be put back once AppSpec has fixed its home path.
        var home = System.getProperty("user.home");
        System.setProperty("user.home", sDir.toString());
        // This first read has to happen while user.home points at the temp folder; after it,
        // restoring the property no longer moves the app's files.
        AppSpec.getHomePath();
        System.setProperty("user.home", home);
    }

    /** 7鍵それぞれに i+1 個のノートを置いた譜面を書く */
    private static Path writeChart(String name, int player) throws Exception {
        // BMS player-1 key channels for keys 1 to 7 (16, the scratch, is left out), so index i
        // writes key i+1.
        var chs = new String[] { "11", "12", "13", "14", "15", "18", "19" };
        var sb = new StringBuilder("#PLAYER %d\n#TITLE Song\n#ARTIST Tester\n#BPM 150\n#WAV01 a.wav\n".formatted(player));
        for (var i = 0; i < 7; i++) {
            // Key i+1 gets i+1 notes in measure 1: one note on key 1, seven on key 7, 28 in all.
            sb.append("#001%s:%s\n".formatted(chs[i], "01".repeat(i + 1)));
        }
        // A single scratch note in measure 2, bringing the total to 29; key 7 alone has 7.
        sb.append("#00216:01\n");
        return Files.writeString(sDir.resolve(name), sb);
    }

    /** レイアウト解析を実行し、終了まで待つ */
    private static LayoutAnalyzer analyze(AppController ctrl, boolean abort) throws Exception {
        var input = new LayoutAnalyzer.Input();
        input.header = ctrl.getHeader();
        input.score = ctrl.getScore();
        input.playSide = ctrl.getPlaySide();
        input.layouts = ctrl.getLayoutType().generatePattern();
        // onTaskFinish also runs after an abort or failure, so this latch is always released.
        var finished = new CountDownLatch(1);
        var analyzer = new LayoutAnalyzer();
        analyzer.start(input, new MultiTaskWorker.Callback() {
            @Override public void onTaskStart() {}
            @Override public void onTaskFinish() { finished.countDown(); }
            @Override public void onTaskProgress(long now, long total) {}
            @Override public void onTaskFatal(Throwable e) { e.printStackTrace(); }
        });
        if (abort) {
            // abort joins the instructor thread, so the worker has already finished with its
            // aborted flag set when this returns.
            analyzer.abort();
        }
        // The 60-second bound turns a hung analysis into a test failure instead of a stuck build.
        assertTrue(finished.await(60, TimeUnit.SECONDS));
        return analyzer;
    }

    @Test
    public void testStartWritesLocationAndLog() throws Exception {
        var locale = Locale.getDefault();
        Main.main(new String[0]);
        // Main.main may change the default locale; putting it back keeps later tests' text lookups
        // unaffected.
        Locale.setDefault(locale);
        assertTrue(Files.readString(AppSpec.getLocationFilePath()).contains("path="));
        try (var files = Files.list(AppSpec.getHomePath())) {
            // JUL の世代付きファイル (log.txt.0)
            assertTrue(files.anyMatch(p -> p.getFileName().toString().startsWith("log.txt")));
        }
    }

    @Test
    public void testOpenShowsChartAndRefusesDoublePlayAndMissingFile() throws Exception {
        var ctrl = AppController.getInstance();
        ctrl.openBmsContent(writeChart("open.bms", 1), PlaySide.LEFT, LayoutType.RANDOM);
        assertEquals("Song", ctrl.getHeader().getTitle());
        assertEquals(29, ctrl.getScore().getNoteCount());
        assertEquals(7, ctrl.getScore().getNoteCount(BeMusicDevice.SWITCH17));
        assertTrue(ctrl.isOpenedContent());
        try {
            // #PLAYER 3 writes a double-play chart, which opening must refuse.
            ctrl.openBmsContent(writeChart("dp.bms", 3), PlaySide.LEFT, LayoutType.RANDOM);
            fail();
        } catch (ControllerException e) {
            assertEquals(Texts.getString("ui.msg.open.doubleplay"), e.getMessage());
        }
        try {
            ctrl.openBmsContent(sDir.resolve("none.bms"), PlaySide.LEFT, LayoutType.RANDOM);
            fail();
        } catch (ControllerException e) {
            assertEquals(Texts.getString("ui.msg.open.notfound"), e.getMessage());
        }
    }

    @Test
    public void testAnalyzeRatesEveryLayoutAndAbortStops() throws Exception {
        var ctrl = AppController.getInstance();
        ctrl.openBmsContent(writeChart("analyze.bms", 1), PlaySide.LEFT, LayoutType.RANDOM);
        var stats = analyze(ctrl, false).fetch();
        // 5040 is 7!, one entry for each ordering of the seven keys under RANDOM.
        assertEquals(5040, stats.size());
        assertTrue(stats.stream().allMatch(s -> s != null && s.totalTendency > 0));
        // An aborted analysis gives null from fetch.
        assertNull(analyze(ctrl, true).fetch());
    }

    @Test
    public void testFilterSortsAndLimits() throws Exception {
        var ctrl = AppController.getInstance();
        ctrl.openBmsContent(writeChart("filter.bms", 1), PlaySide.LEFT, LayoutType.RANDOM);
        var stats = analyze(ctrl, false).fetch();
        // With a limit of 3, only the top three layouts come back, ranked 1 to 3 by key 1's axis
        // rate, highest first.
        var items = LayoutFilter.execute(stats, FilterCondition.AXIS_KEY1_HIGH, 3);
        assertEquals(3, items.size());
        assertEquals(3, items.get(2).rank);
        assertTrue(items.get(0).stats.axisRates[0] >= items.get(2).stats.axisRates[0]);
        assertTrue(items.get(0).remark.startsWith("Total=") && items.get(0).remark.contains("Axis="));
        // With NONE, the limit is not applied and all 5040 layouts are returned.
        assertEquals(5040, LayoutFilter.execute(stats, FilterCondition.NONE, 3).size());
    }

    @Test
    public void testExportWritesLayoutedCharts() throws Exception {
        var ctrl = AppController.getInstance();
        var path = writeChart("export.bms", 1);
        ctrl.openBmsContent(path, PlaySide.LEFT, LayoutType.R_RANDOM);
        ctrl.putAnalyzeResult(analyze(ctrl, false).fetch());
        var items = ctrl.createFilteredLayoutItemList(FilterCondition.NONE, 0);
        // 回転 (逆写像と異なるレイアウト)
        var item = items.stream().filter(i -> i.stats.layout.toString().equals("2345671")).findFirst().get();
        ctrl.updateSelectedLayout(List.of(item));
        var layout = item.stats.layout;
        var outDir = Files.createDirectories(sDir.resolve("out"));
        ctrl.exportSelectedLayouts(outDir);

        // Export names each file after the source stem plus the layout, and appends the layout to
        // the title.
        var out = new ContentLoader(outDir.resolve("export_%s.bms".formatted(layout)), PlaySide.LEFT);
        assertEquals("Song [%s]".formatted(layout), out.header.getTitle());
        for (var i = 0; i < 7; i++) {
            var lane = BeMusicDevice.fromIndex(i);
            // Each source key has a distinct count from 1 to 7, so a lane's count identifies which
            // key was mapped to it; for example, lane 1 under 2345671 must hold key 2's two notes.
            assertEquals(ctrl.getScore().getNoteCount(layout.get(lane)), out.score.getNoteCount(lane));
        }
    }

    @Test
    public void testSettingsSavedAndUsedForDirectAnalysis() throws Exception {
        var settings = Settings.getInstance();
        settings.setDisplayLanguage(Language.JAPANESE);
        settings.setDefaultPlaySide(PlaySide.RIGHT);
        settings.setDefaultLayoutType(LayoutType.R_RANDOM);
        settings.save(AppSpec.getSettingFilePath().toFile());

        // A fresh instance loading the saved file shows that the values went through the file, not
        // the singleton.
        var next = new Settings();
        next.load(AppSpec.getSettingFilePath().toFile());
        assertEquals(Language.JAPANESE, next.getDisplayLanguage());
        var ctrl = AppController.getInstance();
        ctrl.openBmsContent(writeChart("direct.bms", 1), next.getDefaultPlaySide(), next.getDefaultLayoutType());
        assertEquals(PlaySide.RIGHT, ctrl.getPlaySide());
        // The analysis covers exactly the patterns of the layout type taken from the saved
        // settings.
        assertEquals(LayoutType.R_RANDOM.generatePattern().size(), analyze(ctrl, false).fetch().size());
    }
}
