/*
 * Runs the shared archive test suite against the 7z format. The class extends FileArchiveTest and
 * overrides one hook, getArchiveExtension, to return "7z"; every other member is an annotated
 * override whose body is a single call to the base method of the same name. All assertions and
 * fixture handling therefore live in the base class. Each call runs on this instance, so any call
 * the base makes to getArchiveExtension during a test is answered here. JUnit 4 runs setUp before
 * each test method, and its override calls super.setUp() first so the base preparation still
 * happens.
 */
package com.brarivo.lib.common.io;

import org.junit.Before;
import org.junit.Test;

/**
 * 7z形式アーカイブのテスト。
 */
public class SevenZipFileArchiveTest extends FileArchiveTest {
    /**
     * {@inheritDoc}
     * 
     * <p>7z</p>
     */
    @Override
    protected String getArchiveExtension() {
        // The string has no leading dot. It is the only value in this class that differs from
        // plain delegation, so changing it changes what every inherited check receives when the
        // base class asks this instance for its extension.
        return "7z";
    }

    /**
     * テストの前準備。
     * @throws Exception 例外
     */
    @Override
    @Before
    public void setUp() throws Exception {
        // JUnit 4 treats an overridden @Before method as replacing the superclass one, so the base
        // preparation runs only through this explicit call. Without it, each test would start
        // without the state the base setUp builds. Any 7z-specific preparation belongs after this
        // line, so that it runs once the base state exists.
        super.setUp();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    @Test
    public void testConstructor_Normal_ExistAbsolutePath() {
        // Constructor checks start here. These overrides declare no checked exceptions, and that
        // compiles only because the base methods they call declare none. If a base constructor
        // check is given a checked exception, the matching override here needs a throws clause
        // too.
        super.testConstructor_Normal_ExistAbsolutePath();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    @Test
    public void testConstructor_Normal_ExistRelativePath() {
        super.testConstructor_Normal_ExistRelativePath();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    @Test
    public void testConstructor_Normal_ExistNetworkPath() {
        super.testConstructor_Normal_ExistNetworkPath();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    @Test
    public void testConstructor_Normal_AbsolutePathToAbsolutePath() {
        super.testConstructor_Normal_AbsolutePathToAbsolutePath();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    @Test
    public void testConstructor_Normal_RelativePathToAbsolutePath() {
        super.testConstructor_Normal_RelativePathToAbsolutePath();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    @Test
    public void testConstructor_Normal_SeparatorIsSlash() {
        super.testConstructor_Normal_SeparatorIsSlash();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    @Test
    public void testConstructor_NotFoundPathIsIOException() {
        // The override adds no assertion of its own, so the verdict comes entirely from the base
        // check run on this instance. An assertion added here would apply to the 7z suite only,
        // not to the other formats that share the base class.
        super.testConstructor_NotFoundPathIsIOException();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    @Test
    public void testConstructor_UnreadablePathIsIOException() {
        super.testConstructor_UnreadablePathIsIOException();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    @Test
    public void testConstructor_BrokenZipFileIsIOException() {
        super.testConstructor_BrokenZipFileIsIOException();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    @Test
    public void testConstructor_NullFileIsNullPointerException() {
        super.testConstructor_NullFileIsNullPointerException();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    @Test
    public void testOpenContent_Normal_ExistRootContent() throws Exception {
        // From here on the overrides declare throws Exception. An override may not declare broader
        // checked exceptions than the method it replaces, so each base method of these names must
        // declare Exception or Throwable. Narrowing a base declaration would stop this class from
        // compiling.
        super.testOpenContent_Normal_ExistRootContent();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    @Test
    public void testOpenContent_Normal_ExistChildContent() throws Exception {
        super.testOpenContent_Normal_ExistChildContent();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    @Test
    public void testOpenContent_Normal_EmptyContent() throws Exception {
        super.testOpenContent_Normal_EmptyContent();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    @Test
    public void testOpenContent_Normal_UncompressedContent() throws Exception {
        super.testOpenContent_Normal_UncompressedContent();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    @Test
    public void testOpenContent_Normal_CompressedContent() throws Exception {
        super.testOpenContent_Normal_CompressedContent();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    @Test
    public void testOpenContent_Normal_ReadOnlyContent() throws Exception {
        super.testOpenContent_Normal_ReadOnlyContent();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    @Test
    public void testOpenContent_IOException_NotExistContent() throws Exception {
        super.testOpenContent_IOException_NotExistContent();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    @Test
    public void testOpenContent_IOException_UnreadableContent() throws Exception {
        super.testOpenContent_IOException_UnreadableContent();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    @Test
    public void testOpenContent_IOException_Location() throws Exception {
        super.testOpenContent_IOException_Location();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    @Test
    public void testOpenContent_NullPointerException_NullPath() throws Exception {
        // Each override keeps the base method's exact name and its empty parameter list. A renamed
        // method here would be a new method rather than an override, and @Override makes the
        // compiler reject that instead of silently adding a separate test.
        super.testOpenContent_NullPointerException_NullPath();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    @Test
    public void testOpenContent_IllegalArgumentException_EmptyPath() throws Exception {
        super.testOpenContent_IllegalArgumentException_EmptyPath();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    @Test
    public void testOpenContent_IllegalArgumentException_HeadCharIsSlash() throws Exception {
        super.testOpenContent_IllegalArgumentException_HeadCharIsSlash();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    @Test
    public void testOpenContent_IllegalArgumentException_TailCharIsSlash() throws Exception {
        super.testOpenContent_IllegalArgumentException_TailCharIsSlash();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    @Test
    public void testOpenContent_IllegalArgumentException_PathHasEmptyPath() throws Exception {
        super.testOpenContent_IllegalArgumentException_PathHasEmptyPath();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    @Test
    public void testOpenContent_IllegalArgumentException_PathHas1Dot() throws Exception {
        super.testOpenContent_IllegalArgumentException_PathHas1Dot();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    @Test
    public void testOpenContent_IllegalArgumentException_PathHas2Dots() throws Exception {
        super.testOpenContent_IllegalArgumentException_PathHas2Dots();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    @Test
    public void testOpenContent_IllegalArgumentException_PathHasInvalidChar() throws Exception {
        super.testOpenContent_IllegalArgumentException_PathHasInvalidChar();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    @Test
    public void testOpenContent_IllegalStateException_ClosedArchive() throws Exception {
        super.testOpenContent_IllegalStateException_ClosedArchive();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    @Test
    public void testScanEntries_Normal_EmptyPathScanFromRoot() throws Exception {
        // JUnit 4 creates a fresh test instance and runs setUp again for every test method. No
        // state left by one of these scan checks in instance fields carries over into the next
        // check.
        super.testScanEntries_Normal_EmptyPathScanFromRoot();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    @Test
    public void testScanEntries_Normal_ChildLocationScanFromIt() throws Exception {
        super.testScanEntries_Normal_ChildLocationScanFromIt();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    @Test
    public void testScanEntries_Normal_RecursiveOff() throws Exception {
        super.testScanEntries_Normal_RecursiveOff();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    @Test
    public void testScanEntries_Normal_RecursiveOn() throws Exception {
        super.testScanEntries_Normal_RecursiveOn();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    @Test
    public void testScanEntries_Normal_ReturnTrueByTester() throws Exception {
        super.testScanEntries_Normal_ReturnTrueByTester();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    @Test
    public void testScanEntries_Normal_LocationNameSameAsInputPath() throws Exception {
        super.testScanEntries_Normal_LocationNameSameAsInputPath();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    @Test
    public void testScanEntries_IOException_NotExistLocation() throws Exception {
        super.testScanEntries_IOException_NotExistLocation();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    @Test
    public void testScanEntries_IOException_UnreadableLocation() throws Exception {
        super.testScanEntries_IOException_UnreadableLocation();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    @Test
    public void testScanEntries_IOException_Content() throws Exception {
        super.testScanEntries_IOException_Content();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    @Test
    public void testScanEntries_NullPointerException_NullPath() throws Exception {
        super.testScanEntries_NullPointerException_NullPath();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    @Test
    public void testScanEntries_NullPointerException_NullTester() throws Exception {
        super.testScanEntries_NullPointerException_NullTester();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    @Test
    public void testScanEntries_IllegalArgumentException_PathHeadIsSlash() throws Exception {
        super.testScanEntries_IllegalArgumentException_PathHeadIsSlash();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    @Test
    public void testScanEntries_IllegalArgumentException_PathHasEmpty() throws Exception {
        super.testScanEntries_IllegalArgumentException_PathHasEmpty();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    @Test
    public void testScanEntries_IllegalArgumentException_PathHas1Dot() throws Exception {
        super.testScanEntries_IllegalArgumentException_PathHas1Dot();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    @Test
    public void testScanEntries_IllegalArgumentException_PathHas2Dots() throws Exception {
        super.testScanEntries_IllegalArgumentException_PathHas2Dots();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    @Test
    public void testScanEntries_IllegalArgumentException_PathHasInvalidChar() throws Exception {
        super.testScanEntries_IllegalArgumentException_PathHasInvalidChar();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    @Test
    public void testScanEntries_IllegalStateException_ClosedArchive() throws Exception {
        super.testScanEntries_IllegalStateException_ClosedArchive();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    @Test
    public void testScanEntries2_Normal_RecursiveOff() throws Exception {
        // JUnit 4 does not promise that these methods run in source order. None of them may depend
        // on another having run first; each can rely only on what setUp prepares.
        super.testScanEntries2_Normal_RecursiveOff();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    @Test
    public void testScanEntries2_Normal_RecursiveOn() throws Exception {
        super.testScanEntries2_Normal_RecursiveOn();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    @Test
    public void testScanEntries2_NullPointerException_NullTester() throws Exception {
        super.testScanEntries2_NullPointerException_NullTester();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    @Test
    public void testScanEntries3_Normal_AlwaysRecursiveOn() throws Exception {
        super.testScanEntries3_Normal_AlwaysRecursiveOn();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    @Test
    public void testScanEntries3_NullPointerException_NullTester() throws Exception {
        super.testScanEntries3_NullPointerException_NullTester();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    @Test
    public void testClose_Normal_CloseOpenedArchive() throws Exception {
        // A close check affects only the instance and fixture of its own test method. Because a
        // new instance and a new setUp come with every test, closing something here cannot change
        // the state another test sees through instance fields.
        super.testClose_Normal_CloseOpenedArchive();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    @Test
    public void testClose_Normal_CloseAlreadyClosedArchive() throws Exception {
        super.testClose_Normal_CloseAlreadyClosedArchive();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    @Test
    public void testClose_IOException_OccurErrorDuringClosing() throws Exception {
        super.testClose_IOException_OccurErrorDuringClosing();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    @Test
    public void testGetPath_Normal_SeparatorIsSlash() throws Exception {
        // JUnit 4 rejects a test method that is not public, returns a value or takes parameters.
        // Each override therefore keeps public void and no parameters. An override also may not
        // reduce the visibility of the base method.
        super.testGetPath_Normal_SeparatorIsSlash();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    @Test
    public void testGetPath_Normal_CanGetAfterClose() throws Exception {
        super.testGetPath_Normal_CanGetAfterClose();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    @Test
    public void testIsExist_Normal_FalseWhenNotExistEntry() throws Exception {
        // The body is a single super call with no return value to pass back. Whether the test
        // passes or fails depends only on assertions or exceptions raised inside the base method.
        super.testIsExist_Normal_FalseWhenNotExistEntry();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    @Test
    public void testIsExist_Normal_TrueWhenContentPath() throws Exception {
        super.testIsExist_Normal_TrueWhenContentPath();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    @Test
    public void testIsExist_Normal_TrueWhenLocationPath() throws Exception {
        super.testIsExist_Normal_TrueWhenLocationPath();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    @Test
    public void testIsExist_SemiNormal_FalseWhenEmptyPath() throws Exception {
        super.testIsExist_SemiNormal_FalseWhenEmptyPath();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    @Test
    public void testIsExist_SemiNormal_FalseWhenPathHeadIsSlash() throws Exception {
        super.testIsExist_SemiNormal_FalseWhenPathHeadIsSlash();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    @Test
    public void testIsExist_SemiNormal_FalseWhenPathHasEmpty() throws Exception {
        super.testIsExist_SemiNormal_FalseWhenPathHasEmpty();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    @Test
    public void testIsExist_SemiNormal_FalseWhenPathHas1Dot() throws Exception {
        super.testIsExist_SemiNormal_FalseWhenPathHas1Dot();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    @Test
    public void testIsExist_SemiNormal_FalseWhenPathHas2Dots() throws Exception {
        super.testIsExist_SemiNormal_FalseWhenPathHas2Dots();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    @Test
    public void testIsExist_SemiNormal_FalseWhenPathHasInvalidChar() throws Exception {
        super.testIsExist_SemiNormal_FalseWhenPathHasInvalidChar();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    @Test
    public void testIsExist_SemiNormal_FalseWhenPathHasContent() throws Exception {
        super.testIsExist_SemiNormal_FalseWhenPathHasContent();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    @Test
    public void testIsExist_NullPointerException_NullPath() throws Exception {
        super.testIsExist_NullPointerException_NullPath();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    @Test
    public void testIsExist_IllegalStateException_ClosedArchive() throws Exception {
        super.testIsExist_IllegalStateException_ClosedArchive();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    @Test
    public void testIsLocation_Normal_FalseWhenNotExistEntryPath() throws Exception {
        // These @Test annotations carry no expected attribute, so any exception escaping the base
        // call fails the test. A check here passes only when the base method returns normally,
        // including checks whose names mention an exception.
        super.testIsLocation_Normal_FalseWhenNotExistEntryPath();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    @Test
    public void testIsLocation_Normal_FalseWhenContentPath() throws Exception {
        super.testIsLocation_Normal_FalseWhenContentPath();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    @Test
    public void testIsLocation_Normal_TrueWhenLocationPath() throws Exception {
        super.testIsLocation_Normal_TrueWhenLocationPath();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    @Test
    public void testIsLocation_SemiNormal_FalseWhenEmptyPath() throws Exception {
        super.testIsLocation_SemiNormal_FalseWhenEmptyPath();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    @Test
    public void testIsLocation_SemiNormal_FalseWhenPathHeadIsSlash() throws Exception {
        super.testIsLocation_SemiNormal_FalseWhenPathHeadIsSlash();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    @Test
    public void testIsLocation_SemiNormal_FalseWhenPathHasEmpty() throws Exception {
        super.testIsLocation_SemiNormal_FalseWhenPathHasEmpty();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    @Test
    public void testIsLocation_SemiNormal_FalseWhenPathHas1Dot() throws Exception {
        super.testIsLocation_SemiNormal_FalseWhenPathHas1Dot();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    @Test
    public void testIsLocation_SemiNormal_FalseWhenPathHas2Dots() throws Exception {
        super.testIsLocation_SemiNormal_FalseWhenPathHas2Dots();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    @Test
    public void testIsLocation_SemiNormal_FalseWhenPathHasInvalidChar() throws Exception {
        super.testIsLocation_SemiNormal_FalseWhenPathHasInvalidChar();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    @Test
    public void testIsLocation_SemiNormal_FalseWhenPathHasContent() throws Exception {
        super.testIsLocation_SemiNormal_FalseWhenPathHasContent();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    @Test
    public void testIsLocation_NullPointerException_NullPath() throws Exception {
        super.testIsLocation_NullPointerException_NullPath();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    @Test
    public void testIsLocation_IllegalStateException_ClosedArchive() throws Exception {
        super.testIsLocation_IllegalStateException_ClosedArchive();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    @Test
    public void testIsContent_Normal_FalseWhenNotExistEntryPath() throws Exception {
        // Annotations on this override, such as a timeout or @Ignore, would govern only the 7z
        // run. The base method and the other format suites that call it are unaffected.
        super.testIsContent_Normal_FalseWhenNotExistEntryPath();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    @Test
    public void testIsContent_Normal_TrueWhenContentPath() throws Exception {
        super.testIsContent_Normal_TrueWhenContentPath();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    @Test
    public void testIsContent_Normal_FalseWhenLocationPath() throws Exception {
        super.testIsContent_Normal_FalseWhenLocationPath();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    @Test
    public void testIsContent_SemiNormal_FalseWhenEmptyPath() throws Exception {
        super.testIsContent_SemiNormal_FalseWhenEmptyPath();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    @Test
    public void testIsContent_SemiNormal_FalseWhenPathHeadIsSlash() throws Exception {
        super.testIsContent_SemiNormal_FalseWhenPathHeadIsSlash();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    @Test
    public void testIsContent_SemiNormal_FalseWhenPathHasEmpty() throws Exception {
        super.testIsContent_SemiNormal_FalseWhenPathHasEmpty();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    @Test
    public void testIsContent_SemiNormal_FalseWhenPathHas1Dot() throws Exception {
        super.testIsContent_SemiNormal_FalseWhenPathHas1Dot();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    @Test
    public void testIsContent_SemiNormal_FalseWhenPathHas2Dots() throws Exception {
        super.testIsContent_SemiNormal_FalseWhenPathHas2Dots();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    @Test
    public void testIsContent_SemiNormal_FalseWhenPathHasInvalidChar() throws Exception {
        super.testIsContent_SemiNormal_FalseWhenPathHasInvalidChar();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    @Test
    public void testIsContent_SemiNormal_FalseWhenPathHasContent() throws Exception {
        super.testIsContent_SemiNormal_FalseWhenPathHasContent();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    @Test
    public void testIsContent_NullPointerException_NullPath() throws Exception {
        super.testIsContent_NullPointerException_NullPath();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    @Test
    public void testIsContent_IllegalStateException_ClosedArchive() throws Exception {
        super.testIsContent_IllegalStateException_ClosedArchive();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    @Test
    public void testIsOpen_Normal_OpenedArchive() throws Exception {
        // The super prefix binds the call to FileArchiveTest's implementation, so it does not
        // re-enter this override. Dropping the prefix would make the method call itself until the
        // stack overflows.
        super.testIsOpen_Normal_OpenedArchive();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    @Test
    public void testIsOpen_Normal_ClosedArchive() throws Exception {
        super.testIsOpen_Normal_ClosedArchive();
    }

}
