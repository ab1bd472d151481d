/*
 * Builds an in-memory model of a saved analysis: run metadata, per-preset last-update stamps,
 * input sources, songs and one AnalyzeResult per chart. It is filled either by parsing a JSON
 * analysis file read from an archive, folder or byte array, or from analysis results already in
 * memory, which are then numbered into sources and songs. Each source has a SourceContext that
 * records where its resources live and whether an archive still has to be opened for them.
 * openSource opens that archive at most once and points the matching results at it. close releases
 * what was opened and detaches the results. Locks are taken on mSourceContexts first, then on a
 * single context.
 */
package com.brarivo.app.bmsanalysis.data.analysis;

import com.brarivo.app.bmsanalysis.data.GroupOrder;
import com.brarivo.app.bmsanalysis.data.GroupUnit;
import com.brarivo.app.bmsanalysis.data.OutputColumn;
import com.brarivo.app.bmsanalysis.data.PathFrom;
import com.brarivo.app.bmsanalysis.util.ArchivePath;
import com.brarivo.app.bmsanalysis.util.Bundle;
import com.brarivo.app.bmsanalysis.util.Util;
import com.brarivo.lib.common.io.Archive;
import com.brarivo.lib.common.io.ArchiveManager;
import com.brarivo.lib.common.io.ArchiveType;
import com.brarivo.lib.bldt.Presets;
import com.brarivo.lib.bms.BmsLibrary;
import com.brarivo.lib.bms.bemusic.BeMusicStatistics;
import com.brarivo.lib.bmsanalysis.AnalyzeResult;
import com.brarivo.lib.bmsanalysis.LdtDatabase;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.time.Instant;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Owns the analysis archive handed to or opened by its file-based constructors, and every source
 * archive opened through openSource, so close must be called to release them.
 */
public class AnalysisContent implements Closeable {
    /**
     * The id is read from the file, or numbered from 1 when built from in-memory results; the path
     * is stored as written, absolute or relative depending on Info.pathType.
     */
    public record Source(int id, ArchiveType type, Path path) {
    }

    public record Song(int id, String title) {
    }

    /**
     * Run metadata; createdAt is epoch milliseconds when built from in-memory results, and in all
     * other cases whatever the file's CREATED_AT field reads to.
     */
    public record Info(
        String appName,
        String appVersion,
        String libraryVersion,
        String deltaSystemVersion,
        String bldtVersion,
        String title,
        long createdAt,
        PathFrom pathType,
        GroupUnit grouping,
        GroupOrder sortOrder
    ) {
    }

    /**
     * Null for the default and in-memory constructors; closed last in close.
     */
    private Archive mAnalysisArchive;
    private Path mAnalysisPath;
    private String mPathForDisplay;
    private Info mInfo;
    private boolean mHasDtUpdates;
    /**
     * Preset ID to an ISO zoned date-time string, or an empty string when the stamp is absent or
     * could not be parsed; insertion order follows Presets.values().
     */
    private Map<String, String> mDtUpdates;
    private Map<Integer, Source> mSources;
    private Map<Integer, Song> mSongs;
    private List<AnalyzeResult> mResults;

    /**
     * needOpen means the archive must be opened by openSource and later closed by close; triedOpen
     * stops any further open attempt; pathResRoot is the prefix inside the archive against which
     * content paths are resolved, and is null when the source is unreachable.
     */
    private static class SourceContext {
        Archive archive;
        Path pathSource;
        Path pathResRoot;
        boolean needOpen;
        boolean triedOpen;
    }
    /**
     * The map is guarded by its own monitor for lookups, while each context's fields are guarded
     * by the context itself.
     */
    private Map<Integer, SourceContext> mSourceContexts;

    /**
     * Only archives opened for needOpen contexts are closed here, so a context that shares the
     * analysis archive is not closed twice; that archive is closed once at the end.
     */
    @Override
    public void close() throws IOException {
        synchronized (mSourceContexts) {
            mSourceContexts.values().stream().filter(c -> c.needOpen).forEach(context -> {
                synchronized (context) {
                    Util.closeIfNeeded(context.archive);
                    context.archive = null;
                    context.pathSource = null;
                    context.pathResRoot= null;
                    context.needOpen = false;
                    // Marking the context as tried makes later openSource calls return early
                    // instead of reopening after close.
                    context.triedOpen = true;
                }
            });

            // Does not close the archive only. Do not accept reading a resource
            mResults.forEach(ar -> {
                // Results lose their archive and root so they cannot read from a closed archive;
                // the input path becomes an empty path rather than null.
                ar.setInputSource(null);
                ar.setInputSourcePath(Path.of(""));
                ar.setResourceRootPath(null);
            });
        }
        Util.closeIfNeeded(mAnalysisArchive);
    }

