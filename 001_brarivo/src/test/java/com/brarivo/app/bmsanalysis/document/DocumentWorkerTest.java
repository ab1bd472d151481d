/*
 * Runs DocumentWorker end to end for each output type and reads the written file back to check its
 * rows. setup runs once before any test and fills the shared statics: a temporary folder that is
 * also the user home, two charts, their MD5s, and one difficulty table entry. Each test goes
 * through output, which builds the options, runs the worker and checks both charts were handled
 * without error. The test then opens the result as text, as an XLSX workbook, as JSON or as a zip.
 */
package com.brarivo.app.bmsanalysis.document;

import static org.junit.Assert.*;

import java.lang.reflect.Proxy;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.util.HexFormat;
import java.util.List;
import java.util.function.Consumer;
import java.util.zip.ZipFile;

import javax.imageio.ImageIO;

import org.apache.poi.ss.usermodel.DataFormatter;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;

import com.brarivo.app.bmsanalysis.data.BasicOption;
import com.brarivo.app.bmsanalysis.data.OutputColumn;
import com.brarivo.app.bmsanalysis.data.OutputType;
import com.brarivo.app.bmsanalysis.data.SortItem;
import com.brarivo.app.bmsanalysis.data.web.DoStatus;
import com.brarivo.app.bmsanalysis.util.Bundle;
import com.brarivo.lib.bldt.DifficultyTables;
import com.brarivo.lib.common.io.ArchiveManager;
import com.brarivo.lib.common.io.ArchiveType;

/**
 * Each output type through {@link DocumentWorker} as the output dialog runs it, on a folder of two charts written here
 * (an SP chart with a BPM change, a title holding a comma and quotes, and a "★3" entry in the GENOCIDE insane table;
 * and a DP chart).
 * The build runs each test class in its own JVM, so the user home set here holds for the whole class.
 */
public class DocumentWorkerTest {
	/**
	 * Temporary root that serves as user home; every output file is written here.
	 */
	private static Path sDir;
	private static Path sCharts;
	/**
	 * Lowercase hex MD5 of the SP chart; it is both an expected MD5 cell and the key of the table
	 * entry.
	 */
	private static String sMd5;
	private static String sMd5Dp;

	@BeforeClass
	public static void setup() throws Exception {
		sDir = Files.createTempDirectory("docworker");
		// Set first, so the rest of setup and every test see the temporary folder as the user
		// home.
		System.setProperty("user.home", sDir.toString());
		sCharts = Files.createDirectories(sDir.resolve("charts/song"));
		// Notes: four in channel 11 plus two in channel 12 give 6. Channel 03 holds a hex BPM
		// change, 0x78 = 120, hence the expected "150 (120-150)".
		var sp = chart(sCharts.resolve("sp.bms"), 1, "Alpha, \"A\"", 150, "#00111:01010101", "#00112:0101", "#00103:78");
		// Two notes in channel 11 plus four in channel 21 give 6, with no BPM change, so only
		// "175" is expected.
		var dp = chart(sCharts.resolve("dp.bme"), 3, "Bravo", 175, "#00111:0101", "#00121:01010101");
		// Zero-filled files, so the names given by #WAV01, #BMP01 and #STAGEFILE exist in the
		// chart folder.
		Files.write(sCharts.resolve("a.wav"), new byte[44]);
		Files.write(sCharts.resolve("s.bmp"), new byte[54]);
		sMd5 = md5(sp);
		sMd5Dp = md5(dp);
		// Puts only the SP chart in the table, at level "3", which the GENOCIDE_INSANE column
		// shows as "★3".
		table("genocide_i", sMd5, "3");
		ArchiveManager.getInstance().initialize(ArchiveType::of, Charset.forName("MS932"));
	}

	/** Writes a chart with one #WAV and #BMP; its notes come from the given channel lines. */
	public static Path chart(Path path, int player, String title, int bpm, String... lines) throws Exception {
		// The title is inserted as given, so its comma and quotes reach each output unescaped.
		var head = "#PLAYER %d\n#GENRE Test\n#TITLE %s\n#ARTIST Art\n#BPM %d\n#PLAYLEVEL 3\n#STAGEFILE s.bmp\n#WAV01 a.wav\n#BMP01 s.bmp\n"
				.formatted(player, title, bpm);
		return Files.writeString(path, head + String.join("\n", lines) + "\n");
	}

