package com.brarivo.app.bmsanalysis.data.column;

/**
 * 列幅種別定義。
 */
public enum OcWidth {
    /** とても長い。 */
    XXWIDE(2.5),

    /** 長い。 */
    XWIDE(1.9),

    /** 若干長い。 */
    WIDE(1.4),

    /** 通常。 */
    NORMAL(1.0),

    /** 若干短い。 */
    NARROW(0.75),

    /** 短い。 */
    XNARROW(0.4),

    /** とても短い。 */
    XXNARROW(0.3);

    /** 列幅相対値。 */
    private double mValue;

    /**
     * インスタンスを構築する。
     * @param value 列幅相対値。
     */
    private OcWidth(double value) {
        // Values are relative to NORMAL at 1.0. For example, XXWIDE at 2.5 is two and a half
        // normal widths.
        mValue = value;
    }

    /**
     * 列幅相対値を取得する。
     * @return 列幅相対値。
     */
    public final double getValue() {
        return mValue;
    }
}
