// このプロジェクトにおける外部 BMS ライブラリの代替実装 (stubs/)。呼び出し側から必要な分だけを書き起こしたもの。
package com.brarivo.lib.bms.bemusic;

import com.brarivo.lib.bms.BmsChannel;
import com.brarivo.lib.bms.BmsInt;
import com.brarivo.lib.bms.BmsMeta;
import com.brarivo.lib.bms.BmsSpec;
import com.brarivo.lib.bms.BmsType;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Be-Music (BMS) の仕様。
 * <p>チャンネル (番号は ID の36進数値、{@link BmsSpec#getChannel(int)} で取得):
 * 01 BGM (複数行), 02 小節長 (小節値), 03 BPM (16進数), 04 BGA, 06 BGA(ミス), 07 BGA レイヤー, 08 BPM (#BPMxx 参照),
 * 09 STOP (#STOPxx 参照), 99 TEXT, SC スクロール (#SCROLLxx 参照), 11-19/21-29 可視ノート, 31-39/41-49 不可視ノート,
 * 51-59/61-69 ロングノート (旧形式), D1-D9/E1-E9 地雷 (値はダメージ量)。</p>
 */
public final class BeMusicSpec {
    private BeMusicSpec() {}

    /** 最新の BMS 仕様 */
    public static final BmsSpec LATEST = create(0, null, null);

    /**
     * BMS 仕様を生成する。
     * @param version 仕様のバージョン (0 のみ)
     * @param userMetas 追加するメタ情報の定義 (null で無し)
     * @param userChannels 追加するチャンネルの定義 (null で無し)
     * @return BMS 仕様
     * @throws IllegalArgumentException 未対応のバージョン
     */
    public static BmsSpec create(int version, Collection<BmsMeta> userMetas, Collection<BmsChannel> userChannels) {
        if (version != 0) {
            throw new IllegalArgumentException("Unsupported Be-Music spec version: " + version);
        }
        var metas = new ArrayList<>(BeMusicMeta.ALL);
        if (userMetas != null) { metas.addAll(userMetas); }

        var channels = new ArrayList<BmsChannel>();
        var wav = BeMusicMeta.WAV.getName();
        var bmp = BeMusicMeta.BMP.getName();
        channels.add(new BmsChannel(ch("01"), BmsType.ARRAY, wav, true, null));
        channels.add(new BmsChannel(ch("02"), BmsType.FLOAT, null, false, 1.0));
        var bpm16 = new BmsChannel(ch("03"), BmsType.ARRAY16, null, false, null);
        channels.add(bpm16);
        channels.add(new BmsChannel(ch("04"), BmsType.ARRAY, bmp, false, null));
        channels.add(new BmsChannel(ch("06"), BmsType.ARRAY, bmp, false, null));
        channels.add(new BmsChannel(ch("07"), BmsType.ARRAY, bmp, false, null));
        var bpm = new BmsChannel(ch("08"), BmsType.ARRAY, BeMusicMeta.BPM.getName(), false, null);
        channels.add(bpm);
        channels.add(new BmsChannel(ch("09"), BmsType.ARRAY, BeMusicMeta.STOP.getName(), false, null));
        channels.add(new BmsChannel(ch("99"), BmsType.ARRAY, BeMusicMeta.TEXT.getName(), false, null));
        channels.add(new BmsChannel(ch("SC"), BmsType.ARRAY, BeMusicMeta.SCROLL.getName(), false, null));
        for (var i = 1; i <= 9; i++) {
            for (var p : List.of("1", "2", "3", "4", "5", "6")) {
                channels.add(new BmsChannel(ch(p + i), BmsType.ARRAY, wav, false, null));
            }
            channels.add(new BmsChannel(ch("D" + i), BmsType.ARRAY, null, false, null));
            channels.add(new BmsChannel(ch("E" + i), BmsType.ARRAY, null, false, null));
        }
        if (userChannels != null) { channels.addAll(userChannels); }
        return new BmsSpec(metas, channels, BeMusicMeta.INITIAL_BPM, BeMusicMeta.BASE, List.of(bpm16, bpm));
    }

    private static int ch(String id) {
        return BmsInt.to36i(id);
    }
}
