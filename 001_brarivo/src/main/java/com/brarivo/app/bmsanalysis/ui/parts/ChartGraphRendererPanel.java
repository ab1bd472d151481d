/*
 * Graph panel base whose height always follows its width. On every resize, and again whenever it
 * becomes showing, it sets its size, preferred size and minimum size to the current width and the
 * renderer's height for that width.
 */
package com.brarivo.app.bmsanalysis.ui.parts;

import com.brarivo.app.bmsanalysis.toolkit.graph.ChartGraphCreator;

import java.awt.Dimension;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.HierarchyEvent;
import java.util.concurrent.Callable;

/**
 * チャートグラフ表示パネル。
 *
 */
public abstract class ChartGraphRendererPanel<R extends ChartGraphCreator>
        extends GraphRendererPanel<R> {
    private class ResizeCtrl extends ComponentAdapter {
        /**
         * {@inheritDoc}
         */
        @Override
        public void componentResized(ComponentEvent e) {
            final var org = getSize();
            // Example: a width of 600 takes its height from the renderer's height(600), whatever
            // height the layout offered.
            final var resize = new Dimension(org.width, getRenderer().height(org.width));
            setSize(resize);
            setPreferredSize(resize);
            setMinimumSize(resize);
        }
    }

    /**
     * コンストラクタ
     *
     * @param createRenderer ジェネレーター作成コールバック
     */
    protected ChartGraphRendererPanel(Callable<R> createRenderer) {
        super(createRenderer);
        var resizeCtrl = new ResizeCtrl();
        addComponentListener(resizeCtrl);
        // 非表示になる間際のリサイズは通知されないため、表示された時にも高さを合わせる
        addHierarchyListener(e -> {
            if (((e.getChangeFlags() & HierarchyEvent.SHOWING_CHANGED) != 0) && isShowing()) {
                // Passing null is fine because componentResized never reads its event argument.
                resizeCtrl.componentResized(null);
            }
        });
    }
}
