package com.brarivo.app.bmsanalysis.document.web;

import java.nio.file.Path;
import java.util.Map;
import java.util.TreeMap;

/**
 * Webリソースのファイル情報
 * 
 * <p>元ファイルと出力したWebリソースのファイルとの対応を保持します。
 * 
 */
public class WebResourceFiles {
    
    /** サムネイル */
    private Map<Path, String> mThumbnails = new TreeMap<>();
    
    /** エクスポートされたファイル */
    private Map<Path, String> mExportedFiles = new TreeMap<>();
    
    /**
     * サムネイルを取得します.
     * 
     * @param source
     * @return サムネイルがあればサムネイル
     */
    public final String getThumbnail(Path source) {
        //--[nullセーフにしないと]--
        return (source == null) ? null : mThumbnails.get(source);
    }
    
    /**
     * サムネイルを加えます.
     * 
     * @param source サムネイルの元
     * @param dest 
     */
    public final void putThumbnail(Path source, String dest) {
        // TreeMap with natural ordering throws NullPointerException on a null key, which is why
        // the getters guard null. A repeated source replaces its earlier entry.
        mThumbnails.put(source, dest);
    }
    
    /**
     * エクスポートされたファイルを取得します.
     * 
     * @param source
     * @return エクスポートされたファイルパス
     */
    public final String getExportedFile(Path source) {
        //--[nullセーフにしないと]--
        return (source == null) ? null : mExportedFiles.get(source);
    }
    
    /**
     * エクスポートされたファイルを加えます.
     * 
     * @param source エクスポート原ファイル
     * @param dest エクスポート後ファイル
     */
    public final void putExportedFile(Path source, String dest) {
        // Same rules as putThumbnail: a null source throws, and a repeated source overwrites.
        mExportedFiles.put(source, dest);
    }
    
}
