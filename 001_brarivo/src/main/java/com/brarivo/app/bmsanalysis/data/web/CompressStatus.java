package com.brarivo.app.bmsanalysis.data.web;

import com.brarivo.app.bmsanalysis.data.UiText;

import java.util.Objects;

/**
 * Each constant maps to a UI text key; toString returns the localized text, not the constant name.
 */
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
        return Objects.requireNonNullElse(Enum.valueOf(CompressStatus.class, name), YES);
    }

    private String mStrKey;
}
