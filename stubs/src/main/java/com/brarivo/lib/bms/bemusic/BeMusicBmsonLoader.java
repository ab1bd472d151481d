// このプロジェクトにおける外部 BMS ライブラリの代替実装 (stubs/)。呼び出し側から必要な分だけを書き起こしたもの。
package com.brarivo.lib.bms.bemusic;

import com.brarivo.lib.bms.BmsCompatException;
import com.brarivo.lib.bms.BmsContent;
import com.brarivo.lib.bms.BmsErrorType;
import com.brarivo.lib.bms.BmsInt;
import com.brarivo.lib.bms.BmsLoader;
import com.brarivo.lib.bms.BmsMeta;
import com.brarivo.lib.bms.BmsSpec;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * bmson (JSON) のローダ。bmson の内容を BMS と同じ形の {@link BmsContent} にする。
 * <p>小節は lines (小節線の位置) から、lines が無ければ 4 拍 (4 * resolution パルス) ごとに区切る。
 * サウンドチャンネルは定義順に #WAV01 から、BGA は bga_header の順に #BMP01 から割り当てる。
 * BPM/停止/スクロール変更は値ごとに #BPMxx/#STOPxx/#SCROLLxx を割り当て 08/09/SC チャンネルに置く。
 * ロングノート (l &gt; 0) は 5x/6x チャンネルの始点と終点、mine_channels は地雷 (Dx/Ex、値はダメージ量)、key_channels は不可視ノート。
 * info.total は BMS の #TOTAL と尺度が違う (推奨値に対する割合) ため変換しない。</p>
 */
public class BeMusicBmsonLoader extends BmsLoader {
    private static final String[] LANES_BEAT = { "11", "12", "13", "14", "15", "18", "19", "16",
            "21", "22", "23", "24", "25", "28", "29", "26" };
    private static final String[] LANES_POPN = { "11", "12", "13", "14", "15", "22", "23", "24", "25" };
    private static final String[] DIFFICULTIES = { "BEGINNER", "NORMAL", "HYPER", "ANOTHER", "INSANE" };

    /** コンストラクタ。 */
    public BeMusicBmsonLoader() {
    }

    /** 解析中の状態 */
    private final class Context {
        final BmsContent content;
        final double measurePulses;
        final double[] lines;
        final Map<Long, Integer> bgmRows = new HashMap<>();

        Context(BmsContent content, double resolution, double[] lines) {
            this.content = content;
            this.measurePulses = 4.0 * resolution;
            this.lines = lines;
        }

        int measureOf(double y) {
            var i = Arrays.binarySearch(lines, y);
            i = (i >= 0) ? i : (-i - 2);
            return (i < lines.length - 1) ? i : (lines.length - 1 + (int)Math.floor((y - lines[lines.length - 1]) / measurePulses));
        }

        double startOf(int measure) {
            return (measure < lines.length) ? lines[measure] : lines[lines.length - 1] + (measure - lines.length + 1) * measurePulses;
        }

        void put(String channelId, double y, int value, boolean multiple) {
            var measure = measureOf(y);
            var start = startOf(measure);
            var tick = (y - start) / (startOf(measure + 1) - start) * BmsSpec.TICK_COUNT;
            var index = 0;
            if (multiple) {
                var key = ((long)measure << 32) | (long)(tick * 1000.0);
                index = bgmRows.merge(key, 1, Integer::sum) - 1;
            }
            content.putNote(BmsInt.to36i(channelId), index, measure, Math.min(tick, Math.nextDown(BmsSpec.TICK_COUNT)), value);
        }
    }

