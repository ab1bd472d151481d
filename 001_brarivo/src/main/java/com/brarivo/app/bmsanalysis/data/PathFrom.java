package com.brarivo.app.bmsanalysis.data;

import com.brarivo.app.bmsanalysis.util.Util;

/**
 * The enum of path from.
 */
public enum PathFrom {
    ANALYSIS_RELATIVE("data.pathfrom.analysisrel"),
    SOURCE_ABSOLUTE("data.pathfrom.srcabs");

    /** The localize string key */
    private String mStrKey;

    /**
     * Create instance.
     *
     * @param strKey The key of display-string
     */
     private PathFrom(String strKey) {
         mStrKey = strKey;
     }

     // ################################################################################
     // For super class.
     // ################################################################################

     @Override
     public String toString() {
         return UiText.getInstance().get(mStrKey);
     }

     // ################################################################################
     // Public functions.
     // ################################################################################

     public static PathFrom of(String key) {
         // Looks up by constant name with ANALYSIS_RELATIVE passed as the fallback, so renaming a
         // constant changes which stored names resolve.
         return Util.findEnumByName(values(), ANALYSIS_RELATIVE, key);
     }
}
