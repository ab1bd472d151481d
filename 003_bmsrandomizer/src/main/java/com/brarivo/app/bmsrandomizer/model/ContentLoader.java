/*
 * Loads one chart file and everything the app shows for it in a single constructor call: the
 * parsed content, header, chart, tendency statistics, collected parse errors, and thumbnails of
 * the stage file, banner and back image. The loader is chosen from the path and run with a handler
 * that records errors. The chart and statistics are derived from the loaded content, and images
 * are read relative to the file's folder. Fields are assigned only after every step succeeds, and
 * the elapsed time is logged whether loading succeeds or throws.
 */
package com.brarivo.app.bmsrandomizer.model;

import com.brarivo.app.bmsrandomizer.data.AppSpec;
import com.brarivo.app.bmsrandomizer.data.PlaySide;
import com.brarivo.app.bmsrandomizer.util.Log;
import com.brarivo.lib.bms.BmsContent;
import com.brarivo.lib.bms.BmsError;
import com.brarivo.lib.bms.BmsException;
import com.brarivo.lib.bms.bemusic.BeMusic;
import com.brarivo.lib.bms.bemusic.BeMusicBmsonLoader;
import com.brarivo.lib.bms.bemusic.BeMusicChart;
import com.brarivo.lib.bms.bemusic.BeMusicChartBuilder;
import com.brarivo.lib.bms.bemusic.BeMusicHeader;
import com.brarivo.lib.bms.bemusic.BeMusicNoteLayout;
import com.brarivo.lib.bms.bemusic.BeMusicRatingType;
import com.brarivo.lib.bms.bemusic.BeMusicSpec;
import com.brarivo.lib.bms.bemusic.BeMusicStatistics;
import com.brarivo.lib.bms.bemusic.BeMusicStatisticsBuilder;

import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import javax.imageio.ImageIO;

/**
 * 選択したコンテンツファイルに関する情報を一括して読み込むためのクラスです。
 * <p>{@link ContentLoader} によって生成されたインスタンスは読み込んだコンテンツの各種情報を提供します。</p>
 */
public class ContentLoader {
    /** 読み込んだコンテンツ情報 */
    public BmsContent content;
    /** ヘッダ情報 */
    public BeMusicHeader header;
    /** スコア情報 */
    public BeMusicChart score;
    /** コンテンツ集計情報 */
    public BeMusicStatistics statistics;
    /** エラー情報リスト */
    public List<BmsError> errors;
    /** #STAGEFILE 画像 */
    public BufferedImage stageFile;
    /** #BANNER 画像 */
    public BufferedImage banner;
    /** #BACKBMP 画像 */
    public BufferedImage backBmp;
    /** BMSON コンテンツかどうか */
    public boolean isBmson;

    /**
     * コンストラクタ
     * <p>このコンストラクタは与えられたパスのコンテンツファイルを読み込みます。</p>
     * @param contentPath コンテンツのパス
     * @param playSide 集計時のレイアウト解析に用いる PlaySide
     * @throws BmsException コンテンツファイル内に重大なエラーがあった
     * @throws IOException IOエラーが発生した
     */
    public ContentLoader(Path contentPath, PlaySide playSide) throws BmsException, IOException {
        // Start time for the duration logged in the finally block, which also runs when loading
        // throws.
        var time = System.currentTimeMillis();
        try {
            Log.start("contentPath=%s", contentPath);

            // コンテンツ読み取り
            var handler = (BmLoadHandler)new BmLoadHandler()
                .setEnableControlFlow(true)
                .setForceRandomValue(1L);
            // The loader type is picked from the path, and the instanceof check below uses it to
            // set isBmson. Unknown metas, unknown channels and wrong data are not ignored, and
            // spec violations are not fixed.
            var loader = BeMusic.createLoaderFor(contentPath)
                .setSpec(BeMusicSpec.LATEST)
                .setHandler(handler)
                .setSyntaxErrorEnable(true)
                .setAllowRedefine(true)
                .setFixSpecViolation(false)
                .setIgnoreUnknownMeta(false)
                .setIgnoreUnknownChannel(false)
                .setIgnoreWrongData(false)
                .setSkipReadTimeline(false);
            // A fatal error throws BmsException here; nothing below runs and no field is set.
            var content = loader.load(contentPath);

            // ヘッダ取得
            var header = BeMusicHeader.of(content, 0);
            // スコア・集計情報作成
            var score = new BeMusicChartBuilder(content)
                .setSeekBga(false)
                .setSeekBgm(false)
                .setSeekInvisible(false)
                .setSeekMine(true)
                .setSeekMeasureLine(true)
                .setSeekText(false)
                .setSeekVisible(true)
                .createChart();
            // Statistics use the play side's version of the plain 1234567 layout, the same way
            // LayoutAnalyzer builds each candidate layout and with the same span length of 0.7, so
            // these figures compare with its results for each layout.
            var layout = new BeMusicNoteLayout(playSide.analyzingLayout("1234567"));
            var statistics = new BeMusicStatisticsBuilder(header, score)
                .setNoteLayout(layout)
                .setSpanLength(0.7)
                .addRating(BeMusicRatingType.tendencies()
                    .stream()
                    .toArray(BeMusicRatingType[]::new)
                )
                .statistics();

            // Image names from the header are resolved against the chart file's folder. Each
            // missing or unreadable image becomes null rather than failing the load.
            var rootPath = contentPath.getParent();
            var stageFile = loadImage(rootPath, header.getStageFile());
            var banner = loadImage(rootPath, header.getBanner());
            var backBmp = loadImage(rootPath, header.getBackBmp());

            // 内部変数にすべてセット
            this.content = content;
            this.header = header;
            this.score = score;
            this.statistics = statistics;
            // The handler's own list is stored, holding each error reported during this load.
            this.errors = handler.getErrors();
            this.stageFile = stageFile;
            this.banner = banner;
            this.backBmp = backBmp;
            // BMSON is decided from the loader class chosen for the path, not from the content.
            this.isBmson = loader instanceof BeMusicBmsonLoader;
        } finally {
            // Log.end pairs with the Log.start above on both success and exception.
            time = System.currentTimeMillis() - time;
            Log.end("time=%dms", time);
        }
    }

