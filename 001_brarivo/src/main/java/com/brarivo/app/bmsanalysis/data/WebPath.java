package com.brarivo.app.bmsanalysis.data;

import java.nio.file.Path;

/**
 * The list of file paths for HTML output.
 */
public class WebPath {

    /** The path of CSS */
    public static final Path CSS = Path.of("css");
    /** The path of Javascript */
    public static final Path JS = Path.of("js");
    /** The path of image file */
    public static final Path IMAGE = Path.of("img");

    /** The path of jacket */
    public static final Path JACKET = IMAGE.resolve("stagefile");
    /** The path of banner */
    public static final Path BANNER = IMAGE.resolve("banner");
    /** The path of background */
    public static final Path BACKGROUND = IMAGE.resolve("backbmp");
    /** The path of preview */
    public static final Path PREVIEW = IMAGE.resolve("preview");
    /** The path of movie */
    public static final Path MOVIE = IMAGE.resolve("movie");
    /** The path of rating-chart */
    public static final Path RATING_CHART = IMAGE.resolve("chart");
    /** The path of chart-graph */
    public static final Path CHART_GRAPH = IMAGE.resolve("graph");

    /** The path of thumbnail image file */
    public static final Path THUMB = IMAGE.resolve("thumb");
    /** The path of thumbnail jacket */
    public static final Path THUMB_JACKET = THUMB.resolve("stagefile");
    /** The path of instead thumbnail jacket */
    public static final Path THUMB_JACKET_INSTEAD = THUMB_JACKET.resolve("ic_stagefile.png");
    /** The path of thumbnail banner */
    public static final Path THUMB_BANNER = THUMB.resolve("banner");
    /** The path of instead thumbnail banner */
    public static final Path THUMB_BANNER_INSTEAD = THUMB_BANNER.resolve("ic_image.png");
    /** The path of thumbnail background */
    public static final Path THUMB_BACKGROUND = THUMB.resolve("backbmp");
    /** The path of instead thumbnail background */
    public static final Path THUMB_BACKGROUND_INSTEAD = THUMB_BACKGROUND.resolve("ic_image.png");

    // ################################################################################
    // Public functions.
    // ################################################################################

    public static Path css(Path root) {
        // All constants are relative paths, and this resolves one against the output root. For
        // example, root out gives out/css, and THUMB_JACKET under the same root is
        // out/img/thumb/stagefile.
        return root.resolve(CSS);
    }

    /**
     * The root is used as given, so a relative root yields a relative path.
     */
    public static Path js(Path root) {
        return root.resolve(JS);
    }

    /**
     * Subfolder constants such as JACKET already include img, so resolve them against the root,
     * not against this result.
     */
    public static Path image(Path root) {
        return root.resolve(IMAGE);
    }
}
