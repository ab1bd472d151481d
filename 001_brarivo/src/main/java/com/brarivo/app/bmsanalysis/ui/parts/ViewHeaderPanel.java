/*
 * Draws a header bar with a caption and a button that shows or hides a target component. Pressing
 * the button runs every registered callback's pre-toggle hook, flips the visible flag, applies it
 * through updateUi, then queues the post-toggle hooks on the event thread. updateUi is the one
 * place where the flag reaches the target's visibility and the button's open or closed icon. The
 * two icons are static, so every header shares the images loaded by the first instance.
 */
package com.brarivo.app.bmsanalysis.ui.parts;

import static java.util.Objects.isNull;
import static java.util.Objects.nonNull;

import com.brarivo.app.bmsanalysis.util.UiUtil;

import java.awt.EventQueue;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * ビューのヘッダー部分を表現するパネルクラス。
 */
public class ViewHeaderPanel extends JPanel {
    /**
     * ViewHeaderPanel の動作をカスタマイズするためのコールバックを表現するクラス。
     */
    public interface Callback {
        /**
         * 内容物の表示・非表示の切り替わる直前に呼び出されるコールバックメソッド。
         * @param header 呼び出し元のコンポーネント。
         * @param targetComponent 表示・非表示を行う対象。
         */
        default void onPreToggledHeader(JPanel header, JComponent targetComponent) {
            // 何もしない
        }

        /**
         * 内容物の表示・非表示の切り替わったあとに呼び出されます。
         * @param header 呼び出し元のコンポーネント。
         * @param targetComponent 表示・非表示を行う対象。
         */
        default void onToggledHeader(JPanel header, JComponent targetComponent) {
            // 何もしない
        }
    }

    /** 開いているイメージ */
    private static ImageIcon sOpenImage = null;
    /** 閉じているイメージ */
    private static ImageIcon sCloseImage = null;

    /**
     * Its icon shows the current state: the open image while the target is visible, the closed
     * image otherwise.
     */
    private JButton mToggleButton;

    /** コンテントの表示状態 */
    private boolean mTargetVisible = true;

    /** 表示切替対象のコンテント */
    private JComponent mToggleTarget = null;

    /**
     * Holds the caption in bold 20-point text on the header background colour.
     */
    private JTextField mCaptionText;

    /** コールバック一覧 */
    private List<Callback> mCallbacks = new ArrayList<>();
    
    /**
     * 表示・非表示の切り替えボタンのアクションリスナークラス。
     */
    private class ToggleAction implements ActionListener {
        @Override
        public void actionPerformed(ActionEvent e) {
            // Pre-toggle hooks run before the flag flips, so isTargetVisible still returns the old
            // state inside them.
            mCallbacks.forEach(cb -> cb.onPreToggledHeader(ViewHeaderPanel.this, mToggleTarget));
            mTargetVisible = !mTargetVisible;
            updateUi();
            // Post-toggle hooks are deferred with invokeLater, so they run after this action event
            // and any events already queued.
            EventQueue.invokeLater(() -> mCallbacks.forEach(cb -> cb.onToggledHeader(
                    ViewHeaderPanel.this, mToggleTarget)));
        }
    }

    /** @return ターゲットコンポーネントを取得します。 */
    public JComponent getToggleTarget() { return mToggleTarget; }
    /**
     * 表示切替のターゲットコンポーネントを設定します。
     * @param target ターゲットコンポーネント。
     */
    public void setToggleTarget(JComponent target) {
        // The current state is applied at once, so a target set while the flag is false is hidden
        // immediately.
        mToggleTarget = target;
        updateUi();
    }

    /** @return キャプションの文字列を取得します。 */
    public String getCaption() { return mCaptionText.getText(); }
    /**
     * キャプションの文字列を設定します。
     * @param text 文字列。
     */
    public void setCaption(String text) { UiUtil.setText(mCaptionText, text); }

