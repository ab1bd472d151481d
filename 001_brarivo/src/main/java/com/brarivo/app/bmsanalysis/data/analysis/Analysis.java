package com.brarivo.app.bmsanalysis.data.analysis;

import com.brarivo.app.bmsanalysis.data.analysis.AnalysisAdapter.DefaultGetter;
import com.brarivo.app.bmsanalysis.data.analysis.AnalysisAdapter.GetterFromAr;
import com.brarivo.app.bmsanalysis.data.analysis.AnalysisAdapter.SetterToAr;
import com.brarivo.app.bmsanalysis.util.ArchivePath;
import com.brarivo.app.bmsanalysis.util.Util;
import com.brarivo.lib.bms.bemusic.BeMusicRatingType;
import com.brarivo.lib.bmsanalysis.AnalyzeResult;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.time.Instant;
import java.util.List;
import java.util.Objects;
import java.util.function.Predicate;
import java.util.regex.Pattern;

/**
 * The static class that defines variables or methods about analysis data.
 */
public class Analysis {
    /** The default filename of analysis file. */
    public static final String DEFAULT_FILE_NAME = "bms.analysis";
    /** The default filename as {@link Path}. */
    public static final Path DEFAULT_FILE_NAME_PATH = Path.of(DEFAULT_FILE_NAME);
    /** Text in case when analysis data is new file. */
    public static final String NEW_FILE_PATH = "(New File)";
    /** The default title */
    public static final String DEFAULT_TITLE = "(UN-TITLE)";
    /** Text in case when analysis data is root directory file. */
    public static final String ROOT_PATH = "(ROOT)";
    /** Text in case when there is no value. */
    public static final String NO_VALUE_STR = "-";

    /**
     * Convert the title of the analysis data to the string for display.
     * @param title Title of analysis data
     * @return Title text for display
     */
    public static String makeTitleDescription(String title) {
        // The title must not be null. Only the empty string is replaced.
        return title.isEmpty() ? DEFAULT_TITLE : title;
    }

    /**
     * Convert the BMS parent path of the analysis data into a string for display.
     * @param path BMS parent path of the analysis data
     * @return BMS parent path for display
     */
    public static String makePathDescription(Path path) {
        var pathStr = path.toString();
        // Path.of("") prints as empty, so the empty default of pathValue is shown as ROOT_PATH.
        return pathStr.isEmpty() ? ROOT_PATH : pathStr;
    }

    /**
     * Create an adapter to get/set an integer value larger than the specified value.
     * @param name JSON entry name
     * @param min Minimum value
     * @param getter Get function (for {@link AnalyzeResult})
     * @param setter Set function (for {@link AnalyzeResult})
     * @return Adapter for integer value
     */
    public static AnalysisAdapter<Integer> intLarger(String name, int min,
            GetterFromAr<Integer> getter, SetterToAr<Integer> setter) {
        // The default is the minimum itself and ignores the rejected value, so a stored -5 with
        // min 0 reads back as 0. A value equal to min is never written.
        return new AnalysisAdapter<Integer>(
                name,
                false,
                false,
                v -> min,
                getter,
                setter,
                (o, n) -> o.getInt(n),
                (o, n, v) -> o.put(n, v.intValue()),
                v -> v >= min);
    }

    /**
     * Create an adapter to get/set an long integer value larger than the specified value.
     * @param name JSON entry name
     * @param min Minimum value
     * @param getter Get function (for {@link AnalyzeResult})
     * @param setter Set function (for {@link AnalyzeResult})
     * @return Adapter for long integer value
     */
    public static AnalysisAdapter<Long> longLarger(String name, long min,
            GetterFromAr<Long> getter, SetterToAr<Long> setter) {
        return new AnalysisAdapter<Long>(
                name,
                false,
                false,
                v -> min,
                getter,
                setter,
                (o, n) -> o.getLong(n),
                (o, n, v) -> o.put(n, v.longValue()),
                v -> v >= min);
    }

    /**
     * Create an adapter to get/set an double-precision float-pointing value larger than the specified value.
     * @param name JSON entry name
     * @param min Minimum value
     * @param getter Get function (for {@link AnalyzeResult})
     * @param setter Set function (for {@link AnalyzeResult})
     * @return Adapter for double-precision float-pointing value
     */
    public static AnalysisAdapter<Double> doubleLarger(String name, double min,
            GetterFromAr<Double> getter, SetterToAr<Double> setter) {
        return new AnalysisAdapter<Double>(
                name,
                false,
                false,
                v -> min,
                getter,
                setter,
                (o, n) -> o.getDouble(n),
                (o, n, v) -> o.put(n, v.doubleValue()),
                v -> v >= min);
    }

