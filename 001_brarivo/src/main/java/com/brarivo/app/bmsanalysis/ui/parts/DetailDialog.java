package com.brarivo.app.bmsanalysis.ui.parts;

import com.brarivo.app.bmsanalysis.data.OutputType;
import com.brarivo.app.bmsanalysis.data.UiText;
import com.brarivo.app.bmsanalysis.util.Bundle;
import com.brarivo.app.bmsanalysis.util.Log;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JDialog;

/**
 * The dialog to configure details.
 */
public abstract class DetailDialog extends JDialog {
    /** Settings. */
    private Bundle mSettings = null;

    /**
     * Dialog adapter.
     */
    protected class DialogAdapter extends WindowAdapter {
        /**
         * The buttons are fetched on open, not in the constructor. While this constructor runs,
         * subclass fields are still unset, so the getters would return null.
         */
        @Override
        public void windowOpened(WindowEvent e) {
            Log.start();

            // Add OK button action
            JButton okButton = onGetOkButton();
            // A null button is skipped, so a subclass may leave out either button.
            if (okButton != null) okButton.addActionListener(new OkButtonAction());

            // Add Cancel button action
            JButton cancelButton = onGetCancelButton();
            if (cancelButton != null) cancelButton.addActionListener(new CancelButtonAction());

            // Initialize
            if (mSettings != null) {
                // Earlier settings are restored only when some exist. Otherwise the subclass keeps
                // its own defaults.
                onInitializeSettings(mSettings);
            }

            Log.end();
        }

        /**
         * Closing from the title bar counts as Cancel and discards any settings.
         */
        @Override
        public void windowClosing(WindowEvent e) {
            Log.start();
            onCancelAction();
            Log.end();
        }
    }

    /**
     * OK button action.
     */
    protected class OkButtonAction implements ActionListener {
        @Override
        public void actionPerformed(ActionEvent e) {
            Log.start();
            onOkAction();
            Log.end();
        }
    }

    /**
     * Cancel button action.
     */
    protected class CancelButtonAction implements ActionListener {
        @Override
        public void actionPerformed(ActionEvent e) {
            Log.start();
            onCancelAction();
            Log.end();
        }
    }

    /**
     * Constructor
     */
    protected DetailDialog() {
        addWindowListener(new DialogAdapter());
    }

    /**
     * Constructor
     * 
     * @param outputType Output type. 
     */
    protected DetailDialog(OutputType outputType) {
        this();
        setDialogTitle(outputType);
    }

    /**
     * Set detail settings.
     * 
     * @param settings Settings to set.
     */
    public final void setDetailSettings(Bundle settings) {
        mSettings = settings;
    }

    /**
     * Get detail settings.
     * 
     * @return Detail settings.
     */
    public final Bundle getDetailSettings() {
        return mSettings;
    }

    /**
     * Check if details has been determined or not.
     * 
     * @return Returns true if details has been determined.
     */
    public final boolean isDeterminated() {
        // Non-null only after OK or setDetailSettings. Cancel and window closing reset it to null,
        // even after an earlier OK.
        if (mSettings != null) return true;
        return false;
    }

    /**
     * Sets the title of the dialog.
     * 
     * @param outputType Output type.
     */
    protected void setDialogTitle(OutputType outputType) {
        // For example, the output type's string, then " - ", then the localized detail title.
        setTitle(String.format("%s - %s", outputType, UiText.getInstance().get("ui.detail.title")));
    }

    /**
     * Returns the OK button.
     * 
     * @return Instance of OK button.
     */
    protected abstract JButton onGetOkButton();

    /**
     * Returns the Cancel button.
     * 
     * @return Instance of Cancel button.
     */
    protected abstract JButton onGetCancelButton();

    /**
     * Settings initialization process.
     * 
     * @param settings Settings from the host component.
     */
    protected abstract void onInitializeSettings(Bundle settings);

    /**
     * Determine the settings. 
     * 
     * @param settings Created settings object.
     */
    protected abstract void onDeterminateSettings(Bundle settings);

    /**
     * Process the OK action.
     */
    protected void onOkAction() {
        // Set determinated settings
        Bundle newSettings = new Bundle();
        // The new bundle is assigned only after the subclass has filled it, so an exception there
        // keeps the earlier settings.
        onDeterminateSettings(newSettings);
        mSettings = newSettings;

        // Close dialog
        dispose();
    }

    /**
     * Process the Cancel action.
     */
    protected void onCancelAction() {
        // Clear settings
        mSettings = null;

        // Close dialog
        dispose();
    }
}
