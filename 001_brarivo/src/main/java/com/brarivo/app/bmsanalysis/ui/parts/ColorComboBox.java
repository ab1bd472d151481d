/*
 * A combo box whose dropdown cells and closed box take their text and background colors, per item,
 * from the subclass's two color methods. A renderer colors each list cell, and an item listener
 * recolors the box itself whenever a new item is selected.
 */
package com.brarivo.app.bmsanalysis.ui.parts;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

public abstract class ColorComboBox<T> extends JComboBox<T> {
    /**
     * One label instance is reused for every cell, and its colors depend only on the value, not on
     * selection or focus. A null value skips the update, so the label is returned as it was last
     * set.
     */
    private class Renderer extends JLabel implements ListCellRenderer<T> {
        /**
         * {@inheritDoc}
         */
        @Override
        public Component getListCellRendererComponent(JList<? extends T> list,
                T value, int index, boolean isSelected, boolean cellHasFocus) {
            if(value != null) {
                setText(value.toString());
                setForeground(getTextColor(value));
                setOpaque(true);
                setBackground(getBackgroundColor(value));
            }
            return this;
        }
    }

    private class MyItemListener implements ItemListener {
        /**
         * {@inheritDoc}
         */
        @SuppressWarnings({ "rawtypes", "unchecked" })
        @Override
        public void itemStateChanged(ItemEvent e) {
            // Only the SELECTED event applies colors; the paired DESELECTED event for the previous
            // item is ignored.
            if(e.getStateChange() == ItemEvent.SELECTED) {
                final var cb = (JComboBox)e.getItemSelectable();
                final var color = (T)e.getItem();

                cb.setOpaque(true);
                cb.setBackground(getBackgroundColor(color));
                cb.setForeground(getTextColor(color));
            }
        }
    }

    /**
     * コンストラクタ
     */
    public ColorComboBox() {
        setOpaque(true);
        setRenderer(new Renderer());
        addItemListener(new MyItemListener());
    }

    /**
     * 表示文字列の色を取得します。
     *
     * @param value 選択中アイテム
     * @return 表示文字列の色
     */
    protected abstract Color getTextColor(T value);

    /**
     * 表示文字列の背景色を取得します。
     *
     * @param value 選択中アイテム
     * @return 表示文字列の背景色
     */
    protected abstract Color getBackgroundColor(T value);
}
