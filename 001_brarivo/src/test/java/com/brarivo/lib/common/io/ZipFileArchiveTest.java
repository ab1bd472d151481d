/*
 * Runs the shared archive test suite from FileArchiveTest against zip archives: it answers "zip"
 * when asked for the archive extension and overrides each inherited test only to call it through
 * super. Every override carries its own JUnit 4 annotation. JUnit 4 does not carry method
 * annotations into an overriding method, so an unannotated override would hide the inherited test.
 * Before each test JUnit calls setUp here, which goes straight to the base setup. This class adds
 * no state of its own.
 */
package com.brarivo.lib.common.io;

import org.junit.Before;
import org.junit.Test;

// CHECKSTYLE IGNORE MethodCount FOR NEXT 1 LINE
public class ZipFileArchiveTest extends FileArchiveTest {
	/**
	 * The base suite gets its archive format through this override. The bare extension "zip",
	 * without a dot, is the only zip-specific value in the class, so every inherited scenario runs
	 * against that format here.
	 */
	@Override
	protected String getArchiveExtension() {
		return "zip";
	}

	@Before
	@Override
	public void setUp() throws Exception {
		super.setUp();
	}

	@Test
	@Override
	public void testConstructor_Normal_ExistAbsolutePath() {
		super.testConstructor_Normal_ExistAbsolutePath();
	}

	@Test
	@Override
	public void testConstructor_Normal_ExistRelativePath() {
		super.testConstructor_Normal_ExistRelativePath();
	}

	@Test
	@Override
	public void testConstructor_Normal_ExistNetworkPath() {
		super.testConstructor_Normal_ExistNetworkPath();
	}

	@Test
	@Override
	public void testConstructor_Normal_AbsolutePathToAbsolutePath() {
		super.testConstructor_Normal_AbsolutePathToAbsolutePath();
	}

	@Test
	@Override
	public void testConstructor_Normal_RelativePathToAbsolutePath() {
		super.testConstructor_Normal_RelativePathToAbsolutePath();
	}

	@Test
	@Override
	public void testConstructor_Normal_SeparatorIsSlash() {
		super.testConstructor_Normal_SeparatorIsSlash();
	}

	@Test
	@Override
	public void testConstructor_NotFoundPathIsIOException() {
		super.testConstructor_NotFoundPathIsIOException();
	}

	@Test
	@Override
	public void testConstructor_UnreadablePathIsIOException() {
		super.testConstructor_UnreadablePathIsIOException();
	}

	@Test
	@Override
	public void testConstructor_BrokenZipFileIsIOException() {
		super.testConstructor_BrokenZipFileIsIOException();
	}

	@Test
	@Override
	public void testConstructor_NullFileIsNullPointerException() {
		super.testConstructor_NullFileIsNullPointerException();
	}

	/**
	 * From here on the overrides declare throws Exception. This lets the call to super pass on
	 * whatever checked exceptions the inherited method declares. It is also the widest clause this
	 * override may use, since an override can narrow an inherited throws clause but never widen
	 * it.
	 */
	@Test
	@Override
	public void testOpenContent_Normal_ExistRootContent()
							throws Exception {
		super.testOpenContent_Normal_ExistRootContent();
	}

	@Test
	@Override
	public void testOpenContent_Normal_ExistChildContent()
							throws Exception {
		super.testOpenContent_Normal_ExistChildContent();
	}

	/**
	 * The empty, uncompressed, compressed and read-only variants all reuse one inherited body
	 * each. Any zip-specific difference between them comes only from the extension returned above.
	 */
	@Test
	@Override
	public void testOpenContent_Normal_EmptyContent() throws Exception {
		super.testOpenContent_Normal_EmptyContent();
	}

	@Test
	@Override
	public void testOpenContent_Normal_UncompressedContent()
							throws Exception {
		super.testOpenContent_Normal_UncompressedContent();
	}

	@Test
	@Override
	public void testOpenContent_Normal_CompressedContent()
							throws Exception {
		super.testOpenContent_Normal_CompressedContent();
	}

	@Test
	@Override
	public void testOpenContent_Normal_ReadOnlyContent() throws Exception {
		super.testOpenContent_Normal_ReadOnlyContent();
	}

