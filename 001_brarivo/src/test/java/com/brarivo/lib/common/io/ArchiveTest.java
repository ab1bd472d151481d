/*
 * Tests any Archive implementation against one shared fixture tree. A concrete subclass supplies
 * the fixture path and two ways to open it, and each protected method opens an Archive, calls one
 * operation, and asserts either the result or the exception it expects. The fixture holds a root
 * content file, a generic folder with a sub folder, a folder with a Japanese name, and a chain of
 * three nested layer folders. Path constants are built from name constants so every test refers to
 * the same entries, and expected bytes for several files are kept in static arrays. None of the
 * methods carries a JUnit annotation, so a subclass has to wrap and call each one itself.
 */
package com.brarivo.lib.common.io;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.function.Predicate;

import org.junit.Assert;

/**
 * Almost every test opens its own Archive and closes it with try-with-resources, so an assertion
 * failure still releases it. The closed-state tests instead call close directly and then reuse the
 * closed object. The positive assertions pass only if the archive behind openTestArchive contains
 * every path defined below.
 */
public abstract class ArchiveTest {
    /** テスト用アーカイブ */
    private static final String NAME_LOCATION_CONTENTS_GENERIC = "contents_generic";
    /**
     * Each NAME_ constant is one path segment. The PATH_ constants join segments with "/" and
     * never start or end with a slash, which is the only form openContent accepts.
     */
    private static final String NAME_LOCATION_CONTENTS_GENERIC_SUB = "sub_location";
    /**
     * This folder name contains non-ASCII characters, so lookups through it test name handling
     * beyond ASCII. Its two contents are checked only for existence and kind.
     */
    private static final String NAME_LOCATION_CONTENTS_JP = "contents_日本語";
    /**
     * layer1, layer2 and layer3 form a nested chain. Its depth lets the scan tests tell a
     * recursive scan from a non-recursive one.
     */
    private static final String NAME_LOCATION_LAYER1 = "layer1";
    private static final String NAME_LOCATION_LAYER2 = "layer2";
    private static final String NAME_LOCATION_LAYER3 = "layer3";
    /**
     * A file with this name sits at the root, in layer2 and in layer3. Because the name repeats, a
     * lookup proves which level it reached only through the full path that was used.
     */
    private static final String NAME_CONTENT = "content.txt";
    /**
     * This 16-byte binary file is compared byte for byte against CONTENT_BIN_16BYTES.
     */
    private static final String NAME_CONTENT_BIN_16BYTES = "bin_16bytes.bin";
    /**
     * A zero-length file. Opening it must succeed, and reading it must give an empty array.
     */
    private static final String NAME_CONTENT_BIN_EMPTY = "bin_empty.bin";
    private static final String NAME_CONTENT_TEXT_ASCII = "text_ascii.txt";
    /**
     * This file is only ever read. Its bytes are compared against CONTENT_TEXT_READ_ONLY.
     */
    private static final String NAME_CONTENT_TEXT_READ_ONLY = "text_read_only.txt";
    private static final String NAME_CONTENT_TEXT_UTF8 = "text_utf8.txt";
    /**
     * For this file only the length is checked: all 8192 bytes must come back from the stream.
     */
    private static final String NAME_CONTENT_TEXT_8KB = "text_8kb.txt";
    /**
     * This file and the bitmap below are named in Japanese and live in the Japanese folder. The
     * tests only look them up and check their kind; their bytes are never read.
     */
    private static final String NAME_CONTENT_TEXT_JP = "テキスト.txt";
    private static final String NAME_CONTENT_BITMAP_JP = "ビットマップ.bmp";

    /**
     * A root-level location path is just its name, because every path is relative to the archive
     * root with no leading slash.
     */
    private static final String PATH_LOCATION_CONTENTS_GENERIC = NAME_LOCATION_CONTENTS_GENERIC;
    /**
     * This resolves to "contents_generic/sub_location". The only shown use of it is in the
     * isExist, isLocation and isContent checks.
     */
    private static final String PATH_LOCATION_CONTENTS_GENERIC_SUB = NAME_LOCATION_CONTENTS_GENERIC + "/" + NAME_LOCATION_CONTENTS_GENERIC_SUB;
    private static final String PATH_LOCATION_CONTENTS_JP = NAME_LOCATION_CONTENTS_JP;
    private static final String PATH_LOCATION_LAYER1 = NAME_LOCATION_LAYER1;
    private static final String PATH_LOCATION_LAYER2 = NAME_LOCATION_LAYER1 + "/" + NAME_LOCATION_LAYER2;
    /**
     * This resolves to "layer1/layer2/layer3". It is also passed to scanEntries to check that the
     * returned location is named with the last segment, "layer3", not the full path.
     */
    private static final String PATH_LOCATION_LAYER3 = NAME_LOCATION_LAYER1 + "/" + NAME_LOCATION_LAYER2 + "/" + NAME_LOCATION_LAYER3;
    private static final String PATH_CONTENT_BIN_16BYTES = NAME_LOCATION_CONTENTS_GENERIC + "/" + NAME_CONTENT_BIN_16BYTES;
    /**
     * This resolves to "contents_generic/sub_location/bin_empty.bin". It sits one level below the
     * other generic files, so a scan of contents_generic reaches it only by descending into
     * sub_location.
     */
    private static final String PATH_CONTENT_BIN_EMPTY = NAME_LOCATION_CONTENTS_GENERIC + "/" + NAME_LOCATION_CONTENTS_GENERIC_SUB + "/" + NAME_CONTENT_BIN_EMPTY;
    private static final String PATH_CONTENT_TEXT_ASCII = NAME_LOCATION_CONTENTS_GENERIC + "/" + NAME_CONTENT_TEXT_ASCII;
    private static final String PATH_CONTENT_TEXT_READ_ONLY = NAME_LOCATION_CONTENTS_GENERIC + "/" + NAME_CONTENT_TEXT_READ_ONLY;
    private static final String PATH_CONTENT_TEXT_UTF8 = NAME_LOCATION_CONTENTS_GENERIC + "/" + NAME_CONTENT_TEXT_UTF8;
    /**
     * This resolves to "contents_generic/sub_location/text_8kb.txt". Like the empty file, it lies
     * inside the sub folder.
     */
    private static final String PATH_CONTENT_TEXT_8KB = NAME_LOCATION_CONTENTS_GENERIC + "/" + NAME_LOCATION_CONTENTS_GENERIC_SUB + "/" + NAME_CONTENT_TEXT_8KB;
    /**
     * The root content path is the bare name "content.txt". Several syntax tests build malformed
     * paths from it, for example "/content.txt" or "content.txt/".
     */
    private static final String PATH_CONTENT_INROOT = NAME_CONTENT;
    private static final String PATH_CONTENT_INJP_TEXT = NAME_LOCATION_CONTENTS_JP + "/" + NAME_CONTENT_TEXT_JP;
    private static final String PATH_CONTENT_INJP_BITMAP = NAME_LOCATION_CONTENTS_JP + "/" + NAME_CONTENT_BITMAP_JP;
    /**
     * This resolves to "layer1/layer2/content.txt". Appending "/content.txt" to it gives a path
     * below a content, which the SemiNormal tests use.
     */
    private static final String PATH_CONTENT_INLAYER2 = NAME_LOCATION_LAYER1 + "/" + NAME_LOCATION_LAYER2 + "/" + NAME_CONTENT;
    /**
     * This resolves to "layer1/layer2/layer3/content.txt", the deepest entry in the fixture.
     */
    private static final String PATH_CONTENT_INLAYER3 = NAME_LOCATION_LAYER1 + "/" + NAME_LOCATION_LAYER2 + "/" + NAME_LOCATION_LAYER3 + "/" + NAME_CONTENT;

    /** コンテンツ：bin_16bytes */
    private static final byte[] CONTENT_BIN_16BYTES = new byte[] {
            (byte)0x00, (byte)0x01, (byte)0x02, (byte)0x03, (byte)0x04, (byte)0x05, (byte)0x06, (byte)0x07,
            (byte)0x08, (byte)0x09, (byte)0x0a, (byte)0x0b, (byte)0x0c, (byte)0x0d, (byte)0x0e, (byte)0x0f};

    /** コンテンツ：bin_empty */
    private static final byte[] CONTENT_BIN_EMPTY = new byte[] {};

    /** コンテンツ：text_ascii */
    private static final byte[] CONTENT_TEXT_ASCII = "This content use ascii code only.".getBytes(StandardCharsets.US_ASCII);

    /** コンテンツ：text_read_only */
    private static final byte[] CONTENT_TEXT_READ_ONLY = "READ ONLY".getBytes(StandardCharsets.US_ASCII);

    /** コンテンツ：text_utf8 */
    private static final byte[] CONTENT_TEXT_UTF8 = "このテキストは日本語を使用しています。".getBytes(StandardCharsets.UTF_8);

    //--------------------------------------------------
    /**
     * テスト用アーカイブのパスを返す
     * @return テスト用アーカイブのパス
     */
    protected abstract String getTestArchivePath();

