/*
 * Lists the units by which output can be split into pages, each tied to a UI text key and a
 * Supplier that builds the matching Pagination. createPagination runs that Supplier, of resolves
 * stored names with GROUP as the default, and selectableValues hides NONE from user choices.
 */
package com.brarivo.app.bmsanalysis.data.web;

import com.brarivo.app.bmsanalysis.data.UiText;
import com.brarivo.app.bmsanalysis.data.web.pagination.FilePagination;
import com.brarivo.app.bmsanalysis.data.web.pagination.GroupPagination;
import com.brarivo.app.bmsanalysis.data.web.pagination.NonePagination;
import com.brarivo.app.bmsanalysis.data.web.pagination.Pagination;
import com.brarivo.app.bmsanalysis.util.Util;

import java.util.function.Supplier;
import java.util.stream.Stream;

public enum SplitUnit {
    /** 分割なし（全部ひとまとめ） */
    NONE("data.splitunit.none", () -> new NonePagination()),
    /** グループ */
    GROUP("data.splitunit.group", () -> new GroupPagination()),
    /** 譜面 */
    FILE("data.splitunit.file", () -> new FilePagination()),
    ;

    /**
     * コンストラクタ
     * @param strKey UI文字列キー
     * @param paginationCreator ページネーション生成処理
     */
    private SplitUnit(String strKey, Supplier<Pagination> paginationCreator) {
        mStrKey = strKey;
        mPaginationCreator = paginationCreator;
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
     * ページネーション生成
     * @return ページネーションインスタンス
     */
    public final Pagination createPagination() {
        // Every Supplier lambda calls new, so each call returns a separate Pagination and no
        // pagination state is shared between callers.
        return mPaginationCreator.get();
    }

    /**
     * 名前から値へ変換
     * @param name 値名
     * @return 値
     */
    public static SplitUnit of(String name) {
        // The default is GROUP rather than NONE, so the lookup's default stays within what
        // selectableValues offers.
        return Util.findEnumByName(values(), GROUP, name);
    }

    /**
     * 選択可能である値を全て取得
     * <p>ユーザに指定可能な分割単位はこの値のみとする</p>
     * @return 値配列
     */
    public static SplitUnit[] selectableValues() {
        // Filtering keeps declaration order: values() gives NONE, GROUP, FILE and the result is
        // the two-element array GROUP, FILE.
        return Stream.of(SplitUnit.values())
            .filter((u) -> u != NONE)
            .toArray((size) -> new SplitUnit[size]);
    }

    /** UI文字列キー */
    private String mStrKey;

    /** ページネーション生成処理 */
    private Supplier<Pagination> mPaginationCreator;
}
