package com.brarivo.app.bmsanalysis.data.analysis;

import com.brarivo.lib.bmsanalysis.AnalyzeResult;

import java.io.IOException;
import java.util.function.BiConsumer;
import java.util.function.BiFunction;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.function.UnaryOperator;

import org.json.JSONObject;

/**
 * The adapter class to convert data structure conformance between {@link AnalyzeResult} and JSON entry.
 */
public class AnalysisAdapter<T> {
    private String mName;
    private boolean mMandatory;
    /**
     * Among the factories in Analysis, only enumStrictly sets this.
     */
    private boolean mErrorIfBadValue;
    /**
     * Receives null when the key is missing or reading failed, or the rejected value when the
     * tester fails.
     */
    private DefaultGetter<T> mGetDefault;
    private GetterFromAr<T> mGetFromAr;
    private SetterToAr<T> mSetToAr;
    private GetterFromJson<T> mGetFromJson;
    private SetterToJson<T> mSetToJson;
    /**
     * May be given null, e.g. the enumOrNull default. Defaults also pass through it.
     */
    private Predicate<T> mTester;

    /**
     * Constructor.
     * @param name JSon entry name
     * @param mandatory {@code true} if this is mandatory (throws exception if the entry is missing)
     * @param errorIfBadValue {@code true} if this throws exception if the value is bad
     * @param getDefault Get function of default value
     * @param getFromAr Get function (for {@link AnalyzeResult})
     * @param setToAr Set function (for {@link AnalyzeResult})
     * @param getFromJson Get function from {@link JSONObject}
     * @param setToJson Set function to {@link JSONObject}
     * @param tester Predicate check
     */
    public AnalysisAdapter(
            String name,
            boolean mandatory,
            boolean errorIfBadValue,
            DefaultGetter<T> getDefault,
            GetterFromAr<T> getFromAr,
            SetterToAr<T> setToAr,
            GetterFromJson<T> getFromJson,
            SetterToJson<T> setToJson,
            Predicate<T> tester) {
        mName = name;
        mMandatory = mandatory;
        mErrorIfBadValue = errorIfBadValue;
        mGetDefault = getDefault;
        mGetFromAr = getFromAr;
        mSetToAr = setToAr;
        mGetFromJson = getFromJson;
        mSetToJson = setToJson;
        mTester = tester;
    }

    /**
     * Write the value to the JSON object from the get function of {@link AnalyzeResult}.
     * @param arIn Source {@link AnalyzeResult}
     * @param objOut Destination {@link JSONObject}
     */
    public void writeResult(AnalyzeResult arIn, JSONObject objOut) {
        // Write the value to the JSON object if the value in AnalyzeResult is not null and different from default.
        var orgValue = mGetFromAr.apply(arIn);
        writeTo(objOut, orgValue);
    }

    /**
     * Read the value from the {@link JSONObject} and set it to the {@link AnalyzeResult} object.
     * @param objIn Source {@link JSONObject}
     * @param arOut Destination {@link AnalyzeResult}
     */
    public void readResult(JSONObject objIn, AnalyzeResult arOut) {
        // Declared outside the try so that the finally block can set whatever value was reached.
        T gotValue = null;

        // Unlike readFrom, this ignores mMandatory and mErrorIfBadValue. Any exception, including
        // one from the tester, ends in the default being set, so nothing is thrown from here.
        try {
            // Read from JSON object or Use default value if missing.
            gotValue = objIn.has(mName) ? mGetFromJson.apply(objIn, mName) : mGetDefault.apply(null);

            // Use default value if the value is bad.
            gotValue = mTester.test(gotValue) ? gotValue : mGetDefault.apply(gotValue);
        } catch (Exception e) {
            // Use default value when exception occurred.
            gotValue = mGetDefault.apply(null);
            // The finally block still runs after this return, so the default reaches arOut.
            return;
        } finally {
            // Write to AnalyzeResult object.
            mSetToAr.accept(arOut, gotValue);
        }
    }

