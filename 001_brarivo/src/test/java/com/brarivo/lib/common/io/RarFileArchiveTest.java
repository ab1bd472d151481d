package com.brarivo.lib.common.io;

import org.junit.Before;
import org.junit.Test;

/**
 * Unit test for {@link RarFileArchive} class.
 */
public class RarFileArchiveTest extends FileArchiveTest {
	/**
	 * Every test in this class only delegates to FileArchiveTest, so the extension returned below
	 * is the only RAR-specific input this class supplies. A new inherited case is covered here
	 * only once it is overridden in the same way.
	 */
	@Override
	protected String getArchiveExtension() {
		return "rar";
	}

	@Override
	@Before
	public void setUp() throws Exception {
		// Without this call the fixture that FileArchiveTest prepares is skipped for RAR runs,
		// since the override replaces the base method rather than adding to it.
		super.setUp();
	}

	/** This test calls super process. */
	@Override
	@Test
	public void testConstructor_Normal_ExistAbsolutePath() {
		// Each override repeats @Test for the same reason, and its body is only the super call.
		// The expectations live entirely in FileArchiveTest, so a change to a case there applies
		// to RAR as well.
		super.testConstructor_Normal_ExistAbsolutePath();
	}

	/** This test calls super process. */
	@Override
	@Test
	public void testConstructor_Normal_ExistRelativePath() {
		super.testConstructor_Normal_ExistRelativePath();
	}

	/** This test calls super process. */
	@Override
	@Test
	public void testConstructor_Normal_ExistNetworkPath() {
		super.testConstructor_Normal_ExistNetworkPath();
	}

	/** This test calls super process. */
	@Override
	@Test
	public void testConstructor_Normal_AbsolutePathToAbsolutePath() {
		super.testConstructor_Normal_AbsolutePathToAbsolutePath();
	}

	/** This test calls super process. */
	@Override
	@Test
	public void testConstructor_Normal_RelativePathToAbsolutePath() {
		super.testConstructor_Normal_RelativePathToAbsolutePath();
	}

	/** This test calls super process. */
	@Override
	@Test
	public void testConstructor_Normal_SeparatorIsSlash() {
		super.testConstructor_Normal_SeparatorIsSlash();
	}

	/** This test calls super process. */
	@Override
	@Test
	public void testConstructor_NotFoundPathIsIOException() {
		super.testConstructor_NotFoundPathIsIOException();
	}

	/** This test calls super process. */
	@Override
	@Test
	public void testConstructor_UnreadablePathIsIOException() {
		super.testConstructor_UnreadablePathIsIOException();
	}

	/** This test calls super process. */
	@Override
	@Test
	public void testConstructor_BrokenZipFileIsIOException() {
		super.testConstructor_BrokenZipFileIsIOException();
	}

	/** This test calls super process. */
	@Override
	@Test
	public void testConstructor_NullFileIsNullPointerException() {
		super.testConstructor_NullFileIsNullPointerException();
	}

	/** This test calls super process. */
	@Override
	@Test
	public void testOpenContent_Normal_ExistRootContent() throws Exception {
		super.testOpenContent_Normal_ExistRootContent();
	}

	/** This test calls super process. */
	@Override
	@Test
	public void testOpenContent_Normal_ExistChildContent() throws Exception {
		super.testOpenContent_Normal_ExistChildContent();
	}

	/** This test calls super process. */
	@Override
	@Test
	public void testOpenContent_Normal_EmptyContent() throws Exception {
		super.testOpenContent_Normal_EmptyContent();
	}

	/** This test calls super process. */
	@Override
	@Test
	public void testOpenContent_Normal_UncompressedContent() throws Exception {
		super.testOpenContent_Normal_UncompressedContent();
	}

	/** This test calls super process. */
	@Override
	@Test
	public void testOpenContent_Normal_CompressedContent() throws Exception {
		super.testOpenContent_Normal_CompressedContent();
	}

	/** This test calls super process. */
	@Override
	@Test
	public void testOpenContent_Normal_ReadOnlyContent() throws Exception {
		super.testOpenContent_Normal_ReadOnlyContent();
	}