    /**
     * テスト用アーカイブを開く。
     * @return テスト用アーカイブ
     */
    protected abstract Archive openTestArchive();

    /**
     * 非圧縮テスト用アーカイブを開く。
     * @return テスト用アーカイブ
     */
    protected abstract Archive openUncompressedTestArchive();

    /**
     * ArchiveManagerを初期化する。
     * まだ初期化されていない場合のみ初期化する。
     */
    protected void initializeArchiveManager() {
        // getInstance returns one shared manager, so its state lasts across every test in the same
        // JVM. None of the test methods shown here calls this method; any caller must do so before
        // it relies on the manager.
        ArchiveManager m = ArchiveManager.getInstance();
        // The isInitialized guard makes repeated calls harmless. It also means that the first
        // resolver and charset installed by anyone stay in place, and later calls never replace
        // them. Charset.forName("MS932") throws UnsupportedCharsetException if the runtime does
        // not provide that charset.
        if (!m.isInitialized()) {
            // The resolver maps a File to an ArchiveType, with the first matching test deciding
            // the result. For example, "/tmp/a.7z" as a regular file returns SEVEN_ZIP, while a
            // directory named "b.zip" returns FOLDER.
            m.initialize(file -> {
                // The suffix checks run on the absolute path and String.endsWith is
                // case-sensitive. So "/data/A.ZIP" matches none of the suffixes and falls through
                // to UNKNOWN.
                String path = file.getAbsolutePath();
                // The directory check comes before any suffix test, so folders are always FOLDER
                // whatever their name ends with.
                if (file.isDirectory()) {
                    return ArchiveType.FOLDER;
                } else if (path.endsWith(".zip")){
                    return ArchiveType.ZIP;
                } else if (path.endsWith(".7z")){
                    return ArchiveType.SEVEN_ZIP;
                } else if (path.endsWith(".rar")) {
                    return ArchiveType.RAR;
                } else {
                    // Any other regular file, including one with no extension, resolves to
                    // UNKNOWN.
                    return ArchiveType.UNKNOWN;
                }
            }, Charset.forName("MS932"));
        }
    }

    //--------------------------------------------------
    // openContent()
    // [CATEGORY] Normal
    // [CASE] ルート直下のContentを開く。
    protected void testOpenContent_Normal_ExistRootContent() throws Exception {
        // The Normal opening tests only require openContent to return without throwing. The stream
        // is closed first because try-with-resources closes in reverse order, and the archive is
        // closed after it.
        try (final Archive ARC = openTestArchive()) {
            try (final InputStream IS = ARC.openContent(PATH_CONTENT_INROOT);) {
                // 正常ケースはノーチェック
            }
        }
    }

    // [CATEGORY] Normal
    // [CASE] 子階層Contentを開く。
    protected void testOpenContent_Normal_ExistChildContent() throws Exception {
        try (final Archive ARC = openTestArchive()) {
            // Here two streams from the same archive are open at once. An implementation that
            // allows only one open stream per archive fails this test.
            try (final InputStream IS1 = ARC.openContent(PATH_CONTENT_INLAYER2);) {
                try (final InputStream IS2 = ARC.openContent(PATH_CONTENT_INLAYER3);) {
                    // 正常ケースはノーチェック
                }
            }
        }
    }

    // [CATEGORY] Normal
    // [CASE] 0バイトのContentを開く。
    protected void testOpenContent_Normal_EmptyContent() throws Exception {
        try (final Archive ARC = openTestArchive()) {
            // Opening a zero-length entry must not throw. Whether its bytes read back as empty is
            // checked in testOpenContent_Normal_CorrectlyContent.
            try (final InputStream IS = ARC.openContent(PATH_CONTENT_BIN_EMPTY);) {
                // 正常ケースはノーチェック
            }
        }
    }

    // [CATEGORY] Normal
    // [CASE] テスト用アーカイブのコンテンツを開き、内容を確認する。
    protected void testOpenContent_Normal_UncompressedContent() throws Exception {
        // This runs the byte-level checks against the archive returned by openTestArchive.
        try (final Archive ARC = openTestArchive()) {
            testOpenContent_Normal_CorrectlyContent(ARC);
        }
    }

    // [CATEGORY] Normal
    // [CASE] 非圧縮テスト用アーカイブのコンテンツを開き、内容を確認する。
    protected void testOpenContent_Normal_CompressedContent() throws Exception {
        // This runs the same byte-level checks against the archive returned by
        // openUncompressedTestArchive. If that method returns null, the helper returns at once and
        // the test passes without asserting anything.
        try (final Archive ARC = openUncompressedTestArchive()) {
            testOpenContent_Normal_CorrectlyContent(ARC);
        }
    }

    /**
     * The helper opens six entries in turn and compares what it reads with the expected data. Each
     * stream is closed before the next one is opened, and the archive stays owned and closed by
     * the caller.
     */
    private void testOpenContent_Normal_CorrectlyContent(final Archive ARC) throws Exception {
        // A null archive means there is nothing to check, so the helper returns without asserting.
        if (ARC == null) {
            return;
        }
        // 各種テキスト・バイナリデータを正しく開けることの確認
        try (final InputStream IS = ARC.openContent(PATH_CONTENT_BIN_16BYTES);) {
            // readAllBytes reads to the end of the stream. Arrays.equals checks the length and
            // then every byte, so content that is cut short or padded fails.
            byte[] ret = IS.readAllBytes();
            Assert.assertTrue(Arrays.equals(ret, CONTENT_BIN_16BYTES));
        }
        try (final InputStream IS = ARC.openContent(PATH_CONTENT_BIN_EMPTY);) {
            byte[] ret = IS.readAllBytes();
            // The expected value is a zero-length array. The check passes only if the stream
            // reaches end of data at once, because Arrays.equals on two empty arrays is true.
            Assert.assertTrue(Arrays.equals(ret, CONTENT_BIN_EMPTY));
        }
        try (final InputStream IS = ARC.openContent(PATH_CONTENT_TEXT_ASCII);) {
            byte[] ret = IS.readAllBytes();
            // The expected bytes were encoded with US_ASCII when the class was initialized. That
            // gives one byte per character, 33 bytes for this sentence.
            Assert.assertTrue(Arrays.equals(ret, CONTENT_TEXT_ASCII));
        }
        try (final InputStream IS = ARC.openContent(PATH_CONTENT_TEXT_READ_ONLY);) {
            byte[] ret = IS.readAllBytes();
            Assert.assertTrue(Arrays.equals(ret, CONTENT_TEXT_READ_ONLY));
        }
        try (final InputStream IS = ARC.openContent(PATH_CONTENT_TEXT_UTF8);) {
            byte[] ret = IS.readAllBytes();
            // The expected value is the UTF-8 encoding of 19 Japanese characters at 3 bytes each,
            // 57 bytes in all. Any charset conversion inside the stream would change these bytes
            // and fail the comparison.
            Assert.assertTrue(Arrays.equals(ret, CONTENT_TEXT_UTF8));
        }
        try (final InputStream IS = ARC.openContent(PATH_CONTENT_TEXT_8KB);) {
            byte[] ret = IS.readAllBytes();
            // The content itself is not compared, only that exactly 8192 bytes come back before
            // end of stream.
            Assert.assertEquals(8192, ret.length);
        }
    }

    // [CATEGORY] Normal
    // [CASE] 読み取り専用のコンテンツを開く。
    protected void testOpenContent_Normal_ReadOnlyContent() throws Exception {
        try (final Archive ARC = openTestArchive()) {
            // Opening the entry for reading must succeed whatever attribute it has. Nothing is
            // written to the stream.
            try (final InputStream IS = ARC.openContent(PATH_CONTENT_TEXT_READ_ONLY);) {
                // 正常ケースはノーチェック
            }
        }
    }

    // [CATEGORY] IOException
    // [CASE] 存在しないコンテンツを指定する。
    protected void testOpenContent_IOException_NotExistContent() throws Exception {
        // This name is well formed but does not exist. The test therefore expects IOException,
        // while malformed paths expect IllegalArgumentException.
        String path = "_N_O_T__F_O_U_N_D_";
        try (final Archive ARC = openTestArchive()) {
            // If openContent returns, Assert.fail throws AssertionError. That is not an
            // IOException, so it escapes the catch and fails the test. The archive is closed by
            // try-with-resources before the catch runs.
            ARC.openContent(path);
            // 例外がスローされるため、ここへ到達することは無い
            Assert.fail();
        } catch (final IOException e) {
            // OK
        }
    }

    // [CATEGORY] IOException
    // [CASE] 読み取りできないコンテンツを指定する。
    protected void testOpenContent_IOException_UnreadableContent() throws Exception {
        // TODO コンテンツを開くことが出来ない状態のテストケース作成中（現状保留）
    }

