package com.brarivo.app.bmsanalysis.data;

import java.awt.Color;
import java.util.Arrays;

import org.apache.poi.ss.usermodel.IndexedColors;

/**
 * Colors for Excel output that's supported by Apache POI.
 */
public class XlsxColor {
    /** Color Name */
    private String mName;
    /** Color index */
    private short mIndex;
    /** Color */
    private Color mColor;
    /** Appropriate text color */
    private Color mTextColor;
    /** Appropriate text color index */
    private short mTextColorIndex;

    /** RGB color value list from {@link IndexedColors}. */
    private static final int[] COLORS = new int[] {
            0x000000, 0xffffff, 0xff0000, 0x00ff00, 0x0000ff, 0xffff00, 0xff00ff, 0x00ffff,
            0x000000, 0xffffff, 0xff0000, 0x00ff00, 0x0000ff, 0xffff00, 0xff00ff, 0x00ffff,
            0x800000, 0x008000, 0x000080, 0x808000, 0x800080, 0x008080, 0xc0c0c0, 0x808080,
            0x9999ff, 0x993366, 0xffffcc, 0xccffff, 0x660066, 0xff8080, 0x0066cc, 0xccccff,
            0x000080, 0xff00ff, 0xffff00, 0x00ffff, 0x800080, 0x800000, 0x008080, 0x0000ff,
            0x00ccff, 0xccffff, 0xccffcc, 0xffff99, 0x99ccff, 0xff99cc, 0xcc99ff, 0xffcc99,
            0x3366ff, 0x33cccc, 0x99cc00, 0xffcc00, 0xff9900, 0xff6600, 0x666699, 0x969696,
            0x003366, 0x339966, 0x003300, 0x333300, 0x993300, 0x993366, 0x333399, 0x333333,
            0xffffff, 0xffffff, 0x000400, 0xf0f0f0, 0x000400, 0x000000, 0xa0a0a0, 0x0078d7,
            0xffffff, 0x000000, 0x212429, 0xffffff, 0x000400, 0xffffff, 0xffffff, 0x000400,
    };

    /** Gray 50% color as default color */
    public static final XlsxColor DEFAULT_HEADER = new XlsxColor(
            IndexedColors.GREY_50_PERCENT,
            COLORS[IndexedColors.GREY_50_PERCENT.index]);

    /**
     * Constructor.
     * @param color Color index
     * @param rgb RGB color value
     */
    public XlsxColor(IndexedColors color, int rgb) {
        // The enum name with underscores turned into spaces, e.g. GREY_50_PERCENT becomes "GREY 50
        // PERCENT"; toString shows this text.
        mName = color.name().replace('_', ' ');
        mIndex = color.getIndex();
        mColor = new Color(rgb);

        // Calculate apparent luminance.
        int r = (rgb >> 16) & 0xff;
        int g = (rgb >>  8) & 0xff;
        int b =  rgb        & 0xff;
        // Weighted luminance with weights 0.299, 0.587 and 0.114, which sum to 1, so the result
        // lies in 0.0 to 1.0. For example, 0x808080 gives 128/255 ≈ 0.502, and 0xff0000 gives
        // 0.299.
        var luminance = (r * 0.299 + g * 0.587 + b * 0.114) / 255.0;
        // The test is strict, so exactly 0.5 gets white text. 0x808080 (≈0.502) gets black text
        // and pure red (0.299) gets white.
        if (luminance > 0.5) {
            // Luminance is larger than 50%, the text is black.
            mTextColor = Color.BLACK;
            // Keep this index paired with mTextColor, because callers may use either the AWT color
            // or the POI index.
            mTextColorIndex = IndexedColors.BLACK1.getIndex();
        } else {
            // Luminance is lower than 50%, the text is white.
            mTextColor = Color.WHITE;
            mTextColorIndex = IndexedColors.WHITE1.getIndex();
        }
    }

    @Override
    public boolean equals(Object obj) {
        // Equality depends only on the POI index. Name, RGB and text colors are ignored, so two
        // instances with the same index are equal even if built with different rgb values.
        if (obj instanceof XlsxColor w) {
            return mIndex == w.mIndex;
        }
        return false;
    }

    @Override
    public String toString() {
        return mName;
    }

    /**
     * Returns the color index.
     * @return Color index
     */
    public final short getColorIndex() {
        return mIndex;
    }

    /**
     * Returns the color.
     * @return Color
     */
    public final Color getColor() {
        return mColor;
    }

    /**
     * Returns the appropriate text color.
     * @return Text color
     */
    public final Color getTextColor() {
        return mTextColor;
    }

    /**
     * Returns the appropriate text color index.
     * @return Text color index
     */
    public final short getTextColorIndex() {
        return mTextColorIndex;
    }

    /**
     * Returns the color with the specified color index. If the color index is invalid, returns {@link #DEFAULT_HEADER}.
     * @param index Color index
     * @return Color
     */
    public static XlsxColor fromIndex(int index) {
        try {
            // An index unknown to POI throws IllegalArgumentException, which the catch turns into
            // DEFAULT_HEADER.
            var color = IndexedColors.fromInt(index);
            // COLORS is looked up by the POI color index, so it needs an entry at every index
            // IndexedColors defines. An out-of-range index throws ArrayIndexOutOfBoundsException,
            // which the catch below does not handle.
            return new XlsxColor(color, COLORS[color.index]);
        } catch (IllegalArgumentException e) {
            // Returns the default color if the color index does not exist.
            return DEFAULT_HEADER;
        }
    }

    /**
     * Returns array of {@link XlsxColor} list that can be set for the indexed colors.
     * @return Array of color
     */
    public static XlsxColor[] allIndexedColorList() {
        // Builds a new instance for every IndexedColors constant, in enum order. It relies on
        // COLORS covering every index, as fromIndex does.
        return Arrays.stream(IndexedColors.values()).map(i -> new XlsxColor(i, COLORS[i.index])).toArray(XlsxColor[]::new);
    }
}
