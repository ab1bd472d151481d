package com.brarivo.app.bmsanalysis.document.web;

import com.brarivo.app.bmsanalysis.data.web.CatalogType;

/**
 * ページデザイナー作成ファクトリです。<br>
 * ページのカタログタイプを指定して、対応するPageDesignerのインスタンスを生成します。<br>
 *
 */
public class PageDesignerFactory {

    /**
     * ページデザイナーを作成します。<br>
     * 現在のところ、以下のような生成実装となります。<br>
     * |CatalogType |                                 Instance                                 |<br>
     * |------------|--------------------------------------------------------------------------|<br>
     * |LIST        | {@link ListPageDesigner}                                                 |<br>
     * |CARD        | {@link CardPageDesigner}                                                 |<br>
     * |その他      | {@link ListPageDesigner}                                                 |<br>
     *
     * @param pct カタログタイプ
     * @return カタログタイプに対応するPageDesignerのインスタンス
     */
    public static PageDesigner create(CatalogType pct) {
        // A new designer is created on each call, and its options must be set before create(). A
        // null type throws from the switch. Types not listed get the list layout.
        PageDesigner result = null;
        switch(pct) {
        case LIST: result = new ListPageDesigner(); break;
        case CARD: result = new CardPageDesigner(); break;
        default: result = new ListPageDesigner(); break;
        }
        return result;
    }

}