	@Test
	@Override
	public void testOpenContent_IOException_NotExistContent()
							throws Exception {
		super.testOpenContent_IOException_NotExistContent();
	}

	@Test
	@Override
	public void testOpenContent_IOException_UnreadableContent()
							throws Exception {
		super.testOpenContent_IOException_UnreadableContent();
	}

	@Test
	@Override
	public void testOpenContent_IOException_Location() throws Exception {
		super.testOpenContent_IOException_Location();
	}

	/**
	 * The null, empty, slash, dot and invalid-character path checks are separate test methods. A
	 * failure report therefore names the exact malformed input rather than a combined case.
	 */
	@Test
	@Override
	public void testOpenContent_NullPointerException_NullPath()
							throws Exception {
		super.testOpenContent_NullPointerException_NullPath();
	}

	@Test
	@Override
	public void testOpenContent_IllegalArgumentException_EmptyPath()
							throws Exception {
		super.testOpenContent_IllegalArgumentException_EmptyPath();
	}

	@Test
	@Override
	public void testOpenContent_IllegalArgumentException_HeadCharIsSlash()
							throws Exception {
		super.testOpenContent_IllegalArgumentException_HeadCharIsSlash();
	}

	@Test
	@Override
	public void testOpenContent_IllegalArgumentException_TailCharIsSlash()
							throws Exception {
		super.testOpenContent_IllegalArgumentException_TailCharIsSlash();
	}

	@Test
	@Override
	public void testOpenContent_IllegalArgumentException_PathHasEmptyPath()
							throws Exception {
		super.testOpenContent_IllegalArgumentException_PathHasEmptyPath();
	}

	@Test
	@Override
	public void testOpenContent_IllegalArgumentException_PathHas1Dot()
							throws Exception {
		super.testOpenContent_IllegalArgumentException_PathHas1Dot();
	}

	@Test
	@Override
	public void testOpenContent_IllegalArgumentException_PathHas2Dots()
							throws Exception {
		super.testOpenContent_IllegalArgumentException_PathHas2Dots();
	}

	@Test
	@Override
	public void testOpenContent_IllegalArgumentException_PathHasInvalidChar()
							throws Exception {
		super.testOpenContent_IllegalArgumentException_PathHasInvalidChar();
	}

	/**
	 * The closed-archive case needs an archive that was opened and then closed inside the
	 * inherited body. JUnit 4 builds a new instance of this class for each test, so no closed
	 * state leaks into the scenarios that follow.
	 */
	@Test
	@Override
	public void testOpenContent_IllegalStateException_ClosedArchive()
							throws Exception {
		super.testOpenContent_IllegalStateException_ClosedArchive();
	}

	@Test
	@Override
	public void testScanEntries_Normal_EmptyPathScanFromRoot()
							throws Exception {
		super.testScanEntries_Normal_EmptyPathScanFromRoot();
	}

	@Test
	@Override
	public void testScanEntries_Normal_ChildLocationScanFromIt()
							throws Exception {
		super.testScanEntries_Normal_ChildLocationScanFromIt();
	}

	@Test
	@Override
	public void testScanEntries_Normal_RecursiveOff() throws Exception {
		super.testScanEntries_Normal_RecursiveOff();
	}

	@Test
	@Override
	public void testScanEntries_Normal_RecursiveOn() throws Exception {
		super.testScanEntries_Normal_RecursiveOn();
	}

	@Test
	@Override
	public void testScanEntries_Normal_ReturnTrueByTester() throws Exception {
		super.testScanEntries_Normal_ReturnTrueByTester();
	}

	@Test
	@Override
	public void testScanEntries_Normal_LocationNameSameAsInputPath()
							throws Exception {
		super.testScanEntries_Normal_LocationNameSameAsInputPath();
	}

	@Test
	@Override
	public void testScanEntries_IOException_NotExistLocation()
							throws Exception {
		super.testScanEntries_IOException_NotExistLocation();
	}

	@Test
	@Override
	public void testScanEntries_IOException_UnreadableLocation()
							throws Exception {
		super.testScanEntries_IOException_UnreadableLocation();
	}

	@Test
	@Override
	public void testScanEntries_IOException_Content() throws Exception {
		super.testScanEntries_IOException_Content();
	}