    /**
     * Read-only views in insertion order, which is file order for parsed data and first-seen order
     * for in-memory results.
     */
    public final Collection<Source> sources() {
        return Collections.unmodifiableCollection(mSources.values());
    }

    public final Collection<Song> songs() {
        return Collections.unmodifiableCollection(mSongs.values());
    }

    public final Collection<AnalyzeResult> results() {
        return Collections.unmodifiableCollection(mResults);
    }

    public final String getDisplayPath() {
        return mPathForDisplay;
    }

    public final Info getInfo() {
        return mInfo;
    }

    public final boolean hasDtUpdates() {
        return mHasDtUpdates;
    }

    public final Map<String, String> getDtUpdates() {
        return mDtUpdates;
    }

    /**
     * Returns null for an ID that was skipped or never present.
     */
    public final Source getSource(int id) {
        return mSources.get(id);
    }

    public final Song getSong(int id) {
        return mSongs.get(id);
    }

    public final int getResultCount() {
        return mResults.size();
    }

    public final AnalyzeResult getResult(int index) {
        return mResults.get(index);
    }

    /**
     * False for in-memory content and for analysis files read straight from a folder.
     */
    public final boolean isInputInArchive() {
        if ((mAnalysisArchive != null) && (mAnalysisArchive.getArchiveType() != ArchiveType.FOLDER)) {
            return true;
        }
        return false;
    }

    /**
     * Does nothing for sources that need no opening, are already open or were tried before. An
     * IOException from the open propagates to the caller, but the attempt still counts as made.
     */
    public final void openSource(int sourceId) throws IOException {
        var context = getSourceContext(sourceId);
        synchronized (context) {
            if ((!context.needOpen) || (context.archive != null) || (context.triedOpen)) {
                return;
            }

            // Try to open source archive/folder
            // Make sure to set a tried flags immediately to prevent next operation if
            // open failed
            var am = ArchiveManager.getInstance();
            // Set before the open call so that a failed open is not retried by the next caller.
            context.triedOpen = true;
            context.archive = am.open(context.pathSource);

            // Cache entries if the archive cannot be accessed by path directly
            if (!context.archive.canUsePath()) {
                // Archives that cannot be read by path have their entries cached once, right after
                // opening.
                context.archive.cacheEntries();
            }

            // Update analyze results constructed from this source
            mResults.stream().filter(ar -> ar.getInputSourceId() == sourceId).forEach(ar -> {
                ar.setInputSource(context.archive);
                ar.setInputSourcePath(Path.of(context.archive.getPath()));
                ar.setResourceRootPath(context.pathResRoot);
            });
        }
    }

    /**
     * True once the source has an archive: either the shared analysis archive assigned at load
     * time or one opened by openSource.
     */
    public final boolean isSourceReadable(int sourceId) {
        var context = getSourceContext(sourceId);
        synchronized (context) {
            return (context.archive != null);
        }
    }

    /**
     * Intended for readable sources: the context's root path and archive are used here without a
     * null check.
     */
    public final boolean isContentExist(int sourceId, Path contentPath) {
        var context = getSourceContext(sourceId);
        synchronized (context) {
            var path = context.pathResRoot.resolve(contentPath);
            return Objects.nonNull(context.archive.getEntry(path));
        }
    }

    /**
     * Content paths are relative to the source's resource root, so with root "pack" the path
     * "bgm.ogg" is read as "pack/bgm.ogg".
     */
    public final byte[] readContentBytes(int sourceId, Path contentPath) throws IOException {
        var context = getSourceContext(sourceId);
        synchronized (context) {
            if (context.archive == null) {
                throw new IOException("Source archive is not open: id=%d".formatted(sourceId));
            }

            var path = context.pathResRoot.resolve(contentPath);
            try (var content = context.archive.openContent(path)) {
                return content.readAllBytes();
            }
        }
    }

