// このプロジェクトにおける外部 BMS ライブラリの代替実装 (stubs/)。呼び出し側から必要な分だけを書き起こしたもの。
package com.brarivo.lib.bms.bemusic;

import com.brarivo.lib.bms.BmsLoader;
import com.brarivo.lib.bms.BmsStandardLoader;

import java.nio.file.Path;

/**
 * Be-Music (BMS) のユーティリティ。
 */
public final class BeMusic {
    private BeMusic() {}

    /**
     * ファイル名の拡張子に合ったローダを生成する。".bmson" は {@link BeMusicBmsonLoader}、それ以外は {@link BmsStandardLoader}。
     * ファイルが存在する必要は無い。
     * @param path ファイルのパス
     * @return ローダ
     */
    public static BmsLoader createLoaderFor(Path path) {
        var name = path.getFileName().toString().toLowerCase();
        return name.endsWith(".bmson") ? new BeMusicBmsonLoader() : new BmsStandardLoader();
    }
}
