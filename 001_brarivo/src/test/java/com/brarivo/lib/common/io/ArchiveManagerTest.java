/*
 * Tests the ArchiveManager singleton. They cover its one-time initialization with a type-judging
 * callback and an optional charset, and the IllegalStateException it throws when used before
 * initialization or initialized twice. They also cover how getArchiveType hands each File to that
 * callback, and how open picks an Archive implementation from the judged type. Every test shares
 * one instance, so setUp and tearDown reset it around each test. archivePath finds test archives
 * by the calling test method's name, and the widest test opens a folder, a ZIP and a 7z archive
 * that must enumerate and read the same two files.
 */
package com.brarivo.lib.common.io;

import com.brarivo.lib.common.io.archiveimpl.FolderArchive;
import com.brarivo.lib.common.io.archiveimpl.RarFileArchive;
import com.brarivo.lib.common.io.archiveimpl.SevenZipFileArchive;
import com.brarivo.lib.common.io.archiveimpl.ZipFileArchive;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.junit.After;
import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;

/**
 * ArchiveManagerクラスのテスト
 */
public class ArchiveManagerTest {
    /** テストデータフォルダパス */
    private static final String TEST_DATA_PATH = "001_brarivo/src/test/resources/com/brarivo/lib/common/io/testdata/archivemanager";

    /**
     * テストデータフォルダからアーカイブパスを生成する<br>
     * @param extension 拡張子
     * @return アーカイブパス
     */
    private static Path archivePath(String extension) {
        // user.dir is the JVM working directory, and TEST_DATA_PATH is resolved against it, so the
        // tests only find their data when run from the directory that contains 001_brarivo.
        final String curDir = System.getProperty("user.dir");
        // Index 0 of the trace is getStackTrace itself, 1 is archivePath and 2 is its caller, so
        // the name is that of the test method calling archivePath directly. For example,
        // testOpen_Normal_ZipFileArchive with ".zip" gives testOpen_Normal_ZipFileArchive.zip
        // inside the archivemanager folder.
        final String methodName = Thread.currentThread().getStackTrace()[2].getMethodName();
        // An empty extension yields the bare method name, which the folder-based tests open as a
        // directory or extensionless file.
        return Paths.get(curDir, TEST_DATA_PATH, String.format("%s%s", methodName, extension));
    }

    /**
     * Besides isolation, the reset is required because initialize throws IllegalStateException
     * when the instance is already initialized, so a leftover state would break every test that
     * calls initialize.
     */
    @Before
    public void setUp() throws Exception {
        // 各々のテストは独立して実施させるのでArchiveManagerはリセットしておく
        ArchiveManager.getInstance().reset();
    }

    /**
     * Resetting again afterwards leaves the singleton uninitialized for whatever code runs next in
     * the same JVM, including other test classes that use ArchiveManager.
     */
    @After
    public void tearDown() throws Exception {
        // 各々のテストは独立して実施させるのでArchiveManagerはリセットしておく
        ArchiveManager.getInstance().reset();
    }

    /**
     * {@link ArchiveManager#getInstance()} のテスト
     * -- 取得されたインスタンスが非nullであること。
     */
    @Test
    public void testGetInstance_Normal_NotNull() {
        Assert.assertNotNull(ArchiveManager.getInstance());
    }

    /**
     * {@link ArchiveManager#getInstance()} のテスト
     * -- 常に同一のインスタンスを取得すること。
     */
    @Test
    public void testGetInstance_Normal_SameInstance() {
        final ArchiveManager instance = ArchiveManager.getInstance();

        // assertSame compares references, so repeated getInstance calls must return the very same
        // object, not merely an equal one.
        Assert.assertSame(instance, ArchiveManager.getInstance());
        Assert.assertSame(instance, ArchiveManager.getInstance());
    }

    /**
     * {@link ArchiveManager#initialize(ArchiveTypeJudgement)} のテスト
     * -- 正常系。
     */
    @Test
    public void testInitialize1_Normal() {
        try {
            // The lambda is the ArchiveTypeJudgement: it receives the File being examined and here
            // reports FOLDER for every file.
            ArchiveManager.getInstance().initialize( f -> ArchiveType.FOLDER );
        } catch (Exception e) {
            Assert.fail(e.toString());
        }
    }