	/** This test calls super process. */
	@Override
	@Test
	public void testOpenContent_IOException_NotExistContent() throws Exception {
		super.testOpenContent_IOException_NotExistContent();
	}

	/** This test calls super process. */
	@Override
	@Test
	public void testOpenContent_IOException_UnreadableContent() throws Exception {
		super.testOpenContent_IOException_UnreadableContent();
	}

	/** This test calls super process. */
	@Override
	@Test
	public void testOpenContent_IOException_Location() throws Exception {
		super.testOpenContent_IOException_Location();
	}

	/** This test calls super process. */
	@Override
	@Test
	public void testOpenContent_NullPointerException_NullPath() throws Exception {
		super.testOpenContent_NullPointerException_NullPath();
	}

	/** This test calls super process. */
	@Override
	@Test
	public void testOpenContent_IllegalArgumentException_EmptyPath() throws Exception {
		super.testOpenContent_IllegalArgumentException_EmptyPath();
	}

	/** This test calls super process. */
	@Override
	@Test
	public void testOpenContent_IllegalArgumentException_HeadCharIsSlash() throws Exception {
		super.testOpenContent_IllegalArgumentException_HeadCharIsSlash();
	}

	/** This test calls super process. */
	@Override
	@Test
	public void testOpenContent_IllegalArgumentException_TailCharIsSlash() throws Exception {
		super.testOpenContent_IllegalArgumentException_TailCharIsSlash();
	}

	/** This test calls super process. */
	@Override
	@Test
	public void testOpenContent_IllegalArgumentException_PathHasEmptyPath() throws Exception {
		super.testOpenContent_IllegalArgumentException_PathHasEmptyPath();
	}

	/** This test calls super process. */
	@Override
	@Test
	public void testOpenContent_IllegalArgumentException_PathHas1Dot() throws Exception {
		super.testOpenContent_IllegalArgumentException_PathHas1Dot();
	}

	/** This test calls super process. */
	@Override
	@Test
	public void testOpenContent_IllegalArgumentException_PathHas2Dots() throws Exception {
		super.testOpenContent_IllegalArgumentException_PathHas2Dots();
	}

	/** This test calls super process. */
	@Override
	@Test
	public void testOpenContent_IllegalArgumentException_PathHasInvalidChar() throws Exception {
		super.testOpenContent_IllegalArgumentException_PathHasInvalidChar();
	}

	/** This test calls super process. */
	@Override
	@Test
	public void testOpenContent_IllegalStateException_ClosedArchive() throws Exception {
		super.testOpenContent_IllegalStateException_ClosedArchive();
	}

	/** This test calls super process. */
	@Override
	@Test
	public void testScanEntries_Normal_EmptyPathScanFromRoot() throws Exception {
		super.testScanEntries_Normal_EmptyPathScanFromRoot();
	}

	/** This test calls super process. */
	@Override
	@Test
	public void testScanEntries_Normal_ChildLocationScanFromIt() throws Exception {
		super.testScanEntries_Normal_ChildLocationScanFromIt();
	}

	/** This test calls super process. */
	@Override
	@Test
	public void testScanEntries_Normal_RecursiveOff() throws Exception {
		super.testScanEntries_Normal_RecursiveOff();
	}

	/** This test calls super process. */
	@Override
	@Test
	public void testScanEntries_Normal_RecursiveOn() throws Exception {
		super.testScanEntries_Normal_RecursiveOn();
	}

	/** This test calls super process. */
	@Override
	@Test
	public void testScanEntries_Normal_ReturnTrueByTester() throws Exception {
		super.testScanEntries_Normal_ReturnTrueByTester();
	}

	/** This test calls super process. */
	@Override
	@Test
	public void testScanEntries_Normal_LocationNameSameAsInputPath() throws Exception {
		super.testScanEntries_Normal_LocationNameSameAsInputPath();
	}

	/** This test calls super process. */
	@Override
	@Test
	public void testScanEntries_IOException_NotExistLocation() throws Exception {
		super.testScanEntries_IOException_NotExistLocation();
	}

	/** This test calls super process. */
	@Override
	@Test
	public void testScanEntries_IOException_UnreadableLocation() throws Exception {
		super.testScanEntries_IOException_UnreadableLocation();
	}