	@Test
	@Override
	public void testScanEntries_NullPointerException_NullPath()
							throws Exception {
		super.testScanEntries_NullPointerException_NullPath();
	}

	@Test
	@Override
	public void testScanEntries_NullPointerException_NullTester()
							throws Exception {
		super.testScanEntries_NullPointerException_NullTester();
	}

	@Test
	@Override
	public void testScanEntries_IllegalArgumentException_PathHeadIsSlash()
							throws Exception {
		super.testScanEntries_IllegalArgumentException_PathHeadIsSlash();
	}

	@Test
	@Override
	public void testScanEntries_IllegalArgumentException_PathHasEmpty()
							throws Exception {
		super.testScanEntries_IllegalArgumentException_PathHasEmpty();
	}

	@Test
	@Override
	public void testScanEntries_IllegalArgumentException_PathHas1Dot()
							throws Exception {
		super.testScanEntries_IllegalArgumentException_PathHas1Dot();
	}

	@Test
	@Override
	public void testScanEntries_IllegalArgumentException_PathHas2Dots()
							throws Exception {
		super.testScanEntries_IllegalArgumentException_PathHas2Dots();
	}

	@Test
	@Override
	public void testScanEntries_IllegalArgumentException_PathHasInvalidChar()
							throws Exception {
		super.testScanEntries_IllegalArgumentException_PathHasInvalidChar();
	}

	@Test
	@Override
	public void testScanEntries_IllegalStateException_ClosedArchive()
							throws Exception {
		super.testScanEntries_IllegalStateException_ClosedArchive();
	}

	/**
	 * The second scanEntries overload has its own small group of three scenarios, kept separate
	 * from the first so that results for each overload are reported on their own.
	 */
	@Test
	@Override
	public void testScanEntries2_Normal_RecursiveOff() throws Exception {
		super.testScanEntries2_Normal_RecursiveOff();
	}

	@Test
	@Override
	public void testScanEntries2_Normal_RecursiveOn() throws Exception {
		super.testScanEntries2_Normal_RecursiveOn();
	}

	@Test
	@Override
	public void testScanEntries2_NullPointerException_NullTester()
							throws Exception {
		super.testScanEntries2_NullPointerException_NullTester();
	}

	/**
	 * The third scanEntries overload has two scenarios here, one normal and one for a null tester.
	 */
	@Test
	@Override
	public void testScanEntries3_Normal_AlwaysRecursiveOn()
							throws Exception {
		super.testScanEntries3_Normal_AlwaysRecursiveOn();
	}

	@Test
	@Override
	public void testScanEntries3_NullPointerException_NullTester()
							throws Exception {
		super.testScanEntries3_NullPointerException_NullTester();
	}

	/**
	 * The close scenarios, including closing an already closed archive, each start from a fresh
	 * test instance and a fresh run of setUp. A closed archive in one test therefore cannot affect
	 * another.
	 */
	@Test
	@Override
	public void testClose_Normal_CloseOpenedArchive() throws Exception {
		super.testClose_Normal_CloseOpenedArchive();
	}

	@Test
	@Override
	public void testClose_Normal_CloseAlreadyClosedArchive()
							throws Exception {
		super.testClose_Normal_CloseAlreadyClosedArchive();
	}

	/**
	 * An error during closing is produced and checked entirely inside the inherited body. This
	 * override only makes it visible to JUnit for the zip format.
	 */
	@Test
	@Override
	public void testClose_IOException_OccurErrorDuringClosing()
							throws Exception {
		super.testClose_IOException_OccurErrorDuringClosing();
	}

	/**
	 * The getPath scenarios include reading the path after close. That check runs in the same
	 * single delegated call as the rest, so no step ordering is needed here.
	 */
	@Test
	@Override
	public void testGetPath_Normal_SeparatorIsSlash() throws Exception {
		super.testGetPath_Normal_SeparatorIsSlash();
	}

	@Test
	@Override
	public void testGetPath_Normal_CanGetAfterClose() throws Exception {
		super.testGetPath_Normal_CanGetAfterClose();
	}

	@Test
	@Override
	public void testIsExist_Normal_FalseWhenNotExistEntry() throws Exception {
		super.testIsExist_Normal_FalseWhenNotExistEntry();
	}

