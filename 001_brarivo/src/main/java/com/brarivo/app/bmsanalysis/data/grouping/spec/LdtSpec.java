/*
 * Groups analysis results by their level in a difficulty table. solveId checks the level string
 * from the supplied getter against the table's definition for the result's play style. It then
 * encodes the play style and the level index into one eight-digit ID. makeLabel decodes that ID
 * back into the level name, which is used for both labels. Results that cannot be classified share
 * NONE_ID, the largest eight-digit value.
 */
package com.brarivo.app.bmsanalysis.data.grouping.spec;

import com.brarivo.app.bmsanalysis.data.OutputColumn;
import com.brarivo.app.bmsanalysis.data.grouping.AnalysisGroupingSpec;
import com.brarivo.app.bmsanalysis.data.grouping.GroupTag;
import com.brarivo.lib.bldt.PlayStyle;
import com.brarivo.lib.bldt.PlayStyleDescription;
import com.brarivo.lib.bldt.Presets;
import com.brarivo.lib.bldt.TableDescription;
import com.brarivo.lib.bmsanalysis.AnalyzeResult;
import com.brarivo.lib.bmsanalysis.ValueUtil;

import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.function.Function;

/**
 * LDT(難易度表基準の相対難易度)仕様。
 * 難易度表の相対難易度をレベル順のIDとし、「表題」＝「区分」＝レベル名称の区分名を持たせる。
 */
public class LdtSpec extends AnalysisGroupingSpec {
    /** IDが取得できなかった場合に割り当てられるID。一番最後に分類されるように大きい数値にしている。 */
    private static final String NONE_ID = numberId(99999999);

    /** 難易度表定義。 */
    private TableDescription mTableDesc;

    /** BMS解析結果からLDT記号＋レベル文字列を取得する手段。 */
    private Function<AnalyzeResult, String> mLevelGetter;

    /**
     * インスタンスを構築する。
     * @param preset  難易度表プリセット定義。
     * @param levelGetter BMS解析結果からLDT記号＋レベル文字列を取得する手段。
     */
    public LdtSpec(Presets preset, Function<AnalyzeResult, String> levelGetter) {
        // Only the table description is kept from the preset; solveId and makeLabel both read it,
        // so IDs and labels come from the same table.
        mTableDesc = preset.getTableDescription();
        mLevelGetter = levelGetter;
    }

    /**
     * {@inheritDoc}
     * @return 難易度表相対難易度をもとにしたID。
     *         以下のいずれかの場合、IDが生成できないので{@link #NONE_ID}となる。
     *         <ul>
     *         <li>レベル文字列が取得できない、または空。</li>
     *         <li>プレイスタイルに対応する定義がない。</li>
     *         <li>記号が先頭に付いていない。</li>
     *         <li>記号の後にあるレベル文字列が不正。</li>
     *         </ul>
     *         生成IDはPlayStyleのインデックス×10000000とレベルインデックスの和を8桁の文字列化したもの。
     */
    @Override
    public String solveId(AnalyzeResult data) {
        // 難易度
        String level = mLevelGetter.apply(data);
        // A null or empty level, like each failed check below, puts the result into the shared
        // NONE_ID group.
        if (Objects.isNull(level) || level.isEmpty()) {
            // 難易度が取得できないなら分類出来ない
            return NONE_ID;
        }

        // プレイスタイルに対応する定義を取得する
        PlayStyle playStyle = ValueUtil.toPlayStyle(data.getPlayer());
        var psDesc = mTableDesc.getPlayStyleDescription(playStyle);
        if (Objects.isNull(psDesc)) {
            // 適用範囲外のPlayStyleなら分類しない
            return NONE_ID;
        }
        var symbol = psDesc.getSymbol();
        // The level string must begin with the play style's symbol; only the remainder after it is
        // looked up as a level name.
        if (!level.startsWith(symbol)) {
            // 記号で始まっていないので取得出来ない
            return NONE_ID;
        }

        // 記号以降の文字列からレベルインデックスを取得する
        int levelIndex = psDesc.getLevelIndex(level.substring(symbol.length()));
        if (levelIndex == -1) {
            // レベルが取れないので分類出来ない
            return NONE_ID;
        }

        // 値を成形して戻す
        return generateId(playStyle, levelIndex);
    }

    /**
     * Because the ID is zero-padded, string order sorts groups by play style first and then by
     * level index.
     */
    @Override
    public GroupTag generateTag(String id, List<AnalyzeResult> we, List<Void> rep) {
        // ソートキーはIDと同じにする
        return new GroupTag(id, id);
    }

    @Override
    public String forGroup(int groupIndex, String id, List<AnalyzeResult> we) {
        // label-label形式を使用せず、1つのレベル名称だけを使用する
        return makeLabel(id);
    }

    @Override
    public String forPagination(int groupIndex, String id, List<AnalyzeResult> we) {
        // #forGroupと同じ値
        return makeLabel(id);
    }

    /**
     * この仕様が必要とするカラムリストを戻す。
     * @return 常に空。本分類機能は外部から指定された手段でレベル文字列を取得するため、空にしておく。
     */
    @Override
    public List<OutputColumn> relatedColumns() {
        return Collections.emptyList();
    }

    /**
     * ラベル文字列を生成する。
     * @param id IDとして使用する8桁の文字列。
     * @return ラベル文字列。
     */
    private String makeLabel(String id) {
        // IDが「分類外」を示す値なら固定文字列
        if (NONE_ID.equals(id)) {
            // This check comes before decoding, since NONE_ID does not come from generateId and
            // decoding it would look up play style index 9.
            return "N/A";
        }

        // IDからPlayStyleとLevelIndexを逆生成し、レベル文字列を生成する
        int idInt = Integer.parseInt(id);
        // Reverses generateId: ID 10000005 gives play style ordinal 1 and level index 5.
        PlayStyle playStyle = PlayStyle.values()[idInt / 10000000];
        int levelIndex = idInt % 10000000;
        return ValueUtil.makeLdtLevel(mTableDesc, playStyle, levelIndex);
    }

    /**
     * 難易度表情報からIDを生成する。
     * @param playStyle プレイスタイル。
     * @param levelIndex 難易度表難易度インデックス。
     * @return ID。
     */
    private static String generateId(PlayStyle playStyle, int levelIndex) {
        // PlayStyleインデックス * 10000000 + レベルインデックスの下7桁を8桁の文字列化したもの
        int stylePart = playStyle.ordinal() * 10000000;
        // Only the low seven digits of the level index are kept, so they cannot spill into the
        // play style digit; ordinal 1 with level 5 gives "10000005".
        int levelPart = levelIndex % 10000000;
        return numberId(stylePart + levelPart);
    }
}
