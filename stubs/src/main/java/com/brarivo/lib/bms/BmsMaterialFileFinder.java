// このプロジェクトにおける外部 BMS ライブラリの代替実装 (stubs/)。呼び出し側から必要な分だけを書き起こしたもの。
package com.brarivo.lib.bms;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collection;
import java.util.List;
import java.util.Optional;

/**
 * BMS で定義された素材ファイル (#WAV, #BMP など) の実ファイルを、拡張子を替えながら探すクラス。
 * <p>"x.wav" と定義されていても実際は "x.ogg" しか無いような場合に対応する。拡張子は設定した順に試す。</p>
 */
public class BmsMaterialFileFinder {
    private final List<String> mExtensions;

    /**
     * コンストラクタ。
     * @param extensions 試す拡張子 ('.' を含まない) の優先順のリスト
     */
    public BmsMaterialFileFinder(Collection<String> extensions) {
        mExtensions = List.copyOf(extensions);
    }

    /**
     * コンストラクタ。
     * @param extensions 試す拡張子 ('.' を含まない) を優先順に
     */
    public BmsMaterialFileFinder(String... extensions) {
        this(List.of(extensions));
    }

    /**
     * 素材ファイルを探す。
     * @param path 定義された素材ファイルのパス
     * @return 見つかったファイル、無ければ空
     */
    public Optional<Path> find(Path path) {
        for (var ext : mExtensions) {
            var found = doFind(path, ext);
            if (found != null) {
                return Optional.of(found);
            }
        }
        return Optional.empty();
    }

    /**
     * 1 つの候補を試す。既定では候補のパスに通常ファイルがあればそのパスを返す。
     * @param input 定義された素材ファイルのパス
     * @param candidate 試す拡張子
     * @return 見つかったファイル、無ければ null
     */
    protected Path doFind(Path input, String candidate) {
        var path = makeCandidatePath(input, candidate);
        return Files.isRegularFile(path) ? path : null;
    }

    /**
     * 候補のパスを作る。ファイル名の拡張子を候補の拡張子に置き換える (拡張子が無ければ付け足す)。
     * @param input 定義された素材ファイルのパス
     * @param candidate 拡張子
     * @return 候補のパス
     */
    protected Path makeCandidatePath(Path input, String candidate) {
        var name = input.getFileName().toString();
        var dot = name.lastIndexOf('.');
        var stem = (dot > 0) ? name.substring(0, dot) : name;
        return input.resolveSibling(stem + "." + candidate);
    }
}