    // [CATEGORY] IOException
    // [CASE] 場所を指定する
    protected void testOpenContent_IOException_Location() throws Exception {
        // "layer1" exists but is a location. openContent must reject it with IOException, because
        // the path itself is valid syntax.
        String path = PATH_LOCATION_LAYER1;
        try (final Archive ARC = openTestArchive()) {
            ARC.openContent(path);
            // 例外がスローされるため、ここへ到達することは無い
            Assert.fail();
        } catch (final IOException e) {
            // OK
        }
    }

    // [CATEGORY] NullPointerException
    // [CASE] パスにnullを指定する。
    protected void testOpenContent_NullPointerException_NullPath() throws Exception {
        try (final Archive ARC = openTestArchive()) {
            // The cast fixes the argument type for overload resolution. A null path must raise
            // NullPointerException, not IllegalArgumentException.
            ARC.openContent((String)null);
            // 例外がスローされるため、ここへ到達することは無い
            Assert.fail();
        } catch (final NullPointerException e) {
            // OK
        }
    }

    // [CATEGORY] IllegalArgumentException
    // [CASE] 空文字をパスに指定する。
    protected void testOpenContent_IllegalArgumentException_EmptyPath() throws Exception {
        try (final Archive ARC = openTestArchive()) {
            // For openContent an empty path is IllegalArgumentException. The same empty path gives
            // false from isExist and means the root for scanEntries.
            ARC.openContent("");
            // 例外がスローされるため、ここへ到達することは無い
            Assert.fail();
        } catch (final IllegalArgumentException e) {
            // OK
        }
    }

    // [CATEGORY] IllegalArgumentException
    // [CASE] 先頭が「/」で指定される。
    protected void testOpenContent_IllegalArgumentException_HeadCharIsSlash() throws Exception {
        // The path is "/content.txt". A leading slash is a syntax error even though the entry
        // itself exists.
        String path = "/" + PATH_CONTENT_INROOT;
        try (final Archive ARC = openTestArchive()) {
            ARC.openContent(path);
            // 例外がスローされるため、ここへ到達することは無い
            Assert.fail();
        } catch (final IllegalArgumentException e) {
            // OK
        }
    }

    // [CATEGORY] IllegalArgumentException
    // [CASE] 末端が「/」で指定される。
    protected void testOpenContent_IllegalArgumentException_TailCharIsSlash() throws Exception {
        // The path is "content.txt/". A trailing slash is rejected too.
        String path = PATH_CONTENT_INROOT + "/";
        try (final Archive ARC = openTestArchive()) {
            ARC.openContent(path);
            // 例外がスローされるため、ここへ到達することは無い
            Assert.fail();
        } catch (final IllegalArgumentException e) {
            // OK
        }
    }

    // [CATEGORY] IllegalArgumentException
    // [CASE] 「//」(空のパス)が含まれる。
    protected void testOpenContent_IllegalArgumentException_PathHasEmptyPath() throws Exception {
        // The path is "layer1/layer2//content.txt". The empty segment between the two slashes
        // makes it invalid.
        String path = NAME_LOCATION_LAYER1 + "/" + NAME_LOCATION_LAYER2 + "//" + NAME_CONTENT;
        try (final Archive ARC = openTestArchive()) {
            ARC.openContent(path);
            // 例外がスローされるため、ここへ到達することは無い
            Assert.fail();
        } catch (final IllegalArgumentException e) {
            // OK
        }
    }

    // [CATEGORY] IllegalArgumentException
    // [CASE] 現在の階層を表す「/./」がパスに含まれる。
    protected void testOpenContent_IllegalArgumentException_PathHas1Dot() throws Exception {
        // The path is "layer1/layer2/./content.txt". Dot segments are rejected, not normalized,
        // even though this one would resolve to an existing file.
        String path = NAME_LOCATION_LAYER1 + "/" + NAME_LOCATION_LAYER2 + "/./" + NAME_CONTENT;
        try (final Archive ARC = openTestArchive()) {
            ARC.openContent(path);
            // 例外がスローされるため、ここへ到達することは無い
            Assert.fail();
        } catch (final IllegalArgumentException e) {
            // OK
        }
    }

    // [CATEGORY] IllegalArgumentException
    // [CASE] 1階層上を表す「/../」がパスに含まれる。
    protected void testOpenContent_IllegalArgumentException_PathHas2Dots() throws Exception {
        // The path is "layer1/layer2/layer3/../content.txt". It would normalize to the existing
        // layer2 content, but it must still be rejected.
        String path = NAME_LOCATION_LAYER1 + "/" + NAME_LOCATION_LAYER2 + "/" + NAME_LOCATION_LAYER3 + "/../" + NAME_CONTENT;
        try (final Archive ARC = openTestArchive()) {
            ARC.openContent(path);
            // 例外がスローされるため、ここへ到達することは無い
            Assert.fail();
        } catch (final IllegalArgumentException e) {
            // OK
        }
    }

    // [CATEGORY] IllegalArgumentException
    // [CASE] 無効な文字が含まれる。
    protected void testOpenContent_IllegalArgumentException_PathHasInvalidChar() throws Exception {
        // Each of the eight blocks below appends one forbidden character to a valid content path
        // and expects IllegalArgumentException. The blocks share the thrown variable.
        try (final Archive ARC = openTestArchive()) {
            String path = PATH_CONTENT_INLAYER2;
            // thrown is reset at the start of every block. Without that, an exception from one
            // character could satisfy the check for the next.
            Throwable thrown = null;
            // 「/」を除く「\ : * ? " < > |」が無効文字
            {
                try {
                    thrown = null;
                    // The attempted path is "layer1/layer2/content.txt\". Throwable is caught so
                    // that any failure type is recorded and then judged by the assertion below.
                    ARC.openContent(path + "\\");
                } catch (Throwable e) {
                    thrown = e;
                } finally {
                    // The assertion sits in finally, so it runs whether or not openContent threw.
                    // If nothing was thrown, thrown is null, null instanceof gives false, and the
                    // test fails.
                    Assert.assertTrue(thrown instanceof IllegalArgumentException);
                }
            }
            {
                try {
                    thrown = null;
                    // The same pattern follows for ":", and then for each of the remaining
                    // characters.
                    ARC.openContent(path + ":");
                } catch (Throwable e) {
                    thrown = e;
                } finally {
                    Assert.assertTrue(thrown instanceof IllegalArgumentException);
                }
            }
            {
                try {
                    thrown = null;
                    ARC.openContent(path + "*");
                } catch (Throwable e) {
                    thrown = e;
                } finally {
                    Assert.assertTrue(thrown instanceof IllegalArgumentException);
                }
            }
            {
                try {
                    thrown = null;
                    ARC.openContent(path + "?");
                } catch (Throwable e) {
                    thrown = e;
                } finally {
                    Assert.assertTrue(thrown instanceof IllegalArgumentException);
                }
            }
            {
                try {
                    thrown = null;
                    ARC.openContent(path + "\"");
                } catch (Throwable e) {
                    thrown = e;
                } finally {
                    Assert.assertTrue(thrown instanceof IllegalArgumentException);
                }
            }
            {
                try {
                    thrown = null;
                    ARC.openContent(path + "<");
                } catch (Throwable e) {
                    thrown = e;
                } finally {
                    Assert.assertTrue(thrown instanceof IllegalArgumentException);
                }
            }
            {
                try {
                    thrown = null;
                    ARC.openContent(path + ">");
                } catch (Throwable e) {
                    thrown = e;
                } finally {
                    Assert.assertTrue(thrown instanceof IllegalArgumentException);
                }
            }
            {
                try {
                    thrown = null;
                    // "|" is the last character checked. Each block stands alone, so the first
                    // character that is not rejected fails the test.
                    ARC.openContent(path + "|");
                } catch (Throwable e) {
                    thrown = e;
                } finally {
                    Assert.assertTrue(thrown instanceof IllegalArgumentException);
                }
            }
        }
    }

    // [CATEGORY] IllegalStateException
    // [CASE] Closed状態のArchiveを操作する。
    protected void testOpenContent_IllegalStateException_ClosedArchive() throws Exception {
        // The archive is opened outside try-with-resources because the test closes it itself. Any
        // later openContent on it must throw IllegalStateException.
        final Archive ARC = openTestArchive();
        ARC.close();
        try {
            ARC.openContent(PATH_CONTENT_INROOT);
            // 例外がスローされるため、ここへ到達することは無い
            Assert.fail();
        } catch (final IllegalStateException e) {
            // OK
        }
    }

    //--------------------------------------------------
    // scanEntries()
    // [CATEGORY] Normal
    // [CASE] ルートからスキャンする。(非再帰)
    protected void testScanEntries_Normal_EmptyPathScanFromRoot() throws Exception {
        try (final Archive ARC = openTestArchive()) {
            // An empty path with scanEntries means the root. A non-recursive scan still lists the
            // direct children of both kinds, locations and contents.
            final LocationEntry LOCATION = ARC.scanEntries("", false, entry -> true);
            Assert.assertNotNull(LOCATION.getChild(NAME_LOCATION_CONTENTS_GENERIC));
            Assert.assertNotNull(LOCATION.getChild(NAME_LOCATION_CONTENTS_JP));
            Assert.assertNotNull(LOCATION.getChild(NAME_LOCATION_LAYER1));
            Assert.assertNotNull(LOCATION.getChild(NAME_CONTENT));
        }
    }