    /**
     * Throws IllegalArgumentException for IDs that have no context, including IDs skipped during
     * parsing.
     */
    private SourceContext getSourceContext(int id) {
        synchronized (mSourceContexts) {
            var context = mSourceContexts.get(id);
            if (context == null) {
                throw new IllegalArgumentException("%d: Unknown source ID".formatted(id));
            }
            return context;
        }
    }

    /**
     * Empty content with blank metadata, analysis-relative paths, folder-tree grouping and
     * ascending order.
     */
    public AnalysisContent() {
        mAnalysisArchive = null;
        mAnalysisPath = null;
        mPathForDisplay = "";
        mInfo = new Info(
            "",
            "",
            "",
            "",
            "",
            "",
            0L,
            PathFrom.ANALYSIS_RELATIVE,
            GroupUnit.FOLDER_TREE,
            GroupOrder.ASC
        );
        mHasDtUpdates = false;
        mDtUpdates = new LinkedHashMap<>();
        mSources = new LinkedHashMap<>();
        mSongs = new LinkedHashMap<>();
        mResults = new ArrayList<>();
        mSourceContexts = new LinkedHashMap<>();
    }

    /**
     * Opens the archive, then parses the analysis file inside it. If parsing throws, the archive
     * is closed here; on success this object owns it. The content stream is closed by init's
     * reader.
     */
    public AnalysisContent(Path sourceArchivePath, Path analysisPath) throws IOException {
        var successInit = false;
        var analysisArchive = ArchiveManager.getInstance().open(sourceArchivePath);
        try {
            init(analysisArchive, analysisPath, analysisArchive.openContent(analysisPath));
            successInit = true;
        } finally {
            if (!successInit) {
                Util.closeIfNeeded(analysisArchive);
            }
        }
    }

    /**
     * The given archive is only used to resolve sources and paths, but it is still stored and
     * closed by close.
     */
    public AnalysisContent(Archive analysisArchive, Path analysisPath, byte[] analysisBytes) throws IOException {
        init(analysisArchive, analysisPath, new ByteArrayInputStream(analysisBytes));
    }

