package com.brarivo.app.bmsrandomizer.ui.util;

import com.brarivo.lib.bms.bemusic.BeMusicLongNoteMode;
import com.brarivo.lib.bms.bemusic.BeMusicRatingType;
import com.brarivo.lib.bms.bemusic.BeMusicScratchMode;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.RenderingHints;
import java.awt.Stroke;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.function.BiFunction;
import java.util.function.Function;
import java.util.function.ToIntFunction;

import javax.imageio.ImageIO;

/**
 * Rating charts renderer.
 */
public class RatingChartRenderer {
    /*
     * Length ratios definitions
     * --------------------------------------------------------------------------------------------------------
     * All lengths below are ratios of the chart size. Lengths related to angles and positions are measured
     * from the rating chart's center.
     */

    /** Spaces length 1. */
    private static final double LENGTH_SPACE1 = 1.0 / 180.0;
    /** Spaces length 2. */
    private static final double LENGTH_SPACE2 = 1.0 / 360.0;
    /** Length of the half of the "Body circle" is drawn on the rating chart. */
    private static final double LENGTH_BODY_RADIUS = 0.17857142857142858;
    /** Length of the out line of the "Body circle" is drawn on the rating chart. */
    private static final double LENGTH_BODY_OUTER_LINE = 1.0 / 60.0;
    /** Length from center of the chart to the base location of the name. */
    private static final double LENGTH_NAME_LOCATION = 0.2007936507936508;
    /** Length of the height of the name. */
    private static final double LENGTH_NAME_HEIGHT = 1.0 / 24.0;
    /** Length of the radar chart in the max size. */
    private static final double LENGTH_RADAR_MAX = 0.45;

    /** The base color of the rating chart body */
    private static final Color BODY_BASE_COLOR = new Color(0x111111);
    /** The inline color of body circles */
    private static final Color BODY_IN_LINE_COLOR = new Color(0x7f7f7f);
    /** {@link #BODY_IN_LINE_COLOR}'s line strokes. */
    private static final Stroke BODY_IN_LINE_STROKE = new BasicStroke(1.0f);
    /** The out line color of body circles */
    private static final Color BODY_OUT_LINE_COLOR = new Color(0xffffff);
    /** {@link #BODY_OUT_LINE_COLOR}'s line strokes. */
    private static final Stroke BODY_OUT_LINE_STROKE= new BasicStroke(2.0f);
    /** Line stroke of the radar chart area. */
    private static final Stroke RADAR_LINE_STROKE = new BasicStroke(1.3f);

    /** List of difficulty tagging rating type. */
    private static final List<BeMusicRatingType> TENDENCIES = List.of(
            BeMusicRatingType.COMPLEX,
            BeMusicRatingType.POWER,
            BeMusicRatingType.RHYTHM,
            BeMusicRatingType.SCRATCH,
            BeMusicRatingType.GIMMICK,
            BeMusicRatingType.HOLDING);

    /** 難易度タグの名前画像(色付き) */
    private BufferedImage[] mNameImages;
    /** Max rating icon images */
    private BufferedImage[] mMaxImages;
    /** Primary tendencies images */
    private BufferedImage mPrimaryImage;
    /** Secondary tendencies images */
    private BufferedImage mSecondaryImage;
    /** "CN" LN mode image (for holding) */
    private BufferedImage mCnModeImage;
    /** "HCN" LN mode image (for holding) */
    private BufferedImage mHcnModeImage;
    /** Soflan indicator images. */
    private BufferedImage mSoflanImage;
    /** Stop indicator images. */
    private BufferedImage mStopImage;
    /** Mine indicator images. */
    private BufferedImage mMineImage;
    /** Backspin scratch mode indicator images. */
    private BufferedImage mBackSpinImage;
    /** Multispin scratch mode indicator images. */
    private BufferedImage mMultiSpinImage;

    /** Current chart parameters */
    private RatingChartParams mParams;
    /** Output image buffer */
    private BufferedImage mChartImage;
    /** Chart renderer */
    private Graphics2D mChart;
    /** {@code true} to dispose the {@link #mChart} on context cleanup. */
    private boolean mNeedDispose;

