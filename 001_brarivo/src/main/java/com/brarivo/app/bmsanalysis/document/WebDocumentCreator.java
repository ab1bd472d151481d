/*
 * Writes the analysis results as a folder of web pages and, when compression is on, packs that
 * folder into a ZIP at the output path. open creates a fresh timestamped root folder and starts
 * WebResource. write copies shared resources, then groups, sorts and paginates the results, has
 * one PageDesigner render each page, and builds the ZIP. close deletes the folder when writing
 * failed or when the ZIP now holds it, and ends WebResource. The root path, design bundle and
 * error flag set in open are shared by the later calls, so open must run first.
 */
package com.brarivo.app.bmsanalysis.document;

import com.brarivo.app.bmsanalysis.data.BasicOption;
import com.brarivo.app.bmsanalysis.data.GroupOrder;
import com.brarivo.app.bmsanalysis.data.GroupUnit;
import com.brarivo.app.bmsanalysis.data.Language;
import com.brarivo.app.bmsanalysis.data.Settings;
import com.brarivo.app.bmsanalysis.data.UiText;
import com.brarivo.app.bmsanalysis.data.grouping.AnalysisGrouper;
import com.brarivo.app.bmsanalysis.data.grouping.AnalysisGroupingSpec;
import com.brarivo.app.bmsanalysis.data.grouping.GroupTag;
import com.brarivo.app.bmsanalysis.data.web.CatalogType;
import com.brarivo.app.bmsanalysis.data.web.CompressStatus;
import com.brarivo.app.bmsanalysis.data.web.DoStatus;
import com.brarivo.app.bmsanalysis.data.web.SplitUnit;
import com.brarivo.app.bmsanalysis.data.web.pagination.PageEntry;
import com.brarivo.app.bmsanalysis.data.web.pagination.Pagination;
import com.brarivo.app.bmsanalysis.document.web.PageDesigner;
import com.brarivo.app.bmsanalysis.document.web.PageDesignerFactory;
import com.brarivo.app.bmsanalysis.document.web.WebResource;
import com.brarivo.app.bmsanalysis.document.web.WebResourceFiles;
import com.brarivo.app.bmsanalysis.util.Bundle;
import com.brarivo.app.bmsanalysis.util.grouping.GroupEntry;
import com.brarivo.lib.bmsanalysis.AnalyzeResult;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;
import java.util.zip.Deflater;

import org.apache.commons.compress.archivers.zip.ZipArchiveEntry;
import org.apache.commons.compress.archivers.zip.ZipArchiveOutputStream;

/**
 * Web形式での書出しを行うドキュメントライターです。<br>
 *
 */
public class WebDocumentCreator extends DocumentCreator {

	/**
	 * Folder that receives every generated file; null until open succeeds and again after close.
	 */
	private Path mRootPath = null;

	private UiText mUiText = null;

	private Bundle mDesign = null;

	/**
	 * Starts true and is cleared only at the very end of write, so close treats any run that did
	 * not finish write as failed and removes the partial folder.
	 */
	private boolean mHasError = true;

	/**
	 * コンストラクタ
	 */
	public WebDocumentCreator() {
	}

	@Override
	public void open() throws IOException {
		BasicOption basic = getBasicOption();
		Bundle ext = getExtendOption();

		Language language = ext.getValue("data.outset.ext.web.language", Language::fromKey);
		UiText uiText = UiText.create(language);

		LocalDateTime t = LocalDateTime.now();
		// Eight date digits, a hyphen and six time digits, which makes each run's folder name
		// unique to the second.
		String dateTimeStr = String.format("%04d%02d%02d-%02d%02d%02d",
				t.getYear(), t.getMonthValue(), t.getDayOfMonth(), t.getHour(), t.getMinute(), t.getSecond());

		Path parentPath = null;
		String rootName = "";
		CompressStatus compress = ext.getValue("data.outset.ext.web.compressstatus", CompressStatus::of);
		// With compression the output path names the ZIP file, so the work folder sits beside it:
		// an output of report.zip gives a folder report_<timestamp> in the same directory. Without
		// compression the output path is the directory that holds the timestamp folder.
		if (compress == CompressStatus.YES) {
			String fileName = basic.getOutputPath().getFileName().toString();
			int extPos = fileName.lastIndexOf('.');
			rootName = String.format("%s_%s", extPos >= 0 ? fileName.substring(0, extPos) : fileName, dateTimeStr);
			parentPath = basic.getOutputPath().getParent();
		} else {
			rootName = dateTimeStr;
			parentPath = basic.getOutputPath();
		}

		Path rootPath = parentPath.resolve(rootName);
		// An existing folder is never reused or overwritten, so two runs with the same name in the
		// same second fail here.
		if (Files.exists(rootPath)) {
			String msg = String.format("%s: Could not create output folder.", rootName);
			publishMessage(msg);
			throw new IOException(msg);
		}
		Files.createDirectory(rootPath);

		this.mRootPath = rootPath;
		this.mUiText = uiText;
		this.mDesign = new Bundle();

		// Paired with WebResource.end in close, which runs in a finally block even when write
		// fails.
		WebResource.begin();
	}