    /**
     * Reads the whole stream as UTF-8 text. A missing version, sources, songs or results member,
     * or any other JSON type error, is reported as "Broken data" with the archive path and the
     * file path.
     */
    private void init(Archive analysisArchive, Path analysisPath, InputStream stream) throws IOException {
        try (var isr = new InputStreamReader(stream, StandardCharsets.UTF_8);
             var reader = new BufferedReader(isr)) {
            // Parse the whole analysis data
            var analysis = new JSONObject(reader.lines().collect(Collectors.joining("\n")));

            // Get source data
            var version = analysis.getJSONObject("version");
            var sources = analysis.getJSONArray("sources");
            var songs = analysis.getJSONArray("songs");
            var results = analysis.getJSONArray("results");

            // Build an instance
            mAnalysisArchive = analysisArchive;
            mAnalysisPath = analysisPath;
            mPathForDisplay = ArchivePath.completely(analysisArchive, analysisPath);
            mInfo = new Info(
                AnalysisFormat.APP_NAME.readFrom(analysis),
                AnalysisFormat.APP_VERSION.readFrom(version),
                AnalysisFormat.LIB_VERSION.readFrom(version),
                AnalysisFormat.DS_VERSION.readFrom(version),
                AnalysisFormat.BLDT_VERSION.readFrom(version),
                AnalysisFormat.TITLE.readFrom(analysis),
                AnalysisFormat.CREATED_AT.readFrom(analysis),
                AnalysisFormat.PATH_TYPE.readFrom(analysis),
                AnalysisFormat.GROUPING.readFrom(analysis),
                AnalysisFormat.SORT_ORDER.readFrom(analysis)
            );
            // Every preset gets an entry when the member exists: a missing or empty value and a
            // value that ZonedDateTime.parse rejects are both stored as an empty string; other
            // values are kept as written.
            mHasDtUpdates = analysis.has("dtUpdates");
            mDtUpdates = new LinkedHashMap<>();
            if (mHasDtUpdates) {
                var dtUpdates = analysis.getJSONObject("dtUpdates");
                for (var preset : Presets.values()) {
                    try {
                        var dateTime = dtUpdates.optString(preset.getId(), "");
                        if (dateTime.isEmpty() || Objects.nonNull(ZonedDateTime.parse(dateTime))) {
                            mDtUpdates.put(preset.getId(), dateTime);
                        }
                    } catch (DateTimeParseException e) {  // Use blank string for an unparsable last update date/time
                        mDtUpdates.put(preset.getId(), "");
                    }
                }
            }

            // Check source
            var sourcesCount = sources.length();
            // Only the raw array length is checked, so an array whose entries are all skipped
            // below still passes.
            if (sourcesCount == 0) {
                var msg = "%s+%s: No input source".formatted(
                    analysisArchive.getPath(),
                    analysisPath
                );
                throw new AnalysisFormatException(msg);
            }

            // Get all sources
            mSources = new LinkedHashMap<>();
            mSourceContexts = new LinkedHashMap<>();
            // Entries that are not objects, or that have a negative ID, an unknown type or no
            // path, are skipped; for duplicate IDs the first valid entry wins.
            for (int index = 0; index < sourcesCount; ++index) {
                var source = sources.optJSONObject(index);
                if (source == null) {
                    continue;
                }

                // Get an ID
                var id = AnalysisFormat.ID.readFrom(source);
                if (id < 0) {
                    continue;
                }

                // Get a source type
                var type = AnalysisFormat.SOURCE_TYPE.readFrom(source);
                if (type.isUnknown()) {
                    continue;
                }

                // Check a path
                var path = AnalysisFormat.SOURCE_PATH.readFrom(source);
                if (Objects.isNull(path)) {
                    continue;
                }

                // Add a source if the source is not already added
                if (!mSources.containsKey(id)) {
                    var sourceInfo = new Source(id, type, path);
                    mSources.put(id, sourceInfo);
                    // initSourceContext reads mAnalysisArchive, mAnalysisPath and mInfo, so they
                    // must be assigned before this loop.
                    mSourceContexts.put(id, initSourceContext(sourceInfo));
                }
            }

            // Get all songs
            mSongs = new LinkedHashMap<>();
            // Same filtering as for sources: non-objects, negative IDs and missing titles are
            // skipped, and the first entry for an ID is kept.
            for (int index = 0, count = songs.length(); index < count; ++index) {
                var song = songs.optJSONObject(index);
                if (song == null) {
                    continue;
                }

                // Check ID
                var id = AnalysisFormat.ID.readFrom(song);
                if (id < 0) {
                    continue;
                }

                // Get a title
                var title = AnalysisFormat.SONG_TITLE.readFrom(song);
                if (Objects.isNull(title)) {
                    continue;
                }

                // Add a song if the song has valid ID and title is not already added
                if (!mSongs.containsKey(id)) {
                    mSongs.put(id, new Song(id, title));
                }
            }


            // Gets all results
            mResults = new ArrayList<>(results.length());

            // Get column definitions
            var columns = OutputColumn.getAnalysisColumns();

            // Create result instances
            for (int rindex = 0, rcount = results.length(); rindex < rcount; ++rindex) {
                // A result is dropped when its source or song ID is negative or does not refer to
                // an entry kept above, so results never point at unknown sources or songs.
                var result = results.optJSONObject(rindex);
                if (result == null) {
                    continue;
                }

                // Check a source ID
                var sourceId = AnalysisFormat.SOURCE_ID.readFrom(result);
                if (sourceId < 0) {
                    continue;
                }

                // Look up a source
                var source = mSources.get(sourceId);
                if (source == null) {
                    continue;
                }

                // Check a song ID
                var songId = AnalysisFormat.SONG_ID.readFrom(result);
                if (songId < 0) {
                    continue;
                }

                // Look up a song
                var song = mSongs.get(songId);
                if (song == null) {
                    continue;
                }

                // Create an instance
                var ar = new AnalyzeResult();

                // Use the song ID as the song group ID
                ar.setSongGroupId(Integer.toString(songId));
                // The song ID string is also used as the song group ID, so results of the same
                // song share a group.
                ar.setSubTitle2("");
                ar.setGroupReport1("");

                // Get a souce info
                var context = mSourceContexts.get(sourceId);
                // When the source shares the analysis archive the archive's own path is shown;
                // otherwise the path stored in the file is kept until openSource replaces it.
                var sourcePath = (context.archive == null) ? source.path() : Path.of(context.archive.getPath());
                ar.setInputSourceId(sourceId);
                ar.setInputSource(context.archive);
                ar.setInputSourcePath(sourcePath);
                ar.setInputSourceType(source.type());
                // Null for sources that cannot be read, which makes resource access through the
                // result unavailable.
                ar.setResourceRootPath(context.pathResRoot);

                // Get a song info
                ar.setSongId(songId);
                ar.setTitle2(song.title());

                // Get basic song stats
                ar.setNotes(AnalysisFormat.NOTES.readFrom(result));
                ar.setBpms(AnalysisFormat.BPMS.readFrom(result));
                ar.setStops(AnalysisFormat.STOPS.readFrom(result));
                ar.setMines(AnalysisFormat.MINES.readFrom(result));

                // Get other stats
                columns.forEach(c -> c.getAnalysisAdapter().readResult(result, ar));

                // Add a result
                mResults.add(ar);
            }
        } catch (JSONException e) {
            // Turns any JSON error above into an AnalysisFormatException carrying the original
            // cause.
            var msg = "%s+%s: Broken data".formatted(
                analysisArchive.getPath(),
                analysisPath
            );
            throw new AnalysisFormatException(msg, e);
        }
    }

