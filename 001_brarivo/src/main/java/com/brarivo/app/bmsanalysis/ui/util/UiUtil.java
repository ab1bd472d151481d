/*
 * Static helpers for Swing: copying and searching list models, listing fonts for the display
 * language, overriding Look and Feel fonts, showing errors, and localizing component trees.
 * localizeComponents walks a component and all its descendants. For each kind of component that
 * carries text, it passes that text to localizeText, which replaces any text written as *key* with
 * the UiText string for that key through a setter specific to the type.
 */
package com.brarivo.app.bmsanalysis.ui.util;

import com.brarivo.app.bmsanalysis.data.Language;
import com.brarivo.app.bmsanalysis.data.Settings;
import com.brarivo.app.bmsanalysis.data.UiText;
import com.brarivo.app.bmsanalysis.util.Log;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GraphicsEnvironment;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BiConsumer;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JOptionPane;
import javax.swing.JToolTip;
import javax.swing.ListModel;
import javax.swing.UIDefaults;
import javax.swing.UIManager;
import javax.swing.text.JTextComponent;

/**
 * UI で利用する便利機能の集合です。
 */
public class UiUtil {
    /**
     * 指定したリストの全要素を ArrayList に詰めて取得します。
     * @param <M> 入力リストの型
     * @param <E> リストの要素の型
     * @param model 入力のリストモデル
     * @return 詰められた全要素
     */
    public static <M extends ListModel<E>, E> List<E> getAllElements(final M model) {
        // The list is presized to the model's size and filled in index order, so it matches the
        // model's order; an empty model yields an empty list.
        final int count = model.getSize();
        final var list = new ArrayList<E>(count);
        for (int i = 0; i < count; i++) {
            list.add(model.getElementAt(i));
        }
        return list;
    }

    /**
     * 指定したリストから最初に条件一致した位置を取得します。
     * @param <M> 入力リストの型
     * @param <E> リストの要素の型
     * @param model 入力のリストモデル
     * @param tester 条件
     * @return 最初に条件に一致した位置。一致する要素が無かった場合は -1
     */
    public static <M extends ListModel<E>, E> int findFirstFrom(final M model, final Predicate<E> tester) {
        final int count = model.getSize();
        for (int i = 0; i < count; i++) {
            // Elements are tested in index order and the scan stops at the first match, so later
            // elements are never tested.
            if (tester.test(model.getElementAt(i))) {
                return i;
            }
        }
        return -1;
    }

    /**
     * 現在の表示言語において、システムに登録されているフォントのファミリー名を返します。
     * @return システムフォントのファミリー名の配列
     */
    public static String[] getFontNames() {
        final Language lang = Settings.getInstance().getDisplayLanguage();
        final GraphicsEnvironment ge = GraphicsEnvironment.getLocalGraphicsEnvironment();
        // Family names are localized for the display language's locale, so they can differ from
        // the names shown under another language.
        return ge.getAvailableFontFamilyNames(lang.getLocale());
    }

    /**
     * Swing コンポーネントの UI が使用するフォントを設定します。
     * <ul>
     * <li>このメソッドは、UI コンポーネントが一つ以上生成される前に実行されなければ無意味です。</li>
     * <li>既にシステムに設定されるフォントによりフォールバックが上書きされるため、厳密に特定フォントが適用される保証はありません。</li>
     * </ul>
     * @param font UI フォント
     */
    public static void setSwingUiFonts(final Font font) {
        Log.debug("Start setup Swing UI font: font=%s", font); //$NON-NLS-1$
        // Keys are read from the Look and Feel defaults but written through UIManager.put, which
        // sets application-level defaults that take precedence over them.
        final UIDefaults uis = javax.swing.UIManager.getLookAndFeelDefaults();
        uis.forEach((key, value) -> {
            // Every key whose name ends in ".font", such as "Button.font" or "Label.font",
            // receives the same font.
            if (key.toString().endsWith(".font")) {
                Log.debug("%s", key); //$NON-NLS-1$
                UIManager.put(key, font);
            }
        });
        Log.debug("End setup Swing UI font");
    }

