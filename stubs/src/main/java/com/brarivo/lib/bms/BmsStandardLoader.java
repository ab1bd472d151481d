// このプロジェクトにおける外部 BMS ライブラリの代替実装 (stubs/)。呼び出し側から必要な分だけを書き起こしたもの。
package com.brarivo.lib.bms;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * BMS テキスト (.bms/.bme/.bml/.pms) のローダ。
 * <p>'#' で始まらない行はコメントとして読み飛ばす。ハンドラが分岐命令を解釈する場合は #RANDOM/#SETRANDOM/#IF/#ELSEIF/
 * #ELSE/#ENDIF/#ENDRANDOM を解釈して選ばれなかった行を読み飛ばす (#RANDOM の値はハンドラが決める)。
 * メタ情報の行はタイムラインの行より先に処理する (#BASE 62 の指定は位置によらずファイル全体に効く)。</p>
 */
public class BmsStandardLoader extends BmsLoader {
    private static final Pattern CHANNEL_LINE = Pattern.compile("#([0-9]{3})([0-9A-Za-z]{2}):(.*)");
    private static final Pattern META_LINE = Pattern.compile("#([^\\s]+)(?:[\\s]+(.*))?");
    private static final List<String> CONTROL_FLOW = List.of(
            "#random", "#setrandom", "#if", "#elseif", "#else", "#endif", "#end", "#endrandom");

    /** コンストラクタ。 */
    public BmsStandardLoader() {
    }

    /** 分岐の状態 */
    private static final class Branch {
        final boolean parentActive;
        boolean matched;
        boolean active;

        Branch(boolean parentActive) {
            this.parentActive = parentActive;
        }
    }

    /** 処理対象の行 */
    private record Line(int number, String text) {}

    @Override
    protected void parse(byte[] data, BmsContent content) {
        var text = decodeText(data);
        if (text.indexOf('\0') >= 0) {
            error(BmsErrorType.PANIC, 0, "", "Not a BMS text (binary data)");
        }

        // 分岐命令を解釈して読み込む行を選ぶ
        var controlFlow = handler().isControlFlowEnabled();
        var randoms = new ArrayDeque<Long>();
        var branches = new ArrayDeque<Branch>();
        var metaLines = new ArrayList<Line>();
        var channelLines = new ArrayList<Line>();
        var lines = text.split("\\r\\n|\\r|\\n", -1);
        for (var i = 0; i < lines.length; i++) {
            var number = i + 1;
            var line = lines[i].strip();
            if (!line.startsWith("#")) {
                continue;
            }
            var command = line.split("[\\s]+", 2)[0].toLowerCase();
            if (CONTROL_FLOW.contains(command)) {
                if (controlFlow) {
                    controlFlow(content, number, line, command, randoms, branches);
                }
                continue;
            }
            if (!branches.isEmpty() && !branches.peek().active) {
                continue;
            }
            (CHANNEL_LINE.matcher(line).matches() ? channelLines : metaLines).add(new Line(number, line));
        }
        if (!branches.isEmpty()) {
            syntaxError(lines.length, "", "#IF is not closed by #ENDIF");
        }

        // メタ情報
        var spec = content.getSpec();
        var baseMeta = spec.getBaseMeta();
        var base = BmsInt.of(36);
        for (var line : metaLines) {
            var m = META_LINE.matcher(line.text());
            if (m.matches() && (baseMeta != null) && m.group(1).equalsIgnoreCase(baseMeta.getName().substring(1))
                    && "62".equals(m.group(2))) {
                base = BmsInt.of(62);
            }
        }
        for (var line : metaLines) {
            parseMeta(content, line, base);
        }

        // タイムライン
        if (!isSkipReadTimeline()) {
            var rows = new HashMap<Long, Integer>();
            for (var line : channelLines) {
                parseChannel(content, line, base, rows);
            }
        }
    }

    private void controlFlow(BmsContent content, int number, String line, String command, Deque<Long> randoms,
            Deque<Branch> branches) {
        var active = branches.isEmpty() || branches.peek().active;
        var arg = line.split("[\\s]+", 2);
        Long value = null;
        if (command.equals("#random") || command.equals("#setrandom") || command.equals("#if") || command.equals("#elseif")) {
            try {
                value = Long.parseLong((arg.length > 1) ? arg[1].strip() : "");
            } catch (NumberFormatException e) {
                wrongData(number, line, "Wrong value for " + command.toUpperCase());
                value = 0L;
            }
            if (active) {
                var meta = content.getSpec().getMeta(command, BmsUnit.SINGLE);
                if (meta != null) {
                    var result = handler().testMeta(meta, 0, value);
                    if (!result.isOk()) {
                        error(BmsErrorType.TEST_META, number, line, result.getReason());
                    }
                }
            }
        }
        switch (command) {
        case "#random":
            randoms.push(active ? handler().generateRandom(value) : 0L);
            break;
        case "#setrandom":
            randoms.push(value);
            break;
        case "#endrandom":
            if (randoms.isEmpty()) {
                syntaxError(number, line, "#ENDRANDOM without #RANDOM");
            } else {
                randoms.pop();
            }
            break;
        case "#if": {
            if (randoms.isEmpty()) {
                syntaxError(number, line, "#IF without #RANDOM");
            }
            var b = new Branch(active);
            b.active = active && !randoms.isEmpty() && (randoms.peek().longValue() == value);
            b.matched = b.active;
            branches.push(b);
            break;
        }
        case "#elseif":
        case "#else": {
            if (branches.isEmpty()) {
                syntaxError(number, line, command.toUpperCase() + " without #IF");
                break;
            }
            var b = branches.peek();
            var hit = (value == null) || (!randoms.isEmpty() && (randoms.peek().longValue() == value));
            b.active = b.parentActive && !b.matched && hit;
            b.matched |= b.active;
            break;
        }
        default: // #endif, #end
            if (branches.isEmpty()) {
                syntaxError(number, line, "#ENDIF without #IF");
            } else {
                branches.pop();
            }
            break;
        }
    }

    private void parseMeta(BmsContent content, Line line, BmsInt base) {
        var m = META_LINE.matcher(line.text());
        if (!m.matches()) {
            syntaxError(line.number(), line.text(), "Syntax error");
            return;
        }
        var name = "#" + m.group(1).toLowerCase();
        var rawValue = (m.group(2) == null) ? "" : m.group(2).strip();
        var spec = content.getSpec();
        var index = 0;
        var meta = spec.getMeta(name, BmsUnit.SINGLE);
        if (meta == null) {
            meta = spec.getMeta(name, BmsUnit.MULTIPLE);
        }
        if ((meta == null) && (name.length() > 3)) {
            meta = spec.getMeta(name.substring(0, name.length() - 2), BmsUnit.INDEXED);
            if (meta != null) {
                try {
                    index = base.toi(m.group(1).substring(m.group(1).length() - 2));
                } catch (NumberFormatException e) {
                    wrongData(line.number(), line.text(), "Wrong index");
                    return;
                }
            }
        }
        if (meta == null) {
            unknownMeta(line.number(), line.text());
            return;
        }
        Object value;
        try {
            value = parseValue(meta.getType(), rawValue, base);
        } catch (NumberFormatException e) {
            wrongData(line.number(), line.text(), "Wrong value for " + meta.getType());
            return;
        }
        putMeta(content, meta, index, value, line.number(), line.text());
    }

    private static Object parseValue(BmsType type, String s, BmsInt base) {
        switch (type) {
        case INTEGER:
            return Long.parseLong(s);
        case FLOAT: {
            var v = Double.parseDouble(s);
            if (!Double.isFinite(v)) {
                throw new NumberFormatException(s);
            }
            return v;
        }
        case BASE16:
            return (long)BmsInt.of(16).toi(s);
        case BASE:
            return (long)base.toi(s);
        default:
            return s;
        }
    }

    private void parseChannel(BmsContent content, Line line, BmsInt base, Map<Long, Integer> rows) {
        var m = CHANNEL_LINE.matcher(line.text());
        m.matches();
        var measure = Integer.parseInt(m.group(1));
        var number = BmsInt.to36i(m.group(2));
        var data = m.group(3).strip();
        var channel = content.getSpec().getChannel(number);
        if (channel == null) {
            unknownChannel(line.number(), line.text());
            return;
        }

        // 小節値
        if (!channel.isArrayType()) {
            Object value;
            try {
                value = parseValue(channel.getType(), data, base);
            } catch (NumberFormatException e) {
                wrongData(line.number(), line.text(), "Wrong value for " + channel.getType());
                return;
            }
            if ((value instanceof Number) && (((Number)value).doubleValue() <= 0.0)) {
                if (!isFixSpecViolation()) {
                    error(BmsErrorType.SPEC_VIOLATION, line.number(), line.text(), "Value must be positive");
                }
                return;
            }
            putMeasureValue(content, channel, measure, value, line.number(), line.text());
            return;
        }

        // ノートの配列
        if ((data.length() % 2) != 0) {
            wrongData(line.number(), line.text(), "Odd number of characters in array");
            data = data.substring(0, data.length() - 1);
        }
        var arrayBase = (channel.getType() == BmsType.ARRAY16) ? BmsInt.of(16) : base;
        var count = data.length() / 2;
        var values = new int[count];
        for (var i = 0; i < count; i++) {
            try {
                values[i] = arrayBase.toi(data.substring(i * 2, i * 2 + 2));
            } catch (NumberFormatException e) {
                wrongData(line.number(), line.text(), "Wrong value in array at " + (i * 2 + 1));
                return;
            }
        }
        var index = 0;
        if (channel.isMultiple()) {
            var key = ((long)number << 32) | measure;
            index = rows.merge(key, 1, Integer::sum) - 1;
        }
        for (var i = 0; i < count; i++) {
            if (values[i] != 0) {
                content.putNote(number, index, measure, BmsSpec.TICK_COUNT * i / count, values[i]);
            }
        }
    }
}