    /** @return ターゲット要素の表示・非表示状態を取得します。 */
    public boolean isTargetVisible() { return mTargetVisible; }
    /**
     * ターゲット要素の表示・非表示状態を設定します。
     * @param visible trueを指定すると表示。falseを指定すると非表示。
     */
    public void setTargetVisible(boolean visible) {
        // Unlike the button, this setter does not run the callbacks.
        mTargetVisible = visible;
        updateUi();
    }

    /**
     * 内容物の表示切替で呼び出すコールバックを追加します。
     * @param callback コールバックオブジェクト。
     */
    public void addCallback(Callback callback) {
        // No duplicate check is made; a callback added twice is called twice on each toggle.
        mCallbacks.add(callback);
    }

    /**
     * UI表示内容を更新します。
     */
    private void updateUi() {
        // With no target yet, only the icon changes.
        if (nonNull(mToggleTarget)) {
            mToggleTarget.setVisible(mTargetVisible);
        }

        // アイコン更新
        mToggleButton.setIcon(mTargetVisible ? sOpenImage : sCloseImage);
    }

    /**
     * UIを初期化します。
     */
    private void initUi() {
        // Only sOpenImage is tested, because both icons are assigned together; the images are
        // loaded from resources next to this class in the same package.
        if (isNull(sOpenImage)) {
            var clazz = getClass();
            sCloseImage = new ImageIcon(clazz.getResource("ButtonCloseContent.png"));
            sOpenImage = new ImageIcon(clazz.getResource("ButtonOpenContent.png"));
        }
        UiUtil.changeFontStyles(mCaptionText, Font.BOLD, 20);
        
        // 画面を更新
        updateUi();
    }

    /**
     * ViewHeaderPanel のインスタンスを構築します。
     */
    public ViewHeaderPanel() {
        setBackground(AnalysisUis.HEADER_BACKGROUND);
        GridBagLayout gridBagLayout = new GridBagLayout();
        gridBagLayout.columnWidths = new int[3];
        gridBagLayout.rowHeights = new int[2];
        // The caption column takes all extra width, while the button column keeps its natural size
        // at the east edge.
        gridBagLayout.columnWeights = new double[] { 1.0, 0.0, Double.MIN_VALUE };
        gridBagLayout.rowWeights = new double[] { 0.0, Double.MIN_VALUE };
        setLayout(gridBagLayout);
        
        mCaptionText = new JTextField();
        // Initial text, shown until setCaption replaces it.
        mCaptionText.setText("hoge");
        mCaptionText.setBorder(null);
        mCaptionText.setBackground(AnalysisUis.HEADER_BACKGROUND);
        mCaptionText.setForeground(AnalysisUis.HEADER_TEXTCOLOR);
        mCaptionText.setSelectionColor(AnalysisUis.HEADER_SELECT_COLOR);
        GridBagConstraints gbc_mCaptionText = new GridBagConstraints();
        gbc_mCaptionText.insets = new Insets(5, 10, 5, 5);
        gbc_mCaptionText.fill = GridBagConstraints.HORIZONTAL;
        gbc_mCaptionText.gridx = 0;
        gbc_mCaptionText.gridy = 0;
        add(mCaptionText, gbc_mCaptionText);
        
        // Created with no text; updateUi gives it an icon.
        mToggleButton = new JButton("");
        mToggleButton.setBorder(null);
        mToggleButton.setBackground(AnalysisUis.HEADER_BACKGROUND);
        mToggleButton.addActionListener(new ToggleAction());
        // Not focusable, so clicking it leaves keyboard focus where it was.
        mToggleButton.setFocusable(false);
        GridBagConstraints gbc_mToggleButton = new GridBagConstraints();
        gbc_mToggleButton.insets = new Insets(5, 0, 5, 10);
        gbc_mToggleButton.anchor = GridBagConstraints.EAST;
        gbc_mToggleButton.gridx = 1;
        gbc_mToggleButton.gridy = 0;
        add(mToggleButton, gbc_mToggleButton);
        
        // Called last because updateUi, reached through initUi, needs mToggleButton already
        // created.
        initUi();
    }

}