    /**
     * Create an adapter to get/set an integer value within the range.
     * @param name JSON entry name
     * @param min Minimum value
     * @param max Maximum value
     * @param getDefault Get function of default value
     * @param getter Get function (for {@link AnalyzeResult})
     * @param setter Set function (for {@link AnalyzeResult})
     * @return Adapter for integer value
     */
    public static AnalysisAdapter<Integer> intRange(String name, int min, int max, DefaultGetter<Integer> getDefault,
            GetterFromAr<Integer> getter, SetterToAr<Integer> setter) {
        // The rejected value, or null when the key is missing or unreadable, is handed to
        // getDefault, so a default getter may depend on it.
        return new AnalysisAdapter<Integer>(
                name,
                false,
                false,
                getDefault,
                getter,
                setter,
                (o, n) -> o.getInt(n),
                (o, n, v) -> o.put(n, v.intValue()),
                v -> v >= min && v <= max);
    }

    /**
     * Create an adapter to get/set a long integer value within the range.
     * @param name JSON entry name
     * @param min Minimum value
     * @param max Maximum value
     * @param getDefault Get function of default value
     * @param getter Get function (for {@link AnalyzeResult})
     * @param setter Set function (for {@link AnalyzeResult})
     * @return Adapter for long integer value
     */
    public static AnalysisAdapter<Long> longRange(String name, long min, long max, DefaultGetter<Long> getDefault,
            GetterFromAr<Long> getter, SetterToAr<Long> setter) {
        return new AnalysisAdapter<Long>(
                name,
                false,
                false,
                getDefault,
                getter,
                setter,
                (o, n) -> o.getLong(n),
                (o, n, v) -> o.put(n, v.longValue()),
                v -> v >= min && v <= max);
    }

    /**
     * Create an adapter to get/set a double-precision floating point value within the range.
     * @param name JSON entry name
     * @param min Minimum value
     * @param max Maximum value
     * @param getDefault Get function of default value
     * @param getter Get function (for {@link AnalyzeResult})
     * @param setter Set function (for {@link AnalyzeResult})
     * @return Adapter for double-precision float-pointing value
     */
    public static AnalysisAdapter<Double> doubleRange(String name, double min, double max,
            DefaultGetter<Double> getDefault, GetterFromAr<Double> getter, SetterToAr<Double> setter) {
        return new AnalysisAdapter<Double>(
                name,
                false,
                false,
                getDefault,
                getter,
                setter,
                (o, n) -> o.getDouble(n),
                (o, n, v) -> o.put(n, v.doubleValue()),
                v -> v >= min && v <= max);
    }

    /**
     * Create an adapter to get/set an integer value in the list when GET.
     * @param name JSON entry name
     * @param values Values list for checking range
     * @param getDefault Get function of default value
     * @param getter Get function (for {@link AnalyzeResult})
     * @param setter Set function (for {@link AnalyzeResult})
     * @return Adapter for integer value
     */
    public static AnalysisAdapter<Integer> intList(String name, List<Integer> values, DefaultGetter<Integer> getDefault,
            GetterFromAr<Integer> getter, SetterToAr<Integer> setter) {
        // Membership uses Integer.equals. Any value not in the list is replaced by the default.
        return new AnalysisAdapter<Integer>(
                name,
                false,
                false,
                getDefault,
                getter,
                setter,
                (o, n) -> o.getInt(n),
                (o, n, v) -> o.put(n, v.intValue()),
                v -> values.contains(v));
    }

    /**
     * Create an adapter to get/set milliseconds values converted to UTC
     * @param name JSON entry name
     * @param getter Get function (for {@link AnalyzeResult})
     * @param setter Set function (for {@link AnalyzeResult})
     * @return Adapter for long integer value
     */
    public static AnalysisAdapter<Long> utcDate(String name, GetterFromAr<Long> getter, SetterToAr<Long> setter) {
        // Stored as an ISO-8601 instant string, e.g. 0 ms is written as "1970-01-01T00:00:00Z".
        // Since 0 is the default, it is never written. An unparsable string throws, and the reader
        // falls back to 0.
        return new AnalysisAdapter<Long>(
                name,
                false,
                false,
                v -> 0L,
                getter,
                setter,
                (o, n) -> Instant.parse(o.getString(n)).toEpochMilli(),
                (o, n, v) -> o.put(n, Instant.ofEpochMilli(v).toString()),
                v -> true);
    }

    /**
     * Create an adapter to get/set a boolean value.
     * @param name JSON entry name
     * @param getter Get function (for {@link AnalyzeResult})
     * @param setter Set function (for {@link AnalyzeResult})
     * @return Adapter for boolean value
     */
    public static AnalysisAdapter<Boolean> boolValue(String name, GetterFromAr<Boolean> getter,
            SetterToAr<Boolean> setter) {
        // false is the default and is never written, so a missing key and false read back the
        // same.
        return new AnalysisAdapter<Boolean>(
                name,
                false,
                false,
                v -> false,
                getter,
                setter,
                (o, n) -> o.getBoolean(n),
                (o, n, v) -> o.put(n, v),
                v -> true);
    }

