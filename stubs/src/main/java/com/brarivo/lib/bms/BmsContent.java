// このプロジェクトにおける外部 BMS ライブラリの代替実装 (stubs/)。呼び出し側から必要な分だけを書き起こしたもの。
package com.brarivo.lib.bms;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.stream.Stream;

/**
 * BMS コンテンツ (メタ情報とタイムライン)。
 * <p>メタ情報は名前 ({@link BmsMeta#getName()}) と構造単位でアクセスする。値は型に合ったオブジェクト
 * (INTEGER/BASE16/BASE は Long、FLOAT は Double、STRING は String)。未定義のメタ情報を取得すると仕様の既定値を返す。</p>
 * <p>タイムラインは小節値とノートからなり、{@link #timeline()} で小節線を含めて時間順に列挙できる。
 * 刻み位置 (tick) は小節内の位置を 0 以上 {@link BmsSpec#TICK_COUNT} 未満で表す (小節長には依存しない)。</p>
 * <p>値の変更は {@link #beginEdit()} と {@link #endEdit()} の間でのみ行える。</p>
 */
public class BmsContent {
    /** タイムライン要素の並び順 (小節、刻み位置、チャンネル、索引) */
    private static final Comparator<BmsTimelineElement> ORDER = Comparator
            .comparingInt(BmsTimelineElement::getMeasure)
            .thenComparingDouble(BmsTimelineElement::getTick)
            .thenComparingInt(BmsTimelineElement::getChannel)
            .thenComparingInt(BmsTimelineElement::getIndex);

    private final BmsSpec mSpec;
    private final Map<String, Object> mSingles = new HashMap<>();
    private final Map<String, List<Object>> mMultiples = new HashMap<>();
    private final Map<String, TreeMap<Integer, Object>> mIndexeds = new HashMap<>();
    private final TreeMap<BmsTimelineElement, BmsTimelineElement> mTimeline = new TreeMap<>(ORDER);
    private boolean mEditMode = false;

    /**
     * 空のコンテンツを生成する。
     * @param spec BMS 仕様
     */
    public BmsContent(BmsSpec spec) {
        mSpec = spec;
    }

    /**
     * BMS 仕様を取得する。
     * @return BMS 仕様
     */
    public BmsSpec getSpec() {
        return mSpec;
    }

    /** 編集モードを開始する。 */
    public void beginEdit() {
        mEditMode = true;
    }

    /** 編集モードを終了する。 */
    public void endEdit() {
        mEditMode = false;
    }

    private void assertEditMode() {
        if (!mEditMode) {
            throw new IllegalStateException("BmsContent is not in edit mode");
        }
    }

    private BmsMeta meta(String name, BmsUnit unit) {
        var meta = mSpec.getMeta(name, unit);
        if (meta == null) {
            throw new IllegalArgumentException("No such " + unit + " meta: " + name);
        }
        return meta;
    }

    // ---------------------------------------------------------------- メタ情報

    /**
     * メタ情報が 1 つ以上定義されているかどうか。
     * @param meta メタ情報
     * @return 定義されていれば true
     */
    public boolean containsMeta(BmsMeta meta) {
        var name = meta.getName();
        switch (meta.getUnit()) {
        case SINGLE: return mSingles.containsKey(name);
        case MULTIPLE: return mMultiples.containsKey(name);
        default: return mIndexeds.containsKey(name);
        }
    }

    /**
     * 単体メタ情報が定義されているかどうか。
     * @param name 名前
     * @return 定義されていれば true
     */
    public boolean containsSingleMeta(String name) {
        return mSingles.containsKey(meta(name, BmsUnit.SINGLE).getName());
    }

    /**
     * 単体メタ情報を設定する。
     * @param name 名前
     * @param value 値 (null で削除)
     */
    public void setSingleMeta(String name, Object value) {
        assertEditMode();
        var meta = meta(name, BmsUnit.SINGLE);
        if (value == null) {
            mSingles.remove(meta.getName());
        } else {
            mSingles.put(meta.getName(), value);
        }
    }

    /**
     * 単体メタ情報を取得する。
     * @param name 名前
     * @return 値、未定義なら既定値
     */
    public Object getSingleMeta(String name) {
        var meta = meta(name, BmsUnit.SINGLE);
        return mSingles.getOrDefault(meta.getName(), meta.getDefaultValue());
    }