    /**
     * Three cases. If the analysis lives in a plain folder, each source must be opened later. If
     * it lives in another kind of archive and the source is a folder given relative to the
     * analysis file, resources are read from that same archive under a sub-path. Any other case
     * gets no access at all.
     */
    private SourceContext initSourceContext(Source source) {
        var context = new SourceContext();
        if (mAnalysisArchive.getArchiveType() == ArchiveType.FOLDER) {
            context.archive = null;
            context.needOpen = true;
            context.triedOpen = false;
            if (mInfo.pathType() == PathFrom.SOURCE_ABSOLUTE) {
                context.pathSource = source.path();
                context.pathResRoot = Path.of("");
            } else {
                // For example folder "data", file "out/a.json" and source "../songs" merge to
                // "data/songs"; a source path that climbs above the start gives null, and the
                // context is then marked as tried with no root.
                context.pathSource = mergePath(
                    mAnalysisArchive.getPath(),
                    mAnalysisPath.getParent(),
                    source.path()
                );
                context.pathResRoot = (context.pathSource == null) ? null : Path.of("");
                context.triedOpen = (context.pathSource == null) ? true : false;
            }
        } else if ((mInfo.pathType() == PathFrom.ANALYSIS_RELATIVE) && (source.type() == ArchiveType.FOLDER)) {
            // For a file at "out/a.json" and source "songs" the root is "out/songs" inside the
            // analysis archive; needOpen stays false, so close leaves this shared archive to the
            // final close.
            var rroot = mergePath(mAnalysisPath.getParent(), source.path());
            context.archive = mAnalysisArchive;
            context.pathSource = Path.of(mAnalysisArchive.getPath());
            context.pathResRoot = rroot;
            context.needOpen = false;
            context.triedOpen = true;
        } else {
            context.archive = null;
            context.pathSource = null;
            context.pathResRoot = null;
            context.needOpen = false;
            context.triedOpen = true;
        }
        return context;
    }

    /**
     * List.copyOf copies the list, but the AnalyzeResult objects are shared with the caller, and
     * initSources and initSongs overwrite their source and song IDs. initInfo must run first
     * because initSources depends on pathType.
     */
    public AnalysisContent(Collection<AnalyzeResult> results, Path analysisPath, Bundle ext) {
        mAnalysisArchive = null;
        mAnalysisPath = analysisPath;
        mPathForDisplay = analysisPath.toAbsolutePath().toString();
        mResults = List.copyOf(results);

        initInfo(ext);
        initDtUpdates();
        initSources(analysisPath);
        initSongs();
    }

    /**
     * createdAt is the current time; the title and the three options come from the extension
     * bundle with empty-string defaults passed through each enum's of.
     */
    private void initInfo(Bundle ext) {
        mInfo = new Info(
            "BMS Analysis",
            "1.1.0-alpha",
            BmsLibrary.getVersion(),
            BeMusicStatistics.getDeltaSystemVersion(),
            "0.4.1",
            ext.getString("data.outset.ext.analysis.title", ""),
            Instant.now().toEpochMilli(),
            PathFrom.of(ext.getString("data.outset.ext.analysis.pathfrom", "")),
            GroupUnit.of(ext.getString("data.outset.ext.analysis.grouping", "")),
            GroupOrder.of(ext.getString("data.outset.ext.analysis.sortorder", ""))
        );
    }

