/*
 * Checks that output settings survive a save and load through a Bundle file. The test writes the
 * settings-type list, output type, one custom column name, output columns and sort items, then
 * reads them back with Bundle.load and parses them with the same of and fromSettings functions.
 * Finally it installs the loaded column name in the application's column names, checks that
 * OutputColumn.toString shows it ahead of the built-in name, and restores the defaults.
 */
package com.brarivo.app.bmsanalysis.data;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.brarivo.app.bmsanalysis.util.Bundle;

/**
 * 出力設定ファイル(.baos)のテストです。キーと値の形は MainFrame の saveOutputSettings / loadOutputSettings に従います。
 */
public class OutputSettingsFileTest {
	/** 一時フォルダ */
	@Rule
	public TemporaryFolder mTemp = new TemporaryFolder();

	/**
	 * 保存した出力形式・項目名・出力項目・並び順が、読み込み後に同じ値へ戻ること。
	 */
	@Test
	public void testSaveLoad() throws Exception {
		// Japanese UI text must be active, because the final assertion expects the built-in
		// Japanese column name in parentheses.
		UiText.getInstance().setup(Language.JAPANESE);
		List<SortItem> sorts = List.of(new SortItem(SortOrder.DESC, OutputColumn.PLAY_LEVEL),
				new SortItem(SortOrder.ASC, OutputColumn.FILE_NAME));
		Bundle saved = new Bundle();
		saved.set("data.outset.types", "SELECTED_TYPE,COLUMN_NAME,OUTPUT_COLUMN,SORT_ORDER");
		saved.set("data.outset.outputtype", OutputType.TSV.name());
		// The value holds an equals sign; the later assertion expects it back unchanged, so it
		// must not be taken as a key separator.
		saved.set("data.outset.outnames.FILE_NAME", "譜面=ファイル");
		saved.set("data.outset.outcolumns", "FILE_NAME,PLAY_LEVEL");
		// Items are joined with commas and split on commas when read, so one item's settings
		// string must contain no comma.
		saved.set("data.outset.sortitems", sorts.stream().map(SortItem::toSettingsString).collect(Collectors.joining(",")));
		File file = mTemp.newFile("my.baos");
		saved.save(file);

		Bundle loaded = new Bundle();
		loaded.load(file);
		assertEquals(List.of(OutputSettingsType.SELECTED_TYPE, OutputSettingsType.COLUMN_NAME, OutputSettingsType.OUTPUT_COLUMN,
				OutputSettingsType.SORT_ORDER), Stream.of(loaded.getString("data.outset.types").split(",")).map(OutputSettingsType::of).toList());
		assertEquals(OutputType.TSV, loaded.getValue("data.outset.outputtype", v->OutputType.of(v)));
		assertEquals(List.of(OutputColumn.FILE_NAME, OutputColumn.PLAY_LEVEL),
				Stream.of(loaded.getString("data.outset.outcolumns").split(",")).map(OutputColumn::of).toList());
		List<SortItem> loadedSorts = Stream.of(loaded.getString("data.outset.sortitems").split(",")).map(SortItem::fromSettings).toList();
		// The settings strings are compared rather than the SortItem objects themselves.
		assertEquals(sorts.stream().map(SortItem::toSettingsString).toList(), loadedSorts.stream().map(SortItem::toSettingsString).toList());

		Bundle names = new Bundle();
		names.set("FILE_NAME", loaded.getString("data.outset.outnames.FILE_NAME"));
		Application.getColumnNames().reset(names);
		// The finally block restores the default names so that other tests see the plain column
		// labels.
		try {
			assertEquals("譜面=ファイル (ファイル名)", OutputColumn.FILE_NAME.toString());
		} finally {
			Application.getColumnNames().reset();
		}
	}
}
