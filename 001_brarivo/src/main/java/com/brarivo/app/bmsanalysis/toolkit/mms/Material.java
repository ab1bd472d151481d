/*
 * Records one managed material, typed by a comparable key and the material value, with its load
 * status, group, priority, sizes, timings, an optional cached byte buffer and any load exception.
 * The fields are package-private with no setters here, so only code in the same package can fill
 * them. Callers outside the package only read them through the getters and predicates.
 */
package com.brarivo.app.bmsanalysis.toolkit.mms;

import java.nio.ByteBuffer;
import java.util.Objects;

public class Material<KT extends Comparable<KT>, MT> {
    public static enum Status {
        /** 読込み中 */
        LOADING,
        /** 読込済 */
        LOADED,
        /** キャッシュ済 */
        CACHED,
        /** 破棄済 */
        DISPOSED,
        /** 読み込みエラー */
        ERROR
    }

    // common
    /** 管理用のインデックス */
    int index;
    /** 優先順位 */
    int priority;
    /** グループ名 */
    String groupName;
    /** KEY */
    KT key;
    /** material */
    MT material;
    /** materialサイズ */
    long materialSize;
    long timeCreateMaterialNanos;

    // cached
    /** materialロード時のバイトデータ */
    ByteBuffer data;
    /** 読み込んだDataのサイズ */
    long dataSize;
    long timeLoadDataNanos;

    // status
    /** ステータス */
    Status status;
    /** LockするかどうかSwitch */
    boolean lock;
    /** 読み込み失敗したときの例外 */
    Throwable exception;

    protected Material() {}

    public Status getStatus() { return status; }
    public String getGroupName() { return groupName; }
    public KT getKey() { return key; }
    /** 読込済みのmaterialを取得します.
     * @return Material
     */
    public MT get() { return material; }
    /** ロード済みMaterialのデータ量
     * @return materialのサイズを返します
     */
    public long getMaterialSize() { return materialSize; }
    /** キャッシュ済みデータのサイズ
     * @return 一時保存しているデータのサイズを返します
     */
    public long getCachedDataSize() { return dataSize; }
    public Throwable getCaughtException() { return exception; }

    public boolean isLoading() { return (status == Status.LOADING); }
    /**
     * This is judged by whether a buffer is held, not by the CACHED status.
     */
    public boolean isCached() { return Objects.nonNull(data); }
    public boolean isLocked() { return lock; }
    /**
     * This is judged by whether the material value is set, not by the LOADED status, so the two
     * can disagree.
     */
    public boolean isLoaded() { return Objects.nonNull(material); }
    public boolean isError() { return (status == Status.ERROR); }
}