	/** This test calls super process. */
	@Override
	@Test
	public void testScanEntries_IOException_Content() throws Exception {
		super.testScanEntries_IOException_Content();
	}

	/** This test calls super process. */
	@Override
	@Test
	public void testScanEntries_NullPointerException_NullPath() throws Exception {
		super.testScanEntries_NullPointerException_NullPath();
	}

	/** This test calls super process. */
	@Override
	@Test
	public void testScanEntries_NullPointerException_NullTester() throws Exception {
		super.testScanEntries_NullPointerException_NullTester();
	}

	/** This test calls super process. */
	@Override
	@Test
	public void testScanEntries_IllegalArgumentException_PathHeadIsSlash() throws Exception {
		super.testScanEntries_IllegalArgumentException_PathHeadIsSlash();
	}

	/** This test calls super process. */
	@Override
	@Test
	public void testScanEntries_IllegalArgumentException_PathHasEmpty() throws Exception {
		super.testScanEntries_IllegalArgumentException_PathHasEmpty();
	}

	/** This test calls super process. */
	@Override
	@Test
	public void testScanEntries_IllegalArgumentException_PathHas1Dot() throws Exception {
		super.testScanEntries_IllegalArgumentException_PathHas1Dot();
	}

	/** This test calls super process. */
	@Override
	@Test
	public void testScanEntries_IllegalArgumentException_PathHas2Dots() throws Exception {
		super.testScanEntries_IllegalArgumentException_PathHas2Dots();
	}

	/** This test calls super process. */
	@Override
	@Test
	public void testScanEntries_IllegalArgumentException_PathHasInvalidChar() throws Exception {
		super.testScanEntries_IllegalArgumentException_PathHasInvalidChar();
	}

	/** This test calls super process. */
	@Override
	@Test
	public void testScanEntries_IllegalStateException_ClosedArchive() throws Exception {
		super.testScanEntries_IllegalStateException_ClosedArchive();
	}

	/** This test calls super process. */
	@Override
	@Test
	public void testScanEntries2_Normal_RecursiveOff() throws Exception {
		super.testScanEntries2_Normal_RecursiveOff();
	}

	/** This test calls super process. */
	@Override
	@Test
	public void testScanEntries2_Normal_RecursiveOn() throws Exception {
		super.testScanEntries2_Normal_RecursiveOn();
	}

	/** This test calls super process. */
	@Override
	@Test
	public void testScanEntries2_NullPointerException_NullTester() throws Exception {
		super.testScanEntries2_NullPointerException_NullTester();
	}

	/** This test calls super process. */
	@Override
	@Test
	public void testScanEntries3_Normal_AlwaysRecursiveOn() throws Exception {
		super.testScanEntries3_Normal_AlwaysRecursiveOn();
	}

	/** This test calls super process. */
	@Override
	@Test
	public void testScanEntries3_NullPointerException_NullTester() throws Exception {
		super.testScanEntries3_NullPointerException_NullTester();
	}

	/** This test calls super process. */
	@Override
	@Test
	public void testClose_Normal_CloseOpenedArchive() throws Exception {
		super.testClose_Normal_CloseOpenedArchive();
	}

	/** This test calls super process. */
	@Override
	@Test
	public void testClose_Normal_CloseAlreadyClosedArchive() throws Exception {
		super.testClose_Normal_CloseAlreadyClosedArchive();
	}

	/** This test calls super process. */
	@Override
	@Test
	public void testClose_IOException_OccurErrorDuringClosing() throws Exception {
		super.testClose_IOException_OccurErrorDuringClosing();
	}

	/** This test calls super process. */
	@Override
	@Test
	public void testGetPath_Normal_SeparatorIsSlash() throws Exception {
		super.testGetPath_Normal_SeparatorIsSlash();
	}

	/** This test calls super process. */
	@Override
	@Test
	public void testGetPath_Normal_CanGetAfterClose() throws Exception {
		super.testGetPath_Normal_CanGetAfterClose();
	}

	/** This test calls super process. */
	@Override
	@Test
	public void testIsExist_Normal_FalseWhenNotExistEntry() throws Exception {
		super.testIsExist_Normal_FalseWhenNotExistEntry();
	}

