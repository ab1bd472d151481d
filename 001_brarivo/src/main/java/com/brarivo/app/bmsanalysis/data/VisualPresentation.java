/*
 * Lists the visual presentation choices. Each one holds a UI text key that toString resolves
 * through UiText, so its displayed name follows the loaded language.
 */
package com.brarivo.app.bmsanalysis.data;

public enum VisualPresentation {
    NONE("data.visualpresentation.none"),
    ANIMATION("data.visualpresentation.animation"),
    PICTURE("data.visualpresentation.picture"),
    MOVIE("data.visualpresentation.movie");

    /** The display-string key */
    private String mValueKey;

    /**
     * Create instance.
     *
     * @param valueKey The UI text key
     */
     private VisualPresentation(String valueKey) {
         mValueKey = valueKey;
     }

     // ################################################################################
     // For super class.
     // ################################################################################

     @Override
     public String toString() {
         // Looked up on every call. If no language table is loaded, UiText returns its placeholder
         // text instead of null.
         return UiText.getInstance().get(mValueKey);
     }
}