    /**
     * 画像ファイルを読み込みます。
     * <p>このメソッドは、読み込んだ画像をサムネイルとして縮小した画像で返します。</p>
     * @param rootPath コンテンツファイルのあるルートディレクトリ
     * @param fileName 画像ファイルのファイル名
     * @return 縮小された画像。読み込みに失敗した場合は <em>null</em>
     */
    private static BufferedImage loadImage(Path rootPath, String fileName) {
        try {
            Log.start("rootPath=%s, fileName='%s'", rootPath, fileName);

            // ファイル名が与えられていなければ即座に null を返す
            if (fileName == null || fileName.strip().isEmpty()) {
                // A null, empty or whitespace-only name counts as no image and yields null.
                Log.debug("Skip load image because file name is not specified.");
                return null;
            }
            // ファイルが存在していなければ即座に null を返す
            var imagePath = rootPath.resolve(fileName);
            // A path that is absent or is a directory is treated like an unspecified image and
            // yields null, logged only at debug level.
            if (!Files.exists(imagePath) || Files.isDirectory(imagePath)) {
                Log.debug("File not found '%s'", imagePath);
                return null;
            }

            try {
                // 画像読み込み
                var readImage = ImageIO.read(imagePath.toFile());
                // ImageIO.read returns null when no installed reader recognizes the file, so
                // unknown formats are caught here without an exception.
                if (readImage == null) {
                    Log.warn("'%s': This file is unknown format or broken.", imagePath);
                    return null;
                }

                // サムネイル作成
                var orgWidth = (double)readImage.getWidth();
                var orgHeight = (double)readImage.getHeight();
                var afterWidth = 0.0;
                var afterHeight = 0.0;
                // The longer side is set to IMAGE_LENGTH_MAX and the other side is scaled by the
                // same factor, keeping the aspect ratio; a square image takes the width branch.
                // For a 640x480 image the width becomes the maximum and the height becomes 480 *
                // max / 640, three quarters of it. Smaller images are enlarged the same way.
                if (orgWidth >= orgHeight) {
                    afterWidth = AppSpec.IMAGE_LENGTH_MAX;
                    afterHeight = orgHeight * (afterWidth / orgWidth);
                } else {
                    afterHeight = AppSpec.IMAGE_LENGTH_MAX;
                    afterWidth = orgWidth * (afterHeight / orgHeight);
                }

                // The int casts truncate, so a scaled side of 191.9 becomes 191.
                var thumbWidth = (int)afterWidth;
                var thumbHeight = (int)afterHeight;
                var imgScaled = readImage.getScaledInstance(thumbWidth, thumbHeight, Image.SCALE_AREA_AVERAGING);
                // The scaled image is redrawn into a BGR buffer without alpha, so the returned
                // type is the same whatever the source format.
                var thumb = new BufferedImage(thumbWidth, thumbHeight, BufferedImage.TYPE_3BYTE_BGR);
                var graphics = thumb.createGraphics();
                graphics.drawImage(imgScaled, 0, 0, thumbWidth, thumbHeight, null);
                // Disposing releases the graphics context once drawing is done.
                graphics.dispose();
                Log.debug("Loaded image (w=%d, h=%d) '%s'", thumbWidth, thumbHeight, imagePath);
                return thumb;
            } catch (IOException e) {
                // Read failures are logged and fall through to the null return below instead of
                // propagating.
                Log.stackTrace("Failed to load image.", e);
            }
        } finally {
            Log.end();
        }

        return null;
    }
}