	@Override
	public void write() throws IOException {
		BasicOption basic = getBasicOption();
		Bundle ext = getExtendOption();

		WebResource.copyBasicFiles(mRootPath, basic, ext, mDesign);

		//----- グループを編成
		DoStatus grpDo = ext.getValue("data.outset.ext.web.group", DoStatus::of);
		GroupUnit grpUnit = ext.getValue("data.outset.ext.web.groupunit", GroupUnit::of);
		GroupOrder grpOrder = ext.getValue("data.outset.ext.web.grouporder", GroupOrder::of);

		// With grouping off, the NONE unit still yields a spec, so the rest of write follows the
		// same path over whatever that spec builds.
		AnalysisGroupingSpec grpSpec = (grpDo == DoStatus.DO ? grpUnit : GroupUnit.NONE).createSpec();
		Map<String, GroupEntry<AnalyzeResult, GroupTag>> grpMap = new AnalysisGrouper(grpSpec)
				.put(getAnalyzeResults())
				.fix();
		// Groups are ordered by their map key according to the chosen GroupOrder before any page
		// is built.
		List<GroupEntry<AnalyzeResult, GroupTag>> grpEnts = grpOrder.sortByKey(grpMap.values());

		//----- ページ分割
		DoStatus pgnDo = ext.getValue("data.outset.ext.web.splitpage", DoStatus::of);
		long pgnCount = ext.getInteger("data.outset.ext.web.splitcount");
		SplitUnit pgnUnit = ext.getValue("data.outset.ext.web.splitunit", SplitUnit::of);

		Pagination pagination = (pgnDo == DoStatus.DO ? pgnUnit : SplitUnit.NONE).createPagination();
		// The configured count is read as a long and narrowed to int for the break count.
		pagination.setBreakCount((int) pgnCount);

		int grpCount = grpEnts.size();
		for (int i = 0; i < grpCount; i++) {
			GroupEntry<AnalyzeResult, GroupTag> grpEntry = grpEnts.get(i);
			GroupTag grpTag = grpEntry.getTag();
			String grpId = grpTag.getGroupId();
			// Copied so that sorting leaves the grouper's own list untouched; the tag is then
			// edited with the group's position i, its id and its sorted members.
			ArrayList<AnalyzeResult> grpList = new ArrayList<>(grpEntry.getList());
			sortAnalyzeResults(grpList);

			grpSpec.editGroupTag(grpTag, i, grpId, grpList);

			// Results enter the pagination in group order and, within a group, in sorted order,
			// each one carrying its group tag.
			grpList.forEach(a -> pagination.put(grpTag, a));
		}

		List<PageEntry> pages = pagination.fix();
		int pageCount = pages.size();

		//----- 書き出し
		WebResourceFiles resourceFiles = new WebResourceFiles();

		CatalogType catalogType = ext.getValue("data.outset.ext.web.catalogtype", CatalogType::of);

		for (int i = 0; i < pageCount; i++) {
			// A new designer for each page, given the full page list and its own target index; the
			// resource collection is shared by all pages.
			PageDesigner designer = PageDesignerFactory.create(catalogType);

			designer.setBasicOption(basic);
			designer.setExtendOption(ext);
			designer.setDesignOption(mDesign);
			designer.setRootPath(mRootPath);
			designer.setUiText(mUiText);
			designer.setPageEntries(pages);
			designer.setTargetPageIndex(i);
			designer.setResources(resourceFiles);
			designer.setMessageHandler(this::publishMessage);

			Path pagePath = designer.create();

			// Reports progress such as "2/5: <page file> Done." for the second of five pages.
			String msg = String.format("%d/%d: %s Done.", i + 1, pageCount, pagePath.getFileName());
			publishMessage(msg);
		}

		// Runs before the flag is cleared, so a failed ZIP also counts as an error in close.
		createZipArchive();

		// 処理が全て成功したら有効化。途中で例外発生した場合は有効にならない。
		mHasError = false;
	}