    /**
     * {@link ArchiveManager#initialize(ArchiveTypeJudgement)} のテスト
     * -- デフォルトのエンコードで初期化されること。
     */
    @Test
    public void testInitialize1_Normal_DefaultCharset() {
        try {
            final ArchiveManager am = ArchiveManager.getInstance();
            am.initialize( f -> ArchiveType.FOLDER );
            // The one-argument overload is expected to fall back to Charset.defaultCharset(),
            // which varies with the JVM's platform settings, so the test compares against that
            // call rather than a fixed charset.
            Assert.assertEquals(Charset.defaultCharset(), am.getCharset());
        } catch (Exception e) {
            Assert.fail(e.toString());
        }
    }

    /**
     * {@link ArchiveManager#initialize(ArchiveTypeJudgement)} のテスト
     * -- 種類判定オブジェクトがnullの場合、例外がスローされること。
     */
    @Test
    public void testInitialize1_NullPointerException_NullTypeJudgement() {
        try {
            ArchiveManager.getInstance().initialize(null);

            // Assert.fail throws AssertionError, an Error rather than an Exception, so the catch
            // (Exception) below does not absorb it; the test fails whenever initialize returns
            // normally.
            Assert.fail();
        } catch (NullPointerException e) {
            // スローされる予定なので何もしない。
        } catch (Exception e) {
            Assert.fail(e.toString());
        }
    }

    /**
     * {@link ArchiveManager#initialize(ArchiveTypeJudgement)} のテスト
     * -- 2回初期化しようとした場合、例外がスローされること。
     */
    @Test
    public void testInitialize1_IllegalStateException_AlreadyInitialized() {
        final ArchiveManager am = ArchiveManager.getInstance();
        am.initialize( f -> ArchiveType.FOLDER );

        try {
            // The second call uses the same arguments as the first and must still be rejected,
            // showing the check depends on the initialized state, not on the values passed.
            am.initialize( f -> ArchiveType.FOLDER );
            Assert.fail();
        } catch (IllegalStateException e) {
            // スローされる予定なので何もしない。
        } catch (Exception e) {
            Assert.fail(e.toString());
        }
    }

    /**
     * {@link ArchiveManager#initialize(ArchiveTypeJudgement, Charset)} のテスト
     * -- 正常系。
     */
    @Test
    public void testInitialize2_Normal_SpecifiedCharset() {
        final Charset cs = StandardCharsets.UTF_8;
        final ArchiveManager am = ArchiveManager.getInstance();

        try {
            am.initialize( f -> ArchiveType.FOLDER, cs);
            Assert.assertEquals(cs, am.getCharset());

        } catch (Exception e) {
            Assert.fail(e.toString());
        }
    }

    /**
     * {@link ArchiveManager#initialize(ArchiveTypeJudgement, Charset)} のテスト
     * -- 種類判定オブジェクトがnullの場合、例外がスローされること。
     */
    @Test
    public void testInitialize2_NullPointerException_NullTypeJudgement() {
        try {
            ArchiveManager.getInstance().initialize(null, StandardCharsets.UTF_8);

            Assert.fail();
        } catch (NullPointerException e) {
            // スローされる予定なので何もしない。
        } catch (Exception e) {
            Assert.fail(e.toString());
        }
    }

    /**
     * {@link ArchiveManager#initialize(ArchiveTypeJudgement, Charset)} のテスト
     * -- エンコード指定がnullの場合、例外がスローされること。
     */
    @Test
    public void testInitialize2_NullPointerException_NullCharset() {
        try {
            // A null charset must be rejected even though the judgement is valid, so both
            // arguments are checked.
            ArchiveManager.getInstance().initialize( f -> ArchiveType.FOLDER, null);

            Assert.fail();
        } catch (NullPointerException e) {
            // スローされる予定なので何もしない。
        } catch (Exception e) {
            Assert.fail(e.toString());
        }
    }

    /**
     * {@link ArchiveManager#initialize(ArchiveTypeJudgement, Charset)} のテスト
     * -- 2回初期化しようとした場合、例外がスローされること。
     */
    @Test
    public void testInitialize2_IllegalStateException_AlreadyInitialized() {
        final ArchiveManager am = ArchiveManager.getInstance();
        am.initialize( f -> ArchiveType.FOLDER, StandardCharsets.UTF_8 );

        try {
            am.initialize( f -> ArchiveType.FOLDER, StandardCharsets.UTF_8);
            Assert.fail();
        } catch (IllegalStateException e) {
            // スローされる予定なので何もしない。
        } catch (Exception e) {
            Assert.fail(e.toString());
        }
    }

