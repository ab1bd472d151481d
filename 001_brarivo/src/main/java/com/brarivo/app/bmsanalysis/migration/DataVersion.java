package com.brarivo.app.bmsanalysis.migration;

import java.util.Collections;
import java.util.List;
import java.util.function.Supplier;
import java.util.stream.Stream;

/**
 * データバージョン
 * 
 * <p>バージョン移行の「移行元」と「移行先」の両方で定義される。
 * 時系列的に並んでいることが見て取れる。
 * 同じバージョンは存在できないし、過去と今以後ででバージョン変遷は一直線である。
 * 
 */
enum DataVersion {
    
    //--[定義]--
    V0_X_X("0.x.x", true, V0xxMigrator::new),
    /**
     * Declaration order is the chronological order. ordinal(), compareTo() and LATEST all depend
     * on it, so new versions must be appended last.
     */
    V1_0_0("1.0.0", false, V100Migrator::new);
    
    //--[全バージョン]--
    static List<DataVersion> ALL = Collections.unmodifiableList(Stream.of(values()).toList());
    
    //--[最新バージョン]--
    static DataVersion LATEST;
    
    //--[ラベル]--
    private String mLabel;
    
    //--[旧？]--
    private boolean mIsLegacy;
    
    //--[対応するマイグレータを生成する]--
    private Supplier<Migrator> mGenMigrator;
    
    //--[最新]--
    static {
        // This runs after ALL is assigned because static initialisers execute in textual order.
        LATEST = ALL.get(ALL.size() - 1);
    }
    
    /**
     * データバージョン
     * 
     * @param label ラベル
     * @param isLegacy 旧？
     * @param genMigrator 対応するマイグレータを生成する
     */
    DataVersion(String label, boolean isLegacy, Supplier<Migrator> genMigrator) {
        mLabel = label;
        mIsLegacy = isLegacy;
        mGenMigrator = genMigrator;
    }
    
    /**
     * @return ラベル
     */
    String getLabel() {
        return mLabel;
    }
    
    /**
     * @return 旧？
     */
    boolean isLegacy() {
        return mIsLegacy;
    }
    
    /**
     * 対応するマイグレータを生成します.
     * 
     * @return マイグレータ
     */
    Migrator newMigrator() {
        return mGenMigrator.get();
    }
    
    /**
     * ラベルからデータバージョンを解決します.
     * 
     * @param label データバージョンのラベル
     * @return 見つかったデータバージョン、見つからなければnull
     */
    static DataVersion fromLabel(String label) {
        // Legacy versions are never resolved from a label, so "0.x.x" yields null, as does any
        // unknown label.
        return ALL.stream().filter(v -> (!v.isLegacy())).filter(v -> v.getLabel().equals(label)).findFirst().orElse(null);
    }
}
