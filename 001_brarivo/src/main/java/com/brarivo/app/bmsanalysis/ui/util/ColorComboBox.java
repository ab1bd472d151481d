/*
 * A combo box base whose items and selected value are painted in colors that subclasses choose per
 * item through getTextColor and getBackgroundColor. The Renderer colors each list cell as it is
 * drawn. MyItemListener recolors the combo box itself whenever an item becomes selected, so the
 * closed box also shows the chosen item's colors.
 */
package com.brarivo.app.bmsanalysis.ui.util;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

/**
 * 選択されている色が表示される色コンボボックスの基底クラスです。
 *
 * @param <T> 色選択コンボボックスの型。
 */
public abstract class ColorComboBox<T> extends JComboBox<T> {
    /**
     * アイテムレンダラーの実装クラスです。
     */
    private class Renderer extends JLabel implements ListCellRenderer<T> {
        /**
         * {@inheritDoc}
         */
        @Override
        public Component getListCellRendererComponent(final JList<? extends T> list,
                                                      final T value,
                                                      final int index,
                                                      final boolean isSelected,
                                                      final boolean cellHasFocus) {
            // 選択されている項目ごとに色を変える
            if (value != null) {
                setText(value.toString());
                setForeground(getTextColor(value));
                // JLabel is not opaque by default, so without this the background color would not
                // be painted.
                setOpaque(true);
                setBackground(getBackgroundColor(value));
            }
            // A null value leaves this label with the text and colors of the previous cell,
            // because the same label instance is returned for every cell.
            return this;
        }
    }

    /**
     * アイテムリスナーの実装クラスです。
     */
    private class MyItemListener implements ItemListener {
        /**
         * {@inheritDoc}
         */
        @Override
        public void itemStateChanged(final ItemEvent e) {
            // Only SELECTED events are handled, and the matching DESELECTED event for the previous
            // item is ignored.
            if (e.getStateChange() == ItemEvent.SELECTED) {
                // 選択された項目ごとに色を変える
                final JComboBox<?> cb = (JComboBox<?>)e.getItemSelectable();
                @SuppressWarnings("unchecked")
                final T color = (T)e.getItem();

                cb.setOpaque(true);
                cb.setBackground(getBackgroundColor(color));
                cb.setForeground(getTextColor(color));
            }
        }
    }

    /**
     * インスタンスを生成します。
     */
    public ColorComboBox() {
        setOpaque(true);
        setRenderer(new Renderer());
        addItemListener(new MyItemListener());
    }

    /**
     * 指定したアイテムに応じたテキストの色を取得します。
     * @param value アイテム
     * @return 指定したアイテムに応じたテキストの色
     */
    protected abstract Color getTextColor(final T value);

    /**
     * 指定したアイテムに応じた背景色を取得します。
     * @param value アイテム
     * @return 指定したアイテムに応じた背景色
     */
    protected abstract Color getBackgroundColor(final T value);
}
