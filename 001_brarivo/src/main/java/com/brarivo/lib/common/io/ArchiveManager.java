/*
 * A single shared archive manager, which must be initialized once with a type judgement and a
 * charset before getCharset, getArchiveType or open can be used. open asks the judgement for the
 * type of a file and builds the matching Archive implementation. reset puts the manager back in
 * its uninitialized state, so initialize can be called again.
 */
package com.brarivo.lib.common.io;

import com.brarivo.lib.common.io.archiveimpl.FolderArchive;
import com.brarivo.lib.common.io.archiveimpl.RarFileArchive;
import com.brarivo.lib.common.io.archiveimpl.SevenZipFileArchive;
import com.brarivo.lib.common.io.archiveimpl.ZipFileArchive;
import com.brarivo.lib.util.Assertion;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.file.Path;
import java.util.function.Function;

/**
 * アーカイブ管理
 *
 * <p>初期化時に与えられた種別判定でファイルのアーカイブ種別を決め、該当する{@link Archive}を開きます。</p>
 */
public class ArchiveManager {
    // メンバ変数
    // ====================================================
    private static final ArchiveManager INSTANCE = new ArchiveManager();

    /**
     * A null judgement means the manager is not initialized, and isInitialized tests only this
     * field.
     */
    private Function<File, ArchiveType> mTypeJudgement = null;
    private Charset mCharset = null;

    // コンストラクタ
    // ====================================================

    private ArchiveManager() {
    }

    // メソッド
    // ====================================================

    public static ArchiveManager getInstance() { return INSTANCE; }

    /**
     * 初期化します。ファイル名の文字セットは既定の文字セットになります。
     *
     * @param typeJudgement アーカイブ種別の判定
     * @throws NullPointerException typeJudgementがnull
     * @throws IllegalStateException 初期化済み
     */
    public void initialize(Function<File, ArchiveType> typeJudgement) {
        initialize(typeJudgement, Charset.defaultCharset());
    }

    /**
     * 初期化します。
     *
     * @param typeJudgement アーカイブ種別の判定
     * @param charset アーカイブ内ファイル名の文字セット
     * @throws NullPointerException typeJudgement, charsetがnull
     * @throws IllegalStateException 初期化済み
     */
    public synchronized void initialize(Function<File, ArchiveType> typeJudgement, Charset charset) {
        Assertion.assertArgNotNull(typeJudgement, "typeJudgement");
        Assertion.assertArgNotNull(charset, "charset");
        // A second call throws IllegalStateException unless reset has been called in between.
        Assertion.assertState(!isInitialized(), "ArchiveManager is already initialized.");
        mTypeJudgement = typeJudgement;
        mCharset = charset;
    }

    public boolean isInitialized() { return mTypeJudgement != null; }

    public Charset getCharset() {
        assertInitialized();
        return mCharset;
    }

    /**
     * アーカイブ種別を判定します。判定で発生した例外はそのままスローされます。
     *
     * @param file ファイル
     * @return アーカイブ種別
     */
    public ArchiveType getArchiveType(File file) {
        Assertion.assertArgNotNull(file, "file");
        assertInitialized();
        // Any exception from the judgement propagates unchanged here, unlike in open.
        return mTypeJudgement.apply(file);
    }

    public ArchiveType getArchiveType(Path path) {
        Assertion.assertArgNotNull(path, "path");
        // This converts the path to a File and delegates, so the initialization check happens in
        // the File overload.
        return getArchiveType(path.toFile());
    }

    /**
     * アーカイブを開きます。
     *
     * @param file ファイル
     * @return 開いたアーカイブ
     * @throws IOException 種別が不明、種別の判定で例外が発生、またはアーカイブを開けなかった
     */
    public Archive open(File file) throws IOException {
        Assertion.assertArgNotNull(file, "file");
        assertInitialized();
        ArchiveType type;
        try {
            // A RuntimeException from the judgement is wrapped in an IOException that names the
            // file, so open reports every failure as IOException.
            type = mTypeJudgement.apply(file);
        } catch (RuntimeException e) {
            throw new IOException(String.format("%s: Failed to judge archive type.", file), e);
        }
        switch (type) {
        case FOLDER:
            return new FolderArchive(file);
        case ZIP:
            return new ZipFileArchive(file);
        case SEVEN_ZIP:
            return new SevenZipFileArchive(file);
        case RAR:
            return new RarFileArchive(file);
        // Any other type value ends up as an IOException.
        default:
            throw new IOException(String.format("%s: Unknown archive type.", file));
        }
    }

    public Archive open(Path path) throws IOException {
        Assertion.assertArgNotNull(path, "path");
        return open(path.toFile());
    }

    /**
     * 初期化前の状態に戻します。
     */
    public synchronized void reset() {
        // After this, isInitialized is false, so every method that checks initialization fails
        // until initialize is called again.
        mTypeJudgement = null;
        mCharset = null;
    }

    // 内部メソッド
    // ====================================================

    private void assertInitialized() {
        // Shared by getCharset, getArchiveType and open. It throws when initialize has not been
        // called, or when reset has been called since.
        Assertion.assertState(isInitialized(), "ArchiveManager is NOT initialized.");
    }
}