    // [CATEGORY] Normal
    // [CASE] 階層下の場所をスキャンする。(非再帰)
    protected void testScanEntries_Normal_ChildLocationScanFromIt() throws Exception {
        try (final Archive ARC = openTestArchive()) {
            // Scanning a child location returns that location as the root of the result. Its
            // children are looked up by bare name, not by full path.
            final LocationEntry LOCATION = ARC.scanEntries(PATH_LOCATION_CONTENTS_JP, false, entry -> true);
            Assert.assertNotNull(LOCATION.getChild(NAME_CONTENT_TEXT_JP));
            Assert.assertNotNull(LOCATION.getChild(NAME_CONTENT_BITMAP_JP));
        }
    }

    // [CATEGORY] Normal
    // [CASE] スキャン対象場所配下のエントリは再帰スキャンを行わない。
    protected void testScanEntries_Normal_RecursiveOff() throws Exception {
        try (final Archive ARC = openTestArchive()) {
            // With recursive set to false, layer2 is attached as a child of layer1 but is not
            // itself scanned. The cast is needed because getChild is declared to return a wider
            // type than LocationEntry.
            final LocationEntry LOCATION_L1 = ARC.scanEntries(PATH_LOCATION_LAYER1, false, entry -> true);
            final LocationEntry LOCATION_L2 = (LocationEntry)LOCATION_L1.getChild(NAME_LOCATION_LAYER2);
            Assert.assertNotNull(LOCATION_L2);

            // Both layer3 and content.txt exist under layer2 in the fixture. So null here means
            // that layer2 was not scanned, not that these entries are absent.
            Assert.assertNull(LOCATION_L2.getChild(NAME_LOCATION_LAYER3));
            Assert.assertNull(LOCATION_L2.getChild(NAME_CONTENT));
        }
    }

    // [CATEGORY] Normal
    // [CASE] スキャン対象場所配下のエントリは再帰スキャンを行う。
    protected void testScanEntries_Normal_RecursiveOn() throws Exception {
        try (final Archive ARC = openTestArchive()) {
            // With recursive set to true, every level below layer1 is scanned, down to the content
            // inside layer3.
            final LocationEntry LOCATION_L1 = ARC.scanEntries(PATH_LOCATION_LAYER1, true, entry -> true);
            final LocationEntry LOCATION_L2 = (LocationEntry)LOCATION_L1.getChild(NAME_LOCATION_LAYER2);
            Assert.assertNotNull(LOCATION_L2);

            final LocationEntry LOCATION_L3 = (LocationEntry)LOCATION_L2.getChild(NAME_LOCATION_LAYER3);
            // The casts also check the kinds. If a location came back where a content is expected,
            // the ClassCastException would fail the test.
            final ContentEntry CONTENT_L2 = (ContentEntry)LOCATION_L2.getChild(NAME_CONTENT);
            Assert.assertNotNull(LOCATION_L3);
            Assert.assertNotNull(CONTENT_L2);

            final ContentEntry CONTENT_L3 = (ContentEntry)LOCATION_L3.getChild(NAME_CONTENT);
            Assert.assertNotNull(CONTENT_L3);
        }
    }

    // [CATEGORY] Normal
    // [CASE] Tester内の条件が何かしら適合している。
    protected void testScanEntries_Normal_ReturnTrueByTester() throws Exception {
        try (final Archive ARC = openTestArchive()) {
            // The tester keeps only contents, even though the scan is recursive. The assertNull on
            // sub_location shows that a location the tester rejects is not attached to the result.
            final LocationEntry LOCATION_GENERIC = ARC.scanEntries(PATH_LOCATION_CONTENTS_GENERIC, true, entry -> entry.isContent());
            Assert.assertNotNull(LOCATION_GENERIC.getChild(NAME_CONTENT_BIN_16BYTES));
            Assert.assertNotNull(LOCATION_GENERIC.getChild(NAME_CONTENT_TEXT_ASCII));
            Assert.assertNotNull(LOCATION_GENERIC.getChild(NAME_CONTENT_TEXT_READ_ONLY));
            Assert.assertNotNull(LOCATION_GENERIC.getChild(NAME_CONTENT_TEXT_UTF8));
            Assert.assertNull(LOCATION_GENERIC.getChild(NAME_LOCATION_CONTENTS_GENERIC_SUB));
        }
    }

    // [CATEGORY] Normal
    // [CASE] 場所名がスキャンパスと一致する。
    protected void testScanEntries_Normal_LocationNameSameAsInputPath() throws Exception {
        try (final Archive ARC = openTestArchive()) {
            LocationEntry location = null;
            // With a tester that rejects everything, scanEntries still returns the scanned
            // location itself. Its name is the last path segment.
            location = ARC.scanEntries(PATH_LOCATION_CONTENTS_GENERIC, false, entry -> false);
            Assert.assertEquals(NAME_LOCATION_CONTENTS_GENERIC, location.getName());
            // The path "layer1/layer2/layer3" must give a location named "layer3", not the full
            // path.
            location = ARC.scanEntries(PATH_LOCATION_LAYER3, false, entry -> false);
            Assert.assertEquals(NAME_LOCATION_LAYER3, location.getName());
        }
    }

    // [CATEGORY] IOException
    // [CASE] 存在しない場所をスキャンする。
    protected void testScanEntries_IOException_NotExistLocation() throws Exception {
        // A location that does not exist gives IOException.
        String path = "_N_O_T__F_O_U_N_D_";
        try (final Archive ARC = openTestArchive()) {
            ARC.scanEntries(path, false, entry -> false);
            // 例外がスローされるため、ここへ到達することは無い
            Assert.fail();
        } catch (final IOException e) {
            // OK
        }
    }

    // [CATEGORY] IOException
    // [CASE] 読み取りできない場所をスキャンする。
    protected void testScanEntries_IOException_UnreadableLocation() throws Exception {
        // TODO 場所を読み取ることが出来ない状態のテストケース作成中（現状保留）
    }

    // [CATEGORY] IOException
    // [CASE] コンテンツに対しスキャンを行う
    protected void testScanEntries_IOException_Content() throws Exception {
        // Scanning a path that names a content also gives IOException, because only locations can
        // be scanned.
        String path = PATH_CONTENT_INROOT;
        try (final Archive ARC = openTestArchive()) {
            ARC.scanEntries(path, false, entry -> false);
            // 例外がスローされるため、ここへ到達することは無い
            Assert.fail();
        } catch (final IOException e) {
            // OK
        }
    }

    // [CATEGORY] NullPointerException
    // [CASE] 場所パスにnullを指定する。
    protected void testScanEntries_NullPointerException_NullPath() throws Exception {
        try (final Archive ARC = openTestArchive()) {
            // A null path must raise NullPointerException.
            ARC.scanEntries(null, false, entry -> false);
            // 例外がスローされるため、ここへ到達することは無い
            Assert.fail();
        } catch (final NullPointerException e) {
            // OK
        }
    }

    // [CATEGORY] NullPointerException
    // [CASE] スキャン条件（Predicate）にnullを指定する。
    protected void testScanEntries_NullPointerException_NullTester() throws Exception {
        try (final Archive ARC = openTestArchive()) {
            // A null tester must raise NullPointerException even with a valid root path and
            // recursion turned off.
            ARC.scanEntries("", false, null);
            // 例外がスローされるため、ここへ到達することは無い
            Assert.fail();
        } catch (final NullPointerException e) {
            // OK
        }
    }

    // [CATEGORY] IllegalArgumentException
    // [CASE] 先頭「/」付きパスでスキャンを行う。
    protected void testScanEntries_IllegalArgumentException_PathHeadIsSlash() throws Exception {
        try (final Archive ARC = openTestArchive()) {
            // "/" on its own is rejected, although the empty path is accepted as the root.
            ARC.scanEntries("/", false, entry -> false);
            // 例外がスローされるため、ここへ到達することは無い
            Assert.fail();
        } catch (final IllegalArgumentException e) {
            // OK
        }
    }

    // [CATEGORY] IllegalArgumentException
    // [CASE] 「//」(空のパス)が含まれる。
    protected void testScanEntries_IllegalArgumentException_PathHasEmpty() throws Exception {
        // The path is "layer1//layer2", which contains an empty segment.
        String path = NAME_LOCATION_LAYER1 + "//" + NAME_LOCATION_LAYER2;
        try (final Archive ARC = openTestArchive()) {
            ARC.scanEntries(path, false, entry -> false);
            // 例外がスローされるため、ここへ到達することは無い
            Assert.fail();
        } catch (final IllegalArgumentException e) {
            // OK
        }
    }