	@Test
	@Override
	public void testIsExist_Normal_TrueWhenContentPath() throws Exception {
		super.testIsExist_Normal_TrueWhenContentPath();
	}

	@Test
	@Override
	public void testIsExist_Normal_TrueWhenLocationPath() throws Exception {
		super.testIsExist_Normal_TrueWhenLocationPath();
	}

	/**
	 * The semi-normal cases mirror the malformed-path inputs used for openContent and scanEntries.
	 * Keeping the same set here lets a maintainer compare how each query treats the same bad
	 * input.
	 */
	@Test
	@Override
	public void testIsExist_SemiNormal_FalseWhenEmptyPath() throws Exception {
		super.testIsExist_SemiNormal_FalseWhenEmptyPath();
	}

	@Test
	@Override
	public void testIsExist_SemiNormal_FalseWhenPathHeadIsSlash()
							throws Exception {
		super.testIsExist_SemiNormal_FalseWhenPathHeadIsSlash();
	}

	@Test
	@Override
	public void testIsExist_SemiNormal_FalseWhenPathHasEmpty()
							throws Exception {
		super.testIsExist_SemiNormal_FalseWhenPathHasEmpty();
	}

	@Test
	@Override
	public void testIsExist_SemiNormal_FalseWhenPathHas1Dot()
							throws Exception {
		super.testIsExist_SemiNormal_FalseWhenPathHas1Dot();
	}

	@Test
	@Override
	public void testIsExist_SemiNormal_FalseWhenPathHas2Dots()
							throws Exception {
		super.testIsExist_SemiNormal_FalseWhenPathHas2Dots();
	}

	@Test
	@Override
	public void testIsExist_SemiNormal_FalseWhenPathHasInvalidChar()
							throws Exception {
		super.testIsExist_SemiNormal_FalseWhenPathHasInvalidChar();
	}

	@Test
	@Override
	public void testIsExist_SemiNormal_FalseWhenPathHasContent()
							throws Exception {
		super.testIsExist_SemiNormal_FalseWhenPathHasContent();
	}

	/**
	 * The null-path and closed-archive cases for isExist, like all the others, rely on the
	 * inherited body to catch what it expects.
	 */
	@Test
	@Override
	public void testIsExist_NullPointerException_NullPath() throws Exception {
		super.testIsExist_NullPointerException_NullPath();
	}

	@Test
	@Override
	public void testIsExist_IllegalStateException_ClosedArchive()
							throws Exception {
		super.testIsExist_IllegalStateException_ClosedArchive();
	}

	/**
	 * The isLocation group repeats the isExist layout case for case: three normal, seven
	 * semi-normal and two exception scenarios. A new scenario added to one query's group has a
	 * clear counterpart slot in the others.
	 */
	@Test
	@Override
	public void testIsLocation_Normal_FalseWhenNotExistEntryPath()
							throws Exception {
		super.testIsLocation_Normal_FalseWhenNotExistEntryPath();
	}

	@Test
	@Override
	public void testIsLocation_Normal_FalseWhenContentPath()
							throws Exception {
		super.testIsLocation_Normal_FalseWhenContentPath();
	}

	@Test
	@Override
	public void testIsLocation_Normal_TrueWhenLocationPath()
							throws Exception {
		super.testIsLocation_Normal_TrueWhenLocationPath();
	}

	/**
	 * The semi-normal isLocation cases delegate unchanged. Their outcome for zip archives depends
	 * only on the inherited body and the extension supplied above.
	 */
	@Test
	@Override
	public void testIsLocation_SemiNormal_FalseWhenEmptyPath()
							throws Exception {
		super.testIsLocation_SemiNormal_FalseWhenEmptyPath();
	}

	@Test
	@Override
	public void testIsLocation_SemiNormal_FalseWhenPathHeadIsSlash()
							throws Exception {
		super.testIsLocation_SemiNormal_FalseWhenPathHeadIsSlash();
	}

	@Test
	@Override
	public void testIsLocation_SemiNormal_FalseWhenPathHasEmpty()
							throws Exception {
		super.testIsLocation_SemiNormal_FalseWhenPathHasEmpty();
	}

