/*
 * Holds the colors, sizes and speeds shared by the analysis view components as static constants;
 * the private constructor keeps the class from being instantiated.
 */
package com.brarivo.app.bmsanalysis.ui.parts;

import java.awt.Color;

/**
 * ユーザーインターフェース設定データ。 UI周りの設定をデータとしてここに記載を行います。
 *
 */
public class AnalysisUis {
    //
    // Viewer
    //
    public static final Color HEADER_BACKGROUND = new Color(0x0d, 0x6e, 0xfd);   // 表示ヘッダの背景色設定
    public static final Color HEADER_TEXTCOLOR = new Color(0xff, 0xff, 0xff);     // 表示ヘッダの文字色設定
    public static final Color HEADER_SELECT_COLOR = new Color(0x06, 0x37, 0x76);  // 表示ヘッダの選択時色設定
    public static final int HEADER_FONT_SIZE = 20;                              // ヘッダフォントサイズ
    /**
     * Used as the unit increment of both scroll bars in AnalysisViewScroller, so one unit step
     * moves 24 pixels.
     */
    public static final int SCROLL_SPEED = 24;                                  // ビュースクロールの速度
    //
    // Generic Table
    //
    public static final int TABLE_COLW = 200;                                   // テーブルのカラム幅
    /**
     * JTable subtracts the row margin from the row height for the cell area, so with a margin of 2
     * each cell is 21 of the row's 23 pixels.
     */
    public static final int TABLE_ROWH = 23;                                    // テーブルの行の高さ
    public static final int TABLE_ROWM = 2;                                     // テーブルの行マージン
    /**
     * Only horizontal grid lines appear in this color, because the tables turn off vertical lines.
     */
    public static final Color TABLE_GRID_COLOR = new Color(208, 208, 208);      // テーブルグリッド色
    //
    // Source View
    //
    public static final int SOURCE_PATH_FONT_STYLE = java.awt.Font.BOLD;        // ソースパス表示のスタイル
    public static final int SOURCE_PATH_FONT_SIZE = 20;                         // ソースパス表示のフォントサイズ
    //
    // Source Panel
    //
    public static final int SONG_FONT_SIZE_REGULAR = 12;                        // 楽曲表示のフォントサイズ
    public static final int SONG_FONT_SIZE_ALLARGE = 14;                        // 楽曲表示のフォントサイズ（全て大きい）
    public static final int SONG_FONT_SIZE_LARGE = 18;                          // 楽曲表示のフォントサイズ（大）
    public static final int SONG_FONT_SIZE_HUGE = 24;                           // 楽曲表示のフォントサイズ（最大級）
    public static final int MATERIAL_PANEL_WIDTH = 160;                         // 譜面資材表示のパネル幅

    private AnalysisUis() {
    }
}
