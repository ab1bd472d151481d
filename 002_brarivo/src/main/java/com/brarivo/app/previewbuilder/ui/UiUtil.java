package com.brarivo.app.previewbuilder.ui;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.function.BiConsumer;
import java.util.function.Predicate;
import java.util.function.UnaryOperator;
import java.util.stream.Stream;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JTable;
import javax.swing.JToolTip;
import javax.swing.ListModel;
import javax.swing.UIManager;
import javax.swing.table.TableColumn;
import javax.swing.text.JTextComponent;

/**
 * <p>
 * Utility method class for this package.
 * </p>
 */
public class UiUtil {
	/**
	 * Return all elements from model.
	 *
	 * @param model   list model
	 * @param <M>     model object type
	 * @param <E>     element object type
	 * @return All elements as list
	 */
	public static <M extends ListModel<E>, E> List<E> getAllElements(M model) {
		int count = model.getSize();
		// Returns a new list, so later model changes do not affect it.
		ArrayList<E> list = new ArrayList<>(count);
		for (int i = 0; i < count; i++) {
			list.add(model.getElementAt(i));
		}
		return list;
	}

	/**
	 * Return the first index matching to given tester.
	 *
	 * @param model  list model
	 * @param tester tester
	 * @param <M>    model object type
	 * @param <E>    element object type
	 * @return The first index of tester result is true,<br>
	 *         -1 if no element matches.
	 */
	public static <M extends ListModel<E>, E> int findFirstFrom(M model, Predicate<E> tester) {
		int count = model.getSize();
		for (int i = 0; i < count; i++) {
			if (tester.test(model.getElementAt(i))) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Return the first index matching to given tester.
	 *
	 * @param model        list model
	 * @param defaultIndex if all testers fail, this value is returned.
	 * @param tester       tester
	 * @param <M>          model object type
	 * @param <E>          element object type
	 * @return The first index of tester result is true,<br>
	 *         defaultIndex if no element matches.
	 */
	public static <M extends ListModel<E>, E> int findFirstFrom(M model,
			int defaultIndex, Predicate<E> tester) {
		int index = findFirstFrom(model, tester);
		// -1 is the no-match result of the search. For example, defaultIndex 0 makes an empty
		// model yield 0.
		return index == -1 ? defaultIndex : index;
	}

	/**
	 * Overwrite swing UI default fonts.
	 * @param font UI default font
	 */
	public static void setSwingUiFonts(Font font) {
		// Replaces every look-and-feel key ending in ".font". Values set with UIManager.put take
		// precedence over look-and-feel defaults, and only components created afterwards pick them
		// up.
		UIManager.getLookAndFeelDefaults().forEach((key, value) -> {
		    if (key.toString().endsWith(".font")) {
		        UIManager.put(key, font);
		    }
		});
	}

	/**
	 * Update all localized components.
	 * @param component root component
	 * @param getText getter method getting localized text for source text
	 */
	public static void localizeComponents(Component component, UnaryOperator<String> getText) {
		// Change if it support localization
		// - AbstractButton (JButton, JMenu, JRadioButton, JCheckBox, JMenuItem, ...)
		// - JLabel
		// - JTextComponent(JTextField, JEditorPane, JTextPane, ...)
		// - JToolTip
		// - Dialog
		// - Frame
		if (component instanceof AbstractButton target) {
			localizeText(target, target.getText(), getText, (c,t) -> c.setText(t));

		} else if (component instanceof JLabel target) {
			localizeText(target, target.getText(), getText, (c,t) -> c.setText(t));

		} else if (component instanceof JTextComponent target) {
			localizeText(target, target.getText(), getText, (c,t) -> c.setText(t));

		} else if (component instanceof JToolTip target) {
			localizeText(target, target.getTipText(), getText, (c,t) -> c.setTipText(t));

		} else if (component instanceof Dialog target) {
			localizeText(target, target.getTitle(), getText, (c,t) -> c.setTitle(t));

		} else if (component instanceof Frame target) {
			localizeText(target, target.getTitle(), getText, (c,t) -> c.setTitle(t));
		}

		// Get child components
		Component[] components = null;
		// JMenu is checked before Container because its items live in its popup menu, not among
		// its own children.
		if (component instanceof JMenu menu) {
			components = menu.getMenuComponents();
		} else if (component instanceof Container container) {
			components = container.getComponents();
		}

		// Call recursively
		if (components != null) {
			Stream.of(components)
			.forEach(c -> localizeComponents(c, getText));
		}
	}

	// Update given component
	private static <C extends Component> void localizeText(C component, String text,
			UnaryOperator<String> getText,
			BiConsumer<C,String> setText) {

		// Only text wrapped in asterisks is treated as a key: "*ui.common.close*" looks up
		// "ui.common.close". Other text, and null, is left unchanged.
		if (Objects.nonNull(text) && text.startsWith("*") && text.endsWith("*")) {
			String key = text.substring(1, text.length() - 1);
			String localizedText = getText.apply(key);
			setText.accept(component, localizedText);
		}
	}

	/**
	 * Change specified text component font styles (bold, italic, ...).
	 *
	 * @param target target component
	 * @param style  Font styles defined in {@link Font}
	 * @see Font
	 */
	public static void changeFontStyles(JComponent target, int style) {
		Font orgFont = target.getFont();
		// getSize() is the integer point size, so a 12.5pt font becomes 12pt. The int-to-float
		// widening selects deriveFont(int, float).
		Font newFont = orgFont.deriveFont(style, orgFont.getSize());
		target.setFont(newFont);
	}

	/**
	 * Change specified text component font styles (bold, italic, ...) and resize it.
	 *
	 * @param target target component
	 * @param style  Font styles defined in {@link Font}
	 * @param size   new font size
	 * @see Font
	 */
	public static void changeFontStyles(JComponent target, int style, int size) {
		Font orgFont = target.getFont();
		Font newFont = orgFont.deriveFont(style, size);
		target.setFont(newFont);
	}

	/**
	 * Set the column width of the table fixed value.
	 *
	 * @param table       target table
	 * @param columnIndex column index to be set new value.
	 * @param width       new column width.
	 */
	public static void setTableColumnWidth(JTable table, int columnIndex, int width) {
		TableColumn column = table.getColumnModel().getColumn(columnIndex);
		// Equal min, max and preferred widths keep both the user and the layout from resizing the
		// column.
		column.setMinWidth(width);
		column.setMaxWidth(width);
		column.setPreferredWidth(width);
	}

	/**
	 * Set text and cursor position to 0.
	 *
	 * @param component target component
	 * @param text text
	 */
	public static void setText(JTextComponent component, String text) {
		component.setText(text);
		// Caret at 0 so a long value is shown from its start.
		component.select(0, 0);
	}

	// Whether the last row of the table is at least partly visible
	public static boolean isTableLastRowVisible(JTable table) {
		int rowCount = table.getRowCount();
		// An empty table counts as not visible, so the first row added is not auto-scrolled.
		if (rowCount == 0) {
			return false;
		}

		Rectangle visibleRect = table.getVisibleRect();
		// Any overlap with the last row's column-0 cell, even one pixel, counts as visible.
		Rectangle lastRowRect = table.getCellRect(rowCount - 1, 0, true);

		return visibleRect.intersects(lastRowRect);
	}

	// Select the given row and scroll it into view
	public static void showTableRow(JTable table, int rowIndex) {
		// An out-of-range rowIndex throws IllegalArgumentException.
		table.setRowSelectionInterval(rowIndex, rowIndex);

		Rectangle cellRect = table.getCellRect(rowIndex, 0, true);
		table.scrollRectToVisible(cellRect);
	}
}
