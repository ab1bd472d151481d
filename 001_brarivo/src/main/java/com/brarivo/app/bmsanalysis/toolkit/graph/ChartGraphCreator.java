/*
 * Draws a chart image with elapsed song time on the X axis, a graph area at the top and a row of
 * four value items underneath. draw() makes a private copy of the given graphics and derives every
 * margin, size and font from the width. It then paints the background and calls the subclass's
 * onDraw(), which builds the picture with the protected helpers. Those helpers all work on the
 * state draw() set up, so they can be used only while onDraw() is running. graphBegin() and
 * graphEnd() must be called as a pair, because graphEnd() restores the one clip that graphBegin()
 * saved.
 */
package com.brarivo.app.bmsanalysis.toolkit.graph;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.nio.file.Path;
import java.util.function.IntFunction;

import javax.imageio.ImageIO;

/**
 * 譜面の時間軸グラフ(密度グラフ、ギミックグラフ)を描画するクラスの基底クラスです。
 * <p>
 * 上側にX軸を曲内時間とするグラフ領域、下側に数値表示領域(4項目)を持つ画像を描画します。
 * 全ての寸法は描画幅に比例します。
 * </p>
 */
public abstract class ChartGraphCreator
{
    /** 描画幅に対するグラフ領域の左余白の比率です。 */
    private static final double RATIO_LEFT = 0.06;
    /** 描画幅に対するグラフ領域の右余白の比率です。 */
    private static final double RATIO_RIGHT = 0.03;
    /** 描画幅に対するグラフ領域の上余白の比率です。 */
    private static final double RATIO_TOP = 0.035;
    /** 描画幅に対するグラフ領域の高さの比率です。 */
    private static final double RATIO_GRAPH_HEIGHT = 0.24;
    /** 描画幅に対する目盛り文字の大きさの比率です。 */
    private static final double RATIO_LABEL_FONT = 0.013;
    /** 描画幅に対する数値文字の大きさの比率です。 */
    private static final double RATIO_VALUE_FONT = 0.03;
    /** 数値表示領域の項目数です。 */
    private static final int NUM_VALUE_SLOTS = 4;
    /** Y軸の目盛りの分割数です。 */
    private static final int NUM_Y_TICKS = 7;
    /** X軸の目盛り間隔(秒)の候補です。 */
    private static final int[] X_TICK_SPANS = { 5, 10, 15, 30, 60, 120, 300, 600, 1200, 3600 };
    /** X軸の目盛りの最大数です。 */
    private static final int MAX_X_TICKS = 12;

    /** 背景色です。 */
    private static final Color BACK_COLOR = new Color (0x1A1A1A);
    /** グラデーション背景の上端色です。 */
    private static final Color GRADIENT_TOP_COLOR = new Color (0x3A3A3A);
    /** グラデーション背景の下端色です。 */
    private static final Color GRADIENT_BOTTOM_COLOR = new Color (0x101010);
    /** グラフ領域の背景色です。 */
    private static final Color GRAPH_BACK_COLOR = new Color (0x000000);
    /** 目盛り線の描画色です。 */
    private static final Color GRID_COLOR = new Color (0x3C3C3C);
    /** 軸線の描画色です。 */
    private static final Color AXIS_COLOR = new Color (0x909090);
    /** 目盛り文字、ラベル文字の描画色です。 */
    private static final Color LABEL_COLOR = new Color (0xB0B0B0);
    /** 数値文字の描画色です。 */
    private static final Color VALUE_COLOR = new Color (0xFFFFFF);

    /** グラデーション背景で描画するかどうかです。 */
    private boolean mGradientBackground = true;

    /** 描画中のグラフィックスです。 */
    private Graphics2D mG;
    /** 描画中の幅です。 */
    private int mWidth;
    /** 描画中の高さです。 */
    private int mHeight;
    /** グラフ領域の左端です。 */
    private int mGraphLeft;
    /** グラフ領域の上端です。 */
    private int mGraphTop;
    /** グラフ領域の幅です。 */
    private int mGraphWidth;
    /** グラフ領域の高さです。 */
    private int mGraphHeight;
    /** {@link #graphBegin()} 前のクリップ領域です。 */
    private Shape mSavedClip;

    /**
     * グラフの内容を描画します。{@link #draw(int, Graphics2D)} から呼ばれます。
     */
    public abstract void onDraw();

