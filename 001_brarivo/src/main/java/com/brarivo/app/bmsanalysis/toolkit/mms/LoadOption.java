/*
 * Holds the optional group name and lock flag for a load, filled through a one-shot Builder.
 * create hands over the option and clears the builder's reference, so any later setter or create
 * call throws IllegalStateException.
 */
package com.brarivo.app.bmsanalysis.toolkit.mms;

import java.util.Objects;

public class LoadOption {
    /**
     * Both fields stay null unless a setter is called, and the getters return that null.
     */
    String groupName = null;
    Boolean lock = null;

    public static class Builder {
        private LoadOption mOption;

        public Builder() {
            mOption = new LoadOption();
        }

        public Builder setGroupName(String value) {
            assertNotCreate();
            mOption.groupName = value;
            return this;
        }

        public Builder setLock(Boolean value) {
            assertNotCreate();
            mOption.lock = value;
            return this;
        }

        public LoadOption create() {
            assertNotCreate();
            LoadOption result = mOption;
            mOption = null;
            return result;
        }

        private void assertNotCreate() {
            if(Objects.isNull(mOption))
                throw new IllegalStateException("Start option is alread created");
        }
    }

    protected LoadOption() {}

    public String getGroupName() {
        return groupName;
    }

    public Boolean getLock() {
        return lock;
    }

    public static Builder builder() {
        return new Builder();
    }
}
