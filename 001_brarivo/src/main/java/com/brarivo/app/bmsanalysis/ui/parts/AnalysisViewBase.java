/*
 * Common base for analysis views. It sets a 700-pixel minimum width and supplies one shared header
 * callback that wraps each section collapse or expand in the subclass's scroll pane edit calls.
 * Subclasses provide that scroll pane through getRootComponent.
 */
package com.brarivo.app.bmsanalysis.ui.parts;

import com.brarivo.app.bmsanalysis.util.Log;

import java.awt.Dimension;

import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * 解析ビュークラス抽象ベースクラス。
 * ビューポートの設定などの解析ビュー共通の設定を行います
 *
 */
public abstract class AnalysisViewBase extends JPanel {
    public static final int MIN_WIDTH = 700;

    /**
     * Before a toggle the scroll position is saved and the size limits are cleared; after it the
     * content size is recomputed for the new layout and the position is restored, in that order.
     */
    private class ViewHeaderCallback implements ViewHeaderPanel.Callback {
        /**
         * {@inheritDoc}
         */
        @Override
        public void onPreToggledHeader(JPanel header, JComponent target) {
            Log.start();
            // getRootComponent is called only when a header toggles, not during construction, so a
            // subclass can create its scroll pane after this base constructor has run.
            getRootComponent().beginEditViewport();
            Log.end();
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public void onToggledHeader(JPanel header, JComponent target) {
            Log.start();
            getRootComponent().updateComponentSize("Header");
            getRootComponent().endEditViewport();
            Log.end();
        }
    }

    private ViewHeaderCallback mViewHeaderCallback = new ViewHeaderCallback();

    /**
     * 解析情報のセットアップ完了時処理を行います。
     */
    public abstract void endView();

    /**
     * 解析ビューを破棄します。
     */
    public abstract void disposeView();

    /**
     * ビューポートの設定を行うためのルートコンポーネントを取得します。
     *
     * @return ルートコンポーネント
     */
    protected abstract AnalysisViewScroller getRootComponent();

    /**
     * コンストラクタ
     */
    protected AnalysisViewBase() {
        // 最小横幅を設定
        setMinimumSize(new Dimension(MIN_WIDTH, 0));
    }

    /**
     * ビューヘッダコールバックを取得します。
     *
     * @return ビューヘッダコールバック
     */
    protected ViewHeaderCallback getViewHeaderCallback() {
        return mViewHeaderCallback;
    }
}
