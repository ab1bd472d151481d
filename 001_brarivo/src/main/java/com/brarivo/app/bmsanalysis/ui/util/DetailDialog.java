/*
 * A cancelable settings dialog base in which mSettings holds the result: non-null after OK, null
 * after Cancel or closing. Callers may preload settings with setDetailSettings before showing the
 * dialog. When the window opens, DialogAdapter localizes it, wires the subclass's OK and Cancel
 * buttons, and pushes any preloaded settings into the UI. OK builds a fresh Bundle from the UI and
 * stores it, while Cancel or closing the window clears mSettings.
 */
package com.brarivo.app.bmsanalysis.ui.util;

import com.brarivo.app.bmsanalysis.data.OutputType;
import com.brarivo.app.bmsanalysis.data.UiText;
import com.brarivo.app.bmsanalysis.util.Bundle;
import com.brarivo.app.bmsanalysis.util.Log;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JDialog;

/**
 * 詳細設定キャンセル可能ダイアログの基底クラスです。
 */
public abstract class DetailDialog extends JDialog {
    /** 詳細設定。 */
    private Bundle mSettings = null;

    /**
     * ウィンドウのイベント受信クラスです。
     */
    protected class DialogAdapter extends BasicWindowAdapter {
        /**
         * {@inheritDoc}
         */
        @Override
        public void windowOpened(final WindowEvent e) {
            Log.start();

            super.windowOpened(e);

            // このフォームがオープンされたとき
            // OK ボタンへの処理を登録する
            final JButton okButton = onGetOkButton();
            if (okButton != null) {
                // A subclass may return null for either button, and that button then gets no
                // handler.
                okButton.addActionListener(new OkButtonAction());
            }
            // Cancel ボタンへの処理を登録する
            final JButton cancelButton = onGetCancelButton();
            if (cancelButton != null) {
                cancelButton.addActionListener(new CancelButtonAction());
            }

            // 設定された詳細設定値を画面に適用する
            if (mSettings != null) {
                // Preloaded settings are applied only here, so setDetailSettings must be called
                // before the dialog opens to affect its initial UI.
                onInitializeSettings(mSettings);
            }
            Log.end();
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public void windowClosing(final WindowEvent e) {
            Log.start();

            // Closing through the window frame counts as Cancel, so preloaded or earlier settings
            // are discarded and isDeterminated then returns false.
            super.windowClosing(e);

            // Cancel 時の処理を行う
            processCancelButton();
            Log.end();
        }
    }

    /**
     * OK ボタンの処理です。
     */
    protected class OkButtonAction implements ActionListener {
        /**
         * {@inheritDoc}
         */
        @Override
        public void actionPerformed(final ActionEvent e) {
            Log.start();

            // 詳細設定値を決定する
            final Bundle newSettings = new Bundle();
            // The subclass fills a new, empty Bundle instead of the old one, so any key it does
            // not write is absent from the result. If filling throws, mSettings keeps its previous
            // value.
            onDeterminateSettings(newSettings);
            mSettings = newSettings;

            // ウィンドウを閉じる
            dispose();

            Log.end();
        }
    }

    /**
     * キャンセルボタンの処理です。
     */
    protected class CancelButtonAction implements ActionListener {
        /**
         * {@inheritDoc}
         */
        @Override
        public void actionPerformed(final ActionEvent e) {
            // Cancel clears mSettings before disposing, so even settings preloaded through
            // setDetailSettings are lost and getDetailSettings returns null afterwards.
            Log.start();

            // 少なくとも詳細設定が決定されないことを確定させる
            processCancelButton();

            // ウィンドウを閉じる
            dispose();

            Log.end();
        }
    }

    /**
     * インスタンスを生成します。
     */
    protected DetailDialog() {
        // イベントリスナ
        addWindowListener(new DialogAdapter());
    }

    /**
     * インスタンスを生成します。
     *
     * @param outputType 現在の出力形式
     */
    protected DetailDialog(final OutputType outputType) {
        this();

        // ウィンドウタイトルを設定する
        setDialogTitle(outputType);
    }

    /**
     * 詳細設定を直接手動設定します。
     *
     * <p>常に設定内容の要素を網羅的に設定しなければなりません。</p>
     *
     * @param settings 詳細設定。
     */
    public final void setDetailSettings(final Bundle settings) {
        mSettings = settings;
    }

    /**
     * 詳細設定を取得します。
     *
     * @return 詳細設定。
     */
    public final Bundle getDetailSettings() {
        return mSettings;
    }

    /**
     * OK ボタン押下時の詳細設定が決定済みかを返します。
     *
     * @return OK ボタン押下時の詳細設定が決定済みの場合、true
     */
    public final boolean isDeterminated() {
        // Any non-null value counts, including one preloaded through setDetailSettings, so true
        // alone does not prove that OK was pressed.
        if (mSettings != null) {
            return true;
        }
        return false;
    }

    /**
     * このダイアログのタイトルを設定します。
     *
     * <p>オーバーライドする場合は、もとの処理は必ず呼び出すこと。</p>
     *
     * @param outputType 現在の出力形式
     */
    protected void setDialogTitle(final OutputType outputType) {
        // The title joins the output type's string form and the localized detail title with a
        // dash.
        setTitle(String.format("%s - %s",
                outputType, UiText.getInstance().get("ui.detail.title"))); //$NON-NLS-1$ //$NON-NLS-2$
    }

    /**
     * キャンセル ボタン押下時の処理
     */
    private void processCancelButton() {
        mSettings = null;
    }

    /**
     * OK ボタンを取得します。
     *
     * @return 機能させたい OK ボタン。
     */
    protected abstract JButton onGetOkButton();

    /**
     * Cancel ボタンを取得します。
     *
     * @return 機能させたい Cancel ボタン。
     */
    protected abstract JButton onGetCancelButton();

    /**
     * 詳細設定の内容を各 UI に反映します。
     *
     * @param settings 詳細設定。
     */
    protected abstract void onInitializeSettings(Bundle settings);

    /**
     * 各 UI から詳細設定を決定します。
     *
     * @param settings 更新する詳細設定。
     */
    protected abstract void onDeterminateSettings(Bundle settings);
}