    /** Informations of rating types, in the form of radar chart. */
    private static final Map<BeMusicRatingType, TendencyInfo> TENDENCY_INFO = Map.ofEntries(
            Map.entry(
                    BeMusicRatingType.COMPLEX,
                    new TendencyInfo(
                            210.0,
                            new Color(0x9000cc00, true),
                            new Color(0xff00cc00),
                            (p, s) -> new Point(p.x - s.width, p.y - s.height))),
            Map.entry(
                    BeMusicRatingType.POWER,
                    new TendencyInfo(
                            270.0,
                            new Color(0x90ff6699, true),
                            new Color(0xffff6699),
                            (p, s) -> new Point(p.x - s.width / 2, p.y - s.height - 1))),
            Map.entry(
                    BeMusicRatingType.RHYTHM,
                    new TendencyInfo(
                            330.0,
                            new Color(0x90ff9900, true),
                            new Color(0xffff9900),
                            (p, s) -> new Point(p.x, p.y - s.height))),
            Map.entry(
                    BeMusicRatingType.SCRATCH,
                    new TendencyInfo(
                            30.0,
                            new Color(0x90ff0000, true),
                            new Color(0xffff0000),
                            (p, s) -> p)),
            Map.entry(
                    BeMusicRatingType.GIMMICK,
                    new TendencyInfo(
                            90.0,
                            new Color(0x903399ff, true),
                            new Color(0xff3399ff),
                            (p, s) -> new Point(p.x - s.width / 2, p.y + 1))),
            Map.entry(
                    BeMusicRatingType.HOLDING,
                    new TendencyInfo(
                            150.0,
                            new Color(0x909900ff, true),
                            new Color(0xff9900ff),
                            (p, s) -> new Point(p.x - s.width, p.y))));

    /**
     * An interface that load resource file.
     */
    @FunctionalInterface
    public interface ResourceLoader {
        /**
         * Load resource file and return it as raw stream data.
         * @param filename Filename
         * @return Input stream object.
         * @throws IOException When the resource could not be loaded.
         */
        InputStream load(String filename) throws IOException;
    }

    /**
     * Constructor. Load core resources.
     *
     * @param resourceLoader Resource loader.
     * @throws IOException When a resource could not be loaded.
     */
    public RatingChartRenderer(ResourceLoader resourceLoader) throws IOException {
        // All images are read once here, so a missing or unreadable resource fails construction
        // rather than a later draw.
        setupResources(resourceLoader);
    }

    /**
     * Creates the rating chart.
     *
     * @param params Chart parameters
     * @param path Output chart image file.
     * @throws IOException When the chart image could not be written.
     */
    public final void create(RatingChartParams params, Path path) throws IOException {
        // Context lives in instance fields, so calls on one instance must not overlap. The finally
        // block clears the context even when drawing or saving throws.
        try {
            // A null graphics object makes setupContext allocate an image owned and disposed by
            // this renderer.
            setupContext(params, null);
            draw();
            saveChart(path);
        } finally {
            cleanupContext();
        }
    }

    /**
     * Renders the rating chart.
     * @param params Chart parameter
     * @param renderer Target rendering graphics object
     */
    public final void draw(RatingChartParams params, Graphics2D renderer) {
        try {
            setupContext(params, renderer);
            draw();
        } finally {
            cleanupContext();
        }
    }