    /**
     * Create an adapter to get/set an enumerated value.
     * @param <E> Enum type
     * @param name JSON entry name
     * @param defaultValue Default value if invalid
     * @param getter Get function (for {@link AnalyzeResult})
     * @param setter Set function (for {@link AnalyzeResult})
     * @return Adapter for enumerated value
     */
    public static <E extends Enum<E>> AnalysisAdapter<E> enumOrDefault(String name, E defaultValue,
            GetterFromAr<E> getter, SetterToAr<E> setter) {
        @SuppressWarnings("unchecked")
        var values = (E[])defaultValue.getClass().getEnumConstants();
        // An unknown name is mapped to defaultValue rather than failing. defaultValue itself is
        // never written.
        return new AnalysisAdapter<E>(
                name,
                false,
                false,
                v -> defaultValue,
                getter,
                setter,
                (o, n) -> Util.findEnumByName(values, defaultValue, o.getString(n)),
                (o, n, v) -> o.put(n, v.name()),
                v -> true);
    }

    /**
     * Create an adapter to get/set an enumerated value.
     * @param <E> Enum type
     * @param name JSON entry name
     * @param enumClass Enum class for validation, can get instance
     * @param getter Get function (for {@link AnalyzeResult})
     * @param setter Set function (for {@link AnalyzeResult})
     * @return Adapter for enumerated value
     */
    public static <E extends Enum<E>> AnalysisAdapter<E> enumOrNull(String name, Class<E> enumClass,
            GetterFromAr<E> getter, SetterToAr<E> setter) {
        var values = enumClass.getEnumConstants();
        // null is both the default and the result for an unknown name. A null value writes
        // nothing, so the key stays absent.
        return new AnalysisAdapter<E>(
                name,
                false,
                false,
                v -> null,
                getter,
                setter,
                (o, n) -> Util.findEnumByName(values, null, o.getString(n)),
                (o, n, v) -> { if (v != null) { o.put(n, v.name()); } },
                v -> true);
    }

    /**
     * Create an adapter to get/set an enumerated value that throws an exception if the value is unknown or rejected.
     * @param <E> Enum type
     * @param name JSON entry name
     * @param defaultValue Default value
     * @param tester Acceptance check of the value
     * @param getter Get function (for {@link AnalyzeResult})
     * @param setter Set function (for {@link AnalyzeResult})
     * @return Adapter for enumerated value
     */
    public static <E extends Enum<E>> AnalysisAdapter<E> enumStrictly(String name, E defaultValue, Predicate<E> tester,
            GetterFromAr<E> getter, SetterToAr<E> setter) {
        @SuppressWarnings("unchecked")
        var values = (E[])defaultValue.getClass().getEnumConstants();
        // An unknown name becomes null, which the tester rejects, so readFrom throws because
        // errorIfBadValue is true. readResult still substitutes defaultValue.
        return new AnalysisAdapter<E>(
                name,
                false,
                true,
                v -> defaultValue,
                getter,
                setter,
                (o, n) -> Util.findEnumByName(values, null, o.getString(n)),
                (o, n, v) -> o.put(n, v.name()),
                v -> Objects.nonNull(v) && tester.test(v));
    }

    /**
     * Create an adapter to get/set the path value of the analysis file or BMS file.
     * @param name JSON entry name
     * @param getter Get function (for {@link AnalyzeResult})
     * @param setter Set function (for {@link AnalyzeResult})
     * @return Adapter for path value
     */
    public static AnalysisAdapter<Path> pathValue(String name, GetterFromAr<Path> getter, SetterToAr<Path> setter) {
        // The empty path is the default and is never written. A missing key is avoided here by
        // optString rather than by the adapter's has check.
        return new AnalysisAdapter<Path>(
                name,
                false,
                false,
                v -> Path.of(""),
                getter,
                setter,
                (o, n) -> ArchivePath.toPath(o.optString(n)),
                (o, n, v) -> o.put(n, ArchivePath.from(v)),
                v -> true);
    }

    /**
     * Create an adapter to get/set the charset value that's used for reading and writing the analysis files.
     * @param name JSON entry name
     * @param getter Get function (for {@link AnalyzeResult})
     * @param setter Set function (for {@link AnalyzeResult})
     * @return Adapter for charset value
     */
    public static AnalysisAdapter<Charset> charsetValue(String name, GetterFromAr<Charset> getter,
            SetterToAr<Charset> setter) {
        // This reads by the factory's name, which is the same key the adapter passes as n. An
        // unknown charset name throws, and the reader falls back to US-ASCII, which is not
        // written.
        return new AnalysisAdapter<Charset>(
                name,
                false,
                false,
                v -> StandardCharsets.US_ASCII,
                getter,
                setter,
                (o, n) -> Charset.forName(o.getString(name)),
                (o, n, v) -> o.put(n, v.name()),
                v -> true);
    }