	public static String md5(Path file) throws Exception {
		return HexFormat.of().formatHex(MessageDigest.getInstance("MD5").digest(Files.readAllBytes(file)));
	}

	/** Writes a difficulty table file with one entry into the database folder. */
	public static void table(String id, String md5, String level) throws Exception {
		// This lastUpdate value is what testAnalysis expects under dtUpdates.
		var json = "{\"id\":\"%s\",\"lastUpdate\":\"2026-12-01T00:00:00Z\",\"entries\":[{\"md5\":\"%s\",\"level\":\"%s\"}]}";
		Files.createDirectories(DifficultyTables.DEFAULT_LOCATION);
		Files.writeString(DifficultyTables.DEFAULT_LOCATION.resolve(id + ".json"), json.formatted(id, md5, level));
	}

	/** Runs the output as OutputDialog does, with the type's default settings edited by {@code edit}. */
	private static void output(OutputType type, Path out, Consumer<Bundle> edit) throws Exception {
		var basic = new BasicOption();
		// The source is the parent "charts" folder, and testAnalysis expects its path as "charts".
		basic.setInputSources(List.of(sCharts.getParent()));
		basic.setOutputType(type);
		basic.setOutputColumns(List.of(OutputColumn.FILE_NAME, OutputColumn.FULL_TITLE, OutputColumn.PLAYER,
				OutputColumn.FULL_BPM, OutputColumn.TOTAL_NOTES, OutputColumn.MD5, OutputColumn.GENOCIDE_INSANE));
		basic.setSortItems(SortItem.getDefaultSortItems());
		basic.setOutputPath(out);
		var ext = new Bundle();
		// Starts from the type's default detail settings; the edit then overrides single keys, and
		// computeSummary sees the edited bundle.
		ext.reset(type.getCurrentDetailSettings());
		edit.accept(ext);
		basic.computeSummary(ext);
		// A no-op listener made as a dynamic proxy whose every call returns null, so no
		// WorkerListener class is needed.
		var listener = (WorkerListener)Proxy.newProxyInstance(WorkerListener.class.getClassLoader(),
				new Class<?>[] { WorkerListener.class }, (p, m, a) -> null);
		var worker = new DocumentWorker(basic, ext, listener);
		worker.run();
		worker.get();
		// One entry per chart, two in all, and neither may report an error.
		assertEquals(2, worker.getErrorInfoList().size());
		assertFalse(worker.getErrorInfoList().stream().anyMatch(e -> e.hasError()));
	}

	private static void xsv(OutputType type, String sep, String title) throws Exception {
		// The file name comes from the type, e.g. CSV gives out.csv.
		var out = sDir.resolve("out." + type.name().toLowerCase());
		output(type, out, e -> {});
		// Rows end in CRLF, and the header row starts with a UTF-8 BOM.
		var lines = Files.readString(out, StandardCharsets.UTF_8).split("\r\n");
		assertTrue(lines[0].startsWith("\uFEFF"));
		// Default sort: player SP before DP
		assertEquals(String.join(sep, "sp.bms", title, "SP", "150 (120-150)", "6", sMd5, "★3"), lines[1]);
		// The DP chart has no table entry, so its last field is empty.
		assertEquals(String.join(sep, "dp.bme", "Bravo", "DP", "175", "6", sMd5Dp, ""), lines[2]);
	}

	@Test
	public void testCsv() throws Exception {
		xsv(OutputType.CSV, ",", "\"Alpha, \"\"A\"\"\"");
	}

	@Test
	public void testTsv() throws Exception {
		xsv(OutputType.TSV, "\t", "Alpha, \"A\"");
	}

	@Test
	public void testXlsx() throws Exception {
		var out = sDir.resolve("out.xlsx");
		output(OutputType.XLSX, out, e -> e.set("data.outset.ext.xlsx.title", "Charts"));
		try (var wb = new XSSFWorkbook(out.toFile())) {
			var sheet = wb.getSheetAt(0);
			var fmt = new DataFormatter();
			// Row 0 holds the title set by the edit; rows 2 and 3 hold the SP and DP charts.
			assertEquals("Charts", fmt.formatCellValue(sheet.getRow(0).getCell(0)));
			var row = sheet.getRow(2);
			assertEquals("Alpha, \"A\"", fmt.formatCellValue(row.getCell(1)));
			assertEquals("6", fmt.formatCellValue(row.getCell(4)));
			assertEquals(sMd5, fmt.formatCellValue(row.getCell(5)));
			assertEquals("★3", fmt.formatCellValue(row.getCell(6)));
			assertEquals("Bravo", fmt.formatCellValue(sheet.getRow(3).getCell(1)));
		}
	}

