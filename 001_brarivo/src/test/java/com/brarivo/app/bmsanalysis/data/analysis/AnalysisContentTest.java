/*
 * Covers the data layer of the analysis viewer. setup runs once and builds a temporary home
 * holding three charts in two folders. It then writes an analysis of them to a temporary file with
 * DocumentWorker. Every test reads that file through AnalysisContent. testSaveAndReopen writes it
 * again with AnalysisWriter and reopens the copy. testTreeGrouping builds a tree for every
 * grouping unit and order. testSearchAnalysis runs AnalysisSearcher on a zip, on a plain folder
 * and on a broken archive. The static paths are set only in setup, which JUnit runs before any
 * test.
 */
package com.brarivo.app.bmsanalysis.data.analysis;

import static org.junit.Assert.*;

import java.lang.reflect.Proxy;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.swing.tree.TreeNode;

import org.junit.BeforeClass;
import org.junit.Test;

import com.brarivo.app.bmsanalysis.data.BasicOption;
import com.brarivo.app.bmsanalysis.data.ExtendOption;
import com.brarivo.app.bmsanalysis.data.GroupOrder;
import com.brarivo.app.bmsanalysis.data.GroupUnit;
import com.brarivo.app.bmsanalysis.data.OutputColumn;
import com.brarivo.app.bmsanalysis.data.OutputType;
import com.brarivo.app.bmsanalysis.data.PathFrom;
import com.brarivo.app.bmsanalysis.document.DocumentWorker;
import com.brarivo.app.bmsanalysis.document.WorkerListener;
import com.brarivo.app.bmsanalysis.migration.BldtDatabaseSnapshot;
import com.brarivo.app.bmsanalysis.util.Bundle;
import com.brarivo.lib.bmsanalysis.AnalyzeResult;
import com.brarivo.lib.common.io.ArchiveManager;
import com.brarivo.lib.common.io.ArchiveType;

/**
 * The analysis viewer's data below its window: an analysis written to a temporary file as "Boot &lt;folder&gt;" does,
 * saved again from the viewer and reopened; its tree in every grouping and order; and the search for bms.analysis.
 */
public class AnalysisContentTest {
	private static Path sDir;
	private static Path sCharts;
	private static Path sTmp;

	@BeforeClass
	public static void setup() throws Exception {
		sDir = Files.createTempDirectory("analysiscontent");
		// Anything the code under test resolves against the user home lands in the temporary
		// folder.
		System.setProperty("user.home", sDir.toString());
		sCharts = Files.createDirectories(sDir.resolve("pack..2")); // two dots in a name are no parent reference
		var a = Files.createDirectories(sCharts.resolve("a"));
		var b = Files.createDirectories(sCharts.resolve("b"));
		// There are two charts in folder a and one in folder b, at levels 2, 9 and 5. Only h.bms
		// gets the unknown line "#FOO 1", which the reopen test expects among its error lines.
		chart(a.resolve("n.bms"), "Alpha [N]", 2, "#00111:0101");
		chart(a.resolve("h.bms"), "Alpha [H]", 9, "#00111:01010101\n#FOO 1");
		chart(b.resolve("x.bme"), "Bravo", 5, "#00112:0101");
		// Every chart names s.bmp as its stage file; its 54-byte length is what the reopen test
		// reads back.
		Files.write(a.resolve("s.bmp"), new byte[54]);
		// The archive manager is set up before anything opens a source or an archive.
		ArchiveManager.getInstance().initialize(ArchiveType::of, Charset.forName("MS932"));
		BldtDatabaseSnapshot.setup(); // As Boot does: writing an analysis reads the table database

		// As OpenArchiveDirectly analyses a folder without bms.analysis
		sTmp = Files.createTempFile(sDir, "tmp_", ".analysis");
		var basic = new BasicOption();
		basic.setInputSources(List.of(sCharts));
		basic.setOutputType(OutputType.ANALYSIS);
		basic.setOutputColumns(OutputColumn.getAll());
		basic.setSortItems(Collections.emptyList());
		basic.setOutputPath(sTmp);
		var ext = ExtendOption.createDefaultAnalysisSettings();
		ext.set("data.outset.ext.analysis.pathfrom", PathFrom.SOURCE_ABSOLUTE.name());
		basic.computeSummary(ext);
		// The listener is a proxy that ignores every progress event.
		var listener = (WorkerListener)Proxy.newProxyInstance(WorkerListener.class.getClassLoader(),
				new Class<?>[] { WorkerListener.class }, (p, m, args) -> null);
		var worker = new DocumentWorker(basic, ext, listener);
		// run works on this thread; get then rethrows any failure of the run, so setup fails
		// loudly.
		worker.run();
		worker.get();
	}

