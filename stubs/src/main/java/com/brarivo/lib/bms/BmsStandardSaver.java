// このプロジェクトにおける外部 BMS ライブラリの代替実装 (stubs/)。呼び出し側から必要な分だけを書き起こしたもの。
package com.brarivo.lib.bms;

import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

/**
 * BMS コンテンツを BMS テキストとして保存するクラス。{@link BmsStandardLoader} で読み込むと同じ内容になる。
 * <p>メタ情報のコメント、メタ情報 (仕様の定義順)、チャンネルのコメント、チャンネルのデータ (小節、チャンネル、索引の順) を書き出す。
 * 文字セットは設定した順に全体を表現できる最初のもの、どれも表現できなければ BOM 付き UTF-8 を使う。</p>
 */
public class BmsStandardSaver {
    /** 配列の分解能の上限 (これで表せない刻み位置は最も近い位置に丸める) */
    private static final int MAX_RESOLUTION = 9600;

    private List<String> mMetaComments = List.of();
    private List<String> mChannelComments = List.of();
    private List<Charset> mCharsets = BmsLibrary.getDefaultCharsets();

    /** コンストラクタ。 */
    public BmsStandardSaver() {
    }

    /**
     * メタ情報の前に書き出すコメント行を設定する。
     * @param lines コメント行 (そのまま書き出す)
     * @return このセーバー
     */
    public BmsStandardSaver setMetaComments(List<String> lines) {
        mMetaComments = List.copyOf(lines);
        return this;
    }

    /**
     * チャンネルのデータの前に書き出すコメント行を設定する。
     * @param lines コメント行 (そのまま書き出す)
     * @return このセーバー
     */
    public BmsStandardSaver setChannelComments(List<String> lines) {
        mChannelComments = List.copyOf(lines);
        return this;
    }

    /**
     * 出力に使う文字セットを優先順に設定する。
     * @param charsets 文字セット
     * @return このセーバー
     */
    public BmsStandardSaver setCharsets(Charset... charsets) {
        mCharsets = List.of(charsets);
        return this;
    }

    /**
     * BMS コンテンツをファイルに保存する。
     * @param content BMS コンテンツ
     * @param out 出力先ファイル (上書きする)
     * @throws IOException 書き込みに失敗
     * @throws BmsCompatException BMS テキストで表せない値 (小節番号 999 超、索引の範囲外など)
     */
    public void save(BmsContent content, Path out) throws IOException {
        var text = toText(content);
        for (var cs : mCharsets) {
            if (cs.newEncoder().canEncode(text)) {
                Files.write(out, text.getBytes(cs));
                return;
            }
        }
        var bytes = text.getBytes(StandardCharsets.UTF_8);
        var withBom = new byte[bytes.length + 3];
        withBom[0] = (byte)0xef;
        withBom[1] = (byte)0xbb;
        withBom[2] = (byte)0xbf;
        System.arraycopy(bytes, 0, withBom, 3, bytes.length);
        Files.write(out, withBom);
    }

    private String toText(BmsContent content) {
        var spec = content.getSpec();
        var baseMeta = spec.getBaseMeta();
        var base = ((baseMeta != null) && (((Number)content.getSingleMeta(baseMeta.getName())).longValue() == 62))
                ? BmsInt.of(62) : BmsInt.of(36);
        var lines = new ArrayList<String>(mMetaComments);

        // メタ情報
        for (var meta : spec.getMetas()) {
            if (!content.containsMeta(meta)) {
                continue;
            }
            var name = meta.getName().toUpperCase();
            switch (meta.getUnit()) {
            case SINGLE:
                lines.add(name + " " + format(meta.getType(), content.getSingleMeta(meta.getName()), base));
                break;
            case MULTIPLE:
                for (var v : content.getMultipleMetas(meta.getName())) {
                    lines.add(name + " " + format(meta.getType(), v, base));
                }
                break;
            default:
                for (var e : content.getIndexedMetas(meta.getName()).entrySet()) {
                    lines.add(name + index(base, e.getKey()) + " " + format(meta.getType(), e.getValue(), base));
                }
                break;
            }
        }
        lines.addAll(mChannelComments);

        // タイムライン (小節、チャンネル、索引ごとに 1 行)
        var rows = new TreeMap<Long, List<BmsTimelineElement>>();
        content.timeline().filter(e -> !e.isMeasureLineElement()).forEach(e -> {
            var key = ((long)e.getMeasure() << 40) | ((long)e.getChannel() << 20) | e.getIndex();
            rows.computeIfAbsent(key, k -> new ArrayList<>()).add(e);
        });
        for (var row : rows.values()) {
            var first = row.get(0);
            if (first.getMeasure() > 999) {
                throw new BmsCompatException("Measure number is over 999: " + first.getMeasure());
            }
            var channel = spec.getChannel(first.getChannel());
            var head = String.format("#%03d%s:", first.getMeasure(), BmsInt.to36s(first.getChannel()));
            if (first.isMeasureValueElement()) {
                lines.add(head + format(channel.getType(), first.getValueAsObject(), base));
            } else {
                var arrayBase = (channel.getType() == BmsType.ARRAY16) ? BmsInt.of(16) : base;
                lines.add(head + array(row, arrayBase));
            }
        }
        return String.join("\r\n", lines) + "\r\n";
    }

    private static String index(BmsInt base, int value) {
        try {
            return base.tos(value);
        } catch (IllegalArgumentException e) {
            throw new BmsCompatException("Index " + value + " can not be written in base " + base.base());
        }
    }

    private static String format(BmsType type, Object value, BmsInt base) {
        switch (type) {
        case FLOAT: {
            var v = ((Number)value).doubleValue();
            return ((v == Math.rint(v)) && (Math.abs(v) < 1e15)) ? Long.toString((long)v) : Double.toString(v);
        }
        case BASE16:
            return index(BmsInt.of(16), ((Number)value).intValue());
        case BASE:
            return index(base, ((Number)value).intValue());
        default:
            return value.toString();
        }
    }

    private static String array(List<BmsTimelineElement> notes, BmsInt base) {
        // 全ての刻み位置が整数位置になる最小の分解能を探す
        var resolution = MAX_RESOLUTION;
        for (var n = 1; n <= MAX_RESOLUTION; n++) {
            var ok = true;
            for (var e : notes) {
                var pos = e.getTick() * n / BmsSpec.TICK_COUNT;
                if (Math.abs(pos - Math.rint(pos)) > 1e-6) {
                    ok = false;
                    break;
                }
            }
            if (ok) {
                resolution = n;
                break;
            }
        }
        var slots = new int[resolution];
        for (var e : notes) {
            var pos = (int)Math.min(resolution - 1, Math.round(e.getTick() * resolution / BmsSpec.TICK_COUNT));
            slots[pos] = ((BmsNote)e).getValue();
        }
        var sb = new StringBuilder(resolution * 2);
        for (var v : slots) {
            sb.append(index(base, v));
        }
        return sb.toString();
    }
}
