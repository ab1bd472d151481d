/*
 * Settings for starting a material manager: a name, task count and capacity for a data-loading
 * stage and for a material-creating stage. Builder writes straight into one StartOption instance
 * and create() hands that instance out, so a builder can be used only once. builder() fills every
 * setting with the DEFAULT_ constants, while new Builder() leaves counts at zero and names at
 * null. Outside this package the values are readable only through the getters.
 */
package com.brarivo.app.bmsanalysis.toolkit.mms;

import java.util.Objects;

public class StartOption {
    public static final String DEFAULT_DATA_LOADER_NAME = "dataloader";
    public static final int DEFAULT_DATA_LOADER_TASK_COUNT = 1;
    /**
     * 16 * 1024 * 1024 is evaluated in int as 16777216 and widened to long; the material default
     * likewise gives 33554432, both far below int overflow.
     */
    public static final long DEFAULT_DATA_CAPACITY = 16 * 1024 * 1024;
    public static final String DEFAULT_MATERIAL_CREATOR_NAME = "materialcreator";
    public static final int DEFAULT_MATERIAL_CREATOR_TASK_COUNT = 1;
    public static final long DEFAULT_MATERIAL_CAPACITY = 32 * 1024 * 1024;

    public static class Builder {
        /**
         * Becomes null after create(); each setter and create() checks it through assertNotCreate.
         */
        private StartOption mOption = new StartOption();

        public Builder setDataLoaderName(String value) {
            assertNotCreate();
            mOption.dataLoaderName = value;
            return this;
        }

        public Builder setDataLoaderTaskCount(int value) {
            assertNotCreate();
            mOption.numDataLoaderTask = value;
            return this;
        }

        public Builder setDataCapacity(long value) {
            assertNotCreate();
            mOption.dataCapacity = value;
            return this;
        }

        public Builder setMaterialCreatorName(String value) {
            assertNotCreate();
            mOption.materialCreatorName = value;
            return this;
        }

        public Builder setMaterialCreatorTaskCount(int value) {
            assertNotCreate();
            mOption.numMaterialCreatorTask = value;
            return this;
        }

        public Builder setMaterialCapacity(long value) {
            assertNotCreate();
            mOption.materialCapacity = value;
            return this;
        }

        public StartOption create() {
            assertNotCreate();
            var result = mOption;
            // Dropping the reference stops later setter calls from changing the option the caller
            // now holds; a second create() throws IllegalStateException.
            mOption = null;
            return result;
        }

        private void assertNotCreate() {
            if (Objects.isNull(mOption)) {
                throw new IllegalStateException("Start option is already created");
            }
        }
    }

    /**
     * Package-private, so same-package code may read or set these directly without the builder;
     * nothing validates ranges, so zero or negative counts pass through.
     */
    String dataLoaderName;
    int numDataLoaderTask;
    long dataCapacity;
    String materialCreatorName;
    int numMaterialCreatorTask;
    long materialCapacity;

    /**
     * Protected so that instances come from the builder or a subclass.
     */
    protected StartOption() { }

    public String getDataLoaderName() {
        return dataLoaderName;
    }

    public int getDataLoaderTaskCount() {
        return numDataLoaderTask;
    }
    
    public long getDataCapacity() {
        return dataCapacity;
    }

    public String getMaterialCreatorName() {
        return materialCreatorName;
    }

    public int getMaterialCreatorTaskCount() {
        return numMaterialCreatorTask;
    }

    public long getMaterialCapacity() {
        return materialCapacity;
    }

    public static Builder builder() {
        return new Builder()
            .setDataLoaderName(StartOption.DEFAULT_DATA_LOADER_NAME)
            .setDataLoaderTaskCount(StartOption.DEFAULT_DATA_LOADER_TASK_COUNT)
            .setDataCapacity(StartOption.DEFAULT_DATA_CAPACITY)
            .setMaterialCreatorName(StartOption.DEFAULT_MATERIAL_CREATOR_NAME)
            .setMaterialCreatorTaskCount(StartOption.DEFAULT_MATERIAL_CREATOR_TASK_COUNT)
            .setMaterialCapacity(StartOption.DEFAULT_MATERIAL_CAPACITY);
    }
}
