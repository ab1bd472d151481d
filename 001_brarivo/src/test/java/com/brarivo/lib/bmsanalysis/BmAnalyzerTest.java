/*
 * Writes an SP chart, a DP chart and three difficulty-table files under a temporary user.home. It
 * analyses each chart and checks which table levels appear on each result. The chart, table and
 * md5 helpers come from the statically imported DocumentWorkerTest.
 */
package com.brarivo.lib.bmsanalysis;

import static com.brarivo.app.bmsanalysis.document.DocumentWorkerTest.*;
import static org.junit.Assert.*;

import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.Test;

import com.brarivo.app.bmsanalysis.data.BasicOption;
import com.brarivo.app.bmsanalysis.data.ExtendOption;
import com.brarivo.app.bmsanalysis.data.OutputType;
import com.brarivo.lib.common.io.ArchiveManager;
import com.brarivo.lib.common.io.ArchiveType;

/**
 * Difficulty-table levels of an analysis, from table files in the database folder of a private user home.
 */
public class BmAnalyzerTest {
	@Test
	public void testLdtLevels() throws Exception {
		var dir = Files.createTempDirectory("bmanalyzer");
		// user.home is redirected before the tables are written and before the analyzer is built.
		System.setProperty("user.home", dir.toString());
		var sp = chart(dir.resolve("sp.bms"), 1, "Alpha", 150, "#00111:01");
		var dp = chart(dir.resolve("dp.bms"), 3, "Bravo", 150, "#00121:01");
		table("genocide_n", md5(sp), "5");
		table("genocide_i", md5(dp), "3");  // an SP table: no level for a DP chart
		table("delta_n", md5(dp), "3");
		ArchiveManager.getInstance().initialize(ArchiveType::of, Charset.forName("MS932"));
		var basic = new BasicOption();
		basic.setInputSources(List.of(dir));
		basic.setOutputType(OutputType.ANALYSIS);
		var ext = ExtendOption.createDefaultAnalysisSettings();
		basic.computeSummary(ext);
		var analyzer = new BmAnalyzer(basic, ext);
		// The archive is closed after both charts are analysed.
		try (var archive = ArchiveManager.getInstance().open(dir)) {
			var rs = analyzer.doAnalyze(archive, Path.of("sp.bms"));
			// The table level is returned with its prefix: ☆ for genocide, δ for delta.
			assertEquals("☆5", rs.getGenocideNormal());
			// A missing level is an empty string, not null.
			assertEquals("", rs.getGenocideInsane());
			var rd = analyzer.doAnalyze(archive, Path.of("dp.bms"));
			assertEquals("δ3", rd.getDeltaNormal());
			assertEquals("", rd.getGenocideInsane());
			assertEquals("", rd.getGenocideNormal());
		}
	}
}
