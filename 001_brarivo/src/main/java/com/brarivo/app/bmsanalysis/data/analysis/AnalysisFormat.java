package com.brarivo.app.bmsanalysis.data.analysis;

import com.brarivo.app.bmsanalysis.data.GroupOrder;
import com.brarivo.app.bmsanalysis.data.GroupUnit;
import com.brarivo.app.bmsanalysis.data.PathFrom;
import com.brarivo.lib.common.io.ArchiveType;

import java.nio.file.Path;

/**
 * AnalysisAdapter定義。
 */
public class AnalysisFormat {
    /** JSON解析結果オブジェクト情報のキー(バージョン情報) */
    public static final String KEY_VERSION  = "version";
    /** JSON解析結果オブジェクトキー(差分更新情報) */
    public static final String KEY_DT_UPDATES = "dtUpdates";
    /** JSON解析結果オブジェクトキー(入力リスト) */
    public static final String KEY_SOURCES  = "sources";
    /** JSON解析結果オブジェクトキー(楽曲データリスト) */
    public static final String KEY_SONGS    = "songs";
    /** JSON解析結果オブジェクトキー(解析結果リスト) */
    public static final String KEY_RESULTS  = "results";

    /* ====================
     * Analysis
     * ==================== */
    /** アプリケーション名 */           public static final AnalysisAdapter<String> APP_NAME     = Analysis.<String>str("appName", "", true, 100, null, null);
    /** アプリケーションバージョン */   public static final AnalysisAdapter<String> APP_VERSION  = Analysis.<String>strRegex("application", "^[0-9]+\\.[0-9]+\\.[0-9]+(-.+)?$", v->"-", null, null);
    /** 解析ライブラリバージョン */     public static final AnalysisAdapter<String> LIB_VERSION  = Analysis.<String>strRegex("library", "^[0-9]+\\.[0-9]+\\.[0-9]+$", v->"-", null, null);
    /** Δシステムバージョン */          public static final AnalysisAdapter<String> DS_VERSION   = Analysis.<String>strRegex("deltaSystem", "^[0-9]+\\.[0-9]+-[DRF]C?$", v->"-", null, null);
    /** BMS差分表生成機能バージョン */  public static final AnalysisAdapter<String> BLDT_VERSION = Analysis.<String>strRegex("bldt", "^[0-9]+\\.[0-9]+\\.[0-9]+$", v->"-", null, null);
    /** タイトル */                     public static final AnalysisAdapter<String> TITLE        = Analysis.<String>str("title", "", false, 100, null, null);
    /** 作成日時(UTC) */                public static final AnalysisAdapter<Long>   CREATED_AT   = Analysis.<Long>utcDate("createdAt", null, null);
    /** パスの種類 */                   public static final AnalysisAdapter<PathFrom> PATH_TYPE  = Analysis.<PathFrom>enumStrictly("pathType", PathFrom.ANALYSIS_RELATIVE, i->true, null, null);
    /** グループ分け単位 */             public static final AnalysisAdapter<GroupUnit> GROUPING  = Analysis.<GroupUnit>enumStrictly("grouping", GroupUnit.FOLDER_TREE, i->i.forAnalysis(), null, null);
    /** ソート方法 */                   public static final AnalysisAdapter<GroupOrder> SORT_ORDER = Analysis.<GroupOrder>enumStrictly("sortOrder", GroupOrder.ASC, i->true, null, null);
    /** ID(入力元・楽曲共通) */         public static final AnalysisAdapter<Integer>ID           = Analysis.<Integer>intRange("id", 0, Integer.MAX_VALUE, i->-1, null, null);

    /* ====================
     * Song / InputSource
     * ==================== */
    /** 楽曲ID */                       public static final AnalysisAdapter<Integer>SONG_ID      = Analysis.<Integer>intRange("songId", 0, Integer.MAX_VALUE, i->-1, i->i.getSongId(), (i,v)->i.setSongId(v));
    /** 楽曲タイトル */                 public static final AnalysisAdapter<String> SONG_TITLE   = Analysis.<String>str("title", null, false, 500, null, null);
    /** 入力元ID */                     public static final AnalysisAdapter<Integer>SOURCE_ID    = Analysis.<Integer>intRange("sourceId", 0, Integer.MAX_VALUE, i->-1, i->i.getInputSourceId(), (i,v)->i.setInputSourceId(v));
    /** 入力元種類 */                   public static final AnalysisAdapter<ArchiveType>SOURCE_TYPE = Analysis.<ArchiveType>enumOrDefault("type", ArchiveType.UNKNOWN, null, null);
    /** 入力元相対パス */               public static final AnalysisAdapter<Path>   SOURCE_PATH  = Analysis.<Path>pathValue("path", null, null);

    /* ====================
     * AnalyzeResult
     * ==================== */
    /** ノーツ数 */                     public static final AnalysisAdapter<String> NOTES        = Analysis.<String>str("notes", "", false, Integer.MAX_VALUE, i->i.getNotes(), (i,v)->i.setNotes(v));
    /** BPM */                          public static final AnalysisAdapter<String> BPMS         = Analysis.<String>str("bpms", "", false, Integer.MAX_VALUE, i->i.getBpms(), (i,v)->i.setBpms(v));
    /** 停止 */                         public static final AnalysisAdapter<String> STOPS        = Analysis.<String>str("stops", "", false, Integer.MAX_VALUE, i->i.getStops(), (i,v)->i.setStops(v));
    /** 地雷 */                         public static final AnalysisAdapter<String> MINES        = Analysis.<String>str("mines", "", false, Integer.MAX_VALUE, i->i.getMines(), (i,v)->i.setMines(v));
}
