/*
 * Describes each output format the app can produce and bundles, per constant, a UI text key, a
 * file extension, a supported flag and the factories and rules for that format. Callers list the
 * formats with supportedValues and show them through toString. For a chosen format, the detail
 * settings, dialog and document creator come from its suppliers. isDirectoryType,
 * generateConfirmMessage and relatedColumns apply that format's rules to its settings Bundle. Only
 * WEB has its own rules; every other constant uses the constant-false judge, the plain confirm
 * message and an empty column list.
 */
package com.brarivo.app.bmsanalysis.data;

import com.brarivo.app.bmsanalysis.data.web.CompressStatus;
import com.brarivo.app.bmsanalysis.data.web.DoStatus;
import com.brarivo.app.bmsanalysis.document.AnalysisDocumentCreator;
import com.brarivo.app.bmsanalysis.document.CsvDocumentCreator;
import com.brarivo.app.bmsanalysis.document.DbDocumentCreator;
import com.brarivo.app.bmsanalysis.document.DocumentCreator;
import com.brarivo.app.bmsanalysis.document.JsonDocumentCreator;
import com.brarivo.app.bmsanalysis.document.TsvDocumentCreator;
import com.brarivo.app.bmsanalysis.document.WebDocumentCreator;
import com.brarivo.app.bmsanalysis.document.XlsxDocumentCreator;
import com.brarivo.app.bmsanalysis.ui.AnalysisDetailDialog;
import com.brarivo.app.bmsanalysis.ui.CsvDetailDialog;
import com.brarivo.app.bmsanalysis.ui.JsonDetailDialog;
import com.brarivo.app.bmsanalysis.ui.WebDetailDialog;
import com.brarivo.app.bmsanalysis.ui.XlsxDetailDialog;
import com.brarivo.app.bmsanalysis.ui.parts.DetailDialog;
import com.brarivo.app.bmsanalysis.util.Bundle;
import com.brarivo.app.bmsanalysis.util.Util;

import java.util.Collections;
import java.util.List;
import java.util.function.BiFunction;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.function.Supplier;
import java.util.stream.Collectors;

/**
 * The enum of output type.
 */
public enum OutputType {
    // @formatter:off
    ANALYSIS("data.outtype.analysis",
            "analysis",
            true,
            () -> Application.getAnalysisSettings(),
            () -> new AnalysisDetailDialog(),
            ()-> new AnalysisDocumentCreator(),
            b -> false,
            OutputType::confirmMessageNormal,
            b -> Collections.emptyList()
    ),

    CSV("data.outtype.csv",
            "csv",
            true,
            () -> Application.getCsvSettings(),
            () -> new CsvDetailDialog(),
            () -> new CsvDocumentCreator(),
            b -> false,
            OutputType::confirmMessageNormal,
            b -> Collections.emptyList()
    ),

    TSV("data.outtype.tsv",
            "tsv",
            true,
            () -> Application.getTsvSettings(),
            () -> new CsvDetailDialog(),
            () -> new TsvDocumentCreator(),
            b -> false,
            OutputType::confirmMessageNormal,
            b -> Collections.emptyList()
    ),

    XLSX("data.outtype.xlsx",
            "xlsx",
            true,
            () -> Application.getXlsxSettings(),
            () -> new XlsxDetailDialog(),
            () -> new XlsxDocumentCreator(),
            b -> false,
            OutputType::confirmMessageNormal,
            b -> Collections.emptyList()
    ),

    JSON("data.outtype.json",
            "json",
            false,
            () -> Application.getJsonSettings(),
            () -> new JsonDetailDialog(),
            () -> new JsonDocumentCreator(),
            b -> false,
            OutputType::confirmMessageNormal,
            b -> Collections.emptyList()
    ),

    /**
     * The directory judge reports directory output only when the web settings' compress status is
     * CompressStatus.NO. Any other status keeps WEB a file type with the "zip" extension.
     */
    WEB("data.outtype.web",
            "zip",
            true,
            () -> Application.getWebSettings(),
            () -> new WebDetailDialog(),
            () -> new WebDocumentCreator(),
            b -> b.getValue("data.outset.ext.web.compressstatus", CompressStatus::of) == CompressStatus.NO,
            OutputType::confirmMessageWeb,
            OutputType::relatedColumnsWeb
    ),

