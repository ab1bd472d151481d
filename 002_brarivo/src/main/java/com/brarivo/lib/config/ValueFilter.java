/*
 * Builds range filters for config values: one clamps a value into [min, max], the other throws
 * ConfigValueException when the value is out of range.
 */
package com.brarivo.lib.config;

import java.util.function.UnaryOperator;

/**
 * コンフィグファイルの各項目の値をフィルタリングするための定義をまとめたクラスです。
 *
 */
public class ValueFilter {

    /**
     * 許容値の最小値・最大値を定義します。範囲外の値は最小値・最大値に丸めます。
     *
     * @param min 許容最小値。
     * @param max 許容最大値。
     * @return Range Filter.
     */
    public static <T extends Comparable<T>> UnaryOperator<T> range(final T min, final T max) {
        // The minimum is checked first; with range(0, 999), -5 becomes 0, 1200 becomes 999 and 42
        // passes through.
        return (v) -> {
            if (v.compareTo(min) < 0) {
                return min;
            } else if (v.compareTo(max) > 0) {
                return max;
            } else {
                return v;
            }
        };
    }

    /**
     * 許容値の最小値・最大値を定義します。許容範囲を越えた場合は例外をスローします。
     *
     * @param min 許容最小値。
     * @param max 許容最大値。
     * @return Range Filter.
     */
    public static <T extends Comparable<T>> UnaryOperator<T> rangeWithException(final T min, final T max) {
        // Same bounds as range, but a value outside them fails instead of being changed, and the
        // message shows the broken bound and the value.
        return (v) -> {
            if (v.compareTo(min) < 0) {
                final String msg = "Value expects >= %s, but %s";
                throw new ConfigValueException(msg.formatted(min, v));
            } else if (v.compareTo(max) > 0) {
                final String msg = "Value expects <= %s, but %s";
                throw new ConfigValueException(msg.formatted(max, v));
            } else {
                return v;
            }
        };
    }
}
