/*
 * Represents one group as a tree node holding its ID, a tag of type T, the grouped data items, a
 * parent link and child entries.
 */
package com.brarivo.app.bmsanalysis.util.grouping;

import java.util.List;

public class GroupEntry <D, T> {
    private String mId;
    private T mTag;
    private List<D> mList;
    private GroupEntry<D, T> mParent;
    private List<GroupEntry<D, T>> mChildren;

    public GroupEntry(String id, T tag, List<D> list, List<GroupEntry<D, T>> children) {
        mId = id;
        mTag = tag;
        mList = list;
        mParent = null;
        mChildren = children;
        // Each child gets this entry as parent, so an entry stays root until some other
        // constructor adopts it, and a child passed twice keeps only the last parent.
        mChildren.forEach(e -> e.mParent = this);
    }

    public final String getId() {
        return mId;
    }

    public final T getTag() {
        return mTag;
    }

    public final List<D> getList() {
        return mList;
    }

    public final List<GroupEntry<D, T>> getChildren() {
        return mChildren;
    }

    public final GroupEntry<D, T> getParent() {
        return mParent;
    }

    public final boolean isRoot() {
        return mParent == null;
    }
}