    /**
     * Create an adapter to get/set a string.
     * @param name JSON entry name
     * @param defaultValue Default value
     * @param mandatory {@code true} if this is mandatory
     * @param maxLength Maximum length
     * @param getter Get function (for {@link AnalyzeResult})
     * @param setter Set function (for {@link AnalyzeResult})
     * @return Adapter for string
     */
    public static AnalysisAdapter<String> str(String name, String defaultValue, boolean mandatory,
            int maxLength, GetterFromAr<String> getter, SetterToAr<String> setter) {
        // This is the only factory that passes mandatory through. Both read and write truncate,
        // e.g. maxLength 5 turns "abcdefg" into "abcde". maxLength must not be negative.
        return new AnalysisAdapter<String>(
                name,
                mandatory,
                false,
                v -> defaultValue,
                getter,
                setter,
                (o, n) -> {
                    var s = o.getString(n);
                    // A value equal to defaultValue after truncation is still returned. Only
                    // writeTo compares against the default.
                    return s.length() > maxLength ? s.substring(0, maxLength) : s;
                },
                (o, n, v) -> o.put(n, v.substring(0, Math.min(v.length(), maxLength))),
                v -> true);
    }

    /**
     * Create an adapter to get/set a regular expression acceptance string.
     * @param name JSON entry name
     * @param regex Regular expression
     * @param getDefault Get function of default value
     * @param getter Get function (for {@link AnalyzeResult})
     * @param setter Set function (for {@link AnalyzeResult})
     * @return Adapter for string with acceptance check
     */
    public static AnalysisAdapter<String> strRegex(String name, String regex, DefaultGetter<String> getDefault,
            GetterFromAr<String> getter, SetterToAr<String> setter) {
        return new AnalysisAdapter<String>(
                name,
                false,
                false,
                getDefault,
                getter,
                setter,
                (o, n) -> o.getString(n),
                (o, n, v) -> o.put(n, v),
                Pattern.compile(regex).asMatchPredicate());
    }

    /**
     * Create an adapter to get/set a dependence trend (integer value).
     * @param name JSON entry name
     * @param ratingType Rating type
     * @return Adapter for dependence trend
     */
    public static AnalysisAdapter<Integer> intTendency(String name, BeMusicRatingType ratingType) {
        // The range is 0 to 20000 with a default of 0. Out-of-range stored values read back as 0,
        // and 0 is never written.
        return intRange(name, 0, 20000, v -> 0, a -> a.getRating(ratingType), (a, v) -> a.setRating(ratingType, v));
    }

    /**
     * Create an adapter to get/set the hexadecimal string value.
     * @param name JSON entry name
     * @param getter Get function (for {@link AnalyzeResult})
     * @param setter Set function (for {@link AnalyzeResult})
     * @return Adapter for hexadecimal string
     */
    public static AnalysisAdapter<String> strHash(String name, GetterFromAr<String> getter, SetterToAr<String> setter) {
        // The value must be one or more pairs of ASCII letters or digits. An empty string fails
        // the test, and getDefault then returns "" again.
        return strRegex(name, "^([0-9a-zA-Z]{2})+$", v -> "", getter, setter);
    }

    /**
     * Create an adapter to get/set the note counts value.
     * @param name JSON entry name
     * @param getter Get function (for {@link AnalyzeResult})
     * @param setter Set function (for {@link AnalyzeResult})
     * @return Adapter for note counts value
     */
    public static AnalysisAdapter<String> strNotes(String name, GetterFromAr<String> getter, SetterToAr<String> setter) {
        // The value must be exactly eight comma-separated unsigned integers: one plus seven more.
        // The default is eight zeros.
        return strRegex(name, "^[0-9]+(,[0-9]+){7}$", v -> "0,0,0,0,0,0,0,0", getter, setter);
    }

    /**
     * Create an adapter to get/set the text value.
     * @param name JSON entry name
     * @param defaultValue Default value if the value is invalid
     * @param getter Get function (for {@link AnalyzeResult})
     * @param setter Set function (for {@link AnalyzeResult})
     * @return Adapter for text value
     */
    public static AnalysisAdapter<String> strCompress(String name, String defaultValue, GetterFromAr<String> getter,
            SetterToAr<String> setter) {
        return new AnalysisAdapter<String>(
                name,
                false,
                false,
                v -> defaultValue,
                getter,
                setter,
                (o, n) -> Util.decompressString(o.getString(n)),
                (o, n, v) -> o.put(n, Util.compressString(v)),
                v -> true);
    }
}
