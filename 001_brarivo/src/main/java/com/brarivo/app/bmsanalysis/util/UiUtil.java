package com.brarivo.app.bmsanalysis.util;

import com.brarivo.app.bmsanalysis.data.Language;
import com.brarivo.app.bmsanalysis.data.Settings;
import com.brarivo.app.bmsanalysis.data.UiText;
import com.brarivo.app.bmsanalysis.ui.PopupMsg;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GraphicsEnvironment;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BiConsumer;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JToolTip;
import javax.swing.ListModel;
import javax.swing.UIManager;
import javax.swing.table.TableColumn;
import javax.swing.text.JTextComponent;

/**
 * UI function Utility.
 */
public class UiUtil {
  /**
   * Return list of all elements from model
   *
   * @param <M> a kind of "class extends ListModel&lt;Element&gt;"
   * @param <E> Element class of model
   * @param model Model object
   * @return list of elements
   */
  public static <M extends ListModel<E>, E> List<E> getAllElements(M model) {
    // This is a snapshot of the model at call time, so later model changes are not reflected.
    int count = model.getSize();
    ArrayList<E> list = new ArrayList<E>(count);
    for (int i = 0; i < count; i++) {
      list.add(model.getElementAt(i));
    }
    return list;
  }

  /**
   * Search the index of first matched element when tester returns true
   *
   * @param <M> a kind of "class extends ListModel&lt;Element&gt;"
   * @param <E> element type
   * @param model target model
   * @param tester tester
   * @return zero-based index, 0 or positive value if found, -1 if not found
   */
  public static <M extends ListModel<E>, E> int findFirstFrom(M model, Predicate<E> tester) {
    int count = model.getSize();
    for (int i = 0; i < count; i++) {
      if (tester.test(model.getElementAt(i))) {
        return i;
      }
    }
    // Also returned for an empty model.
    return -1;
  }

  /**
   * Search the index of first matched element when tester returns true.<br>
   * If not found, return default index
   *
   * @param <M> a kind of "class extends ListModel&lt;Element&gt;"
   * @param <E> element type
   * @param model target model
   * @param tester tester
   * @param defaultIndex default index
   * @return zero-based index, "found" if found, "defaultIndex" if not found
   */
  public static <M extends ListModel<E>, E> int findFirstFrom(M model, int defaultIndex,
                                                                 Predicate<E> tester) {
    int index = findFirstFrom(model, tester);
    // A defaultIndex of -1 makes this behave like the two-argument form.
    return (index == -1) ? defaultIndex : index;
  }

  /**
   * Return array of all(currently available) font family name
   *
   * @return array of font name ("Books Antiqua", "MS Gothic", "Tohoma", etc)
   */
  public static String[] getFontNames() {
    final Language lang = Settings.getInstance().getDisplayLanguage();
    final GraphicsEnvironment ge = GraphicsEnvironment.getLocalGraphicsEnvironment();
    // Family names are localized for the display language, so the same font may appear under a
    // different name per language.
    return ge.getAvailableFontFamilyNames(lang.getLocale());
  }

  /**
   * Set font for all of Swing ui components
   *
   * @param font Font to set
   */
  public static void setSwingUiFonts(final Font font) {
    Log.debug("Start setup Swing UI font: font=%s", font);
    // Every look-and-feel key ending in ".font" (such as "Label.font") is replaced. UIManager.put
    // writes to the application defaults, which take precedence over the look-and-feel defaults.
    UIManager.getLookAndFeelDefaults().forEach((k, v)->{
      if (k.toString().endsWith(".font")) {
        Log.debug("%s", k);
        UIManager.put(k, font);
      }
    });
    Log.debug("End setup Swing UI font");
  }

  /**
   * Confirm archive file extract by user<br>
   * Do nothing when confirmation is disabled or no archive file in specified "sources"
   *
   * @param parent top level component
   * @param sources source files(or directories)
   * @return JOptionPane.YES_OPTION when no confirmation is required, otherwise the user's answer
   */
  public static int confirmArchiveFullScanIfNeeded(final Component parent, final List<Path> sources) {
    Settings settings = Settings.getInstance();
    if (!settings.isConfirmFullScanArchive()) {
      return JOptionPane.YES_OPTION;
    }

    // Only regular files are checked. A directory never counts, even if it contains archives.
    // getFileExtension already lower-cases, so "A.ZIP" matches.
    final boolean hasArchive = sources.stream().filter(path -> Files.isRegularFile(path))
        .map(p->Util.getFileExtension(p.toString()).toLowerCase())
        .anyMatch(ext->ext.equals("zip") || ext.equals("rar") || ext.equals("7z"));
    if (hasArchive) {
      return PopupMsg.confirm(parent, "ui.msg.confirmarchive", null);
    } else {
      return JOptionPane.YES_OPTION;
    }
  }

