/*
 * Resolves a requested file name to one that passes a caller-supplied existence test, trying
 * substitute extensions when the exact name fails. find first retries the substitute list and
 * position that last succeeded, then the name itself, then each substitute registered for the
 * name's extension, in order. That remembered choice is state shared between calls. It is cleared
 * by reset or by an exact-name hit.
 */
package com.brarivo.app.bmsanalysis.toolkit.playback;

import com.brarivo.lib.util.Assertion;

import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;
import java.util.function.Predicate;

public class MaterialFinder {
    private Map<String, List<String>> mInsteadMap;
    private List<String> mLastUsed;
    private int mLastListIndex;

    public MaterialFinder(List<List<String>> insteads) {
        Assertion.assertArgNotNull(insteads, "insteads");
        Assertion.assertArg(!insteads.isEmpty(), "Empty insteads");
        insteads.stream().forEach(MaterialFinder::assertInstead);

        // Each list's first entry becomes a case-insensitive key and the rest are its substitutes;
        // a later list with the same first entry replaces the earlier one.
        mInsteadMap = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        insteads.forEach((l) -> mInsteadMap.put(l.get(0), l.subList(1, l.size())));
        reset();
    }

    public String find(String fileName, Predicate<String> finder) {
        Assertion.assertArgNotNull(fileName, "fileName");
        Assertion.assertArgNotNull(finder, "finder");
        String result = null;
        // Tried before the exact name and whatever fileName's extension is: after a.wav resolved
        // to a.ogg, find("b.wav") tests b.ogg first.
        if (Objects.nonNull(result = findMain(fileName, finder, mLastUsed, mLastListIndex))) {
            return result;
        }
        if (finder.test(fileName)) {
            reset();
            return fileName;
        }
        int posDot = fileName.lastIndexOf('.');
        // A name without a dot, or ending in one, looks up the empty-string key.
        var insteads = mInsteadMap.get((posDot == -1) ? "" : fileName.substring(posDot + 1));
        if (Objects.isNull(insteads)) {
            return null;
        }
        int numInstead = insteads.size();
        for (int i = 0; i < numInstead; i++) {
            // With the list [wav, ogg, flac] and only a.flac present, find("a.wav") tests a.wav,
            // then a.ogg, then a.flac, and remembers index 1.
            if (Objects.nonNull(result = findMain(fileName, finder, insteads, i))) {
                return result;
            }
        }
        return null;
    }

    public void reset() {
        mLastUsed = null;
        mLastListIndex = -1;
    }

    private String findMain(String fileName, Predicate<String> finder, List<String> insteads, int i) {
        if (Objects.isNull(insteads)) {
            return null;
        }
        var extInstead = insteads.get(i);
        var findStr = "";
        int posDot = fileName.lastIndexOf('.');
        if (posDot == -1) {
            findStr = "%s.%s".formatted(fileName, extInstead);
        } else {
            var extActual = fileName.substring(posDot + 1);
            // When the name already carries the substitute extension, it is tested unchanged,
            // keeping its own letter case.
            if (extActual.equalsIgnoreCase(extInstead)) {
                findStr = fileName;
            } else {
                findStr = "%s.%s".formatted(fileName.substring(0, posDot), extInstead);
            }
        }
        if (finder.test(findStr)) {
            mLastUsed = insteads;
            mLastListIndex = i;
            return findStr;
        }
        return null;
    }

    private static void assertInstead(List<String> insteadList) {
        // A list needs its key plus at least one substitute.
        Assertion.assertArg(insteadList.size() >= 2, "Invalid instead list: %s", insteadList);
        for (var ext: insteadList) {
            if (Objects.isNull(ext)) {
                throw new IllegalArgumentException("Instead extension '%s' is invalid".formatted(ext));
            }
        }
    }
}