	/** This test calls super process. */
	@Override
	@Test
	public void testIsExist_Normal_TrueWhenContentPath() throws Exception {
		super.testIsExist_Normal_TrueWhenContentPath();
	}

	/** This test calls super process. */
	@Override
	@Test
	public void testIsExist_Normal_TrueWhenLocationPath() throws Exception {
		super.testIsExist_Normal_TrueWhenLocationPath();
	}

	/** This test calls super process. */
	@Override
	@Test
	public void testIsExist_SemiNormal_FalseWhenEmptyPath() throws Exception {
		super.testIsExist_SemiNormal_FalseWhenEmptyPath();
	}

	/** This test calls super process. */
	@Override
	@Test
	public void testIsExist_SemiNormal_FalseWhenPathHeadIsSlash() throws Exception {
		super.testIsExist_SemiNormal_FalseWhenPathHeadIsSlash();
	}

	/** This test calls super process. */
	@Override
	@Test
	public void testIsExist_SemiNormal_FalseWhenPathHasEmpty() throws Exception {
		super.testIsExist_SemiNormal_FalseWhenPathHasEmpty();
	}

	/** This test calls super process. */
	@Override
	@Test
	public void testIsExist_SemiNormal_FalseWhenPathHas1Dot() throws Exception {
		super.testIsExist_SemiNormal_FalseWhenPathHas1Dot();
	}
	/** This test calls super process. */

	@Override
	@Test
	public void testIsExist_SemiNormal_FalseWhenPathHas2Dots() throws Exception {
		super.testIsExist_SemiNormal_FalseWhenPathHas2Dots();
	}

	/** This test calls super process. */
	@Override
	@Test
	public void testIsExist_SemiNormal_FalseWhenPathHasInvalidChar() throws Exception {
		super.testIsExist_SemiNormal_FalseWhenPathHasInvalidChar();
	}

	/** This test calls super process. */
	@Override
	@Test
	public void testIsExist_SemiNormal_FalseWhenPathHasContent() throws Exception {
		super.testIsExist_SemiNormal_FalseWhenPathHasContent();
	}

	/** This test calls super process. */
	@Override
	@Test
	public void testIsExist_NullPointerException_NullPath() throws Exception {
		super.testIsExist_NullPointerException_NullPath();
	}

	/** This test calls super process. */
	@Override
	@Test
	public void testIsExist_IllegalStateException_ClosedArchive() throws Exception {
		super.testIsExist_IllegalStateException_ClosedArchive();
	}

	/** This test calls super process. */
	@Override
	@Test
	public void testIsLocation_Normal_FalseWhenNotExistEntryPath() throws Exception {
		super.testIsLocation_Normal_FalseWhenNotExistEntryPath();
	}

	/** This test calls super process. */
	@Override
	@Test
	public void testIsLocation_Normal_FalseWhenContentPath() throws Exception {
		super.testIsLocation_Normal_FalseWhenContentPath();
	}

	/** This test calls super process. */
	@Override
	@Test
	public void testIsLocation_Normal_TrueWhenLocationPath() throws Exception {
		super.testIsLocation_Normal_TrueWhenLocationPath();
	}

	/** This test calls super process. */
	@Override
	@Test
	public void testIsLocation_SemiNormal_FalseWhenEmptyPath() throws Exception {
		super.testIsLocation_SemiNormal_FalseWhenEmptyPath();
	}

	/** This test calls super process. */
	@Override
	@Test
	public void testIsLocation_SemiNormal_FalseWhenPathHeadIsSlash() throws Exception {
		super.testIsLocation_SemiNormal_FalseWhenPathHeadIsSlash();
	}

	/** This test calls super process. */
	@Override
	@Test
	public void testIsLocation_SemiNormal_FalseWhenPathHasEmpty() throws Exception {
		super.testIsLocation_SemiNormal_FalseWhenPathHasEmpty();
	}

	/** This test calls super process. */
	@Override
	@Test
	public void testIsLocation_SemiNormal_FalseWhenPathHas1Dot() throws Exception {
		super.testIsLocation_SemiNormal_FalseWhenPathHas1Dot();
	}