    // [CATEGORY] IllegalArgumentException
    // [CASE] 現在の階層を表す「/./」がパスに含まれる。
    protected void testScanEntries_IllegalArgumentException_PathHas1Dot() throws Exception {
        // The path is "layer1/./layer2". The dot segment makes it invalid even though it would
        // resolve to layer2.
        String path = NAME_LOCATION_LAYER1 + "/./" + NAME_LOCATION_LAYER2;
        try (final Archive ARC = openTestArchive()) {
            ARC.scanEntries(path, false, entry -> false);
            // 例外がスローされるため、ここへ到達することは無い
            Assert.fail();
        } catch (final IllegalArgumentException e) {
            // OK
        }
    }

    // [CATEGORY] IllegalArgumentException
    // [CASE] 1階層上を表す「/../」がパスに含まれる。
    protected void testScanEntries_IllegalArgumentException_PathHas2Dots() throws Exception {
        // The path is "layer1/layer2/../layer2". It would resolve back to layer2 but must still be
        // rejected.
        String path = NAME_LOCATION_LAYER1 + "/" + NAME_LOCATION_LAYER2 + "/../" + NAME_LOCATION_LAYER2;
        try (final Archive ARC = openTestArchive()) {
            ARC.scanEntries(path, false, entry -> false);
            // 例外がスローされるため、ここへ到達することは無い
            Assert.fail();
        } catch (final IllegalArgumentException e) {
            // OK
        }
    }

    // [CATEGORY] IllegalArgumentException
    // [CASE] 無効な文字が含まれる。
    protected void testScanEntries_IllegalArgumentException_PathHasInvalidChar() throws Exception {
        // This uses the same reset-and-assert-in-finally pattern as the openContent version, but
        // catches Exception instead of Throwable. Recursion and the tester stay fixed, so the
        // appended character is the only thing that changes.
        try (final Archive ARC = openTestArchive()) {
            String path = PATH_LOCATION_LAYER2;
            boolean recursive = false;
            Predicate<IoEntry> tester = entry -> false;
            Exception thrown = null;
            // 「/」を除く「\ : * ? " < > |」が無効文字
            {
                try {
                    thrown = null;
                    // The attempted path is "layer1/layer2\". Each block resets thrown first, so a
                    // result cannot carry over from one block to the next.
                    ARC.scanEntries(path + "\\", recursive, tester);
                } catch (Exception e) {
                    thrown = e;
                } finally {
                    Assert.assertTrue(thrown instanceof IllegalArgumentException);
                }
            }
            {
                try {
                    thrown = null;
                    ARC.scanEntries(path + ":", recursive, tester);
                } catch (Exception e) {
                    thrown = e;
                } finally {
                    Assert.assertTrue(thrown instanceof IllegalArgumentException);
                }
            }
            {
                try {
                    thrown = null;
                    ARC.scanEntries(path + "*", recursive, tester);
                } catch (Exception e) {
                    thrown = e;
                } finally {
                    Assert.assertTrue(thrown instanceof IllegalArgumentException);
                }
            }
            {
                try {
                    thrown = null;
                    ARC.scanEntries(path + "?", recursive, tester);
                } catch (Exception e) {
                    thrown = e;
                } finally {
                    Assert.assertTrue(thrown instanceof IllegalArgumentException);
                }
            }
            {
                try {
                    thrown = null;
                    ARC.scanEntries(path + "\"", recursive, tester);
                } catch (Exception e) {
                    thrown = e;
                } finally {
                    Assert.assertTrue(thrown instanceof IllegalArgumentException);
                }
            }
            {
                try {
                    thrown = null;
                    ARC.scanEntries(path + "<", recursive, tester);
                } catch (Exception e) {
                    thrown = e;
                } finally {
                    Assert.assertTrue(thrown instanceof IllegalArgumentException);
                }
            }
            {
                try {
                    thrown = null;
                    ARC.scanEntries(path + ">", recursive, tester);
                } catch (Exception e) {
                    thrown = e;
                } finally {
                    Assert.assertTrue(thrown instanceof IllegalArgumentException);
                }
            }
            {
                try {
                    thrown = null;
                    ARC.scanEntries(path + "|", recursive, tester);
                } catch (Exception e) {
                    thrown = e;
                } finally {
                    Assert.assertTrue(thrown instanceof IllegalArgumentException);
                }
            }
        }
    }

    // [CATEGORY] IllegalStateException
    // [CASE] Closed状態のArchiveを操作する。
    protected void testScanEntries_IllegalStateException_ClosedArchive() throws Exception {
        // After close, a scan of the root must throw IllegalStateException, even with a tester
        // that accepts nothing.
        final Archive ARC = openTestArchive();
        ARC.close();
        try {
            ARC.scanEntries("", false, entry -> false);
            // 例外がスローされるため、ここへ到達することは無い
            Assert.fail();
        } catch (final IllegalStateException e) {
            // OK
        }
    }

    //--------------------------------------------------
    // scanEntries(boolean, Predicate)
    // [CATEGORY] Normal
    // [CASE] ルートからスキャンする。(非再帰)
    protected void testScanEntries2_Normal_RecursiveOff() throws Exception {
        try (final Archive ARC = openTestArchive()) {
            // The two-argument overload always scans from the root. Without recursion,
            // contents_generic and layer1 are present, but their own children are missing.
            final LocationEntry LOCATION_R = ARC.scanEntries(false, entry -> true);
            final LocationEntry LOC_GENERIC = (LocationEntry)LOCATION_R.getChild(NAME_LOCATION_CONTENTS_GENERIC);
            Assert.assertNotNull(LOC_GENERIC);
            Assert.assertNull(LOC_GENERIC.getChild(NAME_LOCATION_CONTENTS_GENERIC_SUB));
            Assert.assertNotNull(LOCATION_R.getChild(NAME_LOCATION_CONTENTS_JP));
            final LocationEntry LOCATION_L1 = (LocationEntry)LOCATION_R.getChild(NAME_LOCATION_LAYER1);
            Assert.assertNotNull(LOCATION_L1);
            Assert.assertNull(LOCATION_L1.getChild(NAME_LOCATION_LAYER2));
            Assert.assertNotNull(LOCATION_R.getChild(NAME_CONTENT));
        }
    }

    // [CATEGORY] Normal
    // [CASE] ルートからスキャンする。(再帰)
    protected void testScanEntries2_Normal_RecursiveOn() throws Exception {
        try (final Archive ARC = openTestArchive()) {
            // With recursion, sub_location under contents_generic and layer2 under layer1 are both
            // attached, so the second level is present.
            final LocationEntry LOCATION_R = ARC.scanEntries(true, entry -> true);
            final LocationEntry LOC_GENERIC = (LocationEntry)LOCATION_R.getChild(NAME_LOCATION_CONTENTS_GENERIC);
            Assert.assertNotNull(LOC_GENERIC);
            Assert.assertNotNull(LOC_GENERIC.getChild(NAME_LOCATION_CONTENTS_GENERIC_SUB));
            Assert.assertNotNull(LOCATION_R.getChild(NAME_LOCATION_CONTENTS_JP));
            final LocationEntry LOCATION_L1 = (LocationEntry)LOCATION_R.getChild(NAME_LOCATION_LAYER1);
            Assert.assertNotNull(LOCATION_L1);
            Assert.assertNotNull(LOCATION_L1.getChild(NAME_LOCATION_LAYER2));
            Assert.assertNotNull(LOCATION_R.getChild(NAME_CONTENT));
        }
    }

    // [CATEGORY] NullPointerException
    // [CASE] スキャン条件（Predicate）にnullを指定する。
    protected void testScanEntries2_NullPointerException_NullTester() throws Exception {
        try (final Archive ARC = openTestArchive()) {
            // A null tester passed to the two-argument overload must raise NullPointerException.
            ARC.scanEntries(false, null);
            // 例外がスローされるため、ここへ到達することは無い
            Assert.fail();
        } catch (final NullPointerException e) {
            // OK
        }
    }

    //--------------------------------------------------
    // scanEntries(Predicate)
    // [CATEGORY] Normal
    // [CASE] ルートから再帰スキャンする。
    protected void testScanEntries3_Normal_AlwaysRecursiveOn() throws Exception {
        try (final Archive ARC = openTestArchive()) {
            // The one-argument overload has no recursion flag, and the test expects second-level
            // entries under the root. So it must behave like the two-argument call with recursion
            // set to true.
            final LocationEntry LOCATION_R = ARC.scanEntries(entry -> true);
            final LocationEntry LOC_GENERIC = (LocationEntry)LOCATION_R.getChild(NAME_LOCATION_CONTENTS_GENERIC);
            Assert.assertNotNull(LOC_GENERIC);
            Assert.assertNotNull(LOC_GENERIC.getChild(NAME_LOCATION_CONTENTS_GENERIC_SUB));
            Assert.assertNotNull(LOCATION_R.getChild(NAME_LOCATION_CONTENTS_JP));
            final LocationEntry LOCATION_L1 = (LocationEntry)LOCATION_R.getChild(NAME_LOCATION_LAYER1);
            Assert.assertNotNull(LOCATION_L1);
            Assert.assertNotNull(LOCATION_L1.getChild(NAME_LOCATION_LAYER2));
            Assert.assertNotNull(LOCATION_R.getChild(NAME_CONTENT));
        }
    }

