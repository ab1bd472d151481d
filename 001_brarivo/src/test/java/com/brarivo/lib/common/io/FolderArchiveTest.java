/*
 * Tests FolderArchive, an Archive backed by a directory on disk. The tests of the three open
 * overloads (File, String, Path) check four things: a directory opens, getPath() returns the
 * absolute, slash-separated path without a trailing separator, a missing or regular-file path
 * throws IOException, and null throws NullPointerException. Each such test picks its own fixture,
 * named after the test method, under TEST_DATA_PATH through absolutePath() or relativePath().
 * Every other test here only delegates to the shared case in ArchiveTest, which works on the
 * folder returned by openTestArchive(). JUnit calls setUp before each test, so
 * initializeArchiveManager runs ahead of every case, including the delegated ones.
 */
package com.brarivo.lib.common.io;

import com.brarivo.lib.common.io.archiveimpl.FolderArchive;

import java.io.File;
import java.io.IOException;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.junit.After;
import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;

/**
 * FolderArchive テストクラス。
 *
 */
public class FolderArchiveTest extends ArchiveTest {

	/** テストクラスのテストデータ配置先ディレクトリ */
	private static final String TEST_DATA_PATH = "001_brarivo/src/test/resources/com/brarivo/lib/common/io/testdata/folderarchive";

	/** テスト用アーカイブのフォルダパス */
	private static final String TEST_ARCHIVE_PATH = TEST_DATA_PATH + "/" + "testArchive_CommonFolder";

	/**
	 * 呼び出し元テストメソッド用のテストディレクトリの絶対パスを取得する。
	 * <p>カレントディレクトリ、{@link #TEST_DATA_PATH}、呼び出し元メソッド名を連結したパスを返す。
	 * @return テストディレクトリの絶対パス
	 */
	private static Path absolutePath() {
		// The working directory of the JVM is the base for TEST_DATA_PATH, so the tests only find
		// their fixtures when run from the directory that contains the 001_brarivo folder.
		String curDir = System.getProperty("user.dir");
		// Index 0 of the stack trace is getStackTrace itself and index 1 is this helper, so index
		// 2 is the test method that called it. The helper must therefore be called directly from
		// the test method; calling it through another helper would pick up that helper's name
		// instead.
		String methodName = Thread.currentThread().getStackTrace()[2].getMethodName();

		// Paths.get joins the three parts with the platform separator. For example,
		// testOpen_Normal_ExistAbsolutePath resolves to
		// <user.dir>/001_brarivo/src/test/resources/com/brarivo/lib/common/io/testdata/folderarchive/testOpen_Normal_ExistAbsolutePath.
		return Paths.get(curDir, TEST_DATA_PATH, methodName);
	}

	/**
	 * 呼び出し元テストメソッド用のテストディレクトリの相対パスを取得する。
	 * <p>{@link #TEST_DATA_PATH} と呼び出し元メソッド名を連結したパスを返す。
	 * @return テストディレクトリの相対パス
	 */
	private static Path relativePath() {
		// Same frame-index rule as absolutePath(): index 2 is the calling test method, so this
		// must also be called directly from the test.
		String methodName = Thread.currentThread().getStackTrace()[2].getMethodName();

		// The result stays relative and is resolved against the working directory only when
		// FolderArchive opens it. Within one test it names the same directory as absolutePath().
		return Paths.get(TEST_DATA_PATH, methodName);
	}

	/**
	 * Points to testArchive_CommonFolder, the single shared fixture used by all the delegated
	 * ArchiveTest cases, unlike the per-method directories of the open tests.
	 */
	@Override
	protected String getTestArchivePath() {
		return TEST_ARCHIVE_PATH;
	}

