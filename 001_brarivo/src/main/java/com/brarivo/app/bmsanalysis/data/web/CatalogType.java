package com.brarivo.app.bmsanalysis.data.web;

import com.brarivo.app.bmsanalysis.data.UiText;
import com.brarivo.app.bmsanalysis.util.Util;

public enum CatalogType {
    /** リスト */
    LIST("data.catalogtype.list"),
    /** カード */
    CARD("data.catalogtype.card"),
    ;

    /**
     * コンストラクタ
     * @param strKey UI文字列キー
     */
    private CatalogType(String strKey) {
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
    public static CatalogType of(String name) {
        return Util.findEnumByName(values(), LIST, name);
    }

    private String mStrKey;
}