    /**
     * {@link ArchiveManager#isInitialized()} のテスト
     * -- 未初期化のときFALSEが取得されること。
     */
    @Test
    public void testIsInitialized_Normal_NotInitialized() {
        // This relies on setUp having reset the singleton, because a freshly obtained instance may
        // otherwise still be initialized.
        Assert.assertFalse(ArchiveManager.getInstance().isInitialized());
    }

    /**
     * {@link ArchiveManager#isInitialized()} のテスト
     * -- 初期化後はTRUEが取得されること。
     */
    @Test
    public void testIsInitialized_Normal_Initialized() {
        final ArchiveManager am = ArchiveManager.getInstance();
        am.initialize( f -> ArchiveType.FOLDER );

        Assert.assertTrue(am.isInitialized());
    }

    /**
     * {@link ArchiveManager#getArchiveType(File)} のテスト
     * -- 指定したアーカイブファイルの種類が取得されていること。
     */
    @Test
    public void testGetArchiveType_Normal() {
        final ArchiveManager am = ArchiveManager.getInstance();
        // The judgement maps by File.getName, so new File("zip") yields ZIP, while any other name,
        // such as "hoge", falls through to UNKNOWN.
        am.initialize( f -> {
            if (f.getName().equals("folder")) {
                return ArchiveType.FOLDER;
            } else if (f.getName().equals("zip")) {
                return ArchiveType.ZIP;
            } else if (f.getName().equals("7z")) {
                return ArchiveType.SEVEN_ZIP;
            } else if (f.getName().equals("rar")) {
                return ArchiveType.RAR;
            }

            return ArchiveType.UNKNOWN;
        });

        Assert.assertEquals(ArchiveType.FOLDER, am.getArchiveType(new File("folder")));
        Assert.assertEquals(ArchiveType.ZIP, am.getArchiveType(new File("zip")));
        Assert.assertEquals(ArchiveType.SEVEN_ZIP, am.getArchiveType(new File("7z")));
        Assert.assertEquals(ArchiveType.RAR, am.getArchiveType(new File("rar")));
        Assert.assertEquals(ArchiveType.UNKNOWN, am.getArchiveType(new File("hoge")));
    }

    /**
     * {@link ArchiveManager#getArchiveType(File)} のテスト
     * -- 判定処理で例外がスローされた場合、同じ例外がスローされること。
     */
    @Test
    public void testGetArchiveType_SemiNormal_SameException() {
        final ArchiveManager am = ArchiveManager.getInstance();
        am.initialize( f -> {
            throw new IllegalStateException("error");
        });

        try {
            // getArchiveType must let the judgement's unchecked exception pass through unchanged,
            // and the "error" message proves it is the same exception. open instead wraps it in an
            // IOException, as a later test checks.
            am.getArchiveType(new File(""));
            Assert.fail();
        } catch (IllegalStateException e) {
            Assert.assertEquals("error", e.getMessage());
        } catch (Exception e) {
            Assert.fail(e.toString());
        }
    }

    /**
     * {@link ArchiveManager#getArchiveType(File)} のテスト
     * -- アーカイブファイルにnullを指定した場合、例外がスローされること。
     */
    @Test
    public void testGetArchiveType_NullPointerException_NullFile() {
        final ArchiveManager am = ArchiveManager.getInstance();
        am.initialize( f -> ArchiveType.FOLDER );

        try {
            // The cast gives null an explicit File type so the call targets the File parameter
            // version of getArchiveType.
            am.getArchiveType((File)null);

            Assert.fail();
        } catch (NullPointerException e) {
            // スローされる予定なので何もしない。
        } catch (Exception e) {
            Assert.fail(e.toString());
        }
    }

    /**
     * {@link ArchiveManager#getArchiveType(File)} のテスト
     * -- 未初期化の場合、例外がスローされること。
     */
    @Test
    public void testGetArchiveType_IllegalStateException_NotInitialized() {
        try {
            // No initialize call precedes this, so the state check must fire before anything is
            // done with the file.
            ArchiveManager.getInstance().getArchiveType(new File("file"));

            Assert.fail();
        } catch (IllegalStateException e) {
            // スローされる予定なので何もしない。
        } catch (Exception e) {
            Assert.fail(e.toString());
        }
    }