	@Test
	@Override
	public void testIsLocation_SemiNormal_FalseWhenPathHas1Dot()
							throws Exception {
		super.testIsLocation_SemiNormal_FalseWhenPathHas1Dot();
	}

	@Test
	@Override
	public void testIsLocation_SemiNormal_FalseWhenPathHas2Dots()
							throws Exception {
		super.testIsLocation_SemiNormal_FalseWhenPathHas2Dots();
	}

	@Test
	@Override
	public void testIsLocation_SemiNormal_FalseWhenPathHasInvalidChar()
							throws Exception {
		super.testIsLocation_SemiNormal_FalseWhenPathHasInvalidChar();
	}

	@Test
	@Override
	public void testIsLocation_SemiNormal_FalseWhenPathHasContent()
							throws Exception {
		super.testIsLocation_SemiNormal_FalseWhenPathHasContent();
	}

	@Test
	@Override
	public void testIsLocation_NullPointerException_NullPath() throws Exception {
		super.testIsLocation_NullPointerException_NullPath();
	}

	@Test
	@Override
	public void testIsLocation_IllegalStateException_ClosedArchive()
							throws Exception {
		super.testIsLocation_IllegalStateException_ClosedArchive();
	}

	/**
	 * The isContent group completes the set of three entry-kind queries, with the same twelve
	 * scenarios as isExist and isLocation.
	 */
	@Test
	@Override
	public void testIsContent_Normal_FalseWhenNotExistEntryPath()
							throws Exception {
		super.testIsContent_Normal_FalseWhenNotExistEntryPath();
	}

	@Test
	@Override
	public void testIsContent_Normal_TrueWhenContentPath()
							throws Exception {
		super.testIsContent_Normal_TrueWhenContentPath();
	}

	@Test
	@Override
	public void testIsContent_Normal_FalseWhenLocationPath() throws Exception {
		super.testIsContent_Normal_FalseWhenLocationPath();
	}

	/**
	 * These malformed-path cases for isContent delegate exactly as their isExist and isLocation
	 * twins do.
	 */
	@Test
	@Override
	public void testIsContent_SemiNormal_FalseWhenEmptyPath()
							throws Exception {
		super.testIsContent_SemiNormal_FalseWhenEmptyPath();
	}

	@Test
	@Override
	public void testIsContent_SemiNormal_FalseWhenPathHeadIsSlash()
							throws Exception {
		super.testIsContent_SemiNormal_FalseWhenPathHeadIsSlash();
	}

	@Test
	@Override
	public void testIsContent_SemiNormal_FalseWhenPathHasEmpty()
							throws Exception {
		super.testIsContent_SemiNormal_FalseWhenPathHasEmpty();
	}

	@Test
	@Override
	public void testIsContent_SemiNormal_FalseWhenPathHas1Dot()
							throws Exception {
		super.testIsContent_SemiNormal_FalseWhenPathHas1Dot();
	}

	@Test
	@Override
	public void testIsContent_SemiNormal_FalseWhenPathHas2Dots()
							throws Exception {
		super.testIsContent_SemiNormal_FalseWhenPathHas2Dots();
	}

	@Test
	@Override
	public void testIsContent_SemiNormal_FalseWhenPathHasInvalidChar()
							throws Exception {
		super.testIsContent_SemiNormal_FalseWhenPathHasInvalidChar();
	}

	@Test
	@Override
	public void testIsContent_SemiNormal_FalseWhenPathHasContent()
							throws Exception {
		super.testIsContent_SemiNormal_FalseWhenPathHasContent();
	}

	/**
	 * The null-path and closed-archive checks for isContent close out the query groups.
	 */
	@Test
	@Override
	public void testIsContent_NullPointerException_NullPath() throws Exception {
		super.testIsContent_NullPointerException_NullPath();
	}

	@Test
	@Override
	public void testIsContent_IllegalStateException_ClosedArchive()
							throws Exception {
		super.testIsContent_IllegalStateException_ClosedArchive();
	}

	@Test
	@Override
	public void testIsOpen_Normal_OpenedArchive() throws Exception {
		super.testIsOpen_Normal_OpenedArchive();
	}

	@Test
	@Override
	public void testIsOpen_Normal_ClosedArchive() throws Exception {
		super.testIsOpen_Normal_ClosedArchive();
	}

}