    /**
     * 背景をグラデーションで描画するかどうかを設定します。
     * @param gradient グラデーションで描画する場合 ``true`` 。単色の場合 ``false`` 。
     */
    public void setGradientBackground(boolean gradient)
    {
        mGradientBackground = gradient;
    }

    /**
     * 指定した描画幅に対する描画高さを返します。
     * @param width 描画幅。
     * @return 描画高さ。
     */
    public int height(int width)
    {
        // 上余白 + グラフ領域 + X軸目盛り・単位 + 数値表示領域 + 下余白
        var labelLine = (int)(labelSize (width) * 1.3);
        // The label font line is 1.3 times its size. With width 1000 the label size is 13, so a
        // label line is (int)16.9 = 16, and the value line is (int)(30 * 1.3) = 39.
        var valueLine = (int)(valueSize (width) * 1.3);
        var top = (int)(width * RATIO_TOP);
        // The four label lines cover three rows under the graph (tick labels, the X unit, and the
        // gap up to areaTop in drawValue) plus the item-name row. The bottom margin reuses the top
        // margin. For width 1000 the height is 35 + 240 + 64 + 39 + 35 = 413.
        return top + (int)(width * RATIO_GRAPH_HEIGHT) + labelLine * 4 + valueLine + top;
    }

    /**
     * グラフを描画します。
     * @param width 描画幅。描画高さは {@link #height(int)} で決まります。
     * @param g 描画先のグラフィックス。
     */
    public void draw(int width, Graphics2D g)
    {
        // The copy keeps the hint, paint, font and clip changes made below and in onDraw() from
        // reaching the caller's graphics, and it is disposed in the finally block.
        mG = (Graphics2D)g.create();
        try {
            mWidth = width;
            // The height comes from height(width), so the background fills exactly the image that
            // create() allocates. For width 1000 the graph area sits at left 60 and top 35, and it
            // is 910 wide (1000 - 60 - 30) and 240 high.
            mHeight = height (width);
            mGraphLeft = (int)(width * RATIO_LEFT);
            mGraphTop = (int)(width * RATIO_TOP);
            mGraphWidth = width - mGraphLeft - (int)(width * RATIO_RIGHT);
            mGraphHeight = (int)(width * RATIO_GRAPH_HEIGHT);
            mG.setRenderingHint (RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            mG.setRenderingHint (RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);

            // 背景
            if (mGradientBackground) {
                // The gradient runs vertically over the whole drawing height, from the top color
                // at y=0 to the bottom color at mHeight.
                mG.setPaint (new GradientPaint (0, 0, GRADIENT_TOP_COLOR, 0, mHeight, GRADIENT_BOTTOM_COLOR));
            } else {
                mG.setColor (BACK_COLOR);
            }
            mG.fillRect (0, 0, mWidth, mHeight);

            // onDraw() sees the layout fields set above, and mG is valid only until the finally
            // block runs.
            onDraw();
        } finally {
            mG.dispose();
            // After this, any helper called outside draw() works on a null mG and throws
            // NullPointerException instead of drawing on a disposed context.
            mG = null;
        }
    }

    /**
     * グラフをPNG画像ファイルとして作成します。
     * @param size 画像の幅。画像の高さは {@link #height(int)} で決まります。
     * @param path 作成する画像ファイルのパス。
     * @throws IOException 画像ファイルの書き込みに失敗。
     */
    public void create(int size, Path path) throws IOException
    {
        // TYPE_INT_RGB has no alpha channel, which is fine because draw() always fills the whole
        // area with the background first.
        var image = new BufferedImage (size, height (size), BufferedImage.TYPE_INT_RGB);
        var g = image.createGraphics();
        try {
            draw (size, g);
        } finally {
            // The graphics is disposed even if draw() throws, and the file is written only after
            // drawing has finished without an error.
            g.dispose();
        }
        ImageIO.write (image, "png", path.toFile());
    }

    /**
     * グラフの基本形(グラフ領域、軸、目盛り)を描画します。
     * @param maxX X軸(曲内時間、秒)の最大値。
     * @param yLabel Y軸の目盛りのインデックス(0～7)に対する目盛り文字を返す関数。
     * @param drawGrid 目盛り線を描画する場合 ``true`` 。
     */
    protected void drawBase(double maxX, IntFunction<String> yLabel, boolean drawGrid)
    {
        var graphRight = mGraphLeft + mGraphWidth;
        var graphBottom = mGraphTop + mGraphHeight;
        mG.setColor (GRAPH_BACK_COLOR);
        // The graph area is filled before the ticks and labels so that they are drawn on top of
        // it.
        mG.fillRect (mGraphLeft, mGraphTop, mGraphWidth, mGraphHeight);

        mG.setStroke (new BasicStroke (1f));
        mG.setFont (labelFont());
        var fm = mG.getFontMetrics();

        // Y軸目盛り
        for (var i = 0; i <= NUM_Y_TICKS; i++) {
            var y = graphY (i, NUM_Y_TICKS);
            if (drawGrid && (i > 0)) {
                mG.setColor (GRID_COLOR);
                mG.drawLine (mGraphLeft, y, graphRight, y);
            }
            var label = yLabel.apply (i);
            mG.setColor (LABEL_COLOR);
            // The label is right-aligned one third of a font height left of the axis, and moved
            // down by half the ascent so it is roughly centered on the tick.
            mG.drawString (label, mGraphLeft - fm.stringWidth (label) - fm.getHeight() / 3, y + fm.getAscent() / 2);
        }

        // X軸目盛り
        if (maxX > 0) {
            // The first span that gives at most 12 intervals is chosen. For maxX=150, span 5 gives
            // 30 and span 10 gives 15, but span 15 gives 10, so the ticks are 0, 15, …, 150. If no
            // span qualifies, the last one (3600) is used.
            var span = X_TICK_SPANS[X_TICK_SPANS.length - 1];
            for (var s : X_TICK_SPANS) {
                if ((maxX / s) <= MAX_X_TICKS) {
                    span = s;
                    break;
                }
            }
            // t is an int, so the tick labels are whole seconds, and the last tick is the largest
            // multiple of span that is not above maxX.
            for (var t = 0; t <= maxX; t += span) {
                var x = graphX (t, maxX);
                if (drawGrid && (t > 0)) {
                    mG.setColor (GRID_COLOR);
                    mG.drawLine (x, mGraphTop, x, graphBottom);
                }
                var label = Integer.toString (t);
                mG.setColor (LABEL_COLOR);
                // The label is centered under its tick, placed a quarter of a line below the graph
                // bottom.
                mG.drawString (label, x - fm.stringWidth (label) / 2, graphBottom + fm.getAscent() + fm.getHeight() / 4);
            }
        }

        // 軸線
        mG.setColor (AXIS_COLOR);
        // The axes are drawn last, so they lie over the graph fill and the grid lines.
        mG.drawLine (mGraphLeft, mGraphTop, mGraphLeft, graphBottom);
        mG.drawLine (mGraphLeft, graphBottom, graphRight, graphBottom);
    }

    /**
     * グラフ本体の描画を開始します。以降 {@link #graphEnd()} までの描画はグラフ領域に制限されます。
     */
    protected void graphBegin()
    {
        // Only one clip is saved, so calls to graphBegin() cannot be nested: a second call would
        // overwrite the saved clip.
        mSavedClip = mG.getClip();
        // The extra pixel keeps the right and bottom edges inside the clip. graphX(max, max)
        // returns mGraphLeft + mGraphWidth, and graphY(0, max) returns the bottom edge, and both
        // would be cut off with the exact size. clipRect intersects the new rectangle with the
        // current clip.
        mG.clipRect (mGraphLeft, mGraphTop, mGraphWidth + 1, mGraphHeight + 1);
    }

    /**
     * グラフ本体の描画を終了します。
     */
    protected void graphEnd()
    {
        mG.setClip (mSavedClip);
        mSavedClip = null;
    }

    /**
     * 軸の単位ラベルを描画します。
     * @param unitX X軸の単位。グラフ領域の右下に描画します。
     * @param unitY Y軸の単位。グラフ領域の左上に描画します。
     */
    protected void drawGraphUnit(String unitX, String unitY)
    {
        mG.setFont (labelFont());
        mG.setColor (LABEL_COLOR);
        var fm = mG.getFontMetrics();
        var graphBottom = mGraphTop + mGraphHeight;
        // The Y unit is centered on the left axis, just above the graph top, and its x is clamped
        // at 0 so a wide unit does not start left of the image.
        mG.drawString (unitY, Math.max (0, mGraphLeft - fm.stringWidth (unitY) / 2), mGraphTop - fm.getDescent() - fm.getHeight() / 4);
        // The X unit is right-aligned to the graph's right edge, one line below the tick labels.
        mG.drawString (unitX, mGraphLeft + mGraphWidth - fm.stringWidth (unitX),
                graphBottom + fm.getAscent() + fm.getHeight() + fm.getHeight() / 4);
    }

    /**
     * 下側の数値表示領域に項目を描画します。
     * @param slot 項目の位置(0～3、左から)。
     * @param label 項目名。
     * @param value 値の文字列。
     */
    protected void drawValue(int slot, String label, String value)
    {
        // The item slots split the graph width, not the full width. For width 1000 each slot is
        // 910/4 = 227, so slot 2 starts at 60 + 454 = 514.
        var slotWidth = mGraphWidth / NUM_VALUE_SLOTS;
        var x = mGraphLeft + slotWidth * slot;
        var labelFont = labelFont();
        var valueFont = new Font (Font.SANS_SERIF, Font.BOLD, valueSize (mWidth));
        // The value area starts three label lines below the graph bottom: 35 + 240 + 16 * 3 = 323
        // for width 1000.
        var areaTop = mGraphTop + mGraphHeight + (int)(labelSize (mWidth) * 1.3) * 3;

        // 区切り線
        mG.setColor (GRID_COLOR);
        mG.setStroke (new BasicStroke (1f));
        // The separator runs down to the height minus the bottom margin (413 - 35 = 378 for width
        // 1000).
        mG.drawLine (x, areaTop, x, mHeight - mGraphTop);

        // 項目名と値
        var pad = mG.getFontMetrics (labelFont).getHeight() / 2;
        mG.setFont (labelFont);
        mG.setColor (LABEL_COLOR);
        var labelY = areaTop + mG.getFontMetrics().getAscent();
        mG.drawString (label, x + pad, labelY);
        mG.setFont (valueFont);
        mG.setColor (VALUE_COLOR);
        // The value's baseline is one value-font line below the label's baseline.
        mG.drawString (value, x + pad, labelY + mG.getFontMetrics().getHeight());
    }

    /**
     * グラフ領域内のX座標を返します。
     * @param value X軸上の値。
     * @param max X軸の最大値。
     * @return X座標。
     */
    protected int graphX(double value, double max)
    {
        // Example with a graph width of 910: value 30 with max 120 gives 60 + round(227.5) = 288.
        // If max is 0 or less, the left edge is returned. Values outside 0..max land outside the
        // graph area.
        return mGraphLeft + ((max > 0) ? (int)Math.round (mGraphWidth * (value / max)) : 0);
    }

    /**
     * グラフ領域内のY座標を返します。
     * @param value Y軸上の値。
     * @param max Y軸の最大値。
     * @return Y座標。
     */
    protected int graphY(double value, double max)
    {
        // Y grows downward, so value 0 maps to the bottom edge and max maps to the top. graphY(3,
        // 7) with a height of 240 gives 35 + 240 - round(102.86) = 172.
        return mGraphTop + mGraphHeight - ((max > 0) ? (int)Math.round (mGraphHeight * (value / max)) : 0);
    }

    /**
     * 描画中のグラフィックスを返します。
     * @return 描画中のグラフィックス。
     */
    protected Graphics2D g()
    {
        // Returns null when called outside draw().
        return mG;
    }

    /**
     * 目盛り文字のフォントを返します。
     * @return 目盛り文字のフォント。
     */
    private Font labelFont()
    {
        // A new font is created on each call, sized from the current drawing width.
        return new Font (Font.SANS_SERIF, Font.PLAIN, labelSize (mWidth));
    }

    /**
     * 目盛り文字の大きさを返します。
     * @param width 描画幅。
     * @return 目盛り文字の大きさ(ピクセル)。
     */
    private static int labelSize(int width)
    {
        // Widths below about 770 get the 10-pixel minimum.
        return Math.max (10, (int)(width * RATIO_LABEL_FONT));
    }

    /**
     * 数値文字の大きさを返します。
     * @param width 描画幅。
     * @return 数値文字の大きさ(ピクセル)。
     */
    private static int valueSize(int width)
    {
        // Widths below about 467 get the 14-pixel minimum.
        return Math.max (14, (int)(width * RATIO_VALUE_FONT));
    }
}
