/*
 * Base class for per-format archive tests. A subclass supplies the bare extension; setUp then
 * derives the data folder and the compressed and uncompressed shared archive paths from it and
 * calls initializeArchiveManager. The overridden hooks open those shared archives through the
 * ArchiveManager singleton. The constructor checks below carry no @Test annotation, so they run
 * only when a subclass calls them. They locate their archive by the calling method's name plus the
 * extension, and check opening by absolute and relative path, the absolute '/'-separated path an
 * archive reports, and the exceptions for missing, broken and null input.
 */
package com.brarivo.lib.common.io;

import java.io.File;
import java.io.IOException;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.junit.Assert;
import org.junit.Before;

/**
 * ファイルアーカイブテストの基底クラス
 *
 */
public abstract class FileArchiveTest extends ArchiveTest {
    /** テストデータフォルダパス(基底)  */
    private static final String TEST_DATA_PATH_BASE = "001_brarivo/src/test/resources/com/brarivo/lib/common/io/testdata/filearchive";

    /** 共通テストアーカイブ名(圧縮) */
    private static final String TEST_ARCHIVE_COMPRESSED_FILE_NAME = "testArchive_CommonFolder";

    /** 共通テストアーカイブ名(非圧縮) */
    private static final String TEST_ARCHIVE_UNCOMPRESSED_FILE_NAME = "testArchive_CommonFolder_Uncompress";

    /** テストデータフォルダパス  */
    private String mTestDataPath = null;

    /** 共通テストアーカイブのパス(圧縮) */
    private String mArchiveCompressedPath = null;

    /** 共通テストアーカイブのパス(非圧縮) */
    private String mArchiveUncompressedPath = null;

    /**
     * このテストの対象となるアーカイブの拡張子を取得する<br>
     * @return 拡張子
     */
    protected abstract String getArchiveExtension();

    /**
     * アーカイブの絶対パスを生成する<br>
     * @return アーカイブパス
     */
    private Path absolutePath() {
        // Prefixing user.dir makes the result absolute, which is the only difference from
        // relativePath.
        final String curDir = System.getProperty("user.dir");
        // Trace index 2 is the method calling this helper, so for extension "zip" a call from
        // testConstructor_Normal_ExistAbsolutePath gives
        // testConstructor_Normal_ExistAbsolutePath.zip. The extension comes without a dot, so the
        // dot is added here.
        final String methodName = Thread.currentThread().getStackTrace()[2].getMethodName();
        final String extension = getArchiveExtension();
        return Paths.get(curDir, mTestDataPath, methodName + "." + extension);
    }

    /**
     * アーカイブの相対パスを生成する<br>
     * @return アーカイブパス
     */
    private Path relativePath() {
        // Resolved later against the working directory, so when it is called from the same method
        // as absolutePath it names the same file.
        final String methodName = Thread.currentThread().getStackTrace()[2].getMethodName();
        final String extension = getArchiveExtension();
        return Paths.get(mTestDataPath, methodName + "." + extension);
    }

    @Override
    protected String getTestArchivePath() {
        return mArchiveCompressedPath;
    }

    @Override
    protected Archive openTestArchive() {
        try {
            // The shared archive path is relative, so the File resolves against the working
            // directory.
            return ArchiveManager.getInstance().open(new File(getTestArchivePath()));
        } catch (Exception e) {
            // This method declares no checked exceptions, so any open failure is rethrown
            // unchecked and fails the calling test with the original as its cause.
            throw new RuntimeException(e);
        }
    }