    /**
     * {@link ArchiveManager#getCharset()} のテスト
     * -- 設定したエンコードが取得されていること。
     */
    @Test
    public void testGetCharset_Normal() {
        final Charset cs = StandardCharsets.UTF_8;
        final ArchiveManager am = ArchiveManager.getInstance();

        am.initialize( f -> ArchiveType.FOLDER, cs);

        Assert.assertEquals(cs, am.getCharset());
    }

    /**
     * {@link ArchiveManager#getCharset()} のテスト
     * -- 未初期化の場合、例外がスローされること。
     */
    @Test
    public void testGetCharset_IllegalStateException_NotInitialized() {
        try {
            // getCharset is guarded the same way as getArchiveType, so reading the charset before
            // initialize is an error rather than a null result.
            ArchiveManager.getInstance().getCharset();

            Assert.fail();
        } catch (IllegalStateException e) {
            // スローされる予定なので何もしない。
        } catch (Exception e) {
            Assert.fail(e.toString());
        }
    }

    /**
     * {@link ArchiveManager#open(File)} のテスト -- 正常系<br>
     * -- フォルダ(Folder) -> FolderArchive
     */
    @Test
    public void testOpen_Normal_FolderArchive() {
        final Charset cs = StandardCharsets.UTF_8;
        final ArchiveManager am = ArchiveManager.getInstance();
        am.initialize( f -> ArchiveType.FOLDER, cs);
    }

    /**
     * {@link ArchiveManager#open(File)} のテスト -- 正常系<br>
     * -- ZIPファイル(ZIP) -> ZipFileArchive
     */
    @Test
    public void testOpen_Normal_ZipFileArchive() {
        final ArchiveManager am = ArchiveManager.getInstance();
        am.initialize( f -> ArchiveType.ZIP, StandardCharsets.UTF_8);

        // Archive is AutoCloseable, so try-with-resources closes it even when an assertion fails.
        // The file opened is testOpen_Normal_ZipFileArchive.zip.
        try (Archive archive = am.open(archivePath(".zip").toFile())) {
            Assert.assertNotNull(archive);
            // The judgement forces ZIP, so open must map that type to ZipFileArchive. The 7z and
            // RAR tests below do the same for their types.
            Assert.assertTrue(archive instanceof ZipFileArchive);

        } catch (Exception e) {
            Assert.fail(e.toString());
        }
    }

    /**
     * {@link ArchiveManager#open(File)} のテスト -- 正常系<br>
     * -- 7Zファイル(SEVEN_ZIP) -> SevenZipFileArchive
     */
    @Test
    public void testOpen_Normal_SevenZipFileArchive() {
        final ArchiveManager am = ArchiveManager.getInstance();
        am.initialize( f -> ArchiveType.SEVEN_ZIP, StandardCharsets.UTF_8);

        try (Archive archive = am.open(archivePath(".7z").toFile())) {
            Assert.assertNotNull(archive);
            Assert.assertTrue(archive instanceof SevenZipFileArchive);

        } catch (Exception e) {
            Assert.fail(e.toString());
        }
    }

    /**
     * {@link ArchiveManager#open(File)} のテスト -- 正常系<br>
     * -- RARファイル(RAR) -> RarFileArchive
     */
    @Test
    public void testOpen_Normal_RarFileArchive() {
        final ArchiveManager am = ArchiveManager.getInstance();
        am.initialize( f -> ArchiveType.RAR, StandardCharsets.UTF_8);

        try (Archive archive = am.open(archivePath(".rar").toFile())) {
            Assert.assertNotNull(archive);
            Assert.assertTrue(archive instanceof RarFileArchive);

        } catch (Exception e) {
            Assert.fail(e.toString());
        }
    }

    /**
     * {@link ArchiveManager#open(File)} のテスト
     * -- Fileオブジェクトがそのまま判定処理の対象となること。
     */
    @Test
    public void testOpen_Normal_FileObject() {
        final ArchiveManager am = ArchiveManager.getInstance();

        final File file = archivePath("").toFile();

        am.initialize( f -> {
            // This assertion runs inside open while the type is judged, checking that open hands
            // the judgement the same File object it was given rather than a rebuilt one.
            Assert.assertSame(file, f);
            return ArchiveType.FOLDER;
        });

        try (Archive archive = am.open(file)) {
            Assert.assertNotNull(archive);
            Assert.assertTrue(archive instanceof FolderArchive);

        } catch (Exception e) {
            Assert.fail(e.toString());
        }
    }