	private static void chart(Path path, String title, int level, String lines) throws Exception {
		Files.writeString(path, "#PLAYER 1\n#TITLE %s\n#BPM 150\n#PLAYLEVEL %d\n#STAGEFILE s.bmp\n%s\n"
				.formatted(title, level, lines));
	}

	private static List<AnalyzeResult> sorted(AnalysisContent content) {
		// Sorting by file path lines results up by index across two contents, whatever order each
		// returns them in: a/h.bms, a/n.bms, b/x.bme.
		return content.results().stream().sorted(Comparator.comparing(ar -> ar.getFilePath().toString())).toList();
	}

	@Test
	public void testSaveAndReopen() throws Exception {
		var saved = sCharts.resolve("bms.analysis");
		// The temporary analysis is opened from its folder and file name.
		try (var content = new AnalysisContent(sTmp.getParent(), sTmp.getFileName())) {
			// As the viewer saves on close: AnalysisSaveDialog's settings, then AnalysisWriter
			var detail = new Bundle();
			detail.reset(OutputType.ANALYSIS.getCurrentDetailSettings());
			detail.set("data.outset.ext.analysis.title", "My charts");
			// The relative path type lets the copy saved under the charts folder find the charts
			// beside itself, which the reopen from sCharts relies on.
			detail.set("data.outset.ext.analysis.pathfrom", PathFrom.ANALYSIS_RELATIVE.name());
			detail.set("data.outset.ext.analysis.grouping", GroupUnit.PLAYLEVEL.name());
			detail.set("data.outset.ext.analysis.sortorder", GroupOrder.DESC.name());
			try (var w = new AnalysisWriter(saved)) {
				w.write(content.results(), detail);
			}
			try (var reopened = new AnalysisContent(sCharts, saved.getFileName())) {
				var info = reopened.getInfo();
				assertEquals("My charts", info.title());
				assertEquals(PathFrom.ANALYSIS_RELATIVE, info.pathType());
				assertEquals(GroupUnit.PLAYLEVEL, info.grouping());
				assertEquals(GroupOrder.DESC, info.sortOrder());
				assertEquals(content.songs().size(), reopened.songs().size());
				var before = sorted(content);
				var after = sorted(reopened);
				assertEquals(3, after.size());
				for (int i = 0; i < 3; i++) {
					for (var c : OutputColumn.getAll()) {
						// Every output column's display value must match before and after, with
						// the column name as the failure message.
						assertEquals(c.name(), c.getDisplayValue(OutputType.ANALYSIS, before.get(i)),
								c.getDisplayValue(OutputType.ANALYSIS, after.get(i)));
					}
				}
				// After sorting, index 0 is a/h.bms, the only chart with the "#FOO 1" line.
				assertTrue(after.get(0).getErrorLines(), after.get(0).getErrorLines().contains("#FOO 1"));

				// The song panel reads its images from the source found beside the saved file
				var ar = after.get(0);
				// The source is opened first; the jacket path is then resolved against the chart's
				// folder, and 54 is the byte count written in setup.
				reopened.openSource(ar.getInputSourceId());
				assertEquals(54, reopened.readContentBytes(ar.getInputSourceId(),
						ar.getFileLocationPath().resolve(ar.getActualJacket())).length);
			}
		}
	}

	/** Titles of the tree's nodes below the source, depth first, groups as "[label]". */
	private static void titles(TreeNode node, List<String> out) {
		// The walk is depth first: song nodes are listed by file name and every other node as its
		// text in brackets.
		for (int i = 0; i < node.getChildCount(); i++) {
			var child = (AnalysisNode)node.getChildAt(i);
			out.add(child.getNodeType() == AnalysisNode.SONG
					? ((AnalyzeResult)child.getUserObject()).getFileName() : "[" + child + "]");
			titles(child, out);
		}
	}

