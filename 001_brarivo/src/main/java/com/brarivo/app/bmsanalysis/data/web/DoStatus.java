package com.brarivo.app.bmsanalysis.data.web;

import com.brarivo.app.bmsanalysis.data.UiText;
import com.brarivo.app.bmsanalysis.util.Util;

public enum DoStatus {
    /** する */
    DO("data.dostatus.do"),
    /** しない */
    DONT("data.dostatus.dont"),
    ;

    /**
     * コンストラクタ
     * @param strKey UI文字列キー
     */
    private DoStatus(String strKey) {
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
    public static DoStatus of(String name) {
        return Util.findEnumByName(values(), DO, name);
    }

    private String mStrKey;
}
