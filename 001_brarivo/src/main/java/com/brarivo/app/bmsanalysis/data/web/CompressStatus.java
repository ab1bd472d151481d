package com.brarivo.app.bmsanalysis.data.web;

import com.brarivo.app.bmsanalysis.data.UiText;
import com.brarivo.app.bmsanalysis.util.Util;

public enum CompressStatus {
    /** する */
    YES("data.compressstatus.yes"),
    /** しない */
    NO("data.compressstatus.no"),
    ;

    /**
     * コンストラクタ
     * @param strKey UI文字列キー
     */
    private CompressStatus(String strKey) {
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
    public static CompressStatus of(String name) {
        return Util.findEnumByName(values(), YES, name);
    }

    private String mStrKey;
}
