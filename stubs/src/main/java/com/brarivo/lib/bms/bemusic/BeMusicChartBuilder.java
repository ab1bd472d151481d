// このプロジェクトにおける外部 BMS ライブラリの代替実装 (stubs/)。呼び出し側から必要な分だけを書き起こしたもの。
package com.brarivo.lib.bms.bemusic;

import com.brarivo.lib.bms.BmsContent;
import com.brarivo.lib.bms.BmsInt;
import com.brarivo.lib.bms.BmsSpec;
import com.brarivo.lib.bms.BmsTimelineElement;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * BMSコンテンツから譜面({@link BeMusicChart})を構築するビルダーです。
 * <p>タイムラインの位置(小節・刻み位置)ごとに1つのポイントを作り、時間を秒で求めます。
 * 時間は初期BPM(#BPM)とBPM変化(チャンネル03、08)、小節長(02)、譜面停止(09、#STOPxxの値は4/4拍子1小節の1/192単位)
 * から求めます。スクロール速度(SC)は時間に影響しません。
 * ロングノートはチャンネル51～69の組と#LNOBJで表し、終端は#LNMODEが2(CN)・3(HCN)ならチャージノートの終了、
 * それ以外は通常のロングノートの終了となります。ロングノートの押下中のポイントは{@link BeMusicNoteType#LONG}を持ちます。</p>
 * <p>BPM変化、譜面停止、スクロール速度変化の位置は常にポイントになります。それ以外の要素は
 * setSeek～でtrueを指定した場合のみ譜面に含めます(既定は全てtrue)。</p>
 */
public class BeMusicChartBuilder {
    /** チャンネル番号:BGM */
    private static final int CH_BGM = BmsInt.to36i("01");
    /** チャンネル番号:小節長 */
    private static final int CH_LENGTH = BmsInt.to36i("02");
    /** チャンネル番号:BPM(値を直接指定) */
    private static final int CH_BPM16 = BmsInt.to36i("03");
    /** チャンネル番号:BPM(#BPMxx参照) */
    private static final int CH_BPM = BmsInt.to36i("08");
    /** チャンネル番号:譜面停止 */
    private static final int CH_STOP = BmsInt.to36i("09");
    /** チャンネル番号:スクロール速度 */
    private static final int CH_SCROLL = BmsInt.to36i("SC");
    /** チャンネル番号:テキスト */
    private static final int CH_TEXT = BmsInt.to36i("99");
    /** BGAのチャンネル番号 */
    private static final Set<Integer> CH_BGAS = Set.of(BmsInt.to36i("04"), BmsInt.to36i("06"), BmsInt.to36i("07"));
    /** チャンネル種別:可視 */
    private static final int KIND_VISIBLE = 0;
    /** チャンネル種別:不可視 */
    private static final int KIND_INVISIBLE = 1;
    /** チャンネル種別:旧式ロングノート */
    private static final int KIND_LONG = 2;
    /** チャンネル種別:地雷 */
    private static final int KIND_MINE = 3;
    /** 入力デバイスのチャンネル番号から「入力デバイスのインデックス * 4 + チャンネル種別」へのマップ */
    private static final Map<Integer, Integer> DEVICE_CHANNELS = new HashMap<>();

    static {
        for (var i = 0; i < BeMusicDevice.COUNT; i++) {
            var dev = BeMusicDevice.fromIndex(i);
            DEVICE_CHANNELS.put(dev.getVisibleChannel().getNumber(), i * 4 + KIND_VISIBLE);
            DEVICE_CHANNELS.put(dev.getInvisibleChannel().getNumber(), i * 4 + KIND_INVISIBLE);
            DEVICE_CHANNELS.put(dev.getLegacyLongChannel().getNumber(), i * 4 + KIND_LONG);
            DEVICE_CHANNELS.put(dev.getLandmineChannel().getNumber(), i * 4 + KIND_MINE);
        }
    }

    /** BMSコンテンツ */
    private final BmsContent mContent;
    /** 小節線を含めるか */
    private boolean mSeekMeasureLine = true;
    /** 可視ノートを含めるか */
    private boolean mSeekVisible = true;
    /** 不可視ノートを含めるか */
    private boolean mSeekInvisible = true;
    /** 地雷を含めるか */
    private boolean mSeekMine = true;
    /** BGMを含めるか */
    private boolean mSeekBgm = true;
    /** BGAを含めるか */
    private boolean mSeekBga = true;
    /** テキストを含めるか */
    private boolean mSeekText = true;

    /**
     * コンストラクタ。
     * @param content BMSコンテンツ
     */
    public BeMusicChartBuilder(BmsContent content) {
        mContent = content;
    }

    /**
     * 既定の設定(全ての要素を含める)で譜面を構築します。
     * @param content BMSコンテンツ
     * @return 譜面
     */
    public static BeMusicChart createChart(BmsContent content) {
        return new BeMusicChartBuilder(content).createChart();
    }

    /**
     * 小節線の位置をポイントに含めるかを設定します。
     * @param seek 含める場合はtrue
     * @return このビルダー
     */
    public BeMusicChartBuilder setSeekMeasureLine(boolean seek) {
        mSeekMeasureLine = seek;
        return this;
    }

    /**
     * 可視ノート(ロングノートを含む)を含めるかを設定します。
     * @param seek 含める場合はtrue
     * @return このビルダー
     */
    public BeMusicChartBuilder setSeekVisible(boolean seek) {
        mSeekVisible = seek;
        return this;
    }

    /**
     * 不可視ノートを含めるかを設定します。
     * @param seek 含める場合はtrue
     * @return このビルダー
     */
    public BeMusicChartBuilder setSeekInvisible(boolean seek) {
        mSeekInvisible = seek;
        return this;
    }

    /**
     * 地雷を含めるかを設定します。
     * @param seek 含める場合はtrue
     * @return このビルダー
     */
    public BeMusicChartBuilder setSeekMine(boolean seek) {
        mSeekMine = seek;
        return this;
    }

    /**
     * BGMを含めるかを設定します。
     * @param seek 含める場合はtrue
     * @return このビルダー
     */
    public BeMusicChartBuilder setSeekBgm(boolean seek) {
        mSeekBgm = seek;
        return this;
    }

    /**
     * BGA(04、06、07)を含めるかを設定します。
     * @param seek 含める場合はtrue
     * @return このビルダー
     */
    public BeMusicChartBuilder setSeekBga(boolean seek) {
        mSeekBga = seek;
        return this;
    }

    /**
     * テキスト(99)の位置をポイントに含めるかを設定します。
     * @param seek 含める場合はtrue
     * @return このビルダー
     */
    public BeMusicChartBuilder setSeekText(boolean seek) {
        mSeekText = seek;
        return this;
    }

    /**
     * 譜面を構築します。
     * @return 譜面
     */
    public BeMusicChart createChart() {
        var lnMode = ((Number)mContent.getSingleMeta(BeMusicMeta.LNMODE.getName())).longValue();
        var longOff = (lnMode == 2L || lnMode == 3L) ? BeMusicNoteType.CHARGE_OFF : BeMusicNoteType.LONG_OFF;
        var lnObjs = new HashSet<Integer>();
        mContent.getMultipleMetas(BeMusicMeta.LNOBJ.getName()).forEach(v -> lnObjs.add(((Number)v).intValue()));

        var elements = mContent.timeline().toList();
        var points = new ArrayList<BeMusicPoint>();
        var lastBeats = new BeMusicPoint[BeMusicDevice.COUNT];
        var longOpen = new boolean[BeMusicDevice.COUNT];
        var bgms = new ArrayList<Integer>();
        var bpm = mContent.getInitialBpm();
        var scroll = 1.0;
        var time = 0.0;
        var measure = 0;
        var tick = 0.0;
        var length = measureLength(0);
        var count = elements.size();
        for (var i = 0; i < count;) {
            // グループ先頭の位置まで時間を進める
            var head = elements.get(i);
            for (; measure < head.getMeasure(); measure++, tick = 0.0, length = measureLength(measure)) {
                time += seconds(BmsSpec.TICK_COUNT - tick, length, bpm);
            }
            time += seconds(head.getTick() - tick, length, bpm);
            tick = head.getTick();

            // 同じ位置の要素を1つのポイントにまとめる
            var p = new BeMusicPoint();
            var sought = false;
            bgms.clear();
            for (; i < count && isSamePosition(head, elements.get(i)); i++) {
                var e = elements.get(i);
                if (e.isMeasureLineElement()) {
                    sought |= mSeekMeasureLine;
                    continue;
                } else if (!e.isNoteElement()) {
                    continue;
                }
                var ch = e.getChannel();
                var value = ((Number)e.getValueAsObject()).intValue();
                var devKind = DEVICE_CHANNELS.get(ch);
                if (devKind != null) {
                    sought |= putDeviceNote(p, devKind / 4, devKind % 4, value, lnObjs, lastBeats, longOpen, longOff);
                } else if (ch == CH_BGM) {
                    sought |= mSeekBgm && bgms.add(value);
                } else if (ch == CH_BPM16 || ch == CH_BPM) {
                    var newBpm = (ch == CH_BPM16) ? value : indexedValue(BeMusicMeta.BPM.getName(), value, bpm);
                    p.mHasBpm |= (newBpm > 0.0) && (newBpm != bpm);
                    bpm = (newBpm > 0.0) ? newBpm : bpm;
                } else if (ch == CH_STOP) {
                    p.mStop += indexedValue(BeMusicMeta.STOP.getName(), value, 0.0) * 1.25 / bpm;
                } else if (ch == CH_SCROLL) {
                    var newScroll = indexedValue(BeMusicMeta.SCROLL.getName(), value, scroll);
                    p.mHasScroll |= newScroll != scroll;
                    scroll = newScroll;
                } else if (CH_BGAS.contains(ch)) {
                    p.mHasBga |= mSeekBga;
                    sought |= mSeekBga;
                } else if (ch == CH_TEXT) {
                    sought |= mSeekText;
                }
            }
            if (sought || p.mHasBpm || p.hasStop() || p.mHasScroll) {
                p.mMeasure = measure;
                p.mTime = time;
                p.mBpm = bpm;
                p.mBgms = bgms.stream().mapToInt(Integer::intValue).toArray();
                points.add(p);
            }
            time += p.mStop;
        }

        // ロングノートの押下中を設定する
        for (var d = 0; d < BeMusicDevice.COUNT; d++) {
            var holding = false;
            for (var p : points) {
                var type = p.mNoteTypes[d];
                if (type == BeMusicNoteType.LONG_ON || type == BeMusicNoteType.LONG_OFF || type == BeMusicNoteType.CHARGE_OFF) {
                    holding = (type == BeMusicNoteType.LONG_ON);
                } else if (holding && type == BeMusicNoteType.NONE) {
                    p.setVisible(d, BeMusicNoteType.LONG, 0);
                }
            }
        }
        return new BeMusicChart(points);
    }

    /**
     * 入力デバイスのチャンネルのノートをポイントに設定します。
     * @param p ポイント
     * @param index 入力デバイスのインデックス
     * @param kind チャンネル種別
     * @param value ノートの値
     * @param lnObjs #LNOBJの値
     * @param lastBeats 入力デバイスごとの直前の通常ノートのポイント
     * @param longOpen 入力デバイスごとの旧式ロングノートの開始済み状態
     * @param longOff ロングノートの終端の種別
     * @return ポイントに設定した場合はtrue
     */
    private boolean putDeviceNote(BeMusicPoint p, int index, int kind, int value, Set<Integer> lnObjs,
            BeMusicPoint[] lastBeats, boolean[] longOpen, BeMusicNoteType longOff) {
        switch (kind) {
        case KIND_VISIBLE:
            if (!mSeekVisible) {
                return false;
            }
            var last = lastBeats[index];
            if (lnObjs.contains(value) && last != null) {
                // #LNOBJ: 直前の通常ノートをロングノートの開始にする
                last.setVisible(index, BeMusicNoteType.LONG_ON, last.mVisibleValues[index]);
                p.setVisible(index, longOff, value);
                lastBeats[index] = null;
            } else {
                p.setVisible(index, BeMusicNoteType.BEAT, value);
                lastBeats[index] = p;
            }
            return true;
        case KIND_LONG:
            if (!mSeekVisible) {
                return false;
            }
            p.setVisible(index, longOpen[index] ? longOff : BeMusicNoteType.LONG_ON, value);
            longOpen[index] = !longOpen[index];
            lastBeats[index] = null;
            return true;
        case KIND_INVISIBLE:
            if (mSeekInvisible) {
                p.setInvisible(index, value);
            }
            return mSeekInvisible;
        default:
            if (mSeekMine && p.getVisibleNoteType(BeMusicDevice.fromIndex(index)) == BeMusicNoteType.NONE) {
                p.setVisible(index, BeMusicNoteType.MINE, value);
                return true;
            }
            return false;
        }
    }

    /**
     * 同じ位置(小節・刻み位置)の要素かどうかを判定します。
     * @param a 要素1
     * @param b 要素2
     * @return 同じ位置の場合はtrue
     */
    private static boolean isSamePosition(BmsTimelineElement a, BmsTimelineElement b) {
        return a.getMeasure() == b.getMeasure() && a.getTick() == b.getTick();
    }

    /**
     * 小節長を取得します。
     * @param measure 小節番号
     * @return 小節長(4/4拍子が1.0)
     */
    private double measureLength(int measure) {
        return ((Number)mContent.getMeasureValue(CH_LENGTH, 0, measure)).doubleValue();
    }

    /**
     * 刻み数を時間に変換します。
     * @param ticks 刻み数
     * @param length 小節長
     * @param bpm BPM
     * @return 時間(秒)
     */
    private static double seconds(double ticks, double length, double bpm) {
        return ticks / BmsSpec.TICK_COUNT * 4.0 * length * 60.0 / bpm;
    }

    /**
     * 索引付きメタ情報の数値を取得します。
     * @param name メタ情報の名前
     * @param index 索引
     * @param undefined 未定義の場合の値
     * @return 値
     */
    private double indexedValue(String name, int index, double undefined) {
        return mContent.containsIndexedMeta(name, index) ?
                ((Number)mContent.getIndexedMeta(name, index)).doubleValue() : undefined;
    }
}