    @Override
    protected void parse(byte[] data, BmsContent content) {
        JSONObject root;
        try {
            root = new JSONObject(decodeText(data));
        } catch (JSONException e) {
            error(BmsErrorType.PANIC, 0, "", "Not a bmson: " + e.getMessage());
            return;
        }
        var info = root.optJSONObject("info", new JSONObject());
        var resolution = info.optDouble("resolution", 240.0);
        if (!(resolution > 0.0)) {
            wrongData(0, "info.resolution", "Resolution must be positive");
            resolution = 240.0;
        }

        // レーン
        var mode = info.optString("mode_hint", "beat-7k");
        String[] lanes;
        if (mode.startsWith("beat-")) {
            lanes = LANES_BEAT;
        } else if (mode.startsWith("popn-")) {
            lanes = LANES_POPN;
        } else {
            throw new BmsCompatException("Unsupported bmson mode_hint: " + mode);
        }

        // メタ情報
        meta(content, BeMusicMeta.PLAYER, (mode.equals("beat-10k") || mode.equals("beat-14k")) ? 3L : 1L);
        meta(content, BeMusicMeta.TITLE, info.optString("title", null));
        meta(content, BeMusicMeta.SUBTITLE, info.optString("subtitle", null));
        meta(content, BeMusicMeta.ARTIST, info.optString("artist", null));
        var subArtists = info.optJSONArray("subartists");
        for (var i = 0; (subArtists != null) && (i < subArtists.length()); i++) {
            meta(content, BeMusicMeta.SUBARTIST, subArtists.optString(i));
        }
        meta(content, BeMusicMeta.GENRE, info.optString("genre", null));
        meta(content, BeMusicMeta.PLAYLEVEL, info.has("level") ? info.get("level").toString() : null);
        meta(content, BeMusicMeta.INITIAL_BPM, info.has("init_bpm") ? info.optDouble("init_bpm") : null);
        meta(content, BeMusicMeta.DEFEXRANK, info.has("judge_rank") ? info.optDouble("judge_rank") : null);
        meta(content, BeMusicMeta.STAGEFILE, info.optString("title_image", null));
        meta(content, BeMusicMeta.BACKBMP, info.optString("back_image", null));
        meta(content, BeMusicMeta.EYECATCH, info.optString("eyecatch_image", null));
        meta(content, BeMusicMeta.BANNER, info.optString("banner_image", null));
        meta(content, BeMusicMeta.PREVIEW, info.optString("preview_music", null));
        var lnType = info.optLong("ln_type", 0L);
        meta(content, BeMusicMeta.LNMODE, ((lnType >= 1) && (lnType <= 3)) ? lnType : null);
        var chartName = info.optString("chart_name", "").toUpperCase();
        for (var i = 0; i < DIFFICULTIES.length; i++) {
            if (chartName.contains(DIFFICULTIES[i])) {
                meta(content, BeMusicMeta.DIFFICULTY, i + 1L);
            }
        }
        if (isSkipReadTimeline()) {
            return;
        }

        // 小節線
        var lineList = new ArrayList<Double>(List.of(0.0));
        forEach(root.optJSONArray("lines"), o -> lineList.add(o.optDouble("y", 0.0)));
        var lines = lineList.stream().mapToDouble(Double::doubleValue).filter(y -> y >= 0.0).sorted().distinct().toArray();
        var ctx = new Context(content, resolution, lines);
        for (var m = 0; m < lines.length - 1; m++) {
            var length = (lines[m + 1] - lines[m]) / ctx.measurePulses;
            if (length != 1.0) {
                content.setMeasureValue(BmsInt.to36i("02"), 0, m, length);
            }
        }

        // BPM変更、停止、スクロール
        events(ctx, root.optJSONArray("bpm_events"), "bpm", 1.0, BeMusicMeta.BPM, "08");
        events(ctx, root.optJSONArray("stop_events"), "duration", BmsSpec.TICK_COUNT / ctx.measurePulses, BeMusicMeta.STOP, "09");
        events(ctx, root.optJSONArray("scroll_events"), "rate", 1.0, BeMusicMeta.SCROLL, "SC");

        // サウンド (可視ノート、ロングノート、BGM)、不可視ノート、地雷
        var track = 0;
        for (var channels : List.of("sound_channels", "key_channels")) {
            var invisible = channels.equals("key_channels");
            var array = root.optJSONArray(channels);
            for (var i = 0; (array != null) && (i < array.length()); i++) {
                var ch = array.optJSONObject(i, new JSONObject());
                var wav = ++track;
                meta(content, BeMusicMeta.WAV, wav, ch.optString("name", ""));
                forEach(ch.optJSONArray("notes"), n -> note(ctx, lanes, n, wav, invisible));
            }
        }
        forEach(root.optJSONArray("mine_channels"), ch -> forEach(ch.optJSONArray("notes"), n -> {
            var lane = lane(lanes, n);
            if (lane != null) {
                var damage = (int)Math.max(1, Math.min(1295, Math.round(n.optDouble("damage", 1.0))));
                ctx.put((lane.charAt(0) == '1' ? "D" : "E") + lane.charAt(1), n.optDouble("y", 0.0), damage, false);
            }
        }));

        // BGA
        var bga = root.optJSONObject("bga", new JSONObject());
        var bmpIndex = new HashMap<Long, Integer>();
        forEach(bga.optJSONArray("bga_header"), h -> {
            var index = bmpIndex.size() + 1;
            bmpIndex.put(h.optLong("id"), index);
            meta(content, BeMusicMeta.BMP, index, h.optString("name", ""));
        });
        for (var e : Map.of("bga_events", "04", "layer_events", "07", "poor_events", "06").entrySet()) {
            forEach(bga.optJSONArray(e.getKey()), ev -> {
                var index = bmpIndex.get(ev.optLong("id"));
                if (index == null) {
                    wrongData(0, e.getKey(), "Undefined BGA id " + ev.optLong("id"));
                } else {
                    ctx.put(e.getValue(), ev.optDouble("y", 0.0), index, false);
                }
            });
        }
    }

