/*
 * Cache key for a sound file. Equality, ordering and hashing use only the source id and the
 * original path, while the actual path, the file really read, is kept for loading and display. Two
 * keys for the same original file with different substitutes are therefore equal.
 */
package com.brarivo.app.bmsanalysis.toolkit.playback;

import java.nio.file.Path;
import java.util.Objects;

public class MaterialKey implements Comparable<MaterialKey> {
    private int mSourceId;
    private Path mOriginalPath;
    private Path mActualPath;

    public MaterialKey(int sourceId, Path path) {
        this(sourceId, path, null);
    }

    public MaterialKey(int sourceId, Path path, String actualFileName) {
        mSourceId = sourceId;
        mOriginalPath = path;
        // resolveSibling swaps only the last name element: path bgm/a.wav with the name a.ogg
        // gives bgm/a.ogg.
        mActualPath = Objects.isNull(actualFileName) ? path : path.resolveSibling(actualFileName);
    }

    public int getSourceId() {
        return mSourceId;
    }

    public Path getOriginalPath() {
        return mOriginalPath;
    }

    public Path getActualPath() {
        return mActualPath;
    }

    @Override
    public int compareTo(MaterialKey o) {
        // Orders by source id first, then by original path, consistent with equals and hashCode.
        int c = Integer.compare(mSourceId, o.mSourceId);
        c = (c == 0) ? mOriginalPath.compareTo(o.mOriginalPath) : c;
        return c;
    }

    @Override
    public int hashCode() {
        return Objects.hash(mSourceId, mOriginalPath);
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof MaterialKey mk) {
            if (mSourceId != mk.mSourceId) {
                return false;
            }
            if (!mOriginalPath.equals(mk.mOriginalPath)) {
                return false;
            }
            return true;
        }
        return false;
    }

    @Override
    public String toString() {
        // Prints the actual path, so two equal keys may print differently.
        return "%d:%s".formatted(mSourceId, mActualPath);
    }
}