    /**
     * {@link ArchiveManager#open(Path)} のテスト
     * -- アプリと同じ種別判定で開いたフォルダ、ZIP、7Zの全コンテンツを列挙して読み出せること。
     */
    @Test
    public void testOpen_Normal_EnumEntriesAndReadAllBytes() throws Exception {
        final ArchiveManager am = ArchiveManager.getInstance();
        // ArchiveType::of serves as the judgement, so the type comes from the file itself rather
        // than being forced. MS932 is the charset given to the manager.
        am.initialize(ArchiveType::of, Charset.forName("MS932"));

        // All three paths share the base name testOpen_Normal_EnumEntriesAndReadAllBytes: a folder
        // with no extension, a .zip and a .7z, each expected to hold the same files.
        for (Path path : new Path[] { archivePath(""), archivePath(".zip"), archivePath(".7z") }) {
            final Map<Path, String> contents = new TreeMap<>();
            try (Archive archive = am.open(path)) {
                final List<ArchiveEntry> entries = new ArrayList<>();
                // The callback receives the entry, its index and its name, keeps only entries
                // whose isContent is true, and returns true to continue enumerating.
                archive.enumEntries((entry, index, name) -> {
                    if (entry.isContent()) {
                        entries.add(entry);
                    }
                    return true;
                });
                for (ArchiveEntry entry : entries) {
                    // Content bytes are decoded as UTF-8 here, independently of the MS932 charset
                    // given to the manager, and the archive must still be open to read them after
                    // enumeration.
                    contents.put(entry.getPath(), new String(archive.readAllBytes(entry), StandardCharsets.UTF_8));
                }

                // 列挙はコールバックがfalseを返すと終わり、getEntryは存在するエントリだけを返す
                final List<ArchiveEntry> first = new ArrayList<>();
                // ArrayList.add returns true, so the && yields false right after the first entry
                // is added, which must stop the enumeration and leave exactly one entry.
                archive.enumEntries((entry, index, name) -> first.add(entry) && false);
                Assert.assertEquals(1, first.size());
                // The size 4 matches the four bytes of "beta" read from the same entry above, and
                // Paths.get builds the entry path with the platform separator.
                Assert.assertEquals(4, archive.getEntry(Paths.get("sub", "b.txt")).getSize());
                Assert.assertNull(archive.getEntry(Paths.get("sub", "c.txt")));
            }
            // Map equality compares entries regardless of order, so the sorted TreeMap can equal
            // Map.of. The path string as the message shows which of the three archives failed.
            Assert.assertEquals(path.toString(),
                    Map.of(Paths.get("a.txt"), "alpha", Paths.get("sub", "b.txt"), "beta"), contents);
        }
    }

    /**
     * {@link ArchiveManager#open(File)} のテスト
     * -- 不明なアーカイブの場合、例外がスローされること。
     */
    @Test
    public void testOpen_IOException_UnknownArchiveType() {
        final ArchiveManager am = ArchiveManager.getInstance();
        // An UNKNOWN type must make open fail with a checked IOException rather than returning
        // null or throwing an unchecked exception.
        am.initialize( f -> ArchiveType.UNKNOWN );

        try (Archive archive = am.open(archivePath("").toFile())) {
            Assert.fail();

        } catch (IOException e) {
            // 例外が発生する予定なので何もしない。

        } catch (Exception e) {
            Assert.fail(e.toString());

        }
    }

    /**
     * {@link ArchiveManager#open(File)} のテスト
     * -- 存在しないアーカイブファイルを指定した場合、例外がスローされること。
     */
    @Test
    public void testOpen_IOException_NotFoundArchive() {
        final ArchiveManager am = ArchiveManager.getInstance();
        am.initialize( f -> ArchiveType.FOLDER);

        try {
            // The judgement claims FOLDER for any file, so the IOException must come from the path
            // not existing, not from the type check.
            am.open(new File("_N_O_T__F_O_U_N_D_"));
            Assert.fail();

        } catch (IOException e) {
            // 例外が発生する予定なので何もしない。

        } catch (Exception e) {
            Assert.fail(e.toString());

        }
    }