    private void meta(BmsContent content, BmsMeta meta, Object value) {
        if (value != null) {
            putMeta(content, meta, 0, value, 0, "info." + meta.getName().substring(1));
        }
    }

    private void meta(BmsContent content, BmsMeta meta, int index, Object value) {
        putMeta(content, meta, index, value, 0, meta.getName().substring(1) + BmsInt.to36s(Math.min(index, 1295)));
    }

    private void events(Context ctx, JSONArray events, String key, double scale, BmsMeta meta, String channel) {
        var indices = new LinkedHashMap<Double, Integer>();
        forEach(events, ev -> {
            var value = ev.optDouble(key, Double.NaN) * scale;
            if (!Double.isFinite(value)) {
                wrongData(0, meta.getName().substring(1) + " event", "Wrong value: " + ev);
                return;
            }
            var index = indices.computeIfAbsent(value, v -> {
                var i = indices.size() + 1;
                meta(ctx.content, meta, i, v);
                return i;
            });
            ctx.put(channel, ev.optDouble("y", 0.0), index, false);
        });
    }

    private static String lane(String[] lanes, JSONObject note) {
        var x = note.optInt("x", 0);
        return ((x >= 1) && (x <= lanes.length)) ? lanes[x - 1] : null;
    }

    private void note(Context ctx, String[] lanes, JSONObject n, int wav, boolean invisible) {
        var y = n.optDouble("y", 0.0);
        var l = n.optDouble("l", 0.0);
        if (y < 0.0) {
            wrongData(0, n.toString(), "Negative note position");
            return;
        }
        var lane = lane(lanes, n);
        if (lane == null) {
            ctx.put("01", y, wav, true);
        } else if (invisible) {
            ctx.put((char)(lane.charAt(0) + 2) + lane.substring(1), y, wav, false);
        } else if (l > 0.0) {
            var ln = (char)(lane.charAt(0) + 4) + lane.substring(1);
            ctx.put(ln, y, wav, false);
            ctx.put(ln, y + l, wav, false);
        } else {
            ctx.put(lane, y, wav, false);
        }
    }

    private static void forEach(JSONArray array, java.util.function.Consumer<JSONObject> action) {
        for (var i = 0; (array != null) && (i < array.length()); i++) {
            var o = array.optJSONObject(i);
            if (o != null) {
                action.accept(o);
            }
        }
    }
}