    /**
     * エラーメッセージを表示します。
     * @param message メッセージ
     */
    public static void errorMessage(final String message) {
        // With a null parent the dialog has no owner window and is shown in a default frame.
        JOptionPane.showMessageDialog(null,
                                      message,
                                      "BMS Analysis", //$NON-NLS-1$
                                      JOptionPane.ERROR_MESSAGE);
    }

    /**
     * 指定したコンポーネントおよびそれに内包される全てのコンポーネントに対して、テキストのローカライズを行います。
     *
     * <p><b>注意</b>：ローカライズ処理は時間が掛かるため、パフォーマンスの厳しい処理内で多用しないでください。
     *                 また、テキストの書き換えやイベント処理を伴うため、Swing Thread からの実行を推奨します。</p>
     *
     * @param component 対象コンポーネント
     * @param uiText    UI 文字列リソース
     */
    public static void localizeComponents(final Component component, final UiText uiText) {

        // テキストを持つ可能性のある各コンポーネント種類ごとのローカライズ処理
        if (component instanceof AbstractButton) {
            // Only one text per component is localized: the button, label or document text, the
            // tooltip's tip text, or the window title. Other properties, such as a tooltip set on
            // a button, are left as they are.
            final AbstractButton button = (AbstractButton) component;
            localizeText(button, uiText, button.getText(), (c, t) -> { c.setText(t); });
        } else if (component instanceof JLabel) {
            final JLabel label = (JLabel) component;
            localizeText(label, uiText, label.getText(), (c, t) -> { c.setText(t); });
        } else if (component instanceof JTextComponent) {
            final JTextComponent textComponent = (JTextComponent) component;
            localizeText(textComponent, uiText, textComponent.getText(), (c, t) -> { c.setText(t); });
        } else if (component instanceof JToolTip) {
            final JToolTip toolTip = (JToolTip)component;
            localizeText(toolTip, uiText, toolTip.getTipText(), (c, t) -> { c.setTipText(t); });
        } else if (component instanceof Dialog) {
            final Dialog dialog = (Dialog)component;
            localizeText(dialog, uiText, dialog.getTitle(), (c, t) -> { c.setTitle(t); });
        } else if (component instanceof Frame) {
            final Frame frame = (Frame)component;
            localizeText(frame, uiText, frame.getTitle(), (c, t) -> { c.setTitle(t); });
        }

        // 各コンポーネントの子孫コンポーネントを抽出し、それぞれに対して再帰的に実行
        Component[] components = null;
        // JMenu is checked first because its items live in a popup menu returned by
        // getMenuComponents, not among the children that getComponents returns.
        if (component instanceof JMenu) {
            components = ((JMenu)component).getMenuComponents();
        } else if (component instanceof Container) {
            components = ((Container)component).getComponents();
        }

        if (components != null) {
            for (final Component child : components) {
                // The recursion reaches every descendant, one call per component, and a component
                // without children ends its branch.
                localizeComponents(child, uiText);
            }
        }
    }

    /**
     * テキストのローカライズ処理を実行します。
     *
     * <p>渡された text が "*" で囲まれている場合、囲まれた部分をキーとして
     * 与えられた処理でテキストを書き換えます。</p>
     *
     * @param <C>       アイテム
     * @param component アイテム
     * @param uiText    UI 文字列リソース
     * @param text      ローカライズ対象のテキスト
     * @param setter    テキストをセットする処理
     */
    private static <C extends Component> void localizeText(final C component,
                                                           final UiText uiText,
                                                           final String text,
                                                           final BiConsumer<C, String> setter) {
        if (text != null) {
            // Only text wrapped in asterisks is treated as a key, so "*ui.detail.title*" looks up
            // "ui.detail.title"; any other text, and null, is left unchanged.
            if (text.startsWith("*") && text.endsWith("*")) {
                // マッチした場合

                // 文字列リソースのキーを取得し、対応するテキストに置き換える
                final String key = text.substring(1, text.length() - 1);
                final String localizedText = uiText.get(key);

                Log.debug("Localize: %s - %s -> \"%s\"",
                         component.getClass().getSimpleName(), text, localizedText);

                // テキストを書き換える
                setter.accept(component, localizedText);
            }
        }
        return;
    }
}