	@Test
	public void testTreeGrouping() throws Exception {
		try (var content = new AnalysisContent(sTmp.getParent(), sTmp.getFileName())) {
			for (var unit : GroupUnit.analysisValues()) {
				for (var order : GroupOrder.values()) {
					var root = new AnalysisTreeFactory(unit, order).createTree(content);
					// The root has one child, the single input source.
					assertEquals(1, root.getChildCount());
					var list = new ArrayList<String>();
					titles(root.getChildAt(0), list);
					// Whatever the grouping, exactly three song entries must appear, so each chart
					// is listed once. The message names the unit, the order and the list.
					assertEquals(unit + " " + order + " " + list, 3, list.stream().filter(s -> !s.startsWith("[")).count());
				}
			}
			var asc = new ArrayList<String>();
			titles(new AnalysisTreeFactory(GroupUnit.PLAYLEVEL, GroupOrder.ASC).createTree(content).getChildAt(0), asc);
			// PLAYLEVEL ascending orders the groups by the levels 2, 5 and 9 given in setup, with
			// one chart each.
			assertEquals(List.of("[LEVEL 2]", "n.bms", "[LEVEL 5]", "x.bme", "[LEVEL 9]", "h.bms"), asc);
			var desc = new ArrayList<String>();
			titles(new AnalysisTreeFactory(GroupUnit.PLAYLEVEL, GroupOrder.DESC).createTree(content).getChildAt(0), desc);
			assertEquals(List.of("[LEVEL 9]", "h.bms", "[LEVEL 5]", "x.bme", "[LEVEL 2]", "n.bms"), desc);
			var tree = new ArrayList<String>();
			titles(new AnalysisTreeFactory(GroupUnit.FOLDER_TREE, GroupOrder.ASC).createTree(content).getChildAt(0), tree);
			// FOLDER_TREE groups by folders a and b, with h.bms before n.bms inside a.
			assertEquals(List.of("[a]", "h.bms", "n.bms", "[b]", "x.bme"), tree);
		}
	}

	private static AnalysisSearcher.Result search(Path path) throws Exception {
		var done = new CompletableFuture<AnalysisSearcher.Result>();
		// The searcher reports its result through the callback, which completes the future.
		var searcher = new AnalysisSearcher(done::complete);
		searcher.search(path);
		// The wait is bounded at 30 seconds, so a search that never reports fails the test instead
		// of hanging it.
		var result = done.get(30, TimeUnit.SECONDS);
		searcher.stop(1000);
		searcher.stop(1000); // The search dialog stops again when the user cancelled before the search completed
		return result;
	}

	@Test
	public void testSearchAnalysis() throws Exception {
		// bms.analysis in the first sub-folder of a zip
		var zip = sDir.resolve("found.zip");
		// The zip holds one chart and bms.analysis under the top folder "pack", so the search must
		// look inside the first sub-folder.
		try (var out = new ZipOutputStream(Files.newOutputStream(zip))) {
			out.putNextEntry(new ZipEntry("pack/a/n.bms"));
			out.write(Files.readAllBytes(sCharts.resolve("a/n.bms")));
			out.putNextEntry(new ZipEntry("pack/bms.analysis"));
			out.write(Files.readAllBytes(sTmp));
		}
		var found = search(zip);
		assertNull(found.caughtException());
		assertEquals(Path.of("pack", "bms.analysis"), found.analysisPath());
		assertArrayEquals(Files.readAllBytes(sTmp), found.analysisBytes());
		// The result keeps its archive open, so each test closes it.
		found.archive().close();

		// None in a folder of charts: no bytes and no error (the viewer then offers to analyse)
		var none = search(sCharts.resolve("b"));
		assertNull(none.analysisBytes());
		assertNull(none.caughtException());
		none.archive().close();

		// A broken archive ends with the error
		var broken = Files.writeString(sDir.resolve("broken.zip"), "broken");
		// A text file named .zip must end the search with an error rather than with an empty
		// result.
		assertNotNull(search(broken).caughtException());
	}
}