    // [CATEGORY] NullPointerException
    // [CASE] スキャン条件（Predicate）にnullを指定する。
    protected void testScanEntries3_NullPointerException_NullTester() throws Exception {
        try (final Archive ARC = openTestArchive()) {
            // A null tester passed to the one-argument overload must raise NullPointerException.
            ARC.scanEntries(null);
            // 例外がスローされるため、ここへ到達することは無い
            Assert.fail();
        } catch (final NullPointerException e) {
            // OK
        }
    }

    //--------------------------------------------------
    // close()
    // [CATEGORY] Normal
    // [CASE] Closeしていないアーカイブをcloseする。
    protected void testClose_Normal_CloseOpenedArchive() throws Exception {
        // この時点でarchiveは開いている
        final Archive ARC = openTestArchive();
        // close処理
        ARC.close();
        // Close状態確認
        Assert.assertFalse(ARC.isOpen());
    }

    // [CATEGORY] Normal
    // [CASE] 既にCloseしてあるアーカイブをcloseする。
    protected void testClose_Normal_CloseAlreadyClosedArchive() throws Exception {
        // この時点でarchiveは開いている
        final Archive ARC = openTestArchive();
        // 1回目のcloseを実行してClose状態にする
        ARC.close();
        // 例外／エラーが発生しないことの確認
        ARC.close();
    }

    // [CATEGORY] IOException
    // [CASE] Close処理時にエラーが発生する。
    protected void testClose_IOException_OccurErrorDuringClosing() throws Exception {
        // TODO Close処理時にエラーが発生するパターンの実装
    }

    //--------------------------------------------------
    // getPath()
    // [CATEGORY] Normal
    // [CASE] セパレータに「/」(スラッシュ)を用いて、アーカイブ絶対パスを取得する。
    protected void testGetPath_Normal_SeparatorIsSlash() throws Exception {
        try (final Archive ARC = openTestArchive()) {
            // The expected path is the subclass's fixture path made absolute, with every backslash
            // replaced by "/". A Windows path such as "C:\t\a.zip" becomes "C:/t/a.zip", while a
            // path with no backslashes stays as it is.
            String path = new File(getTestArchivePath()).getAbsolutePath();
            path = path.replace('\\', '/');
            Assert.assertEquals(path, ARC.getPath());
        }
    }

    // [CATEGORY] Normal
    // [CASE] Closed状態のアーカイブでも取得することは出来る。
    protected void testGetPath_Normal_CanGetAfterClose() throws Exception {
        // The expected value is worked out before close. getPath must still return it on a closed
        // archive, although the entry queries throw IllegalStateException at that point.
        final Archive ARC = openTestArchive();
        String path = new File(getTestArchivePath()).getAbsolutePath();
        path = path.replace('\\', '/');
        ARC.close();
        Assert.assertEquals(path, ARC.getPath());
    }

    //--------------------------------------------------
    // isExist()
    // [CATEGORY] Normal
    // [CASE] 存在しないエントリパスであることを伝える。
    protected void testIsExist_Normal_FalseWhenNotExistEntry() throws Exception {
        try (final Archive ARC = openTestArchive()) {
            // A missing entry gives false here instead of the IOException that openContent throws.
            Assert.assertFalse(ARC.isExist("_N_O_T__F_O_U_N_D_"));
        }
    }

    // [CATEGORY] Normal
    // [CASE] コンテンツのパスを伝えて、存在するかどうかを調べる。
    protected void testIsExist_Normal_TrueWhenContentPath() throws Exception {
        try (final Archive ARC = openTestArchive()) {
            // [Verify] 各コンテンツが存在する。
            Assert.assertTrue(ARC.isExist(PATH_CONTENT_BIN_16BYTES));
            // Contents at every depth must be found, including the empty file in the sub folder
            // and the deepest file in layer3.
            Assert.assertTrue(ARC.isExist(PATH_CONTENT_BIN_EMPTY));
            Assert.assertTrue(ARC.isExist(PATH_CONTENT_TEXT_ASCII));
            Assert.assertTrue(ARC.isExist(PATH_CONTENT_TEXT_READ_ONLY));
            Assert.assertTrue(ARC.isExist(PATH_CONTENT_TEXT_UTF8));
            Assert.assertTrue(ARC.isExist(PATH_CONTENT_TEXT_8KB));
            // The root content is found by its bare name, with no leading slash.
            Assert.assertTrue(ARC.isExist(PATH_CONTENT_INROOT));
            Assert.assertTrue(ARC.isExist(PATH_CONTENT_INJP_TEXT));
            Assert.assertTrue(ARC.isExist(PATH_CONTENT_INJP_BITMAP));
            Assert.assertTrue(ARC.isExist(PATH_CONTENT_INLAYER2));
            Assert.assertTrue(ARC.isExist(PATH_CONTENT_INLAYER3));
        }
    }

    // [CATEGORY] Normal
    // [CASE] 場所のパスを伝えて、存在するかどうかを調べる。
    protected void testIsExist_Normal_TrueWhenLocationPath() throws Exception {
        try (final Archive ARC = openTestArchive()) {
            // [Verify] 各場所が存在する。
            Assert.assertTrue(ARC.isExist(PATH_LOCATION_CONTENTS_GENERIC));
            // Locations count as existing as well. isExist is true for both kinds, and isLocation
            // and isContent tell them apart.
            Assert.assertTrue(ARC.isExist(PATH_LOCATION_CONTENTS_GENERIC_SUB));
            Assert.assertTrue(ARC.isExist(PATH_LOCATION_CONTENTS_JP));
            Assert.assertTrue(ARC.isExist(PATH_LOCATION_LAYER1));
            Assert.assertTrue(ARC.isExist(PATH_LOCATION_LAYER2));
            Assert.assertTrue(ARC.isExist(PATH_LOCATION_LAYER3));
        }
    }

    // [CATEGORY] SemiNormal
    // [CASE] 空のパスを使う。
    protected void testIsExist_SemiNormal_FalseWhenEmptyPath() throws Exception {
        try (final Archive ARC = openTestArchive()) {
            // For isExist an empty path is false, not the root. That differs from scanEntries,
            // where it means the root, and from openContent, where it throws.
            Assert.assertFalse(ARC.isExist(""));
        }
    }

    // [CATEGORY] SemiNormal
    // [CASE] 先頭が「/」で指定される。
    protected void testIsExist_SemiNormal_FalseWhenPathHeadIsSlash() throws Exception {
        try (final Archive ARC = openTestArchive()) {
            String path = "/" + PATH_CONTENT_INROOT;
            // isExist answers false for a syntax error such as this leading slash, where
            // openContent would throw IllegalArgumentException.
            Assert.assertFalse(ARC.isExist(path));
        }
    }

    // [CATEGORY] SemiNormal
    // [CASE] 「//」(空のパス)が含まれる。
    protected void testIsExist_SemiNormal_FalseWhenPathHasEmpty() throws Exception {
        try (final Archive ARC = openTestArchive()) {
            String path = NAME_LOCATION_LAYER1 + "/" + NAME_LOCATION_LAYER2 + "//" + NAME_CONTENT;
            // The path "layer1/layer2//content.txt" gives false instead of an exception.
            Assert.assertFalse(ARC.isExist(path));
        }
    }

    // [CATEGORY] SemiNormal
    // [CASE] 現在の階層を表す「/./」がパスに含まれる。
    protected void testIsExist_SemiNormal_FalseWhenPathHas1Dot() throws Exception {
        try (final Archive ARC = openTestArchive()) {
            String path = NAME_LOCATION_LAYER1 + "/" + NAME_LOCATION_LAYER2 + "/./" + NAME_CONTENT;
            // The dot segment is not resolved, so a path that would point at an existing file
            // still gives false.
            Assert.assertFalse(ARC.isExist(path));
        }
    }

    // [CATEGORY] SemiNormal
    // [CASE] 1階層上を表す「/../」がパスに含まれる。
    protected void testIsExist_SemiNormal_FalseWhenPathHas2Dots() throws Exception {
        try (final Archive ARC = openTestArchive()) {
            String path = NAME_LOCATION_LAYER1 + "/" + NAME_LOCATION_LAYER2 + "/" + NAME_LOCATION_LAYER3 + "/../" + NAME_CONTENT;
            // The ".." segment is not resolved either, so this path also gives false.
            Assert.assertFalse(ARC.isExist(path));
        }
    }

    // [CATEGORY] SemiNormal
    // [CASE] 無効な文字が含まれる。
    protected void testIsExist_SemiNormal_FalseWhenPathHasInvalidChar() throws Exception {
        try (final Archive ARC = openTestArchive()) {
            String path = PATH_CONTENT_INROOT;
            // 「/」を除く「\ : * ? " < > |」が無効文字で、存在していないと判断される。
            Assert.assertFalse(ARC.isExist(path + "\\"));
            // All eight forbidden characters give false here instead of an exception.
            Assert.assertFalse(ARC.isExist(path + ":"));
            Assert.assertFalse(ARC.isExist(path + "*"));
            Assert.assertFalse(ARC.isExist(path + "?"));
            Assert.assertFalse(ARC.isExist(path + "\""));
            Assert.assertFalse(ARC.isExist(path + "<"));
            Assert.assertFalse(ARC.isExist(path + ">"));
            Assert.assertFalse(ARC.isExist(path + "|"));
        }
    }