	@Override
	public void close() throws IOException {
		try {
			Bundle ext = getExtendOption();

			boolean compress = (ext.getValue("data.outset.ext.web.compressstatus", CompressStatus::of)
					== CompressStatus.YES);

			// && binds tighter than ||: the folder is removed after a failure once open had
			// created it, or after success when compressed; a successful uncompressed run keeps
			// it.
			if (mHasError && mRootPath != null
					|| !mHasError && compress) { // ZIPファイル作成後は作業用フォルダは不要なので削除
				// Reverse path order puts each child before its parent directory, so folders are
				// already empty when File.delete reaches them.
				Files.walk(mRootPath)
				.sorted(Comparator.reverseOrder())
				.map(Path::toFile)
				.forEach(File::delete);
			}
		} finally {
			// Resets the run state so the same instance can be opened again.
			WebResource.end();

			mRootPath = null;
			mDesign = null;
			mHasError = true;
		}
	}

	/**
	 * 要求に対応するZIPファイルを作成します。<br>
	 *
	 * @throws IOException ZIPファイルの作成に失敗
	 */
	private void createZipArchive() throws IOException {
		BasicOption basic = getBasicOption();
		Bundle ext = getExtendOption();

		// Without compression nothing happens here and the folder itself is the result.
		if (ext.getValue("data.outset.ext.web.compressstatus", CompressStatus::of) == CompressStatus.YES) {
			// The ZIP goes to the output path, the same file name that open stripped of its
			// extension to name the folder.
			final Path zipPath = basic.getOutputPath();
			final String zipFileName = zipPath.getFileName().toString();

			publishMessage(String.format("%s: Writing...", zipFileName));
			try (ZipArchiveOutputStream os = new ZipArchiveOutputStream(zipPath.toFile())) {
				Charset charset = Settings.getInstance().getArchiveCharset();
				// Entries are rooted at the folder's own name, so the archive holds a single top
				// folder such as report_<timestamp>/ rather than absolute paths.
				Path rootPath = Path.of(mRootPath.getFileName().toString());
				os.setEncoding(charset.name());
				os.setLevel(Deflater.DEFAULT_COMPRESSION);

				putZipEntries(os, mRootPath, rootPath);
				// finish writes the archive's central directory; try-with-resources then closes
				// the stream.
				os.finish();
				os.flush();
			}
			publishMessage(String.format("%s: Done.", zipFileName));
		}
	}

	/**
	 * ZIPファイルエントリを作成するのに必要なストリームを配置します。<br>
	 *
	 * @param os ZIPファイルに接続した出力ストリーム
	 * @param inPath 追加ファイルが存在するフォルダのルートのパス
	 * @param outPath 追加ファイルを配置する先のパス
	 * @throws IOException 処理に失敗
	 */
	private static void putZipEntries(ZipArchiveOutputStream os, Path inPath, Path outPath) throws IOException {
		ArrayList<File> dirs = new ArrayList<>();
		ArrayList<File> files = new ArrayList<>();

		// 配下のフォルダとファイルに分ける
		Stream.of(inPath.toFile().listFiles())
		.forEach(c -> {
			if (c.isFile()) {
				files.add(c);
			} else {
				dirs.add(c);
			}
		});

		// 直下のファイルを追加
		String outPathStr = outPath.toString().replace('\\', '/');
		byte[] buf = new byte[4096];
		int len = 0;
		for (File f : files) {
			// For outPath report_x and the file index.html, the entry becomes report_x/index.html.
			String entryName = String.format("%s/%s", outPathStr, f.getName());
			os.putArchiveEntry(new ZipArchiveEntry(f, entryName));

			try (FileInputStream is = new FileInputStream(f)) {
				// Copies the file in 4096-byte chunks into the current entry, which is closed
				// before the next entry starts.
				while ((len = is.read(buf)) != -1) {
					os.write(buf, 0, len);
				}
			}

			os.closeArchiveEntry();
		}
		buf = null;
		files.clear();

		// 配下のフォルダに対して再帰呼び出し
		for (File d : dirs) {
			String dirName = d.getName();
			putZipEntries(os, inPath.resolve(dirName), outPath.resolve(dirName));
		}

		dirs.clear();
	}
}