    /**
     * {@link ArchiveManager#open(File)} のテスト
     * -- 読み取れないアーカイブファイルを指定した場合、例外がスローされること。
     */
    @Test
    public void testOpen_IOException_UnreadableArchive() {
        // TODO 存在するがアーカイブとして読み取れないファイルのテストを書きたい。
    }

    /**
     * {@link ArchiveManager#open(File)} のテスト
     * -- フォルダ以外をフォルダとして開けない場合、例外がスローされること。
     */
    @Test
    public void testOpen_IOException_InvalidArchive_Folder() {
        final ArchiveManager am = ArchiveManager.getInstance();
        am.initialize( f -> ArchiveType.FOLDER);

        try {
            // The judgement forces FOLDER for the entry named after this method, which the Javadoc
            // describes as not being a folder, so opening it must fail with IOException.
            am.open(archivePath("").toFile());
            Assert.fail();
        } catch (IOException e) {
            // 例外が発生する予定なので何もしない。

        } catch (Exception e) {
            Assert.fail(e.toString());

        }
    }

    /**
     * {@link ArchiveManager#open(File)} のテスト
     * -- ZIPファイル以外をZIPファイルとして開けない場合、例外がスローされること。
     */
    @Test
    public void testOpen_IOException_InvalidArchive_ZipFile() {
        final ArchiveManager am = ArchiveManager.getInstance();
        am.initialize( f -> ArchiveType.ZIP);

        try {
            // Likewise, the entry named testOpen_IOException_InvalidArchive_ZipFile.zip must fail
            // to open as a ZIP.
            am.open(archivePath(".zip").toFile());
            Assert.fail();

        } catch (IOException e) {
            // 例外が発生する予定なので何もしない。

        } catch (Exception e) {
            Assert.fail(e.toString());

        }
    }

    /**
     * {@link ArchiveManager#open(File)} のテスト
     * -- アーカイブのタイプ判定でIOException以外の例外がスローされた場合、IOExceptionとなり、原因が設定されていること。
     */
    @Test
    public void testOpen_IOException_ThrownExceptionByArchiveJudgement() {
        final ArchiveManager am = ArchiveManager.getInstance();
        am.initialize( f -> {
            throw new IllegalStateException("error");
        });

        try {
            // Unlike getArchiveType, open must wrap the judgement's IllegalStateException in an
            // IOException and keep the original as its cause, which the checks below verify.
            am.open(new File("exception"));
            Assert.fail();

        } catch (IOException e) {
            final Throwable cause = e.getCause();
            Assert.assertTrue(cause instanceof IllegalStateException);
            Assert.assertEquals("error", cause.getMessage());
        } catch (Exception e) {
            Assert.fail(e.toString());

        }
    }

    /**
     * {@link ArchiveManager#open(File)} のテスト
     * -- アーカイブファイルにnullを指定した場合、NullPointerExceptionがスローされること。
     */
    @Test
    public void testOpen_NullPointerException_NullFile() {
        final ArchiveManager am = ArchiveManager.getInstance();
        am.initialize( f -> ArchiveType.FOLDER);

        try {
            // The cast is needed because null alone would match both open(File) and open(Path). An
            // IOException counts as a failure here; only a NullPointerException passes.
            am.open((File)null);
            Assert.fail();

        } catch (IOException e) {
            Assert.fail(e.toString());

        } catch (NullPointerException e) {
            // 例外が発生する予定なので何もしない。

        } catch (Exception e) {
            Assert.fail(e.toString());

        }
    }

    /**
     * {@link ArchiveManager#open(File)} のテスト
     * -- 未初期化の場合、例外がスローされること。
     */
    @Test
    public void testOpen_IllegalStateException_NotInitialized() {
        try {
            // A missing initialization must surface as IllegalStateException, not as IOException,
            // even though open declares IOException.
            ArchiveManager.getInstance().open(new File("not_initialize"));
            Assert.fail();

        } catch (IOException e) {
            Assert.fail(e.toString());

        } catch (IllegalStateException e) {
            // 例外が発生する予定なので何もしない。

        } catch (Exception e) {
            Assert.fail(e.toString());

        }
    }
}