    /**
     * 複数メタ情報を設定する。索引が現在の個数と同じなら末尾に追加する。
     * @param name 名前
     * @param index 索引
     * @param value 値 (null で削除)
     */
    public void setMultipleMeta(String name, int index, Object value) {
        assertEditMode();
        var meta = meta(name, BmsUnit.MULTIPLE);
        var list = mMultiples.computeIfAbsent(meta.getName(), k -> new ArrayList<>());
        if (value == null) {
            if (index < list.size()) { list.remove(index); }
        } else if (index == list.size()) {
            list.add(value);
        } else {
            list.set(index, value);
        }
        if (list.isEmpty()) {
            mMultiples.remove(meta.getName());
        }
    }

    /**
     * 複数メタ情報の値を取得する。
     * @param name 名前
     * @param index 索引
     * @return 値、範囲外なら既定値
     */
    public Object getMultipleMeta(String name, int index) {
        var meta = meta(name, BmsUnit.MULTIPLE);
        var list = mMultiples.getOrDefault(meta.getName(), List.of());
        return (index >= 0 && index < list.size()) ? list.get(index) : meta.getDefaultValue();
    }

    /**
     * 複数メタ情報の全ての値を取得する。
     * @param name 名前
     * @return 定義順の値のリスト (変更不可)
     */
    public List<Object> getMultipleMetas(String name) {
        var meta = meta(name, BmsUnit.MULTIPLE);
        return Collections.unmodifiableList(mMultiples.getOrDefault(meta.getName(), List.of()));
    }

    /**
     * 索引付きメタ情報を設定する。
     * @param name 名前
     * @param index 索引
     * @param value 値 (null で削除)
     */
    public void setIndexedMeta(String name, int index, Object value) {
        assertEditMode();
        var meta = meta(name, BmsUnit.INDEXED);
        var map = mIndexeds.computeIfAbsent(meta.getName(), k -> new TreeMap<>());
        if (value == null) {
            map.remove(index);
        } else {
            map.put(BmsInt.box(index), value);
        }
        if (map.isEmpty()) {
            mIndexeds.remove(meta.getName());
        }
    }

    /**
     * 索引付きメタ情報が定義されているかどうか。
     * @param name 名前
     * @param index 索引
     * @return 定義されていれば true
     */
    public boolean containsIndexedMeta(String name, int index) {
        var map = mIndexeds.get(meta(name, BmsUnit.INDEXED).getName());
        return (map != null) && map.containsKey(index);
    }

    /**
     * 索引付きメタ情報を取得する。
     * @param name 名前
     * @param index 索引
     * @return 値、未定義なら既定値
     */
    public Object getIndexedMeta(String name, int index) {
        var meta = meta(name, BmsUnit.INDEXED);
        var map = mIndexeds.get(meta.getName());
        return ((map != null) && map.containsKey(index)) ? map.get(index) : meta.getDefaultValue();
    }

    /**
     * 索引付きメタ情報の全ての値を取得する。
     * @param name 名前
     * @return 索引順の索引→値のマップ (変更不可)
     */
    public Map<Integer, Object> getIndexedMetas(String name) {
        var meta = meta(name, BmsUnit.INDEXED);
        return Collections.unmodifiableMap(mIndexeds.getOrDefault(meta.getName(), new TreeMap<>()));
    }

    /**
     * 初期 BPM を取得する。
     * @return 初期 BPM
     */
    public double getInitialBpm() {
        return ((Number)getSingleMeta(mSpec.getInitialBpmMeta().getName())).doubleValue();
    }

    /**
     * 最小 BPM を取得する (初期 BPM と BPM 変更チャンネルの全ての値のうち最小のもの)。
     * @return 最小 BPM
     */
    public double getMinBpm() {
        return bpms().min().orElse(getInitialBpm());
    }

    /**
     * 最大 BPM を取得する (初期 BPM と BPM 変更チャンネルの全ての値のうち最大のもの)。
     * @return 最大 BPM
     */
    public double getMaxBpm() {
        return bpms().max().orElse(getInitialBpm());
    }

    private java.util.stream.DoubleStream bpms() {
        var values = new ArrayList<Double>();
        values.add(getInitialBpm());
        for (var ch : mSpec.getBpmChannels()) {
            notes().filter(n -> n.getChannel() == ch.getNumber()).forEach(n -> {
                if (ch.getRef() == null) {
                    values.add((double)n.getValue());
                } else if (containsIndexedMeta(ch.getRef(), n.getValue())) {
                    values.add(((Number)getIndexedMeta(ch.getRef(), n.getValue())).doubleValue());
                }
            });
        }
        return values.stream().mapToDouble(Double::doubleValue);
    }

    // ---------------------------------------------------------------- タイムライン

    private BmsChannel channel(int number, boolean array) {
        var ch = mSpec.getChannel(number);
        if (ch == null) {
            throw new IllegalArgumentException("No such channel: " + BmsInt.to36s(number));
        }
        if (ch.isArrayType() != array) {
            throw new IllegalArgumentException("Channel " + ch + (array ? " is not an array" : " is an array"));
        }
        return ch;
    }

