/*
 * Sorts data items into groups through a GroupingSpec and builds the final map of GroupEntry
 * values. put files items that have an ID into a map keyed by that ID, and tries each item without
 * an ID against the open ID-less groups in order, keeping the spec's acceptance report beside it.
 * fix asks the spec to name each ID-less group, builds tags and entries for all groups, lets the
 * spec rework the map, then stores it and clears the collected items. groups wraps the stored map,
 * so it throws NullPointerException until fix has run.
 */
package com.brarivo.app.bmsanalysis.util.grouping;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class Grouper<D, R, T> {
    private GroupingSpec<D, R, T> mSpec;
    private Map<String, List<D>> mHasIdMap;
    /**
     * Parallel to mNonIdReports: the report at index j of group i belongs to the item at index j
     * of group i.
     */
    private List<List<D>> mNonIdLists;
    private List<List<R>> mNonIdReports;
    private Map<String, GroupEntry<D, T>> mFixed;

    public Grouper(GroupingSpec<D, R, T> spec) {
        mSpec = spec;
        mHasIdMap = new HashMap<>();
        mNonIdLists = new ArrayList<>();
        mNonIdReports = new ArrayList<>();
        mFixed = null;
    }

    public final Grouper<D, R, T> put(D data) {
        String id = mSpec.solveId(data);
        if ( id == null ) {
            // Without an ID, join the first existing group that accepts the data.
            int count = mNonIdLists.size();
            R report = null;
            int pos = 0;
            // First fit: a non-null report means the group accepts the item. With groups [a] and
            // [b], if only the second accepts c, c joins index 1 and the search stops there.
            for ( ; pos < count; ++pos) {
                report = mSpec.testAcceptable(data, mNonIdLists.get(pos));
                if ( report != null ) {
                    break;
                }
            }
            if ( report == null ) {
                ArrayList<D> dataList = new ArrayList<>();
                ArrayList<R> reportList = new ArrayList<>();
                dataList.add(data);
                // A group's first item joined no existing group, so its slot holds null to keep
                // both lists the same length.
                reportList.add(null);
                mNonIdLists.add(dataList);
                mNonIdReports.add(reportList);
            }
            else {
                mNonIdLists.get(pos).add(data);
                mNonIdReports.get(pos).add(report);
            }
        }
        else {
            List<D> hasIds = mHasIdMap.get(id);
            if ( hasIds == null ) {
                hasIds = new ArrayList<>();
                hasIds.add(data);
                mHasIdMap.put(id, hasIds);
            }
            else {
                hasIds.add(data);
            }
        }
        return this;
    }

    public final Grouper<D, R, T> put(Collection<? extends D> collection) {
        collection.forEach(d -> put(d));
        return this;
    }

    public final Map<String, GroupEntry<D, T>> fix() {
        Map<String, GroupEntry<D, T>> map = new HashMap<>();

        int count = mNonIdLists.size();
        for (int i = 0; i < count; ++i) {
            List<D> entryList = Collections.unmodifiableList(mNonIdLists.get(i));
            List<R> entryReports = mNonIdReports.get(i);
            // The default solveId(int, List) returns null, so a spec whose items can lack an ID
            // must override it or fix throws here.
            String entryId   = Objects.requireNonNull(mSpec.solveId(i, entryList));
            T entryTag = mSpec.generateTag(entryId, entryList, entryReports);
            // ID-less groups enter the map first, so a keyed group whose ID matches one of their
            // names fails in the second loop.
            if ( map.put(entryId, new GroupEntry<>(entryId, entryTag, entryList, Collections.emptyList())) != null ) {
                String msg = String.format("ID '%s' conflicts.", entryId);
                throw new RuntimeException(msg);
            }
        }
        for ( Map.Entry<String, List<D>> entry : mHasIdMap.entrySet() ) {
            String entryId   = entry.getKey();
            List<D> entryList = Collections.unmodifiableList(entry.getValue());
            // Groups keyed by ID were never tested for acceptance, so they get no reports.
            T entryTag = mSpec.generateTag(entryId, entryList, null);
            if ( map.put(entryId, new GroupEntry<>(entryId, entryTag, entryList, Collections.emptyList())) != null ) {
                String msg = String.format("ID '%s' conflicts.", entryId);
                throw new RuntimeException(msg);
            }
        }

        // The spec may return a different map, and that map is the one stored and returned.
        map = mSpec.fixed(map);
        mFixed = map;

        // Only the outer collections are emptied; the inner lists already wrapped by the entries
        // stay intact, and a later put starts new groups.
        mNonIdLists.clear();
        mNonIdReports.clear();
        mHasIdMap.clear();

        return map;
    }

    public final boolean fixed() {
        return mFixed != null;
    }

    public final Map<String, GroupEntry<D, T>> groups() {
        return Collections.unmodifiableMap(mFixed);
    }
}
