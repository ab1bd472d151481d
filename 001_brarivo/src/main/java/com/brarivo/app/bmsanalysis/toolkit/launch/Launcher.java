/*
 * Base class for launch settings: each has a string id, and subclasses supply display and
 * parameter text, JSON output, a launchability check and the launch itself. mapOf turns JSON array
 * text into a map ordered by id. The variable helpers scan parameter strings for variable names
 * from OutputColumn's variable-support columns: hasUnsolvableVariable rejects a launch when any
 * found value is null, and solveVariable splices the values in. publishId builds ids from the
 * current time.
 */
package com.brarivo.app.bmsanalysis.toolkit.launch;

import com.brarivo.app.bmsanalysis.data.OutputColumn;
import com.brarivo.app.bmsanalysis.util.Log;
import com.brarivo.lib.bmsanalysis.AnalyzeResult;

import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.Function;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * アプリケーション登録機能の起動ラッパークラス。
 */
public abstract class Launcher {
    /** 連続クリックを許容する時間 */
    public static final long DEBOUNCE_TIME_MS = 1000;

    /** 起動ラッパーの一意ID */
    private String mId;

    /**
     * コンストラクタ。
     * @param id ID
     */
    protected Launcher(String id) {
        mId = id;
    }

    /**
     * IDを取得する。
     * @return ID
     */
    public String getId() {
        return mId;
    }

    /**
     * 起動パラメータを文字列形式に変換する。
     * @return 起動パラメータ
     */
    public abstract String toParamString();

    /**
     * JSONオブジェクトに変換する。
     * @return JSONオブジェクト
     */
    public abstract JSONObject toJson();

    /**
     * 起動可能かどうかを返す。
     * @param ar 対象楽曲の分析結果
     * @return true: 起動可能 / false: 起動不能
     */
    public abstract boolean isLaunchable(AnalyzeResult ar);

    /**
     * 対象楽曲を起動する。
     * @param ar 対象楽曲の分析結果
     * @throws IOException 起動に失敗した場合
     */
    public abstract void launch(AnalyzeResult ar) throws IOException;

    /**
     * JSONオブジェクトからマップを生成する。
     * @param jsonSource JSON配列
     * @param maxCount 登録上限
     * @param creator 要素変換関数
     * @return JSONのリストから生成したマップ
     */
    protected static <L extends Launcher> Map<String, L> mapOf(
            String jsonSource, int maxCount, Function<JSONObject, L> creator) {
        // JSON配列としてパースする。失敗した場合は空のマップを返す。
        JSONArray ary = null;
        try {
            ary = new JSONArray(jsonSource);
        } catch (JSONException e) {
            // Text that does not parse as a JSON array gives an empty map instead of an exception.
            return new LinkedHashMap<>();
        }

        // 登録上限数を超えないように要素を生成してマップに登録する。
        int count = ary.length();
        LinkedHashMap<String, L> map = new LinkedHashMap<>();
        // The loop stops once the map holds maxCount entries. A later element with an already-used
        // id replaces the earlier value in place without growing the map, so it does not use up
        // the limit.
        for (int i = 0; i < count && map.size() < maxCount; i++) {
            try {
                // Elements that are not objects give null and are skipped.
                JSONObject obj = ary.optJSONObject(i);
                if (obj != null) {
                    // 生成成功後次の要素へ移行
                    L launcher = creator.apply(obj);
                    map.put(launcher.getId(), launcher);
                }
            } catch (JSONException e) {
                // 例外時各要素スキップのため何もしない
            }
        }

        return map;
    }

    /**
     * 起動パラメータ用文字列に処理不能変数が含まれているかどうかを判定する。
     * @param targets 判定対象
     * @param ar 対象楽曲の分析結果
     * @return true: 対象に処理不能な変数が含まれる / false: 処理可能または変数を含まない
     */
    protected static boolean hasUnsolvableVariable(List<String> targets, AnalyzeResult ar) {
        boolean unsolvable = false;
        int targetCount = targets.size();
        // The scan stops at the first target that holds an unsolvable variable.
        for (int i = 0; !unsolvable && i < targetCount; i++) {
            // 対象の文字列に含まれる処理対象の変数を検索する。
            Map<Integer, OutputColumn> replaces = mapColumnToVariable(targets.get(i), ar);

            // 処理対象の変数を検索し、値が取得できない変数があれば処理不能とみなす。
            for (OutputColumn column : replaces.values()) {
                // A variable whose column yields null for this song cannot be substituted, so the
                // whole parameter list counts as unlaunchable.
                if (column.getValue(ar) == null) {
                    unsolvable = true;
                    break;
                }
            }
        }
        return unsolvable;
    }

