/*
 * Draws a six-axis rating radar chart, either onto a given Graphics2D or into a PNG file. create
 * makes a square image of the chart size and passes its graphics to draw. draw converts the
 * parameter with toParams, lets the renderer paint the chart on a copy of the graphics, and then,
 * if guides are requested, overlays hexagons and axes with drawGuide. The only state is the
 * renderer built in the constructor, so a failure to load its image resources makes construction
 * fail.
 */
package com.brarivo.app.bmsanalysis.toolkit.graph;

import com.brarivo.app.bmsrandomizer.ui.util.RatingChartParams;
import com.brarivo.app.bmsrandomizer.ui.util.RatingChartRenderer;
import com.brarivo.lib.bms.bemusic.BeMusicRatingType;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Polygon;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.nio.file.Path;

import javax.imageio.ImageIO;

/**
 * レーティングチャート(6種のレーティングのレーダーチャート)を描画するクラス。
 * <p>
 * チャート本体の描画はBMS Randomizerの{@link RatingChartRenderer}(同じ画像リソースを使用)で行い、
 * ガイド線の描画が指定された場合はその上にレーティング値の目安となる補助線を描画する。
 * </p>
 */
public class RatingChartCreator {
    /** チャートサイズに対するレーダー最大長の比率({@link RatingChartRenderer}と同じ値) */
    private static final double LENGTH_RADAR_MAX = 0.45;
    /** ガイド線の分割数 */
    private static final int GUIDE_STEPS = 4;
    /** ガイド線の描画色 */
    private static final Color GUIDE_COLOR = new Color(0x60a0a0a0, true);
    /** レーダーの各項目の角度(右 = 0度、下 = 90度) */
    private static final double[] ANGLES = { 210.0, 270.0, 330.0, 30.0, 90.0, 150.0 };

    /** チャート本体の描画処理 */
    private RatingChartRenderer mRenderer;

    /**
     * コンストラクタ。チャートの画像リソースを読み込む。
     * @throws IOException 画像リソースの読み込みに失敗
     */
    public RatingChartCreator() throws IOException {
        // The resource loader is bound to RatingChartRenderer's class, so relative resource names
        // resolve against that class's package, not this one's.
        mRenderer = new RatingChartRenderer(RatingChartRenderer.class::getResourceAsStream);
    }

    /**
     * レーティングチャートを描画する。
     * @param param チャートのパラメータ
     * @param g 描画先のグラフィックス
     */
    public void draw(RatingChartParam param, Graphics2D g) {
        // 描画処理で変わる描画状態がガイドに及ばないよう複製を渡す
        var copy = (Graphics2D)g.create();
        // If the renderer throws, the finally block still disposes the copy, and the exception
        // propagates before any guide is drawn.
        try {
            mRenderer.draw(toParams(param), copy);
        } finally {
            copy.dispose();
        }
        // The guide is drawn after the chart so it lies on top, using the caller's g, which the
        // renderer never touched.
        if (param.isDrawGuide()) {
            drawGuide(param.getChartSize(), g);
        }
    }

    /**
     * レーティングチャートをPNG画像ファイルとして作成する。
     * @param param チャートのパラメータ
     * @param path 作成する画像ファイルのパス
     * @throws IOException 画像ファイルの書き込みに失敗
     */
    public void create(RatingChartParam param, Path path) throws IOException {
        var size = param.getChartSize();
        // The image is square: a chart size of 200 gives a 200 × 200 image.
        var image = new BufferedImage(size, size, BufferedImage.TYPE_4BYTE_ABGR);
        var g = image.createGraphics();
        try {
            // The file is written only after drawing succeeded, and the graphics are released even
            // if drawing throws.
            draw(param, g);
        } finally {
            g.dispose();
        }
        ImageIO.write(image, "png", path.toFile());
    }

    /**
     * ガイド線(レーティング最大値の1/4ごとの六角形と、各項目の軸)を描画する。
     * @param size チャートサイズ
     * @param g 描画先のグラフィックス
     */
    private static void drawGuide(int size, Graphics2D g) {
        // Antialiasing, colour and stroke are set on a private copy so none of them leak into the
        // caller's graphics.
        var g2 = (Graphics2D)g.create();
        try {
            g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            g2.setColor(GUIDE_COLOR);
            g2.setStroke(new BasicStroke(1.0f));
            var center = size / 2.0;
            for (var step = 1; step <= GUIDE_STEPS; step++) {
                // Each ring is a quarter more of the full radar length: with size 200, ring 1 has
                // radius 200 × 0.45 × 1 / 4 = 22.5 and ring 4 has radius 90.
                var length = size * LENGTH_RADAR_MAX * step / GUIDE_STEPS;
                var hexagon = new Polygon();
                for (var angle : ANGLES) {
                    var rad = Math.toRadians(angle);
                    // y grows downward, so 270 degrees points up; coordinates are truncated, e.g.
                    // centre 100, radius 90, angle 210 gives (22, 55).
                    hexagon.addPoint((int)(center + length * Math.cos(rad)), (int)(center + length * Math.sin(rad)));
                }
                g2.drawPolygon(hexagon);
                // Axes are drawn only with the outermost ring, from the centre to each of its six
                // vertices, so they span the full radar length.
                if (step == GUIDE_STEPS) {
                    for (var i = 0; i < hexagon.npoints; i++) {
                        g2.drawLine((int)center, (int)center, hexagon.xpoints[i], hexagon.ypoints[i]);
                    }
                }
            }
        } finally {
            g2.dispose();
        }
    }

    /**
     * チャートのパラメータを{@link RatingChartRenderer}のパラメータに変換する。
     * @param param チャートのパラメータ
     * @return {@link RatingChartRenderer}のパラメータ
     */
    private static RatingChartParams toParams(RatingChartParam param) {
        // Slots are addressed by each tendency type's index; any slot that no tendency type uses
        // stays 0.
        var ratings = new int[7];
        for (var rt : BeMusicRatingType.tendencies()) {
            ratings[rt.getIndex()] = param.getRating(rt);
        }
        return new RatingChartParams(param.getChartSize(), ratings, param.getPrimary(), param.getSecondary(),
                null, null, null, param.getLnMode(), param.getScratchMode(),
                param.hasSoflan(), param.hasStop(), param.hasMine());
    }
}
