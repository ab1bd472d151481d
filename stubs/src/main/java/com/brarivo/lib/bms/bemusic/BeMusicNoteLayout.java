// このプロジェクトにおける外部 BMS ライブラリの代替実装 (stubs/)。呼び出し側から必要な分だけを書き起こしたもの。
package com.brarivo.lib.bms.bemusic;

import java.util.ArrayList;
import java.util.List;

/**
 * ノートの配置(RANDOM、MIRROR、R-RANDOM等)を表すクラスです。
 * <p>レイアウト文字列のi文字目は、i番目のスイッチ(8文字の場合8文字目はスクラッチ)に配置される元の入力デバイスを表します。
 * 主レーンは'1'～'7'(SWITCH11～17)と'S'(SCRATCH1)、副レーンは'A'～'G'(SWITCH21～27)と'S'(SCRATCH2)で記述します。
 * 7文字の場合、スクラッチは元のままです。記述されない入力デバイスは元のままです。</p>
 */
public class BeMusicNoteLayout implements Comparable<BeMusicNoteLayout> {
    /** 文字列表現 */
    private final String mText;
    /** 入力デバイスのインデックスから、そこに配置される元の入力デバイスへの対応表 */
    private final BeMusicDevice[] mSources = new BeMusicDevice[BeMusicDevice.COUNT];

    /**
     * 主レーンのレイアウトを指定して構築します。副レーンは元のままです。
     * @param primaryLayout 主レーンのレイアウト(例:"1234567"、"7654321S")
     * @throws IllegalArgumentException レイアウトの記述が不正
     */
    public BeMusicNoteLayout(String primaryLayout) {
        this(primaryLayout, null);
    }

    /**
     * 主レーン・副レーンのレイアウトを指定して構築します。
     * @param primaryLayout 主レーンのレイアウト(例:"1234567S")
     * @param secondaryLayout 副レーンのレイアウト(例:"ABCDEFGS")。nullの場合は元のまま
     * @throws IllegalArgumentException レイアウトの記述が不正
     */
    public BeMusicNoteLayout(String primaryLayout, String secondaryLayout) {
        for (var i = 0; i < BeMusicDevice.COUNT; i++) {
            mSources[i] = BeMusicDevice.fromIndex(i);
        }
        parse(primaryLayout, '1', 0);
        if (secondaryLayout != null) {
            parse(secondaryLayout, 'A', 8);
        }
        mText = (secondaryLayout == null) ? primaryLayout : primaryLayout + "/" + secondaryLayout;
    }

    /**
     * レーン1つ分のレイアウトを解析します。
     * @param layout レイアウト
     * @param first 最初のスイッチを表す文字
     * @param base レーンの先頭の入力デバイスのインデックス
     */
    private void parse(String layout, char first, int base) {
        var length = layout.length();
        if (length != 7 && length != 8) {
            throw new IllegalArgumentException("Wrong layout length: " + layout);
        }
        var used = new boolean[8];
        for (var i = 0; i < length; i++) {
            var c = layout.charAt(i);
            var src = (c == 'S') ? 7 : c - first;
            if (src < 0 || src > 7 || (src == 7) != (c == 'S') || (src == 7 && length == 7) || used[src]) {
                throw new IllegalArgumentException("Wrong layout: " + layout);
            }
            used[src] = true;
            mSources[base + i] = BeMusicDevice.fromIndex(base + src);
        }
    }

    /**
     * 指定した入力デバイスに配置される元の入力デバイスを取得します。
     * @param lane 配置先の入力デバイス
     * @return 配置される元の入力デバイス
     */
    public BeMusicDevice get(BeMusicDevice lane) {
        return mSources[lane.getIndex()];
    }

    /**
     * レイアウトの文字列表現を取得します。
     * @return 構築時に指定したレイアウト(副レーン指定時は"主/副")
     */
    @Override
    public String toString() {
        return mText;
    }

    /**
     * 文字列表現の辞書順で比較します。
     * @param other 比較対象
     * @return 比較結果
     */
    @Override
    public int compareTo(BeMusicNoteLayout other) {
        return mText.compareTo(other.mText);
    }

    /**
     * RANDOMで取り得る全てのレイアウト(7スイッチの全順列、正規配置を含む5040通り)を辞書順で生成します。
     * @param lane レーン
     * @return レイアウト文字列のリスト
     */
    public static List<String> generateAllPatterns(BeMusicLane lane) {
        var result = new ArrayList<String>(5040);
        permutate(new StringBuilder(), switchChars(lane), result);
        return result;
    }

    /**
     * R-RANDOMで取り得る全てのレイアウト(正規配置とMIRRORそれぞれの7通りの回転、計14通り)を生成します。
     * @param lane レーン
     * @return レイアウト文字列のリスト
     */
    public static List<String> generateAllRotatePatterns(BeMusicLane lane) {
        var regular = switchChars(lane);
        var mirror = new StringBuilder(regular).reverse().toString();
        var result = new ArrayList<String>(14);
        for (var base : List.of(regular, mirror)) {
            for (var i = 0; i < base.length(); i++) {
                result.add(base.substring(i) + base.substring(0, i));
            }
        }
        return result;
    }

    /**
     * レーンの正規配置のスイッチ文字列を取得します。
     * @param lane レーン
     * @return スイッチ文字列
     */
    private static String switchChars(BeMusicLane lane) {
        return (lane == BeMusicLane.PRIMARY) ? "1234567" : "ABCDEFG";
    }

    /**
     * 残りの文字の全順列を生成します。
     * @param head 生成済みの先頭部分
     * @param rest 残りの文字
     * @param out 出力先
     */
    private static void permutate(StringBuilder head, String rest, List<String> out) {
        if (rest.isEmpty()) {
            out.add(head.toString());
            return;
        }
        for (var i = 0; i < rest.length(); i++) {
            head.append(rest.charAt(i));
            permutate(head, rest.substring(0, i) + rest.substring(i + 1), out);
            head.setLength(head.length() - 1);
        }
    }
}
