/*
 * Pairs each of four levels with a java.util.logging Level. Declaration order is the severity
 * order, because Log.shouldOut compares ordinals. A native level with no match falls back to
 * ERROR.
 */
package com.brarivo.lib.logger;

import java.util.logging.Level;
import java.util.stream.Stream;

public enum LogLevel {
    DEBUG(Level.FINE),
    INFO(Level.INFO),
    WARN(Level.WARNING),
    ERROR(Level.SEVERE);

    private Level mNativeLevel;

    LogLevel(Level nativeLevel) {
        mNativeLevel = nativeLevel;
    }

    Level getNativeLevel() {
        return mNativeLevel;
    }

    public static LogLevel fromNativeLevel(Level nativeLevel) {
        return Stream.of(values())
                .filter(lv -> lv.getNativeLevel() == nativeLevel)
                .findFirst()
                .orElse(LogLevel.ERROR);
    }
}