    /**
     * Settings getter and dialog creator are null, so hasDetail is false for DB and
     * getCurrentDetailSettings and createDetailDialog return null. Its judge then receives null
     * and ignores it.
     */
    DB("data.outtype.db",
            "db",
            false,
            null,
            null,
            () -> new DbDocumentCreator(),
            b->false,
            OutputType::confirmMessageNormal,
            b -> Collections.emptyList()
    );
    // @formatter:on;

    /** The localize message key */
    private String mNameKey;
    /** The output file extension */
    private String mOutFileExtension;
    /** Whether this type is supported */
    private boolean mIsSupported;
    /** The specific detail settings-getter */
    private Supplier<Bundle> mSettingsGetter;
    /** The specific detail dialog-creator */
    private Supplier<DetailDialog> mDialogCreator;
    /** The specific document-creator */
    private Supplier<DocumentCreator> mDocCreCreator;
    /** The specific output-path judge */
    private Predicate<Bundle> mDirectoryJudge;
    /** The confirm message generator */
    private BiFunction<BasicOption, Bundle, String> mConfirmMsgGen;
    /** The related columns lister */
    private Function<Bundle, List<OutputColumn> > mRelatedColumnsListing;

    /**
     * Create instance.
     * <p>When the constructor argument is null, it acts as the instance of has no specific options.</p>
     *
     * @param nameKey The key of name
     * @param outFileExtension The extension of output file
     * @param isSupported If true, this type is supported
     * @param settingsGetter The specific detail settings-getter, nullable
     * @param dialogCreator The specific detail dialog-creator, nullable
     * @param docCreCreator The specific document-creator
     * @param directoryJudge The directory judge
     * @param confirmMsgGen The confirm message generator
     * @param relatedColumnsListing The related columns lister
     */
    private OutputType(String nameKey, String outFileExtension, boolean isSupported,
            Supplier<Bundle> settingsGetter, Supplier<DetailDialog> dialogCreator, Supplier<DocumentCreator> docCreCreator,
            Predicate<Bundle> directoryJudge, BiFunction<BasicOption, Bundle, String> confirmMsgGen, Function<Bundle, List<OutputColumn> > relatedColumnsListing) {
        // Nothing is validated here. The document-creator supplier, directory judge, confirm
        // generator and column lister must be non-null, because the public methods call them
        // without checks.
        mNameKey = nameKey;
        mOutFileExtension = outFileExtension;
        mIsSupported = isSupported;
        mSettingsGetter = settingsGetter;
        mDialogCreator = dialogCreator;
        mDocCreCreator = docCreCreator;
        mDirectoryJudge = directoryJudge;
        mConfirmMsgGen = confirmMsgGen;
        mRelatedColumnsListing = relatedColumnsListing;
    }

    // ################################################################################
    // For super class.
    // ################################################################################

	@Override
    public String toString() {
        // The label is looked up in the UiText singleton on every call, so it follows whatever
        // language table is currently loaded.
        return UiText.getInstance().get(mNameKey);
    }

    // ################################################################################
    // Static functions.
    // ################################################################################

    public static OutputType of(String name) {
        // Delegates to Util.findEnumByName without passing a fallback constant.
        return Util.findEnumByName(values(), name);
    }

    // ################################################################################
    // Public functions.
    // ################################################################################

    public final String getNameKey() {
        return mNameKey;
    }

    public final String getOutputFileExtension() {
        return mOutFileExtension;
    }

    public final boolean isSupported() {
        return mIsSupported;
    }

    /**
     * Only the settings getter is tested. The dialog creator is assumed to be non-null whenever
     * the getter is, which holds for every constant declared above.
     */
    public final boolean hasDetail() {
        if (mSettingsGetter != null) {
            return true;
        }

        return false;
    }

    /**
     * Returns null for types without detail settings, such as DB. Callers and the directory judge
     * must accept that null.
     */
    public final Bundle getCurrentDetailSettings() {
        return hasDetail() ? mSettingsGetter.get() : null;
    }