	@Override
	protected Archive openTestArchive() {
		// Any Throwable from open, checked or not, is wrapped in a RuntimeException so this
		// override needs no throws clause. A fixture that fails to open surfaces as an error in
		// whichever inherited test asked for the archive.
		try {
			return FolderArchive.open(getTestArchivePath());
		} catch (Throwable e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * @see ArchiveTest#openUncompressedTestArchive()
	 * @return 常に null
	 */
	@Override
	protected Archive openUncompressedTestArchive() {
		return null;
	}

	@Before
	public void setUp() throws Exception {
		initializeArchiveManager();
	}

	/**
	 * Nothing is released here; the open tests below close their archives themselves through
	 * try-with-resources.
	 */
	@After
	public void tearDown() throws Exception {
	}

	//-- open テスト ---------------------------------------------

	/**
	 * open(File のテスト。
	 */
	@Test
	public void testOpen_Normal_ExistAbsolutePath() {
		// File: 絶対パス
		Path path = absolutePath();

		// try-with-resources closes the archive even when the assertion fails. An AssertionError
		// from assertTrue is a Throwable, so the catch below takes it and fail() re-reports its
		// text, and the test still fails.
		try (FolderArchive archive = FolderArchive.open(path.toFile())) {
			Assert.assertTrue(archive.isOpen());
		} catch (Throwable e) {
			Assert.fail(e.toString());
		}
	}

	@Test
	public void testOpen_Normal_ExistRelativePath() {
		// File: 相対パス
		Path path = relativePath();

		// The relative path only resolves to the fixture when the working directory is the one
		// absolutePath() is built from.
		try (FolderArchive archive = FolderArchive.open(path.toFile())) {
			Assert.assertTrue(archive.isOpen());
		} catch (Throwable e) {
			Assert.fail(e.toString());
		}
	}

	@Test
	public void testOpen_Normal_ExistNetworkPath() {
		// Folder: ネットワークパス
	}

	@Test
	public void testOpen_Normal_AbsolutePathToAbsolutePath() {
		// Folder:絶対パスでオープンしたとき getPath() が絶対パスを返すこと

		// setup
		Path path = absolutePath();
		// Declared outside the try so the assertions can use it after the archive is closed. If
		// open throws, fail() ends the test before openedPath is read.
		Path openedPath = null;

		// act
		try (FolderArchive archive = FolderArchive.open(path.toFile())) {
			// getPath() returns a slash-separated string. Paths.get parses it back into a platform
			// Path, so the equality below compares paths, not separator styles.
			openedPath = Paths.get(archive.getPath());
		} catch (Throwable e) {
			Assert.fail(e.toString());
		}

		// assert
		Assert.assertTrue(openedPath.isAbsolute());
		// Path.equals compares the parsed form, so getPath() must return exactly the absolute path
		// given, with no extra or missing name elements.
		Assert.assertEquals(path, openedPath);
	}

	@Test
	public void testOpen_Normal_RelativePathToAbsolutePath() {
		// Folder:相対パスでオープンしたとき getPath() が絶対パスを返すこと

		// setup
		Path absPath = absolutePath();
		// Both helpers are called directly from this test method, so they use the same method name
		// and point at one directory, once absolute and once relative.
		Path relPath = relativePath();
		Path openedPath = null;

		// act
		try (FolderArchive archive = FolderArchive.open(relPath.toFile())) {
			openedPath = Paths.get(archive.getPath());
		} catch (Throwable e) {
			Assert.fail(e.toString());
		}

		// assert
		Assert.assertTrue(openedPath.isAbsolute());
		// This holds only if FolderArchive resolves the relative path against the same user.dir
		// that absolutePath() used.
		Assert.assertEquals(absPath, openedPath);
	}

	@Test
	public void testOpen_Normal_SeparatorIsSlash() {
		// getPath() は区切り文字がスラッシュであること

		// setup
		Path path = absolutePath();

		// act, assert
		try (FolderArchive archive = FolderArchive.open(path.toFile())) {
			// Replacing backslashes makes the expected value match on Windows, e.g.
			// C:\w\001_brarivo\... becomes C:/w/001_brarivo/...; where the separator is already
			// '/', the replace changes nothing.
			String absSlashedPath = path.toString().replace('\\', '/');
			String openedPath = archive.getPath();
			// This compares strings, so unlike the Path comparisons above, the separator character
			// itself is checked.
			Assert.assertEquals(absSlashedPath, openedPath);
		} catch (Throwable e) {
			Assert.fail(e.toString());
		}
	}

	@Test
	public void testOpen_Normal_RemoveTailSeparator() {
		// setup
		Path path = absolutePath();
		// Appends a slash to the string form of the fixture path. The expected result below is
		// that same path without the slash.
		File tailSlashedFile = new File(path + "/");
		// Starts as an empty string rather than null, so if getPath() were never reached the
		// equality check would fail instead of throwing.
		String openedPath = "";

		// act
		try (FolderArchive archive = FolderArchive.open(tailSlashedFile)) {
			openedPath = archive.getPath();
		} catch (Throwable e) {
			Assert.fail(e.toString());
		}

		// assert
		Assert.assertEquals(path.toString().replace('\\', '/'), openedPath);
	}

	/**
	 * The name is relative to the working directory, and the test expects no file or directory
	 * with that name to exist there.
	 */
	@Test
	public void testOpen_NotFoundPathIsIOException() {
		// act
		try (FolderArchive archive = FolderArchive.open(new File("__N_O_T__F_O_U_N_D__"))) {
			// This only runs if open unexpectedly succeeds. Its AssertionError is then caught by
			// the Throwable branch below, and the test still fails.
			Assert.fail();	// ここには来ない
		} catch (IOException e) {
			// expected
		} catch (Throwable e) {
			// Anything but IOException, NullPointerException included, fails the test, but with no
			// message.
			Assert.fail();  // expected 以外の全ての exception/errorで fail
		}
	}

	@Test
	public void testOpen_UnreadablePathIsIOException() {
	}

	/**
	 * Here the per-method fixture named after this test must be a regular file, not a directory,
	 * so open is expected to reject it with IOException.
	 */
	@Test
	public void testOpen_FilePathIsIOException() {
		// 指定パスがファイルの場合 IOException

		// act
		try (FolderArchive archive = FolderArchive.open(absolutePath().toFile())) {
			Assert.fail();	// ここには来ない
		} catch (IOException e) {
			// expected
			return;
		} catch (Throwable e) {
			Assert.fail(e.toString());	// expected 以外の全ての exception/errorで fail
		}
	}

	/**
	 * The cast picks the File overload. An untyped null would be ambiguous among the File, String
	 * and Path overloads and would not compile.
	 */
	@Test
	public void testOpen_NullFileIsNullPointerException() {
		// null 指定は NullPointerException

		// act
		try (FolderArchive archive = FolderArchive.open((File)null)) {
			Assert.fail();	// ここには来ない
		} catch (NullPointerException e) {
			// expected
			return;
		} catch (Throwable e) {
			Assert.fail(e.toString());	// expected 以外の全ての exception/errorで fail
		}
	}

	/**
	 * open(String のテスト。
	 */
	@Test
	public void testOpen2_Normal_ExistAbsolutePath() {
		// String: 絶対パス
		Path path = absolutePath();

		// The String overload gets the absolute path in platform form, i.e. with backslashes on
		// Windows.
		try (FolderArchive archive = FolderArchive.open(path.toString())) {
			Assert.assertTrue(archive.isOpen());
		} catch (Throwable e) {
			Assert.fail(e.toString());
		}
	}

	@Test
	public void testOpen2_Normal_ExistRelativePath() {
		// String: 相対パス
		Path path = relativePath();

		// The relative string is resolved against the working directory, just as in the File
		// variant.
		try (FolderArchive archive = FolderArchive.open(path.toString())) {
			Assert.assertTrue(archive.isOpen());
		} catch (Throwable e) {
			Assert.fail(e.toString());
		}
	}

	@Test
	public void testOpen2_Normal_ExistNetworkPath() {
		// Folder: ネットワークパス
	}

	@Test
	public void testOpen2_Normal_AbsolutePathToAbsolutePath() {
		// Folder:絶対パスでオープンしたとき getPath() が絶対パスを返すこと

		// setup
		Path path = absolutePath();
		Path openedPath = null;

		// act
		try (FolderArchive archive = FolderArchive.open(path.toString())) {
			// The same check as the File variant, reached through the String overload; getPath()
			// is parsed back with Paths.get for the comparison.
			openedPath = Paths.get(archive.getPath());
		} catch (Throwable e) {
			Assert.fail(e.toString());
		}

		// assert
		Assert.assertTrue(openedPath.isAbsolute());
		Assert.assertEquals(path, openedPath);
	}

	@Test
	public void testOpen2_Normal_RelativePathToAbsolutePath() {
		// Folder:相対パスでオープンしたとき getPath() が絶対パスを返すこと

		// setup
		Path absPath = absolutePath();
		Path relPath = relativePath();
		Path openedPath = null;

		// act
		try (FolderArchive archive = FolderArchive.open(relPath.toString())) {
			openedPath = Paths.get(archive.getPath());
		} catch (Throwable e) {
			Assert.fail(e.toString());
		}

		// assert
		Assert.assertTrue(openedPath.isAbsolute());
		// A relative string must come back as the same absolute path that absolutePath() builds
		// from user.dir.
		Assert.assertEquals(absPath, openedPath);
	}

	@Test
	public void testOpen2_Normal_SeparatorIsSlash() {
		// getPath() は区切り文字がスラッシュであること

		// setup
		Path path = absolutePath();

		// act, assert
		try (FolderArchive archive = FolderArchive.open(path.toString())) {
			// Backslashes become slashes so the expected string matches getPath() on every
			// platform.
			String absSlashedPath = path.toString().replace('\\', '/');
			String openedPath = archive.getPath();
			Assert.assertEquals(absSlashedPath, openedPath);
		} catch (Throwable e) {
			Assert.fail(e.toString());
		}
	}

	@Test
	public void testOpen2_Normal_RemoveTailSeparator() {
		// setup
		Path path = absolutePath();
		// The trailing slash is passed to the String overload as a raw string, e.g.
		// ".../testOpen2_Normal_RemoveTailSeparator/". The assertion expects getPath() without
		// that last slash.
		String tailSlashedFile = new StringBuilder().append(path.toString()).append("/").toString();
		String openedPath = "";

		// act
		try (FolderArchive archive = FolderArchive.open(tailSlashedFile)) {
			openedPath = archive.getPath();
		} catch (Throwable e) {
			Assert.fail(e.toString());
		}

		// assert
		Assert.assertEquals(path.toString().replace('\\', '/'), openedPath);
	}

	@Test
	public void testOpen2_NotFoundPathIsIOException() {
		// act
		try (FolderArchive archive = FolderArchive.open("__N_O_T__F_O_U_N_D__")) {
			Assert.fail();	// ここには来ない
		} catch (IOException e) {
			// expected
		} catch (Throwable e) {
			Assert.fail();  // expected 以外の全ての exception/errorで fail
		}
	}

	@Test
	public void testOpen2_UnreadablePathIsIOException() {
	}

	@Test
	public void testOpen2_FilePathIsIOException() {
		// 指定パスがファイルの場合 IOException

		// act
		try (FolderArchive archive = FolderArchive.open(absolutePath().toString())) {
			Assert.fail();	// ここには来ない
		} catch (IOException e) {
			// expected
			return;
		} catch (Throwable e) {
			Assert.fail(e.toString());	// expected 以外の全ての exception/errorで fail
		}
	}

	@Test
	public void testOpen2_NullPathIsNullPointerException() {
		// null 指定は NullPointerException

		// act
		try (FolderArchive archive = FolderArchive.open((String)null)) {
			Assert.fail();	// ここには来ない
		} catch (NullPointerException e) {
			// expected
			return;
		} catch (Throwable e) {
			Assert.fail(e.toString());	// expected 以外の全ての exception/errorで fail
		}
	}

	/**
	 * open(Path のテスト。
	 */
	@Test
	public void testOpen3_Normal_ExistAbsolutePath() {
		// Path: 絶対パス
		Path path = absolutePath();

		// The Path overload takes the Path from absolutePath() directly, with no conversion to
		// File or String.
		try (FolderArchive archive = FolderArchive.open(path)) {
			Assert.assertTrue(archive.isOpen());
		} catch (Throwable e) {
			Assert.fail(e.toString());
		}
	}

	@Test
	public void testOpen3_Normal_ExistRelativePath() {
		// Path: 相対パス
		Path path = relativePath();

		try (FolderArchive archive = FolderArchive.open(path)) {
			Assert.assertTrue(archive.isOpen());
		} catch (Throwable e) {
			Assert.fail(e.toString());
		}
	}

	@Test
	public void testOpen3_Normal_ExistNetworkPath() {
		// Folder: ネットワークパス
	}

	@Test
	public void testOpen3_Normal_AbsolutePathToAbsolutePath() {
		// Folder:絶対パスでオープンしたとき getPath() が絶対パスを返すこと

		// setup
		Path path = absolutePath();
		Path openedPath = null;

		// act
		try (FolderArchive archive = FolderArchive.open(path)) {
			// The same check through the Path overload: the reported path, parsed back, must equal
			// the absolute Path that was passed in.
			openedPath = Paths.get(archive.getPath());
		} catch (Throwable e) {
			Assert.fail(e.toString());
		}

		// assert
		Assert.assertTrue(openedPath.isAbsolute());
		Assert.assertEquals(path, openedPath);
	}

	@Test
	public void testOpen3_Normal_RelativePathToAbsolutePath() {
		// Folder:相対パスでオープンしたとき getPath() が絶対パスを返すこと

		// setup
		Path absPath = absolutePath();
		Path relPath = relativePath();
		Path openedPath = null;

		// act
		try (FolderArchive archive = FolderArchive.open(relPath)) {
			openedPath = Paths.get(archive.getPath());
		} catch (Throwable e) {
			Assert.fail(e.toString());
		}

		// assert
		Assert.assertTrue(openedPath.isAbsolute());
		// A relative Path must also come back absolute, resolved against the same working
		// directory.
		Assert.assertEquals(absPath, openedPath);
	}

	@Test
	public void testOpen3_Normal_SeparatorIsSlash() {
		// getPath() は区切り文字がスラッシュであること

		// setup
		Path path = absolutePath();

		// act, assert
		try (FolderArchive archive = FolderArchive.open(path)) {
			// The expected string uses slashes whatever the platform separator is.
			String absSlashedPath = path.toString().replace('\\', '/');
			String openedPath = archive.getPath();
			Assert.assertEquals(absSlashedPath, openedPath);
		} catch (Throwable e) {
			Assert.fail(e.toString());
		}
	}

	@Test
	public void testOpen3_Normal_RemoveTailSeparator() {
	}

	@Test
	public void testOpen3_NotFoundPathIsIOException() {
		// act
		try (FolderArchive archive = FolderArchive.open(Paths.get("__N_O_T__F_O_U_N_D__"))) {
			Assert.fail();	// ここには来ない
		} catch (IOException e) {
			// expected
		} catch (Throwable e) {
			Assert.fail();  // expected 以外の全ての exception/errorで fail
		}
	}

	@Test
	public void testOpen3_UnreadablePathIsIOException() {
	}

	@Test
	public void testOpen3_FilePathIsIOException() {
		// 指定パスがファイルの場合 IOException

		// act
		try (FolderArchive archive = FolderArchive.open(absolutePath())) {
			Assert.fail();	// ここには来ない
		} catch (IOException e) {
			// expected
			return;
		} catch (Throwable e) {
			Assert.fail(e.toString());	// expected 以外の全ての exception/errorで fail
		}
	}

	@Test
	public void testOpen3_NullPathIsNullPointerException() {
		// null 指定は NullPointerException

		// act
		try (FolderArchive archive = FolderArchive.open((Path)null)) {
			Assert.fail();	// ここには来ない
		} catch (NullPointerException e) {
			// expected
			return;
		} catch (Throwable e) {
			Assert.fail(e.toString());	// expected 以外の全ての exception/errorで fail
		}
	}

	//-- openContent テスト ---------------------------------------------
	@Override
	@Test
	public void testOpenContent_Normal_ExistRootContent() throws Exception {
		// Each override in this section only calls the shared ArchiveTest case. The archive under
		// test is the folder that openTestArchive() opens from TEST_ARCHIVE_PATH.
		super.testOpenContent_Normal_ExistRootContent();
	}

	@Override
	@Test
	public void testOpenContent_Normal_ExistChildContent() throws Exception {
		super.testOpenContent_Normal_ExistChildContent();
	}

	@Override
	@Test
	public void testOpenContent_Normal_EmptyContent() throws Exception {
		super.testOpenContent_Normal_EmptyContent();
	}

	@Override
	@Test
	public void testOpenContent_Normal_UncompressedContent() throws Exception {
		// Delegates unchanged; for this class openUncompressedTestArchive() returns null, and the
		// shared case receives that value.
		super.testOpenContent_Normal_UncompressedContent();
	}

	@Override
	@Test
	public void testOpenContent_Normal_CompressedContent() throws Exception {
		super.testOpenContent_Normal_CompressedContent();
	}

	@Override
	@Test
	public void testOpenContent_Normal_ReadOnlyContent() throws Exception {
		super.testOpenContent_Normal_ReadOnlyContent();
	}

	@Override
	@Test
	public void testOpenContent_IOException_NotExistContent() throws Exception {
		super.testOpenContent_IOException_NotExistContent();
	}

	@Override
	@Test
	public void testOpenContent_IOException_UnreadableContent() throws Exception {
		super.testOpenContent_IOException_UnreadableContent();
	}

	@Override
	@Test
	public void testOpenContent_IOException_Location() throws Exception {
		super.testOpenContent_IOException_Location();
	}

	@Override
	@Test
	public void testOpenContent_NullPointerException_NullPath() throws Exception {
		super.testOpenContent_NullPointerException_NullPath();
	}

	@Override
	@Test
	public void testOpenContent_IllegalArgumentException_EmptyPath() throws Exception {
		super.testOpenContent_IllegalArgumentException_EmptyPath();
	}

	@Override
	@Test
	public void testOpenContent_IllegalArgumentException_HeadCharIsSlash() throws Exception {
		super.testOpenContent_IllegalArgumentException_HeadCharIsSlash();
	}

	@Override
	@Test
	public void testOpenContent_IllegalArgumentException_TailCharIsSlash() throws Exception {
		super.testOpenContent_IllegalArgumentException_TailCharIsSlash();
	}

	@Override
	@Test
	public void testOpenContent_IllegalArgumentException_PathHasEmptyPath() throws Exception {
		super.testOpenContent_IllegalArgumentException_PathHasEmptyPath();
	}

	@Override
	@Test
	public void testOpenContent_IllegalArgumentException_PathHas1Dot() throws Exception {
		super.testOpenContent_IllegalArgumentException_PathHas1Dot();
	}

	@Override
	@Test
	public void testOpenContent_IllegalArgumentException_PathHas2Dots() throws Exception {
		super.testOpenContent_IllegalArgumentException_PathHas2Dots();
	}

	@Override
	@Test
	public void testOpenContent_IllegalArgumentException_PathHasInvalidChar() throws Exception {
		super.testOpenContent_IllegalArgumentException_PathHasInvalidChar();
	}

	@Override
	@Test
	public void testOpenContent_IllegalStateException_ClosedArchive() throws Exception {
		super.testOpenContent_IllegalStateException_ClosedArchive();
	}

	//-- scanEntries テスト ---------------------------------------------
	@Override
	@Test
	public void testScanEntries_Normal_EmptyPathScanFromRoot() throws Exception {
		// The scanEntries cases likewise delegate to ArchiveTest and run against the shared
		// testArchive_CommonFolder fixture.
		super.testScanEntries_Normal_EmptyPathScanFromRoot();
	}

	@Override
	@Test
	public void testScanEntries_Normal_ChildLocationScanFromIt() throws Exception {
		super.testScanEntries_Normal_ChildLocationScanFromIt();
	}

	@Override
	@Test
	public void testScanEntries_Normal_RecursiveOff() throws Exception {
		super.testScanEntries_Normal_RecursiveOff();
	}

	@Override
	@Test
	public void testScanEntries_Normal_RecursiveOn() throws Exception {
		super.testScanEntries_Normal_RecursiveOn();
	}

	@Override
	@Test
	public void testScanEntries_Normal_ReturnTrueByTester() throws Exception {
		super.testScanEntries_Normal_ReturnTrueByTester();
	}

	@Override
	@Test
	public void testScanEntries_Normal_LocationNameSameAsInputPath() throws Exception {
		super.testScanEntries_Normal_LocationNameSameAsInputPath();
	}

	@Override
	@Test
	public void testScanEntries_IOException_NotExistLocation() throws Exception {
		super.testScanEntries_IOException_NotExistLocation();
	}

	@Override
	@Test
	public void testScanEntries_IOException_UnreadableLocation() throws Exception {
		super.testScanEntries_IOException_UnreadableLocation();
	}

	@Override
	@Test
	public void testScanEntries_IOException_Content() throws Exception {
		super.testScanEntries_IOException_Content();
	}

	@Override
	@Test
	public void testScanEntries_NullPointerException_NullPath() throws Exception {
		super.testScanEntries_NullPointerException_NullPath();
	}

	@Override
	@Test
	public void testScanEntries_NullPointerException_NullTester() throws Exception {
		super.testScanEntries_NullPointerException_NullTester();
	}

	@Override
	@Test
	public void testScanEntries_IllegalArgumentException_PathHeadIsSlash() throws Exception {
		super.testScanEntries_IllegalArgumentException_PathHeadIsSlash();
	}

	@Override
	@Test
	public void testScanEntries_IllegalArgumentException_PathHasEmpty() throws Exception {
		super.testScanEntries_IllegalArgumentException_PathHasEmpty();
	}

	@Override
	@Test
	public void testScanEntries_IllegalArgumentException_PathHas1Dot() throws Exception {
		super.testScanEntries_IllegalArgumentException_PathHas1Dot();
	}

	@Override
	@Test
	public void testScanEntries_IllegalArgumentException_PathHas2Dots() throws Exception {
		super.testScanEntries_IllegalArgumentException_PathHas2Dots();
	}

	@Override
	@Test
	public void testScanEntries_IllegalArgumentException_PathHasInvalidChar() throws Exception {
		super.testScanEntries_IllegalArgumentException_PathHasInvalidChar();
	}

	@Override
	@Test
	public void testScanEntries_IllegalStateException_ClosedArchive() throws Exception {
		super.testScanEntries_IllegalStateException_ClosedArchive();
	}

	//-- scanEntries2 テスト ---------------------------------------------
	@Override
	@Test
	public void testScanEntries2_Normal_RecursiveOff() throws Exception {
		// The scanEntries2 cases delegate to ArchiveTest with the same folder fixture.
		super.testScanEntries2_Normal_RecursiveOff();
	}

	@Override
	@Test
	public void testScanEntries2_Normal_RecursiveOn() throws Exception {
		super.testScanEntries2_Normal_RecursiveOn();
	}

	@Override
	@Test
	public void testScanEntries2_NullPointerException_NullTester() throws Exception {
		super.testScanEntries2_NullPointerException_NullTester();
	}

	//-- scanEntries3 テスト ---------------------------------------------
	@Override
	@Test
	public void testScanEntries3_Normal_AlwaysRecursiveOn() throws Exception {
		// The scanEntries3 cases delegate to ArchiveTest with the same folder fixture.
		super.testScanEntries3_Normal_AlwaysRecursiveOn();
	}

	@Override
	@Test
	public void testScanEntries3_NullPointerException_NullTester() throws Exception {
		super.testScanEntries3_NullPointerException_NullTester();
	}

	//-- close テスト ---------------------------------------------
	@Override
	@Test
	public void testClose_Normal_CloseOpenedArchive() throws Exception {
		// The close cases delegate to ArchiveTest; the archive they close comes from
		// openTestArchive().
		super.testClose_Normal_CloseOpenedArchive();
	}

	@Override
	@Test
	public void testClose_Normal_CloseAlreadyClosedArchive() throws Exception {
		super.testClose_Normal_CloseAlreadyClosedArchive();
	}

	@Override
	@Test
	public void testClose_IOException_OccurErrorDuringClosing() throws Exception {
		super.testClose_IOException_OccurErrorDuringClosing();
	}

	//-- getPath テスト ---------------------------------------------
	@Override
	@Test
	public void testGetPath_Normal_SeparatorIsSlash() throws Exception {
		// The getPath cases delegate to ArchiveTest; the open tests above check the same slash
		// rule for each open overload.
		super.testGetPath_Normal_SeparatorIsSlash();
	}

	@Override
	@Test
	public void testGetPath_Normal_CanGetAfterClose() throws Exception {
		super.testGetPath_Normal_CanGetAfterClose();
	}

	//-- isExist テスト ---------------------------------------------
	@Override
	@Test
	public void testIsExist_Normal_FalseWhenNotExistEntry() throws Exception {
		// The isExist cases delegate to ArchiveTest against the shared folder fixture.
		super.testIsExist_Normal_FalseWhenNotExistEntry();
	}

	@Override
	@Test
	public void testIsExist_Normal_TrueWhenContentPath() throws Exception {
		super.testIsExist_Normal_TrueWhenContentPath();
	}

	@Override
	@Test
	public void testIsExist_Normal_TrueWhenLocationPath() throws Exception {
		super.testIsExist_Normal_TrueWhenLocationPath();
	}

	@Override
	@Test
	public void testIsExist_SemiNormal_FalseWhenEmptyPath() throws Exception {
		super.testIsExist_SemiNormal_FalseWhenEmptyPath();
	}

	@Override
	@Test
	public void testIsExist_SemiNormal_FalseWhenPathHeadIsSlash() throws Exception {
		super.testIsExist_SemiNormal_FalseWhenPathHeadIsSlash();
	}

	@Override
	@Test
	public void testIsExist_SemiNormal_FalseWhenPathHasEmpty() throws Exception {
		super.testIsExist_SemiNormal_FalseWhenPathHasEmpty();
	}

	@Override
	@Test
	public void testIsExist_SemiNormal_FalseWhenPathHas1Dot() throws Exception {
		super.testIsExist_SemiNormal_FalseWhenPathHas1Dot();
	}

	@Override
	@Test
	public void testIsExist_SemiNormal_FalseWhenPathHas2Dots() throws Exception {
		super.testIsExist_SemiNormal_FalseWhenPathHas2Dots();
	}

	@Override
	@Test
	public void testIsExist_SemiNormal_FalseWhenPathHasInvalidChar() throws Exception {
		super.testIsExist_SemiNormal_FalseWhenPathHasInvalidChar();
	}

	@Override
	@Test
	public void testIsExist_SemiNormal_FalseWhenPathHasContent() throws Exception {
		super.testIsExist_SemiNormal_FalseWhenPathHasContent();
	}

	@Override
	@Test
	public void testIsExist_NullPointerException_NullPath() throws Exception {
		super.testIsExist_NullPointerException_NullPath();
	}

	@Override
	@Test
	public void testIsExist_IllegalStateException_ClosedArchive() throws Exception {
		super.testIsExist_IllegalStateException_ClosedArchive();
	}

	//-- isLocation テスト ---------------------------------------------
	@Override
	@Test
	public void testIsLocation_Normal_FalseWhenNotExistEntryPath() throws Exception {
		// The isLocation cases delegate to ArchiveTest against the shared folder fixture.
		super.testIsLocation_Normal_FalseWhenNotExistEntryPath();
	}

	@Override
	@Test
	public void testIsLocation_Normal_FalseWhenContentPath() throws Exception {
		super.testIsLocation_Normal_FalseWhenContentPath();
	}

	@Override
	@Test
	public void testIsLocation_Normal_TrueWhenLocationPath() throws Exception {
		super.testIsLocation_Normal_TrueWhenLocationPath();
	}

	@Override
	@Test
	public void testIsLocation_SemiNormal_FalseWhenEmptyPath() throws Exception {
		super.testIsLocation_SemiNormal_FalseWhenEmptyPath();
	}

	@Override
	@Test
	public void testIsLocation_SemiNormal_FalseWhenPathHeadIsSlash() throws Exception {
		super.testIsLocation_SemiNormal_FalseWhenPathHeadIsSlash();
	}

	@Override
	@Test
	public void testIsLocation_SemiNormal_FalseWhenPathHasEmpty() throws Exception {
		super.testIsLocation_SemiNormal_FalseWhenPathHasEmpty();
	}

	@Override
	@Test
	public void testIsLocation_SemiNormal_FalseWhenPathHas1Dot() throws Exception {
		super.testIsLocation_SemiNormal_FalseWhenPathHas1Dot();
	}

	@Override
	@Test
	public void testIsLocation_SemiNormal_FalseWhenPathHas2Dots() throws Exception {
		super.testIsLocation_SemiNormal_FalseWhenPathHas2Dots();
	}

	@Override
	@Test
	public void testIsLocation_SemiNormal_FalseWhenPathHasInvalidChar() throws Exception {
		super.testIsLocation_SemiNormal_FalseWhenPathHasInvalidChar();
	}

	@Override
	@Test
	public void testIsLocation_SemiNormal_FalseWhenPathHasContent() throws Exception {
		super.testIsLocation_SemiNormal_FalseWhenPathHasContent();
	}

	@Override
	@Test
	public void testIsLocation_NullPointerException_NullPath() throws Exception {
		super.testIsLocation_NullPointerException_NullPath();
	}

	@Override
	@Test
	public void testIsLocation_IllegalStateException_ClosedArchive() throws Exception {
		super.testIsLocation_IllegalStateException_ClosedArchive();
	}

	//-- isContent テスト ---------------------------------------------
	@Override
	@Test
	public void testIsContent_Normal_FalseWhenNotExistEntryPath() throws Exception {
		// The isContent cases delegate to ArchiveTest against the shared folder fixture.
		super.testIsContent_Normal_FalseWhenNotExistEntryPath();
	}

	@Override
	@Test
	public void testIsContent_Normal_TrueWhenContentPath() throws Exception {
		super.testIsContent_Normal_TrueWhenContentPath();
	}

	@Override
	@Test
	public void testIsContent_Normal_FalseWhenLocationPath() throws Exception {
		super.testIsContent_Normal_FalseWhenLocationPath();
	}

	@Override
	@Test
	public void testIsContent_SemiNormal_FalseWhenEmptyPath() throws Exception {
		super.testIsContent_SemiNormal_FalseWhenEmptyPath();
	}

	@Override
	@Test
	public void testIsContent_SemiNormal_FalseWhenPathHeadIsSlash() throws Exception {
		super.testIsContent_SemiNormal_FalseWhenPathHeadIsSlash();
	}

	@Override
	@Test
	public void testIsContent_SemiNormal_FalseWhenPathHasEmpty() throws Exception {
		super.testIsContent_SemiNormal_FalseWhenPathHasEmpty();
	}

	@Override
	@Test
	public void testIsContent_SemiNormal_FalseWhenPathHas1Dot() throws Exception {
		super.testIsContent_SemiNormal_FalseWhenPathHas1Dot();
	}

	@Override
	@Test
	public void testIsContent_SemiNormal_FalseWhenPathHas2Dots() throws Exception {
		super.testIsContent_SemiNormal_FalseWhenPathHas2Dots();
	}

	@Override
	@Test
	public void testIsContent_SemiNormal_FalseWhenPathHasInvalidChar() throws Exception {
		super.testIsContent_SemiNormal_FalseWhenPathHasInvalidChar();
	}

	@Override
	@Test
	public void testIsContent_SemiNormal_FalseWhenPathHasContent() throws Exception {
		super.testIsContent_SemiNormal_FalseWhenPathHasContent();
	}

	@Override
	@Test
	public void testIsContent_NullPointerException_NullPath() throws Exception {
		super.testIsContent_NullPointerException_NullPath();
	}

	@Override
	@Test
	public void testIsContent_IllegalStateException_ClosedArchive() throws Exception {
		super.testIsContent_IllegalStateException_ClosedArchive();
	}

	//-- isOpen テスト ---------------------------------------------
	@Override
	@Test
	public void testIsOpen_Normal_OpenedArchive() throws Exception {
		// The isOpen cases delegate to ArchiveTest, using an archive opened through
		// openTestArchive().
		super.testIsOpen_Normal_OpenedArchive();
	}

	@Override
	@Test
	public void testIsOpen_Normal_ClosedArchive() throws Exception {
		super.testIsOpen_Normal_ClosedArchive();
	}
}