    /**
     * Stamps are written with ISO_ZONED_DATE_TIME, the format ZonedDateTime.parse accepts when the
     * file is read back; presets with no last update get an empty string.
     */
    private void initDtUpdates() {
        mHasDtUpdates = true;
        mDtUpdates = new LinkedHashMap<>();
        var ldtDb = LdtDatabase.get();
        for (var preset : Presets.values()) {
            var id = preset.getId();
            var dt = ldtDb.get(id).getLastUpdateDateTime();
            var dateStr = Objects.nonNull(dt) ? dt.format(DateTimeFormatter.ISO_ZONED_DATE_TIME) : "";
            mDtUpdates.put(preset.getId(), dateStr);
        }
    }

    /**
     * Results with equal source paths share one source. IDs are assigned from 1 in first-seen
     * order, so paths A, B, A give IDs 1, 2, 1. The search is linear over the sources found so
     * far.
     */
    private void initSources(Path analysisPath) {
        var analysisLocation = analysisPath.getParent();
        Function<AnalyzeResult, Path> pathGetter = null;
        if (mInfo.pathType() == PathFrom.SOURCE_ABSOLUTE) {
            pathGetter = AnalyzeResult::getInputSourcePath;
        } else {
            // With analysis-relative paths each input path is made relative to the folder that
            // holds the analysis file.
            pathGetter = (ar -> analysisLocation.relativize(ar.getInputSourcePath()));
        }

        var sources = new LinkedHashMap<Integer, Source>();
        var contexts = new LinkedHashMap<Integer, SourceContext>();
        for (var ar: mResults) {
            var path = pathGetter.apply(ar);
            Source source = null;
            for (var src : sources.values()) {
                if (src.path().equals(path)) {
                    source = src;
                    break;
                }
            }
            if (source == null) {
                source = new Source(sources.size() + 1, ar.getInputSourceType(), path);
                sources.put(source.id(), source);

                // Contexts built here are never opened: no archive, no root, and already marked as
                // tried.
                var context = new SourceContext();
                context.archive = null;
                context.pathSource = null;
                context.pathResRoot = null;
                context.needOpen = false;
                context.triedOpen = true;
                contexts.put(source.id(), context);
            }
            ar.setInputSourceId(source.id());
        }

        mSources = sources;
        mSourceContexts = contexts;
    }

    /**
     * Group IDs are numbered from 1 in first-seen order, so groups "x", "y", "x" become songs 1,
     * 2, 1. A later result in the same group replaces the stored Song, so its title is the one
     * kept.
     */
    private void initSongs() {
        var orgIdMap = new LinkedHashMap<String, Integer>();
        var songs = new LinkedHashMap<Integer, Song>();
        for (var ar: mResults) {
            var groupId = ar.getSongGroupId();
            var songId = orgIdMap.get(groupId);
            if (songId == null) {
                songId = orgIdMap.size() + 1;
                orgIdMap.put(groupId, songId);
            }
            songs.put(songId, new Song(songId, ar.getTitle2()));
            ar.setSongId(songId);
        }
        mSongs = songs;
    }

    /**
     * Null parts are skipped. Path parts are resolved as they are, while any other part is
     * resolved from its string form with '/' turned into the platform separator; an absolute part
     * replaces everything before it. After normalizing, a remaining ".." means the result climbs
     * above its start, and null is returned.
     */
    private static Path mergePath(Object... paths) {
        var mergedPath = Path.of("");
        for (var pathPart : paths) {
            if (pathPart == null) {
                continue;
            }
            if (pathPart instanceof Path path) {
                mergedPath = mergedPath.resolve(path);
            } else {
                // With '/' mapped to the platform separator, for example "out/sub" resolves as the
                // two names "out" and "sub" on any platform.
                mergedPath = mergedPath.resolve(pathPart.toString().replace('/', File.separatorChar));
            }
        }
        // For example "a", "b" and "../../../c" normalize to "../c", which still starts with "..",
        // so null is returned.
        var normalized = mergedPath.normalize();
        for (var name : normalized) {
            if (name.toString().equals("..")) {
                return null;
            }
        }
        return normalized;
    }
}