    /**
     * Write the value to the JSON object.
     * @param objOut Destination {@link JSONObject}
     * @param value Value written to the JSON object
     */
    public void writeTo(JSONObject objOut, T value) {
        // The default is computed from the value being written, so a value-dependent default can
        // suppress the write. An omitted key reads back as the default, so nothing is lost as long
        // as getDefault(null) and getDefault(value) agree.
        var defValue = mGetDefault.apply(value);
        if (defValue == null) {
            // Write the value to the JSON object if the value is not null.
            if (value != null) { mSetToJson.set(objOut, mName, value); }
        } else {
            // Write the value to the JSON object if the value is not null and different from default.
            if ((value != null) && !defValue.equals(value)) { mSetToJson.set(objOut, mName, value); }
        }
    }

    /**
     * Read the value from the JSON object.
     * @param obj Source {@link JSONObject}
     * @return Value read from the JSON object
     * @throws IOException if the value is mandatory but not defined, or the value is bad and this adapter throws
     *         exception on bad value
     */
    public T readFrom(JSONObject obj) throws IOException {
        try {
            T gotValue = null;

            // The mandatory check applies only to an absent key. A present key with a bad value
            // goes through the tester instead.
            if (obj.has(mName)) {
                // Read from JSON object.
                gotValue = mGetFromJson.apply(obj, mName);
            } else {
                // Case when the value is not defined.
                if (mMandatory) {
                    // Throws exception when the value is mandatory.
                    var msg = "'%s' is mandatory, but was not defined".formatted(mName);
                    throw new AnalysisFormatException(msg);
                } else {
                    // Use default value when the value is not mandatory.
                    gotValue = mGetDefault.apply(null);
                }
            }

            // Apply the predicate test.
            var testResult = mTester.test(gotValue);
            // The default is tested too. If it fails, getDefault is called again with the default
            // as its argument.
            if (testResult) {
                // Return read value.
                return gotValue;
            } else {
                // Case when the value is bad.
                if (mErrorIfBadValue) {
                    // Throws exception.
                    var msg = "'%s': '%s' Invalid value".formatted(mName, gotValue);
                    throw new AnalysisFormatException(msg);
                } else {
                    // Use default value.
                    return mGetDefault.apply(gotValue);
                }
            }
        } catch (AnalysisFormatException e) {
            // Pass-thru
            throw e;
        } catch (Exception e) {
            // Case when the value is bad.
            if (mErrorIfBadValue) {
                // Only failures other than AnalysisFormatException reach here. Those are rethrown
                // unchanged by the catch above, so they are never wrapped twice.
                throw new AnalysisFormatException("'%s': Could not get value".formatted(mName), e);
            } else {
                // Use default value.
                return mGetDefault.apply(null);
            }
        }
    }

    /**
     * Function interface type of writing to JSON object.
     * @param <T> Value type
     */
    @FunctionalInterface
    public static interface SetterToJson<T> {
        /**
         * Write the value to the JSON Object.
         * @param obj Output {@link JSONObject}
         * @param name JSon entry name
         * @param value Value to write
         */
        void set(JSONObject obj, String name, T value);
    }

    /**
     * Function interface type of writing to {@link AnalyzeResult}.
     * @param <T> Value type
     */
    @FunctionalInterface
    public static interface SetterToAr<T> extends BiConsumer<AnalyzeResult, T> {
    }

    /**
     * Function interface type of reading from JSON object.
     * @param <T> Return value type
     */
    @FunctionalInterface
    public static interface GetterFromJson<T> extends BiFunction<JSONObject, String, T> {
    }

    /**
     * Function interface type of reading from {@link AnalyzeResult}.
     * @param <T> Return value type
     */
    @FunctionalInterface
    public static interface GetterFromAr<T> extends Function<AnalyzeResult, T> {
    }

    /**
     * Function interface type of default value generator.
     * @param <T> Return value type
     */
    @FunctionalInterface
    public static interface DefaultGetter<T> extends UnaryOperator<T> {
    }
}
