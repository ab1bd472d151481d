/*
 * Plain data holder of public counters, minimum, maximum and average timings, sizes and item
 * counts for a material manager. It has no logic and no defaults beyond Java's zero values, so the
 * code that fills an instance decides what each field holds.
 */
package com.brarivo.app.bmsanalysis.toolkit.mms;

public class MaterialStatistics {
    public long timeStatisticsMillis;
    public long timeLoadDataMinNanos;
    public long timeLoadDataMaxNanos;
    public long timeLoadDataAvgNanos;
    public long timeCreateMaterialMinNanos;
    public long timeCreateMaterialMaxNanos;
    public long timeCreateMaterialAvgNanos;
    public long countCalledDataLoader;
    public long countCalledMaterialCreator;
    public long countCacheHitData;
    public long countCacheHitMaterial;
    public long sizeDataUsed;
    public long sizeMaterialUsed;

    public int numTotal;
    public int numCachedData;
    public int numLoaded;
    public int numLocked;
    public int numGroup;
}
