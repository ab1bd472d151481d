/*
 * Looks on a background thread for an analysis file named bms.analysis inside an archive or
 * folder, and reports the outcome through a callback. search opens the path with ArchiveManager
 * and first tries the default file path at the top level. If that fails, it tries the same path
 * under the first sub-folder it finds. The consumer then gets a Result that holds the opened
 * archive and the file bytes, or an exception. mThread is cleared only by stop, so stop must run
 * before each new search, even after the previous search has finished.
 */
package com.brarivo.app.bmsanalysis.data.analysis;

import com.brarivo.app.bmsanalysis.util.Log;
import com.brarivo.app.bmsanalysis.util.Util;
import com.brarivo.lib.common.io.Archive;
import com.brarivo.lib.common.io.ArchiveEntry;
import com.brarivo.lib.common.io.ArchiveManager;

import java.io.IOException;
import java.nio.file.Path;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;

/**
 * AnalysisSearcher
 */
public class AnalysisSearcher {
    /**
     * 検索結果
     */
    public record Result(Path archivePath, Archive archive, Path analysisPath, byte[] analysisBytes, Throwable caughtException) {
    }

    /** 完了時に呼び出される */
    private Consumer<Result> mCompleted = null;
    /** 検索スレッド */
    private Thread mThread = null;
    /** 処理中か否か */
    private boolean mActive = true;

    /**
     * <blockquote><pre>
     * AnalysisSearcher 'の新しいインスタンスを構築します。
     * </pre></blockquote>
     *
     */
    public AnalysisSearcher(Consumer<Result> completed) {
        // The consumer is called on the searcher thread. A Result with a non-null archive leaves
        // that archive open, so the consumer must use it and close it.
        mCompleted = completed;
    }

    /**
     * 処理を中断します。
     *
     */
    public void stop(long maxms) {
        if (mThread == null) return; // 停止済み
        try {
            // Clearing mActive before the interrupt lets both the check after opening and the
            // enumeration callback see the abort, even if the archive code ignores the interrupt.
            mActive = false;
            mThread.interrupt();
            // Waits at most maxms milliseconds; a value of 0 waits until the thread ends, as
            // Thread.join defines.
            mThread.join(maxms);
            mThread = null;
        } catch (InterruptedException ex) {
            // 無視
        }
    }

    /**
     * 処理を開始します。
     *
     */
    public synchronized void search(Path path) {
        // The method is synchronized, so two callers cannot both pass this check and start two
        // threads.
        if (mThread != null) throw new IllegalStateException("Already searching");

        mActive = true;
        mThread = new Thread(()->{
            Archive archive = null;
            try {
                // アーカイブを開く
                Log.debug("Opening archive '%s'...", path);
                archive = ArchiveManager.getInstance().open(path);
                // If stop ran while the archive was opening, the archive is still handed over
                // without analysis data, so the consumer can close it.
                if (!mActive) {
                    Log.debug("Aborted search during opening the archive");
                    mCompleted.accept(new Result(path, archive, null, null, null));
                } else if (archive.getArchiveType().isFolderArchive()) {
                    // フォルダアーカイブ
                    mCompleted.accept(searchAnalysis(archive));
                } else {
                    // 書庫アーカイブ

                    // まずキャッシュを生成する
                    // ただしフォルダの場合は行わない
                    archive.cacheEntries();

                    // 解析ファイル検索
                    mCompleted.accept(searchAnalysis(archive));
                }
            } catch (Throwable ex) {
                // Any failure, including an exception thrown by the consumer, closes the archive
                // here, because the Result passed on carries no archive.
                Util.closeIfNeeded(archive);

                // 予期しないエラー
                Log.stackTrace("Failed to search analysis file", ex);
                // This Result holds only the path and the exception; the archive is null because
                // it was just closed.
                mCompleted.accept(new Result(path, null, null, null, ex));
            }
        }, "searcher");
        mThread.start();
    }

    /**
     * 解析ファイルを検索します。
     *
     */
    private Result searchAnalysis(Archive archive) throws Throwable {
        Log.start();

        // 標準ファイル名で検索
        // フォルダ指定の場合は先頭2階層を検索する
        ArchiveEntry analysis1 = archive.getEntry(Analysis.DEFAULT_FILE_NAME_PATH);
        // An entry is accepted only if it exists, is content rather than a folder, and its last
        // path element is exactly bms.analysis.
        if (analysis1 != null && analysis1.isContent() && isDefaultAnalysisPath(analysis1.getPath())) {
            Log.end("path=%s, size=%d", analysis1.getPath(), analysis1.getSize());
            return readAllBytes(archive, analysis1);
        }

        // サブフォルダを取得する
        AtomicReference<Path> sub = new AtomicReference<Path>(null);
        // The first entry whose path has two or more elements sets sub to its first element, and
        // returning false ends the walk. Top-level entries keep the walk going only while the
        // search is active. For example, with the entries a.bms and Pack/song.bms, sub becomes
        // Pack.
        archive.enumEntries((i,c,n)->{
            // サブフォルダを記憶する
            if (i.getPath().getNameCount() >= 2) {
                sub.set(i.getPath().getName(0));
                return false;
            } else {
                return mActive;
            }
        });
        // Reached when no nested entry exists or the walk was aborted first. The archive is still
        // returned, with no analysis data.
        if (sub.get() == null) {
            // サブフォルダが存在しない場合
            Log.end("Sub-folder not found: abort=%s", !mActive);
            return new Result(Path.of(archive.getPath()), archive, null, null, null);
        }
        // Only the first sub-folder found is tried, so an analysis file in any other sub-folder is
        // not found.
        ArchiveEntry analysis2 = archive.getEntry(sub.get().resolve(Analysis.DEFAULT_FILE_NAME_PATH));
        if (analysis2 != null && analysis2.isContent() && isDefaultAnalysisPath(analysis2.getPath())) {
            Log.end("path=%s, size=%d", analysis2.getPath(), analysis2.getSize());
            return readAllBytes(archive, analysis2);
        }

        // Both candidate paths are logged, so a miss shows which entries existed but failed the
        // checks.
        Path p1 = (analysis1 == null ? null : analysis1.getPath());
        Path p2 = (analysis2 == null ? null : analysis2.getPath());
        Log.end("Analysis not found: %s / %s", p1, p2);
        return new Result(Path.of(archive.getPath()), archive, null, null, null);
    }

    /**
     * 解析ファイルデータを取得します。
     *
     */
    private static Result readAllBytes(Archive archive, ArchiveEntry entry) {
        try {
            // If the read fails, the Result still carries the archive and the entry path, with the
            // IOException in place of the bytes, so the consumer still owns the open archive.
            return new Result(Path.of(archive.getPath()), archive, entry.getPath(), archive.readAllBytes(entry), null);
        } catch (IOException ex) {
            return new Result(Path.of(archive.getPath()), archive, entry.getPath(), null, ex);
        }
    }

    /**
     * 解析ファイルか否かを判定します。
     *
     */
    private static boolean isDefaultAnalysisPath(Path path) {
        // Compares the whole file name, case-sensitively, with bms.analysis.
        String s = path.getFileName().toString();
        return "bms.analysis".equals(s);
    }
}