    /**
     * Renders chart by using current context.
     */
    private void draw() {
        // Draw chart body
        drawBody();

        // Order matters: the faint base radar is drawn first and the 80% overridden radar covers
        // it. Name fading and max icons still read the base ratings.
        if (mParams.isRatingOverridden()) {
            // Draw overridden tendency icons
            drawTendencies(mParams.getOverriddenPrimary(), mParams.getOverriddenSecondary());
            // Draw base rating radar chart
            drawRadar(mParams.getPrimary(), mParams::getRating, ti -> new RadarVisual(
                    transparencyColor(ti.radarBodyColor, 0.15f),
                    transparencyColor(ti.radarLineColor, 0.50f),
                    RADAR_LINE_STROKE));
            // Draw overridden rating radar chart
            drawRadar(mParams.getOverriddenPrimary(), mParams::getOverriddenRating, ti -> new RadarVisual(
                    transparencyColor(ti.radarBodyColor, 0.80f),
                    transparencyColor(ti.radarLineColor, 0.80f),
                    RADAR_LINE_STROKE));
        } else {
            // Draw icons of tendency keypoints
            drawTendencies(mParams.getPrimary(), mParams.getSecondary());
            // Draw rating radar chart
            drawRadar(mParams.getPrimary(), mParams::getRating,
                    ti -> new RadarVisual(ti.radarBodyColor, ti.radarLineColor, RADAR_LINE_STROKE));
        }
    }

    /**
     * Draw chart body.
     */
    private void drawBody() {
        // Chart body
        Polygon body = new Polygon();
        {
            // Vertices are added in TENDENCIES order, whose angles run 210, 270, 330, 30, 90, 150
            // degrees, so each step turns 60 degrees and the hexagon never crosses itself.
            // drawRadar relies on the same order.
            for (BeMusicRatingType rt : TENDENCIES) {
                Point p = computeTendencyCoord(rt, LENGTH_BODY_RADIUS);
                body.addPoint(p.x, p.y);
            }
        }

        // Fill body
        mChart.setColor(BODY_BASE_COLOR);
        // Filled first so the spokes and outline are drawn on top.
        mChart.fillPolygon(body);

        // Draw angles
        mChart.setStroke(BODY_IN_LINE_STROKE);
        mChart.setColor(BODY_IN_LINE_COLOR);
        // Truncated to int; for example, size 301 gives 150.
        int center = (int)computeCenter();
        for (BeMusicRatingType rt : TENDENCIES) {
            Point p = computeTendencyCoord(rt, LENGTH_BODY_RADIUS);
            mChart.drawLine(center, center, p.x, p.y);
        }

        // Draw body circle
        mChart.setStroke(BODY_OUT_LINE_STROKE);
        mChart.setColor(BODY_OUT_LINE_COLOR);
        mChart.drawPolygon(body);

        // Draw body circle ares
        mChart.setStroke(BODY_OUT_LINE_STROKE);
        mChart.setColor(BODY_OUT_LINE_COLOR);
        // Short ticks continue each vertex outward by 1/60 of the chart size.
        for (BeMusicRatingType rt : TENDENCIES) {
            Point p1 = computeTendencyCoord(rt, LENGTH_BODY_RADIUS);
            Point p2 = computeTendencyCoord(rt, LENGTH_BODY_RADIUS + LENGTH_BODY_OUTER_LINE);
            mChart.drawLine(p1.x, p1.y, p2.x, p2.y);
        }
    }

