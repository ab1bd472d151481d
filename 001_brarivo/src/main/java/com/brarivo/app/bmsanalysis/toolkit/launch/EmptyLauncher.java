/*
 * Represents "no action" in the launch settings. It has an empty id and a localized label, is
 * never launchable, does nothing when launched, and serializes as an empty JSON object with no
 * "id" key.
 */
package com.brarivo.app.bmsanalysis.toolkit.launch;

import com.brarivo.app.bmsanalysis.data.UiText;
import com.brarivo.lib.bmsanalysis.AnalyzeResult;

import java.io.IOException;

import org.json.JSONObject;

/**
 * 起動設定なし用の起動クラス。
 */
public class EmptyLauncher extends Launcher {
    /** 表示文字列 */
    private String mString = UiText.getInstance().get("data.launch.noaction");

    /**
     * コンストラクタ。
     */
    public EmptyLauncher() {
        // 親クラスインスタンス初期化
        super("");
    }

    @Override
    public String toString() {
        return mString;
    }

    @Override
    public String toParamString() {
        return "";
    }

    @Override
    public JSONObject toJson() {
        return new JSONObject();
    }

    @Override
    public boolean isLaunchable(AnalyzeResult ar) {
        // 常に起動不可とする。
        return false;
    }

    @Override
    public void launch(AnalyzeResult ar) throws IOException {
        // 何もしない
    }

}
