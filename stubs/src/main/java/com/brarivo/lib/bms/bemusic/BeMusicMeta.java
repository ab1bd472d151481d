// このプロジェクトにおける外部 BMS ライブラリの代替実装 (stubs/)。呼び出し側から必要な分だけを書き起こしたもの。
package com.brarivo.lib.bms.bemusic;

import com.brarivo.lib.bms.BmsMeta;
import com.brarivo.lib.bms.BmsType;
import com.brarivo.lib.bms.BmsUnit;

import java.util.List;

/**
 * Be-Music (BMS) のメタ情報の定義。
 */
public final class BeMusicMeta {
    private BeMusicMeta() {}

    private static BmsMeta single(String name, BmsType type, Object def) {
        return new BmsMeta(name, BmsUnit.SINGLE, type, def);
    }

    private static BmsMeta single(String name, BmsType type, Object def, double min, double max) {
        return new BmsMeta(name, BmsUnit.SINGLE, type, def, min, max);
    }

    private static BmsMeta indexed(String name, BmsType type, Object def) {
        return new BmsMeta(name, BmsUnit.INDEXED, type, def);
    }

    /** #PLAYER (1:SINGLE, 2:COUPLE, 3:DOUBLE, 4:BATTLE) */
    public static final BmsMeta PLAYER = single("#player", BmsType.INTEGER, 1L, 1, 4);
    /** #GENRE */
    public static final BmsMeta GENRE = single("#genre", BmsType.STRING, "");
    /** #TITLE */
    public static final BmsMeta TITLE = single("#title", BmsType.STRING, "");
    /** #SUBTITLE */
    public static final BmsMeta SUBTITLE = single("#subtitle", BmsType.STRING, "");
    /** #ARTIST */
    public static final BmsMeta ARTIST = single("#artist", BmsType.STRING, "");
    /** #SUBARTIST (複数) */
    public static final BmsMeta SUBARTIST = new BmsMeta("#subartist", BmsUnit.MULTIPLE, BmsType.STRING, "");
    /** #BPM (初期 BPM) */
    public static final BmsMeta INITIAL_BPM = single("#bpm", BmsType.FLOAT, 130.0, Double.MIN_VALUE, Double.MAX_VALUE);
    /** #BPMxx (08 チャンネルで参照する BPM) */
    public static final BmsMeta BPM = new BmsMeta("#bpm", BmsUnit.INDEXED, BmsType.FLOAT, 130.0, Double.MIN_VALUE, Double.MAX_VALUE);
    /** #STOPxx (09 チャンネルで参照する停止時間。単位は 4/4 拍子 1 小節の 1/192) */
    public static final BmsMeta STOP = new BmsMeta("#stop", BmsUnit.INDEXED, BmsType.FLOAT, 0.0, 0, Double.MAX_VALUE);
    /** #SCROLLxx (SC チャンネルで参照するスクロール速度) */
    public static final BmsMeta SCROLL = indexed("#scroll", BmsType.FLOAT, 1.0);
    /** #PLAYLEVEL (記述どおりの文字列) */
    public static final BmsMeta PLAYLEVEL = single("#playlevel", BmsType.STRING, "");
    /** #RANK (0:VERY HARD .. 4:VERY EASY) */
    public static final BmsMeta RANK = single("#rank", BmsType.INTEGER, 2L, 0, 4);
    /** #DEFEXRANK (判定幅の割合。100 が #RANK 2 (NORMAL) 相当) */
    public static final BmsMeta DEFEXRANK = single("#defexrank", BmsType.FLOAT, 100.0, 0, Double.MAX_VALUE);
    /** #TOTAL */
    public static final BmsMeta TOTAL = single("#total", BmsType.FLOAT, 160.0, 0, Double.MAX_VALUE);
    /** #VOLWAV */
    public static final BmsMeta VOLWAV = single("#volwav", BmsType.INTEGER, 100L, 0, Double.MAX_VALUE);
    /** #DIFFICULTY (0:未定義, 1:BEGINNER .. 5:INSANE) */
    public static final BmsMeta DIFFICULTY = single("#difficulty", BmsType.INTEGER, 0L, 0, 5);
    /** #STAGEFILE */
    public static final BmsMeta STAGEFILE = single("#stagefile", BmsType.STRING, "");
    /** #BANNER */
    public static final BmsMeta BANNER = single("#banner", BmsType.STRING, "");
    /** #BACKBMP */
    public static final BmsMeta BACKBMP = single("#backbmp", BmsType.STRING, "");
    /** #EYECATCH */
    public static final BmsMeta EYECATCH = single("#eyecatch", BmsType.STRING, "");
    /** #PREVIEW */
    public static final BmsMeta PREVIEW = single("#preview", BmsType.STRING, "");
    /** #LNOBJ (複数。この値のノートが直前のノートからのロングノートの終端になる) */
    public static final BmsMeta LNOBJ = new BmsMeta("#lnobj", BmsUnit.MULTIPLE, BmsType.BASE, 0L);
    /** #LNTYPE */
    public static final BmsMeta LNTYPE = single("#lntype", BmsType.INTEGER, 1L, 1, 2);
    /** #LNMODE (1:LN, 2:CN, 3:HCN, 0:未指定) */
    public static final BmsMeta LNMODE = single("#lnmode", BmsType.INTEGER, 0L, 0, 3);
    /** #BASE (配列と索引の基数。36 または 62) */
    public static final BmsMeta BASE = single("#base", BmsType.INTEGER, 36L, 36, 62);
    /** #COMMENT */
    public static final BmsMeta COMMENT = single("#comment", BmsType.STRING, "");
    /** #MAKER */
    public static final BmsMeta MAKER = single("#maker", BmsType.STRING, "");
    /** #EMAIL */
    public static final BmsMeta EMAIL = single("#email", BmsType.STRING, "");
    /** #URL */
    public static final BmsMeta URL = single("#url", BmsType.STRING, "");
    /** #WAVxx */
    public static final BmsMeta WAV = indexed("#wav", BmsType.STRING, "");
    /** #BMPxx */
    public static final BmsMeta BMP = indexed("#bmp", BmsType.STRING, "");
    /** #TEXTxx */
    public static final BmsMeta TEXT = indexed("#text", BmsType.STRING, "");
    /** #RANDOM (分岐命令) */
    public static final BmsMeta RANDOM = single("#random", BmsType.INTEGER, 1L, 1, Double.MAX_VALUE);
    /** #SETRANDOM (分岐命令) */
    public static final BmsMeta SETRANDOM = single("#setrandom", BmsType.INTEGER, 1L, 1, Double.MAX_VALUE);
    /** #IF (分岐命令) */
    public static final BmsMeta IF = single("#if", BmsType.INTEGER, 1L);
    /** #ELSEIF (分岐命令) */
    public static final BmsMeta ELSEIF = single("#elseif", BmsType.INTEGER, 1L);
    /** #ELSE (分岐命令) */
    public static final BmsMeta ELSE = single("#else", BmsType.STRING, "");
    /** #ENDIF (分岐命令) */
    public static final BmsMeta ENDIF = single("#endif", BmsType.STRING, "");
    /** #ENDRANDOM (分岐命令) */
    public static final BmsMeta ENDRANDOM = single("#endrandom", BmsType.STRING, "");

    /** 全メタ情報 (保存順) */
    static final List<BmsMeta> ALL = List.of(
            PLAYER, GENRE, TITLE, SUBTITLE, ARTIST, SUBARTIST, INITIAL_BPM, PLAYLEVEL, RANK, DEFEXRANK, TOTAL, VOLWAV,
            DIFFICULTY, STAGEFILE, BANNER, BACKBMP, EYECATCH, PREVIEW, LNOBJ, LNTYPE, LNMODE, BASE, COMMENT, MAKER,
            EMAIL, URL, WAV, BMP, BPM, STOP, SCROLL, TEXT,
            RANDOM, SETRANDOM, IF, ELSEIF, ELSE, ENDIF, ENDRANDOM);
}
