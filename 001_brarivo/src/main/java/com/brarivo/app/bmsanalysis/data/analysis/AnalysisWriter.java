/*
 * Writes a collection of analysis results as one UTF-8 JSON document to a file. The constructor
 * opens the output file. write builds an AnalysisContent from the results and fills a JSONObject
 * with top-level info, diff-update info, input sources, songs and per-result fields. It then
 * serializes that object with a two-space indent, and close releases the writer. Keys and value
 * formats come from the AnalysisFormat adapters, so changing an adapter changes the file format.
 */
package com.brarivo.app.bmsanalysis.data.analysis;

import com.brarivo.app.bmsanalysis.data.OutputColumn;
import com.brarivo.app.bmsanalysis.util.Bundle;
import com.brarivo.app.bmsanalysis.util.Log;
import com.brarivo.app.bmsanalysis.util.Util;
import com.brarivo.lib.bmsanalysis.AnalyzeResult;

import java.io.Closeable;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.Collection;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * AnalysisWriter
 */
public class AnalysisWriter implements Closeable {
    /** JSONインデント数 */
    private static final int INDENT = 2;

    /** 解析ファイルパス */
    private Path mAnalysisPath;
    /** Writer */
    private Writer mWriter;
    /** 一時用JSON */
    private JSONObject mJson;

    //=========================================================================
    /**
     * <blockquote><pre>
     * AnalysisWriter 'の新しいインスタンスを構築します。
     * </pre></blockquote>
     *
     */
    public AnalysisWriter(Path path) throws IOException {
        // Opening the stream creates or truncates the file at once, before write is called, so an
        // exception before serialization leaves the file empty.
        var fos = new FileOutputStream(path.toFile());
        // UTF-8 is set explicitly, so titles and paths are encoded the same way whatever the
        // platform's default charset is.
        var writer = new OutputStreamWriter(fos, StandardCharsets.UTF_8);

        mAnalysisPath = path;
        mWriter = writer;
        mJson = new JSONObject();
    }

    @Override
    public void close() throws IOException {
        // write must not be called after close, because the fields it uses are cleared here.
        Util.closeIfNeeded(mWriter);
        mWriter = null;
        mJson = null;
        mAnalysisPath = null;
    }

    /**
     * 解析ファイルを保存します。
     *
     */
    public void write(Collection<AnalyzeResult> results, Bundle extendOption) throws IOException {
        // BMSが1件も存在しない場合
        if (results.isEmpty()) {
            // An empty collection is rejected before AnalysisContent is built, and the
            // already-opened file stays empty.
            throw new IOException("%s: Could not write analysis file because BMS not found".formatted(mAnalysisPath));
        }

        // All sections are filled while the content is open; serialization happens after it is
        // closed and uses mJson alone.
        try (AnalysisContent content = new AnalysisContent(results, mAnalysisPath, extendOption)) {
            writeTopLevel(content);
            writeDtUpdates(content);
            writeInputSources(content);
            writeSongs(content);
            writeResults(content);
        }

        // Nothing reaches the file before this call. The writer is not flushed here, so the caller
        // must close this object for the output to be complete.
        mJson.write(mWriter, INDENT, 0);
    }

    /**
     * トップレベル情報を書き込みます。
     *
     */
    private void writeTopLevel(AnalysisContent content) {
        Log.start();
        // The four version strings go into a nested object stored under KEY_VERSION, while the
        // other fields sit at the top level.
        var version = new JSONObject();
        var info = content.getInfo();

        AnalysisFormat.APP_NAME.writeTo(mJson, info.appName());
        AnalysisFormat.APP_VERSION.writeTo(version, info.appVersion());
        AnalysisFormat.LIB_VERSION.writeTo(version, info.libraryVersion());
        AnalysisFormat.DS_VERSION.writeTo(version, info.deltaSystemVersion());
        AnalysisFormat.BLDT_VERSION.writeTo(version, info.bldtVersion());
        mJson.put(AnalysisFormat.KEY_VERSION, version);
        AnalysisFormat.TITLE.writeTo(mJson, info.title());
        AnalysisFormat.CREATED_AT.writeTo(mJson, info.createdAt());
        AnalysisFormat.PATH_TYPE.writeTo(mJson, info.pathType());
        AnalysisFormat.GROUPING.writeTo(mJson, info.grouping());
        AnalysisFormat.SORT_ORDER.writeTo(mJson, info.sortOrder());
        Log.end();
    }

    /**
     * 差分更新情報を書き込みます。
     *
     */
    private void writeDtUpdates(AnalysisContent content) {
        Log.start();
        var dtUpdates = new JSONObject();
        var mapDtUpdates = content.getDtUpdates();
        // Each map entry becomes a key of the dtUpdates object, with its value passed unchanged to
        // JSONObject.put.
        mapDtUpdates.entrySet().stream().forEach(i->dtUpdates.put(i.getKey(), i.getValue()));
        mJson.put(AnalysisFormat.KEY_DT_UPDATES, dtUpdates);
        Log.end();
    }

    /**
     * 入力元を書き込みます。
     *
     */
    private void writeInputSources(AnalysisContent content) {
        Log.start();
        var sources = new JSONArray();
        for (var src : content.sources()) {
            var srcJson = new JSONObject();
            // Results refer to a source through their sourceId, which matches the id written here.
            AnalysisFormat.ID.writeTo(srcJson, src.id());
            AnalysisFormat.SOURCE_TYPE.writeTo(srcJson, src.type());
            AnalysisFormat.SOURCE_PATH.writeTo(srcJson, src.path());
            sources.put(srcJson);
        }
        mJson.put(AnalysisFormat.KEY_SOURCES, sources);
        Log.end();
    }

    /**
     * 楽曲データを書き込みます。
     *
     */
    private void writeSongs(AnalysisContent content) {
        Log.start();
        var songs = new JSONArray();
        for (var song : content.songs()) {
            var songJson = new JSONObject();
            // Songs use the same id adapter as sources, so both arrays store their ids under the
            // key id.
            AnalysisFormat.ID.writeTo(songJson, song.id());
            AnalysisFormat.SONG_TITLE.writeTo(songJson, song.title());
            songs.put(songJson);
        }
        mJson.put(AnalysisFormat.KEY_SONGS, songs);
        Log.end();
    }

    /**
     * 解析結果を書き込みます。
     *
     */
    private void writeResults(AnalysisContent content) {
        Log.start();
        // The extra columns are fetched once and then applied to every result after the fixed
        // fields.
        var columns = OutputColumn.getAnalysisColumns();
        var results = new JSONArray();
        for (var ar : content.results()) {
            // Each result object starts with sourceId and songId, which link it to the sources and
            // songs arrays. Then come the notes, BPM, stop and mine strings, read through each
            // adapter's getter.
            var arJson = new JSONObject();

            // 入力元ID
            AnalysisFormat.SOURCE_ID.writeResult(ar, arJson);

            // 楽曲ID
            AnalysisFormat.SONG_ID.writeResult(ar, arJson);

            // 基本情報
            AnalysisFormat.NOTES.writeResult(ar, arJson);
            AnalysisFormat.BPMS.writeResult(ar, arJson);
            AnalysisFormat.STOPS.writeResult(ar, arJson);
            AnalysisFormat.MINES.writeResult(ar, arJson);

            // その他
            columns.stream().map(i->i.getAnalysisAdapter()).forEach(i->i.writeResult(ar, arJson));

            // Before each object is appended, every extra column has written its own key through
            // its analysis adapter.
            results.put(arJson);
        }
        mJson.put(AnalysisFormat.KEY_RESULTS, results);
        Log.end();
    }
}