    /**
     * Draw primary/secondary tendencies icons.
     * @param primary Primary tendencing.
     * @param secondary Secondary tendencing.
     */
    private void drawTendencies(BeMusicRatingType primary, BeMusicRatingType secondary) {
        for (BeMusicRatingType rt : TENDENCIES) {
            TendencyInfo info = TENDENCY_INFO.get(rt);

            // Compute name icon drawing size
            BufferedImage nameImage = mNameImages[rt.getIndex()];
            double height = computeRawLength(LENGTH_NAME_HEIGHT);
            // Only the height is fixed, at size / 24. Width keeps the image's aspect ratio; for
            // example, a 480 px chart gives a height of 20, and a 90x30 image becomes 60x20.
            double scale = height / nameImage.getHeight();
            double width = scale * nameImage.getWidth();

            // Compute name icon location
            Point srcPt = computeTendencyCoord(rt, LENGTH_NAME_LOCATION);
            Dimension dstSize = new Dimension((int)width, (int)height);
            // Each type's iconLocation moves the icon to the side facing away from the center. For
            // example, COMPLEX (upper left) puts the icon's bottom-right corner on srcPt, so
            // labels never overlap the body.
            Point dstPt = info.iconLocation.apply(srcPt, dstSize);

            // Draw name icon
            if (mParams.getRating(rt) <= 0) {
                var composite = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.3f);
                mChart.setComposite(composite);
            }
            mChart.drawImage(nameImage, dstPt.x, dstPt.y, dstSize.width, dstSize.height, null);
            // The composite is reset after every name, so the fade cannot spread to markers,
            // option icons or the next type.
            mChart.setComposite(AlphaComposite.SrcOver);

            // Draw primary/secondary marker
            if (rt == primary) {
                // Draw primary marker
                drawTheme(dstPt, dstSize, mPrimaryImage);
            } else if (rt == secondary) {
                // Draw secondary marker
                drawTheme(dstPt, dstSize, mSecondaryImage);
            }

            // Draw optional icon
            if (rt == BeMusicRatingType.HOLDING) {
                drawLnMode(dstPt, dstSize);
            } else if (rt == BeMusicRatingType.GIMMICK) {
                drawGimmickElements(dstPt, dstSize);
            } else if (rt == BeMusicRatingType.SCRATCH) {
                drawScratchMode(dstPt, dstSize);
            }
        }
    }

    /**
     * Draw primary/secondary tendencies marker
     * @param ptName Name drawing starting location.
     * @param szName Name drawing size.
     * @param icon Marker icon.
     */
    private void drawTheme(Point ptName, Dimension szName, BufferedImage icon) {
        // Compute marker drawing size
        double height = szName.height;
        // The marker takes the name's height and is placed to the left of the name, with its right
        // edge at the name's left edge.
        double scale = height / icon.getHeight();
        double width = scale * icon.getWidth();

        // Compute marker drawing starting location
        int iconX = (int)(ptName.x - width);
        int iconY = ptName.y;

        // Draw marker
        mChart.drawImage(icon, iconX, iconY, (int)width, (int)height, null);
    }

    /**
     * Draw LN mode icon
     * @param ptName Name drawing starting location.
     * @param szName Name drawing size.
     */
    private void drawLnMode(Point ptName, Dimension szName) {
        // A null mode counts as LN, which has no icon, so only CN and HCN draw one.
        BeMusicLongNoteMode lnMode = Objects.requireNonNullElse(mParams.getLnMode(), BeMusicLongNoteMode.LN);
        BufferedImage icon = switch (lnMode) {
        case CN -> mCnModeImage;
        case HCN -> mHcnModeImage;
        default -> null;
        };
        if (icon != null) {
            // Compute icon drawing size
            double width = szName.width;
            double scale = width / icon.getWidth();
            double height = scale * icon.getHeight();

            // Compute icon drawing starting location
            int iconX = ptName.x;
            int iconY = ptName.y + szName.height;

            // Draw icon
            mChart.drawImage(icon, iconX, iconY, (int)width, (int)height, null);
        }
    }

    /**
     * Draw gimmick elements icons.
     * @param ptName Name drawing starting location.
     * @param szName Name drawing size.
     */
    private void drawGimmickElements(Point ptName, Dimension szName) {
        var icons = new ArrayList<BufferedImage>();
        if (mParams.hasSoflan()) { icons.add(mSoflanImage); }
        if (mParams.hasStop()) { icons.add(mStopImage); }
        if (mParams.hasMine()) { icons.add(mMineImage); }
        // With no gimmick elements, nothing is drawn below the GIMMICK name.
        if (icons.isEmpty()) { return; }

        // Compute icon drawing size
        double width = szName.width;
        // All gimmick icons are scaled using the soflan image's size, so the stop and mine images
        // are expected to share its aspect ratio.
        double scale = width / mSoflanImage.getWidth();
        double height = scale * mSoflanImage.getHeight();

        // Compute icons drawing starting location
        int iconX = ptName.x;
        int iconY = ptName.y + szName.height;

        // Draw icons
        for (BufferedImage icon : icons) {
            mChart.drawImage(icon, iconX, iconY, (int)width, (int)height, null);
            iconY += (int)height;
        }
    }

    /**
     * Draw SCRATCH scratch mode icons.
     * @param ptName Name drawing starting location.
     * @param szName Name drawing size.
     */
    private void drawScratchMode(Point ptName, Dimension szName) {
        // A null mode counts as NORMAL, which has no icon, so only BACKSPIN and MULTISPIN draw
        // one.
        BeMusicScratchMode scrMode = Objects.requireNonNullElse(mParams.getScratchMode(), BeMusicScratchMode.NORMAL);
        BufferedImage icon = switch (scrMode) {
            case BACKSPIN -> mBackSpinImage;
            case MULTISPIN -> mMultiSpinImage;
            default -> null;
        };
        if (icon != null) {
            // Compute icon drawing size
            double width = szName.width;
            double scale = width / icon.getWidth();
            double height = scale * icon.getHeight();

            // Compute icon drawing starting location
            int iconX = ptName.x;
            int iconY = ptName.y + szName.height;

            // Draw icon
            mChart.drawImage(icon, iconX, iconY, (int)width, (int)height, null);
        }
    }

    /**
     * Draw radar chart.
     * @param primary Primary tendencing.
     * @param ratingGetter Rating value of each rating type.
     * @param visualGetter Radar visual derived from the primary tendency information.
     */
    private void drawRadar(
            BeMusicRatingType primary,
            ToIntFunction<BeMusicRatingType> ratingGetter,
            Function<TendencyInfo, RadarVisual> visualGetter) {
        // In case of the primary tendency is not assigned, does not draw radar
        if (primary == null) { return; }

        // Chart body
        Polygon radar = new Polygon();
        {
            for (BeMusicRatingType rt : TENDENCIES) {
                int rating = ratingGetter.applyAsInt(rt);
                // The cast to double keeps the division from truncating. For example, a rating of
                // 50 with a max of 100 gives 0.225, or 90 px on a 400 px chart. A rating above max
                // reaches past LENGTH_RADAR_MAX.
                double length = (double)rating / rt.getMax() * LENGTH_RADAR_MAX;
                Point ptRadar = computeTendencyCoord(rt, length);
                radar.addPoint(ptRadar.x, ptRadar.y);
            }
        }

        // Draw radar chart
        TendencyInfo infoPrimary = TENDENCY_INFO.get(primary);
        RadarVisual visual = visualGetter.apply(infoPrimary);
        mChart.setColor(visual.bodyColor);
        mChart.fillPolygon(radar);
        mChart.setColor(visual.lineColor);
        mChart.setStroke(visual.lineStroke);
        mChart.drawPolygon(radar);

        // Draw max icons
        {
            // The icon comes from the primary passed in, but the max test below reads
            // mParams.getRating, not ratingGetter.
            BufferedImage icon = mMaxImages[primary.getIndex()];
            for (BeMusicRatingType rt : TENDENCIES) {
                int rating = mParams.getRating(rt);
                if (rating >= rt.getMax()) {
                    TendencyInfo info = TENDENCY_INFO.get(rt);

                    // Compute max icon drawing size
                    double height = computeRawLength(LENGTH_NAME_HEIGHT);
                    double scale = height / icon.getHeight();
                    double width = scale * icon.getWidth();

                    // Compute max icon drawing starting location
                    Point ptBase = computeTendencyCoord(rt, LENGTH_RADAR_MAX + LENGTH_SPACE2);
                    Dimension szIcon = new Dimension((int)width, (int)height);
                    Point ptIcon = info.iconLocation.apply(ptBase, szIcon);

                    // Draw max icon
                    mChart.drawImage(icon, ptIcon.x, ptIcon.y, szIcon.width, szIcon.height, null);
                }
            }
        }
    }

    private void saveChart(Path path) throws IOException {
        // ImageIO writes PNG to the path, replacing any existing file.
        ImageIO.write(mChartImage, "png", path.toFile());
    }

    /**
     * Compute center coordinate of the rating chart.
     * @return Center coordinate of the rating chart.
     */
    private double computeCenter() {
        return mParams.getChartSize() / 2.0;
    }

    /**
     * Compute original length from given length ratio.
     * @param length length ratio
     * @return Raw length value.
     */
    private double computeRawLength(double length) {
        return mParams.getChartSize() * length;
    }

    /**
     * Compute specific length of the specific tendency angle.
     *
     * @param rt Rating type
     * @param length Length from the center. The length is represented by ratio based on the chart size.
     * @return Coordinate of the specified tendency with offset length.
     */
    private Point computeTendencyCoord(BeMusicRatingType rt, double length) {
        final double degree = Math.PI / 180.0;

        // Angles use screen coordinates with y growing downward, so 90 points down (GIMMICK) and
        // 270 points up (POWER). A type missing from TENDENCY_INFO gives a null info here.
        TendencyInfo info = TENDENCY_INFO.get(rt);
        double angle = info.angle * degree;
        double center = computeCenter();
        double rawLength = computeRawLength(length);
        double x = center + rawLength * Math.cos(angle);
        double y = center + rawLength * Math.sin(angle);
        // Casting truncates toward zero. For example, with size 360, SCRATCH at 30 degrees and
        // length 0.45, the raw length is 162, x = 180 + 140.3 → 320 and y = 180 + 81 → 261.
        return new Point((int)x, (int)y);
    }

    /**
     * Load resources
     * @param loader Resource loader.
     * @throws IOException When a resource could not be loaded.
     */
    private void setupResources(ResourceLoader loader) throws IOException {
        // Length 7 with six slots filled; each slot is chosen by getIndex, so an unused index
        // stays null.
        BufferedImage[] names = new BufferedImage[7];
        names[BeMusicRatingType.COMPLEX.getIndex()] = ImageIO.read(loader.load("rc_part_complex.png"));
        names[BeMusicRatingType.POWER.getIndex()] = ImageIO.read(loader.load("rc_part_power.png"));
        names[BeMusicRatingType.RHYTHM.getIndex()] = ImageIO.read(loader.load("rc_part_rhythm.png"));
        names[BeMusicRatingType.SCRATCH.getIndex()] = ImageIO.read(loader.load("rc_part_scratch.png"));
        names[BeMusicRatingType.HOLDING.getIndex()] = ImageIO.read(loader.load("rc_part_holding.png"));
        names[BeMusicRatingType.GIMMICK.getIndex()] = ImageIO.read(loader.load("rc_part_gimmick.png"));

        BufferedImage[] maxes = new BufferedImage[7];
        maxes[BeMusicRatingType.COMPLEX.getIndex()] = ImageIO.read(loader.load("rc_part_max_complex.png"));
        maxes[BeMusicRatingType.POWER.getIndex()] = ImageIO.read(loader.load("rc_part_max_power.png"));
        maxes[BeMusicRatingType.RHYTHM.getIndex()] = ImageIO.read(loader.load("rc_part_max_rhythm.png"));
        maxes[BeMusicRatingType.SCRATCH.getIndex()] = ImageIO.read(loader.load("rc_part_max_scratch.png"));
        maxes[BeMusicRatingType.HOLDING.getIndex()] = ImageIO.read(loader.load("rc_part_max_holding.png"));
        maxes[BeMusicRatingType.GIMMICK.getIndex()] = ImageIO.read(loader.load("rc_part_max_gimmick.png"));

        BufferedImage primary = ImageIO.read(loader.load("rc_part_primary.png"));
        BufferedImage secondary = ImageIO.read(loader.load("rc_part_secondary.png"));

        BufferedImage cnMode = ImageIO.read(loader.load("rc_part_cn_mode.png"));
        BufferedImage hcnMode = ImageIO.read(loader.load("rc_part_hcn_mode.png"));

        BufferedImage soflan = ImageIO.read(loader.load("rc_part_sof_lan.png"));
        BufferedImage stop = ImageIO.read(loader.load("rc_part_stop.png"));
        BufferedImage mine = ImageIO.read(loader.load("rc_part_mine.png"));

        BufferedImage bss = ImageIO.read(loader.load("rc_part_back_spin.png"));
        BufferedImage mss = ImageIO.read(loader.load("rc_part_multi_spin.png"));

        // Fields are assigned only after every read succeeded. ImageIO.read returns null rather
        // than throwing when no reader accepts the data, and such a null only fails later while
        // drawing.
        mNameImages = names;
        mMaxImages = maxes;
        mPrimaryImage = primary;
        mSecondaryImage = secondary;
        mCnModeImage = cnMode;
        mHcnModeImage = hcnMode;
        mSoflanImage = soflan;
        mStopImage = stop;
        mMineImage = mine;
        mBackSpinImage = bss;
        mMultiSpinImage = mss;
    }

    /**
     * Setup current context by given parameters.
     *
     * @param params Chart parameters.
     * @param graphics Graphics object if need to render it instead of file.
     */
    private void setupContext(RatingChartParams params, Graphics2D graphics) {
        int size = params.getChartSize();

        // Image object
        mParams = params;
        // Only a Graphics2D created here is disposed. A caller's Graphics2D is left open and keeps
        // the composite, hints, color and stroke set during drawing.
        mNeedDispose = (graphics == null);
        if (!mNeedDispose) {
            mChartImage = null;
            mChart = graphics;
        } else {
            // ABGR keeps an alpha channel, so everything outside the hexagon and labels stays
            // transparent in the PNG.
            mChartImage = new BufferedImage(size, size, BufferedImage.TYPE_4BYTE_ABGR);
            mChart = mChartImage.createGraphics();
        }

        // 最適アルゴリズムでレンダリング
        mChart.setComposite(AlphaComposite.SrcOver);
        mChart.setRenderingHint(RenderingHints.KEY_ALPHA_INTERPOLATION, RenderingHints.VALUE_ALPHA_INTERPOLATION_QUALITY);
        mChart.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        mChart.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BICUBIC);
    }

    /**
     * Cleanup current context
     */
    private void cleanupContext() {
        if (mNeedDispose) {
            mChart.dispose();
        }

        // Cleared so the renderer holds no image, graphics or params between calls.
        mNeedDispose = false;
        mChart = null;
        mChartImage = null;
        mParams = null;
    }

    /**
     * Marge alpha ratio to the given color.
     * @param org Original color
     * @param alphaRatio Alpha ratio (0.0 - 1.0)
     * @return Margend color.
     */
    private static Color transparencyColor(Color org, float alphaRatio) {
    	// This scales the existing alpha instead of replacing it. For example, 0x90 (144) × 0.15
    	// gives 21, and an opaque 255 × 0.5 gives 127.
    	int alpha = (int)(org.getAlpha() * alphaRatio);
    	return new Color(org.getRed(), org.getGreen(), org.getBlue(), alpha);
    }

    /**
     * Informations of the specific rating type.
     * @param angle The angle of the tendency. The angle represented by right = 0 degree, down = 90 degree.
     * @param radarBodyColor The body color of the rating radar.
     * @param radarLineColor The line color of the rating radar.
     * @param iconLocation Specify the executor of drawing location of the name icon. ({@code BiFunction<Point, Dimension, Point>})
     * <dl style="margin-left:16pt">
     * <dt>First parameter</dt>
     * <dd>Starting drawinf location of the name icon, approximately value led by {@link #computeTendencyCoord(BeMusicRatingType, double)}.</dd>
     * <dt>Second parameter</dt>
     * <dd>Specific drawing size of the name icon.</dd>
     * <dt>Return value</dt>
     * <dd>Informations about drawing start location of the name icon.</dd>
     * </dl>
     */
    private static record TendencyInfo(
            double angle,
            Color radarBodyColor,
            Color radarLineColor,
            BiFunction<Point, Dimension, Point> iconLocation) {}

    /**
     * Visual parameter of drawing rating radar.
     * @param bodyColor Fill color of the radar.
     * @param lineColor Outline color of the radar.
     * @param lineStroke Outline stroke of the radar.
     */
    private static record RadarVisual(Color bodyColor, Color lineColor, Stroke lineStroke) {}
}
