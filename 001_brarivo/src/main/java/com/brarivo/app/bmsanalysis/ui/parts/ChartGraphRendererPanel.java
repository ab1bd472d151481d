package com.brarivo.app.bmsanalysis.ui.parts;

import com.brarivo.app.bmsanalysis.toolkit.graph.ChartGraphCreator;

import java.awt.Dimension;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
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
        addComponentListener(new ResizeCtrl());
    }
}