    // [CATEGORY] SemiNormal
    // [CASE] コンテンツ配下のパスを指定する。
    protected void testIsExist_SemiNormal_FalseWhenPathHasContent() throws Exception {
        try (final Archive ARC = openTestArchive()) {
            // The path is "layer1/layer2/content.txt/content.txt". A content has no children, so
            // nothing below it can exist.
            String path = PATH_CONTENT_INLAYER2 + "/" + NAME_CONTENT;
            Assert.assertFalse(ARC.isExist(path));
        }
    }

    // [CATEGORY] NullPointerException
    // [CASE] パスにnullを指定する。
    protected void testIsExist_NullPointerException_NullPath() throws Exception {
        try (final Archive ARC = openTestArchive()) {
            // null is the one invalid input that still throws from isExist, as
            // NullPointerException.
            ARC.isExist(null);
            // 例外がスローされるため、ここへ到達することは無い
            Assert.fail();
        } catch (final NullPointerException e) {
            // OK
        }
    }

    // [CATEGORY] IllegalStateException
    // [CASE] Closed状態のArchiveを操作する。
    protected void testIsExist_IllegalStateException_ClosedArchive() throws Exception {
        try {
            // The archive is created inside the try block. It is already closed when the expected
            // IllegalStateException reaches the catch, so nothing has to be released there.
            final Archive ARC = openTestArchive();
            ARC.close();
            ARC.isExist(PATH_CONTENT_INROOT);
            // 例外がスローされるため、ここへ到達することは無い
            Assert.fail();
        } catch (final IllegalStateException e) {
            // OK
        }
    }

    //--------------------------------------------------
    // isLocation()
    // [CATEGORY] Normal
    // [CASE] 存在しないエントリパスであることを伝える。
    protected void testIsLocation_Normal_FalseWhenNotExistEntryPath() throws Exception {
        try (final Archive ARC = openTestArchive()) {
            // isLocation gives false, not an exception, for an entry that does not exist.
            Assert.assertFalse(ARC.isLocation("_N_O_T__F_O_U_N_D_"));
        }
    }

    // [CATEGORY] Normal
    // [CASE] コンテンツのパスを伝えて、場所かどうかを調べる。
    protected void testIsLocation_Normal_FalseWhenContentPath() throws Exception {
        try (final Archive ARC = openTestArchive()) {
            // [Verify] 各コンテンツは場所ではない。
            Assert.assertFalse(ARC.isLocation(PATH_CONTENT_BIN_16BYTES));
            Assert.assertFalse(ARC.isLocation(PATH_CONTENT_BIN_EMPTY));
            Assert.assertFalse(ARC.isLocation(PATH_CONTENT_TEXT_ASCII));
            Assert.assertFalse(ARC.isLocation(PATH_CONTENT_TEXT_READ_ONLY));
            Assert.assertFalse(ARC.isLocation(PATH_CONTENT_TEXT_UTF8));
            Assert.assertFalse(ARC.isLocation(PATH_CONTENT_TEXT_8KB));
            Assert.assertFalse(ARC.isLocation(PATH_CONTENT_INROOT));
            Assert.assertFalse(ARC.isLocation(PATH_CONTENT_INJP_TEXT));
            Assert.assertFalse(ARC.isLocation(PATH_CONTENT_INJP_BITMAP));
            Assert.assertFalse(ARC.isLocation(PATH_CONTENT_INLAYER2));
            Assert.assertFalse(ARC.isLocation(PATH_CONTENT_INLAYER3));
        }
    }

    // [CATEGORY] Normal
    // [CASE] 場所のパスを伝えて、場所かどうかを調べる。
    protected void testIsLocation_Normal_TrueWhenLocationPath() throws Exception {
        try (final Archive ARC = openTestArchive()) {
            // [Verify] 各場所が場所と判断される。
            Assert.assertTrue(ARC.isLocation(PATH_LOCATION_CONTENTS_GENERIC));
            Assert.assertTrue(ARC.isLocation(PATH_LOCATION_CONTENTS_GENERIC_SUB));
            Assert.assertTrue(ARC.isLocation(PATH_LOCATION_CONTENTS_JP));
            Assert.assertTrue(ARC.isLocation(PATH_LOCATION_LAYER1));
            Assert.assertTrue(ARC.isLocation(PATH_LOCATION_LAYER2));
            Assert.assertTrue(ARC.isLocation(PATH_LOCATION_LAYER3));
        }
    }

    // [CATEGORY] SemiNormal
    // [CASE] 空のパスを使う。
    protected void testIsLocation_SemiNormal_FalseWhenEmptyPath() throws Exception {
        try (final Archive ARC = openTestArchive()) {
            // The empty path is not treated as the root location here, so the result is false.
            Assert.assertFalse(ARC.isLocation(""));
        }
    }

    // [CATEGORY] SemiNormal
    // [CASE] 先頭が「/」で指定される。
    protected void testIsLocation_SemiNormal_FalseWhenPathHeadIsSlash() throws Exception {
        try (final Archive ARC = openTestArchive()) {
            String path = "/" + PATH_CONTENT_INROOT;
            // A malformed path gives false, as it does for isExist.
            Assert.assertFalse(ARC.isLocation(path));
        }
    }

    // [CATEGORY] SemiNormal
    // [CASE] 「//」(空のパス)が含まれる。
    protected void testIsLocation_SemiNormal_FalseWhenPathHasEmpty() throws Exception {
        try (final Archive ARC = openTestArchive()) {
            String path = NAME_LOCATION_LAYER1 + "/" + NAME_LOCATION_LAYER2 + "//" + NAME_CONTENT;
            // The path has an empty segment, so it gives false.
            Assert.assertFalse(ARC.isLocation(path));
        }
    }

    // [CATEGORY] SemiNormal
    // [CASE] 現在の階層を表す「/./」がパスに含まれる。
    protected void testIsLocation_SemiNormal_FalseWhenPathHas1Dot() throws Exception {
        try (final Archive ARC = openTestArchive()) {
            String path = NAME_LOCATION_LAYER1 + "/" + NAME_LOCATION_LAYER2 + "/./" + NAME_CONTENT;
            // The dot segment is not resolved, so the result is false.
            Assert.assertFalse(ARC.isLocation(path));
        }
    }

    // [CATEGORY] SemiNormal
    // [CASE] 1階層上を表す「/../」がパスに含まれる。
    protected void testIsLocation_SemiNormal_FalseWhenPathHas2Dots() throws Exception {
        try (final Archive ARC = openTestArchive()) {
            String path = NAME_LOCATION_LAYER1 + "/" + NAME_LOCATION_LAYER2 + "/" + NAME_LOCATION_LAYER3 + "/../" + NAME_CONTENT;
            // The ".." segment is not resolved, so the result is false.
            Assert.assertFalse(ARC.isLocation(path));
        }
    }

    // [CATEGORY] SemiNormal
    // [CASE] 無効な文字が含まれる。
    protected void testIsLocation_SemiNormal_FalseWhenPathHasInvalidChar() throws Exception {
        try (final Archive ARC = openTestArchive()) {
            String path = PATH_CONTENT_INROOT;
            // 「/」を除く「\ : * ? " < > |」が無効文字で、存在していないと判断される。
            Assert.assertFalse(ARC.isLocation(path + "\\"));
            // A forbidden character gives false instead of an exception.
            Assert.assertFalse(ARC.isLocation(path + ":"));
            Assert.assertFalse(ARC.isLocation(path + "*"));
            Assert.assertFalse(ARC.isLocation(path + "?"));
            Assert.assertFalse(ARC.isLocation(path + "\""));
            Assert.assertFalse(ARC.isLocation(path + "<"));
            Assert.assertFalse(ARC.isLocation(path + ">"));
            Assert.assertFalse(ARC.isLocation(path + "|"));
        }
    }

    // [CATEGORY] SemiNormal
    // [CASE] コンテンツ配下のパスを指定する。
    protected void testIsLocation_SemiNormal_FalseWhenPathHasContent() throws Exception {
        try (final Archive ARC = openTestArchive()) {
            // A path below a content cannot be a location.
            String path = PATH_CONTENT_INLAYER2 + "/" + NAME_CONTENT;
            Assert.assertFalse(ARC.isLocation(path));
        }
    }

    // [CATEGORY] NullPointerException
    // [CASE] パスにnullを指定する。
    protected void testIsLocation_NullPointerException_NullPath() throws Exception {
        try (final Archive ARC = openTestArchive()) {
            // A null path raises NullPointerException.
            ARC.isLocation(null);
            // 例外がスローされるため、ここへ到達することは無い
            Assert.fail();
        } catch (final NullPointerException e) {
            // OK
        }
    }

