package com.brarivo.app.bmsrandomizer.data;

import com.brarivo.app.bmsanalysis.util.Util;
import com.brarivo.app.bmsrandomizer.util.Bundle;

import java.nio.file.Path;

/**
 * 本アプリケーションで保存すべき設定データを保持する.
 * Settings implements the Singleton pattern (of lazy-evaluating type).
 */
public class Settings extends Bundle {
    /**
     * Single instance of this object
     */
    private static Settings sInstance = null;

    /**
     * Returns the Single instance of this object.
     * @return an instance of this object.
     */
    public static Settings getInstance() {
        // The instance is created on the first call and the same one is returned after that.
        sInstance = Util.getSingleInstance(sInstance, Settings::new);
        return sInstance;
    }

    /**
     * Gets the debug mode.
     * @return debug mode.
     */
    public final boolean getDebugMode() {
        // Debug mode is off when the key is absent.
        return getBoolean("app.debugmode", false);
    }

    /**
     * Whether contains {@code DisplayLanguage}.
     * @return {@code true} if {@code DisplayLanguage} is contained, {@code false} otherwise.
     */
    public final boolean containsDisplayLanguage() {
        // This separates a stored language from the fallback, since getDisplayLanguage returns
        // ENGLISH in both cases.
        return contains("app.displang");
    }

    /**
     * Gets the display language.
     * @return display language.
     */
    public final Language getDisplayLanguage() {
        // The value is stored as the constant's name(), not its localized toString(), so a saved
        // setting reads back the same in any display language. An unrecognized stored name falls
        // back to ENGLISH.
        return getValue("app.displang", Language.defaultValue(), Language::fromName);
    }

    /**
     * Sets the display language.
     * @param value display language.
     */
    public final void setDisplayLanguage(Language value) {
        set("app.displang", value.name());
    }

    /**
     * Gets the default play side.
     * @return default play side.
     */
    public final PlaySide getDefaultPlaySide() {
        // Stored as name(); a missing or unrecognized value gives LEFT.
        return getValue("app.defaultplayside", PlaySide.defaultValue(), PlaySide::fromName);
    }

    /**
     * Sets the default play side.
     * @param value default play side.
     */
    public final void setDefaultPlaySide(PlaySide value) {
        set("app.defaultplayside", value.name());
    }

    /**
     * Gets the default layout type.
     * @return default layout type.
     */
    public final LayoutType getDefaultLayoutType() {
        // Stored as name(); a missing or unrecognized value gives RANDOM.
        return getValue("app.defaultlayouttype", LayoutType.defaultValue(), LayoutType::fromName);
    }

    /**
     * Sets the default layout type.
     * @param value default layout type.
     */
    public final void setDefaultLayoutType(LayoutType value) {
        set("app.defaultlayouttype", value.name());
    }

    /**
     * Gets the last selected bms file folder.
     * @return last selected bms file folder
     */
    public final String getLastBmsFileFolder() {
        // Returned as the stored path string, or "." when no folder has been saved yet.
        return getString("app.lastbmsfilefolder", ".");
    }

    /**
     * Sets the last selected bms file folder.
     * @param value last selected bms file folder.
     */
    public final void setLastBmsFileFolder(Path value) {
        set("app.lastbmsfilefolder", value.toString());
    }

    /**
     * Gets the last selected export folder.
     * @return last selected export folder
     */
    public final String getLastExportFolder() {
        // Same rule as the BMS folder: "." when the setting has never been saved.
        return getString("app.lastexportfolder", ".");
    }

    /**
     * Sets the last selected export folder.
     * @param value last selected export folder.
     */
    public final void setLastExportFolder(Path value) {
        set("app.lastexportfolder", value.toString());
    }
}