  /**
   * Localize all components under specified component.<br>
   * If components has text for localization, replace with localized text.<br>
   * Perform recursive processing for child components.
   *
   * @param component Root component for processing
   */
  public static void localizeComponents(final Component component) {
    Log.debug("Start localize for %s", component.getClass().getSimpleName());
    localizeComponents(component, UiText.getInstance());
    Log.debug("End localize");
  }

  /**
   * Inner localize method
   * @param component Localize target
   * @param uiText localized text object
   */
  private static void localizeComponents(final Component component, final UiText uiText) {
    // Only the first matching type is localized, so each component gets at most one of its texts
    // replaced. JDialog and JFrame are matched through Dialog and Frame.
    if (component instanceof AbstractButton) {
      AbstractButton ab = (AbstractButton)component;
      localizeText(ab, uiText, ab.getText(), AbstractButton::setText);
    } else if (component instanceof JLabel) {
      JLabel label = (JLabel)component;
      localizeText(label, uiText, label.getText(), JLabel::setText);
    } else if (component instanceof JTextComponent) {
      JTextComponent text = (JTextComponent)component;
      localizeText(text, uiText, text.getText(), ((tc,data) -> tc.setText(data)));
    } else if (component instanceof JToolTip) {
      JToolTip tip = (JToolTip)component;
      localizeText(tip, uiText, tip.getTipText(), JToolTip::setTipText);
    } else if (component instanceof Dialog) {
      Dialog dialog = (Dialog)component;
      localizeText(dialog, uiText, dialog.getTitle(), Dialog::setTitle);
    } else if (component instanceof Frame) {
      Frame frame = (Frame)component;
      localizeText(frame, uiText, frame.getTitle(), Frame::setTitle);
    }
    Component[] components = null;
    // JMenu is also a Container, so it must be tested first. Otherwise its menu items would be
    // skipped.
    if (component instanceof JMenu) {
      // Menu items of JMenu are held by its popup menu, not as its own children
      JMenu menu = (JMenu)component;
      components = menu.getMenuComponents();
    } else if (component instanceof Container) {
      Container container = (Container)component;
      components = container.getComponents();
    }
    if (components != null) {
      for (Component c : components) {
        localizeComponents(c, uiText);
      }
    }
  }

  private static <C extends Component> void localizeText(final C component, final UiText uiText,
                                                              final String text, final BiConsumer<C, String> setter) {
    // Only text wrapped in asterisks is treated as a key. For example, "*ui.btn.ok*" gives key
    // "ui.btn.ok". Already localized text has no markers, so running this again leaves it
    // unchanged.
    if ((text != null) && text.startsWith("*") && text.endsWith("*")) {
      String key = text.substring(1, text.length() - 1);
      final String localizedText = uiText.get(key);
      Log.debug("Localize: %s - %s -> \"%s\"", component.getClass().getSimpleName(), text, localizedText);
      setter.accept(component, localizedText);
    }
  }

  /**
   * Change font styles
   * @param target target component
   * @param style new font style
   */
  public static void changeFontStyles(final JComponent target, final int style) {
    Font orgFont = target.getFont();
    // Keeps the family name and size but rebuilds the font, so any other attributes of the
    // original font are not carried over.
    Font newFont = new Font(orgFont.getName(), style, orgFont.getSize());
    target.setFont(newFont);
  }

  /**
   * Change font styles and size
   * @param target target component
   * @param style new font style
   * @param size new font size
   */
  public static void changeFontStyles(final JComponent target, final int style, final int size) {
    Font orgFont = target.getFont();
    Font newFont = new Font(orgFont.getName(), style, size);
    target.setFont(newFont);
  }

  /**
   * Set table column width(specified width to the maxWidth, minWidth and preferredWidth)
   * @param table JTable object
   * @param columnIndex column index
   * @param width width
   */
  public static void setTableColumnWidth(final JTable table, final int columnIndex, final int width) {
    TableColumn column = table.getColumnModel().getColumn(columnIndex);
    // Setting min, max and preferred to the same value pins the column. Neither the user nor table
    // auto-resize can change its width.
    column.setMinWidth(width);
    column.setMaxWidth(width);
    column.setPreferredWidth(width);
  }

  /**
   * Set text and scroll position to head of text.
   * @param component JTextComponent
   * @param text text
   */
  public static void setText(final JTextComponent component, final String text) {
    // Set text and scroll position to head
    component.setText(text);
    // Moving the caret to offset 0 is what makes an enclosing scroll pane scroll back to the head.
    component.select(0, 0);
  }
}