    @Override
    protected Archive openUncompressedTestArchive() {
        try {
            return ArchiveManager.getInstance().open(new File(mArchiveUncompressedPath));
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    @Before
    protected void setUp() throws Exception {
        final String extension = getArchiveExtension();
        // For extension "zip", the data folder becomes .../filearchive/zip and the compressed
        // archive .../filearchive/zip/testArchive_CommonFolder.zip, always joined with '/'.
        mTestDataPath = String.format("%s/%s", TEST_DATA_PATH_BASE, extension);
        mArchiveCompressedPath = String.format("%s/%s/%s.%s",
                TEST_DATA_PATH_BASE, extension, TEST_ARCHIVE_COMPRESSED_FILE_NAME, extension);
        mArchiveUncompressedPath = String.format("%s/%s/%s.%s",
                TEST_DATA_PATH_BASE, extension, TEST_ARCHIVE_UNCOMPRESSED_FILE_NAME, extension);

        // The manager must be initialized before any open call, which otherwise throws
        // IllegalStateException, as ArchiveManagerTest checks.
        initializeArchiveManager();
    }

    /**
     * コンストラクタ -- 絶対パスを入力した場合、開けること。
     */
    protected void testConstructor_Normal_ExistAbsolutePath() {
        final Path path = absolutePath();
        try (Archive archive = ArchiveManager.getInstance().open(path.toFile())) {
            Assert.assertTrue(archive.isOpen());
        } catch (Exception e) {
            Assert.fail(e.toString());
        }
    }

    /**
     * コンストラクタ -- 相対パスを入力した場合、開けること。
     */
    protected void testConstructor_Normal_ExistRelativePath() {
        final Path path = relativePath();
        try (Archive archive = ArchiveManager.getInstance().open(path.toFile())) {
            Assert.assertTrue(archive.isOpen());
        } catch (Exception e) {
            Assert.fail(e.toString());
        }
    }

    /**
     * コンストラクタ -- ネットワークパスを入力した場合、開けること。
     */
    protected void testConstructor_Normal_ExistNetworkPath() {
        // TODO ネットワークパスのテストは保留
    }

    /**
     * コンストラクタ -- 絶対パスを入力した場合、絶対パスとして取得されること。
     */
    protected void testConstructor_Normal_AbsolutePathToAbsolutePath() {
        final Path path = absolutePath();
        Path openedPath = null;

        try (Archive archive = ArchiveManager.getInstance().open(path.toFile())) {
            // getPath returns a String, so it is parsed back into a Path to compare with the Path
            // that was opened.
            openedPath = Paths.get(archive.getPath());
        } catch (Exception e) {
            Assert.fail(e.toString());
        }

        Assert.assertTrue(openedPath.isAbsolute());
        Assert.assertEquals(path, openedPath);
    }

    /**
     * コンストラクタ -- 相対パスを入力した場合、絶対パスとして取得されること。
     */
    protected void testConstructor_Normal_RelativePathToAbsolutePath() {
        // Both helpers are called directly from this method, so they name the same file, one
        // prefixed with the working directory and one not.
        final Path absPath = absolutePath();
        final Path relPath = relativePath();
        Path openedPath = null;

        try (Archive archive = ArchiveManager.getInstance().open(relPath.toFile())) {
            openedPath = Paths.get(archive.getPath());
        } catch (Exception e) {
            Assert.fail(e.toString());
        }

        Assert.assertTrue(openedPath.isAbsolute());
        // The reported path must equal the user.dir-prefixed form, so opening resolves relative
        // input against the working directory.
        Assert.assertEquals(absPath, openedPath);
    }

    /**
     * コンストラクタ -- アーカイブの扱うパスにおけるセパレータは'/'であること。
     */
    protected void testConstructor_Normal_SeparatorIsSlash() {
        final Path path = absolutePath();
        try (Archive archive = ArchiveManager.getInstance().open(path.toFile())) {
            // Backslashes are turned into '/', so on Windows C:\work\a.zip is expected back as
            // C:/work/a.zip; on systems already using '/' the string is unchanged.
            final String absSlashedPath = path.toString().replace('\\', '/');
            final String openedPath = archive.getPath();
            Assert.assertEquals(absSlashedPath, openedPath);

        } catch (Exception e) {
            Assert.fail(e.toString());
        }
    }

    /**
     * コンストラクタ -- 存在しないパスを指定した場合、IOExceptionがスローされること。
     */
    protected void testConstructor_NotFoundPathIsIOException() {
        Assert.assertThrows(IOException.class, ()->{
            ArchiveManager.getInstance().open(new File("__N_O_T__F_O_U_N_D__"));
        } );
    }

    /**
     * コンストラクタ -- 読み取れないパスを指定した場合、IOExceptionがスローされること。
     */
    protected void testConstructor_UnreadablePathIsIOException() {
        // TODO 読み取り権限のテストは保留
    }

    /**
     * コンストラクタ -- アーカイブファイルとして無効な場合、IOExceptionがスローされること。
     */
    protected void testConstructor_BrokenZipFileIsIOException() {
        Assert.assertThrows(IOException.class, ()-> {
            ArchiveManager.getInstance().open(absolutePath().toFile());
        } );
    }

    /**
     * コンストラクタ -- fileに null を指定するとNullPointerException がスローされること。
     */
    protected void testConstructor_NullFileIsNullPointerException() {
        Assert.assertThrows(NullPointerException.class, ()-> {
            // The cast selects open(File), since a bare null would match both open(File) and
            // open(Path).
            ArchiveManager.getInstance().open((File)null);
        } );
    }
}
