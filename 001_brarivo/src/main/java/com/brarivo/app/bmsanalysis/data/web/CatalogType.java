package com.brarivo.app.bmsanalysis.data.web;

import com.brarivo.app.bmsanalysis.data.UiText;

import java.util.Objects;

/**
 * Each constant maps to a UI text key; toString returns the localized text, not the constant name.
 */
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
        return Objects.requireNonNullElse(Enum.valueOf(CatalogType.class, name), LIST);
    }

    private String mStrKey;
}
