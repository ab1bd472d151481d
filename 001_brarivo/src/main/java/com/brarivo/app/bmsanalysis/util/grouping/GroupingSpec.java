/*
 * Defines the callbacks Grouper uses: naming items and ID-less groups, testing acceptance,
 * building tags and reworking the finished map.
 */
package com.brarivo.app.bmsanalysis.util.grouping;

import java.util.List;
import java.util.Map;

public interface GroupingSpec<D, R, T> {

    String solveId(D target);

    default String solveId(int unique, List<D> list) {
        return null;
    }

    default T generateTag(String id, List<D> list, List<R> reports) {
        return null;
    }

    /**
     * A non-null return means accept; this default makes every ID-less item form its own group.
     */
    default R testAcceptable(D target, List<D> list) {
        return null;
    }

    default Map<String, GroupEntry<D, T>> fixed(Map<String, GroupEntry<D, T>> original) {
        return original;
    }

    default boolean isHierarchySpec() {
        return false;
    }

    default void editGroupTag(T target, int groupIndex, String id, List<D> we) {
        // Nothing to edit by default
    }

}