    /**
     * 対象文字列の変数を値に置換する。
     * @param target 対象文字列
     * @param ar 対象楽曲の分析結果
     * @param needEncode 変数をエンコードするかどうか
     * @return 対象文字列の変数を値に置換したもの
     */
    protected static String solveVariable(String target, AnalyzeResult ar, boolean needEncode) {
        // 対象の文字列に含まれる処理対象の変数を検索する。
        Log.start("target=%s, ar=%s", target, ar.getFullTitle());
        Map<Integer, OutputColumn> replaces = mapColumnToVariable(target, ar);
        if (replaces.isEmpty()) {
            // 変数を含まない場合は処理をスキップする。
            Log.end("result=%s", target);
            return target;
        }

        // 処理対象の変数に対して値への置換を行う。
        StringBuilder sb = new StringBuilder();
        int curPos = 0;
        for (Map.Entry<Integer, OutputColumn> r : replaces.entrySet()) {
            // 前回の取得位置から次の変数の位置までの変数を含まない文字列区間をそのまま追加する。
            Integer replacePos = r.getKey();
            // Entries come in ascending position order, so the text is rebuilt from left to right.
            // For "-a {filePath}" with a match at 3, "-a " is appended first, then the value.
            sb.append(target.substring(curPos, replacePos));

            // 置換
            OutputColumn column = r.getValue();
            String value = column.getValue(ar);
            if (needEncode) {
                // URLEncoder turns spaces into '+' and encodes non-ASCII characters as UTF-8
                // percent escapes.
                value = URLEncoder.encode(value, StandardCharsets.UTF_8);
            }
            sb.append(value);

            // 次回の取得開始位置を設定
            curPos = replacePos + column.getVariableName().length();
        }
        // 最後の変数以降の変数を含まない文字列をそのまま追加する。
        sb.append(target.substring(curPos));

        String result = sb.toString();
        Log.end("result=%s", result);
        return result;
    }

    /**
     * 指定文字列に含まれる変数の位置とそれに対する変数一覧を取得する。
     * @param target 対象文字列
     * @param ar 対象楽曲の分析結果
     * @return 変数一覧
     */
    private static Map<Integer, OutputColumn> mapColumnToVariable(String target, AnalyzeResult ar) {
        // Keys are start positions, and the TreeMap keeps them sorted for solveVariable.
        TreeMap<Integer, OutputColumn> replaces = new TreeMap<>();
        int length = target.length();
        for (var column : OutputColumn.getVariableSupportColumns()) {
            for (int i = 0; i < length; ) {
                // 対象文字列に含まれる変数名をすべて検索しMapへ追加する。
                // 見つからなくなった時点でループを終了する。
                // iを必ず更新し終了できることを保証する
                String vname = column.getVariableName();
                int pos = target.indexOf(vname, i);
                if (pos == -1) {
                    // Setting i to length ends the search for this column.
                    i = length;
                    continue;
                }
                replaces.put(pos, column);
                // Skipping past the match ensures the same occurrence is not found again and that
                // the loop always advances.
                i = pos + vname.length();
            }
        }
        return replaces;
    }

    /**
     * {@link JSONArray}に変換する。
     * @param launchers 起動設定リスト
     * @return {@link JSONArray}
     */
    public static <L extends Launcher> JSONArray toJsonArray(Collection<L> launchers) {
        JSONArray ary = new JSONArray();
        launchers.forEach(l -> ary.put(l.toJson()));
        return ary;
    }

    /**
     * オブジェクトのIDを生成する。
     * @param prefix 先頭接頭辞
     * @return ユニークID
     */
    public static String publishId(String prefix) {
        // The prefix "L" gives "L" followed by 15 digits at millisecond resolution, so two calls
        // within the same millisecond return the same id.
        DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyMMddHHmmssSSS");
        return prefix + LocalDateTime.now().format(formatter);
    }

}
