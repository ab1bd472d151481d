package com.brarivo.app.bmsanalysis.data;

import com.brarivo.app.bmsanalysis.toolkit.launch.ApplicationLauncher;
import com.brarivo.app.bmsanalysis.toolkit.launch.Launcher;
import com.brarivo.app.bmsanalysis.toolkit.launch.SiteLauncher;
import com.brarivo.app.bmsanalysis.util.Bundle;
import com.brarivo.app.bmsanalysis.util.Util;

import java.io.File;
import java.nio.charset.Charset;
import java.util.Collection;
import java.util.Map;

import org.json.JSONArray;

/**
 * The class of application settings. <b>Singleton</b>
 */
public final class Settings extends Bundle {

    // ################################################################################
    // Static functions.
    // ################################################################################

    private static Settings sInstance = null;

    public static Settings getInstance() {
        // sInstance is passed in and reassigned, so the instance built by the supplier is kept and
        // returned on later calls.
        sInstance = Util.getSingleInstance(sInstance, () -> new Settings());
        return sInstance;
    }

    // ################################################################################
    // Public functions.
    // ################################################################################

    // ################################################################################
    // Standard.

    /**
     * Gets is confirm full-scan or not.
     *
     * @return If <code>true</code> is confirm full-scan.
     */
    public final boolean isConfirmFullScanArchive() {
        // Defaults to true, so confirmation is asked unless it was explicitly turned off.
        return getBoolean("app.confirmfullscan", true);
    }

    /**
     * Sets is confirm full-scan or not.
     *
     * @param isConfirmFullScan Is confirm full-scan
     */
    public final void setIsConfirmFullScanArchive(boolean isConfirmFullScan) {
        set("app.confirmfullscan", isConfirmFullScan);
    }

    /**
     * Gets is analyze PMS-file or not.
     *
     * @return If <code>true</code> is analyze PMS-file.
     */
    public final boolean isAnalyzePms() {
        return getBoolean("app.analyzepms", false);
    }

    /**
     * Sets is analyze PMS-file or not.
     *
     * @param isAnalyzePms Is analyze PMS-file
     */
    public final void setIsAnalyzePms(boolean isAnalyzePms) {
        set("app.analyzepms", isAnalyzePms);
    }

    /**
     * Checks is setup language or not.
     *
     * @return If <code>true</code> is has display-language.
     */
    public final boolean hasDisplayLanguage() {
        // True only when the key is stored. getDisplayLanguage() still returns
        // Language.getDefault() when the key is absent, so use this to tell a chosen language from
        // the fallback.
        return contains("app.displang");
    }

    /**
     * Gets display language.
     *
     * @return Display language
     */
    public final Language getDisplayLanguage() {
        // Read back through Language.fromKey, matching the language.getKey() value written by
        // setDisplayLanguage.
        return getValue("app.displang", Language.getDefault(), k -> Language.fromKey(k));
    }

    /**
     * Sets display language.
     *
     * @param language Display language
     */
    public final void setDisplayLanguage(Language language) {
        set("app.displang", language.getKey());
    }

    // ################################################################################
    // Animation.

    /**
     * Gets the value of playback-range.
     *
     * @return The value of playback-range
     */
    public final PlaybackRange getPlaybackRange() {
        // Stored as the constant name by setPlaybackRange and read back through PlaybackRange.of,
        // with NORMAL as the default.
        return getValue("app.analysisviewer.playbackrange", PlaybackRange.getDefault(), PlaybackRange::of);
    }

    /**
     * Sets the value of playback-range.
     *
     * @param range The playback-range
     */
    public final void setPlaybackRange(PlaybackRange range) {
        set("app.analysisviewer.playbackrange", range.name());
    }

    /**
     * Gets the value of use preview.
     *
     * @return The value of use preview
     */
    public final boolean getUsePreview() {
        return getBoolean("app.analysisviewer.usepreview", true);
    }

    /**
     * Sets the value of use preview.
     *
     * @param usePreview Use preview
     */
    public final void setUsePreview(boolean usePreview) {
        set("app.analysisviewer.usepreview", usePreview);
    }

    /**
     * Gets the value of draw the center line in the sequencer.
     *
     * @return The value of draw the center line in the sequencer
     */
    public final boolean getDrawGuide() {
        return getBoolean("app.analysisviewer.drawguide", false);
    }

    /**
     * Sets the value of draw the center line in the sequencer.
     *
     * @param drawGuide Draw the center line in the sequencer
     */
    public final void setDrawGuide(boolean drawGuide) {
        set("app.analysisviewer.drawguide", drawGuide);
    }

    /**
     * Gets the value of preview playback volume.
     *
     * @return The value of preview playback volume
     */
    public final float getPlaybackVolume() {
        // Defaults to 0.5 when unset; the cast narrows the value getFloat returns to float.
        return (float)getFloat("app.analysisviewer.playbackvolume", 0.5);
    }

    /**
     * Sets the value of preview playback volume.
     *
     * @param volume The preview playback volume
     */
    public final void setPlaybackVolume(float volume) {
        set("app.analysisviewer.playbackvolume", volume);
    }

    /**
     * Gets the action-id of double-click the sequencer.
     *
     * @return The action-id
     */
    public final String getDoubleClickActionId() {
        // Empty string when unset rather than null; the middle-click id behaves the same.
        return getString("app.analysisviewer.doubleclickactionid", "");
    }

    /**
     * Sets the action-id of double-click the sequencer.
     *
     * @param id The action-id
     */
    public final void setDoubleClickActionId(String id) {
        set("app.analysisviewer.doubleclickactionid", id);
    }

    /**
     * Gets the action-id of middle-click the sequencer.
     *
     * @return The action-id
     */
    public final String getMiddleClickActionId() {
        return getString("app.analysisviewer.middleclickactionid", "");
    }

