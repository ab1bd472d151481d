/*
 * Converts between archive paths, which use '/', and platform paths, and builds the full location
 * of an entry inside an archive. of joins segments, toPath and from swap separators in each
 * direction, and completely returns a file path for folder archives or an "archive?entry" string
 * for others.
 */
package com.brarivo.app.bmsanalysis.util;

import com.brarivo.lib.common.io.Archive;
import com.brarivo.lib.common.io.ArchiveType;

import java.io.File;
import java.nio.file.Path;

public class ArchivePath {

    /**
     * Puts one '/' between segments, skips empty ones and drops one trailing '/' from the last, so
     * ("dir/", "", "x/") gives "dir/x"; an empty last segment leaves the previous '/', so ("a",
     * "") gives "a/".
     */
    public static String of(Object... archivePaths) {
        StringBuilder builder = new StringBuilder();
        for (int i = 1; i <= archivePaths.length; ++i) {
            String elm = archivePaths[i - 1].toString().replace(File.separatorChar, '/');
            if (elm.isEmpty()) continue;
            if (i == archivePaths.length) {
                builder.append(elm.endsWith("/") ? elm.substring(0, elm.length() - 1) : elm);
            } else {
                builder.append(elm).append(elm.endsWith("/") ? "" : "/");
            }
        }
        return builder.toString();
    }

    public static Path toPath(String archivePath) {
        // Returns null instead of throwing when isInvalidPath rejects the string, so callers must
        // check for null.
        return isInvalidPath(archivePath) ? null : Path.of(archivePath.replace('/', File.separatorChar));
    }

    public static String from(Path platformPath) {
        return platformPath.toString().replace(File.separatorChar, '/');
    }

    public static String completely(Archive archive, Path path) {
        return completely(Path.of(archive.getPath()), archive.getArchiveType(), path);
    }

    public static String completely(Path archivePath, ArchiveType archiveType, Path contentPath) {
        if (archiveType.isFolderArchive()) {
            return archivePath.resolve(contentPath).toString(); // platform file path
        } else {
            return "%s?%s".formatted(archivePath.toString(), contentPath.toString()); // archive path + '?' + content path
        }
    }

    /**
     * 使用できない文字の含有有無を確認する.
     * @param pathStr パス文字列（不許可文字検出対象）
     * @return true:使用不能文字有り/false:使用不能文字なし
     */
    private static boolean isInvalidPath(String pathStr) {
        int length = pathStr.length();
        if (length > 256) return true;
        for (int i = 0; i < length; ++i) {
            char c = pathStr.charAt(i);
            switch (c) {
            case '"':
            case '*':
            case '<':
            case '>':
            case '?':
            case '\\':
            case '|':
                return true;
            case ':':
                // ドライブ文字指定の場合のみ許可（2文字目、かつ直前が英字）
                if (i != 1) return true;
                char prev = pathStr.charAt(0);
                // A ':' passes only at index 1 after a cased letter, so "C:/a" is accepted while
                // "1:/a" and "a/b:c" are rejected; the case then falls through to default with no
                // effect.
                if (!Character.isUpperCase(prev) && !Character.isLowerCase(prev)) return true;
            default:
            }
        }
        return false;
    }
}
