/*
 * Leaf entry of type CONTENT; its child hooks do nothing because content never holds children.
 */
package com.brarivo.lib.common.io;

public class ContentEntry extends IoEntry {
    // コンストラクタ
    // ====================================================

    public ContentEntry(String name) {
        super(EntryType.CONTENT, name);
    }

    // protected - IoEntry to オーバライド
    // ====================================================

    @Override
    protected void onChildAttached(IoEntry child) { /* Nothing */ }

    @Override
    protected void onChildDetached(IoEntry child) { /* Nothing */ }
}
