package com.brarivo.app.bmsanalysis.data.web;

import com.brarivo.app.bmsanalysis.data.UiText;
import com.brarivo.app.bmsanalysis.util.Util;

public enum GroupDecoration {
    /** なし */
    NONE("data.groupdecoration.none"),
    /** アンダーライン */
    UNDERLINE("data.groupdecoration.underline"),
    /** 単色 */
    SINGLE_COLOR("data.groupdecoration.singlecolor"),
    /** グラデーション */
    GRADIENT("data.groupdecoration.gradient"),
    ;

    /**
     * コンストラクタ
     * @param strKey UI文字列キー
     */
    private GroupDecoration(String strKey) {
        mStrKey = strKey;
    }

    /**
     * 文字列化
     * @return 値名
     */
    @Override
    public String toString() {
        return UiText.getInstance().get(mStrKey);
    }

    /**
     * 名前から値へ変換
     * @param name 値名
     * @return 値
     */
    public static GroupDecoration of(String name) {
        return Util.findEnumByName(values(), NONE, name);
    }

    private String mStrKey;
}
