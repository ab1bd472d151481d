package com.brarivo.app.bmsrandomizer.data;

import com.brarivo.app.bmsanalysis.util.Util;
import com.brarivo.lib.bms.bemusic.BeMusicLane;
import com.brarivo.lib.bms.bemusic.BeMusicNoteLayout;

import java.util.List;
import java.util.function.Supplier;

/**
 * Represents the type of layout.
 */
public enum LayoutType {
    /** Random */
    RANDOM("random", () -> BeMusicNoteLayout.generateAllPatterns(BeMusicLane.PRIMARY)),
    /** R-Random */
    R_RANDOM("rrandom", () -> BeMusicNoteLayout.generateAllRotatePatterns(BeMusicLane.PRIMARY));

    // String
    private String mString;
    // Pattern Generator
    private Supplier<List<String>> mPatternGenerator;

    /**
     * Constructor
     * @param resName Resource name
     * @param patternGen generator that generates all layout patterns.
     */
    private LayoutType(String resName, Supplier<List<String>> patternGen) {
        // To internationalize the language, load the information from the ResourceBundle and hold it.
        String fullResName = "data.layouttype.%s".formatted(resName);
        // The text is resolved once, when the class initializes. A missing key shows as
        // "!data.layouttype.<name>!" rather than failing.
        mString = Texts.getString(fullResName);
        
        // Set a Pattern Generator
        mPatternGenerator = patternGen;
    }

    /* (non-Javadoc)
     * @see java.lang.Enum#toString()
     */
    @Override
    public String toString() {
        return mString;
    }

    /**
     * Return all Layout Patterns.
     * @return All Layout Patterns.
     */
    public final List<String> generatePattern() {
        // The generator runs on every call; nothing is cached here, so callers that need the
        // patterns more than once should keep the result. RANDOM asks for all patterns of the
        // primary lane, and R_RANDOM asks only for its rotations.
        return mPatternGenerator.get();
    }

    /**
     * Returns the default value of this enumerator.
     * @return Default value of this enumerator.
     */
    public static LayoutType defaultValue() {
        return RANDOM;
    }

    /**
     * Returns the enumerator with the specified name.
     * <p>If a value that does not match any of the enumeration's names is specified, or an invalid value is specified,
     * the default value will be substituted as a fallback.</p>
     *
     * @param name A String that is named in an enumeration.
     * @return The {@code LayoutType} enumeration with the specified name. If there is no matching name, default values
     * will be returned as fallbacks.
     */
    public static LayoutType fromName(String name) {
        // Unknown names fall back to RANDOM.
        return Util.enumFromName(name, defaultValue(), LayoutType::valueOf);
    }
}
