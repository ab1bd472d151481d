// このプロジェクトにおける外部 BMS ライブラリの代替実装 (stubs/)。呼び出し側から必要な分だけを書き起こしたもの。
package com.brarivo.lib.bms;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * BMS 仕様 (メタ情報とチャンネルの定義の集まり)。
 */
public final class BmsSpec {
    /** 1 小節の刻み数 (ノートの刻み位置 tick は小節長に関係なく小節内の位置を 0 以上この値未満で表す) */
    public static final double TICK_COUNT = 192.0;

    private final List<BmsMeta> mMetas;
    private final Map<String, BmsMeta> mMetaMap = new HashMap<>();
    private final TreeMap<Integer, BmsChannel> mChannels = new TreeMap<>();
    private final BmsMeta mInitialBpmMeta;
    private final BmsMeta mBaseMeta;
    private final List<BmsChannel> mBpmChannels;

    /**
     * コンストラクタ。
     * @param metas メタ情報の定義 (この順で列挙、保存される)
     * @param channels チャンネルの定義
     * @param initialBpmMeta 初期 BPM の単体メタ情報
     * @param baseMeta 配列の基数 (36/62) を表す単体メタ情報 (無ければ null)
     * @param bpmChannels BPM 変更チャンネル (参照先メタ情報を持つものは参照先の値、持たないものはノートの値が BPM)
     */
    public BmsSpec(List<BmsMeta> metas, List<BmsChannel> channels, BmsMeta initialBpmMeta, BmsMeta baseMeta,
            List<BmsChannel> bpmChannels) {
        mMetas = Collections.unmodifiableList(new ArrayList<>(metas));
        for (var meta : metas) {
            mMetaMap.put(key(meta.getName(), meta.getUnit()), meta);
        }
        for (var channel : channels) {
            mChannels.put(channel.getNumber(), channel);
        }
        mInitialBpmMeta = initialBpmMeta;
        mBaseMeta = baseMeta;
        mBpmChannels = List.copyOf(bpmChannels);
    }

    /**
     * 全メタ情報の定義を取得する。
     * @return メタ情報のリスト (定義順)
     */
    public List<BmsMeta> getMetas() {
        return mMetas;
    }

    /**
     * メタ情報の定義を取得する。
     * @param name 名前 (大文字小文字は区別しない)
     * @param unit 構造単位
     * @return メタ情報、無ければ null
     */
    public BmsMeta getMeta(String name, BmsUnit unit) {
        return mMetaMap.get(key(name.toLowerCase(), unit));
    }

    /**
     * チャンネルの定義を取得する。
     * @param number チャンネル番号
     * @return チャンネル、無ければ null
     */
    public BmsChannel getChannel(int number) {
        return mChannels.get(number);
    }

    /**
     * 初期 BPM のメタ情報を取得する。
     * @return 初期 BPM のメタ情報
     */
    public BmsMeta getInitialBpmMeta() {
        return mInitialBpmMeta;
    }

    /**
     * 基数のメタ情報を取得する。
     * @return 基数のメタ情報、無ければ null
     */
    public BmsMeta getBaseMeta() {
        return mBaseMeta;
    }

    /**
     * BPM 変更チャンネルを取得する。
     * @return BPM 変更チャンネルのリスト
     */
    public List<BmsChannel> getBpmChannels() {
        return mBpmChannels;
    }

    private static String key(String name, BmsUnit unit) {
        return unit.name() + ":" + name;
    }
}
