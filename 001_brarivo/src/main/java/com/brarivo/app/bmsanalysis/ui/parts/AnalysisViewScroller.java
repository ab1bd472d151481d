/*
 * A scroll pane that scrolls only vertically and keeps its single viewport child as wide as the
 * viewport, while letting it grow as tall as its layout needs. Callers that change the child's
 * contents wrap the change in beginEditViewport and endEditViewport, which save the scroll
 * position and clear size limits, then later restore the position. Every viewport change also
 * calls updateComponentSize.
 */
package com.brarivo.app.bmsanalysis.ui.parts;

import com.brarivo.app.bmsanalysis.util.Log;

import java.awt.Dimension;
import java.awt.Point;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JViewport;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * 解析ビュースクロールペイン
 *
 */
public class AnalysisViewScroller extends JScrollPane {
    private class ViewportChangedAction implements ChangeListener {
        /**
         * {@inheritDoc}
         */
        @Override
        public void stateChanged(ChangeEvent e) {
            // ビューポートが変更された時は、オブジェクトサイズを更新する
            updateComponentSize("Viewport-State");
        }
    }

    /**
     * Saved by beginEditViewport and reapplied by endEditViewport; starts at the origin.
     */
    private Point mRestorePos = new Point(0, 0);

    /**
     * コンストラクタ
     */
    public AnalysisViewScroller() {
        // この解析ビュースクロールペインはスクロールバーは縦のみ
        getViewport().addChangeListener(new ViewportChangedAction());
        setHorizontalScrollBarPolicy(HORIZONTAL_SCROLLBAR_NEVER);
        setVerticalScrollBarPolicy(VERTICAL_SCROLLBAR_ALWAYS);
        getHorizontalScrollBar().setUnitIncrement(AnalysisUis.SCROLL_SPEED);
        getVerticalScrollBar().setUnitIncrement(AnalysisUis.SCROLL_SPEED);
    }

    /**
     * ビューポートを編集状態にします。
     * 内容を編集する場合、必ずこの処理を呼び出して編集状態にしてください。
     */
    public void beginEditViewport() {
        Log.start();
        var viewport = getViewport();
        mRestorePos = viewport.getViewPosition();
        // During the edit, simple scroll mode repaints the whole view instead of copying pixels;
        // endEditViewport switches back to blit mode.
        viewport.setScrollMode(JViewport.SIMPLE_SCROLL_MODE);

        // スクロールさせるための設定をリセットしておく
        var component = viewport.getComponent(0);
        component.setMinimumSize(null);
        component.setMaximumSize(null);
        component.setPreferredSize(null);
        Log.end("current pos={x=%d, y=%d}", mRestorePos.x, mRestorePos.y);
    }

    /**
     * ビューポートを解析状態にします。
     */
    public void endEditViewport() {
        Log.start();
        // Deferred onto the event queue so the position is applied after work already queued
        // during the edit, such as revalidation.
        SwingUtilities.invokeLater(() -> {
            Log.start();
            var viewport = getViewport();
            viewport.setViewPosition(mRestorePos);
            viewport.setScrollMode(JViewport.BLIT_SCROLL_MODE);
            Log.end();
        });
        Log.end();
    }

    /**
     * コンポーネントのサイズを更新します。
     *
     * @param caller 呼び出し元を表す名前
     */
    public void updateComponentSize(String caller) {
        var viewport = getViewport();
        int vpWidth = viewport.getWidth();
        int vpHeight = viewport.getHeight();
        // The viewport child must be a JPanel.
        var component = (JPanel)viewport.getComponent(0);

        final var prevPrefSize = component.getPreferredSize();  // 以前のプリファードサイズを取得
        // Asks the layout directly, ignoring any preferred size pinned earlier; a 0 by 0 result
        // leaves the component untouched.
        final var compSize = component.getLayout().preferredLayoutSize(component);
        if (compSize.width == 0 && compSize.height == 0) {
            // コンポーネントサイズが0の場合は、更新しない
            Log.debug("%s: Ignore because component size is 0", caller);
            return;
        }

        // Example: a viewport of 800 by 600 and a layout that wants 650 by 1500 give a preferred
        // size of 800 by 1500 and a minimum of 800 by 600, so the panel scrolls 900 pixels
        // vertically and never horizontally.
        if ((compSize.width != vpWidth) || (compSize.height != prevPrefSize.height)) {
            // 以前のサイズと一致しない場合は再計算
            final var min = new Dimension(vpWidth, vpHeight);
            final var max = new Dimension(vpWidth, Integer.MAX_VALUE);
            final var pref = new Dimension(vpWidth, compSize.height);
            component.setMinimumSize(min);
            component.setMaximumSize(max);
            component.setPreferredSize(pref);
            component.revalidate();
        }
    }
}