	/** This test calls super process. */
	@Override
	@Test
	public void testIsLocation_SemiNormal_FalseWhenPathHas2Dots() throws Exception {
		super.testIsLocation_SemiNormal_FalseWhenPathHas2Dots();
	}

	/** This test calls super process. */
	@Override
	@Test
	public void testIsLocation_SemiNormal_FalseWhenPathHasInvalidChar() throws Exception {
		super.testIsLocation_SemiNormal_FalseWhenPathHasInvalidChar();
	}

	/** This test calls super process. */
	@Override
	@Test
	public void testIsLocation_SemiNormal_FalseWhenPathHasContent() throws Exception {
		super.testIsLocation_SemiNormal_FalseWhenPathHasContent();
	}

	/** This test calls super process. */
	@Override
	@Test
	public void testIsLocation_NullPointerException_NullPath() throws Exception {
		super.testIsLocation_NullPointerException_NullPath();
	}

	/** This test calls super process. */
	@Override
	@Test
	public void testIsLocation_IllegalStateException_ClosedArchive() throws Exception {
		super.testIsLocation_IllegalStateException_ClosedArchive();
	}

	/** This test calls super process. */
	@Override
	@Test
	public void testIsContent_Normal_FalseWhenNotExistEntryPath() throws Exception {
		super.testIsContent_Normal_FalseWhenNotExistEntryPath();
	}

	/** This test calls super process. */
	@Override
	@Test
	public void testIsContent_Normal_TrueWhenContentPath() throws Exception {
		super.testIsContent_Normal_TrueWhenContentPath();
	}

	/** This test calls super process. */
	@Override
	@Test
	public void testIsContent_Normal_FalseWhenLocationPath() throws Exception {
		super.testIsContent_Normal_FalseWhenLocationPath();
	}

	/** This test calls super process. */
	@Override
	@Test
	public void testIsContent_SemiNormal_FalseWhenEmptyPath() throws Exception {
		super.testIsContent_SemiNormal_FalseWhenEmptyPath();
	}

	/** This test calls super process. */
	@Override
	@Test
	public void testIsContent_SemiNormal_FalseWhenPathHeadIsSlash() throws Exception {
		super.testIsContent_SemiNormal_FalseWhenPathHeadIsSlash();
	}

	/** This test calls super process. */
	@Override
	@Test
	public void testIsContent_SemiNormal_FalseWhenPathHasEmpty() throws Exception {
		super.testIsContent_SemiNormal_FalseWhenPathHasEmpty();
	}

	/** This test calls super process. */
	@Override
	@Test
	public void testIsContent_SemiNormal_FalseWhenPathHas1Dot() throws Exception {
		super.testIsContent_SemiNormal_FalseWhenPathHas1Dot();
	}

	/** This test calls super process. */
	@Override
	@Test
	public void testIsContent_SemiNormal_FalseWhenPathHas2Dots() throws Exception {
		super.testIsContent_SemiNormal_FalseWhenPathHas2Dots();
	}

	/** This test calls super process. */
	@Override
	@Test
	public void testIsContent_SemiNormal_FalseWhenPathHasInvalidChar() throws Exception {
		super.testIsContent_SemiNormal_FalseWhenPathHasInvalidChar();
	}

	/** This test calls super process. */
	@Override
	@Test
	public void testIsContent_SemiNormal_FalseWhenPathHasContent() throws Exception {
		super.testIsContent_SemiNormal_FalseWhenPathHasContent();
	}

	/** This test calls super process. */
	@Override
	@Test
	public void testIsContent_NullPointerException_NullPath() throws Exception {
		super.testIsContent_NullPointerException_NullPath();
	}

	/** This test calls super process. */
	@Override
	@Test
	public void testIsContent_IllegalStateException_ClosedArchive() throws Exception {
		super.testIsContent_IllegalStateException_ClosedArchive();
	}

	/** This test calls super process. */
	@Override
	@Test
	public void testIsOpen_Normal_OpenedArchive() throws Exception {
		super.testIsOpen_Normal_OpenedArchive();
	}

	/** This test calls super process. */
	@Override
	@Test
	public void testIsOpen_Normal_ClosedArchive() throws Exception {
		super.testIsOpen_Normal_ClosedArchive();
	}
}