    /**
     * 小節値を設定する。
     * @param channel チャンネル番号 (小節値のチャンネル)
     * @param index データ行の索引
     * @param measure 小節番号
     * @param value 値 (null で削除)
     */
    public void setMeasureValue(int channel, int index, int measure, Object value) {
        assertEditMode();
        channel(channel, false);
        var e = BmsTimelineElement.measureValue(channel, index, measure, value);
        if (value == null) {
            mTimeline.remove(e);
        } else {
            mTimeline.put(e, e);
        }
    }

    /**
     * 小節値が定義されているかどうか。
     * @param channel チャンネル番号
     * @param index データ行の索引
     * @param measure 小節番号
     * @return 定義されていれば true
     */
    public boolean containsMeasureValue(int channel, int index, int measure) {
        return mTimeline.containsKey(BmsTimelineElement.measureValue(channel, index, measure, null));
    }

    /**
     * 小節値を取得する。
     * @param channel チャンネル番号
     * @param index データ行の索引
     * @param measure 小節番号
     * @return 値、未定義ならチャンネルの既定値
     */
    public Object getMeasureValue(int channel, int index, int measure) {
        var e = mTimeline.get(BmsTimelineElement.measureValue(channel, index, measure, null));
        return (e != null) ? e.getValueAsObject() : channel(channel, false).getDefaultValue();
    }

    /**
     * ノートを追加する (同じ位置、チャンネル、索引のノートは置き換える)。
     * @param channel チャンネル番号 (配列型のチャンネル)
     * @param index データ行の索引
     * @param measure 小節番号
     * @param tick 刻み位置
     * @param value ノートの値 (1 以上)
     * @return 追加したノート
     */
    public BmsNote putNote(int channel, int index, int measure, double tick, int value) {
        assertEditMode();
        channel(channel, true);
        if ((tick < 0.0) || (tick >= BmsSpec.TICK_COUNT) || (measure < 0) || (value == 0)) {
            throw new IllegalArgumentException("Wrong note: measure=" + measure + ", tick=" + tick + ", value=" + value);
        }
        var note = new BmsNote(channel, index, measure, tick, value);
        mTimeline.remove(note);
        mTimeline.put(note, note);
        return note;
    }

    /**
     * 小節数を取得する (データのある最後の小節の番号 + 1)。
     * @return 小節数
     */
    private int getMeasureCount() {
        return mTimeline.isEmpty() ? 0 : mTimeline.lastKey().getMeasure() + 1;
    }

    /**
     * タイムラインの全要素を時間順に列挙する。各小節の先頭には小節線要素が入る。
     * @return タイムライン要素のストリーム (小節、刻み位置、チャンネル、索引の順)
     */
    public Stream<BmsTimelineElement> timeline() {
        var list = new ArrayList<BmsTimelineElement>(mTimeline.size() + getMeasureCount());
        var measure = -1;
        for (var e : mTimeline.keySet()) {
            while (measure < e.getMeasure()) {
                list.add(BmsTimelineElement.measureLine(++measure));
            }
            list.add(e);
        }
        return list.stream();
    }

    /**
     * 全ノートを時間順に列挙する。
     * @return ノートのストリーム
     */
    private Stream<BmsNote> notes() {
        return new ArrayList<>(mTimeline.keySet()).stream().filter(BmsTimelineElement::isNoteElement).map(e -> (BmsNote)e);
    }

    /**
     * コンテンツのハッシュ値を計算する。
     * <p>全メタ情報とタイムラインを正規化したテキスト (定義順、UTF-8) の SHA-256。同じ内容なら記述順や文字コードによらず同じ値になる。</p>
     * @return ハッシュ値 (32 バイト)
     */
    public byte[] generateHash() {
        var sb = new StringBuilder();
        for (var meta : mSpec.getMetas()) {
            if (!containsMeta(meta)) { continue; }
            var name = meta.getName();
            switch (meta.getUnit()) {
            case SINGLE: sb.append(name).append(' ').append(getSingleMeta(name)).append('\n'); break;
            case MULTIPLE: getMultipleMetas(name).forEach(v -> sb.append(name).append(' ').append(v).append('\n')); break;
            default: getIndexedMetas(name).forEach((i, v) -> sb.append(name).append(i).append(' ').append(v).append('\n')); break;
            }
        }
        mTimeline.keySet().forEach(e -> sb.append(e).append('\n'));
        try {
            return MessageDigest.getInstance("SHA-256").digest(sb.toString().getBytes(StandardCharsets.UTF_8));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