    /**
     * Sets the action-id of middle-click the sequencer.
     *
     * @param id The action-id
     */
    public final void setMiddleClickActionId(String id) {
        set("app.analysisviewer.middleclickactionid", id);
    }

    /**
     * Gets the value of external applications.
     *
     * @return The value of external applications
     */
    public final Map<String, ApplicationLauncher> getExternalApps() {
        // Parses the single-line JSON array text that setExternalApps writes.
        String source = getString("app.analysisviewer.externalapps");
        return ApplicationLauncher.mapOf(source);
    }

    /**
     * Sets the value of external applications.
     *
     * @param extApps The value of external applications
     */
    public final void setExternalApps(Collection<ApplicationLauncher> extApps) {
        // toString(0) writes the array without indentation, and any newline is replaced with a
        // space so the stored value stays on one line.
        JSONArray ary = Launcher.toJsonArray(extApps);
        set("app.analysisviewer.externalapps", ary.toString(0).replace('\n', ' '));
    }

    /**
     * Gets the value of external sites.
     *
     * @return The value of external sites
     */
    public final Map<String, SiteLauncher> getExternalSites() {
        // Parses the single-line JSON array text that setExternalSites writes.
        String source = getString("app.analysisviewer.externalsites");
        return SiteLauncher.mapOf(source);
    }

    /**
     * Sets the value of external sites.
     *
     * @param extSites The value of external sites
     */
    public final void setExternalSites(Collection<SiteLauncher> extSites) {
        // Same single-line form as setExternalApps, so getExternalSites can parse it back.
        JSONArray ary = Launcher.toJsonArray(extSites);
        set("app.analysisviewer.externalsites", ary.toString(0).replace('\n', ' '));
    }

    // ################################################################################
    // Developments.

    public final Charset getArchiveCharset() {
        // Defaults to MS932 when unset. Charset.forName throws for an unknown or unsupported name,
        // so a bad value fails on this call.
        return Charset.forName(getString("app.archivecharset", "MS932"));
    }

    public final boolean getDebugMode() {
        return getBoolean("app.debugmode", false);
    }

    public final String getLoggerCallerThreadPattern() {
        // Null, not empty, when unset; the class and method patterns behave the same.
        return getString("app.log.filter.callerthread", null);
    }

    public final String getLoggerCallerClassPattern() {
        return getString("app.log.filter.callerclass", null);
    }

    public final String getLoggerCallerMethodPattern() {
        return getString("app.log.filter.callermethod", null);
    }

    // ################################################################################
    // Last places.

    /**
     * Gets the path of the add file.
     *
     * @return The path of the add file
     */
    public final File getAddFileLastFolder() {
        // The default "." resolves against the working directory when used. The setters store
        // absolute paths, so saved locations do not move with the working directory.
        return new File(getString("app.addfilelast", "."));
    }

    /**
     * Sets the path of the add file.
     *
     * @param folder The path of the add file
     */
    public final void setAddFileLastFolder(File folder) {
        set("app.addfilelast", folder.getAbsolutePath());
    }

    /**
     * Gets the path of the add folder.
     *
     * @return The path of the add folder
     */
    public final File getAddFolderLastFolder() {
        return new File(getString("app.addfolderlast", "."));
    }

    /**
     * Sets the path of the add folder.
     *
     * @param folder The path of the add folder
     */
    public final void setAddFolderLastFolder(File folder) {
        set("app.addfolderlast", folder.getAbsolutePath());
    }

    /**
     * Gets the path of the output destination.
     *
     * @return The path of the output destination
     */
    public final File getOutDestinationLastFolder() {
        return new File(getString("app.outdestlast", "."));
    }

    /**
     * Sets the path of the output destination.
     *
     * @param folder The path of the output destination
     */
    public final void setOutDestinationLastFolder(File folder) {
        set("app.outdestlast", folder.getAbsolutePath());
    }

    /**
     * Gets the path of the page-title image file.
     *
     * @return The path of the page-title image file
     */
    public final File getPageTitleImageLastFolder() {
        return new File(getString("app.pagetitleimagelast", "."));
    }

    /**
     * Sets the path of the page-title image file.
     *
     * @param folder The path of the page-title image file
     */
    public final void setPageTitleImageLastFolder(File folder) {
        set("app.pagetitleimagelast", folder.getAbsolutePath());
    }

    /**
     * Gets the path of the analyze result or archive.
     *
     * @return The path of the analyze result or archive
     */
    public final File getAnalyzeResultLastFolder() {
        return new File(getString("app.analyzeresultlast", "."));
    }

    /**
     * Sets the path of the analyze result or archive.
     * @param folder The path of the analyze result or archive
     */
    public final void setAnalyzeResultLastFolder(File folder) {
        set("app.analyzeresultlast", folder.getAbsolutePath());
    }

    /**
     * Gets the path of the output settings.
     *
     * @return The path of the output settings
     */
    public final File getOutputSettingsLastFolder() {
        return new File(getString("app.outsetlast", "."));
    }

    /**
     * Sets the path of the output settings.
     *
     * @param folder The path of the output settings
     */
    public final void setOutputSettingsLastFolder(File folder) {
        set("app.outsetlast", folder.getAbsolutePath());
    }

    /**
     * Gets the path of the save analysis folder.
     *
     * @return The path of the save analysis folder
     */
    public final File getSaveAnalysisLastFolder() {
        return new File(getString("app.saveanalysislast", "."));
    }

    /**
     * Sets the path of the save analysis folder.
     *
     * @param folder The path of the save analysis folder
     */
    public final void setSaveAnalysisLastFolder(File folder) {
        set("app.saveanalysislast", folder.getAbsolutePath());
    }
}