    // [CATEGORY] IllegalStateException
    // [CASE] Closed状態のArchiveを操作する。
    protected void testIsLocation_IllegalStateException_ClosedArchive() throws Exception {
        try {
            // The archive is closed before the query, so isLocation must throw
            // IllegalStateException.
            final Archive ARC = openTestArchive();
            ARC.close();
            ARC.isLocation(PATH_CONTENT_INROOT);
            // 例外がスローされるため、ここへ到達することは無い
            Assert.fail();
        } catch (final IllegalStateException e) {
            // OK
        }
    }

    //--------------------------------------------------
    // isContent()
    // [CATEGORY] Normal
    // [CASE] 存在しないエントリパスであることを伝える。
    protected void testIsContent_Normal_FalseWhenNotExistEntryPath() throws Exception {
        try (final Archive ARC = openTestArchive()) {
            // isContent gives false for a missing entry.
            Assert.assertFalse(ARC.isContent("_N_O_T__F_O_U_N_D_"));
        }
    }

    // [CATEGORY] Normal
    // [CASE] コンテンツのパスを伝えて、コンテンツかどうかを調べる。
    protected void testIsContent_Normal_TrueWhenContentPath() throws Exception {
        try (final Archive ARC = openTestArchive()) {
            // [Verify] 各コンテンツがコンテンツと判断される。
            Assert.assertTrue(ARC.isContent(PATH_CONTENT_BIN_16BYTES));
            Assert.assertTrue(ARC.isContent(PATH_CONTENT_BIN_EMPTY));
            Assert.assertTrue(ARC.isContent(PATH_CONTENT_TEXT_ASCII));
            Assert.assertTrue(ARC.isContent(PATH_CONTENT_TEXT_READ_ONLY));
            Assert.assertTrue(ARC.isContent(PATH_CONTENT_TEXT_UTF8));
            Assert.assertTrue(ARC.isContent(PATH_CONTENT_TEXT_8KB));
            Assert.assertTrue(ARC.isContent(PATH_CONTENT_INROOT));
            Assert.assertTrue(ARC.isContent(PATH_CONTENT_INJP_TEXT));
            Assert.assertTrue(ARC.isContent(PATH_CONTENT_INJP_BITMAP));
            Assert.assertTrue(ARC.isContent(PATH_CONTENT_INLAYER2));
            Assert.assertTrue(ARC.isContent(PATH_CONTENT_INLAYER3));
        }
    }

    // [CATEGORY] Normal
    // [CASE] 場所のパスを伝えて、コンテンツかどうかを調べる。
    protected void testIsContent_Normal_FalseWhenLocationPath() throws Exception {
        try (final Archive ARC = openTestArchive()) {
            // [Verify] 各場所はコンテンツではない。
            Assert.assertFalse(ARC.isContent(PATH_LOCATION_CONTENTS_GENERIC));
            Assert.assertFalse(ARC.isContent(PATH_LOCATION_CONTENTS_GENERIC_SUB));
            Assert.assertFalse(ARC.isContent(PATH_LOCATION_CONTENTS_JP));
            Assert.assertFalse(ARC.isContent(PATH_LOCATION_LAYER1));
            Assert.assertFalse(ARC.isContent(PATH_LOCATION_LAYER2));
            Assert.assertFalse(ARC.isContent(PATH_LOCATION_LAYER3));
        }
    }

    // [CATEGORY] SemiNormal
    // [CASE] 空のパスを使う。
    protected void testIsContent_SemiNormal_FalseWhenEmptyPath() throws Exception {
        try (final Archive ARC = openTestArchive()) {
            // An empty path gives false.
            Assert.assertFalse(ARC.isContent(""));
        }
    }

    // [CATEGORY] SemiNormal
    // [CASE] 先頭が「/」で指定される。
    protected void testIsContent_SemiNormal_FalseWhenPathHeadIsSlash() throws Exception {
        try (final Archive ARC = openTestArchive()) {
            String path = "/" + PATH_CONTENT_INROOT;
            // A leading slash gives false instead of an exception.
            Assert.assertFalse(ARC.isContent(path));
        }
    }

    // [CATEGORY] SemiNormal
    // [CASE] 「//」(空のパス)が含まれる。
    protected void testIsContent_SemiNormal_FalseWhenPathHasEmpty() throws Exception {
        try (final Archive ARC = openTestArchive()) {
            String path = NAME_LOCATION_LAYER1 + "/" + NAME_LOCATION_LAYER2 + "//" + NAME_CONTENT;
            // An empty segment gives false.
            Assert.assertFalse(ARC.isContent(path));
        }
    }

    // [CATEGORY] SemiNormal
    // [CASE] 現在の階層を表す「/./」がパスに含まれる。
    protected void testIsContent_SemiNormal_FalseWhenPathHas1Dot() throws Exception {
        try (final Archive ARC = openTestArchive()) {
            String path = NAME_LOCATION_LAYER1 + "/" + NAME_LOCATION_LAYER2 + "/./" + NAME_CONTENT;
            // A dot segment gives false.
            Assert.assertFalse(ARC.isContent(path));
        }
    }

    // [CATEGORY] SemiNormal
    // [CASE] 1階層上を表す「/../」がパスに含まれる。
    protected void testIsContent_SemiNormal_FalseWhenPathHas2Dots() throws Exception {
        try (final Archive ARC = openTestArchive()) {
            String path = NAME_LOCATION_LAYER1 + "/" + NAME_LOCATION_LAYER2 + "/" + NAME_LOCATION_LAYER3 + "/../" + NAME_CONTENT;
            // A ".." segment gives false.
            Assert.assertFalse(ARC.isContent(path));
        }
    }

    // [CATEGORY] SemiNormal
    // [CASE] 無効な文字が含まれる。
    protected void testIsContent_SemiNormal_FalseWhenPathHasInvalidChar() throws Exception {
        try (final Archive ARC = openTestArchive()) {
            String path = PATH_CONTENT_INROOT;
            // 無効な文字内包パスは存在していないと判断される。
            Assert.assertFalse(ARC.isContent(path + "\\"));
            // Each forbidden character gives false.
            Assert.assertFalse(ARC.isContent(path + ":"));
            Assert.assertFalse(ARC.isContent(path + "*"));
            Assert.assertFalse(ARC.isContent(path + "?"));
            Assert.assertFalse(ARC.isContent(path + "\""));
            Assert.assertFalse(ARC.isContent(path + "<"));
            Assert.assertFalse(ARC.isContent(path + ">"));
            Assert.assertFalse(ARC.isContent(path + "|"));
        }
    }

    // [CATEGORY] SemiNormal
    // [CASE] コンテンツ配下のパスを指定する。
    protected void testIsContent_SemiNormal_FalseWhenPathHasContent() throws Exception {
        try (final Archive ARC = openTestArchive()) {
            // Even though the first part of this path names an existing content, a path below it
            // gives false.
            String path = PATH_CONTENT_INLAYER2 + "/" + NAME_CONTENT;
            Assert.assertFalse(ARC.isContent(path));
        }
    }

    // [CATEGORY] NullPointerException
    // [CASE] パスにnullを指定する。
    protected void testIsContent_NullPointerException_NullPath() throws Exception {
        try (final Archive ARC = openTestArchive()) {
            // A null path raises NullPointerException.
            ARC.isContent(null);
            // 例外がスローされるため、ここへ到達することは無い
            Assert.fail();
        } catch (final NullPointerException e) {
            // OK
        }
    }

    // [CATEGORY] IllegalStateException
    // [CASE] Closed状態のArchiveを操作する。
    protected void testIsContent_IllegalStateException_ClosedArchive() throws Exception {
        try {
            // The archive is closed before the query, so isContent must throw
            // IllegalStateException.
            final Archive ARC = openTestArchive();
            ARC.close();
            ARC.isContent(PATH_CONTENT_INROOT);
            // 例外がスローされるため、ここへ到達することは無い
            Assert.fail();
        } catch (final IllegalStateException e) {
            // OK
        }
    }

    //--------------------------------------------------
    // isOpen()
    // [CATEGORY] Normal
    // [CASE] Open状態のArchiveを確認する。
    protected void testIsOpen_Normal_OpenedArchive() throws Exception {
        // While the archive is open, isOpen is true. The archive is closed when try-with-resources
        // ends.
        try (final Archive ARC = openTestArchive()) {
            // closeされていないことを確認
            Assert.assertTrue(ARC.isOpen());
        }
    }

    // [CATEGORY] Normal
    // [CASE] Closed状態のArchiveを確認する。
    protected void testIsOpen_Normal_ClosedArchive() throws Exception {
        // The test fails only if isOpen returns true after close. If isOpen throws
        // IllegalStateException on the closed archive, the catch swallows it and the test passes.
        try {
            // この時点でarchiveは開いている
            final Archive ARC = openTestArchive();
            // closeする
            ARC.close();
            // closeされていることを確認
            Assert.assertFalse(ARC.isOpen());
        } catch (IllegalStateException e) {
            // 状態を取得出来ない場合は何もしない
        }
    }
}