    public final DetailDialog createDetailDialog() {
        return hasDetail() ? mDialogCreator.get() : null;
    }

    /**
     * Each call makes a new creator from the supplier, so creators are not shared between runs.
     */
    public final DocumentCreator createDocumentCreator() {
        return mDocCreCreator.get();
    }

    /**
     * The judge is re-evaluated against freshly fetched settings on each call. The answer can
     * change after the user edits settings, for example when WEB's compress status switches to NO.
     */
    public final boolean isDirectoryType() {
        return mDirectoryJudge.test(getCurrentDetailSettings());
    }

    /**
     * Exactly one of isFileType and isDirectoryType is true for any constant.
     */
    public final boolean isFileType() {
        return !isDirectoryType();
    }

    /**
     * The extend bundle goes straight to the generator. The WEB generator reads keys from it, so
     * it must not be null for WEB.
     */
    public final String generateConfirmMessage(BasicOption basic, Bundle extend) {
        return mConfirmMsgGen.apply(basic, extend);
    }

    /**
     * WEB's lister reads keys from extend, so it must not be null there; the other constants
     * ignore it.
     */
    public final List<OutputColumn> relatedColumns(Bundle extend) {
        return mRelatedColumnsListing.apply(extend);
    }

    /**
     * Keeps declaration order. With the flags above this yields ANALYSIS, CSV, TSV, XLSX and WEB,
     * leaving out JSON and DB.
     */
    public static OutputType[] supportedValues() {
        List<OutputType> supports = List.of(values()).stream().filter(t -> t.isSupported()).collect(Collectors.toList());
        return supports.toArray(new OutputType[supports.size()]);
    }

    // ################################################################################
    // Private functions.
    // ################################################################################

    private static String confirmMessageNormal(BasicOption basic, Bundle extend) {
        // Both parameters are unused, so every non-web format shows the same start confirmation.
        return UiText.getInstance().get("ui.msg.startconfirm");
    }

    private static String confirmMessageWeb(BasicOption basic, Bundle extend) {
        // Thumbnails only matter when images are shown and at least one chosen output column is an
        // image file.
        boolean maybeManyThumbs = extend.getBoolean("data.outset.ext.web.showimage") && basic.getOutputColumns().stream().anyMatch(c -> c.isImageFile());
        // Resources count only when links are set, export is enabled and some chosen column is
        // exportable.
        boolean maybeManyResources = extend.getBoolean("data.outset.ext.web.setlink") && extend.getBoolean("data.outset.ext.web.exportresource") && basic.getOutputColumns().stream().anyMatch(c -> c.isExportable());
        boolean outputDetails = extend.getValue("data.outset.ext.web.detailpage", DoStatus::of) == DoStatus.DO;

        // Any compress status other than YES counts as uncompressed here, including values
        // CompressStatus::of maps to something else.
        boolean isCompress = extend.getValue("data.outset.ext.web.compressstatus", CompressStatus::of) == CompressStatus.YES;

        // Example: with compression off, showimage true and one image column, the result is the
        // web notice, a blank line, then the normal confirmation. With compression YES, only the
        // normal text is returned, whatever the other flags say.
        if (!isCompress && (maybeManyThumbs || maybeManyResources || outputDetails)) {
            String notice = UiText.getInstance().get("ui.msg.startconfirmweb");
            return String.format("%s\n\n%s", notice, confirmMessageNormal(basic, extend));
        }

        return confirmMessageNormal(basic, extend);
    }

    private static List<OutputColumn> relatedColumnsWeb(Bundle extend) {
        // The detail page takes precedence: when it is on, every column is related, even if
        // grouping is also enabled.
        if (extend.getValue("data.outset.ext.web.detailpage", DoStatus::of) == DoStatus.DO) {
            return OutputColumn.getAll();
        }

        if (extend.getValue("data.outset.ext.web.group", DoStatus::of) == DoStatus.DO) {
            // The group unit decides which columns the grouping depends on, through the spec it
            // creates.
            GroupUnit grpUnit = extend.getValue("data.outset.ext.web.groupunit", GroupUnit::of);
            return grpUnit.createSpec().relatedColumns();
        }

        return Collections.emptyList();
    }
}