	@Test
	public void testAnalysis() throws Exception {
		var out = sDir.resolve("out.analysis");
		output(OutputType.ANALYSIS, out, e -> {});
		// The BOM is removed first so the text parses as JSON.
		var json = new JSONObject(Files.readString(out, StandardCharsets.UTF_8).replace("\uFEFF", ""));
		assertEquals("2026-12-01T00:00:00Z", json.getJSONObject("dtUpdates").getString("genocide_i"));
		assertEquals("charts", json.getJSONArray("sources").getJSONObject(0).getString("path"));
		var results = json.getJSONArray("results");
		assertEquals(2, results.length());
		// Results are matched by title, not by position.
		for (var r : results) {
			var o = (JSONObject)r;
			var sp = o.getString("title").startsWith("Alpha");
			assertEquals(6, o.getInt("totalNotes"));
			assertEquals(sp ? "★3" : "", o.optString("ldtGenocideI"));
			// bpmMin is the lowest BPM: 120 after the SP chart's change, 175 for DP.
			assertEquals(sp ? 120 : 175, o.getInt("bpmMin"));
		}
	}

	@Test
	public void testWebZip() throws Exception {
		var out = sDir.resolve("web.zip");
		output(OutputType.WEB, out, e -> {
			e.set("data.outset.ext.web.detailpage", DoStatus.DO.name());
			e.set("data.outset.ext.web.detailoutchart", DoStatus.DO.name());
			e.set("data.outset.ext.web.detailoutgraph", DoStatus.DO.name());
		});
		try (var zip = new ZipFile(out.toFile())) {
			// Entries sit under one top folder, which is stripped before comparing names.
			var names = zip.stream().map(z -> z.getName().replaceFirst("^[^/]+/", "")).toList();
			assertTrue(names.toString(), names.containsAll(List.of("page0001.html", "css/bootstrap.min.css",
					"js/bootstrap.bundle.min.js", "detail/0_0_0.html", "detail/0_1_0.html")));
			// Takes that top folder from the first entry so it can be put back when entries are
			// looked up.
			var root = zip.stream().findFirst().get().getName().replaceFirst("/.*", "/");
			var page = new String(zip.getInputStream(zip.getEntry(root + "page0001.html")).readAllBytes(), StandardCharsets.UTF_8);
			assertTrue(page, page.contains("detail/0_0_0.html") && page.contains("★3") && page.contains(sMd5));
			for (var d : List.of("0_0_0", "0_1_0")) {
				var detail = new String(zip.getInputStream(zip.getEntry(root + "detail/" + d + ".html")).readAllBytes(),
						StandardCharsets.UTF_8);
				for (var img : List.of("img/graph/" + d + "_density.png", "img/graph/" + d + "_gimmick.png")) {
					assertTrue(img, detail.contains(img));
					// ImageIO.read returns null for data it can't decode, so non-null means each
					// graph is a readable image.
					assertNotNull(img, ImageIO.read(zip.getInputStream(zip.getEntry(root + img))));
				}
			}
		}
		// No web_ work folder may remain in the temporary root after the zip is built.
		assertFalse("work folder left", Files.list(sDir).anyMatch(p -> p.getFileName().toString().startsWith("web_")));
	}

	@Test
	public void testWebStaleCatalogType() throws Exception {
		// A layout name that this version doesn't know, as from an older saved setting, falls back to the list
		var out = sDir.resolve("stale.zip");
		// "GRID" is a catalog layout name the output doesn't know.
		output(OutputType.WEB, out, e -> e.set("data.outset.ext.web.catalogtype", "GRID"));
		try (var zip = new ZipFile(out.toFile())) {
			// The list layout's first page is still written.
			assertTrue(zip.stream().anyMatch(z -> z.getName().endsWith("/page0001.html")));
		}
	}
}
